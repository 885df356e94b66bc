/*
 * Sends one plain-text email per call through an authenticated SMTP server with STARTTLS enabled.
 * The constructor fixes the server settings and the sender's signature. sendData then takes a
 * recipient and a schedule text, pauses, builds an ISO-2022-JP message and sends it. A
 * MessagingException is shown to the user in a Swing dialog and also written to the log file.
 */
package subroutine;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JOptionPane;

public class SendMessage {
	/**
	 * SMTP connection settings, set once in the constructor and reused for every send.
	 */
	private String			smtpfromaddr	= null;
	private String			smtpfromhost	= null;
	private String			smtpfromport	= null;
	private String			smtpfromuser	= null;
	private String			smtpfrompass	= null;

	private String			fromname		= null;
	private String			fromtel			= null;
	private String			fromfax			= null;
	private String			frommsg			= null;
	/**
	 * Hold the values from the latest sendData call. toname is reused in the error dialog.
	 */
	private String			toaddr			= null;
	private String			toname			= null;
	private String			toterm			= null;
	private String			schedule		= null;
	
	private String			errMsg;
	private LogWrite		logWrite	= new LogWrite();

	public SendMessage(String p_fromaddr,String p_fromhost,String p_fromport,String p_fromuser,String p_frompass,
			String p_fromname,String p_fromtel,String p_fromfax,String p_frommsg) {
		smtpfromaddr	= p_fromaddr;
		smtpfromhost	= p_fromhost;
		smtpfromport	= p_fromport;
		smtpfromuser	= p_fromuser;
		smtpfrompass	= p_frompass;
		fromname		= p_fromname;
		fromtel			= p_fromtel;
		fromfax			= p_fromfax;
		frommsg			= p_frommsg;
	}

	/**
	 * Blocks the calling thread for the pause and for the whole SMTP exchange.
	 */
	public void sendData(String p_toaddr,String p_toname,String p_term,String p_schedule) {
		toaddr	= p_toaddr;
		toname	= p_toname;
		toterm	= p_term;
		schedule= p_schedule;
		// Normally pauses 2000 ms before each send. See sleep for the cases where the wait ends
		// early.
		sleep(2000);

		try {
			Properties props = new Properties();
			props.put("mail.transport.protocol", "smtp");
			props.put("mail.smtp.starttls.enable","true");
			props.put("mail.smtp.host", smtpfromhost);			//ＳＭＴＰサーバのホスト名
			props.put("mail.smtp.port", smtpfromport);			//ＳＭＴＰサーバのポート番号
			// With auth set to true, the session asks the Authenticator below for credentials when
			// it connects.
			props.put("mail.smtp.auth", "true");				//ＳＭＴＰサーバの認証

			// Prepared before any network step so that a failure log can state which server, port
			// and account were used. The password is masked.
			errMsg	= "HOST:" + smtpfromhost + "|" + "post:" + smtpfromport + "|" + "smtp:" + smtpfromaddr + " | " + "user:" + smtpfromuser + "|" + "pass:" + "****";
			Session session = Session.getInstance(props,new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					// Supplies the stored user name and password.
					return new PasswordAuthentication(smtpfromuser,smtpfrompass);
				}
			});
			MimeMessage mimeMessage = new MimeMessage(session);

			// The sender's display name, the subject and the body are all encoded as ISO-2022-JP.
			mimeMessage.setFrom(new InternetAddress(smtpfromaddr,fromname,"iso-2022-jp"));
			mimeMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(toaddr));
			mimeMessage.setSentDate(new Date());
			mimeMessage.setSubject("予定", "iso-2022-jp");
			String	msgText = "";
			msgText += toname + " 様";
			msgText += CommonArea.crlf;
			msgText += frommsg  + CommonArea.crlf;
			// toterm and schedule are appended with no line break of their own. Any line breaks
			// between them and the signature must already be in the passed strings.
			msgText += toterm;
			msgText += schedule;
			msgText += fromname + CommonArea.crlf;
			msgText += "TEL : " + fromtel + CommonArea.crlf;
			msgText += "FAX : " + fromfax + CommonArea.crlf;
			msgText += smtpfromaddr  + CommonArea.crlf;
			mimeMessage.setText(msgText, "iso-2022-jp");
			Transport.send(mimeMessage);
		} catch (MessagingException e) {
			// Tells the user which recipient failed and includes the exception text.
			String	wk_msg = "";
			wk_msg += "メールの送信処理でエラーが発生しました。" + CommonArea.crlf;
			wk_msg += "通信機器等を確認後、再実行してください。" + CommonArea.crlf;
			wk_msg += "送信先：" + toname + CommonArea.crlf;
			wk_msg += e;
			JOptionPane.showMessageDialog(null, wk_msg,"確認",JOptionPane.ERROR_MESSAGE);

			StackTraceElement[]		st		= e.getStackTrace();
			String					strLog	= "";

			// Writes the exception details followed by the masked connection summary. An
			// UnsupportedEncodingException, by contrast, ends the call with no dialog and no log
			// entry.
			strLog = "sendMessge=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			strLog += CommonArea.crlf;
			strLog += errMsg;
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Waits on this object's monitor. The wait can end before msec if the object is notified or
	 * the thread is interrupted, and an interrupt simply ends the wait.
	 */
	public synchronized void sleep(long msec) {
		try {
			wait(msec);
		} catch (InterruptedException e) {
		}
	}

}
