/*
 * Builds an SQL derived table for one week number. Each repttbl row appears twice, once with that
 * week's first helper and once with its second, always under the column help1idw1.
 */
package sqlbase;

/**
 * <PRE>
 *
 * 共通ＳＱＬクラス
 *
 * </PRE>
 */
public class SqlBase {

	/**
	 * 繰返しデータの週別の導出表を返します。
	 * 第ｎ週の介護者１・２をhelp1idw1として縦に並べます。
	 * @param p_weekno 週（1～5）
	 * @return 導出表（別名 rept）
	 */
	public String getSqlRept(int p_weekno) {
		String sqlQuery = "";
		String wkcols = " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,";
		String wkrest = ",0 AS help2idw1,memo,adddate,uptdate";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT" + wkcols + "help1idw" + p_weekno + " AS help1idw1" + wkrest;
		sqlQuery = sqlQuery + " FROM repttbl";
		sqlQuery = sqlQuery + " UNION ALL";
		// With p_weekno 3, the first branch reads help1idw3 and this one reads help2idw3, both
		// under help1idw1, so one helper column covers every helper; help2idw1 is fixed at 0.
		sqlQuery = sqlQuery + " SELECT" + wkcols + "help2idw" + p_weekno + " AS help1idw1" + wkrest;
		sqlQuery = sqlQuery + " FROM repttbl";
		sqlQuery = sqlQuery + " ) AS rept";
		return sqlQuery;
	}
}
