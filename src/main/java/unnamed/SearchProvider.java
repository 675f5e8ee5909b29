/*
 * Gives the current Search. Callers in this package check it for null.
 */
package unnamed;

import net.brasaro.android.api.model.Search;

public interface SearchProvider {
    Search getSearch();
}
