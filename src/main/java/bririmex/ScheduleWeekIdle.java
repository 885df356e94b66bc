/*
 * Shows, for one weekday and one week number from 1 to 5, a read-only grid with a row for each
 * helper in helptbl, followed by a row for each undecided assignment, against 96 quarter-hour
 * columns that cover a day. The constructor builds the panel and calls setItem, which adds the
 * kind legend, the controls and both tables, then loads week 1 through setRept. setRept counts the
 * rows, allocates the per-slot arrays that ColorRenderer2 reads, fills helper rows through
 * setReptdata and appends undecided rows through setUndecided. Pressing a filled cell calls
 * viewRept, which builds the popup that the mouse handler then shows. The name table and the slot
 * table share one vertical scroll bar, so their rows must stay in step.
 */
package bririmex;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbHelp;
import dbaccess.DbNoWorkTime;
import dbaccess.DbRept_Serv;
import dbaccess.DbServ_Kind;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import sqlbase.SqlBase;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.SetTime;

//**********************************************************************
// 業務週：スケジュール（週ベース）
//**********************************************************************
public class ScheduleWeekIdle extends JDialog{

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every database helper call and used as the prefix of every log line written in the
	 * catch blocks.
	 */
	private final String prgname = "ScheduleWeekIdle";

	public static JFrame frame = null;
	private JPanel jPanel = null;						// メインパネル
	/**
	 * Shared query buffer. Each builder resets it to "" before appending, because setReptdata and
	 * setUndecided reuse it while setRept's helper loop is still running.
	 */
	private String sqlQuery;

	// ボタン項目
	private JButton btnend  = null;

	// ＬＩＳＴ＆ＴＢＬ項目
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * The third column is an unnamed narrow column of width 10 that no code in this class fills.
	 */
	private final String[] cname1 = { "氏名","ｶﾅ氏名","" };
	/**
	 * A single blank placeholder row. setItem removes it before any real rows are inserted.
	 */
	private final String[][] rowData1 = { { "","","" }, };
	private JViewport view1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * 96 headers, four per hour. The first of each group shows the hour and the third shows a dot,
	 * so column i covers minutes i*15 to i*15+15. For example, column 36 starts at 9:00.
	 */
	private final String[] cname2 = {
										" 0","",".","",
										" 1","",".","",
										" 2","",".","",
										" 3","",".","",
										" 4","",".","",
										" 5","",".","",
										" 6","",".","",
										" 7","",".","",
										" 8","",".","",
										" 9","",".","",
										"10","",".","",
										"11","",".","",
										"12","",".","",
										"13","",".","",
										"14","",".","",
										"15","",".","",
										"16","",".","",
										"17","",".","",
										"18","",".","",
										"19","",".","",
										"20","",".","",
										"21","",".","",
										"22","",".","",
										"23","",".","",
									};
	/**
	 * A placeholder row of 96 blank cells, one per quarter-hour column. setItem clears it.
	 */
	private final String[][] rowData2 = { {
										"","","","","","","","",
										"","","","","","","","",
										"","","","","","","","",
										"","","","","","","","",
										"","","","","","","","",
										"","","","","","","","",
										"","","","","","","","",
										"","","","","","","","",
										"","","","","","","","",
										"","","","","","","","",
										"","","","","","","","",
										"","","","","","","",""
									},  };
	private JViewport view2 = null;
	private JTextField txtweek = null;
	/**
	 * setItem creates and groups only indices 0 to 4, matching the five entries of aryweekno, so
	 * index 5 stays null.
	 */
	private final JToggleButton[] tglweekno = new JToggleButton[6];
	private JLabel[] lblserv = null;
	private ButtonGroup group = null;
	/**
	 * The group code given by the caller. It selects the kind legend in setItem and the service
	 * and kind joins in setUndecided.
	 */
	private String savgrp = "";
	/**
	 * Weekday number, used as the index into aryweek (1 = Sunday to 7 = Saturday). It is also the
	 * week filter of every repttbl and noworktimetbl query.
	 */
	private int savweek = 0;
	/**
	 * Helper count plus undecided count. It sets the first dimension of the four per-slot arrays.
	 */
	private int rowcnt = 0;
	/**
	 * Scratch buffer of user names for the single row being built, not one per row. setReptdata
	 * and setUndecided blank it before each row.
	 */
	private String[] tbluser = new String[96];
	/**
	 * repttbl id covering each [row][slot], where 0 means empty. The mouse handler skips the popup
	 * on 0.
	 */
	private int[][] tblreptid;
	/**
	 * Per-slot background colour, split into three channel arrays. The value 255,255,255 tells
	 * ColorRenderer2 to draw the striped empty background instead.
	 */
	private int[][] tblred;
	private int[][] tblgreen;
	private int[][] tblblue;
	/**
	 * Parallel arrays from ScheduleComboData that share one index. In this class they are used
	 * only to build the colour legend labels.
	 */
	private int[] arykindid = null;							// [ ] 種別ＩＤ
	private String[] arykindshort ;							// [ ] 種別短縮名
	private int[] arykindred = null;							// [ ] デフォルト時ＲＧＢ値(赤)
	private int[] arykindgreen = null;
	private int[] arykindblue = null;
	/**
	 * Index 0 is blank, so weekday numbers 1 to 7 index the array directly.
	 */
	private final String[] aryweek = {"", "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日"};
	private final String[] aryweekno = {"１","２","３","４","５"};
	/**
	 * Rebuilt by viewRept on each press of a filled cell, then shown by the jTable2 mouse handler.
	 */
	private JPopupMenu popup = null;

