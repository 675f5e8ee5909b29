package net.brasaro.social;

/**
 * Receives the social module's analytics: its events, and the signed-in state.
 */
public interface SocialAnalyticsListener {
    void trackEvent(String action, String label, String value);

    /**
     * sectionName is the provider the user signed in with.
     */
    void onSignedIn(String sectionName);

    void onSignedOut();
}
