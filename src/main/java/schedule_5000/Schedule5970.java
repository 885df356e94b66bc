/*
 * Shows a modal dialog that lists the care-level rows from the control table whose code is
 * 'CARELEVEL', ordered by no. Each row shows its code, name, a formatted limit and a delete-button
 * column. A hidden table keeps each row's id at the same index. Pressing a row opens Schedule5971
 * in modify mode; pressing column 3 runs an existence check before opening it in delete mode; the
 * new button opens it in add mode. After each of these, setInitial reloads both tables. The
 * constructor must create the panel before setItem, because setItem builds the components that
 * setInitial then needs.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.ExistsCheck;
import subroutine.LogWrite;

public class Schedule5970 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String prgname = "Schedule5970";
	public static JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery = "";

	private JButton btnend = null;		// 戻る
	private JButton btnnew = null;		// 新規

	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	/**
	 * The column at index 3 holds no data of its own; it is drawn by a button renderer and
	 * pressing it means delete.
	 */
	private String [] cname1 = { "コード","介護度","限度","削除" };
	/**
	 * A single blank placeholder row, removed in setItem before any real data is loaded.
	 */
	private String [][] rowData1 = { { "","","","" } };

	private JScrollPane jScrollPane2 = null;
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	/**
	 * Backing data for the hidden table; each id sits at the same row index as its visible row in
	 * jTable1.
	 */
	private String [] cname2 = { "id" };
	private String [][] rowData2 = { { "" } };

	/**
	 * Counts the rows loaded by the last setInitial; the count decides whether the new button is
	 * shown.
	 */
	private int row = 0;
	/**
	 * The row index last pressed in jTable1, which dataMdy and dataDel read.
	 */
	private int rowNo = 0;
	private int colNo = 0;

	private JLabel lblmsg = null;

	private int tblline = 0;
	/**
	 * One of "add", "mdy" or "del", passed to Schedule5971 together with tblid.
	 */
	private String tblmode = null;
	private int tblid = 0;
	/**
	 * The care-level code of the row being deleted, as used by the existence check.
	 */
	private int tblno = 0;

	// 共通領域

	private CnSQLite cnSQLite;						//INSTANCE
	private DbCntl dbCntl;							//INSTANCE
	private ResultSet rsCntl;
	private LogWrite logWrite = new LogWrite();

	/**
	 * Formats the limit with grouping and at least one digit: 1500 becomes "1,500" and 0 becomes
	 * "0".
	 */
	private final DecimalFormat fmt = new DecimalFormat("###,##0");

	/**
	 * コンストラクタ
	 */
	public Schedule5970(JFrame frame,String title, boolean modal){

		super(frame,title,modal);
		this.jDialog = this;
		// substring(0,3) requires osName to have at least three characters; a shorter name throws
		// StringIndexOutOfBoundsException.
		if(CommonArea.osName.substring(0,3).equals("Win")){
			this.setSize(350, 310);
		}else if(CommonArea.osName.substring(0,3).equals("Mac")){
			this.setSize(340, 300);
		}else{
			this.setSize(340, 310);
		}
		this.setLocationRelativeTo(null);
		// The panel must exist before setItem, because setItem adds its components to the jPanel
		// field directly.
		add(getJPanel(),null);
		// Nulls every component field so that the lazy getters called from setItem build fresh
		// instances.
		initClear();
		setItem();
		setVisible(true);
	}

	private JPanel getJPanel(){
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(340, 320));
			// The layout is null, so each component appears only where its setBounds places it.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//***************************************************************************************
	//
	// 戻る
	//
	//***************************************************************************************
	private JButton getBtnend() {
		if ( btnend == null ){
			btnend = new JButton();
			btnend.setBounds(240, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Hiding this modal dialog lets the blocking setVisible(true) call in the
					// constructor return to the caller.
					jDialog.setVisible(false);

				}
			});
		}
		return btnend;
	}

	//***************************************************************************************
	//
	// 新規
	//
	//***************************************************************************************
	private JButton getBtnnew() {
		if ( btnnew == null ){
			btnnew = new JButton();
			btnnew.setBounds(20, 250, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					dataNew();
					// Clears any row selection so that no row stays highlighted after the input
					// dialog closes and the table reloads.
					jTable1.clearSelection();

				}
			});
		}
		return btnnew;
	}

	// ***************************************************************
	// JScrollPane表1
	// ***************************************************************
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 50, 300, 200);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	// ***************************************************************
	// 表1
	// ***************************************************************
	private JTable getJTable1() {
		if (jTable1 == null) {

			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column){
					return false;
				}
			};
			jTable1 = new JTable(model1);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//スクロール表示
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//単一行選択
			jTable1.setFocusable(false);					// フォーカス制御
			jTable1.setRowHeight(25);						// 高さ
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			// Only column 3 uses BtnCellRenderer; the other columns fall back to MyRenderer, which
			// setInitial installs.
			jTable1.getColumnModel().getColumn(3).setCellRenderer(new BtnCellRenderer("del"));
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(MouseEvent e) {

					// Acts only when a row is selected: column 3 goes to dataDel, any other column
					// to dataMdy. The selection is then cleared.
					int i = jTable1.getSelectedRow();
					if ( i != -1 ){
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();	// 3:削除ボタン それ以外:修正
						if ( colNo != 3 ){dataMdy();}			// 修正へ
						if ( colNo == 3 ){dataDel();}			// 削除へ
						jTable1.clearSelection();
					}

				}
			});
		}
		return jTable1;
	}

	// ***************************************************************
	// JScrollPane表2
	// ***************************************************************
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The table stays hidden and serves only as an id store that lines up with jTable1 by
			// row index.
			jScrollPane2.setBounds(320, 50, 60, 200);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);					// ID
		}
		return jScrollPane2;
	}

	// ***************************************************************
	// 表2
	// ***************************************************************
	private JTable getJTable2() {
		if (jTable2 == null) {

			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column){
					return false;
				}
			};
			jTable2 = new JTable(model2);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//スクロール表示
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//単一行選択
			jTable2.setFocusable(false);					// フォーカス制御
			jTable2.setRowHeight(25);						// 高さ
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(MouseEvent e) {

				}
			});
		}
		return jTable2;
	}

    //***************************************************************************************
    //
    //  変数初期化
    //
    //***************************************************************************************
	private void initClear(){

		// 戻る
		btnend = null;
		// 新規
		btnnew = null;

		// JScrollPane (表1)
		jScrollPane1 = null;
		// 表1
		jTable1 = null;

		// JScrollPane (表2)
		jScrollPane2 = null;
		// 表2
		jTable2 = null;

	}

	//***************************************************************************************
	//
	// 配置
	//
	//***************************************************************************************
	private void setItem(){

		// メッセージ
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 375, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		// 戻る
		jPanel.add(getBtnend(), null);

		// 新規
		jPanel.add(getBtnnew(), null);

		// JScrollPane (表1)
		jPanel.add(getJScrollPane1(), null);
		// Removes rows from the last index down, so the indexes not yet visited stay valid; this
		// deletes the placeholder row.
		for(int i=model1.getRowCount()-1;i>=0;i--){model1.removeRow(i);}

		// JScrollPane (表2)
		jPanel.add(getJScrollPane2(), null);
		for(int i=model2.getRowCount()-1;i>=0;i--){model2.removeRow(i);}

		// 初期情報
		setInitial();
	}

	//***************************************************************************************
	//
	// 初期情報
	//
	//***************************************************************************************
    private void setInitial(){

    	// Emptying both models first stops rows from doubling up when setInitial runs again after
    	// a dialog closes.
    	for(int i=model1.getRowCount()-1;i>=0;i--){model1.removeRow(i);}
    	for(int i=model2.getRowCount()-1;i>=0;i--){model2.removeRow(i);}
		row = 0;

		try {

	    	// A connection is opened for each load and closed in the finally block, even when
	    	// reading fails.
	    	cnSQLite = new CnSQLite();
	    	dbCntl = new DbCntl();
	    	this.rsCntl	= null;

	    	// 実行SQL
	    	this.sqlQuery = "";
	    	this.sqlQuery += " SELECT";
	    	this.sqlQuery += " id,no,stritem01,intitem01";
	    	this.sqlQuery += " FROM";
	    	this.sqlQuery += " cntltbl AS cntl";
	    	this.sqlQuery += " WHERE";
	    	this.sqlQuery += " code = 'CARELEVEL'";
	    	this.sqlQuery += " ORDER BY";
	    	this.sqlQuery += " no";

	    	// SQL実行
			this.rsCntl	= dbCntl.readSequential(this.sqlQuery,prgname);
			// 読込み
			while(this.rsCntl!=null){

				int id = this.rsCntl.getInt("id");
				int code = this.rsCntl.getInt("no");
				String name = this.rsCntl.getString("stritem01");
				// For example, an intitem01 of 36217 is shown as "36,217".
				String point = fmt.format(this.rsCntl.getInt("intitem01"));

				// 表1
				model1.addRow(new Object[]{code,name,point,""});
				// 表2
				model2.addRow(new Object[]{id});

				row++;
				this.rsCntl	= dbCntl.readNext(prgname);

			}

			// The new button is hidden only when exactly 7 rows were loaded; with any other count
			// it is shown.
			if(row==7){
				btnnew.setVisible(false);
			}else{
				btnnew.setVisible(true);
			}

			// セルレンダラー
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		} catch (Exception e) {
			// The log line joins the program name, the line number of the top stack frame, the
			// exception class and the message.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() +" " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
	    } finally {
	    	dbCntl.closeDB(prgname);
	    	cnSQLite.closeCN();
	    }

    }

	//***************************************************************************************
	//
	// 新規
	//
	//***************************************************************************************
    private void dataNew(){

		lblmsg.setText("");
		// The add mode passes id 0, because there is no existing row to edit.
		tblmode = "add";
		tblid = 0;
		moveDialog();

    }

	//***************************************************************************************
	//
	// 修正
	//
	//***************************************************************************************
    private void dataMdy(){

    	lblmsg.setText("");
		tblline = rowNo;
    	tblmode = "mdy";
    	// The id comes from the hidden table at the pressed row; the cast works because setInitial
    	// stored int values, which were boxed as Integer.
    	tblid = (Integer)jTable2.getValueAt(tblline,0);
    	moveDialog();

    }

	//***************************************************************************************
	//
	// 削除
	//
	//***************************************************************************************
    private void dataDel(){

    	lblmsg.setText("");
    	tblline = rowNo;
    	tblmode = "del";
    	tblid = (Integer)jTable2.getValueAt(tblline,0);
    	// The code is read from column 0 of the visible table; setInitial stored it there as a
    	// boxed int.
    	tblno = (Integer)jTable1.getValueAt(tblline,0);

    	ExistsCheck existsCheck = new ExistsCheck();
    	// When checkExists returns true, the delete dialog opens. When it returns false, an error
    	// explains that related data must be deleted first, and nothing is deleted.
    	boolean rtncode = existsCheck.checkExists("level",tblno);
    	if(rtncode){
    		moveDialog();
    	}else{
    		String msg = "";
    		msg += "介護度に関連するデータが存在します。";
    		msg += CommonArea.crlf;
    		msg += "関連するデータを削除後に再度実行してください。";
    		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
        	// The tables are reloaded even though the delete was refused.
        	rowNo = 0;
        	setInitial();
    	}

    }

	//***************************************************************************************
	//
	// ダイアログ移動
	//
	//***************************************************************************************
    private void moveDialog(){

    	// The reload that follows refreshes both tables and the new button, so any change made in
    	// Schedule5971 shows up.
    	new Schedule5971(jDialog,"介護度限度入力(Schedule5971)",true,tblmode,tblid);
    	rowNo = 0;
    	setInitial();

    }

	//***************************************************************************************
	//
	// テーブルのセルの寄せと背景色
	//
	//***************************************************************************************
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(
	            	JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// Codes and limits are right-aligned and names left-aligned; column 3 keeps whatever
			// alignment the shared renderer last had.
			switch (column) {
				case 0:
					setHorizontalAlignment(RIGHT);
					break;
				case 1:
					setHorizontalAlignment(LEFT);
					break;
				case 2:
					setHorizontalAlignment(RIGHT);
					break;
				case 3:
					break;
			}

			// Rows alternate in colour: row 0 is white, row 1 light grey, row 2 white again.
			if(row%2 == 0){
				setBackground(new Color(255,255,255));
			}else{
				setBackground(new Color(240,240,240));
			}

			// DefaultTableCellRenderer's setBackground records the colour as the unselected
			// background, so the super call uses the stripe colour for unselected cells and the
			// table's selection colour for selected ones.
			return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
		}
	}

}
