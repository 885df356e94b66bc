/*
 * Appends timestamped lines to a daily log file, creating the folder first and swallowing any
 * failure so logging never interrupts the caller.
 */
package subroutine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <PRE>
 *
 * ログ出力クラス（folderLOGに日ごとのログファイルを追記）
 *
 * </PRE>
 */
public class LogWrite {

	/**
	 * ログを出力します。（CommonArea.log_path）
	 * @param p_msg メッセージ
	 */
	public void logWrite(String p_msg) {
		logWrite(CommonArea.log_path, p_msg);
	}

	/**
	 * ログを出力します。例外は発生させません。
	 * @param p_path ログフォルダ
	 * @param p_msg メッセージ
	 */
	public void logWrite(String p_path, String p_msg) {
		// One Date feeds both the file name and the stamp, so a line always lands in the file of
		// its own day.
		Date date = new Date();
		// A null folder falls back to user_path joined with log_name.
		String path = (p_path != null) ? p_path : CommonArea.user_path + "/" + CommonArea.log_name;
		String fname = new SimpleDateFormat("yyyyMMdd").format(date) + ".log";
		String stamp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(date);

		try {
			new File(path).mkdirs();
			// Append mode keeps the day's earlier lines.
			try (PrintWriter out = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(new File(path, fname), true), "UTF-8"))) {
				out.println(stamp + " " + p_msg);
			}
		} catch (Exception e) {
			// ログ出力の失敗は無視する
		}
	}
}
