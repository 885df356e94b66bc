/*
 * Maps one row of the repttbl table onto public fields and runs reads and changes against it
 * through one JDBC Statement created from the shared CnSQLite connection. Callers fill the fields
 * and call dataInsert, dataUpdate or dataDelete, or pass their own SQL to the overloads that take
 * a query string. Reads go through readSequential and then readNext, which share the rsRept
 * cursor. On a SQLException each method shows an error dialog and prints the stack trace, and all
 * but the constructor and readNext also write the caller's program name and the message to the
 * log. The read methods then return null and the change methods return false, and closeDB is meant
 * to be the last call.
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
//repttblテーブルの各種処理
//**************************************************************
public class DbRept{

	/**
	 * Every call on this object uses this one Statement, so under JDBC running any new SQL on it
	 * closes the ResultSet that a read loop is walking.
	 */
	private Statement stRept = null;
	/**
	 * Cursor shared by readSequential and readNext; it is null until readSequential runs.
	 */
	private ResultSet rsRept = null;
	private LogWrite logWrite = new LogWrite();
	
	//------------------------------------------------
	//コンストラクタ
	//------------------------------------------------
	public DbRept(){

		//コネクションの作成
		try {
			// If this fails, stRept stays null and later methods throw a NullPointerException,
			// which their catch of SQLException does not handle.
			stRept = CnSQLite.connect.createStatement();

			//サーバーの応答タイムアウトを3秒に設定。デフォルト値は0で無制限
			stRept.setQueryTimeout(3);

		} catch (SQLException e) {
			String msg = "データベース異常(DbRept)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

	}

	//------------------------------------------------
	//出力したのレコードをセット
	//------------------------------------------------
	public int id;
	/**
	 * These fields, with id above, hold one repttbl row: dataInsert and dataUpdate write them all,
	 * while id only selects the row in dataUpdate and dataDelete and is left out of the INSERT
	 * column list.
	 */
	public int userid;
	public String grp;
	public int servid;
	public int week;
	public int stime;
	public int etime;
	public int idle;
	public int istime;
	public int ietime;
	public int helpcnt;
	public int help1idw1;
	public int help2idw1;
	public int help1idw2;
	public int help2idw2;
	public int help1idw3;
	public int help2idw3;
	public int help1idw4;
	public int help2idw4;
	public int help1idw5;
	public int help2idw5;
	public String memo;
	public String adddate;
	public String uptdate;

	//------------------------------------------------------------------------------------
	//指定SQLで順次データを読み込み
	//
	//sqlQuery  = 発行するSQL
	//p_Program = ログに書き込むプログラム名
	//
	//戻り値 : ResultSet  データなし・エラー時は null
	//------------------------------------------------------------------------------------
	public ResultSet readSequential(String sqlQuery,String p_Program) {

		// Stays null both when the query finds no rows and when it fails, so the return value
		// alone cannot tell an empty result from an error.
		ResultSet data=null;

		try {
			rsRept = stRept.executeQuery(sqlQuery);

			// 最初の一つを読み込む
			if(rsRept.next()){
				// The returned object is rsRept itself, already on its first row, so the caller
				// reads that row before calling readNext, which moves the same cursor.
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

		// readSequential must run first: while rsRept is null, next() throws an uncaught
		// NullPointerException. For a three-row result, readSequential and two readNext calls
		// return rows and the third readNext returns null.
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
	//文字列中のシングルクォートをSQL用にエスケープ
	//------------------------------------------------------------------------------------
	private static String escape(String value){
		// Doubles each single quote so the value fits inside a quoted SQL literal, e.g. O'Neil
		// becomes O''Neil; a null stays null, which the string concatenation in dataInsert and
		// dataUpdate then writes as the text null between quotes.
		return value == null ? null : value.replace("'", "''");
	}

	//------------------------------------------------------------------------------------
	//repttblにデータを挿入
	//
	//p_Program = ログに書き込むプログラム名
	//------------------------------------------------------------------------------------
	public boolean dataInsert(String p_Program){

		// Values follow the same order as the column list; integers go in unquoted, and the four
		// text fields are quoted and passed through escape.
		String sqlQuery = "";

		sqlQuery += "INSERT INTO repttbl (";
		sqlQuery += "userid,grp,servid,week,";
		sqlQuery += "stime,etime,idle,istime,ietime,";
		sqlQuery += "helpcnt,";
		sqlQuery += "help1idw1,help2idw1,";
		sqlQuery += "help1idw2,help2idw2,";
		sqlQuery += "help1idw3,help2idw3,";
		sqlQuery += "help1idw4,help2idw4,";
		sqlQuery += "help1idw5,help2idw5,";
		sqlQuery += "memo,";
		sqlQuery += "adddate,uptdate";
		sqlQuery += ") VALUES (";
		sqlQuery += userid + ",";
		sqlQuery += "'" + escape(grp) + "',";
		sqlQuery += servid + ",";
		sqlQuery += week  + ",";
		sqlQuery += stime + ",";
		sqlQuery += etime + ",";
		sqlQuery += idle + ",";
		sqlQuery += istime + ",";
		sqlQuery += ietime + ",";
		sqlQuery += helpcnt  + ",";
		sqlQuery += help1idw1 + ",";
		sqlQuery += help2idw1 + ",";
		sqlQuery += help1idw2 + ",";
		sqlQuery += help2idw2 + ",";
		sqlQuery += help1idw3 + ",";
		sqlQuery += help2idw3 + ",";
		sqlQuery += help1idw4 + ",";
		sqlQuery += help2idw4 + ",";
		sqlQuery += help1idw5  + ",";
		sqlQuery += help2idw5 + ",";
		sqlQuery += "'" + escape(memo) + "',";
		sqlQuery += "'" + escape(adddate)  + "',";
		sqlQuery += "'" + escape(uptdate) + "' ";
		sqlQuery += ")";

		try {
			// Returns true as soon as the statement runs, whatever number of rows it affects.
			stRept.executeUpdate(sqlQuery);
			return true;

		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery  + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbRept = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}

	}

	//------------------------------------------------------------------------------------
	//指定SQLでデータを挿入
	//
	//sqlQuery  = SQL文字列
	//p_Program = ログに書き込むプログラム名
	//------------------------------------------------------------------------------------
	public boolean dataInsert(String sqlQuery,String p_Program){

		// Clears the read cursor, so a readNext after this call throws a NullPointerException
		// instead of reading on.
		rsRept=null;

		try {
			stRept.executeUpdate(sqlQuery);
			return true;

		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery  + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbRept = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}

	}

	//------------------------------------------------------------------------------------
	//repttblのデータをupdate
	//p_Program = ログに書き込むプログラム名
	//------------------------------------------------------------------------------------
	public boolean dataUpdate(String p_Program){

		// Every column except id is overwritten from the fields, adddate included, so the fields
		// must hold the row's current values before the ones to change are set.
		String sqlQuery = "";

		sqlQuery += "UPDATE repttbl SET ";
		sqlQuery += "userid     = " + userid + ",";
		sqlQuery += "grp        = '" + escape(grp) + "',";
		sqlQuery += "servid     = " + servid  + ",";
		sqlQuery += "week       = " + week + ",";
		sqlQuery += "stime      = " + stime + ",";
		sqlQuery += "etime      = " + etime + ",";
		sqlQuery += "idle       = " + idle  + ",";
		sqlQuery += "istime     = " + istime + ",";
		sqlQuery += "ietime     = " + ietime + ",";
		sqlQuery += "helpcnt    = " + helpcnt  + ",";
		sqlQuery += "help1idw1  = " + help1idw1  + ",";
		sqlQuery += "help2idw1  = " + help2idw1 + ",";
		sqlQuery += "help1idw2  = " + help1idw2 + ",";
		sqlQuery += "help2idw2  = " + help2idw2 + ",";
		sqlQuery += "help1idw3  = " + help1idw3  + ",";
		sqlQuery += "help2idw3  = " + help2idw3 + ",";
		sqlQuery += "help1idw4  = " + help1idw4 + ",";
		sqlQuery += "help2idw4  = " + help2idw4 + ",";
		sqlQuery += "help1idw5  = " + help1idw5  + ",";
		sqlQuery += "help2idw5  = " + help2idw5 + ",";
		sqlQuery += "memo       = '" + escape(memo)  + "',";
		sqlQuery += "adddate    = '" + escape(adddate)  + "',";
		sqlQuery += "uptdate    = '" + escape(uptdate)  + "' ";
		// If no row has this id, nothing changes and the method still returns true.
		sqlQuery += "WHERE id   = " + id;

		try {
			stRept.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery  + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbRept = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//------------------------------------------------------------------------------------
	//指定SQLでデータをupdate
	//sqlQuery  = SQL文字列
	//p_Program = ログに書き込むプログラム名
	//------------------------------------------------------------------------------------
	public boolean dataUpdate(String sqlQuery,String p_Program){

		try {
			// Runs the caller's SQL as given, without escape; true means only that no SQLException
			// occurred.
			stRept.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbRept = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	//------------------------------------------------------------------------------------
	//repttblのデータを削除
	//p_Program = ログに書き込むプログラム名
	//------------------------------------------------------------------------------------
	public boolean dataDelete(String p_Program){

		String sqlQuery = "";

		sqlQuery += "DELETE FROM repttbl ";
		// Deletes by id alone, ignoring the other fields; an id with no matching row deletes
		// nothing and still returns true.
		sqlQuery += "WHERE id = " + id;

		try {
			stRept.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbRept = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	//------------------------------------------------------------------------------------
	//指定SQLでデータを削除
	//sqlQuery  = SQL文字列
	//p_Program = ログに書き込むプログラム名
	//------------------------------------------------------------------------------------
	public boolean dataDelete(String sqlQuery,String p_Program){

		try {
			stRept.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbRept = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	//------------------------------------------------------------------------------------
	//DBClose
	//p_Program = ログに書き込むプログラム名
	//------------------------------------------------------------------------------------
	public void closeDB(String p_Program){
		try {
			// Under JDBC, closing the Statement also closes rsRept, so any later call on this
			// object fails with a SQLException and shows its dialog.
			stRept.close();

		} catch (SQLException e) {
			String strLog = p_Program + "=" + "DbRept:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbRept = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
