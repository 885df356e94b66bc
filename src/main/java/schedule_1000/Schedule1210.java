/*
 * Shows one day's service plans as a grid. The left table lists users, and the right table has 96
 * quarter-hour columns per user, filled from the user, plan, helper, service and kind tables.
 * setItem starts on today, builds the widgets and calls setUser. setUser counts users to size the
 * per-row arrays, lists users filtered by the kana group chosen in the combo box, and calls
 * setPlan for each user to fill those arrays. The prev/next buttons move savdate by one day and
 * refill through setUser, as does a click on a grid cell, which first opens ScheduleUserInput for
 * a planned cell. Both tables share one vertical scrollbar so their 48-pixel rows line up.
 */
package schedule_1000;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbPlan_Name;
import dbaccess.DbServ_Kind;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import bririmex.ScheduleUserInput;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleSetDate;
import subroutine.SetCalendar;

/*******************************************************************************
 * Daily help service schedule by user
 *******************************************************************************/
public class Schedule1210 extends JDialog {

  private static final long serialVersionUID = 1L;
  /**
   * Used as the prefix of every log line and passed to each closeDB call.
   */
  private final String prgname = "Schedule1210";                   // Program ID
  public static JFrame frame = null;                             // Working
  /**
   * Passed as the owner of the ScheduleUserInput dialog opened from a grid click; nothing in this
   * class assigns it.
   */
  public static JDialog jDialog = null;                     // Working
  private JPanel jPanel = null;
  private String sqlQuery;
  private JButton btnend = null;
  private JTable jTable1 = null;
  private JScrollPane jScrollPane1 = null;
  private DefaultTableModel model1;                                   // Table model
  /**
   * Three headers, one for each value setUser puts in a row: name1+name2, kana1+kana2 and the user
   * id.
   */
  private final String[] cname1 = {"\u6c0f\u540d", "\uff76\uff85\u6c0f\u540d", "ID"};                                 // Column name
  /**
   * One blank starting row; setUser removes every row before filling, so this row never shows
   * data.
   */
  private final String[][] rowData1 = {{"", "", ""}};    // Row data
  private JViewport view1 = null;
  private JTable jTable2 = null;
  private JScrollPane jScrollPane2 = null;
  private DefaultTableModel model2;                                   // Table model
  /**
   * Four headers per hour, for 96 quarter-hour columns: the hour label, a blank, a dot at the half
   * hour and a blank. For example, column 42 is 42 / 4 = hour 10, third slot, so its header is "."
   * and it covers 10:30 to 10:45.
   */
  private final String[] cname2 = {
          " 0", "", ".", "",
          " 1", "", ".", "",
          " 2", "", ".", "",
          " 3", "", ".", "",
          " 4", "", ".", "",
          " 5", "", ".", "",
          " 6", "", ".", "",
          " 7", "", ".", "",
          " 8", "", ".", "",
          " 9", "", ".", "",
          "10", "", ".", "",
          "11", "", ".", "",
          "12", "", ".", "",
          "13", "", ".", "",
          "14", "", ".", "",
          "15", "", ".", "",
          "16", "", ".", "",
          "17", "", ".", "",
          "18", "", ".", "",
          "19", "", ".", "",
          "20", "", ".", "",
          "21", "", ".", "",
          "22", "", ".", "",
          "23", "", ".", ""
  };      // Column name
  /**
   * One empty row of 96 cells, matching the 96 headers of cname2.
   */
  private final String[][] rowData2 = {{
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", "",
          "", "", "", ""
  }};// Row data
  private JViewport view2 = null;
  /**
   * Insert index used by setUser; after the user loop it equals the number of rows shown.
   */
  private int row = 0;                                                // Table row
  private JButton btnprev = null;
  private JButton btnnext = null;
  private JTextField txtymd = null;
  private JComboBox<String> cmbkana = null;
  private int savyy = 0;                                              // Year number
  private int savmm = 0;                                              // Month
  private int savdd = 0;                                              // Day
  private int savweek = 0;                                            // Week of day
  private String savholiday = null;                                   // Holiday etc.
  /**
   * Packed as year*10000 + month*100 + day; the buttons split it back with /10000, %10000/100 and
   * %100.
   */
  private int savdate = 0;                                            // Date(yyyyMMdd)
  private String fmtdate = "";                                        // Formatted date
  private int rowcnt = 0;                                             // Row count
  /**
   * Helper name for each quarter-hour of the user being loaded; setPlan rewrites it for each user,
   * and setUser reads it right after.
   */
  private String[] tblhelp = new String[96];                          // Working
  /**
   * Maps a grid row to its user id, so a click on row r opens plans of tbluserid[r].
   */
  private int[] tbluserid;                                            // User ID
  /**
   * Plan id covering each cell; 0 marks an empty cell, and the click handler ignores it.
   */
  private int[][] tblplanid;                                          // Plan ID
  private String[][] tblgrp;                                          // Group kind
  /**
   * Start and end minutes of the plan covering a cell, 255 when the cell is empty; every column of
   * one plan holds the same pair.
   */
  private int[][] tblstime;                                           // Start time
  private int[][] tbletime;                                           // End time
  /**
   * With tblgreen and tblblue, the kind color of each cell; 255/255/255 is read by ColorRenderer2
   * as an empty cell.
   */
  private int[][] tblred;                                             // Color
  private int[][] tblgreen;                                           // Color
  private int[][] tblblue;                                            // Color
  /**
   * The calendar arrays are indexed in parallel over 42 entries, so a date is found by matching
   * year, month and day at the same index.
   */
  private int[] aryyy = null;                                         // Year number
  private int[] arymm = null;                                         // Month
  private int[] arydd = null;                                         // Day
  private int[] arycode = null;                                       // Day code (Sun.-Sat.)
  private String[] aryholiday = null;                                 // Holiday etc.
  private CnSQLite cnSQLite;                                          // Connection
  private DbAccess_Cnt dbAccess_Cnt;                                  // Class
  private DbUser dbUser;                                              // Class
  private DbPlan_Name dbPlan_Name;                                    // Class
  private DbServ_Kind dbServ_Kind;                                    // Class
  private ResultSet rsAccess_Cnt;                                     // Result table
  private ResultSet rsUser;                                           // Result table
  private ResultSet rsPlan_Name;                                      // Result table
  private ResultSet rsServ_Kind;                                      // Result table
  private LogWrite logWrite = new LogWrite();                         // Log file
  /**
   * addDate and fmtDate hand back their results through the static fields ScheduleSetDate.savdate
   * and fmtdatew, so those fields must be read right after each call.
   */
  private final ScheduleSetDate scheduleSetDate = new ScheduleSetDate();

