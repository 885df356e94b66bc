/*
 * Builds the 介護保険 tab panel: a month navigator, a kana-row selector and a read-only table listing
 * each helper with total, 介護 and 障害 service time for the shown month. setItem lays out the
 * components, sets the month from CommonArea.planyymm, fills the selector and calls setInitial.
 * Every later trigger also calls setInitial to clear and rebuild both tables from the database:
 * the month buttons, a selector change, a tab switch via getJp(), and the return from the detail
 * dialog. A hidden one-column table keeps each helper id at the same row index as the visible
 * table, so a clicked row can open Schedule1121C for that helper.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbHelp;
import dbaccess.DbPlan;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;

///////////////////////////////////////////////////////////////////////////
// プログラム名：Schedule1120C
// プログラムID：Schedule1120C
// 概　要　　　：介護ヘルパー一覧処理
///////////////////////////////////////////////////////////////////////////
public class Schedule1120C extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every database call and used as the prefix of logged errors.
	 */
	private final String prgname = "Schedule1120";

	// 呼出元フレーム
	public static JFrame frame = null;

	// 照会ダイアログの親
	private JDialog jDialog = null;


	// ＳＱＬ文
	private String sqlQuery;

	private JButton btnprev = null;
	private JButton btnnext = null;

	// かな行リストボックス
	private JComboBox<String> cmbkana = null;

	// ヘルパーデータテーブル1
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;

	// データテーブルモデル
	private DefaultTableModel model1;
	// カラムヘッダー
	private String[] cname1 = { "氏名", "ｶﾅ氏名", "合計", "介護", "障害" };
	// レコードデータ
	private String[][] rowData1 = { { "", "", "", "", "" } };

	// ヘルパーデータテーブル2
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;

	// データテーブルモデル
	private DefaultTableModel model2;
	// カラムヘッダー
	private final String[] cname2 = { "id" };
	// レコードデータ
	private final String[][] rowData2 = { { "" } };

	private JTextField txtyymm = null;

	// リクエストパラメータデータ
	private int savdate = 0;
	private int savyymm = 0;
	// 出力パラメータデータ
	private String fmtyymm = "";

	// データベースオブジェクト
	private CnSQLite cnSQLite;
	private DbHelp dbHelp;
	private DbPlan dbPlan;

	// 入力パラメータオブジェクト
	private ResultSet rsHelp;
	private ResultSet rsPlan;

	private LogWrite logWrite = new LogWrite();

	// ＳＥＴプログラムオブジェクト
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();

	// 編集用書式
	DecimalFormat fmthh = new DecimalFormat("#0");
	DecimalFormat fmtmm = new DecimalFormat("00");

	/**
	 * Components are added only when jp is null; a non-null panel comes back unchanged. The table
	 * models therefore exist only after a call with null.
	 */
	public JPanel getJp(JPanel jp,JFrame jd) {
		if (jp == null) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(0xFF, 0xFF, 0xF0));

			setItem(jp);
		}
		return jp;
	}

	/**
	 * Must follow getJp(null, ...), because it reads cmbkana and setInitial clears the table
	 * models.
	 */
	public void getJp() {
		// 選択されている行名を取得する
		int ix = cmbkana.getSelectedIndex();
		// Selector index i maps to aryKanaCode[i] because the selector items are added in
		// aryKanaName order.
		String kanagrp = CommonArea.aryKanaCode[ix];
		// 画面の初期化
		setInitial(kanagrp);
		return;
	}

	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// addMonth leaves its results in ScheduleSetDate's static fields, which are
					// read back here before the reload; -1 steps back one month.
					scheduleSetDate.addMonth(savdate, -1);
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					// 選択されている行名を取得する
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					// 画面の初期化
					setInitial(kanagrp);
				}
			});
		}
		return btnprev;
	}

	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same as the previous-month button, but +1 steps forward one month.
					scheduleSetDate.addMonth(savdate, 1);
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					// 選択されている行名を取得する
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					// 画面の初期化
					setInitial(kanagrp);
				}
			});
		}
		return btnnext;
	}

	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(250, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			cmbkana.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// 選択されている行名を取得する
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					// 画面の初期化
					setInitial(kanagrp);
				}
			});
		}
		return cmbkana;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 30 are Swing's as-needed policies for the vertical and horizontal scrollbars.
			jScrollPane1 = new JScrollPane(20, 30);
			jScrollPane1.setBounds(20, 50, 440, 570);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			// The single blank row in rowData1 is only the starting content; setInitial removes it
			// on the first load.
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

				// 読み取り専用にする
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};

			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false); // 列幅をユーザに変更させない
			jHeader.setReorderingAllowed(false); // 列順をユーザに変更させない

			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // 表の自動リサイズ調整しない
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // 行選択モード

			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);

			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// 選択されている行
					int i = jTable1.getSelectedRow();
					// 選択された
					if (i != -1) {
						// 選択されているヘルパーＩＤ
						int wrkhelpid = (int) jTable2.getValueAt(i, 0);
						// 選択されているヘルパー名
						String wrkhelpname = (String) jTable1.getValueAt(i, 0);
						//  スケジュール照会モーダルダイアログ表示
						new Schedule1121C(jDialog, "スケジュール照会(Schedule1121C)", true,
								savyymm, wrkhelpid,wrkhelpname);
						// リスト解除
						jTable1.clearSelection();
						// 選択されているINDEX番号の文字を取得する
						int ix = cmbkana.getSelectedIndex();
						// 選択されているかな行コード
						String kanagrp = CommonArea.aryKanaCode[ix];
						// 画面の初期化
						setInitial(kanagrp);
					}
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20, 30);
			// The id table sits right of the visible table and stays hidden; it only carries one
			// id per row.
			jScrollPane2.setBounds(460, 50, 55, 570);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				// 読み取り専用にする
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};

			jTable2 = new JTable(model2);

			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false); // 列幅をユーザに変更させない
			jHeader.setReorderingAllowed(false); // 列順をユーザに変更させない

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // 表の自動リサイズ調整しない
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // 行選択モード

			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);

			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 119, 20);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER); // 文字位置
		}
		return txtyymm;
	}

	private void setItem(JPanel jp) {
		jp.add(getBtnprev(), null);
		jp.add(getBtnnext(), null);
		jp.add(getTxtyymm(), null);
		jp.add(getCmbkana(), null);

		jp.add(getJScrollPane1(), null);
		jp.add(getJScrollPane2(), null);

		// 対象年月の編集
		savdate = CommonArea.planyymm * 100 + 1;	// 当月の初日
		savyymm = CommonArea.planyymm;				// 当月
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		// かな行リストの設定
		cmbkana.removeAllItems();
		// Fills the selector in the same order as aryKanaCode, which keeps the index mapping in
		// the listeners valid.
		for(int i = 0; i < CommonArea.aryKanaName.length; i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		cmbkana.setSelectedIndex(0);
		String kanagrp = CommonArea.aryKanaCode[0];

		// 画面の初期化
		setInitial(kanagrp);
	}

	private void setInitial(String kanagrp) {

		// ヘルパー一覧からレコードを削除する
		for (int i = (model1.getRowCount()) - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = (model2.getRowCount()) - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		// Dividing by 100 drops the day. The range then runs from yyyymm*100+1 to yyyymm*100+31,
		// and this integer BETWEEN covers every day of any month.
		int wrkym = savdate / 100;	// 当月
		int wrksymd = (wrkym * 100) + 1;		// 当月の初日
		int wrkeymd = (wrkym * 100) + 31;		// 当月の末日

		try {
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbPlan = new DbPlan();
			rsHelp = null;
			rsPlan = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2";			// ヘルパーマスタ
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			// kanagrp is appended directly after SUBSTR(kana1,1,1), so each code other than all
			// must carry its own comparison operator and operand.
			if (kanagrp != "all") {
				sqlQuery += " WHERE";
				sqlQuery += " SUBSTR(kana1,1,1) " + kanagrp;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			rsHelp = dbHelp.readSequential(sqlQuery,prgname);

			// Runs until readNext returns null, adding one helper row to each model per pass.
			while (rsHelp != null) {
				// ヘルパーＩｄ
				int id = rsHelp.getInt("id");
				// ヘルパー名
				String name = rsHelp.getString("name1") + rsHelp.getString("name2");
				String kana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
				int wrktotltime = 0;
				int wrkcaretime = 0;
				int wrksupttime = 0;

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " plan.grp AS grp,plan.stime AS stime,plan.etime AS etime";
				sqlQuery += " FROM";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				// The union lists each plan once under its first helper and once under its second,
				// both renamed help1id. Filtering on help1id therefore finds plans where this
				// helper is in either slot.
				sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id As help1id,0 AS help2id,memo";
				sqlQuery += " FROM plantbl WHERE help1id != 0";
				sqlQuery += " UNION ALL";
				sqlQuery += " SELECT";
				sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id As help1id,0 AS help2id,memo";
				sqlQuery += " FROM plantbl WHERE help2id != 0";
				sqlQuery += " ) AS plan";
				sqlQuery += " WHERE";
				sqlQuery += " help1id = " + rsHelp.getInt("id");
				sqlQuery += " AND date BETWEEN " + wrksymd + " AND " + wrkeymd;

				rsPlan = dbPlan.readSequential(sqlQuery,prgname);
				while (rsPlan != null) {
					int wrkstime = 0;
					int wrketime = 0;
					wrkstime = rsPlan.getInt("stime");
					wrketime = rsPlan.getInt ("etime");

					// Every plan adds to the total. A grp of c also adds to the 介護 column and any
					// other grp adds to the 障害 column, so the total is their sum. The values are
					// treated as minutes when formatted.
					wrktotltime += wrketime - wrkstime;

					if (rsPlan.getString("grp").equals("c") ) {
						wrkstime = rsPlan.getInt("stime");
						wrketime = rsPlan.getInt ("etime");
						wrkcaretime += wrketime - wrkstime;
					}
					else {
						wrkstime = rsPlan.getInt("stime");
						wrketime = rsPlan.getInt ("etime");
						wrksupttime += wrketime - wrkstime;
					}
					rsPlan = dbPlan.readNext(prgname);
				}
				String fmttotltime = "";
				String fmtcaretime = "";
				String fmtsupttime = "";
				// A zero sum stays blank rather than showing 0:00. For example, 150 minutes gives
				// 150/60=2 and 150%60=30, shown as 2:30.
				if (wrktotltime != 0) {
					int wrkhh = wrktotltime / 60;
					int wrkmm = wrktotltime % 60;
					fmttotltime = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
				}
				if (wrkcaretime != 0) {
					int wrkhh = wrkcaretime / 60;
					int wrkmm = wrkcaretime % 60;
					fmtcaretime = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
				}
				if (wrksupttime != 0) {
					int wrkhh = wrksupttime / 60;
					int wrkmm = wrksupttime % 60;
					fmtsupttime = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
				}
				// ヘルパー一覧にレコードを追加する
				model1.addRow(new Object[] { name, kana, fmttotltime, fmtcaretime, fmtsupttime });
				model2.addRow(new Object[] { id });
				rsHelp = dbHelp.readNext(prgname);
			}
			// The renderer is reinstalled after every reload and applies to every column of the
			// visible table.
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());
		} catch (Exception e) {

			// Logs the program name, the top stack frame's line, the exception class and the
			// message, then prints the trace. Rows added before the failure stay in the tables.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();

		} finally {
			// The readers and the connection are closed whether or not the load succeeded.
			dbHelp.closeDB(prgname);
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return;
	}

	/**
	 * Columns 0 and 1 (the names) are left-aligned and the time columns right-aligned. Even rows
	 * are white and odd rows light gray. Alignment and background are set on every call because
	 * one label instance paints every cell.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			switch (column) {
			case 0:
			case 1:
				setHorizontalAlignment(LEFT);
				break;
			default:
				setHorizontalAlignment(RIGHT);
				break;
			}
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(240, 240, 240));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
