/*
 * GUI tests that drive the office master dialogs for service kinds, services and care-level limits
 * with AssertJ Swing, and check each result both on screen and in the database. Each test opens a
 * menu leaf and a list dialog. It opens an edit dialog with 新規 or by clicking a row cell, submits
 * with 更新, reads the status label and goes back. Then it queries the tables with SQL. Rows
 * inserted directly with execute create references that must block deletion, which is checked
 * through the answer dialog.
 */
package schedule_5000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.Test;

/** マスタ/事業所: サービス種類, サービス, 介護限度設定. */
public class MasterKindServiceTest extends MasterTestSupport {

	@Test
	public void kindsAddModifyDeleteOnBothTabsAndRenumber() throws Exception {
		// The kinds list has two tabs. Rows entered on the 介護保険 tab are stored with grp 'c', and
		// rows entered on the 障害福祉 tab with grp 's'.
		openLeaf("マスタ/事業所/サービス種類");
		DialogFixture list = open("サービス種類(Schedule5920)");

		// 介護保険: 登録
		list.button(withText("新規")).click();
		DialogFixture edit = open("サービス種類(Shedule5921C)");
		field(edit, "表示順", 0).setText("5.0");
		field(edit, "サービス種類", 0).setText("身体介護");
		field(edit, "略名", 0).setText("身体");
		field(edit, "マーク", 0).setText("身");
		edit.button(withText("更新")).click();
		requireLabel(edit, "登録しました。");
		back(edit);
		int row = rowOf(list.table(), 1, "身体介護");
		// Matching all four entered fields proves each edit field is saved to its own column, not
		// only the name.
		int cid = sqlInt("SELECT id FROM kindtbl WHERE grp = 'c' AND name = '身体介護' AND shortname = '身体' AND mark = '身'");
		assertTrue(cid > 0);

		// 介護保険: 修正
		list.table().cell(TableCell.row(row).column(1)).click();
		edit = open("サービス種類(Shedule5921C)");
		field(edit, "サービス種類", 0).setText("身体介護Ａ");
		edit.button(withText("更新")).click();
		requireLabel(edit, "更新しました。");
		back(edit);
		assertEquals("身体介護Ａ", sql("SELECT name FROM kindtbl WHERE id = " + cid));
		rowOf(list.table(), 1, "身体介護Ａ");

		// 使用中の種類は削除できない
		execute("INSERT INTO servtbl (grp, seq, name, kindid) VALUES ('c', 1, '身体１', " + cid + ")");
		// Column 4 is the delete cell. For an in-use kind it shows a message instead of the edit
		// dialog, and the row count stays 1.
		list.table().cell(TableCell.row(rowOf(list.table(), 1, "身体介護Ａ")).column(4)).click();
		assertTrue(answer().startsWith("サービス種類に関連するデータが存在します。"));
		assertEquals(1, sqlInt("SELECT count(*) FROM kindtbl WHERE id = " + cid));

		// 障害福祉: 登録して削除
		list.tabbedPane().selectTab("障害福祉");
		list.button(withText("新規")).click();
		edit = open("サービス種類(Shedule5921S)");
		field(edit, "表示順", 0).setText("7.0");
		field(edit, "サービス種類", 0).setText("居宅介護");
		field(edit, "略名", 0).setText("居宅");
		field(edit, "マーク", 0).setText("居");
		edit.button(withText("更新")).click();
		requireLabel(edit, "登録しました。");
		back(edit);
		int sid = sqlInt("SELECT id FROM kindtbl WHERE grp = 's' AND name = '居宅介護'");
		assertTrue(sid > 0);
		// For an unused kind, column 4 opens the edit dialog in delete mode, where 更新 removes the
		// row.
		list.table().cell(TableCell.row(rowOf(list.table(), 1, "居宅介護")).column(4)).click();
		edit = open("サービス種類(Shedule5921S)");
		edit.button(withText("更新")).click();
		requireLabel(edit, "削除しました。");
		back(edit);
		assertEquals(0, sqlInt("SELECT count(*) FROM kindtbl WHERE id = " + sid));
		// find gives -1 when no row in column 1 holds the text, so this checks the row also left
		// the table model.
		assertEquals(-1, find(list.table(), 1, "居宅介護"));

		// 戻るで表示順を付け直す
		back(list);
		assertFalse(isShowing("サービス種類(Schedule5920)"));
		assertEquals(1.0, Double.parseDouble(sql("SELECT seq FROM kindtbl WHERE id = " + cid)), 0.0);
	}

