/*
 * Gives the tracking id and marketplace name that analytics reads.
 */
package unnamed;

public interface AnalyticsConfig {
    String getTrackingId();

    String getMarketplaceName();
}
