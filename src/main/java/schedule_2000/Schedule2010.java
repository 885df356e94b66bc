/*
 * A dialog that lists the users who have plantbl entries in one month, lets the operator tick
 * which of them to print, and passes the ticked user ids to one of two print screens. The
 * constructor builds the panel, then setItem adds the controls, reads the print type from cntltbl,
 * sets the month from CommonArea.planyymm and calls setList. setList fills two models row for row:
 * the visible jTable1 holds the check box and names, and the hidden jTable2 holds each user's id
 * at the same row index. The month buttons move savdate by one month through ScheduleSetDate and
 * reload the list. The print button collects the ids of the ticked rows and calls init on
 * Schedule2011 or Schedule2012, chosen by prttype.
 */
package schedule_2000;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;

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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;

/**************************************************************************
 * schedule_2000.Schedule2010.java　[印刷]
 * 
 *   ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
 *   ＊  予定表　スケジュール　　　　　　　　  ＊
 *   ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
 * 
 *************************************************************************/
public class Schedule2010 extends JDialog {

  private static final long serialVersionUID = 1L;

  private final String prgname = "Schedule2010";
  
  public static JFrame frame = null;
  
  private JPanel jPanel = null;

  private String sqlQuery;

  private JButton btnend = null;  //  戻る
  private JButton btnprev = null;  //  前月
  private JButton btnnext = null;  //  後月
  private JButton btnprt = null;  //  印刷
  private JButton btnset = null;  //  全選択
  private JButton btnres = null;  //  全解除

  private JTable jTable1 = null;
  private JScrollPane jScrollPane1 = null;
  private DefaultTableModel model1;
  private final String[] cname1 = {"印刷", "利用者", "カナ", "ﾒｰﾙ" };  //  列名

  private JTable jTable2 = null;
  private JScrollPane jScrollPane2 = null;
  private DefaultTableModel model2;
  private String[] cname2 = {"id" };  //  列名
  /**
   * Goes up by one for each user row that setList adds, and is never reset when the list is
   * reloaded.
   */
  private int row = 0;
  
  private JTextField txtyymm = null;  //  対象年月
  private JLabel lbl_msg = null;  //  メッセージ

  /**
   * Date as an integer in yyyymmdd form, with the day always set to 01 by the code that assigns
   * it; dividing by 100 gives the yyyymm that setList and printProc use.
   */
  private int savdate = 0;
  private String fmtyymm = "";
  
  /**
   * Value of intitem01 from the cntltbl row with code 'PRT'; 0 sends printing to schedule2011 and
   * 1 to schedule2012, and any other value leads to no print call.
   */
  private int prttype = 0;
  
  private CnSQLite cnSQLite;
  private DbCntl dbCntl;
  private DbUser dbUser;
  private ResultSet rsCntl;
  private ResultSet rsUser;
  
  private LogWrite logWrite = new LogWrite();

  // 呼び出し画面
  private final Schedule2011 schedule2011 = new Schedule2011();
  /**
   * Both print screens are built when this dialog is built, whichever one prttype later selects.
   */
  private final Schedule2012 schedule2012 = new Schedule2012();
  
