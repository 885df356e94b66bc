/*
 * Checks the five inquiry screens against plans inserted directly with SQL. Class setup computes
 * the planning month and its second Monday, then seeds one user, one helper and five plans: two
 * for today and three around that Monday. Each test opens a screen from the menu and reads cells
 * straight from its JTables. Day tables in month calendars are found by screen position, and grids
 * by their column count.
 */
package schedule_1000;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.BeforeClass;
import org.junit.Test;

import eldelio.MenuTestBase;

/**
 * スケジュール照会: the five inquiry screens show the plans inserted with SQL, for the planning month (next month,
 * the program's default) and, on the day and week screens, for today.
 */
public class ScheduleInquiryTest extends MenuTestBase {

	private static int month;		// planning month yyyymm
	private static int monday;		// its second Monday yyyymmdd
	/**
	 * Read once when the class loads; the daily and weekly screens are checked against this day.
	 */
	private static Calendar today = Calendar.getInstance();

	@BeforeClass
	public static void insertPlans() throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE, 1);
		cal.add(Calendar.MONTH, 1);
		// Calendar.MONTH is zero-based, so +1 gives the calendar month in the yyyymm value.
		month = cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH) + 1;
		cal.set(Calendar.DATE, 8);
		// Starting at day 8 makes monday the second Monday (day 8..14), so monday % 100 - 7 is the
		// first Monday and is still inside the month.
		while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			cal.add(Calendar.DATE, 1);
		}
		monday = month * 100 + cal.get(Calendar.DATE);
		// Today's yyyymmdd. Today is never in the planning month, so today's plans do not count
		// toward that month's totals.
		int now = today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DATE);
		// The totals checked later come from these rows. Three plans in the planning month at 400
		// points each give 1,200, and 佐藤一郎's two Monday plans of 60 and 90 minutes give 2:30.
		// usestart is the Monday, so the week before it is refused.
		execute("INSERT INTO kindtbl (id, grp, seq, name, shortname, red, green, blue) VALUES (1, 'c', 1, '身体介護', '身体', 255, 200, 200)",
				"INSERT INTO servtbl (id, grp, code, seq, name, kindid, period, point) VALUES (1, 'c', 1, 1, '身体介護１', 1, 60, 400)",
				"INSERT INTO cntltbl (code, no, name, stritem01, intitem01) VALUES ('CARELEVEL', 1, '介護度', '要介護１', 16765)",
				"INSERT INTO usertbl (id, name1, name2, kana1, kana2, carelevel, kindid1, usestart) VALUES (1, '青木', '花子', 'アオキ', 'ハナコ', 1, 1, " + monday + ")",
				"INSERT INTO helptbl (id, name1, name2, kana1, kana2) VALUES (11, '佐藤', '一郎', 'サトウ', 'イチロウ')",
				plan(now, 600, 660, 11), plan(now, 780, 840, 999999999),
				plan(monday, 600, 660, 11), plan(monday, 840, 930, 11), plan(monday + 1, 540, 600, 999999999));
	}

	private static String plan(int date, int stime, int etime, int help1id) {
		return "INSERT INTO plantbl (userid, date, grp, servid, stime, etime, helpcnt, help1id) VALUES (1, " + date
				+ ", 'c', 1, " + stime + ", " + etime + ", 1, " + help1id + ")";
	}

	/** The showing tables of a dialog, in screen order (top to bottom, left to right). */
	private static List<JTable> tables(DialogFixture d) {
		List<JTable> list = new ArrayList<JTable>(robot.finder().findAll(d.target(), new GenericTypeMatcher<JTable>(JTable.class) {
			@Override
			protected boolean isMatching(JTable t) {
				return t.isShowing();
			}
		}));
		// Sorting by screen y, then x, gives row-major order, which day() relies on to index the
		// month grid.
		list.sort(Comparator.comparingInt((JTable t) -> t.getLocationOnScreen().y).thenComparingInt(t -> t.getLocationOnScreen().x));
		return list;
	}

	/** The showing table of the dialog with the number of columns (3: names, 96: the quarter-hour grid). */
	private static JTable table(DialogFixture d, int columns) {
		for (JTable t : tables(d)) {
			if (t.getColumnCount() == columns) {
				return t;
			}
		}
		throw new AssertionError("no table with " + columns + " columns");
	}

	/** The day table of a month calendar (6x7 grid of tables, Sunday first) for the day of the planning month. */
	private static JTable day(DialogFixture d, int dd) {
		Calendar first = Calendar.getInstance();
		first.clear();
		first.set(month / 100, month % 100 - 1, 1);
		// The index is the weekday offset of day 1 (Sunday is 0) plus dd - 1. If day 1 is a
		// Wednesday (DAY_OF_WEEK 4), day 10 is at 3 + 9 = 12, the sixth table of the second row.
		return tables(d).get(first.get(Calendar.DAY_OF_WEEK) - 1 + dd - 1);
	}

	/** Cells of one row of a table, from column 'from', 'count' cells. */
	private static List<Object> cells(JTable t, int row, int from, int count) {
		List<Object> list = new ArrayList<Object>();
		for (int i = from; i < from + count; i++) {
			list.add(t.getValueAt(row, i));
		}
		return list;
	}

	private static String vertical(String name) {
		// Only the first two characters are used, stacked with a line break: 佐藤 gives
		// <html>佐<br>藤</html>. A name shorter than two characters throws
		// StringIndexOutOfBoundsException.
		return "<html>" + name.charAt(0) + "<br>" + name.charAt(1) + "</html>";
	}

	@Test
	public void userScheduleShowsPointsAndCalendar() {
		openLeaf("介護予定/スケジュール照会/利用者スケジュール照会");
		DialogFixture list = dialog("利用者スケジュール照会(Schedule1110)");
		JTableFixture users = list.table();
		// The columns are name, kana, care level, that level's intitem01 of 16765 with a grouping
		// comma, and the month's points, 3 × 400.
		assertThat(cells(users.target(), 0, 0, 5)).containsExactly("青木花子", "アオキハナコ", "要介護１", "16,765", "1,200");
		users.cell(TableCell.row(0).column(0)).click();

		DialogFixture calendar = dialog("スケジュール照会(Schedule1111C)");
		JTable dayTable = day(calendar, monday % 100);
		assertThat(cells(dayTable, 1, 0, 4)).containsExactly("10:00", "11:00", "身体", "佐藤一郎");
		assertThat(cells(dayTable, 2, 0, 4)).containsExactly("14:00", "15:30", "身体", "佐藤一郎");
		// The Tuesday plan has helper id 999999999, which shows as 未定.
		assertThat(day(calendar, monday % 100 + 1).getValueAt(1, 3)).isEqualTo("未定");
		// a day before the user's start of use is refused
		new JTableFixture(robot, day(calendar, monday % 100 - 7)).cell(TableCell.row(1).column(0)).click();
		assertThat(answerMessage()).isEqualTo("利用開始日以前を指定しています。");
		calendar.close();		// wider than the test screen: its 戻る button lies off screen
		list.button(withText("戻る")).click();
	}

	@Test
	public void helpScheduleShowsTimesCalendarAndDay() {
		openLeaf("介護予定/スケジュール照会/介護者スケジュール照会");
		DialogFixture list = dialog("介護者スケジュール照会(Schedule1120)");
		JTableFixture helpers = list.table();
		// 150 minutes of planned work appear as 2:30. Today's plan lies outside the planning month
		// and is not counted.
		assertThat(cells(helpers.target(), 0, 0, 5)).containsExactly("佐藤一郎", "サトウイチロウ", "2:30", "2:30", "");
		helpers.cell(TableCell.row(0).column(0)).click();

		DialogFixture calendar = dialog("スケジュール照会(Schedule1121C)");
		JTable dayTable = day(calendar, monday % 100);
		assertThat(cells(dayTable, 1, 0, 4)).containsExactly("10:00", "11:00", "身体", "青木花子");
		assertThat(cells(dayTable, 2, 0, 2)).containsExactly("14:00", "15:30");

		// Clicking a plan row opens the helper's daily view; clicking row 0, the day number, later
		// opens the usage-time grid.
		new JTableFixture(robot, dayTable).cell(TableCell.row(1).column(0)).click();
		DialogFixture daily = dialog("スケジュール照会(ScheduleHelpDaily)");
		JTable times = daily.table().target();
		// Daily rows are quarter hours: row 40 is 10:00 and row 56 is 14:00 (56 × 15 = 840
		// minutes). Reading starts at column 1.
		assertThat(cells(times, 40, 1, 4)).containsExactly("10:00", "11:00", "身体介護１", "青木花子");
		assertThat(cells(times, 56, 1, 2)).containsExactly("14:00", "15:30");
		daily.button(withText("戻る")).click();

		new JTableFixture(robot, dayTable).cell(TableCell.row(0).column(0)).click();
		DialogFixture idle = dialog("サービス利用時間(scheduleUserIdle)");
		// The 96 columns are the quarter hours of a day, so column 40 is 10:00 and column 56 is
		// 14:00.
		JTable grid = table(idle, 96);
		assertThat(cells(grid, 0, 40, 1)).containsExactly(vertical("佐藤"));
		assertThat(cells(grid, 0, 56, 1)).containsExactly(vertical("佐藤"));
		idle.close();
		calendar.close();
		list.button(withText("戻る")).click();
	}

	@Test
	public void userServiceTimeShowsTodaysPlans() {
		openLeaf("介護予定/スケジュール照会/利用者サービス利用時間照会");
		DialogFixture d = dialog("利用者サービス利用時間照会(Schedule1210)");
		assertThat(table(d, 3).getValueAt(0, 0)).isEqualTo("青木花子");
		JTable grid = table(d, 96);
		// Today's 10:00–11:00 plan covers columns 40 to 43. Columns 39 and 44 must stay empty,
		// which bounds the plan on both sides.
		assertThat(cells(grid, 0, 39, 6)).containsExactly("", vertical("佐藤"), vertical("佐藤"), vertical("佐藤"), vertical("佐藤"), "");
		// Today's 13:00–14:00 plan with helper 999999999 fills columns 52 to 55 (780 / 15 = 52).
		assertThat(cells(grid, 0, 52, 4)).containsOnly(vertical("未定"));
		d.close();
	}

	@Test
	public void helpServiceTimeShowsTodaysPlansAndUndecided() {
		openLeaf("介護予定/スケジュール照会/介護者サービス提供時間照会");
		DialogFixture d = dialog("介護者サービス提供時間照会(Schedule1220)");
		JTable names = table(d, 3);
		assertThat(cells(names, 0, 0, 1)).containsExactly("佐藤一郎");
		// Plans without a helper get their own 未定 row, and grid row 1 carries today's second plan.
		assertThat(cells(names, 1, 0, 1)).containsExactly("未定");
		JTable grid = table(d, 96);
		assertThat(cells(grid, 0, 40, 4)).containsOnly(vertical("青木"));
		assertThat(cells(grid, 1, 52, 4)).containsOnly(vertical("青木"));
		d.close();
	}

	@Test
	public void helpWeekShowsThisWeeksPlans() {
		openLeaf("介護予定/スケジュール照会/介護者週間サービス提供時間照会");
		DialogFixture d = dialog("介護者週間サービス提供時間照会(Schedule1230)");
		JTable t = d.table().target();
		// After the name column, each weekday has four columns, Sunday first. Wednesday
		// (DAY_OF_WEEK 4) starts at 1 + 3 × 4 = 13 and holds start, end, kind and user.
		int col = 1 + (today.get(Calendar.DAY_OF_WEEK) - 1) * 4;
		assertThat(t.getValueAt(0, 0)).isEqualTo("佐藤一郎");
		assertThat(cells(t, 0, col, 4)).containsExactly("10:00", "11:00", "身体", "青木花子");
		assertThat(cells(t, 1, 0, 1)).containsExactly("合計");
		// The 合計 row holds the day's total in that day's fourth column: one hour, from 佐藤一郎's
		// 10:00–11:00 plan.
		assertThat(t.getValueAt(1, col + 3)).isEqualTo("1時間00分");
		d.close();
	}
}
