/*
 * Shows a modal dialog with a back button and a two-tab pane whose panels are built by
 * Schedule5160C and Schedule5160S. The constructor sizes the window by the first three characters
 * of the OS name, adds the panel, places the components through setItem, and then shows the
 * dialog, which blocks while it is modal. Each tab's panel is created once, when the pane is first
 * built. After that, switching tabs calls the no-argument getJp on the object behind the newly
 * selected tab.
 */
package schedule_5000;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import subroutine.CommonArea;

/***********************************************************************/
/* 介護保険・障害福祉 切替画面　 						 */
/***********************************************************************/

public class Schedule5160 extends JDialog {

	private static final long serialVersionUID = 1L;

	public static JFrame frame = null;
	private JPanel jPanel = null;
	private JButton btnend = null;
	private JTabbedPane tp = null;
	private JPanel jp1 = null;
	private JPanel jp2 = null;

	/**
	 * Both objects are created with the dialog and used both when the tabs are built and by the
	 * tab change listener, so the same instances serve every tab switch.
	 */
	private Schedule5160C schedule5160C = new Schedule5160C();
	private Schedule5160S schedule5160S = new Schedule5160S();

	public Schedule5160(JFrame f, String title, boolean model) {

		super(f, title, model);

		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(780, 790);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(770, 780);
		} else {
			setSize(770, 790);
		}
		setLocationRelativeTo(null);
		add(getJPanel(), null);

		setItem();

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
			jPanel.setBackground(new java.awt.Color(240, 255, 255));
			jPanel.setPreferredSize(new java.awt.Dimension(780, 550));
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
			btnend.setBounds(670, 10, 80, 30);
			btnend.setText("\u623b\u308b");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes tp
	 *
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getTp() {
		if (tp == null) {
			tp = new JTabbedPane();
			// Tab index 0 holds the Schedule5160C panel and index 1 the Schedule5160S panel; the
			// switch in the change listener depends on this order.
			tp.setBounds(0, 50, 780, 710);

			tp.addTab("介護保険", null, schedule5160C.getJp(jp1, frame), null);
			tp.addTab("障害福祉", null, schedule5160S.getJp(jp2, frame), null);

			tp.addChangeListener(new javax.swing.event.ChangeListener() {
				@Override
				public void stateChanged(javax.swing.event.ChangeEvent e) {
					int mode = tp.getSelectedIndex();
					switch (mode) {
					case 0:
						schedule5160C.getJp();
						break;
					case 1:
						schedule5160S.getJp();
						break;
					}
				}
			});
			tp.setFocusable(false);
		}
		return tp;
	}

	/**
	 * jPanel must already exist from getJPanel, because both components are added straight onto
	 * it.
	 */
	private void setItem() {
		jPanel.add(getBtnend(), null);
		jPanel.add(getTp(), null);
	}
}
