/*
 * Edits one stored settings row, the row with code 'COP' in cntltbl. It holds a business name,
 * number, postal code, two address lines, phone, fax, mail address, and SMTP server, port, user
 * and password. The constructor builds the panel and fields, then readCntl loads the row and sets
 * tblmode, and setGroup enables input for that mode. Each field runs its own check through the
 * shared ScheduleItemCheck on focus loss. Enter or the update button runs chkItem, then insertData
 * or updateData by tblmode, each in its own transaction.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbCntl;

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
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import subroutine.LogWrite;
import subroutine.ScheduleItemCheck;

//*****************************************************************************************
//		ユーザ環境設定
// *****************************************************************************************

public class Schedule5910 extends JDialog {
//*定数定義
	private static final long serialVersionUID = 1L;

//*私有定義
	private final String prgname = "Schedule5910";
	public static JFrame frame = null;
	/**
	 * Holds this dialog so the anonymous listeners below, where this names the listener object,
	 * can still hide the dialog.
	 */
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	/**
	 * Marker naming the component that last took part in input. Each field writes its marker on
	 * focus gain, and its focus-loss handler runs the single-field check only while the marker
	 * still holds that value. The update button overwrites the marker with "btnupt".
	 */
	private String itemName = null;
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txtname = null;
	private JTextField txtno = null;
	private JTextField txtzip = null;
	private JTextField txtaddr1 = null;
	private JTextField txtaddr2 = null;
	private JTextField txttel = null;
	private JTextField txtfax = null;
	private JTextField txtmail = null;
	private JTextField txtsmtp = null;
	private JTextField txtport = null;
	private JTextField txtuser = null;
	private JPasswordField txtpass1 = null;
	private JPasswordField txtpass2 = null;
	private JLabel lblname = null;
	private JLabel lblno = null;
	private JLabel lblzip = null;
	private JLabel lbladdr1 = null;
	private JLabel lbladdr2 = null;
	private JLabel lbltel = null;
	private JLabel lblfax = null;
	private JLabel lblmail = null;
	private JLabel lblsmtp = null;
	private JLabel lblport = null;
	private JLabel lbluser = null;
	private JLabel lblpass1 = null;
	private JLabel lblpass2 = null;
	private JLabel lblapppass = null;
	private JLabel lblmsg = null;
	/**
	 * Key of the loaded row, which updateData copies into dbCntl.id; readCntl sets it to 0 when no
	 * row comes back.
	 */
	private int tblid = 0;
	/**
	 * Either "add" when no stored row was found or "mdy" when one was loaded, set by readCntl. It
	 * picks the insert or update path and the setGroup mode. It stays empty until readCntl sets
	 * it, and setGroup does nothing for an empty value.
	 */
	private String tblmode = "";
	/**
	 * Creation timestamp of the loaded row, which updateData writes back unchanged so an update
	 * keeps the original value.
	 */
	private String tbladddate = "";
	//*データベース接続クラス
	private CnSQLite cnSQLite;
	//*制御テーブルクラス
	private DbCntl dbCntl;
	//*制御テーブルレコードセット
	private ResultSet rsCntl;
	//*ログ出力クラス
	private LogWrite logWrite = new LogWrite();
	//*アイテムチェッククラス
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();



	/**
	 * ユーザ環境設定画面コンストラクタ
	 * @param f
	 * @param title
	 * @param model
	 */
	public Schedule5910(JFrame f, String title, boolean model) {
		// Passes owner, title and modality flag to JDialog; with the flag true, the setVisible
		// call at the end blocks the caller until the dialog is hidden.
		super(f, title, model);
		jDialog = this;

		// Size is chosen by the first three letters of CommonArea.osName: 400x410 for names
		// starting "Win", 390x400 for "Mac" and 390x410 for anything else. The panel itself
		// prefers 390x400.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(400, 410);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			this.setSize(390, 400);
		} else {
			this.setSize(390, 410);
		}

		//*画面中央に表示
		this.setLocationRelativeTo(null);

		// getJPanel must run before setItem, because setItem adds components to the jPanel field
		// directly. setItem creates the buttons and fields that setGroup touches and calls
		// readCntl, which sets tblmode, so these three calls must keep this order.
		this.add(this.getJPanel(), null);
		setItem();
		setGroup(tblmode);


		//: コンポーネントを表示します。
		this.setVisible(true);
	}
	/**
	 * 中央配置
	 * @return
	 */
	private JPanel getJPanel() {
		// The panel is created once and later calls return the same one. The null layout means
		// every child is placed only by its own setBounds.
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(390, 400));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//**************************************************************************************
	// 個々のオブジェクト
	//**************************************************************************************
	/**
	 * 戻るボタン
	 * @return
	 */
	private JButton getBtnend() {
		 // Built once. The button is not focusable, so clicking it leaves keyboard focus where it
		 // was.
		 if (btnend == null) {
			 btnend = new JButton();
			 btnend.setBounds(290, 10, 80, 30);
			 btnend.setText("戻る");
			 btnend.setFocusable(false);
			 btnend.addActionListener(new ActionListener(){
				 @Override
				public void actionPerformed(ActionEvent e){
					 // Hiding the dialog ends a modal setVisible in the caller; nothing is saved
					 // here, so unsaved edits are dropped.
					 jDialog.setVisible(false);
				 }
			 });
		 }
		return btnend;
	}
	/**
	 * 取消ボタン
	 * @return
	 */
	private JButton getBtncan() {
		 // Built once, drawn in red.
		 if (btncan == null) {
			 btncan = new JButton();
			 btncan.setBounds(290, 330, 80, 30);
			 btncan.setText("取消");
			 btncan.setForeground(Color.RED);
			 btncan.setFocusable(false);
			 btncan.addActionListener(new ActionListener(){
				 @Override
				public void actionPerformed(ActionEvent e){
					 // Discards edits by reloading the stored row, or by clearing the fields when
					 // there is none. setGroup then re-enables input for the mode readCntl chose
					 // and puts focus back on the name field.
					 readCntl();
					 setGroup(tblmode);
				 }
			 });
		 }
		return btncan;
	}
	/**
	 * 登録・更新ボタン
	 * @return
	 */
	private JButton getBtnupt() {
		 if (btnupt == null) {
			 btnupt = new JButton();
			 btnupt.setBounds(210, 330, 80, 30);
			 btnupt.setText("更新");
			 btnupt.setFocusable(false);
			 btnupt.addActionListener(new ActionListener(){
				 @Override
				public void actionPerformed(ActionEvent e){
					 // The marker is set first, so the field that still holds focus skips its own
					 // check on a later focus loss. chkItem then validates every field and stops
					 // at the first error.
					 itemName = "btnupt";
					 if (chkItem() == true) {
						 //登録
						 if (tblmode.equals("add")) {
							 if (insertData() == true) {
								 setGroup("rtn");
								 lblmsg.setText("登録しました。");
							 }
						 }
						 //変更
						 if (tblmode.equals("mdy")) {
							 if (updateData() == true) {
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
	 * Business-name field. Enter runs the full chkItem sequence rather than this field's check
	 * alone, so it can report an error in any field and move focus there.
	 */
	private JTextField getTxtname() {
		 if (txtname == null) {
			 txtname = new JTextField();
			 txtname.setBounds(100, 50, 270, 20);
			 txtname.addKeyListener(new KeyAdapter(){
				 public void keyPressed(KeyEvent e){
					 if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					 }
				 }
			 });
			 txtname.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// The input method is limited to the KANJI subset so Japanese text can be
					// typed here. The field turns yellow (255,255,0) while focused and back to
					// white on focus loss.
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtname.getInputContext().setCharacterSubsets(subsets);
					txtname.setBackground(new Color(255,255,0));
					itemName = "txtname";
				}
				public void focusLost (FocusEvent e) {
					txtname.setBackground(new Color(255,255,255));
					// chkName runs only if no other component changed the marker in the meantime.
					if (itemName.equals("txtname")) chkName();
				}
			});

		 }
		return txtname;
	}
	private JTextField getTxtno() {
		 if (txtno == null) {
			 txtno = new JTextField();
			 txtno.setBounds(100, 70, 90, 20);
			 txtno.addKeyListener(new KeyAdapter(){
				 public void keyPressed(KeyEvent e){
					 if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					 }
				 }
			 });
			 txtno.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// Passing null removes the subset limit left by the kanji fields, so any
					// characters may be entered.
					txtno.getInputContext().setCharacterSubsets(null);
					txtno.setBackground(new Color(255,255,0));
					itemName = "txtno";
				}
				public void focusLost (FocusEvent e) {
					txtno.setBackground(new Color(255,255,255));
					if (itemName.equals("txtno")) chkNo();
				}
			});

		 }
		return txtno;
	}
	private JTextField getTxtzip() {
		if (txtzip == null) {
			txtzip = new JTextField();
			txtzip.setBounds(100, 90, 70, 20);
			txtzip.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			// Focus loss runs chkZip only while the marker still holds the value written here on
			// focus gain.
			txtzip.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtzip.getInputContext().setCharacterSubsets(null);
					txtzip.setBackground(new Color(255,255,0));
					itemName = "txtport";
				}
				public void focusLost (FocusEvent e) {
					txtzip.setBackground(new Color(255,255,255));
					if (itemName.equals("txtport")) chkZip();
				}
			});

		}
		return txtzip;
	}
	private JTextField getTxtaddr1() {
		 if (txtaddr1 == null) {
			 txtaddr1 = new JTextField();
			 txtaddr1.setBounds(100, 110, 270, 20);
			 txtaddr1.addKeyListener(new KeyAdapter(){
				 public void keyPressed(KeyEvent e){
					 if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					 }
				 }
			 });
			 // First address line, with kanji input like the name field and a width of 270 pixels.
			 txtaddr1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtaddr1.getInputContext().setCharacterSubsets(subsets);
					txtaddr1.setBackground(new Color(255,255,0));
					itemName = "txtaddr1";
				}
				public void focusLost (FocusEvent e) {
					txtaddr1.setBackground(new Color(255,255,255));
					if (itemName.equals("txtaddr1")) chkAddr1();
				}
			});
		 }
		return txtaddr1;
	}
	/**
	 * Second address line, handled like the first, with its own marker and chkAddr2.
	 */
	private JTextField getTxtaddr2() {
		 if (txtaddr2 == null) {
			 txtaddr2 = new JTextField();
			 txtaddr2.setBounds(100, 130, 270, 20);
			 txtaddr2.addKeyListener(new KeyAdapter(){
				 public void keyPressed(KeyEvent e){
					 if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					 }
				 }
			 });
			 txtaddr2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtaddr2.getInputContext().setCharacterSubsets(subsets);
					txtaddr2.setBackground(new Color(255,255,0));
					itemName = "txtaddr2";
				}
				public void focusLost (FocusEvent e) {
					txtaddr2.setBackground(new Color(255,255,255));
					if (itemName.equals("txtaddr2")) chkAddr2();
				}
			});
		 }
		return txtaddr2;
	}
	/**
	 * Phone field; its check uses checktel, the same checker method the fax field uses.
	 */
	private JTextField getTxttel() {
		 if (txttel == null) {
			 txttel = new JTextField();
			 txttel.setBounds(100, 150, 110, 20);
			 txttel.addKeyListener(new KeyAdapter(){
				 public void keyPressed(KeyEvent e){
					 if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					 }
				 }
			 });
			 txttel.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttel.getInputContext().setCharacterSubsets(null);
					txttel.setBackground(new Color(255,255,0));
					itemName = "txttel";
				}
				public void focusLost (FocusEvent e) {
					txttel.setBackground(new Color(255,255,255));
					if (itemName.equals("txttel")) chkTel();
				}
			});
		 }
		return txttel;
	}
	private JTextField getTxtfax() {
		 if (txtfax == null) {
			 txtfax = new JTextField();
			 txtfax.setBounds(100, 170, 110, 20);
			 txtfax.addKeyListener(new KeyAdapter(){
				 public void keyPressed(KeyEvent e){
					 if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					 }
				 }
			 });
			 txtfax.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtfax.getInputContext().setCharacterSubsets(null);
					txtfax.setBackground(new Color(255,255,0));
					itemName = "txtfax";
				}
				public void focusLost (FocusEvent e) {
					txtfax.setBackground(new Color(255,255,255));
					if (itemName.equals("txtfax")) chkFax();
				}
			});

		 }
		return txtfax;
	}
	/**
	 * Mail field, checked by checkmail on focus loss and again in chkItem.
	 */
	private JTextField getTxtmail() {
		 if (txtmail == null) {
			 txtmail = new JTextField();
			 txtmail.setBounds(100, 190, 270, 20);
			 txtmail.addKeyListener(new KeyAdapter(){
				 public void keyPressed(KeyEvent e){
					 if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					 }
				 }
			 });
			 txtmail.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtmail.getInputContext().setCharacterSubsets(null);
					txtmail.setBackground(new Color(255,255,0));
					itemName = "txtmail";
				}
				public void focusLost (FocusEvent e) {
					txtmail.setBackground(new Color(255,255,255));
					if (itemName.equals("txtmail")) chkEmail();
				}
			});

		 }
		return txtmail;
	}
	/**
	 * SMTP server field; its value is checked by chkSmtp, which chkItem runs on Enter or update.
	 */
	private JTextField getTxtsmtp() {
		 if (txtsmtp == null) {
			 txtsmtp = new JTextField();
			 txtsmtp.setBounds(100, 210, 270, 20);
			 txtsmtp.addKeyListener(new KeyAdapter(){
				 public void keyPressed(KeyEvent e){
					 if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					 }
				 }
			 });
			 txtsmtp.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtsmtp.getInputContext().setCharacterSubsets(null);
					txtsmtp.setBackground(new Color(255,255,0));
					itemName = "txtsmtp";
				}
				public void focusLost (FocusEvent e) {
					txtsmtp.setBackground(new Color(255,255,255));
					itemName.equals("txtsmtp");
				}
			});

		 }
		return txtsmtp;
	}
	/**
	 * Centered port field. On save, non-empty text must parse as an int, because insertData and
	 * updateData pass it to Integer.parseInt.
	 */
	private JTextField getTxtport() {
		 if (txtport == null) {
			 txtport = new JTextField();
			 txtport.setBounds(100, 230, 50, 20);
			 txtport.setHorizontalAlignment(SwingConstants.CENTER);
			 txtport.addKeyListener(new KeyAdapter(){
				 public void keyPressed(KeyEvent e){
					 if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					 }
				 }
			 });
			 txtport.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtport.getInputContext().setCharacterSubsets(null);
					txtport.setBackground(new Color(255,255,0));
					itemName = "txtport";
				}
				public void focusLost (FocusEvent e) {
					txtport.setBackground(new Color(255,255,255));
					if (itemName.equals("txtport")) chkPort();
				}
			});

		 }
		return txtport;
	}
	private JTextField getTxtuser() {
		 if (txtuser == null) {
			 txtuser = new JTextField();
			 txtuser.setBounds(100, 250, 270, 20);
			 txtuser.addKeyListener(new KeyAdapter(){
				 public void keyPressed(KeyEvent e){
					 if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					 }
				 }
			 });
			 txtuser.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtuser.getInputContext().setCharacterSubsets(null);
					txtuser.setBackground(new Color(255,255,0));
					itemName = "txtuser";
				}
				public void focusLost (FocusEvent e) {
					txtuser.setBackground(new Color(255,255,255));
					if (itemName.equals("txtuser")) chkUser();
				}
			});

		 }
		return txtuser;
	}
	/**
	 * Password field with 30 columns. Its content is read through getPassword as a char array, and
	 * an empty array means no password, which the checks accept and the save methods store as an
	 * empty string.
	 */
	private JPasswordField getTxtpass1() {
		 if (txtpass1 == null) {
			 txtpass1 = new JPasswordField(30);
			 txtpass1.setBounds(100, 270, 140, 20);
			 txtpass1.addKeyListener(new KeyAdapter(){
				 public void keyPressed(KeyEvent e){
					 if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					 }
				 }
			 });
			 txtpass1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtpass1.getInputContext().setCharacterSubsets(null);
					txtpass1.setBackground(new Color(255,255,0));
					itemName = "txtpass1";
				}
				public void focusLost (FocusEvent e) {
					txtpass1.setBackground(new Color(255,255,255));
					if (itemName.equals("txtpass1")) {
						chkPass1();
					}
				}
			});

		 }
		return txtpass1;
	}
	/**
	 * Re-entry field. It is checked on its own like the first and compared with it in chkPass.
	 */
	private JPasswordField getTxtpass2() {
		 if (txtpass2 == null) {
			 txtpass2 = new JPasswordField(30);
			 txtpass2.setBounds(100, 290, 140, 20);
			 txtpass2.addKeyListener(new KeyAdapter(){
				 public void keyPressed(KeyEvent e){
					 if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					 }
				 }
			 });
			 txtpass2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtpass2.getInputContext().setCharacterSubsets(null);
					txtpass2.setBackground(new Color(255,255,0));
					itemName = "txtpass2";
				}
				public void focusLost (FocusEvent e) {
					txtpass2.setBackground(new Color(255,255,255));
					if (itemName.equals("txtpass2")) {
						chkPass2();
					}
				}
			});
		 }
		return txtpass2;
	}
	/**
	 * オブジェクト配置
	 */
	private void setItem(){
		// Labels sit at x=20 with width 79, and fields at x=100. There is one row every 20 pixels
		// from y=50, so row n is at 50+20n. Re-entry (n=12) lands at 290, the message line at 310
		// and the cancel and update buttons at 330. The name label is grey 210, darker than the
		// others at 230.
		lblname = new javax.swing.JLabel();
		lblname.setBounds(20, 50, 79, 19);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(210, 210, 210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("事業所名");

		lblno = new javax.swing.JLabel();
		lblno.setBounds(20, 70, 79, 19);
		lblno.setHorizontalAlignment(SwingConstants.CENTER);
		lblno.setBackground(new java.awt.Color(230, 230, 230));
		lblno.setOpaque(true);
		lblno.setBorder(new LineBorder(Color.BLACK));
		lblno.setText("事業所番号");

		lblzip = new javax.swing.JLabel();
		lblzip.setBounds(20, 90, 79, 19);
		lblzip.setHorizontalAlignment(SwingConstants.CENTER);
		lblzip.setBackground(new java.awt.Color(230, 230, 230));
		lblzip.setOpaque(true);
		lblzip.setBorder(new LineBorder(Color.BLACK));
		lblzip.setText("郵便番号");

		lbladdr1 = new javax.swing.JLabel();
		lbladdr1.setBounds(20, 110, 79, 19);
		lbladdr1.setHorizontalAlignment(SwingConstants.CENTER);
		lbladdr1.setBackground(new java.awt.Color(230, 230, 230));
		lbladdr1.setOpaque(true);
		lbladdr1.setBorder(new LineBorder(Color.BLACK));
		lbladdr1.setText("住所１");

		lbladdr2 = new javax.swing.JLabel();
		lbladdr2.setBounds(20, 130, 79, 19);
		lbladdr2.setHorizontalAlignment(SwingConstants.CENTER);
		lbladdr2.setBackground(new java.awt.Color(230, 230, 230));
		lbladdr2.setOpaque(true);
		lbladdr2.setBorder(new LineBorder(Color.BLACK));
		lbladdr2.setText("住所２");

		lbltel = new javax.swing.JLabel();
		lbltel.setBounds(20, 150, 79, 19);
		lbltel.setHorizontalAlignment(SwingConstants.CENTER);
		lbltel.setBackground(new java.awt.Color(230, 230, 230));
		lbltel.setOpaque(true);
		lbltel.setBorder(new LineBorder(Color.BLACK));
		lbltel.setText("電話番号");

		lblfax = new javax.swing.JLabel();
		lblfax.setBounds(20, 170, 79, 19);
		lblfax.setHorizontalAlignment(SwingConstants.CENTER);
		lblfax.setBackground(new java.awt.Color(230, 230, 230));
		lblfax.setOpaque(true);
		lblfax.setBorder(new LineBorder(Color.BLACK));
		lblfax.setText("FAX番号");

		lblmail = new javax.swing.JLabel();
		lblmail.setBounds(20, 190, 79, 19);
		lblmail.setHorizontalAlignment(SwingConstants.CENTER);
		lblmail.setBackground(new java.awt.Color(230, 230, 230));
		lblmail.setOpaque(true);
		lblmail.setBorder(new LineBorder(Color.BLACK));
		lblmail.setText("メール");

		lblsmtp = new javax.swing.JLabel();
		lblsmtp.setBounds(20, 210, 79, 19);
		lblsmtp.setHorizontalAlignment(SwingConstants.CENTER);
		lblsmtp.setBackground(new java.awt.Color(230, 230, 230));
		lblsmtp.setOpaque(true);
		lblsmtp.setBorder(new LineBorder(Color.BLACK));
		lblsmtp.setText("SMTPｻｰﾊﾞ");

		lblport = new javax.swing.JLabel();
		lblport.setBounds(20, 230, 79, 19);
		lblport.setHorizontalAlignment(SwingConstants.CENTER);
		lblport.setBackground(new java.awt.Color(230, 230, 230));
		lblport.setOpaque(true);
		lblport.setBorder(new LineBorder(Color.BLACK));
		lblport.setText("ポート");

		lbluser = new javax.swing.JLabel();
		lbluser.setBounds(20, 250, 79, 19);
		lbluser.setHorizontalAlignment(SwingConstants.CENTER);
		lbluser.setBackground(new java.awt.Color(230, 230, 230));
		lbluser.setOpaque(true);
		lbluser.setBorder(new LineBorder(Color.BLACK));
		lbluser.setText("SMTPﾕｰｻﾞｰ");

		lblpass1 = new javax.swing.JLabel();
		lblpass1.setBounds(20, 270, 79, 19);
		lblpass1.setHorizontalAlignment(SwingConstants.CENTER);
		lblpass1.setBackground(new java.awt.Color(230, 230, 230));
		lblpass1.setOpaque(true);
		lblpass1.setBorder(new LineBorder(Color.BLACK));
		lblpass1.setText("ﾊﾞｽﾜｰﾄﾞ");

		// Transparent, unbordered note placed to the right of the first password field.
		lblapppass = new javax.swing.JLabel();
		lblapppass.setBounds(250, 270, 120, 19);
		lblapppass.setHorizontalAlignment(SwingConstants.LEFT);
		lblapppass.setBackground(new java.awt.Color(230, 230, 230));
		lblapppass.setOpaque(false);
		lblapppass.setText("※アプリパスワード");

		lblpass2 = new javax.swing.JLabel();
		lblpass2.setBounds(20, 290, 79, 19);
		lblpass2.setHorizontalAlignment(SwingConstants.CENTER);
		lblpass2.setBackground(new java.awt.Color(230, 230, 230));
		lblpass2.setOpaque(true);
		lblpass2.setBorder(new LineBorder(Color.BLACK));
		lblpass2.setText("再入力");


		// Single red message line shared by every check, chkPass and the update button; each check
		// clears it before running.
		lblmsg = new javax.swing.JLabel();
		lblmsg.setBounds(20, 310, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		jPanel.add(lblname);
		jPanel.add(lblno);
		jPanel.add(lblzip);
		jPanel.add(lbladdr1);
		jPanel.add(lbladdr2);
		jPanel.add(lbltel);
		jPanel.add(lblfax);
		jPanel.add(lblmail);
		jPanel.add(lblsmtp);
		jPanel.add(lblport);
		jPanel.add(lbluser);
		jPanel.add(lblpass1);
		jPanel.add(lblapppass);
		jPanel.add(lblpass2);
		jPanel.add(lblmsg);

		// The buttons must be created here, because setGroup uses btnend, btncan and btnupt
		// directly.
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		// Each getter both creates its field, wiring its listeners, and returns it, so these calls
		// build the fields that readCntl and setGroup then use.
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtno(), null);
		jPanel.add(getTxtzip(), null);
		jPanel.add(getTxtaddr1(), null);
		jPanel.add(getTxtaddr2(), null);
		jPanel.add(getTxttel(), null);
		jPanel.add(getTxtfax(), null);
		jPanel.add(getTxtmail(), null);
		jPanel.add(getTxtsmtp(), null);
		jPanel.add(getTxtport(), null);
		jPanel.add(getTxtuser(), null);
		jPanel.add(getTxtpass1(), null);
		jPanel.add(getTxtpass2(), null);
		// Loading last means every field exists when readCntl fills it, and tblmode is decided
		// before the constructor calls setGroup.
		readCntl();
	}

	/**
	 * グループ制御
	 * p_grp:
	 * add= 追加モード
	 * mdy= 変更モード
	 * rtn= リターン
	 */
	private void setGroup(String p_grp){
		// "add" and "mdy" unlock the form identically: all three buttons are enabled, the listed
		// fields become focusable, and focus is requested on the name field. Values other than
		// "add", "mdy" and "rtn" change nothing.
		if (p_grp.equals("add") || p_grp.equals("mdy")){
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			txtname.setFocusable(true);
			txtzip.setFocusable(true);
			txtaddr1.setFocusable(true);
			txtaddr2.setFocusable(true);
			txttel.setFocusable(true);
			txtfax.setFocusable(true);
			txtmail.setFocusable(true);
			txtsmtp.setFocusable(true);
			txtport.setFocusable(true);
			txtuser.setFocusable(true);
			txtpass1.setFocusable(true);
			txtpass2.setFocusable(true);
			txtname.requestFocus(true);
		}
		// State after a save. Only the back button stays enabled, and the listed fields can no
		// longer take focus, so their focus-loss checks cannot fire until cancel re-enables them.
		if (p_grp.equals("rtn")){
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			txtname.setFocusable(false);
			txtzip.setFocusable(false);
			txtaddr1.setFocusable(false);
			txtaddr2.setFocusable(false);
			txttel.setFocusable(false);
			txtfax.setFocusable(false);
			txtmail.setFocusable(false);
			txtsmtp.setFocusable(false);
			txtport.setFocusable(false);
			txtuser.setFocusable(false);
			txtpass1.setFocusable(false);
			txtpass2.setFocusable(false);
		}
	}

	/**
	 * 戻り値のセット
	 * @param p_obj
	 * @return	エラーコードの有無
	 */
	private boolean setRtnCode(ScheduleItemCheck p_obj) {
		// Reads the outcome the last check left on the checker object. On failure it copies the
		// checker's message to lblmsg and returns false. On success lblmsg is left as the caller
		// cleared it.
		boolean rtncode = true;

		if (p_obj.getRtncode() == true) {
			rtncode = true;
		} else {
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	/**
	 * 事業所名チェック
	 * @return	boolean
	 */
	private boolean chkName() {
		lblmsg.setText("");
		// Each check returns a ScheduleItemCheck that replaces the shared field, so setRtnCode
		// reads this result. chkName is the one check that passes true as the second argument.
		scheduleItemCheck = scheduleItemCheck.checkoffice(txtname.getText(), true);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 事業所番号チェック
	 * @return	boolean
	 */
	private boolean chkNo() {
		lblmsg.setText("");
		// The business number is checked by checkMod10.
		scheduleItemCheck = scheduleItemCheck.checkMod10(txtno.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 郵便番号チェック
	 * @return	boolean
	 */
	private boolean chkZip() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkzip(txtzip.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 住所１チェック
	 * @return	boolean
	 */
	private boolean chkAddr1() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkaddr1(txtaddr1.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}
	/**
	 * 住所２チェック
	 * @return	boolean
	 */
	private boolean chkAddr2() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkaddr2(txtaddr2.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 電話番号チェック
	 * @return	boolean
	 */
	private boolean chkTel() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checktel(txttel.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}
	/**
	 * FAX番号チェック
	 * @return	boolean
	 */
	private boolean chkFax() {
		lblmsg.setText("");
		// Fax numbers go through checktel, the same rule as phone numbers.
		scheduleItemCheck = scheduleItemCheck.checktel(txtfax.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}
	/**
	 * メールチェック
	 * @return	boolean
	 */
	private boolean chkEmail() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checkmail(txtmail.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}
	/**
	 * ＳＭＴＰチェック
	 * @return	boolean
	 */
	private boolean chkSmtp() {
		lblmsg.setText("");
		// SMTP server validation through checksmtp.
		scheduleItemCheck = scheduleItemCheck.checksmtp(txtsmtp.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}
	/**
	 * ＳＭＴＰポートチェック
	 * @return	boolean
	 */
	private boolean chkPort() {
		lblmsg.setText("");
		// Port text is checked by checkport before insertData or updateData parses it.
		scheduleItemCheck = scheduleItemCheck.checkport(txtport.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}
	/**
	 * ＳＭＴＰユーザーチェック
	 * @return	boolean
	 */
	private boolean chkUser() {
		lblmsg.setText("");
		scheduleItemCheck = scheduleItemCheck.checksmtpuser(txtuser.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}
	/**
	 * パスワード(1)チェック
	 * @return	boolean
	 */
	private boolean chkPass1() {
		lblmsg.setText("");
		// The shared checker still holds the previous check's outcome, so it is reset to success
		// with an empty message. Without this, an empty password would report whatever the last
		// field's check left behind.
		scheduleItemCheck.setRtncode(true);
		scheduleItemCheck.setErrmsg("");
		//*パスワード入力ありの場合
		if (txtpass1.getPassword().length != 0) {
			scheduleItemCheck = scheduleItemCheck.checkpass(new String(txtpass1.getPassword()), false);
		}
		return setRtnCode(scheduleItemCheck);
	}
	/**
	 * パスワード(2)チェック
	 * @return	boolean
	 */
	private boolean chkPass2() {
		lblmsg.setText("");
		// Same reset as in chkPass1, for the same reason.
		scheduleItemCheck.setRtncode(true);
		scheduleItemCheck.setErrmsg("");
		//*パスワード入力ありの場合
		if (txtpass2.getPassword().length != 0) {
			scheduleItemCheck = scheduleItemCheck.checkpass(new String(txtpass2.getPassword()), false);
		}
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * パスワードチェック
	 * @return	boolean
	 */
	private boolean chkPass() {
		lblmsg.setText("");
		//*2回入力チェック
		String wkpass1 = new String(txtpass1.getPassword());
		String wkpass2 = new String(txtpass2.getPassword());
		if (!wkpass1.equals(wkpass2)) {
			lblmsg.setText("パスワードを再度入力してください");
			txtpass1.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 入力項目のチェックを行います。
	 * @return boolean	エラーコード
	 */
	private boolean chkItem() {
		// Checks run in screen order and stop at the first failure. That failure focuses its field
		// and leaves its message in lblmsg, and true means every check passed. The match check
		// runs last, after each password passed on its own.
		lblmsg.setText("");
		//*事業所名チェック
		if (!chkName()) {
			txtname.requestFocus();
			return false;
		}
		//*事業所番号チェック
		if (!chkNo()) {
			txtno.requestFocus();
			return false;
		}
		//*郵便番号チェック
		if (!chkZip()) {
			txtzip.requestFocus();
			return false;
		}
		//*住所１チェック
		if (!chkAddr1()) {
			txtaddr1.requestFocus();
			return false;
		}
		//*住所２チェック
		if (!chkAddr2()) {
			txtaddr2.requestFocus();
			return false;
		}
		//*電話番号チェック
		if (!chkTel()) {
			txttel.requestFocus();
			return false;
		}
		//*FAX番号チェック
		if (!chkFax()) {
			txtfax.requestFocus();
			return false;
		}
		//*メールチェック
		if (!chkEmail()) {
			txtmail.requestFocus();
			return false;
		}
		//*ＳＭＴＰチェック
		if (!chkSmtp()) {
			txtsmtp.requestFocus();
			return false;
		}
		//*ＳＭＴＰポートチェック
		if (!chkPort()) {
			txtport.requestFocus();
			return false;
		}
		//*ＳＭＴＰユーザーチェック
		if (!chkUser()){
			txtuser.requestFocus();
			return false;
		}
		//*パスワード１チェック
		if (!chkPass1()) {
			txtpass1.requestFocus();
			return false;
		}
		//*パスワード２チェック
		if (!chkPass2()) {
			txtpass2.requestFocus();
			return false;
		}
		//*パスワード入力チェック
		if (!chkPass()) {
			txtpass1.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * 事業所情報の読み込み
	 */
	private void readCntl() {
		try {
			//*データベースを開く
			cnSQLite = new  CnSQLite();
			dbCntl = new DbCntl();
			//*事業所情報の読み込み
			rsCntl = null;
			sqlQuery = "";
			// Selects the key, string items 01 to 10 and 15, intitem01 and adddate. The code below
			// reads each one by column name.
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += ",stritem01,stritem02,stritem03,stritem04,stritem05";
			sqlQuery += ",stritem06,stritem07,stritem08,stritem09,stritem10,stritem15";
			sqlQuery += ",intitem01,adddate";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			// The same code 'COP' is written by insertData and updateData, so these three methods
			// share one logical row.
			sqlQuery += " code = 'COP'";

			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			// When readSequential returns a result set, the fields are filled from its current
			// row. A null return means no stored settings, and the else branch clears the form.
			if (rsCntl != null) {
				txtname.setText(rsCntl.getString("stritem01"));
				txtno.setText(rsCntl.getString("stritem15"));
				txtzip.setText(rsCntl.getString("stritem02"));
				txtaddr1.setText(rsCntl.getString("stritem03"));
				txtaddr2.setText(rsCntl.getString("stritem04"));
				txttel.setText(rsCntl.getString("stritem05"));
				txtfax.setText(rsCntl.getString("stritem06"));
				txtmail.setText(rsCntl.getString("stritem07"));
				txtsmtp.setText(rsCntl.getString("stritem08"));
				// intitem01 holds the port. JDBC getInt returns 0 for SQL NULL, so a missing port
				// shows as "0".
				txtport.setText(Integer.toString(rsCntl.getInt("intitem01")));
				txtuser.setText(rsCntl.getString("stritem09"));
				//*復号
				String wkpass = DoCrypto.doDecrypt(rsCntl.getString("stritem10"));
				txtpass1.setText(wkpass);
				txtpass2.setText(wkpass);
				//*レコード情報設定
				tblid = rsCntl.getInt("id");
				// A loaded row means saves go through updateData, with the key and creation time
				// kept for it.
				tblmode = "mdy";
				tbladddate = rsCntl.getString("adddate");
			} else {
				txtname.setText("");
				txtno.setText("");
				txtzip.setText("");
				txtaddr1.setText("");
				txtaddr2.setText("");
				txttel.setText("");
				txtfax.setText("");
				txtmail.setText("");
				txtsmtp.setText("");
				txtport.setText("");
				txtuser.setText("");
				txtpass1.setText("");
				txtpass2.setText("");
				tblid = 0;
				// No row means the next save inserts a new one.
				tblmode = "add";
				tbladddate = "";
			}
		} catch (Exception e) {
			// The log line joins the program name, the line of the topmost stack frame, the
			// exception class and its message. The trace is also printed, and fields keep whatever
			// was set before the failure.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 事業所情報の登録
	 */
	private boolean insertData() {
		boolean rtnCode = false;

		Date date= new Date();
		// The timestamp has 17 digits: a four-digit year, two digits each for month, day, hour,
		// minute and second, then three for milliseconds. These values sort in time order as text.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);


		try {
			//*データベースを開く
			cnSQLite = new  CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			// With autocommit off, the insert and the explicit commit or rollback below form one
			// transaction.
			cnSQLite.dataAutoCommit(false);

			dbCntl.id = 0;
			dbCntl.code = "COP";
			dbCntl.no = 0;
			dbCntl.name = "基本情報";

			// The column mapping matches readCntl. stritem01 is the name, 02 the zip, 03 and 04
			// the address lines, 05 the phone, 06 the fax, 07 the mail and 08 the SMTP server. 09
			// is the SMTP user, 10 the encrypted password, 15 the business number, and intitem01
			// the port.
			dbCntl.stritem01 = txtname.getText();
			dbCntl.stritem02 = txtzip.getText();
			dbCntl.stritem03 = txtaddr1.getText();
			dbCntl.stritem04 = txtaddr2.getText();
			dbCntl.stritem05 = txttel.getText();
			dbCntl.stritem06 = txtfax.getText();
			dbCntl.stritem07 = txtmail.getText();
			dbCntl.stritem08 = txtsmtp.getText();
			dbCntl.stritem09 = txtuser.getText();
			String wkpass = "";
			dbCntl.stritem10 = "";
			// An empty password is stored as an empty string without encryption. Otherwise the
			// text goes through DoCrypto.doEncrypt, the counterpart of the doDecrypt call in
			// readCntl.
			if (txtpass1.getPassword().length != 0) {
				wkpass = new String(txtpass1.getPassword());
				//*暗号化
				dbCntl.stritem10 = DoCrypto.doEncrypt(wkpass);
			}
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = txtno.getText();


			dbCntl.intitem01 = 0;
			// An empty port is saved as 0. Other text goes through Integer.parseInt, so "587"
			// becomes 587. Non-numeric text throws NumberFormatException, which the catch below
			// turns into a rollback and a false result.
			if (txtport.getText().length() != 0) {
				dbCntl.intitem01 = Integer.parseInt(txtport.getText());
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

			dbCntl.decitem01 = 0.0;
			dbCntl.decitem02 = 0.0;
			dbCntl.decitem03 = 0.0;
			dbCntl.decitem04 = 0.0;
			dbCntl.decitem05 = 0.0;

			// A new row gets the same timestamp as both its creation and update time.
			dbCntl.adddate = nowDate;
			dbCntl.uptdate = nowDate;

			rtnCode = dbCntl.dataInsert(prgname);
			// A false result from dataInsert rolls back and returns at once; the finally block
			// still closes both objects.
			if (rtnCode == false) {
				cnSQLite.dataRollback();
				return rtnCode;
			}

			// Commit first, then autocommit is switched back on before the connection is closed in
			// finally.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtnCode = true;
		} catch (Exception e) {
			// Any exception rolls back, is logged as in readCntl, and makes the method return
			// false. The update button then keeps the form editable and shows no success message.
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
	/**
	 * 事業所情報の更新
	 */
	private boolean updateData() {
		// Same shape as insertData, but it writes the loaded row: the key and creation time come
		// from readCntl, and only uptdate is new.
		boolean rtnCode = false;

		Date date= new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			//*データベースを開く
			cnSQLite = new  CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			cnSQLite.dataAutoCommit(false);

			// tblid, set by readCntl, selects which row dataUpdate changes.
			dbCntl.id = tblid;
			dbCntl.code = "COP";
			dbCntl.no = 0;
			dbCntl.name = "基本情報";

			dbCntl.stritem01 = txtname.getText();
			dbCntl.stritem02 = txtzip.getText();
			dbCntl.stritem03 = txtaddr1.getText();
			dbCntl.stritem04 = txtaddr2.getText();
			dbCntl.stritem05 = txttel.getText();
			dbCntl.stritem06 = txtfax.getText();
			dbCntl.stritem07 = txtmail.getText();
			dbCntl.stritem08 = txtsmtp.getText();
			dbCntl.stritem09 = txtuser.getText();
			String wkpass = "";
			// As in insertData, an empty password field stores an empty string in place of the
			// previous encrypted value.
			dbCntl.stritem10 = "";
			if (txtpass1.getPassword().length != 0) {
				wkpass = new String(txtpass1.getPassword());
				//*暗号化
				dbCntl.stritem10 = DoCrypto.doEncrypt(wkpass);
			}
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = txtno.getText();


			dbCntl.intitem01 = 0;
			// Same port rule as insertData: empty text saves 0, and non-numeric text ends in the
			// catch block.
			if (txtport.getText().length()!= 0) {
				dbCntl.intitem01 = Integer.parseInt(txtport.getText());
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

			dbCntl.decitem01 = 0.0;
			dbCntl.decitem02 = 0.0;
			dbCntl.decitem03 = 0.0;
			dbCntl.decitem04 = 0.0;
			dbCntl.decitem05 = 0.0;

			// adddate keeps the value read from the row, while uptdate gets the current 17-digit
			// timestamp.
			dbCntl.adddate = tbladddate;
			dbCntl.uptdate = nowDate;

			rtnCode = dbCntl.dataUpdate(prgname);
			// A failed dataUpdate rolls back and returns false without committing; the finally
			// block still closes the connection.
			if (rtnCode == false) {
				cnSQLite.dataRollback();
				return rtnCode;
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtnCode = true;
		} catch (Exception e) {
			// Any exception rolls back and is logged, and false keeps the form in edit mode with
			// the error shown only in the log.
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
