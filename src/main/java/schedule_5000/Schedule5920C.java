/*
 * Builds the care-insurance tab: a visible table lists kindtbl rows of group 'c' ordered by seq,
 * showing the display order, name, short name, mark and a delete button cell. A hidden one-column
 * table holds each row's id at the same row index. A press on a row opens Schedule5921C in "mdy"
 * mode, or in "del" mode for the delete column once ExistsCheck allows it, and the new button
 * opens it in "add" mode. After each of these actions setInitial reloads both tables from the
 * database. setInitial also installs a renderer that colours the name cell of each row with that
 * row's red, green and blue columns, and hides the new button once 18 or more rows exist.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbKind;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.ExistsCheck;
import subroutine.LogWrite;

public class Schedule5920C extends JDialog {                     //介護保険
	private static final long serialVersionUID = 1L;
	private final String prgname = "Schedule5920C";

	public  JFrame  frame    = null;
	/**
	 * Stays null in this class and is passed as the first argument to every Schedule5921C it
	 * opens.
	 */
	private JDialog jDialog  = null;                   	//自クラス
	private String sqlQuery  = "";                      //抽出クエリー

    private JButton         btnnew     = null;			//新規
    private JScrollPane     jScrollPane1 = null;                  //　ScrollPane
    private JTable          jTable1      = null;                  //　Table
    private DefaultTableModel model1;
//	タイトル
  	private String[] cname1 = {
  			"表示順",
  			"サービス種類",
  			"略名",
  			"マーク",
  			"削除"};
//	桁数・初期値
  	private String[][] rowData1 = {{
  			"", "", "", "", ""}};

    private JScrollPane     jScrollPane2 = null;                  //　ScrollPane
    private JTable          jTable2      = null;                  //　Table
    private DefaultTableModel model2;
//	タイトル
  	private String[] cname2 = {"id"};
