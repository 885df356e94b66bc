/*
 * Shows a searchable list of carers (rows of helptbl) with their restriction flags and up to five
 * colour-coded "no service" kinds, and opens Schedule5121C to add, change or delete one.
 * getJp(JPanel, JFrame) builds the panel once and fills it through setItem, which loads the kana
 * combo box and calls setInitial. setInitial reloads both table models from SQLite and fills the
 * shared colour arrays that MyRenderer reads while painting. The visible table and a hidden id
 * table are filled row by row in step, so a click on a visible row finds its record id at the same
 * row index in the hidden table.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbHelp_Kind;
import dbaccess.DbNoWorkTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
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
import subroutine.ExistsCheck;
import subroutine.LogWrite;

public class Schedule5120C extends JDialog {

    private static final long serialVersionUID = 1L;

    private final String prgname = "Schedule5120";

    public static JFrame frame = null;

    private JDialog jDialog = null;
    private String sqlQuery;

    private JButton btnnew = null;
    private JComboBox<String> cmbkana = null;
    private JTable jTable1 = null;
    private JScrollPane jScrollPane1 = null;

    /**
     * Hidden single-column table whose row i holds the helptbl id of row i in jTable1.
     */
    private JTable jTable2 = null;
    private JScrollPane jScrollPane2 = null;
    
    /**
     * Row and column of the last press in jTable1; rowNo is reset to 0 after each dialog or
     * message.
     */
    private int rowNo = 0;
    private int colNo = 0;

    /**
     * Index of the next row setInitial adds, used to index the colour arrays; reset to 0 on every
     * reload.
     */
    private int row = 0;
    /**
     * Per displayed row, five red/green/blue slots, one per "no service" column (5 to 9);
     * 255,255,255 in a slot means no colour.
     */
    private int[][] aryred;
    private int[][] arygreen;
    private int[][] aryblue;
    private int arykbnmax = 0;
    /**
     * Short kind names that setItem copies into cname1 from index 4, arykbnmax entries long.
     */
    private String[] arykbnshort = new String[20];

    //定義テーブル１のヘッダー
    DefaultTableModel model1;
    /**
     * Eleven headers: name, kana, mail, restriction, no-care flag, five "no service" kinds, and a
     * delete button column at index 10.
     */
    String[] cname1 = {"氏名","ｶﾅ氏名","ﾒｰﾙｱﾄﾞﾚｽ","制約"
                       ,"不可","サービス不可","サービス不可","サービス不可","サービス不可","サービス不可","削除"};

    //定義テーブル１のデータ
    String[][] rowData1 = { {"","","","","","","","","",""} };

    /**
     * Model of the hidden id table; its rows are added and removed together with model1.
     */
    DefaultTableModel model2;
    String[] cname2 = {"id"};

    //定義テーブル２のデータ
    String[][] rowData2 = { {""} };

    private CnSQLite cnSQLite;
    private DbAccess_Cnt dbAccess_Cnt;
    private DbHelp_Kind dbHelp_Kind;
    private DbNoWorkTime dbNoWorkTime;

    private ResultSet rsAccess_Cnt;
    private ResultSet rsHelp_Kind;
    private ResultSet rsNoWorkTime;

    private LogWrite logWrite = new LogWrite();


/**
*  JTableを表示するPanelを作成します。
*/
	public JPanel getJp(JPanel jp, JFrame jd) {
		// Builds the content only when the caller passes null; a panel that already exists is
		// returned unchanged.
		if (jp == null) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(240, 255, 255));

			setItem(jp);
		}
	return jp;
	}

	/**
	 * Reloads the list for the kana group now selected, so callers can refresh without touching
	 * the combo box.
	 */
	public void getJp() {
//コンボボックスから選択取得
		int ix = cmbkana.getSelectedIndex();
		String kanagrp = CommonArea.aryKanaCode[ix];

//		テーブルデータの更新
		setInitial(kanagrp);
	}

	private JButton getBtnnew() {
		if(btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds( 20, 650, 60, 25 );
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			// After Schedule5121C is constructed in "add" mode with id 0, the list is reloaded so
			// that a new record appears under the current kana filter.
			btnnew.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
//介護者情報新規登録画面
			new Schedule5121C(jDialog,"介護者(Schedule5121C)",true,"add",0);

			rowNo = 0;
//コンボボックスから選択取得
			int ix = cmbkana.getSelectedIndex();
			String kanagrp = CommonArea.aryKanaCode[ix];
//			テーブルデータを更新
			setInitial(kanagrp);
			jTable1.clearSelection();
			}});
		}
		return btnnew;
	}

