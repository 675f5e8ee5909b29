/*
 * Runs a search, watches it from the results screen and then prices it through the watched-search
 * alarm against a LocalServer. The endpoint override sends the app's API calls to that server. The
 * service is bound before the search so that the form and the alarm work go through it. The
 * `@After` destroys the service and stops the server.
 */
package net.brasaro.android.activity.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;

import localserver.LocalServer;

import net.brasaro.android.AppStartTest;
import net.brasaro.android.R;
import net.brasaro.android.activity.ItineraryResultsActivity;
import net.brasaro.android.activity.WatchedSearchListActivity;
import net.brasaro.android.api.ServiceEndpoints;
import net.brasaro.android.service.SearchService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Watched searches: the results screen's watch action adds its search to the watched list, and
 * the watched-search alarm brings the search's price from the local server into the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.RoomyApplication.class)
public class WatchedSearchListTest {
    private LocalServer server;
    /**
     * The bound service returned by `bindSearchService`, destroyed in `stop()`.
     */
    private SearchService service;

    @After
    public void stop() {
        service.onDestroy();
        server.stop();
    }

    @Test
    public void aSearchWatchedFromTheResultsIsListedAndTheAlarmPricesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = new LocalServer(0, Paths.get(LocalServer.DEFAULT_DATA), 60000, 2).start();
        // Set before anything runs, so the later pricing request goes to the local server.
        ServiceEndpoints.getInstance().setOverride(server.getBaseUrl());
        service = ListScreens.bindSearchService();

        Intent results = ListScreens.runSearch(10003, 10000);
        // Resumed but not laid out: the results rows' layout is the results screen's own job.
        Activity screen = Robolectric.buildActivity(ItineraryResultsActivity.class, results)
                .create().start().postCreate(null).resume().get();
        // Lets the results screen finish what it posted before its menu is used.
        ListScreens.idle();
        // `clickMenuItem` returns true only when the results screen handled the watch item.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menuitem_watch));

        WatchedSearchListActivity list = Robolectric.buildActivity(WatchedSearchListActivity.class).setup().get();
        ListScreens.idle();
        // The empty-list message is gone, so the list has a row.
        assertEquals(View.GONE, list.findViewById(R.id.no_watched_message).getVisibility());
        // Allows any non-word characters between the city and its code, and after the code.
        assertTrue(text(row(list), R.id.from).matches("Edinburgh\\W+EDI\\W*"));
        // No price is shown until the alarm has run.
        assertEquals(View.GONE, row(list).findViewById(R.id.cell_price).getVisibility());

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Sends the scheduled alarm's PendingIntent directly, as if the alarm had gone off.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        // Pricing crosses a real socket, so the loop sleeps for real and idles the looper, for up
        // to 300 × 50 ms, until the price shows.
        for (int i = 0; i < 300 && row(list).findViewById(R.id.cell_price).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ListScreens.idle();
        }
        assertEquals(View.VISIBLE, row(list).findViewById(R.id.cell_price).getVisibility());
        // The price text must contain a digit, and it is also the failure message.
        assertTrue(text(row(list), R.id.cell_price_text), text(row(list), R.id.cell_price_text).matches(".*\\d.*"));
    }

    private static View row(Activity list) {
        ListView view = (ListView) list.findViewById(android.R.id.list);
        // Asserts exactly one row each time it is called, so each check also confirms the list did
        // not grow.
        assertEquals(1, view.getAdapter().getCount());
        return view.getAdapter().getView(0, null, view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
