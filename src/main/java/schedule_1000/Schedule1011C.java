/*
 * Shows one user's service schedule for a month as a six-by-seven calendar of small tables, and
 * lets the user open, cut, copy, paste and delete a day's plans. The constructor runs in a fixed
 * order: setItem builds the widgets and reads the point totals, setCalendar fills the 42 day cells
 * and the date window, and setUserSchedule reads the plans for that window into the per-cell tbl
 * arrays and writes them into the tables. The mouse and popup handlers open other dialogs or
 * delete rows and then call getPoint and setUserSchedule again, so the screen is reloaded from the
 * database after a change. The cpy and dlt fields and swpstmode carry a day's saved plans from a
 * cut or copy to the paste that follows it. ColorRenderer colours each cell from the values stored
 * in the cell's own row.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbPlan_Name;
import dbaccess.DbServ_Kind;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import bririmex.ScheduleHelpIdle;
import bririmex.ScheduleUserDaily;
import bririmex.ScheduleUserInput;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleNoworkCheck;
import subroutine.ScheduleSetDate;
import subroutine.ScheduleTotal;
import subroutine.SetCalendar;

public class Schedule1011C extends JDialog {
	//==========================================================
	// 処理   : 画面
	//==========================================================
	private static final long serialVersionUID		= 1L;
	/**
	 * Used as the prefix of every log line and passed to closeDB and readNext.
	 */
	private final String   prgname = "Schedule1011";
	public  static JFrame frame = null;
	private JDialog jDialog= null;
	private JPanel jPanel = null;
	private String sqlQuery;

	private JButton btnend = null;
	/**
	 * One table per calendar cell, indexed as week row times seven plus weekday column, so 0 is
	 * the top-left cell and 41 the bottom-right; model, jScrollPane and all the tbl arrays use the
	 * same index.
	 */
	private JTable[] jTable = new JTable[42];
	private JScrollPane[] jScrollPane = new JScrollPane[42];
	private DefaultTableModel[] model = new DefaultTableModel[42];
	/**
	 * Seven blank headers; setUserSchedule fills the columns with start, end, kind mark, helper
	 * name, detail flag, kind index and check flag, in that order.
	 */
	private String cname[] = {"","","","","","",""};
	/**
	 * One blank row used only to create each model; setItem removes it and inserts eight rows, row
	 * 0 for the date and rows 1 to 7 for schedule entries.
	 */
	private String rowData[][] = {{"","","","","","",""}};
	/**
	 * Insertion position shared by the row-building loop in setItem; it is reset to 0 before each
	 * table is filled.
	 */
	private int row = 0;

	private JTextField txtyymm = null;
	private JTextField txtname = null;
	private JTextField txtlevel = null;
	private JTextField txtmaxpoint = null;
	private JTextField txtsumpoint = null;
	/**
	 * Created in setItem with one slot per service kind, so getTxtpoint can only run after that
	 * allocation.
	 */
	private JTextField[] txtpoint = null;
	private JLabel lblmaxpoint = null;
	private JLabel lblsumpoint = null;
	private JLabel[] lblpoint = null;
	private JLabel lblyymm = null;
	private JLabel lblname = null;
	private JLabel[] lblweek = new JLabel[7];
	
	// 利用者サービス (コピー、切り取り、貼り付け)
	private JMenuItem cutitem = null;
	private JMenuItem cpyitem = null;
	private JMenuItem pstitem = null;
	private JMenuItem delitem = null;
	private JPopupMenu popup = null;
	
	// パラメータ
	private int    savyymm = 0;
	private int    savuserid = 0;
	private String savusername = null;
	private int    startyy = 0;
	private int    startmm = 0;
	private int    startdd = 0;
	/**
	 * startymd and endymd are the first and last dates shown in the grid as yyyymmdd, set by
	 * setCalendar and used as the date range of the query in setUserSchedule.
	 */
	private int    startymd = 0;
	private int    endyy = 0;
	private int    endmm = 0;
	private int    enddd = 0;
	private int    endymd = 0;
	/**
	 * First day of the month (savyymm * 100 + 1), passed to the date formatter for the month text.
	 */
	private int    savdate = 0;
	private String fmtyymm = "";
	/**
	 * savusestart and savuseend are the user's start and end dates as yyyymmdd, read by getPoint;
	 * a value of 0 turns off the matching range check in the mouse handler.
	 */
	private int    savusestart = 0;
	private int    savuseend = 0;
	
	// 変数
	private int[]    arykindid = null;
	private String[] arykindshort = null;
	private int[]    arykindred = null;
	private int[]    arykindgreen = null;
	private int[]    arykindblue = null;
	/**
	 * Header texts for the weekday labels, starting with Sunday at index 0.
	 */
	private String[] aryweek = {"日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};
	
	// カレンダー
	private int[] tblyy = new int[42];
	private int[] tblmm = new int[42];
	private int[] tbldd = new int[42];
	private int[] tblweek = new int[42];
	private String[] tblholiday = new String[42];
	/**
	 * Number of entries loaded into each cell; setUserSchedule also uses it as the next free slot
	 * while reading rows.
	 */
	private int[] tblgyo = new int[42];
	/**
	 * The second index is the entry slot within a day, up to 30 entries, of which only the first
	 * seven are written to the table.
	 */
	private String tblgrp[][] = new String[42][30];
	private int    tblkindid[][] = new int[42][30];
	private String tblmark[][] = new String[42][30];
	private int    tblstime[][] = new int[42][30];
	private int    tbletime[][] = new int[42][30];
	private int    tblhelp1id[][] = new int[42][30];
	private String tblhelp1name[][] = new String[42][30];
	private int    tblhelp2id[][] = new int[42][30];
	private String tblmemo[][] = new String[42][30];
	/**
	 * Holds "*" for an entry that needs attention, shown in column 6 and used by ColorRenderer to
	 * colour the helper name.
	 */
	private String tblcheck[][] = new String[42][30];

	// コピー、切り取り
	private int cpyuserid = 0;
	private int cpyymd = 0;
	private int cpyweek = 0;
	private String cpyholiday = "";
	/**
	 * Up to 20 plans of the day last cut or copied, filled by copyDataSave and read back by the
	 * paste handler.
	 */
	private int[] cpyplanid = new int[20];
	private int[] cpyservid = new int[20];
	private int[] cpystime = new int[20];
	private int[] cpyetime = new int[20];
	private int[] cpyidle   = new int[20];
	private int[] cpyistime = new int[20];
	private int[] cpyietime = new int[20];
	private int[] cpyhelpcnt = new int[20];
	private int[] cpyhelp1 = new int[20];
	private int[] cpyhelp2 = new int[20];
	private String[] cpymemo = new String[20];
	private String[] cpyuptdate = new String[20];
	/**
	 * Number of filled slots in the cpy arrays; the paste handler loops over exactly this many.
	 */
	private int cpycnt = 0;
	/**
	 * dltuserid and dltymd name the user and yyyymmdd date passed to deleteSchedule, set by
	 * deltDataSave just before each delete.
	 */
	private int dltuserid = 0;
	private int dltymd = 0;
	/**
	 * "cut", "copy" or empty; selects the paste menu label and decides whether the source day is
	 * deleted after a paste.
	 */
	private String swpstmode = "";
	/**
	 * Cell index of the most recent cut or copy, kept so that a later paste can delete the cut
	 * source day.
	 */
	private int savix = 0;
	
	// クラス
	private CnSQLite cnSQLite;
	private DbUser_Cntl dbUser_Cntl;
	private DbPlan_Name dbPlan_Name;
	private DbServ_Kind dbServ_Kind;
	private ResultSet rsUser_Cntl;
	private ResultSet rsPlan_Name;
	private ResultSet rsServ_Kind;
	
	private LogWrite logWrite = new LogWrite();
	/**
	 * Thousands separators with no decimals, for example 12345 becomes "12,345".
	 */
	private DecimalFormat fmt = new DecimalFormat("###,##0");
	private final ScheduleSetDate sheduleSetDate = new ScheduleSetDate();
	private ScheduleComboData scheduleComboData = new ScheduleComboData();
	private Schedule1019C schedule1019C = new Schedule1019C();
	
	//==========================================================
	// 処理   : メイン
	//==========================================================
	public Schedule1011C(JDialog p_owner,String title,boolean modal,int p_yymm,int p_userid,String p_username) {
		super(p_owner,title,modal);
		jDialog = this;
		savyymm = p_yymm;				// 利用年月  
		savuserid = p_userid;			// 利用者ID  
		savusername = p_username;		// 利用者名  
		// 画面サイズ
		if(CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(1660,930);			// Windows
		} else
		if(CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(1650,920);			// Mac
		} else {
			this.setSize(1650,930);			// Other
		}
		this.setLocationRelativeTo(null);	// 画面の真ん中に出す
		// The panel must exist before setItem, which adds every label, field and table straight to
		// jPanel.
		add(getJPanel(), null);
		// Clears the lazily built fields so that the getters called from setItem create new
		// components.
		initialize();
		setItem();
		// setCalendar must run before setUserSchedule, because the query range and getIndexNo both
		// depend on the dates it stores.
		setCalendar(savyymm);
		setUserSchedule(savuserid);
		// For a modal dialog this call blocks until the dialog is hidden, so the constructor
		// returns only after the user leaves the screen.
		setVisible(true);
	}
	//==========================================================
	// 処理   : JPanel変数設定
	//==========================================================
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(1650, 920));
			// With no layout manager, every child is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//==========================================================
	// 処理   : 戻ボタン設定
	//==========================================================
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1550, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			// btnend 押下時の処理
			btnend.addActionListener(new java.awt.event.ActionListener() {
				// Only hides the dialog; for a modal dialog this lets the blocked setVisible(true)
				// in the constructor return.
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// 画面を閉じる
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	//==========================================================
	// 処理   : JScrollPane変数設定
	//==========================================================
	private JScrollPane getJScrollPane(int idx,int posx,int posy) {
		if(jScrollPane[idx] == null) {
			// Scrollbars are off because the 130-pixel pane fits the eight 16-pixel rows (128
			// pixels) of its table.
			jScrollPane[idx] = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,
											JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane[idx].setBounds(posx, posy, 230, 130);
			jScrollPane[idx].setViewportView(getJTable(idx));
		}
		return jScrollPane[idx];
	}
	//==========================================================
	// 処理   : JTable変数設定
	//==========================================================
	private JTable getJTable(int idx) {
		if(jTable[idx] == null) {
			// Cells are never editable; all changes go through the dialogs opened from the mouse
			// handler.
			model[idx] = new DefaultTableModel(rowData,cname) {
				private static final long serialVersionUID		= 1L;
				public boolean isCellEditable(int p_row,int p_column) {
					return false;
				}
			};
			jTable[idx] = new JTable(model[idx]);
			// 列幅変更、列移動防止
			JTableHeader jHeader = jTable[idx].getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable[idx].setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// その他
			jTable[idx].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable[idx].setFocusable(false);
			jTable[idx].setFont(new Font("Dialog", Font.PLAIN, 12));
			jTable[idx].setRowHeight(16);
			// JTableMouse
			jTable[idx].addMouseListener(new java.awt.event.MouseAdapter() {
				// The handler captures the idx passed to getJTable, so each table acts on its own
				// calendar cell.
				public void mousePressed(MouseEvent e) {
					//------------------------------------
					// 変数
					//------------------------------------
					int chkymd = savyymm * 100 + tbldd[idx];
					// 利用開始日以前
					if(savusestart != 0) {
						if(chkymd < savusestart) {
							String msg = "利用開始日以前を指定しています。";
							JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					// 利用終了日以降
					if(savuseend != 0) {
						if(chkymd > savuseend) {
							String msg = "利用終了日以降を指定しています。";
							JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					//------------------------------------
					// 右クリック処理
					//------------------------------------
					if(SwingUtilities.isRightMouseButton(e)){
						// 条件
						int wrkym = savyymm;
						int wrkyy = wrkym / 100;
						int wrkmm = wrkym % 100;
						// カレンダーと条件年月比較
						if(tblyy[idx] == wrkyy && tblmm[idx] == wrkmm) {
							// 右クリックの場合はポップアップを出す
							CommonArea.tableno = idx;
							// The label shows which kind of data a paste will insert; when
							// swpstmode is empty the label keeps its last text.
							if(swpstmode.equals("cut")) pstitem.setText("切り取りを貼り付け");
							if(swpstmode.equals("copy")) pstitem.setText("コピーを貼り付け");
							popup.show(e.getComponent(), e.getX(), e.getY());
						}
					}
					//------------------------------------
					// 左クリック処理
					//------------------------------------
					if(SwingUtilities.isLeftMouseButton(e)){
						// 変数
						int i = jTable[idx].getSelectedRow();	// スケジュール行取得
						// 条件
						int wrkym = savyymm;
						int wrkyy = wrkym / 100;
						int wrkmm = wrkym % 100;
						// サービス提供時間
						if(i != -1 && i == 0) {
							// カレンダーと条件年月比較
							if(tblyy[idx] == wrkyy && tblmm[idx] == wrkmm) {
								// The dialog is modal, so the reload below runs only after it
								// closes; this path reloads the schedule but not the point totals.
								new ScheduleHelpIdle(jDialog,"サービス提供時間(ScheduleHelpIdle)",true
														  ,wrkyy,wrkmm,tbldd[idx],tblweek[idx],tblholiday[idx]);
								setUserSchedule(savuserid);
								jTable[idx].clearSelection();
							} else {
								jTable[idx].clearSelection();
							}
						} else {
							// カレンダーと条件年月比較
							if(tblyy[idx] == wrkyy && tblmm[idx] == wrkmm) {
								// Builds yyyymmdd from the stored calendar parts, for example
								// 2024, 4 and 15 give 20240415.
								int wrkymd = tblyy[idx] * 10000
													  + tblmm[idx] * 100
													  + tbldd[idx];
								int wrkweek = tblweek[idx];
								String wrkholiday = tblholiday[idx];
								String msg = "";
								msg = "スケジュール入力(ScheduleUserDaily)";
								// Opened modally in "edit" mode for group "c" on the clicked date;
								// after it closes the points and the schedule are read again so
								// the changes appear.
								new ScheduleUserDaily(jDialog,msg,true
																	   ,"edit","c"
																	   ,savuserid
																	   ,savusername
																	   ,wrkymd
																	   ,wrkweek
																	   ,wrkholiday);
								getPoint(savuserid);
								setUserSchedule(savuserid);
								jTable[idx].clearSelection();
							} else {
								jTable[idx].clearSelection();
							}
						}
					}
				}
			});
		}
		return jTable[idx];
	}
	//==========================================================
	// 処理   : JTextField変数設定
	//==========================================================
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(100, 10, 119, 20);
			txtyymm.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtyymm.setFocusable(false);
		}
		return txtyymm;
	}
	
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 50, 99, 20);
			txtname.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtname.setFocusable(false);
		}
		return txtname;
	}
	private JTextField getTxtlevel() {
		if (txtlevel == null) {
			txtlevel = new JTextField();
			txtlevel.setBounds(200, 50, 99, 20);
			txtlevel.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtlevel.setFocusable(false);
		}
		return txtlevel;
	}
	private JTextField getTxtmaxpoint() {
		if (txtmaxpoint == null) {
			txtmaxpoint = new JTextField();
			int posx = 400;
			int posy = 50;
			txtmaxpoint.setBounds(posx, posy, 49, 20);
			txtmaxpoint.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtmaxpoint.setFocusable(false);
			txtmaxpoint.setHorizontalAlignment(JTextField.RIGHT);
		}
		return txtmaxpoint;
	}
	private JTextField getTxtsumpoint() {
		if (txtsumpoint == null) {
			txtsumpoint = new JTextField();
			int posx = 450;
			int posy = 50;
			txtsumpoint.setBounds(posx, posy, 49, 20);
			txtsumpoint.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtsumpoint.setFocusable(false);
			txtsumpoint.setHorizontalAlignment(JTextField.RIGHT);
		}
		return txtsumpoint;
	}
	private JTextField getTxtpoint(int idx) {
		if(txtpoint[idx] == null) {
			txtpoint[idx] = new JTextField();
			// Places field idx in a 50-pixel column to the right of the total, for example idx 0
			// at x 500 and idx 1 at x 550, matching the kind labels in setItem.
			int posx = (idx + 2) * 50 + 400;
			int posy = 50;
			txtpoint[idx].setBounds(posx, posy, 49, 20);
			txtpoint[idx].setFont(new Font("Dialog", Font.PLAIN, 12));
			txtpoint[idx].setFocusable(false);
			txtpoint[idx].setHorizontalAlignment(JTextField.RIGHT);
		}
		return txtpoint[idx];
	}
	//==========================================================
	// 処理   : JMenuItem変数設定
	//==========================================================
	private JMenuItem getCutItem() {
		if(cutitem == null) {
			cutitem = new JMenuItem("切り取り");
			cutitem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// index
					int idx = CommonArea.tableno;
					// 変数
					swpstmode = "cut";
					// Remembers the cut source cell so that the paste handler can delete that day
					// afterwards; nothing is deleted at this point.
					savix = idx;
					cpyuserid = savuserid;
					int    wrkymd = tblyy[idx] * 10000
								   + tblmm[idx] * 100
								   + tbldd[idx];
					int    wrkweek = tblweek[idx];
					String wrkholiday = tblholiday[idx];
					// 選択データ保存
					copyDataSave(cpyuserid,wrkymd,wrkweek,wrkholiday);
					// button
					cutitem.setEnabled(true);
					cpyitem.setEnabled(true);
					pstitem.setEnabled(true);
					delitem.setEnabled(true);
				}
			});
		}
		return cutitem;
	}
	private JMenuItem getCpyItem() {
		if(cpyitem == null) {
			cpyitem = new JMenuItem("コピー");
			cpyitem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// index
					int idx = CommonArea.tableno;
					// 変数
					swpstmode = "copy";
					savix = idx;
					cpyuserid = savuserid;
					int    wrkymd = tblyy[idx] * 10000
								   + tblmm[idx] * 100
								   + tbldd[idx];
					int    wrkweek = tblweek[idx];
					String wrkholiday = tblholiday[idx];
					// 選択データ保存
					copyDataSave(cpyuserid,wrkymd,wrkweek,wrkholiday);
					// button
					cutitem.setEnabled(true);
					cpyitem.setEnabled(true);
					pstitem.setEnabled(true);
					delitem.setEnabled(true);
				}
			});
		}
		return cpyitem;
	}
	private JMenuItem getPstItem() {
		if(pstitem == null) {
			pstitem = new JMenuItem("貼り付け");
			pstitem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// index
					int idx = CommonArea.tableno;
					// 変数
					cpyuserid = savuserid;					// カット元のユーザーID
					cpyymd    = tblyy[idx] * 10000			// カットデータ貼り付け日
									   + tblmm[idx] * 100
									   + tbldd[idx];
					cpyweek   = tblweek[idx];				// カットデータ貼り付け先の曜日
					cpyholiday = tblholiday[idx];			// カットデータ貼り付け先の祝日名
					// データ貼り付け
					boolean swcut = false;
					boolean swall = true;
					// Opens one modal ScheduleUserInput in "pst" mode for each saved plan, with
					// that plan's id and times, and reads the static swok flag after each one to
					// learn whether it succeeded.
					for(int i = 0; i < cpycnt; i++) {
						new ScheduleUserInput(jDialog,"スケジュール貼り付け(ScheduleUserInput)",true
														   ,"pst","c"
														   ,cpyplanid[i]
														   ,cpyuserid
														   ,cpyymd
														   ,cpyweek
														   ,cpyholiday
														   ,cpystime[i]
														   ,cpyetime[i]);
						// 切り取りの場合
						if(ScheduleUserInput.swok) {
							if(swpstmode.equals("cut")) {
								swcut = true;
							}
						} else {
							swall = false;
						}
					}
					// 切り取ったデータを削除（全件貼り付け後）
					if(swcut && swall) {
						// Uses savix from the cut, so the date removed is the source day and not
						// the paste target.
						deltDataSave(savix);
						schedule1019C.deleteSchedule("cut",dltuserid,dltymd);	// スケジュール削除
					}
					getPoint(savuserid);
					setUserSchedule(savuserid);
					// button
					cutitem.setEnabled(true);
					cpyitem.setEnabled(true);
					// After a cut, paste is disabled until the next cut or copy; after a copy the
					// same saved plans can be pasted again.
					if(swpstmode.equals("cut")) {
						pstitem.setText("貼り付け");
						pstitem.setEnabled(false);
					} else {
						pstitem.setEnabled(true);
					}
					delitem.setEnabled(true);
					// Clearing the mode means a repeated paste of copied data never deletes a
					// source day.
					swpstmode = "";
				}
			});
		}
		return pstitem;
	}
	private JMenuItem getDelItem() {
		if(delitem == null) {
			delitem = new JMenuItem("削除");
			delitem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// index
					int idx = CommonArea.tableno;
					// 変数
					swpstmode = "delele";
					// 選択データ保存(すぐに削除)
					deltDataSave(idx);
					schedule1019C.deleteSchedule("delete",dltuserid,dltymd);	// スケジュール削除
					getPoint(savuserid);
					setUserSchedule(savuserid);
					swpstmode = "";
				}
			});
		}
		return delitem;
	}
	//==========================================================
	// 処理   : 変数初期化
	//==========================================================
	private void initialize() {
		txtyymm = null;
		txtname = null;
		for(int i = 0;i < 42;i++) {
			jTable[i] = null;
		}
	}
	//==========================================================
	// 処理   : アイテム設定
	//==========================================================
	private void setItem() {
		// combo data 読込
		ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData("c","tbl");
		arykindid = dtCmbkindData.getSavid();
		arykindshort = dtCmbkindData.getSavshort();
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();
		// label
		lblyymm = new JLabel();
		lblyymm.setBounds(20, 10, 79, 20);
		lblyymm.setHorizontalAlignment(JLabel.CENTER);
		lblyymm.setBackground(new Color(230, 230, 230));
		lblyymm.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new LineBorder(Color.BLACK));
		lblyymm.setText("利用年月");
		jPanel.add(lblyymm);
		lblname = new JLabel();
		lblname.setBounds(20, 50, 79, 20);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(230, 230, 230));
		lblname.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("利用者名");
		jPanel.add(lblname);
		lblmaxpoint = new JLabel();
		int posx = 400;
		int posy = 30;
		lblmaxpoint.setBounds(posx, posy, 49, 20);
		lblmaxpoint.setHorizontalAlignment(JLabel.CENTER);
		lblmaxpoint.setForeground(new Color(0, 0, 0));
		lblmaxpoint.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblmaxpoint.setOpaque(true);
		lblmaxpoint.setBorder(new LineBorder(Color.BLACK));
		lblmaxpoint.setBackground(new Color(255, 255, 255));
		lblmaxpoint.setText("限度");
		jPanel.add(lblmaxpoint);
		lblsumpoint = new JLabel();
		posx = 450;
		posy = 30;
		lblsumpoint.setBounds(posx, posy, 49, 20);
		lblsumpoint.setHorizontalAlignment(JLabel.CENTER);
		lblsumpoint.setForeground(new Color(0, 0, 0));
		lblsumpoint.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblsumpoint.setOpaque(true);
		lblsumpoint.setBorder(new LineBorder(Color.BLACK));
		lblsumpoint.setBackground(new Color(255, 255, 255));
		lblsumpoint.setText("合計");
		jPanel.add(lblsumpoint);
		int ix = arykindid.length;
		lblpoint = new JLabel[ix];
		for(int i = 0;i < ix;i++) {
			lblpoint[i] = new JLabel();
			// Kind labels start at x 500, to the right of the limit (400) and total (450) labels,
			// 50 pixels apart.
			posx = (i + 2) * 50 + 400;
			posy = 30;
			lblpoint[i].setBounds(posx, posy, 49, 20);
			lblpoint[i].setHorizontalAlignment(JLabel.CENTER);
			lblpoint[i].setForeground(new Color(0, 0, 0));
			lblpoint[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblpoint[i].setOpaque(true);
			lblpoint[i].setBorder(new LineBorder(Color.BLACK));
			lblpoint[i].setBackground(new Color(arykindred[i],arykindgreen[i],arykindblue[i]));
			lblpoint[i].setText(arykindshort[i]);
			jPanel.add(lblpoint[i]);
		}
		for(int i = 0;i < 7;i++) {
			lblweek[i] = new JLabel();
			posx = i * 230 + 20;
			posy = 80;
			lblweek[i].setBounds(posx, posy, 229, 19);
			lblweek[i].setHorizontalAlignment(JLabel.CENTER);
			// Sunday (0) gets an orange-red header and Saturday (6) a blue one; the other days are
			// grey.
			switch(i) {
			case 0 : {
				lblweek[i].setBackground(new Color(255, 100, 0));
				lblweek[i].setForeground(new Color(255, 255, 255));
				break;
			}
			case 6 : {
				lblweek[i].setBackground(new Color(0, 100, 255));
				lblweek[i].setForeground(new Color(255, 255, 255));
				break;
			}
			default : {
				lblweek[i].setBackground(new Color(230, 230, 230));
				lblweek[i].setForeground(new Color(0, 0, 0));
				break;
			}
			}
			lblweek[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText(aryweek[i]);
			jPanel.add(lblweek[i]);
		}
		// JPanel JButton
		jPanel.add(getBtnend(),null);
		// JTextField
		jPanel.add(getTxtyymm(),null);
		jPanel.add(getTxtname(),null);
		jPanel.add(getTxtlevel(),null);
		jPanel.add(getTxtmaxpoint(),null);
		jPanel.add(getTxtsumpoint(),null);
		// Point
		ix = arykindid.length;
		// Allocated here, so getTxtpoint can store into it in the loop that follows.
		txtpoint = new JTextField[ix];
		for(int i = 0;i < ix;i++) {
			jPanel.add(getTxtpoint(i),null);
		}
		// JTable ScrollPane 及び TABLE
		ix = 0;
		for(int i = 0;i < 6;i++) {
			for(int j = 0;j < 7;j++) {
				// For example, week row 1 and weekday 2 give table index 9 at x 480 and y 230.
				posx = j * 230 + 20;
				posy = i * 130 + 100;
				// Creating the pane also creates the table and its model, so jTable[ix] and
				// model[ix] are set for the lines below.
				JScrollPane scrollPane = getJScrollPane(ix,posx,posy);
				jPanel.add(scrollPane, null);
				// The widths total 240 pixels against a 230-pixel pane with no horizontal
				// scrollbar, so the narrow kind-index and check columns at the right are partly
				// clipped.
				jTable[ix].getColumnModel().getColumn(0).setPreferredWidth(45);
				jTable[ix].getColumnModel().getColumn(1).setPreferredWidth(45);
				jTable[ix].getColumnModel().getColumn(2).setPreferredWidth(40);
				jTable[ix].getColumnModel().getColumn(3).setPreferredWidth(85);
				jTable[ix].getColumnModel().getColumn(4).setPreferredWidth(15);
				jTable[ix].getColumnModel().getColumn(5).setPreferredWidth(5);
				jTable[ix].getColumnModel().getColumn(6).setPreferredWidth(5);
				// Removes the single starting row before the eight blank rows are inserted.
				for(int k = model[ix].getRowCount()-1 ;k >= 0;k--) {
					model[ix].removeRow(k);												// 行削除
				}
				row = 0;
				for(int k = 0;k < 8;k++) {
					Vector<String> vec = new Vector<String>();
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					model[ix].insertRow(row,vec);
					row++;
				}
				ix++;
			}
		}
		// 利用年月表示
		savdate = savyymm * 100 + 1;
		sheduleSetDate.fmtDate(savdate);
		// fmtDate leaves its result in the static field fmtyymm, which is read right after the
		// call.
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		// Besides the totals, getPoint fills the name and level fields and savusestart and
		// savuseend, which the mouse handler needs.
		getPoint(savuserid);
		// 利用者サービス(コピー、切り取り、貼り付け、削除)
		getCutItem();
		getCpyItem();
		getPstItem();
		getDelItem();
		popup = new JPopupMenu();
		popup.add(cutitem);
		popup.add(cpyitem);
		popup.addSeparator();
		popup.add(pstitem);
		popup.addSeparator();
		popup.add(delitem);
		cutitem.setEnabled(true);
		cpyitem.setEnabled(true);
		// Paste stays disabled until a cut or copy has saved data.
		pstitem.setEnabled(false);
		delitem.setEnabled(true);
	}
	//==========================================================
	// 処理   : ポイント設定
	//==========================================================
	private void getPoint(int p_userid) {
		// 条件
		int wrkym = savyymm;
		// The range is the whole month, for example 202404 gives 20240401 to 20240431; day 31 as
		// the upper bound covers any month length.
		int wrksymd = wrkym * 100 + 1;
		int wrkeymd = wrkym * 100 + 31;
		// 変数
		int wrkmaxpoint = 0;
		int wrksumpoint = 0;
		int[] wrkpoint = new int[arykindid.length];
		// スケジュール表示
		try {
			// connection
			cnSQLite = new CnSQLite();
			// class
			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.name1 AS name1,user.name2 AS name2,user.usestart AS usestart,user.useend AS useend";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			// A LEFT JOIN keeps the user row even with no matching care level; the level name and
			// limit then come back null.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " WHERE";
			sqlQuery += " user.id = " + p_userid;
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery,"Schedule1011");
			// When no row comes back, the name fields keep their old text, savusestart and
			// savuseend keep their previous values and the limit shows 0.
			if (rsUser_Cntl != null) {
				savusestart = rsUser_Cntl.getInt("usestart");
				savuseend = rsUser_Cntl.getInt("useend");
				String wrkname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
				String wrklevel = rsUser_Cntl.getString("carelevelname");
				txtname.setText(wrkname);
				txtlevel.setText(wrklevel);
				wrkmaxpoint = rsUser_Cntl.getInt("maxpoint");
			}
			// ポイント設定
			ScheduleTotal scheduleTotal = new ScheduleTotal();
			// Returns one total per kind in the order of arykindid, so arypoint[i] belongs to
			// label i.
			scheduleTotal = scheduleTotal.getPoint(p_userid,wrksymd,wrkeymd,arykindid);
			int[] arypoint = scheduleTotal.getSavPoint();
			for(int i = 0;i < arykindid.length;i++) {
				wrkpoint[i] = arypoint[i];
				wrksumpoint += arypoint[i];
			}
			txtmaxpoint.setText(fmt.format(wrkmaxpoint));
			txtsumpoint.setText(fmt.format(wrksumpoint));
			for(int i = 0;i < arykindid.length;i++) {
				txtpoint[i].setText(fmt.format(wrkpoint[i]));
			}
		} catch(Exception e) {
			//++++++++++++++++++++++++++++++++++++++++++++++
			// 例外処理 (システム起動エラー)
			//++++++++++++++++++++++++++++++++++++++++++++++
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds prgname, the line of the top stack frame, the exception class and
			// its message.
			String strLog = prgname + "=" + st[0].getLineNumber() +
							" " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			// CLOSE DB & CLOSE CN
			dbUser_Cntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	//==========================================================
	// 処理   : カレンダー設定
	//==========================================================
	private void setCalendar(int p_yymm) {
		//------------------------------------
		// カレンダー対応
		//------------------------------------
		SetCalendar setCalendar = new SetCalendar();
		// SetCalendar supplies 42 entries for the grid, including days from the months before and
		// after p_yymm.
		setCalendar = setCalendar.getCalendar(p_yymm);
		int[] wrkyy      = setCalendar.getCalyy();
		int[] wrkmm      = setCalendar.getCalmm();
		int[] wrkdd      = setCalendar.getCaldd();
		int[] wrkcode    = setCalendar.getCalweek();
		String[] wrkholiday = setCalendar.getCalholiday();
		// cleartable
		for(int i = 0;i < 42;i++) {
			// Row 0 holds the day number in column 0 and the holiday name in column 3.
			jTable[i].setValueAt(wrkdd[i],0,0);		// 日
			jTable[i].setValueAt(wrkholiday[i],0,3);// 祝日名
			for(int j = 1;j < 8;j++) {
				jTable[i].setValueAt("",j,0);		// 開始時間
				jTable[i].setValueAt("",j,1);		// 終了時間
				jTable[i].setValueAt("",j,2);		// サービス名
				jTable[i].setValueAt("",j,3);		// 提供者名
				jTable[i].setValueAt("",j,4);		// 詳細
				jTable[i].setValueAt("",j,5);		// サービス種別ID
				jTable[i].setValueAt("",j,6);		// チェック
			}
			// 範囲外判定
			int wrkmonth = p_yymm % 100;
			// Cells in the displayed month get renderer mode 0 and cells from adjacent months mode
			// 1; for example, grid cells showing late March for April are drawn in the
			// out-of-month colour.
			if(wrkmm[i] == wrkmonth) {
				jTable[i].setDefaultRenderer(Object.class,
						new ColorRenderer(0,wrkcode[i],wrkholiday[i],arykindred,arykindgreen,arykindblue));
			} else {
				jTable[i].setDefaultRenderer(Object.class,
						new ColorRenderer(1,wrkcode[i],wrkholiday[i],arykindred,arykindgreen,arykindblue));			
			}
			jTable[i].repaint();
			// 利用設定画面用編集
			startyy = wrkyy[0];
			startmm = wrkmm[0];
			startdd = wrkdd[0];
			startymd = (startyy * 10000) + (startmm * 100) + startdd;
			endyy = wrkyy[41];
			endmm = wrkmm[41];
			enddd = wrkdd[41];
			endymd = (endyy * 10000) + (endmm * 100) + enddd;
		}
		// 保存
		for(int j = 0;j < 42;j++) {
			tblyy[j] = wrkyy[j];
			tblmm[j] = wrkmm[j];
			tbldd[j] = wrkdd[j];
			tblweek[j] = wrkcode[j];
			tblholiday[j] = wrkholiday[j];
		}
	}
	//==========================================================
	// 処理   : 選択データ保存
	//==========================================================
	private void copyDataSave(int p_userid,int p_date,int p_week,String p_holiday) {
		// 準備
		for(int i = 0;i < 20;i++) {
			cpyplanid[i] = 0;
			cpyservid[i] = 0;
			cpystime[i] = 0;
			cpyetime[i] = 0;
			cpyidle[i]   = 0;
			cpyistime[i] = 0;
			cpyietime[i] = 0;
			cpyhelpcnt[i] = 0;
			cpyhelp1[i] = 0;
			cpyhelp2[i] = 0;
			cpymemo[i] = "";
			cpyuptdate[i] = "";
		}
		// 変数
		int ix = 0;
		try {
			// connection
			cnSQLite = new CnSQLite();
			// class
			dbPlan_Name = new DbPlan_Name();
			dbServ_Kind = new DbServ_Kind();
			rsPlan_Name = null;
			// SQL
			String sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += " FROM";
			sqlQuery += " plantbl AS plan";
			sqlQuery += " WHERE";
			// The user id goes in as a quoted string and the date as a bare number.
			sqlQuery += " plan.userid = '" + p_userid + "'";
			sqlQuery += " AND plan.date = " + p_date;
			// Only group "c" plans of that single day are saved, in start time, end time and
			// service order, which is also the order of the pastes.
			sqlQuery += " AND plan.grp = 'c'";
			sqlQuery += " ORDER BY";
			sqlQuery += " stime,etime,servid";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,"Schedule1011");
			// 取得
			while(true) {
				// A null reader means no more rows, so an empty day leaves cpycnt at 0 and a paste
				// then does nothing.
				if(rsPlan_Name == null) break;
				cpyplanid[ix] = rsPlan_Name.getInt("id");
				cpyservid[ix] = rsPlan_Name.getInt("servid");
				cpystime[ix] = rsPlan_Name.getInt("stime");
				cpyetime[ix] = rsPlan_Name.getInt("etime");
				cpyidle[ix]   = rsPlan_Name.getInt("idle");
				cpyistime[ix] = rsPlan_Name.getInt("istime");
				cpyietime[ix] = rsPlan_Name.getInt("ietime");
				cpyhelpcnt[ix] = rsPlan_Name.getInt("helpcnt");
				cpyhelp1[ix] = rsPlan_Name.getInt("help1id");
				cpyhelp2[ix] = rsPlan_Name.getInt("help2id");
				cpymemo[ix] = rsPlan_Name.getString("memo");
				cpyuptdate[ix] = rsPlan_Name.getString("uptdate");
				ix++;
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			// Set only after the loop ends; if an exception stops the read, cpycnt keeps its value
			// from the previous call.
			cpycnt = ix;
		} catch(Exception e) {
			//++++++++++++++++++++++++++++++++++++++++++++++
			// 例外処理 (システム起動エラー)
			//++++++++++++++++++++++++++++++++++++++++++++++
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() +
							" " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			// CLOSE DB & CLOSE CN
			dbPlan_Name.closeDB(prgname);
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	//==========================================================
	// 処理   : 切り取り時保存データ
	//==========================================================
	private void deltDataSave(int idx) {
		// Records the user and the yyyymmdd date of cell idx for the deleteSchedule call that
		// follows it.
		dltuserid = savuserid;
		dltymd    = tblyy[idx] * 10000
				  + tblmm[idx] * 100
		          + tbldd[idx];
	}
	//==========================================================
	// 処理   : スケジュール読込
	//==========================================================
	private void setUserSchedule(int p_userid) {
		// 初期化
		int oldymd = 0;
		int swfst = 0;
		// 全件削除
		clearTableAll();
		row = 0;
		// データ読込
		try {
			// connection
			cnSQLite = new CnSQLite();
			// class
			dbPlan_Name = new DbPlan_Name();
			dbServ_Kind = new DbServ_Kind();
			rsPlan_Name = null;
			rsServ_Kind = null;
			// SQL
			sqlQuery ="";
			// The CTE lists a plan once for each assigned helper by swapping the helper columns:
			// help1id 5 and help2id 8 give rows (5, 8) and (8, 5), help1id 0 with help2id 8 gives
			// only (8, 0), and plans with no helper are left out.
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help1id != 0";
			sqlQuery += " AND userid = " + p_userid;
			sqlQuery += " AND date BETWEEN " + startymd + " AND " + endymd;
			// union all
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help2id != 0";
			sqlQuery += " AND userid = " + p_userid;
			sqlQuery += " AND date BETWEEN " + startymd + " AND " + endymd;
			sqlQuery += " )";
			// select
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// Helper id 999999999 is shown as 未定 (ミテイ as kana) with no second name part, and id 0
			// gives empty names.
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
			// Users with no affinity record for this helper get mode 0.
			sqlQuery += ",IFNULL(affinity.mode,0) AS mode";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery += " LEFT JOIN affinitytbl AS affinity ON affinity.userid = plan.userid AND affinity.helpid = plan.help1id";
			sqlQuery += " ORDER BY";
			// Sorting by date lets the loop look up the cell index only when the date changes.
			sqlQuery += " plan.date,plan.stime";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,"Schedule1011");
			// 取得
			int wrkix = 0;
			String maxDate = "";
			while(true) {
				if(rsPlan_Name == null) break;
				//-------------------------------------
				// 変数
				//-------------------------------------
				int wrkymd = rsPlan_Name.getInt("date");
				// 開始日判定
				if(swfst == 0) {
					swfst = 1;
					wrkix = getIndexNo(wrkymd);
				} else {
					if(wrkymd != oldymd) {
						wrkix = getIndexNo(wrkymd);
					}
				}
				//-------------------------------------
				// 各種設定
				//-------------------------------------
				int idx = tblgyo[wrkix];
				tblgyo[wrkix] = idx + 1;
				// 編集
				tblgrp[wrkix][idx] = rsPlan_Name.getString("grp");
				tblstime[wrkix][idx] = rsPlan_Name.getInt("stime");
				tbletime[wrkix][idx] = rsPlan_Name.getInt("etime");
				tblhelp1id[wrkix][idx] = rsPlan_Name.getInt("help1id");
				tblhelp1name[wrkix][idx] = rsPlan_Name.getString("helpname1") + rsPlan_Name.getString("helpname2");
				tblhelp2id[wrkix][idx] = rsPlan_Name.getInt("help2id");
				tblmemo[wrkix][idx] = rsPlan_Name.getString("memo");
				// 更新日時の最大値
				String wrkDate = rsPlan_Name.getString("uptdate");
				if(wrkDate.compareTo(maxDate) >= 0) {
					maxDate = rsPlan_Name.getString("uptdate");
				}
				//-------------------------------------
				//--2.サービス種別マスタ読み込み---------
				//-------------------------------------
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " serv.name AS servname,serv.point AS point";
				sqlQuery += ",kind.id AS kindid";
				sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
				sqlQuery += " FROM";
				sqlQuery += " servtbl AS serv";
				// A second query per plan row finds the service's kind and short mark for the
				// plan's group.
				sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
				sqlQuery += " WHERE";
				sqlQuery += " serv.id = " + rsPlan_Name.getInt("servid");
				sqlQuery += " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";
				rsServ_Kind = dbServ_Kind.readSequential(sqlQuery,"Schedule1011");
				// With no matching service the kind id is 0 and the mark is empty.
				if(rsServ_Kind == null) {
					tblkindid[wrkix][idx] = 0;
					tblmark[wrkix][idx] = "";
				} else {
					tblkindid[wrkix][idx] = rsServ_Kind.getInt("kindid");
					tblmark[wrkix][idx] = rsServ_Kind.getString("kindshort");
				}
				//-------------------------------------
				//--休みチェック-------------------------
				//-------------------------------------
				ScheduleNoworkCheck scheduleNoworkCheck = new ScheduleNoworkCheck();
				int wrkhelp1id = tblhelp1id[wrkix][idx];
				int wrkdate = tblyy[wrkix] * 10000
						  		 + tblmm[wrkix] * 100
								 + tbldd[wrkix];
				int wrkweek = tblweek[wrkix];
				String wrkholiday = tblholiday[wrkix];
				int wrkstime = tblstime[wrkix][idx];
				int wrketime = tbletime[wrkix][idx];
				// A false result from the helper rest check marks the entry with "*".
				boolean rtncode = scheduleNoworkCheck.checkHelpRest(wrkhelp1id,wrkdate,wrkweek,wrkholiday,wrkstime,wrketime);
				if(rtncode == false) {
					tblcheck[wrkix][idx] = "*";
				}
				// 相性モードが9の場合
				if(rsPlan_Name.getInt("mode") == 9) {
					tblcheck[wrkix][idx] = "*";
				}
				// 担当者未定
				if(rsPlan_Name.getInt("help1id") == 999999999) {
					tblcheck[wrkix][idx] = "*";
				}
				oldymd = wrkymd;
				rsPlan_Name = dbPlan_Name.readNext("Schedule1011");
			}
			// テーブルに設定
			DecimalFormat fmt = new DecimalFormat("00");
			for(int ix1 = 0;ix1 < 42;ix1++) {
				int maxix = tblgyo[ix1];
				for(int ix2 = 0;ix2 < maxix;ix2++) {
					int timehh = 0;
					int timemm = 0;
					// 開始時間
					int wrkst = tblstime[ix1][ix2];
					// Times are minutes from midnight, for example 570 gives 9 and 30, shown as
					// "09:30".
					timehh = wrkst / 60;
					timemm = wrkst % 60;
					String strstime = (fmt.format(timehh)) + ":" + fmt.format(timemm);
					// 終了時間
					int wrket = tbletime[ix1][ix2];
					timehh = wrket / 60;
					timemm = wrket % 60;
					String stretime = (fmt.format(timehh)) + ":" + fmt.format(timemm);
					// サービス種別
					String strmark = tblmark[ix1][ix2];
					// サービス種別区分
					int servno = 0;
					// サービス提供の場合
					if(tblgrp[ix1][ix2].equals("c")) {
						for(int i = 0;i < arykindid.length;i++) {
							if(arykindid[i] == tblkindid[ix1][ix2]) {
								servno = i;
							}
						}
					} else {
						servno = 99;
					}
					String strservno = Integer.toString(servno);
					// Only the first seven entries of a day fit in table rows 1 to 7; any more
					// stay in the arrays but are not shown.
					if(ix2 < 7) {
						jTable[ix1].setValueAt(strstime,ix2+1,0);					// 開始時間
						jTable[ix1].setValueAt(stretime,ix2+1,1);					// 終了時間
						jTable[ix1].setValueAt(strmark,ix2+1,2);					// サービス種別
						jTable[ix1].setValueAt(tblhelp1name[ix1][ix2],ix2+1,3);		// 担当者名
						// 詳細
						if(tblhelp2id[ix1][ix2] == 0) {
							if(tblmemo[ix1][ix2].equals("")) {
								jTable[ix1].setValueAt("",ix2+1,4);
							} else {
								jTable[ix1].setValueAt("+",ix2+1,4);
							}
						} else {
							if(tblmemo[ix1][ix2].equals("")) {
								jTable[ix1].setValueAt("x",ix2+1,4);
							} else {
								jTable[ix1].setValueAt("#",ix2+1,4);
							}
						}
						jTable[ix1].setValueAt(strservno,ix2+1,5);					// サービス種別区分
						jTable[ix1].setValueAt(tblcheck[ix1][ix2],ix2+1,6);			// チェック
					}
				}
				jTable[ix1].repaint();
			}
		} catch(Exception e) {
			//++++++++++++++++++++++++++++++++++++++++++++++
			// 例外処理 (システム起動エラー)
			//++++++++++++++++++++++++++++++++++++++++++++++
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() +
							" " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			// CLOSE DB & CLOSE CN
			dbPlan_Name.closeDB(prgname);
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	//==========================================================
	// 処理   : JTable全消去
	//==========================================================
	private void clearTableAll() {
		for(int i = 0;i < 42;i++) {
			tblgyo[i] = 0;
			for(int j = 0;j < 30;j++) {
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tblhelp1id[i][j] = 0;
				tblhelp1name[i][j] = "";
				tblhelp2id[i][j] = 0;
				tblmemo[i][j] = "";
				tblcheck[i][j] = "";
			}
		}
		for(int i = 0;i < 42;i++) {
			for(int j = 1;j < 8;j++) {
				jTable[i].setValueAt("",j,0);		// 開始時間
				jTable[i].setValueAt("",j,1);		// 終了時間
				jTable[i].setValueAt("",j,2);		// サービス名
				jTable[i].setValueAt("",j,3);		// 提供者名
				jTable[i].setValueAt("",j,4);		// 詳細
				jTable[i].setValueAt("",j,5);		// サービス種別ID
				jTable[i].setValueAt("",j,6);		// チェック
			}
		}
	}
	//==========================================================
	// 処理   : INDEX NO取得
	//==========================================================
	private int getIndexNo(int p_ymd) {
		//条件
		int idx = 0;
		// Splits yyyymmdd, for example 20240415 gives 2024, 4 and 15, then scans the grid for that
		// date.
		int wrkyy = p_ymd / 10000;
		int wrkmm = (p_ymd % 10000) / 100;
		int wrkdd = p_ymd % 100;
		for(int i = 0;i < 42;i++) {
			if(	 tblyy[i] == wrkyy &&
				 tblmm[i] == wrkmm &&
				 tbldd[i] == wrkdd ) {
				idx = i;
				break;
			}
		}
		// Returns 0, the top-left cell, when no grid cell has the date.
		return idx;
	}
	//==========================================================
	// 処理   : 色読込設定
	//==========================================================
	private static class ColorRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID		= 1L;
		// 変数
		private int wrkmode = 0;
		private int wrkcode = 0;
		private String wrkholiday = "";
		/**
		 * These starting arrays are replaced in the constructor by the arrays passed in, which are
		 * indexed by the kind index from column 5.
		 */
		private int[] wrkred = new int[21];
		private int[] wrkgreen = new int[21];
		private int[] wrkblue = new int[21];
		// コンストラクタ
		private ColorRenderer(int p_mode,int p_code,String p_holiday,int[] p_red,int[] p_green,int[] p_blue) {
			wrkmode  = p_mode;
			wrkcode  = p_code;
			wrkholiday = p_holiday;
			wrkred = p_red;
			wrkgreen = p_green;
			wrkblue = p_blue;
		}
		@Override
		public Component getTableCellRendererComponent(
				JTable table,
				Object value, 
				boolean isSelected,
				boolean hasFocus,
				int row, 
				int column) {
			// Columns 5 and 6 set no alignment, so they keep whatever the last cell drawn by this
			// single reused component set.
			switch(column) {
			case 0: case 1: case 2: case 4: {
				setHorizontalAlignment(JLabel.CENTER);
				break;
			}
			case 3: {
				setHorizontalAlignment(JLabel.LEFT);
				break;
			}
			default: {
				break;
			}
			}
			// The date row is grey; the holiday name is always red, and the day number is red for
			// code 1 or a holiday, blue for code 7 and black otherwise.
			if(row == 0) {
				// 日付の部分(入力表対応)
				setBackground(new Color(240, 240, 240));
				if(column == 3) {
					setForeground(new Color(255, 0, 0));
				} else {
					if(wrkcode == 1 || !wrkholiday.equals("")) {
						setForeground(new Color(255, 0, 0));
					} else {
						if(wrkcode == 7) {
							setForeground(new Color(0, 0, 255));
						} else {
							setForeground(new Color(0, 0, 0));
						}
					}
				}
			} else {
				// Mode 0 is a cell in the displayed month; schedule rows alternate grey and white,
				// except for the kind and helper columns.
				if(wrkmode == 0) {
					if(column == 2) {
						// スケジュール欄(サービス種別)
						String wrkserv = (String) table.getValueAt(row,5);	// サービス種別区分
						if(wrkserv.equals("")) {
							if(row % 2 == 0) {
								setBackground(new Color(240, 240, 240));
							} else {
								setBackground(new Color(255, 255, 255));
							}
							setForeground(new Color(0, 0, 0));
						} else {
							int ix = Integer.parseInt(wrkserv);
							if(ix != 99) {
								setBackground(new Color(wrkred[ix],wrkgreen[ix],wrkblue[ix]));
								setForeground(new Color(0, 0, 0));
							} else {
								setBackground(new Color(20, 20, 20));
								setForeground(new Color(255, 255, 255));
							}
						}
					} else if(column == 3) {
						// スケジュール欄(提供者名)
						String strErr = (String) table.getValueAt(row,6);	// チェックデータ
						// A non-empty check flag in column 6 turns the helper name cell red.
						if(strErr.equals("")) {
							if(row % 2 == 0) {
								setBackground(new Color(240, 240, 240));
							} else {
								setBackground(new Color(255, 255, 255));
							}
						} else {
							setBackground(new Color(255, 100, 100));
						}
						setForeground(new Color(0, 0, 0));
					} else {
						// その他
						if(row % 2 == 0) {
							setBackground(new Color(240, 240, 240));
						} else {
							setBackground(new Color(255, 255, 255));
						}
						setForeground(new Color(0, 0, 0));
					}
				} else {
					// 範囲外
					setBackground(new Color(255, 245, 245));
					setForeground(new Color(0, 0, 0));
				}
			}
			// Calling the superclass last sets the cell text and uses the colours set above as the
			// unselected colours; a selected cell shows the table's selection colours instead.
			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
	}
}
