/*
 * Builds the launcher window of a Swing scheduling tool. The constructor sets the look and feel
 * and the working folder paths on CommonArea, prepares the database, sizes the frame by OS, then
 * fills one panel with a name label, a footer label, a tree of screens and an exit button. While
 * the panel is filled, getDate reads the office name and planning month from the control table,
 * and building the tree calls getLimit, whose result decides whether only the master branch or
 * every branch appears. Picking a leaf maps its label through programname to a screen key and
 * opens that screen with the menu frame as owner.
 */
package eldelio;

import Schedule_6000.Schedule6110;
import Schedule_6000.Schedule6210;

import connect.CnSQLite;
import connect.DbCreate;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import schedule_1000.Schedule0110;
import schedule_1000.Schedule0210;
import schedule_1000.Schedule1010;
import schedule_1000.Schedule1020;
import schedule_1000.Schedule1110;
import schedule_1000.Schedule1120;
import schedule_1000.Schedule1210;
import schedule_1000.Schedule1220;
import schedule_1000.Schedule1230;
import schedule_1000.Schedule1310;
import schedule_1000.Schedule1390;
import schedule_1000.Schedule1910;

import schedule_2000.Schedule2010;
import schedule_2000.Schedule2020;
import schedule_2000.Schedule2110;
import schedule_2000.Schedule2120;
import schedule_2000.Schedule2130;
import schedule_2000.Schedule2210;

import schedule_5000.Schedule5110;
import schedule_5000.Schedule5120;
import schedule_5000.Schedule5130;
import schedule_5000.Schedule5140;
import schedule_5000.Schedule5150;
import schedule_5000.Schedule5160;
import schedule_5000.Schedule5910;
import schedule_5000.Schedule5920;
import schedule_5000.Schedule5930;
import schedule_5000.Schedule5940;
import schedule_5000.Schedule5950;
import schedule_5000.Schedule5960;
import schedule_5000.Schedule5970;
import schedule_5000.Schedule5Z10;

import schedule_8000.Schedule8010;
import schedule_8000.Schedule8020;
import schedule_8000.Schedule8040;
import schedule_8000.Schedule8110;
import schedule_8000.Schedule8210;
import schedule_8000.Schedule8220;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import subroutine.SetLook;

/**
 * <PRE>
 *
 * 介護スケジュールメニュークラス
 *
 * </PRE>
 */
public class Schedulemenu extends JFrame {

	private static final long serialVersionUID = 1L;

	// プログラム名
	private final String prgname = "Comnmenu";

	// メニューフレーム
	public static JFrame frame;
	// パネル
	private JPanel jPanel;

	// SQL文
	private String sqlQuery;

	// ツリーシステム
	private static JTree jTree = null;
	private JScrollPane jScrollPane = null;

	/**
	 * Static, like jTree, so getBtnend builds it once and every instance of this class shares it.
	 */
	private static JButton btnend = null;
	private JLabel lblname = null;		//事業所名
	private JLabel lblinsurance = null;

	//変数
	private String office  = "";

	// ツリー変数
	private DefaultMutableTreeNode scheduleroot ;
	/**
	 * These nodes are read only inside setTreeView; the ones in the branches guarded by getLimit
	 * stay null when it returns false.
	 */
	private DefaultMutableTreeNode scheduleplan ;			//介護予定
	private DefaultMutableTreeNode schedule0110 ;			//日付設定
	private DefaultMutableTreeNode schedule0210 ;			//休暇設定
	private DefaultMutableTreeNode schedule1x00 ;			//スケジュール入力
	private DefaultMutableTreeNode schedule1010 ;			//利用者スケジュール入力
	private DefaultMutableTreeNode schedule1020 ;			//スケジュール一覧入力
	private DefaultMutableTreeNode schedule1310 ;			//繰返しデータセット


	private DefaultMutableTreeNode schedule1390 ;			//介護者自動割当

	private DefaultMutableTreeNode schedule1910 ;			//エラー表示
	private DefaultMutableTreeNode schedule1y00 ;			//スケジュール照会
	private DefaultMutableTreeNode schedule1110 ;			//利用者スケジュール照会
	private DefaultMutableTreeNode schedule1120 ;			//介護者スケジュール照会
	private DefaultMutableTreeNode schedule1210 ;			//利用者サービス利用時間照会
	private DefaultMutableTreeNode schedule1220 ;			//介護者サービス提供時間照会
	private DefaultMutableTreeNode schedule1230 ;			//介護者週間サービス提供時間照会

	private DefaultMutableTreeNode schedule2x00 ;			//スケジュール印刷
	private DefaultMutableTreeNode schedule2010 ;			//利用者スケジュール印刷
	private DefaultMutableTreeNode schedule2110 ;			//介護者スケジュール印刷
	private DefaultMutableTreeNode schedule2210 ;			//介護者予定表印刷
	private DefaultMutableTreeNode schedule2y00 ;			//スケジュール送信
	private DefaultMutableTreeNode schedule2020 ;			//利用者月間スケジュール送信
	private DefaultMutableTreeNode schedule2120 ;			//介護者月間スケジュール送信
	private DefaultMutableTreeNode schedule2130 ;			//介護者期間スケジュール送信

	private DefaultMutableTreeNode schedule5x00 ;			//マスタ
	private DefaultMutableTreeNode schedule5110 ;			//利用者

	private DefaultMutableTreeNode schedule5120 ;			//介護者

