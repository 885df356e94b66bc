/*
 * Read-only companion to DbPlan that runs caller-supplied SELECT text through its own Statement on
 * the shared SQLite connection. readSequential runs the query and returns the result set on its
 * first row, readNext advances the same cursor, and closeDB releases the statement. Errors show a
 * dialog, and readSequential and closeDB also write to the log.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbPlan_Name
{
	private Statement 	stPlan = null;
	private ResultSet 	rsPlan = null;
	private LogWrite	logWrite = new  LogWrite();

	// =======================
	// コンストラクタ(Default)
	// =======================
	public   DbPlan_Name()
	{
		try
		{
			stPlan = CnSQLite.connect.createStatement();
			// Queries on this statement that run longer than 3 seconds fail.
			stPlan.setQueryTimeout(3);
		}
		catch(SQLException e)
		{
			 String	msg = "データベース異常(DbPlan_Name)";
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
			rsPlan = stPlan.executeQuery(sqlQuery);
			// A new query closes the previous cursor. An empty result and an error both make the
			// method return null.
			if (rsPlan.next())
			{
				data 	 = rsPlan;
			}
		}
		catch(SQLException e)
		{
			String strLog = p_Program+"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			 String	msg = "データベース異常(DbPlan_Name = readSequential)";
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
			// Needs a prior readSequential. Returns null once the rows run out.
			if (rsPlan.next())
			{
				data = rsPlan;
			}
		}
		catch(SQLException e)
		{
			 String	msg = "データベース異常(DbPlan_Name = readNext)";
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
			// Also closes any open cursor, which ends the use of this instance.
			stPlan.close();
		}
		catch(SQLException e)
		{
			String strLog = p_Program+"=DbPlan_Name:"+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
		
			 String	msg = "データベース異常(DbPlan_Name = closeDB)";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
