/*
 * Shows a dialog that lists, for one month, the caregivers named as help1id or help2id in plantbl
 * within that month who also have a non-empty mail, with a check box on each row, and passes a
 * typed message for the checked rows to Schedule2121. The constructor builds the panel, reads the
 * company sender mail from cntltbl, starts at the month in CommonArea.planyymm and fills the list.
 * The previous and next buttons move savdate by one month and refill the list. Names and mails are
 * in the visible table, and each id sits at the same row index in a hidden one-column table, so
 * setList clears and fills both models together. Sending requires at least one checked row and a
 * message that passes the check, then hands ids, names, mails, the month's day range and the text
 * to Schedule2121.init and hides the dialog.
 */
package schedule_2000;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbHelp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleItemCheck;
import subroutine.ScheduleSetDate;

/**
 * The button handlers, setList and sendMail share the dialog state kept in savdate, fmtyymm,
 * copmail and the two table models.
 */
public class Schedule2120 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * prgname is passed to every DbCntl and DbHelp call and starts every log line written by the
	 * catch blocks.
	 */
	private final String prgname = "Schedule2120";	/* 画面名 */

	public static JFrame frame = null;
	private JPanel jPanel = null;
	/**
	 * readCntl and setList share sqlQuery, and each resets it to "" before appending its own
	 * statement.
	 */
	private String sqlQuery;					/* SQLクエリ */

	private JButton btnend = null;				/* 戻るボタン */
	private JButton btnprev = null;				/* 前月ボタン */
	private JButton btnnext = null;				/* 次月ボタン */
	private JButton btnupt = null;				/* 送信ボタン */
	private JButton btnset = null;				/* 全選択ボタン */
	private JButton btnres = null;				/* 全解除ボタン */
	private JTable jTable1 = null;				/* 介護者リストテーブル */
	private JScrollPane jScrollPane1 = null;	/* 介護者リストスクロール */
	/**
	 * model1 has three columns: a Boolean send flag, the name and the mail. Only column 0 is
	 * editable.
	 */
	private DefaultTableModel model1;			/* 介護者リストモデル */
	private final String[] cname1 = {"送信","利用者","ﾒｰﾙ"};	/*列名 */
	private JTable jTable2 = null;				/* 介護者IDテーブル */
	private JScrollPane jScrollPane2 = null;	/* 介護者IDスクロール */
	/**
	 * model2 holds each caregiver id as a String at the same row index as model1; sendMail pairs
	 * the two by that index.
	 */
	private DefaultTableModel model2;			/* 介護者IDモデル */
	private String[] cname2 = {"id"};			/*列名 */
	/**
	 * The single placeholder row lets model2 be built, and setList removes it before adding real
	 * rows.
	 */
	private String[][] rowData2 = {{""}};		/* 初期行データ */
	private int row = 0;						/* 行No */

	private JTextField txtyymm = null;			/* 表示年月値 */
	private JTextArea txtsendmsg = null;		/* 送信メッセージ値 */
	private JTextField txtsendfrom = null;		/* 送信元値 */
	private JLabel lblsendmsg = null;			/* 送信メッセージラベル */
	private JLabel lblsendfrom = null;			/* 送信元ラベル */
	private JLabel lblmsg = null;				/* エラーメッセージラベル */

	/**
	 * savdate is a yyyymmdd integer, and every use takes only its yyyymm part by dividing by 100.
	 */
	private int savdate = 0;					/* 日付保管 */
	private String fmtyymm = "";				/* 表示日付　saved */
	/**
	 * copmail is read from stritem07 by readCntl and is set to "" when no COP row is returned.
	 */
	private String copmail = null;				/* 会社システムメール */

	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbHelp dbHelp;
	private ResultSet rsCntl;
	private ResultSet rsHelp;
	private LogWrite logWrite = new LogWrite();	/* ログＣＬＳ */
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate(); /* 日付設定ＣＬＳ */
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck(); /* 項目チェックＣＬＳ */
	/**
	 * One Schedule2121 instance is created with the dialog and reused for each send.
	 */
	private final Schedule2121 schedule2121 = new Schedule2121();	/* メール送信ＣＬＳ */

	public Schedule2120(JFrame f, String title, boolean model){
		// The steps below must run in this order: the panel is added before setItem puts
		// components on it, initClear nulls the tables so the lazy getters build them, and setItem
		// fills the list before setVisible shows it. The third argument is passed as JDialog's
		// modal flag; when it is true, setVisible(true) blocks until the back or send button hides
		// the dialog.
		super(f, title, model);

		/**************************/
		/* コンストラクター		  */
		/**************************/
		/* OS別に画面サイズを設定 */
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			// The dialog size depends on the first three characters of CommonArea.osName: "Win",
			// "Mac", or anything else.
			setSize(390,570);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(380,560);
		} else {
			setSize(380,570);
		}

		/* 位置を中央に配置 */
		setLocationRelativeTo(null);
		/* Jpanelを配置 */
		add(getJPanel(), null);
		/* 各Itemを初期化 */
		initClear();
		/* Itemを設定 */
		setItem();
		/* この画面の表示 */
		setVisible(true);
	}
