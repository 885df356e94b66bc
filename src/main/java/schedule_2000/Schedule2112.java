/*
 * Builds a landscape A4 PDF month calendar of visit plans, one set of pages for each selected care
 * worker, and then opens the file in the desktop viewer. init runs a fixed sequence. readCntl
 * loads the era tables, the office header data and the colour mode. dateSet lays out the 42-cell
 * calendar for the month of the start date and loads the kind lists. fileOpen creates the writer.
 * printProc reads each worker's plans into the per-day tables through setTable and draws them
 * through printStart, and fileClose finishes the file. The tables, kind flags and page counter are
 * instance fields that are cleared and reused for each worker, so these steps must run in this
 * order.
 */
package schedule_2000;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.CMYKColor;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPlan_Name;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.SetCalendar;
import subroutine.SetPdf;

public class Schedule2112 {
	/**
	 * Program name that is passed to the DB helpers and prefixed to every log line.
	 */
	private final String			prgname = "Schedule2112";
	private String					sqlQuery;

	private int						pagecnt = 0;				// ﾍﾟｰｼﾞ数
	/**
	 * Largest number of lines any single day holds for the worker being printed. printStart uses
	 * it to decide whether pages 2 and 3 are needed, and printHead uses it for the page total.
	 */
	private int						maxrow = 0;					// 最大記録行
	/**
	 * Worker ids to print. The value 999999999 marks unassigned plans, which are skipped and only
	 * reported in a dialog.
	 */
	private int []					savhelpid = null;			// 選択した介護者
	/**
	 * Dates are yyyymmdd integers. Only the year and month of the start date choose the calendar,
	 * while both dates bound the SQL date range.
	 */
	private int						savsymd = 0;				// 開始日
	private int						saveymd = 0;				// 終了日
	/**
	 * Calendar.DAY_OF_WEEK of the 1st of the month, used as the offset that maps a day of month to
	 * a calendar cell.
	 */
	private int						savweek = 0;				// 月初現在曜日
	/**
	 * Filled by setTable from each row's help1 name, which after the query's column swap is always
	 * the worker being printed.
	 */
	private String					savname = "";				// 介護者名
	private boolean					swUndecided = false;		// true時は未定メッセージ

	/**
	 * The 42 cells are six weeks of seven days starting on Sunday, so cell = week*7 + weekday.
	 * Each cell holds up to 15 lines, printed seven per page.
	 */
	private final int []			tblmax = new int[42];				// 発行日 - 記録行数
	private final String [][]		tblkindmark = new String[42][15];	// 発行日 - 記録行 - 種別マーク
	private final String [][]		tblgrp = new String[42][15];		// 発行日 - 記録行 - グループ
	private final int [][]			tblstime = new int[42][15];			// 発行日 - 記録行 - 開始時間
	private final int [][]			tbletime = new int[42][15];			// 発行日 - 記録行 - 終了時間
	private final String [][]		tbluser = new String[42][15];		// 発行日 - 記録行 - 利用者名
	private final String [][]		tblmemo = new String[42][15];		// 発行日 - 記録行 - メモ
	/**
	 * Colour components start at 255 for each line and are copied from the service kind of the
	 * plan.
	 */
	private final int [][]			tblred = new int[42][15];			// 発行日 - 記録行 - 赤色
	private final int [][]			tblgreen = new int[42][15];			// 発行日 - 記録行 - 緑色
	private final int [][]			tblblue = new int[42][15];			// 発行日 - 記録行 - 青色

	private int []					carekindid = null;			// 介護種別 ID
	private String []				carekindmark = null;		// 介護種別 マーク
	private String []				carekindname = null;		// 介護種別 名称
	/**
	 * Set to 1 by setTable when a plan of that kind is found, so printTail lists only the kinds
	 * used on the printed calendar.
	 */
	private int []					careflg = null;				// 介護種別 実行フラグ

	private int []					suptkindid = null;			// 支援種別 ID
	private String []				suptkindmark = null;		// 支援種別 マーク
	private String []				suptkindname = null;		// 支援種別 名称
	private int []					suptflg = null;				// 支援種別 実行フラグ
	//----------------------------------------------------- 月共通
	private int []					aryyy = null;               // 西暦年
	private int []					arymm = null;               // 月
	private int []					arydd = null;               // 日
	/**
	 * Parallel to the 42 cells. printDate and printStart compare aryyy/arymm with the printed
	 * month to skip the leading and trailing days of other months.
	 */
	private String []				aryholiday = null;          // 祝日（祝日の名前、""は祝日なし）

	private String					copname = null;				// 事業所名
	private String					coptel = null;				// 事業所 TEL
	private String					copfax = null;				// 事業所 FAX

	/**
	 * Read from the PRT row of cntltbl. When it is 0, all Saturday, Sunday and holiday colouring
	 * falls back to black.
	 */
	private int						colormode = 0;				// モード（0:ﾓﾉｸﾛ 1:ｶﾗｰ）

	private String					filename ="";				// 出力ファイル名
	private int []					arygenno = null;          // 元号番号
	private String []				arygengo = null;          // 元号名
	private int []					arysdate = null;          // 開始日
	private int []					aryedate = null;          // 終了日
	/**
	 * Amount subtracted from the western year to get the era year used in the file name.
	 */
	private int []					arycalc = null;          // 西暦変換

	private CnSQLite				cnSQLite;
	private DbCntl					dbCntl;
	private DbPlan_Name				dbPlan_Name;
	private ResultSet				rsCntl;
	private ResultSet				rsPlan_Name;

	private Document				doc;
	private PdfWriter				writer;

	private LogWrite				logWrite = new LogWrite();

