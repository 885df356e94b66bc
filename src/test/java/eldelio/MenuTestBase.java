package eldelio;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.Robot;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.JOptionPaneFinder;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.exception.WaitTimedOutError;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JButtonFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Starts the program as a user does (Schedulemenu.main in a fresh working directory, so the program makes its own
 * database) and drives it from outside with AssertJ Swing. Each test class runs in a fresh JVM (pom: reuseForks=false).
 */
public abstract class MenuTestBase {

	protected static Robot robot;
	protected static FrameFixture menu;
	protected static File workDir;

	@BeforeClass
	public static void startMenu() throws Exception {
		workDir = Files.createTempDirectory("schedule").toFile();
		// Set before main, so the program's folders and database land in the temp directory, where
		// db() opens folderDB/schedule.sqlite.
		System.setProperty("user.dir", workDir.getPath());
		robot = BasicRobot.robotWithCurrentAwtHierarchy();
		// 20 ms between robot events.
		robot.settings().delayBetweenEvents(20);
		// main runs on the event thread. The 30 s wait also covers building the database on first
		// start.
		SwingUtilities.invokeLater(() -> Schedulemenu.main(new String[0]));
		menu = WindowFinder.findFrame(Schedulemenu.class).withTimeout(30000).using(robot);
	}

	@AfterClass
	public static void stopRobot() {
		if (robot != null) {
			robot.cleanUp();
		}
	}

	/** Clicks a leaf of the menu tree, e.g. "マスタ/事業所/サービス"; a modal screen opens from it. */
	protected static void openLeaf(String path) {
		// Paths are relative to the tree's root node.
		menu.tree().clickPath("介護スケジュール/" + path);
	}

	/** The showing dialog whose title starts with the prefix. */
	protected static DialogFixture dialog(String titlePrefix) {
		return WindowFinder.findDialog(new GenericTypeMatcher<JDialog>(JDialog.class) {
			@Override
			protected boolean isMatching(JDialog d) {
				// isShowing keeps a closed dialog with the same title from matching.
				return d.isShowing() && d.getTitle() != null && d.getTitle().startsWith(titlePrefix);
			}
		}).withTimeout(20000).using(robot);
	}

	/** The message box (JOptionPane) that is showing now. */
	protected static JOptionPaneFixture message() {
		return JOptionPaneFinder.findOptionPane().withTimeout(20000).using(robot);
	}

	/** Answers the showing message box with OK and returns its text. */
	protected static String answerMessage() {
		JOptionPaneFixture pane = message();
		ready(pane.target());
		String text = String.valueOf(pane.target().getMessage());
		pressUntilClosed(pane.okButton(), SwingUtilities.getWindowAncestor(pane.target()));
		return text;
	}

	/** Answers the showing question with Yes (はい) and returns its text. */
	protected static String answerYes() {
		JOptionPaneFixture pane = message();
		ready(pane.target());
		String text = String.valueOf(pane.target().getMessage());
		pressUntilClosed(pane.yesButton(), SwingUtilities.getWindowAncestor(pane.target()));
		return text;
	}

	/**
	 * Presses the button and waits until its window has gone, so that the next finder sees the next one. Now and then
	 * a click on a window is lost on a display without a window manager: raise the window and press again, and at
	 * last press the button itself, while the window still shows.
	 */
	protected static void pressUntilClosed(JButtonFixture button, Window window) {
		// At most three presses while the window shows: a click, then toFront and a click, then
		// doClick on the event thread. Each press waits up to 3 s.
		for (int i = 0; i < 3 && GuiActionRunner.execute(() -> window.isShowing()); i++) {
			if (i == 1) {
				GuiActionRunner.execute(() -> window.toFront());
			}
			if (i < 2) {
				button.click();
			} else {
				GuiActionRunner.execute(() -> button.target().doClick());
			}
			try {
				waitClosed(window, 3000);
			} catch (WaitTimedOutError e) {
				// still showing: press again
			}
		}
		// Throws, failing the test, if the window still shows after 10 more seconds.
		waitClosed(window, 10000);
	}

	/** Waits until the component has gone. */
	protected static void waitClosed(Component c, long timeout) {
		pause(() -> !c.isShowing(), timeout);
	}

	/**
	 * Waits until the window of the component is active, then centres it again as the program placed it: on Xvfb
	 * without a window manager, AWT at times keeps a stale location (0,0) for a new dialog shown centred, and the
	 * robot's clicks then miss it. For message boxes and file choosers.
	 */
	protected static void ready(Component c) {
		Window window = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
		// Waits up to 5 s for focus. setLocationRelativeTo(null) centres the window on the screen.
		pause(() -> window.isActive(), 5000);
		GuiActionRunner.execute(() -> window.setLocationRelativeTo(null));
		robot.waitForIdle();
	}

	protected static void pause(BooleanSupplier done, long timeout) {
		Pause.pause(new Condition("ready") {
			@Override
			public boolean test() {
				// The condition is read on the event thread.
				return GuiActionRunner.execute(() -> done.getAsBoolean());
			}
		}, timeout);
	}

	/** The showing component of the type placed at (x, y) in the dialog (the screens use absolute layout). */
	protected static <T extends Component> T at(DialogFixture d, Class<T> type, int x, int y) {
		return robot.finder().find(d.target(), new GenericTypeMatcher<T>(type) {
			@Override
			protected boolean isMatching(T c) {
				// Exact position match; hidden components at the same place are skipped.
				return c.getX() == x && c.getY() == y && c.isShowing();
			}
		});
	}

	/** Matches the showing button with the text, e.g. dialog.button(withText("戻る")). */
	protected static GenericTypeMatcher<javax.swing.JButton> withText(String text) {
		return new GenericTypeMatcher<javax.swing.JButton>(javax.swing.JButton.class) {
			@Override
			protected boolean isMatching(javax.swing.JButton b) {
				return text.equals(b.getText()) && b.isShowing();
			}
		};
	}

	/** Whether any modal dialog with the title prefix is still showing. */
	protected static boolean isShowing(String titlePrefix) {
		for (java.awt.Window w : java.awt.Window.getWindows()) {
			// Only Dialog windows are checked; untitled ones are skipped.
			if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle() != null
					&& ((Dialog) w).getTitle().startsWith(titlePrefix)) {
				return true;
			}
		}
		return false;
	}

	protected static Connection db() throws Exception {
		return DriverManager.getConnection("jdbc:sqlite:" + new File(workDir, "folderDB/schedule.sqlite").getPath());
	}

	/** The first column of the first row, as a string (null when no row). */
	protected static String sql(String query) throws Exception {
		try (Connection cn = db(); Statement st = cn.createStatement(); ResultSet rs = st.executeQuery(query)) {
			// Returns null both when there is no row and when the value is SQL NULL.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	protected static int sqlInt(String query) throws Exception {
		String value = sql(query);
		// A missing value reads as 0; non-numeric text throws NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value);
	}

	protected static void execute(String... statements) throws Exception {
		try (Connection cn = db(); Statement st = cn.createStatement()) {
			for (String s : statements) {
				// Runs in order on one autocommit connection. A failing statement stops the rest,
				// and earlier ones stay applied.
				st.executeUpdate(s);
			}
		}
	}
}
