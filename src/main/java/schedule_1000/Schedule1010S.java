/*
 * Builds a panel that lists, for one month and one kana group, each user with a first support kind
 * set and up to five support kinds, showing hours used against hours allotted and tinting each
 * kind-name cell with that kind's stored RGB colour. getJp(JPanel, JFrame) creates the panel, and
 * setItem places the controls, seeds the month from CommonArea.planyymm and loads the data through
 * setInitial. The month buttons, the kana combo, a click on a user row and the no-argument getJp
 * all reload through setInitial. Each load reads SQLite and refills three things in one shared row
 * order: the visible model1, the hidden model2 holding user ids, and the per-row colour arrays
 * read by ColorRenderer.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbAccess_Time;
import dbaccess.DbUser_Kind;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;

/**
 * 支援区分使用状況
 */
public class Schedule1010S extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every database call and used as the prefix of logged error lines.
	 */
	private final String prgname = "Shien1010";
	public static JFrame frame = null;
	private JDialog jDialog = null;

	private String sqlQuery;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JComboBox<String> cmbkana = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Two name columns, then five pairs of columns: a numbered kind-name column followed by a
	 * blank-headed time column showing "used/allotted".
	 */
	private final String[] cname1 = {"氏名", "ｶﾅ氏名", "1", "" ,"2", "" ,"3", "" ,"4", "" ,"5", ""};
	private final String[][] rowData1 = {{"", "", "", "", "", "", "", "", "", "", "", ""}};

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * setInitial fills only the id column, so the colour columns stay null; the row at each index
	 * names the user shown at the same index of jTable1.
	 */
	private final String[] cname2 = {"id",
			"red1","green1","blue1","red2","green2","blue2","red3","green3","blue3",
			"red4","green4","blue4","red5","green5","blue5"};
	private final String[][] rowData2 = {{"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", ""}};
	/**
	 * Index of the user row being built in setInitial, used to address the colour arrays; reset to
	 * 0 at the start of each load.
	 */
	private int row = 0;

	private JTextField txtyymm = null;

	/**
	 * Indexed [user row][kind slot 0-4]; the value triple 255,255,255 means the slot has no
	 * colour, and the renderer then draws the row's stripe colour instead.
	 */
	private int[][] aryred;
	private int[][] arygreen;
	private int[][] aryblue;

	/**
	 * savdate is a yyyymmdd integer with day 01, savyymm its yyyymm part and fmtyymm the display
	 * text; after setup, all three are refreshed together from ScheduleSetDate's static fields.
	 */
	private int savdate = 0;
	private int savyymm = 0;
	private String fmtyymm = "";

	private CnSQLite cnSQLite;
	private DbUser_Kind dbUser_Kind;
	private DbAccess_Cnt dbAccess_Cnt;
	private DbAccess_Time dbAccess_Time;
	private ResultSet rsUser_Kind;
	private ResultSet rsAccess_Cnt;
	private ResultSet rsAccess_Time;
	private LogWrite logWrite = new LogWrite();
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();
	/**
	 * Formats hours with one decimal, e.g. 150/60 = 2.5 gives "2.5".
	 */
	private final DecimalFormat fmt = new DecimalFormat("##0.0");

	/**
	 * This method initializes jp
	 *
	 * @return javax.swing.JPanel
	 */
	public JPanel getJp(JPanel jp,JFrame jd) {
		// When an existing panel is passed in, it is returned as is, with no controls added and no
		// data loaded.
		if (jp == null) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(255, 255, 240));
			setItem(jp);
		}
		return jp;
	}
	public void getJp() {
		// Reloads the tables for the current month and kana selection; the combo index maps into
		// CommonArea.aryKanaCode because setItem filled the combo from the parallel aryKanaName
		// array.
		int ix = cmbkana.getSelectedIndex();
		String kanagrp = CommonArea.aryKanaCode[ix];
		setInitial(kanagrp);
	}
	/**
	 * This method initializes btnprev
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// addMonth leaves its result in ScheduleSetDate's static fields, so they must
					// be read after this call and before the reload below, which takes the month
					// from savdate.
					scheduleSetDate.addMonth(savdate, -1);
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return btnprev;
	}

	/**
	 * This method initializes btnnext
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same flow as the previous-month button, one month forward.
					scheduleSetDate.addMonth(savdate, 1);
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return btnnext;
	}

	/**
	 * This method initializes cmbkana
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {
			cmbkana = new JComboBox<>();
			cmbkana.setBounds(250, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			cmbkana.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Switching kana group keeps the month and reloads only the user list.
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return cmbkana;
	}

	/**
	 * This method initializes jScrollPane1
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 30 are Swing's VERTICAL_SCROLLBAR_AS_NEEDED and
			// HORIZONTAL_SCROLLBAR_AS_NEEDED policies.
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(20, 50, 1070, 600);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes jTable1
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Starts with one blank row from rowData1, which the first setInitial removes; cells
			// are read-only, so changes go through the dialog opened on click.
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			// With auto-resize off, the preferred widths below hold as set: 100+100 plus five
			// pairs of 100+70 gives 1050, inside the 1070-wide scroll pane.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);

			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(70);

			jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(70);

			jTable1.getColumnModel().getColumn(6).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(70);

			jTable1.getColumnModel().getColumn(8).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(9).setPreferredWidth(70);

			jTable1.getColumnModel().getColumn(10).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(11).setPreferredWidth(70);

			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// No sorter is installed and column reordering is off, so this row index also
					// addresses jTable2, whose column 0 holds the user id added as an autoboxed
					// int.
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						int wrkuserid = (Integer)jTable2.getValueAt(i,0);
						String wrkusername = (String)jTable1.getValueAt(i,0);
						// Opens the schedule entry dialog for the clicked user and the shown
						// month, passing the jDialog field, the title, true, savyymm, the id and
						// the name.
						new Schedule1011S(
								jDialog,
								"スケジュール入力(Schedule1011S)", true, savyymm, wrkuserid, wrkusername);
						// Once the dialog call returns, the selection is cleared and the table
						// reloaded, so the totals reflect the current plan data.
						jTable1.clearSelection();
						int ix = cmbkana.getSelectedIndex();
						String kanagrp = CommonArea.aryKanaCode[ix];
						setInitial(kanagrp);
					}
				}
			});
		}
		return jTable1;
	}

	/**
	 * This method initializes jScrollPane2
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			jScrollPane2.setBounds(1090, 50, 130, 600);
			jScrollPane2.setViewportView(getJTable2());
			// Kept hidden: jTable2 exists only to carry the user id for each visible row.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/**
	 * This method initializes jTable2
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(5);
			jTable2.getColumnModel().getColumn(2).setPreferredWidth(5);

			jTable2.getColumnModel().getColumn(3).setPreferredWidth(5);
			jTable2.getColumnModel().getColumn(4).setPreferredWidth(5);

			jTable2.getColumnModel().getColumn(5).setPreferredWidth(5);
			jTable2.getColumnModel().getColumn(6).setPreferredWidth(5);

			jTable2.getColumnModel().getColumn(7).setPreferredWidth(5);
			jTable2.getColumnModel().getColumn(8).setPreferredWidth(5);

			jTable2.getColumnModel().getColumn(9).setPreferredWidth(5);
			jTable2.getColumnModel().getColumn(10).setPreferredWidth(5);

			jTable2.getColumnModel().getColumn(11).setPreferredWidth(5);
			jTable2.getColumnModel().getColumn(12).setPreferredWidth(5);

			jTable2.getColumnModel().getColumn(13).setPreferredWidth(5);
			jTable2.getColumnModel().getColumn(14).setPreferredWidth(5);
			jTable2.getColumnModel().getColumn(15).setPreferredWidth(5);
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	/**
	 * This method initializes txtyymm
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 120, 20);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtyymm;
	}

	/**
	 * アイテムセット処理<br>
	 *
	 */
	private void setItem(JPanel jp) {
		// The scroll panes, and with them both tables and models, are created before the combo is
		// filled, because combo events call setInitial, which clears model1 and model2 and
		// installs a renderer on jTable1.
		jp.add(getBtnprev(), null);
		jp.add(getBtnnext(), null);
		jp.add(getTxtyymm(), null);
		jp.add(getCmbkana(), null);
		jp.add(getJScrollPane1(), null);
		jp.add(getJScrollPane2(), null);

		// yyyymm becomes yyyymm01, day 1 of the planning month, which the month arithmetic starts
		// from.
		savdate = CommonArea.planyymm*100+1;
		savyymm = CommonArea.planyymm;
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		cmbkana.removeAllItems();
		for (int i=0;i<CommonArea.aryKanaName.length;i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		// The explicit load below runs even if selecting index 0 fires no combo event.
		cmbkana.setSelectedIndex(0);
		int ix = cmbkana.getSelectedIndex();
		String kanagrp = CommonArea.aryKanaCode[ix];
		setInitial(kanagrp);
	}
	/**
	 * テーブルセット処理<br>
	 *
	 */
	private void setInitial(String kanagrp) {
		// Dates are compared as yyyymmdd integers, so day 01 to day 31 of the month covers every
		// day of any month.
		int wrkym = savdate/100;
		int sdate = wrkym*100 + 1;
		int edate = wrkym*100 + 31;
		// Rows are removed from last to first so the remaining indices stay valid; both models are
		// cleared together to keep their rows aligned.
		for (int i=model1.getRowCount()-1;i>=0;i--) {
			model1.removeRow(i);
		}
		for (int i=model2.getRowCount()-1;i>=0;i--) {
			model2.removeRow(i);
		}
		row = 0;
		try {
			// A fresh connection and readers are opened for each load and closed in the finally
			// block, even after an error.
			cnSQLite = new CnSQLite();
			dbUser_Kind = new DbUser_Kind();
			dbAccess_Cnt = new DbAccess_Cnt();
			dbAccess_Time = new DbAccess_Time();
			rsUser_Kind = null;
			rsAccess_Cnt = null;
			rsAccess_Time = null;

			// Counts users with the same kindid11 filter as the main query but without the kana
			// condition, so the colour arrays have room for any kana subset.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " WHERE";
			sqlQuery += " kindid11 != 0";

			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,prgname);
			int cnt = 0;
			// A null reader leaves the count at zero, giving colour arrays with no rows.
			if (rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			}
			else {
				cnt = 0;
			}
			aryred = new int[cnt][5];
			arygreen = new int[cnt][5];
			aryblue = new int[cnt][5];

			// One LEFT JOIN per slot, kindid11 to kindid15, with columns suffixed 11 to 15, so a
			// user still appears when the later slots match no kind.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.*";
			sqlQuery += ",kind1.name AS kindname11,kind1.shortname AS kindshort11,kind1.mark AS kindmark11";
			sqlQuery += ",kind1.red AS red11,kind1.green AS green11,kind1.blue AS blue11";
			sqlQuery += ",kind2.name AS kindname12,kind2.shortname AS kindshort12,kind2.mark AS kindmark12";
			sqlQuery += ",kind2.red AS red12,kind2.green AS green12,kind2.blue AS blue12";
			sqlQuery += ",kind3.name AS kindname13,kind3.shortname AS kindshort13,kind3.mark AS kindmark13";
			sqlQuery += ",kind3.red AS red13,kind3.green AS green13,kind3.blue AS blue13";
			sqlQuery += ",kind4.name AS kindname14,kind4.shortname AS kindshort14,kind4.mark AS kindmark14";
			sqlQuery += ",kind4.red AS red14,kind4.green AS green14,kind4.blue AS blue14";
			sqlQuery += ",kind5.name AS kindname15,kind5.shortname AS kindshort15,kind5.mark AS kindmark15";
			sqlQuery += ",kind5.red AS red15,kind5.green AS green15,kind5.blue AS blue15";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = user.kindid11";
			sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = user.kindid12";
			sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = user.kindid13";
			sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = user.kindid14";
			sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = user.kindid15";
			sqlQuery += " WHERE";
			sqlQuery += " kindid11 != 0";
			if (kanagrp != "all") {
				// The kana code is appended verbatim after the first-character expression, so each
				// CommonArea.aryKanaCode entry must complete the SQL condition itself.
				sqlQuery += " AND SUBSTR(kana1,1,1) " + kanagrp;
			}
			// Sorting by kana fixes the row order shared by model1, model2 and the colour arrays.
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			rsUser_Kind = dbUser_Kind.readSequential(sqlQuery,prgname);
			// The loop ends when readNext returns null after the last user.
			while (rsUser_Kind != null) {
				int id = rsUser_Kind.getInt("id");
				String name = rsUser_Kind.getString("name1") + rsUser_Kind.getString("name2");
				String kana = rsUser_Kind.getString("kana1") + rsUser_Kind.getString("kana2");
				int[] arykindid = new int[5];
				String[] arykindname = new String[5];
				String[] arytime = new String[5];

				// Each slot starts as no kind, with blank text and the white no-colour triple.
				for (int i=0;i<5;i++) {
					arykindid[i] = 0;
					arykindname[i] = "";
					arytime[i] = "";
					aryred[row][i] = 255;
					arygreen[row][i] = 255;
					aryblue[row][i] = 255;
				}

				double wrktime = 0;
				// A slot is filled only when its allotted value time11 to time15 is nonzero, so a
				// kind with zero allotment stays blank; e.g. 600 / 60 gives "10.0".
				if (rsUser_Kind.getInt("time11") != 0) {
					arykindid[0] = rsUser_Kind.getInt("kindid11");
					arykindname[0] = rsUser_Kind.getString("kindname11");
					wrktime = (double)rsUser_Kind.getInt("time11")/60;
					arytime[0] = fmt.format(wrktime);
					aryred[row][0] = rsUser_Kind.getInt("red11");
					arygreen[row][0] = rsUser_Kind.getInt("green11");
					aryblue[row][0] = rsUser_Kind.getInt("blue11");
				}
				if (rsUser_Kind.getInt("time12") != 0) {
					arykindid[1] = rsUser_Kind.getInt("kindid12");
					arykindname[1] = rsUser_Kind.getString("kindname12");
					wrktime = (double)rsUser_Kind.getInt("time12")/60;
					arytime[1] = fmt.format(wrktime);
					aryred[row][1] = rsUser_Kind.getInt("red12");
					arygreen[row][1] = rsUser_Kind.getInt("green12");
					aryblue[row][1] = rsUser_Kind.getInt("blue12");
				}
				if (rsUser_Kind.getInt("time13") != 0) {
					arykindid[2] = rsUser_Kind.getInt("kindid13");
					arykindname[2] = rsUser_Kind.getString("kindname13");
					wrktime = (double)rsUser_Kind.getInt("time13")/60;
					arytime[2] = fmt.format(wrktime);
					aryred[row][2] = rsUser_Kind.getInt("red13");
					arygreen[row][2] = rsUser_Kind.getInt("green13");
					aryblue[row][2] = rsUser_Kind.getInt("blue13");
				}
				if (rsUser_Kind.getInt("time14") != 0) {
					arykindid[3] = rsUser_Kind.getInt("kindid14");
					arykindname[3] = rsUser_Kind.getString("kindname14");
					wrktime = (double)rsUser_Kind.getInt("time14")/60;
					arytime[3] = fmt.format(wrktime);
					aryred[row][3] = rsUser_Kind.getInt("red14");
					arygreen[row][3] = rsUser_Kind.getInt("green14");
					aryblue[row][3] = rsUser_Kind.getInt("blue14");
				}
				if (rsUser_Kind.getInt("time15") != 0) {
					arykindid[4] = rsUser_Kind.getInt("kindid15");
					arykindname[4] = rsUser_Kind.getString("kindname15");
					wrktime = (double)rsUser_Kind.getInt("time15")/60;
					arytime[4] = fmt.format(wrktime);
					aryred[row][4] = rsUser_Kind.getInt("red15");
					arygreen[row][4] = rsUser_Kind.getInt("green15");
					aryblue[row][4] = rsUser_Kind.getInt("blue15");
				}

				String[] time = new String[5];
				String[] kindname = new String[5];
				for (int i=0;i<5;i++) {
					time[i] = "";
				}
				// The plan-time query runs only for slots filled above, since their kind id is
				// nonzero.
				for (int i=0;i<5;i++) {
					kindname[i] = arykindname[i];
					if (arykindid[i] != 0) {
						// The inner UNION ALL yields one row per nonzero helper field, so a plan
						// with both help1id and help2id set is counted twice; only group 's' plans
						// whose service maps to a group 's' kind equal to this slot's kind, for
						// this user and month, are summed.
						sqlQuery = "";
						sqlQuery += " SELECT";
						sqlQuery += " kind.id AS kindid,sum(plan.stime) AS stime,sum(plan.etime) AS etime";
						sqlQuery += " FROM";
						sqlQuery += " (";
						sqlQuery += " SELECT";
						sqlQuery += " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,";
						sqlQuery += "help1id As help1id,0 AS help2id,memo";
						sqlQuery += " FROM plantbl WHERE help1id != 0";
						sqlQuery += " UNION ALL";
						sqlQuery += " SELECT";
						sqlQuery += " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,";
						sqlQuery += "help2id As help1id,0 AS help2id,memo";
						sqlQuery += " FROM plantbl WHERE help2id != 0";
						sqlQuery += " ) AS plan";
						sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = 's'";
						sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 's'";
						sqlQuery += " WHERE";
						sqlQuery += " userid = " + rsUser_Kind.getInt("id");
						sqlQuery += " AND plan.date BETWEEN " + sdate + " AND " + edate;
						sqlQuery += " AND kind.id = " + arykindid[i];
						sqlQuery += " AND plan.grp = 's'";
						rsAccess_Time = dbAccess_Time.readSequential(sqlQuery,prgname);
						if (rsAccess_Time != null) {
							wrktime = 0;
							int wrkstime = rsAccess_Time.getInt("stime");
							int wrketime = rsAccess_Time.getInt("etime");
							// Used time is the sum of end times minus the sum of start times,
							// divided by 60; e.g. stime sums 1320 and etime sums 1470 give 150/60
							// = 2.5, shown as "2.5/10.0" next to the allotment.
							wrktime = (double) (wrketime-wrkstime) / 60;
							String fmttime = fmt.format(wrktime);
							time[i] = fmttime + "/" + arytime[i];
						}
					}
				}
				// This row, the id row below and colour row [row] are added at the same index; the
				// click handler and the renderer depend on that.
				model1.addRow(new Object[] {
						name,kana,kindname[0],time[0],kindname[1],time[1],kindname[2],time[2],
						kindname[3],time[3],kindname[4],time[4]
				});
				// Only the id is supplied; DefaultTableModel leaves the other columns of the row
				// null.
				model2.addRow(new Object[] {
						id,
				});
				row++;
				rsUser_Kind = dbUser_Kind.readNext(prgname);
			}
		}
		catch (Exception e) {
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber()+ " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}
		finally {
			dbUser_Kind.closeDB(prgname);
			dbAccess_Cnt.closeDB(prgname);
			dbAccess_Time.closeDB(prgname);
			cnSQLite.closeCN();
		}
		// A new renderer is installed after every load because the colour arrays are reallocated
		// each time; it runs after the try block, even after a failure.
		jTable1.setDefaultRenderer(Object.class, new ColorRenderer(aryred,arygreen,aryblue));
	}

	/**
	 * ColorRendererクラス<br>
	 *
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private int[][] aryred;
		private int[][] arygreen;
		private int[][] aryblue;
		/**
		 * Keeps the array references passed in, indexed by table row and kind slot in the same
		 * order as the rows setInitial added.
		 */
		private ColorRenderer(int[][] lnkred,int[][] lnkgreen,int[][] lnkblue) {
			aryred = lnkred;
			arygreen = lnkgreen;
			aryblue = lnkblue;
		}
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column){
			//氏名・区分名のカラムは左寄せ、時間のカラムは右寄せにする
			switch(column){
			case 0:
			case 1:
			case 2:
			case 4:
			case 6:
			case 8:
			case 10:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.RIGHT);
				break;
			}
			//偶数行奇数行の色を変える
			if(row%2 == 0){
				// Even rows have a white base and odd rows a grey 230 base; kind-name columns use
				// the slot colour unless it is the white no-colour triple.
				switch(column) {
				case 0:
				case 1:
					setBackground(new Color(255,255,255));
					break;
				case 2:
				case 4:
				case 6:
				case 8:
				case 10:
					// Maps kind-name columns to slots: column 2 to 0, 4 to 1, 10 to 4; the row
					// argument is the view row, which matches the array row because no sorting is
					// set.
					int ix = (column-2)/2;
					int r = aryred[row][ix];
					int g = arygreen[row][ix];
					int b = aryblue[row][ix];
					if (r == 255 && g ==255 && b == 255) {
						setBackground(new Color(255,255,255));
					}
					else {
						setBackground(new Color(r,g,b));
					}
				}
			}
			else{
				switch(column) {
				case 0:
				case 1:
					setBackground(new Color(230,230,230));
					break;
				case 2:
				case 4:
				case 6:
				case 8:
				case 10:
					// Same mapping as for even rows; only the no-colour fallback differs, using
					// the grey stripe.
					int ix = (column-2)/2;
					int r = aryred[row][ix];
					int g = arygreen[row][ix];
					int b = aryblue[row][ix];
					if (r == 255 && g ==255 && b == 255) {
						setBackground(new Color(230,230,230));
					}
					else {
						setBackground(new Color(r,g,b));
					}
				}
			}
			// DefaultTableCellRenderer keeps the colour given to setBackground as the unselected
			// background, so the superclass uses it here unless the cell is selected, and sets the
			// cell text.
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}

}
