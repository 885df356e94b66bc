/*
 * Shows one helper's schedule for one month as a read-only dialog of 42 small tables, six weeks of
 * seven days, with per-service-kind time totals above them. The constructor builds the panel and
 * widgets and loads the service kinds and totals. setCalendar then fills the dates and the no-work
 * colouring of each day. setHelpSchedule then loads the helper's plans, and it needs the start and
 * end keys and the per-cell year, month and day that setCalendar stores. Plans are collected per
 * calendar cell in the tbl arrays, then written into rows 1 to 7 of each table, with a kind index
 * in narrow column 5 that ColorRenderer reads for the service colour. Pressing a day of the shown
 * month opens another dialog and reloads the schedule once that call returns.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbNoWorkDate;
import dbaccess.DbNoWorkTime;
import dbaccess.DbPlan_Name;
import dbaccess.DbServ_Kind;

import java.awt.Color;
import java.awt.Dimension;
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
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import bririmex.ScheduleHelpDaily;
import bririmex.ScheduleUserIdle;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleSetDate;
import subroutine.ScheduleTotal;
import subroutine.SetCalendar;

/**
 *
 * スケジューラ
 *   スケジュール照会（ヘルパーから）
 *
 */
public class Schedule1121C extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Program name passed to every database call and put at the front of each log line.
	 */
	private final String prgname = "Schedule1121";
	//  個人スケジュール
	public static JFrame frame = null;

	/**
	 * Kept so the mouse listener of each table can pass this dialog as the owner of the dialogs it
	 * opens.
	 */
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	/**
	 * Shared SQL buffer, rebuilt from empty before each query in setHelpSchedule and checkNoWork.
	 */
	private String sqlQuery;

	private JButton btnend = null;

	//  スケジュールテーブル編集
	private JTable[] jTable = new JTable[42];                       //       スケジュールテーブル
	/**
	 * Index 0 to 41 is the calendar cell: cell i*7+j is week row i and weekday column j, the same
	 * order used by jTable, model and the tbl arrays.
	 */
	private JScrollPane[] jScrollPane = new JScrollPane[42];        //       スケジュールテーブルスクロール
	private DefaultTableModel[] model = new DefaultTableModel[42];  //       スケジュール明細モデル
	/**
	 * Six blank headers give each day table its six columns: start, end, kind mark, user or
	 * holiday name, note mark and kind index.
	 */
	private String[] cname = { "", "", "", "", "", "" };            //       スケジュール明細カラム
	/**
	 * Single blank starting row; setItem removes it and inserts eight rows per table.
	 */
	private String[][] rowData = { { "", "", "", "", "", "" } };    //       スケジュール明細データ
	/**
	 * Shared insert position, reset to 0 before each table's eight rows are added.
	 */
	private int row = 0;                                            //       処理行
	//  合計欄
	private JTextField txtyymm = null;                              //       対象年月
	private JTextField txtname = null;                              //       ヘルパー名
	private JTextField txtsumtime = null;                           //       合計
	/**
	 * Created in setItem with one field per service kind, so it stays null until the kind list is
	 * loaded.
	 */
	private JTextField[] txttime = null;                            //       サービス内容別時間
	private JLabel lblsumtime = null;
	private JLabel[] lbltime = null;
	private JLabel lblyymm = null;
	private JLabel lblname = null;
	private JLabel[] lblweek = new JLabel[7];

	//  共通エリア
	private int savyymm = 0;
	private int savhelpid = 0;
	private String savhelpname = null;
	private int startyy = 0;
	private int startmm = 0;
	private int startdd = 0;
	/**
	 * Integer yyyymmdd keys of the first and last calendar cells, set in setCalendar and used as
	 * the date range of the plan query.
	 */
	private int startymd = 0;
	private int endyy = 0;
	private int endmm = 0;
	private int enddd = 0;
	private int endymd = 0;
	private int savdate = 0;
	private String fmtyymm = "";
	/**
	 * Parallel arrays over the service kinds loaded in setItem: id, short name and the red, green
	 * and blue parts of its colour; one index selects the same kind in each.
	 */
	private int[] arykindid = null;
	private String[] arykindshort;
	private int[] arykindred = null;
	private int[] arykindgreen = null;
	private int[] arykindblue = null;

	/**
	 * Index 0 is the first week label column, which setItem draws orange, and index 6 the last,
	 * drawn blue.
	 */
	private final String[] aryweek = { "日曜日", "月曜日", "火曜日",
			                           "水曜日", "木曜日", "金曜日", "土曜日" };


	//  スケジュールテーブルデータ
	private int[] tblyy = new int[42];
	/**
	 * Per-cell date data copied from the calendar in setCalendar; getIndexNo searches tblyy, tblmm
	 * and tbldd to place a plan date in a cell, and the mouse listener uses them to pass the
	 * pressed day.
	 */
	private int[] tblmm = new int[42];
	private int[] tbldd = new int[42];
	private int[] tblweek = new int[42];
	private String[] tblholiday = new String[42];
	/**
	 * Number of plan entries stored so far for each cell, which is also the next free slot in the
	 * second index of the arrays below.
	 */
	private int[] tblgyo = new int[42];
	/**
	 * Up to 30 plan entries per cell, filled in setHelpSchedule in query order, so by start time
	 * within a day.
	 */
	private String[][] tblgrp = new String[42][30];
	private int[][] tblkindid = new int[42][30];
	private String[][] tblmark = new String[42][30];
	private int[][] tblstime = new int[42][30];
	private int[][] tbletime = new int[42][30];
	private int[][] tbluserid = new int[42][30];
	private String[][] tblusername = new String[42][30];
	private int[][] tblhelp2id = new int[42][30];
	private String[][] tblmemo = new String[42][30];
	private String[][] tblcheck = new String[42][30];

	//  SQL共通
	private CnSQLite cnSQLite;
	/**
	 * Database helpers created anew in setCalendar and setHelpSchedule and closed in their finally
	 * blocks.
	 */
	private DbPlan_Name dbPlan_Name;
	private DbNoWorkDate dbNoWorkDate;
	private DbNoWorkTime dbNoWorkTime;
	private DbServ_Kind dbServ_Kind;
	private ResultSet rsPlan_Name;
	private ResultSet rsNoWorkDate;
	private ResultSet rsNoWorkTime;
	private ResultSet rsServ_Kind;

	private LogWrite logWrite = new LogWrite();

	/**
	 * Hours without a leading zero and minutes with two digits, so 125 minutes shows as 2:05.
	 */
	private DecimalFormat fmthh = new DecimalFormat("#0");
	private DecimalFormat fmtmm = new DecimalFormat("00");

	//  各種プログラム
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();   //  日付サブルーチン
	private ScheduleComboData scheduleComboData = new ScheduleComboData();

	//  画面からの受取りデータ
	public Schedule1121C(JDialog f, String title, boolean model,
			int p_yymm, int p_helpid, String p_helpname) {

		// The third argument is passed on as the modal flag of the dialog.
		super(f, title, model);

		jDialog = this;
		// Month as year*100+month, plus the helper id and name; all later loading reads these
		// fields rather than parameters.
		savyymm = p_yymm;
		savhelpid = p_helpid;
		savhelpname = p_helpname;

		//  Windows / Linux　サイズの切分け
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			// The window size depends on whether the OS name starts with Win; the Windows size is
			// ten pixels larger each way.
			setSize(1660, 930);
		} else {
			setSize(1650, 920);
		}

		//  画面中央表示
		setLocationRelativeTo(null);

		//  画面オブジェクトの作成
		this.add(this.getJPanel(), null);

		//  画面項目の初期化
		initialize();
		//  画面項目の作成
		setItem();

		//  カレンダーの表示
		setCalendar(savyymm);
		//  スケジュールの表示
		setHelpSchedule(savhelpid);
		// By this point setItem has built every table, setCalendar has filled the dates and the
		// start and end keys, and setHelpSchedule has used them; another order would leave the
		// tables null or the date range at 0.
		txtname.setText(savhelpname);


		//  画面表示
		this.setVisible(true);
	}

	//  画面表示
	private JPanel getJPanel() {
		// Null layout, so every widget is placed by the absolute setBounds positions given in the
		// getters and setItem.
		if (jPanel == null) {
			jPanel = new JPanel();                             // ＪＰａｎｅｌオブジェクトの作成
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(1650, 920)); // ＪＰａｎｅｌサイズの指定
			jPanel.setLayout(null);                            // レイアウトマネージャの解除
		}
		return jPanel;
	}

	//  画面終了ボタン
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();                            // ＪＢｕｔｔｏｎ終了オブジェクトの作成
			btnend.setBounds(1550, 10, 80, 30);                // ＪＢｕｔｔｏｎ位置、サイズ指定
			btnend.setText("戻る");
			btnend.setFocusable(false);
			// Return only hides the dialog; it does not dispose it.
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	//  スケジュールテーブル
	private JScrollPane getJScrollPane(final int idx, int posx, int posy) {
		// Built once per cell; 21 and 31 are the ScrollPaneConstants values for never showing the
		// vertical and horizontal scroll bars, so each 130-pixel pane shows only what fits: eight
		// 16-pixel rows.
		if (jScrollPane[idx] == null) {
			jScrollPane[idx] = new JScrollPane(21, 31);
			jScrollPane[idx].setBounds(posx, posy, 230, 130);
			jScrollPane[idx].setViewportView(this.getJTable(idx));
		}
		return jScrollPane[idx];
	}

	/**
	 * Builds the read-only table of one cell on first request from getJScrollPane, with one mouse
	 * listener per cell index.
	 */
	private JTable getJTable(final int idx) {
		if (jTable[idx] == null) {
			// Cells are never editable; the table is filled only through setValueAt from code.
			model[idx] = new DefaultTableModel(rowData, cname) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column) {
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
			jTable[idx].setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));

			// Eight rows of 16 pixels use 128 of the 130-pixel pane height.
			jTable[idx].setRowHeight(16);

			jTable[idx].addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent e) {

					// Row 0 is the date row, so a press there and a press on an entry row open
					// different dialogs; savyymm is split into year and month to tell whether the
					// pressed cell lies in the shown month.
					int i = jTable[idx].getSelectedRow();
					int wrkym = savyymm;
					int wrkyy = wrkym / 100;
					int wrkmm = wrkym % 100;
					if (i == 0) {
						// Only days of the shown month react; cells from the month before or after
						// just drop the selection.
						if (tblyy[idx] == wrkyy && tblmm[idx] == wrkmm) {
							// After this dialog call returns, the schedule is reloaded from the
							// database, and the selection is cleared so the same row can be
							// pressed again.
							new ScheduleUserIdle(jDialog,
									"サービス利用時間(scheduleUserIdle)", true, "c",
									wrkyy, wrkmm, tbldd[idx], tblweek[idx],
									tblholiday[idx]);

							setHelpSchedule(savhelpid);
							jTable[idx].clearSelection();
						} else {
							jTable[idx].clearSelection();
						}
					} else {
						if (tblyy[idx] == wrkyy && tblmm[idx] == wrkmm) {
							// The day is passed as a yyyymmdd integer built from the cell's stored
							// year, month and day.
							int wrkymd = tblyy[idx] * 10000 + tblmm[idx]
									* 100 + tbldd[idx];
							int wrkweek = tblweek[idx];
							String wrkholiday = tblholiday[idx];
							new ScheduleHelpDaily(jDialog, "スケジュール照会(ScheduleHelpDaily)",
									     true, "c", savhelpid, savhelpname,
									     wrkymd, wrkweek, wrkholiday);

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

	//  対象年月
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(100, 10, 120, 20);
			txtyymm.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			txtyymm.setFocusable(false);
		}
		return txtyymm;
	}
	//  ヘルパー名
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 50, 120, 20);
			txtname.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			txtname.setFocusable(false);
		}
		return txtname;
	}
	//  合計利用時間
	private JTextField getTxtsumtime() {
		// The total field sits at x 400 under its label at y 30, left of the per-kind fields that
		// start at x 450.
		if (txtsumtime == null) {
			txtsumtime = new JTextField();
			int posx = 400;
			int posy = 50;
			txtsumtime.setBounds(posx, posy, 49, 20);
			txtsumtime.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			txtsumtime.setFocusable(false);
			txtsumtime.setHorizontalAlignment(JTextField.RIGHT);
		}
		return txtsumtime;
	}
	//  サービス内容別利用時間
	private JTextField getTxttime(int idx) {
		// Fields are 50 pixels apart from x 450, so kind 2 starts at 550, under the lbltime label
		// of the same index.
		if (txttime[idx] == null) {
			txttime[idx] = new JTextField();
			int posx = idx * 50 + 450;
			int posy = 50;
			txttime[idx].setBounds(posx, posy, 49, 20);
			txttime[idx].setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			txttime[idx].setFocusable(false);
			txttime[idx].setHorizontalAlignment(JTextField.RIGHT);
		}
		return txttime[idx];
	}

	//  画面項目の初期化
	private void initialize() {

		//　　共有テーブル
		txtyymm = null;
		// Clearing these makes the lazy getters create fresh widgets when setItem adds them to the
		// panel.
		txtname = null;
		for (int i = 0; i < 42; i++) {
			jTable[i] = null;
		}
	}

	//  画面項目の作成
	private void setItem() {

		// The kind list must be loaded first, because the count of kinds sizes lbltime and txttime
		// and the colour arrays feed the labels and ColorRenderer.
		ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData("c",
			                                                          "tbl");
		arykindid = dtCmbkindData.getSavid();
		arykindshort = dtCmbkindData.getSavshort();
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();

		lblyymm = new JLabel();
		lblyymm.setBounds(20, 10, 79, 20);
		lblyymm.setHorizontalAlignment(JLabel.CENTER);
		lblyymm.setBackground(new java.awt.Color(230, 230, 230));
		lblyymm.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new javax.swing.border.LineBorder(Color.BLACK));
		lblyymm.setText("介護年月");

		lblname = new JLabel();
		lblname.setBounds(20, 50, 79, 20);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new java.awt.Color(230, 230, 230));
		lblname.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblname.setOpaque(true);
		lblname.setBorder(new javax.swing.border.LineBorder(Color.BLACK));
		lblname.setText("介護者名");

		lblsumtime = new JLabel();
		lblsumtime.setBounds(400, 30, 49, 19);
		lblsumtime.setHorizontalAlignment(JLabel.CENTER);
		lblsumtime.setBackground(new java.awt.Color(255, 255, 255));
		lblsumtime.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblsumtime.setOpaque(true);
		lblsumtime.setBorder(new javax.swing.border.LineBorder(Color.BLACK));
		lblsumtime.setText("合計");

		// One label per kind, in the kind's own colour and showing its short name.
		lbltime = new JLabel[arykindid.length];
		for (int i = 0; i < arykindid.length; i++) {
			lbltime[i] = new JLabel();
			int posx = i * 50 + 450;
			lbltime[i].setBounds(posx, 30, 49, 19);
			lbltime[i].setHorizontalAlignment(JLabel.CENTER);
			lbltime[i].setBackground(new java.awt.Color(230, 230, 230));
			lbltime[i].setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			lbltime[i].setOpaque(true);
			lbltime[i].setBorder(new javax.swing.border.LineBorder(Color.BLACK));
			lbltime[i].setBackground(new java.awt.Color(arykindred[i],
					                                    arykindgreen[i],
					                                    arykindblue[i]));
			lbltime[i].setText(arykindshort[i]);
		}

		//  曜日ラベル
		for (int i = 0; i < 7; i++) {
			// Seven 229-pixel labels 230 pixels apart line up over the seven columns of day
			// tables.
			lblweek[i] = new JLabel();
			int posx = i * 230 + 20;
			int posy = 80;
			lblweek[i].setBounds(posx, posy, 229, 19);
			lblweek[i].setHorizontalAlignment(JLabel.CENTER);
			switch (i) {
			case 0:
				lblweek[i].setBackground(new java.awt.Color(255, 100, 0));
				lblweek[i].setForeground(new java.awt.Color(255, 255, 255));
				break;
			case 6:
				lblweek[i].setBackground(new java.awt.Color(0, 100, 255));
				lblweek[i].setForeground(new java.awt.Color(255, 255, 255));
				break;
			default:
				lblweek[i].setBackground(new java.awt.Color(230, 230, 230));
				lblweek[i].setForeground(new java.awt.Color(0, 0, 0));
				break;
			}
			lblweek[i].setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new javax.swing.border.LineBorder(Color.BLACK));
			lblweek[i].setText(aryweek[i]);
		}

		//  パネルエリア
		jPanel.add(lblyymm);
		jPanel.add(lblname);
		jPanel.add(lblsumtime);
		for (int i = 0; i < 7; i++) {
			jPanel.add(lblweek[i]);
		}
		jPanel.add(this.getBtnend(), null);
		jPanel.add(this.getTxtyymm(), null);
		jPanel.add(this.getTxtname(), null);
		jPanel.add(this.getTxtsumtime(), null);

		// txttime must exist before getTxttime indexes it, so it is created just before the loop.
		txttime = new JTextField[arykindid.length];
		for (int i = 0; i < arykindid.length; i++) {
			jPanel.add(lbltime[i]);
			jPanel.add(this.getTxttime(i), null);
		}

		//  スケジュールテーブル
		int ix = 0;
		// Cell ix = i*7+j goes to x = j*230+20 and y = i*130+100, so cell 9 (week 1, day 2) lands
		// at 480, 230.
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				int posx = j * 230 + 20;
				int posy = i * 130 + 100;
				jPanel.add(this.getJScrollPane(ix, posx, posy), null);
				// Column widths are 45, 45, 40, 85, 15 and 5; the last column only carries the
				// kind index read by ColorRenderer.
				jTable[ix].getColumnModel().getColumn(0).setPreferredWidth(45);
				jTable[ix].getColumnModel().getColumn(1).setPreferredWidth(45);
				jTable[ix].getColumnModel().getColumn(2).setPreferredWidth(40);
				jTable[ix].getColumnModel().getColumn(3).setPreferredWidth(85);
				jTable[ix].getColumnModel().getColumn(4).setPreferredWidth(15);
				jTable[ix].getColumnModel().getColumn(5).setPreferredWidth(5);
				// Removes the blank starting row, then inserts eight blank rows: row 0 for the
				// date and rows 1 to 7 for entries.
				for (int k = model[ix].getRowCount() - 1; k >= 0; k--) {
					model[ix].removeRow(k);
				}

				row = 0;
				for (int k = 0; k < 8; k++) {
					Vector<String> vec = new Vector<String>();
					vec.add("");  //  日付
					vec.add("");  //  終了時刻
					vec.add("");  //  サービス名
					vec.add("");  //  介護容義者名
					vec.add("");
					vec.add("");  //  サービス種類ＮＯ
					model[ix].insertRow(row, vec);
					row++;
				}
				ix++;
			}
		}

		//  その他
		savdate = savyymm * 100 + 1;
		// Day 1 of the shown month is formatted by ScheduleSetDate, which leaves the month text in
		// its static fmtyymm field.
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		txtname.setText(savhelpname);
		// getTime writes into txttime and txtsumtime, so it runs only after they are on the panel.
		getTime(savhelpid);
	}

	//  合計利用時間取得
	private void getTime(int p_helpid) {

		//  合計利用時間の表示
		int wrkym = savyymm;
		// Day 1 to day 31 of the month as integer keys covers every day of any month.
		int wrksymd = wrkym * 100 + 1;
		int wrkeymd = wrkym * 100 + 31;
		ScheduleTotal scheduleTotal = new ScheduleTotal();
		// ScheduleTotal returns one minute count per kind, in the order of arykindid.
		scheduleTotal = scheduleTotal.getTime(p_helpid, wrksymd, wrkeymd,arykindid);
		int[] arytime = scheduleTotal.getSavTime();

		// 合計利用時間の計算と表示
		int wrksumtime = 0;
		int wrkhh = 0;
		int wrkmm = 0;
		String fmttime = "";
		for (int i = 0; i < arykindid.length; i++) {
			txttime[i].setText("");
			// A kind with zero minutes leaves its field blank but still adds to the total, which
			// is always shown, as 0:00 when all are zero.
			if (arytime[i] != 0) {
				wrkhh = arytime[i] / 60;
				wrkmm = arytime[i] % 60;
				fmttime = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
				txttime[i].setText(fmttime);
			}
			wrksumtime = wrksumtime + arytime[i];
		}
		// The sum is split the same way: 95 minutes give 1:35.
		wrkhh = wrksumtime / 60;
		wrkmm = wrksumtime % 60;
		fmttime = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
		txtsumtime.setText(fmttime);
	}

	//  カレンダーの取得
	private void setCalendar(int p_yymm) {

		//  日付情報の取得
		SetCalendar setCalendar = new SetCalendar();
		// SetCalendar yields 42 parallel entries for the six-week grid of the month: year, month,
		// day, week code and holiday name.
		setCalendar = setCalendar.getCalendar(p_yymm);
		int[] wrkyy = setCalendar.getCalyy();
		int[] wrkmm = setCalendar.getCalmm();
		int[] wrkdd = setCalendar.getCaldd();
		int[] wrkcode = setCalendar.getCalweek();
		String[] wrkholiday = setCalendar.getCalholiday();

		//  スケジュールテーブルに日付を表示
		try {
			// One connection serves every checkNoWork call of the loop and is closed in finally.
			cnSQLite = new CnSQLite();
			dbNoWorkDate = new DbNoWorkDate();
			dbNoWorkTime = new DbNoWorkTime();
			rsNoWorkDate = null;
			rsNoWorkTime = null;

			for (int i = 0; i < 42; i++) {

				// Row 0 gets the day number in column 0 and the holiday name in column 3; rows 1
				// to 7 are cleared.
				jTable[i].setValueAt(wrkdd[i], 0, 0);
				jTable[i].setValueAt(wrkholiday[i], 0, 3);
				for (int j = 1; j < 8; j++) {
					jTable[i].setValueAt("", j, 0);
					jTable[i].setValueAt("", j, 1);
					jTable[i].setValueAt("", j, 2);
					jTable[i].setValueAt("", j, 3);
					jTable[i].setValueAt("", j, 4);
					jTable[i].setValueAt("", j, 5);
				}

				//  休業日ＣＨＥＣＫ
				int wrkmonth = p_yymm % 100;
				// Days of the shown month are checked for no-work times: 0 gives mode 0 with
				// normal colours, 1 gives mode 2 for a partial day off and 2 gives mode 3 for a
				// full day off; days outside the month take mode 1 with no database check.
				if (wrkmm[i] == wrkmonth) {
					int rtncode = checkNoWork(savhelpid, wrkyy[i], wrkmm[i],
					                          wrkdd[i], wrkcode[i],
					                          wrkholiday[i]);
					if (rtncode == 0) {
						jTable[i].setDefaultRenderer(Object.class,
							new ColorRenderer(0, wrkcode[i],
									            wrkholiday[i],
									            arykindred,
									            arykindgreen,
									            arykindblue));
					}
					if (rtncode == 1) {
						jTable[i].setDefaultRenderer(Object.class,
							new ColorRenderer(2, wrkcode[i],
									            wrkholiday[i],
									            arykindred,
									            arykindgreen,
									            arykindblue));
					}
					if (rtncode == 2) {
						jTable[i].setDefaultRenderer(Object.class,
							new ColorRenderer(3, wrkcode[i],
									            wrkholiday[i],
									            arykindred,
									            arykindgreen,
									            arykindblue));
					}
				} else {
					jTable[i].setDefaultRenderer(Object.class,
						new ColorRenderer(1, wrkcode[i],
							                 wrkholiday[i],
							                 arykindred,
							                 arykindgreen,
							                 arykindblue));
				}
				//  表示
				jTable[i].repaint();
				// Cells 0 and 41 give the first and last dates of the grid as yyyymmdd keys for
				// the plan query; they are written on every pass with the same values.
				startyy = wrkyy[0];
				startmm = wrkmm[0];
				startdd = wrkdd[0];
				startymd = startyy * 10000 + startmm * 100 + startdd;
				endyy = wrkyy[41];
				endmm = wrkmm[41];
				enddd = wrkdd[41];
				endymd = endyy * 10000 + endmm * 100 + enddd;
			}

			// Kept after the loop for getIndexNo and the mouse listener.
			for (int j = 0; j < 42; j++) {
				tblyy[j] = wrkyy[j];
				tblmm[j] = wrkmm[j];
				tbldd[j] = wrkdd[j];
				tblweek[j] = wrkcode[j];
				tblholiday[j] = wrkholiday[j];
			}

		} catch (Exception e) {
			// Errors are logged with the line of the first stack frame; the tables keep whatever
			// was filled before the failure.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbNoWorkDate.closeDB(prgname);
			dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//  休業日チェック
	private int checkNoWork(int p_helpid, int p_yy, int p_mm,
			                int p_dd, int p_week, String p_holiday)
			                		throws SQLException {

		// Returns 0 for a working day, 1 when some hours are off and 2 when the whole day is off;
		// a row counts as a whole day when it runs from minute 0 to minute 1440.
		int rtn = 0;
		int wrkymd = p_yy * 10000 + p_mm * 100 + p_dd;
		int wrkdd = p_dd;
		int wrkweek = p_week;
		int wrkweekno = 0;

		// Week of the month from day/7: days 1 to 7 give 1, 8 to 14 give 2, and 29 or later give
		// 5; day 15 gives 2.14 and so week 3.
		double wrk1 = (double) (wrkdd / 7.0);
		if (wrk1 <= 1.0) {
			wrkweekno = 1;
		} else if (wrk1 <= 2.0) {
			wrkweekno = 2;
		} else if (wrk1 <= 3.0) {
			wrkweekno = 3;
		} else if (wrk1 <= 4.0) {
			wrkweekno = 4;
		} else {
			wrkweekno = 5;
		}

		//  個別休業日の確認
		sqlQuery = "";
		// Day-specific no-work rows for the helper; each row sets rtn in turn, so the last row
		// read decides between 1 and 2.
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " stime1,etime1";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " noworkdatetbl AS noworkdate";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " helpid = " + savhelpid;
		sqlQuery = sqlQuery + " AND date = " + wrkymd;
		rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery, prgname);
		// A null result set means no more rows, so the loop body is skipped when nothing matches.
		while (rsNoWorkDate != null) {
			int wrkstime1 = rsNoWorkDate.getInt("stime1");
			int wrketime1 = rsNoWorkDate.getInt("etime1");
			if (wrkstime1 == 0 && wrketime1 == 1440) {
				rtn = 2;   //  終日休み
			} else {
				rtn = 1;   //  時間休み
			}
			rsNoWorkDate = dbNoWorkDate.readNext(prgname);
		}

		//  定期休業日の確認
		sqlQuery = "";
		// Weekly no-work rows for this week code; weekno 0 applies to every week of the month, any
		// other value only to the week computed above.
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " weekno,stime1,etime1";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " noworktimetbl AS noworktime";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " helpid = " + p_helpid;
		sqlQuery = sqlQuery + " AND week = " + wrkweek;
		rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, prgname);
		while (rsNoWorkTime != null) {
			int wrkcount = rsNoWorkTime.getInt("weekno");
			int wrkstime1 = rsNoWorkTime.getInt("stime1");
			int wrketime1 = rsNoWorkTime.getInt("etime1");
			if (wrkcount == 0) {
				if (wrkstime1 == 0 && wrketime1 == 1440) {
					rtn = 2;
				} else {
					// Math.max keeps a full day found earlier from being lowered to a partial day.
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

		//  祝日の休業日確認
		if (!p_holiday.equals("")) {
			// Holiday rows are stored under week code 8 and are read only when the calendar gave
			// this day a holiday name; only the first returned row is used.
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " stime1,etime1";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " noworktimetbl AS noworktime";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " helpid = '" + p_helpid + "'";
			sqlQuery = sqlQuery + " AND week = " + 8;
			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, prgname);
			if (rsNoWorkTime != null) {
				int wrkstime1 = rsNoWorkTime.getInt("stime1");
				int wrketime1 = rsNoWorkTime.getInt("etime1");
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
	 *
	 *  スケジュールエリア表示
	 *    p_helpid     ヘルパーID
	 *
	 **/
	private void setHelpSchedule(int p_helpid) {

		//  スケジュールテーブル領域クリア
		int oldymd = 0;
		// swfst marks the first plan row, which always needs a cell lookup; later rows look up a
		// cell only when the date changes.
		int swfst = 0;
		// Entries and rows 1 to 7 are cleared while row 0 keeps the dates, so a reload after a
		// dialog does not add entries twice.
		clearTableAll();
		row = 0;

		try {

			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			dbServ_Kind = new DbServ_Kind();
			rsPlan_Name = null;
			rsServ_Kind = null;

			//  予定一覧の検索
			sqlQuery = "";
			// The CTE takes plans where the helper is first or second helper; the second SELECT
			// swaps the columns, so help1id always holds this helper and help2id the partner,
			// which drives the note mark later.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,";
			sqlQuery = sqlQuery + "help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl";
			sqlQuery = sqlQuery + " WHERE help1id = " + p_helpid;
			sqlQuery = sqlQuery + " AND date BETWEEN " + startymd + " AND " + endymd;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,";
			sqlQuery = sqlQuery + "help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl";
			sqlQuery = sqlQuery + " WHERE help2id = " + p_helpid;
			sqlQuery = sqlQuery + " AND date BETWEEN " + startymd + " AND " + endymd;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// Helper names come from help1id, which is this helper after the swap; id 999999999
			// maps to a fixed text and 0 to empty.
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999"
					            + " THEN '未定'"
					            + " WHEN 0 THEN ''"
					            + " ELSE help.name1 END AS helpname1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999"
		                        + " THEN ''"
		                        + " WHEN 0 THEN ''"
		                        + " ELSE help.name2 END AS helpname2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999"
		                        + " THEN 'ミテイ'"
		                        + " WHEN 0 THEN ''"
		                        + " ELSE help.kana1 END AS helpkana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999"
		                        + " THEN ''"
		                        + " WHEN 0 THEN ''"
		                        + " ELSE help.kana2 END AS helpkana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			// Sorting by date then start time keeps each day's entries together and in time order,
			// which the date-change check and the per-cell slot counter rely on.
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " date,stime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
			int wrkix = 0;
			String maxDate = "";
			while (rsPlan_Name != null) {

				//  表示順位の設定
				int wrkymd = rsPlan_Name.getInt("date");
				if (swfst == 0) {
					swfst = 1;
					wrkix = getIndexNo(wrkymd);
				} else {
					if (wrkymd != oldymd) {
						wrkix = getIndexNo(wrkymd);
					}
				}

				int idx = 0;
				// The slot is the cell's current count, which is then raised by one, so entries
				// fill slots 0, 1, 2 in order.
				idx = tblgyo[wrkix];
				tblgyo[wrkix] = idx + 1;

				tblgrp[wrkix][idx] = rsPlan_Name.getString("grp");
				tblstime[wrkix][idx] = rsPlan_Name.getInt("stime");
				tbletime[wrkix][idx] = rsPlan_Name.getInt("etime");
				tbluserid[wrkix][idx] = rsPlan_Name.getInt("userid");
				tblusername[wrkix][idx] = rsPlan_Name.getString("username1")
						+ rsPlan_Name.getString("username2");
				tblhelp2id[wrkix][idx] = rsPlan_Name.getInt("help2id");
				tblmemo[wrkix][idx] = rsPlan_Name.getString("memo");
				String wrkDate = rsPlan_Name.getString("uptdate");
				if (wrkDate.compareTo(maxDate) >= 0) {
					maxDate = rsPlan_Name.getString("uptdate");
				}

			    //  サービス種類IDの取得
				sqlQuery = "";
				// One extra query per plan fetches the kind of its service within the same group;
				// when no row comes back, the kind id is 0 and the mark is empty.
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " serv.name AS servname,serv.point AS point";
				sqlQuery = sqlQuery + ",kind.id AS kindid";
				sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " servtbl AS serv";
				sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid"
						+ " AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + " serv.id = " + rsPlan_Name.getInt("servid");
				sqlQuery = sqlQuery + " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";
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

			// 表示フォーマット
			DecimalFormat fmt = new DecimalFormat("00");
			int timehh = 0;
			int timemm = 0;
			int maxix = 0;

			// Second pass turns the stored entries into display text; times are minutes from
			// midnight, so 570 becomes 09:30.
			for (int ix1 = 0; ix1 < 42; ix1++) {
				maxix = tblgyo[ix1];
				for (int ix2 = 0; ix2 < maxix; ix2++) {
					timehh = 0;
					timemm = 0;
					int wrkst = tblstime[ix1][ix2];
					timehh = wrkst / 60;
					timemm = wrkst % 60;
					String strstime = fmt.format(timehh) + ":"
					                + fmt.format(timemm);
				    int wrket = tbletime[ix1][ix2];
					timehh = wrket / 60;
					timemm = wrket % 60;
					String stretime = fmt.format(timehh) + ":"
		                     		+ fmt.format(timemm);
					String strmark = tblmark[ix1][ix2];
					int servno = 0;
					// For group c the kind id is looked up in arykindid to get the kind's colour
					// index, and an id with no match leaves index 0; other groups get 99, which
					// ColorRenderer draws dark.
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

					//  スケジュールテーブルに明細を表示
					if (ix2 < 7) {
						// Only slots 0 to 6 fit, in rows 1 to 7; later entries of a busy day stay
						// in the arrays but are not shown.
						jTable[ix1].setValueAt(strstime, ix2 + 1, 0);
						jTable[ix1].setValueAt(stretime, ix2 + 1, 1);
						jTable[ix1].setValueAt(strmark, ix2 + 1, 2);
						jTable[ix1].setValueAt(tblusername[ix1][ix2], ix2 + 1, 3);
						// Column 4 mark: no partner and no memo is blank, memo only gives +,
						// partner only gives x, partner and memo give #.
						if (tblhelp2id[ix1][ix2] == 0) {
							if (tblmemo[ix1][ix2].equals("")) {
								jTable[ix1].setValueAt("", ix2 + 1, 4);
							} else {
								jTable[ix1].setValueAt("+", ix2 + 1, 4);
							}
						} else  {
							if (tblmemo[ix1][ix2].equals("")) {
								jTable[ix1].setValueAt("x", ix2 + 1, 4);
							} else {
								jTable[ix1].setValueAt("#", ix2 + 1, 4);
							}
						}
						// Written as text because ColorRenderer casts column 5 to String.
						jTable[ix1].setValueAt(strservno, ix2 + 1, 5);
					}
				}
				jTable[ix1].repaint();
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbPlan_Name.closeDB(prgname);
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//  スケジュールテーブル部分　クリア
	private void clearTableAll() {

		// Resets counts and entry data for all 42 cells; tblgrp and tblmark are written for each
		// slot before they are read.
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

		//  日付以外はクリアする

		for (int i = 0; i < 42; i++) {
			// Row 0 is left alone, so dates and holiday names set by setCalendar remain.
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

	//  索引位置の取得
	private int getIndexNo(int p_ymd) {

		// Returns cell 0 when no cell matches the date.
		int idx = 0;
		// Splits yyyymmdd: /10000 is the year, the middle two digits are the month and %100 is the
		// day.
		int wrkyy = p_ymd / 10000;
		int wrkmm = (p_ymd % 10000) / 100;
		int wrkdd = p_ymd % 100;
		for (int i = 0; i < 42; i++) {
			if (tblyy[i] == wrkyy && tblmm[i] == wrkmm
					&& tbldd[i] == wrkdd) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	/**
	 * Cell renderer set per table in setCalendar, with one mode for the whole day: 0 normal, 1
	 * outside the month, 2 partial day off, 3 full day off.
	 */
	private static class ColorRenderer extends
			javax.swing.table.DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private int wrkmode = 0;
		private int wrkcode = 0;
		private String wrkholiday = "";
		/**
		 * These defaults are replaced in the constructor by the caller's kind colour arrays, which
		 * are shared by reference, not copied.
		 */
		private int[] wrkred = new int[21];
		private int[] wrkgreen = new int[21];
		private int[] wrkblue = new int[21];

		private ColorRenderer(int p_mode, int p_code, String p_holiday,
				               int[] p_red, int[] p_green, int[] p_blue) {
			wrkmode = p_mode;
			wrkcode = p_code;
			wrkholiday = p_holiday;
			wrkred = p_red;
			wrkgreen = p_green;
			wrkblue = p_blue;
		}
		@Override
		public java.awt.Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			// Alignment is set on every call because one renderer component is reused for all
			// cells; column 5 keeps whatever alignment was set last.
			switch (column) {
			case 0:      //   時刻
			case 1:      //  終了時刻
			case 2:      // サービス名
			case 4:      // 申送事項
				setHorizontalAlignment(JLabel.CENTER);
				break;

			case 3:      //  介護容義者名
				setHorizontalAlignment(JLabel.LEFT);
				break;
			default:
				break;
			}
			//  通常の色
			if (row == 0) {
				// Date row: grey background and the holiday name in red; the day number is red for
				// week code 1 or any holiday, blue for week code 7 and black otherwise.
				setBackground(new java.awt.Color(240, 240, 240));
				if (column == 3) {
					setForeground(new java.awt.Color(255, 0, 0));
				} else if (wrkcode != 1 && wrkholiday.equals("")) {
					if (wrkcode == 7) {
						setForeground(new java.awt.Color(0, 0, 255));
					} else {
						setForeground(new java.awt.Color(0, 0, 0));
					}
				} else {
					setForeground(new java.awt.Color(255, 0, 0));
				}

			} else {
				if (wrkmode == 0) {
					if (column == 2) {

						// The kind index in column 5 selects the entry of the colour arrays; an
						// empty value means the row has no entry and gets alternating grey and
						// white stripes.
						String wrkserv = (String) table.getValueAt(row, 5);
						if (wrkserv.equals("")) {
							if (row % 2 == 0) {
								setBackground(new java.awt.Color(240, 240, 240));
							} else {
								setBackground(new java.awt.Color(255, 255, 255));
							}
							setForeground(new java.awt.Color(0, 0, 0));
						} else {
							int ix = Integer.parseInt(wrkserv);
							if (ix != 99) {
								setBackground(new java.awt.Color(wrkred[ix],
										                             wrkgreen[ix],
										                             wrkblue[ix]));
								setForeground(new java.awt.Color(0, 0, 0));
							} else {
								// Index 99 marks a plan outside group c and is drawn white on
								// near-black.
								setBackground(new java.awt.Color(20, 20, 20));
								setForeground(new java.awt.Color(255, 255, 255));
							}
						}
					} else {
						if (row % 2 == 0) {
							setBackground(new java.awt.Color(240, 240, 240));
						} else {
							setBackground(new java.awt.Color(255, 255, 255));
						}
						setForeground(new java.awt.Color(0, 0, 0));
					}

				}
				// Modes 1 and 2 share a pale pink and mode 3 uses a stronger pink, across every
				// column of the entry rows.
				if (wrkmode == 1) {
					setBackground(new java.awt.Color(255, 245, 245));
					setForeground(new java.awt.Color(0, 0, 0));
				}
				if (wrkmode == 2) {
					setBackground(new java.awt.Color(255, 245, 245));
					setForeground(new java.awt.Color(0, 0, 0));
				}
				if (wrkmode == 3) {
					setBackground(new java.awt.Color(255, 200, 200));
					setForeground(new java.awt.Color(0, 0, 0));
				}
			}
			// The default renderer keeps the colours set above, then applies the value and the
			// selection state.
			return super.getTableCellRendererComponent(table, value, isSelected,
					                                   hasFocus, row, column);
		}
	}
}
