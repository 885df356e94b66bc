/*
 * Shows a dialog with a back button and two tabs whose panels come from Schedule1310C and
 * Schedule1310S; its size depends on the OS name. Changing tabs calls the selected panel's no-arg
 * getJp so that tab reloads its data. The constructor builds everything and then shows the dialog
 * itself.
 */
package schedule_1000;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import subroutine.CommonArea;

public class Schedule1310 extends JDialog {

	private static final long serialVersionUID = 1L;

//　メンバ変数.............................................................................
	public static JFrame frame = null;
	private JPanel jPanel = null;
	private JButton btnend = null;
	private JTabbedPane tp = null;
	private JPanel jp1 = null;
	private JPanel jp2 = null;

	//タブ画面
	private Schedule1310C schedule1310C = new Schedule1310C();
	/**
	 * Both tab objects are created when the field is initialised, before the constructor body
	 * runs, so getTp can ask them for their panels.
	 */
	private Schedule1310S schedule1310S = new Schedule1310S();

	// コンストラクタ.................................................................
	public Schedule1310(JFrame f, String title, boolean model) {
		super(f, title, model);

		// Only the first three characters of the OS name choose the size; any other OS gets the
		// last branch.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			// ここにwindows用の処理
			this.setSize(330, 620);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			// ここにMac用の処理
			this.setSize(320, 610);
		} else {
			this.setSize(320, 620);
		}
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		// Runs after getJPanel because it adds the button and tabs to the jPanel field that
		// getJPanel sets.
		setItem();

		// Shown as the last step; when model is true the call blocks until the dialog is hidden.
		setVisible(true);
	}

	// 画面項目.....................................................................................
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(350, 530));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(220, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides the dialog without disposing it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JTabbedPane getTp() {
		if (tp == null) {
			tp = new JTabbedPane();
			tp.setBounds(0, 50, 330, 540);
			// jp1 and jp2 are still null here, so each getJp builds a new panel and loads its
			// first data.
			tp.addTab("介護保険", null, schedule1310C.getJp(jp1, frame), null);
			tp.addTab("障害福祉", null, schedule1310S.getJp(jp2, frame), null);
			tp.addChangeListener(new ChangeListener(){
				@Override
				public void stateChanged(ChangeEvent e) {
					
					// Index 0 is the 介護保険 tab and 1 is the 障害福祉 tab, matching the addTab order
					// above.
					int mode = tp.getSelectedIndex();
					switch(mode) {
					case 0:
						schedule1310C.getJp();
						break;
					case 1:
						schedule1310S.getJp();
						break;
					default:
						break;
					}
				}
			});
			tp.setFocusable(false);
		}
		return tp;
	}

	// 項目設定.....................................................................................
	private void setItem() {
		jPanel.add(getBtnend(), null);
		jPanel.add(getTp(), null);
	}
}
