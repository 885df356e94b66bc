/*
 * A modal dialog for adding, editing, copying or deleting one scheduled care visit (a plantbl row)
 * for one user on one date. The constructor stores the caller's mode, group, ids, date, weekday,
 * holiday and start minute, and then builds every control in setItem. setItem reads the required
 * gap between visits and fills the fields through setInitial, and setGroup then sets which
 * controls are usable. The user's choices are kept in the tbl fields as ids and as minutes since
 * midnight. The time picker, the helper picker and the memo lookup are child dialogs whose answers
 * are read back from their static fields. The update button runs the chkItem chain and then
 * planInsert or planUpdate, each inside a transaction; delete removes the row by id.
 */
package bririmex;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPlan;
import dbaccess.DbPlan_Name;
import dbaccess.DbPlan_Serv;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.ScheduleComboData;
import subroutine.ScheduleItemCheck;
import subroutine.ScheduleNoworkCheck;
import subroutine.ScheduleSetDate;
import subroutine.SetTime;

//***************************************************************************
//プログラム名：利用者対応予定入力画面
//***************************************************************************
public class ScheduleUserInput extends JDialog{

  private static final long serialVersionUID = 1L;
  //プログラム名
  private final String prgname = "ScheduleUserInput";

  /**
   * frame is not read in this class; jDialog is the owner passed to every child dialog and is
   * never assigned here, so it holds whatever the rest of the program last stored in it.
   */
  public static JFrame frame = null;
  public static JDialog jDialog = null;
  private JPanel jPanel = null;
  /**
   * Rebuilt from scratch before each query; all SQL in this class is assembled by string
   * concatenation into this one shared field.
   */
  private String sqlQuery;
  /**
   * While true, the kind and service combo listeners return at once, so items added or selected by
   * code (setInitial, setService) do not overwrite tblkindid, tblservid or the end time.
   */
  private boolean swSkip = false;
  //ボタン
  private JButton btnend = null;
  private JButton btncan = null;
  private JButton btnupt = null;
  private JButton btndel = null;
  private JButton btnsrc = null;
  //テキストボックス
  private JTextField txtname = null;
  private JTextField txtlevel = null;
  private JTextField txtymd = null;
  private JTextField txtweek = null;
  private JTextField txtholiday = null;
  private JComboBox<String> cmbkind = null;
  private JComboBox<String> cmbserv = null;
  private JTextField txtstime = null;
  private JTextField txtetime = null;
  private JCheckBox chkidle = null;
  private JTextField txtistime = null;
  private JTextField txtietime = null;
  private JRadioButton rdono1 = null;
  private JRadioButton rdono2 = null;
  private JTextField txthelp1name = null;
  private JTextField txthelp2name = null;
  private JTextField txtmemo = null;
  //アイテムラベル
  private JLabel lblname = null;
  private JLabel lblymd = null;
  private JLabel lbltitl = null;
  private JLabel lblkind = null;
  private JLabel lblserv = null;
  private JLabel lblstime = null;
  private JLabel lbletime = null;
  private JLabel lblidle = null;
  private JLabel lblistime = null;
  private JLabel lblietime = null;
  private JLabel lblno = null;
  private JLabel lblhelp = null;
  private JLabel lbllit1 = null;
  private JLabel lblbiko = null;
  private JLabel lblmsg = null;

  /**
   * Makes the one-carer and two-carer radio buttons mutually exclusive; it is built in setItem
   * after both buttons exist.
   */
  private ButtonGroup group = null;

  //親クラスから受け取ったデータ
  private final String savmode;
  /**
   * "c" selects the kind columns 1 to 5 of the user row and the 介護保険 caption; any other value
   * selects columns 11 to 15 and 障害福祉. The value also filters servtbl.grp in every join.
   */
  private final String savgrp;
  /**
   * Row id edited or deleted; the overlap and gap queries exclude this id so a row being edited
   * never clashes with itself.
   */
  private final int savplanid;
  private final int savuserid;
  /**
   * Date as an int, compared directly with plantbl.date and formatted for display by
   * ScheduleSetDate.
   */
  private final int savymd;
  /**
   * Index into aryweek; 1 to 7 map to Sunday to Saturday, because slot 0 of that array is empty.
   */
  private final int savweek;
  private final String savholiday;
  /**
   * Start minute supplied by the caller; clearTable copies it into tblstime, so a new entry starts
   * at the slot that was clicked.
   */
  private final int savstime;

  //対応種別、サービスのデータ
  private int[] wrkkindid = new int[6];
  /**
   * Scratch arrays of six: slot 0 is a blank entry with id 0 and up to five kinds follow. getUser
   * copies only the filled prefix into arykindid and arykindname, so a kind combo index is also an
   * index into those arrays.
   */
  private String[] wrkkindname = new String[6];
  private int[] arykindid = null;
  private String[] arykindname = null;
  /**
   * Parallel arrays returned by ScheduleComboData and replaced as a set by setService; each is
   * indexed by cmbserv's selected index. period names the required time band, while min and max
   * bound the visit length in minutes.
   */
  private int[] aryservid = null;
  private String[] aryservname = null;
  private int[] aryservperiod = null;
  private int[] aryservmin = null;
  private int[] aryservmax = null;
  /**
   * Minimum gap in minutes between two visits of the same kind for this user and date, read from
   * the cntltbl UNIT row; 120 is used when no row comes back.
   */
  private int intervaltime = 0;

  //編集データ格納用
  private int tblkindid;
  private int tblservid;
  /**
   * Working copy of the record, the values planInsert and planUpdate write. Times are minutes
   * since midnight, so 09:30 is 570.
   */
  private int tblstime;
  private int tbletime;
  /**
   * Flag loaded from the row: 0 means no idle break and any other value means one is present.
   */
  private int tblidle;
  private int tblistime;
  private int tblietime;
  /**
   * Carer count 1 or 2 as loaded; clearTable leaves it 0, which the kind listener treats like 1
   * and setInitial treats like 2.
   */
  private int tblhelpcnt;
  /**
   * Helper ids: 0 means none chosen, and 999999999 is the value the SQL and the save methods treat
   * as undecided (未定).
   */
  private int tblhelp1id;
  private String tblhelp1name;
  private int tblhelp2id;
  private String tblhelp2name;
  private String tblmemo;
  /**
   * Creation stamp read from the loaded row, so planUpdate writes back the original value and only
   * renews uptdate.
   */
  private String tbladddate;

  //子クラスから受け取ったデータ
  private int ansshh = 0;
  /**
   * Last answers copied from ScheduleTimePicker and ScheduleHelpSelect; they are scratch values,
   * and the tbl fields hold what is saved.
   */
  private int anssmm = 0;
  private int ansehh = 0;
  private int ansemm = 0;
  private int anshelpid = 0;
  private String anshelpname = "";
  //処理結果
  public static boolean swok = false;
  /**
   * Index 0 is empty so that weekday numbers 1 to 7 index directly.
   */
  private final String[] aryweek = {"","日曜","月曜","火曜","水曜","木曜","金曜","土曜"};

  private String fmtdate = "";
  //Connection
  private CnSQLite cnSQLite;
  //Class
  private DbCntl dbCntl;
  private DbUser_Cntl dbUser_Cntl;
  private DbPlan_Name dbPlan_Name;
  private DbPlan_Serv dbPlan_Serv;
  private DbPlan dbPlan;
  //RecordSet
  private ResultSet rsCntl;
  private ResultSet rsUser_Cntl;
  private ResultSet rsPlan_Name;
  private ResultSet rsPlan_Serv;
  //共通クラス
  private LogWrite logWrite = new LogWrite();
  private ScheduleSetDate scheduleSetDate = new ScheduleSetDate();
  /**
   * Pads hours and minutes to two digits, so 9 becomes "09" and a picker answer of 9 and 5 shows
   * as "09:05".
   */
  private DecimalFormat fmt2 = new DecimalFormat("00");
  /**
   * Replaced by the object that checkmemo returns, whose return code and error message chkMemo
   * then reads.
   */
  private ScheduleItemCheck scheduleItemCheck = new ScheduleItemCheck();
  private SetTime setTime = new SetTime();


  /**
   * The sav fields are assigned before getJPanel and setItem because the control builders and
   * setInitial read savmode and savgrp. When modal is true, setVisible(true) at the end blocks
   * until the back button hides the dialog, after which the caller can read swok.
   */
  public ScheduleUserInput(JDialog f,String title,boolean model,
                           String p_mode,String p_grp,
                           int p_planid,int p_userid,int p_ymd,int p_week,String p_holiday,int p_stime,int p_etime){

    super(f,title,model);
    //パラメータ
    savmode = p_mode;
    savgrp = p_grp;
    savplanid = p_planid;
    savuserid = p_userid;
    savymd = p_ymd;
    savweek = p_week;
    savholiday = p_holiday;
    savstime = p_stime;
    //処理結果
    swok = false;

    // Window size depends on the first three characters of CommonArea.osName, so that value must
    // be at least three characters long; anything other than Win or Mac gets the 390 by 370 size.
    if (CommonArea.osName.substring(0, 3).equals("Win")) {
      setSize(400,370);
    }else{
      if (CommonArea.osName.substring(0, 3).equals("Mac")) {
        setSize(390,360);
      }else{
        setSize(390,370);
      }
    }

    // A null argument centres the dialog on the screen.
    setLocationRelativeTo(null);
    // The panel must be added before setItem runs, because setItem places every label and control
    // on jPanel and then calls setInitial, which writes into those controls.
    this.add(getJPanel(),null);
    setItem();
    //使用可能/不可能設定
    setGroup(savmode);
    //表示
    setVisible(true);
  }

  /**
   * Created once and reused; the null layout means every child is positioned only by its setBounds
   * coordinates.
   */
  private JPanel getJPanel(){
    if (jPanel == null){
      jPanel = new JPanel();
      jPanel.setBackground(new Color(255,255,240));
      jPanel.setPreferredSize(new Dimension(340,360));
      jPanel.setLayout(null);
    }
    return jPanel;
  }

