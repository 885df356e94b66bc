/*
 * Tests the three schedule-sending screens end to end by entering the office's mail settings
 * through the UI, seeding users, caregivers and plans with SQL, and catching the sent mail on a
 * local GreenMail SMTP server. Each test inserts its plans, starts the server with startServer,
 * drives one sending dialog, then reads the mails with receive and checks each one with check plus
 * patterns built by day. The server lives in a static field, and stopServer stops it after every
 * test so the next test can bind the same port. The plan helpers build dates as yyyymmdd integers
 * and times as minutes since midnight.
 */
package schedule_2000;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Component;
import java.util.Calendar;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import eldelio.MenuTestBase;

/**
 * スケジュール送信（利用者月間 2020、介護者月間 2120、介護者期間 2130）。SMTPサーバの代わりに GreenMail を
 * ループバックのポート 925 で動かし、届いたメールの宛先・件名・本文を確かめる。
 */
public class MailTest extends MenuTestBase {

	/**
	 * The same port is written into the 基本情報 screen and used to start GreenMail, so the
	 * application's mail reaches the test server.
	 */
	private static final int PORT = 925;
	/**
	 * Index 0 is blank because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the
	 * value can index the array directly.
	 */
	private static final String[] WEEK = { "", "日", "月", "火", "水", "木", "金", "土" };
	/**
	 * Set by startServer and cleared by stopServer; receive and the tests read it between those
	 * two calls.
	 */
	private static GreenMail server;

