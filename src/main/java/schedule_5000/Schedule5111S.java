/*
 * A dialog that adds, changes or deletes one row of usertbl, chosen by the mode string and key
 * passed to the constructor. The constructor builds the panel, loads the era and service-kind
 * lists, and creates every field. It then reads the row, with five service-kind names joined from
 * kindtbl, into the tbl* fields and the form, and finally enables controls for the mode. Dates are
 * shown as era plus year, month and day but stored as packed yyyymmdd integers; service times are
 * shown in hours and stored in minutes. The update button runs chkItem's ordered checks, then
 * userInsert, userUpdate or userDelete, each in its own transaction.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbUser;
import dbaccess.DbUser_Kind;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleItemCheck;

/**
 * Each instance keeps one record's values in the tbl* fields and the combo lists in the ary*
 * arrays. A shared itemName ties each tagged field's focusGained handler to its own focusLost
 * check, and scheduleItemCheck carries the result of the latest check between the chk methods.
 */
public class Schedule5111S extends JDialog {

	private static final long serialVersionUID = 1L;

//*****************************************************************************
//	固定値
//*****************************************************************************
	private final String prgname = "Shien5111";		// プログラム名

//*****************************************************************************
//	表示パーツ
//*****************************************************************************
	public static JFrame frame = null;

	/**
	 * The panel has a null layout, so every child is placed only by its setBounds coordinates.
	 * getJPanel creates it once in the constructor, and setItem then adds to this field directly.
	 */
	private JPanel jPanel = null;

	/**
	 * Rebuilt from an empty string by setInitial and chkExists before each read, so it only ever
	 * holds the text of the last query sent.
	 */
	private String sqlQuery;		// READ文の作成に使用する汎用変数
	/**
	 * Holds the tag of the field that last gained focus. A tagged field's focusLost runs its own
	 * check only while the tag still matches. The update button sets it to "btnupt" so that focus
	 * moves made by chkItem skip those per-field checks. It starts null; every tagged field sets
	 * it in focusGained before its own focusLost reads it.
	 */
	private String itemName = null;

	/**
	 * All three buttons are made unfocusable in their getters, so clicking one does not take focus
	 * from the current field and does not fire that field's focusLost check.
	 */
	private JButton  btnend = null;		// 戻る
	private JButton  btncan = null;		// 取消
	private JButton  btnupt = null;		// 登録・変更

	private JTextField txtname1 = null;	// 氏名（姓）
	private JTextField txtname2 = null;	// 氏名（名）
	private JTextField txtkana1 = null;	// ﾌﾘｶﾞﾅ（姓）
	private JTextField txtkana2 = null;	// ﾌﾘｶﾞﾅ（名）
	/**
	 * Index 0 of each era combo counts as no era. chkSgen and chkEgen reject it once any date part
	 * is typed, and the save methods store no date when it is selected.
	 */
	private JComboBox<String> cmbsgen = null;	// 利用開始元号
	private JTextField txtsyy   = null;	// 利用開始（年）
	private JTextField txtsmm   = null;	// 利用開始（月）
	private JTextField txtsdd   = null;	// 利用開始（日）
	private JComboBox<String> cmbegen = null;	// 利用終了元号
	private JTextField txteyy   = null;	// 利用終了（年）
	private JTextField txtemm   = null;	// 利用終了（月）
	private JTextField txtedd   = null;	// 利用終了（日）
	/**
	 * Five kind/time pairs. chkItem requires the first pair to have a kind other than index 0
	 * before any save; the other four may stay at index 0 with a blank time.
	 */
	private JComboBox<String> cmbkind11 = null;	// サービス種類　１
	private JTextField txttime11 = null;	// 時間　１
	private JComboBox<String> cmbkind12 = null;	// サービス種類　２
	private JTextField txttime12 = null;	// 時間　２
	private JComboBox<String> cmbkind13 = null;	// サービス種類　３
	private JTextField txttime13 = null;	// 時間　３
	private JComboBox<String> cmbkind14 = null;	// サービス種類　４
	private JTextField txttime14 = null;	// 時間　４
	private JComboBox<String> cmbkind15 = null;	// サービス種類　５
	private JTextField txttime15 = null;	// 時間　５
	private JComboBox<String> cmbsex = null;	// 性別
	private JTextField txtzip    = null;	// 郵便番号
	private JTextField txtaddr1  = null;	// 住所（市区町村）
	private JTextField txtaddr2  = null;	// 住所（番地）
	private JTextField txttel    = null;	// 電話番号
	private JTextField txtfax    = null;	// ＦＡＸ番号
	private JTextField txtmail   = null;	// Ｅメール
	private JTextField txtmemo  = null;	// 備考

	private JLabel lblname = null;
	private JLabel lblkana = null;
	private JLabel lblsymd = null;
	private JLabel lblsyy = null;		// 年
	private JLabel lblsmm = null;		// 月
	private JLabel lblsdd = null;		// 日
	private JLabel lbleymd = null;
	private JLabel lbleyy = null;		// 年
	private JLabel lblemm = null;		// 月
	private JLabel lbledd = null;		// 日
	private JLabel lblkind = null;
	private JLabel lbltime1 = null;
	private JLabel lbltime2 = null;
	private JLabel lbltime3 = null;
	private JLabel lbltime4 = null;
	private JLabel lbltime5 = null;
	private JLabel lblsex = null;
	private JLabel lblzip = null;
	private JLabel lbladdr = null;
	private JLabel lbltel = null;
	private JLabel lblfax = null;
	private JLabel lblmail = null;
	private JLabel lblmemo = null;		// 備考
	private JLabel lblmsg = null;


//*****************************************************************************
//	パラメータ
//*****************************************************************************
	private int[] aryid = null;
	/**
	 * aryid and aryname are parallel arrays from one getCmbkindData result. The index selected in
	 * any cmbkind1x is used directly as an index into aryid to get the stored kind id, so both
	 * arrays must keep the same length and order.
	 */
	private String[] aryname = null;	// ｻｰﾋﾞｽ種類
	/**
	 * The five era arrays are parallel and indexed like the era combos. arygenno is used only for
	 * its length, arysdate and aryedate bound each entry on the same packed yyyymmdd scale as
	 * tblsymd, and arycalc is added to an era year to get the full year and subtracted when a
	 * stored year is shown.
	 */
	private int[] arygenno=null;		// 元号区分
	private String[] arygengo=null;	// 元号名
	private int[] arysdate=null;		// 開始年月日
	private int[] aryedate=null;		// 終了年月日
	private int[] arycalc=null;		// 計算値

	/**
	 * Holds "add", "mdy" or "del" as passed in. It chooses the setGroup state, which write method
	 * the update button calls, and the state that 取消 restores.
	 */
	private String  tblmode = null;		// モード
	/**
	 * The row key. setInitial reads by it, chkExists excludes it from the duplicate search, and
	 * update and delete write it as the id; an insert writes 0 instead.
	 */
	private int     tblid = 0;			// キーコード

	private String  tblname1 = null;	// 氏名（姓）
	private String  tblname2 = null;	// 氏名（名）
	private String  tblkana1 = null;	// ﾌﾘｶﾞﾅ（姓）
	private String  tblkana2 = null;	// ﾌﾘｶﾞﾅ（名）
	/**
	 * Both dates are packed as year*10000 + month*100 + day with the full year. A value of 0 means
	 * no date, which leaves the era combo on index 0 and the three part fields blank.
	 */
	private int     tblsymd;			// 利用開始年月日
	private int     tbleymd;			// 利用終了年月日
	private String  tblsex = null;		// 性別
	private String  tblzip = null;		// 郵便番号
	private String  tbladdr1 = null;	// 住所（市区町村）
	private String  tbladdr2 = null;	// 住所（番地）
	private String  tbltel = null;		// 電話番号
	private String  tblfax = null;		// ＦＡＸ番号
	private String  tblmail = null;		// 電子メール
	private String  tblmemo = null;		// 備考
	/**
	 * This value and kindid1 to kindid5 have no field in this dialog. They are loaded with the row
	 * and written back unchanged by every save, so an update keeps them; they are 0 when no row
	 * was found.
	 */
	private int     tblcarelevel = 0;	// 介護度
	private int     tblkindid1 = 0;		// 事業属性　１
	private int     tblkindid2 = 0;		// 事業属性　２
	private int     tblkindid3 = 0;		// 事業属性　３
	private int     tblkindid4 = 0;		// 事業属性　４
	private int     tblkindid5 = 0;		// 事業属性　５
	private int     tblkindid11 = 0;	// サービス種類　１
	private String  tblkindname11 = null;	// サービス種類名　１
	/**
	 * Service times are held in minutes. setInitial shows them divided by 60 and the save methods
	 * multiply by 60, so 90 minutes shows as 1.5.
	 */
	private int     tbltime11 = 0;		// サービス時間　１
	private int     tblkindid12 = 0;	// サービス種類　２
	private String  tblkindname12 = null;	// サービス種類名　２
	private int     tbltime12 = 0;		// サービス時間　２
	private int     tblkindid13 = 0;	// サービス種類　３
	private String  tblkindname13 = null;	// サービス種類名　３
	private int     tbltime13 = 0;		// サービス時間　３
	private int     tblkindid14 = 0;	// サービス種類　４
	private String  tblkindname14 = null;	// サービス種類名　４
	private int     tbltime14 = 0;		// サービス時間　４
	private int     tblkindid15 = 0;	// サービス種類　５
	private String  tblkindname15 = null;	// サービス種類名　５
	private int     tbltime15 = 0;		// サービス時間　５
	/**
	 * Kept from the loaded row so userUpdate can write the original add timestamp back while
	 * replacing only the update timestamp.
	 */
	private String  tbladddate = null;	// 登録年月日

	/**
	 * Each method that reads or writes creates its own new connection and database objects and
	 * closes them in its finally block. Nothing is held open between calls.
	 */
	private CnSQLite cnSQLite = null;		// SQLite接続
	private DbUser_Kind dbUser_Kind = null;	// 処理：利用者マスタ（ｻｰﾋﾞｽ種類付き）
	private DbUser dbUser = null;			// 処理：利用者マスタ
	private ResultSet rsUser_Kind = null;	// 利用者マスタ（ｻｰﾋﾞｽ種類付き）recordset
	private ResultSet rsUser = null;		// 利用者マスタ
	private LogWrite logWrite = new LogWrite();
	/**
	 * Holds the result of the most recent check. Most chk methods replace it with what the check
	 * routine returns, and setRtnCode reads its flag and message. chkSgen and chkEgen can return
	 * its flag without setting it, so in that case they report whatever the previous check left.
	 */
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();	// 項目チェック
	private final ScheduleComboData scheduleComboData = new ScheduleComboData();	// Combo関係の定義
	/**
	 * Formats hours with one decimal place and at least one integer digit: 90 minutes becomes 1.5
	 * and is shown as "1.5", 30 minutes becomes "0.5", and 120 minutes becomes "2.0".
	 */
	private final DecimalFormat fmt = new DecimalFormat("##0.0");				// 編集

//********************************************************************
//	使用方法
//********************************************************************
//	引　数　： (1)dialog      (in)JDialog
//　　　　　　(2)wintitle   (in)ウィンドウタイトル
//　　　　　　(3)modalflg   (in)true=モーダルダイアログ false=独立
//　　　　　　(4)lnkmode    (in)モード（add,mdy,del）
//　　　　　　(5)lnkid      (in)キーコード


