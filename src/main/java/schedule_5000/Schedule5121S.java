/*
 * Swing dialog that adds, changes or deletes one helper record in helptbl, together with that
 * helper's unavailable-time rows in noworktimetbl, through the CnSQLite and Db* helper classes.
 * The constructor builds every component in setItem, loads the record in setInitial and its time
 * rows in readWorkTime, then enables controls for the mode string "add", "mdy" or "del" in
 * setGroup. Unavailable times are kept in minutes in two layers. The tbl* arrays hold every
 * weekday as [weekday 0–6][row 0–5] plus one holiday set, while the gmn* arrays hold only the day
 * on screen, savweek. setTable copies the screen into the tables and setDisplay copies them back,
 * so each day switch and each save calls setTable(savweek) before anything else reads the tables.
 * The update button validates the form with chkItem and then runs an insert, update or delete in
 * one transaction that replaces all of the helper's time rows; on success it locks the form with
 * setGroup("rtn").
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbAccess_Max;
import dbaccess.DbHelp;
import dbaccess.DbHelp_Kind;
import dbaccess.DbNoWorkTime;

import java.awt.Color;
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
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import bririmex.ScheduleTimePicker;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleItemCheck;
import subroutine.SetTime;

/**
 * ヘルパー情報の登録・更新・削除ダイアログ
 * 
 */
