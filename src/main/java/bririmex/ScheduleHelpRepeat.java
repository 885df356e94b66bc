/*
 * Builds a modal picker that lists the helpers who can take a repeating service slot for one user,
 * on a given weekday and week of the month, between a start and an end time. The constructor
 * stores the slot and loads the transfer-time data, then opens the dialog. setHelp reads helpers
 * in kana order, excluding any whose five ng kind ids match the slot's kind. For each helper it
 * checks affinity, overlap with other assigned services, travel gaps to the neighbouring services
 * and ScheduleNoworkCheck; each helper that passes adds one row. Clicking a row hides the dialog
 * and leaves the choice in the public static fields for the caller to read.
 */
package bririmex;

import connect.CnSQLite;

import dbaccess.DbAffinity;
import dbaccess.DbHelp;
import dbaccess.DbRept;
import dbaccess.DbRept_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleNoworkCheck;
import subroutine.ScheduleTransfer;
import subroutine.SetTime;

/**
 * Because the dialog is modal, the caller's constructor call returns only after a row click hides
 * it; the caller then reads sw_in, savhelpid and savhelpname.
 */
public class ScheduleHelpRepeat extends JDialog {
	private static final long	serialVersionUID	= 1L;
	/**
	 * Passed to every Db call and used as the prefix of logged errors, so log lines can be traced
	 * to this dialog.
	 */
	private final String		prgname				= "ScheduleHelpRepeat";

	public static JFrame frame = null;

	private JPanel		jPanel = null;
	/**
	 * One reused buffer; each query in setHelp starts by resetting it to an empty string before
	 * appending its clauses.
	 */
	private String		sqlQuery;

	private JScrollPane		jScrollPane1 = null;
	private JTable			jTable1 = null;
	/**
	 * Visible table model; its row i always pairs with row i of model2, because both are only ever
	 * changed together at the same index.
	 */
	private DefaultTableModel	model1;
	private String[]		cname1 = {
									"前の利用者","終了","介護者","開始","後の利用者"
							};
	/**
	 * Placeholder row needed to build the model; setItem removes it before any real rows are
	 * inserted.
	 */
	private String[][]		rowData1 = {{"","","","",""}};

	private JScrollPane		jScrollPane2 = null;
	private JTable			jTable2 = null;
	private DefaultTableModel	model2;
	/**
	 * Hidden one-column model holding each displayed row's helper id as a string, read back on
	 * click.
	 */
	private String[]		cname2 = {"id"};
	private String[][]		rowData2 = {{""}};


	/**
	 * Shared insert index for model1 and model2; it starts at 0 and is incremented after each
	 * paired insert, so both tables stay aligned.
	 */
	private int				row = 0;

	/**
	 * The repeat record with this id is left out of the overlap query, so its own current times
	 * never count as a conflict.
	 */
	private int				savreptid = 0;
	private int				savuserid = 0;
	/**
	 * Day-of-week value matched against repttbl.week in every schedule query.
	 */
	private int				savweek = 0;
	/**
	 * Week of the month, 1 to 5; it picks which help1idwN/help2idwN column pair the queries read.
	 */
	private int				savweekno = 0;
	private int				savkindid = 0;
	/**
	 * Same unit as repttbl stime/etime, which setTime.minutetotime formats, so these compare
	 * directly in SQL.
	 */
	private int				savstime = 0;
	private int				savetime = 0;

	/**
	 * Parallel arrays from ScheduleTransfer: entry ix gives a from-user id, a to-user id and the
	 * transfer time between them.
	 */
	private int[]		savFid = null;
	private int[]		savTid = null;
	private int[]		savTime = null;
	/**
	 * Default transfer gap used whenever the neighbouring service belongs to another user and no
	 * matching from/to entry exists.
	 */
	private int			savido = 0;

	public static int		savsts = 0;
	/**
	 * Result handed back to the caller; 999999999 means the "未定" row was chosen.
	 */
	public static int		savhelpid = 0;
	public static String	savhelpname = "";

	/**
	 * Becomes true only when a row is clicked; a caller that finds it false can tell the dialog
	 * was closed without a choice.
	 */
	public static boolean	sw_in = false;

