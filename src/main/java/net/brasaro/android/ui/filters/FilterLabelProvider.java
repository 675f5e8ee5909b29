/*
 * Contract for the display string of each filter's current setting, implemented by
 * FilterLabelFormatter; only the airline text also needs the result's FilterStats.
 */
package net.brasaro.android.ui.filters;

import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.filterStats.FilterStats;

public interface FilterLabelProvider {

    String stopsText(Filter filter);

    String airlinesText(Filter filter, FilterStats filterStats);

    String durationText(Filter filter);

    String departureTimeText(Filter filter);

    String returnTimeText(Filter filter);

    String airportsText(Filter filter);
}