//	桁数・初期値
  	private String[][] rowData2 = {{
  			""}};

    /**
     * Counts the rows loaded by the last setInitial; the new button is hidden once this count
     * reaches 18.
     */
    private int row   = 0; 								//テーブルの行数
    /**
     * Row index shared by jTable1 and jTable2, because both tables are filled in the same order.
     */
    private int rowNo = 0; 								//対象行（全テーブルに対する対象行Ｎｏ）
	private int colNo = 0; 								//対象列（全テーブルに対する対象列Ｎｏ）
	private JLabel lblmsg = null;

	private CnSQLite        cnSQLite;
	private DbKind          dbKind;
	private ResultSet       rsKind;
	private LogWrite        logWrite = new LogWrite();			// Log出力
	/**
	 * Shows seq with exactly one decimal, so a stored 3 appears as "3.0".
	 */
	private final DecimalFormat fmtseq = new DecimalFormat("##0.0");

	/**
	 * Builds and loads a panel only when jp is null; a non-null jp is returned unchanged and not
	 * reloaded, and jd is not used.
	 */
	public JPanel getJp(JPanel jp,JFrame jd) {
		if (jp == null) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(240, 255, 255));
			setItem(jp);
			setInitial();
		}
		return jp;
	}
	/**
	 * Reloads the rows into the existing tables; the owning dialog calls this when the tab is
	 * selected.
	 */
	public void getJp() {
		setInitial();
	}
	/**
	 * This method initializes jButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20, 380, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//サービス種類マスタ登録画面へ
					new Schedule5921C(jDialog, "サービス種類(Shedule5921C)", true,"add",0);
					rowNo = 0; 								//対象行クリア
					setInitial();							//画面初期化
					//選択されているすべての行の選択を解除する
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}
	/**
	 * This method initializes jScrollPane1
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 10, 390, 370);
			jScrollPane1.setViewportView(getJTable1());
			//Headerの高さをセット
			jScrollPane1.setColumnHeader(new JViewport() {
				private static final long serialVersionUID = 1L;
				// preferredHeightには任意のheightをセット
				public Dimension getPreferredSize() {
					Dimension d = super.getPreferredSize();
					d.height = 40 ;
					return d;
				}
			});
		}
		return jScrollPane1;
	}
	/**
	 * This method initializes jTable1
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
    		//編集不可(動的)
    		model1 = new DefaultTableModel(rowData1, cname1){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column){
    				return false;
    			}
    		};
			jTable1 = new JTable(model1);
			//テーブルの桁が項目名より短い場合項目名が省略される対応
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//セルの選択モードの指定
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			//テーブルのフォーカスを取消す
			jTable1.setFocusable(false);
			//行の高さをセット
			jTable1.setRowHeight(25);
			//列幅のサイズ指定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(60);	//表示順
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(130);	//サービス種類
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);	//略名
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);	//マーク
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);	//削除
			//削除ボタン
			jTable1.getColumnModel().getColumn(4).setCellRenderer(new BtnCellRenderer("del"));
			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
		    		int i=jTable1.getSelectedRow();
		    		// getSelectedRow returns -1 when the press selected no row, such as below the
		    		// last row, and that press is ignored.
		    		if (i != -1) {
		    			//対象行取得
		    			rowNo = jTable1.getSelectedRow();
		    			//対象列取得
		    			colNo = jTable1.getSelectedColumn();
		    			//列が４以外（削除以外）
		    			if (colNo != 4) {
		    				//ｉｄ取得
		    				int tmpid = Integer.parseInt( (String) jTable2.getValueAt(rowNo,0) );
		    				//サービス種類マスタメンテナンス画面へ
		    				new Schedule5921C(jDialog, "サービス種類(Shedule5921C)", true,"mdy",tmpid);
		    				rowNo = 0;							//対象行クリア
		    				setInitial();						//画面初期化
		    			}
		    			//対象列の取得
		    			if (colNo == 4) {
		    				//ｉｄ取得
		    				int tmpid = Integer.parseInt( (String) jTable2.getValueAt(rowNo,0) );
		    				//kindtblの関連データの存在チェック
		    				ExistsCheck  existsCheck = new ExistsCheck();
		    				// A true result leads to the delete dialog and a false result to the
		    				// error message below.
		    				boolean rtncode = existsCheck.checkExists("kind",tmpid);
		    				//関連するデータがない場合
		    				if (rtncode == true) {
		    					//サービス種類マスタメンテナンス画面へ
		    					new Schedule5921C(jDialog, "サービス種類(Shedule5921C)", true,"del",tmpid);
		    					rowNo = 0;							//対象行クリア
		    					setInitial();						//画面初期化
		    				//関連するデータが存在するため削除不可
		    				}else {
		    					String msg = "";
		    					msg += "サービス種類に関連するデータが存在します。";
		    					msg += CommonArea.crlf;
		    					msg += "関連するデータを削除後に再度実行してください。";
		    					JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
		    					rowNo = 0;							//対象行クリア
		    					setInitial();						//画面初期化
		    				}
		    			}
		    			//選択されているすべての行の選択を解除する
		    			jTable1.clearSelection();
		    		}
				}
			});
		}
		return jTable1;
	}
	/**
	 * This method initializes jScrollPane2
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Placed at x=880, beyond the tab's width, and made invisible; it serves only as
			// storage for the ids.
			jScrollPane2.setBounds(880, 50, 60, 330);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	/**
	 * This method initializes jTable2
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
    		//編集不可(動的)
    		model2 = new DefaultTableModel(rowData2, cname2){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column){
    				return false;
    			}
    		};
			jTable2 = new JTable(model2);
			//テーブルの桁が項目名より短い場合項目名が省略される対応
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//セルの選択モードの指定
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			//テーブルのフォーカスを取消す
			jTable2.setFocusable(false);
			//行の高さをセット
			jTable2.setRowHeight(25);
			//列幅のサイズ指定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(40);	//id
			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	/**
     * はじめに実行するメソッド
     */
	private void setItem(JPanel jp) {
		lblmsg        = new JLabel();
		lblmsg.setBounds(20, 405, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jp.add(lblmsg);

		jp.add(getBtnnew(), null);

		jp.add(getJScrollPane1(), null);
		// Removes the placeholder row that the model was created with; rows are removed from the
		// last index down so the remaining indices stay valid.
		for(int i=model1.getRowCount()-1;i>=0;i--){
			model1.removeRow(i);
		}

		jp.add(getJScrollPane2(), null);
		for(int i=model2.getRowCount()-1;i>=0;i--){
			model2.removeRow(i);
		}
	}
	/**
     * 画面表示・クリア時によびだされるメソッド
     */
	private void setInitial() {
		//各テーブルの行を削除する
		ArrayList<Integer> tblred   = new ArrayList<Integer>();
		ArrayList<Integer> tblgreen = new ArrayList<Integer>();
		ArrayList<Integer> tblblue  = new ArrayList<Integer>();
		for(int i=model1.getRowCount()-1;i>=0;i--){
			model1.removeRow(i);
		}
		for(int i=model2.getRowCount()-1;i>=0;i--){
			model2.removeRow(i);
		}
		row  = 0; 						//テーブルの行数

		try {
			//クラスのインスタンス生成
			cnSQLite = new CnSQLite();
			dbKind   = new DbKind();
			rsKind   = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " kindtbl AS kind";
			sqlQuery += " WHERE";
			sqlQuery += " grp = 'c'";
			sqlQuery += " ORDER BY";
			sqlQuery += " seq";

			//SQLの実行
			rsKind = dbKind.readSequential(sqlQuery,prgname);
			//取得データ分ループ
			while(rsKind != null) {
				//カラムの値の取り出し
				tblred.add(rsKind.getInt("red")  );
				tblgreen.add( rsKind.getInt("green") );
				tblblue.add( rsKind.getInt("blue")  );
				String id           = Integer.toString( rsKind.getInt("id") );
				// seq is read as a double, so fractional display orders are shown as well.
				String seq          = fmtseq.format( rsKind.getDouble("seq") ); //表示順
				String name         = rsKind.getString("name");
				String shortname    = rsKind.getString("shortname");
				String mark         = rsKind.getString("mark");

				//テーブルの設定
				model1.addRow(new Object[]{ seq, name, shortname, mark, ""});
				model2.addRow(new Object[]{ id });

				row+=1;

				//次のレコードへ
				rsKind = dbKind.readNext(prgname);
			}
			//取得行が一定数以上であれば表示しない
			if (row >= 18) {
				btnnew.setVisible(false);

			} else {
				btnnew.setVisible(true);
			}

			//カスタムレンダラを設定 jTable1 色付け
			jTable1.setDefaultRenderer(Object.class,new MyRenderer(tblred,tblgreen,tblblue));

		}catch(Exception e){

			StackTraceElement[] st = e.getStackTrace();
			// The log line records the top stack frame's line number, the exception class and its
			// message, and is written to CommonArea.log_path.
			String strLog = "Schedule5920C=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		}finally {
			//クローズ＆接続解除
			dbKind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
////////////////////////////////////////////////////////////////////////////////////
//////////////               便利メソッド群                //////////////////////////
////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////
	//////////////       カスタムレンダラ(行色分け) //////////////
	//////////////////////////////////////////////////////////////
		private static class MyRenderer extends DefaultTableCellRenderer {
			private static final long serialVersionUID = 1L;
			private ArrayList<Integer> tblred   = new ArrayList<Integer>();
			private ArrayList<Integer> tblgreen = new ArrayList<Integer>();
			private ArrayList<Integer> tblblue  = new ArrayList<Integer>();

			//行ごとの色(赤・緑・青)を受け取る
			public MyRenderer(ArrayList<Integer> p_red,ArrayList<Integer> p_green,ArrayList<Integer> p_blue){
				tblred   = p_red;
				tblgreen = p_green;
				tblblue  = p_blue;
			}
		// オーバライド
			@Override
			public Component getTableCellRendererComponent(
					JTable table,
					Object value,
					boolean isSelected,
					boolean hasFocus,
					int row,
					int column) {

				// The view row indexes the colour lists directly; no row sorter is set on the
				// table, so view rows and model rows coincide.
				int wkrow = row;

				//列ごとの文字位置の指定
				switch(column) {
				case 0 : setHorizontalAlignment(RIGHT); break;		//表示順
				case 1 : setHorizontalAlignment(LEFT); break;		//種類
				case 2 : setHorizontalAlignment(CENTER); break;		//略名
				case 3 : setHorizontalAlignment(CENTER); break;		//マーク
				case 4 : setHorizontalAlignment(CENTER); break;		//削除
				case 5 : setHorizontalAlignment(CENTER); break;
				case 6 : setHorizontalAlignment(CENTER); break;
				case 7 : setHorizontalAlignment(CENTER); break;
				case 8 : setHorizontalAlignment(CENTER); break;
				case 9 : setHorizontalAlignment(CENTER); break;
				case 10 : setHorizontalAlignment(CENTER); break;
				case 11 : setHorizontalAlignment(CENTER); break;
				}

				//プレゼンテーション色付け
				if (column != 1) {
					// Row 0 is white (255,255,255), row 1 is light grey (240,240,240), and the
					// pattern repeats.
					if (row % 2 == 0) {
						setBackground(new Color(255, 255, 255));;
					} else {
						setBackground(new Color(240, 240, 240));;
					}
				}else {
					// Each colour component must lie in 0–255, or the Color constructor throws
					// IllegalArgumentException.
					int r = tblred.get(wkrow);
					int g = tblgreen.get(wkrow);
					int b = tblblue.get(wkrow);
					//表示色を設定
					setBackground(new Color(r, g, b));;
				}
				// The superclass sets the cell text and, for a selected cell, the table's
				// selection colours; otherwise it keeps the background set above.
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		}
}
