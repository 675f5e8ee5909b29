/*
 * Setters the filter state calls to show the six filter items: whether each is active, whether it
 * can be clicked, and whether its selection is shown, with one method per item and state.
 */
package unnamed;

/**
 * The six filter items (mobile, stops, duration, time, airline, airport) as the filter state shows them.
 */
public interface FilterStateView
{
    void setMobileActive();

    void setStopsActive();

    void setAirportActive();

    void setAirlineActive();

    void setDurationActive();

    void setTimeActive();

    /**
     * Clickable and non-clickable are set apart from active and inactive, so a caller sets both
     * for an item.
     */
    void setMobileClickable();

    void setStopsClickable();

    void setAirportClickable();

    void setAirlineClickable();

    void setDurationClickable();

    void setTimeClickable();

    void setMobileNonClickable();

    void setStopsNonClickable();

    void setAirportNonClickable();

    void setAirlineNonClickable();

    void setDurationNonClickable();

    void setTimeNonClickable();

    void setMobileInactive();

    void setAirportInactive();

    void setAirlineInactive();

    void setTimeInactive();

    void setDurationInactive();

    void setStopsInactive();

    void showMobileSelection();

    void showStopsSelection();

    void showAirportSelection();

    void showAirlineSelection();

    void showTimeSelection();

    void showDurationSelection();

    void hideMobileSelection();

    void hideAirportSelection();

    void hideAirlineSelection();

    void hideDurationSelection();
}