	private CnSQLite	cnSQLite;
	private DbHelp		dbHelp;
	private DbAffinity	dbAffinity;
	private DbRept		dbRept;
	private DbRept_Name	dbRept_Name;

	private ResultSet	rsHelp;
	private ResultSet	rsAffinity;
	private ResultSet	rsRept;
	private ResultSet	rsRept_Name;

	private LogWrite	logWrite = new LogWrite();
	private SetTime		setTime = new SetTime();

	//コンストラクタの定義
	public ScheduleHelpRepeat(JDialog f,String title,boolean model,
							int p_reptid,int p_userid,int p_week,int p_weekno,int p_kindid,int p_stime,int p_etime) {

		// The third argument is passed as JDialog's modal flag, which is what makes
		// setVisible(true) below block.
		super(f,title,model);
		//コンストラクタの引数の値を保存
		savreptid = p_reptid;
		savuserid = p_userid;
		savweek   = p_week;
		savweekno = p_weekno;
		savkindid = p_kindid;
		savstime  = p_stime;
		savetime  = p_etime;

		// Reset on every construction, because the static field would otherwise keep the choice
		// from an earlier dialog.
		sw_in = false;

		// Sizes differ only slightly per platform; osName must be at least three characters long
		// or substring throws StringIndexOutOfBoundsException.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(470,510);
		}else if (CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(460,500);
		}else{
			this.setSize(460,510);
		}

		this.setLocationRelativeTo(null);

		// The panel uses a null layout, so every child added later is placed by its own setBounds
		// call.
		this.add(getJPanel(),null);

		// initClear must run before setItem so that getJScrollPane1 builds a new table and model
		// instead of reusing old fields.
		initClear();
		setItem();

