/*
 * Runs a modal Swing dialog that adds, modifies or deletes one helper record and its
 * unavailable-time schedule in SQLite. The constructor builds every widget, loads the stored row
 * and its time rows through setInitial and readWorkTime, then setGroup enables or locks fields for
 * the mode "add", "mdy" or "del". The gmn arrays hold the six rows shown for one weekday, and the
 * tbl arrays hold all seven weekdays plus a holiday slot. setTable copies screen to table for the
 * weekday in savweek, and setDisplay copies table to screen. Update runs chkItem, then helpInsert,
 * helpUpdate or helpDelete, each rewriting the time rows through updateRtn in one transaction.
 */
package schedule_5000;

import connect.CnSQLite;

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
import javax.swing.border.LineBorder;

import bririmex.ScheduleTimePicker;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleItemCheck;
import subroutine.SetTime;

//--------------------------------------------------------------------------------
//ダイアログ
//ヘルパー情報の登録・修正・削除(Schedule5121C)
//--------------------------------------------------------------------------------
public class Schedule5121C extends JDialog {
	//プログラム名
	private final String prgname = "Schedule5121";
	//フレーム
	public static JFrame frame = null;
	private static final long serialVersionUID = 1L;
	/**
	 * Holds this dialog so the anonymous listeners can pass it as the owner of ScheduleTimePicker.
	 * Inside those inner classes "this" names the listener object, not the dialog.
	 */
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	//SQL
	private String sqlQuery;
	//フォーカス中の項目名
	private String itemName = null;
	//ボタン
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	//曜日トグルボタンのグループ
	private ButtonGroup group = null;
	//氏名
	private JTextField txtname1 = null;
	private JTextField txtname2 = null;
	//氏名カナ
	private JTextField txtkana1 = null;
	private JTextField txtkana2 = null;
	//業務期間・サービス不可
	private JComboBox<String> cmbsgen = null;
	private JTextField txtsyy = null;
	private JTextField txtsmm = null;
	private JTextField txtsdd = null;
	private JComboBox<String> cmbegen = null;
	private JTextField txteyy = null;
	private JTextField txtemm = null;
	private JTextField txtedd = null;
	private JCheckBox chkngcare = null;
	private JComboBox<String> cmbgroup1 = null;
	private JComboBox<String> cmbgroup2 = null;
	private JComboBox<String> cmbgroup3 = null;
	private JComboBox<String> cmbgroup4 = null;
	private JComboBox<String> cmbgroup5 = null;
	//勤務不可時間
	private JToggleButton[] tglweek = new JToggleButton[7];
	/**
	 * Row index of the time grid: 0 is the every-week row and 1 to 5 are the first to fifth week
	 * of the month, matching aryweekcunt. The seven tglweek toggles pick the weekday, so one
	 * weekday's six rows are on screen at a time.
	 */
	private JCheckBox[] chkweek = new JCheckBox[6];
	private JTextField[] txtsweek1 = new JTextField[6];
	private JTextField[] txteweek1 = new JTextField[6];
	private JTextField[] txtsweek2 = new JTextField[6];
	private JTextField[] txteweek2 = new JTextField[6];
	private JCheckBox chkholi = null;
	private JTextField txtsholi1 = null;
	private JTextField txteholi1 = null;
	private JTextField txtsholi2 = null;
	private JTextField txteholi2 = null;
	//個人詳細入力
	private JComboBox<String> cmbsex = null;
	private JTextField txtzip = null;
	private JTextField txtaddr1 = null;
	private JTextField txtaddr2 = null;
	private JTextField txttel = null;
	private JTextField txtfax = null;
	private JTextField txtmail = null;
	private JTextField txtmemo = null;
	//項目名
	private JLabel lblname = null;
	private JLabel lblkana = null;
	private JLabel lblsymd = null;
	private JLabel lblsyy = null;
	private JLabel lblsmm = null;
	private JLabel lblsdd = null;
	private JLabel lbleymd = null;
	private JLabel lbleyy = null;
	private JLabel lblemm = null;
	private JLabel lbledd = null;
	private JLabel lblnggroup = null;
	private JLabel lblguide = null;
	private JLabel lbltitle1 = null;
	private JLabel lbltitle2 = null;
	private JLabel lblstime1 = null;
	private JLabel lbletime1 = null;
	private JLabel lblstime2 = null;
	private JLabel lbletime2 = null;
	private JLabel lblsex = null;
	private JLabel lblzip = null;
	private JLabel lbladdr = null;
	private JLabel lbltel = null;
	private JLabel lblfax = null;
	private JLabel lblmail = null;
	private JLabel lblmemo = null;
	private JLabel lblmsg = null;
	//コンボボックスデータ
	private int[] arykindid = null;
	private String[] arykindname = null;
	//和暦データ
	private int[] arygenno = null;
	/**
	 * Era names shown in cmbsgen and cmbegen. The same index selects the matching entry in
	 * arysdate, aryedate and arycalc. All of them are loaded in setItem before the combos are
	 * built, because the combo constructors take arygengo as their items.
	 */
	private String[] arygengo = null;
	private int[] arysdate = null;
	private int[] aryedate = null;
	/**
	 * Year offset per era. A typed era year plus arycalc[index] gives the four-digit year that is
	 * packed into the stored yyyymmdd integer, and setInitial subtracts it again to show a stored
	 * date as an era year.
	 */
	private int[] arycalc = null;
	//ヘルパーテーブル
	private String tblmode = null;
	/**
	 * Helper id. It is passed in by the caller, replaced by the id read from the database in
	 * setInitial, set to 0 when no row is found, and set to the new row's id inside helpInsert.
	 * Every time row in noworktimetbl is keyed by this value.
	 */
	private int tblid = 0;
	private String tblname1,tblname2,tblkana1,tblkana2;
	/**
	 * Stored start date packed as yyyymmdd in one int, 0 when no date is set. tbleymd below uses
	 * the same format for the end date.
	 */
	private int tblsymd;
	private int tbleymd;
	private String tblsex;
	private String tblzip;
	private String tbladdr1;
	private String tbladdr2;
	private String tbltel;
	private String tblfax;
	private String tblmail;
	private String tblmemo;
	/**
	 * Mirrors the chkngcare checkbox: its listener sets this to 1 or 0, and the insert, update and
	 * delete methods write it out as ngcareflg.
	 */
	private int tblngcare;					//1:サービス不可
	private int tblngsupt;
	private int tblkindid1;
	private String tblgroupname1;
	private int tblkindid2;
	private String tblgroupname2;
	private int tblkindid3;
	private String tblgroupname3;
	private int tblkindid4;
	private String tblgroupname4;
	private int tblkindid5;
	private String tblgroupname5;
	/**
	 * These five ids, like tblngsupt, have no widget on this dialog. setInitial reads them and the
	 * insert, update and delete methods write them back unchanged, so a save keeps their stored
	 * values.
	 */
	private int tblkindid11;
	private int tblkindid12;
	private int tblkindid13;
	private int tblkindid14;
	private int tblkindid15;
	private String tbladddate;
	private String tbluptdate;
	//勤務不可時間
	private int[][] tblchkweek = new int[7][6];
	/**
	 * Unavailable times indexed [weekday][row]. Weekday 0 to 6 matches tglweek and the database
	 * week column minus one. Row 0 to 5 matches chkweek. Times are minutes from midnight, so 9:30
	 * is 570 and 24:00 is 1440, and a pair whose two values are both 0 means no range.
	 */
	private int[][] tblstime1 = new int[7][6];
	private int[][] tbletime1 = new int[7][6];
	private int[][] tblstime2 = new int[7][6];
	private int[][] tbletime2 = new int[7][6];
	/**
	 * The holiday slot has no weekday or row dimension. It is stored in the database with week 8
	 * and weekno 0 and loaded here when the week column minus one is 7 or more.
	 */
	private int tblchkholi = 0;
	private int tblsholi1 = 0;
	private int tbleholi1 = 0;
	private int tblsholi2 = 0;
	private int tbleholi2 = 0;
	//勤務時間退避
	private int[] gmnstime1 = new int[6];
	/**
	 * Working copy, in minutes, of the six rows currently on screen. The time-picker handlers
	 * write here, and setTable copies these into the tbl arrays for savweek. With no weekday
	 * index, these values must be saved before another weekday is displayed, or setDisplay
	 * overwrites them.
	 */
	private int[] gmnetime1 = new int[6];
	private int[] gmnstime2 = new int[6];
	private int[] gmnetime2 = new int[6];
	/**
	 * Holiday values on screen, in minutes, copied to and from the tblsholi and tbleholi fields by
	 * setTable and setDisplay.
	 */
	private int gmnsholi1 = 0;
	private int gmneholi1 = 0;
	private int gmnsholi2 = 0;
	private int gmneholi2 = 0;
	//その他
	private int savweek = 0;
	//文字型配列
	private final String[] aryweekname = {"日", "月", "火", "水", "木", "金", "土"};
	/**
	 * Labels for the six chkweek rows in row order. aryweekname above gives the seven toggle
	 * labels, starting from Sunday at index 0, which is week 1 in the database.
	 */
	private final String[] aryweekcunt = {"毎　週", "第　１", "第　２", "第　３", "第　４", "第　５"};
	//DBクラス
	private CnSQLite cnSQLite;
	/**
	 * The database helper objects are created anew in each method that reads or writes and closed
	 * in its finally block, so no connection stays open between user actions.
	 */
	private DbHelp_Kind dbHelp_Kind;
	private DbHelp dbHelp;
	private DbNoWorkTime dbNoWorkTime;
	//DB格納用
	private ResultSet rsHelp_Kind;
	private ResultSet rsHelp;
	private ResultSet rsNoWorkTime;
	//エラーログ
	private LogWrite logWrite = new LogWrite();
	//共通関数
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();
	private ScheduleComboData scheduleComboData = new ScheduleComboData();
	//フォーマット文字列作成
	private DecimalFormat fmt = new DecimalFormat("00");
	//共通処理
	private SetTime setTime = new SetTime();

