/*
 * Shows a month's plans of group 's' as a grid, one row per user and distinct time/service
 * combination, with one marker column per day of the month. setItem builds the panel once: it
 * reads the working month into the shared savdate, draws the header fields and calendar, fills the
 * kana combo and calls setInitial. setInitial reloads both tables from SQLite, filling the visible
 * jTable1 and a hidden jTable2 row for row, so that row N of jTable2 holds the ids and colours
 * behind row N of jTable1. The month buttons, the combo, table clicks and the new button all
 * finish by calling setInitial again, so every action leaves the grid freshly reloaded.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPlan_Serv;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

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

import bririmex.ScheduleBatchAdd;
import bririmex.ScheduleHelpIdle;
import bririmex.ScheduleListInput;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;
import subroutine.SetCalendar;
import subroutine.SetTime;

/**
 * The dialog is used through getJp, which returns the panel it builds, and the no-argument getJp,
 * which reloads that panel's data.
 */
public class Schedule1020S extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed as the caller tag to every db call and used as the prefix of logged errors.
	 */
	private final String prgname = "Shien1020";

	public static JFrame frame = null;
	public static JDialog jDialog = null;

	/**
	 * Rebuilt from scratch before each query; setDate and setInitial both reuse it.
	 */
	private String sqlQuery;

	private JButton  btnprev    = null;
	private JButton  btnnext    = null;
	private JButton  btnnew     = null;

	private JComboBox<String> cmbkana   = null;

	private JTable jTable1          = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Thirty-six blank headers: five leading columns (name, kana, start, end, service) plus one
	 * per day slot 0 to 30.
	 */
	private String[] cname1 = {"", "", "", "", "", "", "", "", "", "",
			                   "", "", "", "", "", "", "", "", "", "",
			                   "", "", "", "", "", "", "", "", "", "",
			                   "", "", "", "", "", ""};
	/**
	 * Placeholder row that only lives until the first setInitial removes every row.
	 */
	private String[][] rowData1 = {{"", "", "", "", "", "", "", "", "", "",
		                            "", "", "", "", "", "", "", "", "", "",
		                            "", "", "", "", "", "", "", "", "", "",
		                            "", "", "", "", "", ""}};

	private JTable jTable2          = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * Forty-three columns: nine key columns, thirty-one plan-id columns (9 to 39) and the kind
	 * colour components at 40, 41 and 42, which ColorRenderer reads by index.
	 */
	private String[] cname2 = {"no","userid","stime","etime","servid","idle","istime","ietime","helpcnt","",
			                   "", "", "", "", "", "", "", "", "", "",
			                   "", "", "", "", "", "", "", "", "", "",
			                   "", "", "", "", "", "", "", "", "", "",
			                   "red","green","blue"};
	/**
	 * Like rowData1, this row is dropped by the first reload, so its length does not shape the
	 * loaded data.
	 */
	private String[][] rowData2 = {{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
		                            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""}};

	private JTextField txtyymm = null;
	/**
	 * Thirty-one header cells each for day numbers and weekday names, one per possible day of a
	 * month.
	 */
	private JTextField[]  txtdate = new JTextField[31];
	private JTextField[]  txtweek = new JTextField[31];

	private JLabel  lblname  = null;
	private JLabel  lblkana  = null;
	private JLabel  lblstime = null;
	private JLabel  lbletime = null;
	private JLabel  lblserv  = null;

	/**
	 * Filled by setCalendar from SetCalendar and indexed in parallel; setCalendar reads 42 entries
	 * and skips the ones outside the shown month.
	 */
	private int[] aryyy = null;
	private int[] arymm = null;
	private int[] arydd = null;
	private int[] aryweek = null;
	private String[] aryholiday = null;
	/**
	 * Indexed by the weekday value from SetCalendar, so values run 1 to 7 and index 0 is never
	 * shown; 1 is painted red and 7 blue.
	 */
	private String[] aryweekname = {"", "日", "月", "火", "水", "木", "金", "土"};
	/**
	 * Working date as yyyymmdd with the day forced to 01 by setDate; static, so every instance of
	 * this dialog shares the month.
	 */
	private static int  savdate = 0;
	private static String fmtyymm = "";

	/**
	 * Accumulator for the grid row being built in setInitial; clearTable resets it after each
	 * emitted row.
	 */
	private int tbluserid = 0;
	private String tblname = "";
	private String tblkana = "";
	private int tblservid = 0;
	private String tblservname = "";
	private int tblsminute = 0;
	private int tbleminute = 0;
	private int tblidle = 0;
	private int tblisminute = 0;
	private int tblieminute = 0;
	private int tblhelpcnt = 9;

	/**
	 * Per day slot 0 to 30 (day of month minus one); a plan id of 0 means no plan that day in the
	 * current row.
	 */
	private int[] tblplanid = new int[31];
	private int[] tblhelp1id = new int[31];
	private int[] tblhelp2id = new int[31];

	/**
	 * Kind colour of the row's service; clearTable resets it to 255, 255, 255.
	 */
	private int tblred = 0;
	private int tblgreen = 0;
	private int tblblue = 0;

	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbUser dbUser;
	private DbPlan_Serv dbPlan_Serv;

	private ResultSet rsCntl;
	private ResultSet rsUser;
	private ResultSet rsPlan_Serv;

	private LogWrite logWrite = new LogWrite();
	private ScheduleSetDate scheduleSetDate = new ScheduleSetDate();
	private SetTime setTime = new SetTime();

	/**
	 * サービス計画管理
	 * メインパネル設定
	 * パラメータ引渡
	 * @param JPanel jp
	 * @param JFrame jd
	 * @return JPanel jp
	 */
	public JPanel getJp(JPanel jp, JFrame jd) {

		// Builds the panel only when called with null; a panel passed in is returned unchanged and
		// setItem is not run again.
		if (jp == null) {

			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(255, 255, 240));

			setItem(jp);

		}

		return jp;
	};

	/**
	 * サービス計画管理
	 * メインパネル初期化
	 */
	public void getJp() {

			// Reloads with the current kana filter; cmbkana exists only after setItem has run
			// through getJp.
			int ix = cmbkana.getSelectedIndex();
			String kanagrp = CommonArea.aryKanaCode[ix];

			setInitial(kanagrp);

	};

	/**
	 * ＜ボタン：前月
	 * @return JButton btnprev
	 */
	private JButton getBtnprev() {

		if (btnprev == null) {

			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					// addMonth publishes its result in the static ScheduleSetDate fields, so both
					// must be copied back here before the header text and calendar are refreshed.
					scheduleSetDate.addMonth(savdate, -1);
					savdate = ScheduleSetDate.savdate;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					// The calendar must be rebuilt before setInitial, because later clicks read
					// day slots from the arrays it fills.
					setCalendar();

					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];

					setInitial(kanagrp);

				}
			});
		}

		return btnprev;
	};

	/**
	 * ＞ボタン：次月
	 * @return JButton btnnext
	 */
	private JButton getBtnnext() {

		if (btnnext == null) {

			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					// Same steps as the previous-month button, moving one month forward instead.
					scheduleSetDate.addMonth(savdate, 1);
					savdate = ScheduleSetDate.savdate;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					setCalendar();

					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];

					setInitial(kanagrp);

				}
			});

		}

		return btnnext;
	};

	/**
	 * 新規ボタン
	 * @return JButton btnnew
	 */
	private JButton getBtnnew() {

		if (btnnew == null) {

			btnnew = new JButton();
			btnnew.setBounds(20, 860, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					// A blank key (all zeros) plus the working date asks ScheduleBatchAdd for a
					// fresh bulk entry.
					int wrkdate=savdate;
					int wrkuserid=0;
					int wrkservid=0;
					int wrkstime=0;
					int wrketime=0;
					int wrkidle=0;
					int wrkistime=0;
					int wrkietime=0;
					int wrkhelpcnt=0;
					// Once the constructor returns, the calendar and grid are rebuilt so any added
					// plans appear.
					new ScheduleBatchAdd(jDialog,"一括入力(ScheduleBatchAdd)",true,"add","s",
										  aryyy,arymm,arydd,aryweek,aryholiday,
										  wrkdate,wrkuserid,wrkservid,wrkstime,wrketime,wrkidle,wrkistime,wrkietime,wrkhelpcnt);

					setCalendar();

					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];

					setInitial(kanagrp);

					jTable1.clearSelection();
				}
			});

		}

		return btnnew;
	};

	/**
	 * カナ指定コンボボックス
	 * @return JComboBox cmbkana
	 */
	private JComboBox<String> getCmbkana() {

		if (cmbkana == null) {

			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(250, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			cmbkana.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					// Any selection change reloads the grid for the kana group at the same index
					// in CommonArea.aryKanaCode, which must stay parallel to aryKanaName.
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];

					setInitial(kanagrp);

				}
			});
		}

		return cmbkana;
	};

	/**
	 * 第1テーブルスクロールパネル作成
	 * @return JScrollPane jScrollPane1
	 */
	private JScrollPane getJScrollPane1() {

		if (jScrollPane1 == null) {

			// The constants 20 and 30 are ScrollPaneConstants values for vertical and horizontal
			// scroll bars shown as needed.
			jScrollPane1 = new JScrollPane(20, 30);
			jScrollPane1.setBounds(20, 90, 1660, 770);
			jScrollPane1.setViewportView(getJTable1());
		}

		return jScrollPane1;
	}

	/**
	 * 第1テーブル
	 * @return JTable jTable
	 */
	private JTable getJTable1() {

		if (jTable1 == null) {

			//テーブルデータモデル作成
			model1 = new DefaultTableModel(rowData1, cname1) {

				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};

			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			// Fixed widths keep the day columns aligned under the txtdate and txtweek fields:
			// 100+100+50+50+100 = 400 pixels after x = 20, so day slot 0 starts at x = 420.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setFont(new Font("Dialog", Font.PLAIN, 12));
			jTable1.setRowHeight(25);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth( 50);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth( 50);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
			// Day columns are 5 to 35, forty pixels each, matching the 40-pixel step of
			// getTxtdate.
			for (int i = 0 ;i < 31; i++)
				jTable1.getColumnModel().getColumn(i+5).setPreferredWidth(40);

			//マウスリスナー登録
			jTable1.addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {

					// The click position picks the row and column; the row's keys come from the
					// same row of the hidden jTable2.
					Point	point = e.getPoint();
					int		row   = jTable1.rowAtPoint(point);
					int		col   = jTable1.columnAtPoint(point);

					//サービス計画出力画面
					if (row != -1 && col != -1) {

						// Name or kana column: opens the month enquiry for that user with yyyymm
						// taken from savdate.
						if (col == 0 || col == 1) {

							// savdate/100 drops the day, leaving yyyymm.
							int wkyymm=savdate/100;
							int wrkuserid=(int)jTable2.getValueAt(row, 1);
							String wrkusername=(String)jTable1.getValueAt(row, 0);
							new Schedule1111S(jDialog,"スケジュール照会(Schedule1111S)",true,
									          wkyymm,wrkuserid,wrkusername);

						} else if (col == 2 || col == 3 || col == 4) {

							//日付、利用者毎サービス時間帯一括登録
							int wrkdate=savdate;
							// Start, end, service, idle and help count are the columns that define
							// a grid row, so they are passed as the key to edit in bulk ("mdy").
							int wrkuserid=(int)jTable2.getValueAt(row, 1);
							int wrkservid=(int)jTable2.getValueAt(row, 4);
							int wrkstime=(int)jTable2.getValueAt(row, 2);
							int wrketime=(int)jTable2.getValueAt(row, 3);
							int wrkidle=(int)jTable2.getValueAt(row, 5);
							int wrkistime=(int)jTable2.getValueAt(row, 6);
							int wrkietime=(int)jTable2.getValueAt(row, 7);
							int wrkhelpcnt=(int)jTable2.getValueAt(row, 8);

							new ScheduleBatchAdd(jDialog,"一括入力(ScheduleBatchAdd)",true,"mdy","s",
									              aryyy,arymm,arydd,aryweek,aryholiday,
									              wrkdate,wrkuserid,wrkservid,wrkstime,wrketime,wrkidle,wrkistime,wrkietime,wrkhelpcnt);
						//予定サービス
						} else {

							// Day column col of jTable1 maps to jTable2 column col+4, because the
							// day data starts at 5 in one table and 9 in the other; col 7 gives
							// ix1 = 11 and ix2 = 2.
							int ix1 = col + 4;
							int ix2 = col - 5;
							// The date is rebuilt as yyyymmdd from the calendar arrays at ix2
							// rather than from savdate.
							int wrkdate=aryyy[ix2]*10000 + arymm[ix2]*100 + arydd[ix2];
							int wrkweek=aryweek[ix2];
							String wrkholiday=aryholiday[ix2];

							int wrkuserid=(int)jTable2.getValueAt(row, 1);
							int wrkservid=(int)jTable2.getValueAt(row, 4);
							int wrkstime=(int)jTable2.getValueAt(row, 2);
							int wrketime=(int)jTable2.getValueAt(row, 3);
							int wrkidle=(int)jTable2.getValueAt(row, 5);
							int wrkistime=(int)jTable2.getValueAt(row, 6);
							int wrkietime=(int)jTable2.getValueAt(row, 7);
							int wrkhelpcnt=(int)jTable2.getValueAt(row, 8);
							int wrkplanid=(int)jTable2.getValueAt(row, ix1);

							// A plan id of 0 means the cell is empty, so the input opens in "add"
							// mode; otherwise it opens in "mdy" for that plan.
							if (wrkplanid == 0) {
								new ScheduleListInput(jDialog,
										"サービス入力(ScheduleListInput)",
										true,"add","s",
										wrkdate,wrkweek,wrkholiday,wrkuserid,wrkservid,wrkstime,wrketime,wrkidle,wrkistime,wrkietime,wrkplanid,wrkhelpcnt);
							} else {
								new ScheduleListInput(jDialog,
										"サービス入力(ScheduleListInput)",
										true,"mdy","s",
										wrkdate,wrkweek,wrkholiday,wrkuserid,wrkservid,wrkstime,wrketime,wrkidle,wrkistime,wrkietime,wrkplanid,wrkhelpcnt);
							}
						}

						// Every click that opened a screen is followed by a full reload, so the
						// grid reflects any edits made there.
						jTable1.clearSelection();

						int ix = cmbkana.getSelectedIndex();
						String kanagrp = CommonArea.aryKanaCode[ix];

						setInitial(kanagrp);
					}

				}
			});
		}

		return jTable1;
	}

	/**
	 * 第2テーブルスクロールパネル作成
	 * @return JScrollPane jScrollPane2
	 */
	private JScrollPane getJScrollPane2() {

		if (jScrollPane2 == null) {

			jScrollPane2 = new JScrollPane(20, 30);
			jScrollPane2.setBounds(1660, 90, 200, 770);
			jScrollPane2.setViewportView(getJTable2());
			// jTable2 is never shown; it only holds the ids behind each visible row, for the click
			// handler and ColorRenderer.
			jScrollPane2.setVisible(false);

		}

		return jScrollPane2;
	}

	/**
	 * 第2テーブル
	 * @return JTable jTable
	 */
	private JTable getJTable2() {

		if (jTable2 == null) {

			//テーブルデータモデル作成
			model2 = new DefaultTableModel(rowData2, cname2) {

				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};

			jTable2 = new JTable(model2);

			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setFont(new Font("Dialog", Font.PLAIN, 12));
			jTable2.setRowHeight(25);

			// Column widths here only matter if the pane is made visible.
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(2).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(3).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(4).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(5).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(6).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(7).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(8).setPreferredWidth(20);
			// The plan-id columns 9 to 39 parallel the day columns 5 to 35 of jTable1.
			for (int i = 0 ;i < 31; i++)
				jTable2.getColumnModel().getColumn(i+9).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(40).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(41).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(42).setPreferredWidth(20);

		}

		return jTable2;
	}

	/**
	 * 年月表示
	 * @return JTextField　txtyymm
	 */
	private JTextField getTxtyymm() {

		if (txtyymm == null) {

			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 119, 20);
			txtyymm.setFocusable(false);
			txtyymm.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtyymm.setHorizontalAlignment(JTextField.CENTER);

		}

		return txtyymm;
	}

	/**
	 * 当月日付表示
	 * @return JTextField　txtdate[ix]
	 */
	private JTextField getTxtdate(int ix) {

		if (txtdate[ix] == null) {

			int posx = 0;
			// Same x formula as the day columns: slot 0 sits at 420, slot 30 at 1620.
			posx = ix*40 + 420;

			txtdate[ix] = new JTextField();
			txtdate[ix].setBounds(posx, 50, 39, 19);
			txtdate[ix].setBackground(new Color(230, 230, 230));
			txtdate[ix].setBorder(new LineBorder(Color.BLACK));
			txtdate[ix].setFocusable(false);
			txtdate[ix].setFont(new Font("Dialog", Font.PLAIN, 12));
			txtdate[ix].setHorizontalAlignment(JTextField.CENTER);
			txtdate[ix].addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {

					// Year and month come from savdate (yyyymmdd / 10000 and (yyyymmdd % 10000) /
					// 100); day, weekday and holiday are read from the calendar arrays at this
					// field's index.
					int wrkyy = savdate/10000;
					int wrkmm = (savdate%10000)/100;
					// The calendar arrays are read on click, so they reflect the month set by the
					// last setCalendar.
					int wrkdd = arydd[ix];
					int wrkweek = aryweek[ix];
					String wrkholiday = aryholiday[ix];

					new ScheduleHelpIdle(
							jDialog,"サービス提供時間(ScheduleHelpIdle)",
							true,wrkyy,wrkmm,wrkdd,wrkweek,wrkholiday);

				}
			});

		}

		return txtdate[ix];
	}

	/**
	 * 当月の曜日表示
	 * @return JTextField　txtweek[ix]
	 */
	private JTextField getTxtweek(int ix) {

		if (txtweek[ix] == null) {

			int posx = 0;
			posx = ix*40 + 420;

			txtweek[ix] = new JTextField();
			txtweek[ix].setBounds(posx, 70, 39, 19);
			txtweek[ix].setBackground(new Color(230, 230, 230));
			txtweek[ix].setBorder(new LineBorder(Color.BLACK));
			txtweek[ix].setFocusable(false);
			txtweek[ix].setFont(new Font("Dialog", Font.PLAIN, 12));
			txtweek[ix].setHorizontalAlignment(JTextField.CENTER);
			txtweek[ix].addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {

					int wrkyy = savdate/10000;
					int wrkmm = (savdate%10000)/100;
					int wrkdd = arydd[ix];
					int wrkweek = aryweek[ix];
					String wrkholiday = aryholiday[ix];

					new ScheduleHelpIdle(
							jDialog,"サービス提供時間(ScheduleHelpIdle)",
							true,wrkyy,wrkmm,wrkdd,wrkweek,wrkholiday);

				}
			});

		}

		return txtweek[ix];
	}

	/**
	 * メインパネル設定
	 * @param JPanel jp
	 */
	private void setItem(JPanel jp) {

		// setDate must run first because savdate drives fmtDate, the calendar and the first reload
		// below.
		setDate();

		// 項目描画

		lblname = new JLabel();
		// The five header labels span x = 20 to 419, lining up with jTable1's first five columns
		// of 100, 100, 50, 50 and 100.
		lblname.setBounds(20, 50, 99, 39);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(230, 230, 230));
		lblname.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("氏名");
		jp.add(lblname, null);

		lblkana = new JLabel();
		lblkana.setBounds(120, 50, 99, 39);
		lblkana.setHorizontalAlignment(JLabel.CENTER);
		lblkana.setBackground(new Color(230, 230, 230));
		lblkana.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblkana.setOpaque(true);
		lblkana.setBorder(new LineBorder(Color.BLACK));
		lblkana.setText("カナ氏名");
		jp.add(lblkana, null);

		lblstime = new JLabel();
		lblstime.setBounds(220, 50, 49, 39);
		lblstime.setHorizontalAlignment(JLabel.CENTER);
		lblstime.setBackground(new Color(230, 230, 230));
		lblstime.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblstime.setOpaque(true);
		lblstime.setBorder(new LineBorder(Color.BLACK));
		lblstime.setText("開始");
		jp.add(lblstime, null);

		lbletime = new JLabel();
		lbletime.setBounds(270, 50, 49, 39);
		lbletime.setHorizontalAlignment(JLabel.CENTER);
		lbletime.setBackground(new Color(230, 230, 230));
		lbletime.setFont(new Font("Dialog", Font.PLAIN, 12));
		lbletime.setOpaque(true);
		lbletime.setBorder(new LineBorder(Color.BLACK));
		lbletime.setText("終了");
		jp.add(lbletime, null);

		lblserv = new JLabel();
		lblserv.setBounds(320, 50, 99, 39);
		lblserv.setHorizontalAlignment(JLabel.CENTER);
		lblserv.setBackground(new Color(230, 230, 230));
		lblserv.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblserv.setOpaque(true);
		lblserv.setBorder(new LineBorder(Color.BLACK));
		lblserv.setText("サービス");
		jp.add(lblserv, null);

		// The date and weekday fields are created here but stay blank until setCalendar fills
		// them.
		jp.add(getTxtyymm(), null);
		for (int i = 0; i < 31; i++) {
			jp.add(getTxtdate(i), null);
			jp.add(getTxtweek(i), null);
		}

		jp.add(getBtnprev(), null);
		jp.add(getBtnnext(), null);
		jp.add(getBtnnew(), null);

		// fmtDate normalises savdate and gives the header text through static ScheduleSetDate
		// fields, copied back in the next lines.
		scheduleSetDate.fmtDate(savdate);
		savdate = ScheduleSetDate.savdate;
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		jp.add(getCmbkana(), null);

		jp.add(getJScrollPane1(), null);
		jp.add(getJScrollPane2(), null);

		// Needs the txtdate and txtweek fields created above, since it writes into all 31 of each.
		setCalendar();

		cmbkana.removeAllItems();
		// The combo shows aryKanaName, while handlers use the same index into aryKanaCode.
		for ( int i = 0; i < CommonArea.aryKanaName.length; i++ ) {

			cmbkana.addItem(CommonArea.aryKanaName[i]);

		}

		cmbkana.setSelectedIndex(0);

		// Loads the grid for the first kana group, matching the index 0 selected just above.
		String kanagrp = CommonArea.aryKanaCode[0];
		setInitial(kanagrp);

	}

	/**
	 * 取引日取得関数
	 */
	private void setDate() {

		int    yy = 0;
		int    mm = 0;
		int    dd = 0;

		try {

			cnSQLite = new CnSQLite();

			dbCntl = new DbCntl();
			rsCntl = null;

			// Reads the control row whose code is 'DATE'; intitem01 holds yyyymm.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'DATE'";

			rsCntl = dbCntl.readSequential(sqlQuery,prgname);

			// A null result set means no DATE row; the day is set to 1 either way, so savdate
			// always names the first of a month.
			if (rsCntl != null) {
				yy = rsCntl.getInt("intitem01")/100;
				mm = rsCntl.getInt("intitem01")%100;
				dd = 1;
			} else {
				//「日付」未設定時はメニューの予定年月
				yy = CommonArea.planyymm/100;
				// Fallback to the planning year and month kept in CommonArea, again as yyyymm.
				mm = CommonArea.planyymm%100;
				dd = 1;
			}

			// Packs yyyymmdd; a month of 5 gives mm*100 = 500 in the middle two digits.
			savdate = yy*10000 + mm*100 + dd;

		} catch (Exception e) {
			// The logged text is the program name, the line of the throwing frame, the exception
			// class and its message; savdate then keeps its earlier value.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "="
							+ st[0].getLineNumber() + " "
							+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return;
		} finally {
			// Runs after the early return as well, so the control cursor and the connection are
			// closed on both paths.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}

	/**
	 * カレンダ表示
	 */
	private void setCalendar() {

		int yy,mm,dd;

		// Splits yyyymmdd: / 10000 gives the year, (% 10000) / 100 the month, % 100 the day.
		yy = savdate/10000;
		mm = (savdate%10000)/100;
		dd = savdate%100;

		// Blanking all 31 first makes sure slots past the month's last day do not keep text from a
		// longer month.
		for (int i = 0; i < 31 ; i++) {
			txtdate[i].setText("");
			txtweek[i].setText("");
		}

		// getCalendarDate returns a SetCalendar whose getters supply the parallel arrays; the loop
		// below reads 42 entries from them.
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendarDate(yy, mm, dd);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		aryweek = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();

		// カレンダ用日付表示曜日毎着色
		int idx = 0;
		// idx counts only days of the shown month, so day fields are filled from slot 0 up; a
		// 30-day month fills slots 0 to 29 and slot 30 stays blank.
		for (int i = 0; i < 42; i++) {
			// Entries from neighbouring months are skipped by year and month.
			if (aryyy[i] != yy || arymm[i] != mm) continue;
			txtdate[idx].setText(Integer.toString(arydd[i]));
			txtweek[idx].setText(aryweekname[aryweek[i]]);
			txtweek[idx].setForeground(new Color(0, 0, 0));
			// Weekday 1 is painted red and 7 blue; a holiday name overrides both with red and
			// shows as a tooltip.
			if (aryweek[i] == 1) txtweek[idx].setForeground(new Color(255, 0, 0));
			if (aryweek[i] == 7) txtweek[idx].setForeground(new Color(0, 0, 255));
			// An empty holiday string means an ordinary day, and then any earlier tooltip is
			// cleared.
			if (aryholiday[i].equals("")) {
				txtweek[idx].setToolTipText("");
			} else {
				txtweek[idx].setForeground(new Color(255, 0, 0));
				txtweek[idx].setToolTipText(aryholiday[i]);
			}
			idx++;
		}

	}

	/**
	 * データ表示
	 */
	private void setInitial(String kanagrp) {

		// Rows are removed from last to first in both models so the tables stay paired and empty
		// before reloading.
		for(int i = model1.getRowCount()-1; i >= 0 ; i--){
			model1.removeRow(i);
		}
		for(int i = model2.getRowCount()-1; i >= 0 ; i--){
			model2.removeRow(i);
		}

		// yyyymm*100 + 1 and + 31 bound the whole month in yyyymmdd, so BETWEEN covers months of
		// any length.
		int wrkym = savdate/100;
		int sdate = wrkym*100+1;
		int edate = wrkym*100+31;

		int usercnt = 0;

		// Starts with an empty accumulator so the first user's first plan row cannot emit
		// leftovers.
		clearTable();

		try {

			cnSQLite = new CnSQLite();

			dbUser = new DbUser();
			dbPlan_Serv = new DbPlan_Serv();

			rsUser = null;
			rsPlan_Serv = null;

			// Selects users with at least one plan in the month whose kindid11 is non-zero,
			// ordered by kana for display.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " WHERE";
			sqlQuery += " id IN";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " plantbl AS plan";
			sqlQuery += " WHERE";
			sqlQuery += " date BETWEEN " + sdate + " AND " + edate;
			sqlQuery += " AND kindid11 != 0";
			// This is a reference comparison against the literal "all"; otherwise kanagrp is
			// appended straight after SUBSTR(kana1,1,1), so it must be a complete SQL comparison
			// fragment.
			if (kanagrp != "all") {
				sqlQuery += " AND SUBSTR(kana1,1,1)" + kanagrp;
			}
			sqlQuery += " GROUP BY";
			sqlQuery += " userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " userid";
			sqlQuery += " )";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			// readSequential gives null when there is no row and readNext gives null at the end;
			// both loops stop on that null.
			rsUser = dbUser.readSequential(sqlQuery,prgname);

			while (rsUser != null) {

				// For each user, fetches that user's group 's' plans in the month with service and
				// kind data joined in.
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " plan AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " plantbl";
				sqlQuery += " WHERE";
				sqlQuery += " userid = " + rsUser.getInt("id");
				sqlQuery += " AND date BETWEEN " + sdate + " AND " + edate;
				sqlQuery += " AND grp = 's'";
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " plan.*";
				sqlQuery += ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
				sqlQuery += ",kind.id AS kindid";
				sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
				sqlQuery += " FROM";
				sqlQuery += " plan";
				// LEFT JOINs keep plans whose service or kind row is missing; their name and
				// colour columns then come back as SQL NULL.
				sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = 's'";
				sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 's'";
				sqlQuery += " ORDER BY";
				sqlQuery += " stime,etime,servid,helpcnt";

				// Ordered by stime, etime, servid and helpcnt, so plans with the same time and
				// service come together; the grouping below depends on that order.
				rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);


				// swFst stops the first plan row from emitting an empty row; cnt counts rows so
				// users without group 's' plans get no grid row.
				boolean swFst = true;
				int cnt = 0;

				while (rsPlan_Serv != null) {

					cnt++;

					// These seven values form the row key: when any differs from the accumulated
					// row, the accumulated row is emitted before this plan starts a new one.
					int newservid   = rsPlan_Serv.getInt("servid");
					int newsminute  = rsPlan_Serv.getInt("stime");
					int neweminute  = rsPlan_Serv.getInt("etime");
					int newhelpcnt  = rsPlan_Serv.getInt("helpcnt");
					int newidle		= rsPlan_Serv.getInt("idle");
					int newisminute = rsPlan_Serv.getInt("istime");
					int newieminute = rsPlan_Serv.getInt("ietime");

					// On the first plan row only the accumulator is filled; no comparison is made.
					if (swFst) {
						swFst = false;
					} else if (tblsminute  != newsminute  ||
							   tbleminute  != neweminute  ||
							   tblservid   != newservid   ||
							   tblhelpcnt  != newhelpcnt  ||
							   tblidle	   != newidle	  ||
							   tblisminute != newisminute ||
							   tblieminute != newieminute) {

							// Times are stored as minutes and shown as text through minutetotime.
							String stime = setTime.minutetotime(tblsminute);
							String etime = setTime.minutetotime(tbleminute);

							// Day marker: blank when there is no plan; with one helper, ● when
							// help1id is 999999999 and ○ otherwise; with more, ● when either
							// helper id is 999999999 and ◎ otherwise.
							String[] exists = new String[31];
							for (int i = 0; i < 31; i++) {
								if (tblplanid[i] == 0) {
									exists[i] = "";
								} else if (tblhelpcnt == 1) {
									if (tblhelp1id[i] == 999999999) {
										exists[i] = "●";
									} else {
										exists[i] = "○";
									}
								} else {
									if (tblhelp1id[i] == 999999999 || tblhelp2id[i] == 999999999) {
										exists[i] = "●";
									} else {
										exists[i] = "◎";
									}
								}
							}

							// Name, kana, times, service name and the 31 markers fill jTable1's 36
							// columns.
							model1.addRow(new Object[] {
									tblname,
									tblkana,
									stime,
									etime,
									tblservname,
									exists[0],
									exists[1],
									exists[2],
									exists[3],
									exists[4],
									exists[5],
									exists[6],
									exists[7],
									exists[8],
									exists[9],
									exists[10],
									exists[11],
									exists[12],
									exists[13],
									exists[14],
									exists[15],
									exists[16],
									exists[17],
									exists[18],
									exists[19],
									exists[20],
									exists[21],
									exists[22],
									exists[23],
									exists[24],
									exists[25],
									exists[26],
									exists[27],
									exists[28],
									exists[29],
									exists[30]
							});

							// Appended together with the jTable1 row so both models keep the same
							// row index; usercnt is the same for all of one user's rows.
							model2.addRow(new Object[] {
									usercnt,
									tbluserid,
									tblsminute,
									tbleminute,
									tblservid,
									tblidle,
				                    tblisminute,
				                    tblieminute,
									tblhelpcnt,
									tblplanid[0],
									tblplanid[1],
									tblplanid[2],
									tblplanid[3],
									tblplanid[4],
									tblplanid[5],
									tblplanid[6],
									tblplanid[7],
									tblplanid[8],
									tblplanid[9],
									tblplanid[10],
									tblplanid[11],
									tblplanid[12],
									tblplanid[13],
									tblplanid[14],
									tblplanid[15],
									tblplanid[16],
									tblplanid[17],
									tblplanid[18],
									tblplanid[19],
									tblplanid[20],
									tblplanid[21],
									tblplanid[22],
									tblplanid[23],
									tblplanid[24],
									tblplanid[25],
									tblplanid[26],
									tblplanid[27],
									tblplanid[28],
									tblplanid[29],
									tblplanid[30],
									tblred,
									tblgreen,
									tblblue
							});

							// Clears the accumulator before the current plan is loaded into it
							// below.
							clearTable();

						}

						// Every plan row writes the row fields; within a group they are the same,
						// so only the day slot below really changes.
						tbluserid   = rsUser.getInt("id");
						tblname     = rsUser.getString("name1") + rsUser.getString("name2");
						tblkana     = rsUser.getString("kana1") + rsUser.getString("kana2");
						tblsminute  = rsPlan_Serv.getInt("stime");
						tbleminute  = rsPlan_Serv.getInt("etime");
						tblservid   = rsPlan_Serv.getInt("servid");
						tblservname = rsPlan_Serv.getString("servname");
						tblidle     = rsPlan_Serv.getInt("idle");
						tblisminute = rsPlan_Serv.getInt("istime");
						tblieminute = rsPlan_Serv.getInt("ietime");
						tblhelpcnt  = rsPlan_Serv.getInt("helpcnt");
						tblred      = rsPlan_Serv.getInt("red");
						tblgreen    = rsPlan_Serv.getInt("green");
						tblblue     = rsPlan_Serv.getInt("blue");
						// The day of the plan's yyyymmdd date minus one gives the slot: day 1 goes
						// to 0, day 31 to 30. A second plan with the same key on the same day
						// overwrites the first.
						int ix = rsPlan_Serv.getInt("date")%100-1;
						tblplanid[ix] =  rsPlan_Serv.getInt("id");
						tblhelp1id[ix] = rsPlan_Serv.getInt("help1id");
						tblhelp2id[ix] = rsPlan_Serv.getInt("help2id");

						// Moves to the next plan; a null ends the loop with the last group still
						// held in the accumulator.
						rsPlan_Serv = dbPlan_Serv.readNext(prgname);

				}	//while (rsPlan_Serv != null) 終了

				// Emits the last group, which the key-change test inside the loop never reaches.
				if (cnt != 0) {

				String stime = setTime.minutetotime(tblsminute);
				String etime = setTime.minutetotime(tbleminute);

				String[] exists = new String[31];
				for (int i = 0; i < 31; i++) {
					if (tblplanid[i] == 0) {
						exists[i] = "";
					} else if (tblhelpcnt == 1) {
						if (tblhelp1id[i] == 999999999) {
							exists[i] = "●";
						} else {
							exists[i] = "○";
						}
					} else {
						if (tblhelp1id[i] == 999999999 || tblhelp2id[i] == 999999999) {
							exists[i] = "●";
						} else {
							exists[i] = "◎";
						}
					}
				}

				model1.addRow(new Object[] {
						tblname,
						tblkana,
						stime,
						etime,
						tblservname,
						exists[0],
						exists[1],
						exists[2],
						exists[3],
						exists[4],
						exists[5],
						exists[6],
						exists[7],
						exists[8],
						exists[9],
						exists[10],
						exists[11],
						exists[12],
						exists[13],
						exists[14],
						exists[15],
						exists[16],
						exists[17],
						exists[18],
						exists[19],
						exists[20],
						exists[21],
						exists[22],
						exists[23],
						exists[24],
						exists[25],
						exists[26],
						exists[27],
						exists[28],
						exists[29],
						exists[30]
				});

				model2.addRow(new Object[] {
						usercnt,
						tbluserid,
						tblsminute,
						tbleminute,
						tblservid,
						tblidle,
		                tblisminute,
		                tblieminute,
						tblhelpcnt,
						tblplanid[0],
						tblplanid[1],
						tblplanid[2],
						tblplanid[3],
						tblplanid[4],
						tblplanid[5],
						tblplanid[6],
						tblplanid[7],
						tblplanid[8],
						tblplanid[9],
						tblplanid[10],
						tblplanid[11],
						tblplanid[12],
						tblplanid[13],
						tblplanid[14],
						tblplanid[15],
						tblplanid[16],
						tblplanid[17],
						tblplanid[18],
						tblplanid[19],
						tblplanid[20],
						tblplanid[21],
						tblplanid[22],
						tblplanid[23],
						tblplanid[24],
						tblplanid[25],
						tblplanid[26],
						tblplanid[27],
						tblplanid[28],
						tblplanid[29],
						tblplanid[30],
						tblred,
						tblgreen,
						tblblue
				});

				clearTable();

				// Counted only for users that produced rows, so stripe parity alternates per shown
				// user.
				usercnt++;

				}

				// Moves to the next user; the plan cursor is reassigned by the next
				// readSequential.
				rsUser = dbUser.readNext(prgname);

				}	//while (rsUser != null) 終了

			// A new renderer is set after each load; it reads jTable2 by row index, so both tables
			// must hold the same rows in the same order.
			jTable1.setDefaultRenderer(Object.class, new ColorRenderer(jTable2));

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "="
							+ st[0].getLineNumber() + " "
							+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return;
		} finally {
			// Closes both cursors and the connection after success or the early return in the
			// catch.
			dbUser.closeDB(prgname);
			dbPlan_Serv.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}

	/**
	 * テーブルデータクリア関数
	 */
	private void clearTable() {

		// Resets the row accumulator between emitted rows; idle and its times are not reset here
		// and are overwritten from the next plan row.
		tbluserid = 0;
		tblname = "";
		tblkana = "";
		tblservid = 0;
		tblservname = "";
		tblsminute = 0;
		tbleminute = 0;
		tblhelpcnt = 0;
		for (int i = 0; i < 31; i++) {
			tblplanid[i] = 0;
			tblhelp1id[i] = 0;
			tblhelp2id[i] = 0;
		}
		// White is the default colour until a plan row supplies its kind colour.
		tblred = 255;
		tblgreen = 255;
		tblblue = 255;
	}

	/**
	 * 背景色の指定
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer {

		/**
		 * Renders every cell of jTable1 using the hidden jTable2 row at the same index for stripe
		 * and colour data.
		 */
		private static final long serialVersionUID = 1L;
		private JTable jTable2;
		private int usercnt = 0;
		private int tblred = 0;
		private int tblgreen = 0;
		private int tblblue = 0;

		/**
		 * Holds the table whose column 0 and columns 40 to 42 supply the stripe index and kind
		 * colour per row.
		 */
		private ColorRenderer(JTable p_Table) {

			jTable2 = p_Table;

		}

		//テーブルレンダラーメソッドのオーバーライド
		@Override
		public Component getTableCellRendererComponent(JTable jTable1, Object value,
									boolean isSelected, boolean hasFocus, int row, int column) {

			// Per cell, reads the user index from column 0 and the colour components from columns
			// 40 to 42 of the same row.
			usercnt = (int)jTable2.getValueAt(row,0);
			tblred = (int)jTable2.getValueAt(row,40);
			tblgreen = (int)jTable2.getValueAt(row,41);
			tblblue = (int)jTable2.getValueAt(row,42);

		    // Name, kana and service text are left-aligned; times and day markers are centred.
		    switch(column){
		    case 0:
		    case 1:
		    case 4:
		      setHorizontalAlignment(SwingConstants.LEFT);
		      break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
		    }

			int r = 0;
			int g = 0;
			int b = 0;

			// The service column takes the kind colour; other cells stripe by user, so usercnt 0
			// is white, 1 grey, 2 white, and all rows of one user share a shade.
			if (column == 4) {
				r = tblred;
				g = tblgreen;
				b = tblblue;
				setBackground(new Color(r,g,b));
			} else if (usercnt % 2 == 0) {
						setBackground(new Color(255,255,255));
			} else {
						setBackground(new Color(230,230,230));
			}

			// The superclass call applies value and selection styling on top of the background
			// chosen here.
			return super.getTableCellRendererComponent(
				jTable1, value,	isSelected, hasFocus, row, column);
		}

	}

}	//サービス計画管理終り
