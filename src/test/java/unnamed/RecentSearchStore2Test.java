/*
 * Tests the process-wide RecentSearchStore2 singleton under Robolectric. The store keeps windows,
 * each holding a search and a stack of screen intents. Every store is built by startStore over the
 * same SharedPreferences, so calling startStore again acts as an app restart that reads back what
 * the last store saved. Screen launches are never run; they are read back as intents recorded on
 * the shadow of a plain activity. A fresh store starts with one window, index 0, whose search is
 * defaultSearch from the restorer's provider.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.brasaro.android.SearchPersister;
import net.brasaro.android.SearchSerializeHelper;
import net.brasaro.android.activity.IntentRouter;
import net.brasaro.android.activity.multiwindow.MultiWindowLauncher;
import net.brasaro.android.api.delegates.ObjectProvider;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.ui.multiwindow.MultiWindowManager;
import net.brasaro.android.ui.multiwindow.MultiWindowTracker;

@RunWith(RobolectricTestRunner.class)
public class RecentSearchStore2Test {
    public static class RootScreen extends Activity {
    }

    public static class ResultsScreen extends Activity {
    }

    /**
     * Both searches come from createDefault; setUp marks directSearch as direct-only so the two
     * differ.
     */
    private final Search defaultSearch = Search.createDefault();
    private final Search directSearch = Search.createDefault();
    private SharedPreferences prefs;
    private Activity activity;
    /**
     * The fake clock returns this value and then increments it, so each later call reads a later
     * time (1000, 1001, ...).
     */
    private long time = 1000;

    @Before
    public void setUp() {
        directSearch.setDirectOnly(true);
        Context context = RuntimeEnvironment.getApplication();
        // The same preferences object serves every startStore call, which is what lets state
        // survive a simulated restart.
        prefs = context.getSharedPreferences("TestMultiWindowState", Context.MODE_PRIVATE);
        MultiWindowManager.initialize(context);
        // Used only as the origin of launches; its shadow records each started intent.
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // A limit of 8 windows is high enough that no test using this store reaches it.
        startStore(8);
    }

    /** A store as start-up makes it, over the same preferences each time (a restart). */
    private RecentSearchStore2 startStore(int maxWindows) {
        Clock clock = new Clock() {
            @Override
            public Date now() {
                return new Date(time++);
            }

            @Override
            public Calendar newCalendar() {
                return Calendar.getInstance();
            }
        };
        // When a window has no saved search, the provider supplies defaultSearch, which is why
        // window 0 always holds it.
        StateRestorer restorer = new StateRestorer(prefs, new BundleSerializer(), new SearchSerializeHelper(),
                WindowConfig.getDefaults(), new ObjectProvider() {
                    @Override
                    public Object provide() {
                        return defaultSearch;
                    }
                });
        // Only the "STATE_SEARCH_RESULT" extra is named here; the restart test expects that extra
        // to be kept and the list-position extra to be dropped.
        RecentSearchStore2.initialize(new FragmentStateSaver(RuntimeEnvironment.getApplication(), Collections.singleton("STATE_SEARCH_RESULT")),
                restorer, RootScreen.class, new WindowLauncher(MultiWindowManager.getInstance(), maxWindows, clock),
                Activity.class, new SearchPersister(), null);
        // initialize replaces the singleton, so tests that call getInstance afterwards see this
        // store.
        return RecentSearchStore2.getInstance();
    }

    private Intent nextStarted() {
        // Takes the oldest launch not yet read, so tests call this to discard a launch before
        // checking the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent launchResults(RecentSearchStore2 store) {
        Intent results = new Intent(activity, ResultsScreen.class);
        results.putExtra("EXTRA_SEARCH_PARAMETERS", directSearch);
        // Adds the results screen on top of the current window's stack, above its root screen.
        store.push(results);
        return results;
    }

    @Test
    public void launchingASearchOpensTheRootScreenWithItInANewWindow() {
        Intent intent = new Intent().putExtra("EXTRA_SEARCH_PARAMETERS", directSearch);
        // The store starts with window 0 holding defaultSearch; launching directSearch adds window
        // 1, makes it current, and starts RootScreen carrying the search.
        new MultiWindowLauncher(RecentSearchStore2.getInstance(), activity, null, null).launchFromIntent(intent, false);

        Intent started = nextStarted();
        assertEquals(RootScreen.class.getName(), started.getComponent().getClassName());
        assertTrue(((Search) started.getSerializableExtra("EXTRA_SEARCH_PARAMETERS")).isSameAs(directSearch));
        RecentSearchStore2 store = RecentSearchStore2.getInstance();
        assertEquals(2, store.getWindowCount());
        assertEquals(1, store.getCurrentIndex());
        assertTrue(store.getSearchAt(1).isSameAs(directSearch));
    }

    @Test
    public void theSameSearchReusesItsWindowUnlessDuplicatesAreAllowed() {
        RecentSearchStore2 store = RecentSearchStore2.getInstance();
        // window 0 already holds defaultSearch, so the launch reuses it and the count stays at 1;
        // with duplicates allowed, a second window is added.
        store.launchSearch(activity, defaultSearch, false, null);
        assertEquals(1, store.getWindowCount());

        store.launchSearch(activity, defaultSearch, true, null);
        assertEquals(2, store.getWindowCount());
    }

    @Test
    public void switchingAndClosingWindows() {
        RecentSearchStore2 store = RecentSearchStore2.getInstance();
        store.launchSearch(activity, directSearch, false, null);
        nextStarted();

        // Switches back to window 0 and starts its root screen with that window's search.
        store.launchWindow(activity, 0, false);
        assertEquals(0, store.getCurrentIndex());
        assertTrue(((Search) nextStarted().getSerializableExtra("EXTRA_SEARCH_PARAMETERS")).isSameAs(defaultSearch));

        // Removing window 0 shifts the direct-search window down to index 0; asking for index 1
        // then gives null rather than an error.
        store.removeWindow(0);
        assertEquals(1, store.getWindowCount());
        assertEquals(0, store.getCurrentIndex());
        assertTrue(store.getSearchAt(0).isSameAs(directSearch));
        assertNull(store.getSearchAt(1));
    }

    @Test
    public void theOldestWindowIsClosedAtTheLimit() {
        // With a limit of 2, windows 0 (default) and 1 (direct) fill the store, and switching to 0
        // makes window 1 the least recently used. The new search closes window 1, and the new
        // window has no search yet, so getSearchAt(1) is null.
        RecentSearchStore2 store = startStore(2);
        store.launchSearch(activity, directSearch, false, null);
        store.launchWindow(activity, 0, false);

        store.launchNewSearch(activity, true);

        assertEquals(2, store.getWindowCount());
        assertTrue(store.getSearchAt(0).isSameAs(defaultSearch));
        assertNull(store.getSearchAt(1));
    }

    @Test
    public void windowsAndTheirScreensSurviveARestart() {
        RecentSearchStore2 store = RecentSearchStore2.getInstance();
        store.launchSearch(activity, directSearch, false, null);
        nextStarted();
        Intent results = launchResults(store);
        // The screen's state is changed and saved with updateIntent before the restart.
        results.putExtra("STATE_SEARCH_RESULT", "kept");
        results.putExtra("STATE_LIST_FIRST_VISIBLE_ITEM", 4);
        store.updateIntent(results);

        RecentSearchStore2 restarted = startStore(8);
        assertEquals(2, restarted.getWindowCount());
        assertEquals(1, restarted.getCurrentIndex());
        assertTrue(restarted.getSearchAt(1).isSameAs(directSearch));

        // After the restart, the screen started is the top of window 1's stack: ResultsScreen at
        // stack index 1, with only the named state extra kept.
        restarted.launchNewSearch(activity, false);
        Intent top = nextStarted();
        assertEquals(ResultsScreen.class.getName(), top.getComponent().getClassName());
        assertEquals("kept", top.getStringExtra("STATE_SEARCH_RESULT"));
        assertFalse(top.hasExtra("STATE_LIST_FIRST_VISIBLE_ITEM"));
        assertEquals(1, top.getIntExtra("ACTIVITY_INTENTS_INDEX", -1));
    }

    @Test
    public void backFromATaskRootOpensTheScreenBelow() {
        RecentSearchStore2 store = RecentSearchStore2.getInstance();
        store.launchSearch(activity, directSearch, false, null);
        nextStarted();
        Intent results = launchResults(store);

        // Back from the results screen at stack index 1 starts RootScreen below it and finishes
        // the current activity.
        assertTrue(store.handleBack(results, activity));
        assertEquals(RootScreen.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        Intent root = new Intent(activity, RootScreen.class);
        root.putExtras(results);
        root.putExtra("ACTIVITY_INTENTS_INDEX", 0);
        // At stack index 0 there is no screen below, so handleBack returns false and leaves back
        // to the system.
        assertFalse(store.handleBack(root, activity));
    }

    @Test
    public void upOpensTheFirstScreenOfTheWindow() {
        RecentSearchStore2 store = RecentSearchStore2.getInstance();
        store.launchSearch(activity, directSearch, false, null);
        nextStarted();
        launchResults(store);
        Intent third = new Intent(activity, ResultsScreen.class);
        store.push(third);

        // Up from a third screen returns to the window's root, and CLEAR_TOP is set so the screens
        // above it are removed.
        assertTrue(store.handleUp(third, activity));
        Intent started = nextStarted();
        assertEquals(RootScreen.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // An intent with no store extras is not handled.
        assertFalse(store.handleUp(new Intent(), activity));
    }

    @Test
    public void resumingAScreenMakesItsWindowCurrent() {
        RecentSearchStore2 store = RecentSearchStore2.getInstance();
        store.launchSearch(activity, directSearch, false, null);
        // This intent belongs to window 1; the switch to window 0 that follows must be undone by
        // resuming it.
        Intent second = nextStarted();
        store.launchWindow(activity, 0, false);

        Activity screen = Robolectric.buildActivity(Activity.class, second).create().get();
        // Resuming a screen through IntentRouter with window 1's intent makes window 1 current
        // again.
        new IntentRouter(screen, store).onResume();

        assertEquals(1, store.getCurrentIndex());
    }

    @Test
    public void aClosedWindowLosesItsScreenshot() {
        RecentSearchStore2 store = RecentSearchStore2.getInstance();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Tracking a set-up screen for the active window writes that window's screenshot file.
        new MultiWindowTracker().track(screen, store.getActiveWindow());
        File screenshot = MultiWindowManager.getInstance().getScreenshotFile(store.getCurrentWindowId());
        assertTrue(screenshot.exists());

        // Removing the window also deletes its screenshot.
        store.removeWindow(0);
        assertFalse(screenshot.exists());
    }
}
