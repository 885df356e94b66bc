/*
 * Turns a yyyymmdd integer, optionally moved by months or days, into era-based display strings,
 * using era ranges loaded once in the constructor. Each public method writes its results to public
 * static fields, so callers read savdate, fmtdate and the others after the call, and every
 * instance overwrites the same values. The era lookup takes the first range whose start and end
 * dates enclose the result, then subtracts that range's offset from the calendar year.
 */
package subroutine;

import java.text.DecimalFormat;
import java.util.Calendar;

public class ScheduleSetDate
{
	/**
	 * Parallel arrays indexed by era position: the start and end dates are compared with yyyymmdd
	 * values, and calc is subtracted from the year.
	 */
	private int[] arygenno = null;
	private String[] arygengo = null;
	private int[] arysdate = null;
	private int[] aryedate = null;
	private int[] arycalc = null;

	/**
	 * Static results shared by all instances: savdate is yyyymmdd, savyymm is yyyymm, and savweek
	 * is Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday.
	 */
	public static int savdate = 0;
	public static int savyymm = 0;
	public static int savweek = 0;
	public static String fmtyymm = "";	//00年00月正式
	public static String fmtdate = "";	//00年00月00日正式
	public static String fmtdatew = "";	//00年00月00日(月)略式
	public static String fmtymd = "";	//00年00月00日略式

	/**
	 * Indexed by DAY_OF_WEEK; slot 0 goes unused because that field starts at 1.
	 */
	private static String[] aryweek = {"","日","月","火","水","木","金","土"};

	/**
	 * Pads to two digits, so 5 prints as 05, while larger values print in full.
	 */
	private final DecimalFormat fmt = new DecimalFormat("00");
	private final ScheduleComboData scheduleComboData = new ScheduleComboData();

	public ScheduleSetDate()
	{
		// Loads the era arrays that every lookup loop below reads.
		this.getCntl();
	}

	private void getCntl()
	{
		ScheduleComboData.DtCmbwarekiData dtCmbwarekiData = scheduleComboData.getCmbwarekiDate("tbl");
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc = dtCmbwarekiData.getSavcalc();
		return;
	}


	/**
	 * Splits p_date into year, month and day, shifts it by p_add months through Calendar, and sets
	 * all the static results except fmtymd. Calendar clamps the day to the end of the target
	 * month, so day 31 moved into a 30-day month becomes day 30.
	 */
	public void addMonth(int p_date,int p_add)
	{
		int yy = p_date / 10000;
		int mm = p_date % 10000 / 100;
		int dd = p_date % 100;
		int week = 0;

		/***********************/
		/** カレンダにセット **/
		/***********************/
		Calendar cal = Calendar.getInstance();
		// Calendar months start at zero, hence mm-1, and the lenient default carries an
		// out-of-range day into the next month.
		cal.set(yy,mm-1,dd);

		/***********************/
		/** 月加算&取得 ********/
		/***********************/
		cal.add(Calendar.MONTH,p_add);
		yy = cal.get(Calendar.YEAR);
		mm = cal.get(Calendar.MONTH)+1;
		dd = cal.get(Calendar.DATE);
		week = cal.get(Calendar.DAY_OF_WEEK);

		/*******************/
		/**西暦 セット******/
		/*******************/
		savdate = (yy * 10000) + (mm * 100) + dd;	//西暦日付
		savyymm = (yy * 100) + mm;					//西暦
		savweek = week;								//曜日

		int ix = 0;
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;

		// With a matching range whose calc is 2000, the year 2005 gives era year 5, shown as 05.
		// If no range matches, ix stays 0 and the parts stay 0, so the strings pair the first era
		// name with 00 values.
		for(int i=0; i < arygenno.length; i++)
		{
			if(arysdate[i] <= savdate && aryedate[i] >= savdate)
			{
				/**和暦セット**/
				ix = i;
				wrkyy = yy - arycalc[i];
				wrkmm = mm;
				wrkdd = dd;
				break;
			}
		}

		// fmtyymm and fmtdate put spaces between the parts; fmtdatew has none and adds the weekday
		// in parentheses.
		fmtyymm = arygengo[ix] + " " + fmt.format(wrkyy) + " 年 " + fmt.format(wrkmm) + " 月";
		fmtdate = arygengo[ix] + " " + fmt.format(wrkyy) + " 年 " + fmt.format(wrkmm) + " 月 " + fmt.format(wrkdd) + " 日";
		fmtdatew = arygengo[ix] + fmt.format(wrkyy) + "年" + fmt.format(wrkmm) + "月" + fmt.format(wrkdd) + "日" + "(" + aryweek[week] + ")";

		return;
	}

