/*
 * String keys naming the six filters, used as view tags, tab tags and map keys, along with their
 * default order.
 */
package net.brasaro.android.ui.filters;

import java.util.ArrayList;
import java.util.List;

public final class FilterKeys {

    public static final String DURATION = "duration";
    public static final String STOPS = "stops";
    public static final String TIME = "time";
    public static final String AIRLINE = "airline";
    public static final String AIRPORT = "airport";
    public static final String MOBILE = "mobile";

    /**
     * Returns a new modifiable list on every call, in the order mobile, stops, duration, time,
     * airline, airport. Callers can change it freely.
     */
    public static List<String> defaultOrder(){
        List<String> filters = new ArrayList<String>();
        filters.add(FilterKeys.MOBILE);
        filters.add(FilterKeys.STOPS);
        filters.add(FilterKeys.DURATION);
        filters.add(FilterKeys.TIME);
        filters.add(FilterKeys.AIRLINE);
        filters.add(FilterKeys.AIRPORT);
        return filters;
    }
}
