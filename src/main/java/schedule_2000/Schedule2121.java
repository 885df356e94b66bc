/*
 * Builds a monthly schedule and emails it to each recipient. `init` stores the recipients, the
 * yyyymmdd date range and a user message, and fills a 42-cell calendar for the start month. It
 * then reads the company, SMTP and help-desk settings and builds `SendMessage` from them, so
 * `readCntl` must run before that constructor. `sendProc` then calls `setTable` once per recipient
 * to read that helper's plans and build one text block per day, with `setMsg` formatting each
 * plan. The shared calendar arrays, `savsweek` and `olddd` are fields that carry state between
 * these steps.
 */
package schedule_2000;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbMessage;
import dbaccess.DbPlan_Name;

import java.sql.ResultSet;
import java.text.DecimalFormat;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import subroutine.LogWrite;
import subroutine.SendMessage;
import subroutine.SetCalendar;

// メール送信（月間予定表）
public class Schedule2121 {
	private final String prgname = "Schedule2121";

	// SQL関連
	private String sqlQuery; // SQL-QUERY

	/**
	 * Day-of-month of the previous plan row, so a day header is written only when the day changes;
	 * `setTable` resets it to 0 for each recipient.
	 */
	private int olddd = 0; // 日付（前）
	private int[] savid = null; // 受信者ユーザーID
	private String[] savname = null; // 受信者氏名
	private String[] savmail = null; // 受信者メールアドレス
	private int savsymd = 0; // 開始日付
	private int saveymd = 0; // 終了日付
	private String savmsg = null; // ユーザで入力したメッセージ
	/**
	 * Index 0 is empty, so weekday codes 1 to 7 index the table directly, with 1 meaning Sunday.
	 */
	private final String[] weekname = { "", "日", "月", "火", "水", "木", "金", "土" }; // 曜日テーブル
	/**
	 * The 42 cells are six weeks of seven days; these arrays are replaced by the arrays
	 * `SetCalendar` returns in `init`.
	 */
	private int[] aryyy = new int[42]; // 年配列
	private int[] arymm = new int[42]; // 月配列
	private int[] arydd = new int[42]; // 日配列
	private int[] arycode = new int[42]; // 曜日配列
	private String[] aryholiday = new String[42]; // 祝日配列
	/**
	 * Weekday code of day 1 of the start month; `setTable` uses it to map a day number to a
	 * calendar cell.
	 */
	private int savsweek = 0; // 開始月の開始曜日

	// システム情報
	private String copname = null; // (system)会社名
	private String coptel = null; // (system)法人電話番号
	private String copfax = null; // (system)法人FAX番号
	private String sendfrom = null; // (system)送り元アドレス
	private String smtphost = null; // (system)送り元SMTPサーバ
	private String smtpport = null; // (system)送り元SMTPサーバポート
	private String smtpuser = null; // (system)送り元SMTPサーバユーザ
	private String smtppass = null; // (system)送り元SMTPサーバパスワード
	private String helpmsg = null; // (system)へルプデスク

	// クラス
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbMessage dbMessage;
	private DbPlan_Name dbPlan_Name;

	// レコードセット
	private ResultSet rsCntl;
	private ResultSet rsMessage;
	private ResultSet rsPlan_Name;

	// クラス
	private LogWrite logWrite = new LogWrite();
	private SendMessage sendMessage = null;

