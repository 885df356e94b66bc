/*
 * Shows a dialog listing pairings of a user (利用者) and a carer (介護者) with a 良/悪 mark, read by one
 * joined SQLite query. The query results fill two row-aligned table models: the visible one holds
 * names, mark and a delete-button column, and a hidden one holds each row's id. The 新規 button
 * opens Schedule5151 in add mode, and a press on a row opens it in modify or delete mode with that
 * row's id. After Schedule5151 returns, setInitial reloads both tables. The constructor must run
 * getJPanel, initClear and setItem in that order, because setItem adds to the panel and empties
 * models that only its getters create.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbAffinity_Name;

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
import javax.swing.JLabel;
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

/**
 * When m is true the dialog is modal, so the constructor does not return from setVisible(true)
 * until 戻る hides the dialog.
 */
public class Schedule5150 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String prgname = "Schedule5150";
	public static JFrame frame = null;
	/**
	 * Holds this dialog so that moveDialog can pass it as the owner of Schedule5151.
	 */
	private JDialog jDialog = null;		//	仮設定
	private JPanel jPanel = null;

	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnnew = null;

	private JTable jTable1 = null;	//	相性一覧テーブル
	private JScrollPane jScrollPane1 = null;
	private JTable jTable2 = null;	//	カラム：id　非表示用
	private JScrollPane jScrollPane2 = null;

	/**
	 * rowNo and colNo are written by jTable1's mouse listener and read by dataMdy and dataDel.
	 */
	private int rowNo  = 0;	//	テーブルの選択行
	private int colNo  = 0;	//	テーブルの選択カラム
	private int row    = 0;

	/**
	 * tblmode is "add", "mdy" or "del", and tblid is the affinity id, which is 0 for add; both are
	 * passed to Schedule5151.
	 */
	private int tblline = 0;
	private String tblmode = null;
	private int tblid = 0;

	DefaultTableModel model1;
	String[] cname1 = {"利用者","介護者","相性","削除"};
	/**
	 * The model starts with one blank row so the columns exist; setItem removes that row before
	 * loading.
	 */
	String[][] rowData1 = {{"","","",""}};

	DefaultTableModel model2;
	String[] cname2 = {"id"};
	String[][] rowData2 = {{""}};

	private CnSQLite cnSQLite;
	private DbAffinity_Name dbAffinity_Name;
	private ResultSet rsAffinity_Name;
	private LogWrite logWrite = new LogWrite();


	public Schedule5150(JFrame f, String t, boolean m) {
		super(f, t, m);
		jDialog = this;	//	仮設定
		// substring(0,3) needs CommonArea.osName to have at least three characters, or it throws
		// StringIndexOutOfBoundsException.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(370, 530);
		}else if (CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(360, 520);
		}else{
			this.setSize(360, 530);
		}
		this.setLocationRelativeTo(null);

		this.add(getJPanel(), null);
		// call initialize
		initClear();
		setItem();
		this.setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));	//	水色
			jPanel.setPreferredSize(new Dimension(360, 520));
			// A null layout means every child is placed only by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(260, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			//	終了ボタン動作
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// 入力画面の終了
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
					dataNew();
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}


	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 30 are ScrollPaneConstants values for vertical and horizontal scroll bars
			// shown as needed.
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(20, 50, 320, 400);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1){
				private static final long serialVersionUID = 1L;

				// Only the delete column (3) reports itself editable, and all the other cells are
				// read-only.
				public boolean isCellEditable(int p_row, int p_column){
					if (p_column == 3){
						return true;
					}else{
						return false;
					}
				}
			};

			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);	//	サイズ変更不可
			jHeader.setReorderingAllowed(false);	//	移動不可

			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			//	セレクションモードの設定
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);

			jTable1.getColumnModel().getColumn(3).setCellRenderer(new BtnCellRenderer("del"));

			// A press in column 3 opens Schedule5151 in delete mode, and a press in any other
			// column opens it in modify mode. Clearing the selection afterwards means a later
			// press on the same row still gives a selected row to act on.
			jTable1.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					int i = jTable1.getSelectedRow();
					if (i != -1){
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();

						if (colNo != 3){
							//	データエディット
							dataMdy();
						}
						if (colNo == 3){
							//	データ削除
							dataDel();
						}
						jTable1.clearSelection();		//	選行解除
					}
				}
			});
		}
		return jTable1;
	}


	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			// The table is placed but hidden, and it only supplies ids. Row i of jTable1 maps to
			// row i here because both are filled in the same loop and neither table has a sorter.
			jScrollPane2.setBounds(280, 50, 30, 400);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column){
					return false;
				}
			};

			jTable2 = new JTable(model2);

			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);	//	サイズ変更不可
			jHeader.setReorderingAllowed(false);	//	移動不可

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			//	セレクションモードの設定
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);

			jTable2.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
				}
			});
		}
		return jTable2;
	}


	/**
	 * Nulls the lazily built components so the getters called in setItem create fresh ones.
	 */
	private void initClear() {
		btnend = null;
		btnnew = null;
		jScrollPane1 = null;
		jTable1 = null;
		jScrollPane2 = null;
		jTable2 = null;
	}

	/**
	 * Each getter must run before its model is used, because model1 and model2 are created inside
	 * getJTable1 and getJTable2. The loops remove the single blank starter row.
	 */
	private void setItem() {
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnnew(), null);
		jPanel.add(getJScrollPane1(), null);
		for (int i = model1.getRowCount() -1; i >= 0; i--){
			model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(), null);
		for (int i = model2.getRowCount() -1; i >= 0; i--){
			model2.removeRow(i);
		}
		setInitial();
	}

	/*************************************************************/
	/*		setInitial		*/
	/*************************************************************/
	private void setInitial() {
		Object[] wkobj;
		//	グリッドを再設定
		for (int i = model1.getRowCount() -1; i >= 0; i--){
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() -1; i >= 0; i--){
			model2.removeRow(i);
		}

		row = 0;
		String affinity_id = "";
		String affinity_user = "";
		String affinity_help = "";
		String affinity_mode = "";
		try {
			cnSQLite = new CnSQLite();
			//	*************************************
			//	*****	相性一覧		*****
			//	*************************************
			dbAffinity_Name = new DbAffinity_Name();
			rsAffinity_Name = null;
			sqlQuery="";
			
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " affinity.id AS id,affinity.mode AS mode";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",help.name1 AS helpname1,help.name2 AS helpname2";
			sqlQuery = sqlQuery + ",help.kana1 AS helpkana1,help.kana2 AS helpkana2";
			sqlQuery = sqlQuery + " FROM";						// FROM句
			sqlQuery = sqlQuery + " affinitytbl AS affinity";
			// LEFT JOIN keeps affinity rows whose user or carer id has no match. In that case
			// getString returns null, and the concatenated name reads "nullnull".
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = affinity.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help ON help.id = affinity.helpid";
			sqlQuery = sqlQuery + " ORDER BY";		//	ORDER BY句
			sqlQuery = sqlQuery + " userkana1,userkana2,helpkana1,helpkana2";

			rsAffinity_Name = dbAffinity_Name.readSequential(sqlQuery, prgname);
			// The loop ends only when readNext returns null. This relies on readSequential
			// returning null for an empty result and otherwise returning a set positioned on a
			// row.
			while (rsAffinity_Name != null) {
				affinity_id = Integer.toString(rsAffinity_Name.getInt("id"));
				affinity_user = rsAffinity_Name.getString("username1") + rsAffinity_Name.getString("username2");
				affinity_help = rsAffinity_Name.getString("helpname1") + rsAffinity_Name.getString("helpname2");
				affinity_mode = "";
				// mode 0 shows 良 and 9 shows 悪; any other value leaves the mark blank.
				switch(rsAffinity_Name.getInt("mode")){
					case 0:
						affinity_mode = "良";break;
					case 9:
						affinity_mode = "悪";break;
				}

				// The empty fourth cell is drawn by the column's BtnCellRenderer.
				wkobj = new Object[]{affinity_user, affinity_help, affinity_mode, ""};
				model1.addRow(wkobj);
				wkobj = new Object[]{affinity_id};
				model2.addRow(wkobj);

				row = row + 1;

				rsAffinity_Name = dbAffinity_Name.readNext(prgname);
			}
			// Set again on every reload, this default renderer styles columns 0 to 2. Column 3
			// keeps its own column renderer, which takes precedence.
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbAffinity_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}

	private void dataNew() {
		tblmode = "add";
		tblid = 0;
		moveDialog();
	}


	private void dataMdy() {
		tblline = rowNo;
		tblmode = "mdy";
		// Reads the id from the hidden table at the pressed row; parseInt throws if that cell is
		// not a numeric string.
		tblid = Integer.parseInt((String)jTable2.getValueAt(tblline, 0));
		moveDialog();
	}

	private void dataDel() {
		tblline = rowNo;
		tblmode = "del";
		tblid = Integer.parseInt((String)jTable2.getValueAt(tblline, 0));
		moveDialog();
	}

	private void moveDialog() {
		// Passes this dialog as owner with modal true. The reload below runs only after this
		// constructor returns.
		new Schedule5151(jDialog,"相性入力(Schedule5151)",true,tblmode,tblid);
		// Resets the pressed row before the tables are rebuilt, since the old index may no longer
		// exist.
		rowNo = 0;
		setInitial();
	}

	/**
	 * Aligns the name columns left and the others centered, and stripes rows white and light gray.
	 * For example, row 0 is white and row 1 is gray.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {	//	jtable
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(	JTable table, Object value, boolean isSelected,	boolean hasFocus, int row, int column) {

			switch(column){
				case 0:
				case 1:
					this.setHorizontalAlignment(JLabel.LEFT);
					break;
				case 2:
				case 3:
					this.setHorizontalAlignment(JLabel.CENTER);
					break;
			}
			if (row % 2 == 0) {
				// The background is set before calling super, because DefaultTableCellRenderer
				// keeps it as the unselected background, while selected cells still use the
				// table's selection colour.
				this.setBackground(new Color(255, 255, 255));
			}else{
				this.setBackground(new Color(240, 240, 240));
			}
			return super.getTableCellRendererComponent(table,value, isSelected, hasFocus, row, column);
		}
	}

}
