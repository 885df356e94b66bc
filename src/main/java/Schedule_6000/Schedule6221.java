/*
 * Imports a comma-separated, Shift-JIS text file into the kind table through DbKind and lists each
 * rejected line in a read-only two-column table. The constructor builds the dialog, and setItem
 * then clears the table and runs dataImport before the dialog is shown. dataImport reads the lines
 * one by one. For each line, setSaveArea fills the sv_ fields, checkItem validates them into the
 * wk_ fields, and getExist chooses between update and insert. All writes share one transaction: it
 * is committed when no line fails, the user decides when some lines fail, and it is rolled back
 * when a write fails. The counters incnt, otcnt, sw_err and row are shared between dataImport and
 * checkItem.
 */
package Schedule_6000;

import connect.CnSQLite;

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

public class Schedule6221 extends JDialog {
	private static final long serialVersionUID = 1L;
	/** ログ用のプログラム名編集 */
	private final String programname= "Kinmu6221";

    /** プログラムエリア */
	public static JFrame frame = null;
    public static JDialog jDialog = null;
    private JPanel jPanel = null;
    /**
     * Rebuilt from empty on every call to getExist.
     */
    private String sqlQuery = "";
    private JButton btnend = null;
    private JLabel msg = null;
    private JTable jTable = null;
    private JScrollPane jScrollPane = null;
    private DefaultTableModel model;
    private String[] cname = {"ﾚｺｰﾄﾞ№","ｴﾗｰ内容"};
    /**
     * A single blank placeholder row that gives the model its two columns; setItem removes it
     * before the import.
     */
    private String[][] rowData = {{"",""}};
//    変数定義
    private int incnt = 0;								// input count
    /**
     * Counts lines actually inserted or updated.
     */
    private int otcnt = 0;								// output count
    /**
     * Number of fields the current line split into, which can be fewer than nine.
     */
    private int item = 0;
    /**
     * Number of lines that checkItem rejected; any nonzero value leads to the commit-or-rollback
     * question.
     */
    private int sw_err = 0;
    /**
     * Next insert position in the error table, so error rows keep file order.
     */
    private int row = 0;

//    退避エリア
    private String sv_id;
    private String sv_grp;
    private String sv_seq;
    private String sv_name;
    private String sv_shortname;
    private String sv_mark;
    private String sv_red;
    private String sv_green;
    private String sv_blue;

//    作業エリア
    private int wk_id;
    private String wk_grp;
    private double wk_seq;
    private String wk_name;
    private String wk_shortname;
    private String wk_mark;
    private int wk_red;
    private int wk_green;
    private int wk_blue;
    
	private File file = null;
	
//	インスタンス
	private FileInputStream fis;
	private InputStreamReader isr;
	private BufferedReader br;
	private CnSQLite cnSQLite;
	private DbKind dbKind;
	private ResultSet rsKind;
	private LogWrite logWrite = new LogWrite();
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();
	
	/**
     * コンストラクタ
     *
     */
    public Schedule6221(JDialog f, String title, boolean model, File pfile)
    {
        super(f, title, model);
		
		file = pfile;
		// On Windows the dialog is made slightly larger than on other platforms.
		if(CommonArea.osName.substring(0, 3).equals("Win")){
			setSize(850,700);			// 幅、高さの設定
		}
		else{
			setSize(840,690);			// 幅、高さの設定
		}
		setLocationRelativeTo(null);		// 画面中央へ
        add(getJPanel(), null);
        setItem();
        // Because the dialog is modal, this call blocks until the back button hides it; the import
        // has already finished by then, so the user sees its results.
        setVisible(true);                   // Visible
    }

