package net.brasaro.android.api.delegates;

/**
 * Told once a search has received all of its results.
 */
public interface SearchCompletionListener {
    void onSearchComplete();
}
