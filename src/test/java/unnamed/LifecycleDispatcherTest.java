/*
 * Hosts Recorder entries in LifecycleHostTestActivity's dispatcher and drives the activity through
 * Robolectric. The tests check which entry callbacks run, in what order, and how menu results
 * combine. Every Recorder writes to the shared calls list, so one list captures the interleaving
 * across entries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LifecycleDispatcherTest {
    private final List<String> calls = new ArrayList<String>();

    /**
     * Logs each callback as name.call; handlesItems is the value both menu callbacks return.
     */
    private final class Recorder extends ActivityLifecycleBase {
        private final String name;
        private final boolean handlesItems;

        Recorder(String name, boolean handlesItems) {
            this.name = name;
            this.handlesItems = handlesItems;
        }

        private void log(String call) {
            calls.add(name + "." + call);
        }

        @Override public void restoreState(ExtraBundle bundle, IntentStore intent) {
            // Logs the intent's key extra, showing that restoreState sees the launching intent.
            log("restoreState " + intent.getString("key"));
        }
        @Override public void bindViews() { log("bindViews"); }
        @Override public void onContentReady() { log("onContentReady"); }
        @Override public void enable(ExtraBundle state) { log("enable"); }
        @Override public void restoreDialogs() { log("restoreDialogs"); }
        @Override public void onCreate() { log("onCreate"); }
        @Override public void reset() { log("reset"); }
        @Override public void onResume() { log("onResume"); }
        @Override public void onPause() { log("onPause"); }
        @Override public void saveState(ExtraBundle bundle) {
            // Every entry writes the same key, so the bundle ends up holding whichever entry saved
            // last.
            bundle.put("saved", name);
            log("saveState");
        }
        @Override public void disable(ExtraBundle state) { log("disable"); }
        @Override public void onDestroy() { log("onDestroy"); }
        @Override public boolean onCreateMenu(Menu menu) {
            log("onCreateMenu");
            return handlesItems;
        }
        @Override public boolean onMenuItemSelected(MenuItem item) {
            log("onMenuItemSelected");
            return handlesItems;
        }
        @Override public void getOnBackPressedAction() { log("back"); }
    }

    /**
     * Entries are added after the controller builds the activity but before any lifecycle call, so
     * they see create from the start; the intent carries key=v.
     */
    private ActivityController<LifecycleHostTestActivity> host(ActivityLifecycleBase... entries) {
        ActivityController<LifecycleHostTestActivity> controller = Robolectric.buildActivity(
                LifecycleHostTestActivity.class, new Intent().putExtra("key", "v"));
        for (ActivityLifecycleBase entry : entries) {
            controller.get().dispatcher.add(entry);
        }
        return controller;
    }

    @Test
    public void forwardsLifecycleToEntriesInOrder() {
        Bundle out = new Bundle();
        // Two entries go through a full lifecycle, with a save between pause and stop.
        host(new Recorder("a", false), new Recorder("b", false))
                .create().start().resume().pause().saveInstanceState(out).stop().destroy();

        // Most phases run across all entries before the next phase begins. enable and
        // restoreDialogs are paired per entry instead: a finishes both before b starts.
        assertEquals(Arrays.asList(
                "a.restoreState v", "b.restoreState v",
                "a.bindViews", "b.bindViews", "a.onContentReady", "b.onContentReady",
                "a.enable", "a.restoreDialogs", "b.enable", "b.restoreDialogs", "a.onCreate", "b.onCreate",
                "a.reset", "b.reset", "a.onResume", "b.onResume",
                "a.onPause", "b.onPause",
                "a.saveState", "b.saveState", "a.disable", "b.disable",
                "a.onDestroy", "b.onDestroy"), calls);
        // b saved after a, so its name overwrote a's.
        assertEquals("b", out.getString("saved"));
    }

    @Test
    public void menuGoesToEveryEntryWhileItemStopsAtTheFirstHandler() {
        // setup runs the activity through to resume; clearing the list afterwards leaves only the
        // menu calls.
        LifecycleHostTestActivity activity = host(new Recorder("a", false), new Recorder("b", true),
                new Recorder("c", true)).setup().get();
        calls.clear();

        // Menu creation reaches every entry and still reports true although a returned false.
        assertTrue(activity.onCreateOptionsMenu(new RoboMenu()));
        // Item selection stops at b, the first entry to return true, so c is never asked.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(7)));

        assertEquals(Arrays.asList("a.onCreateMenu", "b.onCreateMenu", "c.onCreateMenu",
                "a.onMenuItemSelected", "b.onMenuItemSelected"), calls);
    }

    @Test
    public void removedEntryGetsNoMoreCallbacks() {
        Recorder gone = new Recorder("a", false);
        ActivityController<LifecycleHostTestActivity> controller = host(gone).setup();
        // Removing the entry after setup affects only callbacks from later lifecycle calls.
        controller.get().dispatcher.removeListener(gone);
        calls.clear();

        controller.pause();

        // Pause no longer reaches the removed entry.
        assertFalse(calls.contains("a.onPause"));
    }
}
