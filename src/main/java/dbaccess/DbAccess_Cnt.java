/*
 * Same read-only pattern as DbAccess, with its own Statement on the shared CnSQLite connection.
 * Because of this, a query here does not close a result set being read through another access
 * object. readSequential returns the set positioned on its first row, or null when it is empty or
 * fails. readNext moves on one row, and closeDB releases the statement.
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
public class DbAccess_Cnt {
	private Statement   stAccess_Cnt = null;
	private ResultSet   rsAccess_Cnt = null;

	private LogWrite logWrite = new LogWrite();
	//
	//========================================
	//	データベースオープン
	//========================================
	public DbAccess_Cnt(){
		try{
			// Requires CnSQLite to have connected first. A createStatement failure leaves
			// stAccess_Cnt null, and the failure is shown but not logged.
			stAccess_Cnt=CnSQLite.connect.createStatement();	// データベースオープン
			stAccess_Cnt.setQueryTimeout(3);					// タイムアウト３秒
		}catch(SQLException e){
			String msg = "";
			
			msg = "データベース異常(DbAccess_Cnt)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}
	}
	
	//
	//========================================
	//	データベース順読み
	//========================================
	public ResultSet readSequential(String sqlQuery,String p_Program){
		rsAccess_Cnt = null;
		try{
			rsAccess_Cnt = stAccess_Cnt.executeQuery(sqlQuery);	// データ読み込み
			// For a single-row result such as a count, the value can be read directly from the
			// returned set without calling next.
			if(rsAccess_Cnt.next() != true){
				return null;									// データがない場合
				}
			return rsAccess_Cnt;
			
		}catch(SQLException e){
			// The log line has the form p_Program=message(query). Unlike DbAccess, no stack trace
			// is printed here.
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			msg = "データベース異常(DbAccess_Cnt = readSequential)";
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
			// Valid only after readSequential returned non-null. A new readSequential restarts
			// from the first row of its own query.
			if(rsAccess_Cnt.next() != true){
				return null;								// 最後のレコードの場合
			}
			return rsAccess_Cnt;
		}catch(SQLException e){
			String msg = "";
			msg = "データベース異常(DbAccess_Cnt = readNext)";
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
			stAccess_Cnt.close();
		}catch(SQLException e){
			String strLog = p_Program + "=DbAccess_Cnt:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			msg = "データベース異常(DbAccess_Cnt = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}
	}
}
