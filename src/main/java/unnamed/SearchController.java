package unnamed;

import net.brasaro.android.api.model.Search;

/**
 * Hears the searches a screen starts on the user's behalf (a browse row narrowing the search).
 */
public interface SearchController {
    void onSearch(Search search);
}
