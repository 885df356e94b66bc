/*
 * Runs a modal dialog that mails a message to helpers who appear in plantbl on a chosen date
 * range. The dialog starts on tomorrow's date, reads the sender address from cntltbl, and setList
 * then loads every helper linked to plantbl in that range who has a mail address. Each visible
 * table row is paired by index with a row in a hidden table that holds the helper id. On send, the
 * checked rows plus the range and message go to Schedule2131.init. The date fields savdate,
 * savsymd and saveymd are shared between the list load and the send, so the send always uses the
 * range of the last list load.
 */
package schedule_2000;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbHelp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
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
 * A dialog whose components are built lazily by the get methods and placed by absolute bounds on
 * one panel.
 */
public class Schedule2130 extends JDialog {
//********************<< Serial ID >>********************
	private static final long serialVersionUID = 1L;

	private final String prgname = "Schedule2130";			//プログラム名称
	public static JFrame frame = null;
	
	private JPanel jPanel = null;
	/**
	 * Rebuilt from scratch by readCntl and setList before each query.
	 */
	private String sqlQuery;
	
	private JButton btnend = null;				//ボタン（戻る）
	private JButton btnupt = null;				//ボタン（送信）
	private JButton btnprev = null;				//ボタン（日付減）
	private JButton btnnext = null;				//ボタン（日付増）
	private JButton btnset = null;				//ボタン（全選択）
	private JButton btnres = null;				//ボタン（全解除）
	
	private JTable jTable1 = null;				//デバイス明細１
	private JScrollPane jScrollPane1 = null;	//デバイススクロール１
	/**
	 * Visible model of send flag, name and mail, one row per helper returned by the last setList.
	 */
	private DefaultTableModel model1;
	private final String[] cname1 = {"送信", "介護者", "ﾒｰﾙ"};
	
	private JTable jTable2 = null;				//デバイス明細２
	private JScrollPane jScrollPane2 = null;	//デバイススクロール２
	private DefaultTableModel model2;
	/**
	 * Hidden table whose row i holds the id for row i of jTable1, so the two models must gain and
	 * lose rows together.
	 */
	private String[] cname2 = {"id"};
	/**
	 * The single empty row exists only until the first setList clears the model.
	 */
	private String[][] rowData2 = {{""}};
	
	private int row = 0;
	
	private JTextField txtymd = null;			//テキスト（年月日）
	private JComboBox<String> cmbterm = null;		//コンボ（期間）
	private JTextArea txtsendmsg = null;			//テキスト（送信メッセージ）
	private JTextField txtsendfrom = null;		//テキスト（送信元）
	
	private JLabel lblsendmsg = null;			//ラベル（送信メッセージ）
	private JLabel lblsendfrom = null;			//ラベル（送信元）
	private JLabel lblmsg = null;				//ラベル（メッセージ）
	
	/**
	 * Selected start date packed as yyyy*10000 + mm*100 + dd, so a year 2000 date of month 3, day
	 * 7 is 20000307.
	 */
	private int savdate = 0;					//作業用（年月日）
	private String fmtdate = "";				//作業用（年月日）
	
	/**
	 * Stays null if readCntl fails before the query result is read.
	 */
	private String copmail = null;				//送信元メールアドレス
	
	/**
	 * Start and end of the range used by the last setList, stored in the same packed form as
	 * savdate and passed to Schedule2131 on send.
	 */
	private int savsymd = 0;					//作業用（伝票開始年月日）
	private int saveymd = 0;					//作業用（伝票終了年月日）
	
	private CnSQLite   cnSQLite;						//接続インスタンス 
	private DbCntl     dbCntl;	
	private DbHelp     dbHelp;		
	
	private ResultSet rsCntl;							//ＲＳ（cntltbl）	
	private ResultSet rsHelp;							//ＲＳ（helptbl）
	
	//********************<< Instance >>***********************
	private LogWrite logWrite = new LogWrite();
	
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();	//クラス宣言（ｼｽﾃﾑ日付編集）
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();	//クラス宣言（項目入力ﾁｪｯｸ）
	private final Schedule2131 schedule2131 = new Schedule2131();
	
