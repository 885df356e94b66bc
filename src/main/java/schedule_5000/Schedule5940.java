/*
 * Shows a dialog for editing one print-settings row, the row with code 'PRT' in cntltbl. Each of
 * its three radio-button pairs maps to one of intitem01, intitem02 and intitem03, with the first
 * button meaning 0 and the second meaning 1. The constructor builds the panel and reads the row
 * through readCntl. readCntl sets tblmode to "mdy" when a row exists and to "add" otherwise, and
 * setGroup then enables the inputs for that mode. The update button inserts or updates according
 * to tblmode and then locks the inputs with mode "rtn", while the cancel button reads the stored
 * row again. readCntl, insertData and updateData each open a fresh CnSQLite and DbCntl and close
 * both in their finally block.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;

/** is set Schedule5940 for Add/Mdy .
 */
public class Schedule5940 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DbCntl call and used as the prefix of each log line written in the catch
	 * blocks.
	 */
	private final String prgname = "Schedule5940";
	
	public static JFrame	frame = null;
	/**
	 * Holds this dialog so the anonymous listener of the back button can hide it.
	 */
	private JDialog jDialog = null;
	
	private JPanel jPanel = null;

    private String strsql;
    
    private JButton btnend = null;
    private JButton btncan = null;
    private JButton btnupt = null;
    private JRadioButton rdouser1 = null;
    private JRadioButton rdouser2 = null;
    private JRadioButton rdohelp1 = null;
    private JRadioButton rdohelp2 = null;
    private JRadioButton rdocol1 = null;
    private JRadioButton rdocol2 = null;
    private JLabel lblprt1 = null;
    private JLabel lblprt2 = null;
    private JLabel lblprt3 = null;
    private JLabel lblmsg = null;
    
    private ButtonGroup groupuser = null;
    private ButtonGroup grouphelp = null;
    private ButtonGroup groupcol = null;
    
    /**
     * Set by readCntl and read by updateData to select which row to update; 0 when no row was
     * found.
     */
    private int tblid = 0;
    /**
     * Either "mdy" or "add", as chosen by readCntl; the update button runs updateData or
     * insertData according to it.
     */
    private String tblmode = null;
    /**
     * The stored creation timestamp, kept so that updateData writes it back unchanged instead of
     * replacing it.
     */
    private String  tbladddate = null;
    
    /**
     * These three fields are replaced by each database method and closed in that method's finally
     * block, so no connection outlives a single call.
     */
    private CnSQLite cnsqlite;
    private DbCntl dbcntl;
    private ResultSet rscntl;

    private LogWrite logw = new LogWrite();

	/*****************************************************************************
	 * constructor
	 * @param owner
	 * @param title
	 * @param modalFlag
	 */
	public Schedule5940(JFrame owner, String title, boolean modalFlag) {

		// The modal flag passed in decides whether the setVisible call at the end blocks the
		// caller until the dialog is hidden.
		super(owner,title,modalFlag);

		jDialog = this;

        // Sizes the dialog by the first three characters of CommonArea.osName: "Win" gives
        // 290x250, "Mac" gives 280x240, and anything else gives 280x250. osName must have at least
        // three characters, or substring throws.
        if(CommonArea.osName.substring(0,3).equals("Win")) {
        	this.setSize(290,250);
        } else if(CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(280,240);
		} else {
			this.setSize(280,250);
		}
		// Passing null centers the dialog on the screen rather than on the owner frame.
		this.setLocationRelativeTo(null);
		// getJPanel must run before setItem, because setItem adds its components straight to the
		// jPanel field.
		this.add(getJPanel(), null);
		setItem();

    	// setItem has already called readCntl once, so the row is read twice during construction;
    	// this call still runs before setGroup so that tblmode is set first.
    	readCntl();

		setGroup(tblmode);
		this.setVisible(true);
	}
	/*****************************************************************************
	 * jPanel contents
	 * @return jPanel
	 */
	private JPanel getJPanel() {
		// Uses a null layout, so every child component is placed only by its setBounds call.
		if (jPanel == null) {
			// set jPanel
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(240,255,255));
			jPanel.setPreferredSize(new java.awt.Dimension(280,240));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/*****************************************************************************
	 * Back button
	 * @return JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(180, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog without disposing it, so a modal constructor call
					// returns at this point.
					jDialog.setVisible(false);
				}
			});
		}
		return btnend;
	}
	/*****************************************************************************
	 * Detail Cansel  button
	 * @return JButton
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(180, 170, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Discards unsaved radio choices by reloading the stored values, then
					// reapplies the mode that the reload chose.
					readCntl();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}
	/*****************************************************************************
	 * Detail Update  button
	 * @return JButton
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(100, 170, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The two checks are independent. On success, setGroup("rtn") locks the form
					// and a message is shown. On failure nothing changes, and the form stays
					// editable for another try.
					if(tblmode.equals("add")) {
						if(insertData()) {
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
					}
					if(tblmode.equals("mdy")) {
						if(updateData()) {
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
					}
				}
			});
		}
		return btnupt;
	}
	/*****************************************************************************
	 * user data radio button
	 * @return JRadioButton
	 */
	private JRadioButton getRdouser1() {
		if (rdouser1 == null) {
			// Created selected; after setItem groups the pair, readCntl overrides this with the
			// stored value.
			rdouser1 = new JRadioButton("",true);
			rdouser1.setBounds(100, 50, 80, 20);
            rdouser1.setBackground(new Color(240,255,255));
            rdouser1.setText("一覧");
            rdouser1.setFocusable(false);
            rdouser1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
            rdouser1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					@SuppressWarnings("unused")
					int keyCode = e.getKeyCode();
					
				}
			});
		}
		return rdouser1;
	}
	/*****************************************************************************
	 * user data radio button
	 * @return JRadioButton
	 */
	private JRadioButton getRdouser2() {
		if (rdouser2 == null) {
			rdouser2 = new JRadioButton("",false);
			rdouser2.setBounds(180, 50, 90, 20);
            rdouser2.setBackground(new Color(240,255,255));
            rdouser2.setText("カレンダー");
            rdouser2.setFocusable(false);
            rdouser2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
            rdouser2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					@SuppressWarnings("unused")
					int keyCode = e.getKeyCode();
					
				}
			});
		}
		return rdouser2;
	}
	/*****************************************************************************
	 * helper data radio button
	 * @return JRadioButton
	 */
	private JRadioButton getRdohelp1() {
		if (rdohelp1 == null) {
			rdohelp1 = new JRadioButton("",true);
			rdohelp1.setBounds(100, 90, 80, 20);
            rdohelp1.setBackground(new Color(240,255,255));
            rdohelp1.setText("一覧");
            rdohelp1.setFocusable(false);
            rdohelp1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
            rdohelp1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					@SuppressWarnings("unused")
					int keyCode = e.getKeyCode();
					
				}
			});
		}
		return rdohelp1;
	}
	/*****************************************************************************
	 * helper data radio button
	 * @return JRadioButton
	 */
	private JRadioButton getRdohelp2() {
		if (rdohelp2 == null) {
			rdohelp2 = new JRadioButton("",false);
			rdohelp2.setBounds(180, 90, 90, 20);
            rdohelp2.setBackground(new Color(240,255,255));
            rdohelp2.setText("カレンダー");
            rdohelp2.setFocusable(false);
            rdohelp2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
            rdohelp2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					@SuppressWarnings("unused")
					int keyCode = e.getKeyCode();
					
				}
			});
		}
		return rdohelp2;
	}
	/*****************************************************************************
	 * print color radio button
	 * @return JRadioButton
	 */
	private JRadioButton getRdocol1() {
		if (rdocol1 == null) {
			rdocol1 = new JRadioButton("",true);
			rdocol1.setBounds(100, 130, 80, 20);
            rdocol1.setBackground(new Color(240,255,255));
            rdocol1.setText("モノクロ");
            rdocol1.setFocusable(false);
            rdocol1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
            rdocol1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					@SuppressWarnings("unused")
					int keyCode = e.getKeyCode();
					
				}
			});
		}
		return rdocol1;
	}
	/*****************************************************************************
	 * print color radio button
	 * @return JRadioButton
	 */
	private JRadioButton getRdocol2() {
		if (rdocol2 == null) {
			rdocol2 = new JRadioButton("",false);
			rdocol2.setBounds(180, 130, 90, 20);
            rdocol2.setBackground(new Color(240,255,255));
            rdocol2.setText("カラー");
            rdocol2.setFocusable(false);
            rdocol2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
            rdocol2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					@SuppressWarnings("unused")
					int keyCode = e.getKeyCode();
					
				}
			});
		}
		return rdocol2;
	}
	/*****************************************************************************
	 * Panel items
	 */
	private void setItem() {
		
		// The three grey labels name the rows of radio pairs at y 50, 90 and 130, next to the
		// buttons placed at the same heights.
		lblprt1 = new JLabel();
	    lblprt1.setBounds(20, 50, 79, 19);

	    lblprt1.setHorizontalAlignment(JLabel.CENTER);
	    lblprt1.setBackground(new java.awt.Color(210,210,210));
	    lblprt1.setOpaque(true);
	    lblprt1.setBorder(new LineBorder(Color.BLACK));
	    lblprt1.setText("利用者印刷");
	    
	    lblprt2 = new JLabel();
	    lblprt2.setBounds(20, 90, 79, 19);

	    lblprt2.setHorizontalAlignment(JLabel.CENTER);
	    lblprt2.setBackground(new java.awt.Color(210,210,210));
	    lblprt2.setOpaque(true);
	    lblprt2.setBorder(new LineBorder(Color.BLACK));
	    lblprt2.setText("介護者印刷");
	    
	    lblprt3 = new JLabel();
	    lblprt3.setBounds(20, 130, 79, 19);

	    lblprt3.setHorizontalAlignment(JLabel.CENTER);
	    lblprt3.setBackground(new java.awt.Color(210,210,210));
	    lblprt3.setOpaque(true);
	    lblprt3.setBorder(new LineBorder(Color.BLACK));
	    lblprt3.setText("印刷色");
		
	    // Shows the result message of the update button; it stays empty until an insert or update
	    // succeeds.
	    lblmsg = new JLabel();
	    lblmsg.setBounds(20, 150, 300, 20);

	    lblmsg.setForeground(Color.red);
	    lblmsg.setText("");
		
		jPanel.add(lblprt1);
		jPanel.add(lblprt2);
		jPanel.add(lblprt3);
		
    	jPanel.add(lblmsg);

		// The getters create each component lazily, so these calls also build the buttons and
		// radio buttons that setGroup and readCntl later use.
		jPanel.add(getBtnend(), null);
    	jPanel.add(getBtncan(), null);
    	jPanel.add(getBtnupt(), null);
    	
    	jPanel.add(getRdouser1(), null);
    	jPanel.add(getRdouser2(), null);
    	jPanel.add(getRdohelp1(), null);
    	jPanel.add(getRdohelp2(), null);
    	jPanel.add(getRdocol1(), null);
    	jPanel.add(getRdocol2(), null);
    	
    	// Each ButtonGroup keeps only one button of its pair selected, so selecting the second
    	// button is enough to store the value 1.
    	groupuser = new ButtonGroup();
    	groupuser.add(rdouser1);
    	groupuser.add(rdouser2);
    	grouphelp = new ButtonGroup();
    	grouphelp.add(rdohelp1);
    	grouphelp.add(rdohelp2);
    	groupcol = new ButtonGroup();
    	groupcol.add(rdocol1);
    	groupcol.add(rdocol2);
    	
    	// Must come after the radio buttons exist, because readCntl selects them directly.
    	readCntl();
	}
	/*****************************************************************************
	 * Panel items Group set
	 */
	private void setGroup(String mode) {
		
		// "add" and "mdy" enable and focus all six radio buttons. btncan and btnupt are left as
		// they are, so they stay enabled from creation. "rtn" disables everything except the back
		// button. Any other string changes nothing, and mode must not be null.
		if(mode.equals("add") || mode.equals("mdy")) {
			btnend.setEnabled(true);
			rdouser1.setEnabled(true);
			rdouser2.setEnabled(true);
			rdohelp1.setEnabled(true);
			rdohelp2.setEnabled(true);
			rdocol1.setEnabled(true);
			rdocol2.setEnabled(true);
			
			rdouser1.setFocusable(true);
			rdouser2.setFocusable(true);
			rdohelp1.setFocusable(true);
			rdohelp2.setFocusable(true);
			rdocol1.setFocusable(true);
			rdocol2.setFocusable(true);
		}
		if(mode.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			rdouser1.setEnabled(false);
			rdouser2.setEnabled(false);
			rdohelp1.setEnabled(false);
			rdohelp2.setEnabled(false);
			rdocol1.setEnabled(false);
			rdocol2.setEnabled(false);
		}
	}
	/*****************************************************************************
     * readCntl()  
	 */
	private void readCntl() {
	    
	    try {
			cnsqlite = new CnSQLite();
		    dbcntl = new DbCntl();
		    rscntl = null;

		    strsql = "";
		    // Selects the single settings row by code 'PRT'; if several rows matched, only the row
		    // the result set is on is used.
		    strsql += " SELECT";
		    strsql += " id,intitem01,intitem02,intitem03,adddate";
		    strsql += " FROM";
		    strsql += " cntltbl AS cntl";
		    strsql += " WHERE";
		    strsql += " code = 'PRT'";

		    // The columns are read without calling next(), and null is treated as "no stored row".
		    rscntl = dbcntl.readSequential(strsql,prgname);

		    if(rscntl != null) {
				// 0 selects the first button of the pair and any non-zero value selects the
				// second; for example, intitem03 = 1 selects the second colour button.
				if(rscntl.getInt("intitem01") == 0) {
					rdouser1.setSelected(true);
				} else {
					rdouser2.setSelected(true);
				}

				if(rscntl.getInt("intitem02") == 0) {
					rdohelp1.setSelected(true);
				} else {
					rdohelp2.setSelected(true);
				}

				if(rscntl.getInt("intitem03") == 0) {
					rdocol1.setSelected(true);
				} else {
					rdocol2.setSelected(true);
				}

				// A found row switches the dialog to update mode and remembers its id and creation
				// date for updateData.
				tblid = rscntl.getInt("id");
	    		tblmode = "mdy";
	    		tbladddate = rscntl.getString("adddate");

			} else {
				// With no row, the first button of each pair is the default, and the next save
				// inserts a new row.
				rdouser1.setSelected(true);
				rdohelp1.setSelected(true);
				rdocol1.setSelected(true);

				tblid = 0;
	    		tblmode = "add";
	    		tbladddate = "";
			}
	    	
		}
	    catch( Exception e ) {
            // The log line has the form prgname=line ClassName: message, using the top stack
            // frame. On an exception, tblid, tblmode and tbladddate keep the values they had
            // before.
            StackTraceElement st[] = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": "
                        + e.getMessage();
            logw.logWrite(CommonArea.log_path, strLog);

    		e.printStackTrace();
    		return ;
	    }
	    finally {
	    	// Runs on every path, including the early return in the catch block, so the connection
	    	// is always closed.
	    	dbcntl.closeDB(prgname);
			cnsqlite.closeCN();
	    }
	}
	/*****************************************************************************
	 * insertData
	 */
	private boolean insertData() {
		boolean rtn = false;
		
	    Date nowdt = new Date();
	    // Gives a 17-digit timestamp running from the year down to milliseconds, used for both
	    // date columns.
	    SimpleDateFormat smpdate=new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    String nowTime = smpdate.format(nowdt);
	    try{
			cnsqlite = new CnSQLite();
		    dbcntl = new DbCntl();
		    rscntl = null;
		    // Turns off auto-commit so that dataInsert runs inside a transaction that this method
		    // commits or rolls back.
		    cnsqlite.dataAutoCommit(false);

		    // Sends id 0 for the new row and fills every unused string, integer and decimal column
		    // with an empty string or zero.
		    dbcntl.id = 0;
		    dbcntl.code = "PRT";
		    dbcntl.no = 0;
		    dbcntl.name = "印刷設定";
		    dbcntl.stritem01 = "";
		    dbcntl.stritem02 = "";
		    dbcntl.stritem03 = "";
		    dbcntl.stritem04 = "";
		    dbcntl.stritem05 = "";
		    dbcntl.stritem06 = "";
		    dbcntl.stritem07 = "";
		    dbcntl.stritem08 = "";
		    dbcntl.stritem09 = "";
		    dbcntl.stritem10 = "";
		    dbcntl.stritem11 = "";
		    dbcntl.stritem12 = "";
		    dbcntl.stritem13 = "";
		    dbcntl.stritem14 = "";
		    dbcntl.stritem15 = "";
		    // Maps the selected button to 0 or 1, the inverse of the mapping in readCntl.
		    dbcntl.intitem01 = 0; if(rdouser2.isSelected()) dbcntl.intitem01 = 1;
		    dbcntl.intitem02 = 0; if(rdohelp2.isSelected()) dbcntl.intitem02 = 1;
		    dbcntl.intitem03 = 0; if(rdocol2.isSelected()) dbcntl.intitem03 = 1;
		    dbcntl.intitem04 = 0;
		    dbcntl.intitem05 = 0;
		    dbcntl.intitem06 = 0;
		    dbcntl.intitem07 = 0;
		    dbcntl.intitem08 = 0;
		    dbcntl.intitem09 = 0;
		    dbcntl.intitem10 = 0;
		    dbcntl.decitem01 = 0;
		    dbcntl.decitem02 = 0;
		    dbcntl.decitem03 = 0;
		    dbcntl.decitem04 = 0;
		    dbcntl.decitem05 = 0;
		    // A new row gets the same timestamp for creation and last update.
		    dbcntl.adddate = nowTime;
		    dbcntl.uptdate = nowTime;

		    rtn = dbcntl.dataInsert(prgname);
		    // A false result from dataInsert rolls back the transaction and returns false, so the
		    // update button leaves the form unchanged.
		    if( rtn == false ){
		    	cnsqlite.dataRollback();
		        return rtn;
		    }

		    cnsqlite.dataCommit();
		    // Auto-commit is restored only after a successful commit.
		    cnsqlite.dataAutoCommit(true);
		    
		    rtn = true;
		    
		} catch( Exception e ) {
			// Rolls back on any exception, logs it and returns false; the finally block still
			// closes both connections.
			cnsqlite.dataRollback();
            StackTraceElement st[] = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": "
                        + e.getMessage();
            logw.logWrite(CommonArea.log_path, strLog);

    		e.printStackTrace();
		    rtn = false;

		    return rtn;
		} finally {
			dbcntl.closeDB(prgname);
			cnsqlite.closeCN();
		}
		return rtn;
	}
	/*****************************************************************************
	 * updateData
	 */
	private boolean updateData() {
		boolean rtn = false;
		
	    Date nowdt = new Date();
	    SimpleDateFormat smpdate=new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    String nowTime = smpdate.format(nowdt);
	    try{
			cnsqlite = new CnSQLite();
		    dbcntl = new DbCntl();
		    rscntl = null;
		    cnsqlite.dataAutoCommit(false);

		    // Targets the row whose id readCntl loaded; the values in all other columns are
		    // rebuilt from the radio buttons and defaults.
		    dbcntl.id = tblid;
		    dbcntl.code = "PRT";
		    dbcntl.no = 0;
		    dbcntl.name = "印刷設定";
		    dbcntl.stritem01 = "";
		    dbcntl.stritem02 = "";
		    dbcntl.stritem03 = "";
		    dbcntl.stritem04 = "";
		    dbcntl.stritem05 = "";
		    dbcntl.stritem06 = "";
		    dbcntl.stritem07 = "";
		    dbcntl.stritem08 = "";
		    dbcntl.stritem09 = "";
		    dbcntl.stritem10 = "";
		    dbcntl.stritem11 = "";
		    dbcntl.stritem12 = "";
		    dbcntl.stritem13 = "";
		    dbcntl.stritem14 = "";
		    dbcntl.stritem15 = "";
		    dbcntl.intitem01 = 0; if(rdouser2.isSelected()) dbcntl.intitem01 = 1;
		    dbcntl.intitem02 = 0; if(rdohelp2.isSelected()) dbcntl.intitem02 = 1;
		    dbcntl.intitem03 = 0; if(rdocol2.isSelected()) dbcntl.intitem03 = 1;
		    dbcntl.intitem04 = 0;
		    dbcntl.intitem05 = 0;
		    dbcntl.intitem06 = 0;
		    dbcntl.intitem07 = 0;
		    dbcntl.intitem08 = 0;
		    dbcntl.intitem09 = 0;
		    dbcntl.intitem10 = 0;
		    dbcntl.decitem01 = 0;
		    dbcntl.decitem02 = 0;
		    dbcntl.decitem03 = 0;
		    dbcntl.decitem04 = 0;
		    dbcntl.decitem05 = 0;
		    // Writes back the creation date read earlier, so that only uptdate changes.
		    dbcntl.adddate = tbladddate;
		    dbcntl.uptdate = nowTime;

		    // As with the insert, false triggers a rollback, and true leads to the commit below.
		    rtn = dbcntl.dataUpdate(prgname);
		    if( rtn == false ){
		    	cnsqlite.dataRollback();
		        return rtn;
		    }
		    
		    cnsqlite.dataCommit();
		    cnsqlite.dataAutoCommit(true);

		    rtn = true;
		    
		} catch( Exception e ) {
        	cnsqlite.dataRollback();
            StackTraceElement st[] = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": "
                        + e.getMessage();
            logw.logWrite(CommonArea.log_path, strLog);

    		e.printStackTrace();
		    rtn = false;

		    return rtn;
		} finally {
			// Closes both connections whether the update committed, failed or threw.
			dbcntl.closeDB(prgname);
			cnsqlite.closeCN();
		}
		return  rtn;
	}
}
