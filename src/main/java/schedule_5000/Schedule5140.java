/*
 * Shows a dialog listing user pairs with a direction and a minutes value, and sends each new, edit
 * or delete request to a Schedule5141 dialog. The constructor builds the panel, resets the lazily
 * built components, then setItem adds them and calls setInitial, which queries the database and
 * refills two parallel tables. The visible table holds the display rows. A hidden one-column table
 * holds each row's record id at the same row index, so a clicked row maps to its id. After each
 * child dialog returns, setInitial reloads both tables.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbTransfer_User;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.LogWrite;

/***********************************************************************/
/**                                                                   **/
/**        移動時間入力                                               **/
/**                                                                   **/
/***********************************************************************/

public class Schedule5140 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String prgname = "Schedule5140";

	public static JFrame frame = null;

	/**
	 * Keeps a reference to this dialog so moveDialog can pass it as the owner of the child dialog.
	 */
	private JDialog jDialog = null;
	private JPanel jPanel = null;

	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnnew = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;

	/**
	 * rowNo and colNo keep the cell last pressed in jTable1. row counts the rows loaded by the
	 * last setInitial.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	private int row=0;

	/**
	 * tblmode ("add", "mdy" or "del") and tblid are the values handed to Schedule5141. tblid is 0
	 * for a new record.
	 */
	private int tblline=0;
	private String tblmode = null;
	private int tblid = 0;

	DefaultTableModel model1;
	/**
	 * Column 4 has no header and shows "○" on rows that come straight from the table rather than
	 * from the swapped copy. Column 5 draws the delete button.
	 */
	String[] cname1 = {"利用者","方向","利用者","時間（分）","","削除"};
	/**
	 * The single blank starting row is removed in setItem before any data is loaded.
	 */
	String[][]rowData1 = {{"","","","","",""}};

	DefaultTableModel model2;
	/**
	 * Holds the record id for each jTable1 row; its scroll pane is never shown.
	 */
	String[] cname2 = {"id"};
	String[][]rowData2 = {{""}};

	private CnSQLite cnSQLite;
	private DbTransfer_User dbTransfer_User;
	private ResultSet rsTransfer_User;

	private LogWrite logWrite = new LogWrite();

    public Schedule5140(JFrame frame,String theme, boolean modal) {

		super(frame, theme, modal);

		jDialog = this;

		// The size depends on the first three letters of the OS name, with a separate size for
		// Windows, for Mac, and for anything else.
		if (CommonArea.osName.substring(0,3).equals("Win")){
            this.setSize(490, 530);
        }else if (CommonArea.osName.substring(0,3).equals("Mac")){
            this.setSize(480, 520);
        }else{
            this.setSize(480, 530);
        }
		this.setLocationRelativeTo(null);
		
        this.add(getJPanel(), null);

		// initClear nulls every component field so the getters called from setItem build fresh
		// ones. getJPanel must run first because setItem adds to jPanel directly.
		initClear();
		setItem();

		this.setVisible(true);

    }
	private JPanel getJPanel() {

		if (jPanel == null) {

			jPanel = new JPanel();

			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(480, 510));
			jPanel.setLayout(null);

		}

		return jPanel;
	}
	private JButton getBtnend() {

		if (btnend == null) {

			btnend = new JButton();

			btnend.setBounds(380, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);

			btnend.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

	        		//------------------------------------------
	        		//  当画面終了
	        		//------------------------------------------
	        		setVisible(false);

				}

			});

        }

		return btnend;
	}
	private JButton getBtnnew() {

		if (btnnew == null) {

			btnnew = new JButton();

			btnnew.setBounds(20, 450, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);

			btnnew.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

	        		//------------------------------------------
	        		//  登録画面へ
	        		//------------------------------------------
	   				dataNew();
	   				jTable1.clearSelection();

				}

			});

        }

		return btnnew;
	}

	private JScrollPane getJScrollPane1() {

	    if (jScrollPane1 == null) {

	    	// 20 and 30 are the Swing constants for vertical and horizontal scroll bars shown only
	    	// as needed.
	    	jScrollPane1 = new JScrollPane(20,30);

	    	jScrollPane1.setBounds(20, 50, 440, 400);
	        jScrollPane1.setViewportView(getJTable1());

	        }

	    return jScrollPane1;
	}
	private JTable getJTable1() {

        if (jTable1 == null) {

        	model1 = new DefaultTableModel(rowData1, cname1) {

				private static final long serialVersionUID = 1L;

				// Every cell is read-only, so a click acts as a command instead of starting an
				// edit.
				public boolean isCellEditable(int p_row, int p_column) {

					return false;

				}

        	};

        	jTable1 = new JTable(model1);

        	JTableHeader jHeader = jTable1.getTableHeader();
        	jHeader.setResizingAllowed(false);
        	jHeader.setReorderingAllowed(false);

        	jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        	jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        	jTable1.setFocusable(false);
        	jTable1.setRowHeight(25);

        	jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
        	jTable1.getColumnModel().getColumn(1).setPreferredWidth(40);
        	jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
        	jTable1.getColumnModel().getColumn(3).setPreferredWidth(80);
        	jTable1.getColumnModel().getColumn(4).setPreferredWidth(40);
        	jTable1.getColumnModel().getColumn(5).setPreferredWidth(60);
        	jTable1.getColumnModel().getColumn(5).setCellRenderer(new BtnCellRenderer("del"));

        	jTable1.addMouseListener(new MouseAdapter(){

				// Because the table has no sorter, the selected view row equals the model row, and
				// that index also addresses the id in jTable2. A press on column 5 deletes; a
				// press on any other column edits. Clearing the selection afterwards lets the same
				// row be pressed again.
				public void mousePressed(MouseEvent e) {

					int i=jTable1.getSelectedRow();
					if (i != -1) {
					rowNo=jTable1.getSelectedRow();
					colNo=jTable1.getSelectedColumn();

	        		//------------------------------------------
	        		//  修正
	        		//------------------------------------------
					if (colNo != 5) {
						dataMdy();
					}

	        		//------------------------------------------
	        		//  削除
	        		//------------------------------------------
					if (colNo == 5) {
	        			dataDel();
					}

					jTable1.clearSelection();

					}

				}

        	});

        }

        return jTable1;
	}

	private JScrollPane getJScrollPane2() {

	    if (jScrollPane2 == null) {

	    	jScrollPane2 = new JScrollPane(20,30);

	    	// The hidden pane sits over the visible table's area but is never shown; it only
	    	// stores ids.
	    	jScrollPane2.setBounds(360, 50, 30, 400);
	        jScrollPane2.setViewportView(getJTable2());
	        jScrollPane2.setVisible(false);

	        }

	    return jScrollPane2;
	}
	private JTable getJTable2() {

        if (jTable2 == null) {

        	model2 = new DefaultTableModel(rowData2, cname2) {

				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int p_row, int p_column) {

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

        	// The mouse handler is empty, so presses on this hidden table do nothing.
        	jTable2.addMouseListener(new MouseAdapter(){

				public void mousePressed(MouseEvent e) {

				}

        	});

        }

        return jTable2;
	}

	private void initClear() {

		btnend = null;
		btnnew = null;

		jScrollPane1 = null;
		jTable1 = null;
		jScrollPane2 = null;
		jTable2 = null;

	}

	private void setItem() {

        jPanel.add(getBtnend(), null);
        jPanel.add(getBtnnew(), null);

        jPanel.add(getJScrollPane1(), null);
        // Rows are removed from the last index down so earlier indexes stay valid while the model
        // shrinks.
        for (int i=model1.getRowCount() - 1; i >= 0; i--) {

        	model1.removeRow(i);

        }
        jPanel.add(getJScrollPane2(), null);
        for (int i=model2.getRowCount() - 1; i >= 0; i--) {

        	model2.removeRow(i);

        }

		setInitial();

	}

	private void setInitial() {

	    for (int i=model1.getRowCount() - 1; i >= 0; i--) {

	    	model1.removeRow(i);

	    }

	    for (int i=model2.getRowCount() - 1; i >= 0; i--) {

	    	model2.removeRow(i);

	    }

		// Both models are emptied first so that row i of model1 and row i of model2 describe the
		// same record after the reload.
		this.row=0;

		try {

        	cnSQLite = new CnSQLite();
        	dbTransfer_User = new DbTransfer_User();
        	rsTransfer_User = null;

        	sqlQuery = "";
        	sqlQuery += " SELECT";
			sqlQuery += " transfer.id AS id,transfer.user1id AS user1id,transfer.user2id AS user2id,transfer.direction AS direction,transfer.transfer AS transfer,transfer.uptdate AS uptdate";
			sqlQuery += ",user1.name1 AS user1name1,user1.name2 AS user1name2,user1.kana1 AS user1kana1,user1.kana2 AS user1kana2";
			sqlQuery += ",user2.name1 AS user2name1,user2.name2 AS user2name2,user2.kana1 AS user2kana1,user2.kana2 AS user2kana2";
			sqlQuery += " FROM";
			sqlQuery += " (";
			// The first branch returns every record as stored, marked uptdate '1'. The second
			// branch adds a mirror copy of each direction-2 record with the two user ids swapped,
			// marked '0'. For example, a two-way record between A and B lists as A<-->B (○) and
			// B<-->A. Both copies keep the same id, so editing either opens the same record.
			sqlQuery += " SELECT id,user1id AS user1id,user2id AS user2id,direction,transfer,";
			sqlQuery += " adddate,'1' AS uptdate";
			sqlQuery += " FROM";
			sqlQuery += " transfertbl";
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT id,user2id AS user1id,user1id AS user2id,direction,transfer,";
			sqlQuery += " adddate,'0' AS uptdate";
			sqlQuery += " FROM";
			sqlQuery += " transfertbl";
			sqlQuery += " WHERE";
			sqlQuery += " direction = 2";
			sqlQuery += " ) AS transfer";
			sqlQuery += " LEFT JOIN usertbl AS user1 ON user1.id = transfer.user1id";
			sqlQuery += " LEFT JOIN usertbl AS user2 ON user2.id = transfer.user2id";
			// Rows are sorted by the first user's kana fields, then by the second user's.
			sqlQuery += " ORDER BY";
			sqlQuery += " user1kana1,user1kana2,user2kana1,user2kana2";

        	rsTransfer_User = dbTransfer_User.readSequential(sqlQuery,prgname);

    		// The loop stops when readSequential or readNext returns null, so an empty result
    		// leaves both tables empty.
    		while(rsTransfer_User != null){

    			String wkid = Integer.toString(rsTransfer_User.getInt("id"));
    	   		String wkuser1name = rsTransfer_User.getString("user1name1")+rsTransfer_User.getString("user1name2");
    	   		String wkuser2name = rsTransfer_User.getString("user2name1")+rsTransfer_User.getString("user2name2");
    	   		String wktransfer = Integer.toString(rsTransfer_User.getInt("transfer"));

    	   		String wkdirection = "";
    	   		// Direction 1 shows a one-way arrow; any other value shows a two-way arrow.
    	   		if (rsTransfer_User.getInt("direction") == 1) {
        	   		wkdirection = "--->";
    	   		}else{
        	   		wkdirection = "<-->";
    	   		}

				String wkorg = "";
				if (rsTransfer_User.getString("uptdate").equals("1")) {
					wkorg = "○";
				}

    	   		model1.addRow(new Object[]{wkuser1name,wkdirection,wkuser2name,wktransfer,wkorg,""});
    	   		// The id is added here in the same iteration as the display row, which keeps the
    	   		// two tables aligned row for row.
    	   		model2.addRow(new Object[]{wkid});

    	        this.row++;

        		rsTransfer_User = dbTransfer_User.readNext(prgname);

    	    }

        	// A new renderer is set on each reload. It covers every Object column except column 5,
        	// whose column-level button renderer takes precedence.
        	jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		} catch (Exception e) {

			// The log entry records the program name, the line of the first stack frame, and the
			// exception class and message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " +e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			e.printStackTrace();

		} finally{

        	// The finally block closes the result access and the connection on both the success
        	// and the failure path.
        	dbTransfer_User.closeDB(prgname);
        	cnSQLite.closeCN();

		}

	}

	private void dataNew() {

		tblmode	= "add";
		tblid = 0;

		moveDialog();

	}
	/**
	 * The record id comes from jTable2 at the pressed row and is parsed back from the string
	 * stored by setInitial.
	 */
	private void dataMdy() {

		this.tblline = rowNo;
		tblmode	= "mdy";
		tblid = Integer.parseInt((String) jTable2.getValueAt(this.tblline, 0));

		moveDialog();

	}
	private void dataDel() {

		this.tblline = rowNo;
		tblmode	= "del";
		tblid = Integer.parseInt((String) jTable2.getValueAt(this.tblline, 0));

		moveDialog();

	}
	/**
	 * The child dialog gets this dialog as owner, the mode and the id. After it returns, rowNo
	 * resets to 0 and both tables reload so any changes appear.
	 */
	private void moveDialog() {

		new Schedule5141(jDialog,"移動時間入力(Schedule5141)", true,tblmode,tblid);

		rowNo = 0;

		setInitial();

	}

    /**
     * One renderer instance is reused for every cell, so alignment and background must be set on
     * every call. Column 5 never reaches it, and any other column keeps the last alignment set.
     */
    private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            switch(column) {

		        case 0:

		        	this.setHorizontalAlignment(LEFT);

		            break;

		        case 1:

		        	this.setHorizontalAlignment(CENTER);

		            break;

		        case 2:

		        	this.setHorizontalAlignment(LEFT);

		            break;

		        case 3:

		        	this.setHorizontalAlignment(RIGHT);

		            break;

		        case 4:

		        	this.setHorizontalAlignment(CENTER);

		            break;

           }

	        // Even rows are white and odd rows light grey, counted by view row.
	        if (row % 2 == 0) {

	            setBackground(new Color(255,255,255));

	        } else {

	            setBackground(new Color(240,240,240));

	        }

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        }

    }

}
