/*
 * Shows one user's planned services for a single day as a read-only 96-row table, with one row for
 * each 15 minutes from 00:00. The constructor stores its parameters and builds the panel and
 * widgets. setItem fills the header fields, and setTime builds the blank time grid. dspTxtname
 * then reads the day's plans from SQLite and writes each plan's text into its start row, filling
 * per-row arrays with plan id, group, times, colours and helper flags. MyRenderer shares those
 * arrays by reference and paints every cell from them, while in "edit" mode a row click opens
 * ScheduleUserInput and then rebuilds and reloads the grid.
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleNoworkCheck;
import subroutine.ScheduleSetDate;
import subroutine.SetTime;

/*****************************************************************************************
 * 処 理 名 ： サービス提供日計表示（利用者日次）画面表示処理
 *
 * 構文書式 ： 
 *
 * 機能説明 ： サービス提供日計表示の画面表示を行う
 *
 *****************************************************************************************/
public class ScheduleUserDaily extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Passed to every DbPlan_Name and DbServ_Kind call and put at the front of log lines, so
	 * entries can be traced to this screen.
	 */
	private final String prgname = "ScheduleUserDaily";			//プログラム名

	public static JFrame frame = null;
	public static JDialog jDialog = null;

	private JPanel jPanel = null;

	private String sqlQuery;

	private JButton btnend = null;
	private JScrollPane jScrollPane = null;
	private JTable jTable = null;

	DefaultTableModel model;
	/**
	 * Seven columns: time label, start, end, service name, first helper, second helper (blank
	 * header) and memo; the column indexes 0–6 used by dspTxtname and MyRenderer follow this
	 * order.
	 */
	String[] cname = {"時間", "開始", "終了", "サービス区分", "介護者","","備考"};
	/**
	 * A single blank row needed only to build the model; setItem removes it before the grid is
	 * built.
	 */
	String[][] rowData =
		{
			{"","","","","","",""}
		};
	/**
	 * Viewport that holds the table, kept so setItem can set the initial scroll position.
	 */
	JViewport view = null;
	/**
	 * Insertion counter for setTime; the mouse listener declares its own local row, which hides
	 * this field.
	 */
	private int row = 0;

	private JTextField txtname = null;
	private JTextField txtymd = null;
	private JTextField txtweek = null;
	private JTextField txtholiday = null;

	private JLabel lblmsg = null;

	/**
	 * "edit" is the only savmode value that lets row clicks open the input dialog; the sav fields
	 * keep the constructor parameters for the dialog's lifetime.
	 */
	private String savmode = "";
	private String savgrp = "";
	private int savuserid = 0;
	private String savusername = "";
	private int savymd = 0;
	private int savweek = 0;
	private String savholiday = "";

	/**
	 * Per-slot arrays indexed by table row 0–95, where row = minutes / 15; dspTxtname zeroes and
	 * refills them on every load.
	 */
	private int[] tblplanid = new int[96];
	private String[] tblgrp = new String[96];

	private int[] tblstime = new int[96];
	private int[] tbletime = new int[96];
	/**
	 * Background colour per row; when all three values are zero, MyRenderer treats the slot as
	 * having no plan and paints plain hourly banding.
	 */
	private int[] tblred = new int[96];
	private int[] tblgreen = new int[96];
	private int[] tblblue = new int[96];
	/**
	 * A value of 1 marks a start row whose first (tblhelp1) or second (tblhelp2) helper failed
	 * ScheduleNoworkCheck.checkHelpRest; only start rows are set.
	 */
	private int[] tblhelp1 = new int[96];
	private int[] tblhelp2 = new int[96];

	/**
	 * Indexed by the week number 1–7, with index 0 blank; setItem draws index 1 in red and index 7
	 * in blue.
	 */
	private final String[] aryweek = { "","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日" };
	private String fmtdate = "";

	private CnSQLite cnSQLite;

	private DbPlan_Name dbPlan_Name;
	private DbServ_Kind dbServ_Kind;

	private ResultSet rsPlan_Name;
	private ResultSet rsServ_Kind;

	private LogWrite logWrite = new LogWrite();
	private ScheduleSetDate scheduleSetDate = new ScheduleSetDate();
	private SetTime setTime = new SetTime();
	/**
	 * Two-digit hour formatter, so 9 becomes "09" in the time column.
	 */
	private DecimalFormat fmt2 = new DecimalFormat("00");

    /******************************************************************************
     * 処 理 名 ： コンストラクタ
     * 構文書式 ： 
     * 機能説明 ： パラメータの受け取り他、画面の初期化を行う
     ******************************************************************************/
	public ScheduleUserDaily (
		JDialog f,
		String title,
		boolean model,
		String p_mode,
		String p_grp,
		int p_userid,
		String p_username,
		int p_ymd,
		int p_week,
		String p_holiday) {

		// The boolean named model here is the dialog's modal flag passed to JDialog; inside this
		// constructor it hides the table model field.
		super(f,title,model);

		//パラメーター退避・セット

		savmode = p_mode;
		savgrp = p_grp;
		savuserid = p_userid;
		savusername = p_username;
		savymd = p_ymd;
		savweek = p_week;
		savholiday = p_holiday;

		//画面サイズ設定

		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(840,960);
		} else if (CommonArea.osName.substring(0,3).equals("Mac")) {
			setSize(830,950);
		} else {
			setSize(830,960);
		}

		// Passing null centres the dialog on the screen.
		setLocationRelativeTo(null);

		//pnlJPanelをフレームに追加

		add (getJPanel() , null);

		//初期化
		
		initClear();
		
		//画面項目セット

		setItem();

		//データテーブルセット

		dspTxtname();
		
        // Called only after the panel, widgets, grid and data are ready; for a modal dialog this
        // call does not return until the back button hides it.
        setVisible(true);

	}

	/******************************************************************************
	* 処 理 名 ： pnlJPanelの初期化
	* 構文書式 ： 
	* 引　　数 ： なし
	* 戻り値　 ： JPanel
	* 機能説明 ： pnlJPanelを初期化する
	******************************************************************************/
	private JPanel getJPanel( ) {
		// Created once; the null layout means every child is placed by its setBounds coordinates.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(830,950));
			jPanel.setLayout(null);
		}

		return jPanel;
	}

	/******************************************************************************
	* 処 理 名 ： 戻るボタン初期化
	* 構文書式 ： 
	* 引　　数 ： なし
	* 戻り値　 ： JButton
	* 機能説明 ： 戻るボタンを初期化する
	******************************************************************************/
	private JButton getBtnend( ) {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(730,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);

			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog rather than disposing it; for a modal dialog this lets the
					// constructor's setVisible call return.
					ScheduleUserDaily.this.setVisible(false);
				}
			});
		}

		return btnend;
	}

	/******************************************************************************
	* 処 理 名 ： スクロールペイン初期化
	* 構文書式 ： 
	* 引　　数 ： なし
	* 戻り値　 ： JScrollPane
	* 機能説明 ： スクロールペインを初期化する
	******************************************************************************/
	private JScrollPane getJScrollPane( ) {

		if (jScrollPane == null) {
			// Vertical scrolling only; the seven column widths add up to 770 pixels, which fits
			// inside the 790-pixel pane.
			jScrollPane = new JScrollPane(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane.setBounds(20,50,790,860);
			// A separate viewport kept in the view field so setItem can scroll it.
			view = new JViewport();
			view.setView(getJTable( ));
			jScrollPane.setViewport(view);
		}

		return jScrollPane;
	}

	/******************************************************************************
	* 処 理 名 ： テーブル初期化
	* 構文書式 ： 
	* 引　　数 ： なし
	* 戻り値　 ： JTable
	* 機能説明 ： テーブルを初期化する
	******************************************************************************/
	private JTable getJTable() {

		if (jTable == null) {

			// The anonymous model refuses every edit, so cell values change only through
			// setValueAt in dspTxtname and the row rebuild in setTime.
			model =	new DefaultTableModel(rowData,cname) {
						private static final long serialVersionUID = 1L;
						@Override
						public boolean isCellEditable(int p_row, int p_column){
							return false;
						}
					};

			jTable = new JTable(model);

			JTableHeader jHeader = jTable.getTableHeader();
			jHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable.setRowSelectionAllowed(true);
			// The 270-pixel scroll offset in setItem is measured against this 12-pixel row height.
			jTable.setRowHeight(12);
			jTable.setFocusable(false);
			jTable.setFont(new Font("Dialog", Font.PLAIN, 12));

			jTable.getColumnModel().getColumn(0).setPreferredWidth(60);
			jTable.getColumnModel().getColumn(1).setPreferredWidth(60);
			jTable.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable.getColumnModel().getColumn(3).setPreferredWidth(140);
			jTable.getColumnModel().getColumn(4).setPreferredWidth(100);
			jTable.getColumnModel().getColumn(5).setPreferredWidth(100);
			jTable.getColumnModel().getColumn(6).setPreferredWidth(250);

            //テーブルのリスナーのセット

			jTable.addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {

					// Uses the selection the press has just made; -1 means no row is selected, and
					// the handler then returns without clearing anything.
					int row = jTable.getSelectedRow();

					//行を取得

					if (row == -1) {
						return;
					}

					// Only "edit" mode opens the input dialog; in any other mode the press just
					// clears the selection.
					if (savmode.equals("edit")) {

						int wrkplanid = 0;
						String wrkgrp = savgrp;
						int wrkuserid = 0;
						int wrkymd = 0;
						int wrkweek = 0;
						String wrkholiday = "";
						int wrkstime = 0;
						int wrketime = 0;

						// A planid of 0 means the slot has no plan, so ScheduleUserInput opens in
						// "add" mode with start minutes row * 15 and end 0; for example, row 37
						// gives 555 (09:15).
						if (tblplanid[row] == 0) {
							
							//新規

							wrkplanid = 0;
							wrkgrp = savgrp;
							wrkuserid = savuserid;
							wrkymd = savymd;
							wrkweek = savweek;
							wrkholiday = savholiday;
							wrkstime = row * 15;
							wrketime = 0;
							new ScheduleUserInput (
								ScheduleUserDaily.jDialog,
								"サービス入力(ScheduleUserInput)",
								true,
								"add",
								wrkgrp,
								wrkplanid,
								wrkuserid,
								wrkymd,
								wrkweek,
								wrkholiday,
								wrkstime,
								wrketime);

							// Runs after the input dialog call returns: clears the rows, recreates
							// the 96 time rows and reloads the plans so added or changed entries
							// show.
							model.setRowCount(0);
							setTime();
							dspTxtname();

						} else {

							// Plans from another group are shown but cannot be opened; the click
							// returns before clearSelection.
							if (!tblgrp[row].equals(savgrp)) return;
							
							//既存
							wrkplanid = tblplanid[row];
							wrkgrp = savgrp;
							wrkuserid = savuserid;
							wrkymd = savymd;
							wrkweek = savweek;
							wrkholiday = savholiday;
							wrkstime = tblstime[row];
							wrketime = tbletime[row];
							new ScheduleUserInput (
								ScheduleUserDaily.jDialog,
								"サービス入力(ScheduleUserInput)",
								true,
								"mdy",
								wrkgrp,
								wrkplanid,
								wrkuserid,
								wrkymd,
								wrkweek,
								wrkholiday,
								wrkstime,
								wrketime);

							model.setRowCount(0);
							setTime();
							dspTxtname();

						}

					}

					// Cleared so the same row can be pressed again.
					jTable.clearSelection();

				}

			});

		}

		return jTable;

	}

	/******************************************************************************
	* 処 理 名 ： ユーザー名初期化 
	* 構文書式 ： 
	* 引　　数 ： なし
	* 戻り値　 ： JTextField
	* 機能説明 ： ユーザー名を初期化する
	******************************************************************************/
	private JTextField getTxtname( ) {
		if (txtname == null) {
			// Read-only grey field showing the user name passed in; the date, week and holiday
			// fields below follow the same pattern.
			txtname = new JTextField();
			txtname.setBounds(20,20,100,20);
			txtname.setBackground(new Color(230,230,230));
			txtname.setFocusable(false);
			txtname.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtname.setHorizontalAlignment(JTextField.LEFT);
		}

		return txtname;
	}

	/******************************************************************************
	* 処 理 名 ： 年月日初期化
	* 構文書式 ： 
	* 引　　数 ： なし
	* 戻り値　 ： JTextField
	* 機能説明 ： 年月日を初期化する
	******************************************************************************/
	private JTextField getTxtymd( ) {
		if (txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(120,20,150,20);
			txtymd.setBackground(new Color(230,230,230));
			txtymd.setFocusable(false);
			txtymd.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtymd.setHorizontalAlignment(JTextField.CENTER);
		}

		return txtymd;
	}

	/******************************************************************************
	* 処 理 名 ： 曜日初期化 
	* 構文書式 ： 
	* 引　　数 ： なし
	* 戻り値　 ： JTextField
	* 機能説明 ： 曜日を初期化する
	******************************************************************************/
	private JTextField getTxtweek( ) {
		if (txtweek == null) {
			txtweek = new JTextField();
			txtweek.setBounds(270,20,50,20);
			txtweek.setBackground(new Color(230,230,230));
			txtweek.setFocusable(false);
			txtweek.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtweek.setHorizontalAlignment(JTextField.CENTER);
		}

		return txtweek;
	}

	/******************************************************************************
	* 処 理 名 ： 事業所休日初期化 
	* 構文書式 ： 
	* 引　　数 ： なし
	* 戻り値　 ： JTextField
	* 機能説明 ： 事業所休日を初期化する
	******************************************************************************/
	private JTextField getTxtholiday( ) {
		if (txtholiday == null) {
			txtholiday = new JTextField();
			txtholiday.setBounds(320,20,90,20);
			// Holiday text is drawn in red.
			txtholiday.setForeground(new Color(255,0,0));
			txtholiday.setBackground(new Color(230,230,230));
			txtholiday.setFocusable(false);
			txtholiday.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtholiday.setHorizontalAlignment(JTextField.LEFT);
		}

		return txtholiday;
	}

	/******************************************************************************
	* 処 理 名 ： 初期化
	* 構文書式 ： 
	* 引　　数 ： なし
	* 戻り値　 ： なし
	* 機能説明 ： ユーザー名、年月日、曜日、事業所休日、戻るボタン、スクロールペイン、
	* テーブルを初期化する
	******************************************************************************/
	private void initClear( ) {
	
		// Nulls the widgets so that the getters setItem calls build new instances; jPanel is left
		// as it is.
		txtname = null;
		txtymd = null;
		txtweek = null;
		txtholiday = null;
	
		btnend = null;
		jScrollPane = null;
		jTable = null;
	
	}

	/******************************************************************************
	* 処 理 名 ： 項目セット
	* 構文書式 ： 
	* 引　　数 ： なし
	* 戻り値　 ： なし
	* 機能説明 ： 状態メッセージ他、画面に項目をセットする
	******************************************************************************/
    private void setItem () {

        // Status label placed under the grid; it starts empty.
        lblmsg = new JLabel();
        lblmsg.setBounds(20,910,250,19);
        lblmsg.setForeground(Color.red);	
        lblmsg.setText("");	
        jPanel.add(lblmsg);	
        
        jPanel.add(getBtnend(),null);
        jPanel.add(getTxtname(),null);
        jPanel.add(getTxtymd(),null);
        jPanel.add(getTxtweek(),null);
        jPanel.add(getTxtholiday(),null);
        // getJScrollPane also creates the table and its model, which the loop below and setTime
        // need.
        jPanel.add(getJScrollPane(),null);

        // Removes rows from the end so each removal does not shift indexes still to be visited;
        // this drops the placeholder row.
        for (int i = model.getRowCount() - 1; i >= 0; i--) {
			model.removeRow(i);
        }

        txtname.setText(savusername);

        // fmtDate leaves its result in the static field ScheduleSetDate.fmtdate, so that field
        // must be read right after the call.
        scheduleSetDate.fmtDate(savymd);
        fmtdate = ScheduleSetDate.fmtdate;
        txtymd.setText(fmtdate);
        
		// savweek must be within 0–7 or the array lookup throws; 1 is shown in red, 7 in blue and
		// all other values in black.
		txtweek.setText(aryweek[savweek]);
		txtweek.setForeground(new Color(0,0,0));
		if (savweek == 1) {
			txtweek.setForeground(new Color(255,0,0));
		}
		if (savweek == 7) {
			txtweek.setForeground(new Color(0,0,255));
		}

		txtholiday.setText(savholiday);

		setTime();

		// Scrolls down 270 pixels; with 12-pixel rows, 270 / 12 = 22.5, so the top is near row 22,
		// which is 22 * 15 = 330 minutes, or 05:30.
		view.setViewPosition(new Point(0,270));
			
    }

	/******************************************************************************
	* 処 理 名 ： 時データを作成
	* 構文書式 ： 
	* 引　　数 ： なし
	* 戻り値　 ： なし
	* 機能説明 ： 時データを作成する
	******************************************************************************/
    private void setTime () {
        
        // Clears the grid before rebuilding, so repeated calls never stack rows.
        for (int i = model.getRowCount() - 1; i >= 0; i--) {
			model.removeRow(i);
        }
		
		Vector<String> vec = null;
		String wrktime = "";
		row = 0;
		
		// Builds four rows per hour, one for each 15-minute slot, with labels only on the :00 and
		// :30 rows. For hour 9 this gives row 36 "09:00", row 37 blank, row 38 "09:30" and row 39
		// blank. Twenty-four hours give 96 rows, matching the tbl arrays.
		for (int i = 0 ; i < 24 ; i++) {
		
			vec = new Vector<String>();
			wrktime = fmt2.format(i) + ":" + "00";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			model.insertRow(row , vec);
			row++;

			vec = new Vector<String>();
			wrktime = "";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			model.insertRow(row , vec);
			row++;

			vec = new Vector<String>();
			wrktime = fmt2.format(i) + ":" + "30";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			model.insertRow(row , vec);
			row++;

			vec = new Vector<String>();
			wrktime = "";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			model.insertRow(row , vec);
			row++;
			
		}	
			
    }

	/******************************************************************************
	* 処 理 名 ： サービス提供日計データ表示 
	* 構文書式 ： 
	* 引　　数 ： なし
	* 戻り値　 ： なし
	* 機能説明 ： サービス提供日計データを表示する
	******************************************************************************/
	private void dspTxtname ( ) {
	
		// Resets every slot before reading plans; any row left with zero colours is drawn as empty
		// by MyRenderer.
		for (int i = 0; i < 96; i++) {

			tblplanid[i] = 0;
			tblgrp[i] = "";
			tblstime[i] = 0;
			tbletime[i] = 0;
			tblred[i] = 0;
			tblgreen[i] = 0;
			tblblue[i] = 0;
			tblhelp1[i] = 0;
			tblhelp2[i] = 0;

		}
	
		row = 0;

		try {

			// The connection and both accessors are created for each load and closed in the
			// finally block.
			cnSQLite = new CnSQLite();

			dbPlan_Name = new DbPlan_Name();
			dbServ_Kind = new DbServ_Kind();
						
			rsPlan_Name = null;
			rsServ_Kind = null;
				
			//サービス提供計画テーブルを読み込み。利用者ID、日付の指定。
				
			sqlQuery = "";
			// The CTE selects the user's plans for savymd, and the outer query adds the user and
			// both helper names. Results are sorted by start, end and service, so a plan later in
			// that order overwrites an earlier overlapping plan in the grid.
			sqlQuery = sqlQuery + "WITH";
			
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,grp,servid,stime,etime,istime,ietime,help1id,help2id,memo";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plantbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " userid = '" + savuserid + "'";
			sqlQuery = sqlQuery + " AND date = " + savymd;
			sqlQuery = sqlQuery + " )";
				
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
				
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
				
			// Helper id 999999999 is given fixed placeholder names instead of a helptbl lookup,
			// for both helper columns.
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.kana2 END AS help1kana2";
				
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
				
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";

			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " stime,etime,servid";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);

			String wrkservname = "";
			String wrkhelp1name = "";
			String wrkhelp2name = "";
			String wrkmemo = "";

			// The loop treats a null result set from readSequential or readNext as no more rows.
			while (rsPlan_Name != null) {

				int wrkplanid = rsPlan_Name.getInt("Id");
				String wrkgrp = rsPlan_Name.getString("grp");
				int wrkstime = rsPlan_Name.getInt("stime");
				int wrketime = rsPlan_Name.getInt("etime");
				int wrkistime = rsPlan_Name.getInt("istime");
				int wrkietime = rsPlan_Name.getInt("ietime");

				wrkhelp1name = "";
				// Helper id 0 leaves the helper cell empty; any other id joins the two name parts.
				if (rsPlan_Name.getInt("help1id") != 0) {
					wrkhelp1name = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
				}
					
				wrkhelp2name = "";
				if (rsPlan_Name.getInt("help2id") != 0) {
					wrkhelp2name = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
				}

				wrkmemo = rsPlan_Name.getString("memo");

				//サービス区分を検索

				sqlQuery = "";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " serv.name AS servname,serv.point AS point";
				sqlQuery = sqlQuery + ",kind.id AS kindid";
				sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " servtbl AS serv";
				sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + " serv.id = " + rsPlan_Name.getInt("servid");
				sqlQuery = sqlQuery + " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";
				
				rsServ_Kind = dbServ_Kind.readSequential(sqlQuery,prgname);
					
				wrkservname = "";
				// Null means no matching service row, which leaves the service name blank.
				if (rsServ_Kind == null) {
					wrkservname = "";		
				} else {
					wrkservname = rsServ_Kind.getString("servname");
				}
					
				// Colour choice: a plan from another group is grey 230, a plan in the own group
				// with a service row takes the kind's RGB, and a plan in the own group without a
				// service row stays white 255.
				int wrkkindred = 255;
				int wrkkindgreen = 255;
				int wrkkindblue = 255;
					
				if (savgrp.equals(rsPlan_Name.getString("grp")) && rsServ_Kind != null) {
					wrkkindred = rsServ_Kind.getInt("red");
					wrkkindgreen = rsServ_Kind.getInt("green");
					wrkkindblue = rsServ_Kind.getInt("blue");
				} else if (!savgrp.equals(rsPlan_Name.getString("grp"))) {
					wrkkindred = 230;
					wrkkindgreen = 230;
					wrkkindblue = 230;
				}

				double wrktime =  0;
				int intsrow = 0;
				int interow = 0;
				int intisrow = 0;
				int intierow = 0;

				// Rows come from minutes by integer division. For stime 540 the start row is 36,
				// and for etime 600 the end row is 600 / 15 - 1 = 39, so rows 36–39 are filled. An
				// end at or before the start, such as 540 to 540, is clamped to the start row
				// alone.
				wrktime = wrkstime;
				intsrow = (int) wrktime / 15;

				wrktime = wrketime;
				interow = (int) wrktime / 15 - 1;
				if (interow < intsrow) {
					interow = intsrow;
				}
					
				// istime and ietime give a second row range using the same maths; rows inside it
				// are painted grey 240 instead of the kind colour.
				wrktime = wrkistime;
				intisrow = (int) wrktime / 15;

				wrktime = wrkietime;
				intierow = (int) wrktime / 15 - 1;
				if (intierow < intisrow) {
					intierow = intisrow;
				}
					
				String strhhmm = "";
					
				//開始時刻
					
				strhhmm = setTime.minutetotime(wrkstime);
				// Only the start row gets text; the rest of the span shows only its colour.
				jTable.setValueAt(strhhmm, intsrow, 1);

				//終了時刻

				strhhmm = setTime.minutetotime(wrketime);
				jTable.setValueAt(strhhmm, intsrow, 2);

				//サービス区分

				jTable.setValueAt(wrkservname, intsrow, 3);

				//介護者

				jTable.setValueAt(wrkhelp1name, intsrow, 4);

				//介護者

				jTable.setValueAt(wrkhelp2name, intsrow, 5);

				//備考

				jTable.setValueAt(wrkmemo, intsrow, 6);

				int wrkhelpid = 0;
				int wrkhelp1 = 0;
				int wrkhelp2 = 0;
				boolean rtncode = false;
				ScheduleNoworkCheck scheduleNoworkCheck = new ScheduleNoworkCheck ();

				// The first helper is always checked, even with id 0; false from checkHelpRest
				// sets the flag that MyRenderer shows as a red helper cell.
				wrkhelpid = rsPlan_Name.getInt("help1id");
				rtncode = scheduleNoworkCheck.checkHelpRest(
					wrkhelpid,
					savymd,
					savweek,
					savholiday,
					wrkstime,
					wrketime);
				if (rtncode == false) {
					wrkhelp1 = 1;
				}

				wrkhelpid = rsPlan_Name.getInt("help2id");
				// The second helper is checked only when its id is non-zero.
				if (wrkhelpid != 0) {
					rtncode = scheduleNoworkCheck.checkHelpRest(
						wrkhelpid,
						savymd,
						savweek,
						savholiday,
						wrkstime,
						wrketime);
					if (rtncode == false) {
						wrkhelp2 = 1;
					}
				}
					
				tblhelp1[intsrow] = wrkhelp1;
				tblhelp2[intsrow] = wrkhelp2;

				// Every row of the span records the plan id, group and times, so a click anywhere
				// in it opens this plan.
				for (int i = intsrow; i <= interow; i++) {
					
					tblplanid[i] = wrkplanid;
					tblgrp[i] = wrkgrp;
					tblstime[i] = wrkstime;
					tbletime[i] = wrketime;

					if ( i >= intisrow && i <= intierow) {
						tblred[i] = 240;
						tblgreen[i] = 240;
						tblblue[i] = 240;
					} else {
						tblred[i] = wrkkindred;
						tblgreen[i] = wrkkindgreen;
						tblblue[i] = wrkkindblue;
					}

				}
						
				rsPlan_Name = dbPlan_Name.readNext(prgname);
					
			}

			// A new renderer is installed on each load; it holds these same array objects, so
			// painting reads whatever the arrays contain at paint time.
			jTable.setDefaultRenderer(Object.class, new MyRenderer(tblred,tblgreen,tblblue,tblhelp1,tblhelp2));
				
		} catch (Exception e) {
			
			// Logs the program name, the line of the top stack frame, the exception class and
			// message to the log file, then prints the stack trace; rows already filled stay on
			// screen.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			
		} finally {

			// Runs on both success and failure, so both accessors and the connection are closed
			// after every load.
			dbPlan_Name.closeDB(prgname);
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
				
		}

	}

	/******************************************************************************
	 * 処 理 名 ： テーブルのレンダラークラス 
	 * 構文書式 ： 
	 * 機能説明 ： 画面表示時のテーブルの行色の変更を行う。
	 * コンストラクタで必要な値を受け取り設定を行う
	 ******************************************************************************/
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * Replaced by the constructor with the dialog's own arrays; these initial arrays are never
		 * read.
		 */
		private int[] tblred = new int[96];
    	private int[] tblgreen = new int[96];
    	private int[] tblblue = new int[96];
    	private int[] tblhelp1 = new int[96];
    	private int[] tblhelp2 = new int[96];
		
		/******************************************************************************
		 * 処 理 名 ： コンストラクタ
		 * 構文書式 ： 
		 * 機能説明 ： レンダラーに渡されるパラメーターを受け取り設定する
		 ******************************************************************************/
		public MyRenderer(int[] p_red,int[] p_green,int[] p_blue,int[] p_help1,int[] p_help2) {
			// Stores the references, not copies, so refills of the dialog's arrays on later loads
			// are seen here.
			tblred = p_red;
			tblgreen = p_green;
			tblblue = p_blue;
			tblhelp1 = p_help1;
			tblhelp2 = p_help2;
		}
				
		/******************************************************************************
		 * 処 理 名 ： 行色の設定 
		 * 構文書式 ： 
		 * 引　　数 ： table	JTable
		 * 引　　数 ： value	Object
		 * 引　　数 ： isSelected	選択行か
		 * 引　　数 ： hasFocus
		 * 引　　数 ： row	行(int)
		 * 引　　数 ： column	列(int)
		 * 戻り値　 ： 設定後のコンポーネント
		 * 機能説明 ： 実際に行の色を文字色と背景色の設定をする
		 ******************************************************************************/
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
		        boolean isSelected, boolean hasFocus, int row, int column) {
					
			// The view row is used directly as the slot index; no sorter is set on the table, so
			// view and model rows match.
			int wkrow = row;

			switch (column) {
				case 0:
				case 1:
				case 2:
					// Time, start and end columns are centred; the others are left-aligned.
					setHorizontalAlignment(CENTER);		//中央寄せ
					break;
				default:
					setHorizontalAlignment(JTextField.LEFT);		//左寄せ
			}

			// All-zero colour marks an empty slot: rows with row % 4 == 0 (the :00 rows) are light
			// grey and others white, giving hourly bands.
			if (tblred[wkrow] == 0 && tblgreen[wkrow] == 0 && tblblue[wkrow] == 0) {

				//grayで時間表示部判定

				if (row % 4 == 0) {
					setBackground(new Color(240,240,240));
				} else {
					setBackground((Color.white));		
				} 
				
			} else {

				// For a filled slot, the time and memo columns keep the banding and the helper
				// columns turn red when flagged. The start, end and service columns (1–3) take the
				// slot colour.
				switch (column) {
					case 0:
					case 6:
						if (row % 4 == 0) {
							setBackground(new Color(240,240,240));
						} else {
							setBackground((Color.white));		
						}
						break;
					case 4:
						if (tblhelp1[wkrow] == 1) {
							setBackground(new Color(255,100,100));
						} else if (row % 4 == 0) {
							setBackground(new Color(240,240,240));
						} else {
							setBackground((Color.white));		
						}
						break;
					case 5:
						if (tblhelp2[wkrow] == 1) {
							setBackground(new Color(255,100,100));
						} else if (row % 4 == 0) {
							setBackground(new Color(240,240,240));
						} else {
							setBackground((Color.white));
						}
						break;
					default:
						int r = tblred[wkrow];
						int g = tblgreen[wkrow];
						int b = tblblue[wkrow];
						setBackground(new Color(r,g,b));		
				}
	            
			}
			
	        // super sets the cell value, and for a selected row it applies the table's selection
	        // colours over the background chosen above.
	        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

	    }
	}
	
}
