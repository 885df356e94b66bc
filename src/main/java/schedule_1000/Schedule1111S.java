/*
 * Shows one user's monthly schedule as a six-week grid of 42 small read-only day tables, with
 * per-kind hour totals above it. The constructor builds the widgets in setItem, which also loads
 * the service-kind list and calls getTime for the totals. setCalendar then writes dates into the
 * grid and into the tbl date arrays, and setUserSchedule reads the plan rows for the grid's whole
 * date span into per-cell arrays and copies them into the tables. setCalendar must run before
 * setUserSchedule, because the query range and getIndexNo both read fields that setCalendar sets.
 * Clicking a day of the shown month opens a modal dialog for that day and then reloads the totals
 * or the entries.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbAccess_Time;
import dbaccess.DbPlan_Name;
import dbaccess.DbServ_Kind;
import dbaccess.DbUser;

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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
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
import subroutine.SetCalendar;

/**
 * Modal dialog whose state is kept in parallel arrays indexed by grid cell (0 to 41, row-major,
 * seven cells per week) and, for entries, by slot within the cell (0 to 29).
 */
public class Schedule1111S extends JDialog {

	private static final long serialVersionUID = 1L;



	/**
	 * Tag passed to every readSequential, readNext and closeDB call; the log lines use their own
	 * literal prefix instead.
	 */
	private final String prgname = "Shien1111";

	public static JFrame frame = null;

	private JDialog jDialog = null;
	private JPanel jPanel = null;
	/**
	 * Shared by getTime and setUserSchedule; each query rebuilds it from an empty string before
	 * use.
	 */
	private String sqlQuery;

	private JButton btnend = null;
	/**
	 * jTable, jScrollPane and model are parallel: index n is the same grid cell, with its own
	 * scroll pane and table model.
	 */
	private JTable[] jTable = new JTable[42];
	private JScrollPane[] jScrollPane = new JScrollPane[42];
	private DefaultTableModel[] model = new  DefaultTableModel[42];
	/**
	 * Seven blank column names and one blank row only seed each model; setItem replaces the rows
	 * with eight blank ones.
	 */
	private String[] cname = { "", "", "", "", "", "", "" };
	private String[][] rowData = { { "", "", "", "", "", "", "" } };
	/**
	 * Insertion position used by setItem while adding the eight rows per table; setUserSchedule
	 * only resets it.
	 */
	private int row = 0;
	private JTextField txtyymm = null;
	private JTextField txtname = null;
	/**
	 * Sized to the number of kinds in setItem, which must happen before getTxttime1 and
	 * getTxttime2 index into them.
	 */
	private JTextField[] txttime1 = null;
	private JTextField[] txttime2 = null;
	private JLabel[] lbltime = null;
	private JLabel lblyymm = null;
	private JLabel lblname = null;
	private JLabel[] lblweek = new JLabel[7];
	/**
	 * Month being shown, encoded as year * 100 + month; the constructor stores it and nothing else
	 * changes it.
	 */
	private int savyymm = 0;
	private int savuserid = 0;
	private String savusername = null;
	private int startyy = 0;
	private int startmm = 0;
	private int startdd = 0;
	/**
	 * startymd and endymd are the yyyymmdd values of grid cells 0 and 41, set by setCalendar and
	 * used as the date range of the plan query.
	 */
	private int startymd = 0;
	private int endyy = 0;
	private int endmm = 0;
	private int enddd = 0;
	private int endymd = 0;
	private int savdate = 0;
	/**
	 * Display form of the month returned through the static ScheduleSetDate.fmtyymm after fmtDate
	 * runs.
	 */
	private String fmtyymm = "";

	/**
	 * Parallel arrays from ScheduleComboData: position i holds one kind's id, short name and
	 * colour, and i is also the column of its time boxes and the colour index the renderer reads
	 * from table column 5.
	 */
	private int[] arykindid = null;
	private String[] arykindshort = null;
	private int[] arykindred = null;
	private int[] arykindgreen = null;
	private int[] arykindblue = null;

