package net.brasaro.android.api.analytics;

/**
 * The remote config's ad slot key for a screen (the key under "adSlots"), or "" for screens that
 * have no ad slot.
 */
public final class PartnerLookup {
    private PartnerLookup() {
    }

    public static String partnerFor(UserContext userContext) {
        if (userContext == null) {
            return "";
        }
        switch (userContext) {
            case Home:
                return "home_screen";
            case DayView:
                return "day_view";
            case BrowseView:
                return "browse_view";
            case Recents:
                return "recents_screen";
            case Watched:
                return "watched_screen";
            default:
                return "";
        }
    }
}
