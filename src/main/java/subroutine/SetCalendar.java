/*
 * Builds 42-cell date grids that hold a year, month, day, weekday and Japanese holiday name for
 * each cell. Both builders return a new instance filled through setDay, which takes the holiday
 * from getHoliday. getHoliday starts from the fixed-rule holidays of getBaseHoliday and adds
 * substitute and in-between holidays by probing neighbouring days. Callers read the parallel
 * arrays through getters that return copies.
 */
package subroutine;

import java.util.Calendar;

/**
 * <PRE>
 *
 * カレンダー作成クラス（日曜始まり６週、祝日名付き）
 *
 * </PRE>
 */
public class SetCalendar {

	/**
	 * Six weeks of seven days fit any month, whatever weekday it starts on.
	 */
	private static final int MAXDAY = 42;

	/**
	 * Parallel arrays indexed by cell; calweek holds Calendar.DAY_OF_WEEK, from 1 for Sunday to 7
	 * for Saturday.
	 */
	private int[] calyy = new int[MAXDAY];
	private int[] calmm = new int[MAXDAY];
	private int[] caldd = new int[MAXDAY];
	private int[] calweek = new int[MAXDAY];
	private String[] calholiday = new String[MAXDAY];

	/**
	 * 指定年月のカレンダー（日曜始まり６週×７日）を作成します。
	 * @param p_yymm 年月（yyyymm）
	 * @return カレンダー
	 */
	public SetCalendar getCalendar(int p_yymm) {
		// A fresh object is filled; the instance called on is left untouched.
		SetCalendar setCalendar = new SetCalendar();
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// yyyymm is split by 100, and the month is lowered by one because Calendar months start at
		// 0.
		cal.set(p_yymm / 100, (p_yymm % 100) - 1, 1);
		// Steps back DAY_OF_WEEK minus 1 days: a Wednesday 1st (4) starts the grid 3 days earlier,
		// and a Sunday 1st stays put.
		cal.add(Calendar.DATE, 1 - cal.get(Calendar.DAY_OF_WEEK));	//前の日曜日
		for (int i = 0; i < MAXDAY; i++) {
			setCalendar.setDay(i, cal);
			cal.add(Calendar.DATE, 1);
		}
		return setCalendar;
	}

	/**
	 * 指定日から月末までの日付を作成します。（月末以降は0）
	 * @param p_yy 年
	 * @param p_mm 月
	 * @param p_dd 日
	 * @return カレンダー
	 */
	public SetCalendar getCalendarDate(int p_yy, int p_mm, int p_dd) {
		SetCalendar setCalendar = new SetCalendar();
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(p_yy, p_mm - 1, p_dd);
		for (int i = 0; i < MAXDAY; i++) {
			if (cal.get(Calendar.MONTH) == p_mm - 1) {
				setCalendar.setDay(i, cal);
			} else {
				// Cells past the month's end get an empty holiday name, so no null reaches
				// callers.
				setCalendar.calholiday[i] = "";
			}
			cal.add(Calendar.DATE, 1);
		}
		return setCalendar;
	}

	public int[] getCalyy() {
		return calyy.clone();
	}

	public int[] getCalmm() {
		return calmm.clone();
	}

	public int[] getCaldd() {
		return caldd.clone();
	}

	public int[] getCalweek() {
		return calweek.clone();
	}

	public String[] getCalholiday() {
		return calholiday.clone();
	}

	private void setDay(int p_ix, Calendar p_cal) {
		calyy[p_ix] = p_cal.get(Calendar.YEAR);
		calmm[p_ix] = p_cal.get(Calendar.MONTH) + 1;
		caldd[p_ix] = p_cal.get(Calendar.DATE);
		calweek[p_ix] = p_cal.get(Calendar.DAY_OF_WEEK);
		calholiday[p_ix] = getHoliday(calyy[p_ix], calmm[p_ix], caldd[p_ix]);
	}

	/**
	 * 祝日名を返します。（振替休日、国民の休日を含む。祝日でなければ""）
	 */
	private static String getHoliday(int p_yy, int p_mm, int p_dd) {
		String name = getBaseHoliday(p_yy, p_mm, p_dd);
		if (!name.equals("")) {
			return name;
		}
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(p_yy, p_mm - 1, p_dd);
		//振替休日（1973/4/12以降、日曜日の祝日の翌日。2007年以降は祝日でない最初の日）
		if (p_yy * 10000 + p_mm * 100 + p_dd >= 19730412) {
			Calendar wkcal = (Calendar) cal.clone();
			// Walks back over consecutive fixed-rule holidays and stops at the first ordinary day.
			// Finding a Sunday among them makes this day a substitute holiday. Before 2007 only
			// the previous day is checked.
			while (true) {
				wkcal.add(Calendar.DATE, -1);
				if (getBaseHoliday(wkcal).equals("")) {
					break;
				}
				if (wkcal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
					return "振替休日";
				}
				if (p_yy < 2007) {
					break;
				}
			}
		}
		//国民の休日（1986年以降、祝日に挟まれた平日）
		if (p_yy >= 1986 && cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
			Calendar wkprev = (Calendar) cal.clone();
			wkprev.add(Calendar.DATE, -1);
			Calendar wknext = (Calendar) cal.clone();
			wknext.add(Calendar.DATE, 1);
			// Only fixed-rule holidays count as neighbours, so a substitute day cannot make the
			// next day a national holiday.
			if (!getBaseHoliday(wkprev).equals("") && !getBaseHoliday(wknext).equals("")) {
				return "国民の休日";
			}
		}
		return "";
	}

