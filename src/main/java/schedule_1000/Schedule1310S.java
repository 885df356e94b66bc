/*
 * Builds a Swing panel for registering or removing one month of plan rows in group 's' for
 * selected users. The 登録 and 削除 radio buttons pick which user list fills the visible table: users
 * with repeat rows in `repttbl` but no plan rows that month, or users who already have plan rows
 * that month. The month is kept in `savdate` and moved by the arrow buttons, and each move reloads
 * the list. On 更新, adding expands each user's weekly repeat rows into the per-day arrays and
 * inserts one plan row per day entry, while deleting removes the user's month of plan rows after a
 * confirmation. Each user gets its own commit.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbPlan;
import dbaccess.DbPlan_Name;
import dbaccess.DbRept;
import dbaccess.DbRept_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;

/**
 * The dialog class itself only supplies `setCursor`; the screen is built into the panel that
 * `getJp(JPanel, JFrame)` returns.
 */
public class Schedule1310S extends JDialog{

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every database helper call and written at the head of each log line.
	 */
	private final String prgname = "Shien1310";

	public static JFrame frame = null;

	private String sqlQuery;
	
	private JButton btnupt = null;	// 更　新
	private JButton btnprev = null;	// 前　月
	private JButton btnnext = null;	// 次　月
	
	private JButton btnset = null;	// 全選択
	private JButton btnres = null;	// 全解除
	
	private JRadioButton rdoadd = null;
	private JRadioButton rdodel = null;
	private ButtonGroup group = null;

	private JTable jTable1 = null;					// 明細部
	private JScrollPane jScrollPane1 = null;		// 明細部
	private DefaultTableModel model1;
	/**
	 * Column 0 holds the Boolean check box and is the only editable column; columns 1 and 2 hold
	 * the name and kana joined from two fields each.
	 */
	private final String[] cname1 = { "", "氏名", "カナ" };

	private JTable jTable2 = null;					// テーブル
	private JScrollPane jScrollPane2 = null;		// テーブル
	private DefaultTableModel model2;
	/**
	 * `jTable2` is a hidden table whose row i holds the user id for row i of `jTable1`; both
	 * models are filled in the same loop so the indexes stay aligned.
	 */
	private String[] cname2 = {"id"};
	/**
	 * The seed row is removed in `setItem` before any list is loaded, so it never shifts the id
	 * rows.
	 */
	private String[][] rowData2 = {{""},};

	private int row = 0;

	private JTextField txtyymm = null;
	
	private JLabel lbl_msg = null;
	
	/**
	 * Current month as a yyyymmdd integer with the day set to 01. Every query range and calendar
	 * step is derived from it through `savdate / 100`.
	 */
	private int savdate = 0;
	/**
	 * Display text for the month, as produced by `ScheduleSetDate`.
	 */
	private String fmtyymm = "";
	
	/**
	 * Day of week per day index (0 is day 1), using `Calendar.DAY_OF_WEEK` values 1 to 7. Indexes
	 * past the month's last day stay 0 and are skipped by `setRept`.
	 */
	private int tblweek[] = new int[31];
	/**
	 * Number of entries filled for each day, which is also the next free column in the 31 x 20
	 * tables below.
	 */
	private int tblgyo[] = new int[31];

	/**
	 * Per-day entry tables, indexed [day index][entry]. `setRept` clears and refills them for one
	 * user, and `insertPlan` reads them back. Each day has room for 20 entries.
	 */
	private int tbluserid[][] = new int[31][20];
	private int tblservid[][] = new int[31][20];
	private int tblstime[][] = new int[31][20];
	private int tbletime[][] = new int[31][20];
	private int tblidle[][] = new int[31][20];
	private int tblistime[][] = new int[31][20];
	private int tblietime[][] = new int[31][20];
	private int tblhelpcnt[][] = new int[31][20];
	private int tblhelp1id[][] = new int[31][20];
	private int tblhelp2id[][] = new int[31][20];
	private String tblmemo[][] = new String[31][20];


	private CnSQLite cnSQLite;

	private DbRept_Name dbRept_Name;
	private DbRept dbRept;
	private DbPlan_Name dbPlan_Name;
	private DbPlan dbPlan;

	private ResultSet rsRept_Name;
	private ResultSet rsRept;
	private ResultSet rsPlan_Name;

