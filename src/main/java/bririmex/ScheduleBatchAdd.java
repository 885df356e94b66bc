/*
 * Provides a modal dialog that adds, changes or deletes one month of plantbl rows for one user,
 * service and time slot, shown as seven weekday columns of six rows. The constructor keeps the
 * caller's calendar and, in mdy mode, the key of an existing plan. setItem builds the widgets and
 * setInitial fills the tbl* grid, loading the matching rows in mdy mode. Only one column is
 * visible at a time: setTable saves the visible rows into the grid before setDisplay shows
 * another, and savweek tracks which column is shown. The update button runs setTable, chkItem,
 * then updateData in one transaction, and swSkip silences the combo listeners during refills.
 */
package bririmex;

import connect.CnSQLite;

import dbaccess.DbAffinity_Name;
import dbaccess.DbHelp;
import dbaccess.DbPlan;
import dbaccess.DbPlan_Name;
import dbaccess.DbPlan_Serv;
import dbaccess.DbServ_Kind;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JToggleButton;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleItemCheck;
import subroutine.ScheduleNoworkCheck;
import subroutine.ScheduleSetDate;
import subroutine.ScheduleTransfer;
import subroutine.SetTime;

/**
 * As a modal dialog, the setVisible(true) call in the constructor blocks until a button hides it,
 * so the caller resumes only after any update or delete has run. Almost all state lives in
 * instance fields shared by the listeners and the check methods. Each method that builds SQL opens
 * its own CnSQLite connection and closes it in finally.
 */
