/*
 * Reads and writes rows of kindtbl over the shared SQLite connection in CnSQLite.connect, through
 * one Statement created per instance. The public fields mirror one row. dataInsert, dataUpdate and
 * dataDelete without a query build their SQL from those fields, while the overloads that take a
 * query run the caller's SQL as given. Reading is cursor style: readSequential runs a query and
 * leaves the cursor on the first row, and readNext advances it. SQLExceptions are caught and shown
 * in an error dialog instead of being thrown, and closeDB releases the Statement when the caller
 * is done.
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
//  DbKind.java
//    種類テーブル DAO
//***************************************************************************
public class DbKind {
	//--- メンバ変数
	private  Statement  stKind = null;		//ステートメント
	/**
	 * Cursor shared by readSequential and readNext. Under JDBC, any later execute on stKind closes
	 * it, so a write must not run in the middle of a read loop that is still using this cursor.
	 */
	private  ResultSet  rsKind = null;		//レコードセット

	private  LogWrite logWrite = new LogWrite();	//ロクライト


	//--- 公開フィールド
	public  int id;
	/**
	 * Values for one row, which the caller fills before a write. The read methods never copy
	 * columns into these fields; callers read columns from the returned ResultSet instead.
	 */
	public  String  grp;
	public  double seq;
	public  String name;
	public  String shortname;
	public  String mark;
	public  int red;
	public  int green;
	public  int blue;
	public  String  adddate;
	public  String  uptdate;


	//***********************************************************************
	//*	DbKind()
	//***********************************************************************
	public DbKind() {
		//----- 初期化
		stKind = null;
		rsKind = null;

		id = 0;
		grp = null;
		seq = 0;
		name = null;
		shortname = null;
		mark = null;
		red = 0;
		green = 0;
		blue = 0;
		adddate = null;
		uptdate = null;

		//----- SQL接続テスト
        try {
        	//----- ステートメント処理
			stKind = CnSQLite.connect.createStatement();
			// The limit is in seconds under JDBC, so a statement that runs longer than 3 seconds
			// can end in an SQLException in the methods below.
			stKind.setQueryTimeout(3);

		} catch (SQLException e) {
			String  msg = "データベース異常(DbKind)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			// On failure stKind stays null and the constructor still completes, so the object
			// exists without a usable Statement.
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
			rsKind = stKind.executeQuery(sqlQuery);
			// The ResultSet returned is the shared cursor itself, already on row one. With rows A
			// and B, this call yields A, readNext yields B, and the next readNext returns null. An
			// empty result or an SQLException also returns null.
			if (rsKind.next()) {
				data = rsKind;
			}

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" +
					e.getMessage() + "(" + sqlQuery +")";
			// The log line reads program=error(query), for example Main=some error(SELECT * FROM
			// kindtbl), so the failing SQL is kept with its message.
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbKind = readSequential)";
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
			// Needs readSequential to have run first, because rsKind only gets a result there.
			// Returns null once the cursor moves past the last row.
			if (rsKind.next()) {
				data = rsKind;
			}

		} catch (SQLException e) {
			// Unlike readSequential, this failure path writes nothing to the log file.
			String  msg = "データベース異常(DbKind = readNext)";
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
		sqlQuery = sqlQuery + "INSERT INTO kindtbl (";
		// An id above zero is written explicitly, and 0 or less leaves the column out so the
		// table's own rules give the value. Example: id 12, grp x and seq 1.5 build INSERT INTO
		// kindtbl (id,grp,seq,...) VALUES (12,'x',1.5,...).
		if (id > 0) sqlQuery = sqlQuery + "id,";			// ＣＳＶ取込はＩＤを引継ぐ
		sqlQuery = sqlQuery + "grp,seq,name,shortname,mark,";
		sqlQuery = sqlQuery + "red,green,blue,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		// Uses the same test as the column list above, so the number of values always matches the
		// number of columns.
		if (id > 0) sqlQuery = sqlQuery + id + ",";
		// Strings are quoted after escape has doubled any single quote, so a grp of A'B is written
		// as 'A''B'.
		sqlQuery = sqlQuery + "'" + escape(grp) + "',";
		sqlQuery = sqlQuery + seq + ",";
		sqlQuery = sqlQuery + "'" + escape(name) + "',";
		sqlQuery = sqlQuery + "'" + escape(shortname) + "',";
		sqlQuery = sqlQuery + "'" + escape(mark) + "',";
		// The colour components are written unquoted, as plain integers.
		sqlQuery = sqlQuery + red + ",";
		sqlQuery = sqlQuery + green + ",";
		sqlQuery = sqlQuery + blue + ",";
		sqlQuery = sqlQuery + "'" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "'" + escape(uptdate) + "' ";
		sqlQuery = sqlQuery + ")";

		//--- INSERT実行
		try {
			//----- SQLデータ登録
			stKind.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" +
					e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbKind = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			// The caller gets false when nothing was written. On success it gets true without any
			// check of the row count from executeUpdate.
			return false;
		}
		return true;
	}
	/**
	 * Runs SQL built by the caller unchanged and uses none of the fields. It first drops the
	 * rsKind reference, so readNext cannot continue an earlier read after this call.
	 */
	public boolean dataInsert(String sqlQuery,String p_Program) {
		rsKind = null;

		//--- INSERT実行
		try {
			//----- SQLデータ登録
			stKind.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" +
					e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbKind = dataInsert)";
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
		sqlQuery = sqlQuery + "UPDATE kindtbl SET ";
		// Every column except id is overwritten from the fields, adddate included, so all fields
		// must hold the row's current values before this is called.
		sqlQuery = sqlQuery + "grp        = '" + escape(grp) + "',";
		sqlQuery = sqlQuery + "seq        = " + seq + ",";
		sqlQuery = sqlQuery + "name       = '" + escape(name) + "',";
		sqlQuery = sqlQuery + "shortname  = '" + escape(shortname) + "',";
		sqlQuery = sqlQuery + "mark       = '" + escape(mark) + "',";
		sqlQuery = sqlQuery + "red        = " + red + ",";
		sqlQuery = sqlQuery + "green      = " + green + ",";
		sqlQuery = sqlQuery + "blue       = " + blue + ",";
		sqlQuery = sqlQuery + "adddate    = '" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + escape(uptdate) + "' ";
		// The row is chosen by id alone. If no row has that id, nothing changes and the method
		// still returns true.
		sqlQuery = sqlQuery + "WHERE id   = " + id;

		//--- UPDATE実行
		try {
			//----- SQLデータ修正
			stKind.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" +
					e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbKind = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			return false;
		}
		return true;
	}
	/**
	 * Runs the caller's statement as given, with the same logging, dialog and false-on-failure
	 * handling as the field-based form.
	 */
	public boolean dataUpdate(String sqlQuery, String p_Program) {
		//----- SQL文を受け取り

		//--- UPDATE実行
		try {
			//----- SQLデータ修正
			stKind.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" +
					e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbKind = dataUpdate)";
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
		sqlQuery = sqlQuery + "DELETE FROM kindtbl ";
		// Only the row whose id equals the id field is removed, and the other fields are ignored.
		sqlQuery = sqlQuery + "WHERE id = " + id;

		//--- DELETE実行
		try {
			//----- SQLデータ削除
			stKind.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" +
					e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbKind = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			return false;
		}
		return true;
	}
	/**
	 * Runs a caller-supplied DELETE, or any other update statement, directly on stKind.
	 */
	public boolean dataDelete(String sqlQuery, String p_Program) {
		//----- SQL文を受け取り

		//--- DELETE実行
		try {
			//----- SQLデータ削除
			stKind.executeUpdate(sqlQuery);

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" +
					e.getMessage() + "(" + sqlQuery +")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbKind = dataDelete)";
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
			stKind.close();

		} catch (SQLException e) {
			String  strLog;
			strLog = p_Program + "=" + "DbKind:" +
					e.getMessage();
			// This log line has no query, only program=DbKind:message. A successful close of the
			// Statement also closes rsKind under JDBC.
			logWrite.logWrite(CommonArea.log_path,strLog);

			String  msg = "データベース異常(DbKind = closeDB)";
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
		// Doubling a quote is the SQL rule for a quote inside a literal: it's becomes it''s, so
		// the literal ends only at the closing quote the builders add.
		return value.replace("'", "''");
	}

}
