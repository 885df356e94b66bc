/*
 * Holds process-wide static settings and lookup tables: runtime directories, folder and file
 * names, the line separator, year-month work values, a time-band table and kana-row filters. The
 * mutable fields are shared by every caller, and the path fields start as null, so code must
 * assign them before reading them. Three parallel tables of 24 hyphenated codes back chkPass1,
 * chkPass2 and chkPass3. Each of these compares an input with two entries chosen by index and
 * returns 0 on a match or 1 otherwise. The kana name and condition arrays are index-aligned, so
 * one index picks both a label and its filter text.
 */
package subroutine;

public class CommonArea {

    // * OS名 *
    public static String osName = null;

    //暗号化キー
    public static final String key = "dcba4231efgh5678";

    // 年月日の最大値
    public static final String maxymd = "32051203";

    // * 実行ディレクトリ *
    public static String user_path = System.getProperty("user.dir");

    // * DBの格納ディレクトリを定義 *
    public static String dtbs_path = null;
    /**
     * These constants hold only a folder name and a file name; dtbs_path stays null until it is
     * assigned at runtime, and nothing in this class joins the path with these names.
     */
    public static final String dtbs_fold = "folderDB";
    public static final String dtbs_name = "schedule.sqlite";

    // * PDFの格納ディレクトリを定義 *
    public static String pdf_path = null;
    /**
     * Like the database entry, each *_name constant is only a folder name, and the matching *_path
     * field starts as null.
     */
    public static final String pdf_name = "folderPDF";

    // * EXCELの格納ディレクトリを定義 *
    public static String excel_path = null;
    public static final String excel_name = "folderEXCEL";

    // * ログファイルの格納ディレクトリを定義 *
    public static String log_path = null;
    public static final String log_name = "folderLOG";

    // * CSVの格納ディレクトリを定義 *
    public static String csv_path = null;
    public static final String csv_name = "folderCSV";

    // * バックアップデータの格納ディレクトリを定義 *
    public static String save_path = null;
    public static final String save_name = "folderSAVE";

    // * OSの改行コード *
    public static String crlf = System.getProperty("line.separator");

    // * 年月度を示すワーク変数 *
    public static int planyymm = 0;
    /**
     * Both year-month work values start at 0 and are plain shared statics, so a reader always sees
     * the last stored value.
     */
    public static int progyymm = 0;

    /**
     * Starts at 0 and is shared mutable state like the year-month fields.
     */
    public static int tableno = 0;

    // * 使用者のパスワード設定 *
    private static String strPass1[] = {
            "zeQkc-7ehL3-51yMk", "ee2Tu-51yMk-oxYjc", "Ae3U6-oxYjc-tZ27W", "yeE5i-tZ27W-7ehL3", //4
            "9eTdb-isUm1-4PeQL", "5ecP2-4PeQL-1Af3B", "Yekz8-1Af3B-maUwZ", "5e2Ts-maUwZ-isUm1", //4
            "2eHey-xPwk9-Y24Jq", "ieaec-Y24Jq-24HwP", "neua8-24HwP-GhwzU", "Ueq83-GhwzU-xPwk9", //4
            "zoQkc-7ehL3-51yMk", "eo2Tu-51yMk-oxYjc", "Ao3U6-oxYjc-tZ27W", "yoE5i-tZ27W-7ehL3", //4
            "9oTdb-isUm1-4PeQL", "5ocP2-4PeQL-1Af3B", "Yokz8-1Af3B-maUwZ", "5o2Ts-maUwZ-isUm1", //4
            "2oHey-xPwk9-Y24Jq", "ioaec-Y24Jq-24HwP", "noua8-24HwP-GhwzU", "Uoq83-GhwzU-xPwk9" //4
    };

    /**
     * Uses the same 24-entry layout as strPass1: at each index the first five-character group is
     * the same in all three tables, and only the last two groups differ.
     */
    private static String strPass2[] = {
            "zeQkc-7ehLA-tZ27A", "ee2Tu-51yMA-7ehLA", "Ae3U6-oxYjA-51yMA", "yeE5i-tZ27A-oxYjA", //4
            "9eTdb-isUmA-maUwA", "5ecP2-4PeQA-isUmA", "Yekz8-1Af3A-4PeQA", "5e2Ts-maUwA-1Af3A", //4
            "2eHey-xPwkA-GhwzA", "ieaec-Y24JA-xPwkA", "neua8-24HwA-Y24JA", "Ueq83-GhwzA-24HwA", //4
            "zoQkc-7ehLA-tZ27A", "eo2Tu-51yMA-7ehLA", "Ao3U6-oxYjA-51yMA", "yoE5i-tZ27A-oxYjA", //4
            "9oTdb-isUmA-maUwA", "5ocP2-4PeQA-isUmA", "Yokz8-1Af3A-4PeQA", "5o2Ts-maUwA-1Af3A", //4
            "2oHey-xPwkA-GhwzA", "ioaec-Y24JA-xPwkA", "noua8-24HwA-Y24JA", "Uoq83-GhwzA-24HwA"//4
    };

