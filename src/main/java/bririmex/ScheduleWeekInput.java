/*
 * A modal Swing dialog for adding, changing or deleting one weekly repeating service slot (a
 * repttbl row) for one user on one weekday. The constructor stores the mode, group and ids, then
 * setItem builds the null-layout form, loads the user's transfer times and calls setInitial, which
 * fills the form from the user row (getUser) and, in mdy mode, from the stored record (getRept).
 * Times are kept as minutes past midnight in the tbl* fields and shown as HH:mm text, and the
 * pickers and combos update both. The update button runs chkItem, a chain of field checks that
 * ends in database overlap and interval queries, then saves through reptInsert or reptUpdate
 * inside a transaction. setGroup("rtn") then locks the form, and the swSkip flag mutes the combo
 * listeners while fields are filled by code.
 */
package bririmex;

import connect.CnSQLite;

import dbaccess.DbRept;
import dbaccess.DbRept_Name;
import dbaccess.DbRept_Serv;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleItemCheck;
import subroutine.ScheduleNoworkCheck;
import subroutine.ScheduleTransfer;
import subroutine.SetTime;

/**
 * With model true, the setVisible call at the end of the constructor blocks until a button hides
 * the dialog. The caller then reads nothing back from this class; it only sees what was written to
 * repttbl.
 */
