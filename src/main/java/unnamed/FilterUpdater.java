/*
 * Refreshes the six filter sections of the filter bar in a fixed order, but only while the filter
 * condition reports availability; otherwise applyFilterUpdates does nothing.
 */
package unnamed;

import net.brasaro.android.ui.filters.FilterCondition;

public final class FilterUpdater
{
    private FilterCondition condition;
    private FilterBarView target;

    public FilterUpdater(FilterCondition condition, FilterBarView target)
    {
        this.condition = condition;
        this.target = target;
    }

    public final void applyFilterUpdates()
    {
        // The condition is read on each call, so the same updater keeps working after availability
        // changes.
        if (condition.isAvailable())
        {
            target.updateStopsFilter();
            target.updateAirlinesFilter();
            target.updateTimesFilter();
            target.updateAirportsFilter();
            target.updateDurationFilter();
            target.updateMobileFilter();
        }
    }
}
