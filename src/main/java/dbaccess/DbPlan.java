/*
 * Maps one plantbl row onto public fields and writes it back with INSERT, UPDATE and DELETE
 * statements built as SQL text. Pass-through methods also run SQL that the caller builds. The
 * caller sets the fields, then calls dataInsert, dataUpdate or dataDelete with a program tag that
 * is used only in the log line. Reads follow the same pattern: readSequential places the cursor on
 * the first row and readNext advances it. Every method uses the one Statement opened by the
 * constructor, so a write closes any read cursor that is still open, and closeDB ends the
 * instance.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbPlan
{
	private Statement 	stPlan = null;
	private ResultSet 	rsPlan = null;
	private LogWrite	logWrite = new  LogWrite();

	/**
	 * Key used in the WHERE clause of dataUpdate and dataDelete. dataInsert leaves it out of the
	 * column list, so its value is never written.
	 */
	public int id;
	public int userid;
	public int date;
	public String grp;
	public int servid;
	public int stime;
	public int etime;
	public int idle;
	public int istime;
	public int ietime;
	public int helpcnt;
	public int help1id;
	public int help1fix;
	public int help2id;
	public int help2fix;
	public String memo;
	public int result;
	public String adddate;
	public String uptdate;

	// =======================
	// コンストラクタ(Default)
	// =======================
	public   DbPlan()
	{
		try
		{
			stPlan	= CnSQLite.connect.createStatement();
			// Any statement on this object that runs longer than 3 seconds fails with
			// SQLException.
			stPlan.setQueryTimeout(3);
		}
		catch(SQLException e)
		{
			 String	msg = "データベース異常(DbPlan)";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

	}
	// =============================
	// SQL文字列リテラル用エスケープ(nullは"null")
	// =============================
	private static String escape(String value)
	{
		// Doubles each single quote so the value can sit between quotes in SQL text, e.g. O'Neil
		// becomes O''Neil. A null value gives the four letters null. Callers wrap the result in
		// quotes, so the column receives the text 'null' rather than SQL NULL.
		return value == null ? "null" : value.replace("'", "''");
	}
	// =============================
	// 読み出し(レコードセット選択)
	// =============================
	public  ResultSet  readSequential(String sqlQuery,String p_Program)
	{
		ResultSet  data = null;

		try
		{
			// Running a new query on this Statement closes any earlier cursor. A write through
			// this object closes it as well.
			rsPlan = stPlan.executeQuery(sqlQuery);
			// Leaves the cursor on the first row. An empty result and an error both return null.
			if (rsPlan.next())
			{
				data 	 = rsPlan;
			}
		}
		catch(SQLException e)
		{
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			 String	msg = "データベース異常(DbPlan = readSequential)";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}
	// =============================
	// 次行読み取り(レコードセット選択)
	// =============================
	public  ResultSet  readNext(String p_Program)
	{
		ResultSet  data = null;

		try
		{
			// readSequential must have run first, with no write in between. The two-argument
			// dataInsert sets the cursor to null, so readNext needs a fresh readSequential after
			// that call.
			if (rsPlan.next())
			{
				data = rsPlan;
			}
		}
		catch(SQLException e)
		{
			 String	msg = "データベース異常(DbPlan = readNext)";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}

	// =============================
	// 挿入(レコードインセット選択)
	// =============================
	public  boolean dataInsert(String p_Program)
	{
		String sqlQuery = "";

		// The column list and the VALUES list below must stay in the same order, one value per
		// column.
		sqlQuery = sqlQuery + "INSERT INTO plantbl (";
		sqlQuery = sqlQuery + "userid,date,grp,servid,";
		sqlQuery = sqlQuery + "stime,etime,idle,istime,ietime,";
		sqlQuery = sqlQuery + "helpcnt,help1id,help1fix,help2id,help2fix,";
		sqlQuery = sqlQuery + "memo,result,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		// Integer fields go in as bare numbers. Text fields go through escape and are wrapped in
		// quotes, so grp = A'1 becomes 'A''1'.
		sqlQuery = sqlQuery + userid + ",";
		sqlQuery = sqlQuery + date + ",";
		sqlQuery = sqlQuery + "'"+escape(grp)+"',";
		sqlQuery = sqlQuery + servid + ",";
		sqlQuery = sqlQuery + stime + ",";
		sqlQuery = sqlQuery + etime + ",";
		sqlQuery = sqlQuery + idle + ",";
		sqlQuery = sqlQuery + istime + ",";
		sqlQuery = sqlQuery + ietime + ",";
		sqlQuery = sqlQuery + helpcnt + ",";
		sqlQuery = sqlQuery + help1id + ",";
		sqlQuery = sqlQuery + help1fix + ",";
		sqlQuery = sqlQuery + help2id + ",";
		sqlQuery = sqlQuery + help2fix + ",";
		sqlQuery = sqlQuery + "'"+escape(memo)+"',";
		sqlQuery = sqlQuery + result + ",";
		sqlQuery = sqlQuery + "'"+escape(adddate)+"',";
		sqlQuery = sqlQuery + "'"+escape(uptdate)+"' ";
		sqlQuery = sqlQuery + ")";

		try
		{
			stPlan.executeUpdate(sqlQuery);
			// The affected-row count is ignored, so true only means the statement ran without an
			// SQLException.
			return true;
		}
		catch(SQLException e)
		{
			// The log line has the form tag=driver message(full SQL), so the failing statement can
			// be reproduced from the log.
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
		
			 String	msg = "データベース異常(DbPlan = dataInsert)";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	// =============================
	// 挿入(レコードインセット選択)
	// =============================
	public  boolean dataInsert(String sqlQuery,String p_Program)
	{
		// Drops the reference to any read cursor before running the caller's statement.
		rsPlan = null;

		try
		{
			// The SQL runs exactly as given, so quoting and escaping are the caller's job.
			stPlan.executeUpdate(sqlQuery);
			return true;
		}
		catch(SQLException e)
		{
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
		
			 String	msg = "データベース異常(DbPlan = dataInsert)";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// =============================
	// データ更新
	// =============================
	public  boolean dataUpdate(String p_Program)
	{
		String sqlQuery = "";

		// Rewrites every column, adddate included. Int fields the caller never set are stored as
		// 0, and unset text fields are stored as 'null'.
		sqlQuery = sqlQuery + "UPDATE plantbl SET ";
		sqlQuery = sqlQuery + "userid     = " + userid + ",";
		sqlQuery = sqlQuery + "date       = " + date + ",";
		sqlQuery = sqlQuery + "grp        = '" + escape(grp) + "',";
		sqlQuery = sqlQuery + "servid     = " + servid + ",";
		sqlQuery = sqlQuery + "stime      = " + stime + ",";
		sqlQuery = sqlQuery + "etime      = " + etime + ",";
		sqlQuery = sqlQuery + "idle       = " + idle + ",";
		sqlQuery = sqlQuery + "istime     = " + istime + ",";
		sqlQuery = sqlQuery + "ietime     = " + ietime + ",";
		sqlQuery = sqlQuery + "helpcnt    = " + helpcnt + ",";
		sqlQuery = sqlQuery + "help1id    = " + help1id + ",";
		sqlQuery = sqlQuery + "help1fix   = " + help1fix + ",";
		sqlQuery = sqlQuery + "help2id    = " + help2id + ",";
		sqlQuery = sqlQuery + "help2fix   = " + help2fix + ",";
		sqlQuery = sqlQuery + "memo       = '" + escape(memo) + "',";
		sqlQuery = sqlQuery + "result     = " + result + ",";
		sqlQuery = sqlQuery + "adddate    = '" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + escape(uptdate) + "' ";
		// If no row has this id, nothing changes and the method still returns true.
		sqlQuery = sqlQuery + "WHERE id   = " + id + "";

		try
		{
			stPlan.executeUpdate(sqlQuery);
			return true;
		}
		catch(SQLException e)
		{
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
		
			 String	msg = "データベース異常(DbPlan = dataUpdate)";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	// =============================
	// データ更新(SQL指定)
	// =============================
	public  boolean dataUpdate(String sqlQuery,String p_Program)
	{
		try
		{
			// Runs caller-built UPDATE text unchanged. The result is true whenever no SQLException
			// occurs.
			stPlan.executeUpdate(sqlQuery);
			return true;
		}
		catch(SQLException e)
		{
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
		
			 String	msg = "データベース異常(DbPlan = dataUpdate)";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	// =============================
	// データ削除
	// =============================
	public  boolean dataDelete(String p_Program)
	{
		String sqlQuery = "";

		sqlQuery = sqlQuery + "DELETE FROM plantbl ";
		// Deletes at most the one row whose key equals the id field. It still returns true when no
		// row matches.
		sqlQuery = sqlQuery + "WHERE id = " + id + "";

		try
		{
			stPlan.executeUpdate(sqlQuery);
			return true;
		}
		catch(SQLException e)
		{
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
		
			 String	msg = "データベース異常(DbPlan = dataDelete)";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	// =============================
	// データ削除(SQL指定)
	// =============================
	public  boolean dataDelete(String sqlQuery,String p_Program)
	{
		try
		{
			// Runs the caller's statement as given, so one call can remove any number of rows.
			stPlan.executeUpdate(sqlQuery);
			return true;
		}
		catch(SQLException e)
		{
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
		
			 String	msg = "データベース異常(DbPlan = dataDelete)";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// =================
	// データベースクローズ
	// =================
	public  void	closeDB(String p_Program)
	{
		try
		{
			// Closes the statement together with its open cursor. Every later call on this
			// instance will fail.
			stPlan.close();
		}
		catch(SQLException e)
		{
			String strLog = p_Program+"=DbPlan:"+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
		
			 String	msg = "データベース異常(DbPlan = closeDB)";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
