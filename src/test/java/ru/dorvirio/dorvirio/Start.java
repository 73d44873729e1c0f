/*
 * Launches MainActivity once and prints the toolbar title, the drawer header text and every drawer
 * menu title to standard output. It asserts nothing, so it fails only if launching or the lookups
 * throw.
 */
package ru.dorvirio.dorvirio;

import android.support.design.widget.NavigationView;
import android.view.Menu;

import org.junit.Test;

import ru.dorvirio.dorvirio.activities.MainActivity;

/**
 * The start command (see README): runs MainActivity under Robolectric against the stand-in backend
 * and prints what its start screen shows. Surefire's default names leave it out of the tests.
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        System.out.println("Toolbar: " + title(activity));
        System.out.println("Drawer: " + header(activity));
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) System.out.println("  - " + menu.getItem(i).getTitle());
    }
}