/******************************************************************************/
/* 画面作成					  												  */
/******************************************************************************/
	private JPanel getJPanel() {
		// The panel is created lazily with a null layout, so every child must be placed with its
		// own setBounds coordinates.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(380, 520)); // ダイアログサイズ 横・縦
			jPanel.setLayout(null); // テーブル レイアウト NULL
		}
		return jPanel;
	}
/******************************************************************************/
/* 戻るボタン												  					  */
/******************************************************************************/
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(280, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false); // フォーカスなし
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog without sending, so a modal caller resumes after its
					// setVisible call.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
/******************************************************************************/
/* 前月ボタン												  					  */
/******************************************************************************/
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 19);
			btnprev.setText("<");
			btnprev.setFocusable(false); // フォーカスなし
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// addMonth leaves its results in scheduleSetDate.savdate and fmtyymm; they are
					// copied back here because setList reads this class's savdate.
					scheduleSetDate.addMonth(savdate,-1);
					savdate = scheduleSetDate.savdate;
					fmtyymm = scheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setList();
				}
			});
		}
		return btnprev;
	}
/******************************************************************************/
/* 翌月ボタン												  					  */
/******************************************************************************/
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 19);
			btnnext.setText(">");
			btnnext.setFocusable(false); // フォーカスなし
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same as the previous-month handler, but with +1 to step forward one month.
					scheduleSetDate.addMonth(savdate,1);
					savdate = scheduleSetDate.savdate;
					fmtyymm = scheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setList();
				}
			});
		}
		return btnnext;
	}
/******************************************************************************/
/* 送信ボタン												  					  */
/******************************************************************************/
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(280, 490, 80, 30);
			btnupt.setText("送信");
			btnupt.setFocusable(false); // フォーカスなし
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// When sendMail fails, the dialog stays open with the reason in lblmsg; when
					// it succeeds, the dialog is hidden.
					if(!sendMail()){
						return;
					}
					setVisible(false);
				}
			});
		}
		return btnupt;
	}
/******************************************************************************/
/* 全選択ボタン												  					  */
/******************************************************************************/
	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(20, 350, 80, 25);
			btnset.setText("全選択");
			btnset.setFocusable(false); // フォーカスなし
			btnset.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			    	// Puts true into column 0 of every row currently listed, which is the shown
			    	// month's caregivers.
			    	for(int i = 0; i < jTable1.getRowCount(); i++){
			    		jTable1.setValueAt(true, i, 0);
			    	}
			    }
			});
		}
		return btnset;
	}
/******************************************************************************/
/* 全解除ボタン												  					  */
/******************************************************************************/
	private JButton getBtnres() {
		if (btnres == null) {
			btnres = new JButton();
			btnres.setBounds(100, 350, 80, 25);
			btnres.setText("全解除");
			btnres.setFocusable(false); // フォーカスなし
			btnres.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			    	// Puts false into column 0 of every listed row, clearing all check boxes.
			    	for(int i = 0; i < jTable1.getRowCount(); i++){
			    		jTable1.setValueAt(false, i, 0);
			    	}
			    }
			});
		}
		return btnres;
	}
