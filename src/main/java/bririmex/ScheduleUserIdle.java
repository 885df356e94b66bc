/*
 * Shows one day's schedule as two linked grids in a dialog: users sorted by kana on the left, and
 * on the right 96 fifteen-minute slots per user, coloured by each plan's kind colour and labelled
 * with the first helper's name. The constructor stores the group and date, then setItem builds the
 * legend, both tables and their scroll panes, and calls setUser. setUser reads each user and calls
 * setPlan, which fills the shared slot arrays for that row. The colour arrays are handed to
 * ColorRenderer2. Pressing a slot that holds a plan id calls viewPlan, which rebuilds the popup
 * shown at the mouse.
 */
package bririmex;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbPlan_Name;
import dbaccess.DbServ_Kind;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleSetDate;
import subroutine.SetTime;

public class ScheduleUserIdle extends JDialog {
	private static final long serialVersionUID=1L;

	private final String prgname = "ScheduleUserIdle";

	// *****************************************************************************************
	//  グローバルエリア定義
	// *****************************************************************************************
	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;

	// ****************************************************************************************************************
	// 戻るボタン
	// ****************************************************************************************************************
	private javax.swing.JButton btnend = null;
	/**
	 * Lazily builds the return button. Its handler only hides the dialog, so a caller blocked in a
	 * modal setVisible(true) gets control back.
	 */
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1670, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	// *****************************************************************************************
	//  左側用のTable定義
	// *****************************************************************************************
	private JTable jTable1 = null;
	/**
	 * The left pane's viewport is created here, and its vertical scroll bar is later reused by the
	 * right pane.
	 */
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;

	// ****************************************************************************************************************
	// 利用者部分の見出し
	// ****************************************************************************************************************
	private final String[] cname1 = {
    	"氏名",
    	"ｶﾅ氏名",
    	"ID"
	};

	// ****************************************************************************************************************
	// 利用者部分の初期値
	// ****************************************************************************************************************
	private final String[][] rowData1 = {{"","",""}};

	/**
	 * Viewport of the left table, created in getJScrollPane1.
	 */
	private JViewport view1=null;

	// *****************************************************************************************
	//  右側用のTable定義
	// *****************************************************************************************
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;

	// ****************************************************************************************************************
	// 時刻部分の表示値
	// ****************************************************************************************************************
	private final String[] cname2 = {
		" 0",  "",".","",
		" 1",  "",".","",
		" 2",  "",".","",
		" 3",  "",".","",
		" 4",  "",".","",
		" 5",  "",".","",
		" 6",  "",".","",
		" 7",  "",".","",
		" 8",  "",".","",
		" 9",  "",".","",
		"10",  "",".","",
		"11",  "",".","",
		"12",  "",".","",
		"13",  "",".","",
		"14",  "",".","",
		"15",  "",".","",
		"16",  "",".","",
		"17",  "",".","",
		"18",  "",".","",
		"19",  "",".","",
		"20",  "",".","",
		"21",  "",".","",
		"22",  "",".","",
		"23",  "",".",""
	};

	// ****************************************************************************************************************
	// 時刻部分の初期値
	// ****************************************************************************************************************
	private final String[][] rowData2 = {{
		"","","","","","","","","","","","","","","","","","","","",
		"","","","","","","","","","","","","","","","","","","","",
		"","","","","","","","","","","","","","","","","","","","",
		"","","","","","","","","","","","","","","","","","","","",
		"","","","","","","","","","","","","","","",""
	}};

	/**
	 * Viewport of the right table. setItem scrolls it horizontally once the rows are loaded.
	 */
	private JViewport view2=null;

	/**
	 * Next model row to fill in setUser. It also selects the slot-array row that setPlan writes,
	 * so both tables and all four arrays share one row index.
	 */
	private int row = 0;

	// ****************************************************************************************************************
	// 年月日、グループと予定種類のラベル用変数
	// ****************************************************************************************************************
	private JLabel lblymd = null;
	private JLabel lblweek = null;
	private JLabel lblholiday = null;
	/**
	 * One legend label per plan kind, in the order returned by getCmbkindData.
	 */
	private JLabel[] lblserv = null;

