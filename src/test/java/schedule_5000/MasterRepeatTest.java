/*
 * GUI tests for the travel time, affinity and repeat masters. A class-level setup inserts service
 * kinds, services, users, caregivers, one caregiver rest time and one repeat for 井上; every test
 * relies on these rows. The tests add and edit entries through list and input dialogs, then
 * compare what the dialogs show with the rows of transfertbl, affinitytbl and repttbl. Rows are
 * found by name through subquery helpers, so no test depends on generated ids. Controls are
 * located by dialog coordinates, and caregivers are chosen through the ScheduleHelpRepeat picker.
 */
package schedule_5000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JComboBoxFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.junit.BeforeClass;
import org.junit.Test;

import eldelio.MenuTestBase;

/** マスタ/移動時間, マスタ/相性, マスタ/繰返し (週間スケジュール, サービス入力, 介護者選択, サービス提供時間). */
public class MasterRepeatTest extends MenuTestBase {

	/**
	 * Subqueries that resolve a kind id by name inside other SQL. KIND belongs to group 'c' (介護保険)
	 * and KIND_S to group 's' (障害福祉).
	 */
	private static final String KIND = "(SELECT id FROM kindtbl WHERE name = '身体介護')";
	private static final String KIND_S = "(SELECT id FROM kindtbl WHERE name = '居宅介護')";