  private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate(); //  日付編集

  
  /********************************
   *  呼び出し
   ********************************/
  public Schedule2010(JFrame frame, String tittle, boolean modal) {

    super(frame, tittle, modal);
    // The substring call needs osName to have at least three characters, or it throws
    // StringIndexOutOfBoundsException.
    if (CommonArea.osName.substring(0, 3).equals("Win")) {
      setSize(370, 560);
    } else {
      setSize(360, 550);
    }

    // A null argument centers the dialog on the screen.
    setLocationRelativeTo(null);
    add(getJPanel(), null);
    // Sets the table and scroll pane fields back to null so that the lazy getters called from
    // setItem create new components.
    initClear();
    setItem();
    // When modal is true this call blocks until the dialog is hidden by 戻る or by a successful
    // print.
    setVisible(true);
  }

  
  /*********************************************
   *  パネル
   *********************************************/
  private JPanel getJPanel() {
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setBackground(new Color(255, 255, 240));
      jPanel.setPreferredSize(new java.awt.Dimension(360, 420));
      // With no layout manager, every child must be placed by the setBounds call in its own
      // getter.
      jPanel.setLayout(null);
    }
    return jPanel;
  }

  
  /***********************
   *  戻る
   ***********************/
  private JButton getBtnend() {
    if (btnend == null) {
      btnend = new JButton();
      btnend.setBounds(260, 10, 80, 30);
      btnend.setText("戻る");
      btnend.setFocusable(false);
      btnend.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // The dialog is only hidden, not disposed.
          setVisible(false);
        }
      });
    }
    return btnend;
  }
  
  /***********************
   *  前月
   ***********************/
  private JButton getBtnprev() {
    if (btnprev == null) {
      btnprev = new JButton();
      btnprev.setBounds(20, 20, 49, 20);
      btnprev.setText("<");
      btnprev.setFocusable(false);
      btnprev.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // addMonth stores its result in the static fields ScheduleSetDate.savdate and fmtyymm,
          // so these must be read back after the call, and before setList builds its query from
          // savdate.
          scheduleSetDate.addMonth(savdate, -1);
          savdate = ScheduleSetDate.savdate;
          fmtyymm = ScheduleSetDate.fmtyymm;
          txtyymm.setText(fmtyymm);
          setList();
        }
      });
    }
    return btnprev;
  }

  /***********************
   *  後月
   ***********************/
  private JButton getBtnnext() {
    if (btnnext == null) {
      btnnext = new JButton();
      btnnext.setBounds(190, 20, 49, 20);
      btnnext.setText(">");
      btnnext.setFocusable(false);
      btnnext.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          scheduleSetDate.addMonth(savdate, 1);
          savdate = ScheduleSetDate.savdate;
          fmtyymm = ScheduleSetDate.fmtyymm;
          txtyymm.setText(fmtyymm);
          setList();
        }
      });
    }
    return btnnext;
  }

  /***********************
   *  印刷
   ***********************/
  private JButton getBtnprt() {
    if (btnprt == null) {
      btnprt = new JButton();
      btnprt.setBounds(260, 475, 80, 30);
      btnprt.setText("印刷");
      btnprt.setFocusable(false);
      btnprt.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // If nothing is ticked, printProc shows a message and the dialog stays open.
          if(!printProc()) return;
          setVisible(false);
        }
      });
    }
    return btnprt;
  }
  
  /*****************
   *  全選択
   *****************/
  private JButton getBtnset() {
    if (btnset == null) {
      btnset = new JButton();
      btnset.setBounds(20, 450, 80, 25);
      btnset.setText("全選択");
      btnset.setFocusable(false);
      btnset.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          for(int i=0; i<jTable1.getRowCount(); i++) {
            // The value goes into the model's Boolean column 0, so the check boxes redraw as
            // ticked.
            jTable1.setValueAt(true, i, 0);
          }
        }
      });
    }
    return btnset;
  }
  
  
  /*****************
   *  全解除
   *****************/
  private JButton getBtnres() {
    if (btnres == null) {
      btnres = new JButton();
      btnres.setBounds(100, 450, 80, 25);
      btnres.setText("全解除");
      btnres.setFocusable(false);
      btnres.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          for(int i=0; i<jTable1.getRowCount(); i++) {
            jTable1.setValueAt(false, i, 0);
          }
        }
      });
    }
    return btnres;
  }
  
  
  /*****************************
   *  jScrollPane1
   ****************************/
  private JScrollPane getjScrollPane1() {
    if (jScrollPane1 == null) {
      jScrollPane1 = new JScrollPane(
          ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      jScrollPane1.setBounds(20, 50, 320, 400);
      jScrollPane1.setViewportView(getjTable1());
    }
    return jScrollPane1;
  }
  
  /*****************
   *  jTable1
   *****************/
  private JTable getjTable1() {

    if (jTable1 == null) {
    	
      /*  モデルの生成  */
      model1 = new MyTableModel(cname1, 0) {
        // Only column 0 can be edited, so clicking toggles the print check box while the names and
        // the mail mark stay read-only.
        private static final long serialVersionUID = 1L;
        @Override
        public boolean isCellEditable(int p_row, int p_column) {
          if(p_column == 0) return true;
          return false;
        }
      };

      jTable1 = new JTable(model1);
      
      JTableHeader jHeader = jTable1.getTableHeader();
      jHeader.setResizingAllowed(false); //  幅変更抑止
      jHeader.setReorderingAllowed(false); //  移動不可
      jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      jTable1.setFocusable(false);  //  フォーカス設定しない
      jTable1.setRowHeight(25);
      
      jTable1.getColumnModel().getColumn(0).setPreferredWidth(40); //  印刷
      jTable1.getColumnModel().getColumn(1).setPreferredWidth(100); //  利用者
      jTable1.getColumnModel().getColumn(2).setPreferredWidth(120); //  カナ
      jTable1.getColumnModel().getColumn(3).setPreferredWidth(40); //  ﾒｰﾙ
      
      jTable1.addMouseListener(new MouseAdapter() {
        // The listener has an empty body, so pressing the mouse does nothing beyond the table's
        // own selection handling.
        public void mousePressed(MouseEvent e) {
        }
      });
    }
    return jTable1;
  }

  
  /****************************
   *  スクロールID
   ****************************/
  private JScrollPane getJScrollPane2() {
    if (jScrollPane2 == null) {
      jScrollPane2 = new JScrollPane(
          ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      jScrollPane2.setBounds(320, 50, 35, 400);
      jScrollPane2.setViewportView(getJTable2());
      // Kept hidden because jTable2 only holds user ids; row i of jTable2 belongs to the same user
      // as row i of jTable1, and printProc relies on that.
      jScrollPane2.setVisible(false);
    }
    return jScrollPane2;
  }

  /******************
   *  IDテーブル
   ******************/
  private JTable getJTable2() {
    if (jTable2 == null) {
      
      /*  モデルの生成  */
      model2 = new MyTableModel(cname2, 0) {
        private static final long serialVersionUID = 1L;
        @Override
        public boolean isCellEditable(int p_row, int p_column) {
          return false;
        }
      };

      jTable2 = new JTable(model2);
      
      JTableHeader jHeader = jTable2.getTableHeader();
      jHeader.setResizingAllowed(false); //  幅変更抑止
      jHeader.setReorderingAllowed(false); //  移動不可
      jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jTable2.setFocusable(false);  //  フォーカス設定しない
      jTable2.setRowHeight(25);
      
      jTable2.getColumnModel().getColumn(0).setPreferredWidth(35); //  id
      
      jTable2.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
        }
      });
    }

    return jTable2;
  }

  
  /*************************
   *  対象年月
   *************************/
  private JTextField getTxtyymm() {
    if (txtyymm == null) {
      txtyymm = new JTextField();
      txtyymm.setBounds(70, 20, 119, 20);
      txtyymm.setFocusable(false);
      txtyymm.setHorizontalAlignment(JTextField.CENTER);
    }
    return txtyymm;
  }
  
  /*****************
   *  フィールド初期化
   *****************/
  private void initClear() {
    jScrollPane1 = null;  //  一覧
    jTable1 = null;  //  一覧
    jScrollPane2 = null;  //  ＩＤ
    jTable2 = null;  //  ＩＤ
  }

  
  /***********************
   *  項目設定関連
   ***********************/
  private void setItem() {

    /* メッセージラベル */
    lbl_msg = new JLabel();
    lbl_msg.setBounds(20, 475, 250, 19);
    lbl_msg.setForeground(Color.red);
    lbl_msg.setText("");
    jPanel.add(lbl_msg);

    jPanel.add(getBtnend(), null);  //  戻る
    jPanel.add(getBtnprev(), null);  //  前月
    jPanel.add(getBtnnext(), null);  //  後月
    jPanel.add(getBtnprt(), null);  //  印刷
    jPanel.add(getBtnset(), null);  //  全選択
    jPanel.add(getBtnres(), null);  //  全解除

    jPanel.add(getTxtyymm(), null);  //  対象年月

    jPanel.add(getjScrollPane1(), null);  //  利用者一覧

    //  テーブルクリア
    for (int i = model1.getRowCount() - 1; i >= 0; i--) {
      model1.removeRow(i);
    }

    jPanel.add(getJScrollPane2(), null);  //  ID
    //  テーブルクリア
    for (int i = model2.getRowCount() - 1; i >= 0; i--) {
      model2.removeRow(i);
    }

    // Read before the first setList; if the read fails or finds no row, prttype is 0.
    prttype = readCntl();  //  印刷タイプを取得
    
    // Turns the yyyymm planning month into the first day of that month in yyyymmdd form.
    savdate = CommonArea.planyymm * 100 + 1;  // 予定年月
    scheduleSetDate.fmtDate(savdate);
    fmtyymm = ScheduleSetDate.fmtyymm;
    txtyymm.setText(fmtyymm);
    
    setList();

  }

  
  /*****************************************
   *  コントロール情報（印刷タイプ）取得
   *****************************************/
  private int readCntl() {
  	
    int wrktype = 0;
    
    try {
      
      cnSQLite = new CnSQLite();
      dbCntl = new DbCntl();
      rsCntl = null;

      /**  クエリ文の作成  **/
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " intitem01";
      sqlQuery += " FROM";
      sqlQuery += " cntltbl AS cntl";
      sqlQuery += " WHERE";
      sqlQuery += " code = 'PRT'";
      
      /**  レコードセットの作成  **/
      rsCntl = dbCntl.readSequential(sqlQuery, prgname);
      // A null result set is taken to mean that cntltbl has no PRT row, and the type then defaults
      // to 0.
      if (rsCntl != null) {
      	wrktype = rsCntl.getInt("intitem01");
      } else { //  データ無は0
      	wrktype = 0;
      }

    } catch (Exception e) {
      StackTraceElement[] st = e.getStackTrace();
      // The log line holds the program name, the line number of the top stack frame, the exception
      // class and its message.
      String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
       logWrite.logWrite(CommonArea.log_path, strLog); //  ログ出力
      e.printStackTrace();
    } finally {
      // Both the table handle and the connection are closed in finally, so they are released on
      // error as well.
      dbCntl.closeDB(prgname);
      cnSQLite.closeCN();
    }
    return wrktype;

  }

  /********************************
   *  データ表示
   ********************************/
  private void setList() {
  	  	
    /**  テーブルクリア    **/
  	jPanel.add(getjScrollPane1(), null);
    for (int i = model1.getRowCount() - 1; i >= 0; i--) {
      model1.removeRow(i);
    }
    jPanel.add(getJScrollPane2(), null);
    for (int i = model2.getRowCount() - 1; i >= 0; i--) {
      model2.removeRow(i);
    }

    int wrkyymm = savdate / 100;
    int wrksymd = wrkyymm * 100 + 1;
    // Day 31 is used as the end for every month. Because dates are compared as yyyymmdd integers,
    // BETWEEN yyyymm01 AND yyyymm31 takes in the whole month, and days that don't exist simply
    // match no row.
    int wrkeymd = wrkyymm * 100 + 31;
    
    try {
      
      cnSQLite = new CnSQLite();
      dbUser = new DbUser();
      rsUser = null;

      /**  クエリ文の作成  **/
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " id,name1,name2,kana1,kana2,mail";
      sqlQuery += " FROM";
      sqlQuery += " usertbl AS user";
      sqlQuery += " WHERE";
      sqlQuery += " id";
      sqlQuery += " IN";
      sqlQuery += " (";
      // The subquery groups by userid to get each user with at least one plan in the month once,
      // so the IN list yields no duplicate users.
      sqlQuery += "  SELECT userid FROM plantbl";
      sqlQuery += "  WHERE date BETWEEN " + wrksymd + " AND " + wrkeymd;
      sqlQuery += "  GROUP BY userid";
      sqlQuery += " )";
      sqlQuery += " ORDER BY";
      // Users are listed in kana order, and the two models take that order row for row.
      sqlQuery += " kana1,kana2";
      
      /**  レコードセットの作成  **/
      rsUser = dbUser.readSequential(sqlQuery, prgname);

      // readNext returns null after the last record, which ends the loop; an empty month leaves
      // both tables empty.
      while (rsUser != null) {

      	String wrkid = Integer.toString(rsUser.getInt("id")); //  ＩＤ
      	String wrkname = rsUser.getString("name1") + rsUser.getString("name2"); //  名前
      	String wrkkana = rsUser.getString("kana1") + rsUser.getString("kana2"); //  カナ
      	String wrkmark = "";
      	// The mail column shows 有 only when the mail address is not an empty string.
      	if(!rsUser.getString("mail").equals("")) wrkmark = "有";
        
      	  //  テーブル行設定
          model1.addRow(new Object[]{
          		false, 
          		wrkname,
              wrkkana,
              wrkmark
          });
          // The id goes into the hidden model in the same pass as the visible row, which keeps the
          // two row indices lined up.
          model2.addRow(new Object[]{
          		wrkid
          });
          row++;
        //  次のレコードへ
      	rsUser = dbUser.readNext(prgname);
      }
      
    // The stripe renderer is registered for Object, so it covers columns 1 to 3; column 0 reports
    // Boolean and keeps the table's check box renderer.
    jTable1.setDefaultRenderer(Object.class, new MyRenderer()); //  行色分け

    } catch (Exception e) {
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
       logWrite.logWrite(CommonArea.log_path, strLog); //  ログ出力
      e.printStackTrace();
    } finally {
      dbUser.closeDB(prgname);
      cnSQLite.closeCN();
    }

  }    

  
  /***********************************
   *  印刷処理
   ***********************************/
  private boolean printProc () {
  	
  	ArrayList<Integer> lstuserid = new ArrayList<Integer>();
 
  	for(int i = 0; i < jTable1.getRowCount(); i++) {
  		// Column 0 only ever holds Boolean values, from addRow, from the select and clear buttons
  		// or from the check box editor, so this cast matches them.
  		boolean blnPrint = (Boolean)jTable1.getValueAt(i, 0);
  		if(blnPrint) {
  			// Reads the id from the same row of the hidden table; this works because neither table
  			// is sorted or filtered.
  			lstuserid.add(Integer.parseInt((String)jTable2.getValueAt(i, 0)));
  		}
  	}
  	
  	//  データがあるか
  	if(lstuserid.size() == 0) {
      lbl_msg.setText("利用者が選択されていません。");
  		return false;
  	}
  	
		// The list is copied into an int array because that is the form the init calls of both
		// print screens take.
		int[] userid = new int[lstuserid.size()];
		for(int i = 0; i < lstuserid.size(); i++) {
			userid[i] = lstuserid.get(i);
		}

		int wrkym = savdate / 100;
		int sdate = wrkym * 100 + 1;
		// Uses the same day 01 to day 31 range as the query in setList, so the print covers the
		// month that is shown.
		int edate = wrkym * 100 + 31;

		// The wait cursor is shown while init runs synchronously on the event thread, and it is
		// put back afterwards.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if(prttype == 0) schedule2011.init(userid, sdate, edate);
		if(prttype == 1) schedule2012.init(userid, sdate, edate);
  	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

  	return true;
  }
  
  
  /*********************
   *  行色分け
   *********************/
  private static class MyRenderer extends DefaultTableCellRenderer {

    /**
     * Draws each cell with a fixed alignment for its column and with striped row backgrounds.
     */
    private static final long serialVersionUID = 1L;

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

      //  列ごとの文字配置
      switch(column) {
      case 0:
        setHorizontalAlignment(SwingConstants.CENTER);
        break;
      case 1:
        setHorizontalAlignment(SwingConstants.LEFT);
        break;
      case 2:
        setHorizontalAlignment(SwingConstants.LEFT);
        break;
      case 3:
        setHorizontalAlignment(SwingConstants.CENTER);
        break;
      }
      
      //  色分け指定
      if (row % 2 == 0) {
        setBackground(new Color(255, 255, 255));
      } else {
        setBackground(new Color(240, 240, 240));  //  背景色を指定
      }

      return super.getTableCellRendererComponent(
          table, value, isSelected, hasFocus, row, column);
    }
  }

  
  /**
   * 列のクラスを指定するモデルクラス<br>
   * 0列目は Boolean（チェックボックス）として扱う。<br>
   */
  public class MyTableModel extends DefaultTableModel {
    /**
     * Reports column 0 as Boolean, so JTable draws and edits it as a check box; columns 1 to 3 are
     * reported as Object.
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ<br>
     */
    public MyTableModel(Object[] columnNames, int rowCount){
      super(columnNames, rowCount);
    }
    @Override
    public Class<?> getColumnClass(int columnIndex) {
      switch (columnIndex) {
        case 0: return Boolean.class;
        case 1: return Object.class;
        case 2: return Object.class;
        case 3: return Object.class;
        default: return getValueAt(0, columnIndex).getClass();
      }
    }
  }

}
