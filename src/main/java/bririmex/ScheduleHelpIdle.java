/*
 * A modal dialog that shows one day's timetable for every helper, with one row per helper and 96
 * quarter-hour cells per row, followed by one row for each plan slot that still has no helper. The
 * constructor stores the date, then setItem builds the labels and tables and calls setHelp, which
 * sizes four parallel per-row arrays from two database counts. setPlan and setUndecided fill those
 * arrays and the shared tbluser buffer; their contents become cell text, and ColorRenderer2 reads
 * the colour arrays back when painting. Clicking a cell that holds a plan id runs viewPlan, which
 * rebuilds the popup with that plan's details.
 */
package bririmex;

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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;
import subroutine.SetTime;

public class ScheduleHelpIdle extends JDialog{
	private static final long serialVersionUID = 1L;
	private final String prgname = "ScheduleHelpIdle";
	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * The third column holds the helper id as text and is given only 10 pixels, so it stays almost
	 * hidden.
	 */
	private final String[] cname1 = {"氏名","ｶﾅ氏名",""};
	private final String[][] rowData1 = {{"","",""}};
	private JViewport view1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * There are 96 columns, four per hour; each hour's first column carries the hour number and
	 * its third carries a dot, so a column index divided by 4 gives the hour.
	 */
	private final String[] cname2 = {" 0","",".","", " 1","",".","", " 2","",".","", " 3","",".","", " 4","",".","",
									 " 5","",".","", " 6","",".","", " 7","",".","", " 8","",".","", " 9","",".","",
									 "10","",".","","11","",".","","12","",".","","13","",".","","14","",".","",
									 "15","",".","","16","",".","","17","",".","","18","",".","","19","",".","",
									 "20","",".","","21","",".","","22","",".","","23","",".",""
									};
	/**
	 * One blank starting row of 96 cells; setHelp removes it before it inserts the real rows.
	 */
	private final String[][] rowData2 = {{"","","","","","","","","","","","","","","","","","","","","","","","",
										  "","","","","","","","","","","","","","","","","","","","","","","","",
										  "","","","","","","","","","","","","","","","","","","","","","","","",
										  "","","","","","","","","","","","","","","","","","","","","","","",""
										 }};
	private JViewport view2 = null;
	/**
	 * Index of the next table row that setHelp fills; it also serves as the row count that is
	 * passed to setUndecided.
	 */
	private int row = 0;
	private JLabel lblymd = null;	//日付
	private JLabel lblweek = null;	//曜日
	private JLabel lblholiday = null;	//休日
	private int savyy = 0;
	private int savmm = 0;
	private int savdd = 0;
	private int savweek = 0;
	private String savholiday = null;
	private int rowcnt = 0;
	private JPopupMenu popup = null;
	/**
	 * Scratch buffer of one row's 96 slots, holding the user name that covers each slot; setPlan
	 * and setUndecided clear it and refill it for each row, so it is read only before the next row
	 * begins.
	 */
	private String[] tbluser = new String[96];
	/**
	 * Plan id per row and slot, where 0 means no plan; mouse clicks on the second table look up
	 * this array.
	 */
	private int[][] tblplanid;
	/**
	 * These three arrays, together with tblgreen and tblblue, hold the cell colour per row and
	 * slot; 255,255,255 marks an empty cell, which the renderer then stripes.
	 */
	private int[][] tblred;
	private int[][] tblgreen;
	private int[][] tblblue;
	/**
	 * Indexed by the week number passed in: 1 is Sunday and 7 is Saturday, while index 0 stays
	 * empty.
	 */
	private final String[] aryweekname = {"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};
	/**
	 * Date packed as yyyymmdd; for example month 3, day 7 adds 307 to the year times 10000, and
	 * every date filter in the SQL compares against this value.
	 */
	private int savymd = 0;
	private String fmtdate = "";

	private CnSQLite cnSQLite;
	private DbAccess_Cnt dbAccess_Cnt;
	private DbHelp dbHelp;
	private DbPlan_Name dbPlan_Name;
	private DbNoWorkDate dbNoWorkDate;
	private DbNoWorkTime dbNoWorkTime;
	private DbServ_Kind dbServ_Kind;

	private ResultSet rsAccess_Cnt;
	private ResultSet rsHelp;
	private ResultSet rsPlan_Name;
	private ResultSet rsNoWorkDate;
	private ResultSet rsNoWorkTime;
	private ResultSet rsServ_Kind;

	private LogWrite logWrite = new LogWrite();
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();

	/*******************************************************************//**
	 * コンストラクター
	***********************************************************************/
	public ScheduleHelpIdle(JDialog f,String title,boolean model
			,int p_yy,int p_mm,int p_dd,int p_week,String p_holiday){
		// The third argument is the modal flag of JDialog.
		super(f,title,model);
		savyy = p_yy;
		savmm = p_mm;
		savdd = p_dd;
		savweek = p_week;
		savholiday = p_holiday;
		// Computed before setItem runs, because every query and the date label depend on it.
		savymd = savyy * 10000 + savmm * 100 + savdd;

		// Windows gets a window ten pixels larger in each direction than other systems do.
		if(CommonArea.osName.substring(0 ,3).equals("Win")) {
			setSize(1780,910);
		} else {
			setSize(1770,900);
		}
		setLocationRelativeTo(null);                 // ウィンドゥをスクリーンの中央に配置
		add(getJPanel(), null);

		// Must follow add(getJPanel()), because setItem adds its components to jPanel and reads
		// data into the tables.
		setItem();

		// For a modal dialog, this call blocks until the dialog is hidden, so the constructor
		// returns only after the back button has been pressed.
		setVisible(true);
	}
	/*******************************************************************//**
	 * パネルの表示と配置
	***********************************************************************/
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(1770,900));
			// The layout is null, so every child component relies on its own setBounds call for
			// position and size.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/*******************************************************************//**
	 * ボタン
	 * <ul>
	 *  <li>戻る
	 * </ul>
	***********************************************************************/
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1670,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//↓↓↓↓ボタンを押したときの処理↓↓↓↓

