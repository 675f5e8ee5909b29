package unnamed;

/**
 * Receives the app's analytics events and screen views.
 */
public interface EventTracker {
    void track(TrackingEvent event);

    void trackScreen(String section);
}
