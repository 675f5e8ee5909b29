/*
 * Immutable snapshot of the watch list that WatchManager posts on the bus. Watches and notified
 * ids are copied into unmodifiable collections, duplicate ids collapsing in a set; the search map
 * is only wrapped, so it must not change afterwards.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.brasaro.android.api.model.Search;

public class WatchListState {
    public final List<WatchedSearch> watches;
    public final Collection<String> notifiedIds;
    public final Map<Search, String> searchIds;

    public WatchListState(Collection<WatchedSearch> watches, Map<Search, String> searchIds, Collection<String> notifiedIds) {
        this.watches = Collections.unmodifiableList(new ArrayList<WatchedSearch>(watches));
        this.notifiedIds = Collections.unmodifiableSet(new HashSet<String>(notifiedIds));
        this.searchIds = Collections.unmodifiableMap(searchIds);
    }
}