/******************************************************************************/
/* 介護者リストスクロール												  			  */
/******************************************************************************/
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// The values 20 and 30 are the ScrollPaneConstants codes for vertical and horizontal
			// scrollbars shown as needed.
			jScrollPane1 = new JScrollPane(20, 30);
			jScrollPane1.setBounds(20, 50, 340, 300);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
/******************************************************************************/
/* 介護者リストテーブル												  			  */
/******************************************************************************/
	private JTable getJTable1() {
		
		if (jTable1 == null) {
			/* テーブル データモデル */
			model1 =  new MyTableModel(cname1, 0) {
				private static final long serialVersionUID = 1L;
				/* 送信列のみ編集可 */
				public boolean isCellEditable(int row, int column) {
					if( column == 0 ){
						return true;
					}
					return false;
				}
			};

			// No row sorter is set and column reordering is disabled, so a view row index equals
			// its model row index; sendMail relies on this when it reads jTable1 and jTable2 with
			// the same i.
			jTable1 = new JTable(model1);
			
			/* ヘッダ */
			JTableHeader jHeader = jTable1.getTableHeader();
			/* サイズ変更 不可 */
			jHeader.setResizingAllowed(false);
			/* 列移動不可 */
			jHeader.setReorderingAllowed(false);
			/* サイズ 手動 */
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			/* 選択 複数 */
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			/* テーブル 行の高さ */
			jTable1.setRowHeight(25);
			/* テーブル 列の幅  列No */
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(200);
			/* マウス ボタン */
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable1;
	}
/******************************************************************************/
/* 介護者IDスクロール												  			  */
/******************************************************************************/
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20, 30);
			// The id table is placed beside the list but hidden, so ids stay out of view and
			// remain readable through getValueAt.
			jScrollPane2.setBounds(360, 50, 35, 300);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
/******************************************************************************/
/* 介護者IDテーブル												  			  */
/******************************************************************************/
	private JTable getJTable2() {
		
		if (jTable2 == null) {
			/* テーブル データモデル */
			model2 =  new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				/* 編集不可 */
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};

			jTable2 = new JTable(model2);
			
			/* ヘッダ */
			JTableHeader jHeader = jTable2.getTableHeader();
			/* サイズ変更 不可 */
			jHeader.setResizingAllowed(false);
			/* 列移動不可 */
			jHeader.setReorderingAllowed(false);
			/* サイズ 手動 */
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			/* 選択 単一 */
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			/* テーブル 行の高さ */
			jTable2.setRowHeight(25);			/* テーブル 列の幅  列No */
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			/* マウス ボタン */
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
/******************************************************************************/
/* 表示年月																	  */
/******************************************************************************/
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 120, 20);
			// The month text cannot take focus, so only the arrow buttons change the month.
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER );  /* センタリング */
		}
		return txtyymm;
}
/******************************************************************************/
/* 送信メッセージ															  */
/******************************************************************************/
	private JTextArea getTxtsendmsg() {
		if (txtsendmsg == null) {
			txtsendmsg = new JTextArea();
			txtsendmsg.setBounds(20, 400, 340, 60);
			txtsendmsg.setLineWrap(true);
			txtsendmsg.setBorder(new LineBorder(Color.GRAY));
			/* Enterキー押下でチェック */
			txtsendmsg.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e) {
					// Enter runs the message check; the key event is not consumed, so the newline
					// is still typed into the text.
					if(e.getKeyCode()==KeyEvent.VK_ENTER){
						/* 送信文チェック */
						chkSendmsg();
					}
				}
			});
			txtsendmsg.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e) {
					/* ＩＭＥ 漢字入力 */
					Character.Subset[] subsets = null;
					// On focus, the input context is given the KANJI subset so an input method can
					// start in kanji input.
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txtsendmsg.getInputContext().setCharacterSubsets(subsets);
				}
				// Leaving the field resets its background to white.
				public void focusLost(FocusEvent e) {
					/* フォーカスアウト時に背景を白に戻す */
					txtsendmsg.setBackground(new Color(255, 255, 255));
				}
			});
		}
		return txtsendmsg;
	}
