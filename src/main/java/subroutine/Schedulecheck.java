/*
 * Validates form field strings and reports each outcome as a new Schedulecheck that carries a pass
 * flag and an error message, so the class serves as both the validator and its own result holder.
 * Each format check first calls isAnyInput for the required/empty rule and returns that result
 * unchanged on failure. Only then does it apply its pattern, range or length test, and only to
 * non-empty input, so an empty optional value passes with an empty message. Failure messages are
 * built by prefixing the caller's field name to a fixed Japanese phrase. isValidCharFW and
 * isValidCharFWKana remove spaces with trim before any test.
 */
package subroutine;

import java.util.regex.Pattern;

public class Schedulecheck {
	/**
	 * Pass flag of a check result; it is false on an instance made with the no-argument
	 * constructor until set.
	 */
	private boolean rtn_code;		// リターンコード(true = OK , false = NG)
	/**
	 * Every passing result built by the check methods holds an empty string here; it is null after
	 * the no-argument constructor until set.
	 */
	private String err_msg;			// エラーメッセージ(String)

	//コンストラクタ
	public Schedulecheck() {
	}

	/**
	 * Every check method packages its outcome through this constructor instead of changing the
	 * instance it was called on.
	 */
	public Schedulecheck(boolean rtn_code,String err_msg) {
		this.rtn_code = rtn_code;
		this.err_msg = err_msg;
	}

	public boolean getRtncode() {
		return rtn_code;
	}

	public void setRtncode(boolean v) {
		this.rtn_code = v;
	}

	public String getErrmsg() {
		return err_msg;
	}

	public void setErrmsg(String v) {
		this.err_msg = v;
	}


	//入力文字チェック
	//チェック対象文字：[ ] ^ < > ' " % ; ( ) & * ,
	public boolean isForbiddenChar(String p_Subject) {
		// Looks for each of the fourteen listed characters in turn and returns false at the first
		// one found, so true means none appear. For example, "a(b" returns false at the
		// parenthesis test. A null argument throws NullPointerException from indexOf.
		if (p_Subject.indexOf("[") != -1)
			return false;
		if (p_Subject.indexOf("^") != -1)
			return false;
		if (p_Subject.indexOf("<") != -1)
			return false;
		if (p_Subject.indexOf(">") != -1)
			return false;
		if (p_Subject.indexOf("'") != -1)
			return false;
		if (p_Subject.indexOf("\"") != -1)
			return false;
		if (p_Subject.indexOf("%") != -1)
			return false;
		if (p_Subject.indexOf(";") != -1)
			return false;
		if (p_Subject.indexOf("(") != -1)
			return false;
		if (p_Subject.indexOf(")") != -1)
			return false;
		if (p_Subject.indexOf("&") != -1)
			return false;
		if (p_Subject.indexOf("*") != -1)
			return false;
		if (p_Subject.indexOf(",") != -1)
			return false;
		if (p_Subject.indexOf("]") != -1)
			return false;
		return true;
	}


	//空入力チェック
	public Schedulecheck isAnyInput(String p_Subject, boolean p_Required, String p_Objname) {
		// Fails only when the subject is exactly empty and the field is required. Whitespace-only
		// input passes here, and an empty optional value passes with an empty message, which lets
		// callers skip their own tests for optional blanks.
		boolean rtn = false;
		String errMsg = "";
		if (p_Subject.equals("") && p_Required) {
			rtn = false;
			errMsg = p_Objname + "が未入力です。";
			return new Schedulecheck(rtn,errMsg);
		}
		rtn = true;
		return  new Schedulecheck(rtn,errMsg);
	}


	//空選択チェック
	public Schedulecheck isAnySelect(String p_Subject, boolean p_Required, String p_Objname) {
		// Same rule as isAnyInput with different message wording; no method in this class calls
		// it.
		boolean rtn = false;
		String errMsg = "";
		if (p_Subject.equals("") && p_Required) {
			rtn = false;
			errMsg = p_Objname + "が未選択です。";
			return new Schedulecheck(rtn,errMsg);
		}
		rtn = true;
		return  new Schedulecheck(rtn,errMsg);
	}


