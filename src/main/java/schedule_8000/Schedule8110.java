/*
 * Shows a small modal dialog where the user picks a year-month and then deletes every plantbl and
 * noworkdatetbl row dated on or before the end of that month. The constructor builds the panel and
 * fills the combo from ScheduleComboData. It keeps the display labels and their yyyymm numbers in
 * two parallel arrays, preselects the label for the current month one year back, and then shows
 * the dialog. The delete button maps the chosen label back to its number, asks for confirmation,
 * and runs both deletes in one transaction that is committed only if both succeed.
 */
package schedule_8000;

import connect.CnSQLite;

import dbaccess.DbNoWorkDate;
import dbaccess.DbPlan;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import subroutine.CommonArea;
import subroutine.ScheduleComboData;

/*
 * 以前のデータを削除
 */
public class Schedule8110 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every delete and closeDB call.
	 */
	private final String prgname = "Kigo8110";
	public static JFrame frame = null;

	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btnupt = null;

	private JComboBox<String> cmbyymm = null;
	private JLabel lbl_gid1 = null;
	private JLabel lbl_gid2 = null;
	private JLabel lbl_msg = null;
	/**
	 * Parallel arrays: aryyymm[i] is the yyyymm number for the label aryyymmname[i]; setItem
	 * replaces both with the arrays returned by ScheduleComboData.
	 */
	private int[] aryyymm = new int[12];
	private String[] aryyymmname = new String[12];

	private CnSQLite cnSQLite;
	private DbPlan dbPlan;
	private DbNoWorkDate dbNoWorkDate;

	private final ScheduleComboData scheduleComboData = new ScheduleComboData();

	public Schedule8110(JFrame f, String title, boolean model) {
		super(f, title, model);
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(230, 200);
		} else {
			setSize(220, 170);
		}
		setLocationRelativeTo(null);
		// The panel must exist before setItem runs, because setItem adds its labels, buttons and
		// combo directly to the jPanel field.
		add(getJPanel(), null);
		initClear();
		setItem();
		// The dialog is shown last; when it is modal, this call blocks until a button hides it.
		setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(230, 230, 230));
			jPanel.setPreferredSize(new Dimension(220, 170));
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
			btnend.setBounds(110, 100, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(30, 100, 80, 30);
			btnupt.setText("削除");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// The shown label is turned back into its yyyymm number; if deleteData returns
					// false (declined or failed), the dialog stays open.
					int wrkym = getAryyymm(cmbyymm.getSelectedItem().toString());
					if (!deleteData(wrkym)) {
						return;
					}
					setVisible(false);
				}
			});
		}
		return btnupt;
	}

	/**
	 * This method initializes cmbyymm
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbyymm(String[] aryyymmname) {
		if (cmbyymm == null) {
			cmbyymm = new JComboBox<>(aryyymmname);
			cmbyymm.setBounds(40, 40, 140, 20);
			cmbyymm.setBackground(Color.white);
			// 表示行数
			cmbyymm.setMaximumRowCount(20);
		}
		return cmbyymm;
	}

	/*
	 * 初期クリア
	 */
	private void initClear() {

		// Clearing the field makes getCmbyymm build a fresh combo from the arrays loaded in
		// setItem.
		cmbyymm = null;
	}

	/*
	 * 各インスタンスごとに設定
	 */
	private void setItem() {
		Calendar nowDate = Calendar.getInstance(); // 現在日付を取得
		// The default cutoff is the same month one year earlier; one is added to the month because
		// Calendar months start at 0.
		int wrkyy = nowDate.get(Calendar.YEAR) - 1; // 年の取得
		int wrkmm = nowDate.get(Calendar.MONTH) + 1; // 月の取得

		ScheduleComboData.DtCmbymData dtCmbymData = scheduleComboData.getCmbyymmData(wrkyy, wrkmm);
		aryyymm = dtCmbymData.getSavyymm();
		aryyymmname = dtCmbymData.getSavyymmname();

		lbl_gid1 = new JLabel();
		lbl_gid1.setBounds(10, 10, 200, 19);
		lbl_gid1.setForeground(Color.black);
		lbl_gid1.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_gid1.setText("データベースから　　　　　");

		lbl_gid2 = new JLabel();
		lbl_gid2.setBounds(10, 70, 200, 19);
		lbl_gid2.setForeground(Color.black);
		lbl_gid2.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_gid2.setText("以前のデータを削除します。");

		lbl_msg = new JLabel();
		lbl_msg.setBounds(10, 100, 200, 19);
		lbl_msg.setForeground(Color.red);
		lbl_msg.setText("");

		jPanel.add(lbl_gid1);
		jPanel.add(lbl_gid2);
		jPanel.add(lbl_msg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getCmbyymm(aryyymmname), null);
		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmtmm = new DecimalFormat("00");

		String wrkyymm = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";
		// setSelectedItem changes the selection only if a combo item equals this string exactly.
		cmbyymm.setSelectedItem(wrkyymm);

	}

	/**
	 * Searches the first 12 labels only, and returns 0 when no label matches.
	 */
	private int getAryyymm(String p_name) {
		int wrkcmbyymm = 0;
		for (int i = 0; i < 12; i++) {
			if (aryyymmname[i].equals(p_name)) {
				wrkcmbyymm = aryyymm[i];
				break;
			}
		}
		return wrkcmbyymm;
	}

	/*
	 * 以前のデータを削除
	 */
	private boolean deleteData(int p_yymm) {
		boolean rtnCode = false;
		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmtmm = new DecimalFormat("00");
		// Integer division by 100 splits a yyyymm number into year and month for the prompt, e.g.
		// 123405 gives 1234 and 5.
		int wrkyy = p_yymm / 100;
		int wrkmm = p_yymm % 100;
		String wrkyymm = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";
		String msg =  wrkyymm + "以前を削除しますか？。";
		int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
		if (rtn == JOptionPane.YES_OPTION) {

		} else {
			rtnCode = false;
			return rtnCode;
		}
		// Appending day 31 gives a yyyymmdd bound at or after the last day of any month, so the
		// numeric date comparison covers the whole chosen month; e.g. 123405 becomes 12340531.
		int wrkymd = p_yymm * 100 + 31;
		try {
			// データーベースに接続
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			dbNoWorkDate = new DbNoWorkDate();

			// オートコミットを解除
			cnSQLite.dataAutoCommit(false);

			// DELETE (データーベースデータの削除)
			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " date <= " + wrkymd;

			rtnCode = dbPlan.dataDelete(sqlQuery, prgname);
			if (!rtnCode) {
				// ロールバック
				cnSQLite.dataRollback();
				return rtnCode;
			}

			// DELETE (データーベースデータの削除)
			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " noworkdatetbl";
			sqlQuery += " WHERE";
			sqlQuery += " date <= " + wrkymd;

			rtnCode = dbNoWorkDate.dataDelete(sqlQuery, prgname);
			if (!rtnCode) {
				// ロールバック
				cnSQLite.dataRollback();
				return rtnCode;
			}

			// Commits only after both deletes report success, then restores autocommit before the
			// connection is closed.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtnCode = true;

		} catch (Exception e) {
			// ロールバック
			cnSQLite.dataRollback();
			return rtnCode;
		} finally {
			// Runs on every path once the try is entered, including the early returns, and closes
			// both table objects and the connection.
			dbPlan.closeDB(prgname);
			dbNoWorkDate.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

}
