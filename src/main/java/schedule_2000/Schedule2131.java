/*
 * Builds a plain-text schedule for each recipient over a date range given as yyyymmdd integers and
 * sends it by mail. init stores parallel arrays of recipient ids, names and addresses, lays out
 * the start month's calendar grid, loads sender and SMTP settings from the control tables, and
 * only then creates the SendMessage that sendProc uses for every recipient. For each recipient,
 * setTable queries that person's plans, writes a header line for each new day, and adds one block
 * per plan built by setMsg. The calendar arrays, savsweek, sqlQuery and the database fields are
 * shared instance state that these calls overwrite in turn.
 */
package schedule_2000;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbMessage;
import dbaccess.DbPlan_Name;

import java.sql.ResultSet;
import java.text.DecimalFormat;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import subroutine.LogWrite;
import subroutine.SendMessage;
import subroutine.SetCalendar;

public class Schedule2131 {
	private final String prgname = "Schedule2131";
	private String sqlQuery;

	private int olddd = 0;
	/**
	 * The recipient arrays are read by the same index i in sendProc, so they must be parallel and
	 * savname and savmail at least as long as savid.
	 */
	private int [] savid = null;
	private String [] savname = null;
	private String [] savmail = null;
	private int savsymd = 0;
	private int saveymd = 0;
	private String savmsg = null;
	/**
	 * Indexed by the week code from the calendar; entry 0 is blank, so codes run 1 to 7.
	 */
	private final String[] weekname = {"","日","月","火","水","木","金","土"};
	/**
	 * Cells of a 42-cell calendar grid; init replaces these with the arrays returned by
	 * SetCalendar for the start month.
	 */
	private int [] aryyy = new int [42];
	private int [] arymm = new int [42];
	private int [] arydd = new int [42];
	private int [] arycode = new int [42];
	private String [] aryholiday = new String [42];
	/**
	 * Week code of the first day of the start month, used by setTable to map a day of the month to
	 * its grid cell.
	 */
	private int savsweek = 0;

	private String copname  = null;
	private String coptel   = null;
	private String copfax   = null;
	private String sendfrom = null;
	private String smtphost = null;
	private String smtpport = null;
	private String smtpuser = null;
	private String smtppass = null;
	private String helpmsg  = null;

	private CnSQLite cnSQLite;

	private DbCntl dbCntl;
	private DbMessage dbMessage;
	private DbPlan_Name dbPlan_Name;

	private ResultSet rsCntl;
	private ResultSet rsMessage;
	private ResultSet rsPlan_Name;

	private LogWrite logWrite = new LogWrite();
	private SendMessage sendMessage = null;


	public void init(int [] p_id,String [] p_name,String [] p_mail,int p_symd,int p_eymd,String p_msg) {

		savid   = p_id;
		savname = p_name;
		savmail = p_mail;
		savsymd = p_symd;
		saveymd = p_eymd;
		savmsg  = p_msg;

		// With p_symd 20240315 this gives wrkym 202403, wrkyy 2024 and wrkmm 3.
		int wrkym = savsymd/100;
		int wrkyy = savsymd/10000;
		int wrkmm = (savsymd%10000)/100;

		SetCalendar setCalendar  = new SetCalendar();
		setCalendar = setCalendar.getCalendar(wrkym);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		arycode = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();

		// Scans the whole grid for the cell holding day 1 of the start month; grid cells from the
		// months on either side carry other year or month values and do not match.
		for(int i=0;i<42;i++) {
			if(aryyy[i] == wrkyy
			&& arymm[i] == wrkmm
			&& arydd[i] == 1) {
				savsweek = arycode[i];
			}
		}

		// Must run before the SendMessage constructor below, which takes the sender and SMTP
		// fields that readCntl fills in.
		this.readCntl();

		sendMessage = new SendMessage(
			sendfrom,smtphost,smtpport,smtpuser,smtppass,
			copname,coptel,copfax,helpmsg);

		this.sendProc();

	}

	/**
	 * Waits on this object's monitor for up to msec milliseconds; an interrupt ends the wait early
	 * and is ignored.
	 */
	public synchronized void sleep(long msec) {

		try {
			super.wait(msec);
		} catch(InterruptedException e) {
		}

	}