	private ScheduleComboData scheduleComboData = new ScheduleComboData();
	private final SetPdf			setPdf = new SetPdf();  // ＰＤＦ
	
	//-----------------------------------------------------------------------
	//   【介護／障害】介護者別月間スケジュール印刷 詳細画面 Main
	//-----------------------------------------------------------------------
	public void init(int []	p_helpid,int p_symd,int p_eymd) {
		// 引数セット
		this.savhelpid = p_helpid;					// 選択した介護者
		this.savsymd = p_symd;						// 開始日
		this.saveymd = p_eymd;						// 終了日
		// Cleared before printing so the dialog reflects only the workers in this call.
		this.swUndecided = false;

		//------------------------------------------------------ 各種情報のget
		readCntl();									// Table=cntltbl

		// Builds the calendar cells and kind lists that setTable and the print methods index into.
		dateSet();									// 月初現在状態の設定

		//----------------------------------------------------- プリントオープン
		filename = fileOpen();
		// fileOpen leaves writer null when the file cannot be created, and the failure is logged
		// there. Nothing is printed or opened in that case.
		if (this.writer == null) {
			return;
		}
		// 印刷処理
		printProc();
		// プリント終了
		fileClose();

		// Set by printProc when the selection contained the unassigned marker id.
		if (swUndecided) {
	    	String crlf = System.getProperty("line.separator");
	    	String msg = "介護者未定のスケジュールがあります。"+crlf+"介護者未定のスケジュールは出力されていません。";
	    	JOptionPane.showMessageDialog(null,
	    			msg,"確認",
	    			JOptionPane.INFORMATION_MESSAGE);
		}

		// Opens the finished PDF in the default viewer. A failure to launch it is ignored, and the
		// file stays on disk.
		try {
			// ＰＤＦ起動
			Desktop desktop = Desktop.getDesktop();
            File file = new File(filename);
            desktop.open(file);
        }
		catch(IOException e) {
        }
	}
	
