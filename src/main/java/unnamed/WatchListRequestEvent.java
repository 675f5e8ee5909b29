package unnamed;

/**
 * Asks the watch manager for the list of watches.
 */
public final class WatchListRequestEvent {
}
