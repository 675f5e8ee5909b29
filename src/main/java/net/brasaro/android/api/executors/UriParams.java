package net.brasaro.android.api.executors;

/**
 * What a provider needs to know to build the next address: whether the last answer said more
 * results are coming (so this request is a poll).
 */
public final class UriParams {
    public final boolean hasMoreResults;

    public UriParams(boolean hasMoreResults) {
        this.hasMoreResults = hasMoreResults;
    }
}
