/*
 * Reads a Shift-JIS CSV file of service records, checks each data row, and inserts or updates rows
 * in servtbl within one SQLite transaction, listing rejected rows in a read-only table. The
 * constructor builds the panel, then setItem clears the table and runs dataImport before the
 * dialog is shown, so the window only presents results. Each line passes through clearSaveArea,
 * setSaveArea, checkItem and getExist, which share state through the sv_ and wk_ fields and the
 * counters incnt, otcnt, sw_err and row. When sw_err is zero the work is committed and the CSV
 * deleted; otherwise the user decides whether to commit the valid rows or roll back all of them.
 */
package Schedule_6000;

import connect.CnSQLite;

import dbaccess.DbKind;
import dbaccess.DbServ;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleItemCheck;

/* サービスマスター(servtbl)データ登録
 * Schedule6231.java
 */
public class Schedule6231 extends JDialog {
	private static final long serialVersionUID = 1L;

	// プログラム名
	private final String programname = "Kinmu6231";

	// 画面
	public static JFrame frame = null;
	public static JDialog jDialog = null;

	// コンポーネント
	private JPanel jPanel = null;
	/**
	 * Shared by checkItem and getExist; each rebuilds it from an empty string before use.
	 */
	private String sqlQuery = "";
	private JButton btnend = null;
	private JLabel msg = null;			// メッセージ領域
	private JTable jTable = null;
	private JScrollPane jScrollPane = null;

	private DefaultTableModel model;

	private String[] cname = {"ﾚｺｰﾄﾞ№", "ｴﾗｰ内容"};
	/**
	 * Gives the model one blank starting row, which setItem removes before any error rows are
	 * added.
	 */
	private String[][] rowData = {{"", ""}};

	/**
	 * Counts every line read, header included, so its value equals the line number in the file; it
	 * is used as the record number in error rows.
	 */
	private int incnt = 0;				// 処理件数
	private int otcnt = 0;				// 登録件数
	private int item = 0;				// データ項目数
	/**
	 * Counts rejected rows, both short lines and rows failing checkItem; its value decides the
	 * commit path at the end of dataImport.
	 */
	private int sw_err = 0;				// エラーフラグ
	/**
	 * Index where the next error row is inserted; it only grows, so errors appear in file order.
	 */
	private int row = 0;				// エラーメッセージテーブルの挿入行

	// 入力項目内容保存エリア
	private String sv_id = null;				// ＩＤ値
	/**
	 * Raw field text with double quotes removed; reset to empty strings for each line.
	 */
	private String sv_grp = null;				// Ｃ：通常、Ｓ：特別対応
	private String sv_seq = null;				// 一覧表示順
	private String sv_name = null;				// 内容
	private String sv_kind = null;				// サービス種類名（kindtbl.name）
	private String sv_period = null;			// 時間帯（早朝、日中、夜間、深夜）
	private String sv_min = null;				// 標準時間（from）
	private String sv_max = null;				// 標準時間（to）
	private String sv_point = null; 			// 点数

	// 入力項目内容ワークエリア
	private int wk_id = 0;						// ＩＤ値
	/**
	 * Converted values, each assigned only after its own check passes, then copied into dbServ.
	 */
	private String wk_grp = null;				// Ｃ：通常、Ｓ：特別対応
	private double wk_seq = 0;					// 一覧表示順
	private String wk_name = null;				// 内容
	private int wk_kind = 0;					// サービス種類ＩＤ（kindtbl.id）
	private int wk_period = 0;					// 時間帯区分
	private int wk_min = 0;						// 標準時間（from）
	private int wk_max = 0;						// 標準時間（to）
	private int wk_point = 0;					// 点数

	private File file = null;
	private FileInputStream fis;
	private InputStreamReader isr;
	private BufferedReader br;

	// クラス
	private CnSQLite cnSQLite;						// データベース接続
	private DbServ dbServ;							// サービスマスター(servtbl)アクセス
	private DbKind dbKind;							// サービス種類（kindtbl）
	/**
	 * A null result from readSequential means no matching row, and checkItem and getExist rely on
	 * that.
	 */
	private ResultSet rsKind = null;				// サービス種類データセット
	private ResultSet rsServ = null;				// サービスマスターデータセット

	private LogWrite logWrite = new LogWrite();				// 共通クラスのインスタンス作成
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();

