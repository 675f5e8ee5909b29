/*
 * Exercises the watched-searches dialogs through Host, an activity that adds a
 * WatchedSearchDialogListener on the shared BUS before its own onCreate runs. One test writes an
 * old favourites file and initializes SavedSearches from JSON file stores. It then checks through
 * the app event bus that the favourite became a watch, and registers the host twice to see the
 * notice only once. The other test wires a WatchManager to BUS with an in-memory store and posts
 * 26 identical add-watch events: the first 25 bring no dialog and the last brings the limit
 * dialog.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import net.brasaro.android.AppServices;
import net.brasaro.android.FavouriteSearches;
import net.brasaro.android.R;
import net.brasaro.android.api.TimeProvider;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.events.DefaultEventBus;
import net.brasaro.android.events.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AddWatchEvent;
import unnamed.JsonWatchStore;
import unnamed.LocaleInfo;
import unnamed.SourceProvider;
import unnamed.StringStore;
import unnamed.WatchManager;
import unnamed.WatchedSearchDialogListener;

/**
 * The watched searches' dialogs: moved favourites are told once; a screen with the dialog listener
 * shows the limit dialog when a 26th watch is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchedSearchDialogsTest {
    /**
     * Static, so the listener in each Host and the WatchManager in the limit test share one bus;
     * events posted here reach both.
     */
    static final EventBus BUS = new DefaultEventBus();

    public static class Host extends BrasaroFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Added before super.onCreate, so the listener receives the lifecycle calls from
            // creation onward.
            getLifecycleDispatcher().addListener(new WatchedSearchDialogListener(BUS, getDialog()));
            super.onCreate(savedInstanceState);
        }

        @Override
        protected String getTitleText() {
            return null;
        }
    }

    @Test
    public void movedFavouritesAreWatchedAndTheNoticeShowsOnce() throws Exception {
        PickerTestSupport.startApp();
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Search favourite = Search.createDefault();
        favourite.setOrigin(Place.fromId(10003));
        favourite.setDestination(Place.fromId(10000));
        FavouriteSearches.Data data = new FavouriteSearches.Data();
        data.favourites.add(favourite);
        // The favourite is written with Java serialization into the app's files directory under
        // the old favourites name. SavedSearches.initialize then has to pick it up from there.
        java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(context.openFileOutput("OldAppFavouriteSearches", 0));
        out.writeObject(data);
        out.close();
        // Recents and watches go to separate JSON files in the cache directory, and the locale
        // info is fixed to GBP, en and GB.
        net.brasaro.android.SavedSearches.initialize(context,
                new net.brasaro.android.api.JsonFileStore(new java.io.File(context.getCacheDir(), "RecentsJson")),
                new net.brasaro.android.api.JsonFileStore(new java.io.File(context.getCacheDir(), "WatchesJson")),
                null, null, null, null, new LocaleInfo() {
                    @Override public String getLocale() { return "GBP"; }
                    @Override public String getLanguageCode() { return "en"; }
                    @Override public String getCountryCode() { return "GB"; }
                });
        final java.util.List<unnamed.WatchListState> states = new java.util.ArrayList<unnamed.WatchListState>();
        // The receiver is registered before the refresh is posted, so the WatchListState it
        // triggers is collected; it is registered only for that class, which the cast relies on.
        AppServices.getEventBus().register(new net.brasaro.android.events.EventReceiver() {
            @Override
            public void onEvent(Object event, Class eventClass) {
                states.add((unnamed.WatchListState) event);
            }
        }, unnamed.WatchListState.class);
        // The list is read straight after post, so this relies on the state being delivered during
        // the post call.
        AppServices.getEventBus().post(new unnamed.RefreshWatchesEvent(0), unnamed.RefreshWatchesEvent.class);
        assertEquals("LHR", states.get(0).watches.get(0).search.getDestination().getCode());

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The first registration must show the moved-favourites notice after the looper runs.
        AppServices.getFavouriteSearches().register(host);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your favourite searches are now in your watched list.",
                ((TextView) notice.findViewById(R.id.dialog_message)).getText().toString());
        notice.dismiss();
        // Resetting the shadow clears the latest dialog, so the null check after the second
        // registration proves no second notice was shown.
        ShadowDialog.reset();
        AppServices.getFavouriteSearches().register(host);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theTwentySixthWatchShowsTheLimitDialog() throws Exception {
        PickerTestSupport.startApp();
        // An in-memory store whose value starts null and holds only the last string written.
        final StringStore store = new StringStore() {
            String value;
            @Override public void setValue(String value) { this.value = value; }
            @Override public String getValue() { return value; }
        };
        // The manager is not kept in a variable; the test depends on it reacting to AddWatchEvent
        // posts on BUS.
        new WatchManager(BUS, new JsonWatchStore(store, Place.codec(), new SourceProvider() {
            @Override
            public Search getSearch() {
                return new Search();
            }
        }), new TimeProvider(), new LocaleInfo() {
            @Override public String getLocale() { return "GBP"; }
            @Override public String getLanguageCode() { return "en"; }
            @Override public String getCountryCode() { return "GB"; }
        });
        // The host is built after the manager, so its dialog listener is on BUS before any
        // add-watch event is posted.
        Robolectric.buildActivity(Host.class).setup();
        Search search = Search.createDefault();
        search.setOrigin(Place.fromId(10003));
        search.setDestination(Place.fromId(10000));
        // The same search is posted 25 times, and with no dialog afterwards all 25 must be
        // accepted, which puts the list at its limit.
        for (int i = 0; i < 25; i++) {
            BUS.post(new AddWatchEvent(search), AddWatchEvent.class);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());

        // The 26th add is refused, and the listener must show the limit dialog with that message.
        BUS.post(new AddWatchEvent(search), AddWatchEvent.class);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You can watch up to 25 searches. Delete one to watch this search.",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }
}
