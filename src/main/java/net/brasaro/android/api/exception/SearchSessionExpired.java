package net.brasaro.android.api.exception;

/**
 * The server-side session of a search has passed its lifetime, so it can no longer be polled; the
 * search has to start again. searchCachedAt is when its results were last received (ms).
 */
public class SearchSessionExpired extends Exception {
    private static final long serialVersionUID = 1L;

    public final long searchCachedAt;

    public SearchSessionExpired(long searchCachedAt) {
        super("Search session expired; results received at " + searchCachedAt);
        this.searchCachedAt = searchCachedAt;
    }
}
