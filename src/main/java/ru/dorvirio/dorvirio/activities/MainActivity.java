/*
 * Runs the app's only screen: a toolbar, a floating button, a side drawer whose menu and header
 * follow the stored session's role, and a container where each screen is swapped in as a fragment.
 * onCreate must initialise RestApi and StoredPreferences before it reads the session or builds the
 * REST client. Drawer items and the log-in button replace the container's fragment and push that
 * change on the back stack, while log-out pops the whole stack. A background session check started
 * in onCreate can switch the drawer to the anonymous state, and onDestroy cancels it. The public
 * helpers let other code set the title, show the button or close the top screen.
 */
package ru.dorvirio.dorvirio.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dorvirio.dorvirio.R;
import ru.dorvirio.dorvirio.fragments.AuthorizationFragment;
import ru.dorvirio.dorvirio.fragments.CallRequestFragment;
import ru.dorvirio.dorvirio.fragments.ContactsFragment;
import ru.dorvirio.dorvirio.fragments.MainPageFragment;
import ru.dorvirio.dorvirio.fragments.MySitesFragment;
import ru.dorvirio.dorvirio.fragments.PublicationsFragment;
import ru.dorvirio.dorvirio.fragments.SiteCheckFragment;
import ru.dorvirio.dorvirio.fragments.TicketsHistoryFragment;
import ru.dorvirio.dorvirio.restapi.NoConnectivityException;
import ru.dorvirio.dorvirio.restapi.RestApi;
import ru.dorvirio.dorvirio.restapi.RestApiInterface;
import ru.dorvirio.dorvirio.restapi.models.ResponseModel;
import ru.dorvirio.dorvirio.tools.StoredPreferences;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // Фрагменты
    private FragmentManager fragmentManager;

    // Переключатель бокового меню
    private ActionBarDrawerToggle toggle;

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;

    private Toolbar toolbar;

    private CollapsingToolbarLayout layoutToolbar;
    /**
     * Header view at index 0 of the navigation view; the log buttons and the username text are
     * looked up inside it, not in the activity layout.
     */
    private View navigationHeader;

    /**
     * toggleLogButtonsVisibility swaps these two by reading the log-in button's current
     * visibility, so the pair only stays consistent if it is called once per real change of
     * session state.
     */
    private Button btnLogIn;
    private Button btnLogOut;

    private TextView textUsername;

    private FloatingActionButton fab;

    /**
     * Kept as a field so onDestroy can cancel the request; it is assigned only in onCreate.
     */
    private Call<ResponseModel> sessionCheck;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both singletons must be ready here, because getSession and RestApi.getClient are used
        // further down in this same method.
        RestApi.init(this);
        StoredPreferences.getInstance().initPreferences(this);

        // Turns on automatic Firebase Messaging initialisation, so a messaging token can be
        // generated without a separate explicit call.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        toolbar = findViewById(R.id.toolbar);
        layoutToolbar = findViewById(R.id.layout_toolbar);
        fab = findViewById(R.id.fab);

        drawerLayout = findViewById(R.id.layout_drawer);

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Only header 0 is searched; a layout whose header is added elsewhere would make the three
        // lookups below return null.
        navigationHeader = navigationView.getHeaderView(0);

        btnLogIn = navigationHeader.findViewById(R.id.btn_log_in);
        btnLogOut = navigationHeader.findViewById(R.id.btn_log_out);
        textUsername = navigationHeader.findViewById(R.id.text_username);

        setSupportActionBar(toolbar);

        fragmentManager = getSupportFragmentManager();
        // The start page is added without addToBackStack, so it stays at the bottom of the stack.
        // Popping the whole stack at log-out returns to it. A recreated activity gets its screens
        // back from the saved state.
        if (savedInstanceState == null) fragmentManager.beginTransaction().add(R.id.container, new MainPageFragment()).commit();

        StoredPreferences storedPreferences = StoredPreferences.getInstance();
        // Any role other than the anonymous one counts as logged in: the header shows the login,
        // the menu matches the role, and the log buttons are flipped once from their layout state.
        if(!storedPreferences.getSession().getRole().equals("non_auth_user")) {
            setUsernameInNavHeader(storedPreferences.getSession().getLogin());
            setNavigationMenu(storedPreferences.getSession().getRole());
            toggleLogButtonsVisibility();
        } else {
            // This literal is the one setUsernameInNavHeader tests for, so the header shows the
            // not-logged-in text instead of a username.
            setUsernameInNavHeader("Не авторизован");
            setNavigationMenu("non_auth_user");
        }

        // The two string ids are the accessibility texts for open and close; the override only
        // calls super.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

        };
        drawerLayout.addDrawerListener(toggle);
        // With the built-in indicator off, the custom navigation icon and click listener set below
        // open and close the drawer instead.
        toggle.setDrawerIndicatorEnabled(false);

        toolbar.setNavigationIcon(R.drawable.action_bar_drawer_toggle);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) drawerLayout.closeDrawer(Gravity.START);
                else if (!drawerLayout.isDrawerOpen(Gravity.START)) drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Buttons in drawer
        btnLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushed on the back stack, so Back returns to whatever screen was shown before
                // log-in.
                Fragment fragment =  new AuthorizationFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.container, fragment).
                        addToBackStack(null).
                        commit();

                drawerLayout.closeDrawer(Gravity.START);

            }
        });

        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is deleted first so that getSession on the next line already returns
                // the anonymous role for setNavigationMenu.
                StoredPreferences.getInstance().deleteSession();
                setNavigationMenu(StoredPreferences.getInstance().getSession().getRole());
                textUsername.setText("Вы не авторизованы");
                // The pop runs synchronously, so the back stack is already empty before the drawer
                // closes and the buttons flip.
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                drawerLayout.closeDrawer(Gravity.START);
                toggleLogButtonsVisibility();
            }
        });

        RestApiInterface restInterface = RestApi.getClient().create(RestApiInterface.class);
        // Runs on every launch with the stored session, even an anonymous one. suc == 1 means the
        // server no longer accepts it, so the local session is dropped and the user is offered the
        // login screen. It is cancelled when the activity is destroyed.
        sessionCheck = restInterface.checkDate(StoredPreferences.getInstance().getSession());
        sessionCheck.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // A missing body, for example from an HTTP error, or any suc other than 1 leaves
                // the stored session untouched.
                if(response.body() != null && response.body().getSuc() == 1) {
                    StoredPreferences.getInstance().deleteSession();
                    textUsername.setText("Вы не авторизованы");
                    setNavigationMenu(StoredPreferences.getInstance().getSession().getRole());
                    toggleLogButtonsVisibility();

                    // Only the OK button opens the log-in screen; dismissing the dialog any other
                    // way leaves the current screen in place.
                    new AlertDialog.Builder(MainActivity.this).setMessage(R.string.acc_logged_out)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Fragment f = new AuthorizationFragment();
                                    fragmentManager.beginTransaction()
                                            .replace(R.id.container, f)
                                            .addToBackStack(null)
                                            .commit();
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Only a NoConnectivityException is reported, as a log line and a long toast; any
                // other failure is ignored and the stored session stays as it is.
                if(t instanceof NoConnectivityException) {
                    Log.i("REQUEST ERROR", t.getMessage());
                    Toast.makeText(MainActivity.this, R.string.error_no_conn, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * The menu is cleared first because inflateMenu adds items to the existing menu, so switching
     * roles would otherwise stack two menus. An unlisted role string falls back to the anonymous
     * menu, while a null role throws, since a switch on a String dereferences it.
     */
    public void setNavigationMenu(String userRole) {
        navigationView.getMenu().clear();
        switch(userRole) {
            case "non_auth_user":
                navigationView.inflateMenu(R.menu.nav_menu_non_auth);
                break;

            case "auth_user":
                navigationView.inflateMenu(R.menu.nav_menu_auth);
                break;

            case "client":
                navigationView.inflateMenu(R.menu.nav_menu_client);
                break;

            case "moderator":
                navigationView.inflateMenu(R.menu.nav_menu_moderator);
                break;

            case "admin":
                navigationView.inflateMenu(R.menu.nav_menu_admin);
                break;

            default:
                navigationView.inflateMenu(R.menu.nav_menu_non_auth);
                break;
        }
    }

    public void toggleLogButtonsVisibility() {
        if(btnLogIn.getVisibility() == View.VISIBLE) {
            btnLogOut.setVisibility(View.VISIBLE);
            btnLogIn.setVisibility(View.GONE);
        } else {
            btnLogIn.setVisibility(View.VISIBLE);
            btnLogOut.setVisibility(View.GONE);
        }
    }

    /**
     * Pops the top back-stack entry asynchronously; if nothing was pushed there is nothing to pop
     * and the start page stays.
     */
    public void closeCurrentFragment() {
        fragmentManager.popBackStack();
    }

    /**
     * The title goes on the CollapsingToolbarLayout, which draws both the expanded and the
     * collapsed title, rather than on the Toolbar.
     */
    public void setToolbarTitle(int stringId) {
        layoutToolbar.setTitle(getResources().getString(stringId));
    }

    public void showFab() {
        fab.show();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Compares against the same literal onCreate passes for an anonymous session; any other value
     * is shown as a login after the prefix.
     */
    public void setUsernameInNavHeader(String username) {
        if(username.equals("Не авторизован")) textUsername.setText("Вы не авторизованы");
        else textUsername.setText("Вы вошли как " + username);
    }

    /**
     * Each listed id creates a new fragment, replaces the container with it, pushes it on the back
     * stack and closes the drawer, so even home stacks a new start page on top. An unlisted id
     * does nothing and leaves the drawer open, yet true is still returned, which marks the item as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment f;
        switch (item.getItemId()) {
            case R.id.home:
                f = new MainPageFragment();
                fragmentManager.beginTransaction().replace(R.id.container, f).addToBackStack(null).commit();
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.site_check:
                f = new SiteCheckFragment();
                fragmentManager.beginTransaction().replace(R.id.container, f).addToBackStack(null).commit();
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.news_actions:
                f = new PublicationsFragment();
                fragmentManager.beginTransaction().replace(R.id.container, f).addToBackStack(null).commit();
                drawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.my_sites:
                f = new MySitesFragment();
                fragmentManager.beginTransaction().replace(R.id.container, f).addToBackStack(null).commit();
                drawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.support:
                f = new TicketsHistoryFragment();
                fragmentManager.beginTransaction().replace(R.id.container, f).addToBackStack(null).commit();
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.contacts:
                f = new ContactsFragment();
                fragmentManager.beginTransaction().replace(R.id.container, f).addToBackStack(null).commit();
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.call:
                f = new CallRequestFragment();
                fragmentManager.beginTransaction().replace(R.id.container, f).addToBackStack(null).commit();
                drawerLayout.closeDrawer(Gravity.START);
                break;
        }
        return true;
    }

    /**
     * Back closes an open drawer first; only with the drawer closed does it pop a screen or finish
     * the activity.
     */
    @Override public void onBackPressed() {
        if(drawerLayout.isDrawerOpen(Gravity.START)) drawerLayout.closeDrawer(Gravity.START);
        else super.onBackPressed();
    }

    @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after the drawer's saved state has been restored, so the toggle matches whether
        // the drawer is open.
        toggle.syncState();
    }

    @Override protected void onDestroy() {
        // Cancelling stops the callback from touching views or showing a dialog after this
        // activity is gone; it runs before super so it happens while the activity is still intact.
        sessionCheck.cancel();
        super.onDestroy();
    }

}
