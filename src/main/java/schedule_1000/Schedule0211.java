/*
 * Shows one helper's non-working times for a single month in a modal dialog, as a six-week grid of
 * 42 small read-only tables, one per day. The constructor builds the panel, and setItem lays out
 * the labels and cells. setCalendar then fills the per-cell date arrays, and setSchedule loads
 * per-date records from noworkdatetbl and recurring weekday rules from noworktimetbl into parallel
 * arrays indexed by cell. setSchedule also writes those arrays into the tables and picks a
 * ColorRenderer for each cell. Clicking a cell that no recurring rule covers opens Schedule0212
 * for that date and then reloads the grid.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbNoWorkDate;
import dbaccess.DbNoWorkTime;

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
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;
import subroutine.SetCalendar;

public class Schedule0211 extends JDialog {

	private static final long serialVersionUID = 1L;
	@SuppressWarnings("unused")
	private final String prgname = "Schedule0211";
	public static JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	/**
	 * Index ix maps to grid row ix / 7 and weekday column ix % 7, so cell 0 is top-left and cell
	 * 41 bottom-right.
	 */
	private final JTable[] jTable = new JTable[42];					// カレンダー用
	private final JScrollPane[] jScrollPane = new JScrollPane[42];	// カレンダー用
	/**
	 * Insertion index that setItem reuses while filling each model with three rows; setSchedule
	 * also resets it.
	 */
	private int row = 0;
	private final DefaultTableModel[] model = new DefaultTableModel[42];	// カレンダー用
	/**
	 * Header names and the single starting row that every per-cell model is created from; setItem
	 * replaces that row with three blank rows.
	 */
	private final String[] cname = {"",""};
	private final String[][] rowData = {
										{"",""}
				};
	private JTextField txtyymm = null;
	private JTextField txtname = null;
	private JLabel lblyymm = null;
	private JLabel lblname = null;
	private final JLabel[] lblweek = new JLabel[7];
	private int savhelpid = 0;
	private String savhelpname = null;
	/**
	 * Month on display as yyyymm, for example 202404; savdate later holds the first day as
	 * yyyymmdd.
	 */
	private int savyymm = 0;
	private int savdate = 0;
	private String fmtyymm = "";
	private final String[] aryweek = {"日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};
	/**
	 * Per-cell arrays indexed like jTable; the time arrays hold minutes since midnight, and a
	 * range whose start and end are both 0 counts as empty.
	 */
	private final int[] tblyy = new int[42];
	private final int[] tblmm = new int[42];
	private final int[] tbldd = new int[42];
	private final int[] tblweek = new int[42];
	private final String[] tblholiday = new String[42];
	private final int[] tblstime1 = new int[42];
	private final int[] tbletime1 = new int[42];
	private final int[] tblstime2 = new int[42];
	private final int[] tbletime2 = new int[42];
	/**
	 * Set to 1 when a recurring rule supplied the cell's times; this both colours the cell darker
	 * and makes clicks on it do nothing.
	 */
	private final int[] tblflg = new int[42];
	/**
	 * While one rule is applied, counts the in-month cells of each weekday passed so far, so a
	 * count of n marks the nth such weekday of the month.
	 */
	private final int[] tblweekcnt = new int[8];
	private CnSQLite cnSQLite;
	private DbNoWorkDate dbNoWorkDate;
	private DbNoWorkTime dbNoWorkTime;
	private ResultSet rsNoWorkDate;
	private ResultSet rsNoWorkTime;
	private LogWrite logWrite = new LogWrite();
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();

	/**
	 * Row 0 carries the date and holiday mark; rows 1 and 2 get a background from wrkmode: 0 for
	 * an in-month cell without a rule, 1 for a cell outside the month, 2 for a rule-driven cell.
	 * wrkinput, which is 1 when either range is set, only matters in mode 0.
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer {
		
		private static final long serialVersionUID = 1L;

		private int wrkmode = 0;
		private String wrkholiday = "";
		private int wrkinput = 0;

		private ColorRenderer(int p_mode,String p_holiday,int p_input){
			wrkmode = p_mode;
			wrkholiday = p_holiday;
			wrkinput = p_input;
		}
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row, int column) {

			switch(column) {
				case 0:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				case 1:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				default:
			}
		
			if(row == 0) {
				setBackground(new Color(240,240,240));
				if(column == 0) {
					setForeground(new Color(0,0,0));
				} else if(wrkholiday.equals("")) {
					// White text on the light grey row hides the second column when the cell has
					// no holiday name.
					setForeground(new Color(255,255,255));
				} else {
					// Red text, with the holiday name as the tooltip.
					setForeground(new Color(255,0,0));
					setToolTipText(wrkholiday);
				}
			} else {
				if(wrkmode == 0) {
					if(wrkinput == 0) {
						setBackground(new Color(255,255,255));
					} else {
						setBackground(new Color(255,230,230));
					}
				} else if(wrkmode == 1) {
					setBackground(new Color(255,245,245));
				} else if(wrkmode == 2) {
					setBackground(new Color(255,200,200));
				}
				setForeground(new Color(0,0,0));
			}
			// The setBackground calls above also store the unselected colour, which
			// DefaultTableCellRenderer applies here unless the cell is selected.
			return super.getTableCellRendererComponent(
						table, value, isSelected, hasFocus, row, column);
		}
	}
	/**
	 * lnkhelpid picks whose records are read and lnkyymm is the month as yyyymm. setVisible comes
	 * last, so the grid is filled before the dialog is shown.
	 */
	public Schedule0211(JDialog owner, String title, boolean modal,int lnkhelpid,String lnkhelpname,int lnkyymm) {
		
		super(owner, title, modal);

		jDialog = this;
		savhelpid = lnkhelpid;
		savhelpname = lnkhelpname;
		this.savyymm = lnkyymm;
	
		// ｳｨﾝﾄﾞｳｻｲｽﾞの設定
		if(CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(750,500);
		} else if(CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(740,490);
		} else {
			this.setSize(740,500);
		}
		// 画面の中央に表示
		this.setLocationRelativeTo(null);

		this.add(getJPanel(),null);
		initialize();
		setItem();
		this.setVisible(true);
	}

	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(720,540));
			// Null layout: every component on this panel is placed by setBounds.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if(btnend == null){
			btnend = new JButton();
			btnend.setBounds(640, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog without disposing it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JScrollPane getJScrollPane(final int idx,int posx,int posy) {
		// The pane is built once per index, so posx and posy only take effect on that first call.
		if (jScrollPane[idx] == null) {
			jScrollPane[idx] = new JScrollPane(JScrollPane.
									VERTICAL_SCROLLBAR_NEVER,
									JScrollPane.
									HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane[idx].setBounds(posx,posy,100,60);
			jScrollPane[idx].setViewportView(getJTable(idx));
		}

		return jScrollPane[idx];
		}

	private JTable getJTable(final int idx) {
		if(jTable[idx] == null){

			// Each cell gets its own model; cells are never editable in place.
			model[idx] = new DefaultTableModel(rowData,cname) {

				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int p_row,int p_column){
					return false;
				}
			};

			jTable[idx] = new JTable(model[idx]);
			final JTableHeader jHeader = jTable[idx].getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable[idx].setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable[idx].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable[idx].setFocusable(false);
			jTable[idx].setFont(new Font("Dialog",Font.PLAIN,12));
			jTable[idx].setRowHeight(18);
			
			jTable[idx].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// Times that come from a recurring rule (tblflg 1) cannot be edited here, so
					// the click only clears the selection and stops.
					if(tblflg[idx] == 0) {
						jTable[idx].clearSelection();
					} else {
						jTable[idx].clearSelection();
						return;
					}

					int wrkhelpid = savhelpid;
					String wrkhelpname = savhelpname;
					// Packs the cell date as yyyymmdd, for example 2024, 4, 15 gives 20240415.
					int wrkymd = tblyy[idx] * 10000 + tblmm[idx] * 100 + tbldd[idx];
					int wrkweek = tblweek[idx];
					String wrkholiday = tblholiday[idx];
					int[] wrkstime = new int[2];
					int[] wrketime = new int[2];
					wrkstime[0] = tblstime1[idx];
					wrketime[0] = tbletime1[idx];
					wrkstime[1] = tblstime2[idx];
					wrketime[1] = tbletime2[idx];

					// The start and end arrays are built fresh for this call from the cell's two
					// ranges.
					@SuppressWarnings("unused")
					Schedule0212 schedule0212 = new Schedule0212(jDialog,
														"休日入力(Schedule0212)",
														true,
														wrkhelpid,
														wrkhelpname,
														wrkymd,
														wrkweek,
														wrkholiday,
														wrkstime,
														wrketime);
					// After the Schedule0212 constructor returns, the whole grid is reread from
					// the database so that changes appear.
					setSchedule(wrkhelpid);
				}
			});
		}
		return jTable[idx];
	}
	private JTextField getTxtyymm() {
		if(txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(100, 10, 120, 20);
			txtyymm.setBackground(new Color(230,230,230));
			txtyymm.setFocusable(false);
		}
		return txtyymm;
	}

	private JTextField getTxtname() {
		if(txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 40, 120, 20);
			txtname.setBackground(new Color(230,230,230));
			txtname.setFocusable(false);
		}
		return txtname;
	}
	/**
	 * Nulls the components so the lazy getters called from setItem build new ones; this must run
	 * before setItem.
	 */
	private void initialize() {
		txtyymm = null;
		txtname = null;
		for(int i = 0;i < 42;i++) {
			jTable[i] = null;
		}
		return;
	}
	private void setItem() {
		
		// 設定年月ラベル
		lblyymm = new JLabel();
		lblyymm.setBounds(20, 10, 79, 19);
		lblyymm.setHorizontalAlignment(SwingConstants.CENTER);
		lblyymm.setBackground(new Color(230,230,230));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new LineBorder(Color.BLACK));
		lblyymm.setText("設定年月");
		
		// 介護者名ラベル
		lblname = new JLabel();
		lblname.setBounds(20, 40, 79, 19);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(230,230,230));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("介護者名");

		// 曜日ラベル
		for(int i = 0;i < 7;i++) {		
			lblweek[i] = new JLabel();
			int posx = i * 100 + 20;
			int posy = 70;
			lblweek[i].setBounds(posx,posy,99,19);
			lblweek[i].setHorizontalAlignment(SwingConstants.CENTER);
			switch(i) {
				case 0:
					lblweek[i].setBackground(new Color(255,100,0));
					lblweek[i].setForeground(new Color(255,255,255));
					break;
				case 6:
					lblweek[i].setBackground(new Color(0,100,255));
					lblweek[i].setForeground(new Color(255,255,255));
					break;
				default:
					lblweek[i].setBackground(new Color(230,230,230));
					lblweek[i].setForeground(new Color(0,0,0));
					break;
			}
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText(aryweek[i]);
		}
	
		jPanel.add(lblyymm);
		jPanel.add(lblname);
		for(int i = 0;i < 7;i++) {		
			jPanel.add(lblweek[i]);
		}
		
		jPanel.add(getBtnend(),null);
		jPanel.add(getTxtyymm(),null);
		jPanel.add(getTxtname(),null);

		// カレンダーセット
		int ix = 0;
		// Six rows of seven cells; for example i=1, j=2 gives ix 9 at (220,150).
		for(int i = 0;i < 6;i++) {
			for(int j = 0;j < 7;j++) {			// 列
				int posx = j * 100 + 20;		// 横X座標
				int posy = i * 60 + 90;		// 縦Y座標

				jPanel.add(getJScrollPane(ix,posx,posy),null);

				// Column widths can only be set after getJScrollPane, because that call creates
				// jTable[ix].
				jTable[ix].getColumnModel().getColumn(0).setPreferredWidth(45);
				jTable[ix].getColumnModel().getColumn(1).setPreferredWidth(45);

				// Swaps the starting row for three blank rows: row 0 holds the date and holiday
				// mark, rows 1 and 2 hold the two time ranges.
				for(int k = model[ix].getRowCount() - 1;k >= 0;k--) {
					model[ix].removeRow(k);
				}
				row = 0;
				for(int k = 0;k < 3;k++) {
					Vector<String> vec = new Vector<String>();
					vec.add("");
					vec.add("");
					model[ix].insertRow(row,vec);
					row++;
				}
				ix++;
			}
		}

		// For example 202404 gives 20240401; fmtDate leaves its results in static fields of
		// ScheduleSetDate, which are read right after the call.
		savdate = savyymm * 100 + 1;
		scheduleSetDate.fmtDate(savdate);
		savdate = ScheduleSetDate.savdate;
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		txtname.setText(savhelpname);
		 
		// setCalendar must run first, because setSchedule matches records against the date arrays
		// it fills.
		setCalendar(savyymm);;
		setSchedule(savhelpid);
		return;
	}
	private void setCalendar(int p_yymm) {

		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(p_yymm);
		int[] wrkyy = setCalendar.getCalyy();
		int[] wrkmm = setCalendar.getCalmm();
		int[] wrkdd = setCalendar.getCaldd();
		int[] wrkcode = setCalendar.getCalweek();
		String[] wrkholiday = setCalendar.getCalholiday();
		
		// Copies 42 entries, so the SetCalendar arrays must hold at least that many.
		for(int j = 0;j < 42;j++) {
			tblyy[j] = wrkyy[j];
			tblmm[j] = wrkmm[j];
			tbldd[j] = wrkdd[j];
			tblweek[j] = wrkcode[j];
			tblholiday[j] = wrkholiday[j];
		}
	}
	private void setSchedule(int p_helpid) {

		// Only rows 1 and 2 are cleared here; row 0 is rewritten in the display loop.
		for(int i = 0;i < 42;i++) {
			for(int j = 1;j < 3;j++) {
				jTable[i].setValueAt("",j,0);
				jTable[i].setValueAt("",j,1);
			}
		}
		for(int i = 0;i < 42;i++) {
			tblstime1[i] = 0;
			tbletime1[i] = 0;
			tblstime2[i] = 0;
			tbletime2[i] = 0;
			tblflg[i] = 0;
		}
		for(int i = 0;i < 8;i++) {
			tblweekcnt[i] = 0;
		}

		// For 202404 this gives month 4 and the range 20240400 to 20240499, which covers every
		// yyyymmdd in that month.
		int wrkmm = savyymm % 100;
		int wrksymd = savyymm * 100;
		int wrkeymd = savyymm * 100 + 99;
		
		row = 0;
		try {
			cnSQLite = new CnSQLite();
			dbNoWorkDate = new DbNoWorkDate();
			dbNoWorkTime = new DbNoWorkTime();

			rsNoWorkDate = null;
			rsNoWorkTime = null;

			// 休祝日読込・マッチング
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " date,stime1,etime1,stime2,etime2";
			this.sqlQuery += " FROM";
			this.sqlQuery += " noworkdatetbl AS noworkdate";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " helpid = " + p_helpid;
			this.sqlQuery += " AND date >= " + wrksymd;
			this.sqlQuery += " AND date <= " + wrkeymd;
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " date";

			// The loop treats a null result as the end of the rows and moves on with readNext.
			rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery,"Schedule0211");
			while(rsNoWorkDate != null) {
				// Splits yyyymmdd, for example 20240415 into 2024, 4 and 15; only the cell with
				// the same year, month and day receives the times.
				int chkyy = rsNoWorkDate.getInt("date") / 10000;
				int chkmm = rsNoWorkDate.getInt("date") % 10000 / 100;
				int chkdd = rsNoWorkDate.getInt("date") % 100;
				for(int i = 0;i < 42;i++) {
					if(tblyy[i] == chkyy
					&& tblmm[i] == chkmm
					&& tbldd[i] == chkdd) {
						tblstime1[i] = rsNoWorkDate.getInt("stime1");
						tbletime1[i] = rsNoWorkDate.getInt("etime1");
						tblstime2[i] = rsNoWorkDate.getInt("stime2");
						tbletime2[i] = rsNoWorkDate.getInt("etime2");
					}
				}
				rsNoWorkDate = dbNoWorkDate.readNext("Schedule0211");
			}
			// 定例読込・マッチング
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " week,weekno,stime1,etime1,stime2,etime2";
			this.sqlQuery += " FROM";
			this.sqlQuery += " noworktimetbl AS noworktime";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " helpid = " + p_helpid;
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " week,weekno";

			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,"Schedule0211");
			// Rules are applied after the date records, so a matching rule overwrites a date
			// record's times and flags the cell.
			while(rsNoWorkTime != null) {
				int wrkweek = rsNoWorkTime.getInt("week");
				int wrkrow = rsNoWorkTime.getInt("weekno");	// 第何週か
				int wrkstime1 = rsNoWorkTime.getInt("stime1");
				int wrketime1 = rsNoWorkTime.getInt("etime1");
				int wrkstime2 = rsNoWorkTime.getInt("stime2");
				int wrketime2 = rsNoWorkTime.getInt("etime2");

				for(int i = 0;i < 42;i++) {
					// Only the month is compared. Cells from the neighbouring months are neither
					// counted nor given rule times.
					if(tblmm[i] == wrkmm) {
						int ixw = tblweek[i];
						// The count is raised before the test, so the first in-month cell of a
						// weekday has count 1. A rule with weekno 2 therefore hits the second such
						// weekday.
						tblweekcnt[ixw] = tblweekcnt[ixw]  + 1;		// 曜日内の週
						if(tblweek[i] == wrkweek) {
							// weekno 0 applies the rule to every in-month cell of that weekday.
							if(wrkrow == 0) {
								tblstime1[i] = wrkstime1;
								tbletime1[i] = wrketime1;
								tblstime2[i] = wrkstime2;
								tbletime2[i] = wrketime2;
								tblflg[i] = 1;
							}
							if(tblweekcnt[wrkweek] == wrkrow) {
								tblstime1[i] = wrkstime1;
								tbletime1[i] = wrketime1;
								tblstime2[i] = wrkstime2;
								tbletime2[i] = wrketime2;
								tblflg[i] = 1;
							}
						}
						// Week code 8 applies the rule to every in-month cell that has a holiday
						// name, whatever its weekday.
						if(!tblholiday[i].equals("")
						&& wrkweek == 8) {
							tblstime1[i] = wrkstime1;
							tbletime1[i] = wrketime1;
							tblstime2[i] = wrkstime2;
							tbletime2[i] = wrketime2;
							tblflg[i] = 1;
						}
					}
				}

				// Counts restart for each rule, because each rule scans the cells from the start
				// again.
				for(int i = 0;i < 8;i++) {
					tblweekcnt[i] = 0;
				}

				rsNoWorkTime = dbNoWorkTime.readNext("Schedule0211");
			}
		} catch(Exception e){
			// Logs the class name, the line of the first stack frame, and the exception class and
			// message. The display below still runs with whatever was loaded before the failure.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = new StringBuilder()
					.append("Schedule0211").append("=").append(st[0].getLineNumber())
					.append(" ").append(e.getClass().getName()).append(": ")
					.append(e.getMessage()).toString();
			logWrite.logWrite(CommonArea.log_path,strLog);  
			e.printStackTrace();
		} finally{
			// Both readers and the connection are closed whether or not reading failed.
			dbNoWorkDate.closeDB("Schedule0211");
			dbNoWorkTime.closeDB("Schedule0211");
			
			cnSQLite.closeCN();
		}

		// 画面表示
		DecimalFormat formt = new DecimalFormat("00");
		for(int ix = 0;ix < 42;ix++) {
			// The day number goes in row 0, column 0; "●" beside it marks a holiday.
			jTable[ix].setValueAt(tbldd[ix],0,0);

			if(!tblholiday[ix].equals("")) {
				jTable[ix].setValueAt("●",0,1);
			} else {
				jTable[ix].setValueAt("",0,1);
			}

			int swinput = 0;

			// Converts minutes to HH:MM, for example 570 gives 09:30; a range with both ends 0
			// stays blank.
			if(tblstime1[ix] != 0
			|| tbletime1[ix] != 0) {
				int timehh = 0;
				int timemm = 0;

				int wrk_st = tblstime1[ix];
				timehh = wrk_st / 60;
				timemm = wrk_st % 60;
				String str_stime = formt.format(timehh) + ":" + formt.format(timemm);
				int wrk_et = tbletime1[ix];
				timehh = wrk_et / 60;
				timemm = wrk_et % 60;
				String str_etime = formt.format(timehh) + ":" + formt.format(timemm);

				jTable[ix].setValueAt(str_stime,1,0);
				jTable[ix].setValueAt(str_etime,1,1);
				swinput = 1;
			}
			if(tblstime2[ix] != 0
			|| tbletime2[ix] != 0) {
				int timehh = 0;
				int timemm = 0;

				int wrk_st = tblstime2[ix];
				timehh = wrk_st / 60;
				timemm = wrk_st % 60;
				String str_stime = formt.format(timehh) + ":" + formt.format(timemm);
				int wrk_et = tbletime2[ix];
				timehh = wrk_et / 60;
				timemm = wrk_et % 60;
				String str_etime = formt.format(timehh) + ":" + formt.format(timemm);

				jTable[ix].setValueAt(str_stime,2,0);
				jTable[ix].setValueAt(str_etime,2,1);
				swinput = 1;
			}

			// The renderer mode follows the cell: in-month and free is 0, rule-driven is 2,
			// outside the month is 1.
			if(tblmm[ix] == wrkmm) {
				if(tblflg[ix] == 0) {
					jTable[ix].setDefaultRenderer(Object.class, new ColorRenderer(0,tblholiday[ix],swinput));
				} else {
					jTable[ix].setDefaultRenderer(Object.class, new ColorRenderer(2,tblholiday[ix],swinput));
				}
			} else {
				jTable[ix].setDefaultRenderer(Object.class, new ColorRenderer(1,tblholiday[ix],swinput));
			}
			jTable[ix].repaint();
		}

		return;
	}
}
