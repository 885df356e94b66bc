/*
 * Shows a modal dialog with a 戻る button and a two-tab pane whose pages are built by Schedule1010C
 * (介護保険) and Schedule1010S (障害福祉). Each page is created once, when the pane is built, through
 * getJp with a panel and the static frame. Changing tabs then calls the no-argument getJp of the
 * newly selected page's builder. All components are placed by coordinates on a null-layout panel.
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

/**
 * [訪問care、居宅介護計画情報] 事業所情報
 */
public class Schedule1010 extends JDialog {

	private static final long serialVersionUID = 1L;

	// ****************************************
	// ＊＊＊＊　画面項目 ＊＊＊＊
	// ****************************************

	public static JFrame frame = null;										// 親フレーム

	/**
	 * jp1 and jp2 are handed to the two tab builders' getJp calls as they stand when the pane is
	 * created.
	 */
	private JPanel jPanel = null;
	private JButton btnend = null;
	private JTabbedPane tp = null;
	private JPanel jp1 = null;
	private JPanel jp2 = null;

    // ****************************
    // ＊＊＊＊　生成・設定 ＊＊＊＊
    // ****************************

    // 訪問介護
    private Schedule1010C	schedule1010C = new Schedule1010C();
	// 居宅介護
	private Schedule1010S	schedule1010S = new Schedule1010S();

	// *******************
	// コンストラクタ
	// 引数：親フレーム
	//      モーダルタイトル
	//      モーダルチェック
	// 返値：なし
	// *******************
    public Schedule1010(JFrame f, String title, boolean model) {

    	super(f, title, model);

    	// サイズ設定
    	if (CommonArea.osName.substring(0,3).equals("Win")) {
    		this.setSize(1120,780);						// Windows の場合
    	} else {
    		if (CommonArea.osName.substring(0,3).equals("Mac")) {
	    		this.setSize(1110,770);					// Mac の場合
	    	} else {
	    		this.setSize(1110,780);					// その他の場合
	    	}
    	}
    	this.setLocationRelativeTo(null);

    	this.add(getJPanel(), null);
		// Runs after the panel is added so that setItem can place the button and tab pane on it.
		// The following modal setVisible(true) blocks until the dialog is hidden.
		setItem();

		// 表示
		this.setVisible(true);

    }

	// *******************
	// JPanel設定
	// 引数：なし
	// 返値：JPanel
	// *******************
	private JPanel getJPanel() {

		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(480, 660));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	// ******************
	// 終了ボタン
	// 画面の終了
	// ******************
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1010, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog, which ends the modal wait in the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	// ******************
	// 画面スタイル部
	// ******************
	private JTabbedPane getTp() {

		if (tp == null) {
			tp = new JTabbedPane();
			// The pane spans the dialog's width below the button row, starting at y=50.
			tp.setBounds(0,50,1120,700 );
			tp.addTab("介護保険",null, schedule1010C.getJp(jp1,frame),null);
			tp.addTab("障害福祉",null, schedule1010S.getJp(jp2,frame),null);
			tp.addChangeListener(new ChangeListener(){

				public void stateChanged(ChangeEvent e) {
					// Tab index 0 is the 介護保険 page and 1 is the 障害福祉 page, matching the order of
					// the addTab calls. An index with no matching case, such as -1, does nothing.
					int mode = tp.getSelectedIndex() ;  /* モード取得 */
					switch(mode){
					// 介護保険
					case 0:
						schedule1010C.getJp();
						break;
					// 障害福祉
					case 1:
						schedule1010S.getJp();
						break;
					}
				}
			});
			tp.setFocusable(false);
		}
		return tp;

	}

	// ******************
	// その他項目設定
	// 引数：なし
	// 返値：なし
	// ******************
	private void setItem() {

		jPanel.add(getBtnend(),null);
		jPanel.add(getTp(),null);

	}

}
