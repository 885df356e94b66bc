/*
 * Shows a dialog that lists care users filtered by the first kana of their name, and lets the
 * operator pick one with a mouse click. The constructor sizes the dialog, builds the panel, fills
 * the kana combo and the first list through setItem, then shows itself; when opened modal, the
 * caller resumes only after the dialog is hidden. A visible table holds name and care level name,
 * while a hidden table holds the id and level number at the same row index. A click copies both
 * rows into static fields and sets swin, which the caller reads after the dialog closes.
 */
package bririmex;

import connect.CnSQLite;

import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;

/**
 *
 * 予定作成画面 利用者選択
 *
 */
public class ScheduleUserSelect extends JDialog {

	private static final long serialVersionUID = 1L;

	// プログラム名
	private final String prgname = "ScheduleHelpSelect";

	// フレーム
	public static JFrame frame = null;

	// 全体
	private JPanel jPanel = null;

	/**
	 * Rebuilt from empty on every setUser call.
	 */
	private String sqlQuery;

	// カナ順
	private JComboBox<String> cmbkana = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	private String cname1[] = { "利用者", "介護度" };
	/**
	 * Seed row only; setItem removes it before any data is loaded.
	 */
	private String rowData1[][] = { { "", "" } };

	// 利用者ID、介護度
	private JScrollPane jScrollPane2 = null;
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	private String cname2[] = { "id", "level" };
	/**
	 * Seed row only; it is cleared with the visible table's seed so the two models start with the
	 * same row count.
	 */
	private String rowData2[][] = { { "", "" } };

	// 入力情報エリア
	public String savgrp = null;			// グループ種別
	/**
	 * Static, so the values are shared by all instances and keep the last pick until a later click
	 * overwrites them.
	 */
	public static int savuserid = 0;		// ユーザーＩＤ
	public static String savusername = "";	// ユーザー名
	public static int savlevel = 0;			// 介護レベル
	public static String savlevelname = "";	// 介護レベル名
	/**
	 * Reset to false by each constructor call, so a dialog closed without a click reports no
	 * selection.
	 */
	public static boolean swin = false;		// 選択=true 閉じる=false

	// DB関連
	private CnSQLite cnSQLite;
	private DbUser_Cntl dbUser_Cntl;
	private ResultSet rsUser_Cntl;

	// ログクラスをインスタンス化
	private LogWrite logWrite = new LogWrite();

	/**
	 * Constructor
	 */
	public ScheduleUserSelect(JDialog f, String title, boolean model, String p_grp) {
		super(f,title, model);

		savgrp = p_grp;
		swin = false;

		// 画面サイズ
		if ( CommonArea.osName.substring(0,3).equals( "Win" ) ) {
			setSize(270,540);
		}
		else {
			setSize(260,530);
		}
		setLocationRelativeTo(null);

		// コンポーネントをダイアログ上に貼り付け
		add(getJPanel(),null);

		// データロード
		setItem();

		// ダイアログを表示する
		setVisible(true);
	}

