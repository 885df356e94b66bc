/*
 * Builds the user list panel for the disability welfare side. The table shows each user's name,
 * kana name, mail address and up to five service kinds with their hours, filtered by the kana
 * group picked in a combo box. setInitial is the single reload path: it clears both table models,
 * counts usertbl rows to size the colour arrays, runs the joined user query, and fills the visible
 * table plus a hidden one-column table that holds each row's id at the same row index. The new
 * button and row clicks open Schedule5111S in "add", "mdy" or "del" mode and reload afterwards.
 * getJp(JPanel, JFrame) must run first, because it creates the components that the no-argument
 * getJp and every listener use.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbUser_Kind;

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
	利用者一覧画面（障害福祉）
*****************************************************************************************/
public class Schedule5110S extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String prgname = "Shien5110";
	//------------------------------------------------------------------------------------
	//  画面項目
	//------------------------------------------------------------------------------------
	public static JFrame	frame			= null;
	private JDialog 		jDialog			= null;
	private String          sqlQuery;

	// 新規ボタン ////////////////////////
	private JButton btnnew = null;

	// かな ////////////////////////
	private JComboBox<String> cmbkana = null;

	// JTable1 ////////////////////////
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	/**
	 * rowNo and colNo hold the last pressed cell; rowNo is set back to 0 after each detail dialog
	 * closes.
	 */
	private int rowNo = 0;
	private int colNo = 0;

	/**
	 * These hold RGB parts per row and per service kind slot, filled by setInitial and handed to
	 * MyRenderer; 255 in all three parts means the slot has no kind colour.
	 */
	private int[][] aryred;			//JTable色設定用（赤）
	private int[][] arygreen;		//JTable色設定用（緑）
	private int[][] aryblue;		//JTable色設定用（青）

	DefaultTableModel model1;		//JTable用モデル
	/**
	 * There are fourteen columns: name, kana and mail, then five pairs of service kind and hours
	 * (indexes 3/4 through 11/12), then the delete button column at index 13 that the mouse
	 * listener tests for.
	 */
	String cname1[] = {"氏名"
			,"ｶﾅ氏名"
			,"ﾒｰﾙｱﾄﾞﾚｽ"
			,"１"
			,"時間"
			,"２"
			,"時間"
			,"３"
			,"時間"
			,"４"
			,"時間"
			,"５"
			,"時間"
			,"削除"
			};
	/**
	 * This is a single placeholder row matching the fourteen columns; setItem removes it right
	 * after the table is built.
	 */
	String rowData1[][] = {{"","","","","","","","","","","","","",""}};

	// JTable JTable2 ////////////////////////
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	DefaultTableModel model2;		//JTable用モデル
	/**
	 * The hidden table's only column carries the usertbl id for the row at the same index in
	 * jTable1, which the press handler parses to an int.
	 */
	String cname2[] = {"id"};
	String rowData2[][] = {{""}};

	//----- 他クラスのインスタンス -----
	private CnSQLite cnSQLite;
	private DbUser_Kind dbUser_Kind;	// SELECT(SQL) usertbl		利用者

	private DbAccess_Cnt dbAccess_Cnt;	// SELECT(SQL) Access_Cnt	アクセスレコード数

	private ResultSet rsUser_Kind;
	private ResultSet rsAccess_Cnt;

	private LogWrite logWrite = new LogWrite();
	/**
	 * Prints hours with one decimal, so 1.5 hours shows as "1.5" and zero shows as "0.0".
	 */
	private final DecimalFormat fmt = new DecimalFormat("##0.0");	// 時間編集

	/*************************************************************************************
	 *		JPanel getJp(JPanel,JFrame)
	 ************************************************************************************/
	public JPanel getJp( JPanel jp, JFrame jd ) {
		// The panel is built and filled only when the caller passes null; a non-null panel comes
		// back untouched, with nothing added to it.
		if( jp == null ) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color( 240, 255, 255 ));
  			// setItem also performs the first load, so the panel already holds data when it is
  			// shown.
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
		// Combo box entries and CommonArea.aryKanaCode are indexed in step, so the selected index
		// picks the filter code; setItem must have run first or cmbkana is still null.
		String kanagrp = CommonArea.aryKanaCode[ix];
		//----- 各ｵﾌﾞｼﾞｪｸﾄの初期化 -----
		setInitial(kanagrp);
	}
	/*************************************************************************************
	 *		JButton getBtnnew
	 ************************************************************************************/
	private JButton getBtnnew() {
		// Creation is lazy, like the other getters, so repeated calls return the same button.
		if( btnnew == null ) {
			btnnew = new JButton();
			btnnew.setBounds(110, 700, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener( new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// ----- 利用者画面へ -----
					new Schedule5111S(jDialog , "利用者(Schedule5111S)", true , "add", 0);
					//----- 各ｵﾌﾞｼﾞｪｸﾄの初期化 -----
					rowNo = 0;
					// The detail dialog is opened as modal, so these lines run only after it
					// closes; reloading with the current kana filter shows any user just added.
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
		if (cmbkana == null) {
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(110, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			cmbkana.addActionListener( new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent  e) {
					// 項目の入替中（removeAllItems/addItem）は何もしない
					int ix = cmbkana.getSelectedIndex();
					// A negative index appears while the item list is emptied in setItem, and
					// model1 stays null until the table is built, so reloading is skipped in both
					// cases.
					if(ix < 0 || model1 == null) {
						return;
					}
					//----- ｺﾝﾎﾞﾎﾞｯｸｽ仮名での抽出 -----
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
			// Overriding isCellEditable makes every cell read-only, so a press only selects a row
			// and the mouse listener decides what happens.
			model1 = new DefaultTableModel(rowData1 , cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column) //セルを編集不可に再定義
				{ return false; }
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();							//JTable1のヘッダー作成
			jHeader.setResizingAllowed(false);											//ヘッダーのサイズ変更不可
			jHeader.setReorderingAllowed(false);										//ヘッダーの移動不可
			// With auto resize off, the preferred widths set below are used as the column widths
			// instead of being stretched to the viewport.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);							//自動調整をＯＦＦ
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);				//１行のみ選択可とする。

			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);													//縦幅を 25 に設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);				//横幅(0)に対する設定
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);				//横幅(1)に対する設定
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(200);				//横幅(2)に対する設定
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);				//横幅(3)に対する設定	サービス種類１
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(44);				//横幅(4)に対する設定	時間１
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(60);				//横幅(5)に対する設定	サービス種類２
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(44);				//横幅(6)に対する設定	時間２
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(60);				//横幅(7)に対する設定	サービス種類３
			jTable1.getColumnModel().getColumn(8).setPreferredWidth(44);				//横幅(8)に対する設定	時間３
			jTable1.getColumnModel().getColumn(9).setPreferredWidth(60);				//横幅(9)に対する設定	サービス種類４
			jTable1.getColumnModel().getColumn(10).setPreferredWidth(44);				//横幅(10)に対する設定	時間４
			jTable1.getColumnModel().getColumn(11).setPreferredWidth(60);				//横幅(11)に対する設定	サービス種類５
			jTable1.getColumnModel().getColumn(12).setPreferredWidth(44);				//横幅(12)に対する設定	時間５
			// Column 13 carries no data; BtnCellRenderer draws it as a delete button, and presses
			// in it go to the delete branch below.
			jTable1.getColumnModel().getColumn(13).setPreferredWidth(60);				//横幅(13)に対する設定

			// 最終列を削除列とする
			jTable1.getColumnModel().getColumn(13).setCellRenderer(new BtnCellRenderer("del"));

			// JTable1 マウスイベント ////////////////////////
			jTable1.addMouseListener(new MouseAdapter() {
				// The handler reacts on press and works from the table's selection, so nothing
				// happens when the press leaves no row selected.
				public void mousePressed(MouseEvent e) {
		        	int i = jTable1.getSelectedRow();
		        	if(i != -1) {
						// クリックされた箇所の行，列の取得
						rowNo = jTable1.getSelectedRow();
						// Any column other than 13 opens the user in edit mode, while column 13
						// starts the delete path; colNo is not changed in between, so only one
						// branch runs.
						colNo = jTable1.getSelectedColumn();
						// クリックされた列を判定
						if(colNo != 13) {
							// ----- 利用者画面へ -----
							int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo , 0));

							// The id comes from the hidden table at the same row, because jTable1
							// itself shows no id.
							new Schedule5111S(jDialog , "利用者(Schedule5111S)", true , "mdy", tmpid);

							//----- 各ｵﾌﾞｼﾞｪｸﾄの初期化 -----
							rowNo = 0;
							int ix = cmbkana.getSelectedIndex();
							String kanagrp = CommonArea.aryKanaCode[ix];
							// The list is reloaded after the modal dialog returns, so edits show
							// up under the same kana filter.
							setInitial(kanagrp);
						}
						if(colNo == 13) {
							int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo , 0));
							// 既に他にデータが存在するかをチェック
							ExistsCheck existsCheck = new ExistsCheck();
							// A true result lets deletion continue through the detail dialog in
							// "del" mode; false is treated as related records still referring to
							// this user, as the message below states.
							boolean rtncode = existsCheck.checkExists("user",tmpid);
							if(rtncode) {
								// ----- 利用者画面へ -----
								new Schedule5111S(jDialog , "利用者(Schedule5111S)", true , "del", tmpid);
								//----- 各ｵﾌﾞｼﾞｪｸﾄの初期化 -----
								rowNo = 0;
								int ix = cmbkana.getSelectedIndex();
								String kanagrp = CommonArea.aryKanaCode[ix];
								setInitial(kanagrp);
							} else {
								// The two message lines are joined by CommonArea.crlf.
								String msg = "";
								msg += "利用者に関連するデータが存在します。";
								msg += CommonArea.crlf;
								msg += "関連するデータを削除後に再度実行してください。";
								// メッセージボックスを表示する
								JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
								//----- 各ｵﾌﾞｼﾞｪｸﾄの初期化 -----
								rowNo = 0;
								// The list is reloaded here too, even though nothing was deleted,
								// so the table matches the database again.
								int ix = cmbkana.getSelectedIndex();
								String kanagrp = CommonArea.aryKanaCode[ix];
								setInitial(kanagrp);
							}
						}
						// No row stays highlighted after any of the actions above.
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
			// The table is hidden and placed inside the visible table's area; it only stores ids,
			// and its rows are added and removed in step with jTable1.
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
		// Order matters here: the scroll pane getters create model1 and model2, which the loops
		// below (removing the placeholder row, backwards so indexes stay valid) and the combo
		// listener depend on.
		jp.add(getBtnnew(), null);
		jp.add(getCmbkana(), null);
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

		// The combo box is filled from CommonArea.aryKanaName, whose indexes must line up with
		// aryKanaCode for the filter to match the shown entry.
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
			// Both tables are emptied before reading, so a reload never appends to old rows; they
			// must stay the same length because the row index links a name to its id.
			model1.removeRow(i);
		}
		// JTable2 ////////////////////////
		// 行がなくなるまで行を削除
		for(int i=(model2.getRowCount())-1;i>=0;i--) {
			model2.removeRow(i);
		}
		// A new connection and new access objects are made for each reload and closed in the
		// finally block.
		cnSQLite = null;
		dbUser_Kind = null;
		dbAccess_Cnt = null;
		try {
			cnSQLite = new CnSQLite();
			dbUser_Kind 	= new DbUser_Kind();
			dbAccess_Cnt 	= new DbAccess_Cnt();
			rsUser_Kind 	= null;
			rsAccess_Cnt 	= null;
	// usertblのレコード数をカウント
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			// This counts every user with no kana filter; the filtered query below returns a
			// subset of these, so cnt rows are enough for the colour arrays.
			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery , prgname);
			// When no count record is returned, cnt is 0 and the colour arrays are created with no
			// rows.
			int cnt = (rsAccess_Cnt!=null) ? rsAccess_Cnt.getInt("object_cnt") : 0 ;
		// 色はサービス種類の色で設定
			aryred = new int[cnt][5];	//[行][サービス種類]
			arygreen = new int[cnt][5];	//[行][サービス種類]
			aryblue = new int[cnt][5];	//[行][サービス種類]
			int row = 0;
	// 利用者データを取得（サービス種類は kindid11～15 / grp = 's'、時間は time11～15（分））
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2,user.mail AS mail";
			sqlQuery += ",user.kindid11 AS kindid11,user.kindid12 AS kindid12,user.kindid13 AS kindid13,user.kindid14 AS kindid14,user.kindid15 AS kindid15";
			sqlQuery += ",user.time11 AS time11,user.time12 AS time12,user.time13 AS time13,user.time14 AS time14,user.time15 AS time15";
			// When the LEFT JOIN finds no kind in group 's', IFNULL gives an empty short name and
			// 255 for each colour part, so such a slot renders like an unset one.
			sqlQuery += ",IFNULL(kind1.shortname,'') AS kindshort1,IFNULL(kind1.red,255) AS red1,IFNULL(kind1.green,255) AS green1,IFNULL(kind1.blue,255) AS blue1";
			sqlQuery += ",IFNULL(kind2.shortname,'') AS kindshort2,IFNULL(kind2.red,255) AS red2,IFNULL(kind2.green,255) AS green2,IFNULL(kind2.blue,255) AS blue2";
			sqlQuery += ",IFNULL(kind3.shortname,'') AS kindshort3,IFNULL(kind3.red,255) AS red3,IFNULL(kind3.green,255) AS green3,IFNULL(kind3.blue,255) AS blue3";
			sqlQuery += ",IFNULL(kind4.shortname,'') AS kindshort4,IFNULL(kind4.red,255) AS red4,IFNULL(kind4.green,255) AS green4,IFNULL(kind4.blue,255) AS blue4";
			sqlQuery += ",IFNULL(kind5.shortname,'') AS kindshort5,IFNULL(kind5.red,255) AS red5,IFNULL(kind5.green,255) AS green5,IFNULL(kind5.blue,255) AS blue5";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			// Each of the five joins matches a different kindid column, so one user row yields all
			// five kinds at once.
			sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = user.kindid11 AND kind1.grp = 's'";
			sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = user.kindid12 AND kind2.grp = 's'";
			sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = user.kindid13 AND kind3.grp = 's'";
			sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = user.kindid14 AND kind4.grp = 's'";
			sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = user.kindid15 AND kind5.grp = 's'";
			// kanagrp is appended directly after SUBSTR(user.kana1,1,1), so each code other than
			// "all" must complete the condition on the first kana character; "all" leaves out the
			// WHERE clause entirely.
			if(!kanagrp.equals("all")) {
			sqlQuery += " WHERE";
			sqlQuery += " SUBSTR(user.kana1,1,1) " + kanagrp;
			}
			sqlQuery += " ORDER BY";
			// Sorting by the kana parts orders rows the same way the kana filter groups them.
			sqlQuery += " user.kana1,user.kana2";
			rsUser_Kind = dbUser_Kind.readSequential(sqlQuery , prgname);
			// A null from readSequential or readNext ends the loop; each pass reads the current
			// record before moving to the next.
			while(rsUser_Kind != null) {
				// 氏名
				String chkid = Integer.toString(rsUser_Kind.getInt("id"));
				// The two name parts, and below the two kana parts, are joined with no separator.
				String chkname = rsUser_Kind.getString("name1")+rsUser_Kind.getString("name2");
				String chkkana = rsUser_Kind.getString("kana1")+rsUser_Kind.getString("kana2");
				String chkmail = rsUser_Kind.getString("mail") ;
				// サービス種類（略称）・時間と背景色配列
				String[] chkkind = new String[5];
				String[] chktime = new String[5];
				for(int i=0;i<5;i++) {
					chkkind[i] = "";
					chktime[i] = "";
					// Every slot starts as an empty kind on white; only a non-zero kindid fills it
					// in.
					aryred[row][i] = 255;
					arygreen[row][i] = 255;
					aryblue[row][i] = 255;
					// Column names are built from the slot number: slot i=0 reads kindid11,
					// time11, kindshort1 and red1, and slot 4 reads kindid15, time15, kindshort5
					// and red5.
					if (rsUser_Kind.getInt("kindid1" + (i + 1)) != 0) {	// kindtbl.idは０で未チェック
						chkkind[i] = rsUser_Kind.getString("kindshort" + (i + 1));
						// 時間は分で保存されているので時間に換算して表示
						double wrktime = (double)rsUser_Kind.getInt("time1" + (i + 1)) / 60;
						chktime[i] = fmt.format(wrktime);
						aryred[row][i] = rsUser_Kind.getInt("red" + (i + 1));
						arygreen[row][i] = rsUser_Kind.getInt("green" + (i + 1));
						aryblue[row][i] = rsUser_Kind.getInt("blue" + (i + 1));
					}
				}
				// JTable1にデータセット
				model1.addRow(new Object[]{chkname,chkkana,chkmail
						,chkkind[0],chktime[0]
						,chkkind[1],chktime[1]
						,chkkind[2],chktime[2]
						,chkkind[3],chktime[3]
						,chkkind[4],chktime[4]
						,""});
				// JTable2にデータセット
				model2.addRow(new Object[]{chkid});
				// row indexes the colour arrays and always equals the number of rows added so far
				// to both models.
				row += 1;
				rsUser_Kind = dbUser_Kind.readNext(prgname);	//次レコード読み込み
			}
			// The renderer is replaced on each successful load so that it reads the new colour
			// arrays; if an exception stops the load, this line is skipped and the previous
			// renderer stays.
			jTable1.setDefaultRenderer(Object.class, new MyRenderer(aryred,arygreen,aryblue));	// 列ごとの文字位置と背景色を設定
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log entry holds the program name, the line of the topmost stack frame, the
			// exception class and the message, and is written to CommonArea.log_path.
			String strLog = prgname+"=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			// Closing runs whether or not the read failed.
			dbUser_Kind.closeDB(prgname);	//SEQファイル(sequential)クローズ
			dbAccess_Cnt.closeDB(prgname);
			cnSQLite.closeCN();	// Connection クローズ
		}
	}
	/*****************************************************************************************
		色設定用のクラス
	*****************************************************************************************/
	private static class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		/**
		 * These are the arrays built by setInitial, indexed [row][slot].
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
				case 0:case 1:case 2:
					setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
					break;
				case 3:case 5:case 7:case 9:case 11:	// サービス種類の列
					setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
					break;
				case 4:case 6:case 8:case 10:case 12:	// 時間の列
					setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
					break;
			}
			// 区切りを付けるために背景色を行ごとに変える（サービス種類設定なしの時）
			int r = 255;
			int g = 255;
			int b = 255;
			// The default background alternates by row: even rows stay white and odd rows use 240
			// grey, so row 3 gets 240,240,240.
			if( row % 2 != 0 ) {
				r = 240;
				g = 240;
				b = 240;
			}
			switch(column) {
				case 3:case 5:case 7:case 9:case 11:	// サービス種類の列
					// Maps a service kind column to its slot: column 3 gives slot 0, column 7
					// gives slot 2, and column 11 gives slot 4.
					int ix = (column - 3) / 2;
					// Guards against a table row that lies beyond the colour array.
					if (row < aryred.length) {
						// Any colour other than all-255 replaces the stripe; a white kind or an
						// empty slot keeps the stripe, so the row separation stays visible.
						if (aryred[row][ix] != 255 || arygreen[row][ix] != 255 || aryblue[row][ix] != 255) {
							r = aryred[row][ix];
							g = arygreen[row][ix];
							b = aryblue[row][ix];
						}
					}
					break;
			}
			// The background is set on every call because one renderer component paints all cells;
			// otherwise a cell's colour would carry over into the next cell.
			setBackground(new Color(r , g , b));
			// For a selected cell, the superclass paints the table's selection colours instead of
			// this background.
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
