/*
 * Totals plan-table rows over a date span into per-kind arrays that line up index by index with
 * the caller's list of kind ids. getPoint sums service points for one user's group 'c' plans, and
 * getTime sums one helper's worked time minus the idle span. Each call resets both arrays through
 * setKindtable, runs one query, walks the rows with readSequential and readNext, closes the table
 * object and connection, and returns a new ScheduleTotal that shares the same two arrays.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbPlan_Serv;

import java.sql.ResultSet;

/*****************************************************************************
 * 機　能：予定表情報取得（会議・訪問サービス）
 * 説　明：予定表の会議・訪問サービスの[種別]を取得
 *　　　　[種別]毎に取得した[ポイント]を合算
 *****************************************************************************/
public class ScheduleTotal {

	private final String prgname = "ScheduleTotal";	// プログラム名

	private String sqlQuery;							// SQL文作成用
	/**
	 * Index i holds the total for the kind id at index i of the list given to the last call; the
	 * array for the other measure stays all zeros after that call.
	 */
	private int savPoint[]              = null;			// 処理結果（各ポイント）
	private int savTime[]               = null;			// 処理結果（各時間）

	private CnSQLite cnSQLite;							// コネクションオブジェクト
	private DbPlan_Serv dbPlan_Serv;					// 予定表・サービステーブルオブジェクト用
	private ResultSet rsPlan_Serv;						// 予定表・サービステーブルデータ取得用

	private LogWrite logWrite = new LogWrite();

	/******************************
	 * デフォルトコンストラクタ
	 ******************************/
	public ScheduleTotal() {
	}
	/******************************
	 * コンストラクタ
	 * @param p_savPoint,
	 *        p_savTime
	 ******************************/
	public ScheduleTotal(int[] p_savPoint, int[] p_savTime) {
		// Stores the arrays by reference, so the returned object and the calling instance share
		// the same totals.
		savPoint = p_savPoint;
		savTime  = p_savTime;
	}

	/******************************
	 * 処理結果（ポイント）のGettor
	 * @return savPoint
	 ******************************/
	public int[] getSavPoint() {
		return savPoint;
	}
	/******************************
	 * 処理結果（時間）のGettor
	 * @return savTime
	 ******************************/
	public int[] getSavTime() {
		return savTime;
	}

	/** 予定表情報を取得、必要データを合算する。指定期間の予定毎のポイント
	 * @param p_userid 利用者ID
	 * @param p_sdate 開始日
	 * @param p_edate 終了日
	 * @param p_kindid 種別ID
	 * @return ScheduleTotal
	 */
	//予定種別ごとの期間ポイントを返す
	public ScheduleTotal getPoint(int p_userid,int p_sdate,int p_edate,int p_kindid[]) {
		// 指定による変数値設定
		setKindtable(p_kindid);

		ScheduleTotal result = null;

		try {
			cnSQLite      = new CnSQLite();			// サーバ接続
			dbPlan_Serv   = new DbPlan_Serv();			// サービステーブルアクセス用
			rsPlan_Serv   = null;

			this.sqlQuery = "";
			// 集計データ SELECT 文
			sqlQuery += " SELECT";
			// 予定表テーブルのデータを取得
			sqlQuery += " plan.*";
			// サービステーブルの[サービス名]・[利用間隔]・[ポイント]・[回数]を取得
			sqlQuery += ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
			// 種別IDを取得
			sqlQuery += ",kind.id AS kindid";
			// 種別名・種別略名・記号を取得
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			// 色を取得
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			// Lists each plan row once per nonzero helper slot, with the helper ids swapped in the
			// second branch, so a plan with both helpers set yields two rows and its point is
			// counted twice.
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help1id != 0";
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help2id != 0";
			sqlQuery += " ) AS plan";
			// Left joins keep plans whose service or kind is missing or outside group 'c'; their
			// kindid and point then read as null.
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = 'c'";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 'c'";
			sqlQuery += " WHERE";
			sqlQuery += " plan.userid = " + p_userid;
			sqlQuery += " AND plan.date BETWEEN " + p_sdate + " AND " + p_edate;
			sqlQuery += " AND plan.grp = 'c'";		// グループ'c'だけを取得
			sqlQuery += " ORDER BY";
			sqlQuery += " kindid";

			// 集計
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);

			// The loop ends only when readSequential or readNext returns null, which marks the end
			// of the rows.
			while (rsPlan_Serv != null) {
				// getInt turns a null kindid or point into 0, so unmatched rows go to a kind id 0
				// entry if the caller listed one.
				int newkindid = rsPlan_Serv.getInt("kindid");	// 種別ID
				int newpoint  = rsPlan_Serv.getInt("point");	// ポイント

				// Every index whose id equals the row's kind is increased, so a repeated id gets
				// the same total at each place; unlisted kinds are skipped.
				for(int i=0; i<p_kindid.length;i++) {
					if(p_kindid[i]==newkindid) {
						savPoint[i] = savPoint[i] + newpoint;
					}
				}
				rsPlan_Serv = dbPlan_Serv.readNext(prgname);	// 次のレコードを取得
			}
		}
		catch (Exception e) {
			// Logs the class name, the top stack frame's line and the message; totals added before
			// the failure are still returned.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}
		finally {
			// The table object is closed before its connection.
			dbPlan_Serv.closeDB(prgname);		// 予定表・サービステーブルのオブジェクトをクローズ
			cnSQLite.closeCN();					// サーバクローズ
		}

		result = new ScheduleTotal(savPoint,savTime);
		return result;
	}

