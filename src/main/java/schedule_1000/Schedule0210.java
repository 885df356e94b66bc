/*
 * A modal dialog that lays out one month as a grid of helpers by day, marking each day by how much
 * of it the helper has blocked as non-working. Month navigation and the kana filter both end in
 * getHelpRest, which rebuilds the grid from the calendar arrays that setCalendar fills, so
 * setCalendar must run first for each month. getHelpRest also fills per-row, per-day time and flag
 * tables that the mouse handler and ColorRenderer read, while a hidden one-column table keeps each
 * row's helper id. Clicking a name cell or an unlocked day cell opens a child dialog, then reloads
 * the grid.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbHelp;
import dbaccess.DbNoWorkDate;
import dbaccess.DbNoWorkTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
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

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;
import subroutine.SetCalendar;

/**
 * The dialog builds itself in the constructor and shows itself at the end of it; the caller
 * regains control only after the modal dialog is hidden.
 */
public class Schedule0210 extends JDialog {

  private static final long serialVersionUID = 1L;

  @SuppressWarnings("unused")
  private final  String   prgname = "Schedule0210";

  public  static JFrame        frame = null;
          /**
           * Holds this dialog so the anonymous listeners can pass it as the owner of the child
           * dialogs they open.
           */
          private JDialog      jDialog = null;
  private JPanel               jPanel = null;
  private String               sqlQuery;


  private JButton              btnend = null;
  private JButton              btnprev = null;
  private JButton              btnnext = null;

  private JComboBox<String>    cmbkana = null;

  private JTable               jTable1 = null;
  private JScrollPane          jScrollPane1 = null;
  private DefaultTableModel    model1;
  /**
   * There are 33 blank headers: two for name and kana and 31 for days. The visible header is drawn
   * by the lbldate and lblweek labels above the table instead.
   */
  private String[]             cname1 = { "","","","","","","","","","","","","","","","","","","","","","",
                                          "","","","","","","","","","",""};
  /**
   * This single blank row only seeds the model and is removed in setItem before any data is
   * loaded.
   */
  private String[][]           rowData1 = { {"","","","","","","","","","","","","","","","","","","","","",
                                             "","","","","","","","","","","",""}};

  private JTable               jTable2 = null;
  private JScrollPane          jScrollPane2 = null;
  private DefaultTableModel    model2;
  /**
   * The id table is never shown; its rows stay index-aligned with jTable1 so a clicked row can be
   * mapped to a helper id.
   */
  private final String[]             cname2 = { "ID"};
  private final String[][]           rowData2 = { { ""}};

           /**
            * The current helper row while getHelpRest loads, used as the index into both models
            * and every tbl array. The mouse handler declares its own local row instead.
            */
           private int row = 0;

  private JTextField           txtyymm = null;

  private JLabel               lblname = null;
  private JLabel               lblkana = null;
  private JLabel[]             lbldate = new JLabel[31];
  private JLabel[]             lblweek = new JLabel[31];
  private JLabel               lblmsg = null;

  /**
   * These hold the first and last date of the shown month as year*10000+month*100+day. eterm
   * always uses day 31, e.g. yymm 202402 gives 20240201 to 20240231; no calendar date falls past
   * the real month end, so the range still selects exactly the month.
   */
  private int                  sterm = 0;
  private int                  eterm = 0;
  /**
   * A date value taken from ScheduleSetDate; dividing it by 100 gives the yymm used for
   * navigation.
   */
  private int                  savdate = 0;
  private String               fmtyymm = "";
  /**
   * Indexed by the weekday code from SetCalendar, 1 for Sunday through 7 for Saturday; slot 0 is
   * unused.
   */
  private String[]             aryweekname = { "", "日", "月", "火", "水", "木", "金", "土"};
  /**
   * The 42 slots cover a six-week calendar page, which can include days from neighbouring months,
   * so every reader filters them with sterm and eterm.
   */
  private int[]                aryyy = new int[42];
  private int[]                arymm = new int[42];
  private int[]                arydd = new int[42];
  private int[]                aryweek = new int[42];
  private String[]             aryholiday = new String[42];

