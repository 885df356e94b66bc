/*
 * Exports the service table to a Shift_JIS CSV file ordered by grp and seq, joined to the service
 * kind table to get the kind name, then shows an error box or the number of rows written. csvWrite
 * builds one quoted nine-field line per row, turning the numeric period into a time-of-day label.
 * It records cnt and errflg for the constructor to read afterwards. The header is written only
 * ahead of the first row, so an empty table gives an empty file and a count of 0.
 */
package Schedule_6000;

import connect.CnSQLite;

import dbaccess.DbServ_Kind;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class Schedule6131 extends JDialog {
	private static final long serialVersionUID = 1L;

	/** エラー表示に使用 **/
	private final String programname = "Kaigo6121";

	private File file = null;
	private int cnt = 0;
	private boolean errflg = false;
	/**
	 * Header titles, matching in order the nine values quoted for each row.
	 */
	private String[] cname1 = { "id", "区分", "表示順", "名称", "サービス種類", "時間帯", "利用(分)から", "利用(分)まで", "点数" };
	private CnSQLite cnSQLite = null;
	private DbServ_Kind dbServ_Kind = null;
	private ResultSet rsServ_Kind = null;

	private LogWrite logWrite = new LogWrite();
	private DecimalFormat fmt = new DecimalFormat("##0");
	private DecimalFormat fmtseq = new DecimalFormat("##0.0");
	/**
	 * Formats point as a plain integer without grouping, so 12345 becomes "12345".
	 */
	private DecimalFormat fmtpoint = new DecimalFormat("#####0");

	public Schedule6131(JDialog f, String title, boolean modal, File pfile) {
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
		int sw_fst = 0;
		String s1 = null;
		String id = "";
		String grp = "";
		String seq = "";
		String name = "";
		String kind = "";
		String period = "";
		String min = "";
		String max = "";
		String point = "";

		try {
			FileOutputStream fos = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "SJIS");
			PrintWriter pw = new PrintWriter(osw);

			cnSQLite = new CnSQLite();
			dbServ_Kind = new DbServ_Kind();

			// サービステーブルデータ抽出
			rsServ_Kind = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			// Columns are aliased so each row can be read by plain names such as id, kindname and
			// point.
			sqlQuery += " serv.id AS id,serv.grp AS grp,serv.seq AS seq,serv.name AS name,serv.kindid AS kindid,serv.period AS period";
			sqlQuery += ",serv.min AS min,serv.max AS max,serv.point AS point";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " servtbl AS serv";
			// LEFT JOIN keeps services that have no matching kind; for those rows kindname is SQL
			// NULL.
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery += " ORDER BY";
			// grp and seq here are the aliased service columns, so rows follow the service table's
			// own ordering.
			sqlQuery += " grp,seq";

			// サービステーブルデータ抽出準備
			rsServ_Kind = dbServ_Kind.readSequential(sqlQuery, programname);
			while (rsServ_Kind != null) {

				if (sw_fst == 0) {
					s1 = cname1[0];
					for (int i = 1; i < cname1.length; i++) {
						s1 += "," + cname1[i];
					}
					pw.println(s1);
					sw_fst = 1;
				}

				id = Integer.toString(rsServ_Kind.getInt("id"));
				grp = rsServ_Kind.getString("grp");
				seq = fmtseq.format(rsServ_Kind.getDouble("seq"));
				name = rsServ_Kind.getString("name");
				kind = rsServ_Kind.getString("kindname");
				// Reset on every row so the previous row's label never carries over. Period 1 to 4
				// map to early morning, daytime, night and late night. Any other value, including
				// the 0 that getInt returns for SQL NULL, leaves the field empty.
				period = "";
				if (rsServ_Kind.getInt("period") == 1) {
					period = "早朝";
				} else if (rsServ_Kind.getInt("period") == 2) {
					period = "日中";
				} else if (rsServ_Kind.getInt("period") == 3) {
					period = "夜間";
				} else if (rsServ_Kind.getInt("period") == 4) {
					period = "深夜";
				}
				// min and max are written as plain integers; a service with min 30 and max 60
				// gives "30","60".
				min = Integer.toString(rsServ_Kind.getInt("min"));
				max = Integer.toString(rsServ_Kind.getInt("max"));
				point = fmtpoint.format(rsServ_Kind.getInt("point"));

				// ＣＳＶデータ作成
				s1 = "";
				// Example line: id 7, grp A, seq 2, period 2 and point 250 give
				// "7","A","2.0",name,kind,"日中",min,max,"250".
				s1 += "\"" + id + "\",";
				s1 += "\"" + grp + "\",";
				s1 += "\"" + seq + "\",";
				s1 += "\"" + name + "\",";
				s1 += "\"" + kind + "\",";
				s1 += "\"" + period + "\",";
				s1 += "\"" + min + "\",";
				s1 += "\"" + max + "\",";
				s1 += "\"" + point + "\"";

				// ＣＳＶデータ出力
				pw.println(s1);
				cnt++;

				rsServ_Kind = dbServ_Kind.readNext(programname);
			}
			pw.close();
			osw.close();
			fos.close();

		} catch (Exception e) {
			// Logs programname, the line of the throwing frame, the exception class and its
			// message, then sets errflg so the constructor shows the error box.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			errflg = true;
		} finally {
			// ファイルを開けなかった場合は接続が未作成
			if (dbServ_Kind != null) {
				// Runs after success or failure, closing the table accessor and then the
				// connection object, each only if it was created.
				dbServ_Kind.closeDB(programname);
			}
			if (cnSQLite != null) {
				cnSQLite.closeCN();
			}
		}
	}

}
