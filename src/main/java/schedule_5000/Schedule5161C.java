/*
 * Shows one user's weekly service schedule as a 96-row by 9-column grid, with one row per 15
 * minutes of the day and one column per weekday between two time-label columns. The constructor
 * builds the panel, then setItem places the controls, setTime lays out the empty time rows, and
 * setInitial reads the user's repttbl records and writes each record's text and colours into the
 * grid. setInitial also fills parallel 96×9 arrays that the mouse handlers and MyRenderer read
 * back for each cell. A left click opens ScheduleWeekInput to add or change a record and then
 * rebuilds the grid. A right click fills a popup with the helper names from viewHelpPlan, and a
 * header click opens ScheduleWeekIdle for that day.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbRept_Name;
import dbaccess.DbServ_Kind;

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
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import bririmex.ScheduleWeekIdle;
import bririmex.ScheduleWeekInput;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetTime;

//******************************************************************************//
//    Schedule5161C  : 週間スケージュール                                      //
//******************************************************************************//
public class Schedule5161C extends javax.swing.JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Passed to every DbRept_Name and DbServ_Kind call and used as the prefix of each log entry
     * written by the catch blocks.
     */
    private final String prgname = "Schedule5161";

    /**
     * jDialog is passed as the parent of ScheduleWeekInput and ScheduleWeekIdle, but nothing in
     * this class assigns it, so those dialogs get whatever value it holds when they open.
     */
    public static JFrame frame = null;
    public static JDialog jDialog = null;
    private JPanel jPanel = null;
    private String sqlQuery;
    private JButton btnend = null;
    private JScrollPane jScrollPane = null;
    private JTable jTable = null;                            //表
    DefaultTableModel model;                                 //デフォルトテーブルモデルの生成
    /**
     * Columns 0 and 8 both show the time label; columns 1 to 7 are the days, and setInitial uses
     * the record's week value directly as the column index, so week 1 lands under 日 and week 7
     * under 土.
     */
    String cname[] = {"時間","日","月","火","水","木","金","土","時間"};  //列名の配列の生成
    /**
     * This single blank row only seeds the model; setItem and setTime remove it before the 96 time
     * rows are inserted.
     */
    String rowData[][] = new String[][]{{"","","","","","","","",""}};      //行名の配列の生成

    JTableHeader header = null;
    JViewport view = null;
    /**
     * Insert position used by setTime while it appends rows; setInitial also resets it to zero.
     */
    private int row = 0;
    private JTextField txtname = null;
    private JTextField txtlevel = null;
    private JLabel lblname = null;
    private JLabel lblmsg = null;
    /**
     * Set once by the constructor; savuserid is the filter in setInitial's query and the user id
     * passed to ScheduleWeekInput, and the name and level are only shown in the two text fields.
     */
    private int savuserid = 0;
    private String savusername = "";
    private String savlevel = "";
    /**
     * Built again on each right click by viewHelpPlan, so popup is null until the first right
     * click on a filled cell.
     */
    private JMenuItem[] viewitem = null;
    private JPopupMenu popup = null;

    /**
     * Each array matches the grid cell for cell, [row][column], with row = start minute / 15 over
     * 24×4 = 96 rows; setInitial writes them for every row a record covers, and the mouse handler
     * reads them to find the record under the cursor.
     */
    private int tblreptid[][] = new int[96][9];
    private int tblstime[][] = new int[96][9];
    private String tblgrp[][] = new String[96][9];
    private int tblservid[][] = new int[96][9];
    /**
     * A cell whose three colour values are all 255 counts as empty to MyRenderer, which then draws
     * the plain striped background instead of a service colour.
     */
    private int tblred[][] = new int[96][9];
    private int tblgreen[][] = new int[96][9];
    private int tblblue[][] = new int[96][9];

    /**
     * Labels for the five popup entries built in viewHelpPlan; entry i pairs with the helper names
     * read from the columns ending in w(i+1).
     */
    private String aryweekcnt[] = {"第 １","第 ２","第 ３","第 ４","第 ５"};

    private CnSQLite cnSQLite;

    private DbRept_Name    dbRept_Name;
    private DbServ_Kind    dbServ_Kind;

    private ResultSet rsRept_Name;
    private ResultSet rsServ_Kind;

    private LogWrite logWrite = new LogWrite();
    /**
     * Helper object whose minutetotime turns a minute count into display text; it is a separate
     * thing from the setTime() method below, which builds the time rows.
     */
    private SetTime setTime = new SetTime();

    /**
     * Pads the hour to two digits for the time labels, so 9 becomes "09" and the label reads
     * "09:00".
     */
    private DecimalFormat fmt = new DecimalFormat( "00" );

    //******************************************************************************//
    //    コンストラクタ                                                            //
    //******************************************************************************//
    public Schedule5161C(JDialog f, String title, boolean model, int p_userid, String p_username ,String p_level ){

        // 親クラスのコンストラクタを呼び出す
        super(f, title, model);

        // Kept in fields because setInitial and the mouse handlers need the user id long after the
        // constructor has returned.
        savuserid = p_userid;
        savusername = p_username;
        savlevel = p_level;
        // フレームサイズの設定
        if (subroutine.CommonArea.osName.substring(0,3).equals("Win")){
            this.setSize(1590, 950);
        } else {
            this.setSize(1580, 940);
        }

        // 位置の設定
        this.setLocationRelativeTo(null);     //画面中央に表示

        // コンテントパネルにコンポーネントを追加
        this.add(getJPanel(), null);

        //変数クリア
        initClear();
        //情報の表示
        setItem();
        //パネル表示
        this.setVisible(true);                  //表示
    }
    //******************************************************************************//
    //    JPanel を生成する。                                                       //
    //******************************************************************************//
    private javax.swing.JPanel getJPanel() {
        // Created once and cached; the null layout means every child must be placed with
        // setBounds, as each getter does.
        if (jPanel == null) {
            jPanel = new javax.swing.JPanel();
            jPanel.setBackground(new Color(240,255,255));
            jPanel.setPreferredSize(new Dimension(1580, 940));
            jPanel.setLayout(null);
        }
        return jPanel;
    }
    //******************************************************************************//
    //    戻るボタン                                                                //
    //******************************************************************************//
    private JButton getBtnend() {
        if (btnend == null) {
            btnend = new JButton();
            btnend.setBounds(1480,10,80,30);
            btnend.setText("戻る");
            btnend.setFocusable(false);
            // Only hides the dialog, which lets the blocked setVisible call in the constructor
            // return to the caller.
            btnend.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { setVisible(false);  } });
        }
        return btnend;
    }
    //---------------------------------------------------------------------
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            // No horizontal bar is needed because the column widths add up to 60 + 7×200 + 60 =
            // 1520 pixels, which fits in the 1540-pixel pane.
            jScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            jScrollPane.setBounds(20,50,1540,850);
            view = new JViewport();
            view.setView(getJTable());
            // With 12-pixel rows, 270 pixels is 22.5 rows, so the first visible row is row 22, the
            // 05:30 label row, and the early-morning rows start scrolled out of view.
            view.setViewPosition(new Point(0,270));          //初期表示行を指定
            jScrollPane.setViewport(view);
        }
        return jScrollPane;
    }
    //******************************************************************************//
    //    テーブルに情報を表示                                                      //
    //******************************************************************************//
    private JTable getJTable() {
        if (jTable == null) {
            //テーブルモデルの生成
            model = new DefaultTableModel(rowData, cname) {
                private static final long serialVersionUID = 1L;
                //テーブルの編集不可
                @Override
                public boolean isCellEditable(int p_row, int p_column) {
                    return false;
                }
            };
            jTable = new JTable(model);                      //テーブルの生成
            JTableHeader jHeader = jTable.getTableHeader();  //列見出しの生成
            jHeader.setFont(new Font("Dialog", Font.PLAIN, 12));  //列見出しのフォント
            jHeader.setResizingAllowed(false);               //列幅の変更不可
            jHeader.setReorderingAllowed(false);             //列の移動不可

            // Auto-resize is off so the preferred widths set below are the real widths; 96 rows of
            // 12 pixels are 1152 pixels tall, more than the 850-pixel pane, so the vertical bar
            // appears.
            jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);       //自動調整の禁止
            jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  //セルの選択モードの設定
            jTable.setColumnSelectionAllowed(true);          //列選択
            jTable.setRowSelectionAllowed(true);             //行選択
            jTable.setRowHeight(12);                         //行の高さ
            jTable.setFocusable(false);                      //フォーカスの解除
            jTable.setFont(new Font("Dialog", Font.PLAIN, 12));      //テーブルのフォント
                                                                     //テーブルの項目幅の設定
            jTable.getColumnModel().getColumn(0).setPreferredWidth(60);
            jTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            jTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            jTable.getColumnModel().getColumn(3).setPreferredWidth(200);
            jTable.getColumnModel().getColumn(4).setPreferredWidth(200);
            jTable.getColumnModel().getColumn(5).setPreferredWidth(200);
            jTable.getColumnModel().getColumn(6).setPreferredWidth(200);
            jTable.getColumnModel().getColumn(7).setPreferredWidth(200);
            jTable.getColumnModel().getColumn(8).setPreferredWidth(60);

            //データのクリック処理
            jTable.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    Point point = e.getPoint();
                    int row = jTable.rowAtPoint(point);
                    int col = jTable.columnAtPoint(point);
                    // rowAtPoint and columnAtPoint return -1 outside the table's rows and columns,
                    // so clicks there do nothing.
                    if (row != -1 && col != -1) {
                        int wrkreptid = 0;
                        int wrkuserid = 0;
                        int wrkweek = 0;
                        int wrkstime = 0;
                        if (SwingUtilities.isRightMouseButton(e)) {
                            // サービス提供なしの場合
                            if (tblservid[row][col] == 0) {
                                return;
                            }
                            // 右クリック時の処理
                            wrkreptid = tblreptid[row][col];
                            // viewHelpPlan must run first, because it builds the popup menu that
                            // the next line shows.
                            viewHelpPlan(wrkreptid);
                            popup.show(e.getComponent(), e.getX(), e.getY());
                        }
                        if (SwingUtilities.isLeftMouseButton(e)) {
                            // 新規登録
                            if (tblservid[row][col] == 0) {
                                // An empty cell starts a new record: the column gives the weekday
                                // and the row gives the start minute, so row 37 in column 2 passes
                                // week 2 and start 37×15 = 555 minutes, which is 9:15.
                                wrkreptid = 0;
                                wrkuserid = savuserid;
                                wrkweek = col;
                                wrkstime = row*15;
                                new ScheduleWeekInput(jDialog,"サービス入力(ScheduleWeekInput)",true,
                                                    "add","c",wrkreptid,wrkuserid,wrkweek,wrkstime);
                                // Once the ScheduleWeekInput constructor returns, the rows and all
                                // per-cell arrays are rebuilt from the database, so the grid shows
                                // repttbl as it now stands.
                                model.setRowCount(0);                    //テーブルの全行を削除
                                setTime();
                                setInitial();
                            } else {
                                // 変更・削除処理
                                // 障害福祉事業の場合
                                if (tblgrp[row][col].equals("s")) {
                                    String msg = "障害福祉のデータのため、修正できません。";
                                    JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.INFORMATION_MESSAGE);
                                    return;
                                }
                                // 変更・削除
                                wrkreptid = tblreptid[row][col];
                                wrkuserid = savuserid;
                                wrkweek = col;
                                // The record's own stored start time is passed, not row×15, so
                                // clicking any row of a 9:00–10:00 block (rows 36 to 39) opens it
                                // with start 540.
                                wrkstime = tblstime[row][col];
                                new ScheduleWeekInput(jDialog,"サービス入力(ScheduleWeekInput)",true,
                                                    "mdy","c",wrkreptid,wrkuserid,wrkweek,wrkstime);
                                model.setRowCount(0);                    //テーブルの全行を削除
                                setTime();
                                setInitial();
                            }
                        }
                    }
                }
            });
            header = jTable.getTableHeader();
            // A header click on a day column opens ScheduleWeekIdle with that column number as the
            // weekday.
            header.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    int col = jTable.columnAtPoint(e.getPoint());
                    // The two time-label columns have no weekday, so clicks on them are ignored.
                    if (col == 0 || col == 8) { return; }
                    int wrkweek = col;
                    new ScheduleWeekIdle(jDialog,"サービス提供時間(ScheduleWeekIdle)",true,
                                        "c",wrkweek);
                }
            });
        }
        return jTable;
    }
    //******************************************************************************//
    //    利用者表示                                                                //
    //******************************************************************************//
    private JTextField getTxtname() {
        if (txtname == null) {
            txtname = new JTextField();
            txtname.setBounds(80,20,99,20);
            txtname.setFocusable(false);
            txtname.setFont(new Font("Dialog", Font.PLAIN, 12));
        }
        return txtname;
    }
    //******************************************************************************//
    //    レベル表示                                                                //
    //******************************************************************************//
    private JTextField getTxtlevel() {
        if (txtlevel == null) {
            txtlevel = new JTextField();
            txtlevel.setBounds(180,20,99,20);
            txtlevel.setFocusable(false);
            txtlevel.setFont(new Font("Dialog", Font.PLAIN, 12));
        }
        return txtlevel;
    }
    //******************************************************************************//
    //    引用変数クリア                                                            //
    //******************************************************************************//
    private void initClear(){
        // Must run before setItem; otherwise the getters would return components cached from an
        // earlier build instead of creating new ones.
        txtname = null;                                 //利用者表示
        btnend = null;                                  //終了処理設定
        jScrollPane = null;                             //jScrollPane
        jTable = null;                                  //Table
    }
    //******************************************************************************//
    //    情報の表示                                                                //
    //******************************************************************************//
    private void setItem(){
        // Builds the two labels directly each call; they are not cached like the other controls.
        lblname = new JLabel();
        lblname.setBounds(20, 20, 59, 20);
        lblname.setHorizontalAlignment(SwingConstants.CENTER);   //中央揃え
        lblname.setBackground(new java.awt.Color(230,230,230));  //背景色
        lblname.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblname.setOpaque(true);
        lblname.setBorder(new LineBorder(Color.BLACK));/*枠線の色*/
        lblname.setText("利用者");

        lblmsg = new JLabel();
        lblmsg.setBounds(20, 680, 250, 19);
        lblmsg.setForeground(Color.red);
        lblmsg.setText("");

        jPanel.add(lblname);
        jPanel.add(lblmsg);
        jPanel.add(getBtnend(), null);                   //終了ボタン
        jPanel.add(getTxtname(), null);                  //利用者
        jPanel.add(getTxtlevel(), null);                 //レベル
        // getJScrollPane creates the table and its model, so this add must come before the loop
        // below that reads model.
        jPanel.add(getJScrollPane(),null);               //scrpane

        // Removes the single blank seed row left by rowData.
        for(int j = model.getRowCount() - 1; j >= 0; j--) {//テーブルデータの全削除
            model.removeRow(j);                          // 指定した行(j行目)を削除
        }
        txtname.setText(savusername);                    //利用者
        txtlevel.setText(savlevel);                      //レベル

        // The time rows must exist before setInitial runs, because setInitial writes text into
        // them with setValueAt by row and column index.
        setTime();                                       //時間行の設定
        setInitial();                                    //全体データを構築
    }
    //******************************************************************************//
    //    表に時間を表示                                                            //
    //******************************************************************************//
    private void setTime(){
        // Empties the model first, so calling this again never stacks a second set of 96 rows.
        for(int j = model.getRowCount() - 1; j >= 0; j--) {//テーブルデータの全削除
            model.removeRow(j);                          // 指定した行(j行目)を削除
        }
        Vector<String> vec = null;
        String wrktime = "";
        row = 0;
        // Each hour adds four 15-minute rows: "HH:00", a blank row, "HH:30" and another blank row;
        // for i = 9 these are rows 36 to 39, and the label sits in both column 0 and column 8.
        for(int i=0;i<24;i++) {
            vec = new Vector<String>();
            wrktime = fmt.format(i)+":"+"00";
            vec.add(wrktime);
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add(wrktime);
            model.insertRow(row,vec);                     //行を追加
            row++;
            vec = new Vector<String>();
            wrktime = "";
            vec.add(wrktime);
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add(wrktime);
            model.insertRow(row,vec);                     //行を追加
            row++;
            vec = new Vector<String>();
            wrktime = fmt.format(i)+":"+"30";
            vec.add(wrktime);
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add(wrktime);
            model.insertRow(row,vec);                     //行を追加
            row++;
            vec = new Vector<String>();
            wrktime = "";
            vec.add(wrktime);
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add("");
            vec.add(wrktime);
            model.insertRow(row,vec);                     //行を追加
            row++;
        }
    }
    //******************************************************************************//
    //    初期表示　重複するデータの設定                                            //
    //******************************************************************************//
    private void setInitial(){
        // Resets six of the per-cell arrays to "empty" and white (255); tblreptid keeps its old
        // values, but every reader first checks tblservid, which is cleared here.
        for(int i=0;i<96;i++) {
            for(int j=0;j<9;j++) {
                tblstime[i][j] = 0;
                tblgrp[i][j] = "";
                tblservid[i][j] = 0;
                tblred[i][j] = 255;
                tblgreen[i][j] = 255;
                tblblue[i][j] = 255;
            }
        }
        row = 0;
        String strmsg = "";
        try {
            // A new connection and new reader objects are made for each rebuild and all are closed
            // in the finally block.
            cnSQLite = new CnSQLite();
            dbRept_Name     = new DbRept_Name();
            dbServ_Kind     = new DbServ_Kind();
            rsRept_Name     = null;
            rsServ_Kind     = null;
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " rept.id AS id,rept.grp AS grp";
            sqlQuery += ",rept.servid AS servid,rept.week AS week,rept.stime AS stime,rept.etime AS etime,rept.istime AS istime,rept.ietime AS ietime";
            sqlQuery += ",rept.helpcnt AS helpcnt";
            sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
            sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
            sqlQuery += " FROM";
            sqlQuery += " repttbl AS rept";
            sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
            sqlQuery += " WHERE";
            // Only the saved user's records are read, sorted by week, stime, etime and servid;
            // where two records cover the same cells, the one read later overwrites the earlier
            // one's arrays and, for a shared start row, its text.
            sqlQuery += " userid = " + savuserid;
            sqlQuery += " ORDER BY";
            sqlQuery += " week,stime,etime,servid";
            rsRept_Name = dbRept_Name.readSequential(sqlQuery,prgname);
            int cnt = 0;
            // readSequential hands back the first record or null, and the loop runs until readNext
            // hands back null, so a user with no records leaves the grid empty.
            while (rsRept_Name != null) {
                // stime and etime are minutes from midnight, turned into display text for the cell
                // label.
                String stime = setTime.minutetotime(rsRept_Name.getInt("stime"));
                String etime = setTime.minutetotime(rsRept_Name.getInt("etime"));
                //サービス情報
                sqlQuery = "";
                sqlQuery += " SELECT";
                sqlQuery += " serv.name AS servname";
                sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
                sqlQuery += ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
                sqlQuery += " FROM";
                sqlQuery += " servtbl AS serv";
                // A second query runs for each record to fetch the short service name and colour
                // for its servid and grp; IFNULL gives 255 when no kind row matches, so such a
                // cell later draws as if empty.
                sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = '"+rsRept_Name.getString("grp")+"'";
                sqlQuery += " WHERE";
                sqlQuery += " serv.id = "+rsRept_Name.getInt("servid");
                sqlQuery += " AND serv.grp = '"+rsRept_Name.getString("grp")+"'";
                rsServ_Kind = dbServ_Kind.readSequential(sqlQuery,prgname);
                String tmpservname = "";
                // With no matching servtbl row, the label shows only the time range.
                if (rsServ_Kind != null) {
                    tmpservname = rsServ_Kind.getString("kindshort");
                }
                strmsg = "";
                strmsg += stime;
                strmsg += "-";
                strmsg += etime;
                strmsg += " ";
                strmsg += tmpservname;
                // ヘルパーが２名の場合
                if (rsRept_Name.getInt("helpcnt") == 2) {
                    strmsg += " ◎";
                }
                //　表にセットするデータが決定した
                int intcol = rsRept_Name.getInt("week");
                double wrktime = rsRept_Name.getInt("stime");
                // Minutes map to rows by integer division by 15: stime 540 gives row 36 and etime
                // 600 gives 600/15−1 = 39, so the record fills rows 36 to 39 inclusive.
                int intsrow = (int) wrktime/15;
                wrktime = rsRept_Name.getInt("etime");
                int interow = (int) wrktime/15-1;
                // A record whose end falls inside its start slot, for example 540 to 550, still
                // fills one row, because the end row is raised to the start row.
                if (interow < intsrow) {
                    interow = intsrow;
                }
                // The istime to ietime span is mapped to rows the same way, and those rows are
                // shaded 240 grey in place of the service colour.
                wrktime = rsRept_Name.getInt("istime");
                int intisrow = (int) wrktime/15;
                wrktime = rsRept_Name.getInt("ietime");
                int intierow = (int) wrktime/15-1;
                if (intierow < intisrow) {
                    intierow = intisrow;
                }
                // The text goes only in the start row; the other rows of the block show only the
                // background colour.
                jTable.setValueAt(strmsg, intsrow, intcol);
                for (int i=intsrow;i<=interow;i++) {
                    tblreptid[i][intcol] = rsRept_Name.getInt("id");
                    //for update 開始時刻も
                    tblstime[i][intcol] = rsRept_Name.getInt("stime");
                    tblgrp[i][intcol] = rsRept_Name.getString("grp");
                    tblservid[i][intcol] = rsRept_Name.getInt("servid");
                    if (i >= intisrow && i <= intierow) {
                        tblred[i][intcol] = 240;
                        tblgreen[i][intcol] = 240;
                        tblblue[i][intcol] = 240;
                    }else {
                        // grp "c" cells take the colour from kindtbl; any other grp gets a fixed
                        // 220 grey.
                        if (tblgrp[i][intcol].equals("c")) {
                            tblred[i][intcol] = rsServ_Kind.getInt("red");
                            tblgreen[i][intcol] = rsServ_Kind.getInt("green");
                            tblblue[i][intcol] = rsServ_Kind.getInt("blue");
                        } else {
                            tblred[i][intcol] = 220;
                            tblgreen[i][intcol] = 220;
                            tblblue[i][intcol] = 220;
                        }
                    }
                }
                cnt++;
                // Advances the same reader that the loop condition tests.
                rsRept_Name = dbRept_Name.readNext(prgname);
            }
            // A new renderer is installed on every rebuild; it holds the colour arrays themselves,
            // so it draws whatever setInitial last wrote into them.
            jTable.setDefaultRenderer(Object.class, new MyRenderer(tblred,tblgreen,tblblue));
        }
        catch(Exception e) {
            // The log entry is the program name, the top stack frame's source position, the
            // exception class and its message; the grid keeps whatever rows were filled before the
            // failure.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);
            e.printStackTrace();
        }
        finally
        {
            // Runs whether or not the loop finished, so both readers and the connection are closed
            // after every rebuild.
            dbRept_Name.closeDB(prgname);
            dbServ_Kind.closeDB(prgname);
            cnSQLite.closeCN();
        }
    }
    //******************************************************************************//
    //    ヘルパー情報の表示                                                        //
    //******************************************************************************//
    private void viewHelpPlan(int p_reptid){
        // Only slots 0 to 4 are filled and read, one for each of the five labels in aryweekcnt.
        String[] wrkhelp = new String[6];
        String wrkbiko = "";
        try {
            cnSQLite = new CnSQLite();
            dbRept_Name     = new DbRept_Name();
            rsRept_Name     = null;
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " rept.*";
            sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
            sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
            sqlQuery += ",IFNULL(help1w1.name1,'') AS help1name1w1,IFNULL(help1w1.name2,'') AS help1name2w1";
            sqlQuery += ",IFNULL(help1w1.kana1,'') AS help1kana1w1,IFNULL(help1w1.kana2,'') AS help1kana2w1";
            sqlQuery += ",IFNULL(help2w1.name1,'') AS help2name1w1,IFNULL(help2w1.name2,'') AS help2name2w1";
            sqlQuery += ",IFNULL(help2w1.kana1,'') AS help2kana1w1,IFNULL(help2w1.kana2,'') AS help2kana2w1";
            sqlQuery += ",IFNULL(help1w2.name1,'') AS help1name1w2,IFNULL(help1w2.name2,'') AS help1name2w2";
            sqlQuery += ",IFNULL(help1w2.kana1,'') AS help1kana1w2,IFNULL(help1w2.kana2,'') AS help1kana2w2";
            sqlQuery += ",IFNULL(help2w2.name1,'') AS help2name1w2,IFNULL(help2w2.name2,'') AS help2name2w2";
            sqlQuery += ",IFNULL(help2w2.kana1,'') AS help2kana1w2,IFNULL(help2w2.kana2,'') AS help2kana2w2";
            sqlQuery += ",IFNULL(help1w3.name1,'') AS help1name1w3,IFNULL(help1w3.name2,'') AS help1name2w3";
            sqlQuery += ",IFNULL(help1w3.kana1,'') AS help1kana1w3,IFNULL(help1w3.kana2,'') AS help1kana2w3";
            sqlQuery += ",IFNULL(help2w3.name1,'') AS help2name1w3,IFNULL(help2w3.name2,'') AS help2name2w3";
            sqlQuery += ",IFNULL(help2w3.kana1,'') AS help2kana1w3,IFNULL(help2w3.kana2,'') AS help2kana2w3";
            sqlQuery += ",IFNULL(help1w4.name1,'') AS help1name1w4,IFNULL(help1w4.name2,'') AS help1name2w4";
            sqlQuery += ",IFNULL(help1w4.kana1,'') AS help1kana1w4,IFNULL(help1w4.kana2,'') AS help1kana2w4";
            sqlQuery += ",IFNULL(help2w4.name1,'') AS help2name1w4,IFNULL(help2w4.name2,'') AS help2name2w4";
            sqlQuery += ",IFNULL(help2w4.kana1,'') AS help2kana1w4,IFNULL(help2w4.kana2,'') AS help2kana2w4";
            sqlQuery += ",IFNULL(help1w5.name1,'') AS help1name1w5,IFNULL(help1w5.name2,'') AS help1name2w5";
            sqlQuery += ",IFNULL(help1w5.kana1,'') AS help1kana1w5,IFNULL(help1w5.kana2,'') AS help1kana2w5";
            sqlQuery += ",IFNULL(help2w5.name1,'') AS help2name1w5,IFNULL(help2w5.name2,'') AS help2name2w5";
            sqlQuery += ",IFNULL(help2w5.kana1,'') AS help2kana1w5,IFNULL(help2w5.kana2,'') AS help2kana2w5";
            sqlQuery += ",kind.id AS kindid";
            sqlQuery += " FROM";
            sqlQuery += " repttbl AS rept";
            sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
            // A zero helper id matches no helptbl row, so IFNULL turns its name columns into empty
            // strings rather than null.
            sqlQuery += " LEFT JOIN helptbl AS help1w1 ON help1w1.id = rept.help1idw1 AND rept.help1idw1 != 0";
            sqlQuery += " LEFT JOIN helptbl AS help2w1 ON help2w1.id = rept.help2idw1 AND rept.help2idw1 != 0";
            sqlQuery += " LEFT JOIN helptbl AS help1w2 ON help1w2.id = rept.help1idw2 AND rept.help1idw2 != 0";
            sqlQuery += " LEFT JOIN helptbl AS help2w2 ON help2w2.id = rept.help2idw2 AND rept.help2idw2 != 0";
            sqlQuery += " LEFT JOIN helptbl AS help1w3 ON help1w3.id = rept.help1idw3 AND rept.help1idw3 != 0";
            sqlQuery += " LEFT JOIN helptbl AS help2w3 ON help2w3.id = rept.help2idw3 AND rept.help2idw3 != 0";
            sqlQuery += " LEFT JOIN helptbl AS help1w4 ON help1w4.id = rept.help1idw4 AND rept.help1idw4 != 0";
            sqlQuery += " LEFT JOIN helptbl AS help2w4 ON help2w4.id = rept.help2idw4 AND rept.help2idw4 != 0";
            sqlQuery += " LEFT JOIN helptbl AS help1w5 ON help1w5.id = rept.help1idw5 AND rept.help1idw5 != 0";
            sqlQuery += " LEFT JOIN helptbl AS help2w5 ON help2w5.id = rept.help2idw5 AND rept.help2idw5 != 0";
            // The service and kind joins are limited to grp 'c'.
            sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid AND serv.grp = 'c'";
            sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND kind.grp = 'c'";
            sqlQuery += " WHERE";
            sqlQuery += " rept.id = "+p_reptid;
            rsRept_Name = dbRept_Name.readSequential(sqlQuery,prgname);
            if (rsRept_Name != null) {
                // With helpcnt 1 each entry shows one helper name; with any other value it shows
                // the first and second helper joined by " | ".
                if (rsRept_Name.getInt("helpcnt") == 1) {
                    // A helper id of 999999999 is shown as 未定 instead of a name; otherwise the
                    // name is name1 followed by name2.
                    if (rsRept_Name.getInt("help1idw1") != 999999999) {
                        wrkhelp[0] = rsRept_Name.getString("help1name1w1")+rsRept_Name.getString("help1name2w1");
                    } else {
                        wrkhelp[0] = "未定";
                    }
                    if (rsRept_Name.getInt("help1idw2") != 999999999) {
                        wrkhelp[1] = rsRept_Name.getString("help1name1w2")+rsRept_Name.getString("help1name2w2");
                    } else {
                        wrkhelp[1] = "未定";
                    }
                    if (rsRept_Name.getInt("help1idw3") != 999999999) {
                        wrkhelp[2] = rsRept_Name.getString("help1name1w3")+rsRept_Name.getString("help1name2w3");
                    } else {
                        wrkhelp[2] = "未定";
                    }
                    if (rsRept_Name.getInt("help1idw4") != 999999999) {
                        wrkhelp[3] = rsRept_Name.getString("help1name1w4")+rsRept_Name.getString("help1name2w4");
                    } else {
                        wrkhelp[3] = "未定";
                    }
                    if (rsRept_Name.getInt("help1idw5") != 999999999) {
                        wrkhelp[4] = rsRept_Name.getString("help1name1w5")+rsRept_Name.getString("help1name2w5");
                    } else {
                        wrkhelp[4] = "未定";
                    }
                } else {
                    // Each slot starts as an empty string here, because += on an unset slot would
                    // add the text "null".
                    wrkhelp[0] = "";
                    if (rsRept_Name.getInt("help1idw1") != 999999999) {
                        wrkhelp[0] += rsRept_Name.getString("help1name1w1")+rsRept_Name.getString("help1name2w1");
                    } else {
                        wrkhelp[0] += "未定";
                    }
                    wrkhelp[0] += " | ";
                    if (rsRept_Name.getInt("help2idw1") != 999999999) {
                        wrkhelp[0] += rsRept_Name.getString("help2name1w1")+rsRept_Name.getString("help2name2w1");
                    } else {
                        wrkhelp[0] += "未定";
                    }
                    wrkhelp[1] = "";
                    if (rsRept_Name.getInt("help1idw2") != 999999999) {
                        wrkhelp[1] += rsRept_Name.getString("help1name1w2")+rsRept_Name.getString("help1name2w2");
                    } else {
                        wrkhelp[1] += "未定";
                    }
                    wrkhelp[1] += " | ";
                    if (rsRept_Name.getInt("help2idw2") != 999999999) {
                        wrkhelp[1] += rsRept_Name.getString("help2name1w2")+rsRept_Name.getString("help2name2w2");
                    } else {
                        wrkhelp[1] += "未定";
                    }
                    wrkhelp[2] = "";
                    if (rsRept_Name.getInt("help1idw3") != 999999999) {
                        wrkhelp[2] += rsRept_Name.getString("help1name1w3")+rsRept_Name.getString("help1name2w3");
                    } else {
                        wrkhelp[2] += "未定";
                    }
                    wrkhelp[2] += " | ";
                    if (rsRept_Name.getInt("help2idw3") != 999999999) {
                        wrkhelp[2] += rsRept_Name.getString("help2name1w3")+rsRept_Name.getString("help2name2w3");
                    } else {
                        wrkhelp[2] += "未定";
                    }
                    wrkhelp[3] = "";
                    if (rsRept_Name.getInt("help1idw4") != 999999999) {
                        wrkhelp[3] += rsRept_Name.getString("help1name1w4")+rsRept_Name.getString("help1name2w4");
                    } else {
                        wrkhelp[3] += "未定";
                    }
                    wrkhelp[3] += " | ";
                    if (rsRept_Name.getInt("help2idw4") != 999999999) {
                        wrkhelp[3] += rsRept_Name.getString("help2name1w4")+rsRept_Name.getString("help2name2w4");
                    } else {
                        wrkhelp[3] += "未定";
                    }
                    wrkhelp[4] = "";
                    if (rsRept_Name.getInt("help1idw5") != 999999999) {
                        wrkhelp[4] += rsRept_Name.getString("help1name1w5")+rsRept_Name.getString("help1name2w5");
                    } else {
                        wrkhelp[4] += "未定";
                    }
                    wrkhelp[4] += " | ";
                    if (rsRept_Name.getInt("help2idw5") != 999999999) {
                        wrkhelp[4] += rsRept_Name.getString("help2name1w5")+rsRept_Name.getString("help2name2w5");
                    } else {
                        wrkhelp[4] += "未定";
                    }
                }
                // The memo column comes from rept.*.
                wrkbiko = rsRept_Name.getString("memo");
            }
            // Five entries are always built, one for each label in aryweekcnt, even if the query
            // found no record.
            viewitem = new JMenuItem[5];
            for (int i=0;i<5;i++) {
                String popmsg = aryweekcnt[i]+" : "+wrkhelp[i];
                viewitem[i]= new JMenuItem(popmsg);
            }
            popup = new JPopupMenu();
            for (int i=0;i<5;i++) {
                popup.add(viewitem[i]);
            }
            // The memo goes under a separator only when it is not empty.
            if (wrkbiko.length()!=0) {
                popup.addSeparator();          //  ここで区切りをいれる
                popup.add(wrkbiko);
            }
        }
        catch(Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);
            e.printStackTrace();
        }
        finally
        {
            dbRept_Name.closeDB(prgname);
            cnSQLite.closeCN();
        }
    }

    //******************************************************************************//
    //    行に色をつける                                                            //
    //******************************************************************************//
    private static class MyRenderer extends DefaultTableCellRenderer {
            /**
             * Colours each cell from the arrays built by setInitial and gives empty cells a stripe
             * on every fourth row.
             */
            private static final long serialVersionUID = 1L;
            /**
             * These starting arrays are replaced by the constructor, so their 48×7 size is never
             * what the renderer reads.
             */
            private int tblred[][] = new int[48][7];
            private int tblgreen[][] = new int[48][7];
            private int tblblue[][] = new int[48][7];
            //********************************************************************************************//
            //コンストラクタ                                                                              //
            //********************************************************************************************//
            public MyRenderer(int[][] p_red, int[][] p_green, int[][] p_blue) {
                // Only the array references are stored, so changes that setInitial makes in place
                // to the dialog's arrays appear on the next repaint.
                tblred = p_red;
                tblgreen = p_green;
                tblblue = p_blue;
            }
            //********************************************************************************************//
            //Table Cellのレンダリング                                                                    //
            //********************************************************************************************//
            public Component getTableCellRendererComponent(
                     JTable table,
                     Object value,
                     boolean isSelected,
                     boolean hasFocus,
                     int row,
                     int column) {
                 int wkrow = row;
                 int wkcol = column;
                 // Time labels in columns 0 and 8 are centred; the service text in the day columns
                 // is left-aligned.
                 switch(column) {
                 case 0:             //時間の表示
                 case 8:
                     setHorizontalAlignment(SwingConstants.CENTER);  //文字列を中央ぞろえ
                     break;
                 default:
                     setHorizontalAlignment(SwingConstants.LEFT);    //文字列を左ぞろえ
                     break;
                 }

                 // All three values at 255 means no service colour was set, which covers both
                 // empty cells and services whose kind has no colour.
                 if (tblred[wkrow][wkcol] == 255 && tblgreen[wkrow][wkcol] == 255 && tblblue[wkrow][wkcol] == 255) {
                     // 4行ごとに背景色を変える
                     if (row % 4 == 0) {
                         // Rows 0, 4, 8 and so on are the HH:00 rows, so each hour starts with a
                         // light grey band.
                         setBackground(new Color(240,240,240));
                     } else {
                         setBackground(new Color(255,255,255));
                     }
                 } else {
                     // Covers the fixed 240 and 220 greys and the kind colours read from kindtbl.
                     int r = tblred[wkrow][wkcol];
                     int g = tblgreen[wkrow][wkcol];
                     int b = tblblue[wkrow][wkcol];
                     setBackground(new Color(r,g,b));
                 }
                 // The background set above is the cell's colour when it is not selected; the
                 // parent call applies the text and uses the table's selection colours for a
                 // selected cell.
                 return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
             }
    }
}
