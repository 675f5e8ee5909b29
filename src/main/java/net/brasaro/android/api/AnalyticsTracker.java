package net.brasaro.android.api;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

import unnamed.AnalyticsDispatcher;
import unnamed.ErrorCode;
import unnamed.SwrveManager;

/**
 * Static facade for named events with optional attributes, sent to the engagement SDK. The many
 * method names callers use (event, action, view, screen, row click) all log one named event.
 * The instance from {@link #getInstance()} sends category/action/label events to Google Analytics
 * through {@link AnalyticsDispatcher}.
 */
public final class AnalyticsTracker {

    public static final String EVENT_WIDGET_SEARCH = "WidgetSearch";
    public static final String EVENT_WIDGET_RESULT = "WidgetResult";
    public static final String WIDGET_EDIT = "WidgetEdit";
    public static final String WIDGET_CREATION_FAILED = "WidgetCreationFailed";
    public static final String WIDGET_LOCATION_UPDATED = "WidgetLocationUpdated";
    public static final String PREVIEW_RESET = "WidgetPreviewReset";
    public static final String MOBILE_SITES_ONLY_CHANGED = "RefineMobileSitesOnlyChanged";
    public static final String APSALAR_CALL_WIDGET_CREATED = "WidgetCreated";
    public static final String APSALAR_CALL_WIDGET_SHARED = "WidgetShared";
    public static final String APSALAR_CALL_HIDDEN_RESULT = "WidgetHiddenResult";

    /**
     * Indexed by the results sort order: 0 price, 1 depart take-off, 2 depart landing, 3 return
     * take-off, 4 return landing, 5 airline, 6 duration.
     */
    public static final String[] sortOrderEvents = {
            "SortOrderPrice",
            "SortOrderDepartTakeOff",
            "SortOrderDepartLanding",
            "SortOrderReturnTakeOff",
            "SortOrderReturnLanding",
            "SortOrderAirline",
            "SortOrderDuration"
    };

    private static final AnalyticsTracker instance = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /** Sends a category/action/label event to the analytics trackers. */
    public void send(ErrorCode code) {
        AnalyticsDispatcher.getInstance().sendEvent(code);
    }

    public void track(ErrorCode code) {
        send(code);
    }

    /** Logs a named event with attributes; a null map logs the event without any. */
    public static void trackEvent(String name, Map<String, String> attributes) {
        SwrveManager.getInstance().event(name,
                attributes == null ? new HashMap<String, String>() : attributes);
    }

    public static void trackEvent(String name) {
        trackEvent(name, null);
    }

    public static void logEvent(String name) {
        trackEvent(name, null);
    }

    public static void logEventWithAttributes(String name, Map<String, String> attributes) {
        trackEvent(name, attributes);
    }

    public static void trackEventWithParams(String name, Map<String, String> params) {
        trackEvent(name, params);
    }

    public static void trackEventWithParameters(String name, Map<String, String> params) {
        trackEvent(name, params);
    }

    public static void trackAction(String name) {
        trackEvent(name, null);
    }

    public static void trackActionWithParams(String name, Map<String, String> params) {
        trackEvent(name, params);
    }

    public static void track(String name) {
        trackEvent(name, null);
    }

    public static void trackView(String name) {
        trackEvent(name, null);
    }

    public static void trackScreen(String name) {
        trackEvent(name, null);
    }

    public static void trackRowClick(String name) {
        trackEvent(name, null);
    }

    /**
     * The attributes of a search, in a new map callers may add to: "From" and "To" codes,
     * "Return" and "DirectFlightsOnly" as "ON"/"OFF", the three passenger counts and "CabinClass".
     */
    public static Map<String, String> searchParams(Search search) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("From", codeOf(search.getOrigin()));
        params.put("To", codeOf(search.getDestination()));
        params.put("Return", search.isReturn() ? "ON" : "OFF");
        params.put("DirectFlightsOnly", search.isDirectOnly() ? "ON" : "OFF");
        Passengers passengers = search.getPassengers();
        if (passengers != null) {
            params.put("Adult Passengers", Integer.toString(passengers.getAdults()));
            params.put("Child Passengers", Integer.toString(passengers.getChildren()));
            params.put("Infant Passengers", Integer.toString(passengers.getInfants()));
        }
        if (search.getCabinClass() != null) {
            params.put("CabinClass", search.getCabinClass().googleAnalyticsEventLabel);
        }
        return params;
    }

    public static Map<String, String> getSearchParams(Search search) {
        return searchParams(search);
    }

    public static Map<String, String> getSearchParameters(Search search) {
        return searchParams(search);
    }

    private static String codeOf(Place place) {
        return place == null ? "" : place.getCode();
    }
}