//	カナコンボボックス
	private JComboBox<String> getCmbkana() {
		if(cmbkana == null) {
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds( 20, 20, 60, 20 );
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			cmbkana.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
//カナが変わるとテーブルデータを更新
			int ix = cmbkana.getSelectedIndex();
			String kanagrp = CommonArea.aryKanaCode[ix];
				setInitial(kanagrp);
			}});
		}
		return cmbkana;
	}

	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			// 20 and 30 are the Swing constants for vertical and horizontal scroll bars shown as
			// needed.
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds( 20, 50, 1100, 600 );
			jScrollPane1.setViewportView(getJTable1());
		}
	return jScrollPane1;
	}

	private JTable getJTable1() {
		if(jTable1 == null) {
			// Cells are read-only, so a click only selects a row, which the mouse listener then
			// acts on.
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
				return false;
				}
			};
			jTable1 = new JTable(model1);

			//カラムの変更・移動不可
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

		// With auto-resize off, the preferred widths below hold, and the 1100-pixel pane scrolls
		// sideways when they exceed it.
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //1個のみ選択
		jTable1.setFocusable(false);
		jTable1.setRowHeight(25);
		jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
		jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
/*Column2*/		jTable1.getColumnModel().getColumn(2).setPreferredWidth(200);
/*Column3*/		jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
/*Column4*/		jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
/*Column5*/		jTable1.getColumnModel().getColumn(5).setPreferredWidth(100);
/*Column6*/		jTable1.getColumnModel().getColumn(6).setPreferredWidth(100);
/*Column7*/		jTable1.getColumnModel().getColumn(7).setPreferredWidth(100);
/*Column8*/		jTable1.getColumnModel().getColumn(8).setPreferredWidth(100);
/*Column9*/		jTable1.getColumnModel().getColumn(9).setPreferredWidth(100);
/*Column10*/	jTable1.getColumnModel().getColumn(10).setPreferredWidth(60);

/*Column10*/	jTable1.getColumnModel().getColumn(10).setCellRenderer(new BtnCellRenderer("del"));

		// Pressing a row opens the edit dialog for that carer, or for column 10 starts a delete;
		// the list is reloaded afterwards in every case.
		jTable1.addMouseListener(new MouseAdapter(){
		@Override
		public void mousePressed(MouseEvent e) {
			
		// -1 means the press selected no row, for example below the last row, and is ignored.
		int i = jTable1.getSelectedRow();

		if( i != -1){
			rowNo = jTable1.getSelectedRow();
			colNo = jTable1.getSelectedColumn();
			// Any column other than the delete column opens the record in "mdy" mode.
			if( colNo != 10 ){
					// The id is read from the hidden table at the same row index; jTable1 has no
					// sorter, so its view rows match model rows.
					int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo,0));
//	介護者情報変更画面
				new Schedule5121C(jDialog,"介護者(Schedule5121C)",true,"mdy",tmpid);

				rowNo = 0;
//			コンボボックスから選択取得
				int ix = cmbkana.getSelectedIndex();
				String kanagrp = CommonArea.aryKanaCode[ix];

//			テーブルデータを更新
				setInitial(kanagrp);
			}
			// colNo does not change between the two tests, so exactly one branch runs for a press.
			if( colNo == 10 ){
				int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo,0));
//			削除前に関連するデータの存在をチェック
				ExistsCheck existsCheck = new ExistsCheck();

				// When checkExists returns true, the delete dialog opens; otherwise the message
				// below tells the user that related data exists and must be removed first.
				boolean rtncode = existsCheck.checkExists("help",tmpid);

				if( rtncode == true ){
//				介護者情報削除確認画面
					new Schedule5121C(jDialog,"介護者(Schedule5121C)",true,"del",tmpid);

					rowNo = 0;
//				コンボボックスから選択取得
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];

//				テーブルデータを更新
					setInitial(kanagrp);
				}else{
					String msg = "";
					msg += "介護者に関連するデータが存在します。";
					msg += CommonArea.crlf;
					msg += "関連するデータを削除後に再度実行してください。";

					JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
					rowNo = 0;
//				コンボボックスから選択取得
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];

