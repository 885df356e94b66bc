/*
 * Keeps rows of messagetbl in step with a set of public fields, using a single Statement per
 * instance opened on the SQLite connection in CnSQLite.connect. A read starts with readSequential,
 * which executes a query and stands on the first row, and goes on with readNext over the same
 * cursor. The write methods either build INSERT, UPDATE or DELETE text from the fields or execute
 * SQL handed in by the caller. Any SQLException shows an error dialog instead of being thrown:
 * writes then return false and reads return null. closeDB ends the Statement's use.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

//***************************************************************************
//  DbMessage.java
//    メッセージテーブル DAO
//***************************************************************************
public class DbMessage {
	//--- メンバ変数
	private  Statement  stMessage = null;		//ステートメント
	/**
	 * The one cursor that readSequential fills and readNext walks. Under JDBC, another execute on
	 * stMessage closes it, so writes should come after a read loop has finished.
	 */
	private  ResultSet  rsMessage = null;		//レコードセット

	private  LogWrite logWrite = new LogWrite();	//ロクライト


	//--- 公開フィールド
	public  int id;
	/**
	 * Row values that the write methods read. The reads leave them untouched, so callers take
	 * column values from the ResultSet.
	 */
	public  String code;
	public  String content1;
	public  String content2;
	/**
	 * Ten integer columns, kindid1 to kindid5 and kindid11 to kindid15, each written unquoted;
	 * each is 0 after construction.
	 */
	public  int kindid1;
	public  int kindid2;
	public  int kindid3;
	public  int kindid4;
	public  int kindid5;
	public  int kindid11;
	public  int kindid12;
	public  int kindid13;
	public  int kindid14;
	public  int kindid15;

	public  String  adddate;
	public  String  uptdate;


	//***********************************************************************
	//*	DbMessage()
	//***********************************************************************
	public DbMessage() {
		//----- 初期化
		stMessage = null;
		rsMessage = null;

		id = 0;
		code = null;
		content1 = null;
		content2 = null;
		kindid1 = 0;
		kindid2 = 0;
		kindid3 = 0;
		kindid4 = 0;
		kindid5 = 0;
		kindid11 = 0;
		kindid12 = 0;
		kindid13 = 0;
		kindid14 = 0;
		kindid15 = 0;

		adddate = null;
		uptdate = null;

		//----- SQL接続テスト
        try {
        	//----- ステートメント処理
			stMessage = CnSQLite.connect.createStatement();
			// The timeout is given in seconds under JDBC, so any statement on stMessage that runs
			// past 3 seconds can fail with an SQLException.
			stMessage.setQueryTimeout(3);

		} catch (SQLException e) {
			String  msg = "データベース異常(DbMessage)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			// On failure stMessage is left null, yet the constructor returns normally and the
			// object is still created.
			return;
		}
	}


	//***********************************************************************
	//*	ResultSet readSequential
	//***********************************************************************
	public ResultSet readSequential(String sqlQuery,String p_Program) {
		ResultSet data = null;

		try {
			//----- SQLデータ取り
			rsMessage = stMessage.executeQuery(sqlQuery);
			// Hands back the shared cursor already on its first row, or null when the query
			// returns no rows or throws. For three rows, this call gives row 1 and two readNext
			// calls give rows 2 and 3.
			if (rsMessage.next()) {
				data = rsMessage;
			}

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" +
					e.getMessage() + "(" + sqlQuery +")";
			// Failing reads are logged as program=message(query) to the file named by
			// CommonArea.log_path.
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbMessage = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}


	//***********************************************************************
	//*	ResultSet readNext("String p_Program")
	//***********************************************************************
	public ResultSet readNext(String p_Program) {
		ResultSet data = null;

		try {
			// Works only on the cursor left by readSequential, and returns null when no row
			// follows.
			if (rsMessage.next()) {
				data = rsMessage;
			}

		} catch (SQLException e) {
			// Only the dialog and the stack trace report this failure; no log line is written.
			String  msg = "データベース異常(DbMessage = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}


	//***********************************************************************
	//*	boolean dataInsert
	//***********************************************************************
	public boolean dataInsert(String p_Program) {
		String sqlQuery = "";

		//----- SQL文を作る
		sqlQuery = sqlQuery + "INSERT INTO messagetbl (";
		// No id column is listed, so every insert leaves id to the table, even when the id field
		// holds a value.
		sqlQuery = sqlQuery + "code,content1,content2,";
		sqlQuery = sqlQuery + "kindid1,kindid2,kindid3,kindid4,kindid5,";
		sqlQuery = sqlQuery + "kindid11,kindid12,kindid13,kindid14,kindid15,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		// Each text value is wrapped in quotes after escape doubles any single quote: a code of
		// a'b is written as 'a''b'.
		sqlQuery = sqlQuery + "'" + escape(code) + "',";
		sqlQuery = sqlQuery + "'" + escape(content1) + "',";
		sqlQuery = sqlQuery + "'" + escape(content2) + "',";
		// With kindid1 = 3 and kindid11 = 7, the values part reads ...,3,0,0,0,0,7,0,0,0,0,...
		// when the rest are 0.
		sqlQuery = sqlQuery + kindid1 + ",";
		sqlQuery = sqlQuery + kindid2 + ",";
		sqlQuery = sqlQuery + kindid3 + ",";
		sqlQuery = sqlQuery + kindid4 + ",";
		sqlQuery = sqlQuery + kindid5 + ",";
		sqlQuery = sqlQuery + kindid11 + ",";
		sqlQuery = sqlQuery + kindid12 + ",";
		sqlQuery = sqlQuery + kindid13 + ",";
		sqlQuery = sqlQuery + kindid14 + ",";
		sqlQuery = sqlQuery + kindid15 + ",";
		sqlQuery = sqlQuery + "'" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "'" + escape(uptdate) + "' ";
		sqlQuery = sqlQuery + ")";

		//--- INSERT実行
		try {
			//----- SQLデータ登録
			stMessage.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" +
					e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbMessage = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			// A failed insert gives false after the log line and the dialog, and a successful one
			// gives true.
			return false;
		}
		return true;
	}
	/**
	 * Executes the caller's SQL as given, ignoring the fields. It first clears rsMessage, so no
	 * earlier read can be continued with readNext.
	 */
	public boolean dataInsert(String sqlQuery,String p_Program) {
		rsMessage = null;

		//--- INSERT実行
		try {
			//----- SQLデータ登録
			stMessage.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" +
					e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbMessage = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			return false;
		}
		return true;
	}


	//***********************************************************************
	//*	boolean dataUpdate
	//***********************************************************************
	public boolean dataUpdate(String p_Program) {
		String sqlQuery = "";

		//----- SQL文を作る
		sqlQuery = sqlQuery + "UPDATE messagetbl SET ";
		// All columns but id are overwritten from the fields, including adddate and every kindid,
		// so the fields must first hold the full row.
		sqlQuery = sqlQuery + "code       = '" + escape(code) + "',";
		sqlQuery = sqlQuery + "content1   = '" + escape(content1) + "',";
		sqlQuery = sqlQuery + "content2   = '" + escape(content2) + "',";
		sqlQuery = sqlQuery + "kindid1    = " + kindid1 + ",";
		sqlQuery = sqlQuery + "kindid2    = " + kindid2 + ",";
		sqlQuery = sqlQuery + "kindid3    = " + kindid3 + ",";
		sqlQuery = sqlQuery + "kindid4    = " + kindid4 + ",";
		sqlQuery = sqlQuery + "kindid5    = " + kindid5 + ",";
		sqlQuery = sqlQuery + "kindid11   = " + kindid11 + ",";
		sqlQuery = sqlQuery + "kindid12   = " + kindid12 + ",";
		sqlQuery = sqlQuery + "kindid13   = " + kindid13 + ",";
		sqlQuery = sqlQuery + "kindid14   = " + kindid14 + ",";
		sqlQuery = sqlQuery + "kindid15   = " + kindid15 + ",";
		sqlQuery = sqlQuery + "adddate    = '" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + escape(uptdate) + "' ";
		// Matches on id only. When no row matches, the statement affects nothing and true is still
		// returned.
		sqlQuery = sqlQuery + "WHERE id   = " + id;

		//--- UPDATE実行
		try {
			//----- SQLデータ修正
			stMessage.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" +
					e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbMessage = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			return false;
		}
		return true;
	}
	/**
	 * Runs SQL built by the caller without changing it, and reports a failure the same way as the
	 * field-based form.
	 */
	public boolean dataUpdate(String sqlQuery, String p_Program) {
		//----- SQL文を受け取り

		//--- UPDATE実行
		try {
			//----- SQLデータ修正
			stMessage.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" +
					e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbMessage = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			return false;
		}
		return true;
	}


	//***********************************************************************
	//*	boolean dataDelete
	//***********************************************************************
	public boolean dataDelete(String p_Program) {
		String sqlQuery = "";

		//----- SQL文を作る
		sqlQuery = sqlQuery + "DELETE FROM messagetbl ";
		// Deletes by the id field only; the content and kindid fields play no part.
		sqlQuery = sqlQuery + "WHERE id = " + id;

		//--- DELETE実行
		try {
			//----- SQLデータ削除
			stMessage.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" +
					e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbMessage = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			return false;
		}
		return true;
	}
	/**
	 * Runs a caller-supplied statement directly, returning false if it throws.
	 */
	public boolean dataDelete(String sqlQuery, String p_Program) {
		//----- SQL文を受け取り

		//--- DELETE実行
		try {
			//----- SQLデータ削除
			stMessage.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" +
					e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbMessage = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			return false;
		}
		return true;
	}


	//***********************************************************************
	//*	void closeDB
	//***********************************************************************
	public void closeDB(String p_Program) {
		//----- データベース処理
		try {
			//----- ステートメント処理
			stMessage.close();

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" + "DbMessage:" +
					e.getMessage();
			// The query is not part of this log line, only program=DbMessage:message. A close that
			// succeeds also closes rsMessage under JDBC.
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbMessage = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}


	//***********************************************************************
	//*	String escape
	//*	  SQL文字列リテラル用にシングルクォートをエスケープする
	//***********************************************************************
	private static String escape(String value) {
		if (value == null) {
			return null;
		}
		// Doubles every single quote so the value cannot end the quoted literal early: don't
		// becomes don''t.
		return value.replace("'", "''");
	}

}
