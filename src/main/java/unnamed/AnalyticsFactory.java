/*
 * Creates MultiWindowTracker instances that all report through the single AnalyticsTracker2 this
 * factory builds in its constructor.
 */
package unnamed;

public final class AnalyticsFactory {

    private final AnalyticsTracker2 tracker;

    public AnalyticsFactory() {
        tracker = new AnalyticsTracker2();
    }

    public MultiWindowListener createMultiWindowTracker() {
        return new MultiWindowTracker(tracker);
    }
}
