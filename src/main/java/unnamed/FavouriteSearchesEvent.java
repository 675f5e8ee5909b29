package unnamed;

import java.util.List;

import net.brasaro.android.api.model.Search;

/**
 * The favourite searches an older version kept, posted once at start so they become watched
 * searches.
 */
public final class FavouriteSearchesEvent {
    public final List<Search> favourites;

    public FavouriteSearchesEvent(List<Search> favourites) {
        this.favourites = favourites;
    }
}
