/*
 * A modal Swing dialog lets the user pick one of five data sets from a combo box and export it to
 * a CSV file. The constructor sizes and centres the window, then setItem places a message label,
 * the back and output buttons and the combo box on a null-layout panel before the dialog is shown.
 * Pressing output while the blank entry is selected only shows a message. Otherwise dataExport
 * asks for a save file and opens the export dialog for that set, passing it the chosen file.
 */
package Schedule_6000;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import subroutine.CommonArea;
import subroutine.SelectFile;

public class Schedule6110 extends JDialog {
	private static final long serialVersionUID = 1L;

	// ２．クラス定義
	public static JFrame frame = null;
	public static JDialog jDialog = null;

	// ３．インスタンス作成
	private JPanel jPanel = null;
	/** 戻るボタン **/
	private JButton btnend = null;
	/** 出力ボタン **/
	private JButton btnprc = null;
	/** 出力対象コンボボックス **/
	private JComboBox<String> cmbtable = null;
	/** メッセージ表示 **/
	private JLabel lblmsg = null;

	private File fileName = null;

	/**
	 * ＣＳＶ出力 メニュー選択画面
	 */
	public Schedule6110(JFrame frame, String title, boolean modal) {
		// 親クラスのコンストラクタを呼び出す
		super(frame, title, modal);

		// 4.パラメータ設定
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			// Size depends on the first three characters of CommonArea.osName, so that name must
			// be at least three characters long; any name starting with neither Win nor Mac gets
			// 180 by 170.
			setSize(190, 170);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(180, 160);
		} else {
			setSize(180, 170);
		}
		setLocationRelativeTo(null);

		// 5.画面イベント
		add(getJPanel(), null);
		// Nulling the fields before setItem makes the lazy getters build fresh components, so this
		// call must come first.
		initClear();

		// 6.画面項目初期表示設定
		setItem();

		// 7.画面表示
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
			jPanel.setPreferredSize(new Dimension(160, 160));
			// With no layout manager, every child is positioned only by its own setBounds call.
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
			btnend.setBounds(80, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The dialog is hidden rather than disposed, which ends the modal wait started
					// by setVisible(true) in the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes btnprc
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnprc() {
		if (btnprc == null) {
			btnprc = new JButton();
			btnprc.setBounds(80, 90, 80, 30);
			btnprc.setText("出力");
			btnprc.setFocusable(false);
			btnprc.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Index 0 is the empty first item, so nothing is exported and the label
					// prompts for a choice.
					if (cmbtable.getSelectedIndex() == 0) {
						lblmsg.setText("ファイルを選択");
						return;
					}
					dataExport();
				}
			});
		}
		return btnprc;
	}

	/** This method initializes cmbtable **/
	private JComboBox<String> getCmbtable() {
		if (cmbtable == null) {
			cmbtable = new JComboBox<String>();
			cmbtable.setBounds(20, 50, 140, 19);
			cmbtable.setBackground(Color.white);
			// The blank first entry shifts the real items to indices 1 to 5, matching the cases in
			// dataExport.
			cmbtable.addItem("");
			cmbtable.addItem("介護限度点数");
			cmbtable.addItem("サービス種類");
			cmbtable.addItem("サービス");
			cmbtable.addItem("利用者");
			cmbtable.addItem("介護者");

			cmbtable.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					e.getKeyCode();
				}
			});
			cmbtable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Any change of selection clears the prompt left by the output button.
					lblmsg.setText("");
				}
			});
		}
		return cmbtable;
	}

	/**
	 * initClear
	 *
	 */
	private void initClear() {
		// ２．クラス定義
		// ３．インスタンス作成
		btnend = null;
		btnprc = null;
		cmbtable = null;
	}

	/**
	 * setItem
	 *
	 */
	private void setItem() {

		// The label is built here, not lazily, and the combo and output listeners both write to
		// it.
		lblmsg = new JLabel();
		lblmsg.setBounds(10, 80, 130, 19);
		lblmsg.setHorizontalAlignment(JLabel.CENTER);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprc(), null);
		jPanel.add(getCmbtable(), null);
	}

	/*************
	 * ファイルに出力
	 **************/
	private boolean dataExport() {
		boolean rtncode = false;
		String path = CommonArea.csv_path;

		SelectFile selectFile = new SelectFile();
		fileName = null;
		fileName = selectFile.saveFile(jDialog, path, "csv");

		// Without a file from the save chooser, no export dialog opens and false is returned.
		if (fileName == null) {
			return false;
		}

		// JComboBoxの選択項目の取込み
		int ix = 0;
		ix = cmbtable.getSelectedIndex();

		// For example, choosing 利用者 gives index 4 and opens Schedule6141 with the chosen file;
		// index 0 never reaches here because the output button stops it first.
		switch (ix) {
		case 1:
			new Schedule6111(jDialog, "介護限度点数ＣＳＶ出力", true, fileName);
			break;
		case 2:
			new Schedule6121(jDialog, "サービス種類ＣＳＶ出力", true, fileName);
			break;
		case 3:
			new Schedule6131(jDialog, "サービスＣＳＶ出力", true, fileName);
			break;
		case 4:
			new Schedule6141(jDialog, "利用者ＣＳＶ出力", true, fileName);
			break;
		case 5:
			new Schedule6151(jDialog, "介護者ＣＳＶ出力", true, fileName);
			break;
		default:
			break;
		}

		return rtncode;
	}

}
