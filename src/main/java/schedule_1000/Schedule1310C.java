/*
 * Shows a month's list of group 'c' users and, for the checked ones, either builds that month's
 * plan rows from their weekly repeat rows or deletes their plan rows for the month. The "登録" mode
 * lists users who have repeat rows but no plan row in the month, and the "削除" mode lists users who
 * already have plan rows there. The visible table holds checkbox, name and kana, while a hidden
 * one-column table holds the user id at the same row index, so both must be filled and cleared
 * together. savdate holds the month as a yyyymmdd integer and is refreshed from ScheduleSetDate's
 * static fields after each date call. Registering runs addPlan, which fills the weekday table,
 * then calls setRept and insertPlan per user over the shared per-day arrays.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbPlan;
import dbaccess.DbPlan_Name;
import dbaccess.DbRept;
import dbaccess.DbRept_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;

public class Schedule1310C extends JDialog{

	private static final long serialVersionUID = 1L;
	/**
	 * Passed as the caller tag on every DbRept, DbPlan and name-reader call in this class.
	 */
	private final String prgname = "Schedule1310";

	public static JFrame frame = null;
	private String sqlQuery;
	private JButton btnupt = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JButton btnset = null;
	private JButton btnres = null;
	private JRadioButton rdoadd = null;
	private JRadioButton rdodel = null;
	private ButtonGroup group = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * The blank first header is the checkbox column; MyTableModel reports Boolean for it so the
	 * table draws and edits it as a checkbox.
	 */
	private final String cname1[] = {"", "氏名", "カナ"};
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * The hidden id table has one column, and its single empty starting row is removed in setItem
	 * before any data is loaded.
	 */
	private String cname2[] = {"id"};
	private String rowData2[][] = {{""}};
	private int row = 0;
	private JTextField txtyymm = null;
	private JLabel lbl_msg = null;

	/**
	 * The month being shown, as yyyymmdd with day 01; savdate / 100 gives the yyyymm used for
	 * every date range and insert below.
	 */
	private int savdate = 0;
	private String fmtyymm = "";

	/**
	 * One entry per day of the month (index 0 is day 1), holding the Calendar DAY_OF_WEEK value 1
	 * to 7, or 0 for indexes past the last day so setRept skips them.
	 */
	private int[] tblweek = new int[31];
	/**
	 * Count of slots filled for each day; setTable writes at this index and then advances it, and
	 * insertPlan reads only this many slots.
	 */
	private int[] tblgyo = new int[31];
	/**
	 * These per-day, per-slot arrays hold up to 20 repeat entries per day for the user being
	 * processed and are cleared by setRept before each user.
	 */
	private int[][] tbluserid = new int[31][20];
	private int[][] tblservid = new int[31][20];
	private int[][] tblstime = new int[31][20];
	private int[][] tbletime = new int[31][20];
	private int[][] tblidle = new int[31][20];
	private int[][] tblistime = new int[31][20];
	private int[][] tblietime = new int[31][20];
	private int[][] tblhelpcnt = new int[31][20];
	private int[][] tblhelp1id = new int[31][20];
	private int[][] tblhelp2id = new int[31][20];
	private String[][] tblmemo = new String[31][20];

	/**
	 * Connections and readers are created fresh inside each method that touches the database and
	 * closed in that method's finally block.
	 */
	private CnSQLite cnSQLite;
	private DbRept_Name dbRept_Name;
	private DbRept dbRept;
	private DbPlan_Name dbPlan_Name;
	private DbPlan dbPlan;
	private ResultSet rsRept_Name;
	private ResultSet rsRept;
	private ResultSet rsPlan_Name;
	private LogWrite logWrite = new LogWrite();

	/**
	 * Its results are read back from the static fields ScheduleSetDate.savdate and
	 * ScheduleSetDate.fmtyymm, so they must be copied right after each call.
	 */
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();


//****************************************************************************
//セットアップ
//****************************************************************************
	public JPanel getJp(JPanel jp, JFrame jd){

		if(jp == null){
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(255, 255, 240));
			setItem(jp);
		}
		return jp;

	}
	/**
	 * Reloads the list for whichever mode radio button is selected, using the current month.
	 */
	public void getJp(){

		if(rdoadd.isSelected() == true){
			addList();
		}
		if(rdodel.isSelected() == true){
			delList();
		}
	}