	private DefaultMutableTreeNode schedule5130 ;			//メモ
	private DefaultMutableTreeNode schedule5140 ;			//移動時間
	private DefaultMutableTreeNode schedule5150 ;			//相性
	private DefaultMutableTreeNode schedule5160 ;			//繰返し

	private DefaultMutableTreeNode schedule59x0 ;			//事業所
	private DefaultMutableTreeNode schedule5910 ;			//基本情報

	private DefaultMutableTreeNode schedule5920 ;			//サービス種類

	private DefaultMutableTreeNode schedule5930 ;			//サービス

	private DefaultMutableTreeNode schedule5940 ;			//印刷

	private DefaultMutableTreeNode schedule5950 ;			//送信案内

	private DefaultMutableTreeNode schedule5960 ;			//時間指定

	private DefaultMutableTreeNode schedule5970 ;			//介護限度設定
	private DefaultMutableTreeNode schedule5Z10 ;			//パスワード設定

	private DefaultMutableTreeNode schedule6x00 ;			//ＣＳＶデータ
	private DefaultMutableTreeNode schedule6110 ;			//ＣＳＶデータ出力
	private DefaultMutableTreeNode schedule6210 ;			//ＣＳＶデータ取込

	private DefaultMutableTreeNode schedule8x00 ;			//データベース
	private DefaultMutableTreeNode schedule8010 ;			//データベース退避

	private DefaultMutableTreeNode schedule8020 ;			//データベース復元

	private DefaultMutableTreeNode schedule8040 ;			//退避データベース削除
	private DefaultMutableTreeNode schedule8110 ;			//データベース整理

	private DefaultMutableTreeNode schedule8210 ;			//ログファイル削除

	private DefaultMutableTreeNode schedule8220 ;			//ＰＤＦファイル削除

	/**
	 * Shared by getDate, getLimit, setCop and setLimit. getDate and getLimit each replace them
	 * with fresh objects and close them in their finally blocks, and setCop and setLimit use the
	 * dbCntl their caller has just opened.
	 */
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private ResultSet rsCntl;

	// プログラム名定数
	private final String[][] programname = {
			{"日付設定","Schedule0110"},
			{"休暇設定","Schedule0210"},
			{"利用者スケジュール入力","Schedule1010"},	//スケジュール入力
			{"スケジュール一覧入力","Schedule1020"},		//スケジュール入力
			{"利用者スケジュール照会","Schedule1110"},	//スケジュール照会
			{"介護者スケジュール照会","Schedule1120"},	//スケジュール照会
			{"利用者サービス利用時間照会","Schedule1210"},	//スケジュール照会
			{"介護者サービス提供時間照会","Schedule1220"},	//スケジュール照会
			{"介護者週間サービス提供時間照会","Schedule1230"},	//スケジュール照会
			{"繰返しデータセット","Schedule1310"},		//繰返しデータセット

			{"介護者自動割当","Schedule1390"},			//介護者自動割当

			{"エラー表示","Schedule1910"},				//エラー表示
			{"印刷・メール送信"},
			{"利用者スケジュール印刷","Schedule2010"},	//利用者スケジュール印刷
			{"利用者月間スケジュール送信","Schedule2020"},	//利用者月間スケジュール送信
			{"介護者スケジュール印刷","Schedule2110"},	//介護者スケジュール印刷
			{"介護者月間スケジュール送信","Schedule2120"},	//介護者月間スケジュール送信
			{"介護者期間スケジュール送信","Schedule2130"},	//介護者期間スケジュール送信
			{"介護者予定表印刷","Schedule2210"},		//介護者予定表印刷
			{"利用者","Schedule5110"},		//利用者
			{"介護者","Schedule5120"},		//介護者
			{"メモ","Schedule5130"},		//メモ
			{"移動時間","Schedule5140"},	//移動時間
			{"相性","Schedule5150"},		//相性
			{"繰返し","Schedule5160"},	//繰返し
			{"基本情報","Schedule5910"},		//基本情報
			{"サービス種類","Schedule5920"},	//サービス種類
			{"サービス","Schedule5930"},	//サービス
			{"印刷","Schedule5940"},		//印刷
			{"送信案内","Schedule5950"},		//送信案内
			{"時間指定","Schedule5960"},		//時間指定
			{"介護限度設定","Schedule5970"},	//介護限度設定
			{"パスワード設定","Schedule5Z10"},	//パスワード設定
			{"ＣＳＶデータ出力","Schedule6110"},		//ＣＳＶデータ出力
			{"ＣＳＶデータ取込","Schedule6210"},		//ＣＳＶデータ取込
			{"データベース退避","Schedule8010"},		//データベース退避
			{"データベース復元","Schedule8020"},		//データベース復元
			{"退避データベース削除","Schedule8040"},		//退避データベース削除
			{"データベース整理","Schedule8110"},		//データベース整理
			{"ログファイル削除","Schedule8210"},		//ログファイル削除
			{"ＰＤＦファイル削除","Schedule8220"}		//PDFファイル削除
	};

