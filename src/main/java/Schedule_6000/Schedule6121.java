/*
 * Writes every row of the service kind table, ordered by grp then seq, to a Shift_JIS CSV file,
 * then shows either an error box or the number of rows written. The constructor calls csvWrite,
 * which fills cnt and errflg, and then reads both fields to pick the message. A header line
 * precedes the first row only when at least one row exists. Each row becomes nine quoted fields in
 * the order of cname1.
 */
package Schedule_6000;

import connect.CnSQLite;

import dbaccess.DbKind;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class Schedule6121 extends JDialog {
	private static final long serialVersionUID = 1L;

	/** エラー表示に使用 **/
	private final String programname = "Kaigo6111";

	private File file = null;
	private int cnt = 0;
	private boolean errflg = false;
	/**
	 * Header titles; the nine entries match, in order, the nine values quoted for each row.
	 */
	private String[] cname1 = { "id", "区分", "表示順", "サービス種類", "略名", "マーク", "赤", "緑", "青" };
	private CnSQLite cnSQLite = null;
	private DbKind dbKind = null;
	private ResultSet rsKind = null;

	private LogWrite logWrite = new LogWrite();
	private DecimalFormat fmt = new DecimalFormat("##0");
	/**
	 * Formats seq with exactly one decimal place and no grouping, so 3 becomes "3.0" and 12.5
	 * stays "12.5".
	 */
	private DecimalFormat fmtseq = new DecimalFormat("##0.0");

	/**
	 * The dialog is never made visible here; constructing it performs the export and shows the
	 * result box.
	 */
	public Schedule6121(JDialog f, String title, boolean modal, File pfile) {
		super(f, title, modal);

		file = pfile;

		// ファイルに出力
		csvWrite();

		if (errflg) {
			JOptionPane.showMessageDialog(null, "ＣＳＶデータの作成に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
		} else {
			String msg = fmt.format(cnt) + "件のＣＳＶデータを作成しました。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * 指定のデータをＣＳＶファイルに出力（１）
	 */
	private void csvWrite() {
		String sqlQuery = null;
		// Set to 1 after the header is printed, so the header appears once, above the first row.
		int sw_fst = 0;
		String s1 = null;
		String id = "";
		String grp = "";
		String seq = "";
		String name = "";
		String shortname = "";
		String mark = "";
		String red = "";
		String green = "";
		String blue = "";

		try {
			FileOutputStream fos = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "SJIS");
			PrintWriter pw = new PrintWriter(osw);

			cnSQLite = new CnSQLite();
			dbKind = new DbKind();

			// サービス種類テーブルデータ抽出
			rsKind = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " kindtbl AS kind";
			sqlQuery += " ORDER BY";
			sqlQuery += " grp,seq";

			// サービス種類テーブルデータ抽出準備
			rsKind = dbKind.readSequential(sqlQuery, programname);
			// The loop ends when the accessor returns null for the next row, so an empty table
			// writes nothing and cnt stays 0.
			while (rsKind != null) {

				if (sw_fst == 0) {
					s1 = cname1[0];
					for (int i = 1; i < cname1.length; i++) {
						s1 += "," + cname1[i];
					}
					pw.println(s1);
					sw_fst = 1;
				}

				// Integer columns are read with getInt, which gives 0 for SQL NULL, so an empty
				// red, green or blue value is written as "0".
				id = Integer.toString(rsKind.getInt("id"));
				grp = rsKind.getString("grp");
				seq = fmtseq.format(rsKind.getDouble("seq"));
				name = rsKind.getString("name");
				shortname = rsKind.getString("shortname");
				mark = rsKind.getString("mark");
				red = Integer.toString(rsKind.getInt("red"));
				green = Integer.toString(rsKind.getInt("green"));
				blue = Integer.toString(rsKind.getInt("blue"));

				// ＣＳＶデータ作成
				s1 = "";
				s1 += "\"" + id + "\",";
				s1 += "\"" + grp + "\",";
				s1 += "\"" + seq + "\",";
				s1 += "\"" + name + "\",";
				s1 += "\"" + shortname + "\",";
				s1 += "\"" + mark + "\",";
				s1 += "\"" + red + "\",";
				s1 += "\"" + green + "\",";
				s1 += "\"" + blue + "\"";

				// ＣＳＶデータ出力
				pw.println(s1);
				cnt++;

				// Must remain the last step of the loop body, so the loop condition tests the
				// newly fetched row.
				rsKind = dbKind.readNext(programname);
			}
			pw.close();
			osw.close();
			fos.close();

		} catch (Exception e) {
			// Makes the constructor show the error box instead of the count.
			errflg = true;
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// ファイルを開けなかった場合は接続が未作成
			if (dbKind != null) {
				dbKind.closeDB(programname);
			}
			if (cnSQLite != null) {
				cnSQLite.closeCN();
			}
		}
	}
}
