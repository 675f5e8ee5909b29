/*
 * Contract for turning a Search request into the flat SearchParams logged with events.
 */
package unnamed;

import net.brasaro.android.api.model.Search;

public interface SearchExtractor {
    SearchParams extractSearchParams(Search search);
}
