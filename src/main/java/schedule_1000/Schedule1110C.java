/*
 * Builds the care-insurance tab: a month selector, a kana group combo and a table listing each
 * user's name, kana, care level, limit and summed points for the chosen month. A hidden one-column
 * table keeps the user id for each visible row at the same index. setInitial is the single refresh
 * path. It empties both tables, queries users joined to their care-level control row, filtered by
 * the current kana group, and for each user sums points over the kind ids from ScheduleComboData
 * through ScheduleTotal. The month buttons, the combo, a row click and the no-argument getJp all
 * call it with the code for the current combo entry. Month state is kept in savdate, savyymm and
 * fmtyymm, which are copied from ScheduleSetDate's static fields after each date call.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbUser_Cntl;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleSetDate;
import subroutine.ScheduleTotal;

public class Schedule1110C extends JDialog {
	private static final long serialVersionUID = 1L;
    private final String prgname = "Schedule1110";
    public static JFrame frame = null;
    private JDialog jDialog = null;
    private String sqlQuery;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JComboBox<String> cmbkana = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private final String[] cname1 = {"氏名", "ｶﾅ氏名", "介護度", "限度","点数"};
	/**
	 * The single blank row only seeds the model; setInitial removes it before the first load.
	 */
	private final String[][] rowData1 = {{"" , "" , "" , "" , ""}};
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * This table holds only the user id and is never shown; it exists so a row index in jTable1
	 * can be mapped back to an id.
	 */
	private final String[] cname2 = {"id"};
	private final String[][] rowData2 = {{""}};
	private JTextField txtyymm = null;
	/**
	 * Holds the plan month times 100 plus 1, so dividing by 100 gives the month back, as
	 * setInitial does.
	 */
	private int savdate = 0;
	private int savyymm = 0;
	private String fmtyymm = "";
	private CnSQLite cnSQLite;
	private DbUser_Cntl dbUser_Cntl;
	private ResultSet rsUser_Cntl;
	private LogWrite logWrite = new LogWrite();
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();
	/**
	 * Adds thousands separators and prints at least one digit, so 12345 shows as "12,345" and 0 as
	 * "0".
	 */
	private final DecimalFormat fmt = new DecimalFormat("###,##0");

	/**
	 * Builds and fills a new panel only when p_jp is null; a non-null panel is returned untouched
	 * and gets no components.
	 */
	public JPanel getJp(JPanel p_jp, JFrame p_frame) {
		if (p_jp == null) {
			p_jp = new JPanel();
			p_jp.setLayout(null);
			p_jp.setBackground(new Color(255, 255, 240));
			setItem(p_jp);
		}
		return p_jp;
	}

	/**
	 * Reloads the table for the current month and combo entry; it needs setItem to have run first
	 * so that cmbkana and the models exist.
	 */
	public void getJp() {
		// サブルーチンのための処理
		int ix = cmbkana.getSelectedIndex();
		String kanagrp = CommonArea.aryKanaCode[ix];
		// 部品の設定処理
		setInitial(kanagrp);
	}
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(330, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
							// addMonth writes its results into ScheduleSetDate's static fields, so
							// they must be read back right after it and before any other date
							// call.
							scheduleSetDate.addMonth(savdate,-1);
							savdate = ScheduleSetDate.savdate;
							savyymm = ScheduleSetDate.savyymm;
							fmtyymm = ScheduleSetDate.fmtyymm;
							txtyymm.setText(fmtyymm);
							int ix = cmbkana.getSelectedIndex();
							String kanagrp = CommonArea.aryKanaCode[ix];
							setInitial(kanagrp);
						}
					}
					);
		}
		return btnprev;
	}

	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(500, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
							// This mirrors the previous-month button, with +1 in place of -1.
							scheduleSetDate.addMonth(savdate,1);
							savdate = ScheduleSetDate.savdate;
							savyymm = ScheduleSetDate.savyymm;
							fmtyymm = ScheduleSetDate.fmtyymm;
							txtyymm.setText(fmtyymm);
							int ix = cmbkana.getSelectedIndex();
							String kanagrp = CommonArea.aryKanaCode[ix];
							setInitial(kanagrp);
						}
					}
					);
		}
		return btnnext;
	}

	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(560, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			cmbkana.addActionListener(
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
							// The combo index doubles as the index into aryKanaCode, so the two
							// arrays must stay in the same order as the names added in setItem.
							int ix = cmbkana.getSelectedIndex();
							String kanagrp = CommonArea.aryKanaCode[ix];
							setInitial(kanagrp);
						}
					}
					);
		}
		return cmbkana;
	}

    /**
     * One instance serves every cell. It sets the alignment by column (names left, care level
     * centred, limit and points right) and the background by row parity, white for even rows and
     * light grey for odd ones. Then it lets the default renderer fill in the value.
     */
    private static class ColorRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    		switch(column){
    			case 0:	//氏名
    	            //水平方向の位置をLEFTとする
    	            this.setHorizontalAlignment(SwingConstants.LEFT);
    				break;
	    		case 1:	//氏名
    	            //水平方向の位置をLEFTとする
    	            this.setHorizontalAlignment(SwingConstants.LEFT);
    				break;
	    		case 2:	//介護度
    	            //水平方向の位置をCENTERとする
    	            this.setHorizontalAlignment(SwingConstants.CENTER);
	    			break;
	    		default:	//点数
    	            //水平方向の位置をRIGHTとする
    	            this.setHorizontalAlignment(SwingConstants.RIGHT);
    				break;
    		}
    		//自分の行数を取得
    		int myRow = row;
   
    		//奇数行かどうかを判断
    		if(myRow%2==0){
    			//偶数行なら背景を白にする
    			this.setBackground(new Color(255,255,255));
    		}else{
    			//奇数行ならば背景色をRGBで指定
    			this.setBackground(new Color(240,240,240));
    		}

    		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    	}

	}
    
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
	                ,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(330, 50, 440, 600);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * The header can be neither resized nor reordered, so the column indexes used by the renderer
	 * and the click handler always match the model columns.
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
	        //テーブルモデルの生成
	        model1 = new DefaultTableModel(rowData1, cname1){
				private static final long serialVersionUID = 1L;
				//セルを編集不可にする
				public boolean isCellEditable(int row, int column){
					return false;
				}
	        };
			jTable1 = new JTable(model1);
			//ヘッダーは変更不可
			JTableHeader jheader = jTable1.getTableHeader();
			//ヘッダーの再配置不可にする
			jheader.setResizingAllowed(false);
			jheader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	// 自動調整モードをOFFにする
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	// 単一行選択
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
			jTable1.addMouseListener(
					new MouseAdapter(){
						public void mousePressed(MouseEvent e){
							// The row index is read from jTable2 as well. This depends on
							// setInitial adding to both models in the same order.
							int i = jTable1.getSelectedRow();
							if(i != -1) {
								// The id was added as an int and autoboxed to Integer, so this
								// cast unboxes it.
								int wrkuserid = (int)jTable2.getValueAt(i, 0);
								String wrkusername = (String)jTable1.getValueAt(i, 0);
								new Schedule1111C(jDialog,"スケジュール照会(Schedule1111C)",true,savyymm,wrkuserid,wrkusername);
								// After the detail dialog returns, the selection is cleared and
								// the list is reloaded, so any point changes made there show up
								// here.
								jTable1.clearSelection();
								int ix = cmbkana.getSelectedIndex();
								String kanagrp = CommonArea.aryKanaCode[ix];
								setInitial(kanagrp);
							}
						}
					}
					);
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
					,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(770,50,130,600);
			jScrollPane2.setViewportView(getJTable2());
			// Hidden on purpose; it only holds the ids that line up with jTable1's rows.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
	        //テーブルモデルの生成
			model2 = new DefaultTableModel(rowData2, cname2){
				private static final long serialVersionUID = 1L;
				//セルを編集不可にする
				public boolean isCellEditable(int row, int column){
					return false;
				}
	        };
			jTable2 = new JTable(model2);
			//ヘッダーは変更不可
			JTableHeader jheader = jTable2.getTableHeader();
			//ヘッダーの再配置不可にする
			jheader.setResizingAllowed(false);
			jheader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	// 自動調整モードをOFFにする
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	// 単一行選択
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
			jTable2.addMouseListener(
					new MouseAdapter(){
						public void mousePressed(MouseEvent e){
						}
					}
					);
		}
		return jTable2;
	}

	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(380, 20, 119, 20);
			txtyymm.setFocusable(false);
			//文字位置をセンターとする
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}


	private void setItem(JPanel p_jp) {
		p_jp.add(getBtnprev(), null);
		p_jp.add(getBtnnext(), null);
		p_jp.add(getCmbkana(), null);
		p_jp.add(getTxtyymm(), null);
		p_jp.add(getJScrollPane1(), null);
		p_jp.add(getJScrollPane2(), null);

		// The first day of the plan month is the starting point for all month navigation.
		savdate = CommonArea.planyymm * 100 + 1;	//初期日付
		savyymm = CommonArea.planyymm;	
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		cmbkana.removeAllItems();
		for (int i = 0;i < CommonArea.aryKanaName.length;i++)
		{
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		// Index 0 is also what the following line assumes when it reads aryKanaCode[0] for the
		// first load.
		cmbkana.setSelectedIndex(0);
		//初期仮名
		String kanagrp = CommonArea.aryKanaCode[0];
		setInitial(kanagrp);
	}

	private void setInitial(String p_kanagrp) {
		//JTable Clear
		for (int i = model1.getRowCount() - 1; i >= 0; i--){
			model1.removeRow(i);
        }
		for (int i = model2.getRowCount() - 1; i >= 0; i--){
			model2.removeRow(i);
        }
		//カレントパターンのデータを取得
		ScheduleComboData scheduleComboData = new ScheduleComboData();
		// arykindid gives the kind ids to total, and its length also sets how many entries of each
		// user's point array are summed.
		ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData("c","tbl");
		int arykindid[] = dtCmbkindData.getSavid();
		//対象年月のデータ出力
		int wrkym = (savdate / 100);
		// The range runs from day 1 to day 31 whatever the month's length, so every day of the
		// month falls inside it; with month value M it covers M*100+1 through M*100+31.
		int sdate = wrkym * 100 + 1;
		int edate = wrkym * 100 + 31;	//該当年月の1日から31日を指定
		try {
			//データベース接続
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;
			//モデルデータの指定
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			// Being a LEFT JOIN, users without a matching care-level row are still listed; their
			// level comes back null and getInt turns the null limit into 0.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " WHERE";
			sqlQuery += " kindid1 != 0";
			if (p_kanagrp != "all") {
				// The kana code is appended as is right after SUBSTR(...), so each entry in
				// aryKanaCode must be a complete comparison on the first kana character.
				sqlQuery += " AND SUBSTR(kana1,1,1) " + p_kanagrp;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery,prgname);
			// readSequential and readNext return null once no row is left, which is the only way
			// this loop ends.
			while (rsUser_Cntl != null) {
	    		//カラム設定番号
	    		int id = rsUser_Cntl.getInt("id");
				String name = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
				String kana = rsUser_Cntl.getString("kana1") + rsUser_Cntl.getString("kana2");
				String level = rsUser_Cntl.getString("carelevelname");
				int maxpoint = rsUser_Cntl.getInt("maxpoint");
				//集計
				ScheduleTotal scheduleTotal = new ScheduleTotal();
				// The id, month range and kind ids give back a ScheduleTotal whose point array is
				// read in parallel with arykindid, one entry per kind.
				scheduleTotal = scheduleTotal.getPoint(rsUser_Cntl.getInt("id"),sdate,edate,arykindid);
				int arypoint[] = scheduleTotal.getSavPoint();
				int sumpoint = 0;
				for (int i = 0;i < arykindid.length;i++)
				{
					sumpoint += arypoint[i];
				}
				//点数セット
				String fmtmaxpoint = fmt.format(maxpoint);
				String fmtsumpoint = fmt.format(sumpoint);
				model1.addRow(new Object[]{name,kana,level,fmtmaxpoint,fmtsumpoint});
				model2.addRow(new Object[]{id});
				//次データの取得
				rsUser_Cntl = dbUser_Cntl.readNext(prgname);
			}
			// A new renderer is installed after each load; any row already added keeps the same
			// look because rendering happens at paint time.
			jTable1.setDefaultRenderer(Object.class, new ColorRenderer());
		} 
		catch (Exception e)
		{
			// The log line joins the program name, the line number of the top stack frame, the
			// exception class and its message; rows added before the failure stay in the tables.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}
		finally
		{
			//ＤＢを閉じる
			dbUser_Cntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

}