	/**
	 * メニュー画面コンストラクタ
	 */
	private Schedulemenu(){
		// Set first because the OS name chooses the frame size further down.
		CommonArea.osName = System.getProperty("os.name");	//OS種類取得

		//ルックアンドフィールセット(OSによって変更)
		SetLook setLook = new SetLook();
		setLook.setLook();

		// Each working folder is a fixed subfolder of the directory the program was started from,
		// stored on CommonArea before the database step below and before any screen opens.
		String user_path = System.getProperty("user.dir");
		String s_path = "folderDB";
		CommonArea.dtbs_path = user_path + "/" + s_path;
		s_path = "folderSAVE";
		CommonArea.save_path = user_path + "/" + s_path;
		s_path = "folderPDF";
		CommonArea.pdf_path = user_path + "/" + s_path;
		s_path = "folderEXCEL";
		CommonArea.excel_path = user_path + "/" + s_path;
		s_path = "folderLOG";
		CommonArea.log_path = user_path + "/" + s_path;
		s_path = "folderCSV";
		CommonArea.csv_path = user_path + "/" + s_path;
		// Runs before getDate and getLimit, which both read the control table.
		new DbCreate().createDb();		//初回はフォルダとデータベースを作成

		/*メニュー画面*/
		if(CommonArea.osName.substring(0,3).equals("Win")){
			// The first three characters of os.name pick one of three sizes; any name not starting
			// with Win or Mac gets the last one.
			setSize(350, 530);
		}
		else if(CommonArea.osName.substring(0,3).equals("Mac")){
			setSize(340, 520);
		}
		else{
			setSize(340, 530);
		}
		setLocation(0,0);

		String msg = "訪問介護スケジュール 12.01";
		setTitle(msg);
		// Closing the window ends the whole process, the same as the exit button.
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		// The panel goes in before setItem because setItem adds its components straight to the
		// jPanel field that getJPanel has just created.
		add(getJPanel(), null);
		setItem();
	}