	//予定種別ごとの期間時間（休憩時間を除く）を返す
	public ScheduleTotal getTime(int p_helpid,int p_sdate,int p_edate,int p_kindid[])
	{
		// 指定による変数値設定
		setKindtable(p_kindid);

		ScheduleTotal result = null;

		try {
			cnSQLite = new CnSQLite();		// サーバ接続
			dbPlan_Serv = new DbPlan_Serv();	// サービステーブルアクセス用
			rsPlan_Serv = null;

			this.sqlQuery = "";
			// 集計データ SELECT 文
			sqlQuery += " SELECT";
			// 予定表テーブルのデータを取得
			sqlQuery += " plan.*";
			// サービステーブルの[サービス名]・[利用間隔]・[ポイント]・[回数]を取得
			sqlQuery += ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
			// 種別IDを取得
			sqlQuery += ",kind.id AS kindid";
			// 種別名・種別略名・記号を取得
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			// 色を取得
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			// Same derived table as getPoint but without grp, so plans are not filtered by group
			// here.
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help1id != 0";
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help2id != 0";
			sqlQuery += " ) AS plan";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = 'c'";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 'c'";
			sqlQuery += " WHERE";
			// After the swap help1id holds either helper, so this matches plans where p_helpid is
			// the first or second helper.
			sqlQuery += " help1id = "+p_helpid;
			sqlQuery += " AND date BETWEEN " + p_sdate + " AND " + p_edate;
			sqlQuery += " ORDER BY";
			sqlQuery += " kindid";

			// 集計
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);

			while (rsPlan_Serv != null) {
				int newkindid = rsPlan_Serv.getInt("kindid");	// 種別ID
				// For stime 900, etime 1200, istime 1000 and ietime 1030 the time is 300 − 30 =
				// 270.
				int newtime = rsPlan_Serv.getInt("etime")-rsPlan_Serv.getInt("stime")-
							 (rsPlan_Serv.getInt("ietime")-rsPlan_Serv.getInt("istime"));

				for(int i=0;i<p_kindid.length;i++) {
					if(p_kindid[i]==newkindid) {
						savTime[i] = savTime[i] + newtime;
					}
				}
				rsPlan_Serv = dbPlan_Serv.readNext(prgname);	// 次のレコードを取得
			}
		}
		catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}
		finally {
			dbPlan_Serv.closeDB(prgname);		// 予定表・サービステーブルのオブジェクトをクローズ
			cnSQLite.closeCN();					// サーバクローズ
		}

		// Only savTime is filled here; savPoint comes back as the zeros set by setKindtable.
		result = new ScheduleTotal(savPoint,savTime);
		return result;
	}

	//配列の初期化
	private void setKindtable(int p_kindid[]) {
		// Fresh arrays sized to p_kindid replace earlier ones; an empty list gives empty totals,
		// and a null list throws NullPointerException before any connection opens.
		savPoint = new int[p_kindid.length];
		savTime = new int[p_kindid.length];

		for(int i=0;i<p_kindid.length;i++) {
			savPoint[i] = 0;
			savTime[i]  = 0;
		}
	}
}
