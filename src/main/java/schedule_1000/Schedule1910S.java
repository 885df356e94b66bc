/*
 * Builds a panel that checks one month of schedule rows in plantbl with grp 's' and lists every
 * problem it finds, with buttons to step between months. setItem wires up the widgets, loads the
 * calendar grid and the transfer-time data, then runs setInitial. setInitial clears both tables
 * and runs eight checks in a fixed order, each appending at the shared index row. Every check
 * writes a visible row (category, name, detail) to model1 and a hidden row (id, mode) to model2 at
 * the same index, so the two tables stay aligned. Clicking a visible row whose hidden mode is
 * "plan" opens Schedule1011S for that id and month, then reruns all checks.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbAccess_Time;
import dbaccess.DbAffinity;
import dbaccess.DbPlan_Name;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleNoworkCheck;
import subroutine.ScheduleSetDate;
import subroutine.ScheduleTransfer;
import subroutine.SetCalendar;

/**
 * Holds the shown month, the calendar arrays and the transfer data that all checks share; each
 * check opens and closes its own database connection.
 */
public class Schedule1910S extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed as the program name to every database call and used as the prefix of each logged
	 * error.
	 */
	private final String prgname = "Shien1910";					//クラス名

	public static JFrame frame = null;

	private JDialog jDialog = null;
	/**
	 * Each check rebuilds this string from empty before running it, so only the query currently
	 * running is kept here.
	 */
	private String	sqlQuery;

	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtyymm = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * The single empty row in rowData1 exists only to build the model; setItem removes it before
	 * any check runs.
	 */
	private String[] cname1 = {"区分","内容","詳細"};
	private String[][] rowData1 = {{"","",""}};

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * Hidden companion to cname1: id holds the value a click passes on, and mode decides whether a
	 * click opens the schedule editor ("plan") or does nothing ("mast").
	 */
	private String[] cname2 = {"id","mode"};
	private String[][] rowData2 = {{"",""}};
	/**
	 * Next insertion index shared by all checks; setInitial resets it to 0 and each check
	 * increments it after inserting into both models, keeping their rows in step.
	 */
	private int row = 0;

	/**
	 * Every check derives its date range from this: savdate / 100 gives YYYYMM, and the range runs
	 * from YYYYMM01 to YYYYMM31.
	 */
	private int savdate = 0;			//YYYYMM01
	private int savyymm = 0;			//YYYYMM
	/**
	 * Display text for the month, copied from the static ScheduleSetDate.fmtyymm after fmtDate or
	 * addMonth.
	 */
	private String fmtyymm = "";

	/**
	 * savFid, savTid and savTime are parallel arrays from ScheduleTransfer: entry i is the gap
	 * helpDupCheck requires when a helper goes from a visit for user savFid[i] straight to one for
	 * user savTid[i].
	 */
	private int[] savFid = null;		//from id
	private int[] savTid = null;		//to id
	private int[] savTime = null;

	/**
	 * Default gap, taken from element 0 of ScheduleTransfer.getIntervaltime, used when no
	 * savFid/savTid pair matches.
	 */
	private int savido = 0;

	/**
	 * The five ary arrays describe the 42 cells of the calendar grid SetCalendar builds for the
	 * shown month, aligned by index; getWeek searches them to find a date's weekday code and
	 * holiday text.
	 */
	private int[] aryyy = new int[42];	//表示範囲
	private int[] arymm = new int[42];	//表示範囲
	private int[] arydd = new int[42];	//表示範囲
	private int[] aryweek = new int[42];	//表示範囲
	private String[] aryholiday = new String[42];	//表示範囲

	//Databace 関連の定義
	private CnSQLite cnSQLite;
    /**
     * Each check creates fresh accessors and sets its result sets to null before use, so these
     * fields carry state only within one check.
     */
    private DbPlan_Name dbPlan_Name;
    private DbUser dbUser;
    private DbAccess_Time dbAccess_Time;
    private DbAffinity dbAffinity;
	private ResultSet rsPlan_Name;
	private ResultSet rsUser;
	private ResultSet rsAccess_Time;
	private ResultSet rsAffinity;

	private LogWrite logWrite = new LogWrite();

	/**
	 * addMonth and fmtDate publish their results through static fields of ScheduleSetDate, which
	 * the callers read right after each call.
	 */
	private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();


	/**
	 * Builds the panel only when jp is null; a non-null jp is returned untouched, so setItem and
	 * the first run of the checks happen once per new panel.
	 */
	public JPanel getJp(JPanel jp, JFrame jd) {
		if (jp == null) {
			jp = new JPanel();

			//レイアウトを絶対位置に設定
			jp.setLayout(null);
			jp.setBackground(new Color(255,255,240));
			setItem(jp);
	    }
		return jp;
	}

	/**
	 * Reruns all checks for the current month; getJp(JPanel, JFrame) must have run first, because
	 * clearTable works on model1 and model2, which only the table getters create.
	 */
	public void getJp() {

        setInitial();

    }

	/**
	 * Created once and cached in the field; the other getters follow the same pattern, so repeated
	 * calls never add a second listener.
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					//前月ボタン
					scheduleSetDate.addMonth(savdate, -1);
					// addMonth leaves its result in static fields, so they are read immediately
					// after the call and before anything else uses ScheduleSetDate.
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					// The calendar must be reloaded before setInitial, because helpRestCheck looks
					// up each plan date in the 42-cell arrays and would not find dates of the new
					// month in the old grid.
					getCalendar(savyymm);
					setInitial();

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
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					//翌月ボタン
					scheduleSetDate.addMonth(savdate, 1);
					// Same sequence as the previous-month button with a step of +1: read the
					// static results, reload the calendar, then rerun the checks.
					savdate = ScheduleSetDate.savdate;
					savyymm = ScheduleSetDate.savyymm;
					fmtyymm = ScheduleSetDate.fmtyymm;

					txtyymm.setText(fmtyymm);

					getCalendar(savyymm);
					setInitial();

				}
			});
		}
		return btnnext;
	}

	//メッセージ用Table
	private JScrollPane getJScrollPane1(){
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Rows are 25 pixels high, so about 24 messages fit in the 600-pixel height before the
			// vertical scrollbar appears.
			jScrollPane1.setBounds(20, 50, 410, 600);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1(){
		if (jTable1 == null) {

		//表示項目
		model1 = new DefaultTableModel(rowData1, cname1) {
			private static final long serialVersionUID = 1L;
			// All cells are read-only, so the only interaction is selecting a row to open the
			// editor.
			public boolean isCellEditable(int row, int column) {
				return false;
		        }
			};
		jTable1 = new JTable(model1);

		//セルの操作禁止
		JTableHeader jHeader = jTable1.getTableHeader();
		jHeader.setResizingAllowed(false);
		jHeader.setReorderingAllowed(false);

		// With autoresize off, the 60/100/230 column widths stay fixed; their total of 390 fits
		// inside the 410-wide scroll pane.
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable1.setFocusable(false);
		jTable1.setRowHeight(25);

		//セルの幅
        jTable1.getColumnModel().getColumn(0).setPreferredWidth(60);
        jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
        jTable1.getColumnModel().getColumn(2).setPreferredWidth(230);

        jTable1.addMouseListener(new MouseAdapter() {
    		public void mouseClicked(MouseEvent e) {
    			// The selected index is also used on jTable2, which relies on each check inserting
    			// into model1 and model2 at the same position.
    			int i = jTable1.getSelectedRow();
    			if ( i != -1 ) {
    				String mode = (String)jTable2.getValueAt(i,1);
    				// Only "plan" rows open the editor; "mast" rows, written by userExistCheck,
    				// userDupCheck and helpDupCheck, ignore the click.
    				if ( mode.equals("plan") ) {
		    			// The hidden id is parsed as the user id for the editor; for rows from
		    			// helpExistCheck it is the user id of the grouped plan row, while the
		    			// visible name column shows the helper id.
		    			int wrkuserid = Integer.parseInt((String)jTable2.getValueAt(i,0));
		    			String wrkusername = (String)jTable1.getValueAt(i,1);
		    			// savyymm is passed so the editor works on the month shown here, with the
		    			// visible name column as the display name.
		    			@SuppressWarnings("unused")
		    			Schedule1011S schedule1011S = new Schedule1011S(jDialog,"スケジュール入力(Schedule1011S)",true,savyymm,wrkuserid,wrkusername);
		    			// Once the editor call returns, the calendar and all checks are rerun so
		    			// the list reflects any edits, and the selection is cleared because its
		    			// index may no longer point at the same message.
		    			getCalendar(savyymm);
	    				setInitial();
	   					jTable1.clearSelection();
    				}
				}
    		}
    	});

		}
		return jTable1;
	}

	//jTable2はid・モード保持用で非表示
	private JScrollPane getJScrollPane2(){
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// Placed to the right of the visible table but hidden; it exists so model2 can hold
			// the id and mode for each visible row.
			jScrollPane2.setBounds(440, 50, 35, 600);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2(){
		if (jTable2 == null) {

		//表示項目
		model2 = new DefaultTableModel(rowData2, cname2) {
			private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int row, int column) {
				return false;
		        }
			};
		jTable2 = new JTable(model2);

		JTableHeader jHeader2 = jTable2.getTableHeader();
		jHeader2.setResizingAllowed(false);
		jHeader2.setReorderingAllowed(false);

		jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable2.setFocusable(false);
		jTable2.setRowHeight(25);

		//セルの幅
		jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
		jTable2.getColumnModel().getColumn(1).setPreferredWidth(35);

		jTable2.addMouseListener(new MouseAdapter() {
    		public void mouseClicked(MouseEvent e) {
    		}
    	});

		}
		return jTable2;
	}

	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 120, 20);
			// Not focusable, so the month changes only through the two buttons.
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	private void setItem(JPanel jp) {

		// Loads the calendar for the starting month first, since setInitial at the end runs
		// helpRestCheck, which reads these arrays.
		getCalendar(CommonArea.planyymm);

		//伝達コードの読込
		ScheduleTransfer scheduleTransfer = new ScheduleTransfer();
		// getTransfer must run before the getters, which return the arrays it fills.
		scheduleTransfer.getTransfer();
		savFid = scheduleTransfer.getSavFid();
		savTid = scheduleTransfer.getSavTid();
		savTime = scheduleTransfer.getSavTime();
		int[] rtntime = scheduleTransfer.getIntervaltime();
		savido = rtntime[0];	//訪問間隔

		jp.add(getBtnprev(), null);
		jp.add(getBtnnext(), null);
		jp.add(getTxtyymm(), null);

		jp.add(getJScrollPane1(), null);
		//ハイライト対応
    	jTable1.setDefaultRenderer(Object.class,new ColorRenderer());
		//前回データ初期化
		for (int i=model1.getRowCount()-1;i>=0;i--) {
			model1.removeRow(i);
		}

		// Both tables are added and emptied before the first check, since every check inserts into
		// both models.
		jp.add(getJScrollPane2(), null);
		//ハイライト対応
    	jTable2.setDefaultRenderer(Object.class,new ColorRenderer());
		//前回データ初期化
		for (int i=model2.getRowCount()-1;i>=0;i--) {
			model2.removeRow(i);
		}

		// CommonArea.planyymm is YYYYMM, so multiplying by 100 and adding 1 gives day 01 of that
		// month.
		savdate = CommonArea.planyymm * 100 + 1;
		savyymm = CommonArea.planyymm;
		// fmtDate publishes its text in the static ScheduleSetDate.fmtyymm, which is read on the
		// next line.
		scheduleSetDate.fmtDate(savdate);
		fmtyymm = ScheduleSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		// First run of the checks, once every widget and model exists.
		setInitial();

	}

    /**
     * Each check appends after the previous one, so the list is grouped by check in this call
     * order; reordering the calls reorders the groups.
     */
    private void setInitial(){

    	//初期化
    	row = 0;
    	// row and both models are reset together, so index 0 of each table starts in step.
    	clearTable();

    	//以下の項目はJTableに入れていく

    	//存在チェック ②利用者未登録
    	userExistCheck();

    	//存在チェック ④介護者未登録
    	helpExistCheck();

    	//存在チェック ⑥介護者未定義
    	helpNosetCheck();

    	//存在チェック ⑧限度オーバー
    	timeOverCheck();

    	//重複チェック ⑭利用者重複(介護者遅刻)
    	userDupCheck();

    	//重複チェック ⑮介護者重複
    	helpDupCheck();

    	//休みチェック ⑧介護者お休み
    	helpRestCheck();

    	//存在チェック ⑨相性チェック
    	affinityCheck();

    }

    //SetCalendarの呼び出し
  	private void getCalendar(int lnkym) {
	// getCalendar returns the instance whose getters supply the 42-cell arrays; they replace the
	// fields entirely.
	SetCalendar setCalendar = new SetCalendar();
	setCalendar = setCalendar.getCalendar(lnkym);
	aryyy = setCalendar.getCalyy();
	arymm = setCalendar.getCalmm();
	arydd = setCalendar.getCaldd();
	aryweek = setCalendar.getCalweek();
	aryholiday = setCalendar.getCalholiday();

	}

    /**
     * Splits a YYYYMMDD value with /10000, %10000/100 and %100, then scans all 42 cells and
     * returns {weekday code as text, holiday text}; if a date matches more than one cell the last
     * match wins, and a date not in the grid leaves both entries null.
     */
    private String[] getWeek(int lnkymd) {
  		String[] rtncode = new String[2];
  		int wrkyy = lnkymd/10000;
  		int wrkmm = (lnkymd%10000)/100;
  		int wrkdd = lnkymd%100;
  		for ( int i = 0 ; i < 42 ; i++ ) {
  			if ( aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd ) {
  				rtncode[0] = Integer.toString(aryweek[i]) ;
  				rtncode[1] = aryholiday[i] ;
  			}
  		}
    	return rtncode;
    }

  	/**
  	 * Same bottom-up removal as in setItem, applied to both models.
  	 */
  	private void clearTable() {

		//前回データ初期化
		for (int i=model1.getRowCount()-1;i>=0;i--) {
			model1.removeRow(i);
		}

		for (int i=model2.getRowCount()-1;i>=0;i--) {
			model2.removeRow(i);
		}
    }

    /**
     * Lists each user id that appears in the month's 's' plan rows but has no usertbl row; GROUP
     * BY plan.userid gives one line per id.
     */
    private void userExistCheck() {

    	int wrkyymm = savdate / 100;
    	int symd = wrkyymm * 100 + 1;
    	int eymd = wrkyymm * 100 + 31;
    	String chkid,chkkbn,chkname,chkdetail;

    	try {
			//Databace オープン
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
	        rsPlan_Name = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// The id 999999999 is shown as 未定 (kana ミテイ) instead of a joined name; only name1 and
			// kana1 get this CASE, while name2 and kana2 come straight from the join.
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1,help1.name2 AS help1name2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1,help1.kana2 AS help1kana2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1,help2.name2 AS help2name2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1,help2.kana2 AS help2kana2";
			sqlQuery = sqlQuery + ",serv.name AS servname";
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plantbl AS plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " plan.date BETWEEN "+symd+" AND "+eymd;
			sqlQuery = sqlQuery + " AND plan.grp = 's'";
			//利用者マスタに登録されていない
			sqlQuery = sqlQuery + " AND NOT EXISTS (SELECT id FROM usertbl WHERE id = userid)";
			sqlQuery = sqlQuery + " GROUP BY";
			sqlQuery = sqlQuery + " plan.userid";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " user.kana1,user.kana2";

			//SELECT文の実行
			rsPlan_Name =dbPlan_Name.readSequential(sqlQuery,prgname);

			// Reads rows until readNext returns null; the raw id is used as the name, since no
			// registered name exists for such a user.
			while ( rsPlan_Name != null ) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();

				chkid = Integer.toString(rsPlan_Name.getInt("userid"));
				chkkbn = "利用者";
				chkname = chkid;
				chkdetail = "スケジュールの利用者が未登録です。";

				vec1.add(chkkbn);
				vec1.add(chkname);
				vec1.add(chkdetail);
				vec2.add(chkid);
				// Mode "mast" makes this line ignore clicks.
				vec2.add("mast");

				model1.insertRow(row, vec1);
				model2.insertRow(row, vec2);
				row++;

				rsPlan_Name =dbPlan_Name.readNext(prgname);
			}

    	} catch (Exception e) {
			// Logs the line number of the first stack frame with the exception class and message;
			// the check stops, but rows already inserted stay and the later checks still run.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
    	} finally {
    		//クローズ処理
    		dbPlan_Name.closeDB(prgname);
    		cnSQLite.closeCN();
    	}
    }

    /**
     * Lists helper ids used by the month's plans that have no helptbl row, one line per id,
     * leaving out 0 and 999999999.
     */
    private void helpExistCheck() {

    	int wrkyymm = savdate / 100;
    	int symd = wrkyymm * 100 + 1;
    	int eymd = wrkyymm * 100 + 31;
    	String chkid,chkkbn,chkname,chkdetail;

    	try {
			//Databace オープン
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
	        rsPlan_Name = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery = sqlQuery + ",serv.name AS servname";
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			// The UNION ALL turns each plan row into one row per assigned helper, with the second
			// branch swapping help1id and help2id, so the outer query checks every helper through
			// help1id alone. Example: a plan with help1id 5 and help2id 7 yields one row with
			// help1id 5 and one with help1id 7.
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help1id NOT IN(0,999999999) AND grp = 's'";
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help2id NOT IN(0,999999999) AND grp = 's'";
			sqlQuery = sqlQuery + " ) AS plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     date BETWEEN "+symd+" AND "+eymd;
			//helptblに登録されていない
			sqlQuery = sqlQuery + " AND NOT EXISTS (SELECT id FROM helptbl WHERE id = help1id)";
			sqlQuery = sqlQuery + " GROUP BY";
			sqlQuery = sqlQuery + " help1id";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " help1kana1,help1kana2";

			//SELECT文の実行
			rsPlan_Name =dbPlan_Name.readSequential(sqlQuery,prgname);

			while ( rsPlan_Name != null ) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();

				// The hidden id is the user id of whichever row the grouping kept, while the
				// visible name is the unknown helper id.
				chkid = Integer.toString(rsPlan_Name.getInt("userid"));
				chkkbn = "介護者";
				chkname = Integer.toString(rsPlan_Name.getInt("help1id"));
				chkdetail = "スケジュールの介護者が未登録です。";

				vec1.add(chkkbn);
				vec1.add(chkname);
				vec1.add(chkdetail);
				vec2.add(chkid);
				vec2.add("plan");

				model1.insertRow(row, vec1);
				model2.insertRow(row, vec2);
				row++;

				rsPlan_Name =dbPlan_Name.readNext(prgname);
			}

    	} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
    	} finally {
    		//クローズ処理
    		dbPlan_Name.closeDB(prgname);
    		cnSQLite.closeCN();
    	}

    }

    /**
     * Lists each user with at least one plan slot set to 999999999, which the queries show as 未定.
     */
    private void helpNosetCheck() {

    	int wrkyymm = savdate / 100;
    	int symd = wrkyymm * 100 + 1;
    	int eymd = wrkyymm * 100 + 31;
    	String chkid,chkkbn,chkname,chkdetail;

    	try {
			//Databace オープン
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
	        rsPlan_Name = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery = sqlQuery + ",serv.name AS servname";
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// Unlike helpExistCheck, both branches keep 999999999, so after the swap the outer
			// filter on help1id catches it in either helper slot.
			sqlQuery = sqlQuery + " FROM plantbl WHERE help1id != 0 AND grp = 's'";
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help2id != 0 AND grp = 's'";
			sqlQuery = sqlQuery + " ) AS plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     help1id = 999999999";
			sqlQuery = sqlQuery + " AND date BETWEEN "+symd+" AND "+eymd;
			sqlQuery = sqlQuery + " GROUP BY";
			// Grouping by userid gives one line per user, however many undecided slots that user
			// has.
			sqlQuery = sqlQuery + " userid";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " userkana1,userkana2";

			//SELECT文の実行
			rsPlan_Name =dbPlan_Name.readSequential(sqlQuery,prgname);

			while ( rsPlan_Name != null ) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();

				chkid = Integer.toString(rsPlan_Name.getInt("userid"));
				chkkbn = "利用者";
				chkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				chkdetail = "介護者未定のサービスがあります。";

				vec1.add(chkkbn);
				vec1.add(chkname);
				vec1.add(chkdetail);
				vec2.add(chkid);
				vec2.add("plan");

				model1.insertRow(row, vec1);
				model2.insertRow(row, vec2);
				row++;

				rsPlan_Name =dbPlan_Name.readNext(prgname);
			}

		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
    	} finally {
    		//クローズ処理
    		dbPlan_Name.closeDB(prgname);
    		cnSQLite.closeCN();
    	}
    }

    /**
     * For each user, compares the month's total service time for a kind against that user's limit
     * for the kind, and writes a line when the total exceeds the limit.
     */
    private void timeOverCheck() {

    	int wrkyymm = savdate / 100;
    	int symd = wrkyymm * 100 + 1;
    	int eymd = wrkyymm * 100 + 31;


    	// Five (kind id, limit) slots; a slot whose kind id is 0 is skipped by the loop below.
    	int[] arykind = new int[5];
    	int[] arytime = new int[5];

    	for ( int i = 0 ; i < 5 ; i++ ) {
    		arykind[i] = 0;
    		arytime[i] = 0;
    	}

    	int wrktime;
    	String chkid,chkkbn,chkname,chkdetail;

    	try {
			//Databace オープン
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			dbAccess_Time = new DbAccess_Time();
	        rsUser = null;
	        rsAccess_Time = null;

	    	sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kana1,kana2";

			//SELECT文の実行
			rsUser =dbUser.readSequential(sqlQuery,prgname);

			while ( rsUser != null ) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();

				// Only slot 0 is filled from the user row (kindid11, time11), so slots 1 to 4 stay
				// 0 and are skipped.
				arykind[0] = rsUser.getInt("kindid11");
				arytime[0] = rsUser.getInt("time11");

				for ( int i = 0 ; i < 5 ; i++ ) {
        		if ( arykind[i] != 0 ) {

        			sqlQuery = "";
        			sqlQuery = sqlQuery + " SELECT";
        			// sum(etime) minus sum(stime) equals the sum of each row's etime minus stime.
        			// Example: rows 900–1000 and 1300–1430 give sums 2200 and 2430, so wrktime is
        			// 230, which is compared directly with the limit.
        			sqlQuery = sqlQuery + " kind.id AS kindid,sum(plan.stime) AS stime,sum(plan.etime) AS etime";
        			sqlQuery = sqlQuery + " FROM";
        			sqlQuery = sqlQuery + " (";
        			sqlQuery = sqlQuery + " SELECT";
        			// Each helper assignment is a separate union row with help2id forced to 0, so
        			// a plan with two helpers counts its time twice toward the total.
        			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id As help1id,0 AS help2id,memo";
        			sqlQuery = sqlQuery + " FROM plantbl WHERE help1id != 0 AND grp = 's'";
        			sqlQuery = sqlQuery + " UNION ALL";
        			sqlQuery = sqlQuery + " SELECT";
        			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id As help1id,0 AS help2id,memo";
        			sqlQuery = sqlQuery + " FROM plantbl WHERE help2id != 0 AND grp = 's'";
        			sqlQuery = sqlQuery + " ) AS plan";
        			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
        			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
        			sqlQuery = sqlQuery + " WHERE";
        			sqlQuery = sqlQuery + "     userid = "+rsUser.getInt("id");
        			sqlQuery = sqlQuery + " AND date BETWEEN "+symd+" AND "+eymd;
        			sqlQuery = sqlQuery + " AND kindid = "+arykind[i];

        			//SELECT文の実行
        			rsAccess_Time =dbAccess_Time.readSequential(sqlQuery,prgname);

        			// Without GROUP BY the aggregate yields one row even when nothing matches; if
        			// that row comes back, its NULL sums are read by getInt as 0, giving a total
        			// of 0.
        			if ( rsAccess_Time != null ) {
        				wrktime = rsAccess_Time.getInt("etime") - rsAccess_Time.getInt("stime");
        				// Only a total strictly above the limit is flagged; a total equal to the
        				// limit passes.
        				if ( arytime[i] < wrktime ) {

        					chkid = Integer.toString(rsUser.getInt("id"));
        					chkkbn = "利用者";
        					chkname = rsUser.getString("name1") + rsUser.getString("name2");
        					chkdetail = "限度オーバー。";

        					vec1.add(chkkbn);
        					vec1.add(chkname);
        					vec1.add(chkdetail);
        					vec2.add(chkid);
        					vec2.add("plan");

        					model1.insertRow(row, vec1);
        					model2.insertRow(row, vec2);
        					row++;
        				}
        			}

        		}

				}
				// The user cursor advances only after every slot has been checked with the
				// separate dbAccess_Time reader.
				rsUser =dbUser.readNext(prgname);

    		}

    	} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
    	} finally {
    		//クローズ処理
    		dbUser.closeDB(prgname);
    		dbAccess_Time.closeDB(prgname);
    		cnSQLite.closeCN();
    	}

    }


    //重複チェック
    //利用者の重複チェック
    private void userDupCheck() {

    	// Walks the month's plans sorted by user, date, start and end, comparing each row only
    	// with the row just before it; overlapping times for the same user on the same date
    	// produce a line.
    	int wrkyymm = savdate / 100;
    	int symd = wrkyymm * 100 + 1;
    	int eymd = wrkyymm * 100 + 31;

    	int olduserid = 0;
    	int olddate = 0;
    	int oldstime = 0;
    	int oldetime = 0;
    	int newuserid = 0;
    	int newdate = 0;
    	int newstime = 0;
    	int newetime = 0;
    	String newusername = "";
    	int errsw = 0;

    	String chkid,chkkbn,chkname,chkdetail;

    	try {
			//Databace オープン
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
	        rsPlan_Name = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1,help1.name2 AS help1name2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1,help1.kana2 AS help1kana2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1,help2.name2 AS help2name2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1,help2.kana2 AS help2kana2";
			sqlQuery = sqlQuery + ",serv.name AS servname";
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plantbl AS plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " plan.date BETWEEN "+symd+" AND "+eymd;
			sqlQuery = sqlQuery + " AND plan.grp = 's'";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " userid,date,stime,etime";

			//SELECT文の実行
			rsPlan_Name =dbPlan_Name.readSequential(sqlQuery,prgname);

			olduserid = 0;
			olddate = 0;
			while ( rsPlan_Name != null ) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();

				errsw = 0;
				newuserid = rsPlan_Name.getInt("userid");
				newdate = rsPlan_Name.getInt("date");
				newstime = rsPlan_Name.getInt("stime");
				newetime = rsPlan_Name.getInt("etime");

				newusername = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");

				// The first row of each user and date never matches the previous row, so it only
				// sets the baseline.
				if ( newuserid == olduserid && newdate == olddate ) {

					// Three overlap tests: new start inside the old range, new end inside the old
					// range, or the new range covering the old one. Example: old 900–1000 and new
					// 930–1030 trip the first test; old 900–1000 and new 1000–1100 trip none, so
					// touching ends are not an overlap.
					if ( oldstime < newstime && oldetime > newstime ) errsw = 1;
					if ( oldstime < newetime && oldetime > newetime ) errsw = 1;
					if ( oldstime >= newstime && oldetime <= newetime ) errsw = 1;

					if ( errsw == 1 ) {

        				chkid = Integer.toString(rsPlan_Name.getInt("userid"));
						chkkbn = "利用者";
						chkname = newusername;
						// The date is appended as the raw YYYYMMDD number.
						chkdetail = newdate + "日の時間重複。";

						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						vec2.add(chkid);
						// Mode "mast", so clicking this line does nothing.
						vec2.add("mast");

						model1.insertRow(row, vec1);
						model2.insertRow(row, vec2);
						row++;
					}
				} else {
					olduserid = newuserid;
					olddate = newdate;
					oldstime = newstime;
					oldetime = newetime;
				}

				// The baseline always moves to the current row, so with rows A, B and C only A–B
				// and B–C are compared, never A–C.
				olduserid = newuserid;
				olddate = newdate;
				oldstime = newstime;
				oldetime = newetime;

				rsPlan_Name =dbPlan_Name.readNext(prgname);

			}

		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
    	} finally {
    		//クローズ処理
    		dbPlan_Name.closeDB(prgname);
    		cnSQLite.closeCN();
    	}
    }

    //重複チェック
    //介護者の重複チェック(移動時間を考慮)
	private void helpDupCheck() {

    	// Checks each helper's consecutive visits on the same day, requiring at least the travel
    	// gap between the two users; the three formats zero-pad year, month and day for the
    	// message.
    	DecimalFormat fmtyy = new DecimalFormat("0000");
    	DecimalFormat fmtmm = new DecimalFormat("00");
    	DecimalFormat fmtdd = new DecimalFormat("00");

    	int wrkyymm = savdate / 100;
    	int symd = wrkyymm * 100 + 1;
    	int eymd = wrkyymm * 100 + 31;

    	int olduserid = 0;
    	int oldhelpid = 0;
    	int olddate = 0;
    	int oldetime = 0;
    	int newuserid = 0;
    	int newhelpid = 0;
    	int newdate = 0;
    	int newstime = 0;
    	int newetime = 0;
    	String newhelpname = "";

    	int wrktime = 0;
    	int wrkido = 0;

    	String chkid,chkkbn,chkname,chkdetail;

    	try {
			//Databace オープン
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
	        rsPlan_Name = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery = sqlQuery + ",serv.name AS servname";
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			// Same per-helper expansion as in helpExistCheck; the outer filter then drops
			// undecided slots, and the ORDER BY puts each helper's visits in time order.
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help1id != 0 AND grp = 's'";
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help2id != 0 AND grp = 's'";
			sqlQuery = sqlQuery + " ) AS plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     help1id != 999999999";
			sqlQuery = sqlQuery + " AND date BETWEEN "+symd+" AND "+eymd;
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " help1id,date,stime,etime";

			//SELECT文の実行
			rsPlan_Name =dbPlan_Name.readSequential(sqlQuery,prgname);

			oldhelpid = 0;
			olduserid = 0;
			olddate = 0;
			while ( rsPlan_Name != null ) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();

				newhelpid = rsPlan_Name.getInt("help1id");
				newhelpname = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
				newuserid = rsPlan_Name.getInt("userid");
				newdate = rsPlan_Name.getInt("date");
				newstime = rsPlan_Name.getInt("stime");
				newetime = rsPlan_Name.getInt("etime");

				// When the user changes, the required gap is looked up in the transfer pairs for
				// previous user to new user, falling back to savido; for the same user twice in a
				// row the gap is 0, so those visits only need to not overlap.
				if ( newuserid != olduserid ) {
					wrkido = savido;
					for ( int i = 0 ; i < savFid.length ; i++ ) {
						if ( savFid[i] == olduserid && savTid[i] == newuserid ) {
							wrkido = savTime[i];
							break;
						}
					}
				} else {
					wrkido = 0;
				}

				if ( newhelpid == oldhelpid && newdate == olddate ) {
					// The gap is the new start minus the previous end. Example: previous end 1000,
					// new start 1010 and a required gap of 30 give wrktime 10, which is below 30,
					// so a line is written; if it were the same user the required gap would be 0
					// and 10 would pass.
					wrktime = newstime - oldetime;
					if ( wrktime < wrkido ) {
						chkid = Integer.toString(rsPlan_Name.getInt("help1id"));
						chkkbn = "介護者";
						chkname = newhelpname;

						// Splits YYYYMMDD into year, month and day for the formatted message.
						int wrkyy = newdate/10000;
						int wrkmm = (newdate%10000)/100;
						int wrkdd = newdate%100;
						chkdetail = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日の時間重複。";

						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						vec2.add(chkid);
						// Mode "mast", so clicking this line does nothing.
						vec2.add("mast");

						model1.insertRow(row, vec1);
						model2.insertRow(row, vec2);
						row++;

					}
				}

				// The baseline moves on every row, including a helper's first row, which therefore
				// only seeds the comparison for that helper's later visits.
				oldhelpid = newhelpid;
				olduserid = newuserid;
				olddate = newdate;
				oldetime = newetime;

				rsPlan_Name =dbPlan_Name.readNext(prgname);

			}

		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
    	} finally {
    		//クローズ処理
    		dbPlan_Name.closeDB(prgname);
    		cnSQLite.closeCN();
    	}

    }


    //お休みチェック
    //介護者のお休みチェック
	private void helpRestCheck() {

    	// For every helper assignment in the month, asks ScheduleNoworkCheck.checkHelpRest about
    	// that helper, date, weekday, holiday text and times, and lists the user when it returns
    	// false.
    	int wrkyymm = savdate / 100;
    	int symd = wrkyymm * 100 + 1;
    	int eymd = wrkyymm * 100 + 31;

    	String chkid,chkkbn,chkname,chkdetail;

    	try {
			//Databace オープン
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
	        rsPlan_Name = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery = sqlQuery + ",serv.name AS servname";
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help1id != 0 AND grp = 's'";
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help2id != 0 AND grp = 's'";
			sqlQuery = sqlQuery + " ) AS plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery = sqlQuery + " WHERE";
			// There is no 999999999 filter here, so undecided slots are passed to checkHelpRest
			// too.
			sqlQuery = sqlQuery + " date BETWEEN "+symd+" AND "+eymd;
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " date,stime,etime";

			//SELECT文の実行
			rsPlan_Name =dbPlan_Name.readSequential(sqlQuery,prgname);

			while ( rsPlan_Name != null ) {
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();

				int wkymd = rsPlan_Name.getInt("date");
				int wkdd = wkymd%100;

				// The weekday code and holiday text come from the arrays loaded by getCalendar; a
				// date missing from them leaves wkweek[0] null, parseInt then throws, and the
				// catch logs it and ends this check.
				String[] wkweek = getWeek(wkymd);
				int wkweekcode = Integer.parseInt(wkweek[0]);
				String wkholiday = wkweek[1];

				ScheduleNoworkCheck scheduleNoworkCheck = new ScheduleNoworkCheck();
				int wkhelpid = rsPlan_Name.getInt("help1id");
				int wkshm = rsPlan_Name.getInt("stime");
				int wkehm = rsPlan_Name.getInt("etime");
				boolean rtncode = scheduleNoworkCheck.checkHelpRest(wkhelpid,wkymd,wkweekcode,wkholiday,wkshm,wkehm);

				if ( !rtncode ) {

					chkid = Integer.toString(rsPlan_Name.getInt("userid"));
					chkkbn = "利用者";
					chkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
					// The message names the helper and gives only the day of the month.
					chkdetail = "ヘルパー"+rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2") + "、"+wkdd+"日はお休み。";

					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");

					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);
					row++;

				}

				rsPlan_Name =dbPlan_Name.readNext(prgname);

			}

		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
    	} finally {
    		//クローズ処理
    		dbPlan_Name.closeDB(prgname);
    		cnSQLite.closeCN();
    	}
    }

  //相性チェック
    private void affinityCheck() {

    	// For every helper assignment in the month, queries affinitytbl for that user and helper
    	// with mode 9 and lists the user whenever a row comes back.
    	int wrkyymm = savdate / 100;
    	int symd = wrkyymm * 100 + 1;
    	int eymd = wrkyymm * 100 + 31;

    	String chkid,chkkbn,chkname,chkdetail;
        int userid;
        int helpid;

    	try {
			//Databace オープン
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
	        dbAffinity = new DbAffinity();
	        rsPlan_Name = null;
	        rsAffinity = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery = sqlQuery + ",serv.name AS servname";
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help1id != 0 AND grp = 's'";
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help2id != 0 AND grp = 's'";
			sqlQuery = sqlQuery + " ) AS plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " date BETWEEN "+symd+" AND "+eymd;
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " date,stime,etime";

			//SELECT文の実行
			rsPlan_Name =dbPlan_Name.readSequential(sqlQuery,prgname);

			while ( rsPlan_Name != null ) {

				userid = rsPlan_Name.getInt("userid");
		        helpid = rsPlan_Name.getInt("help1id");

    			// One query per plan row, so a user and helper pair that appears on several days
    			// produces one line per row.
    			sqlQuery = "";
    			sqlQuery = sqlQuery + " SELECT";
    			sqlQuery = sqlQuery + " *";
    			sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " affinitytbl AS affinity";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     userid = "+userid;
				sqlQuery = sqlQuery + " AND helpid = "+helpid;
				sqlQuery = sqlQuery + " AND mode = 9";

				//SELECT文の実行
				rsAffinity =dbAffinity.readSequential(sqlQuery,prgname);

				// Only whether a row exists matters; no affinity columns are read.
				if ( rsAffinity != null ) {
					Vector<String> vec1 = new Vector<String>();
					Vector<String> vec2 = new Vector<String>();

					chkid = Integer.toString(rsPlan_Name.getInt("userid"));
					chkkbn = "利用者";
					chkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
					chkdetail = "ヘルパー"+rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("Help1name2") + "との相性は悪い。";

					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");

					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);
					row++;

				}

				rsPlan_Name =dbPlan_Name.readNext(prgname);

			}

		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
    	} finally {
    		//クローズ処理
    		dbPlan_Name.closeDB(prgname);
    		dbAffinity.closeDB(prgname);
    		cnSQLite.closeCN();
    	}

    }

	// セルの描画を制御するクラス
	private static class ColorRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * Stripes rows by view index, white on even rows and light grey on odd, then lets the
		 * default renderer set text and selection; because setBackground runs before super, it
		 * sets the unselected color and selected rows still use the selection color.
		 */
		public Component getTableCellRendererComponent(
								JTable table, Object value,
								boolean isSelected, boolean hasFocus,
								int row, int column) {
			//背景色
			if((row % 2) == 0) {
		    setBackground( new Color(255,255,255) );	//白っぽくする
		    } else {
		    setBackground( new Color(230,230,230) );	//灰っぽくする
		    }
			return super.getTableCellRendererComponent(
						table, value, isSelected, hasFocus, row, column);
		}
    }


}
