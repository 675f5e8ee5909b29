/*
 * Robolectric tests for the multi-window screen. setUp leaves the window store holding two
 * windows, the second of them direct-only. Each test opens the screen's row of window cards and
 * acts through taps, menu items or back. It then lets the main looper run with settle before it
 * reads the store or the next started activity. openCentre is the shared way to open whichever
 * card is centred and capture the intent that card starts. The last test reopens the store under
 * the same name to check that a closed window stays closed.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import net.brasaro.android.R;
import net.brasaro.android.activity.multiwindow.MultiWindowActivity;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.ui.PositionalScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.AnalyticsFactory;
import unnamed.RecentSearchStore2;

@RunWith(RobolectricTestRunner.class)
public class MultiWindowActivityTest {
    /**
     * Window store shared by the screen and the assertions; each setUp replaces it.
     */
    private RecentSearchStore2 store;
    private MultiWindowActivity screen;
    private PositionalScrollView windows;

    @Before
    public void setUp() throws Exception {
        PickerTestSupport.startApp();
        store = WindowTestSupport.startWindows("WindowsViewTest");
        Search direct = Search.createDefault();
        direct.setDirectOnly(true);
        // A throwaway host activity launches the direct-only search, so the store gains a second
        // window before the screen is built.
        store.launchSearch(Robolectric.buildActivity(Activity.class).create().get(), direct, false, null);
        // Guards the starting state that the tests' indexes rely on: card 0 is the earlier window
        // and card 1 is the direct-only one.
        assertEquals(2, store.getWindowCount());
        screen = Robolectric.buildActivity(MultiWindowActivity.class).setup().visible().get();
        windows = (PositionalScrollView) screen.findViewById(R.id.scroll_view);
        settle();
    }

    private static void settle() {
        // Advances the paused main looper by one second and runs every task due in that span, so
        // scroll and zoom animations end before anything is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the centred window and waits for the zoom; returns the screen the window opened. */
    private Intent openCentre() {
        ((ViewGroup) windows.getChildAt(0)).getChildAt(windows.getCentreIndex()).performClick();
        // A second pass gives a further second to tasks posted late in the first one, such as the
        // start that follows the zoom.
        settle();
        settle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMenuItemCountsTheWindowsAndOpensTheWindowsView() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Menu entry built for a plain host activity, the shared store and a multi-window tracker
        // in the home context.
        MultiWindowMenu menuEntry = (MultiWindowMenu) MultiWindowMenuFactory.createMenu(host, store, new AnalyticsFactory().createMultiWindowTracker(), UserContext.Home);
        RoboMenu menu = new RoboMenu(host);
        menuEntry.onCreateOptionsMenu(menu);
        RoboMenuItem item = (RoboMenuItem) menu.findItem(R.id.menuitem_multiwindows);
        // With two windows, the title is the overflow string formatted with the count 2.
        assertEquals(host.getString(R.string.multiple_windows_overflow_search, 2), item.getTitle().toString());

        item.click();
        settle();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(MultiWindowActivity.class.getName(), view.getComponent().getClassName());
        // The screenshot the item kept is read back (native graphics) as the current window's picture.
        MultiWindowActivity opened = Robolectric.buildActivity(MultiWindowActivity.class, view).setup().get();
        ViewGroup row = (ViewGroup) ((ViewGroup) opened.findViewById(R.id.scroll_view)).getChildAt(0);
        // The card at the store's current index must hold a drawable in its view tagged
        // screenshot.
        assertNotNull(((ImageView) row.getChildAt(store.getCurrentIndex()).findViewWithTag("screenshot")).getDrawable());
    }

    @Test
    public void switchesToAnotherWindow() {
        // Setup leaves the current window, index 1 (the direct-only one), centred.
        assertEquals(1, windows.getCentreIndex());
        windows.scrollToIndex(0, null);
        settle();
        Intent opened = openCentre();
        assertEquals(WindowTestSupport.FormScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, store.getCurrentIndex());
        // Opening window 0 hands that window's own search to the form screen, not the direct-only
        // one.
        assertTrue(!((Search) opened.getSerializableExtra("EXTRA_SEARCH_PARAMETERS")).isDirectOnly());
    }

    @Test
    public void opensANewWindowFromTheMenu() {
        RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());
        screen.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findItem(R.id.menuitem_multiwindow_add_window)).click();
        settle();
        // The added window becomes card 2, and the row scrolls to centre it. For a card at left
        // 600 and width 300 in a 400-wide view, scrollX is 600 + 150 - 200 = 550.
        assertEquals(2, windows.getCentreIndex());
        View added = ((ViewGroup) windows.getChildAt(0)).getChildAt(2);
        assertEquals(added.getLeft() + added.getWidth() / 2 - windows.getWidth() / 2, windows.getScrollX());

        openCentre();
        // Opening the centred new card makes it current: index 2 of three windows.
        assertEquals(3, store.getWindowCount());
        assertEquals(2, store.getCurrentIndex());
    }

    @Test
    public void closesAWindowAndKeepsTheRestAfterARestart() {
        ((ViewGroup) windows.getChildAt(0)).getChildAt(0).findViewWithTag("close").performClick();
        settle();
        // Closing card 0 leaves one window, the direct-only one, now at index 0.
        assertEquals(1, store.getWindowCount());
        assertTrue(store.getSearchAt(0).isDirectOnly());
        // Back returns to the window that was current, now the only one.
        screen.onBackPressed();
        settle();
        assertTrue(((Search) shadowOf(screen).getNextStartedActivity().getSerializableExtra("EXTRA_SEARCH_PARAMETERS")).isDirectOnly());

        // Reopening the store under the same name reads back one window, so the close outlived the
        // screen.
        assertEquals(1, WindowTestSupport.startWindows("WindowsViewTest").getWindowCount());
        assertTrue(RecentSearchStore2.getInstance().getSearchAt(0).isDirectOnly());
    }
}
