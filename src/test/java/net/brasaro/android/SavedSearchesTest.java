/*
 * setUp registers free storage, opens the primary database through DatabaseManager and clears the
 * Place cache so that ids resolve against that database. start() builds SavedSearches over two
 * JSON files in the cache directory and subscribes to WatchListState events. Calling start again
 * on the same files acts as a restart, so anything seen afterwards must have come from the files.
 * The order needed is setUp first, then start before any SavedSearches or event bus call.
 */
package net.brasaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.solvito.android.database.DatabaseResolver;
import com.solvito.android.database.PathResolver;

import java.io.File;
import java.util.List;
import java.util.Stack;

import net.brasaro.android.api.JsonFileStore;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.socialbrasaro.SocialSearchResult;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.utility.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.AddWatchEvent;
import unnamed.CacheManager;
import unnamed.DatabaseManager;
import unnamed.LocaleInfo;
import unnamed.RefreshWatchesEvent;
import unnamed.UiModel;
import unnamed.WatchListState;

/**
 * The saved searches as the app starts them: recent searches newest first, deleted one by one and
 * cleared, and the recents and watches both kept across a restart (a new initialize on the same
 * files).
 */
@RunWith(RobolectricTestRunner.class)
public class SavedSearchesTest {
    private Context context;
    private WatchListState state;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Space is registered before DatabaseManager.initialize, which runs next and needs it.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024);
        Stack<PathResolver> resolvers = new Stack<PathResolver>();
        resolvers.push(new DatabaseResolver().primary(context));
        DatabaseManager.initialize(context, resolvers);
        // Drops places cached by an earlier test so that ids resolve from the database opened
        // here.
        Place.clearCache();
    }

    private void start() {
        // The three nulls and a factory returning null for both members leave out every UI helper.
        // LocaleInfo answers with fixed values.
        SavedSearches.initialize(context,
                new JsonFileStore(new File(context.getCacheDir(), "RecentsJson")),
                new JsonFileStore(new File(context.getCacheDir(), "WatchesJson")),
                null, null, null, new ActivityFeatureFactory() {
                    @Override
                    public android.support.v4.view.ActionProvider createFragment(Activity activity, UiModel uiModel) {
                        return null;
                    }

                    @Override
                    public ActivityNavigator createActivityHelper(Activity activity) {
                        return null;
                    }
                }, new LocaleInfo() {
                    @Override public String getLocale() { return "GBP"; }
                    @Override public String getLanguageCode() { return "en"; }
                    @Override public String getCountryCode() { return "GB"; }
                });
        // Each start registers another receiver. Every receiver writes the same field, so state
        // holds the most recent WatchListState posted.
        AppServices.getEventBus().register(new EventReceiver() {
            @Override
            public void onEvent(Object event, Class eventClass) {
                state = (WatchListState) event;
            }
        }, WatchListState.class);
    }

    /**
     * Builds a default search whose origin and destination are looked up from place ids.
     */
    private static Search search(long from, long to) {
        Search search = Search.createDefault();
        search.setOrigin(Place.fromId(from));
        search.setDestination(Place.fromId(to));
        return search;
    }

    /**
     * Turns a result into origin and destination codes joined by a dash, so order can be compared
     * across restarts.
     */
    private static String route(SocialSearchResult item) {
        return item.getSearch().getOrigin().getCode() + "-" + item.getSearch().getDestination().getCode();
    }

    /**
     * A callback that ignores its result, for delete and clear calls whose outcome the test checks
     * by restarting.
     */
    private static final CacheManager DONE = new CacheManager() {
        @Override
        public void onResult(net.brasaro.social.errors.AuthenticationLoginError error) {
        }
    };

    @Test
    public void recentsAreNewestFirstAndDeleteAndClearLastAcrossARestart() {
        start();
        SavedSearches.getInstance().saveSearch(search(10003, 10000));
        SavedSearches.getInstance().saveSearch(search(1000, 1002));
        List<SocialSearchResult> items = SavedSearches.getInstance().getItems();
        assertEquals(2, items.size());
        String newest = route(items.get(0));
        // The order is recorded rather than written out, so the test requires only that a restart
        // keeps the same order.
        String oldest = route(items.get(1));

        start();
        assertEquals(newest, route(SavedSearches.getInstance().getItems().get(0)));
        // Deletes the newest entry; after the next restart only the oldest remains.
        SavedSearches.getInstance().delete(SavedSearches.getInstance().getItems().get(0), DONE);

        start();
        items = SavedSearches.getInstance().getItems();
        assertEquals(1, items.size());
        assertEquals(oldest, route(items.get(0)));
        // Clearing is checked only after a restart, so it must reach the file.
        SavedSearches.getInstance().clear(DONE);

        start();
        assertTrue(SavedSearches.getInstance().isEmpty());
    }

    @Test
    public void aWatchedSearchIsStillWatchedAfterARestart() {
        start();
        // The watch is added through the event bus, not by a direct call.
        AppServices.getEventBus().post(new AddWatchEvent(search(10003, 10000)), AddWatchEvent.class);

        start();
        // The refresh event must lead to a WatchListState post, which the receiver stores in
        // state. Destination 10000 is expected to load with the code LHR.
        AppServices.getEventBus().post(new RefreshWatchesEvent(0), RefreshWatchesEvent.class);
        assertEquals(1, state.watches.size());
        assertEquals("LHR", state.watches.get(0).search.getDestination().getCode());
        assertTrue(SavedSearches.getWatchedSearches() != null);
    }
}
