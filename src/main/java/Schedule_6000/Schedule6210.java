/*
 * A small modal dialog for importing CSV data: the user picks one of five data categories in a
 * combo box, presses the import button, chooses a CSV file and confirms, and a category-specific
 * modal dialog is then opened with that file. The constructor sizes the window, calls initClear so
 * the lazy getters build fresh controls, and then calls setItem to place them. The listeners on
 * the import button and the combo box both write to the shared red message label.
 */
package Schedule_6000;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import subroutine.CommonArea;
import subroutine.SelectFile;

public class Schedule6210 extends JDialog {

	/**
	 * 画面名 ＣＳＶデータ取込
	 *
	 */
	private static final long serialVersionUID = 1L;
	public static JFrame frame = null;
	public  static JDialog jDialog = null;
	private JPanel jPanel = null;
	private JButton btnend = null;
	private JButton btnprc = null;
	private JComboBox<String> cmbtable = null;
	private JLabel lblmsg = null;
	private File fileName = null;

	/**
	 * Because the dialog is made visible at the end of this constructor, a modal instance blocks
	 * here until the back button hides it.
	 */
	public Schedule6210(JFrame parent, String title, boolean modal ) {
		super(parent, title, modal);
		// The size is chosen from the first three characters of CommonArea.osName, with "Win",
		// "Mac" or any other prefix getting its own size.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize( 190, 170);
		} else if ( CommonArea.osName.substring(0,3).equals("Mac")) {
			setSize( 180, 160);
		} else {
			setSize( 180, 170);
		}
		setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		this.initClear();
		this.setItem();
		this.setVisible(true);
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
			// The null layout means every child is placed only by its own setBounds call.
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
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding the dialog is what releases the modal wait in the constructor.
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
			btnprc.setText("取込");
			btnprc.setFocusable(false);
			btnprc.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Index 0 is the blank first entry, so no category has been chosen yet and
					// only the message is shown.
					if (cmbtable.getSelectedIndex() == 0) {
						lblmsg.setText("ファイルを選択");
						return;
					}
					dataImport();
				}
			});
		}
		return btnprc;
	}
	/**
	 * This method initializes cmbtable
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbtable() {
		if (cmbtable == null) {
			cmbtable = new JComboBox<String>();
			cmbtable.setBounds(20, 50, 140, 19);
			cmbtable.setBackground(Color.white);
			cmbtable.addItem("");
			cmbtable.addItem("介護限度点数");
			cmbtable.addItem("サービス種類");
			cmbtable.addItem("サービス");
			cmbtable.addItem("利用者");
			cmbtable.addItem("介護者");
			cmbtable.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			cmbtable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Changing the selection clears any earlier message.
					lblmsg.setText("");
				}
			});
		}
		return cmbtable;
	}
	/**
	 * 初期値の設定
	 */
	private void initClear() {
		btnend = null;
		btnprc = null;
		cmbtable = null;
	}
	/**
	 * 画面項目設定
	 */
	private void setItem() {
		// The label is created before the controls whose listeners write to it.
		lblmsg = new JLabel();
		lblmsg.setBounds(10, 80, 130, 19);
		lblmsg.setHorizontalAlignment(SwingConstants.CENTER);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprc(), null);
		jPanel.add(getCmbtable(), null);
	}

	/**
	 * データ作業における詳細取り込み
	 */
	private boolean dataImport () {
		boolean rtncode = false;


		String path = CommonArea.csv_path;
		SelectFile selectFile = new SelectFile();
		fileName = null;
		fileName = selectFile.openFile(jDialog, path, "csv");
		if (fileName == null) {
			return(false);
		}
		String wk_msg = (String) cmbtable.getSelectedItem();
		// The confirmation message is the selected category's own text.
		int rtn = JOptionPane.showConfirmDialog(null,wk_msg , "確認", JOptionPane.YES_NO_OPTION);
		if (rtn == JOptionPane.YES_OPTION) {
			int ix = cmbtable.getSelectedIndex();
			// The index maps to a dialog in list order. For example, selecting サービス gives index 3
			// and opens Schedule6231, while index 5 opens Schedule6251.
			switch(ix) {
			case 1:
				// 介護限度点数ＣＳＶ取込対象
				new Schedule6211( jDialog, "介護限度点数ＣＳＶ取込", true, fileName );
				break;
			case 2:
				// サービス種類ＣＳＶ取込対象
				new Schedule6221( jDialog, "サービス種類ＣＳＶ取込", true, fileName );
				break;
			case 3:
				// サービスＣＳＶ取込対象
				new Schedule6231( jDialog, "サービスＣＳＶ取込", true, fileName );
				break;
			case 4:
				// 利用者ＣＳＶ取込対象
				new Schedule6241( jDialog, "利用者ＣＳＶ取込", true, fileName );
				break;
			case 5:
				// 介護者ＣＳＶ取込対象
				new Schedule6251( jDialog, "介護者ＣＳＶ取込", true, fileName );
				break;
			}
		}

		// rtncode is never set to true, so this method returns false on every path.
		return(rtncode);
	}
}
