/*
 * Loads transfer times between pairs of users from a SQLite database and reads two interval
 * settings from a control table. getTransfer runs a query, copies each row into five parallel
 * arrays held on this instance, and returns a new ScheduleTransfer that wraps those same arrays.
 * Callers usually build an empty instance with the no-arg constructor, call getTransfer, and read
 * the arrays through the getters on the returned object. Each database method opens its own
 * connection and closes it in finally. Any exception is logged rather than thrown.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbTransfer_User;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ScheduleTransfer {
	private final String prgname = "ScheduleTransfer";
	private String sqlQuery;
	/**
	 * Five parallel arrays: index i in each describes one transfer row (from-id, from-name, to-id,
	 * to-name, transfer value). Every fill sets all five to the same length.
	 */
	private int[]			savFid					= null;
	private String[]		savFname				= null;
	private int[]			savTid					= null;
	private String[]		savTname				= null;
	private int[]			savTime					= null;
	private CnSQLite		cnSQLite;
	private DbCntl			dbCntl;
	private DbTransfer_User	dbTransfer_User;
	private ResultSet		rsCntl;
	private ResultSet		rsTransfer_User;
	private LogWrite		logWrite				= new LogWrite();
	
	/**
	 * Leaves all arrays null until getTransfer fills them.
	 */
	public ScheduleTransfer() {
		
	}
	
	/**
	 * Keeps the given array references as they are, so the caller and this object share the same
	 * arrays.
	 */
	public ScheduleTransfer(int[] p_fid ,String[] p_fname , int[] p_tid , String[] p_tname , int[] p_time) {
		savFid		= p_fid;
		savFname		= p_fname;
		savTid		= p_tid;
		savTname		= p_tname;
		savTime		= p_time;
	}

	public int[] getSavFid() {
		return savFid;
	}

	public String[] getSavFname() {
		return savFname;
	}

	public int[] getSavTid() {
		return savTid;
	}

	public String[] getSavTname() {
		return savTname;
	}

	public int[] getSavTime() {
		return savTime;
	}

	/**
	 * Reads every transfer row and returns an object holding the results. This instance's arrays
	 * are overwritten with the same data as a side effect.
	 */
	public ScheduleTransfer getTransfer() {
		ScheduleTransfer		gtTransfer		= null;
		ArrayList<Integer>		aryUserfid		= new ArrayList<Integer>();
		ArrayList<String>		aryUserfname	= new ArrayList<String>();
		ArrayList<Integer>		aryUsertid		= new ArrayList<Integer>();
		ArrayList<String>		aryUsertname	= new ArrayList<String>();
		ArrayList<Integer>		aryTime			= new ArrayList<Integer>();

		String					struser1name;
		String					struser2name;

		try {
			cnSQLite = new CnSQLite();
			dbTransfer_User = new DbTransfer_User();

			rsTransfer_User = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " transfer.user1id AS user1id,transfer.user2id AS user2id,transfer.transfer AS transfer";
			sqlQuery += ",user1.name1 AS user1name1,user1.name2 AS user1name2,user1.kana1 AS user1kana1,user1.kana2 AS user1kana2";
			sqlQuery += ",user2.name1 AS user2name1,user2.name2 AS user2name2,user2.kana1 AS user2kana1,user2.kana2 AS user2kana2";
			sqlQuery += " FROM";
			sqlQuery += " (";
			// The first branch returns each stored row as it is. The UNION ALL branch adds a
			// reversed copy with the ids swapped, but only for direction = 2. For example, a row
			// (3, 5, direction 2, transfer 15) yields (3→5, 15) and (5→3, 15), while a direction-1
			// row yields only its stored order.
			sqlQuery += " SELECT id,user1id AS user1id,user2id AS user2id,direction,transfer,";
			sqlQuery += " adddate,'1' AS uptdate";
			sqlQuery += " FROM";
			sqlQuery += " transfertbl";
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT id,user2id AS user1id,user1id AS user2id,direction,transfer,";
			sqlQuery += " adddate,'0' AS uptdate";
			sqlQuery += " FROM";
			sqlQuery += " transfertbl";
			sqlQuery += " WHERE";
			sqlQuery += " direction = 2";
			sqlQuery += " ) AS transfer";
			// LEFT JOIN keeps a transfer row even when a user id has no usertbl entry. Each
			// display name is built below by joining name1 and name2 with no separator.
			sqlQuery += " LEFT JOIN usertbl AS user1 ON user1.id = transfer.user1id";
			sqlQuery += " LEFT JOIN usertbl AS user2 ON user2.id = transfer.user2id";
			sqlQuery += " ORDER BY";
			sqlQuery += " user1id,user2id";
			rsTransfer_User = dbTransfer_User.readSequential(sqlQuery,prgname);
			// readSequential supplies the first row and readNext each following one. The loop
			// treats null as the end of the rows, so an empty result leaves the lists empty and
			// produces zero-length arrays.
			while (rsTransfer_User != null) {
				aryUserfid.add(rsTransfer_User.getInt("user1id"));
				struser1name = rsTransfer_User.getString("user1name1") + rsTransfer_User.getString("user1name2");
				aryUserfname.add(struser1name);
				aryUsertid.add(rsTransfer_User.getInt("user2id"));
				struser2name = rsTransfer_User.getString("user2name1") + rsTransfer_User.getString("user2name2");
				aryUsertname.add(struser2name);
				aryTime.add(rsTransfer_User.getInt("transfer"));
				rsTransfer_User = dbTransfer_User.readNext(prgname);
			}
			
			// Copies the lists into fixed arrays of equal length. Each Integer is unboxed as it is
			// assigned.
			savFid		= new int[aryUserfid.size()];
			savFname	= new String[aryUserfname.size()];
			savTid		= new int[aryUsertid.size()];
			savTname	= new String[aryUsertname.size()];
			savTime		= new int[aryTime.size()];
			for (int i = 0 ; i < aryUserfid.size() ; i++) {
				savFid[i]		= aryUserfid.get(i);
				savFname[i]		= aryUserfname.get(i);
				savTid[i]		= aryUsertid.get(i);
				savTname[i]		= aryUsertname.get(i);
				savTime[i]		= aryTime.get(i);
			}
		} catch (Exception e) {
			// The log line records this class name, the line number of the top stack frame, the
			// exception type and its message.
			StackTraceElement[]		st		= e.getStackTrace();
			String					strLog	= "";

			strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			// Runs even after a failure, so the connection is released on every path.
			dbTransfer_User.closeDB(prgname);
			cnSQLite.closeCN();
		}
		// If an exception occurs before the arrays are reassigned, the returned object carries
		// whatever arrays this instance already held. For an instance built with the no-arg
		// constructor, that means null.
		gtTransfer = new ScheduleTransfer(savFid, savFname, savTid, savTname, savTime);
		return gtTransfer;
	}

	/**
	 * Same as getTransfer() but keeps only rows in which p_userid is on either side.
	 */
	public ScheduleTransfer getTransfer(int p_userid) {
		ScheduleTransfer		gtTransfer		= null;
		ArrayList<Integer>		aryUserfid		= new ArrayList<Integer>();
		ArrayList<String>		aryUserfname	= new ArrayList<String>();
		ArrayList<Integer>		aryUsertid		= new ArrayList<Integer>();
		ArrayList<String>		aryUsertname	= new ArrayList<String>();
		ArrayList<Integer>		aryTime			= new ArrayList<Integer>();

		String					struser1name;
		String					struser2name;

		try {
			cnSQLite = new CnSQLite();
			dbTransfer_User = new DbTransfer_User();

			rsTransfer_User = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " transfer.user1id AS user1id,transfer.user2id AS user2id,transfer.transfer AS transfer";
			sqlQuery += ",user1.name1 AS user1name1,user1.name2 AS user1name2,user1.kana1 AS user1kana1,user1.kana2 AS user1kana2";
			sqlQuery += ",user2.name1 AS user2name1,user2.name2 AS user2name2,user2.kana1 AS user2kana1,user2.kana2 AS user2kana2";
			sqlQuery += " FROM";
			sqlQuery += " (";
			sqlQuery += " SELECT id,user1id AS user1id,user2id AS user2id,direction,transfer,";
			sqlQuery += " adddate,'1' AS uptdate";
			sqlQuery += " FROM";
			sqlQuery += " transfertbl";
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT id,user2id AS user1id,user1id AS user2id,direction,transfer,";
			sqlQuery += " adddate,'0' AS uptdate";
			sqlQuery += " FROM";
			sqlQuery += " transfertbl";
			sqlQuery += " WHERE";
			sqlQuery += " direction = 2";
			sqlQuery += " ) AS transfer";
			sqlQuery += " LEFT JOIN usertbl AS user1 ON user1.id = transfer.user1id";
			sqlQuery += " LEFT JOIN usertbl AS user2 ON user2.id = transfer.user2id";
			sqlQuery += " WHERE";
			// The filter applies after the union. For a direction-2 pair (3, 5), getTransfer(5)
			// therefore returns both 3→5 and 5→3.
			sqlQuery += " user1id = " + p_userid + " OR user2id = " + p_userid;
			sqlQuery += " ORDER BY";
			sqlQuery += " user1id,user2id";
			rsTransfer_User = dbTransfer_User.readSequential(sqlQuery,prgname);
			while (rsTransfer_User != null) {
				aryUserfid.add(rsTransfer_User.getInt("user1id"));
				struser1name = rsTransfer_User.getString("user1name1") + rsTransfer_User.getString("user1name2");
				aryUserfname.add(struser1name);
				aryUsertid.add(rsTransfer_User.getInt("user2id"));
				struser2name = rsTransfer_User.getString("user2name1") + rsTransfer_User.getString("user2name2");
				aryUsertname.add(struser2name);
				aryTime.add(rsTransfer_User.getInt("transfer"));
				rsTransfer_User = dbTransfer_User.readNext(prgname);
			}
			
			savFid		= new int[aryUserfid.size()];
			savFname	= new String[aryUserfname.size()];
			savTid		= new int[aryUsertid.size()];
			savTname	= new String[aryUsertname.size()];
			savTime		= new int[aryTime.size()];
			for (int i = 0 ; i < aryUserfid.size() ; i++) {
				savFid[i]		= aryUserfid.get(i);
				savFname[i]		= aryUserfname.get(i);
				savTid[i]		= aryUsertid.get(i);
				savTname[i]		= aryUsertname.get(i);
				savTime[i]		= aryTime.get(i);
			}
		} catch (Exception e) {
			StackTraceElement[]		st		= e.getStackTrace();
			String					strLog	= "";

			strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			dbTransfer_User.closeDB(prgname);
			cnSQLite.closeCN();
		}
		gtTransfer = new ScheduleTransfer(savFid, savFname, savTid, savTname, savTime);
		return gtTransfer;
	}

	/**
	 * Returns {intitem02, intitem03} from the control row with code 'UNIT'.
	 */
	public int[] getIntervaltime() {
		int[]			rtntime = new int[2];
		
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem02,intitem03";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'UNIT'";
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);

			// Only the first row returned is read. When no UNIT row exists, the fixed values 30
			// and 120 are used instead.
			if (rsCntl != null) {
				rtntime[0] = rsCntl.getInt("intitem02");
				rtntime[1] = rsCntl.getInt("intitem03");
			} else {
				rtntime[0] = 30;
				rtntime[1] = 120;
			}
		} catch (Exception e) {
			StackTraceElement[]		st		= e.getStackTrace();
			String					strLog	= "";

			strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		// If an exception occurs before either assignment, the array still holds its initial
		// zeros.
		return rtntime;
	}
}
