/*
 * Reflects the current sort direction in the view. onToggle reads the view's ascending flag and
 * shows the matching state; the flag itself is never changed here.
 */
package unnamed;

public final class SortToggleAdapter implements SortToggler
{
    private SortToggleView view;

    public SortToggleAdapter(SortToggleView view)
    {
        this.view = view;
    }

    @Override
    public final void onInit()
    {
    }

    @Override
    public final void onToggle()
    {
        if (view.isAscending())
        {
            view.showAscending();
        }
        else
        {
            view.showDescending();
        }
    }
}
