/*
 * Imports a Shift-JIS CSV of care levels into cntltbl under code CARELEVEL, replacing the stored
 * set, and lists rejected records in a read-only table. The constructor builds the layout, and
 * setItem clears the table and runs dataImport before the dialog appears. dataImport deletes
 * existing CARELEVEL rows, reads each line after the header, loads the fields into the sv_ fields,
 * validates them in checkItem and inserts the converted wk_ values through DbCntl. If any record
 * was rejected, the user chooses whether to commit or roll back; otherwise the import commits and
 * deletes the file.
 */
package Schedule_6000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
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

public class Schedule6211 extends JDialog {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DbCntl call and put at the front of log entries.
	 */
	private final String programname = "Kinmu6211";
	public static JFrame frame = null;
	public static JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery = "";
	private JButton btnend = null;
	private JLabel msg = null;
	private JTable jTable = null;
	private JScrollPane jScrollPane = null;
	private DefaultTableModel model;
	private String[] cname = {"ﾚｺｰﾄﾞ№", "ｴﾗｰ内容"};
	/**
	 * A single blank placeholder row, removed in setItem before any error is listed.
	 */
	private String[][] rowData = {{"",""}};
	/**
	 * incnt counts every line read, header included, so it equals the record's line number shown
	 * in the error table; otcnt counts inserted rows.
	 */
	private int incnt = 0;
	private int otcnt = 0;
	private int item = 0;
	/**
	 * Count of rejected records; any non-zero value leads to the commit-or-rollback prompt.
	 */
	private int sw_err = 0;
	/**
	 * Next insert index in the error table, so errors are listed in file order.
	 */
	private int row = 0;
	//// スワップエリヤ
	private String sv_no;
	private String sv_name;
	private String sv_point;
	private int wk_no;
	private String wk_name;
	private int wk_point;
	private File file = null;
	private FileInputStream fis;
	private InputStreamReader isr;
	private BufferedReader br;
	private CnSQLite cnSQLite;	
	private DbCntl dbCntl;
	private LogWrite logWrite = new LogWrite();
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();
	
