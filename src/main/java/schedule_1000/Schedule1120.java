/*
 * Opens a dialog with two tabs, 介護保険 and 障害福祉, each panel built and filled by its own list object
 * (Schedule1120C and Schedule1120S). The constructor sizes and centres the dialog, adds the back
 * button and tab pane, then shows it. Switching tabs makes the newly selected object reload its
 * list.
 */
package schedule_1000;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import subroutine.CommonArea;

///////////////////////////////////////////////////////////////////////////
// プログラム名：Schedule1120
// プログラムID：Schedule1120
// 概　要　　　：スケジュール照会処理
///////////////////////////////////////////////////////////////////////////
public class Schedule1120 extends JDialog {
	private static final long serialVersionUID = 1L;

	// 呼出元フレーム
	public static JFrame frame = null;

	private JPanel jPanel = null;
	private JButton btnend = null;

	private JTabbedPane tp = null;
	private JPanel jp1 = null;
	private JPanel jp2 = null;

	private Schedule1120C schedule1120C = new Schedule1120C();
	private Schedule1120S schedule1120S = new Schedule1120S();

	/**
	 * When model is true the dialog is modal, so setVisible(true) blocks until the back button
	 * hides it; every component is therefore added before that call.
	 */
	public Schedule1120(JFrame f, String title, boolean model) {
		super(f, title, model);

		// Only the first three characters of the OS name choose the size; any name not starting
		// with Win or Mac gets the fallback size.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(490, 750);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(480, 740);
		} else {
			setSize(480, 750);
		}
		setLocationRelativeTo(null);

		add(getJPanel(), null);
		setItem();

		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(0xFF, 0xFF, 0xF0));
			jPanel.setPreferredSize(new Dimension(420, 660));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(380, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding the dialog ends the blocking setVisible call in the constructor when
					// the dialog is modal.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JTabbedPane getTp() {
		if (tp == null) {
			tp = new JTabbedPane();
			tp.setBounds(0, 50, 490, 670);
			tp.addTab("介護保険", null, schedule1120C.getJp(jp1,frame), null);
			tp.addTab("障害福祉", null, schedule1120S.getJp(jp2,frame), null);
			// The listener is registered after both tabs are added, so selecting the first tab
			// while it is inserted starts no extra reload; each later switch calls the no-argument
			// getJp to requery that tab's list for its current kana row and month.
			tp.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					int mode = 	tp.getSelectedIndex();
					switch(mode) {
					case 0:
						schedule1120C.getJp();
						break;
					case 1:
						schedule1120S.getJp();
						break;
					default:
						break;
					}
					return;
				}
			});
			tp.setFocusable(false);
		}
		return tp;
	}

	private void setItem() {
		jPanel.add(getBtnend(), null);

		jPanel.add(getTp(), null);
	}
}
