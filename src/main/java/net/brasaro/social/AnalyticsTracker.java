package net.brasaro.social;

/**
 * Where the account screens send their analytics events.
 */
interface AnalyticsTracker {
    void track(String category, String action, String label);
}