	public Schedule6211(JDialog f, String title, boolean model, File pfile) {
		super(f, title, model);
		file = pfile;
		if (CommonArea.osName.substring(0,3).equals("Win")){
			setSize(850,700);
		} else {
			setSize(840,690);
		}
		setLocationRelativeTo(null);		
		add(getJPanel(), null);
		// The whole import, including any confirm prompt, runs here before setVisible, so it
		// finishes before this modal dialog is shown.
		setItem();
		setVisible(true);
	}
	
	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(160, 160));
			// With no layout manager, every child is placed by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	/**
	 * This method initializes btnend	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(740,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog, which releases the modal setVisible call in the
					// constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(20,50,800,600);
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}
	
	/**
	 * This method initializes jTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getJTable() {
		if (jTable == null) {
			model = new DefaultTableModel(rowData,cname) {  // DefaultTableModelで表の作成
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column){	 // セル編集の可否
					return false;
				}
			};
			jTable = new JTable(model);	// TableModelを引数にしてJTabelの作成
			JTableHeader jHeader = jTable.getTableHeader();
			jHeader.setResizingAllowed(false);	// 列幅の変更を不可とする
			jHeader.setReorderingAllowed(false);	// 列順の変更を不可とする
			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	// 表の自動調整モードの設定
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	// 単一行のみ選択可
			jTable.setFocusable(false);
			jTable.setRowHeight(25);
			jTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			jTable.getColumnModel().getColumn(1).setPreferredWidth(750);
		}
		return jTable;
	}
	
	private void setItem() {
		msg = new JLabel();
		msg.setBounds(20,20,400,20);
		msg.setText(" ");
		jPanel.add(msg, null);
		jPanel.add(getBtnend(), null);
		// Must come before the clearing loop, because getJScrollPane calls getJTable, which
		// creates model.
		jPanel.add(getJScrollPane(), null);
		// *********** 画面クリア *********
		for (int i = model.getRowCount() - 1; i >= 0; i--){
				// Removing from the last index down keeps the remaining indexes valid while rows
				// are deleted.
				model.removeRow(i);
		}
		dataImport();
	}
	
	/**
	 * Returns false when an insert fails or any exception occurs; otherwise returns true, even if
	 * the user chose to roll back.
	 */
	private boolean dataImport() {
		
		boolean rtncode = false;
		String s1 = null;
		Date date = new Date();		// 日付クラスの変数を宣言
		// Timestamp to the millisecond, computed once and written as adddate and uptdate on every
		// row of this run.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");	 // 日付の表示形式を設定
		String nowDate = fmt.format(date);  // 日付をフォーマットに設定
		
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			
			// オートコミットの解除
			cnSQLite.dataAutoCommit(false);
			
			// 事前に （code）のデータをフルデリメント
			sqlQuery = "";
			// All existing CARELEVEL rows are removed before reading, so the file replaces the
			// stored set rather than adding to it.
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'CARELEVEL'";
			dbCntl.dataDelete(sqlQuery, programname);
			
			sw_err = 0;
			// ＣＳＶファイルオープン
			fis = new FileInputStream(file);
			isr = new InputStreamReader(fis, "SJIS");
			br = new BufferedReader(isr);//読み込むストリームのバッファ化
			
			while((s1 = br.readLine()) != null){
				incnt++;
				// The first line is a header: it is skipped but still counted in incnt.
				if (incnt == 1) { continue; }
				//// スワップエリヤクリヤ
				clearSaveArea();
				String[] sv_item = new String[3];
				sv_item =s1.split(",");
				item = sv_item.length;
				/// データ格納エリヤにセット
				setSaveArea(sv_item,item);
				/// チェック処理
				if (checkItem()){
					// ＤＢインサート処理 (テーブル=cntltbl、コード＝CARELEVEL)
					dbCntl.id = 0;
					// DbCntl fields persist between records, so every column is set on each pass;
					// only code, no, name, stritem01, intitem01 and the dates carry data.
					dbCntl.code = "CARELEVEL";
					dbCntl.no = wk_no;
					dbCntl.name = "介護度";
					dbCntl.stritem01 = wk_name;
					dbCntl.stritem02 = "";
					dbCntl.stritem03 = "";
					dbCntl.stritem04 = "";
					dbCntl.stritem05 = "";
					dbCntl.stritem06 = "";
					dbCntl.stritem07 = "";
					dbCntl.stritem08 = "";
					dbCntl.stritem09 = "";
					dbCntl.stritem10 = "";
					dbCntl.stritem11 = "";
					dbCntl.stritem12 = "";
					dbCntl.stritem13 = "";
					dbCntl.stritem14 = "";
					dbCntl.stritem15 = "";
					dbCntl.intitem01 = wk_point;
					dbCntl.intitem02 = 0;
					dbCntl.intitem03 = 0;
					dbCntl.intitem04 = 0;
					dbCntl.intitem05 = 0;
					dbCntl.intitem06 = 0;
					dbCntl.intitem07 = 0;
					dbCntl.intitem08 = 0;
					dbCntl.intitem09 = 0;
					dbCntl.intitem10 = 0;
					dbCntl.decitem01 = 0;
					dbCntl.decitem02 = 0;
					dbCntl.decitem03 = 0;
					dbCntl.decitem04 = 0;
					dbCntl.decitem05 = 0;
					dbCntl.adddate = nowDate;
					dbCntl.uptdate = nowDate;
					rtncode = dbCntl.dataInsert(programname);
					// A failed insert rolls back the delete and all earlier inserts and returns at
					// once, without showing the counts.
					if (!rtncode) {
						// RoolBack
						cnSQLite.dataRollback();
						return rtncode;
					}
					otcnt++;
				} else {
					// The error row was already added by checkItem.
					sw_err++;
					continue;
				}
			}			
			// For example, a header plus 10 records with 2 rejected shows input = 11 output = 8.
			msg.setText("input = " + Integer.toString(incnt) + "    " + "output = " + Integer.toString(otcnt));
			String wk_msg = "";
			if (sw_err == 0) {
				cnSQLite.dataCommit();
				// Closed before deleteCsv so the file is not held open while it is deleted; the
				// later close has no further effect.
				br.close();
				deleteCsv(file);
			} else {
				wk_msg = "エラーがありました。エラー以外登録しますか！";
				// Yes commits the valid rows, No rolls back everything; the CSV file is kept in
				// both cases.
				int rtn = JOptionPane.showConfirmDialog(null, wk_msg, "確認", JOptionPane.YES_NO_OPTION);
				if (rtn == JOptionPane.YES_OPTION){
					// COMMIT
					cnSQLite.dataCommit();
				} else {
					// RoolBack
					cnSQLite.dataRollback();
				}
			}

			br.close();
			isr.close();
            fis.close();
			// Restores auto-commit once the transaction is settled.
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch(Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement st [] = e.getStackTrace();
			// The log entry records the line number of the top stack frame along with the
			// exception class and message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName()   + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "データ取込でエラーが発生しました。", "確認", JOptionPane.ERROR_MESSAGE);
			rtncode = false;
		} finally {
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}
	
	/**
	 * Checks the number, the name and the points in that order and stops at the first failure,
	 * adding one error row (line number and the checker's message) for that record. On success
	 * each field is converted into its wk_ counterpart.
	 */
	private boolean checkItem(){
		// 介護度チェック
		scheduleItemCheck = scheduleItemCheck.checkcode(sv_no,true);
		if (!setRtnCode(scheduleItemCheck)) { 
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		} else {
			wk_no = Integer.parseInt(sv_no);
		}
		// 項目名称チェック
		scheduleItemCheck = scheduleItemCheck.checkservname(sv_name,true);
		if (!setRtnCode(scheduleItemCheck)) { 
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		} else {
			wk_name = sv_name;
		}
		// ポイントチェック
		scheduleItemCheck = scheduleItemCheck.checkpoint(sv_point.replace(",", ""),true);
		if (!setRtnCode(scheduleItemCheck)) { 
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		} else {
			wk_point = Integer.parseInt(sv_point.replace(",", ""));
		}

		return true;
		
	}
	
	/**
	 * Returns the checker's getRtncode value unchanged.
	 */
	private boolean setRtnCode(ScheduleItemCheck p_obj) {
		boolean rtncode = true;
		if (p_obj.getRtncode()) {
			rtncode = true;
		} else {
			rtncode = false;
		}
		return rtncode;
	}
	
	/**
	 * A failed delete is only reported; the committed import stands.
	 */
	private void deleteCsv(File p_file) {
		String fileName  = p_file.toString();
        File file = new File(fileName);
        if (!file.delete()) {
        	String msg = "ファイルの削除に失敗しました。";
        	JOptionPane.showMessageDialog(null, msg,"確認", JOptionPane.ERROR_MESSAGE);
        }
	}
		
	/**
	 * Called before every record, so fields missing from a short line stay empty instead of
	 * keeping the previous record's values.
	 */
	private void clearSaveArea() {
		sv_no = "";
		sv_name = "";
		sv_point = "";
	}
	
	/**
	 * Removes every double quote from each field and stops at the last field present; with item 2,
	 * sv_point keeps the empty value set by clearSaveArea.
	 */
	private void setSaveArea(String[] sv_item ,int item) {
		String quote = "\"";
		String empty = "";
		
		// split always returns at least one element, so index 0 is always present.
		sv_no = sv_item[0].replaceAll(quote, empty);
		if (item < 2) { return; }
		sv_name = sv_item[1].replaceAll(quote, empty);
		if (item < 3) { return; }
		sv_point = sv_item[2].replaceAll(quote, empty);
	}

}
