package unnamed;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.events.dayview.filters.CancelFiltersClickedEvent;
import net.brasaro.android.api.events.dayview.filters.ClearFiltersFilterBarEvent;
import net.brasaro.android.api.events.dayview.filters.ClearFiltersFilterFragmentEvent;
import net.brasaro.android.api.events.dayview.filters.ClearFiltersHiddenResultsEvent;
import net.brasaro.android.api.events.dayview.filters.ClearFiltersPopupEvent;
import net.brasaro.android.api.events.dayview.filters.ClearSingleFilterOverflowEvent;
import net.brasaro.android.api.events.dayview.filters.ClearSingleFilterPopupEvent;
import net.brasaro.android.api.events.dayview.filters.DayViewClearCancelledEvent;
import net.brasaro.android.api.events.dayview.filters.DayViewClearConfirmedEvent;
import net.brasaro.android.api.events.dayview.filters.FilterBackEvent;
import net.brasaro.android.api.events.dayview.filters.FilterBarOverflowEvent;
import net.brasaro.android.api.events.dayview.filters.FilterEvent;
import net.brasaro.android.api.events.dayview.filters.FilterScreenClearCancelledEvent;
import net.brasaro.android.api.events.dayview.filters.FilterScreenClearConfirmedEvent;
import net.brasaro.android.api.events.dayview.filters.FilterTabEvent;
import net.brasaro.android.api.events.dayview.filters.SaveFiltersClickedEvent;
import net.brasaro.android.api.events.dayview.StringEvent;
import net.brasaro.android.events.EventCenter;
import net.brasaro.android.events.EventReceiver;

/**
 * Sends day-view filter events to analytics as (category, action, value). Instances exist only
 * through register, which keeps no reference to the tracker it creates.
 */
public final class DayViewEventTracker implements EventReceiver {
    private final AnalyticsSink analytics;

    /**
     * Every class registered here needs an entry in both the categories and actions maps in
     * onEvent. Otherwise a null category or action reaches trackEvent.
     */
    private DayViewEventTracker(AnalyticsSink analytics) {
        EventCenter.getInstance().register(this, SaveFiltersClickedEvent.class);
        EventCenter.getInstance().register(this, CancelFiltersClickedEvent.class);
        EventCenter.getInstance().register(this, FilterBackEvent.class);
        EventCenter.getInstance().register(this, ClearSingleFilterOverflowEvent.class);
        EventCenter.getInstance().register(this, ClearSingleFilterPopupEvent.class);
        EventCenter.getInstance().register(this, DayViewClearConfirmedEvent.class);
        EventCenter.getInstance().register(this, DayViewClearCancelledEvent.class);
        EventCenter.getInstance().register(this, FilterScreenClearConfirmedEvent.class);
        EventCenter.getInstance().register(this, FilterScreenClearCancelledEvent.class);
        EventCenter.getInstance().register(this, ClearFiltersFilterFragmentEvent.class);
        EventCenter.getInstance().register(this, FilterBarOverflowEvent.class);
        EventCenter.getInstance().register(this, ClearFiltersPopupEvent.class);
        EventCenter.getInstance().register(this, ClearFiltersFilterBarEvent.class);
        EventCenter.getInstance().register(this, ClearFiltersHiddenResultsEvent.class);
        EventCenter.getInstance().register(this, FilterEvent.class);
        EventCenter.getInstance().register(this, FilterTabEvent.class);
        this.analytics = analytics;
    }

    /**
     * Each call registers a separate receiver. The tracker is reachable only through EventCenter.
     */
    public static void register(AnalyticsSink analytics) {
        new DayViewEventTracker(analytics);
    }

