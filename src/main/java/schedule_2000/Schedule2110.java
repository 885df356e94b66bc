/*
 * Shows a modal dialog where the user picks caregivers for one month and passes their ids, with
 * the month's day-01 and day-31 bounds, to one of two print classes. Construction lays out the
 * panel, reads the print type once from the control table, takes the month from
 * CommonArea.planyymm and fills the list through setList. The month buttons call setList again
 * after ScheduleSetDate has shifted the month. The visible table and a hidden one-column table are
 * filled in step, so hidden row i holds the id for list row i, and printProc relies on that
 * pairing.
 */
package schedule_2000;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbHelp;
import dbaccess.DbPlan_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JButton;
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

/**
* 2110:作業計画表印刷
 */
public class Schedule2110 extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every database helper call and written at the start of each log line, so that
	 * entries can be traced to this dialog.
	 */
	private final String prgname = "Schedule2110";

	public static JFrame frame = null;

	private JPanel jPanel = null;
	/**
	 * Shared query buffer that readCntl and setList each rebuild from an empty string before every
	 * query.
	 */
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JButton btnprt = null;
	private JButton btnset = null;
	private JButton btnres = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Column 0 holds the Boolean print flag: MyTableModel gives it Boolean class so it renders as
	 * a checkbox, and the anonymous override in getjTable1 makes it the only editable column.
	 */
	private final String[] cname1 ={"印刷","介護者","カナ","ﾒｰﾙ"};

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String [] cname2 = {"id"};
	/**
	 * Gives model2 one blank starting row, which setItem removes before any ids are loaded.
	 */
	private String [][] rowData2 = {{""}};

	private int row = 0;

	private JTextField txtyymm = null;
	private JLabel lbl_msg = null;

	/**
	 * Target month as a YYYYMMDD integer with the day fixed at 01; setList and printProc both
	 * derive their date range from savdate / 100.
	 */
	private int savdate = 0;
	private String fmtyymm = "";

	private int prttype = 0;	//0:Schedule2111　1：Schedule2112

	/****************/
	/* SQLite	*/
	/****************/
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbHelp dbHelp;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsCntl;
	private ResultSet rsHelp;
	private ResultSet rsPlan_Name;

	private LogWrite logWrite = new LogWrite() ;

	/** Create link to Schedule2111 / Schedule2112 **/
	private final Schedule2111 schedule2111 = new Schedule2111();
	private final Schedule2112 schedule2112 = new Schedule2112();
	/**
	 * ScheduleSetDate hands back its results through the static fields savdate and fmtyymm, which
	 * are read right after each fmtDate or addMonth call.
	 */
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();

	// --------------------------------------------
	// コンストラクター
	// --------------------------------------------
	public Schedule2110(JFrame f, String title, boolean model)  {
		/**ﾓｰﾀﾞﾙﾀﾞｲｱﾛｸﾞの設定*/
	    super(f,title,model);
	    /**大きさの設定*/
	    if(CommonArea.osName.substring(0,3).equals("Win")) {
	    	// The OS name is matched on its first three characters, so CommonArea.osName needs at
	    	// least three characters.
	    	setSize(370, 560);
	    }else if(CommonArea.osName.substring(0,3).equals("Mac")) {
	    	setSize(360, 550);
	    }else {
	    	setSize(360, 560);
	    }
	    /**ダイアログの位置設定*/
	    setLocationRelativeTo(null);
		// The panel must exist before setItem runs, because setItem adds components to the jPanel
		// field directly rather than through getJPanel.
		add(getJPanel(), null);
		// Nulling the table and scroll pane fields makes the lazy getters called from setItem
		// build fresh components.
		initClear();
		// The data is loaded before setVisible, so the list is already filled when the dialog
		// appears; with modal true, setVisible then blocks until a button hides the dialog.
		setItem();
	    /**ﾀﾞｲｱﾛｸﾞを表示*/
	    setVisible(true);
		// 終了
		return;
	}
	// --------------------------------------------
	// Panel
	// --------------------------------------------
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(360, 540));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	// ------------------------------
	// [終了] ボタン
	// ------------------------------
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(260, 10, 80, 30);
			btnend.setText("戻る");
			/** 不要ボタンの点線消去 **/
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hiding the dialog releases the modal setVisible call in the constructor without
				// printing.
				setVisible(false);
			}
			});
		}
		return btnend;
	}
	//------------------------------
	//* [前月ボタン ] ボタン *
	//-----------------------------
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			/** 不要ボタンの点線消去 **/
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                //月-1
				scheduleSetDate.addMonth(savdate, -1);
				// addMonth writes the shifted month into ScheduleSetDate's static fields; copying
				// them back keeps savdate and the text field in step before setList reloads for
				// the new month.
				savdate = ScheduleSetDate.savdate;
				fmtyymm = ScheduleSetDate.fmtyymm;
				txtyymm.setText(fmtyymm);
				setList();
			}
			});
		}
		return btnprev;
	}
	//-------------------------------
	//* [翌月ボタン] *
	//-------------------------------
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 20);
			btnnext.setText(">");
			/** 不要ボタンの点線消去 **/
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
	                //月+１
					scheduleSetDate.addMonth(savdate, 1);
					// Same flow as the previous-month button, with a step of +1.
					savdate = ScheduleSetDate.savdate;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setList();
				}
			});
		}
		return btnnext;
	}
	//-------------------------------
	//* [印刷ボタン ] *
	//-------------------------------
	private JButton getBtnprt() {
		if (btnprt == null) {
			btnprt = new JButton();
			btnprt.setBounds(260, 475, 80, 30);
			btnprt.setText("印刷");
			/** 不要ボタンの点線消去 **/
			btnprt.setFocusable(false);
			btnprt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				/**印刷**/
				if(printProc() == false) {
					return;
				}
				/**前画面へ戻る**/
				setVisible(false);
			}
			});
		}
		return btnprt;
	}
	//-----------------------------
	//* [セットボタン ] ボタン *
	//-----------------------------
	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(20, 450, 80, 25);
			btnset.setText("全選択");
			/** 不要ボタンの点線消去 **/
			btnset.setFocusable(false);
			btnset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Writes through the table so every row's column 0 becomes true; printProc reads
				// these flags later.
				for(int i = 0; i < jTable1.getRowCount(); i++) {
					jTable1.setValueAt(true,i,0);
				}
			}
			});
		}
		return btnset;
	}
	//-------------------------
	//* [クリアボタン ]
	//-----------------------
	private JButton getBtnres() {
		if (btnres == null) {
			btnres = new JButton();
			btnres.setBounds(100, 450, 80, 25);
			btnres.setText("全解除");
			/** 不要ボタンの点線消去 **/
			btnres.setFocusable(false);
			btnres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clears every print flag, the counterpart of the select-all loop.
				for(int i = 0; i < jTable1.getRowCount(); i++) {
					jTable1.setValueAt(false,i,0);
				}
			}
			});
		}
		return btnres;
	}
	//--------------------------
	//* [介護者 ] *
	//---------------------------
	private JScrollPane getjScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 50, 320, 400);
			jScrollPane1.setViewportView(getjTable1());
		}
		return jScrollPane1;
	}
	//****************
	//* [jTabele1] *
	//****************
	private JTable getjTable1() {
		if (jTable1 == null) {
			// The anonymous subclass leaves only column 0 editable, so names, kana and the mail
			// mark can't be changed from the table.
			model1 = new MyTableModel(cname1, 0) {
				/** ｼﾘｱﾙﾊﾞｰｼﾞｮﾝｱｲﾃﾞ ｴﾗｰ対応 **/
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int p_row, int p_column) {
					if (p_column == 0) {
						return true;
					} else {
						return false;
					}
				};
			};

			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false); // 列幅を変えられないよう false に設定
			jHeader.setReorderingAllowed(false); // 列移動を不可とする
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // テーブルの自動ｻｲｽﾞ変更を無効
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); // セレクションモードを設定
			jTable1.setFocusable(false); // TABキー無効化
			jTable1.setRowHeight(25);
			/** 各ﾌｨｰﾙﾄﾞのｻｲｽﾞ設定 **/
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(40);

			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable1;
	}
	//-----------------------
	//* [非表示ｽｸﾛｰﾙﾊﾟﾈﾙ ]
	//------------------------
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// This pane is hidden just below: its table only stores caregiver ids, one per row of
			// jTable1, for printProc to read.
			jScrollPane2.setBounds(320, 50, 35, 400);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	//*****************
	//* [JTable2 ] *
	//*****************
	private JTable getJTable2() {
		if (jTable2 == null) {
			// Every cell is read-only; rows are appended only by setList.
			model2 = new DefaultTableModel(rowData2, cname2) {
				/** ｼﾘｱﾙﾊﾞｰｼﾞｮﾝｱｲﾃﾞ ｴﾗｰ対応 **/
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				};
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false); // 列幅を変えられないよう false に設定
			jHeader.setReorderingAllowed(false); // 列移動を不可とする
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // テーブルの自動ｻｲｽﾞ変更を無効
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // セレクションモードを設定
			jTable2.setFocusable(false); // TABキー無効化
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	//*****************
	//* [年月のセット ] *
	//*****************
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 119, 20);
			// Not focusable, so the month can change only through the two arrow buttons.
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}
	//*  [クリア]　*
	private void initClear() {
		jScrollPane1 = null;
		jTable1 = null;
		jScrollPane2 = null;
		jTable2 = null;
	}
	/**[ﾃﾞｰﾀｾｯﾄ] **/
	private void setItem() {
		//* '表示ﾃﾞｰﾀ' *
		lbl_msg = new JLabel();
		lbl_msg.setBounds(20, 475,  250, 19);
		lbl_msg.setForeground(Color.red);
		lbl_msg.setText("");
		jPanel.add(lbl_msg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getBtnprt(), null);
		jPanel.add(getBtnset(), null);
		jPanel.add(getBtnres(), null);
		jPanel.add(getTxtyymm(), null);
		jPanel.add(getjScrollPane1(), null);
		// Rows are removed from the last index down so the remaining indices stay valid; on first
		// use model1 is empty and only the model2 loop has a row to remove.
		for (int i = (model1.getRowCount() -1); i >= 0 ; i--) {
			model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(), null);
		for (int i = (model2.getRowCount() -1); i >= 0 ; i--) {
			model2.removeRow(i);
		}
		/**CNTLﾌｧｲﾙ読み込み**/
		prttype = readCntl();
		/**年月取得**/
		savdate = (CommonArea.planyymm * 100) + 1;
		// savdate was just built from planyymm as YYYYMM becoming YYYYMM01; fmtDate turns it into
		// the display string in ScheduleSetDate.fmtyymm.
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		/**介護者ﾘｽﾄ表示**/
		setList();
	}
	/**********************/
	/* 機能：CNTL参照　　　*/
	/* 入力                */
	/* 　　　なし          */
	/* 戻値：0:Schedule2111*/
	/*       1:Schedule2112*/
	/**********************/
	private int readCntl() {
		// Starts at 0, so the Schedule2111 path is chosen when no PRT row comes back or when the
		// read throws.
		int wrktype = 0;
		try {
			/** SQLite用 コネクション生成 **/
			cnSQLite = new CnSQLite();
			/** SQLite用 Cntlﾃｰﾌﾞﾙ操作クラスの生成 **/
			dbCntl = new DbCntl();
			rsCntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem02";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'PRT'";
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			// A null result set is treated as no PRT control row and gives type 0.
			if(rsCntl != null) {
				wrktype = rsCntl.getInt("intitem02");
			}else {
				wrktype = 0;
			}
		}catch(Exception e) {
    		StackTraceElement[] st = e.getStackTrace();
    		// Each log line holds the program name, the line number of the top stack frame, the
    		// exception class and its message.
    		String strLog = prgname +"=" + st[0].getLineNumber() + " " +e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			//処理終了
			return wrktype;
		}finally {
			/**　SQLite用　Cntlﾃｰﾌﾞﾙクローズ **/
        	dbCntl.closeDB(prgname);
			/** SQLite用 DBｸﾛｰｽﾞ **/
			cnSQLite.closeCN();
		}
		return wrktype;
	}
	/**********************/
	/* 機能：データセット　*/
	/* 入力               */
	/*   (savdate)対象年月*/
	/*出力                */
	/*　　介護者ID、名前   */
	/*                    */
	/**********************/
	private void setList() {
		/**画面クリア**/
		for (int i = (model1.getRowCount() -1); i >= 0 ; i--) {
			model1.removeRow(i);
		}
		for (int i = (model2.getRowCount() -1); i >= 0 ; i--) {
			model2.removeRow(i);
		}
		//年月->月初日，月末日(31日固定)
		int wrkyymm =(int)(savdate /100);
		// The day is fixed at 31, so BETWEEN YYYYMM01 and YYYYMM31 covers every day of any month
		// when plan dates are YYYYMMDD integers; shorter months just have no rows above their last
		// day.
		int wrksymd = (int)((wrkyymm * 100) + 1);
		int wrkeymd = (int)((wrkyymm * 100) + 31);
		try {
			/** SQLiteのコネクション生成 **/
			cnSQLite = new CnSQLite();
			/** SQLite用 操作ｸﾗｽの生成 **/
			dbHelp = new DbHelp();
			dbPlan_Name = new DbPlan_Name();
			rsHelp = null;
			rsPlan_Name = null;
			sqlQuery ="";
			// The CTE gathers plan rows where either helper slot holds 999999999 and swaps help1id
			// and help2id in the second branch, so the sentinel always ends up in help1id; this
			// query has no date filter.
			sqlQuery +="WITH";
			sqlQuery +=" plan AS";
			sqlQuery +=" (";
			sqlQuery +=" SELECT";
			sqlQuery +=" id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery +=" FROM plantbl";
			sqlQuery +=" WHERE help1id = 999999999";

			sqlQuery +=" UNION ALL";
			sqlQuery +=" SELECT";
			sqlQuery +=" id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery +=" FROM plantbl";
			sqlQuery +=" WHERE help2id = 999999999";
			sqlQuery +=" )";
			sqlQuery +=" SELECT";
			sqlQuery +=" plan.*";
			sqlQuery +=",user.name1 AS username1,user.name2 AS username2";
			sqlQuery +=",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// The CASE columns map 999999999 to the fixed labels 未定 and ミテイ and map 0 to an empty
			// string; only other ids take names from helptbl.
			sqlQuery +=",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN ''";
			sqlQuery +=" ELSE help1.name1 END AS help1name1";
			sqlQuery +=",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN ''";
			sqlQuery +=" ELSE help1.name2 END AS help1name2";
			sqlQuery +=",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN ''";
			sqlQuery +=" ELSE help1.kana1 END AS help1kana1";
			sqlQuery +=",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN ''";
			sqlQuery +=" ELSE help1.kana2 END AS help1kana2";
			sqlQuery +=",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN ''";
			sqlQuery +=" ELSE help2.name1 END AS help2name1";
			sqlQuery +=",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN ''";
			sqlQuery +=" ELSE help2.name2 END AS help2name2";
			sqlQuery +=",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN ''";
			sqlQuery +=" ELSE help2.kana1 END AS help2kana1";
			sqlQuery +=",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN ''";
			sqlQuery +=" ELSE help2.kana2 END AS help2kana2";
			sqlQuery +=",serv.name AS servname,serv.point AS point";
			sqlQuery +=",kind.id AS kindid";
			sqlQuery +=",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery +=",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery +=" FROM";
			sqlQuery +=" plan";
			sqlQuery +=" LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery +=" LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery +=" LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery +=" LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery +=" LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
			// Only the first result row is read, so at most one 未定 entry is added, always at the
			// top of the list, with the sentinel as its id.
			if(rsPlan_Name != null) {
				String wrkid;
				String wrkname;
				String wrkkana;
				String wrkmark;
				//未定の介護者：先頭1件のみ
				wrkid = Integer.toString(rsPlan_Name.getInt("help1id"));
				wrkname = rsPlan_Name.getString("help1name1");
				wrkkana = rsPlan_Name.getString("help1kana1");
				wrkmark="";

				model1.addRow(new Object[]{
						false,wrkname,wrkkana,wrkmark
				});
				model2.addRow(new Object[]{
						wrkid
				});
				row ++;
			}
			// Lists each caregiver who fills either slot of a plan row in the month range; UNION
			// ALL followed by GROUP BY helpid leaves one id per caregiver, and the outer ORDER BY
			// sorts them by kana below the 未定 row.
			sqlQuery ="";
			sqlQuery +=" SELECT";
    		sqlQuery +=" id,name1,name2,kana1,kana2,mail";
    		sqlQuery +=" FROM";
    		sqlQuery +=" helptbl AS help";
    		sqlQuery +=" WHERE";
			sqlQuery +=" id IN";
			sqlQuery +=" (";
			sqlQuery +="  SELECT helpid FROM";
			sqlQuery +="  (";
			sqlQuery +="  SELECT help1id AS helpid FROM plantbl";
			sqlQuery +="  WHERE date BETWEEN ";
			sqlQuery +=wrksymd;
			sqlQuery +=" AND ";
			sqlQuery +=wrkeymd;
			sqlQuery +=" AND help1id != 0";
			sqlQuery +="  UNION ALL";
			sqlQuery +="  SELECT help2id AS helpid FROM plantbl";
			sqlQuery +="  WHERE date BETWEEN ";
			sqlQuery +=wrksymd;
			sqlQuery +=" AND ";
			sqlQuery +=wrkeymd;
			sqlQuery +=" AND help2id != 0";
			sqlQuery +="  ) AS plan GROUP BY helpid";
			sqlQuery +=" )";
			sqlQuery +=" ORDER BY";
			sqlQuery +=" kana1,kana2";
			rsHelp = dbHelp.readSequential(sqlQuery,prgname);
			// The loop ends once readNext returns null; each pass appends one row to both models
			// so their indices stay paired.
			while(rsHelp != null) {
				String wrkid;
				String wrkname;
				String wrkkana;
				String wrkmark;

				wrkid = Integer.toString(rsHelp.getInt("id"));
				// The displayed name and kana are each the concatenation of the two stored parts
				// with no separator.
				wrkname = rsHelp.getString("name1") + rsHelp.getString("name2");
				wrkkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
				wrkmark="";
				// The mark column shows 有 when the caregiver has a non-empty mail value, and stays
				// blank otherwise.
				if(!rsHelp.getString("mail").equals("")) {
					wrkmark = "有";
				}

				model1.addRow(new Object[]{
						false,wrkname,wrkkana,wrkmark
				});
				model2.addRow(new Object[]{
						wrkid
				});
				row ++;
				//次レコード＃読み込み
				rsHelp = dbHelp.readNext(prgname);
			}
			/** 行の着色 **/
			jTable1.setDefaultRenderer(Object.class,new MyRenderer());
			return;
		}catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
        	String strLog = prgname +"=" + st[0].getLineNumber() + " " +e.getClass().getName() + ": " + e.getMessage();
        	logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			//処理終了
			return;
		}finally {
	    	/**============================**/
			/**  SQLite用　データベースクローズ  **/
	    	/**============================**/
	    	dbHelp.closeDB(prgname);
	    	dbPlan_Name.closeDB(prgname);
			//SQLite用　DBｸﾛｰｽﾞ
			cnSQLite.closeCN();
		}
	}
	/**********************/
	/* 機能：印刷処理　　　*/
	/* 入力               */
	/*   (savdate)対象年月*/
	/*                   */
	/**********************/
	private boolean printProc() {
		int sdate = 0;
		int edate = 0;
		int wrkym = 0;
		ArrayList <Integer> lsthelpid = new ArrayList <Integer>();
		// Row i of jTable1 pairs with row i of jTable2 because setList appends to both in step and
		// no sorter reorders them; if rows 0 and 2 are checked, the ids come from hidden rows 0
		// and 2, in that order.
		for(int i=0; i < jTable1.getRowCount() ; i++) {
			// Column 0 always holds a Boolean, put there by setList, the select buttons or the
			// checkbox editor, and it is unboxed here.
			boolean blnPrint = (boolean)jTable1.getValueAt(i, 0);
			if(blnPrint) {
				// Ids are stored as strings in model2 and parsed back to int here.
				lsthelpid.add(Integer.parseInt((String)jTable2.getValueAt(i, 0)));
			}
		}
		int[] helpid = null;
		if(lsthelpid.size() == 0) {
			lbl_msg.setText("介護者が選択されていません。");
			return false;
		}else {
			helpid = new int[lsthelpid.size()];
			for(int i=0; i < lsthelpid.size() ;i++) {
				helpid[i] = lsthelpid.get(i);
			}
		}
		// Example: savdate YYYYMM01 gives wrkym YYYYMM, sdate YYYYMM01 and edate YYYYMM31, the
		// same range setList used to build the list.
		wrkym = (int)savdate / 100;
		sdate = (wrkym *100) + 1;
		edate = (wrkym *100) + 31;

		//砂時計カーソル
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// prttype 0 calls Schedule2111 and 1 calls Schedule2112; any other value calls neither,
		// yet still returns true, so the dialog closes.
		if(prttype ==0) {
			schedule2111.init(helpid,sdate,edate);
		}
		if(prttype ==1) {
			schedule2112.init(helpid,sdate,edate);
		}

		//リターンカーソル
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// 処理終了
		return true;
	}
	/** 列ごとに指定して着色 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * Sets the alignment per column and an alternating background before delegating:
		 * DefaultTableCellRenderer uses the colour set here for unselected cells, while selected
		 * cells take the table's selection colour. For example, row 0 is white and row 1 is grey.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
			switch (column) {
			case 0:
				/** 中揃え **/
				setHorizontalAlignment(CENTER);
				break;
			case 1:
				/** 左寄せ **/
				setHorizontalAlignment(LEFT);
				break;
			case 2: 	/** 左寄せ **/
				setHorizontalAlignment(LEFT);
				break;
			case 3:
				/** 中揃え **/
				setHorizontalAlignment(CENTER);
				break;

			}
			/** 背景色が白と灰色の線引 **/
			if (row % 2 == 0) {
				/** 背景色 (白) **/
				setBackground(new Color(255, 255, 255));
			} else {
				/** 背景色 (灰色) **/
				setBackground(new Color(240, 240, 240));
			}
			return super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
		}
	}
	//---------------------------------------
	//* チェックボックス列とテキスト列の *
	//* 列の型を分ける *
	//---------------------------------------
    public class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;

		public MyTableModel(Object[] columnNames, int rowCount) {
            super(columnNames, rowCount);
        }

        /**
         * Column 0 reports Boolean so JTable picks its checkbox renderer and editor there; columns
         * 1 to 3 report Object and so use the renderer installed in setList.
         */
        public Class<?> getColumnClass(int columnIndex) {
            Class<?> clazz = null;
            switch(columnIndex) {
            	case 0:
            		clazz = Boolean.class;
            		break;
            	case 1:
                  	clazz = Object.class;
                   	break;
            	case 2:
                  	clazz = Object.class;
                  	break;
            	case 3:
                  	clazz = Object.class;
                  	break;
            	default:
            		// Any column beyond the four named ones would take the class of its row-0
            		// value, so such a column would need at least one row.
            		clazz = getValueAt(0, columnIndex).getClass();
            		break;
            }
            return clazz;
        }
    }
}
