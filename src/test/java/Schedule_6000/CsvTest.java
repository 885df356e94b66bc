/*
 * Drives the CSV export and CSV import screens through the menu tree against the program's own
 * SQLite file, opened directly with SQL from the base class. One test fills every master table,
 * exports the five data sets, empties the tables and imports them back. It then compares a text
 * snapshot taken before and after. The other test imports a handwritten file with two bad rows,
 * answers No to the partial-import question and checks the listed errors and that nothing was
 * stored. The helpers find each dialog, file chooser and message box by title or text. They call
 * ready first so that the robot's clicks land.
 */
package Schedule_6000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.finder.JFileChooserFinder;
import org.assertj.swing.finder.JOptionPaneFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.junit.Test;

import eldelio.MenuTestBase;

/**
 * ＣＳＶデータ出力 (6110 → 6111..6151) and ＣＳＶデータ取込 (6210 → 6211..6251) through the menu.
 */
public class CsvTest extends MenuTestBase {

	/**
	 * Names of the five kinds in group 'c'; fillMasters gives them seq values 1.5 to 5.5.
	 */
	private static final String[] C_KINDS = { "身体介護", "生活援助", "通院介助", "身体生活", "見守り" };
	/**
	 * Names of the five kinds in group 's', at the same seq values as those in the 'c' list.
	 */
	private static final String[] S_KINDS = { "居宅身体", "居宅家事", "重度訪問", "同行援護", "行動援護" };
	/**
	 * One mark per kind, indexed 0..9 in the same order as the two name lists joined.
	 */
	private static final String[] MARKS = { "●", "◆", "■", "▲", "★", "○", "◇", "□", "△", "☆" };

	/** Every data set exported, the tables emptied, imported back in the order kinds, services, levels, users, caregivers. */
	@Test
	public void exportedDataImportsBackToTheSameRows() throws Exception {
		// The counts expected below come from these inserts: 3 care levels, 10 kinds, 4 services,
		// 2 users and 2 caregivers.
		fillMasters();
		String before = snapshot();

		openLeaf("ＣＳＶデータ/ＣＳＶデータ出力");
		DialogFixture out = placed(dialog("ＣＳＶデータ出力(Schedule6110)"));
		exportTo(out, "介護限度点数", "level", 3);
		exportTo(out, "サービス種類", "kind", 10);
		exportTo(out, "サービス", "serv", 4);
		exportTo(out, "利用者", "user", 2);
		exportTo(out, "介護者", "help", 2);
		out.button(withText("戻る")).click();
		// Index 1 is the first data line after the heading; it must hold a user's start and end
		// dates as eight-digit numbers followed by the sex, all quoted.
		assertTrue(Files.readAllLines(csv("user.csv").toPath(), Charset.forName("SJIS")).get(1)
				.contains("\"20240401\",\"20261231\",\"男性\""));
		for (String line : Files.readAllLines(csv("kind.csv").toPath(), Charset.forName("SJIS"))) {
			// The limit -1 keeps trailing empty fields, so a line ending in an empty column still
			// splits into 9 fields, one per kindtbl column in the snapshot (id, grp, seq, name,
			// shortname, mark, red, green, blue).
			assertEquals(line, 9, line.split(",", -1).length);
		}

		// as a fresh database; the ids are not in the files' order (grp/seq, kana) and each row comes back with its own
		execute("DELETE FROM cntltbl WHERE code = 'CARELEVEL'", "DELETE FROM kindtbl", "DELETE FROM servtbl",
				"DELETE FROM usertbl", "DELETE FROM helptbl",
				"DELETE FROM sqlite_sequence WHERE name IN ('kindtbl','servtbl','usertbl','helptbl')");
		// A zero count confirms that the deletes reached the same file the running program reads.
		assertEquals(0, sqlInt("SELECT count(*) FROM usertbl"));

		openLeaf("ＣＳＶデータ/ＣＳＶデータ取込");
		DialogFixture in = placed(dialog("ＣＳＶデータ取込(Schedule6210)"));
		// Kinds go in before services, users and caregivers, and care levels before users, because
		// those rows name kinds and care levels; the second test shows that a user naming an
		// unknown kind is rejected.
		importFrom(in, "サービス種類", "kind.csv", 10);
		importFrom(in, "サービス", "serv.csv", 4);
		importFrom(in, "介護限度点数", "level.csv", 3);
		importFrom(in, "利用者", "user.csv", 2);
		importFrom(in, "介護者", "help.csv", 2);
		in.button(withText("戻る")).click();

		// The snapshot includes ids, so this holds only if every row came back with its original
		// id and all its columns.
		assertEquals(before, snapshot());
	}