	/**
	 * `ScheduleSetDate` is used as a holder: after each call, its `savdate` and `fmtyymm` fields
	 * are read back into this class.
	 */
	private LogWrite logWrite = new LogWrite();			// ログ出力
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();

	/**
	 * This method is initialized 
	 */
	public JPanel getJp(JPanel jp, JFrame jd) {

		// The panel is built and filled only when none is passed in; a panel that is passed in is
		// returned as it is, without `setItem` running.
		if (jp == null) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(255,255,240));
			setItem(jp);
		}

		return jp;

	} // This method is initialized

	/**
	 * Reloads whichever list matches the selected radio button. It needs `getJp(JPanel, JFrame)`
	 * to have created the radio buttons first.
	 */
	public void getJp() {
		// 増ボタンがセレクトされている場合は、リストに追加する
		if(rdoadd.isSelected()) {
			addList();
		}
		
		// 削除ボタンがセレクトされている場合は、削除リストを表示する
		if(rdodel.isSelected()) {
			delList();
		}
	}

	/**
	 * This method initializes  
	 * 
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Moves back one month, then copies the new date and its display text from the
					// helper's fields; the list reload below uses the updated `savdate`.
					scheduleSetDate.addMonth(savdate, -1);
					savdate = scheduleSetDate.savdate;
					fmtyymm = scheduleSetDate.fmtyymm;

					txtyymm.setText(fmtyymm);
					
					// 増ボタンがセレクトされている場合は、リストに追加する
					if(rdoadd.isSelected()) {
						addList();
					}
					
					// 削除ボタンがセレクトされている場合は、削除リストを表示する
					if(rdodel.isSelected()) {
						delList();
					}
					
				}
			});

		}

		return btnprev;
	} // This method initializes 

	/**
	 * This method initializes 
	 * 
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					// Same as the previous-month button with a step of +1.
					scheduleSetDate.addMonth(savdate, 1);
					savdate = scheduleSetDate.savdate;
					fmtyymm = scheduleSetDate.fmtyymm;

					txtyymm.setText(fmtyymm);
					
					// 増ボタンがセレクトされている場合は、リストに追加する
					if(rdoadd.isSelected()) {
						addList();
					}
					
					// 削除ボタンがセレクトされている場合は、削除リストを表示する
					if(rdodel.isSelected()) {
						delList();
					}
					
				}
			});

		}

		return btnnext;

	} // This method initializes 

	/**
	 * This method initializes 
	 * 
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(220, 460, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// 増ボタンがセレクトされている場合 
					if(rdoadd.isSelected()) {
						// Gathers ids of checked rows. The id is read from the hidden `jTable2` at
						// the same row index, and the cast works because column 0 always holds a
						// Boolean, starting as false.
						ArrayList<Integer>lstuserid = new ArrayList<Integer>(); 
						 
						for(int i = 0; i < jTable1.getRowCount(); i++) {
							boolean blnPrint = (boolean) jTable1.getValueAt(i, 0);
							
							if(blnPrint == true) {
								lstuserid.add(Integer.parseInt((String) jTable2.getValueAt(i, 0)));
							}
						}
						
						// With nothing checked, only the red message label is set and no database
						// work is done.
						if(lstuserid.size() == 0) {
							lbl_msg.setText("利用者が選択されていません。");
							return;
						}
						
						int[] userid = new int[lstuserid.size()];
						for(int i = 0; i < lstuserid.size(); i++) {
							userid[i] = lstuserid.get(i);
						}
						
						
						
						// `addPlan` returns nothing, so the dialog below appears whatever the
						// inserts did, and it asks the user to check the error display.
						addPlan(userid);
						
						String crlf = System.getProperty("line.separator");
						String msg = "障害福祉の処理が完了しました。" + crlf
								   + "エラーの可能性がありますので" + crlf
								   + "エラー表示でエラー状況を確認してください。";
					 
						JOptionPane.showMessageDialog(null,	msg, "確認",JOptionPane.INFORMATION_MESSAGE);

						// 増リストの更新
						addList();

					}
					// 削除ボタンがセレクトされている場合 
					if(rdodel.isSelected()) {
						ArrayList<Integer>lstuserid = new ArrayList<Integer>(); 
						 
						for(int i = 0; i < jTable1.getRowCount(); i++) {
							boolean blnPrint = (boolean) jTable1.getValueAt(i, 0);
							
							if(blnPrint == true) {
								lstuserid.add(Integer.parseInt((String) jTable2.getValueAt(i, 0)));
							}
						}
						
						if(lstuserid.size() == 0) {
							lbl_msg.setText("利用者が選択されていません。");
							return;
						}
						
						int[] userid = new int[lstuserid.size()];
						for(int i = 0; i < lstuserid.size(); i++) {
							userid[i] = lstuserid.get(i);
						}
						
						// `delPlan` shows its own yes/no prompt. If the user answers No, nothing
						// is deleted, but the list below is still reloaded.
						delPlan(userid);
						
						// 削除リストの更新
						delList();

					}}
			});

		}

		return btnupt;
	} // This method initializes 


	/**
	 * This method initializes 
	 * 
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(20, 450, 80, 25);
			btnset.setText("全選択");
			btnset.setFocusable(false);
			
			btnset.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					// Only the model values change; the Boolean column class makes each cell show
					// as a check box.
					for(int i = 0; i < jTable1.getRowCount(); i++ ) {
						jTable1.setValueAt(true, i, 0);
					}
					
				}
			});

		}

		return btnset;
	} // This method initializes

	/**
	 * This method initializes 
	 * 
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnres() {
		if (btnres == null) {
			btnres = new JButton();
			btnres.setBounds(100, 450, 80, 25);
			btnres.setText("全解除");
			btnres.setFocusable(false);
			
			btnres.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					for(int i = 0; i < jTable1.getRowCount(); i++ ) {
						jTable1.setValueAt(false, i, 0);
					}
					
				}
			});

		}

		return btnres;
	} // This method initializes

	/**
	 * This method initializes 
	 * 
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getRdoadd() {
		if (rdoadd == null) {
			// The add mode starts selected, so the first load in `setItem` is the add list.
			rdoadd = new JRadioButton("", true);
			rdoadd.setBounds(20, 40, 60, 20);
			rdoadd.setBackground(new Color(255,255,240));
			rdoadd.setText("登録");
			rdoadd.setFocusable(false);
			rdoadd.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
				
					addList();
					
				}
			});

		}

		return rdoadd;
	} // This method initializes 

	/**
	 * This method initializes 
	 * 
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getRdodel() {
		if (rdodel == null) {
			// The `ButtonGroup` created in `setItem` makes this button and `rdoadd` exclusive.
			rdodel = new JRadioButton("", false);
			rdodel.setBounds(80, 40, 60, 20);
			rdodel.setBackground(new Color(255,255,240));
			rdodel.setText("削除");
			rdodel.setFocusable(false);
			rdodel.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
				
					delList();
					
				}
			});

		}

		return rdodel;
	} // This method initializes 

	/**
	 * This method initializes 
	 * 
	 * @return javax.swing.JScrollPane	 利用者部
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 60, 280, 390);
			jScrollPane1.setViewportView(getJTable1());
		}

		return jScrollPane1;
	}

	/**
	 * This method initializes jTable
	 * 
	 * @return javax.swing.JTable	 明細部
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {

			// `MyTableModel` reports column 0 as Boolean, which makes JTable draw and edit it as a
			// check box.
			model1 = new MyTableModel(cname1, 0) {

				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column) {
					// Only the selection column can be edited, so name and kana cells cannot be
					// changed by the user.
					if(column == 0) {
						return true;
					}else {
						return false;
					}
				}
			};

			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false); // 列サイズ変更を禁止
			jHeader.setReorderingAllowed(false); // 列の移動を禁止

			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // 幅自動調整の自動調整を禁止
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40); // 選択
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100); // 氏名
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(120); // カナ

			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {

				public void mousePressed(java.awt.event.MouseEvent e) {

				}
			});

		}

		return jTable1;
	} // This method initializes

	/**
	 * This method initializes 
	 * 
	 * @return javax.swing.JScrollPane	 ユーザＩＤ部
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The id table is laid out beside the main table but hidden below; it exists only to
			// carry user ids for each row.
			jScrollPane2.setBounds(320, 60, 35, 390);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}

		return jScrollPane2;
	}

	/**
	 * This method initializes jTable
	 * 
	 * @return javax.swing.JTable	 ユーザＩＤ部
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {

			// Unlike `model1`, this model allows no editing at all.
			model2 = new DefaultTableModel(rowData2, cname2) {

				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row,int column) {
					return false;
				}
			};

			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false); // 列サイズ変更を禁止
			jHeader.setReorderingAllowed(false); // 列の移動を禁止

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // 幅自動調整の自動調整を禁止
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35); // ユーザＩＤ

			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {

				public void mousePressed(java.awt.event.MouseEvent e) {

				}
			});

		}

		return jTable2;
	} // This method initializes

	/**
	 * This method initializes 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 119, 20);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
		}

		return txtyymm;
	} // This method initializes

	/////////////////////////////////////////////////////////////////////////////////
	// パネルの項目のセット
	/////////////////////////////////////////////////////////////////////////////////
	private void setItem(JPanel jp){

		jp.add(getBtnprev(), null);
		jp.add(getBtnnext(), null);
		jp.add(getBtnupt(), null);
		jp.add(getBtnset(), null);
		jp.add(getBtnres(), null);
		
		jp.add(getRdoadd(), null);
		jp.add(getRdodel(), null);
		// The group is created here, after both radio button getters have run, because it needs
		// both buttons to exist.
		group = new ButtonGroup();
		group.add(rdoadd);
		group.add(rdodel);

		jp.add(getTxtyymm(), null);
		lbl_msg = new JLabel();
		lbl_msg.setBounds(20, 480, 200, 20);
		lbl_msg.setForeground(Color.RED);
		jp.add(lbl_msg, null);

		jp.add(getJScrollPane1(), null);
		
		// Both models exist only after the scroll pane getters above have created the tables, so
		// these clears must follow them. Clearing `model2` drops the seed row from `rowData2`.
		for (int i = model1.getRowCount() - 1; i >= 0; i--){
			model1.removeRow(i);
		}
		jp.add(getJScrollPane2(), null);
		for (int i = model2.getRowCount() - 1; i >= 0; i--){
			model2.removeRow(i);
		}
		
		
		// Turns the shared month (yyyymm) into a yyyymmdd value on day 01, for example YYYYMM
		// becomes YYYYMM01.
		savdate = (CommonArea.planyymm * 100) + 1;
		
		// Normalises the date through the helper and reads back both the date and its display text
		// before the first list load.
		scheduleSetDate.fmtDate(savdate);
		savdate = scheduleSetDate.savdate;
		fmtyymm = scheduleSetDate.fmtyymm;
		
		txtyymm.setText(fmtyymm);
	
		// 増リストの更新
		addList();

	} // setItem	         

	//// 増リストの更新
	private void addList() {
		
		// The range always ends at day 31 whatever the month's length. Plan dates are yyyymmdd
		// integers, so `BETWEEN YYYYMM01 AND YYYYMM31` covers exactly the days of that month.
		int wrkyymm = savdate / 100;
		int symd = (wrkyymm * 100) + 1;
		int eymd = (wrkyymm * 100) + 31;
		

		// 増リストのクリア
		for (int i = model1.getRowCount() - 1; i >= 0; i--){
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--){
			model2.removeRow(i);
		}
		try {
			cnSQLite = new CnSQLite();
			dbRept_Name = new DbRept_Name();

			rsRept_Name = null;

			// Lists each user with repeat rows in group 's' who has no plan row in group 's'
			// within the month. The `GROUP BY rept.userid` gives one row per user, sorted by kana.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " rept.userid AS userid";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += " FROM";
			sqlQuery += " repttbl AS rept";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid AND serv.grp = 's'";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 's'";
			sqlQuery += " WHERE";
			sqlQuery += " rept.grp = 's'";
			// This subquery is what makes a user drop out of the add list once at least one plan
			// row exists for them that month.
			sqlQuery += " AND rept.userid NOT IN";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " plantbl AS plan";
			sqlQuery += " WHERE";
			sqlQuery += " plan.date BETWEEN " + symd + " AND " + eymd ;
			sqlQuery += " AND plan.grp = 's'";
			sqlQuery += " GROUP BY";
			sqlQuery += " plan.userid";
			sqlQuery += " )";
			sqlQuery += " GROUP BY";
			sqlQuery += " rept.userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " user.kana1,user.kana2";

			// `readSequential` returns the first row, and `readNext` moves to the next one; the
			// loop ends when either returns null.
			rsRept_Name = dbRept_Name.readSequential(sqlQuery, prgname);

			// 初期データ表示
			while (rsRept_Name != null) {
				// ユーザID ////////////////////////////////////////////////////////////////////////////////////////
				String wrkid = Integer.toString(rsRept_Name.getInt("userid"));

				// 氏　名 //////////////////////////////////////////////////////////////////////////////////////////
				String wrkname = rsRept_Name.getString("username1") + rsRept_Name.getString("username2");

				// カ　ナ //////////////////////////////////////////////////////////////////////////////////////////
				String wrkkana = rsRept_Name.getString("userkana1") + rsRept_Name.getString("userkana2");

				// Every row starts unchecked. The matching id goes into `model2` in the same step
				// so both tables stay the same length.
				model1.addRow(new Object[] { false, wrkname, wrkkana});
				model2.addRow(new Object[] { wrkid });

				row++;

				rsRept_Name = dbRept_Name.readNext(prgname);
			}

			// The renderer is registered for `Object`, so it draws the name and kana columns. The
			// Boolean column keeps JTable's check box renderer.
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		} catch (Exception e) {
			// The log line is made of the program name, the line number of the top stack frame,
			// and the exception class and message. The list keeps whatever rows were added before
			// the failure.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "+ e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		}finally {
			// Both the cursor and the connection are closed on success and on failure alike.
			dbRept_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//// 削除リストの更新
	private void delList() {
		
		// Uses the same day 01 to day 31 range as `addList`.
		int wrkyymm = savdate / 100;
		int symd = (wrkyymm * 100) + 1;
		int eymd = (wrkyymm * 100) + 31;
	
		// 削除リストのクリア
		for (int i = model1.getRowCount() - 1; i >= 0; i--){
			model1.removeRow(i);
		}


		for (int i = model2.getRowCount() - 1; i >= 0; i--){
			model2.removeRow(i);
		}

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();

			rsPlan_Name = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// A helper id of 999999999 is shown with the 未定 / ミテイ labels instead of a joined
			// helper name. Only the user name and kana of these columns are read below.
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1,help1.name2 AS help1name2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1,help1.kana2 AS help1kana2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1,help2.name2 AS help2name2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1,help2.kana2 AS help2kana2";
			sqlQuery += ",serv.name AS servname,serv.point AS point";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " plantbl AS plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = 's'";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 's'";
			sqlQuery += " WHERE";
			sqlQuery += " plan.date BETWEEN " + symd + " AND " + eymd ;
			sqlQuery += " AND plan.grp = 's'";
			// Grouping by user gives one list row per user who has any plan row in the month.
			sqlQuery += " GROUP BY";
			sqlQuery += " plan.userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " user.kana1,user.kana2";

			// Same cursor loop as `addList`; each user id goes into `model2` at the row index of
			// its name in `model1`.
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			// 初期データ表示
			while (rsPlan_Name != null) {
				// ユーザID ////////////////////////////////////////////////////////////////////////////////////////
				String wrkid = Integer.toString(rsPlan_Name.getInt("userid"));

				// 氏　名 //////////////////////////////////////////////////////////////////////////////////////////
				String wrkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");

				// カ　ナ //////////////////////////////////////////////////////////////////////////////////////////
				String wrkkana = rsPlan_Name.getString("userkana1") + rsPlan_Name.getString("userkana2");

				model1.addRow(new Object[] { false, wrkname, wrkkana});
				model2.addRow(new Object[] { wrkid });

				row++;

				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}

			jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "+ e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		}finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	private void addPlan(int[] userid) {

		// The wait cursor is set on this dialog for the whole loop over users and reset at the
		// end.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// 配列クリア
		for(int i = 0; i < 31; i++) {
			// Zeroing all 31 slots first makes sure days after the month's last day read as 0,
			// which `setRept` treats as "no day".
			tblweek[i] = 0; // 曜日
		}
		
		// 曜日の設定
		Calendar cal = Calendar.getInstance();
		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;
		int wrkdd = 1;
		
		// `Calendar` months start at 0, hence the minus 1. Because only year, month and day are
		// set, the time fields stay at the current time, which does not affect the day of week or
		// the month length.
		cal.set(wrkyy,(wrkmm - 1),wrkdd);
		// Example: if day 1 is `DAY_OF_WEEK` 4, indexes 0 to 3 get 4 to 7, index 4 wraps to 1, and
		// so on up to the last day.
		int idx = cal.get(Calendar.DAY_OF_WEEK);
		int lstdd = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// Only the real days of the month (28 to 31) get a weekday.
		for(int i = 0; i < lstdd; i++) {
			tblweek[i] = idx;
			
			idx += 1;
			if(idx > 7) {
				idx = 1;
			}
		}
		
		// For each user, the day tables are rebuilt from that user's repeat rows and then written
		// out in one transaction. The result of `insertPlan` is not checked here.
		for(int i = 0; i < userid.length; i++) {
			setRept(userid[i]);
			insertPlan();
		}		
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}	

	private void setRept(int p_userid) {
		
		// 配列クリア
		for(int i = 0; i < 31; i++) {
			// `tblgyo` is reset per user, so each user starts with empty day slots.
			tblgyo[i] = 0; // 行

			for(int j = 0; j < 20; j++) {
				tbluserid[i][j] = 0; // 利用者ＩＤ
				tblservid[i][j] = 0; // 明細ＩＤ
				tblstime[i][j] = 0; // 開始
				tbletime[i][j] = 0; // 終了
				tblidle[i][j] = 0;  // 待機
				tblistime[i][j] = 0; // 待機開始
				tblietime[i][j] = 0; // 待機終了
				tblhelpcnt[i][j] = 0; // ヘルパー数
				tblhelp1id[i][j] = 0; // ヘルパー１ＩＤ
				tblhelp2id[i][j] = 0; // ヘルパー２ＩＤ
				tblmemo[i][j] = ""; // メモ
			}
		}

		try {
			
			cnSQLite = new CnSQLite();
			dbRept = new DbRept();
			
			rsRept = null;
			
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " repttbl AS rept";
			sqlQuery += " WHERE";
			// The user id is an int from the selected rows and is concatenated straight into the
			// SQL.
			sqlQuery += " userid = " + p_userid;
			sqlQuery += " AND grp = 's'";
			sqlQuery += " ORDER BY";
			// Rows come ordered by week, then start and end time, then service, so entries within
			// a day are appended in start-time order.
			sqlQuery += " week,stime,etime,servid";
			
			rsRept = dbRept.readSequential(sqlQuery, prgname);
			
			while(rsRept != null) {
				int wrkweek = rsRept.getInt("week");
				
				// 曜日が一致する日の配列にデータを登録する
				for(int i = 0; i < 31; i++) {

					// Each repeat row is copied to every day of the month whose weekday matches
					// its `week` column.
					if(tblweek[i] != 0) {
						int wrkweekno = 0;
						
						// 第何週か
						if(i >= 0 && i <= 6) {
							wrkweekno = 1;
						}else if(i >= 7 && i <= 13) {
							wrkweekno = 2;
						}else if(i >= 14 && i <= 20) {
							wrkweekno = 3;
						}else if(i >= 21 && i <= 27) {
							wrkweekno = 4;
						}else {
							wrkweekno = 5;
						}
						
						// `week` is compared directly with `Calendar.DAY_OF_WEEK` values, so the
						// repeat table must use the same 1 to 7 numbering.
						if(tblweek[i] == wrkweek) { // 曜日が一緒であれば

							setTable(rsRept,i,wrkweekno); // テーブルセット  					

						}
					}
				}

				rsRept = dbRept.readNext(prgname);
			}	

		}catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "+ e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		}finally {
			dbRept.closeDB(prgname);
			cnSQLite.closeCN();
		}
		
	}

	/**
	 * Appends one repeat row to the given day at position `tblgyo[p_ix]`, then advances that
	 * count. Only the helper ids depend on the week number.
	 */
	private void setTable(ResultSet rsRept,int p_ix,int p_weekno) throws SQLException {

		int ix1 = p_ix;
		// The next free slot for this day. Example: after two entries on index 3, `tblgyo[3]` is 2
		// and this row goes to `[3][2]`.
		int ix2 = tblgyo[ix1];

		tbluserid[ix1][ix2] = rsRept.getInt("userid"); // 利用者ＩＤ
		tblservid[ix1][ix2] = rsRept.getInt("servid"); // 明細ＩＤ
		tblstime[ix1][ix2] = rsRept.getInt("stime"); // 開始
		tbletime[ix1][ix2] = rsRept.getInt("etime"); // 終了
		tblidle[ix1][ix2] = rsRept.getInt("idle");  // 待機
		tblistime[ix1][ix2] = rsRept.getInt("istime"); // 待機開始
		tblietime[ix1][ix2] = rsRept.getInt("ietime"); // 待機終了
		tblhelpcnt[ix1][ix2] = rsRept.getInt("helpcnt"); // ヘルパー数
		
		// Picks the helper id columns for the week number, for example `help1idw3` and `help2idw3`
		// for week 3. Values outside 1 to 5 leave both ids at 0.
		switch(p_weekno) {
		  case 1:  // 第１週の場合
			  tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw1"); // ヘルパー１ＩＤ
			  tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw1"); // ヘルパー２ＩＤ
			  break;
		  case 2: // 第２週の場合
			  tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw2"); // ヘルパー１ＩＤ
			  tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw2"); // ヘルパー２ＩＤ
			  break;
		  case 3: // 第３週の場合
			  tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw3"); // ヘルパー１ＩＤ
			  tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw3"); // ヘルパー２ＩＤ
			  break;
		  case 4: // 第４週の場合
			  tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw4"); // ヘルパー１ＩＤ
			  tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw4"); // ヘルパー２ＩＤ
			  break;
		  case 5: // 第５週の場合
			  tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw5"); // ヘルパー１ＩＤ
			  tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw5"); // ヘルパー２ＩＤ
			  break;
		}
		
		tblmemo[ix1][ix2] = rsRept.getString("memo");

		// The increment is stored back so the next matching row for this day lands in the
		// following slot.
		ix2++;

		tblgyo[ix1] = ix2;

	} // End setTable

	////////////////////////////////////////////////////////////////////////////////////////////////////
	//         計画の挿入処理
	////////////////////////////////////////////////////////////////////////////////////////////////////
	private boolean insertPlan() {

		boolean rtnCode = false;
		
		// One timestamp is taken per call, so all plan rows inserted for one user share the same
		// add and update time, formatted to milliseconds.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat ("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		
		////////////////////////////////////////////////////////////////////////////////////////
		// 年月取得
		////////////////////////////////////////////////////////////////////////////////////////
		Calendar cal = Calendar.getInstance();
		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;
		int wrkdd = 1;
		
		// The month length is computed again here so the loop covers only the real days.
		cal.set(wrkyy, (wrkmm - 1), wrkdd);
		int lstdd = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		
		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			
			// Turning auto-commit off makes all of one user's inserts a single transaction: either
			// every row is committed or the rollback below undoes them.
			cnSQLite.dataAutoCommit(false);
			
			for(int i = 0; i < lstdd; i++) {
				
				wrkdd = i + 1;
				
				// Builds the yyyymmdd plan date. For example, day index 4 gives day 5, that is
				// year*10000 + month*100 + 5.
				dbPlan.date = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
				
				// Only the slots `setTable` filled for this day are read; stale values in higher
				// slots were cleared by `setRept`.
				for(int j = 0; j < tblgyo[i]; j++) {
					dbPlan.id = 0; // ＩＤ
					dbPlan.userid = tbluserid[i][j]; // 利用者ＩＤ
					dbPlan.grp = "s"; // 明細グループ
					dbPlan.servid = tblservid[i][j]; // 明細ＩＤ
					dbPlan.stime = tblstime[i][j]; // 開始
					dbPlan.etime = tbletime[i][j]; // 終了
					dbPlan.idle = tblidle[i][j]; // 待機
					dbPlan.istime = tblistime[i][j]; // 待機開始
					dbPlan.ietime = tblietime[i][j]; // 待機終了
					dbPlan.helpcnt = tblhelpcnt[i][j]; // ヘルパー数
					dbPlan.help1id = tblhelp1id[i][j];
					// A helper counts as fixed only when the id is neither 0 nor 999999999;
					// otherwise the fix flag is 0.
					if(tblhelp1id[i][j] != 0 && tblhelp1id[i][j] != 999999999) {
						dbPlan.help1fix = 1;
					}else {
						dbPlan.help1fix = 0;
					}
					dbPlan.help2id = tblhelp2id[i][j];
					if(tblhelp2id[i][j] != 0 && tblhelp2id[i][j] != 999999999) {
						dbPlan.help2fix = 1;
					}else {
						dbPlan.help2fix = 0;
					}
					
					// どちらもヘルパーが訪問しない時は、insertしない
					if(dbPlan.help1id != 0 || dbPlan.help2id != 0) {
						dbPlan.memo = tblmemo[i][j];
						dbPlan.result = 0;
						dbPlan.adddate = nowDate;
						dbPlan.uptdate = nowDate;						
						
						rtnCode = dbPlan.dataInsert(prgname);

						// The first failed insert rolls back every row of this user and returns
						// without re-enabling auto-commit; the connection is still closed in the
						// `finally` block.
						if(rtnCode != true) {
							cnSQLite.dataRollback();
							return rtnCode;
						}						
					}

				}
			}
			
			// データベース登録を完了
			cnSQLite.dataCommit();
			// Auto-commit is restored only after a successful commit.
			cnSQLite.dataAutoCommit(true);

			rtnCode = true;
			
		}catch(Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "+ e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtnCode = false;
		}finally {
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}
		
		return rtnCode;
	}
	/**
	 * Asks for confirmation with the month formatted as four-digit year and two-digit month, then
	 * deletes each user's month in turn. It returns false if the user declines or at the first
	 * user whose delete fails.
	 */
	private boolean delPlan(int[] userid) {

		boolean rtnCode = false;
		
		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmtmm = new DecimalFormat("00");
		
		////////////////////////////////////////////////////////////////////////////////////////
		// 年月取得
		////////////////////////////////////////////////////////////////////////////////////////
		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;
		
		String wrkymname = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";
		String msg = wrkymname + "のスケジュールを削除します？。";

		// 更新を行う前に再確認
		int rtn = JOptionPane.showConfirmDialog(null, msg,"確認",JOptionPane.YES_NO_OPTION);

		// Any answer other than Yes, including closing the dialog, stops here before any delete.
		if(rtn != JOptionPane.YES_OPTION) {
			return false;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// Each user is committed separately, so when a later user fails, deletions for earlier
		// users remain.
		for(int i = 0; i < userid.length; i++) {
			rtnCode = deleteData(userid[i]);

			if(rtnCode != true) {
				return rtnCode;
			}
		}
	
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		return true;

	}

	/**
	 * Deletes all group 's' plan rows of one user between day 01 and day 31 of the current month
	 * inside its own transaction. It returns true only after the commit.
	 */
	private boolean deleteData(int p_userid) {

		boolean rtnCode = false;
		
		////////////////////////////////////////////////////////////////////////////////////////
		// 年月取得
		////////////////////////////////////////////////////////////////////////////////////////
		int wrkyymm = savdate / 100;
		int symd = (wrkyymm * 100) + 1;
		int eymd = (wrkyymm * 100) + 31;
		
		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			
			// Auto-commit is off so the delete can be rolled back if `dataDelete` reports failure.
			cnSQLite.dataAutoCommit(false);
			
			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " userid = " + p_userid;
			sqlQuery += " AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " AND grp = 's'";

			// The delete statement is built with the user id and date range concatenated into the
			// SQL text.
			rtnCode = dbPlan.dataDelete(sqlQuery, prgname);

			if(rtnCode != true) {
				cnSQLite.dataRollback();
				return rtnCode;
			}

			// データベース削除処理を完了
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtnCode = true;

		}catch(Exception e) {
			// Any exception rolls back and returns false without being logged, unlike the other
			// methods in this class.
			cnSQLite.dataRollback();
			return rtnCode;
		}finally {
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}
		
		return rtnCode;
	}
	//// 埋め込み（内部）クラス ////
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// Column 0 is centred and columns 1 and 2 are left-aligned; other columns keep the
			// alignment from the previous call.
			switch(column) {

			case 0:
				setHorizontalAlignment(SwingConstants.CENTER); break;
			case 1:
				setHorizontalAlignment(SwingConstants.LEFT); break;
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT); break;
			}

			// 交互に色を変える
			if(row % 2 == 0) {
				// Even rows (0, 2, ...) are white and odd rows light grey. The selection highlight
				// is applied afterwards by the superclass call.
				setBackground(new Color(255,255,255));
			}else {
				setBackground(new Color(230,230,230));
			}

			return super.getTableCellRendererComponent(table,value, isSelected, hasFocus, row, column);
		}
	}

	//// 埋め込み（内部）クラス ////
	public class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 1L;

		public MyTableModel(Object[] columnNames, int rowCount) {
			super(columnNames,rowCount);
		}

		/**
		 * Returning `Boolean` for column 0 is what gives the selection column its check box editor
		 * and renderer.
		 */
		public Class<?> getColumnClass(int columnIndex){
			switch(columnIndex){
			case 0:
				return Boolean.class;
			case 1:
				return Object.class;
			case 2:
				return Object.class;
			default:
				return getValueAt(0,columnIndex).getClass();
			}
		}
	}	// End MyTableModel
}
