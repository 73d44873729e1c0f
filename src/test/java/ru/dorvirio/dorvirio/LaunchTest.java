/*
 * Checks MainActivity right after launch: the start page, toolbar title, drawer header and menu
 * for a guest and for a stored client session. It also checks that recreation keeps the open
 * screen without adding another, and that the toolbar icon and back button drive the drawer.
 */
package ru.dorvirio.dorvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.dorvirio.dorvirio.activities.MainActivity;
import ru.dorvirio.dorvirio.fragments.ContactsFragment;
import ru.dorvirio.dorvirio.fragments.MainPageFragment;

public class LaunchTest extends AppTestBase {

    @Test
    public void anonymousLaunchShowsStartPageAndGuestDrawer() throws Exception {
        MainActivity activity = launch();

        assertTrue(screen(activity) instanceof MainPageFragment);
        assertEquals("Главная", title(activity));
        assertEquals("Вы не авторизованы", header(activity));
        // A guest gets three items only: home, contacts and call.
        assertEquals(Arrays.asList(R.id.home, R.id.contacts, R.id.call), menuIds(activity));
        assertEquals(View.VISIBLE, headerView(activity, R.id.btn_log_in, Button.class).getVisibility());
        assertEquals(View.GONE, headerView(activity, R.id.btn_log_out, Button.class).getVisibility());
    }

    @Test
    public void storedSessionShowsItsLoginAndRoleMenu() throws Exception {
        // Stored before launch so the activity finds it during its start-up session check.
        storeSession("client");
        MainActivity activity = launch();

        assertEquals("Вы вошли как client", header(activity));
        // The client menu adds site check, news, my sites and support between home and contacts.
        assertEquals(Arrays.asList(R.id.home, R.id.site_check, R.id.news_actions, R.id.my_sites,
                R.id.support, R.id.contacts, R.id.call), menuIds(activity));
        assertEquals(View.GONE, headerView(activity, R.id.btn_log_in, Button.class).getVisibility());
        assertEquals(View.VISIBLE, headerView(activity, R.id.btn_log_out, Button.class).getVisibility());
    }

    @Test
    public void recreatedActivityKeepsTheOpenScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        select(controller.get(), R.id.contacts);
        // The fragment manager restores ContactsFragment; a fragment count of one shows the
        // recreated activity did not add another screen on top.
        controller.recreate();
        settle();
        assertTrue(screen(controller.get()) instanceof ContactsFragment);
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void toolbarIconTogglesDrawerAndBackClosesItFirst() throws Exception {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.layout_drawer);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        View icon = null;
        // The navigation icon has no id, so it is found as the toolbar's ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) icon = toolbar.getChildAt(i);
        }

        icon.performClick();
        // Each toggle is followed by a second of frames before the drawer state is read.
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        icon.performClick();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        icon.performClick();
        frames(drawer);
        // With the drawer open, back closes it and does not finish the activity.
        activity.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
    }

    /** Robolectric draws no frames: run the drawer's slide as a second of frames would. */
    private static void frames(DrawerLayout drawer) {
        // 60 steps of 16 ms; computeScroll advances the drawer's slide, which drawing would
        // otherwise trigger.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
