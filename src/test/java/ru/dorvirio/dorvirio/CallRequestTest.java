/*
 * Checks the call-request screen end to end. Each test starts a GreenMail SMTP server on a free
 * local port, points the mail.smtp system properties at it, launches MainActivity, opens the call
 * item from the drawer and fills name and phone. The cases are a sent mail, leaving the screen
 * mid-send, a blank required field and an unreachable server; all but the blank case expect the
 * start page back.
 */
package ru.dorvirio.dorvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.dorvirio.dorvirio.activities.MainActivity;
import ru.dorvirio.dorvirio.fragments.CallRequestFragment;
import ru.dorvirio.dorvirio.fragments.MainPageFragment;

/** The call request, mailed through BackgroundMail to a local SMTP server. */
public class CallRequestTest extends AppTestBase {

    private GreenMail smtp;
    private MainActivity activity;
    private View form;

    @Before
    public void openForm() throws Exception {
        // Port 0 lets the system pick a free port; authentication is off so the sender needs no
        // account.
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        smtp.start();
        // The mail settings are read at send time, which is why a test can still change the port
        // after launch.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        System.setProperty("mail.smtp.ssl.enable", "false");
        activity = launch();
        select(activity, R.id.call);
        form = screen(activity).getView();
        type(form, R.id.edit_fullname, "Иван Петров");
        type(form, R.id.edit_phone_number, "+7 900 000-00-00");
    }

    @After
    public void stopSmtp() {
        smtp.stop();
    }

    @Test
    public void requestIsMailedAndScreenCloses() throws Exception {
        type(form, R.id.edit_note, "после обеда");
        // Sending runs in the background, so the test waits for the start page to return before
        // reading the inbox.
        click(form, R.id.btn_request_call);
        waitFor(() -> screen(activity) instanceof MainPageFragment);

        MimeMessage[] mails = smtp.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals("recipient@mail.example", mails[0].getAllRecipients()[0].toString());
        assertEquals("Заказ звонка!", mails[0].getSubject());
        // SMTP uses CRLF line ends; they are normalised so the body compares as name, phone and
        // note, each followed by a newline.
        assertEquals("Иван Петров\n+7 900 000-00-00\nпосле обеда\n",
                ((String) mails[0].getContent()).replace("\r\n", "\n"));
        assertEquals("Спасибо! Перезвоним вам, как только сможем", lastToast());
    }

    @Test
    public void leavingBeforeTheMailIsSentKeepsTheStartPage() throws Exception {
        // No idle after the click, so back is pressed while the mail is still in flight; the toast
        // still appears and the start page stays.
        form.findViewById(R.id.btn_request_call).performClick();
        activity.onBackPressed();
        waitFor(() -> "Спасибо! Перезвоним вам, как только сможем".equals(lastToast()));
        assertTrue(screen(activity) instanceof MainPageFragment);
    }

    @Test
    public void blankRequiredFieldSendsNothing() throws Exception {
        // Whitespace only counts as blank: no toast, no mail, and the form stays open.
        type(form, R.id.edit_phone_number, "   ");
        click(form, R.id.btn_request_call);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(screen(activity) instanceof CallRequestFragment);
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test
    public void unreachableMailServerClosesWithError() throws Exception {
        // Binding and then closing a socket leaves a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("mail.smtp.port", String.valueOf(closed.getLocalPort()));
        }
        click(form, R.id.btn_request_call);
        waitFor(() -> screen(activity) instanceof MainPageFragment);
        // The error toast is shown and the screen still closes.
        assertEquals("Извините, что-то пошло не так. Попробуйте позже", lastToast());
    }
}