//****************************************************************************
//コンポーネント
//****************************************************************************
	private JButton getBtnprev() {

		if (btnprev == null) {
			btnprev  = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
	        btnprev.addActionListener(new java.awt.event.ActionListener() {
	        	public void actionPerformed(java.awt.event.ActionEvent e) {

	       			// Moves the month back by one, then copies the new date and display text out
	       			// of the static fields before anything else calls ScheduleSetDate.
	       			scheduleSetDate.addMonth(savdate, -1);
	    			savdate = ScheduleSetDate.savdate;
	    			fmtyymm = ScheduleSetDate.fmtyymm;
	    			txtyymm.setText(fmtyymm);
	    			// The list depends on both month and mode, so it is rebuilt for the selected
	    			// mode after the month changes.
	    			if(rdoadd.isSelected() == true){
	    				addList();
	    			}
	    			if(rdodel.isSelected() == true){
	    				delList();
	    			}
			}});
		}
		return btnprev;
	}
	//****************************************************************************
	private JButton getBtnnext() {

		if (btnnext == null) {
			btnnext  = new JButton();
			btnnext.setBounds(190, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
	        btnnext.addActionListener(new java.awt.event.ActionListener() {
	        	public void actionPerformed(java.awt.event.ActionEvent e) {

	       			// Same as the previous-month handler but moves one month forward.
	       			scheduleSetDate.addMonth(savdate, 1);
	    			savdate = ScheduleSetDate.savdate;
	    			fmtyymm = ScheduleSetDate.fmtyymm;
	    			txtyymm.setText(fmtyymm);
	    			if(rdoadd.isSelected() == true){
	    				addList();
	    			}
	    			if(rdodel.isSelected() == true){
	    				delList();
	    			}
			}});
		}
		return btnnext;
	}
	//****************************************************************************
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(220, 460, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

	    			// Register mode collects the ids of the checked rows and expands their repeat
	    			// rows into plan rows.
	    			if(rdoadd.isSelected() == true){
	    				ArrayList<Integer> lstuserid = new ArrayList<Integer>();
	    				for(int i = 0;i < jTable1.getRowCount();i++){
	    	    			// The cast holds because addList and delList put Boolean false in
	    	    			// column 0, and the checkbox editor stores Boolean values.
	    	    			boolean blnPrint = (boolean) jTable1.getValueAt(i,0);
	    	    			if(blnPrint == true){
	    	    				// Row i of the hidden table is the id for row i of the visible
	    	    				// table because both models are appended in the same loop.
	    	    				lstuserid.add(Integer.parseInt((String) jTable2.getValueAt(i,0)));
	    	    			}
	    				}
	    				// With nothing checked, only the red message is shown and no database work
	    				// is done.
	    				if(lstuserid.size() == 0){
	    					lbl_msg.setText("利用者が選択されていません。");
	    					return;
	    				}else{
	    					int[] userid = new int[lstuserid.size()];
	    					for(int i = 0;i < lstuserid.size();i++){
	    						userid[i] = lstuserid.get(i);
	    					}
	    					// Success or failure is not shown to the user here, so the dialog
	    					// directs them to the error display; the later addList drops users who
	    					// now have plan rows, because of the NOT IN subquery.
	    					addPlan(userid);
	    					String crlf = System.getProperty("line.separator");
	    					String msg = "介護保険の処理が完了しました。" + crlf
	    							   + "エラーの可能性がありますので" + crlf
	    							   + "エラー表示でエラー状況を確認してください。";
	    		    		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.INFORMATION_MESSAGE);
	    					addList();
	    				}

	    			}
	    			// Delete mode removes the checked users' plan rows for the shown month after
	    			// delPlan asks for confirmation, then reloads the list.
	    			if(rdodel.isSelected() == true){
	    				ArrayList<Integer> lstuserid = new ArrayList<Integer>();
	    				for(int i = 0;i < jTable1.getRowCount();i++){
	    	    			boolean blnPrint = (boolean) jTable1.getValueAt(i,0);
	    	    			if(blnPrint == true){
	    	    				lstuserid.add(Integer.parseInt((String) jTable2.getValueAt(i,0)));
	    	    			}
	    				}
	    				if(lstuserid.size() == 0){
	    					lbl_msg.setText("利用者が選択されていません。");
	    					return;
	    				}else{
	    					int[] userid = new int[lstuserid.size()];
	    					for(int i = 0;i < lstuserid.size();i++){
	    						userid[i] = lstuserid.get(i);
	    					}
	    					delPlan(userid);
	    					delList();
	    				}
	    			}
			}});
		}
		return btnupt;
	}
	//****************************************************************************
	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(20, 450, 80, 25);
			btnset.setText("全選択");
			btnset.setFocusable(false);
			btnset.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// setValueAt goes through the table to the model, and column 0 is editable
					// there, so every checkbox is ticked.
					for(int i = 0;i < jTable1.getRowCount();i++){
						jTable1.setValueAt(true, i, 0);
					}
			}});
		}
		return btnset;
	}
	//****************************************************************************
	private JButton getBtnres() {
		if (btnres == null) {
			btnres= new JButton();
			btnres.setBounds(100, 450, 80, 25);
			btnres.setText("全解除");
			btnres.setFocusable(false);
			btnres.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					for(int i = 0;i < jTable1.getRowCount();i++){
						jTable1.setValueAt(false, i, 0);
					}
			}});
		}
		return btnres;
	}
	//****************************************************************************
	private JRadioButton getRdoadd() {

		if (rdoadd == null) {
			// Starts selected, so the first load in setItem uses addList and matches the mode on
			// screen.
			rdoadd = new JRadioButton("", true);
			rdoadd.setBounds(20, 40, 60, 20);
			rdoadd.setBackground(new Color(255, 255, 240));
			rdoadd.setText("登録");
			rdoadd.setFocusable(false);
	        rdoadd.addActionListener(new java.awt.event.ActionListener() {
	        	public void actionPerformed(java.awt.event.ActionEvent e) {
					// Picking a mode reloads the list immediately for the current month.
					addList();
			}});
		}
		return rdoadd;
	}
	//****************************************************************************
	private JRadioButton getRdodel() {

		if (rdodel == null) {
			rdodel = new JRadioButton("", false);
			rdodel.setBounds(80, 40, 60, 20);
			rdodel.setBackground(new Color(255, 255, 240));
			rdodel.setText("削除");
			rdodel.setFocusable(false);
	        rdodel.addActionListener(new java.awt.event.ActionListener() {
	        	public void actionPerformed(java.awt.event.ActionEvent e) {
					delList();
			}});
		}
		return rdodel;
	}
	//****************************************************************************
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
												ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
												ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 60, 280, 390);
		    jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	//****************************************************************************
	private JTable getJTable1() {
		if (jTable1 == null) {

			// The override makes only the checkbox column editable, so names and kana cannot be
			// typed over.
			model1 = new MyTableModel(cname1,0){
                private static final long serialVersionUID = 1L;
                @Override
                public boolean isCellEditable(int p_row, int p_column){
                	if(p_column == 0){
                		return true;
                	}else{
                		return false;
                	}
                }
			};
    		// The table model gives the row layout used for the id lookups; no row sorter is set,
    		// so view and model rows are the same.
    		jTable1 = new JTable(model1);
    		JTableHeader jHeader = jTable1.getTableHeader();
    		jHeader.setResizingAllowed(false);
    		jHeader.setReorderingAllowed(false);
    		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);				//オートリサイズモード
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);

			jTable1.addMouseListener(
					new java.awt.event.MouseAdapter() {
						public void mousePressed(MouseEvent e) {
				}
			});

		}
		return jTable1;
	}
	//****************************************************************************
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
												ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
												ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The id table is kept hidden; it only stores ids parallel to the visible rows.
			jScrollPane2.setBounds(320, 60, 35, 390);
		    jScrollPane2.setViewportView(getJTable2());
		    jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	//****************************************************************************
	private JTable getJTable2() {
		if (jTable2 == null) {

			// Read-only, so ids change only when addList or delList rebuild the list.
			model2 = new DefaultTableModel(rowData2, cname2){
                private static final long serialVersionUID = 1L;
                @Override
                public boolean isCellEditable(int p_row, int p_column){
                		return false;
                }
			};
    		jTable2 = new JTable(model2);
    		JTableHeader jHeader = jTable2.getTableHeader();
    		jHeader.setResizingAllowed(false);
    		jHeader.setReorderingAllowed(false);
    		jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);				//オートリサイズモード
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);

			jTable2.addMouseListener(
					new java.awt.event.MouseAdapter() {
						public void mousePressed(MouseEvent e) {
				}
			});

		}
		return jTable2;
	}
	//****************************************************************************
	private JTextField getTxtyymm() {

		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 119, 20);
			// Not focusable, so the month changes only through the previous and next buttons.
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtyymm;
	}
