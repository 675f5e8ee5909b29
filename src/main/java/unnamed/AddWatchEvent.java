package unnamed;

import net.brasaro.android.api.model.Search;

/**
 * Asks the watch manager to watch a search (copied, with no price yet).
 */
public final class AddWatchEvent {
    public final Search search;

    public AddWatchEvent(Search search) {
        this.search = search;
    }
}
