/*
 * Drives MainActivity through session scenarios against the in-process BackendServer, using the
 * AppTestBase helpers: a stored session the server refuses, sign-up, sign-in with good and bad
 * input, lost network, an unreachable or failing server, leaving a form before its answer, and
 * log-out. Each test sets its conditions first: a stored session, the online flag, or the base
 * URL. It then launches or clicks and calls settle() before checking anything that depends on the
 * server's reply. Signed-out state is judged by four things together: the preferences flag, the
 * drawer header text, the menu item ids and which header button is visible.
 */
package ru.dorvirio.dorvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import ru.dorvirio.dorvirio.activities.MainActivity;
import ru.dorvirio.dorvirio.fragments.AuthorizationFragment;
import ru.dorvirio.dorvirio.fragments.MainPageFragment;
import ru.dorvirio.dorvirio.fragments.SignUpFragment;
import ru.dorvirio.dorvirio.restapi.models.UserModel;
import ru.dorvirio.dorvirio.tools.StoredPreferences;

/** Session check at launch, sign-up, sign-in and log-out. */
public class SessionTest extends AppTestBase {

    /**
     * The menu item ids a signed-out drawer shows, in order. Lists compare by order and length, so
     * an extra or moved item fails the check.
     */
    private static final List<Integer> GUEST_MENU = Arrays.asList(R.id.home, R.id.contacts, R.id.call);

    /** Opens sign-up from the drawer's sign-in screen and sends it with the password "secret". */
    private static void signUp(MainActivity activity, String login, String email) throws Exception {
        // The header's sign-in button opens the sign-in screen, and its btn_sign_up opens the
        // sign-up form. The form's own btn_sign_up, clicked below, sends the request.
        click(activity.findViewById(R.id.navigation_view), R.id.btn_log_in);
        click(screen(activity).getView(), R.id.btn_sign_up);
        // screen() is read again after the click because it now returns the sign-up form, not the
        // sign-in screen.
        View form = screen(activity).getView();
        type(form, R.id.edit_login, login);
        type(form, R.id.edit_email, email);
        type(form, R.id.edit_password, "secret");
        click(form, R.id.btn_sign_up);
        settle();
    }

    /** Sends the sign-in screen that is open; returns its form. */
    private static View signIn(MainActivity activity, String email, String password) throws Exception {
        // The sign-in screen must already be open. The form is returned so callers can inspect its
        // fields once the answer is handled.
        View form = screen(activity).getView();
        type(form, R.id.edit_email, email);
        type(form, R.id.edit_password, password);
        click(form, R.id.btn_sign_in);
        settle();
        return form;
    }

    /** A later sign-in elsewhere has changed the account's last login date. */
    private static void storeOutdatedSession() {
        // BackendServer's check_date refuses a session whose pass_hash or last_login_date differs
        // from the account with the same id. A session stored like this is therefore checked, and
        // dropped, during launch.
        storeSession(new UserModel(3, "moderator", "moderator@dorvirio.test",
                "d62dc18ea2c33e0c6e1a0dd077fa670dfd079696cf2944d7ba355b991387d4c3", 3, 1));
    }

    @Test
    public void sessionTheServerRefusesIsDroppedAndSignInOffered() throws Exception {
        storeOutdatedSession();
        MainActivity activity = launch();

        // The refused session is cleared from preferences before the activity is inspected.
        assertTrue(StoredPreferences.getInstance().isUserNotAuthorized());
        assertEquals("Вы не авторизованы", header(activity));
        assertEquals(GUEST_MENU, menuIds(activity));
        assertEquals(View.VISIBLE, headerView(activity, R.id.btn_log_in, Button.class).getVisibility());
        // The refusal also opens a dialog. Its positive button must lead to the sign-in screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(screen(activity) instanceof AuthorizationFragment);
    }

