/*
 * Builds the arrays behind combo boxes and tables: a twelve-month year/month list worked out with
 * a Calendar, and lists read from SQLite for cntltbl rows coded WAREKI and CARELEVEL, usertbl,
 * helptbl, servtbl joined to kindtbl, and kindtbl. Each outer get method creates the matching
 * inner data class and calls its reader, which returns a second instance wrapping the arrays the
 * reader filled. The readers are inner classes that share the outer object's SQL text, handles and
 * result sets. Each one counts matching rows through getCount, sizes its parallel arrays from that
 * count, then copies the ordered rows into them and closes every handle in finally. Mode "cmb"
 * keeps index 0 as a blank slot, while mode "tbl" starts the data at index 0.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbAccess_Cnt;
import dbaccess.DbCntl;
import dbaccess.DbHelp;
import dbaccess.DbServ_Kind;
import dbaccess.DbUser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;

public class ScheduleComboData {
//********************* Program-ID Define &  SQLiteConnect Define ****************************
	private final String prgname="ScheduleComboData";
	/**
	 * Every reader first builds its count query here and passes it to getCount, then overwrites it
	 * with the row query, so the text is only meaningful during one reader call.
	 */
	private String SqlQuery;
	/**
	 * Each reader creates these handles afresh and closes them in its finally block. pAccesscnt
	 * must be assigned before getCount runs, because getCount reads through it.
	 */
	private CnSQLite	pCn;
	private DbAccess_Cnt pAccesscnt;
	private DbAccess pAccess;
	private DbUser pUser;
	private DbCntl pCntl;
	private	DbHelp	pHelp;
	private	DbServ_Kind pServ_Kind;
	/**
	 * These result sets also act as cursors: each reader replaces its set with the value readNext
	 * returns and treats null as the end of the rows.
	 */
	private ResultSet rsAccesscnt;
	private ResultSet rsAccess;
	private ResultSet rsCntl;
	private ResultSet rsUser;
	private	ResultSet	rsHelp;
	private	ResultSet	rsServ_Kind;

/*******************************
    データベース関連
********************************/
// *****************  Log Define ******************
	private LogWrite logWrite = new LogWrite();

//************************* Combo Data Readers ****************
//年月コンボボックスデータ取得
	public DtCmbymData getCmbyymmData(int p_yy, int p_mm){
		// The first instance only supplies the reader method; the object returned is a second
		// instance that holds the same twelve arrays.
		DtCmbymData dtCmbymData = null;
		dtCmbymData = new DtCmbymData();
		dtCmbymData = dtCmbymData.getCmbyymmData(p_yy, p_mm);
		return dtCmbymData;
	}
//年号マスタコンボボックスデータ取得
	public DtCmbwarekiData getCmbwarekiDate(String p_mode){
		// Returns null if the reader caught an exception, because the reader builds its result
		// only after its read loop finishes.
		DtCmbwarekiData dtCmbwarekiData = null;
		dtCmbwarekiData = new DtCmbwarekiData();
		dtCmbwarekiData = dtCmbwarekiData.getCmbwarekiData(p_mode);
		return dtCmbwarekiData;
	}
//利用者レベルコンボボックスデータ取得
	public DtCmblevelData getCmblevelDate(String p_mode){
		DtCmblevelData dtCmblevelData = null;
		dtCmblevelData = new DtCmblevelData();
		dtCmblevelData = dtCmblevelData.getCmblevelData(p_mode);
		return dtCmblevelData;
	}
//利用者マスタコンボボックスデータ取得
	public DtCmbuserData getCmbuserData(String p_mode){
		// Unlike the cntltbl readers, this reader builds its result after the finally block, so a
		// result comes back even when reading stopped partway.
		DtCmbuserData dtCmbuserData = null;
		dtCmbuserData = new DtCmbuserData();
		dtCmbuserData = dtCmbuserData.getCmbuserData(p_mode);
		return dtCmbuserData;
	}
//助っ人マスタコンボボックスデータ取得
	public DtCmbhelpData getCmbhelpData(String p_mode){
		DtCmbhelpData dtCmbhelpData = null;
		dtCmbhelpData = new DtCmbhelpData();
		dtCmbhelpData = dtCmbhelpData.getCmbhelpData(p_mode);
		return dtCmbhelpData;
	}
//種別マスタコンボボックスデータ取得
	public DtCmbservData getCmbservData(String p_grp, String p_mode, int p_kindid){
		DtCmbservData dtCmbservData = null;
		dtCmbservData = new DtCmbservData();
		dtCmbservData = dtCmbservData.getCmbservData(p_grp, p_mode, p_kindid);
		return dtCmbservData;
	}
//区分マスタコンボボックスデータ取得
	public DtCmbkindData getCmbkindData(String p_grp, String p_mode){
		DtCmbkindData dtCmbkindData = null;
		dtCmbkindData = new DtCmbkindData();
		dtCmbkindData = dtCmbkindData.getCmbkindData(p_grp, p_mode);
		return dtCmbkindData;
	}

