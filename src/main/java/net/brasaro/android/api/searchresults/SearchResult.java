package net.brasaro.android.api.searchresults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.brasaro.android.api.filters.AbstractResultItemFilter;
import net.brasaro.android.api.model.Search;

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

    /** The price of one result item. */
    public static class ResultItemSummary implements Serializable {
        private static final long serialVersionUID = 1L;

        public final double price;

        public ResultItemSummary(double price) {
            this.price = price;
        }
    }
}
