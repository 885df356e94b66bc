/*
 * Validates form field values for a schedule tool and reports each result as a new
 * ScheduleItemCheck holding a pass flag and an error message. Each public check method passes the
 * item text, a required flag, a length limit or numeric range, and a display label to the shared
 * Schedulecheck helper. It stores the Schedulecheck that comes back in the schedulecheck field,
 * then packages it through itemCheck. Callers read the outcome with getRtncode and getErrmsg. The
 * time-format, recipient-number and check-digit methods run their own checks first and set the
 * code and message directly on the field.
 */
package subroutine;

//***************************************************************************
// 予定表ツール  ScheduleItemCheck
//***************************************************************************
public class ScheduleItemCheck {

	//+-------------------------+
	//| フィールド              |
	//+-------------------------+
	private boolean rtn_code;
	/**
	 * Outcome carried by the object returned from each check; true in rtn_code means the item
	 * passed. An instance built with the no-argument constructor starts with false and a null
	 * message, as Java defaults.
	 */
	private String err_msg;

	/**
	 * Working helper for every check. Each isValid call's return value replaces this field, so
	 * calls on one instance share it and the latest check's state stays here until the next call
	 * overwrites it.
	 */
	private Schedulecheck schedulecheck = new Schedulecheck();

	//+-------------------------+
	//| コンストラクタ          |
	//+-------------------------+
	public ScheduleItemCheck() {}

	/**
	 * Used by itemCheck to build the result object; the checking instance itself never stores
	 * these values.
	 */
	public ScheduleItemCheck( boolean rtn_code, String err_msg ) {
		this.rtn_code = rtn_code;
		this.err_msg = err_msg;
	}

