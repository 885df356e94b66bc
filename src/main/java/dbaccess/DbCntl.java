/*
 * Gives the rest of the program one reusable JDBC statement on the shared SQLite connection
 * (CnSQLite.connect) for reading and changing rows, mainly of cntltbl. A read is started with
 * readSequential, which leaves the first row under the cursor, and readNext then moves through the
 * rest. The public fields hold one cntltbl row: the no-SQL insert and update overloads build their
 * SQL from all of them, and the no-SQL delete uses only id. The other overloads run SQL the caller
 * passes in. On any SQLException a method logs, shows an error dialog, prints the stack trace and
 * returns null or false, so no exception reaches the caller; closeDB ends the instance.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbCntl {
	
	/**
	 * Every method runs its SQL through this one statement. Under JDBC, running another execute
	 * call on a statement closes the result set it had open, so a write made during a read ends
	 * that read's cursor.
	 */
	private Statement stCntl = null;
	/**
	 * Opened by readSequential and advanced by readNext. Both return this same object, so a row
	 * taken from it is only valid until the next call on this instance or until closeDB.
	 */
	private ResultSet rsCntl = null;
	/**
	 * Writes failure lines to CommonArea.log_path. The constructor and readNext do not use it.
	 */
	private LogWrite  logWrite = new LogWrite();
	
	// プロパティ定義
	public int id = 0 ;
	/**
	 * Callers fill these before the no-SQL dataInsert or dataUpdate, and set id before dataDelete
	 * or dataUpdate. Nothing in this class copies a fetched row into them.
	 */
	public String code = null ;
	public int no = 0 ;
	public String name = null ;
	public String stritem01 = null ;
	public String stritem02 = null ;
	public String stritem03 = null ;
	public String stritem04 = null ;
	public String stritem05 = null ;
	public String stritem06 = null ;
	public String stritem07 = null ;
	public String stritem08 = null ;
	public String stritem09 = null ;
	public String stritem10 = null ;
	public String stritem11 = null ;
	public String stritem12 = null ;
	public String stritem13 = null ;
	public String stritem14 = null ;
	public String stritem15 = null ;
	/**
	 * Numeric fields are added to the SQL unquoted, using Java's own string conversion. For
	 * example, decitem01 = 0 is written as 0.0.
	 */
	public int intitem01 = 0 ;
	public int intitem02 = 0 ;
	public int intitem03 = 0 ;
	public int intitem04 = 0 ;
	public int intitem05 = 0 ;
	public int intitem06 = 0 ;
	public int intitem07 = 0 ;
	public int intitem08 = 0 ;
	public int intitem09 = 0 ;
	public int intitem10 = 0 ;
	public double decitem01 = 0 ;
	public double decitem02 = 0 ;
	public double decitem03 = 0 ;
	public double decitem04 = 0 ;
	public double decitem05 = 0 ;
	/**
	 * Dates are plain strings written as quoted text. No format is checked or produced here.
	 */
	public String adddate = null ;
	public String uptdate = null ;
	// ---------------------------
	
	//=================================================================================
	//	DBクラスを生成
	//=================================================================================	
    public DbCntl() {
    	
		try {
			// Each instance gets its own statement, but all instances share the one connection
			// held in CnSQLite.connect.
			this.stCntl = CnSQLite.connect.createStatement();
			// Each execution on this statement is limited to 3 seconds. A longer query fails with
			// an SQLException.
			this.stCntl.setQueryTimeout(3);
			
		} catch(SQLException e) {
			// The error is only reported and not rethrown, so stCntl stays null and the caller
			// still gets a usable-looking object.
			String msg = "データベース異常(DbCntl)";
			// With a null parent this modal dialog blocks the calling thread until the user closes
			// it. The same holds for every error dialog below.
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
    }
	//---------------------------------------------------------------------------------

	//=================================================================================
	//	最初のレコードを読んでResultSetに格納します。
	//=================================================================================	
	public ResultSet readSequential(String sqlQuery, String p_Program) {
		
		ResultSet data = null;
		
		try {
			// Any cursor a previous read left open is replaced, so two reads on one instance
			// cannot be interleaved.
			rsCntl = stCntl.executeQuery(sqlQuery);
			// A result is returned only when at least one row exists, so null means either no rows
			// or an error. When a set is returned it is already on row one, and the caller must
			// read that row before calling readNext.
			if (rsCntl.next()) data = rsCntl;
			
		} catch(SQLException e) {
			// The log line has the form program=driver message(full SQL), so the failing statement
			// can be replayed from the log.
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			
			String msg = "データベース異常(DbCntl = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}
	//---------------------------------------------------------------------------------

	//=================================================================================
	//	次のレコードを読み取ります。
	//=================================================================================
	public ResultSet readNext(String p_Program) {
		
		ResultSet data = null;
		
		try {
			// Moves the cursor from readSequential one row on. The same ResultSet is returned
			// while rows remain, and null is returned once the rows run out, which ends a caller's
			// read loop.
			if (rsCntl.next()) data = rsCntl;
	
		} catch(SQLException e) {
			String msg = "データベース異常(DbCntl = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	// 文字列リテラル内のシングルクォートをエスケープ（nullは"null"のまま）
	private static String escapeSql(String value) {
		// Doubles each quote so a value stays inside its SQL literal; for example, O'Neil becomes
		// O''Neil. A null field becomes the four-letter text null, so the column stores that text
		// rather than SQL NULL.
		return String.valueOf(value).replace("'", "''");
	}

	// =================================================================================
	//	データ追加（プロパティからSQL文を生成）
	// =================================================================================	
	public boolean dataInsert(String p_Program) {
		
		String sqlQuery = "";
		
		// id is not in the column list, so the new row's id comes from the table definition rather
		// than the id field.
		sqlQuery += "INSERT INTO cntltbl (" ;
		sqlQuery += "code,no,name," ;
		sqlQuery += "stritem01,stritem02,stritem03,stritem04,stritem05," ;
		sqlQuery += "stritem06,stritem07,stritem08,stritem09,stritem10," ;
		sqlQuery += "stritem11,stritem12,stritem13,stritem14,stritem15," ;
		sqlQuery += "intitem01,intitem02,intitem03,intitem04,intitem05," ;
		sqlQuery += "intitem06,intitem07,intitem08,intitem09,intitem10," ;
		sqlQuery += "decitem01,decitem02,decitem03,decitem04,decitem05," ;
		sqlQuery += "adddate,uptdate" ;
		sqlQuery += ") VALUES (" ;
		// All text fields go through escapeSql and are wrapped in quotes. The value order must
		// match the column list above, so any column added there also needs a value added here in
		// the same position.
		sqlQuery += "'" + escapeSql(code) + "'," ;
		sqlQuery += no + "," ;
		sqlQuery += "'" + escapeSql(name) + "'," ;
		sqlQuery += "'" + escapeSql(stritem01) + "'," ;
		sqlQuery += "'" + escapeSql(stritem02) + "'," ;
		sqlQuery += "'" + escapeSql(stritem03) + "'," ;
		sqlQuery += "'" + escapeSql(stritem04) + "'," ;
		sqlQuery += "'" + escapeSql(stritem05) + "'," ;
		sqlQuery += "'" + escapeSql(stritem06) + "'," ;
		sqlQuery += "'" + escapeSql(stritem07) + "'," ;
		sqlQuery += "'" + escapeSql(stritem08) + "'," ;
		sqlQuery += "'" + escapeSql(stritem09) + "'," ;
		sqlQuery += "'" + escapeSql(stritem10) + "'," ;
		sqlQuery += "'" + escapeSql(stritem11) + "'," ;
		sqlQuery += "'" + escapeSql(stritem12) + "'," ;
		sqlQuery += "'" + escapeSql(stritem13) + "'," ;
		sqlQuery += "'" + escapeSql(stritem14) + "'," ;
		sqlQuery += "'" + escapeSql(stritem15) + "'," ;
		sqlQuery += intitem01 + "," ;
		sqlQuery += intitem02 + "," ;
		sqlQuery += intitem03 + "," ;
		sqlQuery += intitem04 + "," ;
		sqlQuery += intitem05 + "," ;
		sqlQuery += intitem06 + "," ;
		sqlQuery += intitem07 + "," ;
		sqlQuery += intitem08 + "," ;
		sqlQuery += intitem09 + "," ;
		sqlQuery += intitem10 + "," ;
		sqlQuery += decitem01 + "," ;
		sqlQuery += decitem02 + "," ;
		sqlQuery += decitem03 + "," ;
		sqlQuery += decitem04 + "," ;
		sqlQuery += decitem05 + "," ;
		sqlQuery += "'" + escapeSql(adddate) + "'," ;
		sqlQuery += "'" + escapeSql(uptdate) + "' " ;
		sqlQuery += ")" ;
		
		try {
			// Only the SQL text comes from this object. The number of rows written is not checked.
			stCntl.executeUpdate(sqlQuery);
			
		} catch(SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			
			String msg = "データベース異常(DbCntl = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			// Returning false after the dialog lets the caller stop its own flow. The error has
			// already been logged and shown, so the caller does not need to report it again.
			return false;
		}
		return true;
	}
	// ---------------------------------------------------------------------------------

	// =================================================================================
	//	データ追加（SQL文指定）
	// =================================================================================	
	public boolean dataInsert(String sqlQuery, String p_Program) {

		// Drops this object's reference to any open read cursor, because running the update on the
		// shared statement closes that cursor anyway.
		this.rsCntl = null ;

		try {
			// The SQL is run exactly as given, so the caller is responsible for quoting any values
			// in it.
			stCntl.executeUpdate(sqlQuery);
			
		} catch(SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			
			String msg = "データベース異常(DbCntl = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	// ---------------------------------------------------------------------------------

	// =================================================================================
	//	データ更新
	// =================================================================================	
	//（プロパティからSQL文を生成）
	public boolean dataUpdate(String p_Program) {
		
		String sqlQuery = "";
		
		// Every column, including adddate, is overwritten from the fields. An update that should
		// keep the creation date must load adddate into the field first.
		sqlQuery += "UPDATE cntltbl SET " ;
		sqlQuery += "code       = '" + escapeSql(code) + "'," ;
		sqlQuery += "no         = " + no + "," ;
		sqlQuery += "name       = '" + escapeSql(name) + "'," ;
		sqlQuery += "stritem01  = '" + escapeSql(stritem01) + "'," ;
		sqlQuery += "stritem02  = '" + escapeSql(stritem02) + "'," ;
		sqlQuery += "stritem03  = '" + escapeSql(stritem03) + "'," ;
		sqlQuery += "stritem04  = '" + escapeSql(stritem04) + "'," ;
		sqlQuery += "stritem05  = '" + escapeSql(stritem05) + "'," ;
		sqlQuery += "stritem06  = '" + escapeSql(stritem06) + "'," ;
		sqlQuery += "stritem07  = '" + escapeSql(stritem07) + "'," ;
		sqlQuery += "stritem08  = '" + escapeSql(stritem08) + "'," ;
		sqlQuery += "stritem09  = '" + escapeSql(stritem09) + "'," ;
		sqlQuery += "stritem10  = '" + escapeSql(stritem10) + "'," ;
		sqlQuery += "stritem11  = '" + escapeSql(stritem11) + "'," ;
		sqlQuery += "stritem12  = '" + escapeSql(stritem12) + "'," ;
		sqlQuery += "stritem13  = '" + escapeSql(stritem13) + "'," ;
		sqlQuery += "stritem14  = '" + escapeSql(stritem14) + "'," ;
		sqlQuery += "stritem15  = '" + escapeSql(stritem15) + "'," ;
		sqlQuery += "intitem01  = " + intitem01 + "," ;
		sqlQuery += "intitem02  = " + intitem02 + "," ;
		sqlQuery += "intitem03  = " + intitem03 + "," ;
		sqlQuery += "intitem04  = " + intitem04 + "," ;
		sqlQuery += "intitem05  = " + intitem05 + "," ;
		sqlQuery += "intitem06  = " + intitem06 + "," ;
		sqlQuery += "intitem07  = " + intitem07 + "," ;
		sqlQuery += "intitem08  = " + intitem08 + "," ;
		sqlQuery += "intitem09  = " + intitem09 + "," ;
		sqlQuery += "intitem10  = " + intitem10 + "," ;
		sqlQuery += "decitem01  = " + decitem01 + "," ;
		sqlQuery += "decitem02  = " + decitem02 + "," ;
		sqlQuery += "decitem03  = " + decitem03 + "," ;
		sqlQuery += "decitem04  = " + decitem04 + "," ;
		sqlQuery += "decitem05  = " + decitem05 + "," ;
		sqlQuery += "adddate    = '" + escapeSql(adddate) + "'," ;
		sqlQuery += "uptdate    = '" + escapeSql(uptdate) + "' " ;
		// The row is chosen only by the id field. For example, id = 7 gives WHERE id = 7; if no
		// row has that id, nothing changes and true is still returned.
		sqlQuery += "WHERE id   = " + id ;
		
		try {
			// The affected-row count is thrown away, so true means the SQL ran, not that a row
			// matched.
			stCntl.executeUpdate(sqlQuery);
			
		} catch(SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			
			String msg = "データベース異常(DbCntl = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	// ---------------------------------------------------------------------------------

	//（SQL文を指定）
	public boolean dataUpdate(String sqlQuery, String p_Program) {

		try {
			// Same as the raw dataInsert, except rsCntl is not cleared. Any open read cursor is
			// still closed by running this statement.
			stCntl.executeUpdate(sqlQuery);
			
		} catch(SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			
			String msg = "データベース異常(DbCntl = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	//---------------------------------------------------------------------------------

	//=================================================================================
	//	データ削除
	//=================================================================================	
	//（プロパティのidで削除）
	public boolean dataDelete(String p_Program) {
		
		String sqlQuery = "";
		
		sqlQuery += "DELETE FROM cntltbl " ;
		// Deletes by the id field alone. An id with no matching row deletes nothing and still
		// returns true.
		sqlQuery += "WHERE id = " + id ;
		
		try {
			stCntl.executeUpdate(sqlQuery);
			
		} catch(SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			
			String msg = "データベース異常(DbCntl = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	// ---------------------------------------------------------------------------------

	//（SQL文を指定）
	public boolean dataDelete(String sqlQuery, String p_Program) {

		try {
			// Runs the caller's DELETE as given. Its row count is ignored in the same way as in
			// the other write methods.
			stCntl.executeUpdate(sqlQuery);
			
		} catch(SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			
			String msg = "データベース異常(DbCntl = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	//---------------------------------------------------------------------------------

	//=================================================================================
	//	ステートメントを閉じます。
	//=================================================================================	
	public void closeDB(String p_Program) {

		try {
			// Closing the statement also closes any open rsCntl cursor, but leaves the shared
			// CnSQLite.connect connection open. The instance cannot run more SQL afterwards.
			stCntl.close();
			
		} catch(SQLException e) {
			// This log line omits the SQL text because there is none here; the DbCntl: prefix
			// identifies where the error came from.
			String strLog = p_Program + "=" + "DbCntl:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			
			String msg = "データベース異常(DbCntl = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	//---------------------------------------------------------------------------------

}
