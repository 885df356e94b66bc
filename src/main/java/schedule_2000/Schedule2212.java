/*
 * Builds an A4 PDF schedule of care-worker visits with service points for a date range, one block
 * of pages per day, and opens it in the desktop viewer. init fixes the order: it saves the range,
 * loads the era table and company name, opens the PDF, prints, closes, then opens the file.
 * printProc reads one joined, ordered query and drives printHead, printBody and printTotl row by
 * row. These three share the fields posy (current vertical position), pageline and tblsumpoint, so
 * printHead must run before the first printBody of each page because it resets posy.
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

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.SetPdf;
import subroutine.SetTime;

/**
 * 帳票作成−介護者予定表(点数)
 *
 */
public class Schedule2212 {

	/**
	 * Used only in the log messages written by fileOpen; other methods log with the literal class
	 * name.
	 */
	private final String prgname = "Schedule2212";
	private String sqlQuery;
	
	private int pageno = 0;
	/**
	 * Counts body rows on the current page; printProc starts a new page when it reaches 50.
	 */
	private int			pageline	=	0;							//ページ内行数
	/**
	 * PDF y coordinate in points measured up from the page bottom; it marks the top edge of the
	 * next row to draw.
	 */
	private int			posy			=	0;							//位置
	/**
	 * Dates are int yyyymmdd values, e.g. 20240315.
	 */
	private int			savfdate	=	0;							//処理開始年月日
	private int			savtdate	=	0;							//処理終了年月日
	/**
	 * Running point total for the current day; printBody adds to it and printTotl prints and
	 * clears it.
	 */
	private int			tblsumpoint	=	0;							//点数集計

	/**
	 * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so slot 0 is
	 * unused.
	 */
	private String[] weekname = {"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};
	private 	String	copname	=	null;
	private 	String 	filename	=	"";

	//和暦情報
	private int[] arygenno = null;
	/**
	 * Parallel arrays in which index i describes one era: its name, start and end dates as
	 * yyyymmdd, and an offset subtracted from the Gregorian year. For example, an offset of 2018
	 * turns 2024 into year 6.
	 */
	private String[] arygengo = null;
	private int[] arysdate = null;
	private int[] aryedate = null;
	private int[] arycalc = null;
	
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsCntl;
	private ResultSet rsPlan_Name;

	private Document doc;
	private PdfWriter writer;

	private LogWrite logWrite = new LogWrite();
	private ScheduleComboData scheduleComboData = new ScheduleComboData();
	private DecimalFormat fmtpoint = new DecimalFormat("#,###,##0");

	private SetTime setTime = new SetTime();

	private SetPdf setPdf = new SetPdf();

	/**
	 * p_fdate and p_tdate are yyyymmdd ints used as an inclusive BETWEEN range. The era arrays and
	 * copname must be loaded before fileOpen and printProc use them.
	 */
	public void init(int p_fdate,int p_tdate) {

		//画面項目を変数に保存
		savfdate = p_fdate;
		savtdate = p_tdate;

		//和暦情報取得
		getCntl();
		
		//コントロールマスタ読み込み
		readCntl();
		
		//ファイルオープン
		filename = fileOpen();
		// writer stays null when PdfWriter.getInstance failed. Printing is skipped because every
		// print method calls writer.getDirectContent(), but the document opened in fileOpen is
		// still closed.
		if (writer == null) {
			fileClose();
			return;
		}
		//印刷処理
		printProc();
		
		//ファイルクローズ
		fileClose();

		// An IOException from the viewer is ignored, so the PDF stays on disk even if it cannot be
		// shown.
		try {
			Desktop desktop = Desktop.getDesktop();
			File file = new File(filename);
			desktop.open(file);

		} catch (IOException e) {}
	}

	private void getCntl() {
		ScheduleComboData.DtCmbwarekiData dtCmbwarekiData = scheduleComboData.getCmbwarekiDate("tbl");
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc = dtCmbwarekiData.getSavcalc();
	}

	//コントロールマスター読み込み
	private void readCntl() {
		
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";		//会社名
			// stritem01 is read straight from the returned set. A null result means no company row
			// and leaves copname empty.
			rsCntl = dbCntl.readSequential(sqlQuery, "Schedule2212");
			if (rsCntl != null) {
				copname = rsCntl.getString("stritem01");
			}
			else {
				copname = "";
			}

		} catch (Exception e) {
			
			// The log entry carries the line number of the top stack frame, the exception class
			// and its message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Schedule2212="
					+ st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			
		} finally {
			
			// Runs on success and on failure, so the connection is always released.
			dbCntl.closeDB("Schedule2212");
			cnSQLite.closeCN();
		}

	}
	
