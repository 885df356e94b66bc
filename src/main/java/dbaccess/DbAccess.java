/*
 * Runs caller-built SQL text through one Statement created on the shared CnSQLite connection.
 * Reads return the ResultSet already moved to its first row, or null when there is no row or an
 * error occurred. Writes and table creation return true or false. Every SQL failure shows an error
 * dialog, and most also log the caller name passed in p_Program together with the query. The
 * expected order is: construct, then readSequential followed by readNext calls or any write, then
 * closeDB.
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
public class DbAccess {
	/**
	 * Under JDBC, running any new SQL on this statement closes the result set it last returned. A
	 * query run while another result from the same instance is still being read therefore ends
	 * that read.
	 */
	private Statement   stAccess = null;
	private ResultSet   rsAccess = null;
	
	private LogWrite logWrite = new LogWrite();
	//
	//========================================
	//	データベースオープン
	//========================================
	public DbAccess(){
		try{
			stAccess=CnSQLite.connect.createStatement();	// データベースオープン
			// A statement that runs longer than three seconds fails with an SQLException and takes
			// the error path of the calling method.
			stAccess.setQueryTimeout(3);					// タイムアウト３秒
		}catch(SQLException e){
			String msg = "";		
			msg = "データベース異常(DbAccess)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	//
	//========================================
	//	データベース順読み
	//========================================
	public ResultSet readSequential(String sqlQuery, String p_Program){
		rsAccess = null;
		try{
			rsAccess = stAccess.executeQuery(sqlQuery);		// データ読み込み
			// The cursor is advanced here, so the caller reads the first row straight from the
			// returned set. For example, a two-row query gives row 1 here, row 2 from readNext,
			// then null.
			if(rsAccess.next() != true){
				// This null cannot be told apart from the null returned after an error.
				return null;								// データがない場合
			}
			return rsAccess;
		}catch(SQLException e){
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			msg = "データベース異常(DbAccess = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return null;
		}
	}
	
	//
	//========================================
	//	データベース順読み(readSequential後の次のレコードの読み込み)
	//========================================
	public ResultSet readNext() {
		try{
			// Valid only after a readSequential on this instance returned non-null. dataInsert
			// resets rsAccess to null. Errors here show a dialog but are not logged.
			if(rsAccess.next() != true){
				return null;								// 最後のレコードの場合
			}
			return rsAccess;
		}catch(SQLException e){
			String msg = "";
			msg = "データベース異常(DbAccess = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return null;
		}
	}
	
	//
	//========================================
	//	データベース登録
	//========================================
	public boolean dataInsert(String sqlQuery, String p_Program){
		rsAccess = null;
		try{
			// The affected-row count is discarded, so true only means the statement ran, even if
			// it changed no rows. dataUpdate and dataDelete behave the same way.
			stAccess.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			msg = "データベース異常(DbAccess = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	//
	//========================================
	//	データベースupdate
	//========================================
	public boolean dataUpdate(String sqlQuery, String p_Program){
		try {
			stAccess.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			msg = "データベース異常(DbAccess = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		return false;
		}
	}
	
	//
	//========================================
	//	データベースdelete
	//========================================
	public boolean dataDelete(String sqlQuery, String p_Program){
		try {
			stAccess.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			msg = "データベース異常(DbAccess = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		return false;
		}
	}

	//
	//========================================
	//	データベースCLOSE
	//========================================
	public void closeDB(String p_Program){
		try{
			// Under JDBC, closing the statement also closes its current result set, so no
			// ResultSet returned earlier can be read afterwards.
			stAccess.close();
		}catch(SQLException e){
			String strLog = p_Program + "=DbAccess:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			msg = "データベース異常(DbAccess = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	//
	//========================================
	//	データベーステーブル作成
	//========================================
	public boolean createTB(String sqlQuery) {
		try{
			// execute accepts any SQL statement kind. The log entry here carries neither a caller
			// name nor the query.
			stAccess.execute(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = "DbAccess=" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			msg = "データベース異常(DbAccess = createTB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}
}
