/*
 * Lets the user choose log files in the configured log directory through SelectFile and deletes
 * them, showing a wait cursor while deleting and a message afterwards. All of the work runs in the
 * constructor; a null selection returns at once.
 */
package schedule_8000;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.SelectFile;

/*
 * ログファイル選択と削除
 */
public class Schedule8210 extends JDialog {
	private static final long serialVersionUID = 1L;
	public static JFrame frame;
	public static JDialog jDialog;

	private static File[] fileName = null;

	public Schedule8210(JFrame f, String title, boolean model) {
		super(f, title, model);
		String path = CommonArea.log_path;
		SelectFile selectFile = new SelectFile();
		// The static array is cleared so that files from an earlier run are never reused.
		fileName = null;
		fileName = selectFile.deltFile(jDialog, path, "log");
		if (fileName == null) {
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		delFile();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		String msg = "ログファイルを削除しました。";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
		setVisible(false);
	}

	/*
	 * ファイルの削除
	 */
	private void delFile() {
		for (File file : fileName) {
			// Each failed delete shows its own error, and the loop continues with the rest.
			if (!file.delete()) {
				String msg = "ファイルの削除に失敗しました。";
				JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
