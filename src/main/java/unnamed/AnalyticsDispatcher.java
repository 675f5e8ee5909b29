/*
 * A singleton that forwards each error code and page path to the TrackingHub singleton; report, as
 * ErrorReporter, is the same as sendEvent.
 */
package unnamed;

/**
 * Sends events and page views to the trackers of {@link TrackingHub}.
 */
public final class AnalyticsDispatcher implements ErrorReporter {
    private static AnalyticsDispatcher instance;

    /**
     * Synchronized so that two threads calling it first at once cannot create two instances.
     */
    public static synchronized AnalyticsDispatcher getInstance() {
        if (instance == null) {
            instance = new AnalyticsDispatcher();
        }
        return instance;
    }

    private AnalyticsDispatcher() {
    }

    public void sendEvent(ErrorCode code) {
        TrackingHub.getInstance().track(code);
    }

    public void sendPageView(String path) {
        TrackingHub.getInstance().trackScreen(path);
    }

    @Override
    public void report(ErrorCode code) {
        sendEvent(code);
    }
}
