/*
 * Static helpers that report search-screen actions, most of them twice. One report is an
 * AnalyticsTracker action, often with a parameter map; the other is an Analytics event whose
 * category usually comes from UserContext.toCategory. Date picks are labelled by comparing the
 * date with today and tomorrow from CalendarFactory, and hidden results by the origin and
 * destination nodeType.
 */
package unnamed;

import com.solvito.util.FlexibleDate;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.activity.BaseDatePickerActivity;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.filters.AbstractResultItemFilter;
import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

public final class SearchTracker {

    public static void trackDirectOnly(boolean selected, UserContext userContext) {
        Map<String, String> directOnlyMap = new HashMap<String, String>();
        // The same choice is sent twice: as ON/OFF in the map and as Checked/Unchecked in the
        // event label.
        directOnlyMap.put("DirectFlightsOnly", selected ? "ON" : "OFF");
        AnalyticsTracker.trackActionWithParams("SearchScreenDirectOnlyFlightsToggled", directOnlyMap);

        Analytics.trackEvent(UserContext.toCategory(userContext), "Direct", selected ? "Checked" : "Unchecked");
    }

    public static void trackSwapDestinations(UserContext userContext) {
        AnalyticsTracker.trackAction("SwitchDestinations");

        Analytics.trackEvent(UserContext.toCategory(userContext), "OrigDestSwitch", "Click");
    }

    public static void trackReturnToggle(boolean isReturnTrip, UserContext userContext) {
        AnalyticsTracker.trackAction("ToggleReturn");

        // The label is "On" when isReturnTrip is true and "Off" otherwise, sent under the action
        // "Oneway".
        Analytics.trackEvent(UserContext.toCategory(userContext), "Oneway", isReturnTrip ? "On" : "Off");
    }

    public static void trackDatePick(FlexibleDate flexibleDate,
                                     BaseDatePickerActivity.CalendarDateSelectorType calendarDateSelectorType,
                                     UserContext userContext) {
        String gaLabel;
        String gaAction;

        // Only the two depart selector types map to DatePick_From; every other selector type
        // reports DatePick_To.
        switch (calendarDateSelectorType) {
            case CalendarDepart:
            case WheelDepart:
                gaAction = "DatePick_From";
                gaLabel = getDateLabel(flexibleDate, true);
                break;
            default:
                gaAction = "DatePick_To";
                gaLabel = getDateLabel(flexibleDate, false);
        }

        Analytics.trackEvent(UserContext.toCategory(userContext), gaAction, gaLabel);
    }

    private static String getDateLabel(FlexibleDate date, boolean isOutbound) {
        String gaLabel;
        // Flexible windows take precedence over the exact-day checks: an anytime window is Any and
        // a month window is Month, whatever the date.
        if (date.getWindow() == FlexibleDate.FlexibleWindow.WindowAnytime) {
            gaLabel = "Any";
        } else if (date.getWindow() == FlexibleDate.FlexibleWindow.WindowMonth) {
            gaLabel = "Month";
        } else {
            Date today = CalendarFactory.today();
            // Tomorrow is today advanced by one Calendar.DAY_OF_MONTH through
            // DateRangeChecker.addToDate, so a pick one day ahead is Tomorrow and two days ahead
            // is SingleDate.
            Date tomorrow = DateRangeChecker.addToDate(CalendarFactory.newCalendar(), today, Calendar.DAY_OF_MONTH, 1);
            if (date.isSameDay(today)) {
                gaLabel = "Today";
            } else if (date.isSameDay(tomorrow)) {
                gaLabel = "Tomorrow";
            } else {
                gaLabel = "SingleDate";
            }
        }
        return gaLabel;
    }

    /**
     * Pax Picker pick event.
     */
    public static void trackPassengers(Passengers p, UserContext userContext) {
        Map<String, String> passengerMap = new HashMap<String, String>();
        passengerMap.put("Adult Passengers", Integer.toString(p.getAdults()));
        passengerMap.put("Child Passengers", Integer.toString(p.getChildren()));
        passengerMap.put("Infant Passengers", Integer.toString(p.getInfants()));
        AnalyticsTracker.trackActionWithParams("PassengerPickerDone", passengerMap);

        // Example: 2 adults, 1 child and 0 infants give "2_1_0", matching the counts put in the
        // map above.
        String passengerString = String.format("%d_%d_%d", p.getAdults(), p.getChildren(), p.getInfants());
        Analytics.trackEvent(UserContext.toCategory(userContext), "Passengers", passengerString);
    }

    /**
     * Called when a search/widget is modified wherever user should no longer see it.
     */
    public static void trackHiddenResult(AbstractResultItemFilter filter, Search search) {
        Map<String, String> resultMap = AnalyticsTracker.searchParams(search);
        // The map from searchParams gets one more entry, naming the filter by its toString.
        resultMap.put("HiddenResult", filter.toString());
        AnalyticsTracker.trackActionWithParams(AnalyticsTracker.APSALAR_CALL_HIDDEN_RESULT, resultMap);

        String gaLabel = null;

        // Checks run in the order country, airport, calendar, airline, each testing both ends, and
        // the first match wins; a nodeType 17 origin with a nodeType 15 destination gives Country.
        if (isCountry(search.getOrigin()) || isCountry(search.getDestination())) {
            gaLabel = "Country";
        } else if (isAirport(search.getOrigin()) || isAirport(search.getDestination())) {
            gaLabel = "Airport";
        } else if (search.isCalendarSearch()) {
            gaLabel = "Calendar";
        } else if (isAirline(search.getOrigin()) || isAirline(search.getDestination())) {
            gaLabel = "Airline";
        }

        // no event for an unrecognised filter
        if (gaLabel != null) {
            Analytics.trackEvent("Widget", "PreviewEdit-Remove", gaLabel);
        }
    }

    /**
     * isAirport, isAirline and isCountry each compare nodeType with fixed values; isAirline
     * accepts two values.
     */
    private static boolean isAirport(Place place) {
        return place.nodeType == 15;
    }

    private static boolean isAirline(Place place) {
        return place.nodeType == 12 || place.nodeType == 11;
    }

    private static boolean isCountry(Place place) {
        return place.nodeType == 17;
    }

    public static void trackWidgetCreated(Search search) {
        AnalyticsTracker.trackActionWithParams(AnalyticsTracker.APSALAR_CALL_WIDGET_CREATED, AnalyticsTracker.searchParams(search));
        // Created and shared widgets send the same Widget/Create event; only the AnalyticsTracker
        // constant differs.
        sendWidgetCreateEvent(search);
    }

    public static void trackWidgetShared(Search search) {
        AnalyticsTracker.trackActionWithParams(AnalyticsTracker.APSALAR_CALL_WIDGET_SHARED, AnalyticsTracker.searchParams(search));
        sendWidgetCreateEvent(search);
    }

    private static void sendWidgetCreateEvent(Search search) {
        // Reads the codes without the empty-string fallback used in ResultsViewNavigator, so a
        // null code shows as "null"; otherwise e.g. "LON_NYC".
        Analytics.trackEvent("Widget", "Create", search.getOrigin().getCode() + "_" + search.getDestination().getCode());
    }

    public static void trackCabinClass(Search.CabinClass cabinClass, UserContext context) {
        // The label is the cabin class's googleAnalyticsEventLabel field.
        Analytics.trackEvent(UserContext.toCategory(context), "CabinClass", cabinClass.googleAnalyticsEventLabel);
    }
}