           /**
            * Per-day data for the shown month, indexed by day of month minus one.
            */
           private int[]              tblymd;
           private int[]              tblweek;
           private String[]           tblholiday;
           /**
            * These are indexed [helper row][day-1] and hold two blocked time ranges per day. In
            * tblflg, 0 means nothing is set, 1 means a date-specific entry, and 2 means a
            * recurring weekly rule.
            */
           private int[][]            tblstime1;
           private int[][]            tbletime1;
           private int[][]            tblstime2;
           private int[][]            tbletime2;
           private int[][]            tblflg;

  private  CnSQLite            cnSQLite;
  private  DbHelp              dbHelp;
  private  DbAccess_Cnt        dbAccess_Cnt;
  private  DbNoWorkDate        dbNoWorkDate;
  private  DbNoWorkTime        dbNoWorkTime;
  private  ResultSet           rsHelp;
  private  ResultSet           rsAccess_Cnt;
  private  ResultSet           rsNoWorkDate;
  private  ResultSet           rsNoWorkTime;

  private  LogWrite            logWrite = new LogWrite();

  private  final ScheduleSetDate  scheduleSetDate = new ScheduleSetDate();

  /**
   * This is the constructor
   */
  public Schedule0210(JFrame f,String title,boolean model) {
    super(f,title,model);
    jDialog = this;
    // The window size is chosen by the first three letters of the operating system name.
    if (CommonArea.osName.substring(0,3).equals("Win")) {
    	setSize(1200,680);
    } else if (CommonArea.osName.substring(0,3).equals("Mac")) {
    	setSize(1190,670);
    } else {
    	setSize(1190,680);
    }
    setLocationRelativeTo(null);
    // The panel must exist before setItem, because setItem adds every label and component to it.
    add(getJPanel(), null);
    // Nulling these fields makes the lazy getters called from setItem build new components.
    initClear();
    setItem();
    // Because the dialog is modal, this call blocks until the dialog is hidden by the return
    // button.
    setVisible(true);
  }
  /**
   * This method initializes jPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel() {
    if(jPanel == null) {
      jPanel = new JPanel();
      jPanel.setBackground(new java.awt.Color(255,255,240));
      jPanel.setPreferredSize(new java.awt.Dimension(300,650));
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
      btnend.setBounds(1090,10,80,30);
      btnend.setText("戻る");
      btnend.setFocusable(false);
      btnend.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // The dialog is only hidden, not disposed; control returns to the code that constructed
          // it.
          setVisible(false);
        }
      });
    }
    return btnend;
  }
  /**
   * This method initializes btnprev
   *
   * @return javax.swing.JButton
   */
  private JButton getBtnprev() {
    if (btnprev == null) {
      btnprev = new JButton();
      btnprev.setBounds(20,20,49,20);
      btnprev.setText("<");
      btnprev.setFocusable(false);
      btnprev.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // addMonth reports its result through static fields of ScheduleSetDate, so they are read
          // right after the call.
          scheduleSetDate.addMonth(savdate , -1);
          savdate  = ScheduleSetDate.savdate;
          fmtyymm  = ScheduleSetDate.fmtyymm;
          txtyymm.setText(fmtyymm);
          int wrkyymm = savdate / 100;
          // The month bounds must be updated before setCalendar, because both setCalendar and
          // getHelpRest filter the 42-day page with them.
          sterm = (wrkyymm * 100) + 1;
          eterm = (wrkyymm * 100) + 31;
          // setCalendar also resets the kana filter to its first entry and reloads the rows.
          setCalendar( wrkyymm );
        }
      });
    }
    return btnprev;
  }
  /**
   * This method initializes btnnext
   *
   * @return javax.swing.JButton
   */
  private JButton getBtnnext() {
    if (btnnext == null) {
      btnnext = new JButton();
      btnnext.setBounds(190,20,49,20);
      btnnext.setText(">");
      btnnext.setFocusable(false);
      btnnext.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // This is the same flow as the previous-month button, one month forward.
          scheduleSetDate.addMonth(savdate ,1);
          savdate  = ScheduleSetDate.savdate;
          fmtyymm  = ScheduleSetDate.fmtyymm;
          txtyymm.setText(fmtyymm);
          int wrkyymm = savdate / 100;
          sterm = (wrkyymm * 100) + 1;
          eterm = (wrkyymm * 100) + 31;
          setCalendar( wrkyymm );
        }
      });
    }
    return btnnext;
  }
  /**
   * This method initializes cmbkana
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox<String> getCmbkana() {
    if (cmbkana == null) {
      cmbkana = new JComboBox<String>();
      cmbkana.setBounds(250,20,60,20);
      cmbkana.setBackground(Color.white);
      cmbkana.setMaximumRowCount(20);
      cmbkana.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          int ix = cmbkana.getSelectedIndex();
          // A negative index occurs while setCalendar empties and refills the combo box, and the
          // guard skips loading in that state.
          if (ix < 0) {
            return;
          }
          // aryKanaCode is indexed in parallel with aryKanaName, which supplies the visible combo
          // entries.
          String kanagrp = CommonArea.aryKanaCode[ix];
          getHelpRest(kanagrp);
        }
      });
    }
    return cmbkana;
  }
  /**
   * This method initializes jScrollPane1
   *
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPane1() {
    if (jScrollPane1 == null) {
      // 20 and 30 are the Swing as-needed policies for the vertical and horizontal scroll bars.
      jScrollPane1 = new JScrollPane(20,30);
      jScrollPane1.setBounds(20,90,1150,540);
      jScrollPane1.setViewportView(getJTable1());
    }
    return jScrollPane1;
  }
  /**
   * This method initializes jTable1
   *
   * @return javax.swing.JTable
   */
  private JTable getJTable1() {
    if (jTable1 == null) {
      model1 = new DefaultTableModel(rowData1,cname1) {
        private static final long serialVersionUID = 1L;
        public boolean isCellEditable(int p_row,int p_column) {
          return false;
        }
      };
      jTable1 = new JTable(model1);
      JTableHeader jHeader = jTable1.getTableHeader();
      jHeader.setResizingAllowed(false);
      jHeader.setReorderingAllowed(false);
      jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jTable1.setFocusable(false);
      jTable1.setRowHeight(25);
      // The widths add up to 100+100+31*30 = 1130 pixels. With the pane at x 20 they line up with
      // the header labels: name at 20, kana at 120, and day i at 220+30*i.
      jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
      jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
      for ( int i = 0; i < 31; i++) {
        jTable1.getColumnModel().getColumn(i + 2).setPreferredWidth(30);
      }
      jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mousePressed(java.awt.event.MouseEvent e) {
          // With single selection, the selected cell at press time is the clicked cell; presses
          // outside any cell yield -1 and are ignored.
          int row = jTable1.getSelectedRow();
          int col = jTable1.getSelectedColumn();
          if (row == -1 || col == -1) {
            return;
          }
          if ( col == 0 || col == 1 ) {
            // Both models are filled with the same row index, so the hidden table's row gives the
            // id of the helper in this row.
            int wrkhelpid = Integer.parseInt((String) jTable2.getValueAt(row,0));
            String wrkhelpname = (String) jTable1.getValueAt(row,0);
            int wrkyymm = savdate / 100;
            // Schedule0211 is modal, so the reload below runs only after it closes and picks up
            // any changes it saved. The reload keeps the current kana filter.
            new Schedule0211(jDialog,"休日設定(Schedule0211)",true,wrkhelpid,wrkhelpname,wrkyymm);
            jTable1.clearSelection();
            int ix = cmbkana.getSelectedIndex();
            String kanagrp = CommonArea.aryKanaCode[ix];
            getHelpRest(kanagrp);
            return;
          } else {
            // Day columns start at column 2, so column 2 maps to day 1 at index 0.
            int idx = col - 2;
            // Days filled from a weekly rule (flag 2) ignore clicks. Empty days (flag 0) and
            // date-specific days (flag 1) open the day editor.
            if ( tblflg[row][idx] == 2 ) {
              jTable1.clearSelection();
              return;
            }
            int wrkhelpid = Integer.parseInt((String) jTable2.getValueAt(row,0));
            String wrkhelpname = (String) jTable1.getValueAt(row,0);
            int wrkymd = tblymd[idx];
            int wrkweek = tblweek[idx];
            String wrkholiday = tblholiday[idx];
            // The day's two time ranges are passed as two-element arrays: index 0 for the first
            // range, index 1 for the second.
            int[] wrkstime = new int[2];
            int[] wrketime = new int[2];
                  wrkstime[0] = tblstime1[row][idx];
                  wrketime[0] = tbletime1[row][idx];
                  wrkstime[1] = tblstime2[row][idx];
                  wrketime[1] = tbletime2[row][idx];
            new Schedule0212(jDialog,"休日入力(Schedule0212)",true,
                                          wrkhelpid,wrkhelpname,wrkymd,wrkweek,wrkholiday,wrkstime,wrketime);
            jTable1.clearSelection();
            int ix = cmbkana.getSelectedIndex();
            String kanagrp = CommonArea.aryKanaCode[ix];
            getHelpRest(kanagrp);
            return;
          }
        }
      });
    }
    return jTable1;
  }
  /**
   * This method initializes jScrollPane2
   *
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPane2() {
    if (jScrollPane2 == null) {
      jScrollPane2 = new JScrollPane(20,30);
      jScrollPane2.setBounds(1170,90,50,540);
      jScrollPane2.setViewportView(getJTable2());
      // The pane is added but hidden; the table inside it serves only as id storage for jTable1
      // rows.
      jScrollPane2.setVisible(false);
    }
    return jScrollPane2;
  }
  /**
   * This method initializes jTable2
   *
   * @return javax.swing.JTable
   */
  private JTable getJTable2() {
    if (jTable2 == null) {
      model2 = new DefaultTableModel(rowData2,cname2) {
        private static final long serialVersionUID = 1L;
        public boolean isCellEditable(int p_row,int p_column) {
          return false;
        }
      };
      jTable2 = new JTable(model2);
      JTableHeader jHeader = jTable2.getTableHeader();
      jHeader.setResizingAllowed(false);
      jHeader.setReorderingAllowed(false);
      jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jTable2.setRowHeight(25);
      jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
      jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mousePressed(java.awt.event.MouseEvent e) {
        }
      });
    }
    return jTable2;
  }
  /**
   * This method initializes txtyymm
   *
   * @return javax.swing.JTextField
   */
  private JTextField getTxtyymm() {
    if (txtyymm == null) {
      txtyymm = new JTextField();
      txtyymm.setBounds(70,20,119,20);
      txtyymm.setFocusable(false);
      txtyymm.setHorizontalAlignment(JTextField.CENTER);
    }
    return txtyymm;
  }
  /**
   * クリアラベル等の定義
   *
   */
  private void initClear() {
    // At constructor time these are already null, so this only ensures that the getters create the
    // components.
    btnend       = null;
    jScrollPane1 = null;
    jTable1      = null;
    jScrollPane2 = null;
    jTable2      = null;
  }
  /**
   * ラベルの定義およびコンボボックスの設定
   *
   */
  private void setItem() {
    // Labels make up a two-line header of day numbers and weekday names, which setCalendar fills
    // per month.
    int posx = 0;
    lblname = new JLabel();
    lblname.setBounds(20,50,99,39);
    lblname.setHorizontalAlignment(JLabel.CENTER);
    lblname.setBackground( new Color(230,230,230));
    lblname.setOpaque(true);
    lblname.setBorder( new LineBorder(Color.BLACK));
    lblname.setText("氏名");
    lblkana = new JLabel();
    lblkana.setBounds(120,50,99,39);
    lblkana.setHorizontalAlignment(JLabel.CENTER);
    lblkana.setBackground( new Color(230,230,230));
    lblkana.setOpaque(true);
    lblkana.setBorder( new LineBorder(Color.BLACK));
    lblkana.setText("カナ");
    for ( int i = 0; i < 31; i++) {
      // Each day label sits 30 pixels right of the previous one, starting at x 220, to sit above
      // its table column.
      posx = (i * 30) + 220;
      lbldate[i] = new JLabel();
      lbldate[i].setBounds(posx,50,29,19);
      lbldate[i].setHorizontalAlignment(JLabel.CENTER);
      lbldate[i].setBackground( new Color(230,230,230));
      lbldate[i].setOpaque(true);
      lbldate[i].setBorder( new LineBorder(Color.BLACK));
      lbldate[i].setText("");
      lblweek[i] = new JLabel();
      lblweek[i].setBounds(posx,70,29,19);
      lblweek[i].setHorizontalAlignment(JLabel.CENTER);
      lblweek[i].setBackground( new Color(230,230,230));
      lblweek[i].setOpaque(true);
      lblweek[i].setBorder( new LineBorder(Color.BLACK));
      lblweek[i].setText("");
    }
    lblmsg = new JLabel();
    lblmsg.setBounds(20,610,250,19);
      lblmsg.setForeground(Color.red);
    lblmsg.setText("");
    jPanel.add(lblname);
    jPanel.add(lblkana);
    jPanel.add(lblmsg);
    for ( int i = 0; i < 31; i++) {
      jPanel.add(lbldate[i],null);
      jPanel.add(lblweek[i],null);
    }
    jPanel.add(getBtnend(),null);
    jPanel.add(getBtnprev(),null);
    jPanel.add(getBtnnext(),null);
    jPanel.add(getTxtyymm(),null);
    jPanel.add(getCmbkana(),null);
    jPanel.add(getJScrollPane1(),null);
    // Removes the placeholder row from rowData1 so the table starts empty before the first load.
    for ( int i = (model1.getRowCount() - 1); i >= 0; i--) {
      model1.removeRow(i);
    }
    jPanel.add(getJScrollPane2(),null);
    for ( int i = (model2.getRowCount() - 1); i >= 0; i--) {
      model2.removeRow(i);
    }
    // The dialog opens on the month in CommonArea.planyymm, starting from its first day.
    savdate = (CommonArea.planyymm * 100) + 1;
    scheduleSetDate.fmtDate(savdate);
    savdate = ScheduleSetDate.savdate;
    fmtyymm = ScheduleSetDate.fmtyymm;
    txtyymm.setText(fmtyymm);
    // The bounds come straight from planyymm here, while the navigation buttons derive them from
    // savdate.
    sterm = (CommonArea.planyymm * 100) + 1;
    eterm = (CommonArea.planyymm * 100) + 31;
    setCalendar( CommonArea.planyymm );
  }
  /**
   * カレンダー編集
   *
   * @param p_yymm
   */
  private void setCalendar(int p_yymm) {
    int idx;
    // Clearing first leaves the trailing labels blank when the new month is shorter than 31 days.
    for ( int i = 0; i < 31; i++) {
      lbldate[i].setText("");
      lblweek[i].setText("");
    }
    SetCalendar setCalendar = new SetCalendar();
    setCalendar = setCalendar.getCalendar(p_yymm);
    aryyy       = setCalendar.getCalyy();
    arymm       = setCalendar.getCalmm();
    arydd       = setCalendar.getCaldd();
    aryweek     = setCalendar.getCalweek();
    aryholiday  = setCalendar.getCalholiday();
    idx = 0;
    // idx advances only for dates inside sterm..eterm, so the labels are filled in the page's
    // order and any slots past the month's length stay blank.
    for ( int i = 0; i < 42; i++) {
      int wrkymd = (aryyy[i] * 10000) + (arymm[i] * 100) + (arydd[i]);
      if (wrkymd >= sterm && wrkymd <= eterm) {
        lbldate[idx].setText(Integer.toString(arydd[i]));
        lblweek[idx].setText(aryweekname[aryweek[i]]);
        lblweek[idx].setForeground(new Color(0,0,0));
        // Sundays are shown red and Saturdays blue. A holiday name overrides either with red and
        // becomes the tooltip.
        if (aryweek[i] == 1) {
          lblweek[idx].setForeground(new Color(255,0,0));
        }
        if (aryweek[i] == 7) {
          lblweek[idx].setForeground(new Color(0,0,255));
        }
        if (aryholiday[i].equals("")) {
          // The tooltip is reset for non-holidays so text from a previously shown month does not
          // remain.
          lblweek[idx].setToolTipText("");
        } else {
          lblweek[idx].setForeground(new Color(255,0,0));
          lblweek[idx].setToolTipText(aryholiday[i]);
        }
        idx++;
      }
    }
    // Refilling the combo resets the filter to its first group; the explicit load below then fills
    // the grid for that group.
    cmbkana.removeAllItems();
    for ( int i = 0; i < CommonArea.aryKanaName.length;i++) {
      cmbkana.addItem(CommonArea.aryKanaName[i]);
    }
    cmbkana.setSelectedIndex(0);
    String kanagrp = CommonArea.aryKanaCode[0];
    getHelpRest(kanagrp);
  }
  /**
   * ヘルパー休日テーブルの取得
   */
  private void getHelpRest(String kanagrp) {
           int cnt;
    // Both models are cleared together so their rows stay index-aligned.
    for ( int i = (model1.getRowCount() - 1); i >= 0; i--) {
      model1.removeRow(i);
    }
    for ( int i = (model2.getRowCount() - 1); i >= 0; i--) {
      model2.removeRow(i);
    }
    // The count is of all helpers, without the kana filter, so the arrays are sized for the
    // largest possible result. For example, 12 helpers overall with 3 matching the filter gives
    // 12x31 arrays with rows 0 to 2 used.
    cnt = getHelpcount();
    tblymd = new int[31];
    tblweek = new int[31];
    tblholiday = new String[31];
    tblstime1 = new int[cnt][31];
    tbletime1 = new int[cnt][31];
    tblstime2 = new int[cnt][31];
    tbletime2 = new int[cnt][31];
    tblflg = new int[cnt][31];
    // New int arrays already start at zero; the loop matters mainly for tblholiday, whose entries
    // would otherwise be null.
    for ( int col = 0; col < 31; col++ ) {
      tblymd[col] = 0;
      tblweek[col] = 0;
      tblholiday[col] = "";
      for ( int row = 0; row < cnt; row++ ) {
        tblstime1[row][col] = 0;
        tbletime1[row][col] = 0;
        tblstime2[row][col] = 0;
        tbletime2[row][col] = 0;
        tblflg[row][col] = 0;
      }
    }
    // This copies each in-month date, weekday and holiday name to its day-of-month slot, e.g. the
    // 15th goes to index 14.
    for ( int i = 0; i < 42; i++ ) {
      int wrkymd = (aryyy[i] * 10000) + (arymm[i] * 100) + (arydd[i]);
      if (wrkymd >= sterm && wrkymd <= eterm) {
        int ix = arydd[i] - 1;
        tblymd[ix] = wrkymd;
        tblweek[ix] = aryweek[i];
        tblholiday[ix] = aryholiday[i];
      }
    }
    row = 0;
    try {
      cnSQLite    = new CnSQLite();
      dbHelp = new DbHelp();
      dbNoWorkDate = new DbNoWorkDate();
      dbNoWorkTime = new DbNoWorkTime();
      rsHelp = null;
      rsNoWorkDate = null;
      rsNoWorkTime = null;
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " id,name1,name2,kana1,kana2";
      sqlQuery += " FROM";
      sqlQuery += " helptbl AS help";
      // Unless the group code is "all", the code is appended directly after SUBSTR(kana1,1,1), so
      // each code must be a complete SQL comparison on the first kana character.
      if ( kanagrp != "all" ) {
        sqlQuery += " WHERE";
        sqlQuery += " SUBSTR(kana1,1,1) " + kanagrp;
      }
      sqlQuery += " ORDER BY";
      sqlQuery += " kana1,kana2";
      // readSequential and readNext return the current row, or null when none remain, and a null
      // result ends the loop.
      rsHelp = dbHelp.readSequential(sqlQuery, "Schedule0210");
      while ( rsHelp != null ) {
        Vector<String> vec1 = new Vector<String>();
        Vector<String> vec2 = new Vector<String>();
        // Name and kana parts are joined without a separator.
        String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
        String strkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
        vec1.add(strname);
        vec1.add(strkana);
        vec2.add(Integer.toString(rsHelp.getInt("id")));
        sqlQuery = "";
        sqlQuery+= " SELECT";
        sqlQuery+= " week,weekno,stime1,etime1,stime2,etime2";
        sqlQuery+= " FROM";
        sqlQuery+= " noworktimetbl AS noworktime";
        sqlQuery+= " WHERE";
        sqlQuery+= " helpid = " + rsHelp.getInt("id");
        sqlQuery+= " ORDER BY";
        sqlQuery+= " week,weekno";
        // Weekly rules come first so that the date-specific entries read later can overwrite the
        // same days.
        rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, "Schedule0210");
        while ( rsNoWorkTime != null ) {
          int wrkweek = rsNoWorkTime.getInt("week");
          int wrkweekno = rsNoWorkTime.getInt("weekno");
          int wrkweekcnt = 0;
          int wrkstime1 = rsNoWorkTime.getInt("stime1");
          int wrketime1 = rsNoWorkTime.getInt("etime1");
          int wrkstime2 = rsNoWorkTime.getInt("stime2");
          int wrketime2 = rsNoWorkTime.getInt("etime2");
          // wrkweekcnt is the week of the month by day number. For example, day 17 gives 3, and
          // since days 15 to 21 contain each weekday once, a rule with weekno 3 hits the third
          // such weekday of the month.
          for (int i = 0; i < 42; i++) {
            int wrkymd = (aryyy[i] * 10000) + (arymm[i] * 100) + (arydd[i]);
            if (wrkymd >= sterm && wrkymd <= eterm) {
              if ( arydd[i] >= 1 && arydd[i] <= 7 ) {
                wrkweekcnt = 1;
              } else if ( arydd[i] >= 8 && arydd[i] <= 14 ) {
                wrkweekcnt = 2;
              } else if ( arydd[i] >= 15 && arydd[i] <= 21 ) {
                wrkweekcnt = 3;
              } else if ( arydd[i] >= 22 && arydd[i] <= 28 ) {
                wrkweekcnt = 4;
              } else {
                wrkweekcnt = 5;
              }
              if (aryweek[i] == wrkweek) {
                // weekno 0 applies the rule to every matching weekday in the month.
                if (wrkweekno == 0) {
                  int ix = arydd[i] - 1;
                  tblstime1[row][ix] = wrkstime1;
                  tbletime1[row][ix] = wrketime1;
                  tblstime2[row][ix] = wrkstime2;
                  tbletime2[row][ix] = wrketime2;
                  tblflg[row][ix] = 2;
                } else if (wrkweekcnt == wrkweekno) {
                  int ix = arydd[i] - 1;
                  tblstime1[row][ix] = wrkstime1;
                  tbletime1[row][ix] = wrketime1;
                  tblstime2[row][ix] = wrkstime2;
                  tbletime2[row][ix] = wrketime2;
                  tblflg[row][ix] = 2;
                }
              }
              if ( !aryholiday[i].equals("") ) {
                // A rule with week 8 applies to every holiday date, whatever its weekday.
                if ( wrkweek == 8 ) {
                  int ix = arydd[i] - 1;
                  tblstime1[row][ix] = wrkstime1;
                  tbletime1[row][ix] = wrketime1;
                  tblstime2[row][ix] = wrkstime2;
                  tbletime2[row][ix] = wrketime2;
                  tblflg[row][ix] = 2;
                }
              }
            }
          }
          rsNoWorkTime = dbNoWorkTime.readNext("Schedule0210");
        }
        sqlQuery = "";
        sqlQuery+= " SELECT";
        sqlQuery+= " date,stime1,etime1,stime2,etime2";
        sqlQuery+= " FROM";
        sqlQuery+= " noworkdatetbl AS noworkdate";
        sqlQuery+= " WHERE";
        sqlQuery+= " helpid = " + rsHelp.getInt("id");
        // Only entries within the shown month's bounds are read.
        sqlQuery+= " AND date >= " + sterm;
        sqlQuery+= " AND date <= " + eterm;
        sqlQuery+= " ORDER BY";
        sqlQuery+= " date";
        rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery, "Schedule0210");
        while ( rsNoWorkDate != null ) {
          int chkymd = rsNoWorkDate.getInt("date");
          int wrkstime1 = rsNoWorkDate.getInt("stime1");
          int wrketime1 = rsNoWorkDate.getInt("etime1");
          int wrkstime2 = rsNoWorkDate.getInt("stime2");
          int wrketime2 = rsNoWorkDate.getInt("etime2");
          for (int i = 0; i < 42; i++) {
            int wrkymd = (aryyy[i] * 10000) + (arymm[i] * 100) + (arydd[i]);
            // A date-specific entry replaces any weekly-rule times for that day and sets flag 1,
            // making the cell clickable.
            if (wrkymd == chkymd) {
              int ix = arydd[i] - 1;
              tblstime1[row][ix] = wrkstime1;
              tbletime1[row][ix] = wrketime1;
              tblstime2[row][ix] = wrkstime2;
              tbletime2[row][ix] = wrketime2;
              tblflg[row][ix] = 1;
            }
          }
          rsNoWorkDate = dbNoWorkDate.readNext("Schedule0210");
        }
        for ( int i = 0; i < 31; i++) {
          // The mark depends on the sum of both ranges. For example, 0-1440 plus 0-0 sums to 1440
          // and gives X; 540-720 plus 0-0 sums to 180 and gives the partial mark; no ranges sum to
          // 0 and leave the cell blank.
          int wrktime = (tbletime1[row][i] - tblstime1[row][i]) + (tbletime2[row][i] - tblstime2[row][i]);
          if ( wrktime == 0 ) {
            vec1.add("");
          } else if ( wrktime < 1440 ) {
            vec1.add("△");
          } else {
            vec1.add("X");
          }
        }
        // Inserting at the same index in both models keeps the name row and its hidden id row
        // paired.
        model1.insertRow(row,vec1);
        model2.insertRow(row,vec2);
        row++;
        rsHelp = dbHelp.readNext("Schedule0210");
      }
      // tblflg is reallocated on every load, so a new renderer is installed that holds the current
      // array.
      jTable1.setDefaultRenderer(Object.class,new ColorRenderer(tblflg));  
    } catch (Exception e) {
      StackTraceElement[] st = e.getStackTrace();
      // The log line records the top stack frame's line number along with the exception type and
      // message.
      String strLog = "Schedule0210" + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(CommonArea.log_path,strLog);
      e.printStackTrace();
    } finally {
      // Readers and the connection are closed on both success and failure.
      dbHelp.closeDB("Schedule0210");
      dbNoWorkDate.closeDB("Schedule0210");
      dbNoWorkTime.closeDB("Schedule0210");
      cnSQLite.closeCN();
    }
  }
  /**
   * ヘルパー人数の取得
   * 
   * @return : 人数
   */
  private int getHelpcount() {
    // This counts every helper, regardless of the kana filter, and returns 0 when no row comes
    // back or the query fails.
    int cnt = 0;
      try {
        cnSQLite    = new CnSQLite();
        dbAccess_Cnt = new DbAccess_Cnt();
        rsAccess_Cnt = null;
        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " count(id) AS object_cnt";
        sqlQuery += " FROM";
        sqlQuery += " helptbl AS help";
        rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery ,"Schedule0210");
        if (rsAccess_Cnt != null) {
          cnt = rsAccess_Cnt.getInt("object_cnt");
        } else {
          cnt = 0;
        }
      } catch (Exception e) {
        StackTraceElement[] st = e.getStackTrace();
        String strLog = "Schedule0210" + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
        logWrite.logWrite(CommonArea.log_path,strLog);
        e.printStackTrace();
      } finally {
        dbAccess_Cnt.closeDB("Schedule0210");
        cnSQLite.closeCN();
      }
      return cnt;
  }
  
  /**
   * Colours each cell, and it is installed for all Object-typed cells of jTable1. Because the
   * renderer instance is reused for every cell, alignment and background are set again on each
   * call.
   */
  private static class ColorRenderer extends DefaultTableCellRenderer {
	  
    private static final long serialVersionUID = 1L;

    /**
     * This is the flag table from the load that created the renderer, indexed [row][day-1].
     */
    private int[][] tblflg;
    
    public ColorRenderer(int[][] p_flg) {
      tblflg = p_flg;
    }
	  
    public Component getTableCellRendererComponent(JTable table,Object value,
        boolean isSelected,boolean hasFocus,int row,int column) {
      // Name and kana columns are left-aligned; the day marks are centred.
      switch (column) {
        case 0:
        case 1:
          setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
          break;
        default:
          setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
          break;
      }      
     	
	  if ( column == 0 || column == 1 ) {
        // Name and kana columns use alternating white and light grey stripes by row.
        if (row % 2 == 0) {
          setBackground(new Color(255,255,255));
        } else {
          setBackground(new Color(240,240,240));
        }
        return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
	 }
	   // Day columns start at column 2, so subtracting 2 gives the flag table's day index.
	   int col = column - 2;
	   
      switch(tblflg[row][col]) {
        // Days with no entry use the same stripes as the name columns. A date-specific entry gets
        // light pink and a weekly rule a deeper pink.
        case 0:
          if (row % 2 == 0) {
            setBackground(new Color(255,255,255));
          } else {
            setBackground(new Color(240,240,240));
          }
          break;
        case 1:
           setBackground(new Color(255,230,230));
          break;
        case 2:
          setBackground(new Color(255,200,200));
          break;
      }
      return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
    }
  }
}
