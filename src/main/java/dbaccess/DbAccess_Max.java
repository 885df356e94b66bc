/*
 * Mirrors the read side of DbAccess with a separate Statement on the shared CnSQLite connection,
 * so its query can run while a result set from another access object stays open. readSequential
 * hands back the result on its first row, or null for no rows or an error. readNext steps one row
 * at a time, and closeDB frees the statement.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

//	データベースアクセスクラス（Max処理用）
public class DbAccess_Max {
	private Statement   stAccess_Max = null;
	private ResultSet   rsAccess_Max = null;
	
	private LogWrite logWrite = new LogWrite();

	//
	//========================================
	//	データベースオープン
	//========================================
	public DbAccess_Max(){
		try{
			// CnSQLite must have been constructed first. If createStatement fails, stAccess_Max
			// stays null and the error is shown without being logged.
			stAccess_Max=CnSQLite.connect.createStatement();		// データベースオープン
			stAccess_Max.setQueryTimeout(3);					// タイムアウト３秒
		}catch(SQLException e){
			String msg = "";
			
			msg = "データベース異常(DbAccess_Max)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}
	}
	
	//
	//========================================
	//	データベース順読み
	//========================================
	public ResultSet readSequential(String sqlQuery, String p_Program){
		rsAccess_Max = null;
		try{
			rsAccess_Max = stAccess_Max.executeQuery(sqlQuery);	// データ読み込み
			// Moving to the first row here lets a one-row result be read directly from the
			// returned set.
			if(rsAccess_Max.next() != true){
				return null;									// データがない場合
				}
			return rsAccess_Max;
			
		}catch(SQLException e){
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery +")";
			// Logged as p_Program=message(query) so the failing caller and SQL text can be traced.
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			msg = "データベース異常(DbAccess_Max = readSequential)";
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
			// Needs a prior readSequential that returned non-null; after the last row this returns
			// null.
			if(rsAccess_Max.next() != true){
				return null;								// 最後のレコードの場合
			}
			return rsAccess_Max;
		}catch(SQLException e){
			String msg = "";
			msg = "データベース異常(DbAccess_Max = readNext)";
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
			stAccess_Max.close();
		}catch(SQLException e){
			// The class name follows the caller name, as in p_Program=DbAccess_Max:message.
			String strLog = p_Program + "=DbAccess_Max:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			msg = "データベース異常(DbAccess_Max = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			
		}
	}
}
