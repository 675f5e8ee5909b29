package unnamed;

import android.content.Context;

/**
 * Tracks the start of a session: the app starting, or a screen resuming, after more than 30
 * minutes out of use. The event is ("Session", "Start", session number).
 */
public final class SessionTracker extends ActivityLifecycleBase {
    static final long SESSION_TIMEOUT_MS = 30L * 60L * 1000L;

    private final EventTracker tracker;
    private final TrackingStorage storage;

    /**
     * Checks for a new session straight away.
     */
    public SessionTracker(EventTracker tracker, TrackingStorage storage) {
        this.tracker = tracker;
        this.storage = storage;
        markActive();
    }

    /**
     * A screen's entry; its events go to every tracker of {@link TrackingHub}.
     */
    public SessionTracker(Context context) {
        this(TrackingHub.getInstance(), new TrackingStorage(context));
    }

    /**
     * Called when the screen resumes.
     */
    @Override
    public void reset() {
        markActive();
    }

    private void markActive() {
        long now = System.currentTimeMillis();
        if (now - storage.getLastActiveTime() > SESSION_TIMEOUT_MS) {
            int session = storage.startSession();
            tracker.track(new TrackingEvent("Session", "Start", String.valueOf(session)));
        }
        storage.setLastActiveTime(now);
    }
}