	// 呼び出し元からの情報受け継ぎ
	public void init(int[] p_id, String[] p_name, String[] p_mail, int p_symd, int p_eymd, String p_msg) {
		savid = p_id; // 受信者ユーザーID
		savname = p_name; // 受信者氏名
		savmail = p_mail; // 受信者メールアドレス
		savsymd = p_symd; // 開始日付
		saveymd = p_eymd; // 終了日付
		savmsg = p_msg; // ユーザで入力したメッセージ
		// ＊＊＊ 月間カレンダーの作成 ＊＊＊
		int wrkym = savsymd / 100; // 処理年月セット
		int wrkyy = savsymd / 10000; // 処理年
		int wrkmm = (savsymd % 10000) / 100; // 処理月
		// 月間カレンダーの作成
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(wrkym); // 処理年月設定
		aryyy = setCalendar.getCalyy(); // 年配列
		arymm = setCalendar.getCalmm(); // 月配列
		arydd = setCalendar.getCaldd(); // 日配列
		arycode = setCalendar.getCalweek(); // 曜日配列
		aryholiday = setCalendar.getCalholiday(); // 祝日配列
		// 開始月の開始曜日を取得
		for (int i = 0; i < 42; i++) {
			if ((aryyy[i] == wrkyy) && (arymm[i] == wrkmm) && (arydd[i] == 1)) {
				savsweek = arycode[i];
			}
		}

		// システム情報取得
		readCntl();

		// SendMessageクラスのインスタンス
		sendMessage = new SendMessage(sendfrom, smtphost, smtpport, smtpuser, smtppass, copname, coptel, copfax,
				helpmsg);

		// メール送信
		sendProc();
	}

	// 指定時間（ミリ秒）待ちます。
	public synchronized void sleep(long msec) {
		// Waits on this object's monitor with a timeout; an interrupt is swallowed and just ends
		// the wait early.
		try {
			wait(msec);
		} catch (InterruptedException e) {
		}
	}

