package net.brasaro.android.api;

import java.util.HashSet;
import java.util.Set;

import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.filterStats.CarrierStats;
import net.brasaro.android.api.model.filterStats.FilterStats;
import net.brasaro.android.api.model.routedate.Carrier;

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

    /** True when a limit of the filter lies outside what the result offers. */
    public boolean isOutOfRange() {
        return isDurationOutOfRange();
    }

    /**
     * True when the filter hides carriers or airports that the result does not have, so those
     * choices no longer apply to it.
     */
    public boolean isInapplicable() {
        if (stats == null || filter == null) {
            return false;
        }
        Set<Carrier> carriers = new HashSet<Carrier>();
        for (CarrierStats carrierStats : stats.getCarrierStats()) {
            carriers.add(carrierStats.getCarrier());
        }
        if (!filter.isAllCarriersSelected() && !carriers.containsAll(filter.getSelectedCarriers())) {
            return true;
        }
        Set<Place> places = new HashSet<Place>(stats.getOriginPlaces());
        places.addAll(stats.getDestinationPlaces());
        return !places.containsAll(filter.getExcludedPlaces());
    }
}
