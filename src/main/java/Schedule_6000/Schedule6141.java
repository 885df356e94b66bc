/*
 * Exports every row of the user master table to a Shift_JIS CSV file chosen by the caller, then
 * reports the outcome in a message box. The constructor runs the whole export at once by calling
 * csvWrite, which fills the row counter and the error flag that the constructor then reads.
 * csvWrite joins each user with its care-level name and ten kind names, writes one header line
 * before the first row, and then writes one fully quoted line per row. Any exception is written to
 * the log file and reported as a failure.
 */
package Schedule_6000;

import connect.CnSQLite;

import dbaccess.DbUser_Cntl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**
 * @category 利用者マスタＣＳＶファイルのバックアップ
 * @classname Kaigo6141
 */
public class Schedule6141 extends JDialog{
	static private final long serialVersionUID = 1L;
	private final String programname = "Kaigo6141";
	// 出力先ファイル
	private File file;
	/**
	 * Number of data rows written, excluding the header; shown in the final message.
	 */
	private int cnt = 0;
	/**
	 * Set only by the catch block of csvWrite, so the constructor can choose the error dialog over
	 * the count.
	 */
	private boolean errflg = false;
    /**
     * Header names in the same order as the 31 quoted fields built per row; adding or moving a
     * column means changing both places.
     */
    private String cname1[] = {
    		"id",					//	ID
    		"姓",					// 	姓
    		"名",					//	名
    		"カナ姓",				//	カナ姓
    		"カナ名",				//	カナ名
    		"利用開始日",			//	利用開始日
    		"利用終了日",			//	利用終了日
    		"性別",				//	性別
    		"郵便番号",			//	郵便番号
    		"住所１",				//	住所　自宅等
    		"住所２",				//	住所　アパート名等
    		"電話番号",			//	電話番号
    		"FAX番号",			//	FAX番号
    		"EMAIL",				//	EMAIL
    		"メモ",				//	メモ情報
    		"介護度",				//	介護度
    		"介護種類１",
    		"介護種類２",
    		"介護種類３",
    		"介護種類４",
    		"介護種類５",
    		"障害種類１",
    		"障害時間１",
    		"障害種類２",
    		"障害時間２",
    		"障害種類３",
    		"障害時間３",
    		"障害種類４",
    		"障害時間４",
    		"障害種類５",
    		"障害時間５"
	};
	private CnSQLite cnSQLite;			// 個別のSQLite接続情報
	private DbUser_Cntl dbUser_Cntl;
    private ResultSet rsUser_Cntl;			// DB関連
    private LogWrite logWrite = new LogWrite();
	/**
	 * Groups thousands in the count message, so 1234 rows show as "1,234" and 0 rows as "0".
	 */
	private DecimalFormat fmt = new DecimalFormat("##,##0");

