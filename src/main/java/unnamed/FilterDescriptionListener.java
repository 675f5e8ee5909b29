/*
 * Keeps the filter description texts in step with the filter state. After registerEvents, each
 * filter-stats event becomes one view call for each filter part that is set: stops, duration,
 * airlines and airports. Each text comes from the label provider, and the airlines text also uses
 * the event's stats. Departure and return times are merged into one time description. A part that
 * is not set gets no call, so whatever the view showed for it before is left in place.
 */
package unnamed;

import com.solvito.util.StringUtils;

import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.filterStats.FilterStats;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.events.EventSubscriber;
import net.brasaro.android.ui.filters.FilterLabelProvider;

public final class FilterDescriptionListener implements EventSubscriber, EventReceiver
{
    private FilterDescriptionView descriptionView;
    private final FilterLabelProvider labelProvider;

    public FilterDescriptionListener(FilterDescriptionView descriptionView, FilterLabelProvider labelProvider)
    {
        this.descriptionView = descriptionView;
        this.labelProvider = labelProvider;
    }

    @Override
    public final void registerEvents()
    {
        EventBus.getInstance().register(this, DayViewEvents.FilterStatsEvent.class);
    }

    @Override
    public final void unregisterEvents()
    {
        EventBus.getInstance().unregister(this);
    }

    @Override
    public final void onEvent(Object eventObject, @SuppressWarnings("rawtypes") Class eventClass)
    {
        if (eventClass == DayViewEvents.FilterStatsEvent.class)
        {
            DayViewEvents.FilterStatsEvent filterStatsEvent = (DayViewEvents.FilterStatsEvent) eventObject;

            Filter filter = filterStatsEvent.filter;
            FilterStats filterStats = filterStatsEvent.stats;

            if (filter.hasStops())
            {
                descriptionView.setStopsDescription(labelProvider.stopsText(filter));
            }

            if (filter.hasDuration())
            {
                descriptionView.setDurationDescription(labelProvider.durationText(filter));
            }

            if (filter.hasAirlines())
            {
                // The airlines text is the only one that takes the stats, which come from the same
                // event as the filter.
                descriptionView.setAirlinesDescription(labelProvider.airlinesText(filter, filterStats));
            }

            if (filter.hasAirports())
            {
                descriptionView.setAirportsDescription(labelProvider.airportsText(filter));
            }

            // Builds the time text. Departure alone gives its text, and return alone gives its
            // text with no leading comma. With both, the result is departure, then ", ", then
            // return, e.g. "morning" and "evening" give "morning, evening".
            StringBuilder stringBuilder = new StringBuilder();

            if (filter.hasDepartureTime())
            {
                stringBuilder.append(labelProvider.departureTimeText(filter));
            }

            if (filter.hasReturnTime())
            {
                if (filter.hasDepartureTime())
                {
                    stringBuilder.append(", ");
                }

                stringBuilder.append(labelProvider.returnTimeText(filter));
            }

            String timeDescription = stringBuilder.toString();

            // The string is empty only when neither time part is set; in that case the time
            // description is left untouched.
            if (!StringUtils.isEmpty(timeDescription))
            {
                descriptionView.setTimeDescription(timeDescription);
            }
        }
    }
}
