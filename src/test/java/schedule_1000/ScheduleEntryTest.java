/*
 * Drives the user schedule entry screens end to end through the Swing UI and checks each step
 * against plantbl with SQL. Class setup picks four days of the planning month and seeds kinds,
 * services, two users, two helpers and three plans. The single test then adds, modifies, copies,
 * deletes and cuts and pastes plans, finding each dialog again by its title. The widget matchers
 * find fields by exact position, and comboAt is also used by ScheduleListEntryTest, so moving a
 * widget on these screens breaks the lookups.
 */
package schedule_1000;

import static org.junit.Assert.assertEquals;
import static schedule_1000.ScheduleSetupTest.pickTime;
import static schedule_1000.ScheduleSetupTest.text;
import static schedule_1000.ScheduleSetupTest.textAt;

import java.awt.Point;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.BeforeClass;
import org.junit.Test;

import eldelio.MenuTestBase;
import subroutine.CommonArea;

/** 利用者スケジュール入力 (Schedule1010 → 1011C → ScheduleUserDaily → ScheduleUserInput / ScheduleHelpSelect). */
public class ScheduleEntryTest extends MenuTestBase {

	/**
	 * Planning month as yyyymm, taken from CommonArea.planyymm so the test works on whatever month
	 * the program currently plans.
	 */
	private static int yymm;
	private static int dA;		// 入力・修正・削除する日（火曜）
	private static int dB;		// コピー先
	private static int dC;		// 切り取り元（2件）
	private static int dD;		// 切り取りの貼り付け先

