/*
 * Wraps JFileChooser to pick a file to open, a file to save, or several files to delete. Each
 * chooser starts in the given folder, filters on one extension and returns null when cancelled.
 */
package subroutine;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * <PRE>
 *
 * ファイル選択クラス（開く・保存・削除対象）
 *
 * </PRE>
 */
public class SelectFile {

	/**
	 * 開くファイルを選択します。
	 * @return 選択したファイル（取消時はnull）
	 */
	public File openFile(JDialog p_dialog, String p_path, String p_ext) {
		JFileChooser chooser = getChooser(p_path, p_ext, false);
		if (chooser.showOpenDialog(p_dialog) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile();
	}

	/**
	 * 保存するファイルを選択します。（拡張子がなければ付加）
	 * @return 選択したファイル（取消時はnull）
	 */
	public File saveFile(JDialog p_dialog, String p_path, String p_ext) {
		JFileChooser chooser = getChooser(p_path, p_ext, false);
		if (chooser.showSaveDialog(p_dialog) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		// Only the chosen name is lowercased, so with p_ext "pdf" a name "plan" becomes plan.pdf
		// while "PLAN.PDF" is kept as is.
		if (!file.getName().toLowerCase().endsWith("." + p_ext)) {
			file = new File(file.getPath() + "." + p_ext);
		}
		return file;
	}

	/**
	 * 削除するファイルを選択します。（複数選択、削除は呼出し側）
	 * @return 選択したファイル（取消時はnull）
	 */
	public File[] deltFile(JDialog p_dialog, String p_path, String p_ext) {
		JFileChooser chooser = getChooser(p_path, p_ext, true);
		// The approve button carries the delete label; the chosen files are only returned.
		if (chooser.showDialog(p_dialog, "削除") != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFiles();
	}

	private JFileChooser getChooser(String p_path, String p_ext, boolean p_multi) {
		// The folder is created first so the chooser can open in it even when it did not exist
		// before.
		new File(p_path).mkdirs();
		JFileChooser chooser = new JFileChooser(p_path);
		chooser.setFileFilter(new FileNameExtensionFilter(p_ext + "ファイル", p_ext));
		chooser.setMultiSelectionEnabled(p_multi);
		return chooser;
	}
}
