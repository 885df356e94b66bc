/*
 * GUI tests for the user, caregiver and memo masters. Each master has a 介護保険 tab and a 障害福祉 tab
 * that share one database row. Fields are found beside their labels through the MasterTestSupport
 * helpers. The code waits for each dialog to take focus before using it and for it to close after
 * 戻る, so no input reaches the wrong window. Each test inserts its own kinds and rows and saves
 * through the edit dialog. It then asserts the stored columns and the list cells, showing that
 * saving on one tab keeps the other tab's fields.
 */
package schedule_5000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.junit.Test;

/** マスタ: 利用者, 介護者, メモ. */
public class MasterUserHelpMemoTest extends MasterTestSupport {

	@Test
	public void userOnBothTabsWithCareLevelKanaFilterAndDeletion() throws Exception {
		// The CARELEVEL row with no 2 supplies the 要介護２ choice, and its intitem01 appears in list
		// column 9 as 19,705. 川田 is a second user for the kana filter and the delete.
		execute("INSERT INTO cntltbl (code, no, name, stritem01, intitem01) VALUES ('CARELEVEL', 2, '介護度', '要介護２', 19705)",
				"INSERT INTO kindtbl (grp, seq, name, shortname, mark, red, green, blue) VALUES ('c', 1, '身体介護', '身体', '身', 255, 220, 220)",
				"INSERT INTO kindtbl (grp, seq, name, shortname, mark, red, green, blue) VALUES ('s', 1, '居宅介護', '居宅', '居', 220, 220, 255)",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, carelevel, kindid1) VALUES ('川田', '一郎', 'カワダ', 'イチロウ', 2,"
						+ " (SELECT id FROM kindtbl WHERE name = '身体介護'))");
		openLeaf("マスタ/利用者");
		DialogFixture list = open("利用者一覧(Schedule5110)");

		// 介護保険: 登録
		list.button(withText("新規")).click();
		DialogFixture edit = open("利用者(Schedule5111C)");
		field(edit, "氏名", 0).setText("山田");
		field(edit, "氏名", 1).setText("花子");
		field(edit, "ｶﾅ氏名", 0).setText("ヤマダ");
		field(edit, "ｶﾅ氏名", 1).setText("ハナコ");
		combo(edit, "介護度").selectItem("要介護２");
		combo(edit, "サービス").selectItem("身体介護");
		// The start date is entered as era, year, month and day, and stored as one yyyymmdd
		// integer in usestart.
		combo(edit, "利用開始").selectItem("令和");
		field(edit, "利用開始", 0).setText("6");
		field(edit, "利用開始", 1).setText("4");
		field(edit, "利用開始", 2).setText("1");
		combo(edit, "性別").selectItem("女性");
		field(edit, "住所", 0).setText("東京都港区１－１");
		edit.button(withText("更新")).click();
		requireLabel(edit, "登録しました。");
		back(edit);
		// One query checks every saved column at once. A single wrong column makes the lookup
		// fail, so id stays 0 and the next assert fails.
		int id = sqlInt("SELECT id FROM usertbl WHERE name1 = '山田' AND name2 = '花子' AND kana1 = 'ヤマダ' AND kana2 = 'ハナコ'"
				+ " AND usestart = 20240401 AND useend = 0 AND sex = '女性' AND addr1 = '東京都港区１－１' AND carelevel = 2"
				+ " AND kindid1 = (SELECT id FROM kindtbl WHERE name = '身体介護')");
		assertTrue(id > 0);
		JTableFixture table = list.table();
		int row = rowOf(table, 0, "山田花子");
		assertEquals("要介護２", table.valueAt(TableCell.row(row).column(3)));
		assertEquals("身体介護", table.valueAt(TableCell.row(row).column(4)));
		assertEquals("19,705", table.valueAt(TableCell.row(row).column(9)));

		// カナの絞り込み
		list.comboBox().selectItem("ヤ行");
		// ヤ行 keeps only kana starting in that row, so 山田 remains and 川田 is hidden.
		assertEquals(1, list.table().rowCount());
		rowOf(list.table(), 0, "山田花子");
		list.comboBox().selectItem("全部");
		assertEquals(2, list.table().rowCount());

		// 障害福祉: 同じ利用者にサービス種類と時間
		list.tabbedPane().selectTab("障害福祉");
		list.table().cell(TableCell.row(rowOf(list.table(), 0, "山田花子")).column(0)).click();
		edit = open("利用者(Schedule5111S)");
		combo(edit, "サービス").selectItem("居宅介護");
		// The time beside サービス is entered in hours. It is stored as minutes: 12.5 × 60 = 750 in
		// time11.
		field(edit, "サービス", 0).setText("12.5");
		edit.button(withText("更新")).click();
		requireLabel(edit, "更新しました。");
		back(edit);
		// The care-insurance fields kindid1, carelevel and usestart must survive a save from the
		// disability tab.
		assertEquals(1, sqlInt("SELECT count(*) FROM usertbl WHERE id = " + id + " AND time11 = 750 AND carelevel = 2 AND usestart = 20240401"
				+ " AND kindid11 = (SELECT id FROM kindtbl WHERE name = '居宅介護')"
				+ " AND kindid1 = (SELECT id FROM kindtbl WHERE name = '身体介護')"));
		row = rowOf(list.table(), 0, "山田花子");
		assertEquals("居宅", list.table().valueAt(TableCell.row(row).column(3)));
		assertEquals("12.5", list.table().valueAt(TableCell.row(row).column(4)));

		// 予定のある利用者は削除できない
		execute("INSERT INTO plantbl (userid, date, grp, servid, stime, etime) VALUES (" + id + ", 20250101, 'c', 1, 600, 660)");
		list.tabbedPane().selectTab("介護保険");
		list.table().cell(TableCell.row(rowOf(list.table(), 0, "山田花子")).column(10)).click();
		// Clicking column 10 shows a message box. answer closes it with OK and returns its text.
		assertTrue(answer().startsWith("利用者に関連するデータが存在します。"));
		assertEquals(1, sqlInt("SELECT count(*) FROM usertbl WHERE id = " + id));

		// 予定のない利用者は削除できる
		list.table().cell(TableCell.row(rowOf(list.table(), 0, "川田一郎")).column(10)).click();
		// For a user with no related data, column 10 opens the edit dialog, and 更新 there performs
		// the delete.
		edit = open("利用者(Schedule5111C)");
		edit.button(withText("更新")).click();
		requireLabel(edit, "削除しました。");
		back(edit);
		assertEquals(0, sqlInt("SELECT count(*) FROM usertbl WHERE kana1 = 'カワダ'"));
		// find returns -1 when no row matches, which shows the deleted user is gone from the list.
		assertEquals(-1, find(list.table(), 0, "川田一郎"));
		back(list);
	}

