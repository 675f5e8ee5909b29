package unnamed;

/**
 * Sends the social module's events to analytics under the "Social" category; the value, when
 * there is one, is added to the label.
 */
public final class SocialEventReporter {
    static final String CATEGORY = "Social";

    private SocialEventReporter() {
    }

    public static void trackEvent(String action, String label, String value) {
        Analytics.trackEvent(CATEGORY, action, value == null || value.length() == 0 ? label : label + ":" + value);
    }
}
