/*
 * Checks whether a time range for a helpid overlaps any no-work period stored in SQLite tables,
 * and returns true only when none does. Each public method opens a connection and table accessors,
 * builds SELECT strings, and walks the rows with readSequential and then readNext until null.
 * Every row holds two stored periods, and each is put through the same three-way overlap test. The
 * first overlap returns false at once, and a caught exception is logged and also gives false. The
 * finally block closes the accessors and the connection on every exit, including these early
 * returns.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbNoWorkDate;
import dbaccess.DbNoWorkTime;

import java.sql.ResultSet;

public class ScheduleNoworkCheck
{
	/**
	 * Passed to every accessor call and put at the front of each log line, so entries can be
	 * traced to this class.
	 */
	private final String prgname = "ScheduleNoworkCheck";

	/**
	 * The query text, connection, accessors and result sets are instance fields, and each call
	 * reassigns them before use.
	 */
	private String sqlQuery;
	private CnSQLite cnSQLite;
	private DbNoWorkTime dbNoWorkTime;
	private DbNoWorkDate dbNoWorkDate;

	private ResultSet rsNoWorkTime;
	private ResultSet rsNoWorkDate;

	private LogWrite logWrite = new LogWrite();

	/**ＨＥＬＰ曜日別不就業時間チェック**************************************/
	/* 指定時間帯が不就業時間と重ならないかチェック
	/***********************************************************************/
	public boolean checkHelpWeek(int p_helpid,
								  int p_week,int p_weekno,
								  int p_stime,int p_etime)
	{
		// Starts false so that a caught exception returns false; it is set true only after both
		// queries find no overlap.
		boolean rtnCode = false;

		// Shrinking the range by one at each end lets periods that only touch it pass. For 900 to
		// 1000 the test range becomes 901 to 999, so a stored period 1000 to 1200 has its start
		// above 999, its end above 999, and does not cover 901, giving no overlap.
		p_stime ++;
		p_etime --;

		try
		{
			cnSQLite  = new CnSQLite();
			dbNoWorkTime = new DbNoWorkTime();

			rsNoWorkTime = null;

			/**検索条件作成**/
			sqlQuery = "";
			// The first pass reads rows stored with weekno 0 for this helpid and weekday, and
			// checks them whatever p_weekno is.
			sqlQuery += " SELECT";
			sqlQuery += " stime1,etime1,stime2,etime2";
			sqlQuery += " FROM";
			sqlQuery += " noworktimetbl AS noworktime";
			sqlQuery += " WHERE";
			sqlQuery += " helpid = " + p_helpid;
			sqlQuery += " AND week = " + p_week;
			sqlQuery += " AND weekno = 0";

			// The loop ends when readSequential or readNext gives null, so an empty result goes
			// straight on to the next query.
			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,prgname);
			while (rsNoWorkTime != null)
			{
				int wrkstime1 = rsNoWorkTime.getInt("stime1");
				int wrketime1 = rsNoWorkTime.getInt("etime1");
				int wrkstime2 = rsNoWorkTime.getInt("stime2");
				int wrketime2 = rsNoWorkTime.getInt("etime2");

				// There is an overlap if the stored start lies inside the range, the stored end
				// lies inside it, or the stored period covers the whole range; the second period
				// of the row is tested the same way below.
				if( (wrkstime1 >= p_stime && wrkstime1 <= p_etime) ||
					(wrketime1 >= p_stime && wrketime1 <= p_etime) ||
					(wrkstime1 <= p_stime && wrketime1 >= p_etime) )
				{
					// Returning here still runs the finally block, so the accessor and connection
					// are closed.
					return false;
				}

				if( (wrkstime2 >= p_stime && wrkstime2 <= p_etime) ||
					(wrketime2 >= p_stime && wrketime2 <= p_etime) ||
					(wrkstime2 <= p_stime && wrketime2 >= p_etime) )
				{
					return false;
				}

				rsNoWorkTime = dbNoWorkTime.readNext(prgname);
			}

			/**検索条件作成**/
			sqlQuery = "";
			// The second pass reads only the rows whose weekno equals the caller's p_weekno.
			sqlQuery += " SELECT";
			sqlQuery += " weekno,stime1,etime1,stime2,etime2";
			sqlQuery += " FROM";
			sqlQuery += " noworktimetbl AS noworktime";
			sqlQuery += " WHERE";
			sqlQuery += " helpid = " + p_helpid;
			sqlQuery += " AND week = " + p_week;
			sqlQuery += " AND weekno = " + p_weekno;

			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,prgname);
			while (rsNoWorkTime != null)
			{
				int wrkweekcnt = rsNoWorkTime.getInt("weekno");
				int wrkstime1 = rsNoWorkTime.getInt("stime1");
				int wrketime1 = rsNoWorkTime.getInt("etime1");
				int wrkstime2 = rsNoWorkTime.getInt("stime2");
				int wrketime2 = rsNoWorkTime.getInt("etime2");

				if(wrkweekcnt == p_weekno)
				{
					if( (wrkstime1 >= p_stime && wrkstime1 <= p_etime) ||
						(wrketime1 >= p_stime && wrketime1 <= p_etime) ||
						(wrkstime1 <= p_stime && wrketime1 >= p_etime) )
					{
						return false;
					}

					if( (wrkstime2 >= p_stime && wrkstime2 <= p_etime) ||
						(wrketime2 >= p_stime && wrketime2 <= p_etime) ||
						(wrkstime2 <= p_stime && wrketime2 >= p_etime) )
					{
						return false;
					}
				}

				rsNoWorkTime = dbNoWorkTime.readNext(prgname);
			}

			// Reached only when no row of either query overlaps the narrowed range.
			rtnCode = true;
		}
		catch(Exception e)
		{
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message, and is written to CommonArea.log_path before the
			// trace goes to standard error.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			e.printStackTrace();
			rtnCode = false;
		}
		finally
		{
			dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	/**ＨＥＬＰ休日・不就業日チェック**************************************/
	/* 指定日の時間帯が不就業時間と重ならないかチェック
	/***********************************************************************/
	public boolean checkHelpRest(int p_helpid,int p_date,
								  int p_week,
								  String p_holiday,
								  int p_stime,int p_etime)
	{
		// Checks one date in three passes: weekday rows for the week of the month derived below,
		// rows under week 8 when p_holiday is not empty, and rows for the exact date. Any overlap
		// returns false.
		boolean rtnCode = false;
		// The last two digits of p_date are taken as the day. Days 1–7 map to week 1, 8–14 to 2,
		// 15–21 to 3, 22–28 to 4, and anything else, including 29–31 and 0, to 5. A day of 15
		// gives week 3.
		int wrkdd = p_date%100;
		int wrkweekno = 0;

		if(wrkdd >= 1 && wrkdd <= 7)
		{
			wrkweekno = 1;
		}
		else if(wrkdd >= 8 && wrkdd <= 14)
		{
			wrkweekno = 2;
		}
		else if(wrkdd >= 15 && wrkdd <= 21)
		{
			wrkweekno = 3;
		}
		else if(wrkdd >= 22 && wrkdd <= 28)
		{
			wrkweekno = 4;
		}
		else
		{
			wrkweekno = 5;
		}

		// The same one-step narrowing as checkHelpWeek, so a period that only touches the range's
		// boundaries does not count.
		p_stime ++;
		p_etime --;

		try
		{
			cnSQLite  = new CnSQLite();
			dbNoWorkTime = new DbNoWorkTime();
			dbNoWorkDate = new DbNoWorkDate();

			rsNoWorkTime = null;
			rsNoWorkDate = null;

			/**検索条件作成**/
			sqlQuery = "";
			// Reads every weekno for this weekday and filters in the loop rather than in SQL.
			sqlQuery += " SELECT";
			sqlQuery += " weekno,stime1,etime1,stime2,etime2";
			sqlQuery += " FROM";
			sqlQuery += " noworktimetbl AS noworktime";
			sqlQuery += " WHERE";
			sqlQuery += " helpid = " + p_helpid;
			sqlQuery += " AND week = " + p_week;

			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,prgname);
			while (rsNoWorkTime != null)
			{
				int wrkweekcnt = rsNoWorkTime.getInt("weekno");
				int wrkstime1 = rsNoWorkTime.getInt("stime1");
				int wrketime1 = rsNoWorkTime.getInt("etime1");
				int wrkstime2 = rsNoWorkTime.getInt("stime2");
				int wrketime2 = rsNoWorkTime.getInt("etime2");

				// Rows with weekno 0 are checked whatever the week of the month; other rows only
				// when they equal the derived week. With day 15, a weekno 3 row is checked and a
				// weekno 2 row is skipped.
				if(wrkweekcnt == 0)
				{
					if( (wrkstime1 >= p_stime && wrkstime1 <= p_etime) ||
						(wrketime1 >= p_stime && wrketime1 <= p_etime) ||
						(wrkstime1 <= p_stime && wrketime1 >= p_etime) )
					{
						return false;
					}
					if( (wrkstime2 >= p_stime && wrkstime2 <= p_etime) ||
						(wrketime2 >= p_stime && wrketime2 <= p_etime) ||
						(wrkstime2 <= p_stime && wrketime2 >= p_etime) )
					{
						return false;
					}
				}
				else
				{
					if(wrkweekcnt == wrkweekno)
					{
						if( (wrkstime1 >= p_stime && wrkstime1 <= p_etime) ||
							(wrketime1 >= p_stime && wrketime1 <= p_etime) ||
							(wrkstime1 <= p_stime && wrketime1 >= p_etime) )
						{
							return false;
						}
						if( (wrkstime2 >= p_stime && wrkstime2 <= p_etime) ||
							(wrketime2 >= p_stime && wrketime2 <= p_etime) ||
							(wrkstime2 <= p_stime && wrketime2 >= p_etime) )
						{
							return false;
						}
					}
				}

				rsNoWorkTime = dbNoWorkTime.readNext(prgname);
			}

			/**検索条件作成**/
			if(p_holiday.equals("") == false)
			{
				// The holiday pass runs only for a non-empty p_holiday. A null p_holiday throws
				// NullPointerException at the equals call, which the catch turns into false. It
				// reads rows stored under week 8 without any weekno filter.
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " stime1,etime1,stime2,etime2";
				sqlQuery += " FROM";
				sqlQuery += " noworktimetbl AS noworktime";
				sqlQuery += " WHERE";
				sqlQuery += " helpid = " + p_helpid;
				sqlQuery += " AND week = 8";

				rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,prgname);
				while (rsNoWorkTime != null)
				{
					int wrkstime1 = rsNoWorkTime.getInt("stime1");
					int wrketime1 = rsNoWorkTime.getInt("etime1");
					int wrkstime2 = rsNoWorkTime.getInt("stime2");
					int wrketime2 = rsNoWorkTime.getInt("etime2");

					if( (wrkstime1 >= p_stime && wrkstime1 <= p_etime) ||
						(wrketime1 >= p_stime && wrketime1 <= p_etime) ||
						(wrkstime1 <= p_stime && wrketime1 >= p_etime) )
					{
						return false;
					}
					if( (wrkstime2 >= p_stime && wrkstime2 <= p_etime) ||
						(wrketime2 >= p_stime && wrketime2 <= p_etime) ||
						(wrkstime2 <= p_stime && wrketime2 >= p_etime) )
					{
						return false;
					}

					rsNoWorkTime = dbNoWorkTime.readNext(prgname);
				}
			}

			/**検索条件作成**/
			sqlQuery = "";
			// The last pass reads rows from noworkdatetbl whose date equals p_date exactly.
			sqlQuery += " SELECT";
			sqlQuery += " stime1,etime1,stime2,etime2";
			sqlQuery += " FROM";
			sqlQuery += " noworkdatetbl AS noworkdate";
			sqlQuery += " WHERE";
			sqlQuery += " helpid = " + p_helpid;
			sqlQuery += " AND date = " + p_date;

			rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery,prgname);
			while (rsNoWorkDate != null)
			{
				int wrkstime1 = rsNoWorkDate.getInt("stime1");
				int wrketime1 = rsNoWorkDate.getInt("etime1");
				int wrkstime2 = rsNoWorkDate.getInt("stime2");
				int wrketime2 = rsNoWorkDate.getInt("etime2");

				if( (wrkstime1 >= p_stime && wrkstime1 <= p_etime) ||
					(wrketime1 >= p_stime && wrketime1 <= p_etime) ||
					(wrkstime1 <= p_stime && wrketime1 >= p_etime) )
				{
					return false;
				}

				if( (wrkstime2 >= p_stime && wrkstime2 <= p_etime) ||
					(wrketime2 >= p_stime && wrketime2 <= p_etime) ||
					(wrkstime2 <= p_stime && wrketime2 >= p_etime) )
				{
					return false;
				}

				rsNoWorkDate = dbNoWorkDate.readNext(prgname);
			}

			rtnCode = true;
		}
		catch(Exception e)
		{
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			e.printStackTrace();
			rtnCode = false;
		}
		finally
		{
			// Closes both accessors and then the connection.
			dbNoWorkDate.closeDB(prgname);
			dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

}
