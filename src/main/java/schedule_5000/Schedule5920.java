/*
 * Shows a modal-capable dialog with two tabs, one for the care-insurance service kinds and one for
 * the disability-welfare service kinds. The panels of both tabs are built by Schedule5920C and
 * Schedule5920S, and switching tabs makes the selected helper reload its rows. Pressing the return
 * button rewrites the seq column of kindtbl for group 'c' and then group 's' to 1..n in their
 * current order, inside one transaction, and then hides the dialog. The constructor sizes,
 * centres, lays out and finally shows the dialog.
 */
package schedule_5000;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbKind;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import subroutine.CommonArea;

public class Schedule5920 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String prgname = "Schedule5920";                            //プログラム名
	/**
	 * Static and not assigned in this class; its current value is handed to both getJp calls when
	 * the tabs are built.
	 */
	public  static JFrame  frame = null;

	private JPanel		jPanel    = null;
	private String      sqlQuery  = null;                                         //SQLクエリー
	private JButton		btnend    = null;                                         //終了
	private JTabbedPane	tp        = null;                                         //介護保険 障害福祉
	private JPanel  	jp1       = null;		//介護保険
	private JPanel  	jp2       = null;		//障害福祉

	private CnSQLite cnSQLite;
	private DbKind   dbKind;
	private DbAccess dbAccess;
	private ResultSet rsKind;

	/**
	 * Both tab helpers exist from construction, but their panels are only built when getTp first
	 * runs.
	 */
	private Schedule5920C schedule5920C = new Schedule5920C();
    private Schedule5920S schedule5920S = new Schedule5920S();

	public Schedule5920(JFrame f,String title, boolean model) {
		super(f,title,model);

    	//Windowsならば
		if (CommonArea.osName.substring(0,3).equals("Win") ){
			// Windows gets 440x540, Mac 430x530 and any other OS 430x540.
			setSize(440,540);
		//MACOSならば
		}else if (CommonArea.osName.substring(0,3).equals("Mac") ){
			setSize(430,530);
		}else{
			setSize(430,540);
		}
        //コンポーネントの画面中央揃え
        setLocationRelativeTo(null);
		// getJPanel must run before setItem, because setItem adds to the jPanel field directly and
		// would fail if it were still null.
		this.add(getJPanel(),null);
		setItem();
		// When model is true, this call blocks until the dialog is hidden.
		setVisible(true);
	}
	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(840, 550));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * This method initializes jButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(330, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//区分のシーケンス付番
					renumber();
					setVisible(false);
				}
			});
		}
		return btnend;
	}
    /**
	 * This method initializes jTabbedPane
	 *
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getTp() {
		if (tp == null) {
			tp = new JTabbedPane();
			tp.setBounds(0, 50, 430, 460);
			// jp1 and jp2 are still null here, so each getJp call creates, lays out and loads a
			// new panel; the fields themselves stay null because Java passes the reference by
			// value.
			tp.addTab("介護保険", null, schedule5920C.getJp(jp1, frame), null);
			tp.addTab("障害福祉", null, schedule5920S.getJp(jp2, frame), null);
			//ＴＡＢ切替えイベント
			tp.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// Indices follow the addTab order: 0 is the care-insurance tab and 1 the
					// welfare tab; the no-arg getJp reloads that tab's rows from kindtbl.
					int mode = tp.getSelectedIndex();
					switch (mode) {
					case 0 : schedule5920C.getJp(); break;
					case 1 : schedule5920S.getJp(); break;
					}
				}
			});
			//タブのフォーカスを取消す
			tp.setFocusable(false);
		}
		return tp;
	}
    /**
     * はじめに実行するメソッド
     */
	private void setItem(){
		jPanel.add(getBtnend(), null);
		jPanel.add(getTp(), null);
	}
	/*------------------------------------*/
    /*   区分のシーケンス付番しなおす処理   */
    /*------------------------------------*/
	private boolean renumber() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		int idx=0;
		try {
			//クラスのインスタンス生成
			cnSQLite   = new CnSQLite();
			dbKind     = new DbKind();
			dbAccess   = new DbAccess();
			rsKind     = null;

			//トランザクション開始
			cnSQLite.dataAutoCommit(false);

			/**************************/
			/* 介護保険の付番しなおし */
			/**************************/
			idList.clear();
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " kind.id AS id,kind.seq AS seq";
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
				int  kindid  = rsKind.getInt("id");
				//idをリストに追加
				idList.add(kindid);
				//次のレコードへ
				rsKind = dbKind.readNext(prgname);
			}
			//区分数分ループ
			idx=0;
			for (int i=0;i<idList.size();i++) {
				// idx is always i+1, so the first id in seq order gets seq 1.
				idx+=1;
	    		String sqlString = "";
	    		sqlString += " UPDATE";
	    		sqlString += " kindtbl";
	    		sqlString += " SET";
	    		sqlString += " seq = " + idx;
	    		sqlString += " WHERE";
	    		sqlString += " id = " + idList.get(i);

	    		//区分マスタ(kindtbl)の更新
	    		boolean rtncode = dbAccess.dataUpdate(sqlString,prgname);
	    		if (rtncode == false) {
	    			//ロールバック
	    			cnSQLite.dataRollback();
	    			return false;
	    		}
			}
			/**************************/
			/* 障害福祉の付番しなおし */
			/**************************/
			idList.clear();
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " kind.id AS id,kind.seq AS seq";
			sqlQuery += " FROM";
			sqlQuery += " kindtbl AS kind";
			sqlQuery += " WHERE";
			sqlQuery += " grp = 's'";
			sqlQuery += " ORDER BY";
			sqlQuery += " seq";

			//SQLの実行
			rsKind = dbKind.readSequential(sqlQuery,prgname);
			//取得データ分ループ
			while(rsKind != null) {
				//カラムの値の取り出し
				int  kindid  = rsKind.getInt("id");
				//idをリストに追加
				idList.add(kindid);
				//次のレコードへ
				rsKind = dbKind.readNext(prgname);
			}
			//区分数分ループ
			idx=0;
			for (int i=0;i<idList.size();i++) {
				idx+=1;
	    		String sqlString = "";
	    		sqlString += " UPDATE";
	    		sqlString += " kindtbl";
	    		sqlString += " SET";
	    		sqlString += " seq = " + idx;
	    		sqlString += " WHERE";
	    		sqlString += " id = " + idList.get(i);

	    		//区分マスタ(kindtbl)の更新
	    		boolean rtncode = dbAccess.dataUpdate(sqlString,prgname);
	    		if (rtncode == false) {
	    			//ロールバック
	    			cnSQLite.dataRollback();
	    			return false;
	    		}
			}
			//コミット
			cnSQLite.dataCommit();
			//自動コミットに戻す
			cnSQLite.dataAutoCommit(true);
			return true;
		}catch(Exception e) {
			e.printStackTrace();
			return true;
		}finally {
			// The finally block runs on every exit, including the early returns after a rollback,
			// so both accessors and the connection are closed each time.
			dbKind.closeDB(prgname);
			dbAccess.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
}
