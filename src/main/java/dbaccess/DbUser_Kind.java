/*
 * Runs SQL queries through one statement on the shared SQLite connection and hands back results
 * one row at a time. readSequential must run first: it keeps the result set in a field that
 * readNext advances, and closeDB closes the statement, which also closes that set. Errors show a
 * dialog and return null instead of throwing.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbUser_Kind {
	private Statement stUser=null;
	private ResultSet rsUser=null;
	private LogWrite logWrite=new LogWrite();

	// コンストラクタ（クラス名とコンストラクタ名は一致）
	public DbUser_Kind() {
		try {
			stUser = connect.CnSQLite.connect.createStatement();
			// A query running longer than three seconds ends in an SQLException.
			stUser.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbUser_Kind)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * 順読み
	 * @param sqlQuery SQLクエリ
	 * @return ResultSet
	 */
	public ResultSet readSequential(String sqlQuery
									,String p_Program) {
		ResultSet data = null;
		try {
			rsUser = stUser.executeQuery(sqlQuery);
			// The returned set is already on its first row, so read it before calling readNext;
			// null means no rows or an error.
			if(rsUser.next()) {
				data = rsUser;
			}
		} catch (SQLException e) {
			String strLog = p_Program
			 		+ "=" + e.getMessage()
					+ "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbUser_Kind = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 次ページ
	 * @return ResultSet
	 */
	public ResultSet readNext(String p_Program) {
		ResultSet data = null;
		try {
			// Advances the set from the last readSequential; null means no rows remain.
			if(rsUser.next()) {
				data = rsUser;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbUser_Kind = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * ＤＢクローズ
	 * @return void
	 */
	public void closeDB(String p_Program) {
		try {
			stUser.close();
		} catch (SQLException e) {
			String strLog = p_Program 
				+ "=DbUser_Kind:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbUser_Kind = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
