/*
 * Tests the schedule-printing screens by seeding one user, one caregiver and two plans, running
 * each print job, and reading back the PDF it writes into CommonArea.pdf_path. Before each job
 * pdfs records the folder's file names; afterwards newPdf finds the single new file, and read
 * turns its text strings into one "|"-joined string. read also stores the raw page streams in
 * content, which the colour tests search for a red fill operator. The tests change the PRT print
 * settings in cntltbl themselves, deleting or rewriting that row first.
 */
package schedule_2000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.JTextField;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.FinalText;
import com.lowagie.text.pdf.parser.ParsedText;
import com.lowagie.text.pdf.parser.ParsedTextImpl;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.lowagie.text.pdf.parser.TextAssembler;
import com.lowagie.text.pdf.parser.Word;

import eldelio.MenuTestBase;
import subroutine.CommonArea;

/**
 * 介護予定 → スケジュール印刷: each job writes a new PDF into folderPDF (its opening in the desktop's viewer fails
 * quietly under Xvfb); the tests read the PDF's text back.
 */
public class PrintTest extends MenuTestBase {

	/**
	 * Planning month as yyyymm, read once from CommonArea. The plans and the expected dates are
	 * built from it.
	 */
	private static int yymm;
	/**
	 * The office name the headers are expected to show.
	 */
	private static String office = "サンプル事業所";
	/** The page content streams of the PDF last read (fill colours). */
	private static String content;

