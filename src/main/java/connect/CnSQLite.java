/*
 * Opens the application's SQLite connection and keeps it in a static field that the dbaccess
 * classes build their statements on. It also offers wrappers for auto-commit, commit, rollback and
 * close on that connection. A CnSQLite must be constructed before any of those classes is used,
 * and closeCN ends the connection for all of them at once. Failures show an error dialog instead
 * of throwing.
 */
package connect;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

//   JDBC接続クラス（データベースへの接続）
public class CnSQLite {
	/**
	 * Static and shared by every access object. Each new CnSQLite replaces it, and it stays null
	 * if the first connect attempt fails.
	 */
	public static Connection connect = null;
	
	/**
	 * Built when the object is created, so it reads CommonArea.dtbs_path at that moment; the
	 * database file is schedule.sqlite inside that directory.
	 */
	public final String url =
		        "jdbc:sqlite:"+CommonArea.dtbs_path+"/"+"schedule.sqlite";
	public final String user = "";		//NONE
	public final String pass = "";		//NONE
	
	private LogWrite logWrite = new LogWrite();
	//
	//========================================
	// コンストラクタ
	//========================================
	public CnSQLite(){

		try{
			// Loads the SQLite JDBC driver class so that DriverManager can find a driver for the
			// jdbc:sqlite URL.
			Class.forName("org.sqlite.JDBC");
			connect = DriverManager.getConnection(url, user, pass);	//接続！！

		}catch(SQLException e){
			String msg = "";
			
			msg = "データベースの設定がおかしい。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}catch(ClassNotFoundException e){
			String msg = "";
			msg += "データベースドライバが存在しません。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	//
	//========================================
	//	オートコミットの設定（true=１件ずつコミット）
	//========================================
	public void dataAutoCommit(boolean sw_comt) {
		try{
			// With false, changes made through any statement on the shared connection stay pending
			// until dataCommit or dataRollback is called.
			connect.setAutoCommit(sw_comt);
		}catch(SQLException e){
			String strLog = e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			
			msg = "データベース異常(dataAutoCommit)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	//
	//========================================
	//	データベースコミット
	//========================================
	public void dataCommit() {
		try{
			connect.commit();
		}catch(SQLException e){
			String strLog = e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			
			msg = "データベース異常(dataCommit)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	//
	//========================================
	//	データベースロールバック
	//========================================
	public void dataRollback() {
		try{
			connect.rollback();
		}catch(SQLException e){
			String strLog = e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "";
			
			msg = "データベース異常(dataRollback)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	//
	//========================================
	//	データベースCLOSE
	//========================================
	public void closeCN() {
		try{
			// Statements made from this connection by the access classes cannot be used after
			// this, and a failure here is only shown, not logged.
			connect.close();
		}catch(SQLException e){
			String msg = "";
			
			msg = "データベース異常(closeCN)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}
	}
}
