/*
 * Drives MainActivity through its drawer and start page with seeded sessions. Every drawer item
 * opens its fragment and title and pushes one back-stack entry; start-page sections are gated for
 * guests and open for a signed-in user. The list screens are checked against the server's data, an
 * HTTP error, no connection, an expanding row and a ticket that opens its chat, mostly through
 * open(), which stores a session, launches, sets connectivity, selects an item and waits.
 */
package ru.dorvirio.dorvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.Test;

import ru.dorvirio.dorvirio.activities.MainActivity;
import ru.dorvirio.dorvirio.fragments.CallRequestFragment;
import ru.dorvirio.dorvirio.fragments.ContactsFragment;
import ru.dorvirio.dorvirio.fragments.MainPageFragment;
import ru.dorvirio.dorvirio.fragments.MySitesFragment;
import ru.dorvirio.dorvirio.fragments.PublicationsFragment;
import ru.dorvirio.dorvirio.fragments.SiteCheckFragment;
import ru.dorvirio.dorvirio.fragments.TicketChatFragment;
import ru.dorvirio.dorvirio.fragments.TicketCreateFragment;
import ru.dorvirio.dorvirio.fragments.TicketsHistoryFragment;
import ru.dorvirio.dorvirio.restapi.RestApi;
import ru.dorvirio.dorvirio.restapi.RestApiInterface;

/** Drawer navigation, the start page's sections and the list screens. */
public class ScreensTest extends AppTestBase {

    @Test
    public void eachDrawerItemOpensItsScreenOnTheBackStack() throws Exception {
        // admin's menu holds every item the loop visits; findItem would give null for an item it
        // lacked.
        storeSession("admin");
        MainActivity activity = launch();
        Object[][] items = {
                {R.id.site_check, SiteCheckFragment.class, "Проверка сайта"},
                {R.id.news_actions, PublicationsFragment.class, "Публикации"},
                {R.id.my_sites, MySitesFragment.class, "Мои сайты"},
                {R.id.support, TicketsHistoryFragment.class, "Поддержка"},
                {R.id.contacts, ContactsFragment.class, "Контакты"},
                {R.id.call, CallRequestFragment.class, "Заказать звонок"},
                {R.id.home, MainPageFragment.class, "Главная"}};
        for (int i = 0; i < items.length; i++) {
            select(activity, (Integer) items[i][0]);
            assertEquals(items[i][1], screen(activity).getClass());
            assertEquals(items[i][2], title(activity));
            // Even home adds an entry, so after seven selections the back stack holds seven.
            assertEquals(i + 1, activity.getSupportFragmentManager().getBackStackEntryCount());
        }
        // Lets requests started by the opened screens finish before the test ends.
        settle();
    }

    @Test
    public void startPageGatesSectionsForGuests() throws Exception {
        MainActivity activity = launch();
        View page = screen(activity).getView();
        // For a guest these three sections only toast and leave the start page in place.
        for (int id : new int[] {R.id.layout_site_check, R.id.layout_info, R.id.layout_support}) {
            click(page, id);
            assertEquals("Этот раздел вам недоступен", lastToast());
            assertTrue(screen(activity) instanceof MainPageFragment);
        }
        // The remaining three sections each show their own not-ready message.
        click(page, R.id.layout_profile);
        assertEquals("Мы тут еще не закончили, загляните позже", lastToast());
        click(page, R.id.layout_projects);
        assertEquals("Скоро откроем, подождите :)", lastToast());
        click(page, R.id.layout_shop);
        assertEquals("Вот кассу установят, и мы сразу откроемся, а пока закрыто", lastToast());
    }

