/*
 * Edits the single cntltbl row whose code is UNIT, which holds a business start time, a travel
 * time, a service interval and one of six minute steps. The constructor builds a panel with
 * absolute positions and loads the row through readCntl. When no row comes back it falls back to
 * defaults in add mode, and setGroup then enables the inputs. The start time is kept in anshh and
 * ansmm and stored in intitem01 as hours × 60 + minutes; the six radio buttons map one to one onto
 * the flag columns intitem04 to intitem09. The update button runs chkItem, then insertData or
 * updateData depending on unitmode, each in its own transaction on a fresh connection, and locks
 * the form on success.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import bririmex.ScheduleTimePicker;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleItemCheck;
import subroutine.SetTime;

/**
 * スケジュール　単位時間登録<BR>
 */
public class Schedule5960 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String     prgname  = "Schedule5960";
	public  static JFrame    frame    = null;
	private JDialog          jDialog  = null;
	private JPanel           jPanel   = null;
	
	/**
	 * Rebuilt from an empty string on every readCntl call, so no earlier text carries over.
	 */
	private String           sqlQuery;
	/**
	 * Names the input that last gained focus; the update button sets it to "btnupt" so a later
	 * focus-lost on a text field does not rerun that field's own check.
	 */
	private String           itemName = null;
    private JButton          btnend   = null;
    private JButton          btncan   = null;
    private JButton          btnupt   = null;
    
    private JTextField       txttime  = null;
    private JTextField       txtidou  = null;
    private JTextField       txtintv  = null;
    
    private JRadioButton     rdo05    = null;
    private JRadioButton     rdo10    = null;
    private JRadioButton     rdo15    = null;
    private JRadioButton     rdo20    = null;
    private JRadioButton     rdo30    = null;
    private JRadioButton     rdo60    = null;
    
    private JLabel           lbltime  = null;
    private JLabel           lblidou  = null;
    private JLabel           lblminu1 = null;
    private JLabel           lblintv  = null;
    private JLabel           lblminu2 = null;
    private JLabel           lblunit  = null;
    private JLabel           lblmsg   = null;
    
    private ButtonGroup      grpradio = null;
    /**
     * Key of the loaded UNIT row, used by updateData; it stays 0 when no row was found.
     */
    private int              unitid   = 0;
	/**
	 * Either "add" (no stored row) or "mdy" (row loaded); it picks insertData or updateData and is
	 * passed to setGroup.
	 */
	private String           unitmode = null;
	/**
	 * Creation timestamp read from the stored row, written back unchanged by updateData so that
	 * only uptdate moves.
	 */
	private String           unitadddate    = null;
    /**
     * Start time split into hour and minute; these two fields, not the text of txttime, are what
     * gets saved and handed to the time picker.
     */
    private int              anshh    = 0;
	private int              ansmm    = 0;
    
    /**
     * A new connection, table helper and result set are made on each database call and closed in
     * that call's finally block.
     */
    private CnSQLite         cnSQLite;
    private DbCntl           dbCntl;
    private ResultSet        rsCntl;
    
	private LogWrite         logWrite          = new LogWrite();
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();
	/**
	 * Pads to two digits, e.g. 8 becomes "08", for the HH:MM text of txttime.
	 */
	private DecimalFormat    fmt              = new DecimalFormat("00");	
	private SetTime          setTime          = new SetTime();
    /**
     * With a true modal flag, setVisible at the end blocks until the dialog is hidden, so the
     * caller resumes only after the user leaves.
     */
    public Schedule5960(JFrame frm, String msg, boolean fla) {
		super(frm, msg, fla);
		jDialog = this;
		// The first three characters of CommonArea.osName choose the window size, so osName must
		// be at least three characters long.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(250, 330);
		} else if (CommonArea.osName.substring(0,3).equals("Mac")) {
			setSize(240, 320);
		} else {
			setSize(240, 330);
		}
		
		// A null argument centres the dialog on the screen.
		setLocationRelativeTo(null);
		// The panel must exist before setItem, which adds components straight to jPanel; setGroup
		// comes after readCntl because it needs unitmode to be set.
		add(getJPanel(), null);
		initClear();
		setItem();
		readCntl();
		setGroup(unitmode);
		
		this.setVisible(true);
	}
	
    /**
     * The null layout means every child is placed only by its setBounds call.
     */
    private JPanel getJPanel() {
    	if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(240, 320));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
    /**
     * Only hides the dialog, which ends the modal wait in the constructor; being unfocusable, the
     * button does not take focus away from a text field, so clicking it fires no focus-lost check.
     */
    private JButton getBtnend() {
    	if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(140, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					jDialog.setVisible(false);
				}
			});
		}
		return btnend;
	}
    /**
     * Discards edits by reloading the stored row (or the defaults if none exists) and re-enabling
     * the inputs for the reloaded mode.
     */
    private JButton getBtncan() {
    	if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(140, 250, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					readCntl();
					setGroup(unitmode);
				}
			});
		}
		return btncan;
	}
    private JButton getBtnupt() {
    	if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(60, 250, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Clears the field marker first, so a focus-lost event after this click skips
					// the single-field check and chkItem alone decides.
					itemName = "btnupt";
					if (chkItem()) {
						// Both modes are tested separately; after a successful insert unitmode
						// still reads "add", but rtn mode has disabled this button by then.
						if (unitmode.equals("add")) {
							if (insertData()) {
								// Locks every input except the back button so the saved values
								// cannot be edited again without reopening.
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if (unitmode.equals("mdy")) {
							if (updateData()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
					}
				}
			});
		}
		return btnupt;
	}
    /**
     * Read-only field: the time changes only through the picker opened by a mouse press.
     */
    private JTextField getTxttime() {
    	if (txttime == null) {
			txttime = new JTextField();
			txttime.setBounds(120, 50, 100, 19);
			txttime.setEditable(false);
			txttime.setFocusable(false);
			txttime.setBackground(new Color(255,255,255));
			txttime.setHorizontalAlignment(SwingConstants.CENTER);
			
			txttime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					};
				}
			});
			txttime.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// Focusability doubles as an edit switch: setGroup turns it off in rtn mode,
					// which stops the picker from opening.
					if (txttime.isFocusable()) {
						// The picker gets and returns the time as separate parts; e.g. 08:30 is
						// passed as 8 × 60 + 30 = 510.
						int wktime = anshh * 60 + ansmm;
						ScheduleTimePicker timepicker = new ScheduleTimePicker(jDialog, "開始(TimePicker)",true, wktime);
						// Only a confirmed selection in the picker (swTime true) replaces the
						// stored hour and minute; otherwise the old time stays.
						if (timepicker.swTime) {
							anshh = timepicker.savhh;
							ansmm = timepicker.savmm;
							// For example savhh 9 and savmm 5 give "09:05".
							String wrktime = fmt.format(anshh) + ":" + fmt.format(ansmm);
							txttime.setText(wrktime);
						}					
					}
				}
			});
		}
		return txttime;
	}
    /**
     * Travel minutes; the yellow background marks focus, and the value is checked on focus loss
     * and again by chkItem.
     */
    private JTextField getTxtidou() {
    	if (txtidou == null) {
			txtidou = new JTextField();
			txtidou.setBounds(120, 70, 60, 19);
			txtidou.setHorizontalAlignment(SwingConstants.CENTER);
			txtidou.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					};
				}
			});
			txtidou.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// A null subset lets the input method enter any characters, undoing any limit
					// another field may have set.
					txtidou.getInputContext().setCharacterSubsets(null); 
					txtidou.setBackground(new Color(255,255,0));
					itemName = "txtidou";
				}
				public void focusLost(FocusEvent e) {
					txtidou.setBackground(new Color(255,255,255));
					// Checks only if this field was the last one to gain focus, so the marker set
					// by the update button suppresses a second check.
					if (itemName.equals("txtidou")) {
						chkIdou();
					}
				}
			});
		}
		return txtidou;
	}
    /**
     * Service interval in minutes; its focus and Enter handling mirror the travel field, with
     * chkIntv as the check.
     */
    private JTextField getTxtintv() {
    	if (txtintv == null) {
			txtintv = new JTextField();
			txtintv.setBounds(120, 90, 60, 19);
			txtintv.setHorizontalAlignment(SwingConstants.CENTER);
			txtintv.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					};
				}
			});
			txtintv.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtintv.getInputContext().setCharacterSubsets(null);
					txtintv.setBackground(new Color(255,255,0));
					itemName = "txtintv";
				}
				public void focusLost(FocusEvent e) {
					txtintv.setBackground(new Color(255,255,255));
					if (itemName.equals("txtintv")) {
						chkIntv();
					}
				}
			});
		}
		return txtintv;
	}
    /**
     * Enter on any of the six radio buttons runs the full chkItem check; the selection itself is
     * read only when saving.
     */
    private JRadioButton getRdo05() {
    	if (rdo05 == null) {
			rdo05 = new JRadioButton("　５分");
			rdo05.setBounds(120, 110, 100, 19);
			rdo05.setBackground(new Color(230, 230, 230));
			rdo05.setBorderPainted(true);
			rdo05.setBorder(new LineBorder(new Color(0, 0, 0)));
			rdo05.setHorizontalAlignment(SwingConstants.CENTER);
			rdo05.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					};
				}
			});
		}
		return rdo05;
	}
    private JRadioButton getRdo10() {
    	if (rdo10 == null) {
			rdo10 = new JRadioButton("１０分");
			rdo10.setBounds(120, 130, 100, 19);
			rdo10.setBackground(new Color(230, 230, 230));
			rdo10.setBorderPainted(true);
			rdo10.setBorder(new LineBorder(new Color(0, 0, 0)));
			rdo10.setHorizontalAlignment(SwingConstants.CENTER);
			rdo10.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					};
				}
			});
		}
		return rdo10;
	}
    private JRadioButton getRdo15() {
    	if (rdo15 == null) {
			rdo15 = new JRadioButton("１５分");
			rdo15.setBounds(120, 150, 100, 19);
			rdo15.setBackground(new Color(230, 230, 230));
			rdo15.setBorderPainted(true);
			rdo15.setBorder(new LineBorder(new Color(0, 0, 0)));
			rdo15.setHorizontalAlignment(SwingConstants.CENTER);
			rdo15.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					};
				}
			});
		}
		return rdo15;
	}
    private JRadioButton getRdo20() {
    	if (rdo20 == null) {
			rdo20 = new JRadioButton("２０分");
			rdo20.setBounds(120, 170, 100, 19);
			rdo20.setBackground(new Color(230, 230, 230));
			rdo20.setBorderPainted(true);
			rdo20.setBorder(new LineBorder(new Color(0, 0, 0)));
			rdo20.setHorizontalAlignment(SwingConstants.CENTER);
			rdo20.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					};
				}
			});
		}
		return rdo20;
	}
    private JRadioButton getRdo30() {
    	if (rdo30 == null) {
			rdo30 = new JRadioButton("３０分");
			rdo30.setBounds(120, 190, 100, 19);
			rdo30.setBackground(new Color(230, 230, 230));
			rdo30.setBorderPainted(true);
			rdo30.setBorder(new LineBorder(new Color(0, 0, 0)));
			rdo30.setHorizontalAlignment(SwingConstants.CENTER);
			rdo30.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					};
				}
			});
		}
		return rdo30;
	}
    private JRadioButton getRdo60() {
    	if (rdo60 == null) {
			rdo60 = new JRadioButton("６０分");
			rdo60.setBounds(120, 210, 100, 19);
			rdo60.setBackground(new Color(230, 230, 230));
			rdo60.setBorderPainted(true);
			rdo60.setBorder(new LineBorder(new Color(0, 0, 0)));
			rdo60.setHorizontalAlignment(SwingConstants.CENTER);
			rdo60.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					};
				}
			});
		}
		return rdo60;
	}
    /**
     * 初期化<BR>
     * @param なし
     * @return なし
     */
    private void initClear() {
    	// Runs before setItem, so getTxtidou still finds the reference null and builds the field
    	// then.
    	txtidou          = null;
	}
    /**
     * データ項目設定<BR>
     * @param なし
     * @return なし
     */
    private void setItem() {
    	// Creates the captions and the message line, adds every control to the panel, groups the
    	// radio buttons and finally loads the stored values.
    	lbltime = new JLabel();
		lbltime.setBounds(20, 50, 99, 19);
		lbltime.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime.setBackground(new Color(210, 210, 210));
    	lbltime.setOpaque(true);
    	lbltime.setBorder(new LineBorder(new Color(0, 0, 0)));
    	lbltime.setText("業務開始");
    	
    	lblidou = new JLabel();
		lblidou.setBounds(20, 70, 99, 19);
		lblidou.setHorizontalAlignment(SwingConstants.CENTER);
		lblidou.setBackground(new Color(210, 210, 210));
    	lblidou.setOpaque(true);
    	lblidou.setBorder(new LineBorder(new Color(0, 0, 0)));
    	lblidou.setText("移動時間");
    	
    	lblminu1 = new JLabel();
		lblminu1.setBounds(180, 70, 39, 19);
		lblminu1.setHorizontalAlignment(SwingConstants.CENTER);
		lblminu1.setBackground(new Color(230, 230, 230));
    	lblminu1.setOpaque(true);
    	lblminu1.setBorder(new LineBorder(new Color(0, 0, 0)));
    	lblminu1.setText("分");
    	
    	lblintv = new JLabel();
		lblintv.setBounds(20, 90, 99, 19);
		lblintv.setHorizontalAlignment(SwingConstants.CENTER);
		lblintv.setBackground(new Color(210, 210, 210));
    	lblintv.setOpaque(true);
    	lblintv.setBorder(new LineBorder(new Color(0, 0, 0)));
    	lblintv.setText("サービス間隔");
    	
    	lblminu2 = new JLabel();
		lblminu2.setBounds(180, 90, 39, 19);
		lblminu2.setHorizontalAlignment(SwingConstants.CENTER);
		lblminu2.setBackground(new Color(230, 230, 230));
    	lblminu2.setOpaque(true);
    	lblminu2.setBorder(new LineBorder(new Color(0, 0, 0)));
    	lblminu2.setText("分");
    	
    	lblunit = new JLabel();
		// A height of 119 lets the caption span the six radio rows from y 110 down to 229.
		lblunit.setBounds(20, 110, 99, 119);
		lblunit.setHorizontalAlignment(SwingConstants.CENTER);
		lblunit.setBackground(new Color(210, 210, 210));
    	lblunit.setOpaque(true);
    	lblunit.setBorder(new LineBorder(new Color(0, 0, 0)));
    	lblunit.setText("設定単位");
    	
    	// Shared message line: each check clears it first and writes only its own error, and
    	// saving writes the success text.
    	lblmsg= new JLabel();
		lblmsg.setBounds(20, 230, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		
		jPanel.add(lbltime);
		jPanel.add(lblidou);
		jPanel.add(lblminu1);
		jPanel.add(lblintv);
		jPanel.add(lblminu2);
		jPanel.add(lblunit);
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
        jPanel.add(getTxttime(), null);
        jPanel.add(getTxtidou(), null);
        jPanel.add(getTxtintv(), null);
        jPanel.add(getRdo05(), null);
        jPanel.add(getRdo10(), null);
        jPanel.add(getRdo15(), null);
        jPanel.add(getRdo20(), null);
        jPanel.add(getRdo30(), null);
        jPanel.add(getRdo60(), null);
		// The group makes the six minute steps mutually exclusive, matching the single flag set to
		// 1 on save.
		grpradio = new ButtonGroup();
		grpradio.add(rdo05);
		grpradio.add(rdo10);
		grpradio.add(rdo15);
		grpradio.add(rdo20);
		grpradio.add(rdo30);
		grpradio.add(rdo60);
		
		// Default step before loading; readCntl then applies the stored flags or re-selects 30
		// minutes.
		rdo30.setSelected(true);
		readCntl();
	}
    /**
     * グループ項目設定<BR>
     * @param p_mode 処理モード　add:追加 mdy:変更 rtn:更新後
     * @return なし
     */
    private void setGroup(String p_mode) {
    	// "add" and "mdy" open every input, "rtn" locks them, and any other value changes nothing.
    	if (p_mode.equals("add") || p_mode.equals("mdy")) {
    		btnend.setEnabled(true);
    		btncan.setEnabled(true);
    		btnupt.setEnabled(true);
    		txttime.setFocusable(true);
    		txtidou.setFocusable(true);
    		txtintv.setFocusable(true);
    		rdo05.setEnabled(true);
    		rdo10.setEnabled(true);
    		rdo15.setEnabled(true);
    		rdo20.setEnabled(true);
    		rdo30.setEnabled(true);
    		rdo60.setEnabled(true);
    		// Focus goes to the travel field, whose focus-gained handler sets the field marker and
    		// the highlight.
    		txtidou.requestFocus();
    	}
    	if (p_mode.equals("rtn")) {
    		btnend.setEnabled(true);
    		btncan.setEnabled(false);
    		btnupt.setEnabled(false);
    		txttime.setFocusable(false);
    		txtidou.setFocusable(false);
    		txtintv.setFocusable(false);
    		rdo05.setEnabled(false);
    		rdo10.setEnabled(false);
    		rdo15.setEnabled(false);
    		rdo20.setEnabled(false);
    		rdo30.setEnabled(false);
    		rdo60.setEnabled(false);
    	}
    }
	/**
	 * リターンコードの評価・メッセージの表示<BR>
	 * @param p_obj インスタンス
	 * @return rtncode リターンコード
	 */
    private boolean setRtnCode(ScheduleItemCheck p_obj) {
    	// Returns the check object's verdict and, on failure, puts its error message in the
    	// message line.
    	boolean rtncode = true;

    	if (p_obj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
    	return rtncode;
    }
	/**
	 * 時間部品文字数チェック<BR>
	 * @param なし
	 * @return rtncode リターンコード
	 */
    private boolean chkTime() {
    	lblmsg.setText("");
    	// Tests only that some time text exists; its form is fixed by the picker and readCntl.
    	if (txttime.getText().length() == 0) {
			lblmsg.setText("時間を選択してください。");
			return false;
		}
    	return true;
    }
	/**
	 * 移動時間チェック<BR>
	 * @param なし
	 * @return rtnCode リターンコード
	 */
	private boolean chkIdou() {
		lblmsg.setText("");
		// The returned check object replaces the held one, so setRtnCode reads the code and
		// message of this check.
		scheduleItemCheck = scheduleItemCheck.checkidou(txtidou.getText(),true);			
		return setRtnCode(scheduleItemCheck);		
	}
	/**
	 * サービス間隔チェック<BR>
	 * @param なし
	 * @return rtnCode リターンコード
	 */
	private boolean chkIntv() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkintv(txtintv.getText(),true);			
		return setRtnCode(scheduleItemCheck);		
	}
	/**
	 * 各項目チェック<BR>
	 * @param なし
	 * @return rtncode リターンコード
	 */
    private boolean chkItem() {
    	lblmsg.setText("");
		// Checks run as time, travel, interval and stop at the first failure, so only one error
		// shows at a time.
		if (!chkTime()) return false;
		if (!chkIdou()) return false;
		if (!chkIntv()) return false;
		return true;
		
	}
    /**
	 * 単位読込<BR>
	 * @param なし
	 * @return なし
	 */
    private void readCntl() {
    	// Clears the six buttons before the stored flags are applied.
    	rdo05.setSelected(false);
    	rdo10.setSelected(false);
    	rdo15.setSelected(false);
    	rdo20.setSelected(false);
    	rdo30.setSelected(false);
    	rdo60.setSelected(false);
    	
		try {
			cnSQLite       = new CnSQLite();
			dbCntl      = new DbCntl();
			rsCntl      = null;
			
            sqlQuery = "";
    		sqlQuery += " SELECT";
    		sqlQuery += " id";
    		sqlQuery += ",intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09";
    		sqlQuery += ",adddate";
    		sqlQuery += " FROM";
    		sqlQuery += " cntltbl AS cntl";
    		sqlQuery += " WHERE";
    		sqlQuery += " code = 'UNIT'";
    		
            // A non-null result is taken as the stored row; null leads to the defaults branch.
            rsCntl = dbCntl.readSequential(sqlQuery,prgname);
            if (rsCntl != null) {
				txttime.setText(setTime.minutetotime(rsCntl.getInt("intitem01")));
				// 保存済みの開始時刻（分）を時・分に分けて保持する
				int wkminute = rsCntl.getInt("intitem01");
				// Example: a stored 510 gives anshh 8 and ansmm 30.
				anshh = wkminute / 60;
				ansmm = wkminute % 60;
				txtidou.setText(Integer.toString(rsCntl.getInt("intitem02")));
				txtintv.setText(Integer.toString(rsCntl.getInt("intitem03")));
				// Each flag equal to 1 selects its button; insertData and updateData write exactly
				// one of them as 1.
				if (rsCntl.getInt("intitem04") == 1) rdo05.setSelected(true);
				if (rsCntl.getInt("intitem05") == 1) rdo10.setSelected(true);
				if (rsCntl.getInt("intitem06") == 1) rdo15.setSelected(true);
				if (rsCntl.getInt("intitem07") == 1) rdo20.setSelected(true);
				if (rsCntl.getInt("intitem08") == 1) rdo30.setSelected(true);
				if (rsCntl.getInt("intitem09") == 1) rdo60.setSelected(true);
				unitid   = rsCntl.getInt("id");
				// A loaded row switches saving to update mode and keeps its id and creation stamp.
				unitmode = "mdy";
				unitadddate    = rsCntl.getString("adddate");
			} else {
				// Defaults for a first run: 00:00 start, 0 travel minutes, 120-minute interval,
				// 30-minute step, saved by insert.
				txttime.setText("00:00");
				anshh = 0;
				ansmm = 0;
				txtidou.setText("0");
				txtintv.setText("120");
				rdo30.setSelected(true);
				unitid   = 0;
				unitmode = "add";
				unitadddate    = "";
			}
		} catch (Exception e) {
			// The log line joins the program name, the line number of the top stack frame, the
			// exception class and its message.
			StackTraceElement stack[] = e.getStackTrace();
			String strLog = prgname + "=" + stack[0].getLineNumber() +
					" " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			
			e.printStackTrace();
			
		} finally {
            // Runs on both outcomes, so each read releases its table helper and connection.
            dbCntl.closeDB(prgname);
	        cnSQLite.closeCN();		
		}
    }
    /**
	 * 単位追加<BR>
	 * @param なし
	 * @return rtncode リターンコード
	 */
    private boolean insertData() {
    	// Writes a new UNIT row, with every field filled, in a single transaction.
    	boolean rtnCode = false;
    	
		Date date = new Date();
		// The pattern gives a 17-digit stamp, from the year down to milliseconds.
		final SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		final String nowDate = formt.format(date);
		try {
			cnSQLite       = new CnSQLite();
			dbCntl      = new DbCntl();
			rsCntl      = null;
			
			// Auto-commit is turned off so the insert only takes effect through the commit below.
			cnSQLite.dataAutoCommit(false);
			
			// An id of 0 is what this class sends for a new row.
			dbCntl.id = 0;
			dbCntl.code   = "UNIT";
			dbCntl.no     = 0;
			dbCntl.name   = "時間単位";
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
			// Stores the start as a single minute count, e.g. 8:30 becomes 510, the form readCntl
			// splits again.
			dbCntl.intitem01 = anshh * 60 + ansmm;
			// A non-numeric field makes parseInt throw; the catch then rolls back and returns
			// false, so chkItem should pass first.
			dbCntl.intitem02 = Integer.parseInt(txtidou.getText());
			dbCntl.intitem03 = Integer.parseInt(txtintv.getText());
			dbCntl.intitem04 = 0;
			// Each step column starts at 0 and only the selected button's column becomes 1.
			if (rdo05.isSelected()) dbCntl.intitem04 = 1;
			dbCntl.intitem05 = 0;
			if (rdo10.isSelected()) dbCntl.intitem05 = 1;
			dbCntl.intitem06 = 0;
			if (rdo15.isSelected()) dbCntl.intitem06 = 1;
			dbCntl.intitem07 = 0;
			if (rdo20.isSelected()) dbCntl.intitem07 = 1;
			dbCntl.intitem08 = 0;
			if (rdo30.isSelected()) dbCntl.intitem08 = 1;
			dbCntl.intitem09 = 0;
			if (rdo60.isSelected()) dbCntl.intitem09 = 1;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			// A new row gets the same stamp as both creation and update time.
			dbCntl.adddate  = nowDate;
			dbCntl.uptdate  = nowDate;
			rtnCode = dbCntl.dataInsert(prgname);	
			// A false result from the helper is rolled back and returned at once; the finally
			// block still closes both objects.
			if (! (rtnCode)) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			// Committing before auto-commit is restored keeps the insert in one transaction.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
		} catch (Exception e) {
			// Any exception, including a failed parse, undoes the transaction and is logged in the
			// same format as readCntl.
			cnSQLite.dataRollback();
			StackTraceElement stack[] = e.getStackTrace();
			String strLog = prgname + "=" + stack[0].getLineNumber() +
					" " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
            dbCntl.closeDB(prgname);
	        cnSQLite.closeCN();			
		}
		return rtnCode;
	}
    /**
	 * 単位更新<BR>
	 * @param なし
	 * @return rtncode リターンコード
	 */
	private boolean updateData() {
    	// Mirrors insertData, but targets the loaded row by unitid and keeps its original creation
    	// stamp.
    	boolean rtnCode = false;
    	
		Date date = new Date();
		final SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		final String nowDate = formt.format(date);
		try {
			cnSQLite       = new CnSQLite();
			dbCntl      = new DbCntl();
			rsCntl      = null;
			
			cnSQLite.dataAutoCommit(false);
			
			// unitid comes from the last readCntl, so updating relies on a row having been loaded
			// in mdy mode.
			dbCntl.id = unitid;
			dbCntl.code   = "UNIT";
			dbCntl.no     = 0;
			dbCntl.name   = "時間単位";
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
			dbCntl.intitem01 = anshh * 60 + ansmm;
			dbCntl.intitem02 = Integer.parseInt(txtidou.getText());
			dbCntl.intitem03 = Integer.parseInt(txtintv.getText());
			dbCntl.intitem04 = 0;
			if (rdo05.isSelected()) dbCntl.intitem04 = 1;
			dbCntl.intitem05 = 0;
			if (rdo10.isSelected()) dbCntl.intitem05 = 1;
			dbCntl.intitem06 = 0;
			if (rdo15.isSelected()) dbCntl.intitem06 = 1;
			dbCntl.intitem07 = 0;
			if (rdo20.isSelected()) dbCntl.intitem07 = 1;
			dbCntl.intitem08 = 0;
			if (rdo30.isSelected()) dbCntl.intitem08 = 1;
			dbCntl.intitem09 = 0;
			if (rdo60.isSelected()) dbCntl.intitem09 = 1;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			// The stamp read at load time is written back so only the update time changes.
			dbCntl.adddate  = unitadddate;
			dbCntl.uptdate  = nowDate;
			// A false return is rolled back below in the same way as a failed insert.
			rtnCode = dbCntl.dataUpdate(prgname);
			if (! (rtnCode)) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			
			StackTraceElement stack[] = e.getStackTrace();
			String strLog = prgname + "=" + stack[0].getLineNumber() +
					" " + e.getClass().getName() + ": " + e.getMessage();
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
