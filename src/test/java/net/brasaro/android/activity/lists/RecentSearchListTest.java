/*
 * Runs two searches through the shared form helpers, opens the recent list and checks that the
 * newer search comes first. It then deletes one row, initializes the app again and reopens the
 * list to show that the change was kept. Finally it clears the list from its menu and checks that
 * nothing is left after a further restart. `cell` and `rows` are also used by the account screens'
 * test.
 */
package net.brasaro.android.activity.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.AppInitializer;
import net.brasaro.android.AppStartTest;
import net.brasaro.android.R;
import net.brasaro.android.activity.RecentSearchListActivity;
import net.brasaro.android.api.model.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Recent searches: the form records the searches it runs, the list shows them newest first, one is
 * deleted, the rest cleared, and what is left is read again after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.RoomyApplication.class)
public class RecentSearchListTest {

    @Test
    public void searchesFromTheFormAreListedNewestFirstDeletedClearedAndKept() {
        // The form binds to the search service, so the service is registered before either search
        // runs.
        ListScreens.bindSearchService();
        ListScreens.runSearch(10003, 10004);
        ListScreens.runSearch(10000, 10007);

        RecentSearchListActivity list = open();
        assertEquals(2, rows(list).size());
        // Newest first: the first row holds the destination of the search that ran second.
        assertTrue(rows(list).get(0), rows(list).get(0).contains(Place.fromId(10007).getName()));
        assertTrue(rows(list).get(1), rows(list).get(1).contains(Place.fromId(10004).getName()));

        cell(list, 0).findViewById(R.id.delete_button).performClick();
        ListScreens.confirm();
        assertEquals(1, rows(list).size());

        // Initializing the app again stands for a restart, so the list that follows must be read
        // back from storage.
        new AppInitializer(RuntimeEnvironment.getApplication()).initializeApp();
        list = open();
        assertEquals(1, rows(list).size());
        assertTrue(rows(list).get(0), rows(list).get(0).contains(Place.fromId(10004).getName()));

        // `clickMenuItem` returns true only when the screen handled the item. Clearing asks for
        // confirmation and then closes the list.
        assertTrue(shadowOf(list).clickMenuItem(R.id.menuitem_clear_recent_searches));
        ListScreens.confirm();
        assertTrue(list.isFinishing());
        new AppInitializer(RuntimeEnvironment.getApplication()).initializeApp();
        assertEquals(0, rows(open()).size());
    }

    private static RecentSearchListActivity open() {
        RecentSearchListActivity list = Robolectric.buildActivity(RecentSearchListActivity.class).setup().get();
        ListScreens.idle();
        return list;
    }

    /**
     * Builds a fresh view for position `i` with no view to reuse, so it reflects the adapter's
     * current data rather than what is on screen.
     */
    static android.view.View cell(Activity list, int i) {
        ListView view = (ListView) list.findViewById(android.R.id.list);
        return view.getAdapter().getView(i, null, view);
    }

    /** Each row's route as the cell shows it. */
    static List<String> rows(Activity list) {
        List<String> rows = new ArrayList<String>();
        ListView view = (ListView) list.findViewById(android.R.id.list);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Rows without a route view, such as the sign-in footer, are skipped, so the count can
            // be lower than the adapter's `getCount()`.
            if (cell(list, i).findViewById(R.id.search_route) != null) // not the sign-in footer
            rows.add(((TextView) cell(list, i).findViewById(R.id.search_route)).getText().toString());
        }
        return rows;
    }
}
