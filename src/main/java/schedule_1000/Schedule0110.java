/*
 * A modal dialog that lets the user choose a planning month and store it in the 'DATE' row of the
 * control table cntltbl. On construction, setInitial reads that row: if one is returned the dialog
 * enters "mdy" mode with the stored month, otherwise "add" mode with next month as the default.
 * The arrow buttons shift the held date through ScheduleSetDate. The update button then inserts or
 * updates the row, locks editing with setGroup("rtn") and copies the saved month into
 * CommonArea.planyymm. The fields savdate (a yyyymmdd integer) and tblmode are shared by all these
 * steps, and tblmode picks which write path runs.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;

public class Schedule0110 extends JDialog{
	private static final long serialVersionUID = 1L;
	private final String prgname = "Schedule0110";
	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtyymm = null;
	private JLabel lblyymm = null;
	private JLabel lblmsg =null;
	
	/**
	 * Key of the row read in setInitial; updateCntl writes through it, and it is 0 when no row was
	 * found.
	 */
	private int tblid = 0;
    /**
     * Holds "add", "mdy" or "rtn"; it stays null until setInitial sets it, and setGroup and the
     * update button both branch on it.
     */
    private String tblmode = null;
    /**
     * Creation timestamp of the existing row, passed back unchanged by updateCntl so that only
     * uptdate changes.
     */
    private String tbladddate = null;
    
    /**
     * Working date as year*10000 + month*100 + day; the prev/next buttons replace it, and the save
     * methods divide it by 100 to drop the day.
     */
    private int savdate = 0;
    /**
     * Display text for the month, produced by ScheduleSetDate and shown in txtyymm.
     */
    private String fmtyymm = "";
	
    private DbCntl dbCntl;
    private CnSQLite cnSQLite;
	private ResultSet rsCntl;

    private LogWrite logWrite = new LogWrite();
    
    private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();

	public Schedule0110 (JFrame f, String title, boolean model) {
		super(f, title, model);
		// The first three characters of the OS name pick the dialog size, so osName must be at
		// least three characters long or substring throws.
		if(CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(270, 190);
		}else if(CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(260, 180);
		}else{
			this.setSize(260, 190);
		}
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);

		// setItem creates the buttons and runs setInitial, which sets tblmode, so it must come
		// before setGroup; setGroup would fail on null buttons or a null mode.
		setItem();
		setGroup(tblmode);
		// The dialog is modal, so this call blocks the caller until the dialog is hidden.
		this.setVisible(true);
	}

	//パネルの作成
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(260, 180));
			// With a null layout, every component is placed only by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	//戻る
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(160, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides the dialog without saving; any month not yet written to the table is
					// discarded.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	//取消
	private JButton getBtncan() {
		if(btncan == null) {
			btncan = new JButton();
			btncan.setBounds(160, 110, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Re-reads the row from the table, which throws away any month navigation,
					// then restores the button states for the reloaded mode.
					setInitial();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}
	
	//更新
	private JButton getBtnupt() {
		if(btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(80, 110, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Both modes are tested; in "rtn" neither branch matches, so the click does
					// nothing.
					if(tblmode.equals("add")) {
						//登録
						if(insertCntl()) {
							// After a successful write the buttons are locked, so the same record
							// cannot be saved twice from this dialog.
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						} else {
							lblmsg.setText("登録できませんでした。");
						}
					}
					if(tblmode.equals("mdy")) {
						//更新
						if(updateCntl()) {
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						} else {
							lblmsg.setText("更新できませんでした。");
						}
					}
				}
			});
		}
		return btnupt;
	}
		
	//先月
	private JButton getBtnprev() {
		if(btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 70, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					//月－１
					scheduleSetDate.addMonth(savdate, -1);
					savdate = scheduleSetDate.savdate;
					fmtyymm = scheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
				}
			});
		}
		return btnprev;
	}
	
	//翌月
	private JButton getBtnnext() {
		if(btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 70, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					//月＋１
					scheduleSetDate.addMonth(savdate, 1);
					savdate = scheduleSetDate.savdate;
					fmtyymm = scheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
				}
			});
		}
		return btnnext;
	}
	
	//対象年月
	private JTextField getTxtyymm() {
		if(txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 70, 119, 20);
			// Not focusable, so the user cannot type a month; it changes only through the arrow
			// buttons or setInitial.
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtyymm;
	}
	
	//項目表示
	private void setItem() {
		lblyymm = new JLabel();
		lblyymm.setBounds(20, 50, 220, 19);
		lblyymm.setHorizontalAlignment(SwingConstants.CENTER);
		lblyymm.setBackground(new Color(230, 230, 230));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new LineBorder(Color.BLACK));
		lblyymm.setText("介護予定");

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 90, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		// jPanel already exists because the constructor calls getJPanel before setItem.
		jPanel.add(lblyymm, null);
		jPanel.add(lblmsg, null);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtyymm(), null);
		
		// Runs last because it writes into txtyymm, which is created just above.
		setInitial();
	}
	
	private void setInitial() {
		int yy = 0;
		int mm = 0;
		int dd = 0;
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			//スケジュール設定取得
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,intitem01,adddate";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'DATE'";
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			// A non-null result is taken to mean a 'DATE' row exists; its columns are then read
			// directly.
			if (rsCntl != null) {
				/* 既に登録されている場合 */
				yy = rsCntl.getInt("intitem01") / 100;
				mm = rsCntl.getInt("intitem01") % 100;
				dd = 1;
				tblid = rsCntl.getInt("id");
				tblmode = "mdy";
				tbladddate = rsCntl.getString("adddate");
			} else {
				/* 未登録の場合 */
				Calendar cal = Calendar.getInstance();
				// Defaults to next month. Calendar rolls December over into the next year, and
				// because Calendar.MONTH counts from 0, one is added below.
				cal.add(Calendar.MONTH, 1);
				yy = cal.get(Calendar.YEAR);
				mm = cal.get(Calendar.MONTH) + 1;
				dd = 1;
				tblid = 0;
				tblmode = "add";
				tbladddate = "";
			}
			// fmtDate may rewrite savdate, so both savdate and fmtyymm are taken from it
			// afterwards.
			savdate = yy * 10000 + mm * 100 + dd;
			scheduleSetDate.fmtDate(savdate);
			savdate = scheduleSetDate.savdate;
			fmtyymm = scheduleSetDate.fmtyymm;
			txtyymm.setText(fmtyymm);
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname
					+ "=" + st[0].getLineNumber()
					+ " " + e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			// A mode that was already set is kept; otherwise "rtn" lets setGroup run and leaves
			// only the back button enabled.
			if(tblmode == null) {
				tblmode = "rtn";
			}
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	//ボタンのグループ
	private void setGroup(String p_grp) {
		// An argument other than the three known modes changes no button state.
		if(p_grp.equals("add") || p_grp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			btnprev.setEnabled(true);
			btnnext.setEnabled(true);
		}
		if(p_grp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			btnprev.setEnabled(false);
			btnnext.setEnabled(false);
		}
	}
	
	//登録
	private boolean insertCntl() {
		boolean rtnCode = false;

		Date date = new Date();
		// The 17-digit timestamp runs to milliseconds and is used for both adddate and uptdate of
		// a new row.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();

			// With auto-commit off, the insert is either committed or rolled back as one unit.
			cnSQLite.dataAutoCommit(false);

			dbCntl.id = 0;
			dbCntl.code = "DATE";
			dbCntl.no = 0;
			dbCntl.name = "日付設定"; 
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
			// savdate/100 drops the day and keeps year*100 + month, the same encoding that
			// setInitial decodes.
			dbCntl.intitem01 = savdate/100;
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
			dbCntl.adddate = nowDate;
			dbCntl.uptdate = nowDate;

			rtnCode = dbCntl.dataInsert(prgname);
			if (!rtnCode) {
				// On a failed insert the transaction is rolled back and the method returns early;
				// the finally block still closes both connections.
				cnSQLite.dataRollback();
				return rtnCode;
			}
			cnSQLite.dataCommit();
			// Auto-commit is turned back on only on the success path.
			cnSQLite.dataAutoCommit(true);

			// Publishes the saved month to the rest of the program through the shared CommonArea.
			CommonArea.planyymm = dbCntl.intitem01;
			rtnCode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname
					+ "=" + st[0].getLineNumber()
					+ " " + e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;		
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	//更新
	private boolean updateCntl() {
		boolean rtnCode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();

			cnSQLite.dataAutoCommit(false);

			// Uses the id captured by setInitial to target the existing row.
			dbCntl.id = tblid;
			dbCntl.code = "DATE";
			dbCntl.no = 0;
			dbCntl.name = "日付設定"; 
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
			dbCntl.intitem01 = savdate/100;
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
			// The original creation time is kept, and only uptdate receives the current timestamp.
			dbCntl.adddate = tbladddate;
			dbCntl.uptdate = nowDate;

			rtnCode = dbCntl.dataUpdate(prgname);
			if (!rtnCode) {
				// A false return from dataUpdate undoes the transaction and reports failure, so
				// the dialog stays editable and the user can retry.
				cnSQLite.dataRollback();
				return rtnCode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			// On success the new month becomes visible to other screens through
			// CommonArea.planyymm.
			CommonArea.planyymm = dbCntl.intitem01;
			rtnCode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname
					+ "=" + st[0].getLineNumber()
					+ " " + e.getClass().getName()
					+ ": " + e.getMessage();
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