		// With the modal flag true this blocks until the mouse handler calls setVisible(false).
		this.setVisible(true);
	}

	/**
	 * Lazily creates the single content panel; with the layout manager removed, children rely on
	 * absolute coordinates.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(230,230,230));		//背景色を設定
			jPanel.setPreferredSize(new Dimension(400,400));	//サイズを設定
			jPanel.setLayout(null);								//レイアウトマネージャを解除
		}
		return jPanel;
	}
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
									ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
									ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
								);
			// 420 pixels wide: the five preferred column widths add up to 400, so the table fits
			// without a horizontal scrollbar.
			jScrollPane1.setBounds(20, 10, 420, 450);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Overriding isCellEditable to return false keeps double-clicks from opening an
			// editor, so a press always means selection.
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column)
				{
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();		//列名を設定
			jHeader.setResizingAllowed(false);						//列の拡大／縮小を不可とする設定
			jHeader.setReorderingAllowed(false);					//列の入れ替えを不可とする設定
			// With auto-resize off, the preferred widths set below are kept as the actual column
			// widths.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);		//自動リサイズの設定
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//選択方法設定
			jTable1.setFocusable(false);							//フォーカスを無しとする設定
			jTable1.setRowHeight(25);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);	//前の利用者
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(50);	//終了時刻
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);	//介護者
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);	//開始時刻
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);	//後の利用者

			// Picks the helper on mouse press: the helper id is read from jTable2 at the same row
			// index and the name from column 2 of jTable1.
			jTable1.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e)
				{
					// getSelectedRow returns -1 when nothing is selected, in which case the press
					// is ignored and the dialog stays open.
					int i=jTable1.getSelectedRow();
					if (i != -1) {
						sw_in = true;
						// Every id in jTable2 was produced by Integer.toString or is the literal
						// "999999999", so parseInt succeeds for each row.
						savhelpid = Integer.parseInt((String)jTable2.getValueAt(i,0));
						// Hiding rather than disposing ends the modal wait in the constructor
						// while keeping the statics set for the caller.
						savhelpname = (String)jTable1.getValueAt(i,2);
						//ダイアログを閉じる
						setVisible(false);
					}
				}
			});
		}
		return jTable1;
	}

	/**
	 * Holds the id table off to the right of the visible table; it is never shown, so it serves
	 * only as row-aligned storage.
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
									ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
									ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
								);
			jScrollPane2.setBounds(440, 10, 35, 450);
			jScrollPane2.setViewportView(getjTable2());
			// Kept invisible; jTable2 exists only so the mouse handler can map a selected row to
			// its helper id.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getjTable2() {
		if (jTable2 == null) {
			// Same non-editable model pattern as model1, built with one placeholder row that
			// setItem clears.
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column)
				{
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();		//列名を設定
			jHeader.setResizingAllowed(false);						//列の拡大／縮小を不可とする設定
			jHeader.setReorderingAllowed(false);					//列の入れ替えを不可とする設定
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);		//自動リサイズの設定
			jTable2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);	//選択方法設定
			jTable2.setFocusable(false);							//フォーカスを無しとする設定
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);	//id
			jTable2.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e)
				{
				}
			});
		}
		return jTable2;
	}

	/**
	 * initClearメソッド
	 */
	private void initClear() {

		// Setting these to null forces the lazy getters to rebuild the visible table and its
		// scroll pane when setItem runs.
		jTable1 = null;
		jScrollPane1 = null;

		jTable1 = null;
		jScrollPane1 = null;
	}

	/**
	 * setItemメソッド
	 * <br>
	 * 画面の各項目をセット
	 *
	 */
	private void setItem() {

		// getJScrollPane1 builds jTable1 and model1, so it must be called before the loop below
		// touches model1; the loop then removes the placeholder row from the end backwards.
		jPanel.add(getJScrollPane1(),null);
		//明細部の初期化(全てのデータ行を初期化)
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}

		// Same order for the hidden table: build model2 first, then remove its placeholder row so
		// that row 0 is free for setHelp.
		jPanel.add(getJScrollPane2(),null);
		//明細部の初期化(全てのデータ行を初期化)
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		// 引継情報の取得
		ScheduleTransfer scheduleTransfer = new ScheduleTransfer();
		// Loads the transfer data for this user; the getters below then return the parallel
		// from/to/time arrays that setHelp reads.
		scheduleTransfer.getTransfer(savuserid);
		// 引継情報の取得
		savFid = scheduleTransfer.getSavFid();
		// savTid and savTime are read by index alongside savFid, so the three arrays are expected
		// to have equal length.
		savTid = scheduleTransfer.getSavTid();
		savTime = scheduleTransfer.getSavTime();
		// 間隔時間の取得
		int[] rtntime = scheduleTransfer.getIntervaltime();
		// Only element 0 of the returned interval array is used: the default visit gap.
		savido = rtntime[0];			//訪問間隔時間

		// Runs after the transfer arrays and savido are set, because the neighbour checks in
		// setHelp depend on them.
		setHelp();
	}

	/**
	 * setHelpメソッド
	 * <br>
	 */
	private void setHelp() {

		//明細部にデータ行の追加
		Vector<String> vec1 = new Vector<>();
		// vec1 holds the five visible columns in header order; vec2 holds the matching helper id
		// for the hidden table.
		Vector<String> vec2 = new Vector<>();

		String wkbeforname = "";
		String wkbefortime = "";
		// Row 0 is always the "未定" entry with the id 999999999, whatever the query finds, so
		// "undecided" can always be picked.
		String wkhelpid = "999999999";
		String wkhelpname = "未定";
		String wknexttime = "";
		String wknextname = "";

		vec1.add(wkbeforname);
		vec1.add(wkbefortime);
		vec1.add(wkhelpname);
		vec1.add(wknexttime);
		vec1.add(wknextname);

		vec2.add(wkhelpid);

		// Both models are inserted at the same index, then row is advanced, which keeps rows
		// paired for the click handler.
		model1.insertRow(row, vec1);
		model2.insertRow(row, vec2);

		row++;

		try {

			// Opening the connection object first; the finally block closes each Db object and
			// then this connection, whether or not the loop fails.
			cnSQLite     = new CnSQLite();
			dbHelp       = new DbHelp();
			dbAffinity	 = new DbAffinity();
			dbRept       = new DbRept();
			dbRept_Name  = new DbRept_Name();

			rsHelp       = null;
			rsAffinity   = null;
			rsRept       = null;
			rsRept_Name  = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,name1,name2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " helptbl AS help";
			sqlQuery = sqlQuery + " WHERE";
			// A helper whose ngkindid1 to ngkindid5 equals the slot's kind id is excluded; the id
			// is concatenated straight into the SQL text.
			sqlQuery = sqlQuery + " ngkindid1 != " + savkindid;
			sqlQuery = sqlQuery + " AND ngkindid2 != " + savkindid;
			sqlQuery = sqlQuery + " AND ngkindid3 != " + savkindid;
			sqlQuery = sqlQuery + " AND ngkindid4 != " + savkindid;
			sqlQuery = sqlQuery + " AND ngkindid5 != " + savkindid;
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kana1,kana2";

			// readSequential returns null when nothing matches, so with no eligible helpers only
			// the "未定" row remains.
			rsHelp = dbHelp.readSequential(sqlQuery,prgname);

			// Walks the helper result one row at a time; readNext at the bottom advances it, and
			// the loop ends when that returns null.
			while(rsHelp != null) {
				// 親和性の確認
				wkhelpid = Integer.toString(rsHelp.getInt("id"));
				// Display name is name1 and name2 joined with no separator.
				wkhelpname = rsHelp.getString("name1") + rsHelp.getString("name2");

				sqlQuery = "";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " *";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " affinitytbl AS affinity";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + " userid = " + savuserid;
				sqlQuery = sqlQuery + " AND helpid = " + rsHelp.getInt("id");

				// Looks up the affinity record for this user and helper pair; only the first
				// returned row's mode is examined.
				rsAffinity = dbAffinity.readSequential(sqlQuery,prgname);

				// A record with mode 9 blocks the helper; any other mode, or no record at all,
				// lets the helper through to the schedule checks.
				boolean swAffinity = false;
				if(rsAffinity != null) {
					if(rsAffinity.getInt("mode") != 9){
						// 禁止(9)以外
						swAffinity = true;
					}
				}else{
					// レコードなし全部優
					swAffinity = true;
				}
				if(swAffinity){
					//入力した判定時間の調整(開始+1,終了-1)
					boolean swBef = false;
					boolean swNxt = false;
					// Shrinking the window by one at each end lets services that merely touch the
					// slot pass. Example: slot 600–660 gives 601–659; a service 540–600 ends at
					// 600, outside 601–659, and fails the containment test because 600 < 659, so
					// it is not an overlap.
					int wkstime = savstime + 1;
					int wketime = savetime - 1;

					sqlQuery = "";
					sqlQuery = sqlQuery + "WITH";
					sqlQuery = sqlQuery + " rept AS";

					// The five branches differ only in the week suffix N of help1idwN/help2idwN;
					// each builds a CTE of this helper's other services on the same weekday.
					switch(savweekno) {
					case 1:
						//第１週
						sqlQuery = sqlQuery + " (";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1";
						sqlQuery = sqlQuery + ",memo,adddate,uptdate";
						sqlQuery = sqlQuery + " FROM repttbl";

						// Excludes the record with savreptid so a slot is never in conflict with
						// its own stored times.
						sqlQuery = sqlQuery + " WHERE id != " + savreptid;
						sqlQuery = sqlQuery + " AND help1idw1 = " + rsHelp.getInt("id");
						sqlQuery = sqlQuery + " AND week = " + savweek;
						// Overlap test: the other service starts inside the window, ends inside
						// it, or spans the whole window.
						sqlQuery = sqlQuery + " AND (stime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   etime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";

						// The second SELECT covers services where this helper is in the second
						// slot; aliasing help2idwN to help1idw1 gives both halves of the UNION the
						// same column names.
						sqlQuery = sqlQuery + " UNION ALL";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1";
						sqlQuery = sqlQuery + ",memo,adddate,uptdate";
						sqlQuery = sqlQuery + " FROM repttbl";

						sqlQuery = sqlQuery + " WHERE id != " + savreptid;
						sqlQuery = sqlQuery + " AND help2idw1 = " + rsHelp.getInt("id");
						sqlQuery = sqlQuery + " AND week = " + savweek;
						sqlQuery = sqlQuery + " AND (stime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   etime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
						sqlQuery = sqlQuery + " )";
						break;
					case 2:
						//第２週
						sqlQuery = sqlQuery + " (";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1";
						sqlQuery = sqlQuery + ",memo,adddate,uptdate";
						sqlQuery = sqlQuery + " FROM repttbl";

						sqlQuery = sqlQuery + " WHERE id != " + savreptid;
						sqlQuery = sqlQuery + " AND help1idw2 = " + rsHelp.getInt("id");
						sqlQuery = sqlQuery + " AND week = " + savweek;
						sqlQuery = sqlQuery + " AND (stime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   etime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";

						sqlQuery = sqlQuery + " UNION ALL";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1";
						sqlQuery = sqlQuery + ",memo,adddate,uptdate";
						sqlQuery = sqlQuery + " FROM repttbl";

						sqlQuery = sqlQuery + " WHERE id != " + savreptid;
						sqlQuery = sqlQuery + " AND help2idw2 = " + rsHelp.getInt("id");
						sqlQuery = sqlQuery + " AND week = " + savweek;
						sqlQuery = sqlQuery + " AND (stime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   etime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
						sqlQuery = sqlQuery + " )";
						break;
					case 3:
						//第３週
						sqlQuery = sqlQuery + " (";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1";
						sqlQuery = sqlQuery + ",memo,adddate,uptdate";
						sqlQuery = sqlQuery + " FROM repttbl";

						sqlQuery = sqlQuery + " WHERE id != " + savreptid;
						sqlQuery = sqlQuery + " AND help1idw3 = " + rsHelp.getInt("id");
						sqlQuery = sqlQuery + " AND week = " + savweek;
						sqlQuery = sqlQuery + " AND (stime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   etime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";

						sqlQuery = sqlQuery + " UNION ALL";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1";
						sqlQuery = sqlQuery + ",memo,adddate,uptdate";
						sqlQuery = sqlQuery + " FROM repttbl";

						sqlQuery = sqlQuery + " WHERE id != " + savreptid;
						sqlQuery = sqlQuery + " AND help2idw3 = " + rsHelp.getInt("id");
						sqlQuery = sqlQuery + " AND week = " + savweek;
						sqlQuery = sqlQuery + " AND (stime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   etime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
						sqlQuery = sqlQuery + " )";
						break;
					case 4:
						//第４週
						sqlQuery = sqlQuery + " (";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1";
						sqlQuery = sqlQuery + ",memo,adddate,uptdate";
						sqlQuery = sqlQuery + " FROM repttbl";

						sqlQuery = sqlQuery + " WHERE id != " + savreptid;
						sqlQuery = sqlQuery + " AND help1idw4 = " + rsHelp.getInt("id");
						sqlQuery = sqlQuery + " AND week = " + savweek;
						sqlQuery = sqlQuery + " AND (stime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   etime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";

						sqlQuery = sqlQuery + " UNION ALL";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1";
						sqlQuery = sqlQuery + ",memo,adddate,uptdate";
						sqlQuery = sqlQuery + " FROM repttbl";

						sqlQuery = sqlQuery + " WHERE id != " + savreptid;
						sqlQuery = sqlQuery + " AND help2idw4 = " + rsHelp.getInt("id");
						sqlQuery = sqlQuery + " AND week = " + savweek;
						sqlQuery = sqlQuery + " AND (stime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   etime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
						sqlQuery = sqlQuery + " )";
						break;
					case 5:
						//第５週
						sqlQuery = sqlQuery + " (";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1";
						sqlQuery = sqlQuery + ",memo,adddate,uptdate";
						sqlQuery = sqlQuery + " FROM repttbl";

						sqlQuery = sqlQuery + " WHERE id != " + savreptid;
						sqlQuery = sqlQuery + " AND help1idw5 = " + rsHelp.getInt("id");
						sqlQuery = sqlQuery + " AND week = " + savweek;
						sqlQuery = sqlQuery + " AND (stime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   etime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";

						sqlQuery = sqlQuery + " UNION ALL";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1";
						sqlQuery = sqlQuery + ",memo,adddate,uptdate";
						sqlQuery = sqlQuery + " FROM repttbl";

						sqlQuery = sqlQuery + " WHERE id != " + savreptid;
						sqlQuery = sqlQuery + " AND help2idw5 = " + rsHelp.getInt("id");
						sqlQuery = sqlQuery + " AND week = " + savweek;
						sqlQuery = sqlQuery + " AND (stime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   etime BETWEEN " + wkstime + " AND " + wketime;
						sqlQuery = sqlQuery + " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
						sqlQuery = sqlQuery + " )";
						break;
					}

					// Any single overlapping row is enough to reject the helper, so LIMIT 1
					// suffices; only whether a row exists matters.
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " *";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " rept";
					sqlQuery = sqlQuery + " ORDER BY";
					sqlQuery = sqlQuery + " etime DESC";
					sqlQuery = sqlQuery + " LIMIT 1";

					// A non-null result means a conflict; swBef and swNxt then stay false, so the
					// helper gets no row.
					rsRept = dbRept.readSequential(sqlQuery,prgname);
					// 判定時間と重なるサービスがなければ前後の利用者をチェック
					if(rsRept == null){
						// 前の利用者を初期化
						wkbeforname = "";
						// The before and after fields are reset for each helper so values from an
						// earlier helper cannot leak into this row.
						wkbefortime = "";

						sqlQuery = "";
						sqlQuery = sqlQuery + "WITH";
						sqlQuery = sqlQuery + " rept AS";

						switch(savweekno) {
						case 1:
							//第１週
							sqlQuery = sqlQuery + " (";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							// Candidates for the previous service: this helper's services that day
							// ending at or before wkstime.
							sqlQuery = sqlQuery + " WHERE help1idw1 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND etime <= " + wkstime;
							sqlQuery = sqlQuery + " UNION ALL";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help2idw1 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND etime <= " + wkstime;
							sqlQuery = sqlQuery + " )";
							break;
						case 2:
							//第２週
							sqlQuery = sqlQuery + " (";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help1idw2 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND etime <= " + wkstime;
							sqlQuery = sqlQuery + " UNION ALL";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help2idw2 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND etime <= " + wkstime;
							sqlQuery = sqlQuery + " )";
							break;
						case 3:
							//第３週
							sqlQuery = sqlQuery + " (";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help1idw3 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND etime <= " + wkstime;
							sqlQuery = sqlQuery + " UNION ALL";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help2idw3 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND etime <= " + wkstime;
							sqlQuery = sqlQuery + " )";
							break;
						case 4:
							//第４週
							sqlQuery = sqlQuery + " (";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help1idw4 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND etime <= " + wkstime;
							sqlQuery = sqlQuery + " UNION ALL";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help2idw4 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND etime <= " + wkstime;
							sqlQuery = sqlQuery + " )";
							break;
						case 5:
							//第５週
							sqlQuery = sqlQuery + " (";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help1idw5 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND etime <= " + wkstime;
							sqlQuery = sqlQuery + " UNION ALL";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help2idw5 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND etime <= " + wkstime;
							sqlQuery = sqlQuery + " )";
							break;
						}

						// Joins usertbl to get the previous user's name; the LEFT JOIN still
						// returns the service row if no user matches.
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " rept.*";
						sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
						sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
						sqlQuery = sqlQuery + " FROM";
						sqlQuery = sqlQuery + " rept";
						sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
						sqlQuery = sqlQuery + " ORDER BY";
						// The latest-ending earlier service is the one that sets the travel
						// constraint, so only that row is read.
						sqlQuery = sqlQuery + " etime DESC";
						sqlQuery = sqlQuery + " LIMIT 1";

						rsRept_Name = dbRept_Name.readSequential(sqlQuery,prgname);

						// With no earlier service that day there is nothing to travel from, so the
						// before side passes at once.
						if(rsRept_Name == null) {
							// 前の利用者なし
							swBef = true;
						}else{
							// トランスの補正
							int trnstime = 0;
							// A transfer gap is needed only when the previous service belongs to
							// another user; consecutive services for the same user need none.
							if(rsRept_Name.getInt("userid") != savuserid){
								// 前後が変わる
								trnstime = savido;

								for(int ix = 0;ix < savFid.length;ix++){
									// Looks for the pair from the previous user to this user; the
									// first match replaces the default savido.
									if(savFid[ix] == rsRept_Name.getInt("userid") && savTid[ix] == savuserid) {
										trnstime = savTime[ix];
										break;
									}
								}
							}else{
								// 前後が変わらない
								trnstime = 0;
							}

							// Example: previous etime 570 with a gap of 30 gives 600, which is ≤
							// wkstime 601, so the helper passes; an etime of 580 gives 610 and the
							// helper is rejected.
							int endtime = rsRept_Name.getInt("etime") + trnstime;

							if(endtime <= wkstime) {
								swBef = true;
								// 前の利用者
								wkbeforname = rsRept_Name.getString("username1") + rsRept_Name.getString("username2");
								// The displayed time is the raw end time of the previous service,
								// not the time adjusted for the gap.
								String wktime = setTime.minutetotime(rsRept_Name.getInt("etime"));
								wkbefortime = wktime;
							}
						}

						// サービス内の開始時間が入力した判定時間より超過をチェック
						wknextname = "";
						// Same reset for the after side before looking for the next service.
						wknexttime = "";

						sqlQuery = "";
						sqlQuery = sqlQuery + "WITH";
						sqlQuery = sqlQuery + " rept AS";

						switch(savweekno) {
						case 1:
							//第１週
							sqlQuery = sqlQuery + " (";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help1idw1 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							// Candidates for the next service: this helper's services that day
							// starting at or after wketime.
							sqlQuery = sqlQuery + " AND stime >= " + wketime;
							sqlQuery = sqlQuery + " UNION ALL";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help2idw1 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND stime >= " + wketime;
							sqlQuery = sqlQuery + " )";
							break;
						case 2:
							//第２週
							sqlQuery = sqlQuery + " (";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help1idw2 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND stime >= " + wketime;
							sqlQuery = sqlQuery + " UNION ALL";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help2idw2 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND stime >= " + wketime;
							sqlQuery = sqlQuery + " )";
							break;
						case 3:
							//第３週
							sqlQuery = sqlQuery + " (";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help1idw3 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND stime >= " + wketime;
							sqlQuery = sqlQuery + " UNION ALL";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help2idw3 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND stime >= " + wketime;
							sqlQuery = sqlQuery + " )";
							break;
						case 4:
							//第４週
							sqlQuery = sqlQuery + " (";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help1idw4 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND stime >= " + wketime;
							sqlQuery = sqlQuery + " UNION ALL";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help2idw4 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND stime >= " + wketime;
							sqlQuery = sqlQuery + " )";
							break;
						case 5:
							//第５週
							sqlQuery = sqlQuery + " (";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help1idw5 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND stime >= " + wketime;
							sqlQuery = sqlQuery + " UNION ALL";
							sqlQuery = sqlQuery + " SELECT";
							sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1";
							sqlQuery = sqlQuery + ",memo,adddate,uptdate";
							sqlQuery = sqlQuery + " FROM repttbl";
							sqlQuery = sqlQuery + " WHERE help2idw5 = " + rsHelp.getInt("id");
							sqlQuery = sqlQuery + " AND week = " + savweek;
							sqlQuery = sqlQuery + " AND stime >= " + wketime;
							sqlQuery = sqlQuery + " )";
							break;
						}

						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " rept.*";
						sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
						sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
						sqlQuery = sqlQuery + " FROM";
						sqlQuery = sqlQuery + " rept";
						sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
						sqlQuery = sqlQuery + " ORDER BY";
						// Ascending stime with LIMIT 1 picks the earliest following service, which
						// is the tightest constraint.
						sqlQuery = sqlQuery + " stime";
						sqlQuery = sqlQuery + " LIMIT 1";

						rsRept_Name = dbRept_Name.readSequential(sqlQuery,prgname);

						// With no later service that day the after side passes at once.
						if(rsRept_Name == null) {
							// 後の利用者なし
							swNxt = true;
						}else{
							// トランスの補正
							int trnstime = 0;
							if(rsRept_Name.getInt("userid") != savuserid){
								// 前後が変わる
								trnstime = savido;

								for(int ix = 0;ix < savFid.length;ix++){
									// The direction is reversed from the before check: from this
									// user to the next user.
									if(savFid[ix] == savuserid && savTid[ix] == rsRept_Name.getInt("userid")) {
										trnstime = savTime[ix];
										break;
									}
								}
							}else{
								// 前後が変わらない
								trnstime = 0;
							}

							// Example: next stime 690 with a gap of 30 gives 660, which is ≥
							// wketime 659, so the helper passes; a stime of 680 gives 650 and the
							// helper is rejected.
							int endtime = rsRept_Name.getInt("stime") - trnstime;

							if(endtime >= wketime) {
								swNxt = true;
								// 後の利用者
								wknextname = rsRept_Name.getString("username1") + rsRept_Name.getString("username2");
								String wktime = setTime.minutetotime(rsRept_Name.getInt("stime"));
								wknexttime = wktime;
							}
						}

					}

					// Both sides are true only when there was no overlap and both travel gaps fit;
					// otherwise the helper is skipped.
					if(swBef && swNxt) {
						// 希望日時での活動チェック
						ScheduleNoworkCheck scheduleNoworkCheck = new ScheduleNoworkCheck();
						// Final availability test for this helper on the given weekday and week
						// number; it is passed the shifted start wkstime and the unshifted end
						// savetime.
						boolean rtncode = scheduleNoworkCheck.checkHelpWeek(rsHelp.getInt("id"),savweek,savweekno,wkstime,savetime);
						if(rtncode) {
							//明細部にデータ行の追加
							vec1 = new Vector<>();
							// New vectors are needed for each row because insertRow adds the
							// vector it is given, so reusing one would share it between rows.
							vec2 = new Vector<>();

							vec1.add(wkbeforname);
							vec1.add(wkbefortime);
							vec1.add(wkhelpname);
							vec1.add(wknexttime);
							vec1.add(wknextname);

							vec2.add(wkhelpid);

							model1.insertRow(row, vec1);
							model2.insertRow(row, vec2);

							row++;
						}
					}
				}
				// Advances the helper cursor after all per-helper queries, which run through
				// separate Db objects and so leave rsHelp in place.
				rsHelp = dbHelp.readNext(prgname);
			}
			// Installed after loading; it applies to every column, because all cell values are
			// Strings and fall back to the Object renderer.
			jTable1.setDefaultRenderer(Object.class,new MyRenderer());	//縦列の配置設定
		}
		catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds prgname, the line number of the first stack frame, the exception
			// class and its message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		}
		finally {
			// Each Db object is closed before the connection, and this runs even when the loop
			// threw.
			dbHelp.closeDB(prgname);
			dbAffinity.closeDB(prgname);
			dbRept.closeDB(prgname);
			dbRept_Name.closeDB(prgname);

			cnSQLite.closeCN();
		}
	}

	/**
	 * 表の内容を縦横を指定するクラス
	 * 一部の項目に縦列で場所を指定する。
	 *
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * Sets alignment and a striped background before delegating, so the super call then fills
		 * in the cell value.
		 */
		@Override public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			//縦列の配置設定
			switch(column){
			// Every column, 0 through 4, ends up centered.
			case 0:	//前の利用者
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
		// Alternates white and light grey by view row index, which starts with the white "未定" row
		// at index 0.
		if (row %2 == 0) {
			setBackground(new Color(255,255,255));
		}else{
			setBackground(new Color(240,240,240));
		}
			// DefaultTableCellRenderer uses the background set above for unselected cells and the
			// table's selection colours for selected ones.
			return super.getTableCellRendererComponent(table,
			value, isSelected, hasFocus,
			row, column);
		}
	}
}