	/**
	 * Runs once for the class, so each test sees these rows together with whatever earlier tests
	 * left behind. The rest time and 井上's repeat are the conflicts the refusal test expects.
	 */
	@BeforeClass
	public static void insertMasters() throws Exception {
		execute("INSERT INTO kindtbl (grp, seq, name, shortname, mark, red, green, blue) VALUES ('c', 1, '身体介護', '身体', '身', 255, 200, 200)",
				"INSERT INTO servtbl (grp, code, seq, name, kindid, period, min, max) VALUES ('c', 1, 1, '身体１', " + KIND + ", 0, 30, 60)",
				"INSERT INTO servtbl (grp, code, seq, name, kindid, period, min, max) VALUES ('c', 2, 2, '身体２', " + KIND + ", 0, 60, 90)",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, kindid1) VALUES ('青木', '花子', 'アオキ', 'ハナコ', " + KIND + ")",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, kindid1) VALUES ('井上', '次郎', 'イノウエ', 'ジロウ', " + KIND + ")",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, kindid1) VALUES ('上田', '三郎', 'ウエダ', 'サブロウ', " + KIND + ")",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, kindid1) VALUES ('江藤', '四郎', 'エトウ', 'シロウ', " + KIND + ")",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, kindid1) VALUES ('大野', '五郎', 'オオノ', 'ゴロウ', " + KIND + ")",
				"INSERT INTO helptbl (name1, name2, kana1, kana2) VALUES ('加藤', '一郎', 'カトウ', 'イチロウ')",
				"INSERT INTO helptbl (name1, name2, kana1, kana2) VALUES ('木村', '二郎', 'キムラ', 'ジロウ')",
				"INSERT INTO helptbl (name1, name2, kana1, kana2) VALUES ('工藤', '三子', 'クドウ', 'ミツコ')",
				"INSERT INTO kindtbl (grp, seq, name, shortname, mark, red, green, blue) VALUES ('s', 1, '居宅介護', '居宅', '居', 200, 255, 200)",
				"INSERT INTO servtbl (grp, code, seq, name, kindid, period, min, max) VALUES ('s', 1, 1, '居宅１', " + KIND_S + ", 0, 30, 60)",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, kindid11) VALUES ('小林', '六郎', 'コバヤシ', 'ロクロウ', " + KIND_S + ")",
				// 木村は第２月曜 10:15-11:00 休み
				"INSERT INTO noworktimetbl (helpid, week, weekno, stime1, etime1) VALUES (" + help("木村") + ", 2, 2, 615, 660)",
				// 井上: 月曜 10:30-11:30、第１週 加藤、第２週 未定
				"INSERT INTO repttbl (userid, grp, servid, week, stime, etime, helpcnt, help1idw1, help1idw2) VALUES ("
						+ user("井上") + ", 'c', (SELECT id FROM servtbl WHERE name = '身体１'), 2, 630, 690, 1, " + help("加藤") + ", 999999999)");
	}

	/**
	 * Builds an id subquery from name1. name1 must be unique in the table and must not contain a
	 * quote.
	 */
	private static String user(String name1) {
		return "(SELECT id FROM usertbl WHERE name1 = '" + name1 + "')";
	}

	private static String help(String name1) {
		return "(SELECT id FROM helptbl WHERE name1 = '" + name1 + "')";
	}

	private static JTextComponentFixture text(DialogFixture d, int x, int y) {
		return new JTextComponentFixture(robot, at(d, JTextField.class, x, y));
	}

	private static JComboBoxFixture combo(DialogFixture d, int x, int y) {
		return new JComboBoxFixture(robot, at(d, JComboBox.class, x, y));
	}

	private static String label(DialogFixture d, int x, int y) {
		JLabel l = at(d, JLabel.class, x, y);
		return GuiActionRunner.execute(() -> l.getText());
	}

	/** Clicks the caregiver field of week ix1, person ix2 and picks the caregiver in ScheduleHelpRepeat. */
	private static void pickHelper(DialogFixture input, int ix1, int ix2, String name) {
		// Caregiver fields form a grid: x = 100 × person + 120 and y = 20 × week row + 250. For
		// example, week 0, person 1 is at (220, 250).
		robot.click(at(input, JTextField.class, 100 * ix2 + 120, ix1 * 20 + 250));
		DialogFixture helper = dialog("介護者(ScheduleHelpRepeat)");
		helper.table().cell(name).click();
	}

	@Test
	public void transferOneWayThenBothWays() throws Exception {
		openLeaf("マスタ/移動時間");
		DialogFixture list = dialog("移動時間一覧(Schedule5140)");
		list.button(withText("新規")).click();
		DialogFixture input = dialog("移動時間入力(Schedule5141)");
		combo(input, 20, 80).selectItem("江藤四郎");
		// The middle combo sets the direction. "--->" is stored as 1, and after the edit below
		// "<-->" is stored as 2.
		combo(input, 160, 80).selectItem("--->");
		combo(input, 230, 80).selectItem("大野五郎");
		text(input, 370, 80).enterText("15");
		input.button(withText("更新")).click();
		assertEquals("登録しました。", label(input, 20, 100));
		input.button(withText("戻る")).click();
		// The ○ column marks the stored row. The reverse row added later leaves it blank.
		list.table().requireContents(new String[][] { { "江藤四郎", "--->", "大野五郎", "15", "○", "" } });
		assertEquals("1,15", sql("SELECT direction || ',' || transfer FROM transfertbl WHERE user1id = " + user("江藤")
				+ " AND user2id = " + user("大野")));

		list.table().cell(TableCell.row(0).column(0)).click();
		input = dialog("移動時間入力(Schedule5141)");
		combo(input, 160, 80).selectItem("<-->");
		text(input, 370, 80).deleteText().enterText("20");
		input.button(withText("更新")).click();
		assertEquals("更新しました。", label(input, 20, 100));
		input.button(withText("戻る")).click();
		// A two-way entry lists in both directions, yet only one row is stored, as the count in
		// the next query shows.
		list.table().requireContents(new String[][] {
				{ "江藤四郎", "<-->", "大野五郎", "20", "○", "" },
				{ "大野五郎", "<-->", "江藤四郎", "20", "", "" } });
		assertEquals("1:2,20", sql("SELECT count(*) || ':' || direction || ',' || transfer FROM transfertbl"));
		list.button(withText("戻る")).click();
	}

	@Test
	public void affinityGoodAndBad() throws Exception {
		openLeaf("マスタ/相性");
		DialogFixture list = dialog("相性一覧(Schedule5150)");
		String[][] pairs = { { "江藤四郎", "加藤一郎", "良" }, { "江藤四郎", "木村二郎", "悪" } };
		for (String[] pair : pairs) {
			list.button(withText("新規")).click();
			DialogFixture input = dialog("相性入力(Schedule5151)");
			combo(input, 20, 80).selectItem(pair[0]);
			combo(input, 160, 80).selectItem(pair[1]);
			combo(input, 300, 80).selectItem(pair[2]);
			input.button(withText("更新")).click();
			assertEquals("登録しました。", label(input, 20, 100));
			input.button(withText("戻る")).click();
		}
		list.table().requireContents(new String[][] {
				{ "江藤四郎", "加藤一郎", "良", "" }, { "江藤四郎", "木村二郎", "悪", "" } });
		// The asserts show 良 is stored as mode 0 and 悪 as mode 9.
		assertEquals("0", sql("SELECT mode FROM affinitytbl WHERE userid = " + user("江藤") + " AND helpid = " + help("加藤")));
		assertEquals("9", sql("SELECT mode FROM affinitytbl WHERE userid = " + user("江藤") + " AND helpid = " + help("木村")));
		list.button(withText("戻る")).click();
	}

	@Test
	public void repeatTwoPersonVisitAddModifyDelete() throws Exception {
		// 大野 gets a Tuesday repeat so that the list-level delete at the end has something to
		// remove.
		execute("INSERT INTO repttbl (userid, grp, servid, week, stime, etime, helpcnt, help1idw1) VALUES ("
				+ user("大野") + ", 'c', (SELECT id FROM servtbl WHERE name = '身体１'), 3, 600, 660, 1, 999999999)");
		openLeaf("マスタ/繰返し");
		DialogFixture list = dialog("繰返し一覧(Schedule5160)");
		list.table().cell("青木花子").click();
		DialogFixture week = dialog("週間スケジュール(Schedule5161C)");
		JTableFixture grid = week.table();
		// 月曜 09:00 (15分×36行目) に新規
		grid.cell(TableCell.row(36).column(2)).click();
		DialogFixture input = dialog("サービス入力(ScheduleWeekInput)");
		combo(input, 100, 110).selectItem("身体介護");
		combo(input, 100, 130).selectItem("身体１");
		// The end defaults to start plus the service's max: 09:00 + 60 for 身体１ gives 10:00.
		assertEquals("10:00", text(input, 210, 150).text());
		robot.click(at(input, JTextField.class, 210, 150));
		DialogFixture picker = dialog("終了(TimePicker)");
		picker.button(new GenericTypeMatcher<javax.swing.JButton>(javax.swing.JButton.class) {
			@Override
			protected boolean isMatching(javax.swing.JButton b) {
				// The "+" at x 70 adjusts the minutes. Here it moves 10:00 to 10:30.
				return "+".equals(b.getText()) && b.getX() == 70 && b.isShowing();
			}
		}).click();
		picker.button(withText("設　定")).click();
		assertEquals("10:30", text(input, 210, 150).text());
		input.radioButton(new GenericTypeMatcher<JRadioButton>(JRadioButton.class) {
			@Override
			protected boolean isMatching(JRadioButton r) {
				return "二人介護".equals(r.getText());
			}
		}).click();
		// The check box at y 250 enables the first week row. Without it, that row's caregiver
		// fields are not used.
		robot.click(at(input, JCheckBox.class, 100, 250));
		text(input, 100, 350).enterText("鍵は玄関");
		pickHelper(input, 0, 0, "木村二郎");
		pickHelper(input, 0, 1, "工藤三子");
		input.button(withText("更新")).click();
		assertEquals("登録しました。", label(input, 20, 370));
		input.button(withText("戻る")).click();
		String row = "SELECT week || ',' || stime || ',' || etime || ',' || helpcnt || ',' || help1idw1 || ',' || help2idw1 || ',' || help1idw2 || ',' || memo"
				+ " FROM repttbl WHERE userid = " + user("青木");
		String kimura = sql("SELECT id FROM helptbl WHERE name1 = '木村'");
		String kudo = sql("SELECT id FROM helptbl WHERE name1 = '工藤'");
		// Times are minutes since midnight (540 = 09:00, 630 = 10:30). helpcnt 2 holds both
		// caregivers of week row 0, and help1idw2 stays 0 because no second row was chosen.
		assertEquals("2,540,630," + "2," + kimura + "," + kudo + ",0,鍵は玄関", sql(row));
		// Grid rows are 15 minutes each, so row 36 is 36 × 15 = 540 = 09:00. Column 2 is Monday,
		// stored as week 2.
		assertEquals("09:00-10:30 身体 ◎", grid.valueAt(TableCell.row(36).column(2)));

		// 修正: 終了時刻と二人介護がそのまま残る
		grid.cell(TableCell.row(37).column(2)).click();
		input = dialog("サービス入力(ScheduleWeekInput)");
		assertEquals("10:30", text(input, 210, 150).text());
		// The radio at (180, 230) is the 二人介護 choice selected before.
		JRadioButton two = at(input, JRadioButton.class, 180, 230);
		assertTrue(GuiActionRunner.execute(() -> two.isSelected()));
		text(input, 100, 350).deleteText().enterText("鍵は裏口");
		input.button(withText("更新")).click();
		assertEquals("更新しました。", label(input, 20, 370));
		input.button(withText("戻る")).click();
		assertEquals("2,540,630," + "2," + kimura + "," + kudo + ",0,鍵は裏口", sql(row));

		// 見出しの「月」: 未定の介護者は第２週に一行
		grid.tableHeader().clickColumn(2);
		DialogFixture idle = dialog("サービス提供時間(ScheduleWeekIdle)");
		// Two tables can show in this dialog, so the one with three columns is picked by its
		// column count.
		assertEquals(3, idle.table(new GenericTypeMatcher<JTable>(JTable.class) {
			@Override
			protected boolean isMatching(JTable t) {
				return t.getColumnCount() == 3;
			}
		}).rowCount());
		// The toggle at (70, 30) switches the view. Afterwards the list has one more row, ending
		// in 未定.
		robot.click(at(idle, JToggleButton.class, 70, 30));
		JTableFixture names = idle.table(new GenericTypeMatcher<JTable>(JTable.class) {
			@Override
			protected boolean isMatching(JTable t) {
				return t.getColumnCount() == 3;
			}
		});
		assertEquals(4, names.rowCount());
		assertEquals("未定", names.valueAt(TableCell.row(3).column(0)));
		idle.close();

		// 削除
		grid.cell(TableCell.row(36).column(2)).click();
		input = dialog("サービス入力(ScheduleWeekInput)");
		input.button(withText("削除")).click();
		answerYes();
		assertEquals("削除しました。", label(input, 20, 370));
		input.button(withText("戻る")).click();
		assertEquals(0, sqlInt("SELECT count(*) FROM repttbl WHERE userid = " + user("青木")));
		assertEquals("", grid.valueAt(TableCell.row(36).column(2)));
		week.close();

		// 一覧の削除: 大野様の繰返しをまとめて削除
		list.table().cell(TableCell.row(list.table().cell("大野五郎").row()).column(10)).click();
		// answerYes returns the text of the confirmation box it answers.
		assertEquals("大野五郎様の繰返し情報を削除しますか？。", answerYes());
		assertEquals(0, sqlInt("SELECT count(*) FROM repttbl WHERE userid = " + user("大野")));
		list.button(withText("戻る")).click();
	}

	@Test
	public void repeatRefusesCaregiverOnRestOrOverlapping() throws Exception {
		openLeaf("マスタ/繰返し");
		DialogFixture list = dialog("繰返し一覧(Schedule5160)");
		list.table().cell("上田三郎").click();
		DialogFixture week = dialog("週間スケジュール(Schedule5161C)");
		week.table().cell(TableCell.row(36).column(2)).click();
		DialogFixture input = dialog("サービス入力(ScheduleWeekInput)");
		combo(input, 100, 110).selectItem("身体介護");
		combo(input, 100, 130).selectItem("身体１");
		// Week row 0 (y 250) gets 加藤 and week row 1 (y 270) gets 木村, the two caregivers with the
		// inserted conflicts.
		robot.click(at(input, JCheckBox.class, 100, 250));
		pickHelper(input, 0, 0, "加藤一郎");
		robot.click(at(input, JCheckBox.class, 100, 270));
		pickHelper(input, 1, 0, "木村二郎");
		// 介護者を選んだ後で長いサービスに変える: 木村は第２月曜 10:15 から休み、加藤は 10:30 から井上様
		combo(input, 100, 130).selectItem("身体２");
		// 身体２ has max 90, so the end becomes 09:00 + 90 = 10:30. This crosses 木村's 10:15 rest and
		// reaches 井上's 10:30 start.
		assertEquals("10:30", text(input, 210, 150).text());
		input.button(withText("更新")).click();
		// The rest-time check fires first while 木村's row is still enabled.
		assertEquals("介護者は休みです。", label(input, 20, 370));
		// Unchecking week row 1 drops 木村, so the next save reaches the overlap check for 加藤.
		robot.click(at(input, JCheckBox.class, 100, 270));
		input.button(withText("更新")).click();
		// The new visit ends at 10:30 exactly when 井上's repeat starts, and the save is still
		// refused.
		assertEquals("介護者の後のスケジュールと重複しています。", label(input, 20, 370));
		input.button(withText("戻る")).click();
		// Both refusals leave repttbl without a row for 上田.
		assertEquals(0, sqlInt("SELECT count(*) FROM repttbl WHERE userid = " + user("上田")));
		week.close();
		list.button(withText("戻る")).click();
	}

	@Test
	public void repeatOnDisabilityTab() throws Exception {
		openLeaf("マスタ/繰返し");
		DialogFixture list = dialog("繰返し一覧(Schedule5160)");
		list.tabbedPane().selectTab("障害福祉");
		// Each tab holds a table, so the showing 10-column one is chosen. A plain table() lookup
		// could match either.
		JTableFixture tab = list.table(new GenericTypeMatcher<JTable>(JTable.class) {
			@Override
			protected boolean isMatching(JTable t) {
				return t.isShowing() && t.getColumnCount() == 10;
			}
		});
		tab.cell("小林六郎").click();
		DialogFixture week = dialog("週間スケジュール(Schedule5161S)");
		// Row 40 is 40 × 15 = 600 = 10:00. Column 3 is Tuesday, stored as week 3.
		week.table().cell(TableCell.row(40).column(3)).click();
		DialogFixture input = dialog("サービス入力(ShienWeekInput)");
		combo(input, 100, 110).selectItem("居宅介護");
		combo(input, 100, 130).selectItem("居宅１");
		robot.click(at(input, JCheckBox.class, 100, 250));
		pickHelper(input, 0, 0, "未定");
		input.button(withText("更新")).click();
		assertEquals("登録しました。", label(input, 20, 370));
		input.button(withText("戻る")).click();
		// Choosing 未定 stores 999999999 as the caregiver id, and grp 's' shows the repeat was saved
		// on the disability side.
		assertEquals("s,3,600,660,999999999", sql("SELECT grp || ',' || week || ',' || stime || ',' || etime || ',' || help1idw1 FROM repttbl WHERE userid = " + user("小林")));
		assertEquals("10:00-11:00 居宅", week.table().valueAt(TableCell.row(40).column(3)));
		week.close();
		// 火曜に未定あり
		assertEquals("●", tab.valueAt(TableCell.row(tab.cell("小林六郎").row()).column(4)));
		list.button(withText("戻る")).click();
	}
}