	private void readCntl() {

		try {
			cnSQLite  = new CnSQLite();
			dbCntl    = new DbCntl();
			dbMessage = new DbMessage();
			rsCntl = null;
			rsMessage = null;

			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " stritem01,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,intitem01";
			this.sqlQuery += " FROM";
			this.sqlQuery += " cntltbl AS cntl";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " code = 'COP'";
			// The columns are read straight from the returned set, so a non-null result is treated
			// as already on its first row, and null as no matching row.
			rsCntl = dbCntl.readSequential(this.sqlQuery,prgname);
			if (rsCntl != null) {
				this.copname  = rsCntl.getString("stritem01");
				this.coptel   = rsCntl.getString("stritem05");
				this.copfax   = rsCntl.getString("stritem06");
				this.sendfrom = rsCntl.getString("stritem07");
				this.smtphost = rsCntl.getString("stritem08");
				// The port is kept in an integer column and turned into text, so 587 becomes
				// "587".
				this.smtpport = Integer.toString(rsCntl.getInt("intitem01"));
				this.smtpuser = rsCntl.getString("stritem09");
				this.smtppass = DoCrypto.doDecrypt(rsCntl.getString("stritem10"));
			} else {
				this.copname  = "";
				this.coptel   = "";
				this.copfax   = "";
				this.sendfrom = "";
				this.smtphost = "";
				this.smtpport = "";
				this.smtpuser = "";
				this.smtppass = "";
			}

			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " content1";
			this.sqlQuery += " FROM";
			this.sqlQuery += " messagetbl AS message";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " code = 'HELP'";
			rsMessage = dbMessage.readSequential(this.sqlQuery,prgname);
			if (rsMessage != null) {
				this.helpmsg  = rsMessage.getString("content1");
			} else {
				this.helpmsg  = "";
			}
		} catch (Exception e) {
			StackTraceElement [] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			// Both tables and the connection are closed whether or not the reads succeeded.
			dbCntl.closeDB(prgname);
			dbMessage.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}

	private void sendProc() {

		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmtmm = new DecimalFormat("00");
		DecimalFormat fmtdd = new DecimalFormat("00");
		int savsyy = savsymd/10000;
		int savsmm = (savsymd%10000)/100;
		int savsdd = savsymd%100;
		int saveyy = saveymd/10000;
		int savemm  = (saveymd%10000)/100;
		int savedd = saveymd%100;
		// Each recipient gets a separate message; a null from setTable skips that recipient, while
		// an empty string still leads to a send with only the period text.
		for(int i=0;i<savid.length;i++) {

			String wrksymd = fmtyy.format(savsyy)+"年"+fmtmm.format(savsmm)+"月"+fmtdd.format(savsdd)+"日";
			String wrkeymd = fmtyy.format(saveyy)+"年"+fmtmm.format(savemm)+"月"+fmtdd.format(savedd)+"日";
			String strterm = wrksymd+"〜"+wrkeymd+CommonArea.crlf+"の予定を送らせていただきます。"+CommonArea.crlf+CommonArea.crlf;
			String tomsg = this.setTable(savid[i],savsymd,saveymd);
			if(tomsg != null) {
				sendMessage.sendData(savmail[i],savname[i],strterm,tomsg);
			}

		}

	}

	/**
	 * Returns the schedule text for one helper id, an empty string when no plans match, or null
	 * after any exception.
	 */
	private String setTable (int p_helpid,int p_symd,int p_eymd) {

		String msgText = "";

		DecimalFormat fmt = new DecimalFormat("00");

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;

			this.sqlQuery = "";
			// The UNION ALL gathers plans where the id sits in either help slot, and the second
			// branch swaps the two ids, so help1id is always the recipient and help2id the other
			// helper.
			this.sqlQuery += "WITH";
			this.sqlQuery += " plan AS";
			this.sqlQuery += " (";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			this.sqlQuery += " FROM plantbl";
			this.sqlQuery += " WHERE help1id = "+p_helpid;
			this.sqlQuery += " AND date BETWEEN "+p_symd+" AND "+p_eymd;
			this.sqlQuery += " UNION ALL";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			this.sqlQuery += " FROM plantbl";
			this.sqlQuery += " WHERE help2id = "+p_helpid;
			this.sqlQuery += " AND date BETWEEN "+p_symd+" AND "+p_eymd;
			this.sqlQuery += " )";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " plan.*";
			this.sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			this.sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// A help id of 999999999 gives fixed placeholder text instead of a joined name, and 0
			// gives empty strings.
			this.sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			this.sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			this.sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			this.sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			this.sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			this.sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			this.sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			this.sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			this.sqlQuery += ",serv.name AS servname,serv.point AS point";
			this.sqlQuery += ",kind.id AS kindid";
			this.sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			this.sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			this.sqlQuery += " FROM";
			this.sqlQuery += " plan";
			this.sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			this.sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			this.sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			this.sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			this.sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " date,stime";

			rsPlan_Name = dbPlan_Name.readSequential(this.sqlQuery,prgname);
			// Reset on each call; since days run from 1, the first row always starts with a day
			// header.
			olddd = 0;
			int idx = 0;
			while(rsPlan_Name != null) {

				int wrkdd = rsPlan_Name.getInt("date")%100;
				// Maps a day to its grid cell: with savsweek 3, day 5 gives 5-1+3-1 = 6, and day 1
				// gives 2, the cell where the scan in init found day 1.
				int ixcnt = wrkdd-1+savsweek-1;
				int wrkweek = arycode[ixcnt];
				String wrkholiday = aryholiday[ixcnt];

				String wrkkindname = "";
				// Plans in group "c" get the 介) prefix and every other group gets 障).
				if(rsPlan_Name.getString("grp").equals("c")) {
					wrkkindname = "介)";
					wrkkindname = wrkkindname+rsPlan_Name.getString("kindname");
				} else {
					wrkkindname = "障)";
					wrkkindname = wrkkindname+rsPlan_Name.getString("kindname");
				}
				int wrkstime  = rsPlan_Name.getInt("stime");
				int wrketime  = rsPlan_Name.getInt("etime");
				int wrkidle   = rsPlan_Name.getInt("idle");
				int wrkistime = rsPlan_Name.getInt("istime");
				int wrkietime = rsPlan_Name.getInt("ietime");
				String wrkuser = rsPlan_Name.getString("username1")+rsPlan_Name.getString("username2");
				// After the swap in the query, the help2 columns name the other helper on the
				// plan, not the recipient.
				String wrkhelp = rsPlan_Name.getString("help2name1")+rsPlan_Name.getString("help2name2");
				String wrkmemo = rsPlan_Name.getString("memo");
				if(wrkdd != olddd) {		//日付が変わったら日付行を出力

					msgText += fmt.format(wrkdd)+"日 "+weekname[wrkweek]+"曜日 "+wrkholiday+CommonArea.crlf;
					msgText += this.setMsg(wrkstime,wrketime,wrkidle,wrkistime,wrkietime,wrkkindname,wrkuser,wrkhelp,wrkmemo);
				} else {
					msgText += this.setMsg(wrkstime,wrketime,wrkidle,wrkistime,wrkietime,wrkkindname,wrkuser,wrkhelp,wrkmemo);
				}
				olddd = wrkdd;

				idx++;
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			// The blank line and the extra message from init are added only when at least one plan
			// was written, and the message only when it is not empty.
			if(idx != 0) {
				msgText += CommonArea.crlf;
				if(savmsg.length() != 0) {
					msgText += savmsg+CommonArea.crlf;
				}
			}
		} catch (Exception e) {
			StackTraceElement [] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			// Sets the result to null so sendProc sends nothing to this recipient.
			msgText = null;
		} finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return msgText;

	}

	/**
	 * Formats one plan as indented lines; times are minutes since midnight, so 570 prints as
	 * 09:30.
	 */
	private String setMsg (int p_stime,int p_etime,int p_idle,
		int p_istime,int p_ietime,
		String p_servname,String p_user,String p_help,String p_memo) {

		DecimalFormat fmt = new DecimalFormat("00");

		String msgText = "";

		int wrkhh = 0;
		int wrkmm = 0;

		msgText += " ";
		wrkhh = p_stime/60;
		wrkmm = p_stime%60;
		msgText += fmt.format(wrkhh)+":"+fmt.format(wrkmm)+"-";
		wrkhh = p_etime/60;
		wrkmm = p_etime%60;
		msgText += fmt.format(wrkhh)+":"+fmt.format(wrkmm)+" ";
		// An empty p_help means a single-helper plan; otherwise the user name gets a ◎ mark and
		// the other helper's name is shown in parentheses after the service.
		if(p_help.equals("")) {
			msgText += p_user+CommonArea.crlf;
			msgText += "   "+p_servname;
		} else {
			msgText += p_user+"◎"+CommonArea.crlf;
			msgText += "   "+p_servname+" ";
			msgText += " ("+p_help+")";
		}
		msgText += CommonArea.crlf;
		// The break line from istime to ietime is written whenever idle is non-zero, with or
		// without a memo; the memo line is added only when the memo is not empty.
		if(p_memo.equals("")) {
			if(p_idle != 0) {
				msgText += "   (中抜 ";
				wrkhh = p_istime/60;
				wrkmm = p_istime%60;
				msgText += fmt.format(wrkhh)+":"+fmt.format(wrkmm)+"-";
				wrkhh = p_ietime/60;
				wrkmm = p_ietime%60;
				msgText += fmt.format(wrkhh)+":"+fmt.format(wrkmm)+")";
				msgText += CommonArea.crlf;
			}
		} else {
			if(p_idle != 0) {
				msgText += "   (中抜 ";
				wrkhh = p_istime/60;
				wrkmm = p_istime%60;
				msgText += fmt.format(wrkhh)+":"+fmt.format(wrkmm)+"-";
				wrkhh = p_ietime/60;
				wrkmm = p_ietime%60;
				msgText += fmt.format(wrkhh)+":"+fmt.format(wrkmm)+")";
				msgText += CommonArea.crlf;
			}
			msgText += "   "+p_memo+" ";
			msgText += CommonArea.crlf;
		}

		return msgText;

	}

}
