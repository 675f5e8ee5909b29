package unnamed;

/**
 * The caller info the app sends with its requests, set at start from the build's configuration.
 */
public final class CallerInfoSettings {
    private static String callerId;
    private static String callerInfoId;
    private static boolean enabled;

    private CallerInfoSettings() {
    }

    public static synchronized void setCallerId(String id) {
        callerId = id;
    }

    public static synchronized void setCallerInfoId(String id) {
        callerInfoId = id;
    }

    public static synchronized void setEnabled(boolean callerInfoEnabled) {
        enabled = callerInfoEnabled;
    }
}
