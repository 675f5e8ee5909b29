package unnamed;

/**
 * Sends events and screen views to a Google Analytics tracker.
 */
public class BaseEventTracker implements EventTracker {
    private final com.google.android.gms.analytics.d tracker;

    public BaseEventTracker(com.google.android.gms.analytics.d tracker) {
        this.tracker = tracker;
    }

    @Override
    public void track(TrackingEvent event) {
        tracker.a(new com.google.android.gms.analytics.b.a()
                .setCategory(event.getCategory())
                .setAction(event.getAction())
                .setLabel(event.getLabel())
                .a());
    }

    /**
     * The screen name stays set on the tracker, so later hits carry it too.
     */
    @Override
    public void trackScreen(String section) {
        tracker.setScreenName(section);
        tracker.a(new com.google.android.gms.analytics.b.d().a());
    }
}