	// システム情報の取得
	private void readCntl() {
		String strLog; // ログ情報編集
		StackTraceElement[] st; // ログ情報編集

		// `readSequential` returns null when no row matches, so each setting then falls back to an
		// empty string. On an exception, the class name and the line of the first stack frame are
		// logged, and the fields not yet assigned keep their earlier values. The finally block
		// closes both tables and the connection on every path.
		try {
			// クラスのインスタンス
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			dbMessage = new DbMessage();

			// レコードセットを定義
			rsCntl = null;
			rsMessage = null;

			// ＊＊＊ システム管理の取得 ＊＊＊
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,intitem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			// データ存在の場合
			if (rsCntl != null) {
				// システム情報編集
				copname = rsCntl.getString("stritem01"); // (system)会社名
				coptel = rsCntl.getString("stritem05"); // (system)法人電話番号
				copfax = rsCntl.getString("stritem06"); // (system)法人FAX番号
				sendfrom = rsCntl.getString("stritem07"); // (system)送り元アドレス
				smtphost = rsCntl.getString("stritem08"); // (system)送り元SMTPサーバ
				// The port is read from an integer column and turned into a string for
				// `SendMessage`.
				smtpport = Integer.toString(rsCntl.getInt("intitem01")); // (system)送り元SMTPサーバポート
				smtpuser = rsCntl.getString("stritem09"); // (system)送り元SMTPサーバユーザ
				// The password column is stored encrypted and is decrypted with `DoCrypto` before
				// use.
				smtppass = DoCrypto.doDecrypt(rsCntl.getString("stritem10")); // (system)送り元SMTPサーバパスワード
			} else {
				copname = ""; // (system)会社名
				coptel = ""; // (system)法人電話番号
				copfax = ""; // (system)法人FAX番号
				sendfrom = ""; // (system)送り元アドレス
				smtphost = ""; // (system)送り元SMTPサーバ
				smtpport = ""; // (system)送り元SMTPサーバポート
				smtpuser = ""; // (system)送り元SMTPサーバユーザ
				smtppass = ""; // (system)送り元SMTPサーバパスワード
			}

			// ＊＊＊ ヘルプメッセージの取得 ＊＊＊
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " content1";
			sqlQuery += " FROM";
			sqlQuery += " messagetbl AS message";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'HELP'";
			rsMessage = dbMessage.readSequential(sqlQuery, prgname);

			// データ存在の場合
			if (rsMessage != null) {
				// システム情報編集
				helpmsg = rsMessage.getString("content1"); // (system)へルプデスク
			} else {
				helpmsg = ""; // (system)へルプデスク
			}
		} catch (Exception e) {
			st = e.getStackTrace();
			strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// DB切断
			dbCntl.closeDB(prgname);
			dbMessage.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	// メール送信
	private void sendProc() {
		String strterm; // 期間名称
		String tomsg; // メッセージ

		// ＊＊＊ 期間名称編集 ＊＊＊
		DecimalFormat fmtmm = new DecimalFormat("00"); // 数値編集
		int wrkmm = (savsymd % 10000) / 100; // 処理月
		strterm = fmtmm.format(wrkmm) + "月の予定を送らせていただきます。" + CommonArea.crlf + CommonArea.crlf;

		// ＊＊＊ メール送信 ＊＊＊
		// 受信者テーブルを読んで１行ずつ送信する
		for (int i = 0; i < savname.length; i++) {
			// 予定表取得
			tomsg = setTable(savid[i], savsymd, saveymd);
			// Null means the plan query failed, so that recipient gets no mail. A recipient with
			// no plans gets an empty string, which is still sent.
			if (tomsg == null) {
				continue;
			}

			// メール送信
			sendMessage.sendData(savmail[i], savname[i], strterm, tomsg);
		}
	}

	// 予定の取得
	private String setTable(int p_helpid, int p_symd, int p_eymd) {
		String msgText = ""; // メッセージ編集
		int wrkdd; // 日付
		int wrkweek; // 曜日
		String wrkholiday; // 祝日
		String wrkkindname; // 種別（支援・障害名）
		int wrkstime; // 開始時間（分）
		int wrketime; // 終了時間（分）
		int wrkidle; // 中抜フラグ（0=なし、1=あり）
		int wrkistime; // 中抜開始時間（分）
		int wrkietime; // 中抜終了時間（分）
		String wrkuser; // 氏名
		String wrkhelp; // ヘルパー
		String wrkmemo; // メモ
		int idx; // インデックス
		int ixcnt; // インデックス（カウンタ）
		String strLog; // ログ情報編集
		StackTraceElement[] st; // ログ情報編集

		// クラスのインスタンス
		DecimalFormat fmt = new DecimalFormat("00"); // 数値編集

		// The CTE puts the requested helper in the `help1id` column of every row. The second
		// branch swaps the two IDs, so `help2id` always holds the partner helper. With UNION ALL,
		// a row that has this helper in both slots appears twice.
		try {
			// クラスのインスタンス
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();

			// レコードセットを定義
			rsPlan_Name = null;

			// ＊＊＊ 予定表の取得 ＊＊＊
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help1id = " + p_helpid;
			sqlQuery += " AND date BETWEEN " + p_symd + " AND " + p_eymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help2id = " + p_helpid;
			sqlQuery += " AND date BETWEEN " + p_symd + " AND " + p_eymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// Helper ID 999999999 yields the literal labels '未定' and 'ミテイ', ID 0 yields empty
			// strings, and any other ID takes the joined helper's names.
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery += ",serv.name AS servname,serv.point AS point";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			// LEFT JOINs keep every plan row even when a user, helper, service or kind lookup
			// finds nothing.
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			// Ordering by date and then start time groups rows by day, which the day-header check
			// below depends on.
			sqlQuery += " ORDER BY";
			sqlQuery += " date,stime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			// ＊＊＊ 予定表の編集 ＊＊＊
			olddd = 0;
			idx = 0;
			// `readNext` returns null after the last row, which ends the loop; `idx` counts the
			// rows processed.
			for (; rsPlan_Name != null; idx++) {
				// データ項目の読み込み
				wrkdd = rsPlan_Name.getInt("date") % 100; // 日付
				// Day 1 sits at cell `savsweek` - 1. For example, if day 1 is a Wednesday (code
				// 4), day 10 maps to 10 - 1 + 4 - 1 = cell 12.
				ixcnt = (rsPlan_Name.getInt("date") % 100) - 1 + savsweek - 1; // インデックス（カウンタ）
				wrkweek = arycode[ixcnt]; // 曜日
				wrkholiday = aryholiday[ixcnt]; // 祝日
				wrkkindname = ""; // 種別（支援・障害名）
				// Group "c" gets the 介) prefix and every other group gets 障).
				if (rsPlan_Name.getString("grp").equals("c")) {
					wrkkindname = "介)" + rsPlan_Name.getString("kindname");
				} else {
					wrkkindname = "障)" + rsPlan_Name.getString("kindname");
				}
				wrkstime = rsPlan_Name.getInt("stime"); // 開始時間（分）
				wrketime = rsPlan_Name.getInt("etime"); // 終了時間（分）
				wrkidle = rsPlan_Name.getInt("idle"); // 中抜フラグ（0=なし、1=あり）
				wrkistime = rsPlan_Name.getInt("istime"); // 中抜開始時間（分）
				wrkietime = rsPlan_Name.getInt("ietime"); // 中抜終了時間（分）
				wrkuser = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2"); // 氏名
				// After the swap this is the partner helper; it is empty when `help2id` is 0, and
				// `setMsg` then omits the partner.
				wrkhelp = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2"); // ヘルパー
				wrkmemo = rsPlan_Name.getString("memo"); // メモ

				// ＊＊＊ 日付の区切り編集 ＊＊＊
				if (wrkdd != olddd) {
					msgText += (fmt.format(wrkdd)) + "日 " + weekname[wrkweek] + "曜日 " + wrkholiday + CommonArea.crlf;
					msgText += setMsg(wrkstime, wrketime, wrkidle, wrkistime, wrkietime, wrkkindname, wrkuser, wrkhelp,
							wrkmemo);
				} else {
					msgText += setMsg(wrkstime, wrketime, wrkidle, wrkistime, wrkietime, wrkkindname, wrkuser, wrkhelp,
							wrkmemo);
				}
				olddd = wrkdd;

				// 次の行へ
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			// 最終処理
			if (idx != 0) {
				msgText += CommonArea.crlf;
				// ＊＊＊ ユーザで入力したメッセージ ＊＊＊
				if (savmsg.length() != 0) {
					msgText += savmsg + CommonArea.crlf;
				}
			}
		} catch (Exception e) {
			st = e.getStackTrace();
			strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			// Null tells `sendProc` to skip this recipient.
			msgText = null;
		} finally {
			// DB切断
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return msgText;
	}

	// メッセージを編集する
	private String setMsg(int p_stime, int p_etime, int p_idle, int p_istime, int p_ietime, String p_servname,
			String p_user, String p_help, String p_memo) {
		DecimalFormat fmt = new DecimalFormat("00"); // 数値編集
		String msgText = ""; // メッセージ編集
		int wrkhh = 0; // (作業用)時間（時）
		int wrkmm = 0; // (作業用)時間（分）

		// Each plan starts with one leading space; the later lines of a plan are indented with
		// three spaces.
		msgText += " ";

		// ＊＊＊ 時間（開始・終了） ＊＊＊
		wrkhh = p_stime / 60;
		wrkmm = p_stime % 60;
		msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
		wrkhh = p_etime / 60;
		wrkmm = p_etime % 60;
		msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + " ";

		// ＊＊＊ 利用者名・ヘルパー名 ＊＊＊
		if (p_help.equals("")) {
			msgText += p_user + CommonArea.crlf;
			msgText += "   " + p_servname;
		} else {
			msgText += p_user + "◎" + CommonArea.crlf;
			msgText += "   " + p_servname + " ";
			msgText += " (" + p_help + ")";
		}
		msgText += CommonArea.crlf;

		// ＊＊＊ メモ ＊＊＊
		if (p_memo.equals("")) {
			// ＊＊＊ 中抜
			if (p_idle != 0) {
				msgText += "   (中抜 ";
				wrkhh = p_istime / 60;
				wrkmm = p_istime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
				wrkhh = p_ietime / 60;
				wrkmm = p_ietime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + ")";
				msgText += CommonArea.crlf;
			}
		} else {
			// ＊＊＊ 中抜
			if (p_idle != 0) {
				msgText += "   (中抜 ";
				wrkhh = p_istime / 60;
				wrkmm = p_istime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
				wrkhh = p_ietime / 60;
				wrkmm = p_ietime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + ")";
				msgText += CommonArea.crlf;
			}
			msgText += "   " + p_memo + " ";
			msgText += CommonArea.crlf;
		}
		return msgText;
	}
}
