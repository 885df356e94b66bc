/*
 * Uses the system look and feel on Windows or macOS and the cross-platform one elsewhere, keeping
 * the current look if setting fails.
 */
package subroutine;

import javax.swing.UIManager;

/**
 * <PRE>
 *
 * ルックアンドフィール設定クラス
 *
 * </PRE>
 */
public class SetLook {

	/**
	 * OSによってルックアンドフィールを設定します。
	 */
	public void setLook() {
		try {
			// A null OS name is treated as another system.
			String os = (CommonArea.osName != null) ? CommonArea.osName : "";
			if (os.startsWith("Win") || os.startsWith("Mac")) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} else {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}
		} catch (Exception e) {
			// 設定できない場合は標準のまま
		}
	}
}