	public Schedule6141(JDialog f,String title,boolean model,File pfile){
		// 親クラスの呼び出し
		super(f,title,model);
		this.file = pfile;
		// The export runs to completion inside the constructor, before the dialog is ever shown,
		// and the messages below use null as parent rather than this dialog.
		csvWrite();
		if(this.errflg){
			JOptionPane.showMessageDialog(null,"ＣＳＶデータの作成に失敗しました。","エラー",JOptionPane.ERROR_MESSAGE);
			return;
		}
		String msg = fmt.format(this.cnt) + "件のＣＳＶデータを作成しました。";
		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.INFORMATION_MESSAGE);
	}
	/**
	 * @see 利用者マスタ情報を読み込んでテキストファイルにバックアップを行う
	 */
	private void csvWrite(){
		String SeqSql = null;
		int sw_fst = 0;
		String s1 = null;
		try{
            FileOutputStream fos = new FileOutputStream(this.file); // 出力ファイルオープン
            // Text is encoded as Shift_JIS so that the Japanese header and field values keep that
            // byte form in the output file.
            OutputStreamWriter osw = new OutputStreamWriter(fos, "SJIS");
            PrintWriter pw = new PrintWriter(osw);
            this.cnSQLite = new CnSQLite();
            this.dbUser_Cntl = new DbUser_Cntl();
            this.rsUser_Cntl = null;
			// ＳＱＬ文字列の作成
			SeqSql = "";
			SeqSql += " SELECT";
			SeqSql += " user.*";
			// The care-level name comes from the control table row whose code is CARELEVEL and
			// whose number matches the user's care level.
			SeqSql += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			// IFNULL turns a missing kind, where the LEFT JOIN finds no match, into an empty
			// string, so the CSV field is "" for it.
			SeqSql += ",IFNULL(kind1.name,'') AS kindname1";
			SeqSql += ",IFNULL(kind2.name,'') AS kindname2";
			SeqSql += ",IFNULL(kind3.name,'') AS kindname3";
			SeqSql += ",IFNULL(kind4.name,'') AS kindname4";
			SeqSql += ",IFNULL(kind5.name,'') AS kindname5";
			SeqSql += ",IFNULL(kind11.name,'') AS kindname11";
			SeqSql += ",IFNULL(kind12.name,'') AS kindname12";
			SeqSql += ",IFNULL(kind13.name,'') AS kindname13";
			SeqSql += ",IFNULL(kind14.name,'') AS kindname14";
			SeqSql += ",IFNULL(kind15.name,'') AS kindname15";
			SeqSql += " FROM";
			SeqSql += " usertbl AS user";
			// LEFT JOINs keep users who have no matching control or kind row, so each user still
			// yields exactly one output line.
			SeqSql += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			SeqSql += " LEFT JOIN kindtbl AS kind1 ON kind1.id = user.kindid1";
			SeqSql += " LEFT JOIN kindtbl AS kind2 ON kind2.id = user.kindid2";
			SeqSql += " LEFT JOIN kindtbl AS kind3 ON kind3.id = user.kindid3";
			SeqSql += " LEFT JOIN kindtbl AS kind4 ON kind4.id = user.kindid4";
			SeqSql += " LEFT JOIN kindtbl AS kind5 ON kind5.id = user.kindid5";
			SeqSql += " LEFT JOIN kindtbl AS kind11 ON kind11.id = user.kindid11";
			SeqSql += " LEFT JOIN kindtbl AS kind12 ON kind12.id = user.kindid12";
			SeqSql += " LEFT JOIN kindtbl AS kind13 ON kind13.id = user.kindid13";
			SeqSql += " LEFT JOIN kindtbl AS kind14 ON kind14.id = user.kindid14";
			SeqSql += " LEFT JOIN kindtbl AS kind15 ON kind15.id = user.kindid15";
			SeqSql += " ORDER BY";
			// Rows are written in kana surname then kana given-name order.
			SeqSql += " kana1,kana2";
			// 読み込みオープン
            this.rsUser_Cntl = this.dbUser_Cntl.readSequential(SeqSql,this.programname);
            // readSequential and readNext return null once no row is left, which ends the loop; if
            // the table is empty the loop never runs, the file stays empty with no header, and the
            // count stays 0.
            while(this.rsUser_Cntl != null){
            	// 先頭行に見出しを出力
            	if(sw_fst == 0){
            		// The header is built from the unquoted names joined by commas, giving
            		// "id,姓,名,..." on the first line only.
            		s1 = this.cname1[0];
            		for(int i = 1;i < this.cname1.length;i++){
            			s1 += "," + this.cname1[i];
            		}
	                pw.println(s1);
	                sw_fst = 1;
            	}
               	// ﾌｨｰﾙﾄﾞの読み込み
               String id = Integer.toString(this.rsUser_Cntl.getInt("id"));					// 利用者ＩＤ
               String name1 = this.rsUser_Cntl.getString("name1");
               String name2 = this.rsUser_Cntl.getString("name2");
               String kana1 = this.rsUser_Cntl.getString("kana1");
               String kana2 = this.rsUser_Cntl.getString("kana2");
               // getInt yields 0 for an SQL NULL, so a missing start or end date is written as
               // "0".
               String usestart = Integer.toString(this.rsUser_Cntl.getInt("usestart"));			// 利用開始日
               String useend = Integer.toString(this.rsUser_Cntl.getInt("useend"));				// 利用終了日
               String sex = this.rsUser_Cntl.getString("sex");
               String zip = this.rsUser_Cntl.getString("zip");
               String address1 = this.rsUser_Cntl.getString("addr1");			// 住所１/自宅
               String address2 = this.rsUser_Cntl.getString("addr2");			// 住所２/アパート等
               String tel = this.rsUser_Cntl.getString("tel");
               String fax = this.rsUser_Cntl.getString("fax");
               String mail = this.rsUser_Cntl.getString("mail");
               String memo = this.rsUser_Cntl.getString("memo");
               String level = this.rsUser_Cntl.getString("carelevelname");		// 介護認定名
               String kindid1 = this.rsUser_Cntl.getString("kindname1");
               String kindid2 = this.rsUser_Cntl.getString("kindname2");
               String kindid3 = this.rsUser_Cntl.getString("kindname3");
               String kindid4 = this.rsUser_Cntl.getString("kindname4");
               String kindid5 = this.rsUser_Cntl.getString("kindname5");
               String kindid11 = this.rsUser_Cntl.getString("kindname11");
               // Each of the five time fields sits right after its kind name, matching the paired
               // header columns such as 障害種類１ and 障害時間１.
               String time11 = Integer.toString(this.rsUser_Cntl.getInt("time11"));
               String kindid12 = this.rsUser_Cntl.getString("kindname12");
               String time12 = Integer.toString(this.rsUser_Cntl.getInt("time12"));
               String kindid13 = this.rsUser_Cntl.getString("kindname13");
               String time13 = Integer.toString(this.rsUser_Cntl.getInt("time13"));
               String kindid14 = this.rsUser_Cntl.getString("kindname14");
               String time14 = Integer.toString(this.rsUser_Cntl.getInt("time14"));
               String kindid15 = this.rsUser_Cntl.getString("kindname15");
               String time15 = Integer.toString(this.rsUser_Cntl.getInt("time15"));
               s1 = "";
               // Every value is wrapped in double quotes and followed by a comma, except the last
               // field, which has no trailing comma.
               s1 += "\"" + id + "\",";
               s1 += "\"" + name1 + "\",";
               s1 += "\"" + name2 + "\",";
               s1 += "\"" + kana1 + "\",";
               s1 += "\"" + kana2 + "\",";
               s1 += "\"" + usestart + "\",";		// 利用開始日
               s1 += "\"" + useend + "\",";		// 利用終了日
               s1 += "\"" + sex + "\",";
               s1 += "\"" + zip + "\",";
               s1 += "\"" + address1 + "\",";
               s1 += "\"" + address2 + "\",";
               s1 += "\"" + tel + "\",";
               s1 += "\"" + fax + "\",";
               s1 += "\"" + mail + "\",";
               s1 += "\"" + memo + "\",";
               s1 += "\"" + level + "\",";
               s1 += "\"" + kindid1 + "\",";
               s1 += "\"" + kindid2 + "\",";
               s1 += "\"" + kindid3 + "\",";
               s1 += "\"" + kindid4 + "\",";
               s1 += "\"" + kindid5 + "\",";
               s1 += "\"" + kindid11 + "\",";
               s1 += "\"" + time11 + "\",";
               s1 += "\"" + kindid12 + "\",";
               s1 += "\"" + time12 + "\",";
               s1 += "\"" + kindid13 + "\",";
               s1 += "\"" + time13 + "\",";
               s1 += "\"" + kindid14 + "\",";
               s1 += "\"" + time14 + "\",";
               s1 += "\"" + kindid15 + "\",";
               s1 += "\"" + time15 + "\"";
               pw.println(s1);
               // Counted only after the line is printed, so the total equals the data lines
               // written.
               this.cnt++;
               this.rsUser_Cntl = this.dbUser_Cntl.readNext(this.programname);
            }
            // Closing in this order flushes the buffered writer before the underlying file stream
            // is closed.
            pw.close();
            osw.close();
            fos.close();
		}catch(Exception e){
			// ここでのエラーは、ログファイルを作成する
			StackTraceElement[] st = e.getStackTrace();
			// Builds a log line such as "Kaigo6141=123 java.sql.SQLException: message", using the
			// line number of the innermost stack frame.
			String strLog = "Kaigo6141" + "=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
			// ログの出力
			this.logWrite.logWrite(strLog);
			e.printStackTrace();
			this.errflg = true;
		}finally{
			// Database handles are released whether the export succeeded or failed; the null
			// checks cover an exception thrown before they were created.
			if(this.dbUser_Cntl != null){
				this.dbUser_Cntl.closeDB(this.programname);			// 個別
			}
			if(this.cnSQLite != null){
				this.cnSQLite.closeCN();
			}
		}
	}
}