	/** A user row with an empty surname, and one naming no service, are listed with their row numbers; answering いいえ takes nothing. */
	@Test
	public void importReportsBadRowAndTakesNothing() throws Exception {
		// Makes the care level and kind named in the good row exist; both are deleted at the end
		// so the masters stay as other tests expect.
		execute("INSERT INTO cntltbl (code, no, name, stritem01, intitem01) VALUES ('CARELEVEL', 7, '介護度', '要介護５', 36217)",
				"INSERT INTO kindtbl (grp, seq, name, shortname, mark) VALUES ('c', 9, '訪問入浴', '入浴', '♪')");
		int users = sqlInt("SELECT count(*) FROM usertbl");
		// A user row of 31 quoted fields: surname in field 2, care level in field 16, first kind
		// in field 17, with zeros and empty strings elsewhere.
		String good = "\"0\",\"田中\",\"次郎\",\"タナカ\",\"ジロウ\",\"0\",\"0\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"要介護５\","
				+ "\"訪問入浴\",\"\",\"\",\"\",\"\",\"\",\"0\",\"\",\"0\",\"\",\"0\",\"\",\"0\",\"\",\"0\"";
		File file = csv("bad.csv");
		Files.write(file.toPath(), ("見出し\r\n" + good + "\r\n" + good.replace("\"田中\"", "\"\"") + "\r\n"
				+ good.replace("\"訪問入浴\"", "\"訪問看護\"") + "\r\n")
				.getBytes("SJIS"));

		openLeaf("ＣＳＶデータ/ＣＳＶデータ取込");
		DialogFixture in = placed(dialog("ＣＳＶデータ取込(Schedule6210)"));
		in.comboBox().selectItem("利用者");
		in.button(withText("取込")).click();
		// false selects the existing file instead of typing a name into a save box.
		chooseFile("bad.csv", false);
		// The first question's text is the selected item's name; Yes starts the import.
		answer("利用者").yesButton().click();
		// the question comes before the result screen shows
		answer("エラーがありました。エラー以外登録しますか！").noButton().click();

		DialogFixture result = placed(dialog("利用者ＣＳＶ取込"));
		result.table().requireRowCount(2);
		assertEquals("3", result.table().valueAt(TableCell.row(0).column(0)));
		assertEquals("氏名が未入力です。", result.table().valueAt(TableCell.row(0).column(1)));
		assertEquals("4", result.table().valueAt(TableCell.row(1).column(0)));
		assertEquals("サービスは存在しません。訪問看護", result.table().valueAt(TableCell.row(1).column(1)));
		// input counts all 4 lines including the heading; output counts the 1 good row even though
		// nothing is stored after No.
		assertEquals("input = 4    output = 1", inputLabel(result));
		result.button(withText("戻る")).click();
		in.button(withText("戻る")).click();

		// An unchanged count shows that No stored not even the good row.
		assertEquals(users, sqlInt("SELECT count(*) FROM usertbl"));
		// Unlike a clean import, where importFrom asserts the file was removed, the file stays.
		assertTrue(file.exists());
		execute("DELETE FROM cntltbl WHERE code = 'CARELEVEL' AND no = 7", "DELETE FROM kindtbl WHERE name = '訪問入浴'");
	}