public class ScheduleBatchAdd extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed as the program name to each readSequential, readNext, dataInsert, dataUpdate,
	 * dataDelete and closeDB call in this class.
	 */
	private final String prgname = "ScheduleBatchAdd";
	public static JFrame frame = null;
	public static JDialog jDialog = null;
	private JPanel jPanel = null;
	/**
	 * Shared query buffer: each method that queries resets it to the empty string before
	 * appending, so no query depends on text left behind by another.
	 */
	private String sqlQuery;

	/**
	 * Set to true around programmatic changes to cmbkind and cmbserv, such as removeAllItems and
	 * addItem in setInitial, getKind and the kind listener. Both combo listeners return at once
	 * while it is set, so refilling a combo does not recompute tblkindid, tblservid or the end
	 * time from a half-built list.
	 */
	private boolean swSkip = false;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JButton btndel = null;
	/**
	 * One memo lookup button per grid row, stacked at the same heights as the fields of that row.
	 */
	private JButton[] btnsrc = new JButton[6];

	private JTextField txtyymm = null;
	private JTextField txtusername = null;
	private JTextField txtlevel = null;
	private JComboBox<String> cmbkind = null;
	private JTextField txtkind = null;
	private JComboBox<String> cmbserv = null;
	private JTextField txtserv = null;
	private JTextField txtstime = null;
	private JTextField txtetime = null;
	private JCheckBox chkidle = null;
	private JTextField txtistime = null;
	private JTextField txtietime = null;
	private JRadioButton rdono1 = null;
	private JRadioButton rdono2 = null;
	/**
	 * Seven weekday toggles held in tglgroup so that one is selected at a time. The toggle index
	 * is the first index of every tbl* grid array and equals the weekday number from aryweek minus
	 * one.
	 */
	private JToggleButton[] tglweek = new JToggleButton[7];

	/**
	 * The six visible rows of the selected weekday column. Row 0 is the 全 row that stands for the
	 * whole column, and rows 1 to 5 are the week-of-month buckets filled by clearTable.
	 */
	private JTextField[] txtdd = new JTextField[6];
	private JCheckBox[] chkhelpweek = new JCheckBox[6];
	private JTextField[] txthelp1name = new JTextField[6];
	private JTextField[] txthelp2name = new JTextField[6];
	private JTextField[] txtmemo = new JTextField[6];

	private JLabel lblyymm = null;
	private JLabel lblname = null;
	private JLabel lblkind = null;
	private JLabel lblserv = null;
	private JLabel lblstime = null;
	private JLabel lbletime = null;
	private JLabel lblidle = null;
	private JLabel lblistime = null;
	private JLabel lblietime = null;
	private JLabel lblhelpcnt = null;
	private JLabel lblmsg = null;

	private ButtonGroup tglgroup = null;
	private ButtonGroup rdogroup = null;

	// 共通エリア
	private String savmode;
	/**
	 * savmode is add or mdy and decides which widgets are created and which checks run. savgrp
	 * filters the kindtbl and servtbl queries; in getKind a value of c selects kind columns 1 to
	 * 5, while any other value selects 11 to 15.
	 */
	private String savgrp;
	/**
	 * Key of the existing plan handed in by the caller. setInitial copies these into the tbl*
	 * header fields only in mdy mode and uses them to find the plantbl rows to load.
	 */
	private int savuserid;
	private int savservid;
	private int savstime;
	private int savetime;
	private int savidle;
	private int savistime;
	private int savietime;
	private int savhelpcnt;

	/**
	 * Scratch lists for getKind. Slot 0 is a blank entry with id 0, and the five slots after it
	 * take the non-zero kind ids of the user, so six is the most that can be filled.
	 */
	private int[] wrkkindid = new int[6];
	private String[] wrkkindname = new String[6];
	/**
	 * Parallel to the items of cmbkind: item i has id arykindid[i]. getKind fills them from the
	 * user row, and getServ replaces them with a single entry.
	 */
	private int[] arykindid = null;
	private String[] arykindname = null;
	/**
	 * Parallel to the items of cmbserv and indexed by cmbserv.getSelectedIndex(). aryservmax gives
	 * the minutes added to the start for the automatic end time, and aryservperiod, aryservmin and
	 * aryservmax drive checkPeriod.
	 */
	private int[] aryservid = null;
	private String[] aryservname = null;
	private int[] aryservperiod = null;
	private int[] aryservmin = null;
	private int[] aryservmax = null;
	/**
	 * Transfer pairs from ScheduleTransfer for the current user: entry k says that going from user
	 * savFid[k] to user savTid[k] needs savTime[k] minutes. checkHelpWork searches them and falls
	 * back to savido when no pair matches. They must be loaded before chkItem runs, which the user
	 * picker and mdy setInitial both do.
	 */
	private int[] savFid = null;
	private int[] savTid = null;
	private int[] savTime = null;
	/**
	 * Both are filled in setItem from getIntervaltime(). Element 0 goes into savido, the gap
	 * checkHelpWork uses between different users when no pair matches. Element 1 goes into
	 * intervaltime, the gap checkInterval needs between plans of the same kind.
	 */
	private int savido = 0;
	private int intervaltime = 0;

	/**
	 * The caller's calendar for the month, read in parallel by slot i for up to 31 slots. An
	 * arydd[i] of 0 marks an unused slot, and aryweek[i] is a weekday number whose label is
	 * aryweekname[aryweek[i]].
	 */
	private int[] aryyy = null;
	private int[] arymm = null;
	private int[] arydd = null;
	private int[] aryweek = null;
	private String[] aryholiday = null;
	/**
	 * Index 0 is empty so that weekday numbers starting at 1 index the labels directly; getTglWeek
	 * reads entry ix + 1 for toggle ix.
	 */
	private String[] aryweekname = { "", "日", "月", "火", "水", "木", "金", "土" };

	/**
	 * An integer whose last two digits are the day. Dividing by 100 gives the year-month prefix,
	 * which setInitial and checkDup expand into a range from prefix * 100 + 1 to prefix * 100 +
	 * 31.
	 */
	private int savdate = 0;
	private static String fmtyymm = "";

	/**
	 * Index of the weekday column whose rows are on screen. setTable(savweek) must run before it
	 * changes, or edits in the visible rows are lost when setDisplay overwrites them.
	 */
	private int savweek = 0;

	/**
	 * Header values shared by every cell of the grid. Times are minutes from midnight, built as
	 * hours * 60 + minutes, so 09:30 is 570. tblidle is 1 when a break is set, and tblhelpcnt is 1
	 * or 2 after setTable.
	 */
	private int tbluserid;
	private int tblkindid;
	private String tblkindname;
	private int tblservid;
	private String tblservname;
	private int tblstime;
	private int tbletime;
	private int tblidle;
	private int tblistime;
	private int tblietime;
	private int tblhelpcnt;
	/**
	 * Grid state indexed as [weekday column][row], 7 by 6. Row 0 is the whole-column row, and rows
	 * 1 to 5 hold days 1 to 7, 8 to 14, 15 to 21, 22 to 28 and 29 onward. tbldate 0 means the cell
	 * has no day, tblcheck 1 means it is selected, and tblplanid 0 means it has no stored plantbl
	 * row yet.
	 */
	private int[][] tblplanid = new int[7][6];
	private int[][] tbldate = new int[7][6];
	private int[][] tblweek = new int[7][6];
	private String[][] tblholiday = new String[7][6];
	private int[][] tblcheck = new int[7][6];
	private int[][] tblhelp1id = new int[7][6];
	private String[][] tblhelp1name = new String[7][6];
	private int[][] tblhelp2id = new int[7][6];
	private String[][] tblhelp2name = new String[7][6];
	private String[][] tblmemo = new String[7][6];

	/**
	 * Last results taken from the picker dialogs. The start and break-start pickers share ansshh
	 * and anssmm, and the end and break-end pickers share ansehh and ansemm.
	 */
	private int ansuserid = 0;
	private String ansusername = "";
	private String anslevelname = "";
	private int ansshh = 0;
	private int anssmm = 0;
	private int ansehh = 0;
	private int ansemm = 0;
	private String anshelpname = "";
	private int anshelpid = 0;

	// データベース
	private CnSQLite cnSQLite;
	private DbUser_Cntl dbUser_Cntl;
	private DbServ_Kind dbServ_Kind;
	private DbPlan dbPlan;
	private DbPlan_Name dbPlan_Name;
	private DbPlan_Serv dbPlan_Serv;
	private DbHelp dbHelp;
	private DbAffinity_Name dbAffinity_Name;
	private ResultSet rsUser_Cntl;
	private ResultSet rsServ_Kind;
	private ResultSet rsPlan;
	private ResultSet rsPlan_Name;
	private ResultSet rsPlan_Serv;
	private ResultSet rsHelp;
	private ResultSet rsAffinity_Name;

	private LogWrite logWrite = new LogWrite();
	private ScheduleTransfer scheduleTransfer = new ScheduleTransfer();
	private ScheduleSetDate scheduleSetDate = new ScheduleSetDate();
	/**
	 * Pads hours and minutes to two digits, so 9 and 5 format as 09 and 05 in the time fields.
	 */
	private DecimalFormat fmt = new DecimalFormat("00");
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();
	private SetTime setTime = new SetTime();

	/**
	 * Copies every argument into fields before building the UI. p_date selects the month shown,
	 * while p_userid through p_helpcnt identify an existing plan and are read by setInitial only
	 * in mdy mode.
	 */
	public ScheduleBatchAdd(JDialog f, String title, boolean model, String p_mode, String p_grp, int[] p_aryyy,
			int[] p_arymm, int[] p_arydd, int[] p_aryweek, String[] p_aryholiday, int p_date, int p_userid,
			int p_servid, int p_stime, int p_etime, int p_idle, int p_istime, int p_ietime, int p_helpcnt) {
		super(f, title, model);
		this.savmode = p_mode;
		this.savgrp = p_grp;
		this.aryyy = p_aryyy;
		this.arymm = p_arymm;
		this.arydd = p_arydd;
		this.aryweek = p_aryweek;
		this.aryholiday = p_aryholiday;
		this.savdate = p_date;
		this.savuserid = p_userid;
		this.savservid = p_servid;
		this.savstime = p_stime;
		this.savetime = p_etime;
		this.savidle = p_idle;
		this.savistime = p_istime;
		this.savietime = p_ietime;
		this.savhelpcnt = p_helpcnt;

		// CommonArea.osName must have at least three characters for substring(0, 3); only the
		// dialog size depends on it.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(590, 490);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			this.setSize(580, 480);
		} else { // Mac,Winでない場合のサイズ調整
			this.setSize(580, 490);
		}

		// Called after setSize, so the dialog is centred on the screen at its final size.
		setLocationRelativeTo(null);
		// getJPanel must create jPanel before setItem runs, because setItem adds labels straight
		// to the jPanel field.
		this.add(this.getJPanel(), null);
		// setItem creates every widget and runs setInitial. setGroup comes after it because it
		// calls setEnabled and setFocusable on those widgets, which are null until setItem creates
		// them.
		this.setItem();
		this.setGroup(this.savmode);

		// For a modal dialog this call returns only after the dialog is hidden, for example by the
		// 戻る button.
		this.setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(580, 480));
			// A null layout means every child is placed by its own setBounds call, so the
			// coordinates in the getters and in setItem are absolute pixels inside this panel.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(480, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog, which releases the modal setVisible call in the
					// constructor; the dialog object and its fields remain.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(400, 410, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Saves the visible rows into the current weekday column first, so chkItem and
					// updateData also see edits made since the last column switch. A memo error
					// stops the update here with its message shown.
					if (!setTable(savweek)) {
						return;
					}
					// チェック
					if (!chkItem()) {
						return;
					}
					// 更新
					if (!updateData()) {
						// On failure the form stays editable, so the input can be corrected and
						// submitted again.
						lblmsg.setText("更新に失敗しました。");
						return;
					}
					// After a successful write every input is locked and only 戻る stays enabled, so
					// the same batch cannot be written a second time from this dialog.
					setGroup("rtn");
					lblmsg.setText("更新しました。");
				}
			});
		}
		return btnupt;
	}

	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(480, 410, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// swSkip is held while setInitial clears and refills the combos so that their
					// listeners do not react. setGroup then restores the enabled state for the
					// original mode.
					swSkip = true;
					setInitial();
					swSkip = false;
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	private JButton getBtndel() {
		if (btndel == null) {
			btndel = new JButton();
			btndel.setBounds(20, 410, 60, 30);
			btndel.setText("削除");
			btndel.setForeground(Color.RED);
			btndel.setFont(new Font("Monospaced", Font.BOLD, 12));
			btndel.setFocusable(false);
			btndel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// 確認
					String msg = "データを削除します。";
					// Any answer other than YES, including closing the confirmation, returns
					// without deleting.
					int option = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION,
							JOptionPane.ERROR_MESSAGE);
					if (option != JOptionPane.YES_OPTION) {
						return;
					}
					// 削除
					if (!planDelete()) {
						lblmsg.setText("削除に失敗しました。");
						return;
					}
					// Locks the form after the delete, the same way as after an update.
					setGroup("rtn");
					lblmsg.setText("削除しました。");
				}
			});
		}
		return btndel;
	}

	private JButton getBtnsrc(int ix) {
		if (btnsrc[ix] == null) {
			// Row ix sits at y = 270 + 20 * ix, so the six buttons span 270 to 370, level with the
			// day, checkbox, helper and memo fields of the same row.
			int posy = ix * 20 + 270;
			btnsrc[ix] = new JButton();
			btnsrc[ix].setBounds(540, posy, 20, 19);
			btnsrc[ix].setText("");
			btnsrc[ix].setFocusable(false);
			btnsrc[ix].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// チェック
					if (tbldate[savweek][ix] == 0) {
						return;
					}
					// The memo dialog is modal and is filtered by the current kind id. Its choice
					// is read back from the static ScheduleMemoSelect.tblmemo once it closes.
					new ScheduleMemoSelect(jDialog, "メモ照会(ScheduleMemoSelect)", true, tblkindid);
					txtmemo[ix].setText(ScheduleMemoSelect.tblmemo);
				}
			});
		}
		return btnsrc[ix];
	}

	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(100, 50, 120, 20);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	private JTextField getTxtusername() {
		if (txtusername == null) {
			txtusername = new JTextField();
			txtusername.setBounds(100, 70, 99, 19);
			// Not editable: the name is set only through the picker opened by a mouse press.
			// setGroup switches that picker on and off by changing the field's focusability.
			txtusername.setEditable(false);
			txtusername.setBackground(new Color(255, 255, 255));
			txtusername.setHorizontalAlignment(JTextField.LEFT);
			// Enter runs the header checks only to show their message in lblmsg; other keys are
			// ignored.
			txtusername.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enterキー以外無視
					if (e.getKeyCode() != KeyEvent.VK_ENTER) {
						return;
					}
					// チェック
					if (!chkHead()) {
						return;
					}
				}
			});
			txtusername.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (!txtusername.isFocusable()) {
						return;
					}
					new ScheduleUserSelect(jDialog, "利用者(ScheduleUserSelect)", true, savgrp);
					// The picker reports through static fields. The chosen id, name and care level
					// are copied only when ScheduleUserSelect.swin is set.
					if (ScheduleUserSelect.swin) {
						ansuserid = ScheduleUserSelect.savuserid;
						ansusername = ScheduleUserSelect.savusername;
						anslevelname = ScheduleUserSelect.savlevelname;
						txtusername.setText(ansusername);
						txtlevel.setText(anslevelname);
						tbluserid = ansuserid;
						// getKind rebuilds the kind combo for the new user and ends with
						// clearTable, which resets tbluserid to 0. That is why tbluserid is
						// assigned again on the next line.
						getKind(tbluserid);
						// コンビ情報
						tbluserid = ansuserid;
						// Reloads the transfer pairs for the newly chosen user, which
						// checkHelpWork needs.
						scheduleTransfer.getTransfer(tbluserid);
						savFid = scheduleTransfer.getSavFid();
						savTid = scheduleTransfer.getSavTid();
						savTime = scheduleTransfer.getSavTime();
					}
				}
			});
		}
		return txtusername;
	}

	private JTextField getTxtlevel() {
		if (txtlevel == null) {
			txtlevel = new JTextField();
			txtlevel.setBounds(200, 70, 99, 19);
			txtlevel.setBackground(new Color(230, 230, 230));
			txtlevel.setFocusable(false);
		}
		return txtlevel;
	}

	private JComboBox<String> getCmbkind() {
		if (cmbkind == null) {
			cmbkind = new JComboBox<String>();
			cmbkind.setBounds(100, 110, 150, 19);
			cmbkind.setBackground(Color.white);
			cmbkind.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (swSkip) {
						return;
					}
					// The selected index maps through the parallel arykindid array. Index 0 is the
					// blank entry with id 0 and leaves the service list as it is. For any other
					// kind the service combo is rebuilt under swSkip, so its own listener ignores
					// the refill.
					tblkindid = arykindid[cmbkind.getSelectedIndex()];
					if (tblkindid != 0) {
						swSkip = true;
						setServ(tblkindid);
						swSkip = false;
					}
				}
			});
		}
		return cmbkind;
	}

	private JTextField getTxtkind() {
		if (txtkind == null) {
			txtkind = new JTextField();
			txtkind.setBounds(100, 110, 150, 19);
			txtkind.setBackground(new Color(230, 230, 230));
			txtkind.setFocusable(false);
		}
		return txtkind;
	}

	private JComboBox<String> getCmbserv() {
		if (cmbserv == null) {
			cmbserv = new JComboBox<String>();
			cmbserv.setBounds(100, 130, 150, 19);
			cmbserv.setBackground(Color.white);
			cmbserv.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (swSkip) {
						return;
					}
					// tblservid follows the selection even when no start time is set; the end time
					// is recalculated only once a start exists.
					tblservid = aryservid[cmbserv.getSelectedIndex()];
					if (txtstime.getText().equals("")) {
						return;
					}
					// 終了時間をサービス提供時間最大値で更新
					int wrkstime = ansshh * 60 + anssmm;
					// The end time becomes start plus the service maximum. With a start of 09:30
					// (570) and a maximum of 60 minutes, tbletime is 630, and the field shows it
					// through minutetotime.
					tbletime = wrkstime + aryservmax[cmbserv.getSelectedIndex()];
					txtetime.setText(setTime.minutetotime(tbletime));
				}
			});
		}
		return cmbserv;
	}

	private JTextField getTxtserv() {
		if (txtserv == null) {
			txtserv = new JTextField();
			txtserv.setBounds(100, 130, 150, 19);
			txtserv.setBackground(new Color(230, 230, 230));
			txtserv.setFocusable(false);
		}
		return txtserv;
	}

	private JTextField getTxtstime() {
		if (txtstime == null) {
			txtstime = new JTextField();
			txtstime.setBounds(100, 150, 69, 19);
			txtstime.setEditable(false);
			txtstime.setBackground(new Color(255, 255, 255));
			txtstime.setHorizontalAlignment(JTextField.CENTER);
			txtstime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enterキー以外無視
					if (e.getKeyCode() != KeyEvent.VK_ENTER) {
						return;
					}
					// チェック
					if (!chkHead()) {
						return;
					}
				}
			});
			txtstime.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (!txtstime.isFocusable()) {
						return;
					}
					// The picker opens at the current start; tblstime is 0 before any start is
					// chosen.
					int wkstime = tblstime;
					new ScheduleTimePicker(jDialog, "開始(TimePicker)", true, wkstime);
					if (ScheduleTimePicker.swTime) {
						ansshh = ScheduleTimePicker.savhh;
						anssmm = ScheduleTimePicker.savmm;
						String wrktime = fmt.format(ansshh) + ":" + fmt.format(anssmm);
						txtstime.setText(wrktime);
						// The start is kept in minutes, so 14:05 gives 845.
						tblstime = ansshh * 60 + anssmm;
						// A rejected start leaves the text and tblstime set but skips the end-time
						// update.
						if (!chkStime()) {
							return;
						}
						// With no service list yet (aryservmax null) or nothing selected (index
						// -1) there is no maximum to add, so the end time stays as it is.
						if (aryservmax == null || cmbserv.getSelectedIndex() < 0) {
							return;
						}
						// 終了時間をサービス提供時間最大値で更新
						int wrkstime = ansshh * 60 + anssmm;
						tbletime = wrkstime + aryservmax[cmbserv.getSelectedIndex()];
						txtetime.setText(setTime.minutetotime(tbletime));
					}
				}
			});
		}
		return txtstime;
	}

	private JTextField getTxtetime() {
		if (txtetime == null) {
			txtetime = new JTextField();
			txtetime.setBounds(210, 150, 69, 19);
			txtetime.setEditable(false);
			txtetime.setBackground(new Color(255, 255, 255));
			txtetime.setHorizontalAlignment(JTextField.CENTER);
			txtetime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enterキー以外無視
					if (e.getKeyCode() != KeyEvent.VK_ENTER) {
						return;
					}
					// チェック
					if (!chkHead()) {
						return;
					}
				}
			});
			txtetime.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (!txtetime.isFocusable()) {
						return;
					}
					int wketime = tbletime;
					// With no end set yet, the picker opens at the start time instead of at 0.
					if (tbletime == 0) {
						wketime = tblstime;
					}
					new ScheduleTimePicker(jDialog, "終了(TimePicker)", true, wketime);
					if (ScheduleTimePicker.swTime) {
						ansehh = ScheduleTimePicker.savhh;
						ansemm = ScheduleTimePicker.savmm;
						String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
						txtetime.setText(wrktime);
						tbletime = ansehh * 60 + ansemm;
						if (!chkEtime()) {
							return;
						}
					}
				}
			});
		}
		return txtetime;
	}

	private JCheckBox getChkidle() {
		if (chkidle == null) {
			chkidle = new JCheckBox();
			chkidle.setBounds(100, 170, 20, 20);
			chkidle.setOpaque(false);
			chkidle.setHorizontalAlignment(JCheckBox.CENTER);
			chkidle.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enterキー以外無視
					if (e.getKeyCode() != KeyEvent.VK_ENTER) {
						return;
					}
					// チェック
					if (!chkHead()) {
						return;
					}
				}
			});
			chkidle.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Returns when the box is disabled, as in the mdy and rtn states.
					if (!chkidle.isEnabled()) {
						return;
					}
					// In both branches the two break fields are emptied and tblistime and
					// tblietime are zeroed, so a break time never survives toggling the box.
					// Checking the box also makes the break fields focusable, which their mouse
					// listeners require.
					if (chkidle.isSelected()) {
						tblidle = 1;
						txtistime.setFocusable(true);
						txtietime.setFocusable(true);
						txtistime.setText("");
						txtietime.setText("");
						tblistime = 0;
						tblietime = 0;
					} else {
						tblidle = 0;
						txtistime.setFocusable(false);
						txtietime.setFocusable(false);
						txtistime.setText("");
						txtietime.setText("");
						tblistime = 0;
						tblietime = 0;
					}
				}
			});
		}
		return chkidle;
	}

	private JTextField getTxtistime() {
		if (txtistime == null) {
			txtistime = new JTextField();
			txtistime.setBounds(100, 190, 69, 19);
			txtistime.setEditable(false);
			txtistime.setBackground(new Color(255, 255, 255));
			txtistime.setHorizontalAlignment(JTextField.CENTER);
			txtistime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enterキー以外無視
					if (e.getKeyCode() != KeyEvent.VK_ENTER) {
						return;
					}
					// チェック
					if (!chkHead()) {
						return;
					}
				}
			});
			txtistime.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// The break pickers open only when the break box is checked and the field is
					// focusable.
					if (!chkidle.isSelected()) {
						return;
					}
					if (!txtistime.isFocusable()) {
						return;
					}

					// Opens at the provision start, and writes its result into ansshh and anssmm,
					// the same fields the start picker uses.
					int wkstime = tblstime;
					new ScheduleTimePicker(jDialog, "開始(TimePicker)", true, wkstime);
					if (ScheduleTimePicker.swTime) {
						ansshh = ScheduleTimePicker.savhh;
						anssmm = ScheduleTimePicker.savmm;
						String wrktime = fmt.format(ansshh) + ":" + fmt.format(anssmm);
						txtistime.setText(wrktime);
						tblistime = ansshh * 60 + anssmm;
						if (!chkIstime()) {
							return;
						}
					}
				}
			});
		}
		return txtistime;
	}

	private JTextField getTxtietime() {
		if (txtietime == null) {
			txtietime = new JTextField();
			txtietime.setBounds(210, 190, 69, 19);
			txtietime.setEditable(false);
			txtietime.setBackground(new Color(255, 255, 255));
			txtietime.setHorizontalAlignment(JTextField.CENTER);
			txtietime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enterキー以外無視
					if (e.getKeyCode() != KeyEvent.VK_ENTER) {
						return;
					}
					// チェック
					if (!chkHead()) {
						return;
					}
				}
			});
			txtietime.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (!chkidle.isSelected()) {
						return;
					}
					if (!txtietime.isFocusable()) {
						return;
					}

					int wketime = tblietime;
					// With no break end yet, the picker opens at the break start.
					if (tblietime == 0) {
						wketime = tblistime;
					}
					new ScheduleTimePicker(jDialog, "終了(TimePicker)", true, wketime);
					if (ScheduleTimePicker.swTime) {
						ansehh = ScheduleTimePicker.savhh;
						ansemm = ScheduleTimePicker.savmm;
						String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
						txtietime.setText(wrktime);
						tblietime = ansehh * 60 + ansemm;
						if (!chkIetime()) {
							return;
						}
					}
				}
			});
		}
		return txtietime;
	}

	private JRadioButton getRdono1() {
		if (rdono1 == null) {
			rdono1 = new JRadioButton("１人介護");
			rdono1.setBounds(100, 210, 80, 19);
			rdono1.setBackground(new Color(255, 255, 240));
			rdono1.setBorderPainted(true);
			rdono1.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdono1.setHorizontalAlignment(JRadioButton.CENTER);
			// Not focusable, but a mouse click still selects it. Which button is selected is read
			// by setTable, by chkItem and by the helper 2 field.
			rdono1.setFocusable(false);
		}
		return rdono1;
	}

	private JRadioButton getRdono2() {
		if (rdono2 == null) {
			rdono2 = new JRadioButton("２人介護");
			rdono2.setBounds(180, 210, 80, 19);
			rdono2.setBackground(new Color(255, 255, 240));
			rdono2.setBorderPainted(true);
			rdono2.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdono2.setHorizontalAlignment(JRadioButton.CENTER);
			rdono2.setFocusable(false);
		}
		return rdono2;
	}

	private JToggleButton getTglWeek(int ix) {
		if (tglweek[ix] == null) {
			tglweek[ix] = new JToggleButton();
			// Toggle ix sits at x = 60 + 50 * ix, giving columns at 60, 110 and so on up to 360,
			// all on one row at y 250.
			int posx = ix * 50 + 60;
			int posy = 250;
			tglweek[ix].setBounds(posx, posy, 50, 19);
			tglweek[ix].setText(aryweekname[ix + 1]);
			tglweek[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enterキー以外無視
					if (e.getKeyCode() != KeyEvent.VK_ENTER) {
						return;
					}
					// チェック
					if (!chkHead()) {
						return;
					}
					// Saves the column being left before the new one is shown, and only then moves
					// savweek. Moving savweek first would make setTable save the visible rows into
					// the wrong column.
					if (!setTable(savweek)) {
						return;
					}
					setDisplay(ix);
					savweek = ix;
				}
			});
			tglweek[ix].addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// The listener also fires when a toggle is deselected, but only the newly
					// selected toggle acts. If the checks fail, savweek and the visible rows still
					// belong to the previous column.
					if (!tglweek[ix].isSelected()) {
						return;
					}
					// チェック
					if (!chkHead()) {
						return;
					}
					if (!setTable(savweek)) {
						return;
					}
					// savweek moves before setDisplay, which draws the new column and gives its
					// label a black colour.
					savweek = ix;
					setDisplay(savweek);
				}
			});
		}
		return tglweek[ix];
	}

	private JTextField getTxtdd(int ix) {
		if (txtdd[ix] == null) {
			int posy = ix * 20 + 270;
			txtdd[ix] = new JTextField();
			txtdd[ix].setBounds(20, posy, 30, 20);
			txtdd[ix].setBackground(new Color(230, 230, 230));
			// Display only: setDisplay writes the day of the month here, or 全 for row 0.
			txtdd[ix].setFocusable(false);
			txtdd[ix].setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdd[ix];
	}

	private JCheckBox getChkhelpweek(int ix) {
		if (chkhelpweek[ix] == null) {
			int posy = ix * 20 + 270;
			chkhelpweek[ix] = new JCheckBox();
			chkhelpweek[ix].setBounds(60, posy, 20, 20);
			chkhelpweek[ix].setOpaque(false);
			chkhelpweek[ix].setHorizontalAlignment(JCheckBox.CENTER);
			chkhelpweek[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enterキー以外無視
					if (e.getKeyCode() != KeyEvent.VK_ENTER) {
						return;
					}
				}
			});
			chkhelpweek[ix].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!chkhelpweek[ix].isEnabled()) {
						return;
					}
					// A row whose cell has no day cannot be selected, so the tick is taken back at
					// once.
					if (tbldate[savweek][ix] == 0) {
						chkhelpweek[ix].setSelected(false);
						return;
					}
					// Unticking clears only the visible names; the helper ids in the grid are
					// cleared by setTable when it finds the row unticked.
					if (!chkhelpweek[ix].isSelected()) {
						txthelp1name[ix].setText("");
						txthelp2name[ix].setText("");
					}
				}
			});
		}
		return chkhelpweek[ix];
	}

	private JTextField getTxthelp1name(int ix) {
		if (txthelp1name[ix] == null) {
			int posy = ix * 20 + 270;
			txthelp1name[ix] = new JTextField();
			txthelp1name[ix].setBounds(90, posy, 99, 19);
			txthelp1name[ix].setEditable(false);
			txthelp1name[ix].setBackground(new Color(255, 255, 255));
			txthelp1name[ix].setHorizontalAlignment(JTextField.LEFT);
			txthelp1name[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enterキー以外無視
					if (e.getKeyCode() != KeyEvent.VK_ENTER) {
						return;
					}
				}
			});
			txthelp1name[ix].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// Helpers can be chosen only for ticked rows and only after the header checks
					// pass, because the picker uses tblkindid, tblstime and tbletime.
					if (!chkhelpweek[ix].isSelected()) {
						return;
					}
					// チェック
					if (!chkHead()) {
						return;
					}
					int wrkplanid = tblplanid[savweek][ix];
					int wrkuserid = tbluserid;
					int wrkdate = tbldate[savweek][ix];
					// Turns the column index back into a weekday number, so column 0 becomes 1.
					int wrkweek = savweek + 1;
					String wrkholiday = "";
					// Row 0 and rows without a day pass an empty holiday string; only a real date
					// passes the holiday text from the calendar.
					if (tbldate[savweek][ix] != 0 && tbldate[savweek][ix] != 99999999) {
						wrkholiday = tblholiday[savweek][ix];
					}
					int wrkhelpid = tblhelp1id[savweek][ix];
					new ScheduleHelpSelect(jDialog, "介護者(ScheduleHelpSelect)", true, wrkplanid, wrkuserid, wrkdate,
							wrkweek, wrkholiday, savgrp, tblkindid, tblstime, tbletime, wrkhelpid);
					if (ScheduleHelpSelect.swin) {
						anshelpid = ScheduleHelpSelect.savhelpid;
						anshelpname = ScheduleHelpSelect.savhelpname;
						txthelp1name[ix].setText(anshelpname);
						// The chosen id goes straight into the grid cell of the visible column,
						// while the name stays in the field until setTable copies it.
						tblhelp1id[savweek][ix] = anshelpid;
						if (!chkHelp1name(ix)) {
							return;
						}
					}
				}
			});
		}
		return txthelp1name[ix];
	}

	private JTextField getTxthelp2name(int ix) {
		if (txthelp2name[ix] == null) {
			int posy = ix * 20 + 270;
			txthelp2name[ix] = new JTextField();
			txthelp2name[ix].setBounds(190, posy, 99, 19);
			txthelp2name[ix].setEditable(false);
			txthelp2name[ix].setBackground(new Color(255, 255, 255));
			txthelp2name[ix].setHorizontalAlignment(JTextField.LEFT);
			txthelp2name[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enterキー以外無視
					if (e.getKeyCode() != KeyEvent.VK_ENTER) {
						return;
					}
				}
			});
			txthelp2name[ix].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (!chkhelpweek[ix].isSelected()) {
						return;
					}
					// The second helper can be picked only when the two-helper option is selected.
					if (rdono1.isSelected()) {
						return;
					}
					// チェック
					if (!chkHead()) {
						return;
					}
					int wrkplanid = tblplanid[savweek][ix];
					int wrkuserid = tbluserid;
					int wrkdate = tbldate[savweek][ix];
					int wrkweek = savweek + 1;
					String wrkholiday = "";
					if (tbldate[savweek][ix] != 0 && tbldate[savweek][ix] != 99999999) {
						wrkholiday = tblholiday[savweek][ix];
					}
					int wrkhelpid = tblhelp1id[savweek][ix];
					new ScheduleHelpSelect(jDialog, "介護者(ScheduleHelpSelect)", true, wrkplanid, wrkuserid, wrkdate,
							wrkweek, wrkholiday, savgrp, tblkindid, tblstime, tbletime, wrkhelpid);
					if (ScheduleHelpSelect.swin) {
						anshelpid = ScheduleHelpSelect.savhelpid;
						anshelpname = ScheduleHelpSelect.savhelpname;
						// Works as for helper 1: the id goes into tblhelp2id for the visible
						// column, and the name waits in the field for setTable.
						txthelp2name[ix].setText(anshelpname);
						tblhelp2id[savweek][ix] = anshelpid;
						if (!chkHelp2name(ix)) {
							return;
						}
					}
				}
			});
		}
		return txthelp2name[ix];
	}

	private JTextField getTxtmemo(int ix) {
		if (txtmemo[ix] == null) {
			int posy = ix * 20 + 270;
			txtmemo[ix] = new JTextField();
			txtmemo[ix].setBounds(290, posy, 250, 20);
			txtmemo[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enterキー以外無視
					if (e.getKeyCode() != KeyEvent.VK_ENTER) {
						return;
					}
				}
			});
			txtmemo[ix].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// Focus on the memo of a row without a day is passed to that row's checkbox
					// instead.
					if (tbldate[savweek][ix] == 0) {
						chkhelpweek[ix].requestFocus();
						return;
					}
					Character.Subset[] subsets = null;
					// Requests kanji input from the input method while the memo has focus.
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtmemo[ix].getInputContext().setCharacterSubsets(subsets); // 漢字入力
					// Yellow marks the focused memo; focusLost sets it back to white and checks
					// the memo text.
					txtmemo[ix].setBackground(new Color(255, 255, 0));
				}

				public void focusLost(FocusEvent e) {
					txtmemo[ix].setBackground(new Color(255, 255, 255));
					if (!chkMemo(ix)) {
						return;
					}
				}
			});
		}
		return txtmemo[ix];
	}

	private void setItem() {

		// swSkip stays set for the whole build, including setInitial, so combo events raised while
		// the widgets are filled are ignored.
		swSkip = true;

		lblyymm = new JLabel();
		lblyymm.setBounds(20, 50, 79, 19);
		lblyymm.setHorizontalAlignment(JLabel.CENTER);
		lblyymm.setBackground(new Color(230, 230, 230));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new LineBorder(Color.BLACK));
		lblyymm.setText("年月");

		lblname = new JLabel();
		lblname.setBounds(20, 70, 79, 19);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(230, 230, 230));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("氏名");

		lblkind = new JLabel();
		lblkind.setBounds(20, 110, 79, 19);
		lblkind.setHorizontalAlignment(JLabel.CENTER);
		lblkind.setBackground(new Color(230, 230, 230));
		lblkind.setOpaque(true);
		lblkind.setBorder(new LineBorder(Color.BLACK));
		lblkind.setText("種類");

		lblserv = new JLabel();
		lblserv.setBounds(20, 130, 79, 19);
		lblserv.setHorizontalAlignment(JLabel.CENTER);
		lblserv.setBackground(new Color(230, 230, 230));
		lblserv.setOpaque(true);
		lblserv.setBorder(new LineBorder(Color.BLACK));
		lblserv.setText("サービス");

		lblstime = new JLabel();
		lblstime.setBounds(20, 150, 79, 19);
		lblstime.setHorizontalAlignment(JLabel.CENTER);
		lblstime.setBackground(new Color(230, 230, 230));
		lblstime.setOpaque(true);
		lblstime.setBorder(new LineBorder(Color.BLACK));
		lblstime.setText("提供時間");

		lbletime = new JLabel();
		lbletime.setBounds(170, 150, 39, 19);
		lbletime.setHorizontalAlignment(JLabel.CENTER);
		lbletime.setBackground(new Color(230, 230, 230));
		lbletime.setOpaque(true);
		lbletime.setBorder(new LineBorder(Color.BLACK));
		lbletime.setText("〜");

		lblidle = new JLabel();
		lblidle.setBounds(20, 170, 79, 19);
		lblidle.setHorizontalAlignment(JLabel.CENTER);
		lblidle.setBackground(new Color(230, 230, 230));
		lblidle.setOpaque(true);
		lblidle.setBorder(new LineBorder(Color.BLACK));
		lblidle.setText("中抜有無");

		lblistime = new JLabel();
		lblistime.setBounds(20, 190, 79, 19);
		lblistime.setHorizontalAlignment(JLabel.CENTER);
		lblistime.setBackground(new Color(230, 230, 230));
		lblistime.setOpaque(true);
		lblistime.setBorder(new LineBorder(Color.BLACK));
		lblistime.setText("中抜時間");

		lblietime = new JLabel();
		lblietime.setBounds(170, 190, 39, 19);
		lblietime.setHorizontalAlignment(JLabel.CENTER);
		lblietime.setBackground(new Color(230, 230, 230));
		lblietime.setOpaque(true);
		lblietime.setBorder(new LineBorder(Color.BLACK));
		lblietime.setText("〜");

		lblhelpcnt = new JLabel();
		lblhelpcnt.setBounds(20, 210, 79, 19);
		lblhelpcnt.setHorizontalAlignment(JLabel.CENTER);
		lblhelpcnt.setBackground(new Color(230, 230, 230));
		lblhelpcnt.setOpaque(true);
		lblhelpcnt.setBorder(new LineBorder(Color.BLACK));
		lblhelpcnt.setText("介護人数");

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 390, 500, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");

		jPanel.add(lblyymm, null);
		jPanel.add(lblname, null);
		jPanel.add(lblkind, null);
		jPanel.add(lblserv, null);
		jPanel.add(lblstime, null);
		jPanel.add(lbletime, null);
		jPanel.add(lblidle, null);
		jPanel.add(lblistime, null);
		jPanel.add(lblietime, null);
		jPanel.add(lblhelpcnt, null);
		jPanel.add(lblmsg, null);

		jPanel.add(this.getBtnend(), null);
		jPanel.add(this.getBtncan(), null);
		// The delete button exists only in mdy mode, so btndel stays null in add mode. Other code
		// touches it only after checking for mdy.
		if (savmode.equals("mdy")) {
			jPanel.add(this.getBtndel(), null);
		}
		jPanel.add(this.getBtnupt(), null);
		for (int i = 0; i < 6; i++) {
			jPanel.add(this.getBtnsrc(i), null);
		}

		jPanel.add(this.getTxtyymm(), null);
		jPanel.add(this.getTxtusername(), null);
		jPanel.add(this.getTxtlevel(), null);
		// In add mode the combos take the input. Otherwise read-only text fields show kind and
		// service at the same bounds, and the combos are still created but hidden, because getServ
		// fills them and checkPeriod reads the selected service index.
		if (savmode == "add") {
			jPanel.add(this.getCmbkind(), null);
			jPanel.add(this.getCmbserv(), null);
		} else {
			jPanel.add(this.getTxtkind(), null);
			jPanel.add(this.getTxtserv(), null);
			jPanel.add(this.getCmbkind(), null);
			jPanel.add(this.getCmbserv(), null);
			cmbkind.setVisible(false);
			cmbserv.setVisible(false);
		}
		jPanel.add(this.getTxtstime(), null);
		jPanel.add(this.getTxtetime(), null);
		jPanel.add(this.getChkidle(), null);
		jPanel.add(this.getTxtistime(), null);
		jPanel.add(this.getTxtietime(), null);

		// The group lets only one weekday toggle be selected at a time.
		tglgroup = new ButtonGroup();
		for (int i = 0; i < 7; i++) {
			jPanel.add(this.getTglWeek(i), null);
			tglgroup.add(tglweek[i]);
		}

		rdogroup = new ButtonGroup();
		jPanel.add(this.getRdono1(), null);
		jPanel.add(this.getRdono2(), null);
		rdogroup.add(rdono1);
		rdogroup.add(rdono2);

		for (int i = 0; i < 6; i++) {
			jPanel.add(this.getTxtdd(i), null);
			jPanel.add(this.getChkhelpweek(i), null);
			jPanel.add(this.getTxthelp1name(i), null);
			jPanel.add(this.getTxthelp2name(i), null);
			jPanel.add(this.getTxtmemo(i), null);
		}

		// Column 0 starts selected, matching the savweek of 0 set by setInitial.
		tglweek[0].setSelected(true);

		int[] rtntime;
		rtntime = scheduleTransfer.getIntervaltime();
		savido = rtntime[0];
		intervaltime = rtntime[1];

		// Runs last, once every widget that the grid and header methods touch exists.
		this.setInitial();

		swSkip = false;

	}

	private void setInitial() {

		// fmtDate leaves its results in static fields of ScheduleSetDate, which are read straight
		// after the call.
		scheduleSetDate.fmtDate(savdate);
		savdate = ScheduleSetDate.savdate;
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		savweek = 0;

		// Rebuilds the grid from the calendar and zeroes the header before either mode fills it.
		clearTable();

		// Add mode starts from an empty header with the one-helper option selected.
		if (savmode.equals("add")) {

			txtusername.setText("");
			txtlevel.setText("");
			swSkip = true;
			cmbkind.removeAllItems();
			cmbserv.removeAllItems();
			swSkip = false;
			txtstime.setText("");
			txtetime.setText("");
			chkidle.setSelected(false);
			txtistime.setText("");
			txtietime.setText("");
			rdono1.setSelected(true);
			setDisplay(savweek);

		}
		if (savmode.equals("mdy")) {

			// Builds a month range from day 01 to day 31 of the packed date; BETWEEN on integers
			// covers a shorter month the same way.
			int wrkym = savdate / 100;
			int sdate = wrkym * 100 + 1;
			int edate = wrkym * 100 + 31;
			// The caller's plan key becomes the header, which later goes unchanged into every row
			// written by updateData.
			tbluserid = savuserid;
			tblservid = savservid;
			tblstime = savstime;
			tbletime = savetime;
			tblidle = savidle;
			tblistime = savistime;
			tblietime = savietime;
			tblhelpcnt = savhelpcnt;

			// Shows only the name and care level; the kind and service come from getServ below.
			getUser(tbluserid);

			// コンビ情報
			scheduleTransfer.getTransfer(tbluserid);
			savFid = scheduleTransfer.getSavFid();
			savTid = scheduleTransfer.getSavTid();
			savTime = scheduleTransfer.getSavTime();

			// getServ sets tblkindid, tblkindname and tblservname and fills each combo with one
			// item.
			getServ(tblservid);

			txtkind.setText(tblkindname);
			txtserv.setText(tblservname);
			txtstime.setText(setTime.minutetotime(tblstime));
			txtetime.setText(setTime.minutetotime(tbletime));
			chkidle.setSelected(false);
			txtistime.setText("");
			txtietime.setText("");
			// Break times are shown only when tblidle is 1; otherwise the box stays clear and both
			// fields stay empty.
			if (tblidle == 1) {
				chkidle.setSelected(true);
				txtistime.setText(setTime.minutetotime(tblistime));
				txtietime.setText(setTime.minutetotime(tblietime));
			}
			// Any helper count other than 1 selects the two-helper option.
			if (tblhelpcnt == 1) {
				rdono1.setSelected(true);
			} else {
				rdono2.setSelected(true);
			}

			try {
				cnSQLite = new CnSQLite();
				dbPlan_Name = new DbPlan_Name();
				rsPlan_Name = null;

				// Loads every plantbl row of this month with exactly the same user, service,
				// times, break and helper count, with the user and helper names joined. A helper
				// id of 999999999 gets fixed text from the CASE expressions instead of the joined
				// names.
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " plan AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " id,date,userid,help1id,help2id,memo";
				sqlQuery += " FROM";
				sqlQuery += " plantbl";
				sqlQuery += " WHERE";
				sqlQuery += " userid = " + tbluserid;
				sqlQuery += " AND servid = " + tblservid;
				sqlQuery += " AND stime = " + tblstime;
				sqlQuery += " AND etime = " + tbletime;
				sqlQuery += " AND idle = " + tblidle;
				sqlQuery += " AND istime = " + tblistime;
				sqlQuery += " AND ietime = " + tblietime;
				sqlQuery += " AND helpcnt = " + tblhelpcnt;
				sqlQuery += " AND date BETWEEN " + sdate;
				sqlQuery += " AND " + edate;
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " plan.*";
				sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
				sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
				sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1";
				sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.name2 END AS help1name2";
				sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1";
				sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.kana2 END AS help1kana2";
				sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1";
				sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.name2 END AS help2name2";
				sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1";
				sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.kana2 END AS help2kana2";
				sqlQuery += " FROM";
				sqlQuery += " plan";
				sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
				sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
				sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
				sqlQuery += " ORDER BY";
				sqlQuery += " date";
				rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
				int ix1 = 0;
				int ix2 = 0;
				// readSequential returns the first row or null, and readNext returns the next row
				// or null, so the loop ends after the last row.
				while (rsPlan_Name != null) {
					// The day is the last two digits of the date; the calendar slot holding that
					// day supplies the weekday column.
					int wrkdd = rsPlan_Name.getInt("date") % 100;
					for (int i = 0; i < 31; i++) {
						if (arydd[i] == wrkdd) {
							ix1 = aryweek[i] - 1;
							break;
						}
					}
					// Uses the same buckets as clearTable: day 17 gives row 3 and day 30 gives row
					// 5.
					if (wrkdd >= 1 && wrkdd <= 7) {
						ix2 = 1;
					} else if (wrkdd >= 8 && wrkdd <= 14) {
						ix2 = 2;
					} else if (wrkdd >= 15 && wrkdd <= 21) {
						ix2 = 3;
					} else if (wrkdd >= 22 && wrkdd <= 28) {
						ix2 = 4;
					} else {
						ix2 = 5;
					}
					// Each loaded row fills one cell. The cell is marked selected so setDisplay
					// ticks it, and it keeps its plantbl id so updateData updates that row rather
					// than inserting a new one.
					tblplanid[ix1][ix2] = rsPlan_Name.getInt("id");
					tblcheck[ix1][ix2] = 1;
					tblhelp1name[ix1][ix2] = "";
					// A helper id of 0 leaves the name empty; any other id shows name1 directly
					// followed by name2.
					if (rsPlan_Name.getInt("help1id") != 0) {
						tblhelp1name[ix1][ix2] = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
					}
					tblhelp1id[ix1][ix2] = rsPlan_Name.getInt("help1id");
					tblhelp2name[ix1][ix2] = "";
					if (rsPlan_Name.getInt("help2id") != 0) {
						tblhelp2name[ix1][ix2] = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
					}
					tblhelp2id[ix1][ix2] = rsPlan_Name.getInt("help2id");
					tblmemo[ix1][ix2] = rsPlan_Name.getString("memo");
					// A red label marks each weekday that has loaded rows; setDisplay turns the
					// label of the shown column black.
					tglweek[ix1].setForeground(new Color(255, 0, 0));
					rsPlan_Name = dbPlan_Name.readNext(prgname);
				}

				// Always opens on column 0 after loading.
				savweek = 0;
				setDisplay(savweek);

			} catch (Exception e) {
				// Errors are logged with the failing line and the exception, and the finally block
				// closes the reader and the connection.
				StackTraceElement[] st = e.getStackTrace();
				String strLog = "ScheduleBatchAdd=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(CommonArea.log_path, strLog);
				e.printStackTrace();
			} finally {
				dbPlan_Name.closeDB(prgname);
				cnSQLite.closeCN();
			}
		}
	}

	private void clearTable() {

		// Resets the header fields as well, tbluserid included, so callers that still need the
		// user id must set it again afterwards.
		tbluserid = 0;
		tblkindid = 0;
		tblservid = 0;
		tblstime = 0;
		tbletime = 0;
		tblidle = 0;
		tblistime = 0;
		tblietime = 0;
		tblhelpcnt = 0;

		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 6; j++) {
				tblplanid[i][j] = 0;
				tbldate[i][j] = 0;
				tblweek[i][j] = 0;
				tblholiday[i][j] = "";
				tblcheck[i][j] = 0;
				tblhelp1id[i][j] = 0;
				tblhelp1name[i][j] = "";
				tblhelp2id[i][j] = 0;
				tblhelp2name[i][j] = "";
				tblmemo[i][j] = "";
			}
		}

		// Row 0 of each column gets a non-zero date, so the checks that test for 0 treat the
		// whole-column row as usable. setDisplay shows 全 there instead of a day.
		tbldate[0][0] = 99999999;
		tbldate[1][0] = 99999999;
		tbldate[2][0] = 99999999;
		tbldate[3][0] = 99999999;
		tbldate[4][0] = 99999999;
		tbldate[5][0] = 99999999;
		tbldate[6][0] = 99999999;

		int ix1 = 0;
		int ix2 = 0;
		// Slots with day 0 are skipped. Days 1 to 7, 8 to 14, 15 to 21 and 22 to 28 each contain
		// every weekday once, and days 29 onward contain each weekday at most once, so no cell is
		// written twice.
		for (int i = 0; i < 31; i++) {
			if (arydd[i] == 0) {
				continue;
			}
			ix1 = aryweek[i] - 1;
			if (arydd[i] >= 1 && arydd[i] <= 7) {
				ix2 = 1;
			} else if (arydd[i] >= 8 && arydd[i] <= 14) {
				ix2 = 2;
			} else if (arydd[i] >= 15 && arydd[i] <= 21) {
				ix2 = 3;
			} else if (arydd[i] >= 22 && arydd[i] <= 28) {
				ix2 = 4;
			} else {
				ix2 = 5;
			}
			// Packs the date as year * 10000 + month * 100 + day, so date % 100 later gives the
			// day and date / 100 gives the year and month.
			int wrkdate = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
			tbldate[ix1][ix2] = wrkdate;
			tblweek[ix1][ix2] = aryweek[i];
			tblholiday[ix1][ix2] = aryholiday[i];
		}
	}

	/**
	 * Reads the user row with the names of up to ten kinds, rebuilds cmbkind and its parallel
	 * arrays under swSkip, and then resets the grid.
	 */
	private void getKind(int p_userid) {
		try {
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " user AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " usertbl";
			sqlQuery += " WHERE";
			sqlQuery += " id = " + p_userid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " user.*";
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
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery, prgname);
			if (rsUser_Cntl != null) {
				swSkip = true;
				cmbkind.removeAllItems();
				int ix = 0;
				// Slot 0 is a blank entry with id 0, so combo index 0 means no kind is chosen;
				// chkKind rejects it and the kind listener ignores it.
				wrkkindid[ix] = 0;
				wrkkindname[ix] = "";
				ix = 1;
				String tmpitemid = "";
				String tmpitemname = "";
				for (int i = 0; i < 5; i++) {
					// Group c reads kindid1 to kindid5 and kindname1 to kindname5; any other group
					// reads columns 11 to 15.
					if (savgrp.equals("c")) {
						String no = Integer.toString(i + 1);
						tmpitemid = "kindid" + no;
						tmpitemname = "kindname" + no;
					} else {
						String no = Integer.toString(i + 11);
						tmpitemid = "kindid" + no;
						tmpitemname = "kindname" + no;
					}
					// Zero ids are skipped, so the list stays packed. With kinds only in columns 1
					// and 3, ix ends at 3 and the combo holds the blank, kind 1 and kind 3.
					if (rsUser_Cntl.getInt(tmpitemid) != 0) {
						wrkkindid[ix] = rsUser_Cntl.getInt(tmpitemid);
						wrkkindname[ix] = rsUser_Cntl.getString(tmpitemname);
						ix++;
					}
				}
				// The arrays are sized to the number of filled slots, so the combo index and the
				// array index match.
				arykindid = new int[ix];
				arykindname = new String[ix];
				for (int i = 0; i < ix; i++) {
					arykindid[i] = wrkkindid[i];
					arykindname[i] = wrkkindname[i];
					cmbkind.addItem(wrkkindname[i]);
				}
				swSkip = false;
			}
			// Runs even when no user row is found, and zeroes tbluserid along with the rest of the
			// grid.
			clearTable();
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ScheduleBatchAdd=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbUser_Cntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Shows the user's full name, name1 directly followed by name2, and the care level name looked
	 * up in cntltbl under code CARELEVEL. Nothing changes when no row is found.
	 */
	private void getUser(int p_userid) {
		try {
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.name1 AS name1,user.name2 AS name2,user.carelevel AS carelevel";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " WHERE";
			sqlQuery += " user.id = " + p_userid;
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery, prgname);
			if (rsUser_Cntl != null) {
				String strname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
				String strlevel = rsUser_Cntl.getString("carelevelname");
				txtusername.setText(strname);
				txtlevel.setText(strlevel);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ScheduleBatchAdd=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbUser_Cntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	private void getServ(int p_servid) {

		tblkindid = 0;
		// Creates fresh one-element arrays before the query, so when no service row is found they
		// keep 0 and null and tblkindid stays 0.
		arykindid = new int[1];
		arykindname = new String[1];
		aryservid = new int[1];
		aryservname = new String[1];
		aryservperiod = new int[1];
		aryservmin = new int[1];
		aryservmax = new int[1];

		try {
			cnSQLite = new CnSQLite();
			dbServ_Kind = new DbServ_Kind();
			rsServ_Kind = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " serv.*";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " servtbl AS serv";
			// The kind is joined only when it belongs to the same group, and the service must
			// match both its id and the group.
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + savgrp + "'";
			sqlQuery += " WHERE";
			sqlQuery += " serv.id = " + p_servid;
			sqlQuery += " AND serv.grp = '" + savgrp + "'";
			rsServ_Kind = dbServ_Kind.readSequential(sqlQuery, prgname);
			if (rsServ_Kind != null) {
				tblkindid = rsServ_Kind.getInt("kindid");
				tblkindname = rsServ_Kind.getString("kindname");
				tblservname = rsServ_Kind.getString("name");
				// 種類コンボ
				cmbkind.removeAllItems();
				// Each combo is refilled with exactly one item, so index 0 of cmbkind and cmbserv
				// refers to this kind and service for checkPeriod. Both callers of setInitial hold
				// swSkip, so these refills do not reach the combo listeners.
				arykindid[0] = rsServ_Kind.getInt("kindid");
				arykindname[0] = rsServ_Kind.getString("kindname");
				cmbkind.addItem(arykindname[0]);
				// サービスコンボ
				cmbserv.removeAllItems();
				aryservid[0] = rsServ_Kind.getInt("id");
				aryservname[0] = rsServ_Kind.getString("name");
				aryservperiod[0] = rsServ_Kind.getInt("period");
				aryservmin[0] = rsServ_Kind.getInt("min");
				aryservmax[0] = rsServ_Kind.getInt("max");
				cmbserv.addItem(aryservname[0]);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ScheduleBatchAdd=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	private void setServ(int p_kindid) {
		cmbserv.removeAllItems();
		ScheduleComboData scheduleComboData = new ScheduleComboData();
		// ScheduleComboData returns the services of this kind for the group as parallel arrays.
		// The combo is filled in the same order, so its index maps straight into them.
		ScheduleComboData.DtCmbservData dtCmbservData = scheduleComboData.getCmbservData(savgrp, "cmb", p_kindid);
		aryservid = dtCmbservData.getSavid();
		aryservname = dtCmbservData.getSavname();
		aryservperiod = dtCmbservData.getSavperiod();
		aryservmin = dtCmbservData.getSavmin();
		aryservmax = dtCmbservData.getSavmax();
		for (int i = 0; i < aryservid.length; i++) {
			cmbserv.addItem(aryservname[i]);
		}
	}

	/**
	 * Applies one of three states. add enables every input; mdy fixes the header and row 0 and
	 * leaves rows 1 to 5 editable; rtn locks everything except 戻る. Each state switches only the
	 * widgets it lists, so a widget it leaves out keeps its previous state.
	 */
	private void setGroup(String p_grp) {

		if (p_grp.equals("add")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			cmbkind.setEnabled(true);
			cmbserv.setEnabled(true);
			chkidle.setEnabled(true);
			rdono1.setEnabled(true);
			rdono2.setEnabled(true);
			txtusername.setFocusable(true);
			txtstime.setFocusable(true);
			txtetime.setFocusable(true);
			txtistime.setFocusable(true);
			txtietime.setFocusable(true);
			for (int i = 0; i < 7; i++) {
				tglweek[i].setEnabled(true);
			}
			for (int i = 0; i < 6; i++) {
				chkhelpweek[i].setEnabled(true);
				txthelp1name[i].setFocusable(true);
				txthelp2name[i].setFocusable(true);
				txtmemo[i].setFocusable(true);
				btnsrc[i].setEnabled(true);
			}
		}

		// In mdy only rows 1 to 5 can be edited; with row 0 disabled, no whole-column selection
		// can be made.
		if (p_grp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			btndel.setEnabled(true);
			chkidle.setEnabled(false);
			rdono1.setEnabled(false);
			rdono2.setEnabled(false);
			txtusername.setFocusable(false);
			txtusername.setBackground(new Color(230, 230, 230));
			txtstime.setFocusable(false);
			txtstime.setBackground(new Color(230, 230, 230));
			txtetime.setFocusable(false);
			txtetime.setBackground(new Color(230, 230, 230));
			txtistime.setFocusable(false);
			txtistime.setBackground(new Color(230, 230, 230));
			txtietime.setFocusable(false);
			txtietime.setBackground(new Color(230, 230, 230));
			for (int i = 0; i < 7; i++) {
				tglweek[i].setEnabled(true);
			}
			for (int i = 0; i < 6; i++) {
				if (i == 0) {
					chkhelpweek[i].setEnabled(false);
					txthelp1name[i].setFocusable(false);
					txthelp2name[i].setFocusable(false);
					txtmemo[i].setFocusable(false);
					btnsrc[i].setEnabled(false);
				} else {
					chkhelpweek[i].setEnabled(true);
					txthelp1name[i].setFocusable(true);
					txthelp2name[i].setFocusable(true);
					txtmemo[i].setFocusable(true);
					btnsrc[i].setEnabled(true);
				}
			}
		}
		if (p_grp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			// btndel exists only in mdy mode, so it is touched only then.
			if (savmode.equals("mdy")) {
				btndel.setEnabled(false);
			}
			// Locks whichever pair of kind and service widgets is on screen.
			if (savmode == "add") {
				cmbkind.setEnabled(false);
				cmbserv.setEnabled(false);
			} else {
				txtkind.setEnabled(false);
				txtserv.setEnabled(false);
			}
			chkidle.setEnabled(false);
			rdono1.setEnabled(false);
			rdono2.setEnabled(false);
			txtstime.setFocusable(false);
			txtetime.setFocusable(false);
			txtistime.setFocusable(false);
			txtietime.setFocusable(false);
			for (int i = 0; i < 7; i++) {
				tglweek[i].setEnabled(false);
			}
			for (int i = 0; i < 6; i++) {
				chkhelpweek[i].setEnabled(false);
				txthelp1name[i].setFocusable(false);
				txthelp2name[i].setFocusable(false);
				txtmemo[i].setFocusable(false);
				btnsrc[i].setEnabled(false);
			}
			return;
		}
	}

	/**
	 * Copies the six visible rows into column p_weekno of the grid and reads the helper count from
	 * the radio buttons. Returns false only when a ticked row has a memo that fails chkMemo.
	 */
	private boolean setTable(int p_weekno) {

		int ix = p_weekno;
		int errix = -1;
		if (rdono1.isSelected()) {
			tblhelpcnt = 1;
		} else {
			tblhelpcnt = 2;
		}
		for (int i = 0; i < 6; i++) {
			// For ticked rows the names and memo come from the fields, since the pickers already
			// wrote the helper ids. Unticked rows lose their names, ids and memo.
			if (chkhelpweek[i].isSelected()) {
				tblcheck[ix][i] = 1;
				tblhelp1name[ix][i] = txthelp1name[i].getText();
				tblhelp2name[ix][i] = txthelp2name[i].getText();
				// MEMOチェック
				if (!chkMemo(i)) {
					// Every row is still copied after a memo error; only the first failing row is
					// remembered.
					if (errix < 0) {
						errix = i;
					}
				}
				tblmemo[ix][i] = txtmemo[i].getText();
				// Any ticked row turns the column's label red.
				tglweek[ix].setForeground(new Color(255, 0, 0));
			} else {
				tblcheck[ix][i] = 0;
				tblhelp1name[ix][i] = "";
				tblhelp1id[ix][i] = 0;
				tblhelp2name[ix][i] = "";
				tblhelp2id[ix][i] = 0;
				tblmemo[ix][i] = "";
			}
		}
		if (errix >= 0) {
			// Checking the first bad row again puts its message in lblmsg, since checks of later
			// rows may have overwritten it.
			chkMemo(errix);
			return false;
		}
		return true;
	}

	/**
	 * Draws column p_weekno into the six rows and selects its toggle. Its label turns black, while
	 * the other columns keep their colour.
	 */
	private void setDisplay(int p_weekno) {
		tglweek[p_weekno].setForeground(new Color(0, 0, 0));
		tglweek[p_weekno].setSelected(true);
		String wrkname = "";
		String wrkmemo = "";
		for (int i = 0; i < 6; i++) {
			if (i == 0) {
				txtdd[i].setText("全");
			} else {
				if (tbldate[p_weekno][i] == 0) {
					txtdd[i].setText("");
				} else {
					// The day shown is the last two digits of the packed date.
					int dd = tbldate[p_weekno][i] % 100;
					String wrkdd = Integer.toString(dd);
					txtdd[i].setText(wrkdd);
				}
			}
			// Both branches copy the same names and memo and differ only in the tick.
			if (tblcheck[p_weekno][i] == 0) {
				chkhelpweek[i].setSelected(false);
				wrkname = tblhelp1name[p_weekno][i];
				txthelp1name[i].setText(wrkname);
				wrkname = tblhelp2name[p_weekno][i];
				txthelp2name[i].setText(wrkname);
				wrkmemo = tblmemo[p_weekno][i];
				txtmemo[i].setText(wrkmemo);
			} else {
				chkhelpweek[i].setSelected(true);
				wrkname = tblhelp1name[p_weekno][i];
				txthelp1name[i].setText(wrkname);
				wrkname = tblhelp2name[p_weekno][i];
				txthelp2name[i].setText(wrkname);
				wrkmemo = tblmemo[p_weekno][i];
				txtmemo[i].setText(wrkmemo);
			}
			jPanel.repaint();
		}
	}

	// *** チェック ***
	private boolean chkUser() {
		// Clears the message, then requires a chosen name and a usertbl row for tbluserid; a found
		// row also refreshes the care level text.
		lblmsg.setText("");
		// 利用者チェック
		if (txtusername.getText().length() == 0) {
			lblmsg.setText("利用者を選択してください。");
			return false;
		}
		// 利用者存在チェック
		try {
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.carelevel AS carelevel";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " WHERE";
			sqlQuery += " user.id = " + tbluserid;
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery, prgname);
			if (rsUser_Cntl != null) {
				txtlevel.setText(rsUser_Cntl.getString("carelevelname"));
			} else {
				lblmsg.setText("利用者が存在しません。");
				return false;
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ScheduleBatchAdd=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbUser_Cntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}

	private boolean chkKind() {
		lblmsg.setText("");
		// 種類チェック
		if (savmode == "mdy") {
			return true;
		}
		// Index 0 is the blank entry that getKind adds first. In mdy mode the kind is fixed and
		// passes without a check.
		if (cmbkind.getSelectedIndex() == 0) {
			lblmsg.setText("サービス種類を選択してください。");
			return false;
		}
		return true;
	}

	private boolean chkServ() {
		lblmsg.setText("");
		// サービスチェック
		if (savmode == "mdy") {
			return true;
		}
		// Index 0 of the service combo is rejected; mdy mode passes without looking.
		if (cmbserv.getSelectedIndex() == 0) {
			lblmsg.setText("サービスを選択してください。");
			return false;
		}
		return true;
	}

	/**
	 * A start must be set, and when an end is also set the start must be strictly earlier, so a
	 * start of 600 with an end of 600 fails.
	 */
	private boolean chkStime() {
		lblmsg.setText("");

		// 開始時間
		if (txtstime.getText().length() == 0) {
			lblmsg.setText("開始時間を入力してください。");
			return false;
		}
		// 開始時間と終了時間の比較
		if (txtetime.getText().length() != 0) {
			int wrkstime = tblstime;
			int wrketime = tbletime;
			if (wrkstime >= wrketime) {
				lblmsg.setText("開始時間と終了時間がおかしい。");
				return false;
			}
		}
		return true;
	}

	/**
	 * Mirrors chkStime from the end side; both compare the minute fields, not the text.
	 */
	private boolean chkEtime() {
		lblmsg.setText("");

		// 終了時間
		if (txtetime.getText().length() == 0) {
			lblmsg.setText("終了時間を入力してください。");
			return false;
		}
		// 開始時間と終了時間の比較
		if (txtstime.getText().length() != 0) {
			int wrkstime = tblstime;
			int wrketime = tbletime;
			if (wrkstime >= wrketime) {
				lblmsg.setText("開始時間と終了時間がおかしい。");
				return false;
			}
		}
		return true;
	}

	/**
	 * Applies only when a break is set: the break start must be entered and, when a break end is
	 * present, must be strictly earlier than it.
	 */
	private boolean chkIstime() {
		if (tblidle == 1) {
			lblmsg.setText("");

			// 中抜開始時間
			if (txtistime.getText().length() == 0) {
				lblmsg.setText("中抜の開始時間を入力してください。");
				return false;
			}
			// 開始時間と終了時間の比較
			if (txtietime.getText().length() != 0) {
				int wrkstime = tblistime;
				int wrketime = tblietime;
				if (wrkstime >= wrketime) {
					lblmsg.setText("中抜の開始時間と終了時間がおかしい。");
					return false;
				}
			}
		}
		return true;
	}

	private boolean chkIetime() {
		if (tblidle == 1) {
			lblmsg.setText("");

			// 中抜終了時間
			if (txtietime.getText().length() == 0) {
				lblmsg.setText("中抜の終了時間を入力してください。");
				return false;
			}
			// 開始時間と終了時間の比較
			if (txtistime.getText().length() != 0) {
				int wrkstime = tblistime;
				int wrketime = tblietime;
				if (wrkstime >= wrketime) {
					lblmsg.setText("中抜の開始時間と終了時間がおかしい。");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * A break must lie strictly inside the provision time. For a provision of 540 to 720, a break
	 * of 600 to 630 passes, while a break starting at 540 or ending at 720 fails.
	 */
	private boolean chkTime() {
		lblmsg.setText("");

		// 中抜
		if (tblidle == 1) {
			// 開始時間と中抜開始時間の比較
			if (tblstime >= tblistime) {
				lblmsg.setText("提供開始時間と中抜開始時間がおかしい。");
				return false;
			}
			// 終了時間と中抜終了時間の比較
			if (tbletime <= tblietime) {
				lblmsg.setText("提供終了時間と中抜終了時間がおかしい。");
				return false;
			}
		}
		return true;
	}

	/**
	 * A ticked row needs a helper 1 name, and an unticked row must have none.
	 */
	private boolean chkHelp1name(int p_ix) {
		lblmsg.setText("");
		// 介護者チェック
		if (chkhelpweek[p_ix].isSelected()) {
			if (txthelp1name[p_ix].getText().length() == 0) {
				lblmsg.setText("介護者を選択してください。");
				return false;
			}
		} else {
			if (txthelp1name[p_ix].getText().length() != 0) {
				lblmsg.setText("介護者が指定されています。");
				return false;
			}
		}
		return true;
	}

	private boolean chkHelp2name(int p_ix) {
		lblmsg.setText("");
		// 介護者チェック
		if (chkhelpweek[p_ix].isSelected()) {
			if (txthelp2name[p_ix].getText().length() == 0) {
				lblmsg.setText("介護者を選択してください。");
				return false;
			}
		} else {
			if (txthelp2name[p_ix].getText().length() != 0) {
				lblmsg.setText("介護者が指定されています。");
				return false;
			}
		}
		return true;
	}

	private boolean chkMemo(int p_ix) {
		lblmsg.setText("");
		// checkmemo returns the result object, which replaces the field before its code and
		// message are read.
		scheduleItemCheck = scheduleItemCheck.checkmemo(txtmemo[p_ix].getText(), false);
		if (!scheduleItemCheck.getRtncode()) {
			lblmsg.setText(scheduleItemCheck.getErrmsg());
			return false;
		}
		return true;
	}

	/**
	 * Checks the times against the selected service. It parses the time text fields rather than
	 * the tbl fields, and an empty break field counts as 0 minutes.
	 */
	private boolean checkPeriod() {

		// A service period of 0 skips the whole check.
		int wrkix = aryservperiod[cmbserv.getSelectedIndex()];
		if (wrkix == 0) {
			return true;
		}
		int intmin = aryservmin[cmbserv.getSelectedIndex()];
		int intmax = aryservmax[cmbserv.getSelectedIndex()];

		// 提供開始時間
		int chkstime = setTime.timetominute(txtstime.getText());
		// 提供終了時間
		int chketime = setTime.timetominute(txtetime.getText());
		// 中抜開始時間
		int chkistime = 0;
		if (txtistime.getText().length() != 0) {
			chkistime = setTime.timetominute(txtistime.getText());
		}
		// 中抜終了時間
		int chkietime = 0;
		if (txtietime.getText().length() != 0) {
			chkietime = setTime.timetominute(txtietime.getText());
		}

		// 提供開始時間からサービス提供時間帯を算出
		int chkix = 0;
		int[] stime = new int[CommonArea.period.length];
		int[] etime = new int[CommonArea.period.length];
		int[] idx = new int[CommonArea.period.length];
		// Each CommonArea.period entry is a comma string of band index, start and end, and the
		// first band with start <= chkstime < end gives chkix. When no band matches, chkix stays
		// 0, which cannot equal the non-zero period reached here.
		for (int i = 0; i < CommonArea.period.length; i++) {
			String wrkperiod = CommonArea.period[i];
			String[] wrktime = wrkperiod.split(",");
			stime[i] = Integer.parseInt(wrktime[1]);
			etime[i] = Integer.parseInt(wrktime[2]);
			idx[i] = Integer.parseInt(wrktime[0]);
			if (chkstime >= stime[i] && chkstime < etime[i]) {
				chkix = idx[i];
				break;
			}
		}
		// Fails when the start falls outside the band named by the service.
		if (chkix != wrkix) {
			lblmsg.setText("時間とサービス提供時間帯の内容がおかしい。");
			return false;
		}

		// 提供終了時間がサービス提供時間程度かチェック
		// 終了時間(min)=開始時間(min)+(中抜終了時間(min)-中抜開始時間(min))+最短時間あるいは最大時間
		int wrketimemin = chkstime + (chkietime - chkistime) + intmin;
		// The allowed end range is start plus break length plus the minimum or the maximum. A
		// start of 600, a break of 720 to 750, a minimum of 60 and a maximum of 90 give 690 to
		// 720, so an end of 700 passes and 730 fails.
		int wrketimemax = chkstime + (chkietime - chkistime) + intmax;
		if (chketime < wrketimemin || chketime > wrketimemax) {
			lblmsg.setText("時間とサービス提供の内容がおかしい。");
			return false;
		}
		return true;
	}

	/**
	 * Rejects the batch when any plan of the month already has the same user, service, start and
	 * end. chkHead calls it only in add mode. A query exception reaches the caller once finally
	 * has closed the reader and the connection.
	 */
	private boolean checkDup() {
		int wrkym = savdate / 100;
		int sdate = wrkym * 100 + 1;
		int edate = wrkym * 100 + 31;
		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			rsPlan = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " plantbl AS plan";
			sqlQuery += " WHERE";
			sqlQuery += " userid = " + tbluserid;
			sqlQuery += " AND servid = " + tblservid;
			sqlQuery += " AND stime = " + tblstime;
			sqlQuery += " AND etime = " + tbletime;
			sqlQuery += " AND date BETWEEN " + sdate;
			sqlQuery += " AND " + edate;
			rsPlan = dbPlan.readSequential(sqlQuery, prgname);
			if (rsPlan != null) {
				lblmsg.setText("利用者のサービス利用時間が重複しています。");
				return false;
			}
			return true;
		} finally {
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Checks one date for the user: there must be no overlap with another plan, and a gap of at
	 * least intervaltime to the nearest plan of the same kind before and after. p_planid excludes
	 * the row being edited. An exception is logged and the check passes.
	 */
	private boolean checkInterval(int p_planid, int p_date) {
		// The window is shrunk by one minute on each side, so plans that only touch count as free.
		// A new plan of 600 to 660 against an existing 540 to 600 tests 601 to 659, and 600 lies
		// outside it.
		int chkstime = tblstime + 1;
		int chketime = tbletime - 1;
		int tmpkindid = tblkindid;
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Serv = new DbPlan_Serv();
			rsPlan_Serv = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " Id != " + p_planid;
			sqlQuery += " AND userid = " + tbluserid;
			sqlQuery += " AND date = " + p_date;
			sqlQuery += " AND (stime BETWEEN " + chkstime;
			sqlQuery += " AND " + chketime;
			sqlQuery += "  OR  etime BETWEEN " + chkstime;
			sqlQuery += " AND " + chketime;
			sqlQuery += "  OR  (stime <= " + chkstime;
			sqlQuery += " AND etime >= " + chketime + "))";
			sqlQuery += " ORDER BY";
			sqlQuery += " etime DESC";
			sqlQuery += " LIMIT 1";
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, prgname);
			// Any overlapping plan of the user on that day fails, whatever its kind.
			if (rsPlan_Serv != null) {
				lblmsg.setText("利用者のサービスが重複しています。");
				return false;
			}

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " id != " + p_planid;
			sqlQuery += " AND userid = " + tbluserid;
			sqlQuery += " AND date = " + p_date;
			sqlQuery += " AND etime <= " + chkstime;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",serv.kindid AS kindid";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = '" + savgrp + "'";
			sqlQuery += " WHERE";
			sqlQuery += " kindid = " + tmpkindid;
			sqlQuery += " ORDER BY";
			sqlQuery += " etime DESC";
			sqlQuery += " LIMIT 1";
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, prgname);
			// Takes the latest same-kind plan ending by the start; its end plus intervaltime must
			// stay below chkstime. With an end of 600, an interval of 120 and a new start of 700,
			// 720 >= 701 fails.
			if (rsPlan_Serv != null) {
				int wrktime = rsPlan_Serv.getInt("etime");
				// *** 前のサービスとサービス提供間隔 ***
				wrktime += intervaltime;
				if (wrktime >= chkstime) {
					lblmsg.setText("サービス提供の前との間隔がありません。");
					return false;
				}
			}

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " servid,stime";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " id != " + p_planid;
			sqlQuery += " AND userid = " + tbluserid;
			sqlQuery += " AND date = " + p_date;
			sqlQuery += " AND stime >= " + chketime;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",serv.kindid AS kindid";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = '" + savgrp + "'";
			sqlQuery += " WHERE";
			sqlQuery += " kindid = " + tmpkindid;
			sqlQuery += " ORDER BY";
			sqlQuery += " stime";
			sqlQuery += " LIMIT 1";
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, prgname);
			// Takes the earliest same-kind plan starting at or after the end; its start minus
			// intervaltime must stay above chketime.
			if (rsPlan_Serv != null) {
				int wrktime = rsPlan_Serv.getInt("stime");
				// *** 後のサービスとサービス提供間隔 ***
				wrktime -= intervaltime;
				if (wrktime <= chketime) {
					lblmsg.setText("サービス提供の後との間隔がありません。");
					return false;
				}
			}
			return true;

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ScheduleBatchAdd=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return true;
		} finally {
			dbPlan_Serv.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Checks one helper for one date in a fixed order: helper existence, affinity, overlap, gap to
	 * the previous job, gap to the next job, then rest days. Each failure writes a message with
	 * the day, selects and shows that weekday column, and returns false. An exception returns
	 * true.
	 */
	private boolean checkHelpWork(int p_planid, int p_date, int p_week, String p_holiday, int p_helpid) {
		boolean rtncode = false;
		int wrkplanid = p_planid;
		int wrkdate = p_date;
		int wrkweek = p_week;
		String wrkholiday = p_holiday;
		int wrkhelpid = p_helpid;
		try {
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbAffinity_Name = new DbAffinity_Name();
			dbPlan_Name = new DbPlan_Name();
			rsHelp = null;
			rsAffinity_Name = null;
			rsPlan_Name = null;

			// *** 介護者存在チェック ***
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " name1,name2";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " WHERE";
			sqlQuery += " id = " + wrkhelpid;
			rsHelp = dbHelp.readSequential(sqlQuery, prgname);
			// An id with no helptbl row ends the checks with success; otherwise the name in rsHelp
			// is used in the later messages.
			if (rsHelp == null) {
				return true;
			}

			// *** 介護者相性チェック ***
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " affinity.mode AS mode";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",help.name1 AS helpname1,help.name2 AS helpname2";
			sqlQuery += ",help.kana1 AS helpkana1,help.kana2 AS helpkana2";
			sqlQuery += " FROM";
			sqlQuery += " affinitytbl AS affinity";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = affinity.userid";
			sqlQuery += " LEFT JOIN helptbl AS help ON help.id = affinity.helpid";
			sqlQuery += " WHERE";
			sqlQuery += " userid = " + tbluserid;
			sqlQuery += " AND helpid = " + wrkhelpid;
			rsAffinity_Name = dbAffinity_Name.readSequential(sqlQuery, prgname);
			boolean swAffinity = false;
			if (rsAffinity_Name != null) {
				// Affinity mode 9 rejects the pair; any other mode, or no affinity row at all,
				// lets the checks continue.
				if (rsAffinity_Name.getInt("mode") == 9) {
					String wrkusername = rsAffinity_Name.getString("username1") + rsAffinity_Name.getString("username2");
					String wrkhelpname = rsAffinity_Name.getString("helpname1") + rsAffinity_Name.getString("helpname2");
					lblmsg.setText("利用者(" + wrkusername + ")と介護者(" + wrkhelpname + ")は相性が悪い。");
					// wrkweek is 1-based, so column wrkweek - 1 is selected and shown together
					// with the message.
					int ix = wrkweek - 1;
					tglweek[ix].setSelected(true);
					savweek = ix;
					setDisplay(savweek);
					return false;
				} else {
					swAffinity = true;
				}
			} else {
				swAffinity = true;
			}

			if (!swAffinity) {
				return true;
			}

			boolean swBef = false;
			boolean swNxt = false;

			// Uses the same one-minute shrink as checkInterval, so jobs that only touch do not
			// clash.
			int wkstime = tblstime + 1;
			int wketime = tbletime - 1;

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE id != " + wrkplanid;
			sqlQuery += " AND help1id = " + wrkhelpid;
			sqlQuery += " AND date = " + wrkdate;
			sqlQuery += " AND (stime BETWEEN " + wkstime;
			sqlQuery += " AND " + wketime;
			sqlQuery += " OR   etime BETWEEN " + wkstime;
			sqlQuery += " AND " + wketime;
			sqlQuery += " OR   stime <= " + wkstime;
			sqlQuery += " AND etime >= " + wketime + ")";
			// UNION ALL looks in both helper columns and swaps them in the second half, so help1id
			// in every result row is the helper being checked. ORDER BY etime DESC LIMIT 1 keeps a
			// single clash.
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE id != " + wrkplanid;
			sqlQuery += " AND help2id = " + wrkhelpid;
			sqlQuery += " AND date = " + wrkdate;
			sqlQuery += " AND (stime BETWEEN " + wkstime;
			sqlQuery += " AND " + wketime;
			sqlQuery += " OR   etime BETWEEN " + wkstime;
			sqlQuery += " AND " + wketime;
			sqlQuery += " OR   stime <= " + wkstime;
			sqlQuery += " AND etime >= " + wketime + ")";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " ORDER BY";
			sqlQuery += " etime DESC";
			sqlQuery += " LIMIT 1";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
			if (rsPlan_Name != null) {
				int wrkdd = wrkdate % 100;
				String wrkhelpname = rsHelp.getString("name1") + rsHelp.getString("name2");
				lblmsg.setText(Integer.toString(wrkdd) + "日の介護者(" + wrkhelpname + ")は時間が重複しています。");
				int ix = wrkweek - 1;
				tglweek[ix].setSelected(true);
				savweek = ix;
				setDisplay(savweek);
				return false;
			}

			// Finds the latest job of this helper that ends by the start of the new one.
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE id != " + wrkplanid;
			sqlQuery += " AND help1id = " + wrkhelpid;
			sqlQuery += " AND date = " + wrkdate;
			sqlQuery += " AND etime <= " + wkstime;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE id != " + wrkplanid;
			sqlQuery += " AND help2id = " + wrkhelpid;
			sqlQuery += " AND date = " + wrkdate;
			sqlQuery += " AND etime <= " + wkstime;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " ORDER BY";
			sqlQuery += " etime DESC";
			sqlQuery += " LIMIT 1";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
			if (rsPlan_Name == null) {
				swBef = true;
			} else {
				// *** コンビサービス提供毎 ***
				int trnstime = 0;
				// Between different users the gap needed is the transfer time from that user to
				// this one, or savido when no pair is found; for the same user it is 0. For
				// example, a previous end of 600 with a transfer of 30 and a new start of 620
				// gives wkstime 621, and 630 > 621 fails.
				if (rsPlan_Name.getInt("userid") != tbluserid) {
					// 前サービス利用者からトランス値取得
					trnstime = savido;
					for (int ix = 0; ix < savFid.length; ix++) {
						if (savFid[ix] == rsPlan_Name.getInt("userid") && savTid[ix] == tbluserid) {
							trnstime = savTime[ix];
							break;
						}
					}
				} else {
					trnstime = 0;
				}
				int endtime = rsPlan_Name.getInt("etime") + trnstime;
				// The previous job plus its transfer time must end no later than wkstime.
				if (endtime > wkstime) {
					int wrkdd = wrkdate % 100;
					String wrkhelpname = rsHelp.getString("name1") + rsHelp.getString("name2");
					lblmsg.setText(Integer.toString(wrkdd) + "日の介護者(" + wrkhelpname + ")は前との時間がありません。");
					int ix = wrkweek - 1;
					tglweek[ix].setSelected(true);
					savweek = ix;
					setDisplay(savweek);
					return false;
				} else {
					swBef = true;
				}
			}

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE id != " + wrkplanid;
			sqlQuery += " AND help1id = " + wrkhelpid;
			sqlQuery += " AND date = " + wrkdate;
			sqlQuery += " AND stime >= " + wketime;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE id != " + wrkplanid;
			sqlQuery += " AND help2id = " + wrkhelpid;
			sqlQuery += " AND date = " + wrkdate;
			sqlQuery += " AND stime >= " + wketime;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " ORDER BY";
			sqlQuery += " stime";
			sqlQuery += " LIMIT 1";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
			if (rsPlan_Name == null) {
				swNxt = true;
			} else {
				// *** コンビサービス提供毎 ***
				int trnstime = 0;
				if (rsPlan_Name.getInt("userid") != tbluserid) {
					// 後サービス利用者からトランス値取得
					trnstime = savido;
					for (int ix = 0; ix < savFid.length; ix++) {
						// For the next job the pair is searched in the other direction, from this
						// user to the next one.
						if (savFid[ix] == tbluserid && savTid[ix] == rsPlan_Name.getInt("userid")) {
							trnstime = savTime[ix];
							break;
						}
					}
				} else {
					trnstime = 0;
				}
				// The next start minus the transfer time must not fall before wketime.
				int endtime = rsPlan_Name.getInt("stime") - trnstime;
				if (endtime < wketime) {
					int wrkdd = wrkdate % 100;
					String wrkhelpname = rsHelp.getString("name1") + rsHelp.getString("name2");
					lblmsg.setText(Integer.toString(wrkdd) + "日の介護者(" + wrkhelpname + ")は後との時間がありません。");
					int ix = wrkweek - 1;
					tglweek[ix].setSelected(true);
					savweek = ix;
					setDisplay(savweek);
					return false;
				} else {
					swNxt = true;
				}
			}

			if (!swBef || !swNxt) {
				return true;
			}

			// *** 介護者休みチェック ***
			ScheduleNoworkCheck scheduleNoworkCheck = new ScheduleNoworkCheck();
			// ScheduleNoworkCheck decides from the helper, date, weekday, holiday text and the
			// shrunk window whether the helper is off.
			rtncode = scheduleNoworkCheck.checkHelpRest(wrkhelpid, wrkdate, wrkweek, wrkholiday, wkstime, wketime);
			if (!rtncode) {
				int wrkdd = wrkdate % 100;
				String wrkhelpname = rsHelp.getString("name1") + rsHelp.getString("name2");
				lblmsg.setText(Integer.toString(wrkdd) + "日の介護者(" + wrkhelpname + ")は休みです。");
				int ix = wrkweek - 1;
				tglweek[ix].setSelected(true);
				savweek = ix;
				setDisplay(savweek);
				return false;
			}

			return true;

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ScheduleBatchAdd=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return true;
		} finally {
			dbHelp.closeDB(prgname);
			dbAffinity_Name.closeDB(prgname);
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Runs the header checks in a fixed order and stops at the first failure, leaving its message
	 * in lblmsg. checkPeriod parses the time fields and checkDup queries the database, and both
	 * run last. Only the add branch runs any check.
	 */
	private boolean chkHead() {
		if (savmode == "add") {
			if (!chkUser()) {
				return false;
			}
			if (!chkKind()) {
				return false;
			}
			if (!chkServ()) {
				return false;
			}
			if (!chkStime()) {
				return false;
			}
			if (!chkEtime()) {
				return false;
			}
			if (!chkIstime()) {
				return false;
			}
			if (!chkIetime()) {
				return false;
			}
			if (!chkTime()) {
				return false;
			}

			if (!checkPeriod()) {
				return false;
			}
			if (!checkDup()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Full validation before updateData; it relies on setTable having copied the visible rows into
	 * the grid. The helper name checks cover only the six visible rows, while the later checks
	 * cover the whole grid.
	 */
	private boolean chkItem() {

		boolean rtncode;

		// ヘッダチェック
		if (!chkHead()) {
			return false;
		}

		// *** 介護人数単位でのチェック ***

		// *** 介護者チェック ***
		if (rdono1.isSelected()) {
			for (int i = 0; i < 6; i++) {
				// 介護者チェック
				if (!chkHelp1name(i)) {
					return false;
				}
			}
		} else {
			// 介護者チェック
			for (int i = 0; i < 6; i++) {
				// 介護者チェック
				if (!chkHelp1name(i)) {
					return false;
				}
				if (!chkHelp2name(i)) {
					return false;
				}
			}
			// With two helpers, a ticked row may not name the same helper twice unless that name
			// is 未定.
			String wrkhelp1 = "";
			String wrkhelp2 = "";
			for (int i = 0; i < 6; i++) {
				if (!chkhelpweek[i].isSelected()) {
					continue;
				}
				wrkhelp1 = txthelp1name[i].getText();
				wrkhelp2 = txthelp2name[i].getText();
				if (wrkhelp1.equals(wrkhelp2)) {
					if (!wrkhelp1.equals("未定")) {
						lblmsg.setText("同じ介護者が指定されています。");
						return false;
					}
				}
			}
		}

		// 介護者未指定チェック
		int incnt = 0;
		// At least one cell anywhere in the grid must name a helper 1.
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 6; j++) {
				if (tblhelp1name[i][j] != null && tblhelp1name[i][j].length() != 0) {
					incnt++;
				}
			}
		}
		if (incnt == 0) {
			lblmsg.setText("介護者が一件も指定されてしません。");
			return false;
		}

		// *** サービス提供時間帯チェック ***
		if (!checkPeriod()) {
			return false;
		}

		// *** 曜日単位でのチェック ***
		for (int i = 0; i < 7; i++) {
			boolean swCheck = false;
			int wrkplanid = 0;
			int wrkdate = 0;
			int wrkweek = 0;
			String wrkholiday = "";
			int wrkhelp1id = 0;
			int wrkhelp2id = 0;
			for (int j = 1; j < 6; j++) {
				// A ticked row 0 stands for every dated row of the column, so ticking a single row
				// as well is rejected. Each dated row is then checked with row 0's helpers but
				// with its own plan id and date.
				if (tblcheck[i][0] == 1) {
					if (tblcheck[i][j] == 1) {
						lblmsg.setText("全体と個別にチェックされています。");
						return false;
					} else {
						if (tbldate[i][j] == 0) {
							continue;
						}
						wrkplanid = tblplanid[i][j];
						wrkdate = tbldate[i][j];
						wrkweek = tblweek[i][j];
						wrkholiday = tblholiday[i][j];
						wrkhelp1id = tblhelp1id[i][0];
						wrkhelp2id = tblhelp2id[i][0];
						swCheck = true;
					}
				} else {
					// Without row 0, only ticked rows are checked, each with its own helpers.
					if (tblcheck[i][j] == 1) {
						wrkplanid = tblplanid[i][j];
						wrkdate = tbldate[i][j];
						wrkweek = tblweek[i][j];
						wrkholiday = tblholiday[i][j];
						wrkhelp1id = tblhelp1id[i][j];
						wrkhelp2id = tblhelp2id[i][j];
						swCheck = true;
					} else {
						continue;
					}
				}

				if (swCheck) {

					// *** サービスインターバルチェック ***
					if (!checkInterval(wrkplanid, wrkdate)) {
						// tblhelpcnt was set by setTable: with 1 only helper 1 is checked,
						// otherwise both helpers are checked for this date.
						return false;
					}

					// *** 介護者の時間がぶつかっていないかチェック含む ***
					if (tblhelpcnt == 1) {

						// *** 介護者チェック ***
						rtncode = checkHelpWork(wrkplanid, wrkdate, wrkweek, wrkholiday, wrkhelp1id);
						if (!rtncode) {
							return false;
						}

					} else {

						// *** 介護者チェック ***
						rtncode = checkHelpWork(wrkplanid, wrkdate, wrkweek, wrkholiday, wrkhelp1id);
						if (!rtncode) {
							return false;
						}
						rtncode = checkHelpWork(wrkplanid, wrkdate, wrkweek, wrkholiday, wrkhelp2id);
						if (!rtncode) {
							return false;
						}

					}
				}
			}
		}
		return true;
	}

	/**
	 * Writes every selected cell using the same rule as chkItem. A ticked row 0 writes all dated
	 * rows 1 to 5 with row 0's helpers and memo; otherwise each ticked row writes its own values.
	 */
	private boolean updateData() {

		boolean rtnCode = false;
		Date date = new Date();
		// One timestamp, formatted down to the millisecond, is shared by all rows written in this
		// call.
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			rsPlan = null;

			// Autocommit is off so that all inserts and updates commit together; the first failure
			// rolls back and returns false.
			cnSQLite.dataAutoCommit(false);

			int wrkplanid = 0;
			int wrkdate = 0;
			int wrkhelp1id = 0;
			int wrkhelp2id = 0;
			String wrkmemo = "";

			for (int i = 0; i < 7; i++) {
				for (int j = 1; j < 6; j++) {
					if (tblcheck[i][0] == 1) {
						if (tbldate[i][j] == 0) {
							continue;
						}
						wrkplanid = tblplanid[i][j];
						wrkdate = tbldate[i][j];
						wrkhelp1id = tblhelp1id[i][0];
						wrkhelp2id = tblhelp2id[i][0];
						wrkmemo = tblmemo[i][0];
					} else if (tblcheck[i][j] == 1) {
						wrkplanid = tblplanid[i][j];
						wrkdate = tbldate[i][j];
						wrkhelp1id = tblhelp1id[i][j];
						wrkhelp2id = tblhelp2id[i][j];
						wrkmemo = tblmemo[i][j];
					} else {
						continue;
					}

					// A plan id of 0 means the cell has no stored row, so it is inserted; any
					// other id updates that row.
					if (wrkplanid == 0) {
						// 追加
						rtnCode = planInsert(wrkdate, wrkplanid, wrkhelp1id, wrkhelp2id, wrkmemo, nowDate);
						if (!rtnCode) {
							cnSQLite.dataRollback();
							return rtnCode;
						}
					} else {
						// 更新
						rtnCode = planUpdate(wrkdate, wrkplanid, wrkhelp1id, wrkhelp2id, wrkmemo, nowDate);
						if (!rtnCode) {
							cnSQLite.dataRollback();
							return rtnCode;
						}
					}
				}
			}

			// Autocommit is turned back on only after the commit.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
			return rtnCode;
		} catch (Exception e) {
			// Only the exception message is logged before the rollback.
			String strLog = "ScheduleBatchAdd=" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			cnSQLite.dataRollback();
		} finally {
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	/**
	 * Fills the dbPlan field set from the header and one cell, then inserts it. It uses the dbPlan
	 * created by updateData and opens no connection of its own.
	 */
	private boolean planInsert(int p_date, int p_planid, int p_help1id, int p_help2id, String p_memo, String p_nowdate) {

		int wrkdate = p_date;
		int wrkplanid = p_planid;
		int wrkhelp1id = p_help1id;
		int wrkhelp2id = p_help2id;
		String wrkmemo = p_memo;
		String nowDate = p_nowdate;

		dbPlan.id = wrkplanid; // ID
		dbPlan.userid = tbluserid; // 利用者ID
		dbPlan.date = wrkdate; // 年月日
		dbPlan.grp = savgrp; // グループ
		dbPlan.servid = tblservid; // サービスID
		dbPlan.stime = tblstime; // 開始時間
		dbPlan.etime = tbletime; // 終了時間
		dbPlan.idle = 0; // 中抜有無
		dbPlan.istime = 0; // 中抜開始時間
		dbPlan.ietime = 0; // 中抜終了時間
		// The break fields stay 0 unless tblidle is 1.
		if (tblidle == 1) {
			dbPlan.idle = 1;
			dbPlan.istime = tblistime; // 中抜開始時間
			dbPlan.ietime = tblietime; // 中抜終了時間
		}
		dbPlan.helpcnt = 0; // 介護人数
		// Any helper count other than 1 is stored as 2.
		if (tblhelpcnt == 1) {
			dbPlan.helpcnt = 1; // 介護人数
		} else {
			dbPlan.helpcnt = 2; // 介護人数
		}
		dbPlan.help1id = wrkhelp1id; // 介護者１ID
		// The fixed flag is 1 only for a helper id that is neither 0 nor 999999999.
		if (wrkhelp1id != 0 && wrkhelp1id != 999999999) {
			dbPlan.help1fix = 1; // 介護者１固定
		} else {
			dbPlan.help1fix = 0; // 介護者１固定
		}
		dbPlan.help2id = wrkhelp2id; // 介護者２ID
		if (wrkhelp2id != 0 && wrkhelp2id != 999999999) {
			dbPlan.help2fix = 1; // 介護者２固定
		} else {
			dbPlan.help2fix = 0; // 介護者２固定
		}
		dbPlan.memo = wrkmemo; // メモ
		dbPlan.result = 0; // 実績フラグ
		dbPlan.adddate = nowDate; // 追加日時
		dbPlan.uptdate = nowDate; // 更新日時

		boolean rtncode = dbPlan.dataInsert(prgname);
		if (!rtncode) {
			return false;
		}
		return true;
	}

	/**
	 * Fills dbPlan exactly as planInsert does, then calls dataUpdate for p_planid.
	 */
	private boolean planUpdate(int p_date, int p_planid, int p_help1id, int p_help2id, String p_memo, String p_nowdate) {

		int wrkdate = p_date;
		int wrkplanid = p_planid;
		int wrkhelp1id = p_help1id;
		int wrkhelp2id = p_help2id;
		String wrkmemo = p_memo;
		String nowDate = p_nowdate;

		dbPlan.id = wrkplanid; // ID
		dbPlan.userid = tbluserid; // 利用者ID
		dbPlan.date = wrkdate; // 年月日
		dbPlan.grp = savgrp; // グループ
		dbPlan.servid = tblservid; // サービスID
		dbPlan.stime = tblstime; // 開始時間
		dbPlan.etime = tbletime; // 終了時間
		dbPlan.idle = 0; // 中抜有無
		dbPlan.istime = 0; // 中抜開始時間
		dbPlan.ietime = 0; // 中抜終了時間
		if (tblidle == 1) {
			dbPlan.idle = 1;
			dbPlan.istime = tblistime; // 中抜開始時間
			dbPlan.ietime = tblietime; // 中抜終了時間
		}
		dbPlan.helpcnt = 0; // 介護人数
		if (tblhelpcnt == 1) {
			dbPlan.helpcnt = 1; // 介護人数
		} else {
			dbPlan.helpcnt = 2; // 介護人数
		}
		dbPlan.help1id = wrkhelp1id; // 介護者１ID
		if (wrkhelp1id != 0 && wrkhelp1id != 999999999) {
			dbPlan.help1fix = 1; // 介護者１固定
		} else {
			dbPlan.help1fix = 0; // 介護者１固定
		}
		dbPlan.help2id = wrkhelp2id; // 介護者２ID
		if (wrkhelp2id != 0 && wrkhelp2id != 999999999) {
			dbPlan.help2fix = 1; // 介護者２固定
		} else {
			dbPlan.help2fix = 0; // 介護者２固定
		}
		dbPlan.memo = wrkmemo; // メモ
		dbPlan.result = 0; // 実績フラグ
		dbPlan.adddate = nowDate; // 追加日時
		dbPlan.uptdate = nowDate; // 更新日時

		boolean rtncode = dbPlan.dataUpdate(prgname);
		if (!rtncode) {
			return false;
		}
		return true;
	}

	/**
	 * Deletes, in one transaction, every plantbl row whose id is held in rows 1 to 5 of any
	 * column; row 0 never holds a plan id. The first failed delete rolls back and returns false.
	 */
	private boolean planDelete() {

		boolean rtnCode = false;
		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();

			cnSQLite.dataAutoCommit(false);

			int wrkplanid = 0;

			for (int i = 0; i < 7; i++) {
				for (int j = 1; j < 6; j++) {
					wrkplanid = tblplanid[i][j];
					if (wrkplanid == 0) {
						continue;
					}
					sqlQuery = "";
					sqlQuery += " DELETE";
					sqlQuery += " FROM";
					sqlQuery += " plantbl";
					sqlQuery += " WHERE";
					sqlQuery += " id = " + wrkplanid;
					rtnCode = dbPlan.dataDelete(sqlQuery, prgname);
					if (!rtnCode) {
						cnSQLite.dataRollback();
						return rtnCode;
					}
				}
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
			return rtnCode;
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ScheduleBatchAdd=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			cnSQLite.dataRollback();
		} finally {
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

}