/******************************************************************************/
/* 送信元																	  */
/******************************************************************************/
	private JTextField getTxtsendfrom() {
		if (txtsendfrom == null) {
			txtsendfrom = new JTextField();
			txtsendfrom.setBounds(100, 460, 260, 20);
			txtsendfrom.setBackground(new Color(230, 230, 230));
			txtsendfrom.setBorder(new LineBorder(Color.GRAY));
			// The sender field only displays copmail and cannot be edited.
			txtsendfrom.setFocusable(false);
		}
		return txtsendfrom;
	}
/******************************************************************************/
/* 各Itemを初期化															  */
/******************************************************************************/
	private void initClear() {
		/* 介護者リスト */
		jTable1 = null;
		// Nulling both tables makes getJTable1 and getJTable2 build new tables, with their models,
		// when setItem calls the getters.
		jTable2 = null;
	}
/******************************************************************************/
/* Itemを設定																  */
/******************************************************************************/
	private void setItem() {	

		/* 送信メッセージ */
		lblsendmsg = new JLabel();
		// These labels are built directly in setItem rather than by lazy getters.
		lblsendmsg.setBounds(20, 380, 340, 19);
		lblsendmsg.setBorder(new LineBorder(Color.GRAY));
		lblsendmsg.setHorizontalAlignment(JLabel.CENTER); /* センタリング */
		lblsendmsg.setBackground(new Color(230, 230, 230));
		lblsendmsg.setOpaque(true);
		lblsendmsg.setText("送信メッセージ");

		/* 送信元 */
		lblsendfrom = new JLabel();
		lblsendfrom.setBounds(20, 460, 79, 20);
		lblsendfrom.setBorder(new LineBorder(Color.GRAY));
		lblsendfrom.setHorizontalAlignment(JLabel.CENTER); /* センタリング */
		lblsendfrom.setBackground(new Color(230, 230, 230));
		lblsendfrom.setOpaque(true);
		lblsendfrom.setText("送信元");

		/* エラーメッセージ */
		lblmsg = new JLabel();
		// lblmsg shows errors from setRtnCode and sendMail, and chkSendmsg clears it.
		lblmsg.setBounds(20, 480, 200, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		/* Jpanelを配置 */
		jPanel.add(lblsendmsg);
		jPanel.add(lblsendfrom);
		jPanel.add(lblmsg);
		// Each getter creates its component on first call; the scroll pane getters create model1
		// and model2, which setList below needs.
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtnset(), null);
		jPanel.add(getBtnres(), null);
		jPanel.add(getTxtyymm(), null);
		jPanel.add(getTxtsendmsg(), null);
		jPanel.add(getTxtsendfrom(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		/* 会社ファイルを読込む */
		readCntl();
		/* 計画年月指定で計画月の初期表示 */
		savdate = CommonArea.planyymm * 100 + 1;
		// savdate was just set to planyymm*100+1, the first day of the plan month (yyyymm becomes
		// yyyymm01); fmtDate fills fmtyymm from it.
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = scheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);		/* 表示月 */
		// copmail comes from readCntl above, so readCntl must run before this line.
		txtsendfrom.setText(copmail);	/* 送信元 */
		/* リスト作表 */
		setList();
	}
/******************************************************************************/
/* 会社ファイルを読込む														  */
/******************************************************************************/
	private void readCntl(){
		try{
			// readCntl opens a new connection on each call, and the finally block closes it.
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem07";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";
			// readSequential returns the result set or null, and null leaves copmail as "".
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			if(rsCntl != null){
				copmail = rsCntl.getString("stritem07");
			} else {
				copmail = "";
			}
		} catch(Exception e) {
			/* ログ出力 */
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds prgname, the line number of the top stack frame, the exception
			// class and its message, and is written to CommonArea.log_path.
			String strLog = prgname + "=" +st[0].getLineNumber() + " " + e.getClass().getName() + ": " +e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// Runs on both success and failure and closes DbCntl before the connection.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
/******************************************************************************/
/* リスト作表																  */
/******************************************************************************/
	private void setList(){
		// The month range is built from savdate: for savdate yyyymm15, wrkyymm is yyyymm and the
		// range is yyyymm01 to yyyymm31. Day 31 serves as the upper bound for every month, because
		// BETWEEN on yyyymmdd integers still covers the shorter months.
		int wrkyymm = savdate / 100;
		int wrksymd = wrkyymm * 100 + 1;
		int wrkeymd = wrkyymm * 100 + 31;
		/* 初期化 */
		/* 介護者リスト */
		for(int i = model1.getRowCount() - 1 ; i >= 0 ; i--){
			// Rows are removed from last to first so each remaining index stays valid while
			// deleting.
			model1.removeRow(i);
		}
		/* 介護者IDリスト */
		for(int i = model2.getRowCount() - 1 ; i >= 0 ; i--){
			// model2 is cleared in the same pass so its rows stay aligned with model1.
			model2.removeRow(i);
		}
		try{
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			rsHelp = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2,mail";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " WHERE";
			sqlQuery += " id IN";
			sqlQuery += " (";
			sqlQuery += "  SELECT helpid FROM";
			sqlQuery += "  (";
			sqlQuery += "  SELECT help1id AS helpid FROM plantbl";
			// Both caregiver columns of plantbl are combined, and id 0 is left out. UNION ALL
			// keeps repeats, and GROUP BY helpid reduces them to one row per id, so a caregiver
			// planned on many days is listed once.
			sqlQuery += "  WHERE date BETWEEN " + wrksymd + " AND " + wrkeymd + " AND help1id != 0";
			sqlQuery += "  UNION ALL";
			sqlQuery += "  SELECT help2id AS helpid FROM plantbl";
			sqlQuery += "  WHERE date BETWEEN " + wrksymd + " AND " + wrkeymd + " AND help2id != 0";
			sqlQuery += "  ) AS plan GROUP BY helpid";
			sqlQuery += " )";
			// Caregivers with an empty mail are left out, so every listed row has an address to
			// send to.
			sqlQuery += " AND mail != ''";
			sqlQuery += " ORDER BY";
			// Rows are sorted by the kana reading fields, which gives the order of both tables.
			sqlQuery += " kana1,kana2";
			rsHelp = dbHelp.readSequential(sqlQuery,prgname);
			// The loop starts with the row from readSequential, advances with readNext, and stops
			// when a null is returned.
			while(rsHelp != null){
				/* 内部ＩＤ */
				String wrkid = Integer.toString(rsHelp.getInt("id"));
				/* 名前 */
				String wrkname = rsHelp.getString("name1") + rsHelp.getString("name2");
				/* メールアドレス */
				String wrkmail = rsHelp.getString("mail");

				/* 介護者リスト */
				model1.addRow(new Object[]{false,wrkname,wrkmail});
				/* 介護者IDリスト */
				model2.addRow(new Object[]{wrkid});
				row++;
				rsHelp = dbHelp.readNext(prgname);
			}

			// The renderer covers Object-class columns (name and mail); the Boolean column keeps
			// JTable's check box renderer.
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());
		} catch(Exception e) {
			/* ログ出力 */
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" +st[0].getLineNumber() + " " + e.getClass().getName() + ": " +e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// Closes DbHelp and then the connection, whether or not the read failed.
			dbHelp.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
/******************************************************************************/
/* RtnCodeセット																  */
/******************************************************************************/
	private boolean setRtnCode(ScheduleItemCheck p_obj){
		boolean rtncode = true;
		// Returns true when the check passed; otherwise it shows the check's errmsg in lblmsg and
		// returns false.
		if( p_obj.getRtncode() ){
			/* 正常 */
			rtncode = true;
		} else {
			/* 異常 */
			/* エラーメッセージをセット */
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
/******************************************************************************/
/* 送信文チェック															  */
/******************************************************************************/
	private boolean chkSendmsg(){
		/* エラーメッセージ */
		lblmsg.setText("");
		/* 初期化 */
		lblmsg.setText("");
		/* 送信メッセージ */
		scheduleItemCheck = scheduleItemCheck.checksendmsg(txtsendmsg.getText() , false );
		// The object returned by checksendmsg replaces the field and then goes to setRtnCode,
		// which sets the result and any message.
		return setRtnCode( scheduleItemCheck );
	}
/******************************************************************************/
/* メールを送信																  */
/******************************************************************************/
	private boolean sendMail(){
		/* 介護者ＩＤリスト作成 */
		ArrayList<String> lsthelpid = new ArrayList<String>();
		ArrayList<String> lsthelpname = new ArrayList<String>();
		ArrayList<String> lsthelpmail = new ArrayList<String>();
		for(int i = 0 ; i < jTable1.getRowCount() ; i++){
			// Column 0 holds a Boolean, set by addRow in setList or by the select and clear
			// buttons, so the cast unboxes.
			boolean blnPrint = (boolean)jTable1.getValueAt( i, 0 );
			if( blnPrint ){
				// The id is read from the hidden table at the same row index as the checked row.
				lsthelpid.add((String)jTable2.getValueAt( i, 0 ));
				lsthelpname.add((String)jTable1.getValueAt( i, 1 ));
				lsthelpmail.add((String)jTable1.getValueAt( i, 2 ));
			}
		}
		// With nothing checked, the message check is skipped and Schedule2121 is not called.
		if( lsthelpid.size() == 0 ){
			lblmsg.setText("介護者が選択されていません。");
			return false;
		}
		// The message is checked only after selection, so an empty selection is reported first.
		if( !chkSendmsg() ){
			return false;
		}
		// The range is computed from savdate exactly as in setList, so it matches the listed
		// month.
		int wrkyymm = savdate / 100;
		int wrksymd = wrkyymm * 100 + 1;
		int wrkeymd = wrkyymm * 100 + 31;
		
		int cnt = lsthelpid.size();
		int[] setid = new int[cnt];
		String[] setname = new String[cnt];
		String[] setmail = new String[cnt];
		for(int i = 0 ; i < cnt ; i++){
			// Ids are parsed back to int; setList stored them with Integer.toString.
			setid[i] = Integer.parseInt(lsthelpid.get(i));
			setname[i] = lsthelpname.get(i);
			setmail[i] = lsthelpmail.get(i);
		}
		// The wait cursor stays on while Schedule2121.init runs and is restored after it returns.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));				/*カーソルを砂時計にする */
		schedule2121.init(setid, setname, setmail, wrksymd, wrkeymd, txtsendmsg.getText());

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));			/*カーソルを元に戻す */
		return true;
	}
/******************************************************************************/
/* テーブル センタリング・行の色											  */
/******************************************************************************/
	 private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(
			JTable table, Object value,	boolean isSelected, boolean hasFocus, int row, int column) {
			// Column 0 is centered, and the name and mail columns are left-aligned.
			switch(column){
			case 0:
				setHorizontalAlignment(CENTER); /* センタリング */
				break;
			case 1:
			case 2:
				setHorizontalAlignment(LEFT); /* レフト */
				break;
			}
			/* 奇数行の背景をグレーに */
			if( row % 2 ==0){
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(240, 240, 240));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		 }
	 }
/******************************************************************************/
/* テーブル カラムのデータタイプ設定										  */
/******************************************************************************/
	public class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;
		public MyTableModel(Object[] columnNames, int rowCount){
			super(columnNames, rowCount);
		}
		@SuppressWarnings("unchecked")
		public Class getColumnClass(int columnIndex) {
			// cname1 has three columns, and column 0 reports Boolean so the send flag shows as a
			// check box.
			switch (columnIndex) {
			case 0:
				return Boolean.class;	// 送信
			case 1:
				return Object.class;
			case 2:
				return Object.class;
			default:
				return getValueAt(0, columnIndex).getClass();
			}
	    }
	}		// public class MyTableModel 
}
