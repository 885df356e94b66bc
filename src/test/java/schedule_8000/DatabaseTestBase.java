package schedule_8000;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;


import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.JFileChooserFinder;
import org.assertj.swing.fixture.JFileChooserFixture;

import eldelio.MenuTestBase;

/** What the database jobs' tests share: the file chooser, message boxes shown without an owner, files. */
public abstract class DatabaseTestBase extends MenuTestBase {

	/** Selects the leaf anew (the tree acts only on a change of selection). */
	static void openJob(String leaf) {
		GuiActionRunner.execute(() -> menu.tree().target().clearSelection());
		openLeaf("データベース/" + leaf);
	}

	/** Answers the message box with はい or OK and returns its text. */
	static String answer(boolean yes) {
		return yes ? answerYes() : answerMessage();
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
			// Each file holds its own name, so no file is empty.
			Files.write(files[i].toPath(), names[i].getBytes());
		}
		return files;
	}

	static String officeIn(File dbFile) throws Exception {
		// Opens the given file directly, so a backup can be read as well as the live database.
		try (Connection cn = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getPath());
				Statement st = cn.createStatement();
				ResultSet rs = st.executeQuery("SELECT stritem01 FROM cntltbl WHERE code = 'COP'")) {
			// Returns null when there is no COP row.
			return rs.next() ? rs.getString(1) : null;
		}
	}

}