	private static String getBaseHoliday(Calendar p_cal) {
		return getBaseHoliday(p_cal.get(Calendar.YEAR), p_cal.get(Calendar.MONTH) + 1, p_cal.get(Calendar.DATE));
	}

	/**
	 * 祝日法による祝日名を返します。（振替休日、国民の休日を除く）
	 */
	private static String getBaseHoliday(int yy, int mm, int dd) {
		int ymd = yy * 10000 + mm * 100 + dd;
		// One-off days are checked before the year cutoff and the monthly rules, so they apply in
		// any year.
		switch (ymd) {
		case 19590410: return "皇太子明仁親王の結婚の儀";
		case 19890224: return "昭和天皇の大喪の礼";
		case 19901112: return "即位礼正殿の儀";
		case 19930609: return "皇太子徳仁親王の結婚の儀";
		case 20190501: return "天皇の即位の日";
		case 20191022: return "即位礼正殿の儀";
		case 20200723: case 20210722: return "海の日";
		case 20200724: case 20210723: return "スポーツの日";
		case 20200810: case 20210808: return "山の日";
		}
		if (yy < 1949) {
			return "";
		}
		// Day 15 gives (14 / 7) + 1 = 3, so monday with nth 3 means the third Monday of the month.
		int nth = (dd - 1) / 7 + 1;		//第ｎ週
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(yy, mm - 1, dd);
		boolean monday = (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY);

		switch (mm) {
		case 1:
			if (dd == 1) return "元日";
			// Before 2000 this is a fixed day; from then on it is the second Monday.
			if (yy < 2000 ? dd == 15 : (monday && nth == 2)) return "成人の日";
			break;
		case 2:
			if (dd == 11 && yy >= 1967) return "建国記念の日";
			if (dd == 23 && yy >= 2020) return "天皇誕生日";
			break;
		case 3:
			// The day is computed for each year from the formula in getEquinox and compared with
			// dd.
			if (dd == getEquinox(yy, 20.8431, 20.8357)) return "春分の日";
			break;
		case 4:
			if (dd == 29) return yy < 1989 ? "天皇誕生日" : yy < 2007 ? "みどりの日" : "昭和の日";
			break;
		case 5:
			if (dd == 3) return "憲法記念日";
			if (dd == 4 && yy >= 2007) return "みどりの日";
			if (dd == 5) return "こどもの日";
			break;
		case 7:
			// 2020 and 2021 skip this rule because the one-off cases at the top cover them.
			if (yy >= 1996 && yy < 2020 || yy > 2021) {
				if (yy < 2003 ? dd == 20 : (monday && nth == 3)) return "海の日";
			}
			break;
		case 8:
			if (dd == 11 && (yy >= 2016 && yy < 2020 || yy > 2021)) return "山の日";
			break;
		case 9:
			if (yy >= 1966 && (yy < 2003 ? dd == 15 : (monday && nth == 3))) return "敬老の日";
			if (dd == getEquinox(yy, 23.2488, 23.2588)) return "秋分の日";
			break;
		case 10:
			if (yy >= 1966 && yy < 2000 && dd == 10) return "体育の日";
			if (yy >= 2000 && yy < 2020 && monday && nth == 2) return "体育の日";
			if (yy > 2021 && monday && nth == 2) return "スポーツの日";
			break;
		case 11:
			if (dd == 3) return "文化の日";
			if (dd == 23) return "勤労感謝の日";
			break;
		case 12:
			if (dd == 23 && yy >= 1989 && yy < 2019) return "天皇誕生日";
			break;
		}
		return "";
	}

	/**
	 * 春分・秋分の日（概算式、1900～2099年）
	 */
	private static int getEquinox(int yy, double p_base1980, double p_base1900) {
		// The int cast drops the fraction, giving a whole day of the month.
		if (yy >= 1980) {
			return (int) (p_base1980 + 0.242194 * (yy - 1980) - (int) ((yy - 1980) / 4));
		}
		return (int) (p_base1900 + 0.242194 * (yy - 1980) - (int) ((yy - 1983) / 4));
	}
}
