/*
 * A modal dialog that adds, modifies or deletes one row of usertbl, chosen by the mode and id
 * given to the constructor. The constructor fetches lookup arrays through ScheduleComboData (eras,
 * care levels, service kinds) and builds the controls. It then copies the row into the tbl* fields
 * and the controls, and enables controls for the mode. Each field checks itself on focus loss, and
 * Enter in any field runs the full check chain in chkItem. The update button runs chkItem and then
 * exactly one of userInsert, userUpdate or userDelete, picked by tblmode. Dates are stored as
 * yyyymmdd integers and shown as an era index plus an era year, converted with the parallel era
 * arrays.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbUser;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Dimension;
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

//サービス利用者登録

public class Schedule5111C extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Prefix for log lines and the program name passed to every DB open and close call.
	 */
	private final String prgname = "Schedule5111";
    public static JFrame frame = null;
	private JPanel jPanel = null;
	/**
	 * Rebuilt from scratch by setInitial and chkExists before each query, so its old content never
	 * carries over.
	 */
	private String sqlQuery;			//問合せ文字列
	/**
	 * Tag of the field that last gained focus, or "btnupt" after an update click. The guarded
	 * focus-lost handlers run their own check only while this still holds their tag. After the
	 * update button overwrites it, a field losing focus skips its check and so does not clear the
	 * message chkItem left in lblmsg.
	 */
	private String itemName = null;
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txtname1 = null;
	private JTextField txtname2 = null;
	private JTextField txtkana1 = null;
	private JTextField txtkana2 = null;
	private JComboBox<String> cmblevel = null;
	private JTextField txtpoint = null;
	private JComboBox<String> cmbkind1 = null;
	private JComboBox<String> cmbkind2 = null;
	private JComboBox<String> cmbkind3 = null;
	private JComboBox<String> cmbkind4 = null;
	private JComboBox<String> cmbkind5 = null;
	private JComboBox<String> cmbsgen = null;
	private JTextField txtsyy= null;
	private JTextField txtsmm= null;
	private JTextField txtsdd= null;
	private JComboBox<String> cmbegen = null;
	private JTextField txteyy = null;
	private JTextField txtemm= null;
	private JTextField txtedd= null;
	private JComboBox<String> cmbsex = null;
	private JTextField txtzip = null;
	private JTextField txtaddr1 = null;
	private JTextField txtaddr2 = null;
	private JTextField txttel = null;
	private JTextField txtfax = null;
	private JTextField txtmail = null;
	private JTextField txtmemo = null;

	private JLabel lblname = null;
	private JLabel lblkana = null;
	private JLabel lbllevel = null;
	private JLabel lblpoint = null;
	private JLabel lblkind = null;
	private JLabel lblsymd = null;
	private JLabel lblsyy = null;
	private JLabel lblsmm = null;
	private JLabel lblsdd = null;
	private JLabel lbleymd = null;
	private JLabel lbleyy = null;
	private JLabel lblemm = null;
	private JLabel lbledd = null;
	private JLabel lblsex = null;
	private JLabel lblzip = null;
	private JLabel lbladdr = null;
	private JLabel lbltel = null;
	private JLabel lblfax = null;
	private JLabel lblmail = null;
	private JLabel lblmemo = null;
	private JLabel lblmsg = null;

	/**
	 * Era number per combo entry. It is parallel to arygengo, arysdate, aryedate and arycalc, and
	 * all five are indexed by the era combo's selected index.
	 */
	private int arygenno[] = null;
	/**
	 * Era names shown in cmbsgen and cmbegen. Index 0 counts as "no era chosen" in chkSgen,
	 * chkEgen and the save methods.
	 */
	private String arygengo[] = null;
	/**
	 * First yyyymmdd date of each era. setInitial picks the era whose [arysdate, aryedate] range
	 * holds a stored date.
	 */
	private int arysdate[] = null;
	private int aryedate[] = null;
	/**
	 * Offset added to an era year to get the western year and subtracted to go back. With an
	 * offset of 2000, era year 23 becomes 2023.
	 */
	private int arycalc[] = null;

	/**
	 * Care level numbers stored in usertbl.carelevel. They are parallel to arylevelname (combo
	 * text) and arymaxpoint (points shown in txtpoint).
	 */
	private int arylevelno[] = null;
	private String arylevelname[] = null;
	private int arymaxpoint[] = null;

	/**
	 * Service kind ids, parallel to arykindname, which fills the five kind combos. A combo's
	 * selected index maps straight to an id here, so the combos must list names in this array's
	 * order.
	 */
	private int arykindid[] = null;
	private String arykindname[] = null;
	//================================================================================
	private String tblmode = null;		//修正モード
	/**
	 * Row to load and edit. setInitial selects user.id = tblid, chkExists skips this id when
	 * looking for duplicates, and update and delete write it back. Insert ignores it and sends id
	 * 0.
	 */
	private int tblid = 0;				//利用者ＩＤ

	/**
	 * The tbl* fields hold the row read by setInitial, before it is copied into the controls. When
	 * no row is found, the strings become "" and the dates 0.
	 */
	private String tblname1;			//利用者氏名１
	private String tblname2;			//利用者氏名２
	private String tblkana1;			//利用者フリガナ１
	private String tblkana2;			//利用者フリガナ２
	/**
	 * Stored as yyyymmdd, for example 20230315. 0 means no date and leaves the era combo at index
	 * 0 with the date fields empty.
	 */
	private int tblsymd;				//利用開始日
	private int tbleymd;				//利用終了日
	private String tblsex;				//利用者性別
	private String tblzip;				//利用者郵便番号
	private String tbladdr1;			//利用者住所１
	private String tbladdr2;			//利用者住所２
	private String tbltel;				//利用者電話番号
	private String tblfax;				//利用者FAX番号
	private String tblmail;				//利用者メールアドレス
	private String tblmemo;				//利用者メモ

	/**
	 * Holds the care level name, not its number, because it is matched against cmblevel's items
	 * with setSelectedItem.
	 */
	private String tbllevel;			//利用者介護度
	/**
	 * Point value from the joined cntltbl row. setInitial shows it in txtpoint after the level
	 * listener has run.
	 */
	private int tblpoint;				//利用者介護度点数

	/**
	 * Stored kind ids. getArykindname turns them back into combo text, and the cmblevel listener
	 * reselects them each time it rebuilds the kind combos.
	 */
	private int tblkindid1;				//サービス種類ＩＤ１
	private int tblkindid2;				//サービス種類ＩＤ２
	private int tblkindid3;				//サービス種類ＩＤ３
	private int tblkindid4;				//サービス種類ＩＤ４
	private int tblkindid5;				//サービス種類ＩＤ５

	/**
	 * Kinds 11 to 15 and their times have no controls here. They are read with the row and written
	 * back unchanged by insert, update and delete, so saving from this dialog keeps them. The
	 * not-found branch of setInitial does not reset them.
	 */
	private int tblkindid11;			//サービス種類ＩＤ１１
	private int tbltime11;				//サービス時間１１
	private int tblkindid12;			//サービス種類ＩＤ１２
	private int tbltime12;				//サービス時間１２
	private int tblkindid13;			//サービス種類ＩＤ１３
	private int tbltime13;				//サービス時間１３
	private int tblkindid14;			//サービス種類ＩＤ１４
	private int tbltime14;				//サービス時間１４
	private int tblkindid15;			//サービス種類ＩＤ１５
	private int tbltime15;				//サービス時間１５
	/**
	 * Original registration timestamp. userUpdate writes it back unchanged, while userInsert
	 * stamps a new one.
	 */
	private String tbladddate;			//登録日時

    /**
     * Connection and DB helpers are created anew for each read or write and closed in that
     * method's finally block.
     */
    private CnSQLite cnSQLite;
    private DbUser_Cntl dbUser_Cntl;
    private DbUser dbUser;
    private ResultSet rsUser_Cntl;
    /**
     * Shared result of the last field check. Most chk* methods replace it with the object their
     * check call returns. chkSgen and chkEgen reuse whatever result the previous check left when
     * they find nothing to flag.
     */
    private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();
    private ScheduleComboData scheduleComboData = new ScheduleComboData();
    /**
     * Grouped integer format for the points box: 1234 shows as "1,234" and 0 as "0".
     */
    private DecimalFormat fmt = new DecimalFormat("###,##0");
	private LogWrite logWrite = new LogWrite();

	//	***********************************************************************
	//	コンストラクタ
	//	***********************************************************************
	//		[parms:1] frame
	//		[parms:2] title
	//		[parms:3] model
	//		[parms:4] mode
	//		[parms:5] id
	//	***********************************************************************
	public Schedule5111C(JDialog f,String title,boolean model,String p_mode,int p_id) {
		// The third argument is passed as the modal flag, so setVisible(true) below blocks the
		// caller until the dialog is hidden.
		super(f,title,model);
		tblmode = p_mode;			//修正モード（add:新規；mdy:修正；del:削除；rtn:戻る）
		tblid = p_id;				//利用者ＩＤ

        // Size depends on the first three letters of CommonArea.osName, so that value must be at
        // least three characters long.
        if (CommonArea.osName.substring(0,3).equals("Win")){
    		setSize(410,510);
        }else if(CommonArea.osName.substring(0,3).equals("Mac")) {
        	setSize(400,500);
        }else{
        	setSize(400,510);
        }
		// Null centres the dialog on the screen.
		setLocationRelativeTo(null);
		// The panel must exist first, because setItem adds every label and control to jPanel.
		add(getJPanel(),null);									//ＪＰａｎｅｌ
		// Order matters. setItem loads the lookup arrays and creates the controls, setInitial then
		// fills them, and setGroup then enables them for the mode.
		setItem();
		setInitial();
		setGroup(tblmode);
		// On a modal dialog this call returns only after the back button hides the dialog.
		setVisible(true);
	}

	//***********************************************************************
	//			メインパネル
	//***********************************************************************
	private JPanel getJPanel() {
		// Lazily created panel with a null layout, so every child is placed by its own setBounds
		// call.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(400, 500));
			jPanel.setLayout(null);

		}
		return jPanel;
	}

	private JButton getBtnend() {
		if(btnend == null){
			btnend = new JButton();
			btnend.setBounds(300,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);								//フォーカス無効
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides rather than disposes, which releases the modal setVisible(true) in the
					// constructor.
					Schedule5111C.this.setVisible(false);			//処理を抜ける
				}
			});
		}
		return btnend;
	}

	private JButton getBtnupt() {
		if(btnupt == null){
			btnupt = new JButton();
			btnupt.setBounds(220,430,80,30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);								//フォーカス無効
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Marks the click in itemName so that field focus-lost checks triggered by
					// chkItem's requestFocus calls are skipped.
					itemName = "btnupt";
					// Nothing is written unless the whole chain passes, including the
					// duplicate-name query. chkItem runs in every mode, del included.
					if(chkItem()){
						// Three independent tests, of which at most one matches tblmode. After a
						// successful write, setGroup("rtn") locks the form so the same action
						// cannot be submitted twice. A failed write leaves the controls as they
						// were and lblmsg empty.
						if (tblmode.equals("add")) {				//登録時の処理
							if (userInsert()) {
								setGroup("rtn");					//メニューボタンへ戻る
								lblmsg.setText("登録しました。");
							}
						}
						if (tblmode.equals("mdy")) {				//修正時の処理
							if (userUpdate()) {
								setGroup("rtn");					//メニューボタンへ戻る
								lblmsg.setText("更新しました。");
							}
						}
						if (tblmode.equals("del")) {				//削除時の処理
							if (userDelete()) {
								setGroup("rtn");					//メニューボタンへ戻る
								lblmsg.setText("削除しました。");
							}
						}
					}
				}
			});
		}
		return btnupt;
	}

	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(300,430,80,30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);								//フォーカス無効
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reloads the row from the database, discarding edits. When no row matches
					// tblid, every field is blanked. The button is disabled in del and rtn modes.
					setInitial();									//画面初期化
					setGroup(tblmode);								//ボタングループ有効／無効設定
				}
			});
		}
		return btncan;
	}

	/**
	 * Linear search of the kind arrays. It returns the first name whose id matches, or "" when
	 * none does (for example id 0). Passing "" to setSelectedItem on a non-editable combo without
	 * such an item leaves the selection unchanged.
	 */
	private String getArykindname(int p_kindid) {
		String rtnname = "";
		for (int i=0;i<arykindid.length;i++){
			if (arykindid[i]==p_kindid){
				rtnname = arykindname[i];
				break;
			}
		}
		return rtnname;
	}
	//*******************************************************************
	//		Event Classes
	//*******************************************************************
	private JTextField getTxtname1() {
		if (txtname1 == null) {
			txtname1 = new JTextField();
			txtname1.setBounds(100,50,70,20);
			// Enter runs the whole chkItem chain from any field but never saves. Only the update
			// button writes.
			txtname1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtname1.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					// Asks the input method for kanji input while the name is typed.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname1.getInputContext().setCharacterSubsets(subsets); //ひらがなに変換
					txtname1.setBackground(new Color(255, 255, 0));
					// Records this field so that its own focus-lost check may run.
					itemName = "txtname1";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtname1.setBackground(new Color(255, 255, 255));
					// Runs the single-field check only when no other event has replaced the tag
					// since focus was gained.
					if (itemName.equals("txtname1")) {
						chkName1();
					}
				}
			});
		}
		return txtname1;
	}

	private JTextField getTxtname2() {
		if (txtname2 == null) {
			txtname2 = new JTextField();
			txtname2.setBounds(170,50,70,20);
			// Same pattern as txtname1, except that the focus-lost check is chkName2, which passes
			// false to checkname instead of true.
			txtname2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtname2.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname2.getInputContext().setCharacterSubsets(subsets); //ひらがなに変換
					txtname2.setBackground(new Color(255, 255, 0));
					itemName = "txtname2";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtname2.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtname2")) {
						chkName2();
					}
				}
			});
		}
		return txtname2;
	}

	private JTextField getTxtkana1() {
		if (txtkana1 == null) {
			txtkana1 = new JTextField();
			txtkana1.setBounds(100,70,70,20);
			txtkana1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtkana1.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					// Asks the input method for katakana input while the reading is typed.
					subsets = new Character.Subset[]{Character.UnicodeBlock.KATAKANA};
					txtkana1.getInputContext().setCharacterSubsets(subsets); //カタカナに変換
					txtkana1.setBackground(new Color(255, 255, 0));
					itemName = "txtkana1";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtkana1.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtkana1")) {
						// chkKana1 passes true as the checkkana flag, while chkKana2 passes false.
						chkKana1();
					}
				}
			});
		}
		return txtkana1;
	}

	private JTextField getTxtkana2() {
		if (txtkana2 == null) {
			txtkana2 = new JTextField();
			txtkana2.setBounds(170,70,70,20);
			txtkana2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtkana2.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{Character.UnicodeBlock.KATAKANA};
					txtkana2.getInputContext().setCharacterSubsets(subsets); //カタカナに変換
					txtkana2.setBackground(new Color(255, 255, 0));
					itemName = "txtkana2";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtkana2.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtkana2")) {
						chkKana2();
					}
				}
			});
		}
		return txtkana2;
	}

	private JComboBox<String> getCmblevel() {
		if (cmblevel == null) {
			// Built from arylevelname, so setItem must load the level arrays before this getter
			// runs.
			cmblevel = new JComboBox<String>(arylevelname);
			cmblevel.setBounds(100,90,120,20);
			cmblevel.setBackground(Color.white);
			cmblevel.setMaximumRowCount(20);						//コンボ行数
			cmblevel.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			// Runs on every selection change, including the setSelectedItem calls made by
			// setInitial. It shows the level's points, fetches the kind list again with the same
			// arguments as setItem, refills all five kind combos, and reselects the stored
			// tblkindid1-5. Choosing a new level therefore discards kind choices made on screen.
			// setInitial also relies on this listener to fill the kind combos at all.
			cmblevel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int ix = cmblevel.getSelectedIndex();
					// arymaxpoint is indexed like the combo, so a level at index 3 shows
					// arymaxpoint[3] formatted with fmt.
					txtpoint.setText(fmt.format(arymaxpoint[ix]));
					ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData("c", "cmb");
					arykindid = dtCmbkindData.getSavid();
					arykindname = dtCmbkindData.getSavname();
					// The combos are emptied first so that repeated level changes do not stack
					// duplicate entries.
					cmbkind1.removeAllItems();
					cmbkind2.removeAllItems();
					cmbkind3.removeAllItems();
					cmbkind4.removeAllItems();
					cmbkind5.removeAllItems();
					for (int i=0;i<arykindname.length;i++){
						cmbkind1.addItem(arykindname[i]);
						cmbkind2.addItem(arykindname[i]);
						cmbkind3.addItem(arykindname[i]);
						cmbkind4.addItem(arykindname[i]);
						cmbkind5.addItem(arykindname[i]);
					}
					cmbkind1.setSelectedItem(getArykindname(tblkindid1));
					cmbkind2.setSelectedItem(getArykindname(tblkindid2));
					cmbkind3.setSelectedItem(getArykindname(tblkindid3));
					cmbkind4.setSelectedItem(getArykindname(tblkindid4));
					cmbkind5.setSelectedItem(getArykindname(tblkindid5));
				}
			});
			cmblevel.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					cmblevel.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					cmblevel.setBackground(new Color(255, 255, 255));
					// Refreshes the points box again on focus loss, using the same index lookup as
					// the action listener.
					int ix = cmblevel.getSelectedIndex();
					txtpoint.setText(fmt.format(arymaxpoint[ix]));
				}
			});
		}
		return cmblevel;
	}

	private JTextField getTxtpoint() {
		if (txtpoint == null) {
			txtpoint = new JTextField();
			txtpoint.setBounds(220,90,60,20);
			txtpoint.setBackground(new Color(230,230,230));			//背景色
			// Display-only box that the user cannot focus. Its text is never saved; only the level
			// number from arylevelno is stored.
			txtpoint.setFocusable(false);
			txtpoint.setHorizontalAlignment(JTextField.RIGHT);		//右詰め
		}
		return txtpoint;
	}

	private JComboBox<String> getCmbkind1() {
		if (cmbkind1 == null) {
			// Created empty. Items arrive only when cmblevel's action listener rebuilds the kind
			// list. chkItem rejects index 0 for this first combo only.
			cmbkind1 = new JComboBox<String>();
			cmbkind1.setBounds(100,110,120,20);
			cmbkind1.setBackground(Color.white);
			cmbkind1.setMaximumRowCount(20);						//コンボ行数
			cmbkind1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			cmbkind1.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					cmbkind1.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					cmbkind1.setBackground(new Color(255, 255, 255));
				}
			});
		}
		return cmbkind1;
	}

	private JComboBox<String> getCmbkind2() {
		if (cmbkind2 == null) {
			// Second kind slot, saved as kindid2 through arykindid. Index 0 is accepted here,
			// unlike the first slot.
			cmbkind2 = new JComboBox<String>();
			cmbkind2.setBounds(100,130,120,20);
			cmbkind2.setBackground(Color.white);
			cmbkind2.setMaximumRowCount(20);						//コンボ行数
			cmbkind2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			cmbkind2.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					cmbkind2.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					cmbkind2.setBackground(new Color(255, 255, 255));
				}
			});
		}
		return cmbkind2;
	}

	private JComboBox<String> getCmbkind3() {
		if (cmbkind3 == null) {
			// Third kind slot, saved as kindid3. Its focus listener only changes colour and runs
			// no check.
			cmbkind3 = new JComboBox<String>();
			cmbkind3.setBounds(100,150,120,20);
			cmbkind3.setBackground(Color.white);
			cmbkind3.setMaximumRowCount(20);						//コンボ行数
			cmbkind3.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			cmbkind3.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					cmbkind3.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					cmbkind3.setBackground(new Color(255, 255, 255));
				}
			});
		}
		return cmbkind3;
	}

	private JComboBox<String> getCmbkind4() {
		if (cmbkind4 == null) {
			// Fourth kind slot, saved as kindid4 with the same index-to-id mapping as the other
			// slots.
			cmbkind4 = new JComboBox<String>();
			cmbkind4.setBounds(100,170,120,20);
			cmbkind4.setBackground(Color.white);
			cmbkind4.setMaximumRowCount(20);						//コンボ行数
			cmbkind4.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			cmbkind4.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					cmbkind4.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					cmbkind4.setBackground(new Color(255, 255, 255));
				}
			});
		}
		return cmbkind4;
	}

	private JComboBox<String> getCmbkind5() {
		if (cmbkind5 == null) {
			// Fifth kind slot, saved as kindid5. It is refilled together with the other four by
			// the level listener.
			cmbkind5 = new JComboBox<String>();
			cmbkind5.setBounds(100,190,120,20);
			cmbkind5.setBackground(Color.white);
			cmbkind5.setMaximumRowCount(20);						//コンボ行数
			cmbkind5.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			cmbkind5.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					cmbkind5.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					cmbkind5.setBackground(new Color(255, 255, 255));
				}
			});
		}
		return cmbkind5;
	}

	private JComboBox<String> getCmbsgen() {
		if (cmbsgen == null) {
			// Start era combo built from arygengo, so the era arrays must be loaded first. It has
			// no focus listener, so the era is checked only inside chkItem by chkSgen and chkSymd.
			cmbsgen = new JComboBox<String>(arygengo);
			cmbsgen.setBounds(100,210,69,19);
			cmbsgen.setBackground(Color.white);
			cmbsgen.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
		}
		return cmbsgen;
	}

	private JTextField getTxtsyy() {
		if (txtsyy == null) {
			txtsyy = new JTextField();
			txtsyy.setBounds(170,210,30,20);
			txtsyy.setHorizontalAlignment(JTextField.CENTER);		//中央揃え
			txtsyy.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtsyy.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// A null subset lets the input method accept any characters for the numeric
					// year.
					txtsyy.getInputContext().setCharacterSubsets(null);
					txtsyy.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtsyy.setBackground(new Color(255, 255, 255));
					// Unlike the name and address fields, there is no itemName guard, so the year
					// check runs on every focus loss.
					chkSyy();
				}
			});
		}
		return txtsyy;
	}

	private JTextField getTxtsmm() {
		if (txtsmm == null) {
			txtsmm = new JTextField();
			txtsmm.setBounds(220,210,30,20);
			txtsmm.setHorizontalAlignment(JTextField.CENTER);		//中央揃え
			txtsmm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtsmm.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtsmm.getInputContext().setCharacterSubsets(null);
					txtsmm.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtsmm.setBackground(new Color(255, 255, 255));
					// checkmonth checks only this text. Whether the month fits the year and day is
					// decided later in chkSymd.
					chkSmm();
				}
			});
		}
		return txtsmm;
	}

	private JTextField getTxtsdd() {
		if (txtsdd == null) {
			txtsdd = new JTextField();
			txtsdd.setBounds(270,210,30,20);
			txtsdd.setHorizontalAlignment(JTextField.CENTER);		//中央揃え
			txtsdd.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtsdd.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtsdd.getInputContext().setCharacterSubsets(null);
					txtsdd.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtsdd.setBackground(new Color(255, 255, 255));
					// checkdate checks only the day text. A day such as 31 in a 30-day month is
					// caught by chkSymd's strict Calendar.
					chkSdd();
				}
			});
		}
		return txtsdd;
	}

	private JComboBox<String> getCmbegen() {
		if (cmbegen == null) {
			// End era combo, sharing arygengo with cmbsgen. Index 0 again means no era.
			cmbegen = new JComboBox<String>(arygengo);
			cmbegen.setBounds(100,230,69,19);
			cmbegen.setBackground(Color.white);
			cmbegen.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
		}
		return cmbegen;
	}

	private JTextField getTxteyy() {
		if (txteyy == null) {
			txteyy = new JTextField();
			txteyy.setBounds(170,230,30,20);
			txteyy.setHorizontalAlignment(JTextField.CENTER);		//中央揃え
			txteyy.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txteyy.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txteyy.getInputContext().setCharacterSubsets(null);
					txteyy.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txteyy.setBackground(new Color(255, 255, 255));
					// Same unguarded pattern as the start year. The whole end date is validated by
					// chkEymd.
					chkEyy();
				}
			});
		}
		return txteyy;
	}

	private JTextField getTxtemm() {
		if (txtemm == null) {
			txtemm = new JTextField();
			txtemm.setBounds(220,230,30,20);
			txtemm.setHorizontalAlignment(JTextField.CENTER);		//中央揃え
			txtemm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtemm.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtemm.getInputContext().setCharacterSubsets(null);
					txtemm.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtemm.setBackground(new Color(255, 255, 255));
					// Month check for the end date, run on every focus loss.
					chkEmm();
				}
			});
		}
		return txtemm;
	}

	private JTextField getTxtedd() {
		if (txtedd == null) {
			txtedd = new JTextField();
			txtedd.setBounds(270,230,30,20);
			txtedd.setHorizontalAlignment(JTextField.CENTER);		//中央揃え
			txtedd.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtedd.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtedd.getInputContext().setCharacterSubsets(null);
					txtedd.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtedd.setBackground(new Color(255, 255, 255));
					// Day check for the end date. Calendar validity is left to chkEymd.
					chkEdd();
				}
			});
		}
		return txtedd;
	}

	private JComboBox<String> getCmbsex() {
		if (cmbsex == null) {
			cmbsex = new JComboBox<String>();
			cmbsex.setBounds(100,250,70,20);
			cmbsex.setBackground(Color.white);
			// The leading "" entry allows no sex to be chosen. The selected text itself is what
			// gets stored.
			cmbsex.addItem("");
			cmbsex.addItem("男性");
			cmbsex.addItem("女性");
			cmbsex.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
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

	private JTextField getTxtzip() {
		if (txtzip == null) {
			txtzip = new JTextField();
			txtzip.setBounds(100,270,70,20);
			txtzip.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtzip.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtzip.getInputContext().setCharacterSubsets(null);
					txtzip.setBackground(new Color(255, 255, 0));
					// The tag "txtpost" differs from the field name. The focus-lost guard compares
					// the same literal, so both must change together.
					itemName = "txtpost";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtzip.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtpost")) {
						chkZip();
					}
				}
			});
		}
		return txtzip;
	}

	private JTextField getTxtaddr1() {
		if (txtaddr1 == null) {
			txtaddr1 = new JTextField();
			txtaddr1.setBounds(100,290,280,20);
			txtaddr1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtaddr1.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					// Kanji input for the first address line, with its check guarded by itemName
					// like the name fields.
					txtaddr1.getInputContext().setCharacterSubsets(subsets); //ひらがなに変換
					txtaddr1.setBackground(new Color(255, 255, 0));
					itemName = "txtaddr1";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtaddr1.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtaddr1")) {
						chkAddr1();
					}
				}
			});
		}
		return txtaddr1;
	}

	private JTextField getTxtaddr2() {
		if (txtaddr2 == null) {
			txtaddr2 = new JTextField();
			txtaddr2.setBounds(100,310,280,20);
			txtaddr2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtaddr2.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					// Second address line, validated by checkaddr2 instead of checkaddr1.
					txtaddr2.getInputContext().setCharacterSubsets(subsets); //ひらがなに変換
					txtaddr2.setBackground(new Color(255, 255, 0));
					itemName = "txtaddr2";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtaddr2.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtaddr2")) {
						chkAddr2();
					}
				}
			});
		}
		return txtaddr2;
	}

	private JTextField getTxttel() {
		if (txttel == null) {
			txttel = new JTextField();
			txttel.setBounds(100,330,110,20);
			txttel.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txttel.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// Free character input for the phone number. chkTel uses checktel.
					txttel.getInputContext().setCharacterSubsets(null);
					txttel.setBackground(new Color(255, 255, 0));
					itemName = "txttel";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txttel.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txttel")) {
						chkTel();
					}
				}
			});
		}
		return txttel;
	}

	private JTextField getTxtfax() {
		if (txtfax == null) {
			txtfax = new JTextField();
			txtfax.setBounds(100,350,110,20);
			txtfax.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtfax.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// The fax number is validated by the same checktel call as the phone number.
					txtfax.getInputContext().setCharacterSubsets(null);
					txtfax.setBackground(new Color(255, 255, 0));
					itemName = "txtfax";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtfax.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtfax")) {
						chkFax();
					}
				}
			});
		}
		return txtfax;
	}

	private JTextField getTxtmail() {
		if (txtmail == null) {
			txtmail = new JTextField();
			txtmail.setBounds(100,370,280,20);
			txtmail.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtmail.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// The mail address is validated by checkmail on focus loss when the tag still
					// matches.
					txtmail.getInputContext().setCharacterSubsets(null);
					txtmail.setBackground(new Color(255, 255, 0));
					itemName = "txtmail";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtmail.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtmail")) {
						chkEmail();
					}
				}
			});
		}
		return txtmail;
	}

	private JTextField getTxtmemo() {
		if (txtmemo == null) {
			txtmemo = new JTextField();
			txtmemo.setBounds(100,390,280,20);
			txtmemo.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtmemo.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					// Kanji input for the memo, validated by checkmemo.
					txtmemo.getInputContext().setCharacterSubsets(subsets); //ひらがなに変換
					txtmemo.setBackground(new Color(255, 255, 0));
					itemName = "txtmemo";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtmemo.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtmemo")) {
						chkMemo();
					}
				}
			});
		}
		return txtmemo;
	}


	private void setItem() {
		// Loads the era lookup. These arrays must be filled before getCmbsgen and getCmbegen build
		// their combos later in this method.
		ScheduleComboData.DtCmbwarekiData dtCmbwarekiData = scheduleComboData.getCmbwarekiDate("cmb");
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc = dtCmbwarekiData.getSavcalc();

		// Level lookup, needed before getCmblevel builds its combo from arylevelname.
		ScheduleComboData.DtCmblevelData dtCmblevelData = scheduleComboData.getCmblevelDate("cmb");
		arylevelno = dtCmblevelData.getSavno();
		arylevelname = dtCmblevelData.getSavname();
		arymaxpoint = dtCmblevelData.getSavpoint();

		// Initial kind lookup, used by getArykindname until the level listener refreshes it with
		// the same call.
		ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData("c", "cmb");
		arykindid = dtCmbkindData.getSavid();
		arykindname = dtCmbkindData.getSavname();


		// Captions are fixed labels placed at absolute positions matching their controls on the
		// same row.
		lblname = new JLabel();
		lblname.setBounds(20,50,79,19);
		lblname.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lblname.setBackground(new Color(210, 210, 210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("氏名");

		lblkana = new JLabel();
		lblkana.setBounds(20,70,79,19);
		lblkana.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lblkana.setBackground(new Color(210, 210, 210));
		lblkana.setOpaque(true);
		lblkana.setBorder(new LineBorder(Color.BLACK));
		lblkana.setText("ｶﾅ氏名");

		lbllevel = new JLabel();
		lbllevel.setBounds(20,90,79,19);
		lbllevel.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lbllevel.setBackground(new Color(210, 210, 210));
		lbllevel.setOpaque(true);
		lbllevel.setBorder(new LineBorder(Color.BLACK));
		lbllevel.setText("介護度");

		lblpoint = new JLabel();
		lblpoint.setBounds(280,90,19,19);
		lblpoint.setHorizontalAlignment(JLabel.CENTER);
		lblpoint.setBackground(new Color(230, 230, 230));
		lblpoint.setOpaque(true);
		lblpoint.setBorder(new LineBorder(Color.BLACK));
		lblpoint.setText("点");

		lblkind = new JLabel();
		lblkind.setBounds(20,110,79,99);
		lblkind.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lblkind.setBackground(new Color(230, 230, 230));
		lblkind.setOpaque(true);
		lblkind.setBorder(new LineBorder(Color.BLACK));
		lblkind.setText("サービス");

		lblsymd = new JLabel();
		lblsymd.setBounds(20,210,79,19);
		lblsymd.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lblsymd.setBackground(new Color(230, 230, 230));
		lblsymd.setOpaque(true);
		lblsymd.setBorder(new LineBorder(Color.BLACK));
		lblsymd.setText("利用開始");

		lblsyy = new JLabel();
		lblsyy.setBounds(200,210,19,19);
		lblsyy.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lblsyy.setBackground(new Color(230, 230, 230));
		lblsyy.setOpaque(true);
		lblsyy.setBorder(new LineBorder(Color.BLACK));
		lblsyy.setText("年");

		lblsmm = new JLabel();
		lblsmm.setBounds(250,210,19,19);
		lblsmm.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lblsmm.setBackground(new Color(230, 230, 230));
		lblsmm.setOpaque(true);
		lblsmm.setBorder(new LineBorder(Color.BLACK));
		lblsmm.setText("月");

		lblsdd = new JLabel();
		lblsdd.setBounds(300,210,19,19);
		lblsdd.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lblsdd.setBackground(new Color(230, 230, 230));
		lblsdd.setOpaque(true);
		lblsdd.setBorder(new LineBorder(Color.BLACK));
		lblsdd.setText("日");

		lbleymd = new JLabel();
		lbleymd.setBounds(20,230,79,19);
		lbleymd.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lbleymd.setBackground(new Color(230, 230, 230));
		lbleymd.setOpaque(true);
		lbleymd.setBorder(new LineBorder(Color.BLACK));
		lbleymd.setText("利用終了");

		lbleyy = new JLabel();
		lbleyy.setBounds(200,230,19,19);
		lbleyy.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lbleyy.setBackground(new Color(230, 230, 230));
		lbleyy.setOpaque(true);
		lbleyy.setBorder(new LineBorder(Color.BLACK));
		lbleyy.setText("年");

		lblemm = new JLabel();
		lblemm.setBounds(250,230,19,19);
		lblemm.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lblemm.setBackground(new Color(230, 230, 230));
		lblemm.setOpaque(true);
		lblemm.setBorder(new LineBorder(Color.BLACK));
		lblemm.setText("月");

		lbledd = new JLabel();
		lbledd.setBounds(300,230,19,19);
		lbledd.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lbledd.setBackground(new Color(230, 230, 230));
		lbledd.setOpaque(true);
		lbledd.setBorder(new LineBorder(Color.BLACK));
		lbledd.setText("日");

		lblsex = new JLabel();
		lblsex.setBounds(20,250,79,19);
		lblsex.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lblsex.setBackground(new Color(230, 230, 230));
		lblsex.setOpaque(true);
		lblsex.setBorder(new LineBorder(Color.BLACK));
		lblsex.setText("性別");

		lblzip = new JLabel();
		lblzip.setBounds(20,270,79,19);
		lblzip.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lblzip.setBackground(new Color(230, 230, 230));
		lblzip.setOpaque(true);
		lblzip.setBorder(new LineBorder(Color.BLACK));
		lblzip.setText("〒");

		lbladdr = new JLabel();
		lbladdr.setBounds(20,290,79,39);
		lbladdr.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lbladdr.setBackground(new Color(230, 230, 230));
		lbladdr.setOpaque(true);
		lbladdr.setBorder(new LineBorder(Color.BLACK));
		lbladdr.setText("住所");

		lbltel = new JLabel();
		lbltel.setBounds(20,330,79,19);
		lbltel.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lbltel.setBackground(new Color(230, 230, 230));
		lbltel.setOpaque(true);
		lbltel.setBorder(new LineBorder(Color.BLACK));
		lbltel.setText("電話番号");

		lblfax = new JLabel();
		lblfax.setBounds(20,350,79,19);
		lblfax.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lblfax.setBackground(new Color(230, 230, 230));
		lblfax.setOpaque(true);
		lblfax.setBorder(new LineBorder(Color.BLACK));
		lblfax.setText("FAX番号");

		lblmail = new JLabel();
		lblmail.setBounds(20,370,79,19);
		lblmail.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lblmail.setBackground(new Color(230, 230, 230));
		lblmail.setOpaque(true);
		lblmail.setBorder(new LineBorder(Color.BLACK));
		lblmail.setText("ﾒｰﾙｱﾄﾞﾚｽ");

		lblmemo = new JLabel();
		lblmemo.setBounds(20,390,79,19);
		lblmemo.setHorizontalAlignment(JLabel.CENTER); 		//中央寄せ
		lblmemo.setBackground(new Color(230, 230, 230));
		lblmemo.setOpaque(true);
		lblmemo.setBorder(new LineBorder(Color.BLACK));
		lblmemo.setText("メモ");

		// The single message line. Every check clears it or writes its error here, and the update
		// button writes success text here.
		lblmsg = new JLabel();
		lblmsg.setBounds(20,410,300,20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");

		// Labels are added before the controls. With a null layout only their bounds decide
		// placement.
		jPanel.add(lblname,null);
		jPanel.add(lblkana,null);
		jPanel.add(lbllevel,null);
		jPanel.add(lblpoint,null);
		jPanel.add(lblkind,null);
		jPanel.add(lblsymd, null);
		jPanel.add(lblsyy,null);
		jPanel.add(lblsmm,null);
		jPanel.add(lblsdd,null);
		jPanel.add(lbleymd, null);
		jPanel.add(lbleyy,null);
		jPanel.add(lblemm,null);
		jPanel.add(lbledd,null);
		jPanel.add(lblsex,null);
		jPanel.add(lblzip,null);
		jPanel.add(lbladdr,null);
		jPanel.add(lbltel,null);
		jPanel.add(lblfax,null);
		jPanel.add(lblmail,null);
		jPanel.add(lblmemo,null);
		jPanel.add(lblmsg,null);

		// The getters create the buttons on first call, and setGroup later relies on them being
		// non-null.
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		// The controls are created in this order. getCmblevel runs before the kind combos exist,
		// which is safe because its listener touches them only when a selection fires.
		jPanel.add(getTxtname1(), null);
		jPanel.add(getTxtname2(), null);
		jPanel.add(getTxtkana1(), null);
		jPanel.add(getTxtkana2(), null);
		jPanel.add(getCmblevel(), null);
		jPanel.add(getTxtpoint(), null);
		jPanel.add(getCmbkind1(), null);
		jPanel.add(getCmbkind2(), null);
		jPanel.add(getCmbkind3(), null);
		jPanel.add(getCmbkind4(), null);
		jPanel.add(getCmbkind5(), null);
		jPanel.add(getCmbsgen(), null);
		jPanel.add(getTxtsyy(), null);
		jPanel.add(getTxtsmm(), null);
		jPanel.add(getTxtsdd(), null);
		jPanel.add(getCmbegen(), null);
		jPanel.add(getTxteyy(), null);
		jPanel.add(getTxtemm(), null);
		jPanel.add(getTxtedd(), null);
		jPanel.add(getCmbsex(), null);
		jPanel.add(getTxtzip(), null);
		jPanel.add(getTxtaddr1(), null);
		jPanel.add(getTxtaddr2(), null);
		jPanel.add(getTxttel(), null);
		jPanel.add(getTxtfax(), null);
		jPanel.add(getTxtmail(), null);
		jPanel.add(getTxtmemo(), null);

	}

	private void setInitial(){
		try {
	        // Opens a connection only for this read. The finally block closes it whether or not a
	        // row was found.
	        cnSQLite = new CnSQLite();
	        dbUser_Cntl = new DbUser_Cntl();
	        rsUser_Cntl = null;
	        this.sqlQuery = "";
	        this.sqlQuery += " SELECT";
	        this.sqlQuery += " user.*";
	        // IFNULL turns a missing control row into '' and 0, so tbllevel and tblpoint are never
	        // null.
	        this.sqlQuery += ",IFNULL(cntl.stritem01,'') AS carelevelname,IFNULL(cntl.intitem01,0) AS maxpoint";
	        this.sqlQuery += " FROM";
	        this.sqlQuery += " usertbl AS user";
	        // The LEFT JOIN keeps the user row even when no CARELEVEL control row matches its
	        // level number.
	        this.sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
	        this.sqlQuery += " WHERE";
	        // tblid is an int, so it is concatenated directly without quoting.
	        this.sqlQuery += " user.id = " + tblid;
			// A null result means no row. The columns below are read without calling next(), so a
			// non-null result is used as already positioned on the row.
			rsUser_Cntl = dbUser_Cntl.readSequential(this.sqlQuery,this.prgname);
			if(rsUser_Cntl != null) {
				tblname1 = rsUser_Cntl.getString("name1");
				tblname2 = rsUser_Cntl.getString("name2");
				tblkana1 = rsUser_Cntl.getString("kana1");
				tblkana2 = rsUser_Cntl.getString("kana2");
				tblsymd = rsUser_Cntl.getInt("usestart");
				tbleymd = rsUser_Cntl.getInt("useend");
				tblsex = rsUser_Cntl.getString("sex");
				tblzip = rsUser_Cntl.getString("zip");
				tbladdr1 = rsUser_Cntl.getString("addr1");
				tbladdr2 = rsUser_Cntl.getString("addr2");
				tbltel = rsUser_Cntl.getString("tel");
				tblfax = rsUser_Cntl.getString("fax");
				tblmail = rsUser_Cntl.getString("mail");
				tblmemo = rsUser_Cntl.getString("memo");

				tbllevel = rsUser_Cntl.getString("carelevelname");
				tblpoint = rsUser_Cntl.getInt("maxpoint");

				tblkindid1 = rsUser_Cntl.getInt("kindid1");
				tblkindid2 = rsUser_Cntl.getInt("kindid2");
				tblkindid3 = rsUser_Cntl.getInt("kindid3");
				tblkindid4 = rsUser_Cntl.getInt("kindid4");
				tblkindid5 = rsUser_Cntl.getInt("kindid5");
				tblkindid11 = rsUser_Cntl.getInt("kindid11");
				tbltime11 = rsUser_Cntl.getInt("time11");
				tblkindid12 = rsUser_Cntl.getInt("kindid12");
				tbltime12 = rsUser_Cntl.getInt("time12");
				tblkindid13 = rsUser_Cntl.getInt("kindid13");
				tbltime13 = rsUser_Cntl.getInt("time13");
				tblkindid14 = rsUser_Cntl.getInt("kindid14");
				tbltime14 = rsUser_Cntl.getInt("time14");
				tblkindid15 = rsUser_Cntl.getInt("kindid15");
				tbltime15 = rsUser_Cntl.getInt("time15");
				tbladddate = rsUser_Cntl.getString("adddate");

				// tblkindid1-5 are set above because selecting the level fires cmblevel's
				// listener, which refills the kind combos and reselects those ids.
				cmblevel.setSelectedItem(tbllevel);
				cmbkind1.setSelectedItem(getArykindname(tblkindid1));
				cmbkind2.setSelectedItem(getArykindname(tblkindid2));
				cmbkind3.setSelectedItem(getArykindname(tblkindid3));
				cmbkind4.setSelectedItem(getArykindname(tblkindid4));
				cmbkind5.setSelectedItem(getArykindname(tblkindid5));

			}else{
				// No row, as when the id has no record: text fields are blanked and dates set to
				// 0. The kind ids are not reset here.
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

				tbllevel = "";
				tblpoint = 0;

				tbladddate = "";
			}
			txtname1.setText(tblname1);
			txtname2.setText(tblname2);
			txtkana1.setText(tblkana1);
			txtkana2.setText(tblkana2);
			
			// Splits yyyymmdd. For example 20230315 gives year 2023, month 3 and day 15.
			if (tblsymd != 0) {
				int ix = 0;
				int wrksyy = tblsymd / 10000;
				int wrksmm = (tblsymd % 10000) / 100;
				int wrksdd = tblsymd % 100;
				
				// The first era whose range contains the date wins, and its offset turns the
				// western year into an era year (offset 2000 gives 23). If none matches, ix stays
				// 0 and the full western year is shown under entry 0.
				for (int i=0;i<arygenno.length;i++) {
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
			}else {
				// With no start date, the era resets to the "none" entry and all three fields are
				// cleared.
				cmbsgen.setSelectedIndex(0);
				txtsyy.setText("");
				txtsmm.setText("");
				txtsdd.setText("");
			}
			
			// Same conversion for the end date against the same era ranges.
			if (tbleymd != 0) {
				int ix = 0;
				int wrkeyy = tbleymd / 10000;
				int wrkemm = (tbleymd % 10000) / 100;
				int wrkedd = tbleymd % 100;
				
				for (int i=0;i<arygenno.length;i++) {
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
			}else {
				cmbegen.setSelectedIndex(0);
				txteyy.setText("");
				txtemm.setText("");
				txtedd.setText("");
			}
			
			// Selecting the stored text puts the combo back on "", 男性 or 女性.
			cmbsex.setSelectedItem(tblsex);
			txtzip.setText(tblzip);
			txtaddr1.setText(tbladdr1);
			txtaddr2.setText(tbladdr2);
			txttel.setText(tbltel);
			txtfax.setText(tblfax);
			txtmail.setText(tblmail);
			txtmemo.setText(tblmemo);
			// Selected again, which fires the level listener a second time. Its point display is
			// then replaced on the next step by the joined maxpoint.
			cmblevel.setSelectedItem(tbllevel);
			// The point value comes from the query, so with no row it shows "0".
			txtpoint.setText(fmt.format(tblpoint));

		} catch (Exception e) {
			// Logs program name, the line of the first stack frame, the exception class and its
			// message to CommonArea.log_path. The dialog keeps whatever fields were already set.
			StackTraceElement[] st = e.getStackTrace();
	        String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}finally{
        	// Runs on success, on no row and on an exception alike, so the per-read connection is
        	// always released.
        	dbUser_Cntl.closeDB(this.prgname);
        	cnSQLite.closeCN();
		}
	}

	//	***************************************************************
	//			ボタングループ有効／無効設定
	//	***************************************************************
	//		[parms:1] p_grp (add/mdy/del/rtn)
	//	***************************************************************
	private void setGroup(String p_grp) {
		// Editable state for add and mdy. Text fields are toggled with setFocusable rather than
		// setEnabled, so their text stays normally displayed when locked.
		if(p_grp.equals("add") || p_grp.equals("mdy")){
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			cmbsgen.setEnabled(true);
			cmbegen.setEnabled(true);
			cmblevel.setEnabled(true);
			cmbkind1.setEnabled(true);
			cmbkind2.setEnabled(true);
			cmbkind3.setEnabled(true);
			cmbkind4.setEnabled(true);
			cmbkind5.setEnabled(true);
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
			// Puts the cursor in the first name field. Its focusGained also sets itemName to that
			// field.
			txtname1.requestFocus(true);						//初期フォーカス
		}
		// Read-only view with the update button still live, so the user confirms the deletion with
		// it. Cancel is off because there are no edits to discard.
		if(p_grp.equals("del")){
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			cmbsgen.setEnabled(false);
			cmbegen.setEnabled(false);
			cmblevel.setEnabled(false);
			cmbkind1.setEnabled(false);
			cmbkind2.setEnabled(false);
			cmbkind3.setEnabled(false);
			cmbkind4.setEnabled(false);
			cmbkind5.setEnabled(false);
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
		}
		// State after a successful write: everything is locked except the back button. A mode
		// string matching none of the three tests changes nothing.
		if(p_grp.equals("rtn")){
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			cmbsgen.setEnabled(false);
			cmbegen.setEnabled(false);
			cmblevel.setEnabled(false);
			cmbkind1.setEnabled(false);
			cmbkind2.setEnabled(false);
			cmbkind3.setEnabled(false);
			cmbkind4.setEnabled(false);
			cmbkind5.setEnabled(false);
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
		}
	}

	//	***************************************************************
	//			リターンコードメッセージ設定
	//	***************************************************************
	//		[parms:1] ScheduleItemCheck p_obj
	//		 戻り値: true/false
	//	***************************************************************
	private boolean setRtnCode(ScheduleItemCheck p_obj) {
		// Copies the error text to lblmsg only on failure. On success it leaves lblmsg alone,
		// since each check clears it beforehand.
		boolean rtncode = true;
		if(p_obj.getRtncode()) {
			rtncode = true;
		}else {
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	//	***************************************************************
	//			*****   各項目チェック   *****
	//	***************************************************************
	private boolean chkName1() {
		lblmsg.setText("");
		// Replaces the shared result object with what checkname returns. setRtnCode then reports
		// it.
		scheduleItemCheck = scheduleItemCheck.checkname(txtname1.getText(), true);
		if(!setRtnCode(scheduleItemCheck)) {
			return false;
		}else {
			return true;
		}
	}

	private boolean chkName2() {
		lblmsg.setText("");
		// Second name part, checked with the flag false.
		scheduleItemCheck = scheduleItemCheck.checkname(txtname2.getText(), false);
		if(!setRtnCode(scheduleItemCheck)) {
			return false;
		}else {
			return true;
		}
	}

	private boolean chkExists() {
		// Duplicate-name check against the database. There is no catch, so a query exception
		// passes up to chkItem's caller after finally closes the connection.
		lblmsg.setText("");
        try {
	        cnSQLite = new CnSQLite();
	        dbUser_Cntl = new DbUser_Cntl();
	        rsUser_Cntl = null;
	        this.sqlQuery = "";
	        this.sqlQuery += " SELECT";
	        this.sqlQuery += " user.*";
	        this.sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
	        this.sqlQuery += " FROM";
	        this.sqlQuery += " usertbl AS user";
	        this.sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
	        this.sqlQuery += " WHERE";
	        // Excludes the record being edited, so saving a user under its own unchanged name does
	        // not count as a duplicate.
	        this.sqlQuery += " user.id != " + tblid;
	        //文字列リテラル内の単引用符をエスケープ
	        this.sqlQuery += " AND name1 = '" + txtname1.getText().replace("'", "''") + "'";
	        // A match needs both name parts equal. Each part has its single quotes doubled so that
	        // the text stays inside the SQL literal.
	        this.sqlQuery += " AND name2 = '" + txtname2.getText().replace("'", "''") + "'";
			// No row means no other user has this exact name pair, so the check passes.
			rsUser_Cntl = dbUser_Cntl.readSequential(this.sqlQuery,this.prgname);
			if(rsUser_Cntl == null) {
				return true;
			}else {
				lblmsg.setText("同姓同名の利用者が存在します。");
				return false;
			}

        }finally{
        	dbUser_Cntl.closeDB(this.prgname);
        	cnSQLite.closeCN();
        }

	}

	private boolean chkKana1() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkkana(txtkana1.getText(), true);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkKana2() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkkana(txtkana2.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkSgen() {
		lblmsg.setText("");
		//年月日いずれも未入力の時チェックしない
		if(txtsyy.getText().length() == 0 && 
		   txtsmm.getText().length() == 0 &&
		   txtsdd.getText().length() == 0){
			// With all three date fields empty, the era need not be chosen. The previous check's
			// passing result is returned as it stands.
			return setRtnCode(scheduleItemCheck);
		}else {
			// Once any of year, month or day is typed, the era at index 0 ("none") is an error.
			if(cmbsgen.getSelectedIndex() == 0) {
				scheduleItemCheck.setErrmsg("利用開始元号を選択してください。");
				scheduleItemCheck.setRtncode(false);
				return setRtnCode(scheduleItemCheck);
			}else {
				return setRtnCode(scheduleItemCheck);
			}

		}
	}

	private boolean chkSyy() {
		lblmsg.setText("");
		// Start year text, checked with the flag false.
		scheduleItemCheck = scheduleItemCheck.checkyear(txtsyy.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkSmm() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkmonth(txtsmm.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkSdd() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkdate(txtsdd.getText(), false);
		if(!setRtnCode(scheduleItemCheck)) {
			return false;
		}else {
			return true;
		}
	}

	private boolean chkSymd() {
		Calendar cal = Calendar.getInstance();
		// Strict mode makes getTime throw IllegalArgumentException for fields out of range.
		// Examples are year 0 or month -1 (from an empty year or month field) and day 30 in
		// February.
		cal.setLenient(false);
		int wrkgen = 0;
		wrkgen = cmbsgen.getSelectedIndex();
		
		int wrkyy = 0;
		// An empty field counts as 0. parseInt is not guarded here, so chkItem runs chkSyy, chkSmm
		// and chkSdd before this method.
		if(txtsyy.getText().length() != 0) {
			wrkyy = Integer.parseInt(txtsyy.getText());
		}
		int wrkmm = 0;
		if(txtsmm.getText().length() != 0) {
			wrkmm = Integer.parseInt(txtsmm.getText());
		}
		int wrkdd = 0;
		if(txtsdd.getText().length() != 0) {
			wrkdd = Integer.parseInt(txtsdd.getText());
		}

		//年月日いずれも未入力の時チェックしない
		if(wrkyy == 0 && wrkmm == 0 && wrkdd == 0){
			// All three zero means no start date, which is allowed.
			scheduleItemCheck.setErrmsg("");
			scheduleItemCheck.setRtncode(true);
			return setRtnCode(scheduleItemCheck);
		}

		int ix = wrkgen;
		if (wrkyy != 0) {
			// Converts the era year to a western year with the chosen era's offset. Offset 2000
			// plus 23 gives 2023. An empty year stays 0 and makes getTime fail.
			wrkyy = arycalc[ix] + wrkyy;
		}
		// Calendar months are zero-based, so month 3 is set as 2.
		cal.set(wrkyy, wrkmm - 1, wrkdd);			//月は前の月を設定
		try {
		    // Only the exception matters here. In strict mode a date like 2023-02-30 fails at this
		    // call and produces the error message.
		    cal.getTime();
		} catch( IllegalArgumentException e ) {
			scheduleItemCheck.setErrmsg("年月日の入力に誤りがあります。");
			scheduleItemCheck.setRtncode(false);
			return setRtnCode(scheduleItemCheck);
		}
		scheduleItemCheck.setErrmsg("");
		scheduleItemCheck.setRtncode(true);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkEgen() {
		lblmsg.setText("");
		//年月日いずれも未入力の時チェックしない
		if(txteyy.getText().length() == 0 &&
		   txtemm.getText().length() == 0 &&
		   txtedd.getText().length() == 0){
			// An empty end date needs no era, so the previous passing result is returned.
			return setRtnCode(scheduleItemCheck);
		}else {
			// Any typed end date part requires an era other than index 0.
			if(cmbegen.getSelectedIndex() == 0) {
				scheduleItemCheck.setErrmsg("利用終了元号を選択してください。");
				scheduleItemCheck.setRtncode(false);
				return setRtnCode(scheduleItemCheck);
			}else {
				return setRtnCode(scheduleItemCheck);
			}

		}
	}

	private boolean chkEyy() {
		lblmsg.setText("");
		// End year text is checked like the start year.
		scheduleItemCheck = scheduleItemCheck.checkyear(txteyy.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkEmm() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkmonth(txtemm.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkEdd() {
		lblmsg.setText("");
		// Day text only. chkEymd checks the full end date.
		scheduleItemCheck = scheduleItemCheck.checkdate(txtedd.getText(), false);
		if(!setRtnCode(scheduleItemCheck)) {
			return false;
		}else {
			return true;
		}
	}

	private boolean chkEymd() {
		Calendar cal = Calendar.getInstance();
		// Same strict Calendar check as chkSymd, applied to the end date fields and cmbegen's
		// offset.
		cal.setLenient(false);
		int wrkgen = 0;
		wrkgen = cmbegen.getSelectedIndex();

		int wrkyy = 0;
		if(txteyy.getText().length() != 0) {
			wrkyy = Integer.parseInt(txteyy.getText());
		}

		int wrkmm = 0;
		if(txtemm.getText().length() != 0) {
			wrkmm = Integer.parseInt(txtemm.getText());
		}

		int wrkdd = 0;
		if(txtedd.getText().length() != 0) {
			wrkdd = Integer.parseInt(txtedd.getText());
		}

		//年月日いずれも未入力の時チェックしない
		if(wrkyy == 0 && wrkmm == 0 && wrkdd == 0){
			// An entirely empty end date passes.
			scheduleItemCheck.setErrmsg("");
			scheduleItemCheck.setRtncode(true);
			return setRtnCode(scheduleItemCheck);
		}

		int ix = wrkgen;
		if (wrkyy != 0) {
			wrkyy = arycalc[ix] + wrkyy;
		}
		// Zero-based month again: month 12 is set as 11.
		cal.set(wrkyy, wrkmm - 1, wrkdd);			//月は前の月を設定
		try {
		    cal.getTime();
		} catch( IllegalArgumentException e ) {
			txtsyy.requestFocus();
			scheduleItemCheck.setErrmsg("年月日の入力に誤りがあります。");
			scheduleItemCheck.setRtncode(false);
			return setRtnCode(scheduleItemCheck);
		}
		scheduleItemCheck.setErrmsg("");
		scheduleItemCheck.setRtncode(true);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkZip() {
		lblmsg.setText("");
		// Postal code check with the flag false.
		scheduleItemCheck = scheduleItemCheck.checkzip(txtzip.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkAddr1() {
		lblmsg.setText("");
		// First address line, via checkaddr1.
		scheduleItemCheck = scheduleItemCheck.checkaddr1(txtaddr1.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkAddr2() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkaddr2(txtaddr2.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkTel() {
		lblmsg.setText("");
		// Phone number via checktel.
		scheduleItemCheck = scheduleItemCheck.checktel(txttel.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkFax() {
		lblmsg.setText("");
		// Fax number through the same checktel rule as the phone number.
		scheduleItemCheck = scheduleItemCheck.checktel(txtfax.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkEmail() {
		lblmsg.setText("");
		// Mail address via checkmail.
		scheduleItemCheck = scheduleItemCheck.checkmail(txtmail.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkMemo() {
		lblmsg.setText("");
		// Memo via checkmemo.
		scheduleItemCheck = scheduleItemCheck.checkmemo(txtmemo.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	//	***************************************************************
	//			入力項目のエラーチェック
	//	***************************************************************
	//		[parms:1] なし
	//	***************************************************************
	private boolean chkItem(){
		// Runs the checks top to bottom and stops at the first failure. It focuses the field to
		// correct and leaves that check's message in lblmsg.
		lblmsg.setText("");
		if (!chkName1()) {
			txtname1.requestFocus();
			return false;
		}
		if (!chkName2()) {
			txtname2.requestFocus();
			return false;
		}
		
		//同姓同名の利用者がいないかチェック
		if (!chkExists()) {
			// A duplicate name sends focus back to the first name part.
			txtname1.requestFocus();
			return false;
		}
		if (!chkKana1()) {
			txtkana1.requestFocus();
			return false;
		}
		if (!chkKana2()) {
			txtkana2.requestFocus();
			return false;
		}
		if (!chkSgen()) {
			// An era error focuses the year field, because the era combo has no focus handling of
			// its own.
			txtsyy.requestFocus();
			return false;
		}
		if (!chkSyy()) {
			txtsyy.requestFocus();
			return false;
		}
		if (!chkSmm()) {
			txtsmm.requestFocus();
			return false;
		}
		if (!chkSdd()) {
			txtsdd.requestFocus();
			return false;
		}
		if (!chkSymd()) {
			// A start date rejected by the strict Calendar check focuses the start year.
			txtsyy.requestFocus();
			return false;
		}
		if (!chkEgen()) {
			txteyy.requestFocus();
			return false;
		}
		if (!chkEyy()) {
			txteyy.requestFocus();
			return false;
		}
		if (!chkEmm()) {
			txtemm.requestFocus();
			return false;
		}
		if (!chkEdd()) {
			txtedd.requestFocus();
			return false;
		}
		if (!chkEymd()) {
			// A rejected end date focuses the end year field.
			txteyy.requestFocus();
			return false;
		}
		if (!chkZip()) {
			txtzip.requestFocus();
			return false;
		}
		if (!chkAddr1()) {
			txtaddr1.requestFocus();
			return false;
		}
		if (!chkAddr2()) {
				txtaddr2.requestFocus();
			return false;
		}
		if (!chkTel()) {
			txttel.requestFocus();
			return false;
		}
		if (!chkFax()) {
			txtfax.requestFocus();
			return false;
		}
		if (!chkEmail()) {
			txtmail.requestFocus();
			return false;
		}
		if (!chkMemo()) {
			txtmemo.requestFocus();
			return false;
		}
		// Care level index 0 is rejected. No field check covers the combos, so these come last.
		if (cmblevel.getSelectedIndex() == 0) {
			lblmsg.setText("介護度を選択してください。");
			return false;
		}
		// Only the first kind slot is required. Slots 2 to 5 may stay at index 0.
		if (cmbkind1.getSelectedIndex() == 0) {
			lblmsg.setText("サービス種類を選択してください。");
			return false;
		}
		return true;
	}
	
    //	***************************************************************
    //			利用者マスタ情報の登録
    //	***************************************************************
    //		[parms:1] なし
    //		 戻り値: 処理結果
    //	***************************************************************
	private boolean userInsert(){
		// Starts false, so any path that neither commits nor explicitly sets it reports failure.
		boolean rtnCode = false;
		Date date = new Date();										//現在の日時・タイムゾーンを取得
		// A local formatter that shadows the field fmt. It yields 17 digits such as
		// 20230315142530123.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
	    try {
	        cnSQLite = new CnSQLite();
	        dbUser = new DbUser();
	        // Autocommit is turned off so the insert is committed or rolled back explicitly below.
	        cnSQLite.dataAutoCommit(false);
			// A new row is sent with id 0 rather than tblid.
			dbUser.id = 0;
			dbUser.name1 = txtname1.getText();
			dbUser.name2 = txtname2.getText();
			dbUser.kana1 = txtkana1.getText();						//利用者フリガナ１
			dbUser.kana2 = txtkana2.getText();						//利用者フリガナ２

			dbUser.usestart = 0;									//利用開始日
			// A date is stored only when both an era and a year are given. Era offset 2000, year
			// 23, month 3 and day 15 give 2023*10000 + 3*100 + 15 = 20230315. Otherwise 0 is
			// stored.
			if (cmbsgen.getSelectedIndex() != 0 && txtsyy.getText().length() != 0) {
				int ix = cmbsgen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				dbUser.usestart = wrkyy * 10000 + wrkmm * 100 +wrkdd;
			}
			
			dbUser.useend = 0;										//利用終了日
			if (cmbegen.getSelectedIndex() != 0 && txteyy.getText().length() != 0) {
				int ix = cmbegen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbUser.useend = wrkyy * 10000 + wrkmm * 100 +wrkdd;
			}
			// Stores the combo's text, which may be "", so setInitial can select it back by value.
			dbUser.sex = cmbsex.getSelectedItem().toString();						//性別
			dbUser.zip = txtzip.getText();							//郵便番号
			dbUser.addr1 = txtaddr1.getText();						//住所１
			dbUser.addr2 = txtaddr2.getText();						//住所２
			dbUser.tel = txttel.getText();							//電話番号
			dbUser.fax = txtfax.getText();							//FAX番号
			dbUser.mail = txtmail.getText();						//メールアドレス
			dbUser.memo = txtmemo.getText();						//メモ
			
			// Stores the level number parallel to the selected name, not the name itself.
			int ix = cmblevel.getSelectedIndex();
			dbUser.carelevel = arylevelno[ix];						//介護度
			
			// Each kind combo index maps to an id through arykindid. This holds because the level
			// listener fills the combos in that array's order.
			int kind = 0;
			kind = cmbkind1.getSelectedIndex();
			dbUser.kindid1 = arykindid[kind];						//サービス種類ＩＤ１
			kind = cmbkind2.getSelectedIndex();
			dbUser.kindid2 = arykindid[kind];						//サービス種類ＩＤ２
			kind = cmbkind3.getSelectedIndex();
			dbUser.kindid3 = arykindid[kind];						//サービス種類ＩＤ３
			kind = cmbkind4.getSelectedIndex();
			dbUser.kindid4 = arykindid[kind];						//サービス種類ＩＤ４
			kind = cmbkind5.getSelectedIndex();
			dbUser.kindid5 = arykindid[kind];						//サービス種類ＩＤ５
			// Kinds 11 to 15 and their times keep the values read by setInitial.
			dbUser.kindid11 = tblkindid11;							//サービス種類ＩＤ１１
			dbUser.time11 = tbltime11;								//サービス時間１１
			dbUser.kindid12 = tblkindid12;							//サービス種類ＩＤ１２
			dbUser.time12 = tbltime12;								//サービス時間１２
			dbUser.kindid13 = tblkindid13;							//サービス種類ＩＤ１３
			dbUser.time13 = tbltime13;								//サービス時間１３
			dbUser.kindid14 = tblkindid14;							//サービス種類ＩＤ１４
			dbUser.time14 = tbltime14;								//サービス時間１４
			dbUser.kindid15 = tblkindid15;							//サービス種類ＩＤ１５
			dbUser.time15 = tbltime15;								//サービス時間１５
			// A new row gets the same timestamp for registration and last update.
			dbUser.adddate = nowDate;
			dbUser.uptdate = nowDate;
			// On a false result the transaction is rolled back and the method returns early. The
			// finally block still closes the connection.
			rtnCode = dbUser.dataInsert(this.prgname);
			if(!rtnCode) {
		        cnSQLite.dataRollback();
				return rtnCode;
			}
	        cnSQLite.dataCommit();
	        cnSQLite.dataAutoCommit(true);
    		rtnCode = true;
		} catch (Exception e) {
			// Any exception, including parseInt on an empty month or day, rolls back, is logged
			// the same way as in setInitial, and returns false.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
	        String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
    		rtnCode = false;
		}finally{
        	// Closes the record helper and the connection on every path.
        	dbUser.closeDB(this.prgname);
        	cnSQLite.closeCN();
		}
	    return rtnCode;
	}

    //=====================================================================================================
    // 利用者データの更新
    //=========================================================================================================
    //		[parms:1] なし
    //=========================================================================================================
	private boolean userUpdate(){
		boolean rtnCode = false;
		Date date = new Date();										//現在の日時・タイムゾーンを取得
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
	    try {
	        cnSQLite = new CnSQLite();
	        dbUser = new DbUser();
	        cnSQLite.dataAutoCommit(false);
			// Updates the loaded row by its id.
			dbUser.id = tblid;
			dbUser.name1 = txtname1.getText();
			dbUser.name2 = txtname2.getText();
			dbUser.kana1 = txtkana1.getText();						//利用者フリガナ１
			dbUser.kana2 = txtkana2.getText();						//利用者フリガナ２

			// Dates are rebuilt from the era fields exactly as in userInsert, with 0 when era or
			// year is missing.
			dbUser.usestart = 0;									//利用開始日
			if (cmbsgen.getSelectedIndex() != 0 && txtsyy.getText().length() != 0) {
				int ix = cmbsgen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				dbUser.usestart = wrkyy * 10000 + wrkmm * 100 +wrkdd;
			}
			
			dbUser.useend = 0;										//利用終了日
			if (cmbegen.getSelectedIndex() != 0 && txteyy.getText().length() != 0) {
				int ix = cmbegen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbUser.useend = wrkyy * 10000 + wrkmm * 100 +wrkdd;
			}

			dbUser.sex = cmbsex.getSelectedItem().toString();						//性別
			dbUser.zip = txtzip.getText();							//郵便番号
			dbUser.addr1 = txtaddr1.getText();						//住所１
			dbUser.addr2 = txtaddr2.getText();						//住所２
			dbUser.tel = txttel.getText();							//電話番号
			dbUser.fax = txtfax.getText();							//FAX番号
			dbUser.mail = txtmail.getText();						//メールアドレス
			dbUser.memo = txtmemo.getText();						//メモ
			
			// The selected level index is mapped back to its stored level number.
			int ix = cmblevel.getSelectedIndex();
			dbUser.carelevel = arylevelno[ix];						//介護度
			
			int kind = 0;
			// Same index-to-id mapping for the five kind combos as in userInsert.
			kind = cmbkind1.getSelectedIndex();
			dbUser.kindid1 = arykindid[kind];						//サービス種類ＩＤ１
			kind = cmbkind2.getSelectedIndex();
			dbUser.kindid2 = arykindid[kind];						//サービス種類ＩＤ２
			kind = cmbkind3.getSelectedIndex();
			dbUser.kindid3 = arykindid[kind];						//サービス種類ＩＤ３
			kind = cmbkind4.getSelectedIndex();
			dbUser.kindid4 = arykindid[kind];						//サービス種類ＩＤ４
			kind = cmbkind5.getSelectedIndex();
			dbUser.kindid5 = arykindid[kind];						//サービス種類ＩＤ５
			dbUser.kindid11 = tblkindid11;							//サービス種類ＩＤ１１
			dbUser.time11 = tbltime11;								//サービス時間１１
			dbUser.kindid12 = tblkindid12;							//サービス種類ＩＤ１２
			dbUser.time12 = tbltime12;								//サービス時間１２
			dbUser.kindid13 = tblkindid13;							//サービス種類ＩＤ１３
			dbUser.time13 = tbltime13;	
			dbUser.kindid14 = tblkindid14;							//サービス種類ＩＤ１４
			dbUser.time14 = tbltime14;								//サービス時間１４
			dbUser.kindid15 = tblkindid15;							//サービス種類ＩＤ１５
			dbUser.time15 = tbltime15;								//サービス時間１５
			// Keeps the original registration time and stamps only the update time.
			dbUser.adddate = tbladddate;
			dbUser.uptdate = nowDate;
			// On failure the update is rolled back and false returned. On success it is committed
			// and autocommit restored.
			rtnCode = dbUser.dataUpdate(this.prgname);
			if(!rtnCode) {
		        cnSQLite.dataRollback();
				return rtnCode;
			}
	        cnSQLite.dataCommit();
	        cnSQLite.dataAutoCommit(true);
    		rtnCode = true;
		} catch (Exception e) {
			// Exceptions roll back, are logged with the program name and first stack line, and
			// return false.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
	        String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
    		rtnCode = false;
		}finally{
        	dbUser.closeDB(this.prgname);
        	cnSQLite.closeCN();
		}
	    return rtnCode;
	}

	//=========================================================================================================
	//  利用者データの削除
	//=========================================================================================================
	//		[parms:1] なし
   	//		戻り値: 処理結果
	//=========================================================================================================
	private boolean userDelete(){
		boolean rtnCode = false;
	    try {
	        cnSQLite = new CnSQLite();
	        dbUser = new DbUser();
	        cnSQLite.dataAutoCommit(false);
			// The row to delete is identified by tblid. The other fields are filled from the
			// controls just as for an update.
			dbUser.id = tblid;
			dbUser.name1 = txtname1.getText();
			dbUser.name2 = txtname2.getText();
			dbUser.kana1 = txtkana1.getText();						//利用者フリガナ１
			dbUser.kana2 = txtkana2.getText();						//利用者フリガナ２
			dbUser.usestart = 0;									//利用開始日
			// Start and end dates are rebuilt with the same era conversion as the other write
			// methods.
			if (cmbsgen.getSelectedIndex() != 0 && txtsyy.getText().length() != 0) {
				int ix = cmbsgen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				dbUser.usestart = wrkyy * 10000 + wrkmm * 100 +wrkdd;
			}
			
			dbUser.useend = 0;										//利用終了日
			if (cmbegen.getSelectedIndex() != 0 && txteyy.getText().length() != 0) {
				int ix = cmbegen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbUser.useend = wrkyy * 10000 + wrkmm * 100 +wrkdd;
			}

			dbUser.sex = cmbsex.getSelectedItem().toString();						//性別
			dbUser.zip = txtzip.getText();							//郵便番号
			dbUser.addr1 = txtaddr1.getText();						//住所１
			dbUser.addr2 = txtaddr2.getText();						//住所２
			dbUser.tel = txttel.getText();							//電話番号
			dbUser.fax = txtfax.getText();							//FAX番号
			dbUser.mail = txtmail.getText();						//メールアドレス
			dbUser.memo = txtmemo.getText();						//メモ
			
			// The level and kinds are mapped from the combo indexes as in the other write methods.
			int ix = cmblevel.getSelectedIndex();
			dbUser.carelevel = arylevelno[ix];						//介護度
			
			int kind = 0;
			kind = cmbkind1.getSelectedIndex();
			dbUser.kindid1 = arykindid[kind];						//サービス種類ＩＤ１
			kind = cmbkind2.getSelectedIndex();
			dbUser.kindid2 = arykindid[kind];						//サービス種類ＩＤ２
			kind = cmbkind3.getSelectedIndex();
			dbUser.kindid3 = arykindid[kind];						//サービス種類ＩＤ３
			kind = cmbkind4.getSelectedIndex();
			dbUser.kindid4 = arykindid[kind];						//サービス種類ＩＤ４
			kind = cmbkind5.getSelectedIndex();
			dbUser.kindid5 = arykindid[kind];						//サービス種類ＩＤ５
			dbUser.kindid11 = tblkindid11;							//サービス種類ＩＤ１１
			dbUser.time11 = tbltime11;								//サービス時間１１
			dbUser.kindid12 = tblkindid12;							//サービス種類ＩＤ１２
			dbUser.time12 = tbltime12;								//サービス時間１２
			dbUser.kindid13 = tblkindid13;							//サービス種類ＩＤ１３
			dbUser.time13 = tbltime13;								//サービス時間１３
			dbUser.kindid14 = tblkindid14;							//サービス種類ＩＤ１４
			dbUser.time14 = tbltime14;								//サービス時間１４
			dbUser.kindid15 = tblkindid15;							//サービス種類ＩＤ１５
			dbUser.time15 = tbltime15;								//サービス時間１５
			// Both timestamps are sent empty for the delete.
			dbUser.adddate = "";
			dbUser.uptdate = "";
			// A false result rolls back and returns. Success commits and then restores autocommit.
			rtnCode = dbUser.dataDelete(this.prgname);
			if(!rtnCode) {
		        cnSQLite.dataRollback();
				return rtnCode;
			}
	        cnSQLite.dataCommit();
	        cnSQLite.dataAutoCommit(true);
    		rtnCode = true;
		} catch (Exception e) {
			// Any exception rolls back, is logged, and returns false. The finally block closes
			// both the helper and the connection.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
	        String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
    		rtnCode = false;
		}finally{
        	dbUser.closeDB(this.prgname);
        	cnSQLite.closeCN();
		}
		return rtnCode;
	}
}
