/*
 * Gives a further independent Statement on the shared CnSQLite connection with the same read-only
 * operations as DbAccess. A query here leaves result sets held by the other access objects open.
 * readSequential delivers the result already on its first row, or null for an empty result or an
 * error. readNext advances one row, and closeDB releases the statement.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

//	データベースアクセスクラス
public class DbAccess_Time {
	private Statement   stAccess_Time = null;
	private ResultSet   rsAccess_Time = null;

	private LogWrite logWrite = new LogWrite();
	//
	//========================================
	//	データベースオープン
	//========================================
	public DbAccess_Time(){
		try{
			// Depends on CnSQLite having set connect. If createStatement fails, stAccess_Time
			// stays null and the error is only shown in a dialog.
			stAccess_Time=CnSQLite.connect.createStatement();	// データベースオープン
			stAccess_Time.setQueryTimeout(3);					// タイムアウト３秒
		}catch(SQLException e){
			String msg = "";
			
			msg = "データベース異常(DbAccess_Time)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}
	}
	
	//
	//========================================
	//	データベース順読み
	//========================================
	public ResultSet readSequential(String sqlQuery,String p_Program){
		rsAccess_Time = null;
		try{
			rsAccess_Time = stAccess_Time.executeQuery(sqlQuery);	// データ読み込み
			// The first row is already current on return, so the caller reads it before any
			// readNext call.
			if(rsAccess_Time.next() != true){
				return null;									// データがない場合
				}
			return rsAccess_Time;
			
		}catch(SQLException e){
			// The log entry joins the caller name, driver message and query; no stack trace is
			// printed.
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			msg = "データベース異常(DbAccess_Time = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}
	
	//
	//========================================
	//	データベース順読み(readSequential後の次のレコードの読み込み)
	//========================================
	public ResultSet readNext(String p_Program) {
		try{
			// Requires a non-null readSequential result first. A second readSequential replaces
			// rsAccess_Time and restarts the rows.
			if(rsAccess_Time.next() != true){
				return null;								// 最後のレコードの場合
			}
			return rsAccess_Time;
		}catch(SQLException e){
			String msg = "";
			msg = "データベース異常(DbAccess_Time = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	//
	//========================================
	//	データベースCLOSE
	//========================================
	public void closeDB(String p_Program){
		try{
			stAccess_Time.close();
		}catch(SQLException e){
			// The log entry has the form p_Program=DbAccess_Time:message.
			String strLog = p_Program + "=DbAccess_Time:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			msg = "データベース異常(DbAccess_Time = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}
	}
}