	/** 基本情報と送信案内を画面から入力し、マスタと予定をSQLで入れる。 */
	@BeforeClass
	public static void enterSettingsAndPlans() throws Exception {
		openLeaf("マスタ/事業所/基本情報");
		DialogFixture cop = dialog("基本情報(Schedule5910)");
		field(cop, "メール").setText("office@example.jp");
		field(cop, "SMTPｻｰﾊﾞ").setText("localhost");
		field(cop, "ポート").setText(Integer.toString(PORT));
		field(cop, "SMTPﾕｰｻﾞｰ").setText("office");
		field(cop, "ﾊﾞｽﾜｰﾄﾞ").setText("secret");
		field(cop, "再入力").setText("secret");
		// Waiting for the confirmation label before pressing 戻る ensures the settings were stored
		// before the dialog closes.
		cop.button(withText("更新")).click();
		cop.label(labelText("更新しました。")).requireVisible();
		cop.button(withText("戻る")).click();

		openLeaf("マスタ/事業所/送信案内");
		DialogFixture guide = dialog("送信案内(Schedule5950)");
		field(guide, "利用者案内").setText("いつもご利用ありがとうございます。");
		field(guide, "介護者案内").setText("今月もよろしくお願いします。");
		guide.button(withText("更新")).click();
		guide.label(labelText("更新しました。")).requireVisible();
		guide.button(withText("戻る")).click();

		// The tests refer to these rows by insertion order: user 1 is 山田花子, 2 is 佐藤一郎 and 3 is
		// 田中梅, who has an empty mail address; caregiver 1 is 鈴木次郎 and 2 is 高橋三郎.
		execute("INSERT INTO kindtbl (grp, seq, name, shortname) VALUES ('c', 1, '身体介護', '身体')",
				"INSERT INTO servtbl (grp, code, seq, name, kindid, min, max) VALUES ('c', 111111, 1, '身体１', 1, 30, 60)",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, mail) VALUES ('山田', '花子', 'ヤマダ', 'ハナコ', 'hanako@example.jp')",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, mail) VALUES ('佐藤', '一郎', 'サトウ', 'イチロウ', 'ichiro@example.jp')",
				"INSERT INTO usertbl (name1, name2, kana1, kana2, mail) VALUES ('田中', '梅', 'タナカ', 'ウメ', '')",
				"INSERT INTO helptbl (name1, name2, kana1, kana2, mail) VALUES ('鈴木', '次郎', 'スズキ', 'ジロウ', 'jiro@example.jp')",
				"INSERT INTO helptbl (name1, name2, kana1, kana2, mail) VALUES ('高橋', '三郎', 'タカハシ', 'サブロウ', 'saburo@example.jp')");
	}

	@After
	public void stopServer() {
		// The null check covers a test that fails before startServer runs; resetting to null keeps
		// the next test's check correct.
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	@Test
	public void sendsMonthlyScheduleToChosenUser() throws Exception {
		// The month is yyyymm, so month * 100 + 3 is the 3rd as yyyymmdd. Times are minutes since
		// midnight, so 540 to 600 shows as 09:00-10:00.
		int month = planMonth();
		plan(1, month * 100 + 3, 540, 600, 1);
		plan(1, month * 100 + 10, 870, 930, 2);
		plan(2, month * 100 + 5, 600, 660, 1);
		// This plan belongs to the user without a mail address; it must not affect the sent mail.
		plan(3, month * 100 + 5, 660, 720, 1);
		startServer(true);

		openLeaf("介護予定/スケジュール送信/利用者月間スケジュール送信");
		DialogFixture send = dialog("利用者月間スケジュール送信(Schedule2020)");
		// Only two of the three users are expected in the list; the one with an empty mail address
		// is left out.
		send.table().requireRowCount(2);
		send.button(withText("送信")).click();
		// Pressing 送信 with no row ticked only shows this message and sends nothing, so receive(1)
		// later sees exactly one mail.
		send.label(labelText("利用者が選択されていません。")).requireVisible();
		send.table().cell(TableCell.row(row(send, "山田花子")).column(0)).click();
		// The free-text box has no label to anchor on, so it is found as the one editable,
		// showing, focusable text component in the dialog.
		send.textBox(new GenericTypeMatcher<JTextComponent>(JTextComponent.class) {
			@Override
			protected boolean isMatching(JTextComponent t) {
				return t.isEditable() && t.isShowing() && t.isFocusable();
			}
		}).setText("ご不明な点はお電話ください。");
		send.button(withText("送信")).click();

		MimeMessage[] mails = receive(1);
		String body = check(mails[0], "hanako@example.jp");
		// The regex escapes ")" in "介\)". Only the first plan is followed by the kind line.
		// doesNotContain("佐藤") proves other users' plans stay out of this mail.
		assertThat(body).startsWith("山田花子 様").contains("いつもご利用ありがとうございます。")
				.contains(String.format("%02d月の予定を送らせていただきます。", month % 100))
				.containsPattern(day(month * 100 + 3) + " 09:00-10:00 鈴木次郎\n   介\\)身体介護\n")
				.containsPattern(day(month * 100 + 10) + " 14:30-15:30 高橋三郎\n")
				.contains("ご不明な点はお電話ください。").contains("サンプル事業所").doesNotContain("佐藤");
		// A successful send closes the dialog.
		assertThat(isShowing("利用者月間スケジュール送信")).isFalse();
	}

	@Test
	public void sendsMonthlyScheduleToEveryCaregiver() throws Exception {
		int month = planMonth();
		plan(1, month * 100 + 12, 540, 600, 1);
		plan(2, month * 100 + 12, 780, 840, 1);
		plan(1, month * 100 + 20, 600, 690, 2);
		startServer(true);

		openLeaf("介護予定/スケジュール送信/介護者月間スケジュール送信");
		DialogFixture send = dialog("介護者月間スケジュール送信(Schedule2120)");
		// 全選択 ticks both caregivers. The mails arrive in list (kana) order, so mails[0] is スズキ and
		// mails[1] is タカハシ.
		send.button(withText("全選択")).click();
		send.button(withText("送信")).click();

		MimeMessage[] mails = receive(2);
		String jiro = check(mails[0], "jiro@example.jp");
		// Both plans on the 12th fall under a single day line for caregiver 1. The 10:00-11:30
		// plan belongs to caregiver 2 and must not appear.
		assertThat(jiro).startsWith("鈴木次郎 様").contains("今月もよろしくお願いします。")
				.contains(String.format("%02d月の予定を送らせていただきます。", month % 100))
				.containsPattern(day(month * 100 + 12) + " 09:00-10:00 山田花子\n   介\\)身体介護\n 13:00-14:00 佐藤一郎\n")
				.contains("サンプル事業所").doesNotContain("10:00-11:30");
		String saburo = check(mails[1], "saburo@example.jp");
		assertThat(saburo).startsWith("高橋三郎 様").containsPattern(day(month * 100 + 20) + " 10:00-11:30 山田花子\n")
				.doesNotContain("13:00-14:00");
	}

	/** 認証のないサーバ、基本情報のユーザー・パスワードは空。 */
	@Test
	public void sendsPeriodScheduleWithoutAuthentication() throws Exception {
		// The stored SMTP user and password are saved first, so the finally block can put them
		// back for later tests.
		String user = sql("SELECT stritem09 FROM cntltbl WHERE code = 'COP'");
		String pass = sql("SELECT stritem10 FROM cntltbl WHERE code = 'COP'");
		execute("UPDATE cntltbl SET stritem09 = '', stritem10 = '' WHERE code = 'COP'");
		try {
			sendPeriod();
		} finally {
			execute("UPDATE cntltbl SET stritem09 = '" + user + "', stritem10 = '" + pass + "' WHERE code = 'COP'");
		}
	}

	/**
	 * Dates are relative to today. first is tomorrow, last is two days after it, and a third plan
	 * is one day after last. "から３日" covers first through last, so the 19:00-20:00 plan must be
	 * left out.
	 */
	private void sendPeriod() throws Exception {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 1);
		int first = ymd(day);
		plan(1, first, 480, 540, 2);
		day.add(Calendar.DATE, 2);
		int last = ymd(day);
		plan(2, last, 1020, 1080, 2);
		day.add(Calendar.DATE, 1);
		plan(1, ymd(day), 1140, 1200, 2);
		// The server accepts unauthenticated mail, matching the blanked user and password.
		startServer(false);

		openLeaf("介護予定/スケジュール送信/介護者期間スケジュール送信");
		DialogFixture send = dialog("介護者期間スケジュール送信(Schedule2130)");
		send.comboBox().selectItem("から３日");
		send.table().cell(TableCell.row(row(send, "高橋三郎")).column(0)).click();
		send.button(withText("送信")).click();

		MimeMessage[] mails = receive(1);
		String body = check(mails[0], "saburo@example.jp");
		assertThat(body).startsWith("高橋三郎 様").contains("今月もよろしくお願いします。")
				.contains(String.format("%d年%02d月%02d日〜%d年%02d月%02d日\nの予定を送らせていただきます。",
						first / 10000, first / 100 % 100, first % 100, last / 10000, last / 100 % 100, last % 100))
				.containsPattern(day(first) + " 08:00-09:00 山田花子\n")
				.containsPattern(String.format("\n%02d日 [^\n]*\n 17:00-18:00 佐藤一郎\n", last % 100))
				.doesNotContain("19:00-20:00").contains("サンプル事業所");
	}

	private static void startServer(boolean auth) {
		// Binds only to the loopback address on PORT, using SMTP alone.
		server = new GreenMail(new ServerSetup(PORT, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		if (auth) {
			// The login must match the user and password entered in enterSettingsAndPlans, or
			// sending fails.
			server.withConfiguration(GreenMailConfiguration.aConfig().withUser("office@example.jp", "office", "secret"));
		} else {
			server.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		}
		server.start();
	}

	/** Waits for the mails; they arrive in the order of the screen's list (kana). */
	private static MimeMessage[] receive(int count) throws Exception {
		// Waits up to 30000 ms for count mails. It returns false on timeout, which fails the
		// assertion.
		assertThat(server.waitForIncomingEmail(30000, count)).as("mails received").isTrue();
		MimeMessage[] mails = server.getReceivedMessages();
		assertThat(mails).hasSize(count);
		return mails;
	}

	/** Checks sender, recipient and subject; returns the body. */
	private static String check(MimeMessage mail, String to) throws Exception {
		// containsExactly requires one recipient and no others.
		assertThat(mail.getAllRecipients()).containsExactly(new InternetAddress(to));
		assertThat(((InternetAddress) mail.getFrom()[0]).getAddress()).isEqualTo("office@example.jp");
		assertThat(mail.getSubject()).isEqualTo("予定");
		// The body is expected to be plain text, so getContent yields a String. CRLF line ends are
		// turned into \n so the \n-based patterns match.
		return ((String) mail.getContent()).replace("\r\n", "\n");
	}

	private static void plan(int userid, int date, int stime, int etime, int helpid) throws Exception {
		// Each plan has one caregiver (helpcnt 1, help1id) and uses the seeded group 'c' service
		// with id 1.
		execute("INSERT INTO plantbl (userid, date, grp, servid, stime, etime, helpcnt, help1id) VALUES (" + userid + ", "
				+ date + ", 'c', 1, " + stime + ", " + etime + ", 1, " + helpid + ")");
	}

	/** 計画月（DATE 行が無いので翌月） */
	private static int planMonth() {
		// Moving one month ahead from any day in December 2024 gives 202501, because ymd returns
		// yyyymmdd and the division drops the day.
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		return ymd(next) / 100;
	}

	private static int ymd(Calendar c) {
		// For 7 March 2025: 2025 * 10000 + 3 * 100 + 7 = 20250307. MONTH is zero-based, hence the
		// + 1.
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DATE);
	}

	/** Pattern of the day's line: "dd日 X曜日 " and the holiday's name, if any. */
	private static String day(int date) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() zeroes the time fields. The month is zero-based, so 20250307 sets year 2025,
		// month 2, day 7.
		c.set(date / 10000, date / 100 % 100 - 1, date % 100);
		// For a Friday the 7th this yields "\n07日 金曜日 [^\n]*\n". The [^\n]* absorbs an optional
		// holiday name or other text on that line.
		return String.format("\n%02d日 %s曜日 [^\n]*\n", date % 100, WEEK[c.get(Calendar.DAY_OF_WEEK)]);
	}

	/** The row of the person in the screen's list. */
	private static int row(DialogFixture dialog, String name) {
		String[][] rows = dialog.table().contents();
		for (int i = 0; i < rows.length; i++) {
			// Column 1 holds the person's name; column 0 is the tick box that the tests click.
			if (rows[i][1].equals(name)) {
				return i;
			}
		}
		// Failing here gives a clear message instead of clicking a wrong row.
		throw new AssertionError(name + " not listed");
	}

	/** The text field on the label's row (基本情報) or just below it (送信案内). */
	private static JTextComponentFixture field(DialogFixture dialog, String label) {
		Component lbl = dialog.label(labelText(label)).target();
		return dialog.textBox(new GenericTypeMatcher<JTextComponent>(JTextComponent.class) {
			@Override
			protected boolean isMatching(JTextComponent t) {
				// A field matches when it shares the label's parent, starts at or right of the
				// label, and is either level with it or directly below it. Directly below means
				// the same x and a vertical gap of at most the label's height plus one pixel.
				int dy = t.getY() - lbl.getY();
				return t.isShowing() && t.getParent() == lbl.getParent() && t.getX() >= lbl.getX()
						&& (dy == 0 || (dy > 0 && dy <= lbl.getHeight() + 1 && t.getX() == lbl.getX()));
			}
		});
	}

	private static GenericTypeMatcher<JLabel> labelText(String text) {
		return new GenericTypeMatcher<JLabel>(JLabel.class) {
			@Override
			protected boolean isMatching(JLabel l) {
				// isShowing excludes hidden labels with the same text, such as a message on a
				// screen that is closed.
				return text.equals(l.getText()) && l.isShowing();
			}
		};
	}
}
