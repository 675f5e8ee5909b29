package net.brasaro.android.api.analytics;

/**
 * The screen a user is on, as analytics and ads name it. Each screen has one tracking name, the
 * category of its events.
 */
public enum UserContext {
    Home("Home"),
    DayView("DayView"),
    BrowseView("BrowseView"),
    Recents("Recents"),
    Watched("Watched"),
    Settings("Settings"),
    Info("Info"),
    Widget("Widget"),
    Register("Register"),
    LoginHome("LoginHome"),
    RegOrLogin("RegOrLogin"),
    MultiWindowScreen("MultiWindow");

    private final String trackingName;

    UserContext(String trackingName) {
        this.trackingName = trackingName;
    }

    /**
     * The event category for the screen; an unknown (null) screen gives "Unknown".
     */
    public static String getTrackingName(UserContext userContext) {
        return userContext == null ? "Unknown" : userContext.trackingName;
    }

    public static String toTrackingName(UserContext userContext) {
        return getTrackingName(userContext);
    }

    public static String toCategory(UserContext userContext) {
        return getTrackingName(userContext);
    }

    public static String getCategory(UserContext userContext) {
        return getTrackingName(userContext);
    }

    public static String analyticsName(UserContext userContext) {
        return getTrackingName(userContext);
    }
}
