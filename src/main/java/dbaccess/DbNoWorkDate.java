/*
 * Reads and writes rows of noworkdatetbl through the shared SQLite connection, using the public
 * fields as a one-row buffer. Callers fill id, helpid, date, the two start/end time pairs and the
 * two date strings, then call the one-argument dataInsert, dataUpdate or dataDelete, which build
 * their SQL from those fields; the two-argument overloads run SQL text the caller supplies.
 * readSequential and readNext share one cursor kept in a field, and every Statement-based call
 * reuses the Statement built in the constructor until closeDB. Each write returns true on success
 * and false after logging the error and showing a dialog.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

//
// 　DBアクセス実装クラス
// 　　テーブル：休みＤテーブル
// 　　　　　　：noworkdatetbl
//
public class DbNoWorkDate {

// --------------
// クラス変数定義
// --------------
	private Statement 	stNoWorkDate 	= null;
	/**
	 * Cursor shared by readSequential and readNext; it stays null until readSequential succeeds,
	 * and the raw-SQL dataInsert sets it back to null.
	 */
	private ResultSet 	rsNoWorkDate 	= null;
	private LogWrite 	logWrite	= new LogWrite();

	// テーブル項目定義(NoWorkDate)
	public int id 		= 0;		// ＩＤ
	public int helpid 	= 0;		// 代行医師ＩＤ
	public int date 	= 0;		// 日付
	public int stime1 	= 0;		// 開始時刻1
	public int etime1 	= 0;		// 終了時刻1
	public int stime2 	= 0;		// 開始時刻2
	public int etime2 	= 0;		// 終了時刻2
	public String adddate= null;	// 登録日付
	public String uptdate= null;	// 更新日付
	
// --------------
// コンストラクタ
// --------------
	public DbNoWorkDate(){
		try {
			stNoWorkDate = CnSQLite.connect.createStatement();
			// The 3-second limit covers every query and raw-SQL write run on this Statement.
			stNoWorkDate.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbNoWorkDate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return;
		}
	}
	
