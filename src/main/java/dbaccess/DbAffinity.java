/*
 * Reads and writes rows of affinitytbl through one Statement built on the shared connection in
 * CnSQLite.connect, using the public fields as the row buffer. Callers fill userid, helpid, mode,
 * adddate and uptdate (and id for update or delete) before calling the one-argument forms of
 * dataInsert, dataUpdate or dataDelete, which build SQL from those fields. The two-argument forms
 * run SQL text written by the caller. Reading is readSequential to run a query and land on its
 * first row, then readNext for each further row of the same cursor. Failures show an error dialog
 * and yield null or false, and all but those in the constructor and readNext are also written to
 * the log.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

//==========================================
//連携親和性マスタ　データベースアクセスクラス
//==========================================
public class DbAffinity {

	/**
	 * Single Statement used by every method; JDBC closes a statement's open ResultSet when the
	 * statement runs again, so any insert, update or delete between readSequential and readNext
	 * ends the cursor that readNext walks.
	 */
	private Statement      stAffinity = null;
	/**
	 * Cursor left by the last readSequential and advanced by readNext; it is null until the first
	 * query and is set back to null by the two-argument dataInsert.
	 */
	private ResultSet      rsAffinity = null;
	private LogWrite       logWrite   = new LogWrite();

	// フィールド名
	// データ受け渡しはこのクラスを介して行う
	public int     id;
	/**
	 * Row values read by dataInsert and dataUpdate; id serves only as the WHERE key for dataUpdate
	 * and dataDelete and is never written into the INSERT.
	 */
	public int     userid;
	public int     helpid;
	public int     mode;
	/**
	 * Date texts are placed between single quotes with each quote doubled; a null field becomes
	 * the text null, because String.valueOf of a null object returns that word.
	 */
	public String  adddate;
	public String  uptdate;



	// ===================================
	// コンストラクタ
	// ===================================
	public DbAffinity() {
		// If the connection cannot make a statement, stAffinity stays null and the error is only
		// shown; later calls then throw NullPointerException, which their SQLException handlers do
		// not catch.
		try {
			// SQLiteのオブジェクト生成
			stAffinity = CnSQLite.connect.createStatement();
			//タイムアウト秒設定
			stAffinity.setQueryTimeout(3);
        }
        catch(SQLException e) {
            String msg = "データベース異常(DbAffinity)";
  			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        }
	}

	// ==========================
	//  DB順次読み取り
	//     引数：SQL文
	//           プログラム名（エラーログ用）
	// ==========================
	public ResultSet readSequential(String sqlQuery,
							 		String p_Program) {
		// A non-null result is the rsAffinity object itself, already on its first row, so the
		// caller reads columns without calling next; null means either no rows or a query error.
		ResultSet data = null;
		try {
			//DB検索結果を取得
			rsAffinity = stAffinity.executeQuery(sqlQuery);
			//１件読み取り
			if(rsAffinity.next()){
				data = rsAffinity;
			}
		}
		catch(SQLException e) {
			// Log line joins the caller's program name, the driver message and the failing SQL,
			// e.g. X=message(SELECT ...).
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")"; 
			logWrite.logWrite(CommonArea.log_path, strLog);
  			String msg = "データベース異常(DbAffinity = readSequential)";
  			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
		}
		return data;
    }

	// ==========================
	//  DB続き読み込み
	//    引数：プログラム名（エラーログ用）
	// ==========================
	public ResultSet readNext(String p_Program) {
        // Moves the cursor from readSequential to its next row and returns it, or returns null
        // once rows run out; it needs a prior successful readSequential, since a null rsAffinity
        // throws NullPointerException outside the catch.
        ResultSet data = null;
        try {
        	if(rsAffinity.next()){
        		data = rsAffinity;
        	}
        }
        catch(SQLException e) {
  			// Unlike the other methods, a failure here is only shown and printed, not written to
  			// the log file.
  			String msg = "データベース異常(DbAffinity = readNext)";
  			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        }
		return data;
    }

	//=============================================
	// データをデータベースに追加する(加工後のデータを取得)
	//     p_Program : エラーの場合どこで起きたのか？プログラム名を表す
	//=============================================
	public boolean  dataInsert(String p_Program) {

		// データ追加文（文字列中のシングルクォートはエスケープ）
		String sqlQuery = "";
		// For userid 3, helpid 7, mode 1, adddate x and uptdate y the result is INSERT INTO
		// affinitytbl (userid,helpid,mode,adddate,uptdate) VALUES (3,7,1,'x','y' ).
		sqlQuery = sqlQuery + "INSERT INTO affinitytbl (";
		sqlQuery = sqlQuery + "userid,helpid,mode,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		sqlQuery = sqlQuery + userid         + ",";
		sqlQuery = sqlQuery + helpid         + ",";
		sqlQuery = sqlQuery + mode           + ",";
		// Doubling quotes keeps a value such as a'b inside its literal as 'a''b'.
		sqlQuery = sqlQuery + "'" + String.valueOf(adddate).replace("'", "''")  + "',";
		sqlQuery = sqlQuery + "'" + String.valueOf(uptdate).replace("'", "''")  + "' ";
		sqlQuery = sqlQuery + ")";

		try {
			// Returns true once the driver accepts the statement, whatever number of rows it
			// changed.
			stAffinity.executeUpdate(sqlQuery);
			return true;
		}
		catch(SQLException e) {
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")"; 
			logWrite.logWrite(CommonArea.log_path, strLog);
  			String msg = "データベース異常(DbAffinity = dataInsert)";
  			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
			return false;
		}
	}

	//=============================================
	// データをデータベースに追加する(INSERT文を直接取得)
	//     p_Program : エラーの場合どこで起きたのか？プログラム名を表す
	//=============================================
	public boolean  dataInsert(String sqlQuery,
							   String p_Program) {

		//DB検索結果の初期化
		rsAffinity = null;

		// The cursor was cleared just above, so readNext after this call throws
		// NullPointerException until readSequential runs again.
		try {
			stAffinity.executeUpdate(sqlQuery);
			return true;
		}
		catch(SQLException e) {
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")"; 
			logWrite.logWrite(CommonArea.log_path, strLog);
  			String msg = "データベース異常(DbAffinity = dataInsert)";
  			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
			return false;
		}
	}

	//=============================================
	// データをデータベースに更新する(加工後のデータを取得)
	//     p_Program : エラーの場合どこで起きたのか？プログラム名を表す
	//=============================================
	public boolean  dataUpdate(String p_Program) {

		// データ更新文（文字列中のシングルクォートはエスケープ）
		String sqlQuery = "";
		sqlQuery = sqlQuery + "UPDATE affinitytbl SET ";
		sqlQuery = sqlQuery + "userid     = "  + userid        + ",";
		sqlQuery = sqlQuery + "helpid     = "  + helpid        + "," ;
		sqlQuery = sqlQuery + "mode       = "  + mode          + "," ;
		sqlQuery = sqlQuery + "adddate    = '" + String.valueOf(adddate).replace("'", "''")       + "'," ;
		sqlQuery = sqlQuery + "uptdate    = '" + String.valueOf(uptdate).replace("'", "''")       + "' ";
		// Every column of the row keyed by id is overwritten from the fields, adddate included, so
		// callers must load the stored values first to keep them; an id that matches no row still
		// returns true.
		sqlQuery = sqlQuery + "WHERE id   = "  + id;

		try {
			stAffinity.executeUpdate(sqlQuery);
			return true;
		}
		catch(SQLException e) {
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")"; 
			logWrite.logWrite(CommonArea.log_path, strLog);
  			String msg = "データベース異常(DbAffinity = dataUpdate)";
  			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
			return false;
		}
	}

	//=============================================
	// データをデータベースに更新する(UPDATE文を直接取得)
	//     p_Program : エラーの場合どこで起きたのか？プログラム名を表す
	//=============================================
	public boolean  dataUpdate(String sqlQuery,
							   String p_Program) {

		try {
			// The given SQL runs unchanged, so any quoting of values is left to the caller.
			stAffinity.executeUpdate(sqlQuery);
			return true;
		}
		catch(SQLException e) {
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")"; 
			logWrite.logWrite(CommonArea.log_path, strLog);
  			String msg = "データベース異常(DbAffinity = dataUpdate)";
  			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
			return false;
		}
	}

	//=============================================
	// データをデータベースから削除する(加工後のデータを取得)
	//     p_Program : エラーの場合どこで起きたのか？プログラム名を表す
	//=============================================
	public boolean  dataDelete(String p_Program) {

		// データ削除文
		String sqlQuery = "";
		sqlQuery = sqlQuery + "DELETE FROM affinitytbl ";
		// Removes the rows whose id equals the field; zero matches still return true.
		sqlQuery = sqlQuery + "WHERE id = "  + id;
		try {
			stAffinity.executeUpdate(sqlQuery);
			return true;
		}
		catch(SQLException e) {
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")"; 
			logWrite.logWrite(CommonArea.log_path, strLog);
  			String msg = "データベース異常(DbAffinity = dataDelete)";
  			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
			return false;
		}
	}

	//=============================================
	// データをデータベースから削除する(Delete文を直接取得)
	//     p_Program : エラーの場合どこで起きたのか？プログラム名を表す
	//=============================================
	public boolean  dataDelete(String sqlQuery,
							   String p_Program) {
		try {
			// Runs the given DELETE text unchanged and, like the field-based form, reports success
			// even when no row matched.
			stAffinity.executeUpdate(sqlQuery);
			return true;
		}
		catch(SQLException e) {
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")"; 
			logWrite.logWrite(CommonArea.log_path, strLog);
  			String msg = "データベース異常(DbAffinity = dataDelete)";
  			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
			return false;
		}
	}

	//=============================================
	// データベースを閉じる
	//=============================================
	public void  closeDB(String p_Program) {
		try {
			// Closing the statement also closes any ResultSet it produced, so a cursor returned by
			// readSequential is unusable afterward, and no method here creates a new statement to
			// reuse the instance.
			stAffinity.close();
		}
		catch(SQLException e) {
			String strLog = p_Program+"=DbAffinity:"+e.getMessage(); 
			logWrite.logWrite(CommonArea.log_path, strLog);
  			String msg = "データベース異常(DbAffinity = closeDB)";
  			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
		}
	}
}
