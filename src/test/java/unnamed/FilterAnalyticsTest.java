/*
 * Exercises three routes into analytics. The overflow click listener and bus events reach a sink
 * registered on DayViewEventTracker; FilterTracker sends through the TrackingHub;
 * DayViewErrorWatchdog reports through an ErrorReporter. Every route appends its triple to the
 * same tracked list, so each test compares one ordered list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.brasaro.android.api.delegates.Action;
import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.api.events.dayview.refine.DoneEvent;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.ui.PopupMenuProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Filter clicks posted on the bus, filters chosen on the filter screen and a results count that
 * does not match the filter reach analytics as (category, action, value).
 */
@RunWith(RobolectricTestRunner.class)
public class FilterAnalyticsTest {
    /**
     * Triples in arrival order; a copy-on-write list accepts adds from any thread.
     */
    private final List<List<String>> tracked = new CopyOnWriteArrayList<List<String>>();

    @Test
    public void filterEventsReachAnalytics() {
        DayViewEventTracker.register(new AnalyticsSink() {
            @Override
            public void trackEvent(String category, String action, String label) {
                tracked.add(Arrays.asList(category, action, label));
            }
        });
        // A single filter's overflow: the click, then its "clear filter" entry.
        View stops = new View(RuntimeEnvironment.getApplication());
        // The view's tag becomes the event label.
        stops.setTag("stops");
        // The overflow view stubs do nothing, and the popup provider runs the callback at once and
        // returns no menu. The clear action therefore fires as if chosen, which produces the
        // second event.
        new OverflowTagClickListener(new OverflowView() {
            public void setOverflowTag(Object tag) {}
            public void setOverflowClickListener(View.OnClickListener listener) {}
            public void setOverflowToActive() {}
            public void setOverflowToInactive() {}
        }, new PopupMenuProvider() {
            public android.widget.PopupMenu createPopupMenu(int title, Action callback, View anchor) {
                callback.execute();
                return null;
            }
        }).onClick(stops);
        // Each event is posted with its class as the key. DialogCompletedEvent maps to the
        // clear-filters confirmation and DoneEvent to a save with an empty label.
        EventBus.getInstance().post(new DayViewEvents.DialogCompletedEvent(), DayViewEvents.DialogCompletedEvent.class);
        EventBus.getInstance().post(new DoneEvent(), DoneEvent.class);

        assertEquals(Arrays.asList(
                Arrays.asList("ItineraryResultsView", "ClearSingleFilterOverflowClicked", "stops"),
                Arrays.asList("ItineraryResultsView", "ClearSingleFilterPopupClicked", "stops"),
                Arrays.asList("FilterScreen", "ClearFiltersConfirmation", "Clear"),
                Arrays.asList("FilterScreen", "SaveFiltersClicked", "")), tracked);
    }

    @Test
    public void chosenFilterIsTrackedByItsParts() {
        // Only track calls are recorded; screen calls are ignored.
        TrackingHub.getInstance().addTracker(new EventTracker() {
            public void track(TrackingEvent event) {
                tracked.add(Arrays.asList(event.getCategory(), event.getAction(), event.getLabel()));
            }
            public void trackScreen(String section) {}
        });
        Filter filter = new Filter();
        // Stops and mobile-only are both set; the label lists Mobile before Stops, joined with a
        // pipe.
        filter.setStops(1);
        filter.setMobileSitesOnly(true);
        FilterTracker.trackFilter(filter);
        // An untouched filter is labelled Clear.
        FilterTracker.trackFilter(new Filter());

        assertEquals(Arrays.asList(Arrays.asList("ItineraryResultsView", "Filter", "Mobile|Stops"),
                Arrays.asList("ItineraryResultsView", "Filter", "Clear")), tracked);
    }

    @Test
    public void countThatDoesNotMatchTheFilteredResultIsReported() throws Exception {
        DayViewErrorWatchdog watchdog = new DayViewErrorWatchdog(new ErrorReporter() {
            public void report(ErrorCode code) {
                tracked.add(Arrays.asList(code.category(), code.action(), code.label()));
            }
        });
        // The watchdog is fed these events directly rather than through the bus.
        watchdog.onEvent(new FilterAppliedEvent(true, 12), FilterAppliedEvent.class);
        watchdog.onEvent(new DayViewCountEvent(10, 2), DayViewCountEvent.class);
        watchdog.onEvent(new FilterCompleteEvent(), FilterCompleteEvent.class);
        watchdog.onEvent(new DayViewCountEvent(10, 1), DayViewCountEvent.class);
        // The wait gives the watchdog time to emit its NoUpdateEventReceived report, which the
        // assertion expects to be in place after 300 ms.
        Thread.sleep(300);

        assertEquals(Arrays.asList(Arrays.asList("DayView", "ListError", "WrongCountAfterFilter"),
                Arrays.asList("DayView", "ListError", "NoUpdateEventReceived")), tracked);
    }
}
