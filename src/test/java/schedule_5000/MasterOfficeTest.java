/*
 * GUI tests for the office master dialogs under マスタ/事業所. Each test opens a dialog from the menu
 * with openLeaf and acts on it. It then checks the result twice: in the cntltbl or messagetbl rows
 * the save writes, and in what the dialog shows when it is opened again. The controls have no
 * names, so small helpers find a text field, label or radio button by its position in the dialog.
 * Label text and selection are read on the event thread. Before querying the database, a test
 * closes the dialog with 戻る.
 */
package schedule_5000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.junit.Test;

import eldelio.MenuTestBase;
import subroutine.DoCrypto;

/** マスタ/事業所: 基本情報, 印刷, 送信案内, 時間指定, パスワード設定. */
public class MasterOfficeTest extends MenuTestBase {

	/**
	 * Finds the text component at the given dialog coordinates and wraps it so the robot can type
	 * into it and check its text.
	 */
	private static JTextComponentFixture text(DialogFixture d, int x, int y) {
		return new JTextComponentFixture(robot, at(d, JTextComponent.class, x, y));
	}

	/**
	 * Clears the field, then types only when there is something to type, so an empty value leaves
	 * the field blank.
	 */
	private static void replace(DialogFixture d, int x, int y, String value) {
		JTextComponentFixture field = text(d, x, y).deleteText();
		if (!value.isEmpty()) {
			field.enterText(value);
		}
	}

	/**
	 * Reads the label text through GuiActionRunner so it runs on the event thread, not the test
	 * thread.
	 */
	private static String label(DialogFixture d, int x, int y) {
		JLabel l = at(d, JLabel.class, x, y);
		return GuiActionRunner.execute(() -> l.getText());
	}

	private static boolean selected(DialogFixture d, int x, int y) {
		AbstractButton b = at(d, JRadioButton.class, x, y);
		return GuiActionRunner.execute(() -> b.isSelected());
	}

	/**
	 * The 基本情報 fields stand in one column at x 100, 20 pixels apart. Entry i pairs with values[i]
	 * in saveOffice and requireOffice, so the array order must follow the dialog from top to
	 * bottom.
	 */
	private static final int[][] OFFICE_FIELDS = { { 100, 50 }, { 100, 70 }, { 100, 90 }, { 100, 110 }, { 100, 130 },
			{ 100, 150 }, { 100, 170 }, { 100, 190 }, { 100, 210 }, { 100, 230 }, { 100, 250 }, { 100, 270 }, { 100, 290 } };

	/** Enters values[from..] in 基本情報 and saves. */
	private static void saveOffice(String[] values, int from) {
		openLeaf("マスタ/事業所/基本情報");
		DialogFixture office = dialog("基本情報(Schedule5910)");
		// Starting at from lets a test rewrite only the trailing fields. Fields below from keep
		// whatever the dialog loaded from the database.
		for (int i = from; i < values.length; i++) {
			replace(office, OFFICE_FIELDS[i][0], OFFICE_FIELDS[i][1], values[i]);
		}
		office.button(withText("更新")).click();
		// The status label under the fields is checked before 戻る, because closing the dialog would
		// discard it.
		assertEquals("更新しました。", label(office, 20, 310));
		office.button(withText("戻る")).click();
	}

	private static void requireOffice(String[] values) {
		openLeaf("マスタ/事業所/基本情報");
		DialogFixture office = dialog("基本情報(Schedule5910)");
		for (int i = 0; i < values.length; i++) {
			text(office, OFFICE_FIELDS[i][0], OFFICE_FIELDS[i][1]).requireText(values[i]);
		}
		office.button(withText("戻る")).click();
	}

