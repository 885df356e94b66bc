/*
 * Shows a day's help-staff shift board: each help person gets a row of 96 quarter-hour cells
 * covering the day. Cells are coloured for unavailability or for assigned service plans, and carry
 * the served user's name. setItem starts on today's date and fills the board through setHelp. For
 * each help row, setHelp calls setPlan, which fills the parallel per-cell arrays and the shared
 * tbluser buffer that setHelp turns into row text. setUndecided then appends one row per slot
 * whose help id is 999999999, which the queries label 未定. The prev/next buttons, the kana combo
 * box and clicks on plan cells clear the board and rebuild it through setHelp.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbHelp;
import dbaccess.DbNoWorkDate;
import dbaccess.DbNoWorkTime;
import dbaccess.DbPlan_Name;
import dbaccess.DbServ_Kind;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import bririmex.ScheduleUserInput;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;
import subroutine.SetCalendar;

/**
 * ヘルプシフト
 */
public class Schedule1220 extends JDialog {

	private static final long serialVersionUID = 1L;

	//--- クラス名
	private final String prgname = "Schedule1220";

	/**
	 * Static handles; jDialog is passed as the parent of ScheduleUserInput when a plan cell is
	 * clicked.
	 */
	public static JFrame frame = null;
	public static JDialog jDialog = null;

	//--- ＳＱＬ用
	private String sqlQuery;

	//--- ＵＩ項目
	private JPanel jPanel = null;
	private JButton btnend = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Columns are full name, kana name and a narrow unlabeled column that receives the help id as
	 * text.
	 */
	private final String[] cname1 = {"氏名", "ｶﾅ氏名", ""};
	private final String[][] rowData1 = {{"", "", ""}};
	private JViewport view1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * One column per 15 minutes, 96 in all, with an hour label on every fourth column; for
	 * example, index 36 (= 9 × 4) carries " 9".
	 */
	private final String[] cname2 = {" 0", "", ".", "", " 1", "", ".", "", " 2", "", ".", "", " 3", "", ".", "", " 4", "",
			".", "", " 5", "", ".", "", " 6", "", ".", "", " 7", "", ".", "", " 8", "", ".", "", " 9", "", ".", "", "10", "",
			".", "", "11", "", ".", "", "12", "", ".", "", "13", "", ".", "", "14", "", ".", "", "15", "", ".", "", "16", "",
			".", "", "17", "", ".", "", "18", "", ".", "", "19", "", ".", "", "20", "", ".", "", "21", "", ".", "", "22", "",
			".", "", "23", "", ".", ""};
	/**
	 * Single blank placeholder row of 96 cells that lets the model get its column count; setItem
	 * removes it before real data is loaded.
	 */
	private final String[][] rowData2 = {{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""}};
	private JViewport view2 = null;
	/**
	 * Index of the next table row to fill while setHelp runs; setPlan writes its per-cell arrays
	 * at this index.
	 */
	private int row = 0;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtymd = null;
	private JComboBox<String> cmbkana = null;

	//--- 入力項目
	private int savyy = 0;
	private int savmm = 0;
	private int savdd = 0;
	private int savweek = 0;
	private String savholiday = null;
	/**
	 * Selected day packed as year*10000 + month*100 + day; the buttons split it back with /10000,
	 * %10000/100 and %100.
	 */
	private int savdate = 0;

	private String fmtdate = "";
	private int rowcnt = 0;
	/**
	 * Name buffer for the row being built, one entry per quarter-hour. setPlan and setUndecided
	 * reset it to "" before each row, so names from the previous row never carry over.
	 */
	private final String[] tbluser = new String[96];
	/**
	 * These arrays are indexed [table row][column] and sized by setHelp. The plan arrays hold 0
	 * where no plan covers a cell, and a mouse click only opens the input dialog when tblplanid is
	 * non-zero.
	 */
	private int[][] tblplanid;
	private String[][] tblgrp;
	private int[][] tbluserid;
	private int[][] tblstime;
	private int[][] tbletime;
	/**
	 * Per-cell background colour components; 255,255,255 means "no colour", which ColorRenderer2
	 * replaces with striping.
	 */
	private int[][] tblred;
	private int[][] tblgreen;
	private int[][] tblblue;

	//--- カレンダー用
	private int[] aryyy = null;
	private int[] arymm = null;
	private int[] arydd = null;
	private int[] arycode = null;
	private String[] aryholiday = null;

