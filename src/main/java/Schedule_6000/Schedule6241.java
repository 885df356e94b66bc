/*
 * Imports user records from a Shift_JIS CSV file into the user table and lists every rejected line
 * in a read-only two-column table. The constructor builds the dialog and runs the whole import
 * before making the dialog visible. setItem clears the table; then dataImport reads each line
 * after the header, splits it into the sv_ text fields (setSaveArea), validates and converts them
 * into the wk_ fields (checkItem with getLevelno and getKindid), and updates or inserts the user
 * depending on getExist. All writes share one transaction, committed at once when no line failed
 * or after the user confirms when some did. The fields row and incnt are shared: every error path
 * appends a row at index row, tagged with the current line number.
 */
package Schedule_6000;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbKind;
import dbaccess.DbUser;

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
 * 利用者データのＣＳＶインポート画面
 */
public class Schedule6241 extends JDialog {

	/**
	 * All serializable objects should have a stable serialVersionUID.<br>
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * ログ用プログラム名
	 */
	private final String programname = "Kinmu6241";
	
	/**
	 * 親画面のフレーム
	 */
	public static JFrame frame = null;
	
	/**
	 * 親画面でのポインタ
	 */
	public static JDialog jDialog = null;
	
	/**
	 * 画面パネル
	 */
	private JPanel jPanel = null;
	
	/**
	 * 汎用クエリー文字列
	 */
	private String sqlQuery = "";
	
	/**
	 * JButton
	 */
	private JButton btnend = null;
	
	/**
	 * JLabel
	 */
	private JLabel msg = null;
	
	/**
	 * JTableパラメータ
	 */
	private JTable jTable = null;
	
	/**
	 * JScrollPaneパラメータ
	 */
	private JScrollPane jScrollPane = null;
	
	/**
	 * jTableに関するModelパラメータ
	 */
	private DefaultTableModel model;
	
	/**
	 * テーブル情報のタイトル保存エリア
	 */
	private String[] cname = {"ﾚｺｰﾄﾞ№"
							 ,"ｴﾗｰ内容"};
	
	/**
	 * データ保存エリア<br>
	 * （注意）データ内容は作り上げたエリアなので<br>
	 * 個々に応じて変化する
	 */
	private String rowData[][] = {{"", ""}};
	
	/**
	 * インポートレコードの件数
	 */
	private int incnt = 0;
	
	/**
	 * アウトレコードの件数
	 */
	private int otcnt = 0;
	
	/**
	 * Number of comma-separated items on the current line; any count of 31 or more passes, and
	 * items past index 30 are ignored.
	 */
	private int item = 0;
	
	/**
	 * エラー件数ワーク
	 */
	private int sw_err = 0;

	/**
	 * テーブル行カウンター
	 */
	private int row = 0;
	
	/**
	 * CSV項目１：利用者ID　ありえないが、文字入力できる
	 */
	private String sv_id;
	
	/**
	 * CSV項目２：氏名１
	 */
	private String sv_name1;
	
	/**
	 * CSV項目３：氏名２
	 */
	private String sv_name2;
	
	/**
	 * CSV項目４：ふりがな１
	 */
	private String sv_kana1;
	
	/**
	 * CSV項目５：ふりがな２
	 */
	private String sv_kana2;
	
	/**
	 * CSV項目６：利用開始日
	 */
	private String sv_usestart;
	
	/**
	 * CSV項目７：利用終了日
	 */
	private String sv_useend;
	
	/**
	 * CSV項目８：性別
	 */
	private String sv_sex;

	/**
	 * CSV項目９：郵便番号
	 */
	private String sv_zip;

	/**
	 * CSV項目１０：住所１
	 */
	private String sv_addr1;
	
	/**
	 * CSV項目１１：住所２
	 */
	private String sv_addr2;

	/**
	 * CSV項目１２：電話番号
	 */
	private String sv_tel;

	/**
	 * CSV項目１３：ＦＡＸ番号
	 */
	private String sv_fax;

	/**
	 * CSV項目１４：メール
	 */
	private String sv_mail;

	/**
	 * CSV項目１５：メモ
	 */
	private String sv_memo;

	/**
	 * CSV項目１６：介護度
	 */
	private String sv_carelevel;

	/**
	 * CSV項目１７：介護サービス１
	 */
	private String sv_kindname1;

	/**
	 * CSV項目１８：介護サービス２
	 */
	private String sv_kindname2;

	/**
	 * CSV項目１９：介護サービス３
	 */
	private String sv_kindname3;

	/**
	 * CSV項目２０：介護サービス４
	 */
	private String sv_kindname4;

	/**
	 * CSV項目２１：介護サービス５
	 */
	private String sv_kindname5;
	
	/**
	 * CSV項目２２：予定内容１１
	 */
	private String sv_kindname11;
	
