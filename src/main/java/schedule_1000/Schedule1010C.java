/*
 * Shows, inside a dialog, one row per user whose kindid1 is not 0, filtered by a kana group chosen
 * in the combo box, with name, kana name, care level and point limit from the CARELEVEL rows of
 * cntltbl, plus the total of that user's points for the selected month. The prev and next buttons
 * step the month through ScheduleSetDate, and every change of month or kana group calls
 * setInitial, which clears both table models and refills them from the database. A hidden second
 * table holds the user ids row for row, so a click on a visible row can open Schedule1011C for
 * that user and month and then reload the list.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleSetDate;
import subroutine.ScheduleTotal;

public class Schedule1010C extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String prgname = "Schedule1010";

	public static JFrame frame = null;
	private JDialog jDialog = null;
	private String sqlQuery;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JComboBox<String> cmbkana = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private final String[] cname1 = { "氏名", "ｶﾅ氏名","介護度","限度","点数" };
	/**
	 * Seed row for the model only; setItem calls setInitial right after building the panel, and
	 * that removes it before anything is shown.
	 */
	private final String[][] rowData1 = { { "", "","", "", "" } };

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private final String[] cname2 = { "id" };
	/**
	 * Model for the hidden id table; its row i always carries the user id of row i in jTable1.
	 */
	private final String[][] rowData2 = { { "" } };

	private JTextField txtyymm = null;

	/**
	 * savdate is the current month with day 01 appended, savyymm is the month alone and fmtyymm
	 * its display text; the three are always updated together.
	 */
	private int savdate = 0;
	private int savyymm = 0;
	private String fmtyymm = "";

	private CnSQLite cnSQLite;
	private DbUser_Cntl dbUser_Cntl;
	private ResultSet rsUser_Cntl;

	private LogWrite logWrite = new LogWrite();

	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();

	private final DecimalFormat fmt = new DecimalFormat("###,##0");

	/**
	 * Builds the panel only when jp is null, with absolute positioning, so every component relies
	 * on its setBounds call.
	 */
	public javax.swing.JPanel getJp(javax.swing.JPanel jp, javax.swing.JFrame jd) {

		if (jp == null) {
			jp = new javax.swing.JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(255, 255, 240));
			setItem(jp);
		}
		return jp;
	}

	/**
	 * Reloads the list for the current combo selection; cmbkana must already exist, so setItem has
	 * to have run first.
	 */
	public void getJp() {
		int ix = cmbkana.getSelectedIndex();
		String kanagrp = CommonArea.aryKanaCode[ix];
		setInitial(kanagrp);
	}

	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(330, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// addMonth leaves its result in static fields of ScheduleSetDate, so these
					// fields must be read right after the call and before any other
					// ScheduleSetDate call.
					scheduleSetDate.addMonth(savdate, -1);
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return btnprev;
	}

	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(500, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					scheduleSetDate.addMonth(savdate, 1);
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return btnnext;
	}

	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(560, 20, 60, 20);
			cmbkana.setBackground(Color.WHITE);
			cmbkana.setMaximumRowCount(20);
			cmbkana.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return cmbkana;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 30 are the ScrollPaneConstants values for vertical and horizontal scrollbars
			// shown as needed.
			jScrollPane1 = new JScrollPane(20, 30);
			jScrollPane1.setBounds(330, 50, 440, 600);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// The selected row index is used directly in jTable2, which is valid because
					// both models are filled in the same loop and neither table has a sorter.
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						int wrkuserid = (int) jTable2.getValueAt(i, 0);
						String wrkusername = (String) jTable1.getValueAt(i, 0);
						// ** Schedule1011C **
						new Schedule1011C(jDialog, "スケジュール入力(Schedule1011C)", true, savyymm, wrkuserid, wrkusername);
						// Clearing the selection and reloading after Schedule1011C returns
						// recomputes the points column for every listed user.
						jTable1.clearSelection();
						int ix = cmbkana.getSelectedIndex();
						String kanagrp = CommonArea.aryKanaCode[ix];
						setInitial(kanagrp);
					}
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20, 30);
			jScrollPane2.setBounds(770, 50, 50, 600);
			jScrollPane2.setViewportView(getJTable2());
			// The id table is never displayed; it only stores the ids for the click handler.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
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
			jTable2.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(380, 20, 119, 20);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	private void setItem(javax.swing.JPanel jp) {
		jp.add(getBtnprev(), null);
		jp.add(getBtnnext(), null);
		jp.add(getTxtyymm(), null);
		jp.add(getCmbkana(), null);
		jp.add(getJScrollPane1(), null);
		jp.add(getJScrollPane2(), null);

		// The month value from CommonArea gets day 01 appended, so a month value N becomes N * 100
		// + 1.
		savdate = CommonArea.planyymm * 100 + 1;
		savyymm = CommonArea.planyymm;
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;

		txtyymm.setText(fmtyymm);
		// Combo entries are added in the order of aryKanaName, so a selected index also indexes
		// the matching code in aryKanaCode.
		cmbkana.removeAllItems();
		for (int i = 0; i < CommonArea.aryKanaName.length; i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		cmbkana.setSelectedIndex(0);
		String kanagrp = CommonArea.aryKanaCode[0];
		setInitial(kanagrp);
	}

	private void setInitial(String kanagrp) {

		// Rows are removed from the last one down, so removing a row never shifts the indexes
		// still to be removed.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		// *1--- 対象種類 ---*
		ScheduleComboData scHeduleComboData = new ScheduleComboData();
		// Kind ids for group "c"; ScheduleTotal returns one point value for each of these ids.
		ScheduleComboData.DtCmbkindData dtCmbkindData = scHeduleComboData.getCmbkindData("c", "tbl");
		int arykindid[] = dtCmbkindData.getSavid();

		// For savdate N * 100 + 1, wrkym is N, sdate is N * 100 + 1 and edate is N * 100 + 31; day
		// 31 is used for every month, so the range covers months of any length.
		int wrkym = savdate / 100;
		int sdate = wrkym * 100 + 1;
		int edate = wrkym * 100 + 31;

		try {
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " WHERE";
			sqlQuery += " kindid1 != 0";
			if (kanagrp != "all") {
				// The kana code is appended verbatim after SUBSTR(kana1,1,1), so each aryKanaCode
				// entry must itself be a complete SQL comparison.
				sqlQuery += " AND SUBSTR(kana1,1,1) " + kanagrp;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery, "Schedule1010");
			// readSequential and readNext return null once there are no more rows, which ends the
			// loop; an empty result leaves both tables empty.
			while (rsUser_Cntl != null) {
				int id = rsUser_Cntl.getInt("id");
				String name = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
				String kana = rsUser_Cntl.getString("kana1") + rsUser_Cntl.getString("kana2");
				String level = rsUser_Cntl.getString("carelevelname");
				// With no matching CARELEVEL row the LEFT JOIN yields NULL, so getInt returns 0
				// and level is null.
				int maxpoint = rsUser_Cntl.getInt("maxpoint");

				ScheduleTotal scheduleTotal = new ScheduleTotal();
				scheduleTotal = scheduleTotal.getPoint(rsUser_Cntl.getInt("id"), sdate, edate, arykindid);
				int[] arypoint = scheduleTotal.getSavPoint();

				int sumpoint = 0;
				// Only the first arykindid.length entries are added, one per kind id, giving the
				// month total for this user.
				for (int i = 0; i < arykindid.length; i++) {
					sumpoint += arypoint[i];
				}

				// The pattern groups thousands with commas and always shows at least one digit, so
				// 12345 becomes "12,345" and 0 becomes "0".
				String fmtmaxpoint = fmt.format(maxpoint);
				String fmtsumpoint = fmt.format(sumpoint);

				model1.addRow(new Object[] { name, kana, level,fmtmaxpoint,fmtsumpoint});
				model2.addRow(new Object[] { id });
				rsUser_Cntl = dbUser_Cntl.readNext(prgname);
			}
			// The renderer is installed on every reload and applies to every column, since all
			// cell values are rendered through the Object class.
			jTable1.setDefaultRenderer(Object.class, new ColorRenderer());

		} catch (Exception e) {
			// Writes one log line made of the program name, the line number from the top stack
			// frame, the exception class and its message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=";
			strLog += st[0].getLineNumber() + " " + e.getClass().getName() + ": ";
			strLog += e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();

		} finally {
			// The connection is opened and closed on every reload, whether or not an error
			// occurred.
			dbUser_Cntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Aligns cells by column and stripes rows for the user list.
	 */
	private static class ColorRenderer extends javax.swing.table.DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			// Alignment is set on every call because one renderer component paints all cells:
			// columns 0 and 1 go left, column 2 is centred, and columns 3 and 4 (limit and points)
			// go right.
			switch (column) {
			case 0:
			case 1:
				setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
				break;
			case 2:
				setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
				break;
			default:
				setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
				break;
			}

			// Even rows are white and odd rows light gray; when a cell is selected, the superclass
			// call replaces this background with the table's selection colour.
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(240, 240, 240));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
