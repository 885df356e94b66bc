/*
 * Shows a modal dialog with a one-week grid of planned service visits, one block of rows per
 * helper, read from an SQLite store through the DbHelp, DbPlan_Name and DbServ_Kind helpers.
 * setItem aligns seven day slots to a Sunday-to-Saturday week, looks up holidays through
 * SetCalendar, builds the controls and calls setSchedule. setSchedule reads the helpers and calls
 * setPlan for each one, which fills the shared tbl* buffers. It then adds one display row per plan
 * slot plus a total row, and setUndecided appends the rows for unassigned plans. Every row goes
 * into two models at the same index: the visible one holds the text, and an invisible 72-column
 * one holds ids, colours and flags that ColorRenderer and the click handler read back by row.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbHelp;
import dbaccess.DbPlan_Name;
import dbaccess.DbServ_Kind;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;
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
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import bririmex.ScheduleHelpIdle;
import bririmex.ScheduleUserInput;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleNoworkCheck;
import subroutine.ScheduleSetDate;
import subroutine.SetCalendar;

/**
 * 【訪問介護計画作成システム】
 *  サービス提供者状況照会　画面処理
 */

public class Schedule1230 extends JDialog{
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every database call and put at the front of each log line written from the catch
	 * block in setSchedule.
	 */
	private final String prgname = "Schedule1230";	// プログラム名
	public static JFrame frame = null;
	/**
	 * Used as the owner of the input and idle-time dialogs; nothing in this class assigns it, so
	 * it stays null unless set from outside.
	 */
	public static JDialog jDialog = null;
	private JPanel jPanel = null;
	/**
	 * Shared query buffer; setSchedule, setPlan and setUndecided each rebuild it from an empty
	 * string before every read.
	 */
	private String sqlQuery;

