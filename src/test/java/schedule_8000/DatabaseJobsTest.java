/*
 * Drives the database menu jobs end to end through the GUI. Each test opens a job by its menu leaf
 * and answers the message box or file chooser that the job shows. It then checks the result,
 * either in files under workDir or in the tables through SQL.
 */
package schedule_8000;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.junit.Test;

/**
 * データベースの各処理（退避、退避データベース削除、データベース整理、ログファイル削除、ＰＤＦファイル削除）をメニューから実行する。
 * 復元と終了（System.exit）は DatabaseRestoreTest。
 */
public class DatabaseJobsTest extends DatabaseTestBase {

	@Test
	public void saveCopiesDatabaseAndAsksBeforeReplacing() throws Exception {
		// 同じ分のうちに２回退避する
		while (Calendar.getInstance().get(Calendar.SECOND) > 40) {
			// Waiting until second 40 or earlier leaves about twenty seconds for both saves to
			// fall in the same minute and so share one file name; at 12:34:45 the loop sleeps
			// until about 12:35:00.
			Thread.sleep(1000);
		}
		// The pattern yyMMdd-HHmm gives two-digit year, month, day, hour and minute, so the name
		// changes every minute.
		String name = new SimpleDateFormat("yyMMdd-HHmm").format(new Date()) + ".bak";
		File bak = new File(workDir, "folderSAVE/" + name);
		File db = new File(workDir, "folderDB/schedule.sqlite");

		openJob("データベース退避");
		assertEquals(name + " で退避します。", answer(false));
		assertEquals("データベースの退避が終了しました。", answer(false));
		// The first save must be a byte-for-byte copy of the live database.
		assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(bak.toPath()));

		// Changing the office name in the live database makes the second save distinguishable from
		// the first one in the same file.
		execute("UPDATE cntltbl SET stritem01 = '退避二回目' WHERE code = 'COP'");
		openJob("データベース退避");
		// Answering yes to the question about the existing file must overwrite it, which the
		// office name read back from the backup proves.
		assertTrue(answer(true).startsWith(name + "はすでに退避しています。"));
		assertEquals("データベースの退避が終了しました。", answer(false));
		assertEquals("退避二回目", officeIn(bak));
	}

	@Test
	public void deleteSavedDatabasesDeletesOnlyTheChosen() throws Exception {
		File[] baks = makeFiles("folderSAVE", "250101-0900.bak", "250102-0900.bak", "250103-0900.bak");

		openJob("退避データベース削除");
		JFileChooserFixture chooser = fileChooser();
		// Choosing the first and third files leaves the middle one as a control that must survive.
		chooser.selectFiles(baks[0], baks[2]);
		chooser.approveButton().requireText("削除");
		chooser.approve();

		// No message is answered after this deletion, so waiting for the event queue to go idle is
		// what lets the deletion finish before the files are checked.
		robot.waitForIdle();
		assertFalse(baks[0].exists());
		assertTrue(baks[1].exists());
		assertFalse(baks[2].exists());
	}

	@Test
	public void deleteLogFilesDeletesTheChosenAndCancelDeletesNothing() throws Exception {
		File[] logs = makeFiles("folderLOG", "20250101.log", "20250102.log");

		openJob("ログファイル削除");
		// Cancelling must delete nothing and show no message, so only idleness is awaited.
		fileChooser().cancel();
		robot.waitForIdle();
		assertTrue(logs[0].exists() && logs[1].exists());

		openJob("ログファイル削除");
		JFileChooserFixture chooser = fileChooser();
		chooser.selectFile(logs[1]);
		chooser.approve();
		assertEquals("ログファイルを削除しました。", answer(false));
		assertTrue(logs[0].exists());
		assertFalse(logs[1].exists());
	}

	@Test
	public void deletePdfFilesDeletesTheChosen() throws Exception {
		File[] pdfs = makeFiles("folderPDF", "利用者A.pdf", "利用者B.pdf");

		openJob("ＰＤＦファイル削除");
		JFileChooserFixture chooser = fileChooser();
		chooser.selectFile(pdfs[0]);
		chooser.approve();
		assertEquals("ＰＤＦファイルを削除しました。", answer(false));
		assertFalse(pdfs[0].exists());
		assertTrue(pdfs[1].exists());
	}

	@Test
	public void tidyDeletesPlansAndDaysOffUpToTheChosenMonth() throws Exception {
		// 選べる月は１年前の前後。１年前の月とその翌月
		Calendar month = Calendar.getInstance();
		// MONTH is zero-based, hence the +1: year 2025 with month index 2 gives yymm 202503, and
		// lastdd is that month's last day, 31.
		month.add(Calendar.YEAR, -1);
		int yymm = month.get(Calendar.YEAR) * 100 + month.get(Calendar.MONTH) + 1;
		int lastdd = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Adding one month rolls the year when needed, so 202512 is followed by 202601.
		month.add(Calendar.MONTH, 1);
		int nextyymm = month.get(Calendar.YEAR) * 100 + month.get(Calendar.MONTH) + 1;
		// Dates are yyyymmdd: the first and last day of the chosen month, which must be deleted,
		// and the first day of the next month, which must remain.
		int[] dates = {yymm * 100 + 1, yymm * 100 + lastdd, nextyymm * 100 + 1};
		for (int date : dates) {
			// One plan row and one day-off row per date, so both tables are checked against the
			// same cutoff.
			execute("INSERT INTO plantbl (userid, date, grp, servid, stime, etime, helpcnt, help1id, help2id, memo, result)"
					+ " VALUES (1, " + date + ", 'c', 1, 540, 600, 1, 999999999, 0, '', 0)",
					"INSERT INTO noworkdatetbl (helpid, date, stime1, etime1, stime2, etime2) VALUES (1, " + date
							+ ", 0, 1440, 0, 0)");
		}

		openJob("データベース整理");
		DialogFixture tidy = dialog("データベース整理");
		ready(tidy.target());
		// Builds the combo text from yymm, so 202503 becomes "2025 年 03 月".
		String item = String.format("%04d 年 %02d 月", yymm / 100, yymm % 100);
		tidy.comboBox().selectItem(item);
		tidy.button(withText("削除")).click();
		assertEquals(item + "以前を削除しますか？。", answer(true));

		robot.waitForIdle();
		assertFalse(isShowing("データベース整理"));
		// group_concat joins the dates still present, so only the next month's first day may
		// remain in either table.
		assertEquals(Integer.toString(dates[2]), sql("SELECT group_concat(date) FROM plantbl"));
		assertEquals(Integer.toString(dates[2]), sql("SELECT group_concat(date) FROM noworkdatetbl"));
	}
}
