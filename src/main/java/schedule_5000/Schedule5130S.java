/*
 * Builds a panel listing memo records (messagetbl rows with code MEMO) whose text matches a search
 * string, each shown with up to five service kinds painted in that kind's own color. getJp(JPanel,
 * JFrame) creates the panel once, and setItem lays out the search field, the memo table, a hidden
 * id table and a New button before calling setInitial. setInitial reloads both tables from SQLite
 * and installs a fresh MyRenderer over newly sized color arrays. The visible table and the hidden
 * id table are filled in the same order, so a row index in one finds the record id in the other.
 * Each add, edit or delete action opens Schedule5131S with a mode string and an id, then calls
 * setInitial again to reload.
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
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleItemCheck;

/**
 * Its screen is built on the panel returned by getJp(JPanel, JFrame) rather than on the dialog
 * itself.
 */
public class Schedule5130S extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every database call and used as the prefix of the log line written when loading
	 * fails.
	 */
	private final String prgname = "Shien5130";

	public static JFrame frame = null;
    /**
     * Passed as the first argument to Schedule5131S for each add, edit and delete.
     */
    private JDialog jDialog = null;

	private String sqlQuery;

    private JButton btnnew = null;
    private JTable jTable1 = null;
    private JScrollPane jScrollPane1 = null;
    private JTable jTable2 = null;
    private JScrollPane jScrollPane2 = null;

    /**
     * Row and column of the last click in the memo table; rowNo is reset to 0 after each dialog
     * call.
     */
    private int rowNo = 0;
    private int colNo = 0;
    /**
     * Index of the next memo row to fill while setInitial reads results; it also indexes the color
     * arrays.
     */
    private int row = 0;

    private JTextField txtname = null;

    private JLabel lblname = null;
    private JLabel lblmsg = null;

    /**
     * For each memo row, the red, green and blue parts of its five kind colors, indexed
     * [row][slot], with slots 0 to 4 matching table columns 1 to 5; 255 in all three parts means
     * no color.
     */
    private int[][] aryred;
    private int[][] arygreen;
    private int[][] aryblue;

    //  TableModel(テーブルのヘッダや項目情報を設定)
    //
    DefaultTableModel model1;
    /**
     * Seven columns: memo text at 0, five service kind names at 1 to 5, and a delete button at 6.
     * The click handler and MyRenderer rely on these positions.
     */
    String[] cname1 = {"メ　　　モ", "サービス種類", "サービス種類", "サービス種類"
    		,"サービス種類","サービス種類","削除"};       // 表のカラム名
    /**
     * One blank starting row, removed again in setItem before any data is loaded.
     */
    String[][] rowData1 = {{"","","","","","",""}};   // 表の最初の値

    DefaultTableModel model2;
    /**
     * A single hidden column holding each memo's id as a string, row for row with model1.
     */
    String[] cname2 = {"id"};       				   // 表のカラム名
    String[][] rowData2 = {{""}};                      // 表の最初の値

    private CnSQLite cnSQLite;
    private DbAccess_Cnt dbAccess_Cnt;
    private DbMessage_Kind dbMessage_Kind;

    private ResultSet rsAccess_Cnt;
    private ResultSet rsMessage_Kind;

    private LogWrite logWrite = new LogWrite();
    private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();


    /**
     * Creates and fills the panel only when jp is null; otherwise the given panel is returned
     * untouched. With the null layout, every child is placed by the fixed bounds set in the
     * getters. The JFrame argument is not used here.
     */
    public JPanel getJp(JPanel jp, JFrame jd) {

            if(jp == null) {

                jp = new JPanel();
                jp.setLayout(null);
                jp.setBackground(new Color(240,255,255));
                setItem(jp);

            }

        return jp;
    }

    /**
     * Reloads both tables with the current search text, for callers that already hold the panel.
     */
    public void getJp() {

        setInitial();
    }

    private JButton getBtnnew() {                           //新規ボタン

        if(btnnew == null) {

            btnnew = new JButton();
            btnnew.setBounds(20, 550, 60, 25);
            btnnew.setText("新規");
            btnnew.setFocusable(false);

            btnnew.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                		// Opens Schedule5131S in add mode with id 0; when the call returns, the
                		// list is reloaded so a new memo shows up and any selection is cleared.
                		new Schedule5131S
                			(jDialog,"メモ(Schedule5131S)",true,"add",0);

                        rowNo = 0;       //選択行の初期化
                        setInitial();
                        jTable1.clearSelection();       //行選択の解除
                }
            });
        }

        return btnnew;
    }

    private JScrollPane getJScrollPane1(){                  //メモ一覧用スクロールペインの設定

        if(jScrollPane1 == null){

            jScrollPane1 = new JScrollPane(
                                       ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                       ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

            // The pane spans x 20 to 850; the hidden id pane is placed right next to it at x 850.
            jScrollPane1.setBounds(20, 50, 830, 500);
            jScrollPane1.setViewportView(getJTable1());

        }

        return jScrollPane1;
    }

    private JTable getJTable1() {                           //メモ一覧用テーブルの設定

        if(jTable1 == null) {

            // Cells are read-only, so a click opens the edit or delete dialog instead of starting
            // in-place editing.
            model1
            = new DefaultTableModel(rowData1, cname1) {

	private static final long serialVersionUID = 1L;

	public boolean isCellEditable(int row, int column)
                                    {   return false;   }   //セルの編集を禁止にする
            };

            jTable1 = new JTable(model1);

                   //セルアレンジモードをオフ
            JTableHeader jHeader = jTable1.getTableHeader();
                jHeader.setResizingAllowed(false);
                // Reordering is off because the click handler and MyRenderer treat view column 6
                // as delete and columns 1 to 5 as kind slots; moving a column would break that
                // mapping.
                jHeader.setReorderingAllowed(false);
                // With auto resize off, the preferred widths below are the actual widths, 810
                // pixels in total, inside the 830-pixel pane.
                jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                jTable1.setFocusable(false);
                jTable1.setRowHeight(25);

                jTable1.getColumnModel().getColumn(0).setPreferredWidth(250);
                jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
                jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
                jTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
                jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
                jTable1.getColumnModel().getColumn(5).setPreferredWidth(100);
                jTable1.getColumnModel().getColumn(6).setPreferredWidth(60);

                // A renderer set on a column takes precedence over the default renderer installed
                // in setInitial, so MyRenderer never draws column 6.
                jTable1.getColumnModel().getColumn(6).setCellRenderer(new BtnCellRenderer("del"));

                jTable1.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {

                    	int i = jTable1.getSelectedRow();
                    	// A click outside any row leaves no selection (-1) and is ignored.
                    	if(i != -1) {

	                        rowNo =  jTable1.getSelectedRow();
	                        colNo = jTable1.getSelectedColumn();

	                        if(colNo != 6) {	//削除以外でメモ修正

	                        	// The id is read from the hidden table at the same row index,
	                        	// which relies on both models being filled in the same order. For
	                        	// example, clicking row 2, column 3 opens the memo whose id sits
	                        	// in row 2 of jTable2.
	                        	int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo, 0));

	                    		new Schedule5131S
	                			(jDialog,"メモ(Schedule5131S)",true,"mdy",tmpid);

	                            // Reloading after the dialog call picks up any change it made.
	                            rowNo = 0;       //選択行の初期化
	                            setInitial();

	                        }

	                        // Column 6 opens Schedule5131S in delete mode for the same id. The two
	                        // checks exclude each other, so one click opens exactly one dialog.
	                        if(colNo == 6) {	//メモ削除

	                        	int tmpid = Integer.parseInt((String)jTable2.getValueAt(rowNo, 0));

	                    		new Schedule5131S
	                			(jDialog,"メモ(Schedule5131S)",true,"del",tmpid);

	                            rowNo = 0;       //選択行の初期化
	                            setInitial();

	                        }

                            jTable1.clearSelection();       //行選択の解除
                    	}
                    }
                });
        }

        return jTable1;
    }

    private JScrollPane getJScrollPane2(){                  //メモID用スクロールペインの設定

        if(jScrollPane2 == null){
            jScrollPane2 = new JScrollPane(
                                       ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                       ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // The pane is 30 pixels wide and hidden: this table only stores ids for lookup and is
            // never shown.
            jScrollPane2.setBounds(850, 50, 30, 500);
            jScrollPane2.setViewportView(getJTable2());
            jScrollPane2.setVisible(false);
        }

        return jScrollPane2;
    }

    private JTable getJTable2() {                           //メモID用テーブルの設定

        if(jTable2 == null) {

            model2
            = new DefaultTableModel(rowData2, cname2) {

                    public boolean isCellEditable(int row, int column)
                                    {   return false;   }   //セルの編集を禁止にする

	private static final long serialVersionUID = 1L;
            };

            jTable2 = new JTable(model2);

                   //セルアレンジモードをオフ
            JTableHeader jHeader = jTable2.getTableHeader();
                jHeader.setResizingAllowed(false);
                jHeader.setReorderingAllowed(false);
                jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                jTable2.setFocusable(false);
                jTable2.setRowHeight(25);

                jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);

                jTable2.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                    }
                });

        }

        return jTable2;
    }

    private JTextField getTxtname() {                   //フィールドの設定

        if(txtname == null) {

            txtname = new JTextField();
            txtname.setBounds(70, 20, 250, 20);
            txtname.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {

                    // Enter runs the search by reloading the list with the field's current text.
                    if(e.getKeyCode() == KeyEvent.VK_ENTER) {

                        setInitial();

                    }
                }
            });

            txtname.addFocusListener(new FocusAdapter() {

                public void focusGained(FocusEvent e) {   //フォーカス取得時の動作

                	Character.Subset[] subsets = null;
                	// On focus, the input method is limited to the KANJI subset and the field
                	// turns yellow to show where typing goes.
                	subsets = new Character.Subset[] {InputSubset.KANJI};
                	txtname.getInputContext().setCharacterSubsets(subsets);
                    txtname.setBackground(new Color(255,255,0));	//背景色
                }

                public void focusLost(FocusEvent e) {     //フォーカス解放時の動作

                    txtname.setBackground(new Color(255,255,255));	//背景色
                }
            });
        }

        return txtname;
    }


    /**
     * Places the fixed-position labels and components on the panel, then loads the first set of
     * data.
     */
    private void setItem(JPanel jp){

        lblname = new JLabel();
        lblname.setBounds(20, 20, 49, 20);
        lblname.setHorizontalAlignment(JLabel.CENTER);
        lblname.setBackground(new Color(230,230,230));
        lblname.setOpaque(true);
        lblname.setBorder(new LineBorder(Color.BLACK));
        lblname.setText("検索");

        lblmsg  = new JLabel();
        lblmsg.setBounds(20, 575, 250, 19);
        lblmsg.setForeground(Color.red);
        lblmsg.setText("");

        jp.add(lblname);
        jp.add(lblmsg);

        jp.add(getBtnnew(), null);
        jp.add(getTxtname(), null);
        // getJScrollPane1 must run before the loop, because it creates model1 through getJTable1;
        // the loop then removes the blank starting row.
        jp.add(getJScrollPane1(), null);
        for(int i = model1.getRowCount() - 1;i >= 0;i--) { model1.removeRow(i); }
        // The same order applies here: model2 exists only once getJTable2 has run inside
        // getJScrollPane2.
        jp.add(getJScrollPane2(), null);
        for(int i = model2.getRowCount() - 1;i >= 0;i--) { model2.removeRow(i); }

        setInitial();
    }

    /**
     * Validates the search text, clears both tables, counts records to size the color arrays,
     * reads the matching memos into both tables and the arrays, and finally replaces the table
     * renderer so it points at the new arrays.
     */
    private void setInitial() {

        lblmsg.setText("");

        scheduleItemCheck = scheduleItemCheck.checksrch(txtname.getText(),false);
        // When checksrch returns false, its error message is shown and the method returns early,
        // leaving the previous rows, colors and renderer in place.
        if(scheduleItemCheck.getRtncode() != true) {
        	lblmsg.setText(scheduleItemCheck.getErrmsg());
        	return;
        }

        // Rows are removed from the end so the indexes of the remaining rows do not shift during
        // removal.
        for(int i = model1.getRowCount() - 1;i >= 0;i--) { model1.removeRow(i); }
        for(int i = model2.getRowCount() - 1;i >= 0;i--) { model2.removeRow(i); }
        // row restarts at 0 so results fill the new color arrays from the top.
        row = 0;

		//********************************************************************************************************
		//DB接続
		//********************************************************************************************************

        try {

            //------------------------------------------------------------------------------------------------------
        	//データベースクラスのインスタンス化
            //------------------------------------------------------------------------------------------------------

            cnSQLite = new CnSQLite();
    		dbAccess_Cnt = new DbAccess_Cnt();
            dbMessage_Kind = new DbMessage_Kind();

    		rsAccess_Cnt = null;
    		rsMessage_Kind = null;
    		sqlQuery = "";

            //------------------------------------------------------------------------------------------------------
        	//SQL文作成（件数）
            //------------------------------------------------------------------------------------------------------

        	sqlQuery += " SELECT";
        	// The count covers every messagetbl row, not only MEMO rows matching the search. It is
        	// therefore at least the number of rows the list query returns, which keeps row within
        	// the color arrays.
        	sqlQuery += " count(id) AS object_cnt";
        	sqlQuery += " FROM";
        	sqlQuery += " messagetbl AS message";

            //------------------------------------------------------------------------------------------------------
        	//ＳＱＬ発行
            //------------------------------------------------------------------------------------------------------

            rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,prgname);

            int cnt = 0;

	        // A null result from the count reader gives cnt 0 and zero-length arrays.
	        if(rsAccess_Cnt != null) {

	        	cnt = rsAccess_Cnt.getInt("object_cnt");
	        }

	        else cnt = 0;

	        // Each counted record gets one row of five slots; for example, 12 records give three
	        // 12x5 arrays.
	        aryred = new int[cnt][5];
	        arygreen = new int[cnt][5];
	        aryblue = new int[cnt][5];

            //------------------------------------------------------------------------------------------------------
        	//SQL文作成（メモ一覧）
            //------------------------------------------------------------------------------------------------------

        	sqlQuery = "";
        	sqlQuery += " SELECT";
        	sqlQuery += " message.*";
        	sqlQuery += ",IFNULL(kind1.name,'') AS kindname1";
        	// IFNULL turns a missing kind into an empty name and color 255,255,255, which
        	// MyRenderer treats as no color.
        	sqlQuery += ",IFNULL(kind1.red,255) AS red1,IFNULL(kind1.green,255) AS green1,IFNULL(kind1.blue,255) AS blue1";
        	sqlQuery += ",IFNULL(kind2.name,'') AS kindname2";
        	sqlQuery += ",IFNULL(kind2.red,255) AS red2,IFNULL(kind2.green,255) AS green2,IFNULL(kind2.blue,255) AS blue2";
        	sqlQuery += ",IFNULL(kind3.name,'') AS kindname3";
        	sqlQuery += ",IFNULL(kind3.red,255) AS red3,IFNULL(kind3.green,255) AS green3,IFNULL(kind3.blue,255) AS blue3";
        	sqlQuery += ",IFNULL(kind4.name,'') AS kindname4";
        	sqlQuery += ",IFNULL(kind4.red,255) AS red4,IFNULL(kind4.green,255) AS green4,IFNULL(kind4.blue,255) AS blue4";
        	sqlQuery += ",IFNULL(kind5.name,'') AS kindname5";
        	sqlQuery += ",IFNULL(kind5.red,255) AS red5,IFNULL(kind5.green,255) AS green5,IFNULL(kind5.blue,255) AS blue5";
        	sqlQuery += " FROM";
        	sqlQuery += " messagetbl AS message";
        	// Each of the five kind ids joins kindtbl separately, matching only kinds in group
        	// 's'. Because the joins are LEFT JOINs, a memo without a matching kind is still
        	// returned.
        	sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = message.kindid11 AND kind1.grp = 's'";
        	sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = message.kindid12 AND kind2.grp = 's'";
        	sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = message.kindid13 AND kind3.grp = 's'";
        	sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = message.kindid14 AND kind4.grp = 's'";
        	sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = message.kindid15 AND kind5.grp = 's'";
        	sqlQuery += " WHERE";
        	sqlQuery += " code = 'MEMO'";                                   //メモ指定
        	// Single quotes in the search text are doubled so they stay inside the SQL literal,
        	// and the surrounding % signs make it a substring match: searching ab'c becomes LIKE
        	// '%ab''c%'. An empty search matches every memo whose content1 is not null.
        	sqlQuery += " AND content1 LIKE '%"+txtname.getText().replace("'", "''")+"%'";	//単一引用符をエスケープ
        	sqlQuery += " ORDER BY";
        	sqlQuery += " content1";

            //------------------------------------------------------------------------------------------------------
        	//サービス区分メモを表示
            //------------------------------------------------------------------------------------------------------

            rsMessage_Kind = dbMessage_Kind.readSequential(sqlQuery,prgname);

            // The readers hand back the result set while a row is available, and a null ends the
            // loop. If nothing matches, both tables stay empty.
            while(rsMessage_Kind != null) {

            	String chkid = Integer.toString(rsMessage_Kind.getInt("id"));

            	String chkcontent1 = rsMessage_Kind.getString("content1");
            	String chkkindname1 = rsMessage_Kind.getString("kindname1");
            	String chkkindname2 = rsMessage_Kind.getString("kindname2");
            	String chkkindname3 = rsMessage_Kind.getString("kindname3");
            	String chkkindname4 = rsMessage_Kind.getString("kindname4");
            	String chkkindname5 = rsMessage_Kind.getString("kindname5");

                // All five slots start as 255,255,255 (no color) and are overwritten only for a
                // kind id other than 0.
                for(int i = 0;i < 5;i++) {
                	aryred[row][i] = 255;
                	arygreen[row][i] = 255;
                	aryblue[row][i] = 255;
                }

                // A nonzero kind id with no matching group 's' kind still reads 255 in each part,
                // through IFNULL.
                if(rsMessage_Kind.getInt("kindid11") != 0) {
                	aryred[row][0] = rsMessage_Kind.getInt("red1");
                	arygreen[row][0] = rsMessage_Kind.getInt("green1");
                	aryblue[row][0] = rsMessage_Kind.getInt("blue1");
                }
                if(rsMessage_Kind.getInt("kindid12") != 0) {
                	aryred[row][1] = rsMessage_Kind.getInt("red2");
                	arygreen[row][1] = rsMessage_Kind.getInt("green2");
                	aryblue[row][1] = rsMessage_Kind.getInt("blue2");
                }
                if(rsMessage_Kind.getInt("kindid13") != 0) {
                	aryred[row][2] = rsMessage_Kind.getInt("red3");
                	arygreen[row][2] = rsMessage_Kind.getInt("green3");
                	aryblue[row][2] = rsMessage_Kind.getInt("blue3");
                }
                if(rsMessage_Kind.getInt("kindid14") != 0) {
                	aryred[row][3] = rsMessage_Kind.getInt("red4");
                	arygreen[row][3] = rsMessage_Kind.getInt("green4");
                	aryblue[row][3] = rsMessage_Kind.getInt("blue4");
                }
                if(rsMessage_Kind.getInt("kindid15") != 0) {
                	aryred[row][4] = rsMessage_Kind.getInt("red5");
                	arygreen[row][4] = rsMessage_Kind.getInt("green5");
                	aryblue[row][4] = rsMessage_Kind.getInt("blue5");
                }

                // The seventh cell stays empty; column 6 shows the delete button drawn by its own
                // renderer.
                model1.addRow(new Object[]{chkcontent1,chkkindname1,chkkindname2,chkkindname3,chkkindname4,chkkindname5,""});
                // The id goes to model2 at the same index as the row just added to model1.
                model2.addRow(new Object[]{chkid});

            row++;
            rsMessage_Kind = dbMessage_Kind.readNext(prgname);
            }

        } catch (Exception e) {

            // Writes one line to CommonArea.log_path: the program name, then the line number from
            // the top stack frame, the exception class and the message. Rows read before the
            // failure stay in the tables.
            StackTraceElement[] st = e.getStackTrace();
			String strLog
				= prgname+"="
					+st[0].getLineNumber()+" "
					+e.getClass().getName()+": "
					+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
            e.printStackTrace();
        } finally {

        	// These close calls run in finally, so the reader and the connection are released even
        	// after an exception.
        	dbMessage_Kind.closeDB(prgname);
            cnSQLite.closeCN();

        }

        //カラーレンダラーの設定
        jTable1.setDefaultRenderer(Object.class
        		, new MyRenderer(aryred,arygreen,aryblue));
    }

    //  表示項目のカラーを設定
    private static class MyRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
		/**
		 * References to the arrays setInitial filled for one load; each reload installs a new
		 * renderer with new arrays.
		 */
		private int[][] aryred;
	    private int[][] arygreen;
	    private int[][] aryblue;

		/**
		 * Keeps the given array references as they are, so the renderer reads exactly what
		 * setInitial wrote.
		 */
		private MyRenderer(int[][] lnkred, int[][] lnkgreen, int[][] lnkblue) {
				super();

				aryred = lnkred;
				arygreen = lnkgreen;
				aryblue = lnkblue;
		}

		/**
		 * Sets alignment and background on this one reused label before DefaultTableCellRenderer
		 * fills in the text. The background set here becomes the unselected background, so a
		 * selected row still shows the table's selection color.
		 */
		@Override
    	public Component getTableCellRendererComponent(
             JTable table,
             Object value,
             boolean isSelected,
             boolean hasFocus,
             int row,
             int column)
        {
             // Memo text in column 0 is left aligned; all other columns are centered.
             switch(column){

                 case    0:    //項目

                     setHorizontalAlignment(JLabel.LEFT);
                     break;

                 default:

                     setHorizontalAlignment(JLabel.CENTER);
                     break;
             }

             int r;
             int g;
             int b;
             int ix;

         	 //行カラー系
             if(row % 2 == 0) {

                 // Even rows: a kind slot with no color (255,255,255) is drawn white, otherwise in
                 // the kind's color. Column 0 gets no background of its own here.
                 switch(column){

                 	 case    0:    //項目

                 		 break;

	                 case    1:    //サービス種類
	                 case    2:    //サービス種類
	                 case    3:    //サービス種類
	                 case    4:    //サービス種類
	                 case    5:    //サービス種類

	                	 // Columns 1 to 5 map to slots 0 to 4; for example, row 4, column 3 reads
	                	 // slot 2, the third kind.
	                	 ix = column - 1;
	                	 r = aryred[row][ix];
	                	 g = arygreen[row][ix];
	                	 b = aryblue[row][ix];

	                	 if(r == 255 && g == 255 && b == 255) {
	                		 setBackground(new Color(255,255,255));
	                	 }

	                	 else {
	                		 setBackground(new Color(r,g,b));
	                	 }
	            }
             }

             else {

                 // Odd rows show uncolored kind slots in light gray 230,230,230 instead of white,
                 // which gives alternating stripes. A kind color still wins: row 1, column 2 with
                 // kind color 255,200,200 is drawn in that color, and without one it is gray.
                 switch(column){

                 	 case    0:    //項目

                 		 break;

	                 case    1:    //サービス種類
	                 case    2:    //サービス種類
	                 case    3:    //サービス種類
	                 case    4:    //サービス種類
	                 case    5:    //サービス種類

	                	 ix = column - 1;
	                	 r = aryred[row][ix];
	                	 g = arygreen[row][ix];
	                	 b = aryblue[row][ix];

	                	 if(r == 255 && g == 255 && b == 255) {
	                		 setBackground(new Color(230,230,230));
	                	 }

	                	 else {
	                		 setBackground(new Color(r,g,b));
	                	 }
	            }
             }

         	 // The superclass applies the stored background, or the selection color for a selected
         	 // row, and sets the cell text from value.
         	 return super.getTableCellRendererComponent(
             table, value, isSelected, hasFocus, row, column);
		}
	}

}
