package net.brasaro.android.api.analytics;

/**
 * The screen an analytics event comes from. Its name is the event category.
 */
public enum UserContext {
    Home,
    DayView,
    BrowseView,
    Recents,
    Watched,
    Settings,
    Info,
    Widget,
    Register,
    LoginHome,
    RegOrLogin,
    MultiWindowScreen;

    public static String toCategory(UserContext userContext) {
        return userContext.name();
    }
}
