package net.brasaro.android.utility;

/**
 * A screen's helpers handed to the social log-in factory.
 */
public interface Utilities extends AnalyticsTracker {
}
