/*
 * Shows a modal dialog for choosing an hour and a minute, starting from a time given in minutes,
 * and reports the result through static fields. The constructor clears the success flag, builds
 * the panel with plus/minus buttons and two text fields, and fills the fields as two-digit hh and
 * mm. It then reads the minute step from the UNIT row of cntltbl. The plus/minus buttons call
 * setHH and setMM to move the time by one hour or by one step. The 設定 button validates both fields
 * with chkItem (format through ScheduleItemCheck, hour 0–24, minute 0–59 and a multiple of the
 * step). It then stores savhh and savmm, sets swTime and hides the dialog.
 */
package bririmex;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleItemCheck;

public class ScheduleTimePicker extends JDialog {
    private final static long serialVersionUID = 1L;
    private final String prgname = "ScheduleTimePicker";

    public static JFrame frame = null;

    private JPanel jPanel = null;
    private String sqlQuery;

    private JButton btnupt = null;
    private JButton btnHourplus = null;
    private JTextField txtHour = null;
    private JButton btnHoursubt = null;
    private JButton btnMinuteplus = null;
    private JTextField txtMinute = null;
    private JButton btnMinutesubt = null;

    /**
     * Minute step used by setMM and chkMinute; it is 0 until readCntl sets it from cntltbl.
     */
    private int savtimeunit = 0;
    /**
     * Starting time in minutes, split into hours and minutes by setItem.
     */
    private int savtime = 0;
    /**
     * savhh, savmm and swTime are static so the caller can read them after the modal dialog
     * closes; swTime is true only if 設定 passed validation.
     */
    public static int savhh = 0;
    public static int savmm = 0;
    public static boolean swTime = false;

    private CnSQLite cnSQLite;
    private DbCntl dbCntl;
    private ResultSet rsCntl;

    private LogWrite logWrite = new LogWrite();

    /**
     * Two-digit, zero-padded output, for example 5 becomes "05".
     */
    private final DecimalFormat fmt = new DecimalFormat("00");

    private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();

    /**
     * p_time is the initial time in minutes; the third argument is the JDialog modal flag. Because
     * setVisible(true) comes last, a modal dialog returns from the constructor only after it is
     * hidden.
     */
    public ScheduleTimePicker(JDialog f, String title, boolean model, int p_time) {
        super(f, title, model);

        // Reset on every construction so a value from an earlier use cannot be mistaken for a new
        // confirmation.
        swTime = false;
        this.savtime = p_time;
        if (CommonArea.osName.substring(0, 3).equals("Win")) {
            this.setSize(150, 190);
        } else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
            this.setSize(140, 180);
        } else {
            this.setSize(140, 190);
        }
        this.setLocationRelativeTo(null);
        this.add(getJPanel(), null);

        // Must run before setItem so that each getter builds new components.
        initClear();
        setItem();

