/*
 * Shows a modal dialog that adds, edits, copies or deletes one service row of servtbl (grp 's').
 * The constructor builds the widgets through setItem, which first loads the group ids and names
 * via getKind. setInitial then reads the row for tblid, joined to its kindtbl name, fills the
 * fields, and setGroup enables or locks them for the mode. The 更新 button runs chkItem, then one of
 * servInsert, servUpdate or servDelete, chosen by tblmode, each in its own transaction. After a
 * success setGroup("rtn") locks the form. Combo indexes map straight to stored values: aryid for
 * the group, the index itself for the period.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbServ;
import dbaccess.DbServ_Kind;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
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
 * サービス設定子画面（サービス登録・訂正・削除）
 *
 */
public class Schedule5931S extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DbServ and DbServ_Kind call and prefixed to each line written to the error
	 * log.
	 */
	private final String prgname = "Shien5931";					// プログラム名
	public static JFrame frame = null;							// フレーム
	private JPanel jPanel = null;
	private String sqlQuery = "";								// SQL文
	/**
	 * Key of the field that last gained focus ("txtseq", "txtname", "txtmin1", "txtmax1"), or
	 * "btnupt" once 更新 is pressed. A focus-lost handler checks its own field only while this still
	 * holds its key.
	 */
	private String itemName = null;								// 項目名称
	// ボタン
	private JButton btnend = null;								// 戻る
	private JButton btncan = null;								// 取消
	private JButton btnupt = null;								// 更新

	// テキストボックス
	private JTextField txtseq = null;							// 表示順
	private JTextField txtname = null;							// 名称
	private JComboBox<String> cmbgroup = null;					// グループ
	private JComboBox<String> cmbperiod = null;					// 時間帯
	private JTextField txtmin = null;							// 所要時間（分）１
	private JTextField txtmax = null;							// 所要時間（分）２

	// ラベル
	private JLabel lblseq = null;								// 表示順　見出し
	private JLabel lblname = null;								// 名称　見出し
	private JLabel lblgroup = null;								// グループ　見出し
	private JLabel lblperiod = null;							// 時間帯　見出し
	private JLabel lbllit = null;								// 所要時間　見出し
	private JLabel lblminute = null;							// 時間（分）
	private JLabel lblmsg = null;								// メッセージ

	/**
	 * One of add, mdy, del or cpy, as passed in. setInitial turns cpy into add after filling the
	 * fields, so setGroup and the 更新 button never see cpy.
	 */
	private String tblmode = null;								// モード
	/**
	 * Row read by setInitial and written by servUpdate and servDelete. servInsert ignores it and
	 * sends id 0.
	 */
	private int tblid = 0;										// id
	private double tblseq;										// 表示順
	private String tblname;										// 名称
	private String tblgroup;									// グループ
	/**
	 * Stored as the cmbperiod index: 0 is the blank item, 1 to 4 are 早朝, 日中, 夜間 and 深夜.
	 */
	private int tblperiod;										// 時間帯
	private int tblmin;											// 所要時間（分）１
	private int tblmax;											// 所要時間（分）２
	/**
	 * Kept from the read so servUpdate can write the original add date back unchanged.
	 */
	private String tbladddate;									// 追加日

	/**
	 * Parallel to aryname: aryid[i] is the kind id of the name shown at cmbgroup index i. The
	 * insert, update and delete methods rely on this pairing.
	 */
	private int[] aryid = null;									// id一覧
	private String[] aryname = null;							// 名称一覧

	private CnSQLite cnSQLite;
	private DbServ_Kind dbServ_Kind;							// 区分テーブルオブジェクト
	private DbServ dbServ;										// サービステーブルオブジェクト
	private ResultSet rsServ_Kind;								// サービス、区分マスタレコードセット

	private LogWrite logWrite = new LogWrite();					// エラーログ
	/**
	 * Integer format for the minute fields, e.g. 5 becomes "5" and 0 becomes "0".
	 */
	private DecimalFormat fmt = new DecimalFormat("##0");			//表示形式（time用)
	/**
	 * One-decimal format for the display order, e.g. 3 becomes "3.0" and 1.5 stays "1.5".
	 */
	private DecimalFormat fmtseq = new DecimalFormat("##0.0");	//表示形式（表示順)

	/**
	 * Replaced by whatever each checkXxx call returns. chkKind and chkPeriod read back the result
	 * of whichever check ran before them.
	 */
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();	// サービス入力項目チェック

	/**
	 * コンストラクタ
	 */
	public Schedule5931S(JDialog owner,						// 親フレーム
						String title,						// 表題
						boolean modal,						// モード
						String lnkmode,						// add：登録、mdy：訂正、del：削除
						int lnkid) {						// サービステーブルid
		super(owner,title,modal);
		tblmode = lnkmode;
		tblid = lnkid;
		// Compares only the first three characters of the OS name, so osName must hold at least
		// three characters or substring throws. Mac gets a window 10 pixels shorter; every other
		// OS gets 290x230.
		if(CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(290,230);
		}else if(CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(290,220);
		}else {
			this.setSize(290,230);
		}
		this.setLocationRelativeTo(null);
		// The panel must exist before setItem, which adds every widget to the jPanel field
		// directly.
		this.add(getJPanel(), null);
		// setItem must run before setInitial, because setInitial writes into the text fields and
		// combos that setItem creates. setGroup comes last so it sees the mode after cpy has
		// become add.
		setItem();
		setInitial();
		setGroup(tblmode);			// 入力項目の活性化制御
		// When modal is true, this call returns only after the dialog is hidden, for example by
		// 戻る.
		this.setVisible(true);
	}

	/**
	 * JPanel
	 * @return jpanel
	 */
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(280,220));
			// With no layout manager, each widget's setBounds alone fixes its position and size.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 戻るボタン
	 * @return btnend
	 */
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(new Rectangle(180,10,80,30));
			btnend.setText("戻る");
			// Because the button is not focusable, clicking it does not take focus from a text
			// field, so that field's focus-lost check does not fire.
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					// Only hides the dialog and does not dispose it; control goes back to the
					// caller.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * 更新ボタン
	 * @return btnupt
	 */
	private JButton getBtnupt() {
		if(btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(new Rectangle(100,150,80,30));
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					// Marks the button as the current item, so a later focus loss on the
					// last-focused field skips its single-field check.
					itemName = "btnupt";
					// The three mode branches are independent, and at most one matches. If the
					// database call returns false, the form stays editable and no success message
					// is shown.
					if(chkItem()) {		// 入力チェック

						// サービス登録処理
						if(tblmode.equals("add")) {
							if(servInsert()) {
								setGroup("rtn");		// すべてのフイールドを非活性
								lblmsg.setText("登録しました。");
							}
						}

						// サービス訂正処理
						if(tblmode.equals("mdy")) {
							if(servUpdate()) {
								setGroup("rtn");		// すべてのフイールドを非活性
								lblmsg.setText("更新しました。");
							}
						}

						// サービス削除処理
						if(tblmode.equals("del")) {
							if(servDelete()) {
								setGroup("rtn");		// すべてのフイールドを非活性
								lblmsg.setText("削除しました。");
							}
						}
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 * 取消ボタン
	 * @return btncan
	 */
	private JButton getBtncan() {
		if(btncan == null) {
			btncan = new JButton();
			btncan.setBounds(new Rectangle(180,150,80,30));
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					// Re-reads the row with the current tblid and re-applies the mode. After a
					// copy, tblid is already 0, so the copied values are re-read only if a row
					// with id 0 exists.
					setInitial();			// 初期設定
					setGroup(tblmode);		// 入力項目の活性化制御
				}
			});
		}
		return btncan;
	}

	/**
	 * 表示順項目
	 * @return txtseq
	 */
	private JTextField getTxtseq() {
		if(txtseq == null) {
			txtseq = new JTextField();
			txtseq.setBounds(100,50,50,20);
			txtseq.setHorizontalAlignment(JTextField.RIGHT);
			// Enter処理
			txtseq.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
		            // Enter runs the full check, not just this field's check, so the message shows
		            // the first failing field of the whole form.
		            if ( e.getKeyCode() == KeyEvent.VK_ENTER ) chkItem();
				}
			});

			txtseq.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent fe){
					// A null subset lifts any input-method restriction, such as the KANJI subset
					// that txtname sets when it gains focus.
					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new Color(0xff, 0xff, 0));
					itemName = "txtseq";
				}
				public void focusLost(FocusEvent fe){
					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new Color(0xff, 0xff, 0xff));
					// Checks only when this field is still the one recorded as focused. Once 更新
					// has set itemName to "btnupt", this check does not run.
					if ( itemName.equals("txtseq")) chkSeq();
				}
			});
		}
		return txtseq;
	}

	/**
	 * 名称項目
	 * @return txtname
	 */
	private JTextField getTxtname() {
		if(txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100,70,150,20);
			// Enter処理
			txtname.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
		            if ( e.getKeyCode() == KeyEvent.VK_ENTER ) chkItem();
				}
			});

			txtname.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent fe){
					Character.Subset[] subsets = null;
					// Asks the input method for kanji input while the name field has focus.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname.getInputContext().setCharacterSubsets(subsets);
					txtname.setBackground(new Color(0xff, 0xff, 0));
					itemName = "txtname";
				}
				public void focusLost(FocusEvent fe){
					txtname.setBackground(new Color(0xff, 0xff, 0xff));
					if ( itemName.equals("txtname")) chkName();
				}
			});
		}
		return txtname;
	}

	/**
	 * グループコンボボックス
	 * @return cmbgroup
	 */
	private JComboBox<String> getCmbgroup() {
		if(cmbgroup == null) {
			// Filled from aryname, so getKind must already have run; setItem calls it first for
			// this reason.
			cmbgroup = new JComboBox<String>(aryname);
			cmbgroup.setBounds(100,90,120,19);
			cmbgroup.setBackground(Color.white);
			// 選択イベント
			cmbgroup.addActionListener(new java.awt.event.ActionListener(){
    			public void actionPerformed(java.awt.event.ActionEvent e){
    			}
    		});
			// Enter処理
			cmbgroup.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
		            if ( (e.getKeyCode()) == KeyEvent.VK_ENTER ) {
		            }
				}
			});
		}
		return cmbgroup;
	}

	/**
	 * 時間帯選択コンボボックス
	 * @return cmbperiod
	 */
	private JComboBox<String> getCmbperiod() {
		if(cmbperiod == null) {
			cmbperiod = new JComboBox<String>();
			cmbperiod.setBounds(100,110,60,19);
			cmbperiod.setBackground(Color.white);
			// Index 0 stays blank so chkPeriod can reject "not chosen". The selected index is what
			// servInsert and servUpdate store as period.
			cmbperiod.addItem("");			// 未選択用の空項目
			cmbperiod.addItem("早朝");
			cmbperiod.addItem("日中");
			cmbperiod.addItem("夜間");
			cmbperiod.addItem("深夜");
			// 選択イベント
			cmbperiod.addActionListener(new java.awt.event.ActionListener(){
    			public void actionPerformed(java.awt.event.ActionEvent e){
    			}
    		});
			// Enter処理
			cmbperiod.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
		            if ( (e.getKeyCode()) == KeyEvent.VK_ENTER ) {
		            }
				}
			});
		}
		return cmbperiod;
	}

	/**
	 * 最短所要時間項目
	 * @return txtmin
	 */
	private JTextField getTxtmin() {
		if(txtmin == null) {
			txtmin = new JTextField();
			txtmin.setBounds(160,110,30,20);
			txtmin.setHorizontalAlignment(JTextField.RIGHT);
			// Enter処理
			txtmin.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
		            if ( e.getKeyCode() == KeyEvent.VK_ENTER ) chkItem();
				}
			});

			txtmin.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent fe){
					txtmin.getInputContext().setCharacterSubsets(null);
					txtmin.setBackground(new Color(0xff, 0xff, 0));
					// Uses the key "txtmin1", which chkMin is tied to through the focus-lost test
					// below.
					itemName = "txtmin1";
				}
				public void focusLost(FocusEvent fe){
					txtmin.setBackground(new Color(0xff, 0xff, 0xff));
					if ( itemName.equals("txtmin1")) chkMin();
				}
			});
		}
		return txtmin;
	}

	/**
	 * 最長所要時間項目
	 * @return txtmax
	 */
	private JTextField getTxtmax() {
		if(txtmax == null) {
			txtmax = new JTextField();
			txtmax.setBounds(210,110,30,20);
			txtmax.setHorizontalAlignment(JTextField.RIGHT);
			// Enter処理
			txtmax.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
		            if ( e.getKeyCode() == KeyEvent.VK_ENTER ) chkItem();
				}
			});

			txtmax.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent fe){
					txtmax.getInputContext().setCharacterSubsets(null);
					txtmax.setBackground(new Color(0xff, 0xff, 0));
					itemName = "txtmax1";
				}
				public void focusLost(FocusEvent fe){
					txtmax.setBackground(new Color(0xff, 0xff, 0xff));
					if ( itemName.equals("txtmax1")) chkMax();
				}
			});
		}
		return txtmax;
	}

	/**
	 * 見出しと項目の配置
	 */
	private void setItem() {
		// Fills aryid and aryname, which getCmbgroup needs when it builds the group combo further
		// down.
		getKind();				// グループ区分情報取得
		// ラベル（項目見出し）

		// 表示順
		lblseq = new JLabel();
		lblseq.setBounds(20,50,79,19);
		lblseq.setHorizontalAlignment(JLabel.CENTER);
		lblseq.setBackground(new Color( 210, 210, 210 ));
		lblseq.setOpaque(true);
		lblseq.setBorder(new LineBorder(java.awt.Color.BLACK));
		lblseq.setText("表示順");
		// サービス名
		lblname = new JLabel();
		lblname.setBounds(20,70,79,19);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color( 210, 210, 210 ));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(java.awt.Color.BLACK));
		lblname.setText("名称");
		// グループ
		lblgroup = new JLabel();
		lblgroup.setBounds(20,90,79,19);
		lblgroup.setHorizontalAlignment(JLabel.CENTER);
		lblgroup.setBackground(new Color( 210, 210, 210 ));
		lblgroup.setOpaque(true);
		lblgroup.setBorder(new LineBorder(java.awt.Color.BLACK));
		lblgroup.setText("グループ");
		// 時間帯
		lblperiod = new JLabel();
		lblperiod.setBounds(20,110,79,19);
		lblperiod.setHorizontalAlignment(JLabel.CENTER);
		lblperiod.setBackground(new Color( 210, 210, 210 ));
		lblperiod.setOpaque(true);
		lblperiod.setBorder(new LineBorder(java.awt.Color.BLACK));
		lblperiod.setText("時間帯");

		// 所要時間  〜
		lbllit = new JLabel();
		lbllit.setBounds(190,110,19,19);
		lbllit.setHorizontalAlignment(JLabel.CENTER);
		lbllit.setBackground(new Color( 240, 240, 240 ));
		lbllit.setOpaque(true);
		lbllit.setBorder(new LineBorder(java.awt.Color.BLACK));
		lbllit.setText("〜");

		// 分
		lblminute = new JLabel();
		lblminute.setBounds(240,110,19,19);
		lblminute.setHorizontalAlignment(JLabel.CENTER);
		lblminute.setBackground(new Color( 240, 240, 240 ));
		lblminute.setOpaque(true);
		lblminute.setBorder(new LineBorder(java.awt.Color.BLACK));
		lblminute.setText("分");

		// メッセージ項目
		lblmsg = new JLabel();
		// Shared error and result line. Every chkXxx call clears it first, so it shows only the
		// latest message.
		lblmsg.setBounds(20,130,300,20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");

		jPanel.add(lblseq);						// 表示順＝見出し
		jPanel.add(lblname);					// 名称＝見出し
		jPanel.add(lblgroup);					// グループ＝見出し
		jPanel.add(lblperiod);					// 時間帯＝見出し
		jPanel.add(lbllit);						// 〜見出し
		jPanel.add(lblminute);					// 分見出し
		jPanel.add(lblmsg);						// メッセージ

		// ボタン
		jPanel.add(getBtnend(), null);	// 戻る
		jPanel.add(getBtncan(), null);	// 取消
		jPanel.add(getBtnupt(), null);	// 更新

		// テキストボックス
		jPanel.add(getTxtseq(),null);	// 表示順
		jPanel.add(getTxtname(),null);	// 名称
		jPanel.add(getCmbgroup(), null);// グループ
		jPanel.add(getCmbperiod(), null);// 時間帯
		jPanel.add(getTxtmin(),null);	// 所要時間（分）１
		jPanel.add(getTxtmax(),null);	// 所要時間（分）２
	}

	/**
	 * サービス区分取得処理
	 */
	private void getKind() {
		ScheduleComboData scheduleComboDate = new ScheduleComboData();

		// コンボボックス使用データ（id・名称）の取得
		ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboDate.getCmbkindData("s", "cmb");
		// Both arrays come from the same object, so they share one index order, which is needed
		// for the combo-to-id mapping.
		aryid = dtCmbkindData.getSavid();		// id一覧
		aryname = dtCmbkindData.getSavname();	// 名称一覧
	}

	/**
	 * 初期設定処理
	 */
	private void setInitial() {
		try {
			cnSQLite = new CnSQLite();
			dbServ_Kind = new DbServ_Kind();
			this.rsServ_Kind = null;

	    	// サービス、区分
			sqlQuery = "";
	    	// The LEFT JOIN keeps a service whose kind row is missing, and kindname is then null.
	    	// The kindtbl grp 's' condition limits the join to service groups.
	    	sqlQuery+= " SELECT";
	    	sqlQuery+= " serv.*";
	    	sqlQuery+= ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
	    	sqlQuery+= ",kind.red AS red,kind.green AS green,kind.blue AS blue";
	    	sqlQuery+= " FROM";
	    	sqlQuery+= " servtbl AS serv";
	    	sqlQuery+= " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 's'";
	    	sqlQuery+= " WHERE";
	    	// tblid is an int, so it goes into the SQL text as plain digits. An id of 0 is used
	    	// for a new record.
	    	sqlQuery+= " serv.id = " + tblid;					// サービスid
	    	sqlQuery+= " AND serv.grp = 's'";					// s：サービス

			// A null result is treated as "no record", and the fields are filled with blanks and
			// zeros.
			rsServ_Kind = dbServ_Kind.readSequential(sqlQuery, prgname);

			// 正常に読込が行われた場合
			if(rsServ_Kind != null) {
				tblseq = rsServ_Kind.getDouble("seq");				// サービス表示順
				tblname = rsServ_Kind.getString("name");			// サービス名
				tblgroup= rsServ_Kind.getString("kindname");		// サービスグループ
				tblperiod = rsServ_Kind.getInt("period");			// 時間帯
				tblmin = rsServ_Kind.getInt("min");					// サービス所要時間１
				tblmax = rsServ_Kind.getInt("max");					// サービス所要時間２
				tbladddate = rsServ_Kind.getString("adddate");		// サービス追加日

			// 新規の場合（レコード作成のみレコードなし）
			}else {
				tblseq = 0;
				tblname = "";
				tblgroup = "";
				tblperiod = 0;
				tblmin = 0;
				tblmax = 0;
				tbladddate ="";
			}

			// テキストボックスデータの設定
			txtseq.setText(fmtseq.format(tblseq));
			txtname.setText(tblname);
			// The group is matched by display name. On an uneditable combo, a name not in aryname,
			// such as "" or null, leaves the current selection as it is.
			cmbgroup.setSelectedItem(tblgroup);
			// A stored period outside 0 to 4 makes setSelectedIndex throw. The exception is caught
			// below and logged, and the later fields are not filled.
			cmbperiod.setSelectedIndex(tblperiod);
			txtmin.setText(fmt.format(tblmin));
			txtmax.setText(fmt.format(tblmax));

			// 現在の値をコピーして登録する場合
			if(tblmode.equals("cpy")) {
				// A copy keeps the loaded values in the fields but is saved as a new row, because
				// servInsert ignores tblid.
				tblmode = "add";		// モードは"add"となる
				tblid = 0;				// idは0となる
			}

		}catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
	        // Logs the program name, the line of the first stack frame, the exception class and
	        // its message.
	        String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	        logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		}finally {
			// クローズ処理
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 入力項目の活性化制御処理
	 * @param lnkgrp　add：登録、mdy：訂正、del：削除、rtn　実行後処理
	 */
	private void setGroup(String lnkgrp) {
		// サービス登録・訂正
		if(lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			// ボタン
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			// コンボ
			cmbgroup.setEnabled(true);
			cmbperiod.setEnabled(true);
			// テキストボックス
			txtseq.setFocusable(true);
			txtname.setFocusable(true);
			txtmin.setFocusable(true);
			txtmax.setFocusable(true);
			// Putting focus on 表示順 fires its focusGained, which sets itemName to "txtseq" and
			// highlights the field.
			txtseq.requestFocus(true);
		}

		// サービス削除
		if(lnkgrp.equals("del")) {
			// ボタン
			btnend.setEnabled(true);
			// In delete mode the values stay visible but cannot be edited. 取消 is disabled because
			// there is nothing to undo.
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			// コンボ
			cmbgroup.setEnabled(false);
			cmbperiod.setEnabled(false);
			// テキストボックス
			txtseq.setFocusable(false);
			txtname.setFocusable(false);
			txtmin.setFocusable(false);
			txtmax.setFocusable(false);
		}

		// 登録・訂正・削除の実行後
		if(lnkgrp.equals("rtn")) {
			// ボタン
			btnend.setEnabled(true);
			// After a successful write, only 戻る stays usable, which prevents a second insert,
			// update or delete from the same dialog.
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			// コンボ
			cmbgroup.setEnabled(false);
			cmbperiod.setEnabled(false);
			// テキストボックス
			txtseq.setFocusable(false);
			txtname.setFocusable(false);
			txtmin.setFocusable(false);
			txtmax.setFocusable(false);
		}
	}

	/**
	 * 入力チェックのリターンコードチェック
	 * @param lnkobj	入力項目チェック
	 * @return　rtncode			true :正常、false：異常
	 */
	private boolean setRtnCode(ScheduleItemCheck lnkobj) {
		boolean rtncode = true;

		// 入力チェック
		if(lnkobj.getRtncode()) {
			rtncode = true;
		}else {
			// The checker's own message is shown, so the wording comes from ScheduleItemCheck, not
			// from this class.
			lblmsg.setText(lnkobj.getErrmsg());		// エラーメッセージの表示
			rtncode = false;
		}
		return rtncode;
	}

	/**
	 * 「表示順」項目入力チェック
	 * @return rtncode　true：正常、false：異常
	 */
	private boolean chkSeq() {
		boolean rtncode = true;
		lblmsg.setText("");
		// The second argument true marks the field as required. The returned checker replaces the
		// shared one, and setRtnCode reads its result.
		scheduleItemCheck = scheduleItemCheck.checkseq(txtseq.getText(),true);		// 表示順、必須
		rtncode = setRtnCode(scheduleItemCheck);									// リターンコードチェック
		return rtncode;
	}

	/**
	 * 「名称」項目入力チェック
	 * @return rtncode　true：正常、false：異常
	 */
	private boolean chkName() {
		boolean rtncode = true;
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkservice(txtname.getText(),true); 	// サービス名称、必須
		rtncode = setRtnCode(scheduleItemCheck);									// リターンコードチェック
		return rtncode;
	}

	/**
	 * 「グループ」選択チェック
	 * @return rtncode　true：正常、false：異常
	 */
	private boolean chkKind() {
		boolean rtncode = true;
		lblmsg.setText("");
		// グループ選択
		if(cmbgroup.getSelectedIndex() == 0) {
			lblmsg.setText("グループが指定されていません。");
			return false;
		}else {
			// Reuses the stored checker without running a new check. Inside chkItem that is
			// chkName's passing result, so a chosen group returns true.
			rtncode = setRtnCode(scheduleItemCheck);								// リターンコードチェック
		}
		return rtncode;
	}

	/**
	 * 最短所要時間チェック
	 * @return rtncode　true：正常、false：異常
	 */
	private boolean chkMin() {
		boolean rtncode = true;
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkinterval(txtmin.getText(), true);  // 最短所要時間
		rtncode = setRtnCode(scheduleItemCheck);									// リターンコードチェック
		return rtncode;
	}

	/**
	 * 最長所要時間チェック
	 * @return rtncode　true：正常、false：異常
	 */
	private boolean chkMax() {
		boolean rtncode = true;
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkinterval(txtmax.getText(), true);  // 最長所要時間
		rtncode = setRtnCode(scheduleItemCheck);									// リターンコードチェック
		return rtncode;
	}

	/**
	 * 最短＜最長時間チェック
	 * @return rtncode　true：正常、false：異常
	 */
	private boolean chkTime() {
		boolean rtncode = true;
		lblmsg.setText("");

		// Relies on chkMin and chkMax having accepted both texts first. Example: min 30 and max 60
		// pass; 60 and 60 fail, because equal values also count as wrong.
		int intmin = Integer.parseInt(txtmin.getText());
		int intmax = Integer.parseInt(txtmax.getText());
		if(intmin >= intmax) {
			lblmsg.setText("時間の大小がおかしい。");
			return false;
		}
		return rtncode;
	}

	/**
	 * サービス時間帯入力チェック
	 * @return rtncode　true：正常、false：異常
	 */
	private boolean chkPeriod() {
		boolean rtncode = true;
		lblmsg.setText("");
		// 時間帯選択
		if(cmbperiod.getSelectedIndex() == 0) {
			lblmsg.setText("時間帯が指定されていません。");
			return false;
		}else {
			// Like chkKind, this reads back the last stored check. Inside chkItem that is chkMax's
			// passing result.
			rtncode = setRtnCode(scheduleItemCheck);								// リターンコードチェック
		}
		return rtncode;
	}

	/**
	 * サービス入力項目のチェック
	 * @return rtncode　true：正常、false：異常
	 */
	private boolean chkItem() {
		boolean rtncode = true;
		lblmsg.setText("");
		// Deletion writes the loaded values back as they are, so no field is checked.
		if(tblmode.equals("del")) {				// 削除時：入力項目なし、正常返却
			return rtncode;
		}

		// Checks run in screen order. The first failure puts focus on its field and stops, leaving
		// that check's message in lblmsg.
		if(!chkSeq()) {
			txtseq.requestFocus();
			return false;
		}

		if(!chkName()) {
			txtname.requestFocus();
			return false;
		}

		if(!chkKind()) {
			cmbgroup.requestFocus();
			return false;
		}

		if(!chkMin()) {
			txtmin.requestFocus();
			return false;
		}

		if(!chkMax()) {
			txtmax.requestFocus();
			return false;
		}

		// A min/max order error sends focus to the minimum field.
		if(!chkTime()) {
			txtmin.requestFocus();
			return false;
		}

		if(!chkPeriod()) {
			cmbperiod.requestFocus();
			return false;
		}

		return rtncode;
	}


	/**
	 *
	 * サービス登録処理
	 * @return rtnCode		処理コード　true：正常、false：異常
	 */
	private boolean servInsert() {
		boolean rtnCode = false;

		// 追加日時の編集
		Date date = new Date();
		// A 17-digit timestamp from year down to millisecond, used for both the add date and the
		// update date of a new row.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

    	try{
			cnSQLite = new CnSQLite();
			dbServ = new DbServ();

			// 入力データの更新
    		cnSQLite.dataAutoCommit(false);
			// Sends 0 so that a new id is assigned when the row is inserted.
			dbServ.id = 0;												// 自動採番
			dbServ.grp = "s";											// サービス
			dbServ.code = 0;											// コード
			dbServ.seq = Double.parseDouble(txtseq.getText());			// 表示順
			dbServ.name = txtname.getText();							// サービス名
			// Maps the group combo index to its kind id through the parallel aryid array. For
			// example, index 2 stores aryid[2].
			dbServ.kindid = aryid[cmbgroup.getSelectedIndex()];			// グループid
			// The period is stored as the combo index, 1 to 4, because chkPeriod has already
			// rejected index 0.
			dbServ.period = cmbperiod.getSelectedIndex();				// 時間帯
			dbServ.min = Integer.parseInt(txtmin.getText());			// サービス所要時間1
			dbServ.max = Integer.parseInt(txtmax.getText());			// サービス所要時間2
			dbServ.point = 0;											// リソース要求ポイント
			dbServ.adddate = nowDate;									// 追加日
			dbServ.uptdate = nowDate;									// 更新日
			rtnCode = dbServ.dataInsert(prgname);
	       	// サービスmTB更新異常
	       	if ( !rtnCode ) {
	       		// A false result from dataInsert is rolled back and returned at once. The finally
	       		// block still closes both objects.
	       		cnSQLite.dataRollback();
	       		return rtnCode;
	       	}

	       	// コミット処理
			cnSQLite.dataCommit();
			// Auto-commit is switched back on here, after the commit, on the success path.
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;

    	}catch(Exception e){
            // Logs only the message text. The exception is not rethrown, so the method returns
            // false and the form stays editable.
            String strLog = prgname + "=" + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);
    		cnSQLite.dataRollback();
    	}finally {
    		dbServ.closeDB(prgname);
    		cnSQLite.closeCN();
    	}

		return rtnCode;
	}

	/**
	 * サービスデータ更新処理
	 * @return rtnCode 処理コード　true：正常、false：異常
	 */
	private boolean servUpdate() {
		boolean rtnCode = false;

		// 更新日時の編集
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

    	try{
    		cnSQLite = new CnSQLite();
    		dbServ = new DbServ();

    		cnSQLite.dataAutoCommit(false);
			dbServ.id = tblid;											// サービスid
			dbServ.grp = "s";											// サービス
			dbServ.code = 0;											// コード
			dbServ.seq = Double.parseDouble(txtseq.getText());			// 表示順
			dbServ.name = txtname.getText();							// サービス名
			dbServ.kindid = aryid[cmbgroup.getSelectedIndex()];			// グループid
			dbServ.period = cmbperiod.getSelectedIndex();				// 時間帯
			dbServ.min = Integer.parseInt(txtmin.getText());			// サービス所要時間1
			dbServ.max = Integer.parseInt(txtmax.getText());			// サービス所要時間2
			dbServ.point = 0;											// リソース要求ポイント
			// Writes back the add date read in setInitial, so only the update date changes on an
			// edit.
			dbServ.adddate = tbladddate;								// 追加日
			dbServ.uptdate = nowDate;									// 更新日

	        rtnCode = dbServ.dataUpdate(prgname);
           	// サービスmTB更新異常
           	if ( !rtnCode ) {
           		cnSQLite.dataRollback();
           		return rtnCode;
           	}
           	// コミット処理
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;

    	}catch(Exception e){
            String strLog = prgname + "=" + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);
    		cnSQLite.dataRollback();
    	}finally {
    		dbServ.closeDB(prgname);
    		cnSQLite.closeCN();
    	}
		return rtnCode;
	}

	/**
	 * サービスデータ削除処理
	 * @return rtnCode　処理コード　true：正常、false：異常
	 */
	private boolean servDelete() {
		boolean rtnCode = false;

    	try{
    		cnSQLite = new CnSQLite();
    		dbServ = new DbServ();

    		cnSQLite.dataAutoCommit(false);
			// Every column is filled from the loaded fields, as in an update, although only the
			// delete call uses them. The dates are sent empty.
			dbServ.id = tblid;											// サービスid
			dbServ.grp = "s";											// サービス
			dbServ.code = 0;											// コード
			dbServ.seq = Double.parseDouble(txtseq.getText());			// 表示順
			dbServ.name = txtname.getText();							// サービス名
			dbServ.kindid = aryid[cmbgroup.getSelectedIndex()];			// グループid
			dbServ.period = cmbperiod.getSelectedIndex();				// 時間帯
			dbServ.min = Integer.parseInt(txtmin.getText());			// サービス所要時間1
			dbServ.max = Integer.parseInt(txtmax.getText());			// サービス所要時間2
			dbServ.point = 0;											// リソース要求ポイント
			dbServ.adddate = "";										// 追加日
			dbServ.uptdate = "";										// 更新日

	        // The row to delete is chosen by dataDelete from the fields set above, with tblid as
	        // the id.
	        rtnCode = dbServ.dataDelete(prgname);
           	// サービスmTB削除異常
           	if ( !rtnCode ) {
           		cnSQLite.dataRollback();
           		return rtnCode;
           	}

           	// コミット処理
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;

    	}catch(Exception e){
            String strLog = prgname + "=" + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);
    		// Rolls back on any exception, including a parse failure on the field texts. The
    		// finally block then closes both objects.
    		cnSQLite.dataRollback();
    	}finally {
    		dbServ.closeDB(prgname);
    		cnSQLite.closeCN();
    	}

		return rtnCode;
	}



}
