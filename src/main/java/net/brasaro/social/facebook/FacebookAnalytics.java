package net.brasaro.social.facebook;

/**
 * This is the interface that allows you to log Facebook events to Analytics.
 */
@SuppressWarnings("UnusedDeclaration")
public interface FacebookAnalytics {

    /**
     * Logs eventName, translating known names to Facebook's standard event names.
     */
    void logEvent(String eventName);

    void logEventWithParams(String eventName, EventParams params);

}