	// ****************************************************************************************************************
	// 受けっとったグループ、日付関連と要日の保持
	// ****************************************************************************************************************
	private String savgrp = "";
	private int savyy = 0;
	private int savmm = 0;
	private int savdd = 0;
	private int savweek = 0;
	/**
	 * Text for the holiday label, shown as given and in red.
	 */
	private String savholiday = null;

	// ****************************************************************************************************************
	// 各種枠数、レコード数等
	// ****************************************************************************************************************
	private int rowcnt = 0;

	// ****************************************************************************************************************
	// マウスクリック時のPopUpMenu
	// ****************************************************************************************************************
	private JPopupMenu popup = null;

	// ****************************************************************************************************************
	// ヘルパー情報の保持用	tblplanid[row][15分単位]
	// ****************************************************************************************************************
	private final String[] tblhelp = new String[96];
	/**
	 * Slot arrays are indexed [user row][slot 0..95]. A 0 plan id means an empty slot; the colour
	 * arrays hold 0..255 components, with 255/255/255 meaning no plan.
	 */
	private int[][] tblplanid; // 登録したPlanのID保持
	private int[][] tblred; // 色データ
	private int[][] tblgreen; // 色データ
	private int[][] tblblue; // 色データ

	// ****************************************************************************************************************
	// 予定種類データ
	// ****************************************************************************************************************
	private int[] 		arykindid = null;
	/**
	 * Parallel arrays: index i describes the same kind in each one, and their length sets the
	 * number of legend labels.
	 */
	private String[] 	arykindshort;
	private int[] 		arykindred = null;
	private int[] 		arykindgreen = null;
	private int[] 		arykindblue = null;

	// ****************************************************************************************************************
	// 曜日名
	// ****************************************************************************************************************
	private final String[] aryweekname = {"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};

	// ****************************************************************************************************************
	// 日付退避
	// ****************************************************************************************************************
	private int savymd = 0;
	/**
	 * Formatted date text that ScheduleSetDate leaves in its static field after fmtDate runs.
	 */
	private String fmtdate = "";

	// *****************************************************************************************
	//  DB関連定義
	// *****************************************************************************************
	private CnSQLite cnSQLite;
	private DbAccess_Cnt dbAccess_Cnt;
	private DbUser dbUser;
	private DbPlan_Name dbPlan_Name;
	private DbServ_Kind dbServ_Kind;

	/**
	 * Result sets are kept as fields and reassigned on each query, and each query method closes
	 * its own accessor in finally.
	 */
	private ResultSet rsAccess_Cnt;
	private ResultSet rsUser;
	private ResultSet rsPlan_Name;
	private ResultSet rsServ_Kind;

	private LogWrite logWrite = new LogWrite();

	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();
	private final ScheduleComboData scheduleComboData = new ScheduleComboData();


	/**
	 * The date parts are kept for the plan queries and labels. p_week indexes aryweekname, where 1
	 * is Sunday and 0 gives an empty label.
	 */
	public ScheduleUserIdle(JDialog owner, String title, boolean modal,
			String p_grp, int p_yy, int p_mm, int p_dd, int p_week, String p_holiday){

		super(owner, title, modal);

		savgrp = p_grp;
		savyy = p_yy;
		savmm = p_mm;
		savdd = p_dd;
		savweek = p_week;
		savholiday = p_holiday;

		// Packs the date into a yyyymmdd integer, so month 3 and day 5 end in 0305. It is the form
		// passed to fmtDate and the same form setPlan compares with plantbl.date.
		savymd = (savyy * 10000 + savmm * 100 + savdd);

		// When osName starts with "Win" the dialog gets ten more pixels each way. This needs
		// osName to have at least three characters.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(1780, 910);
		} else {
			setSize(1770, 900);
		}

		setLocationRelativeTo(null);

		// The panel must be added before setItem, which places the labels and tables on it.
		add(getJPanel(), null);

		setItem();

		// For a modal dialog this call blocks until the dialog is hidden, so everything must be
		// loaded beforehand.
		setVisible(true);
	}

