package unnamed;

/**
 * Posted instead of adding a watch when the most watches allowed are kept already.
 */
public final class WatchLimitReachedEvent {
}
