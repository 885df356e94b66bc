/*
 * Builds a monthly care-schedule PDF with one calendar set per client and opens it in the desktop
 * viewer. init drives a fixed sequence. readCntl loads the era table, the office name, phone, fax
 * and the colour mode. dateSet lays out a 6×7 grid for the month and loads the care and support
 * kind lists. fileOpen creates an A4 landscape document. printProc then fills the per-day tables
 * for each client through setTable and prints that client's pages through printStart. The tbl*
 * arrays, maxrow and the kind flags are shared state that setTable rewrites for every client
 * before the print methods read them.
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
import subroutine.SetCalendar;
import subroutine.SetPdf;

public class Schedule2012{
  private final String prgname="Schedule2012";
  private String sqlQuery;
  
  /**
   * Page number within the current client's schedule, printed in the header as "n / total";
   * fileClose also reads it after the last client.
   */
  private int pagecnt=0;
  /**
   * Largest number of entries found in any single day cell for the current client; it sets how
   * many 7-line pages printStart emits.
   */
  private int maxrow=0;

  private int[] savuserid=null;
  private int savsymd=0;
  private int saveymd=0;
  /**
   * Calendar.DAY_OF_WEEK of the 1st of the month, 1 for Sunday through 7 for Saturday, used to
   * shift day numbers into grid cells.
   */
  private int savweek=0;
  private String savname="";

  /**
   * Per-day tables indexed [cell][slot]: 42 cells cover six weeks of seven days, Sunday in column
   * 0, and each cell holds up to 15 entries; tblmax counts the slots used in each cell.
   */
  private final int[] tblmax=new int[42];
  private final String[][] tblkindmark=new String[42][15];
  private final String[][] tblgrp=new String[42][15];
  private final int[][] tblstime=new int[42][15];
  private final int[][] tbletime=new int[42][15];
  private final String[][] tblhelp=new String[42][15];
  private final String[][] tblmemo=new String[42][15];
  /**
   * Kind colour of each entry, reset to 255 for unused slots; printBody does not read these
   * values.
   */
  private final int[][] tblred=new int[42][15];
  private final int[][] tblgreen=new int[42][15];
  private final int[][] tblblue=new int[42][15];

  private int[] carekindid=null;
  private String[] carekindmark=null;
  private String[] carekindname=null;
  /**
   * Set to 1 for each care kind that appears in the current client's plans, so that printTail
   * lists only the kinds used; suptflg does the same for support kinds.
   */
  private int[] careflg=null;
  private int[] suptkindid=null;
  private String[] suptkindmark=null;
  private String[] suptkindname=null;
  private int[] suptflg=null;

  /**
   * Year, month, day and holiday name for each of the 42 grid cells, as returned by SetCalendar;
   * cells outside the target month are skipped when printing.
   */
  private int[] aryyy=null;
  private int[] arymm=null;
  private int[] arydd=null;
  private  String[] aryholiday=null;
  private  String copname=null;
  private  String coptel=null;
  private  String copfax=null;
  /**
   * 0 prints everything in black; any other value draws Sundays and holidays in red, Saturdays and
   * legend headings in blue.
   */
  private int colormode=0;

  private  String filename="";

  /**
   * Era table: name, start and end dates in yyyymmdd form, and the year offset for each era, used
   * to build the era-year file name.
   */
  private int[] arygenno=null;
  private String[] arygengo=null;
  private int[] arysdate=null;
  private int[] aryedate=null;
  private int[] arycalc=null;
  
  private CnSQLite cnSQLite;
  private DbCntl dbCntl;
  private DbPlan_Name dbPlan_Name;
  private ResultSet rsCntl;
  private ResultSet rsPlan_Name;
  private Document doc;
  private PdfWriter writer;
  private LogWrite logWrite=new LogWrite();
  private ScheduleComboData scheduleComboData=new ScheduleComboData();
  private final SetPdf setPdf=new SetPdf();

  /**
   * p_symd and p_eymd are yyyymmdd dates; the layout and the headings use only the year and month
   * of p_symd. If the PDF writer could not be created, nothing is printed and no file is opened;
   * an IOException from the desktop viewer is ignored.
   */
  public  void init(int[] p_userid,int p_symd,int p_eymd){
    savuserid=p_userid;
    savsymd=p_symd;
    saveymd=p_eymd;
    this.readCntl();
    dateSet();
    filename=fileOpen();
    if(writer==null)return;
    printProc();
    fileClose();

    try {
      Desktop desktop = Desktop.getDesktop();
      File file = new File(filename);
      desktop.open(file);
    } catch (IOException e) {
    }
  }

  /**
   * Each query expects a single row; when readSequential yields null, the fields fall back to
   * empty strings and colour mode 0. The database and the connection are closed in finally even
   * when a read throws.
   */
  private void readCntl(){
    ScheduleComboData.DtCmbwarekiData dtCmbwarekiData=scheduleComboData.getCmbwarekiDate("tbl");
    arygenno=dtCmbwarekiData.getSavgenno();
    arygengo=dtCmbwarekiData.getSavgengo();
    arysdate=dtCmbwarekiData.getSavsdate();
    aryedate=dtCmbwarekiData.getSavedate();
    arycalc=dtCmbwarekiData.getSavcalc();
    try {

      cnSQLite=new CnSQLite();
      dbCntl=new DbCntl();
      rsCntl=null;

      sqlQuery="";
      sqlQuery+=" SELECT";
      sqlQuery+=" stritem01,stritem05,stritem06";
      sqlQuery+=" FROM";
      sqlQuery+=" cntltbl AS cntl";
      sqlQuery+=" WHERE";
      sqlQuery+=" code = 'COP'";
      rsCntl=dbCntl.readSequential(sqlQuery,prgname);
      if(rsCntl!=null){
        copname=rsCntl.getString("stritem01");
        coptel=rsCntl.getString("stritem05");
        copfax=rsCntl.getString("stritem06");
      }
      else{
        copname="";
        coptel="";
        copfax="";
      }

      sqlQuery="";
      sqlQuery+=" SELECT";
      sqlQuery+=" intitem03";
      sqlQuery+=" FROM";
      sqlQuery+=" cntltbl AS cntl";
      sqlQuery+=" WHERE";
      sqlQuery+=" code = 'PRT'";
      rsCntl=dbCntl.readSequential(sqlQuery,prgname);
      if(rsCntl!=null){
        colormode=rsCntl.getInt("intitem03");
      }
      else{
        colormode=0;
      }

    }catch(Exception e){
      // Logs the class name, the line of the first stack frame and the message, then continues
      // with whatever fields were already set.
      StackTraceElement[] st=e.getStackTrace();
      String strLog=prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(CommonArea.log_path,strLog);
      e.printStackTrace();
    } finally {
      dbCntl.closeDB(prgname);
      cnSQLite.closeCN();
    }

  }

  private void dateSet(){
    int wrkym=0;
    int wrkyy=0;
    int wrkmm=0;

    for(int i=0;i<42;i++)tblmax[i]=0;

    // For 20240315, wrkym is 202403, wrkyy 2024 and wrkmm 3.
    wrkym=savsymd/100;
    wrkyy=savsymd/10000;
    wrkmm=(savsymd%10000)/100;

    SetCalendar setCalendar=new SetCalendar();
    setCalendar=setCalendar.getCalendar(wrkym);

    aryyy=setCalendar.getCalyy();
    arymm=setCalendar.getCalmm();
    arydd=setCalendar.getCaldd();
    aryholiday=setCalendar.getCalholiday();

    Calendar cal=Calendar.getInstance();
    // Calendar months are zero-based, so month 3 is passed as 2; the day is fixed at 1 to get the
    // weekday of the first of the month.
    cal.set(wrkyy,wrkmm-1,1);
    savweek=cal.get(Calendar.DAY_OF_WEEK);

    ScheduleComboData scheduleComboData=new ScheduleComboData();
    ScheduleComboData.DtCmbkindData dtCmbkindData=scheduleComboData.getCmbkindData("c","tbl");
    carekindid=dtCmbkindData.getSavid();
    carekindmark=dtCmbkindData.getSavmark();
    carekindname=dtCmbkindData.getSavname();
    // The flag arrays are sized to match the kind lists and are cleared again for every client in
    // setTable.
    careflg=new int[carekindid.length];

    dtCmbkindData=scheduleComboData.getCmbkindData("s","tbl");
    suptkindid=dtCmbkindData.getSavid();
    suptkindmark=dtCmbkindData.getSavmark();
    suptkindname=dtCmbkindData.getSavname();
    suptflg=new int[suptkindid.length];
  }

  private String fileOpen(){
    int wrkyy=savsymd/10000;
    int wrkmm=(savsymd%10000)/100;

    int ix=0;
    // Picks the era whose start and end dates contain savsymd and converts the year to an era year
    // by subtracting that era's offset. With an offset of 2018, 2024 becomes 6. If no era matches,
    // ix stays 0 and the Western year is kept.
    for(int i=0;i<arygenno.length;i++){
      if(arysdate[i]<=savsymd && aryedate[i]>=savsymd){
        ix=i;
        wrkyy-=arycalc[i];
        break;
      }
    }
    String wrkgen=arygengo[ix];
    String wrkfolder=CommonArea.pdf_path;
    String filename=setPdf.createPdf(wrkfolder,"利用者",wrkgen,wrkyy,wrkmm);
    doc=new Document(PageSize.A4.rotate());
    try {
      // On failure, writer is set to null, which init checks to skip printing; the document is
      // still opened below.
      writer=PdfWriter.getInstance(doc,new FileOutputStream(filename));
    } catch (FileNotFoundException | DocumentException ex) {
      writer=null;
      String strLog=prgname + " " + ex.getClass().getName() + ": " + ex.getMessage();
      logWrite.logWrite(CommonArea.log_path,strLog);
      ex.printStackTrace();
    }
    doc.open();
    return filename;
  }

  private void printProc(){
    try{
      
      cnSQLite=new CnSQLite();
      dbPlan_Name=new DbPlan_Name();
      rsPlan_Name=null;

      int wrkyy=0;
      int wrkmm=0;
      int swOK;

      // Clients with no plans in the range get no pages, because setTable returns 0 for them.
      pagecnt=0;
      for(int i=0;i<savuserid.length;i++){
        swOK=setTable(savuserid[i],savsymd,saveymd);
        if(swOK==1){
          wrkyy=savsymd/10000;
          wrkmm=(savsymd%10000)/100;
          printStart(savname,wrkyy,wrkmm);
        }
      }
    }catch(Exception e){
      StackTraceElement[] st=e.getStackTrace();
      String strLog=prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(CommonArea.log_path,strLog);
      e.printStackTrace();
    } finally {
      // Closes the plan database and the connection once, after all clients have been processed.
      dbPlan_Name.closeDB(prgname);
      cnSQLite.closeCN();
    }
  }

  private void fileClose(){
    // When no client produced a page, the empty page is marked as non-empty so that iText can
    // close the document with one blank page instead of failing on a document with no pages.
    if(pagecnt==0)writer.setPageEmpty(false);
    doc.close();
  }

  private int setTable(
    int p_userid,
    int p_symd,
    int p_eymd
  ) throws SQLException{
    // Stays 0 unless at least one plan row is read, which tells printProc whether to print this
    // client.
    int   swOk = 0;
    int   ix1=0,ix2=0;
    int   wrkdate;

    // Clears all per-client state first, so that no entries or legend flags carry over from the
    // previous client.
    for(int i=0;i<careflg.length;i++)careflg[i]=0;
    for(int i=0;i<suptflg.length;i++)suptflg[i]=0;

    for(int i=0;i<42;i++){
      tblmax[i]=0;
      for(int j=0;j<15;j++){
        tblkindmark[i][j]="";
        tblgrp[i][j]="";
        tblstime[i][j]=0;
        tbletime[i][j]=0;
        tblhelp[i][j]="";
        tblmemo[i][j]="";
        tblred[i][j]=255;
        tblgreen[i][j]=255;
        tblblue[i][j]=255;
      }
    }
    
    //ヘルパー2の予定もヘルパー1として取り出す
    sqlQuery="";
    sqlQuery+="WITH";
    sqlQuery+=" plan AS";
    sqlQuery+=" (";
    sqlQuery+=" SELECT";
    sqlQuery+=" id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
    sqlQuery+=" FROM plantbl";
    sqlQuery+=" WHERE userid = " + p_userid;
    sqlQuery+=" AND help1id != 0";
    sqlQuery+=" AND date BETWEEN " + p_symd + " AND " + p_eymd;
    sqlQuery+=" UNION ALL";
    sqlQuery+=" SELECT";
    sqlQuery+=" id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
    sqlQuery+=" FROM plantbl";
    sqlQuery+=" WHERE userid = " + p_userid;
    sqlQuery+=" AND help2id != 0";
    sqlQuery+=" AND date BETWEEN " + p_symd + " AND " + p_eymd;
    sqlQuery+=" )";
    sqlQuery+=" SELECT";
    sqlQuery+=" plan.*";
    sqlQuery+=",user.name1 AS username1,user.name2 AS username2";
    sqlQuery+=",user.kana1 AS userkana1,user.kana2 AS userkana2";
    sqlQuery+=",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
    sqlQuery+=",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
    sqlQuery+=",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
    sqlQuery+=",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
    sqlQuery+=",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
    sqlQuery+=",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
    sqlQuery+=",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
    sqlQuery+=",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
    sqlQuery+=",serv.name AS servname,serv.point AS point";
    sqlQuery+=",kind.id AS kindid";
    sqlQuery+=",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
    sqlQuery+=",kind.red AS red,kind.green AS green,kind.blue AS blue";
    sqlQuery+=" FROM";
    sqlQuery+=" plan";
    sqlQuery+=" LEFT JOIN usertbl AS user ON user.id = plan.userid";
    sqlQuery+=" LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
    sqlQuery+=" LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
    sqlQuery+=" LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
    sqlQuery+=" LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
    sqlQuery+=" ORDER BY";
    sqlQuery+=" date,stime,etime";

    // Rows come sorted by date, start time and end time, so each day's slots fill in time order. A
    // plan with two helpers yields two rows, one under each helper.
    rsPlan_Name=dbPlan_Name.readSequential(sqlQuery,prgname);

    maxrow=0;
    while (rsPlan_Name != null){
      swOk=1;

      // The client name is taken from the row itself, so savname stays at the previous client's
      // value when no row is read.
      savname=rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
      wrkdate=rsPlan_Name.getInt("date");
      //カレンダー枠の位置（日＋月初の曜日）
      ix1=wrkdate%100+savweek-2;

      // With the 1st on a Wednesday (savweek 4), day 1 goes to cell 1+4-2=3, and day 20 goes to
      // cell 22, which is row 3, column 1 (Monday). ix2 is the next free slot in that cell.
      ix2=tblmax[ix1];
      tblmax[ix1]=ix2+1;
      if(maxrow<tblmax[ix1])maxrow=tblmax[ix1];
      tblkindmark[ix1][ix2]=rsPlan_Name.getString("kindmark");
      tblgrp[ix1][ix2]=rsPlan_Name.getString("grp");
      tblstime[ix1][ix2]=rsPlan_Name.getInt("stime");
      tbletime[ix1][ix2]=rsPlan_Name.getInt("etime");
      tblhelp[ix1][ix2]=rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
      tblmemo[ix1][ix2]= rsPlan_Name.getString("memo");
      tblred[ix1][ix2]=rsPlan_Name.getInt("red");
      tblgreen[ix1][ix2]=rsPlan_Name.getInt("green");
      tblblue[ix1][ix2]=rsPlan_Name.getInt("blue");

      int ix=0;
      // Plans in group "c" mark a care kind in the legend; every other group marks a support kind.
      if(rsPlan_Name.getString("grp").equals("c")){
        for(int i=0;i<carekindid.length;i++){
          if(rsPlan_Name.getInt("kindid")==carekindid[i]){
            careflg[i]=1;
          }
        }
      }
      else{
          for(int i=0;i<suptkindid.length;i++){
            if(rsPlan_Name.getInt("kindid")==suptkindid[i]){
            suptflg[i]=1;
            break;
          }
        }
      }

      rsPlan_Name=dbPlan_Name.readNext(prgname);
    }
    
    return swOk;
  }

  //改ページ印刷
  private void printStart(
    String p_name,
    int p_yy,
    int p_mm
  ){
    int i;
    int loopmin;
    int loopmax;

    // Resetting here makes page numbers restart at 1 for each client. The first page always prints
    // slots 0–6, a second page slots 7–13 when maxrow exceeds 7, and a third page slot 14 when
    // maxrow exceeds 14.
    pagecnt=0;
    loopmin=0;
    loopmax=7;
    for(i=0;i<42;i++){
      // The header, the grid and the day numbers are drawn once per page, at the first cell,
      // before any entries.
      if(i==0){
        pagecnt++;
        printHead(p_name,p_yy,p_mm);
        printDate();
      }
      // Only cells that fall in the target month get entries; leading and trailing cells from the
      // neighbouring months stay blank.
      if(aryyy[i]==p_yy && arymm[i]==p_mm){
        printBody(i,loopmin,loopmax);
      }
    }
    printTail();
    doc.newPage();

    if(maxrow>7){
      loopmin=7;
      loopmax=14;
      for(i=0;i<42;i++){
        if(i==0){
          pagecnt++;
          printHead(p_name,p_yy,p_mm);
          printDate();
        }
        if(aryyy[i]==p_yy && arymm[i]==p_mm){
          printBody(i,loopmin,loopmax);
        }
      }
      printTail();
      doc.newPage();
    }
    if(maxrow>14){
      loopmin=14;
      loopmax=15;
      for(i=0;i<42;i++){
        if(i==0){
          pagecnt++;
          printHead(p_name,p_yy,p_mm);
          printDate();
        }
        if(aryyy[i]==p_yy && arymm[i]==p_mm){
          printBody(i,loopmin,loopmax);
        }
      }
      printTail();
      doc.newPage();
    }
  }

  private void printHead(
    String p_name,
    int p_yy,
    int p_mm
  ){
    String smsg="";

    drawSec(p_mm);

    BaseFont fnt=null;
    try {
      fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
    } catch (DocumentException | IOException e) {
    }
    PdfContentByte cb = writer.getDirectContent();
    cb.beginText();
    cb.setColorFill(CMYKColor.BLACK);

    // Total pages is maxrow rounded up to a multiple of 7, divided by 7: for maxrow 9 this is 2,
    // for maxrow 14 it is 2.
    int param=0;
    int maxpage=0;
    if(maxrow%7!=0){
      maxpage=(maxrow/7)+1;
    }
    else{
      maxpage=maxrow/7;
    }
  
    DecimalFormat fmt=new DecimalFormat("#0");

    cb.setFontAndSize(fnt,12);
    smsg=p_name + " 様  ( " + fmt.format(pagecnt) + " / " + fmt.format(maxpage) + " )";
    // Alignment 0 is left, 1 is centre and 2 is right, as in PdfContentByte's ALIGN constants.
    cb.showTextAligned(param,smsg,35,545,0);

    cb.endText();

  }

  private void printDate(){
    int param=0;
    BaseFont fnt=null;
    try {
      fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
    } catch (DocumentException | IOException e) {
    }
    PdfContentByte cb = writer.getDirectContent();
    cb.beginText();
    cb.setColorFill(CMYKColor.BLACK);

    String smsg="";
    cb.setFontAndSize(fnt,9);
    int wrkyy=savsymd/10000;
    int wrkmm=(savsymd%10000)/100;
    int px1=0,px2=0;
    int py1=0;

    // Cell i sits at column i%7 and row i/7; each column is 110 points wide and each row 80 points
    // high, counted down from the top. For cell 17 (row 2, column 3), the day number is
    // right-aligned at x=383 and y=361, and the holiday name starts at x=392.
    for(int i=0;i<42;i++){
      if(aryyy[i]==wrkyy && arymm[i]==wrkmm){
        int ix1=i%7;
        int ix2=i/7;
        px1=110*ix1+53;
        px2=110*ix1+62;
        py1=521-80*ix2;

        DecimalFormat fmt=new DecimalFormat("#0");

        // Sundays and holidays share one colour rule and Saturdays have their own; in colour mode
        // 0 both collapse to black.
        if(ix1==0 || !aryholiday[i].equals("")){
          if(colormode==0){
            cb.setColorFill(CMYKColor.BLACK);
          }
          else{
            cb.setColorFill(CMYKColor.RED);
          }
        }
        else if(ix1==6){
            if(colormode==0){
              cb.setColorFill(CMYKColor.BLACK);
            }
            else{
              cb.setColorFill(CMYKColor.BLUE);
            }
        }
        else{
          cb.setColorFill(CMYKColor.BLACK);
        }
      
        smsg= fmt.format(arydd[i]);
        cb.showTextAligned(2,smsg,px1,py1,0);

        smsg= aryholiday[i];
        cb.showTextAligned(param,smsg,px2,py1,0);
      }
    }
    cb.endText();
  }

  private void printBody(
    int p_ix,
    int p_min,
    int p_max
  ){
    int ix2=0;
    int idx=0;
    int px1=0,px2=0,px3=0,px4=0;
    int py1=0;

    // Column and row of the cell are taken from its index the same way as in printDate.
    int ix1=p_ix%7;
    ix2=p_ix/7;
    BaseFont fnt=null;
    try {
      fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
    } catch (DocumentException | IOException e) {
    }
    PdfContentByte cb = writer.getDirectContent();
    cb.beginText();

    String smsg="";
    cb.setFontAndSize(fnt,9);

    for(int i=p_min;i<p_max;i++){
      // A slot whose start and end times are both 0 is treated as unused. idx counts only the
      // printed lines, so a page's entries stack from the top of the cell, 10 points apart.
      if(tblstime[p_ix][i]!=0 || tbletime[p_ix][i]!=0){
        px1=110*ix1+57;
        px2=110*ix1+82;
        px3=110*ix1+90;
        px4=110*ix1+96;
        py1=511-80*ix2-10*idx;

        int wrkhh=0;
        int wrkmm=0;
        DecimalFormat fmthh=new DecimalFormat("#0");
        DecimalFormat fmtmm=new DecimalFormat("00");

        // Times are minutes after midnight: 570 gives 9 and 30, printed as "9:30".
        wrkhh=tblstime[p_ix][i]/60;
        wrkmm=tblstime[p_ix][i]%60;
        smsg=fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
        cb.setColorFill(CMYKColor.BLACK);
        // Start time is right-aligned before the divider at +60, end time right-aligned before
        // +85, the kind mark centred between +85 and +95, and the helper name left-aligned from
        // +96.
        cb.showTextAligned(2,smsg,px1,py1,0);

        wrkhh=tbletime[p_ix][i]/60;
        wrkmm=tbletime[p_ix][i]%60;
        smsg=fmthh.format(wrkhh) + ":" +  fmtmm.format(wrkmm);
        cb.setColorFill(CMYKColor.BLACK);
        cb.showTextAligned(2,smsg,px2,py1,0);

        smsg=tblkindmark[p_ix][i];
        cb.setColorFill(CMYKColor.BLACK);
        cb.showTextAligned(1,smsg,px3,py1,0);

        String wrkname="";
        wrkname=tblhelp[p_ix][i];
        // Helper names of six or more characters are cut to their first five so they fit the cell
        // width.
        if(wrkname.length()<6){
          smsg=wrkname;
        }
        else{
          smsg=wrkname.substring(0,5);
        }
        cb.showTextAligned(0,smsg,px4,py1,0);

        idx++;
      }
    }
    cb.endText();
  }

  private void printTail(){
    BaseFont fnt=null;
    try {
      fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
    } catch (DocumentException | IOException e) {
    }
    PdfContentByte cb = writer.getDirectContent();
    cb.beginText();

    String smsg="";
    cb.setFontAndSize(fnt,9);

    int posx=0;
    int posy=0;
    int ix1=0;

    ix1=0;
    boolean swhead=false;
    // Legend along the bottom at y=38: the care heading at x=35 with items from x=80, and the
    // support heading at x=450 with items from x=495, each item 70 points apart. The heading is
    // drawn only before the first kind that was used.
    for(int i=0;i<carekindid.length;i++){
      if(careflg[i]==1){
        if (!swhead) {
          smsg="介護保険";
          if(colormode==0){
            cb.setColorFill(CMYKColor.BLACK);
          }
          else{
            cb.setColorFill(CMYKColor.BLUE);
          }
          cb.showTextAligned(0,smsg,35,38,0);
          swhead=true;
        }

        posx=ix1*70+80;
        posy=38;
        smsg=carekindmark[i]+"："+carekindname[i];
        cb.setColorFill(CMYKColor.BLACK);
        cb.showTextAligned(0,smsg,posx,posy,0);
        ix1++;
      }
    }

    ix1=0;
    swhead=false;
    for(int i=0;i<suptkindid.length;i++){
      if(suptflg[i]==1){
        if (!swhead) {
          smsg="障害福祉";
          if(colormode==0){
            cb.setColorFill(CMYKColor.BLACK);
          }
          else{
            cb.setColorFill(CMYKColor.BLUE);
          }
          cb.showTextAligned(0,smsg,450,38,0);
          swhead=true;
        }

        posx=ix1*70+495;
        posy=38;
        smsg=suptkindmark[i]+"："+suptkindname[i];
        cb.setColorFill(CMYKColor.BLACK);
        cb.showTextAligned(0, smsg, posx, posy, 0); 
        ix1++;
      }
    }

    cb.endText();
  }

  private void drawSec(int p_mm){
    BaseFont fnt=null;
    try {
      fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
    } catch (DocumentException | IOException e) {
    }
    int px1=0,px2=0,px3=0;
    int py1=0;

    // Lays out the page frame: 7 columns 110 points wide between x=35 and x=805, and rows 80
    // points high from y=50 up to a weekday band between 530 and 540.
    PdfContentByte cb = writer.getDirectContent();
    cb.setLineWidth(1f);
    cb.setColorFill(CMYKColor.BLACK);
    cb.setLineDash(1f);

    //上段第１線
    cb.moveTo(35,540);
    cb.lineTo(805,540);
    //第２線以降の横線を7本描画
    for(int i=0;i<7;i++){
      // Thick horizontal lines at y=50, 130, 210, 290, 370, 450 and 530; together with the line at
      // 540, they bound the weekday band and the six week rows.
      py1=80*i+50;
      cb.moveTo(35,py1);
      cb.lineTo(805,py1);
    }
    //左端から右まで8線
    cb.moveTo(35,540);
    cb.lineTo(35,50);
    for(int i=1;i<7;i++){
      // Interior column borders at x=145, 255, … 695; the outer edges at 35 and 805 are drawn
      // separately.
      px1=110*i+35;
      cb.moveTo(px1,540);
      cb.lineTo(px1,50);
    }
    cb.moveTo(805,540);
    cb.lineTo(805,50);
    // Nothing is drawn until stroke; every move and line above becomes one path.
    cb.stroke();

    cb.setLineWidth(0.5f);
    cb.setColorFill(CMYKColor.BLACK);
    cb.setLineDash(1f);
    
    cb.moveTo(35,520);
    cb.lineTo(805,520);
    cb.moveTo(35,440);
    cb.lineTo(805,440);
    cb.moveTo(35,360);
    cb.lineTo(805,360);
    cb.moveTo(35,280);
    cb.lineTo(805,280);
    cb.moveTo(35,200);
    cb.lineTo(805,200);
    cb.moveTo(35,120);
    cb.lineTo(805,120);
    // Within each cell's entry area, thin dividers at +60, +85 and +95 from the column edge
    // separate start time, end time, kind mark and helper name, matching the text positions used
    // in printBody.
    for(int i=0;i<7;i++){
      px1=110*i+60;
      px2=110*i+85;
      px3=110*i+95;
      cb.moveTo(px1,520);
      cb.lineTo(px1,450);
      cb.moveTo(px1,440);
      cb.lineTo(px1,370);
      cb.moveTo(px1,360);
      cb.lineTo(px1,290);
      cb.moveTo(px1,280);
      cb.lineTo(px1,210);
      cb.moveTo(px1,200);
      cb.lineTo(px1,130);
      cb.moveTo(px1,120);
      cb.lineTo(px1,50);
      cb.moveTo(px2,520);
      cb.lineTo(px2,450);
      cb.moveTo(px2,440);
      cb.lineTo(px2,370);
      cb.moveTo(px2,360);
      cb.lineTo(px2,290);
      cb.moveTo(px2,280);
      cb.lineTo(px2,210);
      cb.moveTo(px2,200);
      cb.lineTo(px2,130);
      cb.moveTo(px2,120);
      cb.lineTo(px2,50);
      cb.moveTo(px3,520);
      cb.lineTo(px3,450);
      cb.moveTo(px3,440);
      cb.lineTo(px3,370);
      cb.moveTo(px3,360);
      cb.lineTo(px3,290);
      cb.moveTo(px3,280);
      cb.lineTo(px3,210);
      cb.moveTo(px3,200);
      cb.lineTo(px3,130);
      cb.moveTo(px3,120);
      cb.lineTo(px3,50);
    }

    cb.stroke();

    cb.beginText();
    cb.setColorFill(CMYKColor.BLACK);
    cb.setFontAndSize(fnt,14);
    String smsg="";
    DecimalFormat fmt=new DecimalFormat("#0");
    smsg=fmt.format(p_mm) + "月 介護スケジュール";
    cb.showTextAligned(1,smsg, 420, 545, 0);
    cb.setFontAndSize(fnt,12);
    cb.showTextAligned(0,"御利用者", 35, 560, 0);
    cb.setFontAndSize(fnt,9);
    if(colormode==0){
      cb.setColorFill(CMYKColor.BLACK);
    }
    else{
      cb.setColorFill(CMYKColor.RED);
    }
    cb.showTextAligned(1,"日", 90, 531, 0);
    cb.setColorFill(CMYKColor.BLACK);
    cb.showTextAligned(1,"月", 200, 531, 0);
    cb.showTextAligned(1,"火", 310, 531, 0);
    cb.showTextAligned(1,"水", 420, 531, 0);
    cb.showTextAligned(1,"木", 530, 531, 0);
    cb.showTextAligned(1,"金", 640, 531, 0);
    if(colormode==0){
      cb.setColorFill(CMYKColor.BLACK);
    }
    else{
      cb.setColorFill(CMYKColor.BLUE);
    }
    cb.showTextAligned(1,"土", 750, 531, 0);
    cb.setColorFill(CMYKColor.BLACK);
    //事業所名を1文字ずつ幅160に割り付けて描画
    int len1=copname.length();
    int posx=645;
    // Spreads the office name over 160 points starting at x=645. The font size is 160 divided by
    // the length, capped at 14, and the gap is whatever width remains, divided among the spaces
    // between characters. For 10 characters, the size is 14 and the gap is (160-140)/9=2, so
    // characters start 16 points apart. An empty name draws nothing.
    int sizefont=len1>0?160/len1:14;
    if(sizefont>14)sizefont=14;
    int len2=len1>1?(160-sizefont-((len1-1)*sizefont))/(len1-1):0;
    for(int i=0;i<len1;i++){
      if(i!=0)posx=posx+sizefont+len2;
      cb.setFontAndSize(fnt,sizefont);
      smsg=copname.substring(i,i+1);
      cb.showTextAligned(0,smsg, posx, 560, 0);
    }
    cb.setFontAndSize(fnt,9);
    smsg="敬称略";
    cb.showTextAligned(0,smsg, 550, 545, 0);
    smsg="TEL: " + coptel + "  FAX: " + copfax;
    // Phone and fax are right-aligned to the frame's right edge at x=805.
    cb.showTextAligned(2,smsg,805, 545, 0);
    cb.endText();
  }
}
