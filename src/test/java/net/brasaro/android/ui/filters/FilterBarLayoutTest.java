/*
 * Builds a FilterBarLayout on a plain activity and subscribes the four listeners a
 * ListenerFactoryImpl makes for it to the global EventBus. Posting a FilterStatsEvent then drives
 * the bar: which filter views are visible, whether the progress view still shows and whether the
 * clear button is enabled. A receiver registered for ClearFiltersRequestedEvent counts what the
 * clear button posts.
 */
package net.brasaro.android.ui.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.activity.journey.JourneyTestApp;
import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.FilterAvailability;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.events.EventSubscriber;
import net.brasaro.android.ui.PopupMenuFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.FeatureGate;
import unnamed.ListenerFactoryImpl;

/**
 * The results screen's inline filter bar as FilterBarPresenter wires it: the filter stats hide
 * the filters the result offers no choice on, end the progress view and enable clearing, and the
 * clear button asks for the filters to be cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterBarLayoutTest {
    /**
     * Kept so the listeners subscribed in the test can be unsubscribed after it; otherwise they
     * would stay on the shared bus.
     */
    private final List<EventSubscriber> listeners = new ArrayList<EventSubscriber>();
    private JourneyTestApp app;

    @Before
    public void start() throws Exception {
        // Started before each test and stopped in unregister, ahead of the listener cleanup.
        app = new JourneyTestApp().start();
    }

    @After
    public void unregister() {
        app.stop();
        for (EventSubscriber listener : listeners) {
            listener.unregisterEvents();
        }
    }

    @Test
    public void statsShowTheOfferedFiltersAndAnActiveFilterCanBeCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterBarLayout bar = new FilterBarLayout(activity, null);
        ListenerFactoryImpl factory = new ListenerFactoryImpl();
        // A gate that is always off, handed to the clear-filters listener.
        FeatureGate gate = new FeatureGate() {
            @Override
            public boolean isEnabled() {
                return false;
            }
        };
        listeners.add(factory.createViewListener(bar));
        listeners.add(factory.createSearchListener(bar));
        listeners.add(factory.createOverflowListener(bar, new PopupMenuFactory(activity)));
        listeners.add(factory.createClearFiltersListener(gate, bar));
        for (EventSubscriber listener : listeners) {
            listener.registerEvents();
        }
        // Records the class of each event the receiver gets; the receiver is registered only for
        // clear requests.
        final List<Class> posted = new ArrayList<Class>();
        EventReceiver receiver = new EventReceiver() {
            @Override
            public void onEvent(Object event, Class eventClass) {
                posted.add(eventClass);
            }
        };
        EventBus.getInstance().register(receiver, DayViewEvents.ClearFiltersRequestedEvent.class);

        // Setting stops makes this filter differ from an empty Filter; the clear button is enabled
        // with it and disabled with the empty one posted at the end.
        Filter direct = new Filter();
        direct.setStops(1);
        // Mobile and airport offer no choice, so their views are expected to be gone; airline and
        // duration do, and only the airline view is checked.
        FilterAvailability airlinesOnly = new FilterAvailability() {
            @Override public boolean isMobile() { return false; }
            @Override public boolean isAirport() { return false; }
            @Override public boolean isAirline() { return true; }
            @Override public boolean isDuration() { return true; }
        };
        EventBus.getInstance().post(new DayViewEvents.FilterStatsEvent(direct, airlinesOnly, null), DayViewEvents.FilterStatsEvent.class);

        assertEquals(View.GONE, bar.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, bar.findViewWithTag(FilterKeys.MOBILE).getVisibility());
        assertEquals(View.GONE, bar.findViewWithTag(FilterKeys.AIRPORT).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewWithTag(FilterKeys.AIRLINE).getVisibility());
        View clear = bar.findViewById(R.id.overflow_text_button);
        assertTrue(clear.isEnabled());

        clear.performClick();
        // One click posts exactly one clear request.
        assertEquals(1, posted.size());
        EventBus.getInstance().unregister(receiver);

        // A fresh Filter with nothing set has nothing to clear, so the same availability now
        // leaves the button disabled.
        EventBus.getInstance().post(new DayViewEvents.FilterStatsEvent(new Filter(), airlinesOnly, null), DayViewEvents.FilterStatsEvent.class);
        assertFalse(clear.isEnabled());
    }
}
