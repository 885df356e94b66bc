/*
 * Keeps rows of noworktimetbl, each holding a helpid, week, weekno and two start/end time pairs,
 * in step with the public fields, which act as a one-row buffer. The one-argument dataInsert,
 * dataUpdate and dataDelete build SQL from those fields, while the two-argument forms run SQL text
 * the caller passes. readSequential opens a cursor on the first row and readNext walks it, both
 * through the stored rsNoWorkTime; every Statement-based call reuses the Statement made in the
 * constructor until closeDB. Errors in the writes and in readSequential are logged with the
 * program code and SQL, each error is shown in a dialog, and failed calls return false or null.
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
// 　　　　　　：noworktimetbl
//
public class DbNoWorkTime {

	// --------------
	// クラス変数定義
	// --------------
	private Statement 	stNoWorkTime 	= null;
	/**
	 * Cursor left by readSequential for readNext to advance; null until the first successful query
	 * and reset to null by the raw-SQL dataInsert.
	 */
	private ResultSet 	rsNoWorkTime 	= null;
	private LogWrite 	logWrite	= new LogWrite();

	// テーブル項目定義(NoWorkTime)
	public int id 		= 0;		// ＩＤ
	public int helpid 	= 0;		// 代行医師ＩＤ
	/**
	 * week and weekno are stored exactly as set; no method here checks their range or whether each
	 * start time precedes its end time.
	 */
	public int week 	= 0;		// 週
	public int weekno 	= 0;		// 週番号
	public int stime1 	= 0;		// 開始時刻1
	public int etime1 	= 0;		// 終了時刻1
	public int stime2 	= 0;		// 開始時刻2
	public int etime2 	= 0;		// 終了時刻2
	public String adddate= null;	// 登録日付
	public String uptdate= null;	// 更新日付
	
	// --------------
	// コンストラクタ
	// --------------
	public DbNoWorkTime(){
		try {
			stNoWorkTime = CnSQLite.connect.createStatement();
			// Every executeQuery and executeUpdate on this Statement stops after 3 seconds.
			stNoWorkTime.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbNoWorkTime)";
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
			// Executing here closes any cursor an earlier readSequential returned, since both come
			// from the same Statement.
			rsNoWorkTime = stNoWorkTime.executeQuery(sqlQuery);
			// The loop body runs at most once, so this only positions on the first row; an empty
			// result or an exception leaves data as null.
			while(rsNoWorkTime.next()) {
				data = rsNoWorkTime;
				break;
			}
		} catch (SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkTime = readSequential)";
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
		// Works only after readSequential, and only while no other call has run SQL on
		// stNoWorkTime, since that would close the cursor.
		ResultSet data = null;
		try {
			// Returns the same cursor moved one row on, or null at the end; unlike readSequential,
			// a failure is not logged.
			while(rsNoWorkTime.next()) {
					data = rsNoWorkTime;
					break;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbNoWorkTime = readNext)";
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
		sqlQuery = sqlQuery + "INSERT INTO noworktimetbl (";
		// id is not in the list, so there are nine placeholders, bound below in this order: helpid
		// 1, week 2, weekno 3, the four times 4 to 7, adddate 8, uptdate 9.
		sqlQuery = sqlQuery + "helpid,week,weekno,";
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
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "? ";
		sqlQuery = sqlQuery + ")";
		// A separate PreparedStatement per call, closed by try-with-resources, keeps the shared
		// Statement and its open cursor untouched.
		try (PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery)) {
			ps.setQueryTimeout(3);
			ps.setInt(1, helpid);
			ps.setInt(2, week);
			ps.setInt(3, weekno);
			ps.setInt(4, stime1);
			ps.setInt(5, etime1);
			ps.setInt(6, stime2);
			ps.setInt(7, etime2);
			ps.setString(8, adddate);
			ps.setString(9, uptdate);
			ps.executeUpdate();
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkTime = dataInsert)";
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
		// After this, readNext has no cursor until readSequential runs again.
		rsNoWorkTime = null;
		try {
			stNoWorkTime.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkTime = dataInsert)";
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
		sqlQuery = sqlQuery + "UPDATE noworktimetbl SET ";
		sqlQuery = sqlQuery + "helpid     = ?,";
		sqlQuery = sqlQuery + "week       = ?,";
		sqlQuery = sqlQuery + "weekno     = ?,";
		sqlQuery = sqlQuery + "stime1     = ?,";
		sqlQuery = sqlQuery + "etime1     = ?,";
		sqlQuery = sqlQuery + "stime2     = ?,";
		sqlQuery = sqlQuery + "etime2     = ?,";
		sqlQuery = sqlQuery + "adddate    = ?,";
		sqlQuery = sqlQuery + "uptdate    = ? ";
		// The nine SET values come first, so the key is parameter 10; e.g. id 7 rewrites only the
		// row whose id is 7.
		sqlQuery = sqlQuery + "WHERE id   = ?";
		try (PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery)) {
			ps.setQueryTimeout(3);
			ps.setInt(1, helpid);
			ps.setInt(2, week);
			ps.setInt(3, weekno);
			ps.setInt(4, stime1);
			ps.setInt(5, etime1);
			ps.setInt(6, stime2);
			ps.setInt(7, etime2);
			ps.setString(8, adddate);
			ps.setString(9, uptdate);
			ps.setInt(10, id);
			// The row count is ignored, so true also comes back when no row has that id.
			ps.executeUpdate();
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkTime = dataUpdate)";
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
			// The caller's text runs unchanged on the shared Statement, which also closes any
			// cursor readSequential left open.
			stNoWorkTime.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkTime = dataUpdate)";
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
		sqlQuery = sqlQuery + "DELETE FROM noworktimetbl ";
		// The key is appended as text, e.g. id 7 gives DELETE FROM noworktimetbl WHERE id = 7;
		// zero deleted rows still counts as success.
		sqlQuery = sqlQuery + "WHERE id = " +   id;
		try {
			stNoWorkTime.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkTime = dataDelete)";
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
			// Same path as the raw-SQL update: caller text on the shared Statement, true unless
			// the driver throws.
			stNoWorkTime.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkTime = dataDelete)";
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
			// Closing the Statement also closes its open cursor; the object's Statement-based
			// methods cannot be used afterward.
			stNoWorkTime.close();
		} catch (SQLException e) {
			String strLog = p_Program + "=" + "DbNoWorkTime:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbNoWorkTime = closeDB)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
