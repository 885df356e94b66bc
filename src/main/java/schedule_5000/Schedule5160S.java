/*
 * Shows users whose kindid11 is nonzero, filtered by a kana group, with one row per user and a
 * Sunday–Saturday grid of their repeating schedule entries in group 's'. Days that have entries
 * show ◯, and days where an entry has an undecided helper show ●. getJp(JPanel, JFrame) builds the
 * panel once through setItem, which fills the combo box and calls setInitial. setInitial empties
 * both table models and reloads them from usertbl and repttbl, adding rows to the visible table
 * and the hidden id table in step. Clicking a row opens Schedule5161S for that user, clicking the
 * delete column removes the user's 's' rows after confirmation, and both paths reload the list.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbRept;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.LogWrite;

public class Schedule5160S extends JDialog{

	private static final long serialVersionUID = 1L;

	// 画面名称の設定
	private final String prgname = "Shien5160";

	public static JFrame frame = null;
	private JDialog jDialog = null;

	// SQL設定
	private String sqlQuery = null;			// SQL文

//***** 以下コンポーネントの設定
	private JComboBox<String> cmbkana = null;
	private JScrollPane jScrollPane1 = null;		// スクロールペイン
	private JTable jTable1 = null;					// 台帳テーブル
	DefaultTableModel model1;

	/**
	 * Columns 2 to 8 hold weekdays 1 to 7 (Sunday first) from repttbl.week, and index 9 is the
	 * delete-button column that the click handler and the table model test by number.
	 */
	String[] cname1 = {"氏名", "ｶﾅ氏名", "日", "月", "火", "水", "木", "金", "土", "削除"};
	String[][] rowData1 = {{"","","","","","","","","",""}};

	/**
	 * The second table is never shown; it holds each user's id at the same row index as jTable1,
	 * so both models must always gain and lose rows together.
	 */
	private JScrollPane jScrollPane2 = null;
	private JTable jTable2 = null;
	DefaultTableModel model2;
	String[] cname2 = {"区分"};
	String[][] rowData2 = {{""}};

	/**
	 * Set by the click handler and read by reptDelete to find the user; reset to 0 after each
	 * action.
	 */
	private int rowNo = 0;		// 選択された行番号
	private int colNo = 0;		// 選択された列番号
	private int row = 0;

	private JLabel lblmsg = null;

	/**
	 * Filled by reptDelete from the clicked row before the confirmation dialog.
	 */
	private int tblline = 0;
	private int tblid = 0;
	private String tblname = null;
	/**
	 * Per-weekday state shared across one user's repttbl rows: 0 means no entry, 1 means entries,
	 * 2 means at least one undecided helper. It is reset for each user.
	 */
	private int swHelp[] = new int[7];
//***** コンポーネント設定はここまで*****

	// DB関連の設定
	private CnSQLite cnSQLite;
	/**
	 * These accessors are recreated on every load or delete and closed in finally blocks.
	 */
	private DbUser_Cntl dbUser_Cntl;
	private DbRept dbRept;
	private ResultSet rsUser_Cntl;
	private ResultSet rsRept;

	// ログファイル
	private LogWrite logWrite = new LogWrite();

