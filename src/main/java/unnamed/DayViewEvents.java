/*
 * Holds one process-wide bus for day-view events. The static initializer attaches a single
 * watchdog to count, filter-applied and filter-complete events, so the first use of getBus starts
 * the checks.
 */
package unnamed;

import net.brasaro.android.BrasaroApplication;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.DefaultEventBus;

public final class DayViewEvents
{
    private static final EventBus BUS = new DefaultEventBus();

    public static EventBus getBus()
    {
        return BUS;
    }

    static
    {
        // The error reporter is fetched once, when the class loads.
        final DayViewErrorWatchdog watchdog = new DayViewErrorWatchdog(BrasaroApplication.getErrorReporter());
        BUS.register(watchdog, DayViewCountEvent.class);
        BUS.register(watchdog, FilterAppliedEvent.class);
        BUS.register(watchdog, FilterCompleteEvent.class);
    }
}
