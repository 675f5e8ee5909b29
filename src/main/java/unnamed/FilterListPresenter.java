/*
 * Builds the list of filter names to display. It starts from the default order and removes each of
 * the four optional filters whose availability flag is off, then hands the remaining names to the
 * callback.
 */
package unnamed;

import java.util.List;

import net.brasaro.android.api.model.FilterAvailability;
import net.brasaro.android.ui.filters.FilterKeys;

public final class FilterListPresenter
{
    private StringListCallback callback;

    public FilterListPresenter(StringListCallback callback)
    {
        this.callback = callback;
    }

    public final void removeDisabledFilters(FilterAvailability filterAvailability)
    {
        // Names other than the four checked below are kept whenever the default order holds them.
        // Removing a name that is absent leaves the list unchanged.
        List<String> filterNames = FilterKeys.defaultOrder();

        if (!filterAvailability.isMobile())
        {
            filterNames.remove("mobile");
        }

        if (!filterAvailability.isAirport())
        {
            filterNames.remove("airport");
        }

        if (!filterAvailability.isAirline())
        {
            filterNames.remove("airline");
        }

        if (!filterAvailability.isDuration())
        {
            filterNames.remove("duration");
        }

        callback.onStrings(filterNames);
    }
}
