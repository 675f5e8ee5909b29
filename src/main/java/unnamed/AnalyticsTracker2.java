/*
 * AnalyticsSink that forwards each event to Analytics.trackEvent, so every event also reaches the
 * breadcrumb trail.
 */
package unnamed;

public final class AnalyticsTracker2 implements AnalyticsSink {
    @Override
    public void trackEvent(String category, String action, String label) {
        Analytics.trackEvent(category, action, label);
    }
}