	/**
	 * Each loading method creates a new connection and helper objects in these fields. The nested
	 * calls from setRept use the ones setRept opened, and the finally blocks close them.
	 */
	private CnSQLite cnSQLite;										// クラス：ＤＢアクセス（ＳＱＬＩＴＥ）
	private DbAccess_Cnt dbAccess_Cnt;								// クラス：ＤＢアクセス（件数）
	private DbHelp dbHelp;											// クラス：ＤＢアクセス
	private DbRept_Serv dbRept_Serv;
	private DbNoWorkTime dbNoWorkTime;
	private DbServ_Kind dbServ_Kind;
	private ResultSet rsAccess_Cnt;									// レコードセット（ＤＢアクセス用）
	private ResultSet rsHelp;
	private ResultSet rsRept_Serv;
	private ResultSet rsNoWorkTime;
	private ResultSet rsServ_Kind;
	/**
	 * Supplies the FROM source for the undecided count, chosen by week number.
	 */
	private SqlBase sqlBase = new SqlBase();
	private LogWrite logWrite = new LogWrite();						// クラス：ログ書込
	private ScheduleComboData scheduleComboData = new ScheduleComboData();
	/**
	 * Converts minute counts to display strings for the time range shown in the popup.
	 */
	private SetTime setTime = new SetTime();

	//--------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------
	public ScheduleWeekIdle(JDialog f,String title,boolean model,String p_grp,int p_week){
		// The boolean is passed to JDialog as the modality flag.
		super(f,title,model);
		savgrp = p_grp;
		savweek = p_week;
		// Picks the size from the first three characters of the OS name: 1780x910 on Windows,
		// 1770x900 otherwise. The name must be at least three characters long or substring throws.
		if(CommonArea.osName.substring(0,3).equals("Win")){
			setSize(1780,910);
		}
		else{
			setSize(1770,900);
		}
		setLocationRelativeTo(null);				// 画面の中央に配置
		// The panel must exist before setItem, because setItem adds every component to the jPanel
		// field.
		add(getJPanel(),null);
		setItem();

		// Called last so that a modal dialog blocks only after all content is loaded. The Back
		// button's hide call releases it.
		setVisible(true);
	}

