/*
 * Shows a small dialog where the user picks a target month and runs automatic assignment for it.
 * On startup, setInitial takes the month from the DATE row of cntltbl, or uses next month if that
 * query returns no result set. The < and > buttons shift the month through ScheduleSetDate, which
 * hands back its result in static fields that are copied into savdate and fmtyymm. The assign
 * button passes the first day and day 31 of the month in savdate to ScheduleAutoshift.autoshift
 * and shows the outcome in lblmsg. The constructor must run getJPanel, then setItem, then
 * setGroup, because each step uses components made by the one before.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.Calendar;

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
import subroutine.ScheduleAutoshift;
import subroutine.ScheduleSetDate;

/**************************************************************************************
 * 1390:自動割当
 * 
 */

public class Schedule1390 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String prgname = "Schedule1390";

	public static JFrame frame = null;
	private JPanel jPanel = null;

	private String sqlQuery;

    private JButton btnend = null;
    private JButton btnupt = null;
    private JButton btnprev = null;
    private JButton btnnext = null;
    private JTextField txtyymm = null;
    private JLabel lblyymm = null;
    private JLabel lblmsg = null;

    /**
     * Target date as a yyyymmdd integer, for example 20240401; it is replaced by
     * ScheduleSetDate.savdate after every month change.
     */
    private int savdate = 0;

    private String fmtyymm = "";

    /**
     * Opened in setInitial and closed again in its finally block, so none of these stay open while
     * the dialog is shown.
     */
    private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private ResultSet rsCntl;

	private LogWrite	logWrite = new LogWrite();							// ログ管理クラス引き渡し

	/**
	 * ScheduleSetDate returns results through its static savdate and fmtyymm fields, so callers
	 * read them straight after each call.
	 */
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();
	private final ScheduleAutoshift scheduleAutoshift = new ScheduleAutoshift();

    /**
     * 
     * @param owner 呼び出し元のオーナーフレーム
     * @param title ダイアログタイトル
     * @param modal true=モーダル、false＝モードレス
     */
    public Schedule1390(final JFrame owner, final String title, final boolean modal) {

        super(owner, title, modal);

        // osName must have at least three characters, or substring throws before the dialog is
        // built.
        if(CommonArea.osName.substring(0, 3).equals("Win")) {
        	setSize(270, 190);
        }else if(CommonArea.osName.substring(0, 3).equals("Mac")) {
        	setSize(260, 180);
        }else {
        	setSize(260, 190);
        }

        setLocationRelativeTo(null);
        // getJPanel must run before setItem, which adds components to the jPanel field directly.
        add(this.getJPanel(), null);		// Main Panel
        setItem();
        // setGroup dereferences the buttons, so it needs setItem to have created them first.
        setGroup();

        // When modal is true, this call blocks until the dialog is hidden.
        setVisible(true);

    }
    /**
     * メインパネル
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
        	jPanel = new JPanel();
        	jPanel.setBackground(new Color(255, 255, 240));
        	jPanel.setPreferredSize(new Dimension(260, 180));
        	// With a null layout, each child is placed only by its setBounds call.
        	jPanel.setLayout(null);

        }
        return jPanel;
    }

    /**
     * [戻る]
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnend() {
    	if (btnend == null) {
    		btnend = new JButton();
    		btnend.setBounds(160, 10, 80, 30);
    		btnend.setText("戻る");
    		btnend.setFocusable(false);
    		// Hides the dialog instead of disposing it, which returns control to a modal caller.
    		btnend.addActionListener(new ActionListener() {
    			@Override
				public void actionPerformed(ActionEvent e) {
    				// ★戻り
    				setVisible(false);
    			}
    		});
        }

        return btnend;

    }

    /**
     * [割当]
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnupt() {

    	if (btnupt == null) {
    		btnupt = new JButton();
    		btnupt.setBounds(160, 110, 80, 30);
    		btnupt.setText("割当");
    		btnupt.setFocusable(false);
    		btnupt.addActionListener(new ActionListener() {
    			@Override
				public void actionPerformed(ActionEvent e) {

    				int wrkym;
    				int sdate;
    				int edate;
    				boolean rtncode;

    				// Example: savdate 20240401 gives wrkym 202404, sdate 20240401 and edate
    				// 20240431; day 31 is used for every month.
    				wrkym = savdate / 100;
    				sdate = wrkym * 100 + 1;
    				edate = wrkym * 100 + 31;
    				// ★自動割当
    				rtncode = scheduleAutoshift.autoshift(sdate, edate);
    				if(rtncode) {
    					lblmsg.setText("自動割当が完了しました。");
    				}else {
    					lblmsg.setText("自動割当が失敗しました。");
    				}

    			}
    		});
    	}

        return btnupt;

    }

    /**
     * [前月]
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnprev() {
    	if (btnprev == null) {
    		btnprev = new JButton();
    		btnprev.setBounds(20, 70, 49, 20);
    		btnprev.setText("<");
    		btnprev.setFocusable(false);
    		btnprev.addActionListener(new ActionListener() {
    			@Override
				public void actionPerformed(ActionEvent e) {
    				// Steps back one month, then reads the shifted date and display text from
    				// ScheduleSetDate's static fields.
    				scheduleSetDate.addMonth(savdate, -1);
    				savdate = ScheduleSetDate.savdate;
    				fmtyymm = ScheduleSetDate.fmtyymm;
    				txtyymm.setText(fmtyymm);
    			}
    		});
        }

        return btnprev;

    }

    /**
     * [次月]
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnnext() {
    	if (btnnext == null) {
    		btnnext = new JButton();
    		btnnext.setBounds(190, 70, 49, 20);
    		btnnext.setText(">");
    		btnnext.setFocusable(false);
    		btnnext.addActionListener(new ActionListener() {
    			@Override
				public void actionPerformed(ActionEvent e) {
    				// Same as the previous-month handler but steps forward by one month.
    				scheduleSetDate.addMonth(savdate, 1);
    				savdate = ScheduleSetDate.savdate;
    				fmtyymm = ScheduleSetDate.fmtyymm;
    				txtyymm.setText(fmtyymm);
    			}
    		});
        }

        return btnnext;

    }

    /**
     * [年月]
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTxtyymm() {
    	if (txtyymm == null) {
    		txtyymm = new JTextField();
    		txtyymm.setBounds(70, 70, 119, 20);
    		// Because the field cannot take focus, the user cannot type a month; it changes only
    		// through the < and > buttons.
    		txtyymm.setFocusable(false);			// フォーカスさせない
    		txtyymm.setHorizontalAlignment(JTextField.CENTER);
        }

        return txtyymm;

    }

	/**
	 * Builds the labels, adds all components to the panel, and calls setInitial last because
	 * setInitial writes into txtyymm.
	 */
	private void setItem() {

		// 画面表示
		lblyymm = new JLabel();
		lblyymm.setBounds(20, 50, 220, 19);
		lblyymm.setHorizontalAlignment(SwingConstants.CENTER);
		lblyymm.setBackground(new Color(230, 230, 230));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new LineBorder(Color.BLACK));
		lblyymm.setText("介護予定");

		// メッセージ画面表示
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 90, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");			// 自動割当動作完了後メッセージ←＜完了＞

		// Panelへの配置
		jPanel.add(lblyymm, null);
		jPanel.add(lblmsg, null);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtyymm(), null);

		// 対象年月の初期設定
		setInitial();

	}

	/**
	 * Sets the starting month in savdate, fmtyymm and txtyymm. On any exception it only logs,
	 * leaving savdate at 0 and the text field empty.
	 */
	private void setInitial() {

		int yy = 0;
		int mm = 0;
		int dd = 0;
		String strLog;
		StackTraceElement[] st;

		try {

			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			// 制御テーブルの日付取得（なければ翌月）
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,intitem01,adddate";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'DATE'";

			rsCntl = dbCntl.readSequential(sqlQuery, prgname);	// Schedule1390

			if(rsCntl != null) {

				// intitem01 is read as yyyymm; for example 202404 gives yy 2024 and mm 4.
				yy = rsCntl.getInt("intitem01") / 100;
				mm = rsCntl.getInt("intitem01") % 100;
				dd = 1;

			}else {

				// Calendar.MONTH counts from zero, hence the +1; adding one month in December
				// rolls over to January of the next year.
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.MONTH, 1);
				yy = cal.get(Calendar.YEAR);
				mm = cal.get(Calendar.MONTH) + 1;
				dd = 1;

			}

			// Example: 2024, 4 and day 1 give 20240401, which fmtDate then formats for display.
			savdate = yy * 10000 + mm * 100 + dd;
			scheduleSetDate.fmtDate(savdate);
			savdate = ScheduleSetDate.savdate;
			fmtyymm = ScheduleSetDate.fmtyymm;

			txtyymm.setText(fmtyymm);

		} catch (Exception e) {

			// Logs the program name, the line of the top stack frame, the exception class and its
			// message to CommonArea.log_path.
			st = e.getStackTrace();
			strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();

		}finally {

			// Runs on success and on failure, so the connection is released either way.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();

		}

	}

	/**
	 * Enables all four buttons. It changes no other state.
	 */
	private void setGroup() {

		btnend.setEnabled(true);
		btnupt.setEnabled(true);
		btnprev.setEnabled(true);
		btnnext.setEnabled(true);

	}

}
