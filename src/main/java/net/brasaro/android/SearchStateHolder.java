package net.brasaro.android;

/**
 * The one holder of the search results' state, shared by SearchResultsState and
 * ResultStateRegistry.
 */
public final class SearchStateHolder {
}
