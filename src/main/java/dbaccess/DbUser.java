/*
 * Maps one row of usertbl to public fields and writes it back with SQL built by string
 * concatenation; it also runs caller-written queries and updates. The constructor creates one
 * Statement with a three-second timeout that every method shares, so a read cursor from
 * readSequential is closed by any later insert, update or delete on the same object. The
 * no-argument dataInsert, dataUpdate and dataDelete take their values from the fields, quoting
 * text through escape and writing numbers bare, while the overloads taking a string run it
 * unchanged. Failures are reported in an error dialog, and readSequential, the data methods and
 * closeDB also append the program name and error, plus the SQL where there is one, to
 * CommonArea.log_path.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbUser {

	private Statement stUser = null;
    private ResultSet rsUser = null;
    
    private LogWrite logWrite = new LogWrite();
    
    /**
     * Each field holds one column of a user row, and the field-based write methods read them.
     * Nothing in this class fills them from a query result, so callers copy values in before
     * writing.
     */
    public int id;						//利用者ID
    public String name1;				//利用者名１
    public String name2;				//利用者名２
    public String kana1;				//フリガナ１
    public String kana2;				//フリガナ２
    /**
     * usestart and useend are ints written without quotes, unlike adddate and uptdate, which are
     * quoted as text.
     */
    public int usestart;			//利用開始日
    public int useend;				//利用終了日
    public String sex;				//性別
    public String zip;				//郵便番号
    public String addr1;				//住所１
    public String addr2;				//住所２
    public String tel;				//電話番号
    public String fax;				//ＦＡＸ
    public String mail;				//メールアドレス
    public String memo;				//備考
    public int carelevel;			//介護度
    public int kindid1;			//サービス種類１
    public int kindid2;			//サービス種類２
    public int kindid3;			//サービス種類３
    public int kindid4;			//サービス種類４
    public int kindid5;			//サービス種類５
    /**
     * Each kindid1N field is paired with the time1N field after it, and both SQL builders keep
     * that pairing column by column.
     */
    public int kindid11;			//自費サービス種類１
    public int time11;				//自費時間
    public int kindid12;			//自費サービス種類２
    public int time12;				//自費時間
    public int kindid13;			//自費サービス種類３
    public int time13;				//自費時間
    public int kindid14;			//自費サービス種類４
    public int time14;				//自費時間
    public int kindid15;			//自費サービス種類５
    public int time15;				//自費時間
    public String adddate;			//登録日
    public String uptdate;			//修正日
    
    

    //
    //****** コンストラクタ
    //
	public DbUser() {
		
        try {
        	        	
            // If creating the statement fails, the field stays null and every method below uses it
            // without a check, so an instance is only usable after this succeeds.
            stUser = CnSQLite.connect.createStatement();
            // 問合せのタイムアウト値を設定
            stUser.setQueryTimeout(3);	// 3秒

        } catch (SQLException e) {
        	
        	String msg = "データベース異常(DbUser)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

            e.printStackTrace();
        } 

	}

	//
	//********** escape （SQL文字列リテラル用に単一引用符を二重化）**************************
	//
    private static String escape(String value){
    	// String.valueOf turns a null field into the four letters null, stored as text rather than
    	// SQL NULL. Each single quote is doubled so it cannot end the literal: it's becomes it''s,
    	// written as 'it''s'.
    	return String.valueOf(value).replace("'", "''");
    }

	//
	//********** readSequential （データを取得）**************************************
	//
    public  ResultSet readSequential(String sqlQuery,String p_Program){

        
        ResultSet data = null;
        
        try {
        	
			// Any earlier ResultSet from this statement is closed here, and the new one is kept in
			// rsUser for readNext.
			rsUser = stUser.executeQuery(sqlQuery);		//サーチ
			
	        // When a row exists, the returned object is rsUser itself, already on row one. Null
	        // means either no rows or a failed query, and only the dialog and the log tell the two
	        // apart.
	        if (rsUser.next()) {
	        	data = rsUser;
	        	//データあり
	        }
			
		} catch (SQLException e) {

		    String strLog = p_Program + 
					"=" +  e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
	
	    	String msg = "データベース異常(DbUser = readSequential)";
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
        	
	        // Continues the cursor from readSequential and returns null after the last row. rsUser
	        // is null before that first call and after the string dataInsert, and any write on
	        // stUser in between closes the cursor.
	        if (rsUser.next()) {
	        	data = rsUser;
	        	//データあり
	        }
			
		} catch (SQLException e) {

	    	String msg = "データベース異常(DbUser = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
	
	        e.printStackTrace();
		}

        return data;
        
    }    
    
	//
	//********** dataInsert （データを挿入メソッド）**************************************
	//
    public  boolean dataInsert(String p_Program){

    	String sqlQuery = "";
    	
    	//利用者情報登録
    	sqlQuery = sqlQuery + "INSERT INTO usertbl (";
    	// The id column and its value are added under the same condition. With id 0 or below the
    	// column is omitted, so the table's default for id applies; with id 12 the statement
    	// starts "INSERT INTO usertbl (id,name1," and its values start "12,'".
    	if (id > 0) sqlQuery = sqlQuery + "id,";		//ＣＳＶ取込はＩＤを引継ぐ
    	sqlQuery = sqlQuery + "name1,name2,kana1,kana2,";
    	sqlQuery = sqlQuery + "usestart,useend,sex,";
    	sqlQuery = sqlQuery + "zip,addr1,addr2,tel,fax,mail,memo,carelevel,";
    	sqlQuery = sqlQuery + "kindid1,kindid2,kindid3,kindid4,kindid5,";
    	sqlQuery = sqlQuery + "kindid11,time11,";
    	sqlQuery = sqlQuery + "kindid12,time12,";
    	sqlQuery = sqlQuery + "kindid13,time13,";
    	sqlQuery = sqlQuery + "kindid14,time14,";
    	sqlQuery = sqlQuery + "kindid15,time15,";
    	sqlQuery = sqlQuery + "adddate,uptdate";
		// The column list above and the value list below must keep the same order and count, so
		// adding a field means adding it in both places.
		sqlQuery = sqlQuery + ") VALUES (";
    	if (id > 0) sqlQuery = sqlQuery + id + ",";		//ＩＤ
    	sqlQuery = sqlQuery + "'" + escape(name1) + "',";	//利用者名１
    	sqlQuery = sqlQuery + "'" + escape(name2) + "',";	//利用者名２
    	sqlQuery = sqlQuery + "'" + escape(kana1) + "',";	//フリガナ１
    	sqlQuery = sqlQuery + "'" + escape(kana2) + "',";	//フリガナ２
    	// Numeric fields are concatenated bare and need no escaping; text fields go through escape
    	// inside single quotes.
    	sqlQuery = sqlQuery + usestart + ",";	//利用開始日
    	sqlQuery = sqlQuery + useend + ",";		//利用終了日
    	sqlQuery = sqlQuery + "'" + escape(sex) + "',";		//性別
    	sqlQuery = sqlQuery + "'" + escape(zip) + "',";	//郵便番号
    	sqlQuery = sqlQuery + "'" + escape(addr1) + "',";	//住所１
    	sqlQuery = sqlQuery + "'" + escape(addr2) + "',";	//住所２
    	sqlQuery = sqlQuery + "'" + escape(tel) + "',";	//電話番号
    	sqlQuery = sqlQuery + "'" + escape(fax) + "',";		//ＦＡＸ
    	sqlQuery = sqlQuery + "'" + escape(mail) + "',";	//メールアドレス
    	sqlQuery = sqlQuery + "'" + escape(memo) + "',";	//備考
    	sqlQuery = sqlQuery + carelevel + ",";	//介護度
    	sqlQuery = sqlQuery + kindid1 + ",";	//サービス種類１
    	sqlQuery = sqlQuery + kindid2 + ",";	//サービス種類２
    	sqlQuery = sqlQuery + kindid3 + ",";	//サービス種類３
    	sqlQuery = sqlQuery + kindid4 + ",";	//サービス種類４
    	sqlQuery = sqlQuery + kindid5 + ",";	//サービス種類５
    	sqlQuery = sqlQuery + kindid11 + ",";	//自費サービス種類１
    	sqlQuery = sqlQuery + time11 + ",";		//自費時間
    	sqlQuery = sqlQuery + kindid12 + ",";	//自費サービス種類２
    	sqlQuery = sqlQuery + time12 + ",";		//自費時間
    	sqlQuery = sqlQuery + kindid13 + ",";	//自費サービス種類３
    	sqlQuery = sqlQuery + time13 + ",";		//自費時間
    	sqlQuery = sqlQuery + kindid14 + ",";	//自費サービス種類４
    	sqlQuery = sqlQuery + time14 + ",";		//自費時間
    	sqlQuery = sqlQuery + kindid15 + ",";	//自費サービス種類５
    	sqlQuery = sqlQuery + time15 + ",";		//自費時間
    	sqlQuery = sqlQuery + "'" + escape(adddate) + "',";	//登録日
    	sqlQuery = sqlQuery + "'" + escape(uptdate) + "' ";	//修正日
    	sqlQuery = sqlQuery + ")";

    	try {
    		
    		// executeUpdate closes any cursor left by readSequential on this statement. Its row
    		// count is ignored, so true means only that no SQLException was raised.
    		stUser.executeUpdate(sqlQuery);
    		return true;
    		
		} catch (SQLException e) {

		    String strLog = p_Program + 
					"=" +  e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbUser = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
			return false;
		}
    	
    }

	//
	//********** dataInsert （データを挿入メソッド）**************************************
	//
    public  boolean dataInsert(String sqlQuery,String p_Program){

    	// Dropping the stored cursor means readNext must not follow until readSequential runs
    	// again.
    	rsUser = null;
    	
    	try {
    		
    		// The SQL runs exactly as given, with no escaping, so the caller must quote text
    		// values itself.
    		stUser.executeUpdate(sqlQuery);
    		return true;
    		
		} catch (SQLException e) {

		    String strLog = p_Program + 
					"=" +  e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbUser = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
			return false;
		}
    	
    }

	//
	//********** dataUpdate （データを修正メソッド）**************************************
	//
    public  boolean dataUpdate(String p_Program){

    	String sqlQuery = "";
    	
    	//利用者情報更新
    	sqlQuery = sqlQuery + "UPDATE usertbl SET ";
    	// Every column, adddate included, is overwritten from the fields, so a field the caller
    	// never set replaces the stored value with 0 or the text null.
    	sqlQuery = sqlQuery + "name1      = '" + escape(name1) + "',";	//利用者名１
    	sqlQuery = sqlQuery + "name2      = '" + escape(name2) + "',";	//利用者名２
    	sqlQuery = sqlQuery + "kana1      = '" + escape(kana1) + "',";	//フリガナ１
    	sqlQuery = sqlQuery + "kana2      = '" + escape(kana2) + "',";	//フリガナ２
    	sqlQuery = sqlQuery + "usestart   = " + usestart + ",";	//利用開始日
    	sqlQuery = sqlQuery + "useend     = " + useend + ",";	//利用終了日
    	sqlQuery = sqlQuery + "sex        = '" + escape(sex) + "',";	//性別
    	sqlQuery = sqlQuery + "zip        = '" + escape(zip) + "',";	//郵便番号
    	sqlQuery = sqlQuery + "addr1      = '" + escape(addr1) + "',";	//住所１
    	sqlQuery = sqlQuery + "addr2      = '" + escape(addr2) + "',";	//住所２
    	sqlQuery = sqlQuery + "tel        = '" + escape(tel) + "',";	//電話番号
    	sqlQuery = sqlQuery + "fax        = '" + escape(fax) + "',";	//ＦＡＸ
    	sqlQuery = sqlQuery + "mail       = '" + escape(mail) + "',";	//メールアドレス
    	sqlQuery = sqlQuery + "memo       = '" + escape(memo) + "',";	//備考
    	sqlQuery = sqlQuery + "carelevel  = " + carelevel + ",";	//介護度
    	sqlQuery = sqlQuery + "kindid1    = " + kindid1 + ",";	//サービス種類１
    	sqlQuery = sqlQuery + "kindid2    = " + kindid2 + ",";	//サービス種類２
    	sqlQuery = sqlQuery + "kindid3    = " + kindid3 + ",";	//サービス種類３
    	sqlQuery = sqlQuery + "kindid4    = " + kindid4 + ",";	//サービス種類４
    	sqlQuery = sqlQuery + "kindid5    = " + kindid5 + ",";	//サービス種類５
    	sqlQuery = sqlQuery + "kindid11   = " + kindid11 + ",";	//自費サービス種類１
    	sqlQuery = sqlQuery + "time11     = " + time11 + ",";	//自費時間
    	sqlQuery = sqlQuery + "kindid12   = " + kindid12 + ",";	//自費サービス種類２
    	sqlQuery = sqlQuery + "time12     = " + time12 + ",";	//自費時間
    	sqlQuery = sqlQuery + "kindid13   = " + kindid13 + ",";	//自費サービス種類３
    	sqlQuery = sqlQuery + "time13     = " + time13 + ",";	//自費時間
    	sqlQuery = sqlQuery + "kindid14   = " + kindid14 + ",";	//自費サービス種類４
    	sqlQuery = sqlQuery + "time14     = " + time14 + ",";	//自費時間
    	sqlQuery = sqlQuery + "kindid15   = " + kindid15 + ",";	//自費サービス種類５
    	sqlQuery = sqlQuery + "time15     = " + time15 + ",";	//自費時間
    	sqlQuery = sqlQuery + "adddate    = '" + escape(adddate) + "',";	//登録日
    	sqlQuery = sqlQuery + "uptdate    = '" + escape(uptdate) + "' ";	//修正日
    	// The row count is not checked, so an id matching no row still returns true; with id left
    	// at 0, only a row whose id is 0 is touched.
    	sqlQuery = sqlQuery + "WHERE id   = " + id;

    	try {

			stUser.executeUpdate(sqlQuery);
			return true;
			
		} catch (SQLException e) {

		    String strLog = p_Program + 
					"=" +  e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbUser = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
			return false;
		}
    	
    }
    
	//
	//********** dataUpdate （データを修正メソッド）**************************************
	//
    public  boolean dataUpdate(String sqlQuery,String p_Program){

    	
    	try {

			// Runs the caller's SQL unchanged on the shared statement, which closes any open read
			// cursor.
			stUser.executeUpdate(sqlQuery);
			return true;
			
		} catch (SQLException e) {

		    String strLog = p_Program + 
					"=" +  e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbUser = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
			return false;
		}
    	
    }    
    
	//
	//********** dataDelete （データを削除メソッド）**************************************
	//
    public  boolean dataDelete(String p_Program){

    	String sqlQuery = "";
    	//SQL文
    	sqlQuery = sqlQuery + "DELETE FROM usertbl ";
		// Deletes by the id field alone; as with dataUpdate, deleting zero rows still returns
		// true.
		sqlQuery = sqlQuery + "WHERE id = " + id;

		try {
			stUser.executeUpdate(sqlQuery);
			return true;
			
		} catch (SQLException e) {

		    String strLog = p_Program + 
					"=" +  e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbUser = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}

    }

	//
	//********** dataDelete （データを削除メソッド）**************************************
	//
    public  boolean dataDelete(String sqlQuery,String p_Program){

		try {
			// Same handling as the field-based delete, except that the caller supplies the whole
			// statement.
			stUser.executeUpdate(sqlQuery);
			return true;
			
		} catch (SQLException e) {

		    String strLog = p_Program + 
					"=" +  e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbUser = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}

    }
    
    
	//
	//********** closeDB（DBcloseメソッド）**************************************
	//
    public  void closeDB(String p_Program){
    	
    	
    	try {

    		// Closing the statement also closes rsUser, but not the shared connection; this object
    		// cannot run further SQL afterwards.
    		stUser.close();
    		
		} catch (SQLException e) {

		    String strLog = p_Program + 
					"=DbUser:" +  e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbUser = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}
    	

    }

    
}
