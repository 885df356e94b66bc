/*
 * Restores the database by copying a .bak file that the user picks in the save directory over the
 * database file, then ends the program. The constructor gets the file from SelectFile; null means
 * no choice was made and nothing is copied. copyDataBase sets copyOk only after the whole copy
 * loop finishes, and the constructor uses that flag to choose between the error and success paths.
 */
package schedule_8000;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.SelectFile;

/*
 * データベース復元
 * 復元するファイルを選択
 */
public class Schedule8020 extends JDialog {
	private static final long serialVersionUID = 1L;
	public static JFrame frame;
	public static JDialog jDialog;

	/**
	 * Set by the constructor before copyDataBase runs; copyDataBase needs it to be non-null.
	 */
	private File fileName = null;
	private boolean copyOk = false;

	public Schedule8020(JFrame f, String title, boolean model) {
		super(f, title, model);
		String path = CommonArea.save_path;
		SelectFile selectFile = new SelectFile();
		fileName = null;
		fileName = selectFile.openFile(jDialog, path, "bak");
		if (fileName == null) {
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		copyDataBase();
		if (!copyOk) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			JOptionPane.showMessageDialog(null, "データベースの復元に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
			return;
		}
		String msg =  "データベースの復元が終了しました。";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Terminates the JVM after a successful restore, so the constructor never returns to its
		// caller on that path.
		System.exit(0);
	}
	// データーベースコピー

	private void copyDataBase() {
		byte[] buf = new byte[1024]; // バイト配列の作成

		FileInputStream fis = null;
		FileOutputStream fos = null;
		String infile = fileName.toString();
		String db_name = "";
		db_name = "schedule.sqlite";
		// 書き出しファイルの設定 ( データーベース名 )
		String otfile = CommonArea.dtbs_path + "/" + db_name;
		try {
			fis = new FileInputStream(infile);
			fos = new FileOutputStream(otfile);
			int size = 0;
			while ((size = fis.read(buf, 0, buf.length)) != -1) {
				fos.write(buf, 0, size);
			}
			// Reached only when every chunk was read and written without an exception; both catch
			// blocks leave copyOk false.
			copyOk = true;
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
	}
}
