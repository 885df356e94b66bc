/*
 * Builds a panel listing the helpers read from helptbl, filtered by the kana group chosen in a
 * combo box. For each helper it sums the planned time in the shown month from plantbl and shows it
 * as H:MM totals. The previous and next buttons move a saved date by one month. Any month change,
 * filter change or return from the per-helper schedule dialog reruns setInitial, which rebuilds
 * both table models. A hidden second table holds each helper's id at the same row index as the
 * visible table, so a click on a visible row can open Schedule1121S for that id. getJp(JPanel,
 * JFrame) must run first, because it creates the widgets that the no-arg getJp and the listeners
 * use.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbHelp;
import dbaccess.DbPlan;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;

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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;

public class Schedule1120S extends JDialog {

	private static final long serialVersionUID = 1L;

//	メンバ変数セットエリア.......................................................................
	private final String prgname = "Shien1120";	//プログラム名
	public static JFrame frame = null;
	/**
	 * Not assigned anywhere in this class, so the per-helper dialog receives this null value as
	 * its owner.
	 */
	private JDialog jDialog = null;

	/**
	 * Reused for both the helper query and the per-helper plan query; each query resets it to an
	 * empty string before building.
	 */
	private String sqlQuery;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JComboBox<String> cmbkana = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = { "氏名", "ｶﾅ氏名", "合計", "障害", "介護" };
	/**
	 * A single blank row so the table has a row before the first load; setInitial removes it
	 * together with the other rows.
	 */
	private String[][] rowData1 = { { "", "", "", "", "" } };

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * The single column holds the helper id for the row at the same index in jTable1.
	 */
	private final String[] cname2 = { "id" };
	private final String[][] rowData2 = { { "" } };

	private JTextField txtyymm = null;

	/**
	 * The shown month as a date with day 01 (planyymm times 100 plus 1); setInitial divides it by
	 * 100 to get the month again.
	 */
	private int savdate = 0;	
	/**
	 * The year-month value passed to Schedule1121S when a row is clicked; it is kept in step with
	 * savdate by the month buttons.
	 */
	private int savyymm = 0;	
	/**
	 * Display text for txtyymm, copied from ScheduleSetDate after each date change.
	 */
	private String fmtyymm = "";	

	private CnSQLite cnSQLite;
	private DbHelp dbHelp;
	private DbPlan dbPlan;

	/**
	 * Each result set is replaced by readNext on every step, and a null value ends its loop in
	 * setInitial.
	 */
	private ResultSet rsHelp;
	private ResultSet rsPlan;

	private LogWrite logWrite = new LogWrite();	//カスタムライブラリ

	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();	//カスタムライブラリ
	/**
	 * Hours are not padded but minutes are always two digits, so 125 minutes formats as "2:05".
	 */
	DecimalFormat fmthh = new DecimalFormat("#0");
	DecimalFormat fmtmm = new DecimalFormat("00");

	// メイン処理...................................................................................
	public JPanel getJp(JPanel jp, JFrame jd) {
		// Builds and loads the panel only when the caller passes null; a non-null panel comes back
		// unchanged, with no widgets added and no data loaded.
		if (jp == null) {
			// AbsoluteLayoutで描画
			jp = new JPanel();
			// A null layout makes the setBounds calls on each widget set its position directly.
			jp.setLayout(null);
			jp.setBackground(new Color(255, 255, 240)); //BGカラー
			setItem(jp);
		}
		return jp;
	}
	/**
	 * Reloads the table for the current kana selection; Schedule1310 calls this when this tab is
	 * selected, so the panel must already be built.
	 */
	public void getJp() {

		// The combo indexes match aryKanaCode because setItem fills the combo from aryKanaName in
		// the same order.
		int ix = cmbkana.getSelectedIndex();
		String kanagrp = CommonArea.aryKanaCode[ix];	//かな
		setInitial(kanagrp);

	}
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					//前月へ移行
					scheduleSetDate.addMonth(savdate, -1);
					// addMonth leaves its result in ScheduleSetDate's static fields, so they are
					// copied back into this instance right after the call.
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					// Reloads for the new month and keeps the current kana filter.
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];	//かな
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
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					//翌月へ移行
					scheduleSetDate.addMonth(savdate, 1);
					// Same hand-off as the previous-month button, one month forward.
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];	//かな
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
			cmbkana.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Turns the chosen display name into its kana code and reloads the list
					// filtered by it.
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];	//かな
					setInitial(kanagrp);

				}
			});
		}
		return cmbkana;
	}
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 30 are the AS_NEEDED policies, so each scroll bar appears only when the
			// content overflows.
			jScrollPane1 = new JScrollPane(20, 30);	//VERTICAL
			jScrollPane1.setBounds(20, 50, 440, 570);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {

		if (jTable1 == null) {
			// Cells cannot be edited, so a click selects a row and does not start an editor.
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				@Override	//テーブルを編集不可にする
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};

			jTable1 = new JTable(model1);
			
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);	//カラム幅の変更をさせない
			jHeader.setReorderingAllowed(false);	//カラムの移動をさせない

			// With auto-resize off, the preferred widths below are kept; they add up to 420,
			// inside the 440-wide scroll pane.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(120);	
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);

			jTable1.addMouseListener(new MouseAdapter(){
			    @Override
			    public void mouseClicked(MouseEvent e) {
			    	//ヘルパースケジュール照会へ
			    	int i = jTable1.getSelectedRow();
					// getSelectedRow returns -1 when the click left no row selected, and then
					// nothing happens.
					if (i != -1){
						//ヘルパーID
						int wrkhelpid = (int) jTable2.getValueAt(i, 0);
						//ヘルパー名
						String wrkhelpname = (String) jTable1.getValueAt(i, 0);

					    // The id is read from jTable2 at the same index because setInitial adds
					    // one row to each model for every helper, in the same order. The int cast
					    // relies on that cell holding the Integer added there.
					    new Schedule1121S(jDialog,"スケジュール照会(Shien1121)",true,
					    		savyymm,
								wrkhelpid,
								wrkhelpname
		    	    	);
					    
					    // After the dialog constructor returns, the selection is cleared and the
					    // list is rebuilt for the current kana group.
					    jTable1.clearSelection();	//選択行解除
					    int ix = cmbkana.getSelectedIndex();
						String kanagrp = CommonArea.aryKanaCode[ix];	//かな
						setInitial(kanagrp);
			    	}
			    }
			});
		}
		return jTable1;
	}
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20, 30);	//vertical
			jScrollPane2.setBounds(460, 50, 35, 570);
			jScrollPane2.setViewportView(getJTable2());
			// Kept hidden; the table only holds the ids behind the visible rows.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	private JTable getJTable2() {

		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				@Override	//テーブルを編集不可にする
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};

			jTable2 = new JTable(model2);

			//カラム設定/////////////////////////
			//カラム幅設定
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);	//カラム幅の変更をさせない
			jHeader.setReorderingAllowed(false);	//カラムの移動をさせない

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);

			jTable2.addMouseListener(new MouseAdapter(){
			    @Override
			    public void mouseClicked(MouseEvent e) {
			    }
			});
		}
		return jTable2;
	}
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 120, 20);	
			// Not focusable, so the month text changes only through the buttons.
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}
	/**
	 * Widgets are added first because setInitial, called at the end, needs the table models and
	 * txtyymm to exist.
	 */
	private void setItem(JPanel jp) {

		jp.add(getBtnprev(), null);
		jp.add(getBtnnext(), null);
		jp.add(getTxtyymm(), null);
		jp.add(getCmbkana(), null);
		jp.add(getJScrollPane1(), null);
		jp.add(getJScrollPane2(), null);

		//計画年月から初期日付を設定
		savdate = (CommonArea.planyymm * 100) + 1;
		savyymm = CommonArea.planyymm;
		// fmtDate puts its result in the static ScheduleSetDate.fmtyymm, which is read on the next
		// line.
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		// かな行を追加
		cmbkana.removeAllItems();	//クリア
		// Fills the combo from aryKanaName, whose indexes match aryKanaCode.
		for (int i = 0; i < CommonArea.aryKanaName.length; i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		cmbkana.setSelectedIndex(0);
		// Loads the first kana group directly, matching the selection made just above.
		String kanagrp = CommonArea.aryKanaCode[0];	//かな 
		setInitial(kanagrp);
	}
	// Method　.....................................................................................
	private void setInitial(String kanagrp) {

		// The day is dropped, then day 01 to day 31 of that month is used as an inclusive range,
		// which covers any month. Example: savdate 12345601 gives wrkym 123456 and the range
		// 12345601 to 12345631.
		int wrkym = savdate / 100;
		int wrksymd = (wrkym * 100) + 1;
		int wrkeymd = (wrkym * 100) + 31;

		//テーブルクリア
		for ( int i=model1.getRowCount()-1; i>=0; i-- ){
			model1.removeRow(i);
		}
		for ( int i=model2.getRowCount()-1; i>=0; i-- ){
			model2.removeRow(i);
		}

		try {

			// Connection and table helpers are created new on each reload and closed in the
			// finally block below.
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbPlan = new DbPlan();

			rsHelp = null;
			rsPlan = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";

			//カナ
			if (kanagrp != "all") {
				sqlQuery += " WHERE";
				// kanagrp is added to the SQL as it is, after SUBSTR(kana1,1,1), so each code must
				// hold a full comparison such as an operator and value.
				sqlQuery += " SUBSTR(kana1,1,1) " + kanagrp;
				
			}
			
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			// Helpers come in kana order; the loop treats a null result as the end of the rows.
			rsHelp = dbHelp.readSequential(sqlQuery,prgname);
			while (rsHelp != null) {

				//ヘルパーID
				int id = rsHelp.getInt("id");
				//ヘルパー名
				String name = rsHelp.getString("name1") + rsHelp.getString("name2");
				//ヘルパーｶﾅ名
				String kana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
				
				// Running sums of etime minus stime; the formatting below treats them as minutes.
				int wrktotltime = 0;
				int wrkcaretime = 0;
				int wrksupttime = 0;

				sqlQuery = "";
				sqlQuery += " SELECT";
				// Only the group and the times are read, so the subquery's other columns only
				// shape the union.
				sqlQuery += " plan.grp AS grp,plan.stime AS stime,plan.etime AS etime";
				sqlQuery += " FROM";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				// The union produces one row per assigned helper, so a visit with two helpers
				// counts toward both, each under help1id.
				sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id As help1id,0 AS help2id,memo";
				sqlQuery += " FROM plantbl WHERE help1id != 0";
				sqlQuery += " UNION ALL";
				sqlQuery += " SELECT";
				sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id As help1id,0 AS help2id,memo";
				sqlQuery += " FROM plantbl WHERE help2id != 0";
				sqlQuery += " ) AS plan";
				sqlQuery += " WHERE";
				sqlQuery += " help1id = " + rsHelp.getInt("id");
				// Limits the rows to this helper and to the month range worked out at the top.
				sqlQuery += " AND date BETWEEN " + wrksymd + " AND " + wrkeymd;

				rsPlan = dbPlan.readSequential(sqlQuery,prgname);
				while (rsPlan != null) {

					//スケジュールの時間取得

					int wrkstime = 0;
					int wrketime = 0;

					//合計
					wrkstime = rsPlan.getInt("stime");
					wrketime = rsPlan.getInt("etime");
					// Every row adds to the total before being split by group, so the total always
					// equals the care sum plus the support sum.
					wrktotltime += wrketime - wrkstime;

					//種別ごと
					//介護
					if (rsPlan.getString("grp").equals("c")) {
						// grp "c" goes to 介護 and any other value goes to 障害.
						wrkstime = rsPlan.getInt("stime");
						wrketime = rsPlan.getInt("etime");
						wrkcaretime += wrketime - wrkstime;
					} else {
						//障害
						wrkstime = rsPlan.getInt("stime");
						wrketime = rsPlan.getInt("etime");
						wrksupttime += wrketime - wrkstime;
					}
					
					// Moves to the next plan row; null ends this helper's loop.
					rsPlan = dbPlan.readNext(prgname);	//レコードポインタ移動
				}

				String fmttotltime = "";
				String fmtcaretime = "";
				String fmtsupttime = "";
				int wrkhh = 0;
				int wrkmm = 0;
				//合計時間
				if (wrktotltime != 0) {
					// Zero sums keep an empty cell. Example: 125 minutes gives 125 / 60 = 2 and
					// 125 % 60 = 5, shown as "2:05".
					wrkhh = wrktotltime / 60;
					wrkmm = wrktotltime % 60;
					fmttotltime = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
				}

				//介護時間
				if (wrkcaretime != 0) {
					wrkhh = wrkcaretime / 60;
					wrkmm = wrkcaretime % 60;
					fmtcaretime = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
				}

				//障害時間
				if (wrksupttime != 0) {
					wrkhh = wrksupttime / 60;
					wrkmm = wrksupttime % 60;
					fmtsupttime = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
				}

				// Column order follows cname1, so the support (障害) sum goes before the care (介護)
				// sum.
				model1.addRow(new Object[] { name, kana, fmttotltime, fmtsupttime, fmtcaretime });
				// Added right after the visible row so the two models keep matching indexes.
				model2.addRow(new Object[] { id });

				rsHelp = dbHelp.readNext(prgname);	//レコードポインタ移動
			}

		} catch (Exception e) {

			// Logs the program name, the line of the first stack frame, the exception class and
			// its message to CommonArea.log_path.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();

		} finally {
			// Runs after an error too, so both table helpers and the connection are closed on
			// every reload.
			dbHelp.closeDB(prgname);
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}
		
		//テーブルのデフォルトレンダラーに入れる
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());

	}

	//テーブルセルを左寄せ・右寄せにし、行ごとに色分けする
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * Left-aligns the two name columns and right-aligns the time columns. Odd rows are shaded
		 * grey. The super call still uses the table's selection colours when isSelected is true.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			//左寄せまたは右寄せ
			switch (column) {
			case 0:
			case 1:
				setHorizontalAlignment(JLabel.LEFT);
				break;
			default:
				setHorizontalAlignment(JLabel.RIGHT);
				break;
			}

			//偶数・奇数行の色
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(230, 230, 230));
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

}
