/*
 * Makes a backup copy of the SQLite database file in the save directory, under a name built from
 * the current date and time. All the work runs in the constructor under a wait cursor. The
 * constructor calls copyDataBase, which builds the target name, asks before overwriting an
 * existing backup, and copies the file in 1024-byte chunks. The copyFailed flag links the two:
 * when the copy raises an I/O error, the constructor skips its completion message.
 */
package schedule_8000;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;

/*
 * データベースの退避
 */
public class Schedule8010 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Set to true only by the catch blocks in copyDataBase; the constructor reads it after the
	 * copy returns.
	 */
	private boolean copyFailed;
	public static JFrame frame = null;

	public Schedule8010(JFrame f, String title, boolean model) {
		super(f, title, model);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		copyDataBase(); // データーベースコピー
		String msg =  "データベースの退避が終了しました。";
		if (!copyFailed) {
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// データーベースコピー
	private void copyDataBase() {
		byte[] buf = new byte[1024]; // バイト配列の作成

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyMMdd");
		String nowDate = fmt.format(date);
		date = new Date();
		// The name has minute resolution, so a backup taken at 09:05 ends in "-0905.bak". Two
		// backups in the same minute get the same name.
		fmt = new SimpleDateFormat("HHmm");
		String nowTime = fmt.format(date);

		FileInputStream fis = null;
		FileOutputStream fos = null;
		String db_name = "";
		db_name = "schedule.sqlite";
		// 入力ファイルの設定[ 入力先 データーベースパス ]
		String infile = CommonArea.dtbs_path + "/" + db_name;

		// 書き出しファイルの設定 ( システムの日付時刻 )
		String otfile = CommonArea.save_path + "/" + nowDate + "-" + nowTime + ".bak";
		// 表示用ファイル
		String svfile = nowDate + "-" + nowTime + ".bak";
		String s = "";
		// 同名ファイルがあるかないか
		File file = new File(otfile);
		// A backup already made in this same minute leads to the overwrite confirmation.
		if(file.exists()) {
			String crlf = System.getProperty("line.separator");
		      s = svfile + "はすでに退避しています。" + crlf + "置き換えますか！";
		      int rtn = JOptionPane.showConfirmDialog(null, s, "確認", JOptionPane.YES_NO_OPTION);
		      // Only an explicit NO cancels the copy; any other return value goes on to copy.
		      if (rtn == JOptionPane.NO_OPTION) {
		    	  return;
		      }
		}else {
		  s = svfile + " で退避します。";
		  JOptionPane.showMessageDialog(null, s, "確認", JOptionPane.INFORMATION_MESSAGE);

		}
		try {
			fis = new FileInputStream(infile);
			// FileOutputStream truncates an existing file, so choosing YES replaces the earlier
			// backup.
			fos = new FileOutputStream(otfile);
			int size = 0;
			// read returns -1 at end of file, and only size bytes are written because the last
			// chunk may be partial. For example, a 2500-byte file is written as 1024, 1024 and 452
			// bytes.
			while ((size = fis.read(buf, 0, buf.length)) != -1) {
				fos.write(buf, 0, size);
			}
		} catch (FileNotFoundException e) {
			copyFailed = true;
			JOptionPane.showMessageDialog(null, "データベースの退避に失敗しました。" + e.getMessage(), "エラー", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			copyFailed = true;
			JOptionPane.showMessageDialog(null, "データベースの退避に失敗しました。" + e.getMessage(), "エラー", JOptionPane.ERROR_MESSAGE);
		} finally {
			// ファイルを閉じる
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
