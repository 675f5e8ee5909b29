/*
 * Single-method event sink used by the drawer actions, MultiWindowTracker and BookingPriceTracker.
 */
package unnamed;

public interface AnalyticsSink {
    void trackEvent(String category, String action, String label);
}
