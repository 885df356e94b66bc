/*
 * Exports the care-level rows of the control table (code CARELEVEL) to a Shift_JIS CSV file given
 * by the caller, then reports the result in a message box. The constructor does all the work. It
 * calls csvWrite, which adds to cnt for each row written and sets errflg on any exception. It then
 * reads those two fields to choose between an error box and a count message.
 */
package Schedule_6000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class Schedule6111 extends JDialog {
	private static final long serialVersionUID = 1L;

	/** エラー表示に使用 **/
	private final String programname = "Kaigo6131";

	private File file = null;
	private int cnt = 0;
	private boolean errflg = false;
	/**
	 * Header titles, joined with commas and written once before the first data row; their order
	 * must match the three values built for each row below.
	 */
	private String[] cname1 = { "区分", "介護度", "限度" };
	private CnSQLite cnSQLite = null;
	private DbCntl dbCntl = null;
	private ResultSet rsCntl = null;

	private LogWrite logWrite = new LogWrite();
	private DecimalFormat fmt = new DecimalFormat("##0");

	/**
	 * The dialog is never made visible here; constructing it performs the export and shows the
	 * result box.
	 */
	public Schedule6111(JDialog f, String title, boolean modal, File pfile) {
		super(f, title, modal);

		file = pfile;
		// ファイルに出力
		csvWrite();

		if (errflg) {
			JOptionPane.showMessageDialog(null, "ＣＳＶデータの作成に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
			return;
		}
		String msg = fmt.format(cnt) + "件のＣＳＶデータを作成しました。";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * 指定のデータをＣＳＶファイルに出力（１）
	 */
	private void csvWrite() {
		String sqlQuery = null;
		// Stays 0 until the header is written; if readSequential returns null at once, no header
		// is written, the file is left empty and the count shown is 0.
		int sw_fst = 0;
		String s1 = null;
		String levelno = "";
		String levelname = "";
		String point = "";

		try {
			FileOutputStream fos = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "SJIS");
			PrintWriter pw = new PrintWriter(osw);

			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();

			// コントロールテーブルデータ抽出
			rsCntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " no,stritem01,intitem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'CARELEVEL'";
			sqlQuery += " ORDER BY";
			sqlQuery += " no";

			// コントロールテーブルデータ抽出準備
			rsCntl = dbCntl.readSequential(sqlQuery, programname);

			// readSequential and readNext return null when no row remains, which ends the loop;
			// rows arrive ordered by no.
			while (rsCntl != null) {

				if (sw_fst == 0) {
					s1 = cname1[0];
					for (int i = 1; i < cname1.length; i++) {
						s1 += "," + cname1[i];
					}
					pw.println(s1);
					sw_fst = 1;
				}

				// 介護度データ抽出
				levelno = Integer.toString(rsCntl.getInt("no"));
				levelname = rsCntl.getString("stritem01");
				point = Integer.toString(rsCntl.getInt("intitem01"));

				// ＣＳＶデータ作成
				s1 = "";
				// Each value is wrapped in double quotes, so no 3, stritem01 X and intitem01 16765
				// give the line "3","X","16765".
				s1 += "\"" + levelno + "\",";
				s1 += "\"" + levelname + "\",";
				s1 += "\"" + point + "\"";

				// ＣＳＶデータ出力
				pw.println(s1);
				cnt++;

				rsCntl = dbCntl.readNext(programname);
			}
			pw.close();
			osw.close();
			fos.close();

		} catch (Exception e) {
			errflg = true;
			StackTraceElement[] st = e.getStackTrace();
			// Builds the log line from programname, the line number of the frame that threw, the
			// exception class and its message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// ファイルを開けなかった場合は接続が未作成
			if (dbCntl != null) {
				dbCntl.closeDB(programname);
			}
			if (cnSQLite != null) {
				cnSQLite.closeCN();
			}
		}
	}

}