	private JButton btnend = null;
	private JComboBox<String> cmbkana = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
    /**
     * Visible grid headers, all blank: column 0 is the helper name, then four columns per day
     * (start, end, kind, user), so 1 + 7 × 4 = 29.
     */
    private final String[] cname1 =	{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * A single blank row that only gives the model its width; setItem removes it before any data
     * is loaded.
     */
    private final String rowData1[][] = {{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""}};

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
    /**
     * Layout of the invisible companion row: column 0 is the stripe counter, then ten columns per
     * day starting at 1 + day × 10, and the last column (71) is "0" for a plan row or "1" for a
     * total row.
     */
    private final String[] cname2 =	{"help", "planid", "userid", "stime", "etime", "red", "green", "blue", "restflg", "errflg", "grp",
									 "planid", "userid", "stime", "etime", "red", "green", "blue", "restflg", "errflg", "grp",
									 "planid", "userid", "stime", "etime", "red", "green", "blue", "restflg", "errflg", "grp",
									 "planid", "userid", "stime", "etime", "red", "green", "blue", "restflg", "errflg", "grp",
									 "planid", "userid", "stime", "etime", "red", "green", "blue", "restflg", "errflg", "grp",
									 "planid", "userid", "stime", "etime", "red", "green", "blue", "restflg", "errflg", "grp",
									 "planid", "userid", "stime", "etime", "red", "green", "blue", "restflg", "errflg", "grp", "kind"};
    /**
     * A blank 72-column placeholder row, removed in setItem just like the visible one.
     */
    private final String rowData2[][] = {{"", "", "", "", "", "", "", "", "", "", "",
									      "", "", "", "", "", "", "", "", "", "",
									      "", "", "", "", "", "", "", "", "", "",
									      "", "", "", "", "", "", "", "", "", "",
									      "", "", "", "", "", "", "", "", "", "",
									      "", "", "", "", "", "", "", "", "", "",
									      "", "", "", "", "", "", "", "", "", "", ""}};

    /**
     * Next insert position, shared by setSchedule and setUndecided; both insert into model1 and
     * model2 at this index so that row n of the visible grid always matches row n of the companion
     * table.
     */
    private int row = 0;

	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtymd = null;
	private JLabel lblname = null;
	/**
	 * Day header labels, one per slot, created lazily by getLblweek.
	 */
	private JLabel lblweek[] = new JLabel[7];

	/**
	 * Month grid returned by SetCalendar for one yyyymm, scanned as 42 entries; it is reused while
	 * consecutive days stay in the month recorded in oldym.
	 */
	private int[] aryyy = null;
	private int[] arymm = null;
	private int[] arydd = null;
	private int[] arycode = null;
	private String[] aryholiday = null;

	/**
	 * The seven displayed days; slot 0 is Sunday and slot 6 is Saturday, because setItem starts
	 * the week on a Sunday and the navigation buttons move by whole weeks.
	 */
	private int[] yy = new int[7];
	private int[] mm = new int[7];
	private int[] dd = new int[7];
	private int[] weekcode = new int[7];
	/**
	 * Holiday name per slot, with "" meaning an ordinary day; getLblweek and the label refresh
	 * call equals on it, so every slot must be filled before the labels are built.
	 */
	private String[] holiday = new String[7];

	/**
	 * yyyymm of the month grid last loaded; resetting it to 0 forces a fresh SetCalendar lookup
	 * for the first day.
	 */
	private int oldym = 0;
	/**
	 * First displayed day as yyyymmdd, formatted for the date field through ScheduleSetDate.
	 */
	private int savdate = 0;
	private String fmtdate = "";

	/**
	 * Scratch buffers indexed [day slot][line]. setPlan fills them for one helper at a time (up to
	 * 20 plans per day), setUndecided refills them for each unassigned plan, and setSchedule reads
	 * them to build rows.
	 */
	private int[][] tblplanid = new int[7][20];
	private String[][] tblgrp = new String[7][20];
	private int[][] tbluserid = new int[7][20];
	private int[][] tblstime = new int[7][20];
	private int[][] tbletime = new int[7][20];
	private String[][] tblkind = new String[7][20];
	private String[][] tbluser = new String[7][20];
	private int[][] tblred = new int[7][20];
	private int[][] tblgreen = new int[7][20];
	private int[][] tblblue = new int[7][20];

	/**
	 * Indexed by slot number, which only matches the real weekday because slot 0 is always a
	 * Sunday.
	 */
	private final String[] aryweekname = {"日","月","火","水","木","金","土"};

	private CnSQLite cnSQLite;
	private DbHelp dbHelp;
	private DbPlan_Name dbPlan_Name;
	private DbServ_Kind dbServ_Kind;

	private ResultSet rsHelp;
	private ResultSet rsPlan_Name;
	private ResultSet rsServ_Kind;

	private LogWrite logWrite = new LogWrite();
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();

	/**
	 * fmt2 pads to two digits for clock times (5 becomes "05"); fmt leaves hour totals unpadded (5
	 * stays "5").
	 */
	private DecimalFormat fmt2 = new DecimalFormat("00");
	private DecimalFormat fmt = new DecimalFormat("#0");

    /**
     * Creates a new instance of Schedule1230
     */
    public Schedule1230(JFrame f, String title, boolean model) {
        // The model flag is passed to JDialog as its modality, so when it is true the final
        // setVisible(true) does not return until the dialog is hidden; all data is loaded by
        // setItem before that point.
        super(f, title, model);
        // Picks the window size from the first three characters of the OS name; CommonArea.osName
        // must have at least three characters or substring throws.
        if (CommonArea.osName.substring(0,3).equals("Win")) {
	  		setSize(1710,910);		// モード＝Windowsの場合
        } else if (CommonArea.osName.substring(0,3).equals("Mac")){
        	setSize(1700,900);		// モード＝Macintoshの場合
        } else {
        	setSize(1700,910);		// モード＝その他の場合
        }
    	setLocationRelativeTo(null);
		// The panel must be created and added before setItem, because setItem adds labels and
		// controls directly to the jPanel field.
		add(getJPanel(), null);
		setItem();
		setVisible(true);
    }

    private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(255,255,240));
			jPanel.setPreferredSize(new java.awt.Dimension(1700,900));
			// Absolute positioning: every child below places itself with setBounds, and the day
			// labels are placed to line up over the table columns.
			jPanel.setLayout(null);
		}
		return jPanel;
    }

	private JButton getBtnend() {
		if  (btnend == null)  {
			btnend = new JButton();
			btnend.setBounds(1600,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog, so with a modal dialog control returns to the
					// constructor's caller; the components and loaded data are not disposed.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnprev() {
		if  (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20,20,49,20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Starts from the Sunday slot and steps back seven days, refilling all slots;
					// Calendar months are 0-based, hence the -1 when setting and the +1 when
					// reading.
					Calendar nowDate = Calendar.getInstance();			// カレンダー取得
					nowDate.set(yy[0] , mm[0]-1, dd[0]);				// 日付の設定
					nowDate.add(Calendar.DATE, -7);						// 日付の加算
					for (int i = 0; i < 7; i++) {
						yy[i] = nowDate.get(Calendar.YEAR);				// 年の取得
						mm[i] = nowDate.get(Calendar.MONTH) + 1;		// 月の取得
						dd[i] = nowDate.get(Calendar.DATE);				// 日の取得
						nowDate.add(Calendar.DATE, 1);					// 日付の加算
						int wrkym = yy[i] * 100 + mm[i];
						// A week that crosses a month boundary triggers a second SetCalendar
						// lookup part-way through the loop; otherwise the cached month grid is
						// reused.
						if (wrkym != oldym) {
							SetCalendar setCalendar = new SetCalendar();	// カレンダーの作成
							setCalendar = setCalendar.getCalendar(wrkym);
							aryyy = setCalendar.getCalyy();			// 年の取得
							arymm = setCalendar.getCalmm();			// 月の取得
							arydd = setCalendar.getCaldd();			// 日の取得
							aryholiday = setCalendar.getCalholiday();	// 祝日の取得
						}
						// Finds the slot's date in the 42-entry month grid to pick up its holiday
						// name; holiday[i] keeps its previous value if no entry matches.
						for (int j = 0; j < 42; j++) {
							if (aryyy[j] == yy[i] && arymm[j] == mm[i] && arydd[j] == dd[i]) {
								holiday[i] = aryholiday[j];
								break;
							}
						}
						// Only Monday to Friday are recoloured (red for a holiday, black
						// otherwise); Sunday and Saturday keep the fixed white text set in
						// getLblweek.
						if (i >= 1 && i <= 5) {
							if (holiday[i].equals("")) {
								lblweek[i].setForeground(new java.awt.Color(0,0,0));
							} else {
								lblweek[i].setForeground(new java.awt.Color(255,0,0));
							}
						}
						String wrkweek = fmt2.format(dd[i]) + "(" + aryweekname[i] + ")  " + holiday[i];
						lblweek[i].setText(wrkweek);
						oldym = wrkym;
					}
					// Encodes the new first day as yyyymmdd so the date field shows the start of
					// the displayed week.
					savdate = yy[0] * 10000 + mm[0] * 100 + dd[0];
					scheduleSetDate.fmtDate(savdate);
					fmtdate = scheduleSetDate.fmtdate;
					txtymd.setText(fmtdate);

					// Reloads the grid for the new week, keeping the kana filter that is currently
					// selected.
					int ix = cmbkana.getSelectedIndex();		// 選択位置の取得
					String kanagrp = CommonArea.aryKanaCode[ix];
					setSchedule(kanagrp);
				}
			});
		}
		return btnprev;
	}

	private JButton getBtnnext() {
		if  (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(220,20,49,20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Calendar nowDate = Calendar.getInstance();			// カレンダー取得
					nowDate.set(yy[0] , mm[0]-1, dd[0]);				// 日付の設定
					// Same as the previous-week handler, but moves forward seven days.
					nowDate.add(Calendar.DATE, 7);						// 日付の加算
					for (int i = 0; i < 7; i++) {
						yy[i] = nowDate.get(Calendar.YEAR);				// 年の取得
						mm[i] = nowDate.get(Calendar.MONTH) + 1;		// 月の取得
						dd[i] = nowDate.get(Calendar.DATE);				// 日の取得
						nowDate.add(Calendar.DATE, 1);					// 日付の加算
						int wrkym = yy[i] * 100 + mm[i];
						// Month grid is reloaded only when the slot's yyyymm differs from the last
						// one loaded.
						if (wrkym != oldym) {
							SetCalendar setCalendar = new SetCalendar();	// カレンダーの作成
							setCalendar = setCalendar.getCalendar(wrkym);
							aryyy = setCalendar.getCalyy();			// 年の取得
							arymm = setCalendar.getCalmm();			// 月の取得
							arydd = setCalendar.getCaldd();			// 日の取得
							aryholiday = setCalendar.getCalholiday();	// 祝日の取得
						}
						for (int j = 0; j < 42; j++) {
							if (aryyy[j] == yy[i] && arymm[j] == mm[i] && arydd[j] == dd[i]) {
								holiday[i] = aryholiday[j];
								break;
							}
						}
						// Weekday labels are recoloured for the new week's holidays; the weekend
						// labels keep their fixed colours.
						if (i >= 1 && i <= 5) {
							if (holiday[i].equals("")) {
								lblweek[i].setForeground(new java.awt.Color(0,0,0));
							} else {
								lblweek[i].setForeground(new java.awt.Color(255,0,0));
							}
						}
						String wrkweek = fmt2.format(dd[i]) + "(" + aryweekname[i] + ")  " + holiday[i];
						lblweek[i].setText(wrkweek);
						oldym = wrkym;
					}
					// Refreshes the date field with the first day of the new week before the grid
					// is reloaded.
					savdate = yy[0] * 10000 + mm[0] * 100 + dd[0];
					scheduleSetDate.fmtDate(savdate);
					fmtdate = scheduleSetDate.fmtdate;
					txtymd.setText(fmtdate);

					int ix = cmbkana.getSelectedIndex();		// 選択位置の取得
					String kanagrp = CommonArea.aryKanaCode[ix];
					setSchedule(kanagrp);
				}
			});
		}
		return btnnext;
	}

	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {
			cmbkana = new JComboBox<>();
			cmbkana.setBounds(280,20,60,20);
			cmbkana.setBackground(java.awt.Color.white);
			cmbkana.setMaximumRowCount(20);
			// Swing also fires this listener on programmatic selection changes, such as the first
			// addItem in setItem, so the grid can be loaded more than once while the dialog opens.
			// The selected index picks the matching filter code in CommonArea.aryKanaCode.
			cmbkana.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int ix = cmbkana.getSelectedIndex();		// 選択位置の取得
					String kanagrp = CommonArea.aryKanaCode[ix];
					setSchedule(kanagrp);
				}
			});
		}
		return cmbkana;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// The Swing constants 20 and 31 mean a vertical scrollbar as needed and no horizontal
			// scrollbar.
			jScrollPane1 = new JScrollPane(20, 31);
			jScrollPane1.setBounds(20,70,1660,790);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			// Cells are read-only; clicks are handled by the mouse listener below, which opens an
			// input dialog instead of editing in place.
			model1 = new DefaultTableModel(rowData1, cname1) {
	 			private static final long serialVersionUID = 1L;
	 			@Override
	 			public boolean isCellEditable(int p_row, int p_column) {
	 				return false;
	 			}
 			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();			// カラムヘッダーの作成
			jHeader.setResizingAllowed(false);							// カラムサイズの変更=不可
			jHeader.setReorderingAllowed(false);						// カラムの移動=不可
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);			// テーブルのAUTO_RESIZE=OFF
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	// 行単位の選択
			jTable1.setFocusable(false);
			jTable1.setFont(new java.awt.Font("Dialog",Font.PLAIN,12));	// フォントの設定(Dialog/PLAIN/12point)
			jTable1.setRowHeight(20);
			// Column widths add up to 100 + 7 × (45 + 45 + 40 + 90) = 1640 pixels, which fits
			// inside the 1660-pixel scroll pane, so no horizontal scrolling is needed.
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);	// 介護者
			for (int i = 0; i < 7; i++) {
				// Day i owns visible columns 4i+1 to 4i+4; for example, day 2 (Tuesday) uses
				// columns 9 to 12.
				int ix = i * 4;
				jTable1.getColumnModel().getColumn(ix+1).setPreferredWidth(45);	// 開始時間
				jTable1.getColumnModel().getColumn(ix+2).setPreferredWidth(45);	// 終了時間
				jTable1.getColumnModel().getColumn(ix+3).setPreferredWidth(40);	// サービス種類
				jTable1.getColumnModel().getColumn(ix+4).setPreferredWidth(90);	// 利用者
			}
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent e) {
					Point point = e.getPoint();
					int row = jTable1.rowAtPoint(point);
					int col = jTable1.columnAtPoint(point);
					if ((row != -1) && (col != -1)) {
						// The clicked row is read from the companion table at the same index,
						// which holds because both models always receive rows together; total
						// rows, marked "1", ignore the click.
						String kind = (String) jTable2.getValueAt(row,71);
						if (kind.equals("1")) {
							return;
						}
						// Maps the visible column to its day and to that day's block in the
						// companion table; for example, column 7 gives day (7 − 1) / 4 = 1
						// (Monday) and companion columns 11 to 20.
						int ix1 = (col - 1) / 4;
						int ix2 = ix1 * 10;
						int wrkplanid = Integer.parseInt((String) jTable2.getValueAt(row,ix2+1));
						// A plan id of 0 is an empty slot (setPlan clears slots to 0), so there is
						// nothing to open.
						if (wrkplanid == 0) {
							return;
						}
						String wrkgrp = (String) jTable2.getValueAt(row,ix2+10);
						int wrkuserid = Integer.parseInt((String) jTable2.getValueAt(row,ix2+2));
						int wrkstime = Integer.parseInt((String) jTable2.getValueAt(row,ix2+3));
						int wrketime = Integer.parseInt((String) jTable2.getValueAt(row,ix2+4));
						int wrkymd = yy[ix1] * 10000 + mm[ix1] * 100 + dd[ix1];
						int wrkweek = weekcode[ix1];
						String wrkholiday = holiday[ix1];
						// Opens the service input dialog in "mdy" mode with the plan's group, ids,
						// date, weekday code, holiday and times; once it returns, the grid is
						// reloaded so any edits show up.
						new ScheduleUserInput(jDialog, "サービス入力(ScheduleUserInput)", true, "mdy", wrkgrp, wrkplanid, wrkuserid, wrkymd, wrkweek, wrkholiday, wrkstime, wrketime);
						jTable1.clearSelection();
						int ix = cmbkana.getSelectedIndex();		// 選択位置の取得
						String kanagrp = CommonArea.aryKanaCode[ix];
						setSchedule(kanagrp);		// スケジュールの再表示
					}
				}
	        });
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			// The constants 20 and 30 mean both scrollbars as needed; the pane itself is hidden on
			// the next line, so this table only stores data.
			jScrollPane2 = new JScrollPane(20, 30);
			jScrollPane2.setBounds(1680,70,220,790);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
	 			private static final long serialVersionUID = 1L;
	 			@Override
	 			public boolean isCellEditable(int p_row, int p_column) {
	 				return false;
	 			}
 			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();			// カラムヘッダーの作成
			jHeader.setResizingAllowed(false);							// カラムサイズの変更=不可
			jHeader.setReorderingAllowed(false);						// カラムの移動=不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);			// テーブルのAUTO_RESIZE=OFF
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	// 行単位の選択
			jTable2.setFocusable(false);
			jTable2.setRowHeight(20);
			// 72 columns: the counter, 7 × 10 day fields, and the row-kind flag.
			for (int i = 0; i < 72; i++) {
				jTable2.getColumnModel().getColumn(i).setPreferredWidth(10);
			}
		}
		return jTable2;
	}

	private JTextField getTxtymd() {
		if  (txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(70,20,149,20);
			txtymd.setFont(new java.awt.Font("Dialog",Font.PLAIN,12));
			txtymd.setFocusable(false);
			txtymd.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtymd;
	}

   private JLabel getLblweek(int ix) {
        if  (lblweek[ix] == null) {
        	lblweek[ix] = new JLabel();
			// Lines each label up over its day's four columns: the table starts at x 20 and the
			// name column is 100 wide, so day 0 starts at 120 and each day spans 220 pixels (day 6
			// starts at 1440).
			int posx = ix * 220 + 120;
        	lblweek[ix].setBounds(posx,50,219,19);
        	lblweek[ix].setHorizontalAlignment(SwingConstants.LEFT);
        	lblweek[ix].setFont(new java.awt.Font("Dialog",Font.PLAIN,12));
			lblweek[ix].setOpaque(true);
			switch (ix) {				// 曜日
				case 0:
					lblweek[ix].setBackground(new java.awt.Color(255,100,0));
					lblweek[ix].setForeground(new java.awt.Color(255,255,255));
					break;
				case 6:
					lblweek[ix].setBackground(new java.awt.Color(0,100,255));
					lblweek[ix].setForeground(new java.awt.Color(255,255,255));
					break;
				default:
					lblweek[ix].setBackground(new java.awt.Color(230,230,230));
					// Reads holiday[ix], so the slot must already be filled; setItem does this
					// before it calls getLblweek.
					if (holiday[ix].equals("")) {
						lblweek[ix].setForeground(new java.awt.Color(0,0,0));
					} else {
						lblweek[ix].setForeground(new java.awt.Color(255,0,0));
					}
			}
			lblweek[ix].setBorder(new LineBorder(Color.BLACK));
			String wrkweek = fmt2.format(dd[ix]) + "(" + aryweekname[ix] + ")  " + holiday[ix];
			lblweek[ix].setText(wrkweek);
			// The click handler reads the slot arrays at click time, so after week navigation it
			// reports the day currently shown in this label.
			lblweek[ix].addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mouseClicked(java.awt.event.MouseEvent e) {
					int wrkyy = yy[ix];
					int wrkmm = mm[ix];
					int wrkdd = dd[ix];
					int wrkweek = weekcode[ix];
					String wrkholiday = holiday[ix];
					// Opens the idle-time dialog for this day, passing its year, month, day,
					// weekday code and holiday name.
					new ScheduleHelpIdle(jDialog, "サービス提供時間(ScheduleHelpIdle)", true, wrkyy, wrkmm, wrkdd, wrkweek, wrkholiday);
                }
            });
        }
		return lblweek[ix];
	}

    /**
     * 項目設定
     */
	private void setItem() {

		// Forces the first slot to load its month grid.
		oldym = 0;
    	Calendar nowDate = Calendar.getInstance();			// カレンダー取得
    	int week = nowDate.get(Calendar.DAY_OF_WEEK);
    	// DAY_OF_WEEK counts Sunday as 1, so moving back (week − 1) days lands on Sunday; for
    	// example, Wednesday (4) moves back 3 days.
    	int wrkcnt = (week - 1) * -1;
    	nowDate.add(Calendar.DATE, wrkcnt);					// 日付の加算
    	for (int i = 0; i < 7; i++) {
    		yy[i] = nowDate.get(Calendar.YEAR);				// 年の取得
    		mm[i] = nowDate.get(Calendar.MONTH) + 1;		// 月の取得
    		dd[i] = nowDate.get(Calendar.DATE);				// 日の取得
    		nowDate.add(Calendar.DATE, 1);					// 日付の加算
    		int wrkym = yy[i] * 100 + mm[i];
    		if (wrkym != oldym) {
    			SetCalendar setCalendar = new SetCalendar();	// カレンダーの作成
    			setCalendar = setCalendar.getCalendar(wrkym);
    			aryyy = setCalendar.getCalyy();			// 年の取得
    			arymm = setCalendar.getCalmm();			// 月の取得
    			arydd = setCalendar.getCaldd();			// 日の取得
    			// Weekday codes are taken from the month grid only here, in setItem; the week
    			// navigation handlers refresh dates and holidays but not weekcode.
    			arycode = setCalendar.getCalweek();		// コードの取得
    			aryholiday = setCalendar.getCalholiday();	// 祝日の取得
    		}
			for (int j = 0; j < 42; j++) {
				if (aryyy[j] == yy[i] && arymm[j] == mm[i] && arydd[j] == dd[i]) {
					weekcode[i] = arycode[j];		// コードの取得
					holiday[i] = aryholiday[j];
					break;
				}
			}
    		oldym = wrkym;
    	}

		// Header cell over the name column; its width of 99 plus x 20 ends where day 0's label
		// begins at 120.
		lblname = new JLabel();
    	lblname.setBounds(20,50,99,19);
    	lblname.setHorizontalAlignment(SwingConstants.LEFT);
    	lblname.setFont(new java.awt.Font("Dialog",Font.PLAIN,12));
		lblname.setOpaque(true);
		lblname.setBackground(new java.awt.Color(245,245,245));
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setText("介護者");
        jPanel.add(lblname);
		for (int i = 0; i < 7; i++) {
			jPanel.add(getLblweek(i));
		}
 		jPanel.add(getBtnend(), null);
 		jPanel.add(getTxtymd(), null);
 		jPanel.add(getBtnprev(), null);
 		jPanel.add(getBtnnext(), null);
 		jPanel.add(getCmbkana(), null);

		// Shows the week's first day, as yyyymmdd, formatted in the date field.
		savdate = yy[0] * 10000 + mm[0] * 100 + dd[0];
		scheduleSetDate.fmtDate(savdate);
		fmtdate = scheduleSetDate.fmtdate;
		txtymd.setText(fmtdate);

		jPanel.add(getJScrollPane1(), null);
		// Removes the placeholder row so the grid starts empty; setSchedule also clears it on
		// every load.
		for(int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}

		jPanel.add(getJScrollPane2(), null);
		for(int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		// Fills the filter list from CommonArea.aryKanaName, whose indexes must line up with
		// CommonArea.aryKanaCode because the listener reads the code at the selected index.
		cmbkana.removeAllItems();
		for (int i = 0; i < CommonArea.aryKanaName.length; i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		cmbkana.setSelectedIndex(0);
		String kanagrp = CommonArea.aryKanaCode[0];
		// Initial load with the first filter code.
		setSchedule(kanagrp);
	}

	/**
	 * Rebuilds both tables for the displayed week: each helper matching the filter gets one row
	 * per plan line and, if it has any plans, a total row, followed by the unassigned plans.
	 */
	private void setSchedule(String kanagrp) {
		// Both models are emptied together so their row indexes stay paired.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		try {
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbPlan_Name = new DbPlan_Name();
			dbServ_Kind = new DbServ_Kind();

			rsHelp = null;
			rsPlan_Name = null;
			rsServ_Kind = null;

			// Resets the shared insert position that setUndecided continues from.
			row = 0;
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,kana1,kana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " helptbl AS help";
			// Any other code is appended straight after SUBSTR(kana1,1,1), so each filter entry
			// must be a complete SQL condition tail on the first kana character.
			if (kanagrp != "all") {
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + " SUBSTR(kana1,1,1) " + kanagrp;
			}
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kana1,kana2";
			rsHelp = dbHelp.readSequential(sqlQuery,prgname);	// ヘルパーの読み込み
			int helpcnt = 0;
			int sumtime[] = new int[7];
			// Walks the helpers in kana order; the loop ends when readNext returns null.
			while(rsHelp != null) {
				for (int i = 0; i < 7; i++) {
					sumtime[i] = 0;
				}
				// setPlan fills the tbl* buffers for this helper's week and returns the largest
				// number of plans on any one day, which is the number of display rows the helper
				// gets.
				int maxrow = setPlan(rsHelp.getInt("id"), yy, mm, dd);		// 計画の読み込み
				int fstsw = 0;
				int wrkhh = 0;
				int wrkmm = 0;
				String wrktime = "";
				// Line j shows the j-th plan of each day side by side, so days with fewer plans
				// show blanks on the later lines.
				for (int j = 0; j < maxrow; j++) {
			        Vector<String> vec1 = new Vector<>();
			        Vector<String> vec2 = new Vector<>();
			        String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
			        // Only the helper's first line carries the name, so a helper's rows read as
			        // one block.
			        if (fstsw == 0) {
			        	vec1.add(strname);
			        	fstsw = 1;
			        } else {
			        	vec1.add("");
			        }
        			// Companion column 0 holds the helper counter; ColorRenderer uses its parity
        			// for alternating background stripes.
        			vec2.add(Integer.toString(helpcnt));
	        		for (int i = 0; i < 7; i++) {
	        			ScheduleNoworkCheck scheduleNoworkCheck = new ScheduleNoworkCheck();
	        			int wrkymd = yy[i] * 10000 + mm[i] * 100 + dd[i];
	        			int wrkweek = weekcode[i];
	        			String wrkholiday = holiday[i];
	        			boolean rtncode = true;
	        			int restflg = 0;
	        			// Checking the whole day, 0 to 1440 minutes, asks whether the helper is
	        			// off that day; a false result sets restflg, which the renderer paints
	        			// pink.
	        			rtncode = scheduleNoworkCheck.checkHelpRest(rsHelp.getInt("id"), wrkymd, wrkweek, wrkholiday, 0, 1440);
	        			if (rtncode == false) {
	        				restflg = 1;
	        			}
	        			int errflg = 0;
	        			// A slot with both times 0 is empty and skips the check; otherwise a false
	        			// result for the plan's own time range sets errflg, which makes the user
	        			// cell red.
	        			if (tblstime[i][j] != 0 || tbletime[i][j] != 0) {
		        			rtncode = scheduleNoworkCheck.checkHelpRest(rsHelp.getInt("id"), wrkymd, wrkweek, wrkholiday, tblstime[i][j], tbletime[i][j]);
		        			if (rtncode == false) {
		        				errflg = 1;
		        			}
	        			}
	        			// Times are minutes after midnight, and 0 is shown as blank; for example,
	        			// 570 gives 570 / 60 = 9 and 570 % 60 = 30, shown as "09:30".
	        			if (tblstime[i][j] == 0) {
		        			wrktime = "";
		        			vec1.add(wrktime);
	        			} else {
		        			wrkhh = tblstime[i][j] / 60;
		        			wrkmm = tblstime[i][j] % 60;
		        			wrktime = fmt2.format(wrkhh) + ":" + fmt2.format(wrkmm);
		        			vec1.add(wrktime);
	        			}
	        			if (tbletime[i][j] == 0) {
		        			wrktime = "";
		        			vec1.add(wrktime);
	        			} else {
		        			wrkhh = tbletime[i][j] / 60;
		        			wrkmm = tbletime[i][j] % 60;
		        			wrktime = fmt2.format(wrkhh) + ":" + fmt2.format(wrkmm);
		        			vec1.add(wrktime);
	        			}
	        			// Adds this plan's length in minutes to the day's total; empty slots add 0
	        			// − 0.
	        			sumtime[i] = sumtime[i] + (tbletime[i][j] - tblstime[i][j]);
		        		vec1.add(tblkind[i][j]);
		        		vec1.add(tbluser[i][j]);
	        			vec2.add(Integer.toString(tblplanid[i][j]));
	        			vec2.add(Integer.toString(tbluserid[i][j]));
	        			vec2.add(Integer.toString(tblstime[i][j]));
	        			vec2.add(Integer.toString(tbletime[i][j]));
	        			vec2.add(Integer.toString(tblred[i][j]));
	        			vec2.add(Integer.toString(tblgreen[i][j]));
	        			vec2.add(Integer.toString(tblblue[i][j]));
	        			vec2.add(Integer.toString(restflg));
	        			vec2.add(Integer.toString(errflg));
	        			vec2.add(tblgrp[i][j]);
	        		}
	        		// Row-kind flag "0" marks a plan row, which the click handler accepts and the
	        		// renderer aligns left.
	        		vec2.add("0");
			        model1.insertRow(row, vec1);
			        model2.insertRow(row, vec2);
			        row++;
		    	}
				// Helpers with no plans in the week get no rows at all, not even a total row.
				if (maxrow != 0) {
			        Vector<String> vec1 = new Vector<>();
			        Vector<String> vec2 = new Vector<>();
			        vec1.add("合計");
		        	vec2.add(Integer.toString(helpcnt));
	        		for (int i = 0; i < 7; i++) {
	        			int restflg = 0;
	        			ScheduleNoworkCheck scheduleNoworkCheck = new ScheduleNoworkCheck();
	        			int wrkymd = yy[i] * 10000 + mm[i] * 100 + dd[i];
	        			int wrkweek = weekcode[i];
	        			String wrkholiday = holiday[i];
	        			boolean rtncode = scheduleNoworkCheck.checkHelpRest(rsHelp.getInt("id"), wrkymd, wrkweek, wrkholiday, 0, 1440);
	        			if (rtncode == false) {
	        				restflg = 1;
	        			}
	        			vec1.add("");
	        			vec1.add("");
	        			// The total goes in the day's fourth (user) column after three blanks; for
	        			// example, 150 minutes becomes "2時間30分".
	        			if (sumtime[i] == 0) {
	        				vec1.add("");
		        			wrktime = "";
		        			vec1.add(wrktime);
	        			} else {
	        				vec1.add("");
		        			wrkhh = sumtime[i] / 60;
		        			wrkmm = sumtime[i] % 60;
		        			wrktime = fmt.format(wrkhh) + "時間" + fmt2.format(wrkmm) + "分";
		        			vec1.add(wrktime);
	        			}
	        			vec2.add("0");
	        			vec2.add("0");
	        			vec2.add("0");
	        			vec2.add("0");
	        			// White (255, 255, 255) tells the renderer that no kind colour applies, so
	        			// the stripe or rest colour shows instead.
	        			vec2.add("255");
	        			vec2.add("255");
	        			vec2.add("255");
	        			vec2.add(Integer.toString(restflg));
	        			vec2.add("0");
	        			vec2.add("");
	        		}
	        		// Row-kind flag "1" marks a total row: clicks on it are ignored and its text
	        		// is right-aligned.
	        		vec2.add("1");
			        model1.insertRow(row, vec1);
			        model2.insertRow(row, vec2);
			        row++;
		        	// The counter advances only for helpers that produced rows, so the stripes
		        	// alternate between consecutive visible helpers.
		        	helpcnt++;
		    	}
				rsHelp = dbHelp.readNext(prgname);	// ヘルパーの読み込み
			}
			// Unassigned plans are appended after the last helper, continuing the shared row index
			// and the stripe counter.
			setUndecided(yy, mm, dd, helpcnt);		// 未定の取得
			// The renderer is installed after each load and reads the companion table by row index
			// on every paint.
			jTable1.setDefaultRenderer(Object.class, new ColorRenderer(this.jTable2));
		} catch (Exception e) {
			// Writes the program name, the line of the top stack frame, the exception class and
			// its message to the log file, then prints the trace.
			StackTraceElement st[] = e.getStackTrace();		// 例外発生時の情報を取得
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			// Closes all three readers and the connection whether or not the load succeeded.
			dbHelp.closeDB(prgname);
			dbPlan_Name.closeDB(prgname);
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Returns the largest number of plans on any single day for this helper, after placing each
	 * plan in tbl*[day slot][order within day].
	 */
	private int setPlan(int p_helpid, int p_yy[], int p_mm[], int p_dd[]) throws SQLException {

		int ymd[] = new int[7];
		for (int i = 0; i < 7; i++) {
			ymd[i] = p_yy[i] * 10000 + p_mm[i] * 100 + p_dd[i];
		}

		// Each slot is reset to empty values (ids and times 0, text "", colour white), so nothing
		// from the previous helper shows through.
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 20; j++) {
				tblplanid[i][j] = 0;
				tblgrp[i][j] = "";
				tbluserid[i][j] = 0;
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tblkind[i][j] = "";
				tbluser[i][j] = "";
				tblred[i][j] = 255;
				tblgreen[i][j] = 255;
				tblblue[i][j] = 255;
			}
		}

		int olddate = 0;
		int newdate;
		int ix = 0;
		int maxrow = 0;
		int rowcnt = 0;
		sqlQuery = "";
		// The second branch of the union swaps help1id and help2id, so in every result row help1id
		// is this helper and help2id is the partner helper, if any.
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " plan AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery = sqlQuery + " FROM plantbl";
		sqlQuery = sqlQuery + " WHERE help1id = " + p_helpid;
		// Dates are compared as yyyymmdd integers, which sort in calendar order, so BETWEEN
		// selects exactly the displayed week.
		sqlQuery = sqlQuery + " AND date BETWEEN " + ymd[0] + " AND " + ymd[6];
		sqlQuery = sqlQuery + " UNION ALL";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery = sqlQuery + " FROM plantbl";
		sqlQuery = sqlQuery + " WHERE help2id = " + p_helpid;
		sqlQuery = sqlQuery + " AND date BETWEEN " + ymd[0] + " AND " + ymd[6];
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " plan.*";
		sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " plan";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery = sqlQuery + " ORDER BY";
		// Ordering by date first keeps each day's plans together, which the per-date counting
		// below relies on, and stime orders them within the day.
		sqlQuery = sqlQuery + " date,stime,userkana1,userkana2";
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);	// 計画・利用者名の読み込み
		while(rsPlan_Name != null) {
			newdate = rsPlan_Name.getInt("date");
			// When the date changes, the previous day's count is checked against the maximum, the
			// count restarts at 0, and the matching day slot is found.
			if (newdate != olddate) {
				if (rowcnt > maxrow) {
					maxrow = rowcnt;
				}
				rowcnt = 0;
				for (int i = 0; i < 7; i++) {
					if (newdate == ymd[i]) {
						ix = i;
					}
				}
			}
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " serv.name AS servname,serv.point AS point";
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " servtbl AS serv";
			// Looks up the plan's service and its kind within the same group to get the kind's
			// short label and display colour.
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " serv.id = " + rsPlan_Name.getInt("servid");
			sqlQuery = sqlQuery + " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";
			rsServ_Kind = dbServ_Kind.readSequential(sqlQuery,prgname);	// サービス区分の読み込み

			int tmpred = 255;
			int tmpgreen = 255;
			int tmpblue = 255;
			// If no service row is found, the slot stays white with an empty kind label.
			if (rsServ_Kind != null) {
				tmpred = rsServ_Kind.getInt("red");
				tmpgreen = rsServ_Kind.getInt("green");
				tmpblue =rsServ_Kind.getInt("blue");
			}

			tblplanid[ix][rowcnt] = rsPlan_Name.getInt("id");
			tblgrp[ix][rowcnt] = rsPlan_Name.getString("grp");
			tbluserid[ix][rowcnt] = rsPlan_Name.getInt("userid");
			tblstime[ix][rowcnt] = rsPlan_Name.getInt("stime");
			tbletime[ix][rowcnt] = rsPlan_Name.getInt("etime");
			if (rsServ_Kind != null) {
				tblkind[ix][rowcnt] = rsServ_Kind.getString("kindshort");
			}
			// After the column swap, a non-zero help2id means a second helper shares the plan, and
			// the user name is marked with ◎.
			if (rsPlan_Name.getInt("help2id") == 0) {
				tbluser[ix][rowcnt] = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
			} else {
				tbluser[ix][rowcnt] = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2") + "◎";
			}
			tblred[ix][rowcnt] = tmpred;
			tblgreen[ix][rowcnt] = tmpgreen;
			tblblue[ix][rowcnt] = tmpblue;

	        rowcnt++;
			olddate = newdate;
			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}
		// The last day's count is only checked after the loop, because no later date change
		// triggers it.
		if (rowcnt > maxrow) {
			maxrow = rowcnt;
		}
		return maxrow;
	}

	/**
	 * Appends one row per plan whose first or second helper id is 999999999, labelled 未定, followed
	 * by a total row if there were any; p_cnt continues the stripe counter.
	 */
	private void setUndecided(int p_yy[], int p_mm[], int p_dd[], int p_cnt) throws SQLException {

		int ymd[] = new int[7];
		for (int i = 0; i < 7; i++) {
			ymd[i] = p_yy[i] * 10000 + p_mm[i] * 100 + p_dd[i];
		}
		// This local copy increments only inside the method; the caller's counter is not updated.
		int helpcnt = p_cnt;

		int ix = 0;
		int wrkhh = 0;
		int wrkmm = 0;
		String wrktime = "";
		int sumtime[] = new int[7];
		for (int i = 0; i < 7; i++) {
			sumtime[i] = 0;
		}

		int cnt = 0;
		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " plan AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery = sqlQuery + " FROM plantbl";
		// Selects plans carrying the fixed id 999999999 in either helper column, with the same
		// column swap as setPlan.
		sqlQuery = sqlQuery + " WHERE help1id = " + 999999999;
		sqlQuery = sqlQuery + " AND date BETWEEN " + ymd[0] + " AND " + ymd[6];
		sqlQuery = sqlQuery + " UNION ALL";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery = sqlQuery + " FROM plantbl";
		sqlQuery = sqlQuery + " WHERE help2id = " + 999999999;
		sqlQuery = sqlQuery + " AND date BETWEEN " + ymd[0] + " AND " + ymd[6];
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " plan.*";
		sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " plan";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
		sqlQuery = sqlQuery + " ORDER BY";
		sqlQuery = sqlQuery + " date,stime";
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);	// 計画・利用者名の読み込み
		while(rsPlan_Name != null) {

			// 初期化
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 20; j++) {
					tblplanid[i][j] = 0;
					tblgrp[i][j] = "";
					tbluserid[i][j] = 0;
					tblstime[i][j] = 0;
					tbletime[i][j] = 0;
					tblkind[i][j] = "";
					tbluser[i][j] = "";
					tblred[i][j] = 255;
					tblgreen[i][j] = 255;
					tblblue[i][j] = 255;
				}
			}

			// Finds the day slot for this plan; each plan gets its own row, so only that day's
			// block shows anything.
			int newdate = rsPlan_Name.getInt("date");
			for (int i = 0; i < 7; i++) {
				if (newdate == ymd[i]) {
					ix = i;
				}
			}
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
			rsServ_Kind = dbServ_Kind.readSequential(sqlQuery,prgname);	// サービス区分の読み込み

			int tmpred = 255;
			int tmpgreen = 255;
			int tmpblue = 255;
			if (rsServ_Kind != null) {
				tmpred = rsServ_Kind.getInt("red");
				tmpgreen = rsServ_Kind.getInt("green");
				tmpblue =rsServ_Kind.getInt("blue");
			}

			tblplanid[ix][0] = rsPlan_Name.getInt("id");
			tblgrp[ix][0] = rsPlan_Name.getString("grp");
			tbluserid[ix][0] = rsPlan_Name.getInt("userid");
			tblstime[ix][0] = rsPlan_Name.getInt("stime");
			tbletime[ix][0] = rsPlan_Name.getInt("etime");
			if (rsServ_Kind != null) {
				tblkind[ix][0] = rsServ_Kind.getString("kindshort");
			}
			// No ◎ marker is added here, unlike in setPlan.
			tbluser[ix][0] = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
			tblred[ix][0] = tmpred;
			tblgreen[ix][0] = tmpgreen;
			tblblue[ix][0] = tmpblue;

	        // 表示処理
	        Vector<String> vec1 = new Vector<>();
	        Vector<String> vec2 = new Vector<>();
	        vec1.add("未定");
        	vec2.add(Integer.toString(helpcnt));
    		for (int i = 0; i < 7; i++) {
    			for (int j = 0; j < 1; j++) {
	    			if (tblstime[i][j] == 0) {
	        			wrktime = "";
	        			vec1.add(wrktime);
	    			} else {
	        			wrkhh = tblstime[i][j] / 60;
	        			wrkmm = tblstime[i][j] % 60;
	        			wrktime = fmt2.format(wrkhh) + ":" + fmt2.format(wrkmm);
	        			vec1.add(wrktime);
	    			}
	    			if (tbletime[i][j] == 0) {
	        			wrktime = "";
	        			vec1.add(wrktime);
	    			} else {
	        			wrkhh = tbletime[i][j] / 60;
	        			wrkmm = tbletime[i][j] % 60;
	        			wrktime = fmt2.format(wrkhh) + ":" + fmt2.format(wrkmm);
	        			vec1.add(wrktime);
	    			}
	    			sumtime[i] = sumtime[i] + (tbletime[i][j] - tblstime[i][j]);
	        		vec1.add(tblkind[i][j]);
	        		vec1.add(tbluser[i][j]);
	    			vec2.add(Integer.toString(tblplanid[i][j]));
	    			vec2.add(Integer.toString(tbluserid[i][j]));
	    			vec2.add(Integer.toString(tblstime[i][j]));
	    			vec2.add(Integer.toString(tbletime[i][j]));
	    			vec2.add(Integer.toString(tblred[i][j]));
	    			vec2.add(Integer.toString(tblgreen[i][j]));
	    			vec2.add(Integer.toString(tblblue[i][j]));
	    			// Rest and error flags are fixed at 0, so these rows never get the pink or red
	    			// highlight.
	    			vec2.add("0");
	    			vec2.add("0");
	    			vec2.add(tblgrp[i][j]);
    			}
    		}
    		vec2.add("0");
	        model1.insertRow(row, vec1);
	        model2.insertRow(row, vec2);
	        row++;
	        cnt++;
			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}

        Vector<String> vec1 = new Vector<>();
        Vector<String> vec2 = new Vector<>();
		// The total row is added only if at least one unassigned plan was found.
		if (cnt != 0) {
	        vec1.add("合計");
        	vec2.add(Integer.toString(helpcnt));
    		for (int i = 0; i < 7; i++) {
    			vec1.add("");
    			vec1.add("");
    			if (sumtime[i] == 0) {
    				vec1.add("");
		    		wrktime = "";
		    		vec1.add(wrktime);
    			} else {
    				vec1.add("");
		    		wrkhh = sumtime[i] / 60;
		    		wrkmm = sumtime[i] % 60;
		    		wrktime = fmt.format(wrkhh) + "時間" + fmt2.format(wrkmm) + "分";
		    		vec1.add(wrktime);
    			}
    			vec2.add("0");
    			vec2.add("0");
    			vec2.add("0");
    			vec2.add("0");
    			vec2.add("255");
    			vec2.add("255");
    			vec2.add("255");
    			// Rest flag is 0 here, as no helper applies to this row.
    			vec2.add("0");
    			vec2.add("0");
    			vec2.add("");
    		}
    		vec2.add("1");
	        model1.insertRow(row, vec1);
	        model2.insertRow(row, vec2);
	        row++;
	    	// Increments the local counter only; it is not returned to the caller.
	    	helpcnt++;
		}
		return;
	}

	/**
	 * One renderer instance paints every cell, so the per-row arrays are overwritten on each call.
	 * It reads the companion table at the same row to decide stripe, rest, kind and error colours
	 * and the text alignment.
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private JTable jTable2;
		private int helpcnt = 0;
		private int[] tblred = new int[7];
		private int[] tblgreen = new int[7];
		private int[] tblblue = new int[7];
		private int[] tblrest = new int[7];
		private int[] tblerr = new int[7];
		private int tblsum = 0;
		private ColorRenderer(JTable p_Table) {
			jTable2 = p_Table;
		}
		@Override
		public Component getTableCellRendererComponent(JTable jTable1, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// All day flags and colours for the row are decoded on each call, even though only the
			// painted column's day is used.
			helpcnt = Integer.parseInt((String) jTable2.getValueAt(row,0));
			for (int i = 0; i < 7; i++) {
				int ix1 = i * 10;
				tblred[i] = Integer.parseInt((String) jTable2.getValueAt(row,ix1+5));
				tblgreen[i] = Integer.parseInt((String) jTable2.getValueAt(row,ix1+6));
				tblblue[i] = Integer.parseInt((String) jTable2.getValueAt(row,ix1+7));
				tblrest[i] = Integer.parseInt((String) jTable2.getValueAt(row,ix1+8));
				tblerr[i] = Integer.parseInt((String) jTable2.getValueAt(row,ix1+9));
			}
			// Row-kind flag: 0 for a plan row, 1 for a total row.
			tblsum = Integer.parseInt((String) jTable2.getValueAt(row,71));
			// The name column and each day's user column are aligned left on plan rows and right
			// on total rows, where they hold the name label and the duration totals; the time and
			// kind columns are centred.
			switch (column) {
				case 0:				// 介護者
				case 4:
				case 8:
				case 12:
				case 16:
				case 20:
				case 24:
				case 28:
					if (tblsum == 0) {
						setHorizontalAlignment(JLabel.LEFT);
					} else {
						setHorizontalAlignment(JLabel.RIGHT);
					}
					break;
				default:
					setHorizontalAlignment(JLabel.CENTER);
					break;
			}
			// The name column alternates white and grey by helper counter parity and ignores rest
			// days.
			if (column == 0) {		// 介護者
				if (helpcnt % 2 == 0) {
					setBackground(new java.awt.Color(255,255,255));
				} else {
					setBackground(new java.awt.Color(230,230,230));
				}
			} else {
				// Each block of four columns belongs to one day; that day's rest flag turns the
				// whole block pink, and otherwise the helper stripe applies.
				if (column >= 1 && column <= 4) {
					if (tblrest[0] == 1) {		// 休み
						setBackground(new java.awt.Color(255,200,200));
					} else if (helpcnt % 2 == 0) {
						setBackground(new java.awt.Color(255,255,255));
					} else {
						setBackground(new java.awt.Color(230,230,230));
					}
				} else if (column >= 5 && column <= 8) {
					if (tblrest[1] == 1) {		// 休み
						setBackground(new java.awt.Color(255,200,200));
					} else if (helpcnt % 2 == 0) {
						setBackground(new java.awt.Color(255,255,255));
					} else {
						setBackground(new java.awt.Color(230,230,230));
					}
				} else if (column >= 9 && column <= 12) {
					if (tblrest[2] == 1) {		// 休み
						setBackground(new java.awt.Color(255,200,200));
					} else if (helpcnt % 2 == 0) {
						setBackground(new java.awt.Color(255,255,255));
					} else {
						setBackground(new java.awt.Color(230,230,230));
					}
				} else if (column >= 13 && column <= 16) {
					if (tblrest[3] == 1) {		// 休み
						setBackground(new java.awt.Color(255,200,200));
					} else if (helpcnt % 2 == 0) {
						setBackground(new java.awt.Color(255,255,255));
					} else {
						setBackground(new java.awt.Color(230,230,230));
					}
				} else if (column >= 17 && column <= 20) {
					if (tblrest[4] == 1) {		// 休み
						setBackground(new java.awt.Color(255,200,200));
					} else if (helpcnt % 2 == 0) {
						setBackground(new java.awt.Color(255,255,255));
					} else {
						setBackground(new java.awt.Color(230,230,230));
					}
				} else if (column >= 21 && column <= 24) {
					if (tblrest[5] == 1) {		// 休み
						setBackground(new java.awt.Color(255,200,200));
					} else if (helpcnt % 2 == 0) {
						setBackground(new java.awt.Color(255,255,255));
					} else {
						setBackground(new java.awt.Color(230,230,230));
					}
				} else if (column >= 25 && column <= 28) {
					if (tblrest[6] == 1) {		// 休み
						setBackground(new java.awt.Color(255,200,200));
					} else if (helpcnt % 2 == 0) {
						setBackground(new java.awt.Color(255,255,255));
					} else {
						setBackground(new java.awt.Color(230,230,230));
					}
				}
				int ix1,r,g,b;
				ix1 = 0;
				r = 0;
				g = 0;
				b = 0;
				// Kind columns (3, 7, …, 27) take the kind colour for day column / 4; for example,
				// column 11 uses day 2.
				if (column == 3 || column == 7 || column == 11 || column == 15 || column == 19 || column == 23 || column == 27) {
					ix1 = column / 4;
					r = tblred[ix1];
					g = tblgreen[ix1];
					b = tblblue[ix1];
					// White means no kind colour, so the cell falls back to the same rest or
					// stripe colour as the rest of the block.
					if (r == 255 && g == 255 && b == 255) {
						if (tblrest[ix1] == 1) {		// 休み
							setBackground(new java.awt.Color(255,200,200));
						} else if (helpcnt % 2 == 0) {
							setBackground(new java.awt.Color(255,255,255));
						} else {
							setBackground(new java.awt.Color(230,230,230));
						}
					} else {
						setBackground(new java.awt.Color(r,g,b));
					}
				}
				ix1 = 0;
				// User columns (4, 8, …, 28) map to day column / 4 − 1; for example, column 8 is
				// day 1. An error flag overrides everything else with red.
				if (column == 4 || column == 8 || column == 12 || column == 16 || column == 20 || column == 24 || column == 28) {
					ix1 = column / 4 - 1;
					if (tblerr[ix1] == 1) {		// エラー
						setBackground(new java.awt.Color(255,0,0));
					}
				}
			}
			// DefaultTableCellRenderer keeps the colour passed to setBackground as its unselected
			// background and applies it in this call, so the colours chosen above take effect
			// here; selected cells use the selection colours instead.
			return super.getTableCellRendererComponent(jTable1, value, isSelected, hasFocus, row, column);
		}
	}
}
