/*
 * Shows a dialog sized by operating system, holding a back button and a two-tab pane whose pages
 * come from the Schedule5110C and Schedule5110S helpers. The constructor builds each part lazily
 * through the get methods, then shows itself. setItem reads the jPanel field directly, so
 * getJPanel must run before it. Switching tabs calls the no-argument getJp of the helper for the
 * selected tab.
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

public class Schedule5110 extends JDialog {

	private static final long serialVersionUID = 1L;
	public static JFrame frame = null;

	private JPanel jPanel = null;
	private JButton btnend = null;
    private JTabbedPane tp = null;
	private JPanel jp1 = null;;
	private JPanel jp2 = null;;

	private Schedule5110C schedule5110C = new Schedule5110C();
	private Schedule5110S schedule5110S = new Schedule5110S();

	public Schedule5110(JFrame f, String title, boolean model) {

		super(f,title,model);

		// CommonArea.osName needs at least three characters or substring throws; any name not
		// starting with Win or Mac takes the last branch.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(1230, 860);
		}
		else if (CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(1220, 850);
		}
		else {
			this.setSize(1220, 860);
		}
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		this.setItem();
		// When model is true the dialog is modal, so this call blocks until the back button hides
		// it.
		this.setVisible(true);
	}

	private JPanel getJPanel() {

		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(1080, 730));
			// With a null layout, children are placed only by their setBounds values.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
    private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1120, 10, 80, 30);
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
			// Starting at y 50 keeps the tabs below the button row, which spans y 10 to 40.
			tp.setBounds(0, 50, 1230, 780);
			tp.addTab("介護保険", null, schedule5110C.getJp(jp1, this.frame), null);
			tp.addTab("障害福祉", null, schedule5110S.getJp(jp2, this.frame), null);

			tp.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {

					int mode = tp.getSelectedIndex();
						switch (mode) {
						case 0:
							schedule5110C.getJp();
							break;
						case 1:
							schedule5110S.getJp();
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
