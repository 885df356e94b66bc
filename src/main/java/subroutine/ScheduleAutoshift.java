/*
 * Assigns helpers to plan rows automatically for one date range and writes the result back, all
 * inside one SQLite transaction. autoshift copies the range's plantbl rows into tempusertbl,
 * tagging each with the weekday and holiday from a calendar. It then builds a shuffled list of
 * user/service/weekday/start-time keys and a shuffled rotation of the helpers active over the
 * range. createPlan fills help1id and then help2id by offering each key's rows to the next helper,
 * keeping only the helpers checkHelp accepts. setEqualize then moves rows from the busiest to the
 * least busy helper while their minute totals differ by more than 180, and setPlan copies both
 * helper ids back to plantbl. The steps share the list, map and sqlQuery fields, so they only work
 * in that order.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbCntl;
import dbaccess.DbPlan;
import dbaccess.DbTransfer;
import dbaccess.DbUser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * Every list and map field is cleared at the start of autoshift, so one instance can run it again;
 * the result sets and sqlQuery are overwritten by each query.
 */
public class ScheduleAutoshift
{
    /**
     * Passed as the caller name to the DbAccess, DbPlan, DbUser, DbCntl and DbTransfer calls, and
     * used as the prefix of the log line written in autoshift's catch block.
     */
    private String prgname      = "ScheduleAutoshift";
	/**
	 * Shared text buffer for every query; each method resets it to empty before building, and
	 * checkHelp overwrites it, so callers build a new query after calling checkHelp rather than
	 * reuse the old text.
	 */
	private String sqlQuery     = "";
	/**
	 * Parallel arrays of 42 calendar cells filled by SetCalendar for the month of sterm; cell i
	 * gives the year, month, day, weekday code and holiday text, and userInsert scans them to tag
	 * each plan row.
	 */
	private int[]  aryyy        = new int[42];
	private int[]  arymm        = new int[42];
	private int[]  arydd        = new int[42];
	private int[]  aryweek      = new int[42];
	private String[]  aryholiday   = new String[42];
	/**
	 * Keys of the form userid_servid_week_stime, one per distinct combination in tempusertbl, in
	 * shuffled order; createPlan walks this list to decide which group of rows gets the next
	 * helper.
	 */
	private ArrayList<String> listplan = new ArrayList<String>();
	/**
	 * Ids of the helpers active over the whole range, in shuffled order; its size is the rotation
	 * length used in createPlan and setEqualize.
	 */
	private ArrayList<Integer> listhelp= new ArrayList<Integer>();
	/**
	 * Maps a rotation position to a helper id and is rebuilt from listhelp after each reshuffle;
	 * createPlan reads position seq, and setEqualize scans positions 0 to size-1.
	 */
	private HashMap<Integer,Integer> mapseq = new HashMap<Integer,Integer>();
	/**
	 * Maps a helper id to its assigned minutes; createTemporaryHelp sets each to 0, setEqualize
	 * replaces them with totals from getSumtime, and each moved row then adjusts two of them.
	 */
	private HashMap<Integer,Integer> maptime= new HashMap<Integer,Integer>();
    /**
     * grp of the tempusertbl row being tried, passed to checkHelp, where the value c selects the
     * ngcareflg and ngkindid1-5 columns and any other value selects ngsuptflg and ngkindid11-15.
     */
    private String savgrp  = "";
    /**
     * Default travel minutes from readCntl; it is passed into getTransferTime and returned there
     * when no transfertbl row matches the two users.
     */
    private int    transfer= 0;
    private CnSQLite cnSQLite;
	private DbCntl     dbCntl;
	private DbUser     dbUser;
    private DbAccess   dbAccess;
	private DbPlan     dbPlan;
    private DbTransfer dbTransfer;
    private ResultSet rsCntl;
	private ResultSet    rsUser;
	private ResultSet    rsAccess;
	private ResultSet    rsPlan;
	private ResultSet    rsTransfer;
	private LogWrite logWrite   = new LogWrite();
	//**********************************************************************
	//*** Help check Data
	//**********************************************************************
    private class DtCheckhelp
    {
        /**
         * Bundles one candidate helper with one tempusertbl row so checkHelp gets them as a single
         * argument; planid holds the tempusertbl id, not the plantbl id, and checkHelp uses it to
         * leave that row out of its overlap search.
         */
        int     helpid  = 0;
        int     planid  = 0;
        int     userid  = 0;
        int     kindid  = 0;
        /**
         * Date as a yyyymmdd integer, the form userInsert splits and checkHelp compares with
         * tempusertbl.date and noworkdatetbl.date.
         */
        int     date    = 0;
        int     week    = 0;
        String  holiday = "";
        /**
         * Start and end are treated as minutes: getSumtime and setEqualize subtract them and
         * compare the differences with 180, and checkHelp narrows them by one.
         */
        int     stime   = 0;
        int     etime   = 0;
    //**********************************************************
    //*** Default Constructor
    //**********************************************************
        public DtCheckhelp()
        {
        }
    //**********************************************************************
    //*** Constructor
    //**********************************************************************
        private DtCheckhelp(int helpid, int planid, int userid
                            , int kindid, int date, int week, String holiday
                            , int stime, int etime)
        {
			this.helpid = helpid;
			this.planid = planid;
			this.userid = userid;
			this.kindid = kindid;
			this.date   = date;
			this.week   = week;
			this.holiday= holiday;
			this.stime  = stime;
			this.etime  = etime;
        }
        //*** Getter Method
        public int getHelpid()
        {
            return this.helpid;
        }
        public int getPlanid()
        {
            return this.planid;
        }
        public int getUserid()
        {
            return this.userid;
        }
        public int getKindid()
        {
            return this.kindid;
        }
        public int getDate()
        {
            return this.date;
        }
        public int getWeek()
        {
            return this.week;
        }
        public String getHoliday()
        {
            return this.holiday;
        }
        public int getStime()
        {
            return this.stime;
        }
        public int getEtime()
        {
            return this.etime;
        }
        
    }
	//************************************************************
	//***** シフト表の作成
	//************************************************************
	public boolean autoshift(int sterm, int eterm)
	{
		// Holds the result of the latest step; once every step has run it is setPlan's result,
		// which is returned when no exception occurs.
		boolean rtncode = false;
		//***** Initialize Process
		try
		{
            //*** connection
            cnSQLite     = new CnSQLite();
            //*** Object Memory new
			dbCntl       = new DbCntl();
			dbUser       = new DbUser();
            dbAccess     = new DbAccess();
            dbPlan       = new DbPlan();
            dbTransfer   = new DbTransfer();
            //*** ResultSet 
            rsCntl       = null;
            rsUser       = null;
            rsAccess     = null;
            rsTransfer   = null;
            //*** 前回の割当一覧をクリア
            listplan.clear();
            // userShuffle appends to listplan, and createTemporaryHelp appends to listhelp and
            // fills both maps, so without this clearing the leftovers from an earlier call on this
            // instance would be reused.
            listhelp.clear();
            mapseq.clear();
            maptime.clear();
			//***** new transation
			cnSQLite.dataAutoCommit(false);
			//************************************************************
			//*** 月→年月作成
			//************************************************************
			int yymm = sterm/100;
			//***** calendar作成
			SetCalendar setCalendar = new SetCalendar();
			// sterm is a yyyymmdd value, so sterm/100 keeps yyyymm and the calendar is built for
			// that month only; a range date outside its 42 cells gets week 0 and an empty holiday
			// in userInsert.
			setCalendar = setCalendar.getCalendar(yymm);
			aryyy       = setCalendar.getCalyy();
			arymm       = setCalendar.getCalmm();
			arydd       = setCalendar.getCaldd();
			aryweek     = setCalendar.getCalweek();
			aryholiday  = setCalendar.getCalholiday();
			//***** control取得
			transfer = readCntl();
			//************************************************************
			//***** １日あたりの作成
			//************************************************************
			//*** delete from tempusertbl
            sqlQuery = "DELETE FROM tempusertbl";
            // tempusertbl is emptied before each run, so createPlan, setEqualize and setPlan see
            // only the rows copied for this range.
            rtncode = dbAccess.dataDelete(sqlQuery, prgname);
            // Deleting the table's row in sqlite_sequence restarts its AUTOINCREMENT counter, so
            // tempusertbl ids begin again from 1 on each run.
            sqlQuery = "DELETE FROM sqlite_sequence WHERE name = 'tempusertbl'";
            rtncode = dbAccess.dataDelete(sqlQuery, prgname);
			//*** １日あたりの作成
			rtncode = createTemporaryUser(sterm, eterm);
			// A failed step rolls back every change of the run, closes the connection and ends the
			// process through System.exit(0), so these failures reach neither the return statement
			// nor the finally block.
			if (! rtncode)
			{
                cnSQLite.dataRollback();
                cnSQLite.closeCN();
                System.exit(0);
			}
			//*** Help
			rtncode = createTemporaryHelp(sterm, eterm);
			if (! rtncode)
			{
                cnSQLite.dataRollback();
                cnSQLite.closeCN();
                System.exit(0);
			}
			//************************************************************
			//***** new Plan作成
			//************************************************************
			rtncode = createPlan();
			if (! rtncode)
			{
                cnSQLite.dataRollback();
                cnSQLite.closeCN();
                System.exit(0);
			}
			//************************************************************
			//***** 時間均等化
			//************************************************************
			rtncode = setEqualize(sterm, eterm);
			if (! rtncode)
			{
                cnSQLite.dataRollback();
                cnSQLite.closeCN();
                System.exit(0);
			}
			//**********************************************************************************************************************
			//*** 作成したプランの取り込み → planに登録
			//**********************************************************************************************************************
			rtncode = setPlan();
			if (! rtncode)
			{
				// *** error exit
                cnSQLite.dataRollback();
                cnSQLite.closeCN();
				System.exit(0);
			}
			//***** データベース確定
			cnSQLite.dataCommit();
			//***** データベース開放
			cnSQLite.dataAutoCommit(true);
		}
		catch(Exception e) 
		{
            // The log line gives the program name, the line number of the top stack frame, and the
            // exception class and message; the method then returns false, and the finally block
            // still closes dbCntl and the connection.
            StackTraceElement st[] = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " "
                            + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(CommonArea.log_path,strLog);
            e.printStackTrace();
            return false;
		}
		finally 
		{
            //*****  CLOSE
            dbCntl.closeDB(prgname);
            // Runs after a normal finish or a caught exception, so the connection is closed on
            // both paths.
            cnSQLite.closeCN(); 
		}
		//***** Return Position
		return rtncode;

	}
	//************************************************************
	//***** DBからControl取得
	//************************************************************
	private int readCntl() throws SQLException 
	{
		//***************************************************
		//***** set value
		//***************************************************
        int wktime      = 0;
        //****************************************************************
		//*** **CONTROL**
		//***  code = 'UNIT' の intitem02 を取得（無ければ 30）
		//****************************************************************
		sqlQuery = "";
		// Reads intitem02 of the cntltbl row with code UNIT; only the row that readSequential
		// positions on is used.
		sqlQuery += " SELECT";
		sqlQuery += " intitem02";
		sqlQuery += " FROM";
		sqlQuery += " cntltbl AS cntl";
		sqlQuery += " WHERE";
		sqlQuery += " code = 'UNIT'";
		rsCntl = dbCntl.readSequential(sqlQuery,prgname);
		// readSequential returns null when no row matches, and 30 minutes is used in that case.
		if (rsCntl != null)
		{
			wktime = rsCntl.getInt("intitem02");
		}
		else
		{
			wktime = 30;
		}
        //***** Return Position
		return wktime;
	}
	//************************************************************
	//***** 一時テーブル作成
	//************************************************************
	private boolean createTemporaryUser(int sterm, int eterm) throws SQLException 
	{
		//***************************************************
		//***** set value
		//***************************************************
        boolean rtncode     = false;
        //***** planから選択
        sqlQuery = "";
        // Copies all plan columns plus the kind of the plan's service; because of the LEFT JOIN, a
        // plan whose servid has no servtbl row is still copied, and getInt reads its null kindid
        // as 0.
        sqlQuery += "SELECT";
        sqlQuery += " plan.*";
        sqlQuery += ",serv.kindid AS kindid";
        sqlQuery += " FROM";
        sqlQuery += " plantbl AS plan";
        sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
        sqlQuery += " WHERE";
		// BETWEEN includes both sterm and eterm, and the ORDER BY delivers the rows grouped by
		// user and kind.
		sqlQuery += " date BETWEEN "+sterm+" AND "+eterm;
		sqlQuery += " ORDER BY";
		sqlQuery += " userid,kindid";
        rsPlan = dbPlan.readSequential(sqlQuery, prgname);
        //***** loop
        while (rsPlan != null)
        {
        //***** Tempuser作成
            rtncode = userInsert(rsPlan);
            // The first failed insert stops the copy and returns false, and autoshift then rolls
            // back every row inserted so far.
            if (! rtncode)
            {
                return false;
            }
            //***** select next
            rsPlan = dbPlan.readNext(prgname);
        }
        //***** plan一覧作成
        listplan = userShuffle();
        //***** Return Position
		return true;
	}
    //************************************************************
	//***** 一時テーブルへ登録
	//************************************************************
    private boolean userInsert(ResultSet rsPlan) throws SQLException
    {
		//***************************************************
		//***** set value
		//***************************************************
        boolean rtncode = false;
        //***** week set
        int date    = rsPlan.getInt("date");
		// date is yyyymmdd and is split by integer division: for 12345678, date/10000 gives 1234,
		// date%10000/100 gives 56 and date%100 gives 78.
		int yy      = date/10000;
	    int mm      = date%10000/100;
	    int dd      = date%100;
		// week 0 and an empty holiday stay in place when no calendar cell matches the date.
		int week    = 0;
		String holiday = "";
        //***** loop change week & holiday
        for (int i = 0; i < 42; i++)
		{
			// The first cell with the same year, month and day wins, and the break stops the scan
			// there.
			if (aryyy[i] == yy &&
	    	    arymm[i] == mm &&
	    	    arydd[i] == dd)
			{
				week    = aryweek[i];
				holiday = aryholiday[i];
				break;
			}
		}
		//***** quote escape for SQL literal
		String memo = rsPlan.getString("memo");
		// Single quotes are doubled because these values go inside quoted SQL literals below,
		// where a lone quote would end the literal early.
		if (memo != null)
		{
			memo = memo.replace("'", "''");
		}
		String grp = rsPlan.getString("grp");
		if (grp != null)
		{
			grp = grp.replace("'", "''");
		}
		if (holiday != null)
		{
			holiday = holiday.replace("'", "''");
		}
		//***** insert
        sqlQuery = "";
        // Copies every plantbl column needed later, including the original help1id and help2id and
        // the plan id as planid; createPlan offers a row only while its helper column holds
        // 999999999, and setPlan uses planid to write back.
        sqlQuery += "INSERT INTO tempusertbl";
        sqlQuery += " (";
        sqlQuery += " planid,userid,week,date,holiday,grp,kindid,servid";
        sqlQuery += ",stime,etime,idle,istime,ietime,helpcnt,help1id,help1fix,help2id,help2fix,memo";
        sqlQuery += " ) values (";
        sqlQuery += " "+rsPlan.getInt("id");
        sqlQuery += ","+rsPlan.getInt("userid");
        sqlQuery += ","+week;
        sqlQuery += ","+rsPlan.getInt("date");
        sqlQuery += ",'"+holiday+"'";
        sqlQuery += ",'"+grp+"'";
        sqlQuery += ","+rsPlan.getInt("kindid");
        sqlQuery += ","+rsPlan.getInt("servid");
        sqlQuery += ","+rsPlan.getInt("stime");
        sqlQuery += ","+rsPlan.getInt("etime");
        sqlQuery += ","+rsPlan.getInt("idle");
        sqlQuery += ","+rsPlan.getInt("istime");
        sqlQuery += ","+rsPlan.getInt("ietime");
        sqlQuery += ","+rsPlan.getInt("helpcnt");
        sqlQuery += ","+rsPlan.getInt("help1id");
        sqlQuery += ","+rsPlan.getInt("help1fix");
        sqlQuery += ","+rsPlan.getInt("help2id");
        sqlQuery += ","+rsPlan.getInt("help2fix");
        sqlQuery += ",'"+memo+"'";
        sqlQuery += " )";
        //***** 一時テーブルを作成
        rtncode = dbAccess.dataInsert(sqlQuery, prgname);
		// A failed insert returns false to createTemporaryUser.
		if (! rtncode)
		{
			return false;
		}
        return true;
    }
    //************************************************************
	//***** プランシャッフル
	//************************************************************
    private ArrayList<String> userShuffle() throws SQLException
    {
		//***************************************************
		//***** set value
		//***************************************************
        boolean swfst   = true;
        // These hold the previous row's key fields for control-break detection; swfst skips the
        // break test on the first row.
        int olduserid   = 0;
        int oldservid   = 0;
        int oldweek     = 0;
        int oldstime    = 0;
        String wkcode   = "";
        sqlQuery = "";
        // Sorting by the four key columns puts equal keys next to each other, so each distinct key
        // is written once, when the next row's key differs.
        sqlQuery += "SELECT";
        sqlQuery += " tempuser.userid,tempuser.servid,tempuser.week,tempuser.stime";
        sqlQuery += " FROM";
        sqlQuery += " tempusertbl AS tempuser";
        sqlQuery += " ORDER BY";
        sqlQuery += " userid,servid,week,stime";
        rsAccess = dbAccess.readSequential(sqlQuery, prgname);
        while (rsAccess != null)
        {
            int newuserid = rsAccess.getInt("userid");
            int newservid = rsAccess.getInt("servid");
            int newweek   = rsAccess.getInt("week");
            int newstime  = rsAccess.getInt("stime");
            //***** 1st
            if (swfst == true)
            {
                swfst = false;
            }
            //***** check break
            else
            {
                // A change in any of the four fields closes the previous group and adds its key;
                // for rows keyed 5_2_1_540, 5_2_1_540 and 5_2_3_540, the key 5_2_1_540 is added
                // when the third row arrives.
                if (newuserid != olduserid ||
                    newservid != oldservid ||
                    newweek   != oldweek   ||
                    newstime  != oldstime)
                {
                    wkcode = olduserid+"_"+oldservid+"_"+oldweek+"_"+oldstime;
                    listplan.add(wkcode);
                }
            }
            //***** old Data set
            olduserid = newuserid;
            oldservid = newservid;
            oldweek   = newweek;
            oldstime  = newstime;
            //***** Read Next
            rsAccess = dbAccess.readNext();
        }
        //*** Write end data
        wkcode = olduserid+"_"+oldservid+"_"+oldweek+"_"+oldstime;
        // The last group has no following row, so its key is added after the loop; with an empty
        // table this adds 0_0_0_0, which then matches no row. The shuffle below reorders the field
        // itself, and that same list is returned.
        listplan.add(wkcode);
        //***** Shuffle
        Collections.shuffle(listplan);
        //***** Return
        return listplan;
    }
    //************************************************************
	//***** 支援者一覧作成
	//************************************************************
	private boolean createTemporaryHelp(int sterm, int eterm) throws SQLException 
	{
        //***** help作成
        sqlQuery = "";
		// Selects helpers whose use period covers the whole range: usestart is 0 or not after
		// sterm, and useend is 0 or not before eterm, so a helper starting or ending mid-range is
		// left out.
		sqlQuery += " SELECT";
        sqlQuery += " id";
		sqlQuery += " FROM";
        sqlQuery += " helptbl AS help";
		sqlQuery += " WHERE";
		sqlQuery += " (help.usestart = 0 OR help.usestart <= "+sterm+")";
		sqlQuery += " AND (help.useend   = 0 OR help.useend   >= "+eterm+")";
		//*** order
		sqlQuery += " ORDER BY";
		sqlQuery += " id";
        //***** extract
        rsAccess = dbAccess.readSequential(sqlQuery, prgname);
        //***** get data
		while (rsAccess != null)
		{
            //***** add list
            listhelp.add(rsAccess.getInt("id"));
            //***** update
			rsAccess = dbAccess.readNext();
		}
		//***** Shuffle
        Collections.shuffle(listhelp);
        //***** Hash Set
        int maxcnt = listhelp.size();
        // After the shuffle, position i maps to the i-th helper and every helper starts at 0
        // minutes; with no helpers both maps stay empty.
        for (int i = 0; i < maxcnt; i++)
        {
			mapseq.put(i, listhelp.get(i));
			maptime.put(listhelp.get(i),0);
        }
        return true;
    }
	//***** プラン作成
	//************************************************************
    private boolean createPlan() throws SQLException
    {
		//***************************************************
		//***** set value
		//***************************************************
        boolean rtncode = false;
        // swread records whether the current key had any rows still open for the slot; the
        // rotation advances only then, so keys already filled do not use up a helper's turn.
        boolean swread  = false;
        int maxhelp = 0;
        int seq     = 0;
        int loopcnt = 0;
        // Rotation length for the whole method, since listhelp is only reordered here, never
        // resized.
        maxhelp = listhelp.size();
		//***************************************************
		//***** 1st サービス提供者
		//***************************************************
        boolean swend1  = false;
		seq     = 0;
        loopcnt = 0;
		// The first pass fills help1id; each sweep over listplan repeats until no row has help1id
		// 999999999 or 51 sweeps have run.
		while (! swend1)
		{
        //************************************************************
		//***** プランごとの１日 loop
		//************************************************************
            int maxplan = listplan.size();
			for (int i = 0; i < maxplan; i++)
			{
				// Splits a key back into its four ints; userShuffle built it from ints joined by
				// underscores.
				String itemuser[] = listplan.get(i).split("_");
				int userid        = Integer.parseInt(itemuser[0]);
				int servid        = Integer.parseInt(itemuser[1]);
				int week          = Integer.parseInt(itemuser[2]);
				int stime         = Integer.parseInt(itemuser[3]);
                sqlQuery = "";
                sqlQuery += "SELECT";
                sqlQuery += " *";
                sqlQuery += " FROM";
                sqlQuery += " tempusertbl AS tempuser";
                sqlQuery += " WHERE";
				sqlQuery += " userid = "+userid;
				sqlQuery += " AND servid = "+servid;
				sqlQuery += " AND week = "+week;
				sqlQuery += " AND stime = "+stime;
				//***** add
				sqlQuery += " AND help1id = 999999999";
				//***** order
				sqlQuery += " ORDER BY";
				sqlQuery += " id";
                // Fetches this key's rows whose help1id is still 999999999, in id order; all of
                // them are offered to the same helper, so one helper is tried for a user's
                // repeating slot on every matching date.
                rsUser = dbUser.readSequential(sqlQuery, prgname);
				swread = false;
				while (rsUser != null)
				{
                    swread  = true;
					savgrp  = rsUser.getString("grp");
					// mapseq.get(seq) is the helper whose turn it is; seq changes only between
					// keys, never between rows of one key.
					int helpid = mapseq.get(seq);
                    DtCheckhelp dtCheckhelp = new DtCheckhelp();
					dtCheckhelp = new DtCheckhelp(helpid
                                                , rsUser.getInt("id")
                                                , rsUser.getInt("userid")
                                                , rsUser.getInt("kindid")
                                                , rsUser.getInt("date")
                                                , rsUser.getInt("week")
                                                , rsUser.getString("holiday")
                                                , rsUser.getInt("stime")
                                                , rsUser.getInt("etime"));
					// The row is updated only when checkHelp accepts the helper; a refused row
					// keeps 999999999 and is offered to the helper at the next turn in a later
					// sweep.
					rtncode = checkHelp(dtCheckhelp,savgrp);
					if (rtncode)
					{
						sqlQuery = "";
						sqlQuery += "UPDATE";
						sqlQuery += " tempusertbl";
						sqlQuery += " SET";
						sqlQuery += " help1id = "+helpid;
						sqlQuery += " WHERE";
						sqlQuery += " id = "+rsUser.getInt("id");
						rtncode = dbAccess.dataUpdate(sqlQuery,prgname);
						if (! rtncode)
						{
							// A failed update is logged and the loop carries on.
							logWrite.logWrite("help1 UPDATE ERROE");
						}
					}
					rsUser = dbUser.readNext(prgname);
                }
                if (swread)
                {
                    seq++;
					// When every helper has had a turn, listhelp is reshuffled, mapseq is rebuilt
					// and seq is reset, so the next cycle runs in a new random order; maptime is
					// left unchanged. With three helpers, seq runs 0, 1, 2, and reaching 3
					// triggers the reshuffle.
					if (seq >= maxhelp)
					{
                        //***** shuffle
                        Collections.shuffle(listhelp);
                        //***** Hash Set
                        for (int j = 0; j < maxhelp; j++)
                        {
                            mapseq.put(j, listhelp.get(j));
                        }
                        seq = 0;
                    }
                }
			}
		    //***** check sta2
			sqlQuery = "";
			// Counts the rows still holding 999999999 in help1id; a count of 0 ends the pass, and
			// a null result leaves the end to the sweep limit.
			sqlQuery += "SELECT";
			sqlQuery += " count(id) AS cnt";
			sqlQuery += " FROM";
            sqlQuery += " tempusertbl AS tempuser";
            sqlQuery += " WHERE";
			sqlQuery += " help1id = 999999999";
			//*** Access
			rsAccess = dbAccess.readSequential(sqlQuery,prgname);
			if (rsAccess != null)
			{
				if (rsAccess.getInt("cnt") == 0)
				{
					swend1 = true;
				}
			}
		    //***** 無限ループ防止
			loopcnt++;
		    // loopcnt reaches 51 after the 51st sweep, which ends the pass even if some rows never
		    // found an acceptable helper; those rows keep 999999999.
		    if (loopcnt > 50)
		    {
			    swend1  = true;
			}
        }
		//***************************************************
		//***** 1st サービス副提供者
		//***************************************************
        boolean swend2  = false;
        // The second pass fills help2id the same way with its own sweep limit; seq restarts at 0,
        // but mapseq keeps the order left by the first pass.
        seq     = 0;
        loopcnt = 0;
		while (! swend2)
		{
        //************************************************************
		//***** プランごとの１日 loop
		//************************************************************
            int maxplan = listplan.size();
			for (int i = 0; i < maxplan; i++)
			{
				String itemuser[] = listplan.get(i).split("_");
				int userid        = Integer.parseInt(itemuser[0]);
				int servid        = Integer.parseInt(itemuser[1]);
				int week          = Integer.parseInt(itemuser[2]);
				int stime         = Integer.parseInt(itemuser[3]);
                sqlQuery = "";
                sqlQuery += "SELECT";
                sqlQuery += " *";
                sqlQuery += " FROM";
                sqlQuery += " tempusertbl AS tempuser";
                sqlQuery += " WHERE";
				sqlQuery += " userid = "+userid;
				sqlQuery += " AND servid = "+servid;
				sqlQuery += " AND week = "+week;
				sqlQuery += " AND stime = "+stime;
				//***** add
				sqlQuery += " AND help2id = 999999999";
				//***** order
				sqlQuery += " ORDER BY";
				sqlQuery += " id";
                rsUser = dbUser.readSequential(sqlQuery, prgname);
				swread = false;
				while (rsUser != null)
				{
					savgrp = rsUser.getString("grp");
					int helpid = mapseq.get(seq);
                    swread  = true;
					// The helper already in this row's help1id is skipped, so this pass never
					// places one helper in both slots of a row; the rotation still advances after
					// the key.
					if (helpid != rsUser.getInt("help1id"))
					{
                        DtCheckhelp dtCheckhelp = new DtCheckhelp();
                        dtCheckhelp = new DtCheckhelp(helpid
                                                    , rsUser.getInt("id")
                                                    , rsUser.getInt("userid")
                                                    , rsUser.getInt("kindid")
                                                    , rsUser.getInt("date")
                                                    , rsUser.getInt("week")
                                                    , rsUser.getString("holiday")
                                                    , rsUser.getInt("stime")
                                                    , rsUser.getInt("etime"));
                        rtncode = checkHelp(dtCheckhelp,savgrp);
						if (rtncode)
						{
							sqlQuery = "";
							sqlQuery += "UPDATE";
							sqlQuery += " tempusertbl";
							sqlQuery += " SET";
							sqlQuery += " help2id = "+helpid;
							sqlQuery += " WHERE";
							sqlQuery += " id = "+rsUser.getInt("id");
							rtncode = dbAccess.dataUpdate(sqlQuery,prgname);
							if (! rtncode)
							{
								logWrite.logWrite("help2 UPDATE ERROE");
							}
						}
					}
					rsUser = dbUser.readNext(prgname);
                }
                if (swread)
                {
                    seq++;
					if (seq >= maxhelp)
					{
                        //***** shuffle
                        Collections.shuffle(listhelp);
                        //***** Hash Set
                        for (int j = 0; j < maxhelp; j++)
                        {
                            mapseq.put(j, listhelp.get(j));
                        }
                        seq = 0;
                    }
                }
			}
		    //***** check sta2
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " count(id) AS cnt";
			sqlQuery += " FROM";
            sqlQuery += " tempusertbl AS tempuser";
            sqlQuery += " WHERE";
			sqlQuery += " help2id = 999999999";
			//*** Access
			rsAccess = dbAccess.readSequential(sqlQuery,prgname);
			if (rsAccess != null)
			{
				if (rsAccess.getInt("cnt") == 0)
				{
					swend2 = true;
				}
			}
		    //***** 無限ループ防止
			loopcnt++;
		    // The same 51-sweep limit as the first pass.
		    if (loopcnt > 50)
		    {
			    swend2  = true;
			}
        }
        //***** Return
        return true;
    }
    //************************************************************
	//***** 時間均等化
	//************************************************************
    private boolean setEqualize(int sterm, int eterm) throws SQLException
    {
		//***************************************************
		//***** set value
		//***************************************************
        int maxtime = 0;
		int maxix   = 0;
        // Start values for the scan below: any total above 0 replaces maxtime, and any total below
        // 99999 replaces mintime.
        int mintime = 99999;
		int minix   = 0;
        int maxhelpid = 0;
        int minhelpid = 0;
        int maxhelp = 0;
        ArrayList<String> helplist = new ArrayList<String>();
        //***** loop
        boolean swend = false;
        int loopcnt = 0;
        maxhelp = listhelp.size();
        //***** 合計時間をHashMapにPUT
        for (int i = 0; i < maxhelp; i++)
        {
            // Replaces the zeros set earlier with each helper's net minutes over the range,
            // counting both slots.
            int time = getSumtime(mapseq.get(i),sterm,eterm);
            maptime.put(mapseq.get(i),time);
        }
        while (! swend)
        {
            maxtime = 0;
            maxix   = 0;
            mintime = 99999;
            minix   = 0;
            for (int ix = 0; ix < maxhelp; ix++)
            {
                // Strict comparisons keep the lowest rotation position among equal totals, so on a
                // tie the same helper is picked in each round.
                if (maxtime < maptime.get(mapseq.get(ix)))
                {
                    maxtime = maptime.get(mapseq.get(ix));
                    maxix   = ix;
                }
                if (mintime > maptime.get(mapseq.get(ix)))
                {
                    mintime = maptime.get(mapseq.get(ix));
                    minix   = ix;
                }
            }
            //***** 差が 180分を超える?
            int difference = maxtime - mintime;
            // Rebalancing goes on only while max minus min exceeds 180 and fewer than 50 rounds
            // have run; totals of 900 and 600 differ by 300, so a row moves, while 780 and 600
            // differ by 180 and stop the loop.
            if (difference  > 180 && loopcnt != 50)
            {
                maxhelpid = mapseq.get(maxix);
                minhelpid = mapseq.get(minix);
                // The candidates are the busiest helper's non-fixed rows in shuffled order; each
                // entry is id_slot, where slot 1 means help1id and 2 means help2id.
                helplist = getPlanuser(maxhelpid,sterm,eterm);
                int maxcnt = helplist.size();
                for (int i = 0; i < maxcnt; i++)
                {
                    String itemid[] = helplist.get(i).split("_");
                    int id = Integer.parseInt(itemid[0]);
                    int cnt= Integer.parseInt(itemid[1]);
                    //*******************************************************************************
                    // 1.支援者他
                    //*******************************************************************************
                    //***** userid
                    sqlQuery = "";
                    sqlQuery += "SELECT";
                    sqlQuery += " *";
                    sqlQuery += " FROM";
                    sqlQuery += " tempusertbl AS tempuser";
                    sqlQuery += " WHERE";
                    sqlQuery += " id = "+id;
                    rsUser = dbUser.readSequential(sqlQuery, prgname);
                    if (rsUser != null)
                    {
                        // Slot 1: the least busy helper takes over help1id, unless it already sits
                        // in help2id of the same row, which would put one helper in both slots.
                        if (cnt == 1)
                        {
                            if (rsUser.getInt("help2id") != minhelpid)
                            {
                                savgrp = rsUser.getString("grp");
                                DtCheckhelp dtCheckhelp = new DtCheckhelp();
                                dtCheckhelp = new DtCheckhelp(minhelpid
                                                            , rsUser.getInt("id")
                                                            , rsUser.getInt("userid")
                                                            , rsUser.getInt("kindid")
                                                            , rsUser.getInt("date")
                                                            , rsUser.getInt("week")
                                                            , rsUser.getString("holiday")
                                                            , rsUser.getInt("stime")
                                                            , rsUser.getInt("etime"));
                                // checkHelp tests the least busy helper against this row; a
                                // refusal moves on to the busiest helper's next candidate row.
                                boolean rtncode = checkHelp(dtCheckhelp,savgrp);
                                if (rtncode)
                                {
				                    sqlQuery = "";
                                    sqlQuery += "UPDATE";
                                    sqlQuery += " tempusertbl";
                                    sqlQuery += " SET";
                                    sqlQuery += " help1id = "+minhelpid;
                                    sqlQuery += " WHERE";
				                    sqlQuery += " id = "+id;
                                    rtncode = dbAccess.dataUpdate(sqlQuery,prgname);
                                    // Net minutes of the moved row are its span minus its idle
                                    // span; 540 to 660 with idle from 600 to 630 gives 120 - 30 =
                                    // 90, which is taken from the busiest total and added to the
                                    // least busy one.
                                    int time = rsUser.getInt("etime") - rsUser.getInt("stime")
                                               - (rsUser.getInt("ietime") - rsUser.getInt("istime"));
                                    int wkmax = maptime.get(mapseq.get(maxix)) - time;
                                    maptime.put(mapseq.get(maxix),wkmax);
                                    int wkmin = maptime.get(mapseq.get(minix)) + time;
                                    maptime.put(mapseq.get(minix),wkmin);
                                    // At most one row moves per round; the next round finds the
                                    // maximum and minimum again from the updated totals.
                                    break;
                                }
                            }
                        }
                        else
                        {
                            // Slot 2 mirrors slot 1, skipping a row whose help1id already holds
                            // the least busy helper.
                            if (rsUser.getInt("help1id") != minhelpid)
                            {
                                savgrp = rsUser.getString("grp");
                                DtCheckhelp dtCheckhelp = new DtCheckhelp();
                                dtCheckhelp = new DtCheckhelp(minhelpid
                                                            , rsUser.getInt("id")
                                                            , rsUser.getInt("userid")
                                                            , rsUser.getInt("kindid")
                                                            , rsUser.getInt("date")
                                                            , rsUser.getInt("week")
                                                            , rsUser.getString("holiday")
                                                            , rsUser.getInt("stime")
                                                            , rsUser.getInt("etime"));
                                boolean rtncode = checkHelp(dtCheckhelp,savgrp);
                                if (rtncode)
                                {
				                    sqlQuery = "";
                                    sqlQuery += "UPDATE";
                                    sqlQuery += " tempusertbl";
                                    sqlQuery += " SET";
                                    sqlQuery += " help2id = "+minhelpid;
                                    sqlQuery += " WHERE";
				                    sqlQuery += " id = "+id;
                                    rtncode = dbAccess.dataUpdate(sqlQuery,prgname);
                                    int time = rsUser.getInt("etime") - rsUser.getInt("stime")
                                               - (rsUser.getInt("ietime") - rsUser.getInt("istime"));
                                    int wkmax = maptime.get(mapseq.get(maxix)) - time;
                                    maptime.put(mapseq.get(maxix),wkmax);
                                    int wkmin = maptime.get(mapseq.get(minix)) + time;
                                    maptime.put(mapseq.get(minix),wkmin);
                                    break;
                                }
                            }
                        }
                    }
                }
                // A round counts whether or not a row moved, so the 50-round limit also ends the
                // loop when no candidate row passes checkHelp.
                loopcnt++;
            }
            else
            {
                // Totals within 180 minutes of each other end rebalancing; this method returns
                // true in every case.
                swend = true;
            }
        }
        return true;
    }
    //************************************************************
	//***** 合計時間取得
	//************************************************************
    private int getSumtime(int helpid, int sterm, int eterm) throws SQLException
    {
		//***************************************************
		//***** set value
		//***************************************************
        int minute = 0;
        //***** 支援者・副隊者 UNION
        sqlQuery = "";
        sqlQuery += " SELECT";
        // Summing each time column equals summing each row's values, so (sum etime - sum stime) -
        // (sum ietime - sum istime) gives the helper's net minutes; rows 540-600 and 660-780 with
        // no idle give 1380 - 1200 = 180.
        sqlQuery += " sum(stime) AS stime,sum(etime) AS etime,sum(istime) AS istime,sum(ietime) AS ietime";
        sqlQuery += " FROM";
        sqlQuery += " (";
        sqlQuery += " SELECT";
        sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id";
        sqlQuery += " FROM tempusertbl WHERE help1id = "+helpid+" AND date >= "+sterm+" AND date <= "+eterm;
        sqlQuery += " UNION ALL";
        sqlQuery += " SELECT";
        // The second branch swaps help1id and help2id so the helper's rows from both slots share
        // one column layout; UNION ALL keeps duplicates, so a row holding the helper in both slots
        // counts twice.
        sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id";
        sqlQuery += " FROM tempusertbl WHERE help2id = "+helpid+" AND date >= "+sterm+" AND date <= "+eterm;
        sqlQuery += " ) AS tempuser";
        rsAccess = dbAccess.readSequential(sqlQuery,prgname);
        if (rsAccess != null)
        {
            // An aggregate without GROUP BY returns one row even when nothing matches; the sums
            // are then NULL, which getInt reads as 0, giving 0 minutes.
            minute = (rsAccess.getInt("etime")-rsAccess.getInt("stime")) 
                     - (rsAccess.getInt("ietime")-rsAccess.getInt("istime"));
        }
        //***** Return
        return minute;
    }
    //************************************************************
	//***** 均等化プラン取得
	//************************************************************
    private  ArrayList<String> getPlanuser(int maxhelpid,int sterm,int eterm) throws SQLException
    {
		//***************************************************
		//***** set value
		//***************************************************
        ArrayList<String> helplist = new ArrayList<String>();
        //***** UNION
        sqlQuery = "";
        // Lists every row in the range where the helper holds a slot not marked fixed: help1fix =
        // 0 for slot 1 and help2fix = 0 for slot 2, so fixed assignments are never offered for
        // moving.
        sqlQuery += " SELECT";
        sqlQuery += " id,cnt";
        sqlQuery += " FROM";
        sqlQuery += " (";
        sqlQuery += " SELECT";
        sqlQuery += " id,1 AS cnt";
        sqlQuery += " FROM tempusertbl WHERE help1id = "+maxhelpid+" AND date >= "+sterm+" AND date <= "+eterm;
        sqlQuery += " AND help1fix = 0";
        sqlQuery += " UNION ALL";
        sqlQuery += " SELECT";
        sqlQuery += " id,2 AS cnt";
        sqlQuery += " FROM tempusertbl WHERE help2id = "+maxhelpid+" AND date >= "+sterm+" AND date <= "+eterm;
        sqlQuery += " AND help2fix = 0";
        sqlQuery += " ) AS tempuser";
        sqlQuery += " ORDER BY";
        sqlQuery += " id";
        rsAccess = dbAccess.readSequential(sqlQuery,prgname);
        while (rsAccess != null)
        {
            // Entries look like 57_2 for row 57 with the helper in help2id; setEqualize splits
            // them back into id and slot.
            String wkhelp = Integer.toString(rsAccess.getInt("id"))+"_"+Integer.toString(rsAccess.getInt("cnt"));
            helplist.add(wkhelp);
            rsAccess = dbAccess.readNext();
        }
        Collections.shuffle(helplist);
        // Thanks to the shuffle, the first row tried changes from round to round instead of always
        // being the lowest id.
        return helplist;
    }
	//************************************************************
	//***** 作成したプランの取り込み → planに登録
	//************************************************************
    private boolean setPlan() throws SQLException
    {
		//***************************************************
		//***** set value
		//***************************************************
        boolean rtncode = false;
        // 現在日時を更新日とする
        Date date = new Date();
		// One timestamp is taken before the loop, so every plantbl row updated in this run gets
		// the same uptdate.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format( date );
        sqlQuery = "";
        sqlQuery += "SELECT";
        sqlQuery += " planid,help1id,help2id";
        sqlQuery += " FROM";
        sqlQuery += " tempusertbl AS tempuser";
        sqlQuery += " ORDER BY";
        sqlQuery += " id";
        // Reads every tempusertbl row, whether or not a helper was assigned, and writes both
        // helper columns to the plantbl row whose id was copied into planid.
        rsAccess = dbAccess.readSequential(sqlQuery,prgname);
        while (rsAccess != null)
        {
            sqlQuery = "";
            sqlQuery += "UPDATE";
		    sqlQuery += " plantbl";
		    sqlQuery += " SET";
            sqlQuery += " help1id = "+rsAccess.getInt("help1id");
            sqlQuery += ",help2id = "+rsAccess.getInt("help2id");
			sqlQuery += ",uptdate = '" + nowDate +"'";
            sqlQuery += " WHERE";
            sqlQuery += " id = "+rsAccess.getInt("planid");
            rtncode = dbPlan.dataUpdate(sqlQuery,prgname);
            // The first failed update returns false, and autoshift then rolls back every update of
            // the run.
            if (! rtncode)
            {
                return false;
            }
            rsAccess = dbAccess.readNext();
        }
        return true;
    }
	//************************************************************
	//***** HELPチェック・交通時間取得
	//************************************************************
    private boolean checkHelp(DtCheckhelp dtCheckhelp, String p_grp) throws SQLException
    {
		//***************************************************
		//***** set value
		//***************************************************
        int helpid  = dtCheckhelp.getHelpid();
        // id is the tempusertbl row being filled and is used to keep that row out of the overlap
        // search.
        int id      = dtCheckhelp.getPlanid();
        int userid  = dtCheckhelp.getUserid();
        int kindid  = dtCheckhelp.getKindid();
        int date    = dtCheckhelp.getDate();
        int week    = dtCheckhelp.getWeek();
        String holiday = dtCheckhelp.getHoliday();
        int stime   = dtCheckhelp.getStime();
        int etime   = dtCheckhelp.getEtime();
        //*** initial values
        boolean rtncode = false;
        // rtncode starts false and stays false unless every check below passes; mtime is the
        // default travel time handed to getTransferTime, and trnstime holds the value found for a
        // neighbouring visit.
        int mtime   = transfer;
        int trnstime= 0;
        //**********************************************************************************************************************
        //*** 支援者側
        //**********************************************************************************************************************
        // 1 help-SVC       → OK 共通してNG
        // 2 help-AFNTtbl   → OK モードが8,9は "は動けない"
        // 3 help-noworktime
        // 4 help-noworkdate
        // 5 交通時間チェック
        String sqlHelp = "";
        sqlHelp += " SELECT";
        sqlHelp += " *";
        sqlHelp += " FROM";
        sqlHelp += " helptbl AS help";
        sqlHelp += " WHERE";
        sqlHelp += "     id = "+helpid;
        // The helper row comes back only if its flag for the row's group is 0 and none of the five
        // blocked kind columns equals the plan's kindid; grp c uses ngcareflg and ngkindid1 to 5,
        // and any other grp uses ngsuptflg and ngkindid11 to 15.
        if (p_grp.equals("c"))
        {
            sqlHelp += " AND ngcareflg = 0";
            sqlHelp += " AND ngkindid1 != "+kindid;
            sqlHelp += " AND ngkindid2 != "+kindid;
            sqlHelp += " AND ngkindid3 != "+kindid;
            sqlHelp += " AND ngkindid4 != "+kindid;
            sqlHelp += " AND ngkindid5 != "+kindid;
        }
        else
        {
            sqlHelp += " AND ngsuptflg = 0";
            sqlHelp += " AND ngkindid11 != "+kindid;
            sqlHelp += " AND ngkindid12 != "+kindid;
            sqlHelp += " AND ngkindid13 != "+kindid;
            sqlHelp += " AND ngkindid14 != "+kindid;
            sqlHelp += " AND ngkindid15 != "+kindid;
        }
        rsAccess = dbAccess.readSequential(sqlHelp,prgname);
        // A null result means the helper is absent or blocked for this group or kind, and the
        // method returns false.
        if (rsAccess != null)
        {
            int    swAfnt    = 0;
            String sqlAfnt  = "";
            sqlAfnt += " SELECT";
            sqlAfnt += " *";
            sqlAfnt += " FROM";
            sqlAfnt += " affinitytbl AS affinity";
            sqlAfnt += " WHERE";
            sqlAfnt += "     userid = "+userid;
            sqlAfnt += " AND helpid = "+helpid;
            rsAccess = dbAccess.readSequential(sqlAfnt,prgname);
            // A missing affinity row, or a mode other than 8 or 9, lets the helper through; mode 8
            // or 9 for this user and helper rejects the pairing.
            if (rsAccess == null)
            {
                swAfnt = 1;
            }
            else
            {
                if (rsAccess.getInt("mode") != 8 && rsAccess.getInt("mode") != 9)
                {
                    swAfnt = 1;
                }
            }
            if (swAfnt == 1)
            {
                int    swBef     = 0;
                int    swNxt     = 0;
                //*** 開始時間・終了時間 補正値
                int    wkstime   = stime+1;
                // The window shrinks by one minute at each end so that visits which only touch it
                // do not count as overlaps; for 600-660 the window is 601-659, and a visit ending
                // at 600 or starting at 660 passes.
                int    wketime   = etime-1;
                //*****  UnionTime
                sqlQuery = "";
                sqlQuery += " SELECT";
                sqlQuery += " *";
                sqlQuery += " FROM";
                sqlQuery += " (";
                sqlQuery += " SELECT";
                sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id";
                // Rows with helper id 0 in a slot are left out; each UNION branch moves the slot
                // holding this helper into the help1id column, so one filter finds the helper's
                // visits in either slot.
                sqlQuery += " FROM tempusertbl WHERE help1id != 0";
                sqlQuery += " UNION ALL";
                sqlQuery += " SELECT";
                sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id";
                sqlQuery += " FROM tempusertbl WHERE help2id != 0";
                sqlQuery += " ) AS tempuser";
                sqlQuery += " WHERE";
                sqlQuery += " id != "+id;
                sqlQuery += " AND help1id = "+helpid;
                sqlQuery += " AND date = "+date;
                sqlQuery += " AND (stime BETWEEN "+wkstime+" AND "+wketime;
                sqlQuery += " OR   etime BETWEEN "+wkstime+" AND "+wketime;
                // AND binds tighter than OR, so the third test reads stime <= wkstime AND etime >=
                // wketime, which catches visits covering the whole window.
                sqlQuery += " OR   stime <= "+wkstime+" AND etime >="+wketime+")";
                sqlQuery += " ORDER BY";
                sqlQuery += " etime DESC";
                sqlQuery += " LIMIT 1";
                rsAccess = dbAccess.readSequential(sqlQuery,prgname);
                // The travel and no-work checks run only when no other visit of this helper
                // overlaps the window on this date; any overlapping row leaves the result false.
                if (rsAccess == null)
                {
					sqlQuery = "";
					sqlQuery += " SELECT";
					sqlQuery += " tempuser.*";
					sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
					sqlQuery += " FROM";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id";
					// Finds the latest earlier visit: one ending no later than wkstime, highest
					// etime first; the usertbl join only adds name columns.
					sqlQuery += " FROM tempusertbl WHERE help1id = "+helpid+" AND date = "+date+" AND etime <= "+wkstime;
					sqlQuery += " UNION ALL";
					sqlQuery += " SELECT";
					sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id";
					sqlQuery += " FROM tempusertbl WHERE help2id = "+helpid+" AND date = "+date+" AND etime <= "+wkstime;
					sqlQuery += " ) AS tempuser";
					sqlQuery += " LEFT JOIN usertbl AS user ON user.id = tempuser.userid";
					sqlQuery += " ORDER BY";
					sqlQuery += " etime DESC";
					sqlQuery += " LIMIT 1";
					rsAccess = dbAccess.readSequential(sqlQuery,prgname);
					trnstime  = 0;
					// With no earlier visit on the date this side passes; otherwise there must be
					// time to travel from that visit's user.
					if (rsAccess == null)
					{
						swBef = 1;
					}
					else
					{
						if (rsAccess.getInt("userid") == userid)
						{
							trnstime  = 0;
						}
						else
							trnstime = getTransferTime(mtime,rsAccess.getInt("userid"),userid);
						// Travel is 0 between visits of the same user; an earlier visit ending at
						// 600 with travel 30 gives 630, which passes for a start of 640 (wkstime
						// 641) and fails for a start of 620 (wkstime 621).
						int endtime = rsAccess.getInt("etime") + trnstime;
						if (endtime <= wkstime)
						{
							swBef = 1;
						}
					}
					sqlQuery = "";
					sqlQuery += " SELECT";
					sqlQuery += " tempuser.*";
					sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
					sqlQuery += " FROM";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id";
					// Finds the earliest following visit: one starting no earlier than wketime,
					// lowest stime first.
					sqlQuery += " FROM tempusertbl WHERE help1id = "+helpid+" AND date = "+date+" AND stime >= "+wketime;
					sqlQuery += " UNION ALL";
					sqlQuery += " SELECT";
					sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id";
					sqlQuery += " FROM tempusertbl WHERE help2id = "+helpid+" AND date = "+date+" AND stime >= "+wketime;
					sqlQuery += " ) AS tempuser";
					sqlQuery += " LEFT JOIN usertbl AS user ON user.id = tempuser.userid";
					sqlQuery += " ORDER BY";
					sqlQuery += " stime";
					sqlQuery += " LIMIT 1";
					rsAccess = dbAccess.readSequential(sqlQuery,prgname);
					trnstime  = 0;
					if (rsAccess == null)
					{
						swNxt = 1;
					}
					else
					{
						if (rsAccess.getInt("userid") == userid)
						{
							trnstime  = 0;
						}
						else
							trnstime = getTransferTime(mtime,userid,rsAccess.getInt("userid"));
						// Travel from this user to the next visit's user is subtracted from that
						// visit's start; a next start of 720 with travel 30 gives 690, which
						// passes for an end of 690 (wketime 689) and fails for an end of 700
						// (wketime 699).
						int strtime = rsAccess.getInt("stime") - trnstime;
						if (strtime >= wketime)
						{
							swNxt = 1;
						}
					}
					// Both neighbours must leave room for travel before the no-work tables are
					// checked; swok becomes 1 as soon as any range below clashes with the window.
					if (swBef == 1 && swNxt == 1)
					{
                        int  swok   = 0;
                        sqlQuery = "";
                        sqlQuery += " SELECT";
                        sqlQuery += " *";
                        sqlQuery += " FROM";
                        sqlQuery += " noworkdatetbl AS noworkdate";
                        sqlQuery += " WHERE";
                        sqlQuery += " helpid = "+helpid;
                        sqlQuery += " AND date = "+date;
                        // Day-specific no-work ranges: the first noworkdatetbl row for this helper
                        // and date is checked against both of its range pairs.
                        rsAccess = dbAccess.readSequential(sqlQuery,prgname);
                        if (rsAccess != null)
                        {
							// A range whose start and end are both 0 is skipped; the four strict
							// tests catch the range start inside the window, the range end inside
							// it, the window inside the range, or the range inside the window.
							if (rsAccess.getInt("stime1") != 0 || rsAccess.getInt("etime1") != 0)
							{
								if (wkstime < rsAccess.getInt("stime1") && wketime > rsAccess.getInt("stime1"))
								{
									swok = 1;
								}
								if (wkstime < rsAccess.getInt("etime1") && wketime > rsAccess.getInt("etime1"))
								{
									swok = 1;
								}
								// A no-work range of 600-660 against a visit of 600-660 fails
								// here, since 601 > 600 and 659 < 660; without the narrowing, all
								// four strict tests would miss this exact match.
								if (wkstime > rsAccess.getInt("stime1") && wketime < rsAccess.getInt("etime1"))
								{
									swok = 1;
								}
								if (wkstime < rsAccess.getInt("stime1") && wketime > rsAccess.getInt("etime1"))
								{
									swok = 1;
								}
							}
							if (rsAccess.getInt("stime2") != 0 || rsAccess.getInt("etime2") != 0)
							{
								if (wkstime < rsAccess.getInt("stime2") && wketime > rsAccess.getInt("stime2"))
								{
									swok = 1;
								}
								if (wkstime < rsAccess.getInt("etime2") && wketime > rsAccess.getInt("etime2"))
								{
									swok = 1;
								}
								if (wkstime > rsAccess.getInt("stime2") && wketime < rsAccess.getInt("etime2"))
								{
									swok = 1;
								}
								if (wkstime < rsAccess.getInt("stime2") && wketime > rsAccess.getInt("etime2"))
								{
									swok = 1;
								}
                            }
                        }
						//** 月内の週番号
						int line = 0;
						// Finds which occurrence of the weekday in the month the day is: days 1-7
						// give 1, 8-14 give 2, 15-21 give 3, 22-28 give 4 and 29-31 give 5, so day
						// 15 gives 3.
						int day = date%100;
						if (day <= 7)
							line = 1;
						else
						if (day <= 14)
							line = 2;
						else
						if (day <= 21)
							line = 3;
						else
						if (day <= 28)
							line = 4;
						else
							line = 5;
						sqlQuery = "";
						sqlQuery += " SELECT";
						sqlQuery += " stime1,etime1,stime2,etime2";
						sqlQuery += " FROM";
						sqlQuery += " noworktimetbl AS noworktime";
						sqlQuery += " WHERE";
						sqlQuery += " helpid = "+helpid;
						sqlQuery += " AND week = "+week;
						// weekno 0 rows are checked on every date with this weekday; the next
						// query also checks the row for this date's occurrence number, and either
						// one can block.
						sqlQuery += " AND weekno = 0";
						rsAccess = dbAccess.readSequential(sqlQuery,prgname);
						if (rsAccess != null)
						{
							if (rsAccess.getInt("stime1") != 0 || rsAccess.getInt("etime1") != 0)
							{
								if (wkstime < rsAccess.getInt("stime1") && wketime > rsAccess.getInt("stime1"))
								{
									swok = 1;
								}
								if (wkstime < rsAccess.getInt("etime1") && wketime > rsAccess.getInt("etime1"))
								{
									swok = 1;
								}
								if (wkstime > rsAccess.getInt("stime1") && wketime < rsAccess.getInt("etime1"))
								{
									swok = 1;
								}
								if (wkstime < rsAccess.getInt("stime1") && wketime > rsAccess.getInt("etime1"))
								{
									swok = 1;
								}
							}
							if (rsAccess.getInt("stime2") != 0 || rsAccess.getInt("etime2") != 0)
							{
								if (wkstime < rsAccess.getInt("stime2") && wketime > rsAccess.getInt("stime2"))
								{
									swok = 1;
								}
								if (wkstime < rsAccess.getInt("etime2") && wketime > rsAccess.getInt("etime2"))
								{
									swok = 1;
								}
								if (wkstime > rsAccess.getInt("stime2") && wketime < rsAccess.getInt("etime2"))
								{
									swok = 1;
								}
								if (wkstime < rsAccess.getInt("stime2") && wketime > rsAccess.getInt("etime2"))
								{
									swok = 1;
								}
							}
						}
						sqlQuery = "";
						sqlQuery += " SELECT";
						sqlQuery += " *";
						sqlQuery += " FROM";
						sqlQuery += " noworktimetbl AS noworktime";
						sqlQuery += " WHERE";
						sqlQuery += " helpid = "+helpid;
						sqlQuery += " AND week = "+week;
						sqlQuery += " AND weekno = "+line;
						rsAccess = dbAccess.readSequential(sqlQuery,prgname);
						if (rsAccess != null)
						{
							if (rsAccess.getInt("stime1") != 0 || rsAccess.getInt("etime1") != 0)
							{
								if (wkstime < rsAccess.getInt("stime1") && wketime > rsAccess.getInt("stime1"))
								{
									swok = 1;
								}
								if (wkstime < rsAccess.getInt("etime1") && wketime > rsAccess.getInt("etime1"))
								{
									swok = 1;
								}
								if (wkstime > rsAccess.getInt("stime1") && wketime < rsAccess.getInt("etime1"))
								{
									swok = 1;
								}
								if (wkstime < rsAccess.getInt("stime1") && wketime > rsAccess.getInt("etime1"))
								{
									swok = 1;
								}
							}
							if (rsAccess.getInt("stime2") != 0 || rsAccess.getInt("etime2") != 0)
							{
								if (wkstime < rsAccess.getInt("stime2") && wketime > rsAccess.getInt("stime2"))
								{
									swok = 1;
								}
								if (wkstime < rsAccess.getInt("etime2") && wketime > rsAccess.getInt("etime2"))
								{
									swok = 1;
								}
								if (wkstime > rsAccess.getInt("stime2") && wketime < rsAccess.getInt("etime2"))
								{
									swok = 1;
								}
								if (wkstime < rsAccess.getInt("stime2") && wketime > rsAccess.getInt("etime2"))
								{
									swok = 1;
								}
							}
						}
						//*** 祝日対応
						if (! holiday.equals(""))
						{
							// Only for dates with holiday text, the helper's first noworktimetbl
							// row with week 8 is also checked, whatever its weekno.
							sqlQuery = "";
							sqlQuery += " SELECT";
							sqlQuery += " *";
							sqlQuery += " FROM";
							sqlQuery += " noworktimetbl AS noworktime";
							sqlQuery += " WHERE";
							sqlQuery += " helpid = "+helpid;
							sqlQuery += " AND week = 8";
							rsAccess = dbAccess.readSequential(sqlQuery,prgname);
							if (rsAccess != null)
							{
								if (rsAccess.getInt("stime1") != 0 || rsAccess.getInt("etime1") != 0)
								{
									if (wkstime < rsAccess.getInt("stime1") && wketime > rsAccess.getInt("stime1"))
									{
										swok = 1;
									}
									if (wkstime < rsAccess.getInt("etime1") && wketime > rsAccess.getInt("etime1"))
									{
										swok = 1;
									}
									if (wkstime > rsAccess.getInt("stime1") && wketime < rsAccess.getInt("etime1"))
									{
										swok = 1;
									}
									if (wkstime < rsAccess.getInt("stime1") && wketime > rsAccess.getInt("etime1"))
									{
										swok = 1;
									}
								}
								if (rsAccess.getInt("stime2") != 0 || rsAccess.getInt("etime2") != 0)
								{
									if (wkstime < rsAccess.getInt("stime2") && wketime > rsAccess.getInt("stime2"))
									{
										swok = 1;
									}
									if (wkstime < rsAccess.getInt("etime2") && wketime > rsAccess.getInt("etime2"))
									{
										swok = 1;
									}
									if (wkstime > rsAccess.getInt("stime2") && wketime < rsAccess.getInt("etime2"))
									{
										swok = 1;
									}
									if (wkstime < rsAccess.getInt("stime2") && wketime > rsAccess.getInt("etime2"))
									{
										swok = 1;
									}
								}
							}
						}
						// rtncode becomes true only here, after the group, affinity, overlap,
						// travel and every no-work check have passed.
						if (swok == 0)
						{
							rtncode = true;
						}
					}
				}
            }
        }
        return rtncode;
    }
	//************************************************************
	//***** 交通時間取得
	//************************************************************
    public int getTransferTime(int ido, int fuserid, int tuserid) throws SQLException
    {
		//***************************************************
		//***** set value
		//***************************************************
        int rtnido  = ido;
        // Looks up a travel time from fuserid to tuserid: a row stored in that order always
        // applies, while a row stored the other way round applies only when its direction is 2.
        sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " transfer.*";
		//***** user1 userkana1名を抽出
		sqlQuery += ",user1.name1 AS user1name1,user1.name2 AS user1name2,user1.kana1 AS user1kana1,user1.kana2 AS user1kana2";
		//***** user2 userkana1名を抽出
		sqlQuery += ",user2.name1 AS user2name1,user2.name2 AS user2name2,user2.kana1 AS user2kana1,user2.kana2 AS user2kana2";
		sqlQuery += " FROM";
		sqlQuery += " (";
		sqlQuery += " SELECT id,user1id AS user1id,user2id AS user2id,direction,transfer,0 AS mode,adddate,uptdate";
        sqlQuery += " FROM transfertbl";
        sqlQuery += " WHERE user1id = "+fuserid;
        sqlQuery += " AND user2id = "+tuserid;
        sqlQuery += " UNION ALL";
		// The second branch swaps the user columns and sets mode 1, so a reversed row has the same
		// layout as a forward one.
		sqlQuery += " SELECT id,user2id AS user1id,user1id AS user2id,direction,transfer,1 AS mode,adddate,uptdate";
        sqlQuery += " FROM transfertbl";
        sqlQuery += " WHERE user2id = "+fuserid;
        sqlQuery += " AND user1id = "+tuserid;
        sqlQuery += " AND direction = 2";
		sqlQuery += " ) AS transfer";
        sqlQuery += " LEFT JOIN usertbl AS user1 ON user1.id = transfer.user1id";
        sqlQuery += " LEFT JOIN usertbl AS user2 ON user2.id = transfer.user2id";
        rsTransfer = dbTransfer.readSequential(sqlQuery,prgname);
        if (rsTransfer != null)
        {
			// The transfer value of the first row read is returned; with no matching row, the
			// default ido is returned, which is the UNIT minutes from readCntl when called from
			// checkHelp.
			rtnido = rsTransfer.getInt("transfer");
			return rtnido;
        }
        return rtnido;
    }

}
