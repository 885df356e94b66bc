/*
 * Builds a user list inside a dialog panel: a visible eleven-column table of users from usertbl,
 * filtered by the first kana character through a combo box, and a hidden one-column table that
 * holds each row's user id at the same row index. getJp(JPanel, JFrame) must run first, because it
 * creates every component and the table models before any reload. Clicking a row opens
 * Schedule5111C in "mdy" mode, clicking the last column checks for dependent data and then opens
 * it in "del" mode, and the new button opens it in "add" mode. After each of these, setInitial
 * reloads the list. setInitial runs two queries, fills both models in step, and installs
 * MyRenderer, which colours the five kind columns from per-row RGB arrays.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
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

/*****************************************************************************************
	利用者一覧画面
*****************************************************************************************/
public class Schedule5110C extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Used as the prefix of the log line written from setInitial's catch block.
	 */
	private final String prgname = "Schedule5110";
	//------------------------------------------------------------------------------------
	//  画面項目
	//------------------------------------------------------------------------------------
	public static JFrame	frame			= null;
	/**
	 * Passed as the owner argument to every Schedule5111C opened from this list.
	 */
	private JDialog 		jDialog			= null;
	/**
	 * Rebuilt from an empty string for each of the two queries in setInitial.
	 */
	private String          sqlQuery;

	// 新規ボタン ////////////////////////
	private JButton btnnew = null;

	// かな ////////////////////////
	private JComboBox<String> cmbkana = null;

	// JTable1 ////////////////////////
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	/**
	 * View row captured on a mouse press and used to read the matching id from jTable2; reset to 0
	 * after each child dialog call.
	 */
	private int rowNo = 0;
	/**
	 * Column captured on a mouse press; 10 selects the delete path, any other value the modify
	 * path.
	 */
	private int colNo = 0;

	/**
	 * Each array is sized [user count][5] in setInitial and handed to MyRenderer, which indexes it
	 * by table row and by column minus 4; 255 in all three arrays means the kind slot is unset.
	 */
	private int[][] aryred;			//JTable色設定用（赤）
	private int[][] arygreen;		//JTable色設定用（緑）
	private int[][] aryblue;		//JTable色設定用（青）

	DefaultTableModel model1;		//JTable用モデル
	/**
	 * Columns 4 to 8 show the five kind names, 9 the formatted limit and 10 the delete button;
	 * MyRenderer's switch and the mouse handler both rely on these positions.
	 */
	String cname1[] = {"氏名"
			,"ｶﾅ氏名"
			,"ﾒｰﾙｱﾄﾞﾚｽ"
			,"介護度"
			,"１"
			,"２"
			,"３"
			,"４"
			,"５"
			,"限度"
			,"削除"
			};
	/**
	 * A single blank seed row used only to build the model; setItem removes it.
	 */
	String rowData1[][] = {{"","","","","","","","","","",""}};

	// JTable JTable2 ////////////////////////
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	DefaultTableModel model2;		//JTable用モデル
	/**
	 * jTable1 has no id column, so the id is kept here as a String, row-aligned with jTable1.
	 */
	String cname2[] = {"id"};
	String rowData2[][] = {{""}};

	//----- 他クラスのインスタンス -----
	private CnSQLite cnSQLite;
	/**
	 * Recreated on every setInitial call and closed in its finally block.
	 */
	private DbUser_Cntl dbUser_Cntl;	// SELECT(SQL) usertbl		利用者

	private DbAccess_Cnt dbAccess_Cnt;	// SELECT(SQL) Access_Cnt	アクセスレコード数

	private ResultSet rsUser_Cntl;
	private ResultSet rsAccess_Cnt;

	private LogWrite logWrite = new LogWrite();
	/**
	 * Adds thousands separators, e.g. 12345 becomes "12,345" and 0 stays "0".
	 */
	private final DecimalFormat fmt = new DecimalFormat("###,##0");

	/*************************************************************************************
	 *		JPanel getJp(JPanel,JFrame)
	 ************************************************************************************/
	public JPanel getJp( JPanel jp, JFrame jd ) {
		if( jp == null ) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color( 240, 255, 255 ));
  			setItem(jp);
		}
		return jp;
	}
	/*************************************************************************************
	 *		getJp() 一覧の再表示
	 ************************************************************************************/
	public void getJp() {
		//----- ｺﾝﾎﾞﾎﾞｯｸｽ仮名での抽出 -----
		int ix = cmbkana.getSelectedIndex();
		// The combo index is reused as the index into aryKanaCode, so the combo items, which come
		// from aryKanaName in setItem, must stay index-aligned with that array.
		String kanagrp = CommonArea.aryKanaCode[ix];
		//----- 各ｵﾌﾞｼﾞｪｸﾄの初期化 -----
		setInitial(kanagrp);
	}
	/*************************************************************************************
	 *		JButton getBtnnew
	 ************************************************************************************/
	private JButton getBtnnew() {
		// Created once; later calls return the same button and its single listener.
		if( btnnew == null ) {
			btnnew = new JButton();
			btnnew.setBounds(110, 700, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener( new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// ----- 利用者画面へ -----
					new Schedule5111C(jDialog , "利用者(Schedule5111C)", true , "add", 0);
					//----- 各ｵﾌﾞｼﾞｪｸﾄの初期化 -----
					rowNo = 0;
					// When the Schedule5111C call returns, the list is reloaded with the current
					// kana filter so that an added user shows up.
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}
	/*************************************************************************************
	 * 	JComboBox<String> getCmbkana
	 *************************************************************************************/
	private JComboBox<String> getCmbkana() {
		// Created once; each selection change reloads the list through setInitial with the
		// matching kana code.
		if (cmbkana == null) {
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(110, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			cmbkana.addActionListener( new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent  e) {
					//----- ｺﾝﾎﾞﾎﾞｯｸｽ仮名での抽出 -----
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					//----- 各ｵﾌﾞｼﾞｪｸﾄの初期化 -----
					setInitial(kanagrp);
				}
			});
		}
		return cmbkana;
	}
	/*************************************************************************************
	 *		JScrollPane getJScrollPane1
	 ************************************************************************************/
	private JScrollPane getJScrollPane1() {
		if( jScrollPane1 == null ) {
			// The arguments are the scroll-bar policies 20 and 30, the JScrollPane constants for a
			// vertical and a horizontal bar as needed.
			jScrollPane1 = new JScrollPane(20 , 30);
			jScrollPane1.setBounds(110 , 50 , 1000 , 650);				//ｽｸﾛｰﾙﾊﾟﾈﾙの設定
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	/*************************************************************************************
	 *		JTable getJTable1
	 ************************************************************************************/
	private JTable getJTable1() {
		if( jTable1 == null ) {
			// Cells are made non-editable, so a press only selects a row and the mouse handler
			// decides what to open.
			model1 = new DefaultTableModel(rowData1 , cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column) //セルを編集不可に再定義
				{ return false; }
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();							//JTable1のヘッダー作成
			jHeader.setResizingAllowed(false);											//ヘッダーのサイズ変更不可
			jHeader.setReorderingAllowed(false);										//ヘッダーの移動不可
			// With auto-resize off, the preferred widths below are kept as set; they add up to 980
			// pixels inside the 1000-pixel scroll pane.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);							//自動調整をＯＦＦ
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);				//１行のみ選択可とする。

			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);													//縦幅を 25 に設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);				//横幅(0)に対する設定
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);				//横幅(1)に対する設定
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(200);				//横幅(2)に対する設定
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);				//横幅(3)に対する設定
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(80);				//横幅(4)に対する設定
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(80);				//横幅(5)に対する設定
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(80);				//横幅(6)に対する設定
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(80);				//横幅(7)に対する設定
			jTable1.getColumnModel().getColumn(8).setPreferredWidth(80);				//横幅(8)に対する設定
			jTable1.getColumnModel().getColumn(9).setPreferredWidth(60);				//横幅(9)に対する設定
			// Column 10 gets its own BtnCellRenderer; a column renderer takes precedence over the
			// default renderer that setInitial installs, so MyRenderer never draws this column.
			jTable1.getColumnModel().getColumn(10).setPreferredWidth(60);				//横幅(10)に対する設定

			// 最終列を削除列とする
			jTable1.getColumnModel().getColumn(10).setCellRenderer(new BtnCellRenderer("del"));

			// JTable1 マウスイベント ////////////////////////
			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
		        	// getSelectedRow returns -1 when no row is selected, and in that case the
		        	// press is ignored.
		        	int i = jTable1.getSelectedRow();
		        	if(i != -1) {
						// クリックされた箇所の行，列の取得
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						// クリックされた列を判定
						if(colNo != 10) {
							// ----- 利用者画面へ -----
							int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo , 0));

							// The id is read back as a String from jTable2's matching row and
							// parsed to an int before being passed in "mdy" mode.
							new Schedule5111C(jDialog , "利用者(Schedule5111C)", true , "mdy", tmpid);

							//----- 各ｵﾌﾞｼﾞｪｸﾄの初期化 -----
							rowNo = 0;
							int ix = cmbkana.getSelectedIndex();
							String kanagrp = CommonArea.aryKanaCode[ix];
							setInitial(kanagrp);
						}
						if(colNo == 10) {
							int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo , 0));
							// 既に他にデータが存在するかをチェック
							ExistsCheck existsCheck = new ExistsCheck();
							// A true result opens the dialog in "del" mode for this id; false
							// shows an error message that related data exists and leaves the user
							// in place.
							boolean rtncode = existsCheck.checkExists("user",tmpid);
							if(rtncode) {
								// ----- 利用者画面へ -----
								new Schedule5111C(jDialog , "利用者(Schedule5111C)", true , "del", tmpid);
								//----- 各ｵﾌﾞｼﾞｪｸﾄの初期化 -----
								rowNo = 0;
								int ix = cmbkana.getSelectedIndex();
								String kanagrp = CommonArea.aryKanaCode[ix];
								setInitial(kanagrp);
							} else {
								// CommonArea.crlf splits the message into two lines in the dialog.
								String msg = "";
								msg += "利用者に関連するデータが存在します。";
								msg += CommonArea.crlf;
								msg += "関連するデータを削除後に再度実行してください。";
								// メッセージボックスを表示する
								JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
								//----- 各ｵﾌﾞｼﾞｪｸﾄの初期化 -----
								rowNo = 0;
								int ix = cmbkana.getSelectedIndex();
								String kanagrp = CommonArea.aryKanaCode[ix];
								setInitial(kanagrp);
							}
						}
						// Clearing the selection makes getSelectedRow report -1 until a later
						// press selects a row again.
						jTable1.clearSelection();
		        	}
				}
			});
			// JTable1 マウスイベント Done ////////////////////////
		}
		return jTable1;
	} // JTable1 Done ////////////////////////
	/*************************************************************************************
	 *		JScrollPane getJScrollPane2
	 ************************************************************************************/
	private JScrollPane getJScrollPane2() {
		if( jScrollPane2 == null ) {
			jScrollPane2 = new JScrollPane(20 , 30);
			// Kept invisible: this table exists only to hold ids parallel to jTable1.
			jScrollPane2.setBounds(660 , 50 , 50 , 650);				//ｽｸﾛｰﾙﾊﾟﾈﾙの設定
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	/*************************************************************************************
	 *		JTable getJTable2
	 ************************************************************************************/
	private JTable getJTable2() {
		if( jTable2 == null ) {
			// Shares jTable1's setup, but with a single 30-pixel id column.
			model2 = new DefaultTableModel(rowData2 , cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column) //セルを編集不可に再定義
				{ return false; }
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();							//JTable2のヘッダー作成
			jHeader.setResizingAllowed(false);											//ヘッダーのサイズ変更不可
			jHeader.setReorderingAllowed(false);										//ヘッダーの移動不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);							//自動調整をＯＦＦ
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);				//１行のみ選択可とする。

			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);													//縦幅を 25 に設定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);				//横幅(0)に対する設定

			// JTable2 マウスイベント ////////////////////////
			jTable2.addMouseListener(new MouseAdapter() {
				// Empty because the hidden table never receives user clicks.
				public void mousePressed(MouseEvent e) {
				}
			});
			// JTable2 マウスイベント Done ////////////////////////
		}
		return jTable2;
	} // JTable2 Done ////////////////////////

	/*************************************************************************************
	 * 	setItem
	 *************************************************************************************/
	private void setItem(JPanel jp) {
		jp.add(getBtnnew(), null);
		jp.add(getCmbkana(), null);
		// getJScrollPane1 creates jTable1 and model1, so the removal loop below depends on this
		// line running first; removing from the last index down keeps each index valid and drops
		// the blank seed row.
		jp.add(getJScrollPane1(), null);
		// 行がなくなるまで行を削除
		for(int i=(model1.getRowCount())-1;i>=0;i--) {
			model1.removeRow(i);
		}
		jp.add(getJScrollPane2(), null);
		// 行がなくなるまで行を削除
		for(int i=(model2.getRowCount())-1;i>=0;i--) {
			model2.removeRow(i);
		}

		// Fills the combo from aryKanaName, selects index 0 and loads the list with
		// aryKanaCode[0], so the first view matches the first combo entry.
		cmbkana.removeAllItems();
		for(int i=0;i<CommonArea.aryKanaName.length;i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		cmbkana.setSelectedIndex(0);

		//----- 各ｵﾌﾞｼﾞｪｸﾄの初期化 -----
		String kanagrp = CommonArea.aryKanaCode[0];
		setInitial(kanagrp);
	}
	/*************************************************************************************
	 *		setInitial
	 ************************************************************************************/
	private void setInitial(String kanagrp) {
		// 行がなくなるまで行を削除
		for(int i=(model1.getRowCount())-1;i>=0;i--) {
			// Both models are emptied bottom-up before reloading, so that row i of jTable1 and row
			// i of jTable2 always describe the same user.
			model1.removeRow(i);
		}
		// JTable2 ////////////////////////
		// 行がなくなるまで行を削除
		for(int i=(model2.getRowCount())-1;i>=0;i--) {
			model2.removeRow(i);
		}
		try {
			// A fresh connection is opened on every reload and closed in the finally block, even
			// when a query throws.
			cnSQLite = new CnSQLite();
			dbUser_Cntl 	= new DbUser_Cntl();
			dbAccess_Cnt 	= new DbAccess_Cnt();
			rsUser_Cntl 	= null;
			rsAccess_Cnt 	= null;
	// usertblのレコード数をカウント
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery , "Schedule5110");
			// A null result from readSequential counts as 0 users.
			int cnt = (rsAccess_Cnt!=null) ? rsAccess_Cnt.getInt("object_cnt") : 0 ;
		// 色は記録種別の色で設定
			aryred = new int[cnt][5];	//[行][カラム]
			arygreen = new int[cnt][5];	//[行][カラム]
			aryblue = new int[cnt][5];	//[行][カラム]
			int row = 0;
	// 利用者データを取得
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2,user.mail AS mail";
			sqlQuery += ",user.kindid1 AS kindid1,user.kindid2 AS kindid2,user.kindid3 AS kindid3,user.kindid4 AS kindid4,user.kindid5 AS kindid5";
			// The care-level name and limit come from cntltbl; a user without a matching CARELEVEL
			// entry is kept by the LEFT JOIN.
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += ",IFNULL(kind1.name,'') AS kindname1,IFNULL(kind1.red,0) AS red1,IFNULL(kind1.green,0) AS green1,IFNULL(kind1.blue,0) AS blue1";
			sqlQuery += ",IFNULL(kind2.name,'') AS kindname2,IFNULL(kind2.red,0) AS red2,IFNULL(kind2.green,0) AS green2,IFNULL(kind2.blue,0) AS blue2";
			sqlQuery += ",IFNULL(kind3.name,'') AS kindname3,IFNULL(kind3.red,0) AS red3,IFNULL(kind3.green,0) AS green3,IFNULL(kind3.blue,0) AS blue3";
			sqlQuery += ",IFNULL(kind4.name,'') AS kindname4,IFNULL(kind4.red,0) AS red4,IFNULL(kind4.green,0) AS green4,IFNULL(kind4.blue,0) AS blue4";
			sqlQuery += ",IFNULL(kind5.name,'') AS kindname5,IFNULL(kind5.red,0) AS red5,IFNULL(kind5.green,0) AS green5,IFNULL(kind5.blue,0) AS blue5";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			// Only kinds with grp 'c' are joined; a missing match yields name '' and RGB 0,0,0
			// through the IFNULLs.
			sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = user.kindid1 AND kind1.grp = 'c'";
			sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = user.kindid2 AND kind2.grp = 'c'";
			sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = user.kindid3 AND kind3.grp = 'c'";
			sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = user.kindid4 AND kind4.grp = 'c'";
			sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = user.kindid5 AND kind5.grp = 'c'";
			// When the code is not "all", it is appended right after SUBSTR(kana1,1,1), so each
			// kana code string must carry its own comparison operator and operand.
			if(kanagrp != "all") {
			sqlQuery += " WHERE";
			sqlQuery += " SUBSTR(kana1,1,1) " + kanagrp;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			// readSequential yields the first row or null, and readNext later yields null to end
			// the loop; an empty result adds no rows.
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery , "Schedule5110");
			while(rsUser_Cntl != null) {
				// 氏名
				String chkid = Integer.toString(rsUser_Cntl.getInt("id"));
				// The two name parts are joined without a separator, e.g. "A" and "B" give "AB";
				// the kana parts are joined the same way.
				String chkname = rsUser_Cntl.getString("name1")+rsUser_Cntl.getString("name2");
				String chkkana = rsUser_Cntl.getString("kana1")+rsUser_Cntl.getString("kana2");
				String chkmail = rsUser_Cntl.getString("mail") ;
				String chkcarelevel = rsUser_Cntl.getString("carelevelname") ;
				// getInt gives 0 for a NULL limit, which formats as "0".
				String chkmaxpoint = fmt.format(rsUser_Cntl.getInt("maxpoint"));
				// 記録種別と背景色配列
				String chkkind1 = rsUser_Cntl.getString("kindname1") ;
				String chkkind2 = rsUser_Cntl.getString("kindname2") ;
				String chkkind3 = rsUser_Cntl.getString("kindname3") ;
				String chkkind4 = rsUser_Cntl.getString("kindname4") ;
				String chkkind5 = rsUser_Cntl.getString("kindname5") ;
				for(int i=0;i<5;i++) {
					// Each of the five slots starts white, so a user with no kinds keeps the row's
					// stripe colour.
					aryred[row][i] = 255;
					arygreen[row][i] = 255;
					aryblue[row][i] = 255;
				}
				// A kind id of 0 means the slot is unset, and the joined colour is skipped. A set
				// id with no grp 'c' row gets 0,0,0 from IFNULL, so the cell is painted black.
				if (rsUser_Cntl.getInt("kindid1") != 0) {	// kindtbl.idは０で未チェック
					aryred[row][0] = rsUser_Cntl.getInt("red1");
					arygreen[row][0] = rsUser_Cntl.getInt("green1");
					aryblue[row][0] = rsUser_Cntl.getInt("blue1");
				}
				if (rsUser_Cntl.getInt("kindid2") != 0) {
					aryred[row][1] = rsUser_Cntl.getInt("red2");
					arygreen[row][1] = rsUser_Cntl.getInt("green2");
					aryblue[row][1] = rsUser_Cntl.getInt("blue2");
				}
				if (rsUser_Cntl.getInt("kindid3") != 0) {
					aryred[row][2] = rsUser_Cntl.getInt("red3");
					arygreen[row][2] = rsUser_Cntl.getInt("green3");
					aryblue[row][2] = rsUser_Cntl.getInt("blue3");
				}
				if (rsUser_Cntl.getInt("kindid4") != 0) {
					aryred[row][3] = rsUser_Cntl.getInt("red4");
					arygreen[row][3] = rsUser_Cntl.getInt("green4");
					aryblue[row][3] = rsUser_Cntl.getInt("blue4");
				}
				if (rsUser_Cntl.getInt("kindid5") != 0) {
					aryred[row][4] = rsUser_Cntl.getInt("red5");
					arygreen[row][4] = rsUser_Cntl.getInt("green5");
					aryblue[row][4] = rsUser_Cntl.getInt("blue5");
				}
				// JTable1にデータセット
				model1.addRow(new Object[]{chkname,chkkana,chkmail,chkcarelevel,chkkind1,chkkind2,chkkind3,chkkind4,chkkind5,chkmaxpoint,""});
				// JTable2にデータセット
				model2.addRow(new Object[]{chkid});
				// row advances once per added table row, so aryred[row] lines up with jTable1's
				// row index for the renderer.
				row += 1;
				rsUser_Cntl = dbUser_Cntl.readNext("Schedule5110");	//次レコード読み込み
			}
			// A new renderer with the freshly built arrays replaces the previous one on every
			// reload.
			jTable1.setDefaultRenderer(Object.class, new MyRenderer(aryred,arygreen,aryblue));	// 列ごとの文字位置と背景色を設定
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line has the form prgname=lineNumber ExceptionClass: message, using the top
			// stack frame's line.
			String strLog = prgname+"=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			// Both cursor objects and the connection are closed on every path, including after an
			// exception.
			dbUser_Cntl.closeDB("Schedule5110");	//SEQファイル(sequential)クローズ
			dbAccess_Cnt.closeDB("Schedule5110");
			cnSQLite.closeCN();	// Connection クローズ
		}
	}
	/*****************************************************************************************
		色設定用のクラス
	*****************************************************************************************/
	private static class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		/**
		 * These hold the arrays built by setInitial by reference, so each reload installs a new
		 * renderer rather than changing these fields.
		 */
		private int[][] aryred;			//0-255(255,255,255:白)
		private int[][] arygreen;		//0-255(255,255,255:白)
		private int[][] aryblue;		//0-255(255,255,255:白)

		private MyRenderer(int[][] lnkred , int[][] lnkgreen , int[][] lnkblue) {
			aryred = lnkred;
			arygreen = lnkgreen;
			aryblue = lnkblue;
		}
		/********************************************************************
		 *		色設定
		 *******************************************************************/
		@Override
		public Component getTableCellRendererComponent(
					JTable table ,
					Object value ,
					boolean isSelected ,
					boolean hasFocus ,
					int row ,
					int column)
		{
			// 対象の列毎に文字位置を指定する
			switch(column) {
				// One renderer instance draws every cell, so alignment and background are set on
				// every call; otherwise the previous cell's settings would carry over.
				case 0:case 1:case 2:
					setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
					break;
				case 3:
					setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
					break;
				case 4:case 5:case 6:case 7:case 8:
					setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
					break;
				case 9:
					setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
					break;
			}
			// 区切りを付けるために背景色を行ごとに変える
			if( row % 2 == 0 ) {
				// Even rows use a white base and odd rows a 240 grey, which gives alternating
				// stripes.
				switch(column) {
					case 4:case 5:case 6:case 7:case 8:	// 記録種別の列
						// Maps columns 4 to 8 onto kind slots 0 to 4.
						int ix = column - 4;
						int r = aryred[row][ix];
						int g = arygreen[row][ix];
						int b = aryblue[row][ix];
						// Only the exact triple 255,255,255 counts as unset and gets the stripe
						// colour; any other triple is painted as stored, e.g. 255,255,0 paints
						// yellow.
						if (r == 255) {
							if (g == 255) {
								if (b == 255) {
									setBackground(new Color(255 , 255 , 255));	//記録種別設定なし
								} else {
									setBackground(new Color(r , g , b));
								}
							} else {
								setBackground(new Color(r , g , b));
							}
						} else {
							setBackground(new Color(r , g , b));
						}
						break;
					default:
						setBackground(new Color(255 , 255 , 255));
						break;
				}
			} else {
				switch(column) {
					case 4:case 5:case 6:case 7:case 8:
						int ix = column - 4;
						int r = aryred[row][ix];
						int g = arygreen[row][ix];
						int b = aryblue[row][ix];
						if (r == 255) {
							if (g == 255) {
								if (b == 255) {
									// An unset kind cell on an odd row uses the same 240 grey as
									// the row's other cells, so the stripe stays unbroken.
									setBackground(new Color(240 , 240 , 240));	//記録種別設定なし
								} else {
									setBackground(new Color(r , g , b));
								}
							} else {
								setBackground(new Color(r , g , b));
							}
						} else {
							setBackground(new Color(r , g , b));
						}
						break;
					default:
						setBackground(new Color(240 , 240 , 240));
						break;
				}
			}
			// The superclass sets the text and uses the table's selection colours for a selected
			// cell; otherwise it keeps the background chosen above.
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
