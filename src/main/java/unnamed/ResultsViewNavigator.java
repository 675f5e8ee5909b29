/*
 * Reports the browse, month and day result screens as page views through AnalyticsDispatcher, each
 * path built as /<view>/<origin code>/<destination code>/. getPlaceCode turns a missing place or a
 * missing code into an empty segment, so the path keeps its shape. Only the month view also
 * records an AnalyticsTracker action.
 */
package unnamed;

import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

public final class ResultsViewNavigator {
    /**
     * The user has navigated to a browse view search.
     */
    public static void trackBrowseView(Search search) {
        // Example: origin LON and destination NYC give "/browse-view/LON/NYC/".
        String journeyPagePath = String.format(
                "/browse-view/%s/%s/",
                getPlaceCode(search.getOrigin()),
                getPlaceCode(search.getDestination()));

        AnalyticsDispatcher.getInstance().sendPageView(journeyPagePath);
    }

    /**
     * The user has navigated to a chart view.
     */
    public static void trackMonthView(Search search) {
        AnalyticsTracker.trackAction("ChartView");

        String journeyPagePath = String.format(
                "/month-view/%s/%s/",
                getPlaceCode(search.getOrigin()),
                getPlaceCode(search.getDestination()));

        AnalyticsDispatcher.getInstance().sendPageView(journeyPagePath);
    }

    public static void trackDayView(Search search) {
        String fromCode = getPlaceCode(search.getOrigin());
        String toCode = getPlaceCode(search.getDestination());
        String journeyPagePath;

        Search.CabinClass cabinClass = search.getCabinClass();

        // The cabin class picks the view suffix: Business "-b", First "-1", PremiumEconomy "-p",
        // any other class none; Business from LON to NYC gives "/day-view-b/LON/NYC/".
        switch (cabinClass) {

            case Business:
                journeyPagePath = String.format(
                        "/day-view-b/%s/%s/", fromCode,
                        toCode);
                break;
            case First:
                journeyPagePath = String.format(
                        "/day-view-1/%s/%s/",
                        fromCode,
                        toCode);
                break;
            case PremiumEconomy:
                journeyPagePath = String.format(
                        "/day-view-p/%s/%s/",
                        fromCode,
                        toCode);
                break;
            default:
                journeyPagePath = String.format(
                        "/day-view/%s/%s/",
                        fromCode,
                        toCode);
        }

        AnalyticsDispatcher.getInstance().sendPageView(journeyPagePath);
    }

    private static String getPlaceCode(Place place) {
        // Example: a null origin with destination NYC yields "/browse-view//NYC/".
        if (place == null) {
            return "";
        } else {
            String code = place.getCode();

            if (code == null) {
                code = "";
            }

            return code;
        }
    }

}
