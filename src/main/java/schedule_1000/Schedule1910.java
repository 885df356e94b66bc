/*
 * Shows a dialog with a return button and a two-tab pane: care insurance and disability welfare.
 * Schedule1910C and Schedule1910S each build the content of one tab through getJp(panel, frame).
 * When the user switches tabs, the no-argument getJp of the matching object is called. setItem
 * places both components on the null-layout main panel.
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

/**************************************************************************************
 * 1910:介護保険・障害福祉
 * 
 */

public class Schedule1910 extends JDialog {

	private static final long serialVersionUID = 1L;

	public static JFrame frame = null;
	private JPanel jPanel = null;

	private JButton btnend = null;

	private JTabbedPane tp = null;

	private JPanel jp1 = null;
	private JPanel jp2 = null;

	/**
	 * Each object supplies the panel for one tab and is called again whenever its tab is selected.
	 */
	private Schedule1910C schedule1910C = new Schedule1910C();
	private Schedule1910S schedule1910S = new Schedule1910S();

	/**
	 * 
	 * @param owner 呼び出し元のオーナーフレーム
	 * @param title ダイアログタイトル
	 * @param modal true=モーダル、false＝モードレス
	 */
	public Schedule1910(final JFrame owner, final String title, final boolean modal) {

		super(owner, title, modal);

		// osName must have at least three characters for this size selection.
		if(CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(460, 780);
		}else if(CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(450, 770);
		}else {
			setSize(450, 780);
		}

		// 表示指定
		setLocationRelativeTo(null);

		// 本体挿入
		add(getJPanel(), null);
		// アイテム領域
		setItem();

		setVisible(true);

	}
	/**
	 * メインパネル
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(450, 640));
			jPanel.setLayout(null);

		}

		return jPanel;
	}

	/**
	 * [戻る]
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(350, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// ★戻り
					setVisible(false);
				}
			});
		}

		return btnend;

	}

	/**
	 * 支援サービス可変パネル
	 *
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getTp() {
		if (tp == null) {
			tp = new JTabbedPane();		// 本体
			// The y offset of 50 places the tabs below the return button, which sits at y 10 with
			// height 30.
			tp.setBounds(0, 50, 460, 700);			// サイズ

			// TAB-1
			tp.addTab("介護保険", null, schedule1910C.getJp(jp1, frame), null);
			// TAB-2
			tp.addTab("障害福祉", null, schedule1910S.getJp(jp2, frame), null);

			// タブ選択イベント
			tp.addChangeListener(new ChangeListener() {
				// Registered after both tabs exist, so the selection change from adding the first
				// tab does not trigger a call.
				@Override
				public void stateChanged(ChangeEvent e) {
					int mode = tp.getSelectedIndex();
					// Index 0 maps to the care insurance tab and 1 to disability welfare; any
					// other index does nothing.
					switch (mode) {
					case 0:
						schedule1910C.getJp();
						break;
					case 1:
						schedule1910S.getJp();
						break;
					}
				}
			});

			tp.setFocusable(false);					//フォーカスなし

		}

		return tp;

	}

	/**
	 * The return button and the tab pane are the only components on the main panel.
	 */
	private void setItem() {

		// Panelへの配置
		jPanel.add(getBtnend(), null);		//＜戻る＞
		jPanel.add(getTp(), null);			//支援サービス可変パネル

	}

}
