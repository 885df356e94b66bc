/*
 * Shows the service kinds from kindtbl whose grp is 's', ordered by seq, in a read-only table
 * whose second column is shaded with each row's stored RGB color. A hidden one-column table holds
 * the matching ids in the same row order, so a clicked row index maps to a record id. Pressing a
 * row opens Schedule5921S in "mdy" mode, pressing the delete column opens it in "del" mode after
 * an existence check, and the new button opens it in "add" mode. After each of these, setInitial
 * reloads both tables from the database. getJp(JPanel, JFrame) must run first, because setInitial
 * uses the button, models and table that it builds.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbKind;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.ExistsCheck;
import subroutine.LogWrite;

public class Schedule5920S extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Passed to every DbKind call and used as the prefix of log lines.
     */
    private final String prgname = "Schedule5920C";
    public JFrame frame = null;
    private JDialog jDialog = null;
    private String sqlQuery = "";
    //////////////////////////
    // define
    //////////////////////////
    private JButton btnnew = null;
    private JScrollPane jScrollPane1 = null;
    private JTable jTable1 = null;
    private DefaultTableModel model1;
    /**
     * Index 4, the delete column, is used both for the button renderer and to tell delete presses
     * from edit presses.
     */
    private String[] cname1 = {"表示順","サービス種類","略名","マーク","削除"};
    /**
     * One blank placeholder row so the model can be built; setItem removes it.
     */
    private String[][] rowData1 = {
    	  {"","","","",""},
    };
    // table2
    private JScrollPane jScrollPane2 = null;
    private JTable jTable2 = null;
    private DefaultTableModel model2;
    private String[] cname2 = {"id"};
    /**
     * Row i of this hidden table holds the id of row i in table1; both tables are filled and
     * cleared together.
     */
    private String[][] rowData2 = {
    		{""}
    };
    /**
     * Number of rows loaded by the last setInitial, compared with the 18-row limit.
     */
    private int row = 0;
    /**
     * Row and column of the cell under the last mouse press.
     */
    private int rowNo = 0;
    private int colNo = 0;
    private JLabel lblmsg = null;
    private CnSQLite cnSQLite;
    private DbKind dbKind;
    private ResultSet rsKind;
    private LogWrite logWrite = new LogWrite();
	//////////////////////////////
	// decimal format			//
	//////////////////////////////
	private final DecimalFormat fmtseq  = new DecimalFormat("##0.0"); 

    //////////////////////////
    // component
    //////////////////////////
    public JPanel getJp(JPanel jp,JFrame jd) {
        // Components are built and loaded only for a null panel; a non-null panel is returned as
        // it is, with no reload.
        if( jp == null ) {
            jp = new JPanel();
            jp.setLayout(null);
            jp.setBackground(new Color(240,255,255));
            // 個別表示項目
            setItem(jp);

            // 初期処理
            setInitial();
        }
        return jp;
    }

    /**
     * Reload only; it expects getJp(JPanel, JFrame) to have built the tables and button already.
     */
    public void getJp() {
        // 初期処理
        setInitial();
    }

    private JButton getBtnnew() {
        if( btnnew == null ) {
        	btnnew = new JButton();
        	btnnew.setBounds(20, 380, 60, 25);
        	btnnew.setText( "新規" );
        	btnnew.setFocusable( false );
        	btnnew.addActionListener(new ActionListener() {
        	    public void actionPerformed( ActionEvent e ) {
        	    	// サービス種類画面
        	    	new Schedule5921S( jDialog , "サービス種類(Shedule5921S)", true , "add", 0 );
        	    	rowNo = 0;
        	    	setInitial();
        	    	jTable1.clearSelection();
        	    }
        	});
        }
        return btnnew;
    }

    private JScrollPane getJScrollPane1() {
        if( jScrollPane1 == null ) {
            jScrollPane1 = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED ,
                                            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
            jScrollPane1.setBounds(20, 10, 390, 370);
            jScrollPane1.setViewportView(getJTable1());
    		//ヘッダーを固定
    		jScrollPane1.setColumnHeader(new JViewport() {
    			private static final long serialVersionUID = 1L;
    			public Dimension getPreferredSize() {
    				Dimension d = super.getPreferredSize();
    				d.height = 40;
    				return d;
    			}
    		});
        }
        return jScrollPane1;
    }

    private JTable getJTable1() {
        if( jTable1 == null ) {
            model1 = new DefaultTableModel( rowData1 , cname1 ){
    			private static final long serialVersionUID = 1L;
    			// No cell is editable, so a press only selects a row and the listener decides what
    			// to open.
    			public boolean isCellEditable(int p_row , int p_column){
    				return false;
    			}
            };
            jTable1 = new JTable( model1 );
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable1.setFocusable( false );
            jTable1.setRowHeight( 25 );
            jTable1.getColumnModel().getColumn(0).setPreferredWidth( 60 );	// 表示順
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(130);	// サービス種類
            jTable1.getColumnModel().getColumn(2).setPreferredWidth( 60 );	// 略名
            jTable1.getColumnModel().getColumn(3).setPreferredWidth( 60 );	// マーク
            jTable1.getColumnModel().getColumn(4).setPreferredWidth( 60 );	// 削除
            // column4 削除
            jTable1.getColumnModel().getColumn(4).setCellRenderer(new BtnCellRenderer("del"));
            jTable1.addMouseListener(new MouseAdapter() {
            	@Override
                public void mousePressed( MouseEvent e ) {
                	// -1 when the press lands below the last row, so empty space does nothing.
                	int i = jTable1.getSelectedRow();
            		if (i != -1) {
            	        rowNo = jTable1.getSelectedRow();
                    	colNo = jTable1.getSelectedColumn();
            	        // colNo is not changed inside this branch, so a single press runs this
            	        // branch or the delete branch, never both.
            	        if (colNo != 4) {
            	        	//record select
                	    	int tmpid = Integer.parseInt((String)jTable2.getValueAt( rowNo , 0 ));
                            // サービス種類画面
                            new Schedule5921S( jDialog , "サービス種類(Shedule5921S)", true , "mdy", tmpid );
                    		rowNo = 0;
                    		setInitial();
            	        }
                    	if (colNo == 4) {
                        	// Same id lookup as the edit branch, via the hidden table's row.
                        	int tmpid = Integer.parseInt((String)jTable2.getValueAt( rowNo , 0 ));
                    		// 存在チェック[ kind ]
                    		ExistsCheck existsCheck = new ExistsCheck();
                    		// A true result opens the delete dialog; a false result shows the
                    		// message that related data still exists.
                    		boolean rtncode = existsCheck.checkExists( "kind", tmpid );
                    		if (rtncode) {
                                // サービス種類画面
                                new Schedule5921S( jDialog , "サービス種類(Shedule5921S)", true , "del", tmpid );
                        		rowNo = 0;
                        		setInitial();
                    		} else {
                    			String msg = "";
                    			msg = msg + "サービス種類に関連するデータが存在します。";
                    			msg = msg + CommonArea.crlf;
                    			msg = msg + "関連するデータを削除後に再度実行してください。";
                				JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
                        		// The list is reloaded even when nothing was deleted.
                        		rowNo = 0;
                        		setInitial();
                    			
                    		}
                    	}
                    	// Clears the highlight so the same row can be pressed again.
                    	jTable1.clearSelection();
            		}
                }
            });
        }
        return jTable1;
    }
    // table2 (hide !!)
    private JScrollPane getJScrollPane2() {
        if( jScrollPane2 == null ) {
            jScrollPane2 = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED ,
                                            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
            // Placed beside the visible table and hidden; it exists only to keep the ids.
            jScrollPane2.setBounds(880, 50, 60, 330);
            jScrollPane2.setViewportView(getJTable2());
            jScrollPane2.setVisible( false );
        }
        return jScrollPane2;
    }
    // table2
    @SuppressWarnings("serial")
	private JTable getJTable2() {
        if( jTable2 == null ) {
            model2 = new DefaultTableModel( rowData2 , cname2 ){
    			private static final long serialVersionUID = 1L;
    			public boolean isCellEditable(int p_row , int p_column){
    				return false;
    			}
            };
            jTable2 = new JTable( model2 );
            jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable2.setFocusable( false );
            jTable2.setRowHeight( 25 );
            jTable2.getColumnModel().getColumn(0).setPreferredWidth( 40 );	// id
            jTable2.addMouseListener(new MouseAdapter() {
            	@Override
                public void mousePressed( MouseEvent e ) {
                }
            });
        }
        return jTable2;
    }

    private void setItem(JPanel jp) {
    	// メッセージ
    	lblmsg = new JLabel();
    	lblmsg.setBounds(20, 405, 250, 19);
    	lblmsg.setForeground( Color.red );
        lblmsg.setText( "" );
        jp.add( lblmsg );
    	//////////////
        // 新規
        //////////////
        jp.add(getBtnnew(),null);
        //////////////
        // table1
        //////////////
        jp.add(getJScrollPane1(),null);
        // Rows are removed from the last index down so the remaining indices stay valid.
        for(int i = model1.getRowCount() - 1;i >= 0;i--){
           	model1.removeRow(i);
        }
        //////////////
        // table2 (hide!!)
        //////////////
        jp.add(getJScrollPane2(),null);
        for(int i = model2.getRowCount() - 1;i >= 0;i--){
           	model2.removeRow(i);
        }
    }

    private void setInitial() {
        // One color entry per loaded row, in row order; the renderer reads them by row index.
        ArrayList<Integer> tblred = new ArrayList<Integer>();
        ArrayList<Integer> tblgreen = new ArrayList<Integer>();
        ArrayList<Integer> tblblue = new ArrayList<Integer>();
    	// table1
        for( int i=model1.getRowCount() - 1;i>=0;i-- ){
           	model1.removeRow( i );
        }
        // table2
        for( int i=model2.getRowCount() - 1;i>=0;i-- ){
           	model2.removeRow( i );
        }
        // Recounted from zero on every reload.
        row = 0;
        //////////////////////////////
        // kindtbl データ選択
        //////////////////////////////
		try 
		{
			// [ connect ]
			cnSQLite = new CnSQLite();
	    	dbKind = new DbKind();
	    	rsKind = null;
	        sqlQuery = "";
	        sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " kindtbl AS kind";
	    	sqlQuery = sqlQuery + " WHERE";
	    	sqlQuery = sqlQuery + " grp = 's'";
	    	sqlQuery = sqlQuery + " ORDER BY";
	    	sqlQuery = sqlQuery + " seq";
	    	// The loop ends only when readSequential or readNext gives null.
	    	rsKind = dbKind.readSequential( sqlQuery , prgname );
			while( rsKind != null )
			{
				tblred.add(rsKind.getInt("red"));
				tblgreen.add(rsKind.getInt("green"));
				tblblue.add(rsKind.getInt("blue"));
				// Stored as text in the hidden table and parsed back to an int on a press.
				String id = Integer.toString(rsKind.getInt("id"));
				String seq = fmtseq.format(rsKind.getDouble("seq"));
				String name = rsKind.getString("name");
				String shortname = rsKind.getString("shortname");
				String mark = rsKind.getString("mark");
	        	// table1
	        	model1.addRow( new Object[] { seq , name , shortname , mark , "" } );
	        	// table2
	        	model2.addRow( new Object[] { id } );
	            // For example, after 18 records row is 18.
	            row = row + 1;
				rsKind = dbKind.readNext( prgname );
			}
		}
		catch( Exception e )
		{
	    	StackTraceElement [] st = e.getStackTrace();
	    	// Log line of the form "Schedule5920C=<line of the top stack frame> <exception class>:
	    	// <message>".
	    	String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();	// ファイル名＋行番号＋：＋スタックトレース情報
	    	logWrite.logWrite( CommonArea.log_path , strLog );
			e.printStackTrace();
		} finally {
			// [ disconnect ]
			dbKind.closeDB( prgname );        	//データベースのクローズ
			cnSQLite.closeCN();		// [ disconnect ]
		}
        // 新規非活性ロジック
        int lineMax = 18;
        // With 17 rows the new button is shown; at 18 or more it is hidden.
        btnnew.setVisible( row < lineMax );
        // A new renderer is built on each reload with this load's color lists, so the colors match
        // the new row order. DefaultTableModel reports Object for every column, so this renderer
        // draws columns 0 to 3.
        jTable1.setDefaultRenderer( Object.class , new MyRenderer( tblred , tblgreen , tblblue ) );
    }
    /**
     * 添え字指定の色表示
     */
	private static class MyRenderer extends DefaultTableCellRenderer{
        private static final long serialVersionUID = 1L;
        private ArrayList<Integer> tblred = new ArrayList<Integer>();
        private ArrayList<Integer> tblgreen = new ArrayList<Integer>();
        private ArrayList<Integer> tblblue = new ArrayList<Integer>();
    	
    	/**
    	 * Keeps the caller's lists rather than copies; setInitial builds fresh lists for each
    	 * load.
    	 */
    	public MyRenderer( ArrayList<Integer> p_red , ArrayList<Integer> p_green , ArrayList<Integer> p_blue ){
    		tblred = p_red;
    		tblgreen = p_green;
    		tblblue = p_blue;
    	}

    	@Override
    	public Component getTableCellRendererComponent(
    			JTable table,
    			Object value,
    			boolean isSelected,
    			boolean hasFocus,
    			int row,
    			int column)
    	{
    		int wkrow;
    		wkrow = row;
    		// Columns 0 and 1 are aligned right and left; the remaining cases center the text.
    		switch( column ){
    		case 0:		// 表示順
    			setHorizontalAlignment( SwingConstants.RIGHT );
    			break;
    		case 1:		// サービス
    			setHorizontalAlignment( SwingConstants.LEFT );
    			break;
    		case 2:		// 略名
    			setHorizontalAlignment( SwingConstants.CENTER );
    			break;
    		case 3:		// マーク
    			setHorizontalAlignment( SwingConstants.CENTER );
    			break;
    		case 4:		// 削除
    			setHorizontalAlignment( SwingConstants.CENTER );
    			break;
    		case 5:
    			setHorizontalAlignment( SwingConstants.CENTER );
    			break;
    		case 6:
    			setHorizontalAlignment( SwingConstants.CENTER );
    			break;
    		case 7:
    			setHorizontalAlignment( SwingConstants.CENTER );
    			break;
    		case 8:
    			setHorizontalAlignment( SwingConstants.CENTER );
    			break;
    		case 9:
    			setHorizontalAlignment( SwingConstants.CENTER );
    			break;
    		case 10:
    			setHorizontalAlignment( SwingConstants.CENTER );
    			break;
    		case 11:
    			setHorizontalAlignment( SwingConstants.CENTER );
    			break;
			}
    		// Alternating stripes: even rows (0, 2, ...) are white and odd rows are light grey.
    		if( column != 1 ) {
    			if( row%2 == 0 ){
    				setBackground( new Color(255, 255, 255) );
    			}else{
    				setBackground( new Color(240, 240, 240) );
    			}
    		}else{
    			// With no sorter, the view row equals the model row, so the lists line up with the
    			// rows. Values outside 0 to 255 make the Color constructor throw
    			// IllegalArgumentException.
    			int r = (int)(tblred.get(wkrow));
    			int g = (int)(tblgreen.get(wkrow));
    			int b = (int)(tblblue.get(wkrow));
    			setBackground( new Color(r, g, b) );
    		}
    		
    		// setBackground on a DefaultTableCellRenderer sets the unselected background. The
    		// super call applies it and the text, but a selected cell uses the table's selection
    		// colors instead.
    		return super.getTableCellRendererComponent(table ,value ,isSelected ,hasFocus ,row ,column);
    	}
    }
}