//************************* Access Data Arrays ****************
//年月コンボボックス
	public class DtCmbymData{
	//変数
		private int[] savyymm;
		/**
		 * Parallel arrays: savyymm[i] is a YYYYMM integer and savyymmname[i] is its display label.
		 */
		private String[] savyymmname;

	//定義
		public	DtCmbymData(){
			//初期化
			this.savyymm = new int[12];
			// Allocates exactly twelve slots, which getCmbyymmData overwrites in order; the array
			// constructor keeps whatever arrays it is given.
			this.savyymmname = new String[12];
		}
		public	DtCmbymData(int[] savyymm,String[] savyymmname){
			//値設定
			this.savyymm = savyymm;
			this.savyymmname = savyymmname;
		}

		public int[] getSavyymm(){
			return this.savyymm;
		}
		public String[] getSavyymmname(){
			return this.savyymmname;
		}
	
	/***********************************************
			年月コンボボックスデータリーダー
	************************************************/
		public DtCmbymData getCmbyymmData(int p_yy, int p_mm){
		//変数
			int wrkyy = p_yy;
			int wrkmm = p_mm;
			DtCmbymData DtCmbymData = null;
			DecimalFormat fmtyy = new DecimalFormat("0000");
			DecimalFormat fmtmm = new DecimalFormat("00");
			int[] wrkym = new int[12];
			String[] wrkname = new String[12];
			
			// The Calendar is used only for month arithmetic. set treats p_mm as a zero-based
			// month index and rolls over leniently, so p_mm=12 lands in the first month of p_yy+1.
			Calendar nowDate = Calendar.getInstance();

		//指定された年月の１日に設定する。
			nowDate.set(wrkyy,wrkmm,1);
		//設定日から起点をマイナス９か月する
			nowDate.add(Calendar.MONTH,-9);
			// Reads the start month back and converts it to 1 to 12. With p_yy=Y and p_mm=3, the
			// Calendar holds its fourth month of Y; going back nine months gives month index 6 of
			// Y-1, so wrkyy=Y-1 and wrkmm=7.
			wrkyy = nowDate.get(Calendar.YEAR);
			wrkmm = nowDate.get(Calendar.MONTH) + 1;

			// Steps forward one month per slot. In the example above, the entries run from
			// (Y-1)*100+7 to Y*100+6, and each label zero-pads the year to four digits and the
			// month to two.
			for(int i = 0 ; i < 12 ; i++){
			//YYYYMMの形に変換
				wrkym[i] = (wrkyy * 100) + wrkmm;
			//テーブル表示用の年　月の形に変換
				wrkname[i] = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";
			//年月
				this.savyymm[i] = wrkym[i];
			//名称　テーブル表示用　コンボボックス用
				this.savyymmname[i] = wrkname[i];
			//年月を１か月進める
				wrkmm++;
			//年が変わったときの処理
				if(wrkmm > 12){
					// Handles the year change: once wrkmm passes 12 it becomes 1 and the year goes
					// up by one, so month 12 of Y-1 is followed by month 1 of Y.
					wrkyy++;
					wrkmm = 1;
				}
			}
			// The new object receives references to this instance's arrays, so a later call on
			// this instance would overwrite the arrays the caller already holds.
			DtCmbymData = new DtCmbymData(this.savyymm,this.savyymmname);

			return DtCmbymData;
		}
	}

