package unnamed;

import com.solvito.util.StringUtils;

import net.brasaro.android.api.model.Filter;

public final class FilterTracker {

    public static void trackFilter(Filter filter) {

        // A null filter sends no event.
        if (filter != null) {

            String result = "";

            // Parts are appended in a fixed order and joined by "|", e.g. "Stops|Airline". If none
            // of the six flags is set, the label stays "".
            if (filter.hasActiveFilters()) {

                result = appendFilterPart(result, "Mobile", filter.isMobileFiltered());
                result = appendFilterPart(result, "Stops", filter.isStopsFiltered());
                result = appendFilterPart(result, "Duration", filter.isDurationFiltered());
                // Depart and return time filters share the single "Time" part.
                result = appendFilterPart(result, "Time", filter.isDepartTimeFiltered() || filter.isReturnTimeFiltered());
                result = appendFilterPart(result, "Airline", filter.isAirlineFiltered());
                result = appendFilterPart(result, "Airport", filter.isAirportFiltered());
            } else {
                result = "Clear";
            }

            Analytics.trackEvent("ItineraryResultsView", "Filter", result);
        }
    }


    /**
     * Appends a part of the string representing the whole of the filter request
     *
     * @param filterString current result filterString (or empty string for first call)
     * @param addThis      what to add
     * @param addIfTrue    only add if this is true
     * @return result filterString
     */
    private static String appendFilterPart(String filterString, String addThis, boolean addIfTrue) {

        // The first part is added without a separator; each later part gets a "|" in front.
        if (addIfTrue) {
            if (StringUtils.isEmpty(filterString)) {
                filterString += addThis;
            } else {
                filterString += "|" + addThis;
            }
        }

        return filterString;
    }
}
