package net.brasaro.android.api.filters;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.api.model.Search;


/**
 * Makes the filters that hide results the user chose to leave out (a home-screen widget's hidden
 * results).
 */
public final class ResultItemFilters {

    private ResultItemFilters() {
    }

    /** An empty filter for the given search's results; items are added with exclude. */
    public static AbstractResultItemFilter forSearch(Search search) {
        return new ExcludedItemsFilter();
    }

    /** Hides the items it was given, matched by equality. */
    static final class ExcludedItemsFilter extends AbstractResultItemFilter {
        private static final long serialVersionUID = 1L;

        private final List<Object> excluded = new ArrayList<Object>();

        @Override
        public void exclude(Object item) {
            if (!excluded.contains(item)) {
                excluded.add(item);
            }
        }

        @Override
        public boolean accepts(Object item) {
            return !excluded.contains(item);
        }
    }
}
