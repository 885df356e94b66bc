package subroutine;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <PRE>
 *
 * 暗号化クラス（AES、16文字キー、Base64文字列）
 *
 * </PRE>
 */
public class DoCrypto {

	/**
	 * 暗号化します。（CommonArea.key）
	 * @param p_text 平文
	 * @return 暗号文
	 */
	public static String doEncrypt(String p_text) {
		return doEncrypt(p_text, CommonArea.key);
	}

	/**
	 * 復号します。（CommonArea.key）
	 * @param p_text 暗号文
	 * @return 平文
	 */
	public static String doDecrypt(String p_text) {
		return doDecrypt(p_text, CommonArea.key);
	}

	/**
	 * 暗号化します。失敗時は""を返します。
	 * @param p_text 平文
	 * @param p_key キー（16文字）
	 * @return 暗号文
	 */
	public static String doEncrypt(String p_text, String p_key) {
		try {
			byte[] wkbyte = getCipher(Cipher.ENCRYPT_MODE, p_key).doFinal(p_text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(wkbyte);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 復号します。空文字・null・不正な値は""を返します。
	 * @param p_text 暗号文
	 * @param p_key キー（16文字）
	 * @return 平文
	 */
	public static String doDecrypt(String p_text, String p_key) {
		try {
			byte[] wkbyte = getCipher(Cipher.DECRYPT_MODE, p_key).doFinal(Base64.getDecoder().decode(p_text));
			return new String(wkbyte, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher getCipher(int p_mode, String p_key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(p_mode, new SecretKeySpec(p_key.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher;
	}
}