	// 数値チェック
	public Schedulecheck isValidInteger(String p_Subject, boolean p_Required, int p_Max,int p_Min, String p_Objname) {
		// Accepts only an optional leading minus followed by digits, so "+5", "1.0" and " 5" fail
		// the pattern. Parsing as a double means a very long digit string still reaches the bound
		// comparison instead of throwing, as Integer.parseInt would.
		boolean rtn = false;
		String errMsg = "";
		double wkSubject = 0;
		int wklen;
		Schedulecheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);
		if (rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Schedulecheck(rtn,errMsg);
		}
		// A blank optional value skips every format and range test and falls through to the pass
		// result.
		if (!p_Subject.equals("")) {
			if (!Pattern.matches("^[-]?[0-9]+$",p_Subject)) {
				rtn = false;
				errMsg = p_Objname + "は整数で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			} else {
				wkSubject = Double.parseDouble(p_Subject);
			}
			if (wkSubject > p_Max) {
				// wklen is the character count of the bound's decimal form: p_Max 9999 gives 4,
				// and p_Min -100 also gives 4 because the minus sign counts.
				wklen = Integer.toString(p_Max).length();
				rtn = false;
				errMsg = p_Objname + "は" + wklen + "桁以下で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
			if (wkSubject < p_Min) {
				wklen = Integer.toString(p_Min).length();
				rtn = false;
				errMsg = p_Objname + "は" + wklen + "桁以上で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
		}
		rtn = true;
		return new Schedulecheck(rtn,errMsg);
	}


	// 数値チェック2
	public Schedulecheck isValidNumeric(String p_Subject, boolean p_Required, int p_Max, int p_Min, int p_Dec, String p_Objname) {
		// Like isValidInteger, but it also accepts one decimal point. The fractional digits are
		// limited to p_Dec, and the whole parsed value, fraction included, is compared with p_Max
		// and p_Min. With p_Max 99 and p_Dec 2, "12.345" fails the decimal-digit test, "99.5"
		// fails the upper bound and "12.34" passes.
		boolean rtn = false;
		String errMsg = "";
		double wkSubject = 0;
		Schedulecheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);
		if (rtncode.getRtncode() == false) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Schedulecheck(rtn,errMsg);
		}

