/*
 * Imports user records from a Shift-JIS CSV file into the helptbl table, then shows a modal dialog
 * that lists each rejected record. The constructor builds the panel and calls setItem, which lays
 * out the label, the button and the error table and then runs dataImport. For each line after the
 * header, dataImport copies the comma-separated fields into the sv_ fields (setSaveArea) and
 * validates them into the wk_ fields (checkItem). It looks up service kind names through DbKind
 * (getKindid), then updates the row through DbHelp if the ID already exists (getExist) or inserts
 * it if not. All rows share one transaction: it is committed and the file deleted when there are
 * no errors, otherwise the user chooses to commit or roll back. The counters, the table model and
 * the row cursor are instance state shared by dataImport and checkItem.
 */
package Schedule_6000;

import connect.CnSQLite;

import dbaccess.DbHelp;
import dbaccess.DbKind;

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

/**
 * 利用者情報・ＣＳＶデータ取込	動作クラス
 */
public class Schedule6251 extends JDialog {
	private static final long serialVersionUID = 1L;
	// 02)メンバ定数
	private final String programname = "Kaigo6251";	// プログラム名
	// 04)メンバ変数
	static public JFrame frame = null;
	static public JDialog jDialog = null;
	private JPanel jPanel = null;				// ＰＧ定義域定義
	private String sqlQuery = "";				// ＳＱＬ文
	private JButton btnend = null;				// 終了ボタン
	private JLabel msg = null;					// メッセージ
	private JTable  jTable = null;				// テーブル
	private JScrollPane jScrollPane = null;		// テーブルスクロールペイン
	private DefaultTableModel model ;			// テーブルモデル
	/**
	 * Column headers of the error table: the record number (the physical line number in the file)
	 * and the error message.
	 */
	private String[] cname = {"ﾚｺｰﾄﾞ№", "ｴﾗｰ内容"};
	/**
	 * Starts the model with one blank row, which setItem removes before the import fills the
	 * table.
	 */
	private String rowData[][] = {{"",""}};
    /**
     * Counts every line read, including the header, so the first data line is record 2 and the
     * "input =" total is one more than the number of data lines.
     */
    private int incnt = 0;		//ｲﾝﾎﾟｰﾄ件数
    /**
     * Counts records that passed checkItem and were updated or inserted.
     */
    private int otcnt = 0;		//出力件数
    /**
     * Number of fields produced by splitting the current line.
     */
    private int item  = 0;		//項目数
    /**
     * Counts records rejected by checkItem; a nonzero value at the end makes dataImport ask before
     * committing.
     */
    private int sw_err	 = 0;		//ｴﾗｰ件数
    /**
     * Index at which checkItem inserts the next error row; it is advanced after each insert so
     * errors appear in file order.
     */
    private int row = 0 ;		//表記行
    // 05)保存域ｴﾘｱ定義
    private String sv_id;				// ＩＤ　利用者
    private String sv_name1;			// 氏名漢字（姓）
    private String sv_name2;			// 氏名漢字（名）
    private String sv_kana1;			// 氏名カナ（姓）
    private String sv_kana2;			// 氏名カナ（名）
    private String sv_usestart;		// 利用開始日
    private String sv_useend;			// 利用修了日
    private String sv_sex;				// 性別
    private String sv_zip;				// 利用者郵便番号
    private String sv_addr1;			// 利用者住所（表示用）
    private String sv_addr2;			// 利用者住所（検索用）
    private String sv_tel;				// 利用者電話番号
    private String sv_fax;				// 利用者ＦＡＸ番号
    private String sv_mail;			// 利用者メールアドレス
    private String sv_memo;			// 備考
    private String sv_ngcareflg;		// 居宅ｻｰﾋﾞｽﾌﾗｸﾞ
    private String sv_ngkind1;			// サービス種類
    private String sv_ngkind2;			// サービス種類
    private String sv_ngkind3;			// サービス種類
    private String sv_ngkind4;			// サービス種類
    private String sv_ngkind5;			// サービス種類
    private String sv_ngsuptflg;		// 介予ｻｰﾋﾞｽﾌﾗｸﾞ
    private String sv_ngkind11;		// サービス種類
    private String sv_ngkind12;		// サービス種類
    private String sv_ngkind13;		// サービス種類
    private String sv_ngkind14;		// サービス種類
    private String sv_ngkind15;		// サービス種類
    // 06)作業域ｴﾘｱ定義
    private int wk_id;			    // ＩＤ　利用者
    private String wk_name1;		// 氏名漢字（姓）
    private String wk_name2;		// 氏名漢字（名）
    private String wk_kana1;		// 氏名カナ（姓）
    private String wk_kana2;		// 氏名カナ（名）
    /**
     * Dates are held as integers; a CSV value of "0" stores 0 without range checking.
     */
    private int wk_usestart;		// 利用開始日
    private int wk_useend;		    // 利用修了日
    private String wk_sex;			// 性別
    private String wk_zip;			// 利用者郵便番号
    private String wk_addr1;		// 利用者住所（表示用）
    private String wk_addr2;		// 利用者住所（検索用）
    private String wk_tel;			// 利用者電話番号
    private String wk_fax;			// 利用者ＦＡＸ番号
    private String wk_mail;		    // 利用者メールアドレス
    private String wk_memo;		    // 備考
    /**
     * Flag parsed from the CSV after checkInteger accepts it with the bounds 1 and 0.
     */
    private int wk_ngcareflg;		// 居宅ｻｰﾋﾞｽﾌﾗｸﾞ
    /**
     * Service kind ID from kindtbl, or 0 when the CSV column is empty.
     */
    private int wk_ngkind1;		    // サービス種類ＩＤ
    private int wk_ngkind2;		    // サービス種類ＩＤ
    private int wk_ngkind3;		    // サービス種類ＩＤ
    private int wk_ngkind4;		    // サービス種類ＩＤ
    private int wk_ngkind5;		    // サービス種類ＩＤ
    private int wk_ngsuptflg;		// 介予ｻｰﾋﾞｽﾌﾗｸﾞ
    private int wk_ngkind11;		// サービス種類ＩＤ
    private int wk_ngkind12;		// サービス種類ＩＤ
    private int wk_ngkind13;		// サービス種類ＩＤ
    private int wk_ngkind14;		// サービス種類ＩＤ
    private int wk_ngkind15;		// サービス種類ＩＤ
    /**
     * CSV file passed to the constructor; it is deleted only after an import that had no rejected
     * records.
     */
    private File file  =  null;
	/**
	 * Input chain opened in dataImport and closed at its normal end.
	 */
	private FileInputStream fis;
	private InputStreamReader isr;
	private BufferedReader br;
	// 10)メンバクラス定義
	private	CnSQLite	cnSQLite;	// DB接続クラス
	/**
	 * Used both for the existence query and as the record buffer whose public fields are filled
	 * before dataUpdate or dataInsert.
	 */
	private	DbHelp		dbHelp;		// DBｱｸｾｽｸﾗｽ
	/**
	 * Runs the kind-name lookups in getKindid.
	 */
	private	DbKind		dbKind;		// DBｱｸｾｽｸﾗｽ
	// 11)メンバＲＳ定義
	private	ResultSet	rsHelp;
	/**
	 * Result of the last kind lookup; its id column becomes the kind ID.
	 */
	private	ResultSet	rsKind;
	// 12)その他メンバクラス
	private LogWrite logWrite = new LogWrite();	// ﾛｸﾞﾗｲﾄ
	/**
	 * Reassigned to the object returned by each check, so getRtncode and getErrmsg always refer to
	 * the most recent check.
	 */
	private ScheduleItemCheck  scheduleItemCheck  = new ScheduleItemCheck();			// 項目ﾁｪｯｸ

