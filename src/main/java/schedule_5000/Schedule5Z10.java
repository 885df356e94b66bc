/*
 * Shows a small dialog with the current usage limit kept in the control table and lets the user
 * enter a password that resets that limit. At construction the panel is built first, then setItem
 * works out two month indexes, adds the labels, buttons and text field, and shows the limit that
 * readCntl reads and decrypts from the LIMIT row. The register button tests the typed text against
 * three password checks in CommonArea and one literal, in that order. The first match picks one of
 * four updates: no limit, one month, one year, or clearing the row. Every database method opens
 * its own connection objects into the shared fields and closes them in its finally block.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import subroutine.LogWrite;

/**
 * Dialog whose owner, title and modality come from the caller; the constructor both builds and
 * shows it.
 */
public class Schedule5Z10 extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every DbCntl and DbAccess call and put at the start of each log line, so the log
	 * and database layers can tell which screen made the call.
	 */
	private final String prgname = "Schedule5Z10";
	public static JFrame frame;
	private JPanel jPanel;
	/**
	 * Rebuilt from scratch by each database method before use, so no query text carries over
	 * between calls.
	 */
	private String sqlQuery;

	// 終了ボタン
	private JButton btnend = null;
	private JButton btnpass = null;

	private JTextField txtpass = null;

	private JLabel lbllimit = null;
	private JLabel lblmax = null;
	private JLabel lblpass = null;
	private JLabel lblmail = null;

	private JLabel lblmsg = null;

	/**
	 * Index for the current month, set in setItem and passed to each CommonArea password check
	 * with saveix2.
	 */
	private int saveix1 = 0;
	/**
	 * Index for the month one month ahead, computed the same way as saveix1.
	 */
	private int saveix2 = 0;

	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbAccess dbAccess;
	/**
	 * Overwritten by each method that reads the control table; it holds no row between calls.
	 */
	private ResultSet rsCntl;

	private LogWrite logWrite = new LogWrite();

	/**
	 * JDialogを拡張してクラスを作る
	 */
	public Schedule5Z10(JFrame f, String msg, boolean b) {
		// Windows gets a slightly larger window than other systems; the test only looks at the
		// first three characters of CommonArea.osName.
		super(f, msg, b);

		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(300, 260);
		} else {
			this.setSize(290, 250);
		}
		this.setLocationRelativeTo(null);

		// The panel must exist before setItem runs, because setItem adds its components to the
		// jPanel field directly instead of calling getJPanel.
		this.add(getJPanel(), null);

		this.setItem();

		// Called last so the dialog is fully built before it appears; when the dialog is modal,
		// this call blocks the constructor until the dialog is hidden.
		this.setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(240, 255, 255));
			jPanel.setPreferredSize(new java.awt.Dimension(270,  250));

			// The null layout means every component is placed by the absolute bounds set in
			// setItem and the getters.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(190, 10, 80, 30);
			btnend.setText("戻　る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog and does not dispose it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnpass() {
		if (btnpass == null) {
			btnpass = new JButton();
			btnpass.setBounds(20, 130, 250, 20);
			btnpass.setText("登　　　録");
			btnpass.setFocusable(false);
			btnpass.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String wkpass = txtpass.getText();

					// The checks run in a fixed order and the first one that returns 0 wins, so a
					// text that passes more than one check only ever gets the one-month-free
					// no-limit update. The boolean from each update is ignored, and the label is
					// refreshed from the table, so a failed update leaves the old limit on screen.
					if (CommonArea.chkPass1(wkpass, saveix1, saveix2) == 0) {
						uprsCntl1();
						lblmax.setText(readCntl());
					} else if (CommonArea.chkPass2(wkpass, saveix1, saveix2) == 0) {
						uprsCntl2();
						lblmax.setText(readCntl());
					} else if (CommonArea.chkPass3(wkpass, saveix1, saveix2) == 0) {
						uprsCntl3();
						lblmax.setText(readCntl());
					} else if (wkpass.equals("AbcdE-54321-zyXwv")) {
						uprsCntl4();
						// After the row is cleared, the label is blanked directly instead of being
						// read back through readCntl.
						lblmax.setText("");
					}
				}
			});
		}
		return btnpass;
	}

	private JTextField getTxtpass() {
		if (txtpass == null) {
			txtpass = new JTextField();
			txtpass.setBounds(20, 110, 250, 20);
			txtpass.setBackground(Color.white);
			txtpass.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					int kcode = 0;
					kcode = e.getKeyCode();
				}
			});
		}
		return txtpass;
	}

	private void setItem() {
		int yy = 0;
		int mm = 0;
		int dd = 0;

		// 今日
    	Calendar nowDate = Calendar.getInstance();

		yy = nowDate.get(Calendar.YEAR);
		mm = nowDate.get(Calendar.MONTH) + 1;
		dd = nowDate.get(Calendar.DATE);

		// Maps the date onto 0..23: even years use 0..11 and odd years 12..23. For example, March
		// 2025 gives 12*1+3-1 = 14. December 2025 gives 23, and its following month, January 2026,
		// gives saveix2 = 0.
		saveix1 = (12 * (yy % 2)) + mm - 1;

		// ひと月後
		nowDate.set(yy, mm - 1, dd);
		// Calendar clamps the day when the next month is shorter, so 31 January becomes the end of
		// February; only the year and month are used for saveix2.
		nowDate.add(Calendar.MONTH, +1);

		yy = nowDate.get(Calendar.YEAR);
		mm = nowDate.get(Calendar.MONTH) + 1;
		dd = nowDate.get(Calendar.DATE);

		saveix2 = (12 * (yy % 2)) + mm - 1;


		lbllimit = new JLabel();
		lbllimit.setBounds(20, 50, 79, 19);
		lbllimit.setHorizontalAlignment(SwingConstants.CENTER);
		lbllimit.setBackground(new java.awt.Color(230, 230, 230));
		lbllimit.setOpaque(true);
		lbllimit.setBorder(new LineBorder(java.awt.Color.BLACK));
		lbllimit.setText("有効期限");

		lblmax = new JLabel();
		lblmax.setBounds(100, 50, 169, 19);
		lblmax.setHorizontalAlignment(SwingConstants.CENTER);
		lblmax.setBackground(new java.awt.Color(230, 230, 230));
		lblmax.setOpaque(true);
		lblmax.setBorder(new LineBorder(java.awt.Color.BLACK));
		lblmax.setText("");

		lblpass = new JLabel();
		lblpass.setBounds(20, 90, 249, 19);
		lblpass.setHorizontalAlignment(SwingConstants.CENTER);
		lblpass.setBackground(new java.awt.Color(230, 230, 230));
		lblpass.setOpaque(true);
		lblpass.setBorder(new LineBorder(java.awt.Color.BLACK));
		lblpass.setText("バスワード");

		lblmail = new JLabel();
		lblmail.setBounds(20, 170, 249, 19);
		lblmail.setHorizontalAlignment(SwingConstants.CENTER);
		lblmail.setBackground(new java.awt.Color(240, 255, 255));
		lblmail.setOpaque(true);
		lblmail.setText("E_mail：contact@mail.example");

		lblmsg = new JLabel();
		lblmsg.setBounds(10, 190, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		jPanel.add(lbllimit);
		jPanel.add(lblmax);
		jPanel.add(lblpass);
		jPanel.add(lblmail);
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnpass(), null);
		jPanel.add(getTxtpass(), null);

		// Runs after every component has been added, so the limit shows as soon as the dialog
		// opens.
		lblmax.setText(readCntl());
	}

	// コントロールマスタ読込（有効期限）
	private String readCntl() {
		String maxymd = null;

		int wkymd;
		int wkyy;
		int wkmm;
		int wkdd;
		int wkmax = 0;
		String wkpass = "";

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();

			rsCntl = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";

			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			if (rsCntl != null) {
				// stritem01 holds the limit encrypted with the same key that the update methods
				// use to encrypt it; after decryption it must parse as an integer.
				wkpass = DoCrypto.doDecrypt(rsCntl.getString("stritem01"),"dcba4231efgh5678");
		    	wkymd = Integer.parseInt(wkpass);
				wkmax = Integer.parseInt("32051203");

				// Compared against the same literal that uprsCntl1 encrypts, so the no-limit row
				// is shown as text instead of being split into a date.
				if (wkymd == wkmax) {
					maxymd = "期限設定なし";
				} else {
					// Splits a yyyymmdd integer by division, so 20250430 becomes 2025, 4 and 30,
					// shown as "2025年4月30日"; month and day lose any leading zero.
					wkyy = wkymd / 10000;
					wkmm = (wkymd%10000) / 100;
					wkdd = wkymd % 100;
					maxymd = Integer.toString(wkyy) + "年" + Integer.toString(wkmm) + "月" + Integer.toString(wkdd) + "日";
				}
			} else {
				maxymd = "期限エラー";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbCntl.closeDB(prgname);

			cnSQLite.closeCN();
		}

		return maxymd;
	}

	// コントロールマスタ更新（期限なし）
	private boolean uprsCntl1() {
		boolean rtnCode = false;

		Date date = new Date();
		// The update timestamp is a 17-digit local time down to milliseconds.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		String strmax = DoCrypto.doEncrypt("32051203", "dcba4231efgh5678");

		try {
			cnSQLite = new CnSQLite();
			dbAccess = new DbAccess();

			rsCntl = null;

			// Autocommit is turned off so the update can be rolled back when dataUpdate reports
			// failure.
			cnSQLite.dataAutoCommit(false);

			sqlQuery = "";
			sqlQuery += "UPDATE";
			sqlQuery += " cntltbl";
			sqlQuery += " SET";
			sqlQuery += " stritem01 = '" + strmax + "'";
			sqlQuery += ",stritem02 = '" + strmax + "'";
			sqlQuery += ",uptdate = '" + nowDate + "'";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";

			rtnCode = dbAccess.dataUpdate(sqlQuery, prgname);

			if (rtnCode == false) {
				cnSQLite.dataRollback();

				return rtnCode;
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtnCode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();

			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the screen name, the source line of the top stack frame, the
			// exception class and its message, written to CommonArea.log_path.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	        logWrite.logWrite(CommonArea.log_path, strLog);

			e.printStackTrace();

			rtnCode = false;
		} finally {
			dbAccess.closeDB(prgname);

			cnSQLite.closeCN();
		}


		return rtnCode;
	}


	// コントロールマスタ更新（１ヶ月後）
	private boolean uprsCntl2() {
		boolean rtnCode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);


		int yy = 0;
		int mm = 0;
		int dd = 0;

		int wkmax = 0;
		int wkmid = 0;

		// 今日
    	Calendar today = Calendar.getInstance();

    	// １ヶ月後の前日
    	today.add(Calendar.MONTH, +1);
    	// For example, 31 January 2025 plus one month is clamped to 28 February, then minus one
    	// day gives 27 February.
    	today.add(Calendar.DATE, -1);

		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);

		// Packs the date as yyyymmdd, so 2025*10000 + 2*100 + 27 = 20250227, which is the format
		// readCntl takes apart.
		wkmax = yy * 10000 + mm * 100 + dd;

		String strmax = DoCrypto.doEncrypt(Integer.toString(wkmax), "dcba4231efgh5678");

		// 期限の一週間前
    	today.add(Calendar.DATE, -7);

		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);

		// Continuing the example, 27 February minus 7 days packs to 20250220.
		wkmid = yy * 10000 + mm * 100 + dd;

		String strmid = DoCrypto.doEncrypt(Integer.toString(wkmid), "dcba4231efgh5678");

		try {
			cnSQLite = new CnSQLite();
			dbAccess = new DbAccess();

			rsCntl = null;

			cnSQLite.dataAutoCommit(false);


			sqlQuery = "";
			sqlQuery += "UPDATE";
			sqlQuery += " cntltbl";
			sqlQuery += " SET";
			sqlQuery += " stritem01 = '" + strmax + "'";
			sqlQuery += ",stritem02 = '" + strmid + "'";
			sqlQuery += ",uptdate = '" + nowDate + "'";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";

			rtnCode = dbAccess.dataUpdate(sqlQuery, prgname);

			// If the first update fails, it is rolled back and the second is never attempted, so
			// the two rows are not left out of step.
			if (rtnCode == false) {
				cnSQLite.dataRollback();

				return rtnCode;
			}

			sqlQuery = "";
			sqlQuery += "UPDATE";
			sqlQuery += " cntltbl";
			sqlQuery += " SET";
			sqlQuery += " stritem14 = '" + strmax + "'";
			sqlQuery += ",stritem15 = '" + strmid + "'";
			sqlQuery += ",uptdate = '" + nowDate + "'";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";

			rtnCode = dbAccess.dataUpdate(sqlQuery, prgname);

			if (rtnCode == false) {
				cnSQLite.dataRollback();

				return rtnCode;
			}

			// The commit happens only after both rows have been updated.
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
			dbAccess.closeDB(prgname);

			cnSQLite.closeCN();
		}

		return rtnCode;
	}


	// コントロールマスタ更新（１年後）
	private boolean uprsCntl3() {
		boolean rtnCode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);


		int yy = 0;
		int mm = 0;
		int dd = 0;

		int wkmax = 0;
		int wkmid = 0;

		// 今日
    	Calendar today = Calendar.getInstance();

    	// １年後の前日
    	today.add(Calendar.YEAR, +1);
    	// For example, 15 March 2025 becomes 14 March 2026, and the warning date becomes 7 March
    	// 2026; from 29 February 2024, the year step clamps to 28 February 2025, giving a limit of
    	// 27 February.
    	today.add(Calendar.DATE, -1);

		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);

		wkmax = yy * 10000 + mm * 100 + dd;

		String strmax = DoCrypto.doEncrypt(Integer.toString(wkmax), "dcba4231efgh5678");

		// 期限の一週間前
    	today.add(Calendar.DATE, -7);

		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);

		wkmid = yy * 10000 + mm * 100 + dd;

		String strmid = DoCrypto.doEncrypt(Integer.toString(wkmid), "dcba4231efgh5678");

		try {
			cnSQLite = new CnSQLite();
			dbAccess = new DbAccess();

			rsCntl = null;

			cnSQLite.dataAutoCommit(false);


			sqlQuery = "";
			sqlQuery += "UPDATE";
			sqlQuery += " cntltbl";
			sqlQuery += " SET";
			sqlQuery += " stritem01 = '" + strmax + "'";
			sqlQuery += ",stritem02 = '" + strmid + "'";
			sqlQuery += ",uptdate = '" + nowDate + "'";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";

			rtnCode = dbAccess.dataUpdate(sqlQuery, prgname);

			if (rtnCode == false) {
				cnSQLite.dataRollback();

				return rtnCode;
			}

			sqlQuery = "";
			sqlQuery += "UPDATE";
			sqlQuery += " cntltbl";
			sqlQuery += " SET";
			sqlQuery += " stritem14 = '" + strmax + "'";
			sqlQuery += ",stritem15 = '" + strmid + "'";
			sqlQuery += ",uptdate = '" + nowDate + "'";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";

			rtnCode = dbAccess.dataUpdate(sqlQuery, prgname);

			if (rtnCode == false) {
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
			dbAccess.closeDB(prgname);

			cnSQLite.closeCN();
		}

		return rtnCode;
	}

	// コントロールマスタ更新（期限項目クリア）
	private void uprsCntl4() {
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();

			rsCntl = null;

			cnSQLite.dataAutoCommit(false);


			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";

			// The row is read first because its id and adddate are needed to rewrite the same
			// record with those values unchanged.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			dbCntl.id = rsCntl.getInt("id");

			dbCntl.code = "LIMIT";
			dbCntl.no = 0;
			dbCntl.name = "限度";
			dbCntl.stritem01 = "";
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
			dbCntl.adddate = rsCntl.getString("adddate");
			dbCntl.uptdate = "";

			// Writes all the fields set above in one call, inside the transaction opened on
			// cnSQLite.
			dbCntl.dataUpdate(prgname);

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
		} catch (Exception e) {
			e.printStackTrace();

			// Rollback comes after the stack trace and, unlike the other update methods, nothing
			// is written to the log file.
			cnSQLite.dataRollback();
		} finally {
			dbCntl.closeDB(prgname);

			cnSQLite.closeCN();
		}
	}

}
