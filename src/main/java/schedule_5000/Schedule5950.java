/*
 * Provides a modal dialog for editing two messages stored in the SQLite table messagetbl: the row
 * with code USER (利用者案内) and the row with code HELP (介護者案内), each shown in its own text field. The
 * constructor builds the panel, and readMessage loads both rows, setting each side's mode to "mdy"
 * when a row is found or "add" when it is not. setGroup then enables the controls to match those
 * modes. The update button validates both fields through chkItem, then inserts or updates each
 * side according to its own mode, each write in a separate transaction on a fresh connection.
 * After any successful write the dialog moves to the "rtn" state, where only the back button stays
 * enabled; the cancel button reloads both rows from the database.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbMessage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleItemCheck;

public class Schedule5950 extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DbMessage call and used as the prefix of each log line, in the form
	 * prgname=line Class: message.
	 */
	private final String prgname = "Schedule5950";

	public static JFrame frame = null;

	/**
	 * Holds this dialog so the anonymous listeners can hide it, because inside those listeners
	 * "this" refers to the listener object.
	 */
	private JDialog jDialog = null;

	private JPanel jPanel = null;

	private String sqlQuery;

	/**
	 * Name of the component that last took focus or was clicked. A field's focusLost handler runs
	 * that field's check only while this still holds that field's name.
	 */
	private String itemName = null;

	private JButton btnend = null;

	private JButton btncan = null;

	private JButton btnupt = null;

	private JTextField txtusermsg = null;

	private JTextField txthelpmsg = null;

	private JLabel lblusermsg = null; // ラベル

	private JLabel lblhelpmsg = null; // ラベル

	private JLabel lblmsg = null; // ラベル

	/**
	 * id of the USER row found by readMessage, or 0 when there is none; updateUsermsg uses it as
	 * the key of the row to update.
	 */
	private int userid = 0;

	/**
	 * One of "add", "mdy" or "rtn". It decides which write the update button performs for the USER
	 * row and which controls setGroup enables; helpmode plays the same role for the HELP row.
	 */
	private String usermode = null;

	private int helpid = 0;

	private String helpmode = null;

	private CnSQLite cnSQLite;

	private DbMessage dbMessage;

	/**
	 * Result of the last readSequential call. readMessage reads its columns directly without
	 * calling next, so a non-null value is treated as already positioned on the matching row.
	 */
	private ResultSet rsMessage;

	private LogWrite logWrite = new LogWrite();

	/**
	 * Replaced by the object that each checkusermsg or checkhelpmsg call returns, so it always
	 * holds the result of the latest check.
	 */
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();

	/*
	 * コンストラクタ
	 */
	public Schedule5950(JFrame f, String title, boolean model) {

		super(f, title, model);
		this.jDialog = this;

		// The window size is chosen from the first three characters of the OS name. An OS name
		// shorter than three characters would make substring throw
		// StringIndexOutOfBoundsException.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(430, 240);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			this.setSize(420, 230);
		} else {
			this.setSize(420, 240);
		}
		this.setLocationRelativeTo(null);
		// Order matters here. setItem adds components to the jPanel field, which getJPanel
		// creates, and setItem ends with readMessage. setGroup must come after that, because it
		// dereferences usermode and helpmode, which are null until readMessage sets them.
		this.add(getJPanel(), null);
		this.setItem();

		this.setGroup(this.usermode, this.helpmode);

		// Because the dialog is modal, this call blocks until the dialog is hidden.
		this.setVisible(true);

	}

	/*
	 * jPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(420, 210));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/*
	 * 戻るボタン
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(320, 10, 80, 30);
			btnend.setText("戻る"); // 戻る
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() { // ← 戻る ボタンを押したイベント
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog, which returns control from the blocking setVisible
					// call in the constructor.
					jDialog.setVisible(false);
				}
			});
		}
		return btnend;
	}

	/*
	 * 取消ボタン
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(320, 160, 80, 30);
			btncan.setText("取消"); // 取消
			btncan.setForeground(java.awt.Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() { // ← 取消ボタンを押したイベント
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Discards any edits by re-reading both rows, which also resets userid, helpid
					// and both modes. The controls are then set again to match those modes.
					readMessage();
					setGroup(usermode, helpmode);
				}
			});
		}
		return btncan;
	}

	/*
	 * 更新ボタン
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(240, 160, 80, 30);
			btnupt.setText("更新"); // 更新
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() { // ← 更新ボタンを押したイベント
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Both mode checks below are evaluated independently, so one click can write
					// both rows. For example, usermode "mdy" with helpmode "add" runs
					// updateUsermsg and then insertHelpmsg. The setGroup("rtn","rtn") calls change
					// only the controls, not the mode fields, so the later checks still run.
					// Because each write commits on its own, the USER row can be saved even when
					// the HELP write fails.
					itemName = "btnupt";
					if (chkItem()) {
						if (usermode.equals("add") && insertUsermsg()) {
							setGroup("rtn", "rtn");
							lblmsg.setText("更新しました。");
						}
						if (usermode.equals("mdy") && updateUsermsg()) {
							setGroup("rtn", "rtn");
							lblmsg.setText("更新しました。");
						}
						if (helpmode.equals("add") && insertHelpmsg()) {
							setGroup("rtn", "rtn");
							lblmsg.setText("更新しました。");
						}
						if (helpmode.equals("mdy") && updateHelpmsg()) {
							setGroup("rtn", "rtn");
							lblmsg.setText("更新しました。");
						}
					}
				}
			});
		}
		return btnupt;
	}

	/*
	 * 利用者案内 Text 可変
	 */
	private JTextField getTxtusermsg() {
		if (txtusermsg == null) {
			txtusermsg = new JTextField();
			txtusermsg.setBounds(20, 70, 380, 20);
			txtusermsg.setBorder(new LineBorder(java.awt.Color.GRAY));
			txtusermsg.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Enter validates both fields through chkItem rather than only this one, and
					// it writes nothing.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtusermsg.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// While this field has focus, the input method is limited to the KANJI subset
					// and the field is highlighted yellow; focusLost sets it back to white.
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {
						java.awt.im.InputSubset.KANJI
					};
					txtusermsg.getInputContext().setCharacterSubsets(subsets);
					txtusermsg.setBackground(new Color(255, 255, 0));
					itemName = "txtusermsg";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtusermsg.setBackground(new Color(255, 255, 255));
					// If another component has taken over itemName since this field gained focus,
					// the field's check is skipped.
					if (itemName.equals("txtusermsg")) {
						chkUsermsg();
					}
				}
			});
		}
		return txtusermsg;
	}

	/*
	 * 介護者案内 Text 可変
	 */
	private JTextField getTxthelpmsg() {
		if (txthelpmsg == null) {
			txthelpmsg = new JTextField();
			txthelpmsg.setBounds(20, 120, 380, 20);
			txthelpmsg.setBorder(new LineBorder(java.awt.Color.GRAY));
			txthelpmsg.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txthelpmsg.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {
						java.awt.im.InputSubset.KANJI
					};
					txthelpmsg.getInputContext().setCharacterSubsets(subsets);
					txthelpmsg.setBackground(new Color(255, 255, 0));
					itemName = "txthelpmsg";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txthelpmsg.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txthelpmsg")) {
						chkHelpmsg();
					}
				}
			});
		}
		return txthelpmsg;
	}

	/*
	 * 項目の配置
	 */
	private void setItem() {

		// 利用者案内 可変
		this.lblusermsg = new JLabel();
		this.lblusermsg.setBounds(20, 50, 380, 19);
		this.lblusermsg.setHorizontalAlignment(JLabel.CENTER); // 中央
		this.lblusermsg.setBackground(new Color(230, 230, 230));
		this.lblusermsg.setOpaque(true);
		this.lblusermsg.setBorder(new LineBorder(java.awt.Color.BLACK));
		this.lblusermsg.setText("利用者案内");

		// 介護者案内 可変
		this.lblhelpmsg = new JLabel();
		this.lblhelpmsg.setBounds(20, 100, 380, 19);
		this.lblhelpmsg.setHorizontalAlignment(JLabel.CENTER); // 中央
		this.lblhelpmsg.setBackground(new Color(230, 230, 230));
		this.lblhelpmsg.setOpaque(true);
		this.lblhelpmsg.setBorder(new LineBorder(java.awt.Color.BLACK));
		this.lblhelpmsg.setText("介護者案内");

		// メッセージ用
		this.lblmsg = new JLabel();
		this.lblmsg.setBounds(20, 140, 300, 20);
		this.lblmsg.setForeground(java.awt.Color.red);
		this.lblmsg.setText("");

		this.jPanel.add(this.lblusermsg);
		this.jPanel.add(this.lblhelpmsg);
		this.jPanel.add(this.lblmsg);
		this.jPanel.add(this.getBtnend(), null);
		this.jPanel.add(this.getBtncan(), null);
		this.jPanel.add(this.getBtnupt(), null);
		this.jPanel.add(this.getTxtusermsg(), null);
		this.jPanel.add(this.getTxthelpmsg(), null);
		// Runs last because it writes the loaded text into txtusermsg and txthelpmsg, which the
		// calls above create.
		this.readMessage();
	}

	/*
	 * フォーカス 制御ルーチン
	 */
	private void setGroup(String p_user, String p_help) {

		// If either side is "add" or "mdy", all three buttons are enabled and focus goes to the
		// user field. For example, ("mdy","add") takes only this branch.
		if (p_user.equals("add") || p_user.equals("mdy") || p_help.equals("add") || p_help.equals("mdy")) {
			this.btnend.setEnabled(true);
			this.btncan.setEnabled(true);
			this.btnupt.setEnabled(true);
			this.txtusermsg.setFocusable(true);
			this.txthelpmsg.setFocusable(true);
			this.txtusermsg.requestFocus(true);
		}
		// If either side is "rtn", editing is locked and only the back button is left enabled.
		// This branch runs after the first one, so it wins when the two modes are mixed.
		if (p_user.equals("rtn") || p_help.equals("rtn")) {
			this.btnend.setEnabled(true);
			this.btncan.setEnabled(false);
			this.btnupt.setEnabled(false);
			this.txtusermsg.setEnabled(false);
			this.txthelpmsg.setEnabled(false);
		}

	}

	/*
	 * スケジュール項目共通チェックの結果
	 */
	private boolean setRtnCode(ScheduleItemCheck p_obj) {
		// Returns the check's result flag. On failure it also puts the check's error message into
		// lblmsg.
		boolean rtncode = true;
		if (p_obj.getRtncode() == true) {
			rtncode = true;
		} else {
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	/*
	 * 利用者案内チェックルーチン
	 */
	private boolean chkUsermsg() {
		// Clears lblmsg first so an earlier error does not stay on screen after this field passes
		// its check.
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkusermsg(txtusermsg.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/*
	 * 介護者案内チェックルーチン
	 */
	private boolean chkHelpmsg() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkhelpmsg(txthelpmsg.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/*
	 * チェックルーチン 更新ボタン時
	 */
	private boolean chkItem() {

		lblmsg.setText("");
		// The user field is checked first. The first failure moves focus to that field and stops,
		// so at most one error is shown at a time.
		if (!chkUsermsg()) {
			txtusermsg.requestFocus();
			return false;
		}
		if (!chkHelpmsg()) {
			txthelpmsg.requestFocus();
			return false;
		}
		return true;

	}

	/*
	 * 利用者案内、介護者案内 表示
	 */
	private void readMessage() {

		try {

			// Each call opens a new connection and DbMessage, and the finally block closes both
			// whether or not the reads succeed.
			this.cnSQLite = new CnSQLite();
			this.dbMessage = new DbMessage();
			this.rsMessage = null;

			// 利用者案内
			this.sqlQuery = "";
			// Each line appends to the query string; the result is " SELECT id,content1 FROM
			// messagetbl AS message WHERE code = 'USER'".
			this.sqlQuery = this.sqlQuery += " SELECT";
			this.sqlQuery = this.sqlQuery += " id,content1";
			this.sqlQuery = this.sqlQuery += " FROM";
			this.sqlQuery = this.sqlQuery += " messagetbl AS message";
			this.sqlQuery = this.sqlQuery += " WHERE";
			this.sqlQuery = this.sqlQuery += " code = 'USER'";
			this.rsMessage = this.dbMessage.readSequential(this.sqlQuery, this.prgname);
			if (this.rsMessage != null) {
				// 成功
				this.txtusermsg.setText(this.rsMessage.getString("content1"));
				this.userid = this.rsMessage.getInt("id");
				// A row was found, so the update button will update it by id instead of inserting
				// a new one.
				this.usermode = "mdy";
			} else {
				// 未登録
				this.txtusermsg.setText("");
				this.userid = 0;
				this.usermode = "add";
			}

			// 介護者案内
			this.sqlQuery = "";
			this.sqlQuery = this.sqlQuery += " SELECT";
			this.sqlQuery = this.sqlQuery += " id,content1";
			this.sqlQuery = this.sqlQuery += " FROM";
			this.sqlQuery = this.sqlQuery += " messagetbl AS message";
			this.sqlQuery = this.sqlQuery += " WHERE";
			this.sqlQuery = this.sqlQuery += " code = 'HELP'";
			this.rsMessage = this.dbMessage.readSequential(this.sqlQuery, this.prgname);
			if (this.rsMessage != null) {
				// 成功
				this.txthelpmsg.setText(this.rsMessage.getString("content1"));
				this.helpid = this.rsMessage.getInt("id");
				this.helpmode = "mdy";
			} else {
				// 未登録
				this.txthelpmsg.setText("");
				this.helpid = 0;
				this.helpmode = "add";
			}

		} catch (Exception e) {
			// On any failure both modes become "rtn", so the constructor's setGroup call disables
			// editing.
			this.usermode = "rtn";
			this.helpmode = "rtn";
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			this.dbMessage.closeDB(this.prgname);
			this.cnSQLite.closeCN();
		}

	}

	/*
	 * 利用者案内 登録
	 */
	private boolean insertUsermsg() {
		boolean rtnCode = false;
		Date date = new Date();
		// The timestamp has 17 digits: year, month, day, hour, minute, second and milliseconds. It
		// is stored as both adddate and uptdate.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {

			this.cnSQLite = new CnSQLite();
			this.dbMessage = new DbMessage();
			this.rsMessage = null;

			// 自動コミットをfalse（手動）にする
			this.cnSQLite.dataAutoCommit(false);

			// 利用者案内
			this.dbMessage.id = 0;
			this.dbMessage.code = "USER";
			this.dbMessage.content1 = this.txtusermsg.getText();
			this.dbMessage.content2 = this.txtusermsg.getText();
			this.dbMessage.kindid1 = 0;
			this.dbMessage.kindid2 = 0;
			this.dbMessage.kindid3 = 0;
			this.dbMessage.kindid4 = 0;
			this.dbMessage.kindid5 = 0;
			this.dbMessage.adddate = nowDate;
			this.dbMessage.uptdate = nowDate;
			rtnCode = this.dbMessage.dataInsert(this.prgname);
			// On failure the insert is rolled back and false is returned. The finally block still
			// closes the DbMessage and the connection.
			if (rtnCode == false) {
				this.cnSQLite.dataRollback();
				return rtnCode;
			}

			// Auto-commit is restored only on this success path. Every path closes the connection
			// in the finally block.
			this.cnSQLite.dataCommit();
			this.cnSQLite.dataAutoCommit(true);

			rtnCode = true;

		} catch (Exception e) {
			this.cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
			return rtnCode;
		} finally {
			this.dbMessage.closeDB(this.prgname);
			this.cnSQLite.closeCN();
		}

		return rtnCode;
	}

	/*
	 * 介護者案内 登録
	 */
	private boolean insertHelpmsg() {
		boolean rtnCode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {

			this.cnSQLite = new CnSQLite();
			this.dbMessage = new DbMessage();
			this.rsMessage = null;

			// 自動コミットをfalse（手動）にする
			this.cnSQLite.dataAutoCommit(false);

			// 介護者案内
			this.dbMessage.id = 0;
			// Same steps as insertUsermsg, but it uses the HELP code and the text of txthelpmsg.
			this.dbMessage.code = "HELP";
			this.dbMessage.content1 = this.txthelpmsg.getText();
			this.dbMessage.content2 = this.txthelpmsg.getText();
			this.dbMessage.kindid1 = 0;
			this.dbMessage.kindid2 = 0;
			this.dbMessage.kindid3 = 0;
			this.dbMessage.kindid4 = 0;
			this.dbMessage.kindid5 = 0;
			this.dbMessage.adddate = nowDate;
			this.dbMessage.uptdate = nowDate;
			rtnCode = this.dbMessage.dataInsert(this.prgname);
			if (rtnCode == false) {
				this.cnSQLite.dataRollback();
				return rtnCode;
			}

			this.cnSQLite.dataCommit();
			this.cnSQLite.dataAutoCommit(true);

			rtnCode = true;

		} catch (Exception e) {
			this.cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
			return rtnCode;
		} finally {
			this.dbMessage.closeDB(this.prgname);
			this.cnSQLite.closeCN();
		}

		return rtnCode;
	}

	/*
	 * 利用者案内 更新
	 */
	private boolean updateUsermsg() {
		boolean rtnCode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {

			this.cnSQLite = new CnSQLite();
			this.dbMessage = new DbMessage();
			this.rsMessage = null;

			// 自動コミットをfalse（手動）にする
			this.cnSQLite.dataAutoCommit(false);

			// 利用者案内
			this.dbMessage.id = this.userid;
			this.dbMessage.code = "USER";
			this.dbMessage.content1 = this.txtusermsg.getText();
			this.dbMessage.content2 = this.txtusermsg.getText();
			this.dbMessage.kindid1 = 0;
			this.dbMessage.kindid2 = 0;
			this.dbMessage.kindid3 = 0;
			this.dbMessage.kindid4 = 0;
			this.dbMessage.kindid5 = 0;
			// adddate is given the same current timestamp as uptdate in the values passed to
			// dataUpdate.
			this.dbMessage.adddate = nowDate;
			this.dbMessage.uptdate = nowDate;
			// A false result from dataUpdate rolls back the transaction and returns false, so the
			// update button leaves the controls and lblmsg unchanged.
			rtnCode = this.dbMessage.dataUpdate(this.prgname);
			if (rtnCode == false) {
				this.cnSQLite.dataRollback();
				return rtnCode;
			}

			this.cnSQLite.dataCommit();
			this.cnSQLite.dataAutoCommit(true);

			rtnCode = true;

		} catch (Exception e) {
			this.cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
			return rtnCode;
		} finally {
			this.dbMessage.closeDB(this.prgname);
			this.cnSQLite.closeCN();
		}

		return rtnCode;
	}

	/*
	 * 介護者案内 更新
	 */
	private boolean updateHelpmsg() {
		boolean rtnCode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {

			this.cnSQLite = new CnSQLite();
			this.dbMessage = new DbMessage();
			this.rsMessage = null;

			// 自動コミットをfalse（手動）にする
			this.cnSQLite.dataAutoCommit(false);

			// 介護者案内
			this.dbMessage.id = this.helpid;
			this.dbMessage.code = "HELP";
			this.dbMessage.content1 = this.txthelpmsg.getText();
			this.dbMessage.content2 = this.txthelpmsg.getText();
			this.dbMessage.kindid1 = 0;
			this.dbMessage.kindid2 = 0;
			this.dbMessage.kindid3 = 0;
			this.dbMessage.kindid4 = 0;
			this.dbMessage.kindid5 = 0;
			this.dbMessage.adddate = nowDate;
			this.dbMessage.uptdate = nowDate;
			rtnCode = this.dbMessage.dataUpdate(this.prgname);
			if (rtnCode == false) {
				this.cnSQLite.dataRollback();
				return rtnCode;
			}

			this.cnSQLite.dataCommit();
			this.cnSQLite.dataAutoCommit(true);

			rtnCode = true;

		} catch (Exception e) {
			this.cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
			return rtnCode;
		} finally {
			this.dbMessage.closeDB(this.prgname);
			this.cnSQLite.closeCN();
		}

		return rtnCode;
	}

}