	@Test
	public void userWithoutNameIsRefused() throws Exception {
		openLeaf("マスタ/利用者");
		DialogFixture list = open("利用者一覧(Schedule5110)");
		list.button(withText("新規")).click();
		DialogFixture edit = open("利用者(Schedule5111C)");
		// Only the kana is filled in, so the save must stop at the missing name and store nothing.
		field(edit, "ｶﾅ氏名", 0).setText("ムメイ");
		edit.button(withText("更新")).click();
		requireLabel(edit, "氏名が未入力です。");
		back(edit);
		assertEquals(0, sqlInt("SELECT count(*) FROM usertbl WHERE kana1 = 'ムメイ'"));
		back(list);
	}

	@Test
	public void caregiverKindsFlagsAndRestTimesOnBothTabs() throws Exception {
		execute("INSERT INTO kindtbl (grp, seq, name, shortname, mark, red, green, blue) VALUES ('c', 5, '通院介助', '通院', '通', 255, 255, 200)",
				"INSERT INTO kindtbl (grp, seq, name, shortname, mark, red, green, blue) VALUES ('s', 5, '移動支援', '移動', '移', 200, 255, 255)",
				"INSERT INTO helptbl (name1, name2, kana1, kana2) VALUES ('田中', '三郎', 'タナカ', 'サブロウ')");
		openLeaf("マスタ/介護者");
		DialogFixture list = open("介護者一覧(Schedule5120)");

		// 介護保険: サービス不可の種類と月曜の勤務不可時間
		list.button(withText("新規")).click();
		DialogFixture edit = open("介護者(Schedule5121C)");
		field(edit, "氏名", 0).setText("佐藤");
		field(edit, "氏名", 1).setText("次郎");
		field(edit, "ｶﾅ氏名", 0).setText("サトウ");
		field(edit, "ｶﾅ氏名", 1).setText("ジロウ");
		combo(edit, "サービス不可").selectItem("通院介助");
		edit.toggleButton(button(JToggleButton.class, "月")).click();
		edit.checkBox(button(JCheckBox.class, "毎　週")).click();
		pickTime(field(edit, "毎　週", 0), "開始(TimePicker)", "09", "00");
		pickTime(field(edit, "毎　週", 1), "終了(TimePicker)", "12", "00");
		edit.button(withText("更新")).click();
		requireLabel(edit, "登録しました。");
		back(edit);
		int id = sqlInt("SELECT id FROM helptbl WHERE name1 = '佐藤' AND kana1 = 'サトウ' AND ngcareflg = 0"
				+ " AND ngkindid1 = (SELECT id FROM kindtbl WHERE name = '通院介助')");
		assertTrue(id > 0);
		// 月 is stored as week 2 and 毎週 as weekno 0. 09:00 and 12:00 become 540 and 720 minutes.
		assertEquals("2 0 540 720", sql("SELECT week || ' ' || weekno || ' ' || stime1 || ' ' || etime1 FROM noworktimetbl WHERE helpid = " + id));
		int row = rowOf(list.table(), 0, "佐藤次郎");
		// The asserts show column 3 reads 有 once a rest time exists, and column 5 shows the
		// not-allowed kind.
		assertEquals("有", list.table().valueAt(TableCell.row(row).column(3)));
		assertEquals("通院介助", list.table().valueAt(TableCell.row(row).column(5)));

		// カナの絞り込み（両方のタブ）
		list.comboBox().selectItem("タ行");
		assertEquals("田中三郎", list.table().valueAt(TableCell.row(0).column(0)));
		assertEquals(1, list.table().rowCount());
		list.tabbedPane().selectTab("障害福祉");
		list.comboBox().selectItem("サ行");
		assertEquals("佐藤次郎", list.table().valueAt(TableCell.row(0).column(0)));
		assertEquals(1, list.table().rowCount());

		// 障害福祉: 全体不可を保存しても介護保険の設定と勤務不可時間は残る
		list.table().cell(TableCell.row(0).column(0)).click();
		// The title is given without its last letter, so the prefix matches whichever variant the
		// disability tab opens.
		edit = open("介護者(Schedule5121");
		edit.checkBox(button(JCheckBox.class, "障害福祉全体")).click();
		edit.button(withText("更新")).click();
		requireLabel(edit, "更新しました。");
		back(edit);
		assertEquals(1, sqlInt("SELECT count(*) FROM helptbl WHERE id = " + id + " AND ngsuptflg = 1 AND ngcareflg = 0"
				+ " AND ngkindid1 = (SELECT id FROM kindtbl WHERE name = '通院介助')"));
		assertEquals(1, sqlInt("SELECT count(*) FROM noworktimetbl WHERE helpid = " + id + " AND week = 2 AND stime1 = 540"));
		// Column 4 shows 不可 once the whole disability side is barred.
		assertEquals("不可", list.table().valueAt(TableCell.row(0).column(4)));

		// 介護保険: 全体不可を保存しても障害福祉の全体不可は残る
		list.tabbedPane().selectTab("介護保険");
		list.comboBox().selectItem("全部");
		list.table().cell(TableCell.row(rowOf(list.table(), 0, "佐藤次郎")).column(0)).click();
		edit = open("介護者(Schedule5121C)");
		edit.checkBox(button(JCheckBox.class, "介護保険全体")).click();
		edit.button(withText("更新")).click();
		requireLabel(edit, "更新しました。");
		back(edit);
		// Barring all of 介護保険 clears ngkindid1 to 0 and keeps ngsuptflg set from the disability
		// tab.
		assertEquals(1, sqlInt("SELECT count(*) FROM helptbl WHERE id = " + id + " AND ngcareflg = 1 AND ngsuptflg = 1 AND ngkindid1 = 0"));

		// 障害福祉: サービス不可の種類を保存しても介護保険の全体不可は残る
		list.tabbedPane().selectTab("障害福祉");
		list.table().cell(TableCell.row(rowOf(list.table(), 0, "佐藤次郎")).column(0)).click();
		edit = open("介護者(Schedule5121");
		// The check box was already set, so this click clears it. That is why ngsuptflg reads 0
		// afterwards.
		edit.checkBox(button(JCheckBox.class, "障害福祉全体")).click();
		combo(edit, "サービス不可").selectItem("移動支援");
		edit.button(withText("更新")).click();
		requireLabel(edit, "更新しました。");
		back(edit);
		// The disability save sets ngkindid11 and leaves ngcareflg at 1.
		assertEquals(1, sqlInt("SELECT count(*) FROM helptbl WHERE id = " + id + " AND ngcareflg = 1 AND ngsuptflg = 0"
				+ " AND ngkindid11 = (SELECT id FROM kindtbl WHERE name = '移動支援')"));
		assertEquals("移動支援", list.table().valueAt(TableCell.row(rowOf(list.table(), 0, "佐藤次郎")).column(5)));
		back(list);
	}