  //戻るボタン
  private JButton getBtnend(){
    if (btnend == null){
      //戻るボタン
      btnend = new JButton();
      btnend.setBounds(290, 10, 80,30);
      btnend.setText("戻る");
      btnend.setFocusable(false);
      // Hiding the dialog rather than disposing it ends the modal wait in the constructor's
      // setVisible call and returns control to whoever opened the dialog.
      btnend.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          //戻る
          ScheduleUserInput.this.setVisible(false);
        }
      });
    }
    return btnend;
  }

  //更新ボタン
  private JButton getBtnupt(){
    if (btnupt == null){
      btnupt = new JButton();
      btnupt.setBounds(210, 290, 80,30);
      btnupt.setText("更新");
      btnupt.setFocusable(false);
      // Nothing is written unless every check in chkItem passes; a failure leaves its message in
      // lblmsg and the fields stay editable.
      btnupt.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent e){
          //更新ボタンを押したときの処理
          if (chkItem() == false){
            return ;
          }
          // "pst" is loaded from an existing plan by setInitial but saved through planInsert, so
          // the shown values become a new row and the source row is left as it was.
          if (savmode.equals("add") || savmode.equals("pst")){
            //追加画面
            if (planInsert() == true){
              // Switching to "rtn" disables everything except the back button, so the same entry
              // cannot be saved a second time from this dialog.
              setGroup("rtn");
              lblmsg.setText("登録しました。");
            }
          }
          if (savmode.equals("mdy")){
            //修正画面
            if (planUpdate() == true){
              setGroup("rtn");
              lblmsg.setText("更新しました。");
            }
          }
          // Set whenever the checks pass, independently of the boolean returned by planInsert or
          // planUpdate.
          swok = true;
        }
      });
    }
    return btnupt;
  }

  //取消ボタン
  private JButton getBtncan(){
    if (btncan == null){
      btncan = new JButton();
      btncan.setBounds(290, 290, 80,30);
      btncan.setText("取消");
      btncan.setForeground(Color.red);
      btncan.setFocusable(false);
      // Reloads the fields from their source (the user row, plus the plan row in "mdy" and "pst")
      // and re-applies the original mode's enabled states, discarding the user's edits.
      btncan.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
              //初期表示
              setInitial();
              //ボタン制御
              setGroup(savmode);
          }
      });
    }
    return btncan;
  }

  //削除ボタン
  private JButton getBtndel(){
    if (btndel == null){
      //削除ボタン
      btndel = new JButton();
      btndel.setBounds(20, 290, 60,30);
      btndel.setText("削除");
      btndel.setForeground(Color.red);
      btndel.setFont(new Font("Monospaced", Font.BOLD, 12));
      btndel.setFocusable(false);
      // Hidden in "add" mode because no stored row exists to delete; in the other modes it deletes
      // savplanid.
      if (savmode.equals("add")){
        btndel.setVisible(false);
      }
      btndel.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          //削除処理
          String msg = "データを削除します。";
          // The delete runs only when the user answers YES; NO or closing the prompt leaves the
          // row and the form unchanged.
          int option = JOptionPane.showConfirmDialog(
                null,
                msg,
                "確認",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE
          );
          if (option == JOptionPane.YES_OPTION){
            if (planDelete() == true){
              //削除できた
              setGroup("rtn");
              lblmsg.setText("削除しました。");
            }
          }
        }
      });
    }
    return btndel;
  }

  //検索ボタン
  private JButton getBtnsrc(){
    if (btnsrc == null){
      btnsrc = new JButton();
      btnsrc.setBounds(350, 250, 20,19);
      btnsrc.setText("");
      btnsrc.setFocusable(false);
      // Opens the memo lookup for the current kind, then copies its static tblmemo into the text
      // box. The tblmemo field of this class changes only when chkMemo runs, on focus loss or in
      // chkItem.
      btnsrc.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          //メモ照会ボタンを押したときの処理
          new ScheduleMemoSelect(jDialog,"メモ照会(ScheduleMemoSelect)",true,tblkindid);
          txtmemo.setText(ScheduleMemoSelect.tblmemo);
        }
       });
      }
    return btnsrc;
  }

  //氏名テキスト
  private JTextField getTxtname(){
    // Display-only fields (name, care level, date, weekday, holiday) are grey and not focusable;
    // getUser and setInitial fill them.
    if (txtname == null){
      txtname = new JTextField();
      txtname.setBounds(100,50,100,20);
      txtname.setBackground(new Color(230,230,230));
      txtname.setFocusable(false);
    }
    return txtname;
  }

  //介護度テキスト
  private JTextField getTxtlevel(){
    if (txtlevel == null){
      txtlevel = new JTextField();
      txtlevel.setBounds(200,50,100,20);
      txtlevel.setBackground(new Color(230,230,230));
      txtlevel.setFocusable(false);
    }
    return txtlevel;
  }

  //日付
  private JTextField getTxtymd(){
    if (txtymd == null){
      txtymd = new JTextField();
      txtymd.setBounds(100, 70, 150, 20);
      txtymd.setBackground(new Color(230,230,230));
      txtymd.setHorizontalAlignment(SwingConstants.LEFT);
      txtymd.setFocusable(false);
    }
    return txtymd;
  }

  //曜日
  private JTextField getTxtweek(){
    if (txtweek == null){
      txtweek = new JTextField();
      txtweek.setBounds(250, 70, 30, 20);
      txtweek.setBackground(new Color(230,230,230));
      txtweek.setFocusable(false);
      txtweek.setHorizontalAlignment  (SwingConstants.CENTER);

    }
    return txtweek;
  }

  //祝日名
  private JTextField getTxtholiday(){
    if (txtholiday == null){
      txtholiday = new JTextField();
      txtholiday.setBounds(280,70,90,20);
      txtholiday.setForeground(new Color(255,0,0));
      txtholiday.setBackground(new Color(230,230,230));
      txtholiday.setFocusable(false);
      txtholiday.setHorizontalAlignment(SwingConstants.LEFT);
    }
    return txtholiday;
  }

  //種類
  private JComboBox<String> getCmbkind(){
    if (cmbkind == null){
      cmbkind = new JComboBox<String>();
      cmbkind.setBounds(100,110,150,19);
      cmbkind.setBackground(Color.white);
      cmbkind.addItem("");
      // A user choice of a real kind rebuilds the service list while swSkip is raised, so the
      // service listener ignores the removeAllItems and addItem events. tblservid and the end time
      // change only when the user later picks a service.
      cmbkind.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          //種類が選択された時のイベント
          if (swSkip == true){
            return ;
          }
          //選択された種類ID
          tblkindid = arykindid[cmbkind.getSelectedIndex()];
          // Index 0 is the blank entry with id 0, so choosing it keeps the current service list.
          if (tblkindid !=0){
            swSkip = true;
            //選択された種類のサービスを編集
            setService(tblkindid);
            swSkip = false;
          }
          //件数
          if (tblhelpcnt == 0 || tblhelpcnt == 1){
            // A saved count of 0 or 1 selects one carer. setSelected fires no ActionEvent, so the
            // radio listeners do not run here and tblhelpcnt keeps its value.
            rdono1.setSelected(true);
          }else{
            rdono2.setSelected(true);
          }
          rdono1.setEnabled(true);
          rdono2.setEnabled(true);
        }
      });
    }
    return cmbkind;
  }


  //サービス
  private JComboBox<String> getCmbserv(){
    if (cmbserv == null){
      cmbserv = new JComboBox<String>();
      cmbserv.setBounds(100,130,150,19);
      cmbserv.setBackground(Color.white);
      // The end time is derived from the start, not typed: picking a service at index i sets
      // tbletime = tblstime + aryservmax[i].
      cmbserv.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          //サービスが選択された時のイベント
          if (swSkip == true){
            return ;
          }
          tblservid = aryservid[cmbserv.getSelectedIndex()];
          //終了時間の設定
          tbletime = tblstime + aryservmax[cmbserv.getSelectedIndex()];
          // Example: a start of 600 (10:00) and a service maximum of 90 give tbletime 690, which
          // minutetotime turns into the displayed end time.
          String wrktime = setTime.minutetotime(tbletime);
          txtetime.setText(wrktime);
        }
      });
    }
    return cmbserv;
  }

  //提供開始時間
  private JTextField getTxtstime(){
    if (txtstime == null){
      txtstime = new JTextField();
      txtstime.setBounds(100,150,70,20);
      // Not editable, so the only way to change the start is the picker opened by a mouse press.
      txtstime.setEditable(false);
      txtstime.setBackground(new Color(255,255,255));
      txtstime.setHorizontalAlignment(SwingConstants.CENTER);
      // Enter runs the whole chkItem chain only to show a message in lblmsg; nothing is saved from
      // here.
      txtstime.addKeyListener(new KeyAdapter(){
        public void keyPressed(KeyEvent e){
          if (e.getKeyCode() == KeyEvent.VK_ENTER){
            //Enterキーが押された時のイベント
            chkItem();
          }
        }
      });
      txtstime.addMouseListener(new MouseAdapter(){
        public void mousePressed(MouseEvent e){
          if (txtstime.isEnabled()){
            //時間設定画面へ
            int wkstime = tblstime;
            // The picker opens at the current start minute; after the modal picker closes, swTime
            // true means the user confirmed a time.
            new ScheduleTimePicker(jDialog,"開始(TimePicker)",true,wkstime);
            if (ScheduleTimePicker.swTime == true){
              ansshh = ScheduleTimePicker.savhh;
              anssmm = ScheduleTimePicker.savmm;
              String wrktime = fmt2.format(ansshh) + ":" + fmt2.format(anssmm);
              txtstime.setText(wrktime);
              // Stored as minutes, e.g. 10 and 15 give 615. The value is kept even when chkStime
              // reports an error; the error only shows in lblmsg.
              tblstime = ansshh * 60 + anssmm;
              //チェック
              chkStime();
              // Recomputes the end from the new start only when a service list exists and an item
              // is selected, keeping the end equal to start plus the service maximum.
              if (aryservmax != null && cmbserv.getSelectedIndex() >= 0){
                //終了時間の計算
                tbletime = tblstime + aryservmax[cmbserv.getSelectedIndex()];
                //終了時間の設定
                wrktime = setTime.minutetotime(tbletime);
                txtetime.setText(wrktime);
              }
            }
          }
        }
      });
    }
    return txtstime;
  }

  //提供終了時間
  private JTextField getTxtetime(){
    if (txtetime == null){
      txtetime = new JTextField();
      txtetime.setBounds(210,150,70,20);
      txtetime.setEditable(false);
      txtetime.setBackground(new Color(255,255,255));
      txtetime.setHorizontalAlignment(SwingConstants.CENTER);
      txtetime.addKeyListener(new KeyAdapter(){
        public void keyPressed(KeyEvent e){
          if (e.getKeyCode() == KeyEvent.VK_ENTER){
            //Enterキーが押された時のイベント
            chkItem();
          }
        }
      });
      txtetime.addMouseListener(new MouseAdapter(){
        public void mousePressed(MouseEvent e){
          if (txtetime.isEnabled()){
            // With no end yet (0), the picker opens at the start time instead of midnight.
            int wketime = tbletime;
            if (tbletime == 0){
              wketime = tblstime;
            }
            //時間設定画面へ
            new ScheduleTimePicker(jDialog,"終了(TimePicker)",true,wketime);
            if (ScheduleTimePicker.swTime){
              ansehh = ScheduleTimePicker.savhh;
              ansemm = ScheduleTimePicker.savmm;
              String wrktime = fmt2.format(ansehh) + ":" + fmt2.format(ansemm);
              txtetime.setText(wrktime);
              // Stored as minutes, then checked against the start through chkEtime, which only
              // reports the result in lblmsg.
              tbletime = ansehh * 60 + ansemm;
              //チェック
              chkEtime();
            }
          }
        }
      });
    }
    return txtetime;
  }

  //中抜有無チェックボックス
  private JCheckBox getChkidle(){
    if (chkidle == null){
      chkidle = new JCheckBox();
      chkidle.setBounds(100, 170, 20, 20);
      chkidle.setOpaque(false);
      chkidle.setHorizontalAlignment(SwingConstants.CENTER);
      chkidle.addKeyListener(new KeyAdapter(){
        public void keyPressed(KeyEvent e){
          if (e.getKeyCode() == KeyEvent.VK_ENTER){
            //Enterキーが押された時のイベント
            chkItem();
          }
        }
      });
      // Toggling the checkbox either way clears both idle times in the fields and in tblistime and
      // tblietime, so a new break must be picked after it is turned on.
      chkidle.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          //有無が選択された時のイベント
          if (chkidle.isEnabled() == false){
            return ;
          }
          if (chkidle.isSelected()){
            //有
            txtistime.setText("");
            txtietime.setText("");
            tblistime = 0;
            tblietime = 0;
          }else{
            //無
            txtistime.setFocusable(false);
            // When unticked, the idle fields also stop taking focus; setGroup makes them focusable
            // again for "add" and "mdy".
            txtietime.setFocusable(false);
            txtistime.setText("");
            txtietime.setText("");
            tblistime = 0;
            tblietime = 0;
          }
        }
      });
    }
    return chkidle;
  }

  //中抜開始時間
  private JTextField getTxtistime(){
    if (txtistime == null){
      txtistime = new JTextField();
      txtistime.setBounds(100,190,70,20);
      txtistime.setEditable(false);
      txtistime.setBackground(new Color(255,255,255));
      txtistime.setHorizontalAlignment(SwingConstants.CENTER);
      txtistime.addKeyListener(new KeyAdapter(){
        public void keyPressed(KeyEvent e){
          if (e.getKeyCode() == KeyEvent.VK_ENTER){
            //Enterキーが押された時のイベント
            chkItem();
          }
        }
      });
      txtistime.addMouseListener(new MouseAdapter(){
        public void mousePressed(MouseEvent e){
          // The idle-start picker opens only while the checkbox is ticked; with no idle start yet
          // it opens at the visit start.
          if (chkidle.isSelected()){
            if (txtistime.isEnabled()){
              int wkstime = tblistime;
              if (tblistime == 0){
                wkstime = tblstime;
              }
              //時間設定画面へ
              new ScheduleTimePicker(jDialog,"開始(TimePicker)",true,wkstime);
              if (ScheduleTimePicker.swTime){
                ansshh = ScheduleTimePicker.savhh;
                anssmm = ScheduleTimePicker.savmm;
                String wrktime = fmt2.format(ansshh) + ":" + fmt2.format(anssmm);
                txtistime.setText(wrktime);
                // Stored as minutes and checked against the idle end by chkIstime; chkTime later
                // also requires it to be after the visit start.
                tblistime =  ansshh * 60 + anssmm;
                //チェック
                chkIstime();
              }
            }
          }
        }
      });
    }
    return txtistime;
  }

  //中抜終了時間
  private JTextField getTxtietime(){
    if (txtietime == null){
      txtietime = new JTextField();
      txtietime.setBounds(210,190,70,20);
      txtietime.setEditable(false);
      txtietime.setBackground(new Color(255,255,255));
      txtietime.setHorizontalAlignment(SwingConstants.CENTER);
      txtietime.addKeyListener(new KeyAdapter(){
        public void keyPressed(KeyEvent e){
          if (e.getKeyCode() == KeyEvent.VK_ENTER){
            //Enterキーが押された時のイベント
            chkItem();
          }
        }
      });
      txtietime.addMouseListener(new MouseAdapter(){
        public void mousePressed(MouseEvent e){
          // Like the idle start, but with no idle end yet the picker opens at the visit end time.
          if (chkidle.isSelected()){
            if (txtietime.isEnabled()){
              int wketime = tblietime;
              if (tblietime == 0){
                wketime = tbletime;
              }
              //時間設定画面へ
              new ScheduleTimePicker(jDialog,"終了(TimePicker)",true,wketime);
              if (ScheduleTimePicker.swTime){
                ansehh = ScheduleTimePicker.savhh;
                ansemm = ScheduleTimePicker.savmm;
                String wrktime = fmt2.format(ansehh) + ":" + fmt2.format(ansemm);
                txtietime.setText(wrktime);
                tblietime =  ansehh * 60 + ansemm;
                //チェック
                chkIetime();
              }
            }
          }
        }
      });
    }
    return txtietime;
  }

  //介護員１名ラジオボタン
  private JRadioButton getRdono1(){
    if (rdono1 == null){
      // One carer is the default selection; setInitial may switch to two carers from the loaded
      // row.
      rdono1 = new JRadioButton("", true);
      rdono1.setBounds(100, 210, 80, 20);
      rdono1.setBackground(new Color(255,255,240));
      rdono1.setText("一人介護");
      rdono1.setFocusable(false);
      // Choosing one carer discards any second carer, so tblhelp2id 0 is what gets saved.
      rdono1.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          txthelp2name.setText("");
          tblhelp2id = 0;
          tblhelpcnt = 1;
        }
      });
    }
    return rdono1;
  }

  //介護員２名ラジオボタン
  private JRadioButton getRdono2(){
    if (rdono2 == null){
      rdono2 = new JRadioButton("", false);
      rdono2.setBounds(180, 210, 80, 20);
      rdono2.setBackground(new Color(255,255,240));
      rdono2.setText("二人介護");
      rdono2.setFocusable(false);
      // Only records the count; the second carer is chosen through the second helper field.
      rdono2.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          tblhelpcnt = 2;
        }
      });
    }
    return rdono2;
  }

  //介護員１テキスト
  private JTextField getTxthelp1name(){
    if (txthelp1name == null){
      txthelp1name = new JTextField();
      txthelp1name.setBounds(100,230,100,20);
      txthelp1name.setEditable(false);
      txthelp1name.setBackground(new Color(255,255,240));
      txthelp1name.setHorizontalAlignment(SwingConstants.LEFT);
      txthelp1name.addKeyListener(new KeyAdapter(){
        public void keyPressed(KeyEvent e){
          if (e.getKeyCode() == KeyEvent.VK_ENTER){
            //Enterキーが押された時のイベント
            chkItem();
          }
        }
      });
      // The helper picker receives the kind and the start and end minutes, so the service and both
      // times must pass their checks first; any failure returns with the message left in lblmsg.
      txthelp1name.addMouseListener(new MouseAdapter(){
        public void mousePressed(MouseEvent e){
          if (txthelp1name.isEnabled()){
            //サービスの選択チェック
            if (chkService()== false){
              return ;
            }
            if (chkStime() == false){
              return;
            }
            if (chkEtime() == false){
              return;
            }
            //介護員選択画面へ
            new ScheduleHelpSelect(ScheduleUserInput.jDialog,"介護者(ScheduleHelpSelect)",true,
                                     savplanid,savuserid,savymd,savweek,savholiday,savgrp,
                                     tblkindid,tblstime,tbletime,tblhelp1id);
            // swin true means a helper was chosen; the id and name are copied in, and chkHelp1
            // then checks the rest schedule for the current times.
            if (ScheduleHelpSelect.swin == true){
              anshelpid = ScheduleHelpSelect.savhelpid;
              anshelpname = ScheduleHelpSelect.savhelpname;
              tblhelp1id = anshelpid;
              txthelp1name.setText(anshelpname);
              //チェック
              chkHelp1();
            }
          }
        }
      });
    }
    return txthelp1name;
  }

  //介護員２テキスト
  private JTextField getTxthelp2name(){
    if (txthelp2name == null){
      txthelp2name = new JTextField();
      txthelp2name.setBounds(220,230,100,20);
      txthelp2name.setEditable(false);
      txthelp2name.setBackground(new Color(255,255,240));
      txthelp2name.setHorizontalAlignment(SwingConstants.LEFT);
      txthelp2name.addKeyListener(new KeyAdapter(){
        public void keyPressed(KeyEvent e){
          if (e.getKeyCode() == KeyEvent.VK_ENTER){
            //Enterキーが押された時のイベント
            chkItem();
          }
        }
      });
      txthelp2name.addMouseListener(new MouseAdapter(){
        public void mousePressed(MouseEvent e){
          if (txthelp2name.isEnabled()){
              //１名介護が選択されている
              if (rdono1.isSelected()){
                return ;
              }
            //サービスの選択チェック
            if (chkService()== false){
              return;
            }
            if (chkStime() == false){
              return;
            }
            if (chkEtime() == false){
              return;
            }
            //介護員選択画面へ
            new ScheduleHelpSelect(jDialog,"介護者(ScheduleHelpSelect)",true,
                                     savplanid,savuserid,savymd,savweek,savholiday,savgrp,
                                     tblkindid,tblstime,tbletime,tblhelp2id);
            if (ScheduleHelpSelect.swin == true){
              anshelpid = ScheduleHelpSelect.savhelpid;
              anshelpname = ScheduleHelpSelect.savhelpname;
              tblhelp2id = anshelpid;
              txthelp2name.setText(anshelpname);
              //チェック
              chkHelp2();
            }
          }
        }
      });
    }
    return txthelp2name;
  }

  //メモテキスト
  private JTextField getTxtmemo(){
    if (txtmemo == null){
      txtmemo = new JTextField();
      txtmemo.setBounds(100,250,250,20);
      txtmemo.setBackground(new Color(255,255,240));
      txtmemo.addKeyListener(new KeyAdapter(){
        public void keyPressed(KeyEvent e){
          if (e.getKeyCode() == KeyEvent.VK_ENTER){
            //Enterキーが押された時のイベント
            chkItem();
          }
        }
      });
      // Focus gain asks the input method for kanji input and turns the field yellow, which marks
      // the field being edited.
      txtmemo.addFocusListener(new FocusAdapter(){
        public void focusGained(FocusEvent e){
          //漢字変換にして、背景色を変更
          java.lang.Character.Subset[] subsets = null;
          subsets = new java.lang.Character.Subset[] { InputSubset.KANJI };
          txtmemo.getInputContext().setCharacterSubsets(subsets);
          txtmemo.setBackground(new Color(255,255,0));
        }
        // Focus loss restores white and runs chkMemo, which is what copies the typed text into
        // tblmemo.
        public void focusLost(FocusEvent e){
          //チェックして、背景色を戻す
          txtmemo.setBackground(new Color(255,255,255));
          chkMemo();
        }
      });
    }
    return txtmemo;
  }

  //ラベルと入力項目の配置
  private void setItem(){
    //氏名
    lblname = new JLabel();
    lblname.setBounds(20, 50, 79, 19);
    lblname.setHorizontalAlignment(SwingConstants.CENTER);
    lblname.setBackground(new Color(230,230,230));
    lblname.setOpaque(true);
    lblname.setBorder(new LineBorder(Color.BLACK));
    lblname.setText("氏名");
    //日付
    lblymd = new JLabel();
    lblymd.setBounds(20, 70, 79, 19);
    lblymd.setHorizontalAlignment(SwingConstants.CENTER);
    lblymd.setBackground(new Color(230,230,230));
    lblymd.setOpaque(true);
    lblymd.setBorder(new LineBorder(Color.BLACK));
    lblymd.setText("日付");
    //タイトル
    lbltitl = new JLabel();
    lbltitl.setBounds(20, 90, 79, 19);
    lbltitl.setHorizontalAlignment(SwingConstants.CENTER);
    lbltitl.setForeground(Color.red);
    lbltitl.setOpaque(false);
    // The red caption shows which scheme savgrp selects: "c" shows 介護保険 and any other value shows
    // 障害福祉.
    if (savgrp.equals("c")){
      lbltitl.setText("介護保険");
    }else{
      lbltitl.setText("障害福祉");
    }

    //種類
    lblkind = new JLabel();
    lblkind.setBounds(20, 110, 79, 19);
    lblkind.setHorizontalAlignment(SwingConstants.CENTER);
    lblkind.setBackground(new Color(230,230,230));
    lblkind.setOpaque(true);
    lblkind.setBorder(new LineBorder(Color.BLACK));
    lblkind.setText("種類");
    //サービス
    lblserv = new JLabel();
    lblserv.setBounds(20, 130, 79, 19);
    lblserv.setHorizontalAlignment(SwingConstants.CENTER);
    lblserv.setBackground(new Color(230,230,230));
    lblserv.setOpaque(true);
    lblserv.setBorder(new LineBorder(Color.BLACK));
    lblserv.setText("サービス");
    //提供時間
    lblstime = new JLabel();
    lblstime.setBounds(20, 150, 79, 19);
    lblstime.setHorizontalAlignment(SwingConstants.CENTER);
    lblstime.setBackground(new Color(230,230,230));
    lblstime.setOpaque(true);
    lblstime.setBorder(new LineBorder(Color.BLACK));
    lblstime.setText("提供時間");
    //区切
    lbletime = new JLabel();
    lbletime.setBounds(170, 150, 39, 19);
    lbletime.setHorizontalAlignment(SwingConstants.CENTER);
    lbletime.setBackground(new Color(230,230,230));
    lbletime.setOpaque(true);
    lbletime.setBorder(new LineBorder(Color.BLACK));
    lbletime.setText("〜");
    //中抜有無
    lblidle = new JLabel();
    lblidle.setBounds(20, 170, 79, 19);
    lblidle.setHorizontalAlignment(SwingConstants.CENTER);
    lblidle.setBackground(new Color(230,230,230));
    lblidle.setOpaque(true);
    lblidle.setBorder(new LineBorder(Color.BLACK));
    lblidle.setText("中抜有無");
    //中抜時間
    lblistime = new JLabel();
    lblistime.setBounds(20, 190, 79, 19);
    lblistime.setHorizontalAlignment(SwingConstants.CENTER);
    lblistime.setBackground(new Color(230,230,230));
    lblistime.setOpaque(true);
    lblistime.setBorder(new LineBorder(Color.BLACK));
    lblistime.setText("中抜時間");
    //区切
    lblietime = new JLabel();
    lblietime.setBounds(170, 190, 39, 19);
    lblietime.setHorizontalAlignment(SwingConstants.CENTER);
    lblietime.setBackground(new Color(230,230,230));
    lblietime.setOpaque(true);
    lblietime.setBorder(new LineBorder(Color.BLACK));
    lblietime.setText("〜");

    //介護員数
    lblno = new JLabel();
    lblno.setBounds(20, 210, 79, 19);
    lblno.setHorizontalAlignment(SwingConstants.CENTER);
    lblno.setBackground(new Color(230,230,230));
    lblno.setOpaque(true);
    lblno.setBorder(new LineBorder(Color.BLACK));
    lblno.setText("介護人数");
    //介護者
    lblhelp = new JLabel();
    lblhelp.setBounds(20, 230, 79, 19);
    lblhelp.setHorizontalAlignment(SwingConstants.CENTER);
    lblhelp.setBackground(new Color(230,230,230));
    lblhelp.setOpaque(true);
    lblhelp.setBorder(new LineBorder(Color.BLACK));
    lblhelp.setText("介護者");
    //区切
    lbllit1 = new JLabel();
    lbllit1.setBounds(200, 230, 19, 19);
    lbllit1.setHorizontalAlignment(SwingConstants.CENTER);
    lbllit1.setBackground(new Color(255,255,240));
    lbllit1.setOpaque(true);
    lbllit1.setText("：");
    //備考
    lblbiko = new JLabel();
    lblbiko.setBounds(20, 250, 79, 19);
    lblbiko.setHorizontalAlignment(SwingConstants.CENTER);
    lblbiko.setBackground(new Color(230,230,230));
    lblbiko.setOpaque(true);
    lblbiko.setBorder(new LineBorder(Color.BLACK));
    lblbiko.setText("メモ");
    //処理結果
    lblmsg = new JLabel();
    lblmsg.setBounds(20, 270, 300, 20);
    lblmsg.setForeground(Color.RED);
    lblmsg.setOpaque(false);
    lblmsg.setText("");
    //パネルにラベルを配置する
    jPanel.add(lblname, null);
    jPanel.add(lblymd, null);
    jPanel.add(lbltitl, null);
    jPanel.add(lblkind, null);
    jPanel.add(lblserv, null);
    jPanel.add(lblstime, null);
    jPanel.add(lbletime, null);
    jPanel.add(lblidle, null);
    jPanel.add(lblistime, null);
    jPanel.add(lblietime, null);
    jPanel.add(lblno, null);
    jPanel.add(lblhelp, null);
    jPanel.add(lbllit1, null);
    jPanel.add(lblbiko, null);
    jPanel.add(lblmsg, null);
    //パネルにボタンを配置する
    jPanel.add(getBtnend(),null);
    jPanel.add(getBtncan(),null);
    jPanel.add(getBtnupt(),null);
    jPanel.add(getBtndel(),null);
    jPanel.add(getBtnsrc(),null);
    //パネルに入力項目を配置する
    jPanel.add(getTxtname(),null);
    jPanel.add(getTxtlevel(),null);
    jPanel.add(getTxtymd(),null);
    jPanel.add(getTxtweek(),null);
    jPanel.add(getTxtholiday(),null);
    jPanel.add(getCmbkind(),null);
    jPanel.add(getCmbserv(),null);
    jPanel.add(getTxtstime(),null);
    jPanel.add(getTxtetime(),null);
    jPanel.add(getChkidle(),null);
    jPanel.add(getTxtistime(),null);
    jPanel.add(getTxtietime(),null);
    jPanel.add(getRdono1(),null);
    jPanel.add(getRdono2(),null);
    jPanel.add(getTxthelp1name(),null);
    jPanel.add(getTxthelp2name(),null);
    jPanel.add(getTxtmemo(),null);

    //グループの作成
    group = new ButtonGroup();
    group.add(rdono1);
    group.add(rdono2);
    rdono1.setSelected(true);

    //単位時間の取得
    getInterval();

    //初期表示
    setInitial();
  }

  //***************************************************************************
  //単位時間の取得
  //***************************************************************************
  private void getInterval(){

    // Opens its own connection, reads intitem03 of the UNIT control row and closes everything in
    // finally. An exception is logged with the first stack frame and intervaltime keeps its
    // previous value, 0 on the first call.
    try {
      //SQLite接続
      cnSQLite = new CnSQLite();
      //Cntlクラスのインスタンス作成
      dbCntl = new DbCntl();
      rsCntl = null;
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " intitem03";			//単位時間
      sqlQuery += " FROM";
      sqlQuery += " cntltbl AS cntl";
      sqlQuery += " WHERE";
      sqlQuery += " code = 'UNIT'";
      rsCntl = dbCntl.readSequential(sqlQuery,prgname);
      if (rsCntl != null){
        intervaltime = rsCntl.getInt("intitem03");
      }else{
        // A null result set is treated as no row and falls back to a 120-minute gap.
        intervaltime = 120;				//必ずデータはあるが念の為
      }
    }catch(Exception e){
      //ログ出力
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(CommonArea.log_path, strLog);
      e.printStackTrace();
    }finally{
      //RecordSetのClose
      dbCntl.closeDB(prgname);
      cnSQLite.closeCN();
    }
  }

  //***************************************************************************
  //初期表示処理
  //***************************************************************************
  private void setInitial(){
    //Skip
    swSkip = true;
    //日付
    scheduleSetDate.fmtDate(savymd);
    // swSkip was raised just above, so none of the combo selections below fire the listeners;
    // fmtDate leaves its result in the static ScheduleSetDate.fmtdate, which is read right after
    // the call.
    fmtdate = ScheduleSetDate.fmtdate;
    txtymd.setText(fmtdate);
    //曜日
    txtweek.setText(aryweek[savweek]);
    //祝日
    txtholiday.setText(savholiday);
    // "add": getUser rebuilds the kind list and, through clearTable, resets the tbl fields, so
    // tblstime equals savstime, matching the shown start.
    if (savmode.equals("add")){
      //利用者データの取得
      getUser(savuserid);
      cmbkind.setSelectedIndex(0);
      String wrkstime = setTime.minutetotime(savstime);
      txtstime.setText(wrkstime);
      txtetime.setText("");
      chkidle.setSelected(false);
      txtistime.setText("");
      txtietime.setText("");
      rdono1.setSelected(true);		//件数
      txthelp1name.setText("");
      txthelp2name.setText("");
      txtmemo.setText("");
    }

    // "mdy" and "pst": getPlan loads the row, setService must run before selecting the service so
    // the combo already holds that kind's services, and both combos are then selected by name.
    if (savmode.equals("mdy") || savmode.equals("pst")){
      //利用者データの取得
      getUser(savuserid);
      //計画データの取得
      getPlan(savplanid);
      //サービスの選択
      setService(tblkindid);

      // setSelectedItem matches by text; an id that is not found yields "", which for the kind
      // combo is the blank first entry.
      cmbkind.setSelectedItem(getArykindname(tblkindid));
      cmbserv.setSelectedItem(getAryservname(tblservid));
      String wrkstime = setTime.minutetotime(tblstime);
      txtstime.setText(wrkstime);
      String wrketime = setTime.minutetotime(tbletime);
      txtetime.setText(wrketime);

      if (tblidle == 0){
        chkidle.setSelected(false);
        txtistime.setText("");
        txtietime.setText("");
      }else{
        chkidle.setSelected(true);
        String wrkistime = setTime.minutetotime(tblistime);
        txtistime.setText(wrkistime);
        String wrkietime = setTime.minutetotime(tblietime);
        txtietime.setText(wrkietime);
      }

      rdono1.setEnabled(true);		//件数
      rdono2.setEnabled(true);
      // Only a saved count of 1 selects one carer; 2 and also 0 select two carers.
      if (tblhelpcnt == 1){
        rdono1.setSelected(true);
      }else{
        rdono2.setSelected(true);
      }
      txthelp1name.setText(tblhelp1name);
      txthelp2name.setText(tblhelp2name);
      txtmemo.setText(tblmemo);
    }
    //Skip
    swSkip = false;
  }

  //***************************************************************************
  //利用者データの取得
  //***************************************************************************
  private void getUser(int p_userid){
    // The CTE narrows usertbl to one user, then LEFT JOINs add the care-level name from cntltbl
    // and each kind's name, with IFNULL giving "" for an id that has no kindtbl row.
    try {
      //SQLite接続
      cnSQLite = new CnSQLite();
      //User_Cntlクラスのインスタンス作成
      dbUser_Cntl = new DbUser_Cntl();
      rsUser_Cntl = null;
      sqlQuery = "";
      sqlQuery += "WITH";
      sqlQuery += " user AS";
      sqlQuery += " (";
      sqlQuery += " SELECT";
      sqlQuery += " name1,name2,carelevel";
      sqlQuery += ",kindid1,kindid2,kindid3,kindid4,kindid5";		//介護
      sqlQuery += ",kindid11,kindid12,kindid13,kindid14,kindid15";	//その他
      sqlQuery += " FROM";
      sqlQuery += " usertbl AS user";
      sqlQuery += " WHERE";
      sqlQuery += " id = " + p_userid;
      sqlQuery += " )";

      sqlQuery += " SELECT";
      sqlQuery += " user.*";
      sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";	//介護度の名称と最大点数
      //種類の名称
      sqlQuery += ",IFNULL(kind1.name,'') AS kindname1";
      sqlQuery += ",IFNULL(kind2.name,'') AS kindname2";
      sqlQuery += ",IFNULL(kind3.name,'') AS kindname3";
      sqlQuery += ",IFNULL(kind4.name,'') AS kindname4";
      sqlQuery += ",IFNULL(kind5.name,'') AS kindname5";
      sqlQuery += ",IFNULL(kind11.name,'') AS kindname11";
      sqlQuery += ",IFNULL(kind12.name,'') AS kindname12";
      sqlQuery += ",IFNULL(kind13.name,'') AS kindname13";
      sqlQuery += ",IFNULL(kind14.name,'') AS kindname14";
      sqlQuery += ",IFNULL(kind15.name,'') AS kindname15";
      sqlQuery += " FROM";
      sqlQuery += " user";
      //介護度
      sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
      //種類
      sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = user.kindid1";
      sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = user.kindid2";
      sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = user.kindid3";
      sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = user.kindid4";
      sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = user.kindid5";
      sqlQuery += " LEFT JOIN kindtbl AS kind11 ON kind11.id = user.kindid11";
      sqlQuery += " LEFT JOIN kindtbl AS kind12 ON kind12.id = user.kindid12";
      sqlQuery += " LEFT JOIN kindtbl AS kind13 ON kind13.id = user.kindid13";
      sqlQuery += " LEFT JOIN kindtbl AS kind14 ON kind14.id = user.kindid14";
      sqlQuery += " LEFT JOIN kindtbl AS kind15 ON kind15.id = user.kindid15";

      rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery,prgname);
      // A null result set means no user row; the name, level and kind list are left as they were.
      if (rsUser_Cntl != null){
        //氏名
        String strname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
        //介護度
        String strlevel = rsUser_Cntl.getString("carelevelname");
        txtname.setText(strname);
        txtlevel.setText(strlevel);
        //種別のリスト作成
        cmbkind.removeAllItems();
        int ix = 0;
        wrkkindid[ix]= 0;
        wrkkindname[ix] = "";
        ix = 1;
        String no = "";
        String tmpitemid = "";
        String tmpitemname = "";
        // Example: with savgrp "c", kindid1=3, kindid2=0 and kindid3=7, the zero slot is skipped
        // and arykindid becomes {0, 3, 7}, combo index 0 being the blank entry.
        for (int i = 0;i < 5;i++){
            if (savgrp.equals("c")){
              no = Integer.toString(i + 1);
              tmpitemid = "kindid" + no;
              tmpitemname = "kindname" + no;
            }else{
              no = Integer.toString(i + 11);
              tmpitemid = "kindid" + no;
              tmpitemname = "kindname" + no;
            }
            if (rsUser_Cntl.getInt(tmpitemid) != 0){
              wrkkindid[ix] = rsUser_Cntl.getInt(tmpitemid);
              wrkkindname[ix] = rsUser_Cntl.getString(tmpitemname);
              ix++;
            }
        }
        // Arrays are sized to the entries actually found, so every combo index maps to exactly one
        // array element.
        arykindid = new int[ix];
        arykindname = new String[ix];
        for (int i = 0;i < ix;i++){
          arykindid[i] = wrkkindid[i];
          arykindname[i] = wrkkindname[i];
          cmbkind.addItem(wrkkindname[i]);
        }
      }
      //テーブル情報クリア処理
      clearTable();

    }catch(Exception e){
      //ログ出力
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(CommonArea.log_path, strLog);
      e.printStackTrace();
    }finally{
      //RecordSetのClose
      dbUser_Cntl.closeDB(prgname);
      cnSQLite.closeCN();
    }
  }

  //***************************************************************************
  //計画データの取得
  //***************************************************************************
  private void getPlan(int p_planid){

    //テーブル情報クリア処理
    clearTable();

    // The fields were cleared first, so a missing plan row leaves the defaults in place rather
    // than values from an earlier load.
    try {
      //SQLite接続
      cnSQLite = new CnSQLite();
      //Plan_Nameクラスのインスタンス作成
      dbPlan_Name = new DbPlan_Name();
      rsPlan_Name = null;
      sqlQuery = "";
      sqlQuery += "WITH";
      sqlQuery += " plan AS";
      sqlQuery += " (";
      sqlQuery += " SELECT";
      sqlQuery += " id,userid,servid,stime,etime,idle,istime,ietime,helpcnt,help1id,help2id,memo,adddate";
      sqlQuery += " FROM";
      sqlQuery += " plantbl";
      sqlQuery += " WHERE";
      sqlQuery += " id = " + p_planid;
      sqlQuery += " )";

      sqlQuery += " SELECT";
      sqlQuery += " plan.*";
      sqlQuery += ",user.name1 AS username1,user.name2 AS username2";	//利用者情報
      sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
      // Helper id 999999999 gets the fixed name 未定 and kana ミテイ instead of a helptbl lookup; the
      // other name parts become "".
      sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1";
      sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.name2 END AS help1name2";
      sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1";
      sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.kana2 END AS help1kana2";
      sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1";
      sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.name2 END AS help2name2";
      sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1";
      sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.kana2 END AS help2kana2";
      sqlQuery += ",kind.id AS kindid";
      sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
      sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
      sqlQuery += " FROM";
      sqlQuery += " plan";
      //利用者情報
      sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
      //介護員情報
      sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
      sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
      //サービス情報
      sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = '" + savgrp + "'";
      //種類情報
      sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid AND serv.grp = '" + savgrp + "'";

      rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
      if (rsPlan_Name != null){
        tblkindid = rsPlan_Name.getInt("kindid");
        tblservid = rsPlan_Name.getInt("servid");
        tblstime = rsPlan_Name.getInt("stime");
        tbletime = rsPlan_Name.getInt("etime");
        tblidle = rsPlan_Name.getInt("idle");
        tblistime = rsPlan_Name.getInt("istime");
        tblietime = rsPlan_Name.getInt("ietime");
        tblhelpcnt = rsPlan_Name.getInt("helpcnt");
        tblhelp1id = rsPlan_Name.getInt("help1id");
        tblhelp1name = "";
        // An id of 0 means no helper, so the display name stays "" rather than being built from
        // null columns.
        if (tblhelp1id != 0){
          tblhelp1name = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
        }
        tblhelp2id = rsPlan_Name.getInt("help2id");
        tblhelp2name = "";
        if (tblhelp2id != 0){
          tblhelp2name = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
        }
        tblmemo = rsPlan_Name.getString("memo");
        tbladddate = rsPlan_Name.getString("adddate");
      }

    }catch(Exception e){
      //ログ出力
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(CommonArea.log_path, strLog);
      e.printStackTrace();
    }finally{
      //RecordSetのClose
      dbPlan_Name.closeDB(prgname);
      cnSQLite.closeCN();
    }
  }

  //***************************************************************************
  //テーブル情報クリア処理
  //***************************************************************************
  private void clearTable(){

    // Resets the working record to a blank entry; only tblstime has a non-zero default, the
    // caller's savstime.
    tblkindid = 0;
    tblservid = 0;
    tblstime = savstime;
    tbletime = 0;
    tblidle = 0;
    tblistime = 0;
    tblietime = 0;
    tblhelpcnt = 0;
    tblhelp1id = 0;
    tblhelp1name = "";
    tblhelp2id  = 0;
    tblhelp2name = "";
    tblmemo = "";
    tbladddate = "";
  }

  //***************************************************************************
  //サービスの選択
  //***************************************************************************
  private void setService(int p_kindid){
    //サービスのリスト作成
    cmbserv.removeAllItems();
    //サービス情報をクラスから取得
    ScheduleComboData scheduleComboData = new ScheduleComboData();
    // The service list for the kind comes from ScheduleComboData in "cmb" form; all five arrays
    // are replaced together so their indexes stay aligned with the combo items added below.
    ScheduleComboData.DtCmbservData dtCmbservData = scheduleComboData.getCmbservData(savgrp, "cmb", p_kindid);
    aryservid = dtCmbservData.getSavid();
    aryservname = dtCmbservData.getSavname();
    aryservperiod = dtCmbservData.getSavperiod();
    aryservmin = dtCmbservData.getSavmin();
    aryservmax = dtCmbservData.getSavmax();
    for (int i = 0;i < aryservid.length;i++){
      cmbserv.addItem(aryservname[i]);
    }
  }

  //***************************************************************************
  //種別の名称
  //***************************************************************************
  private String getArykindname(int p_kindid){

    // Linear search returning the first matching name, or "" when the id is absent.
    String rtnname = "";

    for (int i=0;i < arykindid.length;i++){
      if (arykindid[i] == p_kindid){
        rtnname = arykindname[i];
        break;
      }
    }

    return rtnname;
  }

  //***************************************************************************
  //サービスの名称
  //***************************************************************************
  private String getAryservname(int p_servid){

    // Same search over the service arrays; it needs setService to have run first, because
    // aryservid starts out null.
    String rtnname = "";

    for (int i=0;i < aryservid.length;i++){
      if (aryservid[i] == p_servid){
        rtnname = aryservname[i];
        break;
      }
    }

    return rtnname;
  }

  //***************************************************************************
  //入力項目の制御
  //***************************************************************************
  private void setGroup(String p_grp){

    //追加・修正
    if (p_grp.equals("add") || p_grp.equals("mdy")){
      // Only "add" and "mdy" match here and "rtn" below; for "pst" neither branch runs, so the
      // controls keep their current states.
      btnend.setEnabled(true);
      btndel.setEnabled(true);
      btncan.setEnabled(true);
      btnupt.setEnabled(true);
      btnsrc.setEnabled(true);
      cmbkind.setEnabled(true);
      cmbserv.setEnabled(true);
      chkidle.setEnabled(true);
      txtstime.setFocusable(true);
      txtetime.setFocusable(true);
      txtistime.setFocusable(true);
      txtietime.setFocusable(true);
      txthelp1name.setFocusable(true);
      txthelp2name.setFocusable(true);
      txtmemo.setFocusable(true);
      cmbserv.requestFocus(true);
    }
    //処理後
    if (p_grp.equals("rtn")){
      // After a successful save or delete, only the back button stays usable.
      btnend.setEnabled(true);
      btndel.setEnabled(false);
      btncan.setEnabled(false);
      btnupt.setEnabled(false);
      btnsrc.setEnabled(false);
      cmbkind.setEnabled(false);
      cmbserv.setEnabled(false);
      chkidle.setEnabled(false);
      rdono1.setEnabled(false);
      rdono2.setEnabled(false);
      txtstime.setEnabled(false);
      txtetime.setEnabled(false);
      txtistime.setEnabled(false);
      txtietime.setEnabled(false);
      txthelp1name.setEnabled(false);
      txthelp2name.setEnabled(false);
      txtmemo.setEnabled(false);
    }
  }

  //***************************************************************************
  //サービス選択のチェック
  //***************************************************************************
  private boolean chkService(){
    // Each check clears lblmsg first, so after a chain only the message of the last failing check
    // is visible. Only index 0 counts as no service chosen.
    lblmsg.setText("");
    //バリューチェック
    if (cmbserv.getSelectedIndex() == 0){
      lblmsg.setText("サービスを選択してください。");
      return false;
    }
    return true;
  }

  //***************************************************************************
  //開始時間のチェック
  //***************************************************************************
  private boolean chkStime(){
    lblmsg.setText("");
    //バリューチェック
    if (txtstime.getText().length() == 0){
      lblmsg.setText("提供開始時間を入力してください。");
      return false;
    }
    //終了と比較
    if (txtetime.getText().length() != 0){
      // Only emptiness is read from the text; the comparison uses the stored minutes and requires
      // start < end, so 600 and 600 fail.
      int wrkstime = tblstime;
      int wrketime = tbletime;
      if (wrkstime >= wrketime){
        //バリューチェック
        lblmsg.setText("提供開始時間と終了時間がおかしい。");
        return false;
      }
    }
    return true;
  }

  //***************************************************************************
  //終了時間のチェック
  //***************************************************************************
  private boolean chkEtime(){
    lblmsg.setText("");
    //バリューチェック
    if (txtetime.getText().length() == 0){
      lblmsg.setText("提供終了時間を入力してください。");
      return false;
    }
    //開始と比較
    if (txtstime.getText().length() != 0){
      int wrkstime = tblstime;
      int wrketime = tbletime;
      if (wrkstime >= wrketime){
        //バリューチェック
        lblmsg.setText("提供開始時間と終了時間がおかしい。");
        return false;
      }
    }
    return true;
  }

  //***************************************************************************
  //中抜開始時間のチェック
  //***************************************************************************
  private boolean chkIstime(){
    // With no idle break ticked, the idle checks pass without touching lblmsg.
    if (chkidle.isSelected()){
      lblmsg.setText("");
      //バリューチェック
      if (txtistime.getText().length() == 0){
        lblmsg.setText("中抜開始時間を入力してください。");
        return false;
      }
      //終了と比較
      if (txtietime.getText().length() != 0){
        int wrkstime = tblistime;
        int wrketime = tblietime;
        if (wrkstime >= wrketime){
          //バリューチェック
          lblmsg.setText("中抜開始時間と終了時間がおかしい。");
          return false;
        }
      }
    }
    return true;
  }

  //***************************************************************************
  //中抜終了時間のチェック
  //***************************************************************************
  private boolean chkIetime(){
    if (chkidle.isSelected()){
      lblmsg.setText("");
      //バリューチェック
      if (txtietime.getText().length() == 0){
        lblmsg.setText("中抜終了時間を入力してください。");
        return false;
      }
      //開始と比較
      if (txtistime.getText().length() != 0){
        int wrkstime = tblistime;
        int wrketime = tblietime;
        if (wrkstime >= wrketime){
          //バリューチェック
          lblmsg.setText("中抜開始時間と終了時間がおかしい。");
          return false;
        }
      }
    }
    return true;
  }

  //***************************************************************************
  //時間のチェック
  //***************************************************************************
  private boolean chkTime(){

    lblmsg.setText("");

    // With a break, it must lie strictly inside the visit: stime < istime and ietime < etime.
    // Example: 540, 600, 630, 720 passes; an idle end of 720 fails.
    if (chkidle.isSelected()){
      //提供開始時間と中抜開始時間のチェック
      if (tblstime >= tblistime){
        lblmsg.setText("提供開始時間と中抜開始時間がおかしい。");
        return false;
      }
      //提供終了時間と中抜終了時間のチェック
      if (tbletime <= tblietime){
        lblmsg.setText("提供終了時間と中抜終了時間がおかしい。");
        return false;
      }
    }

    return true;
  }

  //***************************************************************************
  //介護員１のチェック
  //***************************************************************************
  private boolean chkHelp1(){
    // An empty name fails; otherwise checknowork must report the helper as available for this date
    // and time range.
    lblmsg.setText("");
    //バリューチェック
    if (txthelp1name.getText().length() == 0){
      lblmsg.setText("介護者を選択してください。");
      return false;
    }
    //休みチェック
    if (checknowork(tblhelp1id) == false){
      lblmsg.setText("介護者は休みです。");
      return false;
    }
    return true;
  }

  //***************************************************************************
  //介護員２のチェック
  //***************************************************************************
  private boolean chkHelp2(){
    lblmsg.setText("");
    //バリューチェック
    if (txthelp2name.getText().length() == 0){
      lblmsg.setText("介護者を選択してください。");
      return false;
    }
    //休みチェック
    if (checknowork(tblhelp2id) == false){
      lblmsg.setText("介護者は休みです。");
      return false;
    }
    return true;
  }

  //***************************************************************************
  //メモのチェック
  //***************************************************************************
  private boolean chkMemo(){
    lblmsg.setText("");
    //バリューチェック
    scheduleItemCheck = scheduleItemCheck.checkmemo(txtmemo.getText(),false);
    // A false return code shows the checker's own message; only a passing memo is copied into
    // tblmemo, which the save methods write.
    if (scheduleItemCheck.getRtncode() == false){
      lblmsg.setText(scheduleItemCheck.getErrmsg());
      return false;
    }
    //メモの取得
    tblmemo = txtmemo.getText();

    return true;
  }

  //***************************************************************************
  //時間とサービス提供時間帯のチェック
  //***************************************************************************
  private boolean checkPeriod(){

    //サービス提供時間が設定されていない場合
    int wrkix = aryservperiod[cmbserv.getSelectedIndex()];
    // A band index of 0 for the selected service means no time-band rule applies, so the check
    // passes.
    if (wrkix == 0){
      return true;
    }

    //提供時間帯の設定
    int intmin = aryservmin[cmbserv.getSelectedIndex()];
    int intmax = aryservmax[cmbserv.getSelectedIndex()];
    //時間計算（チェック用）
    int chkstime = setTime.timetominute(txtstime.getText());
    // Times are parsed again from the field text rather than taken from the tbl fields; empty idle
    // fields count as 0, which makes the break length 0.
    int chketime = setTime.timetominute(txtetime.getText());
    int chkistime = 0;
    if (txtistime.getText().length() != 0){
      chkistime = setTime.timetominute(txtistime.getText());
    }
    int chkietime = 0;
    if (txtietime.getText().length() != 0){
      chkietime = setTime.timetominute(txtietime.getText());
    }

    int chkix = 0;
    int[] stime = new int[CommonArea.period.length];
    int[] etime = new int[CommonArea.period.length];
    int[] idx = new int[CommonArea.period.length];
    // Each CommonArea.period entry must be "index,start,end" with integer fields. The first band
    // whose start <= visit start < end supplies its index; when no band matches, the index stays
    // 0.
    for (int i = 0;i < CommonArea.period.length;i++){
      String wrkperiod = CommonArea.period[i];
      String[] wrktime = wrkperiod.split(",");
      stime[i] = Integer.parseInt(wrktime[1]);
      etime[i] = Integer.parseInt(wrktime[2]);
      idx[i] = Integer.parseInt(wrktime[0]);
      if (chkstime >= stime[i] && chkstime < etime[i]){
        chkix = idx[i];
        break;
      }
    }
    //時間帯が違う
    if (chkix != wrkix){
      // The visit start must fall in the band configured for the service.
      lblmsg.setText("時間とサービス提供時間帯の内容がおかしい。");
      return false;
    }

    //中抜時間が入っていたら加える
    int wrketimemin = chkstime + (chkietime - chkistime) + intmin;
    // The visit length excluding the break must lie within the service's min and max. Example:
    // start 540, break 600 to 630 (30), min 60, max 90 allow an end from 630 to 660.
    int wrketimemax = chkstime + (chkietime - chkistime) + intmax;
    if (chketime < wrketimemin || chketime > wrketimemax){
      lblmsg.setText("時間とサービス提供の内容がおかしい。");
      return false;
    }
    return true;
  }

  //***************************************************************************
  //サービス同士の間隔のチェック
  //***************************************************************************
  private boolean checkInterval(){

    //時間計算（チェック用）
    //チェックは開始時間は+1、終了時間は-1
    int chkstime = setTime.timetominute(txtstime.getText()) + 1;
    // The range is narrowed by one minute at each end so that a visit merely touching another, one
    // ending at 600 and the next starting at 600, is not counted as an overlap.
    int chketime = setTime.timetominute(txtetime.getText()) - 1;

    //選択された種類ID
    int wrkkindid = arykindid[cmbkind.getSelectedIndex()];


    try {
      //SQLite接続
      cnSQLite = new CnSQLite();
      //plan_Servクラスのインスタンス作成
      dbPlan_Serv = new DbPlan_Serv();
      rsPlan_Serv = null;

      //サービスの重複チェック
      sqlQuery = "";
      // Any other plan for this user and date whose start or end falls in the narrowed range, or
      // that covers the whole range, counts as an overlap. Example: a new visit 600 to 660 is
      // checked as 601 to 659, so an existing 540 to 600 passes.
      sqlQuery += " SELECT";
      sqlQuery += " id";
      sqlQuery += " FROM";
      sqlQuery += " plantbl AS plan";
      sqlQuery += " WHERE";
      sqlQuery += " id != " + savplanid;
      sqlQuery += " AND userid = " + savuserid;
      sqlQuery += " AND date = " + savymd;
      sqlQuery += " AND (stime BETWEEN " + chkstime + " AND " + chketime;
      sqlQuery += "  OR  etime BETWEEN " + chkstime + " AND " + chketime;
      sqlQuery += "  OR  (stime <= " + chkstime + " AND etime >= " + chketime + "))";
      sqlQuery += " ORDER BY";
      sqlQuery += " etime DESC";
      sqlQuery += " LIMIT 1";
      rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);
      if (rsPlan_Serv != null){
        lblmsg.setText("利用者のサービスが重複しています。");
        return false;
      }

      //直前のデータチェック
      sqlQuery = "";
      // Finds the latest earlier plan of the same kind (through its service's kindid) that ends at
      // or before the narrowed start.
      sqlQuery += " SELECT";
      sqlQuery += " plan.etime AS etime";
      sqlQuery += " FROM";
      sqlQuery += " plantbl AS plan";
      sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = '" + savgrp + "'";
      sqlQuery += " WHERE";
      sqlQuery += " plan.id != " + savplanid;
      sqlQuery += " AND plan.userid = " + savuserid;
      sqlQuery += " AND plan.date = " + savymd;
      sqlQuery += " AND plan.etime <= " + chkstime;
      sqlQuery += " AND serv.kindid = " + wrkkindid;
      sqlQuery += " ORDER BY";
      sqlQuery += " etime DESC";
      sqlQuery += " LIMIT 1";
      rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);
      if (rsPlan_Serv != null){
        //間隔時間を加算して、チェック
        int wrktime = rsPlan_Serv.getInt("etime");
        // The gap must be at least intervaltime. Example: interval 120 and a previous end of 480
        // let a start of 600 pass (600 < 601), but a start of 599 gives chkstime 600 and fails.
        wrktime += intervaltime;
        if (wrktime >= chkstime){
          lblmsg.setText("サービス提供の前との間隔がありません。");
          return false;
        }
      }
      //直後のデータチェック
      sqlQuery = "";
      // Finds the earliest later plan of the same kind starting at or after the narrowed end.
      sqlQuery += " SELECT";
      sqlQuery += " plan.stime AS stime";
      sqlQuery += " FROM";
      sqlQuery += " plantbl AS plan";
      sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid AND serv.grp = '" + savgrp + "'";
      sqlQuery += " WHERE";
      sqlQuery += " plan.id != " + savplanid;
      sqlQuery += " AND plan.userid = " + savuserid;
      sqlQuery += " AND plan.date = " + savymd;
      sqlQuery += " AND plan.stime >= " + chketime;
      sqlQuery += " AND serv.kindid = " + wrkkindid;
      sqlQuery += " ORDER BY";
      sqlQuery += " stime";
      sqlQuery += " LIMIT 1";
      rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);
      if (rsPlan_Serv != null){
        //間隔時間を減算して、チェック
        int wrktime = rsPlan_Serv.getInt("stime");
        // Example: interval 120 and an end of 660 (chketime 659) accept a next start of 780, since
        // 660 > 659, but reject 779.
        wrktime -= intervaltime;
        if (wrktime <= chketime){
          lblmsg.setText("サービス提供の後との間隔がありません。");
          return false;
        }
      }

    }catch(Exception e){
      //ログ出力
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(CommonArea.log_path, strLog);
      e.printStackTrace();
      return true;
    }finally{
      //RecordSetのClose
      dbPlan_Serv.closeDB(prgname);
      cnSQLite.closeCN();
    }
    return true;
  }

  //***************************************************************************
  //休みチェック
  //***************************************************************************
  private boolean checknowork(int p_helpid){

    //休みチェッククラス
    ScheduleNoworkCheck scheduleNoworkCheck = new ScheduleNoworkCheck();

    // The rest check receives the date, weekday, holiday name and the current start and end
    // minutes; a true result means the helper is not resting then.
    int wrkhelpid = p_helpid;
    int wrkdate = savymd;
    int wrkweek = savweek;
    String wrkholiday = savholiday;
    int wrkstime = tblstime;
    int wrketime = tbletime;

    boolean rtncode = scheduleNoworkCheck.checkHelpRest(wrkhelpid, wrkdate , wrkweek, wrkholiday, wrkstime, wrketime);

    return rtncode;
  }

  //***************************************************************************
  //登録内容のチェック
  //***************************************************************************
  private boolean chkItem(){

    //サービスのチェック
    if (chkService() == false){
      // The chain stops at the first failing check; field checks run first, and the
      // database-backed checks (helper rest, interval) come after the times are known to be
      // consistent.
      return false;
    }
    //提供開始時間のチェック
    if (chkStime() == false){
      return false;
    }
    //提供終了時間のチェック
    if (chkEtime() == false){
      return false;
    }
    //中抜開始時刻のチェック
    if (chkIstime() == false){
      return false;
    }
    //中抜終了時刻のチェック
    if (chkIetime() == false){
      return false;
    }
    //時間のチェック
    if (chkTime() == false){
      return false;
    }
    //介護者のチェック
    if (chkHelp1() == false){
      return false;
    }
    //介護者のチェック
    if (rdono2.isSelected()){
      // The second carer is checked only when two carers are selected.
      if (chkHelp2() == false){
        return false;
      }
    }
    //任意
    if (chkMemo() == false){
      // The memo is optional, but this call is still needed: its success copies the field text
      // into tblmemo before any save.
      return false;
    }
    //サービス提供時間帯の整合性
    if (checkPeriod() == false){
      // Runs after chkService so cmbserv has a valid selection to index the service arrays.
      return false;
    }
    //サービス同士の間隔
    if (checkInterval() == false){
      // The interval check runs last because it opens a connection and runs up to three queries.
      return false;
    }

    return true;
  }

  //***************************************************************************
  //Planテーブル Insert処理
  //***************************************************************************
  private boolean planInsert(){

    boolean rtnCode = false;

    //システム日付の取得
    Date date = new Date();
    // A 17-digit timestamp down to milliseconds, used for both adddate and uptdate of the new row.
    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    String nowDate = fmt.format(date);

    try {
      //SQLite接続
      cnSQLite = new CnSQLite();
      //Planクラスのインスタンス作成
      dbPlan = new DbPlan();
      // Autocommit is turned off so the insert is committed or rolled back as one transaction.
      cnSQLite.dataAutoCommit(false);

      //データをセット
      dbPlan.id = 0;
      dbPlan.userid = savuserid;
      dbPlan.date = savymd;
      dbPlan.grp = savgrp;
      dbPlan.servid = tblservid;
      dbPlan.stime = tblstime;
      dbPlan.etime = tbletime;
      dbPlan.idle = 0;
      dbPlan.istime = 0;
      dbPlan.ietime = 0;
      // Idle times are written only while the checkbox is ticked; otherwise idle, istime and
      // ietime are stored as 0 whatever the tbl fields hold.
      if (chkidle.isSelected()){
        dbPlan.idle = 1;
        dbPlan.istime = tblistime;
        dbPlan.ietime = tblietime;
      }
      //人数
      dbPlan.helpcnt = 0;
      // The saved count is taken from the radio buttons, not from tblhelpcnt.
      if (rdono1.isSelected()){
        dbPlan.helpcnt = 1;
      }else{
        dbPlan.helpcnt = 2;
      }
      //介護者が未定(999999999)以外なら確定
      dbPlan.help1id = tblhelp1id;
      // A helper counts as fixed (flag 1) only when an actual id is set, neither 0 nor the
      // undecided value.
      if (tblhelp1id != 0 && tblhelp1id != 999999999){
        dbPlan.help1fix = 1;
      }else{
        dbPlan.help1fix = 0;
      }
      dbPlan.help2id = tblhelp2id;
      if (tblhelp2id != 0 && tblhelp2id != 999999999){
        dbPlan.help2fix = 1;
      }else{
        dbPlan.help2fix = 0;
      }
      dbPlan.memo = tblmemo;
      dbPlan.result = 0;
      dbPlan.adddate = nowDate;
      dbPlan.uptdate = nowDate;

      //Insert処理
      rtnCode = dbPlan.dataInsert(prgname);
      // A false return from dataInsert rolls back and returns false; finally still closes the
      // DbPlan and the connection.
      if (rtnCode == false){
        //エラーの場合
        cnSQLite.dataRollback();
        return rtnCode;
      }
      // Autocommit is restored only after a successful commit.
      cnSQLite.dataCommit();
      cnSQLite.dataAutoCommit(true);
      rtnCode = true;

    }catch(Exception e){
      // Any exception rolls back, is logged with the first stack frame, and yields false.
      cnSQLite.dataRollback();
      //ログ出力
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(CommonArea.log_path, strLog);
      e.printStackTrace();
      rtnCode = false;
      return rtnCode;
    }finally{
      //RecordSetのClose
      dbPlan.closeDB(prgname);
      cnSQLite.closeCN();
    }
    return rtnCode;
  }

  //***************************************************************************
  //Planテーブル Update処理
  //***************************************************************************
  private boolean planUpdate(){

    boolean rtnCode = false;

    //システム日付の取得
    Date date = new Date();
    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    String nowDate = fmt.format(date);

    try {
      //SQLite接続
      cnSQLite = new CnSQLite();
      //Planクラスのインスタンス作成
      dbPlan = new DbPlan();
      cnSQLite.dataAutoCommit(false);

      //データをセット
      dbPlan.id = savplanid;
      dbPlan.userid = savuserid;
      dbPlan.date = savymd;
      dbPlan.grp = savgrp;
      dbPlan.servid = tblservid;
      dbPlan.stime = tblstime;
      dbPlan.etime = tbletime;
      dbPlan.idle = 0;
      dbPlan.istime = 0;
      dbPlan.ietime = 0;
      if (chkidle.isSelected()){
        dbPlan.idle = 1;
        dbPlan.istime = tblistime;
        dbPlan.ietime = tblietime;
      }
      //人数
      dbPlan.helpcnt = 0;
      if (rdono1.isSelected()){
        dbPlan.helpcnt = 1;
      }else{
        dbPlan.helpcnt = 2;
      }
      //介護者が未定(999999999)以外なら確定
      dbPlan.help1id = tblhelp1id;
      if (tblhelp1id != 0 && tblhelp1id != 999999999){
        dbPlan.help1fix = 1;
      }else{
        dbPlan.help1fix = 0;
      }
      dbPlan.help2id = tblhelp2id;
      if (tblhelp2id != 0 && tblhelp2id != 999999999){
        dbPlan.help2fix = 1;
      }else{
        dbPlan.help2fix = 0;
      }
      dbPlan.memo = tblmemo;

      dbPlan.result = 0;
      // The creation stamp loaded by getPlan is kept; only uptdate gets the current time.
      dbPlan.adddate = tbladddate;
      dbPlan.uptdate = nowDate;

      //Update処理
      rtnCode = dbPlan.dataUpdate(prgname);
      if (rtnCode == false){
        //エラーの場合
        cnSQLite.dataRollback();
        return rtnCode;
      }
      cnSQLite.dataCommit();
      cnSQLite.dataAutoCommit(true);
      rtnCode = true;

    }catch(Exception e){
      cnSQLite.dataRollback();
      //ログ出力
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(CommonArea.log_path, strLog);
      e.printStackTrace();
      rtnCode = false;
      return rtnCode;
    }finally{
      //RecordSetのClose
      dbPlan.closeDB(prgname);
      cnSQLite.closeCN();
    }
    return rtnCode;
  }

  //***************************************************************************
  //Planテーブル Delete処理
  //***************************************************************************
  private boolean planDelete(){

    // Deletes the plantbl row with id savplanid inside a transaction; a false result or an
    // exception rolls back and returns false.
    boolean rtnCode = false;

    try {
      //SQLite接続
      cnSQLite = new CnSQLite();
      //Planクラスのインスタンス作成
      dbPlan = new DbPlan();
      // Autocommit is disabled so the delete can be rolled back if dataDelete reports failure.
      cnSQLite.dataAutoCommit(false);

      //SQL編集
      sqlQuery = "";
      sqlQuery += " DELETE";
      sqlQuery += " FROM";
      sqlQuery += " plantbl";
      sqlQuery += " WHERE";
      sqlQuery += " id = " + savplanid;

      //Delete処理
      rtnCode = dbPlan.dataDelete(sqlQuery,prgname);
      // On failure the rollback runs and finally still closes the DbPlan and the connection.
      if (rtnCode == false){
        //エラーの場合
        cnSQLite.dataRollback();
        return rtnCode;
      }
      cnSQLite.dataCommit();
      cnSQLite.dataAutoCommit(true);
      rtnCode = true;

    }catch(Exception e){
      cnSQLite.dataRollback();
      return rtnCode;
    }finally{
      //RecordSetのClose
      dbPlan.closeDB(prgname);
      cnSQLite.closeCN();
    }
    return rtnCode;
  }
}
