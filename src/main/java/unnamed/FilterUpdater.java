package unnamed;

import net.brasaro.android.ui.filters.FilterCondition;

public final class FilterUpdater
{
    private FilterCondition condition;
    private FilterUpdateTarget target;

    public FilterUpdater(FilterCondition condition, FilterUpdateTarget target)
    {
        this.condition = condition;
        this.target = target;
    }

    public final void applyFilterUpdates()
    {
        // When the condition is unavailable nothing refreshes. Otherwise all six parts refresh in
        // this fixed order.
        if (condition.isAvailable())
        {
            target.refreshStops();
            target.refreshAirlines();
            target.refreshTimes();
            target.refreshAirports();
            target.refreshDuration();
            target.refreshMobile();
        }
    }
}
