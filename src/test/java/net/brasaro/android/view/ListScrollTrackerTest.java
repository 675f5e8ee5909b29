/*
 * Feeds a ListScrollTracker a sequence of scroll positions and checks which show and hide calls
 * reach a registered VisibilityStrategy, recorded as a string of letters.
 */
package net.brasaro.android.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ListScrollTrackerTest {

    /** Records show and hide calls as "s" and "h". */
    private static final class Recorder implements VisibilityStrategy {
        final StringBuilder calls = new StringBuilder();

        @Override
        public void show() {
            calls.append('s');
        }

        @Override
        public void hide() {
            calls.append('h');
        }
    }

    @Test
    public void hidesOnceOnForwardScrollAndShowsOnBackScrollAwayFromTheEnd() {
        ListScrollTracker tracker = new ListScrollTracker();
        Recorder recorder = new Recorder();
        tracker.addListener(recorder);

        // Forward movement before any scroll-state event changes nothing.
        tracker.onScroll(null, 2, 5, 50);
        assertEquals("", recorder.calls.toString());

        // Position changes count only after this scroll-state event.
        tracker.onScrollStateChanged(null, 1);
        tracker.onScroll(null, 4, 5, 50);
        tracker.onScroll(null, 6, 5, 50);
        // The two forward moves after the state change produce a single hide.
        assertEquals("h", recorder.calls.toString());

        tracker.onScroll(null, 5, 5, 50);
        tracker.onScroll(null, 4, 5, 50);
        // Moving back from 6 through 5 to 4 shows it again, once.
        assertEquals("hs", recorder.calls.toString());

        // Near the end (first + visible >= total) nothing changes.
        tracker.onScroll(null, 45, 5, 50);
        tracker.onScroll(null, 44, 6, 50);
        assertEquals("hs", recorder.calls.toString());

        // reveal shows the strategy even though it is already shown, and the first visible item
        // stays at 44, the last position reported.
        tracker.reveal();
        assertEquals("hss", recorder.calls.toString());
        assertEquals(44, tracker.getFirstVisibleItem());
    }
}