	/**
	 * JPanelの取得
	 * @return JPanel
	 */
	private JPanel getJPanel() {
		// Created once; with the null layout every child must be placed with setBounds, as setItem
		// and the other getters do.
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(340, 410));
			jPanel.setLayout(null);
		}

		return jPanel;
	}

	/**
	 * 終了ボタン取得
	 * @return JButton
	 */
	private JButton getBtnend() {

		// Built once; System.exit(0) ends the JVM at once, so any screen still open gets no
		// further chance to run.
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(240, 10, 80, 30);
			btnend.setText("終了");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.exit(0);
				}
			});
		}
		return btnend;
	}

	/**
	 * スクロールペイン取得
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if(jScrollPane == null) {
			// The two ints are passed as the vertical and horizontal scroll-bar policies; the
			// bounds put the pane below the name label and above the footer label.
			jScrollPane = new JScrollPane(20,30);
			jScrollPane.getViewport().setView(getJTree());
			jScrollPane.setBounds(20, 50, 300, 420);
		}
		return jScrollPane;
	}

	/**
	 * Jツリーの取得
	 * @return JTree
	 */
	private JTree getJTree() {
		// The first call builds the tree through setTreeView, so getLimit, with its possible
		// dialogs or exit, runs when setItem first asks for the scroll pane.
		if(jTree == null) {
			//ツリー生成
			setTreeView();
			jTree = new JTree(scheduleroot);
			jTree.setSize(new Dimension(100, 80));
			jTree.setRowHeight(25);
			jTree.setEditable(false);

			//ツリー選択
			jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			jTree.addTreeSelectionListener(new TreeSelectionListener(){
				public void valueChanged(TreeSelectionEvent e){
					// Comes back null when the selection is cleared, which callProgram does after
					// each launch, hence the check.
					DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)jTree.getLastSelectedPathComponent();
					if(dmtn != null){			//選択時
						// Only leaves launch a screen; selecting a branch such as マスタ just expands
						// nothing and opens nothing. The user object is the label string given in
						// setTreeView.
						if(dmtn.getChildCount() == 0){	//子ノード無しの場合
							String prgname = (String)dmtn.getUserObject();
							callProgram(prgname);
						}
					}
				}
			});
		}

		return jTree;
	}


	/**
	 * スケージュラ画面を起動します。
	 * @param args 起動パラメータ
	 */
	public static void main(String[] args){

		// The constructor does all setup, including database access and the limit check, before
		// the frame is shown; callProgram later uses this static frame as owner of each screen.
		frame = new Schedulemenu();
		frame.setVisible(true);

	}

	/**
	 * 項目設定
	 */
	private void setItem(){

		//DB情報取得
		getDate();

		//事業所名枠
		lblname = new JLabel();
		// getDate has run above, so office already holds the name to put on this label.
		int width = 200;
		lblname.setBounds(20, 20, width, 19);
		lblname.setHorizontalAlignment(JLabel.LEFT);
		lblname.setBackground(new Color(255,255,240));
		lblname.setOpaque(true);
		lblname.setText(office);

		//介護保険地域
		lblinsurance = new JLabel();
		// Placed at y 470, just where the scroll pane ends (50 plus 420).
		lblinsurance.setBounds(20, 470, 300, 19);
		lblinsurance.setHorizontalAlignment(JLabel.RIGHT);
		lblinsurance.setBackground(new Color(255,255,240));
		lblinsurance.setOpaque(true);
		String msg = "";
		msg = "訪問介護";
		lblinsurance.setText(msg);

		jPanel.add(lblname);
		jPanel.add(lblinsurance);
		// getJScrollPane builds the tree on its first call, so the limit check happens here, after
		// getDate.
		jPanel.add(getJScrollPane(), null);
		jPanel.add(getBtnend(), null);

	}

	/**
	 * ツリービュー設定
	 * @return ツリーのルートノード
	 */
	public DefaultMutableTreeNode setTreeView(){

		//使用制限チェック
		boolean swnolimit = getLimit();

		//ツリースケジューラ
		scheduleroot = new DefaultMutableTreeNode("介護スケジュール");	//ルート

		// With swnolimit false, only the root and the マスタ branch with its 事業所 sub-branch are
		// built, so only master screens can be opened.
		if(swnolimit){
			scheduleplan = new DefaultMutableTreeNode("介護予定");	//介護予定
			schedule0110 = new DefaultMutableTreeNode("日付設定");	//日付設定
			schedule0210 = new DefaultMutableTreeNode("休暇設定");	//休暇設定
			scheduleplan.add(schedule0110);
			scheduleplan.add(schedule0210);
		}

		if(swnolimit){
			schedule1x00 = new DefaultMutableTreeNode("スケジュール入力");				//スケジュール入力
			schedule1010 = new DefaultMutableTreeNode("利用者スケジュール入力");			//利用者スケジュール入力
			schedule1020 = new DefaultMutableTreeNode("スケジュール一覧入力");			//スケジュール一覧入力
			schedule1310 = new DefaultMutableTreeNode("繰返しデータセット");				//繰返しデータセット
			schedule1390 = new DefaultMutableTreeNode("介護者自動割当");					//介護者自動割当
			schedule1910 = new DefaultMutableTreeNode("エラー表示");					//エラー表示
			schedule1x00.add(schedule1010);
			schedule1x00.add(schedule1020);
			schedule1x00.add(schedule1310);
			schedule1x00.add(schedule1390);
			schedule1x00.add(schedule1910);

			schedule1y00 = new DefaultMutableTreeNode("スケジュール照会");						//スケジュール照会
			schedule1110 = new DefaultMutableTreeNode("利用者スケジュール照会");					//利用者スケジュール照会
			schedule1120 = new DefaultMutableTreeNode("介護者スケジュール照会");					//介護者スケジュール照会
			schedule1210 = new DefaultMutableTreeNode("利用者サービス利用時間照会");				//利用者サービス利用時間照会
			schedule1220 = new DefaultMutableTreeNode("介護者サービス提供時間照会");				//介護者サービス提供時間照会
			schedule1230 = new DefaultMutableTreeNode("介護者週間サービス提供時間照会");			//介護者週間サービス提供時間照会
			schedule1y00.add(schedule1110);
			schedule1y00.add(schedule1120);
			schedule1y00.add(schedule1210);
			schedule1y00.add(schedule1220);
			schedule1y00.add(schedule1230);

			// scheduleplan ends up holding the date and holiday leaves, then the input and inquiry
			// branches, then, from the block below, the print and send branches.
			scheduleplan.add(schedule1x00);
			scheduleplan.add(schedule1y00);

			scheduleroot.add(scheduleplan);
		}


		//ツリースケジューラ
		if(swnolimit){
			schedule2x00 = new DefaultMutableTreeNode("スケジュール印刷");	//スケジュール印刷
			schedule2010 = new DefaultMutableTreeNode("利用者スケジュール印刷");	//利用者スケジュール印刷
			schedule2110 = new DefaultMutableTreeNode("介護者スケジュール印刷");	//介護者スケジュール印刷
			schedule2210 = new DefaultMutableTreeNode("介護者予定表印刷");	//介護者予定表印刷
			schedule2x00.add(schedule2010);
			schedule2x00.add(schedule2110);
			schedule2x00.add(schedule2210);

			schedule2y00 = new DefaultMutableTreeNode("スケジュール送信");	//スケジュール送信
			schedule2020 = new DefaultMutableTreeNode("利用者月間スケジュール送信");	//利用者月間スケジュール送信
			schedule2120 = new DefaultMutableTreeNode("介護者月間スケジュール送信");	//介護者月間スケジュール送信
			schedule2130 = new DefaultMutableTreeNode("介護者期間スケジュール送信");	//介護者期間スケジュール送信
			schedule2y00.add(schedule2020);
			schedule2y00.add(schedule2120);
			schedule2y00.add(schedule2130);

			scheduleplan.add(schedule2x00);
			scheduleplan.add(schedule2y00);

			// scheduleplan is already a child of the root from the block above;
			// DefaultMutableTreeNode.add on an existing child keeps it a single child, so the root
			// still shows one 介護予定 entry.
			scheduleroot.add(scheduleplan);
		}

		//ツリースケジューラ
		schedule5x00 = new DefaultMutableTreeNode("マスタ");	//マスタ
		schedule5110 = new DefaultMutableTreeNode("利用者");	//利用者
		schedule5120 = new DefaultMutableTreeNode("介護者");	//介護者
		schedule5130 = new DefaultMutableTreeNode("メモ");		//メモ
		schedule5140 = new DefaultMutableTreeNode("移動時間");	//移動時間
		schedule5150 = new DefaultMutableTreeNode("相性");		//相性
		schedule5160 = new DefaultMutableTreeNode("繰返し");	//繰返し

		schedule59x0 = new DefaultMutableTreeNode("事業所");	//事業所
		schedule5910 = new DefaultMutableTreeNode("基本情報");	//基本情報
		schedule5920 = new DefaultMutableTreeNode("サービス種類");	//サービス種類
		schedule5930 = new DefaultMutableTreeNode("サービス");	//サービス
		schedule5940 = new DefaultMutableTreeNode("印刷");	//印刷
		schedule5950 = new DefaultMutableTreeNode("送信案内");	//送信案内
		schedule5960 = new DefaultMutableTreeNode("時間指定");	//時間指定
		schedule5970 = new DefaultMutableTreeNode("介護限度設定");	//介護限度設定
		schedule5Z10 = new DefaultMutableTreeNode("パスワード設定");	//パスワード設定

		schedule5x00.add(schedule5110);
		schedule5x00.add(schedule5120);
		schedule5x00.add(schedule5130);
		schedule5x00.add(schedule5140);
		schedule5x00.add(schedule5150);
		schedule5x00.add(schedule5160);

		schedule59x0.add(schedule5910);
		schedule59x0.add(schedule5920);
		schedule59x0.add(schedule5930);
		schedule59x0.add(schedule5940);
		schedule59x0.add(schedule5950);

		schedule59x0.add(schedule5960);
		schedule59x0.add(schedule5970);
		schedule59x0.add(schedule5Z10);

		schedule5x00.add(schedule59x0);

		// Added whatever getLimit returned, after the plan branch and before the CSV and database
		// branches.
		scheduleroot.add(schedule5x00);

		if(swnolimit){
			//ツリースケジューラ
			schedule6x00 = new DefaultMutableTreeNode("ＣＳＶデータ");	//ＣＳＶデータ
			schedule6110 = new DefaultMutableTreeNode("ＣＳＶデータ出力");	//ＣＳＶデータ出力
			schedule6210 = new DefaultMutableTreeNode("ＣＳＶデータ取込");	//ＣＳＶデータ取込

			schedule6x00.add(schedule6110);
			schedule6x00.add(schedule6210);

			scheduleroot.add(schedule6x00);
		}

		//ツリースケジューラ
		if(swnolimit){
			schedule8x00 = new DefaultMutableTreeNode("データベース");	//データベース
			schedule8010 = new DefaultMutableTreeNode("データベース退避");	//データベース退避
			schedule8020 = new DefaultMutableTreeNode("データベース復元");	//データベース復元
			schedule8040 = new DefaultMutableTreeNode("退避データベース削除");	//退避データベース削除
			schedule8110 = new DefaultMutableTreeNode("データベース整理");	//データベース整理
			schedule8210 = new DefaultMutableTreeNode("ログファイル削除");	//ログファイル削除
			schedule8220 = new DefaultMutableTreeNode("ＰＤＦファイル削除");	//PDFファイル削除

			schedule8x00.add(schedule8010);
			schedule8x00.add(schedule8020);
			schedule8x00.add(schedule8040);
			schedule8x00.add(schedule8110);
			schedule8x00.add(schedule8210);
			schedule8x00.add(schedule8220);

			scheduleroot.add(schedule8x00);
		}

		return scheduleroot;

	}

	/**
	 * プログラム実行
	 * @param p_prg プログラム名
	 */
	private void callProgram(String p_prg){

		// Each leaf label is looked up in programname. A label with no row leaves strProgram
		// empty, no branch below matches, and only the selection is cleared. Clearing it at the
		// end lets the same leaf be chosen again, since reselecting an already selected node fires
		// no selection event.
		String strProgram = "";

		//プログラム名取得
		for(String[] pname1: programname){
			// There is no break, so if two rows shared a label the later row would win.
			if(pname1[0].equals(p_prg)){
				strProgram = pname1[1];
			}
		}

		// Each branch opens one screen owned by the static frame set in main, titled with its
		// label and key; the database screens get the label alone as title.
		if(strProgram.equals("Schedule0110")){
			new Schedule0110(frame, "介護予定(Schedule0110)", true);		//介護予定
		}
		if(strProgram.equals("Schedule0210")){
			new Schedule0210(frame, "休暇設定(Schedule0210)", true);	//休暇設定
		}
		if(strProgram.equals("Schedule1010")){
			new Schedule1010(frame, "利用者スケジュール入力(Schedule1010)", true);	//スケジュール入力
		}
		if(strProgram.equals("Schedule1020")){
			new Schedule1020(frame, "スケジュール一覧入力(Schedule1020)", true);	//スケジュール一覧入力
		}
		if(strProgram.equals("Schedule1110")){
			new Schedule1110(frame, "利用者スケジュール照会(Schedule1110)", true);	//利用者スケジュール照会
		}
		if(strProgram.equals("Schedule1120")){
			new Schedule1120(frame, "介護者スケジュール照会(Schedule1120)", true);	//介護者スケジュール照会
		}
		if(strProgram.equals("Schedule1210")){
			new Schedule1210(frame, "利用者サービス利用時間照会(Schedule1210)", true);	//利用者サービス利用時間照会
		}
		if(strProgram.equals("Schedule1220")){
			new Schedule1220(frame, "介護者サービス提供時間照会(Schedule1220)", true);	//介護者サービス提供時間照会
		}
		if(strProgram.equals("Schedule1230")){
			new Schedule1230(frame, "介護者週間サービス提供時間照会(Schedule1230)", true);	//介護者週間サービス提供時間照会
		}

		if(strProgram.equals("Schedule1310")){
			new Schedule1310(frame, "繰返しデータセット(Schedule1310)", true);	//繰返しデータセット
		}

		if(strProgram.equals("Schedule1390")){
			new Schedule1390(frame, "介護者自動割当(Schedule1390)", true);	//介護者自動割当
		}

		if(strProgram.equals("Schedule1910")){
			new Schedule1910(frame, "エラー表示(Schedule1910)", true);	//エラー表示
		}

		if(strProgram.equals("Schedule2010")){
			new Schedule2010(frame, "利用者スケジュール印刷(Schedule2010)", true);	//利用者スケジュール印刷
		}
		if(strProgram.equals("Schedule2020")){
			new Schedule2020(frame, "利用者月間スケジュール送信(Schedule2020)", true);	//利用者月間スケジュール送信
		}
		if(strProgram.equals("Schedule2110")){
			new Schedule2110(frame, "介護者スケジュール印刷(Schedule2110)", true);	//介護者スケジュール印刷
		}
		if(strProgram.equals("Schedule2120")){
			new Schedule2120(frame, "介護者月間スケジュール送信(Schedule2120)", true);	//介護者月間スケジュール送信
		}
		if(strProgram.equals("Schedule2130")){
			new Schedule2130(frame, "介護者期間スケジュール送信(Schedule2130)", true);	//介護者期間スケジュール送信
		}
		if(strProgram.equals("Schedule2210")){
			new Schedule2210(frame, "介護者予定表印刷(Schedule2210)", true);	//介護者予定表印刷
		}
		if(strProgram.equals("Schedule5110")){
			new Schedule5110(frame, "利用者一覧(Schedule5110)", true);	//利用者
		}
		if(strProgram.equals("Schedule5120")){
			new Schedule5120(frame, "介護者一覧(Schedule5120)", true);	//介護者
		}
		if(strProgram.equals("Schedule5130")){
			new Schedule5130(frame, "メモ一覧(Schedule5130)", true);	//メモ
		}
		if(strProgram.equals("Schedule5140")){
			new Schedule5140(frame, "移動時間一覧(Schedule5140)", true);	//移動時間
		}
		if(strProgram.equals("Schedule5150")){
			new Schedule5150(frame, "相性一覧(Schedule5150)", true);	//相性
		}
		if(strProgram.equals("Schedule5160")){
			new Schedule5160(frame, "繰返し一覧(Schedule5160)", true);	//繰返し
		}
		if(strProgram.equals("Schedule5910")){
			new Schedule5910(frame, "基本情報(Schedule5910)", true);	//基本情報
		}
		if(strProgram.equals("Schedule5920")){
			new Schedule5920(frame, "サービス種類(Schedule5920)", true);	//サービス種類
		}
		if(strProgram.equals("Schedule5930")){
			new Schedule5930(frame, "サービス(Schedule5930)", true);	//サービス
		}
		if(strProgram.equals("Schedule5940")){
			new Schedule5940(frame, "印　刷(Schedule5940)", true);	//印刷
		}
		if(strProgram.equals("Schedule5950")){
			new Schedule5950(frame, "送信案内(Schedule5950)", true);	//送信案内
		}
		if(strProgram.equals("Schedule5960")){
			new Schedule5960(frame, "時間指定(Schedule5960)", true);	//時間指定
		}
		if(strProgram.equals("Schedule5970")){
			new Schedule5970(frame, "介護限度設定(Schedule5970)", true);	//介護限度設定
		}
		if(strProgram.equals("Schedule5Z10")){
			new Schedule5Z10(frame, "パスワード設定(Schedule5Z10)", true);	//パスワード設定
		}

		if(strProgram.equals("Schedule6110")){
			new Schedule6110(frame, "ＣＳＶデータ出力(Schedule6110)", true);		//ＣＳＶデータ出力
		}
		if(strProgram.equals("Schedule6210")){
			new Schedule6210(frame, "ＣＳＶデータ取込(Schedule6210)", true);		//ＣＳＶデータ取込
		}

		if(strProgram.equals("Schedule8010")){
			new Schedule8010(frame, "データベース退避", true);		//データベース退避
		}
		if(strProgram.equals("Schedule8020")){
			new Schedule8020(frame, "データベース復元", true);		//データベース復元
		}
		if(strProgram.equals("Schedule8040")){
			new Schedule8040(frame, "退避データベース削除", true);		//退避データベース削除
		}
		if(strProgram.equals("Schedule8110")){
			new Schedule8110(frame, "データベース整理", true);		//データベース整理
		}
		if(strProgram.equals("Schedule8210")){
			new Schedule8210(frame, "ログファイル削除", true);		//ログファイル削除
		}
		if(strProgram.equals("Schedule8220")){
			new Schedule8220(frame, "ＰＤＦファイル削除", true);	//PDFファイル削除
		}
		//ツリー選択肢クリア
		jTree.clearSelection();
	}

	/**
	 * データベースより「COP」情報、「DATE」情報を取得します。
	 */
	private void getDate(){

		// Reads two control rows over one connection: COP gives the office name and DATE gives the
		// planning year-month. A missing COP row is created by setCop; if that fails, the method
		// rolls back and returns before DATE is read. Any exception leaves office and
		// CommonArea.planyymm as they were, and the finally block closes the reader and the
		// connection.
		boolean rtnCode = false; 	//戻り値
		Calendar nowDate = null;

		//予定年月(翌月を設定)
		int wrkpyy = 0;
		int wrkpmm = 0;

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			//コントロールテーブル「事業所情報」検索
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01,stritem14,stritem15";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";

			// A null result is treated as no matching row; otherwise the result is read without
			// calling next(), as if it were already on its first row.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			if(rsCntl != null)
				office = rsCntl.getString("stritem01");
			// データが存在しない場合
			else{
				//マスタデータを登録（基本情報）
				rtnCode = setCop();
				//登録失敗時はロールバックして終了
				if(!rtnCode){
					cnSQLite.dataRollback();
					return;
				}
				// Matches the stritem01 text that setCop has just inserted.
				office = "サンプル事業所";
			}

			//コントロールテーブル「日付」検索
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'DATE'";

			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			if(rsCntl != null)
				CommonArea.planyymm = rsCntl.getInt("intitem01");
			// データが存在しない場合
			else{
				// The default planning month is next month, stored as year*100+month. For month 12
				// of year Y, adding one month gives month 1 of Y+1, so planyymm is (Y+1)*100+1.
				// Calendar.MONTH counts from zero, hence the +1.
				nowDate = Calendar.getInstance();	// カレンダーの現在日時情報を取得
				nowDate.add(Calendar.MONTH,  +1);
				wrkpyy = nowDate.get(Calendar.YEAR);
				wrkpmm = nowDate.get(Calendar.MONTH) + 1;
				CommonArea.planyymm = (wrkpyy * 100) + wrkpmm;
				nowDate = Calendar.getInstance();	// カレンダーの現在日時情報を取得
				nowDate.add(Calendar.DATE,  -1);
			}

		}catch (Exception e){
			// エラー時は何もしない
		}finally{
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 使用制限チェックします。
	 * @return boolean
	 */
	private boolean getLimit(){
		// Decides whether the full menu is offered, using the LIMIT row of the control table.
		// Dates are compared as yyyymmdd integers, which keep calendar order: day 5 of month 3 in
		// year Y becomes Y*10000+305. The result starts false, so any caught exception yields the
		// limited menu.
		boolean swnolimit = false;

		Calendar nowDate = Calendar.getInstance();	// カレンダーの現在日時情報を取得
		int yy = nowDate.get(Calendar.YEAR);
		int mm = nowDate.get(Calendar.MONTH) + 1;
		int dd = nowDate.get(Calendar.DATE);
		int wknow = (yy * 10000) + (mm * 100) + dd;

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			//コントロールテーブル「制限情報」検索
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,stritem01,stritem02,strItem03,uptdate";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";

			// A missing LIMIT row is treated as a broken database: a dialog is shown, then the
			// process exits.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			//データあり
			if(rsCntl != null){
				//初回ＤＢ更新かを判断
				if(!rsCntl.getString("stritem03").equals("")){
					// A non-empty stritem03 means setLimit has already stored the encrypted period
					// in this row; an empty one means the row has never been set.
					String wkdate = "";
					wkdate = DoCrypto.doDecrypt(rsCntl.getString("stritem01"), CommonArea.key);
					// Parsed before the comparison below, so a decrypted value that is not a
					// number throws, the exception is caught, and the method returns false.
					int wkmax = Integer.parseInt(wkdate);
					// This one fixed value turns the limit off altogether, and the warning date is
					// not read.
					if(wkdate.equals("32051203")){
						swnolimit = true;
					}
					else{
						wkdate = DoCrypto.doDecrypt(rsCntl.getString("stritem02"), CommonArea.key);
						int wkmid = Integer.parseInt(wkdate);
						// Past the end date, a message is shown and the limited menu is used. On
						// or before it the full menu is used, with a warning at each start once
						// today is later than the warning date from stritem02.
						if(wknow > wkmax){
							String msg = "有効期限が過ぎました。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
							swnolimit = false;
						}
						else{
							swnolimit = true;
							if(wknow > wkmid){
								String msg = "有効期限まであと１週間以内になりました。";
								JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
							}

						}
					}
				}
				else{
					//初回ＤＢ更新時は、即更新
					String update = "";
					// On first setup, an already filled uptdate together with an empty stritem03
					// is treated as a broken database and ends the process; otherwise setLimit
					// writes the period into this row by its id.
					update = rsCntl.getString("uptdate");
					if(!update.equals("")){
						JOptionPane.showMessageDialog(null, "データベース異常", "確認", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
					// setLimit uses the dbCntl opened above, so it must run before the finally
					// block closes it.
					setLimit(rsCntl.getInt("id"));
					swnolimit = true;
				}
			}
			//ＤＢ異常
			else{
				JOptionPane.showMessageDialog(null, "データベース異常", "確認", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}

		}catch (SQLException e){
			// エラー時は現在の判定結果を返す
		}catch (Exception e){
			// エラー時は現在の判定結果を返す
		}finally{
			// Closes both even when a check above throws; the System.exit paths end the process
			// without reaching here.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return swnolimit;

	}

	/**
	 * マスタ「基本情報」に登録します。
	 * @return boolean
	 * @throws Exception
	 */
	private boolean setCop() throws Exception{

		// Inserts the COP control row with the sample office name and every other item blank or
		// zero. adddate and uptdate share one timestamp in yyyyMMddHHmmssSSS form, 17 characters.
		// It uses the dbCntl opened by getDate, so it is valid only inside that call. The flag
		// from dataInsert is returned, and getDate rolls back when it is false.
		boolean rtnCode = false; 	//戻り値
		String nowDate = "";		//現在日時
		Date date = new Date();

		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		nowDate = fmt.format(date);

		dbCntl.id 							= 0;
		dbCntl.code 						= "COP";
		dbCntl.no 							= 0;
		dbCntl.name 						= "基本情報";
		dbCntl.stritem01 					= "サンプル事業所";
		dbCntl.stritem02					= "";
		dbCntl.stritem03 					= "";
		dbCntl.stritem04 					= "";
		dbCntl.stritem05 					= "";
		dbCntl.stritem06 					= "";
		dbCntl.stritem07 					= "";
		dbCntl.stritem08 					= "";
		dbCntl.stritem09 					= "";
		dbCntl.stritem10 					= "";
		dbCntl.stritem11 					= "";
		dbCntl.stritem12 					= "";
		dbCntl.stritem13 					= "";
		dbCntl.stritem14 					= "";
		dbCntl.stritem15 					= "";
		dbCntl.intitem01 					= 0;
		dbCntl.intitem02 					= 0;
		dbCntl.intitem03 					= 0;
		dbCntl.intitem04 					= 0;
		dbCntl.intitem05 					= 0;
		dbCntl.intitem06 					= 0;
		dbCntl.intitem07 					= 0;
		dbCntl.intitem08 					= 0;
		dbCntl.intitem09 					= 0;
		dbCntl.intitem10 					= 0;
		dbCntl.decitem01 					= 0;
		dbCntl.decitem02 					= 0;
		dbCntl.decitem03 					= 0;
		dbCntl.decitem04 					= 0;
		dbCntl.decitem05 					= 0;
		dbCntl.adddate 						= nowDate;
		dbCntl.uptdate 						= nowDate;

		rtnCode = dbCntl.dataInsert(prgname);
		return rtnCode;
	}

	/**
	 * マスタ「制限情報」を更新します。
	 * @param pid ID
	 * @return boolean
	 * @throws Exception
	 */
	private boolean setLimit(int pid) throws Exception{

		// Writes the usage period into the LIMIT row with the given id: stritem01 gets the end
		// date, stritem02 the warning date and stritem03 today. Each is a yyyymmdd number
		// encrypted with CommonArea.key, which getLimit later decrypts and compares. It must run
		// inside getLimit, whose dbCntl and connection it uses.
		boolean rtnCode = false; 	//戻り値
		String nowDate = "";		//現在日時
		Date date = new Date();

		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		nowDate = fmt.format(date);

		int yy = 0;
		int mm = 0;
		int dd = 0;
		//現在
		Calendar nowDate1 = Calendar.getInstance();	// カレンダーの現在日時情報を取得
		yy = nowDate1.get(Calendar.YEAR);
		mm = nowDate1.get(Calendar.MONTH) + 1;
		dd = nowDate1.get(Calendar.DATE);
		int wknow = (yy * 10000) + (mm * 100) + dd;

		//設定値(有効日：今日から2ヶ月)
		nowDate1.add(Calendar.MONTH,  +2);
		nowDate1.add(Calendar.DATE,  -1);

		yy = nowDate1.get(Calendar.YEAR);
		mm = nowDate1.get(Calendar.MONTH) + 1;
		dd = nowDate1.get(Calendar.DATE);
		int wkmax = (yy * 10000) + (mm * 100) + dd;

		//設定値(通知：有効日-1週間)
		nowDate1.add(Calendar.DATE,  -7);
		yy = nowDate1.get(Calendar.YEAR);
		mm = nowDate1.get(Calendar.MONTH) + 1;
		dd = nowDate1.get(Calendar.DATE);
		int wkmid = (yy * 10000) + (mm * 100) + dd;

		//データ更新日
		String txtnow = Integer.toString(wknow) + "113712834";


		dbCntl.id 							= pid;
		dbCntl.code 						= "LIMIT";
		dbCntl.no 							= 0;
		dbCntl.name 						= "限度";
		dbCntl.stritem01 					=DoCrypto.doEncrypt(Integer.toString(wkmax), CommonArea.key);
		dbCntl.stritem02 					=DoCrypto.doEncrypt(Integer.toString(wkmid), CommonArea.key);
		dbCntl.stritem03 					=DoCrypto.doEncrypt(Integer.toString(wknow), CommonArea.key);
		dbCntl.stritem04 					= "";
		dbCntl.stritem05 					= "";
		dbCntl.stritem06 					= "";
		dbCntl.stritem07 					= "";
		dbCntl.stritem08 					= "";
		dbCntl.stritem09 					= "";
		dbCntl.stritem10 					= "";
		dbCntl.stritem11 					= "";
		dbCntl.stritem12 					= "";
		dbCntl.stritem13 					= "";
		dbCntl.stritem14 					= "";
		dbCntl.stritem15 					= "";
		dbCntl.intitem01 					= 0;
		dbCntl.intitem02 					= 0;
		dbCntl.intitem03 					= 0;
		dbCntl.intitem04 					= 0;
		dbCntl.intitem05 					= 0;
		dbCntl.intitem06 					= 0;
		dbCntl.intitem07 					= 0;
		dbCntl.intitem08 					= 0;
		dbCntl.intitem09 					= 0;
		dbCntl.intitem10 					= 0;
		dbCntl.decitem01 					= 0;
		dbCntl.decitem02 					= 0;
		dbCntl.decitem03 					= 0;
		dbCntl.decitem04 					= 0;
		dbCntl.decitem05 					= 0;
		dbCntl.adddate 						= nowDate;
		// uptdate gets today's yyyymmdd followed by a fixed digit string, unlike adddate, which
		// gets the full timestamp.
		dbCntl.uptdate 						= txtnow;

		// The update is keyed by the id set above; getLimit does not read the returned flag and
		// sets swnolimit to true after the call.
		rtnCode = dbCntl.dataUpdate(prgname);
		return rtnCode;
	}

}
