/*
 * Emails each listed person a text schedule of their plans between a start date and an end date,
 * both given as yyyymmdd integers. init stores the recipients and the date range, and builds a
 * 42-cell month calendar for the start month. It then reads the company, sender and SMTP settings
 * and a user message from the control tables, and builds one SendMessage from them. sendProc asks
 * setTable for each person's text; setTable queries the plan table, formats each row through
 * setMsg and groups the rows under date headings. The calendar arrays, savsweek and savmsg set in
 * init are read later by setTable, so init must run before any sending.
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

public class Schedule2021 {
	private final String prgname = "Schedule2021";
	
	//クラス
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbMessage dbMessage;
	private DbPlan_Name dbPlan_Name;
	
	private ResultSet rsCntl;
	private ResultSet rsMessage;
	private ResultSet rsPlan_Name;
	
	//変数
	private String sqlQuery;
	/**
	 * Day of the month of the previously formatted plan row; setTable resets it to 0 for each
	 * person so the first row always starts a new date heading.
	 */
	private int olddd = 0;
	/**
	 * savid, savname and savmail are parallel arrays indexed together in sendProc, so savid and
	 * savmail must be at least as long as savname.
	 */
	private int [] savid = null;
	private String [] savname = null;
	private String [] savmail = null;
	private int savsymd = 0;
	private int saveymd = 0;
	private String savmsg = null;
	
	//サブルーチン
	private LogWrite logWrite = new LogWrite();
	private SendMessage sendMessage = null;
	
	//配列
	private final String [] weekname = {"","日","月","火","水","木","金","土"};
	
	/**
	 * Calendar cells filled by SetCalendar in init; a cell index worked out from a plan's day
	 * gives that day's weekday code and holiday text.
	 */
	private int [] aryyy = new int[42];
	private int [] arymm = new int[42];
	private int [] arydd = new int[42];
	private int [] arycode = new int[42];
	private String [] aryholiday = new String[42];
	
	//作業変数
	private int savsweek = 0;
	
	//コントロールマスター
	private String copname = null;
	private String coptel = null;
	private String copfax = null;
	
	private String sendfrom = null;
	private String smtphost = null;
	private String smtpport = null;
	private String smtpuser = null;
	private String smtppass = null;
	
	private String usermsg = null;
	
	public void init(int [] p_id,String [] p_name,String [] p_mail,int p_symd,int p_eymd,String p_msg) {
		savid = p_id;
		savname = p_name;
		savmail = p_mail;
		savsymd = p_symd;
		saveymd = p_eymd;
		savmsg = p_msg;
		
		// Year and month come from the start date, e.g. 20210415 gives wrkym 202104, wrkyy 2021
		// and wrkmm 4; the calendar must be built before the day-1 scan, and readCntl must run
		// before SendMessage is constructed from the fields it sets.
		int wrkym = savsymd / 100;
		int wrkyy = savsymd / 10000;
		int wrkmm = (savsymd % 10000) / 100;
		
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(wrkym);
		
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		arycode = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();
		
		// Scans all 42 cells for day 1 of the start month and keeps its weekday code in savsweek;
		// if no cell matches, savsweek keeps its earlier value.
		for(int i = 0;i < 42;i++) {
			if(aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == 1) {
				savsweek = arycode[i];
			}
		}
		
		//コントロールマスターを読み込む
		readCntl();
		
		//メール用クラス定義
		sendMessage = new SendMessage(
				sendfrom,
				smtphost,
				smtpport,
				smtpuser,
				smtppass,
				copname,
				coptel,
				copfax,
				usermsg
		);
		
		//引数の年月の予定をメール送信
		sendProc();
	}
	
	//ウェイト設定
    public synchronized void sleep(long msec) {
        // wait needs this object's monitor, which the synchronized modifier supplies; an interrupt
        // ends the wait early and is ignored.
        try {
        	wait(msec);
        }catch(InterruptedException e) {

        }
    }
    
    //コントロールマスター読み込み
    private void readCntl() {
	    try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			dbMessage = new DbMessage();
			rsCntl = null;
			
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " stritem01,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,intitem01";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " code = 'COP'";

			// The result is read at once without advancing, so a non-null set is treated as
			// already on the matching row and null as no row.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			
			if(rsCntl != null) {
				copname = rsCntl.getString("stritem01");
				coptel = rsCntl.getString("stritem05");
				copfax = rsCntl.getString("stritem06");
				
				sendfrom = rsCntl.getString("stritem07");
				smtphost = rsCntl.getString("stritem08");
				// The port is stored as an integer column and passed on as text, e.g. 587 becomes
				// "587".
				smtpport = Integer.toString(rsCntl.getInt("intitem01"));
				smtpuser = rsCntl.getString("stritem09");
				// The password column is stored encrypted and is decrypted here before it reaches
				// SendMessage.
				smtppass = DoCrypto.doDecrypt(rsCntl.getString("stritem10"));
			}else {
				// With no COP row, every setting becomes an empty string rather than null.
				copname = "";
				coptel = "";
				copfax = "";
				
				sendfrom = "";
				smtphost = "";
				smtpport = "";
				smtpuser = "";
				smtppass = "";
			}
	            
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " content1";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " messagetbl AS message";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " code = 'USER'";
			
			// Reads the USER row's text into usermsg, which SendMessage receives; with no row it
			// becomes an empty string.
			rsMessage = dbMessage.readSequential(sqlQuery, prgname);
			
			if(rsMessage != null) {
				usermsg = rsMessage.getString("content1");
			}else {
				usermsg = "";
			}
		}catch(Exception e) {
			StackTraceElement [] st = e.getStackTrace();
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
							+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		}finally {
			// Both table handles and the connection are closed whether or not the reads succeeded.
			dbCntl.closeDB(prgname);
			dbMessage.closeDB(prgname);
			cnSQLite.closeCN();
		}
    }
    
    private void sendProc() {
    	DecimalFormat fmtmm = new DecimalFormat("00");
    	String strterm = "";
    	String tomsg = "";
    	// The month comes from the start date only, e.g. 20210415 gives 4, shown as "04" in the
    	// heading text.
    	int wrkmm =  (savsymd % 10000) / 100;
    	
    	strterm = fmtmm.format(wrkmm) + "月の予定を送らせていただきます。" + CommonArea.crlf + CommonArea.crlf;
    	
    	// setTable opens and closes its own connection for each person; a null result means it
    	// failed and that person gets no mail, while an empty string (no plans) is still sent.
    	for(int i = 0;i < savname.length;i++) {
    		tomsg = setTable(savid[i],savsymd,saveymd);
    		if(tomsg == null) {
    			continue;
    		}
    		
    		sendMessage.sendData(
    				savmail[i],
    				savname[i],
    				strterm,
    				tomsg
    		);
    	}
    	
    	return;
    }
    
    
	//予定表テーブル用
	private String setTable(int p_userid,int p_symd,int p_eymd) {
		
		String msgText = "";
		
		DecimalFormat fmt = new DecimalFormat("00");
		
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			
			sqlQuery = "";
			//with
			sqlQuery = sqlQuery + "WITH";
			//plan
			sqlQuery = sqlQuery + " plan AS";
			// The CTE emits one row per assigned helper. The first branch keeps rows with help1id
			// set; the second keeps rows with help2id set and swaps the two ids. A plan with both
			// helpers therefore appears twice, each time with one of them in help1id.
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl";
			sqlQuery = sqlQuery + " WHERE userid = " + p_userid;
			sqlQuery = sqlQuery + " AND help1id != 0";
			sqlQuery = sqlQuery + " AND date BETWEEN " + p_symd + " AND " + p_eymd;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl";
			sqlQuery = sqlQuery + " WHERE userid = " + p_userid;
			sqlQuery = sqlQuery + " AND help2id != 0";
			sqlQuery = sqlQuery + " AND date BETWEEN " + p_symd + " AND " + p_eymd;
			sqlQuery = sqlQuery + " )";
			//select
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			//利用者の情報
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			//help1・help2の情報
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			//serv
			sqlQuery = sqlQuery + ",serv.name AS servname,serv.point AS point";
			//kind
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			//order
			sqlQuery = sqlQuery + " ORDER BY";
			// Sorting by date and then start time lets the loop group rows by day with a single
			// comparison against olddd.
			sqlQuery = sqlQuery + " date,stime";
			
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
			
			int idx = 0;
			olddd = 0;
			
			// The first row comes from readSequential and each later one from readNext; the loop
			// treats a null from either as the end, so it runs once per row.
			while(rsPlan_Name != null) {
				//今回の日付
				int wrkdd = (rsPlan_Name.getInt("date") % 100);
				int ixcnt = 0;
				int wrkweek = 0;
				String wrkholiday = "";
				String wrkkindname = "";
				//カレンダー上の位置から曜日と祝日を取得
				ixcnt = (rsPlan_Name.getInt("date") % 100 - 1) + savsweek - 1;
				wrkweek = arycode[ixcnt];
				wrkholiday = aryholiday[ixcnt];
				//予定区分
				if(rsPlan_Name.getString("grp").equals("c")) {
					// A grp of "c" gets this prefix; any other value gets the prefix in the else
					// branch.
					wrkkindname = "介)" + rsPlan_Name.getString("kindname");
				}else {
					wrkkindname = "障)" + rsPlan_Name.getString("kindname");
				}
				//内容
				int wrkstime = rsPlan_Name.getInt("stime");
				int wrketime = rsPlan_Name.getInt("etime");
				int wrkidle = rsPlan_Name.getInt("idle");
				int wrkistime = rsPlan_Name.getInt("istime");
				int wrkietime = rsPlan_Name.getInt("ietime");
				// Only help1 is shown, which after the CTE swap is the helper this row stands for;
				// name1 and name2 are joined with no space between them.
				String wrkhelp = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
				String wrkmemo = rsPlan_Name.getString("memo");
								
				// A change of day writes a heading with the two-digit day, the weekday name and
				// the holiday text before the plan lines; rows on the same day add only their plan
				// lines.
				if(wrkdd != olddd) {
					msgText = msgText + fmt.format(wrkdd) + "日 " + weekname[wrkweek] + "曜日 " + wrkholiday + CommonArea.crlf;
					//１行目の内容
					msgText = msgText + setMsg(wrkstime,wrketime,wrkidle,wrkistime,wrkietime,
							wrkkindname,wrkhelp,wrkmemo);
				}else {
					//間の予定
					msgText = msgText + setMsg(wrkstime,wrketime,wrkidle,wrkistime,wrkietime,
							wrkkindname,wrkhelp,wrkmemo);
				}
				olddd = wrkdd;
				
				idx = idx + 1;
                //次のレコードを読み込む
                rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			
			//メッセージを追記
			if(idx != 0) {
				// Only when at least one row was read is a blank line added, followed by the
				// caller's message if it is non-empty; with no rows the result stays "".
				msgText = msgText + CommonArea.crlf;
				
				if(savmsg.length() != 0) {
					msgText = msgText + savmsg + CommonArea.crlf;
				}
			}
			
			return msgText;
		}catch(Exception e) {
            //例外が発生した時の処理
            StackTraceElement [] st = e.getStackTrace();
            String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			// After logging, null is returned so that sendProc skips this person; the finally
			// block closes the plan handle and the connection on both paths.
			msgText = null;
		}finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return msgText;
	}
	
	/**
	 * Builds one plan's text. The first line holds a leading space, the start-end time and the
	 * helper, and the second holds the service kind indented by three spaces. An optional third
	 * line shows a break.
	 */
	private String setMsg(int p_stime,int p_etime,int p_idle,int p_istime,int p_ietime,
			String p_kindname,String p_help,String p_memo) {
		
		DecimalFormat fmt = new DecimalFormat("00");
		
		String msgText = "";
		int	wrkhh = 0;
		int	wrkmm = 0;
		
		//開始時間 - 終了時間
		msgText = msgText + " ";
		
		// Times are minutes since midnight, e.g. 570 gives 570 / 60 = 9 and 570 % 60 = 30, shown
		// as "09:30".
		wrkhh = p_stime / 60;
		wrkmm = p_stime % 60;
		msgText = msgText + fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
		wrkhh = p_etime / 60;
		wrkmm = p_etime % 60;
		msgText = msgText + fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + " ";
		
		//予定担当
		msgText = msgText + p_help + CommonArea.crlf;
		
		//予定サービス
		msgText = msgText + "   " + p_kindname + CommonArea.crlf;
		
		//中抜け時間
		if(p_idle != 0) {
			// Any non-zero idle value adds the break period from istime to ietime, formatted the
			// same way and set in parentheses.
			msgText = msgText + "   (中抜 ";
			
			wrkhh = p_istime / 60;
			wrkmm = p_istime % 60;
			msgText = msgText + fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
			wrkhh = p_ietime / 60;
			wrkmm = p_ietime % 60;
			msgText = msgText + fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + ")";
			
			msgText = msgText + CommonArea.crlf;
		}
		
		return msgText;
	}
}
