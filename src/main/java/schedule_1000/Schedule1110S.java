/*
 * Shows a month's list of users with up to five kinds per user, each with the summed plan time
 * against the user's own time for that kind, and colours each kind cell with the kind's RGB
 * colour. setItem builds the controls, sets the month from CommonArea.planyymm and loads the first
 * kana group. After that the prev and next buttons, the kana combo and a row click each call
 * setInitial, which clears both tables and refills them. A hidden second table holds each row's
 * user id at the same row index, and the aryred, arygreen and aryblue arrays carry the colours for
 * ColorRenderer.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbAccess_Time;
import dbaccess.DbUser_Kind;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;

/**
 * スケジュール一覧
 */
public class Schedule1110S extends javax.swing.JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed with every DB call and used as the prefix of each log line.
	 */
	private final String prgname = "Shien1110";

	public static JFrame frame = null;

	private JDialog jDialog = null;

	/**
	 * One buffer that is reset and rebuilt for each query in setInitial, including once per kind
	 * slot inside the row loop.
	 */
	private String sqlQuery;

	private JButton btnprev = null;
	private JButton btnnext = null;
	private JComboBox<String> cmbkana = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;

	/**
	 * Name, kana name, then five pairs: kind name in columns 2, 4, 6, 8 and 10, and "plan/own"
	 * time in columns 3, 5, 7, 9 and 11.
	 */
	private final String cname1[] = { "氏名", "ｶﾅ氏名", "1", "", "2", "", "3", "", "4", "", "5", "" };
	private final String rowData1[][] = { { "", "", "", "", "", "", "", "", "", "", "", "" } };

	/**
	 * Hidden table whose row i holds the user id for row i of jTable1, so a click can find the id
	 * without showing it.
	 */
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;

	/**
	 * Only column 0 (id) is ever filled; the colours for display are kept in the int arrays
	 * instead.
	 */
	private final String cname2[] = { "id",
			"red1", "green1", "blue1",
			"red2", "green2", "blue2",
			"red3", "green3", "blue3",
			"red4", "green4", "blue4",
			"red5", "green5", "blue5" };
	private final String rowData2[][] = { { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" } };

	/**
	 * Row index for the next insert into both models and for the colour arrays, reset to 0 on each
	 * reload.
	 */
	private int row = 0;

	private JTextField txtyymm = null;

	private JLabel lblmsg = null;

	/**
	 * Indexed [row][slot 0..4]; a slot left at 255,255,255 means no colour, and the renderer then
	 * uses the stripe colour.
	 */
	private int aryred[][];
	private int arygreen[][];
	private int aryblue[][];

	/**
	 * Date as yyyymmdd with day 01; setInitial divides it by 100 to get the month it searches.
	 */
	private int savdate = 0;
	/**
	 * Month as yyyymm, passed to the detail view when a row is clicked.
	 */
	private int savyymm = 0;
	/**
	 * Display text for the month, shown in txtyymm.
	 */
	private String fmtyymm = "";

	private CnSQLite cnSQLite;
	private DbUser_Kind dbUser_Kind;
	private DbAccess_Cnt dbAccess_Cnt;
	private DbAccess_Time dbAccess_Time;
	private ResultSet rsUser_Kind;
	private ResultSet rsAccess_Cnt;
	private ResultSet rsAccess_Time;

	private LogWrite logWrite = new LogWrite();

	/**
	 * Its results are read back from static fields ScheduleSetDate.savdate, savyymm and fmtyymm
	 * after each call, not from return values.
	 */
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();

	/**
	 * Pattern "##0.0" gives one decimal place, so 90 divided by 60.0 prints as "1.5".
	 */
	private final DecimalFormat fmt = new DecimalFormat("##0.0");

	/**
	 * Builds the panel only when jp is null; a non-null panel is returned unchanged and is not
	 * reloaded.
	 */
	public JPanel getJp(JPanel jp, JFrame jd) {
		if (jp == null) {
			//スケージュール一覧
			jp = new JPanel();
			jp.setLayout(null);
			// ここで指定したカラーでJPanel全面を塗りつぶす
			jp.setBackground(new Color(255, 255, 240));
			setItem(jp);
		}
		return jp;
	}

	/**
	 * Reloads the list for the kana group now selected; it needs cmbkana, so the panel must have
	 * been built first.
	 */
	public void getJp() {
		int ix = cmbkana.getSelectedIndex();
		String kanagrp = CommonArea.aryKanaCode[ix];
		setInitial(kanagrp);
	}

	/**
	 * Moves the month back one step and reloads with the same kana group.
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					//減らす
					scheduleSetDate.addMonth(savdate,-1);
					// The new month is copied from ScheduleSetDate's static fields into this
					// dialog's own fields before the reload, because setInitial reads savdate.
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					int ix = cmbkana.getSelectedIndex();
					//カナングループ名
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return btnprev;
	}

	/**
	 * Moves the month forward one step and reloads with the same kana group; it works like the
	 * prev button with +1.
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					//増やす
					scheduleSetDate.addMonth(savdate,1);
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					int ix = cmbkana.getSelectedIndex();
					//カナングループ名
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return btnnext;
	}

	/**
	 * Combo index i matches CommonArea.aryKanaName[i] for the label and CommonArea.aryKanaCode[i]
	 * for the SQL fragment; any selection change reloads the list.
	 */
	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(250, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			cmbkana.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int ix = cmbkana.getSelectedIndex();
					//カナングループ名
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return cmbkana;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Width 1070 fits the twelve preferred column widths (2×100 + 5×(100+70)).
			jScrollPane1.setBounds(20, 50, 1070, 600);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * Cells are read-only and columns are fixed so that column indexes stay the ones the renderer
	 * and the click handler expect.
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			//JTableの生成
			model1 =
				new DefaultTableModel(rowData1, cname1) {
					//	セルを修正不可にする
					private static final long serialVersionUID = 1L;

					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false); //列幅を変更不可にする
			jHeader.setReorderingAllowed(false); //列を動かなくする
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); //自動調整をしなくする
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //選択モードを単一にする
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
			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {

					// getSelectedRow is -1 when nothing is selected, and then the click is
					// ignored.
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						// The id comes from the hidden table at the same row index; this works
						// because both models get each row inserted at the same index.
						int wrkuserid = Integer.parseInt((String)jTable2.getValueAt(i, 0));
						String wrkusername = (String)jTable1.getValueAt(i, 0);
						//スケジュール照会
						new Schedule1111S(jDialog,"スケジュール照会(Shien1111)",true,savyymm,wrkuserid,wrkusername);
						// When the detail view's constructor returns, the selection is cleared and
						// the list is read again for the current month and kana group.
						jTable1.clearSelection();
						//スケージュール一覧名リストを表示する
						int ix = cmbkana.getSelectedIndex();
						//カナングループ名
						String kanagrp = CommonArea.aryKanaCode[ix];
						setInitial(kanagrp);
					}
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Kept invisible; it exists only so jTable2 can hold the id per row.
			jScrollPane2.setBounds(1090, 50, 130, 600);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			//JTableの生成
			model2 =
				new DefaultTableModel(rowData2, cname2) {
					//	セルを修正不可にする
					private static final long serialVersionUID = 1L;

					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false); //列幅を変更不可にする
			jHeader.setReorderingAllowed(false); //列を動かなくする
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); //自動調整をしなくする
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //選択モードを単一にする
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
			jTable2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	/**
	 * Read-only display of fmtyymm; it is changed only by code.
	 */
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 120, 20);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	/**
	 * The order matters: the tables must exist before their models are cleared, and savdate must
	 * be set before the combo is filled, because setInitial reads it.
	 */
	private void setItem(JPanel jp) {

		//ステースタス表示
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 620, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jp.add(lblmsg);

		jp.add(getBtnprev(), null);
		jp.add(getBtnnext(), null);
		jp.add(getCmbkana(), null);
		jp.add(getTxtyymm(), null);

		jp.add(getJScrollPane1(), null);
		// Removes the single blank row that rowData1 put into the model, so the table starts
		// empty.
		for (int i = model1.getRowCount()-1; i >= 0; i--) {
			model1.removeRow(i);
		}

		jp.add(getJScrollPane2(), null);
		for (int i = model2.getRowCount()-1; i >= 0; i--) {
			model2.removeRow(i);
		}

		//当月の設定
		savdate = CommonArea.planyymm * 100 + 1;
		savyymm = CommonArea.planyymm;

		// savdate was set to planyymm*100+1, so it always starts on day 01 of the plan month; the
		// ScheduleSetDate call then sets fmtyymm for display.
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		//カナングループ名
		cmbkana.removeAllItems();
		// The combo is filled before the explicit first load, so the first load uses index 0
		// (aryKanaCode[0]) together with the month set above.
		for (int i=0 ; i<CommonArea.aryKanaName.length; i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		cmbkana.setSelectedIndex(0);

		String kanagrp = CommonArea.aryKanaCode[0];
		setInitial(kanagrp);

	}

	/*************************************************************************/
	private void setInitial(String kanagrp) {
		/*************************************************************************/
		/* スケージュール一覧取得                                                */
		/*************************************************************************/

		//検索用に日付範囲を設定
		int wrkym = savdate / 100;
		// The search covers day 01 to day 31 of the month; for shorter months the range still
		// works because it is only compared with BETWEEN.
		int sdate = wrkym * 100 + 1;
		int edate = wrkym * 100 + 31;

		//JTableを消す
		for (int i = model1.getRowCount()-1; i >= 0; i--) {
			model1.removeRow(i);
		}
		//JTableを消す
		for (int i = model2.getRowCount()-1; i >= 0; i--) {
			model2.removeRow(i);
		}

		// Both models were just emptied, so rows are inserted again from index 0.
		row = 0;

		// A new connection and new DB objects are made on each reload and closed in the finally
		// block.
		try {
			//DB接続
			cnSQLite = new CnSQLite();
			//DBクラス作成
			dbUser_Kind = new DbUser_Kind();
			dbAccess_Cnt = new DbAccess_Cnt();
			dbAccess_Time = new DbAccess_Time();

			// null初期化
			rsUser_Kind = null;
			rsAccess_Cnt = null;
			rsAccess_Time = null;
			//SQL文
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			//読み込み
			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery, prgname);
			// The number of all users sizes the colour arrays; the filtered query below returns a
			// subset of usertbl, so its rows fit in that size.
			int cnt = 0;
			if (rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			} else {
				cnt = 0;
			}
			// New arrays are made on each reload and handed to a new ColorRenderer at the end, so
			// old colours never carry over.
			aryred = new int[cnt][5];
			arygreen = new int[cnt][5];
			aryblue = new int[cnt][5];

			//SQL文
			sqlQuery = "";
			// One row per user, with up to five kinds joined through kindid11 to kindid15 to get
			// each kind's name and colour.
			sqlQuery += " SELECT";
			sqlQuery += " user.*";
			sqlQuery += ",kind11.name AS kindname11,kind11.shortname AS kindshort11,kind11.mark AS kindmark11";
			sqlQuery += ",kind11.red AS red11,kind11.green AS green11,kind11.blue AS blue11";
			sqlQuery += ",kind12.name AS kindname12,kind12.shortname AS kindshort12,kind12.mark AS kindmark2";
			sqlQuery += ",kind12.red AS red12,kind12.green AS green12,kind12.blue AS blue12";
			sqlQuery += ",kind13.name AS kindname13,kind13.shortname AS kindshort13,kind13.mark AS kindmark3";
			sqlQuery += ",kind13.red AS red13,kind13.green AS green13,kind13.blue AS blue13";
			sqlQuery += ",kind14.name AS kindname14,kind14.shortname AS kindshort14,kind14.mark AS kindmark4";
			sqlQuery += ",kind14.red AS red14,kind14.green AS green14,kind14.blue AS blue14";
			sqlQuery += ",kind15.name AS kindname15,kind15.shortname AS kindshort15,kind15.mark AS kindmark5";
			sqlQuery += ",kind15.red AS red15,kind15.green AS green15,kind15.blue AS blue15";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " LEFT JOIN kindtbl AS kind11 ON kind11.id = user.kindid11";
			sqlQuery += " LEFT JOIN kindtbl AS kind12 ON kind12.id = user.kindid12";
			sqlQuery += " LEFT JOIN kindtbl AS kind13 ON kind13.id = user.kindid13";
			sqlQuery += " LEFT JOIN kindtbl AS kind14 ON kind14.id = user.kindid14";
			sqlQuery += " LEFT JOIN kindtbl AS kind15 ON kind15.id = user.kindid15";
			sqlQuery += " WHERE";
			// Users whose first kind id is 0 are left out.
			sqlQuery += " kindid11 != 0";
			if (kanagrp != "all") {
				// The kana code is appended as-is after SUBSTR(kana1,1,1), so each aryKanaCode
				// entry must be a complete comparison fragment.
				sqlQuery += " AND SUBSTR(kana1,1,1) "+kanagrp;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			//読み込み
			rsUser_Kind = dbUser_Kind.readSequential(sqlQuery, prgname);

			// readSequential and readNext give null when no row is left, which ends the loop.
			while (rsUser_Kind != null) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();

				String chkid = Integer.toString(rsUser_Kind.getInt("id"));
				String chkname = rsUser_Kind.getString("name1")
										+ rsUser_Kind.getString("name2");
				String chkkana = rsUser_Kind.getString("kana1")
										+ rsUser_Kind.getString("kana2");
				// Slot i (0..4) stands for the fields kindid1(i+1) and time1(i+1).
				int arykindid[]= new int[5];
				String arykindname[] = new String[5];
				String arytime[] = new String[5];
				for(int i = 0; i < 5; i++) {
					arykindid[i] = 0;
					arykindname[i] = "";
					arytime[i] = "";
					// 255,255,255 marks "no colour" for the renderer; a slot keeps it unless its
					// time is non-zero.
					aryred[row][i] = 255;
					arygreen[row][i] = 255;
					aryblue[row][i] = 255;
				}

				double wrktime = 0.0;
				// A slot is filled only when its time field is non-zero; then the time is divided
				// by 60 and formatted, so 90 becomes "1.5".
				if (rsUser_Kind.getInt("time11") != 0) {
					arykindid[0] = rsUser_Kind.getInt("kindid11");
					arykindname[0] = rsUser_Kind.getString("kindname11");
					wrktime = rsUser_Kind.getInt("time11") / 60.0;
					arytime[0] = fmt.format(wrktime);
					aryred[row][0] = rsUser_Kind.getInt("red11");
					arygreen[row][0] = rsUser_Kind.getInt("green11");
					aryblue[row][0] = rsUser_Kind.getInt("blue11");
				}
				if (rsUser_Kind.getInt("time12") != 0) {
					arykindid[1] = rsUser_Kind.getInt("kindid12");
					arykindname[1] = rsUser_Kind.getString("kindname12");
					wrktime = rsUser_Kind.getInt("time12") / 60.0;
					arytime[1] = fmt.format(wrktime);
					aryred[row][1] = rsUser_Kind.getInt("red12");
					arygreen[row][1] = rsUser_Kind.getInt("green12");
					aryblue[row][1] = rsUser_Kind.getInt("blue12");
				}
				if (rsUser_Kind.getInt("time13") != 0) {
					arykindid[2] = rsUser_Kind.getInt("kindid13");
					arykindname[2] = rsUser_Kind.getString("kindname13");
					wrktime = rsUser_Kind.getInt("time13") / 60.0;
					arytime[2] = fmt.format(wrktime);
					aryred[row][2] = rsUser_Kind.getInt("red13");
					arygreen[row][2] = rsUser_Kind.getInt("green13");
					aryblue[row][2] = rsUser_Kind.getInt("blue13");
				}
				if (rsUser_Kind.getInt("time14") != 0) {
					arykindid[3] = rsUser_Kind.getInt("kindid14");
					arykindname[3] = rsUser_Kind.getString("kindname14");
					wrktime = rsUser_Kind.getInt("time14") / 60.0;
					arytime[3] = fmt.format(wrktime);
					aryred[row][3] = rsUser_Kind.getInt("red14");
					arygreen[row][3] = rsUser_Kind.getInt("green14");
					aryblue[row][3] = rsUser_Kind.getInt("blue14");
				}
				if (rsUser_Kind.getInt("time15") != 0) {
					arykindid[4] = rsUser_Kind.getInt("kindid15");
					arykindname[4] = rsUser_Kind.getString("kindname15");
					wrktime = rsUser_Kind.getInt("time15") / 60.0;
					arytime[4] = fmt.format(wrktime);
					aryred[row][4] = rsUser_Kind.getInt("red15");
					arygreen[row][4] = rsUser_Kind.getInt("green15");
					aryblue[row][4] = rsUser_Kind.getInt("blue15");
				}

				// chktime stays "" for slots without a kind id or without a plan result, so those
				// cells show blank while the kind name may still show.
				String chktime[] = new String[5];
				String chkkindname[] = new String[5];
				for(int i = 0; i < 5; i++) {
					chktime[i] = "";
				}
				//用意された予定と比較する
				for(int i = 0; i < 5; i++) {
					chkkindname[i] = arykindname[i];
					// Kind id 0 means the slot is empty, and then no plan query runs for it.
					if (arykindid[i] != 0) {
						//SQL文
						//支援実績時間取得
						sqlQuery = "";
						// Sums the plan times of this user and kind within the month's date range.
						sqlQuery += " SELECT";
						sqlQuery += " kind.id AS kindid,sum(plan.stime) AS stime,sum(plan.etime) AS etime";
						sqlQuery += " FROM";
						// unionのサブクエリー化
						sqlQuery += " (";
						sqlQuery += " SELECT";
						// A plan row with both help1id and help2id set is counted once for each,
						// so its time adds twice.
						sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id As help1id,0 AS help2id,memo";
						sqlQuery += " FROM plantbl WHERE help1id != 0";
						sqlQuery += " UNION ALL";
						sqlQuery += " SELECT";
						sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id As help1id,0 AS help2id,memo";
						sqlQuery += " FROM plantbl WHERE help2id != 0";
						sqlQuery += " ) AS plan";
						// Only services and kinds in group 's' are joined; the WHERE on kindid
						// then drops rows whose kind did not match.
						sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = 's'";
						sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 's'";
						sqlQuery += " WHERE";
						// The user id and kind id are ints read from the result set, so only
						// numbers are put into the SQL text.
						sqlQuery += " userid = "+rsUser_Kind.getInt("id");
						sqlQuery += " AND date BETWEEN "+sdate+" AND "+edate;
						sqlQuery += " AND kindid = "+arykindid[i];
						//読み込み
						rsAccess_Time = dbAccess_Time.readSequential(sqlQuery, prgname);

						// A null result leaves this slot's time blank.
						if (rsAccess_Time != null) {
							wrktime = 0.d;
							int wrkstime = rsAccess_Time.getInt("stime");
							int wrketime = rsAccess_Time.getInt("etime");
							// The difference of the summed ends and starts equals the sum of the
							// durations; starts 540 and 780 with ends 600 and 900 give
							// (1500-1320)/60.0 = 3.0, shown as "3.0/1.5".
							wrktime = (wrketime - wrkstime) / 60.0;
							String time = fmt.format(wrktime);
							chktime[i] = time+"/"+arytime[i];
						}
					}
				}
				// The order must match cname1: name, kana, then kind name and time for each of the
				// five slots.
				vec1.add(chkname);
				vec1.add(chkkana);
				vec1.add(chkkindname[0]);
				vec1.add(chktime[0]);
				vec1.add(chkkindname[1]);
				vec1.add(chktime[1]);
				vec1.add(chkkindname[2]);
				vec1.add(chktime[2]);
				vec1.add(chkkindname[3]);
				vec1.add(chktime[3]);
				vec1.add(chkkindname[4]);
				vec1.add(chktime[4]);

				// One value only, the id, which the click handler reads from column 0.
				vec2.add(chkid);
				// Both rows go in at the same index so that jTable1 row i and jTable2 row i stay
				// the same user.
				model1.insertRow(row, vec1);
				model2.insertRow(row, vec2);

				row = row + 1;

				// Moves to the next user; when none is left it returns null and the loop ends.
				rsUser_Kind = dbUser_Kind.readNext(prgname);
			}
		} catch (Exception e) {
			// The error is logged as prgname=line class: message to CommonArea.log_path; rows
			// inserted before it stay in the table.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();

		} finally {
			//close
			dbUser_Kind.closeDB(prgname);
			// The closes run on success and on failure, so each reload releases its result sets
			// and connection.
			dbAccess_Cnt.closeDB(prgname);
			dbAccess_Time.closeDB(prgname);
			cnSQLite.closeCN();
		}
		//レンダラーを適用
		jTable1.setDefaultRenderer(Object.class, new ColorRenderer(aryred,arygreen,aryblue));
	}

    /**
     * Colours jTable1 cells by row parity and by the per-slot RGB arrays; the arrays are indexed
     * by the table row and the kind slot.
     */
    private static class ColorRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		private int aryred[][];
		private int arygreen[][];
		private int aryblue[][];

    	/**
    	 * Keeps references to the caller's arrays, so it must be given the arrays filled in the
    	 * same reload as the table rows.
    	 */
    	private ColorRenderer(int lnkred[][], int lnkgreen[][], int lnkblue[][]) {
    		this.aryred = lnkred;
    		this.arygreen = lnkgreen;
    		this.aryblue = lnkblue;
    	}
    	@Override
    	public Component getTableCellRendererComponent(JTable table, Object value,
    		boolean isSelected, boolean hasFocus, int row, int column) {

    		// Text columns (name, kana and the kind names in even columns from 2) align left; the
    		// time columns 3, 5, 7, 9 and 11 align right.
    		switch (column) {
    			case 0:
    			case 1:
    			case 2:
    			case 4:
    			case 6:
    			case 8:
    			case 10:
	            	this.setHorizontalAlignment(LEFT);
	            	break;
    			default:
	            	this.setHorizontalAlignment(RIGHT);
    				break;
    		}

    		// Even rows use white and odd rows light grey (230) as the stripe for the name columns
    		// and for kind cells without a colour.
    		if (row % 2 == 0) {
	            switch (column) {
					case 0:
					case 1:
						this.setBackground(new Color(255, 255, 255));
						break;
	    			case 2:
	            	case 4:
	            	case 6:
	            	case 8:
	            	case 10:
	            		// Maps kind-name columns to slots: column 2 gives 0, column 6 gives
	            		// (6-2)/2 = 2, column 10 gives 4.
	            		int ix = (column - 2) / 2;
	            		int r = aryred[row][ix];
	            		int g = arygreen[row][ix];
	            		int b = aryblue[row][ix];
	            		// All three at 255 is the "no colour" mark set in setInitial, so the
	            		// stripe colour is used instead.
	            		if (r == 255 && g == 255 && b == 255) {
	            			this.setBackground(new Color(255, 255, 255));
						} else {
							this.setBackground(new Color(r, g, b));
						}
		                break;
	    			default:
	    				break;
	            }
    		} else {
  	            // Same as the even branch, but the stripe colour is 230,230,230.
  	            switch (column) {
					case 0:
					case 1:
	            		this.setBackground(new Color(230, 230, 230));
						break;
	    			case 2:
	            	case 4:
	            	case 6:
	            	case 8:
	            	case 10:
	            		int ix = (column - 2) / 2;
	            		int r = aryred[row][ix];
	            		int g = arygreen[row][ix];
	            		int b = aryblue[row][ix];
	            		if (r == 255 && g == 255 && b == 255) {
	            			this.setBackground(new Color(230, 230, 230));
						} else {
							this.setBackground(new Color(r, g, b));
						}
		                break;
	    			default:
	    				break;
  	            }
    		}
    		// The background is set before the superclass call, which then applies the value,
    		// selection and focus to this same label.
    		return super.getTableCellRendererComponent(
        			table, value, isSelected, hasFocus, row, column);
    	}

    }

}