	//******************************************************************************
	//	コンストラクタ Schedule5111S
	//******************************************************************************
	public Schedule5111S(JDialog f ,String title ,boolean model ,String lnkmode ,int lnkid) {
		// When the modal flag is true, the setVisible(true) call at the end of this constructor
		// blocks until the dialog is hidden, for example by 戻る. The caller only regains control
		// after that.
		super(f, title, model);

		// The mode and key are stored before anything else because setInitial and setGroup read
		// them. After that the order is fixed: the panel first, then setItem to create the
		// components, then setInitial to fill them, then setGroup to lock or unlock them.
		this.tblmode = lnkmode;
		this.tblid = lnkid;

//***** ウィンドウサイズの指定 *****
		if(CommonArea.osName.substring(0,3).equals("Win")) {
			// The size is chosen from the first three letters of CommonArea.osName: "Win" gives
			// 410x490, "Mac" gives 400x480, and anything else gives 400x490. substring(0,3) throws
			// if the name is shorter than three characters.
			setSize(410, 490);
		}else if(CommonArea.osName.substring(0,3).equals("Mac")) {
			setSize(400, 480);
		}else {
			setSize(400, 490);
		}

//***** ウィンドウを中央に表示 *****
		setLocationRelativeTo(null);

//***** JPanel 表示 *****
		add(getJPanel(), null);

//***** ラベル、フィールドの生成・配置を行う *****
		setItem();

//***** 共通変数の初期設定 *****
		setInitial();

//***** ボタン等の状態を設定 *****
		setGroup(this.tblmode);

//***** ウィンドウ表示 *****
		this.setVisible(true);
	}