	/**
	 * CSV項目２３：予定時間１１
	 */
	private String sv_time11;
	
	/**
	 * CSV項目２４：予定内容１２
	 */
	private String sv_kindname12;
	
	/**
	 * CSV項目２５：予定時間１２
	 */
	private String sv_time12;
	
	/**
	 * CSV項目２６：予定内容１３
	 */
	private String sv_kindname13;
	
	/**
	 * CSV項目２７：予定時間１３
	 */
	private String sv_time13;
	
	/**
	 * CSV項目２８：予定内容１４
	 */
	private String sv_kindname14;
	
	/**
	 * CSV項目２９：予定時間１４
	 */
	private String sv_time14;
	
	/**
	 * CSV項目３０：予定内容１５
	 */
	private String sv_kindname15;
	
	/**
	 * CSV項目３１：予定時間１５
	 */
	private String sv_time15;
	
	//=============================================================
	
	private int wk_id;
	
	/**
	 * The wk_ fields hold the validated, converted values of the current line; checkItem assigns
	 * every one of them before it returns true, so after a true result they all belong to the same
	 * line and are copied into dbUser.
	 */
	private String wk_name1;
	
	private String wk_name2;
	
	private String wk_kana1;
	
	private String wk_kana2;
	
	/**
	 * Start date as an int: a CSV value of "0" maps to 0; any other value has passed the integer
	 * check with 20000101 as its lower bound.
	 */
	private int wk_usestart;
	
	/**
	 * End date as an int, derived the same way as wk_usestart.
	 */
	private int wk_useend;
	
	private String wk_sex;
	
	private String wk_zip;
	
	private String wk_addr1;
	
	private String wk_addr2;

	private String wk_tel;
	
	private String wk_fax;
	
	private String wk_mail;
	
	private String wk_memo;
	
	/**
	 * The no column read from cntltbl for the care-level name, or 0 when that lookup found
	 * nothing, in which case the line is rejected anyway.
	 */
	private int wk_carelevel;
	
	/**
	 * kindtbl id of service 1; 0 means the CSV item was blank or its name was not found.
	 */
	private int wk_kindid1;
	
	private int wk_kindid2;
	
	private int wk_kindid3;
	
	private int wk_kindid4;
	
	private int wk_kindid5;

	private int wk_kindid11;
	
	/**
	 * Planned time 11 parsed from the CSV; the check treats it as required with 6000 as the
	 * ceiling.
	 */
	private int wk_time11;

	private int wk_kindid12;
	
	private int wk_time12;

	private int wk_kindid13;
	
	private int wk_time13;

	private int wk_kindid14;
	
	private int wk_time14;

	private int wk_kindid15;
	
	private int wk_time15;

	//=============================================================
	
	/**
	 * インポートするCSVファイル
	 */
	private File file = null;
	
	/**
	 * インポートファイル宣言
	 */
	private FileInputStream fis;
	
	/**
	 * インポートファイル情報
	 */
	private InputStreamReader isr;
	
	/**
	 * バッファリーダー
	 */
	private BufferedReader br;
	
	//=============================================================
	
	/**
	 * connectionパラメータ
	 */
	private CnSQLite cnSQLite;
	
	/**
	 * DB関連パラメータ
	 */
	private DbUser dbUser;

	/**
	 * DB関連パラメータ
	 */
	private DbCntl dbCntl;
	
	/**
	 * DB関連パラメータ
	 */
	private DbKind dbKind;
	
	/**
	 * Result of the id lookup in getExist; only whether it is null is used.
	 */
	private ResultSet rsUser;

	/**
	 * Result of the care-level lookup; its no column becomes wk_carelevel.
	 */
	private ResultSet rsCntl;
	
	/**
	 * Result of the service-name lookup; its id column becomes one of the wk_kindid values.
	 */
	private ResultSet rsKind;
	
	/**
	 * Writes the one-line exception summary built in dataImport's catch block.
	 */
	private LogWrite logWrite = new LogWrite();
	
	/**
	 * ScheduleItemCheckエンティティ取得
	 */
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();
	
	/**
	 * コンストラクター ：親フレームでのパラメータを受け取る
	 * @param f
	 * @param title
	 * @param model
	 * @param pfile
	 */
	public Schedule6241(JDialog f, String title, boolean model, File pfile) {
        // The third argument is the JDialog modal flag.
        super(f, title, model);
        // file must be set before setItem runs, because dataImport opens it.
        file = pfile;

        // Only the first three characters of the OS name are compared: names starting with "Win"
        // get 850x700, all others 840x690.
        if (CommonArea.osName.substring(0, 3).equals("Win")) {
	        setSize(850, 700);
	    } else {
	    	setSize(840, 690);
		}
        setLocationRelativeTo(null);  // 画面の中央に配置
        // The panel must be added before setItem, which adds its children to jPanel directly
        // through the field.
        add(getJPanel(), null);
        // The import runs here, inside the constructor and before setVisible, so confirmation and
        // error popups appear before this dialog is shown; for a modal dialog, setVisible(true)
        // then blocks until 戻る hides it.
        setItem();
        setVisible(true);
   }