    @Test
    public void refusalArrivingAfterTheActivityIsGoneShowsNoDialog() throws Exception {
        storeOutdatedSession();
        // BackendServer.answer is synchronized on the server instance. Holding that monitor holds
        // back the check_date answer until the activity has been created, paused, stopped and
        // destroyed.
        synchronized (server) {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // Only now can the delayed refusal arrive. It reaches an activity that is gone, so no
        // dialog may appear.
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void launchWithoutNetworkSaysSo() throws Exception {
        // Going offline before launch() means the very first start-up already runs without
        // network.
        setOnline(false);
        launch();
        assertEquals(string(R.string.error_no_conn), lastToast());
    }

    @Test
    public void signUpThenSignIn() throws Exception {
        MainActivity activity = launch();
        signUp(activity, "newbie", "newbie@dorvirio.test");
        assertTrue(screen(activity) instanceof AuthorizationFragment);
        assertEquals(string(R.string.signed_up), lastToast());

        // The password is the "secret" that signUp always sends.
        signIn(activity, "newbie@dorvirio.test", "secret");
        assertTrue(screen(activity) instanceof MainPageFragment);
        assertEquals("Вы вошли как newbie", header(activity));
        // A signed-in user gets site_check, news_actions and support between home and contacts.
        assertEquals(Arrays.asList(R.id.home, R.id.site_check, R.id.news_actions, R.id.support,
                R.id.contacts, R.id.call), menuIds(activity));
        assertEquals(View.VISIBLE, headerView(activity, R.id.btn_log_out, Button.class).getVisibility());
    }

    @Test
    public void signUpWithTakenEmailIsRefused() throws Exception {
        MainActivity activity = launch();
        signUp(activity, "again", "user@dorvirio.test");
        assertEquals(string(R.string.error_sign_up), lastToast());
        assertTrue(screen(activity) instanceof SignUpFragment);
    }

    @Test
    public void wrongPasswordIsRefusedAndCleared() throws Exception {
        MainActivity activity = launch();
        click(activity.findViewById(R.id.navigation_view), R.id.btn_log_in);
        // The stub answers a bad password with an anonymous user (id -1), not an HTTP error. The
        // app must still read that as a refusal.
        View form = signIn(activity, "user@dorvirio.test", "wrong");

        assertEquals(string(R.string.error_log_in), lastToast());
        // After the refusal the password field is emptied, the buttons are shown, and no session
        // is stored.
        assertEquals("", ((EditText) form.findViewById(R.id.edit_password)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_buttons).getVisibility());
        assertTrue(StoredPreferences.getInstance().isUserNotAuthorized());
    }

    @Test
    public void unreachableServerGivesErrorOnSignIn() throws Exception {
        MainActivity activity = launch();
        // A server started and then stopped leaves a loopback port with nothing listening, so the
        // request fails to connect and gives error_somewhat. Launch runs first, so the start-up
        // still uses the live server.
        BackendServer stopped = new BackendServer();
        stopped.stop();
        useBaseUrl(stopped.getBaseUrl());
        click(activity.findViewById(R.id.navigation_view), R.id.btn_log_in);
        signIn(activity, "user@dorvirio.test", "user-password");
        assertEquals(string(R.string.error_somewhat), lastToast());
    }

    @Test
    public void httpErrorOnSignInIsRefused() throws Exception {
        MainActivity activity = launch();
        // The path becomes /android/missing/login. The stub's switch then gets "missing/login",
        // matches no case and answers 404 with an empty body, which the app reports as
        // error_log_in.
        useBaseUrl(server.getBaseUrl() + "missing/");
        click(activity.findViewById(R.id.navigation_view), R.id.btn_log_in);
        signIn(activity, "user@dorvirio.test", "user-password");
        assertEquals(string(R.string.error_log_in), lastToast());
        assertTrue(StoredPreferences.getInstance().isUserNotAuthorized());
    }

    @Test
    public void leavingSignUpOrSignInBeforeTheAnswerKeepsTheStartPage() throws Exception {
        MainActivity activity = launch();
        click(activity.findViewById(R.id.navigation_view), R.id.btn_log_in);
        click(screen(activity).getView(), R.id.btn_sign_up);
        type(screen(activity).getView(), R.id.edit_email, "leaver@dorvirio.test");
        // performClick with no settle() leaves the reg request pending when back is pressed on the
        // next line.
        screen(activity).getView().findViewById(R.id.btn_sign_up).performClick();
        activity.onBackPressed();
        type(screen(activity).getView(), R.id.edit_email, "user@dorvirio.test");
        type(screen(activity).getView(), R.id.edit_password, "user-password");
        // The same applies to sign-in: the answer is still pending when its screen is left.
        screen(activity).getView().findViewById(R.id.btn_sign_in).performClick();
        activity.onBackPressed();
        // Both late answers are delivered here. Neither may navigate, so the start page stays with
        // an empty back stack.
        settle();
        assertTrue(screen(activity) instanceof MainPageFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void logOutDropsSessionAndBackStack() throws Exception {
        storeSession("admin");
        MainActivity activity = launch();
        // Opening contacts first leaves a screen other than the start page, which log-out must
        // unwind.
        select(activity, R.id.contacts);
        click(activity.findViewById(R.id.navigation_view), R.id.btn_log_out);

        assertTrue(StoredPreferences.getInstance().isUserNotAuthorized());
        assertEquals("Вы не авторизованы", header(activity));
        assertEquals(GUEST_MENU, menuIds(activity));
        assertEquals(View.VISIBLE, headerView(activity, R.id.btn_log_in, Button.class).getVisibility());
        assertEquals(View.GONE, headerView(activity, R.id.btn_log_out, Button.class).getVisibility());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(screen(activity) instanceof MainPageFragment);
    }
}
