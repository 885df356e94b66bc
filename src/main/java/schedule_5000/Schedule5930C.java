/*
 * Lists the service settings of group 'c' from servtbl, each joined to its kind in kindtbl, in a
 * table ordered by seq and code with copy and delete button columns. setInitial clears both models
 * and refills the visible table and a hidden id table at matching row indexes. It also collects
 * each row's kind colour into three lists that MyRenderer paints in the kind column. The new
 * button opens Schedule5931C in "add" mode and row clicks open it in "mdy", "cpy" or "del" mode;
 * the dialog is modal and each action reloads afterwards. getJp(JPanel, JFrame) must run before
 * the no-argument getJp, since the reload uses the label and table models it creates.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbServ_Kind;

import java.awt.Color;
import java.awt.Component;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.ExistsCheck;
import subroutine.LogWrite;

public class Schedule5930C extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String prgname = "Schedule5930C";
	//***********************************************************************
	// サービス設定（介護保険）
	//***********************************************************************
	public static JFrame frame = null;
	private JDialog jDialog = null;
	private String sqlQuery;

	private JButton btnnew = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;

	/**
	 * row counts the rows loaded by the last setInitial, while rowNo and colNo hold the clicked
	 * cell.
	 */
	private int row = 0;
	private int rowNo = 0;
	private int colNo = 0;

	private JLabel lblmsg = null;
	private DefaultTableModel model1;
	/**
	 * There are nine columns: seq, name, kind, time band, the two minute values, points, then the
	 * copy button (7) and the delete button (8).
	 */
	private String[] cname1 = { "表示順", "名称", "種別", "時間帯", "時間(分)", "時間(分)", "点数", "複写", "削除"};
	private String[][] rowData1 = { { "", "", "", "", "" ,"" ,"" ,"" ,"" } };
	
	private DefaultTableModel model2;
	private String[] cname2 = { "id" };
	private String[][] rowData2 = { { "" } };
	
	/**
	 * Indexed by the period column: 0 gives an empty label and 1 to 4 give the named time bands; a
	 * value outside 0 to 4 throws, which ends the load in the catch block.
	 */
	private String[] periodname = {"","早朝", "日中", "夜間", "深夜" };
	
	private CnSQLite cnSQLite;
	private DbServ_Kind dbServ_Kind;
	private ResultSet rsServ_Kind;

	private LogWrite logWrite = new LogWrite();

	/**
	 * fmt prints whole numbers and fmtseq prints one decimal, so a seq of 2 shows as "2.0" and a
	 * seq of 2.5 as "2.5".
	 */
	private final DecimalFormat fmt = new DecimalFormat("##0");	
	private final DecimalFormat fmtseq = new DecimalFormat("##0.0");	

	
	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getJp(JPanel jp,JFrame jd) {
		// Only a null panel is built and loaded; a non-null panel is returned unchanged.
		if (jp == null) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(240, 255, 255));
			setItem(jp);
			// setItem already ends with setInitial, so this call reads the same data a second
			// time.
			setInitial();
		}
		return jp;
	}

	/**
	 * Reloads the table contents
	 */
	public void getJp() {
			// The list is reloaded without rebuilding any components.
			setInitial();
	}

	/**
	 * This method initializes btnnew
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(60, 710, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The dialog is modal, so the reload below waits until it closes.
					new Schedule5931C(jDialog, "サービス(Schedule5931C)", true, "add", 0);
					rowNo = 0;
					setInitial();
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(60, 10, 650, 700);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes jTable
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

				// Every cell is read-only, so a click only selects a row and the listener chooses
				// the action.
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(8).setPreferredWidth(60);
			
			// Columns 7 and 8 hold no data; BtnCellRenderer draws them as copy and delete buttons,
			// and the click handler branches on these indexes.
			jTable1.getColumnModel().getColumn(7).setCellRenderer(new BtnCellRenderer("cpy"));
			jTable1.getColumnModel().getColumn(8).setCellRenderer(new BtnCellRenderer("del"));
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				// Uses mouseClicked and returns early when the click left no row selected.
				public void mouseClicked(java.awt.event.MouseEvent e) {
					int i = jTable1.getSelectedRow();
					if (i == -1) {
						return;
					}else{
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						// The three branches test distinct columns, so a single click runs at most
						// one of them.
						if(colNo != 7 && colNo != 8){
							// The id comes from the hidden jTable2 at the same row index.
							int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo, 0));
							new Schedule5931C(jDialog, "サービス(Schedule5931C)", true,"mdy",tmpid);
							rowNo = 0;
							setInitial();
						}
						if(colNo == 7){
							int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo, 0));
							// "cpy" mode passes the clicked service's id to the detail dialog.
							new Schedule5931C(jDialog, "サービス(Schedule5931C)", true,"cpy",tmpid);
							rowNo = 0;
							setInitial();
						}
						if(colNo == 8){
							int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo, 0));
							boolean rtncode;
							ExistsCheck existsCheck = new ExistsCheck();
							// A true result lets deletion go ahead in "del" mode; false is treated
							// as related data still referring to this service, as the message
							// below states.
							rtncode = existsCheck.checkExists("serv", tmpid);
							if(rtncode){
								new Schedule5931C(jDialog, "サービス(Schedule5931C)", true,"del",tmpid);
								rowNo = 0;
								setInitial();
							}else{
								String msg = "";
								msg += "サービス種類に関連するデータが存在します。"; msg += CommonArea.crlf;
								msg += "関連するデータを削除後に再度実行してください。";
								JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
								rowNo = 0;
								setInitial();
							}
						}
							jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}

	/**
	 * This method initializes jScrollPane2
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			// This pane is hidden; it holds only the ids, kept in step with jTable1's rows.
			jScrollPane2.setBounds(720, 50, 35, 700);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/**
	 * This method initializes jTable2
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {

				}
			});
		}
		return jTable2;
	}

	/**
	 * 画面項目の配置
	 * 
	 */
	private void setItem(JPanel jp) {
		// A red message label that each reload clears.
		this.lblmsg = new JLabel();
		this.lblmsg.setBounds(20, 675, 250, 19);
		this.lblmsg.setForeground(Color.red);
		this.lblmsg.setText("");
		jp.add(lblmsg);
		jp.add(getBtnnew(), null);
		jp.add(getJScrollPane1(), null);
		// Removes the single placeholder row created from rowData1, walking backwards so indexes
		// stay valid.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		jp.add(getJScrollPane2(), null);
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		setInitial();
	}

	/**
	 * 初期設定
	 * 
	 */
	private void setInitial() {
		this.lblmsg.setText("");
		// Each list gets one entry per loaded row in row order, so a list index equals the table
		// row that the renderer is asked about.
		ArrayList<Integer> tblred = new ArrayList<Integer>();
		ArrayList<Integer> tblgreen = new ArrayList<Integer>();
		ArrayList<Integer> tblblue = new ArrayList<Integer>();
		
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		row = 0;

			try {
				cnSQLite = new CnSQLite();
				dbServ_Kind = new DbServ_Kind();

				rsServ_Kind = null;

				this.sqlQuery = "";
				// Selects every servtbl column plus the kind's names and colours; the LEFT JOIN
				// keeps services whose kind is missing or not in group 'c'.
				this.sqlQuery +=" SELECT";
				this.sqlQuery +=" serv.*";
				this.sqlQuery +=",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				this.sqlQuery +=",kind.red AS red,kind.green AS green,kind.blue AS blue";
				this.sqlQuery +=" FROM";
				this.sqlQuery +=" servtbl AS serv";
				this.sqlQuery +=" LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 'c'";
				this.sqlQuery +=" WHERE";
				this.sqlQuery +=" serv.grp = 'c'";
				this.sqlQuery +=" ORDER BY";
				this.sqlQuery +=" serv.seq,serv.code";
				
				rsServ_Kind = dbServ_Kind.readSequential(this.sqlQuery,prgname);
	
				// A null from readSequential or readNext means there are no more records; the
				// current record is read before moving to the next.
				while (rsServ_Kind != null) {
					tblred.add(rsServ_Kind.getInt("red"));
					tblgreen.add(rsServ_Kind.getInt("green"));
					tblblue.add(rsServ_Kind.getInt("blue"));
					
					String chkid = Integer.toString(rsServ_Kind.getInt("id"));
					String chkseq = fmtseq.format(rsServ_Kind.getDouble("seq"));
					String chkname = rsServ_Kind.getString("name");
					String chkshort = rsServ_Kind.getString("kindname");
					String chkperiod = periodname[rsServ_Kind.getInt("period")];
					// min and max are shown as whole numbers in the two minute columns, and points
					// the same way.
					String chkmin = fmt.format(rsServ_Kind.getInt("min"));
					String chkmax = fmt.format(rsServ_Kind.getInt("max"));
					String chkpoint = fmt.format(rsServ_Kind.getInt("point"));
					model1.addRow(new Object[] { chkseq, chkname, chkshort, chkperiod,
							chkmin, chkmax, chkpoint, "", "" });
					model2.addRow(new Object[] { chkid });
					row++;
					rsServ_Kind = dbServ_Kind.readNext(prgname);
				}

			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				// The log entry holds the program name, the top stack frame's line, the exception
				// class and the message.
				String strLog = prgname + "=" + Integer.toString(st[0].getLineNumber()) + " ";
				strLog += e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(CommonArea.log_path, strLog);
				e.printStackTrace();
			} finally {
				// Closing runs whether the read succeeded or failed.
				dbServ_Kind.closeDB(prgname);
				cnSQLite.closeCN();
				
			}
			
	        // The renderer is installed after the finally block, so even a load cut short by an
	        // exception gets a renderer over the lists as far as they were filled.
	        jTable1.setDefaultRenderer(Object.class, new MyRenderer(tblred,tblgreen,tblblue)); 
	}
	
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		 private ArrayList<Integer> tblred = new ArrayList<Integer>();
		 private ArrayList<Integer> tblgreen = new ArrayList<Integer>();
		 private ArrayList<Integer> tblblue = new ArrayList<Integer>();
		 
		 public MyRenderer(ArrayList<Integer> lnkred,ArrayList<Integer> lnkgreen,ArrayList<Integer> lnkblue) {
			 this.tblred = lnkred;
			 this.tblgreen = lnkgreen;
			 this.tblblue = lnkblue;
		 }
		 @Override        
		 public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			int wkrow = row;
	        	// Numeric columns are right-aligned, names and kind left, and the time band and
	        	// button columns centred.
	        	switch(column) {     //列による表示位置の変更  
				case 0:
				case 4:
				case 5:
				case 6:
					this.setHorizontalAlignment(SwingConstants.RIGHT);
					break;
				case 1:
				case 2:
					this.setHorizontalAlignment(SwingConstants.LEFT);
					break;
				case 3:
				case 7:
				case 8:
					this.setHorizontalAlignment(SwingConstants.CENTER);
					break;
				}
	            // Every column except the kind column alternates between white and 230 grey by
	            // row, so row 1 gets 230,230,230.
	            if (column != 2) {
	            	if ( row %2 == 0 ) {
	                	this.setBackground(new Color(255,255,255));
	            	} else {
	                	this.setBackground(new Color(230,230,230));
	            	}
	            }else{
	            	// The kind column takes its colour from the list entries at the same index as
	            	// the table row.
	            	int r = this.tblred.get(wkrow);
	            	int g = this.tblgreen.get(wkrow);
	            	int b = this.tblblue.get(wkrow);

					this.setBackground(new Color(r,g,b));
	            }
			// For a selected cell, the superclass paints the table's selection colours instead of
			// this background.
			return super.getTableCellRendererComponent(table,value, isSelected, hasFocus, row, column);
		}
	}
}
