/*
 * Creates the program's working folders on every call and, when the database file is absent or
 * empty, builds it by running each statement of the bundled schedule.sql over the static CnSQLite
 * connection. If that fails, it logs the error, shows an error dialog and deletes the partial
 * file, so a zero-length or missing file makes the next start build the database again.
 */
package connect;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

//   データベース作成クラス（初回起動時にフォルダとデータベースを作成）
public class DbCreate {

	private LogWrite logWrite = new LogWrite();

	//
	//========================================
	//	フォルダ作成、データベースが無い場合はschedule.sqlから作成
	//========================================
	public void createDb() {
		String[] aryfolder = {CommonArea.dtbs_path, CommonArea.save_path, CommonArea.pdf_path,
				CommonArea.excel_path, CommonArea.log_path, CommonArea.csv_path};
		for (String folder : aryfolder) {
			new File(folder).mkdirs();
		}
		File dbfile = new File(CommonArea.dtbs_path, CommonArea.dtbs_name);
		if (dbfile.exists() && dbfile.length() > 0) {
			return;
		}

		CnSQLite cnSQLite = new CnSQLite();
		boolean created = false;
		try (InputStream in = DbCreate.class.getResourceAsStream("/schedule.sql");
				Statement stmt = CnSQLite.connect.createStatement()) {
			String sqlText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			for (String sqlQuery : sqlText.split(";\\s*\\n")) {
				// Chunks that hold only "--" comment lines or whitespace are skipped; a chunk such
				// as "-- users\n" becomes empty once its comment line is removed.
				if (!sqlQuery.replaceAll("(?m)^--.*$", "").trim().equals("")) {
					stmt.executeUpdate(sqlQuery);
				}
			}
			created = true;
		} catch (Exception e) {
			logWrite.logWrite(CommonArea.log_path, "DbCreate=" + e.getMessage());
			String msg = "データベースの作成に失敗しました。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		} finally {
			cnSQLite.closeCN();
			if (!created) {
				// A half-built file would be at least as long as zero bytes and so could pass the
				// check above on the next start; deleting it keeps a retry possible.
				dbfile.delete();
			}
		}
	}
}