//年号マスタコンボボックス
public class DtCmbwarekiData{
//変数
		private int[] savgenno;
		/**
		 * Parallel arrays, one slot per WAREKI row: savgenno from no, savgengo from stritem01, and
		 * savsdate, savedate and savcalc from intitem01 to intitem03.
		 */
		private String[] savgengo;
		private int[] savsdate;
		private int[] savedate;
		private int[] savcalc;

//定義
public	DtCmbwarekiData(){
	//初期化
	this.savgenno = null;
	// The arrays stay null until getCmbwarekiData allocates them.
	this.savgengo = null;
	this.savsdate = null;
	this.savedate = null;
	this.savcalc  = null;
}
public	DtCmbwarekiData(int[] savgenno,String[] savgengo,int[] savsdate,int[] savedate,int[] savcalc){
	//値設定
	this.savgenno = savgenno;
	this.savgengo = savgengo;
	this.savsdate = savsdate;
	this.savedate = savedate;
	this.savcalc  = savcalc;
}

public int[] getSavgenno(){
	return this.savgenno;
}
public String[] getSavgengo(){
	return this.savgengo;
}
public int[] getSavsdate(){
	return this.savsdate;
}
public int[] getSavedate(){
	return this.savedate;
}
public int[] getSavcalc(){
	return this.savcalc;
}

/***********************************************
		年号マスタコンボボックスデータリーダー
************************************************/
	public DtCmbwarekiData getCmbwarekiData(String p_mode){
	//変数
		DtCmbwarekiData DtCmbwarekiData = null;
	//
		try{
			// Opens the connection and handles for this call. pAccesscnt has to exist before
			// getCount below, which runs the count through it.
			pCn 	= new CnSQLite();
			pAccesscnt = new DbAccess_Cnt();
			pCntl   = new DbCntl();
			rsAccesscnt = null;
			rsCntl = null;
			int cnt = 0;
			SqlQuery = "";
			SqlQuery += " SELECT";
			SqlQuery += " count(id) AS object_cnt";
			SqlQuery += " FROM";
			SqlQuery += " cntltbl";
			SqlQuery += " WHERE";
			SqlQuery += " code = 'WAREKI'";
		//tblモード（テーブルへの表示）の場合はカウンタを実行
			if(p_mode.equals("tbl")){
				// In "tbl" mode the array size is the exact row count.
				cnt = getCount(SqlQuery);
		//cmbモードの場合はカウンタ＋１（ブランクの追加）
			}else if (p_mode.equals("cmb")){
				// In "cmb" mode one extra slot is kept for the blank entry: 4 matching rows give
				// arrays of length 5. Any other mode leaves cnt at 0, and so gives empty arrays.
				cnt = getCount(SqlQuery)+1;
			}
	//初期化
			this.savgenno = new int[cnt];
			this.savgengo = new String[cnt];
			this.savsdate = new int[cnt];
			this.savedate = new int[cnt];
			this.savcalc  = new int[cnt];
			// Fills each slot with 0 or an empty string, so the blank slot in "cmb" mode shows
			// nothing and every slot holds a value.
			for(int i = 0; i < this.savgenno.length ; i++){
				this.savgenno[i] = 0;
				this.savgengo[i] = "";
				this.savsdate[i] = 0;
				this.savedate[i] = 0;
				this.savcalc[i] = 0;
			}
		//SELECT文の作成
			SqlQuery = "";
			SqlQuery += " SELECT";
			SqlQuery += " no,stritem01,intitem01,intitem02,intitem03";
			SqlQuery += " FROM";
			SqlQuery += " cntltbl AS cntl";
			SqlQuery += " WHERE";
			SqlQuery += " code = 'WAREKI'";
			SqlQuery += " ORDER BY";
			SqlQuery += " no";
		//SQL文実行
			rsCntl = pCntl.readSequential(SqlQuery, prgname);
			// The start index matches the size rule above: data starts at 1 in "cmb" mode so that
			// index 0 stays blank.
			int ix = 0;
		//modeにより変数の開始位置を変更する。
			if(p_mode.equals("tbl")){
				ix = 0;
			}else if(p_mode.equals("cmb")){
				ix = 1;
			}
		//読み込みﾙｰﾌﾟ
			while(rsCntl != null){
				// Each row goes into slot ix. If more rows are read than cnt allows, the array
				// write throws, the catch logs it and the method returns null.
				this.savgenno[ix] = rsCntl.getInt("no");
				this.savgengo[ix] = rsCntl.getString("stritem01");
				this.savsdate[ix] = rsCntl.getInt("intitem01");
				this.savedate[ix] = rsCntl.getInt("intitem02");
				this.savcalc[ix]  = rsCntl.getInt("intitem03");

				ix++;
				rsCntl = pCntl.readNext(prgname);
			}
			// Reached only when the loop ends without an exception; otherwise the local variable
			// stays null.
			DtCmbwarekiData =  new DtCmbwarekiData(this.savgenno,this.savgengo,this.savsdate,this.savedate,this.savcalc);
		}catch (Exception e){
        	// Builds the log line from prgname, the line number of the top stack frame, the
        	// exception class and its message, for example "ScheduleComboData=<n>
        	// java.sql.SQLException: <message>".
        	StackTraceElement[] st = e.getStackTrace();
    		String strLog = prgname + "=" + st[0].getLineNumber() + " "
    				+ e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(CommonArea.log_path, strLog);

			e.printStackTrace();
		}finally{
			// Runs on success and on failure alike. It closes the count handle here, because
			// getCount leaves it open.
			pAccesscnt.closeDB(prgname);
			pCntl.closeDB(prgname);
			pCn.closeCN();
		}
		return	DtCmbwarekiData;
	}
}

