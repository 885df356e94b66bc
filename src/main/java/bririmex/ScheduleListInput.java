/*
 * Provides a modal Swing dialog that creates, changes or deletes one care-plan row in plantbl for
 * a single user, date and service slot chosen by the calling screen. The constructor stores the
 * slot values and builds the widgets through lazy getters. It reads the service interval from the
 * control table and fills the display from the user, service and (in change mode) plan tables,
 * then sets which controls are enabled for the mode. The update button runs chkItem (helper, memo
 * and overlap or interval checks) before inserting or updating the row. Every database step opens
 * its own CnSQLite and Db* objects and closes them in a finally block. Results reach the caller
 * through the static swok flag.
 */
package bririmex;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPlan;
import dbaccess.DbPlan_Name;
import dbaccess.DbPlan_Serv;
import dbaccess.DbServ_Kind;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleItemCheck;
import subroutine.ScheduleNoworkCheck;
import subroutine.ScheduleSetDate;
import subroutine.SetTime;

/**
 * スケジュールリスト入力画面クラス
 */
public class ScheduleListInput extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String prgname = "ScheduleListInput";
	
	/**
	 * Static and shared by every instance; jDialog is passed as the owner of the helper and memo
	 * selection dialogs opened from this one.
	 */
	public static JFrame frame = null;
	public static JDialog jDialog = null;
	
	private JPanel jPanel = null;
	
	/**
	 * Working buffer reused by every query method; each method clears it to "" before building its
	 * SQL, so no text carries over between calls.
	 */
	private String sqlQuery;
	
	//ボタン項目
	private JButton btnend = null;				//戻る
	private JButton btncan = null;				//キャンセル
	private JButton btnupt = null;				//更新
	private JButton btndel = null;				//削除
	private JButton btnsrc = null;				//メモ参照
	//初期表示項目
	private JTextField txtname = null;			//利用者名
	private JTextField txtlevel = null;			//レベル
	private JTextField txtymd = null;			//日付
	private JTextField txtweek = null;			//曜日
	private JTextField txtholiday = null;		//休日名称
	private JTextField txtkind = null;			//種類
	private JTextField txtserv = null;			//サービス
	private JTextField txtstime = null;			//提供時間（開始）
	private JTextField txtetime = null;			//提供時間（終了）
	private JCheckBox chkidle = null;			//中抜：
	private JTextField txtistime = null;		//中抜時間（開始）
	private JTextField txtietime = null;		//中抜時間（終了）
	private JRadioButton rdono1 = null;			//ラジオボタン（一人介護）
	private JRadioButton rdono2 = null;			//ラジオボタン（二人介護）
	private JTextField txthelp1name = null;		//介護者１
	private JTextField txthelp2name = null;		//介護者２
	private JTextField txtmemo = null;			//メモ
	//初期表示ラベル
	private JLabel lblname = null;				//利用者：
	private JLabel lblymd = null;				//日付：
	private JLabel lbltitl = null;				//保険
	private JLabel lblkind = null;				//種類：
	private JLabel lblserv = null;				//サービス：
	private JLabel lblstime = null;				//開始時間：
	private JLabel lbletime = null;				//〜
	private JLabel lblidle = null;				//中抜：
	private JLabel lblistime = null;			//中抜時間：
	private JLabel lblietime = null;			//〜
	private JLabel lblno = null;				//介護人数
	private JLabel lblhelp = null;				//介護者
	private JLabel lbllit1 = null;				//：
	private JLabel lblbiko = null;				//メモ
	private JLabel lblmsg = null;				//メッセージ
	private ButtonGroup group = null;			//ラジオボタン制御用
	
	/**
	 * Compared as a string in many places; "pst" has no branch of its own in setGroup or
	 * setInitial, so that mode keeps the widgets' creation-time state and loads or clears no plan
	 * data.
	 */
	private final String savmode;				//モード（add:新規、pst:過去用、mdy:変更、rtn:戻る）
	private final String savgrp;				//グループ(c:介護保険、その他:障害福祉)
	/**
	 * Used both in SQL comparisons against plantbl.date and as the input to ScheduleSetDate for
	 * the formatted display.
	 */
	private final int savdate;					//対象日（YYYYMMDD）
	/**
	 * Used directly as an index into aryweek, so it must stay within 0 to 7; 0 maps to the empty
	 * entry.
	 */
	private final int savweek;					//曜日（0：なし、1：日曜日〜7：土曜日）
	private final String savholiday;			//祝日名
	private final int savuserid;				//利用者ＩＤ
	private final int savservid;				//サービスＩＤ
	/**
	 * Times are held as minute counts and converted to and from display text through SetTime.
	 */
	private final int savstime;					//提供時間（開始）
	private final int savetime;					//提供時間（終了）
	private final int savidle;					//中抜有無（0：無し、1：有り）
	private final int savistime;				//中抜時間（開始）
	private final int savietime;				//中抜時間（終了）
	/**
	 * Identifies the row that getPlan loads and that planUpdate and planDelete target; the overlap
	 * checks exclude it with "id != savplanid" so a plan never clashes with itself.
	 */
	private final int savplanid;				//計画ＩＤ（plantbl ID）
	/**
	 * A value of 1 selects the one-person radio button and any other value selects two-person; the
	 * radios are disabled, so this count is what gets saved.
	 */
	private final int savhelpcnt;				//介護者の数
	
	/**
	 * Set by getInterval from the control table, with 120 when no row is found; checkInterval adds
	 * or subtracts it from neighbouring plan times.
	 */
	private int intervaltime = 0;				//サービス間隔時間（分）
	//RDBSQLite:PlanTbl
	private int tblkindid;						//種類ＩＤ
	private int tblhelp1id;						//介護者１
	private String tblhelp1name;				//介護者１
	private int tblhelp2id;						//介護者２
	private String tblhelp2name;				//介護者２
	private String tblmemo;						//メモ
	/**
	 * Filled by getPlan so that planUpdate writes back the original creation timestamp instead of
	 * a new one.
	 */
	private String tbladddate;					//追加日付
	
	/**
	 * Scratch copies of the id and name most recently returned by ScheduleHelpSelect, later moved
	 * into tblhelp1id or tblhelp2id.
	 */
	private int anshelpid = 0;					//戻り値
	private String anshelpname = "";			//戻り値
	/**
	 * Static result flag for the caller: cleared in the constructor and set to true once chkItem
	 * passes in the update handler.
	 */
	public static boolean swok = false;
	
	//配列
	private final String[] aryweek = {
			"", "日曜", "月曜", "火曜", "水曜", "木曜", "金曜", "土曜"
			};
	
	/**
	 * Cached formatted text for savdate, copied from the static ScheduleSetDate.fmtdate after
	 * fmtDate runs.
	 */
	private String fmtdate = "";				//日付文字列

	/**
	 * Handles are created fresh in each query method and closed in its finally block; fields are
	 * reused only as holders, never across calls.
	 */
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbUser_Cntl dbUser_Cntl;
	private DbServ_Kind dbServ_Kind;
	private DbPlan_Name dbPlan_Name;
	private DbPlan_Serv dbPlan_Serv;
	private DbPlan dbPlan;
	
	/**
	 * Each result set is read only when non-null, which the code treats as "a row was found".
	 */
	private ResultSet rsCntl;
	private ResultSet rsUser_Cntl;
	private ResultSet rsServ_Kind;
	private ResultSet rsPlan_Name;		//dbPlan_Name
	private ResultSet rsPlan_Serv;
	
	private LogWrite logWrite = new LogWrite();
	private ScheduleSetDate scheduleSetDate = new ScheduleSetDate();
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();
	private SetTime setTime = new SetTime();

	/*
	 * コンストラクタ
	 */
	public ScheduleListInput(JDialog f, String title, boolean model, 
			String p_mode, String p_grp, int p_date, int p_week, String p_holiday, int p_userid,
			int p_servid, int p_stime, int p_etime, int p_idle, int p_istime, int p_ietime, int p_planid, int p_helpcnt){
		// The dialog is modal when model is true, in which case the setVisible(true) at the end of
		// the constructor returns only after the dialog is hidden.
		super(f, title, model);
		
		/*-----------------------*/
		//起動時処理
		/*-----------------------*/
		savmode = p_mode;						//モード
		savgrp = p_grp;							//グループ（c：介護保険、その他：障害福祉）
		savdate = p_date;						//対象日
		savweek = p_week;						//曜日（数値）
		savholiday = p_holiday;					//祝日名
		savuserid = p_userid;					//利用者ＩＤ
		savservid = p_servid;					//サービスＩＤ
		savstime = p_stime;						//計画開始時間
		savetime = p_etime;						//計画終了時間
		savidle = p_idle;						//中抜有無
		savistime = p_istime;					//中抜開始時間
		savietime = p_ietime;					//中抜終了時間
		savplanid = p_planid;					//計画ＩＤ
		savhelpcnt = p_helpcnt;					//介護者の数
		
		// Reset per dialog because the flag is static and may still hold the previous dialog's
		// result.
		swok = false;
		
		/*-----------------------*/
		//画面初期化
		/*-----------------------*/
		//ウィンドウサイズ
		if(CommonArea.osName.substring(0,3).equals("Win")){
			//Windows用設定
			setSize(400,370);
		}else if(CommonArea.osName.substring(0,3).equals("Mac")){
			//MacOS用設定
			setSize(390,360);
		}else{
			//その他Unix用設定
			setSize(390,370);
		}
		//ウィンドウ画面位置設定
		setLocationRelativeTo(null);
		
		// メインフレームにパネルを追加
		add(getJPanel(), null);
		
		// 画面項目表示
		setItem();
		
		// Must run after setItem, because setGroup touches buttons and fields that only exist once
		// the getters in setItem have built them.
		setGroup(savmode);
		
		// 画面を表示
		this.setVisible(true);
	}
	
	/*
	 * JPanelを取得
	 */
	private JPanel getJPanel() {
		// Created lazily, and must exist before setItem, which adds every label and control to
		// jPanel directly; the null layout means every child is placed by its setBounds values.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(340,360));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	/*
	 * ボタン「戻る」
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(290,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			// ボタンのアクションを定義
			btnend.addActionListener(new ActionListener() {
				// Only hides the dialog; with a modal dialog this lets the constructor's
				// setVisible call return so the caller can read swok.
				public void actionPerformed(ActionEvent e) {
					//ウィンドウを閉じる
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	/*
	 * ボタン「更新」
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(210,290,80,30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			// ボタンのアクションを定義
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Nothing is written unless every check in chkItem passes; a failed check
					// leaves its message in lblmsg.
					if(chkItem()) {
						// "add" and "pst" both insert a new row; after success setGroup("rtn")
						// locks the form so the same slot cannot be saved twice from this dialog.
						if(savmode.equals("add") || savmode.equals("pst")) {
							if(planInsert()) {
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						// Change mode rewrites the existing row identified by savplanid.
						if(savmode.equals("mdy")) {
							if(planUpdate()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						// Set whenever the checks pass, after the insert or update has been
						// attempted.
						swok = true;
					}
				}
			});
		}
		return btnupt;
	}
	
	/*
	 * ボタン「取消」
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(290,290,80,30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			// ボタンのアクションを定義
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//初期表示に戻す
					setInitial();
					// Restores the values shown at open (re-reading user, service and, in change
					// mode, the plan) and reapplies the opening mode's enable state.
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}
	
	/*
	 * ボタン「削除」
	 */
	private JButton getBtndel() {
		if (btndel == null) {
			btndel = new JButton();
			btndel.setBounds(20,290,60,30);
			btndel.setText("削除");
			btndel.setForeground(Color.RED);
			btndel.setFont(new Font("Monospaced",Font.BOLD,12));
			btndel.setFocusable(false);
			//追加モードでは削除ボタンを非表示
			if(savmode.equals("add")) {
				// Set at creation as well as in setGroup so the button stays hidden in add mode.
				btndel.setVisible(false);
			}
			// ボタンのアクションを定義
			btndel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//削除の確認
					String msg = "データを削除します。";
					int option;
					// Deletion proceeds only on an explicit Yes; closing or No leaves the row
					// untouched.
					option=JOptionPane.showConfirmDialog(null,msg,"確認",JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE);
					if (option == JOptionPane.YES_OPTION) {
						// On success the form is locked with setGroup("rtn"), since savplanid no
						// longer refers to an existing row.
						if(planDelete()) {
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
				}
			});
		}
		return btndel;
	}
	
	/*
	 * ボタン「メモ参照」
	 */
	private JButton getBtnsrc() {
		if (btnsrc == null) {
			btnsrc = new JButton();
			btnsrc.setBounds(350,250,20,20);
			btnsrc.setText("");
			btnsrc.setFocusable(false);
			// ボタンのアクションを定義
			btnsrc.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//ウィンドウを表示
					new ScheduleMemoSelect(jDialog,
							"メモ照会(ScheduleMemoSelect)",
							true, tblkindid);
					// After the memo dialog's constructor returns, the text in the static
					// ScheduleMemoSelect.tblmemo replaces the memo field; it is checked later by
					// chkMemo on focus loss or by chkItem.
					txtmemo.setText(ScheduleMemoSelect.tblmemo);
				}
			});
		}
		return btnsrc;
	}
	
	/*
	 * 利用者氏名（初期値）
	 */
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100,50,100,20);
			// Grey, unfocusable fields are display-only; their contents come from setInitial and
			// the lookup methods, not from typing.
			txtname.setBackground(new Color(230, 230, 230));
			txtname.setFocusable(false);
		}
		return txtname;
	}
	
	/*
	 * 利用者レベル（初期値）
	 */
	private JTextField getTxtlevel(){
		if(txtlevel == null) {
			txtlevel = new JTextField();
			txtlevel.setBounds(200,50,100,20);
			txtlevel.setBackground(new Color(230, 230, 230));
			txtlevel.setFocusable(false);
		}
		return txtlevel;
	}
	
	/*
	 * 日付（初期値）
	 */
	private JTextField getTxtymd() {
		if (txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(100,70,150,20);
			txtymd.setBackground(new Color(230, 230, 230));
			txtymd.setFocusable(false);
			txtymd.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtymd;
	}
	
	/*
	 * 曜日（初期値）
	 */
	private JTextField getTxtweek(){
		if(txtweek == null) {
			txtweek = new JTextField();
			txtweek.setBounds(250,70,30,20);
			txtweek.setBackground(new Color(230, 230, 230));
			txtweek.setFocusable(false);
			txtweek.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtweek;
	}
	
	/*
	 * 祝日名（初期値）
	 */
	private JTextField getTxtholiday(){
		if(txtholiday == null) {
			txtholiday = new JTextField();
			txtholiday.setBounds(280,70,90,20);
			// Red text so a holiday name set from savholiday stands out on the grey display field.
			txtholiday.setForeground(new Color(255, 0, 0));
			txtholiday.setBackground(new Color(230, 230, 230));
			txtholiday.setFocusable(false);
		}
		return txtholiday;
	}
	
	/*
	 * 種類（初期値）
	 */
	private JTextField getTxtkind() {
		if (txtkind == null) {
			txtkind = new JTextField();
			txtkind.setBounds(100,110,150,20);
			txtkind.setBackground(new Color(230, 230, 230));
			txtkind.setFocusable(false);
		}
		return txtkind;
	}
	
	/*
	 * サービス名（初期値）
	 */
	private JTextField getTxtserv(){
		if(txtserv == null) {
			txtserv = new JTextField();
			txtserv.setBounds(100,130,150,20);
			txtserv.setBackground(new Color(230, 230, 230));
			txtserv.setFocusable(false);
		}
		return txtserv;
	}
	
	/*
	 * サービス開始時間
	 */
	private JTextField getTxtstime(){
		if(txtstime == null) {
			txtstime = new JTextField();
			txtstime.setBounds(100,150,70,20);
			txtstime.setBackground(new Color(230, 230, 230));
			txtstime.setFocusable(false);
			txtstime.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtstime;
	}
	
	/*
	 * サービス終了時間
	 */
	private JTextField getTxtetime(){
		if(txtetime == null) {
			txtetime = new JTextField();
			txtetime.setBounds(210,150,70,20);
			txtetime.setBackground(new Color(230, 230, 230));
			txtetime.setFocusable(false);
			txtetime.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtetime;
	}
	
	/*
	 * 中抜有無
	 */
	private JCheckBox getChkidle(){
		if(chkidle == null) {
			chkidle = new JCheckBox();
			chkidle.setBounds(100,170,20,20);
			chkidle.setOpaque(false);
			// Disabled, so its state always reflects savidle as set by setInitial; planInsert and
			// planUpdate read it to decide whether to save the break times.
			chkidle.setEnabled(false);
			chkidle.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return chkidle;
	}
	
	/*
	 * 中抜開始時間
	 */
	private JTextField getTxtistime(){
		if(txtistime == null) {
			txtistime = new JTextField();
			txtistime.setBounds(100,190,70,20);
			txtistime.setBackground(new Color(230, 230, 230));
			txtistime.setFocusable(false);
			txtistime.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtistime;
	}
	
	/*
	 * 中抜終了時間
	 */
	private JTextField getTxtietime(){
		if(txtietime == null) {
			txtietime = new JTextField();
			txtietime.setBounds(210,190,70,20);
			txtietime.setBackground(new Color(230, 230, 230));
			txtietime.setFocusable(false);
			txtietime.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtietime;
	}
	
	/*
	 * ラジオボタン１人
	 */
	private JRadioButton getRdono1(){
		if(rdono1 == null) {
			// Starts selected; setInitial then selects one of the two radios from savhelpcnt.
			rdono1 = new JRadioButton("", true);
			rdono1.setBounds(100,210,80,20);
			rdono1.setBackground(new Color(255, 255, 240));
			rdono1.setText("一人介護");
			// Disabled so the helper count cannot change here; chkItem and the save methods still
			// read which radio is selected.
			rdono1.setEnabled(false);
		}
		return rdono1;
	}

	/*
	 * ラジオボタン２人
	 */
	private JRadioButton getRdono2(){
		if(rdono2 == null) {
			rdono2 = new JRadioButton("", false);
			rdono2.setBounds(180,210,80,20);
			rdono2.setBackground(new Color(255, 255, 240));
			rdono2.setText("二人介護");
			rdono2.setEnabled(false);
		}
		return rdono2;
	}
	
	/*
	 * 介護者１
	 */
	private JTextField getTxthelp1name(){
		if(txthelp1name == null) {
			txthelp1name = new JTextField();
			txthelp1name.setBounds(100,230,100,20);
			// Not editable, so a helper can only be picked through the selection dialog opened by
			// a mouse press.
			txthelp1name.setEditable(false);
			txthelp1name.setBackground(new Color(255, 255, 240));
			txthelp1name.setHorizontalAlignment(SwingConstants.LEFT);
			// キーを押したときに呼び出される
			txthelp1name.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
	                int keyCode = e.getKeyCode();
	                //Enterを押した場合
	                if( keyCode == KeyEvent.VK_ENTER ) {
	                	// Enter only runs the validation and shows its message; it does not save.
	                	chkItem();
	                }
				}
			});
			// マウスボタンを押したときに呼出される
			txthelp1name.addMouseListener(new MouseAdapter(){
		        public void mousePressed(MouseEvent evt) {
		        	// setGroup("rtn") disables the field after a save or delete, which blocks
		        	// opening the selector here.
		        	if(txthelp1name.isEnabled()) {
		        		new ScheduleHelpSelect(jDialog,
								"介護者(ScheduleHelpSelect)",
								true, savplanid, savuserid, savdate, savweek, savholiday, savgrp, tblkindid, savstime, savetime, tblhelp1id);
						// Values are taken only when the selector reports a choice through its
						// static swin flag; cancelling leaves the current helper untouched.
						if(ScheduleHelpSelect.swin) {
							anshelpid = ScheduleHelpSelect.savhelpid;
							anshelpname = ScheduleHelpSelect.savhelpname;
							tblhelp1id = anshelpid;
							txthelp1name.setText(anshelpname);
							// Validated right away so a helper who is off for this slot is
							// reported as soon as they are picked.
							chkHelp1();
						}
		        	}
		        }
			});
		}
		return txthelp1name;
	}
	
	/*
	 * 介護者２
	 */
	private JTextField getTxthelp2name(){
		if(txthelp2name == null) {
			txthelp2name = new JTextField();
			txthelp2name.setBounds(220,230,100,20);
			txthelp2name.setEditable(false);
			txthelp2name.setBackground(new Color(255, 255, 240));
			txthelp2name.setHorizontalAlignment(SwingConstants.LEFT);
			// キーを押したときに呼び出される
			txthelp2name.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
	                int keyCode = e.getKeyCode();
	                //Enterを押した場合
	                if( keyCode == KeyEvent.VK_ENTER ) {
	                	chkItem();
	                }
				}
			});
			// マウスボタンを押したときに呼出される
			txthelp2name.addMouseListener(new MouseAdapter(){
		        public void mousePressed(MouseEvent evt) {
		        	if(txthelp2name.isEnabled()) {
		        		// With one-person care the second helper cannot be picked; chkItem also
		        		// skips chkHelp2 in that case.
		        		if(rdono1.isSelected()) {
		        			return;
		        		}
		        		new ScheduleHelpSelect(jDialog,
								"介護者(ScheduleHelpSelect)",
								true, savplanid, savuserid, savdate, savweek, savholiday, savgrp, tblkindid, savstime, savetime, tblhelp2id);
						if(ScheduleHelpSelect.swin) {
							anshelpid = ScheduleHelpSelect.savhelpid;
							anshelpname = ScheduleHelpSelect.savhelpname;
							tblhelp2id = anshelpid;
							txthelp2name.setText(anshelpname);
							chkHelp2();
						}
		        	}
		        }
			});
		}
		return txthelp2name;
	}
	
	/*
	 * メモ
	 */
	private JTextField getTxtmemo(){
		if(txtmemo == null) {
			txtmemo = new JTextField();
			txtmemo.setBounds(100,250,250,20);
			txtmemo.setBackground(new Color(255, 255, 240));
			// キーを押したときに呼び出される
			txtmemo.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
	                int keyCode = e.getKeyCode();
	                //Enterを押した場合
	                if( keyCode == KeyEvent.VK_ENTER ) {
	                	chkItem();
	                }
				}
			});
			//フォーカス時に呼び出される
			txtmemo.addFocusListener(new FocusAdapter() {
				// フォーカス取得時
				public void focusGained(FocusEvent e) {
				    // Asks the input method to prefer kanji input while the memo has focus, and
				    // marks the field yellow.
				    Character.Subset[] subsets = null;
				    subsets = new Character.Subset[] { InputSubset.KANJI };
			        txtmemo.getInputContext().setCharacterSubsets(subsets);
					txtmemo.setBackground(new Color(255, 255, 0));  // 黄色に変更
				}
				// フォーカス喪失時
				public void focusLost(FocusEvent e) {
					// Leaving the field validates the memo, and on success copies it into tblmemo,
					// which the save methods write.
					txtmemo.setBackground(new Color(255, 255, 255)); // 白色に変更
					chkMemo();						//メモの内容をチェックする
				}
			});
		}
		return txtmemo;
	}
	
	/*
	 * 画面項目のラベルを作成・配置する
	 */
	private void setItem() {
		
		//ラベル「利用者：」
		lblname = new JLabel();
		lblname.setBounds(20,50,79,20);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(230, 230, 230));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("氏名");
		//ラベル「日付：」
		lblymd = new JLabel();
		lblymd.setBounds(20,70,79,20);
		lblymd.setHorizontalAlignment(SwingConstants.CENTER);
		lblymd.setBackground(new Color(230, 230, 230));
		lblymd.setOpaque(true);
		lblymd.setBorder(new LineBorder(Color.BLACK));
		lblymd.setText("日付");
		//ラベル「保険」
		lbltitl = new JLabel();
		lbltitl.setBounds(20,90,79,20);
		lbltitl.setHorizontalAlignment(SwingConstants.CENTER);
		lbltitl.setForeground(Color.red);
		lbltitl.setOpaque(false);
		// Group "c" is shown as care insurance and any other value as disability welfare; the same
		// savgrp also filters the service and kind lookups.
		if(savgrp.equals("c")){
			lbltitl.setText("介護保険");
		}else{
			lbltitl.setText("障害福祉");
		}
		//ラベル「種類：」
		lblkind = new JLabel();
		lblkind.setBounds(20,110,79,20);
		lblkind.setHorizontalAlignment(SwingConstants.CENTER);
		lblkind.setBackground(new Color(230, 230, 230));
		lblkind.setOpaque(true);
		lblkind.setBorder(new LineBorder(Color.BLACK));
		lblkind.setText("種類");
		//ラベル「サービス：」
		lblserv = new JLabel();
		lblserv.setBounds(20,130,79,20);
		lblserv.setHorizontalAlignment(SwingConstants.CENTER);
		lblserv.setBackground(new Color(230, 230, 230));
		lblserv.setOpaque(true);
		lblserv.setBorder(new LineBorder(Color.BLACK));
		lblserv.setText("サービス");
		//ラベル「開始時間」
		lblstime = new JLabel();
		lblstime.setBounds(20,150,79,20);
		lblstime.setHorizontalAlignment(SwingConstants.CENTER);
		lblstime.setBackground(new Color(230, 230, 230));
		lblstime.setOpaque(true);
		lblstime.setBorder(new LineBorder(Color.BLACK));
		lblstime.setText("提供時間");
		//ラベル「〜」
		lbletime = new JLabel();
		lbletime.setBounds(170,150,39,20);
		lbletime.setHorizontalAlignment(SwingConstants.CENTER);
		lbletime.setBackground(new Color(230, 230, 230));
		lbletime.setOpaque(true);
		lbletime.setBorder(new LineBorder(Color.BLACK));
		lbletime.setText("〜");
		//ラベル「中抜有無」
		lblidle = new JLabel();
		lblidle.setBounds(20,170,79,20);
		lblidle.setHorizontalAlignment(SwingConstants.CENTER);
		lblidle.setBackground(new Color(230, 230, 230));
		lblidle.setOpaque(true);
		lblidle.setBorder(new LineBorder(Color.BLACK));
		lblidle.setText("中抜有無");
		//ラベル「開始時間」
		lblistime = new JLabel();
		lblistime.setBounds(20,190,79,20);
		lblistime.setHorizontalAlignment(SwingConstants.CENTER);
		lblistime.setBackground(new Color(230, 230, 230));
		lblistime.setOpaque(true);
		lblistime.setBorder(new LineBorder(Color.BLACK));
		lblistime.setText("中抜時間");
		//ラベル「〜」
		lblietime = new JLabel();
		lblietime.setBounds(170,190,39,20);
		lblietime.setHorizontalAlignment(SwingConstants.CENTER);
		lblietime.setBackground(new Color(230, 230, 230));
		lblietime.setOpaque(true);
		lblietime.setBorder(new LineBorder(Color.BLACK));
		lblietime.setText("〜");
		//ラベル「介護人数」
		lblno = new JLabel();
		lblno.setBounds(20,210,79,20);
		lblno.setHorizontalAlignment(SwingConstants.CENTER);
		lblno.setBackground(new Color(230, 230, 230));
		lblno.setOpaque(true);
		lblno.setBorder(new LineBorder(Color.BLACK));
		lblno.setText("介護人数");
		//ラベル「介護者」
		lblhelp = new JLabel();
		lblhelp.setBounds(20,230,79,20);
		lblhelp.setHorizontalAlignment(SwingConstants.CENTER);
		lblhelp.setBackground(new Color(230, 230, 230));
		lblhelp.setOpaque(true);
		lblhelp.setBorder(new LineBorder(Color.BLACK));
		lblhelp.setText("介護者");
		//ラベル「：」
		lbllit1 = new JLabel();
		lbllit1.setBounds(200,230,19,20);
		lbllit1.setHorizontalAlignment(SwingConstants.CENTER);
		lbllit1.setBackground(new Color(255, 255, 240));
		lbllit1.setOpaque(true);
		lbllit1.setText("：");
		//ラベル「備考」
		lblbiko = new JLabel();
		lblbiko.setBounds(20,250,79,20);
		lblbiko.setHorizontalAlignment(SwingConstants.CENTER);
		lblbiko.setBackground(new Color(230, 230, 230));
		lblbiko.setOpaque(true);
		lblbiko.setBorder(new LineBorder(Color.BLACK));
		lblbiko.setText("メモ");
		//ラベル「メッセージ」
		lblmsg = new JLabel();
		lblmsg.setBounds(20,270,300,20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		
		// Labels are added with absolute bounds; creation order does not affect layout.
		jPanel.add(lblname, null);
		jPanel.add(lblymd, null);
		jPanel.add(lbltitl, null);
		jPanel.add(lblkind, null);
		jPanel.add(lblserv, null);
		jPanel.add(lblstime, null);
		jPanel.add(lbletime, null);
		jPanel.add(lblidle, null);
		jPanel.add(lblistime, null);
		jPanel.add(lblietime, null);
		jPanel.add(lblno, null);
		jPanel.add(lblhelp, null);
		jPanel.add(lbllit1, null);
		jPanel.add(lblbiko, null);
		jPanel.add(lblmsg, null);
		
		// Each getter builds its control on first call, so these calls are what create the fields
		// that later methods use without null checks.
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtndel(), null);
		jPanel.add(getBtnsrc(), null);
		jPanel.add(getTxtname(), null);				//利用者名
		jPanel.add(getTxtlevel(), null);			//レベル
		jPanel.add(getTxtymd(), null);				//計画日付
		jPanel.add(getTxtweek(), null);				//曜日
		jPanel.add(getTxtholiday(), null);			//祝日名
		jPanel.add(getTxtkind(), null);				//種類
		jPanel.add(getTxtserv(), null);				//サービス
		jPanel.add(getTxtstime(), null);			//サービス時間（開始）
		jPanel.add(getTxtetime(), null);			//サービス時間（終了）
		jPanel.add(getChkidle(), null);				//中抜有無
		jPanel.add(getTxtistime(), null);			//中抜時間（開始）
		jPanel.add(getTxtietime(), null);			//中抜時間（終了）
		jPanel.add(getRdono1(), null);				//ラジオボタン（一人介護）
		jPanel.add(getRdono2(), null);				//ラジオボタン（二人介護）
		jPanel.add(getTxthelp1name(), null);		//介護者１
		jPanel.add(getTxthelp2name(), null);		//介護者２
		jPanel.add(getTxtmemo(), null);				//メモ
		
		// Grouping makes the two radios mutually exclusive, so selecting one in setInitial clears
		// the other.
		group = new ButtonGroup();					//ラジオボタングループの登録
		group.add(rdono1);
		group.add(rdono2);
		
		//サービス開始時間間隔
		getInterval();
		
		// Runs last because it writes into the text fields and radios created above.
		setInitial();
	}
	
	/*
	 * サービス間隔時間を取得する
	 */
	private void getInterval() {
		try {
			// Reads one control value; on any exception intervaltime keeps its prior value, which
			// is 0 on first load.
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " " + "intitem03";							//サービス間隔
			sqlQuery += " FROM";
			sqlQuery += " " + "cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " " + "code = 'UNIT'";
			// Looks up the row with code 'UNIT' in cntltbl; intitem03 holds the gap in minutes
			// required between plans of the same kind.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			if(rsCntl != null) {
				intervaltime = rsCntl.getInt("intitem03");
			}else {
				// Fallback when no 'UNIT' row exists: 120 minutes.
				intervaltime = 120;
			}
			
		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
		    String strLog = prgname + "=" + st[0].getLineNumber() + " "
		                    + e.getClass().getName() + ": " + e.getMessage() ;
		    logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {			//必ず実行する
			// Runs even after an exception so the control-table handle and connection are always
			// released.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/*
	 * 初期表示する
	 */
	private void setInitial() {
		//計画日付を設定する
		scheduleSetDate.fmtDate(savdate);
		// fmtDate writes its result into the static ScheduleSetDate.fmtdate, which must be read
		// straight after the call.
		fmtdate = ScheduleSetDate.fmtdate;
		//初期値を表示する
		txtymd.setText(fmtdate);
		// Index 0 yields an empty string, so a weekday of 0 shows a blank field.
		txtweek.setText(aryweek[savweek]);
		txtholiday.setText(savholiday);
		getUser(savuserid);
		getServ(savservid);
		// Converts stored minute counts to display text; checkInterval later converts this text
		// back with timetominute.
		String wrkstime = setTime.minutetotime(savstime);
		txtstime.setText(wrkstime);
		String wrketime = setTime.minutetotime(savetime);
		txtetime.setText(wrketime);
		// With no break the break time fields are blanked; otherwise both break times are shown
		// from savistime and savietime.
		if(savidle == 0) {				//中抜無
			chkidle.setSelected(false);
			txtistime.setText("");
			txtietime.setText("");
		}else {
			chkidle.setSelected(true);
			String wrkistime = setTime.minutetotime(savistime);
			txtistime.setText(wrkistime);
			String wrkietime = setTime.minutetotime(savietime);
			txtietime.setText(wrkietime);
		}
		// Only exactly 1 selects one-person care; 0, 2 or any other count selects two-person.
		if(savhelpcnt == 1) {
			rdono1.setSelected(true);
		}else {
			rdono2.setSelected(true);
		}
		//追加モードの場合はデータを取得しない
		if(savmode.equals("add")) {
			// Add mode starts with no helpers and an empty memo; an id of 0 later saves as fix
			// flag 0.
			tblhelp1id = 0;
			txthelp1name.setText("");
			tblhelp2id = 0;
			txthelp2name.setText("");
			txtmemo.setText("");
		}
		//変更モードの場合はデータを取得する
		if(savmode.equals("mdy")) {
			// Change mode loads helpers and memo from the existing plan row, overwriting the
			// fields.
			getPlan(savplanid);
		}
	}
	
	/*
	 * 利用者情報を取得する
	 */
	private void getUser(int p_userid) {
		try {
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;
			
			sqlQuery = "";
			sqlQuery += " SELECT";
			// The LEFT JOIN keeps the user row even when the care level has no matching CARELEVEL
			// control row, in which case carelevelname is null.
			sqlQuery += " " + "user.name1 AS name1,user.name2 AS name2";
			sqlQuery += "," + "cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " " + "usertbl AS user";
			sqlQuery += " LEFT JOIN cntltbl AS cntl";
			sqlQuery += " ON cntl.code = 'CARELEVEL'";
			sqlQuery += " AND cntl.no = user.carelevel";
			sqlQuery += " WHERE";
			sqlQuery += " " + "user.id = " + p_userid;
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery, prgname);
			
			// When no user row is found the name and level fields keep whatever text they already
			// had.
			if(rsUser_Cntl != null) {
				
				// The displayed name is name1 followed directly by name2 with no separator.
				String strname = rsUser_Cntl.getString("name1")
						+ rsUser_Cntl.getString("name2");
				String strlevel = rsUser_Cntl.getString("carelevelname");
				
				txtname.setText(strname);
				txtlevel.setText(strlevel);
				
			}
		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
		    String strLog = prgname + "=" + st[0].getLineNumber() + " "
		                    + e.getClass().getName() + ": " + e.getMessage() ;
		    logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {			//必ず実行する
			dbUser_Cntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/*
	 * サービス情報を取得する
	 */
	private void getServ(int p_servid) {
		try {
			cnSQLite = new CnSQLite();
			dbServ_Kind = new DbServ_Kind();
			rsServ_Kind = null;
			
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " " + "serv.kindid AS kindid,serv.name AS name";
			sqlQuery += "," + "kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += "," + "kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " " + "servtbl AS serv";
			sqlQuery += " LEFT JOIN kindtbl AS kind";
			sqlQuery += " ON kind.id = serv.kindid";
			// Both the kind join and the service filter use savgrp, so a service from the other
			// group is not found and the kind and service fields keep their old text.
			sqlQuery += " AND kind.grp = '" + savgrp + "'";
			sqlQuery += " WHERE";
			sqlQuery += " " + "serv.id = " + p_servid;
			sqlQuery += " AND serv.grp = '" + savgrp + "'";
			rsServ_Kind = dbServ_Kind.readSequential(sqlQuery, prgname);
			
			if(rsServ_Kind != null) {
				
				// Stored for the interval queries and the selection dialogs; if no row is found,
				// tblkindid keeps its previous value.
				tblkindid = rsServ_Kind.getInt("kindid");
				String wrkkindname = rsServ_Kind.getString("kindname");
				String wrkservname = rsServ_Kind.getString("name");

				txtkind.setText(wrkkindname);
				txtserv.setText(wrkservname);
				
			}
		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
		    String strLog = prgname + "=" + st[0].getLineNumber() + " "
		                    + e.getClass().getName() + ": " + e.getMessage() ;
		    logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {			//必ず実行する
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/*
	 * 提供予定を取得する
	 */
	private void getPlan(int p_planid) {
		//RDBSQLite:PlanTbl
		tblhelp1id = 0;						//介護者１
		// Cleared before the query so that, if the plan row is missing or the query fails, later
		// saves see empty helpers and memo instead of stale values.
		tblhelp1name = "";					//介護者１
		tblhelp2id = 0;						//介護者２
		tblhelp2name = "";					//介護者２
		tblmemo = "";						//メモ
		tbladddate = "";					//追加日付

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			
			sqlQuery="";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid,help1id,help2id,memo,adddate";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " id = " + p_planid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// Helper id 999999999 is shown with a fixed placeholder name instead of a helptbl
			// lookup; the LEFT JOINs keep the plan row even when a helper id matches no helptbl
			// row.
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery += " FROM";
			sqlQuery += " " + "plan";
			sqlQuery += " LEFT JOIN usertbl AS user";
			sqlQuery += " ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1";
			sqlQuery += " ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2";
			sqlQuery += " ON help2.id = plan.help2id";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
			// The CTE selects at most the one row for p_planid, so the single readSequential
			// result is that plan or null.
			if(rsPlan_Name != null) {
				//指定した計画ＩＤの計画が存在する場合
				//計画にセットする
				tblhelp1id = rsPlan_Name.getInt("help1id");
				tblhelp1name = "";
				// An id of 0 means no helper, so the name stays empty; e.g. help1id 0 leaves
				// txthelp1name blank.
				if(tblhelp1id != 0) {
					tblhelp1name = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
				}
				tblhelp2id = rsPlan_Name.getInt("help2id");
				tblhelp2name = "";
				if(tblhelp2id != 0) {
					tblhelp2name = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
				}
				tblmemo = rsPlan_Name.getString("memo");
				tbladddate = rsPlan_Name.getString("adddate");
				txthelp1name.setText(tblhelp1name);
				txthelp2name.setText(tblhelp2name);
				txtmemo.setText(tblmemo);
			}
		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
		    String strLog = prgname + "=" + st[0].getLineNumber() + " "
		                    + e.getClass().getName() + ": " + e.getMessage() ;
		    logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {			//必ず実行する
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/*
	 * 画面の使用許可を制御する
	 */
	private void setGroup(String p_grp) {
		// Add and change modes enable the same controls and differ only in whether the delete
		// button is shown.
		if(p_grp.equals("add")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			btnsrc.setEnabled(true);
			btndel.setVisible(false);				//削除ボタンを非表示
			txthelp1name.setFocusable(true);
			txthelp2name.setFocusable(true);
			txtmemo.setFocusable(true);
			txthelp1name.requestFocus(true);
		}
		if(p_grp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			btnsrc.setEnabled(true);
			btndel.setVisible(true);				//削除ボタンを表示
			txthelp1name.setFocusable(true);
			txthelp2name.setFocusable(true);
			txtmemo.setFocusable(true);
			txthelp1name.requestFocus(true);
		}
		// After a completed save or delete only the back button stays usable, and the helper and
		// memo fields are disabled, not just made unfocusable.
		if(p_grp.equals("rtn")) {
			btnend.setEnabled(true);
			btndel.setEnabled(false);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			btnsrc.setEnabled(false);
			txthelp1name.setEnabled(false);
			txthelp2name.setEnabled(false);
			txtmemo.setEnabled(false);
		}
	}
	
	/*
	 * 介護者１のチェック
	 */
	private boolean chkHelp1() {
		lblmsg.setText("");
		// An empty name means no helper was picked; the check is on the field text, not the stored
		// id.
		if(txthelp1name.getText().length() == 0) {
			lblmsg.setText("介護者を選択してください。");
			return false;
		}
		//介護者が休みかどうかを照会する
		if(!checknowork(tblhelp1id)) {
			// checknowork returns false when the helper is off for this slot, using the plan's
			// date, weekday, holiday and service times.
			lblmsg.setText("介護者は休みです。");
			return false;				//休みの場合
		}
		return true;
	}
	
	/*
	 * 介護者２のチェック
	 */
	private boolean chkHelp2() {
		// Cleared first so a stale message from an earlier check is not left showing when this
		// check passes.
		lblmsg.setText("");
		if(txthelp2name.getText().length() == 0) {
			lblmsg.setText("介護者を選択してください。");
			return false;
		}
		//介護者が休みかどうかを照会する
		if(!checknowork(tblhelp2id)) {
			lblmsg.setText("介護者は休みです。");
			return false;				//休みの場合
		}
		return true;
	}
	
	/*
	 * メモのチェック
	 */
	private boolean chkMemo() {
		lblmsg.setText("");
		// checkmemo returns the checker object that carries the result code and message, so the
		// field is reassigned before they are read.
		scheduleItemCheck = scheduleItemCheck.checkmemo(txtmemo.getText(), false);
		if(!scheduleItemCheck.getRtncode()) {
			lblmsg.setText(scheduleItemCheck.getErrmsg());
			return false;
		}
		// tblmemo, not the field text, is what the save methods write, so a memo reaches the
		// database only after passing this check.
		tblmemo = txtmemo.getText();
		return true;
	}
	
	/*
	 * 利用者のサービスの重複と前後の間隔をチェックする（照会エラー時は通過させる）
	 */
	private boolean checkInterval() {
		// The slot is narrowed by one minute at each end so plans that only touch its edges are
		// not counted as overlapping; e.g. a 600 to 660 slot is checked as 601 to 659, and a plan
		// ending at 600 does not match.
		int chkstime = setTime.timetominute(txtstime.getText()) + 1;
		int chketime = setTime.timetominute(txtetime.getText()) - 1;
		int wrkkindid = tblkindid;
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Serv = new DbPlan_Serv();
			rsPlan_Serv = null;
			
			//利用者検索
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " " + "id";
			sqlQuery += " FROM";
			sqlQuery += " " + "plantbl";
			sqlQuery += " WHERE";
			// Excluding savplanid lets a plan in change mode be checked without colliding with its
			// own stored row; in add mode the id passed by the caller is used as given.
			sqlQuery += " " + "id != " + savplanid;
			sqlQuery += " AND userid = " + savuserid;							//利用者ＩＤ
			sqlQuery += " AND date = " + savdate;
			// A clash is found when another plan for the same user and date starts inside the
			// slot, ends inside it, or covers it entirely.
			sqlQuery += " AND (stime BETWEEN " + chkstime + " AND " + chketime;
			sqlQuery += "  OR  etime BETWEEN " + chkstime + " AND " + chketime;
			sqlQuery += "  OR  (stime <= " + chkstime + " AND etime >= " + chketime + "))";
			sqlQuery += " ORDER BY";
			sqlQuery += " " + "etime DESC";
			sqlQuery += " LIMIT 1";
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, prgname);
			if(rsPlan_Serv != null) {
				lblmsg.setText("利用者のサービスが重複しています。");
				return false;
			}
			
			//サービスが発生する前、且つ同一種類が前の間隔内である場合検索する
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " " + "plantbl.etime AS etime";
			sqlQuery += " FROM";
			sqlQuery += " " + "plantbl";
			sqlQuery += " LEFT JOIN servtbl ON servtbl.id = plantbl.servid";		//サービスＩＤ
			sqlQuery += " WHERE";
			sqlQuery += " " + "plantbl.id != " + savplanid;
			sqlQuery += " AND plantbl.userid = " + savuserid;				//利用者ＩＤ
			sqlQuery += " AND plantbl.date = " + savdate;
			sqlQuery += " AND plantbl.etime <= " + chkstime;
			sqlQuery += " AND servtbl.kindid = " + wrkkindid;
			sqlQuery += " ORDER BY";
			sqlQuery += " " + "etime DESC";
			sqlQuery += " LIMIT 1";
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, prgname);
			// Takes the latest same-kind plan ending at or before the slot start; e.g. etime 600
			// plus a 120-minute interval gives 720, which is at or after 601, so the slot is
			// rejected.
			if(rsPlan_Serv != null) {
				int wrktime = rsPlan_Serv.getInt("etime");
				wrktime = wrktime + intervaltime;
				// The comparison is inclusive, so the earlier plan's end plus the interval must
				// fall strictly before the narrowed start.
				if(wrktime >= chkstime) {
					lblmsg.setText("サービス提供の前との間隔がありません。");
					return false;
				}
			}
			
			//サービスが発生した後、且つ同一種類が後の間隔内である場合検索する
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " " + "plantbl.stime AS stime";
			sqlQuery += " FROM";
			sqlQuery += " " + "plantbl";
			sqlQuery += " LEFT JOIN servtbl ON servtbl.id = plantbl.servid";		//サービスＩＤ
			sqlQuery += " WHERE";
			sqlQuery += " " + "plantbl.id != " + savplanid;
			sqlQuery += " AND plantbl.userid = " + savuserid;				//利用者ＩＤ
			sqlQuery += " AND plantbl.date = " + savdate;
			// Takes the earliest same-kind plan starting at or after the narrowed end; e.g. stime
			// 780 minus 120 gives 660, which is after 659, so the slot passes.
			sqlQuery += " AND plantbl.stime >= " + chketime;
			sqlQuery += " AND servtbl.kindid = " + wrkkindid;
			sqlQuery += " ORDER BY";
			sqlQuery += " " + "stime";
			sqlQuery += " LIMIT 1";
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, prgname);
			// No later plan of the same kind means nothing can be too close afterwards.
			if(rsPlan_Serv == null) {
				return true;
			}
			int wrktime = rsPlan_Serv.getInt("stime");
			wrktime = wrktime - intervaltime;
			// Strictly greater is required; when the result equals chketime the method falls
			// through to the error message and returns false.
			if(wrktime > chketime) {
				return true;
			}
			lblmsg.setText("サービス提供の後との間隔がありません。");
		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
		    String strLog = prgname + "=" + st[0].getLineNumber() + " "
		                    + e.getClass().getName() + ": " + e.getMessage() ;
		    logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			// A query failure is logged and the slot is allowed, so a database error never blocks
			// saving here.
			return true;
		} finally {			//必ず実行する
			dbPlan_Serv.closeDB(prgname);
			cnSQLite.closeCN();
		}
		
		// Reached only when the following-plan check failed, after its message has been set.
		return false;
	}
	
	/*
	 * 介護者が休みかどうかをチェックする
	 */
	private boolean checknowork(int p_helpid) {
		//介護者が休みかどうかのチェック
		ScheduleNoworkCheck scheduleNoworkCheck = new ScheduleNoworkCheck();
		// The rest check always uses the dialog's own date, weekday, holiday and planned times;
		// only the helper id varies between the two helper checks.
		int wrkhelpid = p_helpid;
		int wrkdate = savdate;
		int wrkweek = savweek;
		String wrkholiday = savholiday;
		int wrkstime = savstime;
		int wrketime = savetime;
		//介護者が休みかをチェックする
		boolean rtncode = scheduleNoworkCheck.checkHelpRest(wrkhelpid, wrkdate, wrkweek, wrkholiday, wrkstime, wrketime);
		return rtncode;
	}
	
	/*
	 * 入力項目のチェックを行う
	 */
	private boolean chkItem() {
		// Checks run in a fixed order and stop at the first failure, so lblmsg shows only that one
		// message.
		if(!chkHelp1()) {					//介護者１
			return false;
		}
		// The second helper is required only for two-person care; with one-person care, whatever
		// is in tblhelp2id is still saved.
		if(rdono2.isSelected()) {
			if(!chkHelp2()) {				//介護者２
				return false;
			}
		}
		if(!chkMemo()) {					//メモ
			return false;
		}
		// Runs last because it is the only step that queries plantbl, and its message replaces any
		// earlier one.
		if(!checkInterval()) {				//サービス間隔
			return false;
		}
		return true;
	}
	
	/*
	 * 計画データの登録を行う
	 */
	private boolean planInsert() {
		boolean rtnCode = false;
		//システム日時を取得する
		Date date = new Date();
		// Both adddate and uptdate get this 17-character timestamp, so they match on a newly
		// inserted row.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			// Autocommit is turned off so the insert becomes permanent only through the explicit
			// commit below.
			cnSQLite.dataAutoCommit(false);					//オートコミットをしない
			//計画データを設定する
			dbPlan.id = 0;
			dbPlan.userid = savuserid;
			dbPlan.date = savdate;
			dbPlan.grp = savgrp;
			dbPlan.servid = savservid;
			dbPlan.stime = savstime;
			dbPlan.etime = savetime;
			dbPlan.idle = 0;
			dbPlan.istime = 0;
			dbPlan.ietime = 0;
			// Break times are saved only when the checkbox is selected; otherwise idle, istime and
			// ietime are stored as 0.
			if(chkidle.isSelected()) {
				dbPlan.idle = 1;
				dbPlan.istime = savistime;
				dbPlan.ietime = savietime;
			}
			dbPlan.helpcnt = 0;
			// The saved count follows the radio state set from savhelpcnt: 1 for one-person, 2
			// otherwise.
			if(rdono1.isSelected()) {
				dbPlan.helpcnt = 1;
			}else {
				dbPlan.helpcnt = 2;
			}
			dbPlan.help1id = tblhelp1id;
			// An id of 0 or the placeholder id 999999999 saves fix flag 0; any other id saves 1.
			if(tblhelp1id == 0 || tblhelp1id == 999999999) {
				dbPlan.help1fix = 0;		//未定
			}else {
				dbPlan.help1fix = 1;		//確定
			}
			dbPlan.help2id = tblhelp2id;
			if(tblhelp2id == 0 || tblhelp2id == 999999999) {
				dbPlan.help2fix = 0;		//未定
			}else {
				dbPlan.help2fix = 1;		//確定
			}
			dbPlan.memo = tblmemo;
			dbPlan.result = 0;
			dbPlan.adddate = nowDate;
			dbPlan.uptdate = nowDate;
			rtnCode = dbPlan.dataInsert(prgname);
			// Commit and restoring autocommit happen only on success; a false result rolls the
			// insert back.
			if(rtnCode) {
				cnSQLite.dataCommit();						//処理を確定する
				cnSQLite.dataAutoCommit(true);				//オートコミットに関する元の設定に戻す
				rtnCode = true;
			}else {
				cnSQLite.dataRollback();
			}
			
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement st[] = e.getStackTrace();
		    String strLog = prgname + "=" + st[0].getLineNumber() + " "
		                    + e.getClass().getName() + ": " + e.getMessage() ;
		    logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {			//必ず実行する
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}
	
	/*
	 * 計画データの更新を行う
	 */
	private boolean planUpdate() {
		boolean rtnCode = false;
		//システム日時を取得する
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			cnSQLite.dataAutoCommit(false);					//オートコミットをしない
			//計画データを設定する
			dbPlan.id = savplanid;
			dbPlan.userid = savuserid;
			dbPlan.date = savdate;
			dbPlan.grp = savgrp;
			dbPlan.servid = savservid;
			dbPlan.stime = savstime;
			dbPlan.etime = savetime;
			dbPlan.idle = 0;
			dbPlan.istime = 0;
			dbPlan.ietime = 0;
			if(chkidle.isSelected()) {
				dbPlan.idle = 1;
				dbPlan.istime = savistime;
				dbPlan.ietime = savietime;
			}
			dbPlan.helpcnt = 0;
			if(rdono1.isSelected()) {
				dbPlan.helpcnt = 1;
			}else {
				dbPlan.helpcnt = 2;
			}
			dbPlan.help1id = tblhelp1id;
			if(tblhelp1id == 0 || tblhelp1id == 999999999) {
				dbPlan.help1fix = 0;		//未定
			}else {
				dbPlan.help1fix = 1;		//確定
			}
			dbPlan.help2id = tblhelp2id;
			if(tblhelp2id == 0 || tblhelp2id == 999999999) {
				dbPlan.help2fix = 0;		//未定
			}else {
				dbPlan.help2fix = 1;		//確定
			}
			dbPlan.memo = tblmemo;
			dbPlan.result = 0;
			// Keeps the creation timestamp read by getPlan and refreshes only uptdate.
			dbPlan.adddate = tbladddate;
			dbPlan.uptdate = nowDate;
			rtnCode = dbPlan.dataUpdate(prgname);
			if(rtnCode) {
				cnSQLite.dataCommit();						//処理を確定する
				cnSQLite.dataAutoCommit(true);				//オートコミットに関する元の設定に戻す
				rtnCode = true;
			}else {
				cnSQLite.dataRollback();
			}
			
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement st[] = e.getStackTrace();
		    String strLog = prgname + "=" + st[0].getLineNumber() + " "
		                    + e.getClass().getName() + ": " + e.getMessage() ;
		    logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {			//必ず実行する
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}
	
	/*
	 * 計画データの削除を行う
	 */
	private boolean planDelete() {
		boolean rtnCode = false;
		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			cnSQLite.dataAutoCommit(false);					//オートコミットをしない
			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " " + "plantbl";
			sqlQuery += " WHERE";
			// Removes just the row identified by savplanid inside the same commit or rollback
			// pattern as the insert and update.
			sqlQuery += " " + "id = " + savplanid;
			rtnCode = dbPlan.dataDelete(sqlQuery, prgname);
			if(rtnCode) {
				cnSQLite.dataCommit();						//処理を確定する
				cnSQLite.dataAutoCommit(true);				//オートコミットに関する元の設定に戻す
				rtnCode = true;
			}else {
				cnSQLite.dataRollback();
			}
		} catch (Exception e) {
			// An exception rolls back and returns false without writing a log entry, unlike the
			// other database methods.
			cnSQLite.dataRollback();
			return rtnCode;
		} finally {			//必ず実行する
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

}
