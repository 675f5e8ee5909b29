/*
 * Implements the filter state view over six activatable controls found by name through a view
 * finder. Each method forwards to one control's setToActive, setToInactive, setToClickable,
 * setToNonClickable, show or hide. The group holds no state beyond the six references. Only the
 * mobile, airport, airline and duration controls have hide methods; stops and time can only be
 * shown.
 */
package unnamed;

public final class FilterViewGroup implements FilterStateView
{
    /**
     * The references are final and filled once, so a later change to what findView returns is not
     * seen by this group.
     */
    private final ActivatableView mobileFilter;
    private final ActivatableView stopsFilter;
    private final ActivatableView durationFilter;
    private final ActivatableView timeFilter;
    private final ActivatableView airlineFilter;
    private final ActivatableView airportFilter;

    public FilterViewGroup(ViewFinder parent)
    {
        // Views are looked up once, and each is cast to ActivatableView, so a view of another type
        // throws ClassCastException here. A view not found stays null.
        mobileFilter = (ActivatableView) parent.findView("mobile");
        // The names "mobile", "airport", "airline" and "duration" match the keys the filter list
        // removes when those filters are unavailable.
        stopsFilter = (ActivatableView) parent.findView("stops");
        durationFilter = (ActivatableView) parent.findView("duration");
        timeFilter = (ActivatableView) parent.findView("time");
        airlineFilter = (ActivatableView) parent.findView("airline");
        airportFilter = (ActivatableView) parent.findView("airport");
    }

    @Override
    public final void setMobileActive()
    {
        // Like most methods here, this dereferences the control directly, so the control must have
        // been found at construction.
        mobileFilter.setToActive();
    }

    @Override
    public final void setStopsActive()
    {
        stopsFilter.setToActive();
    }

    @Override
    public final void setAirportActive()
    {
        airportFilter.setToActive();
    }

    @Override
    public final void setAirlineActive()
    {
        airlineFilter.setToActive();
    }

    @Override
    public final void setDurationActive()
    {
        durationFilter.setToActive();
    }

    @Override
    public final void setTimeActive()
    {
        timeFilter.setToActive();
    }

    @Override
    public final void setMobileClickable()
    {
        // Clickable and non-clickable setters exist for all six controls, matching the bulk
        // branches in the state listener that drives this view.
        mobileFilter.setToClickable();
    }

    @Override
    public final void setStopsClickable()
    {
        stopsFilter.setToClickable();
    }

    @Override
    public final void setAirportClickable()
    {
        airportFilter.setToClickable();
    }

    @Override
    public final void setAirlineClickable()
    {
        airlineFilter.setToClickable();
    }

    @Override
    public final void setDurationClickable()
    {
        durationFilter.setToClickable();
    }

    @Override
    public final void setTimeClickable()
    {
        timeFilter.setToClickable();
    }

    @Override
    public final void setMobileNonClickable()
    {
        mobileFilter.setToNonClickable();
    }

    @Override
    public final void setStopsNonClickable()
    {
        stopsFilter.setToNonClickable();
    }

    @Override
    public final void setAirportNonClickable()
    {
        airportFilter.setToNonClickable();
    }

    @Override
    public final void setAirlineNonClickable()
    {
        airlineFilter.setToNonClickable();
    }

    @Override
    public final void setDurationNonClickable()
    {
        durationFilter.setToNonClickable();
    }

    @Override
    public final void setTimeNonClickable()
    {
        timeFilter.setToNonClickable();
    }

    @Override
    public final void setMobileInactive()
    {
        mobileFilter.setToInactive();
    }

    @Override
    public final void setAirportInactive()
    {
        airportFilter.setToInactive();
    }

    @Override
    public final void setAirlineInactive()
    {
        airlineFilter.setToInactive();
    }

    @Override
    public final void setTimeInactive()
    {
        timeFilter.setToInactive();
    }

    @Override
    public final void setDurationInactive()
    {
        durationFilter.setToInactive();
    }

    @Override
    public final void setStopsInactive()
    {
        // If no stops view was found at construction, this call does nothing.
        if (stopsFilter != null)
        {
            stopsFilter.setToInactive();
        }
    }

    @Override
    public final void showMobileSelection()
    {
        // Each show or hide acts on a single control and leaves the others as they are.
        mobileFilter.show();
    }

    @Override
    public final void showStopsSelection()
    {
        stopsFilter.show();
    }

    @Override
    public final void showAirportSelection()
    {
        airportFilter.show();
    }

    @Override
    public final void showAirlineSelection()
    {
        airlineFilter.show();
    }

    @Override
    public final void showTimeSelection()
    {
        timeFilter.show();
    }

    @Override
    public final void showDurationSelection()
    {
        durationFilter.show();
    }

    @Override
    public final void hideMobileSelection()
    {
        // Hiding does not change the control's active or clickable state.
        mobileFilter.hide();
    }

    @Override
    public final void hideAirportSelection()
    {
        airportFilter.hide();
    }

    @Override
    public final void hideAirlineSelection()
    {
        airlineFilter.hide();
    }

    @Override
    public final void hideDurationSelection()
    {
        durationFilter.hide();
    }
}