	// ***********************************************************************
	// [メソッド] getJPanel
	// ***********************************************************************
	private JPanel getJPanel() {
		// Lazy creation: the constructor calls this once before setItem, and setItem adds labels
		// to the jPanel field without going through this getter, so setItem cannot run first.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(300, 530));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	// ***********************************************************************
	// [メソッド] getBtnend
	// ***********************************************************************
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(300, 10, 80, 30);
			btnend.setText("戻る");

			btnend.setFocusable(false);

			btnend.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog rather than disposing of it. For a modal dialog, this lets
					// the constructor's setVisible call return to the caller.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	// ***********************************************************************
	// [メソッド] getBtnupt
	// ***********************************************************************
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(220, 410, 80, 30);
			btnupt.setText("更新");

			btnupt.setFocusable(false);

			btnupt.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// This tag matches no field. When chkItem moves focus with requestFocus, the
					// field that loses focus therefore skips its own check instead of clearing or
					// replacing chkItem's message in lblmsg. The six date-part fields check on
					// every focus loss regardless of the tag.
					itemName = "btnupt";
					// chkItem runs in every mode, so even a delete must first pass all field
					// checks and the duplicate-name search. Only a write that returns true
					// switches to the read-only "rtn" state and shows its result message; a write
					// that returns false leaves the state unchanged.
					if(chkItem()) {
						if(tblmode.equals("add")) {
							if(userInsert()) {
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}

						}
						if(tblmode.equals("mdy")) {
							if(userUpdate()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if(tblmode.equals("del")) {
							if(userDelete()) {
								setGroup("rtn");
								lblmsg.setText("削除しました。");
							}
						}
					}
				}
			});
		}
		return btnupt;
	}

	// ***********************************************************************
	// [メソッド] getBtncan
	// ***********************************************************************
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(300, 410, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);

			btncan.setFocusable(false);

			btncan.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Re-reads the row from the database and refills every field, discarding
					// unsaved edits, then reapplies the current mode. In add mode with no matching
					// row, the fields return to blank.
					setInitial();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}

	// ***********************************************************************
	// [メソッド] getTxtname1
	// ***********************************************************************
	private JTextField getTxtname1() {
		if (txtname1 == null) {
			txtname1 = new JTextField();
			txtname1.setBounds(100, 50, 70, 20);

			// Pressing Enter in any field runs the full chkItem sequence, which checks from the
			// top and moves focus to the first failing field. It does not save anything.
			txtname1.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtname1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets;
					subsets = null;
					// Restricts the input method to kanji while this field has focus. The address
					// and memo fields do the same, the kana fields use the katakana block, and the
					// numeric fields pass null to lift the restriction.
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txtname1.getInputContext().setCharacterSubsets(subsets);
					txtname1.setBackground(new Color(255,255,0));	// 項目設定色　黄色

					// Tags this field so that its focusLost runs chkName1 only if nothing else
					// changed itemName in the meantime.
					itemName = "txtname1";
				}
				public void focusLost(FocusEvent e) {
					txtname1.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txtname1")) {
						chkName1();
					}
				}
			});
		}
		return txtname1;
	}

	// ***********************************************************************
	// [メソッド] getTxtname2
	// ***********************************************************************
	private JTextField getTxtname2() {
		if (txtname2 == null) {
			txtname2 = new JTextField();
			txtname2.setBounds(170, 50, 70, 20);

			txtname2.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtname2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets;
					subsets = null;
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txtname2.getInputContext().setCharacterSubsets(subsets);
					txtname2.setBackground(new Color(255,255,0));

					itemName = "txtname2";
				}
				public void focusLost(FocusEvent e) {
					txtname2.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txtname2")) {
						chkName2();
					}
				}
			});
		}
		return txtname2;
	}

	// ***********************************************************************
	// [メソッド] getTxtkana1
	// ***********************************************************************
	private JTextField getTxtkana1() {
		if (txtkana1 == null) {
			txtkana1 = new JTextField();
			txtkana1.setBounds(100, 70, 70, 20);

			txtkana1.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtkana1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets;
					subsets = null;
					// Character.UnicodeBlock.KATAKANA is a Character.Subset, so it can be passed
					// to the input context to steer entry toward katakana for the reading fields.
					subsets = new Character.Subset[] {Character.UnicodeBlock.KATAKANA};
					txtkana1.getInputContext().setCharacterSubsets(subsets);
					txtkana1.setBackground(new Color(255,255,0));

					itemName = "txtkana1";
				}
				public void focusLost(FocusEvent e) {
					txtkana1.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txtkana1")) {
						chkKana1();
					}
				}
			});
		}
		return txtkana1;
	}

	// ***********************************************************************
	// [メソッド] getTxtkana2
	// ***********************************************************************
	private JTextField getTxtkana2() {
		if (txtkana2 == null) {
			txtkana2 = new JTextField();
			txtkana2.setBounds(170, 70, 70, 20);

			txtkana2.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtkana2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets;
					subsets = null;
					subsets = new Character.Subset[] {Character.UnicodeBlock.KATAKANA};
					txtkana2.getInputContext().setCharacterSubsets(subsets);
					txtkana2.setBackground(new Color(255,255,0));

					itemName = "txtkana2";
				}
				public void focusLost(FocusEvent e) {
					txtkana2.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txtkana2")) {
						chkKana2();
					}
				}
			});
		}
		return txtkana2;
	}

	// ***********************************************************************
	// [メソッド] getCmbsgen
	// ***********************************************************************
	private JComboBox<String> getCmbsgen() {
		if (cmbsgen == null) {
			// Built from arygengo, so setItem must load the era arrays before calling this getter.
			// This combo has no focus listener and never sets itemName.
			cmbsgen = new JComboBox<String>(arygengo);
			cmbsgen.setBounds(100, 90, 69, 19);
			cmbsgen.setBackground(Color.white);						// 背景色＝白
			cmbsgen.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return cmbsgen;
	}

	// ***********************************************************************
	// [メソッド] getTxtsyy
	// ***********************************************************************
	private JTextField getTxtsyy() {
		if (txtsyy == null) {
			txtsyy = new JTextField();
			txtsyy.setBounds(170, 90, 30, 20);
			txtsyy.setHorizontalAlignment(JTextField.CENTER);

			txtsyy.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			// Unlike most fields, the six date-part fields neither set nor test itemName. They run
			// their check on every focus loss, including focus moves made by chkItem.
			txtsyy.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// Passing null lifts any input-method restriction left behind by a kanji or
					// katakana field that had focus before.
					txtsyy.getInputContext().setCharacterSubsets(null);
					txtsyy.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e) {
					txtsyy.setBackground(new Color(255,255,255));	// 項目色　白色
					// Checks only this year text. The era choice and the whole date are checked
					// only from chkItem, through chkSgen and chkSymd.
					chkSyy();
				}
			});
		}
		return txtsyy;
	}


	// ***********************************************************************
	// [メソッド] getTxtsmm
	// ***********************************************************************
	private JTextField getTxtsmm() {
		if (txtsmm == null) {
			txtsmm = new JTextField();
			txtsmm.setBounds(220, 90, 30, 20);
			txtsmm.setHorizontalAlignment(JTextField.CENTER);

			txtsmm.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtsmm.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtsmm.getInputContext().setCharacterSubsets(null);
					txtsmm.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e) {
					txtsmm.setBackground(new Color(255,255,255));	// 項目色　白色
					chkSmm();
				}
			});
		}
		return txtsmm;
	}

	// ***********************************************************************
	// [メソッド] getTxtsdd
	// ***********************************************************************
	private JTextField getTxtsdd() {
		if (txtsdd == null) {
			txtsdd = new JTextField();
			txtsdd.setBounds(270, 90, 30, 20);
			txtsdd.setHorizontalAlignment(JTextField.CENTER);

			txtsdd.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtsdd.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtsdd.getInputContext().setCharacterSubsets(null);
					txtsdd.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e) {
					txtsdd.setBackground(new Color(255,255,255));	// 項目色　白色
					chkSdd();
				}
			});
		}
		return txtsdd;
	}

	// ***********************************************************************
	// [メソッド] getCmbegen
	// ***********************************************************************
	private JComboBox<String> getCmbegen() {
		if (cmbegen == null) {
			// Shares the arygengo array with cmbsgen. Each combo built from an array gets its own
			// model, so the start and end era selections are independent.
			cmbegen = new JComboBox<String>(arygengo);
			cmbegen.setBounds(100, 110, 69, 19);
			cmbegen.setBackground(Color.white);						// 背景色＝白
			cmbegen.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return cmbegen;
	}

	// ***********************************************************************
	// [メソッド] getTxteyy
	// ***********************************************************************
	private JTextField getTxteyy() {
		if (txteyy == null) {
			txteyy = new JTextField();
			txteyy.setBounds(170, 110, 30, 20);
			txteyy.setHorizontalAlignment(JTextField.CENTER);

			txteyy.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txteyy.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txteyy.getInputContext().setCharacterSubsets(null);
					txteyy.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e) {
					txteyy.setBackground(new Color(255,255,255));	// 項目色　白色
					chkEyy();
				}
			});
		}
		return txteyy;
	}

	// ***********************************************************************
	// [メソッド] getTxtemm
	// ***********************************************************************
	private JTextField getTxtemm() {
		if (txtemm == null) {
			txtemm = new JTextField();
			txtemm.setBounds(220, 110, 30, 20);
			txtemm.setHorizontalAlignment(JTextField.CENTER);

			txtemm.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtemm.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtemm.getInputContext().setCharacterSubsets(null);
					txtemm.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e) {
					txtemm.setBackground(new Color(255,255,255));	// 項目色　白色
					chkEmm();
				}
			});
		}
		return txtemm;
	}

	// ***********************************************************************
	// [メソッド] getTxtedd
	// ***********************************************************************
	private JTextField getTxtedd() {
		if (txtedd == null) {
			txtedd = new JTextField();
			txtedd.setBounds(270, 110, 30, 20);
			txtedd.setHorizontalAlignment(JTextField.CENTER);

			txtedd.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtedd.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtedd.getInputContext().setCharacterSubsets(null);
					txtedd.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e) {
					txtedd.setBackground(new Color(255,255,255));	// 項目色　白色
					chkEdd();
				}
			});
		}
		return txtedd;
	}

	// ***********************************************************************
	// [メソッド] getCmbkind11
	// ***********************************************************************
	private JComboBox<String> getCmbkind11() {
		if (cmbkind11 == null) {
			// Built from aryname. The selected index later picks the id from aryid, so this list
			// must keep aryid's order. Up to 20 rows show before the popup scrolls.
			cmbkind11 = new JComboBox<String>(aryname);
			cmbkind11.setBounds(100, 130, 120, 20);
			cmbkind11.setBackground(Color.white);						// 背景色＝白
			cmbkind11.setMaximumRowCount(20);
			cmbkind11.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			cmbkind11.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
            // Choosing index 0 clears the paired time field, so no time is kept without a kind.
            // This listener uses txttime11, which setItem creates right after this combo and
            // before setInitial makes any selection.
            if(cmbkind11.getSelectedIndex()==0) {
					txttime11.setText("");
				}
				}
			});
		}
		return cmbkind11;
	}

	// ***********************************************************************
	// [メソッド] getTxttime11
	// ***********************************************************************
	private JTextField getTxttime11() {
		if (txttime11 == null) {
			txttime11 = new JTextField();
			txttime11.setBounds(220, 130, 60, 20);
			txttime11.setHorizontalAlignment(JTextField.RIGHT);

			txttime11.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txttime11.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttime11.getInputContext().setCharacterSubsets(null);
					txttime11.setBackground(new Color(255,255,0));

					// Tags the time field so that its focusLost runs chkTime1, which reads the
					// kind selection as it stands at the moment focus leaves.
					itemName = "txttime11";
				}
				public void focusLost(FocusEvent e) {
					txttime11.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txttime11")) {
						chkTime1();
					}
				}
			});
		}
		return txttime11;
	}

	// ***********************************************************************
	// [メソッド] getCmbkind12
	// ***********************************************************************
	private JComboBox<String> getCmbkind12() {
		if (cmbkind12 == null) {
			cmbkind12 = new JComboBox<String>(aryname);
			cmbkind12.setBounds(100, 150, 120, 20);
			cmbkind12.setBackground(Color.white);						// 背景色＝白
			cmbkind12.setMaximumRowCount(20);
			cmbkind12.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			cmbkind12.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
            if(cmbkind12.getSelectedIndex()==0) {
						txttime12.setText("");
					}
				}
			});
		}
		return cmbkind12;
	}

	// ***********************************************************************
	// [メソッド] getTxttime12
	// ***********************************************************************
	private JTextField getTxttime12() {
		if (txttime12 == null) {
			txttime12 = new JTextField();
			txttime12.setBounds(220, 150, 60, 20);
			txttime12.setHorizontalAlignment(JTextField.RIGHT);

			txttime12.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txttime12.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttime12.getInputContext().setCharacterSubsets(null);
					txttime12.setBackground(new Color(255,255,0));

					itemName = "txttime12";
				}
				public void focusLost(FocusEvent e) {
					txttime12.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txttime12")) {
						chkTime2();
					}
				}
			});
		}
		return txttime12;
	}

	// ***********************************************************************
	// [メソッド] getCmbkind13
	// ***********************************************************************
	private JComboBox<String> getCmbkind13() {
		if (cmbkind13 == null) {
			cmbkind13 = new JComboBox<String>(aryname);
			cmbkind13.setBounds(100, 170, 120, 20);
			cmbkind13.setBackground(Color.white);						// 背景色＝白
			cmbkind13.setMaximumRowCount(20);
			cmbkind13.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			cmbkind13.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
            if(cmbkind13.getSelectedIndex()==0) {
						txttime13.setText("");
					}
				}
			});
		}
		return cmbkind13;
	}

	// ***********************************************************************
	// [メソッド] getTxttime13
	// ***********************************************************************
	private JTextField getTxttime13() {
		if (txttime13 == null) {
			txttime13 = new JTextField();
			txttime13.setBounds(220, 170, 60, 20);
			txttime13.setHorizontalAlignment(JTextField.RIGHT);

			txttime13.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txttime13.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttime13.getInputContext().setCharacterSubsets(null);
					txttime13.setBackground(new Color(255,255,0));

					itemName = "txttime13";
				}
				public void focusLost(FocusEvent e) {
					txttime13.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txttime13")) {
						chkTime3();
					}
				}
			});
		}
		return txttime13;
	}

	// ***********************************************************************
	// [メソッド] getCmbkind14
	// ***********************************************************************
	private JComboBox<String> getCmbkind14() {
		if (cmbkind14 == null) {
			cmbkind14 = new JComboBox<String>(aryname);
			cmbkind14.setBounds(100, 190, 120, 20);
			cmbkind14.setBackground(Color.white);						// 背景色＝白
			cmbkind14.setMaximumRowCount(20);
			cmbkind14.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			cmbkind14.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
            if(cmbkind14.getSelectedIndex()==0) {
					txttime14.setText("");
				}
				}
			});
		}
		return cmbkind14;
	}

	// ***********************************************************************
	// [メソッド] getTxttime14
	// ***********************************************************************
	private JTextField getTxttime14() {
		if (txttime14 == null) {
			txttime14 = new JTextField();
			txttime14.setBounds(220, 190, 60, 20);
			txttime14.setHorizontalAlignment(JTextField.RIGHT);

			txttime14.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txttime14.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttime14.getInputContext().setCharacterSubsets(null);
					txttime14.setBackground(new Color(255,255,0));

					itemName = "txttime14";
				}
				public void focusLost(FocusEvent e) {
					txttime14.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txttime14")) {
						chkTime4();
					}
				}
			});
		}
		return txttime14;
	}

	// ***********************************************************************
	// [メソッド] getCmbkind15
	// ***********************************************************************
	private JComboBox<String> getCmbkind15() {
		if (cmbkind15 == null) {
			cmbkind15 = new JComboBox<String>(aryname);
			cmbkind15.setBounds(100, 210, 120, 20);
			cmbkind15.setBackground(Color.white);						// 背景色＝白
			cmbkind15.setMaximumRowCount(20);
			cmbkind15.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			cmbkind15.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
            if(cmbkind15.getSelectedIndex()==0) {
					txttime15.setText("");
				}
				}
			});
		}
		return cmbkind15;
	}

	// ***********************************************************************
	// [メソッド] getTxttime15
	// ***********************************************************************
	private JTextField getTxttime15() {
		if (txttime15 == null) {
			txttime15 = new JTextField();
			txttime15.setBounds(220, 210, 60, 20);
			txttime15.setHorizontalAlignment(JTextField.RIGHT);

			txttime15.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txttime15.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttime15.getInputContext().setCharacterSubsets(null);
					txttime15.setBackground(new Color(255,255,0));

					itemName = "txttime15";
				}
				public void focusLost(FocusEvent e) {
					txttime15.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txttime15")) {
						chkTime5();
					}
				}
			});
		}
		return txttime15;
	}

	// ***********************************************************************
	// [メソッド] getCmbsex
	// ***********************************************************************
	private JComboBox<String> getCmbsex() {
		if (cmbsex == null) {
			cmbsex = new JComboBox<String>();
			cmbsex.setBounds(100, 230, 70, 20);
			cmbsex.setBackground(Color.white);						// 背景色＝白

			// The sex values are stored as this text. The save methods write the selected item's
			// string, and setInitial selects by the stored string, so these entries must match the
			// stored values; the blank entry writes an empty string.
			cmbsex.addItem("");
			cmbsex.addItem("男性");
			cmbsex.addItem("女性");
			cmbsex.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			cmbsex.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});
		}
		return cmbsex;
	}

	// ***********************************************************************
	// [メソッド] getTxtzip
	// ***********************************************************************
	private JTextField getTxtzip() {
		if (txtzip == null) {
			txtzip = new JTextField();
			txtzip.setBounds(100, 250, 70, 20);

			txtzip.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtzip.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtzip.getInputContext().setCharacterSubsets(null);
					txtzip.setBackground(new Color(255,255,0));

					// Tagged "txtpost" rather than with the field's own name. The focusLost below
					// compares with the same tag, so the pair still matches.
					itemName = "txtpost";
				}
				public void focusLost(FocusEvent e) {
					txtzip.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txtpost")) {
						chkZip();
					}
				}
			});
		}
		return txtzip;
	}

	// ***********************************************************************
	// [メソッド] getTxtaddr1
	// ***********************************************************************
	private JTextField getTxtaddr1() {
		if (txtaddr1 == null) {
			txtaddr1 = new JTextField();
			txtaddr1.setBounds(100, 270, 280, 20);

			txtaddr1.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtaddr1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets;
					subsets = null;
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txtaddr1.getInputContext().setCharacterSubsets(subsets);
					txtaddr1.setBackground(new Color(255,255,0));

					itemName = "txtaddr1";
				}
				public void focusLost(FocusEvent e) {
					txtaddr1.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txtaddr1")) {
						chkAddr1();
					}
				}
			});
		}
		return txtaddr1;
	}

	// ***********************************************************************
	// [メソッド] getTxtaddr2
	// ***********************************************************************
	private JTextField getTxtaddr2() {
		if (txtaddr2 == null) {
			txtaddr2 = new JTextField();
			txtaddr2.setBounds(100, 290, 280, 20);

			txtaddr2.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtaddr2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets;
					subsets = null;
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txtaddr2.getInputContext().setCharacterSubsets(subsets);
					txtaddr2.setBackground(new Color(255,255,0));

					itemName = "txtaddr2";
				}
				public void focusLost(FocusEvent e) {
					txtaddr2.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txtaddr2")) {
						chkAddr2();
					}
				}
			});
		}
		return txtaddr2;
	}

	// ***********************************************************************
	// [メソッド] getTxttel
	// ***********************************************************************
	private JTextField getTxttel() {
		if (txttel == null) {
			txttel = new JTextField();
			txttel.setBounds(100, 310, 110, 20);

			txttel.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txttel.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttel.getInputContext().setCharacterSubsets(null);
					txttel.setBackground(new Color(255,255,0));

					itemName = "txttel";
				}
				public void focusLost(FocusEvent e) {
					txttel.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txttel")) {
						chkTel();
					}
				}
			});
		}
		return txttel;
	}

	// ***********************************************************************
	// [メソッド] getTxtfax
	// ***********************************************************************
	private JTextField getTxtfax() {
		if (txtfax == null) {
			txtfax = new JTextField();
			txtfax.setBounds(100, 330, 110, 20);

			txtfax.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtfax.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtfax.getInputContext().setCharacterSubsets(null);
					txtfax.setBackground(new Color(255,255,0));

					itemName = "txtfax";
				}
				public void focusLost(FocusEvent e) {
					txtfax.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txtfax")) {
						chkFax();
					}
				}
			});
		}
		return txtfax;
	}

	// ***********************************************************************
	// [メソッド] getTxtmail
	// ***********************************************************************
	private JTextField getTxtmail() {
		if (txtmail == null) {
			txtmail = new JTextField();
			txtmail.setBounds(100, 350, 280, 20);

			txtmail.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtmail.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtmail.getInputContext().setCharacterSubsets(null);
					txtmail.setBackground(new Color(255,255,0));

					itemName = "txtmail";
				}
				public void focusLost(FocusEvent e) {
					txtmail.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txtmail")) {
						chkEmail();
					}
				}
			});
		}
		return txtmail;
	}

	// ***********************************************************************
	// [メソッド] getTxtmemo
	// ***********************************************************************
	private JTextField getTxtmemo() {
		if (txtmemo == null) {
			txtmemo = new JTextField();
			txtmemo.setBounds(100, 370, 280, 20);

			txtmemo.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed( KeyEvent e ){
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtmemo.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets;
					subsets = null;
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txtmemo.getInputContext().setCharacterSubsets(subsets);
					txtmemo.setBackground(new Color(255,255,0));

					itemName = "txtmemo";
				}
				public void focusLost(FocusEvent e) {
					txtmemo.setBackground(new Color(255,255,255));	// 項目色　白色

					if(itemName.equals("txtmemo")) {
						chkMemo();
					}
				}
			});
		}
		return txtmemo;
	}

	private void setItem(){
		//***** 元号用のcomboデーターを取得 *****
		ScheduleComboData.DtCmbwarekiData dtCmbwarekiData = this.scheduleComboData.getCmbwarekiDate("cmb");
		// The era arrays must be loaded before getCmbsgen and getCmbegen run further down, because
		// those combos are built from arygengo. All five arrays come from one result, so their
		// indexes line up.
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc = dtCmbwarekiData.getSavcalc();

		// The "s" group matches the grp = 's' filter in setInitial's joins. This lets
		// setSelectedItem find the kind names read for the row in this list.
		ScheduleComboData.DtCmbkindData dtCmbkindData = this.scheduleComboData.getCmbkindData("s","cmb");
		aryid = dtCmbkindData.getSavid();
		aryname = dtCmbkindData.getSavname();

		lblname = new JLabel();
		// Labels sit at x 20 with width 79, in rows 20 pixels apart starting at y 50. Each input's
		// setBounds uses the same row y, so moving a row means changing both the label and its
		// inputs.
		lblname.setBounds(20, 50, 79, 19);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(210,210,210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("氏名");

		lblkana = new JLabel();
		lblkana.setBounds(20, 70, 79, 19);
		lblkana.setHorizontalAlignment(JLabel.CENTER);
		lblkana.setBackground(new Color(210,210,210));
		lblkana.setOpaque(true);
		lblkana.setBorder(new LineBorder(Color.BLACK));
		lblkana.setText("ｶﾅ氏名");

// 利用期間：開始

		lblsymd = new JLabel();
		lblsymd.setBounds(20, 90, 79, 19);
	 	lblsymd.setHorizontalAlignment(JLabel.CENTER);
		lblsymd.setBackground(new Color(240,240,240));
		lblsymd.setOpaque(true);
	 	lblsymd.setBorder(new LineBorder(Color.BLACK));
		lblsymd.setText("利用開始");

		lblsyy = new JLabel();
		lblsyy.setBounds(200, 90, 19, 19);
		lblsyy.setHorizontalAlignment(JLabel.CENTER);
		lblsyy.setBackground(new Color(240,240,240));
		lblsyy.setOpaque(true);
	 	lblsyy.setBorder(new LineBorder(Color.BLACK));
		lblsyy.setText("年");

		lblsmm = new JLabel();
		lblsmm.setBounds(250, 90, 19, 19);
		lblsmm.setHorizontalAlignment(JLabel.CENTER);
		lblsmm.setBackground(new Color(240,240,240));
		lblsmm.setOpaque(true);
	 	lblsmm.setBorder(new LineBorder(Color.BLACK));
		lblsmm.setText("月");

		lblsdd = new JLabel();
		lblsdd.setBounds(300, 90, 19, 19);
		lblsdd.setHorizontalAlignment(JLabel.CENTER);
		lblsdd.setBackground(new Color(240,240,240));
		lblsdd.setOpaque(true);
	 	lblsdd.setBorder(new LineBorder(Color.BLACK));
		lblsdd.setText("日");

// 利用期間：終了

		lbleymd = new JLabel();
		lbleymd.setBounds(20, 110, 79, 19);
	 	lbleymd.setHorizontalAlignment(JLabel.CENTER);
		lbleymd.setBackground(new Color(240,240,240));
		lbleymd.setOpaque(true);
	 	lbleymd.setBorder(new LineBorder(Color.BLACK));
		lbleymd.setText("利用終了");

		lbleyy = new JLabel();
		lbleyy.setBounds(200, 110, 19, 19);
		lbleyy.setHorizontalAlignment(JLabel.CENTER);
		lbleyy.setBackground(new Color(240,240,240));
		lbleyy.setOpaque(true);
	 	lbleyy.setBorder(new LineBorder(Color.BLACK));
		lbleyy.setText("年");

		lblemm = new JLabel();
		lblemm.setBounds(250, 110, 19, 19);
		lblemm.setHorizontalAlignment(JLabel.CENTER);
		lblemm.setBackground(new Color(240,240,240));
		lblemm.setOpaque(true);
	 	lblemm.setBorder(new LineBorder(Color.BLACK));
		lblemm.setText("月");

		lbledd = new JLabel();
		lbledd.setBounds(300, 110, 19, 19);
		lbledd.setHorizontalAlignment(JLabel.CENTER);
		lbledd.setBackground(new Color(240,240,240));
		lbledd.setOpaque(true);
	 	lbledd.setBorder(new LineBorder(Color.BLACK));
		lbledd.setText("日");

// サービス種類出力設定

		lblkind = new JLabel();
		// This label is 99 pixels high so that it spans the five service rows at y 130 to 210.
		lblkind.setBounds(20, 130, 79, 99);
	 	lblkind.setHorizontalAlignment(JLabel.CENTER);
		lblkind.setBackground(new Color(210,210,210));
		lblkind.setOpaque(true);
	 	lblkind.setBorder(new LineBorder(Color.BLACK));
		lblkind.setText("サービス");

		lbltime1 = new JLabel();
		lbltime1.setBounds(280, 130, 49, 19);
		lbltime1.setHorizontalAlignment(JLabel.CENTER);
		lbltime1.setBackground(new Color(240,240,240));
		lbltime1.setOpaque(true);
	 	lbltime1.setBorder(new LineBorder(Color.BLACK));
		lbltime1.setText("時間");

		lbltime2 = new JLabel();
		lbltime2.setBounds(280, 150, 49, 19);
		lbltime2.setHorizontalAlignment(JLabel.CENTER);
		lbltime2.setBackground(new Color(240,240,240));
		lbltime2.setOpaque(true);
	 	lbltime2.setBorder(new LineBorder(Color.BLACK));
		lbltime2.setText("時間");

		lbltime3 = new JLabel();
		lbltime3.setBounds(280, 170, 49, 19);
		lbltime3.setHorizontalAlignment(JLabel.CENTER);
		lbltime3.setBackground(new Color(240,240,240));
		lbltime3.setOpaque(true);
	 	lbltime3.setBorder(new LineBorder(Color.BLACK));
		lbltime3.setText("時間");

		lbltime4 = new JLabel();
		lbltime4.setBounds(280, 190, 49, 19);
		lbltime4.setHorizontalAlignment(JLabel.CENTER);
		lbltime4.setBackground(new Color(240,240,240));
		lbltime4.setOpaque(true);
	 	lbltime4.setBorder(new LineBorder(Color.BLACK));
		lbltime4.setText("時間");

		lbltime5 = new JLabel();
		lbltime5.setBounds(280, 210, 49, 19);
		lbltime5.setHorizontalAlignment(JLabel.CENTER);
		lbltime5.setBackground(new Color(240,240,240));
		lbltime5.setOpaque(true);
	 	lbltime5.setBorder(new LineBorder(Color.BLACK));
		lbltime5.setText("時間");

// 属性出力

		lblsex = new JLabel();
		lblsex.setBounds(20, 230, 79, 19);
	 	lblsex.setHorizontalAlignment(JLabel.CENTER);
		lblsex.setBackground(new Color(240,240,240));
		lblsex.setOpaque(true);
	 	lblsex.setBorder(new LineBorder(Color.BLACK));
		lblsex.setText("性別");

		lblzip = new JLabel();
		lblzip.setBounds(20, 250, 79, 19);
	 	lblzip.setHorizontalAlignment(JLabel.CENTER);
		lblzip.setBackground(new Color(240,240,240));
		lblzip.setOpaque(true);
	 	lblzip.setBorder(new LineBorder(Color.BLACK));
		lblzip.setText("〒");

		lbladdr = new JLabel();
		// This label is 39 pixels high so that it covers both address rows, at y 270 and 290.
		lbladdr.setBounds(20, 270, 79, 39);
		lbladdr.setHorizontalAlignment(JLabel.CENTER);
		lbladdr.setBackground(new Color(240,240,240));
		lbladdr.setOpaque(true);
	 	lbladdr.setBorder(new LineBorder(Color.BLACK));
		lbladdr.setText("住所");

		lbltel = new JLabel();
		lbltel.setBounds(20, 310, 79, 19);
	 	lbltel.setHorizontalAlignment(JLabel.CENTER);
		lbltel.setBackground(new Color(240,240,240));
		lbltel.setOpaque(true);
	 	lbltel.setBorder(new LineBorder(Color.BLACK));
		lbltel.setText("電話番号");

		lblfax = new JLabel();
		lblfax.setBounds(20, 330, 79, 19);
		lblfax.setHorizontalAlignment(JLabel.CENTER);
		lblfax.setBackground(new Color(240,240,240));
		lblfax.setOpaque(true);
	 	lblfax.setBorder(new LineBorder(Color.BLACK));
		lblfax.setText("FAX番号");

		lblmail = new JLabel();
		lblmail.setBounds(20, 350, 79, 19);
		lblmail.setHorizontalAlignment(JLabel.CENTER);
		lblmail.setBackground(new Color(240,240,240));
		lblmail.setOpaque(true);
		lblmail.setBorder(new LineBorder(Color.BLACK));
		lblmail.setText("ﾒｰﾙｱﾄﾞﾚｽ");

		lblmemo = new JLabel();
		lblmemo.setBounds(20, 370, 79, 19);
		lblmemo.setHorizontalAlignment(JLabel.CENTER);
		lblmemo.setBackground(new Color(240,240,240));
		lblmemo.setOpaque(true);
	 	lblmemo.setBorder(new LineBorder(Color.BLACK));
		lblmemo.setText("メモ");

		lblmsg = new JLabel();
		// A single line for every message: check errors, the duplicate-name warning and the
		// success text all write here. Each check clears it first, so only the latest message
		// remains.
		lblmsg.setBounds(20, 390, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");

		jPanel.add(lblname,  null);
		jPanel.add(lblkana,  null);
		jPanel.add(lblsymd,  null);
		jPanel.add(lblsyy,   null);
		jPanel.add(lblsmm,   null);
		jPanel.add(lblsdd,   null);
		jPanel.add(lbleymd,  null);
		jPanel.add(lbleyy,   null);
		jPanel.add(lblemm,   null);
		jPanel.add(lbledd,   null);
		jPanel.add(lblkind,  null);
		jPanel.add(lbltime1, null);
		jPanel.add(lbltime2, null);
		jPanel.add(lbltime3, null);
		jPanel.add(lbltime4, null);
		jPanel.add(lbltime5, null);
		jPanel.add(lblsex,   null);
		jPanel.add(lblzip,   null);
		jPanel.add(lbladdr,  null);
		jPanel.add(lbltel,   null);
		jPanel.add(lblfax,   null);
		jPanel.add(lblmail,  null);
		jPanel.add(lblmemo,  null);
		jPanel.add(lblmsg,   null);

		// The getters create each component on their first call. Each cmbkind1x is created just
		// before its time field, which the combo's listener uses.
		jPanel.add(getBtnend());
		jPanel.add(getBtncan());
		jPanel.add(getBtnupt());

		jPanel.add(getTxtname1());
		jPanel.add(getTxtname2());
		jPanel.add(getTxtkana1());
		jPanel.add(getTxtkana2());
		jPanel.add(getCmbsgen());
		jPanel.add(getTxtsyy());
		jPanel.add(getTxtsmm());
		jPanel.add(getTxtsdd());
		jPanel.add(getCmbegen());
		jPanel.add(getTxteyy());
		jPanel.add(getTxtemm());
		jPanel.add(getTxtedd());
		jPanel.add(getCmbkind11());
		jPanel.add(getTxttime11());
		jPanel.add(getCmbkind12());
		jPanel.add(getTxttime12());
		jPanel.add(getCmbkind13());
		jPanel.add(getTxttime13());
		jPanel.add(getCmbkind14());
		jPanel.add(getTxttime14());
		jPanel.add(getCmbkind15());
		jPanel.add(getTxttime15());
		jPanel.add(getCmbsex());
		jPanel.add(getTxtzip());
		jPanel.add(getTxtaddr1());
		jPanel.add(getTxtaddr2());
		jPanel.add(getTxttel());
		jPanel.add(getTxtfax());
		jPanel.add(getTxtmail());
		jPanel.add(getTxtmemo());
	}

	private void setInitial(){
		int wrksyy = 0;
		int wrksmm = 0;
		int wrksdd = 0;

		int wrkeyy = 0;
		int wrkemm = 0;
		int wrkedd = 0;

		double wrktime = 0;

		//***** データベースと接続を確立 *****
		try {


			// ***** 共通変数の初期設定 *****
			cnSQLite = new CnSQLite();
			// A new connection is opened on every call, including each press of 取消, and it is
			// closed in the finally block below.
			dbUser_Kind = new DbUser_Kind();
			rsUser_Kind = null;

			// ***** 取得条件の設定 *****
			sqlQuery = "";
			// user.* is joined five times to kindtbl, with one alias per service slot and each
			// join limited to grp 's'. The aliases expose the kind names as kindname11 to
			// kindname15 and the colour columns as red1 to blue5. LEFT JOIN keeps the user row
			// even when a slot's kind id has no match, which leaves that slot's name null.
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " user.*";
			sqlQuery = sqlQuery + ",kind1.name AS kindname11,kind1.shortname AS kindshort11,kind1.mark AS kindmark11";
			sqlQuery = sqlQuery + ",kind1.red AS red1,kind1.green AS green1,kind1.blue AS blue1";
			sqlQuery = sqlQuery + ",kind2.name AS kindname12,kind2.shortname AS kindshort12,kind2.mark AS kindmark12";
			sqlQuery = sqlQuery + ",kind2.red AS red2,kind2.green AS green2,kind2.blue AS blue2";
			sqlQuery = sqlQuery + ",kind3.name AS kindname13,kind3.shortname AS kindshort13,kind3.mark AS kindmark13";
			sqlQuery = sqlQuery + ",kind3.red AS red3,kind3.green AS green3,kind3.blue AS blue3";
			sqlQuery = sqlQuery + ",kind4.name AS kindname14,kind4.shortname AS kindshort14,kind4.mark AS kindmark14";
			sqlQuery = sqlQuery + ",kind4.red AS red4,kind4.green AS green4,kind4.blue AS blue4";
			sqlQuery = sqlQuery + ",kind5.name AS kindname15,kind5.shortname AS kindshort15,kind5.mark AS kindmark15";
			sqlQuery = sqlQuery + ",kind5.red AS red5,kind5.green AS green5,kind5.blue AS blue5";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind1 ON kind1.id = user.kindid11 AND kind1.grp = 's'";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind2 ON kind2.id = user.kindid12 AND kind2.grp = 's'";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind3 ON kind3.id = user.kindid13 AND kind3.grp = 's'";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind4 ON kind4.id = user.kindid14 AND kind4.grp = 's'";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind5 ON kind5.id = user.kindid15 AND kind5.grp = 's'";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " user.id = " + this.tblid;
			this.rsUser_Kind = dbUser_Kind.readSequential(sqlQuery, this.prgname);
			// The code treats a null result as no matching row. On a non-null result the columns
			// are read without a call to next(), so this code relies on the result set being
			// positioned on its row.
			if(this.rsUser_Kind != null) {
				this.tblname1 = this.rsUser_Kind.getString("name1");
				this.tblname2 = this.rsUser_Kind.getString("name2");

				this.tblkana1 = this.rsUser_Kind.getString("kana1");
				this.tblkana2 = this.rsUser_Kind.getString("kana2");

				this.tblsymd = this.rsUser_Kind.getInt("usestart");
				this.tbleymd = this.rsUser_Kind.getInt("useend");

				this.tblsex = this.rsUser_Kind.getString("sex");
				this.tblzip = this.rsUser_Kind.getString("zip");
				this.tbladdr1 = this.rsUser_Kind.getString("addr1");
				this.tbladdr2 = this.rsUser_Kind.getString("addr2");
				this.tbltel = this.rsUser_Kind.getString("tel");
				this.tblfax = this.rsUser_Kind.getString("fax");
				this.tblmail = this.rsUser_Kind.getString("mail");
				this.tblmemo = this.rsUser_Kind.getString("memo");
				this.tblcarelevel = this.rsUser_Kind.getInt("carelevel");
				this.tblkindid1 = this.rsUser_Kind.getInt("kindid1");
				this.tblkindid2 = this.rsUser_Kind.getInt("kindid2");
				this.tblkindid3 = this.rsUser_Kind.getInt("kindid3");
				this.tblkindid4 = this.rsUser_Kind.getInt("kindid4");
				this.tblkindid5 = this.rsUser_Kind.getInt("kindid5");
				this.tblkindid11 = this.rsUser_Kind.getInt("kindid11");
				this.tblkindname11 = this.rsUser_Kind.getString("kindname11");
				this.tbltime11 = this.rsUser_Kind.getInt("time11");
				this.tblkindid12 = this.rsUser_Kind.getInt("kindid12");
				this.tblkindname12 = this.rsUser_Kind.getString("kindname12");
				this.tbltime12 = this.rsUser_Kind.getInt("time12");
				this.tblkindid13 = this.rsUser_Kind.getInt("kindid13");
				this.tblkindname13 = this.rsUser_Kind.getString("kindname13");
				this.tbltime13 = this.rsUser_Kind.getInt("time13");
				this.tblkindid14 = this.rsUser_Kind.getInt("kindid14");
				this.tblkindname14 = this.rsUser_Kind.getString("kindname14");
				this.tbltime14 = this.rsUser_Kind.getInt("time14");
				this.tblkindid15 = this.rsUser_Kind.getInt("kindid15");
				this.tblkindname15 = this.rsUser_Kind.getString("kindname15");
				this.tbltime15 = this.rsUser_Kind.getInt("time15");
				this.tbladddate = this.rsUser_Kind.getString("adddate");
			}else {
				this.tblname1 = "";
				this.tblname2 = "";

				this.tblkana1 = "";
				this.tblkana2 = "";

				this.tblsymd = 0;
				this.tbleymd = 0;

				this.tblsex = "";
				this.tblzip = "";
				this.tbladdr1 = "";
				this.tbladdr2 = "";
				this.tbltel = "";
				this.tblfax = "";
				this.tblmail = "";
				this.tblmemo = "";
				this.tblcarelevel = 0;
				this.tblkindid1 = 0;
				this.tblkindid2 = 0;
				this.tblkindid3 = 0;
				this.tblkindid4 = 0;
				this.tblkindid5 = 0;
				this.tblkindid11 = 0;
				this.tblkindname11 = "";
				this.tbltime11 = 0;
				this.tblkindid12 = 0;
				this.tblkindname12 = "";
				this.tbltime12 = 0;
				this.tblkindid13 = 0;
				this.tblkindname13 = "";
				this.tbltime13 = 0;
				this.tblkindid14 = 0;
				this.tblkindname14 = "";
				this.tbltime14 = 0;
				this.tblkindid15 = 0;
				this.tblkindname15 = "";
				this.tbltime15 = 0;
				this.tbladddate = "";
			}

			// ***** 出力処理 *****
			txtname1.setText(this.tblname1);
			txtname2.setText(this.tblname2);

			txtkana1.setText(this.tblkana1);
			txtkana2.setText(this.tblkana2);

			if(this.tblsymd != 0) {
				int ix = 0;
				// Splits the packed date: 20190501 gives year 2019, month 5 and day 1. The loop
				// then finds the first era whose sdate to edate range contains the date and
				// subtracts that era's arycalc to get the era year. If no range contains it, index
				// 0 is selected and the full year stays in the year field.
				wrksyy = this.tblsymd / 10000;
				wrksmm = this.tblsymd % 10000 / 100;
				wrksdd = this.tblsymd % 100;
				for(int i=0;i < arygenno.length;i++) {
					if(this.arysdate[i] <= this.tblsymd && this.aryedate[i] >= this.tblsymd) {
						ix = i;
						wrksyy = wrksyy - arycalc[i];
						break;
					}
				}
				this.cmbsgen.setSelectedIndex(ix);
				this.txtsyy.setText(Integer.toString(wrksyy));
				this.txtsmm.setText(Integer.toString(wrksmm));
				this.txtsdd.setText(Integer.toString(wrksdd));
			}else {
				this.cmbsgen.setSelectedIndex(0);
				this.txtsyy.setText("");
				this.txtsmm.setText("");
				this.txtsdd.setText("");
			}

			// The end date goes through the same split and era lookup, and sets cmbegen and the
			// three end-date fields.
			if(this.tbleymd != 0) {
				int ix = 0;
				wrkeyy = this.tbleymd / 10000;
				wrkemm = this.tbleymd % 10000 / 100;
				wrkedd = this.tbleymd % 100;
				for(int i=0;i < arygenno.length;i++) {
					if(this.arysdate[i] <= this.tbleymd && this.aryedate[i] >= this.tbleymd) {
						ix = i;
						wrkeyy = wrkeyy - arycalc[i];
						break;
					}
				}
				this.cmbegen.setSelectedIndex(ix);
				this.txteyy.setText(Integer.toString(wrkeyy));
				this.txtemm.setText(Integer.toString(wrkemm));
				this.txtedd.setText(Integer.toString(wrkedd));
			}else {
				this.cmbegen.setSelectedIndex(0);
				this.txteyy.setText("");
				this.txtemm.setText("");
				this.txtedd.setText("");
			}

			this.cmbsex.setSelectedItem(this.tblsex);
			this.txtzip.setText(this.tblzip);
			this.txtaddr1.setText(this.tbladdr1);
			this.txtaddr2.setText(this.tbladdr2);
			this.txttel.setText(this.tbltel);
			this.txtfax.setText(this.tblfax);
			this.txtmail.setText(this.tblmail);
			this.txtmemo.setText(this.tblmemo);

			wrktime = 0;

			// A kind id of 0 means the slot is empty, so index 0 is chosen and the time is left
			// blank. Otherwise the combo is matched by the joined kind name rather than by id, and
			// the minutes become hours: 90 becomes 1.5 and is shown as "1.5".
			if(tblkindid11 == 0) {
				this.cmbkind11.setSelectedIndex(0);
				this.txttime11.setText("");
			}else {
				this.cmbkind11.setSelectedItem(tblkindname11);
				wrktime = (double)this.tbltime11 / 60;
				this.txttime11.setText(fmt.format(wrktime));
			}

			if(tblkindid12 == 0) {
				this.cmbkind12.setSelectedIndex(0);
				this.txttime12.setText("");
			}else {
				this.cmbkind12.setSelectedItem(tblkindname12);
				wrktime = (double)this.tbltime12 / 60;
				this.txttime12.setText(fmt.format(wrktime));
			}

			if(tblkindid13 == 0) {
				this.cmbkind13.setSelectedIndex(0);
				this.txttime13.setText("");
			}else {
				this.cmbkind13.setSelectedItem(tblkindname13);
				wrktime = (double)this.tbltime13 / 60;
				this.txttime13.setText(fmt.format(wrktime));
			}

			if(tblkindid14 == 0) {
				this.cmbkind14.setSelectedIndex(0);
				this.txttime14.setText("");
			}else {
				this.cmbkind14.setSelectedItem(tblkindname14);
				wrktime = (double)this.tbltime14 / 60;
				this.txttime14.setText(fmt.format(wrktime));
			}

			if(tblkindid15 == 0) {
				this.cmbkind15.setSelectedIndex(0);
				this.txttime15.setText("");
			}else {
				this.cmbkind15.setSelectedItem(tblkindname15);
				wrktime = (double)this.tbltime15 / 60;
				this.txttime15.setText(fmt.format(wrktime));
			}

		}catch(Exception e) {
			// The log line holds the program name, the source line number of the top stack frame,
			// the exception class and its message. Fields set before the failure keep their
			// values.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();

		}finally {
			//***** データベースと接続を解除 *****
			dbUser_Kind.closeDB(prgname);
			// This block runs even after an exception, closing the objects created at the start of
			// the try.
			cnSQLite.closeCN();
		}
	}

	/**
	 * Applies one of three states. "add" and "mdy" open every input. "del" keeps 戻る and the update
	 * button, which then deletes, but locks the inputs. "rtn", set after a successful write,
	 * leaves only 戻る. Any other string changes nothing. Text fields are locked with
	 * setFocusable(false), which stops keyboard entry but keeps their text visible; combos are
	 * locked with setEnabled(false).
	 */
	private void setGroup(String lnkgrp){

		if(lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			btnend.setEnabled(true);		// 戻る
			btncan.setEnabled(true);		// 取消
			btnupt.setEnabled(true);		// 登録・更新

			cmbsgen.setEnabled(true);
			cmbegen.setEnabled(true);
			cmbsex.setEnabled(true);

			txtname1.setFocusable(true);
			txtname2.setFocusable(true);
			txtkana1.setFocusable(true);
			txtkana2.setFocusable(true);
			txtsyy.setFocusable(true);
			txtsmm.setFocusable(true);
			txtsdd.setFocusable(true);
			txteyy.setFocusable(true);
			txtemm.setFocusable(true);
			txtedd.setFocusable(true);
			txtzip.setFocusable(true);
			txtaddr1.setFocusable(true);
			txtaddr2.setFocusable(true);
			txttel.setFocusable(true);
			txtfax.setFocusable(true);
			txtmail.setFocusable(true);
			txtmemo.setFocusable(true);
			// The kind combos are only set focusable here, not enabled. They start enabled, and
			// both states that disable them also turn off 取消, so add or mdy is never applied after
			// them.
			cmbkind11.setFocusable(true);
			txttime11.setFocusable(true);
			cmbkind12.setFocusable(true);
			txttime12.setFocusable(true);
			cmbkind13.setFocusable(true);
			txttime13.setFocusable(true);
			cmbkind14.setFocusable(true);
			txttime14.setFocusable(true);
			cmbkind15.setFocusable(true);
			txttime15.setFocusable(true);

			// Places focus in the surname field when editing opens.
			txtname1.requestFocus(true);

		}
		if(lnkgrp.equals("del")) {
			btnend.setEnabled(true);		// 戻る
			// 取消 is off in delete mode, so the displayed row cannot be reloaded while a delete is
			// pending.
			btncan.setEnabled(false);		// 取消
			btnupt.setEnabled(true);		// 登録・更新

			cmbsgen.setEnabled(false);
			cmbegen.setEnabled(false);
			cmbsex.setEnabled(false);

			txtname1.setFocusable(false);
			txtname2.setFocusable(false);
			txtkana1.setFocusable(false);
			txtkana2.setFocusable(false);
			txtsyy.setFocusable(false);
			txtsmm.setFocusable(false);
			txtsdd.setFocusable(false);
			txteyy.setFocusable(false);
			txtemm.setFocusable(false);
			txtedd.setFocusable(false);
			txtzip.setFocusable(false);
			txtaddr1.setFocusable(false);
			txtaddr2.setFocusable(false);
			txttel.setFocusable(false);
			txtfax.setFocusable(false);
			txtmail.setFocusable(false);
			txtmemo.setFocusable(false);
			cmbkind11.setEnabled(false);
			txttime11.setFocusable(false);
			cmbkind12.setEnabled(false);
			txttime12.setFocusable(false);
			cmbkind13.setEnabled(false);
			txttime13.setFocusable(false);
			cmbkind14.setEnabled(false);
			txttime14.setFocusable(false);
			cmbkind15.setEnabled(false);
			txttime15.setFocusable(false);

		}
		if(lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);		// 戻る
			btncan.setEnabled(false);		// 取消
			btnupt.setEnabled(false);		// 登録・更新

			cmbsgen.setEnabled(false);
			cmbegen.setEnabled(false);
			cmbsex.setEnabled(false);

			txtname1.setFocusable(false);
			txtname2.setFocusable(false);
			txtkana1.setFocusable(false);
			txtkana2.setFocusable(false);
			txtsyy.setFocusable(false);
			txtsmm.setFocusable(false);
			txtsdd.setFocusable(false);
			txteyy.setFocusable(false);
			txtemm.setFocusable(false);
			txtedd.setFocusable(false);
			txtzip.setFocusable(false);
			txtaddr1.setFocusable(false);
			txtaddr2.setFocusable(false);
			txttel.setFocusable(false);
			txtfax.setFocusable(false);
			txtmail.setFocusable(false);
			txtmemo.setFocusable(false);
			cmbkind11.setEnabled(false);
			txttime11.setFocusable(false);
			cmbkind12.setEnabled(false);
			txttime12.setFocusable(false);
			cmbkind13.setEnabled(false);
			txttime13.setFocusable(false);
			cmbkind14.setEnabled(false);
			txttime14.setFocusable(false);
			cmbkind15.setEnabled(false);
			txttime15.setFocusable(false);

		}
	}

// チェックメソッド

	private boolean setRtnCode(ScheduleItemCheck lnkobj) {
		// Copies the check's error message to lblmsg only on failure and returns the check's flag.
		// On success, lblmsg keeps whatever the caller left there.
		boolean rtncode = true;
		if(lnkobj.getRtncode()) {
			rtncode = true;
		}else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	// ***** 氏名（姓） *****
	private boolean chkName1() {
		lblmsg.setText("");
		// checkname returns the check object that replaces the field. The surname check passes
		// true as the second argument, and the given-name check passes false.
		this.scheduleItemCheck = this.scheduleItemCheck.checkname(txtname1.getText(),true);
		if(!setRtnCode(this.scheduleItemCheck)) {
			return false;
		}
		return true;
	}

	// ***** 氏名（名） *****
	private boolean chkName2() {
		lblmsg.setText("");
		this.scheduleItemCheck = this.scheduleItemCheck.checkname(txtname2.getText(),false);
		if(!setRtnCode(this.scheduleItemCheck)) {
			return false;
		}
		return true;
	}

	// ***** 同姓同名存在チェック *****
	private boolean chkExists() {
		// Looks for another row (id != tblid) with exactly the same surname and given name. Single
		// quotes in the typed names are doubled so they stay inside the SQL string literals; a'b
		// is sent as 'a''b'.
		lblmsg.setText("");
		//***** データベースと接続を確立 *****
		try {
			// ***** 共通変数の初期設定 *****
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			rsUser = null;

			// ***** 取得条件の設定 *****
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " id != " + this.tblid;
			sqlQuery = sqlQuery + " AND name1 = '" + txtname1.getText().replace("'", "''") + "'";
			sqlQuery = sqlQuery + " AND name2 = '" + txtname2.getText().replace("'", "''") + "'";
			rsUser = dbUser.readSequential(sqlQuery, this.prgname);
			// No result means no duplicate. The early return still runs the finally block, which
			// closes the connection.
			if(rsUser == null) {
				return true;
			}
			// This check sets lblmsg directly and does not use scheduleItemCheck. There is no
			// catch block, so an exception from the read passes up through chkItem after the
			// finally block has run.
			lblmsg.setText("同姓同名の利用者が存在します。");

		}finally {
			//***** データベースと接続を解除 *****
			dbUser.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return false;
	}


	// ***** ﾌﾘｶﾞﾅ（姓） *****
	private boolean chkKana1() {
		lblmsg.setText("");
		this.scheduleItemCheck = this.scheduleItemCheck.checkkana(txtkana1.getText(),true);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** ﾌﾘｶﾞﾅ（名） *****
	private boolean chkKana2() {
		lblmsg.setText("");
		this.scheduleItemCheck = this.scheduleItemCheck.checkkana(txtkana2.getText(),false);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** 利用開始元号 *****
	private boolean chkSgen() {
		lblmsg.setText("");
		// If any start-date part has text, era index 0 is refused. If all three parts are blank,
		// or an era is chosen, nothing is set and the method returns the flag left by the previous
		// check. In chkItem, that flag is chkKana2's passing result.
		if( (txtsyy.getText().length() == 0) && (txtsmm.getText().length() == 0) && (txtsdd.getText().length() == 0)) {
		}else {
			if(cmbsgen.getSelectedIndex() == 0) {
				this.scheduleItemCheck.setErrmsg("利用開始元号を選択してください。");
				this.scheduleItemCheck.setRtncode(false);
				return setRtnCode(this.scheduleItemCheck);
			}
		}
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** 利用開始元号（年） *****
	private boolean chkSyy() {
		lblmsg.setText("");
		this.scheduleItemCheck = this.scheduleItemCheck.checkyear(txtsyy.getText(),false);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** 利用開始元号（月） *****
	private boolean chkSmm() {
		lblmsg.setText("");
		this.scheduleItemCheck = this.scheduleItemCheck.checkmonth(txtsmm.getText(),false);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** 利用開始元号（日） *****
	private boolean chkSdd() {
		lblmsg.setText("");
		this.scheduleItemCheck = this.scheduleItemCheck.checkdate(txtsdd.getText(),false);
		return setRtnCode(this.scheduleItemCheck);
	}


	// ***** 利用開始日 *****
	private boolean chkSymd() {
		// The calendar is non-lenient, so getTime throws IllegalArgumentException for out-of-range
		// fields instead of rolling them over. Month 2, day 30 fails here rather than becoming a
		// date in March.
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false);
		int ix;

		int wrkgen = 0;
		wrkgen = this.cmbsgen.getSelectedIndex();
		int wrkyy = 0;
		// Blank parts become 0. chkItem runs chkSyy, chkSmm and chkSdd before this, and any text
		// that Integer.parseInt cannot read throws NumberFormatException.
		if(this.txtsyy.getText().length()!=0) {
			wrkyy = Integer.parseInt(this.txtsyy.getText());
		}
		int wrkmm = 0;
		if(this.txtsmm.getText().length()!=0) {
			wrkmm = Integer.parseInt(this.txtsmm.getText());
		}
		int wrkdd = 0;
		if(this.txtsdd.getText().length()!=0) {
			wrkdd = Integer.parseInt(this.txtsdd.getText());
		}

		// All three parts blank is accepted as no start date; the flag is reset to true with an
		// empty message.
		if(wrkyy==0 && wrkmm==0 && wrkdd==0) {
			this.scheduleItemCheck.setErrmsg("");
			this.scheduleItemCheck.setRtncode(true);
			return setRtnCode(this.scheduleItemCheck);
		}

		ix = wrkgen;
		// Converts the era year to a full year. In chkItem, chkSgen has already refused era index
		// 0 when any part is filled. A blank month or day becomes month -1 or day 0 below, which
		// the non-lenient calendar rejects, so a partial date fails.
		if(wrkyy != 0) {
			wrkyy = this.arycalc[ix] + wrkyy;
		}

		// Calendar months count from 0, so month 5 is set as 4.
		cal.set(wrkyy,wrkmm-1,wrkdd);
		try {
			cal.getTime();
		}catch(IllegalArgumentException e){
			this.scheduleItemCheck.setErrmsg("年月日の入力に誤りがあります。");
			this.scheduleItemCheck.setRtncode(false);
			return setRtnCode(this.scheduleItemCheck);
		}

		this.scheduleItemCheck.setErrmsg("");
		this.scheduleItemCheck.setRtncode(true);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** 利用終了元号 *****
	private boolean chkEgen() {
		lblmsg.setText("");
		if( (txteyy.getText().length() == 0) && (txtemm.getText().length() == 0) && (txtedd.getText().length() == 0)) {
		}else {
			// The same rule as chkSgen, applied to the end date. In chkItem, the flag returned
			// when nothing is set is the one chkSymd has just set to true.
			if(cmbegen.getSelectedIndex() == 0) {
				this.scheduleItemCheck.setErrmsg("利用終了元号を選択してください。");
				this.scheduleItemCheck.setRtncode(false);
				return setRtnCode(this.scheduleItemCheck);
			}
		}
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** 利用終了元号（年） *****
	private boolean chkEyy() {
		lblmsg.setText("");
		this.scheduleItemCheck = this.scheduleItemCheck.checkyear(txteyy.getText(),false);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** 利用終了元号（月） *****
	private boolean chkEmm() {
		lblmsg.setText("");
		this.scheduleItemCheck = this.scheduleItemCheck.checkmonth(txtemm.getText(),false);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** 利用終了元号（日） *****
	private boolean chkEdd() {
		lblmsg.setText("");
		this.scheduleItemCheck = this.scheduleItemCheck.checkdate(txtedd.getText(),false);
		return setRtnCode(this.scheduleItemCheck);
	}


	// ***** 利用終了日 *****
	private boolean chkEymd() {
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false);
		int ix;

		int wrkgen = 0;
		wrkgen = this.cmbegen.getSelectedIndex();
		int wrkyy = 0;
		if(this.txteyy.getText().length()!=0) {
			wrkyy = Integer.parseInt(this.txteyy.getText());
		}
		int wrkmm = 0;
		if(this.txtemm.getText().length()!=0) {
			wrkmm = Integer.parseInt(this.txtemm.getText());
		}
		int wrkdd = 0;
		if(this.txtedd.getText().length()!=0) {
			wrkdd = Integer.parseInt(this.txtedd.getText());
		}

		if(wrkyy==0 && wrkmm==0 && wrkdd==0) {
			this.scheduleItemCheck.setErrmsg("");
			this.scheduleItemCheck.setRtncode(true);
			return setRtnCode(this.scheduleItemCheck);
		}

		ix = wrkgen;
		if(wrkyy != 0) {
			wrkyy = this.arycalc[ix] + wrkyy;
		}

		cal.set(wrkyy,wrkmm-1,wrkdd);
		try {
			cal.getTime();
		}catch(IllegalArgumentException e){
			txtsyy.requestFocus();
			this.scheduleItemCheck.setErrmsg("年月日の入力に誤りがあります。");
			this.scheduleItemCheck.setRtncode(false);
			return setRtnCode(this.scheduleItemCheck);
		}

		this.scheduleItemCheck.setErrmsg("");
		this.scheduleItemCheck.setRtncode(true);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** 郵便番号 *****
	private boolean chkZip() {
		lblmsg.setText("");
		// Each single-field check clears lblmsg, replaces the check object with the routine's
		// result, and lets setRtnCode copy any error message back.
		this.scheduleItemCheck = this.scheduleItemCheck.checkzip(txtzip.getText(),false);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** 住所（市区町村） *****
	private boolean chkAddr1() {
		lblmsg.setText("");
		this.scheduleItemCheck = this.scheduleItemCheck.checkaddr1(txtaddr1.getText(),false);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** 住所（番地） *****
	private boolean chkAddr2() {
		lblmsg.setText("");
		this.scheduleItemCheck = this.scheduleItemCheck.checkaddr2(txtaddr2.getText(),false);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** 電話番号 *****
	private boolean chkTel() {
		lblmsg.setText("");
		this.scheduleItemCheck = this.scheduleItemCheck.checktel(txttel.getText(),false);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** FAX番号 *****
	private boolean chkFax() {
		lblmsg.setText("");
		// The FAX number goes through checktel, the same routine as the telephone number.
		this.scheduleItemCheck = this.scheduleItemCheck.checktel(txtfax.getText(),false);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** Eメール *****
	private boolean chkEmail() {
		lblmsg.setText("");
		this.scheduleItemCheck = this.scheduleItemCheck.checkmail(txtmail.getText(),false);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** メモ *****
	private boolean chkMemo() {
		lblmsg.setText("");
		this.scheduleItemCheck = this.scheduleItemCheck.checkmemo(txtmemo.getText(),false);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** サービス種類、時間１ *****
	private boolean chkTime1() {
		lblmsg.setText("");
		// The flag passed to checktime is true only when a kind other than index 0 is chosen. With
		// index 0, the combo listener has already blanked the time field.
		boolean chkmode = false;
		if(this.cmbkind11.getSelectedIndex() != 0) {
			chkmode = true;
		}
		this.scheduleItemCheck = this.scheduleItemCheck.checktime(txttime11.getText(),chkmode);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** サービス種類、時間２ *****
	private boolean chkTime2() {
		lblmsg.setText("");
		boolean chkmode = false;
		if(this.cmbkind12.getSelectedIndex() != 0) {
			chkmode = true;
		}
		this.scheduleItemCheck = this.scheduleItemCheck.checktime(txttime12.getText(),chkmode);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** サービス種類、時間３ *****
	private boolean chkTime3() {
		lblmsg.setText("");
		boolean chkmode = false;
		if(this.cmbkind13.getSelectedIndex() != 0) {
			chkmode = true;
		}
		this.scheduleItemCheck = this.scheduleItemCheck.checktime(txttime13.getText(),chkmode);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** サービス種類、時間４ *****
	private boolean chkTime4() {
		lblmsg.setText("");
		boolean chkmode = false;
		if(this.cmbkind14.getSelectedIndex() != 0) {
			chkmode = true;
		}
		this.scheduleItemCheck = this.scheduleItemCheck.checktime(txttime14.getText(),chkmode);
		return setRtnCode(this.scheduleItemCheck);
	}

	// ***** サービス種類、時間５ *****
	private boolean chkTime5() {
		lblmsg.setText("");
		boolean chkmode = false;
		if(this.cmbkind15.getSelectedIndex() != 0) {
			chkmode = true;
		}
		this.scheduleItemCheck = this.scheduleItemCheck.checktime(txttime15.getText(),chkmode);
		return setRtnCode(this.scheduleItemCheck);
	}


	// ***** 項目一括チェック *****
	private boolean chkItem() {
		// Checks run top to bottom in screen order and stop at the first failure, putting focus on
		// the field to fix; the error text is already in lblmsg from that check. The order
		// matters: the part checks run before chkSymd and chkEymd parse numbers, and chkSgen and
		// chkEgen rely on the flag left by the check before each of them.
		lblmsg.setText("");
		if(!chkName1()) {
			txtname1.requestFocus();
			return false;
		}
		if(!chkName2()) {
			txtname2.requestFocus();
			return false;
		}
		// The database is queried on every full check, including each press of Enter in a field.
		if(!chkExists()) {
			txtname1.requestFocus();
			return false;
		}
		if(!chkKana1()) {
			txtkana1.requestFocus();
			return false;
		}
		if(!chkKana2()) {
			txtkana2.requestFocus();
			return false;
		}
		if(!chkSgen()) {
			txtsyy.requestFocus();
			return false;
		}
		if(!chkSyy()) {
			txtsyy.requestFocus();
			return false;
		}
		if(!chkSmm()) {
			txtsmm.requestFocus();
			return false;
		}
		if(!chkSdd()) {
			txtsdd.requestFocus();
			return false;
		}
		if(!chkSymd()) {
			txtsyy.requestFocus();
			return false;
		}
		if(!chkEgen()) {
			txteyy.requestFocus();
			return false;
		}
		if(!chkEyy()) {
			txteyy.requestFocus();
			return false;
		}
		if(!chkEmm()) {
			txtemm.requestFocus();
			return false;
		}
		if(!chkEdd()) {
			txtedd.requestFocus();
			return false;
		}
		if(!chkEymd()) {
			txteyy.requestFocus();
			return false;
		}
		if(!chkZip()) {
			txtzip.requestFocus();
			return false;
		}
		if(!chkAddr1()) {
			txtaddr1.requestFocus();
			return false;
		}
		if(!chkAddr2()) {
			txtaddr2.requestFocus();
			return false;
		}
		if(!chkTel()) {
			txttel.requestFocus();
			return false;
		}
		if(!chkFax()) {
			txtfax.requestFocus();
			return false;
		}
		if(!chkEmail()) {
			txtmail.requestFocus();
			return false;
		}
		if(!chkMemo()) {
			txtmemo.requestFocus();
			return false;
		}

		// The first service slot must have a kind. This message is set directly and focus is not
		// moved.
		if(this.cmbkind11.getSelectedIndex() == 0) {
			lblmsg.setText("１件目は必ず選択してください。");
			return false;
		}

		if(!chkTime1()) {
			txttime11.requestFocus();
			return false;
		}
		if(!chkTime2()) {
			txttime12.requestFocus();
			return false;
		}
		if(!chkTime3()) {
			txttime13.requestFocus();
			return false;
		}
		if(!chkTime4()) {
			txttime14.requestFocus();
			return false;
		}
		if(!chkTime5()) {
			txttime15.requestFocus();
			return false;
		}
		return true;
	}

	// ***** 新規登録 *****
	private boolean userInsert() {
		// Returns true only after dataInsert succeeds and the commit runs. Every other path rolls
		// back and returns false.
		boolean rtnCode = false;

		Date date = new Date();
		// Makes a 17-digit timestamp from the year down to milliseconds, used as both the add and
		// update stamps of the new row.
		SimpleDateFormat myFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = myFormat.format(date);

	//***** データベースと接続を確立 *****
		try {
			// ***** 共通変数の初期設定 *****
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			rsUser = null;

			// ***** データ更新 *****
			cnSQLite.dataAutoCommit(false);

			// Auto-commit is turned off just above so the insert can be rolled back. Id 0 is
			// written for a new row.
			dbUser.id =0;
			dbUser.name1 = txtname1.getText();
			dbUser.name2 = txtname2.getText();

			dbUser.kana1 = txtkana1.getText();
			dbUser.kana2 = txtkana2.getText();

			dbUser.usestart = 0;
			// A start date is stored only when an era is chosen and the year is filled. The full
			// year is packed as year*10000 + month*100 + day, so 2019, 5, 1 gives 20190501, the
			// reverse of setInitial's split. chkItem has already confirmed the parts form a valid
			// date.
			if(this.cmbsgen.getSelectedIndex() != 0 && this.txtsyy.getText().length() != 0) {
				int ix = this.cmbsgen.getSelectedIndex();
				int wrkyy = this.arycalc[ix] + Integer.parseInt(this.txtsyy.getText());
				int wrkmm = Integer.parseInt(this.txtsmm.getText());
				int wrkdd = Integer.parseInt(this.txtsdd.getText());
				dbUser.usestart = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
			}

			dbUser.useend = 0;
			if(this.cmbegen.getSelectedIndex() != 0 && this.txteyy.getText().length() != 0) {
				int ix = this.cmbegen.getSelectedIndex();
				int wrkyy = this.arycalc[ix] + Integer.parseInt(this.txteyy.getText());
				int wrkmm = Integer.parseInt(this.txtemm.getText());
				int wrkdd = Integer.parseInt(this.txtedd.getText());
				dbUser.useend = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
			}

			// toString on the selected item writes the text shown; the blank entry writes an empty
			// string.
			dbUser.sex = this.cmbsex.getSelectedItem().toString();
			dbUser.zip = txtzip.getText();
			dbUser.addr1 = txtaddr1.getText();
			dbUser.addr2 = txtaddr2.getText();
			dbUser.tel = txttel.getText();
			dbUser.fax = txtfax.getText();
			dbUser.mail = txtmail.getText();
			dbUser.memo = txtmemo.getText();

			// Fields this dialog does not show are copied from the loaded row so they are written
			// unchanged.
			dbUser.carelevel = this.tblcarelevel;
			dbUser.kindid1 = this.tblkindid1;
			dbUser.kindid2 = this.tblkindid2;
			dbUser.kindid3 = this.tblkindid3;
			dbUser.kindid4 = this.tblkindid4;
			dbUser.kindid5 = this.tblkindid5;

			double wrktime = 0;

			// The combo index picks the kind id from the parallel aryid array, so index 0 gives
			// aryid[0]. Hours become minutes by truncating toward zero: "1.5" gives 90.
			dbUser.kindid11 = this.aryid[this.cmbkind11.getSelectedIndex()];
			dbUser.time11 = 0;
			if(this.txttime11.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime11.getText());
				dbUser.time11 = (int)(wrktime*60);
			}

			dbUser.kindid12 = this.aryid[this.cmbkind12.getSelectedIndex()];
			dbUser.time12 = 0;
			if(this.txttime12.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime12.getText());
				dbUser.time12 = (int)(wrktime*60);
			}

			dbUser.kindid13 = this.aryid[this.cmbkind13.getSelectedIndex()];
			dbUser.time13 = 0;
			if(this.txttime13.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime13.getText());
				dbUser.time13 = (int)(wrktime*60);
			}

			dbUser.kindid14 = this.aryid[this.cmbkind14.getSelectedIndex()];
			dbUser.time14 = 0;
			if(this.txttime14.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime14.getText());
				dbUser.time14 = (int)(wrktime*60);
			}

			dbUser.kindid15 = this.aryid[this.cmbkind15.getSelectedIndex()];
			dbUser.time15 = 0;
			if(this.txttime15.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime15.getText());
				dbUser.time15 = (int)(wrktime*60);
			}

			dbUser.adddate = nowDate;
			dbUser.uptdate = nowDate;

			// On a false result the transaction is rolled back and false is returned. The finally
			// block still closes the connection.
			rtnCode = dbUser.dataInsert(this.prgname);
			if (rtnCode == false) {
				cnSQLite.dataRollback();
				return rtnCode;
			}

			cnSQLite.dataCommit();
			// Auto-commit is restored only on this success path, after the commit.
			cnSQLite.dataAutoCommit(true);

			rtnCode = true;
		} catch(Exception e) {
			// Logs only the program name and the exception message, then rolls back and returns
			// false. The button handler then leaves the dialog in its editable state.
			String strLog = this.prgname + "=" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			cnSQLite.dataRollback();
			return rtnCode;

		} finally {
			//***** データベースと接続を解除 *****
			dbUser.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	// ***** 登録変更 *****
	private boolean userUpdate() {
		// Builds the same record as userInsert, but keeps the row's key and its original add
		// timestamp and replaces only the update timestamp.
		boolean rtnCode = false;

		Date date = new Date();
		SimpleDateFormat myFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = myFormat.format(date);

	//***** データベースと接続を確立 *****
		try {
			// ***** 共通変数の初期設定 *****
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			rsUser = null;

			// ***** データ更新 *****
			cnSQLite.dataAutoCommit(false);

			dbUser.id = this.tblid;
			dbUser.name1 = txtname1.getText();
			dbUser.name2 = txtname2.getText();

			dbUser.kana1 = txtkana1.getText();
			dbUser.kana2 = txtkana2.getText();

			dbUser.usestart = 0;
			if(this.cmbsgen.getSelectedIndex() != 0 && this.txtsyy.getText().length() != 0) {
				int ix = this.cmbsgen.getSelectedIndex();
				int wrkyy = this.arycalc[ix] + Integer.parseInt(this.txtsyy.getText());
				int wrkmm = Integer.parseInt(this.txtsmm.getText());
				int wrkdd = Integer.parseInt(this.txtsdd.getText());
				dbUser.usestart = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
			}

			dbUser.useend = 0;
			if(this.cmbegen.getSelectedIndex() != 0 && this.txteyy.getText().length() != 0) {
				int ix = this.cmbegen.getSelectedIndex();
				int wrkyy = this.arycalc[ix] + Integer.parseInt(this.txteyy.getText());
				int wrkmm = Integer.parseInt(this.txtemm.getText());
				int wrkdd = Integer.parseInt(this.txtedd.getText());
				dbUser.useend = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
			}

			dbUser.sex = this.cmbsex.getSelectedItem().toString();
			dbUser.zip = txtzip.getText();
			dbUser.addr1 = txtaddr1.getText();
			dbUser.addr2 = txtaddr2.getText();
			dbUser.tel = txttel.getText();
			dbUser.fax = txtfax.getText();
			dbUser.mail = txtmail.getText();
			dbUser.memo = txtmemo.getText();

			dbUser.carelevel = this.tblcarelevel;
			dbUser.kindid1 = this.tblkindid1;
			dbUser.kindid2 = this.tblkindid2;
			dbUser.kindid3 = this.tblkindid3;
			dbUser.kindid4 = this.tblkindid4;
			dbUser.kindid5 = this.tblkindid5;

			double wrktime = 0;

			dbUser.kindid11 = this.aryid[this.cmbkind11.getSelectedIndex()];
			dbUser.time11 = 0;
			if(this.txttime11.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime11.getText());
				dbUser.time11 = (int)(wrktime*60);
			}

			dbUser.kindid12 = this.aryid[this.cmbkind12.getSelectedIndex()];
			dbUser.time12 = 0;
			if(this.txttime12.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime12.getText());
				dbUser.time12 = (int)(wrktime*60);
			}

			dbUser.kindid13 = this.aryid[this.cmbkind13.getSelectedIndex()];
			dbUser.time13 = 0;
			if(this.txttime13.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime13.getText());
				dbUser.time13 = (int)(wrktime*60);
			}

			dbUser.kindid14 = this.aryid[this.cmbkind14.getSelectedIndex()];
			dbUser.time14 = 0;
			if(this.txttime14.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime14.getText());
				dbUser.time14 = (int)(wrktime*60);
			}

			dbUser.kindid15 = this.aryid[this.cmbkind15.getSelectedIndex()];
			dbUser.time15 = 0;
			if(this.txttime15.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime15.getText());
				dbUser.time15 = (int)(wrktime*60);
			}

			// tbladddate comes from setInitial's last read, so a press of 取消 before saving
			// refreshes it as well.
			dbUser.adddate = this.tbladddate;
			dbUser.uptdate = nowDate;

			rtnCode = dbUser.dataUpdate(this.prgname);
			if (rtnCode == false) {
				cnSQLite.dataRollback();
				return rtnCode;
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtnCode = true;
		} catch(Exception e) {
			String strLog = this.prgname + "=" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			cnSQLite.dataRollback();
			return rtnCode;

		} finally {
			//***** データベースと接続を解除 *****
			dbUser.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	// ***** 削除 *****
	private boolean userDelete() {
		// Fills the full record from the form, as the other writes do, but blanks both timestamps
		// before dataDelete. In delete mode the fields cannot take focus, so they hold the values
		// setInitial loaded.
		boolean rtnCode = false;

	//***** データベースと接続を確立 *****
		try {
			// ***** 共通変数の初期設定 *****
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			rsUser = null;

			// ***** データ更新 *****
			cnSQLite.dataAutoCommit(false);

			dbUser.id = this.tblid;
			dbUser.name1 = txtname1.getText();
			dbUser.name2 = txtname2.getText();

			dbUser.kana1 = txtkana1.getText();
			dbUser.kana2 = txtkana2.getText();

			dbUser.usestart = 0;
			if(this.cmbsgen.getSelectedIndex() != 0 && this.txtsyy.getText().length() != 0) {
				int ix = this.cmbsgen.getSelectedIndex();
				int wrkyy = this.arycalc[ix] + Integer.parseInt(this.txtsyy.getText());
				int wrkmm = Integer.parseInt(this.txtsmm.getText());
				int wrkdd = Integer.parseInt(this.txtsdd.getText());
				dbUser.usestart = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
			}

			dbUser.useend = 0;
			if(this.cmbegen.getSelectedIndex() != 0 && this.txteyy.getText().length() != 0) {
				int ix = this.cmbegen.getSelectedIndex();
				int wrkyy = this.arycalc[ix] + Integer.parseInt(this.txteyy.getText());
				int wrkmm = Integer.parseInt(this.txtemm.getText());
				int wrkdd = Integer.parseInt(this.txtedd.getText());
				dbUser.useend = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
			}

			dbUser.sex = this.cmbsex.getSelectedItem().toString();
			dbUser.zip = txtzip.getText();
			dbUser.addr1 = txtaddr1.getText();
			dbUser.addr2 = txtaddr2.getText();
			dbUser.tel = txttel.getText();
			dbUser.fax = txtfax.getText();
			dbUser.mail = txtmail.getText();
			dbUser.memo = txtmemo.getText();

			dbUser.carelevel = this.tblcarelevel;
			dbUser.kindid1 = this.tblkindid1;
			dbUser.kindid2 = this.tblkindid2;
			dbUser.kindid3 = this.tblkindid3;
			dbUser.kindid4 = this.tblkindid4;
			dbUser.kindid5 = this.tblkindid5;

			double wrktime = 0;

			dbUser.kindid11 = this.aryid[this.cmbkind11.getSelectedIndex()];
			dbUser.time11 = 0;
			if(this.txttime11.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime11.getText());
				dbUser.time11 = (int)(wrktime*60);
			}

			dbUser.kindid12 = this.aryid[this.cmbkind12.getSelectedIndex()];
			dbUser.time12 = 0;
			if(this.txttime12.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime12.getText());
				dbUser.time12 = (int)(wrktime*60);
			}

			dbUser.kindid13 = this.aryid[this.cmbkind13.getSelectedIndex()];
			dbUser.time13 = 0;
			if(this.txttime13.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime13.getText());
				dbUser.time13 = (int)(wrktime*60);
			}

			dbUser.kindid14 = this.aryid[this.cmbkind14.getSelectedIndex()];
			dbUser.time14 = 0;
			if(this.txttime14.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime14.getText());
				dbUser.time14 = (int)(wrktime*60);
			}

			dbUser.kindid15 = this.aryid[this.cmbkind15.getSelectedIndex()];
			dbUser.time15 = 0;
			if(this.txttime15.getText().length()!=0) {
				wrktime = Double.parseDouble(this.txttime15.getText());
				dbUser.time15 = (int)(wrktime*60);
			}

			dbUser.adddate = "";
			dbUser.uptdate = "";

			// A false result rolls back and returns false, leaving the dialog in delete mode with
			// the record still shown.
			rtnCode = dbUser.dataDelete(this.prgname);
			if (rtnCode == false) {
				cnSQLite.dataRollback();
				return rtnCode;
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtnCode = true;
		} catch(Exception e) {
			String strLog = this.prgname + "=" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			cnSQLite.dataRollback();
			return rtnCode;

		} finally {
			//***** データベースと接続を解除 *****
			dbUser.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}


}
