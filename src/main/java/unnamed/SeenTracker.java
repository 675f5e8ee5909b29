package unnamed;

/**
 * Records that the feature stored under a key was seen today.
 */
public interface SeenTracker {
    void markSeen(String key);
}