        this.setVisible(true);
    }

    private JPanel getJPanel() {
        if (this.jPanel == null) {
            this.jPanel = new JPanel();
            this.jPanel.setBackground(new Color(230, 230, 230));
            this.jPanel.setPreferredSize(new Dimension(140, 170));
            this.jPanel.setLayout(null);
        }
        return this.jPanel;
    }

    private JButton getBtnUpt() {
        if (this.btnupt == null) {
            this.btnupt = new JButton();
            this.btnupt.setBounds(20, 110, 100, 25);
            this.btnupt.setText("設　定");
            this.btnupt.setFocusable(false);
            this.btnupt.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // If chkItem fails, the dialog stays open and focus is on the failing field;
                    // the numbers are parsed only after validation passed.
                    if (!chkItem()) {
                        return;
                    }
                    swTime = true;
                    savhh = Integer.parseInt(txtHour.getText());
                    savmm = Integer.parseInt(txtMinute.getText());
                    setVisible(false);
                }
            });
        }
        return this.btnupt;
    }

    private JButton getBtnHourplus() {
        if (btnHourplus == null) {
            btnHourplus = new JButton();
            btnHourplus.setBounds(20, 10, 50, 20);
            btnHourplus.setText("+");
            btnHourplus.setFocusable(false);
            btnHourplus.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Text that is empty or not a number counts as 0, so the button still produces
                    // a value.
                    int wkhour = 0;
                    try {
                        wkhour = Integer.parseInt(txtHour.getText());
                    } catch (NumberFormatException err) {
                        wkhour = 0;
                    }
                    int inthour = setHH("+", wkhour);
                    String strhour = fmt.format(inthour);
                    txtHour.setText(strhour);
                    // The buttons are not focusable, so focus is moved back into the field that
                    // was just changed.
                    txtHour.requestFocus();
                }
            });
        }
        return btnHourplus;
    }

    private JTextField getTxtHour() {
        if (txtHour == null) {
            txtHour = new JTextField();
            txtHour.setBounds(20, 30, 50, 40);
            txtHour.setHorizontalAlignment(SwingConstants.CENTER);
            txtHour.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 14));
            txtHour.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    // Enter only validates, which may move focus back to the field; it does not
                    // confirm the time.
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        chkItem();
                    }
                }
            });
            txtHour.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) { // フォーカス取得時
                    // Passing null to setCharacterSubsets removes any restriction on the
                    // characters the input method may produce; the yellow background marks the
                    // active field.
                    txtHour.getInputContext().setCharacterSubsets(null);
                    txtHour.setBackground(new Color(255, 255, 0));
                }

                // Validates on leaving the field; on failure chkHour requests focus back to this
                // field.
                public void focusLost(FocusEvent e) { // フォーカス喪失時
                    txtHour.setBackground(new Color(255, 255, 255));
                    chkHour();
                }
            });
        }
        return txtHour;
    }

    private JButton getBtnHoursubt() {
        if (btnHoursubt == null) {
            btnHoursubt = new JButton();
            btnHoursubt.setBounds(20, 70, 50, 20);
            btnHoursubt.setText("-");
            btnHoursubt.setFocusable(false);
            btnHoursubt.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int wkhour = 0;
                    try {
                        wkhour = Integer.parseInt(txtHour.getText());
                    } catch (NumberFormatException err) {
                        wkhour = 0;
                    }
                    int inthour = setHH("-", wkhour);
                    String strhour = fmt.format(inthour);
                    txtHour.setText(strhour);
                    txtHour.requestFocus();
                }
            });
        }
        return btnHoursubt;
    }

    private JButton getBtnMinuteplus() {
        if (btnMinuteplus == null) {
            btnMinuteplus = new JButton();
            btnMinuteplus.setBounds(70, 10, 50, 20);
            btnMinuteplus.setText("+");
            btnMinuteplus.setFocusable(false);
            btnMinuteplus.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Hour and minute are both passed because a minute step can carry into the
                    // hour; setMM writes into this same array.
                    int[] wktime = new int[2];
                    try {
                        wktime[0] = Integer.parseInt(txtHour.getText());
                    } catch (NumberFormatException err) {
                        wktime[0] = 0;
                    }
                    try {
                        wktime[1] = Integer.parseInt(txtMinute.getText());
                    } catch (NumberFormatException err) {
                        wktime[1] = 0;
                    }
                    int[] inttime = setMM("+", wktime);
                    String strhour = fmt.format(inttime[0]);
                    txtHour.setText(strhour);
                    String strminute = fmt.format(inttime[1]);
                    txtMinute.setText(strminute);
                    txtMinute.requestFocus();
                }
            });
        }
        return btnMinuteplus;
    }

    private JTextField getTxtMinute() {
        if (txtMinute == null) {
            txtMinute = new JTextField();
            txtMinute.setBounds(70, 30, 50, 40);
            txtMinute.setHorizontalAlignment(SwingConstants.CENTER);
            txtMinute.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 14));
            txtMinute.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        chkItem();
                    }
                }
            });
            txtMinute.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) { // フォーカス取得時
                    txtMinute.getInputContext().setCharacterSubsets(null);
                    txtMinute.setBackground(new Color(255, 255, 0));
                }

                public void focusLost(FocusEvent e) { // フォーカス喪失時
                    txtMinute.setBackground(new Color(255, 255, 255));
                    chkMinute();
                }
            });
        }
        return txtMinute;
    }

    private JButton getBtnMinutesubt() {
        if (btnMinutesubt == null) {
            btnMinutesubt = new JButton();
            btnMinutesubt.setBounds(70, 70, 50, 20);
            btnMinutesubt.setText("-");
            btnMinutesubt.setFocusable(false);
            btnMinutesubt.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int[] wktime = new int[2];
                    try {
                        wktime[0] = Integer.parseInt(txtHour.getText());
                    } catch (NumberFormatException err) {
                        wktime[0] = 0;
                    }
                    try {
                        wktime[1] = Integer.parseInt(txtMinute.getText());
                    } catch (NumberFormatException err) {
                        wktime[1] = 0;
                    }
                    int[] inttime = setMM("-", wktime);
                    String strhour = fmt.format(inttime[0]);
                    txtHour.setText(strhour);
                    String strminute = fmt.format(inttime[1]);
                    txtMinute.setText(strminute);
                    txtMinute.requestFocus();
                }
            });
        }
        return btnMinutesubt;
    }

    /**
     * Sets the component fields to null so setItem's getters create fresh components instead of
     * reusing existing ones.
     */
    private void initClear() {
        btnHourplus = null;
        txtHour = null;
        btnHoursubt = null;
        btnMinuteplus = null;
        txtMinute = null;
        btnMinutesubt = null;
    }

    private void setItem() {
        this.jPanel.add(getBtnUpt(), null);
        this.jPanel.add(getBtnHourplus(), null);
        this.jPanel.add(getTxtHour(), null);
        this.jPanel.add(getBtnHoursubt(), null);
        this.jPanel.add(getBtnMinuteplus(), null);
        this.jPanel.add(getTxtMinute(), null);
        this.jPanel.add(getBtnMinutesubt(), null);

        // For example, 570 gives 570/60 = 9 → "09" and 570%60 = 30 → "30".
        String wkhour = fmt.format(savtime / 60);
        String wkminute = fmt.format(savtime % 60);
        txtHour.setText(wkhour);
        txtMinute.setText(wkminute);

        // The step is loaded after the fields are filled; until then savtimeunit is 0.
        readCntl();
    }

    private void readCntl() {
        try {
            cnSQLite = new CnSQLite();

            dbCntl = new DbCntl();
            rsCntl = null;

            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " intitem04,intitem05,intitem06,intitem07,intitem08,intitem09";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'UNIT'";
            rsCntl = dbCntl.readSequential(sqlQuery, prgname);
            if (rsCntl != null) {
                // When the UNIT row is read, 30 is the default if no flag is set.
                this.savtimeunit = 30;
                // The flags are tested in order and a later match overwrites an earlier one; with
                // intitem04 and intitem09 both 1, the step is 60.
                if (rsCntl.getInt("intitem04") == 1) { // ５分
                    this.savtimeunit = 5;
                }
                if (rsCntl.getInt("intitem05") == 1) { // １０分
                    this.savtimeunit = 10;
                }
                if (rsCntl.getInt("intitem06") == 1) { // １５分
                    this.savtimeunit = 15;
                }
                if (rsCntl.getInt("intitem07") == 1) { // ２０分
                    this.savtimeunit = 20;
                }
                if (rsCntl.getInt("intitem08") == 1) { // ３０分
                    this.savtimeunit = 30;
                }
                if (rsCntl.getInt("intitem09") == 1) { // ６０分
                    this.savtimeunit = 60;
                }
            }
        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);
            e.printStackTrace();
        } finally {
            dbCntl.closeDB(prgname);
            cnSQLite.closeCN();
        }
    }

    /**
     * Moves the hour by one within 0–24 and wraps at both ends: 24 plus one gives 0, and 0 minus
     * one gives 24.
     */
    private int setHH(String p_mode, int p_hour) {
        int inthour = p_hour;
        if (p_mode.equals("+")) {
            inthour = inthour + 1;
            if (inthour > 24) {
                inthour = 0;
            }
        } else {
            inthour = inthour - 1;
            if (inthour < 0) {
                inthour = 24;
            }
        }
        return inthour;
    }

    private int[] setMM(String p_mode, int[] p_time) {
        // inttime is the caller's own array, so the result is also written into p_time.
        int[] inttime = p_time;
        if (p_mode.equals("+")) {
            inttime[1] = p_time[1] + this.savtimeunit;
            // Overflow sets the minute to 0, not the remainder, and raises the hour, capped at 24
            // without wrapping; with a step of 15, 09:45 becomes 10:00.
            if (inttime[1] > 59) {
                inttime[1] = 0;
                inttime[0] = inttime[0] + 1;
                if (inttime[0] > 24) {
                    inttime[0] = 24;
                }
            }
        } else {
            inttime[1] = p_time[1] - this.savtimeunit;
            if (inttime[1] < 0) {
                // Underflow goes to the last step of the previous hour; with a step of 15, 10:00
                // becomes 09:45, and 00:00 becomes 00:45 because the hour is held at 0.
                inttime[1] = 60 - this.savtimeunit;
                inttime[0] = inttime[0] - 1;
                if (inttime[0] < 0) {
                    inttime[0] = 0;
                }
            }
        }
        return inttime;
    }

    private boolean chkHour() {
        // The returned checker replaces the field, and its getRtncode reports whether the text
        // passed the format check; after that the hour must be within 0–24.
        scheduleItemCheck = scheduleItemCheck.checkclockhour(txtHour.getText(), true);
        if (!scheduleItemCheck.getRtncode()) {
            txtHour.requestFocus();
            return false;
        }
        int wrkhour = Integer.parseInt(txtHour.getText());
        if (wrkhour < 0 || wrkhour > 24) {
            txtHour.requestFocus();
            return false;
        }
        return true;
    }

    private boolean chkMinute() {
        scheduleItemCheck = scheduleItemCheck.checkclockminute(txtMinute.getText(), true);
        if (!scheduleItemCheck.getRtncode()) {
            txtMinute.requestFocus();
            return false;
        }
        int wrkminute = Integer.parseInt(txtMinute.getText());
        if (wrkminute < 0 || wrkminute > 59) {
            txtMinute.requestFocus();
            return false;
        }
        // The minute must be a multiple of the step; with a step of 15, 30 passes and 20 fails
        // because 20 % 15 = 5.
        int wrkunit = wrkminute % this.savtimeunit;
        if (wrkunit != 0) {
            txtMinute.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Checks the hour first and checks the minute only if the hour passes, so focus ends on the
     * first field that fails.
     */
    private boolean chkItem() {
        if (!chkHour()) {
            return false;
        }
        if (!chkMinute()) {
            return false;
        }
        return true;
    }
}
