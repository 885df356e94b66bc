/*
 * Shows one user's support schedule for a month as a grid of 42 day cells. Each cell is a small
 * read-only table with a header row and up to seven plan rows. The constructor builds every
 * component in setItem and stores the grid dates with setCalendar. It then loads the plans with
 * setUserSchedule, which needs the date range and per-cell date arrays that setCalendar leaves in
 * fields. Clicking a cell opens the daily entry or service-time dialogs and then reloads the grid.
 * A popup menu cuts, copies, pastes or deletes a whole day's plans, using the cpy and dlt fields
 * as a clipboard, and getTime refreshes the per-kind hour boxes and the usage period that every
 * click is checked against.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbAccess_Time;
import dbaccess.DbPlan_Name;
import dbaccess.DbServ_Kind;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Font;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import bririmex.ScheduleHelpIdle;
import bririmex.ScheduleUserDaily;
import bririmex.ScheduleUserInput;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleNoworkCheck;
import subroutine.ScheduleSetDate;
import subroutine.SetCalendar;

/**
 * All grid state lives in parallel arrays indexed by calendar cell 0 to 41, row by row from the
 * top-left cell, seven cells per week row.
 */
public class Schedule1011S extends javax.swing.JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Program name handed to every DB read and close call; the log lines below use their own
	 * literal name instead.
	 */
	private final String prgname = "Shien1011";
	// メインフレーム
	public static javax.swing.JFrame frame = null;
	/**
	 * Points at this dialog so the anonymous listeners can pass it as the owner of the dialogs
	 * they open.
	 */
	private javax.swing.JDialog jDialog = null;
	// ・共通
	private javax.swing.JPanel jPanel = null;  // キャンバス
	// ・画面スクリーンデータ定義
	private String sqlQuery;
	private javax.swing.JButton btnend = null;  // 閉じるボタン
	// ・カレンダー
	private javax.swing.JTable[] jTable = new javax.swing.JTable[42];
	private javax.swing.JScrollPane[] jScrollPane = new javax.swing.JScrollPane[42];
	private javax.swing.table.DefaultTableModel[] model = new javax.swing.table.DefaultTableModel[42];
	/**
	 * Seven empty column names and one blank row seed each model; setItem swaps that row for eight
	 * blank rows, row 0 for the day header and rows 1 to 7 for plans.
	 */
	private String[] cname = { "", "", "", "", "", "", "" };
	private String[][] rowData = {
		{ "", "", "", "", "", "", "" }
	};
	/**
	 * Shared insertion cursor used while setItem inserts the blank rows.
	 */
	private int row = 0;
	// ・共通領域
	private javax.swing.JTextField txtyymm = null;
	private javax.swing.JTextField txtname = null;
	/**
	 * Per-kind hour boxes, sized to the number of kinds read in setItem; txttime1 shows the user's
	 * stored time for the kind and txttime2 the scheduled total for the month.
	 */
	private javax.swing.JTextField[] txttime1 = null;
	private javax.swing.JTextField[] txttime2 = null;
	private javax.swing.JLabel[] lbltime = null;
	private javax.swing.JLabel lblyymm = null;
	private javax.swing.JLabel lblname = null;
	private javax.swing.JLabel[] lblweek = new javax.swing.JLabel[7];
	// ・ポップアップメニュー
	private javax.swing.JMenuItem cutitem = null;
	private javax.swing.JMenuItem cpyitem = null;
	private javax.swing.JMenuItem pstitem = null;
	private javax.swing.JMenuItem delitem = null;
	private javax.swing.JPopupMenu popup = null;
	// ・退避領域
	private int savyymm = 0;
	private int savuserid = 0;
	private String savusername = null;
	private int startyy = 0;
	private int startmm = 0;
	private int startdd = 0;
	/**
	 * First and last grid dates as yyyymmdd, set by setCalendar and used as the plan query range,
	 * so they can fall in the previous and next months.
	 */
	private int startymd = 0;
	private int endyy = 0;
	private int endmm = 0;
	private int enddd = 0;
	private int endymd = 0;
	private int savdate = 0;
	private String fmtyymm = "";
	/**
	 * Usage period from the user row as yyyymmdd, where 0 means no bound on that side; getTime
	 * sets these and every cell click checks them.
	 */
	private int savusestart = 0;
	private int savuseend = 0;
	// 利用サービス退避
	private int[] arykindid = null;
	/**
	 * Kind ids, short names and RGB parts in matching order; a position in these arrays is the
	 * service number written to column 5 and read back by ColorRenderer.
	 */
	private String[] arykindshort = null;
	private int[] arykindred = null;
	private int[] arykindgreen = null;
	private int[] arykindblue = null;
	private String[] aryweek = { "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日" };
	// テーブルデータ退避
	private int[] tblyy = new int[42];
	private int[] tblmm = new int[42];
	private int[] tbldd = new int[42];
	private int[] tblweek = new int[42];
	private String[] tblholiday = new String[42];
	/**
	 * Number of plan rows stored per cell; the [42][30] arrays below hold those rows in start-time
	 * order, but only the first seven reach the table.
	 */
	private int[] tblgyo = new int[42];
	private String[][] tblgrp = new String[42][30];
	private int[][] tblkindid = new int[42][30];
	private String[][] tblmark = new String[42][30];
	private int[][] tblstime = new int[42][30];
	private int[][] tbletime = new int[42][30];
	private int[][] tblhelp1id = new int[42][30];
	private String[][] tblhelp1name = new String[42][30];
	private int[][] tblhelp2id = new int[42][30];
	private String[][] tblmemo = new String[42][30];
	/**
	 * "*" when the helper rest check fails for that plan, otherwise empty; it drives the red name
	 * background.
	 */
	private String[][] tblcheck = new String[42][30];
	// 日付コピー退避
	private int cpyuserid = 0;
	/**
	 * Clipboard filled by copyDataSave: the user, date, week code and holiday of the target day
	 * plus up to 20 plan slots, of which cpycnt are valid.
	 */
	private int cpyymd = 0;
	private int cpyweek = 0;
	private String cpyholiday = "";
	private int[] cpyplanid = new int[20]; 
	private int[] cpyservid = new int[20];
	private int[] cpystime = new int[20];
	private int[] cpyetime = new int[20];
	private int[] cpyidle = new int[20];
	private int[] cpyistime = new int[20];
	private int[] cpyietime = new int[20];
	private int[] cpyhelpcnt = new int[20];
	private int[] cpyhelp1 = new int[20];
	private int[] cpyhelp2 = new int[20];
	private String[] cpymemo = new String[20];
	private String[] cpyuptdate = new String[20];
	private int cpycnt = 0;
	// 削除領域
	private int dltuserid = 0;
	/**
	 * Key of the day to delete, set by deltDataSave just before deleteSchedule is called.
	 */
	private int dltymd = 0;
	// 汎用
	private String swpstmode = "";
	/**
	 * Cell index of the cut source; that cell's date is deleted after a successful paste.
	 */
	private int savix = 0;

	// ・ＤＢ関連クラスメンバー定義
	private CnSQLite cnSQLite;
	private DbUser dbUser;
	private DbAccess_Time dbAccess_Time;
	private DbPlan_Name dbPlan_Name;
	private DbServ_Kind dbServ_Kind;
	private ResultSet rsUser;
	private ResultSet rsAccess_Time;
	private ResultSet rsPlan_Name;
	private ResultSet rsServ_Kind;
	// ・共通クラスメンバー定義
	private LogWrite logWrite = new LogWrite();
	/**
	 * Shows minutes divided by 60 as hours with one decimal, e.g. 90 minutes gives "1.5".
	 */
	private DecimalFormat fmt = new DecimalFormat("##0.0");
	private ScheduleSetDate scheduleSetDate = new ScheduleSetDate();
	private ScheduleComboData scheduleComboData = new ScheduleComboData();
	/**
	 * Used here only for deleteSchedule, with mode "cut" or "delete".
	 */
	private Schedule1019S schedule1019S = new Schedule1019S();

	/*
        コンストラクタ(サポートスケジュール週間)
	 */
	public Schedule1011S(javax.swing.JDialog dialog, String msg, boolean mode, int lnkyymm, int lnkuserid, String lnkusername ) {
		// The boolean goes to JDialog as the modal flag, so with true the setVisible(true) at the
		// end blocks until the dialog is hidden.
		super(dialog,msg,mode);

        jDialog = this;
		// Shown month as yyyymm; day dates are built as savyymm * 100 + day, e.g. day 15 gives
		// savyymm * 100 + 15.
		this.savyymm = lnkyymm;
		this.savuserid = lnkuserid;
		this.savusername = lnkusername;
		// Only the first three characters of the OS name pick the window size; any name other than
		// Win or Mac gets the last size.
		if ( CommonArea.osName.substring(0,3).equals("Win") ) {
			this.setSize(1660,930);
		}
		else if ( CommonArea.osName.substring(0,3).equals("Mac") ) {
			this.setSize(1650,920);
		}
		else {
			this.setSize(1650,930);
		}
		this.setLocationRelativeTo(null);
		// The panel must be attached before setItem, which adds every label, box and table to it.
		this.add(getJPanel(), null);
		// 初期化処理
		initialize();
		// 項目に値セット
		setItem();
		// カレンダセット
		setCalendar(savyymm);
		// 利用者スケジュールセット
		setUserSchedule(savuserid);
		// 表示
		this.setVisible(true);
	}

    /*
        本体
     */
	private javax.swing.JPanel getJPanel() {
		// メインパネル
		if ( jPanel == null ) {
			// Null layout: each child is placed by the absolute bounds set in its getter.
			jPanel = new javax.swing.JPanel();
			jPanel.setBackground(new java.awt.Color(255, 255, 240));
			jPanel.setPreferredSize(new java.awt.Dimension(1650,920));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
    /* 
        閉じるボタン
     */
    private javax.swing.JButton getBtnend(){
        if ( btnend == null ) {
            btnend = new javax.swing.JButton();
            btnend.setBounds(1550,10,80,30);
        	btnend.setText("戻る");
            btnend.setFocusable(false);
            // アクションリスナー
            btnend.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed( java.awt.event.ActionEvent e){
                    // Only hides the dialog; for a modal dialog this lets the constructor's
                    // setVisible(true) return.
                    setVisible(false);
                }
            });
        }
        return btnend;
    }
    // メインテーブル(jTable[x])取得
    private javax.swing.JScrollPane getJScrollPane(int idx,int posx,int posy) {
        if ( jScrollPane[idx] == null ) {
            // 21 and 31 are the ScrollPaneConstants values for never showing the vertical and
            // horizontal scroll bars.
            jScrollPane[idx] = new javax.swing.JScrollPane(21,31) ;
            // 230 by 130 matches the 230-pixel column pitch and 130-pixel row pitch used in
            // setItem.
            jScrollPane[idx].setBounds(posx,posy,230,130);
            jScrollPane[idx].setViewportView(getJTable(idx));
        }
        return jScrollPane[idx] ;
    }

    private javax.swing.JTable getJTable(final int idx) {
        if (jTable[idx] == null) {
        	// 空モデルセット
            model[idx] = new javax.swing.table.DefaultTableModel(rowData,cname) {
                private static final long serialVersionUID = 1L;
                @Override
				public boolean isCellEditable(int row,int column) {
                    return false; //すべてのセルを編集不可とする
                }
            };
        	// テーブルにモデルセット
        	jTable[idx] = new javax.swing.JTable(model[idx]);
            // ヘッダー設定
            javax.swing.table.JTableHeader jHeader = jTable[idx].getTableHeader();
            jHeader.setResizingAllowed(false);
            jHeader.setReorderingAllowed(false);
            // 設定
            jTable[idx].setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
            jTable[idx].setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            // The table takes no keyboard focus; each click handler clears the selection after
            // acting.
            jTable[idx].setFocusable(false);
            jTable[idx].setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
            jTable[idx].setRowHeight(16);
            // マウスリスナ
            jTable[idx].addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    // 適正日付チェック
                    int chkymd = savyymm * 100 + tbldd[idx];
                    if ( savusestart != 0 ) {
                        if ( chkymd < savusestart ) {
                            String msg = "利用開始日以前を指定しています。";
                            javax.swing.JOptionPane.showMessageDialog(null,msg,"確認",javax.swing.JOptionPane.OK_OPTION);
                            return;
                        }
                    }
                    if ( savuseend != 0 ) {
                        if ( chkymd > savuseend ) {
                            String msg = "利用終了日以降を指定しています。";
                            javax.swing.JOptionPane.showMessageDialog(null,msg,"確認",javax.swing.JOptionPane.OK_OPTION);
                            return;
                        }
                    }
                    // 右クリックメニュー
                    if ( javax.swing.SwingUtilities.isRightMouseButton(e) ) {
                        // 当月以外は無視
                        int wrkym = savyymm;
                        // A right click opens the popup only on cells of the shown month, after
                        // storing the cell in CommonArea.tableno, which the menu handlers read to
                        // find their target.
                        int wrkyy = wrkym / 100;
                        int wrkmm = wrkym % 100;
                        if ( tblyy[idx] == wrkyy 
                        && tblmm[idx] == wrkmm ) {
                            // ポップアップメニュー動作
                            CommonArea.tableno = idx;
                            // 貼り付けに名称振り直し
                            if ( swpstmode.equals("cut") ) {
                                // The paste label tells whether a cut or a copy is pending; with
                                // neither pending it keeps its last text.
                                pstitem.setText("切り取りを貼り付け");
                            }
                            if ( swpstmode.equals("copy") ) {
                                pstitem.setText("コピーを貼り付け");
                            }
                            popup.show(e.getComponent(),e.getX(),e.getY());
                        }
                    }
                    if ( javax.swing.SwingUtilities.isLeftMouseButton(e) ) {
                        // Row 0 is the day header: clicking it opens the service time inquiry for
                        // that date, while any other row opens the day's schedule entry;
                        // other-month cells only clear the selection.
                        int i = jTable[idx].getSelectedRow() ;
                        int wrkym = savyymm;
                        int wrkyy = wrkym / 100;
                        int wrkmm = wrkym % 100;
                        // 選択が時間帯か否か
                        if ( i != -1 && i == 0 ) {
                            // 当月以外は無視
                            if ( tblyy[idx] == wrkyy 
                            && tblmm[idx] == wrkmm ) {
                                // サービス提供時間照会モード
                                new ScheduleHelpIdle(jDialog,
                                    "サービス提供時間照会(ScheduleHelpIdle)",
                                    true,
                                    wrkyy,wrkmm,tbldd[idx],tblweek[idx],tblholiday[idx]);
                                // Reloads the grid once the inquiry dialog call returns.
                                setUserSchedule(savuserid);
                                jTable[idx].clearSelection();
                            }
                            else {
                                jTable[idx].clearSelection();
                            }
                        }
                        else {
                            // 当月以外は無視
                            if ( tblyy[idx] == wrkyy 
                            && tblmm[idx] == wrkmm ) {
                                // 日単位利用者スケジュール
                                int wrkymd = tblyy[idx] * 10000 + tblmm[idx] * 100 + tbldd[idx];
                                int wrkweek = tblweek[idx];
                                String wrkholiday = tblholiday[idx];
                                // 1日入力クライアント起動
                                String msg = "";
                                msg = "スケジュール入力(ScheduleUserDaily)";
                                // Uses the cell's own year, month and day. After the dialog
                                // returns, getTime runs before setUserSchedule, so the hour boxes
                                // and usage period reflect any edits.
                                new ScheduleUserDaily(jDialog,msg,true,"edit","s",savuserid,savusername,wrkymd,wrkweek,wrkholiday);
                                // 時間再取得
                                getTime(savuserid);
                                //再セット
                                setUserSchedule(savuserid);
                                jTable[idx].clearSelection();
                            }
							else {
								jTable[idx].clearSelection();
							}
						}
					}
				}
			});
		}
		return jTable[idx];
	}

	// テキストボックス(利用年月)取得
	private javax.swing.JTextField getTxtyymm() {
		if ( txtyymm == null ) {
			txtyymm = new javax.swing.JTextField();
			txtyymm.setBounds(100,10,120,20);
			txtyymm.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			txtyymm.setFocusable(false);
		}
		return txtyymm;
	}
	// テキストボックス(利用者名)取得
	private javax.swing.JTextField getTxtname() {
		if ( txtname == null ) {
			txtname = new javax.swing.JTextField();
			txtname.setBounds(100,50,120,20);
			txtname.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			txtname.setFocusable(false);
		}
		return txtname;
	}
	// テキストボックス(利用時間)取得
	private javax.swing.JTextField getTxttime1(int idx) {
		if ( txttime1[idx] == null ) {
			txttime1[idx] = new javax.swing.JTextField();
			int posx = idx * 50 + 400;
			int posy = 30;
			txttime1[idx].setBounds(posx,posy,50,20);
			txttime1[idx].setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			txttime1[idx].setFocusable(false);
			txttime1[idx].setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return txttime1[idx];
	}
	// テキストボックス(利用時間)取得
	private javax.swing.JTextField getTxttime2(int idx) {
		if ( txttime2[idx] == null ) {
			txttime2[idx] = new javax.swing.JTextField();
			int posx = idx * 50 + 400;
			int posy = 50;
			txttime2[idx].setBounds(posx,posy,50,20);
			txttime2[idx].setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			txttime2[idx].setFocusable(false);
			txttime2[idx].setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return txttime2[idx];
	}
	// ポップアップメニュー(切り取り)取得
	private javax.swing.JMenuItem getCutItem() {
		if ( cutitem == null ) {
			cutitem = new javax.swing.JMenuItem("切り取り");
			// イベントの登録
			cutitem.addActionListener( new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed( java.awt.event.ActionEvent e){
					// The day's plans are read into the clipboard at cut time; nothing is deleted
					// until a paste succeeds.
					int idx = CommonArea.tableno;
					// コピーデータ退避
					swpstmode = "cut";
					// Remembers the source cell so the paste handler can build the delete key for
					// it.
					savix = idx;
					cpyuserid = savuserid;
					int wrkymd = tblyy[idx] * 10000 + tblmm[idx] * 100 + tbldd[idx];
					int wrkweek = tblweek[idx];
					String wrkholiday = tblholiday[idx];
					copyDataSave(cpyuserid,wrkymd,wrkweek,wrkholiday);
					// メニュー操作部制御
					cutitem.setEnabled(true);
					// Any cut or copy enables paste, which starts disabled.
					cpyitem.setEnabled(true);
					pstitem.setEnabled(true);
					delitem.setEnabled(true);
				}
			});
		}
		return cutitem;
	}
	// ポップアップメニュー(コピー)取得
	private javax.swing.JMenuItem getCpyItem() {
		if ( cpyitem == null ) {
			cpyitem = new javax.swing.JMenuItem("コピー");
			// イベントの登録
			cpyitem.addActionListener( new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed( java.awt.event.ActionEvent e){
					// Same as cut except for the mode, which later decides whether the source day
					// is deleted.
					int idx = CommonArea.tableno;
					// コピーデータ退避
					swpstmode = "copy";
					savix = idx;
					cpyuserid = savuserid;
					int wrkymd = tblyy[idx] * 10000 + tblmm[idx] * 100 + tbldd[idx];
					int wrkweek = tblweek[idx];
					String wrkholiday = tblholiday[idx];
					copyDataSave(cpyuserid,wrkymd,wrkweek,wrkholiday);
					// メニュー操作部制御
					cutitem.setEnabled(true);
					cpyitem.setEnabled(true);
					pstitem.setEnabled(true);
					delitem.setEnabled(true);
				}
			});
		}
		return cpyitem;
	}
	// ポップアップメニュー(貼り付け)取得
	private javax.swing.JMenuItem getPstItem() {
		if ( pstitem == null ) {
			pstitem = new javax.swing.JMenuItem("貼り付け");
			// イベントの登録
			pstitem.addActionListener( new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed( java.awt.event.ActionEvent e){
					int idx = CommonArea.tableno;
					// 日付データセット
					cpyuserid = savuserid;
					// The target date comes from the right-clicked cell; the clipboard user is
					// replaced with the current user.
					cpyymd = tblyy[idx] * 10000 + tblmm[idx] * 100 + tbldd[idx];
					cpyweek = tblweek[idx];
					cpyholiday = tblholiday[idx];
					// 貼付(コピー領域よりスケジュール入力画面へ)
					boolean swcut = false;
					boolean swng = false;
					// Each saved plan opens its own paste input dialog with its plan id and
					// original start and end minutes; with cpycnt 0 nothing opens.
					// ScheduleUserInput.swok is a static flag read after each dialog returns.
					for ( int i = 0 ; i < cpycnt ; i++ ) {
						new ScheduleUserInput(jDialog,
							"スケジュール貼り付け(ScheduleUserInput)",
							true,
							"pst","s",cpyplanid[i],cpyuserid,cpyymd,
							cpyweek,cpyholiday,cpystime[i],cpyetime[i]);
                        // 切り取り時は削除も実施
                        if ( ScheduleUserInput.swok == true ) {
                            // 切り取りの場合は貼付時元削除
                            if ( swpstmode.equals("cut") ) {
                                // A cut is marked for deletion on a successful paste, while any
                                // failed or cancelled paste sets swng.
                                swcut = true;
                            }
                        }
                        else {
                            swng = true;
                        }
                    }
                    // 切り取り元削除(全件貼付後)
                    if ( swcut && !swng ) {
                        // The source is deleted only when at least one plan pasted and none
                        // failed; with 3 plans and one cancelled, the source day stays.
                        deltDataSave(savix);
                        schedule1019S.deleteSchedule("cut",dltuserid,dltymd);
                    }
                    // 時間再取得
                    getTime(savuserid);
                    //再セット
                    setUserSchedule(savuserid);
                    // メニュー操作部制御
					cutitem.setEnabled(true);
					cpyitem.setEnabled(true);
					// After a cut, paste is disabled and its label reset, so the source cannot be
					// pasted twice; after a copy, paste stays enabled for more targets.
					if ( swpstmode.equals("cut") ) {
                        // 切り取り→貼り付け不能
                        pstitem.setText("貼り付け");
						pstitem.setEnabled(false);
                    }
                    else {
					    pstitem.setEnabled(true);
                    }
					delitem.setEnabled(true);
                    // 貼付完了　モード解除
                    swpstmode = "";
				}
			});
		}
		return pstitem;
	}
	// ポップアップメニュー(削除)取得
	private javax.swing.JMenuItem getDelItem() {
		if ( delitem == null ) {
			delitem = new javax.swing.JMenuItem("削除");
			// イベントの登録
			delitem.addActionListener( new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed( java.awt.event.ActionEvent e){
					int idx = CommonArea.tableno;
					// 当日部分削除
					swpstmode = "delele";
					// Records the target cell's key, then deleteSchedule removes that day's plans
					// for the current user before the hour boxes and grid are reloaded.
					deltDataSave(idx);
					schedule1019S.deleteSchedule("delete",dltuserid,dltymd);
                    // 時間再取得
                    getTime(savuserid);
                    //再セット
                    setUserSchedule(savuserid);
                    // 解除
                    swpstmode = "";
                }
			});
		}
		return delitem;
    }

	/*
		画面上初期化及び項目セット
	 */
	private void initialize() {
		// 項目初期化
		txtyymm = null;
		txtname = null;
		// Nulling the cells makes getJTable build fresh tables when setItem lays out the grid.
		for ( int i = 0 ; i < 42 ; i++ ) {
			jTable[i] = null;
		}
	}

	/**
	 * Builds the static components and the popup menu; the tables and getTime results must exist
	 * before setCalendar and setUserSchedule run.
	 */
	private void setItem() {
		int ix = 0;
		// ラベル利用年月設定
		lblyymm = new javax.swing.JLabel();
		lblyymm.setBounds(20,10,79,20);
		lblyymm.setHorizontalAlignment(SwingConstants.CENTER);
		lblyymm.setBackground(new java.awt.Color(230, 230, 230));
		lblyymm.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new LineBorder(Color.BLACK));
		lblyymm.setText("利用年月");
		// ラベル利用者名名設定
		lblname = new javax.swing.JLabel();
		lblname.setBounds(20,50,79,20);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new java.awt.Color(230, 230, 230));
		lblname.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("利用者名");
		// 利用者区分取得
        ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData("s","tbl");
        // The kind list for group "s" decides how many hour columns appear, and every per-kind
        // array below takes its length.
        arykindid = dtCmbkindData.getSavid();
        arykindshort = dtCmbkindData.getSavshort();
        arykindred = dtCmbkindData.getSavred();
        arykindgreen = dtCmbkindData.getSavgreen();
        arykindblue = dtCmbkindData.getSavblue();
		// ラベル利用時間設定
		lbltime = new javax.swing.JLabel[arykindid.length];
		for ( int i = 0 ; i < arykindid.length ; i++ ) {
			lbltime[i] = new javax.swing.JLabel();
			// Each kind gets a 50-pixel column starting at x=400, e.g. the third kind at x=500,
			// with its label, time1 box and time2 box stacked at y=10, 30 and 50.
			int posx = i * 50 + 400;
			int posy = 10;
			lbltime[i].setBounds(posx,posy,49,19);
			lbltime[i].setHorizontalAlignment(SwingConstants.CENTER);
			lbltime[i].setForeground(new java.awt.Color(0, 0, 0));
			lbltime[i].setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			lbltime[i].setOpaque(true);
			lbltime[i].setBorder(new LineBorder(Color.BLACK));
			lbltime[i].setBackground(new java.awt.Color(arykindred[i],arykindgreen[i],arykindblue[i]));
			lbltime[i].setText(arykindshort[i]);
		}
		// ラベル曜日
		for ( int i = 0 ; i < 7 ; i++ ) {
			lblweek[i] = new javax.swing.JLabel();
			int posx = i * 230 + 20;
			int posy = 80;
			lblweek[i].setBounds(posx,posy,229,19);
			lblweek[i].setHorizontalAlignment(SwingConstants.CENTER);
			// Index 0 is Sunday with an orange-red header, 6 is Saturday with a blue header, and
			// the other weekdays are grey.
			switch( i ) {
				case 0: // 日曜日
					lblweek[i].setBackground(new java.awt.Color(255, 100, 0));
					lblweek[i].setForeground(new java.awt.Color(255, 255, 255));
					break;
				case 6: // 土曜日
					lblweek[i].setBackground(new java.awt.Color(0, 100, 255));
					lblweek[i].setForeground(new java.awt.Color(255, 255, 255));
					break;	
				default:
					lblweek[i].setBackground(new java.awt.Color(230, 230, 230));
					lblweek[i].setForeground(new java.awt.Color(0, 0, 0));
					break;
			}
			lblweek[i].setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText(aryweek[i]);
		}
		// 追加
		jPanel.add(lblyymm);
		jPanel.add(lblname);
		for ( ix = 0 ; ix < 7 ; ix++ ) {
			jPanel.add(lblweek[ix]);
		}
		jPanel.add(getBtnend(),null);
		jPanel.add(getTxtyymm(),null);
		jPanel.add(getTxtname(),null);
		// フィールド追加
		txttime1 = new javax.swing.JTextField[arykindid.length];
		txttime2 = new javax.swing.JTextField[arykindid.length];
		// The arrays were sized just above, because getTxttime1 and getTxttime2 index them and
		// create each box on its first call.
		for ( int i = 0 ; i < arykindid.length ; i++ ) {
			jPanel.add(lbltime[i]);
			jPanel.add(getTxttime1(i),null);
			jPanel.add(getTxttime2(i),null);
		}
		// スクロール付テーブルクリーン
		ix = 0;
		// スクロール付テーブル設定
		for ( int i = 0 ; i < 6 ; i++ ) {
			for ( int j = 0 ; j < 7 ; j++ ) {
				// Cell ix sits at column j, row i; e.g. ix 9 (i=1, j=2) is placed at x=480, y=230.
				int posx = j * 230 + 20;
				int posy = i * 130 + 100;
				jPanel.add(getJScrollPane(ix,posx,posy), null);
		        // 列幅設定
		        jTable[ix].getColumnModel().getColumn(0).setPreferredWidth(45);
		        jTable[ix].getColumnModel().getColumn(1).setPreferredWidth(45);
		        jTable[ix].getColumnModel().getColumn(2).setPreferredWidth(40);
		        jTable[ix].getColumnModel().getColumn(3).setPreferredWidth(85);				
		        jTable[ix].getColumnModel().getColumn(4).setPreferredWidth(15);
		        jTable[ix].getColumnModel().getColumn(5).setPreferredWidth(5);
		        jTable[ix].getColumnModel().getColumn(6).setPreferredWidth(5);
		 		// テーブルクリーン
		        for ( int k = model[ix].getRowCount() - 1 ; k >= 0 ; k-- ) {
					model[ix].removeRow(k);
				}
				row = 0;
				// 空行追加
				for ( int k = 0 ; k < 8 ; k++ ) {
					java.util.Vector<String> vec = new java.util.Vector<String>();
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
		// 利用年月セット
		savdate = savyymm * 100 + 1;
		// First day of the shown month as yyyymmdd; ScheduleSetDate leaves its formatted result in
		// the static fmtyymm field. getTime then runs, needing the hour boxes just created.
		scheduleSetDate.fmtDate(savdate);
		this.fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		// 利用者名セット
		txtname.setText(savusername);
		// 利用時間取得
		getTime(savuserid);
		// ポップアップメニュー設定
		getCutItem();
		getCpyItem();
		getPstItem();
		getDelItem();
		// Cut and copy, then paste, then delete, with separators between the groups.
		popup = new javax.swing.JPopupMenu();
		popup.add(cutitem);
		popup.add(cpyitem);
		popup.addSeparator();
		popup.add(pstitem);
		popup.addSeparator();
		popup.add(delitem);
		cutitem.setEnabled(true);
		cpyitem.setEnabled(true);
		// Paste starts disabled until a cut or copy fills the clipboard.
		pstitem.setEnabled(false);
		delitem.setEnabled(true);
	}
	// 利用時間取得
    private void getTime(int lnkuserid){
        // Reads the user row for the usage period and up to five kind/time pairs, sums this
        // month's scheduled minutes per kind, and writes both as hours into the boxes of the
        // matching kind column.
        int wrkym = savyymm;
        int wrksymd = wrkym * 100 + 1;
        // Day 31 is a fixed upper bound, so the BETWEEN covers every day of the month in yyyymmdd
        // form.
        int wrkeymd = wrkym * 100 + 31;
        double wrktime = 0.0;
        try {
            // DB接続
            this.cnSQLite = new CnSQLite();
            // DB初期化
            this.dbUser = new DbUser();
            this.dbAccess_Time = new DbAccess_Time();
            rsUser = null;
            rsAccess_Time = null;
            // メインクエリ作成
            this.sqlQuery = "";
            this.sqlQuery = this.sqlQuery + " SELECT" ;
            this.sqlQuery = this.sqlQuery + " *" ;
            this.sqlQuery = this.sqlQuery + " FROM" ;
            this.sqlQuery = this.sqlQuery + " usertbl AS user" ;
            this.sqlQuery = this.sqlQuery + " WHERE" ;
            this.sqlQuery = this.sqlQuery + " id = " + lnkuserid ;
            rsUser = dbUser.readSequential(this.sqlQuery,prgname);
            // 利用区分の取得
            int[] wrkkind = new int[5];
            int[] wrktime1 = new int[5];
            int[] wrktime2 = new int[5];
            // A null result is treated as no user row: the usage period keeps its old values and
            // all five kinds stay 0.
            if ( rsUser != null ) {
                // 利用期間取得
                savusestart = rsUser.getInt("usestart");
                savuseend = rsUser.getInt("useend");
    			wrkkind[0] = rsUser.getInt("kindid11");
    			wrktime1[0] = rsUser.getInt("time11");
    			wrktime2[0] = 0;
    			wrkkind[1] = rsUser.getInt("kindid12");
    			wrktime1[1] = rsUser.getInt("time12");
    			wrktime2[1] = 0;
    			wrkkind[2] = rsUser.getInt("kindid13");
    			wrktime1[2] = rsUser.getInt("time13");
    			wrktime2[2] = 0;
    			wrkkind[3] = rsUser.getInt("kindid14");
    			wrktime1[3] = rsUser.getInt("time14");
    			wrktime2[3] = 0;
    			wrkkind[4] = rsUser.getInt("kindid15");
    			wrktime1[4] = rsUser.getInt("time15");
    			wrktime2[4] = 0;
            }
	        // A kind of 0 runs no sum query, and its scheduled time stays 0.
	        for ( int i = 0 ; i < 5 ; i++ ) {
			    // 利用区分があれば集計処理
	    		if ( wrkkind[i] != 0 ) {
    				// 利用区分毎の集計
	           		this.sqlQuery = "";
		            this.sqlQuery = this.sqlQuery + " SELECT";
		            this.sqlQuery = this.sqlQuery + " kind.id AS kindid,sum(plan.stime) AS stime,sum(plan.etime) AS etime";
		            this.sqlQuery = this.sqlQuery + " FROM";
                	this.sqlQuery = this.sqlQuery + " (";
    	            this.sqlQuery = this.sqlQuery + " SELECT";
                	// The union yields one row per assigned helper, so a plan with both helpers
                	// counts twice and the sum is helper minutes rather than plan minutes.
                	this.sqlQuery = this.sqlQuery + " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help1id As help1id,0 AS help2id,memo";
            	    this.sqlQuery = this.sqlQuery + " FROM plantbl WHERE help1id != 0";
		            this.sqlQuery = this.sqlQuery + " UNION ALL";
    	        	this.sqlQuery = this.sqlQuery + " SELECT";
        		    this.sqlQuery = this.sqlQuery + " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help2id As help1id,0 AS help2id,memo";
    	        	this.sqlQuery = this.sqlQuery + " FROM plantbl WHERE help2id != 0";
        	    	this.sqlQuery = this.sqlQuery + " ) AS plan";
    	        	this.sqlQuery = this.sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = 's'";
        	    	this.sqlQuery = this.sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 's'";
                	this.sqlQuery = this.sqlQuery + " WHERE";
		            this.sqlQuery = this.sqlQuery + " userid = " + lnkuserid;
    	            this.sqlQuery = this.sqlQuery + " AND plan.date BETWEEN " + wrksymd + " AND " + wrkeymd;
            		this.sqlQuery = this.sqlQuery + " AND kind.id = " + wrkkind[i];
    	            this.sqlQuery = this.sqlQuery + " AND plan.grp = 's'";
                	// 該当部分を読み込む
            		rsAccess_Time = dbAccess_Time.readSequential(this.sqlQuery,prgname);
            		if ( rsAccess_Time != null ) {
		            	// sum(etime) - sum(stime) equals the total duration; e.g. plans 540-600
		            	// and 780-870 give 1470 - 1320 = 150 minutes.
		            	wrktime2[i] = rsAccess_Time.getInt("etime") - rsAccess_Time.getInt("stime");
            		}
                }
            }
            for ( int i = 0 ; i < 5 ; i++ ) {
            	for ( int j = 0 ; j < arykindid.length ; j++ ) {
            		// A kind missing from arykindid has no box and is not shown; a match converts
            		// minutes to hours, e.g. 150 gives "2.5".
            		if ( arykindid[j] == wrkkind[i] ) {
            			wrktime = (double) wrktime1[i] / 60.0;
                        txttime1[j].setText(fmt.format(wrktime));
            			wrktime = (double) wrktime2[i] / 60.0;
                        txttime2[j].setText(fmt.format(wrktime));
                    }
                }
            }
        }
        // ＤＢエラー時処理
		catch( Exception e ) {
            // Logs the first stack frame's line number with the exception and carries on; boxes
            // written before the failure keep their values.
            StackTraceElement[] st = e.getStackTrace();
			String strLog = new StringBuilder().append("Shien1011").append("=").append(st[0].getLineNumber()).append(" ")
				.append(e.getClass().getName()).append(": ").append(e.getMessage()).toString();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
        }
        finally {
            // Readers and connection are created fresh on every call and closed here on both
            // paths.
            dbUser.closeDB(prgname);
            dbAccess_Time.closeDB(prgname);
            cnSQLite.closeCN();
        }
	}
	// カレンダセット
	private void setCalendar(int wrkym) {
		// getCalendar returns parallel arrays of 42 grid dates, week codes and holiday names for
		// the month; positions 0 and 41 give the query range.
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(wrkym);
		int[] wrkyy = setCalendar.getCalyy();
		int[] wrkmm = setCalendar.getCalmm();
		int[] wrkdd = setCalendar.getCaldd();
		int[] wrkcode = setCalendar.getCalweek();
		String[] wrkholiday = setCalendar.getCalholiday();
		for ( int i = 0 ; i < 42 ; i++ ) {
			// Row 0 takes the day number in column 0 and the holiday name in column 3, and rows 1
			// to 7 are blanked.
			jTable[i].setValueAt(wrkdd[i], 0, 0);
			jTable[i].setValueAt(wrkholiday[i], 0, 3);
			// クリア
			for ( int j = 1 ; j < 8 ; j++ ) {
				jTable[i].setValueAt("", j, 0);
				jTable[i].setValueAt("", j, 1);
				jTable[i].setValueAt("", j, 2);
				jTable[i].setValueAt("", j, 3);
				jTable[i].setValueAt("", j, 4);
				jTable[i].setValueAt("", j, 5);
				jTable[i].setValueAt("", j, 6);
			}
			// 色設定
			int wrkmonth = wrkym % 100;
			// Mode 0 draws cells of the shown month with kind colours, while mode 1 paints every
			// plan row of other months a flat pale pink.
			if (wrkmm[i] == wrkmonth) {
				jTable[i].setDefaultRenderer(Object.class, new ColorRenderer(0,wrkcode[i],wrkholiday[i],arykindred,arykindgreen,arykindblue));
			}
			else {
				jTable[i].setDefaultRenderer(Object.class, new ColorRenderer(1,wrkcode[i],wrkholiday[i],arykindred,arykindgreen,arykindblue));
			}
			jTable[i].repaint();
			// 開始・終了日付セット
			startyy = wrkyy[0];
			// Recomputed on each pass with the same values from positions 0 and 41.
			startmm = wrkmm[0];
            startdd = wrkdd[0];
            startymd = startyy * 10000 + startmm * 100 + startdd;
			endyy = wrkyy[41];
            endmm = wrkmm[41];
			enddd = wrkdd[41];
			endymd = endyy * 10000 + endmm * 100 + enddd;
		}
		// 表示日付情報退避
		for ( int j = 0 ; j < 42 ; j++) {
			// Stored after the loop; setUserSchedule and the click handlers rely on these arrays
			// matching the displayed grid.
			tblyy[j] = wrkyy[j];
			tblmm[j] = wrkmm[j];
			tbldd[j] = wrkdd[j];
			tblweek[j] = wrkcode[j];
			tblholiday[j] = wrkholiday[j];
		}	
	}
	// コピーデータセーブ
	private void copyDataSave(int lnkuserid,int lnkdate,int lnkweek,String lnkholiday) {
		// 退避域クリア
		for ( int i = 0 ; i < 20 ; i++ ) {
			// Every slot is reset before the read, so slots beyond the new count hold zeros and
			// empty strings.
			cpyplanid[i] = 0;
			cpyservid[i] = 0;
			cpystime[i] = 0;
			cpyetime[i] = 0;
			cpyidle[i] = 0;
			cpyistime[i] = 0;
			cpyietime[i] = 0;
			cpyhelpcnt[i] = 0;
			cpyhelp1[i] = 0;
			cpyhelp2[i] = 0;
			cpymemo[i] = "";
			cpyuptdate[i] = "";
		}
		// 退避域セーブ
		int wrkymd = lnkdate;
		int ix = 0;
		try {
			// DB接続
			cnSQLite = new CnSQLite();
			// DB初期化
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			// メインクエリ作成
			this.sqlQuery = "";
			this.sqlQuery = this.sqlQuery + " SELECT";
			this.sqlQuery = this.sqlQuery + " plan.*";
			this.sqlQuery = this.sqlQuery + " FROM";
			this.sqlQuery = this.sqlQuery + " plantbl AS plan";
			this.sqlQuery = this.sqlQuery + " WHERE";
			// Reads plantbl directly, so a plan with two helpers is a single clipboard entry,
			// ordered by start, end and service id.
			this.sqlQuery = this.sqlQuery + " plan.userid = '" + lnkuserid + "'";
			this.sqlQuery = this.sqlQuery + " AND plan.date = " + wrkymd;
			this.sqlQuery = this.sqlQuery + " AND plan.grp = 's'";
			this.sqlQuery = this.sqlQuery + " ORDER BY";
			this.sqlQuery = this.sqlQuery + " stime,etime,servid";
			// 該当部分を読み込む
			rsPlan_Name = dbPlan_Name.readSequential(this.sqlQuery,prgname);
			// 該当データがあればループ処理
			while (rsPlan_Name != null) {
				cpyplanid[ix] = rsPlan_Name.getInt("id");
				cpyservid[ix] = rsPlan_Name.getInt("servid");
				cpystime[ix] = rsPlan_Name.getInt("stime");
				cpyetime[ix] = rsPlan_Name.getInt("etime");
				cpyidle[ix] = rsPlan_Name.getInt("idle");
				cpyistime[ix] = rsPlan_Name.getInt("istime");
				cpyietime[ix] = rsPlan_Name.getInt("ietime");
				cpyhelpcnt[ix] = rsPlan_Name.getInt("helpcnt");
				cpyhelp1[ix] = rsPlan_Name.getInt("help1id");
				cpyhelp2[ix] = rsPlan_Name.getInt("help2id");
				cpymemo[ix] = rsPlan_Name.getString("memo");
				cpyuptdate[ix] = rsPlan_Name.getString("uptdate");
				ix++;
				// 該当部分を次へ読み込む
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			// The paste loop opens this many dialogs.
			this.cpycnt = ix;
		}
		// ＤＢエラー時処理
		catch( Exception e ) {
            StackTraceElement[] st = e.getStackTrace();
			String strLog = new StringBuilder().append("Shien1011").append("=").append(st[0].getLineNumber()).append(" ")
				.append(e.getClass().getName()).append(": ").append(e.getMessage()).toString();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}
		finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}				
	}
	// 削除キーセーブ
	private void deltDataSave(int idx) {
		// Turns a cell index into the delete key: the current user and that cell's yyyymmdd.
		dltuserid = savuserid;
		dltymd = tblyy[idx] * 10000 + tblmm[idx] * 100 + tbldd[idx];
	}


	/*
		利用者スケジュールセット
	 */
	private void setUserSchedule(int lnkuserid) {
		// Rebuilds every cell from the database: it reads the user's plans in the grid range,
		// looks up each plan's kind, checks the helper's rest rules, then writes up to seven rows
		// per cell.
		int oldymd = 0;
		int wrkymd = 0;
		int swfst = 0;
		// Clearing the arrays and table rows first stops a reload after edits from showing removed
		// plans.
		clearTableAll();

		row = 0;
		try {
			// DB接続
			cnSQLite = new CnSQLite();
			// DB初期化
			dbPlan_Name = new DbPlan_Name();
			dbServ_Kind = new DbServ_Kind();
			rsPlan_Name = null;
			rsServ_Kind = null;
			// メインクエリ作成
			this.sqlQuery = "";
			this.sqlQuery = this.sqlQuery + "WITH";
			this.sqlQuery = this.sqlQuery + " plan AS";
			this.sqlQuery = this.sqlQuery + " (";
			this.sqlQuery = this.sqlQuery + " SELECT";
			// The first half keeps each row's helper order and the second swaps help1id and
			// help2id, so a plan with two helpers appears as two rows, each listing one helper as
			// help1id.
			this.sqlQuery = this.sqlQuery + " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			this.sqlQuery = this.sqlQuery + " FROM plantbl";
			this.sqlQuery = this.sqlQuery + " WHERE help1id != 0 AND userid = " + lnkuserid + " AND date BETWEEN " + startymd + " AND " + endymd;
			this.sqlQuery = this.sqlQuery + " UNION ALL";
			this.sqlQuery = this.sqlQuery + " SELECT";
			this.sqlQuery = this.sqlQuery + " id,userid,date,grp,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			this.sqlQuery = this.sqlQuery + " FROM plantbl";
			this.sqlQuery = this.sqlQuery + " WHERE help2id != 0 AND userid = " + lnkuserid + " AND date BETWEEN " + startymd + " AND " + endymd;
			this.sqlQuery = this.sqlQuery + " )";
			this.sqlQuery = this.sqlQuery + " SELECT";
			this.sqlQuery = this.sqlQuery + " plan.*";
			this.sqlQuery = this.sqlQuery + ",user.name1 AS username1,user.name2 AS username2"; 
			this.sqlQuery = this.sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// help1id 999999999 gets the fixed name 未定, 0 gets an empty name, and any other id
			// takes the helptbl name.
			this.sqlQuery = this.sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			this.sqlQuery = this.sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			this.sqlQuery = this.sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			this.sqlQuery = this.sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
			// 親和性
			this.sqlQuery = this.sqlQuery + ",IFNULL(affinity.mode,0) AS mode";
			this.sqlQuery = this.sqlQuery + " FROM";
			this.sqlQuery = this.sqlQuery + " plan";
			this.sqlQuery = this.sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			this.sqlQuery = this.sqlQuery + " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			// 親和性
			this.sqlQuery = this.sqlQuery + " LEFT JOIN affinitytbl AS affinity ON affinity.userid = plan.userid AND affinity.helpid = plan.help1id";
			this.sqlQuery = this.sqlQuery + " ORDER BY";
			// Ordering by date lets the loop look up the cell only when the date changes, and
			// ordering by start time keeps each cell's rows in time order.
			this.sqlQuery = this.sqlQuery + " plan.date,plan.stime";
			// 該当部分を読み込む
			rsPlan_Name = dbPlan_Name.readSequential(this.sqlQuery,prgname);
			// 該当データがあればループ処理
			String wrkDate = "";
			int idx = 0;
			int wrkix = 0;
			String maxDate = "";
			while( rsPlan_Name != null ) {
				// 日付取得
				wrkymd = rsPlan_Name.getInt("Date");
				// The first row always looks up its cell; later rows reuse wrkix while the date
				// stays the same.
				if ( swfst == 0 ) { 
					swfst = 1;
					wrkix = getIndexNo(wrkymd);
				}
				else {
					if ( wrkymd != oldymd ) {
						wrkix = getIndexNo(wrkymd);
					}
				}
				// 行番号
				idx = tblgyo[wrkix];
				// 一時退避
				tblgyo[wrkix] = idx + 1;
				// The row slot was taken from tblgyo and the count raised; e.g. the third plan of
				// a day goes to slot 2 and the count becomes 3.
				tblgrp[wrkix][idx] = rsPlan_Name.getString("grp");
				tblstime[wrkix][idx] = rsPlan_Name.getInt("stime");
				tbletime[wrkix][idx] = rsPlan_Name.getInt("etime");
				tblhelp1id[wrkix][idx] = rsPlan_Name.getInt("help1id");
				// Joins both name parts; for helper id 0 both are empty.
				tblhelp1name[wrkix][idx] = rsPlan_Name.getString("helpname1") + rsPlan_Name.getString("helpname2");
				tblhelp2id[wrkix][idx] = rsPlan_Name.getInt("help2id");
				tblmemo[wrkix][idx] = rsPlan_Name.getString("memo");
				wrkDate = rsPlan_Name.getString("uptdate");
				if ( wrkDate.compareTo(maxDate) >= 0 ) {		// 最新データは最大値
					maxDate = rsPlan_Name.getString("uptdate");
				}
				// サービス区分検索
		   		this.sqlQuery = "";
	            this.sqlQuery = this.sqlQuery + " SELECT";
	            this.sqlQuery = this.sqlQuery + " serv.name AS servname,serv.point AS point";
	            this.sqlQuery = this.sqlQuery + ",kind.id AS kindid";
	            this.sqlQuery = this.sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
	            this.sqlQuery = this.sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
            	this.sqlQuery = this.sqlQuery + " FROM";
            	this.sqlQuery = this.sqlQuery + " servtbl AS serv";
            	// One extra query per plan finds the service's kind within the plan's group; a
            	// null result stores kind 0 and no mark.
            	this.sqlQuery = this.sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
                this.sqlQuery = this.sqlQuery + " WHERE" ;
                this.sqlQuery = this.sqlQuery + " serv.id = " + rsPlan_Name.getInt("servid");
                this.sqlQuery = this.sqlQuery + " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";
                // 該当部分を読み込む
            	rsServ_Kind = dbServ_Kind.readSequential(this.sqlQuery,prgname);
                if ( rsServ_Kind == null ) {
                	tblkindid[wrkix][idx] = 0;
                	tblmark[wrkix][idx] = "";
                }
                else {
                	tblkindid[wrkix][idx] = rsServ_Kind.getInt("kindid");
                	tblmark[wrkix][idx] = rsServ_Kind.getString("kindshort");
                }
				// 派遣否認チェック
				ScheduleNoworkCheck scheduleNoworkCheck = new ScheduleNoworkCheck();
				int wrkhelp1id = tblhelp1id[wrkix][idx];
				int wrkdate = tblyy[wrkix] * 10000 + tblmm[wrkix] * 100 + tbldd[wrkix];
				int wrkweek = tblweek[wrkix];
				String wrkholiday = tblholiday[wrkix];
				int wrkstime = tblstime[wrkix][idx];
				int wrketime = tbletime[wrkix][idx];
				// A false result marks the row with "*", which ColorRenderer shows as a red name
				// cell.
				boolean rtncode = scheduleNoworkCheck.checkHelpRest(wrkhelp1id,wrkdate,wrkweek,wrkholiday,wrkstime,wrketime);
				if ( rtncode == false ) {
					tblcheck[wrkix][idx] = "*";
				}
				// 前回キーセーブ
				oldymd = wrkymd;
				// 該当部分を次へ読み込む
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			// 表示ループ処理
			DecimalFormat fmt = new DecimalFormat("00");
			String strstime = "";
			int timehh = 0;
			int timemm = 0;
			String strmark = "";
			String stretime = "";
			String strservno = "";
			for ( int ix1 = 0 ; ix1 < 42 ; ix1++ ) {
				int maxix = tblgyo[ix1];
				for ( int ix2 = 0 ; ix2 < maxix ; ix2++ ) {
					// 開始時間
					int wrkst = tblstime[ix1][ix2];
					timehh = wrkst / 60;
					timemm = wrkst % 60;
					strstime = fmt.format(timehh) + ":" + fmt.format(timemm);
					// 完了時間
					int wrket = tbletime[ix1][ix2];
					timehh = wrket / 60;
					timemm = wrket % 60;
					stretime = fmt.format(timehh) + ":" + fmt.format(timemm);
					strmark = tblmark[ix1][ix2];
					// 利用区分番号検索
					int servno = 0;
					// The service number is the kind's position in arykindid for group "s", and an
					// unmatched kind keeps 0; other groups get 99, which ColorRenderer draws dark.
					if ( tblgrp[ix1][ix2].equals("s")) {
						for ( int i = 0 ; i < arykindid.length ; i++ ) {
							if ( arykindid[i] == tblkindid[ix1][ix2] ) {
								servno = i;
                            }
						}
					}
					else {
						servno = 99;
					}
					strservno = Integer.toString(servno);
					// Only slots 0 to 6 reach table rows 1 to 7 below the header; later plans of a
					// crowded day stay in the arrays without being displayed.
					if ( ix2 < 7 ) {  // おのおの7行まで(1列)
						jTable[ix1].setValueAt(strstime, ix2 + 1, 0);
						jTable[ix1].setValueAt(stretime, ix2 + 1, 1);
						jTable[ix1].setValueAt(strmark, ix2 + 1, 2);
						jTable[ix1].setValueAt(tblhelp1name[ix1][ix2], ix2 + 1, 3);
						// Column 4 shows "+" for a memo only, "x" for a second helper only, "#"
						// for both and empty for neither.
						if ( tblhelp2id[ix1][ix2] == 0 ) {
							if ( tblmemo[ix1][ix2].equals("") ) {
								jTable[ix1].setValueAt("", ix2 + 1, 4);
							}
							else {
								jTable[ix1].setValueAt("+", ix2 + 1, 4);
							}
						}
						else {
							if ( tblmemo[ix1][ix2].equals("") ) {
								jTable[ix1].setValueAt("x", ix2 + 1, 4);
							}
							else {
								jTable[ix1].setValueAt("#", ix2 + 1, 4);
							}
						}
						jTable[ix1].setValueAt(strservno, ix2 + 1, 5);
						jTable[ix1].setValueAt(tblcheck[ix1][ix2], ix2 + 1, 6);
					}
				}
				jTable[ix1].repaint();
			}
		}
		// ＤＢエラー時処理
		catch( Exception e ) {
            StackTraceElement[] st = e.getStackTrace();
			String strLog = new StringBuilder().append("Shien1011").append("=").append(st[0].getLineNumber()).append(" ")
				.append(e.getClass().getName()).append(": ").append(e.getMessage()).toString();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}
		finally {
			dbPlan_Name.closeDB(prgname);
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	// クリア
	private void clearTableAll() {
		// Counts and text fields are reset; group, kind id and mark are not, but setUserSchedule
		// writes them for each counted row before they are read.
		for ( int i = 0 ; i < 42 ; i++ ) {
			tblgyo[i] = 0;
			for ( int j = 0 ; j < 30 ; j++ ) {
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tblhelp1id[i][j] = 0;
				tblhelp1name[i][j] = "";
				tblhelp2id[i][j] = 0;
				tblmemo[i][j] = "";
				tblcheck[i][j] = "";
			}
		}
		for ( int i = 0 ; i < 42 ; i++ ) {
			// Row 0 is skipped, so the day numbers and holiday names from setCalendar stay.
			for ( int j = 1 ; j < 8 ; j++ ) {
				jTable[i].setValueAt("", j, 0);
				jTable[i].setValueAt("", j, 1);
				jTable[i].setValueAt("", j, 2);
				jTable[i].setValueAt("", j, 3);
				jTable[i].setValueAt("", j, 4);
				jTable[i].setValueAt("", j, 5);
				jTable[i].setValueAt("", j, 6);
			}
		}
	}
	// 該当日付インデックス取得
	private int getIndexNo(int lnkymd) {
		// Splits yyyymmdd as yy = v / 10000, mm = (v % 10000) / 100 and dd = v % 100, and returns
		// the first matching grid cell; no match returns 0, the top-left cell.
		int idx = 0;
		int wrkyy = lnkymd / 10000;
		int wrkmm = (lnkymd % 10000) / 100;
		int wrkdd = lnkymd % 100;
		for ( int i = 0 ; i < 42 ; i++ ) {
			if ( tblyy[i]  == wrkyy
			&& tblmm[i] == wrkmm 
			&& tbldd[i] == wrkdd ) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	// テーブル用色設定
	private static class ColorRenderer extends javax.swing.table.DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private int wrkmode = 0;
		private int wrkcode = 0;
		private String wrkholiday = "";
		/**
		 * These placeholders are replaced in the constructor by references to the arrays passed
		 * in, which are the dialog's own arrays.
		 */
		private int[] wrkred = new int[21];
		private int[] wrkgreen = new int[21];
		private int[] wrkblue = new int[21];
		
		private ColorRenderer(int lnkmode,int lnkcode,String lnkholiday,int[] lnkred,int[] lnkgreen,int[] lnkblue) {
			this.wrkmode = lnkmode;
			this.wrkcode = lnkcode;
			this.wrkholiday = lnkholiday;
			this.wrkred = lnkred;
			this.wrkgreen = lnkgreen;
			this.wrkblue = lnkblue;
		}
	
   		@Override
		public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,Object value,
										boolean isSelected,boolean hasFocus,int row,int column) {
       		// 位置調整
       		switch( column ) {
       			// Alignment is set on every call, because one renderer component draws every cell
       			// of the table.
       			case 0:		// 開始
       			case 1:		// 完了
       			case 2:		// マーク
       			case 4:		// メモ
       				setHorizontalAlignment(SwingConstants.CENTER);
       				break;
       			case 3:		// 名前
       				setHorizontalAlignment(SwingConstants.LEFT);
       				break;
       			default:
       				break;
       		}
       		// カラー設定
       		if ( row == 0 ) {
       			// In the header row the holiday-name column is always red; otherwise week code 7
       			// is blue, week code 1 or any holiday name red, and other days black.
       			setBackground(new java.awt.Color(230, 230, 230));
       			if ( column == 3 ) {		// 祝日名
       				setForeground(new java.awt.Color(255, 0, 0));
       			}
       			else if ( this.wrkcode != 1 && this.wrkholiday.equals("") ) {
       				if ( this.wrkcode == 7 ) {	// 土曜
       					setForeground(new java.awt.Color(0, 0, 255));
       				}
       				else {
       					setForeground(new java.awt.Color(0, 0, 0));
       				}
       			}
       			else {
       				// 祭日色
       				setForeground(new java.awt.Color(255, 0, 0));
       			}
       		}
       		else {
       			// Only cells of the shown month get per-column colouring; mode 1 cells fall to the
       			// pale pink branch.
       			if ( this.wrkmode == 0 ) {
	       			if ( column == 2 ) {		// 利用区分列
	       				// Column 5 holds the service number as text, and an empty value means a
	       				// blank row, which gets the striped background.
	       				String wrkserv = (String) table.getValueAt(row,5);
	       				if ( wrkserv.equals("") ) {
		           			if ( row % 2 == 0 ) {
		           				setBackground(new java.awt.Color(245, 245, 245));
		           			}
		           			else {
		           				setBackground(new java.awt.Color(255, 255, 255));
		           			}
		           			setForeground(new java.awt.Color(0, 0, 0));
	       				}
	       				else {
	       					// The number indexes the kind colour arrays, e.g. "2" uses the third
	       					// kind's RGB; 99 marks a non-"s" group drawn white on near-black.
	       					int ix = Integer.parseInt(wrkserv);
	       					if ( ix != 99 ) {
	       						setBackground(new java.awt.Color(this.wrkred[ix],this.wrkgreen[ix],this.wrkblue[ix]));
	       						setForeground(new java.awt.Color(0, 0, 0));
	       					} 
       						else {
	       						setBackground(new java.awt.Color(20, 20, 20));
	       						setForeground(new java.awt.Color(255, 255, 255));
	       					}
	       				}
	       			}
	       			else if ( column == 3 ) {		// 名前列
	       				// Column 6 holds the rest-check mark, and any non-empty value paints the
	       				// name cell red.
	       				String strErr = (String) table.getValueAt(row,6);		// エラー有無
	       				if ( strErr.equals("")) {
		           			if ( row % 2 == 0 ) {
		           				setBackground(new java.awt.Color(245, 245, 245));
		           			}
		           			else {
		           				setBackground(new java.awt.Color(255, 255, 255));
		           			}
	       				}
	       				else {
	       					setBackground(new java.awt.Color(255, 100, 100));
	       				}
	   					setForeground(new java.awt.Color(0, 0, 0));
	       			}
	       			else {		// 利用区分列以外
	           			// Alternating rows use light grey and white, e.g. rows 2, 4 and 6 grey.
	           			if ( row % 2 == 0 ) {
	           				setBackground(new java.awt.Color(245, 245, 245));
	           			}
	           			else {
	           				setBackground(new java.awt.Color(255, 255, 255));
	           			}
	           			setForeground(new java.awt.Color(0, 0, 0));
	       			}
       			}
       			else {
	       			// Cells outside the shown month use one pale pink for every plan row and
	       			// column.
	       			setBackground(new java.awt.Color(255, 245, 245));
	       			setForeground(new java.awt.Color(0, 0, 0));
       			}
       		}
			// The colours set above become the unselected colours for the superclass, which still
			// uses the table's selection colours for a selected row.
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
   	}

}
