/*
 * Builds a monthly care-schedule PDF from plan rows in an SQLite database, one run of pages per
 * user, and then opens it in the desktop's default viewer. init stores the user IDs and the date
 * range, then calls readCntl (company header text, colour mode, era tables), dateSet (weekday and
 * holiday for each day of the start month), fileOpen, printProc and fileClose, in that order. For
 * each user, setTable fills the shared per-day tables, and printStart walks them, calling
 * printHead and printBody to draw on the shared writer; drawSec draws each page's grid. The tables
 * and counters are instance fields reused for every user, so one instance handles one run at a
 * time.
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

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.SetCalendar;
import subroutine.SetPdf;

public class Schedule2011 {

	//============================================================
	//==  定数を定義します                                      ==
	//============================================================
	private final String prgname = "Schedule2011";        //プログラム名

	//============================================================
	//==  変数を定義します                                      ==
	//============================================================
	//SQL文
	private String sqlQuery = null;

	//印刷用
	private int pageno = 0;                    //頁番号
	/**
	 * Row index within the current page; printBody places row n at y = 744 - n*20, and printStart
	 * starts a new page once it passes 35.
	 */
	private int gyoline = 0;                   //現在の行番号
	/**
	 * Day of month printed on the previous row; printBody prints the day and weekday only when a
	 * row's day differs, and page breaks reset it to 0 so the top row of a page always shows them.
	 */
	private int olddd = 0;                     //旧日付

	/**
	 * Number of rows setTable loaded for the current user; printHead derives the total page count
	 * from it.
	 */
	private int reccnt = 0;                    //該当件数

	/**
	 * Arguments of init kept for the later steps; the dates are yyyymmdd integers, and only the
	 * month of the start date drives the calendar, the era and the headings.
	 */
	private int[] savuserid = null;            //退避項目(利用者ID)
	private int savsymd = 0;                   //退避項目(開始日)
	private int saveymd = 0;                   //退避項目(終了日)
	/**
	 * Name of the user whose rows setTable read last, built from name1 followed by name2.
	 */
	private String savname = "";               //退避項目(名前)

	//TABLEデータ
	private final int[] tblweek = new int[31];
	/**
	 * The per-day tables share one index, day of month minus one (0 to 30); tblweek holds the
	 * calendar's weekday code (1 is Sunday, as in weekname), and printBody treats a non-empty
	 * tblholiday entry as a holiday.
	 */
	private final String[] tblholiday = new String[31];
	/**
	 * tblmax[d] counts the entries on day d; the 2-D tables hold them at [d][0..tblmax[d]-1] in
	 * query order, with room for 15 per day. Times are minutes from midnight, and colours are
	 * reset to 255 for each user.
	 */
	private final int[] tblmax = new int[31];
	private final String[][] tblservname = new String[31][15];
	private final String[][] tblgrp = new String[31][15];
	private final int[][] tblstime = new int[31][15];
	private final int[][] tbletime = new int[31][15];
	private final String[][] tblhelp = new String[31][15];
	private final String[][] tblmemo = new String[31][15];
	private final int[][] tblred = new int[31][15];
	private final int[][] tblgreen = new int[31][15];
	private final int[][] tblblue = new int[31][15];

	/**
	 * Index 0 is blank so that weekday codes 1 to 7 index directly, Sunday first.
	 */
	private final String[] weekname = {"","日","月","火","水","木","金","土"};

	private String copname = null;             //法人名
	private String coptel = null;              //法人TEL
	private String copfax = null;              //法人FAX
	/**
	 * 0 prints everything in black; any other value shows Sundays and holidays in red.
	 */
	private int colormode = 0;				   //Color/Monochrome

	private String filename = "";              //PDFファイルのPath付きファイル名

	//cmbwarekiData

	private int[] arygenno = null;
	/**
	 * Era tables from ScheduleComboData, parallel by index: inclusive start and end yyyymmdd
	 * bounds, era name, and the offset subtracted from the western year to get the era year.
	 */
	private String[] arygengo = null;
	private int[] arysdate = null;
	private int[] aryedate = null;
	private int[] arycalc = null;




	//============================================================
	//==  部品を実体化します                                    ==
	//============================================================
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbPlan_Name dbPlan_Name;

	private ResultSet rsCntl;
	private ResultSet rsPlan_Name;

	//PDF用
	private Document doc;
	/**
	 * Null when the output file could not be opened; init returns before any drawing in that case.
	 */
	private PdfWriter writer;

	private LogWrite logWrite = new LogWrite();

	private ScheduleComboData scheduleComboData = new ScheduleComboData();
	private final SetPdf setPdf = new SetPdf();


	//============================================================
	//==  メイン処理                                            ==
	//============================================================
	//- p_userid        利用者ID(配列)
	//- p_symd          開始年月日
	//- p_eymd          終了年月日
	public void init(final int[] p_userid ,final int p_symd ,final int p_eymd){

		//＜退避項目＞
		savuserid = p_userid;					   //退避項目(利用者ID)
		savsymd = p_symd;						   //退避項目(開始日)
		saveymd = p_eymd;						   //退避項目(終了日)

		//処理開始

		readCntl();								   //コントロールテーブルの取得

		// Must run before printing, because printBody reads tblweek and tblholiday as they are
		// filled here.
		dateSet();								   //年月日情報の展開

		// Depends on readCntl having loaded the era tables that are used to build the file name.
		filename = fileOpen();					   //PDF ファイルオープン

		if (writer == null){
			return;
		}

		printProc();							   //プリンタ出力処理

		fileClose();							   //PDF ファイルクローズ

		//印刷データの表示
		try{
			// Opens the finished PDF with the platform's associated application; an IOException is
			// ignored, so the file stays on disk unopened.
			Desktop desktop = Desktop.getDesktop();
			File file = new File(filename);
			desktop.open(file);
		}catch (IOException e){
		}
	}

	//============================================================
	//==  コントロールテーブルからデータを取得します            ==
	//============================================================
	private void readCntl(){

		ScheduleComboData.DtCmbwarekiData dtcwData = scheduleComboData.getCmbwarekiDate("tbl");
		arygenno = dtcwData.getSavgenno();
		arygengo = dtcwData.getSavgengo();
		arysdate = dtcwData.getSavsdate();
		aryedate = dtcwData.getSavedate();
		arycalc = dtcwData.getSavcalc();

		// Both control-table queries share one connection, which finally releases even when a
		// query throws.
		try{
			//DB接続
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();

			rsCntl = null;

			//SQL文作成
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01,stritem05,stritem06";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";

			//レコード取得
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);

			// A null result means no COP row; empty strings keep the later concatenation and
			// copname.length() in drawSec working.
			if (rsCntl != null){								   //該当データあり
				copname = rsCntl.getString("stritem01");
				coptel = rsCntl.getString("stritem05");
				copfax = rsCntl.getString("stritem06");
			}else{
				copname = "";
				coptel = "";
				copfax = "";
			}

			//SQL文作成
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem03";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'PRT'";

			//レコード取得
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);

			if (rsCntl != null){								   //該当データあり
				// intitem03 of the PRT row selects colour output; with no row, output falls back
				// to monochrome.
				colormode = rsCntl.getInt("intitem03");
			}else{
				colormode = 0;
			}


		}catch(Exception e){
			// Errors are logged with the first stack frame's line number and swallowed, so fields
			// not yet read keep their previous values.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path ,strLog);
			e.printStackTrace();
		}finally{
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return;
	}

	//============================================================
	//==  年月日情報を展開(CALENDERから情報を取得)します         ==
	//============================================================
	private void dateSet(){

		//日付情報の展開

		for(int i = 0;i < 31;i++){                   //領域初期化
			// Cleared first because the arrays are reused, and a month shorter than 31 days leaves
			// the tail untouched by the copy below.
			tblweek[i] = 0;
			tblholiday[i] = "";
		}

		//日付より年月への変換
		final int wrkym = savsymd / 100;
		final int wrkyy = savsymd / 10000;
		final int wrkmm = (savsymd % 10000) / 100;

		//CALENDERデータ取得
		SetCalendar setCalendar = new SetCalendar();
		// The returned calendar holds a 42-cell grid (six weeks) that also includes days of the
		// neighbouring months.
		setCalendar = setCalendar.getCalendar(wrkym);

		final int[] aryyy = setCalendar.getCalyy();
		final int[] arymm = setCalendar.getCalmm();
		final int[] arycode = setCalendar.getCalweek();
		final String[] aryholiday = setCalendar.getCalholiday();

		int ix1 = 0;

		for(int i = 0;i < 42;i++){                   //42日までループ
			// Only cells of the target month are copied, packed from index 0, so tblweek[k] holds
			// the weekday of day k+1 as long as the grid lists the month's days in order.
			if ((aryyy[i] == wrkyy) && (arymm[i] == wrkmm)){
				tblweek[ix1] = arycode[i];
				tblholiday[ix1] = aryholiday[i];
				ix1 = ix1 + 1;
			}
		}
		return;
	}

	//============================================================
	//==  ＰＤＦファイルをオープンします                        ==
	//============================================================
	private String fileOpen(){

		// Stays at era 0 with the western year when no era range contains savsymd.
		int ix = 0;

		//開始日付 <--> 元号 を見つける
		final int wrkyy = savsymd / 10000;
		final int wrkmm = (savsymd % 10000) / 100;

		int wrkyy2 = wrkyy;

		for(int i = 0;i < arygenno.length;i++){
			// The first era whose inclusive range holds the start date wins, and its offset turns
			// the western year into the era year.
			if (arysdate[i] <= savsymd && aryedate[i] >= savsymd){
				ix = i;
				wrkyy2 = wrkyy - arycalc[i];
				break;
			}
		}

		//ファイル名より年号を作り出す
		final String wrkgen = arygengo[ix];

		//ＰＤＦファイルを作成します
		final String wrkfolder = CommonArea.pdf_path;
		// SetPdf builds the path from the folder, a fixed prefix, the era name, the era year and
		// the month; the path is returned so init can open the same file in the viewer.
		final String filename = setPdf.createPdf(wrkfolder ,"利用者" ,wrkgen ,wrkyy2 ,wrkmm);

		//OPEN
		doc = new Document(PageSize.A4);
		try{
			// On failure writer becomes null while the document is still opened, and init checks
			// writer before printing.
			writer = PdfWriter.getInstance(doc ,new FileOutputStream(filename));
		}catch(FileNotFoundException | DocumentException e){
			writer = null;
			String strLog = prgname + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path ,strLog);
			e.printStackTrace();
		}
		doc.open();

		return filename;
	}

	//============================================================
	//==  プリンタ出力します                      ==
	//============================================================
	private void printProc(){

		int wrkyy;
		int wrkmm;

		// One connection and one plan reader serve all users; finally closes them after the last
		// user, or after the first exception, which also skips the remaining users.
		try{
			//DB接続
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();

			rsPlan_Name = null;

			//退避項目から情報を取得します
			for(int i = 0;i < savuserid.length;i++){

				// setTable returns 1 only when at least one row was read, so a user without rows
				// gets no pages.
				int swOK = setTable(savuserid[i] ,savsymd ,saveymd);   //MAKE TABLE

				if (swOK == 1){
					wrkyy = savsymd / 10000;
					wrkmm = (savsymd % 10000) / 100;
					// The month in the heading comes from the start date, not from the rows
					// themselves.
					printStart(savname ,wrkyy ,wrkmm);                 //印刷
				}
			}
		}catch(Exception e){
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path ,strLog);
			e.printStackTrace();
		}finally{
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return;
	}

	//============================================================
	//==  ＰＤＦファイルをクローズします                        ==
	//============================================================
	private void fileClose(){

		//CLOSE
		if (writer.getPageNumber() == 1){
			writer.setPageEmpty(false);
		}
		doc.close();

		return;
	}

	//============================================================
	//==  TABLEにデータセットします                             ==
	//============================================================
	//- p_userid      利用者ID
	//- p_sdate       開始年月日
	//- p_edate       終了年月日
	private int setTable(final int p_userid ,final int p_sdate ,final int p_edate) throws SQLException{

		// Stays 0 unless the loop below reads a row.
		int swOk = 0;

		//TABLEにデータセット
		for(int i = 0;i < 31;i++){
			// Reset for each user so that entries of the previous user cannot appear on this
			// user's pages.
			tblmax[i] = 0;
			for(int j = 0;j < 15;j++){
				tblservname[i][j] = "";
				tblgrp[i][j] = "";
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tblhelp[i][j] = "";
				tblmemo[i][j] = "";
				tblred[i][j] = 255;
				tblgreen[i][j] = 255;
				tblblue[i][j] = 255;
			}
		}

		reccnt = 0;

		//SQL文作成
		sqlQuery = "";
		//plan
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE userid = " + p_userid;
		sqlQuery += " AND help1id != 0";
		sqlQuery += " AND date BETWEEN " + p_sdate + " AND " + p_edate;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE userid = " + p_userid;
		sqlQuery += " AND help2id != 0";
		sqlQuery += " AND date BETWEEN " + p_sdate + " AND " + p_edate;
		sqlQuery += " )";

		//SQL
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";

		//user
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		//help1
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
		//help2
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
		//serv
		sqlQuery += ",serv.name AS servname,serv.point AS point";
		//kind
		sqlQuery += ",kind.id AS kindid";
		sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
		sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";

		sqlQuery += " FROM";
		sqlQuery += " plan";
		// LEFT JOINs keep plan rows whose user, helper, service or kind is missing, with the
		// joined columns null.
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
		sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
		sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		// Rows arrive by date, then start time, then end time, which fixes the order of entries
		// within a day.
		sqlQuery += " ORDER BY";
		sqlQuery += " date,stime,etime";

		//SQLの実行
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery ,prgname);

		// The loop treats a null result from readSequential or readNext as no more rows.
		while(rsPlan_Name != null){

			swOk = 1;

			savname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");

			//退避データセット
			final int wrkdate = rsPlan_Name.getInt("date");
			// The day part of the yyyymmdd date selects the slot, e.g. day 07 goes to index 6; ix2
			// is that day's next free entry.
			final int ix1 = (wrkdate % 100) - 1;
			final int ix2 = tblmax[ix1];
			tblmax[ix1] += 1;

			tblservname[ix1][ix2] = rsPlan_Name.getString("servname");
			tblgrp[ix1][ix2] = rsPlan_Name.getString("grp");
			tblstime[ix1][ix2] = rsPlan_Name.getInt("stime");
			tbletime[ix1][ix2] = rsPlan_Name.getInt("etime");
			// Only the helper swapped into help1 is shown, so a plan with two helpers prints as
			// two rows, one per helper.
			tblhelp[ix1][ix2] = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
			tblmemo[ix1][ix2] = rsPlan_Name.getString("memo");
			tblred[ix1][ix2] = rsPlan_Name.getInt("red");
			tblgreen[ix1][ix2] = rsPlan_Name.getInt("green");
			tblblue[ix1][ix2] = rsPlan_Name.getInt("blue");
			reccnt ++;

			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}

		return swOk;
	}

	//============================================================
	//==  印刷処理を開始します                                  ==
	//============================================================
	//p_name        利用者氏名
	//p_yy          西暦・年
	//p_mm          月
	private void printStart(final String p_name ,final int p_yy ,final int p_mm){

		//変数を初期化します
		olddd = 0;
		// Counters are reset for each user, so page numbering restarts at 1 per user.
		pageno = 0;
		gyoline = 0;

		for(int i = 0;i < 31;i++){

			final int ix1 = tblmax[i];

			if (ix1 == 0){   //データなし
				continue;
			}else{
				for(int j = 0;j < ix1;j++){
					// A user's first row draws the header on the current page without newPage,
					// since the previous user ended with newPage.
					if (pageno == 0){
						pageno += 1;

						printHead(p_name ,p_yy ,p_mm);

						gyoline = 0;
						olddd = 0;
					}else{
						// Up to 36 rows (gyoline 0 to 35) fit before a break; the break draws a
						// fresh header and resets the row and the day, so the day label repeats at
						// the top of the new page.
						if (gyoline > 35){
							doc.newPage();
							pageno += 1;

							printHead(p_name ,p_yy ,p_mm);

							gyoline = 0;
							olddd = 0;
						}
					}
					// Day number is i+1, and i and j locate the entry in the tables.
					printBody(i+1 , tblweek[i] , tblholiday[i] , i , j);
					gyoline += 1;
				}
			}
		}

		// Closes the user's last page so the next user, or fileClose, starts on a fresh page.
		doc.newPage();

		return;
	}

	//============================================================
	//==  ヘッダー情報をセットします                            ==
	//============================================================
	//p_name        利用者氏名
	//p_yy          西暦・年
	//p_mm          月
	private void printHead(final String p_name ,final int p_yy ,final int p_mm){

		//罫線を引きます
		drawSec(p_mm);

		//プリント開始
		BaseFont fnt = null;
		try{
			// HeiseiMin-W3 with UniJIS-UCS2-H is a built-in Japanese CID font in iText, and false
			// means it is not embedded.
			fnt = BaseFont.createFont("HeiseiMin-W3" ,"UniJIS-UCS2-H" ,false);
		}catch (DocumentException | IOException e){
		}

		PdfContentByte cb = writer.getDirectContent();

		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);

		String smsg = "";                     //出力データ編集用
		int maxpage = 0;

		// Total pages is reccnt / 35 rounded up, e.g. 70 rows give 2 and 71 give 3.
		if (reccnt % 35 != 0){
			maxpage = (reccnt / 35) + 1;
		}else{
			maxpage = reccnt / 35;
		}

		DecimalFormat fmt = new DecimalFormat("#0");

		cb.setFontAndSize(fnt ,11);
		smsg = p_name + " 様" + "  ( " + fmt.format(pageno) + " / " + fmt.format(maxpage) + " )";
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT ,smsg ,35 ,785 ,0);

		cb.endText();

		return;
	}

	//============================================================
	//==  明細情報をセットします                                ==
	//============================================================
	//p_week        曜日
	//p_holiday     祝日
	//ix1           利用者配列１
	//ix2           利用者配列２
	private void printBody(final int dd ,final int p_week ,final String p_holiday , final int ix1 , final int ix2){

		//プリント開始
		BaseFont fnt = null;
		try{
			fnt = BaseFont.createFont("HeiseiMin-W3" ,"UniJIS-UCS2-H" ,false);
		}catch (DocumentException | IOException e){
		}

		PdfContentByte cb = writer.getDirectContent();

		cb.beginText();
		String smsg = "";                     //出力データ編集用

		cb.setFontAndSize(fnt ,11);

		// Rows are 20 points apart, starting at 744 just under the heading band, e.g. gyoline 3
		// prints at y 684.
		final int posy = 744 - (gyoline * 20);

		int wrkhh = 0;
		int wrkmm = 0;

		//日付
		cb.setColorFill(CMYKColor.BLACK);
		DecimalFormat fmtdd = new DecimalFormat("#0");

		if (dd != olddd){
			smsg = fmtdd.format(dd);
			cb.showTextAligned(PdfContentByte.ALIGN_RIGHT ,smsg ,57 ,posy ,0);

			if (colormode == 0){
				cb.setColorFill(CMYKColor.BLACK);
			}else{
				// Red applies only when colour mode is on and the day is a Sunday (code 1) or
				// carries a holiday string.
				if (p_week == 1 || !p_holiday.equals("")){
					cb.setColorFill(CMYKColor.RED);
				}else{
					cb.setColorFill(CMYKColor.BLACK);
				}
			}
			smsg = weekname[p_week];
			cb.showTextAligned(PdfContentByte.ALIGN_CENTER ,smsg ,80 ,posy ,0);
		}

		cb.setColorFill(CMYKColor.BLACK);

		DecimalFormat fmthh = new DecimalFormat("#0");
		DecimalFormat fmtmm = new DecimalFormat("00");

		//開始時間
		wrkhh = (tblstime[ix1][ix2] / 60);
		wrkmm = tblstime[ix1][ix2] % 60;
		smsg = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT ,smsg ,128 ,posy ,0);
		//終了時間
		wrkhh = (tbletime[ix1][ix2] / 60);
		wrkmm = tbletime[ix1][ix2] % 60;
		smsg = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT ,smsg ,168 ,posy ,0);

		//サービス名
		if (tblgrp[ix1][ix2].equals("c")){
			smsg = "○" + tblservname[ix1][ix2];
		}else{
			smsg = "◎" + tblservname[ix1][ix2];
		}
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT ,smsg ,180 ,posy ,0);

		cb.setColorFill(CMYKColor.BLACK);

		//介護者
		smsg = tblhelp[ix1][ix2];
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT ,smsg ,290 ,posy ,0);

		cb.endText();

		// Remembering the day suppresses the day and weekday on the following rows of the same
		// day.
		olddd = dd;

		return;
	}

	//============================================================
	//==  明細枠罫線を書きます                                  ==
	//============================================================
	//p_mm          月
	private void drawSec(final int p_mm ){

		//プリント開始
		BaseFont fnt = null;
		try{
			fnt = BaseFont.createFont("HeiseiMin-W3" ,"UniJIS-UCS2-H" ,false);
		}catch (DocumentException | IOException e){
		}

		int posy = 0;

		PdfContentByte cb = writer.getDirectContent();

		//外枠
		cb.setLineWidth(1);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1f);

		cb.moveTo(35f ,780f);
		cb.lineTo(565f ,780f);

		cb.moveTo(35f ,760f);
		cb.lineTo(565f ,760f);

		cb.moveTo(35f ,40f);
		cb.lineTo(565f ,40f);

		cb.moveTo(35f ,780f);
		cb.lineTo(35f ,40f);

		cb.moveTo(565f ,780f);
		cb.lineTo(565f ,40f);

		cb.stroke();

		//内枠
		cb.setLineWidth(0.5f);
		cb.setColorFill(CMYKColor.BLACK);

		// 35 horizontal lines from y 740 down to 60, 20 points apart, form the row cells that
		// printBody writes into.
		for(int i = 0;i < 35;i++){
			posy = 740 - (i * 20);
			cb.moveTo(35f ,posy);
			cb.lineTo(565f ,posy);
		}

		cb.moveTo(65f ,780f);
		cb.lineTo(65f ,40f);

		cb.moveTo(95f ,780f);
		cb.lineTo(95f ,40f);

		// This line starts at 760 instead of 780, so the time heading centred above it spans both
		// the start and end columns.
		cb.moveTo(135f ,760f);
		cb.lineTo(135f ,40f);

		cb.moveTo(175f ,780f);
		cb.lineTo(175f ,40f);

		cb.moveTo(285f ,780f);
		cb.lineTo(285f ,40f);

		cb.moveTo(375f ,780f);
		cb.lineTo(375f ,40f);

		cb.stroke();

		cb.beginText();

		cb.setColorFill(CMYKColor.BLACK);
		cb.setFontAndSize(fnt ,14);

		DecimalFormat fmt = new DecimalFormat("#0");
		String smsg = fmt.format(p_mm) + "月 介護スケジュール";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER ,smsg ,260 ,785 ,0);

		cb.setFontAndSize(fnt ,11);
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT ,"御利用者",35 ,800 ,0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER ,"日付",50 ,764 ,0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER ,"曜日",80 ,764 ,0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER ,"時　　間",135 ,764 ,0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER ,"区分",230 ,764 ,0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER ,"介護者",330 ,764 ,0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER ,"備　　考",470 ,764 ,0);

		//法人名を出力します
		final int len1 = copname.length();                           //法人名の文字数を見る
		int posx = 405;
		int sizefont = (len1 > 0) ? 160 / len1 : 14;
		if (sizefont > 14){
			sizefont = 14;
		}
		final int len2 = (len1 > 1) ? (160 - sizefont - ((len1 - 1) * sizefont)) / (len1 - 1) : 0;

		for(int i = 0;i < len1;i++){
			if (i == 0){
			}else{
				posx = posx + sizefont + len2;
			}
			cb.setFontAndSize(fnt ,sizefont);
			smsg = copname.substring(i ,i + 1);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT ,smsg ,posx ,800 ,0);
		}

		cb.setFontAndSize(fnt ,9);
		smsg = "敬称略";
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT ,smsg ,360 ,785 ,0);

		// Null-free only because readCntl substitutes empty strings when the COP row is missing.
		smsg = "TEL: " + coptel + "  FAX: " + copfax;
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT ,smsg ,565 ,785 ,0);

		smsg = "○：介護保険　◎：障害福祉";
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT ,smsg ,40 ,28 ,0);

		cb.endText();

		return;
	}


}