	// ****************************************************************************************************************
	// jPanel
	// ****************************************************************************************************************
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(1770, 900));
			// A null layout means every child is positioned by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	// ****************************************************************************************************************
	// 左側Table
	// ****************************************************************************************************************
	private JScrollPane getJScrollPane1(){
		if(jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
			);
			jScrollPane1.setBounds(20, 50, 230, 810);
			view1 = new JViewport();
			view1.setView(getJTable1());
			// The table is wrapped in an explicit viewport so that view1 can be kept as a field.
			jScrollPane1.setViewport(view1);
		}
		return jScrollPane1;
	}

	private JTable getJTable1(){
		if(jTable1 == null) {

			// 編集を許可しない
			model1 = new DefaultTableModel(rowData1, cname1){
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column){
					return false;
				}
			};
			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setFont(new Font("Dialog", Font.PLAIN,12));

			//  ヘッダーの大きさと移動を禁止
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			// 自動リサイズなし
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			// 単一選択のみ
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// フォーカスを与えない
			jTable1.setFocusable(false);

			// フォントと行の高さ
			jTable1.setFont(new Font("Dialog", Font.PLAIN,12));
			// The row height must equal jTable2's, because both tables scroll with one vertical
			// bar and their rows must stay aligned.
			jTable1.setRowHeight(48);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(10);

			// クリックされたらカーソル表示を消す
			jTable1.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// The left table shows no selection and is cleared on every press.
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}

	// ****************************************************************************************************************
	// 右側Table
	// ****************************************************************************************************************
	private JScrollPane getJScrollPane2(){
		if(jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
			);
			jScrollPane2.setBounds(250, 50, 1500, 810);
			view2 = new JViewport();
			view2.setView(getJTable2());
			jScrollPane2.setViewport(view2);
			// The right pane takes over the left pane's vertical scroll bar, so scrolling either
			// one moves both tables together. This requires getJScrollPane1 to have run first, as
			// setItem ensures.
			jScrollPane2.setVerticalScrollBar(jScrollPane1.getVerticalScrollBar());
		}
		return jScrollPane2;
	}

	private JTable getJTable2(){
		if(jTable2 == null) {

			// 編集を許可しない
			model2 = new DefaultTableModel(rowData2, cname2){
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column){
					return false;
				}
			};
			jTable2 = new JTable(model2);

			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setFont(new Font("Dialog", Font.PLAIN,12));

			//  ヘッダーの大きさと移動を禁止
			jHeader.setResizingAllowed(false);
			// Fixed, non-reorderable columns keep model column i equal to slot i, which the mouse
			// handler and ColorRenderer2 both rely on.
			jHeader.setReorderingAllowed(false);

			// 自動リサイズなし
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			// 単一選択のみ
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// フォーカスを与えない
			jTable2.setFocusable(false);

			// フォントと行の高さ
			jTable2.setFont(new Font("Dialog", Font.PLAIN,12));
			jTable2.setRowHeight(48);

			for (int i = 0; i < 96; i++) {
				// 96 columns of 18 pixels each, one per 15 minutes. With auto-resize off these
				// widths hold, so the grid is 1728 pixels wide and scrolls inside the 1500-pixel
				// pane.
				jTable2.getColumnModel().getColumn(i).setPreferredWidth(18);
			}

			// 予定があればPopupを表示し、カーソル表示を消す
			jTable2.addMouseListener(new MouseAdapter() {

				public void mousePressed(MouseEvent e){
					// Column i covers minutes i*15 to i*15+14, matching setPlan. For example, a
					// press on column 37 reaches the plan that covers 9:15.
					Point point = e.getPoint();

					int row = jTable2.rowAtPoint(point);
					int col = jTable2.columnAtPoint(point);
					int wrkplanid = 0;

					// rowAtPoint and columnAtPoint return -1 when the press falls outside any
					// cell, for example below the last row.
					if (row == -1 || col == -1) {
						return;
					}

					// Only slots holding a plan id open the popup. viewPlan rebuilds popup from
					// the database before it is shown, so each click shows current data.
					if (tblplanid[row][col] != 0) {
						wrkplanid = tblplanid[row][col];
						viewPlan(wrkplanid);
						popup.show(e.getComponent(), e.getX(), e.getY());
					}
					jTable2.clearSelection();
				}
			});
		}
		return jTable2;
	}

	// ****************************************************************************************************************
	// 各種初期設定等
	// ****************************************************************************************************************
	private void setItem() {
		int posx = 0;
		int posy = 0;

		// Loads the plan kinds for the group with the "tbl" option. These drive the colour legend
		// across the top.
		ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData(savgrp, "tbl");
		arykindid = dtCmbkindData.getSavid();
		arykindshort = dtCmbkindData.getSavshort();
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();

		// fmtDate writes its result into a static field of ScheduleSetDate, which is read right
		// after the call.
		scheduleSetDate.fmtDate(savymd);
		fmtdate= ScheduleSetDate.fmtdate;

		lblymd = new JLabel();
		lblymd.setBounds(20, 20, 150, 19);
		lblymd.setHorizontalAlignment(JLabel.CENTER);
		lblymd.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblymd.setOpaque(true);
		lblymd.setBackground(new Color(255,255,240));
		lblymd.setText(fmtdate);

		lblweek = new JLabel();
		lblweek.setBounds(180, 20, 50, 19);
		lblweek.setHorizontalAlignment(JLabel.CENTER);
		lblweek.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblweek.setOpaque(true);
		lblweek.setBackground(new Color(255,255,240));
		// Index 0 of aryweekname is empty, so savweek 1 shows Sunday and 7 shows Saturday.
		lblweek.setText(aryweekname[savweek]);

		lblholiday = new JLabel();
		lblholiday.setBounds(230, 20, 100, 19);
		lblholiday.setHorizontalAlignment(JLabel.LEFT);
		lblholiday.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblholiday.setOpaque(true);
		lblholiday.setBackground(new Color(255,255,240));
		lblholiday.setForeground(Color.red);
		lblholiday.setText(savholiday);

		lblserv = new JLabel[arykindid.length];
		posx = 0;
		posy = 0;
		for (int i = 0; i < arykindid.length; i++) {
			lblserv[i] = new JLabel();
			// Labels start at x=400 with a 50-pixel pitch and 49-pixel width, leaving a 1-pixel
			// gap. The third kind sits at x=500.
			posx = i * 50 + 400;
			posy = 20;
			lblserv[i].setBounds(posx, posy, 49, 19);
			lblserv[i].setHorizontalAlignment(JLabel.CENTER);
			lblserv[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblserv[i].setOpaque(true);
			lblserv[i].setBorder(new LineBorder(Color.BLACK));
			lblserv[i].setBackground(new Color(arykindred[i],arykindgreen[i],arykindblue[i]));
			lblserv[i].setText(arykindshort[i]);
		}

		jPanel.add(lblymd);
		jPanel.add(lblweek);
		jPanel.add(lblholiday);
		for (int i = 0; i < arykindid.length; i++) {
			jPanel.add(lblserv[i]);
		}
		// The button sits at the far right of the same row as the legend.
		jPanel.add(getBtnend(), null);

		// ****************************************************************************************************************
		// TableはJScrollPaneに載せたものを貼り付け
		// ****************************************************************************************************************
		jPanel.add(getJScrollPane1(), null);
		// Pane 1 must be added (and so created) before pane 2, whose builder borrows pane 1's
		// vertical scroll bar.
		jPanel.add(getJScrollPane2(), null);

		// ****************************************************************************************************************
		// 利用者情報表示
		// ****************************************************************************************************************
		setUser();

		// Starts the view scrolled right by 560 pixels. At 18 pixels per slot that is about slot
		// 31, or 7:45, so the early-morning hours are off-screen at first.
		view2.setViewPosition(new Point(560,0));

	}

	// ****************************************************************************************************************
	// 利用者件数取得
	// ****************************************************************************************************************
	private int getUsercount() {
		// Counts all users with a single aggregate row. A null result set, which this code treats
		// as no row, leaves the count at 0.
		int cnt = 0;
		try {
			cnSQLite = new CnSQLite();
			dbAccess_Cnt = new DbAccess_Cnt();

			rsAccess_Cnt = null;

			// *****************************************************************************************
			//  利用者件数取得
			// *****************************************************************************************
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " count(id) AS object_cnt";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";

			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery, prgname);

			if (rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			} else {
				cnt = 0;
			}
		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path ,strLog);
			e.printStackTrace();
		} finally {
			// Both the accessor and the connection are closed whether or not the read succeeded.
			dbAccess_Cnt.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return cnt;
	}

	// ****************************************************************************************************************
	// 利用者関連
	// ****************************************************************************************************************
	private void setUser() {
		// *****************************************************************************************
		//  ModelのRowも初期化
		// *****************************************************************************************
		for(int i = model1.getRowCount() - 1; i >= 0; i--){
			// Rows are removed from the bottom up so that indexes not yet visited do not shift.
			// This also drops the single blank initial row.
			model1.removeRow(i);
		}

		for(int i = model2.getRowCount() - 1; i >= 0; i--){
			model2.removeRow(i);
		}

		// *****************************************************************************************
		//  利用者件数分の格納域を初期化
		// *****************************************************************************************
		rowcnt = 0;
		// The slot arrays are sized from this separate count query, so the rows read next must not
		// outnumber it. With 0 users the arrays are empty and no rows are added.
		rowcnt = getUsercount();

		tblplanid = new int[rowcnt][96];
		tblred = new int[rowcnt][96];
		tblgreen = new int[rowcnt][96];
		tblblue = new int[rowcnt][96];

		try {
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			dbPlan_Name = new DbPlan_Name();
			dbServ_Kind = new DbServ_Kind();

			rsUser = null;
			rsPlan_Name = null;
			rsServ_Kind = null;

			// Resetting row to 0 makes the first user fill array row 0 and model row 0.
			row = 0;

			// *****************************************************************************************
			//  利用者情報取得
			// *****************************************************************************************
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,kana1,kana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kana1,kana2";

			// Reads users in kana order. Each loop pass handles one row, and readNext is treated
			// as returning null after the last row, which ends the loop.
			rsUser = dbUser.readSequential(sqlQuery, prgname);

			while (rsUser != null) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();

				String strname = rsUser.getString("name1") + rsUser.getString("name2");
				String strkana = rsUser.getString("kana1") + rsUser.getString("kana2");

				vec1.add(strname);
				vec1.add(strkana);
				// The ID column holds the user id as text. setPlan uses the same id to select that
				// user's plans.
				vec1.add(Integer.toString(rsUser.getInt("id")));

				// *****************************************************************************************
				//  予定情報の取得、設定
				// *****************************************************************************************
				setPlan(rsUser.getInt("id"), savyy, savmm, savdd, savweek, savholiday, row);

				String strhelp;
				for (int i = 0; i < 96; i++) {
					strhelp = "";
					// Slot text is stacked vertically in an 18-pixel cell. One character is shown
					// as is. "AB" becomes html A<br>B, and "ABCD" shows A, B and C on three lines
					// with the rest dropped. An empty string stays empty.
					if (tblhelp[i].length() == 1) {
						strhelp = tblhelp[i];
					} else if (tblhelp[i].length() == 2) {
						strhelp = "<html>" + tblhelp[i].substring(0, 1) + "<br>" + tblhelp[i].substring(1, 2) + "</html>";
					} else if (tblhelp[i].length() >= 3) {
						strhelp = "<html>" + tblhelp[i].substring(0, 1) + "<br>" + tblhelp[i].substring(1, 2) + "<br>" + tblhelp[i].substring(2, 3) + "</html>";
					}
					vec2.add(strhelp);
				}

				// *****************************************************************************************
				//  テーブルにセット
				// *****************************************************************************************
				// ｍodel1の行の一番下に追加
				model1.insertRow(row, vec1);
				// Both models get the row at the same index, keeping a user's name row and slot
				// row side by side.
				model2.insertRow(row, vec2);

				row++;

				// *****************************************************************************************
				//  次レコード
				// *****************************************************************************************
				rsUser = dbUser.readNext(prgname);
			}

			// *****************************************************************************************
			//  コントロール設定
			// *****************************************************************************************
			jTable1.setDefaultRenderer(Object.class, new ColorRenderer1());
			// The renderer holds the arrays built above by reference, and a fresh renderer is
			// installed on each call, so reloading also swaps in the new arrays.
			jTable2.setDefaultRenderer(Object.class, new ColorRenderer2(tblred, tblgreen, tblblue));

		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path ,strLog);
			e.printStackTrace();
		} finally {
			// The user, plan and kind accessors share one connection, and all are closed here
			// after the loop or after an error.
			dbUser.closeDB(prgname);
			dbPlan_Name.closeDB(prgname);
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	// ****************************************************************************************************************
	// 予定関連
	// ****************************************************************************************************************
	private void setPlan(int p_userid, int p_yy, int p_mm, int p_dd, int p_week, String p_holiday, int p_row) throws SQLException {
		int wrkymd = 0;
		int ix1 = 0;
		int ix2 = 0;

		// Uses the same yyyymmdd packing as savymd, matched against plantbl.date.
		wrkymd = p_yy * 10000 + p_mm * 100 + p_dd;

		// ****************************************************************************************************************
		// 表示に必要な情報の初期化
		// ****************************************************************************************************************
		for (int i = 0; i < 96; i++) {
			// Every slot is reset first, so a user with no plans gets a fully white, empty row and
			// nothing is left over from the previous user.
			tblhelp[i] = "";
			tblplanid[p_row][i] = 0;
			tblred[p_row][i] = 255;
			tblgreen[p_row][i] = 255;
			tblblue[p_row][i] = 255;
		}

		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " plan AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " *";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " plantbl";
		sqlQuery = sqlQuery + " WHERE";
		// The user id and date are spliced straight into the SQL text as integers.
		sqlQuery = sqlQuery + " userid = " + p_userid;
		sqlQuery = sqlQuery + " AND date = " + wrkymd;
		sqlQuery = sqlQuery + " )";

		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " plan.*";

		sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";

		// When help1id or help2id is 999999999, the CASE puts the fixed text in place of the
		// joined helper name. Only help1name1 is used in this method.
		sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1,help1.name2 AS help1name2";
		sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1,help1.kana2 AS help1kana2";

		sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1,help2.name2 AS help2name2";
		sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1,help2.kana2 AS help2kana2";

		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " plan";

		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
		sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";

		sqlQuery = sqlQuery + " ORDER BY";
		// Plans are read by start time, so when two plans overlap, the later-starting one
		// overwrites the shared slots.
		sqlQuery = sqlQuery + " stime";

		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

		while (rsPlan_Name != null) {

			// ****************************************************************************************************************
			// 今回の予定のサービスと予定種類を取得
			// ****************************************************************************************************************
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " serv.name AS servname,serv.point AS point";
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " servtbl AS serv";
			// The kind is joined on both id and group, so a kind from another group leaves the
			// colour columns null.
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " serv.id = " + rsPlan_Name.getInt("servid");
			sqlQuery = sqlQuery + " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";

			// Only the first row of this result is read. If no service matches, the slot keeps the
			// white default.
			rsServ_Kind = dbServ_Kind.readSequential(sqlQuery, prgname);

			// ****************************************************************************************************************
			// 今回の予定種類から色を指定
			// ****************************************************************************************************************
			int tmpred = 255;
			int tmpgreen = 255;
			int tmpblue = 255;

			if (rsServ_Kind != null) {
				tmpred = rsServ_Kind.getInt("red");
				tmpgreen = rsServ_Kind.getInt("green");
				tmpblue = rsServ_Kind.getInt("blue");
			}

			// ****************************************************************************************************************
			// 開始・終了時刻から表示位置(15分単位)を求め、その場所へ各種の情報を設定
			// ****************************************************************************************************************
			ix1 = rsPlan_Name.getInt("stime") / 15;
			ix2 = rsPlan_Name.getInt("etime") / 15;

			// A plan that starts and ends within the same 15-minute slot still fills one slot. For
			// example, 545 to 550 gives 36 and 36, so it fills slot 36 only.
			if (ix1 == ix2) {
				ix2++;
			}

			for (int i = ix1; i < ix2; i++) {
				// Every slot the plan covers gets the same helper name, plan id and colour. The
				// helper name is only the name1 part.
				tblhelp[i] = rsPlan_Name.getString("help1name1");
				tblplanid[p_row][i] = rsPlan_Name.getInt("id");
				tblred[p_row][i] = tmpred;
				tblgreen[p_row][i] = tmpgreen;
				tblblue[p_row][i] = tmpblue;
			}

			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}
	}

	// ****************************************************************************************************************
	// 予定Popup
	// ****************************************************************************************************************
	private void viewPlan(int p_planid) {
		// Looks up one plan by id and builds the popup's lines: helper name, helper kana, group
		// label, service name, time range and an optional memo.
		SetTime setTime = new SetTime();

		// ****************************************************************************************************************
		// 変数初期値
		// ****************************************************************************************************************
		String wrkhelp = "";
		String wrkkana = "";
		String wrkgrp = "";
		String wrkserv = "";
		String wrktime = "";
		String wrkmemo = "";

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();

			rsPlan_Name = null;

			// *****************************************************************************************
			//  予定情報取得
			// *****************************************************************************************
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " grp,userid,servid,stime,etime,help1id,help2id,memo";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plantbl";
			sqlQuery = sqlQuery + " WHERE";
			// The plan id comes from tblplanid, so it is always a nonzero id stored by setPlan.
			sqlQuery = sqlQuery + " id = " + p_planid;
			sqlQuery = sqlQuery + " )";

			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";

			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";

			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1,help1.name2 AS help1name2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1,help1.kana2 AS help1kana2";

			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1,help2.name2 AS help2name2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1,help2.kana2 AS help2kana2";

			sqlQuery = sqlQuery + ",serv.name AS servname,serv.point AS point";

			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";

			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			// Unlike setPlan, the service is joined here only to get its name, without matching
			// the group.
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			if (rsPlan_Name != null) {
				wrkhelp = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
				wrkkana = rsPlan_Name.getString("help1kana1") + rsPlan_Name.getString("help1kana2");
				// Group "c" is shown with the first label, and every other group value with the
				// second.
				if (rsPlan_Name.getString("grp").equals("c")) {
					wrkgrp = "介護保険";
				} else {
					wrkgrp = "障害福祉";
				}
				wrkserv = rsPlan_Name.getString("servname");
				// Start and end minutes are formatted separately by SetTime and joined with a
				// hyphen.
				wrktime = setTime.minutetotime(rsPlan_Name.getInt("stime")) + "-" + setTime.minutetotime(rsPlan_Name.getInt("etime"));
				wrkmemo = rsPlan_Name.getString("memo");
			}

			// ****************************************************************************************************************
			// 予定内容のMenuを作成
			// ****************************************************************************************************************
			popup = new JPopupMenu();

			popup.add(wrkhelp);
			popup.add(wrkkana);
			popup.add(wrkgrp);
			popup.add(wrkserv);
			popup.add(wrktime);

			// メモが無い時はセパレータは表示しない
			if (wrkmemo.length() != 0) {
				popup.addSeparator();
				popup.add(wrkmemo);
			}

		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path ,strLog);
			e.printStackTrace();
		} finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	// ****************************************************************************************************************
	// 左側TableカラムエリアとRowDataの背景色等
	// ****************************************************************************************************************
	private static class ColorRenderer1 extends DefaultTableCellRenderer {
		private static final long serialVersionUID=1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,boolean hasFocus, int row, int column) {
			// 1行ごとの色設定
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(240, 240, 240));
			}

			// 左寄せの指定
			setHorizontalAlignment(JLabel.LEFT);
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	// ****************************************************************************************************************
	// 右側Tableカラムエリアの背景色等
	// ****************************************************************************************************************
	private static class ColorRenderer2 extends DefaultTableCellRenderer {
		private static final long serialVersionUID=1L;
		private int[][] tblred;
		private int[][] tblgreen;
		private int[][] tblblue;

		public ColorRenderer2(int[][] p_red, int[][] p_green, int[][] p_blue){
			tblred = p_red;
			tblgreen = p_green;
			tblblue = p_blue;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			int r;
			int g;
			int b;

			// 中央寄せの指定
			setHorizontalAlignment(JLabel.CENTER);

			r = tblred[row][column];
			g = tblgreen[row][column];
			b = tblblue[row][column];

			// Pure white marks an empty slot, which gets row striping instead. A plan whose kind
			// colour is exactly 255/255/255 is therefore drawn like an empty slot.
			if (r == 255 && g == 255 && b == 255) {
				if (row % 2 == 0) {
					setBackground(new Color(255,255,255));
				} else {
					setBackground(new Color(240, 240, 240));
				}

				// Column 0, 4, 8 and so on is the first quarter of each hour. Its empty cells are
				// always grey, marking hour boundaries.
				if (column % 4 == 0) {
					setBackground(new Color(240, 240, 240));		// 白じゃ見難い
				}
			} else {
				setBackground(new Color(r, g, b));
			}

			// The text colour is reset to black on every call because the renderer component is
			// shared by all cells.
			setForeground(new Color(0, 0, 0));

			return super.getTableCellRendererComponent(table, value ,isSelected, hasFocus, row, column);
		}
	}
}