    /**
     * エリア初期設定（パーツを配置するエリアの作成）
     *
     * @return JPanel
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
        	jPanel = new JPanel();									// JPanel
        	jPanel.setBackground(new Color(240, 255, 255));					// 背景色
        	jPanel.setPreferredSize(new Dimension(160, 160));		// 大きさ（優先）
            // With no layout manager, each child is placed by its own setBounds call.
            jPanel.setLayout(null);									// レイアウトなし
        }
        return jPanel;
    }

	/**
	 * btnend 戻るボタンの設定
	 * 
	 * @return JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(740, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	// Only hides the dialog, which lets the constructor's blocking setVisible call
	            	// return.
	            	setVisible(false);
	            }
			});
		}
		return btnend;
	}
	
	/**
	 * ScrollPane初期設定
	 * 
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(20, 50, 800, 600);
	        jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}

	/**
	 * Table 初期設定
	 *
	 * @return JTable
	 */
	private JTable getJTable() {
        if (jTable == null) {
//        	ヘッダ名
			model = new DefaultTableModel(rowData, cname) {
				private static final long serialVersionUID = 1L;

//				セルの編集を許可しない
				public boolean isCellEditable(int row, int column) {
		            // Makes every cell read-only, because the table only reports errors.
		            return false;
		        }
			};
//			JTableの生成
			jTable = new JTable(model);

//			ヘッダの設定
			JTableHeader jHeader = jTable.getTableHeader();
			jHeader.setResizingAllowed(false);			// ヘッダの幅変更を許可しない
			jHeader.setReorderingAllowed(false);		// ヘッダの並べ替えを許可しない

//			JTable設定
			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable.setFocusable(false);
			jTable.setRowHeight(25);

//			カラムの設定
			jTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			jTable.getColumnModel().getColumn(1).setPreferredWidth(750);
		}
        return jTable;
    }

	/**
	 * 画面初期設定
	 */
    private void setItem() {
//		jLabelの設定
		msg = new JLabel();
		msg.setBounds(20, 20, 400, 20);
		msg.setText(" ");
		jPanel.add(msg,null);
		
//		戻るボタン
		jPanel.add(getBtnend(), null);

//		ダイアログ用
		jPanel.add(getJScrollPane(), null);
		
//		テーブルを初期化
		for (int i = model.getRowCount() - 1; i >= 0; i--) 
		{ 
			// Deleting from the last index down keeps the remaining indices valid; afterwards
			// error rows start at index 0, matching row.
			model.removeRow(i); 
		}
        
//        データ取込
		dataImport();
    }
    
    
    /**
     * データ取込(Main)
     * 
     * @return 正常終了ならtrue
     */
    private boolean dataImport() { 
		boolean rtncode = false;
		String s1 = null;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// One millisecond-precision timestamp is taken per import and written to both adddate and
		// uptdate of every row, updates included.
		String nowDate = fmt.format(date);
	    try {
			cnSQLite = new CnSQLite();
        	dbKind = new DbKind();
			rsKind = null;
			// With auto-commit off, every row written below belongs to one transaction that ends
			// in the commit or rollback further down.
			cnSQLite.dataAutoCommit(false);
			sw_err = 0;

			fis = new FileInputStream(file);
			isr = new InputStreamReader(fis, "SJIS");
			br = new BufferedReader(isr);

			while((s1 = br.readLine()) != null){
				incnt++;
				
//				1行目（タイトル行）は読み飛ばす
				if( incnt == 1 ){
					// The header line is skipped but has already been counted in incnt.
					continue;
				}
				// Clearing first means that fields missing from a short line become empty strings
				// rather than keeping the previous line's values.
				clearSaveArea();
				String[] sv_item = new String[9];
				// The array returned by split replaces the nine-element one; String.split drops
				// trailing empty fields, so "5,c,,," gives length 2 and setSaveArea fills the rest
				// with "".
				sv_item = s1.split(",");
				item = sv_item.length;
				setSaveArea(sv_item, item);

				if( !checkItem() ){
					// A rejected line is counted and skipped, and reading continues with the next
					// line.
					sw_err++;
				}
				else{
		            // Both branches set the same fields; only the DbKind write call differs.
		            if( getExist(wk_id) ){
			        	dbKind.id = wk_id;
			        	dbKind.grp = wk_grp;
			        	dbKind.seq = wk_seq;
			        	dbKind.name = wk_name;
			        	dbKind.shortname = wk_shortname;
			        	dbKind.mark = wk_mark;
			        	dbKind.red = wk_red;
			        	dbKind.green = wk_green;
			        	dbKind.blue = wk_blue;
			        	dbKind.adddate = nowDate;
			        	dbKind.uptdate = nowDate;
						rtncode = dbKind.dataUpdate(programname);
			            if( !rtncode ){
			    			// A failed write rolls back every row written so far in this import
			    			// and returns false at once; the finally block still closes the
			    			// database.
			    			cnSQLite.dataRollback();
			                return rtncode;
			            }
		            }
		            else{
			        	dbKind.id = wk_id;
			        	dbKind.grp = wk_grp;
			        	dbKind.seq = wk_seq;
			        	dbKind.name = wk_name;
			        	dbKind.shortname = wk_shortname;
			        	dbKind.mark = wk_mark;
			        	dbKind.red = wk_red;
			        	dbKind.green = wk_green;
			        	dbKind.blue = wk_blue;
			        	dbKind.adddate = nowDate;
			        	dbKind.uptdate = nowDate;
						rtncode = dbKind.dataInsert(programname);
						if( !rtncode ){
			    			cnSQLite.dataRollback();
			                return rtncode;
			            }
		            }
					otcnt++;
				}
			}
			
				// Example: a header plus 10 data lines with 2 rejected gives "input = 11    output
				// = 8".
				msg.setText("input = " + Integer.toString(incnt) + "    " + "output = " + Integer.toString(otcnt));
				String wk_msg = "";
				if( sw_err == 0 ){
					cnSQLite.dataCommit();
					br.close();
					// The CSV file is deleted only after a commit with no rejected lines; in the
					// other branch it is kept.
					deleteCsv(file);
				}
				else{
					wk_msg = "エラーがありました。エラー以外登録しますか！";
					int rtn = JOptionPane.showConfirmDialog(null, wk_msg, "確認", JOptionPane.YES_NO_OPTION);
					// A result of 0 means the user chose YES, so the valid lines are committed and
					// the rejected ones stay listed in the table.
					if( rtn == 0 ){
						cnSQLite.dataCommit();
					}
					else{
						cnSQLite.dataRollback();
					}
				}
			br.close();
			isr.close();
			fis.close();
			// Auto-commit is switched back on after the transaction has ended.
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} 
	    catch (Exception e) {
			// Any exception rolls back the whole transaction, and the log records the line number
			// from the top stack frame.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Kinmu6221=" + st[0].getLineNumber() + " " + e.getClass().getName() +  ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "データ取込でエラーが発生しました。", "確認", JOptionPane.ERROR_MESSAGE);
	        rtncode = false;		// abort
		} finally {
	    	// Runs on every exit path, including the early returns after a failed write.
	    	dbKind.closeDB(programname);
            cnSQLite.closeCN();
		}
	    return rtncode;
	}