    /**
     * Has the same index layout as strPass1 and strPass2, so one index names the same row in each
     * table.
     */
    private static String strPass3[] = {
            "zeQkc-7ehLQ-oxYjQ", "ee2Tu-51yMQ-tZ27Q", "Ae3U6-oxYjQ-7ehLQ", "yeE5i-tZ27Q-51yMQ", //4
            "9eTdb-isUmQ-1Af3Q", "5ecP2-4PeQQ-maUwQ", "Yekz8-1Af3Q-isUmQ", "5e2Ts-maUwQ-4PeQQ", //4
            "2eHey-xPwkQ-24HwQ", "ieaec-Y24JQ-GhwzQ", "neua8-24HwQ-xPwkQ", "Ueq83-GhwzQ-Y24JQ", //4
            "zoQkc-7ehLQ-oxYjQ", "eo2Tu-51yMQ-tZ27Q", "Ao3U6-oxYjQ-7ehLQ", "yoE5i-tZ27Q-51yMQ", //4
            "9oTdb-isUmQ-1Af3Q", "5ocP2-4PeQQ-maUwQ", "Yokz8-1Af3Q-isUmQ", "5o2Ts-maUwQ-4PeQQ", //4
            "2oHey-xPwkQ-24HwQ", "ioaec-Y24JQ-GhwzQ", "noua8-24HwQ-xPwkQ", "Uoq83-GhwzQ-Y24JQ" //4
    };

    // * パスワード照合（strPass1）/ 一致で0、不一致で1 *
    public static int chkPass1(String p_pass, int p_ix1, int p_ix2) {
        // Hyphens are removed from both the input and the table entries before comparing, so input
        // with or without separators matches; for example, "ab-cd" and "abcd" both become "abcd".
        // p_pass must be non-null and both indexes must be in 0..23, or the call throws.
        String wkpass = p_pass.replace("-", "");
        String wkpass1 = strPass1[p_ix1].replace("-", "");
        String wkpass2 = strPass1[p_ix2].replace("-", "");

        // A match with either chosen entry is accepted, and passing the same index twice checks
        // only that one entry.
        if (wkpass.equals(wkpass1)) {
            return 0;
        }
        if (wkpass.equals(wkpass2)) {
            return 0;
        }
        // Any input that matches neither entry, including an empty string, falls through to 1.
        return 1;
    }

    // * パスワード照合（strPass2）/ p_pass：入力値、p_ix：配列番号 *
    public static int chkPass2(String p_pass, int p_ix1, int p_ix2) {
        // Follows the same steps as chkPass1, but checks against strPass2, with the same null and
        // index preconditions.
        String wkpass = p_pass.replace("-", "");
        String wkpass1 = strPass2[p_ix1].replace("-", "");
        String wkpass2 = strPass2[p_ix2].replace("-", "");

        if (wkpass.equals(wkpass1)) {
            return 0;
        }
        if (wkpass.equals(wkpass2)) {
            return 0;
        }
        return 1;
    }

    // * パスワード照合（strPass3） *
    public static int chkPass3(String p_pass, int p_ix1, int p_ix2) {
        // Follows the same steps as chkPass1, but checks against strPass3; an index outside 0..23
        // throws ArrayIndexOutOfBoundsException.
        String wkpass = p_pass.replace("-", "");
        String wkpass1 = strPass3[p_ix1].replace("-", "");
        String wkpass2 = strPass3[p_ix2].replace("-", "");

        if (wkpass.equals(wkpass1)) {
            return 0;
        }
        if (wkpass.equals(wkpass2)) {
            return 0;
        }
        return 1;
    }

    // * 時間帯の区分（区分,開始,終了） *
    public static String[] period = {
            "4,0,360", //0
            "1,360,480", //1
            "2,480,1080", //2
            "3,1080,1320", //3
            "4,1320,1440", //4
    };

    // * カナ行の表示名 *
    public static String[] aryKanaName = {
            "全部", "ア行", "カ行", "サ行", "タ行", "ナ行", "ハ行", "マ行", "ヤ行", "ラ行", "ワ行・ン" //11
    };

    // * カナ行ごとの抽出条件 *
    public static String[] aryKanaCode = {
            //0 全て
            "all", "in('ア','イ','ウ','エ','オ')", //1 アから始まる
            "in('カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')", //2 カから始まる
            "in('サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')", //3 サから始まる
            "in('タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')", //4 タから始まる
            "in('ナ','ニ','ヌ','ネ','ノ')", //5 ナから始まる
            "in('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')", //6 ハから始まる
            "in('マ','ミ','ム','メ','モ')", //7 マから始まる
            "in('ヤ','ユ','ヨ')", //8 ヤから始まる
            "in('ラ','リ','ル','レ','ロ')", //9 ラから始まる
            "in('ワ','ヲ','ン')" //10 ワから始まる
    };
}
