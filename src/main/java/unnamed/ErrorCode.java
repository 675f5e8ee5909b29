/*
 * Tracking events whose factories replace each null part with "" before the private constructor
 * runs; create(null, "Search", null) gives category "", action "Search", label "".
 */
package unnamed;

/**
 * An event sent through {@link AnalyticsDispatcher}. A null part is sent as "".
 */
public final class ErrorCode extends TrackingEvent {
    private ErrorCode(String category, String action, String label) {
        super(category, action, label);
    }

    public static ErrorCode create(String category, String action, String label) {
        return new ErrorCode(orEmpty(category), orEmpty(action), orEmpty(label));
    }

    /**
     * Same as create.
     */
    public static ErrorCode of(String category, String action, String label) {
        return create(category, action, label);
    }

    /**
     * These accessors read the TrackingEvent getters.
     */
    public String category() {
        return getCategory();
    }

    public String action() {
        return getAction();
    }

    public String label() {
        return getLabel();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