					setVisible(false);

					//↑↑↑↑ボタンを押したときの処理↑↑↑↑
				}
			});
		}
		return btnend;
	}
	/*******************************************************************//**
	 * 氏名一覧表示スクロールバー
	***********************************************************************/
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
												,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			// The 230 pixels of width match the three column widths of the name table: 110 + 120 +
			// 10.
			jScrollPane1.setBounds(20,50,230,810);

			view1 = new JViewport();
			// A freshly built viewport receives the table, so the table header is not installed as
			// a column header.
			view1.setView(getJTable1());

			jScrollPane1.setViewport(view1);
		}
		return jScrollPane1;
	}
	/*******************************************************************//**
	 * 氏名テーブル
	***********************************************************************/
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1) {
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

			jTable1.setFont(new Font("Dialog", Font.PLAIN,12));
			// The row height must equal jTable2's row height so that the name rows and timetable
			// rows stay aligned under their shared scroll bar.
			jTable1.setRowHeight(48);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(10);

			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// Each press clears the selection, so a name row never stays highlighted.
					jTable1.clearSelection();
				}
			});

		}
		return jTable1;
	}
	/*******************************************************************//**
	 * 計画表表示スクロールバー
	***********************************************************************/
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
												,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Ninety-six columns of 18 pixels each come to 1728 pixels, wider than this 1500-pixel
			// pane, so horizontal scrolling is needed.
			jScrollPane2.setBounds(250,50,1500,810);

			view2 = new JViewport();
			view2.setView(getJTable2());

			jScrollPane2.setViewport(view2);
			// Uses the vertical scroll bar of the name pane so that both tables scroll together;
			// jScrollPane1 must therefore be built first, as it is in setItem.
			jScrollPane2.setVerticalScrollBar(jScrollPane1.getVerticalScrollBar());
		}
		return jScrollPane2;
	}
    /*******************************************************************//**
	 * 計画表テーブル（15分単位）
	***********************************************************************/
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2) {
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

			jTable2.setFont(new Font("Dialog", Font.PLAIN,12));
			// Same row height as jTable1, which keeps the rows of the two tables in line.
			jTable2.setRowHeight(48);
			for(int i = 0; i < 96; i++) {
				jTable2.getColumnModel().getColumn(i).setPreferredWidth(18);
			}

			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {

					Point point = e.getPoint();
					// This local row shadows the field of the same name.
					int row = jTable2.rowAtPoint(point);
					int col = jTable2.columnAtPoint(point);

					//セル上でのクリックかをチェック
					if(row != -1 && col != -1) {
						int wrkplanid = 0;
						// tblplanid has rowcnt rows, which is the number of rows setHelp put into
						// model2, so any row that rowAtPoint returns is in range.
						if(tblplanid[row][col] != 0) {
							wrkplanid = tblplanid[row][col];
							// viewPlan replaces the popup field before show uses it, so the menu
							// always describes the plan that was clicked.
							viewPlan(wrkplanid);
							popup.show(e.getComponent(), e.getX(), e.getY());
						 }
						// Cleared after every click, including clicks on empty cells, so no cell
						// stays selected.
						jTable2.clearSelection();
					}
				}
			});

		}
		return jTable2;
	}
	/*******************************************************************//**
	 * アイテム
	***********************************************************************/
	private void setItem() {

		// fmtDate writes its result into the static ScheduleSetDate.fmtdate, which the next line
		// reads; the two calls must stay in this order.
		scheduleSetDate.fmtDate(savymd);
		fmtdate = ScheduleSetDate.fmtdate;

		lblymd = new JLabel();
		lblymd.setBounds(20,20,150,19);
		lblymd.setHorizontalAlignment(SwingConstants.CENTER);
		lblymd.setFont(new Font("Dialog", Font.PLAIN,12));
		lblymd.setOpaque(true);
		lblymd.setBackground(new Color(255,255,240));
		lblymd.setText(fmtdate);

		lblweek = new JLabel();
		lblweek.setBounds(180,20,50,19);
		lblweek.setHorizontalAlignment(SwingConstants.CENTER);
		lblweek.setFont(new Font("Dialog", Font.PLAIN,12));
		lblweek.setOpaque(true);
		lblweek.setBackground(new Color(255,255,240));
		lblweek.setText(aryweekname[savweek]);

		lblholiday = new JLabel();
		lblholiday.setBounds(230,20,100,19);
		lblholiday.setHorizontalAlignment(SwingConstants.LEFT);
		lblholiday.setFont(new Font("Dialog", Font.PLAIN,12));
		lblholiday.setOpaque(true);
		lblholiday.setBackground(new Color(255,255,240));
		lblholiday.setForeground(Color.red);
		// Holds an empty string on ordinary days; setPlan tests for that empty string to decide
		// whether to apply holiday off-times.
		lblholiday.setText(savholiday);

		jPanel.add(lblymd);
		jPanel.add(lblweek);
		jPanel.add(lblholiday);
		jPanel.add(getBtnend(), null);
		// The name pane is added before the timetable pane because getJScrollPane2 reads
		// jScrollPane1's scroll bar.
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		// Runs only after both tables exist, since it fills model1 and model2 and sets the tables'
		// renderers.
		setHelp();
		// Scrolls horizontally to 560 pixels; 560 / 18 is about column 31, and 31 / 4 gives hour
		// 7, fourth quarter, so the view opens near 7:45.
		view2.setViewPosition(new Point(560,0));
	}
	/*******************************************************************//**
	 * ヘルパーの件数
	***********************************************************************/
	private int getHelpcount() {
		// Number of helper rows; setHelp adds it to the undecided count to size the per-row
		// arrays.
		int cnt = 0;
		try {
			cnSQLite = new CnSQLite();
			dbAccess_Cnt = new DbAccess_Cnt();

			rsAccess_Cnt = null;
			this.sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";

			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,"ScheduleHelpIdle");
			// readSequential yields null when the query returns no row, and the count then stays
			// 0.
			if(rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			} else {
				cnt = 0;
			}
		} catch(Exception e) {
			// Logs the line of the first stack frame along with the exception; cnt keeps whatever
			// value it had, usually 0.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ScheduleHelpIdle=" + st[0].getLineNumber() + " "
                          + e.getClass().getName() + ": "
                          + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			//クローズ
			dbAccess_Cnt.closeDB("ScheduleHelpIdle");
			cnSQLite.closeCN();
		}

		return cnt;
	}
	/*******************************************************************//**
	 * 未定の件数
	***********************************************************************/
	private int getUndecidedcount() {
		// Each plan whose first or second helper slot holds 999999999 counts once per such slot,
		// and this is also the number of rows setUndecided will add.
		int cnt = 0;
		try {
			cnSQLite = new CnSQLite();
			dbAccess_Cnt = new DbAccess_Cnt();

			rsAccess_Cnt = null;
			this.sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";
			sqlQuery += " (";
			sqlQuery += " SELECT id,date FROM plantbl WHERE help1id = 999999999";
			// UNION ALL keeps duplicates, so a plan with both slots set to 999999999 counts twice,
			// matching the two rows setUndecided builds for it.
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT id,date FROM plantbl WHERE help2id = 999999999";
			sqlQuery += " ) AS plan";
			sqlQuery += " WHERE";
			sqlQuery += " date = " + savymd;

			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,"ScheduleHelpIdle");
			if(rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			} else {
				cnt = 0;
			}
		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ScheduleHelpIdle=" + st[0].getLineNumber() + " "
                          + e.getClass().getName() + ": "
                          + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			//クローズ
			dbAccess_Cnt.closeDB("ScheduleHelpIdle");
			cnSQLite.closeCN();
		}

		return cnt;
	}
	/*******************************************************************//**
	 * 配置
	***********************************************************************/
	private void setHelp() {

		// Rows are removed from the end backwards so that the indices of rows still to be removed
		// do not shift.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}

		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		// Every row that will be inserted needs a slot in these arrays; setPlan and setUndecided
		// index them by table row.
		rowcnt = getHelpcount() + getUndecidedcount();
		tblplanid = new int[rowcnt][96];
		tblred = new int[rowcnt][96];
		tblgreen = new int[rowcnt][96];
		tblblue = new int[rowcnt][96];

		try {
			cnSQLite = new CnSQLite();
			dbHelp 		= new DbHelp();
			dbPlan_Name = new DbPlan_Name();
			dbNoWorkDate = new DbNoWorkDate();
			dbNoWorkTime = new DbNoWorkTime();
			dbServ_Kind = new DbServ_Kind();

			rsHelp 		= null;
			rsPlan_Name = null;
			rsNoWorkDate = null;
			rsNoWorkTime = null;
			rsServ_Kind = null;
			// Restarts the row counter, so rows are inserted from index 0.
			row = 0;

			this.sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			rsHelp = dbHelp.readSequential(sqlQuery,"ScheduleHelpIdle");
			// readSequential and readNext return null once no row remains, which ends the loop.
			while(rsHelp != null) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
				String strkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
				vec1.add(strname);								//氏名
				vec1.add(strkana);								//ｶﾅ氏名
				vec1.add(Integer.toString(rsHelp.getInt("id")));//id

				// Fills this row of the colour and plan-id arrays and refills tbluser, and it must
				// run before the cell text is built from tbluser.
				setPlan(rsHelp.getInt("id"),row);

				for(int i = 0; i < 96; i++) {
					String struser = "";
					// Names are stacked vertically in the narrow cells: one character is shown as
					// is; for "ABCD", only A, B and C appear, each on its own line; an empty slot
					// stays "".
					if(tbluser[i].length() == 1) {
						struser = tbluser[i];
					} else if(tbluser[i].length() == 2) {
						struser = "<html>" + tbluser[i].substring(0,1)
								  		  + "<br>"
								  		  + tbluser[i].substring(1,2)
								  		  + "</html>";
					} else if(tbluser[i].length() >= 3) {
						struser = "<html>" + tbluser[i].substring(0,1)
							  		  	  + "<br>"
							  			  + tbluser[i].substring(1,2)
							  		  	  + "<br>"
							  		  	  + tbluser[i].substring(2,3)
							  		  	  + "</html>";
					}
					vec2.add(struser);
				}

				// Inserting both models at the same index keeps row n of the name table paired
				// with row n of the timetable and of the arrays.
				model1.insertRow(row,vec1);
				model2.insertRow(row,vec2);

				row++;
				rsHelp = dbHelp.readNext("ScheduleHelpIdle");
			}

			//▽▽▽未定を表示▽▽▽
			setUndecided(row);
			//△△△未定を表示△△△

			jTable1.setDefaultRenderer(Object.class,new ColorRenderer1());
			// The renderer keeps references to the arrays just filled; each setHelp call creates
			// new arrays and installs a new renderer that holds them.
			jTable2.setDefaultRenderer(Object.class,new ColorRenderer2(tblred,tblgreen,tblblue));

		}catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ScheduleHelpIdle=" + st[0].getLineNumber() + " "
                          + e.getClass().getName() + ": "
                          + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			//クローズ
			dbHelp.closeDB("ScheduleHelpIdle");
			dbPlan_Name.closeDB("ScheduleHelpIdle");
			dbNoWorkDate.closeDB("ScheduleHelpIdle");
			dbNoWorkTime.closeDB("ScheduleHelpIdle");
			dbServ_Kind.closeDB("ScheduleHelpIdle");
			cnSQLite.closeCN();
		}
	}
	/*******************************************************************//**
	 * 個人の計画
	***********************************************************************/
	private void setPlan(int p_helpid,int p_row) throws SQLException {

		// Resets the row to empty white cells with no plan id and clears tbluser before any time
		// ranges are painted.
		for(int i = 0; i < 96; i++) {
			tbluser[i] = "";
			tblplanid[p_row][i] = 0;
			tblred[p_row][i] = 255;
			tblgreen[p_row][i] = 255;
			tblblue[p_row][i] = 255;
		}

		int wrkweekno = 0;
		// Week of the month from the day number: days 1 to 7 give 1, day 14 gives 2.0 and so week
		// 2, day 15 gives 2.14 and so week 3, and days 29 and later give 5.
		double wrk1 = savdd / 7.0;

		if(wrk1 <= 1) {
			wrkweekno = 1;
		} else if(wrk1 <= 2) {
			wrkweekno = 2;
		} else if(wrk1 <= 3) {
			wrkweekno = 3;
		} else if(wrk1 <= 4) {
			wrkweekno = 4;
		} else {
			wrkweekno = 5;
		}

		//▽▽▽休みの時間を設定▽▽▽
		this.sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " stime1,etime1,stime2,etime2";
		sqlQuery += " FROM";
		sqlQuery += " noworkdatetbl AS noworkdate";
		sqlQuery += " WHERE";
		sqlQuery += " helpid = " + p_helpid;
		sqlQuery += " AND date = " + savymd;

		// Off-times recorded for this helper on this exact date; each row carries two ranges in
		// minutes from midnight.
		rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery,"ScheduleHelpIdle");
		while(rsNoWorkDate != null) {
			int ix1 = 0;
			int ix2 = 0;
			int wrkstime1 = rsNoWorkDate.getInt("stime1");
			int wrketime1 = rsNoWorkDate.getInt("etime1");
			int wrkstime2 = rsNoWorkDate.getInt("stime2");
			int wrketime2 = rsNoWorkDate.getInt("etime2");
			// A minute value divided by 15 gives a slot index, and the end index is exclusive:
			// stime1 540 and etime1 600 paint slots 36 to 39 pink (255,200,200), and an equal
			// start and end paint nothing.
			ix1 = wrkstime1 / 15;
			ix2 = wrketime1 / 15;
			for(int i = ix1; i < ix2; i++) {
				tblred[p_row][i] = 255;
				tblgreen[p_row][i] = 200;
				tblblue[p_row][i] = 200;
			}
			ix1 = wrkstime2 / 15;
			ix2 = wrketime2 / 15;
			for(int i = ix1; i < ix2; i++) {
				tblred[p_row][i] = 255;
				tblgreen[p_row][i] = 200;
				tblblue[p_row][i] = 200;
			}
			rsNoWorkDate = dbNoWorkDate.readNext("ScheduleHelpIdle");
		}
		//△△△休みの時間を設定△△△

		//▽▽▽休みの時間を設定▽▽▽
		this.sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " weekno,stime1,etime1,stime2,etime2";

		sqlQuery += " FROM";
		sqlQuery += " noworktimetbl AS noworktime";
		sqlQuery += " WHERE";
		sqlQuery += " helpid = " + p_helpid;

		// Recurring off-times for this helper on this weekday.
		sqlQuery += " AND week = " + savweek;

		rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,"ScheduleHelpIdle");
		while(rsNoWorkTime != null) {
			int ix1 = 0;
			int ix2 = 0;

			int wrkcount = rsNoWorkTime.getInt("weekno");
			int wrkstime1 = rsNoWorkTime.getInt("stime1");
			int wrketime1 = rsNoWorkTime.getInt("etime1");
			int wrkstime2 = rsNoWorkTime.getInt("stime2");
			int wrketime2 = rsNoWorkTime.getInt("etime2");

			// A weekno of 0 applies the ranges in every week; any other value applies them only
			// when it equals this day's week of the month.
			if(wrkcount == 0) {
				ix1 = wrkstime1 / 15;
				ix2 = wrketime1 / 15;
				for(int i = ix1; i < ix2; i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				ix1 = wrkstime2 / 15;
				ix2 = wrketime2 / 15;
				for(int i = ix1; i < ix2; i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
			} else {
				for(int i = 1; i < 6; i++) {
					if(wrkcount == wrkweekno) {
						ix1 = wrkstime1 / 15;
						ix2 = wrketime1 / 15;
						for(int j = ix1; j < ix2; j++) {
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}
						ix1 = wrkstime2 / 15;
						ix2 = wrketime2 / 15;
						for(int j = ix1; j < ix2; j++) {
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}
					}
				}
			}
			rsNoWorkTime = dbNoWorkTime.readNext("ScheduleHelpIdle");
		}
		//△△△休みの時間を設定△△△

		//▽▽▽祝日は休みの時間を設定▽▽▽
		if(!savholiday.equals("")) {
			this.sqlQuery = "";

			sqlQuery += " SELECT";
			sqlQuery += " stime1,etime1,stime2,etime2";
			sqlQuery += " FROM";
			sqlQuery += " noworktimetbl AS noworktime";
			sqlQuery += " WHERE";
			sqlQuery += " helpid = " + p_helpid;
			// Week value 8 holds the helper's off-times for holidays, and they are applied only
			// when a holiday name was passed in.
			sqlQuery += " AND week = 8";

			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,"ScheduleHelpIdle");
			while(rsNoWorkTime != null) {
				int ix1 = 0;
				int ix2 = 0;

				int wrkstime1 = rsNoWorkTime.getInt("stime1");
				int wrketime1 = rsNoWorkTime.getInt("etime1");
				int wrkstime2 = rsNoWorkTime.getInt("stime2");
				int wrketime2 = rsNoWorkTime.getInt("etime2");
				ix1 = wrkstime1 / 15;
				ix2 = wrketime1 / 15;
				for(int i = ix1; i < ix2; i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				ix1 = wrkstime2 / 15;
				ix2 = wrketime2 / 15;
				for(int i = ix1; i < ix2; i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				rsNoWorkTime = dbNoWorkTime.readNext("ScheduleHelpIdle");
			}
		}
		//△△△祝日は休みの時間を設定△△△

		//▽▽▽個人の計画▽▽▽
		this.sqlQuery = "";
		// The union maps the helper to help1id in both branches by swapping the columns in the
		// second one, so a plan appears for this helper whether it is in slot one or slot two.
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help1id = " + p_helpid + " AND date = " + savymd;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help2id = " + p_helpid + " AND date = " + savymd;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";			//利用者漢字名
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";			//利用者カナ名
		sqlQuery += " FROM";
		sqlQuery += " plan";
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery += " ORDER BY";
		// Plans are processed by start time, so where two plans overlap, the later one overwrites
		// the shared slots.
		sqlQuery += " stime";

		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,"ScheduleHelpIdle");
		while(rsPlan_Name != null) {

			//▽▽▽サービス、種別（色）の取得▽▽▽
			this.sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " serv.name AS servname,serv.point AS point";			//サービス名,単位
			sqlQuery += ",kind.id AS kindid";									//サービス種別コード
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " servtbl AS serv";
			// Looks up the service and its kind colour for this plan's group; when no service row
			// matches, the plan stays white.
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
			sqlQuery += " WHERE";
			sqlQuery += " serv.id = " + rsPlan_Name.getInt("servid");
			sqlQuery += " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";
			rsServ_Kind = dbServ_Kind.readSequential(sqlQuery,"ScheduleHelpIdle");
			int tmpred = 255;
			int tmpgreen = 255;
			int tmpblue = 255;
			if(rsServ_Kind != null) {
				tmpred = rsServ_Kind.getInt("red");
				tmpgreen = rsServ_Kind.getInt("green");
				tmpblue = rsServ_Kind.getInt("blue");
			}
			//△△△サービス、種別（色）の取得△△△

			//▽▽▽計画の表示▽▽▽
			int ix1 = rsPlan_Name.getInt("stime") / 15;
			int ix2 = rsPlan_Name.getInt("etime") / 15;
			if(ix1 == ix2) {
				ix2 = ix2 + 1;		//15分枠に満たないサービスは1枠分表示する
			}
			for(int i = ix1; i < ix2; i++) {
				// Plan cells overwrite any off-time pink painted earlier, and only the user's
				// name1 is stored for display.
				tbluser[i] = rsPlan_Name.getString("username1");
				tblplanid[p_row][i] = rsPlan_Name.getInt("id");
				tblred[p_row][i] = tmpred;
				tblgreen[p_row][i] = tmpgreen;
				tblblue[p_row][i] = tmpblue;
			}
			//△△△計画の表示△△△

			rsPlan_Name = dbPlan_Name.readNext("ScheduleHelpIdle");	//次のレコード
		}
		//△△△個人の計画△△△

	}

	/*******************************************************************//**
	 * 未定
	***********************************************************************/
	private void setUndecided(int p_row) throws SQLException {

		// Local index that starts at the first row after the helpers and advances once for each
		// unassigned plan slot.
		int row = p_row;

		this.sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		// Same swapped union as in setPlan, but selects slots that hold 999999999 instead of a
		// real helper id.
		sqlQuery += " WHERE help1id = 999999999 AND date = " + savymd;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help2id = 999999999 AND date = " + savymd;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";			//利用者漢字名
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";			//利用者カナ名
		sqlQuery += " FROM";
		sqlQuery += " plan";
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery += " ORDER BY";
		sqlQuery += " stime";

		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,"ScheduleHelpIdle");
		while(rsPlan_Name != null) {

			// Each undecided plan gets a row to itself, so the row is reset for every record
			// rather than once per call.
			for(int i = 0; i < 96; i++) {
				tbluser[i] = "";
				tblplanid[row][i] = 0;
				tblred[row][i] = 255;
				tblgreen[row][i] = 255;
				tblblue[row][i] = 255;
			}

			Vector<String> vec1 = new Vector<String>();
			Vector<String> vec2 = new Vector<String>();
			vec1.add("未定");				//氏名
			vec1.add("");					//ｶﾅ氏名
			// The id column carries 999999999 for these rows, just as helper rows carry their
			// helper id.
			vec1.add("999999999");			//id

			//▽▽▽サービス、種別（色）の取得▽▽▽
			this.sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " serv.name AS servname,serv.point AS point";							//サービス名,単位
			sqlQuery += ",kind.id AS kindid";													//サービス種別コード
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " servtbl AS serv";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
			sqlQuery += " WHERE";
			sqlQuery += " serv.id = " + rsPlan_Name.getInt("servid");
			sqlQuery += " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";
			rsServ_Kind = dbServ_Kind.readSequential(sqlQuery,"ScheduleHelpIdle");
			int tmpred = 255;
			int tmpgreen = 255;
			int tmpblue = 255;
			if(rsServ_Kind != null) {
 				tmpred = rsServ_Kind.getInt("red");
				tmpgreen = rsServ_Kind.getInt("green");
				tmpblue = rsServ_Kind.getInt("blue");
			}
			//△△△サービス、種別（色）の取得△△△

			//▽▽▽計画の表示▽▽▽
			int ix1 = rsPlan_Name.getInt("stime") / 15;
			int ix2 = rsPlan_Name.getInt("etime") / 15;
			if(ix1 == ix2) {
				ix2 = ix2 + 1;		//15分枠に満たないサービスは1枠分表示する
			}
			for(int i = ix1; i < ix2; i++) {
				tbluser[i] = rsPlan_Name.getString("username1");
				tblplanid[row][i] = rsPlan_Name.getInt("id");
				tblred[row][i] = tmpred;
				tblgreen[row][i] = tmpgreen;
				tblblue[row][i] = tmpblue;
			}
			//△△△計画の表示△△△

			for(int i = 0; i < 96; i++) {
				String struser = "";
				// Same one-to-three-character vertical stacking that setHelp applies to helper
				// rows.
				if(tbluser[i].length() == 1) {
					struser = tbluser[i];
				} else if(tbluser[i].length() == 2) {
					struser = "<html>" + tbluser[i].substring(0,1)
							  + "<br>"
							  + tbluser[i].substring(1,2)
							  + "</html>";
				} else if(tbluser[i].length() >= 3) {
					struser = "<html>" + tbluser[i].substring(0,1)
							  + "<br>"
							  + tbluser[i].substring(1,2)
							  + "<br>"
							  + tbluser[i].substring(2,3)
							  + "</html>";
				}
				vec2.add(struser);
			}

			// Rows are inserted at the same index in both models and in the arrays, continuing
			// after the helper rows.
			model1.insertRow(row,vec1);
			model2.insertRow(row,vec2);

			row++;

			rsPlan_Name = dbPlan_Name.readNext("ScheduleHelpIdle");	//次のレコード
		}

	}
	/*******************************************************************//**
	 * ポップアップ
	***********************************************************************/
	private void viewPlan(int p_planid) {

		// Fetches one plan by id, with its user's names, and turns it into the lines of the popup
		// menu; the fields stay empty strings when no plan matches.
		SetTime setTime = new SetTime();

		String wrkuser = "";
		String wrkkana = "";
		String wrkgrp  = "";
		String wrkserv = "";
		String wrktime = "";
		String wrkmemo = "";

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			dbServ_Kind = new DbServ_Kind();

			rsPlan_Name = null;

			this.sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " id = " + p_planid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";			//利用者漢字名
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";			//利用者カナ名
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,"ScheduleHelpIdle");
			if(rsPlan_Name != null) {
				//▽▽▽サービス、種別（色）の取得▽▽▽
				this.sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " serv.name AS servname,serv.point AS point";			//サービス名,単位
				sqlQuery += ",kind.id AS kindid";									//サービス種別コード
				sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
				sqlQuery += " FROM";
				sqlQuery += " servtbl AS serv";
				sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
				sqlQuery += " WHERE";
				sqlQuery += " serv.id = " + rsPlan_Name.getInt("servid");
				sqlQuery += " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";
				rsServ_Kind = dbServ_Kind.readSequential(sqlQuery,"ScheduleHelpIdle");
				String tmpservname = "";
				if(rsServ_Kind != null) {
					tmpservname = rsServ_Kind.getString("servname");
				}
				//△△△サービス、種別（色）の取得△△△

				wrkuser = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				wrkkana = rsPlan_Name.getString("userkana1") + rsPlan_Name.getString("userkana2");

				// A group value of "c" takes the first label, and any other group value takes the
				// second.
				if(rsPlan_Name.getString("grp").equals("c")) {
					wrkgrp = "介護保険";
				} else {
					wrkgrp = "障害福祉";
				}

				wrkserv = tmpservname;

				// Start and end minutes are each formatted by SetTime.minutetotime and joined with
				// a hyphen.
				wrktime = setTime.minutetotime(rsPlan_Name.getInt("stime")) + "-"
						+ setTime.minutetotime(rsPlan_Name.getInt("etime"));

				wrkmemo = rsPlan_Name.getString("memo");
			}

			// A new popup is built on every call and replaces the previous one, which the mouse
			// handler then shows.
			popup = new JPopupMenu();
			popup.add(wrkuser);
			popup.add(wrkkana);
			popup.add(wrkgrp);
			popup.add(wrkserv);
			popup.add(wrktime);
			// The memo line and its separator are added only when the memo is non-empty.
			if(wrkmemo.length() != 0) {
				popup.addSeparator();
				popup.add(wrkmemo);
			}

		}catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ScheduleHelpIdle=" + st[0].getLineNumber() + " "
                          + e.getClass().getName() + ": "
                          + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			//クローズ
			dbPlan_Name.closeDB("ScheduleHelpIdle");
			dbServ_Kind.closeDB("ScheduleHelpIdle");
			cnSQLite.closeCN();
		}
	}
	/*******************************************************************//**
	 * 氏名テーブルの描画（交互に背景色）
	***********************************************************************/
	private static class ColorRenderer1 extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// Even rows are white and odd rows light grey.
			if(row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(240,240,240));
			}

			setHorizontalAlignment(SwingConstants.LEFT);

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
	/*******************************************************************//**
	 * 計画表テーブルの描画（セルごとの背景色）
	***********************************************************************/
	private static class ColorRenderer2 extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		private int[][] tblred;
		private int[][] tblgreen;
		private int[][] tblblue;

		/**
		 * Keeps the caller's arrays by reference, so it reflects their contents at the moment of
		 * painting.
		 */
		public ColorRenderer2(int[][] p_red, int[][] p_green, int[][] p_blue) {
			tblred = p_red;
			tblgreen = p_green;
			tblblue = p_blue;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			setHorizontalAlignment(SwingConstants.CENTER);

			int r = tblred[row][column];
			int g = tblgreen[row][column];
			int b = tblblue[row][column];
			// Pure white marks an empty slot, which gets the row striping; every fourth column,
			// the start of each hour, is forced grey so hour boundaries show.
			if(r == 255 && g == 255 && b == 255) {
				if(row % 2 == 0) {
					setBackground(new Color(255,255,255));
				} else {
					setBackground(new Color(240,240,240));
				}
				if(column%4 == 0) {
					setBackground(new Color(240,240,240));
				}
			} else {
				// Any other colour comes from an off-time range or from a plan's service kind.
				setBackground(new Color(r,g,b));
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

}
