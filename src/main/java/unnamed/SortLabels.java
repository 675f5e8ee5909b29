package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.ui.RouteKey;

/**
 * The sort choices, each a {@link RouteKey} of its name (the open list's row), its label (the
 * closed spinner) and its {@link Filter} sort order.
 */
public final class SortLabels {
    private final ResourceProvider strings;

    public SortLabels(ResourceProvider strings) {
        this.strings = strings;
    }

    /**
     * Price first, then duration when offered, the outbound times, the return times on a return
     * trip, and the airline.
     */
    public List<RouteKey> getSortItems(boolean returnTrip, boolean withDuration) {
        List<RouteKey> items = new ArrayList<RouteKey>();
        items.add(item(R.string.sort_price, Filter.SORT_PRICE));
        if (withDuration) {
            items.add(item(R.string.sort_duration, Filter.SORT_DURATION));
        }
        items.add(item(R.string.sort_outbound_departure, Filter.SORT_OUTBOUND_DEPARTURE));
        items.add(item(R.string.sort_outbound_arrival, Filter.SORT_OUTBOUND_ARRIVAL));
        if (returnTrip) {
            items.add(item(R.string.sort_return_departure, Filter.SORT_RETURN_DEPARTURE));
            items.add(item(R.string.sort_return_arrival, Filter.SORT_RETURN_ARRIVAL));
        }
        items.add(item(R.string.sort_airline, Filter.SORT_AIRLINE));
        return items;
    }

    private RouteKey item(int nameId, int sortOrder) {
        String name = strings.getString(nameId);
        return new RouteKey(name, strings.getString(R.string.sort_selected_label, name), sortOrder);
    }
}
