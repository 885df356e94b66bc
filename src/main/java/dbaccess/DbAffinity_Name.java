/*
 * Runs read-only queries through one Statement on the shared connection in CnSQLite.connect, with
 * no methods that change data. Callers walk rows with readSequential for the first row and
 * readNext for each later one, then call closeDB to release the statement. Errors show a dialog
 * and yield null; query and close errors are also logged with the program name.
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
//連携親和性名称データベースアクセスクラス
//==========================================
public class DbAffinity_Name {

	private Statement      stAffinity = null;
	/**
	 * Cursor set by readSequential and advanced by readNext; readNext before any query throws
	 * NullPointerException, since only SQLException is caught.
	 */
	private ResultSet      rsAffinity = null;
	private LogWrite       logWrite   = new LogWrite();
	
	// ===================================
	// コンストラクタ
	// ===================================
	public DbAffinity_Name() {
		// A failure here leaves stAffinity null, so every later call throws NullPointerException
		// instead of reaching its SQLException handler.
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
		// A non-null result is rsAffinity itself, already on row one; null covers both an empty
		// result and a failed query.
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
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")"; 
			logWrite.logWrite(CommonArea.log_path, strLog);
  			String msg = "データベース異常(DbAffinity_Name = readSequential)";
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
        // Returns the same cursor moved one row, or null after the last row.
        ResultSet data = null;
        try {
        	if(rsAffinity.next()){
        		data = rsAffinity;
        	}
        }
        catch(SQLException e) {
  			String msg = "データベース異常(DbAffinity_Name = readNext)";
  			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        }
		return data;
    }

	//=============================================
	// データベースを閉じる
	//=============================================
	public void  closeDB(String p_Program) {
		try {
			// Also closes the open cursor, ending any walk in progress.
			stAffinity.close();
		}
		catch(SQLException e) {
			String strLog = p_Program+"=DbAffinity_Name:"+e.getMessage(); 
			logWrite.logWrite(CommonArea.log_path, strLog);
  			String msg = "データベース異常(DbAffinity_Name = closeDB)";
  			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
		}
	}
}
