/*
 * Starts the program on a fresh database and checks what it creates by itself: the four top
 * branches of the menu tree, a stored limit value that is encrypted and lies two months ahead less
 * one day, and the office name in the control table and on the menu. It also opens the service and
 * user screens to check that each has the two tabs.
 */
package eldelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.swing.JTabbedPane;
import javax.swing.tree.TreeModel;

import org.assertj.swing.fixture.DialogFixture;
import org.junit.Test;

import subroutine.CommonArea;
import subroutine.DoCrypto;

public class StartTest extends MenuTestBase {

	@Test
	public void startsOnFreshDatabaseWithTrialAndSampleOffice() throws Exception {
		TreeModel model = menu.tree().target().getModel();
		Object root = model.getRoot();
		StringBuilder branches = new StringBuilder();
		for (int i = 0; i < model.getChildCount(root); i++) {
			branches.append(model.getChild(root, i)).append(",");
		}
		// Tree nodes are appended by their string form, each followed by a comma, so this fixes
		// both the names and the order.
		assertEquals("介護予定,マスタ,ＣＳＶデータ,データベース,", branches.toString());

		Calendar limit = Calendar.getInstance();
		limit.add(Calendar.MONTH, 2);
		limit.add(Calendar.DATE, -1);
		// Builds today plus two months less one day as yyyymmdd; starting from the 15th, for
		// example, this gives the 14th of the month two months on.
		int expected = limit.get(Calendar.YEAR) * 10000 + (limit.get(Calendar.MONTH) + 1) * 100 + limit.get(Calendar.DATE);
		String stored = sql("SELECT stritem01 FROM cntltbl WHERE code = 'LIMIT'");
		// The value is stored encrypted and must decrypt to that number with the shared key.
		assertEquals(Integer.toString(expected), DoCrypto.doDecrypt(stored, CommonArea.key));

		assertEquals("サンプル事業所", sql("SELECT stritem01 FROM cntltbl WHERE code = 'COP'"));
		// The office name must also appear on a visible label of the menu window.
		menu.label(new org.assertj.swing.core.GenericTypeMatcher<javax.swing.JLabel>(javax.swing.JLabel.class) {
			@Override
			protected boolean isMatching(javax.swing.JLabel l) {
				return "サンプル事業所".equals(l.getText());
			}
		}).requireVisible();
	}

	@Test
	public void serviceAndUserDialogsShowBothTabs() {
		openLeaf("マスタ/事業所/サービス");
		DialogFixture serv = dialog("サービス(Schedule5930)");
		JTabbedPane tabs = serv.tabbedPane().target();
		assertEquals("介護保険", tabs.getTitleAt(0));
		assertEquals("障害福祉", tabs.getTitleAt(1));
		serv.tabbedPane().selectTab(1);
		serv.button(withText("戻る")).click();
		// After 戻る the title-prefix check must find no showing dialog of the service screen.
		assertTrue(!isShowing("サービス(Schedule5930)"));

		openLeaf("マスタ/利用者");
		DialogFixture user = dialog("利用者一覧(Schedule5110)");
		user.tabbedPane().requireTabTitles("介護保険", "障害福祉");
		user.tabbedPane().selectTab(1);
		user.button(withText("戻る")).click();
	}
}
