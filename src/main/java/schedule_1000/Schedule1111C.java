/*
 * Shows one user's care-service schedule for one month in a read-only dialog: a grid of 42 small
 * day tables (six weeks of seven days), the user's name and care level, the monthly limit, and the
 * total and per-kind point sums. The constructor runs a fixed sequence: build the panel and
 * widgets, fill the 42 calendar cells from SetCalendar, then query plantbl for the span those
 * cells cover and write up to seven entries into each day table. The tbl-prefixed arrays carry
 * per-cell dates and per-entry plan data from the load step to the display step. ColorRenderer
 * colours each cell from values written into the narrow columns 5 and 6. Clicking a day opens a
 * modal detail dialog and reloads the grid when it returns.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbPlan_Name;
import dbaccess.DbServ_Kind;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import bririmex.ScheduleHelpIdle;
import bririmex.ScheduleUserDaily;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleNoworkCheck;
import subroutine.ScheduleSetDate;
import subroutine.ScheduleTotal;
import subroutine.SetCalendar;

public class Schedule1111C extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String prgname = "Schedule1111";

	public static JFrame frame = null;

	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	/**
	 * The 42 tables, scroll panes and models share one index, filled row-major, so cell i sits in
	 * week i / 7 at weekday i % 7; for example, index 9 is the second week's third column.
	 */
	private JTable[] jTable = new JTable[42];
	private JScrollPane[] jScrollPane = new JScrollPane[42];
	private DefaultTableModel[] model = new DefaultTableModel[42];
	/**
	 * All seven column headers are blank, and rowData seeds each model with one blank row that
	 * setItem replaces with eight rows: row 0 for the date and rows 1 to 7 for plan entries.
	 */
	private String[] cname = { "", "", "", "", "", "", "" };
	private String[][] rowData = { { "", "", "", "", "", "", "" } };
	/**
	 * Shared insertion cursor, used by setItem while building rows and reset by setUserSchedule.
	 */
	private int row = 0;
	private JTextField txtyymm = null;
	private JTextField txtname = null;
	private JTextField txtlevel = null;
	private JTextField txtmaxpoint = null;
	private JTextField txtsumpoint = null;
	private JTextField[] txtpoint = null;
	private JLabel lblmaxpoint = null;
	private JLabel lblsumpoint = null;
	private JLabel[] lblpoint = null;
	private JLabel lblyymm = null;
	private JLabel lblname = null;
	private JLabel[] lblweek = new JLabel[7];
	/**
	 * Displayed month as yyyymm, for example 202404; every date check and query range in this
	 * class is derived from it.
	 */
	private int savyymm = 0;
	private int savuserid = 0;
	private String savusername = null;
	private int startyy = 0;
	private int startmm = 0;
	private int startdd = 0;
	/**
	 * yyyymmdd dates of the first and last grid cells, which can fall in the previous and next
	 * month; they bound the plan query so entries on those visible neighbour days load too.
	 */
	private int startymd = 0;
	private int endyy = 0;
	private int endmm = 0;
	private int enddd = 0;
	private int endymd = 0;
	private int savdate = 0;
	private String fmtyymm = "";
	/**
	 * Usage start and end dates in yyyymmdd form, filled by getPoint; 0 means no bound, and the
	 * click handler checks both.
	 */
	private int savusestart = 0;
	private int savuseend = 0;
	/**
	 * Parallel arrays from ScheduleComboData, one slot per service kind of group "c": id, short
	 * label and RGB colour. A slot's index is the servno written into column 5, and ColorRenderer
	 * uses it to pick the colour.
	 */
	private int[] arykindid = null;
	private String[] arykindshort = null;
	private int[] arykindred = null;
	private int[] arykindgreen = null;
	private int[] arykindblue = null;
	private String[] aryweek = { "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日" };
	/**
	 * Per-cell calendar data copied from SetCalendar by setCalendar; getIndexNo, the click handler
	 * and the rest check read them.
	 */
	private int[] tblyy = new int[42];
	private int[] tblmm = new int[42];
	private int[] tbldd = new int[42];
	private int[] tblweek = new int[42];
	private String[] tblholiday = new String[42];
	/**
	 * tblgyo counts the entries loaded into each cell; the [42][30] arrays hold each entry's
	 * fields, so one cell has room for 30 entries.
	 */
	private int[] tblgyo = new int[42];
	private String[][] tblgrp = new String[42][30];
	private int[][] tblkindid = new int[42][30];
	private String[][] tblmark = new String[42][30];
	private int[][] tblstime = new int[42][30];
	private int[][] tbletime = new int[42][30];
	private int[][] tblhelp1id = new int[42][30];
	private String[][] tblhelp1name = new String[42][30];
	private int[][] tblhelp2id = new int[42][30];
	private String[][] tblmemo = new String[42][30];
	private String[][] tblcheck = new String[42][30];

	private CnSQLite cnSQLite;
	private DbUser_Cntl dbUser_Cntl;
	private DbPlan_Name dbPlan_Name;
	private DbServ_Kind dbServ_Kind;
	private ResultSet rsUser_Cntl;
	private ResultSet rsPlan_Name;
	private ResultSet rsServ_Kind;

	private LogWrite logWrite = new LogWrite();
	private DecimalFormat fmt = new DecimalFormat("###,##0");
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();
	private ScheduleComboData scheduleComboData = new ScheduleComboData();

	public Schedule1111C(JDialog f, String title, boolean model, final int p_yymm, final int p_userid, final String p_username) {
		super(f, title, model);
		jDialog = this;

		savyymm = p_yymm;
		savuserid = p_userid;
		savusername = p_username;

		// The window is slightly larger when CommonArea.osName begins with "Win".
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(1660, 930);
		} else {
			setSize(1650, 920);
		}
		setLocationRelativeTo(null);
		// The order matters: setItem creates the tables and text fields that setCalendar and
		// getPoint write into. setCalendar fills tblyy, tblmm, tbldd, startymd and endymd, which
		// setUserSchedule needs for its date range and cell lookup.
		add(getJPanel(), null);
		initialize();
		setItem();
		setCalendar(savyymm);
		setUserSchedule(savuserid);
		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(1650, 920));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1550, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Hiding the dialog ends the modal setVisible(true) at the end of the
					// constructor, so control returns to the caller.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JScrollPane getJScrollPane(int idx, final int posx, final int posy) {
		if (jScrollPane[idx] == null) {
			// Scrollbars are disabled, so anything beyond the 230x130 pane is clipped rather than
			// scrolled.
			jScrollPane[idx] = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane[idx].setBounds(posx, posy, 230, 130);
			jScrollPane[idx].setViewportView(getJTable(idx));
		}
		return jScrollPane[idx];
	}

	private JTable getJTable(final int idx) {
		if (jTable[idx] == null) {
			model[idx] = new DefaultTableModel(rowData, cname) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int p_row, int p_column) {
					// No cell is editable; changes happen only in the dialogs opened by the mouse
					// handler below.
					return false;
				}
			};
			jTable[idx] = new JTable(model[idx]);
			JTableHeader jHeader = jTable[idx].getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable[idx].setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable[idx].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable[idx].setFocusable(false);
			jTable[idx].setFont(new Font("Dialog", Font.PLAIN, 12));
			jTable[idx].setRowHeight(16);

			jTable[idx].addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// Builds the clicked cell's date as yyyymmdd from the shown month and the
					// cell's day, for example 202404 and day 15 give 20240415, and checks it
					// against the user's usage bounds. Either bound is skipped when it is 0.
					int chkymd = savyymm * 100 + tbldd[idx];
					if (savusestart != 0) {
						if (chkymd < savusestart) {
							String msg = "利用開始日以前を指定しています。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					if (savuseend != 0) {
						if (chkymd > savuseend) {
							String msg = "利用終了日以降を指定しています。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					// Row 0 is the date row; any other row is a plan entry row.
					int i = jTable[idx].getSelectedRow();
					int wrkym = savyymm;
					int wrkyy = wrkym / 100;
					int wrkmm = wrkym % 100;
					// Clicking a date row opens ScheduleHelpIdle for that day, but only for cells
					// in the displayed month; clicks on neighbour-month cells just clear the
					// selection.
					if (i == 0) {
						if ((tblyy[idx] == wrkyy) && (tblmm[idx] == wrkmm)) {
							new ScheduleHelpIdle(jDialog, "サービス提供時間(ScheduleHelpIdle)", true, wrkyy, wrkmm, tbldd[idx], tblweek[idx], tblholiday[idx]);
							// After the dialog call returns, the grid is rebuilt from the database
							// so any change made there shows up.
							setUserSchedule(savuserid);
							jTable[idx].clearSelection();
						} else {
							jTable[idx].clearSelection();
						}
					} else {
						if ((tblyy[idx] == wrkyy) && (tblmm[idx] == wrkmm)) {
							// The date comes from the cell's own year, month and day, for example
							// 2024, 4, 15 giving 20240415. The daily dialog is opened in "view"
							// mode for group "c".
							int wrkymd = tblyy[idx] * 10000 + tblmm[idx] * 100 + tbldd[idx];
							int wrkweek = tblweek[idx];
							String wrkholiday = tblholiday[idx];
							String msg = "";
							msg = "スケジュール照会(ScheduleUserDaily)";
							new ScheduleUserDaily(jDialog, msg, true, "view", "c", savuserid, savusername, wrkymd, wrkweek, wrkholiday);
							// Both the point totals and the grid are reloaded, since the daily
							// dialog can change points as well as entries.
							getPoint(savuserid);
							setUserSchedule(savuserid);
							jTable[idx].clearSelection();
						} else {
							jTable[idx].clearSelection();
						}
					}
				}
			});
		}
		return jTable[idx];
	}

	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(100, 10, 119, 20);
			txtyymm.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtyymm.setFocusable(false);
		}
		return txtyymm;
	}

	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 50, 99, 20);
			txtname.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtname.setFocusable(false);
		}
		return txtname;
	}

	private JTextField getTxtlevel() {
		if (txtlevel == null) {
			txtlevel = new JTextField();
			txtlevel.setBounds(200, 50, 99, 20);
			txtlevel.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtlevel.setFocusable(false);
		}
		return txtlevel;
	}

	private JTextField getTxtmaxpoint() {
		if (txtmaxpoint == null) {
			txtmaxpoint = new JTextField();
			final int posx = 400;
			final int posy = 50;
			txtmaxpoint.setBounds(posx, posy, 49, 20);
			txtmaxpoint.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtmaxpoint.setFocusable(false);
			txtmaxpoint.setHorizontalAlignment(JTextField.RIGHT);
		}
		return txtmaxpoint;
	}

	private JTextField getTxtsumpoint() {
		if (txtsumpoint == null) {
			txtsumpoint = new JTextField();
			final int posx = 450;
			final int posy = 50;
			txtsumpoint.setBounds(posx, posy, 49, 20);
			txtsumpoint.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtsumpoint.setFocusable(false);
			txtsumpoint.setHorizontalAlignment(JTextField.RIGHT);
		}
		return txtsumpoint;
	}

	private JTextField getTxtpoint(final int idx) {
		if (txtpoint[idx] == null) {
			txtpoint[idx] = new JTextField();
			// Field idx sits at x = (idx + 2) * 50 + 400, for example 500 for idx 0, below the
			// kind label with the same x.
			final int posx = (idx + 2) * 50 + 400;
			final int posy = 50;
			txtpoint[idx].setBounds(posx, posy, 49, 20);
			txtpoint[idx].setFont(new Font("Dialog", Font.PLAIN, 12));
			txtpoint[idx].setFocusable(false);
			txtpoint[idx].setHorizontalAlignment(JTextField.RIGHT);
		}
		return txtpoint[idx];
	}

	/**
	 * Resets the lazily built fields; getJTable builds a table only when its slot is null, so all
	 * 42 slots must be null before setItem creates the grid.
	 */
	private void initialize() {
		txtyymm = null;
		txtname = null;
		for (int i = 0; i < 42; i++) {
			jTable[i] = null;
		}
	}

	private void setItem() {

		// 種別ごとの略称・色を取得
		ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData("c", "tbl");
		// Each of these arrays has one entry per kind and is indexed in step with the others; the
		// loops below assume equal lengths.
		arykindid = dtCmbkindData.getSavid();
		arykindshort = dtCmbkindData.getSavshort();
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();

		// 利用年月ラベル
		lblyymm = new JLabel();
		lblyymm.setBounds(20, 10, 79, 20);
		lblyymm.setHorizontalAlignment(SwingConstants.CENTER);
		lblyymm.setBackground(new Color(230, 230, 230));
		lblyymm.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new LineBorder(Color.BLACK));
		lblyymm.setText("利用年月");
		jPanel.add(lblyymm);

		// 利用者名ラベル
		lblname = new JLabel();
		lblname.setBounds(20, 50, 79, 20);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(230, 230, 230));
		lblname.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("利用者名");
		jPanel.add(lblname);

		// 限度単位数ラベル
		lblmaxpoint = new JLabel();
		int posx = 400;
		int posy = 30;
		lblmaxpoint.setBounds(posx, posy, 49, 20);
		lblmaxpoint.setHorizontalAlignment(SwingConstants.CENTER);
		lblmaxpoint.setForeground(new Color(000, 000, 000));
		lblmaxpoint.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblmaxpoint.setOpaque(true);
		lblmaxpoint.setBorder(new LineBorder(Color.BLACK));
		lblmaxpoint.setBackground(new Color(255, 255, 255));
		lblmaxpoint.setText("限度");
		jPanel.add(lblmaxpoint);

		// 合計単位数ラベル
		lblsumpoint = new JLabel();
		posx = 449;
		posy = 30;
		lblsumpoint.setBounds(posx, posy, 49, 20);
		lblsumpoint.setHorizontalAlignment(SwingConstants.CENTER);
		lblsumpoint.setForeground(new Color(000, 000, 000));
		lblsumpoint.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblsumpoint.setOpaque(true);
		lblsumpoint.setBorder(new LineBorder(Color.BLACK));
		lblsumpoint.setBackground(new Color(255, 255, 255));
		lblsumpoint.setText("合計");
		jPanel.add(lblsumpoint);

		// 種別単位数ラベル
		int ix = arykindid.length;
		lblpoint = new JLabel[ix];
		for (int i = 0; i < ix; i++) {
			lblpoint[i] = new JLabel();
			posx = (i + 2) * 50 + 400;
			posy = 30;
			lblpoint[i].setBounds(posx, posy, 49, 20);
			lblpoint[i].setHorizontalAlignment(SwingConstants.CENTER);
			lblpoint[i].setForeground(new Color(000, 000, 000));
			lblpoint[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblpoint[i].setOpaque(true);
			lblpoint[i].setBorder(new LineBorder(Color.BLACK));
			lblpoint[i].setBackground(new Color(arykindred[i], arykindgreen[i], arykindblue[i]));
			lblpoint[i].setText(arykindshort[i]);
			jPanel.add(lblpoint[i]);
		}

		// 曜日ラベル
		for (int i = 0; i < 7; i++) {
			lblweek[i] = new JLabel();
			posx = i * 230 + 20;
			posy = 80;
			lblweek[i].setBounds(posx, posy, 229, 19);
			lblweek[i].setHorizontalAlignment(SwingConstants.CENTER);
			switch (i) {
			case 0: // 日曜日
				lblweek[i].setBackground(new Color(255, 100, 0));
				lblweek[i].setForeground(new Color(255, 255, 255));
				break;
			case 6: // 土曜日
				lblweek[i].setBackground(new Color(0, 100, 255));
				lblweek[i].setForeground(new Color(255, 255, 255));
				break;
			default:
				lblweek[i].setBackground(new Color(230, 230, 230));
				lblweek[i].setForeground(new Color(000, 000, 000));
				break;
			}
			lblweek[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText(aryweek[i]);
			jPanel.add(lblweek[i]);
		}

		jPanel.add(getBtnend(), null);
		jPanel.add(getTxtyymm(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtlevel(), null);
		jPanel.add(getTxtmaxpoint(), null);
		jPanel.add(getTxtsumpoint(), null);
		ix = arykindid.length;
		// txtpoint must be allocated here because getTxtpoint indexes into it; its length matches
		// lblpoint, so field i sits under label i.
		txtpoint = new JTextField[ix];
		for (int i = 0; i < ix; i++) {
			jPanel.add(getTxtpoint(i), null);
		}

		// Builds the 6x7 grid row-major; cell (i, j) is placed at x = j * 230 + 20 and y = i * 130
		// + 100, so index 8 (i 1, j 1) lands at 250, 230.
		int ix_tbl = 0;
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				posx = j * 230 + 20;
				posy = i * 130 + 100;
				jPanel.add(getJScrollPane(ix_tbl, posx, posy), null);
				// Columns are start time, end time, kind mark, helper name, marker, servno and
				// check flag; the two 5-pixel columns hold values that ColorRenderer reads.
				jTable[ix_tbl].getColumnModel().getColumn(0).setPreferredWidth(45);
				jTable[ix_tbl].getColumnModel().getColumn(1).setPreferredWidth(45);
				jTable[ix_tbl].getColumnModel().getColumn(2).setPreferredWidth(40);
				jTable[ix_tbl].getColumnModel().getColumn(3).setPreferredWidth(85);
				jTable[ix_tbl].getColumnModel().getColumn(4).setPreferredWidth(15);
				jTable[ix_tbl].getColumnModel().getColumn(5).setPreferredWidth(5);
				jTable[ix_tbl].getColumnModel().getColumn(6).setPreferredWidth(5);

				// Removes the seed row, then inserts eight blank rows so that rows 0 to 7 exist
				// before setValueAt writes to them.
				for (int k = model[ix_tbl].getRowCount() - 1; k >= 0; k--) {
					model[ix_tbl].removeRow(k);
				}
				row = 0;
				for (int k = 0; k < 8; k++) {
					Vector<String> vec = new Vector<String>();
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					model[ix_tbl].insertRow(row, vec);
					row++;
				}
				ix_tbl++;
			}
		}
		// First day of the month, for example 20240401, passed to ScheduleSetDate, which returns
		// the display text through its static fmtyymm.
		savdate = savyymm * 100 + 1;
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		// Loading points here also fills the name, level and usage bounds before any click can be
		// handled.
		getPoint(savuserid);
	}

	private void getPoint(final int p_userid) {
		int wrkym = savyymm;
		// Uses days 01 to 31 for any month; as yyyymmdd integers this range covers every real day
		// of the month, for example 20240201 to 20240231 for February.
		int wrksymd = wrkym * 100 + 1;
		int wrkeymd = wrkym * 100 + 31;
		int wrkmaxpoint = 0;
		int wrksumpoint = 0;
		int[] wrkpoint = new int[arykindid.length];
		try {
			cnSQLite = new CnSQLite();

			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.name1 AS name1,user.name2 AS name2,user.usestart AS usestart,user.useend AS useend";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			// The LEFT JOIN keeps the user row even without a matching care-level row.
			// carelevelname is then null, and getInt on the null maxpoint gives 0.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " WHERE";
			sqlQuery += " user.id = " + p_userid;
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery, prgname);
			// A null result set means no user row, so the name and level stay as they were and the
			// limit shows 0.
			if (rsUser_Cntl != null) {
				savusestart = rsUser_Cntl.getInt("usestart");
				savuseend = rsUser_Cntl.getInt("useend");
				String wrkname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
				String wrklevel = rsUser_Cntl.getString("carelevelname");
				txtname.setText(wrkname);
				txtlevel.setText(wrklevel);
				wrkmaxpoint = rsUser_Cntl.getInt("maxpoint");
			}

			ScheduleTotal scheduleTotal = new ScheduleTotal();
			// ScheduleTotal returns the month's points as an array aligned with arykindid, one
			// total per kind.
			scheduleTotal = scheduleTotal.getPoint(p_userid, wrksymd, wrkeymd, arykindid);
			int[] arypoint = scheduleTotal.getSavPoint();
			for (int i = 0; i < arykindid.length; i++) {
				wrkpoint[i] = arypoint[i];
				// The total is the plain sum of the per-kind points; for example, 1200 and 800
				// give 2000, shown as "2,000" by the ###,##0 format.
				wrksumpoint = wrksumpoint + arypoint[i];
			}
			txtmaxpoint.setText(fmt.format(wrkmaxpoint));
			txtsumpoint.setText(fmt.format(wrksumpoint));
			for (int i = 0; i < arykindid.length; i++) {
				txtpoint[i].setText(fmt.format(wrkpoint[i]));
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbUser_Cntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	private void setCalendar(final int p_yymm) {
		SetCalendar setCalendar = new SetCalendar();
		// SetCalendar yields 42 parallel entries (year, month, day, weekday code, holiday name)
		// for the six-week grid that contains the month.
		setCalendar = setCalendar.getCalendar(p_yymm);
		int[] wrkyy = setCalendar.getCalyy();
		int[] wrkmm = setCalendar.getCalmm();
		int[] wrkdd = setCalendar.getCaldd();
		int[] wrkcode = setCalendar.getCalweek();
		String[] wrkholiday = setCalendar.getCalholiday();

		for (int i = 0; i < 42; i++) {
			// Row 0 shows the day number in column 0 and the holiday name in column 3, which the
			// renderer paints red.
			jTable[i].setValueAt(wrkdd[i], 0, 0);
			jTable[i].setValueAt(wrkholiday[i], 0, 3);
			for (int j = 1; j < 8; j++) {
				jTable[i].setValueAt("", j, 0); // 開始時刻
				jTable[i].setValueAt("", j, 1); // 終了時刻
				jTable[i].setValueAt("", j, 2); // 種別
				jTable[i].setValueAt("", j, 3); // 担当者名
				jTable[i].setValueAt("", j, 4); // 二人目担当者・メモ区分
				jTable[i].setValueAt("", j, 5); // サービス種別番号
				jTable[i].setValueAt("", j, 6); // エラーチェック
			}
			int wrkmonth = p_yymm % 100;
			// In-month cells get renderer mode 0, which colours entries; neighbour-month cells get
			// mode 1, a flat pale background.
			if (wrkmm[i] == wrkmonth) {
				jTable[i].setDefaultRenderer(Object.class, new ColorRenderer(0, wrkcode[i], wrkholiday[i], arykindred, arykindgreen, arykindblue));
			} else {
				jTable[i].setDefaultRenderer(Object.class, new ColorRenderer(1, wrkcode[i], wrkholiday[i], arykindred, arykindgreen, arykindblue));
			}
			jTable[i].repaint();
			// These are rewritten on every pass with the same values from cells 0 and 41.
			startyy = wrkyy[0];
			startmm = wrkmm[0];
			startdd = wrkdd[0];
			startymd = startyy * 10000 + startmm * 100 + startdd;
			endyy = wrkyy[41];
			endmm = wrkmm[41];
			enddd = wrkdd[41];
			endymd = endyy * 10000 + endmm * 100 + enddd;
		}

		// Copies the calendar into fields so that getIndexNo, the click handler and the rest check
		// can map between grid index and date.
		for (int j = 0; j < 42; j++) {
			tblyy[j] = wrkyy[j];
			tblmm[j] = wrkmm[j];
			tbldd[j] = wrkdd[j];
			tblweek[j] = wrkcode[j];
			tblholiday[j] = wrkholiday[j];
		}
	}

	private void setUserSchedule(final int p_userid) {
		int wrkix;
		int oldymd = 0;
		int swfst = 0;
		// The tables must be cleared first because tblgyo counts upward as entries are appended
		// and would otherwise add to the previous load.
		clearTableAll();
		row = 0;
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			dbServ_Kind = new DbServ_Kind();
			rsPlan_Name = null;
			rsServ_Kind = null;
			sqlQuery = "";
			// The CTE lists a plan once for each assigned helper: rows with help1id set as they
			// are, and rows with help2id set with the two ids swapped. A two-helper plan therefore
			// appears twice, each time with a different primary helper in help1id.
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help1id != 0 AND userid = " + p_userid + " AND date BETWEEN " + startymd + " AND " + endymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help2id != 0 AND userid = " + p_userid + " AND date BETWEEN " + startymd + " AND " + endymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// The helper id 999999999 gets the name 未定 and kana ミテイ; id 0 gives blank names; any
			// other id takes its name from helptbl.
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
			sqlQuery += ",IFNULL(affinity.mode,0) AS mode";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery += " LEFT JOIN affinitytbl AS affinity ON affinity.userid = plan.userid AND affinity.helpid = plan.help1id";
			// Sorting by date is required because the loop looks up the cell index only when the
			// date changes, so each day's entries must be consecutive.
			sqlQuery += " ORDER BY";
			sqlQuery += " plan.date,plan.stime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
			wrkix = 0;
			String maxDate = "";
			// The loop runs until readNext returns null; a null first read means no entries and
			// leaves the grid empty.
			while (rsPlan_Name != null) {
				int wrkymd = rsPlan_Name.getInt("date");
				// swfst forces a lookup on the first row; after that, getIndexNo runs only when
				// the date differs from the previous row.
				if (swfst == 0) {
					swfst = 1;
					wrkix = getIndexNo(wrkymd);
				} else {
					if (wrkymd != oldymd) {
						wrkix = getIndexNo(wrkymd);
					}
				}
				// idx is the entry's slot within the cell, and tblgyo advances to the next free
				// slot.
				int idx = tblgyo[wrkix];
				tblgyo[wrkix] = tblgyo[wrkix] + 1;
				tblgrp[wrkix][idx] = rsPlan_Name.getString("grp");
				tblstime[wrkix][idx] = rsPlan_Name.getInt("stime");
				tbletime[wrkix][idx] = rsPlan_Name.getInt("etime");
				tblhelp1id[wrkix][idx] = rsPlan_Name.getInt("help1id");
				tblhelp1name[wrkix][idx] = rsPlan_Name.getString("helpname1") + rsPlan_Name.getString("helpname2");
				tblhelp2id[wrkix][idx] = rsPlan_Name.getInt("help2id");
				tblmemo[wrkix][idx] = rsPlan_Name.getString("memo");

				String wrkDate = rsPlan_Name.getString("uptdate");
				if (wrkDate.compareTo(maxDate) >= 0) {
					maxDate = rsPlan_Name.getString("uptdate");
				}

				// サービス種別
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " serv.name AS servname,serv.point AS point";
				sqlQuery += ",kind.id AS kindid";
				sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
				sqlQuery += " FROM";
				sqlQuery += " servtbl AS serv";
				// Looks up the service by id and group, taking the kind's id and short label from
				// kindtbl for the same group.
				sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
				sqlQuery += " WHERE";
				sqlQuery += " serv.id = " + rsPlan_Name.getInt("servid");
				sqlQuery += " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";
				rsServ_Kind = dbServ_Kind.readSequential(sqlQuery, prgname);
				// When no service row is found, the entry gets kind 0 and a blank mark.
				if (rsServ_Kind == null) {
					tblkindid[wrkix][idx] = 0;
					tblmark[wrkix][idx] = "";
				} else {
					tblkindid[wrkix][idx] = rsServ_Kind.getInt("kindid");
					tblmark[wrkix][idx] = rsServ_Kind.getString("kindshort");
				}
				// 休憩時間チェック
				ScheduleNoworkCheck scheduleNoworkCheck = new ScheduleNoworkCheck();
				int wrkhelp1id = tblhelp1id[wrkix][idx];
				int wrkdate = tblyy[wrkix] * 10000 + tblmm[wrkix] * 100 + tbldd[wrkix];
				int wrkweek = tblweek[wrkix];
				String wrkholiday = tblholiday[wrkix];
				int wrkstime = tblstime[wrkix][idx];
				int wrketime = tbletime[wrkix][idx];
				boolean rtncode = scheduleNoworkCheck.checkHelpRest(wrkhelp1id, wrkdate, wrkweek, wrkholiday, wrkstime, wrketime);
				if (!(rtncode)) {
					tblcheck[wrkix][idx] = "*";
				}
				// 相性チェック
				if (rsPlan_Name.getInt("mode") == 9) {
					tblcheck[wrkix][idx] = "*";
				}

				// 未定担当者チェック
				if (rsPlan_Name.getInt("help1id") == 999999999) {
					tblcheck[wrkix][idx] = "*";
				}
				oldymd = wrkymd;
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			DecimalFormat fmt = new DecimalFormat("00");
			for (int ix1 = 0; ix1 < 42; ix1++) {
				int maxix = tblgyo[ix1];
				for (int ix2 = 0; ix2 < maxix; ix2++) {
					int timehh = 0;
					int timemm = 0;
					int wrkst = tblstime[ix1][ix2];
					// Times are minutes since midnight: 570 becomes "09:30", and values of 1440 or
					// more print hours past 24, such as 1450 as "24:10".
					timehh = wrkst / 60;
					timemm = wrkst % 60;
					String strstime = fmt.format(timehh) + ":" + fmt.format(timemm);
					int wrket = tbletime[ix1][ix2];
					timehh = wrket / 60;
					timemm = wrket % 60;
					String stretime = fmt.format(timehh) + ":" + fmt.format(timemm);
					String strmark = tblmark[ix1][ix2];
					int servno = 0;
					// For group "c", servno is the position of the entry's kind id in arykindid,
					// with the last match winning and 0 when none matches. Any other group gets
					// 99, which the renderer paints dark.
					if (tblgrp[ix1][ix2].equals("c")) {
						for (int i = 0; i < arykindid.length; i++) {
							if (arykindid[i] == tblkindid[ix1][ix2]) {
								servno = i;
							}
						}
					} else {
						servno = 99;
					}
					String strservno = Integer.toString(servno);
					// Only the first seven entries of a day are shown, in rows 1 to 7, because row
					// 0 is the date row.
					if (ix2 < 7) {
						jTable[ix1].setValueAt(strstime, ix2 + 1, 0); // 開始時刻
						jTable[ix1].setValueAt(stretime, ix2 + 1, 1); // 終了時刻
						jTable[ix1].setValueAt(strmark, ix2 + 1, 2); // 種別
						jTable[ix1].setValueAt(tblhelp1name[ix1][ix2], ix2 + 1, 3); // 担当者名
						// Column 4 marker: blank when there is neither a second helper nor a memo,
						// "+" for memo only, "x" for second helper only, and "#" for both.
						if (tblhelp2id[ix1][ix2] == 0) {
							if (tblmemo[ix1][ix2].equals("")) {
								jTable[ix1].setValueAt("", ix2 + 1, 4); // 二人目担当者・メモ無
							} else {
								jTable[ix1].setValueAt("+", ix2 + 1, 4); // メモ有
							}
						} else {
							if (tblmemo[ix1][ix2].equals("")) {
								jTable[ix1].setValueAt("x", ix2 + 1, 4); // 二人目担当者有
							} else {
								jTable[ix1].setValueAt("#", ix2 + 1, 4); // 二人目担当者・メモ有
							}
						}
						jTable[ix1].setValueAt(strservno, ix2 + 1, 5); // サービス種別番号
						jTable[ix1].setValueAt(tblcheck[ix1][ix2], ix2 + 1, 6); // エラーチェック
					}
				}
				jTable[ix1].repaint();
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbPlan_Name.closeDB(prgname);
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * tblgrp, tblkindid and tblmark are not reset here; each slot below tblgyo is rewritten by the
	 * load loop before it is read.
	 */
	private void clearTableAll() {
		for (int i = 0; i < 42; i++) {
			tblgyo[i] = 0;
			for (int j = 0; j < 30; j++) {
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tblhelp1id[i][j] = 0;
				tblhelp1name[i][j] = "";
				tblhelp2id[i][j] = 0;
				tblmemo[i][j] = "";
				tblcheck[i][j] = "";
			}
		}

		for (int i = 0; i < 42; i++) {
			// Only rows 1 to 7 are cleared, so the date and holiday in row 0 stay.
			for (int j = 1; j < 8; j++) {
				jTable[i].setValueAt("", j, 0); // 予定開始時刻
				jTable[i].setValueAt("", j, 1); // 予定終了時刻
				jTable[i].setValueAt("", j, 2); // 予定種別
				jTable[i].setValueAt("", j, 3); // 担当者名
				jTable[i].setValueAt("", j, 4); // 二人目担当者・メモ区分
				jTable[i].setValueAt("", j, 5); // サービス種別番号
				jTable[i].setValueAt("", j, 6); // エラーチェック
			}
		}
	}

	/**
	 * Splits a yyyymmdd date and returns the first grid cell with the same year, month and day;
	 * for example, 20240415 gives 2024, 4, 15. When no cell matches, the result stays 0, the first
	 * cell.
	 */
	private int getIndexNo(final int p_ymd) {
		int idx = 0;
		int wrkyy = p_ymd / 10000;
		int wrkmm = (p_ymd % 10000) / 100;
		int wrkdd = p_ymd % 100;
		for (int i = 0; i < 42; i++) {
			if (tblyy[i] == wrkyy && tblmm[i] == wrkmm && tbldd[i] == wrkdd) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	/**
	 * One renderer per day table, holding that cell's mode, weekday code and holiday name.
	 * DefaultTableCellRenderer reuses one component for every cell, so each path below sets both
	 * colours and nothing carries over from the cell painted before.
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		private int wrkmode = 0;
		private int wrkcode = 0;
		private String wrkholiday = "";
		private int[] wrkred = new int[21];
		private int[] wrkgreen = new int[21];
		private int[] wrkblue = new int[21];

		private ColorRenderer(final int p_mode, final int p_code, final String p_holiday, final int[] p_red, final int[] p_green, final int[] p_blue) {
			wrkmode = p_mode;
			wrkcode = p_code;
			wrkholiday = p_holiday;
			// The colour arrays are shared with the dialog's arykind arrays, so servno indexes
			// line up with the kind slots.
			wrkred = p_red;
			wrkgreen = p_green;
			wrkblue = p_blue;
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
			switch (column) {
			case 0:
			case 1:
			case 2:
			case 4:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				break;
			}
			// The date row has a grey background, with the holiday name in column 3 always red.
			if (row == 0) {
				setBackground(new Color(240, 240, 240));
				if (column == 3) {
					setForeground(new Color(255, 0, 0));
				} else {
					// The day number is red for weekday code 1 or any non-empty holiday name, blue
					// for code 7, and black otherwise.
					if (wrkcode == 1 || !(wrkholiday.equals(""))) {
						setForeground(new Color(255, 0, 0));
					} else {
						if (wrkcode == 7) {
							setForeground(new Color(0, 0, 255));
						} else {
							setForeground(new Color(0, 0, 0));
						}
					}
				}
			} else {
				if (wrkmode == 0) {
					if (column == 2) {
						// The kind column is coloured from the servno stored in hidden column 5;
						// an empty servno means an empty row and gets plain striping.
						String wrkserv = (String) table.getValueAt(row, 5);
						if (wrkserv.equals("")) {
							if ((row % 2) == 0) {
								setBackground(new Color(240, 240, 240));
							} else {
								setBackground(new Color(255, 255, 255));
							}
							setForeground(new Color(0, 0, 0));
						} else {
							// Any servno other than 99 indexes the kind colour arrays; 99 (a
							// non-"c" group) gets a near-black cell with white text.
							int ix = Integer.parseInt(wrkserv);
							if (ix != 99) {
								setBackground(new Color(wrkred[ix], wrkgreen[ix], wrkblue[ix]));
								setForeground(new Color(0, 0, 0));
							} else {
								setBackground(new Color(20, 20, 20));
								setForeground(new Color(255, 255, 255));
							}
						}
					} else if (column == 3) {
						// The helper name cell turns red when hidden column 6 holds a check flag.
						String strErr = (String) table.getValueAt(row, 6);
						if (strErr.equals("")) {
							if ((row % 2) == 0) {
								setBackground(new Color(240, 240, 240));
							} else {
								setBackground(new Color(255, 255, 255));
							}
						} else {
							setBackground(new Color(255, 100, 100));
						}
						setForeground(new Color(0, 0, 0));
					} else {
						// Even rows are light grey and odd rows white, giving alternating stripes.
						if ((row % 2) == 0) {
							setBackground(new Color(240, 240, 240));
						} else {
							setBackground(new Color(255, 255, 255));
						}
						setForeground(new Color(0, 0, 0));
					}
				} else {
					// Neighbour-month cells get a uniform pale pink background in every column
					// below the date row.
					setBackground(new Color(255, 245, 245));
					setForeground(new Color(0, 0, 0));
				}
			}
			// The superclass applies the value, and when the cell is selected it paints with the
			// table's selection colours instead of the colours set above.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
