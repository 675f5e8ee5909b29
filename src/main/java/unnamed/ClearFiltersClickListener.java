/*
 * Drives the clear-filters overflow control. The constructor installs this object as the
 * overflow's click handler. Once registerEvents has been called, each filter-stats event on the
 * shared bus sets the overflow active or inactive, depending on whether the filter is active. A
 * click announces itself on the bus and opens a popup menu; the menu's action posts a clear
 * request followed by a cleared notice.
 */
package unnamed;

import android.view.View;

import net.brasaro.android.R;
import net.brasaro.android.api.delegates.Action;
import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.events.EventSubscriber;
import net.brasaro.android.ui.PopupMenuProvider;

public final class ClearFiltersClickListener implements View.OnClickListener, EventSubscriber, EventReceiver
{
    private OverflowController overflowController;
    private final PopupMenuProvider popupMenuProvider;

    public ClearFiltersClickListener(OverflowController overflowController, PopupMenuProvider popupMenuProvider)
    {
        this.overflowController = overflowController;
        this.popupMenuProvider = popupMenuProvider;
        // This runs during construction, so clicks reach onClick as soon as the controller is
        // wired, whether or not registerEvents has been called yet.
        overflowController.setOverflowClickListener(this);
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
        // Classes are compared by identity, so only the exact FilterStatsEvent class is handled
        // and any other class passes through with no effect.
        if (eventClass == DayViewEvents.FilterStatsEvent.class)
        {
            DayViewEvents.FilterStatsEvent filterStatsEvent = (DayViewEvents.FilterStatsEvent) eventObject;

            if (filterStatsEvent.filter.isActive())
            {
                overflowController.setOverflowToActive();
            }
            else
            {
                overflowController.setOverflowToInactive();
            }
        }
    }

    @Override
    public final void onClick(final View view)
    {
        // Posted on every click, before the menu is created, whatever the user then does with the
        // menu.
        EventBus.getInstance().post(new DayViewEvents.ClearFiltersOverflowClickedEvent(), DayViewEvents.ClearFiltersOverflowClickedEvent.class);

        popupMenuProvider.createPopupMenu(R.string.refineresults_clearfilters, new Action()
        {
            @Override
            public final void execute()
            {
                // Both events are posted only when the menu action runs, and always in this order:
                // the request first, then the cleared notice.
                EventBus.getInstance().post(new DayViewEvents.ClearFiltersRequestedEvent(), DayViewEvents.ClearFiltersRequestedEvent.class);
                EventBus.getInstance().post(new DayViewEvents.FiltersClearedEvent(), DayViewEvents.FiltersClearedEvent.class);
            }
        }, view);
    }
}
