/*
 * Builds a panel that runs ten consistency checks over the user master and over the month's
 * schedule rows in group 'c', and lists every problem it finds in a read-only table. setItem loads
 * the calendar cells and the travel-time data, lays out the controls, takes the month from
 * CommonArea.planyymm and calls setInitial. The prev/next buttons and every click on a result row
 * reload the calendar and call setInitial again. setInitial empties both tables, resets the shared
 * row counter and runs the checks in a fixed order; each check opens its own SQLite connection and
 * appends rows. Each visible row in jTable1 has a matching hidden row in jTable2 holding an id and
 * a mode, and the click handler reads that row to decide whether to open the schedule entry
 * dialog.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbAffinity;
import dbaccess.DbKind;
import dbaccess.DbPlan_Name;
import dbaccess.DbPlan_Serv;
import dbaccess.DbUser;
import dbaccess.DbUser_Cntl;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JFrame;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleNoworkCheck;
import subroutine.ScheduleSetDate;
import subroutine.ScheduleTransfer;
import subroutine.SetCalendar;

/**
 * Although this is a JDialog, its controls are placed on a panel that getJp builds and returns to
 * the caller. The fields hold the shown month, the calendar cells, the travel-time pairs and the
 * DB wrappers that every check reuses.
 */
public class Schedule1910C extends javax.swing.JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DB wrapper call and used as the prefix of each log line written by the check
	 * methods.
	 */
	private final String prgname = "Schedule1910";
	public static javax.swing.JFrame frame = null;

	private javax.swing.JDialog jd = null;
	/**
	 * Shared by all checks and rebuilt before each query; in the nested checks the outer query
	 * text is overwritten only after that query has already been run.
	 */
	private String sqlQuery;
	private javax.swing.JButton btnprev = null;
	private javax.swing.JButton btnnext = null;
	private javax.swing.JTextField txtyymm = null;
	private javax.swing.JTable jTable1 = null;
	private javax.swing.JScrollPane jScrollPane1 = null;
	private javax.swing.table.DefaultTableModel model1;
	private String[] cname1 = { "区分","内容","詳細" };
	/**
	 * A single blank placeholder row; setItem removes it so the list starts empty.
	 */
	private String[][] rowData1 = { { "","","" } };

	private javax.swing.JTable jTable2 = null;
	private javax.swing.JScrollPane jScrollPane2 = null;
	private javax.swing.table.DefaultTableModel model2;
	/**
	 * Hidden columns: the id to act on and a mode of "plan" or "mast", both set by whichever check
	 * produced the row.
	 */
	private String[] cname2 = { "id","mode" };
	private String[][] rowData2 = { { "","" } };

	/**
	 * Index of the next row to insert, shared by all checks. Each check inserts at this index and
	 * then increments it, so results are appended in check order; setInitial resets it to 0.
	 */
	private int row = 0;
	/**
	 * savdate is the first day of the shown month as yyyymmdd (e.g. 20240301), and savyymm is the
	 * same month as yyyymm (202403); every check derives its date range from savdate.
	 */
	private int savdate = 0,savyymm = 0;
	private String fmtyymm = "";
	/**
	 * Parallel arrays from ScheduleTransfer: for index i, savTime[i] is the gap helpDupCheck
	 * requires when one helper goes from user savFid[i] to user savTid[i].
	 */
	private int[] savFid = null,savTid = null,savTime = null;
	/**
	 * Fallback gap from getIntervaltime()[0], used when consecutive visits are for different users
	 * and no savFid/savTid pair matches.
	 */
	private int savido = 0;
	/**
	 * The 42 calendar cells filled by getCalendar; getWeek searches them for a date to get its
	 * week code and holiday text.
	 */
	private int aryyy[] = new int[42],arymm[] = new int[42],arydd[] = new int[42],aryweek[] = new int[42];
	private String aryholiday[] = new String[42];

	/**
	 * Recreated by each check and closed in that check's finally block, so no connection or result
	 * set outlives a single check.
	 */
	private CnSQLite cnSQLite;
	private DbPlan_Name dbPlan_Name;
	private DbUser_Cntl dbUser_Cntl;
	private DbPlan_Serv dbPlan_Serv;
	private DbAffinity dbAffinity;
	private DbUser dbUser;
	private DbKind dbKind;
	private ResultSet rsPlan_Name;
	private ResultSet rsUser_Cntl;
	private ResultSet rsPlan_Serv;
	private ResultSet rsAffinity;
	private ResultSet rsUser;
	private ResultSet rsKind;
		
	private LogWrite logWrite;
	private ScheduleSetDate scheduleSetDate;

	/**
	 * Only creates the helpers; no component exists until getJp(jp, jd) is called.
	 */
	public Schedule1910C() {
		logWrite = new LogWrite();
		scheduleSetDate = new ScheduleSetDate();
	}

	/**
	 * Builds and fills the panel only when jp is null; a panel that is passed in is returned
	 * unchanged and no checks are rerun. The panel uses a null layout, so each component is placed
	 * by its own setBounds call.
	 */
	public javax.swing.JPanel getJp(javax.swing.JPanel jp,JFrame jd) {
		if (jp == null) {
			jp = new javax.swing.JPanel();
			jp.setLayout(null);
			jp.setBackground(new java.awt.Color(255,255,240));
			setItem(jp);
		}
		return jp;
	}

	/**
	 * Reruns every check for the current month; the calendar and the travel-time data are not
	 * reloaded.
	 */
	public void getJp() {
		setInitial();
	}

	private javax.swing.JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new javax.swing.JButton();
			btnprev.setBounds(20,20,49,20);
			btnprev.setText("<");
			btnprev.setFocusable(false);

			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// addMonth returns its results through static fields of ScheduleSetDate, so
					// they are read immediately after the call, before anything else can overwrite
					// them.
					scheduleSetDate.addMonth(savdate,-1);
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					// The calendar has to be reloaded before setInitial, because helpRestCheck
					// looks up each plan date in the calendar cells.
					getCalendar(savyymm);
					setInitial();
				}
			});
		}
		return btnprev;
	}

	private javax.swing.JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new javax.swing.JButton();
			btnnext.setBounds(190,20,49,20);
			btnnext.setText(">");
			btnnext.setFocusable(false);

			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same sequence as the previous-month button, moving one month forward.
					scheduleSetDate.addMonth(savdate,+1);
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					getCalendar(savyymm);
					setInitial();
				}
			});
		}
		return btnnext;
	}

	private javax.swing.JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new javax.swing.JScrollPane(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20,50,410,600);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private javax.swing.JTable getJTable1() {

		if (jTable1 == null) {
			// The model refuses all edits, so a click only selects a row and never opens a cell
			// editor.
			model1 = new javax.swing.table.DefaultTableModel(rowData1,cname1) {
				// 編集不可
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row,int p_column) { return false; }
			};
			jTable1 = new javax.swing.JTable(model1);

			javax.swing.table.JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);

			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(60);				// 区分
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);				// 内容
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(230);				// 詳細

			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {

				public void mousePressed(final java.awt.event.MouseEvent e) {

					// The row index is also used on the hidden jTable2. Both models are filled in
					// lockstep and no sorter is set, so index i refers to the same result in both
					// tables.
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						String mode = (String)jTable2.getValueAt(i,1);
						// Only "plan" rows open the schedule entry dialog, which gets the shown
						// month, the id and the text from the visible content column. "mast" rows
						// skip the dialog, but the list is still rebuilt.
						if (mode.equals("plan")) {
							int wrkuserid = Integer.parseInt((String)jTable2.getValueAt(i,0));
							String wrkusername = (String)jTable1.getValueAt(i,1);
							new Schedule1011C((javax.swing.JDialog)jd,"スケジュール入力(Schedule1011C)",true,savyymm,wrkuserid,wrkusername);
						}
						// Every click recomputes the whole list and then clears the selection, so
						// the next click always starts with no row selected.
						getCalendar(savyymm);
						setInitial();
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}

	private javax.swing.JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new javax.swing.JScrollPane(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(440,50,35,600);
			jScrollPane2.setViewportView(getJTable2());
			// The pane is never shown; jTable2 exists only to carry the id and mode for each
			// visible row.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private javax.swing.JTable getJTable2() {

		if (jTable2 == null) {
			model2 = new javax.swing.table.DefaultTableModel(rowData2,cname2) {
				// 編集不可
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row,int p_column) { return false; }
			};
			jTable2 = new javax.swing.JTable(model2);

			javax.swing.table.JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);

			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);				// id
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(35);				// mode

			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {

				public void mousePressed(final java.awt.event.MouseEvent e) {
				}
			});
		}
		return jTable2;
	}


	private javax.swing.JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new javax.swing.JTextField();
			txtyymm.setBounds(70,20,119,20);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		}
		return txtyymm;
	}

	private void setItem(final javax.swing.JPanel jp) {
		// The calendar is loaded first because setInitial, which runs at the end of this method,
		// needs the cells for helpRestCheck.
		getCalendar(CommonArea.planyymm);

		ScheduleTransfer scheduleTransfer = new ScheduleTransfer();
		// Travel-time pairs and the fallback gap are loaded once per panel build; changing the
		// month does not reload them.
		scheduleTransfer.getTransfer();
		savFid = scheduleTransfer.getSavFid();
		savTid = scheduleTransfer.getSavTid();
		savTime = scheduleTransfer.getSavTime();
		int[] rtntime = scheduleTransfer.getIntervaltime();
		savido = rtntime[0];

		jp.add(getBtnprev(),null);
		jp.add(getBtnnext(),null);
		jp.add(getTxtyymm(),null);
		
		// 詳細
		jp.add(getJScrollPane1(),null);
		// Each table gets its own ColorRenderer instance, which stripes every cell by row.
		jTable1.setDefaultRenderer(Object.class,new ColorRenderer());
		// Removes the placeholder row. Removing from the last index down keeps the remaining
		// indices valid as rows are deleted.
		for (int i = model1.getRowCount() - 1;i >= 0;i--) {
			model1.removeRow(i);
		}

		// 隠し項目(id,mode)
		jp.add(getJScrollPane2(),null);
		jTable2.setDefaultRenderer(Object.class,new ColorRenderer());
		for (int i = model2.getRowCount() - 1;i >= 0;i--) {
			model2.removeRow(i);
		}

		// For example, planyymm 202403 gives savdate 20240301 and savyymm 202403.
		savdate = CommonArea.planyymm * 100 + 1;
		savyymm = CommonArea.planyymm;
		// fmtDate leaves the display text in the static ScheduleSetDate.fmtyymm, which is read on
		// the next line.
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		
		setInitial();
	}

	private void setInitial() {
		// Reset before the tables are cleared so that the first check inserts at index 0.
		row = 0;
		
		clearTable();

		// The order of these calls fixes the order of the results in the list.
		userExistCheck();			// スケジュールの利用者が未登録
		helpExistCheck();			// スケジュールの介護者が未登録
		helpNosetCheck();			// 介護者未定
		pointOverCheck();			// 限度額オーバー
		userDupCheck();				// 利用者ダブルブッキング
		helpDupCheck();				// 介護者ダブルブッキング
		helpRestCheck();			// 介護者休み
		affinityCheck();			// 利用者介護者の相性
		userKIndCheck();			// 利用者のサービス区分チェック
		userServCheck();			// 利用者とサービスの種類が不一致
	}

	private void getCalendar(int p_ym) {
		SetCalendar setCalendar = new SetCalendar();
		// The fields then refer to the arrays returned by the getters of the SetCalendar object
		// that getCalendar(p_ym) returns.
		setCalendar = setCalendar.getCalendar(p_ym);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		aryweek = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();
	}

	/**
	 * Splits a yyyymmdd integer (20240315 gives 2024, 3 and 15) and scans all 42 cells. It returns
	 * the week code as text and the holiday string; the loop does not break, so the last matching
	 * cell wins. If no cell matches, both entries stay null.
	 */
	private String[] getWeek(int p_ymd) {
		String[] rtncode = new String[2];
		int wrkyy = p_ymd / 10000;
		int wrkmm = (p_ymd % 10000) / 100;
		int wrkdd =  p_ymd % 100;
		for (int i = 0;i < 42;i++) {
			if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
				rtncode[0] = Integer.toString(aryweek[i]);
				rtncode[1] = aryholiday[i];
			}
		}
		return rtncode;
	}

	private void clearTable() {
		// Rows are cleared from the end for the same index reason as in setItem, and both models
		// are cleared so they stay aligned.
		for (int i = model1.getRowCount() - 1;i >= 0;i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1;i >= 0;i--) {
			model2.removeRow(i);
		}
	}

	private void userExistCheck() {
		// The month range runs from day 01 to day 31 on yyyymmdd integers; e.g. savdate 20240215
		// gives 20240201..20240231. Shorter months simply have no rows for the missing days.
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid,date,servid,help1id,help2id";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += "     date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " AND grp = 'c'";
			// Anti-join: keeps only plans whose userid has no row in usertbl.
			sqlQuery += " AND NOT EXISTS (SELECT id FROM usertbl WHERE id = userid)";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.userid AS userid";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			// Grouping by userid produces one result per unregistered user, however many plans
			// that user has.
			sqlQuery += " GROUP BY";
			sqlQuery += " userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " userkana1,userkana2";
			
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
			while (rsPlan_Name != null) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
				String chkkbn = "利用者";
				// There is no user row to take a name from, so the id itself is shown as the
				// content; mode "mast" means a click only refreshes the list.
				String chkname = chkid;
				String chkdetail = "スケジュールの利用者が未登録です。";
				vec1.add(chkkbn);
				vec1.add(chkname);
				vec1.add(chkdetail);
				vec2.add(chkid);
				vec2.add("mast");
				model1.insertRow(row,vec1);
				model2.insertRow(row,vec2);
				row++;
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
		}
		catch (Exception e) {
			// Logs "prgname=line Class: message" using the top stack frame. The check stops at the
			// failing row, rows already inserted remain, and setInitial still runs the remaining
			// checks.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			// The wrappers and the connection are closed whether or not the loop failed.
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	private void helpExistCheck() {
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// First branch: helper slot 1 values that are neither 0 nor 999999999 and have no row
			// in helptbl.
			sqlQuery += " FROM plantbl WHERE help1id NOT IN(0,999999999) AND grp = 'c' AND date BETWEEN " + symd + " AND " + eymd + " AND NOT EXISTS (SELECT id FROM helptbl WHERE id = help1id)";
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			// Second branch: help2id is returned as help1id, so the outer query handles both slots
			// through one column. A plan with two unregistered helpers appears twice.
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help2id NOT IN(0,999999999) AND grp = 'c' AND date BETWEEN " + symd + " AND " + eymd + " AND NOT EXISTS (SELECT id FROM helptbl WHERE id = help2id)";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",help.name1 AS helpname1,help.name2 AS helpname2";
			sqlQuery += ",help.kana1 AS helpkana1,help.kana2 AS helpkana2";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery += " GROUP BY";
			// One row per unregistered helper id. SQLite fills the bare userid column from one of
			// the grouped rows.
			sqlQuery += " help1id";
			sqlQuery += " ORDER BY";
			sqlQuery += " userkana1,userkana2";
			
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
			while (rsPlan_Name != null) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
				String chkkbn = "介護者";
				// The content column shows the helper id, while the hidden id is the user id from
				// that grouped row, with mode "plan".
				String chkname = Integer.toString(rsPlan_Name.getInt("help1id"));
				String chkdetail = "スケジュールの介護者が未登録です。";
				vec1.add(chkkbn);
				vec1.add(chkname);
				vec1.add(chkdetail);
				vec2.add(chkid);
				vec2.add("plan");
				model1.insertRow(row,vec1);
				model2.insertRow(row,vec2);
				row++;
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
		}
		catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	private void helpNosetCheck() {
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// Matches the value 999999999 in either slot; the helper-name CASE expressions in the
			// later checks display this value as '未定'.
			sqlQuery += " FROM plantbl WHERE help1id = 999999999 AND grp = 'c' AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help2id = 999999999 AND grp = 'c' AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " GROUP BY";
			// One row per user who has at least one such plan in the month.
			sqlQuery += " userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " userkana1,userkana2";
			
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
			while (rsPlan_Name != null) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
				String chkkbn = "利用者";
				String chkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				String chkdetail = "介護者未定のサービスがあります。";
				vec1.add(chkkbn);
				vec1.add(chkname);
				vec1.add(chkdetail);
				vec2.add(chkid);
				vec2.add("plan");
				model1.insertRow(row,vec1);
				model2.insertRow(row,vec2);
				row++;
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
		}
		catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	private void pointOverCheck() {
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		try {
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			dbPlan_Serv = new DbPlan_Serv();
			rsUser_Cntl = null;
			rsPlan_Serv = null;
			sqlQuery = "";
			// Covers every user, not only users with plans. The LEFT JOIN attaches that user's
			// CARELEVEL control row, whose intitem01 is the limit.
			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery,prgname);
			while (rsUser_Cntl != null) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				
				// JDBC getInt returns 0 for SQL NULL, so a user with no matching CARELEVEL row
				// gets a limit of 0 and is flagged for any positive total.
				int maxpoint = rsUser_Cntl.getInt("maxpoint");
				int sumpoint = 0;
				
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " plan AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " userid,date,servid";
				sqlQuery += " FROM";
				sqlQuery += " plantbl";
				sqlQuery += " WHERE";
				// The per-user query runs while the outer user result set is still open, which is
				// why it goes through a second wrapper, dbPlan_Serv.
				sqlQuery += "     userid = " + rsUser_Cntl.getInt("id");
				sqlQuery += " AND date BETWEEN " + symd + " AND " + eymd;
				sqlQuery += " AND grp = 'c'";
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " plan.*";
				sqlQuery += ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
				sqlQuery += " FROM";
				sqlQuery += " plan";
				sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
				sqlQuery += " ORDER BY";
				sqlQuery += " servid,date";
				rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);
				while (rsPlan_Serv != null) {
					// Sums servtbl.point over the user's plans; a plan with no servtbl match adds
					// 0. For example, 20 plans of 900 points give 18000.
					sumpoint += rsPlan_Serv.getInt("point");
					rsPlan_Serv = dbPlan_Serv.readNext(prgname);
				}
				// The comparison is strict: a total equal to the limit is not flagged, while 18000
				// against a limit of 16765 is.
				if (sumpoint > maxpoint) {
					String chkid = Integer.toString(rsUser_Cntl.getInt("id"));
					String chkkbn = "利用者";
					String chkname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
					String chkdetail = "限度オーバー。";
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");
					model1.insertRow(row,vec1);
					model2.insertRow(row,vec2);
					row++;
				}
				rsUser_Cntl = dbUser_Cntl.readNext(prgname);
			}
		}
		catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			dbUser_Cntl.closeDB(prgname);
			dbPlan_Serv.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	private void userDupCheck() {
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		// Hold the previous row's values so each plan can be compared with the one just before it.
		int olduserid = 0,olddate = 0,oldstime = 0,oldetime = 0;
		int newuserid = 0,newdate = 0,newstime = 0,newetime = 0;
		int errsw = 0;
		String newusername = "";
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid,date,stime,etime";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " AND grp = 'c'";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " ORDER BY";
			// This sort puts the plans of the same user and day next to each other in start-time
			// order; each plan is compared only with its immediate predecessor.
			sqlQuery += " userid,date,stime,etime";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
			olduserid = 0;
			olddate = 0;
			while (rsPlan_Name != null) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				
				errsw = 0;
				newuserid = rsPlan_Name.getInt("userid");
				newdate = rsPlan_Name.getInt("date");
				newstime = rsPlan_Name.getInt("stime");
				newetime = rsPlan_Name.getInt("etime");
				newusername = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				// Example: previous 900-1000, new 930-1030 gives 900<930 and 1000>930, so it is
				// flagged. Previous 900-1000, new 1000-1100 fails all three tests, so touching
				// intervals are not overlaps.
				if (newuserid == olduserid && newdate == olddate) {
					if (oldstime < newstime && oldetime > newstime) {errsw = 1;}
					if (oldstime < newetime && oldetime > newetime) {errsw = 1;}
					// Catches a new plan that covers the previous one, including identical start
					// and end times.
					if (oldstime >= newstime && oldetime <= newetime) {errsw = 1;}
					
					if (errsw == 1) {
						String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
						String chkkbn = "利用者";
						String chkname = newusername;
						// The detail uses the full yyyymmdd value, e.g. "20240315日の時間重複。".
						String chkdetail = newdate + "日の時間重複。";
						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						vec2.add(chkid);
						vec2.add("mast");
						model1.insertRow(row,vec1);
						model2.insertRow(row,vec2);
						row++;
					}
				}
				else {
					olduserid = newuserid;
					olddate = newdate;
					oldstime = newstime;
					oldetime = newetime;
				}
				// Always advances the previous-row state, so the next plan is compared with this
				// one.
				olduserid = newuserid;
				olddate = newdate;
				oldstime = newstime;
				oldetime = newetime;
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
		}
		catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	private void helpDupCheck() {
		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmtmm = new DecimalFormat("00");
		DecimalFormat fmtdd = new DecimalFormat("00");
		
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		int olduserid = 0,oldhelpid = 0,olddate = 0,oldetime = 0;
		int newuserid = 0,newhelpid = 0,newdate = 0,newstime = 0,newetime = 0;
		int wrktime = 0,wrkido = 0;
		String newhelpname = "";
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// Same slot swap as in helpExistCheck, so both helper slots are checked; values 0 and
			// 999999999 are excluded.
			sqlQuery += " FROM plantbl WHERE help1id NOT IN(0,999999999) AND grp = 'c' AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help2id NOT IN(0,999999999) AND grp = 'c' AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.userid AS userid,plan.date AS date,plan.stime AS stime,plan.etime AS etime,plan.help1id AS help1id";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery += " ORDER BY";
			// Orders by helper, then date, then time, so each helper's visits on a day are
			// adjacent and in order.
			sqlQuery += " help1id,date,stime,etime";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
			oldhelpid = 0;
			olduserid = 0;
			olddate = 0;
			while (rsPlan_Name != null) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();

				newhelpid = rsPlan_Name.getInt("help1id");
				newhelpname = rsPlan_Name.getString("helpname1") + rsPlan_Name.getString("helpname2");
				newuserid = rsPlan_Name.getInt("userid");
				newdate = rsPlan_Name.getInt("date");
				newstime = rsPlan_Name.getInt("stime");
				newetime = rsPlan_Name.getInt("etime");

				// 利用者が変わる場合は移動時間を必要な間隔とする
				if (newuserid != olduserid) {
					wrkido = savido;
					// Looks for a savFid/savTid pair matching the previous and current user; the
					// first match wins, and with no match the fallback savido stays.
					for (int i = 0;i < savFid.length ;i++) {
						if (savFid[i] == olduserid && savTid[i] == newuserid ) {
							wrkido = savTime[i];
							break;
						}
					}
				}
				else {
					// For back-to-back visits to the same user the required gap is 0, so only a
					// negative difference, meaning an overlap, is flagged.
					wrkido = 0;
				}
				// The first row is never compared, because oldhelpid starts at 0 and helper 0 is
				// excluded by the query.
				if (newhelpid == oldhelpid && newdate == olddate) {
					// The gap is a plain integer difference: previous end 1000, next start 1020
					// gives 20, which is flagged for a different user when the required gap is 30.
					wrktime = newstime - oldetime;
					if (wrktime < wrkido) {
						String chkid = Integer.toString(rsPlan_Name.getInt("help1id"));
						String chkkbn = "介護者";
						String chkname = newhelpname;
						int wrkyy = newdate / 10000;
						int wrkmm = (newdate % 10000) / 100;
						int wrkdd =  newdate % 100;
						// Zero-padded date text; 20240305 becomes "2024年03月05日の時間重複。".
						String chkdetail = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日の時間重複。";
						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						vec2.add(chkid);
						// The hidden id is the helper id with mode "mast", so a click only
						// refreshes the list.
						vec2.add("mast");
						model1.insertRow(row,vec1);
						model2.insertRow(row,vec2);
						row++;
					}
				}
				oldhelpid = newhelpid;
				olduserid = newuserid;
				olddate = newdate;
				oldetime = newetime;
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
		}
		catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	private void helpRestCheck() {
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// Only 0 is excluded here, so plans with helper 999999999 are also passed to
			// checkHelpRest.
			sqlQuery += " FROM plantbl WHERE help1id != 0 AND grp = 'c' AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help2id != 0 AND grp = 'c' AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery += " ORDER BY";
			sqlQuery += " date,stime,etime";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
			while (rsPlan_Name != null) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				
				int wkymd = rsPlan_Name.getInt("date");
				int wkdd = wkymd % 100;
				// Relies on the calendar cells holding the shown month; if the date is missing
				// from them, parseInt of null throws and the catch ends this check.
				String wkweek[] = getWeek(wkymd);
				int wkweekcode = Integer.parseInt(wkweek[0]);
				String wkholiday = wkweek[1];

				ScheduleNoworkCheck scheduleNoworkCheck = new ScheduleNoworkCheck();
				int wkhelpid = rsPlan_Name.getInt("help1id");
				int wkshm = rsPlan_Name.getInt("stime");
				int wkehm = rsPlan_Name.getInt("etime");
				// A false result is reported as the helper being off for that date and time.
				boolean rtncode = scheduleNoworkCheck.checkHelpRest(wkhelpid,wkymd,wkweekcode,wkholiday,wkshm, wkehm);
				if (rtncode == false) {
					String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
					String chkkbn = "利用者";
					String chkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
					// The detail shows only the day of the month (wkdd), e.g. 15 for 20240315.
					String chkdetail = "ヘルパー" + rsPlan_Name.getString("helpname1") + rsPlan_Name.getString("helpname2") + "、" + wkdd + "日はお休み。";
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");
					model1.insertRow(row,vec1);
					model2.insertRow(row,vec2);
					row++;
				}
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
		}
		catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	private void affinityCheck() {
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			dbAffinity = new DbAffinity();
			rsPlan_Name = null;
			rsAffinity = null;
			sqlQuery = "";
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// Same helper-slot union as helpRestCheck, including 999999999; each plan slot is then
			// checked against affinitytbl.
			sqlQuery += " FROM plantbl WHERE help1id != 0 AND grp = 'c' AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help2id != 0 AND grp = 'c' AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery += " ORDER BY";
			sqlQuery += " date,stime,etime";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
			while (rsPlan_Name != null) {
				
				int userid = rsPlan_Name.getInt("userid");
				int helpid = rsPlan_Name.getInt("help1id");
				
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " affinitytbl AS affinity";
				sqlQuery += " WHERE";
				sqlQuery += "     userid = " + userid;
				sqlQuery += " AND helpid = " + helpid;
				// Any affinitytbl row with mode 9 for this user and helper pair is reported.
				sqlQuery += " AND mode = 9";
				
				rsAffinity = dbAffinity.readSequential(sqlQuery,prgname);
				// The loops here treat a null result set as "no row"; the check runs once per plan
				// slot, so a pair seen on several visits is listed once per visit.
				if (rsAffinity != null) {
					Vector<String> vec1 = new Vector<String>();
					Vector<String> vec2 = new Vector<String>();
					String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
					String chkkbn = "利用者";
					String chkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
					String chkdetail = "ヘルパー" + rsPlan_Name.getString("helpname1") + rsPlan_Name.getString("helpname2") + "との相性は悪い。";
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");
					model1.insertRow(row,vec1);
					model2.insertRow(row,vec2);
					row++;
				}
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}

		}
		catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			dbPlan_Name.closeDB(prgname);
			dbAffinity.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	private void userKIndCheck() {
		// Holds the five service-kind slots kindid1 to kindid5 of the current user.
		int kindid[] = new int[5];
		int cnt1;
		String chkid = "";
		String chkkbn = "";
		String chkname = "";
		String chkdetail = "";

		try {
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			dbKind = new DbKind();
			rsUser = null;
			rsKind = null;
			sqlQuery = "";
			// Reads the whole user master; the month and the plan group play no part in this
			// check.
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			rsUser = dbUser.readSequential(sqlQuery,prgname);
			while (rsUser != null) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				kindid[0] = rsUser.getInt("kindid1");
				kindid[1] = rsUser.getInt("kindid2");
				kindid[2] = rsUser.getInt("kindid3");
				kindid[3] = rsUser.getInt("kindid4");
				kindid[4] = rsUser.getInt("kindid5");
				
				// Counts the non-zero slots; a user with all five at 0 gets the "not specified"
				// row in the else branch instead of any lookups.
				cnt1 = 0;
				for (int i = 0;i < 5;i++) {
					if (kindid[i] != 0) {
						cnt1++;
					}
				}
				if (cnt1 != 0) {
					for (int i = 0;i < 5;i++) {
						if (kindid[i] != 0) {
							sqlQuery = "";
							sqlQuery += " SELECT";
							sqlQuery += " *";
							sqlQuery += " FROM";
							sqlQuery += " kindtbl AS kind";
							sqlQuery += " WHERE";
							// Each non-zero slot is looked up separately in kindtbl by id.
							sqlQuery += "     id = " + kindid[i];


							rsKind = dbKind.readSequential(sqlQuery,prgname);
							// No kindtbl row for this id, so the slot refers to an unknown kind;
							// the row gets mode "mast".
							if (rsKind == null) {
								chkid = Integer.toString(rsUser.getInt("id"));
								chkkbn = "種類";
								chkname = rsUser.getString("name1") + rsUser.getString("name2");
								chkdetail = "介護区分とサービス種類が不一致。";
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								vec2.add(chkid);
								vec2.add("mast");
								model1.insertRow(row,vec1);
								model2.insertRow(row,vec2);
								row++;
							}
						}
					}
				}
				else {
					chkid = Integer.toString(rsUser.getInt("id"));
					chkkbn = "種類";
					chkname = rsUser.getString("name1") + rsUser.getString("name2");
					chkdetail = "利用者にサービス種類が未指定。";
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("mast");
					model1.insertRow(row,vec1);
					model2.insertRow(row,vec2);
					row++;
				}
				rsUser = dbUser.readNext(prgname);
			}
		}
		catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			dbUser.closeDB(prgname);
			dbKind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	private void userServCheck() {
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		int kindid[] = new int[5];
		int kind = 0,cnt = 0;
		
		String chkid = "";
		String chkkbn = "";
		String chkname = "";
		String chkdetail = "";

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Serv = new DbPlan_Serv();
			rsPlan_Serv = null;

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			// The CTE takes every plan in the month; the grp = 'c' filter is applied in the outer
			// WHERE below.
			sqlQuery += "     date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.id AS userid,user.name1 AS username1,user.name2 AS username2,user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",user.kindid1 AS kindid1,user.kindid2 AS kindid2,user.kindid3 AS kindid3,user.kindid4 AS kindid4,user.kindid5 AS kindid5";
			// The service's kindid, aliased as kind, is compared with the user's five slots.
			sqlQuery += ",serv.kindid AS kind";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " WHERE";
			sqlQuery += " plan.grp = 'c'";
			sqlQuery += " ORDER BY";
			sqlQuery += " user.kana1,user.kana2";
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);
			while (rsPlan_Serv != null) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				kindid[0] = rsPlan_Serv.getInt("kindid1");
				kindid[1] = rsPlan_Serv.getInt("kindid2");
				kindid[2] = rsPlan_Serv.getInt("kindid3");
				kindid[3] = rsPlan_Serv.getInt("kindid4");
				kindid[4] = rsPlan_Serv.getInt("kindid5");
				kind = rsPlan_Serv.getInt("kind");
				
				cnt = 0;
				for (int i = 0;i < 5;i++) {
					// A match needs a non-zero slot, so a plan whose service has kind 0 or no
					// servtbl row (getInt gives 0) is always flagged. For example, slots
					// {3,5,0,0,0} accept kind 5 and flag kind 4.
					if (kindid[i] == kind && kindid[i] != 0) {
						cnt++;
						break;
					}
				}

				// One row is added for each mismatching plan, so a user can appear several times.
				if (cnt == 0) {
					chkid = Integer.toString(rsPlan_Serv.getInt("userid"));
					chkkbn = "利用者";
					chkname = rsPlan_Serv.getString("username1") + rsPlan_Serv.getString("username2");
					chkdetail = "スケジュールのサービス種類が不一致。";
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");
					model1.insertRow(row,vec1);
					model2.insertRow(row,vec2);
					row++;
				}
				rsPlan_Serv = dbPlan_Serv.readNext(prgname);
			}
		}
		catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			dbPlan_Serv.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * Stripes the rows of the table it is attached to: white for even view rows and light gray for
	 * odd ones.
	 */
	private static class ColorRenderer extends javax.swing.table.DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
			if (row % 2 == 0) {
				setBackground(new java.awt.Color(255,255,255));
			}
			else {
				setBackground(new java.awt.Color(240,240,240));
			}
			// setBackground is called before the super call because DefaultTableCellRenderer
			// applies that colour only to unselected cells; selected cells still use the table's
			// selection colours.
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
