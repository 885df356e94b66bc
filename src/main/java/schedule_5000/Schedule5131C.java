/*
 * Shows a modal Swing dialog that adds, modifies or deletes one memo row of messagetbl, with one
 * memo text field and five category combo boxes filled from kind group 'c'. The constructor builds
 * the panel, then setItem loads the combo lists and creates every control, then setInitial reads
 * the row for tblid and fills the controls, then setGroup enables controls for the mode. That
 * order matters: setInitial writes into controls that setItem creates, and the combos need their
 * list data already loaded. The update button validates with chkItem and then runs messageInsert,
 * messageUpdate or messageDelete for the mode. Each of these opens its own connection, commits or
 * rolls back, and closes everything in finally.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbMessage;
import dbaccess.DbMessage_Kind;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleItemCheck;

/**
 * Holds the memo and category state in fields shared by all handlers, so the button, focus and key
 * listeners all read the same controls and loaded values.
 */
public class Schedule5131C extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every database call and used as the prefix of each log line.
	 */
	private final String prgname = "Schedule5131";
	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	/**
	 * Records which control last acted: the memo field's focusLost checks the memo only while this
	 * is still "txtcontent1", and the update button sets it to "btnupt".
	 */
	private String itemName = null; // アイテム名
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txtcontent1 = null;
	private JComboBox<String> cmbgroup1 = null;
	private JComboBox<String> cmbgroup2 = null;
	private JComboBox<String> cmbgroup3 = null;
	private JComboBox<String> cmbgroup4 = null;
	private JComboBox<String> cmbgroup5 = null;
	private JLabel lblname = null;
	private JLabel lblkind = null;
	private JLabel lblmsg = null;

	/**
	 * Parallel to arykindname: combo index i stands for kind id arykindid[i]. Index 0 is treated
	 * as "none": chkItem rejects it for slot 1, and setInitial selects it when a stored id is 0.
	 */
	private int[] arykindid = null;
  private String[] arykindname = null;

  /**
   * Expected values are "add", "mdy" or "del". They select both the control state in setGroup and
   * the database action of the update button.
   */
  private String tblmode = null; // 処理モード
	private int tblid = 0; // ID
	private String tblcontent1 = null; // データ１
	private int tblkindid1; // 区分ＩＤ１
	private String tblkindname1; // 区分名称1
	private int tblkindid2; // 区分ＩＤ２
	private String tblkindname2; // 区分名称２
	private int tblkindid3; // 区分ＩＤ３
	private String tblkindname3; // 区分名称３
	private int tblkindid4; // 区分ＩＤ４
	private String tblkindname4; // 区分名称４
	private int tblkindid5; // 区分ＩＤ５
	private String tblkindname5; // 区分名称５
  /**
   * These five ids have no control in this dialog. They are read from the row in setInitial and
   * written back unchanged by insert, update and delete, or as 0 when no row was found.
   */
  private int tblkindid11;  // 区分ＩＤ１１
  private int tblkindid12;  // 区分ＩＤ１２
  private int tblkindid13;  // 区分ＩＤ１３
  private int tblkindid14;  // 区分ＩＤ１４
  private int tblkindid15;  // 区分ＩＤ１５
	/**
	 * Written by this dialog as a 17-digit yyyyMMddHHmmssSSS string. Update keeps tbladddate and
	 * only replaces the update date.
	 */
	private String tbladddate = null; // 登録日
	private String tbluptdate = null; // 更新日

  /**
   * Recreated by each database method and closed in its finally block, so no connection stays open
   * between actions.
   */
  private CnSQLite cnSQLite;
  private DbMessage_Kind dbMessage_Kind;
  private DbMessage dbMessage;
  private ResultSet rsMessage_Kind;

  private LogWrite logWrite = new LogWrite();
  private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();
  private final ScheduleComboData scheduleComboData = new ScheduleComboData();  // コンボデータ

  /**
	 * コンストラクタ
	 *
	 * @param f フレーム
	 * @param title タイトル
	 * @param model モダール
	 * @param p_mode 処理モード
	 * @param p_id ＩＤ
	 */
  public Schedule5131C(JDialog f, String title, boolean model, String p_mode,
                      int p_id) {
		super(f, title, model);
		tblmode = p_mode;
		tblid = p_id;
		// The first three characters of the OS name choose the dialog size: "Win" gets 340x270,
		// "Mac" gets 330x260, and any other OS gets 330x270.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(340, 270);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			this.setSize(330, 260);
		} else {
			this.setSize(330, 270);
		}
		this.setLocationRelativeTo(null); // 画面の中央に表示する
		// getJPanel must run here, before setItem, because setItem adds its controls straight to
		// the jPanel field.
		this.add(getJPanel(), null);
		// Must run before setInitial, since it fills arykindid and arykindname and creates the
		// text field and combos that setInitial assigns values to.
		this.setItem(); // 項目表示
		this.setInitial(); // イニシャル処理
		this.setGroup(tblmode); // モードグループ
		// When model is true, this call blocks until the dialog is hidden.
		this.setVisible(true); // 表示
	}

	/**
	 * パネル
	 *
	 * @return JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setBackground(new Color(240, 255, 255));
      jPanel.setPreferredSize(new java.awt.Dimension(440, 340));
      // With a null layout, every child is placed only by the setBounds rectangle it was given.
      jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 戻るボタン
	 *
	 * @return JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(new Rectangle(230, 10, 80, 30));
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog and does not dispose it; the caller regains control
					// after a modal setVisible(true).
					Schedule5131C.this.setVisible(false); // 閉じる
				}
			});
		}
		return btnend;
	}

	/**
	 * 実行ボタン
	 *
	 * @return JButton
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(new Rectangle(150, 190, 80, 30));
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Set before validation so that the memo field's focusLost handler skips its
					// own check during this action.
					Schedule5131C.this.itemName = "btnupt";
					if (chkItem()) {
            // The three modes are tested separately against exact strings, so a mode other than
            // "add", "mdy" or "del" makes the button do nothing. On success, setGroup("rtn")
            // disables the button so the same action cannot run twice. On failure the message
            // label keeps whatever chkItem left, which is empty after a passed check.
            if (tblmode.equals("add")) {
              if (messageInsert()) {
                setGroup("rtn");
                lblmsg.setText("登録しました。");
              }
            }
            if (tblmode.equals("mdy")) {
              if (messageUpdate()) {
                setGroup("rtn");
                lblmsg.setText("更新しました。");
              }
            }
            if (tblmode.equals("del")) {
              if (messageDelete()) {
                setGroup("rtn");
                lblmsg.setText("削除しました。");
              }
            }
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 * 取消ボタン
	 *
	 * @return JButton
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(new Rectangle(230, 190, 80, 30));
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Rereads the row from the database and reapplies the mode, which throws away
					// any unsaved edits in the controls.
					Schedule5131C.this.setInitial(); // イニシャル処理
					Schedule5131C.this.setGroup(tblmode); // モードグループ
				}
			});
		}
		return btncan;
	}

	/**
	 * メモテキストボックス
	 *
	 * @return JTextField
	 */
	private JTextField getTxtcontent1() {
		if (txtcontent1 == null) {
			txtcontent1 = new JTextField();
			txtcontent1.setBounds(new Rectangle(90, 50, 220, 20));
			txtcontent1.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Key code 10 is Enter. Pressing it only runs the checks and shows any error,
					// and the result is ignored; it never saves.
					if (e.getKeyCode() == 10) {
						Schedule5131C.this.chkItem(); // 項目チェック
					}
				}
			});
			txtcontent1.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(java.awt.event.FocusEvent e) {

          // On focus, the input method is limited to the kanji subset so that Japanese text can be
          // typed.
          Character.Subset[] subsets = null;
          subsets = new Character.Subset[]{InputSubset.KANJI};
          txtcontent1.getInputContext().setCharacterSubsets(subsets);   // IMEの設定
          // Yellow marks the focused field, and focusLost turns it back to white.
          txtcontent1.setBackground(new Color(255, 255, 0));
					Schedule5131C.this.itemName = "txtcontent1";
				}

				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					txtcontent1.setBackground(new Color(255, 255, 255));
					// Checks the memo as focus leaves, unless the update button has taken over
					// itemName in the meantime.
					if (Schedule5131C.this.itemName.equals("txtcontent1")) {
						Schedule5131C.this.chkContext1(); // 項目チェック
					}
				}
			});
		}
		return txtcontent1;
	}

	/**
	 * 区分コンボボックス1
	 *
	 * @return JComboBox
	 */
	private JComboBox<String> getCmbkind1() {
		if (cmbgroup1 == null) {
			// Built over the shared arykindname array, which must already be loaded by setItem or
			// the combo would receive null. All five combos use the same list, so one index means
			// the same kind in every slot.
			cmbgroup1 = new JComboBox<>(arykindname);
			cmbgroup1.setBounds(new Rectangle(90, 70, 120, 20));
			cmbgroup1.setBackground(Color.white);
			// Shows up to 20 entries before the drop-down list starts to scroll.
			cmbgroup1.setMaximumRowCount(20);
			cmbgroup1.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == 10) {
						Schedule5131C.this.chkItem(); // 項目チェック
					}
				}
			});
		}
		return cmbgroup1;
	}

	/**
	 * 区分コンボボックス2
	 *
	 * @return JComboBox
	 */
	private JComboBox<String> getCmbkind2() {
		if (cmbgroup2 == null) {
			// Same list and Enter handling as slot 1, placed 20 pixels lower. Unlike slot 1, this
			// slot may stay at index 0.
			cmbgroup2 = new JComboBox<>(arykindname);
			cmbgroup2.setBounds(new Rectangle(90, 90, 120, 20));
			cmbgroup2.setBackground(Color.white);
			cmbgroup2.setMaximumRowCount(20);
			cmbgroup2.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == 10) {
						Schedule5131C.this.chkItem(); // 項目チェック
					}
				}
			});
		}
		return cmbgroup2;
	}

	/**
	 * 区分コンボボックス3
	 *
	 * @return JComboBox
	 */
	private JComboBox<String> getCmbkind3() {
		if (cmbgroup3 == null) {
			// Third slot, 20 pixels below the second. It is optional.
			cmbgroup3 = new JComboBox<>(arykindname);
			cmbgroup3.setBounds(new Rectangle(90, 110, 120, 20));
			cmbgroup3.setBackground(Color.white);
			cmbgroup3.setMaximumRowCount(20);
			cmbgroup3.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == 10) {
						Schedule5131C.this.chkItem(); // 項目チェック
					}
				}
			});
		}
		return cmbgroup3;
	}

	/**
	 * 区分コンボボックス4
	 *
	 * @return JComboBox
	 */
	private JComboBox<String> getCmbkind4() {
		if (cmbgroup4 == null) {
			// Fourth slot, 20 pixels below the third. It is optional.
			cmbgroup4 = new JComboBox<>(arykindname);
			cmbgroup4.setBounds(new Rectangle(90, 130, 120, 20));
			cmbgroup4.setBackground(Color.white);
			cmbgroup4.setMaximumRowCount(20);
			cmbgroup4.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == 10) {
						Schedule5131C.this.chkItem(); // 項目チェック
					}
				}
			});
		}
		return cmbgroup4;
	}

	/**
	 * 区分コンボボックス５
	 *
	 * @return JComboBox
	 */
	private JComboBox<String> getCmbkind5() {
		if (cmbgroup5 == null) {
			// Fifth slot, at y 150, which ends at y 170 where the message label begins.
			cmbgroup5 = new JComboBox<>(arykindname);
			cmbgroup5.setBounds(new Rectangle(90, 150, 120, 20));
			cmbgroup5.setBackground(Color.white);
			cmbgroup5.setMaximumRowCount(20);
			cmbgroup5.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == 10) {
						Schedule5131C.this.chkItem(); // 項目チェック
					}
				}
			});
		}
		return cmbgroup5;
	}

	/**
	 * 項目設定
	 */
	private void setItem() {
    //---アイテム設定
    ScheduleComboData.DtCmbkindData dtCmbkindData = scheduleComboData.getCmbkindData("c", "cmb");
    // Group "c" matches the kind.grp = 'c' filter in setInitial's query, so names shown in the
    // combos line up with the names the query returns.
    arykindid = dtCmbkindData.getSavid();
    arykindname = dtCmbkindData.getSavname();

    //---ラベルデータ

    lblname = new JLabel();
    lblname.setBounds(new Rectangle(20, 50, 69, 19));
    lblname.setHorizontalAlignment(SwingConstants.CENTER);
    lblname.setBackground(new Color(210, 210, 210));
    lblname.setOpaque(true);
    lblname.setBorder(new LineBorder(Color.BLACK));
    lblname.setText("メモ");
    lblkind = new JLabel();
    // The 99-pixel height makes one label span all five combo rows. They start at y 70 and sit 20
    // pixels apart, so the last one ends at y 170.
    lblkind.setBounds(new Rectangle(20, 70, 69, 99));
    lblkind.setHorizontalAlignment(SwingConstants.CENTER);
    lblkind.setBackground(new Color(210, 210, 210));
    lblkind.setOpaque(true);
    lblkind.setBorder(new LineBorder(Color.BLACK));
    lblkind.setText("サービス");
    lblmsg = new JLabel();
    // Sits between the last combo and the buttons at y 190, and shows both validation errors and
    // success messages.
    lblmsg.setBounds(new Rectangle(20, 170, 300, 20));
    lblmsg.setForeground(Color.red);
    lblmsg.setOpaque(false);
    lblmsg.setText("");

		jPanel.add(lblname, null);
		jPanel.add(lblkind, null);
		jPanel.add(lblmsg, null);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getTxtcontent1(), null);
		jPanel.add(getCmbkind1(), null);
		jPanel.add(getCmbkind2(), null);
		jPanel.add(getCmbkind3(), null);
		jPanel.add(getCmbkind4(), null);
		jPanel.add(getCmbkind5(), null);
	}

	/**
	 * イニシャル処理
	 */
	private void setInitial() {
    // Loads the row whose id is tblid into the tbl* fields and the controls, or resets them to
    // empty values when no row is found.
    try {
      //---オープン
      cnSQLite = new CnSQLite();
      dbMessage_Kind = new DbMessage_Kind();
      rsMessage_Kind = null;

      //---データＳＱＬ組立
      sqlQuery = "";

      sqlQuery += " SELECT";

      sqlQuery += " message.*";

      // IFNULL makes a slot without a matching kind row return an empty name and 255 for each
      // colour, for example when kindid1 is 0. The colour columns are selected but not read here.
      sqlQuery += ",IFNULL(kind1.name,'') AS kindname1";
      sqlQuery += ",IFNULL(kind1.red,255)"
          + " AS red1"
          + ",IFNULL(kind1.green,255)"
          + " AS green1"
          + ",IFNULL(kind1.blue,255)"
          + " AS blue1";
      sqlQuery += ",IFNULL(kind2.name,'') AS kindname2";
      sqlQuery += ",IFNULL(kind2.red,255)"
          + " AS red2"
          + ",IFNULL(kind2.green,255)"
          + " AS green2"
          + ",IFNULL(kind2.blue,255)"
          + " AS blue2";
      sqlQuery += ",IFNULL(kind3.name,'') AS kindname3";
      sqlQuery += ",IFNULL(kind3.red,255)"
          + " AS red3"
          + ",IFNULL(kind3.green,255)"
          + " AS green3"
          + ",IFNULL(kind3.blue,255)"
          + " AS blue3";
      sqlQuery += ",IFNULL(kind4.name,'') AS kindname4";
      sqlQuery += ",IFNULL(kind4.red,255)"
          + " AS red4"
          + ",IFNULL(kind4.green,255)"
          + " AS green4"
          + ",IFNULL(kind4.blue,255)"
          + " AS blue4";
      sqlQuery += ",IFNULL(kind5.name,'') AS kindname5";
      sqlQuery += ",IFNULL(kind5.red,255)"
          + " AS red5"
          + ",IFNULL(kind5.green,255)"
          + " AS green5"
          + ",IFNULL(kind5.blue,255)"
          + " AS blue5";
      sqlQuery += " FROM";
      sqlQuery += " messagetbl AS message";
        // LEFT JOIN keeps the memo row even when one of its slots has no kind. The grp = 'c'
        // condition sits inside the join, so a kind from another group yields an empty name
        // instead of removing the row.
        sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = message.kindid1 AND kind1.grp = 'c'";
        sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = message.kindid2 AND kind2.grp = 'c'";
        sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = message.kindid3 AND kind3.grp = 'c'";
        sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = message.kindid4 AND kind4.grp = 'c'";
        sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = message.kindid5 AND kind5.grp = 'c'";
      sqlQuery += " WHERE";
      // tblid is appended as a number, so the query matches at most one id.
      sqlQuery += " message.id = " + tblid;

      //---カーソルオープン
      rsMessage_Kind = dbMessage_Kind.readSequential(sqlQuery, prgname);

      //---データ有り時
      if (rsMessage_Kind != null) {
        // The column values are read right away from the returned result set.
        tblcontent1 = rsMessage_Kind.getString("content1");

        tblkindid1 = rsMessage_Kind.getInt("kindid1");
        tblkindname1 = rsMessage_Kind.getString("kindname1");
        tblkindid2 = rsMessage_Kind.getInt("kindid2");
        tblkindname2 = rsMessage_Kind.getString("kindname2");
        tblkindid3 = rsMessage_Kind.getInt("kindid3");
        tblkindname3 = rsMessage_Kind.getString("kindname3");
        tblkindid4 = rsMessage_Kind.getInt("kindid4");
        tblkindname4 = rsMessage_Kind.getString("kindname4");
        tblkindid5 = rsMessage_Kind.getInt("kindid5");
        tblkindname5 = rsMessage_Kind.getString("kindname5");

        tblkindid11 = rsMessage_Kind.getInt("kindid11");
        tblkindid12 = rsMessage_Kind.getInt("kindid12");
        tblkindid13 = rsMessage_Kind.getInt("kindid13");
        tblkindid14 = rsMessage_Kind.getInt("kindid14");
        tblkindid15 = rsMessage_Kind.getInt("kindid15");

        tbladddate = rsMessage_Kind.getString("adddate");
        tbluptdate = rsMessage_Kind.getString("uptdate");
      } else {
        //---データ無し時
        tblcontent1 = "";
        // Defaults used when no row matches, such as a new memo. The ids of 0 then select the
        // "none" entry of each combo below.
        tblkindid1 = 0;
        tblkindname1 = "";
        tblkindid2 = 0;
        tblkindname2 = "";
        tblkindid3 = 0;
        tblkindname3 = "";
        tblkindid4 = 0;
        tblkindname4 = "";
        tblkindid5 = 0;
        tblkindname5 = "";

        tblkindid11 = 0;
        tblkindid12 = 0;
        tblkindid13 = 0;
        tblkindid14 = 0;
        tblkindid15 = 0;

        tbladddate = "";
        tbluptdate = "";
      }

      //---アイテムセット
      txtcontent1.setText(tblcontent1);

      // An id of 0 selects index 0. Any other id is selected by its joined name; if that name is
      // not in the list, a non-editable JComboBox keeps its current selection.
      if (tblkindid1 == 0) {
        cmbgroup1.setSelectedIndex(0);
      } else {
        cmbgroup1.setSelectedItem(tblkindname1);
      }
      if (tblkindid2 == 0) {
        cmbgroup2.setSelectedIndex(0);
      } else {
        cmbgroup2.setSelectedItem(tblkindname2);
      }
      if (tblkindid3 == 0) {
        cmbgroup3.setSelectedIndex(0);
      } else {
        cmbgroup3.setSelectedItem(tblkindname3);
      }
      if (tblkindid4 == 0) {
        cmbgroup4.setSelectedIndex(0);
      } else {
        cmbgroup4.setSelectedItem(tblkindname4);
      }
      if (tblkindid5 == 0) {
        cmbgroup5.setSelectedIndex(0);
      } else {
        cmbgroup5.setSelectedItem(tblkindname5);
      }
    } catch (Exception e) {
      // Log lines look like "Schedule5131=123 java.sql.SQLException: message", using the line
      // number of the top stack frame.
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass()
          .getName() +
          ": " +
          e.getMessage();
      logWrite.logWrite(subroutine.CommonArea.log_path, strLog);

      e.printStackTrace();
    } finally {
      // Runs whether or not the read succeeded, so the table and the connection are closed on
      // every path.
      dbMessage_Kind.closeDB(prgname);  // テーブルクローズ
      cnSQLite.closeCN();               // データベースクローズ
    }
	}

	/**
	 * モードグループ
	 *
	 * @param p_grp モードグループ
	 */
	private void setGroup(String p_grp) {
		// Enables editing and puts the cursor in the memo field for add or modify.
		if (p_grp.equals("add") || p_grp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			txtcontent1.setFocusable(true);
			cmbgroup1.setFocusable(true);
      cmbgroup2.setFocusable(true);
      cmbgroup3.setFocusable(true);
      cmbgroup4.setFocusable(true);
      cmbgroup5.setFocusable(true);

      txtcontent1.requestFocus(true);
		}
		// Delete shows the loaded row read-only: the combos are disabled, the memo field cannot
		// take focus, and cancel is off, so only Back and the update button work.
		if (p_grp.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			txtcontent1.setFocusable(false);
			cmbgroup1.setEnabled(false);
      cmbgroup2.setEnabled(false);
      cmbgroup3.setEnabled(false);
      cmbgroup4.setEnabled(false);
      cmbgroup5.setEnabled(false);
		}
		// Used after a successful insert, update or delete: everything except Back is turned off,
		// so the dialog can only be closed.
		if (p_grp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			txtcontent1.setFocusable(false);
			cmbgroup1.setEnabled(false);
      cmbgroup2.setEnabled(false);
      cmbgroup3.setEnabled(false);
      cmbgroup4.setEnabled(false);
      cmbgroup5.setEnabled(false);
		}
	}

	/**
	 * 戻り値セット
	 *
	 * @param p_obj ScheduleItemCheckオブジェクト
	 * @return true:成功、false:失敗
	 */
	private boolean setRtnCode(ScheduleItemCheck p_obj) {
	  // --- 変数宣言
    boolean rtncode = true;

		// On failure, the checker's error message is copied to the message label before false is
		// returned.
		if (p_obj.getRtncode()) {
		  rtncode = true;
		} else {
			lblmsg.setText(p_obj.getErrmsg());
      rtncode = false;
		}

		return rtncode;
	}

	/**
	 * メモチェック
	 *
	 * @return true:成功、false:失敗
	 */
	private boolean chkContext1() {
		lblmsg.setText("");
		// The checker returns the object whose result code and message setRtnCode then reads.
		scheduleItemCheck = scheduleItemCheck
				.checkmemo(txtcontent1.getText(), true);
		return setRtnCode(scheduleItemCheck);
	}

	/**
	 * 項目チェック
	 *
	 * @return true:成功、false:失敗
	 */
	private boolean chkItem() {
		// The memo is checked first and stops at its first error. Then category slot 1 must be
		// something other than index 0; slots 2 to 5 may stay empty.
		lblmsg.setText("");
		if (!chkContext1()) {
			return false;
		}
		if (cmbgroup1.getSelectedIndex() == 0) {
			lblmsg.setText("１件目は必ず選択してください。");
			return false;
		}
		return true;
	}

	/**
	 * 登録
	 *
	 * @return boolean
	 */
  private boolean messageInsert() {
  	// --- 変数宣言
  	boolean rtnCode = false;

    //---登録時間の取得
  	java.util.Date date = new java.util.Date();
  	// Produces a 17-digit string running from year to milliseconds, used as both the insert date
  	// and the update date.
  	SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    String nowDate = fmt.format(date); // 登録時間

  	try {
  		//---オープン
  		cnSQLite = new CnSQLite();
      dbMessage = new DbMessage();
      // autoCommitをfalseにする
      cnSQLite.dataAutoCommit(false);

      //---アイテムセット
      dbMessage.id = 0;
      // Every row written by this dialog uses the fixed code "MEMO" and an empty content2.
      dbMessage.code = "MEMO";
      dbMessage.content1 = txtcontent1.getText();
      dbMessage.content2 = "";
      // The selected index maps through the parallel id array. For example, index 0 stores
      // arykindid[0], the "none" entry.
      dbMessage.kindid1 = arykindid[cmbgroup1.getSelectedIndex()];
      dbMessage.kindid2 = arykindid[cmbgroup2.getSelectedIndex()];
      dbMessage.kindid3 = arykindid[cmbgroup3.getSelectedIndex()];
      dbMessage.kindid4 = arykindid[cmbgroup4.getSelectedIndex()];
      dbMessage.kindid5 = arykindid[cmbgroup5.getSelectedIndex()];
      // Carries the hidden kind ids loaded by setInitial into the new row.
      dbMessage.kindid11 = tblkindid11;
      dbMessage.kindid12 = tblkindid12;
      dbMessage.kindid13 = tblkindid13;
      dbMessage.kindid14 = tblkindid14;
      dbMessage.kindid15 = tblkindid15;
      dbMessage.adddate = nowDate;
      dbMessage.uptdate = nowDate;
      //---登録処理
      rtnCode = dbMessage.dataInsert(prgname);
      // A false result from the database layer rolls back and returns early. The finally block
      // below still closes the table and the connection.
      if (! rtnCode){
        // ロールバック
        cnSQLite.dataRollback();
        return rtnCode;
      } else {
        // コミット
        cnSQLite.dataCommit();
        // autoCommitをtrueにする
        cnSQLite.dataAutoCommit(true);
        rtnCode = true;
      }
  	} catch (Exception e) {
      // ロールバック
      cnSQLite.dataRollback();

      // Same log format as setInitial, after the rollback above has run.
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
          + e.getMessage();
      logWrite.logWrite(subroutine.CommonArea.log_path, strLog);

  		e.printStackTrace();
  		rtnCode = false;
  	} finally {
  		// Runs on success, on failure and on exception alike.
  		dbMessage.closeDB(prgname); // テーブルクローズ
  		cnSQLite.closeCN(); // データベースクローズ
  	}
  	return rtnCode;
  }

  /**
   * 更新
   *
   * @return boolean
   */
	private boolean messageUpdate() {
		// --- 変数宣言
		boolean rtnCode = false;

		//---更新時間の取得
		java.util.Date date = new java.util.Date();
		// The new update time. The original insert date is carried over from tbladddate below.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date); // 更新時間

		try {
			//---オープン
			cnSQLite = new CnSQLite();
      dbMessage = new DbMessage();
      // autoCommitをfalseにする
      cnSQLite.dataAutoCommit(false);

			//---アイテムセット
      dbMessage.id = tblid;
      dbMessage.code = "MEMO";
      dbMessage.content1 = txtcontent1.getText();
      dbMessage.content2 = "";
      dbMessage.kindid1 = arykindid[cmbgroup1.getSelectedIndex()];
      dbMessage.kindid2 = arykindid[cmbgroup2.getSelectedIndex()];
      dbMessage.kindid3 = arykindid[cmbgroup3.getSelectedIndex()];
      dbMessage.kindid4 = arykindid[cmbgroup4.getSelectedIndex()];
      dbMessage.kindid5 = arykindid[cmbgroup5.getSelectedIndex()];
      dbMessage.kindid11 = tblkindid11;
      dbMessage.kindid12 = tblkindid12;
      dbMessage.kindid13 = tblkindid13;
      dbMessage.kindid14 = tblkindid14;
      dbMessage.kindid15 = tblkindid15;
      // Keeps the stored insert date, so only uptdate changes on a modify.
      dbMessage.adddate = tbladddate;
      dbMessage.uptdate = nowDate;
      //---更新処理
      rtnCode = dbMessage.dataUpdate(prgname);
      if (! rtnCode){
        // ロールバック
        cnSQLite.dataRollback();
        return rtnCode;
      } else {
        // コミット
        cnSQLite.dataCommit();
        // autoCommitをtrueにする
        cnSQLite.dataAutoCommit(true);
        rtnCode = true;
      }
		} catch (Exception e) {
      // ロールバック
      cnSQLite.dataRollback();

		  StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass()
					.getName() +
					": " + e.getMessage();
			logWrite.logWrite(subroutine.CommonArea.log_path, strLog);

			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbMessage.closeDB(prgname); // テーブルクローズ
			cnSQLite.closeCN(); // データベースクローズ
		}
		return rtnCode;
	}

	/**
	 * 削除
	 *
	 * @return boolean
	 */
  private boolean messageDelete() {
  	// --- 変数宣言
  	boolean rtnCode = false;

  	// Uses the same open, autocommit-off, commit or rollback and close pattern as insert and
  	// update.
  	try {
  		//---オープン
  		cnSQLite = new CnSQLite();
  		dbMessage = new DbMessage();
      // autoCommitをfalseにする
      cnSQLite.dataAutoCommit(false);

      //---アイテムセット
      dbMessage.id = tblid;
      // The full record is filled exactly as for update, but both stored dates are left unchanged.
      dbMessage.code = "MEMO";
      dbMessage.content1 = txtcontent1.getText();
      dbMessage.content2 = "";
      dbMessage.kindid1 = arykindid[cmbgroup1.getSelectedIndex()];
      dbMessage.kindid2 = arykindid[cmbgroup2.getSelectedIndex()];
      dbMessage.kindid3 = arykindid[cmbgroup3.getSelectedIndex()];
      dbMessage.kindid4 = arykindid[cmbgroup4.getSelectedIndex()];
      dbMessage.kindid5 = arykindid[cmbgroup5.getSelectedIndex()];
      dbMessage.kindid11 = tblkindid11;
      dbMessage.kindid12 = tblkindid12;
      dbMessage.kindid13 = tblkindid13;
      dbMessage.kindid14 = tblkindid14;
      dbMessage.kindid15 = tblkindid15;
      dbMessage.adddate = tbladddate;
      dbMessage.uptdate = tbluptdate;
      //---削除処理
      rtnCode = dbMessage.dataDelete(prgname);
      if (! rtnCode){
        // ロールバック
        cnSQLite.dataRollback();
        return rtnCode;
      } else {
        // コミット
        cnSQLite.dataCommit();
        // autoCommitをtrueにする
        cnSQLite.dataAutoCommit(true);
        rtnCode = true;
      }
  	} catch (Exception e) {
      // ロールバック
      cnSQLite.dataRollback();

      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
          + e.getMessage();
      logWrite.logWrite(subroutine.CommonArea.log_path, strLog);

  		e.printStackTrace();
  		rtnCode = false;
  	} finally {
  		dbMessage.closeDB(prgname); // テーブルクローズ
  		cnSQLite.closeCN(); // データベースクローズ
  	}
  	return rtnCode;
  }

}
