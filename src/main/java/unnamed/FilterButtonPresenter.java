/*
 * Decides, purely from queries on the host, when the filter button is shown, selected or reset,
 * and which key presses and filter events trigger a filter reset. It keeps no state of its own.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/*
  Filter button logic, control interactions with the host as per the FilterButtonHost.
 */
public final class FilterButtonPresenter implements FilterButtonListener
{
    private final FilterButtonHost host;

    public FilterButtonPresenter(FilterButtonHost host)
    {
        this.host = host;
    }

    @Override
    public final void onReset()
    {
        host.resetButton();
    }

    @Override
    public final void onShow()
    {
        // Shows the button when it is disabled or filters are active, and only while the overflow
        // is hidden. For example, enabled with no active filters keeps it hidden, and disabled
        // with the overflow shown also keeps it hidden.
        if ((!host.isButtonEnabled() || host.hasActiveFilters()) && !host.isOverflowShown())
        {
            host.showButton();
        }
    }

    @Override
    public final void onHide()
    {
        if (host.isButtonEnabled() && host.isFilterSelected())
        {
            host.selectFilterButton();
        }
    }

    @Override
    public final boolean onKeyPressed(int keycode)
    {
        boolean eventHandled = false;

        // The set is rebuilt on each call, and only keycodes 5 and 6 are handled. For those, the
        // selection is cleared before the filters are reset and the button is shown; every other
        // keycode returns false with no host call.
        Set<Integer> keycodes = new HashSet<>();
        keycodes.add(6);
        keycodes.add(5);

        if (keycodes.contains(keycode))
        {
            host.clearSelection();
            host.resetFilters();
            host.showButton();
            eventHandled = true;
        }

        return eventHandled;
    }

    @Override
    public final boolean onFilterEvent(final FilterEvent event)
    {
        if (event.getType() == 1 && event.getCode() == 4)
        {
            host.resetFilters();
            host.showButton();
        }
        // Returns false even when the reset above ran, so callers see every filter event as not
        // consumed.
        return false;
    }
}
