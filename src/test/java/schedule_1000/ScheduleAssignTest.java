/*
 * Inserts kinds, services, care levels, users, three caregivers and their affinities, days off and
 * weekly hours off straight into the database, then runs the automatic caregiver assignment over
 * three consecutive months. Each plan's help1id is then read back and compared. It then adds two
 * more plans and checks the error list on both tabs, including a caregiver id with no row. Opening
 * a 未定 row shows the user's calendar. Times are minutes from midnight, for example 600–660 for
 * 10:00–11:00, and dates are yyyymmdd numbers built from the current date.
 */
package schedule_1000;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.Test;

import eldelio.MenuTestBase;

/**
 * 介護者自動割当 (Schedule1390) and エラー表示 (Schedule1910) on plans inserted with SQL for the planning month
 * (next month, the program's default).
 */
public class ScheduleAssignTest extends MenuTestBase {

	/**
	 * The help1id/help2id value meaning no caregiver is assigned; assignment replaces it and the
	 * error list reports it as 未定.
	 */
	private static final int UNDECIDED = 999999999;

	/** yyyymm of the month after the next 'add' months from now. */
	private static int month(int add) {
		Calendar cal = Calendar.getInstance();
		// Moving to day 1 before adding months keeps a day such as the 31st from overflowing into
		// the month after.
		cal.set(Calendar.DATE, 1);
		cal.add(Calendar.MONTH, add);
		return cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH) + 1;
	}

	/** yyyymmdd of the second Monday of the month plus 'add' days (Monday..Friday of one week). */
	private static int weekday(int yyyymm, int add) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Days 8 to 14 always contain the month's second Monday, so the loop moves forward from
		// the 8th to reach it.
		cal.set(yyyymm / 100, yyyymm % 100 - 1, 8);
		while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			cal.add(Calendar.DATE, 1);
		}
		// The second Monday is at most the 14th, so add values 0..4 stay within the month.
		return yyyymm * 100 + cal.get(Calendar.DATE) + add;
	}

	/**
	 * One-caregiver plan in group 'c'; fix = 1 marks a set caregiver, and the expected results
	 * show the assignment leaves those plans unchanged.
	 */
	private static String plan(int id, int userid, int date, int servid, int stime, int etime, int help1id, int fix) {
		return "INSERT INTO plantbl (id, userid, date, grp, servid, stime, etime, helpcnt, help1id, help1fix) VALUES ("
				+ id + ", " + userid + ", " + date + ", 'c', " + servid + ", " + stime + ", " + etime + ", 1, "
				+ help1id + ", " + fix + ")";
	}

	private static int helper(int planid) throws Exception {
		return sqlInt("SELECT help1id FROM plantbl WHERE id = " + planid);
	}

	/**
	 * Fails the test when no showing label has that exact text; after 割当 it serves as the check
	 * that the run finished.
	 */
	private static JLabel label(DialogFixture d, String text) {
		return d.label(new GenericTypeMatcher<JLabel>(JLabel.class) {
			@Override
			protected boolean isMatching(JLabel l) {
				return text.equals(l.getText()) && l.isShowing();
			}
		}).target();
	}

	/**
	 * Joins the first three columns of each row with spaces, the form the assertions below compare
	 * against.
	 */
	private static List<String> rows(JTable t) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < t.getRowCount(); i++) {
			rows.add(t.getValueAt(i, 0) + " " + t.getValueAt(i, 1) + " " + t.getValueAt(i, 2));
		}
		return rows;
	}

	@Test
	public void assignsUndecidedPlansThenListsErrorsAndOpensCalendar() throws Exception {
		int m = month(1);
		int mon = weekday(m, 0), tue = weekday(m, 1), wed = weekday(m, 2), thu = weekday(m, 3), fri = weekday(m, 4);
		int next = month(2);
		execute("INSERT INTO kindtbl (id, grp, seq, name, shortname) VALUES (1, 'c', 1, '身体介護', '身体')",
				"INSERT INTO kindtbl (id, grp, seq, name, shortname) VALUES (2, 'c', 2, '生活援助', '生活')",
				"INSERT INTO servtbl (id, grp, code, seq, name, kindid, period, point) VALUES (1, 'c', 1, 1, '身体介護１', 1, 60, 400)",
				"INSERT INTO servtbl (id, grp, code, seq, name, kindid, period, point) VALUES (2, 'c', 2, 2, '生活援助２', 2, 60, 200)",
				"INSERT INTO cntltbl (code, no, name, stritem01, intitem01) VALUES ('CARELEVEL', 1, '介護度', '要支援１', 500)",
				"INSERT INTO cntltbl (code, no, name, stritem01, intitem01) VALUES ('CARELEVEL', 2, '介護度', '要介護５', 30000)",
				"INSERT INTO cntltbl (code, no, name, intitem01) VALUES ('DATE', 0, '予定年月', " + m + ")",
				"INSERT INTO usertbl (id, name1, name2, kana1, kana2, carelevel, kindid1, kindid2) VALUES (1, '青木', '花子', 'アオキ', 'ハナコ', 2, 1, 2)",
				"INSERT INTO usertbl (id, name1, name2, kana1, kana2, carelevel, kindid1, kindid2) VALUES (2, '井上', '太郎', 'イノウエ', 'タロウ', 1, 1, 2)",
				// 佐藤: 身体介護 NG, 青木 good; 鈴木: 青木 bad, Tuesdays off 14:00-16:00; 高橋: off on Tuesday, every Wednesday
				"INSERT INTO helptbl (id, name1, name2, kana1, kana2, ngkindid1) VALUES (11, '佐藤', '一郎', 'サトウ', 'イチロウ', 1)",
				"INSERT INTO helptbl (id, name1, name2, kana1, kana2) VALUES (12, '鈴木', '二郎', 'スズキ', 'ジロウ')",
				"INSERT INTO helptbl (id, name1, name2, kana1, kana2, useend) VALUES (13, '高橋', '三郎', 'タカハシ', 'サブロウ', " + (next * 100 + 15) + ")",
				"INSERT INTO affinitytbl (userid, helpid, mode) VALUES (1, 11, 0)",
				"INSERT INTO affinitytbl (userid, helpid, mode) VALUES (1, 12, 9)",
				"INSERT INTO noworkdatetbl (helpid, date, stime1, etime1) VALUES (13, " + tue + ", 480, 1080)",
				"INSERT INTO noworkdatetbl (helpid, date, stime1, etime1) VALUES (11, " + thu + ", 480, 1080)",
				"INSERT INTO noworktimetbl (helpid, week, weekno, stime1, etime1) VALUES (12, 3, 0, 840, 960)",
				"INSERT INTO noworktimetbl (helpid, week, weekno, stime1, etime1) VALUES (13, 4, 0, 480, 1080)",
				plan(1, 1, mon, 1, 600, 660, UNDECIDED, 0),		// only 高橋
				plan(2, 2, tue, 1, 600, 660, UNDECIDED, 0),		// only 鈴木
				plan(3, 1, wed, 2, 600, 660, UNDECIDED, 0),		// only 佐藤
				plan(4, 2, thu, 2, 630, 690, UNDECIDED, 0),		// only 高橋 (鈴木 busy with plan 5)
				plan(5, 1, thu, 1, 600, 660, 12, 1),			// fixed, bad affinity
				plan(6, 2, tue, 1, 840, 900, UNDECIDED, 0),		// nobody
				plan(7, 1, fri, 2, 600, 660, 11, 1),			// fixed
				plan(8, 2, fri, 2, 630, 690, 11, 1),			// fixed, overlaps plan 7
				plan(9, 1, weekday(next, 0), 1, 600, 660, UNDECIDED, 0),	// next month: 高橋 has left
				// the month after: a two-person visit
				"INSERT INTO plantbl (id, userid, date, grp, servid, stime, etime, helpcnt, help1id, help2id) VALUES (10, 2, "
						+ weekday(month(3), 0) + ", 'c', 2, 600, 660, 2, " + UNDECIDED + ", " + UNDECIDED + ")");

		openLeaf("介護予定/スケジュール入力/介護者自動割当");
		DialogFixture assign = dialog("介護者自動割当(Schedule1390)");
		assign.button(withText("割当")).click();
		label(assign, "自動割当が完了しました。");
		// Plan 1 goes to caregiver 13 because 11 has kind 1 as a no-kind and 12 has mode 9 with
		// user 1. Plan 6 at 840–900 stays undecided because 12 has hours off from 840 to 960 that
		// day and 13 has the whole day off. Plans 5, 7 and 8 keep their set caregivers, and plan 9
		// lies outside this month.
		assertThat(new int[] { helper(1), helper(2), helper(3), helper(4), helper(5), helper(6), helper(7), helper(8), helper(9) })
				.containsExactly(13, 12, 11, 13, 12, UNDECIDED, 11, 11, UNDECIDED);

		// second run in the same dialog, on the next month: 高橋 no longer works then
		assign.button(withText(">")).click();
		assign.button(withText("割当")).click();
		label(assign, "自動割当が完了しました。");
		assertThat(helper(9)).isEqualTo(UNDECIDED);
		// Plan 1 belongs to the month already done, so the second run leaves it as it was.
		assertThat(helper(1)).isEqualTo(13);
		assign.button(withText(">")).click();
		assign.button(withText("割当")).click();
		// Caregiver 13's end date falls in the month before plan 10, so caregivers 11 and 12 fill
		// the two slots in either order.
		assertThat(sql("SELECT help1id || ',' || help2id FROM plantbl WHERE id = 10")).isIn("11,12", "12,11");
		assign.button(withText("戻る")).click();

		// plan 6 stays 未定 on both tabs; caregiver 14, in no helptbl row (deleted), is listed as 未登録
		execute("INSERT INTO kindtbl (id, grp, seq, name, shortname) VALUES (3, 's', 1, '居宅身体', '居宅')",
				"INSERT INTO servtbl (id, grp, code, seq, name, kindid, period) VALUES (3, 's', 3, 1, '居宅身体３', 3, 60)",
				plan(11, 1, mon, 1, 900, 960, 14, 1),
				"INSERT INTO plantbl (id, userid, date, grp, servid, stime, etime, helpcnt, help1id, help1fix) VALUES (12, 2, "
						+ wed + ", 's', 3, 900, 960, 1, " + UNDECIDED + ", 0)");
		openLeaf("介護予定/スケジュール入力/エラー表示");
		DialogFixture errors = dialog("エラー表示(Schedule1910)");
		JTableFixture table = errors.table();
		List<String> rows = rows(table.target());
		// Exactly one 未登録 row appears, for id 14, which plan 11 names but no helptbl row holds.
		assertThat(rows).filteredOn(r -> r.contains("未登録")).containsExactly("介護者 14 スケジュールの介護者が未登録です。");
		errors.tabbedPane().selectTab("障害福祉");
		// Plan 12 is in group 's' and undecided, yet the other tab has no 未登録 row.
		assertThat(rows(errors.table().target())).noneMatch(r -> r.contains("未登録"));
		errors.tabbedPane().selectTab("介護保険");
		// Builds the Friday as yyyy年MM月dd日, taking year and month from m and the day from fri %
		// 100.
		String day = m / 100 + "年" + String.format("%02d", m % 100) + "月" + String.format("%02d", fri % 100) + "日";
		// User 2 is at care level 1 with a limit of 500, while plans 2 and 4 alone name services
		// of 400 and 200 points. Caregiver 11's fixed Friday plans overlap at 630–660. The bad
		// pairing comes from fixed plan 5 with mode 9.
		assertThat(rows).contains("利用者 井上太郎 介護者未定のサービスがあります。", "利用者 井上太郎 限度オーバー。",
				"介護者 佐藤一郎 " + day + "の時間重複。", "利用者 青木花子 ヘルパー鈴木二郎との相性は悪い。");
		// Mode 0 between user 1 and caregiver 11 yields no row, and user 1's limit of 30000 is not
		// exceeded.
		assertThat(rows).noneMatch(r -> r.contains("佐藤一郎との相性") || r.contains("青木花子 限度"));

		// the 未定 row opens the user's calendar
		table.cell(TableCell.row(rows.indexOf("利用者 井上太郎 介護者未定のサービスがあります。")).column(0)).click();
		DialogFixture calendar = dialog("スケジュール入力(Schedule1011C)");
		calendar.close();		// wider than the test screen: its 戻る button lies off screen
		errors.button(withText("戻る")).click();
	}
}