	//------------------------------------------------------------------
	// ＜JPanel設定＞
	//		・メインパネル
	//------------------------------------------------------------------
	private JPanel getJPanel(){
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(1770, 900));
			// Null layout, so every child is positioned only by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//------------------------------------------------------------------
	// ＜ボタン＞
	//		・「戻る」ボタン
	//------------------------------------------------------------------
	// 「戻る」ボタン
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1670, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog rather than disposing it. For a modal dialog this returns
					// control to the code that constructed it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	//------------------------------------------------------------------
	// ＜ＬＩＳＴ#1の設定＞
	//		・ヘルパー一覧
	//------------------------------------------------------------------
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 30 are the Swing as-needed policies for the vertical and horizontal scroll
			// bars.
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(20, 50, 230, 810);
			view1 = new JViewport();
			view1.setView(getJTable1());
			jScrollPane1.setViewport(view1);
		}
		return jScrollPane1;
	}

	//------------------------------------------------------------------
	// ＜ＬＩＳＴ#1の設定＞
	//		・ヘルパー一覧
	//------------------------------------------------------------------
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column){
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();			// ヘッダ関連
			jHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			// Auto-resize is off so the preferred widths below are kept exactly.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setFont(new Font("Dialog", Font.PLAIN, 12));
			// The row height must equal jTable2's, because both tables scroll on one shared bar
			// and their rows must line up.
			jTable1.setRowHeight(48);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(10);
		}
		return jTable1;
	}

	//------------------------------------------------------------------
	// ＜ＬＩＳＴ#2の設定＞
	//		・ＳＣＨＥＤＵＬＥ内容一覧
	//------------------------------------------------------------------
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			jScrollPane2.setBounds(250, 50, 1500, 810);
			view2 = new JViewport();
			view2.setView(getJTable2());
			jScrollPane2.setViewport(view2);
			// Reuses the name table's vertical bar so both tables scroll together. getJScrollPane1
			// must therefore run first, which setItem's order ensures.
			jScrollPane2.setVerticalScrollBar(jScrollPane1.getVerticalScrollBar());
		}
		return jScrollPane2;
	}

	//------------------------------------------------------------------
	// ＜ＬＩＳＴ#2の設定＞
	//		・ＳＣＨＥＤＵＬＥ内容一覧
	//------------------------------------------------------------------
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column){
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();			// ヘッダ関連
			jHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setFont(new Font("Dialog", Font.PLAIN, 12));
			jTable2.setRowHeight(48);
			// 96 columns of 18 px give 1728 px, wider than the 1500 px pane, so the day scrolls
			// horizontally.
			for(int i=0;i<96;i++){
				jTable2.getColumnModel().getColumn(i).setPreferredWidth(18);
			}
			// ポップアップメニュー
			jTable2.addMouseListener(
				new MouseAdapter(){
					public void mousePressed(MouseEvent e){
						// 座標から行、列を取得
						Point point = e.getPoint();
						// rowAtPoint and columnAtPoint return -1 outside the grid. The check below
						// returns early in that case.
						int row = jTable2.rowAtPoint(point);
						int col = jTable2.columnAtPoint(point);
						// 選択解除
						jTable2.clearSelection();
						if(row == -1 || col == -1){
							return;
						}
						// Header reordering is disabled and no sorter is set, so view indices
						// equal the model and array indices used here.
						if(tblreptid[row][col] == 0){
							return;
						}
						else{
							int wrkreptid = tblreptid[row][col];
							// viewRept must finish building popup before the show call below, so
							// the popup reflects this cell.
							viewRept(wrkreptid);
						}
						// Reached only for a non-zero id, so empty slots never open a popup.
						popup.show(e.getComponent(),e.getX(),e.getY());
					}
				}
			);

		}
		return jTable2;
	}

	//------------------------------------------------------------------
	// ＜ＴＥＸＴ設定＞
	//------------------------------------------------------------------
	// ＷＥＥＫ
	private JTextField getTxtweek() {
		if (txtweek == null) {
			txtweek = new JTextField();
			txtweek.setBounds(20, 10, 80, 20);
			txtweek.setFocusable(false);
			txtweek.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtweek.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtweek;
	}

	//------------------------------------------------------------------
	// ＜ＴＧＬＢＴＮ設定＞
	//------------------------------------------------------------------
	// 週番号（第１～５週）
	private JToggleButton getTglWeekno(final int ix) {
		if (tglweekno[ix] == null) {
			tglweekno[ix] = new JToggleButton();
			// Buttons sit 50 px apart from x = 20: index 0 at 20, index 4 at 220.
			int posx = ix * 50 + 20;
			int posy = 30;
			tglweekno[ix].setBounds(posx, posy,50, 19);
			tglweekno[ix].setText(aryweekno[ix]);
			tglweekno[ix].addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					e.getKeyCode();
				}
			});
			tglweekno[ix].addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					// Converts the 0-based index to the week number 1 to 5 that the switch
					// statements in setReptdata and setUndecided expect. Using mousePressed
					// reloads the grid even when the pressed button is already selected.
					int wrkweekno = ix + 1;
					setRept(wrkweekno);
				}
			});
		}
		return tglweekno[ix];
	}

	//------------------------------------------------------------------
	// アイテム初期設定（イニシャル処理）
	//------------------------------------------------------------------
	private void setItem(){
		// コンボ（種別）
		ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData(savgrp,"tbl");
		arykindid = dtCmbkindData.getSavid();
		arykindshort = dtCmbkindData.getSavshort();
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();
		lblserv = new JLabel[arykindid.length];
		int posx = 0;
		int posy = 0;
		for(int i=0;i<arykindid.length;i++){
			lblserv[i] = new JLabel();
			// Legend labels are 50 px apart from x = 400 and 49 px wide, leaving a 1 px gap. For
			// example, the third kind sits at x = 500.
			posx = i * 50 + 400;
			posy = 20;
			lblserv[i].setBounds(posx, posy, 49, 19);
			lblserv[i].setHorizontalAlignment(JLabel.CENTER);
			lblserv[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblserv[i].setOpaque(true);
			lblserv[i].setBorder(new LineBorder(Color.BLACK));
			// Each label is painted in its kind's default colour, matching the colour its slots
			// get in the grid.
			lblserv[i].setBackground(new Color(arykindred[i],arykindgreen[i],arykindblue[i]));
			lblserv[i].setText(arykindshort[i]);
		}
		for(int i=0;i<arykindid.length;i++){
			jPanel.add(lblserv[i]);
		}

		jPanel.add(getBtnend(),null);
		jPanel.add(getTxtweek(),null);
		// The ButtonGroup keeps exactly one week button selected at a time.
		group = new ButtonGroup();
		for(int i=0;i<5;i++){
			jPanel.add(getTglWeekno(i),null);
			group.add(tglweekno[i]);
		}
		// The name pane must be added before the slot pane, because getJScrollPane2 takes
		// jScrollPane1's vertical bar.
		jPanel.add(getJScrollPane1(),null);
		// Removes the placeholder row from rowData1. Deleting from the end keeps the remaining
		// indices valid.
		for(int i=model1.getRowCount()-1;i>=0;i--){						// 表内容クリア
			model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(),null);
		for(int i=model2.getRowCount()-1;i>=0;i--){						// 表内容クリア
			model2.removeRow(i);
		}
		// savweek must be 1 to 7 here; 0 would show a blank field.
		txtweek.setText(aryweek[savweek]);
		// Week 1 is selected and loaded first, matching the initial button state.
		tglweekno[0].setSelected(true);
		int wrkweekno = 1;
		setRept(wrkweekno);
		// Scrolls the day horizontally to x = 560. At 18 px per column, that falls in column 31
		// (560/18), so the view opens at about 7:45.
		view2.setViewPosition(new Point(560,0));
	}

	//------------------------------------------------------------------
	// ヘルパーマスター件数
	//------------------------------------------------------------------
	private int getHelpcount(){
		// Counts all helper rows, giving the number of helper rows setRept will insert. A null
		// result is treated as 0.
		int cnt = 0;
		try{
			cnSQLite = new CnSQLite();											// クラス：ＤＢコネクション
			dbAccess_Cnt = new DbAccess_Cnt();									// クラス：ＤＢアクセス
			rsAccess_Cnt = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " count(id) AS object_cnt";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " helptbl AS help";

			rsAccess_Cnt = (ResultSet)dbAccess_Cnt.readSequential(sqlQuery,prgname);

			if(rsAccess_Cnt != null){
				cnt = rsAccess_Cnt.getInt("object_cnt");
			}
			else{
				cnt = 0;
			}
		}
		catch (Exception e){
			// ----------------- ソースファイルの位置、エラー内容取得
			StackTraceElement[] st = e.getStackTrace();
			// The log line is the program name, "=", the line number from the top stack frame,
			// then the exception class and message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
							+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			//--------------------------------------------------------
			e.printStackTrace();
		}
		finally{
			// Runs on success and on failure, so each count call releases its own connection
			// before the next one opens.
			dbAccess_Cnt.closeDB(prgname);
			cnSQLite.closeCN();										// ＤＢ解放
		}
		return cnt;
	}

	//------------------------------------------------------------------
	// 未定件数
	//------------------------------------------------------------------
	private int getUndecidedcount(int p_weekno){
		// Counts undecided assignments, marked by helper id 999999999, for the given week number
		// and savweek. The result gives the number of extra rows setUndecided appends.
		int cnt = 0;
		try{
			cnSQLite = new CnSQLite();											// クラス：ＤＢコネクション
			dbAccess_Cnt = new DbAccess_Cnt();									// クラス：ＤＢアクセス
			rsAccess_Cnt = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " count(id) AS object_cnt";
			sqlQuery = sqlQuery + " FROM";
			// The week-specific source comes from SqlBase. The filter below names help1idw1 and
			// week in that source.
			sqlQuery = sqlQuery + sqlBase.getSqlRept(p_weekno);
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " help1idw1 = 999999999";
			sqlQuery = sqlQuery + " AND week = " + savweek;

			rsAccess_Cnt = (ResultSet)dbAccess_Cnt.readSequential(sqlQuery,prgname);

			if(rsAccess_Cnt != null){
				cnt = rsAccess_Cnt.getInt("object_cnt");
			}
			else{
				cnt = 0;
			}
		}
		catch (Exception e){
			// ----------------- ソースファイルの位置、エラー内容取得
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
							+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			//--------------------------------------------------------
			e.printStackTrace();
		}
		finally{
			dbAccess_Cnt.closeDB(prgname);
			cnSQLite.closeCN();										// ＤＢ解放
		}
		return cnt;
	}

	//------------------------------------------------------------------
	// 業務を設定
	//------------------------------------------------------------------
	private void setRept(int p_weekno){
		// Clears both models so that each week switch rebuilds every row from scratch.
		for(int i=model1.getRowCount()-1;i>=0;i--){						// 表内容クリア
			model1.removeRow(i);
		}
		for(int i=model2.getRowCount()-1;i>=0;i--){						// 表内容クリア
			model2.removeRow(i);
		}
		// Two short-lived connections produce the count before the main connection opens. The
		// arrays below are sized to it and must hold every row inserted later.
		rowcnt = getHelpcount() + getUndecidedcount(p_weekno);
		// One day has 24 hours × 4 quarter-hours, giving 96 slots per row.
		tblreptid = new int[rowcnt][96];						// １日＝１５分単位で作成（合計９６欄）
		tblred = new int[rowcnt][96];
		tblgreen = new int[rowcnt][96];
		tblblue = new int[rowcnt][96];
		try{
			// This single connection serves the helper loop and all nested queries in setReptdata
			// and setUndecided. The finally block closes it.
			cnSQLite = new CnSQLite();											// クラス：ＤＢコネクション
			dbHelp = new DbHelp();												// クラス：ＤＢアクセス
			dbRept_Serv = new DbRept_Serv();
			dbNoWorkTime = new DbNoWorkTime();
			dbServ_Kind = new DbServ_Kind();
			rsHelp = null;
			rsRept_Serv = null;
			rsNoWorkTime = null;

			int row = 0;
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,kana1,kana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " helptbl AS help";
			sqlQuery = sqlQuery + " ORDER BY";
			// Rows are ordered by kana. The array row index equals the model row index because
			// both advance together through row.
			sqlQuery = sqlQuery + " kana1,kana2";
			rsHelp = (ResultSet)dbHelp.readSequential(sqlQuery,prgname);
			// The loop ends when readNext returns null after the last helper.
			while(rsHelp != null){
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();

				// The full name is the two name parts joined without a separator. The kana name is
				// built the same way.
				String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
				String strkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
				vec1.add(strname);
				vec1.add(strkana);

				int wrkhelpid = rsHelp.getInt("id");
				// Fills tblreptid and the colour arrays for this row, and leaves this helper's
				// user names in tbluser.
				setReptdata(wrkhelpid,p_weekno,row);
				for(int i=0;i<96;i++){
					String struser = "";
					// Stacks up to three leading characters of the user name vertically with HTML
					// line breaks, so they fit an 18 px column. For example, "ABCD" becomes A, B,
					// C on three lines, "A" stays plain, and an empty slot shows nothing.
					if(tbluser[i].length() == 1){
						struser = tbluser[i];
					}
					else if(tbluser[i].length() == 2){
						struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "</html>";
					}
					else if(tbluser[i].length() >= 3){
						struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "<br>" + tbluser[i].substring(2,3) + "</html>";
					}
					vec2.add(struser);
				}
				// Inserting at row keeps the models in step with the arrays filled for the same
				// index.
				model1.insertRow(row, vec1);
				model2.insertRow(row, vec2);
				row++;
				rsHelp = (ResultSet)dbHelp.readNext(prgname);
			}
			// Undecided rows are appended directly after the last helper row.
			setUndecided(p_weekno,row);
		}
		catch (Exception e){
			// ----------------- ソースファイルの位置、エラー内容取得
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
							+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			//--------------------------------------------------------
			e.printStackTrace();
		}
		finally{
			dbHelp.closeDB(prgname);
			dbRept_Serv.closeDB(prgname);
			dbNoWorkTime.closeDB(prgname);
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();										// ＤＢ解放
		}

		// カラー属性
		jTable1.setDefaultRenderer(Object.class,new ColorRenderer1());		// ヘルパー
		jTable2.setDefaultRenderer(Object.class,new ColorRenderer2(tblred,tblgreen,tblblue));	// スケジュール
	}

	//------------------------------------------------------------------
	//
	//	業務内容の設定
	//
	//------------------------------------------------------------------
	private void setReptdata(int p_helpid,int p_weekno,int p_row) throws SQLException{
		// Resets this row to empty: no assignment, white (the empty marker) and no user name.
		// tbluser is shared, so it must also be cleared for each row.
		for(int i=0;i<96;i++){
			tbluser[i] = "";
			tblreptid[p_row][i] = 0;
			tblred[p_row][i] = 255;
			tblgreen[p_row][i] = 255;
			tblblue[p_row][i] = 255;
		}
		sqlQuery = "";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " weekno,stime1,etime1,stime2,etime2";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " noworktimetbl AS noworktime";
		sqlQuery = sqlQuery + " WHERE";
		// Reads this helper's non-working periods for the current weekday. Each record holds two
		// start/end pairs in minutes.
		sqlQuery = sqlQuery + " helpid = " + p_helpid;
		sqlQuery = sqlQuery + " AND week = " + savweek;
		rsNoWorkTime = (ResultSet)dbNoWorkTime.readSequential(sqlQuery,prgname);


		while(rsNoWorkTime != null){
			int wrkweekno = rsNoWorkTime.getInt("weekno");
			int wrkstime1 = rsNoWorkTime.getInt("stime1");
			int wrketime1 = rsNoWorkTime.getInt("etime1");
			int wrkstime2 = rsNoWorkTime.getInt("stime2");
			int wrketime2 = rsNoWorkTime.getInt("etime2");

			int ix1 = 0;
			int ix2 = 0;
			// weekno 0 applies to every week number; other values apply only when they equal the
			// selected week.
			if(wrkweekno == 0){
				// Minutes divided by 15 with the end exclusive. For example, stime1 540 and etime1
				// 600 mark slots 36 to 39 (9:00 to 10:00).
				ix1 = wrkstime1 / 15;
				ix2 = wrketime1 / 15;
				for(int i=ix1;i<ix2;i++){
					tblred[p_row][i] = 255;
					// Pink (255,200,200) marks non-working time. Assignments painted later
					// overwrite it.
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				ix1 = wrkstime2 / 15;
				ix2 = wrketime2 / 15;
				for(int i=ix1;i<ix2;i++){
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
			}
			else{
				for(int i=1;i<6;i++){
					// Paints the same two ranges as the week-0 branch, but only for the week
					// number being displayed.
					if(wrkweekno == p_weekno){
						ix1 = wrkstime1 / 15;
						ix2 = wrketime1 / 15;
						for(int j=ix1;j<ix2;j++){
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}
						ix1 = wrkstime2 / 15;
						ix2 = wrketime2 / 15;
						for(int j=ix1;j<ix2;j++){
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}
					}
				}
			}

			rsNoWorkTime = (ResultSet)dbNoWorkTime.readNext(prgname);
		}

		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " rept AS";
		// Chooses the help1idwN and help2idwN columns for week N. Each branch unions the rows
		// where the helper is first with those where it is second, renaming the matching column to
		// help1idw1 so both parts have the same shape.
		switch(p_weekno){
		case 1:
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help1idw1 = " + p_helpid;
			sqlQuery = sqlQuery + " AND week = " + savweek;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help2idw1 = " + p_helpid;
			sqlQuery = sqlQuery + " AND week = " + savweek;
			sqlQuery = sqlQuery + " )";
			break;
		case 2:
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help1idw2 = " + p_helpid;
			sqlQuery = sqlQuery + " AND week = " + savweek;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help2idw2 = " + p_helpid;
			sqlQuery = sqlQuery + " AND week = " + savweek;
			sqlQuery = sqlQuery + " )";
			break;
		case 3:
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help1idw3 = " + p_helpid;
			sqlQuery = sqlQuery + " AND week = " + savweek;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help2idw3 = " + p_helpid;
			sqlQuery = sqlQuery + " AND week = " + savweek;
			sqlQuery = sqlQuery + " )";
			break;
		case 4:
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help1idw4 = " + p_helpid;
			sqlQuery = sqlQuery + " AND week = " + savweek;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help2idw4 = " + p_helpid;
			sqlQuery = sqlQuery + " AND week = " + savweek;
			sqlQuery = sqlQuery + " )";
			break;
		case 5:
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help1idw5 = " + p_helpid;
			sqlQuery = sqlQuery + " AND week = " + savweek;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help2idw5 = " + p_helpid;
			sqlQuery = sqlQuery + " AND week = " + savweek;
			sqlQuery = sqlQuery + " )";
			break;
		}
		// Adds user names from usertbl. Ordering by stime lets a later overlapping assignment
		// overwrite an earlier one's slots.
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " rept.*";
		sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";		// 利用者氏名＆カナ１～２
		sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";		// 利用者氏名＆カナ１～２
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " rept";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
		sqlQuery = sqlQuery + " ORDER BY";
		sqlQuery = sqlQuery + " stime";
		rsRept_Serv = (ResultSet)dbRept_Serv.readSequential(sqlQuery,prgname);

		// Runs one service and kind lookup per assignment to get its colour, using the
		// assignment's own group.
		while(rsRept_Serv != null){
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " serv.name AS servname,serv.point AS point";				// サービス名称＆ポイント
			sqlQuery = sqlQuery + ",kind.id AS kindid";										// 種別ＩＤ
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";	// 種別
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";	// デフォルトＲＧＢ
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " servtbl AS serv";										// 業務
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsRept_Serv.getString("grp") + "'";		// 種別
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " serv.id = " + rsRept_Serv.getInt("servid");
			sqlQuery = sqlQuery + " AND serv.grp = '" + rsRept_Serv.getString("grp") + "'";
			rsServ_Kind = (ResultSet)dbServ_Kind.readSequential(sqlQuery,prgname);
			// White is kept when no service row is found. If the service has no matching kind,
			// getInt returns 0 for each null colour column, giving 0,0,0.
			int tmpred = 255;
			int tmpgreen = 255;
			int tmpblue = 255;
			if(rsServ_Kind != null){
				tmpred = rsServ_Kind.getInt("red");
				tmpgreen = rsServ_Kind.getInt("green");
				tmpblue = rsServ_Kind.getInt("blue");
			}

			// Slot range is stime/15 to etime/15, end exclusive. For example, 600 to 690 minutes
			// fill slots 40 to 45.
			int ix1 = rsRept_Serv.getInt("stime") / 15;
			int ix2 = rsRept_Serv.getInt("etime") / 15;
			for(int i=ix1;i<ix2;i++){
				// Only the first name part is stored. The cell text shows at most its first three
				// characters.
				tbluser[i] = rsRept_Serv.getString("username1");
				tblreptid[p_row][i] = rsRept_Serv.getInt("id");
				tblred[p_row][i] = tmpred;
				tblgreen[p_row][i] = tmpgreen;
				tblblue[p_row][i] = tmpblue;
			}
			rsRept_Serv = (ResultSet)dbRept_Serv.readNext(prgname);
		}
	}

	//------------------------------------------------------------------
	//
	//	業務内容の設定（未定：ヘルパーＩＤ＝999999999）
	//
	//------------------------------------------------------------------
	private void setUndecided(int p_weekno,int p_row) throws SQLException{
		// The first undecided row index is p_row, the count of helper rows already inserted.
		int row = p_row;
		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " rept AS";
		// Same week-number column choice as setReptdata, but matches the undecided helper id
		// 999999999 in either helper column.
		switch(p_weekno){
		case 1:
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help1idw1 = 999999999 AND week = " + savweek;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help2idw1 = 999999999 AND week = " + savweek;
			sqlQuery = sqlQuery + " )";
			break;
		case 2:
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help1idw2 = 999999999 AND week = " + savweek;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help2idw2 = 999999999 AND week = " + savweek;
			sqlQuery = sqlQuery + " )";
			break;
		case 3:
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help1idw3 = 999999999 AND week = " + savweek;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help2idw3 = 999999999 AND week = " + savweek;
			sqlQuery = sqlQuery + " )";
			break;
		case 4:
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help1idw4 = 999999999 AND week = " + savweek;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help2idw4 = 999999999 AND week = " + savweek;
			sqlQuery = sqlQuery + " )";
			break;
		case 5:
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help1idw5 = 999999999 AND week = " + savweek;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM repttbl";
			sqlQuery = sqlQuery + " WHERE help2idw5 = 999999999 AND week = " + savweek;
			sqlQuery = sqlQuery + " )";
			break;
		}
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " rept.*";
		sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";		// 利用者氏名＆カナ１～２
		sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";		// 利用者氏名＆カナ１～２
		sqlQuery = sqlQuery + ",serv.name AS servname";									// サービス名称
		sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";	// 種別
		// The kind columns joined here use savgrp. The colours actually painted come from the
		// per-assignment lookup below, which uses the assignment's own grp.
		sqlQuery = sqlQuery + ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";		// デフォルトＲＧＢ
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " rept";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
		sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = rept.servid AND serv.grp = '" + savgrp + "'";		// 業務
		sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + savgrp + "'";		// 種別
		sqlQuery = sqlQuery + " ORDER BY";
		sqlQuery = sqlQuery + " stime";
		rsRept_Serv = (ResultSet)dbRept_Serv.readSequential(sqlQuery,prgname);

		// Unlike helpers, each undecided assignment gets its own row, so overlapping undecided
		// work is never merged.
		while(rsRept_Serv != null){
			// Resets the shared name buffer and this row's arrays before painting the single
			// assignment.
			for(int i=0;i<96;i++){
				tbluser[i] = "";
				tblreptid[row][i] = 0;
				tblred[row][i] = 255;
				tblgreen[row][i] = 255;
				tblblue[row][i] = 255;
			}
			Vector<String> vec1 = new Vector<String>();
			Vector<String> vec2 = new Vector<String>();
			// Name column shows 未定 with an empty kana column.
			vec1.add("未定");
			vec1.add("");
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " serv.name AS servname,serv.point AS point";				// サービス名称＆ポイント
			sqlQuery = sqlQuery + ",kind.id AS kindid";										// 種別ＩＤ
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";	// 種別
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";	// デフォルトＲＧＢ
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " servtbl AS serv";										// 業務
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsRept_Serv.getString("grp") + "'";		// 種別
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " serv.id = " + rsRept_Serv.getInt("servid");
			sqlQuery = sqlQuery + " AND serv.grp = '" + rsRept_Serv.getString("grp") + "'";
			rsServ_Kind = (ResultSet)dbServ_Kind.readSequential(sqlQuery,prgname);
			int tmpred = 255;
			int tmpgreen = 255;
			int tmpblue = 255;
			if(rsServ_Kind != null){
				tmpred = rsServ_Kind.getInt("red");
				tmpgreen = rsServ_Kind.getInt("green");
				tmpblue = rsServ_Kind.getInt("blue");
			}

			int ix1 = rsRept_Serv.getInt("stime") / 15;
			int ix2 = rsRept_Serv.getInt("etime") / 15;
			for(int i=ix1;i<ix2;i++){
				tbluser[i] = rsRept_Serv.getString("username1");
				tblreptid[row][i] = rsRept_Serv.getInt("id");
				tblred[row][i] = tmpred;
				tblgreen[row][i] = tmpgreen;
				tblblue[row][i] = tmpblue;
			}

			for(int i=0;i<96;i++){
				String struser = "";
				// Stacks at most two characters here, one fewer than in helper rows. For example,
				// "ABC" shows A over B.
				if(tbluser[i].length() == 1){
					struser = tbluser[i];
				}
				else if(tbluser[i].length() >= 2){
					struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "</html>";
				}
				vec2.add(struser);
			}
			// row must stay below rowcnt. That holds only while this query returns the same number
			// of rows that getUndecidedcount counted.
			model1.insertRow(row, vec1);
			model2.insertRow(row, vec2);
			row++;
			rsRept_Serv = (ResultSet)dbRept_Serv.readNext(prgname);
		}
	}

	//------------------------------------------------------------------
	//
	//	業務内容の表示
	//
	//------------------------------------------------------------------
	private void viewRept(int p_reptid){
		// The defaults are empty strings, so the popup is still built with blank items when the id
		// matches no row.
		String wrkuser = "";
		String wrkkana = "";
		String wrkgrp = "";
		String wrkserv = "";
		String wrktime = "";
		String wrkmemo = "";

		try{
			cnSQLite = new CnSQLite();											// クラス：ＤＢコネクション
			dbRept_Serv = new DbRept_Serv();
			dbServ_Kind = new DbServ_Kind();
			rsRept_Serv = null;
			rsServ_Kind = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " rept AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " repttbl";
			sqlQuery = sqlQuery + " WHERE";
			// Reads the single assignment with the given id, joined with its user's names and
			// kana.
			sqlQuery = sqlQuery + " id = " + p_reptid;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " rept.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";		// 利用者氏名＆カナ１～２
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";		// 利用者氏名＆カナ１～２
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " rept";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
			rsRept_Serv = (ResultSet)dbRept_Serv.readSequential(sqlQuery,prgname);
			if(rsRept_Serv != null){
				sqlQuery = "";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " serv.name AS servname,serv.point AS point";				// サービス名称＆ポイント
				sqlQuery = sqlQuery + ",kind.id AS kindid";										// 種別ＩＤ
				sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";	// 種別
				sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";	// デフォルトＲＧＢ
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " servtbl AS serv";										// 業務
				// Gets the service name, matching both the service and the kind on the
				// assignment's own group.
				sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsRept_Serv.getString("grp") + "'";		// 種別
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + " serv.id = " + rsRept_Serv.getInt("servid");
				sqlQuery = sqlQuery + " AND serv.grp = '" + rsRept_Serv.getString("grp") + "'";
				rsServ_Kind = (ResultSet)dbServ_Kind.readSequential(sqlQuery,prgname);
				String tmpservname = "";
				if(rsServ_Kind != null){
					tmpservname = rsServ_Kind.getString("servname");
				}

				wrkuser = rsRept_Serv.getString("username1") + rsRept_Serv.getString("username2");		// 氏名
				wrkkana = rsRept_Serv.getString("userkana1") + rsRept_Serv.getString("userkana2");		// カナ氏名
				// Group "c" is labelled 介護保険; any other value is labelled 障害福祉.
				if(rsRept_Serv.getString("grp").equals("c")){
					wrkgrp = "介護保険";																// 介護保険
				}
				else{
					wrkgrp = "障害福祉";																// 障害福祉
				}
				wrkserv = tmpservname;																// サービス名称
				// Formats start and end minutes as a range joined by "-" using SetTime.
				wrktime = setTime.minutetotime(rsRept_Serv.getInt("stime")) + "-" + setTime.minutetotime(rsRept_Serv.getInt("etime"));
				wrkmemo = rsRept_Serv.getString("memo");											// 業務備考
			}

			// Builds a new popup on every call, replacing the one from the previous press.
			popup = new JPopupMenu();
			popup.add(wrkuser);
			popup.add(wrkkana);
			popup.add(wrkgrp);
			popup.add(wrkserv);
			popup.add(wrktime);
			// The memo is added below a separator only when it is non-empty.
			if(wrkmemo.length() != 0){
				popup.addSeparator();
				popup.add(wrkmemo);
			}
		}
		catch (Exception e){
			// ----------------- ソースファイルの位置、エラー内容取得
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
							+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			//--------------------------------------------------------
			e.printStackTrace();
		}
		finally{
			dbRept_Serv.closeDB(prgname);
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();										// ＤＢ解放
		}
	}

	//--------------------------------------------------------------
	// カラー指定
	//--------------------------------------------------------------
	private static class ColorRenderer1 extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			// Alternates white and light grey by row parity, matching the empty-slot stripes of
			// ColorRenderer2 so each name row lines up visually.
			if(row%2 == 0){
				setBackground(new Color(255,255,255));
			}
			else{
				setBackground(new Color(240,240,240));
			}
			setHorizontalAlignment(JLabel.LEFT);
			// The background is set before the super call, so the base renderer paints with it for
			// unselected cells.
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
	private static class ColorRenderer2 extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		private int tblred[][];
		private int tblgreen[][];
		private int tblblue[][];

		/**
		 * Keeps references to setRept's arrays, not copies, so a new renderer must be installed
		 * whenever setRept allocates new arrays.
		 */
		public ColorRenderer2(int p_red[][],int p_green[][],int p_blue[][]){
			tblred = p_red;
			tblgreen = p_green;
			tblblue = p_blue;
		}
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			setHorizontalAlignment(JLabel.CENTER);
			// Uses view row and column directly, which equal the array indices because the table
			// has no sorter and its columns cannot be reordered.
			int r = tblred[row][column];
			int g = tblgreen[row][column];
			int b = tblblue[row][column];
			// All three channels at 255 is the empty marker set in setReptdata and setUndecided.
			// Such cells get the row stripe instead.
			if(r == 255 && g == 255 && b == 255){
				if(row%2 == 0){
					setBackground(new Color(255,255,255));
				}
				else{
					setBackground(new Color(240,240,240));
				}

				// 毎正時の欄
				if(column%4 == 0){
					setBackground(new Color(240,240,240));
				}
			}
			else{
				// Filled cells take the kind colour, or pink for non-working time.
				setBackground(new Color(r,g,b));
			}
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