    @Override
    public final void onEvent(Object event, Class eventClass) {
        // The maps are rebuilt on every event. Keys are exact event classes, so a subclass of a
        // registered event finds no entry.
        Map<Class, String> categories = new HashMap<>();
        categories.put(SaveFiltersClickedEvent.class, "FilterScreen");
        categories.put(CancelFiltersClickedEvent.class, "FilterScreen");
        categories.put(FilterBackEvent.class, "FilterScreen");
        categories.put(FilterScreenClearConfirmedEvent.class, "FilterScreen");
        categories.put(FilterScreenClearCancelledEvent.class, "FilterScreen");
        categories.put(FilterTabEvent.class, "FilterScreen");
        categories.put(ClearSingleFilterOverflowEvent.class, "ItineraryResultsView");
        categories.put(ClearSingleFilterPopupEvent.class, "ItineraryResultsView");
        categories.put(DayViewClearConfirmedEvent.class, "ItineraryResultsView");
        categories.put(DayViewClearCancelledEvent.class, "ItineraryResultsView");
        categories.put(ClearFiltersFilterFragmentEvent.class, "ItineraryResultsView");
        categories.put(FilterBarOverflowEvent.class, "ItineraryResultsView");
        categories.put(ClearFiltersPopupEvent.class, "ItineraryResultsView");
        categories.put(ClearFiltersFilterBarEvent.class, "ItineraryResultsView");
        categories.put(ClearFiltersHiddenResultsEvent.class, "ItineraryResultsView");
        categories.put(FilterEvent.class, "ItineraryResultsView");

        // The category names the screen that raised the event, either the filter screen or the
        // itinerary results view. It is null for an unmapped class.
        String category = categories.get(eventClass);
        Map<Class, String> actions = new HashMap<>();
        actions.put(SaveFiltersClickedEvent.class, "SaveFiltersClicked");
        actions.put(CancelFiltersClickedEvent.class, "CancelFiltersClicked");
        actions.put(FilterBackEvent.class, "Back");
        // Confirmed and cancelled events share this action name. The value "Clear" or "Cancel" set
        // below tells them apart.
        actions.put(FilterScreenClearConfirmedEvent.class, "ClearFiltersConfirmation");
        actions.put(FilterScreenClearCancelledEvent.class, "ClearFiltersConfirmation");
        actions.put(FilterTabEvent.class, "FilterTab");
        actions.put(ClearSingleFilterOverflowEvent.class, "ClearSingleFilterOverflowClicked");
        actions.put(ClearSingleFilterPopupEvent.class, "ClearSingleFilterPopupClicked");
        actions.put(DayViewClearConfirmedEvent.class, "ClearFiltersConfirmation");
        actions.put(DayViewClearCancelledEvent.class, "ClearFiltersConfirmation");
        actions.put(ClearFiltersFilterFragmentEvent.class, "ClearFiltersOnDayViewFilterFragmentClicked");
        actions.put(FilterBarOverflowEvent.class, "FilterBarOverflowClicked");
        actions.put(ClearFiltersPopupEvent.class, "ClearFiltersOnDayViewPopupClicked");
        actions.put(ClearFiltersFilterBarEvent.class, "ClearFiltersOnDayViewFilterBarClicked");
        actions.put(ClearFiltersHiddenResultsEvent.class, "ClearFiltersOnDayViewHiddenResultsClicked");
        actions.put(FilterEvent.class, "Filter");

        String action = actions.get(eventClass);
        // A supplier is built for every listed class, but only the one for eventClass is read. All
        // status suppliers capture the same event.
        Map<Class, DialogDelegate<String>> valueSuppliers = new HashMap<>();
        valueSuppliers.put(ClearSingleFilterOverflowEvent.class, createStatusSupplier(event));
        valueSuppliers.put(ClearSingleFilterPopupEvent.class, createStatusSupplier(event));
        valueSuppliers.put(FilterEvent.class, createStatusSupplier(event));
        valueSuppliers.put(FilterTabEvent.class, createStatusSupplier(event));
        valueSuppliers.put(DayViewClearConfirmedEvent.class, createConstantSupplier("Clear"));
        valueSuppliers.put(FilterScreenClearConfirmedEvent.class, createConstantSupplier("Clear"));
        valueSuppliers.put(DayViewClearCancelledEvent.class, createConstantSupplier("Cancel"));
        valueSuppliers.put(FilterScreenClearCancelledEvent.class, createConstantSupplier("Cancel"));

        DialogDelegate<String> supplier = valueSuppliers.get(eventClass);
        // Classes with no value supplier, such as SaveFiltersClickedEvent or FilterBackEvent, are
        // tracked with an empty value.
        if (supplier == null) {
            supplier = createConstantSupplier("");
        }

        String value = supplier.get();
        // The order is category, action, value. For example, DayViewClearConfirmedEvent gives
        // ("ItineraryResultsView", "ClearFiltersConfirmation", "Clear").
        analytics.trackEvent(category, action, value);
    }

    /**
     * Returns the same string on every get().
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
     * The value is read from the event only when get() runs. An event that is not a StringEvent,
     * including null, gives "" instead of failing.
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
