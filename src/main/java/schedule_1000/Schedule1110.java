/*
 * Shows a dialog with two tabs whose panels are built by Schedule1110C and Schedule1110S, plus a
 * button at the top right that hides the dialog. Switching tabs calls the no-argument getJp of the
 * helper behind the chosen tab so it reloads its data. The constructor sizes the window by
 * operating system, adds the components and only then shows the dialog. When it is created as
 * modal, that last step does not return until the dialog is hidden.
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

public class Schedule1110 extends JDialog {
	private static final long serialVersionUID = 1L;
    public static JFrame frame = null;
	private JPanel jPanel = null;
	private JButton btnend = null;
	private JTabbedPane tp = null;
	private JPanel jp1 = null;
	private JPanel jp2 = null;
	private Schedule1110C schedule1110C = new Schedule1110C();
	private Schedule1110S schedule1110S = new Schedule1110S();

	public Schedule1110(JFrame p_frame,String p_title,boolean p_model) {
		super(p_frame,p_title,p_model);
		// Only the first three characters of the OS name are compared, and any name that starts
		// with neither Win nor Mac gets the last size.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(1120,780);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			this.setSize(1110,770);
		} else {
			this.setSize(1110,780);
		}
		// Passing null centres the dialog on the screen rather than on the owner frame.
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		setItem();
		// This must stay last, because with p_model true the call blocks until the dialog is
		// hidden, and the components must exist by then.
		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(480,690));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1010, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
							// The dialog is hidden, not disposed, which also ends the blocking
							// setVisible call in the constructor.
							setVisible(false);
						}
					}
					);
		}
		return btnend;
	}

	private JTabbedPane getTp() {
		if (tp == null) {
			tp = new JTabbedPane();
			tp.setBounds(0, 50, 1120, 700);
			// jp1 and jp2 are still null here, so each getJp builds and fills a new panel; the
			// fields stay null because Java passes the reference by value.
			tp.addTab("介護保険",null,schedule1110C.getJp(jp1,frame),null);
			tp.addTab("障害福祉",null,schedule1110S.getJp(jp2,frame),null);
			//ChangeListener
			tp.addChangeListener(
					new ChangeListener(){
						@Override
						public void stateChanged(ChangeEvent e){
							// Index 0 and 1 follow the order of the addTab calls above, so
							// reordering the tabs means changing these cases too.
							int mode = tp.getSelectedIndex();
							switch(mode){
								case 0:		//介護保険
									schedule1110C.getJp();
									break;
								case 1:		//障害福祉
									schedule1110S.getJp();
									break;
								default:
									break;
							}
						}
					}
					);
			tp.setFocusable(false);
		}
		return tp;
	}

	private void setItem() {
		// jPanel must already exist, which holds because the constructor calls getJPanel before
		// setItem.
		jPanel.add(getBtnend(), null);
		jPanel.add(getTp(),null);
	}
}