//				テーブルデータを更新
					setInitial(kanagrp);
				}
			}
			jTable1.clearSelection();
		}}});
		}
	return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if(jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			// The id table sits to the right of the list but is hidden; it only serves id lookups.
			jScrollPane2.setBounds( 1190, 50, 35, 600 );
			jScrollPane2.setViewportView(getJTable2());

		jScrollPane2.setVisible (false); //jScrollPane2を非表示

		}
	return jScrollPane2;
	}

	private JTable getJTable2() {
		if(jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
				return false;
				}
			};
			jTable2 = new JTable(model2);

			//カラムの変更・移動不可
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //1個のみ選択
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);

			// Presses on the hidden id table do nothing.
			jTable2.addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
			}});
		}
	return jTable2;
	}

//Panelに表示項目配置
	private void setItem(JPanel jp) {
		jp.add(getBtnnew(),null);

		// Runs before getJScrollPane1 creates model1 from cname1, so any copied names become
		// headers from column 4 on; with arykbnmax at 0 nothing is copied.
		System.arraycopy(arykbnshort,0,cname1,4,arykbnmax);
		jp.add(getCmbkana(),null);
		jp.add(getJScrollPane1(),null);
		// Removes the placeholder row from rowData1 so the table starts empty before setInitial
		// fills it.
		for (int i=model1.getRowCount() -1; i >= 0; i--) {
			model1.removeRow(i);
		}

	        jp.add(getJScrollPane2(),null);
		for (int i=model2.getRowCount() -1; i >= 0; i--) {
			model2.removeRow(i);
		}

//		コンボボックスクリア
		cmbkana.removeAllItems();
//		カナ名をコンボボックスにセット
		for( int i = 0; i < CommonArea.aryKanaName.length; i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		// Selects the first kana entry; setInitial is then called directly with the code at the
		// same index, since aryKanaName and aryKanaCode are parallel arrays.
		cmbkana.setSelectedIndex(0);
//		テーブルデータをセット
		String kanagrp = CommonArea.aryKanaCode[0];
		setInitial(kanagrp);
	}

//テーブルにデータをセットする
	private void setInitial(String kanagrp) {
		// Both models are emptied first so that the visible rows and the ids stay aligned by
		// index.
		for (int i=model1.getRowCount() -1; i >= 0; i--) {
			model1.removeRow(i);
	}	for (int i=model2.getRowCount() -1; i >= 0; i--) {
			model2.removeRow(i);
	}	row = 0;
	try {
	// New database helpers are created on every reload and closed in the finally block.
	cnSQLite = new CnSQLite();
	dbAccess_Cnt = new DbAccess_Cnt();
        dbHelp_Kind = new DbHelp_Kind();
	dbNoWorkTime = new DbNoWorkTime();

	rsAccess_Cnt = null;
	rsHelp_Kind = null;
	rsNoWorkTime = null;

	// Counts all helptbl rows, without the kana filter, to size the colour arrays.
	this.sqlQuery = "";
 	this.sqlQuery += " SELECT";
 	this.sqlQuery += " count(id) AS object_cnt";
	this.sqlQuery += " FROM";
 	this.sqlQuery += " helptbl AS help";

	rsAccess_Cnt = dbAccess_Cnt.readSequential(this.sqlQuery,"Schedule5120");

//オブジェクト数取得
		int cnt = 0;

		if(rsAccess_Cnt != null){
			cnt = rsAccess_Cnt.getInt("object_cnt");
		}else{
			cnt = 0;
		}
//不可対象の色保管配列
		aryred   = new int[cnt][5];
		// Sized by the unfiltered count, so the filtered rows always fit: with 30 carers and 8
		// matching the filter, rows 0 to 7 of a 30 by 5 array are used.
		arygreen = new int[cnt][5];
		aryblue  = new int[cnt][5];

//		SQL文配置
	this.sqlQuery = "";
 	this.sqlQuery += " SELECT";
 	this.sqlQuery += " help.*";
 	// IFNULL gives an empty name and 255 for each colour channel when a kind is missing, so an
 	// absent kind reads as white.
 	this.sqlQuery += ",IFNULL(kind1.name,'') AS ngkindname1";
 	this.sqlQuery += ",IFNULL(kind1.red,255) AS red1,IFNULL(kind1.green,255) AS green1,IFNULL(kind1.blue,255) AS blue1";
 	this.sqlQuery += ",IFNULL(kind2.name,'') AS ngkindname2";
 	this.sqlQuery += ",IFNULL(kind2.red,255) AS red2,IFNULL(kind2.green,255) AS green2,IFNULL(kind2.blue,255) AS blue2";
 	this.sqlQuery += ",IFNULL(kind3.name,'') AS ngkindname3";
 	this.sqlQuery += ",IFNULL(kind3.red,255) AS red3,IFNULL(kind3.green,255) AS green3,IFNULL(kind3.blue,255) AS blue3";
 	this.sqlQuery += ",IFNULL(kind4.name,'') AS ngkindname4";
 	this.sqlQuery += ",IFNULL(kind4.red,255) AS red4,IFNULL(kind4.green,255) AS green4,IFNULL(kind4.blue,255) AS blue4";
 	this.sqlQuery += ",IFNULL(kind5.name,'') AS ngkindname5";
 	this.sqlQuery += ",IFNULL(kind5.red,255) AS red5,IFNULL(kind5.green,255) AS green5,IFNULL(kind5.blue,255) AS blue5";
	this.sqlQuery += " FROM";
 	this.sqlQuery += " helptbl AS help";
 	// Each of the five left joins matches a kind only in group 'c'; carers without a match still
 	// appear.
 	this.sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = help.ngkindid1 AND kind1.grp = 'c'";
 	this.sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = help.ngkindid2 AND kind2.grp = 'c'";
 	this.sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = help.ngkindid3 AND kind3.grp = 'c'";
 	this.sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = help.ngkindid4 AND kind4.grp = 'c'";
 	this.sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = help.ngkindid5 AND kind5.grp = 'c'";

	// Any code other than "all" adds a filter on the first kana character.
	if( kanagrp != "all" ){
	this.sqlQuery += " WHERE";
	// The kana code is appended as-is after SUBSTR(kana1,1,1), so each aryKanaCode entry must be a
	// complete SQL comparison.
	this.sqlQuery += " SUBSTR(kana1,1,1) " + kanagrp;
	}
 	// Sorting by kana keeps the list in reading order, and it matches the order of the ids in the
 	// hidden table.
 	this.sqlQuery += " ORDER BY";
 	this.sqlQuery += " kana1,kana2";

	rsHelp_Kind = dbHelp_Kind.readSequential(this.sqlQuery,"Schedule5120");

		// Loops until readNext returns null after the last carer.
		while(rsHelp_Kind != null){
//表示データ
			String chkid     = Integer.toString(rsHelp_Kind.getInt("id"));
			String chkname   = rsHelp_Kind.getString("name1") + rsHelp_Kind.getString("name2");
			String chkkana   = rsHelp_Kind.getString("kana1") + rsHelp_Kind.getString("kana2");
			String chkmail   = rsHelp_Kind.getString("mail");
			String chkng     = "";
			if(rsHelp_Kind.getInt("ngcareflg") == 1){
				chkng = "不可";
			}

			String chkgroupname1 = rsHelp_Kind.getString("ngkindname1");
			String chkgroupname2 = rsHelp_Kind.getString("ngkindname2");
			String chkgroupname3 = rsHelp_Kind.getString("ngkindname3");
			String chkgroupname4 = rsHelp_Kind.getString("ngkindname4");
			String chkgroupname5 = rsHelp_Kind.getString("ngkindname5");

//グループ色表示
			for(int i=0;i<5;i++){
				// Every slot starts white, so a kind id of 0 leaves that column with the striped
				// background.
				aryred[row][i]    = 255;
				arygreen[row][i]  = 255;
				aryblue[row][i]   = 255;
			}
			// An ngkindid of 0 means no kind is set; otherwise the joined colour (or the 255
			// defaults) is stored in that slot.
			if(rsHelp_Kind.getInt("ngkindid1") != 0){
				aryred[row][0]    = rsHelp_Kind.getInt("red1");
				arygreen[row][0]  = rsHelp_Kind.getInt("green1");
				aryblue[row][0]   = rsHelp_Kind.getInt("blue1");
			}
			if(rsHelp_Kind.getInt("ngkindid2") != 0){
				aryred[row][1]    = rsHelp_Kind.getInt("red2");
				arygreen[row][1]  = rsHelp_Kind.getInt("green2");
				aryblue[row][1]   = rsHelp_Kind.getInt("blue2");
			}
			if(rsHelp_Kind.getInt("ngkindid3") != 0){
				aryred[row][2]    = rsHelp_Kind.getInt("red3");
				arygreen[row][2]  = rsHelp_Kind.getInt("green3");
				aryblue[row][2]   = rsHelp_Kind.getInt("blue3");
			}
			if(rsHelp_Kind.getInt("ngkindid4") != 0){
				aryred[row][3]    = rsHelp_Kind.getInt("red4");
				arygreen[row][3]  = rsHelp_Kind.getInt("green4");
				aryblue[row][3]   = rsHelp_Kind.getInt("blue4");
			}
			if(rsHelp_Kind.getInt("ngkindid5") != 0){
				aryred[row][4]    = rsHelp_Kind.getInt("red5");
				arygreen[row][4]  = rsHelp_Kind.getInt("green5");
				aryblue[row][4]   = rsHelp_Kind.getInt("blue5");
			}
		// One extra query per carer checks noworktimetbl; any row found marks the restriction
		// column with "有".
		this.sqlQuery = "";
		this.sqlQuery += " SELECT";
		this.sqlQuery += " *";
		this.sqlQuery += " FROM";
		this.sqlQuery += " noworktimetbl AS noworktime";
		this.sqlQuery += " WHERE";
		this.sqlQuery += " helpid = "+rsHelp_Kind.getInt("id");

		rsNoWorkTime = dbNoWorkTime.readSequential(this.sqlQuery,"Schedule5120");

		String chkumu = null;
		if(rsNoWorkTime != null){
			chkumu = "有";
		}else{
			chkumu = "";
		}
			// The values follow the cname1 order; the last column stays empty because the button
			// renderer draws column 10.
			model1.addRow(new Object[]{chkname,chkkana,chkmail,chkumu
				,chkng,
					chkgroupname1,chkgroupname2,chkgroupname3,chkgroupname4,chkgroupname5,""
				      });
			// Added right after model1.addRow so that both tables get the same row index.
			model2.addRow(new Object[]{chkid});
			row += 1;

			rsHelp_Kind = dbHelp_Kind.readNext("Schedule5120");
		}
		// A new renderer is installed with the arrays just filled, because they are replaced on
		// each reload.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer(aryred,arygreen,aryblue));

	}catch(Exception e){
		// The log entry holds the top stack frame's source position, the exception class and its
		// message, and is written to CommonArea.log_path.
		StackTraceElement[] st = e.getStackTrace();
		String strLog = "Schedule5120="+st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		logWrite.logWrite(CommonArea.log_path,strLog);
		e.printStackTrace();
	}finally{
		// Closes the kind and no-work-time helpers and the connection, whether the load succeeded
		// or failed.
		dbHelp_Kind.closeDB("Schedule5120");
		dbNoWorkTime.closeDB("Schedule5120");
		cnSQLite.closeCN();
	}
	}

	/**
	 * Paints jTable1 cells: sets their alignment, alternating row stripes, and the colour of each
	 * "no service" kind.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
   	private static final long serialVersionUID = 1L;
  	private int[][] aryred;
  	private int[][] arygreen;
	private int[][] aryblue;

 	/**
 	 * Stores the array references, so it reads the arrays that setInitial filled for this load.
 	 */
 	private MyRenderer(int[][] p_red, int[][] p_green, int[][] p_blue){
				aryred   = p_red;
				arygreen = p_green;
				aryblue  = p_blue;
 	}
  	@Override
  	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
//  	セル背景色をセット
   	switch( column ){
		// Text and kind-name columns align left; columns 3, 4 and 10 fall to the centre.
		case 0: 		// 氏名
		case 1: 		// ｶﾅ氏名
		case 2: 		// ﾒｰﾙｱﾄﾞﾚｽ
		case 5: 		// サービス不可
		case 6: 		// サービス不可
		case 7: 		// サービス不可
		case 8: 		// サービス不可
		case 9: 		// サービス不可

//		各項目は左寄せ
		setHorizontalAlignment(JLabel.LEFT);
		break;
		default :
		setHorizontalAlignment(JLabel.CENTER);
		break;
	}
//	一枚おきに色をつける
		if(row % 2 == 0){
			// Even rows use white; the kind columns use their own colour unless it is white.
			switch( column ){
				case 0: 		// 氏名
				case 1: 		// ｶﾅ氏名
				case 2: 		// ﾒｰﾙｱﾄﾞﾚｽ
				case 3: 		// 制約
				case 4: 		// 不可
//				薄い白色にセット
				setBackground(new Color(255,255,255));
				break;
				case 5: 		// サービス不可
				case 6: 		// サービス不可
				case 7: 		// サービス不可
				case 8: 		// サービス不可
				case 9: 		// サービス不可
//				介護者に不可グループ情報が無い場合は交互色をセット
				int ix = column - 5;
				// Maps columns 5 to 9 onto slots 0 to 4: column 7 reads slot 2 of that row.
				int r = aryred[row][ix];
				int g = arygreen[row][ix];
				int b = aryblue[row][ix];
				// Pure white means no kind, so the row stripe shows instead of a colour.
				if(r == 255 && g == 255 && b == 255){
//					薄い白色にセット
					setBackground(new Color(255,255,255));
				}else{
//					Red,Green,Blueの数値からカラー設定
					setBackground(new Color(r,g,b));
				}
				break;
			}
		}else{
			// Odd rows use light grey (240,240,240), so plain cells alternate with the even rows.
			switch( column ){
				case 0: 		// 氏名
				case 1: 		// ｶﾅ氏名
				case 2: 		// ﾒｰﾙｱﾄﾞﾚｽ
				case 3: 		// 制約
				case 4: 		// 不可
//				濃い白色にセット
				setBackground(new Color(240,240,240));
				break;
				case 5: 		// サービス不可
				case 6: 		// サービス不可
				case 7: 		// サービス不可
				case 8: 		// サービス不可
				case 9: 		// サービス不可
//				介護者に不可グループ情報が無い場合は交互色をセット
				int ix = column - 5;
				int r = aryred[row][ix];
				int g = arygreen[row][ix];
				int b = aryblue[row][ix];
				if(r == 255 && g == 255 && b == 255){
//					濃い白色にセット
					setBackground(new Color(240,240,240));
				}else{
//					Red,Green,Blueの数値からカラー設定
					setBackground(new Color(r,g,b));
				}
				break;
				}

		}
     	// The base renderer uses the background set above for unselected cells and its selection
     	// colour when a row is selected.
     	return super.getTableCellRendererComponent(table, value, 
          isSelected, hasFocus, row, column);
   	}
  	}

}
