package unnamed;

/**
 * Asks the watch manager to stop watching every search.
 */
public final class ClearWatchesEvent {
}