	//-----------------------------------------------------------------------
	//   Table=cntltbl 各種情報のget
	//-----------------------------------------------------------------------
	private void readCntl() {
		// Each era row has a start and end yyyymmdd and a year offset. fileOpen searches these
		// rows to name the output file.
		ScheduleComboData.DtCmbwarekiData dtCmbwarekiData = this.scheduleComboData.getCmbwarekiDate("tbl");
		this.arygenno = dtCmbwarekiData.getSavgenno();
		this.arygengo = dtCmbwarekiData.getSavgengo();
		this.arysdate = dtCmbwarekiData.getSavsdate();
		this.aryedate = dtCmbwarekiData.getSavedate();
		this.arycalc = dtCmbwarekiData.getSavcalc();

		try {
			// DBのオープン
			cnSQLite = new CnSQLite();							// DB connect
			dbCntl = new DbCntl();								// Table=cntltbl
			rsCntl = null;										// レコードセット

			this.sqlQuery = "";
			// Table=cntltbl
			this.sqlQuery += " SELECT";
			this.sqlQuery += " stritem01,stritem05,stritem06";			// 事業所 連絡先 TEL,FAX
			this.sqlQuery += " FROM";
			this.sqlQuery += " cntltbl AS cntl";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " code = 'COP'";							// コード
			// The row is read without calling next(), so readSequential returns it positioned on
			// the first row, or null when there is none. The empty-string fallback gives drawSec,
			// which calls copname.length(), a usable value.
			rsCntl = dbCntl.readSequential(this.sqlQuery,prgname);
			if(rsCntl!=null) {
				this.copname = rsCntl.getString("stritem01");// 事業所名
				this.coptel = rsCntl.getString("stritem05");// TEL
				this.copfax = rsCntl.getString("stritem06");// FAX
			}
			else {
				this.copname = "";                          // 事業所 名称
				this.coptel = "";                           // 事業所 TEL
				this.copfax = "";                           // 事業所 FAX
			}

			this.sqlQuery = "";
			// Table=cntltbl
			this.sqlQuery += " SELECT";
			this.sqlQuery += " intitem03";							// カラー有り／無し（1:カラー 0:無し）
			this.sqlQuery += " FROM";
			this.sqlQuery += " cntltbl AS cntl";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " code = 'PRT'";						// コード
			rsCntl = dbCntl.readSequential(this.sqlQuery,prgname);
			if(rsCntl!=null) {
				// Any non-zero value enables colour, because drawSec and the other methods test
				// only colormode == 0.
				this.colormode = rsCntl.getInt("intitem03");
			}
			else {
				this.colormode = 0;
			}
		}
		catch (Exception e) {
			// Logs the program name, the line of the first stack frame and the exception. The
			// fields keep whatever values were set before the failure.
			StackTraceElement[] st = e.getStackTrace();
			String strLog=prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path,strLog);

			e.printStackTrace();
		}
		finally {
			// DBのクローズ
			dbCntl.closeDB(prgname);
			// The table helper and the connection are both closed on every path, including after
			// an exception.
			cnSQLite.closeCN();
		}
	}

	//-----------------------------------------------------------------------
	//   月初現在状態の設定
	//-----------------------------------------------------------------------
	private void dateSet() {
		// Example: savsymd 20240315 gives wrkym 202403, wrkyy 2024 and wrkmm 3.
		int wrkym,wrkyy,wrkmm;

		// Line counts are reset here and again for each worker in setTable.
		for(int i=0;i<42;i++) {
			tblmax[i] = 0;								// 発行日 - 記録行数
		}

		wrkym = this.savsymd / 100;						// 年月 (yyyymm)
		wrkyy = this.savsymd / 10000;					//   年 (yyyy)
		wrkmm = (this.savsymd % 10000)/100;				//   月 (mm)

		// カレンダーのセット
		SetCalendar setCalendar = new SetCalendar();

		// getCalendar returns the instance holding the month's 42 cells. The arrays below are read
		// from that instance, not from the one created just above.
		setCalendar = setCalendar.getCalendar(wrkym);

		this.aryyy = setCalendar.getCalyy();                // 西暦年
		this.arymm = setCalendar.getCalmm();                // 月
		this.arydd = setCalendar.getCaldd();                // 日
		this.aryholiday = setCalendar.getCalholiday();      // 祝日（祝日の名前、""は祝日なし）

		// 該当日の曜日
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, so March is passed as 2. Day 1 gives the weekday of the
		// first of the month.
		cal.set(wrkyy,wrkmm-1,1);
		this.savweek = cal.get(Calendar.DAY_OF_WEEK);		// 1:日 2:月 3:火 4:水 5:木 6:金 7:土

		//----------------------------------------------------- 介護種別
		ScheduleComboData scheduleComboData = new ScheduleComboData();
		// "c" loads care kinds and "s" loads support kinds. The flag arrays are sized to match so
		// setTable can mark kinds by the same index.
		ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData("c","tbl");
		this.carekindid = dtCmbkindData.getSavid();
		this.carekindmark = dtCmbkindData.getSavmark();
		this.carekindname = dtCmbkindData.getSavname();
		this.careflg = new int[this.carekindid.length];
		//----------------------------------------------------- コンボ支援種別データセット
		dtCmbkindData = scheduleComboData.getCmbkindData("s","tbl");
		this.suptkindid = dtCmbkindData.getSavid();
		this.suptkindmark = dtCmbkindData.getSavmark();
		this.suptkindname = dtCmbkindData.getSavname();
		this.suptflg = new int[this.suptkindid.length];
	}

	/**
	 * 【ＰＤＦ】ファイルOpen
	 * @return 出力ファイル名
	 */
	private String fileOpen() {
		int wrkyy;
		int wrkmm;

		wrkyy = this.savsymd / 10000;					//   年 (yyyy)
		wrkmm = (this.savsymd % 10000)/100;				//   月 (mm)

		int ix = 0;
		// Takes the first era whose start/end range contains the start date and converts the year.
		// When none matches, the era name at index 0 is used and the year stays western.
		for (int i=0;i < this.arygenno.length;i++) {
			if (this.arysdate[i] <= this.savsymd &&
					this.aryedate[i] >= this.savsymd) {
				ix = i;
				wrkyy -= this.arycalc[i];
				break;
			}
		}
		String wrkgen = this.arygengo[ix];
		//----------------------------------------------------------------------- ＰＤＦ対応(set)↓↓↓
		String wrkfolder = CommonArea.pdf_path;
		// createPdf forms the output path from the folder, a label, the era name, the year and the
		// month. init later launches the same returned name.
		String filename = setPdf.createPdf(wrkfolder,"介護者",wrkgen,wrkyy,wrkmm);
		//----------------------------------------------------------------------- ＰＤＦ対応(set)↑↑↑

		// 用紙サイズ・余白を設定
		this.doc = new Document(PageSize.A4.rotate());		// A4 横

		// ＰＤＦファイルセット
		this.writer = null;
		try {
			// getInstance binds the writer to the document and the output file. Either exception
			// leaves writer null and is only logged, and init then stops after this method.
			this.writer = PdfWriter.getInstance(this.doc,new FileOutputStream(filename));
		}
		catch (FileNotFoundException e) {
			this.logWrite.logWrite(CommonArea.log_path, prgname + "=" + e.getClass().getName() + ": " + e.getMessage());
		}
		catch (DocumentException e) {
			this.logWrite.logWrite(CommonArea.log_path, prgname + "=" + e.getClass().getName() + ": " + e.getMessage());
		}
		// ドキュメントを開く
		this.doc.open();
		return filename;
	}

	//-----------------------------------------------------------------------
	//   印刷処理
	//-----------------------------------------------------------------------
	private void printProc() {
		int wrkyy;
		int wrkmm;

		try {
			// DBのオープン
			cnSQLite = new CnSQLite();							// DB connect
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;									// レコードセット
			int swOK;											// 1=データあり

			// pagecnt is reset here and again for each worker in printStart. It stays 0 only when
			// no worker had any plan, which is the case fileClose checks.
			this.pagecnt = 0;									// 印刷用ページ

			// ＤＢから該当データの取り出し
			for (int i=0;i < this.savhelpid.length;i++) {

				// スケジュール未定以外の介護者にセット
				if (this.savhelpid[i] != 999999999 ) {
					// ＤＢから該当スタッフのスケジュール読み込み
					// 戻り値 = 1:ﾃﾞｰﾀあり 0:ﾃﾞｰﾀなし
					swOK = setTable(this.savhelpid[i],this.savsymd,this.saveymd);
					// 印刷
					if (swOK == 1) {
						// Year and month of the printed calendar. The header and body print only
						// cells that belong to this month.
						wrkyy = this.savsymd / 10000;					//   年 (yyyy)
						wrkmm = (this.savsymd % 10000)/100;				//   月 (mm)

						// setTable has already set savname from the worker's own name fields.
						printStart(this.savname,wrkyy,wrkmm);
					}
				}
				else {
					// Unassigned plans are not printed. The flag only triggers the notice in init.
					this.swUndecided = true;
				}
			}
		}
		catch (Exception e) {
			// An exception ends the loop, so workers after the failing one are not printed. init
			// still closes the file.
			StackTraceElement[] st = e.getStackTrace();
			String strLog=prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path,strLog);

			e.printStackTrace();
		}
		finally {
			// DBのクローズ
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}

	//-----------------------------------------------------------------------
	//   プリントファイルクローズ
	//-----------------------------------------------------------------------
	private void fileClose() {
		// ドキュメントを閉じる
		if (this.pagecnt == 0) {
			// iText will not close a document that has no pages. Marking the page as not empty
			// makes it write one blank page, so the file can still be opened.
			this.writer.setPageEmpty(false);         // 出力対象なし時は空ページを出力
		}
		// Closing the document writes the remaining content and closes the output stream.
		this.doc.close();                            //PDF出力
	}

	//-----------------------------------------------------------------------
	//   ＤＢから該当スタッフのスケジュール読み込み
	//   戻り値 = 1:ﾃﾞｰﾀあり 0:ﾃﾞｰﾀなし
	//-----------------------------------------------------------------------
	private int setTable(int p_helpid,int p_symd,int p_eymd)
	throws						SQLException {
		// 返値
		int swOk = 0;

		// 介護種別
		for (int i=0;i < this.carekindid.length;i++) {
			// Every flag and table is cleared first because the arrays are shared between workers.
			// Without this, lines left over from the previous worker would print.
			this.careflg[i] = 0;
		}
		// 支援種別
		for (int i=0;i < this.suptkindid.length;i++) {
			this.suptflg[i] = 0;
		}
		// カレンダー
		for(int i=0;i<42;i++) {
			this.tblmax[i] = 0;
			for(int j=0;j<15;j++) {
				this.tblkindmark[i][j] = "";
				this.tblgrp[i][j] = "";
				this.tblstime[i][j] = 0;
				this.tbletime[i][j] = 0;
				this.tbluser[i][j] = "";
				this.tblmemo[i][j] = "";
				// White (255,255,255) is the default colour of a line with no plan.
				this.tblred[i][j] = 255;
				this.tblgreen[i][j] = 255;
				this.tblblue[i][j] = 255;
			}
		}

		this.sqlQuery = "";
		//----------------------------------------------------- Table=plantbl ==> plan
		this.sqlQuery += "WITH";
		this.sqlQuery += " plan AS";
		this.sqlQuery += " (";
		// 介護者 1 のデータ抽出
		this.sqlQuery += " SELECT";
		// The first branch takes rows where the worker is the first helper. UNION ALL then adds
		// the rows where the worker is the second helper.
		this.sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		this.sqlQuery += " FROM plantbl";
		this.sqlQuery += " WHERE help1id = "+p_helpid;
		this.sqlQuery += " AND date BETWEEN "+p_symd+" AND "+p_eymd;
		this.sqlQuery += " UNION ALL";
		// 介護者 2 のデータ抽出
		this.sqlQuery += " SELECT";
		// help1id and help2id are swapped in this branch, so in every row of plan, help1 is the
		// printed worker and help2 is the partner.
		this.sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		this.sqlQuery += " FROM plantbl";
		this.sqlQuery += " WHERE help2id = "+p_helpid;
		this.sqlQuery += " AND date BETWEEN "+p_symd+" AND "+p_eymd;
		this.sqlQuery += " )";

		this.sqlQuery += " SELECT";
		// plantbl
		this.sqlQuery += " plan.*";
		// usertbl
		this.sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		this.sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		// helptbl
		this.sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
		this.sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
		this.sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
		this.sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
		this.sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
		this.sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
		this.sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
		this.sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
		// servtbl
		this.sqlQuery += ",serv.name AS servname,serv.point AS point";
		// kindtbl
		this.sqlQuery += ",kind.id AS kindid";
		this.sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
		this.sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";

		this.sqlQuery += " FROM";
		this.sqlQuery += " plan";
		// ---------------------------------------------------------------- Table=usertbl JOIN user[利用者]
		// 利用者name1and2
		this.sqlQuery += " LEFT JOIN usertbl AS user";
		this.sqlQuery += " ON user.id = plan.userid";
		// ---------------------------------------------------------------- Table=helptbl JOIN help1[介護者]
		// 介護者1 (help1id)
		this.sqlQuery += " LEFT JOIN helptbl AS help1";
		this.sqlQuery += " ON help1.id = plan.help1id";

		// 介護者2 (help2id)
		this.sqlQuery += " LEFT JOIN helptbl AS help2";
		this.sqlQuery += " ON help2.id = plan.help2id";
		// ---------------------------------------------------------------- Table=servtbl JOIN serv[サービス]
		// サービス
		this.sqlQuery += " LEFT JOIN servtbl AS serv";
		this.sqlQuery += " ON serv.id = plan.servid";
		// ---------------------------------------------------------------- Table=kindtbl JOIN kind[種別]
		// サービス種別
		this.sqlQuery += " LEFT JOIN kindtbl AS kind";
		this.sqlQuery += " ON kind.id = serv.kindid";

		// order by
		this.sqlQuery += " ORDER BY";
		// Sorting by date and then by times fills each day's lines in time order, which is the
		// order in which they are printed.
		this.sqlQuery += " date,stime,etime";

		// readSequential returns the first row or null. readNext advances and returns null after
		// the last row, which ends the loop.
		rsPlan_Name = dbPlan_Name.readSequential(this.sqlQuery,prgname);

		int wrkdate = 0;
		int ix1 = 0;
		int ix2 = 0;
		this.maxrow = 0;

		while (rsPlan_Name != null) {

			// ▼▼▼ Program Memory
			swOk = 1;
			// Assigned on every row, which is harmless because all rows carry the same help1 after
			// the swap.
			this.savname = rsPlan_Name.getString("help1name1")+rsPlan_Name.getString("help1name2");

			wrkdate = rsPlan_Name.getInt("date");
			// Example: if the month starts on Wednesday (savweek 4), day 1 gives 1+4-2 = 3, the
			// Wednesday cell of week 0. Day 15 gives 17, which is week 2, column 3.
			ix1 = wrkdate % 100 + this.savweek - 2;

			// Uses the day's next free line and then advances the count. maxrow keeps the highest
			// count over all days.
			ix2 = this.tblmax[ix1];
			this.tblmax[ix1]++;
			if (this.maxrow < this.tblmax[ix1] ) {
				this.maxrow = this.tblmax[ix1];
			}
			this.tblkindmark[ix1][ix2] = rsPlan_Name.getString("kindmark");
			this.tblgrp[ix1][ix2] = rsPlan_Name.getString("grp");
			this.tblstime[ix1][ix2] = rsPlan_Name.getInt("stime");
			this.tbletime[ix1][ix2] = rsPlan_Name.getInt("etime");
			this.tbluser[ix1][ix2] = rsPlan_Name.getString("username1")+rsPlan_Name.getString("username2");
			this.tblmemo[ix1][ix2] = rsPlan_Name.getString("memo");
			this.tblred[ix1][ix2] = rsPlan_Name.getInt("red");
			this.tblgreen[ix1][ix2] = rsPlan_Name.getInt("green");
			this.tblblue[ix1][ix2] = rsPlan_Name.getInt("blue");

			// 介護者2の情報
			if (rsPlan_Name.getInt("help2id") != 0) {
				ix2 = this.tblmax[ix1];
				this.tblmax[ix1]++;
				if (this.maxrow < this.tblmax[ix1] ) {
					this.maxrow = this.tblmax[ix1];
				}
				this.tblkindmark[ix1][ix2] = "";
				this.tblstime[ix1][ix2] = 0;
				this.tbletime[ix1][ix2] = 0;
				this.tbluser[ix1][ix2] = rsPlan_Name.getString("help2name1")+rsPlan_Name.getString("help2name2");
				this.tblmemo[ix1][ix2] = "";
				this.tblred[ix1][ix2] = rsPlan_Name.getInt("red");
				this.tblgreen[ix1][ix2] = rsPlan_Name.getInt("green");
				this.tblblue[ix1][ix2] = rsPlan_Name.getInt("blue");
			}

			// 引当でセットされた種別
			if (rsPlan_Name.getString("grp").equals("c")) {
				for (int i=0;i < this.carekindid.length;i++) {
					if (rsPlan_Name.getInt("kindid") == this.carekindid[i]) {
						this.careflg[i] = 1;
					}
				}
			}
			else {
				for (int i=0;i < this.suptkindid.length;i++) {
					if (rsPlan_Name.getInt("kindid") == this.suptkindid[i]) {
						this.suptflg[i] = 1;
						break;
					}
				}
			}

			// ▲▲▲ 次の読込
			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}
		// Returns 1 if at least one row was read, so printProc draws pages only for workers who
		// have plans.
		return swOk;
	}

	//-----------------------------------------------------------------------
	//   印刷
	//-----------------------------------------------------------------------
	private void printStart(String p_name,int p_yy,int p_mm) {
		// The page count restarts for each worker so each worker's pages are numbered from 1.
		this.pagecnt = 0;									// 印刷用ページ

		int loopmin = 0;
		int loopmax = 7;

		// ▼▼▼ １ページ目
		for (int i=0;i<42;i++) {
			// The frame, header and day numbers are drawn once per page, when the loop reaches
			// cell 0, before any body text.
			if (i == 0) {
				this.pagecnt++;
				printHead(p_name,p_yy,p_mm);
				printDate();
			}

			// Cells of the previous or next month are left blank.
			if (this.aryyy[i] == p_yy && this.arymm[i] == p_mm) {
				printBody(i,loopmin,loopmax);
			}
		}
		printTail();
		// Starting a new page after the legend separates this page from the worker's next part or
		// from the next worker.
		this.doc.newPage();

		// ▼▼▼ ２ページ目
		if (this.maxrow > 7) {
			loopmin = 7;
			loopmax = 14;
			for (int i=0;i<42;i++) {
				if (i == 0) {
					this.pagecnt++;
					printHead(p_name,p_yy,p_mm);
					printDate();
				}

				if (this.aryyy[i] == p_yy && this.arymm[i] == p_mm) {
					printBody(i,loopmin,loopmax);
				}
			}
			printTail();
			this.doc.newPage();
		}

		// ▼▼▼ ３ページ目
		if (this.maxrow > 14) {
			loopmin = 14;
			loopmax = 15;
			for (int i=0;i<42;i++) {
				if (i == 0) {
					this.pagecnt++;
					printHead(p_name,p_yy,p_mm);
					printDate();
				}

				if (this.aryyy[i] == p_yy && this.arymm[i] == p_mm) {
					printBody(i,loopmin,loopmax);
				}
			}
			printTail();
			this.doc.newPage();
		}
	}

	//-----------------------------------------------------------------------
	//   印刷ヘッター情報
	//-----------------------------------------------------------------------
	private void printHead(String p_name,int p_yy,int p_mm) {
		// 枠線描画
		drawSec(p_mm);

		// フォントの定義
		BaseFont fnt = null;
		try {
			// A Japanese CID font with a Unicode horizontal encoding so that Japanese text can be
			// drawn. Each drawing method creates it again.
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		}
		catch (DocumentException | IOException e) {
		}
		PdfContentByte cb = this.writer.getDirectContent();
		cb.beginText();										// ここからテキストの描画

		cb.setColorFill(CMYKColor.BLACK);

		// 定数宣言
		String smsg = "";
		int maxpage = 0;
		// The page total is maxrow divided by seven, rounded up. Example: maxrow 8 gives 2, and
		// maxrow 14 also gives 2.
		if (this.maxrow % 7 != 0) {
			maxpage = this.maxrow / 7 + 1;
		}
		else {
			maxpage = this.maxrow / 7;
		}

		//------------------------------------------------------ 氏名・ページ文字列
		DecimalFormat fmt = new DecimalFormat("#0");
		cb.setFontAndSize(fnt,12);
		// Produces text such as "name 様 ( 1 / 2 )" at the top left, above the grid.
		smsg = p_name+" 様 "+" ( " + fmt.format(this.pagecnt) + " / " + fmt.format(maxpage) + " )";
		cb.showTextAligned(Element.ALIGN_LEFT,smsg,35,545,0);

		cb.endText();	// テキスト描画終了
	}

	//-----------------------------------------------------------------------
	//   印刷日付情報
	//-----------------------------------------------------------------------
	private void printDate() {
		// フォントの定義
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		}
		catch (DocumentException | IOException e) {
		}
		PdfContentByte cb = this.writer.getDirectContent();
		cb.beginText();										// ここからテキストの描画

		cb.setColorFill(CMYKColor.BLACK);

		// 定数宣言
		String smsg = "";

		cb.setFontAndSize(fnt,9);

		int wrkyy,wrkmm;
		wrkyy = this.savsymd / 10000;					// 年(yyyy)
		wrkmm = (this.savsymd % 10000)/100;				// 月(mm)

		// 日付・祝日名の描画
		for(int i = 0;i<42;i++) {
			if (this.aryyy[i] == wrkyy && this.arymm[i] == wrkmm) {
				// Cell i sits in column i%7 (0 = Sunday) and week row i/7. Example: cell 10 is the
				// Wednesday of week 1, with its day number right-aligned at x 383, y 441.
				int ix1 = i % 7;
				int ix2 = i / 7;
				int px1 = 110 * ix1 + 53;
				int px2 = 110 * ix1 + 62;
				int py1 = 521 - 80 * ix2;

				DecimalFormat fmt = new DecimalFormat("#0");

				// スケジュール体裁
				if (ix1 != 0 && this.aryholiday[i].equals("")) {
					if (ix1 == 6) {
						if	(this.colormode == 0)	{
							cb.setColorFill(CMYKColor.BLACK);
						}
						else {
							cb.setColorFill(CMYKColor.BLUE);
						}
					}
					else {
						cb.setColorFill(CMYKColor.BLACK);
					}
				}
				else {
					if	(this.colormode == 0) {
						cb.setColorFill(CMYKColor.BLACK);
					}
					else {
						cb.setColorFill(CMYKColor.RED);
					}
				}
				smsg = fmt.format(this.arydd[i]);
				cb.showTextAligned(Element.ALIGN_RIGHT,smsg,px1,py1,0);
				// The holiday name follows the day number and is an empty string on ordinary days.
				smsg = this.aryholiday[i];
				cb.showTextAligned(Element.ALIGN_LEFT,smsg,px2,py1,0);
			}

		}
		cb.endText();	// テキスト描画終了
	}

	//-----------------------------------------------------------------------
	//   印刷スケジュール
	//-----------------------------------------------------------------------
	private void printBody(int p_ix,int p_min,int p_max) {
		int wrkhh = 0;
		int wrkmm = 0;

		// Uses the same cell geometry as printDate: column p_ix%7 and week row p_ix/7, with each
		// week 80 points high and each day 110 points wide.
		int ix1 = p_ix % 7;
		int ix2 = p_ix / 7;
		// フォントの定義
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		}
		catch (DocumentException | IOException e) {
		}
		PdfContentByte cb = this.writer.getDirectContent();
		cb.beginText();										// ここからテキストの描画

		// 定数宣言
		String smsg = "";

		cb.setFontAndSize(fnt,9);
		//---------------------------------------------------------- スケジュール
		int py1;
		// idx counts only the lines actually printed, so the first line on each page starts at the
		// top of the cell and later lines follow 10 points apart.
		int idx = 0;
		for (int i=p_min;i<p_max;i++) {

			// プランがあれば印字
			if (!this.tbluser[p_ix][i].equals("")) {
				int px1 = 110 * ix1 + 57;
				int px2 = 110 * ix1 + 82;
				int px3 = 110 * ix1 + 90;
				int px4 = 110 * ix1 + 96;
				// Example: cell 10 (column 3, week 1) with idx 2 puts the line at y 511-80-20 =
				// 411.
				py1 = 511 - 80 * ix2 - 10 * idx;

				wrkhh = 0;
				wrkmm = 0;

				//----------------------------------------------------- 開始時間
				// 開始時間・終了時間のどちらかがある場合のみ印字
				DecimalFormat fmthh = new DecimalFormat("#0");
				DecimalFormat fmtmm = new DecimalFormat("00");

				// Times are minutes from midnight, so 545 prints as 9:05. Both times are shown
				// when either is non-zero, so partner lines, stored with 0 and 0, show no times.
				if (this.tblstime[p_ix][i] != 0 || this.tbletime[p_ix][i] != 0) {
					wrkhh = this.tblstime[p_ix][i] / 60;
					wrkmm = this.tblstime[p_ix][i] % 60;
					smsg = fmthh.format(wrkhh)+":"+fmtmm.format(wrkmm);
					cb.setColorFill(CMYKColor.BLACK);
					cb.showTextAligned(Element.ALIGN_RIGHT,smsg,px1,py1,0);

					// 終了時間
					wrkhh = this.tbletime[p_ix][i] / 60;
					wrkmm = this.tbletime[p_ix][i] % 60;
					smsg = fmthh.format(wrkhh)+":"+fmtmm.format(wrkmm);
					cb.setColorFill(CMYKColor.BLACK);
					cb.showTextAligned(Element.ALIGN_RIGHT,smsg,px2,py1,0);
				}
				//------------------------------------------------------ サービス
				// サービス記号
				smsg = this.tblkindmark[p_ix][i];
				cb.setColorFill(CMYKColor.BLACK);
				// The kind mark is centred between the dividers that drawSec places 85 and 95
				// points into the column.
				cb.showTextAligned(Element.ALIGN_CENTER,smsg,px3,py1,0);
				//------------------------------------------------------ 氏名
				// 氏名 (先頭5文字まで)
				String wrkname = "";
				wrkname = this.tbluser[p_ix][i];
				// Names of up to five characters print whole. Longer names are cut to their first
				// five characters to fit the column.
				if (wrkname.length() < 6) {
					smsg = wrkname;
				}
				else {
					smsg = wrkname.substring(0,5);
				}
				cb.showTextAligned(Element.ALIGN_LEFT,smsg,px4,py1,0);
				idx++;
			}
		}
		//---------------------------------------------------------- スケジュール終了
		cb.endText();	// テキスト描画終了
	}

	//-----------------------------------------------------------------------
	//   印刷フッター情報
	//-----------------------------------------------------------------------
	private void printTail() {
		// フォントの定義
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		}
		catch (DocumentException | IOException e) {
		}
		PdfContentByte cb = this.writer.getDirectContent();
		cb.beginText();										// ここからテキストの描画

		// 定数宣言
		String smsg = "";

		cb.setFontAndSize(fnt,9);
		//---------------------------------------------------------- 種別
		int posx = 0;
		int posy = 0;
		int ix1 = 0;
		ix1 = 0;
		boolean swhead = false;
		// 介護種別
		for (int i=0;i < this.carekindid.length;i++) {
			// The legend runs along the bottom margin at y 38. Care kinds start at x 80 and
			// support kinds at x 495, each entry 70 points right of the previous one. The group
			// label is drawn once, before its first flagged kind.
			if (this.careflg[i] == 1) {
				if (!swhead) {
					smsg = "介護保険";
					if	(this.colormode == 0) {
						cb.setColorFill(CMYKColor.BLACK);
					}
					else {
						cb.setColorFill(CMYKColor.BLUE);
					}
					cb.showTextAligned(Element.ALIGN_LEFT,smsg,35,38,0);
					swhead = true;
				}
				// Example: the third flagged care kind (ix1 2) is drawn at x 220.
				posx = ix1 * 70 + 80;
				posy = 38;
				smsg = this.carekindmark[i]+"："+this.carekindname[i];
				cb.setColorFill(CMYKColor.BLACK);
				cb.showTextAligned(Element.ALIGN_LEFT,smsg,posx,posy,0);
				ix1++;
			}
		}
		// 支援種別
		ix1 = 0;
		// The column counter and the label switch restart for the support group.
		swhead = false;
		for (int i=0;i < this.suptkindid.length;i++) {
			if (this.suptflg[i] == 1) {
				if (!swhead) {
					smsg = "障害福祉";
					if	(this.colormode == 0)	{
						cb.setColorFill(CMYKColor.BLACK);
					}
					else {
						cb.setColorFill(CMYKColor.BLUE);
					}
					cb.showTextAligned(Element.ALIGN_LEFT,smsg,450,38,0);
					swhead = true;
				}
				posx = ix1 * 70 + 495;
				posy = 38;
				smsg = this.suptkindmark[i]+"："+this.suptkindname[i];
				cb.setColorFill(CMYKColor.BLACK);
				cb.showTextAligned(Element.ALIGN_LEFT,smsg,posx,posy,0);
				ix1++;
			}
		}
		cb.endText();
	}

	//-----------------------------------------------------------------------
	// 枠線描画
	//-----------------------------------------------------------------------
	private void drawSec(int p_mm) {
		// フォントの定義
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		}
		catch (DocumentException | IOException e) {
		}

		int px1 = 0;
		int px2 = 0;
		int px3 = 0;
		int py1 = 0;
		//------------------------------------------------------ 最上段罫線
		PdfContentByte cb = this.writer.getDirectContent();
		cb.setLineWidth(1);										// 線の太さ
		cb.setColorFill(CMYKColor.BLACK);

		cb.setLineDash(1);
		cb.moveTo( 35,540);	cb.lineTo(805,540);

		for (int i=0;i < 7;i++) {
			// Seven horizontal lines at y 50, 130, up to 530 bound six week rows of 80 points. The
			// line at 540 closes the weekday header band above them.
			py1 = 80 * i + 50;
			cb.moveTo( 35,py1);	cb.lineTo(805,py1);
		}

		cb.moveTo( 35,540);	cb.lineTo( 35, 50);

		// 縦罫線
		for (int i=1;i < 7;i++) {
			// Column borders every 110 points from x 35 give seven day columns ending at x 805.
			px1 = 110 * i + 35;
			cb.moveTo(px1,540);	cb.lineTo(px1, 50);
		}
		cb.moveTo(805,540);	cb.lineTo(805, 50);
		cb.stroke();
		//------------------------------------------------------ スケジュール罫線
		cb.setLineWidth(0.5f);									// 線の太さ
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1);

		// These thin lines, 10 points below the top of each week row, separate the day-number
		// strip from that week's plan lines.
		cb.moveTo( 35,520);	cb.lineTo(805,520);
		cb.moveTo( 35,440);	cb.lineTo(805,440);
		cb.moveTo( 35,360);	cb.lineTo(805,360);
		cb.moveTo( 35,280);	cb.lineTo(805,280);
		cb.moveTo( 35,200);	cb.lineTo(805,200);
		cb.moveTo( 35,120);	cb.lineTo(805,120);

		// 縦罫線
		for (int i=0;i < 7;i++) {
			// Within each day, dividers 25, 50 and 60 points from the column start separate the
			// start time, end time, kind mark and name. printBody's text positions fall between
			// them.
			px1 = 110 * i + 60;
			px2 = 110 * i + 85;
			px3 = 110 * i + 95;

			cb.moveTo(px1,520);	cb.lineTo(px1,450);
			cb.moveTo(px1,440);	cb.lineTo(px1,370);
			cb.moveTo(px1,360);	cb.lineTo(px1,290);
			cb.moveTo(px1,280);	cb.lineTo(px1,210);
			cb.moveTo(px1,200);	cb.lineTo(px1,130);
			cb.moveTo(px1,120);	cb.lineTo(px1, 50);

			cb.moveTo(px2,520);	cb.lineTo(px2,450);
			cb.moveTo(px2,440);	cb.lineTo(px2,370);
			cb.moveTo(px2,360);	cb.lineTo(px2,290);
			cb.moveTo(px2,280);	cb.lineTo(px2,210);
			cb.moveTo(px2,200);	cb.lineTo(px2,130);
			cb.moveTo(px2,120);	cb.lineTo(px2, 50);

			cb.moveTo(px3,520);	cb.lineTo(px3,450);
			cb.moveTo(px3,440);	cb.lineTo(px3,370);
			cb.moveTo(px3,360);	cb.lineTo(px3,290);
			cb.moveTo(px3,280);	cb.lineTo(px3,210);
			cb.moveTo(px3,200);	cb.lineTo(px3,130);
			cb.moveTo(px3,120);	cb.lineTo(px3, 50);
		}

		cb.stroke();
		//----------------------------------------------------- タイトル文字
		cb.beginText();										// ここからテキストの描画
		cb.setColorFill(CMYKColor.BLACK);

		cb.setFontAndSize(fnt,14);
		DecimalFormat fmt = new DecimalFormat("#0");
		String smsg = fmt.format(p_mm)+"月 介護スケジュール";
		// Centred near the middle of the 842-point landscape width, above the grid.
		cb.showTextAligned(Element.ALIGN_CENTER,smsg,420,545,0);
		//-----------------------------------------------------
		cb.setFontAndSize(fnt,12);
		cb.showTextAligned(Element.ALIGN_LEFT,"介護者",35,560,0);
		//-----------------------------------------------------
		cb.setFontAndSize(fnt,9);
		if (this.colormode == 0) {
			cb.setColorFill(CMYKColor.BLACK);
		}
		else {
			cb.setColorFill(CMYKColor.RED);
		}
		// Weekday headers are centred in each 110-point column. Sunday is red and Saturday is
		// blue, but only in colour mode.
		cb.showTextAligned(Element.ALIGN_CENTER,"日",90 ,531,0);
		cb.setColorFill(CMYKColor.BLACK);
		cb.showTextAligned(Element.ALIGN_CENTER,"月",200,531,0);
		cb.showTextAligned(Element.ALIGN_CENTER,"火",310,531,0);
		cb.showTextAligned(Element.ALIGN_CENTER,"水",420,531,0);
		cb.showTextAligned(Element.ALIGN_CENTER,"木",530,531,0);
		cb.showTextAligned(Element.ALIGN_CENTER,"金",640,531,0);
		if	(this.colormode == 0) {
			cb.setColorFill(CMYKColor.BLACK);
		}
		else {
			cb.setColorFill(CMYKColor.BLUE);
		}
		cb.showTextAligned(Element.ALIGN_CENTER,"土",750,531,0);
		//-----------------------------------------------------
		// 事業所名・敬称略・ＴＥＬ・ＦＡＸ
		cb.setColorFill(CMYKColor.BLACK);
		// 事業所名（1文字ずつ幅160に割り付け）
		int len1 = this.copname.length();

		int posx = 645;
		int sizefont = 14;
		if (len1 > 0) {
			// The company name's letters are spread across a 160-point span starting at x 645. The
			// font size is 160 divided by the length, capped at 14.
			sizefont = 160 / len1;
		}

		if (sizefont > 14) {
			sizefont = 14;
		}
		int len2 = 0;
		if (len1 > 2) {
			// len2 is the extra gap between letters. Example: 8 characters give size 14 and gap
			// (160-14-98)/7 = 6, so a letter starts every 20 points. For one or two characters the
			// gap stays 0.
			len2 = (160 - sizefont - (len1 - 1) * sizefont) / (len1 - 1);
		}
		for (int i=0;i<len1;i++) {
			if (i != 0) {
				posx += sizefont + len2;
			}
			cb.setFontAndSize(fnt,sizefont);
			smsg = this.copname.substring(i,i+1);
			cb.showTextAligned(Element.ALIGN_LEFT,smsg,posx,560,0);
		}
		cb.setFontAndSize(fnt,9);
		smsg = "敬称略";
		cb.showTextAligned(Element.ALIGN_LEFT,smsg,550,545,0);
		// Right-aligned to the grid's right edge at x 805.
		smsg = "TEL: "+this.coptel+"  FAX: "+this.copfax;
		cb.showTextAligned(Element.ALIGN_RIGHT,smsg,805,545,0);
		cb.endText();	// テキスト描画終了
	}
}
