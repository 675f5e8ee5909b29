package net.brasaro.android.api.searchresults;

import java.io.Serializable;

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
}
