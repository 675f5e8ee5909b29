package unnamed;

/**
 * Posted when a search was added to the watches.
 */
public final class WatchAddedEvent {
}
