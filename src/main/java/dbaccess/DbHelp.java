/*
 * Reads and writes rows of the helptbl table through one Statement created on the shared
 * connection held by CnSQLite. The public fields hold one row: the one-argument dataInsert,
 * dataUpdate and dataDelete build their SQL from those fields, while the overloads that take a
 * query string run caller-supplied SQL as is. readSequential runs a query and leaves its cursor in
 * rsHelp on the first row, and readNext advances that same cursor, so it has to follow a
 * readSequential on the same instance. Each failure prints its stack trace, shows an error dialog
 * and ends in a null or false return; every method except the constructor and readNext also writes
 * a log line to CommonArea.log_path.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbHelp {
	/**
	 * Every method of the instance reuses this one Statement; under JDBC, running another query or
	 * update on it closes the ResultSet of the previous query, so a write in the middle of a
	 * readSequential/readNext loop ends that loop's result.
	 */
	private Statement		stHelp	= null;
	/**
	 * Cursor left by the last readSequential and advanced by readNext; a row is read by calling
	 * getters on the object those methods return, which is this same cursor.
	 */
	private ResultSet		rsHelp	= null;
	private LogWrite		logWrite= new LogWrite();
	
	//	エリアワーカー＆レイアウト
	public int		id			= 0;
	/**
	 * Every String field is written as a quoted SQL literal after escape; a null field becomes the
	 * text null between the quotes, because StringBuilder appends a null String as those four
	 * letters.
	 */
	public String	name1		= null;
	public String	name2		= null;
	public String	kana1		= null;
	public String	kana2		= null;
	/**
	 * The int fields are written as bare numbers without quotes, so they need no escaping.
	 */
	public int		usestart	= 0;
	public int		useend		= 0;
	public String	sex			= null;
	public String	zip			= null;
	public String	addr1		= null;
	public String	addr2		= null;
	public String	tel			= null;
	public String	fax			= null;
	public String	mail		= null;
	public String	memo		= null;
	public int		ngcareflg	= 0;
	public int		ngkindid1	= 0;
	public int		ngkindid2	= 0;
	public int		ngkindid3	= 0;
	public int		ngkindid4	= 0;
	public int		ngkindid5	= 0;
	public int		ngsuptflg	= 0;
	public int		ngkindid11	= 0;
	public int		ngkindid12	= 0;
	public int		ngkindid13	= 0;
	public int		ngkindid14	= 0;
	public int		ngkindid15	= 0;
	/**
	 * The two date fields are stored exactly as the caller formatted them; no date conversion
	 * happens here.
	 */
	public String	adddate		= null;
	public String	uptdate		= null;
	
	//	コンストラクタ
	public DbHelp() {
		// A failure here only shows the dialog and prints the trace, so the caller gets an object
		// without a working statement and no exception.
		try {
			stHelp = CnSQLite.connect.createStatement();
			// JDBC gives this timeout in seconds, so each statement on this object may run for up
			// to 3 seconds.
			stHelp.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbHelp)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	//	SQL文字列リテラル用に単一引用符をエスケープ
	private static String escape(String value) {
		// Doubling each single quote keeps the value inside one SQL string literal: O'Hara becomes
		// O''Hara. A null value passes through as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	//	SQL	シーケンシャル
	public ResultSet readSequential(String sqlQuery, String p_Program) {
		// The returned ResultSet is already on the first row, so the caller reads that row's
		// columns before calling readNext. A null return means the query found no rows or failed.
		ResultSet data = null;
		
		try {
			rsHelp = stHelp.executeQuery(sqlQuery);
			if (rsHelp.next()) {
				data = rsHelp;
			}
		} catch (SQLException e) {
			// The log line has the form program=driver message(failed SQL), so the failing
			// statement can be found from the log alone.
			String strLog = new StringBuilder(String.valueOf(p_Program)).append("=").append(e.getMessage()).append("(").append(sqlQuery).append(")").toString();
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbHelp = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		
		return data;
	}

	//	SQL	シーケンシャル
	public ResultSet readNext(String p_Program) {
		// Moves rsHelp to the next row and returns it, or returns null once the rows run out; a
		// typical loop is rs = readSequential(sql, p); while (rs != null) { read columns; rs =
		// readNext(p); }.
		ResultSet data = null;
		
		try {
			if (rsHelp.next()) {
				data = rsHelp;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbHelp = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		
		return data;
	}

	//	SQL	データ追加	エリアワーカー＆レイアウト
	public boolean dataInsert(String p_Program) {
		// Builds one INSERT from the current field values and runs it; the caller sets the fields
		// first, and their values are not changed here.
		String	sqlQuery = "";
		
		sqlQuery = new StringBuilder(sqlQuery).append("INSERT INTO helptbl (").toString();
		// When id is positive it goes into both the column list and the value list (see the
		// matching check below), so the two lists stay the same length: 29 entries with id, 28
		// without, and without it the database chooses the key.
		if (id > 0) sqlQuery = new StringBuilder(sqlQuery).append("id,").toString();		// ＣＳＶ取込はＩＤを引継ぐ
		sqlQuery = new StringBuilder(sqlQuery).append("name1,name2,kana1,kana2,").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("usestart,useend,sex,").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("zip,addr1,addr2,tel,fax,mail,memo,").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("ngcareflg,ngkindid1,ngkindid2,ngkindid3,ngkindid4,ngkindid5,").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("ngsuptflg,ngkindid11,ngkindid12,ngkindid13,ngkindid14,ngkindid15,").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("adddate,uptdate").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(") VALUES (").toString();
		// This check must match the one on the column list; changing only one of them breaks the
		// pairing of columns and values.
		if (id > 0) sqlQuery = new StringBuilder(sqlQuery).append(id).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("'").append(escape(name1)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("'").append(escape(name2)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("'").append(escape(kana1)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("'").append(escape(kana2)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(usestart).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(useend).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("'").append(escape(sex)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("'").append(escape(zip)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("'").append(escape(addr1)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("'").append(escape(addr2)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("'").append(escape(tel)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("'").append(escape(fax)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("'").append(escape(mail)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("'").append(escape(memo)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(ngcareflg).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(ngkindid1).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(ngkindid2).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(ngkindid3).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(ngkindid4).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(ngkindid5).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(ngsuptflg).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(ngkindid11).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(ngkindid12).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(ngkindid13).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(ngkindid14).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(ngkindid15).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("'").append(escape(adddate)).append("',").toString();
		// The last value ends with a space instead of a comma, because the closing parenthesis
		// follows directly.
		sqlQuery = new StringBuilder(sqlQuery).append("'").append(escape(uptdate)).append("' ").toString();
		sqlQuery = new StringBuilder(sqlQuery).append(")").toString();
		
		try {
			// true means only that the driver raised no SQLException; the number of inserted rows
			// is not checked.
			stHelp.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = new StringBuilder(String.valueOf(p_Program)).append("=").append(e.getMessage()).append("(").append(sqlQuery).append(")").toString();
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbHelp = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	//	SQL	データ追加
	public boolean dataInsert(String sqlQuery, String p_Program) {
		// Drops the cursor from an earlier readSequential, so readNext on this instance cannot
		// continue that query after an insert.
		rsHelp = null;
		
		try {
			stHelp.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = new StringBuilder(String.valueOf(p_Program)).append("=").append(e.getMessage()).append("(").append(sqlQuery).append(")").toString();
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbHelp = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	//	SQL	データ更新	エリアワーカー＆レイアウト
	public boolean dataUpdate(String p_Program) {
		// Writes every column, adddate included, from the fields to the row whose key equals id,
		// so the fields should hold a complete row. If no row has that id, zero rows change and
		// the method still returns true.
		String	sqlQuery = "";

		sqlQuery = new StringBuilder(sqlQuery).append("UPDATE helptbl SET ").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("name1      = '").append(escape(name1)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("name2      = '").append(escape(name2)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("kana1      = '").append(escape(kana1)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("kana2      = '").append(escape(kana2)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("usestart   = ").append(usestart).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("useend     = ").append(useend).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("sex        = '").append(escape(sex)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("zip        = '").append(escape(zip)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("addr1      = '").append(escape(addr1)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("addr2      = '").append(escape(addr2)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("tel        = '").append(escape(tel)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("fax        = '").append(escape(fax)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("mail       = '").append(escape(mail)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("memo       = '").append(escape(memo)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("ngcareflg  = ").append(ngcareflg).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("ngkindid1  = ").append(ngkindid1).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("ngkindid2  = ").append(ngkindid2).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("ngkindid3  = ").append(ngkindid3).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("ngkindid4  = ").append(ngkindid4).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("ngkindid5  = ").append(ngkindid5).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("ngsuptflg  = ").append(ngsuptflg).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("ngkindid11 = ").append(ngkindid11).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("ngkindid12 = ").append(ngkindid12).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("ngkindid13 = ").append(ngkindid13).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("ngkindid14 = ").append(ngkindid14).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("ngkindid15 = ").append(ngkindid15).append(",").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("adddate    = '").append(escape(adddate)).append("',").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("uptdate    = '").append(escape(uptdate)).append("' ").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("WHERE id   = ").append(id).toString();
		
		try {
			stHelp.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = new StringBuilder(String.valueOf(p_Program)).append("=").append(e.getMessage()).append("(").append(sqlQuery).append(")").toString();
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbHelp = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	//	SQL	データ更新
	public boolean dataUpdate(String sqlQuery, String p_Program) {
		
		// Runs the caller's SQL exactly as given; unlike the string form of dataInsert it leaves
		// the rsHelp reference in place.
		try {
			stHelp.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = new StringBuilder(String.valueOf(p_Program)).append("=").append(e.getMessage()).append("(").append(sqlQuery).append(")").toString();
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbHelp = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	//	SQL	データ削除	エリアワーカー＆レイアウト
	public boolean dataDelete(String p_Program) {
		// Deletes the row whose key equals the id field; when no row matches, nothing is removed
		// and the result is still true.
		String	sqlQuery = "";
		
		sqlQuery = new StringBuilder(sqlQuery).append("DELETE FROM helptbl ").toString();
		sqlQuery = new StringBuilder(sqlQuery).append("WHERE id = ").append(id).toString();
		
		try {
			stHelp.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = new StringBuilder(String.valueOf(p_Program)).append("=").append(e.getMessage()).append("(").append(sqlQuery).append(")").toString();
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbHelp = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	//	SQL	データ削除
	public boolean dataDelete(String sqlQuery, String p_Program) {

		// Runs the caller's SQL as is; apart from the dialog and log text it behaves the same as
		// the string forms of dataInsert and dataUpdate.
		try {
			stHelp.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = new StringBuilder(String.valueOf(p_Program)).append("=").append(e.getMessage()).append("(").append(sqlQuery).append(")").toString();
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbHelp = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	//	DB	クローズ
	public void closeDB(String p_Program) {
		// Closes only this object's Statement, which under JDBC also closes its open ResultSet;
		// the shared connection in CnSQLite stays open. Other calls on this instance no longer
		// work after this.
		try {
			stHelp.close();
		} catch (SQLException e) {
			String strLog = new StringBuilder(String.valueOf(p_Program)).append("=DbHelp:").append(e.getMessage()).toString();
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbHelp = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}		
	}

}