	//--- DB用
	private CnSQLite cnSQLite;
	private DbAccess_Cnt dbAccess_Cnt;
	private DbHelp dbHelp;
	private DbPlan_Name dbPlan_Name;
	private DbNoWorkDate dbNoWorkDate;
	private DbNoWorkTime dbNoWorkTime;
	private DbServ_Kind dbServ_Kind;

	/**
	 * Each DB helper's readSequential returns the first row or null, and readNext returns the next
	 * row or null; every loop here stops on null.
	 */
	private ResultSet rsAccess_Cnt;
	private ResultSet rsHelp;
	private ResultSet rsPlan_Name;
	private ResultSet rsNoWorkDate;
	private ResultSet rsNoWorkTime;
	private ResultSet rsServ_Kind;

	//--- クラス
	private LogWrite logWrite = new LogWrite();
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();

	/**
	 * ヘルプシフト画面
	 * @param f 親フレーム
	 * @param title タイトル名
	 * @param model モーダルモードレス
	 */
	public Schedule1220(JFrame f, String title, boolean model) {

		// Builds the UI and loads data, then shows the dialog last, so the first paint already has
		// the day's rows.
		super(f, title, model);

		//--- ＯＳ判定
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(1780, 910);
		} else {
			setSize(1770, 900);
		}
		setLocationRelativeTo(null);

		//--- 画面表示
		this.add(getJPanel(), null);

		//--- 項目編集
		setItem();

