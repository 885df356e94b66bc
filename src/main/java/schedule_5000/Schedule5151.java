/*
 * Shows a small modal dialog for adding, changing or deleting one row of affinitytbl, which links
 * a user from usertbl to a helper from helptbl with a mode value. The constructor builds the panel
 * and fills the user and helper combos from ScheduleComboData. For "mdy" and "del" it then loads
 * the existing row, and it enables the controls that suit the mode passed in. The update button
 * checks the input with chkItem and then calls affinityInsert, affinityUpdate or affinityDelete,
 * each of which opens its own connection and transaction. On success the dialog switches to the
 * "rtn" group, and the combos' selected indexes are turned into database ids through parallel
 * arrays that these methods share.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbAffinity;
import dbaccess.DbAffinity_Name;

import java.awt.Color;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;

/*****************************************************/
/* 利用者ー介護者相性マスタ						 					 */
/*****************************************************/

public class Schedule5151 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every DB helper call and put at the start of each log line, so entries can be
	 * traced back to this dialog.
	 */
	private final String prgname = "Schedule5151";

	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JComboBox<String> cmbuser = null;
	private JComboBox<String> cmbhelp = null;
	private JComboBox<String> cmbmode = null;
	private JLabel lbluser = null;
	private JLabel lblhelp = null;
	private JLabel lblmode = null;
	private JLabel lblmsg = null;

	/**
	 * "add", "mdy" or "del" as given by the caller; it decides what setInitial loads, which
	 * controls setGroup enables, and which database operation the update button runs.
	 */
	private String tblmode = null;
	/**
	 * Primary key of the row being changed or deleted; in add mode it is not used, and the insert
	 * sends id 0.
	 */
	private int tblid = 0;
	/**
	 * Set from the loaded row, or to empty strings in add mode; update writes the original adddate
	 * back, and delete passes both values as they were read.
	 */
	private String tbladddate = null;
	private String tbluptdate = null;

	/**
	 * Parallel arrays: aryuserid[i] is the id for the name at combo index i in cmbuser, and
	 * aryhelpid/aryhelpname work the same way for cmbhelp. The insert, update and delete methods
	 * rely on this alignment to turn a selection into an id.
	 */
	private int[] aryuserid = null;
	private String[] aryusername = null;
	private int[] aryhelpid = null;
	private String[] aryhelpname = null;

	private CnSQLite cnSQLite;
	private DbAffinity_Name dbAffinity_Name;
	private DbAffinity dbAffinity;

	private ResultSet rsAffinity_Name;

	private LogWrite logWrite = new LogWrite();
	private final ScheduleComboData scheduleComboData = new ScheduleComboData();

	public Schedule5151(JDialog f, String title, boolean model, String p_mode,
			int p_id) {

		super(f, title, model);
		tblmode = p_mode;
		tblid = p_id;

		// The window size depends on the first three characters of the OS name, giving a slightly
		// larger size on Windows.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(410, 200);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(400, 190);
		} else {
			setSize(400, 200);
		}
		setLocationRelativeTo(null);
		add(getJPanel(), null);

		// Order matters: setItem adds to the panel created above and creates the combos and
		// buttons, which setInitial and setGroup then use. setVisible comes last because on a
		// modal dialog it blocks until the dialog is hidden.
		setItem();
		setInitial();
		setGroup(tblmode);

		setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(240, 255, 255));
			jPanel.setPreferredSize(new java.awt.Dimension(400, 190));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnend
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(300, 10, 80, 30);
			btnend.setText("\u623b\u308b");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes btnupt
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(220, 120, 80, 30);
			btnupt.setText("\u66f4\u65b0");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Nothing is written unless all three combos have a non-zero selection. If the
					// database call fails, the mode stays as it was so the user can try again; if
					// it succeeds, setGroup("rtn") locks the form.
					if (chkItem()) {
						if (tblmode.equals("add")) {
							if (affinityInsert()) {
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if (tblmode.equals("mdy")) {
							if (affinityUpdate()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if (tblmode.equals("del")) {
							if (affinityDelete()) {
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

	/**
	 * This method initializes btncan
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(300, 120, 80, 30);
			btncan.setText("\u53d6\u6d88");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reloads the stored row, or clears the form in add mode, and applies the
					// mode's enablement again, which discards unsaved combo changes.
					setInitial();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}

	/**
	 * This method initializes cmbuser
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbuser() {
		if (cmbuser == null) {
			// The items come from aryusername, so setItem must fill that array before this getter
			// runs; chkItem treats index 0 as no selection.
			cmbuser = new JComboBox<String>(aryusername);
			cmbuser.setBounds(20, 80, 140, 20);
			cmbuser.setBackground(Color.white);
			cmbuser.setMaximumRowCount(20);
			cmbuser.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Key code 10 is the Enter key (KeyEvent.VK_ENTER). Pressing it only runs the
					// checks and shows any message; it does not save.
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			// A change of selection does nothing by itself; the values are read only when the
			// update button is pressed.
			cmbuser.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return cmbuser;
	}

	/**
	 * This method initializes cmbhelp
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbhelp() {
		if (cmbhelp == null) {
			cmbhelp = new JComboBox<String>(aryhelpname);
			cmbhelp.setBounds(160, 80, 140, 20);
			cmbhelp.setBackground(Color.white);
			cmbhelp.setMaximumRowCount(20);
			cmbhelp.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			cmbhelp.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return cmbhelp;
	}

	/**
	 * This method initializes cmbmode
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbmode() {
		if (cmbmode == null) {
			cmbmode = new JComboBox<String>();
			cmbmode.setBounds(300, 80, 80, 20);
			cmbmode.setBackground(Color.white);
			// The empty first item is the "not chosen" state that chkItem rejects. On save, index
			// 1 is stored as mode 0 and index 2 as mode 9.
			cmbmode.addItem("");
			cmbmode.addItem("良");
			cmbmode.addItem("悪");
			cmbmode.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			cmbmode.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return cmbmode;
	}

	private void setItem() {
		// Both id/name pairs are loaded before any combo is created, because the combo getters
		// pass the name arrays to the JComboBox constructors.
		ScheduleComboData.DtCmbuserData dtCmbuserData = scheduleComboData.getCmbuserData("cmb");
		aryuserid = dtCmbuserData.getSavid();
		aryusername = dtCmbuserData.getSavname();

		ScheduleComboData.DtCmbhelpData dtCmbhelpData = scheduleComboData.getCmbhelpData("cmb");
		aryhelpid = dtCmbhelpData.getSavid();
		aryhelpname = dtCmbhelpData.getSavname();

		lbluser = new JLabel();
		lbluser.setBounds(20, 60, 140, 19);
		lbluser.setHorizontalAlignment(SwingConstants.CENTER);
		lbluser.setBackground(new Color(230, 230, 230));
		lbluser.setOpaque(true);
		lbluser.setBorder(new LineBorder(Color.BLACK));
		lbluser.setText("利用者");

		lblhelp = new JLabel();
		lblhelp.setBounds(160, 60, 140, 19);
		lblhelp.setHorizontalAlignment(SwingConstants.CENTER);
		lblhelp.setBackground(new Color(230, 230, 230));
		lblhelp.setOpaque(true);
		lblhelp.setBorder(new LineBorder(Color.BLACK));
		lblhelp.setText("介護者");

		lblmode = new JLabel();
		lblmode.setBounds(300, 60, 80, 19);
		lblmode.setHorizontalAlignment(SwingConstants.CENTER);
		lblmode.setBackground(new Color(230, 230, 230));
		lblmode.setOpaque(true);
		lblmode.setBorder(new LineBorder(Color.BLACK));
		lblmode.setText("相性");

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 100, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");

		// jPanel has a null layout, so each component is placed only by the setBounds values given
		// here and in the getters.
		jPanel.add(lbluser, null);
		jPanel.add(lblhelp, null);
		jPanel.add(lblmode, null);
		jPanel.add(lblmsg, null);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getCmbuser(), null);
		jPanel.add(getCmbhelp(), null);
		jPanel.add(getCmbmode(), null);
	}

	private void setInitial() {
		// Add mode only selects the blank first entries and does not touch the database.
		if (tblmode.equals("add")) {
			cmbuser.setSelectedIndex(0);
			cmbhelp.setSelectedIndex(0);
			cmbmode.setSelectedIndex(0);
			tbladddate = "";
			tbluptdate = "";
		} else {
			try {
				cnSQLite = new CnSQLite();
				dbAffinity_Name = new DbAffinity_Name();
				String strusername;
				String strhelpname;
				rsAffinity_Name = null;

				// Joins the user and helper names to the row for tblid, so the stored ids can be
				// shown by selecting the matching display name in each combo.
				sqlQuery = "";
				sqlQuery += (" SELECT");
				sqlQuery += (" affinity.mode AS mode,affinity.adddate AS adddate,affinity.uptdate AS uptdate");
				sqlQuery += (",user.name1 AS username1,user.name2 AS username2");
				sqlQuery += (",user.kana1 AS userkana1,user.kana2 AS userkana2");
				sqlQuery += (",help.name1 AS helpname1,help.name2 AS helpname2");
				sqlQuery += (",help.kana1 AS helpkana1,help.kana2 AS helpkana2");
				sqlQuery += (" FROM");
				sqlQuery += (" affinitytbl AS affinity");
				sqlQuery += (" LEFT JOIN usertbl AS user ON user.id = affinity.userid");
				sqlQuery += (" LEFT JOIN helptbl AS help ON help.id = affinity.helpid");
				sqlQuery += (" WHERE");
				sqlQuery += (" affinity.id = " + tblid);

				rsAffinity_Name = dbAffinity_Name.readSequential(sqlQuery,
						prgname);
				// If the result is null, the combos keep their current selections and the stored
				// dates are not set.
				if (rsAffinity_Name != null) {
					// Each display name is name1 followed directly by name2. setSelectedItem only
					// works if the combo text was built the same way; otherwise JComboBox leaves
					// the selection unchanged.
					strusername = rsAffinity_Name.getString("username1")
							+ rsAffinity_Name.getString("username2");
					strhelpname = rsAffinity_Name.getString("helpname1")
							+ rsAffinity_Name.getString("helpname2");
					cmbuser.setSelectedItem(strusername);
					cmbhelp.setSelectedItem(strhelpname);
					// Reverses the mapping used on save: a stored 0 selects index 1, and any other
					// value, including 9, selects index 2.
					if (rsAffinity_Name.getInt("mode") == 0) {
						cmbmode.setSelectedIndex(1);
					} else {
						cmbmode.setSelectedIndex(2);
					}
					tbladddate = rsAffinity_Name.getString("adddate");
					tbluptdate = rsAffinity_Name.getString("uptdate");
				}
			} catch (Exception e) {
				// The log line holds the program name, "=", the line number of the top stack
				// frame, the exception class and the message.
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(CommonArea.log_path, strLog);
				e.printStackTrace();
			} finally {
				// Runs even when the query failed, so both the helper and the connection are
				// closed on every path.
				dbAffinity_Name.closeDB(prgname);
				cnSQLite.closeCN();
			}
		}
	}

	/**
	 * "add" and "mdy" enable the three combos and focus the user combo, leaving the cancel and
	 * update buttons as they are. "del" shows the row read-only, with only back and update active.
	 * "rtn", used after a successful save, leaves only back enabled. Any other string changes
	 * nothing.
	 */
	private void setGroup(String p_grp) {
		if (p_grp.equals("add") || p_grp.equals("mdy")) {
			btnend.setEnabled(true);
			cmbuser.setEnabled(true);
			cmbhelp.setEnabled(true);
			cmbmode.setEnabled(true);
			cmbuser.setFocusable(true);
			cmbhelp.setFocusable(true);
			cmbmode.setFocusable(true);
			cmbuser.requestFocus(true);
		}
		if (p_grp.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			cmbuser.setEnabled(false);
			cmbhelp.setEnabled(false);
			cmbmode.setEnabled(false);
		}
		if (p_grp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			cmbuser.setEnabled(false);
			cmbhelp.setEnabled(false);
			cmbmode.setEnabled(false);
		}
	}

	/**
	 * Checks the user, helper and mode combos in that order and stops at the first one still at
	 * index 0, showing a message and focusing that combo. The message label is cleared first, so
	 * an earlier error disappears once everything passes.
	 */
	private boolean chkItem() {
		lblmsg.setText("");
		if (cmbuser.getSelectedIndex() == 0) {
			lblmsg.setText("利用者を選択してください。");
			cmbuser.requestFocus();
			return false;
		}
		if (cmbhelp.getSelectedIndex() == 0) {
			lblmsg.setText("介護者を選択してください。");
			cmbhelp.requestFocus();
			return false;
		}
		if (cmbmode.getSelectedIndex() == 0) {
			lblmsg.setText("相性を選択してください。");
			cmbmode.requestFocus();
			return false;
		}
		return true;
	}

	private boolean affinityInsert() {
		boolean rtnCode = false;
		Date date = new Date();
		// The current time as a 17-digit string running from year to milliseconds; a new row uses
		// it for both adddate and uptdate.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbAffinity = new DbAffinity();

			// Autocommit is turned off so the insert is committed or rolled back as one unit, and
			// it is turned back on only after a commit.
			cnSQLite.dataAutoCommit(false);

			dbAffinity.id = 0;
			// The selected index picks the id from the parallel array; chkItem has already ruled
			// out index 0.
			dbAffinity.userid = aryuserid[cmbuser.getSelectedIndex()];
			dbAffinity.helpid = aryhelpid[cmbhelp.getSelectedIndex()];

			int ix = cmbmode.getSelectedIndex();
			dbAffinity.mode = 0;
			// Index 1 becomes 0 and index 2 becomes 9. The default branch would only be reached
			// with index 0, which chkItem rejects before this method is called.
			switch (ix) {
			case 1:
				dbAffinity.mode = 0;
				break;
			case 2:
				dbAffinity.mode = 9;
				break;
			default:
				dbAffinity.mode = 0;
				break;
			}
			dbAffinity.adddate = nowDate;
			dbAffinity.uptdate = nowDate;
			rtnCode = dbAffinity.dataInsert(prgname);
			// If dataInsert returns false, the insert is rolled back and the method returns early;
			// the finally block still closes the helper and the connection.
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
		} catch (Exception e) {
			// An exception is rolled back, logged in the same format as in setInitial, and makes
			// the method return false, so the dialog stays in its current mode.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbAffinity.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	private boolean affinityUpdate() {
		boolean rtnCode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbAffinity = new DbAffinity();

			cnSQLite.dataAutoCommit(false);

			// Keeps the row's id and its original adddate; only uptdate gets the current time.
			dbAffinity.id = tblid;
			dbAffinity.userid = aryuserid[cmbuser.getSelectedIndex()];
			dbAffinity.helpid = aryhelpid[cmbhelp.getSelectedIndex()];

			int ix = cmbmode.getSelectedIndex();
			dbAffinity.mode = 0;
			switch (ix) {
			case 1:
				dbAffinity.mode = 0;
				break;
			case 2:
				dbAffinity.mode = 9;
				break;
			default:
				dbAffinity.mode = 0;
				break;
			}
			dbAffinity.adddate = tbladddate;
			dbAffinity.uptdate = nowDate;
			rtnCode = dbAffinity.dataUpdate(prgname);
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
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbAffinity.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	private boolean affinityDelete() {
		boolean rtnCode = false;
		try {
			cnSQLite = new CnSQLite();
			dbAffinity = new DbAffinity();

			cnSQLite.dataAutoCommit(false);

			// The fields are filled as for an update, but both stored dates are passed unchanged.
			dbAffinity.id = tblid;
			dbAffinity.userid = aryuserid[cmbuser.getSelectedIndex()];
			dbAffinity.helpid = aryhelpid[cmbhelp.getSelectedIndex()];

			int ix = cmbmode.getSelectedIndex();
			dbAffinity.mode = 0;
			switch (ix) {
			case 1:
				dbAffinity.mode = 0;
				break;
			case 2:
				dbAffinity.mode = 9;
				break;
			default:
				dbAffinity.mode = 0;
				break;
			}
			dbAffinity.adddate = tbladddate;
			dbAffinity.uptdate = tbluptdate;
			// Uses the same commit, rollback and close handling as the insert and update methods.
			rtnCode = dbAffinity.dataDelete(prgname);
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
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbAffinity.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}
}
