/*
 * Checks that events, page views and the multi-window and deeplink trackers turn into hits with
 * the expected parameters on an object registered with the TrackingHub singleton. Each test calls
 * gaTrackerOnHub with its own tracking id and drives one public entry point. It then reads
 * parameters from the newest hit by their short keys (t, ec, ea, el, cd).
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import net.brasaro.android.api.analytics.UserContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackingTest {

    /**
     * Wraps the object returned for this tracking id in BaseEventTracker and adds it to the hub;
     * the test then inspects that same object's hits.
     */
    private static com.google.android.gms.analytics.d gaTrackerOnHub(String trackingId) {
        com.google.android.gms.analytics.d gaTracker = com.google.android.gms.analytics.a.a(RuntimeEnvironment.getApplication()).a(trackingId);
        TrackingHub.getInstance().addTracker(new BaseEventTracker(gaTracker));
        return gaTracker;
    }

    /**
     * The newest hit is the last list element; an empty hit list throws here rather than returning
     * null.
     */
    private static Map<String, String> lastHit(com.google.android.gms.analytics.d gaTracker) {
        List<Map<String, String>> hits = gaTracker.getHits();
        return hits.get(hits.size() - 1);
    }

    @Test
    public void eventReachesTheGoogleAnalyticsTrackerWithCategoryActionAndLabel() {
        com.google.android.gms.analytics.d gaTracker = gaTrackerOnHub("UA-event");
        // A debug tracker is added too, and the count of one below shows it puts no extra hit on
        // the wrapped object.
        TrackingHub.getInstance().addDebugTracker(new LogTracker());

        Analytics.trackEvent("Info", "Rate", "Click");

        assertEquals(1, gaTracker.getHits().size());
        Map<String, String> hit = lastHit(gaTracker);
        assertEquals("event", hit.get("t"));
        assertEquals("Info", hit.get("ec"));
        assertEquals("Rate", hit.get("ea"));
        assertEquals("Click", hit.get("el"));
    }

    @Test
    public void missingLabelIsSentEmpty() {
        com.google.android.gms.analytics.d gaTracker = gaTrackerOnHub("UA-null-label");

        // A null label is not dropped: the hit carries el as an empty string.
        Analytics.trackEvent("Settings", "ClearHistory", null);

        assertEquals("", lastHit(gaTracker).get("el"));
    }

    @Test
    public void pageViewSetsTheScreenNameThatLaterEventsCarry() {
        com.google.android.gms.analytics.d gaTracker = gaTrackerOnHub("UA-page");

        AnalyticsDispatcher.getInstance().sendPageView("/settings/");
        assertEquals("screenview", lastHit(gaTracker).get("t"));
        assertEquals("/settings/", lastHit(gaTracker).get("cd"));

        // An error report sent after the page view keeps that page's screen name, so cd carries
        // over between hits rather than being set on each call.
        AnalyticsDispatcher.getInstance().report(ErrorCode.of("DayView", "ListError", "WrongCountAfterFilter"));
        assertEquals("/settings/", lastHit(gaTracker).get("cd"));
        assertEquals("ListError", lastHit(gaTracker).get("ea"));
    }

    @Test
    public void multiWindowEventsGoThroughTheSinkUnderTheScreenCategory() {
        com.google.android.gms.analytics.d gaTracker = gaTrackerOnHub("UA-multiwindow");
        MultiWindowListener multiWindowTracker = new AnalyticsFactory().createMultiWindowTracker();

        // Opening windows is filed under the passed screen's name, while onWindowAdded uses
        // MultiWindowScreen with an empty label.
        multiWindowTracker.onWindowsOpened(UserContext.DayView);
        assertEquals("DayView", lastHit(gaTracker).get("ec"));
        assertEquals("multiWindowViewOpenWindows", lastHit(gaTracker).get("ea"));

        multiWindowTracker.onWindowAdded();
        assertEquals("MultiWindowScreen", lastHit(gaTracker).get("ec"));
        assertEquals("windowAdded", lastHit(gaTracker).get("ea"));
        assertEquals("", lastHit(gaTracker).get("el"));
    }

    @Test
    public void deeplinkEventsShareTheDeeplinkingCategory() {
        com.google.android.gms.analytics.d gaTracker = gaTrackerOnHub("UA-deeplink");

        // This tracker supplies the category itself; the two arguments become action and label.
        new DeeplinkAnalyticsTracker().trackEvent("DeeplinkLaunchTV", "brasaro");

        assertEquals("Deeplinking", lastHit(gaTracker).get("ec"));
        assertEquals("DeeplinkLaunchTV", lastHit(gaTracker).get("ea"));
        assertEquals("brasaro", lastHit(gaTracker).get("el"));
    }
}
