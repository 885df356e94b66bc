/*
 * Shows a modal dialog with one person's name, date, weekday and holiday name. The user marks up
 * to two unavailable time ranges on that date, or the whole day, and the dialog saves them to
 * noworkdatetbl. The constructor stores its arguments, builds the fixed-position panel in setItem,
 * fills the fields with setInitial, enables the buttons with setGroup and then shows itself. Times
 * are kept as minutes since midnight in the static tblstime and tbletime arrays, which the check
 * boxes, the time-picker handlers and updateData all read and write. Pressing 更新 deletes the row
 * for that person and date, inserts a new one if any time is non-zero, and commits both steps
 * together.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbNoWorkDate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import bririmex.ScheduleTimePicker;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;

/**
 * [訪問care、居宅介護計画情報] 不可日設定
 */
public class Schedule0212 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String prgname = "Schedule0212";								// プログラム名
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnupt = null;
	private JTextField txthelpname = null;
	private JTextField txtymd = null;
	private JTextField txtweek = null;
	private JTextField txtholiday = null;
	private JCheckBox chkall = null;
	/**
	 * Index 0 and 1 are the two time slots, drawn as rows at y=140 and y=160 next to the labels １
	 * and ２.
	 */
	private final JCheckBox[] chktime = new JCheckBox 	[2];
	private final JTextField[] txtstime = new JTextField 	[2];
	private final JTextField[] txtetime = new JTextField 	[2];
	private JLabel lblall = null;
	private JLabel lbltime1 = null;
	private JLabel lbltime2 = null;
	private JLabel lblmsg = null;

	/**
	 * Minutes since midnight per slot, e.g. 09:30 is 570 and 24:00 is 1440. A slot whose start and
	 * end are both 0 counts as unused. Being static, these arrays are shared by every instance,
	 * and setInitial overwrites them each time the dialog opens.
	 */
	public static int[] tblstime = new int [2];									// 開始時間
	public static int[] tbletime = new int [2];									// 終了時間

	private int		savhelpid 		= 0;										// helpid
	private String	savhelpname		= null;										// 利用者名
	private int		savymd			= 0;										// 年月日
	private int		savweek			= 0;										// 曜日
	private String	savholiday		= null;										// 祝日名
	private int[]	savstime 		= new int [2];								// 開始時間
	private int[]	savetime 		= new int [2];								// 終了時間

	private String	fmtdate			= "";										// 年月日

	/**
	 * Indexed by p_week - 1, so p_week runs from 1 for 日曜日 to 7 for 土曜日; for example, 2 gives 月曜日.
	 */
	private final String[] aryweek = {"日曜日","月曜日","火曜日",
			                          "水曜日","木曜日","金曜日","土曜日"};

	// *******************
	// コンストラクタ
	// 引数：親フレーム
	//      モーダルタイトル
	//      モーダルチェック
	// 返値：なし
	// *******************
    public Schedule0212(JDialog f,String title,boolean model,
    		int p_helpid,String p_helpname,
    		int p_ymd,int p_week,String p_holiday,
    		int[] p_stime,int[] p_etime) {

    	super(f, title, model);

    	jDialog = this;

		// 引数の保存
		savhelpid	 	= p_helpid;						// helpid
		savhelpname	 	= p_helpname;					// 利用者名
		savymd		 	= p_ymd;						// 年月日
		savweek		 	= p_week;						// 曜日
		savholiday	 	= p_holiday;					// 祝日名
		savstime 		= p_stime;						// 開始時間
		savetime 		= p_etime;						// 終了時間

		// サイズ設定
		if (CommonArea.osName.substring(0,3).equals("Win")) {
    		this.setSize(250,280);						// Windows の場合
    	} else {
    		if (CommonArea.osName.substring(0,3).equals("Mac")) {
	    		this.setSize(240,270);					// Mac の場合
	    	} else {
	    		this.setSize(240,280);					// その他の場合
	    	}
    	}
    	this.setLocationRelativeTo(null);

		this.add(getJPanel(), null);

		// Must run before setInitial, because setInitial writes into the text fields and check
		// boxes that setItem's getters create.
		setItem();

		// 初期値設定
		setInitial(savymd, savweek, savholiday, savstime, savetime);
		// アクティブ設定
		setGroup("add");
		// 表示
		this.setVisible(true);

    }

	// *******************
	// JPanel設定
	// 引数：なし
	// 返値：JPanel
	// *******************
	private JPanel getJPanel() {

		// Built once. The null layout means every child is placed by its own setBounds call.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(240, 270));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	// *******************
	// 終了ボタン
	// 画面の終了
	// *******************
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(140, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; because it is modal, this ends the blocking
					// setVisible(true) call in the constructor and returns to the opener.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	// *******************
	// 更新ボタン
	// データの編集
	// *******************
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(140, 200, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				// On success the inputs are locked through setGroup("rtn") and a message is shown.
				// On failure nothing on screen changes and no message appears.
				public void actionPerformed(ActionEvent e) {
					// データ更新
					if (updateData(savhelpid,savymd)) {
						// アクティブ設定
						setGroup("rtn");
						lblmsg.setText("登録しました。");
					}
				}
			});
		}
		return btnupt;
	}

	// *******************
	// 利用者名
	// *******************
	private JTextField getTxthelpname() {
		if (txthelpname == null) {
			txthelpname = new JTextField();
			txthelpname.setBounds(20, 50, 80, 20);
			txthelpname.setBackground(new Color(230,230,230));
			txthelpname.setFocusable(false);
			txthelpname.setHorizontalAlignment(JTextField.LEFT);
		}
		return txthelpname;
	}

	// *******************
	// 年月日
	// *******************
	private JTextField getTxtymd() {
		if (txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(20, 70, 159, 20);
			txtymd.setBackground(new Color(230,230,230));
			txtymd.setFocusable(false);
			txtymd.setHorizontalAlignment(JTextField.LEFT);
		}
		return txtymd;
	}

	// *******************
	// 曜日
	// *******************
	private JTextField getTxtweek() {
		if (txtweek == null) {
			txtweek = new JTextField();
			txtweek.setBounds(20, 90, 49, 20);
			txtweek.setBackground(new Color(230,230,230));
			txtweek.setFocusable(false);
			txtweek.setHorizontalAlignment(JTextField.LEFT);
		}
		return txtweek;
	}

	// *******************
	// 祝日
	// *******************
	private JTextField getTxtholiday() {
		if (txtholiday == null) {
			txtholiday = new JTextField();
			txtholiday.setBounds(70, 90, 149, 20);
			txtholiday.setBackground(new Color(230,230,230));
			txtholiday.setFocusable(false);
			txtholiday.setHorizontalAlignment(JTextField.LEFT);
		}
		return txtholiday;
	}

	// *******************
	// フラグ
	// *******************
	private JCheckBox getChkall() {
	    if (chkall == null) {
			chkall = new JCheckBox();
			chkall.setBounds(20, 120, 20, 20);
			chkall.setOpaque(false);
			chkall.setHorizontalAlignment(SwingConstants.CENTER);
			chkall.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			chkall.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Unchecking clears both slots to empty. Checking sets slot 0 to 00:00–24:00,
					// stored as 0 and 1440 minutes, and clears slot 1. Because the end is 1440,
					// the whole-day slot is not treated as unused.
					if (!chkall.isSelected()) {
						for (int i = 0; i < 2; i ++) {
							txtstime[i].setText("");
							txtetime[i].setText("");
							tblstime[i] = 0;
							tbletime[i] = 0;

						}
					} else {
						txtstime[0].setText("00:00");
						txtetime[0].setText("24:00");
						txtstime[1].setText("");
						txtetime[1].setText("");
						tblstime[0] = 0 * 60 + 0;
						tbletime[0] = 24 * 60 + 0;
						tblstime[1] = 0;
						tbletime[1] = 0;


					}
				}
			});
		}
		return chkall;
	}

	// *******************
	// フラグ
	// *******************
	private JCheckBox getChktime(int ix1) {
	    if (chktime[ix1] == null) {
			int posx = 20;
			// Row placement: ix1 0 gives y=140 and ix1 1 gives y=160, lining up with lbltime1 and
			// lbltime2.
			int posy = 140 + (ix1 * 20);
			chktime[ix1] = new JCheckBox();
			chktime[ix1].setBounds(posx, posy, 20, 20);
			chktime[ix1].setOpaque(false);
			chktime[ix1].setHorizontalAlignment(SwingConstants.CENTER);
			chktime[ix1].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			chktime[ix1].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Either change of the box empties this slot and zeroes its minutes, so times
					// must be picked again after checking it.
					if (chktime[ix1].isSelected()) {
						// 開始時間設定
						txtstime[ix1].setText("");
						txtetime[ix1].setText("");
						tblstime[ix1] = 0;
						tbletime[ix1] = 0;
					} else {
						// 開始時間設定
						txtstime[ix1].setText("");
						txtetime[ix1].setText("");
						tblstime[ix1] = 0;
						tbletime[ix1] = 0;
					}
				}
			});
		}
		return chktime[ix1];
	}

	// *******************
	// 開始時間
	// *******************
	private JTextField getTxtstime(int ix1) {
	    if (txtstime[ix1] == null) {
			int posx = 80;
			int posy = 140 + (ix1 * 20);
			txtstime[ix1] = new JTextField();
			txtstime[ix1].setBounds(posx, posy, 69, 19);
			// Not editable by typing; a value arrives only through the time picker on mouse press,
			// and only while this slot's check box is selected.
			txtstime[ix1].setEditable(false);
			txtstime[ix1].setBackground(new Color(255,255,255));
			txtstime[ix1].setBorder(new LineBorder(Color.BLACK));
			txtstime[ix1].setHorizontalAlignment(JTextField.CENTER);
			txtstime[ix1].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			txtstime[ix1].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (chktime[ix1].isSelected()) {
						// 介助時間指定
						int wrkstime = tblstime[ix1];
						new ScheduleTimePicker(jDialog, "開始(TimePicker)", true, wrkstime);
						// 開始時間指定
						if (ScheduleTimePicker.swTime) {
							int ansshh = ScheduleTimePicker.savhh;
							int anssmm = ScheduleTimePicker.savmm;
							tblstime[ix1] = (ansshh * 60) + anssmm;
							String wrktime = fmt2.format(ansshh) + ":" + fmt2.format(anssmm);
							txtstime[ix1].setText(wrktime);
						}
					}
				}
			});
		}
		return txtstime[ix1];
	}

	// *******************
	// 終了時間
	// *******************
	private JTextField getTxtetime(int ix1) {
	    if (txtetime[ix1] == null) {
			int posx = 150;
			int posy = 140 + (ix1 * 20);
			txtetime[ix1] = new JTextField();
			txtetime[ix1].setBounds(posx, posy, 69, 19);
			txtetime[ix1].setEditable(false);
			txtetime[ix1].setBackground(new Color(255,255,255));
			txtetime[ix1].setBorder(new LineBorder(Color.BLACK));
			txtetime[ix1].setHorizontalAlignment(JTextField.CENTER);
			txtetime[ix1].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			txtetime[ix1].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (chktime[ix1].isSelected()) {
						// 介助時間指定
						int wrketime = 0;
						if (tbletime[ix1] != 0) {
							wrketime = tbletime[ix1];
						} else {
							wrketime = 24 * 60 + 0;
						}
						new ScheduleTimePicker(jDialog, "終了(TimePicker)", true, wrketime);
						// 終了時間指定
						if (ScheduleTimePicker.swTime) {
							int ansehh = ScheduleTimePicker.savhh;
							int ansemm = ScheduleTimePicker.savmm;
							tbletime[ix1] = (ansehh * 60) + ansemm;
							String wrktime = fmt2.format(ansehh) + ":" + fmt2.format(ansemm);
							txtetime[ix1].setText(wrktime);
						}
					}
				}
			});
		}
		return txtetime[ix1];
	}

	// *******************
	// その他項目設定
	// 引数：なし
	// 返値：なし
	// *******************
	private void setItem() {

		// Fixed labels for the 終日 box and for rows １ and ２ sit at x=40, between the check boxes at
		// x=20 and the start fields at x=80. lblmsg at y=180 shows the save result in red.
		lblall = new JLabel();
		lblall.setBounds(40, 120, 39, 19);
		lblall.setHorizontalAlignment(SwingConstants.CENTER);
		lblall.setBackground(new Color(230,230,230));
		lblall.setOpaque(true);
		lblall.setBorder(new LineBorder(Color.BLACK));
		lblall.setText("終日");
		lbltime1 = new JLabel();
		lbltime1.setBounds(40, 140, 39, 19);
		lbltime1.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime1.setBackground(new Color(230,230,230));
		lbltime1.setOpaque(true);
		lbltime1.setBorder(new LineBorder(Color.BLACK));
		lbltime1.setText("１");
		lbltime2 = new JLabel();
		lbltime2.setBounds(40, 160, 39, 19);
		lbltime2.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime2.setBackground(new Color(230,230,230));
		lbltime2.setOpaque(true);
		lbltime2.setBorder(new LineBorder(Color.BLACK));
		lbltime2.setText("２");
		lblmsg = new JLabel();
		lblmsg.setBounds(20,180,300,20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");

		jPanel.add(lblall,null);
		jPanel.add(lbltime1,null);
		jPanel.add(lbltime2,null);

		jPanel.add(lblmsg,null);
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtnupt(),null);

		jPanel.add(getTxthelpname(),null);
		jPanel.add(getTxtymd(),null);
		jPanel.add(getTxtweek(),null);
		jPanel.add(getTxtholiday(),null);


		// Each getter creates its component on the first call, so this single pass creates the 終日
		// box and both time rows that setInitial and setGroup later use.
		jPanel.add(getChkall(),null);
		for (int ix1 = 0; ix1 < 2; ix1 ++) {
			jPanel.add(getChktime(ix1),null);
			jPanel.add(getTxtstime(ix1),null);
			jPanel.add(getTxtetime(ix1),null);
		}
	}

	// ********************
	// 初期値設定
	// 引数：p_ymd			// 年月日
	//      p_week			// 曜日
	//      p_holiday		// 祝日名
	//      p_stime			// 開始時間
	//      p_etime			// 終了時間
	// 返値：なし
	// ********************
	private void setInitial(int p_ymd,int p_week,String p_holiday,int[] p_stime,int[] p_etime) {

		// フォーマット
		scheduleSetDate.fmtDate(p_ymd);
		// fmtDate leaves its result in the static ScheduleSetDate.fmtdate, which is why it is read
		// immediately after the call.
		fmtdate = ScheduleSetDate.fmtdate;

		// 利用者名
		txthelpname.setText(savhelpname);
		// 年月日
		txtymd.setText(fmtdate);
		// 曜日
		txtweek.setText(aryweek[p_week - 1]);
		// 祝日名
		txtholiday.setText(p_holiday);
		// 時間設定
		int wrkh = 0;
		int wrkm = 0;
		String wrkhm = "";
		// A slot with start and end both 0 is shown unchecked and blank. Otherwise it is checked
		// and each value is split into hours and minutes, e.g. 570 gives 9 and 30, shown as
		// "09:30", and 1440 shows as "24:00".
		for (int ix = 0; ix < 2; ix ++) {
			// 退避
			tblstime[ix] = p_stime[ix];
			tbletime[ix] = p_etime[ix];
			if (p_stime[ix] == 0 && p_etime[ix] == 0) {
				chktime[ix].setSelected(false);
				txtstime[ix].setText("");
				txtetime[ix].setText("");
			} else {
				chktime[ix].setSelected(true);
				wrkh = p_stime[ix] / 60;
				wrkm = p_stime[ix] % 60;
				wrkhm = fmt2.format(wrkh) + ":" + fmt2.format(wrkm);
				txtstime[ix].setText(wrkhm);
				wrkh = p_etime[ix] / 60;
				wrkm = p_etime[ix] % 60;
				wrkhm = fmt2.format(wrkh) + ":" + fmt2.format(wrkm);
				txtetime[ix].setText(wrkhm);
			}
		}
	}

	// ********************
	// アクティブ設定
	// 引数：p_grp		// テーブルグループ
	// 返値：なし
	// ********************
	private void setGroup(String p_grp) {
		// "add" enables both buttons. "rtn" leaves only 戻る usable and disables the 終日 box and
		// every slot control. Any other string changes nothing.
		if (p_grp.equals("add")) {
			// 戻る
			btnend.setEnabled(true);
			// 更新
			btnupt.setEnabled(true);
		}
		if (p_grp.equals("rtn")) {
			// 戻る
			btnend.setEnabled(true);
			// 更新
			btnupt.setEnabled(false);
			// 終日
			chkall.setEnabled(false);
			// 訪問時間
			for (int ix = 0; ix < 2; ix ++) {
				// 訪問時間
				chktime[ix].setEnabled(false);
				txtstime[ix].setEnabled(false);
				txtetime[ix].setEnabled(false);
			}
		}
	}

	// *******************
	// データの保存
	// 引数：p_helpid			// helpid
	//      p_ymd			// カレンダー年月
	// 戻値：true / false
	// *******************
	private boolean updateData(int p_helpid,int p_ymd){

		boolean rtnCode = false;

		// 現在日付
		Date date = new Date();
		// One timestamp with millisecond precision, used for both adddate and uptdate of the
		// inserted row.
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(date);


		// The finally block closes the table object and the connection on every exit, including
		// the early returns after a rollback.
		try{

			// DB オブジェクト
			cnSQLite = new CnSQLite();
			// New connection and table objects are created per save, and both are closed in the
			// finally block.
			dbNoWorkDate = new DbNoWorkDate();

			// 自動コミットoff
			cnSQLite.dataAutoCommit(false);

			// Deleting first makes each save replace any earlier row for this person and date.
			// When all four times are 0, only the delete is committed, which clears the day's
			// unavailable times.
			rtnCode = deleteData(p_helpid,p_ymd);
			if (!rtnCode) {
				// ロールバック
				cnSQLite.dataRollback();
				return rtnCode;
			}

			// 登録
			if (tblstime[0] != 0 || tbletime[0] != 0 ||
				tblstime[1] != 0 || tbletime[1] != 0) {

				dbNoWorkDate.id 	= 0;
				dbNoWorkDate.helpid = p_helpid;
				dbNoWorkDate.date 	= p_ymd;
				dbNoWorkDate.stime1 = tblstime[0];
				dbNoWorkDate.etime1 = tbletime[0];
				dbNoWorkDate.stime2 = tblstime[1];
				dbNoWorkDate.etime2 = tbletime[1];
				dbNoWorkDate.adddate = nowDate;
				dbNoWorkDate.uptdate = nowDate;
				// データ登録
				rtnCode = dbNoWorkDate.dataInsert(prgname);
				if (!rtnCode) {
					// ロールバック
					cnSQLite.dataRollback();
					return rtnCode;
				}
			}

			// COMMIT
			cnSQLite.dataCommit();
			// 自動コミットon
			cnSQLite.dataAutoCommit(true);

			// Reached only after the commit, with or without an insert.
			rtnCode = true;

		} catch (Exception e) {

			// ロールバック
			cnSQLite.dataRollback();

			// 　例外クラス
			StackTraceElement st[] = e.getStackTrace();
			// The log line holds the program name, the line number of the exception's first stack
			// frame, the exception class and its message, and is written to CommonArea.log_path.
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
							+ e.getClass().getName() + ": "
							+ e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			// コンソールにエラーを表示
			e.printStackTrace();
			rtnCode = false;
			return rtnCode;

		} finally {

			// DBクローズ
			dbNoWorkDate.closeDB(prgname);
			// CN・ST・RS クローズ
			cnSQLite.closeCN();
		}

		return rtnCode;

	}

	// ***********************
	// 不可日 削除
	// 引数：p_helpid			// helpid
	//      p_ymd			// カレンダー年月
	// 戻値：true / false
	// ***********************
	private boolean deleteData(int p_helpid,int p_ymd) throws SQLException{

		boolean rtnCode = false;

		// Matches rows by helpid and date, so at most the rows for this one person and day are
		// removed.
		sqlQuery = "";
		sqlQuery += " DELETE";
		sqlQuery += " FROM";
		sqlQuery += " noworkdatetbl";
		sqlQuery += " WHERE";
		sqlQuery += " helpid = '" + p_helpid + "'";
		sqlQuery += " AND date = " + p_ymd;
		rtnCode = dbNoWorkDate.dataDelete(sqlQuery,prgname);
		// A false result is rolled back here before returning, and updateData also rolls back when
		// it sees false.
		if (!rtnCode) {
			// ロールバック
			cnSQLite.dataRollback();
			return rtnCode;
		}

		// Reached only when dataDelete reports success. A SQLException is not caught here and goes
		// to updateData's catch block.
		rtnCode = true;

		return rtnCode;

	}

	// ログファイル
	private LogWrite logWrite = new LogWrite();

	// CnSQLite
	private CnSQLite cnSQLite;

	// 不可日 DB
	private DbNoWorkDate dbNoWorkDate;

	// 時間フォーマット
	private final DecimalFormat fmt2 = new DecimalFormat("00");

	// 年月日フォーマット
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();

}
