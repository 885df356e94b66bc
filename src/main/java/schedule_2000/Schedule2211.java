/*
 * Builds a one-day-per-page PDF schedule of care visits for a date range, listing each helper's
 * appointments with start, end, duration and service, then a daily total. init drives a fixed
 * sequence: getCntl loads the era tables, readCntl loads the office name, fileOpen creates the
 * PDF, printProc writes the pages, fileClose ends the document, and the finished file is opened in
 * the desktop viewer. Dates travel as yyyymmdd integers and are shown as era years through the era
 * arrays. printHead, printBody and printTotl draw onto the same writer and share the vertical
 * cursor posy, the page row counter pageline and the minute total tblsumtime, so they must run in
 * the order printProc calls them.
 */
package schedule_2000;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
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

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.SetPdf;
import subroutine.SetTime;

public class Schedule2211 {
	
	//	System Configuration
	private final String			prgname = "Schedule2211";				//プログラム名称
	/**
	 * Holds the last SQL text built; readCntl and printProc each rebuild it from an empty string
	 * before use.
	 */
	private String					sqlQuery;								//SQL文字列
	/**
	 * Page count passed to printHead; reset to 0 at the start of printProc and incremented before
	 * every header.
	 */
	private int						pageno = 0;								//見出し印字ページ
	/**
	 * Body rows printed on the current page; printProc forces a new page when it reaches 50.
	 */
	private int						pageline = 0;							//見出し印字行
	/**
	 * Current vertical PDF coordinate in points, counted up from the page bottom; printHead leaves
	 * it at 785 and each body row moves it down by 15.
	 */
	private int						posy = 0;								//印字位置（縦）
	/**
	 * Range bounds in yyyymmdd form, kept for the file name and the SQL BETWEEN filter.
	 */
	private int						savfdate = 0;							//From日付
	private int						savtdate = 0;							//To日付
	/**
	 * Running sum of service minutes for the current date; printBody adds to it and printTotl
	 * prints it and sets it back to 0.
	 */
	private int						tblsumtime = 0;							//サービス合計時間
	/**
	 * Index 0 is empty because Calendar.DAY_OF_WEEK returns 1 for Sunday through 7 for Saturday,
	 * so the value indexes this array directly.
	 */
	private String					weekname[] = {"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};
	/**
	 * Office name printed right-aligned in every page header; set to an empty string when the
	 * control table has no matching row.
	 */
	private String					copname = null;							//事業所名
	private String					filename = "";							//PDFファイル名
	/**
	 * Parallel era arrays filled by getCntl: for index i, a date between arysdate[i] and
	 * aryedate[i] inclusive belongs to era arygengo[i], and arycalc[i] is subtracted from the
	 * Gregorian year to get the era year.
	 */
	private int						arygenno[] = null;						//元号区分
	private String					arygengo[] = null;						//元号
	private int						arysdate[] = null;						//元号開始日
	private int						aryedate[] = null;						//元号終了日
	private int						arycalc[] = null;						//元号計算用

	//	DBアクセス処理クラス
	private CnSQLite				cnSQLite;								//SQLIte接続クラス
	private DbCntl					dbCntl;									//システム制御ＤＢアクセス処理クラス
	private DbPlan_Name				dbPlan_Name;							//ＰｌａｎＮａｍｅＤＢアクセス処理クラス

	//	ResultSet
	private ResultSet				rsCntl;									//システム制御テーブルクラス
	private ResultSet				rsPlan_Name;							//ＰｌａｎＮａｍｅＤＢアクセス処理クラス

	//	PDFファイル印刷関連
	private Document				doc;									//PDF書き込み
	private PdfWriter				writer;									//PDFライター

	//	SuberClass
	private LogWrite				logWrite = new LogWrite();				//ログ出力クラス
	private ScheduleComboData		scheduleComboData = new ScheduleComboData();	//コンボデータ取得
	private SetTime					setTime = new SetTime();				//時間設定クラス
	private SetPdf					setPdf = new SetPdf();					//PDFセットクラス

	
	//==========================================================================
	//
	//		Top(初め)
	//			getCntl()			元号情報取得
	//			readCntl()			システム情報取得
	//			fileOpen()			ＰＤＦファイルオープン
	//			printProc()			予定印刷
	//			fileClose()			ＰＤＦファイルクローズ
	//
	//==========================================================================
	//		パラメーター
	//	@param		p_fdate				Ｆｒｏｍ年月日
	//	@param		p_tdate				Ｔｏ年月日
	//
	public void init(int p_fdate,int p_tdate){
		
		// The range must be stored first, because fileOpen uses savfdate for the file name and
		// printProc uses both bounds in its query.
		savfdate = p_fdate;
		savtdate = p_tdate;
		getCntl();									//元号情報取得
		readCntl();									//システム情報取得
		// If the writer could not be created, printing and closing are skipped entirely.
		filename = fileOpen();						//ＰＤＦファイルオープン
		if (writer == null) {
			return;
		}
		printProc();								//予定印刷
		fileClose();								//ＰＤＦファイルクローズ

		//	出力したＰＤＦファイルを開きます。
		try{
			// Opens the generated file with the platform's default PDF application; an IOException
			// from this step is silently ignored, so the PDF stays on disk either way.
			Desktop	desktop = Desktop.getDesktop();
			File file = new File(filename);
			desktop.open(file);
		}catch(IOException e){
			
		}
	}
	
	
	//==============================================================================
	//
	//		元号情報取得
	//			getCntl()									元号情報取得
	//
	//==============================================================================
	//
	private void getCntl() {

		// Copies the era lookup arrays out of the combo data object; fileOpen and printHead read
		// them for every era conversion.
		ScheduleComboData.DtCmbwarekiData	dtCmbwarekiData = scheduleComboData.getCmbwarekiDate("tbl");
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc = dtCmbwarekiData.getSavcalc();
		
	}

	
	//==============================================================================
	//
	//		システム情報取得
	//			readCntl()					システム情報取得
	//
	//==============================================================================
	//
	private void readCntl() {
		
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			sqlQuery = "";
			// Reads the office name from the control table row whose code is COP.
			sqlQuery += " SELECT";																	//	事業所名取得
			sqlQuery += " stritem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";

			rsCntl = dbCntl.readSequential(sqlQuery,prgname);

			 // A null result set is treated as no matching row, leaving copname as an empty string
			 // so the header draws nothing there.
			 if(rsCntl != null) {																	//データがあった場合
				 copname = rsCntl.getString("stritem01");											//事業所名
			 } else {																				//データがない場合
				 copname = "";
			 }
		} catch (Exception e) {
			// The log line combines the program name, the line reported by the first stack frame,
			// the exception class and its message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// Both the table access and the connection are closed whether the read succeeded or
			// threw.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	
	//==========================================================================
	//
	//		fileOpen
	//			
	//
	//==========================================================================
	//
	private String fileOpen() {
		
		String		filename = "";							//PDFファイル名
		String		wrkgen = "";
		String		wrkfolder = "";
		int			wrkyy = 0;
		int			wrkmm = 0;
		int			wrkdd = 0;
		int			ix=0;

		// Splits yyyymmdd into parts, e.g. 20240315 gives wrkyy 2024, wrkmm 3, wrkdd 15.
		wrkyy = savfdate/10000;
		wrkmm = savfdate%10000/100;
		wrkdd = savfdate%100;

		// Finds the era whose start and end dates enclose the From date and converts the year,
		// e.g. an arycalc of 2018 turns 2024 into 6. If no era matches, ix stays 0 and the year
		// stays Gregorian.
		for (int i=0;i<arygenno.length;i++) {
			if(arysdate[i] <= savfdate && aryedate[i] >= savfdate) {
				ix = i;
				wrkyy = wrkyy - arycalc[i];
				break;
			}
		}
		
		wrkgen = arygengo[ix];
		
		wrkfolder = CommonArea.pdf_path;
		// The file name comes from the output folder, a fixed title, and the From date as era
		// name, era year, month and day.
		filename = setPdf.createPdf(wrkfolder,"介護者予定表(時間)",wrkgen,wrkyy,wrkmm,wrkdd);
		
		// A4 is 595 by 842 points in PDF units; the table spans x 30 to 570, leaving a 25-point
		// right margin.
		doc = new Document(PageSize.A4);							//A4	210×297
		
		try {
			// On failure writer becomes null, which init checks to skip printing.
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			writer = null;
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		}
		
        doc.open();
		
		return filename;
	}
	

	//==========================================================================
	//
	//		fileClose
	//			
	//
	//==========================================================================
	//
	private void fileClose() {
		
		// Closing the document writes the remaining PDF content to the FileOutputStream given to
		// PdfWriter in fileOpen.
		doc.close();
		
	}
	

	//==========================================================================
	//
	//		予定印刷
	//			
	//
	//==========================================================================
	//
	private void printProc() {
		
		int			olddate = 0;
		int			newdate = 0;
		int			oldhelpid = 0;
		int			newhelpid = 0;
		
		// Clears the minute total so the first date starts from zero.
		tblsumtime = 0;

		try {
			cnSQLite = new CnSQLite();
			
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			
			sqlQuery = "";
			// The CTE lists each plan once per assigned helper: the first branch keeps help1 as
			// the main helper, and the second swaps the two ids so a visit with two helpers also
			// appears under the second helper as help1. Rows whose helper id is 0 are dropped by
			// the != 0 filters.
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help1id != 0 AND date BETWEEN " + savfdate + " AND " + savtdate;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help2id != 0 AND date BETWEEN " + savfdate + " AND " + savtdate;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// Helper id 999999999 gets the fixed label 未定 with kana ミテイ instead of a joined name,
			// and id 0 gets empty strings. Both helper columns use the same rule.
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
			// LEFT JOINs keep a plan row even when its user, helper, service or kind row is
			// missing.
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";

			sqlQuery += " ORDER BY";
			// Sorting by date, then helper kana, then start time groups each day's visits by
			// helper. printProc relies on this for page breaks per date and for the ditto mark in
			// printBody.
			sqlQuery += " date,help1kana1,help1kana2,stime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);

			pageno=0;		//ページ初期化
			olddate = 0;
			// readSequential and readNext return null once there are no more rows, which ends the
			// loop.
			while(rsPlan_Name != null) {
				newdate=rsPlan_Name.getInt("date");				//予定月日
				newhelpid=rsPlan_Name.getInt("help1id");		//介護者ＩＤ

				//	見出し部分の処理
				if(olddate == 0) {											//状態初め（初回）
					pageno++;
					printHead(newdate,pageno);
					pageline = 0;
				} else if(newdate != olddate) {								//日付変更時
					printTotl();
					doc.newPage();							//次ページ
					pageno++;											//ページ加算
					printHead(newdate,pageno);
					pageline = 0;
					oldhelpid = 0;
				}

				// With a header at 800 and rows from 785 downward in steps of 15, 50 rows end at y
				// 35. The page break also resets oldhelpid, so the helper name is repeated at the
				// top of the continuation page.
				if(pageline == 50) {										//５０行毎
					doc.newPage();							//次ページ
					pageno++;											//ページ加算
					printHead(newdate,pageno);
					pageline = 0;
					oldhelpid = 0;
				}
				
				pageline++;

				// Passing the previous helper id lets printBody print 〃 instead of the name when
				// consecutive rows share a helper.
				printBody(rsPlan_Name,oldhelpid,newhelpid);

				olddate=newdate;											//Ｓｔｏｐ時比較用
				oldhelpid=newhelpid;										//Ｓｔｏｐ時比較用

				rsPlan_Name = dbPlan_Name.readNext(prgname);

			}

			// Prints the total for the last date, which no date change would otherwise trigger.
			printTotl();													//ｻｰﾋﾞｽ時間印字
			
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	
	//==========================================================================
	//
	//		Printｈｅａｄ
	//			
	//
	//==========================================================================
	//		パラメーター
	//	@param		p_ymd				予定月日
	//	@param		p_page				ページ数
	//
	private void printHead(int p_ymd,int p_page) {

		String		smsg = "";										//ﾒｯｾｰｼﾞ
		BaseFont	fnt = null;
		
		// Pads month, day and era year to two digits, e.g. 6 becomes 06.
		DecimalFormat fmt = new DecimalFormat("00");
        Calendar cal = Calendar.getInstance();
  
        // Same yyyymmdd split as fileOpen; Calendar.set below needs month minus 1 because Calendar
        // months start at 0.
        int wrkyy = p_ymd/10000;
        int wrkmm = p_ymd%10000/100;
        int wrkdd = p_ymd%100;

		//	和暦日付取得
        cal.set(wrkyy,wrkmm-1,wrkdd);
        // The weekday is taken from the Gregorian year, before the era subtraction changes wrkyy.
        int week = cal.get(Calendar.DAY_OF_WEEK);
		int ix=0;
		
		// Same era lookup as fileOpen, applied to the page's own date; ix stays 0 when no era
		// matches.
		for (int i=0;i<arygenno.length;i++) {
			if(arysdate[i] <= p_ymd && aryedate[i] >= p_ymd) {
				ix = i;
				wrkyy = wrkyy - arycalc[i];
				break;
			}
		}
		
		try {
			// The Japanese CID font is created on every call; printBody and printTotl repeat the
			// same call.
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H" ,false );
		} catch (DocumentException | IOException e) {
		
		}
		// Direct content lets text and lines be placed at absolute coordinates, independent of the
		// document flow.
		PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        
        cb.setColorFill(CMYKColor.BLACK);			//ブラシ色設定
        cb.setFontAndSize(fnt, 10);
  
        smsg = "";
        cb.setFontAndSize(fnt, 14);
		smsg = "予　定　表";
		cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_LEFT,smsg,30f, 804f, 0);
        
        cb.setFontAndSize(fnt, 10);
		// Builds the date line from era name, two-digit year, month and day, then the weekday
		// name, e.g. era year 6, month 3, day 15, Friday.
		smsg = arygengo[ix] + fmt.format(wrkyy) + "年" + fmt.format(wrkmm) + "月" + fmt.format(wrkdd) + "日 " + weekname[week];
		cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_LEFT,smsg,120f, 804f,0);
		
        cb.setFontAndSize(fnt, 8);
		smsg = "○：介護保険　◎：障害福祉";
		cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_LEFT,smsg,250f, 804f,0);
		
        cb.setFontAndSize(fnt, 10);
		// Right alignment at x 570 makes the office name end at the table's right edge.
		cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_RIGHT,copname,570f, 804f,0);
		
		// The header band fills y 785 to 800: a 15-point grey rectangle, then the grid lines and
		// centred column titles drawn over it.
		posy = 800;		//見出し準備
		cb.setRGBColorFill(220,220,220);			//ブラシ色設定
		cb.rectangle(30, posy-15, 540, 15);			//見出し枠
        cb.fill();
        
        cb.setLineWidth(0.5f); //線幅設定
        cb.setColorFill(CMYKColor.BLACK);			//ブラシ色設定
        cb.setLineDash(1);
		
		cb.moveTo(30, posy);										//見出し行（横）
		cb.lineTo(570, posy);										//見出し行（横）
		
		
		cb.moveTo(30, posy);										//見出し列（縦）
		cb.lineTo(30, posy-15);										//見出し列（縦）
		// Column titles use the same x boundaries as the body grid: 30, 100, 170, 240, 275, 310,
		// 360, 450, 480 and 570.
		cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_CENTER,"介護者１",65f, posy-12, 0f);
		
