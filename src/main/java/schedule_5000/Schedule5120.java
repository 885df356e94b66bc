/*
 * Builds the same kind of dialog for the Schedule5120C and Schedule5120S pages: an OS-sized window
 * with a back button and two tabs, each tab page obtained once from its helper's getJp. The
 * constructor attaches the panel before setItem, which uses the jPanel field without the lazy
 * getter, then shows the dialog. Later tab switches call the selected helper's no-argument getJp.
 */
package schedule_5000;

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

public class Schedule5120 extends JDialog {

	private static final long serialVersionUID = 1L;
	public static JFrame frame = null;

	private JPanel jPanel = null;
	private JButton btnend = null;
    private JTabbedPane tp = null;
	private JPanel jp1 = null;;
	private JPanel jp2 = null;;

	private Schedule5120C schedule5120C = new Schedule5120C();
	private Schedule5120S schedule5120S = new Schedule5120S();

	public Schedule5120(JFrame f, String title, boolean model) {

		super(f,title,model);

		// Only the first three characters of CommonArea.osName are compared, so it must hold at
		// least three; Windows gets the 1150 by 810 size.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(1150, 810);
		}
		else if (CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(1140, 800);
		}
		else {
			this.setSize(1140, 810);
		}
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		this.setItem();
		// With model true this blocks until the dialog is hidden.
		this.setVisible(true);
	}

	private JPanel getJPanel() {

		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(1140, 720));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
    private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			// With x 1040 and width 80 the button ends at 1120, inside the 1140 or 1150 wide
			// dialog.
			btnend.setBounds(1040, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JTabbedPane getTp() {

		if (tp == null) {

			tp = new JTabbedPane();
			tp.setBounds(0, 50, 1150, 730);
			tp.addTab("介護保険", null, schedule5120C.getJp(jp1, this.frame), null);
			tp.addTab("障害福祉", null, schedule5120S.getJp(jp2, this.frame), null);

			tp.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {

					// getSelectedIndex gives -1 with no selection, which matches no case and does
					// nothing.
					int mode = tp.getSelectedIndex();
						switch (mode) {
						case 0:
							schedule5120C.getJp();
							break;
						case 1:
							schedule5120S.getJp();
							break;
						}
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