	/**
	 * Fills the masters with values that exercise many columns: fractional seq values, colours,
	 * marks, both groups, every kind slot and time of one user, and both no-kind flags of one
	 * caregiver.
	 */
	private static void fillMasters() throws Exception {
		execute("INSERT INTO cntltbl (code, no, name, stritem01, intitem01) VALUES ('CARELEVEL', 1, '介護度', '要支援１', 5032)",
				"INSERT INTO cntltbl (code, no, name, stritem01, intitem01) VALUES ('CARELEVEL', 2, '介護度', '要支援２', 10531)",
				"INSERT INTO cntltbl (code, no, name, stritem01, intitem01) VALUES ('CARELEVEL', 3, '介護度', '要介護１', 16765)");
		// Kinds go in from i = 9 down to 0, so ids rise against grp/seq order; i = 9 is 's', seq
		// 5.5, red 180, green 165, blue 64, and i = 0 is 'c', seq 1.5, red 0, green 255, blue 1.
		for (int i = 9; i >= 0; i--) {
			String name = i < 5 ? C_KINDS[i] : S_KINDS[i - 5];
			execute("INSERT INTO kindtbl (grp, seq, name, shortname, mark, red, green, blue) VALUES ('" + (i < 5 ? "c" : "s")
					+ "', " + (i % 5 + 1) + ".5, '" + name + "', '" + name.substring(0, 2) + "', '" + MARKS[i] + "', "
					+ (i * 20) + ", " + (255 - i * 10) + ", " + (i * 7 + 1) + ")");
		}
		// Services are likewise inserted out of grp/seq order, with one fractional seq (2.5).
		execute("INSERT INTO servtbl (grp, seq, name, kindid, period, min, max, point) VALUES "
				+ "('s', 2, '重度訪問４', " + kind("重度訪問") + ", 4, 60, 120, 1),"
				+ "('s', 1, '居宅身体３', " + kind("居宅身体") + ", 3, 30, 60, 0),"
				+ "('c', 2.5, '生活援助２', " + kind("生活援助") + ", 2, 45, 60, 220),"
				+ "('c', 1, '身体介護１', " + kind("身体介護") + ", 1, 20, 30, 250)");
		// c and s are comma-separated lists of five kind ids, one for each of the slots 1..5 and
		// 11..15.
		String c = kind(C_KINDS[0]) + ", " + kind(C_KINDS[1]) + ", " + kind(C_KINDS[2]) + ", " + kind(C_KINDS[3]) + ", "
				+ kind(C_KINDS[4]);
		String s = kind(S_KINDS[0]) + ", " + kind(S_KINDS[1]) + ", " + kind(S_KINDS[2]) + ", " + kind(S_KINDS[3]) + ", "
				+ kind(S_KINDS[4]);
		execute("INSERT INTO usertbl (name1, name2, kana1, kana2, usestart, useend, sex, zip, addr1, addr2, tel, fax, mail, memo,"
				+ " carelevel, kindid1, kindid2, kindid3, kindid4, kindid5, kindid11, kindid12, kindid13, kindid14, kindid15,"
				+ " time11, time12, time13, time14, time15) VALUES"
				+ " ('吉田', '花', 'ヨシダ', 'ハナ', 20230501, 0, '女性', '530-0001', '大阪府大阪市北区', '',"
				+ " '06-1111-2222', '', '', '', 1, " + kind(C_KINDS[1]) + ", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),"
				+ " ('山田', '太郎', 'ヤマダ', 'タロウ', 20240401, 20261231, '男性', '100-0001', '東京都千代田区一番町', 'ハイツ１０１',"
				+ " '03-1234-5678', '03-1234-5679', 'taro@example.com', '鍵は管理人', 3, " + c + ", " + s
				+ ", 60, 90, 120, 150, 180)");
		execute("INSERT INTO helptbl (name1, name2, kana1, kana2, usestart, useend, sex, zip, addr1, addr2, tel, fax, mail, memo,"
				+ " ngcareflg, ngkindid1, ngkindid2, ngkindid3, ngkindid4, ngkindid5,"
				+ " ngsuptflg, ngkindid11, ngkindid12, ngkindid13, ngkindid14, ngkindid15) VALUES"
				+ " ('鈴木', '一郎', 'スズキ', 'イチロウ', 20220401, 0, '男性', '', '', '', '', '', '', '', 0, "
				+ kind(C_KINDS[4]) + ", 0, 0, 0, 0, 0, " + kind(S_KINDS[2]) + ", 0, 0, 0, 0),"
				+ " ('佐藤', '花子', 'サトウ', 'ハナコ', 20230101, 20251231, '女性', '150-0002', '東京都渋谷区', 'コーポ２０２',"
				+ " '090-1234-5678', '03-9876-5432', 'hanako@example.com', '夜間不可', 1, " + c + ", 1, " + s + ")");
	}

	/**
	 * Returns the id as text, or null when the name is absent; it is spliced straight into the
	 * SQL.
	 */
	private static String kind(String name) throws Exception {
		return sql("SELECT id FROM kindtbl WHERE name = '" + name + "'");
	}

