package unnamed;

import net.brasaro.android.api.model.Search;

/**
 * Tells whether a search can be run: it must exist and its dates must be valid (a departure not
 * in the past, a return not before the departure).
 */
public final class SearchValidator {
    private static final SearchValidator INSTANCE = new SearchValidator();

    private SearchValidator() {
    }

    public static SearchValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(Search search) {
        return search != null && search.hasValidDates();
    }
}
