/*
 * Immutable event with visible and hidden item counts. The watchdog checks their sum against the
 * last filter's result count.
 */
package unnamed;

public class DayViewCountEvent
{

    final int visibleCount;
    final int hiddenCount;

    public DayViewCountEvent(final int visibleCount, final int hiddenCount)
    {

        this.visibleCount = visibleCount;
        this.hiddenCount = hiddenCount;
    }
}
