/*
 * Runs SELECT text supplied by the caller against the shared SQLite connection and hands back a
 * cursor one row at a time. The constructor creates one Statement that every call reuses.
 * readSequential runs the query and leaves the cursor on the first row, readNext moves that same
 * cursor forward, and closeDB releases the Statement. Each failure is shown in an error dialog,
 * and failures in readSequential and closeDB are also written to the log file.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

//
// 　DBアクセス実装クラス
//
public class DbMessage_Kind {

// --------------
// クラス変数定義
// --------------
	private Statement stMessage  = null;
	/**
	 * Cursor from the latest readSequential; readNext advances it, so readSequential must have run
	 * first.
	 */
	private ResultSet rsMessage  = null;
	private LogWrite  logWrite   = new LogWrite();
	
// --------------
// コンストラクタ
// --------------
	public DbMessage_Kind(){
		try {
			stMessage = CnSQLite.connect.createStatement();
			// Queries on this Statement are limited to 3 seconds.
			stMessage.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbMessage_Serv)";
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
			// Running a new query on the same Statement closes any cursor an earlier call
			// returned, so the caller must finish reading the old rows first.
			rsMessage = stMessage.executeQuery(sqlQuery);
			while(rsMessage.next()) {
				data = rsMessage;
				break;
			}
		} catch (SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbMessage_Serv = readSequential)";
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
		ResultSet data = null;
		try {
			while(rsMessage.next()) {
					data = rsMessage;
					break;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbMessage_Serv = readNext)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return  data;
	}

	
	// ------------------------
	// DB切断 Function
	// p_Program :プログラムコード
	// ------------------------
	public void closeDB(String p_Program) {
		try {
			stMessage.close();
		} catch (SQLException e) {
			String strLog = p_Program + "=DbMessage_Serv:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbMessage_Serv = closeDB)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
}
