/*
 * Mirrors the filter state onto the six filter controls. After registerEvents, it receives three
 * event classes from the shared bus. A filter-stats event decides, for each control, whether it is
 * shown (from the availability flags) and whether it is marked active (from the filter). The
 * clickable and non-clickable events switch all six controls at once.
 */
package unnamed;

import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.FilterAvailability;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.events.EventSubscriber;

public final class FilterStateListener implements EventSubscriber, EventReceiver
{
    private final FilterStateView filterStateView;

    public FilterStateListener(FilterStateView filterStateView)
    {
        this.filterStateView = filterStateView;
    }

    @Override
    public final void registerEvents()
    {
        // onEvent handles exactly these three classes, so a class added there also needs a
        // registration here.
        EventBus.getInstance().register(this, DayViewEvents.FilterStatsEvent.class);
        EventBus.getInstance().register(this, DayViewEvents.FiltersClickableEvent.class);
        EventBus.getInstance().register(this, DayViewEvents.FiltersNonClickableEvent.class);
    }

    @Override
    public final void unregisterEvents()
    {
        EventBus.getInstance().unregister(this);
    }

    @Override
    public final void onEvent(Object eventObject, @SuppressWarnings("rawtypes") Class eventClass)
    {
        // The three checks are separate ifs, but an event has a single class, so at most one
        // branch runs per call.
        if (eventClass == DayViewEvents.FilterStatsEvent.class)
        {
            DayViewEvents.FilterStatsEvent filterStatsEvent = (DayViewEvents.FilterStatsEvent) eventObject;

            Filter filter = filterStatsEvent.filter;
            FilterAvailability filterAvailability = filterStatsEvent.availability;

            // Mobile, airport, airline and duration follow one pattern. When available, the
            // control is shown and then marked active or inactive. When unavailable, it is only
            // hidden, and its active mark is left as it was.
            if (filterAvailability.isMobile())
            {
                filterStateView.showMobileSelection();
                // Unlike the other controls, the mobile mark comes from isMobileSitesOnly rather
                // than from a has-check.
                if (filter.isMobileSitesOnly())
                {
                    filterStateView.setMobileActive();
                }
                else
                {
                    filterStateView.setMobileInactive();
                }
            }
            else
            {
                filterStateView.hideMobileSelection();
            }

            if (filterAvailability.isAirport())
            {
                filterStateView.showAirportSelection();
                if (filter.hasAirports())
                {
                    filterStateView.setAirportActive();
                }
                else
                {
                    filterStateView.setAirportInactive();
                }
            }
            else
            {
                filterStateView.hideAirportSelection();
            }

            if (filterAvailability.isAirline())
            {
                filterStateView.showAirlineSelection();
                if (filter.hasAirlines())
                {
                    filterStateView.setAirlineActive();
                }
                else
                {
                    filterStateView.setAirlineInactive();
                }
            }
            else
            {
                filterStateView.hideAirlineSelection();
            }

            // Stops has no availability flag here, so it is shown and marked on every stats event.
            filterStateView.showStopsSelection();
            if (filter.hasStops())
            {
                filterStateView.setStopsActive();
            }
            else
            {
                filterStateView.setStopsInactive();
            }

            if (filterAvailability.isDuration())
            {
                filterStateView.showDurationSelection();
                if (filter.hasDuration())
                {
                    filterStateView.setDurationActive();
                }
                else
                {
                    filterStateView.setDurationInactive();
                }
            }
            else
            {
                filterStateView.hideDurationSelection();
            }

            // Time is shown on every stats event and counts as active when either the departure or
            // the return time is set. For example, a return time alone still gives active.
            filterStateView.showTimeSelection();
            if (filter.hasDepartureTime() || filter.hasReturnTime())
            {
                filterStateView.setTimeActive();
            }
            else
            {
                filterStateView.setTimeInactive();
            }
        }

        // Clickability is set on all six controls regardless of their availability or visibility.
        if (eventClass == DayViewEvents.FiltersClickableEvent.class)
        {
            filterStateView.setMobileClickable();
            filterStateView.setAirportClickable();
            filterStateView.setAirlineClickable();
            filterStateView.setStopsClickable();
            filterStateView.setTimeClickable();
            filterStateView.setDurationClickable();
        }

        if (eventClass == DayViewEvents.FiltersNonClickableEvent.class)
        {
            filterStateView.setMobileNonClickable();
            filterStateView.setAirportNonClickable();
            filterStateView.setAirlineNonClickable();
            filterStateView.setStopsNonClickable();
            filterStateView.setTimeNonClickable();
            filterStateView.setDurationNonClickable();
        }
    }
}
