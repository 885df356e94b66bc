/*
 * Tests the list-style schedule entry screen in several steps. It checks which month the screen
 * opens on before and after a 日付設定 row exists, then bulk entry of weekly plans for one user. It
 * then covers a one-off edit of a single day and reopening the bulk dialog in modify mode. Plans
 * are checked in plantbl with SQL and in the list table, where each day has its own column. Widget
 * lookups reuse position matchers from ScheduleSetupTest and ScheduleEntryTest.
 */
package schedule_1000;

import static org.junit.Assert.assertEquals;
import static schedule_1000.ScheduleEntryTest.comboAt;
import static schedule_1000.ScheduleSetupTest.checkBoxAt;
import static schedule_1000.ScheduleSetupTest.pickTime;
import static schedule_1000.ScheduleSetupTest.text;
import static schedule_1000.ScheduleSetupTest.textAt;
import static schedule_1000.ScheduleSetupTest.weekdaysIn;

import java.awt.Point;
import java.util.Calendar;

import javax.swing.JToggleButton;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.BeforeClass;
import org.junit.Test;

import eldelio.MenuTestBase;
import subroutine.CommonArea;
import subroutine.ScheduleSetDate;

/** スケジュール一覧入力 (Schedule1020 → ScheduleBatchAdd / ScheduleListInput). */
public class ScheduleListEntryTest extends MenuTestBase {

	/**
	 * The month after CommonArea.planyymm, as yyyymm; the test writes it into cntltbl as the 日付設定
	 * month.
	 */
	private static int yymm;

