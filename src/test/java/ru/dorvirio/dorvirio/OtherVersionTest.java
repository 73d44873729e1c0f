/*
 * Hosts NewsActionsFragment and NewPublicationFragment directly in MainActivity's container, since
 * no drawer item opens them. It checks the news screen's floating button, title and rows, and the
 * order in which the publication form reports missing input.
 */
package ru.dorvirio.dorvirio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import ru.dorvirio.dorvirio.activities.MainActivity;
import ru.dorvirio.dorvirio.fragments.NewPublicationFragment;
import ru.dorvirio.dorvirio.fragments.NewsActionsFragment;

/** Screens from another version that nothing opens, hosted in MainActivity. */
public class OtherVersionTest extends AppTestBase {

    private static View host(MainActivity activity, Fragment fragment) {
        // commitNow runs the replace at once, so the fragment's view exists when it returns.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void newsActionsShowsFabAndRows() throws Exception {
        MainActivity activity = launch();
        // The floating button is hidden on the start page and shown once the news fragment is
        // hosted.
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        View list = host(activity, new NewsActionsFragment());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals("Новости и акции", title(activity));
        // Five rows are expected at once, with no settle.
        assertEquals(5, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void newPublicationFormChecksTitleDescriptionThenType() throws Exception {
        MainActivity activity = launch();
        View form = host(activity, new NewPublicationFragment());

        // Checks run in order, title, description, type, and each click reports the first one
        // missing.
        click(form, R.id.btn_new_publication);
        assertEquals("Вы не заполнили заголовок", lastToast());
        type(form, R.id.edit_title, "Акция недели");
        click(form, R.id.btn_new_publication);
        assertEquals("Вы не заполнили описание", lastToast());
        type(form, R.id.edit_description, "Скидка");
        Spinner types = form.findViewById(R.id.spinner_types);
        // What the spinner reports when it has no selection.
        types.getOnItemSelectedListener().onNothingSelected(types);
        click(form, R.id.btn_new_publication);
        assertEquals("Вы не выбрали тип публикации", lastToast());

        types.setSelection(1);
        // Spinner reports a selection through a posted callback, so the looper is run forward
        // before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(form, R.id.btn_new_publication);
        // On success the form logs the title under the PUBL MODEL tag, which is what the test can
        // observe.
        assertEquals("Акция недели", ShadowLog.getLogsForTag("PUBL MODEL").get(0).msg);
    }
}
