/*
 * Shows a modal dialog that lists the users who have plan rows in a chosen month and a non-empty
 * mail address, lets the operator tick recipients, and hands them with a typed message to
 * Schedule2021.init. The constructor builds the panel, then setItem reads the sender address from
 * the control table, sets the month from CommonArea.planyymm and fills the list through setList.
 * The prev and next buttons move savdate by one month through ScheduleSetDate's static fields and
 * reload the list. jTable1 holds the checkbox, name and mail, and a hidden jTable2 holds each user
 * id at the same row index. sendMail pairs the two tables by that index.
 */
package schedule_2000;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleItemCheck;
import subroutine.ScheduleSetDate;

public class Schedule2020 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String prgname = "Schedule2020";
	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JButton btnupt = null;
	private JButton btnset = null;
	private JButton btnres = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Column 0 is the tick box, the only editable column (see getJTable1), followed by the user
	 * name and the mail address.
	 */
	private final String[] cname1 = {"送信", "利用者", "ﾒｰﾙ"};
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"id"};
	/**
	 * The single empty placeholder row is removed by setList before any users are added, so it
	 * never shifts the pairing with jTable1.
	 */
	private String[][] rowData2 = {{""}};
	private int row = 0;
	private JTextField txtyymm = null;
	private JTextArea txtsendmsg = null;
	private JTextField txtsendfrom = null;
	private JLabel lblsendmsg = null;
	private JLabel lblsendfrom = null;
	private JLabel lblmsg = null;
	/**
	 * Date held as a yyyymmdd integer with the day set to 1, e.g. 20240501. Only savdate / 100
	 * (the year and month) is used to build queries.
	 */
	private int savdate = 0;
	private String fmtyymm = "";
	/**
	 * Sender address from the control row with code 'COP', shown in txtsendfrom. It is set to ""
	 * when no row is returned.
	 */
	private String copmail;
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbUser dbUser;
	private ResultSet rsCntl;
	private ResultSet rsUser;
	private LogWrite logWrite = new LogWrite();
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();
	/**
	 * A single instance is reused for every send from this dialog.
	 */
	private final Schedule2021 schedule2021 = new Schedule2021();

	/**
	 * The OS test uses the first three characters of CommonArea.osName, so that string must be at
	 * least three long. The panel is added before setItem because setItem writes into the jPanel
	 * field directly. setVisible(true) comes last and, when the dialog is modal, blocks until a
	 * button hides it.
	 */
	public Schedule2020(JFrame f, String title, boolean model) {
		super(f, title, model);
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(390, 570);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(380, 560);
		} else {
			setSize(380, 570);
		}
		setLocationRelativeTo(null);
		add(getJPanel(), null);
		// Nulling the table fields makes getJTable1 and getJTable2 build fresh tables and models
		// when setItem calls the scroll pane getters.
		initClear();
		setItem();
		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(380, 520));
			// With no layout manager, every child is placed only by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(280, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides the dialog without disposing it, which ends a modal setVisible(true)
					// in the constructor.
					Schedule2020.this.setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// addMonth returns nothing used here. It leaves its results in the static
					// ScheduleSetDate.savdate and fmtyymm, which must be read right after this
					// call and before setList rebuilds the list from savdate.
					scheduleSetDate.addMonth(savdate, -1);
					savdate = ScheduleSetDate.savdate;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setList();
				}
			});
		}
		return btnprev;
	}

	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same flow as the previous-month button, one month forward.
					scheduleSetDate.addMonth(savdate, 1);
					savdate = ScheduleSetDate.savdate;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setList();
				}
			});
		}
		return btnnext;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(280, 490, 80, 30);
			btnupt.setText("送信");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// On a failed send the dialog stays open so the reason written to lblmsg
					// remains visible.
					if (!sendMail()) {
						return;
					}
					Schedule2020.this.setVisible(false);
				}
			});
		}
		return btnupt;
	}

	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(20, 350, 80, 25);
			btnset.setText("全選択");
			btnset.setFocusable(false);
			btnset.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Stores Boolean values through the table. No sorter is installed, so view
					// rows equal model rows.
					for (int i = 0; i < jTable1.getRowCount(); i++) {
						jTable1.setValueAt(true, i, 0);
					}
				}
			});
		}
		return btnset;
	}

	private JButton getBtnres() {
		if (btnres == null) {
			btnres = new JButton();
			btnres.setBounds(100, 350, 80, 25);
			btnres.setText("全解除");
			btnres.setFocusable(false);
			btnres.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					for (int i = 0; i < jTable1.getRowCount(); i++) {
						jTable1.setValueAt(false, i, 0);
					}
				}
			});
		}
		return btnres;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 50, 340, 300);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			// Rows start at zero, and only column 0 accepts edits. Because MyTableModel reports
			// Boolean for that column, JTable shows it as a checkbox.
			model1 = new MyTableModel(cname1, 0) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int p_row, int p_column) {
					if (p_column == 0) {
						return true;
					} else {
						return false;
					}
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(200);
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent e) {
				}
			});
		}
		return jTable1;
	}

	// Hidden table holding the user ids, row for row with jTable1
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The scroll pane is hidden, so the id table exists only to keep each user id at the
			// same row index as jTable1.
			jScrollPane2.setBounds(360, 50, 35, 300);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			// Starts with rowData2's one placeholder row, and no cell can be edited.
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 120, 20);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtyymm;
	}

	private JTextArea getTxtsendmsg() {
		if (txtsendmsg == null) {
			txtsendmsg = new JTextArea();
			txtsendmsg.setBounds(20, 400, 340, 60);
			txtsendmsg.setLineWrap(true);
			txtsendmsg.setBorder(new LineBorder(Color.gray));
			txtsendmsg.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Pressing Enter runs the message check. The key event is not consumed, so the
					// text area still handles the Enter key itself.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkSendmsg();
					}
				}
			});
			txtsendmsg.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					// Asks the input method for the KANJI subset whenever the message area gains
					// focus.
					subsets = new Character.Subset[] { java.awt.im.InputSubset.KANJI };
					txtsendmsg.getInputContext().setCharacterSubsets(subsets);
				}
				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					txtsendmsg.setBackground(new java.awt.Color(255, 255, 255));
				}
			});
		}
		return txtsendmsg;
	}

	private JTextField getTxtsendfrom() {
		if (txtsendfrom == null) {
			txtsendfrom = new JTextField();
			txtsendfrom.setBounds(100, 460, 260, 20);
			txtsendfrom.setBackground(new java.awt.Color(230, 230, 230));
			txtsendfrom.setBorder(new LineBorder(Color.gray));
			// Not focusable, so the sender address stays as readCntl set it.
			txtsendfrom.setFocusable(false);
		}
		return txtsendfrom;
	}

	private void initClear() {
		jTable1 = null;
		jTable2 = null;
	}

	/**
	 * Every control is added to jPanel here. readCntl must run before txtsendfrom is filled
	 * because it sets copmail.
	 */
	private void setItem() {
		lblsendmsg = new JLabel();
		lblsendmsg.setBounds(20, 380, 340, 19);
		lblsendmsg.setBorder(new LineBorder(Color.gray));
		lblsendmsg.setHorizontalAlignment(SwingConstants.CENTER);
		lblsendmsg.setBackground(new java.awt.Color(230, 230, 230));
		lblsendmsg.setOpaque(true);
		lblsendmsg.setText("送信メッセージ");

		lblsendfrom = new JLabel();
		lblsendfrom.setBounds(20, 460, 79, 20);
		lblsendfrom.setBorder(new LineBorder(Color.gray));
		lblsendfrom.setHorizontalAlignment(SwingConstants.CENTER);
		lblsendfrom.setBackground(new java.awt.Color(230, 230, 230));
		lblsendfrom.setOpaque(true);
		lblsendfrom.setText("送信元");

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 480, 200, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		jPanel.add(lblsendmsg);
		jPanel.add(lblsendfrom);
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtnset(), null);
		jPanel.add(getBtnres(), null);
		jPanel.add(getTxtyymm(), null);
		jPanel.add(getTxtsendmsg(), null);
		jPanel.add(getTxtsendfrom(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		readCntl();
		// Takes the month from CommonArea.planyymm and fixes the day at 1, e.g. 202405 becomes
		// 20240501.
		savdate = CommonArea.planyymm * 100 + 1;
		// fmtDate leaves the display text in the static ScheduleSetDate.fmtyymm, which is read on
		// the next line.
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		txtsendfrom.setText(copmail);
		setList();
	}

	//-----------------------------------------------------------------------------------------
	// コントロールマスタ読込
	//-----------------------------------------------------------------------------------------
	private void readCntl() {
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem07";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			if (rsCntl != null) {
			copmail = rsCntl.getString("stritem07");
			} else {
			copmail = "";
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line is prgname=line ExceptionClass: message, with the line number taken
			// from the top stack frame.
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);

			e.printStackTrace();
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//-----------------------------------------------------------------------------------------
	// 利用者一覧
	//-----------------------------------------------------------------------------------------
	private void setList() {
		// The month range runs from day 01 to day 31, e.g. 202402 gives 20240201 to 20240231.
		// Dates are compared as numbers, so every real day of any month falls inside.
		int wrkyymm = savdate / 100;
		int wrksymd = (wrkyymm * 100) + 1;
		int wrkeymd = (wrkyymm * 100) + 31;
		int idx;

		// Rows are removed from the end so the remaining indices stay valid during removal.
		for (idx = model1.getRowCount() - 1; idx >= 0; idx--) {
			model1.removeRow(idx);
		}
		// Clearing model2 as well keeps the id table aligned row for row with model1 and drops its
		// initial placeholder row.
		for (idx = model2.getRowCount() - 1; idx >= 0; idx--) {
			model2.removeRow(idx);
		}
		cnSQLite = new CnSQLite();
		dbUser = new DbUser();
		rsUser = null;

		try {
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2,mail";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " WHERE";
			sqlQuery += " id IN";
			sqlQuery += " (";
			sqlQuery += "  SELECT userid FROM plantbl";
			// The integer bounds are concatenated directly into the SQL text.
			sqlQuery += "  WHERE date BETWEEN " + wrksymd + " AND " + wrkeymd;
			sqlQuery += "  GROUP BY userid";
			sqlQuery += " )";
			// Users with an empty mail are excluded, and rows come sorted by kana1 and then kana2.
			sqlQuery += " AND mail != ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			rsUser = dbUser.readSequential(sqlQuery, prgname);
			// The loop treats a null from readSequential or readNext as the end of the rows.
			while (rsUser != null) {
				String wrkid = Integer.toString(rsUser.getInt("id"));
				String wrkname = rsUser.getString("name1") + rsUser.getString("name2");
				String wrkmail = rsUser.getString("mail");
				// Each user adds one row to both models in the same step, with a tick value of
				// false and the id stored in model2 as a string.
				model1.addRow(new Object[] { false, wrkname, wrkmail });
				model2.addRow(new Object[] { wrkid });
				row++;
				rsUser = dbUser.readNext(prgname);
			}
			// Registered for Object.class, so it renders columns 1 and 2. Column 0 reports Boolean
			// and uses JTable's Boolean renderer.
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);

			e.printStackTrace();
		} finally {
			dbUser.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Passes the check result through and, on failure, shows the checker's error message in
	 * lblmsg.
	 */
	private boolean setRtnCode(ScheduleItemCheck p_obj) {
		boolean rtncode = true;
		if (p_obj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	private boolean chkSendmsg() {
		lblmsg.setText("");
		lblmsg.setText("");
		// The field is replaced by the object that checksendmsg returns, and that object's return
		// code and message are read next.
		scheduleItemCheck = scheduleItemCheck.checksendmsg(txtsendmsg.getText(), false);
		return setRtnCode(scheduleItemCheck);
	}

	private boolean sendMail() {
		ArrayList<String> lstuserid = new ArrayList<>();
		ArrayList<String> lstusername = new ArrayList<>();
		ArrayList<String> lstusermail = new ArrayList<>();

		String wrkuserid;
		String wrkusername;
		String wrkusermail;
		int i;

		// Collects the ticked rows into three parallel lists that all share the same order.
		for (i = 0; i < jTable1.getRowCount(); i++) {
			// The cast relies on column 0 holding only Boolean values, which setList and the
			// select-all and clear-all buttons store.
			boolean blnPrint = (boolean) jTable1.getValueAt(i, 0);
			if (blnPrint) {
				// The id comes from the same row index in the hidden table, which depends on
				// setList filling both models together.
				wrkuserid = (String) jTable2.getValueAt(i, 0);
				lstuserid.add(wrkuserid);
				wrkusername = (String) jTable1.getValueAt(i, 1);
				lstusername.add(wrkusername);
				wrkusermail = (String) jTable1.getValueAt(i, 2);
				lstusermail.add(wrkusermail);
			}
		}
		// With nothing ticked it returns false before the message is checked, so this error takes
		// priority in lblmsg.
		if (lstuserid.size() == 0) {
			lblmsg.setText("利用者が選択されていません。");
			return false;
		}
		if (!chkSendmsg()) {
			return false;
		}
		// Uses the same day 01 to 31 range as setList, so the send covers the month currently
		// displayed.
		int wrkyymm = savdate / 100;
		int wrksymd = (wrkyymm * 100) + 1;
		int wrkeymd = (wrkyymm * 100) + 31;

		int cnt = lstuserid.size();
		int[] setid = new int[cnt];
		String[] setname = new String[cnt];
		String[] setmail = new String[cnt];
		for (i = 0; i < cnt; i++) {
		// The id was stored as a string in model2 and is parsed back to int here.
		setid[i] = Integer.parseInt(lstuserid.get(i));
		setname[i] = lstusername.get(i);
		setmail[i] = lstusermail.get(i);
		}

		// A wait cursor is shown for the duration of the Schedule2021.init call and then reset to
		// the default.
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		schedule2021.init(setid, setname, setmail, wrksymd, wrkeymd, txtsendmsg.getText());
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		
		return true;
	}

	/**
	 * Renders the text columns left-aligned with alternating row backgrounds.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			switch (column) {
			case 0:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			case 1:
			case 2:
			   setHorizontalAlignment(SwingConstants.LEFT);
				break;
			}
			// Even rows are white and odd rows light grey, e.g. row 0 is white and row 1 is grey.
			if (row % 2 == 0) {
				this.setBackground(new java.awt.Color(255, 255, 255));
			} else {
				this.setBackground(new java.awt.Color(240, 240, 240));
			}
			// Alignment and background are set before the superclass call, which fills in the
			// value and applies the table's selection colours when the row is selected.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		} // public java.awt.Component getTableCellRendererComponent(...
	}

	public class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;

		public MyTableModel(Object[] columnNames, int rowCount) {
			super(columnNames, rowCount);
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// Reporting Boolean for column 0 is what makes JTable use a checkbox renderer and
			// editor there.
			switch (columnIndex) {
			case 0:
				return Boolean.class;
			case 1:
				return Object.class;
			case 2:
				return Object.class;
			default:
				// For any other column index it reports the class of the value in the first row.
				return getValueAt(0, columnIndex).getClass();
			}
		}
	}
}
