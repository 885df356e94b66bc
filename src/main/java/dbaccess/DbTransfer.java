/*
 * Maps one row of transfertbl onto public fields and writes it through a single Statement on the
 * shared SQLite connection, while readSequential and readNext walk query results on that same
 * Statement. The dataInsert that builds its own SQL lets the database assign the id, while
 * dataUpdate and dataDelete without an SQL argument target the row named by the id field, so id
 * must name an existing row before they run. Errors are shown in a dialog and returned as false or
 * null; all except those in readNext and the constructor are also logged with the caller name. Any
 * write on this instance closes a result set still being read, and closeDB ends the instance's
 * use.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbTransfer {

	private Statement stTransfer;
	private ResultSet rsTransfer;
	private LogWrite logWrite;

	public int id;				// id
	public int user1id;			// ユーザー１id
	public int user2id;			// ユーザー２id
	public int direction;		// 方向
	public int transfer;		// 移動種類
	public String adddate;		// 追加日
	public String uptdate;		// 更新日

	/**
	 * Resets every field explicitly, so a fresh instance inserts zeros and, for the dates, the
	 * quoted text null unless the caller sets them.
	 */
	public DbTransfer() {
		
		id        = 0 ;	
		user1id   = 0 ;	
		user2id   = 0 ;	
		direction = 0 ;	
		transfer  = 0 ;	
		adddate   = null ;
		uptdate   = null ;
		logWrite  = new LogWrite() ;
		stTransfer = null;		// 戻し用
		rsTransfer = null;		// 戻し用
		try {
			stTransfer = CnSQLite.connect.createStatement();
			stTransfer.setQueryTimeout(3);  // データベースは3秒でタイムアウト
		}
		catch (SQLException e) {
			String msg = "データベース異常(DbTransfer)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	// SQL文字列リテラル用に単一引用符をエスケープ(nullはそのまま)
	private static String escapeSql(String value) {
		// Doubles single quotes so a date or text value stays one SQL literal.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Moves to the first row and returns the cursor there, or null for an empty result or an
	 * error.
	 */
	public ResultSet readSequential(String sqlQuery,String p_Program) {
		ResultSet data = null;
		try {
			rsTransfer = stTransfer.executeQuery(sqlQuery);
			if (rsTransfer.next() == true)
				data = rsTransfer;
		}
		catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = readSequential)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Steps the cursor from the last readSequential; null means past the end.
	 */
	public ResultSet readNext(String p_Program) {
		ResultSet data = null;
		try {
			if (rsTransfer.next() == true)
				data = rsTransfer;
	    } 
	    catch (SQLException e ) {
			String msg = "データベース異常(DbTransfer = readNext)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }
		return data;
	}
	
	/**
	 * The id field is never written, so the database assigns the key even if id was set; true
	 * means only that no SQLException occurred.
	 */
	public boolean dataInsert(String p_Program) {
		
		String sqlQuery = "";
		sqlQuery = sqlQuery + "INSERT INTO transfertbl (";
		sqlQuery = sqlQuery + "user1id,user2id,direction,transfer,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		sqlQuery = sqlQuery + user1id + ",";
		sqlQuery = sqlQuery + user2id + ",";
		sqlQuery = sqlQuery + direction + ",";
		sqlQuery = sqlQuery + transfer + ",";
		// adddate and uptdate are stored as quoted text exactly as the caller formatted them.
		sqlQuery = sqlQuery + "'" + escapeSql(adddate) + "',";
		sqlQuery = sqlQuery + "'" + escapeSql(uptdate) + "' ";
		sqlQuery = sqlQuery + ")";
		try {
			stTransfer.executeUpdate(sqlQuery);			
			return true;
		}
		catch (SQLException e) {			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Clears rsTransfer before running caller-built SQL, so a later readNext needs a fresh
	 * readSequential.
	 */
	public boolean dataInsert(String sqlQuery,String p_Program) {
		
		rsTransfer = null;		// 戻し用
		try {
			stTransfer.executeUpdate(sqlQuery);			
			return true;
		}
		catch (SQLException e) {			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Overwrites all six data columns for the row with this id; since the affected-row count is
	 * ignored, an id that matches no row still yields true.
	 */
	public boolean dataUpdate(String p_Program) {
		
		String sqlQuery = "";
		sqlQuery = sqlQuery + "UPDATE transfertbl SET ";
		sqlQuery = sqlQuery + "user1id    = " + user1id + "," ;
		sqlQuery = sqlQuery + "user2id    = " + user2id + "," ;
		sqlQuery = sqlQuery + "direction  = " + direction + "," ;
		sqlQuery = sqlQuery + "transfer   = " + transfer + "," ;
		sqlQuery = sqlQuery + "adddate    = '" + escapeSql(adddate) + "'," ;
		sqlQuery = sqlQuery + "uptdate    = '" + escapeSql(uptdate) + "' " ;
		sqlQuery = sqlQuery + "WHERE id   = " + id;
		
		try {
			stTransfer.executeUpdate(sqlQuery);			
			return true;
		}
		catch (SQLException e) {			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = dataUpdate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Runs caller-built SQL unchanged, logging it with the error on failure.
	 */
	public boolean dataUpdate(String sqlQuery,String p_Program) {
		try {
			stTransfer.executeUpdate(sqlQuery);			
			return true;
		}
		catch (SQLException e) {			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = dataUpdate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Deletes by the id field and returns true even when no row had this id.
	 */
	public boolean dataDelete(String p_Program) {
		
		String sqlQuery = "";
		sqlQuery = sqlQuery + "DELETE FROM transfertbl ";
		sqlQuery = sqlQuery + "WHERE id = " + id;
		
		try {
			stTransfer.executeUpdate(sqlQuery);			
			return true;
		}
		catch (SQLException e) {			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = dataDelete)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}
		
	public boolean dataDelete(String sqlQuery,String p_Program) {
		
		try {
			stTransfer.executeUpdate(sqlQuery);			
			return true;
		}
		catch (SQLException e) {			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = dataDelete)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}
		
	/**
	 * Closing the Statement also closes any open cursor, so this instance cannot run further SQL.
	 */
	public void closeDB(String p_Program) {
		try {
			stTransfer.close();
		}
		catch (SQLException e) {
			String strLog = p_Program + "=DbTransfer:"  + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = closeDB)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
