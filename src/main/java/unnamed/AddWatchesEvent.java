package unnamed;

import java.util.List;

import net.brasaro.android.api.model.Search;

/**
 * Asks the watch manager to watch each of the searches as it is, e.g. favourites kept by an older version.
 */
public final class AddWatchesEvent {
    public final List<Search> searches;

    public AddWatchesEvent(List<Search> searches) {
        this.searches = searches;
    }
}