	/*
	 * コンストラクタ
	 */
	public Schedule6231(JDialog f, String title, boolean model, File pfile) {
		super(f, title, model);

		file = pfile;

		// サイズセット
		if(CommonArea.osName.substring(0, 3).equals("Win")) {	// Windowsの場合サイズ調整
			// substring(0, 3) assumes osName has at least three characters, or String.substring
			// throws.
			setSize(850, 700);									// 850, 700
		}
		else{
			setSize(840, 690);									// 840, 690
		}
		setLocationRelativeTo(null);

		// コンポーネントをペインに貼り付け
		this.add(getJPanel(), null);

		// The whole import runs here, synchronously, before setVisible.
		setItem();

		// 画面表示
		setVisible(true);
	}

	/*
	 * パネル初期化
	 */
	private JPanel getJPanel() {
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(160, 160));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/*
	 * 終了ボタン初期化
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(740, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);		// ボタンのフォーカス点線消す

			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog without disposing it.
					setVisible(false);				// 本画面クローズ
				}
			});
		}
		return btnend;
	}

	/*
	 * JScrollPane初期化
	 */
	private JScrollPane getJScrollPane() {
		if(jScrollPane == null){
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(20, 50, 800, 600);
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}

	/*
	 * JTable初期化
	 */
	private JTable getJTable() {
		if(jTable == null){
			// テーブルモデルの初期化
			model = new DefaultTableModel(rowData, cname) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int p_row, int p_column){
					// Display only; no cell can be edited.
					return false;	// テーブルを編集不可に設定
				}
			};

			// テーブル作成
			jTable = new JTable(model);

			// テーブルヘッダーの設定
			JTableHeader jHeader = jTable.getTableHeader();
			jHeader.setResizingAllowed(false);		// ヘッダーの大きさを変更させない
			jHeader.setReorderingAllowed(false);	// ヘッダーのカラムを動かさない（ロック）

			// テーブルの設定
			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);			// 自動調整にしない（横スクロールバーを使う）
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	// 選択モードを設定
			jTable.setFocusable(false);									// テーブルのフォーカス点線消す
			jTable.setRowHeight(25);									// セルの高さを設定

