/*
 * Hides the filter bar's progress view each time filter stats arrive on the event bus. Nothing is
 * received until registerEvents is called, and unregisterEvents removes this object from the bus.
 */
package unnamed;

import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.events.EventSubscriber;

/**
 * Hides the filter bar's progress view once filter stats for the results arrive.
 */
public final class SearchEventListener implements EventSubscriber, EventReceiver
{
    private final SearchInput searchInput;

    public SearchEventListener(SearchInput searchInput)
    {
        this.searchInput = searchInput;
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
    public final void onEvent(Object event, @SuppressWarnings("rawtypes") Class eventClass)
    {
        // The class is compared by identity, so only FilterStatsEvent itself matches and a
        // subclass of it would not.
        if (eventClass == DayViewEvents.FilterStatsEvent.class)
        {
            searchInput.hideProgress();
        }
    }
}