	/*
	 * *****************************************
	 * コンストラクタ
	 * *****************************************
	 * */
	public Schedule2130(JFrame f, String title, boolean model) {
		// When the dialog is modal, the final setVisible(true) blocks until a button hides the
		// dialog.
		super(f, title, model);
	
		// Only the first three characters of the OS name pick the window size, so osName must hold
		// at least three characters or substring throws.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(390, 600);
		} else if (CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(380, 590);
		} else {
			this.setSize(380, 600);
		}
		
		this.setLocationRelativeTo(null);
		// The panel must exist before setItem, which adds every component to jPanel directly.
		this.add(getJPanel(), null);
		// Nulling the component fields makes the lazy getters called by setItem build new
		// components.
		this.initClear();			//項目初期化
		// Builds all components, sets the date, reads the sender address and loads the first list,
		// in that order.
		this.setItem();				//項目セット
		this.setVisible(true);
	}
	
	/*
	 * *****************************************
	 * 初期画面セット
	 * *****************************************
	 * */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(380, 560));
			// With no layout manager, every child is placed only by its own setBounds call.
			jPanel.setLayout(null);	
		}
		return jPanel;
	}

	/*
	 * *****************************************
	 * ボタン（戻る）
	 * *****************************************
	 * */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(280, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					// Hiding is enough to close the dialog, since no state is saved on return.
					Schedule2130.this.setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	/*
	 * *****************************************
	 * ボタン（日付−−）
	 * *****************************************
	 * */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 50, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					// addDate returns nothing here; its results are read back from the static
					// fields of ScheduleSetDate, so these reads must follow the call.
					scheduleSetDate.addDate(savdate, -1);
					savdate = ScheduleSetDate.savdate;
					fmtdate = ScheduleSetDate.fmtdate;
					txtymd.setText(fmtdate);
					
					// Reloads the helper list for the new start date with the same period
					// selection.
					setList();			//リスト取得
				}
			});
		}
		return btnprev;
	}

	/*
	 * *****************************************
	 * ボタン（日付++）
	 * *****************************************
	 * */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(220, 50, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					// Same flow as the previous-day button, one day forward.
					scheduleSetDate.addDate(savdate, 1);
					savdate = ScheduleSetDate.savdate;
					fmtdate = ScheduleSetDate.fmtdate;
					txtymd.setText(fmtdate);
					
					setList();			//リスト取得
				}
			});
		}
		return btnnext;
	}
	
	/*
	 * *****************************************
	 * ボタン（送信）
	 * *****************************************
	 * */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(280, 520, 80, 30);
			btnupt.setText("送信");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					boolean send = true;
					
					// When sendMail returns false, the dialog stays open so the user can fix the
					// selection or message shown in lblmsg.
					send = sendMail();
					if (!send) {
						return;
					}
					
					Schedule2130.this.setVisible(false);
				}
			});
		}
		return btnupt;
	}
	
	/*
	 * *****************************************
	 * ボタン（全選択）
	 * *****************************************
	 * */
	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(20, 380, 80, 25);
			btnset.setText("全選択");
			btnset.setFocusable(false);
			btnset.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					// Column 0 holds Boolean values, so setting true ticks each row's checkbox.
					for (int i = 0; i < jTable1.getRowCount(); i++) {
						jTable1.setValueAt(true, i,0);
					}
				}
			});
		}
		return btnset;
	}
	
	/*
	 * *****************************************
	 * ボタン（全解除）
	 * *****************************************
	 * */
	private JButton getBtnres() {
		if (btnres == null) {
			btnres = new JButton();
			btnres.setBounds(100, 380, 80, 25);
			btnres.setText("全解除");
			btnres.setFocusable(false);
			btnres.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					for (int i = 0; i < jTable1.getRowCount(); i++) {
						jTable1.setValueAt(false, i,0);
					}
				}
			});
		}
		return btnres;
	}
	
	/*
	 * *****************************************
	 * テーブル１スクロールセット
	 * *****************************************
	 * */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// The numbers are the Swing scroll bar policies for vertical and horizontal scroll
			// bars shown as needed.
			jScrollPane1 = new JScrollPane(20, 30);
			jScrollPane1.setBounds(20, 80, 340, 300);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/*
	 * *****************************************
	 * （JTable1）リスト
	 * *****************************************
	 * */
	private JTable getJTable1() {
		
		if (jTable1 == null) {
			// MyTableModel reports column 0 as Boolean, so JTable draws it as an editable
			// checkbox.
			model1 = new MyTableModel(cname1, 0) {
				
				private static final long serialVersionUID = 1L;

				// Only the send flag can be toggled; name and mail are read only.
				public boolean isCellEditable(int row, int col) {
					switch (col) {
						case 0:
							return true;
							
						default:
							return false;
					}
				}
			};
			
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Selection mode does not affect sending, which reads only the checkbox column.
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(200);

			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		
		return jTable1;
	}
	
	/*
	 * *****************************************
	 * テーブル２スクロールセット
	 * *****************************************
	 * */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20, 30);
			// Kept invisible; it only carries ids that sendMail reads by row index.
			jScrollPane2.setBounds(360, 80, 35, 300);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/*
	 * *****************************************
	 * （JTable2）リスト
	 * *****************************************
	 * */
	private JTable getJTable2() {
		
		if (jTable2 == null) {
			// Starts with rowData2, one row holding an empty string, which setList removes before
			// loading.
			model2 = new DefaultTableModel(rowData2, cname2) {
				
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int col) {
					return false;
				}
			};
				
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);	
			
			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		
		return jTable2;
	}	
	
	/*
	 * ******************************************************
	 * テキスト（年月日）
	 * ******************************************************
	 * */
	private JTextField getTxtymd() {
		if (txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(70, 50, 150, 20);
			// Not focusable, so the date is changed only by the previous and next buttons.
			txtymd.setFocusable(false);
			txtymd.setHorizontalAlignment(JTextField.CENTER);
		}
		
		return txtymd;
	}

	/*
	 * ******************************************************
	 * コンボ（期間）
	 * ******************************************************
	 * */
	private JComboBox<String> getCmbterm() {
		if (cmbterm == null) {
			cmbterm = new JComboBox<String>();		
			cmbterm.setBounds(270, 50, 90, 20);
			cmbterm.setBackground(Color.white);
			// Items are added before the action listener is attached, so selecting the first item
			// here does not call setList before the table models exist.
			cmbterm.addItem("のみ");
			cmbterm.addItem("から２日");
			cmbterm.addItem("から３日");
			cmbterm.addItem("から４日");
			cmbterm.addItem("から５日");
			cmbterm.addItem("から６日");
			cmbterm.addItem("から１週間");
			
			//Actionイベント作成
			cmbterm.addActionListener(new java.awt.event.ActionListener() {
				// Each change of period reloads the list, because the end date depends on the
				// selected index.
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					setList();			//リスト取得
				}
			});

			//キーイベント作成（KeyListener）
			cmbterm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					
					//リターンキー押下
					if (e.getKeyCode() == 10) {
						
					}
				}
			});
			
			//フォーカスイベント作成（FocusListener）
			cmbterm.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					//背景色
					cmbterm.setBackground(new Color(255,255,0));	
				}
				// Leaving the combo also validates the send message, which can move focus to the
				// message area when the message fails the check.
				public void focusLost(java.awt.event.FocusEvent e) {
					//背景色
					cmbterm.setBackground(new Color(255,255,255));
					
					//項目チェック
					chkItem();
				}
			});		
		}
			
		return cmbterm;
	}
	
	/*
	 * ******************************************************
	 * テキスト（送信メッセージ）
	 * ******************************************************
	 * */
	private JTextArea getTxtsendmsg() {
		if (txtsendmsg == null) {
			txtsendmsg = new JTextArea();
			txtsendmsg.setBounds(20, 430, 340, 60);
			txtsendmsg.setLineWrap(true);
			txtsendmsg.setBorder(new LineBorder(Color.GRAY));
			txtsendmsg.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
				
					//リターンキー押下
					if (e.getKeyCode() == 10) {
						// Enter validates the message at once and shows any error in lblmsg.
						chkSendmsg();	//送信メッセージチェック	
					}
				}
			});
			txtsendmsg.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					// Asks the input method to switch to kanji input when the message area gains
					// focus.
					subsets = new Character.Subset[] { java.awt.im.InputSubset.KANJI };
					txtsendmsg.getInputContext().setCharacterSubsets(subsets);
				}
				
				public void focusLost(java.awt.event.FocusEvent e) {
					//背景色
					txtsendmsg.setBackground(new Color(255,255,255));
				}
			});
		}
		return txtsendmsg;
	}
	
	/*
	 * ******************************************************
	 * テキスト（送信元）
	 * ******************************************************
	 * */
	private JTextField getTxtsendfrom() {
		if (txtsendfrom == null) {
			txtsendfrom = new JTextField();
			txtsendfrom.setBounds(100, 490, 260, 20);
			txtsendfrom.setBackground(new Color(230,230,230));
			txtsendfrom.setBorder(new LineBorder(Color.GRAY));
			// Shows the address read from cntltbl; the user cannot edit it.
			txtsendfrom.setFocusable(false);
		}
		return txtsendfrom;
	}
	
	/*
	 * ******************************************************
	 * 項目初期化設定
	 * ******************************************************
	 * */
	private void initClear() {
		
		this.txtymd = null;
		this.cmbterm = null;
		this.jTable1 = null;
		this.jTable2 = null;
	}
	
	/*
	 * *****************************************
	 * 表示項目セット（メイン）
	 * *****************************************
	 * */
	private void setItem() {

		//-----（ラベル）-----
		//送信メッセージ
		lblsendmsg = new JLabel();
		lblsendmsg.setBounds(20, 410, 340, 19);
		lblsendmsg.setBorder(new LineBorder(Color.GRAY));
		lblsendmsg.setHorizontalAlignment(JLabel.CENTER);
		lblsendmsg.setBackground(new Color(230,230,230));
		lblsendmsg.setOpaque(true);
		lblsendmsg.setText("送信メッセージ");
		
		//送信元
		lblsendfrom = new JLabel();
		lblsendfrom.setBounds(20, 490, 79, 20);
		lblsendfrom.setBorder(new LineBorder(Color.GRAY));
		lblsendfrom.setHorizontalAlignment(JLabel.CENTER);
		lblsendfrom.setBackground(new Color(230,230,240));
		lblsendfrom.setOpaque(true);
		lblsendfrom.setText("送信元");
		
		//メッセージ	
		lblmsg = new JLabel();
		// Red label shared by every check and by sendMail for error text; it is cleared before
		// each check.
		lblmsg.setBounds(20, 525, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		//-----（セットラベル）-----
		jPanel.add(lblsendmsg);
		jPanel.add(lblsendfrom);
		jPanel.add(lblmsg);
		
		//-----（セットボタン）-----
		jPanel.add(getBtnend(), null);		//ボタン（戻る）
		// getTxtymd and getCmbterm must run before setList, which reads both fields, and the
		// scroll pane getters must run before it to create model1 and model2.
		jPanel.add(getBtnprev(), null);		//日付ボタン
		jPanel.add(getBtnnext(), null);
		jPanel.add(getBtnupt(), null);		//ボタン（送信）
		jPanel.add(getBtnset(), null);		//ボタン（全選択）
		jPanel.add(getBtnres(), null);   	//ボタン（全解除）		

		//-----（セットテキスト）-----		
		jPanel.add(getTxtymd(), null);		//テキスト（年月日）
		jPanel.add(getCmbterm(), null);		//コンボ（期間）
		jPanel.add(getTxtsendmsg(), null);	//テキスト（送信メッセージ）
		jPanel.add(getTxtsendfrom(), null);	//テキスト（送信元）
		
		//-----（セットスクロール）-----
		jPanel.add(getJScrollPane1(), null);//テーブル（介護者）
		jPanel.add(getJScrollPane2(), null);//テーブル（隠しコード）

		//-----初期値セット-----
		Calendar nowDate = Calendar.getInstance();
		// The initial date is tomorrow, not today.
		nowDate.add(Calendar.DATE, 1);
		
		int wrkyy = nowDate.get(Calendar.YEAR);
		int wrkmm = nowDate.get(Calendar.MONTH) + 1;
		int wrkdd = nowDate.get(Calendar.DATE);
		// Packs the date the same way setList unpacks it, for example year 2000, month 12, day 1
		// becomes 20001201.
		savdate = wrkyy*10000 + wrkmm*100 + wrkdd;
		
		// fmtDate, like addDate, leaves its results in the static fields of ScheduleSetDate, which
		// the next two lines copy.
		scheduleSetDate.fmtDate(savdate);
		savdate = ScheduleSetDate.savdate;
		fmtdate = ScheduleSetDate.fmtdate;
		txtymd.setText(fmtdate);
		
		//-----ｺﾝﾄﾛｰﾙ情報取得-----
		readCntl();		
		
		//-----（明細セット）-----
		txtsendfrom.setText(copmail);	//送信元
		
		// The first list load runs only after savdate, the period combo and both table models are
		// ready.
		setList();			//リスト取得

	}
		
	/*
	 * *****************************************
	 * ｺﾝﾄﾛｰﾙ情報取得
	 * *****************************************
	 * */
	private void readCntl() {

		// Opens and closes its own connection, so it can be called on its own; any failure is
		// logged and leaves copmail unchanged.
		try {
			//-----接続（SQLite）-----
			cnSQLite = new CnSQLite();
			
			//-----接続（cntltbl）-----
			dbCntl = new DbCntl();
			
			//-----項目定義-----
			rsCntl = null;
			
			//-----DB読み込み-----
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem07";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			// Only the stritem07 column of the cntltbl row whose code is COP is read.
			sqlQuery += " code = 'COP'";
			
			//SQL文の実行
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			
			//-----ＲＳ取得-----
			if (rsCntl != null) {
				// The result is read without calling next, so readSequential is taken to return a
				// result already on its first row, or null when there is none.
				copmail = rsCntl.getString("stritem07");
			} else {
				// No matching row gives an empty sender address rather than null.
				copmail = "";	 
			}
			
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			//-----切断-----
			dbCntl.closeDB(prgname);			//DB切断
			// Run in finally, so the connection is closed whether the read worked or failed.
			cnSQLite.closeCN();					//コネクション切断
		}
	}
	
	/*
	 * *****************************************
	 * リスト作成
	 * *****************************************
	 * */
	private void setList() {

		//-----行削除-----
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			// Rows are removed from the last down, so each index is still valid when removed.
			model1.removeRow(i);
		}
		
		//-----行削除-----
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			// Clears the hidden id table too, keeping it in step with jTable1.
			model2.removeRow(i);
		}
		
		//-----年月日準備-----
		Calendar cal = Calendar.getInstance();
		int wrksyy = 0;
		int wrksmm = 0;
		int wrksdd = 0;
		int wrkeyy = 0;
		int wrkemm = 0;
		int wrkedd = 0;
		
		// Unpacks savdate, for example 20001201 gives year 2000, month 12, day 1.
		wrksyy =  savdate / 10000;
		wrksmm = (savdate % 10000) / 100;
		wrksdd =  savdate % 100;
		
		// Index 0 means a single day, so the end date equals the start date.
		if (cmbterm.getSelectedIndex() == 0) {
			wrkeyy = wrksyy;						//期間なし（日付は等しい）
			wrkemm = wrksmm;
			wrkedd = wrksdd;
		} else {
			int ix = cmbterm.getSelectedIndex();
			// Calendar months are zero based, hence the minus one here and the plus one when
			// reading back.
			cal.set(wrksyy, wrksmm - 1, wrksdd);	//期間あり（加算して翌月有無をﾁｪｯｸ）
			// Adds as many days as the selected index, and Calendar rolls over month and year
			// ends, so day 30 of a 31-day month with index 3 ends on day 2 of the next month.
			cal.add(Calendar.DATE, ix);				//Index分（2〜7日）を加算
			wrkeyy = cal.get(Calendar.YEAR);		//終了年
			wrkemm = cal.get(Calendar.MONTH) + 1;	//終了月
			wrkedd = cal.get(Calendar.DATE);		//終了日
		}
		
		// Both range ends are packed as yyyymmdd integers and compared numerically with
		// plantbl.date in the query.
		savsymd = wrksyy*10000 + wrksmm*100 + wrksdd;	//日付編集
		saveymd = wrkeyy*10000 + wrkemm*100 + wrkedd;	//日付編集
			
		try {
			//-----接続（SQLite）-----
			cnSQLite = new CnSQLite();
			
			//-----接続（helptbl）-----
			dbHelp = new DbHelp();
			
			//-----項目定義-----
			rsHelp = null;
			
			//-----DB読み込み-----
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
	        // A helper counts if they appear in either help1id or help2id of a plan within the
	        // range, both ends included; zero ids are excluded.
	        sqlQuery += "  SELECT help1id AS helpid FROM plantbl";
	        sqlQuery += "  WHERE date BETWEEN " + savsymd + " AND " + saveymd + " AND help1id != 0";
	        sqlQuery += "  UNION ALL";
	        sqlQuery += "  SELECT help2id AS helpid FROM plantbl";
	        sqlQuery += "  WHERE date BETWEEN " + savsymd + " AND " + saveymd + " AND help2id != 0";
	        // GROUP BY collapses the UNION ALL so a helper listed on many plans yields one id.
	        sqlQuery += "  ) AS plan GROUP BY helpid";
	        sqlQuery += " )";
	        // Helpers with an empty mail address are left out, so every listed row has an address
	        // to send to.
	        sqlQuery += " AND mail != ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
	     	
			//SQL文の実行
			rsHelp = dbHelp.readSequential(sqlQuery, prgname);
	           
			//-----ＲＳ取得-----
			while (rsHelp != null) {
				// The loop runs until readNext returns null, taking each result as already on its
				// current row.
				String wrkid = Integer.toString(rsHelp.getInt("id"));
				String wrkname = rsHelp.getString("name1") + rsHelp.getString("name2");
				String wrkmail = rsHelp.getString("mail");
				
				// Every row starts unchecked; the user ticks helpers or uses the select all
				// button.
				model1.addRow(new Object[] {Boolean.FALSE,wrkname,wrkmail});				
				// The id is added in the same pass as the visible row, so row i of both tables
				// always refers to the same helper.
				model2.addRow(new Object[] {wrkid});			
				row++;

				//-----次行読み込み-----
				rsHelp = dbHelp.readNext(prgname);
			}			

			//-----テーブル設定-----
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());
			
		} catch (Exception e) {
			// On failure the rows read so far stay in the tables, and the error is logged the same
			// way as in readCntl.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			//-----切断-----
			dbHelp.closeDB(prgname);			//DB切断
			// Closes the connection in every case, as in readCntl.
			cnSQLite.closeCN();					//コネクション切断
		}	
	}

	/*
	 * *****************************************
	 * チェック結果セット
	 * *****************************************
	 * */
	private boolean setRtnCode(ScheduleItemCheck p_obj) {
		
		// Clears the message first, so a passing check also removes any earlier error.
		lblmsg.setText("");
		boolean rtncode = true;
		
		if (p_obj.getRtncode()) {
			rtncode = true;
		} else {
			// A failed check shows its error text and returns false.
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		
		return rtncode;
	}

	/*
	 * *****************************************
	 * 項目チェック
	 * *****************************************
	 * */
	private boolean chkItem() {
		
			//--送信メッセージ--
			if (!chkSendmsg()) {
				// On a bad message, focus moves to the message area so the user can correct it.
				txtsendmsg.requestFocus();
				return false;
			}
			
			// The check object is reset to a passing state, so setRtnCode clears the label and
			// returns true.
			scheduleItemCheck.setErrmsg("");
			scheduleItemCheck.setRtncode(true);
		return setRtnCode(scheduleItemCheck);
	}

	/*
	 * ******************************************************
	 * チェック（送信メッセージ）
	 * ******************************************************
	 * */
	private boolean chkSendmsg() {
			
		lblmsg.setText("");
		scheduleItemCheck = 
		scheduleItemCheck.checksendmsg(txtsendmsg.getText(), false);	
		// checksendmsg returns the check object that replaces scheduleItemCheck, and setRtnCode
		// reports its result.
		return setRtnCode(scheduleItemCheck);
	}

	/*
	 * ******************************************************
	 * メール送信実行
	 * ******************************************************
	 * */
	private boolean sendMail() {
		
		//-----送信データ有無チェック-----
		ArrayList<String> lsthelpid = new ArrayList<String>();
		// Three parallel lists collect id, name and mail of each checked row at the same index.
		ArrayList<String> lsthelpname = new ArrayList<String>();
		ArrayList<String> lsthelpmail = new ArrayList<String>();
		boolean blnPrint = true;
		
		for (int i = 0; i < jTable1.getRowCount(); i++) {
			
			// Column 0 always holds a Boolean, starting false and changed by the checkbox or the
			// two select buttons.
			blnPrint = (boolean) jTable1.getValueAt(i, 0);
			if (blnPrint) {
				// The id comes from the hidden table at the same row index as the checked visible
				// row.
				lsthelpid.add((String) jTable2.getValueAt(i, 0));
				lsthelpname.add((String) jTable1.getValueAt(i, 1));
				lsthelpmail.add((String) jTable1.getValueAt(i, 2));
			}
		}
		
		// With no helper checked, the send stops with a message and the dialog stays open.
		if (lsthelpid.size() == 0) {
			lblmsg.setText("介護者が選択されていません。");
			return false;
		}
		// The message is checked again here, so a send with an invalid message is refused even
		// when Enter was never pressed.
		if (!chkSendmsg()) {
			return false;
		}
		
		int cnt = lsthelpid.size();
		int[] setid = new int[cnt];
		String[] setname  = new String[cnt];
		String[] setmail  = new String[cnt];
		
		for (int i = 0; i < cnt; i++) {
			// Ids were stored as text from getInt, so parseInt turns them back into the original
			// integers.
			setid[i] = Integer.parseInt(lsthelpid.get(i));
			setname[i] = lsthelpname.get(i);
			setmail[i] = lsthelpmail.get(i);
		}

		//-----画面実行-----
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The wait cursor covers the call to Schedule2131.init, which gets the selected helpers,
		// the range of the last list load and the message text.
		schedule2131.init(setid, setname, setmail, savsymd, saveymd, txtsendmsg.getText());
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// True tells the send button to hide the dialog.
		return true;
	}	
	
	/*
	 * *****************************************
	 * テーブルレンダラー
	 * *****************************************
	 * */
	private static class MyRenderer extends DefaultTableCellRenderer {

		/**
		 * Installed by setList as the default renderer for Object columns, so it draws name and
		 * mail cells.
		 */
		private static final long serialVersionUID = 1L;
				
		/*
		 * *****************************************
		 * セル描画
		 * *****************************************
		 * */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
			//-----テーブル整列-----
			switch (column) {
				// Column 0 is centred, while name and mail are left aligned.
				case 0:
					this.setHorizontalAlignment(CENTER);	
					break;
				case 1:
				case 2:
					this.setHorizontalAlignment(LEFT);	
					break;
			}

			// Even rows are white and odd rows light gray, giving striped lines.
			if ((row % 2) == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(240,240,240));
			}
			
			// The superclass call fills in the cell text and the selection colours over the
			// background set above.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
	
	/*
	 * *****************************************
	 * 表示テーブルデザイン指定（メイン）
	 * *****************************************
	 * */
	public class MyTableModel extends DefaultTableModel {

		/**
		 * Table model that tells JTable the class of each column, so column 0 is drawn as a
		 * checkbox.
		 */
		private static final long serialVersionUID = 1L;

		public MyTableModel(Object[] columnNames, int rowCount) {
			super(columnNames, rowCount);
		}

		/**
		 * Columns 0 to 2 have fixed classes; any later column takes the class of its row 0 value,
		 * which requires at least one row.
		 */
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case 0:
				return Boolean.class;

			case 1:
				return Object.class;
				
			case 2:
				return Object.class;

			default:
				// Fails with an exception on an empty model or a null row 0 value, since it calls
				// getClass on that value.
				return getValueAt(0, columnIndex).getClass();
			}
		}
	}
}