//****************************************************************************
//各種メソッド
//****************************************************************************
	private void setItem(JPanel jp){

		jp.add(getBtnprev(), null);
		jp.add(getBtnnext(), null);
		jp.add(getBtnupt(), null);
		jp.add(getBtnset(), null);
		jp.add(getBtnres(), null);
		jp.add(getRdoadd(), null);
		jp.add(getRdodel(), null);
		// Grouping makes the two radio buttons exclusive, so the handlers run exactly one of
		// addList and delList.
		group = new ButtonGroup();
		group.add(rdoadd);
		group.add(rdodel);
		jp.add(getTxtyymm(), null);
		lbl_msg = new JLabel();
		lbl_msg.setBounds(20, 480, 200, 20);
		lbl_msg.setForeground(Color.RED);
		jp.add(lbl_msg, null);
		jp.add(getJScrollPane1(), null);
		// Clears both models, which removes the id table's empty starting row so row indexes line
		// up from the first load.
		for(int i = model1.getRowCount() - 1;i >= 0;i--){
			model1.removeRow(i);
		}
		jp.add(getJScrollPane2(), null);
		for(int i = model2.getRowCount() - 1;i >= 0;i--){
			model2.removeRow(i);
		}

		// CommonArea.planyymm is a yyyymm value; multiplying by 100 and adding 1 gives the first
		// day, which fmtDate turns into the stored date and display text.
		savdate = CommonArea.planyymm * 100 + 1;
		scheduleSetDate.fmtDate(savdate);
		savdate = ScheduleSetDate.savdate;
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		addList();
	}
	//****************************************************************************
	private void addList(){

		// With yyyymmdd integers, day 01 to day 31 of the month covers every real day of any
		// month, whatever its length.
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		// Rows are removed from the end so the remaining indexes stay valid during removal.
		for(int i = model1.getRowCount() - 1;i >= 0;i--){
			model1.removeRow(i);
		}
		for(int i = model2.getRowCount() - 1;i >= 0;i--){
			model2.removeRow(i);
		}

		try{
			cnSQLite = new CnSQLite();
			dbRept_Name = new DbRept_Name();
			rsRept_Name = null;

			// Selects each group 'c' user with repeat rows and no plan row dated in this month;
			// GROUP BY gives one row per user, sorted by kana.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " rept.userid AS userid";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += " FROM";
			sqlQuery += " repttbl AS rept";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid AND serv.grp = 'c'";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 'c'";
			sqlQuery += " WHERE";
			sqlQuery += " rept.grp = 'c'";
			sqlQuery += " AND userid NOT IN";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " AND grp = 'c'";
			sqlQuery += " GROUP BY";
			sqlQuery += " userid";
			sqlQuery += " )";
			sqlQuery += " GROUP BY";
			sqlQuery += " userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " userkana1,userkana2";

			// The loop treats a null result as the end of the rows, both from the first read and
			// from readNext.
			rsRept_Name = dbRept_Name.readSequential(sqlQuery,prgname);
			while(rsRept_Name != null){
				String wrkid = Integer.toString(rsRept_Name.getInt("userid"));
				String wrkname = rsRept_Name.getString("username1") + rsRept_Name.getString("username2");
				String wrkkana = rsRept_Name.getString("userkana1") + rsRept_Name.getString("userkana2");
				model1.addRow(new Object[] { false, wrkname, wrkkana });
				model2.addRow(new Object[] { wrkid });
				row++;
				rsRept_Name = dbRept_Name.readNext(prgname);
			}
			// Registered for Object columns only, so names and kana get alignment and striping
			// while the Boolean column keeps its checkbox renderer.
			jTable1.setDefaultRenderer(Object.class,new MyRenderer());

		}catch(Exception e){
			StackTraceElement[] st = e.getStackTrace();
			// The log line records the exception class, its message and the line number from the
			// top stack frame; rows already added stay in the list.
			String strLog = "Schedule1310=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}finally{
			dbRept_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}
	//****************************************************************************
	private void delList(){

		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		for(int i = model1.getRowCount() - 1;i >= 0;i--){
			model1.removeRow(i);
		}
		for(int i = model2.getRowCount() - 1;i >= 0;i--){
			model2.removeRow(i);
		}

		try{
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;

			// Selects one row per user who has any group 'c' plan row dated in this month; only
			// the user id and name columns are read below.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// Helper id 999999999 gets a fixed label here instead of a joined name; insertPlan
			// treats the same value as a helper that is not fixed.
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1";
			sqlQuery += ",help1.name2 AS help1name2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1";
			sqlQuery += ",help1.kana2 AS help1kana2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1";
			sqlQuery += ",help2.name2 AS help2name2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1";
			sqlQuery += ",help2.kana2 AS help2kana2";
			sqlQuery += ",serv.name AS servname,serv.point AS point";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " plantbl AS plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = 'c'";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 'c'";
			sqlQuery += " WHERE";
			sqlQuery += " plan.date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " AND plan.grp = 'c'";
			sqlQuery += " GROUP BY";
			sqlQuery += " plan.userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " user.kana1,user.kana2";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
			while(rsPlan_Name != null){
				String wrkid = Integer.toString(rsPlan_Name.getInt("userid"));
				String wrkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				String wrkkana = rsPlan_Name.getString("userkana1") + rsPlan_Name.getString("userkana2");
				model1.addRow(new Object[] { false, wrkname, wrkkana });
				model2.addRow(new Object[] { wrkid });
				row++;
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			jTable1.setDefaultRenderer(Object.class,new MyRenderer());

		}catch(Exception e){
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Schedule1310=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}finally{
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}
	//******************************************************************
	private void addPlan(int[] userid){

		// The wait cursor covers all users and is put back once the loop ends.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Clearing first leaves days past the month's end at 0, which setRept skips.
		for(int i = 0;i < 31;i++){
			tblweek[i] = 0;
		}
		Calendar cal = Calendar.getInstance();
		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;
		int wrkdd = 1;
		// Calendar months count from 0, so the month is reduced by one; only year, month and day
		// are set.
		cal.set(wrkyy,wrkmm-1,wrkdd);
		int idx = cal.get(Calendar.DAY_OF_WEEK);
		int lstdd = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Fills each day with its weekday, wrapping 7 back to 1; for example, if day 1 is 6, then
		// day 2 is 7 and day 3 is 1.
		for(int i = 0;i < lstdd;i++){
			tblweek[i] = idx;
			idx++;
			if(idx > 7){
				idx = 1;
			}
		}

		// setRept must run right before insertPlan for each user, because both use the same
		// per-day arrays and setRept clears them first.
		for(int i = 0;i < userid.length;i++){
			setRept(userid[i]);
			insertPlan();
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}
	//******************************************************************
	private void setRept(int p_userid){

		// Clears every day and slot so no entry from the previous user is inserted for this one.
		for(int i = 0;i < 31;i++){
			tblgyo[i] = 0;
			for(int j = 0;j < 20;j++){
				tbluserid[i][j] = 0;
				tblservid[i][j] = 0;
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tblidle[i][j] = 0;
				tblistime[i][j] = 0;
				tblietime[i][j] = 0;
				tblhelpcnt[i][j] = 0;
				tblhelp1id[i][j] = 0;
				tblhelp2id[i][j] = 0;
				tblmemo[i][j] = "";
			};
		};

		try{
			cnSQLite = new CnSQLite();
			dbRept = new DbRept();
			rsRept = null;

			// Ordering by week, then start and end time, fills each day's slots in time order.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " repttbl AS rept";
			sqlQuery += " WHERE";
			sqlQuery += " userid = " + p_userid;
			sqlQuery += " AND grp = 'c'";
			sqlQuery += " ORDER BY";
			sqlQuery += " week,stime,etime,servid";

			rsRept = dbRept.readSequential(sqlQuery,prgname);

			while(rsRept != null){

				// The week column is compared with Calendar DAY_OF_WEEK values from tblweek.
				int wrkweek = rsRept.getInt("week");
				for(int i = 0;i < 31;i++){
					if(tblweek[i] != 0){
						int wrkweekno = 0;
						// The block number comes from the day index in steps of 7: days 1 to 7
						// give 1, 8 to 14 give 2, and 29 to 31 give 5; for example, index 15 (day
						// 16) gives 3.
						if(i >= 0 && i <= 6){
							wrkweekno = 1;
						}else if(i >= 7 && i <= 13){
							wrkweekno = 2;
						}else if(i >= 14 && i <= 20){
							wrkweekno = 3;
						}else if(i >= 21 && i <= 27){
							wrkweekno = 4;
						}else{
							wrkweekno = 5;
						}
						// Each repeat row is copied to every day of the month with a matching
						// weekday, so one row fills 4 or 5 days.
						if(tblweek[i] == wrkweek){
							setTable(rsRept,i,wrkweekno);
						}
					}
				}

				rsRept = dbRept.readNext(prgname);

			}

		}catch(Exception e){
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Schedule1310=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}finally{
			dbRept.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}
	//******************************************************************
	private void setTable(ResultSet rsRept,int p_ix,int p_weekno) throws SQLException{

		int ix1 = p_ix;
		// The next free slot for this day; it is advanced after the copy so the next matching row
		// goes into the following slot.
		int ix2 = tblgyo[ix1];

		tbluserid[ix1][ix2] = rsRept.getInt("userid");
		tblservid[ix1][ix2] = rsRept.getInt("servid");
		tblstime[ix1][ix2] = rsRept.getInt("stime");
		tbletime[ix1][ix2] = rsRept.getInt("etime");
		tblidle[ix1][ix2] = rsRept.getInt("idle");
		tblistime[ix1][ix2] = rsRept.getInt("istime");
		tblietime[ix1][ix2] = rsRept.getInt("ietime");
		tblhelpcnt[ix1][ix2] = rsRept.getInt("helpcnt");
		// Helper ids come from the pair of columns for the day's 7-day block within the month, so
		// helpers can differ from one week of the month to the next.
		switch(p_weekno){
		case 1:
			tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw1");
			tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw1");
			break;
		case 2:
			tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw2");
			tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw2");
			break;
		case 3:
			tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw3");
			tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw3");
			break;
		case 4:
			tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw4");
			tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw4");
			break;
		case 5:
			tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw5");
			tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw5");
			break;
		}
		tblmemo[ix1][ix2] = rsRept.getString("memo");

		ix2++;
		tblgyo[ix1] = ix2;

	}
	//******************************************************************
	private boolean insertPlan(){

		boolean rtnCode = false;

		Date date = new Date();
		// One timestamp is taken per call and used as both adddate and uptdate for every row this
		// user gets.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		Calendar cal = Calendar.getInstance();
		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;
		int wrkdd = 1;
		cal.set(wrkyy,wrkmm-1,wrkdd);
		int lstdd = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		try{
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();

			// Auto-commit is turned off so all of one user's rows are committed or rolled back
			// together.
			cnSQLite.dataAutoCommit(false);
			for(int i = 0;i < lstdd;i++){
				wrkdd = i + 1;
				// Stored as a yyyymmdd integer, matching the BETWEEN ranges used in the queries.
				dbPlan.date  = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
				for(int j = 0;j < tblgyo[i];j++){
					dbPlan.id = 0;
					dbPlan.userid = tbluserid[i][j];
					dbPlan.grp = "c";
					dbPlan.servid = tblservid[i][j];
					dbPlan.stime = tblstime[i][j];
					dbPlan.etime = tbletime[i][j];
					dbPlan.idle = tblidle[i][j];
					dbPlan.istime = tblistime[i][j];
					dbPlan.ietime = tblietime[i][j];
					dbPlan.helpcnt = tblhelpcnt[i][j];
					dbPlan.help1id = tblhelp1id[i][j];
					// The fix flag is 1 only for a real helper id; 0 and 999999999 both give 0.
					if(tblhelp1id[i][j] == 0 || tblhelp1id[i][j] == 999999999){
						dbPlan.help1fix = 0;
					}else{
						dbPlan.help1fix = 1;
					}
					dbPlan.help2id = tblhelp2id[i][j];
					if(tblhelp2id[i][j] == 0 || tblhelp2id[i][j] == 999999999){
						dbPlan.help2fix = 0;
					}else{
						dbPlan.help2fix = 1;
					}
					// A slot is inserted only when at least one helper id is nonzero; 999999999
					// counts as nonzero, so entries with an unassigned helper are still written.
					if(dbPlan.help1id != 0 || dbPlan.help2id != 0){
						dbPlan.memo = tblmemo[i][j];
						dbPlan.result = 0;
						dbPlan.adddate = nowDate;
						dbPlan.uptdate = nowDate;

						rtnCode = dbPlan.dataInsert(prgname);
						// On the first failed insert, every row inserted so far for this user is
						// rolled back; the finally block still closes the connection.
						if(rtnCode == false){
							cnSQLite.dataRollback();
							return rtnCode;
						}
					}
				}
			}
			// Commits after every day and slot is written, then turns auto-commit back on.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;

		}catch(Exception e){
		  	// Any exception rolls back the whole user, logs, and returns false.
		  	cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Schedule1310=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			rtnCode = false;
		}finally{
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return rtnCode;

	}
	//******************************************************************
	private boolean delPlan(int[] userid){

		boolean rtnCode = false;

		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmtmm = new DecimalFormat("00");
		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;
		// Builds the year and month label for the prompt with zero padding, 4 digits for the year
		// and 2 for the month.
		String wrkymname = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";
		String msg = wrkymname + "のスケジュールを削除します？。";
		int rtn = JOptionPane.showConfirmDialog(null,msg,"確認",JOptionPane.YES_NO_OPTION);
		// Any answer other than yes, including closing the dialog, leaves the data untouched.
		if(rtn != JOptionPane.YES_OPTION){
			return false;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Each user is deleted in a separate transaction, and the loop stops at the first failure,
		// so deletions already committed for earlier users remain.
		for(int i = 0;i < userid.length;i++){
			rtnCode = deleteData(userid[i]);
			if(rtnCode == false){
				return rtnCode;
			}
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		return true;

	}
	//**************************************************************************
	private boolean deleteData(int p_userid){

		boolean rtnCode = false;
		int wrkyymm = savdate / 100;
		// The same day-01 to day-31 range as the list queries, so exactly the plan rows that put
		// the user in the delete list are removed.
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;

		try{
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();

			cnSQLite.dataAutoCommit(false);

		    sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " userid = " + p_userid;
			sqlQuery += " AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " AND grp = 'c'";

			// The result is rolled back if dataDelete reports failure; otherwise it is committed.
			rtnCode = dbPlan.dataDelete(sqlQuery,prgname);
			if(rtnCode == false){
				cnSQLite.dataRollback();
				return rtnCode;
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;

		}catch(Exception e){
		  	// Exceptions here are rolled back without writing to the log.
		  	cnSQLite.dataRollback();
		}finally{
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return rtnCode;

	}
//****************************************************************************
//セルの文字配置と背景色を設定
//****************************************************************************
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			switch(column){
			case 0:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			case 1:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			}
			// Even rows are white and odd rows light gray; the superclass call still uses the
			// selection colors for selected rows, because setBackground only changes the
			// unselected color.
			if(row % 2 == 0){
				setBackground(new Color(255, 255, 255));
			}else{
				setBackground(new Color(240, 240, 240));
			}
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

		}
	}
	//****************************************************************************
	//列ごとの値の型を設定
	//****************************************************************************
	public class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;

		public MyTableModel(Object[] columnNames,int RowCount){
			super(columnNames,RowCount);
		}
		 public Class<?> getColumnClass(int columnIndex){
			 switch(columnIndex){
			 case 0: return Boolean.class;
			 case 1: return Object.class;
			 case 2: return Object.class;
			 default: return getValueAt(0,columnIndex).getClass();
			 }
		 }

	}
}
