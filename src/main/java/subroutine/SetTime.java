package subroutine;

/**
 * <PRE>
 *
 * 時刻変換クラス（分 ⇔ 時刻文字列）
 *
 * </PRE>
 */
public class SetTime {

	/**
	 * 分を「HH:MM」に変換します。（24時を超えても繰上げない）
	 * @param p_minute 分
	 * @return 時刻文字列
	 */
	public String minutetotime(int p_minute) {
		return String.format("%02d:%02d", p_minute / 60, p_minute % 60);
	}

	/**
	 * 分を「H:MM」に変換します。（時はゼロ埋めしない）
	 * @param p_minute 分
	 * @return 時刻文字列
	 */
	public String minutetotime1(int p_minute) {
		return String.format("%d:%02d", p_minute / 60, p_minute % 60);
	}

	/**
	 * 「H:MM」「HH:MM」を分に変換します。（不正な値は0）
	 * @param p_time 時刻文字列
	 * @return 分
	 */
	public int timetominute(String p_time) {
		if (p_time == null) {
			return 0;
		}
		String[] wktime = p_time.trim().split(":");
		if (wktime.length != 2) {
			return 0;
		}
		try {
			int hh = Integer.parseInt(wktime[0]);
			int mm = Integer.parseInt(wktime[1]);
			if (hh < 0 || mm < 0 || mm > 59) {
				return 0;
			}
			return (hh * 60) + mm;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
