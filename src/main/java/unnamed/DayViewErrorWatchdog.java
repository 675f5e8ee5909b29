/*
 * Checks that day-view events arrive in the expected order and reports an error code when a
 * follow-up is missing after 150 ms or a count is wrong. A filter event starts a no-filter timer.
 * A count event cancels that timer, compares visible plus hidden with the last filter's result
 * count and starts a no-update timer. A filter-complete event cancels the no-update timer. onEvent
 * updates the fields, while the timers fire on a shared scheduler thread.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.brasaro.android.events.EventReceiver;

final class DayViewErrorWatchdog implements EventReceiver
{
    /**
     * One static thread serves every instance, so timer reports run on it and not on the caller's
     * thread.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();
    private final ErrorReporter errorReporter;
    private FilterAppliedEvent lastFilter;
    private ScheduledFuture noFilterTimer;
    private ScheduledFuture noUpdateTimer;

    DayViewErrorWatchdog(final ErrorReporter errorReporter)
    {
        this.errorReporter = errorReporter;
    }

    public final void onEvent(final Object o, final Class clazz)
    {
        if (clazz == FilterAppliedEvent.class)
        {
            lastFilter = (FilterAppliedEvent) o;
            // Only the newest timer is kept. An earlier pending one is cancelled first.
            if (noFilterTimer != null)
            {
                noFilterTimer.cancel(true);
            }
            noFilterTimer = scheduleError(this.errorReporter, ErrorCode.of("DayView", "ListError", "NoFilterEventReceived"));
        } else if (clazz == DayViewCountEvent.class)
        {
            // A count event within 150 ms of the filter event prevents the NoFilterEventReceived
            // report. cancel(true) may interrupt a report that is already running.
            if (noFilterTimer != null)
            {
                noFilterTimer.cancel(true);
            }
            final DayViewCountEvent event = (DayViewCountEvent) o;

            // No check is made before the first filter event. lastFilter is never cleared, so
            // later count events compare against the same filter. For example, resultCount 12 with
            // 10 visible and 2 hidden passes, but 10 and 1 reports WrongCountAfterFilter.
            if (lastFilter != null)
            {
                if (lastFilter.resultCount != event.visibleCount + event.hiddenCount)
                {
                    errorReporter.report(ErrorCode.of("DayView", "ListError", "WrongCountAfterFilter"));
                }
            }
            if (noUpdateTimer != null)
            {
                noUpdateTimer.cancel(true);
            }
            // Each count event restarts the window, so only a gap of 150 ms with no
            // filter-complete event triggers the report.
            noUpdateTimer = scheduleError(errorReporter, ErrorCode.of("DayView", "ListError", "NoUpdateEventReceived"));
        } else if (clazz == FilterCompleteEvent.class)
        {
            // Cancels only the update timer. lastFilter and the no-filter timer are left as they
            // are.
            if (noUpdateTimer != null)
            {
                noUpdateTimer.cancel(true);
            }
        }
    }

    private ScheduledFuture scheduleError(final ErrorReporter reporter, final ErrorCode code)
    {
        // The runnable captures reporter and code, and the 150 ms delay is fixed.
        return SCHEDULER.schedule(new Runnable()
        {
            public final void run()
            {
                reporter.report(code);
            }
        }, 150, TimeUnit.MILLISECONDS);
    }
}