	/**
	 * The same steps as addMonth, but the shift is in days and crosses month and year ends as
	 * Calendar does; a negative p_add moves backwards.
	 */
	public void addDate(int p_date,int p_add)
	{
		int yy = p_date / 10000;
		int mm = p_date % 10000 / 100;
		int dd = p_date % 100;
		int week = 0;

		/***********************/
		/** カレンダにセット **/
		/***********************/
		Calendar cal = Calendar.getInstance();
		cal.set(yy,mm-1,dd);

		/***********************/
		/** 日加算&取得 ********/
		/***********************/
		cal.add(Calendar.DATE,p_add);
		yy = cal.get(Calendar.YEAR);
		mm = cal.get(Calendar.MONTH)+1;
		dd = cal.get(Calendar.DATE);
		week = cal.get(Calendar.DAY_OF_WEEK);

		/*******************/
		/**西暦 セット******/
		/*******************/
		savdate = (yy * 10000) + (mm * 100) + dd;	//西暦日付
		savyymm = (yy * 100) + mm;					//西暦
		savweek = week;								//曜日

		int ix = 0;
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;

		for(int i=0; i < arygenno.length; i++)
		{
			if(arysdate[i] <= savdate && aryedate[i] >= savdate)
			{
				/**和暦セット**/
				ix = i;
				wrkyy = yy - arycalc[i];
				wrkmm = mm;
				wrkdd = dd;
				break;
			}
		}

		fmtyymm = arygengo[ix] + " " + fmt.format(wrkyy) + " 年 " + fmt.format(wrkmm) + " 月";
		fmtdate = arygengo[ix] + " " + fmt.format(wrkyy) + " 年 " + fmt.format(wrkmm) + " 月 " + fmt.format(wrkdd) + " 日";
		fmtdatew = arygengo[ix] + fmt.format(wrkyy) + "年" + fmt.format(wrkmm) + "月" + fmt.format(wrkdd) + "日" + "(" + aryweek[week] + ")";

		return;
	}

	/**
	 * Formats p_date without shifting it. It sets savdate but leaves savyymm and savweek from the
	 * last call, and it is the only method that fills fmtymd, the compact form without the
	 * weekday.
	 */
	public void fmtDate(int p_date)
	{
		/*******************/
		/**西暦 セット******/
		/*******************/
		savdate = p_date;								//西暦日付
		int yy = p_date / 10000;
		int mm = p_date % 10000 / 100;
		int dd = p_date % 100;
		int week = 0;

		/***********************/
		/** カレンダにセット **/
		/***********************/
		Calendar cal = Calendar.getInstance();
		cal.set(yy,mm-1,dd);

		/***********************/
		/** 曜日取得 **/
		/***********************/
		week = cal.get(Calendar.DAY_OF_WEEK);

		/*******************/
		/**和暦 セット******/
		/*******************/
		int ix = 0;
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;

		for(int i=0; i < arygenno.length; i++)
		{
			if(arysdate[i] <= savdate && aryedate[i] >= savdate)
			{
				/**和暦セット**/
				ix = i;
				wrkyy = yy - arycalc[i];
				wrkmm = mm;
				wrkdd = dd;
				break;
			}
		}

		fmtyymm = arygengo[ix] + " " + fmt.format(wrkyy) + " 年 " + fmt.format(wrkmm) + " 月";
		fmtdate = arygengo[ix] + " " + fmt.format(wrkyy) + " 年 " + fmt.format(wrkmm) + " 月 " + fmt.format(wrkdd) + " 日";
		fmtdatew = arygengo[ix] + fmt.format(wrkyy) + "年" + fmt.format(wrkmm) + "月" + fmt.format(wrkdd) + "日" + "(" + aryweek[week] + ")";

		fmtymd = arygengo[ix] + fmt.format(wrkyy) + "年" + fmt.format(wrkmm) + "月" + fmt.format(wrkdd) + "日";

		return;
	}

}
