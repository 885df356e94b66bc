/*
 * Runs caller-supplied queries against the shared CnSQLite connection and lets the caller walk the
 * rows, with no table fields of its own. The constructor creates one Statement with a three-second
 * query timeout. readSequential executes a query and returns the shared ResultSet on its first
 * row, readNext advances that same cursor, and closeDB releases the Statement. All three show a
 * dialog on error, but only readSequential and closeDB log the caller's program name.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

//**************************************************************
//指定SQLによるデータ読み込み処理
//**************************************************************
public class DbRept_Name{

	private Statement stRept = null;
	private ResultSet rsRept = null;
	private LogWrite logWrite = new LogWrite();
	
	//------------------------------------------------
	//コンストラクタ
	//------------------------------------------------
	public DbRept_Name(){

		//コネクションの作成
		try {
			// If this fails, stRept stays null and every later call throws an uncaught
			// NullPointerException.
			stRept = CnSQLite.connect.createStatement();

			//サーバーの応答タイムアウトを3秒に設定。デフォルト値は0で無制限
			stRept.setQueryTimeout(3);

		} catch (SQLException e) {
			String msg = "データベース異常(DbRept)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

	}


	//------------------------------------------------------------------------------------
	//指定SQLで順次データを読み込み
	//
	//sqlQuery  = 発行するSQL
	//p_Program = ログに書き込むプログラム名
	//
	//戻り値 : ResultSet  データなし・エラー時は null
	//------------------------------------------------------------------------------------
	public ResultSet readSequential(String sqlQuery,String p_Program) {

		// Null when there are no rows or the query fails; otherwise rsRept itself, positioned on
		// its first row.
		ResultSet data=null;

		try {
			rsRept = stRept.executeQuery(sqlQuery);

			// 最初の一つを読み込む
			if(rsRept.next()){
				data = rsRept;
			}

		} catch (SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery  + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbRept = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}

	//------------------------------------------------------------------------------------
	//データを次読み
	//
	// p_Program = ログに書き込むプログラム名
	// 戻り値 : ResultSet  データなし・エラー時は null
	//------------------------------------------------------------------------------------
	public ResultSet readNext(String p_Program){

		// Valid only after readSequential, since rsRept is null before then; returns null once the
		// rows are used up.
		ResultSet data=null;

		try {

			// 次を読み込む
			if(rsRept.next()){
				data = rsRept;
			}

		} catch (SQLException e) {
			String msg = "データベース異常(DbRept = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;

	}


	//------------------------------------------------------------------------------------
	//DBClose
	//p_Program = ログに書き込むプログラム名
	//------------------------------------------------------------------------------------
	public void closeDB(String p_Program){
		try {
			// Closing the Statement also closes rsRept, so this must come after the last readNext.
			stRept.close();

		} catch (SQLException e) {
			String strLog = p_Program + "=" + "DbRept_Name:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbRept_Name = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