	/**
	 * jPanel （全体）
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(510,290));
			// With no layout manager, each child shows only where its own setBounds places it.
			jPanel.setLayout( null );
		}
		return jPanel;
	}

	/**
	 * コンボボックスを作成
	 */
	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(20,10,60,20);
			cmbkana.setBackground( Color.white );
			cmbkana.setMaximumRowCount( 20 );
			cmbkana.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e) {
					// The index is used directly in aryKanaCode, so aryKanaName and aryKanaCode
					// must list the same groups in the same order. The listener also runs on
					// selection changes made in code, such as those in setItem, and each one
					// reloads the list.
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setUser(kanagrp);
				}
			});
		}
		return cmbkana;
	}

	/**
	 * 利用者リストのスクロールパン
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(20,31);
			jScrollPane1.setBounds(20,40,220,450);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * 利用者リストをスクロールパンに設定
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				// Cells are read-only, so a click only selects a row.
				public boolean isCellEditable(int p_row, int p_column) {
	        		return false;
				}
			};

			jTable1 = new JTable( model1 );

			// ヘッダー
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			// オートリサイズをオフに
			jTable1.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);

			// １行選択
			jTable1.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);

			// フォーカス不可
			jTable1.setFocusable(false);

			// 行の高さ
 			jTable1.setRowHeight( 25 );

			//  カラムの幅の設定
 			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
 			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);

			// セルの文字位置
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());

			// セル選択
			jTable1.addMouseListener( new MouseAdapter() {
				public void mousePressed( MouseEvent e ) {
					int i = jTable1.getSelectedRow();
					// A value of -1 means no row is selected.
					if ( i != -1 ) {
						swin = true;
						// Row i is read from both tables because setUser adds to model1 and model2
						// together. The int casts rely on the Integer values that setUser puts in
						// model2.
						savuserid = (int)jTable2.getValueAt(i, 0);
						savusername = (String)jTable1.getValueAt(i, 0);
						savlevel = (int)jTable2.getValueAt(i, 1);
						savlevelname = (String)jTable1.getValueAt(i, 1);

						// Hiding the dialog lets a modal setVisible(true) in the constructor
						// return, so the caller can read the static fields.
						setVisible(false);
					}
				}
			});
		}
		return jTable1;
	}

	/**
	 * 利用者ＩＤ、介護度リストのスクロールパン ( 非表示 )
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,31);
			// Placed past the dialog's width and also hidden, so it only carries the id and level
			// that pair with each visible row.
			jScrollPane2.setBounds(440,40,70,450);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/**
	 * 利用者ＩＤ、介護度リストをスクロールパンに設定
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
        		private static final long serialVersionUID = 1L;
        		public boolean isCellEditable(int p_row, int p_column) {
	           		return false;
        		};
        	};

        	jTable2 = new JTable( model2 );

           	// ヘッダー
        	JTableHeader jHeader = jTable2.getTableHeader();
        	jHeader.setResizingAllowed(false);
        	jHeader.setReorderingAllowed(false);

        	// オートリサイズオフ
        	jTable2.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);

        	// １行選択
        	jTable2.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);

        	// フォーカス不可
        	jTable2.setFocusable(false);

        	// 行の高さ
  			jTable2.setRowHeight( 25 );

            //  カラムの幅の設定
  			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
  			jTable2.getColumnModel().getColumn(1).setPreferredWidth(35);

        	// セルの文字位置
        	jTable2.setDefaultRenderer(Object.class, new MyRenderer());

		}
		return jTable2;
	}

	/**
	 * 表示データを作成
	 */
	private void setItem() {

		// カナ順
		jPanel.add(getCmbkana(),null);
		jPanel.add(getJScrollPane1(),null);
		// Rows are removed from the last index down, so the indices still to be removed stay
		// valid.
		for(int i = model1.getRowCount() -1;i >= 0; i--) {		// リスト全削除
			model1.removeRow(i);
		}

		// 利用者ＩＤ、介護度
		jPanel.add(getJScrollPane2(),null);
		for(int i = model2.getRowCount() -1;i >= 0; i--) {		// リスト全削除
			model2.removeRow(i);
		}

        // コンボボックス データセット
        cmbkana.removeAllItems();
        // Combo entry i shows aryKanaName[i], and the listener maps it back to aryKanaCode[i].
        for (int i = 0; i < CommonArea.aryKanaName.length; i++) {
        	cmbkana.addItem(CommonArea.aryKanaName[i]);
        }
        cmbkana.setSelectedIndex(0);

        // リストデータ作成
		String kanagrp = CommonArea.aryKanaCode[0];
        setUser(kanagrp);
	}

	/**
	 * 取得データを設定
	 */
	private void setUser(String kanagrp) {

		// リストクリア
		for(int i = model1.getRowCount() -1;i >= 0; i--) {		// リスト全削除
			model1.removeRow(i);
		}

		// リストクリア
		for(int i = model2.getRowCount() -1;i >= 0; i--) {		// リスト全削除
			model2.removeRow(i);
		}

		// 利用者ＤＢオープン、抽出処理
		try {
			// ＤＢオープン
			cnSQLite = new CnSQLite();

			// ユーザーコントロールマスター
			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;

			// 利用者一覧
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2,user.carelevel AS carelevel";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			// A LEFT JOIN keeps users who have no CARELEVEL control row; for them carelevelname is
			// null.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " WHERE";
			// Group "c" keeps users with a nonzero kindid1; any other group uses kindid11.
			if ( savgrp.equals("c") ) {
				sqlQuery += " kindid1 != 0";
			}
			else {
				sqlQuery += " kindid11 != 0";
			}
			if ( kanagrp != "all" ) {
				// The code is appended as it is after SUBSTR(kana1,1,1), so each kana code must be
				// a complete SQL condition fragment.
				sqlQuery += "  AND SUBSTR(kana1,1,1) " + kanagrp;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			// Returns the first row or null; the loop then moves on through readNext until it gets
			// null.
			rsUser_Cntl = dbUser_Cntl.readSequential( sqlQuery, prgname );

			while ( rsUser_Cntl != null ) {
				// Java string concatenation turns a null name part into the text "null", and no
				// separator is added between the two parts.
				String username = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
				String levelname = rsUser_Cntl.getString("carelevelname");
				int id = rsUser_Cntl.getInt("id");
				// JDBC getInt returns 0 for a NULL carelevel.
				int level = rsUser_Cntl.getInt("carelevel");

				model1.addRow(new Object[] {username, levelname });
				// Added at the same index as the visible row, which the click handler depends on.
				model2.addRow(new Object[] {id, level});

				// 次レコード読込
				rsUser_Cntl = dbUser_Cntl.readNext( prgname );
			}
		}

		catch (Exception e) {
        	StackTraceElement[] st = e.getStackTrace();
    		// st[0] is the frame that threw, so the log line names this program and that line
    		// number.
    		String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(CommonArea.log_path, strLog);
    		e.printStackTrace();
		}

		finally {
			// ＤＢクローズ
			dbUser_Cntl.closeDB(prgname);
			// The finally block runs after both success and failure, so each reload opens and
			// closes its own connection.
			cnSQLite.closeCN();
		}
	}

	/*************************************
	 * セルの中央寄せクラス
	 *************************************/
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {

	        // Only columns 0 to 4 are centered. The alignment stays set on the renderer, and both
	        // tables use columns 0 and 1.
	        switch (column) {
	        case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            	setHorizontalAlignment( JLabel.CENTER );
            	break;
	        }

	        //背景色
	        if (row % 2 == 0) {
	        	setBackground(new Color(255, 255, 255));
	        }
	        else {
	        	setBackground(new Color(240,240,240));
	        }

			// 既定の描画処理
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
   	    }
    }
}