	@BeforeClass
	public static void masters() throws Exception {
		yymm = CommonArea.planyymm;
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Calendar months are zero-based, hence the -1. Starting at day 8 keeps dA within 8..14,
		// so dD = dA + 7 stays within 15..21 and all four days fall in the same month.
		cal.set(yymm / 100, yymm % 100 - 1, 8);
		while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY) {
			cal.add(Calendar.DATE, 1);
		}
		dA = cal.get(Calendar.DATE);
		dB = dA + 1;
		dC = dA + 2;
		dD = dA + 7;
		// The asserts below expect 山田花子 to get help1id 1. The plan on dA books helper 2 from 600
		// to 660, which are minutes from midnight (10:00 to 11:00).
		execute("INSERT INTO kindtbl (grp, seq, name, shortname, red, green, blue) VALUES ('c', 1, '身体介護', '身体', 255, 200, 200)",
				"INSERT INTO kindtbl (grp, seq, name, shortname, red, green, blue) VALUES ('s', 1, '居宅介護', '居宅', 200, 200, 255)",
				"INSERT INTO servtbl (grp, code, seq, name, kindid, min, max, point) VALUES ('c', 1111, 1, '身体１', 1, 30, 60, 250)",
				"INSERT INTO servtbl (grp, code, seq, name, kindid, min, max) VALUES ('s', 2222, 1, '居宅身体', 2, 30, 60)",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, kindid1) VALUES ('介護', '一郎', 'カイゴ', 'イチロウ', 1)",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, kindid11) VALUES ('障害', '二郎', 'ショウガイ', 'ジロウ', 2)",
				"INSERT INTO helptbl (name1, name2, kana1, kana2) VALUES ('山田', '花子', 'ヤマダ', 'ハナコ')",
				"INSERT INTO helptbl (name1, name2, kana1, kana2) VALUES ('佐藤', '次郎', 'サトウ', 'ジロウ')",
				// 佐藤次郎は dA の 10:00-11:00 に障害二郎を訪問中（空いていない）
				"INSERT INTO plantbl (userid, date, grp, servid, stime, etime, helpcnt, help1id, help1fix) VALUES (2, " + date(dA) + ", 's', 2, 600, 660, 1, 2, 1)",
				// 切り取り元: 2件
				"INSERT INTO plantbl (userid, date, grp, servid, stime, etime, helpcnt, help1id, help1fix, memo) VALUES (1, " + date(dC) + ", 'c', 1, 540, 600, 1, 1, 1, '朝')",
				"INSERT INTO plantbl (userid, date, grp, servid, stime, etime, helpcnt, help1id, help1fix, memo) VALUES (1, " + date(dC) + ", 'c', 1, 780, 840, 1, 999999999, 0, '昼')");
	}

	@Test
	public void planIsAddedModifiedCopiedDeletedAndADayIsCutAndPasted() throws Exception {
		openLeaf("介護予定/スケジュール入力/利用者スケジュール入力");
		DialogFixture list = dialog("利用者スケジュール入力(Schedule1010)");
		// Two users are inserted but exactly one row is expected here; clicking row 0 opens that
		// user's month calendar.
		list.table().requireRowCount(1);
		list.table().cell(TableCell.row(0).column(0)).click();
		DialogFixture month = dialog("スケジュール入力(Schedule1011C)");

		// 追加: dA の 10:00 の行から
		day(month, dA).cell(TableCell.row(1).column(0)).click();
		DialogFixture daily = dialog("スケジュール入力(ScheduleUserDaily)");
		JTableFixture hours = daily.table();
		// Rows of the daily grid are quarter hours, so row 40 is 10:00 (40 × 15 = 600 minutes),
		// the slot where the new plan starts.
		hours.cell(TableCell.row(40).column(0)).click();
		DialogFixture input = dialog("サービス入力(ScheduleUserInput)");
		input.comboBox(comboAt(110)).selectItem("身体介護");
		input.comboBox(comboAt(130)).selectItem("身体１");
		// With 身体１ chosen, the end field already reads 11:00, one hour after the 10:00 start.
		input.textBox(textAt(210, 150)).requireText("11:00");
		// 終了が開始より前は受け付けない
		input.textBox(textAt(210, 150)).click();
		// 09:30 is before the 10:00 start. The error label must appear and stay after 更新, and the
		// count query proves nothing was written.
		pickTime("終了(TimePicker)", "09", "30");
		input.label(text("提供開始時間と終了時間がおかしい。")).requireVisible();
		input.button(withText("更新")).click();
		input.label(text("提供開始時間と終了時間がおかしい。")).requireVisible();
		assertEquals(0, sqlInt("SELECT count(*) FROM plantbl WHERE userid = 1 AND date = " + date(dA)));
		input.textBox(textAt(210, 150)).click();
		pickTime("終了(TimePicker)", "11", "00");
		// 空いている介護者から選ぶ（佐藤次郎は訪問中）
		input.textBox(textAt(100, 230)).click();
		DialogFixture help = dialog("介護者(ScheduleHelpSelect)");
		help.table().requireRowCount(2);
		help.table().cell("山田花子").click();
		input.textBox(textAt(100, 230)).requireText("山田花子");
		input.textBox(textAt(100, 250)).click().enterText("鍵あり");
		input.button(withText("更新")).click();
		input.label(text("登録しました。")).requireVisible();
		input.button(withText("戻る")).click();
		// The expected values trace as start 600, end 660, servid 1, help1id 1, help1fix 1 and the
		// memo. A helper chosen here is stored with help1fix 1.
		assertEquals("600,660,1,1,1,鍵あり", sql("SELECT stime || ',' || etime || ',' || servid || ',' || help1id || ',' || help1fix || ',' || memo"
				+ " FROM plantbl WHERE userid = 1 AND grp = 'c' AND date = " + date(dA)));
		// Column 4 of the same daily row shows the assigned helper, so the grid reflects the save
		// without being reopened.
		assertEquals("山田花子", hours.valueAt(TableCell.row(40).column(4)));

		// 修正: 終了を 10:30 に
		hours.cell(TableCell.row(40).column(0)).click();
		input = dialog("サービス入力(ScheduleUserInput)");
		input.textBox(textAt(100, 230)).requireText("山田花子");
		input.textBox(textAt(210, 150)).click();
		pickTime("終了(TimePicker)", "10", "30");
		input.button(withText("更新")).click();
		input.label(text("更新しました。")).requireVisible();
		input.button(withText("戻る")).click();
		daily.button(withText("戻る")).click();
		// Only the end changed: 10:30 is 630 minutes, and the memo entered earlier survives the
		// update.
		assertEquals("630,鍵あり", sql("SELECT etime || ',' || memo FROM plantbl WHERE userid = 1 AND date = " + date(dA)));
		// Column 1 of the plan's row in the month calendar holds its end time, checked after the
		// daily dialog is closed.
		assertEquals("10:30", day(month, dA).valueAt(TableCell.row(1).column(1)));

		// コピー → 貼り付け
		day(month, dA).showPopupMenuAt(TableCell.row(1).column(0)).menuItemWithPath("コピー").click();
		day(month, dB).showPopupMenuAt(TableCell.row(1).column(0)).menuItemWithPath("コピーを貼り付け").click();
		// Copying one plan brings up one paste dialog, which must be confirmed.
		pasteOne();
		assertEquals("600,630,1,鍵あり", sql("SELECT stime || ',' || etime || ',' || help1id || ',' || memo FROM plantbl WHERE userid = 1 AND date = " + date(dB)));
		// dA still has its plan, so copying leaves the source in place.
		assertEquals(1, sqlInt("SELECT count(*) FROM plantbl WHERE userid = 1 AND date = " + date(dA)));

		// 削除: dA の予定
		day(month, dA).cell(TableCell.row(1).column(0)).click();
		daily = dialog("スケジュール入力(ScheduleUserDaily)");
		daily.table().cell(TableCell.row(40).column(0)).click();
		input = dialog("サービス入力(ScheduleUserInput)");
		input.button(withText("削除")).click();
		// 削除 asks for confirmation, and answerYes must accept it before the deletion message can
		// appear.
		answerYes();
		input.label(text("削除しました。")).requireVisible();
		input.button(withText("戻る")).click();
		daily.button(withText("戻る")).click();
		assertEquals(0, sqlInt("SELECT count(*) FROM plantbl WHERE userid = 1 AND date = " + date(dA)));
		// With no plan left, row 1 of dA's calendar table is empty.
		assertEquals("", day(month, dA).valueAt(TableCell.row(1).column(0)));

		// 切り取り（2件の日）→ 貼り付け
		day(month, dC).showPopupMenuAt(TableCell.row(1).column(0)).menuItemWithPath("切り取り").click();
		day(month, dD).showPopupMenuAt(TableCell.row(1).column(0)).menuItemWithPath("切り取りを貼り付け").click();
		// The cut day held two plans, so two paste dialogs appear, one per plan, and each is
		// confirmed in turn.
		pasteOne();
		pasteOne();
		assertEquals(0, sqlInt("SELECT count(*) FROM plantbl WHERE userid = 1 AND date = " + date(dC)));
		// Both plans arrive unchanged and ordered by start: 540 is 09:00 and 780 is 13:00. The
		// 999999999 helper id is carried over as stored.
		assertEquals("540,600,1,朝;780,840,999999999,昼", sql("SELECT group_concat(stime || ',' || etime || ',' || help1id || ',' || memo, ';')"
				+ " FROM (SELECT * FROM plantbl WHERE userid = 1 AND grp = 'c' AND date = " + date(dD) + " ORDER BY stime)"));
		// Calendar rows follow start time: row 1 holds the 09:00 plan and row 2 the 13:00 one.
		assertEquals("09:00", day(month, dD).valueAt(TableCell.row(1).column(0)));
		assertEquals("13:00", day(month, dD).valueAt(TableCell.row(2).column(0)));
		assertEquals("", day(month, dC).valueAt(TableCell.row(1).column(0)));
		// Puts the dialog's right edge at x 1280.
		month.moveTo(new Point(1280 - month.target().getWidth(), 0));	// 戻るを画面内に
		month.button(withText("戻る")).click();
		list.button(withText("戻る")).click();
	}

	/**
	 * Confirms one paste dialog: saves it with 更新, waits for the registered message and closes it.
	 * Call it once per pasted plan.
	 */
	private static void pasteOne() {
		DialogFixture paste = dialog("スケジュール貼り付け(ScheduleUserInput)");
		paste.button(withText("更新")).click();
		paste.label(text("登録しました。")).requireVisible();
		paste.button(withText("戻る")).click();
	}

	/**
	 * Builds the yyyymmdd key stored in plantbl.date; multiplying by 100 leaves two digits for the
	 * day, so day 9 ends the number in 09.
	 */
	private static int date(int dd) {
		return yymm * 100 + dd;
	}

	/** Schedule1011C の日付 dd のカレンダー表（8..21日は月内に一つ）。 */
	private static JTableFixture day(DialogFixture month, int dd) {
		// Day tables are told apart by shape and content: eight rows, with the day number as an
		// Integer in cell (0,0). Rows 1 onward hold that day's plans.
		return month.table(new GenericTypeMatcher<JTable>(JTable.class) {
			@Override
			protected boolean isMatching(JTable t) {
				return t.getRowCount() == 8 && Integer.valueOf(dd).equals(t.getValueAt(0, 0));
			}
		});
	}

	/**
	 * Matches a showing combo box by its y position inside its parent, ignoring x. The y must
	 * therefore be unique among the combo boxes showing at the time.
	 */
	@SuppressWarnings("rawtypes")
	static GenericTypeMatcher<JComboBox> comboAt(int y) {
		return new GenericTypeMatcher<JComboBox>(JComboBox.class) {
			@Override
			protected boolean isMatching(JComboBox c) {
				return c.getY() == y && c.isShowing();
			}
		};
	}
}
