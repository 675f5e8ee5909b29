package net.brasaro.android.api.searchresults;

import net.brasaro.android.SearchStateHolder;

/**
 * Where the search results keep their state; start-up sets the holder.
 */
public final class SearchResultsState {
    private static SearchStateHolder stateHolder;

    private SearchResultsState() {
    }

    public static synchronized void setStateHolder(SearchStateHolder holder) {
        stateHolder = holder;
    }
}
