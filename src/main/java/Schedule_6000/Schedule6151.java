/*
 * Exports every helper record to a Shift_JIS CSV file and then reports the outcome in a message
 * dialog. The constructor calls csvWrite at once. csvWrite queries helptbl with ten left joins to
 * kindtbl, writes one header line built from cname1, then one quoted line per row, and advances
 * the cursor until it returns null. The fields cnt and errflg carry the row count and the failure
 * state back to the constructor, which uses them to pick the dialog. The database helpers are
 * closed in a finally block.
 */
package Schedule_6000;

import connect.CnSQLite;

import dbaccess.DbHelp_Kind;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class Schedule6151 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String programname = "Kaigo6151";
	private File file;
	/**
	 * Counts data rows only, not the header line. The success message shows this number.
	 */
	private int cnt = 0;
	/**
	 * Set by any exception in csvWrite, or when the PrintWriter reports a write error.
	 */
	private boolean errflg = false;
	/**
	 * Header labels, 27 in all. Their order must match the order of the values appended for each
	 * row.
	 */
	private String[] cname1 = { "id","姓","名","カナ姓","カナ名","利用開始日",
			"利用終了日","性別","郵便番号","住所１","住所２",
			"電話番号","FAX番号","EMAIL","メモ",
			"介護不可１","介護不可２","介護不可３","介護不可４","介護不可５","介護全体",
			"障害不可１","障害不可２","障害不可３","障害不可４","障害不可５","障害全体"};

	private CnSQLite cnSQLite;
	private DbHelp_Kind dbHelp_Kind;
	private ResultSet rsHelp_Kind;
	private LogWrite logWrite = new LogWrite();
	/**
	 * Formats the count without grouping separators, so 1234 prints as "1234".
	 */
	private DecimalFormat fmt = new DecimalFormat("##0");

	public Schedule6151(JDialog parentObj, String pTitle,
			boolean pModal, File fileName) {
		super(parentObj, pTitle, pModal);
		file = fileName;
		// Runs synchronously inside the constructor, so both cnt and errflg are final before
		// either dialog is chosen.
		csvWrite();

		if (errflg) {
			JOptionPane.showMessageDialog(null, "ＣＳＶデータの作成に失敗しました。", "エラー"
					, JOptionPane.ERROR_MESSAGE );
			// Skips the count message, so only the error dialog appears.
			return;
		}
		String msg = fmt.format(cnt) + "件のＣＳＶデータを作成しました。";
		JOptionPane.showMessageDialog(null, msg, "確認"
				, JOptionPane.INFORMATION_MESSAGE );
	}
	private void csvWrite() {
		String sqlQuery = null;
		int sw_fst = 0;

		// 出力ライン
		String s1 = null;
		try {
			// Creates the target file, or truncates it if it already exists, before any query
			// runs.
			FileOutputStream fos = new FileOutputStream(file);
			// Writes the file in Shift_JIS, which is the encoding the Japanese header labels and
			// text columns end up in.
			OutputStreamWriter osw = new OutputStreamWriter(fos, "SJIS");
			PrintWriter pw = new PrintWriter(osw);

			// データベースをオープンする。
			cnSQLite = new CnSQLite();
			dbHelp_Kind = new DbHelp_Kind();
			rsHelp_Kind = null;
			// SQL文の組み立て
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " help.*";
			// IFNULL turns a missing kind, from a null or unmatched id in the left join, into an
			// empty string rather than NULL.
			sqlQuery += ",IFNULL(kind1.name,'') AS ngkindname1";
			sqlQuery += ",IFNULL(kind2.name,'') AS ngkindname2";
			sqlQuery += ",IFNULL(kind3.name,'') AS ngkindname3";
			sqlQuery += ",IFNULL(kind4.name,'') AS ngkindname4";
			sqlQuery += ",IFNULL(kind5.name,'') AS ngkindname5";
			sqlQuery += ",IFNULL(kind11.name,'') AS ngkindname11";
			sqlQuery += ",IFNULL(kind12.name,'') AS ngkindname12";
			sqlQuery += ",IFNULL(kind13.name,'') AS ngkindname13";
			sqlQuery += ",IFNULL(kind14.name,'') AS ngkindname14";
			sqlQuery += ",IFNULL(kind15.name,'') AS ngkindname15";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = help.ngkindid1";
			sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = help.ngkindid2";
			sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = help.ngkindid3";
			sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = help.ngkindid4";
			sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = help.ngkindid5";
			sqlQuery += " LEFT JOIN kindtbl AS kind11 ON kind11.id = help.ngkindid11";
			sqlQuery += " LEFT JOIN kindtbl AS kind12 ON kind12.id = help.ngkindid12";
			sqlQuery += " LEFT JOIN kindtbl AS kind13 ON kind13.id = help.ngkindid13";
			sqlQuery += " LEFT JOIN kindtbl AS kind14 ON kind14.id = help.ngkindid14";
			sqlQuery += " LEFT JOIN kindtbl AS kind15 ON kind15.id = help.ngkindid15";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			// The loop treats a null result set as having no more rows.
			rsHelp_Kind = dbHelp_Kind.readSequential(sqlQuery, this.programname);

			while (rsHelp_Kind != null) {

				// The header is written once, just before the first data row. An empty result
				// therefore leaves the file with no lines and cnt at 0.
				if (sw_fst == 0) {
					// 最初のタイトル項目だけを出力するため。(タイトルのCSVデータ作成)
					s1 = cname1[0];
					for (int i = 1; i < cname1.length; i++) {
						s1 += "," + cname1[i];
					}
					pw.println(s1);
					sw_fst++;
				}
				// getInt returns 0 for a SQL NULL, so numeric columns that are NULL are written as
				// "0".
				String id			= Integer.toString(rsHelp_Kind.getInt("id"));
				// Text columns read with getString are concatenated directly. A NULL value here
				// would appear as the text null in the CSV.
				String name1		= rsHelp_Kind.getString("name1");
				String name2		= rsHelp_Kind.getString("name2");
				String kana1		= rsHelp_Kind.getString("kana1");
				String kana2		= rsHelp_Kind.getString("kana2");
				String usestart		= Integer.toString(rsHelp_Kind.getInt("usestart"));
				String useend		= Integer.toString(rsHelp_Kind.getInt("useend"));
				String sex			= rsHelp_Kind.getString("sex");
				String zip			= rsHelp_Kind.getString("zip");
				String address1		= rsHelp_Kind.getString("addr1");
				String address2		= rsHelp_Kind.getString("addr2");
				String tel			= rsHelp_Kind.getString("tel");
				String fax			= rsHelp_Kind.getString("fax");
				String mail			= rsHelp_Kind.getString("mail");
				String memo			= rsHelp_Kind.getString("memo");
				String ngcareflg	= Integer.toString(rsHelp_Kind.getInt("ngcareflg"));
				String ngkindname1	= rsHelp_Kind.getString("ngkindname1");
				String ngkindname2	= rsHelp_Kind.getString("ngkindname2");
				String ngkindname3	= rsHelp_Kind.getString("ngkindname3");
				String ngkindname4	= rsHelp_Kind.getString("ngkindname4");
				String ngkindname5	= rsHelp_Kind.getString("ngkindname5");
				String ngsuptflg	= Integer.toString(rsHelp_Kind.getInt("ngsuptflg"));
				String ngkindname11	= rsHelp_Kind.getString("ngkindname11");
				String ngkindname12	= rsHelp_Kind.getString("ngkindname12");
				String ngkindname13	= rsHelp_Kind.getString("ngkindname13");
				String ngkindname14	= rsHelp_Kind.getString("ngkindname14");
				String ngkindname15	= rsHelp_Kind.getString("ngkindname15");

				// Each value is wrapped in double quotes. Each flag column follows its five kind
				// names, giving 1–5, care flag, 11–15, support flag, as in cname1.
				s1 = "";
				s1 += "\"" + id + "\",";
				s1 += "\"" + name1 + "\",";
				s1 += "\"" + name2 + "\",";
				s1 += "\"" + kana1 + "\",";
				s1 += "\"" + kana2 + "\",";
				s1 += "\"" + usestart + "\",";
	            s1 += "\"" + useend + "\",";
	            s1 += "\"" + sex + "\",";
	            s1 += "\"" + zip + "\",";
	            s1 += "\"" + address1 + "\",";
				s1 += "\"" + address2 + "\",";
				s1 += "\"" + tel + "\",";
	            s1 += "\"" + fax + "\",";
	            s1 += "\"" + mail + "\",";
	            s1 += "\"" + memo + "\",";
				s1 += "\"" + ngkindname1 + "\",";
				s1 += "\"" + ngkindname2 + "\",";
				s1 += "\"" + ngkindname3 + "\",";
				s1 += "\"" + ngkindname4 + "\",";
				s1 += "\"" + ngkindname5 + "\",";
				s1 += "\"" + ngcareflg + "\",";
				s1 += "\"" + ngkindname11 + "\",";
				s1 += "\"" + ngkindname12 + "\",";
				s1 += "\"" + ngkindname13 + "\",";
				s1 += "\"" + ngkindname14 + "\",";
				s1 += "\"" + ngkindname15 + "\",";
				s1 += "\"" + ngsuptflg + "\"";
				pw.println(s1);
				cnt++;
				// Advances to the next row. A null result ends the loop.
				rsHelp_Kind = dbHelp_Kind.readNext(this.programname);
			}
			pw.close();
			// PrintWriter does not throw on I/O failure. checkError after close is how a failed
			// write reaches errflg.
			if (pw.checkError()) {
				errflg = true;
			}
			osw.close();
			fos.close();
		} catch (Exception e) {
			errflg = true;
			StackTraceElement[] st = e.getStackTrace();
			// Logs the program name, the line of the top stack frame, the exception class and the
			// message.
			String strLog = programname + "=" + st[0].getLineNumber() + " "+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally{
			// データベースをクローズする
			if (dbHelp_Kind != null) {
				// Runs on both success and failure, so the database helpers are released even when
				// writing stops part way through.
				dbHelp_Kind.closeDB(this.programname);
			}
			if (cnSQLite != null) {
				cnSQLite.closeCN();
			}
		}
	}
}
