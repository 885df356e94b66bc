/*
 * Shows the memo records of a SQLite table in a searchable list with new, modify and delete
 * actions, each of which opens the Schedule5131C modal dialog and then reloads the list.
 * getJp(JPanel, JFrame) builds the panel once; setItem adds the components and runs the first load
 * through setInitial. setInitial checks the search text, empties both table models, sizes colour
 * arrays from a row count and runs a joined query. It then fills the visible table and a hidden id
 * table row by row and installs MyRenderer to colour the cells. Row i of model1 and row i of
 * model2 always describe the same record, and the click handler relies on this to find the id.
 * txtname, lblmsg and the models must exist before setInitial runs, which setItem ensures.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbMessage_Kind;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleItemCheck;

public class Schedule5130C extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed as the second argument to every database read and close call; the existing parameter
	 * comments describe it as the class name used for sequence numbers.
	 */
	private final String prgname = "Schedule5130";
	
	public static JFrame frame = null;
	/**
	 * Passed as the owner of every Schedule5131C dialog opened from this screen.
	 */
	private JDialog jDialog = null;
	private String SqlQuery;

	private JButton  btnnew =null;		//新規ボタン
	
	private JTable   jTable1 = null;	//登録内容表示用テーブル
	private JScrollPane sp1 = null;
	
	private JTable   jTable2 = null;	//登録内容表示用テーブル
	private JScrollPane sp2 = null;
	
	/**
	 * Selected row and column captured on a mouse press; rowNo is set back to 0 after each dialog
	 * returns and the list is reloaded.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	/**
	 * Write index into the colour arrays while setInitial walks the result set; reset to 0 at the
	 * start of each load.
	 */
	private int row = 0;
		
	private JTextField txtname = null;	//メモ検索入力テキストフィールド
	private JLabel lblname = null;			//検索ラベル
	private JLabel lblmsg  = null;			//エラー内容表示ラベル

	/**
	 * Per result row, one RGB entry for each of the five kind columns; 255,255,255 means "no kind
	 * colour". These are rebuilt on each load and handed to MyRenderer.
	 */
	private int[][] aryred;
	private int[][] arygreen;
	private int[][] aryblue;
	
	/* 登録表示用テーブル「jTable1」に設定するデータを用意します */
	DefaultTableModel model1;
	/**
	 * Columns 1 to 5 show the names of up to five kinds joined to a memo, and column 6 holds the
	 * delete button.
	 */
	String cname1[] = {"メ　　　モ","サービス種類","サービス種類","サービス種類","サービス種類","サービス種類","削除"};  //列名(カラムタイトル)設定
	/**
	 * This single blank row only seeds the model; setItem removes it before the first load.
	 */
	String rowData1[][] = {{"","","","","","",""} };
	DefaultTableModel model2;
	/**
	 * The hidden id table has one column whose row i holds, as a String, the id of the memo shown
	 * in row i of jTable1.
	 */
	String cname2[] = {"id"};  //列名(カラムタイトル)設定
	String rowData2[][] = {{""} };
	
	private CnSQLite cnSQLite;
	private DbAccess_Cnt dbAccess_Cnt;
	private DbMessage_Kind dbMessage_Kind;
	private ResultSet rsAccess_Cnt;
	private ResultSet rsMessage_Kind;
	
	private LogWrite logWrite = new LogWrite();
	private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();	
	
	/**
	 * Does nothing; the visible content is built through getJp(JPanel, JFrame).
	 */
	public Schedule5130C(){
	}
	
	/**
	 * Builds components only when jp is null; a non-null panel is returned as it is, with nothing
	 * added or reloaded.
	 */
	public JPanel getJp(JPanel	jp, JFrame jd){
		
		if ( jp == null ) {
			jp = new JPanel();
			jp.setLayout(null);							//ブランクレイアウト設定
			jp.setBackground(new Color(240, 255, 255));

			setItem(jp);
		}
		return jp;
	}
	
	/**
	 * Reloads the list with the current search text; the panel must already be built, because
	 * setInitial reads txtname, lblmsg and model1.
	 */
	public void getJp() {
		setInitial();

	}

	/**
	 * 
	 * 新規登録ボタン	新規登録画面起動(Schedule5131C)
	 * 
	 * @return
	 */
	private JButton getBtnnew() {
		if ( btnnew == null ) {
			btnnew = new JButton();
			btnnew.setBounds(20, 550, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);	//フォーカスの移動を停止させる
	       	// Opens the dialog in "add" mode with id 0. When that call returns, the list is
	       	// reloaded so a new memo shows up in its sorted place, and any highlight is cleared.
	       	btnnew.addActionListener(new ActionListener() {
	           	public void actionPerformed(ActionEvent e)
	           	{				
	           		new Schedule5131C(jDialog, "メモ(Schedule5131C)", true,"add",0);	//新規登録画面表示(true:モーダル)
	           		
	           		rowNo = 0;
	           		setInitial();
	           		jTable1.clearSelection();	//選択行解除
	           	}
			});
		}
		return btnnew;
	}

	/**
	 * 
	 * テーブルスクロールペイン
	 * 
	 * @return
	 */
	private JScrollPane getJScrollPane1() {

		if (sp1 == null) {
			sp1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The visible list fills x 20 to 850; the hidden id pane is placed just to its right
			// at x 850.
			sp1.setBounds(20, 50, 830, 500);
			
			sp1.setViewportView(getJTable1());
		}
		
		return sp1;
	}

	/**
	 * 
	 *  登録内容一覧テーブル
	 *  
	 * @return JTable
	 */
	private JTable getJTable1() {
	
		if ( jTable1 == null ) {
			
			//セルを編集不可能にする
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

	            @Override
	            public boolean isCellEditable(int p_row, int p_column)
	            {
	                //すべてのセルを編集不可とする場合はこのままでよい
	                return false;
	            }
	        };
				
			jTable1 = new JTable(model1);
			JTableHeader jHeader =  jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			
			// The preferred widths set below add up to 250 + 5×100 + 60 = 810 px, inside the 830
			// px pane, so no horizontal bar appears unless a column grows.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);		//値幅の終端で列幅を調整しない
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);	//フォーカスの移動を停止させる

			jTable1.setRowHeight(25);	// 行の高さを25px
			
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(250);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(60);
			
			// A per-column renderer takes priority over the default renderer installed in
			// setInitial, so column 6 shows the button and never gets MyRenderer's colours.
			jTable1.getColumnModel().getColumn(6).setCellRenderer( new BtnCellRenderer("del") );
			
			jTable1.addMouseListener(new MouseAdapter(){
				@Override
				public void mousePressed(MouseEvent e){
					
					// getSelectedRow gives -1 when the press falls below the last row, and then
					// nothing happens.
					int i = jTable1.getSelectedRow();	
					if(i != -1){
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
															
						 // Columns 0 to 5 open the memo in "mdy" mode and column 6 opens it in
						 // "del" mode. Both take the id from the same row of jTable2; for example,
						 // a press on row 3, column 6 reads jTable2 row 3 and passes that id with
						 // "del". The String cast holds because setInitial adds ids as Strings.
						 if(colNo != 6) {
							 int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo,0));
							 new Schedule5131C(jDialog, "メモ(Schedule5131C)", true,"mdy",tmpid);	//修正画面表示(true:モーダル)
		
							 //メモ画面から帰って来た時再表示させる
							 rowNo = 0;
							 setInitial();
						 }
						 
						 if(colNo == 6) {
							 int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo,0));
							 new Schedule5131C(jDialog, "メモ(Schedule5131C)", true,"del",tmpid);	//削除画面表示(true:モーダル)
							 
							 //メモ画面から帰って来た時再表示させる
							 rowNo = 0;
							 setInitial();
						 }	
						 // Clears the highlight so that no row stays marked after the reload.
						 jTable1.clearSelection();	//選択行解除
					}
				}
			});
		}
		
		return jTable1;
	}

	
	/**
	 * 
	 * テーブルスクロールペイン
	 * 
	 * @return
	 */
	private JScrollPane getJScrollPane2() {

		if (sp2 == null) {
			sp2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			sp2.setBounds(850, 50, 30, 500);
			
			sp2.setViewportView(getJTable2());
			
			// The id table is never shown; it serves only as a lookup by row index for the click
			// handler.
			sp2.setVisible(false);
		}
		
		return sp2;
	}

	/**
	 * 
	 *  登録内容一覧テーブル
	 *  
	 * @return JTable
	 */
	private JTable getJTable2() {
	
		if ( jTable2 == null ) {
			
			//セルを編集不可能にする
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

	            @Override
	            public boolean isCellEditable(int p_row, int p_column)
	            {
	                //すべてのセルを編集不可とする場合はこのままでよい
	                return false;
	            }
	        };
				
			jTable2 = new JTable(model2);
			JTableHeader jHeader =  jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);		//値幅の終端で列幅を調整しない
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);	//フォーカスの移動を停止させる

			jTable2.setRowHeight(25);	// 行の高さを25px
			
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			
			jTable2.addMouseListener(new MouseAdapter(){
				@Override
				public void mousePressed(MouseEvent e){
				}
			});
		}
		
		return jTable2;
	}
	
	
	/**
	 * 
	 *  検索入力テキストフィールド
	 *  
	 * @return JTextField
	 */
	private JTextField getTxtname() {
	
		if ( txtname == null ) {
			txtname = new JTextField();
			txtname.setBounds(70, 20, 250, 20);
		    
		    txtname.addKeyListener(new KeyAdapter() {
		        public void keyPressed(KeyEvent e){
		            // Enter reruns the search with the field's current text.
		            if (e.getKeyCode() == KeyEvent.VK_ENTER){
		            	setInitial();
		            }
		        }
		    });
		    
            txtname.addFocusListener(new FocusAdapter() {

				// While the field has focus, the input method is limited to the kanji subset and
				// the field turns yellow; it goes back to white on focus loss.
				public void focusGained(FocusEvent e) {

					Character.Subset[] subsets = null;

					subsets = new Character.Subset[]{InputSubset.KANJI};

					txtname.getInputContext().setCharacterSubsets(subsets);

					txtname.setBackground(new Color(255,255, 0));
				}

				public void focusLost(FocusEvent e) {

					txtname.setBackground(new Color(255,255, 255));
				}

			});
		    
		}
		
		return txtname;
	}

	/**
	 * 
	 * 明細コンポーネント定義
	 * 
	 * @param jp JPanel
	 */
	@SuppressWarnings("static-access")
	private void setItem(JPanel jp){

		lblname = new JLabel();
		lblname.setBounds(20, 20, 49, 20);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(230, 230, 230));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("検索");

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 575, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");	//エラーメッセージをクリア

		jp.add(lblname);
		jp.add(lblmsg);
		
		jp.add(getBtnnew(), null);
		
		jp.add(getTxtname(), null);
		
		jp.add(getJScrollPane1(), null);
		// Removes rows from last to first so the remaining indexes stay valid; this drops the seed
		// row from rowData1, and the loop for model2 below does the same.
		for ( int i = model1.getRowCount()-1; i>=0; i-- ) {
			model1.removeRow(i);
		}
		
		jp.add(getJScrollPane2(), null);
		for ( int i = model2.getRowCount()-1; i>=0; i-- ) {
			model2.removeRow(i);
		}
		
		//テーブル内容取得処理呼び出し
		setInitial();
	}

	/**
	 * 
	 * 初期処理
	 * 
	 */
	private void setInitial() {
		
		//検索文字列チェック
		scheduleItemCheck = scheduleItemCheck.checksrch(txtname.getText(), false);
		// When the check fails, the error text is shown and the current table content is left as
		// it was; nothing is queried.
		if (!scheduleItemCheck.getRtncode()) {		//チェック処理ＮＧ？
			lblmsg.setText(scheduleItemCheck.getErrmsg());
			return;
		}
		
		// Both models are emptied together so that their rows stay aligned by index.
		for ( int i = model1.getRowCount()-1; i>=0; i-- ) {
			model1.removeRow(i);
		}
		for ( int i = model2.getRowCount()-1; i>=0; i-- ) {
			model2.removeRow(i);
		}		
		row= 0;

        try {
	
    		// A new connection and new reader objects are made for every load; the finally block
    		// closes them.
    		cnSQLite = new CnSQLite();
    		dbAccess_Cnt = new DbAccess_Cnt();
    		dbMessage_Kind = new DbMessage_Kind();
    		rsAccess_Cnt = null;
	    	rsMessage_Kind = null;
	    	
	    	this.SqlQuery = "";							//共通ワークエリア
			
	        this.SqlQuery += " SELECT";
	        // Counts every row in messagetbl, without the MEMO or search conditions, to size the
	        // colour arrays; the list query below reads the same table with extra conditions.
	        this.SqlQuery += " count(id) AS object_cnt";
	        this.SqlQuery += " FROM";
	        this.SqlQuery += " messagetbl AS message";
	        
	        rsAccess_Cnt = dbAccess_Cnt.readSequential(this.SqlQuery, prgname);
	        //パラメータ①：SQL文
	        //パラメータ②：クラス名(連番の取得用)
	   
    		int cnt = 0;
    		if ( rsAccess_Cnt != null ) {
    			cnt = rsAccess_Cnt.getInt("object_cnt");
    		} else {
    			cnt = 0;
    		}

    		//テーブルの色用配列作成(入力行数をカウントし、列でも用意)
    		aryred = new int[cnt][5];
    		arygreen = new int[cnt][5];
    		aryblue = new int[cnt][5];
	     
    		// SQL文設定
    		this.SqlQuery = "";										//共通ワークエリア	
    		this.SqlQuery += " SELECT";
    		this.SqlQuery += " message.id AS id,message.content1 AS content1";
    		this.SqlQuery += ",message.kindid1 AS kindid1,message.kindid2 AS kindid2,message.kindid3 AS kindid3,message.kindid4 AS kindid4,message.kindid5 AS kindid5";
    		this.SqlQuery += ",IFNULL(kind1.name,'') AS kindname1";
    		// When no kind row joins, the name becomes an empty string and the colour becomes
    		// 255,255,255, which the renderer treats as "no colour".
    		this.SqlQuery += ",IFNULL(kind1.red,255) AS red1,IFNULL(kind1.green,255) AS green1,IFNULL(kind1.blue,255) AS blue1";
    		this.SqlQuery += ",IFNULL(kind2.name,'') AS kindname2";
    		this.SqlQuery += ",IFNULL(kind2.red,255) AS red2,IFNULL(kind2.green,255) AS green2,IFNULL(kind2.blue,255) AS blue2";
    		this.SqlQuery += ",IFNULL(kind3.name,'') AS kindname3";
    		this.SqlQuery += ",IFNULL(kind3.red,255) AS red3,IFNULL(kind3.green,255) AS green3,IFNULL(kind3.blue,255) AS blue3";
    		this.SqlQuery += ",IFNULL(kind4.name,'') AS kindname4";
    		this.SqlQuery += ",IFNULL(kind4.red,255) AS red4,IFNULL(kind4.green,255) AS green4,IFNULL(kind4.blue,255) AS blue4";
    		this.SqlQuery += ",IFNULL(kind5.name,'') AS kindname5";
    		this.SqlQuery += ",IFNULL(kind5.red,255) AS red5,IFNULL(kind5.green,255) AS green5,IFNULL(kind5.blue,255) AS blue5";
    		this.SqlQuery += " FROM";
    		this.SqlQuery += " messagetbl AS message";
    		// Only kindtbl rows of group 'c' are joined, so a kind id from another group shows an
    		// empty name and no colour.
    		this.SqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = message.kindid1 AND kind1.grp = 'c'";
    		this.SqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = message.kindid2 AND kind2.grp = 'c'";
    		this.SqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = message.kindid3 AND kind3.grp = 'c'";
    		this.SqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = message.kindid4 AND kind4.grp = 'c'";
    		this.SqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = message.kindid5 AND kind5.grp = 'c'";
    		this.SqlQuery += " WHERE";
    		this.SqlQuery += " code = 'MEMO'";
    		// Doubling single quotes keeps the search text inside the SQL literal, e.g. it's
    		// becomes it''s. % and _ typed by the user still act as LIKE wildcards.
    		this.SqlQuery += " AND content1 LIKE '%" + txtname.getText().replace("'", "''") + "%'";	//シングルクォートをエスケープ
    		this.SqlQuery += " ORDER BY";
    		this.SqlQuery += " content1";
	
    		rsMessage_Kind = dbMessage_Kind.readSequential(this.SqlQuery, prgname);
			//パラメータ①：SQL文
            //パラメータ②：クラス名(連番の取得用)

			
			String chkid;
			String chkcontent1;
			String chkkindname1;
			String chkkindname2;
			String chkkindname3;
			String chkkindname4;
			String chkkindname5;
			// A null reader marks the end of the results, both after readSequential and after each
			// readNext, so an empty result adds no rows.
			while(rsMessage_Kind != null) {	//読込結果をテーブルに設定
			
				chkid = Integer.toString(rsMessage_Kind.getInt("id"));
				chkcontent1 = rsMessage_Kind.getString("content1");
				chkkindname1 = rsMessage_Kind.getString("kindname1");
				chkkindname2 = rsMessage_Kind.getString("kindname2");
				chkkindname3 = rsMessage_Kind.getString("kindname3");
				chkkindname4 = rsMessage_Kind.getString("kindname4");
				chkkindname5 = rsMessage_Kind.getString("kindname5");
				
				// Every kind cell starts as "no colour", so colours from an earlier row never
				// carry over.
				for (int i =0;i<5;i++) {
						aryred[row][i] = 255;
						arygreen[row][i] = 255;
						aryblue[row][i] = 255;
				}
				
				// A kind id of 0 means the slot is empty, and its colour stays white even if the
				// query returned values; e.g. kindid3 = 0 leaves index 2 at 255,255,255. The same
				// holds for the other four slots below.
				if (rsMessage_Kind.getInt("kindid1") != 0) {
					aryred[row][0] = rsMessage_Kind.getInt("red1");
					arygreen[row][0] = rsMessage_Kind.getInt("green1");
					aryblue[row][0] = rsMessage_Kind.getInt("blue1");
				}
				if (rsMessage_Kind.getInt("kindid2") != 0) {
					aryred[row][1] = rsMessage_Kind.getInt("red2");
					arygreen[row][1] = rsMessage_Kind.getInt("green2");
					aryblue[row][1] = rsMessage_Kind.getInt("blue2");
				}
				if (rsMessage_Kind.getInt("kindid3") != 0) {
					aryred[row][2] = rsMessage_Kind.getInt("red3");
					arygreen[row][2] = rsMessage_Kind.getInt("green3");
					aryblue[row][2] = rsMessage_Kind.getInt("blue3");
				}
				if (rsMessage_Kind.getInt("kindid4") != 0) {
					aryred[row][3] = rsMessage_Kind.getInt("red4");
					arygreen[row][3] = rsMessage_Kind.getInt("green4");
					aryblue[row][3] = rsMessage_Kind.getInt("blue4");
				}
				if (rsMessage_Kind.getInt("kindid5") != 0) {
					aryred[row][4] = rsMessage_Kind.getInt("red5");
					arygreen[row][4] = rsMessage_Kind.getInt("green5");
					aryblue[row][4] = rsMessage_Kind.getInt("blue5");
				}
				
				// The last cell is left empty because column 6's own renderer draws the delete
				// button.
				model1.addRow(new Object[] {chkcontent1,chkkindname1,chkkindname2,chkkindname3,chkkindname4,chkkindname5,""});
				model2.addRow(new Object[] {chkid});
				
		   		row++;

		   		rsMessage_Kind = dbMessage_Kind.readNext(prgname);
			}
			
			// A new renderer is installed for each load so that it reads the arrays filled for
			// this result set.
			jTable1.setDefaultRenderer(Object.class, new MyRenderer(aryred,arygreen,aryblue));


		} catch (Exception e) {

			// The log line takes the form "Schedule5130=<line> <exception class>: <message>",
			// using the top stack frame of the exception.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = new StringBuilder("Schedule5130=").append(st[0].getLineNumber())
											                 .append(" ")
											                 .append(e.getClass().getName())
											                 .append(": ")
											                 .append(e.getMessage()).toString();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();	/**	例外エラー処理 */
			
		} finally {
			
			// Runs after a success and after an exception alike, so the reader and the connection
			// are closed either way.
			dbMessage_Kind.closeDB(prgname);
			cnSQLite.closeCN();
			
		}
		
    }
	
	//テーブルの色の設定
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		private int[][] aryred;
		private int[][] arygreen;
		private int[][] aryblue;

		private MyRenderer(int[][] p_red,int[][] p_green,int[][] p_blue) {
			this.aryred = p_red;
			this.arygreen = p_green;
			this.aryblue = p_blue;
		}

	     /**
	      * Column 0 is left-aligned and all other columns are centred. Even rows use white and odd
	      * rows use 240 grey. In columns 1 to 5, the colour is read from index column-1, and a
	      * pure white colour is replaced by the row's stripe colour. For example, row 1, column 2
	      * with 255,255,255 becomes grey 240, while 255,0,0 paints red.
	      */
	     public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	     
	    	int ix;
	    	int r;
	    	int g;
	    	int b;
	     
	        // 列ごとの文字寄せを設定
	    	switch ( column ) {
	    	case 0:	//メモ列
	    		setHorizontalAlignment(DefaultTableCellRenderer.LEFT);	//メモ文字列は左詰めで設定
	    		break;
	    	default:
		    	setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
	    		break;
	    	}
	    	
	        // 偶数行と奇数行で背景色を変え、種類列は種類の色で塗る
	        if( (row % 2) == 0 ) {
	        	switch ( column ) {
	        	case 0:
					setBackground(new Color(255, 255, 255));
	        		break;
	        	case 1:
	        	case 2:
	        	case 3:
	        	case 4:
	        	case 5:
	            	ix = column - 1;
	            	r = this.aryred[row][ix];
	            	g = arygreen[row][ix];
	            	b = aryblue[row][ix];
	            	if (r == 255 && g == 255 && b == 255) {
	        			setBackground(new Color(255, 255, 255));
	            	} else {
		    			setBackground(new Color(r,g,b));
	            	}
	        		break;
	        	}
	        } else {
	        	switch ( column ) {
	        	case 0:
					setBackground(new Color(240, 240, 240));
	        		break;
	        	case 1:
	        	case 2:
	        	case 3:
	        	case 4:
	        	case 5:
	            	ix = column - 1;
	            	r = this.aryred[row][ix];
	            	g = arygreen[row][ix];
	            	b = aryblue[row][ix];
	            	if (r == 255 && g == 255 && b == 255) {
	        			setBackground(new Color(240, 240, 240));
	            	} else {
		    			setBackground(new Color(r,g,b));
	            	}
	        		break;
	        	}
	        }
	        // The superclass sets the text and uses the colour chosen above only for unselected
	        // cells; selected cells get the table's selection colours.
	        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	     }
	}

}