		//--- 画面表示
		setVisible(true);
	}
	
	/**
	 * ＵＩ項目定義
	 * @return JPanel
	 */
	private JPanel getJPanel() {

		// Null layout: every child is placed with setBounds, so positions must be edited by hand.
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(1770, 900));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 終了ボタン定義
	 * @return JButton
	 */
	private JButton getBtnend() {

		// The 戻る button only hides the dialog; the tables and fields keep their state.
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1670, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					//--- 画面非表示
					setVisible(false);

				}
			});
		}
		return btnend;
	}

	/**
	 * 前ボタン定義
	 * @return JButton
	 */
	private JButton getBtnprev() {
		if(btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					//--- 前日を表示
					//--- 画面クリア
					int i;
					// Rows are removed from the end so that indices still to be removed do not
					// shift.
					for (i=model1.getRowCount()-1; i>=0; i--) {
						model1.removeRow(i);
					}
					for (i=model2.getRowCount()-1; i>=0; i--) {
						model2.removeRow(i);
					}

					// ScheduleSetDate returns its results through static fields, so savdate and
					// fmtdatew must be read right after this call.
					scheduleSetDate.addDate(savdate, -1);

					savdate = ScheduleSetDate.savdate;
					fmtdate = ScheduleSetDate.fmtdatew;
					txtymd.setText(fmtdate);

					int wrkyy = savdate / 10000;
					int wrkmm = savdate % 10000 / 100;
					int wrkdd = savdate % 100;

					//--- カレンダーセット
					if (wrkyy != savyy || wrkmm != savmm) {		//--- カレンダー再取得
						int wrkym = wrkyy * 100 + wrkmm;

						SetCalendar setCalendar = new SetCalendar();
						setCalendar = setCalendar.getCalendar(wrkym);
						aryyy = setCalendar.getCalyy();
						arymm = setCalendar.getCalmm();
						arydd = setCalendar.getCaldd();
						arycode = setCalendar.getCalweek();
						aryholiday = setCalendar.getCalholiday();
					}

					int j = 0;
					// Scans the 42 cells for the new day to take its weekday code and holiday
					// text; setPlan needs both to choose the unavailability rules.
					while (j < 42) {
						if (aryyy[j] == wrkyy && arymm[j] == wrkmm && arydd[j] == wrkdd) {

							//--- カレンダーより項目セット
							savyy = aryyy[j];
							savmm = arymm[j];
							savdd = arydd[j];
							savweek = arycode[j];
							savholiday = aryholiday[j];
							break;
						}
						j++;
					}

					//--- ヘルプ情報表示
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setHelp(kanagrp);

					//--- 時刻位置セット
					view2.setViewPosition(new Point(560, 0));
				}
			});
		}
		return btnprev;
	}

	/**
	 * 次ボタン定義
	 * @return JButton
	 */
	private JButton getBtnnext() {

		if(btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(220, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					//--- 翌日を表示
					//--- 画面クリア
					int i;
					for (i=model1.getRowCount()-1; i>=0; i--) {
						model1.removeRow(i);
					}
					for (i=model2.getRowCount()-1; i>=0; i--) {
						model2.removeRow(i);
					}

					// Same steps as the previous-day button, stepping +1 day instead of −1.
					scheduleSetDate.addDate(savdate, 1);

					savdate = ScheduleSetDate.savdate;
					fmtdate = ScheduleSetDate.fmtdatew;
					txtymd.setText(fmtdate);

					int wrkyy = savdate / 10000;
					int wrkmm = savdate % 10000 / 100;
					int wrkdd = savdate % 100;


					//--- カレンダーセット
					if (wrkyy != savyy || wrkmm != savmm) {		//--- カレンダー再取得
						int wrkym = wrkyy * 100 + wrkmm;

						SetCalendar setCalendar = new SetCalendar();
						setCalendar = setCalendar.getCalendar(wrkym);
						aryyy = setCalendar.getCalyy();
						arymm = setCalendar.getCalmm();
						arydd = setCalendar.getCaldd();
						arycode = setCalendar.getCalweek();
						aryholiday = setCalendar.getCalholiday();
					}

					int j = 0;
					while (j < 42) {
						if (aryyy[j] == wrkyy && arymm[j] == wrkmm && arydd[j] == wrkdd) {

							//--- カレンダーより項目セット
							savyy = aryyy[j];
							savmm = arymm[j];
							savdd = arydd[j];
							savweek = arycode[j];
							savholiday = aryholiday[j];
							break;
						}
						j++;
					}

					//--- ヘルプ情報表示
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setHelp(kanagrp);

					//--- 時刻位置セット
					view2.setViewPosition(new Point(560, 0));
				}
			});
		}
		return btnnext;
	}

	/**
	 * カナ行コンボボックス定義
	 * @return JComboBox<String>
	 */
	private JComboBox<String> getCmbkana() {
		if(cmbkana == null) {
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(280, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			// Any selection change maps the index to the matching entry of CommonArea.aryKanaCode
			// and rebuilds the board with that filter.
			cmbkana.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setHelp(kanagrp);
				}
			});
		}
		return cmbkana;
	}

	/**
	 * ヘルプ名スクロールペイン定義
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane1() {

		if(jScrollPane1 == null){
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 50, 230, 810);
			// A custom viewport gives access to view1, and view2 in the same way, for scroll
			// control.
			view1 = new JViewport();
			view1.setView(getJTable1());
			jScrollPane1.setViewport(view1);
		}
		return jScrollPane1;
	}

	/**
	 * ヘルプ名テーブル定義
	 * @return JTable
	 */
	private JTable getJTable1() {
		if(jTable1 == null){
			// Cells are read-only; rows are only added or removed through the model.
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setFont(new Font("Dialog", Font.PLAIN, 12));
			// The 48-pixel rows match jTable2 so that both tables line up row for row; three
			// stacked characters must fit in a time cell.
			jTable1.setRowHeight(48);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(10);

			jTable1.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e) {

					// Clicking a name only clears the selection, so no row stays highlighted.
					jTable1.clearSelection();

				}
			});

		}
		return jTable1;
	}

	/**
	 * 勤務予定スクロールペイン定義
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane2() {

		if(jScrollPane2 == null){
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(250, 50, 1500, 810);
			view2 = new JViewport();
			view2.setView(getJTable2());
			jScrollPane2.setViewport(view2);
			// Shares jScrollPane1's vertical scrollbar so that names and time cells scroll
			// together. jScrollPane1 must already exist, which setItem ensures by adding it first.
			jScrollPane2.setVerticalScrollBar(jScrollPane1.getVerticalScrollBar());
		}

		return jScrollPane2;
	}

	/**
	 * 勤務予定テーブル定義
	 * @return JTable
	 */
	private JTable getJTable2() {

		if(jTable2 == null){
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setFont(new Font("Dialog", Font.PLAIN, 12));
			jTable2.setRowHeight(48);
			// 96 columns of 18 pixels, one character wide; the renderer text is therefore stacked
			// vertically.
			for (int i=0; i<96; i++) {
				jTable2.getColumnModel().getColumn(i).setPreferredWidth(18);
			}

			jTable2.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e) {

					// A click maps to a cell. Clicks outside any cell give -1 and are ignored.
					Point point = e.getPoint();
					int row = jTable2.rowAtPoint(point);
					int col = jTable2.columnAtPoint(point);

					if(row ==-1 || col ==-1){
						return;
					}else{

						//--- サービス入力
						if (tblplanid[row][col] != 0) {

							int wrkplanid = tblplanid[row][col];
							String wrkgrp = tblgrp[row][col];
							int wrkuserid = tbluserid[row][col];
							int wrkymd = savdate;
							int wrkweek = savweek;
							String wrkholiday = savholiday;
							int wrkstime = tblstime[row][col];
							int wrketime = tbletime[row][col];

							new ScheduleUserInput(jDialog, "サービス入力(ScheduleUserInput)", true,
											"mdy", wrkgrp, wrkplanid, wrkuserid, wrkymd, wrkweek, wrkholiday, wrkstime, wrketime);
						}

						// The board is rebuilt after every valid click, with or without the
						// dialog, so any changes made in the dialog show up.
						jTable2.clearSelection();

						int ix = cmbkana.getSelectedIndex();
						String kanagrp = CommonArea.aryKanaCode[ix];
						setHelp(kanagrp);

					}
				}
			});

		}
		return jTable2;
	}

	/**
	 * 年月日テキスト定義
	 * @return JTextField
	 */
	private JTextField getTxtymd() {
		if(txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(70, 20, 149, 20);
			txtymd.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtymd.setFocusable(false);
			txtymd.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtymd;
	}

	/**
	 * 項目定義
	 */
	private void setItem() {

		//--- システム日付Get
		Calendar nowDate = Calendar.getInstance();

		// Today's date from the system clock; Calendar.MONTH is 0-based, hence the +1.
		savyy = nowDate.get(Calendar.YEAR);		//--- 年
		savmm = nowDate.get(Calendar.MONTH) + 1;	//--- 月(0オリジン)
		savdd = nowDate.get(Calendar.DATE);		//--- 日
		savdate = savyy * 10000 + savmm * 100 + savdd;
		int wrkym = savyy * 100 + savmm;

		//--- カレンダーセット
		//--- カレンダー取得
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(wrkym);

		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		arycode = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();

		// Takes today's weekday code and holiday text from the grid. savholiday stays null if no
		// cell matches.
		for (int j=0; j<42; j++) {
			if (aryyy[j] == savyy && arymm[j] == savmm && arydd[j] == savdd) {

				//--- カレンダーより項目セット
				savweek = arycode[j];
				savholiday = aryholiday[j];
				break;
			}
		}

		// Components must be created here before the models are used below, since model1 and
		// model2 are built inside getJTable1 and getJTable2.
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtymd(), null);
		jPanel.add(getCmbkana(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		//--- 画面クリア
		int i;
		for (i=model1.getRowCount()-1; i>=0; i--) {
			model1.removeRow(i);
		}
		for (i=model2.getRowCount()-1; i>=0; i--) {
			model2.removeRow(i);
		}

		//--- テキスト項目セット
		scheduleSetDate.fmtDate(savdate);
		fmtdate = ScheduleSetDate.fmtdatew;
		txtymd.setText(fmtdate);

		//--- カナ行セット
		cmbkana.removeAllItems();
		for (i=0; i<CommonArea.aryKanaName.length; i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		// The first kana entry is selected, and the board is loaded with aryKanaCode[0] to match
		// it.
		cmbkana.setSelectedIndex(0);

		//--- ヘルプ情報表示
		String kanagrp = CommonArea.aryKanaCode[0];
		setHelp(kanagrp);

		//--- 時刻位置セット
		view2.setViewPosition(new Point(560, 0));

	}

	/**
	 * ヘルプ件数Get
	 * @return 件数
	 */
	private int getHelpcount() {

		// Returns the number of rows in helptbl, or 0 when the query gives no row or fails.
		int cnt = 0;

		try {

			//--- ＣＮ取得
			cnSQLite = new CnSQLite();
			// Opens its own connection per call and closes it in finally, so the count never
			// shares a connection with the load in setHelp.
			dbAccess_Cnt = new DbAccess_Cnt();
			rsAccess_Cnt = null;

			//--- ヘルプ明細件数出力設定
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";

			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery, prgname);

			if (rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			} else {
				cnt = 0;
			}

		} catch (Exception e) {

			// On failure, the class name, the first stack frame's line number, the exception class
			// and its message go to the log file, and the count stays 0.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbAccess_Cnt.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return cnt;
	}

	/**
	 * 未定件数Get
	 * @return 未定件数
	 */
	private int getUndecidedcount() {

		// Counts undecided slots for savdate: a plan with both help ids set to 999999999 is
		// counted twice, matching the UNION ALL in setUndecided, which makes one row per slot.
		int cnt = 0;

		try {

			//--- ＣＮ取得
			cnSQLite = new CnSQLite();
			dbAccess_Cnt = new DbAccess_Cnt();
			rsAccess_Cnt = null;

			//--- 未定件数出力設定
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";
			sqlQuery += " (";
			sqlQuery += " SELECT id,date FROM plantbl WHERE help1id = 999999999";
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT id,date FROM plantbl WHERE help2id = 999999999";
			sqlQuery += " ) AS plan";
			sqlQuery += " WHERE";
			sqlQuery += " date = " + savdate;

			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery, prgname);

			if (rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			} else {
				cnt = 0;
			}

		} catch (Exception e) {

			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbAccess_Cnt.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return cnt;
	}

	/**
	 * ヘルプ情報表示
	 * @param kanagrp
	 */
	private void setHelp(String kanagrp) {

		//--- 画面クリア
		int i;
		for (i=model1.getRowCount()-1; i>=0; i--) {
			model1.removeRow(i);
		}
		for (i=model2.getRowCount()-1; i>=0; i--) {
			model2.removeRow(i);
		}

		// The arrays are sized for every help person plus every undecided slot. The help count
		// ignores the kana filter, so any filtered result fits. Rows beyond those loaded stay
		// zero-filled.
		rowcnt = getHelpcount() + getUndecidedcount();

		tblplanid = new int[rowcnt][96];
		tblgrp = new String[rowcnt][96];
		tbluserid = new int[rowcnt][96];
		tblstime = new int[rowcnt][96];
		tbletime = new int[rowcnt][96];
		tblred = new int[rowcnt][96];
		tblgreen = new int[rowcnt][96];
		tblblue = new int[rowcnt][96];

		try {

			//--- ＣＮ取得
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbPlan_Name = new DbPlan_Name();
			dbNoWorkDate = new DbNoWorkDate();
			dbNoWorkTime = new DbNoWorkTime();
			dbServ_Kind = new DbServ_Kind();

			rsHelp = null;
			rsPlan_Name = null;
			rsNoWorkDate = null;
			rsNoWorkTime = null;
			rsServ_Kind = null;

			row = 0;

			//--- ヘルプ明細出力設定
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			// The text from aryKanaCode is appended right after SUBSTR(kana1,1,1), so it must
			// supply the rest of the condition, comparison included.
			if (kanagrp != "all") {
				sqlQuery += " WHERE";
				sqlQuery += " SUBSTR(kana1,1,1) " + kanagrp;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			rsHelp = dbHelp.readSequential(sqlQuery, prgname);

			// One table row per help person, in kana order; the id goes into the third,
			// hidden-width column.
			while(rsHelp != null){

				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
				String strkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
				vec1.add(strname);
				vec1.add(strkana);
				vec1.add(Integer.toString(rsHelp.getInt("id")));

				//--- 時刻勤務予定設定
				setPlan(rsHelp.getInt("id"), row);

				// A name is stacked one character per line with HTML breaks to fit an 18-pixel
				// column; only the first three characters are shown. For example, a four-character
				// name shows its first three characters on three lines, and an empty entry gives
				// an empty cell.
				for (i=0; i<96; i++)  {
					String struser = "";
					if (tbluser[i].length() == 1) {
						struser = tbluser[i];
					} else if (tbluser[i].length() == 2) {
						struser = "<html>" + tbluser[i].substring(0,1) + "<br>"
						+ tbluser[i].substring(1,2) + "</html>";
					} else if (tbluser[i].length() >= 3) {
						struser = "<html>" + tbluser[i].substring(0,1) + "<br>"
						 + tbluser[i].substring(1,2) + "<br>"
						 + tbluser[i].substring(2,3) + "</html>";
					}
					vec2.add(struser);
				}

				model1.insertRow(row, vec1);
				model2.insertRow(row, vec2);
				row++;
				rsHelp = dbHelp.readNext(prgname);
			}

			//--- 個人未定設定
			setUndecided(row);

			//--- セルレンダラー
			jTable1.setDefaultRenderer(Object.class, new ColorRenderer1());
			jTable2.setDefaultRenderer(Object.class, new ColorRenderer2(tblred, tblgreen, tblblue));

		} catch (Exception e) {

			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// All DB helpers and the connection are closed even after an exception, which leaves
			// the board partly filled.
			dbHelp.closeDB(prgname);
			dbPlan_Name.closeDB(prgname);
			dbNoWorkDate.closeDB(prgname);
			dbNoWorkTime.closeDB(prgname);
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 勤務予定表示
	 * @param p_helpid ヘルプＩＤ
	 * @param p_row 表示行
	 * @throws SQLException
	 */
	private void setPlan(int p_helpid, int p_row) throws SQLException {

		//--- 勤務予定、祝休取得
		int i,j;

		for (i=0; i<96; i++)  {
			tbluser[i]="";
			// Resets every cell of this row to no plan and white before the rules below paint over
			// it.
			tblplanid[p_row][i] = 0;
			tbluserid[p_row][i] = 0;
			tblstime[p_row][i] = 0;
			tbletime[p_row][i] = 0;
			tblred[p_row][i] = 255;
			tblgreen[p_row][i] = 255;
			tblblue[p_row][i] = 255;
		}

		//--- 週No.の取得
		int ix1 = 0;
		int ix2 = 0;
		int wrkweekno = 0;
		// Week of the month from the day: days 1–7 give 1, days 8–14 give 2, and so on. For
		// example, day 8 gives 8/7 ≈ 1.14, so week 2, and days 29 and later give 5.
		double wrk1 = (double) savdd / 7;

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

		//--- 勤務不可日時設定出力設定
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " stime1,etime1,stime2,etime2";
		sqlQuery += " FROM";
		sqlQuery += " noworkdatetbl AS noworkdate";
		sqlQuery += " WHERE";
		sqlQuery += " helpid = " + p_helpid;
		sqlQuery += " AND date = " + savdate;

		// Unavailable times recorded for this exact date. Each row holds two start/end pairs in
		// minutes, mapped to columns by /15 with the end excluded; for example, 540–600 paints
		// columns 36 to 39 pink (255,200,200).
		rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery, prgname);

		while(rsNoWorkDate != null) {

			//--- 時刻勤務不可設定
			int wrkstime1 = rsNoWorkDate.getInt("stime1");
			int wrketime1 = rsNoWorkDate.getInt("etime1");
			int wrkstime2 = rsNoWorkDate.getInt("stime2");
			int wrketime2 = rsNoWorkDate.getInt("etime2");

			ix1 = wrkstime1 / 15;
			ix2 = wrketime1 / 15;
			for (i=ix1; i<ix2; i++) {
				tblred[p_row][i] = 255;
				tblgreen[p_row][i] = 200;
				tblblue[p_row][i] = 200;
			}

			ix1 = wrkstime2 / 15;
			ix2 = wrketime2 / 15;
			for (i=ix1; i<ix2; i++) {
				tblred[p_row][i] = 255;
				tblgreen[p_row][i] = 200;
				tblblue[p_row][i] = 200;
			}

			rsNoWorkDate = dbNoWorkDate.readNext(prgname);
		}

		//--- 曜日別勤務不可時刻取得
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " weekno,stime1,etime1,stime2,etime2";
		sqlQuery += " FROM";
		sqlQuery += " noworktimetbl AS noworktime";
		sqlQuery += " WHERE";
		sqlQuery += " helpid = " + p_helpid;
		sqlQuery += " AND week = " + savweek;

		rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, prgname);

		while (rsNoWorkTime != null) {

			// In the weekday rules, weekno 0 applies every week; any other value applies only when
			// it equals the week of the month computed above.
			int wrkcount = rsNoWorkTime.getInt("weekno");
			int wrkstime1 = rsNoWorkTime.getInt("stime1");
			int wrketime1 = rsNoWorkTime.getInt("etime1");
			int wrkstime2 = rsNoWorkTime.getInt("stime2");
			int wrketime2 = rsNoWorkTime.getInt("etime2");

			if (wrkcount == 0) {
				ix1 = wrkstime1 / 15;
				ix2 = wrketime1 / 15;

				for (i=ix1; i < ix2; i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}

				ix1 = wrkstime2 / 15;
				ix2 = wrketime2 / 15;
				for (i=ix1; i<ix2; i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
			} else {

				for (i=1; i<6; i++)  {

					if (wrkcount == wrkweekno) {
						ix1 = wrkstime1 / 15;
						ix2 = wrketime1 / 15;
						for (j=ix1; j<ix2; j++) {
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}

						ix1 = wrkstime2 / 15;
						ix2 = wrketime2 / 15;
						for (j=ix1; j<ix2; j++) {
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}
					}
				}
			}

			rsNoWorkTime = dbNoWorkTime.readNext(prgname);
		}

		//--- 祝祭日不可時刻取得
		if (! savholiday.equals("")) {

			//--- 祝祭日不可時刻出力設定
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stime1,etime1,stime2,etime2";
			sqlQuery += " FROM";
			sqlQuery += " noworktimetbl AS noworktime";
			sqlQuery += " WHERE";
			sqlQuery += " helpid = " + p_helpid;
			sqlQuery += " AND week = 8";

			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, prgname);

			while(rsNoWorkTime != null){

				int wrkstime1 = rsNoWorkTime.getInt("stime1");
				int wrketime1 = rsNoWorkTime.getInt("etime1");
				int wrkstime2 = rsNoWorkTime.getInt("stime2");
				int wrketime2 = rsNoWorkTime.getInt("etime2");

				ix1 = wrkstime1 / 15;
				ix2 = wrketime1 / 15;
				for (j=ix1; j<ix2; j++) {
					tblred[p_row][j] = 255;
					tblgreen[p_row][j] = 200;
					tblblue[p_row][j] = 200;
				}

				ix1 = wrkstime2 / 15;
				ix2 = wrketime2 / 15;
				for (j=ix1; j<ix2; j++) {
					tblred[p_row][j] = 255;
					tblgreen[p_row][j] = 200;
					tblblue[p_row][j] = 200;
				}

				rsNoWorkTime = dbNoWorkTime.readNext(prgname);
			}
		}

		//--- 指定日の勤務予定取得
		sqlQuery = "";
		// Takes the plans for the day where this person is in either help slot. The second branch
		// swaps help1id and help2id so that plan.help1id is always this person. 999999999 is
		// labelled 未定 and 0 is shown as empty.
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help1id = " + p_helpid + " AND date = " + savdate;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help2id = " + p_helpid + " AND date = " + savdate;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
		sqlQuery += " FROM";
		sqlQuery += " plan";
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
		sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
		sqlQuery += " ORDER BY";
		sqlQuery += " stime";

		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

		// Plans come in start-time order, so a later plan overwrites the cells it shares with an
		// earlier one.
		while (rsPlan_Name != null) {

			//--- サービス種類名、色取得
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " serv.name AS servname,serv.point AS point";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " servtbl AS serv";
			// Looks up the plan's service by id and group; the kind's red, green and blue colour
			// its cells.
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
			sqlQuery += " WHERE";
			sqlQuery += " serv.id = " + rsPlan_Name.getInt("servid");
			sqlQuery += " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";

			rsServ_Kind = dbServ_Kind.readSequential(sqlQuery, prgname);

			// Without a service row, the cells stay 255,255,255, which the renderer draws as
			// uncoloured striping.
			int tmpred = 255;
			int tmpgreen = 255;
			int tmpblue = 255;

			if (rsServ_Kind != null) {
				tmpred = rsServ_Kind.getInt("red");
				tmpgreen = rsServ_Kind.getInt("green");
				tmpblue = rsServ_Kind.getInt("blue");
			}

			ix1 = rsPlan_Name.getInt("stime") / 15;
			ix2 = rsPlan_Name.getInt("etime") / 15;
			// A plan that starts and ends in the same quarter-hour still gets one cell; for
			// example, 540–545 gives 36 and 36, so column 36 only.
			if (ix1 == ix2) {
				ix2++;
			}

			for (i=ix1; i<ix2; i++) {
				tbluser[i] = rsPlan_Name.getString("username1");
				// Uses the field row, which here equals p_row because setHelp passes its current
				// row.
				tblplanid[row][i] = rsPlan_Name.getInt("id");
				tblgrp[row][i] = rsPlan_Name.getString("grp");
				tbluserid[row][i] = rsPlan_Name.getInt("userid");
				tblstime[row][i] = rsPlan_Name.getInt("stime");
				tbletime[row][i] = rsPlan_Name.getInt("etime");
				tblred[p_row][i] = tmpred;
				tblgreen[p_row][i] = tmpgreen;
				tblblue[p_row][i]= tmpblue;
			}

			rsPlan_Name = dbPlan_Name.readNext(prgname);

		}


	} // End_setPlan

	/**
	 * 個人未定表示
	 * @param p_row 表示行
	 * @throws SQLException
	 */
	private void setUndecided(int p_row) throws SQLException {

		int i;
		// Keeps its own counter so that each undecided slot gets a new table row after the help
		// rows.
		int row = p_row;

		//--- 指定日の個人未定勤務予定取得
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help1id = 999999999 AND date = " + savdate;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help2id = 999999999 AND date = " + savdate;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
		sqlQuery += " FROM";
		sqlQuery += " plan";
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
		sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
		sqlQuery += " ORDER BY";
		sqlQuery += " stime";

		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

		while (rsPlan_Name != null) {

			//--- 初期化
			for (i=0; i<96; i++)  {
				tbluser[i]="";
				tblplanid[row][i] = 0;
				tbluserid[row][i] = 0;
				tblstime[row][i] = 0;
				tbletime[row][i] = 0;
				tblred[row][i] = 255;
				tblgreen[row][i] = 255;
				tblblue[row][i] = 255;
			}

			Vector<String> vec1 = new Vector<String>();
			Vector<String> vec2 = new Vector<String>();
			// Undecided rows show 未定 with no kana and 999999999 as the id text.
			vec1.add("未定");
			vec1.add("");
			vec1.add("999999999");

			//--- サービス種類名、色取得
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " serv.*";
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

			int tmpred = 255;
			int tmpgreen = 255;
			int tmpblue = 255;

			if (rsServ_Kind != null) {
				tmpred = rsServ_Kind.getInt("red");
				tmpgreen = rsServ_Kind.getInt("green");
				tmpblue = rsServ_Kind.getInt("blue");
			}

			// Same column mapping as setPlan: minutes divided by 15, end excluded, and at least
			// one cell.
			int ix1 = rsPlan_Name.getInt("stime") / 15;
			int ix2 = rsPlan_Name.getInt("etime") / 15;
			if (ix1 == ix2) {
				ix2++;
			}

			for (i=ix1; i<ix2; i++) {
				tbluser[i] = rsPlan_Name.getString("username1");
				tblplanid[row][i] = rsPlan_Name.getInt("id");
				tblgrp[row][i] = rsPlan_Name.getString("grp");
				tbluserid[row][i] = rsPlan_Name.getInt("userid");
				tblstime[row][i] = rsPlan_Name.getInt("stime");
				tbletime[row][i] = rsPlan_Name.getInt("etime");
				tblred[row][i] = tmpred;
				tblgreen[row][i] = tmpgreen;
				tblblue[row][i] = tmpblue;
			}

			// Builds the cell text the same way as setHelp, stacking up to three characters per
			// cell.
			for (i=0; i<96; i++)  {
				String struser = "";
				if (tbluser[i].length() == 1) {
					struser = tbluser[i];
				} else if (tbluser[i].length() == 2) {
					struser = "<html>" + tbluser[i].substring(0,1) + "<br>"
					+ tbluser[i].substring(1,2) + "</html>";
				} else if (tbluser[i].length() >= 3) {
					struser = "<html>" + tbluser[i].substring(0,1) + "<br>"
							 + tbluser[i].substring(1,2) + "<br>"
							 + tbluser[i].substring(2,3) + "</html>";
				}
				vec2.add(struser);
			}

			model1.insertRow(row, vec1);
			model2.insertRow(row, vec2);
			row++;

			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}


	} // End_setUndecided

	/**
	 * セルレンダラー（ヘルプ名）
	 */
	private static class ColorRenderer1 extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

		//--- Adjust colour before displaying cell
			if(row % 2 == 0) {
				// Alternates white and light gray by row index; every cell is left-aligned.
				this.setBackground(new Color(255, 255, 255));
			} else {
				this.setBackground(new Color(240, 240, 240));
			}

			this.setHorizontalAlignment(SwingConstants.LEFT);

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		}
	}

	/**
	 * セルレンダラー（時刻）
	 */
	private static class ColorRenderer2 extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		/**
		 * These arrays are the same ones setHelp filled, read by [row][column] when each cell is
		 * painted.
		 */
		private int[][] tblred;
		private int[][] tblgreen;
		private int[][] tblblue;

		public ColorRenderer2(int[][] p_red, int[][] p_green, int[][] p_blue) {

			tblred = p_red;
			tblgreen = p_green;
			tblblue = p_blue;

		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

			//--- Adjust colour before displaying cell
			this.setHorizontalAlignment(SwingConstants.CENTER);

			int r = tblred[row][column];
			int g = tblgreen[row][column];
			int b = tblblue[row][column];
			// White means no colour was set: the row stripe is used, and every fourth column, the
			// first quarter of each hour, is forced to gray as an hour marker. Any other value is
			// painted as is.
			if(r == 255 && g == 255 && b == 255) {
				if(row % 2 == 0) {
					this.setBackground(new Color(255, 255, 255));
				} else {
					this.setBackground(new Color(240, 240, 240));
				}
				if(column % 4 ==0) {
					this.setBackground(new Color(240, 240, 240));
				}
			} else {
				this.setBackground(new Color(r, g, b));
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		}
	}

}