	/**
	 * 画面パネル
	 * @return
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(160, 160));
			// With a null layout, each child is placed only by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	/**
	 * End Button
	 * @return
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(740, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false); //カーソル移動から外す
			btnend.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; the import is started solely from the constructor, so
					// showing it again does not rerun it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	/**
	 * JScrollPaneの設定
	 * @return
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// The 800 width matches the two column widths, 50 + 750.
			jScrollPane.setBounds(20, 50, 800, 600);
			// Calling getJTable here is what creates model; setItem depends on this happening
			// before it touches model.
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}

	private JTable getJTable() {
		
        if (jTable == null) {
            // The model starts with rowData's single blank row; setItem removes it before the
            // import so error rows begin at index 0.
            model = new DefaultTableModel(rowData, cname) {
            	private static final long serialVersionUID = 1L;
            	
            	//オーバーライド
                public boolean isCellEditable(int p_row, int p_column) {
                    // No cell of the error table can be edited.
                    return false;
                }
            };
            
        	jTable = new JTable(model);
            JTableHeader jHeader = jTable.getTableHeader();
            jHeader.setResizingAllowed(false);  // カラムサイズを変更できないようにする
            jHeader.setReorderingAllowed(false);// カラムの順番を変更できないようにする
            // Auto-resize is off so the fixed 50 and 750 widths are kept as set.
            jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable.setFocusable(false); //カーソル移動から外す
            jTable.setRowHeight(25);    //テーブルのサイズの設定
            jTable.getColumnModel().getColumn(0).setPreferredWidth(50);
            jTable.getColumnModel().getColumn(1).setPreferredWidth(750);
        }
		return jTable;
	}
	
	/**
	 * 表題を設定する
	 */
	private void setItem() {
		
		msg = new JLabel();
		msg.setBounds(20, 20, 400, 20);  // x,y,w,h
		msg.setText(" ");
		// This label later shows the input and output counts.
		jPanel.add(msg, null);

		jPanel.add(getBtnend(), null);
		// This must come before the loop below, since model stays null until getJScrollPane has
		// called getJTable.
		jPanel.add(getJScrollPane(), null);
		
		// Removes rows from last to first so the remaining indices stay valid; at this point it
		// clears the placeholder row.
		for(int i = (model.getRowCount() - 1); i >= 0; i--) {
			model.removeRow(i);
		}
		
		//ＣＳＶデータをインポート
		dataImport();
		
	}
	
