package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every event and screen view to all trackers added to it, in the order they were added.
 */
public final class TrackingHub implements EventTracker {
    private static TrackingHub instance;

    private final List<EventTracker> trackers = new CopyOnWriteArrayList<EventTracker>();

    public static synchronized TrackingHub getInstance() {
        if (instance == null) {
            instance = new TrackingHub();
        }
        return instance;
    }

    private TrackingHub() {
    }

    public void addTracker(EventTracker tracker) {
        trackers.add(tracker);
    }

    /**
     * A tracker that only reports what is tracked, such as {@link LogTracker}; it gets the same
     * events as the others.
     */
    public void addDebugTracker(EventTracker tracker) {
        addTracker(tracker);
    }

    @Override
    public void track(TrackingEvent event) {
        for (EventTracker tracker : trackers) {
            tracker.track(event);
        }
    }

    @Override
    public void trackScreen(String section) {
        for (EventTracker tracker : trackers) {
            tracker.trackScreen(section);
        }
    }
}
