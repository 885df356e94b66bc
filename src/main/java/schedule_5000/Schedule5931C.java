/*
 * Shows one service record of group 'c' in a dialog and lets the user add it, edit it, copy it as
 * a new record, or delete it, depending on the mode string passed to the constructor. Building the
 * form loads the kind list into a combo box. It then reads the record by id, joined with its kind,
 * and copies the values into the fields. The mode decides which controls are live. The update
 * button validates the fields in a fixed order and then runs an insert, update or delete, each on
 * its own connection inside a transaction that is committed or rolled back and then closed. State
 * shared across the handlers is the mode, the record id, the loaded values and a tag naming the
 * field that last took focus.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbServ;
import dbaccess.DbServ_Kind;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleItemCheck;

/***********************************************************************************
 * サービス（対象）フォーム
 ***********************************************************************************/
public class Schedule5931C extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Prefix of every error log line written by the catch blocks, ahead of the failing line number
	 * and the exception text.
	 */
	private final String prgname = "Schedule5931";				// プログラム名
	public static JFrame frame = null;

	private JPanel jPanel = null;

	/**
	 * Rebuilt from scratch on each call to setInitial, so no text from an earlier load carries
	 * over.
	 */
	private String  sqlQuery = "";								// SQL文
	/**
	 * Each field's focusGained sets its own tag here, and its focusLost runs that field's single
	 * check only while the tag still matches; the update button sets it to "btnupt".
	 */
	private String  itemName = null;							// 項目名

	private JButton btnend  = null;
	private JButton btncan  = null;
	private JButton btnupt  = null;

	private JTextField txtseq = null;
	private JTextField txtname = null;
	private JComboBox<String> cmbgroup = null;
	private JComboBox<String> cmbperiod = null;
	private JTextField txtmin = null;
	private JTextField txtmax = null;
	private JTextField txtpoint = null;

	private JLabel lblseq = null;
	private JLabel lblname = null;
	private JLabel lblgroup = null;
	private JLabel lblperiod = null;
	private JLabel lbllit = null;
	private JLabel lblminute = null;
	private JLabel lblpoint = null;
	private JLabel lblmsg = null;

	/**
	 * Checked against "add", "mdy", "del" and "cpy". setInitial rewrites "cpy" to "add" once the
	 * source record is loaded, so the later checks see only the first three.
	 */
	private String tblmode = null;								// 動作モード
	/**
	 * Row id used in the load query and in update and delete; a copy resets it to 0 so that saving
	 * goes through the insert path.
	 */
	private int    tblid = 0;									// 対象ID
	/**
	 * These hold the record as last read by setInitial; cancel reloads them from the database
	 * rather than from these fields.
	 */
	private double tblseq;										// 対象項目
	private String tblname;
	private String tblgroup;
	private int    tblperiod;
	private int    tblmin;
	private int    tblmax;
	private int    tblpoint;
	/**
	 * Kept from the load so that servUpdate writes the original creation timestamp back unchanged.
	 */
	private String tbladddate;

	/**
	 * Parallel arrays indexed by the kind combo's selected index: the name shown at index i is
	 * stored as the kind id at the same index i.
	 */
	private int    arykindid[]   = null;						// 種類ID
	private String arykindname[] = null;						// 種類名

	/**
	 * These are recreated by each database method and closed in its finally block, so no
	 * connection stays open between operations.
	 */
	private CnSQLite    cnSQLite;								// SQLite 接続クラス
	private DbServ_Kind dbServ_Kind;							// サービスクラス
	private DbServ      dbServ;									// サービスクラス
	private ResultSet   rsServ_Kind;							// サービス＋種類リセット
	private LogWrite    logWrite = new LogWrite();				// エラーログ
	/**
	 * No grouping and no decimals, e.g. 30 becomes "30", which Integer.parseInt can read back.
	 */
	private DecimalFormat fmt    = new DecimalFormat("##0");	// 整数
	/**
	 * Always one decimal place, e.g. 3 becomes "3.0" and 12.5 stays "12.5".
	 */
	private DecimalFormat fmtseq = new DecimalFormat("##0.0");	// 実数
	/**
	 * Each check method replaces this object with the one its check returns, so it holds the
	 * result of the most recent check that was run.
	 */
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();	// 項目チェック用

	/**
	 * Stores the mode and id, sizes and centres the window, builds and fills the form, applies the
	 * mode's control states, and shows the dialog. When model is true, setVisible blocks here
	 * until the back button hides the dialog.
	 */
	public Schedule5931C( JDialog owner , String title , boolean model , String p_mode , int p_id ) {
		//----------------------------------------------
		// (JDialog)           owner        親ダイアログ
		// (String)            title        ウィンドウタイトル
		// (boolean)           model        モーダル
		// p_mode                           動作モード
		// p_id                             対象ID
		//----------------------------------------------
		super( owner , title , model);
		//----------------------------------------------
		tblmode = p_mode;
		tblid   = p_id;
		//----------------------------------------------
		if ( CommonArea.osName.substring( 0 , 3 ).equals("Win") ) {
			// The size follows the first three characters of CommonArea.osName, so that string
			// must have at least three characters or substring throws. Names starting "Win" or
			// "Mac" get their own sizes and any other OS gets 280x250.
			this.setSize(290,250);
		} else if ( CommonArea.osName.substring( 0 , 3 ).equals("Mac") ) {
			this.setSize(280,240);
		} else {
			this.setSize(280,250);
		}
		// Passing null centres the dialog on the screen rather than over the owner.
		this.setLocationRelativeTo( null );

		add( getJPanel() , null );
		// setItem ends by calling setInitial, which can turn "cpy" into "add". It therefore has to
		// run before setGroup reads tblmode below.
		setItem();
		//----------------------------------------------
		setGroup( tblmode );
		//----------------------------------------------
		setVisible( true );
	}
	//--------------------------------------
	//  作画
	//--------------------------------------
	private JPanel getJPanel() {
		// Created once and reused; setItem adds components straight to the field, so this has to
		// be called first.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(280,260));
			// With no layout manager, every child positions itself through setBounds.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//--------------------------------------
	//  ボタン
	//--------------------------------------
	private JButton getBtnend() {
		// Made non-focusable, like the other buttons, so clicking it does not take focus away from
		// a text field or fire that field's focusLost check.
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(180, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable( false );
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					// Hiding the dialog is what releases a modal constructor call back to the
					// caller.
					setVisible( false );
				}
			});
		}
		return btnend;
	}
	private JButton getBtnupt() {
		if ( btnupt == null ) {
			btnupt = new JButton();
			btnupt.setBounds( 100 , 170 , 80 , 30 );
			btnupt.setText("更新");
			btnupt.setFocusable( false );
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					//---------------------
					// 項目チェック
					//---------------------
					itemName = "btnupt";
					// Setting the tag first stops a field's focusLost from re-running its single
					// check when chkItem moves focus to a failing field.
					if ( chkItem() ) {
						//-----------------
						// 登録
						//-----------------
						if ( tblmode.equals("add") ) {
							// Only a successful insert locks the form and reports; on failure the
							// form stays editable and lblmsg keeps whatever text it already has.
							if ( servInsert() ) {
								setGroup( "rtn" );
								lblmsg.setText( "登録しました。" );
							}
						}
						//-----------------
						// 更新
						//-----------------
						if ( tblmode.equals("mdy") ) {
							// The update writes back to the row whose id was loaded into tblid.
							if ( servUpdate() ) {
								setGroup( "rtn" );
								lblmsg.setText( "更新しました。" );
							}
						}
						//-----------------
						// 削除
						//-----------------
						if ( tblmode.equals("del") ) {
							// In delete mode chkItem has already returned true without checking
							// anything, so this runs on the values loaded into the fields.
							if ( servDelete() ) {
								setGroup( "rtn" );
								lblmsg.setText( "削除しました。" );
							}
						}
					}
				}
			});
		}
		return btnupt;
	}
	private JButton getBtncan() {
		if ( btncan == null ) {
			btncan = new JButton();
			// Enabled only in add and modify modes; setGroup disables it for delete and after a
			// finished save.
			btncan.setBounds(180, 170, 80, 30);
			btncan.setText("取消");
			btncan.setForeground( Color.RED );
			btncan.setFocusable( false );
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					// Reloads the record from the database and reapplies the current mode. After a
					// copy, tblid is already 0 at this point, so the reload queries id 0 instead
					// of the source record.
					setInitial();
					setGroup( tblmode );
				}
			});
		}
		return btncan;
	}
	//--------------------------------------
	//  アイテム
	//--------------------------------------
	private JTextField getTxtseq() {
		if ( txtseq == null ) {
			txtseq = new JTextField();
			txtseq.setBounds( 100 , 50 , 50 , 20 );
			txtseq.setHorizontalAlignment( JTextField.RIGHT );
			txtseq.addKeyListener(new KeyAdapter() {
				public void keyPressed( KeyEvent e ) {
					// Enter validates the whole form, not just this field, using the same order as
					// the update button.
					if( e.getKeyCode() == KeyEvent.VK_ENTER ) {
						chkItem();
					}
				}
			});
			txtseq.addFocusListener(new FocusAdapter(){
				public void focusGained( FocusEvent e ){
					// Clearing the subsets removes any input-method restriction that the name
					// field set.
					txtseq.getInputContext().setCharacterSubsets( null );
					txtseq.setBackground( new Color( 255 , 255 , 0 ) );
					itemName = "txtseq";
				}
				public void focusLost( FocusEvent e ){
					txtseq.getInputContext().setCharacterSubsets( null );
					txtseq.setBackground( new Color( 255 , 255 , 255 ) );
					// Runs the sequence check only if no other handler has changed the tag since
					// this field gained focus.
					if ( itemName.equals("txtseq") ) {
						chkSeq();
					}
				}
			});
		}
		return txtseq;
	}
	private JTextField getTxtname() {
		if ( txtname == null ) {
			txtname = new JTextField();
			txtname.setBounds( 100 , 70 , 150 , 20 );
			txtname.addKeyListener(new KeyAdapter() {
				public void keyPressed( KeyEvent e ) {
					if( e.getKeyCode() == KeyEvent.VK_ENTER ) {
						chkItem();
					}
				}
			});
			txtname.addFocusListener(new FocusAdapter(){
				public void focusGained( FocusEvent e ) {
					// Limits the input method to kanji while the name field has focus; the numeric
					// fields clear this again in their own focusGained.
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {
						InputSubset.KANJI
					};
					txtname.getInputContext().setCharacterSubsets( subsets );
					txtname.setBackground( new Color( 255 , 255 , 0 ) );
					itemName = "txtname";
				}
				public void focusLost( FocusEvent e ){
					txtname.setBackground( new Color( 255 , 255 , 255 ) );
					// The name is checked on leaving only while this field's tag is still current.
					if ( itemName.equals("txtname") ) {
						chkName();
					}
				}
			});
		}
		return txtname;
	}
	private JComboBox<String> getCmbgroup() {
		if ( cmbgroup == null ) {
			// Built from arykindname, so getKind must have filled that array first; setItem calls
			// getKind before creating this combo. chkKind rejects index 0.
			cmbgroup = new JComboBox<String>( arykindname );
			cmbgroup.setBounds( 100 , 90 , 150 , 19 );
			cmbgroup.setBackground( Color.white );
			cmbgroup.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
				}
			});
			cmbgroup.addKeyListener( new KeyAdapter() {
				public void keyPressed( KeyEvent e ) {
					e.getKeyCode();
				}
			});
		}
		return cmbgroup;
	}
	private JComboBox<String> getCmbperiod() {
		if ( cmbperiod == null ) {
			cmbperiod = new JComboBox<String>();
			cmbperiod.setBounds( 100 , 110 , 60 , 19 );
			cmbperiod.setBackground( Color.white );
			// The selected index is stored as the period value itself: 0 is the blank entry and 1
			// to 4 are the named periods, e.g. a stored period of 2 selects the entry at index 2.
			cmbperiod.addItem( "" );
			cmbperiod.addItem( "早朝" );
			cmbperiod.addItem( "日中" );
			cmbperiod.addItem( "夜間" );
			cmbperiod.addItem( "深夜" );
			cmbperiod.addActionListener(new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
				}
			});
			cmbperiod.addKeyListener( new KeyAdapter() {
				public void keyPressed( KeyEvent e ) {
					e.getKeyCode();
				}
			});
		}
		return cmbperiod;
	}
	private JTextField getTxtmin() {
		if ( txtmin == null ) {
			txtmin = new JTextField();
			// Start value of the minutes range; lbllit and lblminute sit between this field and
			// the end field and after the end field.
			txtmin.setBounds( 160 , 110 , 30 , 20 );
			txtmin.setHorizontalAlignment( JTextField.RIGHT );
			txtmin.addKeyListener(new KeyAdapter() {
				public void keyPressed( KeyEvent e ) {
					if( e.getKeyCode() == KeyEvent.VK_ENTER ) {
						chkItem();
					}
				}
			});
			txtmin.addFocusListener(new FocusAdapter(){
				public void focusGained( FocusEvent e ){
					txtmin.getInputContext().setCharacterSubsets( null );
					txtmin.setBackground( new Color( 255 , 255 , 0 ) );
					// The tag has to match the string tested in focusLost below; it differs from
					// the field's name.
					itemName = "txtmin1";
				}
				public void focusLost( FocusEvent e ){
					txtmin.setBackground( new Color( 255 , 255 , 255 ) );
					if ( itemName.equals("txtmin1") ) {
						chkMin();
					}
				}
			});
		}
		return txtmin;
	}
	private JTextField getTxtmax() {
		if ( txtmax == null ) {
			txtmax = new JTextField();
			txtmax.setBounds( 210 , 110 , 30 , 20 );
			txtmax.setHorizontalAlignment( JTextField.RIGHT );
			txtmax.addKeyListener(new KeyAdapter() {
				public void keyPressed( KeyEvent e ) {
					if( e.getKeyCode() == KeyEvent.VK_ENTER ) {
						chkItem();
					}
				}
			});
			txtmax.addFocusListener(new FocusAdapter(){
				public void focusGained( FocusEvent e ){
					txtmax.getInputContext().setCharacterSubsets( null );
					txtmax.setBackground( new Color( 255 , 255 , 0 ) );
					// Matched by the test in this field's focusLost.
					itemName = "txtmax1";
				}
				public void focusLost( FocusEvent e ){
					txtmax.setBackground( new Color( 255 , 255 , 255 ) );
					if ( itemName.equals("txtmax1") ) {
						chkMax();
					}
				}
			});
		}
		return txtmax;
	}
	private JTextField getTxtpoint() {
		if ( txtpoint == null ) {
			txtpoint = new JTextField();
			txtpoint.setBounds( 100 , 130 , 60 , 20 );
			txtpoint.setHorizontalAlignment( JTextField.RIGHT );
			txtpoint.addKeyListener(new KeyAdapter() {
				public void keyPressed( KeyEvent e ) {
					if( e.getKeyCode() == KeyEvent.VK_ENTER ) {
						chkItem();
					}
				}
			});
			txtpoint.addFocusListener(new FocusAdapter(){
				public void focusGained( FocusEvent e ){
					txtpoint.getInputContext().setCharacterSubsets( null );
					txtpoint.setBackground( new Color( 255 , 255 , 0 ) );
					// Matched by the test in this field's focusLost.
					itemName = "txtpoint1";
				}
				public void focusLost( FocusEvent e ){
					txtpoint.setBackground( new Color( 255 , 255 , 255 ) );
					if ( itemName.equals("txtpoint1") ) {
						chkPoint();
					}
				}
			});
		}
		return txtpoint;
	}
	//--------------------------------------
	//  アイテム配置
	//--------------------------------------
	private void setItem() {
		//------------------------------------------
		// 種類
		//------------------------------------------
		this.getKind();
		//------------------------------------------
		// ラベル
		//------------------------------------------
		lblseq = new JLabel();
		// Labels sit at x 20, 79 px wide, beside inputs at x 100, in rows 20 px apart from y 50.
		// The kind data is loaded first because the kind combo is built from it.
		lblseq.setBounds( 20 , 50 , 79 , 19 );
		lblseq.setHorizontalAlignment( SwingConstants.CENTER );
		lblseq.setBackground( new Color( 210 , 210 , 210 ) );
		lblseq.setOpaque( true );
		lblseq.setBorder( new LineBorder( Color.BLACK ) );
		lblseq.setText("表示順");
		lblname = new JLabel();
		lblname.setBounds( 20 , 70 , 79 , 19 );
		lblname.setHorizontalAlignment( SwingConstants.CENTER );
		lblname.setBackground( new Color( 210 , 210 , 210 ) );
		lblname.setOpaque( true );
		lblname.setBorder( new LineBorder( Color.BLACK ) );
		lblname.setText("名称");
		lblgroup = new JLabel();
		lblgroup.setBounds( 20 , 90 , 79 , 19 );
		lblgroup.setHorizontalAlignment( SwingConstants.CENTER );
		lblgroup.setBackground( new Color( 210 , 210 , 210 ) );
		lblgroup.setOpaque( true );
		lblgroup.setBorder( new LineBorder( Color.BLACK ) );
		lblgroup.setText("種類");
		lblperiod = new JLabel();
		lblperiod.setBounds( 20 , 110 , 79 , 19 );
		lblperiod.setHorizontalAlignment( SwingConstants.CENTER );
		lblperiod.setBackground( new Color( 210 , 210 , 210 ) );
		lblperiod.setOpaque( true );
		lblperiod.setBorder( new LineBorder( Color.BLACK ) );
		lblperiod.setText("時間帯");
		lbllit = new JLabel();
		// A narrow separator placed between the start field (ends at x 190) and the end field
		// (starts at x 210).
		lbllit.setBounds( 190 , 110 , 19 , 19 );
		lbllit.setHorizontalAlignment( SwingConstants.CENTER );
		lbllit.setBackground( new Color( 230 , 230 , 230 ) );
		lbllit.setOpaque( true );
		lbllit.setBorder( new LineBorder( Color.BLACK ) );
		lbllit.setText("〜");
		lblminute = new JLabel();
		lblminute.setBounds( 240 , 110 , 19 , 19 );
		lblminute.setHorizontalAlignment( SwingConstants.CENTER );
		lblminute.setBackground( new Color( 230 , 230 , 230 ) );
		lblminute.setOpaque( true );
		lblminute.setBorder( new LineBorder( Color.BLACK ) );
		lblminute.setText("分");
		lblpoint = new JLabel();
		lblpoint.setBounds( 20 , 130 , 79 , 19 );
		lblpoint.setHorizontalAlignment( SwingConstants.CENTER );
		lblpoint.setBackground( new Color( 210 , 210 , 210 ) );
		lblpoint.setOpaque( true );
		lblpoint.setBorder( new LineBorder( Color.BLACK ) );
		lblpoint.setText("点数");
		lblmsg = new JLabel();
		// Shared message line: each check clears it and writes any error here, and the update
		// button writes its success text here.
		lblmsg.setBounds( 20 , 150 , 300 , 20 );
		lblmsg.setForeground( Color.red );
		lblmsg.setOpaque( false );
		lblmsg.setText( "" );
		//------------------------------------------
		jPanel.add( lblseq );
		jPanel.add( lblname );
		jPanel.add( lblgroup );
		jPanel.add( lblperiod );
		jPanel.add( lbllit );
		jPanel.add( lblminute );
		jPanel.add( lblpoint );
		jPanel.add( lblmsg );
		//------------------------------------------
		jPanel.add( getBtnend() , null );
		jPanel.add( getBtncan() , null );
		jPanel.add( getBtnupt() , null );
		//------------------------------------------
		jPanel.add( getTxtseq() , null );
		jPanel.add( getTxtname() , null );
		// The combo's items come from the arrays getKind filled at the start of this method.
		jPanel.add( getCmbgroup() , null );
		jPanel.add( getCmbperiod() , null );
		jPanel.add( getTxtmin() , null );
		jPanel.add( getTxtmax() , null );
		// setInitial comes next and writes into every input, so it must follow the creation of all
		// of them.
		jPanel.add( getTxtpoint() , null );
		//------------------------------------------
		this.setInitial();
	}
	//--------------------------------------
	//  種類
	//--------------------------------------
	private void getKind() {
		// Asks for the kind combo data with the arguments "c" and "cmb", matching the group 'c'
		// that the queries and writes below use.
		ScheduleComboData scheduleComboDate = new ScheduleComboData();
		ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboDate.getCmbkindData( "c" , "cmb" );
		// The id and name arrays have to stay the same length and order, because a combo index is
		// used to look up the id.
		arykindid   = dtCmbkindData.getSavid();
		arykindname = dtCmbkindData.getSavname();
	}
	//--------------------------------------
	//  初期設定
	//--------------------------------------
	private void setInitial(){
		// Opens a connection, reads one record by tblid, fills the fields and closes everything in
		// finally. Any exception is logged and the fields keep whatever they held before.
		try {
			//------------------------------
			cnSQLite = new CnSQLite();
			// Each load creates fresh database objects; the ones from an earlier load were already
			// closed in finally.
			dbServ_Kind = new DbServ_Kind();
			//------------------------------
			rsServ_Kind = null;
			// The LEFT JOIN keeps the service row even when it has no matching kind in group 'c';
			// the kind columns then come back null.
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " serv.seq AS seq,serv.name AS name,serv.kindid AS kindid,serv.period AS period,serv.min AS min,serv.max AS max";		// サービス
			sqlQuery = sqlQuery + ",serv.point AS point,serv.adddate AS adddate";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";											// 種類
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " servtbl AS serv";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 'c'";
			sqlQuery = sqlQuery + " WHERE";
			// tblid is an int, so the concatenation can only add digits to the query.
			sqlQuery = sqlQuery + " serv.id = " + tblid;
			sqlQuery = sqlQuery + " AND serv.grp = 'c'";
			//------------------------------
			rsServ_Kind = dbServ_Kind.readSequential( sqlQuery , "Schedule5931" );
			//------------------------------
			if ( rsServ_Kind != null ){
				// Reached when readSequential returns a result set; the columns are read by the
				// aliases given in the SELECT.
				tblseq    = rsServ_Kind.getDouble( "seq" );
				tblname   = rsServ_Kind.getString( "name" );
				tblgroup  = rsServ_Kind.getString( "kindname" );
				tblperiod = rsServ_Kind.getInt( "period" );
				tblmin    = rsServ_Kind.getInt( "min" );
				tblmax    = rsServ_Kind.getInt( "max" );
				tblpoint  = rsServ_Kind.getInt( "point" );
				tbladddate = rsServ_Kind.getString( "adddate" );
			} else {
				// With no result set the fields show a blank form: "0.0", an empty name, the blank
				// period and zeros.
				tblseq    = 0;
				tblname   = "";
				tblgroup  = "";
				tblperiod = 0;
				tblmin    = 0;
				tblmax    = 0;
				tblpoint  = 0;
				tbladddate= "";
			}
			//------------------------------
			txtseq.setText( fmtseq.format( tblseq ) );
			// A null name from the database is passed to the field as it is.
			txtname.setText( tblname );
			// Selection is by kind name. For a non-editable combo, Swing ignores a name that is
			// not in the list and keeps the current selection.
			cmbgroup.setSelectedItem( tblgroup );
			// The stored period must lie between 0 and 4; any other value makes setSelectedIndex
			// throw, and the catch below logs it.
			cmbperiod.setSelectedIndex( tblperiod );
			txtmin.setText( fmt.format( tblmin ) );
			txtmax.setText( fmt.format( tblmax ) );
			txtpoint.setText( fmt.format( tblpoint ) );
			//------------------------------
			// コピー時処理
			//------------------------------
			if ( tblmode.equals("cpy") ) {
				// Runs after the fields are filled, so a copy shows the source record's values but
				// is saved as a new row by servInsert.
				tblmode = "add";
				tblid   = 0;
			}
		} catch( Exception e ) {
			//---------------------------------------
			// エラー時
			//---------------------------------------
			StackTraceElement[] st = e.getStackTrace();
			// Example line: the program name, "=", the line number of the top stack frame, then
			// the exception class and message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( CommonArea.log_path , strLog );
			e.printStackTrace();
		} finally {
			// Runs on success and on error, so the connection is released even when reading fails.
			dbServ_Kind.closeDB( "Schedule5931" );
			cnSQLite.closeCN();
		}
	}
	//--------------------------------------
	//  アイテム制限
	//--------------------------------------
	private void setGroup( String p_grp ) {
		//----------------------------------------------
		// p_grp ： 制限モード
		//----------------------------------------------
		// 未入力登録可能
		//----------------------------------------------
		if ( p_grp.equals("add") || p_grp.equals("mdy") ) {
			// Add and modify open every control and put the cursor in the sequence field. Any mode
			// string other than the three handled here leaves the controls as they are.
			btnend.setEnabled( true );
			btncan.setEnabled( true );
			btnupt.setEnabled( true );
			//----------------------------------------------
			cmbgroup.setEnabled( true );
			cmbperiod.setEnabled( true );
			//----------------------------------------------
			txtseq.setFocusable( true );
			txtname.setFocusable( true );
			txtmin.setFocusable( true );
			txtmax.setFocusable( true );
			txtpoint.setFocusable( true );
			//----------------------------------------------
			txtseq.requestFocus( true );
		}
		//----------------------------------------------
		// 入力済み削除可能
		//----------------------------------------------
		if ( p_grp.equals("del") ) {
			// Delete leaves only back and update usable; the text fields cannot take focus, so the
			// loaded values cannot be typed over.
			btnend.setEnabled( true );
			btncan.setEnabled( false );
			btnupt.setEnabled( true );
			//----------------------------------------------
			cmbgroup.setEnabled( false );
			cmbperiod.setEnabled( false );
			//----------------------------------------------
			txtseq.setFocusable( false );
			txtname.setFocusable( false );
			txtmin.setFocusable( false );
			txtmax.setFocusable( false );
			txtpoint.setFocusable( false );
		}
		//----------------------------------------------
		// 更新終了
		//----------------------------------------------
		if ( p_grp.equals("rtn") ) {
			// After a successful save only the back button works, so the same form cannot be
			// submitted twice.
			btnend.setEnabled( true );
			btncan.setEnabled( false );
			btnupt.setEnabled( false );
			//----------------------------------------------
			cmbgroup.setEnabled( false );
			cmbperiod.setEnabled( false );
			//----------------------------------------------
			txtseq.setFocusable( false );
			txtname.setFocusable( false );
			txtmin.setFocusable( false );
			txtmax.setFocusable( false );
			txtpoint.setFocusable( false );
		}
	}
	//--------------------------------------
	//  チェック結果判定
	//--------------------------------------
	private boolean setRtnCode( ScheduleItemCheck p_obj ) {
		// Turns a checker result into true or false and, on failure, shows the checker's error
		// message.
		boolean rtncode = true;
		//--------------------------------------
		if ( p_obj.getRtncode() ) {
			rtncode = true;
		} else {
			lblmsg.setText( p_obj.getErrmsg() );
			rtncode = false;
		}
		//--------------------------------------
		return rtncode;
	}
	//--------------------------------------
	//  項目チェック
	//--------------------------------------
	// 表示順
	//--------------------------------------
	private boolean chkSeq() {
		// Clears the old message first, so a pass leaves the message line empty.
		lblmsg.setText( "" );
		// The returned checker replaces the field, which later chkKind and chkPeriod read.
		scheduleItemCheck = scheduleItemCheck.checkseq( txtseq.getText() , true );
		//----------------
		return this.setRtnCode( scheduleItemCheck );
	}
	//--------------------------------------
	// 名称
	//--------------------------------------
	private boolean chkName() {
		lblmsg.setText( "" );
		scheduleItemCheck = scheduleItemCheck.checkservice( txtname.getText() , true );
		//----------------
		return this.setRtnCode( scheduleItemCheck );
	}
	//--------------------------------------
	// 種類
	//--------------------------------------
	private boolean chkKind() {
		lblmsg.setText( "" );
		// When a kind is chosen, this returns whatever the last run checker held. Within chkItem
		// that is the name check, which has already passed, so the result is true.
		if ( cmbgroup.getSelectedIndex() == 0 ) {
			lblmsg.setText( "グループが指定されていません。" );
			return false;
		}
		//----------------
		return this.setRtnCode( scheduleItemCheck );
	}
	//--------------------------------------
	// 時間帯:開始
	//--------------------------------------
	private boolean chkMin() {
		lblmsg.setText( "" );
		scheduleItemCheck = scheduleItemCheck.checkinterval( txtmin.getText() , true );
		//----------------
		return this.setRtnCode( scheduleItemCheck );
	}
	//--------------------------------------
	// 時間帯:終了
	//--------------------------------------
	private boolean chkMax() {
		lblmsg.setText( "" );
		scheduleItemCheck = scheduleItemCheck.checkinterval( txtmax.getText() , true );
		//----------------
		return this.setRtnCode( scheduleItemCheck );
	}
	//--------------------------------------
	// 時間帯:開始＞終了
	//--------------------------------------
	private boolean chkTime() {
		lblmsg.setText( "" );
		// Within chkItem this runs only after chkMin and chkMax have passed. It does not touch the
		// checker.
		int intmin = Integer.parseInt( txtmin.getText() );
		int intmax = Integer.parseInt( txtmax.getText() );
		// Start must be strictly below end: 15 to 30 passes, while 30 to 30 fails and focus goes
		// back to the start field.
		if ( intmin >= intmax ) {
			lblmsg.setText( "時間の大小がおかしい。" );
			return false;
		}
		//----------------
		return true;
	}
	//--------------------------------------
	// 時間帯
	//--------------------------------------
	private boolean chkPeriod() {
		lblmsg.setText( "" );
		// A chosen period returns the last checker result. Within chkItem that comes from chkMax,
		// because chkTime does not replace the checker.
		if ( cmbperiod.getSelectedIndex() == 0 ) {
			lblmsg.setText( "時間帯が指定されていません。" );
			return false;
		}
		//----------------
		return this.setRtnCode( scheduleItemCheck );
	}
	//--------------------------------------
	// 点数
	//--------------------------------------
	private boolean chkPoint() {
		lblmsg.setText( "" );
		// This is the last check in chkItem, so its result decides whether the save goes ahead.
		scheduleItemCheck = scheduleItemCheck.checkpoint( txtpoint.getText() , true );
		//----------------
		return this.setRtnCode( scheduleItemCheck );
	}
	//--------------------------------------
	//  項目チェック
	//--------------------------------------
	private boolean chkItem() {
		// Runs the checks in form order and stops at the first failure, leaving that error on the
		// message line and moving focus to the field at fault.
		lblmsg.setText( "" );
		//------------------------------
		if ( tblmode.equals("del") ) {
			// Delete skips validation, because the fields hold what was loaded and cannot be
			// focused.
			return true;
		}
		//------------------------------
		// 表示順
		//------------------------------
		if ( !chkSeq() ) {
			// Each later check clears the message line itself, so only the message from the
			// failing check is left.
			txtseq.requestFocus();
			return false;
		}
		//------------------------------
		// 名称
		//------------------------------
		if ( !chkName() ) {
			txtname.requestFocus();
			return false;
		}
		//------------------------------
		// グループ
		//------------------------------
		if ( !chkKind() ) {
			cmbgroup.requestFocus();
			return false;
		}
		//------------------------------
		// 時間帯
		//------------------------------
		if ( !chkMin() ) {
			txtmin.requestFocus();
			return false;
		}
		if ( !chkMax() ) {
			txtmax.requestFocus();
			return false;
		}
		if ( !chkTime() ) {
			// An out-of-order range sends focus to the start field, not the end field.
			txtmin.requestFocus();
			return false;
		}
		if ( !chkPeriod() ) {
			cmbperiod.requestFocus();
			return false;
		}
		//------------------------------
		// 点数
		//------------------------------
		if ( !chkPoint() ) {
			txtpoint.requestFocus();
			return false;
		}
		//------------------------------
		return true;
	}
	//-------------------------------------
	//  データ追加
	//---------------------------------------
	private boolean servInsert() {
		// Writes a new row from the field values inside a transaction and returns true only after
		// the commit.
		boolean rtnCode = false;
		//----------------------------------------------
		// 時間取得
		//----------------------------------------------
		Date date = new Date();
		// A 17-character timestamp from year down to milliseconds. This local fmt hides the
		// integer formatter field.
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
		String nowDate = fmt.format( date );
		//----------------------------------------------
		try {
			//-----------------------------
			cnSQLite = new CnSQLite();
			dbServ = new DbServ();
			//-----------------------------
			cnSQLite.dataAutoCommit( false );
			//-----------------------------
			dbServ.id    = 0;
			dbServ.grp   = "c";
			dbServ.code  = 0;
			dbServ.seq   = Double.parseDouble( txtseq.getText() );
			dbServ.name  = txtname.getText();
			// The combo index picks the matching id from the parallel array loaded by getKind.
			dbServ.kindid= arykindid[cmbgroup.getSelectedIndex()];
			dbServ.period= cmbperiod.getSelectedIndex();
			dbServ.min   = Integer.parseInt( txtmin.getText() );
			dbServ.max   = Integer.parseInt( txtmax.getText() );
			dbServ.point = Integer.parseInt( txtpoint.getText() );
			// A new row gets the same timestamp as both its added and its updated date.
			dbServ.adddate = nowDate;
			dbServ.uptdate = nowDate;
			//-----------------------------
			rtnCode = dbServ.dataInsert( "Schedule5931" );
			//-----------------------------
			if ( !rtnCode ) {
				// The early return still runs finally, so the connection is closed on this path
				// too.
				cnSQLite.dataRollback();
				return rtnCode;
			}
			//-----------------------------
			cnSQLite.dataCommit();
			// Auto-commit is switched back on only after a successful commit.
			cnSQLite.dataAutoCommit( true );
			//-----------------------------
			rtnCode = true;
		} catch( Exception e ) {
			//---------------------------------------
			// エラー時
			//---------------------------------------
			cnSQLite.dataRollback();
			//-----------------------------
			StackTraceElement[] st = e.getStackTrace();
			// Same log format as setInitial. Parse errors and database exceptions land here, after
			// the rollback.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( CommonArea.log_path , strLog );
			e.printStackTrace();
			//-----------------------------
			rtnCode = false;
		} finally {
			dbServ.closeDB( "Schedule5931" );
			cnSQLite.closeCN();
		}
		return rtnCode;
	}
	//-------------------------------------
	//  データ更新
	//---------------------------------------
	private boolean servUpdate() {
		// Same steps as servInsert, but it targets the loaded row id and changes only the update
		// timestamp.
		boolean rtnCode = false;
		//----------------------------------------------
		// 時間取得
		//----------------------------------------------
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
		String nowDate = fmt.format( date );
		//----------------------------------------------
		try {
			//-----------------------------
			cnSQLite = new CnSQLite();
			dbServ = new DbServ();
			//-----------------------------
			cnSQLite.dataAutoCommit( false );
			//-----------------------------
			dbServ.id    = tblid;
			dbServ.grp   = "c";
			dbServ.code  = 0;
			dbServ.seq   = Double.parseDouble( txtseq.getText() );
			dbServ.name  = txtname.getText();
			dbServ.kindid= arykindid[cmbgroup.getSelectedIndex()];
			dbServ.period= cmbperiod.getSelectedIndex();
			dbServ.min   = Integer.parseInt( txtmin.getText() );
			dbServ.max   = Integer.parseInt( txtmax.getText() );
			dbServ.point = Integer.parseInt( txtpoint.getText() );
			// Writes back the creation time read by setInitial, so the row's added date is kept.
			dbServ.adddate = tbladddate;
			dbServ.uptdate = nowDate;
			//-----------------------------
			rtnCode = dbServ.dataUpdate( "Schedule5931" );
			//-----------------------------
			if ( !rtnCode ) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			//-----------------------------
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit( true );
			//-----------------------------
			rtnCode = true;
		} catch( Exception e ) {
			//---------------------------------------
			// エラー時
			//---------------------------------------
			cnSQLite.dataRollback();
			//-----------------------------
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( CommonArea.log_path , strLog );
			e.printStackTrace();
			//-----------------------------
			rtnCode = false;
		} finally {
			dbServ.closeDB( "Schedule5931" );
			cnSQLite.closeCN();
		}
		return rtnCode;
	}
	//--------------------------------------
	//  データ削除
	//--------------------------------------
	private boolean servDelete() {
		// Deletes inside a transaction. The record fields are filled from the form in the same way
		// as for insert and update.
		boolean rtnCode = false;
		try {
			//-----------------------------
			cnSQLite = new CnSQLite();
			dbServ = new DbServ();
			//-----------------------------
			cnSQLite.dataAutoCommit( false );
			//-----------------------------
			dbServ.id    = tblid;
			dbServ.grp   = "c";
			dbServ.code  = 0;
			// Parses the text written by setInitial through fmtseq and fmt, because chkItem did no
			// checks in delete mode.
			dbServ.seq   = Double.parseDouble( txtseq.getText() );
			dbServ.name  = txtname.getText();
			dbServ.kindid= arykindid[cmbgroup.getSelectedIndex()];
			dbServ.period= cmbperiod.getSelectedIndex();
			dbServ.min   = Integer.parseInt( txtmin.getText() );
			dbServ.max   = Integer.parseInt( txtmax.getText() );
			dbServ.point = Integer.parseInt( txtpoint.getText() );
			// The dates are passed as empty strings, unlike the insert and update methods, which
			// pass timestamps.
			dbServ.adddate= "";
			dbServ.uptdate= "";
			//-----------------------------
			rtnCode = dbServ.dataDelete( "Schedule5931" );
			//-----------------------------
			if ( !rtnCode ) {
				// A failed delete is rolled back, and the form stays in delete mode so the user
				// can try again.
				cnSQLite.dataRollback();
				return rtnCode;
			}
			//-----------------------------
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit( true );
			//-----------------------------
			rtnCode = true;
		} catch( Exception e ) {
			//---------------------------------------
			// エラー時
			//---------------------------------------
			cnSQLite.dataRollback();
			//-----------------------------
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( CommonArea.log_path , strLog );
			e.printStackTrace();
			//-----------------------------
			rtnCode = false;
		} finally {
			dbServ.closeDB( "Schedule5931" );
			cnSQLite.closeCN();
		}
		return rtnCode;
	}
}
