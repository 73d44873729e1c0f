/*
 * Shared base for the Robolectric tests. Before each test it points RestApi at the BackendServer
 * and clears the cached session; its static helpers then seed a session, set connectivity, launch
 * MainActivity, wait for requests and read or drive the drawer, toolbar and screens. Tests follow
 * the order storeSession, launch, select or click, then settle or waitFor before asserting,
 * because network callbacks arrive only once the main looper is idled.
 */
package ru.dorvirio.dorvirio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import ru.dorvirio.dorvirio.activities.MainActivity;
import ru.dorvirio.dorvirio.restapi.RestApi;
import ru.dorvirio.dorvirio.restapi.RestApiInterface;
import ru.dorvirio.dorvirio.restapi.models.RegistrationModel;
import ru.dorvirio.dorvirio.restapi.models.UserModel;
import ru.dorvirio.dorvirio.tools.SHA256Generator;
import ru.dorvirio.dorvirio.tools.StoredPreferences;

/**
 * Runs MainActivity under Robolectric against the stand-in backend of stubs/server, which serves
 * the seeded accounts NAME@dorvirio.test / NAME-password (user, client, moderator, admin).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Answers one call at a time: a test holding its lock holds every answer back. */
    static BackendServer server;

    /**
     * The server is made lazily once and reused by every test in the run.
     */
    @Before
    public void pointAtBackend() throws Exception {
        if (server == null) server = new BackendServer();
        // Both statics outlive a Robolectric test: drop the client and the cached session.
        useBaseUrl(server.getBaseUrl());
        // Reflection is needed because user is private, and it depends on the field keeping
        // exactly that name.
        Field user = StoredPreferences.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(StoredPreferences.getInstance(), null);
    }

    /** Sets the dorvirio.base_url setting and drops the client built from the old one. */
    static void useBaseUrl(String url) throws Exception {
        System.setProperty("dorvirio.base_url", url);
        // Nulling the static retrofit field means the next client is built from the new property,
        // which lets a test change the URL after launch.
        setStatic(RestApi.class, "retrofit", null);
    }

    /**
     * Writes a private static field by name; a wrong name throws NoSuchFieldException and fails
     * the test at once.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Signs in through the app's own API and stores the session, as a later launch finds it. */
    static void storeSession(String name) throws Exception {
        // RestApi is set up with the application first, since no activity may have run yet.
        RestApi.init(RuntimeEnvironment.getApplication());
        // execute() runs synchronously on the test thread; the login is by email with null login
        // and the password hashed as the sign-up screen hashes it. A failed login gives a null
        // body, which is passed on as is.
        storeSession(RestApi.getClient().create(RestApiInterface.class)
                .login(new RegistrationModel(null, name + "@dorvirio.test",
                        new SHA256Generator().getSHA256Hash(name + "-password")))
                .execute().body());
    }

    static void storeSession(UserModel user) {
        // initPreferences runs first so the singleton has the application context before it
        // writes.
        StoredPreferences.getInstance().initPreferences(RuntimeEnvironment.getApplication());
        StoredPreferences.getInstance().saveSession(user);
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, or none at all; ScreensTest uses the null case to make
        // requests fail with the no-connection toast.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Starts MainActivity and waits for its launch-time session check. */
    static MainActivity launch() throws Exception {
        // setup() runs create, start, post-create, resume and visible, so the drawer and the first
        // screen exist on return.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Idles the main looper until no request is running and their callbacks have run. */
    static void settle() throws Exception {
        // The cast holds because Retrofit's default call factory is an OkHttpClient, whose
        // dispatcher counts calls in flight.
        okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) RestApi.getClient().callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        // Zero running calls is not enough alone: their callbacks are posted to the main looper,
        // so a final idle runs them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 seconds, idling the main looper on each pass so posted
        // callbacks can change what is checked; fail() ends the test when time runs out.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
        }
        fail("timed out");
    }

    static Fragment screen(MainActivity activity) {
        // Whatever fragment currently sits in the container view, or null if there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String title(MainActivity activity) {
        // String.valueOf turns a null title into the text null rather than throwing.
        return String.valueOf(((CollapsingToolbarLayout) activity.findViewById(R.id.layout_toolbar)).getTitle());
    }

    static String header(MainActivity activity) {
        return headerView(activity, R.id.text_username, TextView.class).getText().toString();
    }

    static <T extends View> T headerView(MainActivity activity, int id, Class<T> type) {
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        // Looks only in header 0; the cast throws ClassCastException if the view has another type.
        return type.cast(navigation.getHeaderView(0).findViewById(id));
    }

    static List<Integer> menuIds(MainActivity activity) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        List<Integer> ids = new ArrayList<>();
        // Top-level item ids in menu order, so a role's menu can be compared with a list.
        for (int i = 0; i < menu.size(); i++) ids.add(menu.getItem(i).getItemId());
        return ids;
    }

    static void select(MainActivity activity, int itemId) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        // Calls the listener directly instead of tapping the drawer, then idles so the fragment
        // transaction commits.
        activity.onNavigationItemSelected(menu.findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String lastToast() {
        // Text of the latest toast in this test, or null if none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void click(View root, int id) {
        // Idling after the click runs whatever the click posted, such as a fragment transaction.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
