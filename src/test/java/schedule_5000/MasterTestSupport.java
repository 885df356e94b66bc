package schedule_5000;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JComboBoxFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;

import eldelio.MenuTestBase;

/**
 * Helpers for the master screens: their fields have no names, so a field is found beside its label; dialogs are used
 * once they have the focus and left once they have gone, so that no click lands on a window that is not yet or no
 * longer the one taking input.
 */
abstract class MasterTestSupport extends MenuTestBase {

	/** The showing dialog with the title prefix, once it has the focus. */
	static DialogFixture open(String titlePrefix) {
		DialogFixture d = dialog(titlePrefix);
		waitFocused(d.target());
		return d;
	}

	/** Answers the showing message box with OK and returns its text. */
	static String answer() {
		return answerMessage();
	}

	/** Presses 戻る and waits until the dialog has gone. */
	static void back(DialogFixture d) {
		pressUntilClosed(d.button(MenuTestBase.withText("戻る")), d.target());
	}

	/**
	 * Waits until the component has gone: a click that closes a modal dialog may return before the dialog is hidden,
	 * and a click on the window below is lost while it still shows.
	 */
	static void waitClosed(Component c) {
		// Gives up after 10000 ms.
		waitClosed(c, 10000);
	}

	/**
	 * Waits up to 10 s for the window to take the focus, reading isFocused on the event dispatch
	 * thread. Pause.pause fails the test on timeout.
	 */
	private static void waitFocused(Window w) {
		Pause.pause(new Condition("focus in " + w.getName()) {
			@Override
			public boolean test() {
				return GuiActionRunner.execute(() -> w.isFocused());
			}
		}, 10000);
	}

	/** The index-th showing text field beside the label (within its height; top to bottom, left to right). */
	static JTextComponentFixture field(DialogFixture d, String label, int index) {
		return new JTextComponentFixture(robot, beside(d, label, JTextField.class).get(index));
	}

	/** The index-th showing combo box beside the label. */
	static JComboBoxFixture combo(DialogFixture d, String label, int index) {
		return new JComboBoxFixture(robot, beside(d, label, JComboBox.class).get(index));
	}

	static JComboBoxFixture combo(DialogFixture d, String label) {
		return combo(d, label, 0);
	}

	/** Components right of the label (or check box) with that text, on the rows its height spans. */
	@SuppressWarnings("unchecked")
	private static <T extends Component> List<T> beside(DialogFixture d, String label, Class<T> type) {
		return GuiActionRunner.execute(() -> {
			// The first showing label or button with exactly that text is used, so a check box
			// caption also serves as a label. Throws AssertionError when there is none.
			JComponent l = (JComponent) collect(d.target(), JComponent.class).stream()
					.filter(c -> c.isShowing() && label.equals(textOf(c))).findFirst()
					.orElseThrow(() -> new AssertionError("no label " + label));
			List<T> out = new ArrayList<>();
			for (Component c : collect(d.target(), type)) {
				// Requiring the same parent keeps out fields nested in other components, such as a
				// combo box's editor. Example: a label at y 100 with height 20 accepts y 97 to
				// 119.
				if (c.isShowing() && c.getParent() == l.getParent() && c.getX() > l.getX()
						&& c.getY() >= l.getY() - 3 && c.getY() < l.getY() + l.getHeight()) {
					out.add((T) c);
				}
			}
			// Index 0 is the top-left match. Asking for more than were found throws
			// IndexOutOfBoundsException.
			out.sort(Comparator.comparingInt(Component::getY).thenComparingInt(Component::getX));
			return out;
		});
	}

	private static String textOf(Component c) {
		// Any other component gives null and so never matches.
		return c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
	}

	/**
	 * Depth-first through all nested containers; the root itself is never included.
	 */
	private static List<Component> collect(Container root, Class<?> type) {
		List<Component> out = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				out.add(c);
			}
			if (c instanceof Container) {
				out.addAll(collect((Container) c, type));
			}
		}
		return out;
	}

	/** A showing label of the dialog has the text (button actions run before the click returns). */
	static void requireLabel(DialogFixture d, String text) {
		assertTrue("label " + text, GuiActionRunner.execute(() -> collect(d.target(), JLabel.class).stream()
				.anyMatch(c -> c.isShowing() && text.equals(((JLabel) c).getText()))));
	}

	/**
	 * Returns the first row whose cell text equals the value exactly, or -1 if none does.
	 */
	static int find(JTableFixture table, int column, String value) {
		String[][] contents = table.contents();
		for (int i = 0; i < contents.length; i++) {
			if (value.equals(contents[i][column])) {
				return i;
			}
		}
		return -1;
	}

	static int rowOf(JTableFixture table, int column, String value) {
		int row = find(table, column, value);
		assertTrue("row " + value, row >= 0);
		return row;
	}
}