	/**
	 * ＣＳＶ読み込みからのＤＢ書き込み
	 * @return
	 */
	private boolean dataImport() {
		// Ends true after a normal run, whether or not lines were rejected; false after a failed
		// write or an exception.
		boolean rtncode = false;
		
		String s1 = null;
		Date date = new Date();
		// One 17-digit timestamp, taken before the loop, is stored as both adddate and uptdate for
		// every row of this run.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			dbCntl = new DbCntl();
			dbKind = new DbKind();
			
			rsUser = null;
			rsCntl = null;
			rsKind = null;
			// With autocommit off, every insert and update of the run belongs to one transaction,
			// ended by the commit or rollback below.
			cnSQLite.dataAutoCommit(false);
			// sw_err counts rejected lines and decides later between a direct commit and asking
			// the user.
			sw_err = 0;
			
			fis = new FileInputStream(file);
			// The file is decoded as Shift_JIS; "SJIS" is the JDK alias for it.
			isr = new InputStreamReader(fis, "SJIS");
			br  = new BufferedReader(isr);

			while ((s1 = br.readLine()) != null) {
				// incnt counts every physical line including the header, so it equals the 1-based
				// line number written into error rows.
				incnt++;
				
				// 先頭行は無視
				if (incnt == 1) {
					// The header is still counted in incnt, so the summary's input figure includes
					// it.
					continue;
				}
				
				//エリアクリア
				clearSaveArea();

                // This 31-element array is replaced at once by the result of split on the next
                // line.
                String[] sv_item = new String[31];
                
                // The limit of -1 keeps trailing empty items, so a line ending in blank fields
                // still yields 31 items; "1,a" gives 2 items and is rejected below.
                sv_item = s1.split(",", -1);
                item = sv_item.length;
                // A short line gets one error row and no field parsing; its sv_ fields keep the
                // blanks set by clearSaveArea.
                if (item < 31) {
        			Vector<String> vec = new Vector<String>();
        			vec.add(Integer.toString(incnt));
        			vec.add("データ項目数が不足しています。");
        			model.insertRow(row,vec);
        			row++;
        			sw_err++;
        			continue;
                }
                
                //項目セット
                setSaveArea(sv_item, item);
                
				// checkItem writes its own error rows, so the else branch below only counts the
				// rejection.
				if (checkItem()) {
					// An id already present leads to an update, otherwise to an insert; both
					// branches copy the same wk_ values.
					if (getExist(wk_id)) {
						dbUser.id   	= wk_id;
						dbUser.name1    = wk_name1;
						dbUser.name2    = wk_name2;
						dbUser.kana1    = wk_kana1;
						dbUser.kana2 	= wk_kana2;
						dbUser.usestart = wk_usestart;
						dbUser.useend   = wk_useend;
						dbUser.sex 		= wk_sex; 
						dbUser.zip 		= wk_zip;
						dbUser.addr1 	= wk_addr1;
						dbUser.addr2 	= wk_addr2;
						dbUser.tel 		= wk_tel;
						dbUser.fax      = wk_fax; 
						dbUser.mail    	= wk_mail;
						dbUser.memo    	= wk_memo;
						dbUser.carelevel= wk_carelevel;
						dbUser.kindid1  = wk_kindid1;
						dbUser.kindid2  = wk_kindid2;
						dbUser.kindid3  = wk_kindid3;
						dbUser.kindid4  = wk_kindid4;
						dbUser.kindid5  = wk_kindid5;
						dbUser.kindid11 = wk_kindid11;
						dbUser.time11   = wk_time11;
						dbUser.kindid12 = wk_kindid12;
						dbUser.time12   = wk_time12;
						dbUser.kindid13 = wk_kindid13;
						dbUser.time13   = wk_time13;
						dbUser.kindid14 = wk_kindid14;
						dbUser.time14   = wk_time14;
						dbUser.kindid15 = wk_kindid15;
						dbUser.time15   = wk_time15;
						dbUser.adddate  = nowDate;
						dbUser.uptdate  = nowDate;
						
						// On a false result, every row written so far in this run is rolled back
						// and the method returns at once, skipping the summary label and the
						// remaining lines; the finally block still closes the connection.
						rtncode = dbUser.dataUpdate(programname);
						
						if (rtncode) {
							;
						} else {
							cnSQLite.dataRollback();
							return rtncode;
						}
						
					} else {
						dbUser.id   	= wk_id;
						dbUser.name1    = wk_name1;
						dbUser.name2    = wk_name2;
						dbUser.kana1    = wk_kana1;
						dbUser.kana2 	= wk_kana2;
						dbUser.usestart = wk_usestart;
						dbUser.useend   = wk_useend;
						dbUser.sex 		= wk_sex; 
						dbUser.zip 		= wk_zip;
						dbUser.addr1 	= wk_addr1;
						dbUser.addr2 	= wk_addr2;
						dbUser.tel 		= wk_tel;
						dbUser.fax      = wk_fax; 
						dbUser.mail    	= wk_mail;
						dbUser.memo    	= wk_memo;
						dbUser.carelevel= wk_carelevel;
						dbUser.kindid1  = wk_kindid1;
						dbUser.kindid2  = wk_kindid2;
						dbUser.kindid3  = wk_kindid3;
						dbUser.kindid4  = wk_kindid4;
						dbUser.kindid5  = wk_kindid5;
						dbUser.kindid11 = wk_kindid11;
						dbUser.time11   = wk_time11;
						dbUser.kindid12 = wk_kindid12;
						dbUser.time12   = wk_time12;
						dbUser.kindid13 = wk_kindid13;
						dbUser.time13   = wk_time13;
						dbUser.kindid14 = wk_kindid14;
						dbUser.time14   = wk_time14;
						dbUser.kindid15 = wk_kindid15;
						dbUser.time15   = wk_time15;
						dbUser.adddate  = nowDate;
						dbUser.uptdate  = nowDate;
						
						
						rtncode = dbUser.dataInsert(programname);
						
						if (rtncode) {
							;
						} else {
							cnSQLite.dataRollback();
							return rtncode;
						}

					}
					// otcnt counts the lines written, whether updated or inserted.
					otcnt++;
				} else {
					sw_err++;
				}
			} // end of while
			
			// A header plus 3 data lines with one rejected gives input = 4, output = 2.
			msg.setText("input = " + Integer.toString(incnt) + "    " + "output = " + Integer.toString(otcnt));

			String wk_msg = "";
			if (sw_err == 0) {
				// Only an error-free run commits without asking and deletes the CSV file.
				cnSQLite.dataCommit();
				br.close();
				//ＣＳＶデータを削除
				deleteCsv(file);
			} else {
				wk_msg = "エラーがありました。エラー以外登録しますか！";
				// On Yes, the rows already written are kept (rejected lines were never written);
				// on No, the whole run is discarded. The CSV file is kept in both cases.
				int rtn = JOptionPane.showConfirmDialog(null, wk_msg, "確認", JOptionPane.YES_NO_OPTION);
				if (rtn == JOptionPane.YES_OPTION) {
					cnSQLite.dataCommit();
				} else {
					cnSQLite.dataRollback();
				}
			}
			// Runs after both branches; in the error-free branch br is already closed, and closing
			// a closed BufferedReader has no effect.
			br.close();
			isr.close();
			fis.close();
			// Autocommit is switched back on only on this normal path.
			cnSQLite.dataAutoCommit(true);
			
			rtncode = true;
			
		} catch (Exception e) {
			// Any exception, including an SQL or parse error raised from checkItem or its lookups,
			// discards the whole run.
			cnSQLite.dataRollback();
			
			//例外処理
			StackTraceElement[] st = e.getStackTrace();
			// Log line format: program name, "=", the line number of the topmost stack frame, the
			// exception class and its message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "データ取込でエラーが発生しました。", "確認", JOptionPane.ERROR_MESSAGE);
			rtncode = false;
		} finally {
			// Runs on every exit, including the early returns after a failed write.
			dbUser.closeDB(programname);
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}
	
