/*
 * A modal dialog that lets the user pick a start and end day from a month calendar and then print
 * in one of two modes. The constructor sizes the window by OS and builds the panel. setItem then
 * lays out the controls and loads the month given by CommonArea.planyymm into a 6-by-7 grid
 * through setCalendar. Clicks on grid cells alternately fill the start and end fields. The prev,
 * next and cancel buttons move the shown month by reading back static results from ScheduleSetDate
 * after each call. Printing runs only if the start is not after the end, and hands both yyyymmdd
 * integers to Schedule2211 or Schedule2212 depending on the selected radio button.
 */
package schedule_2000;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.ScheduleSetDate;
import subroutine.SetCalendar;

public class Schedule2210 extends JDialog {

	private static final long serialVersionUID = 1L;

	public static JFrame frame = null;

	private JPanel jPanel = null;
	private JButton btnend = null;
	private JButton btnprt = null;
	private JButton btncan = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JRadioButton rdotime = null;
	private JRadioButton rdopoint = null;
	private JTextField txtfdate = null;
	private JTextField txttdate = null;
	private JTextField txtyymm = null;
	/**
	 * One cell per slot of a six-week by seven-day grid; the cell at row r and column c has index
	 * r*7+c, and setItem creates all 42.
	 */
	private JTextField[] txtdate = new JTextField[42];
	private JLabel lbllit = null;
	private final JLabel lblweek[] = new JLabel[7];
	private JLabel lblmsg = null;
	private ButtonGroup rdogroup = null;

	/**
	 * The chosen start date as a yyyymmdd integer; it stays 0 until a start cell is clicked.
	 */
	private int tblfdate = 0;
	private int tbltdate = 0;
	/**
	 * The first day of the shown month (yyyymm*100+1). It is the base for addMonth when stepping
	 * months.
	 */
	private int savdate = 0;
	/**
	 * The shown month as yyyymm; day cells combine it with the cell's day number to form dates.
	 */
	private int savyymm = 0;
	private String fmtyymm = "";
	private String fmtdate = "";

	/**
	 * Sunday-first order, which matches the orange column 0 and blue column 6 in setItem.
	 */
	private final String[] aryweekname = {"日", "月", "火", "水", "木", "金", "土"};
	/**
	 * Filled by setCalendar for the 42 cells and replaced on every month change.
	 */
	private int[] aryyy;
	private int[] arymm;
	private int[] arydd;
	private int[] aryweek;
	private String[] aryholiday;

	// 日付関連のサブルーチン
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();

	// 時間選択時の印刷処理
	private final Schedule2211 schedule2211 = new Schedule2211();

	// 点数選択時の印刷処理
	private final Schedule2212 schedule2212 = new Schedule2212();

