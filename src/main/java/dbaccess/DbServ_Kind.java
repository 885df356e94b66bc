/*
 * Read-only access for queries the caller writes: one Statement on the shared SQLite connection
 * runs them with a three-second timeout, readSequential returns the result on its first row and
 * readNext steps the same cursor. Failures show an error dialog and return null; closeDB releases
 * the Statement.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbServ_Kind {

	private Statement	stServ;
	/**
	 * Cursor of the last readSequential, advanced by readNext.
	 */
	private ResultSet	rsServ;
	private LogWrite	logWrite;

	public DbServ_Kind() {
		stServ = null;		// 戻し用
		rsServ = null;		// 戻し用
		logWrite = new LogWrite();
		try {
			stServ = CnSQLite.connect.createStatement();
			stServ.setQueryTimeout(3);  // データベースは3秒でタイムアウト
		}
		catch (SQLException e) {
			String msg = "データベース異常(DbServ_Kind)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * Returns null both for an empty result and for an error, so callers cannot tell them apart.
	 */
	public ResultSet readSequential(String sqlQuery,String p_Program) {
		ResultSet data = null;
		try {
			rsServ = stServ.executeQuery(sqlQuery);
			if (rsServ.next() == true)
				data = rsServ;
		}
		catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ_Kind = readSequential)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Requires a prior readSequential; returns null once past the last row.
	 */
	public ResultSet readNext(String p_Program) {
		ResultSet data = null;
		try {
			if (rsServ.next() == true)
				data = rsServ;
	    } 
	    catch (SQLException e ) {
			String msg = "データベース異常(DbServ_Kind = readNext)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }
		return data;
	}

	/**
	 * Also closes the open cursor, ending any readNext loop.
	 */
	public void closeDB(String p_Program) {
		try {
			stServ.close();
		}
		catch (SQLException e) {
			String strLog = p_Program + "=DbServ_Kind:"  + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ_Kind = closeDB)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
}