	/**
	 * 処理名	：本画面のコンストラクタ
	 * @param pfile 取込むＣＳＶファイル
	 */
	public Schedule6251(JDialog f,String title, boolean model ,File pfile) {
		// The third argument is passed to JDialog as the modal flag.
		super(f,title,model);
		file = pfile;
		// 初期処理
		if (CommonArea.osName.substring(0, 3).equals("Win")){
			setSize(850,700);
		}else{
			setSize(840,690);
		}
		// Passing null centers the dialog on the screen.
		setLocationRelativeTo(null);	// 画面の位置
		// getJPanel must run before setItem, because setItem reads the jPanel field directly.
		add(getJPanel(),null);
		setItem();						// 項目ｾｯﾄ
		// The whole import, including any confirmation dialogs, finishes inside setItem before the
		// dialog becomes visible; for a modal dialog this call blocks until the dialog is hidden.
		setVisible(true);
	}
	/**
	 * 処理名	本画面の初期処理
	 * @param  無し
	 * @return JPanel
	 *
	 */
	private JPanel getJPanel() {
		// Created only once; later calls return the same panel.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(160, 160));
			// A null layout means every child is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * 処理名	：【戻る】ボタン
	 * @return JButton
	 *
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(740, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding the dialog ends the modal wait that setVisible(true) started in the
					// constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	/**
	 * 処理名	：ｽｸﾛｰﾙﾍﾟｲﾝ定義
	 * @return JScrollPane
	 *
	 */
	private JScrollPane getJScrollPane() {
		// Created once; the 800-pixel width matches the two column widths set in getJTable.
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(20, 50, 800, 600);
			jScrollPane.setViewportView(getJTable());	// テーブル用ペイン内にテーブル定義
		}
		return jScrollPane;
	}
	/**
	 * 処理名	：テーブル定義
	 * @return JTable
	 *
	 */
	private JTable getJTable() {
		if (jTable == null) {
			//テーブルモデル生成
			model = new DefaultTableModel(rowData,cname) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row,int p_column) {
					return false;
				}
			};
			jTable = new JTable(model);
			//テーブルヘッダ設定
			JTableHeader jHeader = jTable.getTableHeader();
			jHeader.setResizingAllowed(false);             	// 列サイズ変更の不可設定
			jHeader.setReorderingAllowed(false);            // 列移動の不可設定
			//プロッパティ設定
			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);   // 列サイズの自動調整モード（自動調整しない
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //行選択モード（単一行
			jTable.setFocusable(false);			// フォーカス不可
			//レコード見出し設定
			jTable.setRowHeight(25);							// テーブルセルの高さを設定
			jTable.getColumnModel().getColumn(0).setPreferredWidth(50);	// 見出し幅指定
			jTable.getColumnModel().getColumn(1).setPreferredWidth(750);	// 見出し幅指定
		}
		return jTable;
	}
	/**
	 * 処理名	：項目ｾｯﾄ
	 *
	 */
	private void setItem ()  {
		// ＭＳ項目ｾｯﾄ
		msg = new JLabel();
		msg.setBounds(20, 20, 400, 20);
        msg.setText(" ");
		jPanel.add(msg,null);
		jPanel.add(getBtnend(),null);
		jPanel.add(getJScrollPane(),null);
        // テーブル初期化
        for (int i = model.getRowCount()-1; i >= 0; i--) {
			model.removeRow(i);
		}
        // The boolean result is not used here; the outcome is reported through the label, the
        // table and the dialogs.
        dataImport();						// ﾃﾞｰﾀ捕捉
		return;
	}
	/**
	 * 処理名	：ﾃﾞｰﾀｲﾝﾎﾟｰﾄ
	 * @return boolean型返却（正常＝true、エラー＝false）
	 */
	private boolean dataImport() {
		boolean rtncode = false;
		String s1 = null;
		//ＤＢ更新処理
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try{
			cnSQLite = new CnSQLite();		// DB接続クラス
			dbHelp = new DbHelp();
			dbKind = new DbKind();
			rsKind = null;
			// With autocommit off, every update and insert below belongs to one transaction that
			// ends in the commit or rollback after the loop.
			cnSQLite.dataAutoCommit(false);		// 自動ｺﾐｯﾄ　off
			sw_err = 0;
			fis = new FileInputStream(file);
			// The file is decoded as Shift-JIS.
			isr = new InputStreamReader(fis,"SJIS");
			br = new BufferedReader(isr);
			while ((s1 = br.readLine()) != null){
				incnt = incnt + 1;
				// The header line is counted in incnt but is not processed.
				if (incnt==1){		// 1行目は見出しなのでｽｷｯﾌﾟ
					continue;
				}
				// 初期化
				clearSaveArea();
				// The 27-element array is replaced by the result of split; the limit of -1 keeps
				// trailing empty fields, so "1,a,,," still yields five entries. A line with fewer
				// than 27 fields makes setSaveArea throw, and the catch block rolls back the whole
				// import.
				String[] sv_item = new String[27];
				sv_item = s1.split(",", -1);	// 文字列の分割
				item = sv_item.length;
				// 項目の保存域ｾｯﾄ処理・ｺﾝﾏで項目移行
				setSaveArea(sv_item,item);
				// On false, checkItem has already added an error row, so this loop only counts the
				// error.
				rtncode = checkItem();
				//項目ﾁｪｯｸ
				if (rtncode){
					// 存在ﾁｪｯｸ
					if (getExist(wk_id)){
						// ＵＰＤＡＴＥ
						dbHelp.id        = wk_id;
						dbHelp.name1     = wk_name1;
						dbHelp.name2     = wk_name2;
						dbHelp.kana1     = wk_kana1;
						dbHelp.kana2     = wk_kana2;
						dbHelp.usestart  = wk_usestart;
						dbHelp.useend    = wk_useend;
						dbHelp.sex       = wk_sex;
						dbHelp.zip       = wk_zip;
						dbHelp.addr1     = wk_addr1;
						dbHelp.addr2     = wk_addr2;
						dbHelp.tel       = wk_tel;
						dbHelp.fax       = wk_fax;
						dbHelp.mail      = wk_mail;
						dbHelp.memo      = wk_memo;
						dbHelp.ngcareflg   = wk_ngcareflg;
						dbHelp.ngkindid1   = wk_ngkind1;
						dbHelp.ngkindid2   = wk_ngkind2;
						dbHelp.ngkindid3   = wk_ngkind3;
						dbHelp.ngkindid4   = wk_ngkind4;
						dbHelp.ngkindid5   = wk_ngkind5;
						dbHelp.ngsuptflg   = wk_ngsuptflg;
						dbHelp.ngkindid11   = wk_ngkind11;
						dbHelp.ngkindid12   = wk_ngkind12;
						dbHelp.ngkindid13   = wk_ngkind13;
						dbHelp.ngkindid14   = wk_ngkind14;
						dbHelp.ngkindid15   = wk_ngkind15;
						dbHelp.adddate   = nowDate;
						dbHelp.uptdate   = nowDate;
						// A failed update rolls back every row written so far and stops reading
						// the file; the finally block still closes the database objects.
						rtncode = dbHelp.dataUpdate(programname);
						if (!rtncode) {
							cnSQLite.dataRollback();
							return rtncode;
						}
					}else{
						// ＩＮＳＥＲＴ
						dbHelp.id        = wk_id;
						dbHelp.name1     = wk_name1;
						dbHelp.name2     = wk_name2;
						dbHelp.kana1     = wk_kana1;
						dbHelp.kana2     = wk_kana2;
						dbHelp.usestart  = wk_usestart;
						dbHelp.useend    = wk_useend;
						dbHelp.sex       = wk_sex;
						dbHelp.zip       = wk_zip;
						dbHelp.addr1     = wk_addr1;
						dbHelp.addr2     = wk_addr2;
						dbHelp.tel       = wk_tel;
						dbHelp.fax       = wk_fax;
						dbHelp.mail      = wk_mail;
						dbHelp.memo      = wk_memo;
						dbHelp.ngcareflg   = wk_ngcareflg;
						dbHelp.ngkindid1   = wk_ngkind1;
						dbHelp.ngkindid2   = wk_ngkind2;
						dbHelp.ngkindid3   = wk_ngkind3;
						dbHelp.ngkindid4   = wk_ngkind4;
						dbHelp.ngkindid5   = wk_ngkind5;
						dbHelp.ngsuptflg   = wk_ngsuptflg;
						dbHelp.ngkindid11   = wk_ngkind11;
						dbHelp.ngkindid12   = wk_ngkind12;
						dbHelp.ngkindid13   = wk_ngkind13;
						dbHelp.ngkindid14   = wk_ngkind14;
						dbHelp.ngkindid15   = wk_ngkind15;
						dbHelp.adddate   = nowDate;
						dbHelp.uptdate   = nowDate;
						// A failed insert behaves like a failed update: full rollback and an
						// immediate return of false.
						rtncode = dbHelp.dataInsert(programname);
						if (!rtncode) {
							cnSQLite.dataRollback();
							return rtncode;
						}
					}
				otcnt ++;
				}else{
				//ｴﾗｰ件数加算
				sw_err ++;
				}
			}
			//終了処理
			msg.setText("input = "
				+ Integer.toString(incnt)
				+ "    "
				+ "output = "
				+ Integer.toString(otcnt));
			//ｺﾐｯﾄ or ﾛｰﾙﾊﾞｯｸの確認
			String wk_msg = "";
			// The reader is closed before deleteCsv so the file is not held open while it is being
			// deleted.
			if (sw_err == 0){
				cnSQLite.dataCommit();
				br.close();
				deleteCsv(file);
			}else{
				wk_msg = "エラーがありました。エラー以外登録しますか！";
				// YES commits the records that passed and NO rolls back all of them; in both cases
				// the CSV file is kept.
				int rtn = JOptionPane.showConfirmDialog(null,	wk_msg,"確認", JOptionPane.YES_NO_OPTION);
				if (rtn == JOptionPane.YES_OPTION){
					cnSQLite.dataCommit();
				}else{
					cnSQLite.dataRollback();
				}
			}
			// Autocommit is restored before the streams are closed; closing br again after the
			// no-error path has no effect, because it is already closed.
			cnSQLite.dataAutoCommit(true);	// 自動ｺﾐｯﾄ　on
			br.close();
			isr.close();
			fis.close();
			rtncode = true;
		}catch (Exception e) {
			// Any exception, including an SQLException from a lookup or an index error from a
			// short line, discards the whole transaction. The log line records the program name,
			// the line number of the top stack frame, the exception class and its message.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname+"="
					+ st[0].getLineNumber()
					+ " "
					+ e.getClass().getName()
					+ ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "データ取込でエラーが発生しました。", "確認", JOptionPane.ERROR_MESSAGE);
			rtncode = false;
		}finally {
			// Runs on every path, including the early returns after a failed update or insert.
			dbHelp.closeDB(programname);
			dbKind.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}
	/**
	 * 処理名	：各項目のﾁｪｯｸ
	 * @return boolean型返却（正常＝true、エラー＝false）
	 *
	 */
	private boolean checkItem() throws SQLException{
		// ＩＤ　利用者
		scheduleItemCheck  = scheduleItemCheck.checkInteger(sv_id,true,99999999,0,"id");
		if (!setRtnCode(scheduleItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row ++;
			return false;
		}else{
			// Parsed only after the check accepts the text, so parseInt is not reached with text
			// that checkInteger rejected.
			wk_id = Integer.parseInt(sv_id);
		}
		// 氏名漢字（姓）
		scheduleItemCheck   = scheduleItemCheck.checkname(sv_name1,true);
		if (!setRtnCode(scheduleItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row ++;
			return false;
		}else{
			wk_name1 = sv_name1;
		}
		// 氏名漢字（名）
		scheduleItemCheck   = scheduleItemCheck.checkname(sv_name2,true);
		if (!setRtnCode(scheduleItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row ++;
			return false;
		}else{
			wk_name2 = sv_name2;
		}
		// 氏名カナ（姓）
		scheduleItemCheck   = scheduleItemCheck.checkkana(sv_kana1,true);
		if (!setRtnCode(scheduleItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row ++;
			return false;
		}else{
			wk_kana1 = sv_kana1;
		}
		// 氏名カナ（名）
		scheduleItemCheck   = scheduleItemCheck.checkkana(sv_kana2,false);
		if (!setRtnCode(scheduleItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row ++;
			return false;
		}else{
			wk_kana2 = sv_kana2;
		}
		// 利用開始日
		if(sv_usestart.equals("0")){
			wk_usestart = 0;
		}else{
			scheduleItemCheck = scheduleItemCheck.checkInteger(sv_usestart,false,99999999,20000101,"usestart");
			if (!setRtnCode(scheduleItemCheck)){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(scheduleItemCheck.getErrmsg());
				model.insertRow(row, vec);
				row ++;
				return false;
			}else{
				wk_usestart = Integer.parseInt(sv_usestart);
			}
		}
		// 利用修了日
		if(sv_useend.equals("0")){
			wk_useend = 0;
		}else{
			scheduleItemCheck = scheduleItemCheck.checkInteger(sv_useend,false,99999999,20000101,"useend");
			if (!setRtnCode(scheduleItemCheck)){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(scheduleItemCheck.getErrmsg());
				model.insertRow(row, vec);
				row ++;
				return false;
			}else{
				wk_useend = Integer.parseInt(sv_useend);
			}
		}
		// 性別
		if(sv_sex.equals("") ||
				sv_sex.equals("男性") ||
				sv_sex.equals("女性") )
			{
				wk_sex = sv_sex;
			}else{
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(scheduleItemCheck.getErrmsg());
				model.insertRow(row, vec);
				row ++;
				return false;
			}
		// 利用者郵便番号
		scheduleItemCheck   = scheduleItemCheck.checkzip(sv_zip,false);
		if (!setRtnCode(scheduleItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row ++;
			return false;
		}else{
			wk_zip = sv_zip;
		}
		// 利用者住所（表示用）
		scheduleItemCheck   = scheduleItemCheck.checkaddr1(sv_addr1,false);
		if (!setRtnCode(scheduleItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row ++;
			return false;
		}else{
			wk_addr1 = sv_addr1;
		}
		// 利用者住所（検索用）
		scheduleItemCheck   = scheduleItemCheck.checkaddr2(sv_addr2,false);
		if (!setRtnCode(scheduleItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row ++;
			return false;
		}else{
			wk_addr2 = sv_addr2;
		}
		// 利用者電話番号
		scheduleItemCheck   = scheduleItemCheck.checktel(sv_tel,false);
		if (!setRtnCode(scheduleItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row ++;
			return false;
		}else{
			wk_tel = sv_tel;
		}
		// 利用者ＦＡＸ番号
		scheduleItemCheck  = scheduleItemCheck.checktel(sv_fax,false);
		if (!setRtnCode(scheduleItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row ++;
			return false;
		}else{
			wk_fax = sv_fax;
		}
		// 利用者メールアドレス
		scheduleItemCheck  = scheduleItemCheck.checkmail(sv_mail,false);
		if (!setRtnCode(scheduleItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row ++;
			return false;
		}else{
			wk_mail = sv_mail;
		}
		// 備考
		scheduleItemCheck  = scheduleItemCheck.checkmemo(sv_memo,false);
		if (!setRtnCode(scheduleItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row ++;
			return false;
		}else{
			wk_memo = sv_memo;
		}
		// WK項目
		int tmpid = 0;
		// 居宅ｻｰﾋﾞｽﾌﾗｸﾞ
		scheduleItemCheck  = scheduleItemCheck.checkInteger(sv_ngcareflg,false,1,0,"ngcare");
		if (!setRtnCode(scheduleItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row ++;
			return false;
		}else{
			wk_ngcareflg = Integer.parseInt(sv_ngcareflg);
		}
		// サービス種類ＩＤ
		if(!sv_ngkind1.equals("")){
			tmpid = getKindid(sv_ngkind1);
			if (tmpid == -1){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。"+sv_ngkind1);
				model.insertRow(row, vec);
				row ++;
				return false;
			}else{
				wk_ngkind1 = tmpid;
			}
		}else{
			wk_ngkind1 = 0;
		}
		// サービス種類ＩＤ
		if(!sv_ngkind2.equals("")){
			tmpid = getKindid(sv_ngkind2);
			if (tmpid == -1){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。"+sv_ngkind2);
				model.insertRow(row, vec);
				row ++;
				return false;
			}else{
				wk_ngkind2 = tmpid;
			}
		}else{
			wk_ngkind2 = 0;
		}
		// サービス種類ＩＤ
		if(!sv_ngkind3.equals("")){
			tmpid = getKindid(sv_ngkind3);
			if (tmpid == -1){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。"+sv_ngkind3);
				model.insertRow(row, vec);
				row ++;
				return false;
			}else{
				wk_ngkind3 = tmpid;
			}
		}else{
			wk_ngkind3 = 0;
		}
		// サービス種類ＩＤ
		if(!sv_ngkind4.equals("")){
			tmpid = getKindid(sv_ngkind4);
			if (tmpid == -1){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。"+sv_ngkind4);
				model.insertRow(row, vec);
				row ++;
				return false;
			}else{
				wk_ngkind4 = tmpid;
			}
		}else{
			wk_ngkind4 = 0;
		}
		// サービス種類ＩＤ
		if(!sv_ngkind5.equals("")){
			tmpid = getKindid(sv_ngkind5);
			if (tmpid == -1){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。"+sv_ngkind5);
				model.insertRow(row, vec);
				row ++;
				return false;
			}else{
				wk_ngkind5 = tmpid;
			}
		}else{
			wk_ngkind5 = 0;
		}
		// 介予ｻｰﾋﾞｽﾌﾗｸﾞ
		scheduleItemCheck  = scheduleItemCheck.checkInteger(sv_ngsuptflg,false,1,0,"ngcare");
		if (!setRtnCode(scheduleItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row ++;
			return false;
		}else{
			wk_ngsuptflg = Integer.parseInt(sv_ngsuptflg);
		}
		// サービス種類ＩＤ
		if(!sv_ngkind11.equals("")){
			tmpid = getKindid(sv_ngkind11);
			if (tmpid == -1){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。"+sv_ngkind11);
				model.insertRow(row, vec);
				row ++;
				return false;
			}else{
				wk_ngkind11 = tmpid;
			}
		}else{
			wk_ngkind11 = 0;
		}
		// サービス種類ＩＤ
		if(!sv_ngkind12.equals("")){
			tmpid = getKindid(sv_ngkind12);
			if (tmpid == -1){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。"+sv_ngkind12);
				model.insertRow(row, vec);
				row ++;
				return false;
			}else{
				wk_ngkind12 = tmpid;
			}
		}else{
			wk_ngkind12 = 0;
		}
		// サービス種類ＩＤ
		if(!sv_ngkind13.equals("")){
			tmpid = getKindid(sv_ngkind13);
			if (tmpid == -1){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。"+sv_ngkind13);
				model.insertRow(row, vec);
				row ++;
				return false;
			}else{
				wk_ngkind13 = tmpid;
			}
		}else{
			wk_ngkind13 = 0;
		}
		// サービス種類ＩＤ
		if(!sv_ngkind14.equals("")){
			tmpid = getKindid(sv_ngkind14);
			if (tmpid == -1){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。"+sv_ngkind14);
				model.insertRow(row, vec);
				row ++;
				return false;
			}else{
				wk_ngkind14 = tmpid;
			}
		}else{
			wk_ngkind14 = 0;
		}
		// サービス種類ＩＤ
		if(!sv_ngkind15.equals("")){
			tmpid = getKindid(sv_ngkind15);
			if (tmpid == -1){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。"+sv_ngkind15);
				model.insertRow(row, vec);
				row ++;
				return false;
			}else{
				wk_ngkind15 = tmpid;
			}
		}else{
			wk_ngkind15 = 0;
		}
		// Reached only when every field has passed, so every wk_ field holds a value from this
		// record.
		return true;
	}
	/**
	 * 処理名	：戻りｺｰﾄﾞｾｯﾄ
	 * @param p_obj 項目ﾁｪｯｸ結果
	 * @return boolean型返却（正常＝true、エラー＝false）
	 *
	 */
	private boolean setRtnCode(ScheduleItemCheck p_obj){
		// Returns exactly the check object's getRtncode value.
		boolean rtncode = true;
		if (p_obj.getRtncode()){
			rtncode = true;
		}else{
			rtncode = false;
		}
		return rtncode;
	}
	/**
	 * 処理名	：サービス種類ＩＤの取得
	 * @param p_name サービス種類名
	 * @return サービス種類ＩＤ（なし＝-1）
	 * @throws SQLException
	 *
	 */
	private int getKindid(String p_name) throws SQLException{
		// Builds a query on kindtbl matching the name exactly; single quotes are doubled so that
		// O'Neil becomes 'O''Neil' inside the literal.
		int tmpid = 0;
		sqlQuery = "";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " *";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " kindtbl AS kind";
		sqlQuery = sqlQuery + " WHERE";
		// 単一引用符はエスケープして文字列リテラルに埋め込む
		sqlQuery = sqlQuery + " name = '" + p_name.replace("'", "''") + "'";
		// A null result is treated as no matching row and gives -1; otherwise the id column of the
		// current row of the result is returned.
		rsKind = dbKind.readSequential(sqlQuery,programname);
		if (rsKind == null){
			tmpid = -1;
		}else{
			tmpid = rsKind.getInt("id");
		}
		return tmpid;
	}
	/**
	 * 処理名	：ＩＤの存在ﾁｪｯｸ
	 * @param ＩＤ
	 * @return boolean型返却（あり＝true、なし＝false）
	 * @throws SQLException
	 *
	 */
	private boolean getExist(int p_id) throws SQLException{
		boolean swexist = false;
		sqlQuery = "";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " helptbl AS help";
		sqlQuery = sqlQuery + " WHERE";
		// The ID is an int parsed from checked text, so it is concatenated without quoting.
		sqlQuery = sqlQuery + " id = " + p_id;
		rsHelp = dbHelp.readSequential(sqlQuery,programname);
		// Only whether a row came back matters; the selected id column is not read.
		if (rsHelp == null){
			swexist = false;
		}else{
			swexist = true;
		}
		return swexist;
	}
	/**
	 * 処理名	：ﾌｧｲﾙ削除
	 * @param p_file 削除するファイル
	 *
	 */
	private void deleteCsv(File p_file){
		// Called only after the commit, so a failed delete leaves the data imported and the file
		// in place, with a message to the user.
		String msg;								// 確認ﾒｯﾂｾｰｼﾞ
		String fileName = p_file.toString(); //変数fileNameに引数を設定
		File file = new File(fileName);
		if( !file.delete()) {
			msg = "ファイルの削除に失敗しました。";
			JOptionPane.showMessageDialog(null,
					msg,
					"確認",
					JOptionPane.OK_OPTION
			);
		}
		return;
	}
	/**
	 * 処理名	：保存域のｸﾘｱ処理
	 *
	 */
	private void clearSaveArea(){
		// sv_id is not cleared here; setSaveArea assigns it for every line.
		sv_name1 = "";			// 氏名漢字（姓）
		sv_name2 = "";			// 氏名漢字（名）
		sv_kana1 = "";			// 氏名カナ（姓）
		sv_kana2 = "";			// 氏名カナ（名）
		sv_usestart = "";		// 利用開始日
		sv_useend = "";			// 利用修了日
		sv_sex = "";			// 性別
		sv_zip = "";			// 利用者郵便番号
		sv_addr1 = "";			// 利用者住所（表示用）
		sv_addr2 = "";			// 利用者住所（検索用）
		sv_tel = "";			// 利用者電話番号
		sv_fax = "";			// 利用者ＦＡＸ番号
		sv_mail = "";			// 利用者メールアドレス
		sv_memo = "";			// 備考
		sv_ngkind1 = "";
		sv_ngkind2 = "";
		sv_ngkind3 = "";
		sv_ngkind4 = "";
		sv_ngkind5 = "";
		sv_ngcareflg = "";				// 居宅サービスフラグ
		sv_ngkind11 = "";
		sv_ngkind12 = "";
		sv_ngkind13 = "";
		sv_ngkind14 = "";
		sv_ngkind15 = "";
		sv_ngsuptflg = "";				// 介予サービスフラグ
		return;
	}
	/**
	 * 処理名	：ﾚｺｰﾄﾞ項目の保存域への設定
	 * @param データ
	 *
	 */
	private void setSaveArea(String[] p_array,int p_item){
		// Every double quote in a field is removed, not only the enclosing pair: "\"12\"" becomes
		// 12 and a quote inside a memo also disappears.
		String lit01 = "\"";
		String lit02 = "";
		// ＩＤ　利用者
		sv_id = p_array[0].replaceAll(lit01,lit02);
		// 氏名漢字（姓）
		sv_name1 = p_array[1].replaceAll(lit01,lit02);
		// 氏名漢字（名）
		sv_name2 = p_array[2].replaceAll(lit01,lit02);
		// 氏名カナ（姓）
		sv_kana1 = p_array[3].replaceAll(lit01,lit02);
		// 氏名カナ（名）
		sv_kana2 = p_array[4].replaceAll(lit01,lit02);
		// 利用開始日
		sv_usestart = p_array[5].replaceAll(lit01,lit02);
		// 利用修了日
		sv_useend = p_array[6].replaceAll(lit01,lit02);
		// 性別
		sv_sex = p_array[7].replaceAll(lit01,lit02);
		// 利用者郵便番号
		sv_zip = p_array[8].replaceAll(lit01,lit02);
		// 利用者住所（表示用）
		sv_addr1 = p_array[9].replaceAll(lit01,lit02);
		// 利用者住所（検索用）
		sv_addr2 = p_array[10].replaceAll(lit01,lit02);
		// 利用者電話番号
		sv_tel = p_array[11].replaceAll(lit01,lit02);
		// 利用者ＦＡＸ番号
		sv_fax = p_array[12].replaceAll(lit01,lit02);
		// 利用者メールアドレス
		sv_mail = p_array[13].replaceAll(lit01,lit02);
		// 備考
		sv_memo = p_array[14].replaceAll(lit01,lit02);
		// サービス種類Ａ
		sv_ngkind1 = p_array[15].replaceAll(lit01,lit02);
		// サービス種類Ｂ
		sv_ngkind2 = p_array[16].replaceAll(lit01,lit02);
		// サービス種類Ｃ
		sv_ngkind3 = p_array[17].replaceAll(lit01,lit02);
		// サービス種類Ｄ
		sv_ngkind4 = p_array[18].replaceAll(lit01,lit02);
		// サービス種類Ｅ
		sv_ngkind5 = p_array[19].replaceAll(lit01,lit02);
		// 居宅サービスフラグ
		sv_ngcareflg = p_array[20].replaceAll(lit01,lit02);
		// サービス種類Ａ
		sv_ngkind11 = p_array[21].replaceAll(lit01,lit02);
		// サービス種類Ｂ
		sv_ngkind12 = p_array[22].replaceAll(lit01,lit02);
		// サービス種類Ｃ
		sv_ngkind13 = p_array[23].replaceAll(lit01,lit02);
		// サービス種類Ｄ
		sv_ngkind14 = p_array[24].replaceAll(lit01,lit02);
		// サービス種類Ｅ
		sv_ngkind15 = p_array[25].replaceAll(lit01,lit02);
		// 介護予防サービスフラグ
		sv_ngsuptflg = p_array[26].replaceAll(lit01,lit02);
		// Column map used above: 0 is the ID, 1 to 14 the personal fields, 15 to 19 the first kind
		// group, 20 its flag, 21 to 25 the second kind group and 26 its flag.
		return;
	}
}
