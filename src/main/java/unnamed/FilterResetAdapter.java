/*
 * Handles a filter reset by asking the view to reset its filters and then refresh them, in that
 * order.
 */
package unnamed;

public final class FilterResetAdapter implements FilterResetListener
{
    private FilterResetView view;

    public FilterResetAdapter(FilterResetView view)
    {
        this.view = view;
    }

    @Override
    public final void onReset()
    {
        view.resetFilters();
        view.refreshFilters();
    }
}
