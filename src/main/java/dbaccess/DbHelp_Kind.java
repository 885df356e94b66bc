/*
 * Read-only access for a query the caller supplies: readSequential runs it on one Statement from
 * the shared CnSQLite connection and returns the cursor on its first row, readNext moves that
 * cursor on, and closeDB closes the Statement. Failures show a dialog and print a trace, and
 * return null where a row is expected; its messages carry the label DbHelp_Serv.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbHelp_Kind {
	private Statement		stHelp	= null;
	private ResultSet		rsHelp	= null;
	private LogWrite		logWrite= new LogWrite();
	
	//	コンストラクタ
	public DbHelp_Kind() {
		try {
			stHelp = CnSQLite.connect.createStatement();
			stHelp.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbHelp_Serv)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	//	SQL	シーケンシャル
	public ResultSet readSequential(String sqlQuery, String p_Program) {
		ResultSet data = null;
		
		try {
			rsHelp = stHelp.executeQuery(sqlQuery);
			if (rsHelp.next()) {
				data = rsHelp;
			}
		} catch (SQLException e) {
			String strLog = new StringBuilder(String.valueOf(p_Program)).append("=").append(e.getMessage()).append("(").append(sqlQuery).append(")").toString();
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbHelp_Serv = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		
		return data;
	}

	//	SQL	シーケンシャル
	public ResultSet readNext(String p_Program) {
		ResultSet data = null;
		
		try {
			// Needs an earlier readSequential on this instance; it returns null when no rows are
			// left.
			if (rsHelp.next()) {
				data = rsHelp;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbHelp_Serv = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		
		return data;
	}
	
	//	DB	クローズ
	public void closeDB(String p_Program) {
		try {
			// The shared connection stays open; only this Statement and its cursor are closed.
			stHelp.close();
		} catch (SQLException e) {
			String strLog = new StringBuilder(String.valueOf(p_Program)).append("=DbHelp_Serv:").append(e.getMessage()).toString();
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbHelp_Serv = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}		
	}
	
}
