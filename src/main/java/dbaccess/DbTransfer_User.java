/*
 * Runs caller-written SELECT queries on the shared SQLite connection and lets the caller walk the
 * result row by row. One Statement, created in the constructor with a three-second timeout, backs
 * every call, and the last ResultSet is kept in a field so readNext can continue it. The expected
 * order is readSequential, then readNext until it returns null, then closeDB.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbTransfer_User  {

	private Statement stTransfer = null;
    private ResultSet rsTransfer = null;
    
    private LogWrite logWrite = new LogWrite();

    //
    //****** コンストラクタ
    //
	public DbTransfer_User() {
		
        try {
        	        	
            // If this throws, the statement stays null and the later methods use it without a
            // check, so construction must succeed before any call.
            stTransfer = CnSQLite.connect.createStatement();
            // 問合せのタイムアウト値を設定
            stTransfer.setQueryTimeout(3);	// 3秒

        } catch (SQLException e) {
        	
        	String msg = "データベース異常(DbTransfer_User)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

            e.printStackTrace();
        } 

	}

	//
	//********** readSequential （データを取得）**************************************
	//
    public  ResultSet readSequential(String sqlQuery,String p_Program){

        ResultSet data = null;
        
        try {
        	
			rsTransfer = stTransfer.executeQuery(sqlQuery);		//サーチ
			
	        // On success the returned ResultSet is already on its first row, so read that row
	        // before calling readNext; null covers both no rows and an error.
	        if (rsTransfer.next()) {
	        	data = rsTransfer;
	        	//データあり
	        }
			
		} catch (SQLException e) {

		    String strLog = p_Program + 
					"=" +  e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
	
	    	String msg = "データベース異常(DbTransfer_User = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
	
	        e.printStackTrace();
		}

        return data;
        
    }
    
	//
	//********** readNext （読み込み）**************************************
	//
    public  ResultSet readNext(String p_Program){
        ResultSet data = null;
        
        try {
        	
	        // Needs a prior readSequential, and running another query on this statement closes
	        // this cursor.
	        if (rsTransfer.next()) {
	        	data = rsTransfer;
	        	//データあり
	        }
			
		} catch (SQLException e) {

	    	String msg = "データベース異常(DbTransfer_User = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
	
	        e.printStackTrace();
		}

        return data;
        
    }
    
	//
	//********** closeDB（DBcloseメソッド）**************************************
	//
    public  void closeDB(String p_Program){
    	
    	
    	try {

    		// Closes the statement and with it any open ResultSet; the shared connection stays
    		// open.
    		stTransfer.close();
    		
		} catch (SQLException e) {

		    String strLog = p_Program + 
					"=DbTransfer_User:" +  e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbTransfer_User = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}
    	

    }

    
}