	@Test
	public void officeBasicsSavedAndShownAgain() throws Exception {
		// Thirteen values, one per entry of OFFICE_FIELDS. The last two both hold the SMTP
		// password, so they must match.
		String[] values = { "ひまわり介護", "1310000003", "160-0023", "東京都新宿区西新宿", "１－２－３", "03-1234-5678",
				"03-1234-5679", "office@example.com", "smtp.example.com", "587", "office", "s3cret", "s3cret" };
		saveOffice(values, 0);
		requireOffice(values);
		// Concatenating the columns with '|' checks the stored fields in a single query. The SMTP
		// port appears last because it is stored as intitem01.
		assertEquals("ひまわり介護|1310000003|160-0023|office@example.com|smtp.example.com|office|587",
				sql("SELECT stritem01 || '|' || stritem15 || '|' || stritem02 || '|' || stritem07 || '|' || stritem08"
						+ " || '|' || stritem09 || '|' || intitem01 FROM cntltbl WHERE code = 'COP'"));
		// stritem10 holds the password in encrypted form, so the check decrypts it before
		// comparing.
		assertEquals("s3cret", DoCrypto.doDecrypt(sql("SELECT stritem10 FROM cntltbl WHERE code = 'COP'")));

		// SMTPパスワードなし
		values[11] = "";
		values[12] = "";
		// from = 11 rewrites only the two password fields. The other eleven are saved again as
		// loaded.
		saveOffice(values, 11);
		requireOffice(values);
		assertEquals("", sql("SELECT stritem10 FROM cntltbl WHERE code = 'COP'"));
		// A second save must update the single COP row rather than add another one.
		assertEquals(1, sqlInt("SELECT count(*) FROM cntltbl WHERE code = 'COP'"));
	}

	@Test
	public void printSettingsSavedAndShownAgain() throws Exception {
		openLeaf("マスタ/事業所/印刷");
		DialogFixture print = dialog("印　刷(Schedule5940)");
		// Each setting has a radio pair on one row. The asserts show that the button at x 180
		// stores 1 and the one at x 100 stores 0, giving "1,0,1" here.
		robot.click(at(print, JRadioButton.class, 180, 50));
		robot.click(at(print, JRadioButton.class, 180, 130));
		print.button(withText("更新")).click();
		// 登録しました appears on the first save, when no PRT row exists yet. The second save below
		// reports 更新しました instead.
		assertEquals("登録しました。", label(print, 20, 150));
		print.button(withText("戻る")).click();
		assertEquals("1,0,1", sql("SELECT intitem01 || ',' || intitem02 || ',' || intitem03 FROM cntltbl WHERE code = 'PRT'"));

		openLeaf("マスタ/事業所/印刷");
		print = dialog("印　刷(Schedule5940)");
		// Reopening must restore the same choices: x 180 on the first and third rows, x 100 on the
		// middle row.
		assertTrue(selected(print, 180, 50) && selected(print, 100, 90) && selected(print, 180, 130));
		robot.click(at(print, JRadioButton.class, 180, 90));
		print.button(withText("更新")).click();
		assertEquals("更新しました。", label(print, 20, 150));
		print.button(withText("戻る")).click();
		assertEquals("1:1,1,1", sql("SELECT count(*) || ':' || intitem01 || ',' || intitem02 || ',' || intitem03 FROM cntltbl WHERE code = 'PRT'"));
	}

	@Test
	public void guidanceTextsSavedAndShownAgain() throws Exception {
		// The second pair changes only the first text. This shows that an update replaces the USER
		// row and leaves the HELP row alone.
		String[][] texts = { { "明日の訪問予定です。", "明日の担当です。" }, { "来週の訪問予定です。", "明日の担当です。" } };
		for (String[] t : texts) {
			openLeaf("マスタ/事業所/送信案内");
			DialogFixture guide = dialog("送信案内(Schedule5950)");
			replace(guide, 20, 70, t[0]);
			replace(guide, 20, 120, t[1]);
			guide.button(withText("更新")).click();
			assertEquals("更新しました。", label(guide, 20, 140));
			guide.button(withText("戻る")).click();
			// group_concat over all rows with the code equals one text only when exactly one row
			// exists, so duplicate rows would fail here.
			assertEquals(t[0], sql("SELECT group_concat(content1) FROM messagetbl WHERE code = 'USER'"));
			assertEquals(t[1], sql("SELECT group_concat(content1) FROM messagetbl WHERE code = 'HELP'"));
		}
		openLeaf("マスタ/事業所/送信案内");
		DialogFixture guide = dialog("送信案内(Schedule5950)");
		text(guide, 20, 70).requireText("来週の訪問予定です。");
		text(guide, 20, 120).requireText("明日の担当です。");
		guide.button(withText("戻る")).click();
	}

