/*
 * Maps each filter key to its active and inactive tab icons in a static map filled when the class
 * loads. FilterTabHost reads this map to build each tab's indicator.
 */
package net.brasaro.android.ui.filters;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.R;

public final class FilterTab {

    public final String key;
    public final int activeIconRes;
    public final int inactiveIconRes;

    private FilterTab(String key, int activeIconRes, int inactiveIconRes) {
        this.key = key;
        this.activeIconRes = activeIconRes;
        this.inactiveIconRes = inactiveIconRes;
    }

    /**
     * Holds exactly the six FilterKeys keys; a lookup with any other key returns null.
     */
    public static final Map<String, FilterTab> tabs = new HashMap<String, FilterTab>();

    static {
        tabs.put(FilterKeys.MOBILE, new FilterTab(FilterKeys.MOBILE, R.drawable.filter_tab_mobile_active, R.drawable.filter_tab_mobile_inactive));
        tabs.put(FilterKeys.STOPS, new FilterTab(FilterKeys.STOPS, R.drawable.filter_tab_stops_active, R.drawable.filter_tab_stops_inactive));
        tabs.put(FilterKeys.DURATION, new FilterTab(FilterKeys.DURATION, R.drawable.filter_tab_duration_active, R.drawable.filter_tab_duration_inactive));
        tabs.put(FilterKeys.TIME, new FilterTab(FilterKeys.TIME, R.drawable.filter_tab_time_active, R.drawable.filter_tab_times_inactive));
        tabs.put(FilterKeys.AIRLINE, new FilterTab(FilterKeys.AIRLINE, R.drawable.filter_tab_airlines_active, R.drawable.filter_tab_airlines_inactive));
        tabs.put(FilterKeys.AIRPORT, new FilterTab(FilterKeys.AIRPORT, R.drawable.filter_tab_airports_active, R.drawable.filter_tab_airports_inactive));
    }
}