  /**
   * This is the default constructor
   */
  public Schedule1210(JFrame f, String title, boolean model) {
    super(f, title, model);
    // Picks the dialog size by the first three letters of CommonArea.osName, so osName must hold
    // at least three characters.
    if (CommonArea.osName.substring(0, 3).equals("Win")) {
      setSize(1780, 910);
    } else {
      setSize(1770, 900);
    }
    setLocationRelativeTo(null);
    // The panel is created and added before setItem, because setItem adds every widget to jPanel.
    add(getJPanel(), null);
    setItem();
    // Shown last, after the first fill; when the modal flag is true, this call returns only once
    // the dialog is hidden.
    setVisible(true);
  }


  /*******************************************************************************
   * This method initializes jPanel
   *******************************************************************************/
  private JPanel getJPanel() {
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setBackground(new Color(255, 255, 240));
      jPanel.setPreferredSize(new Dimension(1770, 900));
      // With a null layout, every child is placed only by its own setBounds.
      jPanel.setLayout(null);
    }
    return jPanel;
  }


  /*******************************************************************************
   * This method initializes btnend
   *******************************************************************************/
  private JButton getBtnend() {
    if (btnend == null) {
      btnend = new JButton();
      btnend.setBounds(1670, 10, 80, 30);
      btnend.setText("\u623b\u308b");
      btnend.setFocusable(false);
      btnend.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Only hides the dialog; the widgets and loaded arrays stay in place.
          setVisible(false);
        }
      });
    }
    return btnend;
  }


  /*******************************************************************************
   * This method initializes btnprev
   *******************************************************************************/
  private JButton getBtnprev() {
    if (btnprev == null) {
      btnprev = new JButton();
      btnprev.setBounds(20, 20, 49, 20);
      btnprev.setText("<");
      btnprev.setFocusable(false);
      btnprev.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          int wrkyy, wrkmm, wrkdd, wrkym, i, j;
          // Empties both tables before the date changes.
          for (i = model1.getRowCount() - 1; i >= 0; i--) {
            model1.removeRow(i);
          }
          for (i = model2.getRowCount() - 1; i >= 0; i--) {
            model2.removeRow(i);
          }
          // Steps back one day; the new date and its display text come back through the static
          // fields read below.
          scheduleSetDate.addDate(savdate, -1);
          savdate = ScheduleSetDate.savdate;
          fmtdate = ScheduleSetDate.fmtdatew;
          txtymd.setText(fmtdate);
          // Splits the packed yyyyMMdd date into year, month and day.
          wrkyy = savdate / 10000;
          wrkmm = (savdate % 10000) / 100;
          wrkdd = savdate % 100;
          // savyy and savmm still hold the previous day here, so the calendar is reloaded only
          // when the step crosses into another month.
          if (wrkyy != savyy || wrkmm != savmm) {
            wrkym = (wrkyy * 100) + wrkmm;
            // Get calendar
            SetCalendar setCalendar = new SetCalendar();
            setCalendar = setCalendar.getCalendar(wrkym);
            aryyy = setCalendar.getCalyy();
            arymm = setCalendar.getCalmm();
            arydd = setCalendar.getCaldd();
            arycode = setCalendar.getCalweek();
            aryholiday = setCalendar.getCalholiday();
          }
          // Copies the new day's week code and holiday text from the calendar; if no entry
          // matches, the sav* fields keep the previous day's values.
          for (j = 0; j < 42; j++) {
            if (aryyy[j] == wrkyy && arymm[j] == wrkmm
                    && arydd[j] == wrkdd) {
              savyy = aryyy[j];
              savmm = arymm[j];
              savdd = arydd[j];
              savweek = arycode[j];
              savholiday = aryholiday[j];
              break;
            }
          }
          // Reloads with the kana group currently selected, so the filter survives the date
          // change.
          int ix = cmbkana.getSelectedIndex();
          String kanagrp = CommonArea.aryKanaCode[ix];
          setUser(kanagrp);
          // Scrolls the grid 560 pixels right; at 18 pixels a column, that is about 31 columns, or
          // 31*15 = 465 minutes, near 07:45.
          view2.setViewPosition(new Point(560, 0));
        }
      });
    }
    return btnprev;
  }


  /*******************************************************************************
   * This method initializes btnnext
   *******************************************************************************/
  private JButton getBtnnext() {
    if (btnnext == null) {
      btnnext = new JButton();
      btnnext.setBounds(220, 20, 49, 20);
      btnnext.setText(">");
      btnnext.setFocusable(false);
      btnnext.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          int wrkyy, wrkmm, wrkdd, wrkym, i, j;
          for (i = model1.getRowCount() - 1; i >= 0; i--) {
            model1.removeRow(i);
          }
          for (i = model2.getRowCount() - 1; i >= 0; i--) {
            model2.removeRow(i);
          }
          // Same steps as the previous-day button, moving one day forward.
          scheduleSetDate.addDate(savdate, 1);
          savdate = ScheduleSetDate.savdate;
          fmtdate = ScheduleSetDate.fmtdatew;
          txtymd.setText(fmtdate);
          wrkyy = savdate / 10000;
          wrkmm = (savdate % 10000) / 100;
          wrkdd = savdate % 100;
          // Reloads the calendar only when the month or year changes, for example on moving past a
          // month's last day.
          if (wrkyy != savyy || wrkmm != savmm) {
            wrkym = (wrkyy * 100) + wrkmm;
            // Get calendar
            SetCalendar setCalendar = new SetCalendar();
            setCalendar = setCalendar.getCalendar(wrkym);
            aryyy = setCalendar.getCalyy();
            arymm = setCalendar.getCalmm();
            arydd = setCalendar.getCaldd();
            arycode = setCalendar.getCalweek();
            aryholiday = setCalendar.getCalholiday();
          }
          // Finds the new day among the 42 entries to set its week code and holiday.
          for (j = 0; j < 42; j++) {
            if (aryyy[j] == wrkyy && arymm[j] == wrkmm
                    && arydd[j] == wrkdd) {
              savyy = aryyy[j];
              savmm = arymm[j];
              savdd = arydd[j];
              savweek = arycode[j];
              savholiday = aryholiday[j];
              break;
            }
          }
          int ix = cmbkana.getSelectedIndex();
          String kanagrp = CommonArea.aryKanaCode[ix];
          setUser(kanagrp);
          view2.setViewPosition(new Point(560, 0));
        }
      });
    }
    return btnnext;
  }


  /*******************************************************************************
   * This method initializes cmbkana
   *******************************************************************************/
  private JComboBox<String> getCmbkana() {
    if (cmbkana == null) {
      cmbkana = new JComboBox<>();
      cmbkana.setBounds(280, 20, 60, 20);
      cmbkana.setBackground(Color.white);
      cmbkana.setMaximumRowCount(20);
      cmbkana.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The combo index selects a code from CommonArea.aryKanaCode, which runs parallel to
          // aryKanaName used to fill the list in setItem.
          int ix = cmbkana.getSelectedIndex();
          String kanagrp = CommonArea.aryKanaCode[ix];
          setUser(kanagrp);
        }
      });
    }
    return cmbkana;
  }


  /*******************************************************************************
   * This method initializes jScrollPane1
   *******************************************************************************/
  private JScrollPane getJScrollPane1() {
    if (jScrollPane1 == null) {
      // Vertical only: this pane's scrollbar is handed to jScrollPane2, so both tables scroll
      // together.
      jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      jScrollPane1.setBounds(20, 50, 230, 810);
      // A viewport is built by hand so the table is its view and the pane uses it directly.
      view1 = new JViewport();
      view1.setView(getJTable1());
      jScrollPane1.setViewport(view1);
    }
    return jScrollPane1;
  }


  /*******************************************************************************
   * This method initializes jTable1
   *******************************************************************************/
  private JTable getJTable1() {
    if (jTable1 == null) {
      model1 = new DefaultTableModel(rowData1, cname1) {
        private static final long serialVersionUID = 1L;

        // Cells are read-only; edits go through the dialog opened from the grid instead.
        public boolean isCellEditable(int p_row, int p_column) {
          return false;
        }
      };
      jTable1 = new JTable(model1);
      // Set table header
      JTableHeader jHeader = jTable1.getTableHeader();
      jHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
      jHeader.setResizingAllowed(false);
      jHeader.setReorderingAllowed(false);
      jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);    // Horizontal scrollbar
      jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);   // Row selection
      jTable1.setFocusable(false);
      jTable1.setFont(new Font("Dialog", Font.PLAIN, 12));
      // Same 48-pixel row height as jTable2, so rows stay aligned under the shared scrollbar and
      // three stacked characters fit.
      jTable1.setRowHeight(48);
      jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
      jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
      jTable1.getColumnModel().getColumn(2).setPreferredWidth(10);
      jTable1.addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          // Clears the selection on each press, so no row stays highlighted.
          jTable1.clearSelection();
        }
      });
    }
    return jTable1;
  }


  /*******************************************************************************
   * This method initializes jScrollPane2
   *******************************************************************************/
  private JScrollPane getJScrollPane2() {
    // jScrollPane1 must already exist, because its vertical scrollbar is taken below; setItem adds
    // pane 1 before pane 2 for this reason.
    if (jScrollPane2 == null) {
      jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // Starts at x = 250, to the right of the name pane at 20 + 230.
      jScrollPane2.setBounds(250, 50, 1500, 810);
      view2 = new JViewport();
      view2.setView(getJTable2());
      jScrollPane2.setViewport(view2);
      // Share the vertical scrollbar with the name table
      jScrollPane2.setVerticalScrollBar(jScrollPane1.getVerticalScrollBar());
    }
    return jScrollPane2;
  }


  /*******************************************************************************
   * This method initializes jTable2
   *******************************************************************************/
  private JTable getJTable2() {
    if (jTable2 == null) {
      model2 = new DefaultTableModel(rowData2, cname2) {
        private static final long serialVersionUID = 1L;

        // Read-only; a press opens the plan dialog instead of editing the cell.
        public boolean isCellEditable(int p_row, int p_column) {
          return false;
        }
      };
      jTable2 = new JTable(model2);
      // Set table header
      JTableHeader jHeader = jTable2.getTableHeader();
      jHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
      jHeader.setResizingAllowed(false);
      jHeader.setReorderingAllowed(false);
      jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);    // Horizontal scrollbar
      jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);   // Row selection
      jTable2.setFocusable(false);
      jTable2.setFont(new Font("Dialog", Font.PLAIN, 12));
      jTable2.setRowHeight(48);
      // One column per 15 minutes
      for (int i = 0; i < 96; i++) {
        // 96 columns * 18 pixels = 1728 pixels, wider than the 1500-pixel pane, so the grid
        // scrolls sideways.
        jTable2.getColumnModel().getColumn(i).setPreferredWidth(18);
      }
      jTable2.addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          Point point = e.getPoint();
          // rowAtPoint and columnAtPoint return -1 outside the cells, which the check below skips.
          int row = jTable2.rowAtPoint(point);
          int col = jTable2.columnAtPoint(point);
          if (row != -1 && col != -1) {
            // Every column covered by one plan holds the same id, group and times, so a click
            // anywhere on a plan opens that plan.
            if (tblplanid[row][col] != 0) {
              int wrkplanid = tblplanid[row][col];
              String wrkgrp = tblgrp[row][col];
              int wrkuserid = tbluserid[row];
              int wrkymd = savdate;
              int wrkweek = savweek;
              String wrkholiday = savholiday;
              int wrkstime = tblstime[row][col];
              int wrketime = tbletime[row][col];
              // Passes the plan's group, id, user, the shown date with its week code and holiday,
              // and the plan's start and end minutes.
              new ScheduleUserInput(
                      jDialog,
                      "\u30b5\u30fc\u30d3\u30b9\u5165\u529b(ScheduleUserInput)",
                      true,
                      "mdy",
                      wrkgrp,
                      wrkplanid,
                      wrkuserid,
                      wrkymd,
                      wrkweek,
                      wrkholiday,
                      wrkstime,
                      wrketime
              );
            }
            // Reloads the grid after each click, planned or empty, so changes saved in the dialog
            // appear.
            jTable2.clearSelection();
            int ix = cmbkana.getSelectedIndex();
            String kanagrp = CommonArea.aryKanaCode[ix];
            setUser(kanagrp);
          }
        }
      });
    }
    return jTable2;
  }


  /*******************************************************************************
   * This method initializes txtymd
   *******************************************************************************/
  private JTextField getTxtymd() {
    if (txtymd == null) {
      txtymd = new JTextField();
      txtymd.setBounds(70, 20, 149, 20);
      txtymd.setFont(new Font("Dialog", Font.PLAIN, 12));
      // Display only; the date changes only through the prev/next buttons.
      txtymd.setFocusable(false);
      txtymd.setHorizontalAlignment(JTextField.CENTER);
    }
    return txtymd;
  }


  /*******************************************************************************
   * Set items
   *******************************************************************************/
  private void setItem() {
    Calendar nowDate = Calendar.getInstance();
    savyy = nowDate.get(Calendar.YEAR);
    // Calendar.MONTH counts from 0, so one is added to get 1 to 12.
    savmm = nowDate.get(Calendar.MONTH) + 1;
    savdd = nowDate.get(Calendar.DATE);
    savdate = savyy * 10000 + savmm * 100 + savdd;
    // Year and month packed as yyyyMM, the form getCalendar takes.
    int wrkym = (savyy * 100) + savmm;
    // Get calendar
    SetCalendar setCalendar = new SetCalendar();
    setCalendar = setCalendar.getCalendar(wrkym);
    aryyy = setCalendar.getCalyy();
    arymm = setCalendar.getCalmm();
    arydd = setCalendar.getCaldd();
    arycode = setCalendar.getCalweek();
    aryholiday = setCalendar.getCalholiday();
    // Finds today among the 42 calendar entries to record its week code and holiday text.
    for (int j = 0; j < 42; j++) {
      if (aryyy[j] == savyy && arymm[j] == savmm && arydd[j] == savdd) {
        savweek = arycode[j];
        savholiday = aryholiday[j];
        break;
      }
    }
    // Widgets are built before setUser runs, because it fills model1 and model2; getJScrollPane1
    // must come before getJScrollPane2.
    jPanel.add(getBtnend(), null);
    jPanel.add(getBtnprev(), null);
    jPanel.add(getBtnnext(), null);
    jPanel.add(getTxtymd(), null);
    jPanel.add(getCmbkana(), null);
    jPanel.add(getJScrollPane1(), null);
    jPanel.add(getJScrollPane2(), null);
    // fmtDate returns its text through ScheduleSetDate.fmtdatew.
    scheduleSetDate.fmtDate(savdate);
    fmtdate = ScheduleSetDate.fmtdatew;
    txtymd.setText(fmtdate);
    // The list is refilled from CommonArea.aryKanaName, keeping combo indexes aligned with
    // aryKanaCode.
    cmbkana.removeAllItems();
    for (int i = 0; i < CommonArea.aryKanaName.length; i++) {
      cmbkana.addItem(CommonArea.aryKanaName[i]);
    }
    cmbkana.setSelectedIndex(0);
    // Loads the first kana group, which matches the index selected just above.
    String kanagrp = CommonArea.aryKanaCode[0];
    setUser(kanagrp);
    view2.setViewPosition(new Point(560, 0));
  }


  /*******************************************************************************
   * Get user count
   *******************************************************************************/
  private int getUsercount() {
    int cnt = 0;
    try {
      // Opens its own connection for this single count and closes it in finally.
      cnSQLite = new CnSQLite();
      dbAccess_Cnt = new DbAccess_Cnt();
      rsAccess_Cnt = null;
      sqlQuery = "";
      sqlQuery += " SELECT";
      // Counts every user with no kana filter, so the arrays sized from it always have room for a
      // filtered list taken from the same table.
      sqlQuery += " count(id) AS object_cnt";
      sqlQuery += " FROM";
      sqlQuery += " usertbl AS user";
      rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery, "Schedule1210");
      // A null result means no row came back, so the count stays 0.
      if (rsAccess_Cnt != null) {
        cnt = rsAccess_Cnt.getInt("object_cnt");
      } else {
        cnt = 0;
      }
    } catch (Exception e) {
      // Errors are written to the log with the program id and the line of the first stack frame;
      // the method then returns whatever count was reached, 0 on failure before the read.
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " " +
              e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(CommonArea.log_path, strLog);
      e.printStackTrace();
    } finally {
      // Runs on success and failure alike, so the access object and connection are closed either
      // way.
      dbAccess_Cnt.closeDB(prgname);
      cnSQLite.closeCN();
    }
    return cnt;
  }


  /*******************************************************************************
   * Set user information
   *******************************************************************************/
  private void setUser(String kanagrp) {
    int i;
    for (i = model1.getRowCount() - 1; i >= 0; i--) {
      model1.removeRow(i);
    }
    for (i = model2.getRowCount() - 1; i >= 0; i--) {
      model2.removeRow(i);
    }
    // Sized by the total user count, so every row index the filtered query can reach fits; these
    // fresh arrays replace the ones from the previous load.
    rowcnt = getUsercount();
    tblplanid = new int[rowcnt][96];
    tblgrp = new String[rowcnt][96];
    tbluserid = new int[rowcnt];
    tblstime = new int[rowcnt][96];
    tbletime = new int[rowcnt][96];
    tblred = new int[rowcnt][96];
    tblgreen = new int[rowcnt][96];
    tblblue = new int[rowcnt][96];
    // setPlan reads through dbPlan_Name and dbServ_Kind created here, so it works only inside this
    // try, before the finally closes them.
    try {
      cnSQLite = new CnSQLite();
      dbUser = new DbUser();
      dbPlan_Name = new DbPlan_Name();
      dbServ_Kind = new DbServ_Kind();
      rsUser = null;
      rsPlan_Name = null;
      rsServ_Kind = null;
      row = 0;
      // Sql setting
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " id,name1,name2,kana1,kana2";
      sqlQuery += " FROM";
      sqlQuery += " usertbl AS user";
      // The code is appended as-is after SUBSTR(kana1,1,1), so each aryKanaCode entry must
      // complete that SQL condition on its own.
      if (kanagrp != "all") {
        sqlQuery += " WHERE";
        sqlQuery += " SUBSTR(kana1,1,1) " + kanagrp;
      }
      sqlQuery += " ORDER BY";
      sqlQuery += " kana1,kana2";
      rsUser = dbUser.readSequential(sqlQuery, "Schedule1210");
      // A null result from readSequential or readNext ends the loop.
      while (rsUser != null) {
        Vector<String> vec1 = new Vector<>();// Working
        Vector<String> vec2 = new Vector<>();// Working
        String strname = rsUser.getString("name1") +
                rsUser.getString("name2");
        String strkana = rsUser.getString("kana1") +
                rsUser.getString("kana2");
        // Stored before setPlan so the click handler can find this row's user.
        tbluserid[row] = rsUser.getInt("id");
        vec1.add(strname);
        vec1.add(strkana);
        vec1.add(Integer.toString(rsUser.getInt("id")));
        // Fills this row's arrays and tblhelp for the date in savdate; the loop below needs
        // tblhelp filled first.
        setPlan(rsUser.getInt("id"), row);
        // Show up to three characters of the helper name vertically
        for (i = 0; i < 96; i++) {
          String strhelp = "";
          // One character shows as is, and an empty name gives an empty cell. Longer names are
          // stacked with HTML breaks, keeping at most three characters: "ABCD" becomes A, B, C on
          // three lines.
          if (tblhelp[i].length() == 1) {
            strhelp = tblhelp[i];
          } else if (tblhelp[i].length() == 2) {
            strhelp = "<html>"
                    + tblhelp[i].substring(0, 1) + "<br>"
                    + tblhelp[i].substring(1, 2) + "</html>";
          } else if (tblhelp[i].length() >= 3) {
            strhelp = "<html>"
                    + tblhelp[i].substring(0, 1) + "<br>"
                    + tblhelp[i].substring(1, 2) + "<br>"
                    + tblhelp[i].substring(2, 3) + "</html>";
          }
          vec2.add(strhelp);
        }
        // Both models get the same row index, keeping names and grid rows aligned.
        model1.insertRow(row, vec1);
        model2.insertRow(row, vec2);
        row++;
        rsUser = dbUser.readNext("Schedule1210");
      }
      // Renderers are set after the fill; ColorRenderer2 holds the arrays allocated on this call,
      // so each reload needs a new one.
      jTable1.setDefaultRenderer(Object.class, new ColorRenderer1());
      jTable2.setDefaultRenderer(Object.class, new ColorRenderer2(tblred, tblgreen, tblblue));
    } catch (Exception e) {
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " " +
              e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(CommonArea.log_path, strLog);
      e.printStackTrace();
    } finally {
      // Closes all three access objects and the connection, even if the user loop failed partway.
      dbUser.closeDB(prgname);
      dbPlan_Name.closeDB(prgname);
      dbServ_Kind.closeDB(prgname);
      cnSQLite.closeCN();
    }
  }


  /*******************************************************************************
   * Set plan information
   *******************************************************************************/
  private void setPlan(int p_userid, int p_row) throws SQLException {
    int ix1, ix2, i;
    // Resets the row to empty: plan id 0, blank helper, and 255 for the times and colors, which
    // the renderer paints as stripes.
    for (i = 0; i < 96; i++) {
      tblhelp[i] = "";
      tblplanid[p_row][i] = 0;
      tblgrp[p_row][i] = "";
      tblstime[p_row][i] = 255;
      tbletime[p_row][i] = 255;
      tblred[p_row][i] = 255;
      tblgreen[p_row][i] = 255;
      tblblue[p_row][i] = 255;
    }
    sqlQuery = "";
    // The CTE reads the day's plans once for helper 1 and once for helper 2, with the ids swapped
    // in the second branch. A plan with two helpers therefore yields two rows, each with its own
    // helper in help1id, and help1id is never 0.
    sqlQuery += "WITH";
    sqlQuery += " plan AS";
    sqlQuery += " (";
    sqlQuery += " SELECT";
    sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
    sqlQuery += " FROM plantbl";
    sqlQuery += " WHERE help1id != 0 AND userid = " + p_userid;
    sqlQuery += " AND date = " + savdate;
    sqlQuery += " UNION ALL";
    sqlQuery += " SELECT";
    sqlQuery += " id,userid,grp,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
    sqlQuery += " FROM plantbl";
    sqlQuery += " WHERE help2id != 0 AND userid = " + p_userid;
    sqlQuery += " AND date = " + savdate;
    sqlQuery += " )";
    sqlQuery += " SELECT";
    sqlQuery += " plan.*";
    sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
    sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
    // The fixed id 999999999 and the id 0 get literal text instead of the joined helper name.
    sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '\u672a\u5b9a' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
    sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
    sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '\u30df\u30c6\u30a4' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
    sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
    sqlQuery += " FROM";
    sqlQuery += " plan";
    sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
    sqlQuery += " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
    sqlQuery += " WHERE";
    sqlQuery += " userid = " + p_userid;
    sqlQuery += " AND date = " + savdate;
    sqlQuery += " ORDER BY";
    // Ordered by start minute, so when two rows cover a column, the one read later overwrites it.
    sqlQuery += " stime";
    rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, "Schedule1210");
    while (rsPlan_Name != null) {
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " serv.name AS servname,serv.point AS point";
      sqlQuery += ",kind.id AS kindid";
      sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
      sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
      sqlQuery += " FROM";
      sqlQuery += " servtbl AS serv";
      // The kind row must match both the service's kind id and the plan's group.
      sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '" + rsPlan_Name.getString("grp") + "'";
      sqlQuery += " WHERE";
      sqlQuery += " serv.id = " + rsPlan_Name.getInt("servid");
      sqlQuery += " AND serv.grp = '" + rsPlan_Name.getString("grp") + "'";
      rsServ_Kind = dbServ_Kind.readSequential(sqlQuery, "Schedule1210");
      // White stays the default when no service row is found, so such a plan is painted like an
      // empty cell.
      int tmpred = 0xff;
      int tmpgreen = 0xff;
      int tmpblue = 0xff;
      if (rsServ_Kind != null) {
        tmpred = rsServ_Kind.getInt("red");
        tmpgreen = rsServ_Kind.getInt("green");
        tmpblue = rsServ_Kind.getInt("blue");
      }
      // Minutes to 15-minute column index
      ix1 = rsPlan_Name.getInt("stime") / 15;
      ix2 = rsPlan_Name.getInt("etime") / 15;
      for (i = ix1; i < ix2; i++) {
        // Each covered column gets the same helper, id, group, times and color, which lets a click
        // on any of them open the whole plan.
        tblhelp[i] = rsPlan_Name.getString("helpname1");
        tblplanid[p_row][i] = rsPlan_Name.getInt("id");
        tblgrp[p_row][i] = rsPlan_Name.getString("grp");
        tblstime[p_row][i] = rsPlan_Name.getInt("stime");
        tbletime[p_row][i] = rsPlan_Name.getInt("etime");
        tblred[p_row][i] = tmpred;
        tblgreen[p_row][i] = tmpgreen;
        tblblue[p_row][i] = tmpblue;
      }
      // Moves to the next plan row; null ends the loop.
      rsPlan_Name = dbPlan_Name.readNext("Schedule1210");
    }
  }


  //************  Name table color setting
  private static class ColorRenderer1 extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    public ColorRenderer1() {
      super();
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
      if (row % 2 == 0) {
        // Alternates white and light gray by row; setBackground here sets the unselected color
        // that the super call applies.
        setBackground(new Color(255, 255, 255));
      } else {
        setBackground(new Color(240, 240, 240));
      }
      setHorizontalAlignment(SwingConstants.LEFT);
      // Called after setBackground so the stripe color is used; selected rows still take the
      // table's selection color.
      return super.getTableCellRendererComponent(
              table, value, isSelected, hasFocus, row, column);
    }
  }

  //************  Time table color setting
  private static class ColorRenderer2 extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;
    private int[][] tblred;
    private int[][] tblgreen;
    private int[][] tblblue;

    /**
     * Keeps references to the arrays, not copies, so the colors are those from the setUser call
     * that created this renderer.
     */
    public ColorRenderer2(int[][] p_red, int[][] p_green, int[][] p_blue) {
      super();
      tblred = p_red;
      tblgreen = p_green;
      tblblue = p_blue;
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
      setHorizontalAlignment(SwingConstants.CENTER);
      // View and model indexes match, because column reordering is off and no sorter is set.
      int r = tblred[row][column];
      int g = tblgreen[row][column];
      int b = tblblue[row][column];
      // Pure white marks an empty cell, which gets the row stripe instead of a kind color.
      if (r == 255 && g == 255 && b == 255) {
        if (row % 2 == 0) {
          setBackground(new Color(255, 255, 255));
        } else {
          setBackground(new Color(240, 240, 240));
        }
        // Shade the first column of each hour
        if (column % 4 == 0) {
          // Columns 0, 4, 8, … start each hour; for example, column 36 is 09:00 and is shaded gray
          // even on white rows.
          setBackground(new Color(240, 240, 240));
        }
      } else {
        // Painted in the kind color loaded by setPlan for the plan covering this cell.
        setBackground(new Color(r, g, b));
      }
      return super.getTableCellRendererComponent(
              table, value, isSelected, hasFocus, row, column);
    }
  }
}
