/*
 * Immutable event with a filter flag and a result count. The watchdog compares that count with
 * later count events.
 */
package unnamed;

public class FilterAppliedEvent
{
    final boolean isFiltered;
    final int resultCount;

    public FilterAppliedEvent(final boolean isFiltered, final int resultCount)
    {
        this.isFiltered = isFiltered;
        this.resultCount = resultCount;
    }
}
