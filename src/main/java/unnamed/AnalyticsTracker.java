package unnamed;

/**
 * The social module's analytics as a screen reports them.
 */
public interface AnalyticsTracker {
    /**
     * The remote config turned off a sign-in provider (e.g. "Google") in the market.
     */
    void trackProviderDisabled(String provider);
}
