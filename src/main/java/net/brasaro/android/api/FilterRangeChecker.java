package net.brasaro.android.api;

import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.filterStats.FilterStats;

/**
 * Checks a filter against the stats of a new result.
 */
public final class FilterRangeChecker {
    private final FilterStats stats;
    private final Filter filter;

    public FilterRangeChecker(FilterStats stats, Filter filter) {
        this.stats = stats;
        this.filter = filter;
    }

    /**
     * True when the filter limits the duration to a value outside the result's shortest to longest
     * leg, so the limit no longer fits the choices the duration filter offers.
     */
    public boolean isDurationOutOfRange() {
        if (stats == null || filter == null || !filter.hasDuration() || stats.getMaxDuration() == 0) {
            return false;
        }
        return filter.getDuration() < stats.getMinDuration() || filter.getDuration() > stats.getMaxDuration();
    }
}
