package net.brasaro.android.api.events.dayview.refine;

import net.brasaro.android.api.events.dayview.DayViewEvents;

/**
 * A tab of the filter screen was shown; the value is its title.
 */
public class TabSelectedEvent implements DayViewEvents.StringEvent {
    private final String value;

    public TabSelectedEvent(String value) {
        this.value = value;
    }

    @Override
    public final String getValue() {
        return value;
    }
}
