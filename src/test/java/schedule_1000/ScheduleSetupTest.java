/*
 * Tests the schedule setup screens: setting the planning month, entering a helper's day off while
 * paging across months, and turning repeat entries into a month's plans and deleting them. The
 * matchers and calendar helpers at the bottom are also imported by the other schedule tests. The
 * matchers find widgets by exact text or by position in their parent, and only while the widget is
 * showing. Results are read back with SQL as well as from the screens.
 */
package schedule_1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.swing.JLabel;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.BeforeClass;
import org.junit.Test;

import eldelio.MenuTestBase;
import subroutine.CommonArea;

/** 介護予定: 日付設定 (Schedule0110), 休暇設定 (Schedule0210/0212), 繰返しデータセット (Schedule1310). */
public class ScheduleSetupTest extends MenuTestBase {

	/**
	 * Seeds one care kind and one support kind with a service each, one user for each kind, and a
	 * single helper, 山田花子.
	 */
	@BeforeClass
	public static void masters() throws Exception {
		execute("INSERT INTO kindtbl (grp, seq, name, shortname, red, green, blue) VALUES ('c', 1, '身体介護', '身体', 255, 200, 200)",
				"INSERT INTO kindtbl (grp, seq, name, shortname, red, green, blue) VALUES ('s', 1, '居宅介護', '居宅', 200, 200, 255)",
				"INSERT INTO servtbl (grp, code, seq, name, kindid, min, max, point) VALUES ('c', 1111, 1, '身体１', 1, 30, 60, 250)",
				"INSERT INTO servtbl (grp, code, seq, name, kindid, min, max) VALUES ('s', 2222, 1, '居宅身体', 2, 30, 60)",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, kindid1) VALUES ('介護', '一郎', 'カイゴ', 'イチロウ', 1)",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, kindid11) VALUES ('障害', '二郎', 'ショウガイ', 'ジロウ', 2)",
				"INSERT INTO helptbl (name1, name2, kana1, kana2) VALUES ('山田', '花子', 'ヤマダ', 'ハナコ')");
	}

	@Test
	public void planningMonthIsSetAndOtherScreensOpenOnIt() throws Exception {
		openLeaf("介護予定/日付設定");
		DialogFixture date = dialog("介護予定(Schedule0110)");
		String shown = date.textBox().text();
		// Two steps forward from the shown month must land on the month three after today, as the
		// assertion below expects.
		date.button(withText(">")).click();
		date.button(withText(">")).click();
		String chosen = date.textBox().text();
		assertTrue(!chosen.equals(shown));
		date.button(withText("更新")).click();
		date.label(text("登録しました。")).requireVisible();
		date.button(withText("戻る")).click();

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, 3);
		int expected = cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH) + 1;
		// The chosen month is saved as intitem01 of the DATE row in cntltbl.
		assertEquals(expected, sqlInt("SELECT intitem01 FROM cntltbl WHERE code = 'DATE'"));

		openLeaf("介護予定/休暇設定");
		DialogFixture rest = dialog("休暇設定(Schedule0210)");
		// 休暇設定 opens on the month just saved.
		rest.textBox().requireText(chosen);
		rest.button(withText("戻る")).click();
	}

	@Test
	public void dayOffIsShownInItsMonthWhileMovingAcrossMonths() throws Exception {
		int yymm = CommonArea.planyymm;
		int dd = 10;
		openLeaf("介護予定/休暇設定");
		DialogFixture rest = dialog("休暇設定(Schedule0210)");
		JTableFixture grid = rest.table();
		assertEquals("山田花子", grid.valueAt(TableCell.row(0).column(0)));
		// Column 0 holds the helper's name, so day dd is column dd + 1.
		grid.cell(TableCell.row(0).column(dd + 1)).click();

		DialogFixture input = dialog("休日入力(Schedule0212)");
		// The check box and the two fields on the row at y 140 record a partial day off, here
		// 10:00 to 12:30.
		input.checkBox(checkBoxAt(140)).click();
		input.textBox(textAt(80, 140)).click();
		pickTime("開始(TimePicker)", "10", "00");
		input.textBox(textAt(150, 140)).click();
		pickTime("終了(TimePicker)", "12", "30");
		input.button(withText("更新")).click();
		input.label(text("登録しました。")).requireVisible();
		input.button(withText("戻る")).click();

		// The times are stored as minutes from midnight: 600 and 12 × 60 + 30 = 750.
		assertEquals("600,750", sql("SELECT stime1 || ',' || etime1 FROM noworkdatetbl WHERE helpid = 1 AND date = "
				+ (yymm * 100 + dd)));
		// △ marks the day of the partial time off.
		assertEquals("△", grid.valueAt(TableCell.row(0).column(dd + 1)));
		// Paging forward and back twice checks that the day off shows again each time its month
		// returns.
		for (int i = 0; i < 2; i++) {
			rest.button(withText(">")).click();
			// yymm + 1 is the next month, except in December: adding 89 turns month 12 into month
			// 01 of the next year (12 + 89 = 101). The shown day count must match that month, and
			// the day off must not appear there.
			assertEquals(daysIn(yymm + (yymm % 100 == 12 ? 89 : 1)), filledDays(rest));
			assertEquals("", grid.valueAt(TableCell.row(0).column(dd + 1)));
			rest.button(withText("<")).click();
			assertEquals(daysIn(yymm), filledDays(rest));
			assertEquals("△", grid.valueAt(TableCell.row(0).column(dd + 1)));
		}

		// 終日 ticked, then unticked: nothing is saved
		grid.cell(TableCell.row(0).column(dd + 2)).click();
		input = dialog("休日入力(Schedule0212)");
		// Ticking and then unticking 終日 leaves nothing to save, although the registered message
		// still appears.
		input.checkBox(checkBoxAt(120)).click();
		input.checkBox(checkBoxAt(120)).click();
		input.button(withText("更新")).click();
		input.label(text("登録しました。")).requireVisible();
		input.button(withText("戻る")).click();
		assertEquals(0, sqlInt("SELECT count(*) FROM noworkdatetbl WHERE date = " + (yymm * 100 + dd + 1)));
		assertEquals("", grid.valueAt(TableCell.row(0).column(dd + 2)));
		rest.button(withText("戻る")).click();
	}

	@Test
	public void repeatEntriesBecomeTheMonthsPlansOnBothTabsAndAreDeleted() throws Exception {
		int yymm = CommonArea.planyymm;
		// 介護一郎: 毎週月曜 10:00-11:00 (介護保険), 障害二郎: 毎週水曜 14:00-15:00 (障害福祉)
		execute("INSERT INTO repttbl (userid, grp, servid, week, stime, etime, helpcnt, help1idw1, help1idw2, help1idw3, help1idw4, help1idw5, memo)"
				+ " VALUES (1, 'c', 1, 2, 600, 660, 1, 1, 1, 1, 1, 1, '鍵あり')",
				"INSERT INTO repttbl (userid, grp, servid, week, stime, etime, helpcnt, help1idw1, help1idw2, help1idw3, help1idw4, help1idw5)"
				+ " VALUES (2, 's', 2, 4, 840, 900, 1, 999999999, 999999999, 999999999, 999999999, 999999999)");
		openLeaf("介護予定/スケジュール入力/繰返しデータセット");
		DialogFixture set = dialog("繰返しデータセット(Schedule1310)");

		JTableFixture care = set.table();
		care.requireRowCount(1);
		assertEquals("介護一郎", care.valueAt(TableCell.row(0).column(1)));
		set.button(withText("更新")).click();
		// 更新 with no user selected shows a message instead of processing.
		set.label(text("利用者が選択されていません。")).requireVisible();
		care.cell(TableCell.row(0).column(0)).click();
		set.button(withText("更新")).click();
		assertTrue(answerMessage().startsWith("介護保険の処理が完了しました。"));
		// A processed user drops out of the list.
		care.requireRowCount(0);
		// One plan per Monday of the month, carrying the helper, fixed flag and memo from the
		// repeat row.
		assertEquals(weekdaysIn(yymm, Calendar.MONDAY),
				sqlInt("SELECT count(*) FROM plantbl WHERE userid = 1 AND grp = 'c' AND stime = 600 AND etime = 660"
						+ " AND help1id = 1 AND help1fix = 1 AND memo = '鍵あり' AND date / 100 = " + yymm));

		set.tabbedPane().selectTab("障害福祉");
		JTableFixture supt = set.table();
		supt.requireRowCount(1);
		assertEquals("障害二郎", supt.valueAt(TableCell.row(0).column(1)));
		supt.cell(TableCell.row(0).column(0)).click();
		set.button(withText("更新")).click();
		assertTrue(answerMessage().startsWith("障害福祉の処理が完了しました。"));
		// The support plans keep the 999999999 helper id from the repeat row.
		assertEquals(weekdaysIn(yymm, Calendar.WEDNESDAY),
				sqlInt("SELECT count(*) FROM plantbl WHERE userid = 2 AND grp = 's' AND help1id = 999999999 AND date / 100 = " + yymm));

		// In 削除 mode the processed user is listed again, and deletion asks for confirmation.
		set.radioButton(radio("削除")).click();
		supt.requireRowCount(1);
		supt.cell(TableCell.row(0).column(0)).click();
		set.button(withText("更新")).click();
		answerYes();
		supt.requireRowCount(0);
		assertEquals(0, sqlInt("SELECT count(*) FROM plantbl WHERE userid = 2"));
		// Deleting on the 障害福祉 tab removes only user 2's plans; user 1's Monday plans stay.
		assertEquals(weekdaysIn(yymm, Calendar.MONDAY), sqlInt("SELECT count(*) FROM plantbl WHERE userid = 1"));
		set.button(withText("戻る")).click();
	}

	static void pickTime(String title, String hh, String mm) {
		DialogFixture picker = dialog(title);
		picker.textBox(textAt(20, 30)).deleteText().enterText(hh);
		picker.textBox(textAt(70, 30)).deleteText().enterText(mm);
		picker.button(withText("設　定")).click();
	}

	/**
	 * Counts the non-empty labels 29 wide at y 50; the test compares this count with the number of
	 * days in the month shown.
	 */
	private static int filledDays(DialogFixture rest) {
		return rest.robot().finder().findAll(rest.target(), new GenericTypeMatcher<JLabel>(JLabel.class) {
			@Override
			protected boolean isMatching(JLabel l) {
				return l.getY() == 50 && l.getWidth() == 29 && !l.getText().isEmpty();
			}
		}).size();
	}

	static int daysIn(int yymm) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(yymm / 100, yymm % 100 - 1, 1);
		// getActualMaximum gives 28 to 31 for the month, taking leap years into account.
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	static int weekdaysIn(int yymm, int week) {
		int cnt = 0;
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(yymm / 100, yymm % 100 - 1, 1);
		// Visits each day of the month once; a 31-day month that starts on a Monday has five
		// Mondays.
		for (int i = 0; i < daysIn(yymm); i++) {
			if (cal.get(Calendar.DAY_OF_WEEK) == week) {
				cnt++;
			}
			cal.add(Calendar.DATE, 1);
		}
		return cnt;
	}

	static GenericTypeMatcher<JLabel> text(String text) {
		return new GenericTypeMatcher<JLabel>(JLabel.class) {
			@Override
			protected boolean isMatching(JLabel l) {
				// Exact match on a label's text, so a message is found only while its label shows
				// exactly that text.
				return text.equals(l.getText());
			}
		};
	}

	static GenericTypeMatcher<javax.swing.JTextField> textAt(int x, int y) {
		return new GenericTypeMatcher<javax.swing.JTextField>(javax.swing.JTextField.class) {
			@Override
			protected boolean isMatching(javax.swing.JTextField t) {
				// x and y are relative to the field's parent, so the same pair can match fields in
				// different panels; isShowing limits the match to visible ones, such as those on
				// the current tab.
				return t.getX() == x && t.getY() == y && t.isShowing();
			}
		};
	}

	static GenericTypeMatcher<javax.swing.JCheckBox> checkBoxAt(int y) {
		return new GenericTypeMatcher<javax.swing.JCheckBox>(javax.swing.JCheckBox.class) {
			@Override
			protected boolean isMatching(javax.swing.JCheckBox c) {
				// Like textAt, but matches by y only, for check boxes laid out in rows.
				return c.getY() == y && c.isShowing();
			}
		};
	}

	static GenericTypeMatcher<javax.swing.JRadioButton> radio(String text) {
		return new GenericTypeMatcher<javax.swing.JRadioButton>(javax.swing.JRadioButton.class) {
			@Override
			protected boolean isMatching(javax.swing.JRadioButton r) {
				// Matches a showing radio button by exact text, such as the 削除 mode switch.
				return text.equals(r.getText()) && r.isShowing();
			}
		};
	}
}