			// カラム設定
			jTable.getColumnModel().getColumn(0).setPreferredWidth(50);		//　ﾚｺｰﾄﾞ№
			jTable.getColumnModel().getColumn(1).setPreferredWidth(750);	// ｴﾗｰ内容
		}
		return jTable;
	}

	/*
	 * 画面部品初期処理
	 */
	private void setItem() {
		// メッセージ領域
		msg = new JLabel();
		msg.setBounds(20, 20, 400, 20);
		msg.setText(" ");
		jPanel.add(msg, null);

		// 戻るボタン
		jPanel.add(getBtnend(), null);

		// テーブル貼り付け
		jPanel.add(getJScrollPane(), null);

		// テーブル行数を初期化
		for(int i = model.getRowCount() - 1; i >= 0; i--){
			model.removeRow(i);
		}

		// データインポート（CSVファイル > マスター）
		dataImport();
	}

	/*
	 * データインポート（CSVファイル > マスター）
	 */
	private boolean dataImport() {
		boolean rtncode = false;
		String line = null;

		// システム日付取得
		Date date = new Date();
		// Built once per import, so every row written in one run gets the same adddate and
		// uptdate.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");	// フォーマットパターン
		String nowDate = fmt.format(date);

		try{
			cnSQLite = new CnSQLite();						// データベース接続
			dbKind = new DbKind();							// サービス種類マスター(kindtbl)アクセス
			dbServ = new DbServ();							// サービスマスター(servtbl)アクセス
			rsKind = null;
			rsServ = null;
			// Turning auto-commit off makes all inserts and updates one transaction, committed or
			// rolled back at the end.
			cnSQLite.dataAutoCommit(false);

			// 初期化
			sw_err = 0;

            fis = new FileInputStream(file);				// インポートファイルオープン
            isr = new InputStreamReader(fis, "SJIS");
            br = new BufferedReader(isr);

            while((line = br.readLine()) != null){			// ファイル読み込み
                incnt++;									// 処理件数カウント
                // The first line is a header and is never parsed, but it is still counted in
                // incnt.
                if(incnt == 1){
                	// ヘッダー行なのでスキップ
                	continue;
                }

                // データーレイアウト解析処理
        		clearSaveArea();							// 項目内容保存エリアのクリア
        		String sv_item[] = new String[9];			// CSVデータ項目数
        		// The -1 limit keeps trailing empty fields, so a line ending in "10,20," still
        		// splits into 9 elements with a last value of ""; without it the count check below
        		// would reject such lines. Lines with more than 9 fields are accepted, and the
        		// extra fields are ignored.
        		sv_item = line.split(",", -1);				// 半角カンマでCSVデータ分割
        		item = sv_item.length;						// データ項目数
        		if(item < 9){
        			Vector<String> vec = new Vector<String>();
        			vec.add(Integer.toString(incnt));
        			vec.add("データ項目数が不足しています。");
        			model.insertRow(row, vec);
        			row++;
        			sw_err++;
        			continue;
        		}
        		setSaveArea(sv_item, item);					// 項目内容保存エリアにセット

        		if(this.checkItem()) {
        			// Existence of the id decides between update and insert; both paths fill
        			// dbServ the same way, with code set to 0.
        			if(this.getExist(wk_id)){
        				// サービスマスター(servtbl)データ更新
        				dbServ.id = wk_id;
        				dbServ.grp = wk_grp;
        				dbServ.code = 0;
        				dbServ.seq = wk_seq;
        				dbServ.name = wk_name;
        				dbServ.kindid = wk_kind;
        				dbServ.period = wk_period;
        				dbServ.min = wk_min;
        				dbServ.max = wk_max;
        				dbServ.point = wk_point;
        				dbServ.adddate = nowDate;			// システム時間
        				dbServ.uptdate = nowDate;			// システム時間

        				// A failed write rolls back the whole transaction, including earlier rows,
        				// and leaves the loop at once; the finally block still closes the database
        				// objects.
        				rtncode = dbServ.dataUpdate(programname);
        				if(!rtncode){
        					cnSQLite.dataRollback();
        					return rtncode;
        				}
        			}
        			else{
        				// サービスマスター(servtbl)データ登録
        				dbServ.id = wk_id;
        				dbServ.grp = wk_grp;
        				dbServ.code = 0;
        				dbServ.seq = wk_seq;
        				dbServ.name = wk_name;
        				dbServ.kindid = wk_kind;
        				dbServ.period = wk_period;
        				dbServ.min = wk_min;
        				dbServ.max = wk_max;
        				dbServ.point = wk_point;
        				dbServ.adddate = nowDate;			// システム時間
        				dbServ.uptdate = nowDate;			// システム時間

        				rtncode = dbServ.dataInsert(programname);
        				if(!rtncode){
        					cnSQLite.dataRollback();
        					return rtncode;
        				}
        			}
        			// Counts only rows actually written.
        			otcnt++;
        		}
        		else{
        			sw_err++;
        		}
            }

            // For a header plus three rows with one rejected, this shows input = 4 and output = 2.
            msg.setText("input = " + Integer.toString(incnt) + "    " + "output = " + Integer.toString(otcnt));

     		String wk_msg = "";
     		int rtn;

     		// The CSV file is deleted only on this path, when no row was rejected.
     		if(sw_err == 0){
     			cnSQLite.dataCommit();			// コミット

     			br.close();
     			deleteCsv(file);				// csvファイル削除
     		}
     		else{
     			wk_msg = "エラーがありました。エラー以外登録しますか！";
         		rtn = JOptionPane.showConfirmDialog(null, wk_msg, "確認", JOptionPane.YES_NO_OPTION);
         		// 0 is JOptionPane.YES_OPTION; any other answer, including closing the prompt,
         		// rolls back.
         		if(rtn == 0){					// 「はい」を選択
         			cnSQLite.dataCommit();		// コミット
         		}
         		else{							// 「いいえ」を選択
         			cnSQLite.dataRollback();
         		}
     		}

     		br.close();
            isr.close();
            fis.close();

            // Restores auto-commit for later users of the connection.
            cnSQLite.dataAutoCommit(true);
            rtncode = true;
		}
		catch(Exception e){
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			// Logs the exception class, its message and the line number from the first stack
			// frame.
			String strLog = "Kinmu6231=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "データ取込でエラーが発生しました。", "確認", JOptionPane.ERROR_MESSAGE);
		}
		finally{
			// Runs on every path, including the early return after a failed write.
			dbServ.closeDB(programname);
			dbKind.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	/*
	 * 入力項目チェック
	 */
	private boolean checkItem() throws SQLException {
		// Checks the fields in a fixed order and stops at the first failure, adding one error row
		// with the record number. It returns true only when every field passes. On failure, the
		// later wk_ fields keep the previous row's values, so callers use them only after a true
		// result.
		boolean rtncode = false;

		// Each ScheduleItemCheck call returns the object that replaces this field, and the error
		// text is read from that returned object.
		scheduleItemCheck = scheduleItemCheck.checkInteger(sv_id, true, 99999999, 0, "id");
		if(this.setRtnCode(scheduleItemCheck) == false){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());

			model.insertRow(row, vec);
    		row++;
			rtncode = false;
			return rtncode;
		}
		wk_id = Integer.parseInt(sv_id);			// ID値

		scheduleItemCheck = scheduleItemCheck.checkChar(sv_grp, true, 1, "grp");
		if(this.setRtnCode(scheduleItemCheck) == false){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());

			model.insertRow(row, vec);
    		row++;
			rtncode = false;
			return rtncode;
		}

		// サービスマスター（servtbl）区分チェック
		if ((sv_grp.equals("c") == false) && (sv_grp.equals("s") == false)) {
     		Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("区分は「c」か「s」で入力してください。");

			model.insertRow(row, vec);
    		row++;
			rtncode = false;
			return rtncode;
		}

		wk_grp = sv_grp;							// 区分（c：通常、s：特別対応）

		// サービスマスター（servtbl）一覧表示順チェック
		scheduleItemCheck = scheduleItemCheck.checkseq(sv_seq, true);
		if(this.setRtnCode(scheduleItemCheck) == false){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());

			model.insertRow(row, vec);
    		row++;
			rtncode = false;
			return rtncode;
		}
		wk_seq = Double.parseDouble(sv_seq);		// 一覧表示順

		// サービスマスター（servtbl）内容チェック
		scheduleItemCheck = scheduleItemCheck.checkservice(sv_name, true);
		if(this.setRtnCode(scheduleItemCheck) == false){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());

			model.insertRow(row, vec);
    		row++;
			rtncode = false;
			return rtncode;
		}
		wk_name = sv_name;							// 内容

		// サービス種類名チェック
		if(sv_kind.equals("")){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("サービス種類を指定してください。");

			model.insertRow(row, vec);
    		row++;
			rtncode = false;
			return rtncode;
		}

		// サービス種類名のID値を取得（シングルクォートはエスケープ）
        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " *";
        sqlQuery += " FROM";
        sqlQuery += " kindtbl AS kind";
        sqlQuery += " WHERE";
        // The kind must match both grp and name, so a name that exists only under the other group
        // is reported as missing. Single quotes are doubled in the name, so a'b becomes 'a''b' in
        // the SQL literal.
        sqlQuery += " grp = '" + sv_grp + "'";
        sqlQuery += " AND name = '" + sv_kind.replace("'", "''") + "'";

		rsKind = dbKind.readSequential(sqlQuery, programname);
		if(rsKind == null){
			// サービス種類名一致データなし
    		Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("サービス種類は存在しません。" + sv_kind);

			model.insertRow(row, vec);
    		row++;
			rtncode = false;
			return rtncode;
		}
		// The code reads id straight from the returned set, so only the first matching kind row is
		// used.
		wk_kind = rsKind.getInt("id");			// サービス種類ID

		// サービス種類区分の時間帯チェック
		if(sv_period.equals("早朝")){
			wk_period = 1;
		}
		else if(sv_period.equals("日中")){
			wk_period = 2;
		}
		else if(sv_period.equals("夜間")){
			wk_period = 3;
		}
		else if(sv_period.equals("深夜")){
			wk_period = 4;
		}
		else{
			// 時間帯指定エラー
     		Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("時間帯の指定に誤りがあります。");

			model.insertRow(row, vec);
    		row++;
			rtncode = false;
			return rtncode;
		}

		// 標準時間チェック（from）
		scheduleItemCheck = scheduleItemCheck.checkinterval(sv_min, true);
		if(this.setRtnCode(scheduleItemCheck) == false){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());

			model.insertRow(row, vec);
    		row++;
			rtncode = false;
			return rtncode;
		}
		wk_min = Integer.parseInt(sv_min);

		// 標準時間チェック（to）
		scheduleItemCheck = scheduleItemCheck.checkinterval(sv_max, true);
		if(this.setRtnCode(scheduleItemCheck) == false){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());

			model.insertRow(row, vec);
    		row++;
			rtncode = false;
			return rtncode;
		}
		wk_max = Integer.parseInt(sv_max);

		// 標準時間大小関係チェック
		if(wk_min >= wk_max){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("時間の大小関係がおかしい。");

			model.insertRow(row, vec);
    		row++;
			rtncode = false;
			return rtncode;
		}

		// 点数チェック
		scheduleItemCheck = scheduleItemCheck.checkpoint(sv_point.replace(",", ""), true);
		if(this.setRtnCode(scheduleItemCheck) == false){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());

			model.insertRow(row, vec);
    		row++;
			rtncode = false;
			return rtncode;
		}
		wk_point = Integer.parseInt(sv_point);		// 点数

		rtncode = true;
		return rtncode;
	}

	/*
	 * サブルーチンからのチェック結果をセット
	 */
	private boolean setRtnCode(ScheduleItemCheck p_obj){
		// Passes on the check result unchanged.
		boolean rtncode = true;

		if(p_obj.getRtncode()){
			rtncode = true;
		}
		else{
			rtncode = false;
		}
		return rtncode;
	}

	/*
	 * サービスマスター(servtbl)データ存在チェック
	 */
	private boolean getExist(int p_id) throws SQLException {
		boolean swexist = false;		// 未存在

        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " id";
        sqlQuery += " FROM";
        sqlQuery += " servtbl AS serv";
        sqlQuery += " WHERE";
        // Only the id is selected; a non-null result means a servtbl row with this id exists.
        sqlQuery += " id = " + p_id;

        rsServ = dbServ.readSequential(sqlQuery, programname);
        if(rsServ == null){
        	swexist = false;
        }
        else{
        	swexist = true;
        }
		return swexist;
	}

	/*
	 * csvファイル削除
	 */
	private void deleteCsv(File p_file){
		String fileName = p_file.toString();
		File file = new File(fileName);

		// A failed delete only shows a message; the import result is unchanged.
		boolean rtn = file.delete();
		if(rtn == false){
			String msg = "ファイルの削除に失敗しました。";
     		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}
	}

	/*
	 * 画面上未入力時等の初期化（空白）
	 */
	private void clearSaveArea(){
		// Resets every raw field so that no value from the previous line carries over.
		sv_id = "";				// ＩＤ値
		sv_grp = "";			// Ｃ：通常、Ｓ：特別対応
		sv_seq = "";			// 一覧表示順
		sv_name = "";			// 内容
		sv_kind = "";			// サービス種類名
		sv_period = "";			// 時間帯（早朝、日中、夜間、深夜）
		sv_min = "";			// 標準時間（from）
		sv_max = "";			// 標準時間（to）
		sv_point = "";			// 点数
	}

	/*
	 * 項目内容保存エリアにCSVデータセット
	 */
	private void setSaveArea(String[] sv_item, int item) {
		String quote = "\"";
		String empty = "";

		// replaceAll removes every double quote in the field, not just the ones around it, so
		// "ab""c" becomes abc. The caller ensures sv_item has at least 9 elements.
		sv_id = sv_item[0].replaceAll(quote, empty);			// ＩＤ値
		sv_grp = sv_item[1].replaceAll(quote, empty);			// Ｃ：通常、Ｓ：特別対応
		sv_seq = sv_item[2].replaceAll(quote, empty);			// 一覧表示順
		sv_name = sv_item[3].replaceAll(quote, empty);			// 内容
		sv_kind = sv_item[4].replaceAll(quote, empty);			// サービス種類名
		sv_period = sv_item[5].replaceAll(quote, empty);		// 時間帯（早朝、日中、夜間、深夜）
		sv_min = sv_item[6].replaceAll(quote, empty);			// 標準時間（from）
		sv_max = sv_item[7].replaceAll(quote, empty);			// 標準時間（to）
		sv_point = sv_item[8].replaceAll(quote, empty);			// 点数
	}
}
