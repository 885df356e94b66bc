/*
 * Shows one user's weekly service timetable as a modal dialog. The grid has 96 quarter-hour rows,
 * with the seven weekday columns between two time columns. setTime first builds the empty rows.
 * setInitial then reads the user's records, writes a label at each record's start row, and fills
 * parallel [row][col] arrays with record id, start minute, group, service id and RGB colour for
 * every row the record spans. MyRenderer paints cell backgrounds from those colour arrays. A left
 * click opens ScheduleWeekInput to add or change a record and then rebuilds the grid, a right
 * click shows a popup of helpers built by viewHelpPlan, and a header click opens ScheduleWeekIdle
 * for that weekday.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbRept_Name;
import dbaccess.DbServ_Kind;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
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
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import bririmex.ScheduleWeekIdle;
import bririmex.ScheduleWeekInput;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetTime;

/**
 * The constructor sets the user id and name, lays out the panel, loads the grid and only then
 * calls setVisible(true), so with a modal flag the call blocks until the dialog is hidden.
 */
public class Schedule5161S extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String prgname = "Shien5161";

	public static JFrame frame = null;
	/**
	 * Holds the most recently constructed instance; the input and idle dialogs opened from the
	 * table are parented to it.
	 */
	public static JDialog jDialog = null;

	private JPanel jPanel = null;

	private String sqlQuery;
	private JButton btnend = null;

	private JScrollPane jScrollPane = null;
	private JTable jTable = null;
	DefaultTableModel model;
	/**
	 * The column index doubles as the week value stored in records, so Sunday is column 1 and
	 * Saturday column 7, while columns 0 and 8 only show the time.
	 */
	String cname[] = {"時間","日","月","火","水","木","金","土","時間"};
	/**
	 * This one empty row only seeds the model; setItem and setTime remove it before real rows are
	 * inserted.
	 */
	String rowData[][] = {{"","","","","","","","",""}};
	JTableHeader header = null;
	JViewport view = null;
	/**
	 * Insertion cursor shared by setTime, which advances it once per inserted row; setInitial
	 * resets it to 0.
	 */
	private int row = 0;

	private JTextField txtname = null;

	private JLabel lblname = null;
	private JLabel lblmsg = null;

	private int savuserid = 0;
	private String savusername = "";
	private JMenuItem viewitem[] = null;
	private JPopupMenu popup = null;
	/**
	 * Per-cell record data indexed like the table, 96 rows by 9 columns; setInitial fills it and
	 * the mouse handlers read it to decide what a click refers to.
	 */
	private int tblreptid[][] = new int[96][9];
	private int tblstime[][] = new int[96][9];
	private String tblgrp[][] = new String[96][9];
	private int tblservid[][] = new int[96][9];
	/**
	 * A colour of 255,255,255 in all three arrays marks a cell with no booking colour, which
	 * MyRenderer replaces with its grey and white striping.
	 */
	private int tblred[][] = new int[96][9];
	private int tblgreen[][] = new int[96][9];
	private int tblblue[][] = new int[96][9];
	/**
	 * Labels for the five week lines of the popup, index 0 being week 1.
	 */
	private String aryweekcnt[] = {"第 １","第 ２","第 ３","第 ４","第 ５"};
	/**
	 * Connection and data-access objects are recreated at the start of setInitial and viewHelpPlan
	 * and closed in their finally blocks, so these fields only live for one call.
	 */
	private CnSQLite cnSQLite;
	private DbRept_Name dbRept_Name;
	private DbServ_Kind dbServ_Kind;
	private ResultSet rsRept_Name;
	private ResultSet rsServ_Kind;

	// 共通クラス宣言
	private LogWrite logWrite = new LogWrite();
	private SetTime setTime = new SetTime();
	//数字をフォーマットする
	private DecimalFormat fmt = new DecimalFormat("00");

	//コンストラクタ
	public Schedule5161S(JDialog f, String title, boolean model,
			int lnkuserid, String lnkusername) {
		super(f, title, model);

		// Published before any child dialog can open, because the click handlers pass
		// Schedule5161S.jDialog as their parent.
		jDialog = this;
		//戻るから
		savuserid = lnkuserid;
		savusername = lnkusername;
		//OS判定
        if (CommonArea.osName.substring(0,3).equals("Win")) {
    		// The size is chosen from the first three characters of CommonArea.osName, with one
    		// size for "Win", another for "Mac" and a default for anything else.
    		this.setSize(1590,950);
        }else if (CommonArea.osName.substring(0,3).equals("Mac")) {
    		this.setSize(1580,940);
        }else {
        	this.setSize(1580,950);
        }

		//画面位置指定
		this.setLocationRelativeTo(null);
		//パネル
		this.add(getJPanel(),null);
		//内容をクリア
		initClear();
		//データをセットする
		setItem();
		//表示
		this.setVisible(true);
	}

	//パネルを作成
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(1580,940));
			// A null layout means every child must be placed with setBounds, as the getters and
			// setItem do.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//戻るボタンを作成
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1480,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; for a modal dialog this lets the constructor's
					// setVisible(true) return to its caller.
					Schedule5161S.this.setVisible(false);
				}
			});
		}
		return btnend;
	}

	//スクロールペインを作成
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			// No horizontal bar is needed because the column widths add up to 60 + 7×200 + 60 =
			// 1520, which fits the 1540-wide pane.
			jScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				                          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane.setBounds(20,50,1540,850);
			view = new JViewport();
			view.setView(getJTable());
			// With 12-pixel rows, y = 270 is 22.5 rows down, so the grid opens scrolled to about
			// row 22, that is 22 × 15 = 330 minutes or 05:30.
			view.setViewPosition(new Point(0,270));
			jScrollPane.setViewport(view);
		}
		return jScrollPane;
	}

	//テーブルを作成
	private JTable getJTable() {
			if (jTable == null) {
				model = new DefaultTableModel(rowData,cname) {
					private static final long serialVersionUID = 1L;
					// No cell is editable in place; every change goes through ScheduleWeekInput.
					public boolean isCellEditable(int row,int column){
						return false;
					}
				};
				jTable = new JTable(model);
				//ヘッダー作成
				JTableHeader jHeader=jTable.getTableHeader();
				//ヘッダーサイズ
				jHeader.setFont(new Font("Dialog",Font.PLAIN,12));
				//列の幅を変更できないようにする
				jHeader.setResizingAllowed(false);
				//移動できないように
				jHeader.setReorderingAllowed(false);
				//列の入れ替えをできないように続いて、テーブルの列の幅を自由に変更できないようにします。
				jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

				jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //単一選択
				//列を選択
				jTable.setColumnSelectionAllowed(true);
				//行を選択
				jTable.setRowSelectionAllowed(true);
				//テーブルに表示される行の高さを変更
				jTable.setRowHeight(12);
				//フォーカスできなくする
				jTable.setFocusable(false);
				//テーブルのフォントサイズを変更
				jTable.setFont(new Font("Dialog",Font.PLAIN,12));
				//テーブルの表示列サイズを変更
				jTable.getColumnModel().getColumn(0).setPreferredWidth(60);
				jTable.getColumnModel().getColumn(1).setPreferredWidth(200);
				jTable.getColumnModel().getColumn(2).setPreferredWidth(200);
				jTable.getColumnModel().getColumn(3).setPreferredWidth(200);
				jTable.getColumnModel().getColumn(4).setPreferredWidth(200);
				jTable.getColumnModel().getColumn(5).setPreferredWidth(200);
				jTable.getColumnModel().getColumn(6).setPreferredWidth(200);
				jTable.getColumnModel().getColumn(7).setPreferredWidth(200);
				jTable.getColumnModel().getColumn(8).setPreferredWidth(60);

				//テーブルをクリックした時の処理
				jTable.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseClicked(java.awt.event.MouseEvent e) {
				        Point point = e.getPoint();
				        //アクセスされたセルの行と列を取得
				        int row = jTable.rowAtPoint(point);
				        int col = jTable.columnAtPoint(point);
				        // A click outside any cell yields -1 for the row or column, and nothing
				        // happens.
				        if (row == -1 || col == -1) {
				        	return;
				        }
				        //スケジュール入力
				        int wrkreptid = 0;
				        int wrkuserid = 0;
				        int wrkweek = 0;
				        int wrkstime = 0;
				        //マウスの右ボタンをクリックした時の処理
						if (SwingUtilities.isRightMouseButton(e)) {
							// A right click on a cell with service id 0 has no record to show;
							// otherwise viewHelpPlan rebuilds the popup field for that record
							// before it is shown at the click point.
							if (tblservid[row][col] == 0) {
								return;
							}
							wrkreptid = tblreptid[row][col];
					    	//ポップアップにヘルパーを表示する
							viewHelpPlan(wrkreptid);
							popup.show(e.getComponent(),e.getX(),e.getY());
						}
				        if (SwingUtilities.isLeftMouseButton(e)) {
				        	// Empty cells hold "" after setInitial, so this matches only cells
				        	// booked under group "c", which cannot be edited from here.
				        	if (tblgrp[row][col].equals("c")) {
				        		String msg = "介護保険のデータのため、修正できません。";
				        		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.INFORMATION_MESSAGE);
				        		return;
				        	}
							//サービス入力に行く
			    			if (tblservid[row][col] == 0) {
			    				wrkreptid = 0;
			    				wrkuserid = savuserid;
			    				wrkweek = col;
			    				wrkstime = row * 15;
								// The input dialog is modal, so the lines after it run only once
								// it closes, and they rebuild all 96 rows and reload every record
								// so that changes appear.
								new ScheduleWeekInput(Schedule5161S.jDialog, "サービス入力(ShienWeekInput)", true,"add","s",wrkreptid,wrkuserid,wrkweek,wrkstime);
								//一旦クリアする
								model.setRowCount(0);
								//データを表示する
								setTime();
								//テーブルに値をセットする
								setInitial();
			    			}else {
			    				// A booked cell opens "mdy" mode with the record id and the
			    				// record's own start minute, not the clicked row's, so any row
			    				// inside a block edits the same record.
			    				wrkreptid = tblreptid[row][col];
			    				wrkuserid = savuserid;
			    				wrkweek = col;
			    				wrkstime = tblstime[row][col];
								new ScheduleWeekInput(Schedule5161S.jDialog, "サービス入力(ShienWeekInput)", true,"mdy","s",wrkreptid,wrkuserid,wrkweek,wrkstime);
								//一旦クリアする
								model.setRowCount(0);
								//データを表示する
								setTime();
								//テーブルに値をセットする
								setInitial();
			    			}
				        }
					}
				});
				//ヘッダーをクリックした時の処理
				header = jTable.getTableHeader();
		        header.addMouseListener(new MouseAdapter() {
		            public void mousePressed(MouseEvent e) {
		                int col = jTable.columnAtPoint(e.getPoint());
		                // Only weekday headers react; the two time columns are ignored.
		                if (col == 0 || col == 8) {
		                    return;
		                }
		                int wrkweek = col;
		                //介助者の空き時間を見る
		        		new ScheduleWeekIdle(Schedule5161S.jDialog, "介助者空き時間(ShienWeekIdle)", true,"s",wrkweek);

		            }
		        });
			}
			return jTable;
	}

	//テキストフィールドを作成
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(80,20,100,20);
			txtname.setFocusable(false);
			txtname.setFont(new Font("Dialog",Font.PLAIN,12));
		}
		return txtname;
	}

	//内容をクリアする
	private void initClear() {
		// Resets the lazily built components to null so the getters create fresh ones; setItem
		// relies on this running first.
		txtname = null;
		btnend = null;
		jScrollPane = null;
		jTable = null;
	}

	//各項目にデータをセットする
	private void setItem() {
		//ラベル作成
		lblname = new JLabel();
		lblname.setBounds(20,20,59,19);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(230,230,230));
		lblname.setFont(new Font("Dialog",Font.PLAIN,12));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color. black));
		lblname.setText("利用者");
		//ラベルを作成
		lblmsg = new JLabel();
		// Sits below the visible grid area and starts with empty text.
		lblmsg.setBounds(20,680,250,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		//パネルに追加する
		jPanel.add(lblname);
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getTxtname(), null);
		// getJScrollPane is what calls getJTable and so creates model, so it must run before the
		// row-removal loop below and before setTime and setInitial, which all use model or jTable.
		jPanel.add(getJScrollPane(), null);
		//すべての行を削除
		for (int i = model.getRowCount() - 1; i >= 0; i--) {
			model.removeRow(i);
		}
		//利用者
		txtname.setText(savusername);
		//データを表示する
		setTime();
		//テーブルに値をセットする
		setInitial();
	}

	//時間軸を表示する
	private void setTime() {
		//すべての行を削除
		for (int i = model.getRowCount() - 1; i >= 0; i--) {
			// Clears old rows so repeated calls never stack a second set of 96 rows.
			model.removeRow(i);
		}
		//時間軸を作成する
		Vector<String> vec = null;
		String wrktime = "";
		row = 0;
		// Each hour adds four rows, labelled "HH:00", blank, "HH:30" and blank, so 24 × 4 = 96
		// rows in which row r starts at minute r × 15; for example hour 9 gives rows 36 to 39,
		// with 09:00 on row 36 and 09:30 on row 38.
		for (int i = 0; i < 24; i++) {
			vec = new Vector<String>();
			// The same label goes in both the first and last column, so the time is readable from
			// either side.
			wrktime = String.valueOf(fmt.format(i)) + ":" + "00";
			vec.add(wrktime);
			vec.add(""); //日
			vec.add(""); //月
			vec.add(""); //火
			vec.add(""); //水
			vec.add(""); //木
			vec.add(""); //金
			vec.add(""); //土
			vec.add(wrktime);
			//値を追加
			model.insertRow(row, vec);
			row++;
			vec = new Vector<String>();
			wrktime = "";
			vec.add(wrktime);
			vec.add(""); //日
			vec.add(""); //月
			vec.add(""); //火
			vec.add(""); //水
			vec.add(""); //木
			vec.add(""); //金
			vec.add(""); //土
			vec.add(wrktime);
			//値を追加
			model.insertRow(row, vec);
			row++;
			vec = new Vector<String>();
			wrktime = String.valueOf(fmt.format(i)) + ":" + "30";
			vec.add(wrktime);
			vec.add(""); //日
			vec.add(""); //月
			vec.add(""); //火
			vec.add(""); //水
			vec.add(""); //木
			vec.add(""); //金
			vec.add(""); //土
			vec.add(wrktime);
			//値を追加
			model.insertRow(row, vec);
			row++;
			vec = new Vector<String>();
			wrktime = "";
			vec.add(wrktime);
			vec.add(""); //日
			vec.add(""); //月
			vec.add(""); //火
			vec.add(""); //水
			vec.add(""); //木
			vec.add(""); //金
			vec.add(""); //土
			vec.add(wrktime);
			//値を追加
			model.insertRow(row, vec);
			row++;
		}
	}

	//データを表示する
	private void setInitial() {
		//テーブル保持配列を初期化する
		for (int i = 0; i < 96; i++) {
			for (int j = 0; j < 9; j++) {
				// Resets the start time, group, service id and colour of every cell, so a cell
				// counts as empty when its service id is 0 and its group is "".
				tblstime[i][j] = 0;
				tblgrp[i][j] = "";
				tblservid[i][j] = 0;
				tblred[i][j] = 255;
				tblgreen[i][j] = 255;
				tblblue[i][j] = 255;
			}
		}
		row = 0;
		//利用者の予定を取得して表示する
		try {
			//接続
			cnSQLite = new CnSQLite();
			dbRept_Name = new DbRept_Name();
			dbServ_Kind = new DbServ_Kind();
			rsRept_Name = null;
			rsServ_Kind = null;
			//SQL文作成
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " rept.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += " FROM";
			sqlQuery += " repttbl AS rept";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
			sqlQuery += " WHERE";
			// Only this user's records are read, ordered by week, start, end and service id; where
			// records in one column overlap, a later one overwrites the earlier one's label and
			// array entries.
			sqlQuery += " userid = " + savuserid;
			sqlQuery += " ORDER BY";
			sqlQuery += " week,stime,etime,servid";
			//クエリーを実行
			rsRept_Name = dbRept_Name.readSequential(sqlQuery,prgname);
			String stime = "";
			String etime = "";
			String strmsg = "";
			int cnt = 0;
			double wrktime = 0;
			int intcol = 0;
			int intsrow = 0;
			int interow = 0;
			int intisrow = 0;
			int intierow = 0;
			//データ分ループする
			while (rsRept_Name != null) {
				// Minute counts are turned into display text only for the label; the row
				// arithmetic below uses the raw minutes.
				stime = setTime.minutetotime(rsRept_Name.getInt("stime"));
				etime = setTime.minutetotime(rsRept_Name.getInt("etime"));
				//サービスの名前を追加
				//SQL文作成
				sqlQuery = "";
				sqlQuery += " SELECT";
				//種類リスト
				sqlQuery += " serv.name AS servname";
				sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				//色コード
				sqlQuery += ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
				sqlQuery += " FROM";
				sqlQuery += " servtbl AS serv";
				// The kind join and the service filter both use the record's grp, and the colour
				// columns fall back to 255 when no kind matches, which MyRenderer reads as
				// uncoloured.
				sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsRept_Name.getString("grp") + "'";
				sqlQuery += " WHERE";
				sqlQuery += " serv.id = " + rsRept_Name.getInt("servid");
				sqlQuery += " AND serv.grp = '" + rsRept_Name.getString("grp") + "'";
				//クエリーを実行
				rsServ_Kind = dbServ_Kind.readSequential(sqlQuery,prgname);
				String tmpservname = "";
				// When no service row is found, the label keeps an empty service name.
				if (rsServ_Kind != null) {
					tmpservname = rsServ_Kind.getString("kindshort"); //サービスの名前をセット
				}
				//文字列作成
				strmsg = "";
				strmsg = strmsg + stime; //開始時間
				strmsg = strmsg + "-"; //-
				strmsg = strmsg + etime; //終了時間
				strmsg = strmsg + " "; //空白
				strmsg = strmsg + tmpservname; //サービス
				//指定カウント
				if (rsRept_Name.getInt("helpcnt") == 2) {
					strmsg = strmsg + " ◎";
				}
				intcol = rsRept_Name.getInt("week");
				//時間のコマ数
				wrktime = rsRept_Name.getInt("stime");
				// The record spans rows stime/15 through etime/15 − 1 inclusive; stime 540 and
				// etime 600 give rows 36 to 39. If the end falls before the start, as with stime
				// 540 and etime 550 (36 and 35), the block shrinks to the single start row.
				intsrow = (int) wrktime / 15;
				wrktime = rsRept_Name.getInt("etime");
				interow = ((int) wrktime / 15) - 1;
				if (interow < intsrow) {
					interow = intsrow;
				}
				//期間外時間ここから
				wrktime = rsRept_Name.getInt("istime");
				// istime and ietime give a sub-range that is painted grey 240 and computed with
				// the same row arithmetic. When both are 0 it shrinks to row 0 alone, so it only
				// shows on a booking that covers 00:00.
				intisrow = (int) wrktime / 15;
				wrktime = rsRept_Name.getInt("ietime");
				intierow = ((int) wrktime / 15) - 1;
				if (intierow < intisrow) {
					intierow = intisrow;
				}
				//開始行に値をセット
				jTable.setValueAt(strmsg, intsrow, intcol);
				//色コード用にセット
				for (int i = intsrow; i <= interow; i++) {
					// Every spanned row gets the same id, start, group and service id, so a click
					// anywhere in the block resolves to the same record.
					tblreptid[i][intcol] = rsRept_Name.getInt("id"); //報告書ID
					tblstime[i][intcol] = rsRept_Name.getInt("stime"); //開始時間
					tblgrp[i][intcol] = rsRept_Name.getString("grp"); //サービス種類グループ
					tblservid[i][intcol] = rsRept_Name.getInt("servid"); //サービスID
					if (i >= intisrow && i <= intierow) {
						//期間外時間のとき
						tblred[i][intcol] = 240;
						tblgreen[i][intcol] = 240;
						tblblue[i][intcol] = 240;
					}else {
						// Group "s" takes the kind colour from the service query, while any other
						// group gets a fixed grey of 220.
						if (tblgrp[i][intcol].equals("s")) {
							tblred[i][intcol] = rsServ_Kind.getInt("red");
							tblgreen[i][intcol] = rsServ_Kind.getInt("green");
							tblblue[i][intcol] = rsServ_Kind.getInt("blue");
						}else {
							tblred[i][intcol] = 220;
							tblgreen[i][intcol] = 220;
							tblblue[i][intcol] = 220;
						}
					}
				}
				cnt++;
				//次のレコードを読み込み
				rsRept_Name = dbRept_Name.readNext(prgname);
			}
		} catch (Exception e) {
			// Logs the program name, the line of the top stack frame, the exception class and its
			// message; records loaded before the failure stay in the grid.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					              + e.getClass().getName() + ": "
					 			  + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		}finally {
			// Runs on every path, closing both readers and the connection opened at the start of
			// this method.
			dbRept_Name.closeDB(prgname);
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
		//色設定
		jTable.setDefaultRenderer(Object.class,new MyRenderer(tblred,tblgreen,tblblue));
	}

	/**
	 * セルの背景色を変える inner class MyRenderer の定義
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * The constructor replaces these initial arrays with the caller's 96×9 arrays by
		 * reference, so the renderer reads whatever setInitial has most recently written;
		 * setInitial installs a new renderer after each load.
		 */
		private int tblred[][] = new int[48][7];
		private int tblgreen[][] = new int[48][7];
		private int tblblue[][] = new int[48][7];
		//コンストラクタ
		public MyRenderer(int lnkred[][],int lnkgreen[][],int lnkblue[][]) {
			tblred = lnkred;
			tblgreen = lnkgreen;
			tblblue = lnkblue;
		}
		//色設定
		@Override
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
			int wkrow = row;
			int wkcol = column;
			// Time columns are centred and weekday columns are left-aligned.
			switch (column) {
			case 0:
			case 8:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			}
			// An uncoloured cell gets light grey on every fourth row and white elsewhere. Every
			// fourth row is a :00 row, so row 36 (09:00) is grey and row 37 is white; any other
			// stored RGB is used as it is.
			if (tblred[wkrow][wkcol] == 255 && tblgreen[wkrow][wkcol] == 255 && tblblue[wkrow][wkcol] == 255) {
				if (row % 4 == 0) {
					setBackground( new Color(245, 245, 245)); // 背景色を変更
				}else {
					setBackground( new Color(255, 255, 255)); // 背景色を変更
				}
			}else {
			    int r = tblred[wkrow][wkcol];
			    int g = tblgreen[wkrow][wkcol];
			    int b = tblblue[wkrow][wkcol];
			    setBackground( new Color(r, g, b)); // 背景色を変更
			}
			// The superclass sets the text, and for a selected cell the table's selection colour
			// takes the place of the background set above.
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}

	//ヘルパーと予定をポップアップに表示
	private void viewHelpPlan(int lnkreptid) {
		//ヘルパーを表示する
		String[] wrkhelp = new String[6];
		// Stays empty when the record has no memo, which keeps the separator and memo line out of
		// the popup.
		String wrkbiko = "";
		try {
			//接続
			cnSQLite = new CnSQLite();
			dbRept_Name = new DbRept_Name();
			rsRept_Name = null;
			//SQL文作成
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " rept.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			//ヘルパー
			sqlQuery += ",IFNULL(help1w1.name1,'') AS help1name1w1,IFNULL(help1w1.name2,'') AS help1name2w1";
			sqlQuery += ",IFNULL(help1w1.kana1,'') AS help1kana1w1,IFNULL(help1w1.kana2,'') AS help1kana2w1";
			sqlQuery += ",IFNULL(help2w1.name1,'') AS help2name1w1,IFNULL(help2w1.name2,'') AS help2name2w1";
			sqlQuery += ",IFNULL(help2w1.kana1,'') AS help2kana1w1,IFNULL(help2w1.kana2,'') AS help2kana2w1";
			sqlQuery += ",IFNULL(help1w2.name1,'') AS help1name1w2,IFNULL(help1w2.name2,'') AS help1name2w2";
			sqlQuery += ",IFNULL(help1w2.kana1,'') AS help1kana1w2,IFNULL(help1w2.kana2,'') AS help1kana2w2";
			sqlQuery += ",IFNULL(help2w2.name1,'') AS help2name1w2,IFNULL(help2w2.name2,'') AS help2name2w2";
			sqlQuery += ",IFNULL(help2w2.kana1,'') AS help2kana1w2,IFNULL(help2w2.kana2,'') AS help2kana2w2";
			sqlQuery += ",IFNULL(help1w3.name1,'') AS help1name1w3,IFNULL(help1w3.name2,'') AS help1name2w3";
			sqlQuery += ",IFNULL(help1w3.kana1,'') AS help1kana1w3,IFNULL(help1w3.kana2,'') AS help1kana2w3";
			sqlQuery += ",IFNULL(help2w3.name1,'') AS help2name1w3,IFNULL(help2w3.name2,'') AS help2name2w3";
			sqlQuery += ",IFNULL(help2w3.kana1,'') AS help2kana1w3,IFNULL(help2w3.kana2,'') AS help2kana2w3";
			sqlQuery += ",IFNULL(help1w4.name1,'') AS help1name1w4,IFNULL(help1w4.name2,'') AS help1name2w4";
			sqlQuery += ",IFNULL(help1w4.kana1,'') AS help1kana1w4,IFNULL(help1w4.kana2,'') AS help1kana2w4";
			sqlQuery += ",IFNULL(help2w4.name1,'') AS help2name1w4,IFNULL(help2w4.name2,'') AS help2name2w4";
			sqlQuery += ",IFNULL(help2w4.kana1,'') AS help2kana1w4,IFNULL(help2w4.kana2,'') AS help2kana2w4";
			sqlQuery += ",IFNULL(help1w5.name1,'') AS help1name1w5,IFNULL(help1w5.name2,'') AS help1name2w5";
			sqlQuery += ",IFNULL(help1w5.kana1,'') AS help1kana1w5,IFNULL(help1w5.kana2,'') AS help1kana2w5";
			sqlQuery += ",IFNULL(help2w5.name1,'') AS help2name1w5,IFNULL(help2w5.name2,'') AS help2name2w5";
			sqlQuery += ",IFNULL(help2w5.kana1,'') AS help2kana1w5,IFNULL(help2w5.kana2,'') AS help2kana2w5";
			//サービス
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += " FROM";
			sqlQuery += " repttbl AS rept";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1w1 ON help1w1.id = rept.help1idw1 AND rept.help1idw1 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help2w1 ON help2w1.id = rept.help2idw1 AND rept.help2idw1 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help1w2 ON help1w2.id = rept.help1idw2 AND rept.help1idw2 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help2w2 ON help2w2.id = rept.help2idw2 AND rept.help2idw2 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help1w3 ON help1w3.id = rept.help1idw3 AND rept.help1idw3 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help2w3 ON help2w3.id = rept.help2idw3 AND rept.help2idw3 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help1w4 ON help1w4.id = rept.help1idw4 AND rept.help1idw4 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help2w4 ON help2w4.id = rept.help2idw4 AND rept.help2idw4 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help1w5 ON help1w5.id = rept.help1idw5 AND rept.help1idw5 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help2w5 ON help2w5.id = rept.help2idw5 AND rept.help2idw5 != 0";
			//サービス
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid AND serv.grp = 's'";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 's'";
			sqlQuery += " WHERE";
			// Looks up exactly one record, the one whose id came from the clicked cell.
			sqlQuery += " rept.id = " + lnkreptid;
			//クエリーを実行
			rsRept_Name = dbRept_Name.readSequential(sqlQuery,prgname);
			//ヘルパーを取得する
			if (rsRept_Name != null) {
				//非同行かチェックする
				if (rsRept_Name.getInt("helpcnt") == 1) {
					//１週目
					if (rsRept_Name.getInt("help1idw1") != 999999999) {
						// With helpcnt 1 each week shows one name, made from name1 followed by
						// name2; an id of 999999999 shows "未定" instead.
						wrkhelp[0] = rsRept_Name.getString("help1name1w1") + rsRept_Name.getString("help1name2w1");
					}else {
						wrkhelp[0] = "未定";
					}
					//２週目
					if (rsRept_Name.getInt("help1idw2") != 999999999) {
						wrkhelp[1] = rsRept_Name.getString("help1name1w2") + rsRept_Name.getString("help1name2w2");
					}else {
						wrkhelp[1] = "未定";
					}
					//３週目
					if (rsRept_Name.getInt("help1idw3") != 999999999) {
						wrkhelp[2] = rsRept_Name.getString("help1name1w3") + rsRept_Name.getString("help1name2w3");
					}else {
						wrkhelp[2] = "未定";
					}
					//４週目
					if (rsRept_Name.getInt("help1idw4") != 999999999) {
						wrkhelp[3] = rsRept_Name.getString("help1name1w4") + rsRept_Name.getString("help1name2w4");
					}else {
						wrkhelp[3] = "未定";
					}
					//５週目
					if (rsRept_Name.getInt("help1idw5") != 999999999) {
						wrkhelp[4] = rsRept_Name.getString("help1name1w5") + rsRept_Name.getString("help1name2w5");
					}else {
						wrkhelp[4] = "未定";
					}
				}else {
					//１週目
					wrkhelp[0] = "";
					// Any other helpcnt shows both helpers as "first | second" for each week, and
					// each side falls back to "未定" on its own.
					if (rsRept_Name.getInt("help1idw1") != 999999999) {
						wrkhelp[0] += rsRept_Name.getString("help1name1w1") + rsRept_Name.getString("help1name2w1");
					}else {
						wrkhelp[0] += "未定";
					}
					wrkhelp[0] += " | ";
					if (rsRept_Name.getInt("help2idw1") != 999999999) {
						wrkhelp[0] += rsRept_Name.getString("help2name1w1") + rsRept_Name.getString("help2name2w1");
					}else {
						wrkhelp[0] += "未定";
					}
					//２週目
					wrkhelp[1] = "";
					if (rsRept_Name.getInt("help1idw2") != 999999999) {
						wrkhelp[1] += rsRept_Name.getString("help1name1w2") + rsRept_Name.getString("help1name2w2");
					}else {
						wrkhelp[1] += "未定";
					}
					wrkhelp[1] += " | ";
					if (rsRept_Name.getInt("help2idw2") != 999999999) {
						wrkhelp[1] += rsRept_Name.getString("help2name1w2") + rsRept_Name.getString("help2name2w2");
					}else {
						wrkhelp[1] += "未定";
					}
					//３週目
					wrkhelp[2] = "";
					if (rsRept_Name.getInt("help1idw3") != 999999999) {
						wrkhelp[2] += rsRept_Name.getString("help1name1w3") + rsRept_Name.getString("help1name2w3");
					}else {
						wrkhelp[2] += "未定";
					}
					wrkhelp[2] += " | ";
					if (rsRept_Name.getInt("help2idw3") != 999999999) {
						wrkhelp[2] += rsRept_Name.getString("help2name1w3") + rsRept_Name.getString("help2name2w3");
					}else {
						wrkhelp[2] += "未定";
					}
					//４週目
					wrkhelp[3] = "";
					if (rsRept_Name.getInt("help1idw4") != 999999999) {
						wrkhelp[3] += rsRept_Name.getString("help1name1w4") + rsRept_Name.getString("help1name2w4");
					}else {
						wrkhelp[3] += "未定";
					}
					wrkhelp[3] += " | ";
					if (rsRept_Name.getInt("help2idw4") != 999999999) {
						wrkhelp[3] += rsRept_Name.getString("help2name1w4") + rsRept_Name.getString("help2name2w4");
					}else {
						wrkhelp[3] += "未定";
					}
					//５週目
					wrkhelp[4] = "";
					if (rsRept_Name.getInt("help1idw5") != 999999999) {
						wrkhelp[4] += rsRept_Name.getString("help1name1w5") + rsRept_Name.getString("help1name2w5");
					}else {
						wrkhelp[4] += "未定";
					}
					wrkhelp[4] += " | ";
					if (rsRept_Name.getInt("help2idw5") != 999999999) {
						wrkhelp[4] += rsRept_Name.getString("help2name1w5") + rsRept_Name.getString("help2name2w5");
					}else {
						wrkhelp[4] += "未定";
					}
				}
				//特記事項
				wrkbiko = rsRept_Name.getString("memo");
			}
	    	//ポップアップを作成する
			viewitem = new JMenuItem[5];
			//ヘルパーを追加する
			for (int i = 0; i < 5; i++) {
				// Each line reads like "第 １ : " followed by that week's helper text.
				String popmsg = aryweekcnt[i] + " : " + wrkhelp[i];
				//ポップアップにセットする
				viewitem[i] = new JMenuItem(popmsg);
			}
			//ポップアップを作成する
			popup = new JPopupMenu();
			//ヘルパーを追加する
			for (int i = 0; i < 5; i++) {
				//ポップアップにセットする
				popup.add(viewitem[i]);
			}
			//特記事項がある場合
			if (wrkbiko.length() != 0) {
				// The memo goes after a separator as one more menu line, and only when it is
				// non-empty.
				popup.addSeparator();
				popup.add(wrkbiko);
			}
		} catch (Exception e) {
			// Errors are logged the same way as in setInitial; the popup field keeps whatever this
			// call had already built.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					              + e.getClass().getName() + ": "
					 			  + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		}finally {
			dbRept_Name.closeDB(prgname);
			// Closes this method's reader and connection on every path.
			cnSQLite.closeCN();
		}
	}
}
