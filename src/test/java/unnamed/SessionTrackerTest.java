/*
 * Checks that SessionTracker records a session start on its first reset, and a second one only
 * after the stored last-active time is older than the session timeout. The recorder flattens each
 * event to "category/action/label".
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
// Unit test on a bare application: the app's own start-up would set the state it checks.
@Config(application = android.app.Application.class)
public class SessionTrackerTest {

    @Test
    public void aNewSessionStartsOnlyAfterThirtyMinutesOutOfUse() {
        final List<String> sessions = new ArrayList<String>();
        EventTracker recorder = new EventTracker() {
            @Override
            public void track(TrackingEvent event) {
                sessions.add(event.getCategory() + "/" + event.getAction() + "/" + event.getLabel());
            }

            @Override
            public void trackScreen(String section) {
            }
        };
        // Storage is backed by the bare application, so it starts empty and the first reset counts
        // as session 1.
        TrackingStorage storage = new TrackingStorage(RuntimeEnvironment.getApplication());

        SessionTracker tracker = new SessionTracker(recorder, storage);
        // The label carries the session number, so the first start reads "Session/Start/1".
        tracker.reset();
        assertEquals(1, sessions.size());
        assertEquals("Session/Start/1", sessions.get(0));

        // Back-dating the last activity a second past the timeout makes the next reset start
        // session 2.
        storage.setLastActiveTime(System.currentTimeMillis() - SessionTracker.SESSION_TIMEOUT_MS - 1000);
        tracker.reset();
        assertEquals(2, sessions.size());
        assertEquals("Session/Start/2", sessions.get(1));
    }
}