	//ファイルオープン
	private String fileOpen() {

		String	wrkgen	=	"";
		int			wrkyy		=	0;
		int			wrkmm		=	0;
		int			wrkdd		=	0;
		int			ix			=	0;

		// Splits yyyymmdd into parts, e.g. 20240315 gives 2024, 3 and 15.
		wrkyy = savfdate/10000;
		wrkmm = (savfdate%10000)/100;
		wrkdd = savfdate%100;

		// Takes the first era whose start and end bracket the start date. If none matches, ix
		// stays 0 and the year is left as the Gregorian year.
		for (int i = 0; i < arygenno.length; i++) {
			if (arysdate[i] <= savfdate) {
				if (aryedate[i] >= savfdate) {
					ix = i;
					wrkyy -= arycalc[i];
					break;
				}
			}
		}
		wrkgen = arygengo[ix];


		String wrkfolder = CommonArea.pdf_path;
		// The output path is built from the PDF folder, the report title and the era date of the
		// range start.
		String filename = setPdf.createPdf(wrkfolder, "介護者予定表(点数)", wrkgen, wrkyy, wrkmm, wrkdd);
		
		doc = new Document(PageSize.A4);
		writer = null;
		try {
			// Both exceptions are only logged, which leaves writer null for init to detect.
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException e) {
			logWrite.logWrite(CommonArea.log_path, prgname + "=" + e.getClass().getName() + ": " + e.getMessage());
		} catch (DocumentException e) {
			logWrite.logWrite(CommonArea.log_path, prgname + "=" + e.getClass().getName() + ": " + e.getMessage());
		}
		// doc is opened whether or not a writer was attached.
		doc.open();
		
		return filename;
	}

	//ファイルクローズ
	private void fileClose() {
		// Closing the document finishes the PDF and writes it out through the writer.
		doc.close();
	}
	
	//印刷処理
	private void printProc() {

		int			newdate = 0;			//日付変更チェック用
		int			olddate = 0;			//日付変更チェック用
		int			newhelpid = 0;			//ヘルパー変更チェック用
		int			oldhelpid = 0;			//ヘルパー変更チェック用

		tblsumpoint = 0;				//点数集計

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			// The UNION ALL lists each plan once per assigned helper, with the columns swapped so
			// that help1id is always the helper the row is filed under. For example, a plan with
			// help1id 5 and help2id 8 yields one row 5/8 and one row 8/5, while a plan with
			// help2id 0 appears once.
			sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help1id != " + 0 + " AND date BETWEEN " + savfdate + " AND " + savtdate;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help2id != " + 0 + " AND date BETWEEN " + savfdate + " AND " + savtdate;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// help id 999999999 is given the fixed label 未定 (kana ミテイ) instead of a helper-table
			// name, and id 0 gets empty strings.
			sqlQuery += ",CASE plan.help1id WHEN " + 999999999 + " THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			sqlQuery += ",CASE plan.help1id WHEN " + 999999999 + " THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery += ",CASE plan.help1id WHEN " + 999999999 + " THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			sqlQuery += ",CASE plan.help1id WHEN " + 999999999 + " THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery += ",CASE plan.help2id WHEN " + 999999999 + " THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			sqlQuery += ",CASE plan.help2id WHEN " + 999999999 + " THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery += ",CASE plan.help2id WHEN " + 999999999 + " THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			sqlQuery += ",CASE plan.help2id WHEN " + 999999999 + " THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			// The point value comes from the service joined to each plan row.
			sqlQuery += ",serv.name AS servname,serv.point AS point";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery += " ORDER BY";
			// Sorting by date, then by helper kana, keeps each helper's rows together within a
			// day. printBody relies on this to print 〃 for repeats. stime orders each helper's
			// visits.
			sqlQuery += " date,help1kana1,help1kana2,stime";
			
			// Returns null when no row is available; readNext at the loop end does the same, which
			// ends the loop.
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, "Schedule2212");

