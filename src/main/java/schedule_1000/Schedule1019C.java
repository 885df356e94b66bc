/*
 * Deletes every plantbl row for one user and date whose grp is 'c'. In "delete" mode
 * deleteSchedule first shows the formatted date in a yes/no dialog and stops unless Yes is chosen;
 * any other mode deletes without asking.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbPlan;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.ScheduleSetDate;

public class Schedule1019C {
	private final String prgname = "Schedule1019";

	private String savmode = null;
	private int savuserid = 0;
	private int savymd = 0;
	private String fmtdate = "";

	private CnSQLite cnSQLite;
	private DbPlan dbPlan;
	
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();

	public void deleteSchedule(String p_mode, int p_userid, int p_ymd) {

		savmode = p_mode;
		savuserid = p_userid;
		savymd = p_ymd;

		if (savmode.equals("delete")) {
			scheduleSetDate.fmtDate(savymd);
			fmtdate = ScheduleSetDate.fmtdate;

			String msg = fmtdate + "のスケジュールを削除します。" + CommonArea.crlf + "よろしいですか！";
			int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
			if (rtn != JOptionPane.YES_OPTION) {
				return;
			}
		}
		deleteData(savuserid, savymd);
	}

	public void deleteData(int p_userid, int p_ymd) {

		String sqlQuery;
		boolean rtncode = false;

		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			// With auto-commit off, the delete is committed only if dataDelete returns true; a
			// false result or an exception rolls it back.
			cnSQLite.dataAutoCommit(false);

			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " userid = " + p_userid;
			sqlQuery += " AND date = " + p_ymd;
			sqlQuery += " AND grp = 'c'";

			rtncode = dbPlan.dataDelete(sqlQuery, "Schedule1019");
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			cnSQLite.dataRollback();

		} finally {
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
}
