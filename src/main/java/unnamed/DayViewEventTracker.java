/*
 * Translates day-view and filter-screen bus events into analytics calls. register creates an
 * instance whose constructor subscribes it on the shared EventBus for sixteen event classes. For
 * each delivered event, onEvent looks up a category and an action by event class, picks a value
 * supplier and sends the three strings to the AnalyticsSink. Its lookup tables are built afresh on
 * each call, so no state is kept between events besides the sink.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.events.dayview.DayViewEvents.AfterPositiveButtonEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.ClearFiltersGateClosedEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.ClearFiltersGateOpenEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.ClearFiltersOverflowClickedEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.ClearHiddenResultsClickedEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.DialogCompletedEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.DialogDismissedEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.FilterOverflowClickedEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.FilterResetEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.FilterTabSelectedEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.FiltersClearedEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.NegativeButtonEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.StringEvent;
import net.brasaro.android.api.events.dayview.refine.CancelEvent;
import net.brasaro.android.api.events.dayview.refine.CloseEvent;
import net.brasaro.android.api.events.dayview.refine.DoneEvent;
import net.brasaro.android.api.events.dayview.refine.TabSelectedEvent;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;

public final class DayViewEventTracker implements EventReceiver {
    private final AnalyticsSink analytics;

    /**
     * Private so instances come only from register. Each class subscribed here has an entry in
     * both the category and the action table of onEvent, so each delivered event resolves to a
     * non-null pair.
     */
    private DayViewEventTracker(AnalyticsSink analytics) {
        EventBus.getInstance().register(this, DoneEvent.class);
        EventBus.getInstance().register(this, CancelEvent.class);
        EventBus.getInstance().register(this, CloseEvent.class);
        EventBus.getInstance().register(this, FilterOverflowClickedEvent.class);
        EventBus.getInstance().register(this, FilterResetEvent.class);
        EventBus.getInstance().register(this, AfterPositiveButtonEvent.class);
        EventBus.getInstance().register(this, NegativeButtonEvent.class);
        EventBus.getInstance().register(this, DialogCompletedEvent.class);
        EventBus.getInstance().register(this, DialogDismissedEvent.class);
        EventBus.getInstance().register(this, ClearFiltersGateOpenEvent.class);
        EventBus.getInstance().register(this, ClearFiltersOverflowClickedEvent.class);
        EventBus.getInstance().register(this, FiltersClearedEvent.class);
        EventBus.getInstance().register(this, ClearFiltersGateClosedEvent.class);
        EventBus.getInstance().register(this, ClearHiddenResultsClickedEvent.class);
        EventBus.getInstance().register(this, FilterTabSelectedEvent.class);
        EventBus.getInstance().register(this, TabSelectedEvent.class);
        this.analytics = analytics;
    }

    /**
     * The new tracker is neither returned nor stored here, so this class offers no handle for
     * unsubscribing it; each call adds another subscribed tracker.
     */
    public static void register(AnalyticsSink analytics) {
        new DayViewEventTracker(analytics);
    }

    @Override
    public final void onEvent(Object event, Class eventClass) {
        // Six filter-screen classes map to "FilterScreen" and the other ten to
        // "ItineraryResultsView"; the tables are keyed by the delivered class, not by
        // event.getClass().
        Map<Class, String> categories = new HashMap<>();
        categories.put(DoneEvent.class, "FilterScreen");
        categories.put(CancelEvent.class, "FilterScreen");
        categories.put(CloseEvent.class, "FilterScreen");
        categories.put(DialogCompletedEvent.class, "FilterScreen");
        categories.put(DialogDismissedEvent.class, "FilterScreen");
        categories.put(TabSelectedEvent.class, "FilterScreen");
        categories.put(FilterOverflowClickedEvent.class, "ItineraryResultsView");
        categories.put(FilterResetEvent.class, "ItineraryResultsView");
        categories.put(AfterPositiveButtonEvent.class, "ItineraryResultsView");
        categories.put(NegativeButtonEvent.class, "ItineraryResultsView");
        categories.put(ClearFiltersGateOpenEvent.class, "ItineraryResultsView");
        categories.put(ClearFiltersOverflowClickedEvent.class, "ItineraryResultsView");
        categories.put(FiltersClearedEvent.class, "ItineraryResultsView");
        categories.put(ClearFiltersGateClosedEvent.class, "ItineraryResultsView");
        categories.put(ClearHiddenResultsClickedEvent.class, "ItineraryResultsView");
        categories.put(FilterTabSelectedEvent.class, "ItineraryResultsView");

        String category = categories.get(eventClass);
        // Four dialog-outcome classes share the action "ClearFiltersConfirmation", so only their
        // value tells a confirm from a cancel.
        Map<Class, String> actions = new HashMap<>();
        actions.put(DoneEvent.class, "SaveFiltersClicked");
        actions.put(CancelEvent.class, "CancelFiltersClicked");
        actions.put(CloseEvent.class, "Back");
        actions.put(DialogCompletedEvent.class, "ClearFiltersConfirmation");
        actions.put(DialogDismissedEvent.class, "ClearFiltersConfirmation");
        actions.put(TabSelectedEvent.class, "FilterTab");
        actions.put(FilterOverflowClickedEvent.class, "ClearSingleFilterOverflowClicked");
        actions.put(FilterResetEvent.class, "ClearSingleFilterPopupClicked");
        actions.put(AfterPositiveButtonEvent.class, "ClearFiltersConfirmation");
        actions.put(NegativeButtonEvent.class, "ClearFiltersConfirmation");
        actions.put(ClearFiltersGateOpenEvent.class, "ClearFiltersOnDayViewFilterFragmentClicked");
        actions.put(ClearFiltersOverflowClickedEvent.class, "FilterBarOverflowClicked");
        actions.put(FiltersClearedEvent.class, "ClearFiltersOnDayViewPopupClicked");
        actions.put(ClearFiltersGateClosedEvent.class, "ClearFiltersOnDayViewFilterBarClicked");
        actions.put(ClearHiddenResultsClickedEvent.class, "ClearFiltersOnDayViewHiddenResultsClicked");
        actions.put(FilterTabSelectedEvent.class, "Filter");

        // With these tables, DoneEvent resolves to ("FilterScreen", "SaveFiltersClicked"), and
        // then gets the empty value below.
        String action = actions.get(eventClass);
        // A supplier is built for every entry on each event, but only the one under eventClass is
        // called; status suppliers capture the current event, so they hold only for this call.
        Map<Class, DialogDelegate<String>> valueSuppliers = new HashMap<>();
        // These four classes take their value from the event itself, through createStatusSupplier.
        valueSuppliers.put(FilterOverflowClickedEvent.class, createStatusSupplier(event));
        valueSuppliers.put(FilterResetEvent.class, createStatusSupplier(event));
        valueSuppliers.put(FilterTabSelectedEvent.class, createStatusSupplier(event));
        valueSuppliers.put(TabSelectedEvent.class, createStatusSupplier(event));
        // Confirming outcomes (AfterPositiveButtonEvent, DialogCompletedEvent) are valued "Clear"
        // and backing out (NegativeButtonEvent, DialogDismissedEvent) "Cancel".
        valueSuppliers.put(AfterPositiveButtonEvent.class, createConstantSupplier("Clear"));
        valueSuppliers.put(DialogCompletedEvent.class, createConstantSupplier("Clear"));
        valueSuppliers.put(NegativeButtonEvent.class, createConstantSupplier("Cancel"));
        valueSuppliers.put(DialogDismissedEvent.class, createConstantSupplier("Cancel"));

        DialogDelegate<String> supplier = valueSuppliers.get(eventClass);
        // Classes with no value supplier, such as DoneEvent or CloseEvent, are
        // tracked with an empty value.
        if (supplier == null) {
            supplier = createConstantSupplier("");
        }

        String value = supplier.get();
        // The order is category, action, value. For example, AfterPositiveButtonEvent gives
        // ("ItineraryResultsView", "ClearFiltersConfirmation", "Clear").
        analytics.trackEvent(category, action, value);
    }

    /**
     * Wraps a fixed string in a DialogDelegate so constant and event-derived values go through the
     * same get call in onEvent.
     */
    private DialogDelegate<String> createConstantSupplier(final String value) {
        return new DialogDelegate<String>() {
            @Override
            public final String get() {
                return value;
            }
        };
    }

    /**
     * Reading is deferred until get is called; an event that is not a StringEvent gives the empty
     * string, matching the default for classes without a supplier.
     */
    private DialogDelegate<String> createStatusSupplier(final Object event) {
        return new DialogDelegate<String>() {
            @Override
            public final String get() {
                if (event instanceof StringEvent) {
                    return ((StringEvent) event).getValue();
                }
                return "";
            }

        };
    }
}
