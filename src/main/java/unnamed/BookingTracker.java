/*
 * Static helpers that report booking actions to Analytics and BookingEvents, and also to
 * com.AdX.tag.a when Environment2 has "AdX" enabled. trackBrowserBooking and trackBookingClicked
 * both route to trackWebBooking, so the two report identically.
 */
package unnamed;

import android.content.Context;

import net.brasaro.android.activity.journey.BookingType;
import net.brasaro.android.api.AnalyticsTracker;

public final class BookingTracker {

    public static void trackBooking(int outboundLeg, int inboundLeg) {
        // The label joins both legs, e.g. legs 3 and 7 give "3_7".
        String id = outboundLeg + "_" + inboundLeg;
        Analytics.trackEvent("BookingPanel", "Book", id);
    }

    public static void trackPhoneBooking(BookingType bookingType, Context context) {
        Analytics.trackEvent("BookingPanel", "BookByPhone", bookingType.gaEventLabel);
        BookingEvents.bookingStarted(bookingType, "Phone");

        // This extra call runs only when the "AdX" flag is enabled, after the Analytics event and
        // bookingStarted have been sent.
        if (Environment2.getInstance().isEnabled("AdX")) {
            com.AdX.tag.a.a(context, "BookByPhone", bookingType.gaEventLabel, "");
        }
    }

    /**
     * Callers name the browser booking of the booking panel and of the multi-booking screen so.
     */
    public static void trackBrowserBooking(BookingType bookingType, Context context) {
        trackWebBooking(bookingType, context);
    }

    public static void trackBookingClicked(BookingType bookingType, Context context) {
        trackWebBooking(bookingType, context);
    }

    public static void trackWebBooking(BookingType bookingType, Context context) {
        // Track a goal
        String eventName;
        // Only Multi gets the GoalMulti name; every other BookingType shares Goal-BookByBrowser.
        switch (bookingType) {
            case Multi:
                eventName = "GoalMulti-BookByBrowser";
                break;
            default:
                eventName = "Goal-BookByBrowser";
                break;
        }
        AnalyticsTracker.trackAction(eventName);

        Analytics.trackEvent("BookingPanel", "BookByBrowser", bookingType.gaEventLabel);
        BookingEvents.bookingStarted(bookingType, "Browser");

        // Here the event name is BookByWeb, while the Analytics event above uses BookByBrowser.
        if (Environment2.getInstance().isEnabled("AdX")) {
            com.AdX.tag.a.a(context, "BookByWeb", bookingType.gaEventLabel, "");
        }
    }
}
