package net.brasaro.android;

/**
 * Handed to the search windows at start-up. The windows keep their searches themselves (see
 * StateRestorer); the recent searches are saved by the screens that run a search.
 */
public final class SearchPersister {
}
