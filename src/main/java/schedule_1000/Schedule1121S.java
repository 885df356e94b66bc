/*
 * Shows one helper's schedule for one month as a six-week calendar of 42 small read-only tables.
 * In each table, row 0 holds the day number and holiday name, and rows 1 to 7 hold that day's
 * visits. The constructor runs a fixed order. setItem builds the labels and tables, loads the kind
 * master and fills the monthly minute totals through getTime. setCalendar then fills the per-cell
 * date arrays and the startymd and endymd range, and picks each cell's ColorRenderer from
 * checkNoWork. setHelpSchedule reads plan rows into per-day work arrays and writes them into the
 * tables. Clicking a table opens a daily or idle-time dialog for that day and then reloads the
 * schedule.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbAccess_Time;
import dbaccess.DbNoWorkDate;
import dbaccess.DbNoWorkTime;
import dbaccess.DbPlan_Name;
import dbaccess.DbServ_Kind;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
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
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import bririmex.ScheduleHelpDaily;
import bririmex.ScheduleUserIdle;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleSetDate;
import subroutine.SetCalendar;

/**
 * Holds the view for the single helper id passed in. Every database read opens its own CnSQLite
 * connection and closes it in a finally block.
 */
public class Schedule1121S extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DbAccess call and used as the prefix of each log line.
	 */
	private final String prgname = "Shien1121";
	public static JFrame frame = null;
	private JDialog jDialog = null;
	
	private JPanel jPanel = null;
	private String sqlQuery;

	private JButton btnend = null;																		// 戻る
	/**
	 * 42 cells are six weeks of seven days, indexed as week * 7 + weekday, as built in setItem.
	 * jTable, jScrollPane and model share this index.
	 */
	private JTable jTable[] = new JTable[42];
	private JScrollPane jScrollPane[] = new JScrollPane[42];
									/**
									 * Each model starts from the single placeholder row in rowData
									 * and the six blank names in cname; setItem replaces that row
									 * with eight blank rows.
									 */
									private DefaultTableModel model[] = new DefaultTableModel[42];
									private String cname[] = {"","","","","",""};
									private String rowData[][] = {{"","","","","",""}};
									/**
									 * Insertion cursor used while setItem adds blank rows;
									 * setHelpSchedule also resets it.
									 */
									private int row = 0;
	
	private JTextField txtyymm = null;																	// 介護年月
	private JTextField txtname = null;																	// 介護者名
	private JTextField txtsumtime = null;																// 合計
	/**
	 * txttime and lbltime get one entry per kind in setItem, and position i matches arykindid[i].
	 */
	private JTextField txttime[] = null;																// サービス区分毎
	
	private JLabel lblsumtime = null;
	private JLabel lbltime[] = null;
	private JLabel lblyymm = null;
	private JLabel lblname = null;
	private JLabel lblweek[] = new JLabel[7];
	
	/**
	 * savyymm is a yyyymm integer: / 100 gives the year and % 100 gives the month.
	 */
	private int savyymm = 0;
	private int savhelpid = 0;
	private String savhelpname = null;
	
	private int startyy = 0;
	private int startmm = 0;
	private int startdd = 0;
	/**
	 * startymd and endymd are the yyyymmdd dates of grid cells 0 and 41. They are set by
	 * setCalendar and bound the plan query in setHelpSchedule, so setCalendar must run first.
	 */
	private int startymd = 0;
	private int endyy = 0;
	private int endmm = 0;
	private int enddd = 0;
	private int endymd = 0;
	
	/**
	 * yyyymmdd of the first day of savyymm, built in setItem only to format the header text.
	 */
	private int savdate = 0;
	private String fmtyymm = "";
	
	// 分類マスタ-----------------------------------------------------------------------------------------
	private int arykindid[] = null;																		// tblkind対応用
	
	private String arykindshort[];																		// 分類名（短縮）
	
	private int arykindred[] = null;																	// カラー
	private int arykindgreen[] = null;
	private int arykindblue[] = null;
	
	private final String aryweek[] = {"日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};	// 曜日
	
	/**
	 * Minutes per kind for the month, rebuilt by each getTime call; position i parallels
	 * arykindid.
	 */
	private int arytime[];																				// サービス区分毎の合計時間
	
	// カレンダー------------------------------------------------------------------
	private int tblyy[] = new int[42];																	// カレンダー年
	private int tblmm[] = new int[42];																	// カレンダー月
	private int tbldd[] = new int[42];																	// カレンダー日
	private int tblweek[] = new int[42];																// カレンダー週
	private String tblholiday[] = new String[42];														// カレンダー祝日
	
	// 作業用 -------------------------------------------------------------------
	private int tblgyo[] = new int[42];																	// カレンダー行数
	/**
	 * Work arrays indexed [cell][slot], valid only for slot < tblgyo[cell]; up to 30 slots per day
	 * are stored but only the first seven are displayed.
	 */
	private String tblgrp[][] = new String[42][30];
	private int tblkindid[][] = new int[42][30];
	private String tblmark[][] = new String[42][30];
	private int tblstime[][] = new int[42][30];
	private int tbletime[][] = new int[42][30];
	private int tbluserid[][] = new int[42][30];
	private String tblusername[][] = new String[42][30];
	private int tblhelp2id[][] = new int[42][30];
	private String tblmemo[][] = new String[42][30];
	private String tblcheck[][] = new String[42][30];
	
	// テーブルアクセスークラス----------------------------------------------------
	private CnSQLite cnSQLite;
	private DbAccess_Time dbAccess_Time;
	private DbPlan_Name dbPlan_Name;
	private DbNoWorkDate dbNoWorkDate;
	private DbNoWorkTime dbNoWorkTime;
	private DbServ_Kind dbServ_Kind;
	
	private ResultSet rsAccess_Time;
	private ResultSet rsPlan_Name;
	private ResultSet rsNoWorkDate;
	private ResultSet rsNoWorkTime;
	private ResultSet rsServ_Kind;
	
	private LogWrite logWrite = new LogWrite();
	/**
	 * "#0" gives hours without padding and "00" gives two-digit minutes, so 150 minutes shows as
	 * "2:30".
	 */
	private DecimalFormat fmthh = new DecimalFormat("#0");												// 時間フォーマット
	private DecimalFormat fmtmm = new DecimalFormat("00");												// 時間フォーマット
	
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();								// 日付変換
	private ScheduleComboData scheduleComboData = new ScheduleComboData();
	
	/**
	 * Call order matters: the panel must exist before setItem adds to it, setItem builds the
	 * tables that setCalendar fills, and setCalendar sets the date range and cell dates that
	 * setHelpSchedule needs.
	 */
	public Schedule1121S(JDialog f, String title, boolean model, int lnkyymm, int lnkhelpid, String lnkhelpname) {
		super(f, title, model);
		jDialog = this;
		savyymm = lnkyymm;
		savhelpid = lnkhelpid;
		savhelpname = lnkhelpname;
		
		// Picks the dialog size from the first three characters of CommonArea.osName, which must
		// be at least three characters long.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(1660, 930);
		} else if (CommonArea.osName.substring(0,3).equals("Mac")) {
			setSize(1650, 920);
		} else {
			setSize(1650, 930);
		}
		setLocationRelativeTo(null);
		
		add(getJPanel(), null);
		// Clears txtyymm, txtname and every jTable slot so the lazy getters called from setItem
		// create fresh components.
		initialize();
		setItem();																						// アイテム設定
		setCalendar(savyymm);																			// カレンダ
		setHelpSchedule(savhelpid);																		// スケジュールデータ設定
		
		txtname.setText(savhelpname);
		
		// When the dialog is modal, this call blocks until the dialog is hidden by the 戻る button.
		setVisible(true);
	}
	
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(1650,920));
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
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog rather than disposing it, which returns control from a
					// modal setVisible(true) call.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	/**
	 * Creates each scroll pane lazily at a fixed 230 x 130 size with both scrollbars off, so only
	 * the rows that fit are visible; at 16 px per row, eight rows take 128 px.
	 */
	private JScrollPane getJScrollPane(int idx, int posx, int posy) {
		if (jScrollPane[idx] == null) {
			jScrollPane[idx] = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane[idx].setBounds(posx, posy, 230, 130);
			jScrollPane[idx].setViewportView(getJTable(idx));
		}
		return jScrollPane[idx];
	}
	
	/**
	 * Builds a non-editable, single-selection table over a new model. The idx parameter is
	 * captured by the mouse listener, so each table knows its own cell.
	 */
	private JTable getJTable(int idx) {
		if (jTable[idx] == null) {
			model[idx] = new DefaultTableModel(rowData,cname) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable[idx] = new JTable(model[idx]);
			JTableHeader jHeader = jTable[idx].getTableHeader();
			jHeader.setResizingAllowed(false);																// カラムサイズ変更を禁止
			jHeader.setReorderingAllowed(false);															// カラム位置変更を禁止
			jTable[idx].setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable[idx].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable[idx].setFocusable(false);
			jTable[idx].setFont(new Font("Dialog", Font.PLAIN, 12));
			jTable[idx].setRowHeight(16);
			jTable[idx].addMouseListener(new MouseAdapter() {
				// A click on row 0 opens ScheduleUserIdle for that day. Any other row, and also -1
				// when nothing is selected, opens ScheduleHelpDaily, because the condition reduces
				// to i != 0.
				public void mouseClicked(MouseEvent e) {
					int i = jTable[idx].getSelectedRow();
					int wrkym = savyymm;
					int wrkyy = wrkym / 100;
					int wrkmm = wrkym % 100;
					int wrkymd = 0;
					int wrkweek = 0;
					String wrkholiday = "";
					
					if ((i == -1) || (i != 0)) {
						// Only cells inside savyymm's month react; leading and trailing days from
						// the neighbouring months just clear the selection.
						if ((tblyy[idx] == wrkyy) && (tblmm[idx] == wrkmm)) {
							// Builds the yyyymmdd key, e.g. month 4, day 5 gives year * 10000 +
							// 405.
							wrkymd = (tblyy[idx] * 10000) + (tblmm[idx] * 100) + tbldd[idx];
							wrkweek = tblweek[idx];
							wrkholiday = tblholiday[idx];
							new ScheduleHelpDaily(jDialog, "スケジュール照会(ScheduleHelpDaily)", true, "s", savhelpid, savhelpname, wrkymd, wrkweek, wrkholiday);
							// Re-reads the whole schedule once the dialog returns, so the grid
							// matches the database after that dialog closes.
							setHelpSchedule(savhelpid);
							jTable[idx].clearSelection();
						} else {
							jTable[idx].clearSelection();
						}
					} else {
						if ((tblyy[idx] == wrkyy) && (tblmm[idx] == wrkmm)) {
							new ScheduleUserIdle(jDialog, "サービス利用時間照会(ScheduleUserIdle)", true, "s", wrkyy, wrkmm, tbldd[idx], tblweek[idx], tblholiday[idx]);
							setHelpSchedule(savhelpid);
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
			txtyymm.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtyymm.setFocusable(false);
		}
		return txtyymm;
	}
	
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 50, 120, 20);
			txtname.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtname.setFocusable(false);
		}
		return txtname;
	}
	
	private JTextField getTxtsumtime() {
		if (txtsumtime == null) {
			txtsumtime = new JTextField();
			txtsumtime.setBounds(350, 50, 50, 20);
			txtsumtime.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtsumtime.setFocusable(false);
			txtsumtime.setHorizontalAlignment(JTextField.RIGHT);
		}
		return txtsumtime;
	}
	
	/**
	 * txttime must already be allocated (setItem does this first). x = 400 + 50 * idx lines each
	 * field up under the matching lbltime label.
	 */
	private JTextField getTxttime(int idx) {
		if (txttime[idx] == null) {
			txttime[idx] = new JTextField();
			int posx = (idx * 50) + 400;
			int posy = 50;
			txttime[idx].setBounds(posx, posy, 50, 20);
			txttime[idx].setFont(new Font("Dialog", Font.PLAIN, 12));
			txttime[idx].setFocusable(false);
			txttime[idx].setHorizontalAlignment(JTextField.RIGHT);
		}
		return txttime[idx];
	}
	
	private void initialize() {
		txtyymm = null;
		txtname = null;
		for (int i = 0; i < 42; i++) {
			jTable[i] = null;
		}
	}
	
	/**
	 * Loads the kind master, builds every label, text field and table, shows the month and name,
	 * then fills the totals through getTime.
	 */
	private void setItem() {
		ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData("s", "tbl");
		arykindid = dtCmbkindData.getSavid();															// キーコード保存
		arykindshort = dtCmbkindData.getSavshort();														// コンボリスト保存
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();
		
		lblyymm = new JLabel();
		lblyymm.setBounds(20, 10, 79, 20);
		lblyymm.setHorizontalAlignment(JLabel.CENTER);
		lblyymm.setBackground(new Color(230, 230, 230));
		lblyymm.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new LineBorder(Color.BLACK));
		lblyymm.setText("介護年月");
		
		lblname = new JLabel();
		lblname.setBounds(20, 50, 79, 20);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(230, 230, 230));
		lblname.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("介護者名");
		
		lblsumtime = new JLabel();
		lblsumtime.setBounds(350, 10, 49, 19);
		lblsumtime.setHorizontalAlignment(JLabel.CENTER);
		lblsumtime.setBackground(new Color(255, 255, 255));
		lblsumtime.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblsumtime.setOpaque(true);
		lblsumtime.setBorder(new LineBorder(Color.BLACK));
		lblsumtime.setText("合計");
		
		// One coloured header per kind at x = 400 + 50 * i, using that kind's RGB from the master
		// arrays.
		lbltime = new JLabel[arykindid.length];
		for (int i = 0; i < arykindid.length; i++) {
			lbltime[i] = new JLabel();
			int posx = (i * 50) + 400;
			lbltime[i].setBounds(posx, 10, 49, 19);
			lbltime[i].setHorizontalAlignment(JLabel.CENTER);
			lbltime[i].setBackground(new Color(230, 230, 230));
			lbltime[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lbltime[i].setOpaque(true);
			lbltime[i].setBorder(new LineBorder(Color.BLACK));
			lbltime[i].setBackground(new Color(arykindred[i],arykindgreen[i],arykindblue[i]));
			lbltime[i].setText(arykindshort[i]);
		}
		
		// Weekday headers at x = 20 + 230 * i, matching the grid columns. Index 0 is drawn orange
		// and index 6 blue, with white text.
		for (int i = 0; i < 7; i++) {
			lblweek[i] = new JLabel();
			int posx = (i * 230) + 20;
			int posy = 80;
			lblweek[i].setBounds(posx, posy, 229, 19);
			lblweek[i].setHorizontalAlignment(JLabel.CENTER);
			switch(i) {
			case 0:
				lblweek[i].setBackground(new Color(255, 100, 0));
				lblweek[i].setForeground(new Color(255, 255, 255));
				break;
			case 6:
				lblweek[i].setBackground(new Color(0, 100, 255));
				lblweek[i].setForeground(new Color(255, 255, 255));
				break;
			default:
				lblweek[i].setBackground(new Color(230, 230, 230));
				lblweek[i].setForeground(new Color(0, 0, 0));
				break;
			}
			lblweek[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText(aryweek[i]);
		}
		
		jPanel.add(lblyymm);
		jPanel.add(lblname);
		jPanel.add(lblsumtime);
		for (int i = 0; i < 7; i++) {
			jPanel.add(lblweek[i]);
		}
		
		jPanel.add(getBtnend(), null);
		jPanel.add(getTxtyymm(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtsumtime(), null);
		
		// Allocated here because getTxttime indexes this array and would fail on a null array.
		txttime = new JTextField[arykindid.length];
		for (int i = 0; i < arykindid.length; i++) {
			jPanel.add(lbltime[i]);
			jPanel.add(getTxttime(i), null);
		}
		
		// ix runs 0 to 41 as i * 7 + j. For example ix 9 is i = 1 and j = 2, giving x = 480 and y
		// = 230.
		int ix = 0;
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				int posx = (j * 230) + 20;
				int posy = (i * 130) + 100;
				
				jPanel.add(getJScrollPane(ix, posx, posy), null);
				
				// Column widths for start time, end time, kind short name, user or holiday name,
				// memo mark and service number.
				jTable[ix].getColumnModel().getColumn(0).setPreferredWidth(45);
				jTable[ix].getColumnModel().getColumn(1).setPreferredWidth(45);
				jTable[ix].getColumnModel().getColumn(2).setPreferredWidth(40);
				jTable[ix].getColumnModel().getColumn(3).setPreferredWidth(85);
				jTable[ix].getColumnModel().getColumn(4).setPreferredWidth(15);
				jTable[ix].getColumnModel().getColumn(5).setPreferredWidth(5);
				
				// Removes the placeholder row, then inserts eight blank rows: row 0 for the day
				// and rows 1 to 7 for visits.
				for (int k = model[ix].getRowCount() -1; k >= 0; k--) {
				       model[ix].removeRow(k);
				}
				
				row = 0;
				
				for (int k = 0; k < 8; k++) {
					Vector<String> vec = new Vector<String>();
					vec.add("");																		// 日／開始時間
					vec.add("");																		// 終了時間
					vec.add("");																		// サービス区分（短縮）
					vec.add("");																		// 祝日名／利用者名
					vec.add("");																		// メモのチェック
					vec.add("");																		// サービス区分番号
					model[ix].insertRow(row, vec);
					row = row + 1;
				}
				ix = ix + 1;
			}
		}
		
		// Formats the first day of the month; ScheduleSetDate exposes the result through its
		// static fmtyymm.
		savdate = savyymm * 100 + 1;
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);																		// 日付
		
		txtname.setText(savhelpname);
		// Needs txtsumtime and txttime, which are built above.
		getTime(savhelpid);
	}
	
	private void getTime(int lnkhelpid) {
		int wrkstime;
		int wrketime;
		int wrktime;
		int wrkkindid;
		String fmttime;
		int wrksymd;
		int wrkeymd;
		int wrkhh;
		int wrkmm;
		
		int wrksumtime = 0;
		int wrkym = 0;
		
		wrkym = savyymm;
		// Bounds are day 01 and day 31 of savyymm. BETWEEN on yyyymmdd integers then covers every
		// day number of that month.
		wrksymd = (wrkym * 100) + 1;
		wrkeymd = (wrkym * 100) + 31;
		arytime = new int[arykindid.length];
		
		try {
			cnSQLite = new CnSQLite();
			dbAccess_Time = new DbAccess_Time();
			rsAccess_Time = null;
			
			// The inner UNION ALL yields one row per assigned helper, so a plan with both help ids
			// set appears twice, each time under help1id. Filtering on help1id therefore counts
			// plans where this helper is either helper. Only grp 's' services and kinds join, and
			// sum(etime) - sum(stime) per kind gives total minutes.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " kind.id AS kindid,sum(plan.stime) AS stime,sum(plan.etime) AS etime";
			sqlQuery += " FROM";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id As help1id,0 AS help2id,memo";
			sqlQuery += " FROM plantbl WHERE help1id != 0";
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id As help1id,0 AS help2id,memo";
			sqlQuery += " FROM plantbl WHERE help2id != 0";
			sqlQuery += " ) AS plan";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = 's'";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 's'";
			sqlQuery += " WHERE";
			sqlQuery += " help1id = " + lnkhelpid;
			sqlQuery += " AND date BETWEEN " + wrksymd + " AND " + wrkeymd;
			sqlQuery += " GROUP BY";
			sqlQuery += " kindid";
			sqlQuery += " ORDER BY";
			sqlQuery +=" kindid";
			
			rsAccess_Time = dbAccess_Time.readSequential(sqlQuery, prgname);
			
			// readSequential and readNext return null once no row is left, which ends the loop.
			while (rsAccess_Time != null) {
				wrkkindid = rsAccess_Time.getInt("kindid");
				wrkstime = rsAccess_Time.getInt("stime");
				wrketime = rsAccess_Time.getInt("etime");
				// Example: rows 540 to 600 and 780 to 870 sum to 1320 and 1470, giving 150
				// minutes.
				wrktime = wrketime - wrkstime;
				
				// A kind id not in arykindid is added neither to its slot nor to the total. A NULL
				// kindid reads as 0 through getInt.
				for (int i = 0; i < arykindid.length; i++) {
					if (arykindid[i] == wrkkindid) {
						arytime[i] = wrktime;
						wrksumtime = wrksumtime + wrktime;
					}
				}
				rsAccess_Time = dbAccess_Time.readNext(prgname);
			}
			
			wrkhh = wrksumtime / 60;
			wrkmm = wrksumtime % 60;
			fmttime = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
			txtsumtime.setText(fmttime);
			
			// Kinds with zero minutes are left blank, while the overall total always shows, as
			// "0:00" when empty.
			for (int i = 0; i < arykindid.length; i++) {
				txttime[i].setText("");
				if (arytime[i] != 0) {
					wrkhh = arytime[i] / 60;
					wrkmm = arytime[i] % 60;
					fmttime = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
					txttime[i].setText(fmttime);
				}
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// Logs the class, message and line of the top stack frame; this assumes the stack
			// trace is non-empty.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbAccess_Time.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * Fills each cell's day number and holiday name, blanks rows 1 to 7, chooses a renderer mode
	 * per cell and records the grid's first and last dates.
	 */
	private void setCalendar(int wrkym) {
		SetCalendar setCalendar = new SetCalendar();
		// The returned arrays are read at indexes 0 to 41, using the same cell order as the grid.
		setCalendar = setCalendar.getCalendar(wrkym);
		int wrkyy[] = setCalendar.getCalyy();
		int wrkmm[] = setCalendar.getCalmm();
		int wrkdd[] = setCalendar.getCaldd();
		int wrkcode[] = setCalendar.getCalweek();
		String wrkholiday[] = setCalendar.getCalholiday();
		
		int rtncode;
		int wrkmonth;
		
		try {
			cnSQLite = new CnSQLite();
			dbNoWorkDate = new DbNoWorkDate();
			dbNoWorkTime = new DbNoWorkTime();
			rsNoWorkDate = null;
			rsNoWorkTime = null;
			
			for (int i = 0; i < 42; i++) {
				jTable[i].setValueAt(wrkdd[i], 0, 0);
				jTable[i].setValueAt(wrkholiday[i], 0, 3);																// 祝日名
				
				for (int j = 1; j < 8; j++) {
					jTable[i].setValueAt("", j, 0);
					jTable[i].setValueAt("", j, 1);
					jTable[i].setValueAt("", j, 2);
					jTable[i].setValueAt("", j, 3);
					jTable[i].setValueAt("", j, 4);
					jTable[i].setValueAt("", j, 5);
				}
				
				// Mode choice: cells outside the month get mode 1. For days in the month,
				// checkNoWork result 0 gives mode 0 (full colouring), 1 gives mode 2 and 2 gives
				// mode 3.
				wrkmonth = wrkym % 100;
				if (wrkmm[i] == wrkmonth) {
					rtncode = checkNoWork(savhelpid, wrkyy[i], wrkmm[i], wrkdd[i], wrkcode[i], wrkholiday[i]);
					if (rtncode == 0) {
						// DefaultTableModel reports Object for every column, so this renderer
						// handles all six columns of the table.
						jTable[i].setDefaultRenderer(Object.class, new ColorRenderer(0, wrkcode[i], wrkholiday[i], arykindred, arykindgreen, arykindblue));
					}
					if (rtncode == 1) {
						jTable[i].setDefaultRenderer(Object.class, new ColorRenderer(2, wrkcode[i], wrkholiday[i], arykindred, arykindgreen, arykindblue));
					}
					if (rtncode == 2) {
						jTable[i].setDefaultRenderer(Object.class, new ColorRenderer(3, wrkcode[i], wrkholiday[i], arykindred, arykindgreen, arykindblue));
					}
				} else {
					jTable[i].setDefaultRenderer(Object.class, new ColorRenderer(1, wrkcode[i], wrkholiday[i], arykindred, arykindgreen, arykindblue));
				}
				jTable[i].repaint();
				
				// Recomputed on every pass with the same values, taken from cells 0 and 41.
				startyy = wrkyy[0];
				startmm = wrkmm[0];
				startdd = wrkdd[0];
				startymd = (startyy * 10000) + (startmm * 100) + startdd;
				endyy = wrkyy[41];
				endmm = wrkmm[41];
				enddd = wrkdd[41];
				endymd = (endyy * 10000) + (endmm * 100) + enddd;
			}
			
			// Copied only after the loop; checkNoWork reads its values from parameters, not from
			// these arrays.
			for (int j = 0; j < 42; j++) {
				tblyy[j] = wrkyy[j];
				tblmm[j] = wrkmm[j];
				tbldd[j] = wrkdd[j];
				tblweek[j] = wrkcode[j];
				tblholiday[j] = wrkholiday[j];
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbNoWorkDate.closeDB(prgname);
			dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * Returns 0 when the day has no unavailability, 1 when part of it is blocked and 2 when the
	 * whole day is blocked. A whole day is stime1 0 to etime1 1440, which is 24 * 60 minutes.
	 */
	private int checkNoWork(int lnkhelpid, int lnkyy, int lnkmm, int lnkdd, int lnkweek, String lnkholiday) throws SQLException {
		int rtn = 0;
		int wrkstime1;
		int wrketime1;
		int wrkymd = (lnkyy * 10000) + (lnkmm * 100) + lnkdd;
		int wrkdd = lnkdd;
		int wrkweek = lnkweek;
		int wrkweekno = 0;
		int wrkcount = 0;
		// Week of the month from the day number: days 1 to 7 give 1, 8 to 14 give 2, 15 to 21 give
		// 3, 22 to 28 give 4 and 29 to 31 give 5. For example day 15 gives 2.14, which is week 3.
		double wrk1 = wrkdd / 7.0;
			
		if (wrk1 <= 1) {
			wrkweekno = 1;
		} else if (wrk1 <= 2) {
			wrkweekno = 2;
		} else if (wrk1 <= 3) {
			wrkweekno = 3;
		} else if (wrk1 <= 4) {
			wrkweekno = 4;
		} else {
			wrkweekno = 5;
		}
		
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " noworkdatetbl AS noworkdate";
		sqlQuery += " WHERE";
		sqlQuery += " helpid = " + savhelpid;
		sqlQuery += " AND date = " + wrkymd;
		
		rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery, prgname);
		
		// Date-specific rows overwrite rtn outright, so the last such row read decides the value
		// before the weekly rules run.
		while (rsNoWorkDate != null) {
			wrkstime1 = rsNoWorkDate.getInt("stime1");
			wrketime1 = rsNoWorkDate.getInt("etime1");
			if (wrkstime1 == 0 && wrketime1 == 1440) {
				rtn = 2;
			} else {
				rtn = 1;
			}
			rsNoWorkDate = dbNoWorkDate.readNext(prgname);
		}
		
		// Weekly rules match on the weekday code from SetCalendar. A weekno of 0 applies every
		// week; otherwise the rule applies only in that week of the month. Math.max stops a
		// partial rule from lowering an earlier 2.
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " noworktimetbl AS noworktime";
		sqlQuery += " WHERE";
		sqlQuery += " helpid = " + lnkhelpid;
		sqlQuery += " AND week = " + wrkweek;
		
		rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, prgname);
		
		while (rsNoWorkTime != null) {
			wrkcount = rsNoWorkTime.getInt("weekno");
			wrkstime1 = rsNoWorkTime.getInt("stime1");
			wrketime1 = rsNoWorkTime.getInt("etime1");
			if (wrkcount == 0) {
				if (wrkstime1 == 0 && wrketime1 == 1440) {
					rtn = 2;
				} else {
					rtn = Math.max(rtn, 1);
				}
			} else {
				if (wrkcount == wrkweekno) {
					if (wrkstime1 == 0 && wrketime1 == 1440) {
						rtn = 2;
					} else {
						rtn = Math.max(rtn, 1);
					}
				}
			}
			rsNoWorkTime = dbNoWorkTime.readNext(prgname);
		}
		
		// On holidays, the helper's week = 8 rule also applies; only the first such row is read.
		if (!lnkholiday.equals("")) {
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " noworktimetbl AS noworktime";
			sqlQuery += " WHERE";
			sqlQuery += " helpid = '" + lnkhelpid + "'";
			sqlQuery += " AND week = 8";
			
			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, prgname);
			if (rsNoWorkTime != null) {
				wrkstime1 = rsNoWorkTime.getInt("stime1");
				wrketime1 = rsNoWorkTime.getInt("etime1");
				if (wrkstime1 == 0 && wrketime1 == 1440) {
					rtn = 2;
				} else {
					rtn = Math.max(rtn, 1);
				}
			}
		}
		
		return rtn;
	}
	
	/**
	 * Clears the work arrays, loads this helper's plans for the whole 42-day range, stores them
	 * per cell, then writes up to seven rows per table.
	 */
	private void setHelpSchedule(int lnkhelpid) {
		String strmark;
		String strstime;
		String stretime;
		String strservno;
		int timehh;
		int timemm;
		int wrkymd = 0;
		int	oldymd = 0;
		int wrkix = 0;
		int swfst = 0;
		int servno;
		
		clearTableAll();
		row = 0;
		
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			dbServ_Kind = new DbServ_Kind();
			rsPlan_Name = null;
			rsServ_Kind = null;
			
			// In the second UNION branch, help1id and help2id are swapped, so help1id is always
			// this helper and help2id the partner, or 0 if none. The ORDER BY date, stime keeps
			// each day's slots in time order.
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help1id = " + lnkhelpid;
			sqlQuery += " AND date BETWEEN " + startymd + " AND " + endymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help2id = " + lnkhelpid;
			sqlQuery += " AND date BETWEEN " + startymd + " AND " + endymd;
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
			sqlQuery += " date,stime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
			
			String wrkDate = "";
			String maxDate ="";
			
			while (rsPlan_Name != null) {
				wrkymd = rsPlan_Name.getInt("date");
				// getIndexNo is called only for the first row and whenever the date changes, which
				// relies on the rows being sorted by date.
				if (swfst == 0) {
					swfst = 1;
					wrkix = getIndexNo(wrkymd);
				} else {
					if (wrkymd != oldymd) {
						wrkix = getIndexNo(wrkymd);
					}
				}
				
				// Takes the next free slot for the cell; a day can hold at most 30 slots before
				// the arrays overflow.
				int idx = tblgyo[wrkix];
				tblgyo[wrkix] = idx + 1;
				tblgrp[wrkix][idx] = rsPlan_Name.getString("grp");
				tblstime[wrkix][idx] = rsPlan_Name.getInt("stime");
				tbletime[wrkix][idx] = rsPlan_Name.getInt("etime");
				tbluserid[wrkix][idx] = rsPlan_Name.getInt("userid");
				tblusername[wrkix][idx] = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				tblhelp2id[wrkix][idx] = rsPlan_Name.getInt("help2id");
				tblmemo[wrkix][idx] = rsPlan_Name.getString("memo");
				
				wrkDate = rsPlan_Name.getString("uptdate");
				if (wrkDate.compareTo(maxDate) >= 0) {
					maxDate = rsPlan_Name.getString("uptdate");
				}

				// Looks up the service's kind, limited to the plan's grp. With no row, the kind id
				// is 0 and the mark is empty.
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " serv.name AS servname,serv.point AS point";
				sqlQuery += ",kind.id AS kindid";
				sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
				sqlQuery += " FROM";
				sqlQuery += " servtbl AS serv";
				sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
				sqlQuery += " WHERE";
				sqlQuery += " serv.id = " + rsPlan_Name.getInt("servid");
				sqlQuery += " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";
				
				rsServ_Kind = dbServ_Kind.readSequential(sqlQuery, prgname);
				if (rsServ_Kind == null) {
					tblkindid[wrkix][idx] = 0;
					tblmark[wrkix][idx] = "";
				} else {
					tblkindid[wrkix][idx] = rsServ_Kind.getInt("kindid");
					tblmark[wrkix][idx] = rsServ_Kind.getString("kindshort");
				}
				
				oldymd = wrkymd;
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			
			// Converts minutes to zero-padded hh:mm, e.g. 545 gives "09:05".
			DecimalFormat fmt = new DecimalFormat("00");
			for (int ix1 = 0; ix1 < 42; ix1++) {
				int maxix = tblgyo[ix1];
				for (int ix2 = 0; ix2 < maxix; ix2++) {
					timehh = 0;
					timemm = 0;
					int wrkst = tblstime[ix1][ix2];
					timehh = wrkst / 60;
					timemm = wrkst % 60;
					strstime = fmt.format(timehh) + ":" + fmt.format(timemm);
					
					int wrket = tbletime[ix1][ix2];
					timehh = wrket / 60;
					timemm = wrket % 60;
					stretime = fmt.format(timehh) + ":" + fmt.format(timemm);
					strmark = tblmark[ix1][ix2];
					servno = 0;
					// For grp "s", servno is the position of the matching kind in arykindid,
					// taking the last match and 0 when none matches. Other groups get 99, which
					// ColorRenderer draws dark. The number goes into column 5 as text.
					if (tblgrp[ix1][ix2].equals("s")) {
						for (int i = 0; i < arykindid.length; i++) {
							if (arykindid[i] == tblkindid[ix1][ix2]) {
								servno = i;
							}
						}
					} else {
						servno = 99;
					}
					strservno = Integer.toString(servno);
					
					// Only slots 0 to 6 fit in table rows 1 to 7; any further slots stay in the
					// arrays and are not shown.
					if (ix2 < 7) {
						jTable[ix1].setValueAt(strstime, ix2 + 1, 0);
						jTable[ix1].setValueAt(stretime, ix2 + 1, 1);
						jTable[ix1].setValueAt(strmark, ix2 + 1, 2);
						jTable[ix1].setValueAt(tblusername[ix1][ix2], ix2 + 1, 3);
						// Memo mark: no partner and no memo gives blank, no partner with memo
						// gives "+", partner without memo gives "x", and partner with memo gives
						// "#".
						if (tblhelp2id[ix1][ix2] == 0) {
							if (tblmemo[ix1][ix2].equals("")) {
								jTable[ix1].setValueAt("", ix2 + 1, 4);
							} else {
								jTable[ix1].setValueAt("+", ix2 + 1, 4);
							}
						} else {
							if (tblmemo[ix1][ix2].equals("")) {
								jTable[ix1].setValueAt("x", ix2 + 1, 4);
							} else {
								jTable[ix1].setValueAt("#", ix2 + 1, 4);
							}
						}
						jTable[ix1].setValueAt(strservno, ix2 + 1, 5);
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
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * Resets every slot counter and work value and blanks rows 1 to 7 of each table, leaving row
	 * 0's day and holiday untouched. tblgrp and tblmark are not reset, but they are only read
	 * below tblgyo.
	 */
	private void clearTableAll() {
		for (int i = 0; i < 42; i++) {
			tblgyo[i] = 0;
			for (int j = 0; j < 30; j++) {
				tblkindid[i][j] = 0;
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tbluserid[i][j] = 0;
				tblusername[i][j] = "";
				tblhelp2id[i][j] = 0;
				tblmemo[i][j] = "";
				tblcheck[i][j] = "";
			}
		}
		
		for (int i = 0; i < 42; i++) {
			for (int j = 1; j < 8; j++) {
				jTable[i].setValueAt("", j, 0);
				jTable[i].setValueAt("", j, 1);
				jTable[i].setValueAt("", j, 2);
				jTable[i].setValueAt("", j, 3);
				jTable[i].setValueAt("", j, 4);
				jTable[i].setValueAt("", j, 5);
			}
		}
	}
	
	/**
	 * Splits yyyymmdd, e.g. year * 10000 + 512 gives month 5, day 12, and returns the first cell
	 * with that date. With no match it returns 0, so the row lands in cell 0.
	 */
	private int getIndexNo(int lnkymd) {
		int idx = 0;
		int wrkyy;
		int wrkmm;
		int wrkdd;
		
		wrkyy = lnkymd / 10000;
		wrkmm = (lnkymd % 10000) / 100;
		wrkdd = lnkymd % 100;
		
		for (int i = 0; i < 42; i++) {
			if (tblyy[i] == wrkyy && tblmm[i] == wrkmm && tbldd[i] == wrkdd) {
				idx = i;
				break;
			}
		}
		
		return idx;
	}
	
	/**
	 * One instance per table. It keeps the cell's mode, weekday code and holiday name, and refers
	 * to the caller's kind colour arrays, which replace the 21-element defaults.
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer  {
		private static final long serialVersionUID = 1L;
		private int wrkmode = 0;
		private int wrkcode = 0;
		private String wrkholiday = "";
		private int wrkred[] = new int[21];
		private int wrkgreen[] = new int[21];
		private int wrkblue[] = new int[21];
		
		private ColorRenderer(int lnkmode, int lnkcode, String lnkholiday, int lnkred[], int lnkgreen[], int lnkblue[]) {
			wrkmode = lnkmode;
			wrkcode = lnkcode;
			wrkholiday = lnkholiday;
			wrkred = lnkred;
			wrkgreen = lnkgreen;
			wrkblue = lnkblue;
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Times, kind and memo mark are centred and the name column is left-aligned; column 5
			// keeps the previous alignment.
			switch(column) {
			case 0: case 1: case 2: case 4:
				setHorizontalAlignment(JLabel.CENTER);
				break;
			case 3:
				setHorizontalAlignment(JLabel.LEFT);
				break;
			}
			
			// Day row: grey background, with holiday text in red. The day number is red for week
			// code 1 or a holiday, blue for code 7, and black otherwise.
			if (row == 0) {
				setBackground(new Color(230, 230, 230));
				if (column == 3) {
					setForeground(new Color(255, 0, 0));
				} else if (wrkcode == 1 || !wrkholiday.equals("")) {
					setForeground(new Color(255, 0, 0));
				} else if (wrkcode == 7) {
					setForeground(new Color(0, 0, 255));
				} else {
					setForeground(new Color(0, 0, 0));
				}
			} else {
				if (wrkmode == 0) {
					// In mode 0, the kind column takes its colour from the service number in
					// column 5 of the same row; a blank entry falls back to the alternating
					// stripe.
					if (column == 2) {											// サービスカラム
						String wrkserv = (String) table.getValueAt(row, 5);
						if (wrkserv.equals("")) {
							if (row % 2 == 0) {
								setBackground(new Color(245, 245, 245));
							} else {
								setBackground(new Color(255, 255, 255));
							}
							setForeground(new Color(0, 0, 0));
						} else {
							// The number indexes the kind colour arrays, so it must be below their
							// length unless it is 99.
							int ix = Integer.parseInt(wrkserv);
							if (ix != 99) {
								setBackground(new Color(wrkred[ix], wrkgreen[ix], wrkblue[ix]));
								setForeground(new Color(0, 0, 0));
							} else {
								setBackground(new Color(20, 20, 20));
								setForeground(new Color(255, 255, 255));
							}
						}
					} else {													// 日時、メモカラム
						if (row % 2 == 0) {
							setBackground(new Color(245, 245, 245));
						} else {
							setBackground(new Color(255, 255, 255));
						}
						setForeground(new Color(0, 0, 0));
					}
				}
				
				// Modes 1 to 3 tint every visit row of the cell: 1 and 2 light pink, 3 darker
				// pink, with white text.
				if (wrkmode == 1) {
					setBackground(new Color(255, 245, 245));
					setForeground(new Color(255, 255, 255));
					
				}
				if (wrkmode == 2) {
					setBackground(new Color(255, 245, 245));
					setForeground(new Color(255, 255, 255));
					
				}
				if (wrkmode == 3) {
					setBackground(new Color(255, 200, 200));
					setForeground(new Color(255, 255, 255));
				}
			}
			
			// super applies the value text. For a selected cell it uses the table's selection
			// colours, so the colours set above show only on unselected cells.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
