/*
 * Small replacement for the Gmail background mail library (stubs/, see README), which no registry
 * here serves. send() really sends the mail over SMTP with JavaMail for Android, off the main
 * thread. The SMTP server is Gmail's unless system properties say otherwise: every "mail.*"
 * system property (mail.smtp.host, mail.smtp.port, mail.smtp.ssl.enable, ...) overrides the
 * session property of that name.
 */
package com.creativityapps.gmailbackgroundlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class BackgroundMail {

    public interface OnSuccessCallback {
        void onSuccess();
    }

    public interface OnFailCallback {
        void onFail();
    }

    private final Context context;
    private String username;
    private String password;
    private String mailto;
    private String type = "text/plain";
    private String subject;
    private String body;
    private String sendingMessage;
    private String sendingMessageSuccess;
    private String sendingMessageError;
    private OnSuccessCallback onSuccessCallback;
    private OnFailCallback onFailCallback;

    private BackgroundMail(Context context) {
        this.context = context;
    }

    public static BackgroundMail newBuilder(Context context) {
        return new BackgroundMail(context);
    }

    public BackgroundMail withUsername(String username) {
        this.username = username;
        return this;
    }

    public BackgroundMail withPassword(String password) {
        this.password = password;
        return this;
    }

    public BackgroundMail withMailto(String mailto) {
        this.mailto = mailto;
        return this;
    }

    public BackgroundMail withType(String type) {
        this.type = type;
        return this;
    }

    public BackgroundMail withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public BackgroundMail withBody(String body) {
        this.body = body;
        return this;
    }

    public BackgroundMail withSendingMessage(String message) {
        sendingMessage = message;
        return this;
    }

    public BackgroundMail withSendingMessageSuccess(String message) {
        sendingMessageSuccess = message;
        return this;
    }

    public BackgroundMail withSendingMessageError(String message) {
        sendingMessageError = message;
        return this;
    }

    public BackgroundMail withOnSuccessCallback(OnSuccessCallback callback) {
        onSuccessCallback = callback;
        return this;
    }

    public BackgroundMail withOnFailCallback(OnFailCallback callback) {
        onFailCallback = callback;
        return this;
    }

    /**
     * Shows the sending message, sends on a background thread, then shows the success or error
     * message and runs the matching callback on the main thread.
     */
    public void send() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (sendingMessage != null) Toast.makeText(context, sendingMessage, Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sent;
                try {
                    transport();
                    sent = true;
                } catch (MessagingException e) {
                    Log.w("BackgroundMail", e);
                    sent = false;
                }
                final boolean success = sent;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(success);
                    }
                });
            }
        }).start();
    }

    private void transport() throws MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", "smtp.gmail.com");
        props.put("mail.smtp.port", "465");
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.ssl.enable", "true");
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("mail.")) props.put(name, System.getProperty(name));
        }
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(username, password);
            }
        });
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(username));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailto));
        message.setSubject(subject, "UTF-8");
        message.setContent(body, type + "; charset=UTF-8");
        Transport.send(message);
    }

    private void finish(boolean success) {
        String message = success ? sendingMessageSuccess : sendingMessageError;
        if (message != null) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        if (success && onSuccessCallback != null) onSuccessCallback.onSuccess();
        if (!success && onFailCallback != null) onFailCallback.onFail();
    }
}