	//コンストラクター
	public Schedule5121C(JDialog owner,String title,boolean model,String p_mode,int p_id) {
		// The modal flag goes to JDialog, so the setVisible(true) call at the end of this
		// constructor blocks the caller until the back button hides the dialog.
		super(owner, title, model);
		jDialog = this;
		tblmode = p_mode;
		tblid = p_id;
		// Window size depends on the first three characters of CommonArea.osName, so osName must
		// hold at least three characters or substring throws.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(480, 750);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(470, 740);
		} else {
			setSize(470, 750);
		}
		setLocationRelativeTo(null);
		// The panel must exist before setItem runs, because setItem adds labels straight to the
		// jPanel field rather than through getJPanel.
		this.add(getJPanel(), null);
		// setItem creates every widget and ends with setInitial, so the stored record and its time
		// rows are on screen before setGroup below applies the mode.
		setItem();
		// Starts on the first weekday toggle. For add or mdy, setGroup calls setDisplay(savweek),
		// which shows that weekday and selects its toggle.
		savweek = 0;
		setGroup(tblmode);
		this.setVisible(true);
	}

	//ＪＰａｎｅｌ
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(470, 740));
			// With a null layout every component is placed by setBounds, so moving or resizing a
			// field means editing its coordinates and often those of the fields around it.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//ボタン"戻る"
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(370, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					// Only hides the dialog, which lets the blocked setVisible(true) call in the
					// constructor return to the caller. Saved work is already committed by then.
					setVisible(false);	//終了
				}
			});
		}
		return btnend;
	}
	//ボタン"更新"
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(290, 670, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					// Sets itemName away from any text field, so a later focus-loss handler does
					// not take its field as the one being edited and does not run its own check
					// again.
					itemName = "btnupt";
					// Nothing is written unless chkItem passes. On failure chkItem has already put
					// its message in lblmsg and moved focus to the failing field.
					if (chkItem()) {
						//テーブルへ退避
						setTable(savweek);
						// The shown weekday's rows exist only in the gmn arrays until setTable on
						// the line above copies them into the table, so that step makes the
						// visible weekday part of the save. Redisplaying then refreshes the
						// weekday's red marker.
						setDisplay(savweek);
						// At most one of the three branches matches tblmode. On success the dialog
						// moves to the "rtn" state, where only the back button stays enabled. On
						// failure the form stays editable and this handler sets no message.
						if (tblmode.equals("add")) {
							if (helpInsert()) {
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if (tblmode.equals("mdy")) {
							if (helpUpdate()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if (tblmode.equals("del")) {
							if (helpDelete()) {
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
	//ボタン"取消"
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(370, 670, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					//初期状態を設定
					setInitial();
					// Cancel rereads the record for tblid from the database, dropping edits to the
					// fields and to every weekday's times, then reapplies the current mode's
					// enabled state.
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}
	//テキスト"名前１"
	private JTextField getTxtname1() {
		if (txtname1 == null) {
			txtname1 = new JTextField();
			txtname1.setBounds(100, 50, 70, 20);
			txtname1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					// Key code 10 is the Enter key. Enter runs the full chkItem validation, not
					// only this field's check, and the result is not used here.
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtname1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// Restricts the input method to kanji while this field has focus. The kana
					// fields ask for katakana, and the numeric and contact fields pass null to
					// lift any restriction.
					Character.Subset[] subsets = null;
					subsets=new Character.Subset[] {InputSubset.KANJI};
					txtname1.getInputContext().setCharacterSubsets(subsets);
					txtname1.setBackground(new Color(255, 255, 0));
					itemName = "txtname1";
				}
				public void focusLost(FocusEvent e) {
					txtname1.setBackground(new Color(255, 255, 255));
					// The field's own check runs only if itemName still names this field, meaning
					// no other handler has replaced itemName since this field gained focus.
					if (itemName.equals("txtname1")) {chkName1();}
				}
			});
		}
		return txtname1;
	}
	//テキスト"名前２"
	private JTextField getTxtname2() {
		if (txtname2 == null) {
			txtname2 = new JTextField();
			txtname2.setBounds(170, 50, 70, 20);
			txtname2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtname2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets=new Character.Subset[] {InputSubset.KANJI};
					txtname2.getInputContext().setCharacterSubsets(subsets);
					txtname2.setBackground(new Color(255, 255, 0));
					itemName = "txtname2";
				}
				public void focusLost(FocusEvent e) {
					txtname2.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtname2")) {chkName2();}
				}
			});
		}
		return txtname2;
	}
	//テキスト"カナ１"
	private JTextField getTxtkana1() {
		if (txtkana1 == null) {
			txtkana1 = new JTextField();
			txtkana1.setBounds(100, 70, 70, 20);
			txtkana1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtkana1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets=new Character.Subset[] {Character.UnicodeBlock.KATAKANA};
					txtkana1.getInputContext().setCharacterSubsets(subsets);
					txtkana1.setBackground(new Color(255, 255, 0));
					itemName = "txtkana1";
				}
				public void focusLost(FocusEvent e) {
					txtkana1.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtkana1")) {chkKana1();}
				}
			});
		}
		return txtkana1;
	}
	//テキスト"カナ２"
	private JTextField getTxtkana2() {
		if (txtkana2 == null) {
			txtkana2 = new JTextField();
			txtkana2.setBounds(170, 70, 70, 20);
			txtkana2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtkana2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets=new Character.Subset[] {Character.UnicodeBlock.KATAKANA};
					txtkana2.getInputContext().setCharacterSubsets(subsets);
					txtkana2.setBackground(new Color(255, 255, 0));
					itemName = "txtkana2";
				}
				public void focusLost(FocusEvent e) {
					txtkana2.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtkana2")) {chkKana2();}
				}
			});
		}
		return txtkana2;
	}
	//コンボボックス"開始元号"
	private JComboBox<String> getCmbsgen() {
		if (cmbsgen == null) {
			// Built from arygengo, so setItem must load the era data before this getter runs.
			// Index 0 is treated by the checks and the save methods as no era chosen.
			cmbsgen = new JComboBox<String>(arygengo);
			cmbsgen.setBounds(100, 90, 69, 19);
			cmbsgen.setBackground(Color.white);
			cmbsgen.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
		}
		return cmbsgen;
	}
	//テキスト"開始年"
	private JTextField getTxtsyy() {
		if (txtsyy == null) {
			txtsyy = new JTextField();
			txtsyy.setBounds(170, 90, 30, 20);
			txtsyy.setHorizontalAlignment(JTextField.CENTER);
			txtsyy.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtsyy.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtsyy.getInputContext().setCharacterSubsets(null);
					txtsyy.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(FocusEvent e) {
					txtsyy.setBackground(new Color(255, 255, 255));
					// Unlike the name and contact fields, the date fields run their check on every
					// focus loss without an itemName guard.
					chkSyy();
				}
			});
		}
		return txtsyy;
	}
	//テキスト"開始月"
	private JTextField getTxtsmm() {
		if (txtsmm == null) {
			txtsmm = new JTextField();
			txtsmm.setBounds(220, 90, 30, 20);
			txtsmm.setHorizontalAlignment(JTextField.CENTER);
			txtsmm.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtsmm.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtsmm.getInputContext().setCharacterSubsets(null);
					txtsmm.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(FocusEvent e) {
					txtsmm.setBackground(new Color(255, 255, 255));
					chkSmm();
				}
			});
		}
		return txtsmm;
	}
	//テキスト"開始日"
	private JTextField getTxtsdd() {
		if (txtsdd == null) {
			txtsdd = new JTextField();
			txtsdd.setBounds(270, 90, 30, 20);
			txtsdd.setHorizontalAlignment(JTextField.CENTER);
			txtsdd.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtsdd.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtsdd.getInputContext().setCharacterSubsets(null);
					txtsdd.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(FocusEvent e) {
					txtsdd.setBackground(new Color(255, 255, 255));
					chkSdd();
				}
			});
		}
		return txtsdd;
	}
	//コンボボックス"終了元号"
	private JComboBox<String> getCmbegen() {
		if (cmbegen == null) {
			cmbegen = new JComboBox<String>(arygengo);
			cmbegen.setBounds(100, 110, 69, 19);
			cmbegen.setBackground(Color.white);
			cmbegen.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
		}
		return cmbegen;
	}
	//テキスト"終了年"
	private JTextField getTxteyy() {
		if (txteyy == null) {
			txteyy = new JTextField();
			txteyy.setBounds(170, 110, 30, 20);
			txteyy.setHorizontalAlignment(JTextField.CENTER);
			txteyy.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txteyy.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txteyy.getInputContext().setCharacterSubsets(null);
					txteyy.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(FocusEvent e) {
					txteyy.setBackground(new Color(255, 255, 255));
					chkEyy();
				}
			});
		}
		return txteyy;
	}
	//テキスト"終了月"
	private JTextField getTxtemm() {
		if (txtemm == null) {
			txtemm = new JTextField();
			txtemm.setBounds(220, 110, 30, 20);
			txtemm.setHorizontalAlignment(JTextField.CENTER);
			txtemm.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtemm.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtemm.getInputContext().setCharacterSubsets(null);
					txtemm.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(FocusEvent e) {
					txtemm.setBackground(new Color(255, 255, 255));
					chkEmm();
				}
			});
		}
		return txtemm;
	}
	//テキスト"終了日"
	private JTextField getTxtedd() {
		if (txtedd == null) {
			txtedd = new JTextField();
			txtedd.setBounds(270, 110, 30, 20);
			txtedd.setHorizontalAlignment(JTextField.CENTER);
			txtedd.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtedd.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtedd.getInputContext().setCharacterSubsets(null);
					txtedd.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(FocusEvent e) {
					txtedd.setBackground(new Color(255, 255, 255));
					chkEdd();
				}
			});
		}
		return txtedd;
	}
	//チェックボックス"介護保険全体"
	private JCheckBox getChkngcare() {
		if (chkngcare == null) {
			chkngcare = new JCheckBox();
			chkngcare.setBounds(100, 130, 150, 20);
			chkngcare.setText("介護保険全体");
			chkngcare.setOpaque(false);
			chkngcare.setHorizontalAlignment(JCheckBox.LEFT);
			chkngcare.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
				}
			});
			chkngcare.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					// Ticking the care-wide option resets all five kind combos to index 0, so a
					// care-wide exclusion and individual kinds are not saved together from this
					// path. Unticking only resets the flag and leaves the combos as they are.
					if (chkngcare.isSelected()) {
						cmbgroup1.setSelectedIndex(0);
						cmbgroup2.setSelectedIndex(0);
						cmbgroup3.setSelectedIndex(0);
						cmbgroup4.setSelectedIndex(0);
						cmbgroup5.setSelectedIndex(0);
						tblngcare = 1;
					} else {
						tblngcare = 0;
					}
				}
			});
		}
		return chkngcare;
	}
	//コンボボックス"サービス不可１"
	private JComboBox<String> getCmbkind1() {
		if (cmbgroup1 == null) {
			cmbgroup1 = new JComboBox<String>(arykindname);
			cmbgroup1.setBounds(100, 150, 120, 19);
			cmbgroup1.setBackground(Color.white);
			cmbgroup1.setMaximumRowCount(12);			//コンボの表示行数
			// The kind combos start out unfocusable, so their Enter listener cannot fire until
			// setGroup makes them focusable in add or modify mode.
			cmbgroup1.setFocusable(false);
			cmbgroup1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
		}
		return cmbgroup1;
	}
	//コンボボックス"サービス不可２"
	private JComboBox<String> getCmbkind2() {
		if (cmbgroup2 == null) {
			cmbgroup2 = new JComboBox<String>(arykindname);
			cmbgroup2.setBounds(100, 170, 120, 19);
			cmbgroup2.setBackground(Color.white);
			cmbgroup2.setMaximumRowCount(12);			//コンボの表示行数
			cmbgroup2.setFocusable(false);
			cmbgroup2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
		}
		return cmbgroup2;
	}
	//コンボボックス"サービス不可３"
	private JComboBox<String> getCmbkind3() {
		if (cmbgroup3 == null) {
			cmbgroup3 = new JComboBox<String>(arykindname);
			cmbgroup3.setBounds(100, 190, 120, 19);
			cmbgroup3.setBackground(Color.white);
			cmbgroup3.setMaximumRowCount(12);			//コンボの表示行数
			cmbgroup3.setFocusable(false);
			cmbgroup3.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
		}
		return cmbgroup3;
	}
	//コンボボックス"サービス不可４"
	private JComboBox<String> getCmbkind4() {
		if (cmbgroup4 == null) {
			cmbgroup4 = new JComboBox<String>(arykindname);
			cmbgroup4.setBounds(100, 210, 120, 19);
			cmbgroup4.setBackground(Color.white);
			cmbgroup4.setMaximumRowCount(12);			//コンボの表示行数
			cmbgroup4.setFocusable(false);
			cmbgroup4.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
		}
		return cmbgroup4;
	}
	//コンボボックス"サービス不可５"
	private JComboBox<String> getCmbkind5() {
		if (cmbgroup5 == null) {
			cmbgroup5 = new JComboBox<String>(arykindname);
			cmbgroup5.setBounds(100, 230, 120, 19);
			cmbgroup5.setBackground(Color.white);
			cmbgroup5.setMaximumRowCount(12);			//コンボの表示行数
			cmbgroup5.setFocusable(false);
			cmbgroup5.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
		}
		return cmbgroup5;
	}
	//トグルボタン"日・月・・土"表示位置
	private JToggleButton getTglWeek(int ix) {
		if (tglweek[ix] == null) {
			tglweek[ix] = new JToggleButton();
			// The toggles sit in one row, 50 pixels apart, starting at x = 100. Index 3 lands at x
			// = 250.
			int posx = (ix * 50) + 100;
			int posy = 270;
			tglweek[ix].setBounds(posx, posy, 50, 19);
			tglweek[ix].setText(aryweekname[ix]);
			tglweek[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーでテーブルへ退避
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			tglweek[ix].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e){
					// Disabled toggles, in the delete and finished states, ignore presses. A
					// switch first validates, saves the shown weekday into the table at savweek,
					// and redisplays it to refresh its red marker. It then shows the pressed
					// weekday and records it in savweek.
					if (tglweek[ix].isEnabled()) {
						//チェック
						if (chkItem()) {
							//テーブルへ退避
							setTable(savweek);
							//表示設定
							setDisplay(savweek);
							//表示更新
							setDisplay(ix);
							//現在値退避
							savweek = ix;
						} else {
							// On failed validation the weekday already shown is reselected, so the
							// toggle group matches the rows still on screen. The chkItem message
							// stays in lblmsg.
							tglweek[savweek].setSelected(true);
						}
					}
				}
			});
		}
		return tglweek[ix];
	}
	//チェックボックス"毎週・第１・・第５"
	private JCheckBox getChkweek(int ix) {
		if (chkweek[ix] == null) {
			chkweek[ix] = new JCheckBox();
			int posx = 20;
			// Rows stack 20 pixels apart from y = 330. Row 5 sits at y = 430 and the holiday row
			// follows at y = 450.
			int posy = (ix * 20) + 330;
			chkweek[ix].setBounds(posx, posy, 80, 20);
			chkweek[ix].setText(aryweekcunt[ix]);
			chkweek[ix].setOpaque(false);
			chkweek[ix].setHorizontalAlignment(JCheckBox.CENTER);
			chkweek[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーでテーブルへ退避
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			chkweek[ix].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					// Ticking a row opens it with a whole-day first range, 00:00 to 24:00, stored
					// as 0 and 1440 minutes, and a cleared second range. The defaults go into the
					// gmn arrays at once, so saving without picking times keeps the full day.
					if (chkweek[ix].isSelected()) {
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
						// Unticking blanks only the four texts. The gmn minutes stay until
						// setTable, which writes zeros for every unticked row.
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
	//テキスト"開始１"
	private JTextField getTxtsweek1(int ix1) {
		if (txtsweek1[ix1] == null) {
			int posy = (ix1 * 20) + 330;
			txtsweek1[ix1] = new JTextField();
			txtsweek1[ix1].setBounds(100, posy, 80, 20);
			// Not editable by typing. Times can only be set through the picker opened by a mouse
			// press, so the text always comes from the picker or from setDisplay.
			txtsweek1[ix1].setEditable(false);
			txtsweek1[ix1].setBackground(new Color(255, 255, 255));
			txtsweek1[ix1].setHorizontalAlignment(JTextField.CENTER);
			txtsweek1[ix1].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーでテーブルへ退避
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txtsweek1[ix1].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e){
					//チェックが選択されている時のみ
					if (chkweek[ix1].isSelected() && txtsweek1[ix1].isFocusable()) {
						int wrkstime = gmnstime1[ix1];
						// Opened modal with the current start minutes as its first value. swTime,
						// savhh and savmm are static fields of the picker read after the call
						// returns, and swTime false means no value was accepted.
						new ScheduleTimePicker(jDialog, "開始(TimePicker)", true, wrkstime);
						if (ScheduleTimePicker.swTime) {
							int ansshh = ScheduleTimePicker.savhh;
							int anssmm = ScheduleTimePicker.savmm;
							// Stores minutes from midnight: a pick of 13:45 gives 13 × 60 + 45 =
							// 825, shown as "13:45" through the two-digit format.
							gmnstime1[ix1] = (ansshh * 60) + anssmm;
							String wrktime = fmt.format(ansshh) + ":" + fmt.format(anssmm);
							txtsweek1[ix1].setText(wrktime);
						}
					}
				}
			});
		}
		return txtsweek1[ix1];
	}
	//テキスト"終了１"
	private JTextField getTxteweek1(int ix1) {
		if (txteweek1[ix1] == null) {
			int posy = (ix1 * 20) + 330;
			txteweek1[ix1] = new JTextField();
			txteweek1[ix1].setBounds(180, posy, 80, 20);
			txteweek1[ix1].setEditable(false);
			txteweek1[ix1].setBackground(new Color(255, 255, 255));
			txteweek1[ix1].setHorizontalAlignment(JTextField.CENTER);
			txteweek1[ix1].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーでテーブルへ退避
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txteweek1[ix1].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e){
					//チェックが選択されている時のみ
					if (chkweek[ix1].isSelected() && txteweek1[ix1].isFocusable()) {
						int wrketime = 0;
						// An end of 0 means unset, so the picker opens at 1440 (24:00) instead of
						// at midnight.
						if ( gmnetime1[ix1] != 0) {
							wrketime = gmnetime1[ix1];
						} else {
							wrketime = 1440;
						}
						new ScheduleTimePicker(jDialog, "終了(TimePicker)", true, wrketime);
						if (ScheduleTimePicker.swTime) {
							int ansehh = ScheduleTimePicker.savhh;
							int ansemm = ScheduleTimePicker.savmm;
							gmnetime1[ix1] = (ansehh * 60) + ansemm;
							String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
							txteweek1[ix1].setText(wrktime);
						}
					}
				}
			});
		}
		return txteweek1[ix1];
	}
	//テキスト"開始２"
	private JTextField getTxtsweek2(int ix1) {
		if (txtsweek2[ix1] == null) {
			int posy = (ix1 * 20) + 330;
			txtsweek2[ix1] = new JTextField();
			txtsweek2[ix1].setBounds(290, posy, 80, 20);
			txtsweek2[ix1].setEditable(false);
			txtsweek2[ix1].setBackground(new Color(255, 255, 255));
			txtsweek2[ix1].setHorizontalAlignment(JTextField.CENTER);
			txtsweek2[ix1].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーでテーブルへ退避
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txtsweek2[ix1].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e){
					//チェックが選択されている時のみ
					if (chkweek[ix1].isSelected() && txtsweek2[ix1].isFocusable()) {
						int wrkstime = gmnstime2[ix1];
						new ScheduleTimePicker(jDialog, "開始(TimePicker)", true, wrkstime);
						if (ScheduleTimePicker.swTime) {
							int ansshh = ScheduleTimePicker.savhh;
							int anssmm = ScheduleTimePicker.savmm;
							gmnstime2[ix1] = (ansshh * 60) + anssmm;
							String wrktime = fmt.format(ansshh) + ":" + fmt.format(anssmm);
							txtsweek2[ix1].setText(wrktime);
						}
					}
				}
			});
		}
		return txtsweek2[ix1];
	}
	//テキスト"終了２"
	private JTextField getTxteweek2(int ix1) {
		if (txteweek2[ix1] == null) {
			int posy = (ix1 * 20) + 330;
			txteweek2[ix1] = new JTextField();
			txteweek2[ix1].setBounds(370, posy, 80, 20);
			txteweek2[ix1].setEditable(false);
			txteweek2[ix1].setBackground(new Color(255, 255, 255));
			txteweek2[ix1].setHorizontalAlignment(JTextField.CENTER);
			txteweek2[ix1].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーでテーブルへ退避
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txteweek2[ix1].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e){
					//チェックが選択されている時のみ
					if (chkweek[ix1].isSelected() && txteweek2[ix1].isFocusable()) {
						int wrketime = 0;
						// Same defaulting as the first end field: an unset end of 0 becomes 1440
						// for the picker's first value.
						if ( gmnetime2[ix1] != 0) {
							wrketime = gmnetime2[ix1];
						} else {
							wrketime = 1440;
						}
						new ScheduleTimePicker(jDialog, "終了(TimePicker)", true, wrketime);
						if (ScheduleTimePicker.swTime) {
							int ansehh = ScheduleTimePicker.savhh;
							int ansemm = ScheduleTimePicker.savmm;
							gmnetime2[ix1] = (ansehh * 60) + ansemm;
							String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
							txteweek2[ix1].setText(wrktime);
						}
					}
				}
			});
		}
		return txteweek2[ix1];
	}
	//チェックボックス"祝祭日"
	private JCheckBox getChkholi() {
		if (chkholi == null) {
			chkholi = new JCheckBox();
			chkholi.setBounds(20, 450, 80, 20);
			chkholi.setText("祝祭日");
			chkholi.setOpaque(false);
			chkholi.setHorizontalAlignment(JCheckBox.CENTER);
			chkholi.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーでテーブルへ退避
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			chkholi.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					// Same default as the week rows: a ticked holiday slot starts as 00:00 to
					// 24:00 with an empty second range.
					if (chkholi.isSelected()) {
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
						// Index 7 selects the holiday texts, because clearTime treats any index of
						// 7 or more as the holiday slot.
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
	//テキスト"祝祭日開始１"
	private JTextField getTxtsholi1() {
		if (txtsholi1 == null) {
			txtsholi1 = new JTextField();
			txtsholi1.setBounds(100, 450, 80, 20);
			txtsholi1.setEditable(false);
			txtsholi1.setBackground(new Color(255, 255, 255));
			txtsholi1.setHorizontalAlignment(JTextField.CENTER);
			txtsholi1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーでテーブルへ退避
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txtsholi1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e){
					//チェックが選択されている時のみ
					if (chkholi.isSelected() && txtsholi1.isFocusable()) {
						// Works like the weekday start pickers but on the single holiday slot,
						// guarded by chkholi instead of a chkweek row.
						int wrkstime = gmnsholi1;
						new ScheduleTimePicker(jDialog, "開始(TimePicker)", true, wrkstime);
						if (ScheduleTimePicker.swTime) {
							int ansehh = ScheduleTimePicker.savhh;
							int ansemm = ScheduleTimePicker.savmm;
							gmnsholi1 = (ansehh * 60) + ansemm;
							String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
							txtsholi1.setText(wrktime);
						}
					}
				}
			});
		}
		return txtsholi1;
	}
	//テキスト"祝祭日終了１"
	private JTextField getTxteholi1() {
		if (txteholi1 == null) {
			txteholi1 = new JTextField();
			txteholi1.setBounds(180, 450, 80, 20);
			txteholi1.setEditable(false);
			txteholi1.setBackground(new Color(255, 255, 255));
			txteholi1.setHorizontalAlignment(JTextField.CENTER);
			txteholi1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーでテーブルへ退避
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txteholi1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e){
					//チェックが選択されている時のみ
					if (chkholi.isSelected() && txteholi1.isFocusable()) {
						int wrketime = 0;
						// Unlike the weekday end fields, the current value is passed as it is, so
						// an unset holiday end opens the picker at 0 minutes.
						wrketime = gmneholi1;
						new ScheduleTimePicker(jDialog, "終了(TimePicker)", true, wrketime);
						if (ScheduleTimePicker.swTime) {
							int ansehh = ScheduleTimePicker.savhh;
							int ansemm = ScheduleTimePicker.savmm;
							gmneholi1 = (ansehh * 60) + ansemm;
							String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
							txteholi1.setText(wrktime);
						}
					}
				}
			});
		}
		return txteholi1;
	}
	//テキスト"祝祭日開始２"
	private JTextField getTxtsholi2() {
		if (txtsholi2 == null) {
			txtsholi2 = new JTextField();
			txtsholi2.setBounds(290, 450, 80, 20);
			txtsholi2.setEditable(false);
			txtsholi2.setBackground(new Color(255, 255, 255));
			txtsholi2.setHorizontalAlignment(JTextField.CENTER);
			txtsholi2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーでテーブルへ退避
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txtsholi2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e){
					//チェックが選択されている時のみ
					if (chkholi.isSelected() && txtsholi2.isFocusable()) {
						// Second holiday range, handled like the first holiday start field.
						int wrkstime = gmnsholi2;
						new ScheduleTimePicker(jDialog, "開始(TimePicker)", true, wrkstime);
						if (ScheduleTimePicker.swTime) {
							int ansehh = ScheduleTimePicker.savhh;
							int ansemm = ScheduleTimePicker.savmm;
							gmnsholi2 = (ansehh * 60) + ansemm;
							String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
							txtsholi2.setText(wrktime);
						}
					}
				}
			});
		}
		return txtsholi2;
	}
	//テキスト"祝祭日終了２"
	private JTextField getTxteholi2() {
		if (txteholi2 == null) {
			txteholi2 = new JTextField();
			txteholi2.setBounds(370, 450, 80, 20);
			txteholi2.setEditable(false);
			txteholi2.setBackground(new Color(255, 255, 255));
			txteholi2.setHorizontalAlignment(JTextField.CENTER);
			txteholi2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーでテーブルへ退避
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txteholi2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e){
					//チェックが選択されている時のみ
					if (chkholi.isSelected() && txteholi2.isFocusable()) {
						int wrketime = 0;
						// Passes gmneholi2 unchanged as the picker's first value, 0 when the
						// second range is unset.
						wrketime = gmneholi2;
						new ScheduleTimePicker(jDialog, "終了(TimePicker)", true, wrketime);
						if (ScheduleTimePicker.swTime) {
							int ansehh = ScheduleTimePicker.savhh;
							int ansemm = ScheduleTimePicker.savmm;
							gmneholi2 = (ansehh * 60) + ansemm;
							String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
							txteholi2.setText(wrktime);
						}
					}
				}
			});
		}
		return txteholi2;
	}
	//コンボボックス"性別"
	private JComboBox<String> getCmbsex() {
		if (cmbsex == null) {
			cmbsex = new JComboBox<String>();
			cmbsex.setBounds(100, 490, 70, 19);
			cmbsex.setBackground(Color.white);
			// The first item is an empty string, so a record stored with an empty sex value shows
			// the blank choice when setInitial selects tblsex.
			cmbsex.addItem("");
			cmbsex.addItem("男性");
			cmbsex.addItem("女性");
			cmbsex.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			cmbsex.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
				}
			});
		}
		return cmbsex;
	}
	//テキスト"郵便番号"
	private JTextField getTxtzip() {
		if (txtzip == null) {
			txtzip = new JTextField();
			txtzip.setBounds(100, 510, 70, 20);
			txtzip.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtzip.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtzip.getInputContext().setCharacterSubsets(null);
					txtzip.setBackground(new Color(255, 255, 0));
					itemName = "txtzip";
				}
				public void focusLost(FocusEvent e) {
					txtzip.setBackground(new Color(255, 255, 255));
					// Same itemName guard as the name fields: the postal code check runs only if
					// this field was the last one to gain focus.
					if (itemName.equals("txtzip")) {chkZip();}
				}
			});
		}
		return txtzip;
	}
	//テキスト"住所１"
	private JTextField getTxtaddr1() {
		if (txtaddr1 == null) {
			txtaddr1 = new JTextField();
			txtaddr1.setBounds(100, 530, 280, 20);
			txtaddr1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtaddr1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets=new Character.Subset[] {InputSubset.KANJI};
					txtaddr1.getInputContext().setCharacterSubsets(subsets);
					txtaddr1.setBackground(new Color(255, 255, 0));
					itemName = "txtaddr1";
				}
				public void focusLost(FocusEvent e) {
					txtaddr1.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtaddr1")) {chkAddr1();}
				}
			});
		}
		return txtaddr1;
	}
	//テキスト"住所２"
	private JTextField getTxtaddr2() {
		if (txtaddr2 == null) {
			txtaddr2 = new JTextField();
			txtaddr2.setBounds(100, 550, 280, 20);
			txtaddr2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtaddr2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets=new Character.Subset[] {InputSubset.KANJI};
					txtaddr2.getInputContext().setCharacterSubsets(subsets);
					txtaddr2.setBackground(new Color(255, 255, 0));
					itemName = "txtaddr2";
				}
				public void focusLost(FocusEvent e) {
					txtaddr2.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtaddr2")) {chkAddr2();}
				}
			});
		}
		return txtaddr2;
	}
	//テキスト"電話番号"
	private JTextField getTxttel() {
		if (txttel == null) {
			txttel = new JTextField();
			txttel.setBounds(100, 570, 110, 20);
			txttel.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txttel.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttel.getInputContext().setCharacterSubsets(null);
					txttel.setBackground(new Color(255, 255, 0));
					itemName = "txttel";
				}
				public void focusLost(FocusEvent e) {
					txttel.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txttel")) {chkTel();}
				}
			});
		}
		return txttel;
	}
	//テキスト"FAX番号"
	private JTextField getTxtfax() {
		if (txtfax == null) {
			txtfax = new JTextField();
			txtfax.setBounds(100, 590, 110, 20);
			txtfax.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtfax.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtfax.getInputContext().setCharacterSubsets(null);
					txtfax.setBackground(new Color(255, 255, 0));
					itemName = "txtfax";
				}
				public void focusLost(FocusEvent e) {
					txtfax.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtfax")) {chkFax();}
				}
			});
		}
		return txtfax;
	}
	//テキスト"メール"
	private JTextField getTxtmail() {
		if (txtmail == null) {
			txtmail = new JTextField();
			txtmail.setBounds(100, 610, 280, 20);
			txtmail.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtmail.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtmail.getInputContext().setCharacterSubsets(null);
					txtmail.setBackground(new Color(255, 255, 0));
					itemName = "txtmail";
				}
				public void focusLost(FocusEvent e) {
					txtmail.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtmail")) {chkEmail();}
				}
			});
		}
		return txtmail;
	}
	//テキスト"メモ"
	private JTextField getTxtmemo() {
		if (txtmemo == null) {
			txtmemo = new JTextField();
			txtmemo.setBounds(100, 630, 280, 20);
			txtmemo.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == 10 ) {
						//エンターキーで入力チェック
						chkItem();
					}
				}
			});
			txtmemo.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets=new Character.Subset[] {InputSubset.KANJI};
					txtmemo.getInputContext().setCharacterSubsets(subsets);
					txtmemo.setBackground(new Color(255, 255, 0));
					itemName = "txtmemo";
				}
				public void focusLost(FocusEvent e) {
					txtmemo.setBackground(new Color(255, 255, 255));
					// Same guarded check as the other free-text fields. chkItem runs the memo
					// check last among the single fields.
					if (itemName.equals("txtmemo")) {chkMemo();}
				}
			});
		}
		return txtmemo;
	}
	//======================================================================
	//プロセス
	//------------------
	//項目全体の作成
	//------------------
	private void setItem() {
		//和暦を読み込む
		ScheduleComboData.DtCmbwarekiData dtCmbwarekiData = scheduleComboData.getCmbwarekiDate("cmb");
		// Era data must be loaded before any era combo getter runs, because those constructors
		// take the arrays as their items.
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc = dtCmbwarekiData.getSavcalc();
		//コンボに表示データを作成
		//状態コード　ｃ：サービス不可データ
		ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData("c", "cmb");
		// Kind group "c" here matches the kind1.grp = 'c' joins in setInitial, so the names read
		// from the database match combo items when setSelectedItem looks them up.
		arykindid = dtCmbkindData.getSavid();
		arykindname = dtCmbkindData.getSavname();
		//項目名称
		lblname = new JLabel();
		// Labels use a 79-pixel column at x = 20, leaving the inputs at x = 100 with a one-pixel
		// gap.
		lblname.setBounds(20, 50, 79, 19);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(210, 210, 210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("氏名");
		lblkana = new JLabel();
		lblkana.setBounds(20, 70, 79, 19);
		lblkana.setHorizontalAlignment(JLabel.CENTER);
		lblkana.setBackground(new Color(210, 210, 210));
		lblkana.setOpaque(true);
		lblkana.setBorder(new LineBorder(Color.BLACK));
		lblkana.setText("ｶﾅ氏名");
		lblsymd = new JLabel();
		lblsymd.setBounds(20, 90, 79, 19);
		lblsymd.setHorizontalAlignment(JLabel.CENTER);
		lblsymd.setBackground(new Color(230, 230, 230));
		lblsymd.setOpaque(true);
		lblsymd.setBorder(new LineBorder(Color.BLACK));
		lblsymd.setText("業務開始");
		lblsyy = new JLabel();
		lblsyy.setBounds(200, 90, 19, 19);
		lblsyy.setHorizontalAlignment(JLabel.CENTER);
		lblsyy.setBackground(new Color(230, 230, 230));
		lblsyy.setOpaque(true);
		lblsyy.setBorder(new LineBorder(Color.BLACK));
		lblsyy.setText("年");
		lblsmm = new JLabel();
		lblsmm.setBounds(250, 90, 19, 19);
		lblsmm.setHorizontalAlignment(JLabel.CENTER);
		lblsmm.setBackground(new Color(230, 230, 230));
		lblsmm.setOpaque(true);
		lblsmm.setBorder(new LineBorder(Color.BLACK));
		lblsmm.setText("月");
		lblsdd = new JLabel();
		lblsdd.setBounds(300, 90, 19, 19);
		lblsdd.setHorizontalAlignment(JLabel.CENTER);
		lblsdd.setBackground(new Color(230, 230, 230));
		lblsdd.setOpaque(true);
		lblsdd.setBorder(new LineBorder(Color.BLACK));
		lblsdd.setText("日");
		lbleymd = new JLabel();
		lbleymd.setBounds(20, 110, 79, 19);
		lbleymd.setHorizontalAlignment(JLabel.CENTER);
		lbleymd.setBackground(new Color(230, 230, 230));
		lbleymd.setOpaque(true);
		lbleymd.setBorder(new LineBorder(Color.BLACK));
		lbleymd.setText("業務終了");
		lbleyy = new JLabel();
		lbleyy.setBounds(200, 110, 19, 19);
		lbleyy.setHorizontalAlignment(JLabel.CENTER);
		lbleyy.setBackground(new Color(230, 230, 230));
		lbleyy.setOpaque(true);
		lbleyy.setBorder(new LineBorder(Color.BLACK));
		lbleyy.setText("年");
		lblemm = new JLabel();
		lblemm.setBounds(250, 110, 19, 19);
		lblemm.setHorizontalAlignment(JLabel.CENTER);
		lblemm.setBackground(new Color(230, 230, 230));
		lblemm.setOpaque(true);
		lblemm.setBorder(new LineBorder(Color.BLACK));
		lblemm.setText("月");
		lbledd = new JLabel();
		lbledd.setBounds(300, 110, 19, 19);
		lbledd.setHorizontalAlignment(JLabel.CENTER);
		lbledd.setBackground(new Color(230, 230, 230));
		lbledd.setOpaque(true);
		lbledd.setBorder(new LineBorder(Color.BLACK));
		lbledd.setText("日");
		lblnggroup = new JLabel();
		lblnggroup.setBounds(20, 130, 79, 119);
		lblnggroup.setHorizontalAlignment(JLabel.CENTER);
		lblnggroup.setBackground(new Color(230, 230, 230));
		lblnggroup.setOpaque(true);
		lblnggroup.setBorder(new LineBorder(Color.BLACK));
		lblnggroup.setText("サービス不可");
		lblguide = new JLabel();
		lblguide.setBounds(70, 250, 300, 19);
		lblguide.setHorizontalAlignment(JLabel.CENTER);
		lblguide.setForeground(new Color(0, 0, 255));
		lblguide.setBackground(new Color(0, 0, 0));
		lblguide.setText("勤務できない曜日、週、時間を入力してください。");
		lbltitle1 = new JLabel();
		lbltitle1.setBounds(100, 290, 159, 19);
		lbltitle1.setHorizontalAlignment(JLabel.CENTER);
		lbltitle1.setBackground(new Color(230, 230, 230));
		lbltitle1.setOpaque(true);
		lbltitle1.setBorder(new LineBorder(Color.BLACK));
		lbltitle1.setText("１");
		lbltitle2 = new JLabel();
		lbltitle2.setBounds(290, 290, 159, 19);
		lbltitle2.setHorizontalAlignment(JLabel.CENTER);
		lbltitle2.setBackground(new Color(230, 230, 230));
		lbltitle2.setOpaque(true);
		lbltitle2.setBorder(new LineBorder(Color.BLACK));
		lbltitle2.setText("２");
		lblstime1 = new JLabel();
		lblstime1.setBounds(100, 310, 79, 19);
		lblstime1.setHorizontalAlignment(JLabel.CENTER);
		lblstime1.setBackground(new Color(230, 230, 230));
		lblstime1.setOpaque(true);
		lblstime1.setBorder(new LineBorder(Color.BLACK));
		lblstime1.setText("開始");
		lbletime1 = new JLabel();
		lbletime1.setBounds(180, 310, 79, 19);
		lbletime1.setHorizontalAlignment(JLabel.CENTER);
		lbletime1.setBackground(new Color(230, 230, 230));
		lbletime1.setOpaque(true);
		lbletime1.setBorder(new LineBorder(Color.BLACK));
		lbletime1.setText("終了");
		lblstime2 = new JLabel();
		lblstime2.setBounds(290, 310, 79, 19);
		lblstime2.setHorizontalAlignment(JLabel.CENTER);
		lblstime2.setBackground(new Color(230, 230, 230));
		lblstime2.setOpaque(true);
		lblstime2.setBorder(new LineBorder(Color.BLACK));
		lblstime2.setText("開始");
		lbletime2 = new JLabel();
		lbletime2.setBounds(370, 310, 79, 19);
		lbletime2.setHorizontalAlignment(JLabel.CENTER);
		lbletime2.setBackground(new Color(230, 230, 230));
		lbletime2.setOpaque(true);
		lbletime2.setBorder(new LineBorder(Color.BLACK));
		lbletime2.setText("終了");
		lblsex = new JLabel();
		lblsex.setBounds(20, 490, 79, 19);
		lblsex.setHorizontalAlignment(JLabel.CENTER);
		lblsex.setBackground(new Color(230, 230, 230));
		lblsex.setOpaque(true);
		lblsex.setBorder(new LineBorder(Color.BLACK));
		lblsex.setText("性別");
		lblzip = new JLabel();
		lblzip.setBounds(20, 510, 79, 19);
		lblzip.setHorizontalAlignment(JLabel.CENTER);
		lblzip.setBackground(new Color(230, 230, 230));
		lblzip.setOpaque(true);
		lblzip.setBorder(new LineBorder(Color.BLACK));
		lblzip.setText("〒");
		lbladdr = new JLabel();
		lbladdr.setBounds(20, 530, 79, 39);
		lbladdr.setHorizontalAlignment(JLabel.CENTER);
		lbladdr.setBackground(new Color(230, 230, 230));
		lbladdr.setOpaque(true);
		lbladdr.setBorder(new LineBorder(Color.BLACK));
		lbladdr.setText("住所");
		lbltel = new JLabel();
		lbltel.setBounds(20, 570, 79, 19);
		lbltel.setHorizontalAlignment(JLabel.CENTER);
		lbltel.setBackground(new Color(230, 230, 230));
		lbltel.setOpaque(true);
		lbltel.setBorder(new LineBorder(Color.BLACK));
		lbltel.setText("電話番号");
		lblfax = new JLabel();
		lblfax.setBounds(20, 590, 79, 19);
		lblfax.setHorizontalAlignment(JLabel.CENTER);
		lblfax.setBackground(new Color(230, 230, 230));
		lblfax.setOpaque(true);
		lblfax.setBorder(new LineBorder(Color.BLACK));
		lblfax.setText("FAX番号");
		lblmail = new JLabel();
		lblmail.setBounds(20, 610, 79, 19);
		lblmail.setHorizontalAlignment(JLabel.CENTER);
		lblmail.setBackground(new Color(230, 230, 230));
		lblmail.setOpaque(true);
		lblmail.setBorder(new LineBorder(Color.BLACK));
		lblmail.setText("ﾒｰﾙｱﾄﾞﾚｽ");
		lblmemo = new JLabel();
		lblmemo.setBounds(20, 630, 79, 19);
		lblmemo.setHorizontalAlignment(JLabel.CENTER);
		lblmemo.setBackground(new Color(230, 230, 230));
		lblmemo.setOpaque(true);
		lblmemo.setBorder(new LineBorder(Color.BLACK));
		lblmemo.setText("メモ");
		// lblmsg is the single message line shared by every check method and by the update button.
		// Each check clears it before writing its own result.
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 650, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		//ＪＰａｎｅｌへ設定
		jPanel.add(lblname);
		jPanel.add(lblkana);
		jPanel.add(lblsymd);
		jPanel.add(lblsyy);
		jPanel.add(lblsmm);
		jPanel.add(lblsdd);
		jPanel.add(lbleymd);
		jPanel.add(lbleyy);
		jPanel.add(lblemm);
		jPanel.add(lbledd);
		jPanel.add(lblnggroup);
		jPanel.add(lblguide);
		jPanel.add(lbltitle1);
		jPanel.add(lbltitle2);
		jPanel.add(lblstime1);
		jPanel.add(lbletime1);
		jPanel.add(lblstime2);
		jPanel.add(lbletime2);
		jPanel.add(lblsex);
		jPanel.add(lblzip);
		jPanel.add(lbladdr);
		jPanel.add(lbltel);
		jPanel.add(lblfax);
		jPanel.add(lblmail);
		jPanel.add(lblmemo);
		jPanel.add(lblmsg);
		//ボタン
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		//項目設定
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
		jPanel.add(getChkngcare(), null);
		jPanel.add(getCmbkind1(), null);
		jPanel.add(getCmbkind2(), null);
		jPanel.add(getCmbkind3(), null);
		jPanel.add(getCmbkind4(), null);
		jPanel.add(getCmbkind5(), null);
		// Grouping the seven toggles keeps one weekday selected at a time, matching the one
		// savweek whose rows are on screen.
		group = new ButtonGroup();
		for (int i = 0; i < 7; i++) {
			jPanel.add(getTglWeek(i), null);
			group.add(tglweek[i]);
		}
		// The week rows and their four time fields must exist before setInitial runs, because
		// readWorkTime and setDisplay touch every index of these arrays.
		for (int i = 0; i < 6; i++) {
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
		// Runs last, after every widget is created and added, because it fills them from the
		// database.
		setInitial();
	}
	//----------------------------------
	//初期表示
	//----------------------------------
	private void setInitial() {
		// Loads one helper row by tblid, joined up to five times to kindtbl for the names of the
		// excluded kinds. Any failure is logged, and the form keeps whatever was set before the
		// exception.
		try {
			cnSQLite = new CnSQLite();
			dbHelp_Kind = new DbHelp_Kind();
			rsHelp_Kind = null;
			//SQL作成
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " help.*";
			//サービス不可１
			sqlQuery += ",IFNULL(kind1.name,'') AS ngkindname1";
			sqlQuery += ",IFNULL(kind1.red,255) AS red1,IFNULL(kind1.green,255) AS green1,IFNULL(kind1.blue,255) AS blue1";
			//サービス不可２
			sqlQuery += ",IFNULL(kind2.name,'') AS ngkindname2";
			sqlQuery += ",IFNULL(kind2.red,255) AS red2,IFNULL(kind2.green,255) AS green2,IFNULL(kind2.blue,255) AS blue2";
			//サービス不可３
			sqlQuery += ",IFNULL(kind3.name,'') AS ngkindname3";
			sqlQuery += ",IFNULL(kind3.red,255) AS red3,IFNULL(kind3.green,255) AS green3,IFNULL(kind3.blue,255) AS blue3";
			//サービス不可４
			sqlQuery += ",IFNULL(kind4.name,'') AS ngkindname4";
			sqlQuery += ",IFNULL(kind4.red,255) AS red4,IFNULL(kind4.green,255) AS green4,IFNULL(kind4.blue,255) AS blue4";
			//サービス不可５
			sqlQuery += ",IFNULL(kind5.name,'') AS ngkindname5";
			sqlQuery += ",IFNULL(kind5.red,255) AS red5,IFNULL(kind5.green,255) AS green5,IFNULL(kind5.blue,255) AS blue5";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			// The LEFT JOINs keep the helper row even when a kind id is 0 or matches no group 'c'
			// kind. IFNULL then gives an empty name and 255 for each color part.
			sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = help.ngkindid1 AND kind1.grp = 'c'";
			sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = help.ngkindid2 AND kind2.grp = 'c'";
			sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = help.ngkindid3 AND kind3.grp = 'c'";
			sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = help.ngkindid4 AND kind4.grp = 'c'";
			sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = help.ngkindid5 AND kind5.grp = 'c'";
			sqlQuery += " WHERE";
			// The id is numeric, so it is appended without quotes.
			sqlQuery += " help.id  = " + tblid; 
			rsHelp_Kind = dbHelp_Kind.readSequential(sqlQuery, prgname);
			// A null result is treated as no matching row. That is how add mode, with no stored
			// helper, falls into the blank-form branch below.
			if (rsHelp_Kind != null) {
				//登録済みデータを取得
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
				tblngsupt = rsHelp_Kind.getInt("ngsuptflg");
				tblkindid1 = rsHelp_Kind.getInt("ngkindid1");
				tblgroupname1 = rsHelp_Kind.getString("ngkindname1");
				tblkindid2 = rsHelp_Kind.getInt("ngkindid2");
				tblgroupname2 = rsHelp_Kind.getString("ngkindname2");
				tblkindid3 = rsHelp_Kind.getInt("ngkindid3");
				tblgroupname3 = rsHelp_Kind.getString("ngkindname3");
				tblkindid4 = rsHelp_Kind.getInt("ngkindid4");
				tblgroupname4 = rsHelp_Kind.getString("ngkindname4");
				tblkindid5 = rsHelp_Kind.getInt("ngkindid5");
				tblgroupname5 = rsHelp_Kind.getString("ngkindname5");
				tblkindid11 = rsHelp_Kind.getInt("ngkindid11");
				tblkindid12 = rsHelp_Kind.getInt("ngkindid12");
				tblkindid13 = rsHelp_Kind.getInt("ngkindid13");
				tblkindid14 = rsHelp_Kind.getInt("ngkindid14");
				tblkindid15 = rsHelp_Kind.getInt("ngkindid15");
				tbladddate = rsHelp_Kind.getString("adddate");
				tbluptdate = rsHelp_Kind.getString("uptdate");
			} else {
				//新規データ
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
				tblngsupt = 0;
				tblkindid1 = 0;
				tblgroupname1 = "";
				tblkindid2 = 0;
				tblgroupname2 = "";
				tblkindid3 = 0;
				tblgroupname3 = "";
				tblkindid4 = 0;
				tblgroupname4 = "";
				tblkindid5 = 0;
				tblgroupname5 = "";
				tblkindid11 = 0;
				tblkindid12 = 0;
				tblkindid13 = 0;
				tblkindid14 = 0;
				tblkindid15 = 0;
				tbladddate = "";
				tbluptdate = "";
			}
			//各項目の設定
			txtname1.setText(tblname1);
			txtname2.setText(tblname2);
			txtkana1.setText(tblkana1);
			txtkana2.setText(tblkana2);
			//業務開始
			if (tblsymd != 0) {
				// Decodes the packed date: for a stored value of Y × 10000 + 409, the division
				// gives Y, the middle step gives month 4 and the remainder gives day 9.
				int ix = 0;
				int wrksyy = tblsymd / 10000;
				int wrksmm = (tblsymd % 10000) / 100;
				int wrksdd = tblsymd % 100;
				// Finds the first era whose start and end bounds include the date and turns the
				// four-digit year into that era's year. If none matches, index 0 is selected and
				// the four-digit year is shown as it is.
				for (int i = 0; i < arygenno.length; i++) {
					if (arysdate[i] <= tblsymd && aryedate[i] >= tblsymd) {
						ix = i;
						wrksyy = wrksyy - arycalc[i];
						break;
					}
				}
				cmbsgen.setSelectedIndex(ix);
				txtsyy.setText(Integer.toString(wrksyy));
				txtsmm.setText(Integer.toString(wrksmm));
				txtsdd.setText(Integer.toString(wrksdd));
			} else {
				cmbsgen.setSelectedIndex(0);
				txtsyy.setText("");
				txtsmm.setText("");
				txtsdd.setText("");
			}
			//業務終了
			if (tbleymd != 0) {
				// Same decoding and era lookup for the end date.
				int ix = 0;
				int wrkeyy = tbleymd / 10000;
				int wrkemm = (tbleymd % 10000) / 100;
				int wrkedd = tbleymd % 100;
				for (int i = 0; i < arygenno.length; i++) {
					if (arysdate[i] <= tbleymd && aryedate[i] >= tbleymd) {
						ix = i;
						wrkeyy = wrkeyy - arycalc[i];
						break;
					}
				}
				cmbegen.setSelectedIndex(ix);
				txteyy.setText(Integer.toString(wrkeyy));
				txtemm.setText(Integer.toString(wrkemm));
				txtedd.setText(Integer.toString(wrkedd));
			} else {
				cmbegen.setSelectedIndex(0);
				txteyy.setText("");
				txtemm.setText("");
				txtedd.setText("");
			}
			//介護保険全体
			if (tblngcare == 0) {
				chkngcare.setSelected(false);
			} else {
				chkngcare.setSelected(true);
			}
			//サービス不可
			if (tblkindid1 == 0) {
				// A kind id of 0 selects the first combo entry, treated as no kind.
				cmbgroup1.setSelectedIndex(0);
			} else {
				// Selects by name, not position, so the stored kind must belong to group 'c' and
				// its name must appear in arykindname. Otherwise the combo keeps its earlier
				// selection.
				cmbgroup1.setSelectedItem(tblgroupname1);
			}
			if (tblkindid2 == 0) {
				cmbgroup2.setSelectedIndex(0);
			} else {
				cmbgroup2.setSelectedItem(tblgroupname2);
			}
			if (tblkindid3 == 0) {
				cmbgroup3.setSelectedIndex(0);
			} else {
				cmbgroup3.setSelectedItem(tblgroupname3);
			}
			if (tblkindid4 == 0) {
				cmbgroup4.setSelectedIndex(0);
			} else {
				cmbgroup4.setSelectedItem(tblgroupname4);
			}
			if (tblkindid5 == 0) {
				cmbgroup5.setSelectedIndex(0);
			} else {
				cmbgroup5.setSelectedItem(tblgroupname5);
			}
			// Selects by text, so the stored value must match one of the three combo items.
			cmbsex.setSelectedItem(tblsex);
			txtzip.setText(tblzip);
			txtaddr1.setText(tbladdr1);
			txtaddr2.setText(tbladdr2);
			txttel.setText(tbltel);
			txtfax.setText(tblfax);
			txtmail.setText(tblmail);
			txtmemo.setText(tblmemo);
			//勤務時間
			readWorkTime(tblid);
		} catch (Exception e) {
			// Logs the program name, the line of the top stack frame, the exception class and its
			// message to the shared log path.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbHelp_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	//----------------------------------
	//勤務時間取得
	//----------------------------------
	private void readWorkTime(int p_id) {
		// Reloads every unavailable time of a helper into the tbl arrays, resetting them first so
		// weekdays with no rows end up empty, then shows weekday 0.
		try {
			cnSQLite = new CnSQLite();
			dbNoWorkTime = new DbNoWorkTime();
			rsNoWorkTime = null;
			//SQL作成
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " week,weekno,stime1,etime1,stime2,etime2";
			sqlQuery += " FROM";
			sqlQuery += " noworktimetbl AS noworktime";
			sqlQuery += " WHERE";
			sqlQuery += " helpid = " + p_id;
			sqlQuery += " ORDER BY";
			sqlQuery += " week,weekno";
			// Clears each weekday and row and resets each toggle to black, so only weekdays that
			// have rows turn red below.
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 6; j++) {
					tblchkweek[i][j] = 0;
					tblstime1[i][j] = 0;
					tbletime1[i][j] = 0;
					tblstime2[i][j] = 0;
					tbletime2[i][j] = 0;
				}
				tglweek[i].setForeground(new Color(0, 0, 0));
			}
			tblchkholi = 0;
			tblsholi1 = 0;
			tbleholi1 = 0;
			tblsholi2 = 0;
			tbleholi2 = 0;
			// Rows come back grouped by weekday, then by row number, because of the ORDER BY
			// above.
			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, prgname);
			// Reads until readNext returns null, which this code takes as the end of the data.
			while (rsNoWorkTime != null) {
				// The week column is 1-based, so week 1 goes to index 0, the first toggle. weekno
				// is used directly as the row index 0 to 5.
				int ix1 = rsNoWorkTime.getInt("week") -1;
				int ix2 = rsNoWorkTime.getInt("weekno");
				// Week values up to 7 fill the weekday table. A row with week 8, index 7, is the
				// holiday slot, stored without a row index.
				if (ix1 <7) {
					tblchkweek[ix1][ix2] = 1;
					tblstime1[ix1][ix2] = rsNoWorkTime.getInt("stime1");
					tbletime1[ix1][ix2] = rsNoWorkTime.getInt("etime1");
					tblstime2[ix1][ix2] = rsNoWorkTime.getInt("stime2");
					tbletime2[ix1][ix2] = rsNoWorkTime.getInt("etime2");
					//設定済みの曜日を赤色表示
					tglweek[ix1].setForeground(new Color(255, 0, 0));
				} else {
					tblchkholi = 1;
					tblsholi1 = rsNoWorkTime.getInt("stime1");
					tbleholi1 = rsNoWorkTime.getInt("etime1");
					tblsholi2 = rsNoWorkTime.getInt("stime2");
					tbleholi2 = rsNoWorkTime.getInt("etime2");
				}
				rsNoWorkTime = dbNoWorkTime.readNext(prgname);
			}
			// After loading, the first weekday is shown. This also resets whatever weekday was
			// shown before a cancel.
			savweek = 0;
			setDisplay(savweek);
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	//--------------------------------------------------
	//モード別初期設定
	//「追加」　　⇒　addを渡します
	//「修正」　　⇒　mdyを渡します
	//「削除」　　⇒　delを渡します。
	//「終了」　　⇒　rtnを渡します
	//--------------------------------------------------
	private void setGroup(String p_grp) {
		//追加・訂正
		//----------------------
		if (p_grp.equals("add") || p_grp.equals("mdy")){
			// Add and modify unlock every input. Row time fields are enabled only for ticked rows,
			// so an unticked row stays greyed.
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			cmbsgen.setEnabled(true);
			cmbegen.setEnabled(true);
			cmbsex.setEnabled(true);
			cmbgroup1.setEnabled(true);
			cmbgroup2.setEnabled(true);
			cmbgroup3.setEnabled(true);
			cmbgroup4.setEnabled(true);
			cmbgroup5.setEnabled(true);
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
			chkngcare.setFocusable(true);
			cmbgroup1.setFocusable(true);
			cmbgroup2.setFocusable(true);
			cmbgroup3.setFocusable(true);
			cmbgroup4.setFocusable(true);
			cmbgroup5.setFocusable(true);
			for (int i = 0; i < 7; i++) {
				tglweek[i].setFocusable(true);
				tglweek[i].setEnabled(true);
			}
			for (int i = 0; i < 6; i++) {
				chkweek[i].setEnabled(true);
				if (chkweek[i].isSelected()) {
					txtsweek1[i].setEnabled(true);
					txteweek1[i].setEnabled(true);
					txtsweek2[i].setEnabled(true);
					txteweek2[i].setEnabled(true);
				}
			}
			chkholi.setEnabled(true);
			if (chkholi.isSelected()) {
				txtsholi1.setEnabled(true);
				txteholi1.setEnabled(true);
				txtsholi2.setEnabled(true);
				txteholi2.setEnabled(true);
			}
			//表示更新
		    setDisplay(savweek);
			// Keeps the toggle group in step with savweek after setDisplay, including after a
			// cancel.
			tglweek[savweek].setSelected(true);
		    //カーソル設定
		    txtname1.requestFocus(true);
		}
		//削除
		//----------------------
		if (p_grp.equals("del")){
			// Delete mode keeps only back and update enabled and locks every input, so the record
			// is shown read-only and update deletes it. The time fields lose focusability, which
			// stops their pickers.
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			cmbsgen.setEnabled(false);
			cmbegen.setEnabled(false);
			cmbsex.setEnabled(false);
			cmbgroup1.setEnabled(false);
			cmbgroup2.setEnabled(false);
			cmbgroup3.setEnabled(false);
			cmbgroup4.setEnabled(false);
			cmbgroup5.setEnabled(false);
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
			chkngcare.setFocusable(false);
			cmbgroup1.setEnabled(false);
			cmbgroup2.setEnabled(false);
			cmbgroup3.setEnabled(false);
			cmbgroup4.setEnabled(false);
			cmbgroup5.setEnabled(false);
			for (int i = 0; i < 7; i++) {
				tglweek[i].setEnabled(false);
			}
			for (int i = 0; i < 6; i++) {
				chkweek[i].setEnabled(false);
				txtsweek1[i].setFocusable(false);
				txteweek1[i].setFocusable(false);
				txtsweek2[i].setFocusable(false);
				txteweek2[i].setFocusable(false);
			}
			chkholi.setEnabled(false);
			txtsholi1.setFocusable(false);
			txteholi1.setFocusable(false);
			txtsholi2.setFocusable(false);
			txteholi2.setFocusable(false);
		}
		//終了
		//----------------------
		if (p_grp.equals("rtn")){
			// Finished state after a successful save or delete. Only back remains, so the same
			// dialog cannot save a second time.
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			cmbsgen.setEnabled(false);
			cmbegen.setEnabled(false);
			cmbsex.setEnabled(false);
			cmbgroup1.setEnabled(false);
			cmbgroup2.setEnabled(false);
			cmbgroup3.setEnabled(false);
			cmbgroup4.setEnabled(false);
			cmbgroup5.setEnabled(false);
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
			chkngcare.setFocusable(false);
			cmbgroup1.setEnabled(false);
			cmbgroup2.setEnabled(false);
			cmbgroup3.setEnabled(false);
			cmbgroup4.setEnabled(false);
			cmbgroup5.setEnabled(false);
			for (int i = 0; i < 7; i++) {
				tglweek[i].setEnabled(false);
			}
			for (int i = 0; i < 6; i++) {
				chkweek[i].setEnabled(false);
				txtsweek1[i].setFocusable(false);
				txteweek1[i].setFocusable(false);
				txtsweek2[i].setFocusable(false);
				txteweek2[i].setFocusable(false);
			}
			chkholi.setEnabled(false);
			txtsholi1.setFocusable(false);
			txteholi1.setFocusable(false);
			txtsholi2.setFocusable(false);
			txteholi2.setFocusable(false);
		}
	}
	//----------------------------------
	//時間クリア
	//----------------------------------
	private void clearTime(int ix) {
		// Callers pass a row from 0 to 5, or 7 for holidays. Only the display text is cleared, not
		// the minute values in the gmn fields.
		if (ix < 7) {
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
	//----------------------------------
	//表示
	//----------------------------------
	private void setDisplay(int p_week) {
		//週設定
		tglweek[p_week].setForeground(new Color(0, 0, 0));
		// Shows one weekday's six rows and the holiday slot from the tbl arrays and copies their
		// minutes into the gmn working arrays. The toggle turns black first and red only if a
		// ticked row has a time.
		tglweek[p_week].setSelected(true);
		for (int j = 0; j < 6; j++) {
			if (tblchkweek[p_week][j] == 1) {
				chkweek[j].setSelected(true);
				txtsweek1[j].setEnabled(true);
				txteweek1[j].setEnabled(true);
				txtsweek2[j].setEnabled(true);
				txteweek2[j].setEnabled(true);
				// Ticked rows reload their minutes here. Unticked rows leave the gmn values as
				// they are, and setTable later writes zeros for them.
				gmnstime1[j] = tblstime1[p_week][j];
				gmnetime1[j] = tbletime1[p_week][j];
				gmnstime2[j] = tblstime2[p_week][j];
				gmnetime2[j] = tbletime2[p_week][j];
				// A first range with start and end both 0 is shown blank. Otherwise a start of 0
				// is written as "00:00" directly, and other values go through
				// setTime.minutetotime.
				if (gmnstime1[j] == 0 && gmnetime1[j] == 0) {
					txtsweek1[j].setText("");
					txteweek1[j].setText("");
				} else {
					String wrkstime = "";
					if (gmnstime1[j] == 0) {
						wrkstime = "00:00";
					} else {
						wrkstime = setTime.minutetotime(gmnstime1[j]);
					}
					txtsweek1[j].setText(wrkstime);
					String wrketime = setTime.minutetotime(gmnetime1[j]);
					txteweek1[j].setText(wrketime);
					//設定済みの曜日を赤色表示
					tglweek[p_week].setForeground(new Color(255, 0, 0));
				}
				// The second range is converted without the special case for a 0 start, and blank
				// only when both its values are 0.
				if (gmnstime2[j] == 0 && gmnetime2[j] == 0) {
					txtsweek2[j].setText("");
					txteweek2[j].setText("");
				} else {
					String wrkstime = setTime.minutetotime(gmnstime2[j]);
					txtsweek2[j].setText(wrkstime);
					String wrketime = setTime.minutetotime(gmnetime2[j]);
					txteweek2[j].setText(wrketime);
					//設定済みの曜日を赤色表示
					tglweek[p_week].setForeground(new Color(255, 0, 0));
				}
			} else {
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
		//祝祭日設定
		if (tblchkholi == 1) {
			// The holiday slot is shown the same way as a week row but never changes a toggle's
			// color.
			chkholi.setSelected(true);
			txtsholi1.setEnabled(true);
			txteholi1.setEnabled(true);
			txtsholi2.setEnabled(true);
			txteholi2.setEnabled(true);
			gmnsholi1 = tblsholi1;
			gmneholi1 = tbleholi1;
			gmnsholi2 = tblsholi2;
			gmneholi2 = tbleholi2;
			if (gmnsholi1 == 0 && gmneholi1 == 0) {
				txtsholi1.setText("");
				txteholi1.setText("");
			} else {
				String wrkstime = "";
				if (gmnsholi1 == 0) {
					wrkstime = "00:00";
				} else {
					wrkstime = setTime.minutetotime(gmnsholi1);
				}
				txtsholi1.setText(wrkstime);
				String wrketime = setTime.minutetotime(gmneholi1);
				txteholi1.setText(wrketime);
			}
			if (gmnsholi2 == 0 && gmneholi2 == 0) {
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
	//----------------------------------
	//テーブル更新
	//----------------------------------
	private void setTable(int p_week) {
		// Copies the screen state for the given weekday into the table. Ticked rows take the gmn
		// minutes and unticked rows are zeroed.
		int ixi = p_week;
		for (int j = 0; j < 6; j++) {
			if (chkweek[j].isSelected()) {
				tblchkweek[ixi][j] = 1;
				tblstime1[ixi][j] = gmnstime1[j];
				tbletime1[ixi][j] = gmnetime1[j];
				tblstime2[ixi][j] = gmnstime2[j];
				tbletime2[ixi][j] = gmnetime2[j];
			} else {
				tblchkweek[ixi][j] = 0;
				tblstime1[ixi][j] = 0;
				tbletime1[ixi][j] = 0;
				tblstime2[ixi][j] = 0;
				tbletime2[ixi][j] = 0;
			}
		}
		// The holiday slot is copied on every call because it is shared by all weekdays rather
		// than stored per weekday.
		if (chkholi.isSelected()) {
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
	//リターンコードによるメッセージ出力
	private boolean setRtnCode(ScheduleItemCheck p_obj) {
		// Turns the checker's result into a boolean and copies its error text to lblmsg on
		// failure. On success lblmsg is left as the caller cleared it.
		boolean rtncode = true;
		if (!p_obj.getRtncode()) {
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	//名前
	private boolean chkName1() {
		lblmsg.setText("");
		// checkname returns a checker object that replaces this field, so the last check run
		// decides what setRtnCode and chkSgen read next. The second argument is true here and for
		// the first kana, and false for every other check.
		scheduleItemCheck = scheduleItemCheck.checkname(txtname1.getText(),true);
		if (!setRtnCode(scheduleItemCheck)) {
			return false;
		}
		return true;
	}
	//名前２
	private boolean chkName2() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkname(txtname2.getText(),false);
		if (!setRtnCode(scheduleItemCheck)) {
			return false;
		}
		return true;
	}
	//既存データ
	private boolean chkExists() {
		// Queries the database each time it runs, which includes every Enter-key validation
		// through chkItem.
		lblmsg.setText("");
		try {
			//DBオープン
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			rsHelp = null;
			//同姓同名の検索（引用符はエスケープ）
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " WHERE";
			// Excludes the helper's own id, so modifying a record does not clash with itself. With
			// no stored row, tblid is 0 here.
			sqlQuery += " id != " + tblid ;
			// Single quotes are doubled so a name that contains an apostrophe stays one SQL string
			// literal.
			sqlQuery += " AND name1 = '" + txtname1.getText().replace("'", "''") + "'";
			sqlQuery += " AND name2 = '" + txtname2.getText().replace("'", "''") + "'";
			// A null result means no other helper has the same two name parts, so the check
			// passes. A match writes the message and returns false after the finally block closes
			// the handles.
			rsHelp = dbHelp.readSequential(sqlQuery, prgname);
			if (rsHelp == null) {
				return true;
			} else {
				lblmsg.setText("同姓同名の人が存在します。");
				txtname1.requestFocus();
			}
		} finally {
			dbHelp.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return false;
	}
	//名前カナ
	private boolean chkKana1() {
		lblmsg.setText("");
		// Same pattern as the name checks, using checkkana for the kana text.
		scheduleItemCheck = scheduleItemCheck.checkkana(txtkana1.getText(),true);
		return setRtnCode(scheduleItemCheck);
	}
	//名前カナ２
	private boolean chkKana2() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkkana(txtkana2.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}
	//利用開始元号
	private boolean chkSgen() {
		lblmsg.setText("");
		// An era must be chosen only when any of year, month or day has text. When that rule
		// holds, the method returns the outcome already stored in scheduleItemCheck, which inside
		// chkItem is the result of the kana check just before.
		if (txtsyy.getText().length() !=0 || txtsmm.getText().length() !=0 || txtsdd.getText().length() !=0) {
			//年月日に入力がある場合のみ
			if (cmbsgen.getSelectedIndex() != 0) {
				//元号選択済み
			} else {
				//年月日に入力があるのに未入力の場合
				scheduleItemCheck.setErrmsg("利用開始元号を選択してください。");
				// Writes the failure into the shared checker so setRtnCode shows this message.
				// chkSyy then replaces the checker object with a new result.
				scheduleItemCheck.setRtncode(false);
				return setRtnCode(scheduleItemCheck);
			}
		}
		return setRtnCode(scheduleItemCheck);
	}
	//利用開始年
	private boolean chkSyy() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkyear(txtsyy.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}
	//利用開始月
	private boolean chkSmm() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkmonth(txtsmm.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}
	//利用開始日
	private boolean chkSdd() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkdate(txtsdd.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}
	//利用開始日付
	private boolean chkSymd() {
		// A non-lenient calendar raises an exception for an impossible date instead of rolling
		// over. Month 2 with day 30 fails rather than becoming a day in month 3.
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false);
		//元号
		int wrkgen = 0;
		wrkgen = cmbsgen.getSelectedIndex();
		//年の入力
		int wrkyy = 0;
		// parseInt relies on chkSyy, chkSmm and chkSdd having already accepted the text in
		// chkItem. An empty field counts as 0.
		if (txtsyy.getText().length() !=0) {
			wrkyy = Integer.parseInt(txtsyy.getText());
		}
		//月の入力
		int wrkmm = 0;
		if (txtsmm.getText().length() !=0) {
			wrkmm = Integer.parseInt(txtsmm.getText());
		}
		//日の入力
		int wrkdd = 0;
		if (txtsdd.getText().length() !=0) {
			wrkdd = Integer.parseInt(txtsdd.getText());
		}
		//すべて空白の場合＝＞有効
		if (wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			// All three parts blank means no start date, which is valid.
			scheduleItemCheck.setErrmsg("");
			scheduleItemCheck.setRtncode(true);
			return setRtnCode(scheduleItemCheck);
		}
		int ix = wrkgen;
		if (wrkyy != 0) {
			// Turns the era year into a four-digit year with the selected era's offset. A blank
			// year stays 0.
			wrkyy = arycalc[ix] + wrkyy;
		}
		// Calendar months are 0-based, so a typed month 4 becomes 3.
		cal.set(wrkyy,wrkmm -1 ,wrkdd);
		try {
			// The invalid date is only detected when the fields are computed, which this call
			// forces.
			cal.getTime();
		} catch (IllegalArgumentException e) {
			scheduleItemCheck.setErrmsg("年月日の入力に誤りがあります。");
			scheduleItemCheck.setRtncode(false);
			return setRtnCode(scheduleItemCheck);
		}
		scheduleItemCheck.setErrmsg("");
		scheduleItemCheck.setRtncode(true);
		return setRtnCode(scheduleItemCheck);
	}
	//利用終了元号
	private boolean chkEgen() {
		lblmsg.setText("");
		// Same rule as chkSgen, for the end date fields and cmbegen.
		if (txteyy.getText().length() !=0 || txtemm.getText().length() !=0 || txtedd.getText().length() !=0) {
			//年月日に入力がある場合のみ
			if (cmbegen.getSelectedIndex() != 0) {
				//元号選択済み
			} else {
				//年月日に入力があるのに未入力の場合
				scheduleItemCheck.setErrmsg("利用終了元号を選択してください。");
				scheduleItemCheck.setRtncode(false);
				return setRtnCode(scheduleItemCheck);
			}
		}
		return setRtnCode(scheduleItemCheck);
	}
	//利用終了年
	private boolean chkEyy() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkyear(txteyy.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}
	//利用終了月
	private boolean chkEmm() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkmonth(txtemm.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}
	//利用終了日
	private boolean chkEdd() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkdate(txtedd.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}
	//利用終了日付
	private boolean chkEymd() {
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false);
		//元号
		int wrkgen = 0;
		wrkgen = cmbegen.getSelectedIndex();
		//年の入力
		int wrkyy = 0;
		if (txteyy.getText().length() !=0) {
			wrkyy = Integer.parseInt(txteyy.getText());
		}
		//月の入力
		int wrkmm = 0;
		if (txtemm.getText().length() !=0) {
			wrkmm = Integer.parseInt(txtemm.getText());
		}
		//日の入力
		int wrkdd = 0;
		if (txtedd.getText().length() !=0) {
			wrkdd = Integer.parseInt(txtedd.getText());
		}
		//すべて空白の場合＝＞有効
		if (wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			scheduleItemCheck.setErrmsg("");
			scheduleItemCheck.setRtncode(true);
			return setRtnCode(scheduleItemCheck);
		}
		int ix = wrkgen;
		if (wrkyy != 0) {
			wrkyy = arycalc[ix] + wrkyy;
		}
		// Same conversion and validation as chkSymd, applied to the end date fields.
		cal.set(wrkyy,wrkmm -1 ,wrkdd);
		try {
			cal.getTime();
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
	//郵便番号
	private boolean chkZip() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkzip(txtzip.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}
	//住所１
	private boolean chkAddr1() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkaddr1(txtaddr1.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}
	//住所２
	private boolean chkAddr2() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkaddr2(txtaddr2.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}
	//電話番号
	private boolean chkTel() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checktel(txttel.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}
	//FAX番号
	private boolean chkFax() {
		lblmsg.setText("");
		// The fax number is checked with checktel, the same rule as the telephone number.
		scheduleItemCheck = scheduleItemCheck.checktel(txtfax.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}
	//Ｅｍａｉｌ
	private boolean chkEmail() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkmail(txtmail.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}
	//メモ
	private boolean chkMemo() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkmemo(txtmemo.getText(),false);
		return setRtnCode(scheduleItemCheck);
	}
	//項目すべてのチェック
	private boolean chkItem(){
		// Runs the field checks in screen order and stops at the first failure, moving focus to
		// the failing field. Each step clears lblmsg and may refill it, so only the latest message
		// shows.
		lblmsg.setText("");
		//氏名
		if (!chkName1()) {
			txtname1.requestFocus();
			return false;
		}
		//名前２
		if (!chkName2()) {
			txtname2.requestFocus();
			return false;
		}
		//既存データ
		if (!chkExists()) {
			// Focus goes to the first name part when another helper already has the same full
			// name.
			txtname1.requestFocus();
			return false;
		}
		//氏名カナ
		if (!chkKana1()) {
			txtkana1.requestFocus();
			return false;
		}
		//氏名カナ２
		if (!chkKana2()) {
			txtkana2.requestFocus();
			return false;
		}
		//開始元号
		if (!chkSgen()) {
			txtsyy.requestFocus();
			return false;
		}
		//開始年
		if (!chkSyy()) {
			txtsyy.requestFocus();
			return false;
		}
		//開始月
		if (!chkSmm()) {
			txtsmm.requestFocus();
			return false;
		}
		//開始日
		if (!chkSdd()) {
			txtsdd.requestFocus();
			return false;
		}
		//開始日付
		if (!chkSymd()) {
			txtsyy.requestFocus();
			return false;
		}
		//利用終了元号
		if (!chkEgen()) {
			txteyy.requestFocus();
			return false;
		}
		//終了年
		if (!chkEyy()) {
			txteyy.requestFocus();
			return false;
		}
		//終了月
		if (!chkEmm()) {
			txtemm.requestFocus();
			return false;
		}
		//終了日
		if (!chkEdd()) {
			txtedd.requestFocus();
			return false;
		}
		//終了日付
		if (!chkEymd()) {
			txteyy.requestFocus();
			return false;
		}
		//郵便番号
		if (!chkZip()) {
			txtzip.requestFocus();
			return false;
		}
		//住所１
		if (!chkAddr1()) {
			txtaddr1.requestFocus();
			return false;
		}
		//住所２
		if (!chkAddr2()) {
			txtaddr2.requestFocus();
			return false;
		}
		//電話番号
		if (!chkTel()) {
			txttel.requestFocus();
			return false;
		}
		//FAX番号
		if (!chkFax()) {
			txtfax.requestFocus();
			return false;
		}
		//ﾒｰﾙｱﾄﾞﾚｽ
		if (!chkEmail()) {
			txtmail.requestFocus();
			return false;
		}
		//メモ
		if (!chkMemo()) {
			txtmemo.requestFocus();
			return false;
		}
		//毎週と各週のチェック判定
		if (chkweek[0].isSelected()) {
			// Row 0, every week, excludes rows 1 to 5. Ticking every week together with the second
			// week, for example, is rejected before any time is checked.
			for (int i = 1; i < 6; i++) {
				if (chkweek[i].isSelected()) {
					lblmsg.setText("毎週のチェックと各週のチェックが重複しています。");
					return false;
				}
			}
		}
		//時間チェック
		int wrkstime1 = 0,wrketime1 = 0,wrkstime2 = 0,wrketime2 = 0;
		// Checks only the weekday on screen, using the gmn working values. Other weekdays were
		// checked when the user left them, because a weekday switch calls chkItem first.
		for (int i = 0; i < 6; i++) {
			if (chkweek[i].isSelected()) {
				wrkstime1 = 0;
				wrketime1 = 0;
				wrkstime2 = 0;
				wrketime2 = 0;
				if (gmnstime1[i] != 0) {wrkstime1 = gmnstime1[i];}
				if (gmnetime1[i] != 0) {wrketime1 = gmnetime1[i];}
				if (gmnstime2[i] != 0) {wrkstime2 = gmnstime2[i];}
				if (gmnetime2[i] != 0) {wrketime2 = gmnetime2[i];}
				//開始と終了値の大小
				if (wrkstime1 > wrketime1) {lblmsg.setText("開始時間１と終了時間１との大小関係がおかしい。");return false;}
				// Both ranges must run forward. A first range of 600 to 540 minutes, 10:00 to
				// 9:00, fails the check above, and the second range follows the same rule here. An
				// end of 1440, 24:00, is allowed.
				if (wrkstime2 > wrketime2) {lblmsg.setText("開始時間２と終了時間２との大小関係がおかしい。");return false;}
				//開始値と終了値の未入力
				if (wrkstime1 == 0 && wrketime1 == 0) {
					// A ticked row needs a first range. With both ranges empty the general message
					// shows, and with only the second range filled the row is rejected with a
					// request for the first range.
					if (wrkstime2 == 0 && wrketime2 == 0) {
						lblmsg.setText("開始時間、終了時間を指定してください");
						return false;
					} else {
						if (wrkstime2 == 0 && wrketime2 == 0) {
						} else {
							lblmsg.setText("開始時間１、終了時間１に指定してください");
							return false;
						}
					}
				}
			}
		}
		// Passing every check lets the caller copy the shown weekday into the table and save or
		// switch weekday.
		return true;
	}
  //======================================================================
	//テーブル追加
	//======================================================================
	private boolean helpInsert(){
	    //戻り値用
		boolean rtnCode = false;
		//システム日付
	    Date date = new Date();
	    // The timestamp is formatted down to milliseconds and used for both date columns of the
	    // new helper. updateRtn formats its own timestamp for the time rows.
	    SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    String nowDate = formt.format(date);
		// Auto-commit is turned off below so the helper row and its time rows are committed
		// together or undone together by the rollbacks in this method.
		try {
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbNoWorkTime = new DbNoWorkTime();
			rsHelp = null;
			rsNoWorkTime = null;
			//ＤＢオートコミットの解除
			cnSQLite.dataAutoCommit(false);
			//データ登録処理
			dbHelp.id = 0;
			// The id is 0 for the new row. The real id is read back after the insert.
			dbHelp.name1 = txtname1.getText();
			dbHelp.name2 = txtname2.getText();
			dbHelp.kana1 = txtkana1.getText();
			dbHelp.kana2 = txtkana2.getText();
			dbHelp.usestart = 0;
			// A start date is stored only when an era is chosen and the year has text. Month and
			// day are then parsed, relying on chkItem having checked them.
			if (cmbsgen.getSelectedIndex() != 0 && txtsyy.getText().length() != 0) {
				//空白以外の場合
				int ix = cmbsgen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				// Packs four-digit year × 10000 + month × 100 + day, so month 4 and day 9 give a
				// number ending in 0409.
				dbHelp.usestart = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbHelp.useend = 0;
			if (cmbegen.getSelectedIndex() != 0 && txteyy.getText().length() != 0) {
				//空白以外の場合
				int ix = cmbegen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbHelp.useend = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbHelp.sex = cmbsex.getSelectedItem().toString();
			dbHelp.zip = txtzip.getText();
			dbHelp.addr1 = txtaddr1.getText();
			dbHelp.addr2 = txtaddr2.getText();
			dbHelp.tel = txttel.getText();
			dbHelp.fax = txtfax.getText();
			dbHelp.mail = txtmail.getText();
			dbHelp.memo = txtmemo.getText();
			dbHelp.ngcareflg = tblngcare;
			dbHelp.ngsuptflg = tblngsupt;
			// The combo index picks the id from the parallel arykindid array. When the care-wide
			// box was ticked, its listener had reset all five indexes to 0.
			dbHelp.ngkindid1 = arykindid[cmbgroup1.getSelectedIndex()];
			dbHelp.ngkindid2 = arykindid[cmbgroup2.getSelectedIndex()];
			dbHelp.ngkindid3 = arykindid[cmbgroup3.getSelectedIndex()];
			dbHelp.ngkindid4 = arykindid[cmbgroup4.getSelectedIndex()];
			dbHelp.ngkindid5 = arykindid[cmbgroup5.getSelectedIndex()];
			dbHelp.ngkindid11 = tblkindid11;
			dbHelp.ngkindid12 = tblkindid12;
			dbHelp.ngkindid13 = tblkindid13;
			dbHelp.ngkindid14 = tblkindid14;
			dbHelp.ngkindid15 = tblkindid15;
			// Both date columns get the same timestamp on a new record.
			dbHelp.adddate = nowDate;
			dbHelp.uptdate = nowDate;
			// A false result from the insert is rolled back and returned without writing any time
			// rows.
			rtnCode = dbHelp.dataInsert(prgname);
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			//登録したデータのIDを読み直す
			sqlQuery = "";
			// Reads back the id of the row just inserted through SQLite's last_insert_rowid(),
			// which belongs to the connection, so this must run before any other insert.
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " WHERE";
			sqlQuery += " ROWID = last_insert_rowid()";
			rsHelp = dbHelp.readSequential(sqlQuery, prgname);
			// If no row comes back, tblid becomes 0 and the time rows below are keyed to 0.
			if (rsHelp != null) {
				tblid = rsHelp.getInt("id");
			} else {
				tblid = 0;
			}
			//追加削除ルーチン
			if (!updateRtn()) {
				// A failure in the time rows also undoes the helper row, so this path never leaves
				// a helper saved without its schedule.
				cnSQLite.dataRollback();
				rtnCode = false;
				return rtnCode;
			}
			//コミット
			cnSQLite.dataCommit();
			// Auto-commit is restored after a successful commit.
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
		} catch (Exception e) {
			// Any exception rolls back and is logged, and false is returned so the dialog stays in
			// its editable state.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbHelp.closeDB(prgname);
			dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}
  //======================================================================
	//テーブル訂正
	//======================================================================
	private boolean helpUpdate() {
	    //戻り値用
		boolean rtnCode = false;
		//システム日付
	    Date date = new Date();
	    SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    String nowDate = formt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbNoWorkTime = new DbNoWorkTime();
			rsHelp = null;
			rsNoWorkTime = null;
			//ＤＢオートコミットの解除
			cnSQLite.dataAutoCommit(false);
			//データ更新処理
			dbHelp.id = tblid;
			// Same field mapping as helpInsert, keyed by tblid.
			dbHelp.name1 = txtname1.getText();
			dbHelp.name2 = txtname2.getText();
			dbHelp.kana1 = txtkana1.getText();
			dbHelp.kana2 = txtkana2.getText();
			dbHelp.usestart = 0;
			if (cmbsgen.getSelectedIndex() != 0 && txtsyy.getText().length() != 0) {
				//空白以外の場合
				int ix = cmbsgen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				dbHelp.usestart = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbHelp.useend = 0;
			if (cmbegen.getSelectedIndex() != 0 && txteyy.getText().length() != 0) {
				//空白以外の場合
				int ix = cmbegen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbHelp.useend = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbHelp.sex = cmbsex.getSelectedItem().toString();
			dbHelp.zip = txtzip.getText();
			dbHelp.addr1 = txtaddr1.getText();
			dbHelp.addr2 = txtaddr2.getText();
			dbHelp.tel = txttel.getText();
			dbHelp.fax = txtfax.getText();
			dbHelp.mail = txtmail.getText();
			dbHelp.memo = txtmemo.getText();
			dbHelp.ngcareflg = tblngcare;
			dbHelp.ngsuptflg = tblngsupt;
			dbHelp.ngkindid1 = arykindid[cmbgroup1.getSelectedIndex()];
			dbHelp.ngkindid2 = arykindid[cmbgroup2.getSelectedIndex()];
			dbHelp.ngkindid3 = arykindid[cmbgroup3.getSelectedIndex()];
			dbHelp.ngkindid4 = arykindid[cmbgroup4.getSelectedIndex()];
			dbHelp.ngkindid5 = arykindid[cmbgroup5.getSelectedIndex()];
			dbHelp.ngkindid11 = tblkindid11;
			dbHelp.ngkindid12 = tblkindid12;
			dbHelp.ngkindid13 = tblkindid13;
			dbHelp.ngkindid14 = tblkindid14;
			dbHelp.ngkindid15 = tblkindid15;
			// The stored creation time is kept and only the update time is renewed.
			dbHelp.adddate = tbladddate;
			dbHelp.uptdate = nowDate;
			rtnCode = dbHelp.dataUpdate(prgname);
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			// updateRtn deletes every time row for tblid and reinserts them from the table, so
			// weekdays the user never opened are rewritten with the values readWorkTime loaded.
			if (!updateRtn()) {
				cnSQLite.dataRollback();
				rtnCode = false;
				return rtnCode;
			}
			//コミット
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbHelp.closeDB(prgname);
			dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}
  //======================================================================
	//テーブル削除
	//======================================================================
	private boolean helpDelete() {
	    //戻り値用
		boolean rtnCode = false;
		try {
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbNoWorkTime = new DbNoWorkTime();
			rsHelp = null;
			rsNoWorkTime = null;
			//ＤＢオートコミットの解除
			cnSQLite.dataAutoCommit(false);
			//データ削除処理
			dbHelp.id = tblid;
			// Fills every helper field from the screen like an update, then calls dataDelete. Both
			// stored timestamps are passed through unchanged.
			dbHelp.name1 = txtname1.getText();
			dbHelp.name2 = txtname2.getText();
			dbHelp.kana1 = txtkana1.getText();
			dbHelp.kana2 = txtkana2.getText();
			dbHelp.usestart = 0;
			if (cmbsgen.getSelectedIndex() != 0 && txtsyy.getText().length() != 0) {
				//空白以外の場合
				int ix = cmbsgen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				dbHelp.usestart = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbHelp.useend = 0;
			if (cmbegen.getSelectedIndex() != 0 && txteyy.getText().length() != 0) {
				//空白以外の場合
				int ix = cmbegen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbHelp.useend = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbHelp.sex = cmbsex.getSelectedItem().toString();
			dbHelp.zip = txtzip.getText();
			dbHelp.addr1 = txtaddr1.getText();
			dbHelp.addr2 = txtaddr2.getText();
			dbHelp.tel = txttel.getText();
			dbHelp.fax = txtfax.getText();
			dbHelp.mail = txtmail.getText();
			dbHelp.memo = txtmemo.getText();
			dbHelp.ngcareflg = tblngcare;
			dbHelp.ngsuptflg = tblngsupt;
			dbHelp.ngkindid1 = arykindid[cmbgroup1.getSelectedIndex()];
			dbHelp.ngkindid2 = arykindid[cmbgroup2.getSelectedIndex()];
			dbHelp.ngkindid3 = arykindid[cmbgroup3.getSelectedIndex()];
			dbHelp.ngkindid4 = arykindid[cmbgroup4.getSelectedIndex()];
			dbHelp.ngkindid5 = arykindid[cmbgroup5.getSelectedIndex()];
			dbHelp.ngkindid11 = tblkindid11;
			dbHelp.ngkindid12 = tblkindid12;
			dbHelp.ngkindid13 = tblkindid13;
			dbHelp.ngkindid14 = tblkindid14;
			dbHelp.ngkindid15 = tblkindid15;
			dbHelp.adddate = tbladddate;
			dbHelp.uptdate = tbluptdate;
			rtnCode = dbHelp.dataDelete(prgname);
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			// In delete mode updateRtn removes the time rows and skips reinsertion.
			if (!updateRtn()) {
				cnSQLite.dataRollback();
				rtnCode = false;
				return rtnCode;
			}
			//コミット
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbHelp.closeDB(prgname);
			dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}
	//----------------------------------
	//追加削除ルーチン
	//----------------------------------
	private boolean updateRtn() throws SQLException {
	    //戻り値用
		boolean rtnCode = false;
		//システム日付
	    Date date = new Date();
	    // This timestamp fills both date columns of every time row written in this call.
	    SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    String nowDate = formt.format(date);
		//勤務時間削除
		rtnCode = deleteWorkTime();
		// Rows are never updated in place: all are deleted, then reinserted. A failed delete stops
		// before anything is inserted.
		if (!rtnCode) {
			return rtnCode;
		}
		// Delete mode stops after the delete, so the helper's schedule goes with the helper row.
		if (!tblmode.equals("del")) {
			//新規登録処理
			dbNoWorkTime.id = 0;
			// All rows share helpid and id 0. The same object is reused for each insert, with its
			// week, row and time fields overwritten each time.
			dbNoWorkTime.helpid = tblid;
			// Loop values 0 to 6 are the weekdays and 7 is the holiday slot, written as week i +
			// 1. Weekdays are stored as 1 to 7 and holidays as 8, the numbering readWorkTime
			// expects.
			for (int i = 0; i < 8; i++) {
				dbNoWorkTime.week = i + 1;
				if (i < 7) {
					for (int j = 0; j < 6; j++) {
						dbNoWorkTime.weekno = j;
						dbNoWorkTime.stime1 = tblstime1[i][j];
						dbNoWorkTime.etime1 = tbletime1[i][j];
						dbNoWorkTime.stime2 = tblstime2[i][j];
						dbNoWorkTime.etime2 = tbletime2[i][j];
						dbNoWorkTime.adddate = nowDate;
						dbNoWorkTime.uptdate = nowDate;
						// A row is written only if one of its four minutes is not 0. A ticked row
						// with all zeros is not stored and comes back unticked on reload, though
						// chkItem rejects such a row for the weekday on screen.
						if (dbNoWorkTime.stime1 != 0
								|| dbNoWorkTime.etime1 != 0
								|| dbNoWorkTime.stime2 != 0
								|| dbNoWorkTime.etime2 != 0) {
							rtnCode = dbNoWorkTime.dataInsert(prgname);
							if (!rtnCode) {
								return rtnCode;
							}
						}
					}
				} else {
					// The holiday row always uses weekno 0, because the holiday slot has no
					// week-of-month rows.
					dbNoWorkTime.weekno = 0;
					dbNoWorkTime.stime1 = tblsholi1;
					dbNoWorkTime.etime1 = tbleholi1;
					dbNoWorkTime.stime2 = tblsholi2;
					dbNoWorkTime.etime2 = tbleholi2;
					dbNoWorkTime.adddate = nowDate;
					dbNoWorkTime.uptdate = nowDate;
					if (dbNoWorkTime.stime1 != 0
							|| dbNoWorkTime.etime1 != 0
							|| dbNoWorkTime.stime2 != 0
							|| dbNoWorkTime.etime2 != 0) {
						rtnCode = dbNoWorkTime.dataInsert(prgname);
						if (!rtnCode) {
							return rtnCode;
						}
					}
				}
			}
		}
		rtnCode = true;
		return rtnCode;
	}
	//----------------------------------
	//勤務時間削除
	//----------------------------------
	private boolean deleteWorkTime() throws SQLException {
		// Removes every time row of the current helper in one statement. It runs between the
		// caller's auto-commit switch and its commit or rollback.
		boolean rtnCode = false;
		//ＳＱＬ文の作成
		sqlQuery = "";
		sqlQuery += " DELETE";
		sqlQuery += " FROM";
		sqlQuery += " noworktimetbl";
		sqlQuery += " WHERE";
		// tblid must already hold the helper's real id. On insert it was set from
		// last_insert_rowid just before.
		sqlQuery += " helpid = " + tblid;
		// A false result is passed straight up so the caller rolls back.
		rtnCode = dbNoWorkTime.dataDelete(sqlQuery, prgname);
		if (!rtnCode) {return rtnCode;}
		rtnCode = true;
		return rtnCode;
	}
}
