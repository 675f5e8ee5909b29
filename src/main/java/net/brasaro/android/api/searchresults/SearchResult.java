package net.brasaro.android.api.searchresults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.solvito.util.FlexibleDate;

import net.brasaro.android.api.filters.AbstractResultItemFilter;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.routedate.Carrier;

/**
 * One answer the engine delivers for an execution. Answers of a polled search are full snapshots:
 * each holds everything found so far, and the last one has no more results to come.
 */
public abstract class SearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private final SearchResultMetadata metadata;

    protected SearchResult(SearchResultMetadata metadata) {
        this.metadata = metadata;
    }

    public SearchResultMetadata getMetadata() {
        return metadata;
    }

    /** True while the server is still looking; another poll will bring more. */
    public abstract boolean hasMoreResults();

    public abstract int getTotalCount();

    public boolean isInProgress() {
        return hasMoreResults();
    }

    public boolean isComplete() {
        return !hasMoreResults();
    }

    /**
     * Up to count of the best items, best first, for the given search. Results that have no
     * priced items of their own give none.
     */
    public List getTopItems(int count, AbstractResultItemFilter filter, Search search) {
        return Collections.emptyList();
    }

    /** The first count items of the list that the filter (when there is one) lets through. */
    protected static List topAccepted(List items, int count, AbstractResultItemFilter filter) {
        List top = new ArrayList();
        for (Object item : items) {
            if (top.size() >= count) {
                break;
            }
            if (filter == null || filter.accepts(item)) {
                top.add(item);
            }
        }
        return top;
    }

    /** One summary per item of items (as getTopItems gave them), at most count, in their order. */
    public List<ResultItemSummary> getSummaries(int count, AbstractResultItemFilter filter, List items, Search search) {
        List<ResultItemSummary> summaries = new ArrayList<ResultItemSummary>();
        if (items != null) {
            for (Object item : items) {
                if (summaries.size() >= count) {
                    break;
                }
                summaries.add(summarize(item));
            }
        }
        return summaries;
    }

    protected ResultItemSummary summarize(Object item) {
        throw new IllegalArgumentException("no summary for " + item);
    }

    /** The price of one result item, and how its search differs from the one asked (searchPatch). */
    public static class ResultItemSummary implements Serializable {
        private static final long serialVersionUID = 1L;

        public final double price;
        public final SearchPatch searchPatch;

        public ResultItemSummary(double price) {
            this(price, new SearchPatch(null, null, null, null));
        }

        public ResultItemSummary(double price, SearchPatch searchPatch) {
            this.price = price;
            this.searchPatch = searchPatch;
        }
    }

    /**
     * What an item fixes that its search left open: a place (a browse's destination or origin),
     * dates, or a carrier; null where the item keeps the search's own.
     */
    public static class SearchPatch implements Serializable {
        private static final long serialVersionUID = 1L;

        public final Place origin;
        public final Place destination;
        public final FlexibleDate outDate;
        public final FlexibleDate inDate;
        public Carrier carrierToInclude;

        public SearchPatch(Place origin, Place destination, FlexibleDate outDate, FlexibleDate inDate) {
            this.origin = origin;
            this.destination = destination;
            this.outDate = outDate;
            this.inDate = inDate;
        }

        /** The search the item stands for: the search with the patch applied. */
        public Search apply(Search search) {
            Search patched = search.copy();
            if (origin != null) {
                patched.setOrigin(origin);
            }
            if (destination != null) {
                patched.setDestination(destination);
            }
            if (outDate != null) {
                patched.setDepartDate(outDate);
            }
            if (inDate != null) {
                patched.setReturnDate(inDate);
            }
            return patched;
        }
    }
}
