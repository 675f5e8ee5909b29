package net.brasaro.android.api.executors;

import net.brasaro.android.api.SearchParams;
import net.brasaro.android.api.SearchResultsCache;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.RouteBrowseSearchResult;

import unnamed.HeaderInjector;
import unnamed.NormalizingLocale;
import unnamed.SearchStrategy;

/**
 * Indicative prices for a browse stage (destinations, origins or calendar), from the browse URL
 * or the cache.
 */
public final class RouteBrowseResultsProvider extends SearchRequestBase<RouteBrowseSearchResult> {

    public RouteBrowseResultsProvider(Search search, SearchResultsCache cache, ServerErrorHandler errorHandler,
                                      SearchParams settings, HeaderInjector headerInjector, NormalizingLocale locale) {
        super(search, cache, errorHandler, settings, headerInjector, locale);
    }

    /** Browse prices are for the economy cabin (premium cabins are restricted to itineraries). */
    @Override
    protected Search applyStage(Search search) {
        Search staged = search.copy();
        staged.setCabinClass(Search.CabinClass.Economy);
        return staged;
    }

    @Override
    public SearchStrategy<RouteBrowseSearchResult> createStrategy() {
        return new RouteBrowseResultParser(search);
    }
}
