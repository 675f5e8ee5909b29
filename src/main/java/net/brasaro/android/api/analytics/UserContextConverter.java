package net.brasaro.android.api.analytics;

/**
 * Names a screen for ad requests: the last part of the DoubleClick ad unit, in lower case
 * (e.g. "dayview").
 */
public final class UserContextConverter {
    private UserContextConverter() {
    }

    public static String convert(UserContext userContext) {
        return UserContext.toCategory(userContext).toLowerCase(java.util.Locale.US);
    }
}
