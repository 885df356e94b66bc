/*
 * Executes caller-supplied read queries on the shared SQLite connection through one Statement with
 * a three-second timeout, and hands the result back one row at a time. readSequential stores the
 * ResultSet and returns it on its first row, readNext advances it, and closeDB releases the
 * statement; callers must follow that order.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbUser_Cntl  {

	private Statement stUser = null;
    private ResultSet rsUser = null;
    
    private LogWrite logWrite = new LogWrite();

    //
    //****** コンストラクタ
    //
	public DbUser_Cntl() {
		
        try {
        	        	
            // A failure leaves stUser null, and the read methods and closeDB call it without
            // checking.
            stUser = CnSQLite.connect.createStatement();
            // 問合せのタイムアウト値を設定
            stUser.setQueryTimeout(3);	// 3秒

        } catch (SQLException e) {
        	
        	String msg = "データベース異常(DbUser_Cntl)";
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
        	
			// Re-executing on this statement closes the previous cursor, so one instance cannot
			// walk two result sets at once.
			rsUser = stUser.executeQuery(sqlQuery);		//サーチ
			
	        // Null is returned both for an empty result and after an error; a non-null result is
	        // already positioned on row one.
	        if (rsUser.next()) {
	        	data = rsUser;
	        	//データあり
	        }
			
		} catch (SQLException e) {

		    String strLog = p_Program + 
					"=" +  e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
	
	    	String msg = "データベース異常(DbUser_Cntl = readSequential)";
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
        	
	        // Returns null once the rows run out; failures here are not written to the log file.
	        if (rsUser.next()) {
	        	data = rsUser;
	        	//データあり
	        }
			
		} catch (SQLException e) {

	    	String msg = "データベース異常(DbUser_Cntl = readNext)";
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

    		// Closes the statement and its cursor, but not the connection.
    		stUser.close();
    		
		} catch (SQLException e) {

		    String strLog = p_Program + 
					"=DbUser_Cntl:" +  e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbUser_Cntl = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}
    	

    }

    
}
