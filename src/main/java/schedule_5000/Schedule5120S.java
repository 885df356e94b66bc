/*
 * Shows a Swing list of helptbl records, filtered by the kana group chosen in a combo box, with
 * add, edit and delete actions that open other dialogs. setItem builds the panel once and loads
 * the first group. setInitial empties both table models and refills them from SQLite: one visible
 * row per record, plus a hidden one-column table that holds each record's id at the same row
 * index. A row click reads the id from that hidden table, opens an edit or delete dialog, and then
 * reloads the list. Colors for the five kind columns are collected during loading into three
 * arrays, which a custom renderer reads by row and column.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbHelp_Kind;
import dbaccess.DbNoWorkTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.ExistsCheck;
import subroutine.LogWrite;

public class Schedule5120S extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every database read and close, and used as the prefix of log lines.
	 */
	private final String prgname = "Shien5120";
	public static JFrame frame = null;
	private JDialog jDialog = null;
	private String sqlQuery;
	private JButton btnnew = null;
	private JComboBox<String> cmbkana = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	/**
	 * rowNo and colNo hold the cell of the last click; rowNo is reset to 0 after each dialog.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	/**
	 * Index of the record being loaded in setInitial; it is both the next table row and the first
	 * index into the color arrays.
	 */
	private int row = 0;
	/**
	 * Color arrays are indexed [record row][kind slot 0..4], with one array per channel; 255 in
	 * all three channels means the slot has no kind color.
	 */
	private int [][] aryred;
	private int [][] arygreen;
	private int [][] aryblue;
	/**
	 * Number of leading arykbnshort entries that setItem copies into the header labels.
	 */
	private int arykbnmax = 0;
	private String [] arykbnshort = new String [20];

	DefaultTableModel model1;
    /**
     * Labels for the eleven columns; the mouse handler depends on column 10 being the delete
     * column.
     */
    String[] cname1 = { "氏名", "ｶﾅ氏名", "ﾒｰﾙｱﾄﾞﾚｽ",
    					"制約", "不可",
    					 "サービス不可", "サービス不可", "サービス不可",
    					 "サービス不可", "サービス不可" ,
    					 "削除", };
    /**
     * A single blank row that only gives the model its column count; setItem removes it before
     * loading.
     */
    String[][] rowData1 = { { "", "", "", "", "", "", "", "", "", "", "" } };

	private CnSQLite cnSQLite;
    private DbAccess_Cnt dbAccess_Cnt;
    private DbHelp_Kind dbHelp_Kind;
    private DbNoWorkTime dbNoWorkTime;
    private ResultSet rsAccess_Cnt;
    private ResultSet rsHelp_Kind;
    private ResultSet rsNoWorkTime;
    private LogWrite logWrite = new LogWrite();

	/**
	 * Builds the panel only when jp is null, and returns a non-null panel untouched, so setItem
	 * and the first load run once for each new panel.
	 */
	public JPanel getJp(JPanel jp, JFrame efrm) {
		if (jp == null) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(240, 255, 255));
			setItem(jp);
		}
		return jp;
	}

	/**
	 * Reloads the list for the group currently selected in cmbkana, so setItem must have created
	 * the combo first; the selected index maps to the code at the same index of aryKanaCode.
	 */
	public void getJp() {
		int ix = cmbkana.getSelectedIndex();
		String kanagrp = CommonArea.aryKanaCode[ix];
		setInitial (kanagrp);
	}

	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20, 650, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Opens the add dialog with id 0; once the call returns, rowNo is reset and
					// the current group is rebuilt from the database.
					new Schedule5121S(jDialog, "介護者(Schedule5121S)", true, "add", 0);
					rowNo = 0;
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial (kanagrp);
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}




	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {
			cmbkana = new JComboBox<>();
			cmbkana.setBounds(20, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			// Each selection change rebuilds the table for the chosen group, mapping the combo
			// index to the code at the same index of aryKanaCode.
			cmbkana.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial (kanagrp);
				}
			});
		}
		return cmbkana;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(20, 50, 1100, 600);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			// Cells are read-only, so a click only selects the row and goes to the mouse handler
			// below instead of starting an edit.
			model1 = new DefaultTableModel(rowData1, cname1){
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
		    JTableHeader jHeader = jTable1.getTableHeader();
		    jHeader.setResizingAllowed(false);
		    jHeader.setReorderingAllowed(false);
			// Auto-resize and header resizing are off, so the preferred widths set below stay as
			// given.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(200);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(8).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(9).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(10).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(10).setCellRenderer(new BtnCellRenderer("del"));
			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Getting -1 means the click selected no row, and nothing happens.
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						if (colNo != 10) {
							// Rows of jTable1 and jTable2 are added in lockstep, and no sorter is
							// installed here, so the same row index yields this record's id as a
							// string.
							int tmpid = Integer.parseInt((String)(jTable2.getValueAt(rowNo,0)));
							new Schedule5121S(jDialog, "介護者(Schedule5121s)", true, "mdy", tmpid);
							rowNo = 0;
							int ix = cmbkana.getSelectedIndex();
							String kanagrp = CommonArea.aryKanaCode[ix];
							setInitial (kanagrp);
						}
						// For the delete column, ExistsCheck decides first: true opens the
						// deletion dialog with the id, false shows an error dialog, and both paths
						// reload the group.
						if (colNo == 10) {
							int tmpid = Integer.parseInt((String)(jTable2.getValueAt(rowNo,0)));
							ExistsCheck existsCheck = new ExistsCheck();
							boolean rtncode = existsCheck.checkExists("help", tmpid);
							if (rtncode == true) {
								new Schedule5121C(jDialog, "介護者(Schedule5121C)", true, "del", tmpid);
								rowNo = 0;
								int ix = cmbkana.getSelectedIndex();
								String kanagrp = CommonArea.aryKanaCode[ix];
								setInitial (kanagrp);
							} else {
								String msg = "";
								msg += "介護者に関連するデータが存在します。";
								msg += CommonArea.crlf;
								msg += "関連するデータを削除後に再度実行してください。";
								JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
								rowNo = 0;
								int ix = cmbkana.getSelectedIndex();
								String kanagrp = CommonArea.aryKanaCode[ix];
								setInitial (kanagrp);
							}
						}
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}

	// hidden table holding the id of each row shown in jTable1
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			// Built and added to the panel but kept invisible; it serves only as row-aligned
			// storage for ids.
			jScrollPane2.setBounds(1190, 50, 35, 600);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			// Read-only model with one id column; the values are strings that the click handler
			// parses with Integer.parseInt.
			model2 = new DefaultTableModel(rowData2, cname2){
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
		    JTableHeader jHeader = jTable2.getTableHeader();
		    jHeader.setResizingAllowed(false);
		    jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			jTable2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	/**
	 * Instance field initializers run before any method call, so model2, cname2 and rowData2 exist
	 * by the time getJTable2 uses them, even though they are declared below it.
	 */
	DefaultTableModel model2;
	String [] cname2 = { "id" };
    String[][] rowData2 = { { "" } };

	private void setItem(JPanel jp) {

		jp.add(getBtnnew(), null);
		// Copies arykbnmax entries of arykbnshort over cname1, starting at column 4. This must
		// happen before getJScrollPane1 builds the model from cname1, because the model copies the
		// labels when it is created. With arykbnmax at its initial 0, no label changes.
		System.arraycopy(arykbnshort, 0, cname1, 4, arykbnmax);

		jp.add(getCmbkana(), null);
		jp.add(getJScrollPane1(), null);
		// Removes the placeholder row; counting down keeps each removal index valid.
		int i = model1.getRowCount() - 1;
		for(;i>=0;i--){
			model1.removeRow(i);
		}
		jp.add(getJScrollPane2(), null);
		i = model2.getRowCount() - 1;
		for(;i>=0;i--){
			model2.removeRow(i);
		}
		// Fills the combo from aryKanaName, whose positions must match aryKanaCode; index 0 is
		// then selected and its code is loaded explicitly.
		cmbkana.removeAllItems();
		for (i = 0; i < CommonArea.aryKanaName.length; i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		cmbkana.setSelectedIndex(0);
		String kanagrp = CommonArea.aryKanaCode[0];
		setInitial (kanagrp);
	}

	private void setInitial (String kanagrp) {
		// Both models are emptied together so that their rows stay aligned by index.
		int i = model1.getRowCount() - 1;
		for(;i>=0;i--){
			model1.removeRow(i);
		}
		i = model2.getRowCount() - 1;
		for(;i>=0;i--){
			model2.removeRow(i);
		}
		row = 0;
		try {
			cnSQLite = new CnSQLite();
			dbAccess_Cnt = new DbAccess_Cnt();
			dbHelp_Kind = new DbHelp_Kind();
			dbNoWorkTime = new DbNoWorkTime();
			rsAccess_Cnt = null;
			rsHelp_Kind = null;
			rsNoWorkTime = null;
			sqlQuery = "";
			// Counts every helptbl row without the kana filter, so the color arrays are large
			// enough for any filtered subset; a null result gives arrays of size 0.
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery, prgname);
			int cnt = 0;
			if (rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			} else {
				cnt = 0;
			}
			aryred = new int[cnt][5];
			arygreen = new int[cnt][5];
			aryblue = new int[cnt][5];
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " help.*";
			// Each of the five ngkindid columns is joined to kindtbl. IFNULL yields an empty name
			// and 255 for each channel when the join finds no match; for example, an unmatched
			// ngkindid13 gives red13, green13 and blue13 all equal to 255.
			sqlQuery += ",IFNULL(kind11.name,'') AS ngkindname11";
			sqlQuery += ",IFNULL(kind11.red,255) AS red11";
            sqlQuery += ",IFNULL(kind11.green,255) AS green11";
            sqlQuery += ",IFNULL(kind11.blue,255) AS blue11";
			sqlQuery += ",IFNULL(kind12.name,'') AS ngkindname12";
			sqlQuery += ",IFNULL(kind12.red,255) AS red12";
            sqlQuery += ",IFNULL(kind12.green,255) AS green12";
            sqlQuery += ",IFNULL(kind12.blue,255) AS blue12";
			sqlQuery += ",IFNULL(kind13.name,'') AS ngkindname13";
			sqlQuery += ",IFNULL(kind13.red,255) AS red13";
            sqlQuery += ",IFNULL(kind13.green,255) AS green13";
            sqlQuery += ",IFNULL(kind13.blue,255) AS blue13";
			sqlQuery += ",IFNULL(kind14.name,'') AS ngkindname14";
			sqlQuery += ",IFNULL(kind14.red,255) AS red14";
            sqlQuery += ",IFNULL(kind14.green,255) AS green14";
            sqlQuery += ",IFNULL(kind14.blue,255) AS blue14";
			sqlQuery += ",IFNULL(kind15.name,'') AS ngkindname15";
			sqlQuery += ",IFNULL(kind15.red,255) AS red15";
            sqlQuery += ",IFNULL(kind15.green,255) AS green15";
            sqlQuery += ",IFNULL(kind15.blue,255) AS blue15";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " LEFT JOIN kindtbl AS kind11 ON kind11.id = help.ngkindid11";
			sqlQuery += " LEFT JOIN kindtbl AS kind12 ON kind12.id = help.ngkindid12";
			sqlQuery += " LEFT JOIN kindtbl AS kind13 ON kind13.id = help.ngkindid13";
			sqlQuery += " LEFT JOIN kindtbl AS kind14 ON kind14.id = help.ngkindid14";
			sqlQuery += " LEFT JOIN kindtbl AS kind15 ON kind15.id = help.ngkindid15";
			// The value "all" skips the filter. Any other code is appended right after
			// SUBSTR(kana1,1,1), so it must be a complete comparison tail, such as an operator
			// with its operand.
			if (!kanagrp.equals("all")) {
				sqlQuery += " WHERE";
				sqlQuery += " SUBSTR(kana1,1,1) " + kanagrp;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			rsHelp_Kind = dbHelp_Kind.readSequential(sqlQuery, prgname);
			// The loop treats a null result set as the end of the rows; readNext advances to the
			// next row.
			while (rsHelp_Kind != null) {
				String chkid = Integer.toString(rsHelp_Kind.getInt("id"));
				String chkname = rsHelp_Kind.getString("name1") + rsHelp_Kind.getString("name2");
				String chkkana = rsHelp_Kind.getString("kana1") + rsHelp_Kind.getString("kana2");
				String chkmail = rsHelp_Kind.getString("mail");
				String chkng = "";
				// Column 4 shows a fixed marker only when ngsuptflg is exactly 1; any other value
				// leaves the cell empty.
				if (rsHelp_Kind.getInt("ngsuptflg") == 1) {
					chkng = "不可";
				}
				String chkgroupname1 = rsHelp_Kind.getString("ngkindname11");
				String chkgroupname2 = rsHelp_Kind.getString("ngkindname12");
				String chkgroupname3 = rsHelp_Kind.getString("ngkindname13");
				String chkgroupname4 = rsHelp_Kind.getString("ngkindname14");
				String chkgroupname5 = rsHelp_Kind.getString("ngkindname15");
				// Every slot starts at 255,255,255, the no-color value, and takes the joined
				// kind's color only when its ngkindid is nonzero.
				for (i = 0; i < 5; i++) {
					aryred[row][i] = 255;
					arygreen[row][i] = 255;
					aryblue[row][i] = 255;
				}
				if (rsHelp_Kind.getInt("ngkindid11") != 0 ) {
					aryred[row][0] = rsHelp_Kind.getInt("red11");
					arygreen[row][0] = rsHelp_Kind.getInt("green11");
					aryblue[row][0] = rsHelp_Kind.getInt("blue11");
				}
				if (rsHelp_Kind.getInt("ngkindid12") != 0) {
					aryred[row][1] = rsHelp_Kind.getInt("red12");
					arygreen[row][1] = rsHelp_Kind.getInt("green12");
					aryblue[row][1] = rsHelp_Kind.getInt("blue12");
				}
				if (rsHelp_Kind.getInt("ngkindid13") != 0) {
					aryred[row][2] = rsHelp_Kind.getInt("red13");
					arygreen[row][2] = rsHelp_Kind.getInt("green13");
					aryblue[row][2] = rsHelp_Kind.getInt("blue13");
				}
				if (rsHelp_Kind.getInt("ngkindid14") != 0) {
					aryred[row][3] = rsHelp_Kind.getInt("red14");
					arygreen[row][3] = rsHelp_Kind.getInt("green14");
					aryblue[row][3] = rsHelp_Kind.getInt("blue14");
				}
				if (rsHelp_Kind.getInt("ngkindid15") != 0) {
					aryred[row][4] = rsHelp_Kind.getInt("red15");
					arygreen[row][4] = rsHelp_Kind.getInt("green15");
					aryblue[row][4] = rsHelp_Kind.getInt("blue15");
				}
				// Runs one extra query per record: any noworktimetbl row with this helpid puts a
				// marker in column 3, and no row leaves it empty.
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " noworktimetbl AS noworktime";
				sqlQuery += " WHERE";
				sqlQuery += " helpid = " + rsHelp_Kind.getInt("id");
				rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, prgname);
				String chkumu = null;
				if (rsNoWorkTime != null) {
					chkumu = "有";
				} else {
					chkumu = "";
				}
				// The final empty string fills the delete column, whose appearance comes from
				// BtnCellRenderer.
				model1.addRow(new Object[] { chkname, chkkana, chkmail, chkumu, chkng, chkgroupname1, chkgroupname2, chkgroupname3, chkgroupname4, chkgroupname5, "" });
				model2.addRow(new Object[] { chkid });
				// row advances only after both models and the color arrays have received this
				// record, which keeps all three aligned.
				row++;
				rsHelp_Kind = dbHelp_Kind.readNext(prgname);
			}
		} catch (Exception e) {
			// Logs the program name, the line of the top stack frame, the exception class and its
			// message to CommonArea.log_path; rows added before the failure stay in the table.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite (CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// Closes the readers and the connection whether or not loading succeeded.
			dbHelp_Kind.closeDB(prgname);
	        dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}
		// A new renderer is installed after every load because the color arrays are reallocated
		// each time, and the renderer keeps the references it was given.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer (aryred, arygreen, aryblue));
	}

    /**
     * Default renderer for every jTable1 column except 10, which has its own; it sets alignment
     * and background from the row parity and the per-row kind colors.
     */
    private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		private int [][] aryred;
		private int [][] arygreen;
		private int [][] aryblue;

		private MyRenderer (int [][] lnkred, int [][] lnkgreen, int [][] lnkblue) {
			aryred = lnkred;
			arygreen = lnkgreen;
			aryblue = lnkblue;
		}
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // Columns 0 to 2 and 5 to 9 are left-aligned; every other column is centered.
            switch (column) {
            	case 0:
                	setHorizontalAlignment(SwingConstants.LEFT);
                	break;
            	case 1:
                	setHorizontalAlignment(SwingConstants.LEFT);
                	break;
            	case 2:
                	setHorizontalAlignment(SwingConstants.LEFT);
                	break;
            	case 5:
                	setHorizontalAlignment(SwingConstants.LEFT);
                	break;
            	case 6:
                	setHorizontalAlignment(SwingConstants.LEFT);
                	break;
            	case 7:
                	setHorizontalAlignment(SwingConstants.LEFT);
                	break;
            	case 8:
                	setHorizontalAlignment(SwingConstants.LEFT);
                	break;
            	case 9:
                	setHorizontalAlignment(SwingConstants.LEFT);
                	break;
                default:
                	setHorizontalAlignment(SwingConstants.CENTER);
            }
            // Even rows are white and odd rows are gray 230, except columns 5 to 9, which take
            // their slot color. For example, row 3, column 7 reads slot 2, the ngkindid13 color;
            // if that color is 255,255,255, the cell shows the gray stripe instead.
            if ((row % 2) == 0) {
            	switch (column) {
            	case 5:
            	case 6:
            	case 7:
            	case 8:
            	case 9:
	            	int ix = column - 5;
	            	int r = aryred[row][ix];
	            	int g = arygreen[row][ix];
	            	int b = aryblue[row][ix];
	            	if ((r == 255) && (g == 255) && (b == 255)) {
	                   	setBackground(new Color (255, 255, 255));
	            	} else {
	                    setBackground(new Color(r, g, b));
	            	}
	            	break;
                default:
                    setBackground(new Color (255, 255, 255));
            	}
            } else {
            	switch (column) {
            	case 5:
            	case 6:
            	case 7:
            	case 8:
            	case 9:
	            	int ix = column - 5;
	            	int r = aryred[row][ix];
	            	int g = arygreen[row][ix];
	            	int b = aryblue[row][ix];
	            	if ((r == 255) && (g == 255) && (b == 255)) {
		                setBackground(new Color (230, 230, 230));
	            	} else {
	                    setBackground(new Color(r, g, b));
	            	}
	            	break;
	            	default:
	                    setBackground(new Color(230, 230, 230));
            	}
            }
            // setBackground on DefaultTableCellRenderer sets only the unselected background, so a
            // selected cell still takes the table's selection color in this call.
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        }
    }
}