		cb.moveTo(100, posy);										//見出し列（縦）
		cb.lineTo(100, posy-15);									//見出し列（縦）
		cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_CENTER,"介護者２",135f, posy-12, 0f);
		
		cb.moveTo(170, posy);										//見出し列（縦）
		cb.lineTo(170, posy-15);									//見出し列（縦）
		cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_CENTER,"利用者",205f, posy-12, 0f);
		
		cb.moveTo(240, posy);										//見出し列（縦）
		cb.lineTo(240, posy-15);									//見出し列（縦）
		cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_CENTER,"開始",258f, posy-12, 0f);
		
		cb.moveTo(275, posy);										//見出し列（縦）
		cb.lineTo(275, posy-15);									//見出し列（縦）
		cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_CENTER,"終了",293f, posy-12, 0f);
		
		cb.moveTo(310, posy);										//見出し列（縦）
		cb.lineTo(310, posy-15);									//見出し列（縦）
		cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_CENTER,"時間",335f, posy-12, 0f);
		
		cb.moveTo(360, posy);										//見出し列（縦）
		cb.lineTo(360, posy-15);									//見出し列（縦）
		cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_CENTER,"内容",405f, posy-12, 0f);
		
		cb.moveTo(450, posy);										//見出し列（縦）
		cb.lineTo(450, posy-15);									//見出し列（縦）
		cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_CENTER,"確認",465f, posy-12, 0f);
		
		cb.moveTo(480, posy);										//見出し列（縦）
		cb.lineTo(480, posy-15);									//見出し列（縦）
		cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_CENTER,"メモ",510f, posy-12, 0f);
		
		cb.moveTo(570, posy);										//見出し列（縦）
		cb.lineTo(570, posy-15);									//見出し列（縦）
	
		cb.moveTo(30, posy-15);										//見出し行（横）
		cb.lineTo(570, posy-15);									//見出し行（横）
	
        cb.stroke();
        cb.endText();
        
        // Leaves posy at the bottom of the header band, where the first body row begins.
        posy = 785;	//見出し印字ｵｰﾊﾞｰ
        
	}

	
	//==========================================================================
	//
	//		Printｂｏｄｙ
	//			
	//
	//==========================================================================
	//		パラメーター
	//	@param		rsPlanName			予定レコードセット
	//	@param		oldhelpid			前介護者ＩＤ
	//	@param		newhelpid			現介護者ＩＤ
	//
	private void printBody(ResultSet rsPlanName,int oldhelpid,int newhelpid) throws SQLException {
		
		String		smsg = "";											//ﾒｯｾｰｼﾞ
		
		int			wrktime = 0;
		BaseFont	fnt = null;
		
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H" ,false );
		} catch (DocumentException | IOException e) {
		
		}
		PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        
        cb.setColorFill(CMYKColor.BLACK);			//ブラシ色設定
        cb.setFontAndSize(fnt, 10);

        cb.setLineWidth(0.5f); //線幅設定
        cb.setLineDash(1);
		
		smsg = "";
			
			cb.moveTo(30, posy);										//罫線（横）
			cb.lineTo(570, posy);										//罫線（横）
			
			
			cb.moveTo(30, posy);										//罫線（縦）
			cb.lineTo(30, posy-15);										//罫線（縦）
			// The main helper's name is printed only when the helper changes; otherwise a centred
			// 〃 marks a repeat of the row above.
			if(oldhelpid != newhelpid) {									//介護者が切り替わったら
				smsg = rsPlanName.getString("help1name1") + rsPlanName.getString("help1name2");															//介護者１名
				cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_LEFT,smsg,35f, posy-12, 0f);
			} else {
				cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_CENTER,"〃",65f, posy-12, 0f);
			}
			
			cb.moveTo(100, posy);										//罫線（縦）
			cb.lineTo(100, posy-15);									//罫線（縦）
			// The second helper column holds the partner helper for two-person visits, which the
			// query's swap places here for the second helper's copy of the row.
			smsg = rsPlanName.getString("help2name1") + rsPlanName.getString("help2name2");						//介護者２名
			cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_LEFT,smsg,105f, posy-12, 0f);
			
			cb.moveTo(170, posy);										//罫線（縦）
			cb.lineTo(170, posy-15);									//罫線（縦）
			smsg = rsPlanName.getString("username1") + rsPlanName.getString("username2");							//利用者名
			cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_LEFT,smsg,175f, posy-12, 0f);
			
			cb.moveTo(240, posy);										//罫線（縦）
			cb.lineTo(240, posy-15);									//罫線（縦）
			// stime and etime are minute counts formatted by minutetotime1; each is right-aligned
			// 5 points inside its column.
			smsg = setTime.minutetotime1(rsPlanName.getInt("stime"));								//開始時間
			cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_RIGHT,smsg,270f, posy-12, 0f);
			
			cb.moveTo(275, posy);										//罫線（縦）
			cb.lineTo(275, posy-15);									//罫線（縦）
			smsg = setTime.minutetotime1(rsPlanName.getInt("etime"));								//終了時間
			cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_RIGHT,smsg,305f, posy-12, 0f);
			
			cb.moveTo(310, posy);										//罫線（縦）
			cb.lineTo(310, posy-15);									//罫線（縦）
			// Duration is end minus start in minutes, e.g. 540 to 600 gives 60, and it is added to
			// the daily total below.
			wrktime = rsPlanName.getInt("etime") - rsPlanName.getInt("stime");						//サービス時間
			smsg = setTime.minutetotime1(wrktime);														//サービス時間
			cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_RIGHT,smsg,355f, posy-12, 0f);
			
			cb.moveTo(360, posy);										//罫線（縦）
			cb.lineTo(360, posy-15);									//罫線（縦）
			// Group c gets ○, matching the header legend for 介護保険; any other group gets ◎, the
			// 障害福祉 mark.
			if(rsPlanName.getString("grp").equals("c")) {
				smsg = "○" + rsPlanName.getString("servname");													//サービス名称
			} else {
				smsg = "◎" + rsPlanName.getString("servname");
			}
			cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_LEFT,smsg,365f, posy-12, 0f);
			
			cb.moveTo(450, posy);										//罫線（縦）
			cb.lineTo(450, posy-15);									//罫線（縦）
			// Confirmation and memo cells are left blank so they can be filled in by hand on the
			// printout.
			smsg = "";													//記録確認（空欄）
			cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_CENTER,smsg,455f, posy-12, 0f);
			
			cb.moveTo(480, posy);										//罫線（縦）
			cb.lineTo(480, posy-15);									//罫線（縦）
			smsg = "";													//記録メモ（空欄）
			cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_LEFT,smsg,485f, posy-12, 0f);
			
			cb.moveTo(570, posy);										//罫線（縦）
			cb.lineTo(570, posy-15);									//罫線（縦）
		
			cb.moveTo(30, posy-15);										//罫線（横）
			cb.lineTo(570, posy-15);									//罫線（横）

		// Moves the cursor one 15-point row down, so the next row or the total is drawn directly
		// below.
		posy = posy -15;
		// Adds this visit's minutes to the running total that printTotl prints and clears.
		tblsumtime = tblsumtime + wrktime;
		cb.stroke();
		cb.endText();
		
	}
	

	//==========================================================================
	//
	//		Printｔｏｔａｌ
	//			日計（サービス合計時間）印字
	//
	//==========================================================================
	//
	private void printTotl(){
		
		String		smsg = "";											//ﾒｯｾｰｼﾞ
		int			wrktime = 0;
		BaseFont	fnt = null;
		
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H" ,false );
		} catch (DocumentException | IOException e) {
		
		}
		PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        
        cb.setColorFill(CMYKColor.BLACK);			//ブラシ色設定
        cb.setFontAndSize(fnt, 10);
        
        cb.setLineWidth(0.5f); //線幅設定
        cb.setLineDash(1);
        
		smsg = "";
			
			// The total row reuses the body grid at the current posy, so it appears directly under
			// the day's last visit. Only the label and the time column are filled.
			cb.moveTo(30, posy);										//罫線（縦）
			cb.lineTo(30, posy-15);										//罫線（縦）
			smsg = "日　計";														//日付計（固定値）
			cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_CENTER,smsg,60f, posy-12, 0f);
			
			cb.moveTo(100, posy);										//罫線（縦）
			cb.lineTo(100,posy-15);										//罫線（縦）
			
			cb.moveTo(170, posy);										//罫線（縦）
			cb.lineTo(170, posy-15);									//罫線（縦）
			
			cb.moveTo(240, posy);										//罫線（縦）
			cb.lineTo(240, posy-15);									//罫線（縦）
			
			cb.moveTo(275, posy);										//罫線（縦）
			cb.lineTo(275, posy-15);									//罫線（縦）
			
			cb.moveTo(310, posy);										//罫線（縦）
			cb.lineTo(310, posy-15);									//罫線（縦）
			// tblsumtime holds minutes summed since the last reset, e.g. visits of 60 and 90
			// minutes give 150.
			wrktime = tblsumtime;												//サービス合計時間（分単位）
			smsg = setTime.minutetotime1(wrktime);												//サービス時間
			cb.showTextAligned(com.lowagie.text.pdf.PdfContentByte.ALIGN_RIGHT,smsg,355f, posy-12, 0f);
			
			cb.moveTo(360, posy);										//罫線（縦）
			cb.lineTo(360, posy-15);									//罫線（縦）
	
			cb.moveTo(450, posy);										//罫線（縦）
			cb.lineTo(450, posy-15);									//罫線（縦）
			
			cb.moveTo(480, posy);										//罫線（縦）
			cb.lineTo(480, posy-15);									//罫線（縦）
			
			cb.moveTo(570, posy);										//罫線（縦）
			cb.lineTo(570, posy-15);									//罫線（縦）
		
			cb.moveTo(30, posy-15);										//罫線（横）
			cb.lineTo(570, posy-15);									//罫線（横）
		
		// Resetting here starts the next date's sum from zero, since printProc prints a total
		// before every date change and once at the end.
		tblsumtime = 0;
		
		cb.stroke();
		cb.endText();
		
	}

}