	/**
	 * エラーチェックのコール
	 * @return
	 * @throws SQLException
	 */
	private boolean checkItem() throws SQLException {

		////////////////////////////////////////////////	
		// 利用者ＩＤ
		// 入力必須：数値：99999999まで
		////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkInteger(sv_id, true, 99999999, 0, "id");
		// Each check follows the same pattern: on failure, one row (line number and message) is
		// appended at index row and the line is rejected with no further checks, so most lines
		// report only their first error.
		if(setRtnCode(scheduleItemCheck)) {
			// parseInt runs only after the integer check has passed for this value.
			wk_id = Integer.parseInt(sv_id);
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		////////////////////////////////////////////////	
		// 氏名１
		// 入力必須
		////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkname(sv_name1, true);
		if(setRtnCode(scheduleItemCheck)) {
			wk_name1 = sv_name1;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		////////////////////////////////////////////////	
		// 氏名２
		// 入力必須
		////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkname(sv_name2, true);
		if(setRtnCode(scheduleItemCheck)) {
			wk_name2 = sv_name2;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		////////////////////////////////////////////////	
		// ふりがな１
		// 入力必須
		////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkkana(sv_kana1, true);
		if(setRtnCode(scheduleItemCheck)) {
			wk_kana1 = sv_kana1;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		////////////////////////////////////////////////	
		// ふりがな２
		// 入力不要
		////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkkana(sv_kana2, false);
		if(setRtnCode(scheduleItemCheck)) {
			wk_kana2 = sv_kana2;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		////////////////////////////////////////////////	
		// 利用開始
		// 入力不要：0 または 20000101以上の数値
		////////////////////////////////////////////////
		if (sv_usestart.equals("0")) {
			// "0" is taken before checkInteger because the 20000101 lower bound would reject it.
			wk_usestart = 0;
		} else {
			scheduleItemCheck = scheduleItemCheck.checkInteger(sv_usestart, false, 99999999, 20000101, "usestart");
			if(setRtnCode(scheduleItemCheck)) {
				wk_usestart = Integer.parseInt(sv_usestart);
			} else {
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(scheduleItemCheck.getErrmsg());
				model.insertRow(row,vec);
				row++;
				return false;
			}
		}
		
		////////////////////////////////////////////////	
		// 利用終了
		// 入力不要：0 または 20000101以上の数値
		////////////////////////////////////////////////
		if (sv_useend.equals("0")) {
			wk_useend = 0;
		} else {
			scheduleItemCheck = scheduleItemCheck.checkInteger(sv_useend, false, 99999999, 20000101, "useend");
			if(setRtnCode(scheduleItemCheck)) {
				wk_useend = Integer.parseInt(sv_useend);
			} else {
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(scheduleItemCheck.getErrmsg());
				model.insertRow(row,vec);
				row++;
				return false;
			}
		}
		
		////////////////////////////////////////////////	
		// 性別
		// 入力不要文字：男性、女性　　スペースは入る
		////////////////////////////////////////////////
		if (sv_sex.equals("") ||
			sv_sex.equals("男性") ||
			sv_sex.equals("女性")) {
			// Only exact matches pass: an empty value, 男性 or 女性; any other text, including one
			// with padding spaces, rejects the line.
			wk_sex = sv_sex; 
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		////////////////////////////////////////////////	
		// 郵便番号
		// 入力不要
		////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkzip(sv_zip, false);
		if(setRtnCode(scheduleItemCheck)) {
			wk_zip = sv_zip;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		////////////////////////////////////////////////	
		// 住所１
		// 入力不要
		////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkaddr1(sv_addr1, false);
		if(setRtnCode(scheduleItemCheck)) {
			wk_addr1 = sv_addr1;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		////////////////////////////////////////////////	
		// 住所２
		// 入力不要
		////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkaddr2(sv_addr2, false);
		if(setRtnCode(scheduleItemCheck)) {
			wk_addr2 = sv_addr2;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		////////////////////////////////////////////////	
		// 家電
		// 入力不要
		////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checktel(sv_tel, false);
		if(setRtnCode(scheduleItemCheck)) {
			wk_tel = sv_tel;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		////////////////////////////////////////////////	
		// ファックス
		// 入力不要
		////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checktel(sv_fax, false);
		if(setRtnCode(scheduleItemCheck)) {
			wk_fax = sv_fax;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		////////////////////////////////////////////////	
		// Eメール
		// 入力不要
		////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkmail(sv_mail, false);
		if(setRtnCode(scheduleItemCheck)) {
			wk_mail = sv_mail;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		////////////////////////////////////////////////	
		// メモ
		// 入力不要
		////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkmemo(sv_memo, false);
		if(setRtnCode(scheduleItemCheck)) {
			wk_memo = sv_memo;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		// Snapshot of row. getLevelno and getKindid add their own error rows instead of returning
		// early, so comparing row with sv_row later detects any failed lookup; an unknown care
		// level plus two unknown service names add three rows and are all reported before the line
		// is rejected.
		int sv_row = row;
		/////////////////////////////////////////////////
		// 介護度
		// 入力可能：[要支援１][要支援２][要介護１][要介護２][要介護３][要介護４][要介護５]
		/////////////////////////////////////////////////
		if(sv_carelevel.equals("要支援１")) {
			// Only the seven listed names reach getLevelno; any other text is rejected without a
			// query.
			wk_carelevel = getLevelno(sv_carelevel);
		} else if (sv_carelevel.equals("要支援２")) {
			wk_carelevel = getLevelno(sv_carelevel);
		} else if (sv_carelevel.equals("要介護１")) {
			wk_carelevel = getLevelno(sv_carelevel);
		} else if (sv_carelevel.equals("要介護２")) {
			wk_carelevel = getLevelno(sv_carelevel);
		} else if (sv_carelevel.equals("要介護３")) {
			wk_carelevel = getLevelno(sv_carelevel);
		} else if (sv_carelevel.equals("要介護４")) {
			wk_carelevel = getLevelno(sv_carelevel);
		} else if (sv_carelevel.equals("要介護５")) {
			wk_carelevel = getLevelno(sv_carelevel);
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("介護度の入力エラー。");
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		/////////////////////////////////////////////////
		// サービス１～５、予定内容１１～１５
		// 各項目の入力は任意（空欄は0）
		/////////////////////////////////////////////////
		if (!sv_kindname1.equals("")) {
			// A blank item means no service; a non-blank name missing from kindtbl also yields 0
			// but adds an error row.
			wk_kindid1 = getKindid(sv_kindname1);
		} else {
			wk_kindid1 = 0;
		}
		if (!sv_kindname2.equals("")) {
			wk_kindid2 = getKindid(sv_kindname2);
		} else {
			wk_kindid2 = 0;
		}
		if (!sv_kindname3.equals("")) {
			wk_kindid3 = getKindid(sv_kindname3);
		} else {
			wk_kindid3 = 0;
		}
		if (!sv_kindname4.equals("")) {
			wk_kindid4 = getKindid(sv_kindname4);
		} else {
			wk_kindid4 = 0;
		}
		if (!sv_kindname5.equals("")) {
			wk_kindid5 = getKindid(sv_kindname5);
		} else {
			wk_kindid5 = 0;
		}

		if (!sv_kindname11.equals("")) {
			wk_kindid11 = getKindid(sv_kindname11);
		} else {
			wk_kindid11 = 0;
		}
		if (!sv_kindname12.equals("")) {
			wk_kindid12 = getKindid(sv_kindname12);
		} else {
			wk_kindid12 = 0;
		}
		if (!sv_kindname13.equals("")) {
			wk_kindid13 = getKindid(sv_kindname13);
		} else {
			wk_kindid13 = 0;
		}
		if (!sv_kindname14.equals("")) {
			wk_kindid14 = getKindid(sv_kindname14);
		} else {
			wk_kindid14 = 0;
		}
		if (!sv_kindname15.equals("")) {
			wk_kindid15 = getKindid(sv_kindname15);
		} else {
			wk_kindid15 = 0;
		}
		// Any lookup error row added since sv_row rejects the line here.
		if (row != sv_row) {
			return false;
		}

		/////////////////////////////////////////////////////////
		// サービス１～５、予定内容１１～１５が一つも入力されていない
		/////////////////////////////////////////////////////////
		if (wk_kindid1 == 0 &&
			wk_kindid2 == 0 && 
			wk_kindid3 == 0 &&
			wk_kindid4 == 0 &&
			wk_kindid5 == 0 &&
			wk_kindid11 == 0 &&
			wk_kindid12 == 0 &&
			wk_kindid13 == 0 &&
			wk_kindid14 == 0 &&
			wk_kindid15 == 0) {
			// At least one of the ten service ids must be nonzero, either a found name or any
			// non-blank entry that resolved.
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("サービス種類を指定してください。");
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		/////////////////////////////////////////////////////////
		// 予定時間１１
		// 入力必須：数値数字：6000まで
		/////////////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkInteger(sv_time11, true, 6000, 0, "time11");
		// Each of times 11 to 15 is required even when the matching service item is blank, and
		// each is checked against the 6000 ceiling.
		if(setRtnCode(scheduleItemCheck)) {
			wk_time11 = Integer.parseInt(sv_time11);
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}

		/////////////////////////////////////////////////////////
		// 予定時間１２
		// 入力必須：数値数字：6000まで
		/////////////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkInteger(sv_time12, true, 6000, 0, "time12");
		if(setRtnCode(scheduleItemCheck)) {
			wk_time12 = Integer.parseInt(sv_time12);
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}

		/////////////////////////////////////////////////////////
		// 予定時間１３
		// 入力必須：数値数字：6000まで
		/////////////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkInteger(sv_time13, true, 6000, 0, "time13");
		if(setRtnCode(scheduleItemCheck)) {
			wk_time13 = Integer.parseInt(sv_time13);
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		/////////////////////////////////////////////////////////
		// 予定時間１４
		// 入力必須：数値数字：6000まで
		/////////////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkInteger(sv_time14, true, 6000, 0, "time14");
		if(setRtnCode(scheduleItemCheck)) {
			wk_time14 = Integer.parseInt(sv_time14);
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		
		/////////////////////////////////////////////////////////
		// 予定時間１５
		// 入力必須：数値数字：6000まで
		/////////////////////////////////////////////////////////
		scheduleItemCheck = scheduleItemCheck.checkInteger(sv_time15, true, 6000, 0, "time15");
		if(setRtnCode(scheduleItemCheck)) {
			wk_time15 = Integer.parseInt(sv_time15);
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}

		return true;
	}

	// 返戻コードセット
	private boolean setRtnCode(ScheduleItemCheck p_obj) {
		boolean rtncode = true;
		
		// Passes through the result flag of the ScheduleItemCheck returned by the latest check.
		if (p_obj.getRtncode()) {
			rtncode = true;
		} else {
			rtncode = false;
		}

		return rtncode;
	}
	
	/**
	 * 介護度の番号を取得
	 * @param p_levelname
	 * @return
	 * @throws SQLException
	 */
	private int getLevelno(String p_levelname) throws SQLException {
		int levelno;
		
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " no";
		sqlQuery += " FROM";
		sqlQuery += " cntltbl AS cntl";
		sqlQuery += " WHERE";
		sqlQuery += "     code = 'CARELEVEL'";
		// p_levelname is always one of the seven fixed names chosen in checkItem, so it is
		// concatenated without quote escaping.
		sqlQuery += " AND stritem01 = '"  + p_levelname + "'";

		// A null result is treated as not found; otherwise the no column is read from the returned
		// result set.
		rsCntl = dbCntl.readSequential(sqlQuery,programname);
		if (rsCntl == null) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("介護度は存在しません。" + p_levelname);
			model.insertRow(row,vec);
			row++;
			// An unknown level returns 0; the caller notices the failure through the added row,
			// not through this value.
			levelno = 0;
		} else {
			levelno = rsCntl.getInt("no");
		}
		
		return levelno;
	}

	/**
	 * サービス種類のIDを取得
	 * @param p_kindname
	 * @return
	 * @throws SQLException
	 */
	private int getKindid(String p_kindname) throws SQLException {
		int kindid;
		
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " kindtbl AS kind";
		sqlQuery += " WHERE";
		// 単一引用符はエスケープする
		sqlQuery += " name = '"  + p_kindname.replace("'", "''") + "'";

		rsKind = dbKind.readSequential(sqlQuery,programname);
		if (rsKind == null) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("サービスは存在しません。" + p_kindname);
			model.insertRow(row,vec);
			row++;
			// As in getLevelno, the failure is signalled by the added row, and 0 is returned.
			kindid = 0;
		} else {
			kindid = rsKind.getInt("id");
		}
		
		return kindid;
	}
	
	
	/**
	 * 利用者が存在するかを取得
	 * @param p_id
	 * @return
	 * @throws SQLException
	 */
	private boolean getExist(int p_id) throws SQLException {
		boolean swexist;

		swexist = false;
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " usertbl AS user";
		sqlQuery += " WHERE";
		// p_id is an int, so it is appended as a bare number without quoting.
		sqlQuery += " id = " + p_id;

		rsUser = dbUser.readSequential(sqlQuery, programname);

		// A non-null result means the id is already in usertbl, which selects the update path in
		// dataImport.
		if (rsUser == null) {
			swexist = false;
		} else {
			swexist = true;
		}

		return swexist;

	}

	/**
	 * ＣＳＶファイルを消去
	 * @param p_file
	 */
	private void deleteCsv(File p_file) {
		//ＣＳＶデータを削除
		String fileName = p_file.toString();
		// A new File built from the same path string.
		File file = new File(fileName);
		// delete returns false when the file could not be removed; this only shows a popup and
		// does not change the import result.
		if (!file.delete()) {
			String msg = "ファイルの削除に失敗しました。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.OK_OPTION);
		}
	}
	
	/**
	 * 内部保存エリアクリア
	 */
	private void clearSaveArea() {
		// Runs before each data line; for a line rejected as too short, these blanks are all its
		// sv_ fields ever hold.
		sv_id = "";
		sv_name1 = "";
		sv_name2 = "";
		sv_kana1 = "";
		sv_kana2 = "";
		sv_usestart = "";
		sv_useend = "";
		sv_sex = "";
		sv_zip = "";
		sv_addr1 = "";
		sv_addr2 = "";
		sv_tel = "";
		sv_fax = "";
		sv_mail = "";
		sv_memo = "";
		sv_carelevel = "";
		sv_kindname1 = "";
		sv_kindname2 = "";
		sv_kindname3 = "";
		sv_kindname4 = "";
		sv_kindname5 = "";
		sv_kindname11 = "";
		sv_time11 = "";
		sv_kindname12 = "";
		sv_time12 = "";
		sv_kindname13 = "";
		sv_time13 = "";
		sv_kindname14 = "";
		sv_time14 = "";
		sv_kindname15 = "";
		sv_time15 = "";
	}
	
	/**
	 * 内部保存エリアセット
	 * @param sv_item
	 * @param item
	 */
	private void setSaveArea(String[] sv_item, int item) {
		// Every double quote anywhere in an item is removed, not only enclosing ones: the item
		// "abc" in quotes becomes abc. Because the line was already split on commas, a quoted item
		// containing a comma has become two items by now.
		String lit01 = "\"";
		String lit02 = "";
		
        // CSV item n is read from index n-1; dataImport guarantees at least 31 items, so indices 0
        // to 30 exist.
        sv_id = sv_item[0].replaceAll(lit01,lit02);
        sv_name1 = sv_item[1].replaceAll(lit01,lit02);
        sv_name2 = sv_item[2].replaceAll(lit01,lit02);
        sv_kana1 = sv_item[3].replaceAll(lit01,lit02);
        sv_kana2 = sv_item[4].replaceAll(lit01,lit02);
        sv_usestart = sv_item[5].replaceAll(lit01,lit02);
        sv_useend = sv_item[6].replaceAll(lit01,lit02);
        sv_sex = sv_item[7].replaceAll(lit01,lit02);
        sv_zip = sv_item[8].replaceAll(lit01,lit02);
        sv_addr1 = sv_item[9].replaceAll(lit01,lit02);
        sv_addr2 = sv_item[10].replaceAll(lit01,lit02);
        sv_tel = sv_item[11].replaceAll(lit01,lit02);
        sv_fax = sv_item[12].replaceAll(lit01,lit02);
        sv_mail = sv_item[13].replaceAll(lit01,lit02);
        sv_memo = sv_item[14].replaceAll(lit01,lit02);
        sv_carelevel = sv_item[15].replaceAll(lit01,lit02);
        sv_kindname1 = sv_item[16].replaceAll(lit01,lit02);
        sv_kindname2 = sv_item[17].replaceAll(lit01,lit02);
        sv_kindname3 = sv_item[18].replaceAll(lit01,lit02);
        sv_kindname4 = sv_item[19].replaceAll(lit01,lit02);
        sv_kindname5 = sv_item[20].replaceAll(lit01,lit02);
        sv_kindname11 = sv_item[21].replaceAll(lit01,lit02);
        sv_time11 = sv_item[22].replaceAll(lit01,lit02);
        sv_kindname12 = sv_item[23].replaceAll(lit01,lit02);
        sv_time12 = sv_item[24].replaceAll(lit01,lit02);
        sv_kindname13 = sv_item[25].replaceAll(lit01,lit02);
        sv_time13 = sv_item[26].replaceAll(lit01,lit02);
        sv_kindname14 = sv_item[27].replaceAll(lit01,lit02);
        sv_time14 = sv_item[28].replaceAll(lit01,lit02);
        sv_kindname15 = sv_item[29].replaceAll(lit01,lit02);
        sv_time15 = sv_item[30].replaceAll(lit01,lit02);
	}
	
}