//*********************************************************************************
//	form部設定
//*********************************************************************************
	public JPanel getJp(JPanel jp, JFrame jd)  {

		// Only a null panel gets built and populated; a panel passed in is returned as is, without
		// components or data.
		if (jp == null) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(240, 255, 255));
			setItem(jp);
		}
		return jp;
	}

	// 再表示
	public void getJp(){

		// Requires the panel to have been built through getJp(JPanel, JFrame) first, since cmbkana
		// is created in setItem.
		int ix = cmbkana.getSelectedIndex();
		String kanagrp = CommonArea.aryKanaCode[ix];

		setInitial(kanagrp);
	}

	//*********************************************************************************
	//	コンポーネント設定
	//*********************************************************************************
		private JComboBox<String> getCmbkana(){
			if (cmbkana == null) {
				cmbkana = new JComboBox<String>();
				cmbkana.setBounds(50, 20, 60, 20);
				cmbkana.setBackground(Color.white);
				cmbkana.setMaximumRowCount(20);
				// Reloads whenever the selection changes; the selected index is used directly in
				// CommonArea.aryKanaCode, so it must line up with aryKanaName, which fills the
				// list.
				cmbkana.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						int ix = cmbkana.getSelectedIndex();
						String kanagrp = CommonArea.aryKanaCode[ix];
						setInitial(kanagrp);
					}
				});
			}
			return cmbkana;
		}

		private JScrollPane getJScrollPane1() {
			if (jScrollPane1 == null) {
				jScrollPane1 = new JScrollPane(
						 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
						 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
						 );						// 垂直スクロールバー表示 水平スクロールバー非表示
				jScrollPane1.setBounds(50, 50, 670, 600);
				jScrollPane1.setViewportView(getjTable1());
			}
			return jScrollPane1;
		}

		private JTable getjTable1() {

			if (jTable1 == null) {

				// テーブルの作成
				model1 = new MyTableModel(cname1,0) {
					private static final long serialVersionUID = 1L;
					public boolean isCellEditable(int row, int column) {
						if (column == 9) {
							return true;
						} else {
							return false;
						}
					}
				};

				jTable1 = new JTable(model1);

				// ヘッダー共通設定
				JTableHeader jHeader = jTable1.getTableHeader(); //JTableHeaderインスタンスの生成
				jHeader.setResizingAllowed(false);						// 列幅の変更を不可にする
				jHeader.setReorderingAllowed(false);					// 列の移動を不可にする

				// テーブル共通設定
				jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//列幅自動調整 オフ
				jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
						//複数行選択可
				jTable1.setFocusable(false);							// セルのフォーカスを除去する
				jTable1.setRowHeight(25);								// 行の高さ

				// 列の設定
				jTable1.getColumnModel().getColumn(0).setPreferredWidth(120);	// 列の幅の初期値を指定する
				jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);	// 列の幅の初期値を指定する
				jTable1.getColumnModel().getColumn(2).setPreferredWidth(50);	// 列の幅の初期値を指定する
				jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);	// 列の幅の初期値を指定する
				jTable1.getColumnModel().getColumn(4).setPreferredWidth(50);	// 列の幅の初期値を指定する
				jTable1.getColumnModel().getColumn(5).setPreferredWidth(50);	// 列の幅の初期値を指定する
				jTable1.getColumnModel().getColumn(6).setPreferredWidth(50);	// 列の幅の初期値を指定する
				jTable1.getColumnModel().getColumn(7).setPreferredWidth(50);	// 列の幅の初期値を指定する
				jTable1.getColumnModel().getColumn(8).setPreferredWidth(50);	// 列の幅の初期値を指定する
				jTable1.getColumnModel().getColumn(9).setPreferredWidth(60);	// 列の幅の初期値を指定する
				jTable1.getColumnModel().getColumn(9).setCellRenderer(new BtnCellRenderer("del"));		// 削除ボタン

				// Uses getSelectedRow rather than the mouse point, so the click must already have
				// selected a row.
				jTable1.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						int i = jTable1.getSelectedRow();
						// テーブルの選択行なしでクリックされた場合、-1を返す。
						// その場合は処理しない
						if (i != -1) {
							rowNo = jTable1.getSelectedRow();
							colNo = jTable1.getSelectedColumn();
							// 削除列以外の場合は、週間スケジュールを開く
							if (colNo != 9) {
								// The user id comes from the hidden jTable2 at the same row, which
								// relies on both models being loaded in step by setInitial.
								int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo,0));
								String tmpname = (String)jTable1.getValueAt(rowNo,0);
								// After this call returns, the list is reloaded for the current
								// kana group so that edits made in the weekly schedule show up.
								new Schedule5161S(
											jDialog,
											"週間スケジュール(Schedule5161S)",
											true,
											tmpid,
											tmpname);

								rowNo = 0;

								int ix = cmbkana.getSelectedIndex();
								String kanagrp = CommonArea.aryKanaCode[ix];
								setInitial(kanagrp);
							}

							// 削除
							if (colNo == 9) {
								reptDelete();
							}

							// Clears the selection so the next click is judged by its own selected
							// row.
							jTable1.clearSelection();
						}
					}
				});

			}

			return jTable1;
		}


		private JScrollPane getJScrollPane2() {
			if (jScrollPane2 == null) {
				jScrollPane2 = new JScrollPane(
						 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
						 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
						 );						// 垂直スクロールバー表示 水平スクロールバー非表示
				jScrollPane2.setBounds(740, 50, 60, 600);
				jScrollPane2.setViewportView(getjTable2());
				// Hidden: the table exists only to store ids that the click handler and reptDelete
				// look up by row.
				jScrollPane2.setVisible(false);
			}
			return jScrollPane2;
		}

		private JTable getjTable2() {
			if (jTable2 == null) {

				// テーブルの作成
				model2 = new DefaultTableModel(rowData2, cname2) {
					private static final long serialVersionUID = 1L;
					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};

				jTable2 = new JTable(model2);

				// ヘッダー共通設定
				JTableHeader jHeader = jTable2.getTableHeader(); //JTableHeaderインスタンスの生成
				jHeader.setResizingAllowed(false);						// 列幅の変更を不可にする
				jHeader.setReorderingAllowed(false);					// 列の移動を不可にする

				// テーブル共通設定
				jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//列幅自動調整 オフ
				jTable2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
						//複数行選択可
				jTable2.setFocusable(false);							// セルのフォーカスを除去する
				jTable2.setRowHeight(25);								// 行の高さ

				jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);	// 列の幅の初期値を指定する

				jTable2.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
					}
				});
			}

			return jTable2;
		}

	//*********************************************************************************
	//	コンポーネント配置
	//*********************************************************************************
		private void setItem(JPanel jp) {

			// The getters run before setInitial so that model1, model2 and jTable1 exist when it
			// clears and fills them.
			jp.add(getCmbkana(),null);
			jp.add(getJScrollPane1(),null);
			jp.add(getJScrollPane2(),null);

			cmbkana.removeAllItems();
			for(int i = 0;i < CommonArea.aryKanaName.length;i++){
				cmbkana.addItem(CommonArea.aryKanaName[i]);
			}
			cmbkana.setSelectedIndex(0);
			// Loads the first kana group explicitly to match setSelectedIndex(0).
			String kanagrp = CommonArea.aryKanaCode[0];

			setInitial(kanagrp);
		}

	//*********************************************************************************
	//	初期表示処理
	//*********************************************************************************
		private void setInitial(String kanagrp) {

			//テーブルクリア
			for (int i = model1.getRowCount() - 1; i >= 0; i--) {
				model1.removeRow(i);
			}
			for (int i = model2.getRowCount() - 1; i >= 0; i--) {
				model2.removeRow(i);
			}

			row = 0;

			try {

				// Each load opens its own connection and accessors; the finally block closes them
				// whether or not the queries succeed.
				cnSQLite = new CnSQLite();
				dbUser_Cntl = new DbUser_Cntl();
				dbRept = new DbRept();

				rsUser_Cntl = null;
				rsRept = null;

			// user
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " user.id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
				sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
				sqlQuery += " FROM";
				sqlQuery += " usertbl AS user";
				// LEFT JOIN keeps users who have no matching CARELEVEL control row.
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
				sqlQuery += " WHERE";
				sqlQuery += " kindid11 != 0";

				if (kanagrp != "all") {
					// kanagrp is appended raw after SUBSTR(kana1,1,1), so each code in aryKanaCode
					// must be a complete condition on the first kana character.
					sqlQuery += " AND    SUBSTR(kana1,1,1) " + kanagrp;
				}

				sqlQuery += " ORDER BY";
				sqlQuery += " kana1,kana2";

				rsUser_Cntl = (ResultSet)dbUser_Cntl.readSequential(sqlQuery,prgname);

				// Loops on readSequential/readNext returning a result set, and stops when one
				// returns null.
				while (rsUser_Cntl!=null) {

					String chkid = Integer.toString(rsUser_Cntl.getInt("id"));
					// Family and given names are joined with no separator, and the kana names the
					// same way.
					String chkname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
					String chkkana = rsUser_Cntl.getString("kana1") + rsUser_Cntl.getString("kana2");

					String chkweek[] = new String[7];
					for (int i=0; i<7; i++) {
						chkweek[i] = "";
						swHelp[i] = 0;
					}

					// repttbl
					sqlQuery = "";
					sqlQuery += " SELECT";
					sqlQuery += " *";
					sqlQuery += " FROM";
					sqlQuery += " repttbl AS rept";
					sqlQuery += " WHERE";
					// The numeric user id is placed directly into the SQL; only 's' group rows are
					// read.
					sqlQuery += " userid = " + rsUser_Cntl.getInt("id");
					sqlQuery += " AND grp = 's'";

					sqlQuery += " ORDER BY";
					sqlQuery += " week";

					rsRept = (ResultSet)dbRept.readSequential(sqlQuery,prgname);

					while (rsRept!=null) {

						// 曜日セット
						int wrkweek = rsRept.getInt("week");
						// Week 1 to 7 maps to swHelp index 0 to 6, for example week 3 to
						// swHelp[2], shown in column 4 (火). Other week values are ignored.
						switch (wrkweek) {
							case 1:
								swHelp[0] = chkUndecided(rsRept,swHelp[0]);
								break;
							case 2:
								swHelp[1] = chkUndecided(rsRept,swHelp[1]);
								break;
							case 3:
								swHelp[2] = chkUndecided(rsRept,swHelp[2]);
								break;
							case 4:
								swHelp[3] = chkUndecided(rsRept,swHelp[3]);
								break;
							case 5:
								swHelp[4] = chkUndecided(rsRept,swHelp[4]);
								break;
							case 6:
								swHelp[5] = chkUndecided(rsRept,swHelp[5]);
								break;
							case 7:
								swHelp[6] = chkUndecided(rsRept,swHelp[6]);
								break;
						}

						rsRept = (ResultSet)dbRept.readNext(prgname);

					}

					// 記号セット（1:◯ 2:●）
					// 日
					if (swHelp[0] == 1) {
						chkweek[0] = "◯";
					} else if (swHelp[0] == 2) {
						chkweek[0] = "●";
					}

					// 月
					if (swHelp[1] == 1) {
						chkweek[1] = "◯";
					} else if (swHelp[1] == 2) {
						chkweek[1] = "●";
					}

					// 火
					if (swHelp[2] == 1) {
						chkweek[2] = "◯";
					} else if (swHelp[2] == 2) {
						chkweek[2] = "●";
					}

					// 水
					if (swHelp[3] == 1) {
						chkweek[3] = "◯";
					} else if (swHelp[3] == 2) {
						chkweek[3] = "●";
					}

					// 木
					if (swHelp[4] == 1) {
						chkweek[4] = "◯";
					} else if (swHelp[4] == 2) {
						chkweek[4] = "●";
					}

					// 金
					if (swHelp[5] == 1) {
						chkweek[5] = "◯";
					} else if (swHelp[5] == 2) {
						chkweek[5] = "●";
					}

					// 土
					if (swHelp[6] == 1) {
						chkweek[6] = "◯";
					} else if (swHelp[6] == 2) {
						chkweek[6] = "●";
					}

					// Column 9 gets an empty string; what shows there comes from BtnCellRenderer.
					model1.addRow(new Object[]{chkname,
												chkkana,
												chkweek[0],
												chkweek[1],
												chkweek[2],
												chkweek[3],
												chkweek[4],
												chkweek[5],
												chkweek[6],
												""});
					// The id is added at the same index as the row above, keeping the hidden table
					// aligned.
					model2.addRow(new Object[]{chkid});
					row++;
					rsUser_Cntl = (ResultSet)dbUser_Cntl.readNext(prgname);
				}

				// Applies to columns without their own renderer; column 9 keeps BtnCellRenderer.
				jTable1.setDefaultRenderer(Object.class,new MyRenderer());

			} catch (Exception e) {		// 「例外」の取得
				// 例外の情報を表示する
				StackTraceElement st[] = e.getStackTrace();
				// Logs the line of the first stack frame. Rows added before the failure stay in
				// the tables.
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(CommonArea.log_path, strLog);
				e.printStackTrace();
			} finally {
				dbUser_Cntl.closeDB(prgname);
				dbRept.closeDB(prgname);
				cnSQLite.closeCN();
			}

		}

		// ヘルパー未定(999999999)が含まれていれば2、それ以外は1を返す
		private int chkUndecided(ResultSet rsRept,int lnksw) throws SQLException {

			// Once a weekday has reached 2 it stays 2 for later rows of that day. For example, a
			// first Monday row with every helper id set gives 1, and a later Monday row holding
			// the undecided marker in help1idw3 raises it to 2.
			if (lnksw == 2) {
				int rtncode = 2;
				return rtncode;
			} else {
				int rtncode = 1;
				if (rsRept.getInt("help1idw1") == 999999999) {
					rtncode = 2;
				}
				if (rsRept.getInt("help1idw2") == 999999999) {
					rtncode = 2;
				}
				if (rsRept.getInt("help1idw3") == 999999999) {
					rtncode = 2;
				}
				if (rsRept.getInt("help1idw4") == 999999999) {
					rtncode = 2;
				}
				if (rsRept.getInt("help1idw5") == 999999999) {
					rtncode = 2;
				}

				// Second-helper slots count only when helpcnt is 2; otherwise they are not read.
				if (rsRept.getInt("helpcnt") == 2) {
					if (rsRept.getInt("help2idw1") == 999999999) {
						rtncode = 2;
					}
					if (rsRept.getInt("help2idw2") == 999999999) {
						rtncode = 2;
					}
					if (rsRept.getInt("help2idw3") == 999999999) {
						rtncode = 2;
					}
					if (rsRept.getInt("help2idw4") == 999999999) {
						rtncode = 2;
					}
					if (rsRept.getInt("help2idw5") == 999999999) {
						rtncode = 2;
					}
				}
				return rtncode;
			}
		}

	//*********************************************************************************
	//	削除
	//*********************************************************************************
		private void reptDelete() {

			boolean rtnCode = false;

			if (lblmsg != null) {
				lblmsg.setText("");
			}

			// Uses the row recorded by the click handler; the id comes from the hidden table and
			// the name from column 0.
			tblline = rowNo;
			tblid = Integer.parseInt((String)jTable2.getValueAt(tblline,0));
			tblname = (String)jTable1.getValueAt(tblline,0);

			String msg = tblname + "様の繰返し情報を削除しますか？。";
			// With a null parent, the dialog is not tied to this panel's window.
			int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
			if (rtn == JOptionPane.YES_OPTION) {

				try {
					cnSQLite = new CnSQLite();
					dbRept = new DbRept();

					// Auto-commit is turned off so that a failed delete can be rolled back.
					cnSQLite.dataAutoCommit(false);

					sqlQuery = "";
					sqlQuery += " DELETE FROM repttbl";
					sqlQuery += " WHERE";
					sqlQuery += " userid = " + tblid;
					sqlQuery += " AND grp = 's'";

					rtnCode = dbRept.dataDelete(sqlQuery,prgname);
					// On a reported failure it rolls back and returns without reloading the list;
					// the finally block still closes the accessor and connection.
					if (rtnCode == false) {
						cnSQLite.dataRollback();
						return;
					}

					cnSQLite.dataCommit();
					cnSQLite.dataAutoCommit(true);

				} catch (Exception e) {
					cnSQLite.dataRollback();
				} finally {
					dbRept.closeDB(prgname);
					cnSQLite.closeCN();
				}

				// Reached after a commit or a caught exception, and the list is reloaded in both
				// cases.
				rowNo = 0;

				// 台帳取得
				int ix = cmbkana.getSelectedIndex();
				String kanagrp = CommonArea.aryKanaCode[ix];
				setInitial(kanagrp);

			}

		}


	//*********************************************************************************
	//	データモデル
	//*********************************************************************************
		public class MyTableModel extends DefaultTableModel {

				private static final long serialVersionUID = 1L;

				public MyTableModel(Object[] columnNames, int rowCount) {
				super(columnNames, rowCount);
			}

			/**
			 * Columns 0 to 8 report Object, so the default renderer set in setInitial (MyRenderer)
			 * draws them. Column 9 reports Boolean, which selects JTable's Boolean default editor
			 * for that editable column.
			 */
			public Class<?> getColumnClass(int columnIndex) {
				switch (columnIndex) {
				case 0:
					return Object.class;
				case 1:
					return Object.class;
				case 2:
					return Object.class;
				case 3:
					return Object.class;
				case 4:
					return Object.class;
				case 5:
					return Object.class;
				case 6:
					return Object.class;
				case 7:
					return Object.class;
				case 8:
					return Object.class;
				case 9:
					return Boolean.class;
				default:
					// Reached only for indexes above 9, which this ten-column model does not have.
					return getValueAt(0, columnIndex).getClass();
				}
			}
		}

	//*********************************************************************************
	//	行データ書式変更
	//*********************************************************************************
		private static class MyRenderer extends DefaultTableCellRenderer {
			private static final long serialVersionUID = 1L;

			/**
			 * One renderer instance draws every cell, so alignment and background are set on each
			 * call rather than left from the previous cell.
			 */
			public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {

				//**********************
				//セル内の文字の配置設定
				//**********************
				switch (column) {
				case 0:	// 氏名
					this.setHorizontalAlignment(JLabel.LEFT);
					break;
				case 1:	// ｶﾅ氏名
					this.setHorizontalAlignment(JLabel.LEFT);
					break;
				default:
					this.setHorizontalAlignment(JLabel.CENTER);
					break;
				}

				//********************
				//セルの色の設定
				//********************
				if (row % 2 == 0) {
					this.setBackground(new Color(255, 255, 255)); // セルの背景を白色に
				} else {
					this.setBackground(new Color(230, 230, 230)); // セルの背景を灰色に
				}

				return super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
			}
		}

}