//利用者レベルコンボボックス
public class DtCmblevelData{
//変数
		private int[] savno;
		/**
		 * Parallel arrays, one slot per CARELEVEL row: savno from no, savname from stritem01 and
		 * savpoint from intitem01.
		 */
		private String[] savname;
		private int[] savpoint;

//定義
public	DtCmblevelData(){
	//初期化
	this.savno = null;
	this.savname = null;
	this.savpoint = null;
}
public	DtCmblevelData(int[] savno,String[] savname,int[] savpoint){
	//値設定
	this.savno = savno;
	this.savname = savname;
	this.savpoint = savpoint;
}

public int[] getSavno(){
	return this.savno;
}
public String[] getSavname(){
	return this.savname;
}
public int[] getSavpoint(){
	return this.savpoint;
}
/***********************************************
		利用者レベルコンボボックスデータリーダー
************************************************/
	public DtCmblevelData getCmblevelData(String p_mode){
	//変数
		DtCmblevelData DtCmblevelData = null;
		
		try{
			// Same setup as the WAREKI reader; pAccesscnt must be assigned before getCount.
			pCn 	= new CnSQLite();
			pAccesscnt = new DbAccess_Cnt();
			pCntl   = new DbCntl();
			rsAccesscnt = null;
			rsCntl = null;
			int cnt = 0;
			SqlQuery = "";
			SqlQuery = "";
			SqlQuery += " SELECT";
			SqlQuery += " count(id) AS object_cnt";
			SqlQuery += " FROM";
			SqlQuery += " cntltbl";
			SqlQuery += " WHERE";
			SqlQuery += " code = 'CARELEVEL'";
			if(p_mode.equals("tbl")){
				// "tbl" sizes the arrays to the count, "cmb" adds one blank slot, and any other
				// mode gives length 0.
				cnt = getCount(SqlQuery);
		//cmbモードの場合はカウンタ＋１（ブランクの追加）
			}else if (p_mode.equals("cmb")){
				cnt = getCount(SqlQuery)+1;
			}

			this.savno = new int[cnt];
			this.savname = new String[cnt];
			this.savpoint = new int[cnt];
			// Sets defaults so that the unused blank slot reads as 0 and an empty name.
			for(int i = 0; i < this.savno.length ; i++){
				this.savno[i] = 0;
				this.savname[i] = "";
				this.savpoint[i] = 0;
			}

			SqlQuery = "";
			SqlQuery += " SELECT";
			SqlQuery += " *";
			SqlQuery += " FROM";
			SqlQuery += " cntltbl AS cntl";
			SqlQuery += " WHERE";
			SqlQuery += " code = 'CARELEVEL'";
			SqlQuery += " ORDER BY";
			SqlQuery += " no";

			// Selects every column but copies only no, stritem01 and intitem01, ordered by no.
			rsCntl = pCntl.readSequential(SqlQuery, prgname);
			// Index 0 is skipped in "cmb" mode so that the blank entry stays first.
			int ix = 0;
		//modeにより変数の開始位置を変更する。
			if(p_mode.equals("tbl")){
				ix = 0;
			}else if(p_mode.equals("cmb")){
				ix = 1;
			}
			// Copies rows until readNext returns null; ix moves forward one slot per row.
			while(rsCntl != null){
				this.savno[ix] = rsCntl.getInt("no");
				this.savname[ix] = rsCntl.getString("stritem01");
				this.savpoint[ix] = rsCntl.getInt("intitem01");
				ix++;
				rsCntl = pCntl.readNext(prgname);
			}
			// Built only after the loop completes, so an exception anywhere above returns null.
			DtCmblevelData =  new DtCmblevelData(this.savno,this.savname,this.savpoint);
		}catch (Exception e){
        	StackTraceElement[] st = e.getStackTrace();
    		String strLog = prgname + "=" + st[0].getLineNumber() + " "
    				+ e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		}finally{
			// Closes the two handles and the connection whether or not the read succeeded.
			pAccesscnt.closeDB(prgname);
			pCntl.closeDB(prgname);
			pCn.closeCN();
		}
		return	DtCmblevelData;
	}
}

//利用者マスタコンボボックス
public class DtCmbuserData{
//変数
		private int[] savid;
		/**
		 * savid[i] and savname[i] describe the same usertbl row; savcnt is the array length.
		 */
		private String[] savname;
		private int savcnt;

//定義
public	DtCmbuserData(){
	//初期化
	this.savid = null;
	this.savname = null;
	this.savcnt = 0;
}
public	DtCmbuserData(int[] savid,String[] savname,int savcnt){
	//値設定
	this.savid = savid;
	this.savname = savname;
	this.savcnt = savcnt;
}

public int[] getSavid(){
	return this.savid;
}
public String[] getSavname(){
	return this.savname;
}
public int getSavcnt(){
	return this.savcnt;
}

/***********************************************
		利用者マスタコンボボックスデータリーダー
************************************************/
	public DtCmbuserData getCmbuserData(String p_mode){
	//変数
		DtCmbuserData DtCmbuserData = null;
	//
		try{
			// Opens the connection, the count handle used by getCount and the usertbl handle.
			pCn = new CnSQLite();
			pAccesscnt = new DbAccess_Cnt();
			pUser = new DbUser();
			rsAccesscnt = null;
			rsUser = null;
			int cnt = 0;
			SqlQuery = "";
			SqlQuery += " SELECT";
			SqlQuery += " count(id) AS object_cnt";
			SqlQuery += " FROM";
			SqlQuery += " usertbl";
			// Counts every usertbl row with no filter, matching the unfiltered row query below, so
			// the count and the rows read cover the same set.
			if(p_mode.equals("tbl")){
				cnt = getCount(SqlQuery);
		//cmbモードの場合はカウンタ＋１（ブランクの追加）
			}else if (p_mode.equals("cmb")){
				cnt = getCount(SqlQuery)+1;
			}
			this.savid = new int[cnt];
			this.savname = new String[cnt];
			// Sets each slot to id 0 and an empty name, which is what the "cmb" blank slot keeps.
			for(int i = 0; i < this.savid.length ; i++){
				this.savid[i] = 0;
				this.savname[i] = "";
			}
			SqlQuery = "";
			SqlQuery += " SELECT";
			SqlQuery += " id,name1,name2";
			SqlQuery += " FROM";
			SqlQuery += " usertbl AS user";
			SqlQuery += " ORDER BY";
			SqlQuery += " kana1,kana2";
			// Orders by kana1 then kana2, so the list follows those two columns and not the id.
			rsUser = pUser.readSequential(SqlQuery,prgname);
			int ix = 0;
		//modeにより変数の開始位置を変更する。
			if(p_mode.equals("tbl")){
				ix = 0;
			}else if(p_mode.equals("cmb")){
				ix = 1;
			}
			while(rsUser != null){
				this.savid[ix] = rsUser.getInt("id");
				// The display name is name1 and name2 joined with no separator between them.
				String strname = rsUser.getString("name1") + rsUser.getString("name2");
				this.savname[ix] = strname;
				ix++;
				rsUser = pUser.readNext(prgname);
			}
		}catch (Exception e){
        	StackTraceElement[] st = e.getStackTrace();
    		String strLog = prgname + "=" + st[0].getLineNumber() + " "
    				+ e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(CommonArea.log_path, strLog);

			e.printStackTrace();
		}finally{
			 pAccesscnt.closeDB(prgname);
			 pUser.closeDB(prgname);
			 pCn.closeCN();
		}
		// Built after finally, so it is returned even when reading failed partway. savcnt is the
		// full array length, so 3 users in "cmb" mode give savcnt 4.
		DtCmbuserData =  new DtCmbuserData(this.savid,this.savname,this.savid.length);

		return	DtCmbuserData;
	}
}

