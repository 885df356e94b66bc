/*
 * Draws a table cell as a button labelled copy or delete, returning this one instance for every
 * cell.
 */
package subroutine;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * <PRE>
 *
 * テーブルのボタン表示（削除・複写）クラス
 * クリックは各画面のMouseListenerで列番号により処理する。
 *
 * </PRE>
 */
public class BtnCellRenderer extends JButton implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * @param p_kind 種類（del：削除、cpy：複写）
	 */
	public BtnCellRenderer(String p_kind) {
		// Any kind other than exactly "cpy", including "del", gets the delete label; a null kind
		// throws.
		if (p_kind.equals("cpy")) {
			setText("複写");
		} else {
			setText("削除");
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		return this;
	}
}
