/*
 * Shows a modal dialog for adding, modifying or deleting one transfer row that links two users
 * with a direction and a time in minutes. The constructor builds the panel and fills the user
 * combos from ScheduleComboData. It then either blanks the fields ("add") or loads the row by id
 * with a query that joins the user table twice ("mdy", "del"), and finally enables controls by
 * mode. The update button validates through chkItem and chkTime, then writes through DbTransfer
 * inside a transaction opened on CnSQLite and closed on every path. After a successful write the
 * dialog switches to the "rtn" group, which leaves only the back button usable.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbTransfer;
import dbaccess.DbTransfer_User;

import java.awt.Color;
import java.awt.Dimension;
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

public class Schedule5141 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String prgname = "Schedule5141";
	@SuppressWarnings("unused")
	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery ;		// SQL格納
	/**
	 * Tracks which action last took over the focus handling: the time field sets "txttime" when it
	 * gains focus and the update button overwrites it with "btnupt", so the field's focus-loss
	 * check runs only while "txttime" is still held.
	 */
	private String itemName = null;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JComboBox<String> cmbuser1 = null;
	private JComboBox<String> cmbuser2 = null;
	private JComboBox<String> cmbdirection = null;
	private JTextField txttime = null;
	private JLabel lblfrom = null;
	private JLabel lblto = null;
	private JLabel lbldirection = null;
	private JLabel lbltime = null;
	private JLabel lblmsg = null;

	/**
	 * Parallel arrays from getCmbuserData: the combo entry at index i shows aryusername[i], and
	 * insert, update and delete look up aryuserid with that same index, so the combos must keep
	 * exactly this item order; chkItem treats index 0 as not chosen.
	 */
	private int[] aryuserid = null;
	private String[] aryusername = null;

	// パラメータ変数
	private String tblmode = null;
	private int tblid = 0;
	// プログラム内変数
	private String tbladddate = null;
	private String tbluptdate = null;
	// DB定義
	private CnSQLite cnSQLite;
	private DbTransfer_User dbTransfer_User;
	private DbTransfer dbTransfer;
	private java.sql.ResultSet rsTransfer_User;

	private final ScheduleComboData scheduleComboData = new ScheduleComboData();
	// 항목 체크용 Class 생성
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();
	// 로그용 Class 생성
	private LogWrite logWrite = new LogWrite();

	/**
	 * Callers pass p_mode as "add", "mdy" or "del", and for the last two the id of the transfertbl
	 * row; a mode string other than these matches no branch in setGroup or in the update handler.
	 */
	public Schedule5141(JDialog f,String title,boolean model,String p_mode,int p_id) {
		super(f,title,model);

		this.tblmode = p_mode;
		this.tblid = p_id;

		// OSに応じ画面サイズを調整する
		if (CommonArea.osName.substring(0, 3).equals("Win") ) {

			setSize( 480, 200);

		}else if (CommonArea.osName.substring(0, 3).equals("Mac")) {

			setSize( 470, 190);

		}else {

			setSize( 470, 200);

		}
		// 画面表示を中央に表示
		setLocationRelativeTo(null);

		// The panel must exist before setItem, which adds its parts straight to jPanel, and
		// setItem must run before setInitial and setGroup, which use the combos, text field and
		// buttons it creates.
		add(getJPanel(), null);

		// 項目の表示設定
		setItem();
		// デフォルト値　初期表示設定
		setInitial();
		// ボタン処理
		setGroup(this.tblmode);

		// For a modal dialog this call blocks until the dialog is hidden, which the back button
		// does.
		setVisible(true);
	}

	// パネル
	private JPanel getJPanel() {
		if (jPanel == null) {

			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(470, 200));
			// With no layout manager each child sits at the coordinates given by its setBounds
			// call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	// 戻るボタンの定義
	private JButton getBtnend() {
		if (btnend == null) {

			btnend = new JButton();
			btnend.setBounds(370, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {

					// Hiding the dialog ends the modal wait in the constructor; nothing is saved
					// here.
					setVisible(false);

				}
			});
		}
		return btnend;
	}

	// 選択取消ボタンの定義
	private JButton getBtncan() {
		if (btncan == null) {

			btncan = new JButton();
			btncan.setBounds(370, 120, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Cancel restores the starting state: in "add" it clears the fields, in "mdy"
					// it reads the row from the database again, and then it reapplies the dialog
					// mode's group.
					setInitial();

					setGroup(tblmode);

				}
			});
		}
		return btncan;
	}

	// 更新ボタンの定義
	private JButton getBtnupt() {
		if (btnupt == null) {

			btnupt = new JButton();
			btnupt.setBounds(290, 120, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Marks the update as the current action so that a later focus loss of the
					// time field does not run chkTime again on its own.
					itemName = "btnupt";
					// 入力チェック
					if (chkItem()) {
						// モード別処理
						if (tblmode.equals("add")) {
							if (!transferInsert()) {
								lblmsg.setText("登録できませんでした。");
								return;
							}
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
						if (tblmode.equals("mdy")) {
							if (!transferUpdate()) {
								lblmsg.setText("更新できませんでした。");
								return;
							}
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
						if (tblmode.equals("del")) {
							if (!transferDelete()) {
								lblmsg.setText("削除できませんでした。");
								return;
							}
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
				}
			});
		}
		return btnupt;
	}

	// 利用者１コンボボックス
	private JComboBox<String> getCmbuser1(String[] aryuser) {
		if (cmbuser1 == null) {

			cmbuser1 = new JComboBox<String>(aryuser);
			cmbuser1.setBounds(20, 80, 140, 20);
			cmbuser1.setBackground(Color.white);
			cmbuser1.setMaximumRowCount(20);

			// カーソルキー処理
			cmbuser1.addKeyListener(new java.awt.event.KeyAdapter () {

				public void keyPressed(java.awt.event.KeyEvent e) {
					// Key code 10 is Enter; it runs the full validation only to show the first
					// error and move focus to it, and saves nothing.
					if (e.getKeyCode() == 10) {
						// 他項目チェック
						chkItem();
					}
				}
			});
			// コンボ選択処理
			cmbuser1.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return cmbuser1;
	}


	// 方向コンボボックス
	private JComboBox<String> getCmbdirection() {
		if (cmbdirection == null) {

			cmbdirection = new JComboBox<String>();
			cmbdirection.setBounds(160, 80, 70, 20);
			cmbdirection.setBackground(Color.white);
			cmbdirection.setMaximumRowCount(20);
			// The entry index is what gets stored: 0 blank means not chosen, 1 is "--->" and 2 is
			// "<-->"; setInitial maps a stored direction of 1 to index 1 and any other value to
			// index 2.
			cmbdirection.addItem("");
			cmbdirection.addItem("--->");
			cmbdirection.addItem("<-->");

			// カーソルキー処理
			cmbdirection.addKeyListener(new java.awt.event.KeyAdapter () {

				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == 10) {
						// 他項目チェック
						chkItem();
					}
				}
			});
			// コンボ選択処理
			cmbdirection.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return cmbdirection;
	}

	// 利用者２コンボボックス
	private JComboBox<String> getCmbuser2(String[] aryuser) {
		if (cmbuser2 == null) {

			cmbuser2 = new JComboBox<String>(aryuser);
			cmbuser2.setBounds(230, 80, 140, 20);
			cmbuser2.setBackground(Color.white);
			cmbuser2.setMaximumRowCount(20);

			// カーソルキー処理
			cmbuser2.addKeyListener(new java.awt.event.KeyAdapter () {

				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == 10) {
						// 他項目チェック
						chkItem();
					}
				}
			});
			// コンボ選択処理
			cmbuser2.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return cmbuser2;
	}

	// 時間テキスト欄
	private JTextField getTxttime() {
		if (txttime == null) {

			txttime = new JTextField();
			txttime.setBounds(370, 80, 80, 20);
			txttime.setHorizontalAlignment(JTextField.RIGHT);

			// カーソルキー処理
			txttime.addKeyListener(new java.awt.event.KeyAdapter () {

				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == 10) {
						// 他項目チェック
						chkItem();
					}
				}
			});
			// フォーカス処理
			txttime.addFocusListener(new java.awt.event.FocusAdapter() {

				public void focusGained(java.awt.event.FocusEvent e){
					// Passing null to setCharacterSubsets lets the input method accept any
					// characters again; the yellow background marks the field being edited.
					txttime.getInputContext().setCharacterSubsets(null);
					txttime.setBackground(new java.awt.Color(255,255,0));

					itemName = "txttime";

				}
				public void focusLost(java.awt.event.FocusEvent e){
					txttime.setBackground(new java.awt.Color(255,255,255));;

					// Checks the time as soon as the field is left, so a bad value is reported
					// before update is pressed.
					if (itemName.equals("txttime")) {
						// 時間チェック
						chkTime();
					}

				}
			});
		}
		return txttime;
	}

	// 項目設定処理
	private void setItem() {

		// コンボ用データ取得
		final ScheduleComboData.DtCmbuserData dtCmbuserData = scheduleComboData.getCmbuserData("cmb");
		// ID保存
		this.aryuserid = dtCmbuserData.getSavid();
		// データ保存
		this.aryusername = dtCmbuserData.getSavname();

		// 利用者ラベル設定
		lblfrom = new JLabel();
		lblfrom.setBounds(20, 60, 140, 19);
		lblfrom.setHorizontalAlignment(SwingConstants.CENTER);
		lblfrom.setBackground(new Color(210,210,210));
		lblfrom.setOpaque(true);
		lblfrom.setBorder(new LineBorder(Color.BLACK));	// 罫線を表示
		lblfrom.setText("利用者");

		// 方向ラベル設定
		lbldirection = new JLabel();
		lbldirection.setBounds(160, 60, 70, 19);
		lbldirection.setHorizontalAlignment(SwingConstants.CENTER);
		lbldirection.setBackground(new Color(210,210,210));
		lbldirection.setOpaque(true);
		lbldirection.setBorder(new LineBorder(Color.BLACK));	// 罫線を表示
		lbldirection.setText("方向");

		// 利用者ラベル設定
		lblto = new JLabel();
		lblto.setBounds(230, 60, 140, 19);
		lblto.setHorizontalAlignment(SwingConstants.CENTER);
		lblto.setBackground(new Color(210,210,210));
		lblto.setOpaque(true);
		lblto.setBorder(new LineBorder(Color.BLACK));	// 罫線を表示
		lblto.setText("利用者");

		// 時間ラベル設定
		lbltime = new JLabel();
		lbltime.setBounds(370, 60, 80, 19);
		lbltime.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime.setBackground(new Color(210,210,210));
		lbltime.setOpaque(true);
		lbltime.setBorder(new LineBorder(Color.BLACK));	// 罫線を表示
		lbltime.setText("時間(分)");

		// メッセージラベル設定
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 100, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");

		jPanel.add(lblfrom, null);
		jPanel.add(lbldirection, null);
		jPanel.add(lblto, null);
		jPanel.add(lbltime, null);
		jPanel.add(lblmsg, null);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		// Each combo getter creates its combo only on the first call, so the array given here is
		// the one the combo keeps.
		jPanel.add(getCmbuser1(this.aryusername), null);
		jPanel.add(getCmbdirection(), null);
		jPanel.add(getCmbuser2(this.aryusername), null);
		jPanel.add(getTxttime(), null);


	}

	// 初期表示
	private void setInitial() {

		// 追加
		if (this.tblmode.equals("add")) {

			// コンボ値初期設定

			// 利用者１を未選択に
			cmbuser1.setSelectedIndex(0);
			// 方向を未選択に
			cmbdirection.setSelectedIndex(0);
			// 利用者２を未選択に
			cmbuser2.setSelectedIndex(0);

			// 時間表示値クリア
			txttime.setText("");

		}else {

			// 更新・削除

			try {

				// Connection作成
				cnSQLite = new CnSQLite();

				// DB接続
				dbTransfer_User = new DbTransfer_User();
				rsTransfer_User = null;

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " transfer.direction AS direction,transfer.transfer AS transfer,transfer.adddate AS adddate,transfer.uptdate AS uptdate";
				sqlQuery += ",user1.name1 AS user1name1,user1.name2 AS user1name2,user1.kana1 AS user1kana1,user1.kana2 AS user1kana2";
				sqlQuery += ",user2.name1 AS user2name1,user2.name2 AS user2name2,user2.kana1 AS user2kana1,user2.kana2 AS user2kana2";
				sqlQuery += " FROM";
				sqlQuery += " transfertbl AS transfer";
				// The LEFT JOINs keep the transfer row even when a user id has no match; the name
				// columns are then null, and Java string concatenation turns them into text
				// containing "null" that matches no combo entry.
				sqlQuery += " LEFT JOIN usertbl AS user1 ON user1.id = transfer.user1id";
				sqlQuery += " LEFT JOIN usertbl AS user2 ON user2.id = transfer.user2id";
				sqlQuery += " WHERE";
				// tblid is an int, so the WHERE clause gets a plain number.
				sqlQuery += " transfer.id = " + this.tblid;

				// SQLで問合せ
				rsTransfer_User = dbTransfer_User.readSequential(sqlQuery, prgname);

				// When readSequential returns null the fields keep whatever they showed before.
				if (rsTransfer_User != null) {
					// The combo is chosen by its displayed text, name1 followed directly by name2.
					// The entries from getCmbuserData must be built the same way to match, because
					// a non-editable JComboBox ignores setSelectedItem for an item it does not
					// hold.
					String struser1name = rsTransfer_User.getString("user1name1") + rsTransfer_User.getString("user1name2");
					cmbuser1.setSelectedItem(struser1name);

					if (rsTransfer_User.getInt("direction") == 1) {
						cmbdirection.setSelectedIndex(1);
					}else {
						cmbdirection.setSelectedIndex(2);
					}

					String struser2name = rsTransfer_User.getString("user2name1") + rsTransfer_User.getString("user2name2");
					cmbuser2.setSelectedItem(struser2name);

					// getInt gives 0 for a SQL NULL, so the field would then show "0".
					txttime.setText(Integer.toString(rsTransfer_User.getInt("transfer")));

					// プログラム変数にDB値を追加
					this.tbladddate = rsTransfer_User.getString("adddate");
					this.tbluptdate = rsTransfer_User.getString("uptdate");
				}
			} catch (Exception e) {

				// 로그 작성을 한다.
				StackTraceElement[] st = e.getStackTrace();
				// The log line holds the program name, "=", the source line of the top stack
				// frame, the exception class and its message.
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(CommonArea.log_path, strLog);
				e.printStackTrace();

			} finally {
				// DB切断
				dbTransfer_User.closeDB(prgname);
				cnSQLite.closeCN();

			}
		}
	}

	// ボタン実行許可
	private void setGroup(String p_grp) {

		// 追加または修正
		if (p_grp.equals("add") || p_grp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);

			cmbuser1.setEnabled(true);
			cmbdirection.setEnabled(true);
			cmbuser2.setEnabled(true);

			cmbuser1.setFocusable(true);
			cmbdirection.setFocusable(true);
			cmbuser2.setFocusable(true);
			txttime.setFocusable(true);

			// 利用者１コンボにフォーカスをあてる
			cmbuser1.requestFocus(true);
		}
		// 削除
		if (p_grp.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);

			cmbuser1.setEnabled(false);
			cmbdirection.setEnabled(false);
			cmbuser2.setEnabled(false);

			// The time field is made unfocusable rather than disabled, so its focus-loss check
			// cannot fire in these groups.
			txttime.setFocusable(false);

		}
		if (p_grp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);

			cmbuser1.setEnabled(false);
			cmbdirection.setEnabled(false);
			cmbuser2.setEnabled(false);

			txttime.setFocusable(false);

		}
	}
	// メッセージ함수
	private boolean setRtnCode(ScheduleItemCheck p_obj) {
		// 반환값
		boolean rtncode = true;

		// Returns the checker's result, copying its message to lblmsg only on failure; on success
		// the message cleared by the caller stays empty.
		if (p_obj.getRtncode()) {
			rtncode  = true;
		}else {
			this.lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}

		return rtncode;
	}
	// 時間チェック설정
	private boolean chkTime() {
		// 메시지 초기
		this.lblmsg.setText("");
		// 시간 체크
		scheduleItemCheck = scheduleItemCheck.checktransfer(this.txttime.getText(),true);
		// 체크 결과
		return setRtnCode(scheduleItemCheck);
	}


	// 入力チェック処理
	private boolean chkItem() {

		// Checks stop at the first failure, in screen order: first user, direction, second user,
		// distinct users, then time; each failure shows a message, moves focus there and returns
		// false.
		this.lblmsg.setText("");

		if (cmbuser1.getSelectedIndex() == 0) {
			lblmsg.setText("利用者を選択してください。");
			cmbuser1.requestFocus();
			return false;
		}

		if (cmbdirection.getSelectedIndex() == 0) {
			lblmsg.setText("方向を選択してください。");
			cmbdirection.requestFocus();
			return false;
		}

		if (cmbuser2.getSelectedIndex() == 0) {
			lblmsg.setText("利用者を選択してください。");
			cmbuser2.requestFocus();
			return false;
		}

		// 同一利用者チェック
		String wk_from = cmbuser1.getSelectedItem().toString();
		String wk_to = cmbuser2.getSelectedItem().toString();
		// Compares displayed names, so two users whose names read the same are also rejected.
		if (wk_from.equals(wk_to)) {
			lblmsg.setText("同一利用者が選択されています。");
			cmbuser2.requestFocus();
			return false;
		}

		// 時間チェック設정
		if (!chkTime()) {
			// 시간 체크 에러
			return false;
		}

		return true;
	}

	// トランスファ統合表追加処理
	private boolean transferInsert() {

		//　反映コード
		boolean rtnCode = false;
		// 現在時間取得
		Date date = new Date();
		// フォーマット作成
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// String形に変更
		String nowDate = fmt.format(date);

		try {
			// Connection作成
			cnSQLite = new CnSQLite();

			// DB接続
			dbTransfer = new DbTransfer();
			// ロールバック用auto commit=false
			cnSQLite.dataAutoCommit(false);

			// id 0 is sent for a new row.
			dbTransfer.id = 0;
			// 利用者ID・・・利用者コンボ選択値
			dbTransfer.user1id = this.aryuserid[cmbuser1.getSelectedIndex()];
			// 利用者ID・・・利用者コンボ選択値
			dbTransfer.user2id = this.aryuserid[cmbuser2.getSelectedIndex()];
			// 方向・・・方向コンボ選択値
			dbTransfer.direction = cmbdirection.getSelectedIndex();
			// 時間・・・時間テキスト入力値
			dbTransfer.transfer = Integer.parseInt(txttime.getText());
			// 追加日付
			dbTransfer.adddate = nowDate;
			// 更新日付
			dbTransfer.uptdate = nowDate;

			// データ追加
			rtnCode = dbTransfer.dataInsert(prgname);

			// The early return still runs the finally block, so the connection is closed on this
			// path too.
			if (!rtnCode) {
				// エラー発生時はロールバック
				cnSQLite.dataRollback();
				return rtnCode;
			}else {
				// 正常発生時はコミット
				cnSQLite.dataCommit();
				cnSQLite.dataAutoCommit(true);
			}
			rtnCode = true;


		} catch (Exception e) {

			// ロールバック
			cnSQLite.dataRollback();

			// 로그 작성을 한다.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;

		} finally {
			// DB切断
			dbTransfer.closeDB(prgname);
			cnSQLite.closeCN();

		}

		return rtnCode;
	}


	// トランスファ統合表更新処理
	private boolean transferUpdate() {

		boolean rtnCode = false;

		// 現在時間取得
		Date date = new Date();
		// フォーマット作成
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// String形に変更
		String nowDate = fmt.format(date);

		try {
			// Connection作成
			cnSQLite = new CnSQLite();

			// DB接続
			dbTransfer = new DbTransfer();
			// ロールバック用auto commit=false
			cnSQLite.dataAutoCommit(false);

			// Targets the row loaded in setInitial.
			dbTransfer.id = this.tblid;

			// 利用者ID・・・利用者コンボ選択値
			dbTransfer.user1id = this.aryuserid[cmbuser1.getSelectedIndex()];
			// 利用者ID・・・利用者コンボ選択値
			dbTransfer.user2id = this.aryuserid[cmbuser2.getSelectedIndex()];
			// 方向・・・方向コンボ選択値
			dbTransfer.direction = cmbdirection.getSelectedIndex();
			// 時間・・・時間テキスト入力値
			dbTransfer.transfer = Integer.parseInt(txttime.getText());
			// 追加日付
			dbTransfer.adddate = this.tbladddate;
			// 更新日付
			dbTransfer.uptdate = nowDate;

			// データ更新
			rtnCode = dbTransfer.dataUpdate(prgname);

			if (!rtnCode) {
				// エラー発生時はロールバック
				cnSQLite.dataRollback();
				return rtnCode;
			}else {
				// 正常発生時はコミット
				cnSQLite.dataCommit();
				cnSQLite.dataAutoCommit(true);
			}

			rtnCode = true;

		} catch (Exception e) {

			// ロールバック
			cnSQLite.dataRollback();

			// 로그 작성을 한다.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;

		} finally {
			// DB切断
			dbTransfer.closeDB(prgname);
			cnSQLite.closeCN();

		}

		return rtnCode;

	}

	// トランスファ統合表削除処理
	private boolean transferDelete() {

		boolean rtnCode = false;

		try {
			// Connection作成
			cnSQLite = new CnSQLite();

			// DB接続
			dbTransfer = new DbTransfer();
			// ロールバック用auto commit=false
			cnSQLite.dataAutoCommit(false);

			// Deletion targets the loaded id; the other fields come from the locked controls and
			// the stored dates, with no new timestamp.
			dbTransfer.id = this.tblid;

			// 利用者ID・・・利用者コンボ選択値
			dbTransfer.user1id = this.aryuserid[cmbuser1.getSelectedIndex()];
			// 利用者ID・・・利用者コンボ選択値
			dbTransfer.user2id = this.aryuserid[cmbuser2.getSelectedIndex()];
			// 方向・・・方向コンボ選択値
			dbTransfer.direction = cmbdirection.getSelectedIndex();
			// 時間・・・時間テキスト入力値
			dbTransfer.transfer = Integer.parseInt(txttime.getText());
			// 追加日付
			dbTransfer.adddate = this.tbladddate;
			// 更新日付
			dbTransfer.uptdate = this.tbluptdate;

			// データ削除
			rtnCode = dbTransfer.dataDelete(prgname);

			if (!rtnCode) {
				// エラー発生時はロールバック
				cnSQLite.dataRollback();
				return rtnCode;
			}else {
				// 正常発生時はコミット
				cnSQLite.dataCommit();
				cnSQLite.dataAutoCommit(true);
			}

			rtnCode = true;

		} catch (Exception e) {

			// ロールバック
			cnSQLite.dataRollback();

			// 로그 작성을 한다.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();;
			rtnCode = false;

		} finally {
			// DB切断
			dbTransfer.closeDB(prgname);
			cnSQLite.closeCN();

		}

		return rtnCode;

	}

}
