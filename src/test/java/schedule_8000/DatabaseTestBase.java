package schedule_8000;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.function.BooleanSupplier;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.JFileChooserFinder;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;

import eldelio.MenuTestBase;

/** What the database jobs' tests share: the file chooser, message boxes shown without an owner, files. */
public abstract class DatabaseTestBase extends MenuTestBase {

	/** Selects the leaf anew (the tree acts only on a change of selection). */
	static void openJob(String leaf) {
		GuiActionRunner.execute(() -> menu.tree().target().clearSelection());
		openLeaf("データベース/" + leaf);
	}

	/** Answers the message box with the button (OK or はい) once its window is active, and waits until it is gone. */
	static String answer(boolean yes) {
		JOptionPaneFixture pane = message();
		JOptionPane target = pane.target();
		ready(target);
		String text = String.valueOf(target.getMessage());
		(yes ? pane.yesButton() : pane.okButton()).click();
		pause(() -> !target.isShowing(), 10000);
		return text;
	}

	/**
	 * Waits until the window of the component is active, then centres it again as the program placed it: on Xvfb
	 * without a window manager, AWT at times keeps a stale location (0,0) for a new dialog shown centred, and the
	 * robot's clicks then miss it.
	 */
	static void ready(Component c) {
		Window window = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
		pause(() -> window.isActive(), 5000);
		GuiActionRunner.execute(() -> window.setLocationRelativeTo(null));
		robot.waitForIdle();
	}

	static void pause(BooleanSupplier done, long timeout) {
		Pause.pause(new Condition("ready") {
			@Override
			public boolean test() {
				return GuiActionRunner.execute(() -> done.getAsBoolean());
			}
		}, timeout);
	}

	static JFileChooserFixture fileChooser() {
		JFileChooserFixture chooser = JFileChooserFinder.findFileChooser().withTimeout(20000).using(robot);
		ready(chooser.target());
		return chooser;
	}

	static File[] makeFiles(String folder, String... names) throws Exception {
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			files[i] = new File(workDir, folder + "/" + names[i]);
			Files.write(files[i].toPath(), names[i].getBytes());
		}
		return files;
	}

	static String officeIn(File dbFile) throws Exception {
		try (Connection cn = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getPath());
				Statement st = cn.createStatement();
				ResultSet rs = st.executeQuery("SELECT stritem01 FROM cntltbl WHERE code = 'COP'")) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

}