	@BeforeClass
	public static void masters() throws Exception {
		// 日付設定で翌々月を計画月にしてある
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// planyymm % 100 is the following month as a zero-based index. For month 12, index 12
		// rolls over to January of the next year because Calendar is lenient by default.
		cal.set(CommonArea.planyymm / 100, CommonArea.planyymm % 100, 1);
		yymm = cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH) + 1;
		execute("INSERT INTO kindtbl (grp, seq, name, shortname, red, green, blue) VALUES ('c', 1, '身体介護', '身体', 255, 200, 200)",
				"INSERT INTO servtbl (grp, code, seq, name, kindid, min, max, point) VALUES ('c', 1111, 1, '身体１', 1, 30, 60, 250)",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, kindid1) VALUES ('介護', '一郎', 'カイゴ', 'イチロウ', 1)",
				"INSERT INTO helptbl (name1, name2, kana1, kana2) VALUES ('山田', '花子', 'ヤマダ', 'ハナコ')");
	}

	@Test
	public void plansAreAddedInBulkAndEditedOneByOneAndInModifyMode() throws Exception {
		// 日付設定の前はメニューの予定年月（翌月）で開く
		openLeaf("介護予定/スケジュール入力/スケジュール一覧入力");
		DialogFixture fresh = dialog("スケジュール一覧入力(Schedule1020)");
		fresh.moveTo(new Point(0, 0));
		// The expected text comes from ScheduleSetDate itself: fmtDate fills the static fmtyymm,
		// which the next line reads.
		new ScheduleSetDate().fmtDate(CommonArea.planyymm * 100 + 1);
		fresh.textBox(textAt(70, 20)).requireText(ScheduleSetDate.fmtyymm);
		fresh.moveTo(new Point(1280 - fresh.target().getWidth(), 0));	// 戻るを画面内に
		fresh.button(withText("戻る")).click();

		// Once a DATE row exists, the screen opens on its intitem01 month instead of planyymm.
		execute("INSERT INTO cntltbl (code, no, name, intitem01) VALUES ('DATE', 0, '日付設定', " + yymm + ")");
		openLeaf("介護予定/スケジュール入力/スケジュール一覧入力");
		DialogFixture list = dialog("スケジュール一覧入力(Schedule1020)");
		list.moveTo(new Point(0, 0));
		new ScheduleSetDate().fmtDate(yymm * 100 + 1);
		list.textBox(textAt(70, 20)).requireText(ScheduleSetDate.fmtyymm);

		// 一括入力: 毎週火曜（全）は山田花子、第２木曜は未定
		list.button(withText("新規")).click();
		DialogFixture batch = dialog("一括入力(ScheduleBatchAdd)");
		batch.textBox(textAt(100, 70)).click();
		dialog("利用者(ScheduleUserSelect)").table().cell("介護一郎").click();
		batch.comboBox(comboAt(110)).selectItem("身体介護");
		batch.comboBox(comboAt(130)).selectItem("身体１");
		batch.textBox(textAt(100, 150)).click();
		pickTime("開始(TimePicker)", "10", "00");
		// The end fills in one hour after the chosen 10:00 start.
		batch.textBox(textAt(210, 150)).requireText("11:00");
		batch.toggleButton(week("火")).click();
		batch.checkBox(checkBoxAt(270)).click();
		batch.textBox(textAt(90, 270)).click();
		dialog("介護者(ScheduleHelpSelect)").table().cell("山田花子").click();
		batch.textBox(textAt(290, 270)).click().enterText("全週");
		batch.toggleButton(week("木")).click();
		batch.checkBox(checkBoxAt(310)).click();
		batch.textBox(textAt(90, 310)).click();
		dialog("介護者(ScheduleHelpSelect)").table().cell("未定").click();
		batch.textBox(textAt(290, 310)).click().enterText("第2木");
		// 水 is toggled last with no helper entered. The assertions below show that no Wednesday
		// plan is created.
		batch.toggleButton(week("水")).click();			// 介護者のない曜日を表示したまま更新
		batch.button(withText("更新")).click();
		batch.button(withText("更新")).requireDisabled();		// 更新しました（メモ欄のフォーカス喪失でメッセージは消える）
		batch.button(withText("戻る")).click();

		int tue2 = nth(2, Calendar.TUESDAY);
		int thu2 = nth(2, Calendar.THURSDAY);
		// Expected are every Tuesday plus the one second Thursday, all 10:00–11:00 (600–660) with
		// one helper.
		assertEquals(weekdaysIn(yymm, Calendar.TUESDAY) + 1, sqlInt("SELECT count(*) FROM plantbl WHERE userid = 1 AND grp = 'c'"
				+ " AND servid = 1 AND stime = 600 AND etime = 660 AND helpcnt = 1 AND date / 100 = " + yymm));
		assertEquals(weekdaysIn(yymm, Calendar.TUESDAY), sqlInt("SELECT count(*) FROM plantbl WHERE help1id = 1 AND memo = '全週'"));
		// Choosing 未定 stores helper id 999999999.
		assertEquals("999999999,第2木", sql("SELECT help1id || ',' || memo FROM plantbl WHERE date = " + (yymm * 100 + thu2)));
		JTableFixture table = list.table();
		table.requireRowCount(1);
		assertEquals("介護一郎", table.valueAt(TableCell.row(0).column(0)));
		// Day d sits in column d + 4. ○ marks a plan with a helper, ● one whose helper is 未定, and
		// the next day's column is empty.
		assertEquals("○", table.valueAt(TableCell.row(0).column(tue2 + 4)));
		assertEquals("●", table.valueAt(TableCell.row(0).column(thu2 + 4)));
		assertEquals("", table.valueAt(TableCell.row(0).column(tue2 + 5)));

		// 一件の修正: 第２火曜の介護者を未定に（メモはそのまま）
		table.cell(TableCell.row(0).column(tue2 + 4)).click();
		DialogFixture input = dialog("サービス入力(ScheduleListInput)");
		input.textBox(textAt(100, 250)).requireText("全週");
		input.textBox(textAt(100, 230)).click();
		dialog("介護者(ScheduleHelpSelect)").table().cell("未定").click();
		input.button(withText("更新")).click();
		input.label(text("更新しました。")).requireVisible();
		input.button(withText("戻る")).click();
		// The single edit sets help1fix to 0 and keeps the memo from bulk entry.
		assertEquals("999999999,0,全週", sql("SELECT help1id || ',' || help1fix || ',' || memo FROM plantbl WHERE date = " + (yymm * 100 + tue2)));
		assertEquals("●", table.valueAt(TableCell.row(0).column(tue2 + 4)));

		// 修正モードで取消（２回）してから更新
		table.cell(TableCell.row(0).column(2)).click();
		batch = dialog("一括入力(ScheduleBatchAdd)");
		batch.textBox(textAt(100, 110)).requireText("身体介護");
		// After two 取消 clicks, kind and service are still in place, as the next check confirms.
		batch.button(withText("取消")).click();
		batch.button(withText("取消")).click();
		batch.textBox(textAt(100, 130)).requireText("身体１");
		batch.toggleButton(week("火")).click();
		batch.textBox(textAt(290, 290)).requireText("全週");
		batch.button(withText("更新")).click();
		batch.label(text("更新しました。")).requireVisible();
		batch.button(withText("戻る")).click();
		// Modify mode rewrites without adding: the count is unchanged, and the second Tuesday
		// keeps the 未定 helper from the single edit.
		assertEquals(weekdaysIn(yymm, Calendar.TUESDAY) + 1, sqlInt("SELECT count(*) FROM plantbl WHERE userid = 1 AND servid = 1"
				+ " AND stime = 600 AND etime = 660 AND date / 100 = " + yymm));
		assertEquals("999999999,全週", sql("SELECT help1id || ',' || memo FROM plantbl WHERE date = " + (yymm * 100 + tue2)));
		assertEquals("999999999,第2木", sql("SELECT help1id || ',' || memo FROM plantbl WHERE date = " + (yymm * 100 + thu2)));
		list.moveTo(new Point(1280 - list.target().getWidth(), 0));	// 戻るを画面内に
		list.button(withText("戻る")).click();
	}

	private static GenericTypeMatcher<JToggleButton> week(String name) {
		return new GenericTypeMatcher<JToggleButton>(JToggleButton.class) {
			@Override
			protected boolean isMatching(JToggleButton b) {
				// Matches a showing toggle button by exact text, such as a weekday label.
				return name.equals(b.getText()) && b.isShowing();
			}
		};
	}

	/** 計画月の第ｎ week 曜日の日。 */
	private static int nth(int n, int week) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Starting at day (n - 1) × 7 + 1 makes the first match the nth one; for n = 2 the walk
		// covers days 8..14, so if day 8 is a Sunday the second Tuesday is day 10. The walk does
		// not stop at the end of the month, so n = 5 can return a day of the next month.
		cal.set(yymm / 100, yymm % 100 - 1, (n - 1) * 7 + 1);
		while (cal.get(Calendar.DAY_OF_WEEK) != week) {
			cal.add(Calendar.DATE, 1);
		}
		return cal.get(Calendar.DATE);
	}
}