	@Test
	public void memoKindsOnBothTabsColouredByKind() throws Exception {
		// The kinds get distinct colours so that the list backgrounds can be told apart per kind.
		execute("INSERT INTO kindtbl (grp, seq, name, shortname, mark, red, green, blue) VALUES ('c', 6, '訪問看護', '看護', '看', 200, 230, 255)",
				"INSERT INTO kindtbl (grp, seq, name, shortname, mark, red, green, blue) VALUES ('s', 6, '同行援護', '同行', '同', 255, 230, 200)",
				"INSERT INTO kindtbl (grp, seq, name, shortname, mark, red, green, blue) VALUES ('s', 7, '行動援護', '行動', '行', 230, 255, 230)");
		openLeaf("マスタ/メモ");
		DialogFixture list = open("メモ一覧(Schedule5130)");
		list.button(withText("新規")).click();
		DialogFixture edit = open("メモ(Schedule5131C)");
		field(edit, "メモ", 0).setText("鍵はポストの中");
		combo(edit, "サービス").selectItem("訪問看護");
		edit.button(withText("更新")).click();
		requireLabel(edit, "登録しました。");
		back(edit);
		int id = sqlInt("SELECT id FROM messagetbl WHERE code = 'MEMO' AND content1 = '鍵はポストの中'"
				+ " AND kindid1 = (SELECT id FROM kindtbl WHERE name = '訪問看護')");
		assertTrue(id > 0);
		int row = rowOf(list.table(), 0, "鍵はポストの中");
		assertEquals("訪問看護", list.table().valueAt(TableCell.row(row).column(1)));
		// The list cell takes the background colour of its kind, here the RGB inserted for 訪問看護.
		list.table().backgroundAt(TableCell.row(row).column(1)).requireEqualTo(new Color(200, 230, 255));

		list.tabbedPane().selectTab("障害福祉");
		list.table().cell(TableCell.row(rowOf(list.table(), 0, "鍵はポストの中")).column(0)).click();
		edit = open("メモ(Schedule5131S)");
		// The disability tab shows two service combos beside サービス. Index 0 saves to kindid11 and
		// index 1 to kindid12.
		combo(edit, "サービス", 0).selectItem("同行援護");
		combo(edit, "サービス", 1).selectItem("行動援護");
		edit.button(withText("更新")).click();
		requireLabel(edit, "更新しました。");
		back(edit);
		assertEquals(1, sqlInt("SELECT count(*) FROM messagetbl WHERE id = " + id
				+ " AND kindid1 = (SELECT id FROM kindtbl WHERE name = '訪問看護')"
				+ " AND kindid11 = (SELECT id FROM kindtbl WHERE name = '同行援護')"
				+ " AND kindid12 = (SELECT id FROM kindtbl WHERE name = '行動援護')"));
		row = rowOf(list.table(), 0, "鍵はポストの中");
		assertEquals("同行援護", list.table().valueAt(TableCell.row(row).column(1)));
		// On this tab, column 1 shows kindid11 and column 2 shows kindid12, each in its own kind's
		// colour.
		list.table().backgroundAt(TableCell.row(row).column(1)).requireEqualTo(new Color(255, 230, 200));
		assertEquals("行動援護", list.table().valueAt(TableCell.row(row).column(2)));
		list.table().backgroundAt(TableCell.row(row).column(2)).requireEqualTo(new Color(230, 255, 230));
		back(list);
	}

