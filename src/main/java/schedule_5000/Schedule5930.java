/*
 * Opens a modal dialog with a back button and two tabs, one panel from Schedule5930C and one from
 * Schedule5930S. The constructor sizes the window by the first three letters of CommonArea.osName,
 * builds the components, then shows the dialog. Switching tabs calls the selected tab's
 * no-argument getJp to reload its list.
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

public class Schedule5930 extends JDialog {
	private static final long serialVersionUID = 1L;
	public  static JFrame  frame = null;

	private JPanel		jPanel    = null;
	private JButton		btnend    = null;                                         //終了
	private JTabbedPane	tp        = null;                                         //介護保険 障害福祉
	private JPanel  	jp1       = null;		//介護保険
	private JPanel  	jp2       = null;		//障害福祉

	private Schedule5930C schedule5930C = new Schedule5930C();
	private Schedule5930S schedule5930S = new Schedule5930S();

	public Schedule5930(JFrame f,String title, boolean model) {
		super(f,title,model);

		//Windowsならば
		if (CommonArea.osName.substring(0,3).equals("Win") ){
			// Only the "Win" and "Mac" prefixes get their own sizes; any other system uses the
			// size in the last branch.
			setSize(780,860);
		//MACOSならば
		}else if (CommonArea.osName.substring(0,3).equals("Mac") ){
			setSize(770,850);
		}else{
			setSize(770,860);
		}
		//コンポーネントの画面中央揃え
		setLocationRelativeTo(null);
		this.add(getJPanel(),null);
		setItem();
		// The dialog is shown last because setVisible(true) on a modal dialog blocks until it is
		// hidden, so every component must be in place before this call.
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
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(780, 860));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * This method initializes jButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(670, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding the dialog lets the blocked setVisible(true) call in the constructor
					// return.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	/**
	 * This method initializes jTabbedPane
	 *
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getTp() {
		if (tp == null) {
			tp = new JTabbedPane();
			tp.setBounds(0, 50, 780, 780);
			// jp1 and jp2 are null here, so each getJp builds a new panel and loads its data.
			tp.addTab("介護保険", null, schedule5930C.getJp(jp1, frame), null);
			tp.addTab("障害福祉", null, schedule5930S.getJp(jp2, frame), null);
			//ＴＡＢ切替えイベント
			tp.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// Index 0 is the first tab added and 1 is the second; reloading keeps each
					// list current after edits made in the other tab.
					int mode = tp.getSelectedIndex();
					switch (mode) {
					case 0 : schedule5930C.getJp(); break;
					case 1 : schedule5930S.getJp(); break;
					}
				}
			});
			//タブのフォーカスを取消す
			tp.setFocusable(false);
		}
		return tp;
	}
	/**
	 * はじめに実行するメソッド
	 */
	private void setItem(){
		jPanel.add(getBtnend(), null);
		jPanel.add(getTp(), null);
	}
}