    /**
     * Checks the fields in a fixed order and stops at the first failure. On failure it appends one
     * row (line number, message) at position row and returns false; on success every wk_ field has
     * been set. Each parse call runs only after its check has reported success.
     */
    private boolean checkItem() throws SQLException {
//
// 「目盛ID」
// 整数 / 長さ=8 / NULL=✖
//
		scheduleItemCheck = scheduleItemCheck.checkInteger(sv_id, true, 99999999, 0, "id");
		if( !setRtnCode(scheduleItemCheck) ){
			Vector<String> vec = new Vector<>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_id = Integer.parseInt(sv_id);

//
// 「目盛グループ」
// 文字 / 長さ=1(c,s) / NULL=✖
//
		scheduleItemCheck = scheduleItemCheck.checkChar(sv_grp, true, 1, "grp");
		if( !setRtnCode(scheduleItemCheck) ){
			Vector<String> vec = new Vector<>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		// The group must be exactly lowercase "c" or "s"; any other value, uppercase included, is
		// rejected with its own message.
		if( !sv_grp.equals("c") && !sv_grp.equals("s") ){
			Vector<String> vec = new Vector<>();
			vec.add(Integer.toString(incnt));
			vec.add("区分は「c」か「s」で入力してください。");
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_grp = sv_grp;

//
// 「目盛順」
// 小数
//
		scheduleItemCheck = scheduleItemCheck.checkseq(sv_seq, true);
		if( !setRtnCode(scheduleItemCheck) ){
			Vector<String> vec = new Vector<>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_seq = Double.parseDouble(sv_seq);

//
// 「サービス区分名称」
// 文字
//
		scheduleItemCheck = scheduleItemCheck.checkservname(sv_name, true);
		if( !setRtnCode(scheduleItemCheck) ){
			Vector<String> vec = new Vector<>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_name = sv_name;

//
// 「目盛省略名称」
// 文字
//
		scheduleItemCheck = scheduleItemCheck.checkshort(sv_shortname, true);
		if( !setRtnCode(scheduleItemCheck) ){
			Vector<String> vec = new Vector<>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_shortname = sv_shortname;

//
// 「マーク」
// 文字
//
		scheduleItemCheck = scheduleItemCheck.checkmark(sv_mark, true);
		if( !setRtnCode(scheduleItemCheck) ){
			Vector<String> vec = new Vector<>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_mark = sv_mark;

//
// 「赤色」
// 整数 / 0～255 / NULL=✖
//
		scheduleItemCheck = scheduleItemCheck.checkInteger(sv_red, true, 255, 0, "red");
		if( !setRtnCode(scheduleItemCheck) ){
			Vector<String> vec = new Vector<>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_red = Integer.parseInt(sv_red);

//
// 「緑色」
// 整数 / 0～255 / NULL=✖
//
		scheduleItemCheck = scheduleItemCheck.checkInteger(sv_green, true, 255, 0, "green");
		if( !setRtnCode(scheduleItemCheck) ){
			Vector<String> vec = new Vector<>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_green = Integer.parseInt(sv_green);

//
// 「青色」
// 整数 / 0～255 / NULL=✖
//
		scheduleItemCheck = scheduleItemCheck.checkInteger(sv_blue, true, 255, 0, "blue");
		if( !setRtnCode(scheduleItemCheck) ){
			Vector<String> vec = new Vector<>();
			vec.add(Integer.toString(incnt));
			vec.add(scheduleItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_blue = Integer.parseInt(sv_blue);

		return true;
	}


	/**
	 * Set ReturnCode
	 * 
	 * @return rtncode
	 * 
	 * @param p_obj
	 */
	private boolean setRtnCode(ScheduleItemCheck p_obj) {
		boolean rtncode = true;
		// Passes on the check object's result unchanged.
		if( p_obj.getRtncode() ){
			rtncode = true;
		}
		else{
			rtncode = false;
		}
		return rtncode;
	}

	/**
	 * Exist data?
	 * 
	 * @return swexist
	 * 
	 * @param p_id
	 * 
	 * @throws SQLException 
	 */
	private boolean getExist(int p_id) throws SQLException {
		boolean swexist = false;
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " kindtbl AS kind";
		sqlQuery += " WHERE";
		// The id is an already-parsed int, so the query is built by simple concatenation.
		sqlQuery += " id = " + p_id;
		rsKind = dbKind.readSequential(sqlQuery, programname);	// READ
        // Existence depends only on whether readSequential returns null; the result set is kept in
        // rsKind.
        if( rsKind == null ){
        	swexist = false;
        }
        else{
        	swexist = true;
        }
		return swexist;
	}
	
	/**
	 * delete CSV File
	 * 
	 * 
	 * @param p_file
	 */
	private void deleteCsv(File p_file) {
		String fileName = p_file.toString();
		File file = new File(fileName);
		// When the delete fails, the user is told, but dataImport still finishes normally.
		if( !file.delete() ){
			String msg = "ファイルの削除に失敗しました。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}
	}

    
	/**
	 * データエリアのクリア
	 */
	private void clearSaveArea() {
		sv_id = "";
		sv_grp = "";
		sv_seq = "";
		sv_name = "";
		sv_shortname = "";
		sv_mark = "";
		sv_red = "";
		sv_green = "";
		sv_blue = "";
	}
	
	/**
	 * 退避エリアへのセット
	 * 
	 * 
	 * @param sv_item
	 * @param item
	 */
	private void setSaveArea(String[] sv_item,int item) {
		// replaceAll removes every double quote anywhere in a field, not just the surrounding
		// ones; for example "ab""c" becomes abc.
		String lit01 = "\"";
		String lit02 = "";
		// Each index is guarded by item, so a line with fewer than nine fields leaves the missing
		// ones as "".
		sv_id = item > 0 ? sv_item[0].replaceAll(lit01, lit02) : "";
		sv_grp = item > 1 ? sv_item[1].replaceAll(lit01, lit02) : "";
		sv_seq = item > 2 ? sv_item[2].replaceAll(lit01, lit02) : "";
		sv_name = item > 3 ? sv_item[3].replaceAll(lit01, lit02) : "";
		sv_shortname = item > 4 ? sv_item[4].replaceAll(lit01, lit02) : "";
		sv_mark = item > 5 ? sv_item[5].replaceAll(lit01, lit02) : "";
		sv_red = item > 6 ? sv_item[6].replaceAll(lit01, lit02) : "";
		sv_green = item > 7 ? sv_item[7].replaceAll(lit01, lit02) : "";
		sv_blue = item > 8 ? sv_item[8].replaceAll(lit01, lit02) : "";
	}
}