			pageno = 0;
			olddate = 0;
			while (rsPlan_Name != null) {
				//入力日をチェック
				newdate = rsPlan_Name.getInt("date");
				newhelpid = rsPlan_Name.getInt("help1id");
				
				//日付が変わった時
				if (olddate == 0) {
					pageno++;
					printHead(newdate,pageno);
					pageline = 0;
				}
				else {
					// On a new date, the previous day's total is printed before the page break.
					// oldhelpid is cleared so the first row of the new day shows the helper's
					// name.
					if (newdate != olddate) {
						printTotl();
						doc.newPage();
						pageno++;
						printHead(newdate,pageno);
						pageline = 0;
						oldhelpid = 0;
					}
				}
				
				//明細印刷
				if (pageline == 50) {
					doc.newPage();
					pageno++;
					printHead(newdate,pageno);
					pageline = 0;
					oldhelpid = 0;
				}
				
				pageline++;
				printBody(rsPlan_Name,oldhelpid,newhelpid);
				
				olddate = newdate;
				oldhelpid = newhelpid;
				
				rsPlan_Name = dbPlan_Name.readNext("Schedule2212");
			}
			// Prints the last day's total. With no rows at all it still runs, with a zero total
			// and no heading.
			printTotl();
			
		} catch (Exception e) {
			
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Schedule2212="
					+ st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			
		} finally {
			
			dbPlan_Name.closeDB("Schedule2212");
			cnSQLite.closeCN();
		}
	}

	//見出し行印刷
	private void printHead(int p_ymd,int p_page) {

		// Draws the title, the era date and weekday, the legend, the company name and the grey
		// column header band, then leaves posy at the first row.
		String	wrkgen	=	"";
		int			wrkyy		=	0;
		int			wrkmm		=	0;
		int			wrkdd		=	0;
		int			ix			=	0;
		String	smsg		=	"";
		int			week		=	0;
		DecimalFormat fmt = new DecimalFormat("00");
		Calendar cal = Calendar.getInstance();

		wrkyy = p_ymd/10000;
		wrkmm = (p_ymd%10000)/100;
		wrkdd = p_ymd%100;
		// Calendar months are zero-based, hence the minus 1.
		cal.set(wrkyy, wrkmm - 1, wrkdd);
		week = cal.get(Calendar.DAY_OF_WEEK);
		
		for (int i=0; i<arygenno.length; i++) {
			if (arysdate[i] <= p_ymd) {
				if (aryedate[i] >= p_ymd) {
					ix = i;
					wrkyy -= arycalc[i];
					break;
				}
			}
		}

		//フォント設定
		BaseFont fnt = null;
		try {
			// A CJK font from iText's Asian font set, needed for the Japanese text; it is created
			// again on every call.
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException e1) {
		} catch (IOException e1) {
		}
		
		// Direct content draws at absolute page coordinates; A4 is 595 by 842 points.
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		cb.setFontAndSize(fnt, 10);

		smsg = "";
		cb.setFontAndSize(fnt, 14);
		smsg = "予　定　表";
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 30, 804, 0);
		cb.setFontAndSize(fnt, 10);

		// For 20240315 with an era offset of 2018 this gives the era name followed by 06年03月15日
		// 金曜日.
		smsg = arygengo[ix] + fmt.format(wrkyy) + "年" + fmt.format(wrkmm) + "月" + fmt.format(wrkdd) + "日 " + weekname[week];
		
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 120, 804, 0);
		cb.setFontAndSize(fnt, 8);
		smsg = "○：介護保険　◎：障害福祉";
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 250, 804, 0);
		cb.setFontAndSize(fnt, 10);
		
		//会社名表示
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, copname, 570, 804, 0);
		
		posy = 800;

		//見出し行印刷
		cb.setRGBColorFill(220,220,220);
		// Grey band from x 30 to 570 and y 785 to 800, behind the column labels.
		cb.rectangle(30, posy - 15, 540, 15);
		cb.fill();

		cb.setLineWidth(.5f);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1f);
		
		//線の印刷
		cb.moveTo(30, posy);
		cb.lineTo(570,posy);
		cb.moveTo(30, posy);
		cb.lineTo(30,posy - 15);
		
		//介護者１表示
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "介護者１", 65, posy - 12, 0);
		cb.moveTo(100, posy);
		cb.lineTo(100,posy - 15);
		
		//介護者２表示
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "介護者２", 135, posy - 12, 0);
		cb.moveTo(170, posy);
		cb.lineTo(170,posy - 15);
		
		//利用者表示
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "利用者", 205, posy - 12, 0);
		cb.moveTo(240, posy);
		cb.lineTo(240,posy - 15);
		
		//開始表示
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "開始", 258, posy - 12, 0);
		cb.moveTo(275, posy);
		cb.lineTo(275,posy - 15);
		//終了表示
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "終了", 293, posy - 12, 0);
		cb.moveTo(310, posy);
		cb.lineTo(310,posy - 15);
		//点数表示
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "点数", 335, posy - 12, 0);
		cb.moveTo(360, posy);
		cb.lineTo(360,posy - 15);
		//内容表示
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "内容", 405, posy - 12, 0);
		cb.moveTo(450, posy);
		cb.lineTo(450,posy - 15);
		//確認表示
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "確認", 465, posy - 12, 0);
		cb.moveTo(480, posy);
		cb.lineTo(480,posy - 15);
		//メモ表示
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "メモ", 510, posy - 12, 0);
		cb.moveTo(570, posy);
		cb.lineTo(570,posy - 15);

		cb.moveTo(30, posy - 15);
		cb.lineTo(570,posy - 15);

		// One stroke draws every line queued by the moveTo/lineTo pairs above.
		cb.stroke();
		cb.endText();

		// 785 is the bottom of the header band and the top of the first body row.
		posy = 785;
	}

	//本文印刷
	private void printBody(ResultSet rsPlanName,int oldhelpid,int newhelpid) throws SQLException {

		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException e1) {
		} catch (IOException e1) {
		}
		
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		cb.setFontAndSize(fnt, 10);
		cb.setLineWidth(.5f);
		cb.setLineDash(1f);
		
		String	smsg		=	"";
		int wrkpoint = 0;

		//線の印刷
		cb.moveTo(30, posy);
		cb.lineTo(570,posy);
		cb.moveTo(30, posy);
		cb.lineTo(30,posy - 15);

		//介護者１表示（前行と同じ介護者は〃）
		if (oldhelpid != newhelpid) {
			smsg = rsPlanName.getString("help1name1") + rsPlanName.getString("help1name2");
			cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, posy - 12, 0);
		}
		else {
			cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "〃", 65, posy - 12, 0);
		}
		cb.moveTo(100, posy);
		cb.lineTo(100,posy - 15);
		//介護者２表示
		smsg = rsPlanName.getString("help2name1") + rsPlanName.getString("help2name2");
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 105, posy - 12, 0);
		cb.moveTo(170, posy);
		cb.lineTo(170,posy - 15);
		//利用者表示
		smsg = rsPlanName.getString("username1") + rsPlanName.getString("username2");
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 175, posy - 12, 0);
		cb.moveTo(240, posy);
		cb.lineTo(240,posy - 15);
		//開始表示
		smsg = setTime.minutetotime1(rsPlanName.getInt("stime"));
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 270, posy - 12, 0);
		cb.moveTo(275, posy);
		cb.lineTo(275,posy - 15);
		//終了表示
		smsg = setTime.minutetotime1(rsPlanName.getInt("etime"));
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 305, posy - 12, 0);
		cb.moveTo(310, posy);
		cb.lineTo(310,posy - 15);
		//点数表示
		wrkpoint = rsPlanName.getInt("point");
		// Pattern #,###,##0 prints 1234 as 1,234 and 0 as 0.
		smsg = fmtpoint.format(wrkpoint);
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 355, posy - 12, 0);
		cb.moveTo(360, posy);
		cb.lineTo(360,posy - 15);

		//内容表示（grpがcなら○、それ以外は◎）
		if (rsPlanName.getString("grp").equals("c")) {
			smsg = "○" + rsPlanName.getString("servname");
		}
		else {
			smsg = "◎" + rsPlanName.getString("servname");
		}

		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 365, posy - 12, 0);
		cb.moveTo(450, posy);
		cb.lineTo(450,posy - 15);

		//確認欄
		cb.showTextAligned(Element.ALIGN_LEFT, "", 455, posy - 12, 0);
		cb.moveTo(480, posy);
		cb.lineTo(480,posy - 15);
		//メモ欄
		cb.showTextAligned(Element.ALIGN_LEFT, "", 485, posy - 12, 0);
		cb.moveTo(570, posy);
		cb.lineTo(570,posy - 15);

		cb.moveTo(30, posy - 15);
		cb.lineTo(570,posy - 15);
		// Moving down only after the bottom line is queued makes the next row's top line coincide
		// with it.
		posy -= 15;

		// Both rows of a two-helper plan count, so a plan of 300 points with two helpers adds 600
		// to the day total.
		tblsumpoint += wrkpoint;
		
		cb.stroke();
		cb.endText();
	}

	//集計行印刷
	private void printTotl() {

		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException e1) {
		} catch (IOException e1) {
		}
		
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		cb.setFontAndSize(fnt, 10);
		cb.setLineWidth(.5f);
		cb.setLineDash(1f);
		
		String	smsg		=	"";
		int wrkpoint = 0;
		
		//線の印刷
		cb.moveTo(30, posy);
		cb.lineTo(30,posy - 15);

		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "日　計", 65, posy - 12, 0);
		cb.moveTo(100, posy);
		cb.lineTo(100,posy - 15);
		cb.moveTo(170, posy);
		cb.lineTo(170,posy - 15);
		cb.moveTo(240, posy);
		cb.lineTo(240,posy - 15);
		cb.moveTo(275, posy);
		cb.lineTo(275,posy - 15);
		cb.moveTo(310, posy);
		cb.lineTo(310,posy - 15);

		//点数合計表示
		wrkpoint = tblsumpoint;
		smsg = fmtpoint.format(wrkpoint);
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 356, posy - 12, 0);
		cb.moveTo(360, posy);
		cb.lineTo(360,posy - 15);

		cb.moveTo(450, posy);
		cb.lineTo(450,posy - 15);
		cb.moveTo(480, posy);
		cb.lineTo(480,posy - 15);
		cb.moveTo(570, posy);
		cb.lineTo(570,posy - 15);
		cb.moveTo(30, posy - 15);
		cb.lineTo(570,posy - 15);

		//集計値クリア
		tblsumpoint = 0;

		smsg = "○：介護保険　◎：障害福祉";
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, posy - 30, 28, 0);
		
		cb.stroke();
		cb.endText();
	}

}