	@Test
	public void kindWithoutNameIsRefused() throws Exception {
		openLeaf("マスタ/事業所/サービス種類");
		DialogFixture list = open("サービス種類(Schedule5920)");
		list.button(withText("新規")).click();
		DialogFixture edit = open("サービス種類(Shedule5921C)");
		// An integer part of 11 digits is refused by the 999 limit before the empty name is
		// reached. So the order of the two checks is tested as well.
		field(edit, "表示順", 0).setText("12345678901");
		edit.button(withText("更新")).click();
		requireLabel(edit, "表示順は整数部999以下で入力。");
		field(edit, "表示順", 0).setText("1.0");
		field(edit, "略名", 0).setText("無名");
		edit.button(withText("更新")).click();
		requireLabel(edit, "サービス種類が未入力です。");
		back(edit);
		// Neither refused submit may leave a row behind, so the short name 無名 must not exist.
		assertEquals(0, sqlInt("SELECT count(*) FROM kindtbl WHERE shortname = '無名'"));
		back(list);
	}

	@Test
	public void servicesAddModifyCopyDeleteOnBothTabs() throws Exception {
		// One kind per group is seeded so that each tab's kind combo has an item to select. The
		// last three values are colour components.
		execute("INSERT INTO kindtbl (grp, seq, name, shortname, mark, red, green, blue) VALUES ('c', 9, '生活援助', '生活', '生', 200, 255, 200)",
				"INSERT INTO kindtbl (grp, seq, name, shortname, mark, red, green, blue) VALUES ('s', 9, '重度訪問', '重度', '重', 255, 200, 200)");
		openLeaf("マスタ/事業所/サービス");
		DialogFixture list = open("サービス(Schedule5930)");

		// 介護保険: 登録（点数あり）
		list.button(withText("新規")).click();
		DialogFixture edit = open("サービス(Schedule5931C)");
		field(edit, "表示順", 0).setText("1.0");
		field(edit, "名称", 0).setText("生活２");
		combo(edit, "種類").selectItem("生活援助");
		// 日中 is stored as period 2. The two 時間帯 text fields become min and max, here 20 and 45.
		combo(edit, "時間帯").selectItem("日中");
		field(edit, "時間帯", 0).setText("20");
		field(edit, "時間帯", 1).setText("45");
		field(edit, "点数", 0).setText("183");
		edit.button(withText("更新")).click();
		requireLabel(edit, "登録しました。");
		back(edit);
		int id = sqlInt("SELECT id FROM servtbl WHERE grp = 'c' AND name = '生活２' AND period = 2 AND min = 20 AND max = 45 AND point = 183"
				+ " AND kindid = (SELECT id FROM kindtbl WHERE name = '生活援助')");
		assertTrue(id > 0);
		int row = rowOf(list.table(), 1, "生活２");
		// Column 2 shows the kind name looked up through kindid, and column 6 shows the points.
		assertEquals("生活援助", list.table().valueAt(TableCell.row(row).column(2)));
		assertEquals("183", list.table().valueAt(TableCell.row(row).column(6)));

		// 修正
		list.table().cell(TableCell.row(row).column(1)).click();
		edit = open("サービス(Schedule5931C)");
		field(edit, "点数", 0).setText("220");
		edit.button(withText("更新")).click();
		requireLabel(edit, "更新しました。");
		back(edit);
		assertEquals(220, sqlInt("SELECT point FROM servtbl WHERE id = " + id));
		assertEquals("220", list.table().valueAt(TableCell.row(rowOf(list.table(), 1, "生活２")).column(6)));

		// 複写
		list.table().cell(TableCell.row(rowOf(list.table(), 1, "生活２")).column(7)).click();
		edit = open("サービス(Schedule5931C)");
		field(edit, "名称", 0).setText("生活３");
		field(edit, "時間帯", 1).setText("70");
		edit.button(withText("更新")).click();
		requireLabel(edit, "登録しました。");
		back(edit);
		int copy = sqlInt("SELECT id FROM servtbl WHERE grp = 'c' AND name = '生活３' AND min = 20 AND max = 70 AND point = 220");
		assertTrue(copy > 0 && copy != id);
		assertEquals("生活２", sql("SELECT name FROM servtbl WHERE id = " + id));

		// 予定で使用中のサービスは削除できない
		execute("INSERT INTO plantbl (userid, date, grp, servid, stime, etime) VALUES (1, 20250101, 'c', " + id + ", 600, 645)");
		list.table().cell(TableCell.row(rowOf(list.table(), 1, "生活２")).column(8)).click();
		assertTrue(answer().contains("関連するデータが存在します。"));
		assertEquals(1, sqlInt("SELECT count(*) FROM servtbl WHERE id = " + id));

		// 複写したサービスは削除できる
		list.table().cell(TableCell.row(rowOf(list.table(), 1, "生活３")).column(8)).click();
		edit = open("サービス(Schedule5931C)");
		edit.button(withText("更新")).click();
		requireLabel(edit, "削除しました。");
		back(edit);
		assertEquals(0, sqlInt("SELECT count(*) FROM servtbl WHERE id = " + copy));
		assertEquals(-1, find(list.table(), 1, "生活３"));

		// 障害福祉: 登録
		list.tabbedPane().selectTab("障害福祉");
		list.button(withText("新規")).click();
		edit = open("サービス(Shedule5931S)");
		field(edit, "表示順", 0).setText("1.0");
		field(edit, "名称", 0).setText("重度１");
		// The 障害福祉 dialog picks the kind from a combo labelled グループ. 夜間 is stored as period 3, and
		// points left blank are saved as 0.
		combo(edit, "グループ").selectItem("重度訪問");
		combo(edit, "時間帯").selectItem("夜間");
		field(edit, "時間帯", 0).setText("60");
		field(edit, "時間帯", 1).setText("120");
		edit.button(withText("更新")).click();
		requireLabel(edit, "登録しました。");
		back(edit);
		assertEquals(1, sqlInt("SELECT count(*) FROM servtbl WHERE grp = 's' AND name = '重度１' AND period = 3 AND point = 0"
				+ " AND kindid = (SELECT id FROM kindtbl WHERE name = '重度訪問')"));
		rowOf(list.table(), 1, "重度１");
		back(list);
	}

