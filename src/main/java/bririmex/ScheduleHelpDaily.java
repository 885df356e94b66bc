/*
 * Shows one supporter's plans for one day in a read-only table of 96 rows, one per 15 minutes from
 * 00:00. The constructor stores the supporter, date, weekday and holiday text, then setItem builds
 * the header fields and the empty time grid, and dspTxtname fills it from the database. dspTxtname
 * writes each plan's times, service, user and memo on its start row and records a colour for every
 * 15-minute slot the plan covers. MyRenderer reads those same colour arrays to paint the cells.
 */
package bririmex;

import connect.CnSQLite;

import dbaccess.DbPlan_Name;
import dbaccess.DbServ_Kind;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;
import subroutine.SetTime;

/**
 * サポーター別スケジュール 日単位表示 JDialog
 *
 */
public class ScheduleHelpDaily extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Used as the prefix of each log line written when dspTxtname catches an exception.
	 */
	private final String prgname = "ScheduleHelpDaily";  // プログラム名定義

	public static JFrame  frame = null;
	public static JDialog jDialog = null;

	private JPanel  jPanel = null;  //  @jve:decl-index=0:visual-constraint="141,84"

	private String sqlQuery;

	private JButton btnend = null;

	private JScrollPane  	jScrollPane = null;  //  @jve:decl-index=0:visual-constraint="11,214"

	private JTable       	jTable = null;

	DefaultTableModel model;
	/**
	 * Header texts for the six columns; MyRenderer's alignment and colour rules refer to these
	 * columns by index 0 to 5.
	 */
	String[] cname = {"時間","開始","終了","サービス区分","利用者","備考"};
	/**
	 * Seed row for the model; setItem and setTime remove it before the time grid is built.
	 */
	String[][] rowData = {{"","","","","",""}};
	JViewport view = null;

	/**
	 * Insertion index while setTime builds the grid; it ends at 96.
	 */
	private int row = 0;

	private JTextField txtname = null;

	private JTextField txtymd = null;

	private JTextField txtweek = null;

	private JTextField txtholiday = null;

	private String savgrp;
	private int    savhelpid = 0;
	private String savhelpname = "";
	private int    savymd = 0;
	private int	   savweek = 0;
	private String savholiday = "";
	/**
	 * Per-slot arrays indexed by table row (minutes / 15, 0 to 95); dspTxtname fills them and
	 * MyRenderer reads the colour arrays, where red, green and blue all 0 marks a slot with no
	 * plan.
	 */
	private int[]  tblflg = new int[96];
	private int[]  tblcnt = new int[96];
	private int[]  tblred = new int[96];
	private int[]  tblgreen = new int[96];
	private int[]  tblblue = new int[96];

	/**
	 * One entry is appended per plan read, in query order; tblcnt holds the position in these
	 * lists for each slot a plan covers.
	 */
	private ArrayList <Integer> lstplanid = new ArrayList<Integer>();
	private ArrayList <Integer> lstservid = new ArrayList<Integer>();
	private ArrayList <Integer> lststime = new ArrayList<Integer>();
	private ArrayList <Integer> lstetime = new ArrayList<Integer>();
	private ArrayList <Integer> lstidle = new ArrayList<Integer>();
	private ArrayList <Integer> lsthelpcnt = new ArrayList<Integer>();
	private ArrayList <Integer> lstresult = new ArrayList<Integer>();

	/**
	 * Indexed by the weekday code, so savweek must be 1 to 7 (1 is Sunday, 7 is Saturday) for a
	 * label.
	 */
	private final String[] aryweek = {
		"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"
	};

	private String fmtdate = "";

	// 共通クラスのインスタンス作成
	private CnSQLite cnSQLite;
	private DbPlan_Name dbPlan_Name;
	private DbServ_Kind dbServ_Kind;
	private ResultSet rsPlan_Name;
	private ResultSet rsServ_Kind;
	private LogWrite logWrite = new LogWrite();
	private ScheduleSetDate scheduleSetDate = new ScheduleSetDate();
	private SetTime setTime = new SetTime();

	/**
	 * Pads the hour to two digits, e.g. 9 becomes "09" in the row label "09:00".
	 */
	private DecimalFormat fmt2 = new DecimalFormat("00");

	/**
	 * コンストラクタ
	 */
	public ScheduleHelpDaily(JDialog f, String title, boolean model, String p_grp, int p_helpid, String p_helpname, int p_ymd, int p_week, String p_holiday) {
		super(f, title, model);
		savgrp = p_grp;
		savhelpid = p_helpid;
		savhelpname = p_helpname;
		savymd = p_ymd;
		savweek = p_week;
		savholiday = p_holiday;

		//	画面サイズ設定
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(840,960);
		} else {
			setSize(830,950);
		}
		//	画面中央表示
		setLocationRelativeTo(null);
		// The panel must exist before setItem adds the components to it.
		add(getJPanel(), null);
		// 初期動作
		initClear();		// 初期クリア
		// setItem must run before dspTxtname, because dspTxtname writes into the 96 rows that
		// setItem builds.
		setItem();			// 項目設定
		dspTxtname();		// サポーターの当日予定表示
		// Shown last, after the table is filled.
		setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(830,950));
			// With a null layout every child is placed only by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnend
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(730,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(

				new ActionListener() {

					public void actionPerformed(ActionEvent e) {

						// Only hides the dialog; it is not disposed here.
						setVisible(false);
					}
				}
			);
		}
		return btnend;
	}
	/**
	 * This method initializes jScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if(jScrollPane == null) {
			// Swing constants: vertical scroll bar as needed, horizontal scroll bar never.
			jScrollPane = new JScrollPane(20,31);
			jScrollPane.setBounds(20,50, 790,860);
			//	            　テーブルの追加
			view = new JViewport();
			view.setView(getJTable());
			jScrollPane.setViewport(view);
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTable
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable() {
		if(jTable == null) {
			//	            ヘッダと明細のセット
			model = new DefaultTableModel(rowData, cname) {
				private static final long serialVersionUID = 1L;

                    public boolean isCellEditable(int p_row, int p_column){
                        //全セルを編集不可にする
                        return false;
                    }
                };
            //	　　　まずテーブルを作成
			  jTable = new JTable(model);

              // ヘッダーの実装
			  JTableHeader jHeader = jTable.getTableHeader();
			  // ヘッダーのフォントを指定
			  jHeader.setFont(new Font("Dialog",Font.PLAIN,12));
			  // ヘッダーの列を固定する
			  jHeader.setResizingAllowed(false);
			  // ヘッダーの列を入れ替えできないようにする
			  jHeader.setReorderingAllowed(false);

			  // 列のサイズ調整を無効にする
			  jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    	  // 1行のみ選択可能とする
		      jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    	  // 行単位の選択を許可する
	          jTable.setRowSelectionAllowed(true);

	          // At 12 pixels a row, the 96 rows are 1152 pixels tall, more than the 860-pixel
	          // pane, so the grid scrolls vertically.
	          jTable.setRowHeight(12);
	          jTable.setFocusable(false);

	          jTable.setFont(new Font("Dialog",Font.PLAIN,12));

	          // The widths total 770 pixels, which fits inside the 790-pixel pane with auto-resize
	          // off.
	          jTable.getColumnModel().getColumn(0).setPreferredWidth(60);
	          jTable.getColumnModel().getColumn(1).setPreferredWidth(60);
	          jTable.getColumnModel().getColumn(2).setPreferredWidth(60);
	          jTable.getColumnModel().getColumn(3).setPreferredWidth(140);
	          jTable.getColumnModel().getColumn(4).setPreferredWidth(100);
	          jTable.getColumnModel().getColumn(5).setPreferredWidth(350);

	          // Clears any selection on each mouse press.
	          jTable.addMouseListener(new MouseAdapter(){

	        	    public void mousePressed(MouseEvent e){
	        	        //JTableの選択を解除する
	        	    	jTable.clearSelection();
	        	    }

	        	});
		}
		return jTable;
	}

	/**
	 * This method initializes txtname
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtname() {
		if(txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(20,20,100,20);
			txtname.setBackground(new Color(230, 230, 230));
			txtname.setFocusable(false);
			txtname.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtname.setHorizontalAlignment(2);  // 左寄せ
		}
		return txtname;
	}

	/**
	 * This method initializes txtymd
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtymd() {
		if(txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(120,20,140,20);
			txtymd.setBackground(new Color(230, 230, 230));
			txtymd.setFocusable(false);
			txtymd.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtymd.setHorizontalAlignment(0);  // 中央合わせ
		}
		return txtymd;
	}

	/**
	 * This method initializes txtweek
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtweek() {
		if(txtweek == null) {
			txtweek = new JTextField();
			txtweek.setBounds(260,20,50,20);
			txtweek.setBackground(new Color(230, 230, 230));
			txtweek.setFocusable(false);
			txtweek.setFont(new Font("Dialog", Font.PLAIN, 12));
	        //	セル内の左右位置を設定する
			txtweek.setHorizontalAlignment(0);  // 中央合わせ
		}
		return txtweek;
	}

	/**
	 * This method initializes txtholiday
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtholiday() {
		if(txtholiday == null) {
			txtholiday = new JTextField();
			txtholiday.setBounds(310,20,90,20);
			txtholiday.setForeground(new Color(255, 0, 0));
			txtholiday.setBackground(new Color(230, 230, 230));
			txtholiday.setFocusable(false);
			txtholiday.setFont(new Font("Dialog", Font.PLAIN, 12));
			//	セル内の左右位置を設定する
			txtholiday.setHorizontalAlignment(2);  // 左合わせ
		}
		return txtholiday;
	}

	/**
	 * Nulling these fields makes each lazy getter build a new component on its next call; jPanel
	 * is not reset.
	 */
	private void initClear() {
		txtname = null;
		txtymd = null;
		txtweek = null;
		txtholiday = null;
		btnend = null;
		jScrollPane = null;  //  @jve:decl-index=0:visual-constraint="11,214"
		jTable = null;
	}

	//*********************
	// 項目設定
	//*********************
	private void setItem() {

		// getJScrollPane calls getJTable, which creates model, so model is set before the loop
		// below uses it.
		jPanel.add(getBtnend(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtymd(), null);
		jPanel.add(getTxtweek(), null);
		jPanel.add(getTxtholiday(), null);
		jPanel.add(getJScrollPane(), null);

		//	初期化
		for (int i=model.getRowCount() -1 ; i>=0 ; i--){
			 model.removeRow(i);
		}

		txtname.setText(savhelpname);
		// fmtDate leaves its result in the static ScheduleSetDate.fmtdate, which is read right
		// after the call.
		scheduleSetDate.fmtDate(savymd);
		fmtdate = ScheduleSetDate.fmtdate;
		txtymd.setText(fmtdate);
		txtweek.setText(aryweek[savweek]);
		txtweek.setForeground(new Color(0, 0, 0));
		// Sunday (1) is shown in red and Saturday (7) in blue; other days stay black.
		if (savweek == 1) {
			txtweek.setForeground(new Color(255, 0, 0));
		}
		if (savweek == 7) {
			txtweek.setForeground(new Color(0, 0, 255));
		}

		txtholiday.setText(savholiday);

		setTime();	// 時刻設定

		// 270 pixels at 12 pixels a row is row 22.5, so the table opens near 05:30 (row 22).
		view.setViewPosition(new Point(0,270));

	}

	//*************
	// 時刻設定
	//*************
	private void setTime() {
		//	初期化
		for (int i=model.getRowCount() -1 ; i>=0 ; i--){
		  model.removeRow(i);
		  }
		Vector<String> vec = null;
		//		テーブルにタイトル追加
		String wrktime = "";
		row = 0;
		// Each hour adds four rows, labelled hh:00, blank, hh:30, blank, so row index = minutes /
		// 15; e.g. 13:45 is row 13*4+3 = 55.
		for (int i=0; i <24; i++) {

			vec = new Vector<String>();
			wrktime = fmt2.format(i) + ":" + "00";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			model.insertRow(row, vec);
			row = row + 1;

			vec = new Vector<String>();
			wrktime = "";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			model.insertRow(row, vec);
			row = row + 1;

			vec = new Vector<String>();
			wrktime = fmt2.format(i) + ":" + "30";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			model.insertRow(row, vec);
			row = row + 1;

			vec = new Vector<String>();
			wrktime = "";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			model.insertRow(row, vec);
			row = row + 1;

		}

	}

	//********************************
	//	サポーターの当日予定表示
	//********************************
	private void dspTxtname() {

		double wrktime;


		// Clearing every slot to 0 makes each slot count as empty until a plan covers it.
		for (int i=0; i <96; i++) {
			tblflg[i] = 0;
			tblcnt[i] = 0;
			tblred[i] = 0;
			tblgreen[i] = 0;
			tblblue[i] = 0;
		}

		lststime.clear();
		lstetime.clear();
		lstidle.clear();
		lstservid.clear();
		lstresult.clear();

		row = 0;
		try {

			// インスタンス作成
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			dbServ_Kind = new DbServ_Kind();
			rsPlan_Name = null;

			rsServ_Kind = null;


			// データ取得
			//*****************
			// SQLの編集
			//*****************
			this.sqlQuery = "";
			// The CTE unions the plans where the supporter is help1 with those where the supporter
			// is help2. The second branch swaps the two ids, so in the result help1id is this
			// supporter and help2id is the partner. A plan with this supporter in both ids appears
			// twice.
			this.sqlQuery = this.sqlQuery + "WITH";
			this.sqlQuery = this.sqlQuery + " plan AS";
			this.sqlQuery = this.sqlQuery + " (";
			this.sqlQuery = this.sqlQuery + " SELECT";
			this.sqlQuery = this.sqlQuery + " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			this.sqlQuery = this.sqlQuery + " FROM plantbl";
			this.sqlQuery = this.sqlQuery + " WHERE help1id = " + savhelpid + " AND date = " + savymd;
			this.sqlQuery = this.sqlQuery + " UNION ALL";
			this.sqlQuery = this.sqlQuery + " SELECT";
			this.sqlQuery = this.sqlQuery + " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			this.sqlQuery = this.sqlQuery + " FROM plantbl";
			this.sqlQuery = this.sqlQuery + " WHERE help2id = " + savhelpid + " AND date = " + savymd;
			this.sqlQuery = this.sqlQuery + " )";
			this.sqlQuery = this.sqlQuery + " SELECT";
			this.sqlQuery = this.sqlQuery + " plan.*";
			this.sqlQuery = this.sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			this.sqlQuery = this.sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// For help ids 999999999 and 0 these CASE columns give fixed texts instead of the
			// joined helper's names.
			this.sqlQuery = this.sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			this.sqlQuery = this.sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			this.sqlQuery = this.sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			this.sqlQuery = this.sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			this.sqlQuery = this.sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			this.sqlQuery = this.sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			this.sqlQuery = this.sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			this.sqlQuery = this.sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			this.sqlQuery = this.sqlQuery + " FROM";
			this.sqlQuery = this.sqlQuery + " plan";
			this.sqlQuery = this.sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			this.sqlQuery = this.sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			this.sqlQuery = this.sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			// Rows come in start order; when two plans start in the same slot, the later row
			// overwrites the earlier one's text in the table.
			this.sqlQuery = this.sqlQuery + " ORDER BY";
			this.sqlQuery = this.sqlQuery + " stime,etime,servid";
			// 順アクセス用のSQL文を発行
			rsPlan_Name =  dbPlan_Name.readSequential(this.sqlQuery, "ScheduleHelpDaily");

			int cnt = 0;

			while (rsPlan_Name != null) {

				int wrkplanid = rsPlan_Name.getInt("id");
				int wrkservid = rsPlan_Name.getInt("servid");
				int wrkstime = rsPlan_Name.getInt("stime");
				int wrketime = rsPlan_Name.getInt("etime");
				int wrkistime = rsPlan_Name.getInt("istime");
				int wrkietime = rsPlan_Name.getInt("ietime");
			    String wrkusername = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
			    // Because of the swap in the CTE, help2 is the partner; a partner name is put in
			    // parentheses before the memo, e.g. "(X) memo".
			    String wrkhelp2name = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
				String wrkmemo = "";
				if (wrkhelp2name.equals("")) {
					wrkmemo = rsPlan_Name.getString("memo");
				} else {
					wrkmemo = "(" + wrkhelp2name + ") " + rsPlan_Name.getString("memo");
				}
				int wrkhelpcnt = rsPlan_Name.getInt("helpcnt");

				//*****************
				// SQLの編集（サービス区分マスター参照用）
				//*****************
				this.sqlQuery = "";
				this.sqlQuery = this.sqlQuery + " SELECT";
				this.sqlQuery = this.sqlQuery + " serv.name AS servname,serv.point AS point";
				this.sqlQuery = this.sqlQuery + ",kind.id AS kindid";
				this.sqlQuery = this.sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				this.sqlQuery = this.sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
				this.sqlQuery = this.sqlQuery + " FROM";
				this.sqlQuery = this.sqlQuery + " servtbl AS serv";
				// Both the service and its kind are looked up within the plan's own group.
				this.sqlQuery = this.sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
				this.sqlQuery = this.sqlQuery + " WHERE";
				this.sqlQuery = this.sqlQuery + " serv.id = " + rsPlan_Name.getInt("servid");
				this.sqlQuery = this.sqlQuery + " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";
	        	rsServ_Kind =  dbServ_Kind.readSequential(this.sqlQuery, "ScheduleHelpDaily");
				String wrkservname = "";
				// A plan whose service is not found gets an empty service name.
				if (rsServ_Kind == null) {
					//	サービスマスタに存在しない場合
					wrkservname = "";
				} else {
					wrkservname = rsServ_Kind.getString("servname");
				}

				// Colour choice: the kind's colour when the plan is in this dialog's group and the
				// service was found; grey 230 for another group; otherwise it stays white. A
				// missing kind row reads as 0,0,0, which the renderer treats like an empty slot.
				int wrkred = 255;
				int wrkgreen = 255;
				int wrkblue = 255;
				if (savgrp.equals(rsPlan_Name.getString("grp")) && rsServ_Kind != null) {
					wrkred = rsServ_Kind.getInt("red");
					wrkgreen = rsServ_Kind.getInt("green");
					wrkblue = rsServ_Kind.getInt("blue");
				} else if (!savgrp.equals(rsPlan_Name.getString("grp"))) {
					wrkred = 230;
					wrkgreen = 230;
					wrkblue = 230;
				}

				//			時刻を行位置に変換(1行を１5分とする)
				wrktime = (double)wrkstime;
				int intsrow = (int)wrktime / 15;
				wrktime = (double)wrketime;
				int interow = (int)wrktime / 15 -1;
				if (interow < intsrow) {
					interow = intsrow;
				}
				// The istime to ietime range is painted white inside the plan. E.g. a plan from
				// 540 to 660 with istime 570 and ietime 600 covers rows 36 to 43, and rows 38 to
				// 39 are white. When both are 0 the range collapses to row 0.
				wrktime = (double)wrkistime;
				int intisrow = (int)wrktime / 15;
				wrktime = (double)wrkietime;
				int intierow = (int)wrktime / 15 -1;
				if (intierow < intisrow) {
					intierow = intisrow;
				}

                String strhhmm = "";
				strhhmm = setTime.minutetotime(wrkstime);
				// Text goes only on the start row; the other rows a plan covers get only the slot
				// colour.
				jTable.setValueAt(strhhmm, intsrow, 1);
				strhhmm = setTime.minutetotime(wrketime);
				jTable.setValueAt(strhhmm, intsrow, 2);
				jTable.setValueAt(wrkservname, intsrow, 3);
				jTable.setValueAt(wrkusername, intsrow, 4);
				jTable.setValueAt(wrkmemo, intsrow, 5);
				lstplanid.add(wrkplanid);
				lstservid.add(wrkservid);
				lststime.add(wrkstime);
				lstetime.add(wrketime);
				lsthelpcnt.add(wrkhelpcnt);
				for (int i = intsrow; i <= interow; i++) {
					tblflg[i] = 1;
					// Each covered slot records this plan's position in the lists.
					tblcnt[i] = cnt;
					if (i < intisrow || i > intierow) {
						tblred[i] = wrkred;
						tblgreen[i] = wrkgreen;
						tblblue[i] = wrkblue;
					} else {
						tblred[i] = 255;
						tblgreen[i] = 255;
						tblblue[i] = 255;
					}
				}
				cnt = cnt +1;
				
				// 次のレコードを読み込む
				rsPlan_Name = dbPlan_Name.readNext("ScheduleHelpDaily");
			}

			//	終了処理
		    jTable.setDefaultRenderer(Object.class, new MyRenderer(tblred, tblgreen, tblblue) );

		} catch (Exception e) {
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			StackTraceElement[] st = e.getStackTrace();                                      // 例外の呼び出し履歴を取得
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " "                 // 例外の発生行番号
					      + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);                                  // ログファイル書き込み
			e.printStackTrace();                                                             // スタックトレース出力
		} finally  {
			// インスタンスクローズ
			dbPlan_Name.closeDB("ScheduleHelpDaily");
			dbServ_Kind.closeDB("ScheduleHelpDaily");
			cnSQLite.closeCN();
		}
	}

	//*****************
	// 背景色変更＆方向制御
	//*****************
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * These initial arrays are replaced by the ones passed to the constructor.
		 */
		private int[] tblred = new int[96];
	    private int[] tblgreen = new int[96];
	    private int[] tblblue = new int[96];

	    public MyRenderer(int[] p_red, int[] p_green, int[] p_blue) {
	      super();
	      tblred = p_red;
	      tblgreen = p_green;
	      tblblue = p_blue;
	    }

	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

	    	int wkrow = row;
	    	//	セル内の左右位置を設定する
	    	switch(column) {
	    	case 0:
	    	case 1:
	    	case 2:
	    		setHorizontalAlignment(javax.swing.SwingConstants.CENTER);	//	時刻は中央寄せ
	    		break;
	    	default:
	    		setHorizontalAlignment(javax.swing.SwingConstants.LEFT);	//	その他は左寄せ
	    		break;
	    	}

	    	// An empty slot gets stripes: rows at hh:00 (row % 4 == 0) are light grey and the
	    	// others are white.
	    	if (tblred[wkrow] == 0 && tblgreen[wkrow] == 0 && tblblue[wkrow] ==0 ) {
		    	if ( row % 4 == 0 ){
		          setBackground(new Color(240, 240, 240));
		        } else {
		          setBackground(new Color(255, 255, 255));
		        }
	    	} else {
	    		// In an occupied slot, the hour, user and memo columns keep the stripes, while the
	    		// start, end and service columns (1 to 3) take the slot's colour.
	    		if (column == 0 || column == 4 || column == 5) {
		    		if ( row % 4 == 0 ){
			          setBackground(new Color(240, 240, 240));
			        } else {
			          setBackground(new Color(255, 255, 255));
			        }
	    		} else {
			          int r = tblred[wkrow];
		    		  int g = tblgreen[wkrow];
		    		  int b = tblblue[wkrow];
		    		  setBackground(new Color(r, g, b));
	    		}
	    	}

	    	// Called after setBackground, because DefaultTableCellRenderer uses that colour for
	    	// unselected cells; a selected cell takes the table's selection colour instead.
	    	return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    }
	}


}
