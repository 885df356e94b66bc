/*
 * Edits one schedule-kind row of kindtbl, picked by the id passed in, as a modal dialog whose mode
 * string is "add", "mdy" or "del". The constructor builds the fixed-position fields, loads the row
 * through readServgroup and then enables controls through setGroup. The update button runs
 * chkItem, then the insert, update or delete that matches the mode, each on its own connection and
 * transaction, and on success it switches to the "rtn" state, where only the return button works.
 * The tbl fields carry the loaded key, colour and creation stamp from the read, or from the colour
 * chooser, into those writes. itemName remembers the last field that gained focus, so that
 * focus-lost validation runs only for that field.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbKind;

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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleItemCheck;

public class Schedule5921S extends JDialog{

	private static final long serialVersionUID = 1L;

	/**
	 * Passed as the caller tag to every DbKind call and used as the prefix of each log line.
	 */
	private final String prgname = "Shien5921";		//プログラム名
	
	public static JFrame frame = null;

	private JPanel jPanel   = null;
	
	/**
	 * Rebuilt from scratch on each readServgroup call.
	 */
	private String sqlQuery = "";
	
	/**
	 * Holds the name of the field that last gained focus, or "btnupt" while the update button is
	 * validating; each focusLost handler runs its own check only when this still names its own
	 * field.
	 */
	private String itemName = null;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	private JTextField txtseq   = null;
	private JTextField txtname  = null;
	private JTextField txtshort = null;
	private JTextField txtmark  = null;
	private JTextField txtcolor = null;
	
	private JLabel lblseq   = null;
	private JLabel lblname  = null;
	private JLabel lblshort = null;
	private JLabel lblmark  = null;
	private JLabel lblcolor = null;
	
	private JLabel lblmsg = null;
	
	/**
	 * Primary key of the loaded row; stays 0 when no row was found.
	 */
	private int tblid  = 0;
	/**
	 * tblred, tblgreen and tblblue hold 0 to 255 channel values, set by readServgroup or the
	 * colour chooser and written by every data method.
	 */
	private int tblred ;
	private int tblgreen;
	private int tblblue;
	
	/**
	 * Creation stamp of the loaded row, written back unchanged by update and delete; it is empty
	 * when no row was found.
	 */
	private String tbladddate = ""; 

	/**
	 * Expected to be "add", "mdy" or "del"; the update button acts only on those three values.
	 */
	private String savmode;			//処理モード
	/**
	 * Key used in the WHERE clause of readServgroup.
	 */
	private int    savid;			//変更固有ID

	/**
	 * cnSQLite, dbKind and rsKindsupt are recreated by each data method and closed in its finally
	 * block.
	 */
	private CnSQLite cnSQLite;		//データベースコネクション
	private DbKind dbKind;			//データテーブルクラス
	private ResultSet rsKindsupt;	//スケジュール種別ワークテーブルクラス
		
	private LogWrite logWrite = new LogWrite();
	
	/**
	 * Shows seq with at least one integer digit and exactly one decimal: 3 becomes "3.0", and 1.25
	 * becomes "1.2" under the default half-even rounding.
	 */
	private final DecimalFormat fmtseq = new DecimalFormat("##0.0");

	/**
	 * Replaced by the object each check method returns, so it always holds the result of the most
	 * recent check.
	 */
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();
		
	//コンストラクタ
	public Schedule5921S(JDialog f,String title, boolean model, String lnkmode, int lnkid) {
		
		super(f, title, model);
		
		this.savmode = lnkmode;
		this.savid   = lnkid;
		
		// The dialog size is chosen by the first three characters of the OS name, with a third
		// size for anything that is neither "Win" nor "Mac".
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(290, 250);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(280, 240);
		} else {
			setSize(280, 250);
		}
		
		setLocationRelativeTo(null);
		
		// The panel must exist before setItem adds every component to it, and setGroup runs after
		// setItem because it dereferences the buttons and fields that setItem creates.
		add(getJPanel(), null);
		
		// 部品の項目クリア
		initClear();
		// 部品の作成・レイアウト
		setItem();
		// 処理モードごとの部品アクティブ設定
		setGroup(savmode);
		
		// When the modal flag is true, this call blocks the caller until the return button hides
		// the dialog.
		setVisible(true);

	}
	//Panel
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));		//メインカラー
			jPanel.setPreferredSize(new Dimension(280, 360));
			// The null layout means every component is placed only by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	// 戻るボタン
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(180, 10, 80, 30);
			btnend.setText("戻る");
			// The buttons never take focus, so a click leaves the focused text field in place and
			// does not fire its focusLost check.
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	// 取消ボタン
	private JButton getBtncan() {
		if(btncan == null) {
			btncan = new JButton();
			btncan.setBounds(180, 170, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Discards unsaved edits by reloading the row from the database, then restores
					// the controls for the original mode.
					readServgroup();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}
	// 更新ボタン
	private JButton getBtnupt() {
		if(btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(100, 170, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					// Setting this first means that focus moves made by chkItem's requestFocus do
					// not rerun a single-field check in focusLost, which would clear the error
					// message chkItem has just shown.
					itemName = "btnupt";
					
					// At most one branch runs because savmode holds a single value; on failure the
					// state is kept and no success message appears.
					if (chkItem()) {
						
						if(savmode.equals("add") && insertData()) {
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
						
						if(savmode.equals("mdy") && updateData()) {
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
						
						if(savmode.equals("del") && deleteData()) {
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
				}
			});
		}
		return btnupt;
	}
	//表示順
	private JTextField getTxtseq() {
		if(txtseq == null) {
			txtseq = new JTextField();
			txtseq.setBounds(100, 50, 50, 20);
			txtseq.setHorizontalAlignment(JTextField.RIGHT);
			txtseq.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter validates every field, and the result is only shown through lblmsg and
					// the focus move.
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtseq.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// A null subset lets the input method accept any characters in the numeric
					// order field.
					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new Color(255, 255, 0));						//黄色
					itemName = "txtseq";
				}
				public void focusLost(FocusEvent e) {
					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new Color(255, 255, 255));						//白
					// The check runs only if this field was the last one to gain focus, since
					// itemName is still "btnupt" after a button-driven validation.
					if(itemName.equals("txtseq")) {
						chkSeq();
					}
				}
			});
		}
		return txtseq;
	}
	//名称
	private JTextField getTxtname() {
		if(txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 70, 160, 20);
			txtname.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtname.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset [] subsets = null;
					// Asks the input method to switch to kanji entry while this field has focus;
					// the short-name and mark fields do the same.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname.getInputContext().setCharacterSubsets(subsets);
					txtname.setBackground(new Color(255, 255, 0));						//黄色
					itemName = "txtname";
				}
				public void focusLost(FocusEvent e) {
					txtname.setBackground(new Color(255, 255, 255));					//白
					if(itemName.equals("txtname")) {
						chkName();
					}
				}
			});
		}
		return txtname;
	}
	//略称
	private JTextField getTxtshort() {
		if(txtshort == null) {
			txtshort = new JTextField();
			txtshort.setBounds(100, 90, 50, 20);
			txtshort.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtshort.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset [] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtshort.getInputContext().setCharacterSubsets(subsets);
					txtshort.setBackground(new Color(255, 255, 0));						//黄色
					itemName = "txtshort";
				}
				public void focusLost(FocusEvent e) {
					txtshort.setBackground(new Color(255, 255, 255));					//白
					if(itemName.equals("txtshort")) {
						chkShort();
					}
				}
			});
		}
		return txtshort;
	}
	//記号
	private JTextField getTxtmark() {
		if(txtmark == null) {
			txtmark = new JTextField();
			txtmark.setBounds(100, 110, 30, 20);
			txtmark.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtmark.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset [] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtmark.getInputContext().setCharacterSubsets(subsets);
					txtmark.setBackground(new Color(255, 255, 0));						//黄色
					itemName = "txtmark";
				}
				public void focusLost(FocusEvent e) {
					txtmark.setBackground(new Color(255, 255, 255));					//白
					if(itemName.equals("txtmark")) {
						chkMark();
					}
				}
			});
		}
		return txtmark;
	}
	//色
	private JTextField getTxtcolor() {
		if(txtcolor == null) {
			txtcolor = new JTextField();
			txtcolor.setBounds(100, 130, 50, 20);
			// The colour can be changed only through the chooser opened by a click, never by
			// typing.
			txtcolor.setEditable(false);
			txtcolor.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if(txtcolor.isFocusable()) {
						// The chooser always starts at white; cancelling returns null and leaves
						// the current colour unchanged.
						Color color = JColorChooser.showDialog(null, "JColorChooser", Color.WHITE);
						if (color != null) {
							txtcolor.setBackground(color);
							// The chosen channels go straight into the tbl fields that insertData
							// and updateData write.
							tblred   = color.getRed();
							tblgreen = color.getGreen();
							tblblue  = color.getBlue();
						}
					}
				}
			});
		}
		return txtcolor;
	}

	// 部品項目クリア処理
	private void initClear() {
		
		// Clearing these references makes each lazy getter build a new component when setItem
		// calls it.
		btnend = null;
		btnupt = null;
		btncan = null;

		txtseq   = null;
		txtname  = null;
		txtshort = null;
		txtmark  = null;
		txtcolor = null;
	}
	
	// 部品設定処理
	private void setItem() {

		// Each label sits 20 pixels below the previous one, on the same row as its text field at x
		// 100.
		lblseq = new JLabel();
		lblseq.setBounds(20, 50, 79, 19);
		lblseq.setHorizontalAlignment(JLabel.CENTER);
		lblseq.setBackground(new Color(210, 210, 210));
		lblseq.setOpaque(true);
		lblseq.setBorder(new LineBorder(Color.BLACK));
		lblseq.setText("表示順");
		
		lblname = new JLabel();
		lblname.setBounds(20, 70, 79, 19);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(210, 210, 210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("サービス種類");
		
		lblshort = new JLabel();
		lblshort.setBounds(20, 90, 79, 19);
		lblshort.setHorizontalAlignment(JLabel.CENTER);
		lblshort.setBackground(new Color(210, 210, 210));
		lblshort.setOpaque(true);
		lblshort.setBorder(new LineBorder(Color.BLACK));
		lblshort.setText("略名");
		
		lblmark = new JLabel();
		lblmark.setBounds(20, 110, 79, 19);
		lblmark.setHorizontalAlignment(JLabel.CENTER);
		lblmark.setBackground(new Color(210, 210, 210));
		lblmark.setOpaque(true);
		lblmark.setBorder(new LineBorder(Color.BLACK));
		lblmark.setText("マーク");
		
		lblcolor = new JLabel();
		lblcolor.setBounds(20, 130, 79, 19);
		lblcolor.setHorizontalAlignment(JLabel.CENTER);
		lblcolor.setBackground(new Color(240, 240, 240));
		lblcolor.setOpaque(true);
		lblcolor.setBorder(new LineBorder(Color.BLACK));
		lblcolor.setText("カラー");
		
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 150, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		jPanel.add(lblseq);
		jPanel.add(lblname);
		jPanel.add(lblshort);
		jPanel.add(lblmark);
		jPanel.add(lblcolor);
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		
		// The fields must be created here before the following readServgroup call fills them with
		// the row.
		jPanel.add(getTxtseq(),   null);
		jPanel.add(getTxtname(),  null);
		jPanel.add(getTxtshort(), null);
		jPanel.add(getTxtmark(),   null);
		jPanel.add(getTxtcolor(), null);
	
		//データ読み込み
		readServgroup();
	}

	// 処理モード別アクティブ設定処理
	private void setGroup(String lnkgrp) {

		//"add"・"mdy"のときはアクティブ
		if(lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			// Editing modes unlock every button and the four text fields.
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);

			txtseq.setFocusable(true);
			txtname.setFocusable(true);
			txtshort.setFocusable(true);
			txtmark.setFocusable(true);
			
			// Moving focus to the order field fires its focusGained handler, which sets itemName
			// to "txtseq".
			txtseq.requestFocus(true);		// 先頭項目表示順にフォーカス
		}
		
		//"del"のときは更新アクティブ
		if(lnkgrp.equals("del")) {
			// Delete mode locks the fields but keeps update enabled so that it confirms the
			// deletion; cancel is disabled.
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);

			txtseq.setFocusable(false);
			txtname.setFocusable(false);
			txtshort.setFocusable(false);
			txtmark.setFocusable(false);
		}
		
		//"rtn"のときは戻るのみアクティブ
		if(lnkgrp.equals("rtn")) {
			// After a successful write only the return button stays enabled; any other mode string
			// changes nothing.
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);

			txtseq.setFocusable(false);
			txtname.setFocusable(false);
			txtshort.setFocusable(false);
			txtmark.setFocusable(false);
		}
		
	}

	// チェックメソッド設定処理
	private boolean setRtnCode(ScheduleItemCheck lnkobj) {
		
		// On success lblmsg is left alone, because each caller has already cleared it; on failure
		// the checker's message is shown.
		boolean rtncode = true;
		
		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		
		return rtncode;
	}
	
	// 表示順チェック処理
	private boolean chkSeq() {

		lblmsg.setText("");
		
		// checkseq returns a new result object, which replaces the field and is then read by
		// setRtnCode.
		scheduleItemCheck = scheduleItemCheck.checkseq(txtseq.getText(), true);
		return setRtnCode(scheduleItemCheck);
	}
	
	// 名前チェック処理
	private boolean chkName() {

		lblmsg.setText("");

		scheduleItemCheck = scheduleItemCheck.checkservname(txtname.getText(), true);
		return setRtnCode(scheduleItemCheck);
	}

	// 略名チェック処理
	private boolean chkShort() {

		lblmsg.setText("");

		scheduleItemCheck = scheduleItemCheck.checkshort(txtshort.getText(), true);
		return setRtnCode(scheduleItemCheck);
	}
	
	// マークチェック処理
	private boolean chkMark() {

		lblmsg.setText("");

		scheduleItemCheck = scheduleItemCheck.checkmark(txtmark.getText(), true);
		return setRtnCode(scheduleItemCheck);
	}

	// カラーチェック処理
	private boolean chkColor() {
		
		// Any colour is accepted, so this check never stops chkItem.
		return true;
	}
	
	// 項目チェック処理
	private boolean chkItem() {

		// The checks run in screen order and stop at the first failure, which moves focus to that
		// field; because each check clears lblmsg first, only that failure's message remains.
		lblmsg.setText("");
		
		if(!chkSeq()) {
			txtseq.requestFocus();
			return false;
		}
		if(!chkName()) {
			txtname.requestFocus();
			return false;
		}
		if(!chkShort()) {
			txtshort.requestFocus();
			return false;
		}
		if(!chkMark()) {
			txtmark.requestFocus();
			return false;
		}
		if(!chkColor()) {
			txtcolor.requestFocus();
			return false;
		}
		return true;
	}

	// データ読み込み処理
	private void readServgroup() {

		try {
			cnSQLite    = new CnSQLite();			//コネクション接続
			dbKind      = new DbKind();
			rsKindsupt  = null;

			//DB検索SQL作成
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " kindtbl AS kind";
			sqlQuery += " WHERE";
			// For savid 7 the query becomes " SELECT * FROM kindtbl AS kind WHERE id = 7".
			sqlQuery += " id = " + savid;

			//単一レコード検索処理
			rsKindsupt = dbKind.readSequential(sqlQuery, this.prgname);
	
			// A null result takes the default branch: key 0, white colour, order "0.0" and empty
			// text.
			if (rsKindsupt != null) {
				tblid    = rsKindsupt.getInt("id");			//テーブル主キー
				tblred   = rsKindsupt.getInt("red");
				tblgreen = rsKindsupt.getInt("green");
				tblblue  = rsKindsupt.getInt("blue");
				
				tbladddate = rsKindsupt.getString("adddate");						//レコード作成日
				
				// seq is stored as a double and shown through fmtseq, so a stored 2 appears as
				// "2.0".
				txtseq.setText(fmtseq.format(rsKindsupt.getDouble("seq")));			//表示順
				txtname.setText(rsKindsupt.getString("name"));						//名称
				txtshort.setText(rsKindsupt.getString("shortname"));				//略名
				txtmark.setText(rsKindsupt.getString("mark"));						//マーク
				txtcolor.setBackground(new Color(tblred, tblgreen, tblblue));		//カラー
			} else {
				tblid    = 0;				//テーブル主キー
				tblred   = 255;
				tblgreen = 255;
				tblblue  = 255;
				
				tbladddate = "";							//レコード作成日
				
				txtseq.setText("0.0");						//表示順
				txtname.setText("");						//名称
				txtshort.setText("");						//略名
				txtmark.setText("");						//マーク
				txtcolor.setBackground(new Color(tblred, tblgreen, tblblue));		//カラー
			}
        } catch (Exception e) {
			// The log line reads prgname, "=", the line number of the top stack frame, the
			// exception class, ": " and the message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = new StringBuilder(this.prgname).append("=").
					append(st[0].getLineNumber()).append(" ").append(e.getClass().getName()).
					append(": ").append(e.getMessage()).toString();
			this.logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
        } finally {
        	// Both handles are closed whether the read succeeded, found nothing or threw.
        	dbKind.closeDB(this.prgname);
        	cnSQLite.closeCN();
        }	
	}	

	// データ登録処理
	private boolean insertData() {
		
		boolean rtnCode = false;
		
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The stamp is 17 digits, from year through milliseconds, so stamps sort as text in time
		// order.
		String nowDate = fmt.format(date);
		
		try {
			cnSQLite   = new CnSQLite();		//コネクション接続
			dbKind     = new DbKind();
			rsKindsupt = null;

			//全件トランザクション開始
			cnSQLite.dataAutoCommit(false);
			
			dbKind.id        = 0;
			dbKind.grp       = "s";
			// If the text does not parse as a double, the exception goes to the catch block, which
			// rolls back and returns false.
			dbKind.seq       = Double.parseDouble(txtseq.getText());
			dbKind.name      = txtname.getText();
			dbKind.shortname = txtshort.getText();
			dbKind.mark      = txtmark.getText();
			dbKind.red       = tblred;
			dbKind.green     = tblgreen;
			dbKind.blue      = tblblue;
			// A new row gets the same stamp for creation and update.
			dbKind.adddate   = nowDate;
			dbKind.uptdate   = nowDate;
			
        	rtnCode = dbKind.dataInsert(this.prgname);
			// A false result from the insert rolls the transaction back and returns false, and the
			// finally block still closes both handles.
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			
			//コミット処理
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			
			rtnCode = true;
		} catch (Exception e) {
			// Only the exception message is logged here, unlike the read path, which also logs the
			// line and class.
			String strLog = new StringBuilder(this.prgname).append("=").append(e.getMessage()).toString();
			this.logWrite.logWrite(CommonArea.log_path, strLog);
			cnSQLite.dataRollback();
    		return rtnCode;
		} finally {
			dbKind.closeDB(this.prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	// データ変更処理
	private boolean updateData() {
		
		boolean rtnCode = false;
		
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		
		try {
			cnSQLite   = new CnSQLite();		//コネクション接続
			dbKind     = new DbKind();
			rsKindsupt = null;

			//全件トランザクション開始
			cnSQLite.dataAutoCommit(false);
			
			// The key comes from readServgroup, and the creation stamp is kept while only the
			// update stamp is refreshed.
			dbKind.id        = tblid;
			dbKind.grp       = "s";
			dbKind.seq       = Double.parseDouble(txtseq.getText());
			dbKind.name      = txtname.getText();
			dbKind.shortname = txtshort.getText();
			dbKind.mark      = txtmark.getText();
			dbKind.red       = tblred;
			dbKind.green     = tblgreen;
			dbKind.blue      = tblblue;
			dbKind.adddate   = tbladddate;
			dbKind.uptdate   = nowDate;
			
        	rtnCode = dbKind.dataUpdate(this.prgname);
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			
			//コミット処理
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			
			rtnCode = true;
		} catch (Exception e) {
			String strLog = new StringBuilder(this.prgname).append("=").append(e.getMessage()).toString();
			this.logWrite.logWrite(CommonArea.log_path, strLog);
			cnSQLite.dataRollback();
    		return rtnCode;
		} finally {
			dbKind.closeDB(this.prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}
	
	// データ削除処理
	private boolean deleteData() {

		boolean rtnCode = false;
		
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		
		try {
			cnSQLite   = new CnSQLite();		//コネクション接続
			dbKind     = new DbKind();
			rsKindsupt = null;

			//全件トランザクション開始
			cnSQLite.dataAutoCommit(false);
			
			// Every column is filled as for an update, keyed by the tblid loaded in readServgroup.
			dbKind.id        = tblid;
			dbKind.grp       = "s";
			dbKind.seq       = Double.parseDouble(txtseq.getText());
			dbKind.name      = txtname.getText();
			dbKind.shortname = txtshort.getText();
			dbKind.mark      = txtmark.getText();
			dbKind.red       = tblred;
			dbKind.green     = tblgreen;
			dbKind.blue      = tblblue;
			dbKind.adddate   = tbladddate;
			dbKind.uptdate   = nowDate;
			
        	//DB削除
			rtnCode = dbKind.dataDelete(this.prgname);
			// A failed delete rolls back and returns false, so the dialog stays in delete mode and
			// the user can retry.
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			
			//コミット処理
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			
			rtnCode = true;
		} catch (Exception e) {
			String strLog = new StringBuilder(this.prgname).append("=").append(e.getMessage()).toString();
			this.logWrite.logWrite(CommonArea.log_path, strLog);
			cnSQLite.dataRollback();
    		return rtnCode;
		} finally {
			dbKind.closeDB(this.prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}
}
