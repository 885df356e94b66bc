/*
 * Tests the restore job and the menu's end button. Each test records how many exit calls exist
 * before it acts and then waits for exactly one more, with status 0. The restore test also starts
 * a fresh menu and checks that it shows the restored office name.
 */
package schedule_8000;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.assertj.swing.security.NoExitSecurityManagerInstaller;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import eldelio.Schedulemenu;

/**
 * データベース復元とメニューの終了。どちらも System.exit で終わるため、終了を拒むセキュリティマネージャの下で実行し、
 * 呼ばれた終了コードを記録する（Java 17 では setSecurityManager は警告付きで使える）。
 */
public class DatabaseRestoreTest extends DatabaseTestBase {

	private static NoExitSecurityManagerInstaller noExit;
	/**
	 * The list is thread-safe because the exit hook may run on the event dispatch thread while the
	 * test thread polls it.
	 */
	private static final List<Integer> exits = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void refuseExit() {
		noExit = NoExitSecurityManagerInstaller.installNoExitSecurityManager(exits::add);
	}

	@AfterClass
	public static void allowExit() {
		noExit.uninstall();
	}

	/**
	 * Waits up to ten seconds for the list to reach count entries, then requires the newest to be
	 * status 0; count is absolute, so callers pass the earlier size plus one.
	 */
	private static void requireExit(int count) {
		pause(() -> exits.size() == count, 10000);
		assertEquals(Integer.valueOf(0), exits.get(count - 1));
	}

	@Test
	public void restoreReplacesDatabaseAndEndsAndRestartShowsRestoredData() throws Exception {
		execute("UPDATE cntltbl SET stritem01 = '退避時事業所' WHERE code = 'COP'");
		// The backup copies the database while the office name is 退避時事業所 and before the plan row
		// is inserted.
		File bak = new File(workDir, "folderSAVE/261201-0900.bak");
		Files.copy(new File(workDir, "folderDB/schedule.sqlite").toPath(), bak.toPath());
		// These changes are made after the copy, so the restore must undo both of them.
		execute("UPDATE cntltbl SET stritem01 = '変更後事業所' WHERE code = 'COP'",
				"INSERT INTO plantbl (userid, date, grp, servid) VALUES (1, 20261201, 'c', 1)");

		int before = exits.size();
		openJob("データベース復元");
		JFileChooserFixture chooser = fileChooser();
		chooser.selectFile(bak);
		chooser.approve();
		assertEquals("データベースの復元が終了しました。", answer(false));
		requireExit(before + 1);
		assertEquals("退避時事業所", sql("SELECT stritem01 FROM cntltbl WHERE code = 'COP'"));
		// No plan rows shows that the inserted row was undone along with the name.
		assertEquals(0, sqlInt("SELECT count(*) FROM plantbl"));

		// 再起動すると復元した事業所名を表示する
		SwingUtilities.invokeLater(() -> Schedulemenu.main(new String[0]));
		// Both frames are Schedulemenu, so the new one is told apart from the fixture's frame by
		// identity.
		FrameFixture again = WindowFinder.findFrame(new GenericTypeMatcher<Schedulemenu>(Schedulemenu.class) {
			@Override
			protected boolean isMatching(Schedulemenu f) {
				return f.isShowing() && f != menu.target();
			}
		}).withTimeout(30000).using(robot);
		again.label(new GenericTypeMatcher<JLabel>(JLabel.class) {
			@Override
			protected boolean isMatching(JLabel l) {
				return "退避時事業所".equals(l.getText());
			}
		}).requireVisible();
		GuiActionRunner.execute(() -> again.target().dispose());
	}

	@Test
	public void endButtonEndsTheProgram() {
		int before = exits.size();
		// The end button must end the program with status 0, the same way the restore does.
		menu.button(withText("終了")).click();
		requireExit(before + 1);
	}
}
