package subroutine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <PRE>
 *
 * ＰＤＦファイル名設定クラス（フォルダ作成、重複しないファイル名）
 *
 * </PRE>
 */
public class SetPdf {

	/**
	 * 月指定のＰＤＦファイル名を作成します。
	 * @param p_folder フォルダ
	 * @param p_title 表題
	 * @param p_gen 年号
	 * @param p_yy 和暦年
	 * @param p_mm 月
	 * @return ファイル名（フルパス）
	 */
	public String createPdf(String p_folder, String p_title, String p_gen, int p_yy, int p_mm) {
		return getName(p_folder, p_title + "_" + p_gen + p_yy + "年" + p_mm + "月");
	}

	/**
	 * 日指定のＰＤＦファイル名を作成します。
	 * @param p_folder フォルダ
	 * @param p_title 表題
	 * @param p_gen 年号
	 * @param p_yy 和暦年
	 * @param p_mm 月
	 * @param p_dd 日
	 * @return ファイル名（フルパス）
	 */
	public String createPdf(String p_folder, String p_title, String p_gen, int p_yy, int p_mm, int p_dd) {
		return getName(p_folder, p_title + "_" + p_gen + p_yy + "年" + p_mm + "月" + p_dd + "日");
	}

	private String getName(String p_folder, String p_name) {
		new File(p_folder).mkdirs();
		String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		File file = new File(p_folder, p_name + "_" + stamp + ".pdf");
		for (int i = 1; file.exists(); i++) {
			file = new File(p_folder, p_name + "_" + stamp + "_" + i + ".pdf");
		}
		return file.getPath();
	}
}
