/*
 * Shows a modal dialog that adds, edits or deletes one memo row of messagetbl, chosen by an id and
 * a mode string ("add", "mdy" or "del") passed in. The constructor builds the components, loads
 * the row and the names of its five linked kinds through one LEFT JOIN query, then enables or
 * disables controls for the mode. The update button validates the memo and the first combo, then
 * inserts, updates or deletes the row in a single transaction and locks the form on success.
 * Fields keep the loaded row between the load and the write. aryid and aryname tie each combo
 * index to a kind id.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbMessage;
import dbaccess.DbMessage_Kind;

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
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleItemCheck;

public class Schedule5131S extends JDialog {
	/**
	* シリアルバージョン
	*/
	private static final long serialVersionUID = 1L;
	//プログラム名称
	private final String prgname = "Shien5131";
    public static JFrame frame = null;                                       //親フレーム
    private JPanel           jPanel      = null;                            //パネル
    /**
     * Rebuilt from an empty string on every setInitial call, so a query from an earlier load never
     * carries over.
     */
    private String           sqlQuery;                                      //SQL文
    /**
     * Holds the name of the control that last set it. focusLost on the memo field re-validates
     * only while this still reads "txtcontent1". The update button overwrites it, which stops that
     * re-check until the field gains focus again.
     */
    private String           itemName    = null;                            //項目名
    private JButton          btnend      = null;                            //戻るボタン
    private JButton          btncan      = null;                            //取消ボタン
    private JButton          btnupt      = null;                            //更新ボタン
    private JTextField       txtcontent1 = null;                            //内容(テキスト)項目
    private JComboBox<String> cmbgroup11 = null;                            //１件目(コンボボックス)
    private JComboBox<String> cmbgroup12 = null;                            //２件目(コンボボックス)
    private JComboBox<String> cmbgroup13 = null;                            //３件目(コンボボックス)
    private JComboBox<String> cmbgroup14 = null;                            //４件目(コンボボックス)
    private JComboBox<String> cmbgroup15 = null;                            //５件目(コンボボックス)
    private JLabel           lblname     = null;                            //内容ラベル
    private JLabel           lblkind     = null;                            //種類ラベル
	private JLabel           lblmsg      = null;                            //メッセージ用ラベル
	/**
	 * Kind ids in the same order as aryname. The selected index of any combo is used directly as
	 * an index here, so both arrays must keep the same length and order.
	 */
	private int[]            aryid       = null;
	/**
	 * Display names shared by all five combos. It must be filled before the combo getters run,
	 * because each getter builds its combo from this array.
	 */
	private String[]         aryname     = null;
	//テーブルフィールド
	private String           tblmode     = null;                            //処理区分
	/**
	 * Primary key of the row to load and, in "mdy" and "del" mode, of the row to write. It is
	 * concatenated into the SELECT as a number.
	 */
	private int              tblid       = 0;                               //数値項目
    private String           tblcontent1 = null;                            //テキスト項目
	//-------------------------------------------------------------
	//データベースより取り出したデーター保存
	//-------------------------------------------------------------
	private int              tblkindid1  ;                                  //種類１
	private int              tblkindid2  ;                                  //種類２
	private int              tblkindid3  ;                                  //種類３
	private int              tblkindid4  ;                                  //種類４
	private int              tblkindid5  ;                                  //種類５
	private int              tblkindid11 ;                                  //種類１１
	private String           tblkindname11;                                 //種類１１
	private int              tblkindid12 ;                                  //種類１２
	private String           tblkindname12;                                 //種類１２
	private int              tblkindid13 ;                                  //種類１３
	private String           tblkindname13;                                 //種類１３
	private int              tblkindid14 ;                                  //種類１４
	private String           tblkindname14;                                 //種類１４
	private int              tblkindid15 ;                                  //種類１５
	private String           tblkindname15;                                 //種類１５
	/**
	 * The add and update timestamps as read from the row. Update writes tbladddate back unchanged,
	 * and delete passes both values as loaded.
	 */
	private String           tbladddate  = null;
	private String           tbluptdate  = null;
	//-------------------------------------------------------------
	private CnSQLite         cnSQLite;
	/**
	 * Reader for the joined SELECT. It is recreated and closed on each setInitial call, together
	 * with its own CnSQLite connection.
	 */
	private DbMessage_Kind   dbMessage_Kind;
    private DbMessage        dbMessage;
    private ResultSet        rsMessage_Kind;
	//ログ出力クラス
	private LogWrite         logWrite = new LogWrite();  
	//項目チェッククラス
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();  
	//コンボボックスデーター取り出しクラス
	private final ScheduleComboData scheduleComboData = new ScheduleComboData();

	/**
	 * The call order matters. getJPanel must create the panel before setItem adds children to it.
	 * setItem must create the text field and combos before setInitial fills them. setGroup needs
	 * the buttons created. Because the dialog is modal, setVisible(true) blocks here until the
	 * back button hides it.
	 */
	public Schedule5131S(JDialog f, String title, boolean model, String lnkmode, int lnkid) {
	    //外部フレーム
	    super(f,title,model);
	    //
	    tblmode     = lnkmode;
	    tblid       = lnkid;
	    //OSチェック
		if(CommonArea.osName.substring(0,3).equals("Win")){             //Windows
			this.setSize(340, 270);
		} else if(CommonArea.osName.substring(0,3).equals("Mac")){      //Mac
			this.setSize(330, 260);
		} else {                                                        //その他
			this.setSize(330, 270);
		}
		
		//画面の中心へ表示する
		this.setLocationRelativeTo(null);
		// Adds the panel to the dialog. This first getJPanel call creates the panel, and later
		// code uses the jPanel field directly.
		this.add(getJPanel(),null);
		//
		setItem();
		setInitial();
		setGroup(tblmode);
		//表示
		this.setVisible(true);
	}

	/**
	 * Created once on first call and returned as is afterwards. The null layout means every child
	 * must be placed with setBounds, which each getter does.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			//背景色設定
			jPanel.setBackground(new Color(240,255,255));
			//サイズ設定
			jPanel.setPreferredSize(new Dimension(440,340));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	//戻るボタンの処理
	private JButton getBtnend() {
		// Lazily built, like every component getter here. Each getter runs only once, from
		// setItem.
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(230, 10, 80, 30);
			btnend.setText("戻る");
			// The buttons are not focusable, so clicking one leaves keyboard focus where it was
			// and does not trigger the memo field's focusLost check.
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//終了
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	//更新ボタンの処理
	private JButton getBtnupt() {
		// A single button serves all three modes. tblmode decides whether a click inserts, updates
		// or deletes.
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(150, 190, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Set before validation so that a later focusLost on the memo field does not
					// validate a second time.
					itemName = "btnupt";
					// In "del" mode the check still runs against the loaded values. A row whose
					// first combo sits at index 0 cannot be deleted until a kind is chosen, but
					// the combos are disabled in that mode.
					if (chkItem()) {
				         // Exactly one branch matches a given mode. On success setGroup("rtn")
				         // disables everything except the back button, so a second click cannot
				         // repeat the write. On failure the form stays editable and shows no
				         // success message.
				         if (tblmode.equals("add")) {                           //登録の時
				         	if (messageInsert()) {
				         		setGroup("rtn");
				         		lblmsg.setText("登録しました。");
				         	}
				         }
				         if (tblmode.equals("mdy")) {                           //更新の時
				        	 if (messageUpdate()) {
				          		setGroup("rtn");
				          		lblmsg.setText("更新しました。");
				        	 }
				         }
				         if (tblmode.equals("del")) {                           //削除の時
				        	if (messageDelete()) {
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
	//取消ボタン
	private JButton getBtncan() {
		// Discards unsaved edits by reloading the row from the database and re-applying the
		// original mode.
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(230, 190, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reload comes first so the fields hold stored values before setGroup sets
					// focus and enabled state.
					setInitial();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	} 
	//テキスト１項目
	private JTextField getTxtcontent1() {
		// Memo input. Enter only validates it, and saving still needs the update button.
		if (txtcontent1 == null) { 
			txtcontent1 = new JTextField();
			txtcontent1.setBounds(90, 50, 220, 20);
			//ＥＮＴＥＲキーの処理
	        txtcontent1.addKeyListener(new KeyAdapter() {
	        	public void keyPressed(KeyEvent e) {
		           // Key code 10 is KeyEvent.VK_ENTER. Pressing Enter runs the full check,
		           // including the rule that the first combo must be selected, and shows any error
		           // in lblmsg.
		           if (e.getKeyCode() == 10){
		        	   chkItem();
		           }
	           }
	        });
			//フォーカス
			txtcontent1.addFocusListener(new FocusAdapter() {
	           public void focusGained(FocusEvent e) {
	        	   Character.Subset[] subsets = null;
	        	   // Asks the input method to offer kanji input while this field has focus.
	        	   subsets = new Character.Subset[] {InputSubset.KANJI};
	        	   txtcontent1.getInputContext().setCharacterSubsets(subsets);
	               // Yellow while focused and white after, so the active field stands out.
	               txtcontent1.setBackground(new Color(255,255,0));
	               itemName = "txtcontent1";
	           }
	           public void focusLost(FocusEvent e) {
	               txtcontent1.setBackground(new Color(255,255,255));
	               // Validates on leaving only if this field was the last one to set itemName, so
	               // a button press that has already validated is not repeated.
	               if (itemName.equals("txtcontent1")){
	                   chkContext1();
	               }
	           }
	        });
		}
		return txtcontent1;
	}
	//コンボボックス(一件目)
	private JComboBox<String> getCmbkind11() {
	    // The five combo getters differ only in their y position, which steps by 20 from 70 to
	    // 150, so the rows stack with no gap.
	    if (cmbgroup11 == null) {
	    	// Built from aryname, so setItem must load that array before this getter runs.
	    	cmbgroup11 = new JComboBox<String>(aryname);
	    	cmbgroup11.setBounds(90, 70, 120, 20);
	    	//背景色
	    	cmbgroup11.setBackground(Color.white);
	    	// Shows up to 20 entries in the drop-down before a scrollbar appears.
	    	cmbgroup11.setMaximumRowCount(20);
	        //              ＥＮＴＥＲキーの処理
	    	cmbgroup11.addKeyListener(new KeyAdapter() {
	        	public void keyPressed(KeyEvent e) {
		           // Enter on any combo runs the same check as on the memo field. It validates but
		           // does not save.
		           if (e.getKeyCode() == 10){
		        	   chkItem();
		           }
	           }
	        });
	    }
	    return cmbgroup11;
	}
	//コンボボックス(二件目)
	private JComboBox<String> getCmbkind12() {
	    if (cmbgroup12 == null) {
	    	cmbgroup12 = new JComboBox<String>(aryname);
	    	cmbgroup12.setBounds(90, 90, 120, 20);
	    	//背景色
	    	cmbgroup12.setBackground(Color.white);
	    	cmbgroup12.setMaximumRowCount(20);
	        //              ＥＮＴＥＲキーの処理
	    	cmbgroup12.addKeyListener(new KeyAdapter() {
	        	public void keyPressed(KeyEvent e) {
		           if (e.getKeyCode() == 10){
		        	   chkItem();
		           }
	           }
	        });
	    }
	    return cmbgroup12;
	}
	//コンボボックス(三件目)
	private JComboBox<String> getCmbkind13() {
	    if (cmbgroup13 == null) {
	    	cmbgroup13 = new JComboBox<String>(aryname);
	    	cmbgroup13.setBounds(90, 110, 120, 20);
	    	//背景色
	    	cmbgroup13.setBackground(Color.white);
	    	cmbgroup13.setMaximumRowCount(20);
	        //              ＥＮＴＥＲキーの処理
	    	cmbgroup13.addKeyListener(new KeyAdapter() {
	        	public void keyPressed(KeyEvent e) {
		           if (e.getKeyCode() == 10){
		        	   chkItem();
		           }
	           }
	        });
	    }
	    return cmbgroup13;
	}
	//コンボボックス(四件目)
	private JComboBox<String> getCmbkind14() {
	    if (cmbgroup14 == null) {
	    	cmbgroup14 = new JComboBox<String>(aryname);
	    	cmbgroup14.setBounds(90, 130, 120, 20);
	    	//背景色
	    	cmbgroup14.setBackground(Color.white);
	    	cmbgroup14.setMaximumRowCount(20);
	        //              ＥＮＴＥＲキーの処理
	    	cmbgroup14.addKeyListener(new KeyAdapter() {
	        	public void keyPressed(KeyEvent e) {
		           if (e.getKeyCode() == 10){
		        	   chkItem();
		           }
	           }
	        });
	    }
	    return cmbgroup14;
	}
	//コンボボックス(五件目)
	private JComboBox<String> getCmbkind15() {
	    if (cmbgroup15 == null) {
	    	cmbgroup15 = new JComboBox<String>(aryname);
	    	cmbgroup15.setBounds(90, 150, 120, 20);
	    	//背景色
	    	cmbgroup15.setBackground(Color.white);
	    	cmbgroup15.setMaximumRowCount(20);
	        //              ＥＮＴＥＲキーの処理
	    	cmbgroup15.addKeyListener(new KeyAdapter() {
	        	public void keyPressed(KeyEvent e) {
		           if (e.getKeyCode() == 10){
		        	   chkItem();
		           }
	           }
	        });
	    }
	    return cmbgroup15;
	}
	
	//基本設定項目
	private void setItem() {
		//コンボボックス用データー取り出し
		ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData("s","cmb");
		//配列に代入
		aryid   = dtCmbkindData.getSavid();
		//種類コンボボックス用配列に代入
		aryname = dtCmbkindData.getSavname();
		//内容ラベル
		lblname = new JLabel();
		lblname.setBounds(20, 50, 69, 19);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(210,210,210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("メモ");
		//種類ラベル
		lblkind = new JLabel();
		// Height 99 from y 70 lets one label cover all five combos, which span y 70 to 170 in rows
		// 20 high.
		lblkind.setBounds(20, 70, 69, 99);
		lblkind.setHorizontalAlignment(SwingConstants.CENTER);
		lblkind.setBackground(new Color(210,210,210));
		lblkind.setOpaque(true);
		lblkind.setBorder(new LineBorder(Color.BLACK));
		lblkind.setText("サービス");
		//
		lblmsg = new JLabel();
		// The message line sits just below the last combo, at y 170, and shows both validation
		// errors and success messages.
		lblmsg.setBounds(20, 170, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		//パネルに貼り付け
		jPanel.add(lblname,null);
		jPanel.add(lblkind,null);
		jPanel.add(lblmsg,null);
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtncan(),null);
		jPanel.add(getBtnupt(),null);
		jPanel.add(getTxtcontent1(),null);
		jPanel.add(getCmbkind11(),null);
		jPanel.add(getCmbkind12(),null);
		jPanel.add(getCmbkind13(),null);
		jPanel.add(getCmbkind14(),null);
		jPanel.add(getCmbkind15(),null);
	     
	}
	//スケジュールデーター読み込み
	private void setInitial(){
		// Opens a fresh connection for this read only. The finally block closes it even when the
		// catch block returns early.
		try {
			//データベースクラス定義
			cnSQLite           = new CnSQLite();
			dbMessage_Kind     = new DbMessage_Kind();
			rsMessage_Kind     = null;
			//
            this.sqlQuery = "";
            this.sqlQuery = sqlQuery + " SELECT";
            this.sqlQuery = sqlQuery + " " + "message.*";
            //種類(１１)
            this.sqlQuery = sqlQuery + "," + "IFNULL(kind1.name,'') AS kindname11";
            //色
            this.sqlQuery = sqlQuery + "," 
                                     + "IFNULL(kind1.red,255) AS red1,IFNULL(kind1.green,255) AS green1,IFNULL(kind1.blue,255) AS blue1";
            //種類(１２)
            this.sqlQuery = sqlQuery + "," + "IFNULL(kind2.name,'') AS kindname12";
            //色
            this.sqlQuery = sqlQuery + "," 
                                     + "IFNULL(kind2.red,255) AS red2,IFNULL(kind2.green,255) AS green2,IFNULL(kind2.blue,255) AS blue2";
            //種類(１３)
            this.sqlQuery = sqlQuery + "," + "IFNULL(kind3.name,'') AS kindname13";
            //色
            this.sqlQuery = sqlQuery + "," 
                                     + "IFNULL(kind3.red,255) AS red3,IFNULL(kind3.green,255) AS green3,IFNULL(kind3.blue,255) AS blue3";
            //種類(１４)
            this.sqlQuery = sqlQuery + "," + "IFNULL(kind4.name,'') AS kindname14";
            //色
            this.sqlQuery = sqlQuery + "," 
                                     + "IFNULL(kind4.red,255) AS red4,IFNULL(kind4.green,255) AS green4,IFNULL(kind4.blue,255) AS blue4";
            //種類(１５)
            this.sqlQuery = sqlQuery + "," + "IFNULL(kind5.name,'') AS kindname15";
            //色
            this.sqlQuery = sqlQuery + "," 
                                     + "IFNULL(kind5.red,255) AS red5,IFNULL(kind5.green,255) AS green5,IFNULL(kind5.blue,255) AS blue5";
            
            this.sqlQuery = sqlQuery + " " + "FROM";
            this.sqlQuery = sqlQuery + " " + "messagetbl" + " AS " + "message";

            //種類(１１)
            this.sqlQuery = sqlQuery + " " + "LEFT JOIN" + " " + "kindtbl" + " AS " + "kind1";
            this.sqlQuery = sqlQuery + " ON kind1.id = message." + "kindid11";
            this.sqlQuery = sqlQuery + " AND kind1.grp = 's'";
            //種類(１２)
            this.sqlQuery = sqlQuery + " " + "LEFT JOIN" + " " + "kindtbl" + " AS " + "kind2";
            this.sqlQuery = sqlQuery + " ON kind2.id = message." + "kindid12";
            this.sqlQuery = sqlQuery + " AND kind2.grp = 's'";
            //種類(１３)
            this.sqlQuery = sqlQuery + " " + "LEFT JOIN" + " " + "kindtbl" + " AS " + "kind3";
            this.sqlQuery = sqlQuery + " ON kind3.id = message." + "kindid13";
            this.sqlQuery = sqlQuery + " AND kind3.grp = 's'";
            //種類(１４)
            this.sqlQuery = sqlQuery + " " + "LEFT JOIN" + " " + "kindtbl" + " AS " + "kind4";
            this.sqlQuery = sqlQuery + " ON kind4.id = message." + "kindid14";
            this.sqlQuery = sqlQuery + " AND kind4.grp = 's'";
            //種類(１５)
            this.sqlQuery = sqlQuery + " " + "LEFT JOIN" + " " + "kindtbl" + " AS " + "kind5";
            this.sqlQuery = sqlQuery + " ON kind5.id = message." + "kindid15";
            this.sqlQuery = sqlQuery + " AND kind5.grp = 's'";

            //WHERE
            this.sqlQuery = sqlQuery + " " + "WHERE";
            // Filters on the primary key, so at most one row is expected. The first row returned
            // is read.
            this.sqlQuery = sqlQuery + " " + "message.id = " + tblid;
			//
            rsMessage_Kind = dbMessage_Kind.readSequential(sqlQuery,prgname);
			// A null result is handled as "no row found". The else branch then resets every field
			// to empty or 0, which is the usual state in "add" mode.
			if (rsMessage_Kind != null) {
				tblcontent1  = rsMessage_Kind.getString("content1");
				//種類
				tblkindid1   = rsMessage_Kind.getInt("kindid1");
				tblkindid2   = rsMessage_Kind.getInt("kindid2");
				tblkindid3   = rsMessage_Kind.getInt("kindid3");
				tblkindid4   = rsMessage_Kind.getInt("kindid4");
				tblkindid5   = rsMessage_Kind.getInt("kindid5");
				//------------------------------------------------------------------------            
				//種類１１
				tblkindid11    = rsMessage_Kind.getInt("kindid11");
				tblkindname11  = rsMessage_Kind.getString("kindname11");
				//種類１２
				tblkindid12    = rsMessage_Kind.getInt("kindid12");
				tblkindname12  = rsMessage_Kind.getString("kindname12");
				//種類１３
				tblkindid13    = rsMessage_Kind.getInt("kindid13");
				tblkindname13  = rsMessage_Kind.getString("kindname13");
				//種類１４
				tblkindid14    = rsMessage_Kind.getInt("kindid14");
				tblkindname14  = rsMessage_Kind.getString("kindname14");
				//種類１５
				tblkindid15    = rsMessage_Kind.getInt("kindid15");
				tblkindname15  = rsMessage_Kind.getString("kindname15");
				//------------------------------------------------------------------------            
				tbladddate   = rsMessage_Kind.getString("adddate");
				tbluptdate   = rsMessage_Kind.getString("uptdate");
			} else {
				//１件もデーターが無い時
				tblcontent1 = "";
				//種類
				tblkindid1  = 0;
				tblkindid2  = 0;
				tblkindid3  = 0;
				tblkindid4  = 0;
				tblkindid5  = 0;
				//------------------------------------------------------------------------            
				tblkindid11 = 0;
				tblkindname11 = "";
				tblkindid12 = 0;
				tblkindname12 = "";
				tblkindid13 = 0;
				tblkindname13 = "";
				tblkindid14 = 0;
				tblkindname14 = "";
				tblkindid15 = 0;
				tblkindname15 = "";
				tbladddate = "";
				tbluptdate = "";
			}
		    // Fills the controls from the fields, not from the result set, so the same code serves
		    // both the found and the not-found case.
		    txtcontent1.setText(tblcontent1);                                    //メッセージ項目
            //一件目(種類)               
            if(tblkindid11 == 0) {                                 //種類の指定が無い
            	cmbgroup11.setSelectedIndex(0);
            } else {
            	cmbgroup11.setSelectedItem(tblkindname11);
            }                        
            //二件目(種類)               
            if(tblkindid12 == 0) {                                 //種類の指定が無い
            	cmbgroup12.setSelectedIndex(0);
            } else {
            	cmbgroup12.setSelectedItem(tblkindname12);
            }                        
            //三件目(種類)               
            if(tblkindid13 == 0) {                                 //種類の指定が無い
            	cmbgroup13.setSelectedIndex(0);
            } else {
            	cmbgroup13.setSelectedItem(tblkindname13);
            }                        
            //四件目(種類)               
            if(tblkindid14 == 0) {                                 //種類の指定が無い
            	cmbgroup14.setSelectedIndex(0);
            } else {
            	cmbgroup14.setSelectedItem(tblkindname14);
            }                        
            //五件目(種類)               
            if(tblkindid15 == 0) {                                 //種類の指定が無い
            	cmbgroup15.setSelectedIndex(0);
            } else {
            	cmbgroup15.setSelectedItem(tblkindname15);
            }                        
		}catch (Exception e ) {
			//ログ出力
			StackTraceElement[] st = e.getStackTrace();
			// Logs the program name, the line number of the top stack frame, the exception class
			// and its message. The controls then keep whatever values they held before the
			// failure.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			//エラー
			e.printStackTrace();
			return;
		} finally {
			dbMessage_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	//機能別処理（グループ化）
	private void setGroup(String lnkgrp){
		// "add" and "mdy" leave everything editable and put the cursor in the memo field. A mode
		// string matching none of the three branches changes nothing.
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) {                      //登録または更新の場合
             btnend.setEnabled(true);
             btncan.setEnabled(true);
             btnupt.setEnabled(true);
             txtcontent1.setFocusable(true);
             cmbgroup11.setFocusable(true);
             cmbgroup12.setFocusable(true);
             cmbgroup13.setFocusable(true);
             cmbgroup14.setFocusable(true);
             cmbgroup15.setFocusable(true);
             //フォーカス設定
             txtcontent1.requestFocus(true);
		}
		// Delete mode shows the loaded row read-only. The combos are disabled and the memo field
		// cannot take focus, while the update button stays on to carry out the delete.
		if (lnkgrp.equals("del")) {                                       //削除の場合
             btnend.setEnabled(true);
             btncan.setEnabled(false);
             btnupt.setEnabled(true);
             txtcontent1.setFocusable(false);
             cmbgroup11.setEnabled(false);
             cmbgroup12.setEnabled(false);
             cmbgroup13.setEnabled(false);
             cmbgroup14.setEnabled(false);
             cmbgroup15.setEnabled(false);
		}
		// Set after a successful write. Only the back button stays enabled, so the form cannot be
		// edited or submitted again.
		if (lnkgrp.equals("rtn")) {                                        //指定済の場合
             btnend.setEnabled(true);
             btncan.setEnabled(false);
             btnupt.setEnabled(false);
             txtcontent1.setFocusable(false);
             cmbgroup11.setEnabled(false);
             cmbgroup12.setEnabled(false);
             cmbgroup13.setEnabled(false);
             cmbgroup14.setEnabled(false);
             cmbgroup15.setEnabled(false);
		}
	}
	//リターンコードチェック
	private boolean setRtnCode(ScheduleItemCheck lnkobj){
		// Reports the check's result as returned. On failure it also copies the check's error text
		// into lblmsg.
		boolean rtncode = true;
		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
		    lblmsg.setText(lnkobj.getErrmsg());
		    rtncode = false;
		}
		return rtncode;
		
	}
	//テキスト項目(メモ)のチェック
	private boolean chkContext1(){
		 // Clears the old message first, so a passing check leaves the line blank.
		 lblmsg.setText("");
		 // checkmemo returns a ScheduleItemCheck that replaces the field. setRtnCode then reads
		 // the result and error text from that returned object.
		 scheduleItemCheck = scheduleItemCheck.checkmemo(txtcontent1.getText(),true);
		 return setRtnCode(scheduleItemCheck);
		 
	}
	//項目チェック
	private boolean chkItem(){
		//メッセージクリア
		lblmsg.setText("");
		//メモ
	    if (!chkContext1()) {
	           return false;
	    }
	    // Index 0 is the entry selected when no kind is set, so the first combo must hold a real
	    // kind. The other four combos may stay at index 0.
	    if(cmbgroup11.getSelectedIndex() == 0) {
			lblmsg.setText("１件目は必ず選択してください。");
            return false;
	    }
	    return true;
	}
	//メッセージーテーブルにインサート
	private boolean messageInsert(){
    	//リターンコード変数宣言
    	boolean rtnCode = false;
    	//
    	Date date = new Date(); 
	    // The 17-digit timestamp has 4 digits of year, then 2 each of month, day, hour, minute and
	    // second, then 3 of milliseconds. Values of this fixed width sort as text in time order.
	    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    String nowDate = fmt.format(date);

		//例外処理
		try {
			//データベースクラス定義
			cnSQLite           = new CnSQLite();
			// Each write opens its own connection and DbMessage and turns auto-commit off, so the
			// insert commits or rolls back as one unit.
			dbMessage          = new DbMessage();
			//自動コミット無し
			cnSQLite.dataAutoCommit(false);

			//メッセージテーブルインサートデーター編集
			dbMessage.id       = 0;                                   //ＩＤ
			dbMessage.code     = "MEMO";                              //種類
			dbMessage.content1 = txtcontent1.getText();               //コンテンツ
			dbMessage.content2 = "";                                  //コンテンツ
			dbMessage.kindid1  = tblkindid1;                          //種類１
			dbMessage.kindid2  = tblkindid2;                          //種類２
			dbMessage.kindid3  = tblkindid3;                          //種類３
			dbMessage.kindid4  = tblkindid4;                          //種類４
			dbMessage.kindid5  = tblkindid5;                          //種類５
			// Each combo's selected index looks up the matching kind id in aryid, which follows
			// the same order as the names shown.
			dbMessage.kindid11 = aryid[cmbgroup11.getSelectedIndex()];//種類１１
			dbMessage.kindid12 = aryid[cmbgroup12.getSelectedIndex()];//種類１２
			dbMessage.kindid13 = aryid[cmbgroup13.getSelectedIndex()];//種類１３
			dbMessage.kindid14 = aryid[cmbgroup14.getSelectedIndex()];//種類１４
			dbMessage.kindid15 = aryid[cmbgroup15.getSelectedIndex()];//種類１５
			// A new row gets the same value for its add and update timestamps.
			dbMessage.adddate  = nowDate;
			dbMessage.uptdate  = nowDate;
	    		
		    //テーブルインサート処理
	        rtnCode = dbMessage.dataInsert(prgname);
	        // A false result from the insert rolls back and returns false. The finally block still
	        // closes both objects.
	        if (!rtnCode) {
	        	cnSQLite.dataRollback();
	        	return rtnCode;
	        }
	        cnSQLite.dataCommit();
	        // Auto-commit is switched back on only after a successful commit. The rollback paths
	        // leave it off before the connection closes.
	        cnSQLite.dataAutoCommit(true);
	        //リターンコード
	        rtnCode = true;
		} catch (Exception e) {
			//ログ出力
			String strLog = prgname + "=" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			//ロールバック処理
			cnSQLite.dataRollback();
			return rtnCode;
		} finally {
			//例外処理閉じる
			dbMessage.closeDB(prgname);
			//データベースクローズ
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	//テーブルにアップデート
	private boolean messageUpdate(){
    	//リターンコード
    	boolean rtnCode = false;
    	//
    	Date date = new Date(); 
	    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    String nowDate = fmt.format(date);

		//例外処理
		try {
			//データベースクラス定義
			cnSQLite           = new CnSQLite();
			// Same transaction pattern as the insert: its own connection, auto-commit off, and
			// rollback on a false result or an exception.
			dbMessage          = new DbMessage();
			//自動コミット無し
			cnSQLite.dataAutoCommit(false);

			//メッセージテーブルアップデートデーター編集
			dbMessage.id       = tblid;                               //ＩＤ
			dbMessage.code     = "MEMO";                              //種類
			dbMessage.content1 = txtcontent1.getText();               //コンテンツ
			dbMessage.content2 = "";                                  //コンテンツ
			dbMessage.kindid1  = tblkindid1;                          //種類１
			dbMessage.kindid2  = tblkindid2;                          //種類２
			dbMessage.kindid3  = tblkindid3;                          //種類３
			dbMessage.kindid4  = tblkindid4;                          //種類４
			dbMessage.kindid5  = tblkindid5;                          //種類５
			dbMessage.kindid11 = aryid[cmbgroup11.getSelectedIndex()];//種類１１
			dbMessage.kindid12 = aryid[cmbgroup12.getSelectedIndex()];//種類１２
			dbMessage.kindid13 = aryid[cmbgroup13.getSelectedIndex()];//種類１３
			dbMessage.kindid14 = aryid[cmbgroup14.getSelectedIndex()];//種類１４
			dbMessage.kindid15 = aryid[cmbgroup15.getSelectedIndex()];//種類１５
			// Keeps the original add timestamp and stamps only the update time with the current
			// moment.
			dbMessage.adddate  = tbladddate;                          //追加日付
			dbMessage.uptdate  = nowDate;                             //変更日付
	    		
		    //テーブルアップデート処理
	        rtnCode = dbMessage.dataUpdate(prgname);
	        if (!rtnCode) {
	        	cnSQLite.dataRollback();
	        	return rtnCode;
	        }
	        cnSQLite.dataCommit();
	        cnSQLite.dataAutoCommit(true);
	        //リターンコード
	        rtnCode = true;
		} catch (Exception e) {
			//ログ出力
			String strLog = prgname + "=" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			//ロールバック処理
			cnSQLite.dataRollback();
			return rtnCode;
		} finally {
			//例外処理閉じる
			dbMessage.closeDB(prgname);
			//接続クローズ
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	//テーブルから削除
	private boolean messageDelete(){
    	//リターンコード
    	boolean rtnCode = false;

		//例外処理
		try {
			//データベースクラス定義
			cnSQLite           = new CnSQLite();
			// Same transaction pattern. All columns are still filled in, from the loaded fields
			// and the current combo selections.
			dbMessage          = new DbMessage();
			//自動コミット無し
			cnSQLite.dataAutoCommit(false);

			//メッセージテーブル削除データー編集
			dbMessage.id       = tblid;                               //ＩＤ
			dbMessage.code     = "MEMO";                              //種類
			dbMessage.content1 = txtcontent1.getText();               //コンテンツ
			dbMessage.content2 = "";                                  //コンテンツ
			dbMessage.kindid1  = tblkindid1;                          //種類１
			dbMessage.kindid2  = tblkindid2;                          //種類２
			dbMessage.kindid3  = tblkindid3;                          //種類３
			dbMessage.kindid4  = tblkindid4;                          //種類４
			dbMessage.kindid5  = tblkindid5;                          //種類５
			dbMessage.kindid11 = aryid[cmbgroup11.getSelectedIndex()];//種類１１
			dbMessage.kindid12 = aryid[cmbgroup12.getSelectedIndex()];//種類１２
			dbMessage.kindid13 = aryid[cmbgroup13.getSelectedIndex()];//種類１３
			dbMessage.kindid14 = aryid[cmbgroup14.getSelectedIndex()];//種類１４
			dbMessage.kindid15 = aryid[cmbgroup15.getSelectedIndex()];//種類１５
			dbMessage.adddate  = tbladddate;                          //追加日付
			// Both timestamps are passed as loaded, with no new timestamp made for a delete.
			dbMessage.uptdate  = tbluptdate;                          //変更日付
	    		
		    //テーブル削除処理
	        rtnCode = dbMessage.dataDelete(prgname);
	        if (!rtnCode) {
	        	cnSQLite.dataRollback();
	        	return rtnCode;
	        }
	        cnSQLite.dataCommit();
	        cnSQLite.dataAutoCommit(true);
	        //リターンコード
	        rtnCode = true;
		} catch (Exception e) {
			//ログ出力
			String strLog = prgname + "=" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			//ロールバック処理
			cnSQLite.dataRollback();
			return rtnCode;
		} finally {
			//例外処理閉じる
			dbMessage.closeDB(prgname);
			//接続クローズ
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

}
