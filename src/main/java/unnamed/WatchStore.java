/*
 * Loads and saves the complete list of watched searches.
 */
package unnamed;

import java.util.List;

public interface WatchStore {
    List<WatchedSearch> load();
    void save(List<WatchedSearch> watches);
}