		if (!p_Subject.equals("")) {
			// Input without a dot takes the integer path; anything containing a dot is split on it
			// below.
			if (p_Subject.indexOf(".") == -1){
				if (!Pattern.matches("^[-]?[0-9]+$",p_Subject)) {
					rtn = false;
					errMsg = p_Objname + "は半角数値で入力。";
					return new Schedulecheck(rtn,errMsg);
				} else {
					wkSubject = Double.parseDouble(p_Subject);
				}
				if(wkSubject > p_Max) {
					rtn = false;
					errMsg = p_Objname + "は整数部" + p_Max + "以下で入力。";
					return new Schedulecheck(rtn,errMsg);
				}
				if(wkSubject < p_Min) {
					rtn = false;
					errMsg = p_Objname + "は整数部" + p_Min + "以上で入力。";
					return new Schedulecheck(rtn,errMsg);
				}
			} else {
				// split drops trailing empty strings, so "12." yields one element and fails the
				// count test. ".5" yields an empty first element that fails the pattern, and
				// "1.2.3" fails with three elements.
				String[] num = p_Subject.split("\\.");
				// 小数点が1つで前後に数字があること
				if (num.length != 2 || !Pattern.matches("^[-]?[0-9]+$",num[0])) {
					rtn = false;
					errMsg = p_Objname + "は半角数値で入力。";
					return new Schedulecheck(rtn,errMsg);
				}
				if (!Pattern.matches("^[-]?[0-9]+$",num[1])) {
					rtn = false;
					errMsg = p_Objname + "は半角数値で入力。";
					return new Schedulecheck(rtn,errMsg);
				}
				// The length counts every digit after the point, trailing zeros included, so
				// "1.50" has two.
				if (num[1].length() > p_Dec){
					rtn = false;
					errMsg = p_Objname + "は数値で小数点以下" + p_Dec + "桁以内で入力。";
					return new Schedulecheck(rtn,errMsg);
				}
				wkSubject = Double.parseDouble(p_Subject);
				if(wkSubject > p_Max) {
					rtn = false;
					errMsg = p_Objname + "は整数部" + p_Max + "以下で入力。";
					return new Schedulecheck(rtn,errMsg);
				}
				if(wkSubject < p_Min) {
					rtn = false;
					errMsg = p_Objname + "は整数部" + p_Min + "以上で入力。";
					return new Schedulecheck(rtn,errMsg);
				}
			}
		}
		rtn = true;
		return  new Schedulecheck(rtn,errMsg);
	}


	// 英数字チェック
	public Schedulecheck isValidAlphaNumeric(String p_Subject, boolean p_Required, int p_Len, String p_Objname) {
		// Requires ASCII letters and digits, then caps the length at p_Len characters. The
		// character test runs first, so an overlong string with a symbol gets the character
		// message.
		boolean rtn = false;
		String errMsg = "";
		int wkLen;
		Schedulecheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);
		if(rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Schedulecheck(rtn,errMsg);
		}
		if(!p_Subject.equals("")){
			if (!Pattern.matches("^[A-Za-z0-9]+$",p_Subject)) {
				rtn = false;
				errMsg = p_Objname + "は半角英数字で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
			wkLen = p_Subject.length();
			if (wkLen > p_Len) {
				rtn = false;
				errMsg = p_Objname + "は" + p_Len + "桁以下で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
		}
		rtn = true;
		return new Schedulecheck(rtn,errMsg);
	}

	// 数値チェック
	public Schedulecheck isNumeric(String p_Subject, boolean p_Required, int p_Len, String p_Objname) {
		// Unlike isValidInteger, no sign is allowed and the limit is a character count, so leading
		// zeros count: "007" has length 3. No numeric value is computed, so any string of digits
		// up to p_Len passes.
		boolean rtn = false;
		String errMsg = "";
		int wkLen;
		Schedulecheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);
		if(rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Schedulecheck(rtn,errMsg);
		}
		if(!p_Subject.equals("")){
			if (!Pattern.matches("^[0-9]+$",p_Subject)){
				rtn = false;
				errMsg = p_Objname + "は半角数字で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
			wkLen = p_Subject.length();
			if (wkLen > p_Len) {
				rtn = false;
				errMsg = p_Objname + "は" + p_Len + "桁以下で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
		}
		rtn = true;
		return new Schedulecheck(rtn,errMsg);
	}


	// 半角カナチェック
	public Schedulecheck isValidHFkana(String p_Subject,boolean p_Required,int p_Len, String p_Objname) {
		// The bracket covers the half-width katakana range from ｡ to ﾟ and also a literal plus
		// sign. The length counts UTF-16 chars, and a half-width voiced kana takes two: the base
		// and the separate mark.
		boolean rtn = false;
		String errMsg = "";
		int wkLen;
		Schedulecheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);
		if (rtncode.getRtncode() == false) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Schedulecheck(rtn,errMsg);
		}
		if (!p_Subject.equals("")) {
			if (!Pattern.matches("^[｡-ﾟ+]+$",p_Subject)) {
				rtn = false;
				errMsg = p_Objname + "は半角カタカナで入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
			wkLen = p_Subject.length();
			if (wkLen > p_Len) {
				rtn = false;
				errMsg = p_Objname + "は" + p_Len + "桁以下で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
		}
		rtn = true;
		return new Schedulecheck(rtn,errMsg);
	}


	// 入力文字チェック（特殊記号を不可とする）
	public Schedulecheck isValidChar(String p_Subject, boolean p_Required, int p_Len, String p_Objname) {
		// The rules run in a fixed order: empty, separator-only, length, then forbidden
		// characters. The first rule that fails decides the message.
		boolean rtn = false;
		String errMsg = "";
		int wkLen;
		Schedulecheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);
		if (rtncode.getRtncode() == false) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Schedulecheck(rtn,errMsg);
		}
		if (!p_Subject.equals("")){
			// 改行のみならNG(必須入力項目)
			String br = System.getProperty("line.separator");
			String strVar = p_Subject.replace(br, "");
			if (strVar.length() == 0 && p_Required){
				rtn = false;
				errMsg = p_Objname + "が未入力です。";
				return new Schedulecheck(rtn,errMsg);
			}

			wkLen = p_Subject.length();
			if (wkLen > p_Len) {
				rtn = false;
				errMsg = p_Objname + "は" + p_Len + "桁以下で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
			// isForbiddenChar returns true when no listed character is present, hence the
			// negation.
			if (!isForbiddenChar(p_Subject)) {
				rtn = false;
				errMsg = p_Objname + "に特殊記号が入力されています。";
				return new Schedulecheck(rtn,errMsg);
			}
		}
		rtn = true;
		return new Schedulecheck(rtn,errMsg);
	}


	// 半角チェック
	public Schedulecheck isValidCharHF(String p_Subject, boolean p_Required, int p_Len, String p_Objname) {
		// Accepts printable ASCII from space to tilde plus the half-width katakana range; tabs and
		// newlines fail.
		boolean rtn = false;
		String errMsg = "";
		int wkLen;
		Schedulecheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);
		if (rtncode.getRtncode() == false) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Schedulecheck(rtn,errMsg);
		}
		if (!p_Subject.equals("")) {
			if (!Pattern.matches("^[ -~｡-ﾟ]+$",p_Subject)) {
				rtn = false;
				errMsg = p_Objname + "は半角で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
			wkLen = p_Subject.length();
			if (wkLen > p_Len) {
				rtn = false;
				errMsg = p_Objname + "は" + p_Len + "桁以下で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
		}
		rtn = true;
		return new Schedulecheck(rtn,errMsg);
	}


	// 全角チェック
	public Schedulecheck isValidCharFW(String p_Subject, boolean p_Required, int p_Len, String p_Objname) {
		// Trimming happens before the empty and length tests, so both use the text without any
		// spaces. The pattern then rejects every char in the half-width ranges that isValidCharHF
		// accepts.
		boolean rtn = false;
		String errMsg = "";
		int wkLen;
		// trim removes every half- and full-width space, not only those at the ends, so an inner
		// space never reaches the pattern.
		p_Subject = trim(p_Subject);

		Schedulecheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);
		if (rtncode.getRtncode() == false) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Schedulecheck(rtn,errMsg);
		}
		if (!p_Subject.equals("")) {
			if (!Pattern.matches("^[^ -~｡-ﾟ]+$",p_Subject)) {
				rtn = false;
				errMsg = p_Objname + "は全角で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
			wkLen = p_Subject.length();
			if (wkLen > p_Len) {
				rtn = false;
				errMsg = p_Objname + "は" + p_Len + "桁以下で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
		}
		rtn = true;
		return new Schedulecheck(rtn,errMsg);
	}


	// 全角カナチェック
	public Schedulecheck isValidCharFWKana(String p_Subject, boolean p_Required, int p_Len, String p_Objname) {
		// After the same trimming, only chars from ァ to ヶ pass; the long-vowel mark ー and the
		// middle dot lie outside that range.
		boolean rtn = false;
		String errMsg = "";
		int wkLen;
		p_Subject = trim(p_Subject);
		Schedulecheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);
		if (rtncode.getRtncode() == false) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Schedulecheck(rtn,errMsg);
		}
		if (!p_Subject.equals("")) {
			if (!Pattern.matches("^[ァ-ヶ]+$",p_Subject)) {
				rtn = false;
				errMsg = p_Objname + "は全角カタカナで入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
			wkLen = p_Subject.length();
			if (wkLen > p_Len) {
				rtn = false;
				errMsg = p_Objname + "は" + p_Len + "桁以下で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
		}
		rtn = true;
		return new Schedulecheck(rtn,errMsg);
	}


	// 郵便番号ﾁｪｯｸ
	public Schedulecheck isValidZip(String p_Subject, boolean p_Required, String p_Objname) {
		// Expects three digits, a hyphen and four digits; the trailing + makes {4} possessive,
		// which still matches exactly four. "123-4567" passes and "1234567" fails.
		boolean rtn = false;
		String errMsg = "";
		Schedulecheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);
		if (rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Schedulecheck(rtn,errMsg);
		}
		if (!p_Subject.equals("")){
			if (!Pattern.matches("^[0-9]{3}-[0-9]{4}+$",p_Subject)) {
				rtn = false;
				errMsg = p_Objname + "の形式で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
		}
		rtn = true;
		return new Schedulecheck(rtn,errMsg);
	}


	//電話番号チェック（半角数字とハイフンのみ許可）
	public Schedulecheck isValidTel(String p_Subject, boolean p_Required, String p_Objname) {
		// Three hyphen-separated groups: one to four digits, one to four digits, then exactly
		// four. "03-1234-5678" passes and "0312345678" fails.
		boolean rtn = false;
		String errMsg = "";
		Schedulecheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);
		if (rtncode.getRtncode() == false) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Schedulecheck(rtn,errMsg);
		}
		if (!p_Subject.equals("")){
			if (!Pattern.matches("^[0-9]{1,4}-[0-9]{1,4}-[0-9]{4}+$",p_Subject)) {
				rtn = false;
				errMsg = p_Objname + "は電話番号の形式で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
		}
		rtn = true;
		return  new Schedulecheck(rtn,errMsg);
	}


	// メールアドレスﾁｪｯｸ
	public Schedulecheck isValidMail(String p_Subject, boolean p_Required, String p_Objname) {
		boolean rtn = false;
		String errMsg = "";
		Schedulecheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);
		if (rtncode.getRtncode() == false) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Schedulecheck(rtn,errMsg);
		}
		if (!p_Subject.equals("")){
			if (!Pattern.matches("^[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+(\\.[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+)*+(.*)@[a-zA-Z0-9][a-zA-Z0-9\\-]*(\\.[a-zA-Z0-9\\-]+)+$",p_Subject)) {
				rtn = false;
				errMsg = p_Objname + "はメールアドレスの形式で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
		}
		rtn = true;
		return new Schedulecheck(rtn,errMsg);
	}


	/**
	 * URLﾁｪｯｸ
	 * @param p_Subject チェック対象項目値
	 * @param p_Required true:必須入力項目
	 * @param p_Objname 項目名
	 * @return チェック結果
	 */
	public Schedulecheck isValidUrl(String p_Subject, boolean p_Required, String p_Objname) {
		// Requires an http, https or ftp scheme and at least one character from the allowed set
		// after "://"; spaces and non-ASCII characters fail.
		boolean rtn = false;
		String errMsg = "";
		Schedulecheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);
		if (rtncode.getRtncode() == false) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Schedulecheck(rtn,errMsg);
		}
		if (!p_Subject.equals("")) {
			if (!Pattern.matches("^(https?|ftp)://[-_.!~*'()a-zA-Z0-9;/?:@&=+$,%#]+$",p_Subject)) {
				rtn = false;
				errMsg = p_Objname + "はＵＲＬの形式で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
		}
		rtn = true;
		return  new Schedulecheck(rtn,errMsg);
	}


	/**
	 * smtpﾁｪｯｸ
	 * @param p_Subject チェック対象項目値
	 * @param p_Required true:必須入力項目
	 * @param p_Objname 項目名
	 * @return チェック結果
	 */
	public Schedulecheck isValidSmtp(String p_Subject, boolean p_Required, String p_Objname) {
		// Allows only ASCII letters, digits and dots, so a dotted host name passes but a hyphen or
		// a ":port" suffix fails; the message reuses the mail-address wording.
		boolean rtn = false;
		String errMsg = "";
		Schedulecheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);
		if (rtncode.getRtncode() == false) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Schedulecheck(rtn,errMsg);
		}
		if (!p_Subject.equals("")) {
			if (!Pattern.matches("^[A-Za-z0-9.]+$",p_Subject)) {
				rtn = false;
				errMsg = p_Objname + "はメールアドレスの形式で入力してください。";
				return new Schedulecheck(rtn,errMsg);
			}
		}
		rtn = true;
		return  new Schedulecheck(rtn,errMsg);
	}

	/**
	 * 空白（半角・全角）を除去する
	 * [引数] value:文字列
	 * [返値] String
	 */
	public static String trim(String value) {
		String rtnval;
		// The empty branch falls through to the final return, which is how null and "" come back
		// unchanged.
		if (value == null || value.length() == 0 ) {
			}else{
				int len = value.length();
				rtnval = "";
				for(int i = 0; i < len; i++){
					String val = value.substring(i, (i + 1));
					if (!val.equals(" ") && !val.equals("　")) {
						rtnval = rtnval + value.substring(i, (i + 1));
					}
				}
				return rtnval;
			}
			return value;
	}
}
