/*
 * Wires the clear-filters control to the shared event bus behind a feature gate. The constructor
 * registers this object as the controller's click handler. Filter-stats events, received once
 * registerEvents has run, switch the control active or inactive from the filter's state. Each
 * click posts a clear request and then one of two gate events, chosen by the gate's value at click
 * time.
 */
package unnamed;

import android.view.View;

import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.events.EventSubscriber;

public final class ClearFiltersGateListener implements View.OnClickListener, EventSubscriber, EventReceiver
{
    private FeatureGate featureGate;
    private ClearFiltersController controller;

    public ClearFiltersGateListener(FeatureGate featureGate, ClearFiltersController controllerArg)
    {
        this.featureGate = featureGate;
        controller = controllerArg;
        // Because this is handed out from the constructor, the controller can route clicks here as
        // soon as construction ends, independent of bus registration.
        controller.setClearFiltersClickListener(this);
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
        // Only the exact FilterStatsEvent class is handled; any other class reaching onEvent is
        // ignored.
        if (eventClass == DayViewEvents.FilterStatsEvent.class)
        {
            DayViewEvents.FilterStatsEvent filterStatsEvent = (DayViewEvents.FilterStatsEvent) eventObject;

            if (filterStatsEvent.filter.isActive())
            {
                controller.setClearFiltersToActive();
            }
            else
            {
                controller.setClearFiltersToInactive();
            }
        }
    }

    @Override
    /**
     * Fires {@link DayViewEvents.ClearFiltersGateOpenEvent} if the feature gate passes, otherwise fires
     * {@link DayViewEvents.ClearFiltersGateClosedEvent}. Either way, <code>ClearFiltersRequestedEvent</code> is fired.
     */
    public final void onClick(View view)
    {
        // The request is posted first, so it always comes before whichever gate event follows.
        EventBus.getInstance().post(new DayViewEvents.ClearFiltersRequestedEvent(), DayViewEvents.ClearFiltersRequestedEvent.class);

        // The gate is read on every click, so a change to it takes effect on the next click
        // without rebuilding this listener.
        if (featureGate.isEnabled())
        {
            EventBus.getInstance().post(new DayViewEvents.ClearFiltersGateOpenEvent(), DayViewEvents.ClearFiltersGateOpenEvent.class);
        }
        else
        {
            EventBus.getInstance().post(new DayViewEvents.ClearFiltersGateClosedEvent(), DayViewEvents.ClearFiltersGateClosedEvent.class);
        }
    }
}