	// コンストラクタ ----------------------------------------------------------
	public Schedule2210(JFrame f, String title, boolean model) {
		super(f, title, model);
		// Picks a window size per platform from the first three characters of CommonArea.osName; a
		// name shorter than three characters would throw StringIndexOutOfBoundsException.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(400, 435);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(390, 425);
		} else {
			setSize(390, 435);
		}
		setLocationRelativeTo(null);
		// getJPanel must run before setItem, because setItem adds to the jPanel field directly.
		add(getJPanel(), null);
		setItem();
		// Because super receives the model flag as its modal setting, a true value makes this call
		// block until the dialog is hidden, so all setup has to come before it.
		setVisible(true);
	}
	// ---------------------------------------------------------- コンストラクタ

	// JPanel
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(390, 420));
			// A null layout, so each component sits exactly where its setBounds call places it.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	// 戻るボタン
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(290, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; when it is modal, this lets the blocked constructor
					// call return.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	// 印刷ボタン
	private JButton getBtnprt() {
		if (btnprt == null) {
			btnprt = new JButton();
			btnprt.setBounds(210, 350, 80, 30);
			btnprt.setText("印刷");
			btnprt.setFocusable(false);
			btnprt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only one branch can run, because the two radio buttons share a ButtonGroup
					// and time is selected at startup.
					if (chkItem() == true) {
						if (rdotime.isSelected() == true) {
							schedule2211.init(tblfdate, tbltdate);
						}
						if (rdopoint.isSelected() == true) {
							schedule2212.init(tblfdate, tbltdate);
						}
					}
				}
			});
		}
		return btnprt;
	}

	// 取消ボタン
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(290, 350, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Returns the view to the starting month, as setItem does, but leaves the
					// chosen start/end dates and their fields unchanged.
					savdate = CommonArea.planyymm * 100 + 1;
					savyymm = CommonArea.planyymm;
					// fmtDate delivers its result through the static field
					// ScheduleSetDate.fmtyymm, so that field is read only after the call.
					scheduleSetDate.fmtDate(savdate);
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setCalendar(savyymm);
				}
			});
		}
		return btncan;
	}

	// 前月ボタン
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 100, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// addMonth reports the new date, month and label through static fields of
					// ScheduleSetDate. savyymm must be updated before setCalendar, because
					// setCalendar builds its visible range from savyymm.
					scheduleSetDate.addMonth(savdate, -1);
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setCalendar(savyymm);
				}
			});
		}
		return btnprev;
	}

	// 翌月ボタン
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 100, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same steps as the previous-month button, with an offset of +1.
					scheduleSetDate.addMonth(savdate, 1);
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setCalendar(savyymm);
				}
			});
		}
		return btnnext;
	}

	// 時間
	private JRadioButton getRdotime() {
		if (rdotime == null) {
			rdotime = new JRadioButton("時間");
			rdotime.setBounds(20, 50, 79, 19);
			rdotime.setBackground(new Color(255, 255, 240));
			rdotime.setBorderPainted(true);
			rdotime.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdotime.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			rdotime.setFocusable(false);
		}
		return rdotime;
	}

	// 点数
	private JRadioButton getRdopoint() {
		if (rdopoint == null) {
			rdopoint = new JRadioButton("点数");
			rdopoint.setBounds(100, 50, 79, 19);
			rdopoint.setBackground(new Color(255, 255, 240));
			rdopoint.setBorderPainted(true);
			rdopoint.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdopoint.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			rdopoint.setFocusable(false);
		}
		return rdopoint;
	}

	// 開始年月日
	private JTextField getTxtfdate() {
		if (txtfdate == null) {
			txtfdate = new JTextField();
			txtfdate.setBounds(20, 70, 159, 20);
			txtfdate.setBackground(new Color(230, 230, 230));
			txtfdate.setFocusable(false);
			txtfdate.setEditable(false);
			txtfdate.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			txtfdate.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// The focusable flag of the two date fields also marks which one the next cell
					// click fills; yellow shows the active field.
					txtfdate.setFocusable(true);
					txttdate.setFocusable(false);
					txtfdate.setBackground(new Color(255, 255, 0));
					txttdate.setBackground(new Color(230, 230, 230));
				}
			});
		}
		return txtfdate;
	}

	// 終了年月日
	private JTextField getTxttdate() {
		if (txttdate == null) {
			txttdate = new JTextField();
			txttdate.setBounds(210, 70, 159, 20);
			txttdate.setBackground(new Color(230, 230, 230));
			txttdate.setFocusable(false);
			txttdate.setEditable(false);
			txttdate.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			txttdate.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					txtfdate.setFocusable(false);
					txttdate.setFocusable(true);
					txtfdate.setBackground(new Color(230, 230, 230));
					txttdate.setBackground(new Color(255, 255, 0));
				}
			});
		}
		return txttdate;
	}

	// 年月
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 100, 119, 20);
			txtyymm.setBackground(new Color(230, 230, 230));
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		}
		return txtyymm;
	}

	// 日
	private JTextField getTxtdate(int idx, int posx, int posy) {
		// Built lazily. The listener captures idx, so each cell knows which entry of arydd holds
		// its day number.
		if (txtdate[idx] == null) {
			txtdate[idx] = new JTextField();
			txtdate[idx].setBounds(posx, posy, 49, 29);
			txtdate[idx].setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			txtdate[idx].setBackground(new Color(230, 230, 230));
			txtdate[idx].setFocusable(false);
			txtdate[idx].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// A cell click fills whichever date field is marked active, then switches the
					// mark to the other field, so clicks alternate start, end, start.
					if (txtfdate.isFocusable() == true) {
						// 開始日の設定
						tblfdate = savyymm * 100 + arydd[idx];
						scheduleSetDate.fmtDate(tblfdate);
						fmtdate = ScheduleSetDate.fmtdate;
						txtfdate.setText(fmtdate);
						txtfdate.setFocusable(false);
						txttdate.setFocusable(true);
						txtfdate.setBackground(new Color(230, 230, 230));
						txttdate.setBackground(new Color(255, 255, 0));
					} else if (txttdate.isFocusable() == true) {
						// 終了日の設定
						tbltdate = savyymm * 100 + arydd[idx];
						scheduleSetDate.fmtDate(tbltdate);
						fmtdate = ScheduleSetDate.fmtdate;
						txttdate.setText(fmtdate);
						txtfdate.setFocusable(true);
						txttdate.setFocusable(false);
						txtfdate.setBackground(new Color(255, 255, 0));
						txttdate.setBackground(new Color(230, 230, 230));
					}
				}
			});
		}
		return txtdate[idx];
	}

	/**
	 * Creates the labels, buttons, fields and the 42-cell grid, then shows the initial month; it
	 * relies on jPanel already existing.
	 */
	private void setItem() {

		// 〜
		lbllit = new JLabel();
		lbllit.setBounds(180, 70, 29, 20);
		lbllit.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lbllit.setBackground(new Color(230, 230, 230));
		lbllit.setOpaque(true);
		lbllit.setBorder(new LineBorder(Color.BLACK));
		lbllit.setText("〜");
		jPanel.add(lbllit);

		// メッセージ
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 330, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		// 曜日
		for (int i = 0; i < 7; i++) {
			lblweek[i] = new JLabel();

			// Columns are 50 px apart from x=20 with 49 px width, leaving a 1 px gap; column 6
			// sits at x=320.
			int posx = i * 50;
			posx = posx + 20;

			int posy = 130;

			lblweek[i].setBounds(posx, posy, 49, 19);
			lblweek[i].setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			switch (i) {
			case 0:	// 日曜日
				lblweek[i].setBackground(new Color(255, 100, 0));
				lblweek[i].setForeground(new Color(255, 255, 255));
				break;
			case 6:	// 土曜日
				lblweek[i].setBackground(new Color(0, 100, 255));
				lblweek[i].setForeground(new Color(255, 255, 255));
				break;
			default:
				lblweek[i].setBackground(new Color(230, 230, 230));
				lblweek[i].setForeground(new Color(0, 0, 0));
				break;
			}
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText(aryweekname[i]);
			jPanel.add(lblweek[i]);
		}

		// 戻るボタン
		jPanel.add(getBtnend(), null);

		// 印刷ボタン
		jPanel.add(getBtnprt(), null);

		// 取消ボタン
		jPanel.add(getBtncan(), null);

		// 前月ボタン
		jPanel.add(getBtnprev(), null);

		// 次月ボタン
		jPanel.add(getBtnnext(), null);

		// 時間
		jPanel.add(getRdotime(), null);

		// 点数
		jPanel.add(getRdopoint(), null);

		// 開始年月日
		jPanel.add(getTxtfdate(), null);

		// 終了年月日
		jPanel.add(getTxttdate(), null);

		// 年月
		jPanel.add(getTxtyymm(), null);

		// 日
		int index = 0;

		// ６週分処理
		for (int posy0 = 0; posy0 < 6; posy0++) {

			// ７日分処理
			for (int posx0 = 0; posx0 < 7; posx0++) {

				// Rows are 30 px apart starting at y=150, just below the weekday labels at y=130;
				// index 8 falls in row 1, column 1, at (70,180).
				int posx = posx0 * 50;
				posx = posx + 20;

				int posy = posy0 * 30;
				posy = posy + 150;

				jPanel.add(getTxtdate(index, posx, posy), null);
				index += 1;
			}
		}

		// 時間/点数
		rdogroup = new ButtonGroup();
		jPanel.add(getRdotime(), null);
		jPanel.add(getRdopoint(), null);
		// The group makes the two choices exclusive, and time is the default.
		rdogroup.add(rdotime);
		rdogroup.add(rdopoint);
		rdotime.setSelected(true);

		// 初期年月の設定
		savdate = CommonArea.planyymm * 100 + 1;
		savyymm = CommonArea.planyymm;
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		setCalendar(savyymm);
		// The start field is the first target for cell clicks.
		txtfdate.setFocusable(true);
		txttdate.setFocusable(false);
		txtfdate.setBackground(new Color(255, 255, 0));
		txttdate.setBackground(new Color(230, 230, 230));
	}

	// 設定年月のカレンダーを作成
	private void setCalendar(int p_yymm) {
		// The range yyyymm01 to yyyymm31 covers every day of the shown month and nothing from the
		// months around it. It is built from savyymm, which every caller passes as p_yymm.
		int sdate = savyymm * 100 + 1;
		int edate = savyymm * 100 + 31;

		SetCalendar setCalendar = new SetCalendar();
		// The returned instance replaces the new one, and its getters supply the five parallel
		// arrays.
		setCalendar = setCalendar.getCalendar(p_yymm);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		aryweek = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();
		for (int i = 0; i < 42; i++) {
			// Builds a yyyymmdd value so that leading and trailing cells from other months fall
			// outside the range and are hidden.
			int wrkymd = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
			if (wrkymd >= sdate && wrkymd <= edate) {
				txtdate[i].setVisible(true);
			} else {
				txtdate[i].setVisible(false);
			}
			// Text is set even on hidden cells, so every cell shows its own day once it becomes
			// visible.
			txtdate[i].setText(Integer.toString(arydd[i]));
			// An empty holiday name means an ordinary day. In aryweek, 1 is colored as Sunday
			// (red) and 7 as Saturday (blue); holidays are red whatever the weekday and show their
			// name as a tooltip.
			if (aryholiday[i].equals("")) {
				// 前月の祝日名を残さない
				txtdate[i].setToolTipText(null);
				// 土日曜日の色分け
				if (aryweek[i] == 1) {
					txtdate[i].setForeground(new Color(255, 0, 0));
				} else if (aryweek[i] == 7) {
					txtdate[i].setForeground(new Color(0, 0, 255));
				} else {
					txtdate[i].setForeground(new Color(0, 0, 0));
				}
			} else {
				txtdate[i].setForeground(new Color(255, 0, 0));
				txtdate[i].setToolTipText(aryholiday[i]);
			}
		}
	}

	// 開始日／終了日
	private boolean chkDate() {
		// Plain integer comparison works because yyyymmdd order matches calendar order; an equal
		// start and end passes.
		if (tblfdate > tbltdate) {
			lblmsg.setText("開始日が終了日より後になっています。");
			return false;
		}
		return true;
	}

	// 項目チェック
	private boolean chkItem() {
		// chkItem is the entry point for all pre-print checks and currently delegates only to
		// chkDate.
		if (chkDate() == false) {
			return false;
		}
		return true;
	}

}
