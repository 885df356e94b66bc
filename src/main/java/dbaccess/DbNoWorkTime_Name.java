/*
 * Runs caller-written SELECT statements through one Statement on the shared SQLite connection and
 * hands back the result rows one at a time. The caller passes the full query to readSequential,
 * calls readNext until it returns null, and then calls closeDB. All three methods share the
 * statement and the single cursor held in the fields. A failure shows an error dialog, and
 * readSequential and closeDB also append a line to the log file.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbNoWorkTime_Name
{
	private Statement 	stNoWorkTime  = null;
	private ResultSet 	rsNoWorkTime  = null;
	private LogWrite	logWrite       = new   LogWrite();

	// =======================
	// コンストラクタ(Default)
	// =======================
	public   DbNoWorkTime_Name()
	{
		try
		{
			stNoWorkTime = CnSQLite.connect.createStatement();
			// A query on this statement that runs longer than 3 seconds fails with SQLException,
			// which the read methods catch.
			stNoWorkTime.setQueryTimeout(3);
		}
		catch(SQLException e)
		{
			String	msg = "データベース異常(DbNoWorkTime_Name)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

	}
	// =============================
	// 読み出し(レコードセット選択)
	// =============================
	public  ResultSet  readSequential(String sqlQuery,String p_Program)
	{
		ResultSet  data = null;

		try
		{
			// Running a new query on the same Statement closes any cursor left from an earlier
			// call, so each instance supports only one row walk at a time.
			rsNoWorkTime = stNoWorkTime.executeQuery(sqlQuery);
			// next() moves onto the first row, so the returned set is already on row one. An empty
			// result and a failed query both return null.
			if (rsNoWorkTime.next())
			{
				data 	 = rsNoWorkTime;
			}
		}
		catch(SQLException e)
		{
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String	msg = "データベース異常(DbNoWorkTime_Name = readSequential)";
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
			// readSequential must have set the cursor first. Returns null once the rows are used
			// up or next() fails.
			if (rsNoWorkTime.next())
			{
				data 	 = rsNoWorkTime;
			}
		}
		catch(SQLException e)
		{
			String	msg = "データベース異常(DbNoWorkTime_Name = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}
	// =================
	// データベースクローズ
	// =================
	public  void	closeDB(String p_Program)
	{
		try
		{
			// Closing the statement also closes its current result set, so this instance cannot be
			// used after this call.
			stNoWorkTime.close();
		}
		catch(SQLException e)
		{
			String strLog = p_Program+"=DbNoWorkTime_Name:"+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
	
			String	msg = "データベース異常(DbNoWorkTime_Name = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