	private String[] aryweek = {"日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};

	/**
	 * Calendar data per grid cell, copied from SetCalendar at the end of setCalendar; the click
	 * handler and getIndexNo compare against these.
	 */
	private int[] tblyy = new int[42];
	private int[] tblmm = new int[42];
	private int[] tbldd = new int[42];
	private int[] tblweek = new int[42];
	private String[] tblholiday = new String[42];
	/**
	 * Number of entries stored so far in each cell, and so also the next free slot in the
	 * per-entry arrays below.
	 */
	private int[] tblgyo = new int[42];
	/**
	 * Per-cell, per-slot entry data filled by setUserSchedule; up to 30 slots exist per cell, but
	 * only the first seven reach the table.
	 */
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
	private DbUser dbUser;
	private DbAccess_Time dbAccess_Time;
	private DbPlan_Name dbPlan_Name;
	private DbServ_Kind dbServ_Kind;
	private ResultSet rsUser;
	private ResultSet rsAccess_Time;
	private ResultSet rsPlan_Name;
	private ResultSet rsServ_Kind;
	private LogWrite logWrite = new LogWrite();
	/**
	 * Formats minute totals turned into hours with at least one integer digit and one decimal, so
	 * 90 minutes shows as 1.5.
	 */
	private DecimalFormat fmt = new DecimalFormat("##0.0");
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();


	private ScheduleComboData scheduleComboData = new ScheduleComboData();


	/**
	 * The order of calls matters: setItem needs jPanel and builds the tables, setCalendar needs
	 * the tables, and setUserSchedule needs the start/end dates and the tbl arrays that
	 * setCalendar fills.
	 */
	public Schedule1111S(JDialog f, String title, boolean model, int lnkyymm, int lnkuserid, String lnkusername) {
		super(f, title, model);
		this.jDialog = this;
		savyymm = lnkyymm;
		savuserid = lnkuserid;
		savusername = lnkusername;
		// Picks the window size from the first three characters of CommonArea.osName, so that
		// value must be at least three characters long.
		if ( CommonArea.osName.substring( 0 , 3 ).equals("Win") ) {
			this.setSize(1660, 930);
		} else if ( CommonArea.osName.substring( 0 , 3 ).equals("Mac") ) {
			this.setSize(1650, 920);
		} else {
			this.setSize(1650, 930);
		}
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		initialize();
		setItem();
		setCalendar( savyymm );
		setUserSchedule( savuserid );
		this.setVisible(true);
	}
	/**
	 * Layout is null, so every child is placed with explicit setBounds coordinates.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground( new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(1650, 920));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * Hides the dialog without disposing of it.
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1550, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
			    	setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * Each day view is 230 by 130 pixels with both scroll bars off; eight rows of 16 pixels (128)
	 * fit inside it.
	 */
	private JScrollPane getJScrollPane(int idx, int posx, int posy) {
		if (jScrollPane[idx] == null) {
			jScrollPane[idx] = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane[idx].setBounds(posx, posy, 230, 130);
			jScrollPane[idx].setViewportView(getJTable(idx));
		}
		return jScrollPane[idx];
	}

	private JTable getJTable(int idx) {
		if (jTable[idx] == null) {
			// The model refuses every edit, so cells change only through setValueAt calls in this
			// class.
			model[idx] = new DefaultTableModel(rowData, cname) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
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
				public void mouseClicked(MouseEvent e) {
					// The selected row tells which part of the day was clicked; the day's year and
					// month are checked against the shown month first.
					int i = jTable[idx].getSelectedRow();
					int wrkym = savyymm;
					int wrkyy = wrkym / 100;
					int wrkmm = wrkym % 100;
					// Row 0 is the day header; the other rows are schedule entries
					if ( i != -1 && i == 0 ) {
						// Days from the previous or next month that pad the grid only clear their
						// selection; no dialog opens for them.
						if ( ( tblyy[idx] == wrkyy ) && ( tblmm[idx] == wrkmm ) ) {
							new ScheduleHelpIdle(jDialog, "サービス提供時間照会(ShienHelpIdle)", true,
									wrkyy,wrkmm,tbldd[idx],tblweek[idx],tblholiday[idx] );
							// Reloads the grid after the day-level dialog so the cells match the
							// database again.
							setUserSchedule( savuserid );
							jTable[idx].clearSelection();
						} else {
							jTable[idx].clearSelection();
						}
					} else {
						if ( ( tblyy[idx] == wrkyy ) && ( tblmm[idx] == wrkmm ) ) {
							// Builds the yyyymmdd key for the day; for example year Y, month 4,
							// day 9 gives Y * 10000 + 409.
							int wrkymd = tblyy[idx] * 10000 + tblmm[idx] * 100 + tbldd[idx];
							int wrkweek = tblweek[idx];
							String wrkholiday = tblholiday[idx];
							String msg = "";
							msg = "スケジュール照会(ScheduleUserDaily)";
							new ScheduleUserDaily(jDialog, msg, true, "view", "s", savuserid, savusername, wrkymd, wrkweek, wrkholiday);
							// The daily dialog can affect both the monthly totals and the entries,
							// so both getTime and setUserSchedule run again.
							getTime(savuserid);
							setUserSchedule( savuserid );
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
	        txtyymm.setBounds(100, 10, 120, 20);
			txtyymm.setFont(new Font("Dialog", Font.PLAIN, 12 ));
			txtyymm.setFocusable(false);
	    }
	    return txtyymm;
	}

	private JTextField getTxtname() {
	    if (txtname == null) {
	    	txtname = new JTextField();
	        txtname.setBounds(100, 50, 120, 20);
			txtname.setFont(new Font("Dialog", Font.PLAIN, 12 ));
			txtname.setFocusable(false);
	    }
	    return txtname;
	}

	/**
	 * Upper time box in a kind's column (y = 30) holds the registered hours from the user record;
	 * kind i sits at x = i * 50 + 400, so kind 2 is at x = 500.
	 */
	private JTextField getTxttime1(int idx) {
	    if ( txttime1[idx] == null) {
	    	txttime1[idx] = new JTextField();

	    	int posx = idx * 50 + 400;
	    	int posy = 30;

	        txttime1[idx].setBounds(posx, posy, 50, 20);
			txttime1[idx].setFont(new Font("Dialog", Font.PLAIN, 12 ));
			txttime1[idx].setFocusable(false);
			txttime1[idx].setHorizontalAlignment(JTextField.RIGHT);

	    }
	    return txttime1[idx];
	}

	/**
	 * Lower time box (y = 50) in the same column holds the hours used in the month, as summed by
	 * getTime.
	 */
	private JTextField getTxttime2(int idx) {
	    if ( txttime2[idx] == null) {
	    	txttime2[idx] = new JTextField();

	    	int posx = idx * 50 + 400;
	    	int posy = 50;

	        txttime2[idx].setBounds(posx, posy, 50, 20);
			txttime2[idx].setFont(new Font("Dialog", Font.PLAIN, 12 ));
			txttime2[idx].setFocusable(false);
			txttime2[idx].setHorizontalAlignment(JTextField.RIGHT);

	    }
	    return txttime2[idx];
	}

	/**
	 * Clears the lazily built fields so the getters create fresh components; the getters only
	 * build a component when its field is null.
	 */
	private void initialize()  {

		txtyymm = null;
		txtname = null;

		for ( int i = 0; i < 42; i++ ) {
			jTable[i] = null;
		}
	}

	/**
	 * Builds every widget, fills each day table with eight blank rows, writes the month and name,
	 * and ends by loading the totals.
	 */
	private void setItem() {
		ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData("s", "tbl");
		arykindid = dtCmbkindData.getSavid();
		arykindshort = dtCmbkindData.getSavshort();
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();

		int ix = 0;

		lblyymm = new JLabel();
		int posx = 20;
		int posy = 10;
		lblyymm.setBounds(posx, posy, 79, 20);
		lblyymm.setHorizontalAlignment(SwingConstants.CENTER);
		lblyymm.setBackground(new  Color(230,230,230));
		lblyymm.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new  LineBorder(Color.BLACK));
		lblyymm.setText("利用年月");


		lblname = new JLabel();
		posx = 20;
		posy = 50;
		lblname.setBounds(posx, posy, 79, 20);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new  Color(230,230,230));
		lblname.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblname.setOpaque(true);
		lblname.setBorder(new  LineBorder(Color.BLACK));
		lblname.setText("利用者名");


		// One colour-coded header label per kind, at the same x as that kind's time boxes.
		lbltime = new JLabel[arykindid.length];
		for ( int i = 0; i < arykindid.length; i++ ) {
			lbltime[i] = new JLabel();
			posx = i * 50 + 400;
			posy = 10;
			lbltime[i].setBounds(posx, posy, 49, 19);
			lbltime[i].setHorizontalAlignment(SwingConstants.CENTER);
			lbltime[i].setForeground(new  Color(0,0,0));
			lbltime[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lbltime[i].setOpaque(true);
			lbltime[i].setBorder(new  LineBorder(Color.BLACK));
			lbltime[i].setBackground(new Color(arykindred[i],arykindgreen[i],arykindblue[i]));
			lbltime[i].setText( arykindshort[i]);

		}

		// Seven weekday headers across the 230-pixel day columns; column 0 and column 6 get white
		// text on orange and on blue.
		for ( int i = 0; i < 7; i++ ) {
			lblweek[i] = new JLabel();
			posx = i * 230 + 20;
			posy = 80;
			lblweek[i].setBounds(posx, posy, 229, 19);
			lblweek[i].setHorizontalAlignment(SwingConstants.CENTER);

			switch ( i ) {
			case 0:
				lblweek[i].setBackground(new Color(255, 100, 0));
				lblweek[i].setForeground(new Color(255, 255, 255));
				break;
			case 6:
				lblweek[i].setBackground(new Color(0, 100, 255));
				lblweek[i].setForeground(new Color(255, 255, 255));
				break;
			default:
				lblweek[i].setBackground(new  Color(230,230,230));
				lblweek[i].setForeground(new  Color(0,0,0));
				break;
			}
			lblweek[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new  LineBorder(Color.BLACK));
			lblweek[i].setText( aryweek[i] );
		}



		jPanel.add(lblyymm);
		jPanel.add(lblname);

		for ( int i = 0; i < 7; i++ ) {
			jPanel.add(lblweek[i]);
		}

		jPanel.add(getBtnend(), null);

		jPanel.add(getTxtyymm(), null);
		jPanel.add(getTxtname(), null);

		// Created here, after the kind count is known and before getTxttime1/getTxttime2 index
		// into them in the loop below.
		txttime1 = new JTextField[arykindid.length];
		txttime2 = new JTextField[arykindid.length];

		for ( int i = 0; i < arykindid.length; i++ ) {
			jPanel.add(lbltime[i]);
			jPanel.add(getTxttime1(i), null);
			jPanel.add(getTxttime2(i), null);
		}

		ix = 0;

		// 6 weeks x 7 days calendar grid, one table per day
		for ( int i = 0; i < 6; i++ ) {
			for ( int j = 0; j < 7; j++ ) {
				// Cell ix = i * 7 + j sits at x = j * 230 + 20 and y = i * 130 + 100; for example
				// ix 9 (i 1, j 2) lands at x 480, y 230.
				posx = j * 230 + 20;
				posy = i * 130 + 100;
				jPanel.add(getJScrollPane(ix, posx, posy), null);
				// Columns are: start, end, kind mark, helper name or holiday, note mark, kind
				// index and rest mark; the last two are only a few pixels wide and carry the codes
				// the renderer reads.
				jTable[ix].getColumnModel().getColumn(0).setPreferredWidth(45);
				jTable[ix].getColumnModel().getColumn(1).setPreferredWidth(45);
				jTable[ix].getColumnModel().getColumn(2).setPreferredWidth(40);
				jTable[ix].getColumnModel().getColumn(3).setPreferredWidth(85);
				jTable[ix].getColumnModel().getColumn(4).setPreferredWidth(15);
				jTable[ix].getColumnModel().getColumn(5).setPreferredWidth(5);
				jTable[ix].getColumnModel().getColumn(6).setPreferredWidth(5);

				// Removes the seed row, then inserts eight blank rows: row 0 is the day header and
				// rows 1 to 7 are entry slots.
				for ( int f = model[ix].getRowCount() - 1; f >= 0; f-- ) {
					model[ix].removeRow(f);
				}
				row = 0;
				for (int f = 0; f < 8; f++) {
					Vector<String> vec = new Vector<String>();
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					model[ix].insertRow(row, vec);
					row++;
				}

				ix++;
			}
		}



		// Turns year-month into the first day of the month (yyyymm * 100 + 1) for ScheduleSetDate
		// to format.
		savdate = savyymm * 100 + 1;
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		txtname.setText(savusername);

		// Must come after the time-box arrays are created above, because getTime writes into them.
		getTime(savuserid);

	}

	/**
	 * Reads up to five registered kind/time pairs from the user's record, sums the month's planned
	 * minutes for each non-zero kind, and shows both as hours in the matching kind column.
	 */
	private void getTime(int lnkuserid) {

		int wrkym = savyymm;
		// Range from day 01 to day 31 of the month; because keys are yyyymmdd integers, this
		// covers every real day of any month.
		int wrksymd = wrkym * 100 + 1;
		int wrkeymd = wrkym * 100 + 31;




		try {

			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			dbAccess_Time = new DbAccess_Time();

			rsAccess_Time = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " id = " + lnkuserid;


			// The user row supplies columns kindid11 to kindid15 and time11 to time15; when the
			// result set is null every slot stays 0 and nothing is written below.
			rsUser = dbUser.readSequential(sqlQuery, prgname);

			int[] wrkkind = new int[5];
			int[] wrktime1 = new int[5];
			int[] wrktime2 = new int[5];

			if ( rsUser != null ) {
				wrkkind[0] = rsUser.getInt("kindid11");
				wrktime1[0] = rsUser.getInt("time11");
				wrktime2[0] = 0;
				wrkkind[1] = rsUser.getInt("kindid12");
				wrktime1[1] = rsUser.getInt("time12");
				wrktime2[1] = 0;
				wrkkind[2] = rsUser.getInt("kindid13");
				wrktime1[2] = rsUser.getInt("time13");
				wrktime2[2] = 0;
				wrkkind[3] = rsUser.getInt("kindid14");
				wrktime1[3] = rsUser.getInt("time14");
				wrktime2[3] = 0;
				wrkkind[4] = rsUser.getInt("kindid15");
				wrktime1[4] = rsUser.getInt("time15");
				wrktime2[4] = 0;
			}

			// Sum of used time in the month for each registered service kind
			for ( int i = 0; i < 5; i++ ) {
				// A kind id of 0 marks an unused slot, so it is not queried and its used time
				// stays 0.
				if ( wrkkind[i] != 0 ) {
					sqlQuery = "";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " kind.id AS kindid,";
					sqlQuery = sqlQuery + "sum(plan.stime) AS stime,";
					sqlQuery = sqlQuery + "sum(plan.etime) AS etime";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " (";
					sqlQuery = sqlQuery + " SELECT";
					// The inner UNION ALL yields one row per non-zero helper, so a plan with two
					// helpers adds its minutes twice to the sums.
					sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id As help1id,0 AS help2id,memo";
					sqlQuery = sqlQuery + " FROM plantbl WHERE help1id != 0";
					sqlQuery = sqlQuery + " UNION ALL";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id As help1id,0 AS help2id,memo";
					sqlQuery = sqlQuery + " FROM plantbl WHERE help2id != 0";
					sqlQuery = sqlQuery + " ) AS plan";
					sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = 's'";

					sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 's'";
					sqlQuery = sqlQuery + " WHERE";
					sqlQuery = sqlQuery + " userid = " + lnkuserid;
					sqlQuery = sqlQuery + " AND date BETWEEN " + wrksymd + " AND " + wrkeymd;
					sqlQuery = sqlQuery + " AND kindid = " + wrkkind[i];

					rsAccess_Time = dbAccess_Time.readSequential(sqlQuery, prgname);

					if ( rsAccess_Time != null ) {
						// The difference of the summed end and start times is the total planned
						// minutes; two entries of 60 and 30 minutes give 90.
						wrktime2[i] = rsAccess_Time.getInt("etime") - rsAccess_Time.getInt("stime");
					}
				}
			}

			double wrktime = 0;

			// Each slot is written to every column whose kind id matches; kinds the user has no
			// slot for keep empty boxes.
			for ( int i = 0; i < 5; i++ ) {
				for ( int j = 0; j < arykindid.length; j++ ) {
					if ( arykindid[j] == wrkkind[i] ) {
						// Minutes become hours with one decimal: 90 becomes 1.5 and 45 becomes 0.8
						// under the default half-even rounding.
						wrktime = (double)wrktime1[i] / 60;
						txttime1[j].setText(fmt.format(wrktime));
						wrktime = (double)wrktime2[i] / 60;
						txttime2[j].setText(fmt.format(wrktime));
					}
				}
			}





		} catch(Exception e) {
			// Logs the line and type of the first stack frame, then returns; the finally block
			// still closes both readers and the connection.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Shien1111=" + st[0].getLineNumber() +
					" " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return;
		} finally {
			dbUser.closeDB(prgname);
			dbAccess_Time.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Writes day numbers and holiday names into header row 0, blanks rows 1 to 7, and gives each
	 * table a renderer tied to its day, then copies the calendar into the tbl arrays.
	 */
	private void setCalendar(int wrkym) {

		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(wrkym);

		int[] wrkyy = setCalendar.getCalyy();
		int[] wrkmm = setCalendar.getCalmm();
		int[] wrkdd = setCalendar.getCaldd();
		int[] wrkcode = setCalendar.getCalweek();
		String[] wrkholiday = setCalendar.getCalholiday();

		for ( int i = 0; i < 42; i++ ) {

			// Row 0 holds the day number in column 0 and the holiday text in column 3, which the
			// renderer paints red.
			jTable[i].setValueAt(wrkdd[i], 0, 0);
			jTable[i].setValueAt(wrkholiday[i], 0, 3);
			for ( int j = 1; j < 8; j++ ) {
				jTable[i].setValueAt("", j, 0);
				jTable[i].setValueAt("", j, 1);
				jTable[i].setValueAt("", j, 2);
				jTable[i].setValueAt("", j, 3);
				jTable[i].setValueAt("", j, 4);
				jTable[i].setValueAt("", j, 5);
				jTable[i].setValueAt("", j, 6);
			}

			int wrkmonth = wrkym % 100;

			// Mode 0 is a day of the shown month; mode 1 pads the grid with days of another month
			// and gets the pale uniform background.
			if ( wrkmm[i] == wrkmonth ) {
				jTable[i].setDefaultRenderer(Object.class, new ColorRenderer( 0 , wrkcode[i], wrkholiday[i], arykindred, arykindgreen, arykindblue));
			}else{
				jTable[i].setDefaultRenderer(Object.class, new ColorRenderer( 1 , wrkcode[i], wrkholiday[i], arykindred, arykindgreen, arykindblue));
			}
			jTable[i].repaint();

			// Same values on every pass, taken from the first and last grid cells; they bound the
			// plan query in setUserSchedule.
			startyy = wrkyy[0];
			startmm = wrkmm[0];
			startdd = wrkdd[0];

			startymd = startyy * 10000 + startmm * 100 + startdd;

			endyy = wrkyy[41];
			endmm = wrkmm[41];
			enddd = wrkdd[41];

			endymd = endyy * 10000 + endmm * 100 + enddd;

		}

		// These copies are what getIndexNo, the click handler and the rest check read afterwards.
		for ( int j = 0; j < 42; j++ ) {
			tblyy[j] = wrkyy[j];
			tblmm[j] = wrkmm[j];
			tbldd[j] = wrkdd[j];
			tblweek[j] = wrkcode[j];
			tblholiday[j] = wrkholiday[j];
		}

	}

	/**
	 * Reloads every entry in the grid's date range, fills the per-cell arrays in date and
	 * start-time order, looks up each entry's kind, flags rest-time clashes, and writes the first
	 * seven entries of each cell into its table.
	 */
	private void setUserSchedule(int lnkuserid){

		int oldymd = 0;
		int swfst = 0;

		clearTableAll();
		row = 0;


		try {

			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			dbServ_Kind = new DbServ_Kind();

			rsPlan_Name = null;
			rsServ_Kind = null;

			sqlQuery = "";
			// The CTE lists each plan once per non-zero helper and swaps the ids so the row's own
			// helper is always in help1id; a two-helper plan becomes two entries, each naming one
			// helper and with the other in help2id.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl";
			sqlQuery = sqlQuery + " WHERE help1id != 0 AND userid = " + lnkuserid;
			sqlQuery = sqlQuery + " AND date BETWEEN " + startymd + " AND " + endymd;

			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl";
			sqlQuery = sqlQuery + " WHERE help2id != 0 AND userid = " + lnkuserid;
			sqlQuery = sqlQuery + " AND date BETWEEN " + startymd + " AND " + endymd;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// A help1id of 999999999 gets fixed text instead of a helptbl name, and 0 gets empty
			// text, so these ids need no helper row.
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN " + 999999999 + " THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN " + 999999999 + " THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN " + 999999999 + " THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN " + 999999999 + " THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";

			sqlQuery = sqlQuery + ",IFNULL(affinity.mode,0) AS mode";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";

			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN affinitytbl AS affinity ON affinity.userid = plan.userid AND affinity.helpid = plan.help1id";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " plan.date,plan.stime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
			int wrkix = 0;
			int wrkymd = 0;

			String maxDate = "";

			// Walks the rows until readNext returns null; rows come sorted by date and start time,
			// so each cell's slots fill in time order.
			while(rsPlan_Name != null) {
				wrkymd = rsPlan_Name.getInt("date");
				// The cell index is looked up only for the first row and when the date changes,
				// since consecutive rows of one date share a cell.
				if(swfst == 0) {
					swfst = 1;
					wrkix = getIndexNo(wrkymd);
				} else if(wrkymd != oldymd) {
					wrkix = getIndexNo(wrkymd);
				}
				// Takes the next free slot of the cell and advances the count.
				int idx = tblgyo[wrkix];
				tblgyo[wrkix] = idx + 1;
				tblgrp[wrkix][idx] = rsPlan_Name.getString("grp");
				tblstime[wrkix][idx] = rsPlan_Name.getInt("stime");
				tbletime[wrkix][idx] = rsPlan_Name.getInt("etime");
				tblhelp1id[wrkix][idx] = rsPlan_Name.getInt("help1id");
				tblhelp1name[wrkix][idx] = rsPlan_Name.getString("helpname1") + rsPlan_Name.getString("helpname2");
				tblhelp2id[wrkix][idx] = rsPlan_Name.getInt("help2id");
				tblmemo[wrkix][idx] = rsPlan_Name.getString("memo");

				String wrkDate = rsPlan_Name.getString("uptdate");
				if ( wrkDate.compareTo(maxDate) >= 0 ) {
					maxDate = rsPlan_Name.getString("uptdate");
				}

				// A second query per entry resolves its service's kind id and short mark within
				// the entry's own group; with no result, kind 0 and an empty mark are stored.
				sqlQuery = "";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " serv.name AS servname,serv.point AS point";
				sqlQuery = sqlQuery + ",kind.id AS kindid";
				sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " servtbl AS serv";
				sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + " serv.id = " + rsPlan_Name.getInt("servid");
				sqlQuery = sqlQuery + " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";
				rsServ_Kind = dbServ_Kind.readSequential(sqlQuery, prgname);

				if ( rsServ_Kind == null ) {
					tblkindid[wrkix][idx] = 0;
					tblmark[wrkix][idx] = "";
				} else {
					tblkindid[wrkix][idx] = rsServ_Kind.getInt("kindid");
					tblmark[wrkix][idx] = rsServ_Kind.getString("kindshort");
				}

				ScheduleNoworkCheck scheduleNoworkCheck = new ScheduleNoworkCheck();

				int wrkhelpid = tblhelp1id[wrkix][idx];
				// The rest check receives the grid cell's date and its weekday code and holiday,
				// not the row's date column.
				int wrkdate = tblyy[wrkix] * 10000 + tblmm[wrkix] * 100 + tbldd[wrkix];
				int wrkweek = tblweek[wrkix];
				String wrkholiday = tblholiday[wrkix];
				int wrkstime = tblstime[wrkix][idx];
				int wrketime = tbletime[wrkix][idx];

				boolean rtncode = scheduleNoworkCheck.checkHelpRest(wrkhelpid, wrkdate, wrkweek, wrkholiday, wrkstime, wrketime);

				// Mark entries that fall on the helper's rest time
				if ( rtncode == false ) {
					tblcheck[wrkix][idx] = "*";
				}


				oldymd = wrkymd;

				rsPlan_Name = dbPlan_Name.readNext(prgname);

			}

			int timehh = 0;
			int timemm = 0;
			DecimalFormat fmt = new DecimalFormat("00");

			// Minutes since midnight become hh:mm; for example 570 gives 09 and 30, shown as
			// 09:30.
			for(int ix1=0;ix1 < 42;ix1++){
				int maxix = tblgyo[ix1];
				for(int ix2=0;ix2 < maxix;ix2++){
					int wrkst = tblstime[ix1][ix2];
					timehh = wrkst / 60;
					timemm = wrkst % 60;
					String strstime =  fmt.format(timehh) + ":" + fmt.format(timemm);
					int wrket = tbletime[ix1][ix2];
					timehh = wrket / 60;
					timemm = wrket % 60;
					String stretime =  fmt.format(timehh) + ":" + fmt.format(timemm);

					String strmark = tblmark[ix1][ix2];
					// Index into the kind colour arrays; 99 for entries of another group
					int servno = 0;
					// For group s the last kind whose id matches gives the colour index, which
					// stays 0 when none match; any other group gets 99, which the renderer paints
					// dark.
					if ( tblgrp[ix1][ix2].equals("s") ) {
						for ( int i = 0; i < arykindid.length; i++ ) {
							if ( arykindid[i] == tblkindid[ix1][ix2] ) {
								servno = i;
							}
						}
					} else {
						servno = 99;
					}
					String strservno = String.valueOf(servno);

					// Slot n goes to table row n + 1, so only slots 0 to 6 are shown; later slots
					// stay in the arrays only.
					if ( ix2 < 7 ) {
						jTable[ix1].setValueAt(strstime, ix2 + 1, 0);
						jTable[ix1].setValueAt(stretime, ix2 + 1, 1);
						jTable[ix1].setValueAt(strmark, ix2 + 1, 2);
						jTable[ix1].setValueAt(tblhelp1name[ix1][ix2], ix2 + 1, 3);
						// Column 4 marks the entry: blank with one helper and no memo, + with a
						// memo, x with a second helper, # with both.
						if ( tblhelp2id[ix1][ix2] == 0 ) {
							if ( tblmemo[ix1][ix2].equals("") ) {
								jTable[ix1].setValueAt("", ix2 + 1, 4);
							} else {
								jTable[ix1].setValueAt("+", ix2 + 1, 4);
							}
						} else {
							if ( tblmemo[ix1][ix2].equals("") ) {
								jTable[ix1].setValueAt("x", ix2 + 1, 4);
							} else {
								jTable[ix1].setValueAt("#", ix2 + 1, 4);
							}
						}

						jTable[ix1].setValueAt( strservno, ix2 + 1, 5);
						jTable[ix1].setValueAt(tblcheck[ix1][ix2], ix2 + 1, 6);
					}

				}
				jTable[ix1].repaint();
			}

		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Shien1111=" + st[0].getLineNumber() +
					" " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return;
		} finally {
			dbPlan_Name.closeDB(prgname);
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Resets the counts and most entry arrays, and blanks rows 1 to 7 of every table while leaving
	 * row 0 (day and holiday) untouched.
	 */
	private void clearTableAll(){
		for(int i = 0; i < 42; i++ ) {
			tblgyo[i] = 0;
			for(int j = 0; j < 30; j++ ) {
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tblhelp1id[i][j] = 0;
				tblhelp1name[i][j] = "";
				tblhelp2id[i][j] = 0;
				tblmemo[i][j] = "";
				tblcheck[i][j] = "";
			}
		}
		for(int i = 0; i < 42; i++ ) {
			for(int j = 1; j < 8; j++ ) {
				jTable[i].setValueAt("", j, 0);
				jTable[i].setValueAt("", j, 1);
				jTable[i].setValueAt("", j, 2);
				jTable[i].setValueAt("", j, 3);
				jTable[i].setValueAt("", j, 4);
				jTable[i].setValueAt("", j, 5);
				jTable[i].setValueAt("", j, 6);
			}
		}
	}

	/**
	 * Splits yyyymmdd into parts (for example 1231 % 100 is day 31) and returns the first cell
	 * with that date; a date not in the grid returns 0.
	 */
	private int getIndexNo(int lnkymd) {
		int idx = 0;
		int wrkyy = lnkymd / 10000;
		int wrkmm = ( lnkymd % 10000 ) / 100;
		int wrkdd = lnkymd % 100;

		for(int i = 0; i < 42; i++ ) {
			if ( ( tblyy[i] == wrkyy ) && ( tblmm[i] == wrkmm ) && ( tbldd[i] == wrkdd ) ) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	/**
	 * One renderer per day table, holding that day's mode, weekday code and holiday plus
	 * references to the kind colour arrays.
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		private int wrkmode = 0;
		private int wrkcode = 0;
		private String wrkholiday = "";
		private int[] wrkred = new int[21];
		private int[] wrkgreen = new int[21];
		private int[] wrkblue = new int[21];

		private ColorRenderer( int p_mode, int p_code, String p_holiday, int[] p_red, int[] p_green, int[] p_blue ) {
			wrkmode = p_mode;
			wrkcode = p_code;
			wrkholiday = p_holiday;
			wrkred = p_red;
			wrkgreen = p_green;
			wrkblue = p_blue;
		}
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {


			// Columns 5 and 6 set no alignment, so they keep whatever alignment the previous cell
			// left on this shared renderer component.
			switch( column ) {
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
			// In the header row, the holiday column is always red; the day number is red for code
			// 1 or any holiday, blue for code 7, and black otherwise.
			if ( row == 0 ) {
				setBackground(new Color(240, 240, 240));
				if ( column == 3 ) {
					setForeground(new Color(255, 0, 0));
				} else {
					if ( wrkcode == 1 || ( ! ( wrkholiday.equals("") ) ) ) {
						setForeground(new Color(255, 0, 0));
					} else {
						if ( wrkcode == 7 ) {
							setForeground(new Color(0, 0, 255));
						} else {
							setForeground(new Color(0, 0, 0));
						}
					}
				}
			} else if ( wrkmode == 0 ) {
				// The kind mark column is coloured from the index in column 5 of the same row:
				// blank gives striping, 99 gives white on near-black, and any other value picks
				// that kind's colour.
				if ( column == 2 ) {
					String wrkserv = (String) table.getValueAt(row, 5);
					if ( wrkserv.equals("") ) {
						if ( ( row % 2 ) == 0 ) {
							setBackground(new Color(240, 240, 240));
						} else {
							setBackground(new Color(255, 255, 255));
						}
						setForeground(new Color(0, 0, 0));
					} else {
						// The index comes from setUserSchedule, so it is either 99 or a valid
						// position in the kind colour arrays.
						int ix = Integer.parseInt(wrkserv);
						if ( ix != 99 ) {
							setBackground(new Color(wrkred[ix], wrkgreen[ix], wrkblue[ix]));
							setForeground(new Color(0, 0, 0));
						} else {
							setBackground(new Color(20, 20, 20));
							setForeground(new Color(255, 255, 255));
						}
					}

				} else if ( column == 3 ) {
					// A non-empty rest mark in column 6 turns the helper name cell red; otherwise
					// it follows the striping.
					String strErr = (String) table.getValueAt(row, 6);
					if ( strErr.equals("") ) {
						if ( ( row % 2 ) == 0 ) {
							setBackground(new Color(240, 240, 240));
						} else {
							setBackground(new Color(255, 255, 255));
						}
					} else {
						setBackground(new Color(255, 100, 100));
					}
					setForeground(new Color( 0 , 0 , 0 ));
				} else {
					// Even rows are light grey and odd rows white, giving alternate striping in
					// the entry rows.
					if ( ( row % 2 ) == 0 ) {
						setBackground(new Color(240, 240, 240));
					} else {
						setBackground(new Color( 255 , 255 , 255 ));
					}
					setForeground(new Color( 0 , 0 , 0 ));
				}
			} else {
				// Days outside the shown month get a uniform pale background in every entry row.
				setBackground(new Color( 255 , 245 , 245 ));
				setForeground(new Color( 0 , 0 , 0 ));
			}

			// The superclass call sets the value text and applies selection colours when the cell
			// is selected.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		}
	}


}