//助っ人マスタコンボボックス
public class DtCmbhelpData{
//変数
		private int[] savid;
		/**
		 * savid[i] and savname[i] describe the same helptbl row; savcnt is the array length.
		 */
		private String[] savname;
		private int savcnt;

//定義
public	DtCmbhelpData(){
	//初期化
	this.savid = null;
	this.savname = null;
	this.savcnt = 0;
}
public	DtCmbhelpData(int[] savid,String[] savname,int savcnt){
	//値設定
	this.savid = savid;
	this.savname = savname;
	this.savcnt = savcnt;
}

public int[] getSavid(){
	return this.savid;
}
public String[] getSavname(){
	return this.savname;
}
public int getSavcnt(){
	return this.savcnt;
}

/***********************************************
		助っ人マスタコンボボックスデータリーダー
************************************************/
	public DtCmbhelpData getCmbhelpData(String p_mode){
	//変数
		DtCmbhelpData DtCmbhelpData = null;
	//
		try{
			// Opens the connection, the count handle for getCount and the helptbl handle.
			pCn = new CnSQLite();
			pAccesscnt = new DbAccess_Cnt();
			pHelp = new DbHelp();
			rsAccesscnt = null;
			rsHelp = null;
			int cnt = 0;
			SqlQuery = "";
			SqlQuery += " SELECT";
			SqlQuery += " count(id) AS object_cnt";
			SqlQuery += " FROM";
			SqlQuery += " helptbl";
			// Counts all helptbl rows with no filter, the same set the row query reads.
			if(p_mode.equals("tbl")){
				cnt = getCount(SqlQuery);
		//cmbモードの場合はカウンタ＋１（ブランクの追加）
			}else if (p_mode.equals("cmb")){
				cnt = getCount(SqlQuery)+1;
			}
			this.savid = new int[cnt];
			this.savname = new String[cnt];
			for(int i = 0; i < this.savid.length ; i++){
				this.savid[i] = 0;
				this.savname[i] = "";
			}
			SqlQuery = "";
			SqlQuery += " SELECT";
			SqlQuery += " id,name1,name2";
			SqlQuery += " FROM";
			SqlQuery += " helptbl AS help";
			SqlQuery += " ORDER BY";
			SqlQuery += " kana1,kana2";
			// Reads id and the two name columns ordered by kana1 then kana2.
			rsHelp = pHelp.readSequential(SqlQuery,prgname);
			int ix = 0;
		//modeにより変数の開始位置を変更する。
			if(p_mode.equals("tbl")){
				ix = 0;
			}else if(p_mode.equals("cmb")){
				ix = 1;
			}
			while(rsHelp != null){
				this.savid[ix] = rsHelp.getInt("id");
				// Joins name1 and name2 with no separator to make the label.
				String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
				this.savname[ix] = strname;
				ix++;
				rsHelp = pHelp.readNext(prgname);
			}
		}catch (Exception e){
        	StackTraceElement[] st = e.getStackTrace();
    		String strLog = prgname + "=" + st[0].getLineNumber() + " "
    				+ e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		}finally{
			 pAccesscnt.closeDB(prgname);
			 pHelp.closeDB(prgname);
			 pCn.closeCN();
		}
		// Built after finally from whatever the arrays hold; in "cmb" mode savcnt includes the
		// blank slot.
		DtCmbhelpData =  new DtCmbhelpData(this.savid,this.savname,this.savid.length);
		return	DtCmbhelpData;
	}
}