	/** The five data sets as text, with their ids; kinds given by name. */
	private static String snapshot() throws Exception {
		// Kind slots are turned into kind names by subqueries, so a slot still compares equal when
		// it points to the same kind by name.
		StringBuilder users = new StringBuilder("SELECT id, name1, name2, kana1, kana2, usestart, useend, sex, zip, addr1, addr2,"
				+ " tel, fax, mail, memo, carelevel");
		StringBuilder helps = new StringBuilder("SELECT id, name1, name2, kana1, kana2, usestart, useend, sex, zip, addr1, addr2,"
				+ " tel, fax, mail, memo, ngcareflg, ngsuptflg");
		// Only slots 11..15 have a timeN column, so n > 10 adds it; for example, n = 12 adds
		// time12.
		for (int n : new int[] { 1, 2, 3, 4, 5, 11, 12, 13, 14, 15 }) {
			users.append(", (SELECT name FROM kindtbl WHERE id = kindid" + n + ")" + (n > 10 ? ", time" + n : ""));
			helps.append(", (SELECT name FROM kindtbl WHERE id = ngkindid" + n + ")");
		}
		// Each section is ordered by grp/seq or kana1 rather than id, so insertion order does not
		// change the text.
		return rows("SELECT no, name, stritem01, intitem01 FROM cntltbl WHERE code = 'CARELEVEL' ORDER BY no")
				+ rows("SELECT id, grp, seq, name, shortname, mark, red, green, blue FROM kindtbl ORDER BY grp, seq")
				+ rows("SELECT s.id, s.grp, s.code, s.seq, s.name, k.name, s.period, s.min, s.max, s.point"
						+ " FROM servtbl s LEFT JOIN kindtbl k ON k.id = s.kindid ORDER BY s.grp, s.seq")
				+ rows(users + " FROM usertbl ORDER BY kana1") + rows(helps + " FROM helptbl ORDER BY kana1");
	}

	/**
	 * Writes every column as text followed by '|' and ends each row with a newline; SQL NULL
	 * appears as "null".
	 */
	private static String rows(String query) throws Exception {
		StringBuilder text = new StringBuilder();
		try (Connection cn = db(); Statement st = cn.createStatement(); ResultSet rs = st.executeQuery(query)) {
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					text.append(rs.getString(i)).append('|');
				}
				text.append('\n');
			}
		}
		// The "--" line closes each section, so an empty table still leaves a marker and rows
		// cannot drift from one table into the next unnoticed.
		return text.append("--\n").toString();
	}

	private static File csv(String name) {
		// Exported files are looked for, and handwritten ones placed, under workDir/folderCSV.
		return new File(workDir, "folderCSV/" + name);
	}

	private static void chooseFile(String name, boolean save) {
		JFileChooserFixture chooser = JFileChooserFinder.findFileChooser().withTimeout(20000).using(robot);
		ready(chooser.target());
		// A save dialog gets the bare name typed in; an open dialog gets the absolute path of the
		// existing file selected.
		if (save) {
			chooser.fileNameTextBox().enterText(name);
		} else {
			chooser.selectFile(csv(name).getAbsoluteFile());
		}
		chooser.approve();
	}

	/** 出力 of one data set into folderCSV/name (the save dialog adds .csv). */
	private static void exportTo(DialogFixture out, String item, String name, int count) {
		out.comboBox().selectItem(item);
		out.button(withText("出力")).click();
		chooseFile(name, true);
		// The exact text carries the count, for example "3件のＣＳＶデータを作成しました。" for the care levels,
		// so a wrong count makes the finder time out.
		answer(count + "件のＣＳＶデータを作成しました。").okButton().click();
		// The save dialog added the extension, so ".csv" is appended here.
		assertTrue(csv(name + ".csv").exists());
	}

	/** 取込 of one file without errors: the result screen counts the rows and the file is removed. */
	private static void importFrom(DialogFixture in, String item, String name, int count) {
		in.comboBox().selectItem(item);
		in.button(withText("取込")).click();
		chooseFile(name, false);
		answer(item).yesButton().click();
		DialogFixture result = placed(dialog(item + "ＣＳＶ取込"));
		// The heading is counted as input, so 10 kinds must read "input = 11    output = 10".
		assertEquals("input = " + (count + 1) + "    output = " + count, inputLabel(result));
		result.table().requireRowCount(0);
		result.button(withText("戻る")).click();
		// Here the name already includes ".csv", and a clean import must have removed the file.
		assertFalse(csv(name).exists());
	}

	/** The message box showing the text. */
	private static JOptionPaneFixture answer(String text) {
		// Matches the message by exact equality, so this waits for that particular box rather than
		// any showing one.
		JOptionPaneFixture pane = JOptionPaneFinder.findOptionPane(new GenericTypeMatcher<JOptionPane>(JOptionPane.class) {
			@Override
			protected boolean isMatching(JOptionPane p) {
				return text.equals(p.getMessage());
			}
		}).withTimeout(20000).using(robot);
		ready(pane.target());
		return pane;
	}

	private static DialogFixture placed(DialogFixture dialog) {
		ready(dialog.target());
		return dialog;
	}

	private static String inputLabel(DialogFixture result) {
		return result.label(new GenericTypeMatcher<JLabel>(JLabel.class) {
			@Override
			protected boolean isMatching(JLabel l) {
				// The null test guards labels that carry no text.
				return l.getText() != null && l.getText().startsWith("input =");
			}
		}).text();
	}
}