	@Test
	public void timeSettingsSavedAndShownAgain() throws Exception {
		openLeaf("マスタ/事業所/時間指定");
		DialogFixture unit = dialog("時間指定(Schedule5960)");
		// The start field shows 09:00 before any change.
		text(unit, 120, 50).requireText("09:00");
		replace(unit, 120, 70, "20");
		replace(unit, 120, 90, "90");
		robot.click(at(unit, JRadioButton.class, 120, 150));
		robot.click(at(unit, JTextComponent.class, 120, 50));
		DialogFixture picker = dialog("開始(TimePicker)");
		picker.button(new GenericTypeMatcher<javax.swing.JButton>(javax.swing.JButton.class) {
			@Override
			protected boolean isMatching(javax.swing.JButton b) {
				// Two "+" buttons can show in the picker. The one at x 20 moves the hour, so 09:00
				// becomes 10:00.
				return "+".equals(b.getText()) && b.getX() == 20 && b.isShowing();
			}
		}).click();
		picker.button(withText("設　定")).click();
		text(unit, 120, 50).requireText("10:00");
		unit.button(withText("更新")).click();
		assertEquals("更新しました。", label(unit, 20, 230));
		unit.button(withText("戻る")).click();
		// The start is stored in minutes: 10:00 is 10 × 60 = 600. The two typed values follow as
		// 20 and 90, and count 1 shows a single UNIT row.
		assertEquals("1:600,20,90,0,1,0", sql("SELECT count(*) || ':' || intitem01 || ',' || intitem02 || ',' || intitem03"
				+ " || ',' || intitem05 || ',' || intitem06 || ',' || intitem08 FROM cntltbl WHERE code = 'UNIT'"));

		openLeaf("マスタ/事業所/時間指定");
		unit = dialog("時間指定(Schedule5960)");
		text(unit, 120, 50).requireText("10:00");
		text(unit, 120, 70).requireText("20");
		text(unit, 120, 90).requireText("90");
		assertTrue(selected(unit, 120, 150));
		unit.button(withText("戻る")).click();
	}

	@Test
	public void trialLimitShownAndWrongKeyRefused() throws Exception {
		// The shown limit is two months from today, less one day, formatted as 年月日 with the month
		// made one-based.
		Calendar limit = Calendar.getInstance();
		limit.add(Calendar.MONTH, 2);
		limit.add(Calendar.DATE, -1);
		String expected = limit.get(Calendar.YEAR) + "年" + (limit.get(Calendar.MONTH) + 1) + "月" + limit.get(Calendar.DATE) + "日";
		// The LIMIT row is captured before the attempt so it can be compared afterwards.
		String stored = sql("SELECT stritem01 || stritem02 || stritem03 || uptdate FROM cntltbl WHERE code = 'LIMIT'");

		openLeaf("マスタ/事業所/パスワード設定");
		DialogFixture pass = dialog("パスワード設定(Schedule5Z10)");
		assertEquals(expected, label(pass, 100, 50));
		// A key the dialog does not accept must leave both the shown limit and the stored row as
		// they were.
		text(pass, 20, 110).enterText("0000-WRONG-KEY");
		pass.button(withText("登　　　録")).click();
		assertEquals(expected, label(pass, 100, 50));
		pass.button(withText("戻　る")).click();
		assertEquals(stored, sql("SELECT stritem01 || stritem02 || stritem03 || uptdate FROM cntltbl WHERE code = 'LIMIT'"));
	}
}