/***********************************************
         種別マスタコンボボックス Data Class
************************************************/
//配列などはここで変数を作成
public class DtCmbservData {
//種別コンボボックス変数
	private	int[]	savid;
	/**
	 * Parallel arrays, one slot per servtbl row: id, name, period, min and max, plus the joined
	 * kindtbl name, short name, mark and RGB colour.
	 */
	private	String[] savname;
	private	int[]	savperiod;
	private	int[]	savmin;
	private	int[]	savmax;

//区分マスタ名称変数
	private	String[] savkindname;
	private	String[] savkindshort;
	private	String[] savkindmark;
//色変数
	private	int[] savred;
	private	int[] savgreen;
	private	int[] savblue;
	
//データの初期値設定
	public	DtCmbservData(){
		// All arrays stay null until getCmbservData allocates them.
		this.savid = null;
		this.savname = null;
		this.savperiod = null;
		this.savmin = null;
		this.savmax = null;

		this.savkindname = null;
		this.savkindshort = null;
		this.savkindmark = null;

		this.savred = null;
		this.savgreen = null;
		this.savblue = null;
	}
//値の設定
	public	DtCmbservData(int[] savid,String[] savname,int[] savperiod,int[] savmin,int[] savmax,
			String[] savkindname, String[] savkindshort,String[] savkindmark,
			int savred[] , int savgreen[], int savblue[])
	{
		this.savid = savid;
		this.savname = savname;
		this.savperiod = savperiod;
		this.savmin = savmin;
		this.savmax = savmax;
		
		this.savkindname = savkindname;
		this.savkindshort = savkindshort;
		this.savkindmark = savkindmark;
		
		this.savred = savred;
		this.savgreen = savgreen;
		this.savblue = savblue;
	}
//値の抽出
	public	int[] getSavid(){
		return	this.savid;
	}
	public	String[] getSavname(){
		return	this.savname;
	}
	public	int[] getSavperiod(){
		return	this.savperiod;
	}
	public	int[] getSavmin(){
		return	this.savmin;
	}
	public	int[] getSavmax(){
		return	this.savmax;
	}
	public	String[] getSavkindname(){
		return	this.savkindname;
	}
	public	String[] getSavkindshort(){
		return	this.savkindshort;
	}
	public	String[] getSavkindmark(){
		return	this.savkindmark;
	}
	public	int[] getSavred(){
		return	this.savred;
	}
	public	int[] getSavgreen(){
		return	this.savgreen;
	}
	public	int[] getSavblue(){
		return	this.savblue;
	}
	
/***********************************************
		種別マスタコンボボックスデータリーダー
************************************************/
		public DtCmbservData getCmbservData(String p_grp,String p_mode,int p_kindid){
		//変数
			DtCmbservData DtCmbservData = null;
		//
			try{
				// Opens the connection, the count handle and the handle that reads the
				// servtbl/kindtbl join.
				pCn = new CnSQLite();
				pAccesscnt = new DbAccess_Cnt();
				pServ_Kind = new DbServ_Kind();
				rsAccesscnt = null;
				rsServ_Kind = null;
				int cnt = 0;
				SqlQuery = "";
				SqlQuery += " SELECT";
				SqlQuery += " count(id) AS object_cnt";
				SqlQuery += " FROM";
				SqlQuery += " servtbl";
				SqlQuery += " WHERE";
				// The group is quoted through escapeSql. p_kindid is an int, so it is appended as
				// a bare number.
				SqlQuery += " grp = '" + escapeSql(p_grp) + "'";
				SqlQuery += " AND kindid = " + p_kindid;
		//tblモード
				if(p_mode.equals("tbl")){
					cnt = getCount(SqlQuery);
		//cmbモードの場合はカウンタ＋１（ブランクの追加）
				}else if (p_mode.equals("cmb")){
					cnt = getCount(SqlQuery)+1;
				}
			//種別コンボボックス変数
				this.savid = new int[cnt];
				this.savname = new String[cnt];
				this.savperiod = new int[cnt];
				this.savmin = new int[cnt];
				this.savmax = new int[cnt];
			//区分マスタ名称変数
				this.savkindname = new String[cnt];
				this.savkindshort = new String[cnt];
				this.savkindmark = new String[cnt];
			//色変数
				this.savred = new int[cnt];
				this.savgreen = new int[cnt];
				this.savblue = new int[cnt];
			//初期値設定
				for(int i = 0; i < this.savid.length ; i++){
				//種別コンボボックス変数
					this.savid[i] = 0;
					this.savname[i] = "";
					this.savperiod[i] = 0;
					this.savmin[i] = 0;
					this.savmax[i] = 0;
				//区分マスタ名称変数
					this.savkindname[i] = "";
					this.savkindshort[i] = "";
					this.savkindmark[i] = "";
				//色変数
					this.savred[i] = 0;
					this.savgreen[i] = 0;
					this.savblue[i] = 0;
				}//ループ
			//SQL文作成
				SqlQuery = "";
				// The serv.* columns give id, name, period, min and max. The kind columns are
				// renamed with aliases so that they can be read by name below.
				SqlQuery += " SELECT";
				SqlQuery += " serv.*";
				SqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				SqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
				SqlQuery += " FROM";
				SqlQuery += " servtbl AS serv";
				// A LEFT JOIN keeps each service row even when no kindtbl row matches both kindid
				// and group.
				SqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + escapeSql(p_grp) +"'";
				SqlQuery += " WHERE";
				SqlQuery += " kindid = " + p_kindid;
				// Uses the same filters as the count query, so the number of rows matches the
				// array size.
				SqlQuery += " AND serv.grp = '" + escapeSql(p_grp) + "'";
				SqlQuery += " ORDER BY";
				// Orders by period, then min, then max, which sets the order of the list.
				SqlQuery += " period,min,max";
			//ＳＱＬ文実行
				rsServ_Kind = pServ_Kind.readSequential(SqlQuery,prgname);
				// Data starts at index 1 in "cmb" mode, leaving index 0 blank.
				int ix = 0;
			//modeにより変数の開始位置を変更する。
				if(p_mode.equals("tbl")){
					ix = 0;
				}else if(p_mode.equals("cmb")){
					ix = 1;
				}
			//ＳＱＬデータ読み込み
				while(rsServ_Kind != null){
				//値の読み込み
					this.savid[ix] = rsServ_Kind.getInt("id");
					this.savname[ix] = rsServ_Kind.getString("name");
				//時間と整数
					this.savperiod[ix] = rsServ_Kind.getInt("period");
					this.savmin[ix] = rsServ_Kind.getInt("min");
					this.savmax[ix] = rsServ_Kind.getInt("max");
				//区分マスタ
					this.savkindname[ix] = rsServ_Kind.getString("kindname");
					this.savkindshort[ix] = rsServ_Kind.getString("kindshort");
					this.savkindmark[ix] = rsServ_Kind.getString("kindmark");
				//色
					this.savred[ix] = rsServ_Kind.getInt("red");
					this.savgreen[ix] = rsServ_Kind.getInt("green");
					this.savblue[ix] = rsServ_Kind.getInt("blue");
				//カウンターの操作
					ix++;
				//次のレコードを読み込んで次へ・・・・
					rsServ_Kind = pServ_Kind.readNext(prgname);
				}
			}catch (Exception e){
	        	StackTraceElement[] st = e.getStackTrace();
	    		String strLog = prgname + "=" + st[0].getLineNumber() + " "
	    				+ e.getClass().getName() + ": " + e.getMessage();
	    		logWrite.logWrite(CommonArea.log_path, strLog);
				e.printStackTrace();
			}finally{
				pAccesscnt.closeDB(prgname);
				pServ_Kind.closeDB(prgname);
				pCn.closeCN();
			}
			// Built after finally, so partial arrays are returned after a failure.
			DtCmbservData =  new DtCmbservData(this.savid,this.savname,this.savperiod,this.savmin,this.savmax,
					this.savkindname,this.savkindshort,this.savkindmark,
					this.savred,this.savgreen,this.savblue);
			return	DtCmbservData;
		}
}

