/*
 * Wraps one JDBC Statement on the shared SQLite connection for the servtbl table. The public
 * fields hold one row, which the dataInsert, dataUpdate and dataDelete versions without an SQL
 * argument turn into statements, while readSequential and readNext walk a query result row by row.
 * Reads and writes share the same Statement, and JDBC closes a statement's current result set on
 * each new execution, so a write made in the middle of a read loop ends that loop's cursor. Each
 * failure is shown in an error dialog and returned as null or false rather than thrown; all except
 * those in readNext and the constructor are also logged. Call closeDB when done.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbServ {

	/**
	 * Single Statement used for every query and update of this instance; it stays null if the
	 * constructor cannot create it.
	 */
	private Statement	stServ;
	/**
	 * Cursor opened by the last readSequential; readNext advances this same cursor.
	 */
	private ResultSet	rsServ;
	private LogWrite	logWrite;

	/**
	 * Selects the row in the WHERE of dataUpdate and dataDelete, and is written by dataInsert only
	 * when above zero.
	 */
	public int id;			// id
	public String grp;		// 商品サービスグループ
	public int code;		// コード
	public double seq;		// 並び順
	public String name;		// 名称
	public int kindid;		// 種別id
	public int period;		// 有効期間
	public int min;			// 下限
	public int max;			// 上限
	public int point;		// ポイント
	public String adddate;	// 追加日
	public String uptdate;	// 更新日

	/**
	 * Fields start at Java defaults (0, 0.0, null), so set every one before dataInsert or
	 * dataUpdate, which write them all.
	 */
	public DbServ() {
		stServ = null;		// 戻し用
		rsServ = null;		// 戻し用
		logWrite = new LogWrite();
		try {
			// The Statement comes from the shared static connection, so CnSQLite must already hold
			// an open connection.
			stServ = CnSQLite.connect.createStatement();
			stServ.setQueryTimeout(3);  // データベースは3秒でタイムアウト
		}
		catch (SQLException e) {
			String msg = "データベース異常(DbServ)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	// SQL文字列リテラル用に単一引用符をエスケープ(nullはそのまま)
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value one literal: O'Neil becomes O''Neil. A null passes
		// through, and callers then concatenate it as the text null between quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Runs the query and moves to the first row, returning the ResultSet positioned there, or null
	 * when the result is empty or the query fails; callers read the current row before calling
	 * readNext.
	 */
	public ResultSet readSequential(String sqlQuery,String p_Program) {
		ResultSet data = null;
		try {
			rsServ = stServ.executeQuery(sqlQuery);
			if (rsServ.next() == true)
				data = rsServ;
		}
		catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = readSequential)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Advances the cursor from the last readSequential and returns it on the new row, or null past
	 * the last row; readSequential must have run first on this instance.
	 */
	public ResultSet readNext(String p_Program) {
		ResultSet data = null;
		try {
			if (rsServ.next() == true)
				data = rsServ;
	    } 
	    catch (SQLException e ) {
			String msg = "データベース異常(DbServ = readNext)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }
		return data;
	}

	/**
	 * Builds the INSERT from the public fields and returns true once it runs without an
	 * SQLException.
	 */
	public boolean dataInsert(String p_Program) {
		
		String sqlQuery = "";
		sqlQuery = sqlQuery + "INSERT INTO servtbl (";
		// With id 0 or below the id column is left out and the database assigns one; with id 12
		// the column list starts with id and the values with 12.
		if (id > 0) sqlQuery = sqlQuery + "id,";			// ＣＳＶ取込はＩＤを引継ぐ
		sqlQuery = sqlQuery + "grp,code,seq,name," ;
		sqlQuery = sqlQuery + "kindid,";
		sqlQuery = sqlQuery + "period,min,max,";
		sqlQuery = sqlQuery + "point,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		if (id > 0) sqlQuery = sqlQuery + id + ",";
		sqlQuery = sqlQuery + "'" + escapeSql(grp) + "',";
		sqlQuery = sqlQuery + code + ",";
		// seq is a double, so 3 is written as 3.0.
		sqlQuery = sqlQuery + seq + ",";
		sqlQuery = sqlQuery + "'" + escapeSql(name) + "',";
		sqlQuery = sqlQuery + kindid + ",";
		sqlQuery = sqlQuery + period + ",";
		sqlQuery = sqlQuery + min + ",";
		sqlQuery = sqlQuery + max + ",";
		sqlQuery = sqlQuery + point + ",";
		sqlQuery = sqlQuery + "'" + escapeSql(adddate) + "',";
		sqlQuery = sqlQuery + "'" + escapeSql(uptdate) + "' ";
		sqlQuery = sqlQuery + ")";
		
		try {
			stServ.executeUpdate(sqlQuery);			
			return true;
		}
		catch (SQLException e) {			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Runs caller-built SQL as given; it also clears rsServ, so readNext needs a fresh
	 * readSequential afterwards.
	 */
	public boolean dataInsert(String sqlQuery,String p_Program) {
		
		rsServ = null;		// 戻し用
		try {
			stServ.executeUpdate(sqlQuery);			
			return true;
		}
		catch (SQLException e) {			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Rewrites every column, adddate included, of the row whose id matches; the result is true
	 * even when no row matches, since the count returned by executeUpdate is ignored.
	 */
	public boolean dataUpdate(String p_Program) {
		
		String sqlQuery = "";
		sqlQuery = sqlQuery + "UPDATE servtbl SET ";
		sqlQuery = sqlQuery + "grp        = '" + escapeSql(grp) + "'," ;
		sqlQuery = sqlQuery + "code       = " + code + "," ;
		sqlQuery = sqlQuery + "seq        = " + seq + "," ;
		sqlQuery = sqlQuery + "name       = '" + escapeSql(name) + "'," ;
		sqlQuery = sqlQuery + "kindid     = " + kindid + "," ;
		sqlQuery = sqlQuery + "period     = " + period + "," ;
		sqlQuery = sqlQuery + "min        = " + min + "," ;
		sqlQuery = sqlQuery + "max        = " + max + "," ;
		sqlQuery = sqlQuery + "point      = " + point + "," ;
		sqlQuery = sqlQuery + "adddate    = '" + escapeSql(adddate) + "'," ;
		sqlQuery = sqlQuery + "uptdate    = '" + escapeSql(uptdate) + "' " ;
		sqlQuery = sqlQuery + "WHERE id   = " + id;

		try {
			stServ.executeUpdate(sqlQuery);			
			return true;
		}
		catch (SQLException e) {			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = dataUpdate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Runs caller-built SQL unchanged, with the same logging and dialog on failure.
	 */
	public boolean dataUpdate(String sqlQuery,String p_Program) {
		
		try {
			stServ.executeUpdate(sqlQuery);			
			return true;
		}
		catch (SQLException e) {			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = dataUpdate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Deletes the row whose id equals the id field; like dataUpdate it returns true when nothing
	 * matched.
	 */
	public boolean dataDelete(String p_Program) {
		
		String sqlQuery = "";
		sqlQuery = sqlQuery + "DELETE FROM servtbl ";
		sqlQuery = sqlQuery + "WHERE id = " + id;
			
		try {
			stServ.executeUpdate(sqlQuery);			
			return true;
		}
		catch (SQLException e) {			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = dataDelete)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}
		
	public boolean dataDelete(String sqlQuery,String p_Program) {
		
		try {
			stServ.executeUpdate(sqlQuery);			
			return true;
		}
		catch (SQLException e) {			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = dataDelete)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}
		
	/**
	 * Closing the Statement also closes its current ResultSet under JDBC rules, so no read or
	 * write should follow on this instance.
	 */
	public void closeDB(String p_Program) {
		try {
			stServ.close();
		}
		catch (SQLException e) {
			String strLog = p_Program + "=DbServ:"  + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = closeDB)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
}