    @Test
    public void startPageOpensSectionsForSignedInUsers() throws Exception {
        storeSession("user");
        MainActivity activity = launch();
        Object[][] sections = {
                {R.id.layout_site_check, SiteCheckFragment.class},
                {R.id.layout_info, PublicationsFragment.class},
                {R.id.layout_support, TicketCreateFragment.class}};
        for (Object[] section : sections) {
            // The start page's view is looked up again on each pass because going back rebuilds
            // it.
            click(screen(activity).getView(), (Integer) section[0]);
            assertEquals(section[1], screen(activity).getClass());
            // Back and settle return to the start page before the next section is tried.
            activity.onBackPressed();
            settle();
        }
        // Support opens the new ticket screen, whose title is checked.
        click(screen(activity).getView(), R.id.layout_support);
        assertEquals("Новое обращение", title(activity));
    }

    /** Launches with NAME's session and opens a drawer item, online or not. */
    private static MainActivity open(String name, int itemId, boolean online) throws Exception {
        storeSession(name);
        MainActivity activity = launch();
        // Set after launch so the start-up session check still runs online; only the screen's own
        // request sees the chosen state.
        setOnline(online);
        select(activity, itemId);
        settle();
        return activity;
    }

    private static View firstRow(MainActivity activity) {
        RecyclerView list = screen(activity).getView().findViewById(R.id.recycler_view);
        // Row 0 from the layout manager; null if the list is empty or not yet laid out.
        return list.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void publicationsShowTheServersNews() throws Exception {
        MainActivity activity = open("user", R.id.news_actions, true);
        RecyclerView list = screen(activity).getView().findViewById(R.id.recycler_view);
        // The server's news list has two items, and row 0 shows the first one's title and
        // description.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = firstRow(activity);
        assertEquals("Открытие сервиса", ((TextView) row.findViewById(R.id.text_news_actions_title)).getText().toString());
        assertEquals("Сервис проверки сайтов начал работу",
                ((TextView) row.findViewById(R.id.text_news_actions_description)).getText().toString());
        // Fetched directly through the API to check that the second item's id is 2.
        assertEquals(2, RestApi.getClient().create(RestApiInterface.class).getNews().execute().body().get(1).getId());
    }

    @Test
    public void publicationsHttpErrorLeavesTheListEmpty() throws Exception {
        storeSession("user");
        MainActivity activity = launch();
        // Changing the base URL after launch drops the client, so the screen's request goes to the
        // missing/ path, gets an HTTP error and leaves the list empty.
        useBaseUrl(server.getBaseUrl() + "missing/");
        select(activity, R.id.news_actions);
        settle();
        RecyclerView list = screen(activity).getView().findViewById(R.id.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void publicationsWithoutNetworkSaySo() throws Exception {
        open("user", R.id.news_actions, false);
        // The expected text is error_no_conn, the toast NoConnCallback shows for
        // NoConnectivityException.
        assertEquals(string(R.string.error_no_conn), lastToast());
    }

    @Test
    public void mySitesRowExpandsAndCollapsesOnTap() throws Exception {
        View row = firstRow(open("client", R.id.my_sites, true));
        ExpandableLayout more = row.findViewById(R.id.layout_expand_more_info);

        // Rows start collapsed; each tap on layout_more_info toggles, and a collapsed
        // ExpandableLayout is GONE.
        assertFalse(more.isExpanded());
        row.findViewById(R.id.layout_more_info).performClick();
        assertTrue(more.isExpanded());
        assertEquals(View.VISIBLE, more.getVisibility());
        row.findViewById(R.id.layout_more_info).performClick();
        assertFalse(more.isExpanded());
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void ticketTapOpensChatAndBackReturnsToList() throws Exception {
        MainActivity activity = open("moderator", R.id.support, true);
        // Tapping the first ticket's layout_ticket pushes its chat on top of the list.
        click(firstRow(activity), R.id.layout_ticket);

        assertTrue(screen(activity) instanceof TicketChatFragment);
        RecyclerView chat = screen(activity).getView().findViewById(R.id.recycler_view);
        // The chat shows ten messages.
        assertEquals(10, chat.getAdapter().getItemCount());
        // Back pops the chat, and the list is on screen again.
        activity.onBackPressed();
        settle();
        assertTrue(screen(activity) instanceof TicketsHistoryFragment);
    }
}
