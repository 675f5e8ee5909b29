package unnamed;

import android.net.Uri;

/**
 * Builds the controllers that screens hand their events to.
 */
public final class BookingControllerFactory {
    private BookingControllerFactory() {
    }

    /** A controller that counts each opened link under its scheme ("none" for a launch without a link). */
    public static DeeplinkController getDeeplinkController() {
        final DeeplinkTracker tracker = new DeeplinkAnalyticsTracker();
        return new DeeplinkController() {
            @Override
            public void onDeeplink(Uri uri) {
                tracker.trackEvent("DeeplinkOpened", uri == null || uri.getScheme() == null ? "none" : uri.getScheme());
            }
        };
    }
}