	//+-------------------------+
	//| メソッド                |
	//+-------------------------+
	public boolean getRtncode() {
		return this.rtn_code;
	}
	public void setRtncode( boolean rtn_code ) {
		this.rtn_code = rtn_code;
	}
	public String getErrmsg() {
		return this.err_msg;
	}
	public void setErrmsg( String err_msg  ) {
		this.err_msg = err_msg;
	}
	//+-------------------------------------------------+
	//| private   itemCheck 項目チェック処理            |
	//+-------------------------------------------------+
	private ScheduleItemCheck itemCheck( Schedulecheck p_obj ) {
		// Builds a fresh result object, so callers never receive the instance holding the shared
		// helper.
		ScheduleItemCheck itemcheck = null;
		boolean rtn = false;
		String errmsg = "";
		// A pass always yields an empty message, even if the helper holds stale text.
		if ( p_obj.getRtncode() == true ) {
			errmsg = "";
			rtn = true;
		} else {
			// The failure branch reads the field rather than p_obj. Every caller passes that
			// field, so both name the same object.
			errmsg = schedulecheck.getErrmsg();
			rtn = schedulecheck.getRtncode();
		}
		itemcheck = new ScheduleItemCheck( rtn,errmsg );

		return itemcheck;
	}
//***************************************************************************
//* 入力値チェック （項目）
	/** ログインID */
	public ScheduleItemCheck checkloginname( String p_item, boolean p_required ) {
		// Text checks take the item, required flag, maximum length and label; here the login ID
		// may be up to 30 characters.
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,30,"ログインID");
		return itemCheck(schedulecheck);
	}
	/** パスワード */
	public ScheduleItemCheck checkloginpass( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,30,"パスワード");
		return itemCheck(schedulecheck);
	}
	/** サービス種類 */
	public ScheduleItemCheck checkservname( String p_item, boolean p_required ) {
		// The FW variant is used for the full-width text fields, here with a limit of 10.
		schedulecheck = schedulecheck.isValidCharFW(p_item,p_required,10,"サービス種類");
		return itemCheck(schedulecheck);
	}
	/** 略名 */
	public ScheduleItemCheck checkshort( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidCharFW(p_item,p_required,2,"略名");
		return itemCheck(schedulecheck);
	}
	/** 氏名 */
	public ScheduleItemCheck checkname( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidCharFW(p_item,p_required,8,"氏名");
		return itemCheck(schedulecheck);
	}
	/** フリガナ */
	public ScheduleItemCheck checkkana( String p_item, boolean p_required ) {
		// Uses the kana-specific check with a limit of 15 and reports under the label for the kana
		// name.
		schedulecheck = schedulecheck.isValidCharFWKana(p_item,p_required,15,"カナ氏名");
		return itemCheck(schedulecheck);
	}
	/** 郵便番号 */
	public ScheduleItemCheck checkzip( String p_item, boolean p_required ) {
		// Postal code, phone and mail checks take no length; the format rules live in the helper.
		schedulecheck = schedulecheck.isValidZip(p_item,p_required,"郵便番号");
		return itemCheck(schedulecheck);
	}
	/** 住所１ */
	public ScheduleItemCheck checkaddr1( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,25,"住所１");
		return itemCheck(schedulecheck);
	}
	/** 住所２ */
	public ScheduleItemCheck checkaddr2( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,25,"住所２");
		return itemCheck(schedulecheck);
	}
	/** 電話番号 */
	public ScheduleItemCheck checktel( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidTel(p_item,p_required,"電話番号");
		return itemCheck(schedulecheck);
	}
	/** FAX番号 */
	public ScheduleItemCheck checkfax( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidTel(p_item,p_required,"ＦＡＸ番号");
		return itemCheck(schedulecheck);
	}
	/** メール */
	public ScheduleItemCheck checkmail( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidMail(p_item,p_required,"Ｅｍａｉｌ");
		return itemCheck(schedulecheck);
	}
	/** メモ */
	public ScheduleItemCheck checkmemo( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,18,"メモ");
		return itemCheck(schedulecheck);
	}
	/** 時間 */
	public ScheduleItemCheck checkhour( String p_item, boolean p_required ) {
		// The numeric check takes an upper bound of 100 and a lower bound of 0 followed by a
		// further argument of 1. The same pattern is used for the display order and hours-supplied
		// fields below.
		schedulecheck = schedulecheck.isValidNumeric(p_item,p_required,100,0,1,"時間");
		return itemCheck(schedulecheck);
	}
	/** 事業所 */
	public ScheduleItemCheck checkoffice( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidCharFW(p_item,p_required,30,"事業所名");
		return itemCheck(schedulecheck);
	}
	/** ＳＭＴＰ */
	public ScheduleItemCheck checksmtp( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,50,"SMTPサーバー");
		return itemCheck(schedulecheck);
	}
	/** ＳＭＴＰ */
	public ScheduleItemCheck checksmtpuser( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,50,"SMTPユーザー");
		return itemCheck(schedulecheck);
	}
	/** ポート */
	public ScheduleItemCheck checkport( String p_item, boolean p_required ) {
		// Integer checks take the upper bound before the lower bound, as in checkInteger's p_max
		// and p_min; ports here range from 0 to 999.
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,999,0,"ポート");
		return itemCheck(schedulecheck);
	}
	/**  パスワード */
	public ScheduleItemCheck checkpass( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidCharHF(p_item,p_required,30,"パスワード");
		return itemCheck(schedulecheck);
	}
	/** 利用者案内 */
	public ScheduleItemCheck checkusermsg( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,50,"利用者案内");
		return itemCheck(schedulecheck);
	}
	/** 介護者案内 */
	public ScheduleItemCheck checkhelpmsg( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,50,"介護者案内");
		return itemCheck(schedulecheck);
	}
	/** 送信メッセージ */
	public ScheduleItemCheck checksendmsg( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,100,"送信メッセージ");
		return itemCheck(schedulecheck);
	}
	/** 移動時間 */
	public ScheduleItemCheck checkidou( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,60,0,"移動時間");
		return itemCheck(schedulecheck);
	}
	/** サービス間隔 */
	public ScheduleItemCheck checkintv( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,999,0,"サービス間隔");
		return itemCheck(schedulecheck);
	}
	/** 限度 */
	public ScheduleItemCheck checkservmax( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,999999,0,"限度");
		return itemCheck(schedulecheck);
	}
	/** サービスコード */
	public ScheduleItemCheck checkservcode( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,9999999,0,"サービスコード");
		return itemCheck(schedulecheck);
	}
	/** 表示順 */
	public ScheduleItemCheck checkseq( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidNumeric(p_item,p_required,999,0,1,"表示順");
		return itemCheck(schedulecheck);
	}
	/** サービス名 */
	public ScheduleItemCheck checkservice( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,15,"サービス名");
		return itemCheck(schedulecheck);
	}
	/** 略名①  */
	public ScheduleItemCheck checkshort1( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,10,"略名①");
		return itemCheck(schedulecheck);
	}
	/** 略名② */
	public ScheduleItemCheck checkshort2( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,5,"略名②");
		return itemCheck(schedulecheck);
	}
	/** マーク */
	public ScheduleItemCheck checkmark( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidCharFW(p_item,p_required,1,"マーク");
		return itemCheck(schedulecheck);
	}
	/** 時間数 */
	public ScheduleItemCheck checktime( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidNumeric(p_item,p_required,9999,0,1,"支給時間");
		return itemCheck(schedulecheck);
	}
	/** 点数 */
	public ScheduleItemCheck checkpoint( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,99999,0,"点数");
		return itemCheck(schedulecheck);
	}
	/** 時計用時間  */
	public ScheduleItemCheck checkclockhour( String p_item, boolean p_required ) {
		// The clock hour accepts 0 through 24 inclusive, while the clock minute below stops at 59.
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,24,0,"時間");
		return itemCheck(schedulecheck);
	}
	/** 時計用分  */
	public ScheduleItemCheck checkclockminute( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,59,0,"分");
		return itemCheck(schedulecheck);
	}
	/** 移動時間 */
	public ScheduleItemCheck checktransfer( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,60,0,"移動時間");
		return itemCheck(schedulecheck);
	}
	/** 時間形式 */
	public ScheduleItemCheck checktimetype( String p_item, boolean p_required ) {
		// An empty optional value passes before any parsing. A null item throws
		// NullPointerException at length().
		if ( p_required == false && p_item.length() == 0 ) {
			schedulecheck.setRtncode( true );
			schedulecheck.setErrmsg( "" );
			return itemCheck(schedulecheck);
		}
		int pos = p_item.indexOf( ":" );
		// Without a colon, the item fails with the fixed time-format message, and the numeric
		// checks never run.
		if ( pos == -1 ) {
			schedulecheck.setRtncode( false );
			schedulecheck.setErrmsg( "時間形式で入力してください。");
			return itemCheck(schedulecheck);
		}
		// A limit of -1 keeps trailing empty pieces, so "10:" splits into "10" and "". A colon
		// guarantees at least two pieces, so index 1 always exists; any third piece, as in
		// "1:2:3", is ignored.
		String[] wkhm = p_item.split( ":", -1 );
		String wkhh = wkhm[0];
		String wkmm = wkhm[1];
		// Both halves are checked as required whatever p_required says. The hour may be 0..24 and
		// the minute 0..60 here, which is wider than checkclockminute.
		schedulecheck = schedulecheck.isValidInteger(wkhh,true,24,0,"時間");
		if ( schedulecheck.getRtncode() == false ) {
			return itemCheck(schedulecheck);
		}
		schedulecheck = schedulecheck.isValidInteger(wkmm,true,60,0,"分");
		if ( schedulecheck.getRtncode() == false ) {
			return itemCheck(schedulecheck);
		}
		// Reached only when both checks pass, so the field holds the minute check's successful
		// result.
		return itemCheck(schedulecheck);
	}
	/** 年 */
	public ScheduleItemCheck checkyear( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,99,1,"年");
		return itemCheck(schedulecheck);
	}
	/** 月 */
	public ScheduleItemCheck checkmonth( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,12,1,"月");
		return itemCheck(schedulecheck);
	}
	/** 日 */
	public ScheduleItemCheck checkdate( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,31,1,"日");
		return itemCheck(schedulecheck);
	}
	/** 間隔（分） */
	public ScheduleItemCheck checkinterval( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,1440,0,"分");
		return itemCheck(schedulecheck);
	}
	/** 分 */
	public ScheduleItemCheck checkminute( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,60,0,"分");
		return itemCheck(schedulecheck);
	}
	/** 行数 */
	public ScheduleItemCheck checkrow( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,10,1,"合計行");
		return itemCheck(schedulecheck);
	}
	/** 検索文字 */
	public ScheduleItemCheck checksrch( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidCharFW(p_item,p_required,10,"検索文字");
		return itemCheck(schedulecheck);
	}
	/** コード */
	public ScheduleItemCheck checkcode( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,99,1,"コード");
		return itemCheck(schedulecheck);
	}
	/** クライアントＩＤ */
	public ScheduleItemCheck checkclientid( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,250,"クライアントＩＤ");
		return itemCheck(schedulecheck);
	}
	/** クライアントシークレット */
	public ScheduleItemCheck checkclientsecret( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,250,"クライアントシークレット");
		return itemCheck(schedulecheck);
	}
	/** リフレッシュトークン */
	public ScheduleItemCheck checkrefreshtoken( String p_item, boolean p_required ) {
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,250,"リフレッシュトークン");
		return itemCheck(schedulecheck);
	}
	/** 受給者証番号 */
	public ScheduleItemCheck checkrecipient( String p_item, boolean p_required ) {
		// An empty optional number passes at once. Otherwise the helper's digit check runs with a
		// length of 10.
		if ( p_required == false && p_item.length() == 0 ) {
			schedulecheck.setRtncode( true );
			schedulecheck.setErrmsg( "" );
			return itemCheck(schedulecheck);
		}
		schedulecheck = schedulecheck.isNumeric(p_item,p_required,10,"受給者証番号");
		return itemCheck(schedulecheck);
	}
	/** チェックデジット */
	public ScheduleItemCheck checkMod10( String p_item, boolean p_required ) {
		// Same empty-optional shortcut as the other composite checks. Length and digit rules apply
		// only to non-empty input.
		if ( p_required == false && p_item.length() == 0 ) {
			schedulecheck.setRtncode( true );
			schedulecheck.setErrmsg( "" );
			return itemCheck(schedulecheck);
		}
		// Exactly ten characters are required before the loops below index positions 0 to 9.
		if ( p_item.length() != 10 ) {
			schedulecheck.setRtncode( false );
			schedulecheck.setErrmsg( "10桁で入力してください。" );
			return itemCheck(schedulecheck);
		}
		// Lookup table whose index is each character's value: digits map to 0 through 9, and A
		// through Z map to 10 through 35.
		String[] chkno = new String[] { "0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z" };
		int[] cal = new int[10];
		String[] item = new String[10];
		// Each character is validated alone, and the first failure returns immediately with that
		// position's message.
		for ( int i = 0; i < 10; i++ ) {
			item[i] = p_item.substring( i,i+1 );
			// 事業所番号チェック
			if ( i != 2 ) {
				int pos = i + 1;
				schedulecheck = schedulecheck.isValidInteger(item[i],p_required,9,0,"事業所番号" +Integer.toString(pos)+ "桁目");
				if ( schedulecheck.getRtncode() == false ) {
					return itemCheck(schedulecheck);
				}
			} else {
				schedulecheck = schedulecheck.isValidAlphaNumeric(item[i],p_required,1,"事業所番号");
				if ( schedulecheck.getRtncode() == false ) {
					return itemCheck(schedulecheck);
				}
			}
			// Finds the character's value in the table. A character not in the table leaves cal[i]
			// at its initial 0.
			for ( int j = 0; j < 36; j++ ) {
				if ( item[i].equals( chkno[j]) ) {
					cal[i] = j;
				}
			}
		}
		// Weighted sum over the first nine values. Even indexes are doubled and their two decimal
		// digits are added; odd indexes are added as they are. For "123456789x" the sum is 43, so
		// the expected check digit is 7.
		int sum = 0;
		for ( int i = 0; i < 9; i++ ) {
			if ( (i % 2) == 0 ) {
				// A letter value can double past 19; for example 35 becomes 70, which adds 7 and
				// 0.
				int wrkcal = cal[i] * 2;
				sum = sum + (wrkcal / 10);
				sum = sum + (wrkcal % 10);
			} else {
				sum = sum + cal[i];
			}
		}
		// The outer modulo turns a sum ending in 0 into check digit 0 instead of 10. A sum of 43
		// gives (10 - 3) % 10 = 7.
		int wrkchk = (10 - (sum % 10)) % 10;
		// The last character's value must equal the computed digit. On a match, the field still
		// holds the successful result of the final position check, so the result is a pass.
		if ( cal[9] != wrkchk ) {
			schedulecheck.setRtncode( false );
			schedulecheck.setErrmsg( "チェックデジット異常" );
		}
		return itemCheck(schedulecheck);
	}
	/** 数字チェック */
	public ScheduleItemCheck checkInteger( String p_item, boolean p_required, int p_max,int p_min, String p_value ) {
		// General wrapper for callers that supply their own range and label, with the same
		// packaging as the fixed-field checks.
		schedulecheck = schedulecheck.isValidInteger(p_item,p_required,p_max,p_min,p_value);
		return itemCheck(schedulecheck);
	}
	/** 文字チェック */
	public ScheduleItemCheck checkChar( String p_item, boolean p_required, int p_len, String p_value ) {
		// General text wrapper for callers that supply their own length limit and label.
		schedulecheck = schedulecheck.isValidChar(p_item,p_required,p_len,p_value);
		return itemCheck(schedulecheck);
	}
}
