/*
 * Decides whether a record of a given kind may be deleted by counting rows elsewhere that refer to
 * its ID. The lookup table maps each kind to table:column lists. checkExists turns these into one
 * SELECT that adds one count subquery per table and reads back the total.
 */
package subroutine;

import java.sql.ResultSet;

import connect.CnSQLite;
import dbaccess.DbAccess_Cnt;

/**
 * <PRE>
 *
 * 関連データ存在チェッククラス（削除可否の判定）
 *
 * </PRE>
 */
public class ExistsCheck {

	// プログラム名
	private final String prgname = "ExistsCheck";

	// 種別ごとの参照先（テーブル:列,列...）
	private static final String[][] aryref = {
		{"kind", "servtbl:kindid",
			"usertbl:kindid1,kindid2,kindid3,kindid4,kindid5,kindid11,kindid12,kindid13,kindid14,kindid15",
			"helptbl:ngkindid1,ngkindid2,ngkindid3,ngkindid4,ngkindid5,ngkindid11,ngkindid12,ngkindid13,ngkindid14,ngkindid15",
			"messagetbl:kindid1,kindid2,kindid3,kindid4,kindid5,kindid11,kindid12,kindid13,kindid14,kindid15"},
		{"level", "usertbl:carelevel"},
		{"serv", "plantbl:servid", "repttbl:servid"},
		{"user", "plantbl:userid", "repttbl:userid", "affinitytbl:userid", "transfertbl:user1id,user2id"},
		{"help", "plantbl:help1id,help2id",
			"repttbl:help1idw1,help1idw2,help1idw3,help1idw4,help1idw5,help2idw1,help2idw2,help2idw3,help2idw4,help2idw5",
			"affinitytbl:helpid"},
	};

	/**
	 * 関連データの存在をチェックします。
	 * @param p_kind 種別（kind,level,serv,user,help）
	 * @param p_id ID
	 * @return true：関連データなし（削除可）、false：関連データあり
	 */
	public boolean checkExists(String p_kind, int p_id) {

		String sqlQuery = "";
		for (String[] ref : aryref) {
			if (!ref[0].equals(p_kind)) {
				continue;
			}
			for (int i = 1; i < ref.length; i++) {
				// For kind user and ID 5, the transfertbl entry becomes the condition user1id = 5
				// OR user2id = 5.
				String[] wkref = ref[i].split(":");
				String where = "";
				for (String col : wkref[1].split(",")) {
					where += (where.equals("") ? "" : " OR ") + col + " = " + p_id;
				}
				// The subqueries are joined with +, so kind user yields four counts added into one
				// number.
				sqlQuery += (sqlQuery.equals("") ? "" : " + ");
				sqlQuery += "(SELECT count(id) FROM " + wkref[0] + " WHERE " + where + ")";
			}
		}
		sqlQuery = " SELECT " + sqlQuery + " AS object_cnt";

		CnSQLite cnSQLite = new CnSQLite();
		DbAccess_Cnt dbAccess_Cnt = new DbAccess_Cnt();
		// Starting at 1 means a failed read or a null result leaves deletion refused.
		int cnt = 1;
		try {
			ResultSet rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery, prgname);
			if (rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			}
		} catch (Exception e) {
			new LogWrite().logWrite(CommonArea.log_path, prgname + "=" + e.getMessage());
		} finally {
			dbAccess_Cnt.closeDB(prgname);
			cnSQLite.closeCN();
		}
		// Only a total of exactly zero allows deletion.
		return cnt == 0;
	}
}