	/** Sets a time in the ScheduleTimePicker that a click on the field opens. */
	private static void pickTime(JTextComponentFixture field, String title, String hour, String minute) {
		// Clicking the field opens the picker, which open waits for until it has the focus.
		field.click();
		DialogFixture picker = open(title);
		picker.textBox(textBoxAt(20)).setText(hour);
		picker.textBox(textBoxAt(70)).setText(minute);
		picker.button(withText("設　定")).click();
		// The edit dialog below takes the next clicks only after the picker has closed.
		waitClosed(picker.target());
	}

	/**
	 * The picker's hour box is at x 20 and its minute box at x 70. Only a showing box matches.
	 */
	private static GenericTypeMatcher<JTextField> textBoxAt(int x) {
		return new GenericTypeMatcher<JTextField>(JTextField.class) {
			@Override
			protected boolean isMatching(JTextField t) {
				return t.getX() == x && t.isShowing();
			}
		};
	}

	/**
	 * Matches a showing toggle button or check box by its exact text. Check boxes are matched
	 * through the same class bound.
	 */
	private static <T extends JToggleButton> GenericTypeMatcher<T> button(Class<T> type, String text) {
		return new GenericTypeMatcher<T>(type) {
			@Override
			protected boolean isMatching(T b) {
				return text.equals(b.getText()) && b.isShowing();
			}
		};
	}
}