// -----------------------
// 順次読み込みFunction
// sqlQuery    : SQL文
// p_Program   : プログラムコード
// return      : 先頭行に位置付けたResultSet（該当なしはnull）
// -----------------------
	public ResultSet readSequential(String sqlQuery ,String p_Program) {
		ResultSet data = null;
		try {
			// The loop runs at most once and only moves to the first row, so the result is this
			// same cursor on row one, or null when the query yields nothing or throws.
			rsNoWorkDate = stNoWorkDate.executeQuery(sqlQuery);
			while(rsNoWorkDate.next()) {
				data = rsNoWorkDate;
				break;
			}
		} catch (SQLException e ) {
			// Log line is the program code, '=', the driver message, then the failing SQL in
			// parentheses.
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkDate = readSequential)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return  data;
	}
	
	// -----------------
	// NEXT関数
	// p_Program  : プログラムコード
	// -----------------
	public ResultSet readNext(String p_Program) {
		// Any raw-SQL write or dataDelete run on stNoWorkDate between calls closes this cursor,
		// because a Statement keeps only one open result.
		ResultSet data = null;
		try {
			// Returns the cursor moved to its next row, or null once the rows run out; failures
			// here only show a dialog and are not logged.
			while(rsNoWorkDate.next()) {
					data = rsNoWorkDate;
					break;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbNoWorkDate = readNext)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return  data;
	}

	// ----------------------------------
	// INSERT Function
	// p_Program : プログラムコード
	// ----------------------------------
	public boolean dataInsert(String p_Program){
		String sqlQuery = "";
		// The column list omits id, so the eight placeholders map in order to the bindings below,
		// helpid as 1 through uptdate as 8.
		sqlQuery = sqlQuery + "INSERT INTO noworkdatetbl (";
		sqlQuery = sqlQuery + "helpid,date,";
		sqlQuery = sqlQuery + "stime1,etime1,stime2,etime2,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "? ";
		sqlQuery = sqlQuery + ")";
		// The PreparedStatement is opened per call and closed by try-with-resources, so it leaves
		// the shared Statement and its cursor alone.
		try (PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery)) {
			ps.setQueryTimeout(3);
			ps.setInt(1, helpid);
			ps.setInt(2, date);
			ps.setInt(3, stime1);
			ps.setInt(4, etime1);
			ps.setInt(5, stime2);
			ps.setInt(6, etime2);
			ps.setString(7, adddate);
			ps.setString(8, uptdate);
			ps.executeUpdate();
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkDate = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return  false;
	}
	// ----------------------------------
	// INSERT Function
	// p_Program : プログラムコード
	// ----------------------------------
	public boolean dataInsert(String sqlQuery ,String p_Program){
		// Because the stored cursor is cleared, readNext needs a fresh readSequential after this
		// call.
		rsNoWorkDate = null;
		try {
			stNoWorkDate.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkDate = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return  false;
	}

	// ----------------------------------
	// UPDATE Function
	// p_Program : プログラムコード
	// ----------------------------------
	public boolean dataUpdate(String p_Program){
		String sqlQuery = "";
		sqlQuery = sqlQuery + "UPDATE noworkdatetbl SET ";
		sqlQuery = sqlQuery + "helpid     = ?,";
		sqlQuery = sqlQuery + "date       = ?,";
		sqlQuery = sqlQuery + "stime1     = ?,";
		sqlQuery = sqlQuery + "etime1     = ?,";
		sqlQuery = sqlQuery + "stime2     = ?,";
		sqlQuery = sqlQuery + "etime2     = ?,";
		sqlQuery = sqlQuery + "adddate    = ?,";
		sqlQuery = sqlQuery + "uptdate    = ? ";
		// Rewrites every column, adddate included, of the row whose id equals the id field, which
		// is bound as parameter 9.
		sqlQuery = sqlQuery + "WHERE id   = ?";
		try (PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery)) {
			ps.setQueryTimeout(3);
			ps.setInt(1, helpid);
			ps.setInt(2, date);
			ps.setInt(3, stime1);
			ps.setInt(4, etime1);
			ps.setInt(5, stime2);
			ps.setInt(6, etime2);
			ps.setString(7, adddate);
			ps.setString(8, uptdate);
			ps.setInt(9, id);
			// The affected-row count is not checked, so an id that matches no row still returns
			// true.
			ps.executeUpdate();
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkDate = dataUpdate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return  false;
	}
	// ----------------------------------
	// UPDATE Function
	// p_Program : プログラムコード
	// ----------------------------------
	public boolean dataUpdate(String sqlQuery ,String p_Program){
		try {
			// Runs the caller's SQL text as given on the shared Statement; nothing in it is bound.
			stNoWorkDate.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkDate = dataUpdate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return  false;
	}
	
	// ----------------------------------
	// DELETE Function
	// p_Program : プログラムコード
	// ----------------------------------
	public boolean dataDelete(String p_Program){
		String sqlQuery = "";
		sqlQuery = sqlQuery + "DELETE FROM noworkdatetbl ";
		// The id value becomes part of the SQL text, e.g. id 12 gives DELETE FROM noworkdatetbl
		// WHERE id = 12; a missing row still returns true.
		sqlQuery = sqlQuery + "WHERE id = " +   id;
		try {
			stNoWorkDate.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkDate = dataDelete)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return  false;
	}
	// ----------------------------------
	// DELETE Function
	// p_Program : プログラムコード
	// ----------------------------------
	public boolean dataDelete(String sqlQuery ,String p_Program){
		try {
			stNoWorkDate.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkDate = dataDelete)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return  false;
	}
	
	// ------------------------
	// DB切断 Function
	// p_Program :プログラムコード
	// ------------------------
	public void closeDB(String p_Program) {
		try {
			// Closing the Statement also closes any cursor left by readSequential, and later calls
			// on this object that use stNoWorkDate then fail.
			stNoWorkDate.close();
		} catch (SQLException e) {
			String strLog = p_Program + "=" + "DbNoWorkDate:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkDate = closeDB)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
