/*
 * Shows a modal dialog that lists the caregivers who can take one plan slot for one user on one
 * date, and returns the one the operator clicks. The constructor stores the slot arguments, sizes
 * and builds the window, then setItem clears both tables, loads travel-time data and calls
 * setHelp, which queries caregivers and keeps only those that pass the group exclusions, the
 * affinity record, the overlap check, the travel-time check before and after the slot, and the
 * rest check. A visible table holds the names and times, and a hidden one-column table holds the
 * matching ids at the same row index. A mouse press on a row sets the public static result fields
 * and hides the dialog, which ends the blocking setVisible(true) call of the modal constructor.
 */
package bririmex;

import connect.CnSQLite;

import dbaccess.DbAffinity;
import dbaccess.DbHelp;
import dbaccess.DbPlan_Name;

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
 * 
 * 介護者選択
 * 
 */
public class ScheduleHelpSelect extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every database call and put at the start of each log line, so failures can be
	 * traced to this screen.
	 */
	private final String prgname="ScheduleHelpSelect";

	// メイン画面
	public static JFrame frame=null;

	private JPanel jPanel=null;

	// SQL文
	private String sqlQuery;

	// テーブル（介護者一覧）
	private JScrollPane jScrollPane1=null;
	private JTable jTable1=null;
	private DefaultTableModel model1;

	/**
	 * Column order that setHelp follows when it builds each row vector; the mouse handler reads
	 * the caregiver name from index 2.
	 */
	private String[] cname1={"前の利用者","終了","介護者","開始","後の利用者"};
	/**
	 * Placeholder row needed to build the model; setItem removes it before any real rows are
	 * inserted.
	 */
	private String[][]rowData1={{"","","","",""}};

	// テーブル（介護者ID）
	private JScrollPane jScrollPane2=null;
	private JTable jTable2=null;
	private DefaultTableModel model2;

	/**
	 * Single column of the hidden table: the caregiver id as a string, parsed back to int when a
	 * row is clicked.
	 */
	private String[] cname2={"id"};
	private String[][]rowData2={{""}};

	/**
	 * Insertion index shared by model1 and model2, so row i of both tables describes the same
	 * caregiver; it goes up by one after each paired insert.
	 */
	private int row=0;

	// 保存（引数から）
	private int savplanid=0;		// プランID
	private int savuserid=0;		// 利用者id

	private int savymd=0;			// 対象年月日
	private int savweek=0;			// 曜日
	private String savholiday="";	// 祝日区分

	private String savgrp="";		// 対象者区分

	private int savkindid=0;		// 作業種類id
	private int savstime=0;			// 開始時間
	private int savetime=0;			// 終了時間

	/**
	 * savFid, savTid and savTime are read as parallel arrays: the transfer from user savFid[ix] to
	 * user savTid[ix] takes savTime[ix] minutes.
	 */
	private int[] savFid=null;
	private int[] savTid=null;
	private int[] savTime=null;
	/**
	 * Default transfer minutes, used when two different users have no matching pair in the arrays
	 * above.
	 */
	private int savido=0;

	// 保存（戻り値用）
	public static int savhelpid=0;
	public static String savhelpname="";
	/**
	 * True only after a row was clicked in this dialog; it is reset in the constructor, so closing
	 * the window without a pick leaves it false.
	 */
	public static boolean swin=false;

	// インスタンス
	private CnSQLite cnSQLite;
	private DbHelp dbHelp;
	private DbAffinity dbAffinity;
	private DbPlan_Name dbPlan_Name;

	private ResultSet rsHelp;
	private ResultSet rsAffinity;
	private ResultSet rsPlan_Name;

	// インターフェース
	private LogWrite logWrite=new LogWrite();
	private SetTime setTime=new SetTime();

	/**
	 * コンストラクター
	 */
	public ScheduleHelpSelect(JDialog owner,String title,boolean modal,
				int p_planid,
				int p_userid,
				int p_ymd,
				int p_week,
				String p_holiday,
				String p_grp,
				int p_kindid,
				int p_stime,
				int p_etime,
				int p_helpid) {

		super(owner,title,modal);

		// 保存
		savplanid=p_planid;
		savuserid=p_userid;

		savymd=p_ymd;
		savweek=p_week;
		savholiday=p_holiday;

		savgrp=p_grp;

		savkindid=p_kindid;
		savstime=p_stime;
		savetime=p_etime;

		// Cleared before the dialog blocks, so a stale true from an earlier dialog cannot be read
		// as a new pick.
		swin=false;

		// 画面サイズのセット
		if(CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(470,520);
		}
		else
		if(CommonArea.osName.substring(0,3).equals("Mac")) {
			setSize(460,510);
		}
		else {
			setSize(460,520);
		}

		// 画面の場所を指定
		setLocationRelativeTo(null);	// 画面の中央に表示する場合

		// メイン画面の起動
		add(getJPanel(),null);

		// インスタンスの初期化
		initClear();

		// 画面のセット
		setItem();

		// 画面の可視化
		setVisible(true);
	}

	/**
	 * JPanel1
	 * 
	 */
	private JPanel getJPanel() {
		// Null layout, so every child must be placed with setBounds, as the two scroll panes are.
		if(jPanel==null) {
			jPanel=new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(510,290));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	////////////////////////////////
	//   メイン（介護者一覧）       //
	////////////////////////////////
	/**
	 * JScrollPane1
	 * 
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1==null) {
			jScrollPane1=new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// The five preferred widths add up to 400, which fits in this 420-wide pane, so the
			// horizontal scrollbar can stay off.
			jScrollPane1.setBounds(20,10,420,450);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * JTable1
	 * 
	 */
	private JTable getJTable1() {

		if(jTable1==null) {
			// Cells are read-only; picking is done only through the mouse listener below.
			model1=new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID=1L;
				@Override
				public boolean isCellEditable(int p_row,int p_column) {
					return false;
				}
			};

			jTable1=new JTable(model1);

			// ヘッダーの移動・サイズ変更禁止
			JTableHeader jHeader=jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			// オートリサイズモード
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			// 選択モード
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// フォーカスを受け付けない
			jTable1.setFocusable(false);

			// 行の高さ
			jTable1.setRowHeight(25);

			// テーブルカラム
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth( 50);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth( 50);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);

			// テーブルカラムの配置・色付け
			jTable1.setDefaultRenderer(Object.class,new MyRenderer());

			// マウスリスナー
			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {

					// 値の取り込み
					int i=jTable1.getSelectedRow();
					// getSelectedRow is -1 when nothing is selected. The same index is read from
					// jTable2 because both models are filled in step; clicking the first row
					// returns the sentinel id 999999999 and the name 未定.
					if(i!=-1) {
						swin=true;
						savhelpid=Integer.parseInt((String)jTable2.getValueAt(i,0));
						savhelpname=(String)jTable1.getValueAt(i,2);
						// Hiding a modal dialog lets the constructor's setVisible(true) return,
						// and control goes back to the code that opened it.
						setVisible(false);
					}
				}
			});
		}

		return jTable1;
	}

	//////////////////////////////////
	//   サブ（介護者一覧：ID）       //
	//////////////////////////////////
	/**
	 * JScrollPane2
	 * 
	 */
	private JScrollPane getJScrollPane2() {
		if(jScrollPane2==null) {
			jScrollPane2=new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// Placed beside the visible list but hidden right away; it only holds the id model
			// that jTable2 shows.
			jScrollPane2.setBounds(440,10,35,450);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/**
	 * JTable2
	 * 
	 */
	private JTable getJTable2() {

		if(jTable2==null) {
			model2=new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID=1L;
				@Override
				public boolean isCellEditable(int p_row,int p_column) {
					return false;
				}
			};

			jTable2=new JTable(model2);

			// ヘッダーの移動・サイズ変更禁止
			JTableHeader jHeader=jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			// オートリサイズモード
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			// 選択モード
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// フォーカスを受け付けない
			jTable2.setFocusable(false);

			// 行の高さ
			jTable2.setRowHeight(25);

			// テーブルカラム
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);

			// テーブルカラムの配置・色付け
			jTable2.setDefaultRenderer(Object.class,new MyRenderer());

			// マウスリスナー
			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	/**
	 * initClear インスタンスの初期化
	 * 
	 */
	private void initClear() {

		// Nulls the lazily built components so the getters called from setItem create new tables
		// and models.
		jTable1=null;
		jScrollPane1=null;

		jTable2=null;
		jScrollPane2=null;
	}

	/**
	 * setItem 画面のセット
	 * 
	 */
	private void setItem() {

		// サブ（介護者一覧）のセット
		jPanel.add(getJScrollPane1(),null);
		// Rows are removed from the last index down so the remaining indices stay valid; this
		// clears the placeholder row.
		for(int i=model1.getRowCount()-1;i>=0;i--) {
			model1.removeRow(i);
		}

		// サブ（介護者一覧：ID）のセット
		jPanel.add(getJScrollPane2(),null);
		for(int i=model2.getRowCount()-1;i>=0;i--) {
			model2.removeRow(i);
		}

		// 移動時間データの読み込み
		ScheduleTransfer scheduleTransfer=new ScheduleTransfer();
		// Loads the transfer pairs for this user; the first element of getIntervaltime becomes the
		// default transfer time.
		scheduleTransfer.getTransfer(savuserid);
		savFid=scheduleTransfer.getSavFid();
		savTid=scheduleTransfer.getSavTid();
		savTime=scheduleTransfer.getSavTime();

		int[] rtntime=scheduleTransfer.getIntervaltime();
		savido=rtntime[0];

		// 介護者一覧の作成
		setHelp();
	}

	/**
	 * setHelp 介護者一覧の作成
	 * 
	 * パラメータ
	 *   なし
	 * 
	 * 戻り値
	 *   なし
	 */
	private void setHelp() {

		// 一覧の先頭に未定をセット
		Vector<String> vec1=new Vector<String>();
		Vector<String> vec2=new Vector<String>();

		String wkbeforname="";
		String wkbefortime="";
		// Sentinel id returned when the operator picks 未定 instead of a real caregiver.
		String wkhelpid="999999999";
		String wkhelpname="未定";
		String wknexttime="";
		String wknextname="";

		vec1.add(wkbeforname);		// 前の利用者
		vec1.add(wkbefortime);		// 終了時間
		vec1.add(wkhelpname);		// 介護者
		vec1.add(wknextname);		// 後の利用者
		vec1.add(wknextname);		// 後の利用者

		vec2.add(wkhelpid);

		model1.insertRow(row,vec1);
		model2.insertRow(row,vec2);
		row++;

		try {
			// 接続クラスのインスタンス
			cnSQLite=new CnSQLite();

			// データベースのインスタンス
			dbHelp=new DbHelp();
			dbAffinity=new DbAffinity();
			dbPlan_Name=new DbPlan_Name();

			rsHelp=null;
			rsAffinity=null;
			rsPlan_Name=null;

			// 選択ＳＱＬ文の作成
			sqlQuery="";
			sqlQuery+=" SELECT";
			sqlQuery+=" id,name1,name2";
			sqlQuery+=" FROM";
			sqlQuery+=" helptbl AS help";
			sqlQuery+=" WHERE";
			// A usestart or useend of 0 means no bound on that side; otherwise the target date
			// must fall inside the range.
			sqlQuery+=" (usestart = 0 OR usestart <= "+savymd+")";
			sqlQuery+=" AND (useend = 0 OR useend >= "+savymd+")";

			// Group "c" tests the care flag and the exclusion kind slots 1 to 5; any other group
			// tests the support flag and slots 11 to 15. A caregiver is dropped when the flag is
			// non-zero or any of the five slots equals the work kind.
			if(savgrp.equals("c")) {
				sqlQuery+=" AND ngcareflg = 0";

				sqlQuery+=" AND ngkindid1 != "+savkindid;
				sqlQuery+=" AND ngkindid2 != "+savkindid;
				sqlQuery+=" AND ngkindid3 != "+savkindid;
				sqlQuery+=" AND ngkindid4 != "+savkindid;
				sqlQuery+=" AND ngkindid5 != "+savkindid;
			}
			else {
				sqlQuery+=" AND ngsuptflg = 0";

				sqlQuery+=" AND ngkindid11 != "+savkindid;
				sqlQuery+=" AND ngkindid12 != "+savkindid;
				sqlQuery+=" AND ngkindid13 != "+savkindid;
				sqlQuery+=" AND ngkindid14 != "+savkindid;
				sqlQuery+=" AND ngkindid15 != "+savkindid;
			}

			sqlQuery+=" ORDER BY";
			sqlQuery+=" kana1,kana2";

			// As the loop uses it, readSequential gives null when there are no rows and otherwise
			// a cursor on the first row; readNext moves on and gives null at the end.
			rsHelp=dbHelp.readSequential(sqlQuery,prgname);
			while(rsHelp!=null) {

				wkhelpid=Integer.toString(rsHelp.getInt("id"));
				wkhelpname=rsHelp.getString("name1")+rsHelp.getString("name2");

				// ★★★関係の悪い介護者のチェック★★★
				sqlQuery="";
				sqlQuery+=" SELECT";
				sqlQuery+=" *";
				sqlQuery+=" FROM";
				sqlQuery+=" affinitytbl AS affinity";
				sqlQuery+=" WHERE";
				sqlQuery+=" userid = "+savuserid;
				sqlQuery+=" AND helpid = "+rsHelp.getInt("id");

				rsAffinity=dbAffinity.readSequential(sqlQuery,prgname);

				boolean swAffinity=false;
				if(rsAffinity!=null) {
					// A caregiver is kept when there is no affinity record for this user or the
					// record's mode is not 9; mode 9 drops the caregiver. Only the first returned
					// record is checked.
					if(rsAffinity.getInt("mode")!=9) {
						swAffinity=true;
					}
				}
				else {
					swAffinity=true;
				}

				if(swAffinity) {

					// 作業時間の前後の支援チェック及び利用者名の取得
					boolean swBef=false;
					boolean swNxt=false;

					int wkstime,wketime;
					// Shrinking the slot by one minute on each side stops plans that only touch it
					// from counting as overlaps. Example: slot 600–660 becomes 601–659, so a plan
					// ending at 600 or starting at 660 passes.
					wkstime=savstime+1;					// プラス１分
					wketime=savetime-1;					// マイナス１分

					// ★★★支援時間と重なる予定のチェック★★★
					sqlQuery="";
					sqlQuery+="WITH";
					sqlQuery+=" plan AS";
					sqlQuery+=" (";
					sqlQuery+=" SELECT";
					sqlQuery+=" id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
					sqlQuery+=" FROM plantbl";
					sqlQuery+=" WHERE id != "+savplanid;
					sqlQuery+=" AND help1id = "+rsHelp.getInt("id");
					sqlQuery+=" AND date = "+savymd;
					// The three OR terms in the parentheses catch a plan that starts inside, ends
					// inside, or covers the shrunk slot; AND binds tighter than OR, so the last
					// term is one pair.
					sqlQuery+=" AND (stime BETWEEN "+wkstime+" AND "+wketime;
					sqlQuery+=" OR   etime BETWEEN "+wkstime+" AND "+wketime;
					sqlQuery+=" OR   stime <= "+wkstime+" AND etime >= "+wketime+")";
					// The second half swaps help1id and help2id, so the caregiver is in help1id in
					// both halves whichever slot they hold in the plan.
					sqlQuery+=" UNION ALL";
					sqlQuery+=" SELECT";
					sqlQuery+=" id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
					sqlQuery+=" FROM plantbl";
					sqlQuery+=" WHERE id != "+savplanid;
					sqlQuery+=" AND help2id = "+rsHelp.getInt("id");
					sqlQuery+=" AND date = "+savymd;
					sqlQuery+=" AND (stime BETWEEN "+wkstime+" AND "+wketime;
					sqlQuery+=" OR   etime BETWEEN "+wkstime+" AND "+wketime;
					sqlQuery+=" OR   stime <= "+wkstime+" AND etime >= "+wketime+")";

					sqlQuery+=" )";
					sqlQuery+=" SELECT";
					sqlQuery+=" plan.*";
					sqlQuery+=",user.name1 AS username1,user.name2 AS username2";
					sqlQuery+=",user.kana1 AS userkana1,user.kana2 AS userkana2";
					sqlQuery+=" FROM";
					sqlQuery+=" plan";
					sqlQuery+=" LEFT JOIN usertbl AS user ON user.id = plan.userid";
					sqlQuery+=" ORDER BY";
					sqlQuery+=" etime DESC";
					sqlQuery+=" LIMIT 1";

					rsPlan_Name=dbPlan_Name.readSequential(sqlQuery,prgname);
					// The travel checks run only when no plan overlaps; after an overlap swBef and
					// swNxt stay false and the caregiver is skipped.
					if(rsPlan_Name==null) {

						// データ無しのときは保持変数を初期化する（直前に他の利用者を保持したままのケースがある）
						wkbeforname="";
						wkbefortime="";

						// ★★★支援時間の前（最後）の後ろ（一件）★★★
						sqlQuery="";
						sqlQuery+="WITH";
						sqlQuery+=" plan AS";
						sqlQuery+=" (";
						sqlQuery+=" SELECT";
						sqlQuery+=" id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
						sqlQuery+=" FROM plantbl";
						sqlQuery+=" WHERE id != "+savplanid;
						sqlQuery+=" AND help1id = "+rsHelp.getInt("id");
						sqlQuery+=" AND date = "+savymd;
						// Latest plan ending at or before the shrunk start, picked by etime DESC
						// LIMIT 1.
						sqlQuery+=" AND etime <= "+wkstime;
						sqlQuery+=" UNION ALL";
						sqlQuery+=" SELECT";
						sqlQuery+=" id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
						sqlQuery+=" FROM plantbl";
						sqlQuery+=" WHERE id != "+savplanid;
						sqlQuery+=" AND help2id = "+rsHelp.getInt("id");
						sqlQuery+=" AND date = "+savymd;
						sqlQuery+=" AND etime <= "+wkstime;

						sqlQuery+=" )";
						sqlQuery+=" SELECT";
						sqlQuery+=" plan.*";
						sqlQuery+=",user.name1 AS username1,user.name2 AS username2";
						sqlQuery+=",user.kana1 AS userkana1,user.kana2 AS userkana2";
						sqlQuery+=" FROM";
						sqlQuery+=" plan";
						sqlQuery+=" LEFT JOIN usertbl AS user ON user.id = plan.userid";
						sqlQuery+=" ORDER BY";
						sqlQuery+=" etime DESC";
						sqlQuery+=" LIMIT 1";

						rsPlan_Name=dbPlan_Name.readSequential(sqlQuery,prgname);
						if(rsPlan_Name==null) {
							swBef=true;
						}
						else {
							int trnstime=0;
							// Moving between different users costs the listed transfer from the
							// previous user to this user, or savido when no pair is found; staying
							// with the same user costs nothing.
							if(rsPlan_Name.getInt("userid")!=savuserid) {
								trnstime=savido;
								for(int ix=0;ix<savFid.length;ix++) {
									if(savFid[ix]==rsPlan_Name.getInt("userid") && savTid[ix]==savuserid) {
										trnstime=savTime[ix];
										break;
									}
								}
							}
							else {
								trnstime=0;
							}

							// The previous visit fits when its end plus the transfer time is not
							// past the shrunk start. Example: end 570 with 30 minutes gives 600 ≤
							// 601 and passes; with 40 minutes it gives 610 and the caregiver is
							// dropped.
							int endtime=rsPlan_Name.getInt("etime")+trnstime;
							if(endtime <= wkstime) {
								swBef=true;
								wkbeforname=rsPlan_Name.getString("username1")+rsPlan_Name.getString("username2");
								String wktime=setTime.minutetotime(rsPlan_Name.getInt("etime"));
								wkbefortime=wktime;
							}
						}

						// ★★★支援時間の後ろ（先頭）の前（一件）★★★
						wknextname="";
						wknexttime="";

						sqlQuery="";
						sqlQuery+="WITH";
						sqlQuery+=" plan AS";
						sqlQuery+=" (";
						sqlQuery+=" SELECT";
						sqlQuery+=" id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
						sqlQuery+=" FROM plantbl";
						sqlQuery+=" WHERE id != "+savplanid;
						sqlQuery+=" AND help1id = "+rsHelp.getInt("id");
						sqlQuery+=" AND date = "+savymd;
						// Earliest plan starting at or after the shrunk end, picked by stime LIMIT
						// 1.
						sqlQuery+=" AND stime >= "+wketime;
						sqlQuery+=" UNION ALL";
						sqlQuery+=" SELECT";
						sqlQuery+=" id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
						sqlQuery+=" FROM plantbl";
						sqlQuery+=" WHERE id != "+savplanid;
						sqlQuery+=" AND help2id = "+rsHelp.getInt("id");
						sqlQuery+=" AND date = "+savymd;
						sqlQuery+=" AND stime >= "+wketime;

						sqlQuery+=" )";
						sqlQuery+=" SELECT";
						sqlQuery+=" plan.*";
						sqlQuery+=",user.name1 AS username1,user.name2 AS username2";
						sqlQuery+=",user.kana1 AS userkana1,user.kana2 AS userkana2";
						sqlQuery+=" FROM";
						sqlQuery+=" plan";
						sqlQuery+=" LEFT JOIN usertbl AS user ON user.id = plan.userid";
						sqlQuery+=" ORDER BY";
						sqlQuery+=" stime";
						sqlQuery+=" LIMIT 1";

						rsPlan_Name=dbPlan_Name.readSequential(sqlQuery,prgname);
						if(rsPlan_Name==null) {
							swNxt=true;
						}
						else {
							int trnstime=0;
							if(rsPlan_Name.getInt("userid")!=savuserid) {
								trnstime=savido;
								for(int ix=0;ix<savFid.length;ix++) {
									// The pair direction is reversed from the check before the
									// slot: from this user to the following user.
									if(savFid[ix]==savuserid && savTid[ix]==rsPlan_Name.getInt("userid")) {
										trnstime=savTime[ix];
										break;
									}
								}
							}
							else {
								trnstime=0;
							}

							// The next visit fits when its start minus the transfer time is not
							// before the shrunk end. Example: start 690 with 30 minutes gives 660
							// ≥ 659 and passes.
							int endtime=rsPlan_Name.getInt("stime")-trnstime;
							if(endtime >= wketime) {
								swNxt=true;
								wknextname=rsPlan_Name.getString("username1")+rsPlan_Name.getString("username2");
								String wktime=setTime.minutetotime(rsPlan_Name.getInt("stime"));
								wknexttime=wktime;
							}
						}
					}

					// ★★★利用時間のチェック★★★
					if(swBef && swNxt) {
						// The rest check is given the shifted start wkstime but the unshifted end
						// savetime.
						ScheduleNoworkCheck scheduleNoworkCheck=new ScheduleNoworkCheck();
						boolean rtncode=scheduleNoworkCheck.checkHelpRest(
								rsHelp.getInt("id"),
								savymd,
								savweek,
								savholiday,
								wkstime,
								savetime);

						// A true result adds the caregiver; false drops them without a row.
						if(rtncode) {
							vec1=new Vector<String>();
							vec2=new Vector<String>();

							vec1.add(wkbeforname);		// 前の利用者
							vec1.add(wkbefortime);		// 終了時間
							vec1.add(wkhelpname);		// 介護者
							vec1.add(wknexttime);		// 開始時間
							vec1.add(wknextname);		// 後の利用者

							vec2.add(wkhelpid);

							// Both models get the row at the same index to keep names and ids
							// aligned.
							model1.insertRow(row,vec1);
							model2.insertRow(row,vec2);
							row++;
						}
					}
				}

				// Fetched last so every check above reads the current caregiver's columns.
				rsHelp=dbHelp.readNext(prgname);
			}
		}
		catch(Exception e) {
			// Logs the exception type, message and top stack frame line, then returns; rows added
			// before the failure stay in the list.
			StackTraceElement[] st=e.getStackTrace();
			String strLog=prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			e.printStackTrace();
		}
		finally {
			// データベースのクローズ
			dbHelp.closeDB(prgname);
			dbAffinity.closeDB(prgname);
			dbPlan_Name.closeDB(prgname);

			// 接続クラスのクローズ
			cnSQLite.closeCN();
		}
	}

	/**
	 * テーブルカラムの配置・色付け
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		/**
		 * One renderer serves both tables. All five columns are centered, and rows alternate white
		 * and light grey. The colour goes through DefaultTableCellRenderer.setBackground, which
		 * stores it as the unselected background, so selected rows still use the table's selection
		 * colour.
		 */
		private static final long serialVersionUID=1L;
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {

			switch(column) {
				case 0:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				case 1:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				case 2:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				case 3:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				case 4:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
			}

			// 行の色
			if(row % 2==0){
				setBackground(new Color(255,255,255));
			}else{
				setBackground(new Color(240,240,240));
			}

			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