	@BeforeClass
	public static void insertPlans() throws Exception {
		// Test data uses the planning month so the dates fall inside the month the screens print.
		yymm = CommonArea.planyymm; // 予定年月 (no DATE row: next month)
		// The two plans are on the 5th (540 to 600 minutes, 9:00 to 10:00) and the 12th (870 to
		// 930, 14:30 to 15:30). Both are for user 1 with caregiver 1, using service 身体介護１ worth
		// 388 points.
		execute("UPDATE cntltbl SET stritem05 = '03-1111-2222', stritem06 = '03-1111-3333' WHERE code = 'COP'",
				"INSERT INTO kindtbl (grp, seq, name, shortname, mark, red, green, blue) VALUES ('c', 1, '身体介護', '身体', '身', 255, 200, 200)",
				"INSERT INTO servtbl (grp, code, seq, name, kindid, period, min, max, point) VALUES ('c', 111, 1, '身体介護１', 1, 0, 30, 60, 388)",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, usestart, carelevel, kindid1) VALUES ('山田', '花子', 'ヤマダ', 'ハナコ', 20200101, 1, 1)",
				"INSERT INTO helptbl (name1, name2, kana1, kana2, usestart) VALUES ('佐藤', '一郎', 'サトウ', 'イチロウ', 20200101)",
				"INSERT INTO plantbl (userid, date, grp, servid, stime, etime, helpcnt, help1id, help2id) VALUES (1, "
						+ (yymm * 100 + 5) + ", 'c', 1, 540, 600, 1, 1, 0)",
				"INSERT INTO plantbl (userid, date, grp, servid, stime, etime, helpcnt, help1id, help2id) VALUES (1, "
						+ (yymm * 100 + 12) + ", 'c', 1, 870, 930, 1, 1, 0)");
	}

	@Test
	public void userScheduleAsList() throws Exception {
		// Without a PRT row the screen prints the list layout that this test expects.
		execute("DELETE FROM cntltbl WHERE code = 'PRT'");
		openLeaf("介護予定/スケジュール印刷/利用者スケジュール印刷");
		DialogFixture dlg = dialog("利用者スケジュール印刷(Schedule2010)");
		dlg.button(withText("印刷")).click();
		// Printing with nothing ticked only shows this message; print then selects everyone and
		// prints.
		dlg.label(withLabel("利用者が選択されていません。")).requireVisible();

		String text = print(dlg);
		// yymm % 100 gives the month without a leading zero, e.g. 202507 gives "7月".
		assertTrue(text, text.startsWith(yymm % 100 + "月 介護スケジュール|御利用者|"));
		// The "|" separators are removed because the office name may be split over several PDF
		// strings.
		assertTrue(text, text.replace("|", "").contains(office));
		assertTrue(text, text.contains("|山田花子 様  ( 1 / 1 )|"));
		assertTrue(text, text.contains("|5|" + week(5) + "|9:00|10:00|○身体介護１|佐藤一郎|"));
		assertTrue(text, text.contains("|12|" + week(12) + "|14:30|15:30|○身体介護１|佐藤一郎|"));
	}

	@Test
	public void userScheduleAsCalendarInColourSetThroughPrintSettings() throws Exception {
		execute("DELETE FROM cntltbl WHERE code = 'PRT'");
		openLeaf("マスタ/事業所/印刷");
		DialogFixture prt = dialog("印　刷(Schedule5940)");
		prt.radioButton(withRadio("カレンダー", 50)).click();
		prt.radioButton(withRadio("カラー", 130)).click();
		prt.button(withText("更新")).click();
		prt.label(withLabel("登録しました。")).requireVisible();
		prt.button(withText("戻る")).click();
		// Reads back the stored settings as intitem01..03 joined with commas.
		assertEquals("1,0,1", sql("SELECT intitem01 || ',' || intitem02 || ',' || intitem03 FROM cntltbl WHERE code = 'PRT'"));

		openLeaf("介護予定/スケジュール印刷/利用者スケジュール印刷");
		String text = print(dialog("利用者スケジュール印刷(Schedule2010)"));
		assertTrue(text, text.startsWith(yymm % 100 + "月 介護スケジュール|御利用者|日|月|火|水|木|金|土|"));
		assertTrue(text, text.replace("|", "").contains(office));
		assertTrue(text, text.contains("|山田花子 様  ( 1 / 1 )|1|"));
		assertTrue(text, text.contains("|9:00|10:00|身|佐藤一郎|14:30|15:30|身|佐藤一郎|介護保険|身：身体介護|"));
		// "1 0 0 rg" is the PDF operator that sets the fill colour to pure red.
		assertTrue("Sundays in red", content.contains("\n1 0 0 rg\n"));
	}

	@Test
	public void helperScheduleAsListMakesFolderPDF() throws Exception {
		execute("DELETE FROM cntltbl WHERE code = 'PRT'");
		File folder = new File(CommonArea.pdf_path);
		// Empties and removes the PDF folder so that the print job must recreate it. pdfs handles
		// the folder being absent.
		for (File f : folder.listFiles()) {
			assertTrue(f.delete());
		}
		assertTrue(folder.delete());

		openLeaf("介護予定/スケジュール印刷/介護者スケジュール印刷");
		String text = print(dialog("介護者スケジュール印刷(Schedule2110)"));
		assertTrue(text, text.startsWith(yymm % 100 + "月 介護スケジュール|日付|曜日|"));
		assertTrue(text, text.replace("|", "").contains(office));
		assertTrue(text, text.contains("|佐藤一郎 様  ( 1 / 1 )|"));
		assertTrue(text, text.contains("|5|" + week(5) + "|9:00|10:00|○身体介護１|山田花子|"));
		assertTrue(text, text.contains("|12|" + week(12) + "|14:30|15:30|○身体介護１|山田花子|"));
	}

	@Test
	public void helperScheduleAsCalendarInMonochrome() throws Exception {
		// The settings row is written directly, so only the stored values, not the settings
		// screen, decide the layout and the monochrome output.
		execute("DELETE FROM cntltbl WHERE code = 'PRT'",
				"INSERT INTO cntltbl (code, no, name, intitem01, intitem02, intitem03) VALUES ('PRT', 0, '印刷設定', 0, 1, 0)");
		openLeaf("介護予定/スケジュール印刷/介護者スケジュール印刷");
		String text = print(dialog("介護者スケジュール印刷(Schedule2110)"));
		assertTrue(text, text.startsWith(yymm % 100 + "月 介護スケジュール|介護者|日|月|火|水|木|金|土|"));
		assertTrue(text, text.replace("|", "").contains(office));
		assertTrue(text, text.contains("|佐藤一郎 様  ( 1 / 1 )|1|"));
		assertTrue(text, text.contains("|9:00|10:00|身|山田花子|14:30|15:30|身|山田花子|介護保険|身：身体介護|"));
		assertFalse("no red", content.contains("\n1 0 0 rg\n"));
	}

	/** Only the 未定 row ticked: its plans are not printed, a message says so, and the PDF is still made (one empty page). */
	@Test
	public void helperScheduleOfUndecidedOnly() throws Exception {
		// An extra plan with a fixed id. It is deleted in the finally block so the other tests
		// never see it.
		execute("DELETE FROM cntltbl WHERE code = 'PRT'", "INSERT INTO plantbl (id, userid, date, grp, servid, stime, etime, helpcnt, "
				+ "help1id, help2id) VALUES (90, 1, " + (yymm * 100 + 19) + ", 'c', 1, 540, 600, 1, 999999999, 0)");
		try {
			openLeaf("介護予定/スケジュール印刷/介護者スケジュール印刷");
			DialogFixture dlg = dialog("介護者スケジュール印刷(Schedule2110)");
			// The 未定 entry is expected in row 0 of the list; only that row is ticked.
			dlg.table().requireCellValue(TableCell.row(0).column(1), "未定");
			dlg.table().cell(TableCell.row(0).column(0)).click();
			Set<String> before = pdfs();
			dlg.button(withText("印刷")).click();
			assertTrue(answerMessage().startsWith("介護者未定のスケジュールがあります。"));
			// Even with nothing printable, a PDF with exactly one page must still be written.
			assertEquals(1, new PdfReader(newPdf(before).getPath()).getNumberOfPages());
		} finally {
			execute("DELETE FROM plantbl WHERE id = 90");
		}
	}

	@Test
	public void helperDayPlanByTimeAndByPoints() throws Exception {
		openLeaf("介護予定/スケジュール印刷/介護者予定表印刷");
		DialogFixture dlg = dialog("介護者予定表印刷(Schedule2210)");
		// Clicking a calendar cell sets the start date and the next click sets the end date;
		// choosing 12 then 5 puts the start after the end.
		dlg.textBox(day("12")).click(); // 開始日
		dlg.textBox(day("5")).click(); // 終了日
		dlg.button(withText("印刷")).click();
		// The reversed range is refused with this message, and no PDF is written.
		dlg.label(withLabel("開始日が終了日より後になっています。")).requireVisible();
		dlg.textBox(day("6")).click();
		dlg.textBox(day("20")).click();

		Set<String> before = pdfs();
		dlg.button(withText("印刷")).click();
		// The Reiwa year is the Gregorian year minus 2018, e.g. 202507 gives "令和07年07月12日". The
		// 12th is the first day in the 6 to 20 range that has a plan.
		String head = "予　定　表|令和" + String.format("%02d年%02d月12日 ", yymm / 100 - 2018, yymm % 100) + week(12) + "曜日|";
		String text = read(newPdf(before));
		assertTrue(text, text.startsWith(head));
		assertTrue(text, text.contains("|" + office + "|介護者１|介護者２|利用者|開始|終了|時間|"));
		assertTrue(text, text.contains("|佐藤一郎||山田花子|14:30|15:30|1:00|○身体介護１|"));
		// The 9:00 plan is on the 5th, outside the 6 to 20 range, so it must not be printed.
		assertFalse(text, text.contains("|9:00|"));

		dlg.radioButton(withRadio("点数", 50)).click();
		before = pdfs();
		dlg.button(withText("印刷")).click();
		text = read(newPdf(before));
		assertTrue(text, text.startsWith(head));
		assertTrue(text, text.contains("|" + office + "|介護者１|介護者２|利用者|開始|終了|点数|"));
		assertTrue(text, text.contains("|佐藤一郎||山田花子|14:30|15:30|388|○身体介護１|"));
		// Only one plan falls on the 12th, so the day total equals its 388 points.
		assertTrue(text, text.contains("|日　計|388|"));
		dlg.button(withText("戻る")).click();
	}

	/** The weekday of the day in the planning month, e.g. "火". */
	private static String week(int dd) {
		// LocalDate gives the short Japanese weekday name, as the printed tables show it.
		return LocalDate.of(yymm / 100, yymm % 100, dd).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.JAPANESE);
	}

	/** Selects everyone, prints (the screen closes), and returns the new PDF's text. */
	private static String print(DialogFixture dlg) throws Exception {
		Set<String> before = pdfs();
		dlg.button(withText("全選択")).click();
		dlg.button(withText("印刷")).click();
		// Waiting for the event queue lets the dialog close before isShowing is checked.
		robot.waitForIdle();
		assertFalse(dlg.target().isShowing());
		return read(newPdf(before));
	}

	private static Set<String> pdfs() {
		String[] names = new File(CommonArea.pdf_path).list();
		// File.list returns null when the folder does not exist; that case is treated as an empty
		// folder.
		return new HashSet<>(Arrays.asList(names == null ? new String[0] : names));
	}

	private static File newPdf(Set<String> before) {
		Set<String> now = pdfs();
		now.removeAll(before);
		// Exactly one new file must appear; the message lists the new names if not.
		assertEquals(now.toString(), 1, now.size());
		return new File(CommonArea.pdf_path, now.iterator().next());
	}

	/**
	 * The strings the PDF shows, in order, each followed by "|". Read with OpenPDF's PdfTextExtractor, which walks
	 * the pages' text; its own decoding needs a ToUnicode map, which the CJK font HeiseiMin-W3 / UniJIS-UCS2-H does
	 * not carry (getTextFromPage returns ""), so each string's codes are read as that encoding says: UCS-2.
	 */
	private static String read(File pdf) throws Exception {
		// ISO_8859_1 maps each byte to one char, so the raw PDF can be searched for the font entry
		// as text.
		String raw = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(raw.contains("/BaseFont/HeiseiMin-W3-UniJIS-UCS2-H/Encoding/UniJIS-UCS2-H"));
		StringBuilder text = new StringBuilder();
		TextAssembler strings = new TextAssembler() {
			public void process(ParsedText p, String context) {
				// The font codes come back one byte per char; turning them into bytes and decoding
				// as UTF-16BE reads two bytes per character.
				byte[] codes = p.getFontCodes().getBytes(StandardCharsets.ISO_8859_1);
				text.append(new String(codes, StandardCharsets.UTF_16BE)).append('|');
			}
			// The other callbacks are not needed to collect the strings and do nothing.
			public void process(FinalText f, String context) {}
			public void process(Word w, String context) {}
			public void renderText(FinalText f) {}
			public void renderText(ParsedTextImpl p) {}
			public FinalText endParsingContext(String context) { return null; }
			public String getWordId() { return ""; }
			public void setPage(int page) {}
			public void reset() {}
		};
		PdfReader reader = new PdfReader(pdf.getPath());
		try {
			PdfTextExtractor extractor = new PdfTextExtractor(reader, strings);
			// Reset on every read, so content describes only the last PDF read.
			content = "";
			for (int page = 1; page <= reader.getNumberOfPages(); page++) {
				extractor.getTextFromPage(page);
				// The raw content stream, kept for the colour operator checks.
				content += new String(reader.getPageContent(page), StandardCharsets.ISO_8859_1);
			}
		} finally {
			reader.close();
		}
		return text.toString();
	}

	private static GenericTypeMatcher<javax.swing.JLabel> withLabel(String text) {
		return new GenericTypeMatcher<javax.swing.JLabel>(javax.swing.JLabel.class) {
			@Override
			protected boolean isMatching(javax.swing.JLabel l) {
				return text.equals(l.getText()) && l.isShowing();
			}
		};
	}

	private static GenericTypeMatcher<javax.swing.JRadioButton> withRadio(String text, int y) {
		return new GenericTypeMatcher<javax.swing.JRadioButton>(javax.swing.JRadioButton.class) {
			@Override
			protected boolean isMatching(javax.swing.JRadioButton b) {
				// The y coordinate tells apart radio buttons with the same text, e.g. rows at 50
				// and 130.
				return text.equals(b.getText()) && b.getY() == y && b.isShowing();
			}
		};
	}

	/** A visible day cell of Schedule2210's calendar. */
	private static GenericTypeMatcher<JTextField> day(String dd) {
		return new GenericTypeMatcher<JTextField>(JTextField.class) {
			@Override
			protected boolean isMatching(JTextField t) {
				// A width of 49 pixels separates the calendar's day cells from other text fields
				// that show the same number.
				return dd.equals(t.getText()) && t.getWidth() == 49 && t.isShowing();
			}
		};
	}
}
