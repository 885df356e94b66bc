/*
 * Builds an A4 PDF of monthly care schedules, one section per selected caregiver, then opens it in
 * the desktop viewer. init runs the steps in a fixed order: readCntl loads the era tables,
 * organization name, phone, fax and colour mode; dateSet builds the weekday and holiday table for
 * the start month; fileOpen creates the file and opens the Document; printProc loops over the
 * caregiver IDs; fileClose finishes the file. For each caregiver, setTable fills the shared
 * per-day arrays from plantbl, and printStart lays them out in rows with printHead, drawSec,
 * printBody1 and printBody2. The per-day tables and the paging counters are reused and reset for
 * every caregiver.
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

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.SetCalendar;
import subroutine.SetPdf;

public class Schedule2111 {
	private final String prgname = "Schedule2111";
	private String sqlQuery;
	
	/**
	 * True until the first row of the current caregiver is printed, so the first header is drawn
	 * without calling newPage first.
	 */
	private boolean swfst = false;
	/**
	 * Page number within the current caregiver, reset in printStart; fileClose treats zero as
	 * "nothing was ever printed".
	 */
	private int pageno = 0;
	/**
	 * Row index on the current page; a row's baseline is 744 - gyoline * 20.
	 */
	private int gyoline = 0;
	/**
	 * Day of the last printed row; a row whose day equals it leaves the date and weekday cells
	 * blank. It is reset to 0 on each new page so the first row of a page always shows its date.
	 */
	private int olddd = 0;
	/**
	 * Printed line count for the current caregiver: one per plan plus one more when the plan has a
	 * partner; printHead derives the page total from it.
	 */
	private int reccnt = 0;
	/**
	 * Caregiver IDs to print; the value 999999999 marks "undecided" and is skipped.
	 */
	private int[] savhelpid = null;
	private int savsymd = 0;
	private int saveymd = 0;
	private String savname = "";
	private boolean swUndecided = false;
	
	//カレンダー
	private final int[] tblweek = new int[31];
	/**
	 * Indexed by day - 1; an empty holiday string means the day is not a holiday, and days past
	 * the month end keep week code 0.
	 */
	private final String[] tblholiday = new String[31];
	//スケジュール
	private final int[] tblmax = new int[31];
	private final String[][] tblservname = new String[31][15];
	private final String[][] tblgrp = new String[31][15];
	private final int[][] tblstime = new int[31][15];
	private final int[][] tbletime = new int[31][15];
	private final String[][] tbluser = new String[31][15];
	/**
	 * ID of the other caregiver on the same plan, or 0 when the plan has only the selected one.
	 */
	private final int[][] tblhelpid = new int[31][15];
	private final String[][] tblhelpname = new String[31][15];
	private final String[][] tblmemo = new String[31][15];
	/**
	 * Service-kind colour components; setTable resets them to 255 for each caregiver.
	 */
	private final int[][] tblred = new int[31][15];
	private final int[][] tblgreen = new int[31][15];
	private final int[][] tblblue = new int[31][15];
	
	/**
	 * Index 0 is empty; codes 1 to 7 map Sunday to Saturday, and printBody1 treats code 1 as a red
	 * day in colour mode.
	 */
	private final String[] weekname = {"", "日", "月", "火", "水", "木", "金", "土" };
	private String copname = null;
	private String coptel = null;
	private String copfax = null;
	/**
	 * 0 prints everything in black; any other value prints Sundays and holidays in red.
	 */
	private int colormode = 0;
	private String filename = "";
	
	/**
	 * Parallel era arrays from ScheduleComboData: number, era name, start and end dates, and the
	 * offset that fileOpen subtracts from the year.
	 */
	private int[] arygenno = null;
	private String[]  arygengo = null;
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
	private final SetPdf setPdf = new SetPdf();
	/**
	 * The dates are yyyymmdd integers. Only the year and month of p_symd shape the calendar and
	 * the file name, while both bounds filter the plans.
	 */
	public void init(int[] p_helpid , int p_symd , int p_eymd){
		this.savhelpid = p_helpid;
		this.savsymd = p_symd;
		this.saveymd = p_eymd;
		this.swUndecided = false;
		
		// Must run before fileOpen, which reads the era arrays, and before drawSec, which measures
		// copname.
		readCntl();
		dateSet();

		filename = fileOpen();
		// A null name means the PDF writer could not be created, so nothing is printed and no
		// viewer is opened.
		if(filename == null){return;}
		printProc();
		// Closing the document writes the file out; only after that can it be handed to the
		// viewer.
		fileClose();
		
		// Set by printProc when an undecided ID was in the list, since those IDs get no section.
		if(this.swUndecided){
			String crlf = System.getProperty("line.separator");
			String msg = new StringBuilder()
				.append("介護者未定のスケジュールがあります。").append(crlf)
				.append("介護者未定のスケジュールは出力されていません。")
				.toString();
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
		}
		// An IOException from Desktop.open is ignored, and the PDF stays on disk.
		try{
			Desktop desktop = Desktop.getDesktop();
			File file = new File(filename);
			
			desktop.open(file);
		}catch(IOException e){
		}
	}
	//cntltblから組織情報，帳票種類を取得する
	private void readCntl(){
		// The era data is read outside the database try block, so a failed cntltbl query does not
		// leave the era arrays unset.
		ScheduleComboData.DtCmbwarekiData dtCmbwarekiData = scheduleComboData.getCmbwarekiDate("tbl");
		this.arygenno = dtCmbwarekiData.getSavgenno();
		this.arygengo = dtCmbwarekiData.getSavgengo();
		this.arysdate = dtCmbwarekiData.getSavsdate();
		this.aryedate = dtCmbwarekiData.getSavedate();
		this.arycalc = dtCmbwarekiData.getSavcalc();
		
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			//cntltblの組織データを取得する
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01,stritem05,stritem06";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";
			
			// readSequential returns null when nothing matches; otherwise the columns are read at
			// once, so the result is already on its row.
			rsCntl = dbCntl.readSequential(sqlQuery , prgname);
			if(rsCntl != null){
				this.copname = rsCntl.getString("stritem01");
				this.coptel = rsCntl.getString("stritem05");
				this.copfax = rsCntl.getString("stritem06");
			}
			else{
				this.copname = "";
				this.coptel = "";
				this.copfax = "";
			}
			
			//cntltblの帳票データを取得する
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem03";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'PRT'";
			
			rsCntl = dbCntl.readSequential(sqlQuery , prgname);
			if(rsCntl != null){
				//帳票種類（0:モノクロ　1:カラー）
				this.colormode = rsCntl.getInt("intitem03");
			}
			else{
				this.colormode = 0;
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = new StringBuilder().append("Schedule2111=").append(st[0].getLineNumber()).append(" " ).append(e.getClass().getName()).append(": ").append(e.getMessage()).toString();
			logWrite.logWrite(CommonArea.log_path , strLog);
			e.printStackTrace();
		}
		finally {
			// Both the table handle and the connection are closed whether or not a query failed.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * SetCalendar returns a 42-cell (six-week) grid that includes days of the neighbouring months.
	 * Only the cells matching the start month are kept, packed in order so that index 0 is day 1.
	 * From a yyyymmdd value, /100 gives yyyymm, /10000 gives yyyy and (%10000)/100 gives mm.
	 */
	private void dateSet(){
		//-----------------------------------------------------------------------------------
		//　カレンダー作成
		//-----------------------------------------------------------------------------------
		for(int i=0 ; i<31 ; i++){
			this.tblweek[i] = 0;
			this.tblholiday[i] = "";
		}
		int wrkym = this.savsymd / 100;
		int wrkyy = this.savsymd / 10000;
		int wrkmm = (this.savsymd % 10000) / 100;
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(wrkym);
		int[] aryyy = setCalendar.getCalyy();
		int[] arymm = setCalendar.getCalmm();
		int[] arycode = setCalendar.getCalweek();
		String[] aryholiday = setCalendar.getCalholiday();
		int ix1 = 0;
		for(int i=0 ; i<42 ; i++){
			if(aryyy[i] == wrkyy && arymm[i] == wrkmm){
				this.tblweek[ix1] = arycode[i];
				this.tblholiday[ix1] = aryholiday[i];
				ix1 += 1;
			}
		}
	}
	
	/**
	 * The era whose date range contains the start date decides the era name, and its offset turns
	 * the western year into an era year, e.g. year Y with offset E gives Y - E. If no range
	 * matches, index 0's name is used with the year unchanged.
	 */
	private String fileOpen(){
		int wrkyy = this.savsymd / 10000;
		int wrkmm = (this.savsymd % 10000) / 100;
		
		int ix = 0;
		for(int i=0 ; i<this.arygenno.length ; i++){
			if(this.arysdate[i] <= this.savsymd && this.aryedate[i] >= this.savsymd){
				ix = i;
				wrkyy -= this.arycalc[i];
				break;
			}
		}
		String wrkgen = this.arygengo[ix];
		String wrkfolder = CommonArea.pdf_path;
		//PDFファイルを作成
		String filename = this.setPdf.createPdf(wrkfolder, "介護者", wrkgen, wrkyy, wrkmm);
		
		// The writer must be attached and doc.open() called before printHead or printBody draw
		// anything.
		doc = new Document(PageSize.A4);
		try {
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = new StringBuilder().append("Schedule2111=").append(st[0].getLineNumber()).append(" " ).append(e.getClass().getName()).append(": ").append(e.getMessage()).toString();
			logWrite.logWrite(CommonArea.log_path , strLog);
			e.printStackTrace();
			// Returning null tells init to stop before printing.
			return null;
		}
		doc.open();
		
		//作成したファイル名を返す
		return filename;
	}
	
	/**
	 * One connection serves all caregivers. Each ID gets a fresh setTable, and printStart runs
	 * only when at least one plan row was found.
	 */
	private void printProc(){
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			int swOK;
			for(int i=0 ; i<this.savhelpid.length ; i++){
				// The same marker value that setTable's SQL turns into the undecided label.
				if(this.savhelpid[i] == 999999999){
					swUndecided = true;
					continue;
				}
				//スケジュール取得
				swOK = setTable(this.savhelpid[i] , this.savsymd , this.saveymd);
				if(swOK == 1){
					// Year and month come from the start date, the same way fileOpen derives them.
					int wrkyy = this.savsymd / 10000;
					int wrkmm = (this.savsymd % 10000) / 100;
					printStart(this.savname , wrkyy , wrkmm);
				}
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = new StringBuilder().append("Schedule2111=").append(st[0].getLineNumber()).append(" " ).append(e.getClass().getName()).append(": ").append(e.getMessage()).toString();
			logWrite.logWrite(CommonArea.log_path , strLog);
			e.printStackTrace();
		}
		finally {
			// Runs even when a query fails partway, so rows loaded so far may already be on the
			// page.
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * pageno is 0 only if printStart never ran. setPageEmpty(false) lets iText close a document
	 * that has no drawn content.
	 */
	private void fileClose(){
		if(this.pageno == 0){
			writer.setPageEmpty(false);
		}
		doc.close();	
	}
	
	/**
	 * Resets every per-day table, then loads all plans in the range where the caregiver is either
	 * help1id or help2id. Returns 1 if any row was read and 0 otherwise.
	 */
	private int setTable(int p_helpid , int p_symd , int p_eymd) throws SQLException{
		int swOk = 0;
		for(int i = 0 ; i<31 ; i++){
			this.tblmax[i] = 0;
			for(int j=0 ; j<15 ; j++){
				this.tblservname[i][j] = "";
				this.tblgrp[i][j] = "";
				this.tblstime[i][j] = 0;
				this.tbletime[i][j] = 0;
				this.tbluser[i][j] = "";
				this.tblhelpid[i][j] = 0;
				this.tblhelpname[i][j] = "";
				this.tblmemo[i][j] = "";
				this.tblred[i][j] = 255;
				this.tblgreen[i][j] = 255;
				this.tblblue[i][j] = 255;
			}
		}

		// Counts lines for this caregiver only; printHead reads it when drawing the page total.
		this.reccnt = 0;

		sqlQuery = "";
		sqlQuery += "WITH";
		
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help1id = "+ p_helpid + " AND date BETWEEN " + p_symd + " AND " + p_eymd;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		// The second branch swaps the two IDs, so in every result row help1id is the selected
		// caregiver and help2id is the partner.
		sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help2id = "+ p_helpid + " AND date BETWEEN " + p_symd + " AND " + p_eymd;
		sqlQuery += " )";
		
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		// 999999999 yields fixed undecided text, 0 yields an empty string, and any other ID takes
		// the joined caregiver's name.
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
		// LEFT JOINs keep a plan row even when its user, caregiver, service or kind row is absent;
		// those columns then come back null.
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
		sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
		sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery += " ORDER BY";
		// Sorting by date and then time means each day's entries arrive in time order, and
		// setTable files them in that order.
		sqlQuery += " date,stime,etime";
		
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery , prgname);
		// readNext returns null after the last row, which ends the loop.
		while(rsPlan_Name != null){
			swOk = 1;
			// help1 is always the selected caregiver, so every row gives the same name for the
			// header.
			this.savname = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
			int wrkdate = rsPlan_Name.getInt("date");
			// The day of the month picks the slot, e.g. a date ending in 15 gives index 14.
			int ix1 = (wrkdate % 100) - 1;
			
			// The current count is the next free entry for that day, and the count then grows by
			// one.
			int ix2 = this.tblmax[ix1];
			this.tblmax[ix1] += 1;
			
			this.tblservname[ix1][ix2] = rsPlan_Name.getString("servname");
			this.tblgrp[ix1][ix2] = rsPlan_Name.getString("grp");
			
			this.tblstime[ix1][ix2] = rsPlan_Name.getInt("stime");
			this.tbletime[ix1][ix2] = rsPlan_Name.getInt("etime");
			
			this.tbluser[ix1][ix2] = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
			
			this.tblhelpid[ix1][ix2] = rsPlan_Name.getInt("help2id");
			this.tblhelpname[ix1][ix2] = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
			
			this.tblmemo[ix1][ix2] = rsPlan_Name.getString("memo");
			
			this.tblred[ix1][ix2] = rsPlan_Name.getInt("red");
			this.tblgreen[ix1][ix2]= rsPlan_Name.getInt("green");
			this.tblblue[ix1][ix2]= rsPlan_Name.getInt("blue");
			// For example, three plans with one partner among them give reccnt 4.
			this.reccnt += 1;
			if(this.tblhelpid[ix1][ix2] != 0){
				this.reccnt += 1;
			}
			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}
		
		return swOk;
	}
	
	/**
	 * Lays out one caregiver's rows day by day. The header is drawn lazily on the first row, so a
	 * caregiver with no rows adds no page. Once gyoline passes 35, a new page is started with its
	 * own header. The final newPage keeps the next caregiver from sharing this page.
	 */
	private void printStart(String p_name , int p_yy , int p_mm){
		this.swfst = true;
		this.olddd = 0;
		this.pageno = 0;
		this.gyoline = 0;
		for(int i = 0 ; i<31 ; i++){
			int ix1 = this.tblmax[i];
			if(ix1 == 0){continue;}
			for(int j=0 ; j<ix1 ; j++){
				if(this.swfst){
					this.swfst = false;
					this.pageno += 1;
					printHead(p_name , p_yy , p_mm);
					this.gyoline = 0;
					this.olddd = 0;
				}
				if(this.gyoline > 35){
					doc.newPage();
					this.pageno += 1;
					printHead(p_name , p_yy , p_mm);
					this.gyoline = 0;
					this.olddd = 0;
				}
				// Slot i is day i + 1, and the day's weekday code and holiday come from dateSet.
				printBody1(i+1 , this.tblweek[i] , this.tblholiday[i] , i,j);
				this.gyoline += 1;
				
				// A partner gets a second line below the entry. That line runs its own page check,
				// so it can move to the next page.
				if(this.tblhelpid[i][j] != 0){
					if(this.gyoline > 35){
						doc.newPage();
						this.pageno += 1;
						printHead(p_name , p_yy , p_mm);
						this.gyoline = 0;
						this.olddd = 0;
					}
					printBody2(i+1 , this.tblweek[i] , this.tblholiday[i] , i,j);
					this.gyoline += 1;
				}
			}
		}
		doc.newPage();
	}
	
	/**
	 * Draws the grid and titles through drawSec, then the caregiver's name with page n of total.
	 * The total rounds reccnt / 35 up, e.g. reccnt 36 gives 2 and reccnt 70 gives 2.
	 */
	private void printHead(String p_name , int p_yy , int p_mm){
		drawSec(p_mm);
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3" , "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		String smsg = "";
		
		int maxpage = 0;
		if(this.reccnt % 35 != 0){
			maxpage = (this.reccnt / 35) + 1;
		}
		else{
			maxpage = this.reccnt / 35;
		}
		DecimalFormat fmt = new DecimalFormat("#0");
		cb.setFontAndSize(fnt , 12);
		smsg = new StringBuilder().append(p_name).append(" 様  ( ").append(fmt.format(this.pageno)).append(" / ").append(fmt.format(maxpage)).append(" )").toString();
		// Alignment 0 is left-aligned, so the name starts at x 35 above the frame.
		cb.showTextAligned(0,smsg, 35, 785 , 0);
		
		cb.endText();
	}

	/**
	 * Prints one plan line at the row's y. The date and weekday are printed only when the day
	 * differs from olddd. Times are stored in minutes, e.g. 545 prints as 9:05.
	 */
	private void printBody1(int p_dd , int p_week , String p_holiday , int p_ix1 , int p_ix2){
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3" , "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		String smsg = "";
		
		cb.setFontAndSize(fnt, 12);
		
		int posy = 744 - this.gyoline * 20;
		int wrkhh = 0;
		int wrkmm = 0;
		
		cb.setColorFill(CMYKColor.BLACK);
		
		DecimalFormat fmtdd = new DecimalFormat("#0");
		if(p_dd != this.olddd){
			smsg = fmtdd.format(p_dd);
			// Alignment 2 right-aligns the day number against x 57.
			cb.showTextAligned(2, smsg, 57, posy , 0);
			//曜日
			if(this.colormode == 0){
				cb.setColorFill(CMYKColor.BLACK);
			}
			else{
				// In colour mode, a Sunday (code 1) or any day with a holiday name is printed in
				// red.
				if(p_week == 1 || ! p_holiday.equals("")){
					cb.setColorFill(CMYKColor.RED);
				}
				else{
					cb.setColorFill(CMYKColor.BLACK);
				}
			}
			smsg = this.weekname[p_week];
			cb.showTextAligned(1, smsg, 80, posy , 0);
		}
		cb.setColorFill(CMYKColor.BLACK);
		
		DecimalFormat fmthh = new DecimalFormat("#0");
		DecimalFormat fmtmm = new DecimalFormat("00");
		wrkhh = this.tblstime[p_ix1][p_ix2] / 60;
		wrkmm = this.tblstime[p_ix1][p_ix2] % 60;
		smsg = new StringBuilder().append(fmthh.format(wrkhh)).append(":").append(fmtmm.format(wrkmm)).toString();
		cb.showTextAligned(2, smsg, 128, posy , 0);
		
		wrkhh = this.tbletime[p_ix1][p_ix2] / 60;
		wrkmm = this.tbletime[p_ix1][p_ix2] % 60;
		smsg = new StringBuilder().append(fmthh.format(wrkhh)).append(":").append(fmtmm.format(wrkmm)).toString();
		cb.showTextAligned(2, smsg, 168, posy , 0);
		
		// Group "c" gets ○ and anything else gets ◎, matching the legend drawn at the bottom of
		// each page.
		if(this.tblgrp[p_ix1][p_ix2].equals("c")){
			smsg = new StringBuilder().append("○").append(this.tblservname[p_ix1][p_ix2]).toString();
		}
		else{
			smsg = new StringBuilder().append("◎").append(this.tblservname[p_ix1][p_ix2]).toString();
		}
		cb.showTextAligned(0, smsg, 180, posy , 0);
		
		if(this.tblhelpid[p_ix1][p_ix2] == 0){
			smsg = this.tbluser[p_ix1][p_ix2];
			cb.showTextAligned(0, smsg, 290, posy , 0);
		}
		else{
			// A trailing ◎ on the user name signals that the next line holds the partner
			// caregiver.
			smsg = new StringBuilder().append(this.tbluser[p_ix1][p_ix2]).append("◎").toString();
			cb.showTextAligned(0, smsg, 290, posy , 0);
		}
		
		// Memo text is drawn at 10pt so it fits the narrower notes column.
		cb.setFontAndSize(fnt, 10);
		smsg = this.tblmemo[p_ix1][p_ix2];
		cb.showTextAligned(0, smsg, 380, posy , 0);
		
		cb.endText();
		// Recording the day makes later rows for the same day skip the date and weekday.
		this.olddd = p_dd;
	}
	
	/**
	 * Prints the partner caregiver's name in parentheses in the user column, on its own row below
	 * the plan line. It also sets olddd, so a following entry for the same day still omits the
	 * date.
	 */
	private void printBody2(int p_dd , int p_week , String p_holiday , int p_ix1 , int p_ix2){
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3" , "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		String smsg = "";
		
		cb.setFontAndSize(fnt, 12);
		
		int posy = 744 - this.gyoline * 20;
		
		cb.setColorFill(CMYKColor.BLACK);
		smsg = new StringBuilder().append("(").append(this.tblhelpname[p_ix1][p_ix2]).append(")").toString();
		cb.showTextAligned(0, smsg, 290, posy , 0);
		cb.endText();
		this.olddd = p_dd;
	}
	
	/**
	 * Draws the page frame, the 35 ruling lines, the column dividers, the headings, the title, the
	 * organization name, the phone and fax line, and the legend. The organization name is
	 * letter-spaced across about 160pt starting at x 405.
	 */
	private void drawSec(int p_mm){
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3" , "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
		}
		int posy = 0;
		
		PdfContentByte cb = writer.getDirectContent();
		cb.setLineWidth(1);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1f);
		cb.moveTo(35,780);
		cb.lineTo(565,780);
		cb.moveTo(35,760);
		cb.lineTo(565,760);
		
		cb.moveTo(35,40);
		cb.lineTo(565,40);
		
		cb.moveTo(35,780);	//日付
		cb.lineTo(35,40);
		
		cb.moveTo(565,780);	//備考
		cb.lineTo(565,40);
		
		cb.stroke();

		cb.setLineWidth(0.5f);
		cb.setColorFill(CMYKColor.BLACK);
		// Lines fall at y 740 down to 60 in steps of 20, and with the frame at 760 and 40 they
		// bound the text rows.
		for(int i=0 ; i<35 ; i++){
			posy = 740 - (i * 20);
			cb.moveTo(35,posy);
			cb.lineTo(565,posy);
		}
		
		cb.moveTo( 65,780);	//曜日
		cb.lineTo( 65,40);
		
		cb.moveTo( 95,780);	//時間
		cb.lineTo( 95,40);
		
		// This divider starts at 760 instead of 780, so the single time heading spans both the
		// start and end columns.
		cb.moveTo( 135,760);	//開始／終了
		cb.lineTo( 135,40);
		
		cb.moveTo( 175,780);	//区分
		cb.lineTo( 175,40);
		
		cb.moveTo( 285,780);	//利用者
		cb.lineTo( 285,40);
		
		cb.moveTo( 375,780);	//備考
		cb.lineTo( 375,40);
		
		cb.stroke();
		
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		
		//タイトル
		cb.setFontAndSize(fnt, 14);
		DecimalFormat fmt = new DecimalFormat("#0");
		String smsg = new StringBuilder().append(fmt.format(p_mm)).append("月 介護スケジュール").toString();
		cb.showTextAligned(1, smsg, 260, 785 , 0);
		
		cb.setFontAndSize(fnt, 12);
		cb.showTextAligned(1, "日付", 50, 764 , 0);
		cb.showTextAligned(1, "曜日", 80, 764 , 0);
		cb.showTextAligned(1, "時　　間", 135, 764 , 0);
		cb.showTextAligned(1, "区分", 230, 764 , 0);
		cb.showTextAligned(1, "利用者", 330, 764 , 0);
		cb.showTextAligned(1, "備　　考", 470, 764 , 0);
		
		int len1 = this.copname.length();
		int posx = 405;
		
		// The font size is 160 / length, capped at 14, e.g. an 8-character name gives 20, capped
		// to 14.
		int sizefont = (len1 > 0) ? 160/len1 : 14;
		if(sizefont > 14){sizefont = 14;}
		
		// The extra gap spreads the leftover width, e.g. 8 characters at 14pt give (160 - 14 - 98)
		// / 7 = 6, so each character sits 20pt after the last. Math.max keeps a one-character name
		// from dividing by zero.
		int len2 = (160 - sizefont - ((len1 - 1 ) * sizefont)) / Math.max(len1-1, 1);
		for(int i = 0 ; i<len1 ; i++){
			if(i != 0){
				posx = posx + sizefont + len2;
			}
			cb.setFontAndSize(fnt, sizefont);
			smsg = this.copname.substring(i, i+1);
			cb.showTextAligned(0, smsg, posx, 800 , 0);
		}
		cb.setFontAndSize(fnt, 9);
		smsg = "敬称略";
		cb.showTextAligned(0, smsg, 360, 785 , 0);
		
		smsg = new StringBuilder().append("TEL: ").append(this.coptel).append("  FAX: ").append(this.copfax).toString();
		// Alignment 2 right-aligns the phone line to the frame's right edge at x 565.
		cb.showTextAligned(2, smsg, 565, 785 , 0);
		
		smsg = "○：介護保険　◎：障害福祉";
		cb.showTextAligned(0, smsg, 40, 28 , 0);
		cb.endText();
	}
}
