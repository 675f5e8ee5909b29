package unnamed;

/**
 * Tracks how deep links from outside sources were handled.
 */
public interface DeeplinkTracker {
    void trackFailure(String externalSource);

    void trackSuccess(String externalSource);

    void trackEvent(String category, String action);
}
