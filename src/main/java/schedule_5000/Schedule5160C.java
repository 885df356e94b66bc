/*
 * Lists users whose kindid1 is non-zero, filtered by the kana group chosen in a combo box, and
 * marks each weekday with a summary of that user's repeating records in repttbl with grp 'c'.
 * setInitial rebuilds two tables row by row in step: the visible table holds names, care level,
 * weekday marks and a delete button column, while a hidden one-column table holds the user id for
 * the same row. A click on a visible row either opens Schedule5161C for that user or deletes all
 * of the user's grp 'c' records after a confirmation. After either action, and after any change of
 * the combo box, setInitial runs again for the selected kana group.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.LogWrite;

public class Schedule5160C extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String prgname  = "Schedule5160";
	public static JFrame frame = null;
	private JDialog jDialog = null;
	private String sqlQuery;
	private JComboBox<String> cmbkana = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	DefaultTableModel model1;
	String cname1[] = { "氏名","ｶﾅ氏名","介護度","日","月","火","水","木","金","土","削除"};
 	String[][] rowData1 = {
 			{"", "", "", "", "", "", "", "", "", "", ""}
	};
	private JScrollPane jScrollPane2 = null;
	private JTable jTable2 = null;
	DefaultTableModel model2;
	String cname2[] = {"区分"};
 	String[][] rowData2 = {
 			{""}
	};

	private int rowNo = 0;
	private int colNo = 0;
	private int row = 0;
	private int tblline = 0;
	private int tblid = 0;
	private String tblname = null;
	private int [] swHelp = new int[7];

	private CnSQLite cnSQLite;
	private DbUser_Cntl dbUser_Cntl;
	private DbRept dbRept;
	private ResultSet rsUser_Cntl;
	private ResultSet rsRept;
	//ログ
	private LogWrite logWrite = new LogWrite();

	/**
	 * Builds the panel only when the caller passes null, so a panel that already exists is
	 * returned as it is and is not filled a second time.
	 */
	public JPanel getJp(JPanel jp,JFrame jd) {
		if (jp == null) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(240, 255, 255));
			this.setItem(jp);
		}
		return jp;
	}
	/**
	 * Public reload hook: rebuilds both tables for whatever kana group the combo box currently
	 * shows.
	 */
	public void getJp() {
		int ix = cmbkana.getSelectedIndex();
		String kanagrp = CommonArea.aryKanaCode[ix];
		this.setInitial(kanagrp);
	}
	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(20, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);  //表示件数の指定
			// Each selection change maps the combo index to the same index in
			// CommonArea.aryKanaCode, so the name and code arrays must stay the same length and in
			// the same order.
			cmbkana.addActionListener(new ActionListener() {
				@Override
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
	                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
	                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 50, 730, 600);
			jScrollPane1.setViewportView(this.getjTable1());
		}
		return jScrollPane1;
	}
	private JTable getjTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column) {
					// Only column 9 reports itself editable; every other cell, including the
					// delete button column, is read-only.
					if (p_column == 9){
						return true;
					}else{
						return false;
					}
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);	// 氏名
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);	// カナ氏名
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);	// 介護度
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);	// 日
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(50);	// 月
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(50);	// 火
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(50);	// 水
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(50);	// 木
			jTable1.getColumnModel().getColumn(8).setPreferredWidth(50);	// 金
			jTable1.getColumnModel().getColumn(9).setPreferredWidth(50);	// 土
			jTable1.getColumnModel().getColumn(10).setPreferredWidth(60);	// 削除
			jTable1.getColumnModel().getColumn(10).setCellRenderer(new BtnCellRenderer("del"));

			// Row i of this table and row i of jTable2 describe the same user, because setInitial
			// adds one row to each table in the same loop pass; the id lookups below rely on that
			// pairing.
			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					int i = jTable1.getSelectedRow();	// 選択セル行位置取得
					if (i != -1) {
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						if (colNo != 10) {
							int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo,0));
							String tmpname = (String)jTable1.getValueAt(rowNo,0);
							String tmplevel = (String)jTable1.getValueAt(rowNo,2);
							// Any column except 10 opens the weekly schedule dialog for this user;
							// once the constructor returns, rowNo is reset and the list is
							// reloaded so the marks are recomputed.
							new Schedule5161C(jDialog,"週間スケジュール(Schedule5161C)",true,tmpid,tmpname,tmplevel);
							rowNo = 0;
							int ix = cmbkana.getSelectedIndex();
							String kanagrp = CommonArea.aryKanaCode[ix];
							setInitial(kanagrp);
						}
						// Column 10 is the delete button column; reptDelete reads rowNo, which
						// still holds the clicked row at this point.
						if (colNo == 10 ) {
							reptDelete();	// 繰返し情報削除
						}
						jTable1.clearSelection();		// 選択をクリア
					}
				}
			});
		}
		return jTable1;
	}
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
	                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
	                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(740, 50, 60, 600);
			jScrollPane2.setViewportView(this.getjTable2());
			// Kept hidden: this pane only carries the user ids that back each visible row.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	private JTable getjTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column) {
						return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);	// ＩＤ

			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	private void setItem(JPanel jp) {
		jp.add(getCmbkana(), null);
		jp.add(getJScrollPane1(), null);
		jp.add(getJScrollPane2(), null);

		// Items are refilled from CommonArea.aryKanaName, and the first entry is loaded directly
		// with aryKanaCode[0], so the first code is what the screen shows on open.
		cmbkana.removeAllItems();
		for (int i=0; i<CommonArea.aryKanaName.length; i++) { cmbkana.addItem(CommonArea.aryKanaName[i]); }
		cmbkana.setSelectedIndex(0);
		String kanagrp = CommonArea.aryKanaCode[0];
		this.setInitial(kanagrp);
	}
	private void setInitial(String kanagrp) {
		// テーブルクリア
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		row = 0;
		try{
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			dbRept = new DbRept();

			rsUser_Cntl = null;
			rsRept = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			// A LEFT JOIN keeps users whose carelevel has no CARELEVEL entry in cntltbl; their
			// care level cell then comes from a null column value.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " WHERE";
			sqlQuery += " kindid1 != 0";
			// Any code other than "all" is appended as raw SQL after SUBSTR(kana1,1,1), so each
			// entry in aryKanaCode must itself be a complete comparison tail, such as an IN list.
			if(kanagrp!="all"){ sqlQuery += " AND SUBSTR(kana1,1,1) "+kanagrp;	}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";	// 名前カナ１，名前カナ２

			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery,prgname);

			// readSequential and readNext give null when no row is left, which ends both this loop
			// and the inner repttbl loop.
			while(rsUser_Cntl != null) {
				String chkid = Integer.toString(rsUser_Cntl.getInt("id"));
				String chkname = rsUser_Cntl.getString("name1")+rsUser_Cntl.getString("name2");
				String chkkana = rsUser_Cntl.getString("kana1")+rsUser_Cntl.getString("kana2");
				String chklevel = rsUser_Cntl.getString("carelevelname");
				String[] chkweek = new String[7];
				// The weekday state is reset for each user: 0 means no record for that day, 1
				// means records with no flagged helper, and 2 means at least one flagged helper.
				for (int i=0;i<7;i++){ chkweek[i] = "";swHelp[i] = 0; }


				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " repttbl AS rept";
				sqlQuery += " WHERE";
				sqlQuery += " userid = " + rsUser_Cntl.getInt("id");
				sqlQuery += " AND grp = 'c'";
				sqlQuery += " ORDER BY";
				sqlQuery += " week";
				rsRept = dbRept.readSequential(sqlQuery,prgname);
				while(rsRept != null) {
					int wrkweek = rsRept.getInt("week");
					// week runs 1 for Sunday to 7 for Saturday and maps to swHelp index week-1;
					// values outside 1 to 7 are ignored.
					switch(wrkweek) {
					case 1:		// 日曜日
						swHelp[0] = chkUndecided(rsRept,swHelp[0]);
						break;
					case 2:		// 月曜日
						swHelp[1] = chkUndecided(rsRept,swHelp[1]);
						break;
					case 3:		// 火曜日
						swHelp[2] = chkUndecided(rsRept,swHelp[2]);
						break;
					case 4:		// 水曜日
						swHelp[3] = chkUndecided(rsRept,swHelp[3]);
						break;
					case 5:		// 木曜日
						swHelp[4] = chkUndecided(rsRept,swHelp[4]);
						break;
					case 6:		// 金曜日
						swHelp[5] = chkUndecided(rsRept,swHelp[5]);
						break;
					case 7:		// 土曜日
						swHelp[6] = chkUndecided(rsRept,swHelp[6]);
						break;
					}

					rsRept = dbRept.readNext(prgname);

				}
				// States become marks: 1 shows ◯, 2 shows ●, and 0 leaves the cell blank. For
				// example, two Monday records where only the second has help1idw3 = 999999999 give
				// 1 and then 2, so Monday shows ●.
				if (swHelp[0]==1){		// 日曜日
					chkweek[0] = "◯";
				}else if (swHelp[0]==2){
					chkweek[0] = "●";
				}
				if (swHelp[1]==1){		// 月曜日
					chkweek[1] = "◯";
				}else if (swHelp[1]==2){
					chkweek[1] = "●";
				}
				if (swHelp[2]==1){		// 火曜日
					chkweek[2] = "◯";
				}else if (swHelp[2]==2){
					chkweek[2] = "●";
				}
				if (swHelp[3]==1){		// 水曜日
					chkweek[3] = "◯";
				}else if (swHelp[3]==2){
					chkweek[3] = "●";
				}
				if (swHelp[4]==1){		// 木曜日
					chkweek[4] = "◯";
				}else if (swHelp[4]==2){
					chkweek[4] = "●";
				}
				if (swHelp[5]==1){		// 金曜日
					chkweek[5] = "◯";
				}else if (swHelp[5]==2){
					chkweek[5] = "●";
				}
				if (swHelp[6]==1){		// 土曜日
					chkweek[6] = "◯";
				}else if (swHelp[6]==2){
					chkweek[6] = "●";
				}
				// The last cell is left empty because BtnCellRenderer draws the delete button for
				// column 10.
				model1.addRow(new Object[]{chkname,chkkana,chklevel,chkweek[0],chkweek[1],chkweek[2],chkweek[3],chkweek[4],chkweek[5],chkweek[6],""});
				model2.addRow(new Object[]{chkid});
				row++;

				rsUser_Cntl = dbUser_Cntl.readNext(prgname);
			}
			// セルの配置と行ごとの背景色を設定
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		}catch(Exception e){
			//ログ出力
			StackTraceElement[] st = e.getStackTrace();
			// Writes a log line such as "Schedule5160=<line> <exception class>: <message>", taking
			// the line number from the top stack frame.
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}finally{
			// The finally block closes both readers and the connection whether the load finished
			// or failed part way.
			dbUser_Cntl.closeDB(prgname);
			dbRept.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	// セルの配置と行ごとの背景色を設定するレンダラー
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
				switch (column) {
				case 0:
					this.setHorizontalAlignment(SwingConstants.LEFT); // 氏名
					break;
				case 1:
					this.setHorizontalAlignment(SwingConstants.LEFT); // ｶﾅ氏名
					break;
				default:
					this.setHorizontalAlignment(SwingConstants.CENTER);
					break;
				}

			// Even view rows are white and odd rows light gray, based on the row index passed in.
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(240, 240, 240));
			}
			return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
		}
	}
	/**
	 * Returns 2 as soon as an earlier record for the same day already gave 2, so one flagged
	 * record keeps the whole day at 2. Otherwise it starts from 1 and returns 2 if any
	 * first-helper id equals 999999999.
	 */
	private int chkUndecided(ResultSet p_rsRept,int p_sw) throws SQLException {

		if(p_sw == 2){		// 既に未受入が登録された
			int rtncode = 2;
			return rtncode;
		}

		int rtncode = 1;	// ON-OFF処理
		if(p_rsRept.getInt("help1idw1") == 999999999) { rtncode = 2; }
		if(p_rsRept.getInt("help1idw2") == 999999999) { rtncode = 2; }
		if(p_rsRept.getInt("help1idw3") == 999999999) { rtncode = 2; }
		if(p_rsRept.getInt("help1idw4") == 999999999) { rtncode = 2; }
		if(p_rsRept.getInt("help1idw5") == 999999999) { rtncode = 2; }

		// The second helper's five ids are checked only when helpcnt is exactly 2.
		if(p_rsRept.getInt("helpcnt") == 2 ) {			// 第二ヘルパも対象
			if(p_rsRept.getInt("help2idw1") == 999999999) { rtncode = 2; }
			if(p_rsRept.getInt("help2idw2") == 999999999) { rtncode = 2; }
			if(p_rsRept.getInt("help2idw3") == 999999999) { rtncode = 2; }
			if(p_rsRept.getInt("help2idw4") == 999999999) { rtncode = 2; }
			if(p_rsRept.getInt("help2idw5") == 999999999) { rtncode = 2; }
		}
		return rtncode;
	}
	private void reptDelete() {
		boolean rtnCode = false;

		// The row chosen in the mouse handler picks the user id from the hidden table and the name
		// used in the prompt.
		tblline = rowNo;	// 選択処理
		tblid = Integer.parseInt((String)jTable2.getValueAt(tblline,0));	// 選択ＩＤ
		tblname = (String)jTable1.getValueAt(tblline,0);					// 選択名称

		String msg = tblname+"様の繰返し情報を削除しますか？。";
		int rtn = JOptionPane.showConfirmDialog(null,msg,"確認",JOptionPane.YES_NO_OPTION);
		if(rtn == JOptionPane.OK_OPTION){

			try{
				cnSQLite = new CnSQLite();
				dbRept = new DbRept();

				// Autocommit is turned off so that the delete can be committed or rolled back as
				// one unit.
				cnSQLite.dataAutoCommit(false);

				sqlQuery = "";
				sqlQuery += " DELETE FROM repttbl";
				sqlQuery += " WHERE";
				sqlQuery += " userid = " + tblid;
				sqlQuery += " AND grp = 'c'";
				rtnCode = dbRept.dataDelete(sqlQuery,prgname);
				if(rtnCode == false){
					// ROLLBACK
					cnSQLite.dataRollback();
					// If the delete fails, the rollback runs and the method returns here, so the
					// table is not reloaded.
					return;
				}
				// COMMIT
				cnSQLite.dataCommit();
				// Autocommit is restored only after a successful commit.
				cnSQLite.dataAutoCommit(true);
			}catch(Exception e){
				// ROLLBACK
				cnSQLite.dataRollback();
			}finally{
				dbRept.closeDB(prgname);
				cnSQLite.closeCN();
			}
			// Reloads for the current kana group so the deleted user's weekday marks are
			// recomputed from repttbl.
			rowNo = 0;			// 初期化
			int ix = cmbkana.getSelectedIndex();
			String kanagrp = CommonArea.aryKanaCode[ix];
			this.setInitial(kanagrp);
		}
	}
}