	@Test
	public void careLevelsWithLimitsAndInUseNotDeleted() throws Exception {
		openLeaf("マスタ/事業所/介護限度設定");
		DialogFixture list = open("介護限度設定(Schedule5970)");
		list.button(withText("新規")).click();
		DialogFixture edit = open("介護度限度入力(Schedule5971)");
		field(edit, "コード", 0).setText("3");
		field(edit, "介護度", 0).setText("要介護３");
		// A limit of 11 digits is refused by the five-digit rule, and the dialog stays open for a
		// corrected value.
		field(edit, "限度", 0).setText("12345678901");
		edit.button(withText("更新")).click();
		requireLabel(edit, "点数は5桁以下で入力してください。");
		field(edit, "限度", 0).setText("27048");
		edit.button(withText("更新")).click();
		requireLabel(edit, "登録しました。");
		back(edit);
		// Care levels are stored in cntltbl under code CARELEVEL: コード goes to no, the name to
		// stritem01 and the limit to intitem01.
		assertEquals(27048, sqlInt("SELECT intitem01 FROM cntltbl WHERE code = 'CARELEVEL' AND no = 3 AND stritem01 = '要介護３'"));
		int row = rowOf(list.table(), 1, "要介護３");
		// The list formats the limit with a thousands separator, so 27048 shows as 27,048.
		assertEquals("27,048", list.table().valueAt(TableCell.row(row).column(2)));

		// 限度を修正
		list.table().cell(TableCell.row(row).column(1)).click();
		edit = open("介護度限度入力(Schedule5971)");
		field(edit, "限度", 0).setText("27100");
		edit.button(withText("更新")).click();
		requireLabel(edit, "更新しました。");
		back(edit);
		assertEquals(27100, sqlInt("SELECT intitem01 FROM cntltbl WHERE code = 'CARELEVEL' AND no = 3"));

		// 利用者が使っている介護度は削除できない
		execute("INSERT INTO usertbl (name1, name2, kana1, kana2, carelevel) VALUES ('限度', '太郎', 'ゲンド', 'タロウ', 3)");
		list.table().cell(TableCell.row(rowOf(list.table(), 1, "要介護３")).column(3)).click();
		assertTrue(answer().startsWith("介護度に関連するデータが存在します。"));
		assertEquals(1, sqlInt("SELECT count(*) FROM cntltbl WHERE code = 'CARELEVEL' AND no = 3"));

		// 使われなくなれば削除できる
		execute("UPDATE usertbl SET carelevel = 0 WHERE kana1 = 'ゲンド'");
		list.table().cell(TableCell.row(rowOf(list.table(), 1, "要介護３")).column(3)).click();
		edit = open("介護度限度入力(Schedule5971)");
		edit.button(withText("更新")).click();
		requireLabel(edit, "削除しました。");
		back(edit);
		assertEquals(0, sqlInt("SELECT count(*) FROM cntltbl WHERE code = 'CARELEVEL' AND no = 3"));
		assertEquals(-1, find(list.table(), 1, "要介護３"));
		back(list);
	}
}