/***********************************************
         区分マスタコンボボックス Data Class
************************************************/
//配列などはここで変数を作成
public class DtCmbkindData {
//区分コンボボックス変数
	private	int[]	savid;
	/**
	 * savseq is read with getDouble, and the row query orders by this column.
	 */
	private double[] savseq;
	private	String[] savname;
	private	String[] savshort;
	private	String[] savmark;

	/**
	 * Colour channels for each kind; they default to 255 rather than 0.
	 */
	private	int[] savred;
	private	int[] savgreen;
	private	int[] savblue;

//データの初期値設定
	public	DtCmbkindData(){
		// All arrays stay null until getCmbkindData allocates them.
		this.savid = null;
		this.savseq = null;
		this.savname = null;
		this.savshort = null;
		this.savmark = null;
		this.savred = null;
		this.savgreen = null;
		this.savblue = null;
	}
//値の設定
	public	DtCmbkindData(int[] savid, double[] savseq,String[] savname,String[] savshort,String[] savmark,
			int savred[] , int savgreen[], int savblue[]
	){
		this.savid = savid;
		this.savseq = savseq;
		this.savname = savname;
		this.savshort = savshort;
		this.savmark = savmark;
		this.savred = savred;
		this.savgreen = savgreen;
		this.savblue = savblue;
	}
//値の抽出
	public	int[] getSavid(){
		return	this.savid;
	}
	public	double[] getSavseq(){
		return	this.savseq;
	}
	public	String[] getSavname(){
		return	this.savname;
	}
	public	String[] getSavshort(){
		return	this.savshort;
	}
	public	String[] getSavmark(){
		return	this.savmark;
	}
	public	int[] getSavred(){
		return	this.savred;
	}
	public	int[] getSavgreen(){
		return	this.savgreen;
	}
	public	int[] getSavblue(){
		return	this.savblue;
	}
	
/***********************************************
		区分マスタコンボボックスデータリーダー
************************************************/
		public DtCmbkindData getCmbkindData(String p_grp,String p_mode){
		//変数
			DtCmbkindData DtCmbkindData = null;
		//
			try{
				// Opens the connection, the count handle for getCount and the kindtbl handle.
				pCn = new CnSQLite();
				pAccesscnt = new DbAccess_Cnt();
				pAccess = new DbAccess();
				rsAccesscnt = null;
				rsAccess = null;
				int cnt = 0;
				SqlQuery = "";
				SqlQuery += " SELECT";
				SqlQuery += " count(id) AS object_cnt";
				SqlQuery += " FROM";
				SqlQuery += " kindtbl";
				SqlQuery += " WHERE";
				// Counts the kindtbl rows of one group; escapeSql doubles any single quote in
				// p_grp.
				SqlQuery += " grp = '" + escapeSql(p_grp) + "'";
			//tblモード（テーブルへの表示）の場合はカウンタを実行
				if(p_mode.equals("tbl")){
					cnt = getCount(SqlQuery);
			//cmbモードの場合はカウンタ＋１（ブランクの追加）
				}else if (p_mode.equals("cmb")){
					cnt = getCount(SqlQuery)+1;
				}
			//初期化
				this.savid = new int[cnt];
				this.savseq = new double[cnt];
				this.savname = new String[cnt];
				this.savshort = new String[cnt];
				this.savmark = new String[cnt];
				this.savred = new int[cnt];
				this.savgreen = new int[cnt];
				this.savblue = new int[cnt];
				for(int i = 0; i < this.savid.length ; i++){
					this.savid[i] = 0;
					this.savseq[i] = 0.0;
					this.savname[i] = "";
					this.savshort[i] = "";
					this.savmark[i] = "";
					// The blank slot, and any slot left unfilled, keeps colour 255,255,255, the
					// maximum value in each channel.
					this.savred[i] = 255;
					this.savgreen[i] = 255;
					this.savblue[i] = 255;
				}
			//SELECT文作成
				SqlQuery = "";
				SqlQuery += " SELECT";
				SqlQuery += " *";
				SqlQuery += " FROM";
				SqlQuery += " kindtbl";
				SqlQuery += " WHERE";
				SqlQuery += " grp = '" + escapeSql(p_grp) + "'";
				SqlQuery += " ORDER BY";
				SqlQuery += " seq";
				// Passes the class name as a literal string, which equals prgname.
				rsAccess = pAccess.readSequential(SqlQuery,"ScheduleComboData");
				int ix = 0;
			//modeにより変数の開始位置を変更する。
				if(p_mode.equals("tbl")){
					ix = 0;
				}else if(p_mode.equals("cmb")){
					ix = 1;
				}
			//データ読み込み
				while(rsAccess != null){
					this.savid[ix] = rsAccess.getInt("id");
					// seq is kept as a double, so fractional ordering values survive.
					this.savseq[ix] = rsAccess.getDouble("seq");
					this.savname[ix] = rsAccess.getString("name");
					this.savshort[ix] = rsAccess.getString("shortname");
					this.savmark[ix] = rsAccess.getString("mark");
					this.savred[ix] = rsAccess.getInt("red");
					this.savgreen[ix] = rsAccess.getInt("green");
					this.savblue[ix] = rsAccess.getInt("blue");
						ix++;
					rsAccess = pAccess.readNext();
				}
			}catch (Exception e){
	        	StackTraceElement[] st = e.getStackTrace();
	    		String strLog = prgname + "=" + st[0].getLineNumber() + " "
	    				+ e.getClass().getName() + ": " + e.getMessage();
	    		logWrite.logWrite(CommonArea.log_path, strLog);
				e.printStackTrace();
			}finally{
				pAccesscnt.closeDB(prgname);
				pAccess.closeDB(prgname);
				pCn.closeCN();
			}
			// Built after finally from the arrays as they stand.
			DtCmbkindData =  new DtCmbkindData(this.savid,this.savseq,this.savname,this.savshort,this.savmark,
					this.savred,this.savgreen,this.savblue);
			return	DtCmbkindData;
		}
}

/*********************************************************************************
	件数カウンター
	  ＳＱＬ文を元にレスポンスセットのカウント内容を取得して件数を返す。
**********************************************************************************/
	private int getCount(String sqlQuery) throws SQLException{
		// Returns the object_cnt column of the query's result, or 0 when pAccesscnt.readSequential
		// returns null.
		int cnt = 0;
		rsAccesscnt = pAccesscnt.readSequential(sqlQuery,prgname);
		if(rsAccesscnt != null){
			// Reads the column without calling next, so it relies on the set returned by
			// readSequential already being on its row.
			cnt = rsAccesscnt.getInt("object_cnt");
		}else{
			cnt = 0;
		}
		return cnt;
	}

//SQL文字列リテラル用に単一引用符をエスケープする
	private static String escapeSql(String value){
		// Doubles each single quote so the value can sit inside a quoted SQL literal: a'b becomes
		// a''b. A null value stays null, and string concatenation then writes it as null.
		return value == null ? null : value.replace("'", "''");
	}
}
