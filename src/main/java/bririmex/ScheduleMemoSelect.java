/*
 * Shows a modal list of memo texts and hands the one the user picks back through the static field
 * tblmemo. The constructor builds the button and a one-column, read-only table, empties the table,
 * then runs a single query on messagetbl for MEMO rows tied to the given kind id and appends each
 * content1 value in sorted order. The dialog is shown last. Pressing a row stores its text and
 * hides the dialog. The back button stores an empty string instead.
 */
package bririmex;

import connect.CnSQLite;

import dbaccess.DbMessage;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class ScheduleMemoSelect extends JDialog {
    private final static long serialVersionUID = 1L;
    /**
     * Passed to every DbMessage call and put at the start of each log line, so entries can be
     * traced to this dialog.
     */
    private final String prgname = "ScheduleMemoSelect";

    public static JFrame frame = null;

    private String sqlQuery;

    private JButton btnend = null;

    private JTable jTable = null;
    private JScrollPane jScrollPane = null;

    /**
     * Next insertion index in the table model, raised once per fetched row, so memos appear in the
     * order the query returns them.
     */
    private int row = 0;
    DefaultTableModel model;
    /**
     * Header and one blank placeholder row, used only to build the model; setItem removes that row
     * before any data is loaded.
     */
    String cname[] = { "メ　　モ" };
    String rowData[][] = { { "" } };

    /**
     * Kind id from the constructor, compared against each of the ten kindid columns in the query.
     */
    private int savkindid = 0;
    /**
     * Result read by the caller: the chosen memo text, or an empty string after 戻る; closing the
     * window any other way leaves it unchanged, so it can still hold a value from an earlier use.
     */
    public static String tblmemo = null;

    private CnSQLite cnSQLite;
    private DbMessage dbMessage;
    private ResultSet rsMessage;

    private LogWrite logWrite = new LogWrite();

    /**
     * The third argument is the JDialog modal flag; because setVisible(true) is the last step, a
     * modal dialog makes the constructor return only after the dialog is hidden, so tblmemo is
     * already set. The window size depends on whether CommonArea.osName starts with "Win".
     */
    public ScheduleMemoSelect(JDialog f, String title, boolean model, int p_kindid) {
        super(f, title, model);

        this.savkindid = p_kindid;
        if (CommonArea.osName.substring(0, 3).equals("Win")) {
            this.setSize(350, 450);
        } else {
            this.setSize(340, 440);
        }
        this.setLocationRelativeTo(null);
        this.setBackground(new Color(240, 240, 240));
        this.setLayout(null);

        // setItem must run first because it creates the model and table that setInitial fills.
        setItem();
        setInitial();

        this.setVisible(true);
    }

    private JButton getBtnend() {
        if (this.btnend == null) {
            this.btnend = new JButton();
            this.btnend.setBounds(240, 10, 80, 30);
            this.btnend.setText("戻る");
            this.btnend.setFocusable(false);
            this.btnend.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // An empty string tells the caller that nothing was chosen.
                    tblmemo = "";
                    setVisible(false);
                }
            });
        }
        return this.btnend;
    }

    private JScrollPane getJScrollPane() {
        if (this.jScrollPane == null) {
            this.jScrollPane = new JScrollPane(20, 30);
            this.jScrollPane.setBounds(20, 50, 300, 350);
            this.jScrollPane.setViewportView(getJTable());
        }
        return this.jScrollPane;
    }

    private JTable getJTable() {
        if (this.jTable == null) {
            // Cells are read-only, so a press on a row only selects it and never opens an editor.
            this.model = new DefaultTableModel(rowData, cname) {
                private static final long serialVersionUID = 1L;

                public boolean isCellEditable(int p_row, int p_column) {
                    return false;
                }
            };
            this.jTable = new JTable(model);
            JTableHeader jHeader = this.jTable.getTableHeader();
            jHeader.setResizingAllowed(false); // カラム幅を変えられなくする
            jHeader.setReorderingAllowed(false); // カラムを動かせなくする

            this.jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            this.jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.jTable.setFocusable(false);
            this.jTable.setRowHeight(25);

            this.jTable.getColumnModel().getColumn(0).setPreferredWidth(280);

            this.jTable.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // getSelectedRow returns -1 when no row is selected, and then nothing is
                    // stored and the dialog stays open.
                    int i = jTable.getSelectedRow();
                    if (i != -1) {
                        tblmemo = (String) jTable.getValueAt(i, 0);
                        setVisible(false);
                    }
                }
            });
        }
        return this.jTable;
    }

    private void setItem() {
        this.add(getBtnend(), null);
        this.add(getJScrollPane(), null);

        // Walks from the last row down so each removal leaves the remaining indices valid; this
        // clears the blank placeholder row.
        for (int i = model.getRowCount() - 1; i >= 0; i--) {
            model.removeRow(i);
        }
    }

    private void setInitial() {
        try {
            cnSQLite = new CnSQLite();

            dbMessage = new DbMessage();
            rsMessage = null;

            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " content1";
            sqlQuery += " FROM";
            sqlQuery += " messagetbl AS message";
            sqlQuery += " WHERE";
            sqlQuery += " code ='MEMO'";
            // savkindid is an int and is appended as digits; a row matches if any one of the ten
            // kindid columns equals it.
            sqlQuery += " AND (kindid1 = " + savkindid;
            sqlQuery += " OR kindid2 = " + savkindid;
            sqlQuery += " OR kindid3 = " + savkindid;
            sqlQuery += " OR kindid4 = " + savkindid;
            sqlQuery += " OR kindid5 = " + savkindid;
            sqlQuery += " OR kindid11 = " + savkindid;
            sqlQuery += " OR kindid12 = " + savkindid;
            sqlQuery += " OR kindid13 = " + savkindid;
            sqlQuery += " OR kindid14 = " + savkindid;
            sqlQuery += " OR kindid15 = " + savkindid + ")";
            sqlQuery += " ORDER BY";
            sqlQuery += " content1";
            rsMessage = dbMessage.readSequential(sqlQuery, prgname);
            // The loop stops at the first read that returns null; each non-null result supplies
            // one content1 value for a new row.
            while (rsMessage != null) {
                Vector<String> vec = new Vector<String>();
                String chkname = rsMessage.getString("content1"); // メモ
                vec.add(chkname);

                model.insertRow(row, vec);
                row++;

                rsMessage = dbMessage.readNext(prgname);
            }
            // Installed after loading; it left-aligns the memo column.
            jTable.setDefaultRenderer(Object.class, new MyRenderer());
        } catch (Exception e) {
            // Builds a line such as "ScheduleMemoSelect=<line of the first stack frame> <exception
            // class>: <message>" and writes it to CommonArea.log_path.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the reader and the connection are closed either
            // way.
            dbMessage.closeDB(prgname);
            cnSQLite.closeCN();
        }
    }

    private static class MyRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        /**
         * Only column 0 exists and it is forced to left alignment before the default rendering
         * runs.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            switch (column) {
            case 0:
                setHorizontalAlignment(SwingConstants.LEFT);
                break;
            }
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
}