public class Schedule5121S 
	extends JDialog {

	private static final long serialVersionUID = 1L;

	// プログラム名
	private final String prgname = "Shien5121";

	public static JFrame frame = null;

	// ダイアログ
	private JDialog jDialog = null;
	// 基本パネル
	private JPanel jPanel = null;

	// SQL文の変数
	private String sqlQuery;

	/**
	 * Holds the name of the text field that last gained focus, or "btnupt" after the update button
	 * is pressed. Focus-lost handlers run their single-field check only while this still names
	 * their own field.
	 */
	private String itemName = null;

	// 閉じるボタン変数
	private JButton btnend = null;

	// 取消ボタン変数
	private JButton btncan = null;

	// 更新ボタン変数
	private JButton btnupt = null;

	// 曜日ボタングループ変数
	private ButtonGroup group = null;

	// 氏名Aテキスト変数
	private JTextField txtname1 = null;

	// 氏名Bテキスト変数
	private JTextField txtname2 = null;

	// フリガナAテキスト変数
	private JTextField txtkana1 = null;

	// フリガナBテキスト変数
	private JTextField txtkana2 = null;

	// 利用開始元号変数
	private JComboBox<String> cmbsgen = null;

	// 利用開始年変数
	private JTextField txtsyy = null;

	// 利用開始月変数
	private JTextField txtsmm = null;

	// 利用開始日変数
	private JTextField txtsdd = null;

	// 利用終了元号変数
	private JComboBox<String> cmbegen = null;

	// 利用終了年変数
	private JTextField txteyy = null;

	// 利用終了月変数
	private JTextField txtemm = null;

	// 利用終了日変数
	private JTextField txtedd = null;

	// サービス全体の変数
	private JCheckBox chkngsupt = null;

	// グループ１コンボボックス変数
	private JComboBox<String> cmbgroup1 = null;

	// グループ２コンボボックス変数
	private JComboBox<String> cmbgroup2 = null;

	// グループ３コンボボックス変数
	private JComboBox<String> cmbgroup3 = null;

	// グループ４コンボボックス変数
	private JComboBox<String> cmbgroup4 = null;

	// グループ５コンボボックス変数
	private JComboBox<String> cmbgroup5 = null;

	// 曜日ボタン変数
	private JToggleButton[] tglweek = new JToggleButton[7];

	// 週チェックボックス変数
	private JCheckBox[] chkweek = new JCheckBox[6];

	// サービス開始時間(1)のテキスト変数
	private JTextField[] txtsweek1 = new JTextField[6];

	// サービス終了時間(1)のテキスト変数
	private JTextField[] txteweek1 = new JTextField[6];

	// サービス開始時間(2)のテキスト変数
	private JTextField[] txtsweek2 = new JTextField[6];

	// サービス終了時間(2)のテキスト変数
	private JTextField[] txteweek2 = new JTextField[6];

	// 祝祭日チェックボックス変数
	private JCheckBox chkholi = null;

	// サービス開始時間(1)のテキスト変数
	private JTextField txtsholi1 = null;

	// サービス終了時間(1)のテキスト変数
	private JTextField txteholi1 = null;

	// サービス開始時間(2)のテキスト変数
	private JTextField txtsholi2 = null;

	// サービス終了時間(2)のテキスト変数
	private JTextField txteholi2 = null;

	// 性別コンボボックス変数
	private JComboBox<String> cmbsex = null;

	// 〒テキスト変数
	private JTextField txtzip = null;

	// 住所Aテキスト変数
	private JTextField txtaddr1 = null;

	// 住所Bテキスト変数
	private JTextField txtaddr2 = null;

	// 電話テキスト変数
	private JTextField txttel = null;

	// FAXテキスト変数
	private JTextField txtfax = null;

	// メールアドレステキスト変数
	private JTextField txtmail = null;

	// メモテキスト変数
	private JTextField txtmemo = null;

	// 氏名ラベル変数
	private JLabel lblname = null;

	// フリガナラベル変数
	private JLabel lblkana = null;

	// 利用開始日ラベル変数
	private JLabel lblsymd = null;

	// 利用開始年ラベル変数
	private JLabel lblsyy = null;

	// 利用開始月ラベル変数
	private JLabel lblsmm = null;

	// 利用開始日ラベル変数
	private JLabel lblsdd = null;

	// 利用終了日ラベル変数
	private JLabel lbleymd = null;

	// 利用終了年ラベル変数
	private JLabel lbleyy = null;

	// 利用終了月ラベル変数
	private JLabel lblemm = null;

	// 利用終了日ラベル変数
	private JLabel lbledd = null;

	// サービス不可ラベル変数
	private JLabel lblnggroup = null;

	// 利用不可メッセージラベル変数
	private JLabel lblguide = null;

	// タイトル１ラベル変数
	private JLabel lbltitle1 = null;

	// タイトル２ラベル変数
	private JLabel lbltitle2 = null;

	// サービス開始時間(1)ラベル変数
	private JLabel lblstime1 = null;

	// サービス終了時間(1)ラベル変数
	private JLabel lbletime1 = null;

	// サービス開始時間(2)ラベル変数
	private JLabel lblstime2 = null;

	// サービス終了時間(2)ラベル変数
	private JLabel lbletime2 = null;

	// 性別ラベル変数
	private JLabel lblsex = null;

	// 〒ラベル変数
	private JLabel lblzip = null;

	// 住所ラベル変数
	private JLabel lbladdr = null;

	// 電話ラベル変数
	private JLabel lbltel = null;

	// FAXラベル変数
	private JLabel lblfax = null;

	// メールアドレスラベル変数
	private JLabel lblmail = null;

	// メモラベル変数
	private JLabel lblmemo = null;

	// エラーメッセージラベル変数
	private JLabel lblmsg = null;

	// 配列項目定義
	private int[] aryid = null;

	// 配列項目定義
	private String[] aryname = null;

	// 配列項目定義
	private int[] arygenno = null;

	// 配列項目定義
	private String[] arygengo = null;

	// 配列項目定義
	private int[] arysdate = null;

	// 配列項目定義
	private int[] aryedate = null;

	// 配列項目定義
	private int[] arycalc = null;

	// 表モード
	private String tblmode = null;
	
	// 表ＩＤ
	private int tblid = 0;

	// 表氏名１
	private String tblname1;

	// 表氏名２
	private String tblname2;

	// 表フリガナ１
	private String tblkana1;

	// 表フリガナ２
	private String tblkana2;

	// 表利用開始日
	private int tblsymd;

	// 表利用終了日
	private int tbleymd;

	// 表性別
	private String tblsex;

	// 表〒
	private String tblzip;

	// 表住所１
	private String tbladdr1;

	// 表住所２
	private String tbladdr2;

	// 表電話
	private String tbltel;

	// 表FAX
	private String tblfax;

	// 表メールアドレス
	private String tblmail;

	// 表メモ
	private String tblmemo;

	// 表サービス
	private int tblngcare;
	
	// 表障害区分ＩＤ１
	private int tblngkindid1;

	// 表障害区分ＩＤ２
	private int tblngkindid2;

	// 表障害区分ＩＤ３
	private int tblngkindid3;

	// 表障害区分ＩＤ４
	private int tblngkindid4;

	// 表障害区分ＩＤ５
	private int tblngkindid5;

	// 表区分ＩＤサービス
	private int tblngsupt;

	// 表区分ＩＤ１（1)
	private int tblkindid11;

	// 表グループ名１（1)
	private String tblgroupname11;

	// 表区分ＩＤ１（2)
	private int tblkindid12;

	// 表グループ名１（2)
	private String tblgroupname12;

	// 表区分ＩＤ１（3)
	private int tblkindid13;

	// 表グループ名１（3)
	private String tblgroupname13;

	// 表区分ＩＤ１（4)
	private int tblkindid14;

	// 表グループ名１（4)
	private String tblgroupname14;

	// 表区分ＩＤ１（5)
	private int tblkindid15;

	// 表グループ名１（5)
	private String tblgroupname15;

	// 表登録日付
	private String tbladddate;

	// 表更新日付
	private String tbluptdate;

	// サービス有無
	private int[][] tblchkweek = new int[7][6];

	// サービス開始時間(1)
	private int[][] tblstime1 = new int[7][6];

	// サービス終了時間(1)
	private int[][] tbletime1 = new int[7][6];

	// サービス開始時間(2)
	private int[][] tblstime2 = new int[7][6];

	// サービス終了時間(2)
	private int[][] tbletime2 = new int[7][6];

	// サービス有無
	private int tblchkholi = 0;

	// サービス開始時間(1)
	private int tblsholi1 = 0;

	// サービス終了時間(1)
	private int tbleholi1 = 0;

	// サービス開始時間(2)
	private int tblsholi2 = 0;

	// サービス終了時間(2)
	private int tbleholi2 = 0;

	// 画面サービス開始時間(1)
	private int[] gmnstime1 = new int[6];

	// 画面サービス終了時間(1)
	private int[] gmnetime1 = new int[6];

	// 画面サービス開始時間(2)
	private int[] gmnstime2 = new int[6];

	// 画面サービス終了時間(2)
	private int[] gmnetime2 = new int[6];

	// 画面サービス開始時間(1)
	private int gmnsholi1 = 0;

	// 画面サービス終了時間(1)
	private int gmneholi1 = 0;

	// 画面サービス開始時間(2)
	private int gmnsholi2 = 0;

	// 画面サービス終了時間(2)
	private int gmneholi2 = 0;

	/**
	 * Index 0–6 of the weekday whose rows are on screen, matching aryweekname, so 0 is 日. It
	 * selects the tbl*[savweek] slice that setTable writes and setDisplay reads. It changes only
	 * after the previous day has been saved back with setTable.
	 */
	private int savweek = 0;

	// 曜日標識
	private final String[] aryweekname = {"日","月","火","水","木","金","土"};

	// 週標識
	private final String[] aryweekcunt = {"毎　週","第　１","第　２","第　３","第　４","第　５"};

	// クラス変数
	private CnSQLite cnSQLite;
	
	// クラス変数
	private DbHelp_Kind dbHelp_Kind;
	private DbHelp dbHelp;
	/**
	 * dbNoWorkTime is shared by helpInsert, helpUpdate and helpDelete with deleteWorkTime and
	 * updateRtn. Those two use whatever instance the calling method has just created, so they must
	 * only run inside those methods.
	 */
	private DbNoWorkTime dbNoWorkTime;
	private DbAccess_Max dbAccess_Max;

	// レコードセット変数
	private ResultSet rsHelp_Kind;
	private ResultSet rsHelp;
	private ResultSet rsNoWorkTime;
	private ResultSet rsAccess_Max;
	
	private LogWrite logWrite = new LogWrite();

	/**
	 * Each check* call returns a ScheduleItemCheck that replaces this field, and the era and
	 * full-date checks set the verdict and message on it directly. setRtnCode therefore always
	 * reports whichever result was stored last.
	 */
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();

	private ScheduleComboData scheduleComboData = new ScheduleComboData();

	// フォーマット変数クラス宣言
	private DecimalFormat fmt = new DecimalFormat("00");

	//	クラス宣言
	private SetTime setTime = new SetTime();

	/**
	 * コンストラクター
	 *
	 */
	public Schedule5121S(JDialog f, String title, boolean model, String lnkmode, int lnkid) {
		// The dialog is modal when model is true, and then the setVisible(true) at the end of this
		// constructor blocks until the 戻る button hides the dialog.
		super(f, title, model);

		// Kept so the anonymous listeners below can pass this dialog as the parent of each
		// ScheduleTimePicker they open.
		jDialog = this;

		// The mode is "add", "mdy" or "del". It decides what setGroup enables and which database
		// method the update button calls, and lnkid picks the helptbl row that setInitial loads.
		this.tblmode = lnkmode;
		// The steps below run in a fixed order. jPanel must exist before setItem adds components
		// to it directly, and setItem must create every component before setInitial writes record
		// values into them. setGroup runs last because it reads the checkbox selections that
		// readWorkTime and setDisplay set.
		this.tblid = lnkid;
		
		// The size depends on the first three characters of CommonArea.osName, so that name must
		// be at least three characters long or substring throws. Names other than Win and Mac get
		// the last size.
		if ( CommonArea.osName.substring(0,3).equals("Win") ) {
			this.setSize(480, 750);
		} else if ( CommonArea.osName.substring(0,3).equals("Mac") ) {
			this.setSize(470, 740);
		} else {
			this.setSize(470, 750);
		}
		//	画面中央に配置
		setLocationRelativeTo(null);
		//	子供を配置
		add(getJPanel(), null);
		//	画面の項目をセット
		setItem();
		//	各変数の初期化
		setInitial();
		//	曜日ボタン
		savweek = 0;
		//	表示ボタンの設定
		setGroup(this.tblmode);
		// 表示
		setVisible(true);
	}

	/**
	 * 基本パネル作成
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Built once and returned on every later call. With a null layout, each component is
		// placed only by its own setBounds coordinates.
		if (jPanel == null) {
			// 基本パネル作成
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(470, 720));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

    /**
     * 閉じるボタンの作成
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnend() {
        if (btnend == null) {
			btnend = new JButton();
	        btnend.setBounds(370, 10, 80, 30);
	        btnend.setText("戻る");
	        btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; the modal setVisible(true) in the constructor then
					// returns control to the caller, and the dialog object and its fields remain.
					setVisible(false);
				}
			});
        }
        return btnend;
    }

    /**
     * 更新ボタンの作成
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnupt() {
        if (btnupt == null) {
    		btnupt = new JButton();
    		btnupt.setBounds(290, 670, 80, 30);
    		btnupt.setText("更新");
    		btnupt.setFocusable(false);
    		btnupt.addActionListener(new java.awt.event.ActionListener() {
    			public void actionPerformed(java.awt.event.ActionEvent e) {
    				// Replacing itemName here makes any pending focus-lost handler skip its
    				// single-field check, because itemName no longer names that field. chkItem
    				// then does the full check once.
    				itemName = "btnupt";
    				// Nothing is written unless every field check and the time-row rules in
    				// chkItem pass; on failure chkItem has already set the message and moved the
    				// focus.
    				if ( chkItem() == true ) {
    					// The database methods write time rows only from the tbl* arrays, so the
    					// rows of the day on screen are copied there first, and setDisplay then
    					// refreshes that day's button colour.
    					setTable(savweek);
    					// 曜日ボタン表示処理
    					setDisplay(savweek);
						//	登録更新削除処理
    					if ( tblmode.equals("add") && helpInsert() ) {
    						// For each mode, && skips the database call when the mode string does
    						// not match, so at most one of the three methods runs. After a
    						// success, setGroup("rtn") leaves only 戻る usable, so the same form
    						// cannot be written twice.
    						setGroup("rtn");
    						lblmsg.setText("登録しました。");
    					}
    					if ( tblmode.equals("mdy") && helpUpdate() ) {
    						setGroup("rtn");
    						lblmsg.setText("更新しました。");
    					}
    					if ( tblmode.equals("del") && helpDelete() ) {
    						setGroup("rtn");
    						lblmsg.setText("削除しました。");
    					}
    				}
    			}
    		});
        }
        return btnupt;
    }

    /**
     * 取消ボタンの作成
     *
     * @return javax.swing.JButton
     */
    private JButton getBtncan() {
        if (btncan == null) {
    		btncan = new JButton();
    		btncan.setBounds(370, 670, 80, 30);
    		btncan.setText("取消");
    		btncan.setForeground(Color.RED);
    		btncan.setFocusable(false);
    		btncan.addActionListener(new java.awt.event.ActionListener() {
    			public void actionPerformed(java.awt.event.ActionEvent e) {
    				// setInitial reloads the record and time rows from the database by tblid,
    				// discarding every edit on screen, including time rows not yet saved; setGroup
    				// then re-applies the mode's enabled state.
    				setInitial();
    				setGroup(tblmode);
    			}
    		});
        }
        return btncan;
    }

	/**
	 * 氏名Ａテキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtname1() {
		if(txtname1==null) {
			txtname1 = new JTextField();
			txtname1.setBounds(100, 50, 70, 20);
			txtname1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					// Key code 10 is KeyEvent.VK_ENTER. Enter runs the full-form check and shows
					// the first failure in lblmsg, but the result is ignored and nothing is saved.
					// The same handler is repeated on most input fields below.
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtname1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					// Asks the input method for kanji input while this field has focus; the kana
					// fields ask for the KATAKANA block instead, and the numeric fields pass null
					// to lift any restriction.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname1.getInputContext().setCharacterSubsets(subsets);
					// Yellow marks the focused field, and the focus-lost handler restores white.
					txtname1.setBackground(new Color(255,255,0));
					itemName = "txtname1";
				}
				public void focusLost(FocusEvent e){
					txtname1.setBackground(new Color(255,255,255));
					// The single-field name check runs only if itemName was not changed elsewhere
					// while this field had focus, for example by the update button handler.
					if ( itemName.equals("txtname1") ) {
						chkName1();
					}
				}
			});
		}
		return txtname1;
	}

	/**
	 * 氏名Ｂテキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtname2() {
		if(txtname2==null) {
			txtname2 = new JTextField();
			txtname2.setBounds(170, 50, 70, 20);
			txtname2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtname2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname2.getInputContext().setCharacterSubsets(subsets);
					txtname2.setBackground(new Color(255,255,0));
					itemName = "txtname2";
				}
				public void focusLost(FocusEvent e){
					txtname2.setBackground(new Color(255,255,255));
					if ( itemName.equals("txtname2") ) {
						chkName2();
					}
				}
			});
		}
		return txtname2;
	}

	/**
	 * フリガナＡテキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtkana1() {
		if(txtkana1==null) {
			txtkana1 = new JTextField();
			txtkana1.setBounds(100, 70, 70, 20);
			txtkana1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtkana1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					// Restricts the input method to the Unicode katakana block for the reading
					// fields.
					subsets = new Character.Subset[]{Character.UnicodeBlock.KATAKANA};
					txtkana1.getInputContext().setCharacterSubsets(subsets);
					txtkana1.setBackground(new Color(255,255,0));
					itemName = "txtkana1";
				}
				public void focusLost(FocusEvent e){
					txtkana1.setBackground(new Color(255,255,255));
					if ( itemName.equals("txtkana1") ) {
						chkKana1();
					}
				}
			});
		}
		return txtkana1;
	}

	/**
	 * フリガナＢテキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtkana2() {
		if(txtkana2==null) {
			txtkana2 = new JTextField();
			txtkana2.setBounds(170, 70, 70, 20);
			txtkana2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtkana2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{Character.UnicodeBlock.KATAKANA};
					txtkana2.getInputContext().setCharacterSubsets(subsets);
					txtkana2.setBackground(new Color(255,255,0));
					itemName = "txtkana2";
				}
				public void focusLost(FocusEvent e){
					txtkana2.setBackground(new Color(255,255,255));
					if ( itemName.equals("txtkana2") ) {
						chkKana2();
					}
				}
			});
		}
		return txtkana2;
	}

	/**
	 * 利用開始元号コンボボックス作成
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbsgen() {
		if(cmbsgen==null) {
			// Built from arygengo, so setItem must load the era arrays first. The selected index
			// is also the index into arycalc, arysdate and aryedate, and index 0 is treated by
			// chkSgen as "no era chosen".
			cmbsgen = new JComboBox<String>(arygengo);
			cmbsgen.setBounds(100, 90, 69, 19);
			cmbsgen.setBackground(Color.white);
			cmbsgen.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
		}
		return cmbsgen;
	}

	/**
	 * 利用開始年テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsyy() {
		if(txtsyy==null) {
			txtsyy = new JTextField();
			txtsyy.setBounds(170, 90, 30, 20);
			txtsyy.setHorizontalAlignment(JTextField.CENTER);
			txtsyy.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtsyy.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					// A null subset list removes the kanji or katakana restriction left by the
					// previous field, so digits can be typed into the date parts.
					txtsyy.getInputContext().setCharacterSubsets(null);
					txtsyy.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					txtsyy.setBackground(new Color(255,255,255));
					// Unlike the name and contact fields, the date parts check themselves on every
					// focus loss, with no itemName guard.
					chkSyy();
				}
			});
		}
		return txtsyy;
	}

	/**
	 * 利用開始月テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsmm() {
		if(txtsmm==null) {
			txtsmm = new JTextField();
			txtsmm.setBounds(220, 90, 30, 20);
			txtsmm.setHorizontalAlignment(JTextField.CENTER);
			txtsmm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtsmm.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					txtsmm.getInputContext().setCharacterSubsets(null);
					txtsmm.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					txtsmm.setBackground(new Color(255,255,255));
					chkSmm();
				}
			});
		}
		return txtsmm;
	}

	/**
	 * 利用開始日テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsdd() {
		if(txtsdd==null) {
			txtsdd = new JTextField();
			txtsdd.setBounds(270, 90, 30, 20);
			txtsdd.setHorizontalAlignment(JTextField.CENTER);
			txtsdd.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtsdd.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					txtsdd.getInputContext().setCharacterSubsets(null);
					txtsdd.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					txtsdd.setBackground(new Color(255,255,255));
					chkSdd();
				}
			});
		}
		return txtsdd;
	}

	/**
	 * 利用終了元号コンボボックス作成
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbegen() {
		if(cmbegen==null) {
			cmbegen = new JComboBox<String>(arygengo);
			cmbegen.setBounds(100, 110, 69, 19);
			cmbegen.setBackground(Color.white);
			cmbegen.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
		}
		return cmbegen;
	}

	/**
	 * 利用終了年テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxteyy() {
		if(txteyy==null) {
			txteyy = new JTextField();
			txteyy.setBounds(170, 110, 30, 20);
			txteyy.setHorizontalAlignment(JTextField.CENTER);
			txteyy.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txteyy.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					txteyy.getInputContext().setCharacterSubsets(null);
					txteyy.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					txteyy.setBackground(new Color(255,255,255));
					chkEyy();
				}
			});
		}
		return txteyy;
	}

	/**
	 * 利用終了月テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtemm() {
		if(txtemm==null) {
			txtemm = new JTextField();
			txtemm.setBounds(220, 110, 30, 20);
			txtemm.setHorizontalAlignment(JTextField.CENTER);
			txtemm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtemm.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					txtemm.getInputContext().setCharacterSubsets(null);
					txtemm.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					txtemm.setBackground(new Color(255,255,255));
					chkEmm();
				}
			});
		}
		return txtemm;
	}

	/**
	 * 利用終了日テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtedd() {
		if(txtedd==null) {
			txtedd = new JTextField();
			txtedd.setBounds(270, 110, 30, 20);
			txtedd.setHorizontalAlignment(JTextField.CENTER);
			txtedd.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtedd.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					txtedd.getInputContext().setCharacterSubsets(null);
					txtedd.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					txtedd.setBackground(new Color(255,255,255));
					chkEdd();
				}
			});
		}
		return txtedd;
	}

	/**
	 * 障害福祉サービスチェックボックス作成
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkngsupt() {
		if(chkngsupt==null) {
			chkngsupt = new JCheckBox();
			chkngsupt.setBounds(100, 130, 150, 20);
			chkngsupt.setText("障害福祉全体");
			chkngsupt.setOpaque(false);
			chkngsupt.setHorizontalAlignment(SwingConstants.LEFT);
			chkngsupt.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
				}
			});
			chkngsupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Ticking the whole-service box resets all five group combos to index 0, whose
					// id is aryid[0], and sets the flag; unticking only clears the flag. An
					// ActionEvent comes only from a user click, so setInitial's setSelected call
					// does not reset the combos.
					if ( chkngsupt.isSelected() ) {
						cmbgroup1.setSelectedIndex(0);
						cmbgroup2.setSelectedIndex(0);
						cmbgroup3.setSelectedIndex(0);
						cmbgroup4.setSelectedIndex(0);
						cmbgroup5.setSelectedIndex(0);
						tblngsupt = 1;
					} else {
						tblngsupt = 0;
					}
				}
			});
		}
		return chkngsupt;
	}

	/**
	 * サービス種別コンボボックス作成
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbkind1() {
		if(cmbgroup1==null) {
			// Each group combo lists aryname; at save the selected index is mapped through the
			// parallel aryid array to a kind id, so both arrays must keep the same order.
			cmbgroup1 = new JComboBox<String>(aryname);
			cmbgroup1.setBounds(100, 150, 120, 20);
			cmbgroup1.setBackground(Color.white);
			// Shows up to 12 entries in the drop-down before scrolling.
			cmbgroup1.setMaximumRowCount(12);
			cmbgroup1.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
            });
		}
		return cmbgroup1;
	}

	/**
	 * サービス種別コンボボックス作成
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbkind2() {
		if(cmbgroup2==null) {
			cmbgroup2 = new JComboBox<String>(aryname);
			cmbgroup2.setBounds(100, 170, 120, 20);
			cmbgroup2.setBackground(Color.white);
			cmbgroup2.setMaximumRowCount(12);
			cmbgroup2.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
            });
		}
		return cmbgroup2;
	}

	/**
	 * サービス種別コンボボックス作成
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbkind3() {
		if(cmbgroup3==null) {
			cmbgroup3 = new JComboBox<String>(aryname);
			cmbgroup3.setBounds(100, 190, 120, 20);
			cmbgroup3.setBackground(Color.white);
			cmbgroup3.setMaximumRowCount(12);
			cmbgroup3.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
            });
		}
		return cmbgroup3;
	}

	/**
	 * サービス種別コンボボックス作成
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbkind4() {
		if(cmbgroup4==null) {
			cmbgroup4 = new JComboBox<String>(aryname);
			cmbgroup4.setBounds(100, 210, 120, 20);
			cmbgroup4.setBackground(Color.white);
			cmbgroup4.setMaximumRowCount(12);
			cmbgroup4.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
            });
		}
		return cmbgroup4;
	}

	/**
	 * サービス種別コンボボックス作成
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbkind5() {
		if(cmbgroup5==null) {
			cmbgroup5 = new JComboBox<String>(aryname);
			cmbgroup5.setBounds(100, 230, 120, 20);
			cmbgroup5.setBackground(Color.white);
			cmbgroup5.setMaximumRowCount(12);
			cmbgroup5.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
            });
		}
		return cmbgroup5;
	}

	/**
	 * 曜日ボタン作成
	 *
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getTglWeek(final int ix) {
		if(tglweek[ix]==null) {
			//	曜日ボタン
			tglweek[ix] = new JToggleButton();
			// The seven day buttons sit side by side 50 pixels apart, for example index 3 at x =
			// 3*50+100 = 250.
			final int posx = ix*50+100;
			final int posy = 270;
			tglweek[ix].setBounds(posx, posy, 50, 19);
			tglweek[ix].setText(aryweekname[ix]);
			tglweek[ix].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						// Enter on a day button saves and refreshes the day on screen without
						// switching to another day.
						if ( chkItem() == true ) {
							setTable(savweek); 
							// 曜日ボタン表示処理
							setDisplay(savweek); 
						}
					}
				}
			});
			tglweek[ix].addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Only enabled buttons react, so nothing switches after setGroup has disabled
					// them for "del" or "rtn".
					if ( tglweek[ix].isEnabled() ) {
						// A switch happens only if the form validates. The rows of the old day are
						// copied into the tables and its colour refreshed, then the new day is
						// drawn, and only then does savweek move to it.
						if ( chkItem() == true ) {
							setTable(savweek); 
							// 曜日ボタン表示処理
							setDisplay(savweek); 
							setDisplay(ix);
							savweek = ix; 
						} else {
							// When validation fails, the button of the day still being edited is
							// reselected, so the button group stays on the day whose rows are on
							// screen.
							tglweek[savweek].setSelected(true);
						}
					}
				}
			});
		}
 		return tglweek[ix];
	}

	/**
	 * 週チェックボックス作成
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkweek(final int ix) {
		if(chkweek[ix]==null) {
			//	週チェックボックス
			chkweek[ix] = new JCheckBox();
			final int posx = 20;
			// Row 0 is 毎週 and rows 1–5 are the first to fifth week, 20 pixels apart; for example
			// row 5 is at y = 5*20+330 = 430, and the holiday row follows at 450.
			final int posy = ix*20+330;
			chkweek[ix].setBounds(posx, posy, 80, 20);
			chkweek[ix].setText(aryweekcunt[ix]);
			chkweek[ix].setOpaque(false);
			chkweek[ix].setHorizontalAlignment(SwingConstants.CENTER);
			chkweek[ix].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						if ( chkItem() == true ) {
							setTable(savweek); 
							// 曜日ボタン表示処理
							setDisplay(savweek); 
						}
					}
				}
			});
			chkweek[ix].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
					// Ticking a row opens it with slot 1 covering the whole day, 0 to 1440 minutes
					// (24*60), shown as 00:00–24:00, and slot 2 empty.
					if ( chkweek[ix].isSelected() ) {
						txtsweek1[ix].setEnabled(true);
						txteweek1[ix].setEnabled(true);
						txtsweek2[ix].setEnabled(true);
						txteweek2[ix].setEnabled(true);
						txtsweek1[ix].setText("00:00");
						txteweek1[ix].setText("24:00");
						txtsweek2[ix].setText("");
						txteweek2[ix].setText("");
						gmnstime1[ix] = 0;
						gmnetime1[ix] = 1440;
						gmnstime2[ix] = 0;
						gmnetime2[ix] = 0;
					} else {
						// Unticking blanks the texts but leaves the gmn* minutes; setTable writes
						// zeros for any unticked row, so those minutes are never saved.
						clearTime(ix);
						txtsweek1[ix].setEnabled(false);
						txteweek1[ix].setEnabled(false);
						txtsweek2[ix].setEnabled(false);
						txteweek2[ix].setEnabled(false);
					}
                }
            });
		}
		return chkweek[ix];
	}

	/**
	 * サービス開始時間(1)テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsweek1(final int ix1) {
		if(txtsweek1[ix1]==null) {
			//	時間は固定
			final int posy = ix1*20+330;
			txtsweek1[ix1] = new JTextField();
			txtsweek1[ix1].setBounds(100, posy, 80, 20);
			// The time texts are not typed in; they change only through the picker, and the white
			// background keeps them looking active although they are not editable.
			txtsweek1[ix1].setEditable(false);
			txtsweek1[ix1].setBackground(new Color(255,255,255));
			txtsweek1[ix1].setHorizontalAlignment(JTextField.CENTER);
			txtsweek1[ix1].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						if ( chkItem() == true ) {
							setTable(savweek); 
							// 曜日ボタン表示処理
							setDisplay(savweek); 
						}
					}
				}
			});
			txtsweek1[ix1].addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// The picker opens only for a ticked row and a focusable field; setGroup makes
					// the time fields non-focusable in "del" and "rtn", which blocks the picker
					// there.
					if ( chkweek[ix1].isSelected() && txtsweek1[ix1].isFocusable() ) {
						// The current minutes of this slot are passed as the picker's starting
						// value, so an unset start of 0 opens at midnight.
						int wrkstime = gmnstime1[ix1];
						new ScheduleTimePicker(jDialog, "開始(TimePicker)", true, wrkstime);
						// The chosen hour and minute are read from ScheduleTimePicker's static
						// fields right after it is constructed, and swTime decides whether a time
						// was chosen; otherwise the slot keeps its value.
						if ( ScheduleTimePicker.swTime == true ) {
							int ansshh = ScheduleTimePicker.savhh;
							int anssmm = ScheduleTimePicker.savmm;
							// The time is stored as minutes since midnight, for example 9:30 gives
							// 9*60+30 = 570, and the "00" format turns it into the text "09:30".
							gmnstime1[ix1] = ansshh*60 + anssmm;

							String wrktime = fmt.format(ansshh) + ":" + fmt.format(anssmm);
							txtsweek1[ix1].setText(wrktime);
						}
					}
				}
			});
		}
		return txtsweek1[ix1];
	}

	/**
	 * サービス終了時間(1)テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxteweek1(final int ix1) {
		if(txteweek1[ix1]==null) {
			//	時間は固定
			final int posy = ix1*20+330;
			txteweek1[ix1] = new JTextField();
			txteweek1[ix1].setBounds(180, posy, 80, 20);
			txteweek1[ix1].setEditable(false);
			txteweek1[ix1].setBackground(new Color(255,255,255));
			txteweek1[ix1].setHorizontalAlignment(JTextField.CENTER);
			txteweek1[ix1].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						if ( chkItem() == true ) {
							setTable(savweek); 
							// 曜日ボタン表示処理
							setDisplay(savweek); 
						}
					}
				}
			});
			txteweek1[ix1].addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if ( chkweek[ix1].isSelected() && txteweek1[ix1].isFocusable() ) {
						int wrketime = 0;
						// An end of 0 means the slot has no end yet, so the picker opens at 1440
						// (24:00) instead of midnight.
						if ( gmnetime1[ix1] != 0 ) {
							wrketime = gmnetime1[ix1];
						} else {
							wrketime = 1440;
						}
						new ScheduleTimePicker(jDialog, "終了(TimePicker)", true, wrketime);
						if ( ScheduleTimePicker.swTime == true ) {
							int ansehh = ScheduleTimePicker.savhh;
							int ansemm = ScheduleTimePicker.savmm;
							gmnetime1[ix1] = ansehh*60 + ansemm;

							String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
							txteweek1[ix1].setText(wrktime);
						}
					}
				}
			});
		}
		return txteweek1[ix1];
	}

	/**
	 * サービス開始時間(2)テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsweek2(final int ix1) {
		if(txtsweek2[ix1]==null) {
			//	時間は固定
			final int posy = ix1*20+330;
			txtsweek2[ix1] = new JTextField();
			txtsweek2[ix1].setBounds(290, posy, 80, 20);
			txtsweek2[ix1].setEditable(false);
			txtsweek2[ix1].setBackground(new Color(255,255,255));
			txtsweek2[ix1].setHorizontalAlignment(JTextField.CENTER);
			txtsweek2[ix1].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						if ( chkItem() == true ) {
							setTable(savweek); 
							// 曜日ボタン表示処理
							setDisplay(savweek); 
						}
					}
				}
			});
			txtsweek2[ix1].addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if ( chkweek[ix1].isSelected() && txtsweek2[ix1].isFocusable() ) {
						int wrkstime = gmnstime2[ix1];
						new ScheduleTimePicker(jDialog, "開始(TimePicker)", true, wrkstime);
						if ( ScheduleTimePicker.swTime == true ) {
							int ansshh = ScheduleTimePicker.savhh;
							int anssmm = ScheduleTimePicker.savmm;
							gmnstime2[ix1] = ansshh*60 + anssmm;

							String wrktime = fmt.format(ansshh) + ":" + fmt.format(anssmm);
							txtsweek2[ix1].setText(wrktime);
						}
					}
				}
			});
		}
		return txtsweek2[ix1];
	}

	/**
	 * サービス終了時間(2)テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxteweek2(final int ix1) {
		if(txteweek2[ix1]==null) {
			//	時間は固定
			final int posy = ix1*20+330;
			txteweek2[ix1] = new JTextField();
			txteweek2[ix1].setBounds(370, posy, 80, 20);
			txteweek2[ix1].setEditable(false);
			txteweek2[ix1].setBackground(new Color(255,255,255));
			txteweek2[ix1].setHorizontalAlignment(JTextField.CENTER);
			txteweek2[ix1].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						if ( chkItem() == true ) {
							setTable(savweek); 
							// 曜日ボタン表示処理
							setDisplay(savweek); 
						}
					}
				}
			});
			txteweek2[ix1].addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if ( chkweek[ix1].isSelected() && txteweek2[ix1].isFocusable() ) {
						int wrketime = 0;
						if ( gmnetime2[ix1] != 0 ) {
							wrketime = gmnetime2[ix1];
						} else {
							wrketime = 1440;
						}
						new ScheduleTimePicker(jDialog, "終了(TimePicker)", true, wrketime);
						if ( ScheduleTimePicker.swTime == true ) {
							int ansehh = ScheduleTimePicker.savhh;
							int ansemm = ScheduleTimePicker.savmm;
							gmnetime2[ix1] = ansehh*60 + ansemm;

							String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
							txteweek2[ix1].setText(wrktime);
						}
					}
				}
			});
		}
		return txteweek2[ix1];
	}

	/**
	 * 祝祭日チェックボックス作成
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkholi() {
		if(chkholi==null) {
			//	祝祭日チェックボックス
			chkholi = new JCheckBox();
			// The holiday row is one shared set of two slots, placed at y 450 directly under the
			// fifth week row; it is the same on every weekday.
			chkholi.setBounds(20, 450, 80, 20);
			chkholi.setText("祝祭日");
			chkholi.setOpaque(false);
			chkholi.setHorizontalAlignment(SwingConstants.CENTER);
			chkholi.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						if ( chkItem() == true ) {
							setTable(savweek); 
							// 曜日ボタン表示処理
							setDisplay(savweek); 
						}
					}
				}
			});
			chkholi.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
					// Ticking the holiday row applies the same 00:00–24:00 default to slot 1 as a
					// week row does.
					if ( chkholi.isSelected() ) {
						txtsholi1.setEnabled(true);
						txteholi1.setEnabled(true);
						txtsholi2.setEnabled(true);
						txteholi2.setEnabled(true);
						txtsholi1.setText("00:00");
						txteholi1.setText("24:00");
						txtsholi2.setText("");
						txteholi2.setText("");
						gmnsholi1 = 0;
						gmneholi1 = 1440;
						gmnsholi2 = 0;
						gmneholi2 = 0;
					} else {
						// clearTime takes 7 to mean the holiday row, since its week rows use
						// indexes 0–5.
						clearTime(7);
						txtsholi1.setEnabled(false);
						txteholi1.setEnabled(false);
						txtsholi2.setEnabled(false);
						txteholi2.setEnabled(false);
					}
                }
            });
		}
		return chkholi;
	}

	/**
	 * サービス開始時間(1)テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsholi1() {
		if(txtsholi1==null) {
			//	時間は固定
			txtsholi1 = new JTextField();
			txtsholi1.setBounds(100, 450, 80, 20);
			txtsholi1.setEditable(false);
			txtsholi1.setBackground(new Color(255,255,255));
			txtsholi1.setHorizontalAlignment(JTextField.CENTER);
			txtsholi1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						if ( chkItem() == true ) {
							setTable(savweek); 
							// 曜日ボタン表示処理
							setDisplay(savweek); 
						}
					}
				}
			});
			txtsholi1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if ( chkholi.isSelected() && txtsholi1.isFocusable() ) {
						int wrkstime = gmnsholi1;
						new ScheduleTimePicker(jDialog, "開始(TimePicker)", true, wrkstime);
						if ( ScheduleTimePicker.swTime == true ) {
							int ansehh = ScheduleTimePicker.savhh;
							int ansemm = ScheduleTimePicker.savmm;
							gmnsholi1 = ansehh*60 + ansemm;

							String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
							txtsholi1.setText(wrktime);
						}
					}
				}
			});
		}
		return txtsholi1;
	}

	/**
	 * サービス終了時間(1)テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxteholi1() {
		if(txteholi1==null) {
			//	時間は固定
			txteholi1 = new JTextField();
			txteholi1.setBounds(180, 450, 80, 20);
			txteholi1.setEditable(false);
			txteholi1.setBackground(new Color(255,255,255));
			txteholi1.setHorizontalAlignment(JTextField.CENTER);
			txteholi1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						if ( chkItem() == true ) {
							setTable(savweek); 
							// 曜日ボタン表示処理
							setDisplay(savweek); 
						}
					}
				}
			});
			txteholi1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if ( chkholi.isSelected() && txteholi1.isFocusable() ) {
						int wrketime = 0;
						// The holiday end picker starts from the stored end even when it is 0,
						// unlike the week rows, which start from 1440 then.
						wrketime = gmneholi1;
						new ScheduleTimePicker(jDialog, "終了(TimePicker)", true, wrketime);
						if ( ScheduleTimePicker.swTime == true ) {
							int ansehh = ScheduleTimePicker.savhh;
							int ansemm = ScheduleTimePicker.savmm;
							gmneholi1 = ansehh*60 + ansemm;

							String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
							txteholi1.setText(wrktime);
						}
					}
				}
			});
		}
		return txteholi1;
	}

	/**
	 * サービス開始時間(2)テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsholi2() {
		if(txtsholi2==null) {
			//	時間は固定
			txtsholi2 = new JTextField();
			txtsholi2.setBounds(290, 450, 80, 20);
			txtsholi2.setEditable(false);
			txtsholi2.setBackground(new Color(255,255,255));
			txtsholi2.setHorizontalAlignment(JTextField.CENTER);
			txtsholi2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						if ( chkItem() == true ) {
							setTable(savweek); 
							// 曜日ボタン表示処理
							setDisplay(savweek); 
						}
					}
				}
			});
			txtsholi2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if ( chkholi.isSelected() && txtsholi2.isFocusable() ) {
						int wrkstime = gmnsholi2;
						new ScheduleTimePicker(jDialog, "開始(TimePicker)", true, wrkstime);
						if ( ScheduleTimePicker.swTime == true ) {
							int ansehh = ScheduleTimePicker.savhh;
							int ansemm = ScheduleTimePicker.savmm;
							gmnsholi2 = ansehh*60 + ansemm;

							String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
							txtsholi2.setText(wrktime);
						}
					}
				}
			});
		}
		return txtsholi2;
	}

	/**
	 * サービス終了時間(2)テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxteholi2() {
		if(txteholi2==null) {
			//	時間は固定
			txteholi2 = new JTextField();
			txteholi2.setBounds(370, 450, 80, 20);
			txteholi2.setEditable(false);
			txteholi2.setBackground(new Color(255,255,255));
			txteholi2.setHorizontalAlignment(JTextField.CENTER);
			txteholi2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						if ( chkItem() == true ) {
							setTable(savweek); 
							// 曜日ボタン表示処理
							setDisplay(savweek); 
						}
					}
				}
			});
			txteholi2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if ( chkholi.isSelected() && txteholi2.isFocusable() ) {
						int wrketime = 0;
						wrketime = gmneholi2;
						new ScheduleTimePicker(jDialog, "終了(TimePicker)", true, wrketime);
						if ( ScheduleTimePicker.swTime == true ) {
							int ansehh = ScheduleTimePicker.savhh;
							int ansemm = ScheduleTimePicker.savmm;
							gmneholi2 = ansehh*60 + ansemm;

							String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
							txteholi2.setText(wrktime);
						}
					}
				}
			});
		}
		return txteholi2;
	}

	/**
	 * 性別コンボボックス作成
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbsex() {
		if(cmbsex==null) {
			cmbsex = new JComboBox<String>();
			cmbsex.setBounds(100, 490, 70, 20);
			cmbsex.setBackground(Color.white);
			// The empty first entry allows no sex to be recorded. setInitial selects the stored
			// string, and the insert, update and delete methods store the selected entry's text.
			cmbsex.addItem("");
			cmbsex.addItem("男性");
			cmbsex.addItem("女性");
			cmbsex.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
            });
			cmbsex.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return cmbsex;
	}

	/**
	 * 〒テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtzip() {
		if(txtzip==null) {
			txtzip = new JTextField();
			txtzip.setBounds(100, 510, 70, 20);
			txtzip.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtzip.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					txtzip.getInputContext().setCharacterSubsets(null);
					txtzip.setBackground(new Color(255,255,0));
					itemName = "txtzip";
				}
				public void focusLost(FocusEvent e){
					txtzip.setBackground(new Color(255,255,255));
					if ( itemName.equals("txtzip") ) {
						chkZip();
					}
				}
			});
		}
		return txtzip;
	}

	/**
	 * 住所Ａテキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtaddr1() {
		if(txtaddr1==null) {
			txtaddr1 = new JTextField();
			txtaddr1.setBounds(100, 530, 280, 20);
			txtaddr1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtaddr1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtaddr1.getInputContext().setCharacterSubsets(subsets);
					txtaddr1.setBackground(new Color(255,255,0));
					itemName = "txtaddr1";
				}
				public void focusLost(FocusEvent e){
					txtaddr1.setBackground(new Color(255,255,255));
					if ( itemName.equals("txtaddr1") ) {
						chkAddr1();
					}
				}
			});
		}
		return txtaddr1;
	}

	/**
	 * 住所Ｂテキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtaddr2() {
		if(txtaddr2==null) {
			txtaddr2 = new JTextField();
			txtaddr2.setBounds(100, 550, 280, 20);
			txtaddr2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtaddr2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtaddr2.getInputContext().setCharacterSubsets(subsets);
					txtaddr2.setBackground(new Color(255,255,0));
					itemName = "txtaddr2";
				}
				public void focusLost(FocusEvent e){
					txtaddr2.setBackground(new Color(255,255,255));
					if ( itemName.equals("txtaddr2") ) {
						chkAddr2();
					}
				}
			});
		}
		return txtaddr2;
	}

	/**
	 * 電話テキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxttel() {
		if(txttel==null) {
			txttel = new JTextField();
			txttel.setBounds(100, 570, 110, 20);
			txttel.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txttel.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					txttel.getInputContext().setCharacterSubsets(null);
					txttel.setBackground(new Color(255,255,0));
					itemName = "txttel";
				}
				public void focusLost(FocusEvent e){
					txttel.setBackground(new Color(255,255,255));
					if ( itemName.equals("txttel") ) {
						chkTel();
					}
				}
			});
		}
		return txttel;
	}

	/**
	 * FAXテキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtfax() {
		if(txtfax==null) {
			txtfax = new JTextField();
			txtfax.setBounds(100, 590, 110, 20);
			txtfax.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtfax.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					txtfax.getInputContext().setCharacterSubsets(null);
					txtfax.setBackground(new Color(255,255,0));
					itemName = "txtfax";
				}
				public void focusLost(FocusEvent e){
					txtfax.setBackground(new Color(255,255,255));
					if ( itemName.equals("txtfax") ) {
						chkFax();
					}
				}
			});
		}
		return txtfax;
	}

	/**
	 * メールアドレステキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtmail() {
		if(txtmail==null) {
			txtmail = new JTextField();
			txtmail.setBounds(100, 610, 280, 20);
			txtmail.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtmail.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					txtmail.getInputContext().setCharacterSubsets(null);
					txtmail.setBackground(new Color(255,255,0));
					itemName = "txtmail";
				}
				public void focusLost(FocusEvent e){
					txtmail.setBackground(new Color(255,255,255));
					if ( itemName.equals("txtmail") ) {
						chkEmail();
					}
				}
			});
		}
		return txtmail;
	}

	/**
	 * メモテキスト作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtmemo() {
		if(txtmemo==null) {
			txtmemo = new JTextField();
			txtmemo.setBounds(100, 630, 280, 20);
			txtmemo.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e){
					if ( e.getKeyCode() == 10 ) {
						chkItem();
					}
				}
			});
			txtmemo.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtmemo.getInputContext().setCharacterSubsets(subsets);
					txtmemo.setBackground(new Color(255,255,0));
					itemName = "txtmemo";
				}
				public void focusLost(FocusEvent e){
					txtmemo.setBackground(new Color(255,255,255));
					if ( itemName.equals("txtmemo") ) {
						chkMemo();
					}
				}
			});
		}
		return txtmemo;
	}

	/**
	 * 画面のアイテムをセット
	 *
	 */
	private void setItem() {

		// コンボボックスの年号情報を取得
		final ScheduleComboData.DtCmbwarekiData dtCmbwarekiData = scheduleComboData.getCmbwarekiDate("cmb");
		// The era arrays are parallel and indexed by the era combo index. arygengo is the label,
		// arysdate and aryedate are the yyyymmdd range the era covers, and arycalc is added to an
		// era year to give the calendar year.
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc = dtCmbwarekiData.getSavcalc();

		//	コンボボックスの項目
		final ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData("s","cmb");
		// aryid and aryname are parallel arrays built from the same query, so the group combos can
		// show names and save ids.
		aryid = dtCmbkindData.getSavid();
		aryname = dtCmbkindData.getSavname();

		//	氏名ラベル
		lblname = new JLabel() ;
		lblname.setBounds(20, 50, 79, 19);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(210,210,210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("氏名") ;

		//	フリガナラベル
		lblkana = new JLabel() ;
		lblkana.setBounds(20, 70, 79, 19);
		lblkana.setHorizontalAlignment(SwingConstants.CENTER);
		lblkana.setBackground(new Color(210,210,210));
		lblkana.setOpaque(true);
		lblkana.setBorder(new LineBorder(Color.BLACK));
		lblkana.setText("ｶﾅ氏名") ;

		//	利用開始日ラベル
		lblsymd = new JLabel();
		lblsymd.setBounds(20, 90, 79, 19);
		lblsymd.setHorizontalAlignment(SwingConstants.CENTER);
		lblsymd.setBackground(new Color(240,240,240));
		lblsymd.setOpaque(true);
		lblsymd.setBorder(new LineBorder(Color.BLACK));
		lblsymd.setText("業務開始") ;

		//	利用年ラベル
		lblsyy = new JLabel();
		lblsyy.setBounds(200, 90, 19, 19);
		lblsyy.setHorizontalAlignment(SwingConstants.CENTER);
		lblsyy.setBackground(new Color(240,240,240));
		lblsyy.setOpaque(true);
		lblsyy.setBorder(new LineBorder(Color.BLACK));
		lblsyy.setText("年") ;

		//	利用月ラベル
		lblsmm = new JLabel();
		lblsmm.setBounds(250, 90, 19, 19);
		lblsmm.setHorizontalAlignment(SwingConstants.CENTER);
		lblsmm.setBackground(new Color(240,240,240));
		lblsmm.setOpaque(true);
		lblsmm.setBorder(new LineBorder(Color.BLACK));
		lblsmm.setText("月") ;

		//	利用日ラベル
		lblsdd = new JLabel();
		lblsdd.setBounds(300, 90, 19, 19);
		lblsdd.setHorizontalAlignment(SwingConstants.CENTER);
		lblsdd.setBackground(new Color(240,240,240));
		lblsdd.setOpaque(true);
		lblsdd.setBorder(new LineBorder(Color.BLACK));
		lblsdd.setText("日") ;

		//	利用終了日ラベル
		lbleymd = new JLabel();
		lbleymd.setBounds(20, 110, 79, 19);
		lbleymd.setHorizontalAlignment(SwingConstants.CENTER);
		lbleymd.setBackground(new Color(240,240,240));
		lbleymd.setOpaque(true);
		lbleymd.setBorder(new LineBorder(Color.BLACK));
		lbleymd.setText("業務終了") ;

		//	利用年ラベル
		lbleyy = new JLabel();
		lbleyy.setBounds(200, 110, 19, 19);
		lbleyy.setHorizontalAlignment(SwingConstants.CENTER);
		lbleyy.setBackground(new Color(240,240,240));
		lbleyy.setOpaque(true);
		lbleyy.setBorder(new LineBorder(Color.BLACK));
		lbleyy.setText("年") ;

		//	利用月ラベル
		lblemm = new JLabel();
		lblemm.setBounds(250, 110, 19, 19);
		lblemm.setHorizontalAlignment(SwingConstants.CENTER);
		lblemm.setBackground(new Color(240,240,240));
		lblemm.setOpaque(true);
		lblemm.setBorder(new LineBorder(Color.BLACK));
		lblemm.setText("月") ;

		//	利用日ラベル
		lbledd = new JLabel();
		lbledd.setBounds(300, 110, 19, 19);
		lbledd.setHorizontalAlignment(SwingConstants.CENTER);
		lbledd.setBackground(new Color(240,240,240));
		lbledd.setOpaque(true);
		lbledd.setBorder(new LineBorder(Color.BLACK));
		lbledd.setText("日") ;

		//	サービス不可ラベル
		lblnggroup = new JLabel();
		// This label is 119 pixels high, so it spans the whole-service checkbox row at 130 and the
		// five group combos down to 249.
		lblnggroup.setBounds(20, 130, 79, 119);
		lblnggroup.setHorizontalAlignment(SwingConstants.CENTER);
		lblnggroup.setBackground(new Color(240,240,240));
		lblnggroup.setOpaque(true);
		lblnggroup.setBorder(new LineBorder(Color.BLACK));
		lblnggroup.setText("サービス不可") ;

		//	ガイドメッセージラベル
		lblguide = new JLabel();
		// Blue guide text sits between the group combos and the day buttons at y 270.
		lblguide.setBounds(70, 250, 300, 19);
		lblguide.setHorizontalAlignment(SwingConstants.CENTER);
		lblguide.setForeground(new Color(0,0,255));
		lblguide.setBackground(new Color(0,0,0));
		lblguide.setText("勤務できない曜日、週、時間を入力してください。");

        // タイトル１ラベル
        lbltitle1 = new JLabel();
        // Titles １ and ２ head the two time slots of each row, slot 1 from x 100 and slot 2 from x
        // 290.
        lbltitle1.setBounds(100, 290, 159, 19);
        lbltitle1.setHorizontalAlignment(SwingConstants.CENTER);
        lbltitle1.setBackground(new Color(240, 240, 240));
        lbltitle1.setOpaque(true);
        lbltitle1.setBorder(new LineBorder(Color.BLACK));
        lbltitle1.setText("１");

        // タイトル２ラベル
        lbltitle2 = new JLabel();
        lbltitle2.setBounds(290, 290, 159, 19);
        lbltitle2.setHorizontalAlignment(SwingConstants.CENTER);
        lbltitle2.setBackground(new Color(240, 240, 240));
        lbltitle2.setOpaque(true);
        lbltitle2.setBorder(new LineBorder(Color.BLACK));
        lbltitle2.setText("２");

     	// サービス開始時間(1)ラベル
    	lblstime1 = new JLabel();
    	lblstime1.setBounds(100, 310, 79, 19);
    	lblstime1.setHorizontalAlignment(SwingConstants.CENTER);
    	lblstime1.setBackground(new Color(240,240,240));
    	lblstime1.setOpaque(true);
    	lblstime1.setBorder(new LineBorder(Color.BLACK));
    	lblstime1.setText("開始") ;

     	// サービス終了時間(1)ラベル
    	lbletime1 = new JLabel();
    	lbletime1.setBounds(180, 310, 79, 19);
    	lbletime1.setHorizontalAlignment(SwingConstants.CENTER);
    	lbletime1.setBackground(new Color(240,240,240));
    	lbletime1.setOpaque(true);
    	lbletime1.setBorder(new LineBorder(Color.BLACK));
    	lbletime1.setText("終了") ;

        // サービス開始時間(2)ラベル
        lblstime2 = new JLabel();
        lblstime2.setBounds(290, 310, 79, 19);
        lblstime2.setHorizontalAlignment(SwingConstants.CENTER);
        lblstime2.setBackground(new Color(240, 240, 240));
        lblstime2.setOpaque(true);
        lblstime2.setBorder(new LineBorder(Color.BLACK));
        lblstime2.setText("開始");

        // サービス終了時間(2)ラベル
        lbletime2 = new JLabel();
        lbletime2.setBounds(370, 310, 79, 19);
        lbletime2.setHorizontalAlignment(SwingConstants.CENTER);
        lbletime2.setBackground(new Color(240, 240, 240));
        lbletime2.setOpaque(true);
        lbletime2.setBorder(new LineBorder(Color.BLACK));
        lbletime2.setText("終了");

        // 性別ラベル
        lblsex = new JLabel();
        lblsex.setBounds(20, 490, 79, 19);
        lblsex.setHorizontalAlignment(SwingConstants.CENTER);
        lblsex.setBackground(new Color(240, 240, 240));
        lblsex.setOpaque(true);
        lblsex.setBorder(new LineBorder(Color.BLACK));
        lblsex.setText("性別");

        // 〒ラベル
        lblzip = new JLabel();
        lblzip.setBounds(20, 510, 79, 19);
        lblzip.setHorizontalAlignment(SwingConstants.CENTER);
        lblzip.setBackground(new Color(240, 240, 240));
        lblzip.setOpaque(true);
        lblzip.setBorder(new LineBorder(Color.BLACK));
        lblzip.setText("〒");

        // 住所ラベル
        lbladdr = new JLabel();
        // The address label is 39 pixels high so that it spans both address lines at y 530 and
        // 550.
        lbladdr.setBounds(20, 530, 79, 39);
        lbladdr.setHorizontalAlignment(SwingConstants.CENTER);
        lbladdr.setBackground(new Color(240, 240, 240));
        lbladdr.setOpaque(true);
        lbladdr.setBorder(new LineBorder(Color.BLACK));
        lbladdr.setText("住所");

        // 電話ラベル
        lbltel = new JLabel();
        lbltel.setBounds(20, 570, 79, 19);
        lbltel.setHorizontalAlignment(SwingConstants.CENTER);
        lbltel.setBackground(new Color(240, 240, 240));
        lbltel.setOpaque(true);
        lbltel.setBorder(new LineBorder(Color.BLACK));
        lbltel.setText("電話番号");

        // FAXラベル
        lblfax = new JLabel();
        lblfax.setBounds(20, 590, 79, 19);
        lblfax.setHorizontalAlignment(SwingConstants.CENTER);
        lblfax.setBackground(new Color(240, 240, 240));
        lblfax.setOpaque(true);
        lblfax.setBorder(new LineBorder(Color.BLACK));
        lblfax.setText("FAX番号");

        // メールアドレスラベル
        lblmail = new JLabel();
        lblmail.setBounds(20, 610, 79, 19);
        lblmail.setHorizontalAlignment(SwingConstants.CENTER);
        lblmail.setBackground(new Color(240, 240, 240));
        lblmail.setOpaque(true);
        lblmail.setBorder(new LineBorder(Color.BLACK));
        lblmail.setText("ﾒｰﾙｱﾄﾞﾚｽ");

        // メモラベル
        lblmemo = new JLabel();
        lblmemo.setBounds(20, 630, 79, 19);
        lblmemo.setHorizontalAlignment(SwingConstants.CENTER);
        lblmemo.setBackground(new Color(240, 240, 240));
        lblmemo.setOpaque(true);
        lblmemo.setBorder(new LineBorder(Color.BLACK));
        lblmemo.setText("メモ");

		//	エラーメッセージラベル
		lblmsg = new JLabel();
		// lblmsg shows the validation errors in red and also the success messages set after a
		// save.
		lblmsg.setBounds(20, 650, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");

		//	パネルに部品を配置
		jPanel.add(lblname, null);
		jPanel.add(lblkana, null);
		jPanel.add(lblsymd, null);
		jPanel.add(lblsyy, null);
		jPanel.add(lblsmm, null);
		jPanel.add(lblsdd, null);
		jPanel.add(lbleymd, null);
		jPanel.add(lbleyy, null);
		jPanel.add(lblemm, null);
		jPanel.add(lbledd, null);
		jPanel.add(lblnggroup, null);
		jPanel.add(lblguide, null);
        jPanel.add(lbltitle1, null);
        jPanel.add(lbltitle2, null);
        jPanel.add(lblstime1, null);
        jPanel.add(lbletime1, null);
        jPanel.add(lblstime2, null);
        jPanel.add(lbletime2, null);
        jPanel.add(lblsex, null);
        jPanel.add(lblzip, null);
        jPanel.add(lbladdr, null);
        jPanel.add(lbltel, null);
        jPanel.add(lblfax, null);
        jPanel.add(lblmail, null);
        jPanel.add(lblmemo, null);
		jPanel.add(lblmsg, null);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getTxtname1(), null);
		jPanel.add(getTxtname2(), null);
		jPanel.add(getTxtkana1(), null);
		jPanel.add(getTxtkana2(), null);
		jPanel.add(getCmbsgen(), null);
		jPanel.add(getTxtsyy(), null);
		jPanel.add(getTxtsmm(), null);
		jPanel.add(getTxtsdd(), null);
		jPanel.add(getCmbegen(), null);
		jPanel.add(getTxteyy(), null);
		jPanel.add(getTxtemm(), null);
		jPanel.add(getTxtedd(), null);
		jPanel.add(getChkngsupt(), null);
		jPanel.add(getCmbkind1(), null);
		jPanel.add(getCmbkind2(), null);
		jPanel.add(getCmbkind3(), null);
		jPanel.add(getCmbkind4(), null);
		jPanel.add(getCmbkind5(), null);

		//	曜日ボタングループ
		group = new ButtonGroup();

		// The button group keeps exactly one day button selected, and the group is filled only
		// after all seven buttons exist.
		for(int i=0;i<7;i++) {
			jPanel.add(getTglWeek(i), null);
			group.add(tglweek[i]);
		}
		// Each of the six rows has a checkbox and four time fields stored at the same index, so
		// row i is addressed as chkweek[i], txtsweek1[i] and so on everywhere else.
		for(int i=0;i<6;i++) {
			jPanel.add(getChkweek(i), null);
			jPanel.add(getTxtsweek1(i), null);
			jPanel.add(getTxteweek1(i), null);
			jPanel.add(getTxtsweek2(i), null);
			jPanel.add(getTxteweek2(i), null);
		}
		jPanel.add(getChkholi(), null);
		jPanel.add(getTxtsholi1(), null);
		jPanel.add(getTxteholi1(), null);
		jPanel.add(getTxtsholi2(), null);
		jPanel.add(getTxteholi2(), null);
		jPanel.add(getCmbsex(), null);
		jPanel.add(getTxtzip(), null);
		jPanel.add(getTxtaddr1(), null);
		jPanel.add(getTxtaddr2(), null);
		jPanel.add(getTxttel(), null);
		jPanel.add(getTxtfax(), null);
		jPanel.add(getTxtmail(), null);
		jPanel.add(getTxtmemo(), null);
	}

	/**
	 * 変数を初期化する
	 *
	 */
	private void setInitial() {

		// Each call opens its own CnSQLite and DbHelp_Kind pair and closes both in finally, so no
		// connection stays open between user actions.
		try {
			cnSQLite = new CnSQLite();
			dbHelp_Kind = new DbHelp_Kind();
			rsHelp_Kind = null;

			sqlQuery = "";															// SQL文作成用
			sqlQuery += " SELECT";													// SQL文
			sqlQuery += " help.*";													// SQL文
			// The five LEFT JOINs keep the helper row even when a group id has no kindtbl row.
			// IFNULL then yields an empty name and 255 for each colour part; only the names are
			// read below.
			sqlQuery += ",IFNULL(kind11.name,'') AS ngkindname11";						// SQL文
			sqlQuery += ",IFNULL(kind11.red,255) AS red11,IFNULL(kind11.green,255) AS green11,IFNULL(kind11.blue,255) AS blue11";			// SQL文
			sqlQuery += ",IFNULL(kind12.name,'') AS ngkindname12";						// SQL文
			sqlQuery += ",IFNULL(kind12.red,255) AS red12,IFNULL(kind12.green,255) AS green12,IFNULL(kind12.blue,255) AS blue12";			// SQL文
			sqlQuery += ",IFNULL(kind13.name,'') AS ngkindname13";						// SQL文
			sqlQuery += ",IFNULL(kind13.red,255) AS red13,IFNULL(kind13.green,255) AS green13,IFNULL(kind13.blue,255) AS blue13";			// SQL文
			sqlQuery += ",IFNULL(kind14.name,'') AS ngkindname14";						// SQL文
			sqlQuery += ",IFNULL(kind14.red,255) AS red14,IFNULL(kind14.green,255) AS green14,IFNULL(kind14.blue,255) AS blue14";			// SQL文
			sqlQuery += ",IFNULL(kind15.name,'') AS ngkindname15";						// SQL文
			sqlQuery += ",IFNULL(kind15.red,255) AS red15,IFNULL(kind15.green,255) AS green15,IFNULL(kind15.blue,255) AS blue15";			// SQL文
			sqlQuery += " FROM";													// SQL文
			sqlQuery += " helptbl AS help";											// SQL文
			sqlQuery += " LEFT JOIN kindtbl AS kind11 ON kind11.id = help.ngkindid11";		// SQL文
			sqlQuery += " LEFT JOIN kindtbl AS kind12 ON kind12.id = help.ngkindid12";		// SQL文
			sqlQuery += " LEFT JOIN kindtbl AS kind13 ON kind13.id = help.ngkindid13";		// SQL文
			sqlQuery += " LEFT JOIN kindtbl AS kind14 ON kind14.id = help.ngkindid14";		// SQL文
			sqlQuery += " LEFT JOIN kindtbl AS kind15 ON kind15.id = help.ngkindid15";		// SQL文
			sqlQuery += " WHERE";													// SQL文
			// The id is an int, so it is appended as a number.
			sqlQuery += " help.id  = " + tblid;									// SQL文

			rsHelp_Kind = dbHelp_Kind.readSequential(sqlQuery, prgname);					// SQL発行

			// The code treats a null result as no matching row and falls back to empty values with
			// id 0, which readWorkTime and later saves then use.
			if ( rsHelp_Kind != null ) {
				// tblid is reassigned from the row, and from then on this value, not lnkid, drives
				// readWorkTime, the duplicate-name check and every save.
				tblid = rsHelp_Kind.getInt("id");
				tblname1 = rsHelp_Kind.getString("name1");
				tblname2 = rsHelp_Kind.getString("name2");
				tblkana1 = rsHelp_Kind.getString("kana1");
				tblkana2 = rsHelp_Kind.getString("kana2");
				tblsymd = rsHelp_Kind.getInt("usestart");
				tbleymd = rsHelp_Kind.getInt("useend");
				tblsex = rsHelp_Kind.getString("sex");
				tblzip = rsHelp_Kind.getString("zip");
				tbladdr1 = rsHelp_Kind.getString("addr1");
				tbladdr2 = rsHelp_Kind.getString("addr2");
				tbltel = rsHelp_Kind.getString("tel");
				tblfax = rsHelp_Kind.getString("fax");
				tblmail = rsHelp_Kind.getString("mail");
				tblmemo = rsHelp_Kind.getString("memo");
				tblngcare = rsHelp_Kind.getInt("ngcareflg");
				tblngkindid1 = rsHelp_Kind.getInt("ngcareflg");
				tblngkindid1 = rsHelp_Kind.getInt("ngkindid1");
				tblngkindid2 = rsHelp_Kind.getInt("ngkindid2");
				tblngkindid3 = rsHelp_Kind.getInt("ngkindid3");
				tblngkindid4 = rsHelp_Kind.getInt("ngkindid4");
				tblngkindid5 = rsHelp_Kind.getInt("ngkindid5");
				tblngsupt = rsHelp_Kind.getInt("ngsuptflg");
				tblkindid11 = rsHelp_Kind.getInt("ngkindid11");
				tblgroupname11 = rsHelp_Kind.getString("ngkindname11");
				tblkindid12 = rsHelp_Kind.getInt("ngkindid12");
				tblgroupname12 = rsHelp_Kind.getString("ngkindname12");
				tblkindid13 = rsHelp_Kind.getInt("ngkindid13");
				tblgroupname13 = rsHelp_Kind.getString("ngkindname13");
				tblkindid14 = rsHelp_Kind.getInt("ngkindid14");
				tblgroupname14 = rsHelp_Kind.getString("ngkindname14");
				tblkindid15 = rsHelp_Kind.getInt("ngkindid15");
				tblgroupname15 = rsHelp_Kind.getString("ngkindname15");
				tbladddate = rsHelp_Kind.getString("adddate");
				tbluptdate = rsHelp_Kind.getString("uptdate");
			} else {
				tblid = 0;
				tblname1 = "";
				tblname2 = "";
				tblkana1 = "";
				tblkana2 = "";
				tblsymd = 0;
				tbleymd = 0;
				tblsex = "";
				tblzip = "";
				tbladdr1 = "";
				tbladdr2 = "";
				tbltel = "";
				tblfax = "";
				tblmail = "";
				tblmemo = "";
				tblngcare = 0;
				tblngkindid1 = 0;
				tblngkindid2 = 0;
				tblngkindid3 = 0;
				tblngkindid4 = 0;
				tblngkindid5 = 0;
				tblngsupt = 0;
				tblkindid11 = 0;
				tblgroupname11 = "";
				tblkindid12 = 0;
				tblgroupname12 = "";
				tblkindid13 = 0;
				tblgroupname13 = "";
				tblkindid14 = 0;
				tblgroupname14 = "";
				tblkindid15 = 0;
				tblgroupname15 = "";
				tbladddate = "";
				tbluptdate = "";
			}

			//	画面データのセット
			txtname1.setText(tblname1);					//	氏名Ａ
			txtname2.setText(tblname2);					//	氏名Ｂ
			txtkana1.setText(tblkana1);					//	フリガナＡ
			txtkana2.setText(tblkana2);					//	フリガナＢ
			// A stored date is an int yyyymmdd. For example 12340506 splits into year
			// 12340506/10000 = 1234, month (12340506%10000)/100 = 5 and day 12340506%100 = 6.
			if ( tblsymd != 0 ) {
				int ix = 0;
				int wrksyy = tblsymd / 10000;
				int wrksmm = (tblsymd % 10000) / 100;
				int wrksdd = tblsymd % 100;
				// The first era whose yyyymmdd range contains the date is selected, and its
				// arycalc offset is subtracted to get the era year; for example an offset of 1000
				// turns 1234 into era year 234.
				for(int i=0;i<arygenno.length;i++) {
					if ( arysdate[i] <= tblsymd && aryedate[i] >= tblsymd ) {
						ix = i;
						wrksyy = wrksyy - arycalc[i];
						break;
					}
				}
				// If no era range contains the date, index 0 stays selected and the calendar year
				// is shown unconverted.
				cmbsgen.setSelectedIndex(ix);					//	元号
				txtsyy.setText(Integer.toString(wrksyy));		//	年
				txtsmm.setText(Integer.toString(wrksmm));		//	月
				txtsdd.setText(Integer.toString(wrksdd));		//	日
			} else {
				cmbsgen.setSelectedIndex(0);	//	元号
				txtsyy.setText("");		//	年
				txtsmm.setText("");		//	月
				txtsdd.setText("");		//	日
			}
			if ( tbleymd != 0 ) {
				int ix = 0;
				int wrkeyy = tbleymd / 10000;
				int wrkemm = (tbleymd % 10000) / 100;
				int wrkedd = tbleymd % 100;
				for(int i=0;i<arygenno.length;i++) {
					if ( arysdate[i] <= tbleymd && aryedate[i] >= tbleymd ) { 
						ix = i;
						wrkeyy = wrkeyy - arycalc[i];
						break;
					}
				}
				cmbegen.setSelectedIndex(ix);					//	元号
				txteyy.setText(Integer.toString(wrkeyy));		//	年
				txtemm.setText(Integer.toString(wrkemm));		//	月
				txtedd.setText(Integer.toString(wrkedd));		//	日
			} else {
				cmbegen.setSelectedIndex(0);	//	元号
				txteyy.setText("");		//	年
				txtemm.setText("");		//	月
				txtedd.setText("");		//	日
			}
			// Only the stored flag sets the box; as noted at the checkbox, setSelected fires no
			// ActionEvent, so the group combos are not reset here.
			if ( tblngsupt == 0 ) {
				chkngsupt.setSelected(false);					//	障害者福祉
			} else {
				chkngsupt.setSelected(true);					//	障害者福祉
			}
			if ( tblkindid11 == 0 ) {
				cmbgroup1.setSelectedIndex(0);			//	グループ１
			} else {
				// The group is chosen by its stored name, not its id. If the name is not in
				// aryname, the combo keeps its current selection.
				cmbgroup1.setSelectedItem(tblgroupname11);		//	グループ１
			}
			if ( tblkindid12 == 0 ) {
				cmbgroup2.setSelectedIndex(0);			//	グループ２
			} else {
				cmbgroup2.setSelectedItem(tblgroupname12);		//	グループ２
			}
			if ( tblkindid13 == 0 ) {
				cmbgroup3.setSelectedIndex(0);			//	グループ３
			} else {
				cmbgroup3.setSelectedItem(tblgroupname13);		//	グループ３
			}
			if ( tblkindid14 == 0 ) {
				cmbgroup4.setSelectedIndex(0);			//	グループ４
			} else {
				cmbgroup4.setSelectedItem(tblgroupname14);		//	グループ４
			}
			if ( tblkindid15 == 0 ) {
				cmbgroup5.setSelectedIndex(0);			//	グループ５
			} else {
				cmbgroup5.setSelectedItem(tblgroupname15);		//	グループ５
			}
			// A stored value other than "", 男性 or 女性 leaves the sex combo on its previous
			// selection.
			cmbsex.setSelectedItem(tblsex);					//	性別
			txtzip.setText(tblzip);							//	〒
			txtaddr1.setText(tbladdr1);						//	住所Ａ
			txtaddr2.setText(tbladdr2);						//	住所Ｂ
			txttel.setText(tbltel);							//	電話
			txtfax.setText(tblfax);							//	FAX
			txtmail.setText(tblmail);						//	メールアドレス
			txtmemo.setText(tblmemo);						//	メモ
  		} catch (Exception e) {
			// Any failure is logged with the line number of the first stack frame and then
			// swallowed, so fields keep whatever was assigned before the failure.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
  		} finally {
  			// The connection is closed even after an exception, and readWorkTime then opens its
  			// own connection.
  			dbHelp_Kind.closeDB(prgname);					// DB切断
	  		cnSQLite.closeCN();								// DB切断
  		}
  		// 勤務不可時間の取得
  		readWorkTime(tblid);
	}

	/**
	 * 勤務不可時間の読込
	 *
	 */
	private void readWorkTime(int lnkid) {

		// Called at the end of setInitial with the id that the record load left in tblid, which is
		// 0 when no row was found.
		try {

			cnSQLite = new CnSQLite();
			dbNoWorkTime = new DbNoWorkTime();
			rsNoWorkTime = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " noworktimetbl AS noworktime";
			sqlQuery += " WHERE";
			sqlQuery += " helpid = " + lnkid;
			sqlQuery += " ORDER BY";
			// Rows come ordered by day and then by row number, though each row's position in the
			// arrays comes from its own columns.
			sqlQuery += " week,weekno";

			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, prgname);				// SQL発行

			// Fresh arrays make sure no rows from an earlier load or unsaved edits survive, which
			// cancel relies on when it calls setInitial again.
			tblchkweek = new int[7][6];
			tblstime1 = new int[7][6];
			tbletime1 = new int[7][6];
			tblstime2 = new int[7][6];
			tbletime2 = new int[7][6];
			tblchkholi = 0;
			tblsholi1 = 0;
			tbleholi1 = 0;
			tblsholi2 = 0;
			tbleholi2 = 0;
			// Every day button starts black, and each weekday that has at least one stored row is
			// turned red in the loop.
			for(int i=0;i<7;i++) tglweek[i].setForeground(new Color(0, 0, 0));
			while ( rsNoWorkTime != null ) {
				// The week column is 1-based. Values 1–7 become day indexes 0–6, weekno 0–5 is
				// used as the row index directly, and updateRtn writes week 8 for the holiday row.
				int ix1 = rsNoWorkTime.getInt("week") - 1;
				int ix2 = rsNoWorkTime.getInt("weekno");
				// Any week value of 8 or more is treated as the holiday row, and a later such row
				// overwrites an earlier one.
				if ( ix1 < 7 ) {
					tblchkweek[ix1][ix2] = 1;			//	サービス有無
					tblstime1[ix1][ix2] = rsNoWorkTime.getInt("stime1");	//	サービス開始時間(1)
					tbletime1[ix1][ix2] = rsNoWorkTime.getInt("etime1");	//	サービス終了時間(1)
					tblstime2[ix1][ix2] = rsNoWorkTime.getInt("stime2");	//	サービス開始時間(2)
					tbletime2[ix1][ix2] = rsNoWorkTime.getInt("etime2");	//	サービス終了時間(2)
					tglweek[ix1].setForeground(new Color(255, 0, 0));
				} else {
					tblchkholi = 1;			//	サービス有無
					tblsholi1 = rsNoWorkTime.getInt("stime1");		//	サービス開始時間(1)
					tbleholi1 = rsNoWorkTime.getInt("etime1");		//	サービス終了時間(1)
					tblsholi2 = rsNoWorkTime.getInt("stime2");		//	サービス開始時間(2)
					tbleholi2 = rsNoWorkTime.getInt("etime2");		//	サービス終了時間(2)
				}
				// The code treats a null from readNext as the end of the rows, which ends the
				// loop.
				rsNoWorkTime = dbNoWorkTime.readNext(prgname);			// SQL発行
			}
			// After loading, the screen always shows 日 (index 0), whatever day was shown before.
			savweek = 0;
			setDisplay(savweek);
  		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
  		} finally {
  			dbNoWorkTime.closeDB(prgname);					// DB切断
	  		cnSQLite.closeCN();								// DB切断
  		}
	}

	/**
	 * モードに合わせて項目の使用/不使用をセットします
	 *
	 */
	private void setGroup(String lnkgrp) {

		// The "add" and "mdy" modes enable every combo and button and make every text field
		// focusable; each time slot is enabled only where its row is ticked.
		if ( lnkgrp.equals("add") || lnkgrp.equals("mdy") ) {
			btnend.setEnabled(true);		//	閉じる
			btncan.setEnabled(true);		//	取消
			btnupt.setEnabled(true);		//	更新
			cmbsgen.setEnabled(true);		//	元号
			cmbegen.setEnabled(true);		//	元号
			cmbsex.setEnabled(true);		//	性別
			cmbgroup1.setEnabled(true);	//	グループ
			cmbgroup2.setEnabled(true);	//	グループ
			cmbgroup3.setEnabled(true);	//	グループ
			cmbgroup4.setEnabled(true);	//	グループ
			cmbgroup5.setEnabled(true);	//	グループ
			// テキストボックス
			txtname1.setFocusable(true);		//	氏名Ａ
			txtname2.setFocusable(true);		//	氏名Ｂ
			txtkana1.setFocusable(true);		//	フリガナＡ
			txtkana2.setFocusable(true);		//	フリガナＢ
			txtsyy.setFocusable(true);			//	開始年
			txtsmm.setFocusable(true);			//	開始月
			txtsdd.setFocusable(true);			//	開始日
			txteyy.setFocusable(true);			//	終了年
			txtemm.setFocusable(true);			//	終了月
			txtedd.setFocusable(true);			//	終了日
			txtzip.setFocusable(true);			//	〒
			txtaddr1.setFocusable(true);		//	住所Ａ
			txtaddr2.setFocusable(true);		//	住所Ｂ
			txttel.setFocusable(true);			//	電話
			txtfax.setFocusable(true);			//	FAX
			txtmail.setFocusable(true);			//	メールアドレス
			txtmemo.setFocusable(true);			//	メモ
			chkngsupt.setFocusable(true);	//	障害者福祉
			cmbgroup1.setFocusable(true);	//	グループ
			cmbgroup2.setFocusable(true);	//	グループ
			cmbgroup3.setFocusable(true);	//	グループ
			cmbgroup4.setFocusable(true);	//	グループ
			cmbgroup5.setFocusable(true);	//	グループ
			// 曜日ボタン
			for(int i=0;i<7;i++) {
				tglweek[i].setFocusable(true);
				tglweek[i].setEnabled(true);
			}
			// 週チェックボックス
			for(int i=0;i<6;i++) {
				chkweek[i].setEnabled(true);
				if ( chkweek[i].isSelected() ) {
					txtsweek1[i].setEnabled(true);
					txteweek1[i].setEnabled(true);
					txtsweek2[i].setEnabled(true);
					txteweek2[i].setEnabled(true);
				}
			}
			chkholi.setEnabled(true);
			if ( chkholi.isSelected() ) {
				txtsholi1.setEnabled(true);
				txteholi1.setEnabled(true);
				txtsholi2.setEnabled(true);
				txteholi2.setEnabled(true);
			}
			// The screen is redrawn for savweek and its button reselected, so the selection
			// matches the rows shown before focus goes to the first name field.
			setDisplay(savweek); 
			tglweek[savweek].setSelected(true);
			txtname1.requestFocus(true);	//	カーソル移動
		}
		// In "del" mode the form is read-only except for 戻る and the update button, which performs
		// the delete. Text fields are made non-focusable rather than disabled, which keeps values
		// readable and blocks the time pickers, whose handlers check isFocusable.
		if ( lnkgrp.equals("del") ) {
			btnend.setEnabled(true);		//	閉じる
			btncan.setEnabled(false);
			btnupt.setEnabled(true);	//	削除
			cmbsgen.setEnabled(false);		//	元号
			cmbegen.setEnabled(false);		//	元号
			cmbsex.setEnabled(false);		//	性別
			cmbgroup1.setEnabled(false);	//	グループ
			cmbgroup2.setEnabled(false);	//	グループ
			cmbgroup3.setEnabled(false);	//	グループ
			cmbgroup4.setEnabled(false);	//	グループ
			cmbgroup5.setEnabled(false);	//	グループ
			// テキストボックス
			txtname1.setFocusable(false);		//	氏名Ａ
			txtname2.setFocusable(false);		//	氏名Ｂ
			txtkana1.setFocusable(false);		//	フリガナＡ
			txtkana2.setFocusable(false);		//	フリガナＢ
			txtsyy.setFocusable(false);			//	開始年
			txtsmm.setFocusable(false);			//	開始月
			txtsdd.setFocusable(false);			//	開始日
			txteyy.setFocusable(false);			//	終了年
			txtemm.setFocusable(false);			//	終了月
			txtedd.setFocusable(false);			//	終了日
			txtzip.setFocusable(false);			//	〒
			txtaddr1.setFocusable(false);		//	住所Ａ
			txtaddr2.setFocusable(false);		//	住所Ｂ
			txttel.setFocusable(false);			//	電話
			txtfax.setFocusable(false);			//	FAX
			txtmail.setFocusable(false);		//	メールアドレス
			txtmemo.setFocusable(false);		//	メモ
			chkngsupt.setFocusable(false);	//	障害者福祉
			cmbgroup1.setEnabled(false);	//	グループ
			cmbgroup2.setEnabled(false);	//	グループ
			cmbgroup3.setEnabled(false);	//	グループ
			cmbgroup4.setEnabled(false);	//	グループ
			cmbgroup5.setEnabled(false);	//	グループ
			// 曜日ボタン
			for(int i=0;i<7;i++) {
				tglweek[i].setEnabled(false);
			}
			// 週チェックボックス
			for(int i=0;i<6;i++) {
				chkweek[i].setEnabled(false);
				txtsweek1[i].setFocusable(false);
				txteweek1[i].setFocusable(false);
				txtsweek2[i].setFocusable(false);
				txteweek2[i].setFocusable(false);
			}
			// 祝祭日
			chkholi.setEnabled(false);
			txtsholi1.setFocusable(false);
			txteholi1.setFocusable(false);
			txtsholi2.setFocusable(false);
			txteholi2.setFocusable(false);
		}
		// After a successful save, "rtn" also disables update and cancel, leaving only 戻る active.
		if ( lnkgrp.equals("rtn") ) {
			btnend.setEnabled(true);		//	閉じる
			btncan.setEnabled(false);
			btnupt.setEnabled(false);	//	削除
			cmbsgen.setEnabled(false);		//	元号
			cmbegen.setEnabled(false);		//	元号
			cmbsex.setEnabled(false);		//	性別
			cmbgroup1.setEnabled(false);	//	グループ
			cmbgroup2.setEnabled(false);	//	グループ
			cmbgroup3.setEnabled(false);	//	グループ
			cmbgroup4.setEnabled(false);	//	グループ
			cmbgroup5.setEnabled(false);	//	グループ
			// テキストボックス
			txtname1.setFocusable(false);		//	氏名Ａ
			txtname2.setFocusable(false);		//	氏名Ｂ
			txtkana1.setFocusable(false);		//	フリガナＡ
			txtkana2.setFocusable(false);		//	フリガナＢ
			txtsyy.setFocusable(false);			//	開始年
			txtsmm.setFocusable(false);			//	開始月
			txtsdd.setFocusable(false);			//	開始日
			txteyy.setFocusable(false);			//	終了年
			txtemm.setFocusable(false);			//	終了月
			txtedd.setFocusable(false);			//	終了日
			txtzip.setFocusable(false);			//	〒
			txtaddr1.setFocusable(false);		//	住所Ａ
			txtaddr2.setFocusable(false);		//	住所Ｂ
			txttel.setFocusable(false);			//	電話
			txtfax.setFocusable(false);			//	FAX
			txtmail.setFocusable(false);		//	メールアドレス
			txtmemo.setFocusable(false);		//	メモ
			chkngsupt.setFocusable(false);	//	障害者福祉
			cmbgroup1.setEnabled(false);	//	グループ
			cmbgroup2.setEnabled(false);	//	グループ
			cmbgroup3.setEnabled(false);	//	グループ
			cmbgroup4.setEnabled(false);	//	グループ
			cmbgroup5.setEnabled(false);	//	グループ
			// 曜日ボタン
			for(int i=0;i<7;i++) {
				tglweek[i].setEnabled(false);
			}
			// 週チェックボックス
			for(int i=0;i<6;i++) {
				chkweek[i].setEnabled(false);
				txtsweek1[i].setFocusable(false);
				txteweek1[i].setFocusable(false);
				txtsweek2[i].setFocusable(false);
				txteweek2[i].setFocusable(false);
			}
			// 祝祭日
			chkholi.setEnabled(false);
			txtsholi1.setFocusable(false);
			txteholi1.setFocusable(false);
			txtsholi2.setFocusable(false);
			txteholi2.setFocusable(false);
			return;
		}
	}

	/**
	 * サービス時間をクリアする
	 *
	 */
	private void clearTime(int ix) {
		// ix must be a row index 0–5 or 7 for the holiday row. Only the texts are blanked; the
		// minutes in gmn* and tbl* are left as they are.
		if ( ix < 7 ) {

			txtsweek1[ix].setText("");	
			txteweek1[ix].setText("");	
			txtsweek2[ix].setText("");	
			txteweek2[ix].setText("");	

		} else {

			txtsholi1.setText("");	
			txteholi1.setText("");	
			txtsholi2.setText("");	
			txteholi2.setText("");

		}

	}

	/**
	 * 画面に表示する
	 *
	 */
	private void setDisplay(int lnkweek) {

		// The button starts black and turns red below only if some ticked row of this day has a
		// non-zero slot.
		tglweek[lnkweek].setForeground(new Color(0, 0, 0));	
		tglweek[lnkweek].setSelected(true);
		for(int j=0;j<6;j++) {
			// A row counts as ticked when its tblchkweek entry is 1; its minutes are copied into
			// the gmn* screen arrays, which the pickers and setTable then work on.
			if ( tblchkweek[lnkweek][j] == 1 ) {
				chkweek[j].setSelected(true);
				txtsweek1[j].setEnabled(true);
				txteweek1[j].setEnabled(true);
				txtsweek2[j].setEnabled(true);
				txteweek2[j].setEnabled(true);
				gmnstime1[j] = tblstime1[lnkweek][j];
				gmnetime1[j] = tbletime1[lnkweek][j];
				gmnstime2[j] = tblstime2[lnkweek][j];
				gmnetime2[j] = tbletime2[lnkweek][j];

				// A slot whose start and end are both 0 is shown blank. A start of 0 with a
				// non-zero end is a real midnight start and is shown as "00:00", for example 0 and
				// 1440 showing 00:00 and SetTime's text for 1440.
				if ( gmnstime1[j] == 0 && gmnetime1[j] == 0 ) {
					txtsweek1[j].setText("");	
					txteweek1[j].setText("");	
				} else {
					String wrkstime = "00:00";
					if ( gmnstime1[j] != 0 ) {
						wrkstime = setTime.minutetotime(gmnstime1[j]);
					}
					txtsweek1[j].setText(wrkstime);	
					String wrketime = setTime.minutetotime(gmnetime1[j]);
		            txteweek1[j].setText(wrketime);	
					tglweek[lnkweek].setForeground(new Color(255, 0, 0));
				}
				if ( gmnstime2[j] == 0 && gmnetime2[j] == 0 ) {
					txtsweek2[j].setText("");	
					txteweek2[j].setText("");	
				} else {
					String wrkstime = "00:00";
					if ( gmnstime2[j] != 0 ) {
						wrkstime = setTime.minutetotime(gmnstime2[j]);
					}
					txtsweek2[j].setText(wrkstime);	
					String wrketime = setTime.minutetotime(gmnetime2[j]);
		            txteweek2[j].setText(wrketime);	
					tglweek[lnkweek].setForeground(new Color(255, 0, 0));
				}

			} else {

				// An unticked row is disabled and blanked, but its gmn* minutes are left
				// untouched; setTable zeroes them in the tables when the day is saved.
				chkweek[j].setSelected(false);
				txtsweek1[j].setEnabled(false);
				txteweek1[j].setEnabled(false);
				txtsweek2[j].setEnabled(false);
				txteweek2[j].setEnabled(false);
				txtsweek1[j].setText("");
				txteweek1[j].setText("");
				txtsweek2[j].setText("");
				txteweek2[j].setText("");

			}
		}

		// The holiday row does not depend on lnkweek, so the same holiday data is drawn whichever
		// day is shown.
		if ( tblchkholi == 1 ) {

			chkholi.setSelected(true);
			txtsholi1.setEnabled(true);
			txteholi1.setEnabled(true);
			txtsholi2.setEnabled(true);
			txteholi2.setEnabled(true);
			gmnsholi1 = tblsholi1;
			gmneholi1 = tbleholi1;
			gmnsholi2 = tblsholi2;
			gmneholi2 = tbleholi2;

			if ( gmnsholi1 == 0 && gmneholi1 == 0 ) {
				txtsholi1.setText("");
				txteholi1.setText("");
			} else {
				String wrkstime = setTime.minutetotime(gmnsholi1);
				txtsholi1.setText(wrkstime);
				String wrketime = setTime.minutetotime(gmneholi1);
				txteholi1.setText(wrketime);
			}
			if ( gmnsholi2 == 0 && gmneholi2 == 0 ) {
				txtsholi2.setText("");
				txteholi2.setText("");
			} else {
				String wrkstime = setTime.minutetotime(gmnsholi2);
				txtsholi2.setText(wrkstime);
				String wrketime = setTime.minutetotime(gmneholi2);
				txteholi2.setText(wrketime);
			}

		} else {

			chkholi.setSelected(false);
			txtsholi1.setEnabled(false);
			txteholi1.setEnabled(false);
			txtsholi2.setEnabled(false);
			txteholi2.setEnabled(false);
			txtsholi1.setText("");
			txteholi1.setText("");
			txtsholi2.setText("");
			txteholi2.setText("");

		}
	}

	/**
	 * 表に保存する
	 *
	 */
	private void setTable(int lnkweek) {

		// Only the day on screen is written; other days keep their stored values, which is why
		// every day switch calls this for the outgoing day first.
		int ixi=lnkweek;
		for(int j=0;j<6;j++) {
			if ( chkweek[j].isSelected() ) {
				tblchkweek[ixi][j] = 1;
				tblstime1[ixi][j] = gmnstime1[j];
	    		tbletime1[ixi][j] = gmnetime1[j];
				tblstime2[ixi][j] = gmnstime2[j];
	    		tbletime2[ixi][j] = gmnetime2[j];
			} else {
				// An unticked row is saved as all zeros, and updateRtn skips all-zero rows, so
				// unticking a row removes it on the next save.
				tblchkweek[ixi][j] = 0;
				tblstime1[ixi][j] = 0;
	    		tbletime1[ixi][j] = 0;
				tblstime2[ixi][j] = 0;
	    		tbletime2[ixi][j] = 0;
			}
		}
		// The holiday set is copied the same way and is shared by all days.
		if ( chkholi.isSelected() ) {
			tblchkholi = 1;
			tblsholi1 = gmnsholi1;
    		tbleholi1 = gmneholi1;
			tblsholi2 = gmnsholi2;
    		tbleholi2 = gmneholi2;
		} else {
			tblchkholi = 0;
			tblsholi1 = 0;
    		tbleholi1 = 0;
			tblsholi2 = 0;
    		tbleholi2 = 0;
		}
	}

	/**
	 * ＲＴＮコードについて処理する
	 *
	 * @return boolean
	 */
	private boolean setRtnCode(ScheduleItemCheck lnkobj) {
		// Reports the checker's verdict and shows its message only on failure; it never clears
		// lblmsg, so each caller clears it first.
		boolean rtncode = true;
		if ( lnkobj.getRtncode() == false ) {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	/**
	 * 氏名１チェック
	 *
	 */
	private boolean chkName1() {
		lblmsg.setText("");
		// The boolean argument is true only for the first name part and the first kana part, and
		// false for every other check in this class.
		scheduleItemCheck = scheduleItemCheck.checkname(txtname1.getText(),true);
		if ( setRtnCode(scheduleItemCheck) == false ) {
			return false;
		}
		return true;
	}

	/**
	 * 氏名２チェック
	 *
	 */
	private boolean chkName2() {
    	lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkname(txtname2.getText(),false);
		if ( setRtnCode(scheduleItemCheck) == false ) {
			return false;
		}
		return true;
	}

	/**
	 * 存在チェック
	 *
	 */
	private boolean chkExists() {
    	lblmsg.setText("");
    	try {
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			rsHelp = null;

			sqlQuery = "";															// SQL文作成用
			sqlQuery += " SELECT";													// SQL文
			sqlQuery += " *";														// SQL文
			sqlQuery += " FROM";													// SQL文
			sqlQuery += " helptbl AS help";											// SQL文
			sqlQuery += " WHERE";													// SQL文
			// Excluding the helper's own id means saving an unchanged name in "mdy" mode is not a
			// duplicate; when no record was loaded, tblid is 0.
			sqlQuery += " id != " + tblid;											// SQL文
			// 入力値の単一引用符をエスケープする
			sqlQuery += " AND name1 = '" + txtname1.getText().replace("'", "''") + "'";				// SQL文
			sqlQuery += " AND name2 = '" + txtname2.getText().replace("'", "''") + "'";				// SQL文

			rsHelp = dbHelp.readSequential(sqlQuery, prgname);								// SQL発行

			// The code treats a null result as no other helper having both name parts equal, so
			// the check passes.
			if ( rsHelp == null ) {
				return true;
			}else {
	    		lblmsg.setText("同姓同名の人が存在します。");
				txtname1.requestFocus();
			}
		}finally {
			// The finally block closes the connection on both the early true return and the
			// duplicate path.
			dbHelp.closeDB(prgname);					// DB切断
	  		cnSQLite.closeCN();								// DB切断
		}
		return false;
	}

	/**
	 * フリガナ１チェック
	 *
	 */
	private boolean chkKana1() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkkana(txtkana1.getText(),true);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * フリガナ２チェック
	 *
	 */
	private boolean chkKana2() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkkana(txtkana2.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 利用開始元号チェック
	 *
	 */
	private boolean chkSgen() {
    	lblmsg.setText("");
    	// The era is required only once any of year, month or day has text; an all-blank start
    	// date passes.
    	if ( (txtsyy.getText().length() == 0) && (txtsmm.getText().length() == 0) && (txtsdd.getText().length() == 0) ) {
    		//	取り敢えず正常
    	} else {
	    	if ( cmbsgen.getSelectedIndex() != 0 ) {
	    		//	取り敢えず正常
	    	} else {
	    		scheduleItemCheck.setErrmsg("利用開始元号を選択してください。");
	    		scheduleItemCheck.setRtncode(false);
				return setRtnCode(scheduleItemCheck);
			}
    	}
		// On the passing path the result comes from the checker's current state, which within
		// chkItem is the preceding passing check.
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 利用開始年チェック
	 *
	 */
	private boolean chkSyy() {
    	lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkyear(txtsyy.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 利用開始月チェック
	 *
	 */
	private boolean chkSmm() {
    	lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkmonth(txtsmm.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 利用開始日チェック
	 *
	 */
	private boolean chkSdd() {
    	lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkdate(txtsdd.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 利用開始日の妥当性をチェックする
	 *
	 * @return boolean
	 */
	private boolean chkSymd() {
		int wrkgen = 0;
    	Calendar cal = Calendar.getInstance();
    	// Non-lenient mode makes getTime throw IllegalArgumentException for any out-of-range
    	// field, for example day 30 in month 2 or month 13, instead of rolling over into the next
    	// month.
    	cal.setLenient(false);	//	入力チェック
		//	利用開始元号
    	wrkgen = cmbsgen.getSelectedIndex();
		int wrkyy = 0;
    	if ( txtsyy.getText().length() != 0 ) wrkyy = Integer.parseInt(txtsyy.getText());
		int wrkmm = 0;
    	if ( txtsmm.getText().length() != 0 ) wrkmm = Integer.parseInt(txtsmm.getText());
		int wrkdd = 0;
    	if ( txtsdd.getText().length() != 0 ) wrkdd = Integer.parseInt(txtsdd.getText());
    	// A start date left entirely blank is allowed and later saved as 0.
    	if ( (wrkyy == 0) && (wrkmm == 0) && (wrkdd == 0) ) {
        	scheduleItemCheck.setErrmsg("");
        	scheduleItemCheck.setRtncode(true);
    		return setRtnCode(scheduleItemCheck);
    	}
    	int ix = wrkgen;
    	if (wrkyy != 0) {
    		// The era offset turns the era year into a calendar year, for example an offset of
    		// 1000 plus year 234 gives 1234. A blank year stays 0 and is then rejected by the
    		// non-lenient calendar.
    		wrkyy = arycalc[ix] + wrkyy;
    	}
		// Calendar months are zero-based, hence the minus 1. A blank month gives -1 and a blank
		// day gives 0, both rejected, so a partly filled date fails here.
		cal.set(wrkyy, wrkmm - 1, wrkdd);
		try {
		    cal.getTime();	//	年月日チェック
		} catch (IllegalArgumentException e) {
			scheduleItemCheck.setErrmsg("年月日の入力に誤りがあります。");
			scheduleItemCheck.setRtncode(false);
			return setRtnCode(scheduleItemCheck);
		}
    	scheduleItemCheck.setErrmsg("");
    	scheduleItemCheck.setRtncode(true);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 利用終了元号チェック
	 *
	 */
	private boolean chkEgen() {
    	lblmsg.setText("");
    	// The end date follows the same rule as the start: the era is needed only once some part
    	// of the date has text.
    	if ( (txteyy.getText().length() == 0) && (txtemm.getText().length() == 0) && (txtedd.getText().length() == 0) ) {
    		//	取り敢えず正常
    	} else {
	    	if ( cmbegen.getSelectedIndex() != 0 ) {
	    		//	取り敢えず正常
	    	} else {
	    		scheduleItemCheck.setErrmsg("利用終了元号を選択してください。");
	    		scheduleItemCheck.setRtncode(false);
				return setRtnCode(scheduleItemCheck);
    		}
    	}
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 利用終了年チェック
	 *
	 */
	private boolean chkEyy() {
    	lblmsg.setText("");
    	scheduleItemCheck = scheduleItemCheck.checkyear(txteyy.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 利用終了月チェック
	 *
	 */
	private boolean chkEmm() {
    	lblmsg.setText("");
   		scheduleItemCheck = scheduleItemCheck.checkmonth(txtemm.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 利用終了日チェック
	 *
	 */
	private boolean chkEdd() {
    	lblmsg.setText("");
   		scheduleItemCheck = scheduleItemCheck.checkdate(txtedd.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 利用終了日の妥当性をチェックする
	 *
	 * @return boolean
	 */
	private boolean chkEymd() {
		int wrkgen = 0;
     	Calendar cal = Calendar.getInstance();
     	cal.setLenient(false);	//	入力チェック
    	//	利用終了元号
     	wrkgen = cmbegen.getSelectedIndex();
    	int wrkyy = 0;
    	if ( txteyy.getText().length() != 0 ) wrkyy = Integer.parseInt(txteyy.getText());
    	int wrkmm = 0;
    	if ( txtemm.getText().length() != 0 ) wrkmm = Integer.parseInt(txtemm.getText());
		int wrkdd = 0;
    	if ( txtedd.getText().length() != 0 ) wrkdd = Integer.parseInt(txtedd.getText());
    	if ( (wrkyy == 0) && (wrkmm == 0) && (wrkdd == 0) ) {
        	scheduleItemCheck.setErrmsg("");
        	scheduleItemCheck.setRtncode(true);
    		return setRtnCode(scheduleItemCheck);
    	}
    	int ix = wrkgen;
    	if (wrkyy != 0) {
    		// The end date's calendar year is formed the same way as the start's, by adding the
    		// end era's arycalc offset.
    		wrkyy = arycalc[ix] + wrkyy;
    	}
    	cal.set(wrkyy, wrkmm - 1, wrkdd);
 		try {
 		    cal.getTime();	//	年月日チェック
 		} catch (IllegalArgumentException e) {
 	   		txtsyy.requestFocus();
 			scheduleItemCheck.setErrmsg("年月日の入力に誤りがあります。");
 			scheduleItemCheck.setRtncode(false);
 			return setRtnCode(scheduleItemCheck);
 		}
     	scheduleItemCheck.setErrmsg("");
     	scheduleItemCheck.setRtncode(true);
 		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 〒チェック
	 *
	 */
	private boolean chkZip() {
    	lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkzip(txtzip.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 住所１チェック
	 *
	 */
	private boolean chkAddr1() {
    	lblmsg.setText("");
    	scheduleItemCheck = scheduleItemCheck.checkaddr1(txtaddr1.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 住所２チェック
	 *
	 */
	private boolean chkAddr2() {
	   	lblmsg.setText("");
    	scheduleItemCheck = scheduleItemCheck.checkaddr2(txtaddr2.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 電話チェック
	 *
	 */
	private boolean chkTel() {
    	lblmsg.setText("");
   		scheduleItemCheck = scheduleItemCheck.checktel(txttel.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * FAXチェック
	 *
	 */
	private boolean chkFax() {
    	lblmsg.setText("");
    	scheduleItemCheck = scheduleItemCheck.checktel(txtfax.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * メールチェック
	 *
	 */
	private boolean chkEmail() {
    	lblmsg.setText("");
    	scheduleItemCheck = scheduleItemCheck.checkmail(txtmail.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * メモチェック
	 *
	 */
	private boolean chkMemo() {
    	lblmsg.setText("");
    	scheduleItemCheck = scheduleItemCheck.checkmemo(txtmemo.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

   /**
	 * 項目ごとのチェックを行います。
	 *
	 * @return boolean
	 */
	private boolean chkItem() {
    	lblmsg.setText("");

		// Checks run in screen order and stop at the first failure, which puts the focus on the
		// failing field. The duplicate-name query therefore runs only after both name parts pass.
		if ( chkName1() == false ) {							//	氏名１チェック
			txtname1.requestFocus();
			return false;
		}
		if ( chkName2() == false ) {							//	氏名２チェック
			txtname2.requestFocus();
			return false;
		}
		// This runs a database query on every chkItem call, which includes Enter in almost any
		// field and every day switch, not only saving.
		if ( chkExists() == false ) {
			txtname1.requestFocus();
			return false;
		}
		if ( chkKana1() == false ) {						//	フリガナ１チェック
			txtkana1.requestFocus();
			return false;
		}
		if ( chkKana2() == false ) {						//	フリガナ２チェック
			txtkana2.requestFocus();
			return false;
		}
		if ( chkSgen() == false ) {							//	利用開始元号チェック
			txtsyy.requestFocus();
			return false;
		}
		if ( chkSyy() == false ) {							//	利用開始年チェック
			txtsyy.requestFocus();
			return false;
		}
		if ( chkSmm() == false ) {							//	利用開始月チェック
			txtsmm.requestFocus();
			return false;
		}
		if ( chkSdd() == false ) {							//	利用開始日チェック
			txtsdd.requestFocus();
			return false;
		}
		// The full start-date check runs after the year, month and day checks, so by the time
		// helpInsert parses these texts they hold valid numbers or are all blank.
		if ( chkSymd() == false ) {							//	利用開始日チェック
			txtsyy.requestFocus();
			return false;
		}
		if ( chkEgen() == false ) {							//	利用終了元号チェック
			txteyy.requestFocus();
			return false;
		}
		if ( chkEyy() == false ) {							//	利用終了年チェック
			txteyy.requestFocus();
			return false;
		}
		if ( chkEmm() == false ) {							//	利用終了月チェック
			txtemm.requestFocus();
			return false;
		}
		if ( chkEdd() == false ) {							//	利用終了日チェック
			txtedd.requestFocus();
			return false;
		}
		if ( chkEymd() == false ) {							//	利用終了日チェック
			txteyy.requestFocus();
			return false;
		}
		// 〒
		if ( chkZip() == false ) {							//	〒チェック
			txtzip.requestFocus();
			return false;
		}
		if ( chkAddr1() == false ) {							//	住所Ａチェック
			txtaddr1.requestFocus();
			return false;
		}
		if ( chkAddr2() == false ) {							//	住所Ｂチェック
			txtaddr2.requestFocus();
			return false;
		}
		if ( chkTel() == false ) {							//	電話チェック
			txttel.requestFocus();
			return false;
		}
		if ( chkFax() == false ) {							//	ＦＡＸチェック
			txtfax.requestFocus();
			return false;
		}
		if ( chkEmail() == false ) {						//	メールチェック
			txtmail.requestFocus();
			return false;
		}
		if ( chkMemo() == false ) {							//	メモチェック
			txtmemo.requestFocus();
			return false;
		}
		// The 毎週 row and the numbered week rows cannot both be ticked. Only the day on screen is
		// checked here, since the other days were checked when they were left.
		if ( chkweek[0].isSelected() ) {
			for(int i=1;i<6;i++) {
				if ( chkweek[i].isSelected() ) {
					lblmsg.setText("毎週のチェックと各週のチェックが重複しています。");
					return false;
    			}
			}
		}
		int wrkstime1 = 0;
		int wrketime1 = 0;
		int wrkstime2 = 0;
		int wrketime2 = 0;
		for(int i=0;i<6;i++) {
			if ( chkweek[i].isSelected() ) {
				wrkstime1 = 0;
				wrketime1 = 0;
				wrkstime2 = 0;
				wrketime2 = 0;
				if ( gmnstime1[i] != 0 ) wrkstime1 = gmnstime1[i];
				if ( gmnetime1[i] != 0 ) wrketime1 = gmnetime1[i];
				if ( gmnstime2[i] != 0 ) wrkstime2 = gmnstime2[i];
				if ( gmnetime2[i] != 0 ) wrketime2 = gmnetime2[i];
				// Within each ticked row, each slot's start may not be after its end in minutes;
				// for example a start of 600 (10:00) with an end of 540 (9:00) is rejected.
				if ( wrkstime1 > wrketime1 ){ 
					lblmsg.setText("開始時間１と終了時間１との大小関係がおかしい。");
					return false;
				}
				if ( wrkstime2 > wrketime2 ){ 
					lblmsg.setText("開始時間２と終了時間２との大小関係がおかしい。");
					return false;
				}
				// A ticked row needs slot 1 filled. If slot 1 is 0–0 the row fails, with one
				// message when slot 2 is also empty and another when only slot 2 is set, so slot 2
				// can only be used together with slot 1.
				if ( wrkstime1 == 0 && wrketime1 == 0 ) {
					if ( wrkstime2 == 0 && wrketime2 == 0 ) {
						lblmsg.setText("開始時間、終了時間を指定してください");
						return false;
					} else {
						if ( wrkstime2 == 0 && wrketime2 == 0 ) {
							//	どちらも０の場合は正常
						} else {
							lblmsg.setText("開始時間１、終了時間１に指定してください");
							return false;
						}
					}
				}
			}
		}
    	return true;
	}

   /**
	 * ヘルパー情報の追加
	 *
	 * @return boolean
	 */
	private boolean helpInsert() {
		boolean rtnCode = false;		// 戻り値
		//	現在日付の取得
		Date date = new Date();
		// The 17-digit timestamp down to milliseconds is used as both the add date and the update
		// date of the new record.
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(date);

		try {

			// DB作成
			cnSQLite = new CnSQLite();										// インスタンス作成
			dbHelp = new DbHelp();									// インスタンス作成
			dbAccess_Max = new DbAccess_Max();												// インスタンス作成
			dbNoWorkTime = new DbNoWorkTime();									// インスタンス作成
			rsHelp = null;
			rsAccess_Max = null;
			rsNoWorkTime = null;

			// With autocommit off, the helper insert and the time-row replacement commit or roll
			// back together.
			cnSQLite.dataAutoCommit(false);						// 自動コミットをOffにする

			//	テーブル書き込み
			dbHelp.id = 0;
			dbHelp.name1 = txtname1.getText();			//	氏名Ａ
			dbHelp.name2 = txtname2.getText();			//	氏名Ｂ
			dbHelp.kana1 = txtkana1.getText();			//	フリガナＡ
			dbHelp.kana2 = txtkana2.getText();			//	フリガナＢ

			dbHelp.usestart = 0;
			// A start date is saved only when an era other than index 0 is chosen and a year is
			// given; otherwise it is 0. For example, an offset of 1000, year 234, month 5 and day
			// 6 give 1234*10000 + 5*100 + 6 = 12340506.
			if ( cmbsgen.getSelectedIndex() != 0 && txtsyy.getText().length() != 0 ) {
				int ix = cmbsgen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				dbHelp.usestart = wrkyy*10000 + wrkmm*100 + wrkdd;	//	利用開始日
			}
			dbHelp.useend = 0;
			if ( cmbegen.getSelectedIndex() != 0 && txteyy.getText().length() != 0 ) {
				int ix = cmbegen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbHelp.useend = wrkyy*10000 + wrkmm*100 + wrkdd;	//	利用終了日
			}
			// The combo always has a selection because its items are added at creation, so an
			// empty sex is stored as "".
			dbHelp.sex = cmbsex.getSelectedItem().toString();		//	性別
    		dbHelp.zip = txtzip.getText();						//	〒
    		dbHelp.addr1 = txtaddr1.getText();					//	住所Ａ
    		dbHelp.addr2 = txtaddr2.getText();					//	住所Ｂ
    		dbHelp.tel = txttel.getText();						//	電話
			dbHelp.fax = txtfax.getText();						//	ﾌｧｸｽ
			dbHelp.mail = txtmail.getText();						//	メール
			dbHelp.memo = txtmemo.getText();						//	メモ
			// The care flag and kind ids 1–5 are not edited on this screen; they are carried over
			// from the loaded record, and are 0 for a helper not found.
			dbHelp.ngcareflg = tblngcare;						//	サービス
			dbHelp.ngkindid1 = tblngkindid1;
			dbHelp.ngkindid2 = tblngkindid2;
			dbHelp.ngkindid3 = tblngkindid3;
			dbHelp.ngkindid4 = tblngkindid4;
			dbHelp.ngkindid5 = tblngkindid5;
			dbHelp.ngsuptflg = tblngsupt;
			// Each group's selected index is mapped through the parallel aryid array to a kind id.
			dbHelp.ngkindid11 = aryid[cmbgroup1.getSelectedIndex()];		//	グループ１
			dbHelp.ngkindid12 = aryid[cmbgroup2.getSelectedIndex()];		//	グループ２
			dbHelp.ngkindid13 = aryid[cmbgroup3.getSelectedIndex()];		//	グループ３
			dbHelp.ngkindid14 = aryid[cmbgroup4.getSelectedIndex()];		//	グループ４
			dbHelp.ngkindid15 = aryid[cmbgroup5.getSelectedIndex()];		//	グループ５
			dbHelp.adddate = nowDate;							//	登録日付
			dbHelp.uptdate = nowDate;							//	更新日付
			rtnCode = dbHelp.dataInsert(prgname);								// SQL発行

			// A failed insert is rolled back at once, and finally still closes all handles.
			if(rtnCode == false){
				//	ｴﾗｰの場合は処理をしない
				cnSQLite.dataRollback();
				return rtnCode;
			}

			sqlQuery = "";													// SQL文作成用
			sqlQuery += " SELECT";											// SQL文
			sqlQuery += " MAX(id) AS object_cnt";							// SQL文
			sqlQuery += " FROM";											// SQL文
			sqlQuery += " helptbl AS help";									// SQL文

			// The largest id in helptbl, read inside the same transaction, is taken as the new
			// helper's id.
			rsAccess_Max = dbAccess_Max.readSequential(sqlQuery, prgname);					// SQL発行

			if ( rsAccess_Max != null ) {
				// The new id is stored in tblid, which updateRtn and deleteWorkTime use as the
				// helpid of the time rows.
				tblid = rsAccess_Max.getInt("object_cnt");
			} else {
				tblid = 0;
			}

			rtnCode = updateRtn();									//	ＤＢ更新
			if ( rtnCode == false ) {
				cnSQLite.dataRollback();								// ロールバックを行う
				rtnCode = false;
				return rtnCode;
			}

			// Commit comes only after the helper row and every time row are written, and
			// autocommit is switched back on afterwards.
			cnSQLite.dataCommit();									// コミットを行う
			cnSQLite.dataAutoCommit(true);						// 自動コミットをОｎにする

			rtnCode = true;
		} catch (Exception e) {
			String strLog = prgname + "=" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			//	上記以外のｴﾗｰの場合ﾛｰﾙﾊﾞｯｸする
			cnSQLite.dataRollback();									// ロールバックを行う
			return rtnCode;
		} finally {
			dbHelp.closeDB(prgname);							// DB切断
			dbAccess_Max.closeDB(prgname);										// DB切断
			dbNoWorkTime.closeDB(prgname);						// DB切断
			cnSQLite.closeCN();									// DB切断
		}
		return rtnCode;
	}

   /**
	 * データの更新
	 *
	 * @return boolean
	 */
   private boolean helpUpdate() {
	   boolean rtnCode = false;								//	戻り値
		//	現在日付の取得
		Date date = new Date();
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(date);

	   	try {
	   		// DB作成
			cnSQLite = new CnSQLite();										// インスタンス作成
			dbHelp = new DbHelp();									// インスタンス作成
			dbNoWorkTime = new DbNoWorkTime();									// インスタンス作成
			rsHelp = null;
			rsNoWorkTime = null;

			cnSQLite.dataAutoCommit(false);							// 自動コミットをOffにする

			//	テーブル書き込み
			dbHelp.id = tblid;									// ＩＤ
			dbHelp.name1 = txtname1.getText();				//	氏名Ａ
			dbHelp.name2 = txtname2.getText();				//	氏名Ｂ
			dbHelp.kana1 = txtkana1.getText();				//	フリガナＡ
			dbHelp.kana2 = txtkana2.getText();				//	フリガナＢ

			dbHelp.usestart = 0;
			if ( cmbsgen.getSelectedIndex() != 0 && txtsyy.getText().length() != 0 ) {
				int ix = cmbsgen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				dbHelp.usestart = wrkyy*10000 + wrkmm*100+ wrkdd;	//	利用開始日
			}
			dbHelp.useend = 0;
			if ( cmbegen.getSelectedIndex() != 0 && txteyy.getText().length() != 0 ) {
				int ix = cmbegen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbHelp.useend = wrkyy*10000 + wrkmm*100 + wrkdd;	//	利用終了日
			}
			dbHelp.sex = cmbsex.getSelectedItem().toString();		//	性別
    		dbHelp.zip = txtzip.getText();							//	〒
    		dbHelp.addr1 = txtaddr1.getText();							//	住所Ａ
    		dbHelp.addr2 = txtaddr2.getText();							//	住所Ｂ
    		dbHelp.tel = txttel.getText();								//	電話
			dbHelp.fax = txtfax.getText();								//	ﾌｧｸｽ
			dbHelp.mail = txtmail.getText();							//	メール
			dbHelp.memo = txtmemo.getText();							//	メモ
			dbHelp.ngcareflg = tblngcare;							//	サービス
			dbHelp.ngkindid1 = tblngkindid1;
			dbHelp.ngkindid2 = tblngkindid2;
			dbHelp.ngkindid3 = tblngkindid3;
			dbHelp.ngkindid4 = tblngkindid4;
			dbHelp.ngkindid5 = tblngkindid5;
			dbHelp.ngsuptflg = tblngsupt;
			dbHelp.ngkindid11 = aryid[cmbgroup1.getSelectedIndex()];		//	グループ１
			dbHelp.ngkindid12 = aryid[cmbgroup2.getSelectedIndex()];		//	グループ２
			dbHelp.ngkindid13 = aryid[cmbgroup3.getSelectedIndex()];		//	グループ３
			dbHelp.ngkindid14 = aryid[cmbgroup4.getSelectedIndex()];		//	グループ４
			dbHelp.ngkindid15 = aryid[cmbgroup5.getSelectedIndex()];		//	グループ５
			// The original add date is kept, and only the update date gets the new timestamp.
			dbHelp.adddate = tbladddate;						//	登録日付
			dbHelp.uptdate = nowDate;							//	更新日付

    		rtnCode = dbHelp.dataUpdate(prgname);							//	データ更新
			if ( rtnCode == false ) {
				cnSQLite.dataRollback();								// ロールバックを行う
				return rtnCode;
			}

			//	時間等の更新
  			rtnCode = updateRtn();
			if ( rtnCode == false ) {
				cnSQLite.dataRollback();										// ロールバックを行う
				rtnCode = false;
				return rtnCode;
			}

			cnSQLite.dataCommit();											// コミットを行う
			cnSQLite.dataAutoCommit(true);									// 自動コミットをonにする

			rtnCode = true;
		} catch (Exception e) {
			String strLog = prgname + "=" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			//	上記以外のｴﾗｰの場合ﾛｰﾙﾊﾞｯｸする
			cnSQLite.dataRollback();									// ロールバックを行う
			return rtnCode;
		} finally {
			dbHelp.closeDB(prgname);							// DB切断
			dbNoWorkTime.closeDB(prgname);						// DB切断
			cnSQLite.closeCN();									// DB切断
		}
		return rtnCode;
	}

   /**
	 * データの削除
	 *
	 * @return boolean
	 */
   private boolean helpDelete() {
	   boolean rtnCode = false;		// 戻り値
	   	try {
	   		// DB作成
			cnSQLite = new CnSQLite();										// インスタンス作成
			dbHelp = new DbHelp();									// インスタンス作成
			dbNoWorkTime = new DbNoWorkTime();									// インスタンス作成
			rsHelp = null;
			rsNoWorkTime = null;

			cnSQLite.dataAutoCommit(false);				// 自動ｺﾐｯﾄをoffにする

			//	テーブル書き込み
			dbHelp.id = tblid;									// ＩＤ
			dbHelp.name1 = txtname1.getText();				//	氏名Ａ
			dbHelp.name2 = txtname2.getText();				//	氏名Ｂ
			dbHelp.kana1 = txtkana1.getText();				//	フリガナＡ
			dbHelp.kana2 = txtkana2.getText();				//	フリガナＢ

			dbHelp.usestart = 0;
			if ( cmbsgen.getSelectedIndex() != 0 && txtsyy.getText().length() != 0 ) {
				int ix = cmbsgen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				dbHelp.usestart = wrkyy*10000 + wrkmm*100 + wrkdd;	//	利用開始日
			}
			dbHelp.useend = 0;
			if ( cmbegen.getSelectedIndex() != 0 && txteyy.getText().length() != 0 ) {
				int ix = cmbegen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbHelp.useend = wrkyy*10000 + wrkmm*100 + wrkdd;	//	利用終了日
			}
			dbHelp.sex = cmbsex.getSelectedItem().toString();		//	性別
    		dbHelp.zip = txtzip.getText();						//	〒
    		dbHelp.addr1 = txtaddr1.getText();							//	住所Ａ
    		dbHelp.addr2 = txtaddr2.getText();							//	住所Ｂ
    		dbHelp.tel = txttel.getText();								//	電話
			dbHelp.fax = txtfax.getText();								//	ﾌｧｸｽ
			dbHelp.mail = txtmail.getText();							//	メール
			dbHelp.memo = txtmemo.getText();							//	メモ
			dbHelp.ngcareflg = tblngcare;							//	サービス
			dbHelp.ngkindid1 = tblngkindid1;
			dbHelp.ngkindid2 = tblngkindid2;
			dbHelp.ngkindid3 = tblngkindid3;
			dbHelp.ngkindid4 = tblngkindid4;
			dbHelp.ngkindid5 = tblngkindid5;
			dbHelp.ngsuptflg = tblngsupt;
			dbHelp.ngkindid11 = aryid[cmbgroup1.getSelectedIndex()];		//	グループ１
			dbHelp.ngkindid12 = aryid[cmbgroup2.getSelectedIndex()];		//	グループ２
			dbHelp.ngkindid13 = aryid[cmbgroup3.getSelectedIndex()];		//	グループ３
			dbHelp.ngkindid14 = aryid[cmbgroup4.getSelectedIndex()];		//	グループ４
			dbHelp.ngkindid15 = aryid[cmbgroup5.getSelectedIndex()];		//	グループ５
			dbHelp.adddate = tbladddate;						//	登録日付
			// Both stored dates are passed back unchanged, since no new timestamp is needed for a
			// delete.
			dbHelp.uptdate = tbluptdate;						//	更新日付

			rtnCode = dbHelp.dataDelete(prgname);							//	データ削除
			if ( rtnCode == false ) {
				cnSQLite.dataRollback();								// ロールバックを行う
				return rtnCode;
			}

			//	時間等の更新
  			rtnCode = updateRtn();
			// In "del" mode updateRtn only deletes the helper's time rows, so the record and its
			// rows go in one transaction.
			if ( rtnCode == false ) {
				cnSQLite.dataRollback();										// ロールバックを行う
				rtnCode = false;
				return rtnCode;
			}

			cnSQLite.dataCommit();											// コミットを行う
			cnSQLite.dataAutoCommit(true);								// 自動コミットをonにする

			rtnCode = true;
		} catch (Exception e) {
			String strLog = prgname + "=" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			//	上記以外のｴﾗｰの場合ﾛｰﾙﾊﾞｯｸする
			cnSQLite.dataRollback();									// ロールバックを行う
			return rtnCode;
		} finally {
			dbHelp.closeDB(prgname);							// DB切断
			dbNoWorkTime.closeDB(prgname);						// DB切断
			cnSQLite.closeCN();									// DB切断
		}
		return rtnCode;
	}

	/**
	 * ＤＢ更新
	 *
	 * @return boolean
	 */
	private boolean updateRtn() throws SQLException {

		boolean rtnCode = false;		// 戻り値
		//	現在日付の取得
		Date date = new Date();
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// One timestamp is shared by every time row written in this call.
		String nowDate = formt.format(date);

		// Time rows are replaced, not merged: all rows of the helper are deleted first, so rows
		// for days or slots that are now empty disappear.
		rtnCode = deleteWorkTime();
		if(rtnCode == false){
			//	ｴﾗｰの場合は処理をしない
			return rtnCode;
		}
		// In "del" mode nothing is reinserted after the delete.
		if ( tblmode.equals("del") == false ) {
			dbNoWorkTime.id = 0;
			dbNoWorkTime.helpid = tblid;
			// The loop covers 8 days: i 0–6 are the weekdays, written as week 1–7 with weekno 0–5,
			// and i 7 is the holiday row, written as week 8 with weekno 0. For example, day index
			// 2, row 3 is written as week 3, weekno 3.
			for(int i=0;i<8;i++) {
				dbNoWorkTime.week = i + 1;
				if ( i < 7 ) {
					for(int j=0;j<6;j++) {
						dbNoWorkTime.weekno = j;
						dbNoWorkTime.stime1 = tblstime1[i][j];
						dbNoWorkTime.etime1 = tbletime1[i][j];
						dbNoWorkTime.stime2 = tblstime2[i][j];
						dbNoWorkTime.etime2 = tbletime2[i][j];
						dbNoWorkTime.adddate = nowDate;
						dbNoWorkTime.uptdate = nowDate;
						// Only rows with a non-zero slot value are written, so a ticked row at the
						// default 00:00–24:00 (0 and 1440) is kept, while an all-zero row is
						// dropped.
						if ( dbNoWorkTime.stime1 != 0 || dbNoWorkTime.etime1 != 0 || dbNoWorkTime.stime2 != 0 || dbNoWorkTime.etime2 != 0 ) {
							rtnCode = dbNoWorkTime.dataInsert(prgname);								// SQL発行
							// The first failed insert stops the loop, and the caller rolls back
							// all rows written so far.
							if(rtnCode == false){
								//	ｴﾗｰの場合は処理をしない
								return rtnCode;
							}
						}
					}
				} else {
					dbNoWorkTime.weekno = 0;
					dbNoWorkTime.stime1 = tblsholi1;
					dbNoWorkTime.etime1 = tbleholi1;
					dbNoWorkTime.stime2 = tblsholi2;
					dbNoWorkTime.etime2 = tbleholi2;
					dbNoWorkTime.adddate = nowDate;
					dbNoWorkTime.uptdate = nowDate;
					if ( dbNoWorkTime.stime1 != 0 || dbNoWorkTime.etime1 != 0 || dbNoWorkTime.stime2 != 0 || dbNoWorkTime.etime2 != 0 ) {
						rtnCode = dbNoWorkTime.dataInsert(prgname);								// SQL発行
						if(rtnCode == false){
							//	ｴﾗｰの場合は処理をしない
							return rtnCode;
						}
					}
				}
			}
		}
		rtnCode = true;
		return rtnCode;
	}

   /**
	 * 勤務不可時間の削除
	 *
	 * @return boolean
	 */
   private boolean deleteWorkTime() throws SQLException {
	   boolean rtnCode = false;		// 戻り値

		// Deletes every time row of tblid through the dbNoWorkTime instance that the calling
		// insert, update or delete method has just created.
		sqlQuery = "";															// SQL文作成用
		sqlQuery += " DELETE";													// SQL文
		sqlQuery += " FROM";													// SQL文
		sqlQuery += " noworktimetbl";									// SQL文
		sqlQuery += " WHERE";													// SQL文
		sqlQuery += " helpid = " + tblid;									// SQL文

		// A false result stops updateRtn before any insert, and its caller then rolls back.
		rtnCode = dbNoWorkTime.dataDelete(sqlQuery, prgname);							// SQL発行

	   if ( rtnCode == false ) {
			//	ｴﾗｰの場合は処理をしない
			return rtnCode;
	   }

		rtnCode = true;
		return rtnCode;
	}

}
