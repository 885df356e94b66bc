/*
 * A modal dialog that adds, edits or deletes one kindtbl row in group 'c', holding a display
 * order, name, short name, mark and RGB color. The constructor stores the mode and id and builds
 * the panel. setItem then creates the widgets and calls setInitial, which loads the row for savid
 * or fills defaults. setGroup sets which controls are usable for the mode. The update button runs
 * chkItem and then insertData, updateData or deleteData by savmode, each on its own connection and
 * transaction, and on success switches the dialog to the read-only "rtn" state.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbKind;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JColorChooser;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleItemCheck;

public class Schedule5921C extends javax.swing.JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every DbKind call and put at the front of each log line, so errors can be traced
	 * to this screen.
	 */
	private final String prgname = "Schedule5921";			// プログラム名
	public static javax.swing.JFrame frame = null;			// 呼び先Dialog
	private javax.swing.JPanel jPanel = null;
	private String sqlQuery = "";							// SQLクエリー
	/**
	 * Holds the name of the field that last gained focus, or "btnupt" during an update click; a
	 * field's focus-loss check runs only while this still names that field.
	 */
	private String itemName = null;							// 項目名

	private javax.swing.JButton btnend = null;  		// 戻るボタン
	private javax.swing.JButton btncan = null;  		// 取消ボタン
	private javax.swing.JButton btnupt = null;  		// 処理ボタン
	private javax.swing.JTextField txtseq = null;		// 表示順
	private javax.swing.JTextField txtname = null;  	// サービス種類
	private javax.swing.JTextField txtshort = null;  	// 略名
	private javax.swing.JTextField txtmark = null;  	// マーク（記号）
	private javax.swing.JTextField txtcolor = null;  	// カラー
	private javax.swing.JLabel lblseq = null;			// 表示順
	private javax.swing.JLabel lblname = null;			// サービス種類
	private javax.swing.JLabel lblshort = null;			// 略名
	private javax.swing.JLabel lblmark = null;			// マーク（記号）
	private javax.swing.JLabel lblcolor = null;			// カラー
	private javax.swing.JLabel lblmsg = null;  		// メッセージ
	/**
	 * Id of the loaded row, or 0 when setInitial found none; updateData and deleteData send it to
	 * DbKind.
	 */
	private int tblid = 0;								// 番号
	/**
	 * tblred, tblgreen and tblblue hold the current color, set by setInitial or by the color
	 * chooser, and are written to every saved row.
	 */
	private int tblred;									// RED
	private int tblgreen;								// GREEN
	private int tblblue;								// BLUE
	/**
	 * Creation stamp of the loaded row, kept so an update sends the original value back unchanged.
	 */
	private String tbladddate = "";						// 作成日
	/**
	 * Compared with equals against "add", "mdy" and "del" in the update handler and in setGroup;
	 * any other value leaves the update button doing nothing.
	 */
	private String savmode;								// モード（add,mdy,del）
	/**
	 * Used only as the id in setInitial's SELECT.
	 */
	private int savid;									// 種類番号

	private CnSQLite cnSQLite;
	private DbKind dbKind;
	/**
	 * Read only inside setInitial; the insert, update and delete methods just reset it to null.
	 */
	private ResultSet rsKind;

	private LogWrite logWrite = new LogWrite();
	/**
	 * Shows seq with at least one integer digit and exactly one decimal, e.g. 3 → "3.0" and 12.26
	 * → "12.3".
	 */
	private final DecimalFormat fmtseq = new DecimalFormat("##0.0");	// 表示順

	/**
	 * Each check call replaces this with the object it returns, and setRtnCode reads the result
	 * code and message from that object.
	 */
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();

	/**
	 * The order below matters: getJPanel must create jPanel before setItem adds to it, and setItem
	 * must create the text fields before setGroup touches them. When model is true, the final
	 * setVisible call blocks until the dialog is hidden.
	 */
	public Schedule5921C(javax.swing.JDialog f,String title,boolean model,String p_mode,int p_id) {
		super(f,title,model);

		savmode = p_mode;	// 保存モード
		savid = p_id;		// 種類番号

		// ウインドウをサイズ、位置の設定をする。
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(290,250);
		} else if (CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(280,240);
		} else {
			this.setSize(280,250);
		}
		// A null argument centres the dialog on the screen.
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);

		// アイテムの設定をする
		setItem();

		// グループのコントロールをする。
		setGroup(savmode);

		// 画面を表示させる。
		setVisible(true);
	}

	/************************/
	/* JDialogオブジェクト作成	*/
	/************************/
	private javax.swing.JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new javax.swing.JPanel();
			jPanel.setBackground(new java.awt.Color(240,255,255));
			jPanel.setPreferredSize(new java.awt.Dimension(280,420));
			// With no layout manager, every child added in setItem is placed only by its own
			// setBounds.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/*****************/
	/* 戻るボタン	 */
	/*****************/
	private javax.swing.JButton getBtnend() {
		if(btnend == null) {
			btnend = new javax.swing.JButton();
			btnend.setBounds(180,10,80,30);
			btnend.setText("戻る");
			// Non-focusable buttons leave focus in the current text field, so clicking them does
			// not trigger that field's focus-loss check.
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; nothing is returned to the caller beyond what has
					// already been written to the database.
					setVisible(false);	// 画面を閉じる
				}
			});
		}
		return btnend;
	}

	/*****************/
	/* 処理ボタン	 */
	/*****************/
	private javax.swing.JButton getBtnupt() {
		if(btnupt == null) {
			btnupt = new javax.swing.JButton();
			btnupt.setBounds(100,170,80,30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Set before chkItem so that, when chkItem moves focus to a failing field, the
					// field losing focus sees a different itemName and does not rerun its own
					// check, which would overwrite the error message.
					itemName = "btnupt";
					// エラーチェックする
					if (chkItem()) {
						// The three ifs are independent, but savmode never changes, so only one of
						// them can match. On failure the mode stays as it was and the user can try
						// again.
						if (savmode.equals("add")) {
							if (insertData()) {
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if (savmode.equals("mdy")) {
							if (updateData()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if (savmode.equals("del")) {
							if (deleteData()) {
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

	/*****************/
	/* 取消ボタン	 */
	/*****************/
	private javax.swing.JButton getBtncan() {
		if(btncan == null) {
			btncan = new javax.swing.JButton();
			btncan.setBounds(180,170,80,30);
			btncan.setText("取消");
			btncan.setForeground(java.awt.Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reloads the row from the database, or the defaults when none exists,
					// discarding all edits including a chosen color, then restores the mode's
					// focus settings.
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	// 表示順
	private javax.swing.JTextField getTxtseq() {
		if(txtseq == null) {
			txtseq = new javax.swing.JTextField();
			txtseq.setBounds(100,50,50,20);
			txtseq.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			txtseq.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtseq.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// A null subset list lets the input method accept any characters for this
					// numeric field.
					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new java.awt.Color(255,255,0));
					itemName = "txtseq";
				}  
				//フォーカスを失ったときに、背景色を白に戻す
				public void focusLost(FocusEvent e) {
					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new java.awt.Color(255,255,255));
					// Checks only if this field was the last one to gain focus; see itemName.
					if (itemName.equals("txtseq")) {
						chkSeq();
					}
				}
			});
		}
		return txtseq;
	}

	// サービス名
	private javax.swing.JTextField getTxtname() {
		if(txtname == null) {
			txtname = new javax.swing.JTextField();
			txtname.setBounds(100,70,160,20);
			txtname.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtname.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					//漢字入力にする
					subsets = new Character.Subset[] {
											InputSubset.KANJI };
					txtname.getInputContext().setCharacterSubsets(subsets);
					txtname.setBackground(new java.awt.Color(255,255,0));
					itemName = "txtname";
				}  
				//フォーカスを失ったときに、背景色を白に戻す
				public void focusLost(FocusEvent e) {
					txtname.setBackground(new java.awt.Color(255,255,255));
					if (itemName.equals("txtname")) {
						chkName();
					}
				}
			});
		}
		return txtname;
	}

	// 略名
	private javax.swing.JTextField getTxtshort() {
		if(txtshort == null) {
			txtshort = new javax.swing.JTextField();
			txtshort.setBounds(100,90,50,20);
			txtshort.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtshort.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					//漢字入力にする
					subsets = new Character.Subset[] {
											InputSubset.KANJI };
					txtshort.getInputContext().setCharacterSubsets(subsets);
					txtshort.setBackground(new java.awt.Color(255,255,0));
					itemName = "txtshort";
				}  
				//フォーカスを失ったときに、背景色を白に戻す
				public void focusLost(FocusEvent e) {
					txtshort.setBackground(new java.awt.Color(255,255,255));
					if (itemName.equals("txtshort")) {
						chkShort();
					}
				}
			});
		}
		return txtshort;
	}

	// マーク（記号）
	private javax.swing.JTextField getTxtmark() {
		if(txtmark == null) {
			txtmark = new javax.swing.JTextField();
			txtmark.setBounds(100,110,30,20);
			txtmark.setHorizontalAlignment(javax.swing.JTextField.CENTER);
			txtmark.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtmark.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					//漢字入力にする
					subsets = new Character.Subset[] {
											InputSubset.KANJI };
					txtmark.getInputContext().setCharacterSubsets(subsets);
					txtmark.setBackground(new java.awt.Color(255,255,0));
					itemName = "txtmark";
				}  
				//フォーカスを失ったときに、背景色を白に戻す
				public void focusLost(FocusEvent e) {
					txtmark.setBackground(new java.awt.Color(255,255,255));
					if (itemName.equals("txtmark")) {
						chkMark();
					}
				}
			});
		}
		return txtmark;
	}

	// カラー
	private javax.swing.JTextField getTxtcolor() {
		if(txtcolor == null) {
			txtcolor = new javax.swing.JTextField();
			txtcolor.setBounds(100,130,50,20);
			// Not editable, so the color can only be changed through the mouse handler below.
			txtcolor.setEditable(false);
			txtcolor.addMouseListener(new MouseAdapter() {
				@Override
				 public void mousePressed(MouseEvent e) {
					// setGroup never changes this field's focusability, so the chooser opens in
					// every mode.
					if (txtcolor.isFocusable()) {
						// The chooser starts at white and returns null on cancel, which leaves the
						// stored color unchanged.
						Color color = JColorChooser.showDialog(null,"JColorChooser",Color.WHITE);
						if (color != null) {
							txtcolor.setBackground(color);
							tblred = color.getRed();
							tblgreen = color.getGreen();
							tblblue = color.getBlue();
						}
					}
				}
			});
		}
		return txtcolor;
	}

	/**************************/
	/* アイテムオブジェクト作成	*/
	/**************************/
	private void setItem() {

		// 以下項目設定
		lblseq = new javax.swing.JLabel();
		lblseq.setBounds(20,50,79,19);
		lblseq.setHorizontalAlignment(javax.swing.JLabel.CENTER);
		lblseq.setBackground(new java.awt.Color(210,210,210));
		lblseq.setOpaque(true);
		lblseq.setBorder(new LineBorder(java.awt.Color.BLACK));
		lblseq.setText("表示順");

		lblname = new javax.swing.JLabel();
		lblname.setBounds(20,70,79,19);
		lblname.setHorizontalAlignment(javax.swing.JLabel.CENTER);
		lblname.setBackground(new java.awt.Color(210,210,210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(java.awt.Color.BLACK));
		lblname.setText("サービス種類");

		lblshort = new javax.swing.JLabel();
		lblshort.setBounds(20,90,79,19);
		lblshort.setHorizontalAlignment(javax.swing.JLabel.CENTER);
		lblshort.setBackground(new java.awt.Color(210,210,210));
		lblshort.setOpaque(true);
		lblshort.setBorder(new LineBorder(java.awt.Color.BLACK));
		lblshort.setText("略名");

		lblmark = new javax.swing.JLabel();
		lblmark.setBounds(20,110,79,19);
		lblmark.setHorizontalAlignment(javax.swing.JLabel.CENTER);
		lblmark.setBackground(new java.awt.Color(210,210,210));
		lblmark.setOpaque(true);
		lblmark.setBorder(new LineBorder(java.awt.Color.BLACK));
		lblmark.setText("マーク");

		lblcolor = new javax.swing.JLabel();
		lblcolor.setBounds(20,130,79,19);
		lblcolor.setHorizontalAlignment(javax.swing.JLabel.CENTER);
		lblcolor.setBackground(new java.awt.Color(230,230,230));
		lblcolor.setOpaque(true);
		lblcolor.setBorder(new LineBorder(java.awt.Color.BLACK));
		lblcolor.setText("カラー");

		// メッセージ
		lblmsg = new javax.swing.JLabel();
		// Errors from the checks and success messages from the update button all appear here.
		lblmsg.setBounds(20,150,300,20);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		// フレームにアイテムを貼り付け
		jPanel.add(lblseq);
		jPanel.add(lblname);
		jPanel.add(lblshort);
		jPanel.add(lblmark);
		jPanel.add(lblcolor);
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(),null);
		jPanel.add(getTxtseq(),null);
		jPanel.add(getTxtname(),null);
		jPanel.add(getTxtshort(),null);
		jPanel.add(getTxtmark(),null);
		jPanel.add(getTxtcolor(),null);

		//初期値を設定する
		setInitial();

	}

	/**********************/
	/* 初期値のセット      */
	/**********************/
	private void setInitial() {

		try {
			// Each call opens a new connection; the finally block closes it.
			cnSQLite = new CnSQLite();
			dbKind = new DbKind();
			rsKind = null;

			// レコードを読み込む
			sqlQuery = "";
			sqlQuery+= " SELECT";
			sqlQuery+= " *";
			sqlQuery+= " FROM";
			sqlQuery+= " kindtbl AS kind";
			sqlQuery+= " WHERE";
			// savid is appended straight into the SQL text, and grp 'c' limits the lookup to this
			// dialog's group.
			sqlQuery+= " id = " + savid;
			sqlQuery+= " AND grp = 'c'";
			rsKind = dbKind.readSequential(sqlQuery,prgname);
			// A non-null result is read column by column without a next() call, so readSequential
			// must return it already on the matching row; null means no row was found.
			if (rsKind != null) {
				tblid = rsKind.getInt("id");
				tblred = rsKind.getInt("red");
				tblgreen = rsKind.getInt("green");
				tblblue = rsKind.getInt("blue");
				tbladddate = rsKind.getString("adddate");

				txtseq.setText(fmtseq.format(rsKind.getDouble("seq")));
				txtname.setText(rsKind.getString("name"));
				txtshort.setText(rsKind.getString("shortname"));
				txtmark.setText(rsKind.getString("mark"));
				txtcolor.setBackground(new Color(tblred,tblgreen,tblblue));
				
			} else {
				// Defaults for a new entry: id 0, white color, order "0.0" and empty text.
				tblid = 0;
				tblred = 255;
				tblgreen = 255;
				tblblue = 255;
				tbladddate = "";

				txtseq.setText("0.0");
				txtname.setText("");
				txtshort.setText("");
				txtmark.setText("");
				txtcolor.setBackground(new Color(tblred,tblgreen,tblblue));
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// Log line format: program name, "=", the line number from the top stack frame, then
			// the exception class and message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			// Runs on success and on error, so the database handles are closed either way.
			dbKind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**********************/
	/* アイテムの
	   グループコントロール */
	/**********************/
	private void setGroup(String p_grp) {

		// 登録モードと修正モード
		if (p_grp.equals("add") || p_grp.equals("mdy")) {
			// Add and edit: every button is enabled, the four text fields can take focus, and
			// focus starts on the order field.
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			txtseq.setFocusable(true);
			txtname.setFocusable(true);
			txtshort.setFocusable(true);
			txtmark.setFocusable(true);
			txtseq.requestFocus(true);
		}

		// 削除モード
		if (p_grp.equals("del")) {
			// Delete: the text fields cannot take focus, so the shown row cannot be edited, and
			// cancel is disabled; update then runs deleteData.
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			txtseq.setFocusable(false);
			txtname.setFocusable(false);
			txtshort.setFocusable(false);
			txtmark.setFocusable(false);
		}

		// 処理後モード
		if (p_grp.equals("rtn")) {
			// After a successful save only the back button stays enabled.
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			txtseq.setFocusable(false);
			txtname.setFocusable(false);
			txtshort.setFocusable(false);
			txtmark.setFocusable(false);
		}
	}

	/**********************/
	/* リターンコードのセット */
	/**********************/
	private boolean setRtnCode(ScheduleItemCheck p_obj) {
		// Returns the checker's result; on false it also shows the checker's error message.
		boolean rtncode = true;
		if (p_obj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	/**********************/
	/* 表示順のチェック */
	/**********************/
	private boolean chkSeq() {
		lblmsg.setText("");
		// Each field check clears the message first, so only the latest failure is shown.
		scheduleItemCheck = scheduleItemCheck.checkseq(txtseq.getText(),true);
		return setRtnCode(scheduleItemCheck);
	}

	/**********************/
	/* サービス名称漢字のチェック */
	/**********************/
	private boolean chkName() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkservname(txtname.getText(),true);
		return setRtnCode(scheduleItemCheck);
	}

	/**********************/
	/* 略名のチェック */
	/**********************/
	private boolean chkShort() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkshort(txtshort.getText(),true);
		return setRtnCode(scheduleItemCheck);
	}

	/**********************/
	/* マーク（記号）のチェック */
	/**********************/
	private boolean chkMark() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkmark(txtmark.getText(),true);
		return setRtnCode(scheduleItemCheck);
	}

	/**********************/
	/* カラーのチェック */
	/**********************/
	private boolean chkColor() {
		// The color has no rule, so this check always passes.
		return true;
	}

	/**********************/
	/* 項目のチェック 	  */
	/**********************/
	private boolean chkItem() {
		// Fields are checked in screen order. The first failure moves focus to that field and
		// returns false, leaving its message on screen. Enter in any field runs this same check.
		lblmsg.setText("");

		if (!chkSeq()) {
			txtseq.requestFocus();
			return false;
		}
		if (!chkName()) {
			txtname.requestFocus();
			return false;
		}
		if (!chkShort()) {
			txtshort.requestFocus();
			return false;
		}
		if (!chkMark()) {
			txtmark.requestFocus();
			return false;
		}
		if (!chkColor()) {
			txtcolor.requestFocus();
			return false;
		}
		return true;
	}


	/**********************/
	/* データの追加  		   */
	/**********************/
	private boolean insertData() {
		boolean rtnCode = false;

		// 現在日付の読み込み
		Date date = new Date(); 
		// A 17-digit timestamp down to milliseconds, used for both the creation and the update
		// stamps.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbKind = new DbKind();
			rsKind = null;

			// Autocommit is off so the insert is either committed or rolled back as one unit. A
			// false return from dataInsert rolls back and returns, and the finally block still
			// closes the connection.
			cnSQLite.dataAutoCommit(false);
			// Sends id 0 for a new row; the id actually stored is decided inside DbKind.
			dbKind.id = 0;
			dbKind.grp = "c";
			// chkItem has already validated this text. Any parse exception still goes to the catch
			// below, which rolls back, logs the error and returns false.
			dbKind.seq = Double.parseDouble(txtseq.getText());
			dbKind.name = txtname.getText();
			dbKind.shortname = txtshort.getText();
			dbKind.mark = txtmark.getText();
			dbKind.red = tblred;
			dbKind.green = tblgreen;
			dbKind.blue = tblblue;
			// A new row gets the same stamp for creation and update.
			dbKind.adddate = nowDate;
			dbKind.uptdate = nowDate;
			rtnCode = dbKind.dataInsert(prgname);
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			// Autocommit is turned back on only after a successful commit.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;

		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbKind.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	/**********************/
	/* データの更新  			*/
	/**********************/
	private boolean updateData() {
		boolean rtnCode = false;

		// 現在日付の読み込み
		Date date = new Date(); 
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbKind = new DbKind();
			rsKind = null;

			cnSQLite.dataAutoCommit(false);
			// The row is identified by tblid from setInitial. It keeps its loaded tbladddate, and
			// only uptdate gets the new stamp.
			dbKind.id = tblid;
			dbKind.grp = "c";
			dbKind.seq = Double.parseDouble(txtseq.getText());
			dbKind.name = txtname.getText();
			dbKind.shortname = txtshort.getText();
			dbKind.mark = txtmark.getText();
			dbKind.red = tblred;
			dbKind.green = tblgreen;
			dbKind.blue = tblblue;
			dbKind.adddate = tbladddate;
			dbKind.uptdate = nowDate;
			// A false return rolls back, leaves the dialog in edit mode and shows no success
			// message.
			rtnCode = dbKind.dataUpdate(prgname);
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;

		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbKind.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	/**********************/
	/* データの削除  		  */
	/**********************/
	private boolean deleteData() {
		boolean rtnCode = false;

		// 現在日付の読み込み
		Date date = new Date(); 
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbKind = new DbKind();
			rsKind = null;

			cnSQLite.dataAutoCommit(false);
			// Fills the same fields as updateData from the loaded values and the screen, then
			// passes them to dataDelete.
			dbKind.id = tblid;
			dbKind.grp = "c";
			dbKind.seq = Double.parseDouble(txtseq.getText());
			dbKind.name = txtname.getText();
			dbKind.shortname = txtshort.getText();
			dbKind.mark = txtmark.getText();
			dbKind.red = tblred;
			dbKind.green = tblgreen;
			dbKind.blue = tblblue;
			dbKind.adddate = tbladddate;
			dbKind.uptdate = nowDate;
			// Like the other writers, a false result or an exception rolls back, and true switches
			// the dialog to "rtn".
			rtnCode = dbKind.dataDelete(prgname);
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;

		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbKind.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

}