public class ScheduleWeekInput extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Tag passed to every DbRept*, DbUser_Cntl and close call, and used as the prefix of each log
	 * line written by the catch blocks.
	 */
	private final String prgname = "ScheduleWeekInput";
	public static JFrame frame = null;
	/**
	 * Passed as the owner of the time picker, memo and helper dialogs opened from this form. This
	 * class does not assign it.
	 */
	public static JDialog jDialog = null;
	private JPanel jPanel = null;
	/**
	 * Shared buffer that every query method rebuilds from an empty string before it sends its SQL.
	 */
	private String sqlQuery;

	/**
	 * Guard flag: while it is true, the kind and service combo listeners return at once. This
	 * keeps removeAllItems, addItem and setSelected calls made by code from recomputing tblkindid,
	 * reloading services or overwriting the end time.
	 */
	private boolean swSkip = false;

	private JButton btnend = null;  						//	[戻る]
	private JButton btncan = null;  						//	[取消]
	private JButton btnupt = null;  						//	[更新]
	private JButton btndel = null;  						//	[削除]
	private JButton btnsrc = null;  						//	メモ照会

	private JTextField txtname = null; 						//	利用者
	private JTextField txtlevel = null;
	private JTextField txtweek = null; 						//	曜日
	private JComboBox<String> cmbkind = null; 				//	種類
	private JComboBox<String> cmbserv = null; 				//	サービス
	private JTextField txtstime = null; 					//	提供開始時間
	private JTextField txtetime = null; 					//	提供終了時間
	private JCheckBox chkidle = null; 						//	中抜有無
	private JTextField txtistime = null; 					//	中抜開始時間
	private JTextField txtietime = null; 					//	中抜終了時間
	private JRadioButton rdono1 = null; 					//	介護人数(1人　
	private JRadioButton rdono2 = null; 					//		２人介護)
	/**
	 * One check box per week-of-month row (index 0 is the first week). Unchecking a box clears
	 * both helper names and ids of that row.
	 */
	private JCheckBox[] chkhelpweek = new JCheckBox[5]; 	//	第
	/**
	 * Helper name fields indexed [week-of-month 0..4][helper 0..1]. Column 1 is used only when
	 * two-person care is selected.
	 */
	private JTextField[][] txthelpname = new JTextField[5][2];
	private JTextField txtmemo = null; 						//	備考

	private JLabel lblname = null; 		//	利用者
	private JLabel lblweek = null; 		//	曜日
	private JLabel lbltitl = null; 		//	（介護保険・障害福祉）
	private JLabel lblkind = null; 		//	種類
	private JLabel lblserv = null; 		//	サービス
	private JLabel lblstime = null; 	//	提供時間
	private JLabel lbletime = null; 	//	〜
	private JLabel lblidle = null; 		//	中抜有無
	private JLabel lblistime = null; 	//	中抜時間
	private JLabel lblietime = null; 	//	〜
	private JLabel lbllit = null; 		//	介護者を指定してください。
	private JLabel lblno = null; 		//	介護人数
	private JLabel[] lblhelpweek = new JLabel[5]; 	//	第
	private JLabel lblbiko = null; 		//	備考
	private JLabel lblmsg = null; 		//	メッセージ

	private ButtonGroup group = null;

	/**
	 * setGroup also accepts "rtn", which locks the form after a save or delete.
	 */
	private String savmode;					//	add:追加 mdy:修正
	/**
	 * Besides the label text, this value picks kind columns kindid1..5 ("c") or kindid11..15
	 * (anything else), and it is used as the grp filter in every servtbl, kindtbl and repttbl
	 * join.
	 */
	private String savgrp;					//	c:介護保険　それ以外:障害福祉
	/**
	 * Id of the record being edited. Every overlap query excludes it with "id != savreptid" so a
	 * record is never compared with itself.
	 */
	private int savreptid;
	private int savuserid;
	/**
	 * Weekday index into aryweek, 1..7 for Sunday..Saturday, and the value stored in repttbl.week.
	 */
	private int savweek;
	/**
	 * Start minute given by the caller. It seeds the start field and tblstime in add mode only.
	 */
	private int savstime;

	/**
	 * Scratch arrays of size 6: slot 0 holds the blank placeholder and slots 1..5 hold up to five
	 * non-zero kinds read from the user row.
	 */
	private int wrkkindid[] = new int[ 6 ];
	private String wrkkindname[] = new String[ 6 ];

	/**
	 * The ary* arrays run in parallel with the combo entries, so a combo's getSelectedIndex
	 * indexes them directly. arykindid[0] is the placeholder 0.
	 */
	private int[] arykindid = null;
	private String[] arykindname = null;
	private int[] aryservid = null;
	private String[] aryservname = null;
	/**
	 * Per service: time-band index (0 means no band), and the minimum and maximum length in
	 * minutes that checkPeriod and the service listener use.
	 */
	private int[] aryservperiod = null;
	private int[] aryservmin = null;
	private int[] aryservmax = null;

	/**
	 * Parallel transfer tables from ScheduleTransfer: savFid[k] to savTid[k] takes savTime[k]
	 * minutes. checkInterval looks up the pair of users around a helper's adjacent visit.
	 */
	private int[] savFid = null;
	private int[] savTid = null;
	private int[] savTime = null;
	/**
	 * savido is the travel time used when no savFid/savTid pair matches. intervaltime is the gap
	 * required between this user's visits of the same kind.
	 */
	private int savido = 0;
	private int intervaltime = 0;

	/**
	 * Working copy of the record. Times are minutes past midnight (09:30 is 570), tblidle is 0 or
	 * 1 and tblhelpcnt is 1 or 2.
	 */
	private int tblkindid;
	private int tblservid;
	private int tblstime;
	private int tbletime;
	private int tblidle;
	private int tblistime;
	private int tblietime;
	private int tblhelpcnt = 1;
	/**
	 * Helper ids and display names, indexed like txthelpname. Id 0 means the slot is empty.
	 */
	private int[][] tblhelpid = new int[5][2];
	private String[][] tblhelpname = new String[5][2];
	private String tblmemo;
	/**
	 * Timestamps in yyyyMMddHHmmssSSS form. reptUpdate keeps tbladddate unchanged.
	 */
	private String tbladddate;
	private String tbluptdate;

	/**
	 * Scratch values copied from the static fields of the picker and helper dialogs after they
	 * close.
	 */
	private int ansshh = 0;
	private int anssmm = 0;
	private int ansehh = 0;
	private int ansemm = 0;
	private String anshelpname = "";
	private int anshelpid = 0;

	/**
	 * Index 0 is empty so that savweek 1..7 maps straight to Sunday..Saturday.
	 */
	private String[] aryweek = { "" , "日曜日" , "月曜日" , "火曜日" , "水曜日" , "木曜日" , "金曜日" , "土曜日" };
	/**
	 * Row captions for the five week-of-month rows.
	 */
	private String[] aryweekcunt = { "第 １" , "第 ２" , "第 ３" , "第 ４" , "第 ５" };

	/**
	 * Each query method creates a new connection and helper here and closes both in its finally
	 * block, so no connection stays open between calls.
	 */
	private CnSQLite cnSQLite;
	private DbUser_Cntl dbUser_Cntl;
	private DbRept dbRept;
	private DbRept_Name dbRept_Name;
	private DbRept_Serv dbRept_Serv;

	private ResultSet rsUser_Cntl;
	private ResultSet rsRept;
	private ResultSet rsRept_Name;
	private ResultSet rsRept_Serv;

	private LogWrite logWrite = new LogWrite();
	/**
	 * Two-digit format used to build HH:mm text: 9 becomes "09", so 9 h 5 m shows as "09:05".
	 */
	private DecimalFormat fmt = new DecimalFormat("00");
	/**
	 * Replaced by the object that checkmemo returns, which carries the result code and error
	 * message.
	 */
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();
	private SetTime setTime = new SetTime();

	/**
	 * 週間スケジュール入力画面を初期化します。
	 */
	public ScheduleWeekInput( JDialog f , String title , boolean model , String p_mode , String p_grp , int p_reptid , int p_userid , int p_week , int p_stime ) {
		// Passes the owner, title and modality to JDialog before any widget exists.
		super( f , title , model );
		savmode = p_mode;
		savgrp = p_grp;
		savreptid = p_reptid;
		savuserid = p_userid;
		savweek = p_week;
		savstime = p_stime;
        // Sizes the window by the first three characters of the OS name. A name shorter than three
        // characters would make substring throw.
        if ( ( CommonArea.osName ).substring( 0  ,  3 ).equals( "Win" ) ) {
        	setSize( 350 , 470 );
        } else if ( ( CommonArea.osName ).substring( 0  ,  3 ).equals( "Mac" ) ) {
    		setSize( 340 , 460 );
        } else {
    		setSize( 340 , 470 );
        }
		// A null reference centers the dialog on the screen.
		setLocationRelativeTo( null );
		// The order matters: setItem needs the panel, setGroup needs every widget that setItem
		// creates, and setVisible comes last because a modal dialog blocks there.
		this.add( getJPanel() , null );
		this.setItem();
		this.setGroup( savmode );
		this.setVisible( true );
	}

	/**
	 * This method initializes jPanel
	 */
	private JPanel getJPanel() {
		// Created once and reused. The null layout means each widget is placed only by its
		// setBounds call.
		if ( jPanel == null ) {
			jPanel = new JPanel();
			jPanel.setBackground( new Color( 230 , 230 , 230 ) );
			jPanel.setPreferredSize( new Dimension( 340 , 440 ) );
			jPanel.setLayout( null );
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if ( btnend == null ) {
			btnend = new JButton();
			btnend.setBounds( 240 , 10 , 80 , 30 );
			btnend.setText( "戻る" );
			btnend.setFocusable( false );
			btnend.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed( java.awt.event.ActionEvent e ) {
							// Hides the dialog without saving. For a modal dialog this releases
							// the setVisible call in the constructor.
							setVisible( false );
						}
					}
				);
		}
		return btnend;
	}

	private JButton getBtnupt() {
		if ( btnupt == null ) {
			btnupt = new JButton();
			btnupt.setBounds( 160 , 390 , 80 , 30 );
			btnupt.setText( "更新" );
			btnupt.setFocusable( false );
			btnupt.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed( java.awt.event.ActionEvent e ) {
							// Nothing is written unless the whole chkItem chain passes. After a
							// successful insert or update, setGroup("rtn") disables this button so
							// the same input cannot be saved again.
							if ( chkItem() ) {
								if ( savmode.equals( "add" ) ) {
									if ( reptInsert() ) {
										setGroup( "rtn" );
										lblmsg.setText( "登録しました。" );
									}
								}
								if ( savmode.equals( "mdy" ) ) {
									if ( reptUpdate() ) {
										setGroup( "rtn" );
										lblmsg.setText( "更新しました。" );
									}
								}
							}
						}
					}
				);
		}
		return btnupt;
	}

	private JButton getBtncan() {
		if ( btncan == null ) {
			btncan = new JButton();
			btncan.setBounds( 240 , 390 , 80 , 30 );
			btncan.setText( "取消" );
			btncan.setForeground( Color.RED );
			btncan.setFocusable( false );
			btncan.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed( java.awt.event.ActionEvent e ) {
							// setInitial refills the form (re-reading the record in mdy mode),
							// then the controls are re-enabled for the current mode.
							setInitial();
							setGroup( savmode );
						}
					}
				);
		}
		return btncan;
	}

	private JButton getBtndel() {
		if ( btndel == null ) {
			btndel = new JButton();
			btndel.setBounds( 20 , 390 , 60 , 30 );
			btndel.setText( "削除" );
			btndel.setForeground( Color.RED );
			btndel.setFont( new Font( "Monospaced" , Font.BOLD , 12 ) );
			btndel.setFocusable( false );
			btndel.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed( java.awt.event.ActionEvent e ) {
							String msg = "データを削除します。";
							// The record is removed only after the user confirms with Yes.
							// Pressing No or closing the prompt leaves everything as it was.
							int option = JOptionPane.showConfirmDialog( null , msg , "確認" , JOptionPane.YES_NO_OPTION , JOptionPane.ERROR_MESSAGE );
							if ( option == JOptionPane.YES_OPTION ) {
								reptDelete();
								setGroup( "rtn" );
								lblmsg.setText( "削除しました。" );
							}	
						}
					}
				);
		}
		return btndel;
	}

	private JButton getBtnsrc() {
		if ( btnsrc == null ) {
			btnsrc = new JButton();
			btnsrc.setBounds( 300 , 350 , 20 , 19 );
			btnsrc.setText( "" );
			btnsrc.setFocusable( false );
			btnsrc.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed( java.awt.event.ActionEvent e ) {
							// Opens the memo lookup with the current kind id. When it closes, the
							// chosen text is read from ScheduleMemoSelect's static tblmemo and put
							// in the memo field.
							new ScheduleMemoSelect( jDialog , "メモ照会(ScheduleMemoSelect)" , true, tblkindid );
							txtmemo.setText( ScheduleMemoSelect.tblmemo );
						}
					}
				);
		}
		return btnsrc;
	}

	private JTextField getTxtname() {
		if ( txtname == null ) {
			txtname = new JTextField();
			txtname.setBounds( 100 , 50 , 100 , 20 );
			txtname.setBackground( new Color( 230 , 230 , 230 ) );
			txtname.setFocusable( false );
		}
		return txtname;
	}

	private JTextField getTxtlevel() {
		if ( txtlevel == null ) {
			txtlevel = new JTextField();
			txtlevel.setBounds( 200 , 50 , 100 , 20 );
			txtlevel.setBackground( new Color( 230 , 230 , 230 ) );
			txtlevel.setFocusable( false );
		}
		return txtlevel;
	}

	private JTextField getTxtweek() {
		if ( txtweek == null ) {
			txtweek = new JTextField();
			txtweek.setBounds( 100 , 70 , 60 , 20 );
			txtweek.setBackground( new Color( 230 , 230 , 230 ) );
			txtweek.setFocusable( false );
		}
		return txtweek;
	}

	private JComboBox<String> getCmbkind() {
		if ( cmbkind == null ) {
			cmbkind = new JComboBox<>();
			cmbkind.setBounds( 100 , 110 , 150 , 19 );
			cmbkind.setBackground( Color.white );
			cmbkind.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed( java.awt.event.ActionEvent e ) {
							// Returns at once while setInitial or setService is filling combos, so
							// those changes do not trigger a reload.
							if ( swSkip ) { return; }
							// Maps the combo position to a kind id. The placeholder at index 0
							// gives 0, and then the service list is left as it was.
							tblkindid = arykindid[ cmbkind.getSelectedIndex() ];
							if ( tblkindid != 0 ) {
								// swSkip stays on during setService because clearing and refilling
								// cmbserv changes its selection, which would fire the service
								// listener against half-built arrays.
								swSkip = true;
								setService( tblkindid );
								swSkip = false;
							}
						}
					}
				);
		}
		return cmbkind;
	}

	private JComboBox<String> getCmbserv() {
		if ( cmbserv == null ) {
			cmbserv = new JComboBox<>();
			cmbserv.setBounds( 100 , 130 , 150 , 19 );
			cmbserv.setBackground( Color.white );
			cmbserv.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed( java.awt.event.ActionEvent e ) {
							if ( swSkip ) { return; }
							tblservid = aryservid[ cmbserv.getSelectedIndex() ];
							// The end time is proposed as start plus the service's maximum length.
							// With start 540 (09:00) and max 60, tbletime becomes 600 and the
							// field shows "10:00".
							tbletime = tblstime + aryservmax[ cmbserv.getSelectedIndex() ];
							String wrktime = setTime.minutetotime( tbletime );
							txtetime.setText( wrktime );
						}
					}
				);
		}
		return cmbserv;
	}

	private JTextField getTxtstime() {
		if ( txtstime == null ) {
			txtstime = new JTextField();
			txtstime.setBounds( 100 , 150 , 70 , 20 );
			// Not editable: times are entered only through the picker opened by a mouse press.
			// Enter runs the full check.
			txtstime.setEditable( false );
			txtstime.setBackground( new Color( 255 , 255 , 255 ) );
			txtstime.setHorizontalAlignment( JTextField.CENTER );
			txtstime.addKeyListener(
					new KeyAdapter() {
						public void keyPressed( KeyEvent e ) {
							if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
								chkItem();
							}
						}
					}
				);
			txtstime.addMouseListener(
					new MouseAdapter() {
						public void mousePressed( MouseEvent e ) {
							// Focusability works as the enabled flag. setGroup("rtn") clears it so
							// that the picker can no longer open.
							if ( txtstime.isFocusable() ) {
								int wkstime = tblstime;
								// The picker opens at the current start time. Its static swTime
								// flag tells whether the user confirmed a time or cancelled.
								new ScheduleTimePicker( jDialog , "開始(TimePicker)" , true , wkstime );
								if ( ScheduleTimePicker.swTime ) {
									ansshh = ScheduleTimePicker.savhh;
									anssmm = ScheduleTimePicker.savmm;
									String wrktime = fmt.format( ansshh ) + ":" + fmt.format( anssmm );
									txtstime.setText( wrktime );
									// Hours and minutes become minutes past midnight: 09:30 gives
									// 9*60+30 = 570.
									tblstime = ( ansshh * 60 ) + anssmm;
									chkStime();
								}
							}
						}
					}
				);
		}
		return txtstime;
	}

	private JTextField getTxtetime() {
		if ( txtetime == null ) {
			txtetime = new JTextField();
			txtetime.setBounds( 210 , 150 , 70 , 20 );
			txtetime.setEditable( false );
			txtetime.setBackground( new Color( 255 , 255 , 255 ) );
			txtetime.setHorizontalAlignment( JTextField.CENTER );
			txtetime.addKeyListener(
					new KeyAdapter() {
						public void keyPressed( KeyEvent e ) {
							if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
								chkItem();
							}
						}
					}
				);
			txtetime.addMouseListener(
					new MouseAdapter() {
						public void mousePressed( MouseEvent e ) {
							if ( txtetime.isFocusable() ) {
								int wketime = tbletime;
								// While no end time is set, the picker opens at the start time
								// instead of at 00:00.
								if ( tbletime == 0 ) { wketime = tblstime; }
								new ScheduleTimePicker( jDialog , "終了(TimePicker)" , true , wketime );
								if ( ScheduleTimePicker.swTime ) {
									ansehh = ScheduleTimePicker.savhh;
									ansemm = ScheduleTimePicker.savmm;
									String wrktime = fmt.format( ansehh ) + ":" + fmt.format( ansemm );
									txtetime.setText( wrktime );
									tbletime = ( ansehh * 60 ) + ansemm;
									chkEtime();
								}
							}
						}
					}
				);
		}
		return txtetime;
	}

	private JCheckBox getChkidle() {
		if ( chkidle == null ) {
			chkidle = new JCheckBox();
			chkidle.setBounds( 100 , 170 , 20 , 20 );
			chkidle.setOpaque(false);
			chkidle.setHorizontalAlignment(JCheckBox.CENTER);
			chkidle.addKeyListener(
					new KeyAdapter() {
						public void keyPressed( KeyEvent e ) {
							if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
								chkItem();
							}
						}
					}
				);
			chkidle.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Checking or unchecking the break box clears both break times. Break
							// fields are focusable, and so can open pickers, only while the box is
							// checked.
							if ( chkidle.isEnabled() ) {
								if ( chkidle.isSelected() ) {
									txtistime.setFocusable( true );
									txtietime.setFocusable( true );
									txtistime.setText( "" );
									txtietime.setText( "" );
									tblistime = 0;
									tblietime = 0;
								} else {
									txtistime.setFocusable( false );
									txtietime.setFocusable( false );
									txtistime.setText( "" );
									txtietime.setText( "" );
									tblistime = 0;
									tblietime = 0;
								}
							}
						}
					}
				);
		}
		return chkidle;
	}

	private JTextField getTxtistime() {
		if ( txtistime == null ) {
			txtistime = new JTextField();
			txtistime.setBounds( 100 , 190 , 70 , 20 );
			txtistime.setEditable( false );
			txtistime.setBackground( new Color( 255 , 255 , 255 ) );
			txtistime.setHorizontalAlignment( JTextField.CENTER );
			txtistime.addKeyListener(
					new KeyAdapter() {
						public void keyPressed( KeyEvent e ) {
							if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
								chkItem();
							}
						}
					}
				);
			txtistime.addMouseListener(
					new MouseAdapter() {
						public void mousePressed( MouseEvent e ) {
							// The break pickers respond only while the break box is checked and
							// the field is focusable.
							if ( chkidle.isSelected() ) {
								if ( txtistime.isFocusable() ) {
									// The break start picker opens at the service start time,
									// since the break must fall after it.
									int wkstime = tblstime;
									new ScheduleTimePicker( jDialog , "開始(TimePicker)" , true , wkstime );
									if ( ScheduleTimePicker.swTime ) {
										ansshh = ScheduleTimePicker.savhh;
										anssmm = ScheduleTimePicker.savmm;
										String wrktime = fmt.format( ansshh ) + ":" + fmt.format( anssmm );
										txtistime.setText( wrktime );
										tblistime = ( ansshh * 60 ) + anssmm;
										chkIstime();
									}
								}
							}
						}
					}
				);
		}
		return txtistime;
	}

	private JTextField getTxtietime() {
		if ( txtietime == null ) {
			txtietime = new JTextField();
			txtietime.setBounds( 210 , 190 , 70 , 20 );
			txtietime.setEditable( false );
			txtietime.setBackground( new Color( 255 , 255 , 255 ) );
			txtietime.setHorizontalAlignment( JTextField.CENTER );
			txtietime.addKeyListener(
					new KeyAdapter() {
						public void keyPressed( KeyEvent e ) {
							if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
								chkItem();
							}
						}
					}
				);
			txtietime.addMouseListener(
					new MouseAdapter() {
						public void mousePressed( MouseEvent e ) {
							if ( chkidle.isSelected() ) {
								if ( txtietime.isFocusable() ) {
									int wketime = tblietime;
									// While no break end is set, the picker opens at the break
									// start.
									if ( tblietime == 0 ) { wketime = tblistime; }
									new ScheduleTimePicker( jDialog , "終了(TimePicker)" , true , wketime );
									if ( ScheduleTimePicker.swTime ) {
										ansehh = ScheduleTimePicker.savhh;
										ansemm = ScheduleTimePicker.savmm;
										String wrktime = fmt.format( ansehh ) + ":" + fmt.format( ansemm );
										txtietime.setText( wrktime );
										tblietime = ( ansehh * 60 ) + ansemm;
										chkIetime();
									}
								}
							}
						}
					}
				);
		}
		return txtietime;
	}

	private JRadioButton getRdono1() {
		if ( rdono1 == null ) {
			rdono1 = new JRadioButton( "" , true );
			rdono1.setBounds( 100 , 230 , 80 , 20 );
			rdono1.setBackground( new Color( 230 , 230 , 230 ) );
			rdono1.setText( "一人介護" );
			rdono1.setFocusable( false );
			rdono1.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed( java.awt.event.ActionEvent e ) {
							// Switching to one-helper care clears the second helper of every row,
							// so no hidden second id can reach the insert or update.
							txthelpname[0][1].setText( "" );
							txthelpname[1][1].setText( "" );
							txthelpname[2][1].setText( "" );
							txthelpname[3][1].setText( "" );
							txthelpname[4][1].setText( "" );
							tblhelpid[0][1] = 0;
							tblhelpid[1][1] = 0;
							tblhelpid[2][1] = 0;
							tblhelpid[3][1] = 0;
							tblhelpid[4][1] = 0;
							tblhelpcnt = 1;
						}
					}
				);
		}
		return rdono1;
	}

	private JRadioButton getRdono2() {
		if ( rdono2 == null ) {
			rdono2 = new JRadioButton( "" , false );
			rdono2.setBounds( 180 , 230 , 80 , 20 );
			rdono2.setBackground( new Color( 230 , 230 , 230 ) );
			rdono2.setText( "二人介護" );
			rdono2.setFocusable( false );
			rdono2.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed( java.awt.event.ActionEvent e ) {
							// Only the count changes here. The second helper of each row stays
							// empty until one is picked.
							tblhelpcnt = 2;
						}
					}
				);
		}
		return rdono2;
	}

	private JCheckBox getChkhelpweek( final int ix1 ) {
		if ( chkhelpweek[ ix1 ] == null ) {
			int posx = 100;
			// Rows are stacked 20 pixels apart from y 250: the third row (ix1 2) sits at y 290.
			int posy = ( ix1 * 20 ) + 250;
			chkhelpweek[ ix1 ] = new JCheckBox();
			chkhelpweek[ ix1 ].setBounds( posx , posy , 20 , 20 );
			chkhelpweek[ ix1 ].setOpaque(false);
			chkhelpweek[ ix1 ].setHorizontalAlignment(JCheckBox.CENTER);
			chkhelpweek[ ix1 ].addKeyListener(
					new KeyAdapter() {
						public void keyPressed( KeyEvent e ) {
							if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
								chkItem();
							}
						}
					}
				);
			chkhelpweek[ ix1 ].addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed( java.awt.event.ActionEvent e ) {
							// Checking a row changes nothing until a helper is picked. Unchecking
							// it wipes both helpers of that row.
							if ( chkhelpweek[ ix1 ].isEnabled() ) {
								if ( chkhelpweek[ ix1 ].isSelected() ) {
								} else {
									txthelpname[ ix1 ][ 0 ].setText( "" );
									txthelpname[ ix1 ][ 1 ].setText( "" );
									tblhelpid[ ix1 ][ 0 ] = 0;
									tblhelpid[ ix1 ][ 1 ] = 0;
								}
							}
						}
					}
				);
		}
		return chkhelpweek[ ix1 ];
	}

	private JTextField getTxthelpname( final int ix1 , final int ix2 ) {
		if ( txthelpname[ ix1 ][ ix2 ] == null ) {
			// Column 0 is placed at x 120 and column 1 at x 220, next to the row's check box at x
			// 100.
			int posx = ( 100 * ix2 ) + 120;
			int posy = ( ix1 * 20 ) + 250;
			txthelpname[ ix1 ][ ix2 ] = new JTextField();
			txthelpname[ ix1 ][ ix2 ].setBounds( posx , posy , 100 , 20 );
			txthelpname[ ix1 ][ ix2 ].setEditable( false );
			txthelpname[ ix1 ][ ix2 ].setBackground( new Color( 255 , 255 , 255 ) );
			txthelpname[ ix1 ][ ix2 ].setHorizontalAlignment( JTextField.LEFT );
			txthelpname[ ix1 ][ ix2 ].addKeyListener(
					new KeyAdapter() {
						public void keyPressed( KeyEvent e ) {
							if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
								chkItem();
							}
						}
					}
				);
			txthelpname[ ix1 ][ ix2 ].addMouseListener(
					new MouseAdapter() {
						public void mousePressed( MouseEvent e ) {
							if ( txthelpname[ ix1 ][ ix2 ].isFocusable() ) {
								// A helper can be picked only for a checked row. In one-helper
								// mode a press on the second column is ignored.
								if ( chkhelpweek[ ix1 ].isSelected() ) {
									if ( rdono1.isSelected() ) {
										if ( ix2 == 1 ) { return; }
									}
									// The week-of-month number passed on is 1..5, one more than
									// the row index.
									int wrkweekno = ix1 + 1;
									// Kind, start and end must be valid first, because the helper
									// dialog receives the kind and the time window.
									if ( ! chkKind() ) { return; }
									tblkindid = arykindid[ cmbkind.getSelectedIndex() ];
									if ( ! chkStime() ) { return; }
									if ( ! chkEtime() ) { return; }
									new ScheduleHelpRepeat( jDialog , "介護者(ScheduleHelpRepeat)" , true , savreptid , savuserid , savweek , wrkweekno , tblkindid , tblstime , tbletime );
									// sw_in is the helper dialog's static flag for a confirmed
									// choice. The pick is then checked against the helper's days
									// off through chkHelpname.
									if ( ScheduleHelpRepeat.sw_in ) {
										anshelpname = ScheduleHelpRepeat.savhelpname;
										anshelpid = ScheduleHelpRepeat.savhelpid;
										txthelpname[ ix1 ][ ix2 ].setText( anshelpname );
										tblhelpid[ ix1 ][ ix2 ] = anshelpid;
										chkHelpname( ix1 , ix2 );
									}
								}
							}
						}
					}
				);
		}
		return txthelpname[ ix1 ][ ix2 ];
	}

	private JTextField getTxtmemo() {
		if ( txtmemo == null ) {
			txtmemo = new JTextField();
			txtmemo.setBounds( 100 , 350 , 200 , 20 );
			txtmemo.addKeyListener(
					new KeyAdapter() {
						public void keyPressed( KeyEvent e ) {
							if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
								chkItem();
							}
						}
					}
				);
			txtmemo.addFocusListener(
					new FocusAdapter() {
						public void focusGained( FocusEvent e ) {
							// On focus the input method is asked for kanji input and the field
							// turns yellow. On focus loss the text is validated and, if valid,
							// stored in tblmemo.
							Character.Subset[] subsets = null;
							subsets = new Character.Subset[] { InputSubset.KANJI };
							txtmemo.getInputContext().setCharacterSubsets( subsets );
							txtmemo.setBackground( new Color( 255 , 255 , 0 ) );
						}
						public void focusLost( FocusEvent e ) {
							txtmemo.setBackground( new Color( 255 , 255 , 255 ) );
							chkMemo();
						}
					}
				);
		}
		return txtmemo;
	}

	/**
	 * 画面項目を作成して配置します。
	 */
	private void setItem() {
		//-- start item define -------------------------------------
		lblname = new JLabel();
		lblname.setBounds( 20 , 50 , 79 , 19 );
		lblname.setHorizontalAlignment( JLabel.CENTER );
		lblname.setBackground( new Color( 230 , 230 , 230 ) );
		lblname.setOpaque( true );
		lblname.setBorder( new LineBorder( Color.BLACK ) );
		lblname.setText( "氏名" );
		lblweek = new JLabel();
		lblweek.setBounds( 20 , 70 , 79 , 19 );
		lblweek.setHorizontalAlignment( JLabel.CENTER );
		lblweek.setBackground( new Color( 230 , 230 , 230 ) );
		lblweek.setOpaque( true );
		lblweek.setBorder( new LineBorder( Color.BLACK ) );
		lblweek.setText( "曜日" );
		lbltitl = new JLabel();
		lbltitl.setBounds( 20 , 90 , 79 , 19 );
		lbltitl.setHorizontalAlignment( JLabel.CENTER );
		lbltitl.setForeground( Color.red );
		lbltitl.setOpaque( false );
		// The red caption names the group chosen by savgrp.
		if ( savgrp.equals( "c" ) ) {
			lbltitl.setText( "介護保険" );
		} else {
			lbltitl.setText( "障害福祉" );
		}
		lblkind = new JLabel();
		lblkind.setBounds( 20 , 110 , 79 , 19 );
		lblkind.setHorizontalAlignment( JLabel.CENTER );
		lblkind.setBackground( new Color( 230 , 230 , 230 ) );
		lblkind.setOpaque( true );
		lblkind.setBorder( new LineBorder( Color.BLACK ) );
		lblkind.setText( "種類" );
		lblserv = new JLabel();
		lblserv.setBounds( 20 , 130 , 79 , 19 );
		lblserv.setHorizontalAlignment( JLabel.CENTER );
		lblserv.setBackground( new Color( 230 , 230 , 230 ) );
		lblserv.setOpaque( true );
		lblserv.setBorder( new LineBorder( Color.BLACK ) );
		lblserv.setText( "サービス" );
		lblstime = new JLabel();
		lblstime.setBounds( 20 , 150 , 79 , 19 );
		lblstime.setHorizontalAlignment( JLabel.CENTER );
		lblstime.setBackground( new Color( 230 , 230 , 230 ) );
		lblstime.setOpaque( true );
		lblstime.setBorder( new LineBorder( Color.BLACK ) );
		lblstime.setText( "提供時間" );
		lbletime = new JLabel();
		lbletime.setBounds( 170 , 150 , 39 , 19 );
		lbletime.setHorizontalAlignment( JLabel.CENTER );
		lbletime.setBackground( new Color( 230 , 230 , 230 ) );
		lbletime.setOpaque( true );
		lbletime.setBorder( new LineBorder( Color.BLACK ) );
		lbletime.setText( "〜" );
		lblidle = new JLabel();
		lblidle.setBounds( 20 , 170 , 79 , 19 );
		lblidle.setHorizontalAlignment( JLabel.CENTER );
		lblidle.setBackground( new Color( 230 , 230 , 230 ) );
		lblidle.setOpaque( true );
		lblidle.setBorder( new LineBorder( Color.BLACK ) );
		lblidle.setText( "中抜有無" );
		lblistime = new JLabel();
		lblistime.setBounds( 20 , 190 , 79 , 19 );
		lblistime.setHorizontalAlignment( JLabel.CENTER );
		lblistime.setBackground( new Color( 230 , 230 , 230 ) );
		lblistime.setOpaque( true );
		lblistime.setBorder( new LineBorder( Color.BLACK ) );
		lblistime.setText( "中抜時間" );
		lblietime = new JLabel();
		lblietime.setBounds( 170 , 190 , 39 , 19 );
		lblietime.setHorizontalAlignment( JLabel.CENTER );
		lblietime.setBackground( new Color( 230 , 230 , 230 ) );
		lblietime.setOpaque( true );
		lblietime.setBorder( new LineBorder( Color.BLACK ) );
		lblietime.setText( "〜" );
		lbllit = new JLabel();
		lbllit.setBounds( 20 , 210 , 220 , 19 );
		lbllit.setHorizontalAlignment( JLabel.LEFT );
		lbllit.setOpaque( true );
		lbllit.setText( "介護者を指定してください。" );
		lblno = new JLabel();
		lblno.setBounds( 20 , 230 , 79 , 19 );
		lblno.setHorizontalAlignment( JLabel.CENTER );
		lblno.setBackground( new Color( 230 , 230 , 230 ) );
		lblno.setOpaque( true );
		lblno.setBorder( new LineBorder( Color.BLACK ) );
		lblno.setText( "介護人数" );
		// Captions for the five week-of-month rows, at y 250 to 330, matching the rows of check
		// boxes and name fields.
		for ( int i = 0 ; i < 5 ; i++ ) {
			int posx = 20;
			int posy = ( i * 20 ) + 250;
			lblhelpweek[ i ] = new JLabel();
			lblhelpweek[ i ].setBounds( posx , posy , 79 , 19 );
			lblhelpweek[ i ].setHorizontalAlignment( JLabel.CENTER );
			lblhelpweek[ i ].setBackground( new Color( 230 , 230 , 230 ) );
			lblhelpweek[ i ].setOpaque( true );
			lblhelpweek[ i ].setBorder( new LineBorder( Color.BLACK ) );
			lblhelpweek[ i ].setText( aryweekcunt[ i ] );
		}
		lblbiko = new JLabel();
		lblbiko.setBounds( 20 , 350 , 79 , 19 );
		lblbiko.setHorizontalAlignment( JLabel.CENTER );
		lblbiko.setBackground( new Color( 230 , 230 , 230 ) );
		lblbiko.setOpaque( true );
		lblbiko.setBorder( new LineBorder( Color.BLACK ) );
		lblbiko.setText( "メモ" );
		lblmsg = new JLabel();
		lblmsg.setBounds( 20 , 370 , 300 , 20 );
		lblmsg.setForeground( Color.red );
		lblmsg.setOpaque( false );
		lblmsg.setText( "" );
		//-- end item define ---------------------------------------
		//-- start item setcenter ----------------------------------
		jPanel.add( lblname , null );
		jPanel.add( lblweek , null );
		jPanel.add( lbltitl , null );
		jPanel.add( lblkind , null );
		jPanel.add( lblserv , null );
		jPanel.add( lblstime , null );
		jPanel.add( lbletime , null );
		jPanel.add( lblidle , null );
		jPanel.add( lblistime , null );
		jPanel.add( lblietime , null );
		jPanel.add( lbllit , null );
		jPanel.add( lblno , null );
		for ( int i = 0 ; i < 5 ; i++ ) {
			jPanel.add( lblhelpweek[ i ] , null );
		}
		jPanel.add( lblbiko , null );
		jPanel.add( lblmsg , null );
		//-- end item setcenter ------------------------------------
		//-- start button setcenter --------------------------------
		jPanel.add( getBtnend() , null );
		jPanel.add( getBtncan() , null );
		jPanel.add( getBtnupt() , null );
		jPanel.add( getBtndel() , null );
		jPanel.add( getBtnsrc() , null );
		//-- end button setcenter ----------------------------------
		//-- start textbox setcenter -------------------------------
		jPanel.add( getTxtname() , null );
		jPanel.add( getTxtlevel() , null );
		jPanel.add( getTxtweek() , null );
		jPanel.add( getCmbkind() , null );
		jPanel.add( getCmbserv() , null );
		jPanel.add( getTxtstime() , null );
		jPanel.add( getTxtetime() , null );
		jPanel.add( getChkidle() , null );
		jPanel.add( getTxtistime() , null );
		jPanel.add( getTxtietime() , null );
		jPanel.add( getRdono1() , null );
		jPanel.add( getRdono2() , null );
		// Each getter creates its component once, so a repeated call hands back the same
		// component.
		for ( int i = 0 ; i < 5 ; i++ ) {
			for ( int j = 0 ; j < 2 ; j++ ) {
				jPanel.add( getChkhelpweek( i ) , null );
				jPanel.add( getTxthelpname( i , j ) , null );
			}
		}
		jPanel.add( getTxtmemo() , null );
		//-- end textbox setcenter ---------------------------------
		group = new ButtonGroup();
		group.add( rdono1 );
		group.add( rdono2 );
		rdono1.setSelected( true );
		// A new record has nothing to delete, so the delete button is hidden in add mode.
		if ( savmode.equals( "add" ) ) {
			btndel.setVisible( false );
		}
		// Transfer times for this user are loaded before setInitial. rtntime[0] is the default
		// travel time and rtntime[1] the required interval between same-kind visits.
		ScheduleTransfer scheduleTransfer = new ScheduleTransfer();
		scheduleTransfer.getTransfer( savuserid );
		savFid = scheduleTransfer.getSavFid();
		savTid = scheduleTransfer.getSavTid();
		savTime = scheduleTransfer.getSavTime();
		int rtntime[] = scheduleTransfer.getIntervaltime();
		savido = rtntime[ 0 ];
		intervaltime = rtntime[ 1 ];
		// Runs last because it writes into every widget created above.
		setInitial();
	}

	/**
	 * 画面を初期化します。
	 */
	private void setInitial() {
		// Listeners are muted for the whole refill and released only at the end.
		swSkip = true;
		if ( savmode.equals( "add" ) ) {
			getUser( savuserid );
			// Index 0 is the blank kind placeholder, so a new record starts with no kind and
			// chkKind rejects saving until one is picked.
			cmbkind.setSelectedIndex( 0 );
			String wrkstime = setTime.minutetotime( savstime );
			txtstime.setText( wrkstime );
			txtetime.setText( "" );
			chkidle.setSelected( false );
			txtistime.setText( "" );
			txtietime.setText( "" );
			for ( int i = 0 ; i < 5 ; i++ ) {
				for ( int j = 0 ; j < 2 ; j++ ) {
					chkhelpweek[ i ].setSelected( false );
					txthelpname[ i ][ j ].setText( "" );
					tblhelpid[ i ][ j ] = 0;
				}
			}
			txtmemo.setText( "" );
			// The start comes from the caller's savstime, and the dates stay empty until
			// reptInsert stamps them.
			tblstime = savstime;
			tbladddate = "";
			tbluptdate = "";
		}
		if ( savmode.equals( "mdy" ) ) {
			getUser( savuserid );
			getRept( savreptid );
			swSkip = true;
			// The service list for the stored kind must be loaded before the selection, because
			// getAryservname searches the arrays that setService fills.
			setService( tblkindid );
			// The combos are selected by display name. An id missing from the arrays gives "",
			// which leaves the selection as it was.
			cmbkind.setSelectedItem( getArykindname( tblkindid ) );
			cmbserv.setSelectedItem( getAryservname( tblservid ) );
			String wrkhm = "";
			wrkhm = setTime.minutetotime( tblstime );
			txtstime.setText( wrkhm );
			wrkhm = setTime.minutetotime( tbletime );
			txtetime.setText( wrkhm );
			// tblidle 0 means no break: the break fields are cleared and the stored break minutes
			// are not shown.
			if ( tblidle == 0 ) {
				chkidle.setSelected( false );
				txtistime.setText( "" );
				txtietime.setText( "" );
			} else {
				chkidle.setSelected( true );
				wrkhm = setTime.minutetotime( tblistime );
				txtistime.setText( wrkhm );
				wrkhm = setTime.minutetotime( tblietime );
				txtietime.setText( wrkhm );
			}
			// A row is checked when its first helper id is non-zero, which includes the 999999999
			// id that getRept shows as 未定.
			if ( tblhelpid[ 0 ][ 0 ] != 0 ) {
				chkhelpweek[ 0 ].setSelected( true );
			}
			if ( tblhelpid[ 1 ][ 0 ] != 0 ) {
				chkhelpweek[ 1 ].setSelected( true );
			}
			if ( tblhelpid[ 2 ][ 0 ] != 0 ) {
				chkhelpweek[ 2 ].setSelected( true );
			}
			if ( tblhelpid[ 3 ][ 0 ] != 0 ) {
				chkhelpweek[ 3 ].setSelected( true );
			}
			if ( tblhelpid[ 4 ][ 0 ] != 0 ) {
				chkhelpweek[ 4 ].setSelected( true );
			}
			for ( int i = 0 ; i < 5 ; i++ ) {
				for ( int j = 0 ; j < 2 ; j++ ) {
					txthelpname[ i ][ j ].setText( tblhelpname[ i ][ j ] );
				}
			}
			txtmemo.setText( tblmemo );
			// The radio is set from the stored helper count. Any value other than 2 selects
			// one-helper care.
			if ( tblhelpcnt == 2 ) {
				rdono2.setSelected( true );
			} else {
				rdono1.setSelected( true );
			}
		}
		// From here on, user changes to the combos are handled again.
		swSkip = false;
	}

	/**
	 * ユーザー情報を取得します。
	 */
	private void getUser( int p_userid ) {
		try {
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " user AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " name1,name2,carelevel";
			sqlQuery += ",kindid1,kindid2,kindid3,kindid4,kindid5";
			sqlQuery += ",kindid11,kindid12,kindid13,kindid14,kindid15";
			sqlQuery += " FROM";
			sqlQuery += " usertbl";
			sqlQuery += " WHERE";
			// The CTE reads one user row. Then LEFT JOINs add the care-level caption from cntltbl
			// and a name for each of the ten kind ids, with IFNULL giving "" when a kind row is
			// missing.
			sqlQuery += " id = " + p_userid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " user.*";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += ",IFNULL(kind1.name,'') AS kindname1";
			sqlQuery += ",IFNULL(kind2.name,'') AS kindname2";
			sqlQuery += ",IFNULL(kind3.name,'') AS kindname3";
			sqlQuery += ",IFNULL(kind4.name,'') AS kindname4";
			sqlQuery += ",IFNULL(kind5.name,'') AS kindname5";
			sqlQuery += ",IFNULL(kind11.name,'') AS kindname11";
			sqlQuery += ",IFNULL(kind12.name,'') AS kindname12";
			sqlQuery += ",IFNULL(kind13.name,'') AS kindname13";
			sqlQuery += ",IFNULL(kind14.name,'') AS kindname14";
			sqlQuery += ",IFNULL(kind15.name,'') AS kindname15";
			sqlQuery += " FROM";
			sqlQuery += " user";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = user.kindid1";
			sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = user.kindid2";
			sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = user.kindid3";
			sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = user.kindid4";
			sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = user.kindid5";
			sqlQuery += " LEFT JOIN kindtbl AS kind11 ON kind11.id = user.kindid11";
			sqlQuery += " LEFT JOIN kindtbl AS kind12 ON kind12.id = user.kindid12";
			sqlQuery += " LEFT JOIN kindtbl AS kind13 ON kind13.id = user.kindid13";
			sqlQuery += " LEFT JOIN kindtbl AS kind14 ON kind14.id = user.kindid14";
			sqlQuery += " LEFT JOIN kindtbl AS kind15 ON kind15.id = user.kindid15";
			rsUser_Cntl = dbUser_Cntl.readSequential( sqlQuery , prgname );
			// On a null result the name fields and kind arrays are left untouched.
			if ( rsUser_Cntl != null ) {
				String strname = rsUser_Cntl.getString( "name1" ) + rsUser_Cntl.getString( "name2" );
				String strlevel = rsUser_Cntl.getString( "carelevelname" );
				txtname.setText( strname );
				txtlevel.setText( strlevel );
				txtweek.setText( aryweek[ savweek ] );
				cmbkind.removeAllItems();
				int ix = 0;
				// Slot 0 is the blank placeholder that the combo shows first.
				wrkkindid[ ix ] = 0;
				wrkkindname[ ix ] = "";
				ix = 1;
				String no = "";
				String tmpitemid = "";
				String tmpitemname = "";
				// Reads kindid1..5 for group "c" or kindid11..15 otherwise and skips zero ids, so
				// the list closes up. kindid1=3, kindid2=0, kindid3=7 gives arykindid {0,3,7}.
				for ( int i = 0 ; i < 5 ; i++ ) {
					if ( savgrp.equals( "c" ) ) {
						no = Integer.toString( i +  1 );
						tmpitemid = "kindid" + no;
						tmpitemname = "kindname" + no;
					} else {
						no = Integer.toString( i + 11 );
						tmpitemid = "kindid" + no;
						tmpitemname = "kindname" + no;
					}
					if ( rsUser_Cntl.getInt( tmpitemid ) != 0 ) {
						wrkkindid[ ix ] = rsUser_Cntl.getInt( tmpitemid );
						wrkkindname[ ix ] = rsUser_Cntl.getString( tmpitemname );
						ix++;
					}
				}
				// The arrays are sized to the entries actually found, so combo index and array
				// index stay aligned.
				arykindid = new int[ ix ];
				arykindname = new String[ ix ];
				for ( int i = 0 ; i < ix ; i++ ) {
					arykindid[ i ] = wrkkindid[ i ];
					arykindname[ i ] = wrkkindname[ i ];
					cmbkind.addItem( wrkkindname[ i ] );
				}
			}
		} catch( Exception e ) {
			// Logs the program tag, the position of the throwing frame, the exception class and
			// its message to CommonArea.log_path, then prints the stack trace. The method returns
			// normally.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( CommonArea.log_path , strLog );
			e.printStackTrace();
		} finally {
			dbUser_Cntl.closeDB( prgname );
			cnSQLite.closeCN();
		}
		return;
	}

	/**
	 * 利用情報を取得します。
	 */
	private void getRept( int p_reptid ) {
		// All working fields are zeroed first, so a missing record leaves a blank time and no
		// helpers instead of values from an earlier read.
		tblkindid = 0;
		tblservid = 0;
		tblstime = 0;
		tbletime = 0;
		tblidle = 0;
		tblistime = 0;
		tblietime = 0;
		for ( int i = 0 ; i < 5 ; i++ ) {
			for ( int j = 0 ; j < 2 ; j++ ) {
				tblhelpid[ i ][ j ] = 0;
			}
		}
		tbluptdate = "";
		try {
			cnSQLite = new CnSQLite();
			dbRept_Name = new DbRept_Name();
			rsRept_Name = null;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " rept AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " repttbl";
			sqlQuery += " WHERE";
			// The CTE picks the record by id. Each helper slot is joined to helptbl only when its
			// id is non-zero, and IFNULL turns missing names into "".
			sqlQuery += " id = " + p_reptid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " rept.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",IFNULL(help1w1.name1,'') AS help1name1w1,IFNULL(help1w1.name2,'') AS help1name2w1";
			sqlQuery += ",IFNULL(help1w1.kana1,'') AS help1kana1w1,IFNULL(help1w1.kana2,'') AS help1kana2w1";
			sqlQuery += ",IFNULL(help2w1.name1,'') AS help2name1w1,IFNULL(help2w1.name2,'') AS help2name2w1";
			sqlQuery += ",IFNULL(help2w1.kana1,'') AS help2kana1w1,IFNULL(help2w1.kana2,'') AS help2kana2w1";
			sqlQuery += ",IFNULL(help1w2.name1,'') AS help1name1w2,IFNULL(help1w2.name2,'') AS help1name2w2";
			sqlQuery += ",IFNULL(help1w2.kana1,'') AS help1kana1w2,IFNULL(help1w2.kana2,'') AS help1kana2w2";
			sqlQuery += ",IFNULL(help2w2.name1,'') AS help2name1w2,IFNULL(help2w2.name2,'') AS help2name2w2";
			sqlQuery += ",IFNULL(help2w2.kana1,'') AS help2kana1w2,IFNULL(help2w2.kana2,'') AS help2kana2w2";
			sqlQuery += ",IFNULL(help1w3.name1,'') AS help1name1w3,IFNULL(help1w3.name2,'') AS help1name2w3";
			sqlQuery += ",IFNULL(help1w3.kana1,'') AS help1kana1w3,IFNULL(help1w3.kana2,'') AS help1kana2w3";
			sqlQuery += ",IFNULL(help2w3.name1,'') AS help2name1w3,IFNULL(help2w3.name2,'') AS help2name2w3";
			sqlQuery += ",IFNULL(help2w3.kana1,'') AS help2kana1w3,IFNULL(help2w3.kana2,'') AS help2kana2w3";
			sqlQuery += ",IFNULL(help1w4.name1,'') AS help1name1w4,IFNULL(help1w4.name2,'') AS help1name2w4";
			sqlQuery += ",IFNULL(help1w4.kana1,'') AS help1kana1w4,IFNULL(help1w4.kana2,'') AS help1kana2w4";
			sqlQuery += ",IFNULL(help2w4.name1,'') AS help2name1w4,IFNULL(help2w4.name2,'') AS help2name2w4";
			sqlQuery += ",IFNULL(help2w4.kana1,'') AS help2kana1w4,IFNULL(help2w4.kana2,'') AS help2kana2w4";
			sqlQuery += ",IFNULL(help1w5.name1,'') AS help1name1w5,IFNULL(help1w5.name2,'') AS help1name2w5";
			sqlQuery += ",IFNULL(help1w5.kana1,'') AS help1kana1w5,IFNULL(help1w5.kana2,'') AS help1kana2w5";
			sqlQuery += ",IFNULL(help2w5.name1,'') AS help2name1w5,IFNULL(help2w5.name2,'') AS help2name2w5";
			sqlQuery += ",IFNULL(help2w5.kana1,'') AS help2kana1w5,IFNULL(help2w5.kana2,'') AS help2kana2w5";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += " FROM";
			sqlQuery += " rept";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1w1 ON help1w1.id = rept.help1idw1 AND rept.help1idw1 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help2w1 ON help2w1.id = rept.help2idw1 AND rept.help2idw1 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help1w2 ON help1w2.id = rept.help1idw2 AND rept.help1idw2 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help2w2 ON help2w2.id = rept.help2idw2 AND rept.help2idw2 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help1w3 ON help1w3.id = rept.help1idw3 AND rept.help1idw3 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help2w3 ON help2w3.id = rept.help2idw3 AND rept.help2idw3 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help1w4 ON help1w4.id = rept.help1idw4 AND rept.help1idw4 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help2w4 ON help2w4.id = rept.help2idw4 AND rept.help2idw4 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help1w5 ON help1w5.id = rept.help1idw5 AND rept.help1idw5 != 0";
			sqlQuery += " LEFT JOIN helptbl AS help2w5 ON help2w5.id = rept.help2idw5 AND rept.help2idw5 != 0";
			// The kind id is not stored on the record: it is reached through the service row, and
			// both joins are limited to the current group.
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid AND serv.grp = '" + savgrp + "'";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + savgrp + "'";
			sqlQuery += " WHERE";
			sqlQuery += " rept.grp = '" + savgrp + "'";
			rsRept_Name = dbRept_Name.readSequential( sqlQuery , "KiagoWeekInput" );
			if ( rsRept_Name != null ) {
				// Reads the kind id through the service join and the other fields straight from
				// the record columns.
				tblkindid = rsRept_Name.getInt( "kindid" );
				tblservid = rsRept_Name.getInt( "servid" );
				tblstime = rsRept_Name.getInt( "stime" );
				tbletime = rsRept_Name.getInt( "etime" );
				tblidle = rsRept_Name.getInt( "idle" );
				tblistime = rsRept_Name.getInt( "istime" );
				tblietime = rsRept_Name.getInt( "ietime" );
				tblhelpcnt = rsRept_Name.getInt( "helpcnt" );
				tblhelpid[ 0 ][ 0 ] = rsRept_Name.getInt( "help1idw1" );
				// For each of the ten slots, the id 999999999 is shown as 未定 instead of a joined
				// name. Any other id gets family and given name joined.
				if ( tblhelpid[ 0 ][ 0 ] != 999999999 ) {
					tblhelpname[ 0 ][ 0 ] = rsRept_Name.getString( "help1name1w1" ) + rsRept_Name.getString( "help1name2w1" );
				} else {
					tblhelpname[ 0 ][ 0 ] = "未定";
				}
				tblhelpid[ 0 ][ 1 ] = rsRept_Name.getInt( "help2idw1" );
				if ( tblhelpid[ 0 ][ 1 ] != 999999999 ) {
					tblhelpname[ 0 ][ 1 ] = rsRept_Name.getString( "help2name1w1" ) + rsRept_Name.getString( "help2name2w1" );
				} else {
					tblhelpname[ 0 ][ 1 ] = "未定";
				}
				tblhelpid[ 1 ][ 0 ] = rsRept_Name.getInt( "help1idw2" );
				if ( tblhelpid[ 1 ][ 0 ] != 999999999 ) {
					tblhelpname[ 1 ][ 0 ] = rsRept_Name.getString( "help1name1w2" ) + rsRept_Name.getString( "help1name2w2" );
				} else {
					tblhelpname[ 1 ][ 0 ] = "未定";
				}
				tblhelpid[ 1 ][ 1 ] = rsRept_Name.getInt( "help2idw2" );
				if ( tblhelpid[ 1 ][ 1 ] != 999999999 ) {
					tblhelpname[ 1 ][ 1 ] = rsRept_Name.getString( "help2name1w2" ) + rsRept_Name.getString( "help2name2w2" );
				} else {
					tblhelpname[ 1 ][ 1 ] = "未定";
				}
				tblhelpid[ 2 ][ 0 ] = rsRept_Name.getInt( "help1idw3" );
				if ( tblhelpid[ 2 ][ 0 ] != 999999999 ) {
					tblhelpname[ 2 ][ 0 ] = rsRept_Name.getString( "help1name1w3" ) + rsRept_Name.getString( "help1name2w3" );
				} else {
					tblhelpname[ 2 ][ 0 ] = "未定";
				}
				tblhelpid[ 2 ][ 1 ] = rsRept_Name.getInt( "help2idw3" );
				if ( tblhelpid[ 2 ][ 1 ] != 999999999 ) {
					tblhelpname[ 2 ][ 1 ] = rsRept_Name.getString( "help2name1w3" ) + rsRept_Name.getString( "help2name2w3" );
				} else {
					tblhelpname[ 2 ][ 1 ] = "未定";
				}
				tblhelpid[ 3 ][ 0 ] = rsRept_Name.getInt( "help1idw4" );
				if ( tblhelpid[ 3 ][ 0 ] != 999999999 ) {
					tblhelpname[ 3 ][ 0 ] = rsRept_Name.getString( "help1name1w4" ) + rsRept_Name.getString( "help1name2w4" );
				} else {
					tblhelpname[ 3 ][ 0 ] = "未定";
				}
				tblhelpid[ 3 ][ 1 ] = rsRept_Name.getInt( "help2idw4" );
				if ( tblhelpid[ 3 ][ 1 ] != 999999999 ) {
					tblhelpname[ 3 ][ 1 ] = rsRept_Name.getString( "help2name1w4" ) + rsRept_Name.getString( "help2name2w4" );
				} else {
					tblhelpname[ 3 ][ 1 ] = "未定";
				}
				tblhelpid[ 4 ][ 0 ] = rsRept_Name.getInt( "help1idw5" );
				if ( tblhelpid[ 4 ][ 0 ] != 999999999 ) {
					tblhelpname[ 4 ][ 0 ] = rsRept_Name.getString( "help1name1w5" ) + rsRept_Name.getString( "help1name2w5" );
				} else {
					tblhelpname[ 4 ][ 0 ] = "未定";
				}
				tblhelpid[ 4 ][ 1 ] = rsRept_Name.getInt( "help2idw5" );
				if ( tblhelpid[ 4 ][ 1 ] != 999999999 ) {
					tblhelpname[ 4 ][ 1 ] = rsRept_Name.getString( "help2name1w5" ) + rsRept_Name.getString( "help2name2w5" );
				} else {
					tblhelpname[ 4 ][ 1 ] = "未定";
				}
				tblmemo = rsRept_Name.getString( "memo" );
				// adddate is kept so that reptUpdate can write it back unchanged.
				tbladddate = rsRept_Name.getString( "adddate" );
				tbluptdate = rsRept_Name.getString( "uptdate" );
			}
		} catch( Exception e ) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( CommonArea.log_path , strLog );
			e.printStackTrace();
		} finally {
			dbRept_Name.closeDB( prgname );
			cnSQLite.closeCN();
		}
		return;
	}

	/**
	 * サービスコンボを設定します。
	 */
	private void setService( int p_kindid ) {
		// Reloads services for one kind within the group. The id, name, period, min and max arrays
		// share the combo's indexing. The caller must set swSkip, because the reload fires the
		// service listener.
		cmbserv.removeAllItems();
		ScheduleComboData scheduleComboData = new ScheduleComboData();
		ScheduleComboData.DtCmbservData dtCmbservData = scheduleComboData.getCmbservData( savgrp , "cmb" , p_kindid );
		aryservid = dtCmbservData.getSavid();
		aryservname = dtCmbservData.getSavname();
		aryservperiod = dtCmbservData.getSavperiod();
		aryservmin = dtCmbservData.getSavmin();
		aryservmax = dtCmbservData.getSavmax();
		for ( int i = 0 ; i < aryservid.length ; i++ ) {
			cmbserv.addItem( aryservname[ i ] );
		}
	}

	/**
	 * 種類名を取得します。
	 */
	private String getArykindname( final int p_kindid ) {
		// Linear search over the kind arrays. It returns "" when the id is not listed, for example
		// id 0 for a new record.
		String rtnname = "";
		for ( int i = 0 ; i < arykindid.length ; i++ ) {
			if ( arykindid[ i ] == p_kindid ) {
				rtnname = arykindname[ i ];
				break;
			}
		}
		return rtnname;
	}

	/**
	 * サービス名を取得します。
	 */
	private String getAryservname( final int p_servid ) {
		// Same search over the service arrays, returning "" when the id is absent.
		String rtnname = "";
		for ( int i = 0 ; i < aryservid.length ; i++ ) {
			if ( aryservid[ i ] == p_servid ) {
				rtnname = aryservname[ i ];
				break;
			}
		}
		return rtnname;
	}

	/**
	 * 画面項目の入力可否を設定します。
	 */
	private void setGroup( String p_grp ) {
		// Both edit modes enable the buttons, combos and time fields, then put focus on the
		// service combo.
		if ( p_grp.equals( "add" ) || p_grp.equals( "mdy" ) ) {
			btnend.setEnabled( true );
			btndel.setEnabled( true );
			btncan.setEnabled( true );
			btnupt.setEnabled( true );
			btnsrc.setEnabled( true );
			cmbkind.setEnabled( true );
			cmbserv.setEnabled( true );
			chkidle.setEnabled( true );
			txtstime.setFocusable( true );
			txtetime.setFocusable( true );
			txtistime.setFocusable( true );
			txtietime.setFocusable( true );
			txtmemo.setFocusable( true );
			cmbserv.requestFocus( true );
		}
		// After a save or delete only the Back button works. The time and helper fields lose
		// focusability, which also blocks their pickers because their listeners check isFocusable.
		if ( p_grp.equals( "rtn" ) ) {
			btnend.setEnabled( true );
			btndel.setEnabled( false );
			btncan.setEnabled( false );
			btnupt.setEnabled( false );
			btnsrc.setEnabled( false );
			cmbkind.setEnabled( false );
			cmbserv.setEnabled( false );
			chkidle.setEnabled( false );
			rdono1.setEnabled( false );
			rdono2.setEnabled( false );
			txtstime.setFocusable( false );
			txtetime.setFocusable( false );
			txtistime.setFocusable( false );
			txtietime.setFocusable( false );
			rdono1.setEnabled( false );
			rdono2.setEnabled( false );
			for ( int i = 0 ; i < 5 ; i++ ) {
				chkhelpweek[ i ].setEnabled( false );
				for ( int j = 0 ; j < 2 ; j++ ) {
					txthelpname[ i ][ j ].setFocusable( false );
				}
			}
			txtmemo.setEnabled( false );
		}
		return;
	}

	/**
	 * リストから取得した種類が正しいかどうかをチェックします。
	 */
	private boolean chkKind() {
		lblmsg.setText( "" );
		// Index 0 is the blank placeholder that getUser adds, so it counts as no kind chosen.
		if ( cmbkind.getSelectedIndex() == 0 ) {
			lblmsg.setText( "サービス種類を選択してください。" );
			return false;
		}
		return true;
	}

	/**
	 * リストから取得したサービスが正しいかどうかをチェックします。
	 */
	private boolean chkServ() {
		lblmsg.setText( "" );
		// The first service entry counts as no service chosen.
		if ( cmbserv.getSelectedIndex() == 0 ) {
			lblmsg.setText( "サービスを選択してください。" );
			return false;
		}
		return true;
	}

	/**
	 * 開始時間が正しいかどうかをチェックします。
	 */
	private boolean chkStime() {
		lblmsg.setText( "" );
		// Start must be set. The order test runs only when an end is also set, and equal times
		// fail: 540 against 540 is rejected.
		if ( txtstime.getText().length() == 0 ) {
			lblmsg.setText( "開始時間を入力してください。" );
			return false;
		} else {
			if ( txtetime.getText().length() != 0 ) {
				int wrkstime = tblstime;
				int wrketime = tbletime;
				if ( wrkstime >= wrketime ) {
					lblmsg.setText( "開始時間と終了時間がおかしい。" );
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 終了時間が正しいかどうかをチェックします。
	 */
	private boolean chkEtime() {
		lblmsg.setText( "" );
		// Mirror of chkStime, starting from the end field: the end must be set, and when a start
		// is set it must be later than the start.
		if ( txtetime.getText().length() == 0 ) {
			lblmsg.setText( "終了時間を入力してください。" );
			return false;
		} else {
			if ( txtstime.getText().length() != 0 ) {
				int wrkstime = tblstime;
				int wrketime = tbletime;
				if ( wrkstime >= wrketime ) {
					lblmsg.setText( "開始時間と終了時間がおかしい。" );
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 中抜開始時間が正しいかどうかをチェックします。
	 */
	private boolean chkIstime() {
		// With no break checked this passes at once. Otherwise the break start must be set and
		// before the break end when one exists.
		if ( chkidle.isSelected() ) {
			lblmsg.setText( "" );
			if ( txtistime.getText().length() == 0 ) {
				lblmsg.setText( "中抜の開始時間を入力してください。" );
				return false;
			} else {
				if ( txtietime.getText().length() != 0 ) {
					int wrkstime = tblistime;
					int wrketime = tblietime;
					if ( wrkstime >= wrketime ) {
						lblmsg.setText( "中抜の開始時間と終了時間がおかしい。" );
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * 中抜終了時間が正しいかどうかをチェックします。
	 */
	private boolean chkIetime() {
		// Mirror of chkIstime for the break end field.
		if ( chkidle.isSelected() ) {
			lblmsg.setText( "" );
			if ( txtietime.getText().length() == 0 ) {
				lblmsg.setText( "中抜の終了時間を入力してください。" );
				return false;
			} else {
				if ( txtistime.getText().length() != 0 ) {
					int wrkstime = tblistime;
					int wrketime = tblietime;
					if ( wrkstime >= wrketime ) {
						lblmsg.setText( "中抜の開始時間と終了時間がおかしい。" );
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * 提供時間帯と中抜時間帯が正しいかどうかをチェックします。
	 */
	private boolean chkTime() {
		lblmsg.setText( "" );
		// A break must start after the service start and end before the service end. For
		// 09:00-11:00 a 10:00-10:30 break passes, while a break starting at 09:00 or ending at
		// 11:00 fails.
		if ( chkidle.isSelected() ) {
			if ( tblstime >= tblistime ) {
				lblmsg.setText( "提供開始時間と中抜開始時間がおかしい。" );
				return false;
			}
			if ( tbletime <= tblietime ) {
				lblmsg.setText( "提供終了時間と中抜終了時間がおかしい。" );
				return false;
			}
		}
		return true;
	}

	/**
	 * 介護者名が正しいかどうかをチェックします。
	 */
	private boolean chkHelpname( final int p_ix1 , final int p_ix2 ) {
		lblmsg.setText( "" );
		// A checked row needs a helper name, and an unchecked row must have none. Then the
		// helper's day off is checked for this weekday, week-of-month and time window.
		if ( chkhelpweek[ p_ix1 ].isSelected() ) {
			if ( txthelpname[ p_ix1 ][ p_ix2 ].getText().length() == 0 ) {
				lblmsg.setText( "介護者を選択してください。" );
				return false;
			}
		} else {
			if ( txthelpname[ p_ix1 ][ p_ix2 ].getText().length() != 0 ) {
				lblmsg.setText( "介護者が指定されています。" );
				return false;
			}
		}
		if ( ! checknowork( tblhelpid[ p_ix1 ][ p_ix2 ] , p_ix1 + 1 ) ) {
			lblmsg.setText( "介護者は休みです。" );
			return false;
		}
		return true;
	}

	/**
	 * メモが正しいかどうかをチェックします。
	 */
	private boolean chkMemo() {
		lblmsg.setText( "" );
		// Validation is delegated to ScheduleItemCheck. Only text that passes is copied into
		// tblmemo, which the save methods write.
		scheduleItemCheck = scheduleItemCheck.checkmemo( txtmemo.getText() , false );
		if ( ! scheduleItemCheck.getRtncode() ) {
			lblmsg.setText( scheduleItemCheck.getErrmsg() );
			return false;
		}
		tblmemo = txtmemo.getText();
		return true;
	}

	/**
	 * サービス提供時間帯のチェックをします。
	 */
	private boolean checkPeriod() {
		int wrkix = aryservperiod[ cmbserv.getSelectedIndex() ];
		// A band index of 0 means the service has no time band, so both band and length checks are
		// skipped.
		if ( wrkix == 0 ) { return true; }
		int intmin = aryservmin[ cmbserv.getSelectedIndex() ];
		int intmax = aryservmax[ cmbserv.getSelectedIndex() ];
		int chkstime = setTime.timetominute( txtstime.getText() );
		int chketime = setTime.timetominute( txtetime.getText() );
		int chkistime = 0;
		if ( txtistime.getText().length() != 0 ) { chkistime = setTime.timetominute( txtistime.getText() ); }
		int chkietime = 0;
		if ( txtietime.getText().length() != 0 ) { chkietime = setTime.timetominute( txtietime.getText() ); }
		int chkix = 0;
		int[] stime = new int[ CommonArea.period.length ];
		int[] etime = new int[ CommonArea.period.length ];
		int[] idx = new int[ CommonArea.period.length ];
		// Each CommonArea.period entry is parsed as "index,start,end" in minutes. The first band
		// whose half-open range [start, end) holds the start time gives chkix. With no match chkix
		// stays 0 and the check fails.
		for ( int i = 0 ; i < CommonArea.period.length ; i++ ) {
			String wrkperiod = CommonArea.period[ i ];
			String[] wrktime = wrkperiod.split( "," );
			stime[ i ] = Integer.parseInt( wrktime[ 1 ] );
			etime[ i ] = Integer.parseInt( wrktime[ 2 ] );
			idx[ i ] = Integer.parseInt( wrktime[ 0 ] );
			if ( ( chkstime >= stime[ i ] ) && ( chkstime < etime[ i ] ) ) {
				chkix = idx[ i ];
				break;
			}
		}
		if ( chkix != wrkix ) {
			lblmsg.setText( "時間とサービス提供時間帯の内容がおかしい。" );
			return false;
		}
		// Allowed end = start + break length + min..max. Start 540 with no break and min 30, max
		// 60 allows 570..600. A 600-615 break moves the range to 585..615.
		int wrketimemin = chkstime + ( chkietime - chkistime ) + intmin;
		int wrketimemax = chkstime + ( chkietime - chkistime ) + intmax;
		if ( ( chketime < wrketimemin ) || ( chketime > wrketimemax ) ) {
			lblmsg.setText( "時間とサービス提供の内容がおかしい。" );
			return false;
		}
		return true;
	}

	/**
	 * サービス提供間隔のチェックをします。
	 */
	private boolean checkInterval() {
		// The window is narrowed by one minute at each end so that back-to-back visits do not
		// count as overlap in BETWEEN. For 09:00-10:00 the window is 541..599, and a 10:00-11:00
		// record matches no condition.
		int chkstime = setTime.timetominute( txtstime.getText() ) + 1;
		int chketime = setTime.timetominute( txtetime.getText() ) - 1;
		int wrkkindid = arykindid[ cmbkind.getSelectedIndex() ];
		try {
			cnSQLite = new CnSQLite();
			dbRept_Serv = new DbRept_Serv();
			rsRept_Serv = null;
			// Each checked week row is tested against existing records that have a helper in that
			// same week-of-month.
			for ( int i = 0 ; i < 5 ; i++ ) {
				if ( chkhelpweek[ i ].isSelected() ) {
					sqlQuery = "";
					sqlQuery += " SELECT";
					sqlQuery += " rept.*";
					sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
					sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
					sqlQuery += ",serv.name AS servname";
					sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
					sqlQuery += ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
					sqlQuery += " FROM";
					sqlQuery += " repttbl AS rept";
					sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
					sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid AND serv.grp = '" + savgrp + "'";
					sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + savgrp + "'";
					sqlQuery += " WHERE";
					sqlQuery += " rept.id != " + savreptid;
					sqlQuery += " AND userid = " + savuserid;
					sqlQuery += " AND week = " + savweek;
					sqlQuery += " AND (stime BETWEEN " + chkstime + " AND " + chketime;
					sqlQuery += "  OR  etime BETWEEN " + chkstime + " AND " + chketime;
					sqlQuery += "  OR  (stime <= " + chkstime + " AND etime >= " + chketime + "))";
					// One of these clauses limits matches to records with a helper in week i+1.
					if ( i == 0 ) { sqlQuery += " AND (help1idw1 != 0 OR help2idw1 != 0)"; }
					if ( i == 1 ) { sqlQuery += " AND (help1idw2 != 0 OR help2idw2 != 0)"; }
					if ( i == 2 ) { sqlQuery += " AND (help1idw3 != 0 OR help2idw3 != 0)"; }
					if ( i == 3 ) { sqlQuery += " AND (help1idw4 != 0 OR help2idw4 != 0)"; }
					if ( i == 4 ) { sqlQuery += " AND (help1idw5 != 0 OR help2idw5 != 0)"; }
					sqlQuery += " ORDER BY";
					sqlQuery += " etime DESC";
					sqlQuery += " LIMIT 1";
					rsRept_Serv = dbRept_Serv.readSequential( sqlQuery , prgname );
					// Any other record of this user and weekday whose time touches the narrowed
					// window is a clash.
					if ( rsRept_Serv != null ) {
						lblmsg.setText( "利用者のサービスが重複しています。" );
						return false;
					}
					// Finds this user's latest same-kind visit ending before the window. Its end
					// plus intervaltime must fall before chkstime: with interval 120, an end of
					// 420 gives 540 < 541 and passes, while 421 fails.
					sqlQuery = "";
					sqlQuery += " SELECT";
					sqlQuery += " rept.etime AS etime";
					sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
					sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
					sqlQuery += ",serv.name AS servname";
					sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
					sqlQuery += ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
					sqlQuery += " FROM";
					sqlQuery += " repttbl AS rept";
					sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
					sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid AND serv.grp = '" + savgrp + "'";
					sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + savgrp + "'";
					sqlQuery += " WHERE";
					sqlQuery += " rept.id != " + savreptid;
					sqlQuery += " AND userid = " + savuserid;
					sqlQuery += " AND week = " + savweek;
					sqlQuery += " AND etime <= " + chkstime;
					sqlQuery += " AND kindid = " + wrkkindid;
					if ( i == 0 ) { sqlQuery += " AND (help1idw1 != 0 OR help2idw1 != 0)"; }
					if ( i == 1 ) { sqlQuery += " AND (help1idw2 != 0 OR help2idw2 != 0)"; }
					if ( i == 2 ) { sqlQuery += " AND (help1idw3 != 0 OR help2idw3 != 0)"; }
					if ( i == 3 ) { sqlQuery += " AND (help1idw4 != 0 OR help2idw4 != 0)"; }
					if ( i == 4 ) { sqlQuery += " AND (help1idw5 != 0 OR help2idw5 != 0)"; }
					sqlQuery += " ORDER BY";
					sqlQuery += " etime DESC";
					sqlQuery += " LIMIT 1";
					rsRept_Serv = dbRept_Serv.readSequential( sqlQuery , prgname );
					if ( rsRept_Serv != null ) {
						int wrktime = rsRept_Serv.getInt( "etime" );
						wrktime = wrktime + intervaltime;
						if ( wrktime >= chkstime ) {
							lblmsg.setText( "サービス提供の前との間隔がありません。" );
							return false;
						}
					}
					// Same test forward: the next same-kind visit's start minus intervaltime must
					// be after chketime.
					sqlQuery = "";
					sqlQuery += " SELECT";
					sqlQuery += " rept.stime AS stime";
					sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
					sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
					sqlQuery += ",serv.name AS servname";
					sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
					sqlQuery += ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
					sqlQuery += " FROM";
					sqlQuery += " repttbl AS rept";
					sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
					sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid AND serv.grp = '" + savgrp + "'";
					sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + savgrp + "'";
					sqlQuery += " WHERE";
					sqlQuery += " rept.id != " + savreptid;
					sqlQuery += " AND userid = " + savuserid;
					sqlQuery += " AND week = " + savweek;
					sqlQuery += " AND stime >= " + chketime;
					sqlQuery += " AND kindid = " + wrkkindid;
					if ( i == 0 ) { sqlQuery += " AND (help1idw1 != 0 OR help2idw1 != 0)"; }
					if ( i == 1 ) { sqlQuery += " AND (help1idw2 != 0 OR help2idw2 != 0)"; }
					if ( i == 2 ) { sqlQuery += " AND (help1idw3 != 0 OR help2idw3 != 0)"; }
					if ( i == 3 ) { sqlQuery += " AND (help1idw4 != 0 OR help2idw4 != 0)"; }
					if ( i == 4 ) { sqlQuery += " AND (help1idw5 != 0 OR help2idw5 != 0)"; }
					sqlQuery += " ORDER BY";
					sqlQuery += " stime";
					sqlQuery += " LIMIT 1";
					rsRept_Serv = dbRept_Serv.readSequential( sqlQuery , prgname );
					if ( rsRept_Serv != null ) {
						int wrktime = rsRept_Serv.getInt( "stime" );
						wrktime = wrktime - intervaltime;
						if ( wrktime <= chketime ) {
							lblmsg.setText( "サービス提供の後との間隔がありません。" );
							return false;
						}
					}
					// Runs once per helper in use: column 0 only for one-helper care, both columns
					// for two.
					for ( int j = 0 ; j < tblhelpcnt ; j++ ) {
						// 未定（999999999）の介護者は重複チェックしない
						if ( ( ( i != 0 ) || ( j != 0 ) || ( tblhelpid[ 0 ][ 0 ] != 999999999 ) )
							&&
							 ( ( i != 0 ) || ( j != 1 ) || ( tblhelpid[ 0 ][ 1 ] != 999999999 ) )
							&&
							 ( ( i != 1 ) || ( j != 0 ) || ( tblhelpid[ 1 ][ 0 ] != 999999999 ) )
							&&
							 ( ( i != 1 ) || ( j != 1 ) || ( tblhelpid[ 1 ][ 1 ] != 999999999 ) )
							&&
							 ( ( i != 2 ) || ( j != 0 ) || ( tblhelpid[ 2 ][ 0 ] != 999999999 ) )
							&&
							 ( ( i != 2 ) || ( j != 1 ) || ( tblhelpid[ 2 ][ 1 ] != 999999999 ) )
							&&
							 ( ( i != 3 ) || ( j != 0 ) || ( tblhelpid[ 3 ][ 0 ] != 999999999 ) )
							&&
							 ( ( i != 3 ) || ( j != 1 ) || ( tblhelpid[ 3 ][ 1 ] != 999999999 ) )
							&&
							 ( ( i != 4 ) || ( j != 0 ) || ( tblhelpid[ 4 ][ 0 ] != 999999999 ) )
							&&
							 ( ( i != 4 ) || ( j != 1 ) || ( tblhelpid[ 4 ][ 1 ] != 999999999 ) ) ) {
							// A helper clash looks at all users on this weekday, not just this
							// one.
							sqlQuery = "";
							sqlQuery += " SELECT";
							sqlQuery += " rept.*";
							sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
							sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
							sqlQuery += ",serv.name AS servname";
							sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
							sqlQuery += ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
							sqlQuery += " FROM";
							sqlQuery += " repttbl AS rept";
							sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
							sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid AND serv.grp = '" + savgrp + "'";
							sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + savgrp + "'";
							sqlQuery += " WHERE";
							sqlQuery += " rept.id != " + savreptid;
							sqlQuery += " AND week = " + savweek;
							sqlQuery += " AND (stime BETWEEN " + chkstime + " AND " + chketime;
							sqlQuery += "  OR  etime BETWEEN " + chkstime + " AND " + chketime;
							sqlQuery += "  OR  (stime <= " + chkstime + " AND etime >= " + chketime + "))";
							if ( i == 0 && j == 0 ) { sqlQuery += " AND help1idw1 = " + tblhelpid[ 0 ][ 0 ]; }
							if ( i == 0 && j == 1 ) { sqlQuery += " AND help2idw1 = " + tblhelpid[ 0 ][ 1 ]; }
							if ( i == 1 && j == 0 ) { sqlQuery += " AND help1idw2 = " + tblhelpid[ 1 ][ 0 ]; }
							if ( i == 1 && j == 1 ) { sqlQuery += " AND help2idw2 = " + tblhelpid[ 1 ][ 1 ]; }
							if ( i == 2 && j == 0 ) { sqlQuery += " AND help1idw3 = " + tblhelpid[ 2 ][ 0 ]; }
							if ( i == 2 && j == 1 ) { sqlQuery += " AND help2idw3 = " + tblhelpid[ 2 ][ 1 ]; }
							if ( i == 3 && j == 0 ) { sqlQuery += " AND help1idw4 = " + tblhelpid[ 3 ][ 0 ]; }
							if ( i == 3 && j == 1 ) { sqlQuery += " AND help2idw4 = " + tblhelpid[ 3 ][ 1 ]; }
							if ( i == 4 && j == 0 ) { sqlQuery += " AND help1idw5 = " + tblhelpid[ 4 ][ 0 ]; }
							if ( i == 4 && j == 1 ) { sqlQuery += " AND help2idw5 = " + tblhelpid[ 4 ][ 1 ]; }
							sqlQuery += " ORDER BY";
							sqlQuery += " etime DESC";
							sqlQuery += " LIMIT 1";
							rsRept_Serv = dbRept_Serv.readSequential( sqlQuery , prgname );
							if ( rsRept_Serv != null ) {
								lblmsg.setText( "介護者のサービスが重複しています。" );
								return false;
							}
							// Takes the helper's latest visit ending before the window and adds
							// travel time: 0 for the same user, the matching savFid→savTid time,
							// or savido when no pair matches. An end of 540 plus 30 travel gives
							// 570 > 541, so it fails.
							sqlQuery = "";
							sqlQuery += " SELECT";
							sqlQuery += " rept.userid AS userid,rept.etime AS etime";
							sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
							sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
							sqlQuery += ",serv.name AS servname";
							sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
							sqlQuery += ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
							sqlQuery += " FROM";
							sqlQuery += " repttbl AS rept";
							sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
							sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid AND serv.grp = '" + savgrp + "'";
							sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + savgrp + "'";
							sqlQuery += " WHERE";
							sqlQuery += " rept.id != " + savreptid;
							sqlQuery += " AND week = " + savweek;
							sqlQuery += " AND etime <= " + chkstime;
							if ( i == 0 && j == 0 ) { sqlQuery += " AND help1idw1 = " + tblhelpid[ 0 ][ 0 ]; }
							if ( i == 0 && j == 1 ) { sqlQuery += " AND help2idw1 = " + tblhelpid[ 0 ][ 1 ]; }
							if ( i == 1 && j == 0 ) { sqlQuery += " AND help1idw2 = " + tblhelpid[ 1 ][ 0 ]; }
							if ( i == 1 && j == 1 ) { sqlQuery += " AND help2idw2 = " + tblhelpid[ 1 ][ 1 ]; }
							if ( i == 2 && j == 0 ) { sqlQuery += " AND help1idw3 = " + tblhelpid[ 2 ][ 0 ]; }
							if ( i == 2 && j == 1 ) { sqlQuery += " AND help2idw3 = " + tblhelpid[ 2 ][ 1 ]; }
							if ( i == 3 && j == 0 ) { sqlQuery += " AND help1idw4 = " + tblhelpid[ 3 ][ 0 ]; }
							if ( i == 3 && j == 1 ) { sqlQuery += " AND help2idw4 = " + tblhelpid[ 3 ][ 1 ]; }
							if ( i == 4 && j == 0 ) { sqlQuery += " AND help1idw5 = " + tblhelpid[ 4 ][ 0 ]; }
							if ( i == 4 && j == 1 ) { sqlQuery += " AND help2idw5 = " + tblhelpid[ 4 ][ 1 ]; }
							sqlQuery += " ORDER BY";
							sqlQuery += " etime DESC";
							sqlQuery += " LIMIT 1";
							rsRept_Serv = dbRept_Serv.readSequential( sqlQuery , prgname );
							if ( rsRept_Serv != null ) {
								int trnstime = 0;
								if ( rsRept_Serv.getInt( "userid" ) != savuserid ) {
									trnstime = savido;
									for ( int ix = 0 ; ix < savFid.length ; ix++ ) {
										if ( ( savFid[ ix ] == rsRept_Serv.getInt( "userid" ) ) && ( savTid[ ix ] == savuserid ) ) {
											trnstime = savTime[ ix ];
											break;
										}
									}
								} else {
									trnstime = 0;
								}
								int stime = rsRept_Serv.getInt( "etime" ) + trnstime;
								if ( stime > chkstime ) {
									lblmsg.setText( "介護者の前のスケジュールと重複しています。" );
									return false;
								}
							}
							// The helper's next visit is looked up in the same way, with travel
							// from this user to the next visit's user subtracted from its start.
							sqlQuery = "";
							sqlQuery += " SELECT";
							sqlQuery += " rept.userid AS userid,rept.stime AS stime";
							sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
							sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
							sqlQuery += ",serv.name AS servname";
							sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
							sqlQuery += ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
							sqlQuery += " FROM";
							sqlQuery += " repttbl AS rept";
							sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
							sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid AND serv.grp = '" + savgrp + "'";
							sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + savgrp + "'";
							sqlQuery += " WHERE";
							sqlQuery += " rept.id != " + savreptid;
							sqlQuery += " AND week = " + savweek;
							sqlQuery += " AND stime >= " + chketime;
							if ( i == 0 && j == 0 ) { sqlQuery += " AND help1idw1 = " + tblhelpid[ 0 ][ 0 ]; }
							if ( i == 0 && j == 1 ) { sqlQuery += " AND help2idw1 = " + tblhelpid[ 0 ][ 1 ]; }
							if ( i == 1 && j == 0 ) { sqlQuery += " AND help1idw2 = " + tblhelpid[ 1 ][ 0 ]; }
							if ( i == 1 && j == 1 ) { sqlQuery += " AND help2idw2 = " + tblhelpid[ 1 ][ 1 ]; }
							if ( i == 2 && j == 0 ) { sqlQuery += " AND help1idw3 = " + tblhelpid[ 2 ][ 0 ]; }
							if ( i == 2 && j == 1 ) { sqlQuery += " AND help2idw3 = " + tblhelpid[ 2 ][ 1 ]; }
							if ( i == 3 && j == 0 ) { sqlQuery += " AND help1idw4 = " + tblhelpid[ 3 ][ 0 ]; }
							if ( i == 3 && j == 1 ) { sqlQuery += " AND help2idw4 = " + tblhelpid[ 3 ][ 1 ]; }
							if ( i == 4 && j == 0 ) { sqlQuery += " AND help1idw5 = " + tblhelpid[ 4 ][ 0 ]; }
							if ( i == 4 && j == 1 ) { sqlQuery += " AND help2idw5 = " + tblhelpid[ 4 ][ 1 ]; }
							sqlQuery += " ORDER BY";
							sqlQuery += " stime";
							sqlQuery += " LIMIT 1";
							rsRept_Serv = dbRept_Serv.readSequential( sqlQuery , prgname );
							if ( rsRept_Serv != null ) {
								int trnstime = 0;
								if ( rsRept_Serv.getInt( "userid" ) != savuserid ) {
									trnstime = savido;
									for ( int ix = 0 ; ix < savFid.length ; ix++ ) {
										if ( ( savFid[ ix ] == savuserid ) && ( savTid[ ix ] == rsRept_Serv.getInt( "userid" ) ) ) {
											trnstime = savTime[ ix ];
											break;
										}
									}
								} else {
									trnstime = 0;
								}
								int etime = rsRept_Serv.getInt( "stime" ) - trnstime;
								if ( etime < chketime ) {
									lblmsg.setText( "介護者の後のスケジュールと重複しています。" );
									return false;
								}
							}
						}
					}
				}
			}
		} catch( Exception e ) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( CommonArea.log_path , strLog );
			e.printStackTrace();
		} finally {
			dbRept_Serv.closeDB( prgname );
			cnSQLite.closeCN();
		}
		// Reached when no query found a conflict. It is also reached after an exception has been
		// logged.
		return true;
	}

	/**
	 * 休みがあった場合のチェックをします。
	 */
	private boolean checknowork( final int p_helpid , final int p_weekno ) {
		ScheduleNoworkCheck scheduleNoworkCheck = new ScheduleNoworkCheck();
		int wrkhelpid = p_helpid;
		int wrkweek = savweek;
		int wrkweekno = p_weekno;
		int wrkstime = tblstime;
		int wrketime = tbletime;
		// Hands the helper id, weekday, week-of-month and the current start and end to
		// ScheduleNoworkCheck. chkHelpname treats a false result as a day off.
		boolean rtncode = scheduleNoworkCheck.checkHelpWeek( wrkhelpid , wrkweek , wrkweekno , wrkstime , wrketime );
		return rtncode;
	}

	/**
	 * 項目全体をチェックします。
	 */
	private boolean chkItem() {
		// Cheap field checks run first. The database checks (checkDup, checkPeriod, checkInterval)
		// run last, and the first failure stops the chain with its message in lblmsg.
		if ( ! chkKind() ) { return false; }
		if ( ! chkServ() ) { return false; }
		if ( ! chkStime() ) { return false; }
		if ( ! chkEtime() ) { return false; }
		if ( ! chkIstime() ) { return false; }
		if ( ! chkIetime() ) { return false; }
		if ( ! chkTime() ) { return false; }
		// One-helper care checks only the first column. Two-helper care checks both columns, then
		// rejects a row whose two names match unless both are 未定.
		if ( rdono1.isSelected() ) {
			for ( int i = 0 ; i < 5 ; i++ ) {
				if ( ! chkHelpname( i , 0 ) ) { return false; }
			}
		} else {
			for ( int i = 0 ; i < 5 ; i++ ) {
				for ( int j = 0 ; j < 2 ; j++ ) {
					if ( ! chkHelpname( i , j ) ) { return false; }
				}
			}
			String wrkhelp1 = "";
			String wrkhelp2 = "";
			for ( int i = 0 ; i < 5 ; i++ ) {
				if ( chkhelpweek[ i ].isSelected() ) {
					wrkhelp1 = txthelpname[ i ][ 0 ].getText();
					wrkhelp2 = txthelpname[ i ][ 1 ].getText();
					if ( wrkhelp1.equals( wrkhelp2 ) ) {
						if ( ! wrkhelp1.equals( "未定" ) ) {
							lblmsg.setText( "同じ介護者が指定されています。" );
							return false;
						}
					}
				}
			}
		}
		// At least one week row must have a first helper.
		int incnt = 0;
		for ( int i = 0 ; i < 5 ; i++ ) {
			if ( txthelpname[ i ][ 0 ].getText().length() != 0 ) { incnt++; }
		}
		if ( incnt == 0 ) {
			lblmsg.setText( "介護者が一件も指定されてしません。" );
			return false;
		}
		if ( ! chkMemo() ) { return false; }
		if ( rdono1.isSelected() ) {
			for ( int i = 0 ; i < 5 ; i++ ) {
				if ( ! checkDup() ) { return false; }
			}
		} else {
			for ( int i = 0 ; i < 5 ; i++ ) {
				if ( ! checkDup() ) { return false; }
				if ( ! checkDup() ) { return false; }
			}
		}
		// The time band and length come before the interval queries, which assume that start and
		// end text is present.
		if ( ! checkPeriod() ) { return false; }
		if ( ! checkInterval() ) { return false; }
		return true;
	}

	/**
	 * 重複チェックします。
	 */
	private boolean checkDup() {
		boolean rtnCode = false;
		try {
			cnSQLite = new CnSQLite();
			dbRept = new DbRept();
			rsRept = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " rept.stime AS stime,rept.etime AS etime";
			sqlQuery += " FROM";
			sqlQuery += " repttbl AS rept";
			sqlQuery += " WHERE";
			// Loads every other record of this user on this weekday, whatever its week rows.
			sqlQuery += " id != " + savreptid;
			sqlQuery += " AND userid = " + savuserid;
			sqlQuery += " AND week = " + savweek;
			rsRept = dbRept.readSequential( sqlQuery , "ScheduleWeekInput" );
			while ( rsRept != null ) {
				int wrkstime = rsRept.getInt( "stime" );
				int wrketime = rsRept.getInt( "etime" );
				// Overlap test on half-open ranges: an existing 09:00-10:00 record and a new
				// 10:00-11:00 one pass, because 600 > 600 is false.
				if ( ( wrketime > tblstime ) && ( wrkstime < tbletime ) ) {
					lblmsg.setText( "利用者のサービス利用時間が重複しています。" );
					return false;
				}
				// readNext moves to the next row, and null ends the loop.
				rsRept = dbRept.readNext( prgname );
			}
			rtnCode = true;
		} catch( Exception e ) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( CommonArea.log_path , strLog );
			e.printStackTrace();
			// A failed read counts as a failed check, so nothing is saved.
			rtnCode = false;
		} finally {
			dbRept.closeDB( prgname );
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	/**
	 * 追加処理をします。
	 */
	private boolean reptInsert() {
		boolean  rtnCode = false;
		Date date = new Date();
		// The timestamp goes down to milliseconds, for example yyyyMMddHHmmssSSS.
		SimpleDateFormat formt = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
		String nowDate = formt.format( date );
		try {
			cnSQLite = new CnSQLite();
			dbRept = new DbRept();
			// Auto-commit is turned off so that a failed insert can be rolled back.
			cnSQLite.dataAutoCommit( false );
			dbRept.id = 0;
			dbRept.userid = savuserid;
			dbRept.grp = savgrp;
			dbRept.servid = tblservid;
			dbRept.week = savweek;
			dbRept.stime = tblstime;
			dbRept.etime = tbletime;
			dbRept.idle = 0;
			dbRept.istime = 0;
			dbRept.ietime = 0;
			// Break times are stored only when the break box is checked. Otherwise idle, istime
			// and ietime are written as 0.
			if ( chkidle.isSelected() ) {
				dbRept.idle = 1;
				dbRept.istime = tblistime;
				dbRept.ietime = tblietime;
			} else {
				dbRept.idle = 0;
				dbRept.istime = 0;
				dbRept.ietime = 0;
			}
			dbRept.helpcnt = 0;
			if ( rdono1.isSelected() ) {
				dbRept.helpcnt = 1;
			} else {
				dbRept.helpcnt = 2;
			}
			// All ten helper slots start at 0 and only checked week rows are copied in, so an
			// unchecked row is stored as empty even if ids remain in tblhelpid.
			dbRept.help1idw1 = 0;
			dbRept.help2idw1 = 0;
			dbRept.help1idw2 = 0;
			dbRept.help2idw2 = 0;
			dbRept.help1idw3 = 0;
			dbRept.help2idw3 = 0;
			dbRept.help1idw4 = 0;
			dbRept.help2idw4 = 0;
			dbRept.help1idw5 = 0;
			dbRept.help2idw5 = 0;
			if ( chkhelpweek[ 0 ].isSelected() ) {
				dbRept.help1idw1 = tblhelpid[ 0 ][ 0 ];
				dbRept.help2idw1 = tblhelpid[ 0 ][ 1 ];
			}
			if ( chkhelpweek[ 1 ].isSelected() ) {
				dbRept.help1idw2 = tblhelpid[ 1 ][ 0 ];
				dbRept.help2idw2 = tblhelpid[ 1 ][ 1 ];
			}
			if ( chkhelpweek[ 2 ].isSelected() ) {
				dbRept.help1idw3 = tblhelpid[ 2 ][ 0 ];
				dbRept.help2idw3 = tblhelpid[ 2 ][ 1 ];
			}
			if ( chkhelpweek[ 3 ].isSelected() ) {
				dbRept.help1idw4 = tblhelpid[ 3 ][ 0 ];
				dbRept.help2idw4 = tblhelpid[ 3 ][ 1 ];
			}
			if ( chkhelpweek[ 4 ].isSelected() ) {
				dbRept.help1idw5 = tblhelpid[ 4 ][ 0 ];
				dbRept.help2idw5 = tblhelpid[ 4 ][ 1 ];
			}
			// The memo text saved is the one chkMemo accepted.
			dbRept.memo = tblmemo;
			dbRept.adddate = nowDate;
			dbRept.uptdate = nowDate;
			rtnCode = dbRept.dataInsert( prgname );
			// A false result from the helper rolls back and returns before the commit.
			if ( !rtnCode ) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			cnSQLite.dataCommit();
			// Auto-commit is turned back on only after a successful commit.
			cnSQLite.dataAutoCommit( true );
			rtnCode = true;
		}  catch( Exception e ) {
			// Any exception rolls back, is logged, and reports failure to the update button.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( CommonArea.log_path , strLog );
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbRept.closeDB( prgname );
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	/**
	 * 更新処理をします。
	 */
	private boolean reptUpdate() {
		boolean  rtnCode = false;
		Date date = new Date();
		SimpleDateFormat formt = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
		String nowDate = formt.format( date );
		try {
			cnSQLite = new CnSQLite();
			dbRept = new DbRept();
			cnSQLite.dataAutoCommit( false );
			// The stored record id selects the row to rewrite. The rest is built the same way as
			// in reptInsert.
			dbRept.id = savreptid;
			dbRept.userid = savuserid;
			dbRept.grp = savgrp;
			dbRept.servid = tblservid;
			dbRept.week = savweek;
			dbRept.stime = tblstime;
			dbRept.etime = tbletime;
			dbRept.idle = 0;
			dbRept.istime = 0;
			dbRept.ietime = 0;
			if ( chkidle.isSelected() ) {
				dbRept.idle = 1;
				dbRept.istime = tblistime;
				dbRept.ietime = tblietime;
			} else {
				dbRept.idle = 0;
				dbRept.istime = 0;
				dbRept.ietime = 0;
			}
			dbRept.helpcnt = 0;
			if ( rdono1.isSelected() ) {
				dbRept.helpcnt = 1;
			} else {
				dbRept.helpcnt = 2;
			}
			dbRept.help1idw1 = 0;
			dbRept.help2idw1 = 0;
			dbRept.help1idw2 = 0;
			dbRept.help2idw2 = 0;
			dbRept.help1idw3 = 0;
			dbRept.help2idw3 = 0;
			dbRept.help1idw4 = 0;
			dbRept.help2idw4 = 0;
			dbRept.help1idw5 = 0;
			dbRept.help2idw5 = 0;
			if ( chkhelpweek[ 0 ].isSelected() ) {
				dbRept.help1idw1 = tblhelpid[ 0 ][ 0 ];
				dbRept.help2idw1 = tblhelpid[ 0 ][ 1 ];
			}
			if ( chkhelpweek[ 1 ].isSelected() ) {
				dbRept.help1idw2 = tblhelpid[ 1 ][ 0 ];
				dbRept.help2idw2 = tblhelpid[ 1 ][ 1 ];
			}
			if ( chkhelpweek[ 2 ].isSelected() ) {
				dbRept.help1idw3 = tblhelpid[ 2 ][ 0 ];
				dbRept.help2idw3 = tblhelpid[ 2 ][ 1 ];
			}
			if ( chkhelpweek[ 3 ].isSelected() ) {
				dbRept.help1idw4 = tblhelpid[ 3 ][ 0 ];
				dbRept.help2idw4 = tblhelpid[ 3 ][ 1 ];
			}
			if ( chkhelpweek[ 4 ].isSelected() ) {
				dbRept.help1idw5 = tblhelpid[ 4 ][ 0 ];
				dbRept.help2idw5 = tblhelpid[ 4 ][ 1 ];
			}
			dbRept.memo = tblmemo;
			// The creation date read by getRept is written back unchanged, and only uptdate gets
			// the new time.
			dbRept.adddate = tbladddate;
			dbRept.uptdate = nowDate;
			rtnCode = dbRept.dataUpdate( prgname );
			if ( !rtnCode ) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit( true );
			rtnCode = true;
		}  catch( Exception e ) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( CommonArea.log_path , strLog );
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbRept.closeDB( prgname );
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	/**
	 * 削除処理をします。
	 */
	private boolean reptDelete() {
		boolean  rtnCode = false;
		try {
			cnSQLite = new CnSQLite();
			dbRept = new DbRept();
			cnSQLite.dataAutoCommit( false );
			// All fields are filled as for an update. The delete call receives the record id and
			// the loaded dates without new timestamps.
			dbRept.id = savreptid;
			dbRept.userid = savuserid;
			dbRept.grp = savgrp;
			dbRept.servid = tblservid;
			dbRept.week = savweek;
			dbRept.stime = tblstime;
			dbRept.etime = tbletime;
			dbRept.idle = 0;
			dbRept.istime = 0;
			dbRept.ietime = 0;
			if ( chkidle.isSelected() ) {
				dbRept.idle = 1;
				dbRept.istime = tblistime;
				dbRept.ietime = tblietime;
			} else {
				dbRept.idle = 0;
				dbRept.istime = 0;
				dbRept.ietime = 0;
			}
			dbRept.helpcnt = 0;
			if ( rdono1.isSelected() ) {
				dbRept.helpcnt = 1;
			} else {
				dbRept.helpcnt = 2;
			}
			dbRept.help1idw1 = 0;
			dbRept.help2idw1 = 0;
			dbRept.help1idw2 = 0;
			dbRept.help2idw2 = 0;
			dbRept.help1idw3 = 0;
			dbRept.help2idw3 = 0;
			dbRept.help1idw4 = 0;
			dbRept.help2idw4 = 0;
			dbRept.help1idw5 = 0;
			dbRept.help2idw5 = 0;
			if ( chkhelpweek[ 0 ].isSelected() ) {
				dbRept.help1idw1 = tblhelpid[ 0 ][ 0 ];
				dbRept.help2idw1 = tblhelpid[ 0 ][ 1 ];
			}
			if ( chkhelpweek[ 1 ].isSelected() ) {
				dbRept.help1idw2 = tblhelpid[ 1 ][ 0 ];
				dbRept.help2idw2 = tblhelpid[ 1 ][ 1 ];
			}
			if ( chkhelpweek[ 2 ].isSelected() ) {
				dbRept.help1idw3 = tblhelpid[ 2 ][ 0 ];
				dbRept.help2idw3 = tblhelpid[ 2 ][ 1 ];
			}
			if ( chkhelpweek[ 3 ].isSelected() ) {
				dbRept.help1idw4 = tblhelpid[ 3 ][ 0 ];
				dbRept.help2idw4 = tblhelpid[ 3 ][ 1 ];
			}
			if ( chkhelpweek[ 4 ].isSelected() ) {
				dbRept.help1idw5 = tblhelpid[ 4 ][ 0 ];
				dbRept.help2idw5 = tblhelpid[ 4 ][ 1 ];
			}
			dbRept.memo = tblmemo;
			dbRept.adddate = tbladddate;
			dbRept.uptdate = tbluptdate;
			rtnCode = dbRept.dataDelete( prgname );
			// A false result rolls back, but the delete button's handler still shows its message.
			if ( !rtnCode ) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit( true );
			rtnCode = true;
		}  catch( Exception e ) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( CommonArea.log_path , strLog );
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbRept.closeDB( prgname );
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

}
