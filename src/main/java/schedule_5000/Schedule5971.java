/*
 * A dialog that shows one row of cntltbl, picked by the id passed in, as a code, a name (介護度) and
 * a limit (限度), and adds, changes or deletes it according to the mode string. The constructor
 * builds the panel, loads the row through readCntl, then sets which buttons and fields are usable
 * through setGroup. The update button runs chkItem, which checks code, name and limit in that
 * order. Then, depending on the mode, it calls insertData, updateData or deleteData, each in its
 * own transaction, and on success locks the form with the "rtn" group. Each database method
 * creates new CnSQLite and DbCntl objects in shared fields and closes them in its finally block.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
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

public class Schedule5971 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String prgname = "Schedule5971";
	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery = "";

	/**
	 * Holds the name of the field that last gained focus, or "btnupt" once the update button is
	 * pressed; a field's focusLost check runs only while this still holds that field's name.
	 */
	private String itemName = null;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	private JTextField txtcode = null;
	private JTextField txtname = null;
	private JTextField txtpoint = null;

	private JLabel lblcode = null;
	private JLabel lblname = null;
	private JLabel lblpoint = null;

	private JLabel lblmsg = null;

	/**
	 * Id and creation timestamp of the row that readCntl loaded; update and delete send them back
	 * so they act on that row and keep its original adddate.
	 */
	private int tblid = 0;
	private String tbladddate = "";

	/**
	 * Mode string compared against "add", "mdy" and "del" in the update handler and in setGroup.
	 */
	private String savmode;
	/**
	 * Id that readCntl puts in its WHERE clause.
	 */
	private int savid;

	private CnSQLite cnSQLite = null;
	private DbCntl dbCntl = null;
	private ResultSet rsCntl = null;

	private LogWrite logWrite = new LogWrite();

	/**
	 * Thousands grouping with at least one digit, so 12345 shows as "12,345" and 0 as "0".
	 */
	private DecimalFormat fmt = new DecimalFormat("###,##0");

	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();

	/**
	 * The window size depends on the first three characters of CommonArea.osName, so osName must
	 * hold at least three characters or substring throws.
	 */
	public Schedule5971(JDialog f, String title, boolean model, String p_mode, int p_id) {
		super(f, title, model);

		savmode = p_mode;
		savid = p_id;

		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(290, 210);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(280, 200);
		} else {
			setSize(280, 210);
		}

		setLocationRelativeTo(null);
		// The panel must exist before setItem, because setItem adds components to jPanel directly.
		add(getJPanel(), null);

		// setItem creates the buttons and fields and fills them from the database, and setGroup
		// dereferences them, so this order is required.
		setItem();
		setGroup(savmode);
		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(280, 200));
			// With a null layout, every component is placed only by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(180, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The back button only hides the dialog; it does not dispose it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(180, 130, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Cancel drops unsaved edits by reading the row again from the database, then
					// restores the enablement for the original mode.
					readCntl();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(100, 130, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					itemName = "btnupt";
					// All three fields must pass before any write. On success the "rtn" group
					// disables the update button, so the same action cannot be sent twice.
					if (chkItem()) {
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

	private JTextField getTxtcode() {
		if (txtcode == null) {
			txtcode = new JTextField();
			txtcode.setBounds(100, 50, 50, 20);
			txtcode.setHorizontalAlignment(JTextField.RIGHT);
			txtcode.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtcode.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(java.awt.event.FocusEvent e) {
					// Passing null to setCharacterSubsets lifts any input-method restriction left
					// over from the name field.
					txtcode.getInputContext().setCharacterSubsets(null);
					txtcode.setBackground(new Color(255, 255, 0)); // 黄色
					itemName = "txtcode";
				}

				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					txtcode.getInputContext().setCharacterSubsets(null);
					txtcode.setBackground(new Color(255, 255, 255)); // 白色
					// Validates only if this field was the last one to gain focus, so the code is
					// checked as the user leaves it.
					if (itemName.equals("txtcode")) {
						chkCode();
					}
				}
			});

		}
		return txtcode;
	}

	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 70, 160, 20);
			txtname.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtname.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					// Limits the input method to kanji while the name is being typed.
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtname.getInputContext().setCharacterSubsets(subsets);
					txtname.setBackground(new Color(255, 255, 0)); // 黄色
					itemName = "txtname";
				}

				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					txtname.setBackground(new Color(255, 255, 255)); // 白色
					if (itemName.equals("txtname")) {
						chkName();
					}
				}
			});

		}
		return txtname;
	}

	private JTextField getTxtpoint() {
		if (txtpoint == null) {
			txtpoint = new JTextField();
			txtpoint.setBounds(100, 90, 60, 20);
			txtpoint.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			txtpoint.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(java.awt.event.FocusEvent e) {
					txtpoint.getInputContext().setCharacterSubsets(null);
					txtpoint.setBackground(new Color(255, 255, 0)); // 黄色
					// Strips the grouping commas when the field gains focus, so "12,345" becomes
					// "12345" for editing.
					String wrkpoint = txtpoint.getText().replace(",", "");
					txtpoint.setText(wrkpoint);
					itemName = "txtpoint";
				}

				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					txtpoint.setBackground(new Color(255, 255, 255)); // 白色
					if (itemName.equals("txtpoint")) {

						// Reformats only after the check passes, since parseInt would throw on
						// text that is not a number; "12345" is shown again as "12,345".
						if (chkPoint()) {
							int wrkpoint = Integer.parseInt(txtpoint.getText());
							txtpoint.setText(fmt.format(wrkpoint));
						}
					}
				}
			});

		}
		return txtpoint;
	}

	/**
	 * Builds the four labels with the same grey, bordered style, adds every component to the
	 * panel, and then loads the row. readCntl writes into the text fields, so it has to run after
	 * they are created.
	 */
	private void setItem() {

		lblcode = new JLabel();
		lblcode.setBounds(20, 50, 79, 19);
		lblcode.setHorizontalAlignment(JLabel.CENTER);
		lblcode.setBackground(new Color(210, 210, 210));
		lblcode.setOpaque(true);
		lblcode.setBorder(new LineBorder(Color.BLACK));
		lblcode.setText("コード");

		lblname = new JLabel();
		lblname.setBounds(20, 70, 79, 19);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(210, 210, 210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("介護度");

		lblpoint = new JLabel();
		lblpoint.setBounds(20, 90, 79, 19);
		lblpoint.setHorizontalAlignment(JLabel.CENTER);
		lblpoint.setBackground(new Color(210, 210, 210));
		lblpoint.setOpaque(true);
		lblpoint.setBorder(new LineBorder(Color.BLACK));
		lblpoint.setText("限度");

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 110, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		jPanel.add(lblcode);
		jPanel.add(lblname);
		jPanel.add(lblpoint);
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		jPanel.add(getTxtcode(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtpoint(), null);

		readCntl();
	}

	/**
	 * "add" and "mdy" enable all buttons and fields and put focus on the code. "del" turns off
	 * cancel and makes the fields unfocusable, so the row shown cannot be edited before deletion.
	 * "rtn" leaves only the back and update buttons' states as set below. Any other string changes
	 * nothing.
	 */
	private void setGroup(String p_grp) {
		if (p_grp.equals("add") || p_grp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);

			txtcode.setFocusable(true);
			txtname.setFocusable(true);
			txtpoint.setFocusable(true);

			txtcode.requestFocus(true);
		}

		if (p_grp.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);

			txtcode.setFocusable(false);
			txtname.setFocusable(false);
			txtpoint.setFocusable(false);
		}

		if (p_grp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);

			txtcode.setFocusable(false);
			txtname.setFocusable(false);
			txtpoint.setFocusable(false);
		}

	}

	/**
	 * Returns the check result, and when it fails also shows that check's error message in lblmsg.
	 */
	private boolean setRtnCode(ScheduleItemCheck p_obj) {
		boolean rtncode = true;

		if (p_obj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	private boolean chkCode() {
		lblmsg.setText("");

		// checkcode returns a ScheduleItemCheck, which replaces the field and is then read by
		// setRtnCode.
		scheduleItemCheck = scheduleItemCheck.checkcode(txtcode.getText(), true);

		return setRtnCode(scheduleItemCheck);

	}

	private boolean chkName() {
		lblmsg.setText("");

		scheduleItemCheck = scheduleItemCheck.checkservname(txtname.getText(), true);

		return setRtnCode(scheduleItemCheck);
	}

	private boolean chkPoint() {
		lblmsg.setText("");

		// Commas are removed because readCntl and focusLost show the limit with grouping.
		String wrkpoint = txtpoint.getText().replace(",", "");

		scheduleItemCheck = scheduleItemCheck.checkpoint(wrkpoint, true);

		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * Stops at the first field that fails and moves focus to it, leaving that check's message on
	 * screen. Later fields are not checked until earlier ones pass.
	 */
	private boolean chkItem() {

		lblmsg.setText("");

		if (!chkCode()) {
			txtcode.requestFocus();
			return false;
		}

		if (!chkName()) {
			txtname.requestFocus();
			return false;
		}

		if (!chkPoint()) {
			txtpoint.requestFocus();
			return false;
		}

		return true;

	}

	private void readCntl() {
		try {

			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,no,stritem01,intitem01,adddate";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			// Selects the single row whose id equals savid.
			sqlQuery += " id = " + savid;

			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			// A null result is treated as no row: tblid becomes 0 and the fields are emptied.
			if (rsCntl != null) {
				tblid = rsCntl.getInt("id");
				tbladddate = rsCntl.getString("adddate");
				txtcode.setText(Integer.toString(rsCntl.getInt("no")));
				txtname.setText(rsCntl.getString("stritem01"));
				// The limit is shown grouped; for example, 12345 is shown as "12,345".
				txtpoint.setText(fmt.format(rsCntl.getInt("intitem01")));
			} else {
				tblid = 0;
				tbladddate = "";
				txtcode.setText("");
				txtname.setText("");
				txtpoint.setText("");
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// Log line holds the program name, the line of the top stack frame, the exception
			// class and its message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// Both objects are closed even when the read fails.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}

	private boolean insertData() {
		boolean rtnCode = false;

		Date date = new Date();
		// This local fmt hides the DecimalFormat field and yields a 17-digit timestamp, down to
		// milliseconds.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {

			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			// Auto-commit is off so the insert is either committed or rolled back as one unit.
			cnSQLite.dataAutoCommit(false);

			// A new row is sent with id 0; the code, name label and the one text and one number
			// field come from the form, and every other item is set empty or to zero.
			dbCntl.id = 0;
			dbCntl.code = "CARELEVEL";
			// parseInt throws on non-numeric text, which lands in the catch block and rolls back;
			// the button path runs chkItem first.
			dbCntl.no = Integer.parseInt(txtcode.getText());
			dbCntl.name = "介護度";
			dbCntl.stritem01 = txtname.getText();
			dbCntl.stritem02 = "";
			dbCntl.stritem03 = "";
			dbCntl.stritem04 = "";
			dbCntl.stritem05 = "";
			dbCntl.stritem06 = "";
			dbCntl.stritem07 = "";
			dbCntl.stritem08 = "";
			dbCntl.stritem09 = "";
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";
			dbCntl.intitem01 = 0;
			// An empty limit is stored as 0; otherwise commas are removed before parsing, so
			// "1,500" is stored as 1500.
			if (txtpoint.getText().length() != 0) {
				dbCntl.intitem01 = Integer.parseInt(txtpoint.getText().replace(",", ""));
			}
			dbCntl.intitem02 = 0;
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			// On insert, the creation and update timestamps are the same value.
			dbCntl.adddate = nowDate;
			dbCntl.uptdate = nowDate;

			rtnCode = dbCntl.dataInsert(prgname);
			if (!rtnCode) {
				cnSQLite.dataRollback();
				// Returning here still runs the finally block, so both connections are closed.
				return rtnCode;
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtnCode = true;

		} catch (Exception e) {
			// Any exception rolls back and returns false, so the handler does not switch to "rtn"
			// and the form stays editable.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	private boolean updateData() {
		boolean rtnCode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {

			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			cnSQLite.dataAutoCommit(false);

			// Targets the row that readCntl loaded.
			dbCntl.id = tblid;
			dbCntl.code = "CARELEVEL";
			dbCntl.no = Integer.parseInt(txtcode.getText());
			dbCntl.name = "介護度";
			dbCntl.stritem01 = txtname.getText();
			dbCntl.stritem02 = "";
			dbCntl.stritem03 = "";
			dbCntl.stritem04 = "";
			dbCntl.stritem05 = "";
			dbCntl.stritem06 = "";
			dbCntl.stritem07 = "";
			dbCntl.stritem08 = "";
			dbCntl.stritem09 = "";
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";
			dbCntl.intitem01 = 0;
			if (txtpoint.getText().length() != 0) {
				dbCntl.intitem01 = Integer.parseInt(txtpoint.getText().replace(",", ""));
			}
			dbCntl.intitem02 = 0;
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			// Keeps the original creation timestamp; only uptdate gets the current time.
			dbCntl.adddate = tbladddate;
			dbCntl.uptdate = nowDate;

			rtnCode = dbCntl.dataUpdate(prgname);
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
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	private boolean deleteData() {
		boolean rtnCode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {

			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			cnSQLite.dataAutoCommit(false);

			// Delete fills the same fields as update and targets tblid, the row that readCntl
			// loaded.
			dbCntl.id = tblid;
			dbCntl.code = "CARELEVEL";
			dbCntl.no = Integer.parseInt(txtcode.getText());
			dbCntl.name = "介護度";
			dbCntl.stritem01 = txtname.getText();
			dbCntl.stritem02 = "";
			dbCntl.stritem03 = "";
			dbCntl.stritem04 = "";
			dbCntl.stritem05 = "";
			dbCntl.stritem06 = "";
			dbCntl.stritem07 = "";
			dbCntl.stritem08 = "";
			dbCntl.stritem09 = "";
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";
			dbCntl.intitem01 = 0;
			if (txtpoint.getText().length() != 0) {
				dbCntl.intitem01 = Integer.parseInt(txtpoint.getText().replace(",", ""));
			}
			dbCntl.intitem02 = 0;
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			dbCntl.adddate = tbladddate;
			dbCntl.uptdate = nowDate;

			// A false result is rolled back and returned, so the button handler shows no success
			// message.
			rtnCode = dbCntl.dataDelete(prgname);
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
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

}
