/*
 * Logs analytics events through the Facebook SDK's AppEventsLogger, which each instance creates
 * once for the app ID held by FacebookSdks. Both logging methods run the event name through a
 * static lookup table before handing it, and for the params variant a Bundle, to the logger.
 */
package net.brasaro.social.facebook;

import android.content.Context;

import com.facebook.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * This class implements a Facebook Analytics wrapper.  This allows you to log Facebook Events.
 * Known event names are mapped to Facebook's event names; others are logged unchanged.
 */
final class FacebookAnalyticsImpl implements FacebookAnalytics {

    private static final Map<String, String> EVENT_NAMES = new HashMap<String, String>();

    static {
        EVENT_NAMES.put("EVENT_NAME_PURCHASED", "fb_mobile_purchase");
        EVENT_NAMES.put("EVENT_NAME_COMPLETED_REGISTRATION", "fb_mobile_complete_registration");
        EVENT_NAMES.put("EVENT_NAME_SEARCHED", "fb_mobile_search");
        EVENT_NAMES.put("EVENT_NAME_FIRST_LAUNCHED", "fb_mobile_content_view");
    }

    private final AppEventsLogger logger;

    FacebookAnalyticsImpl(final Context context) {
        // Needs FacebookSdks.initSdk to have run first, since getSdk returns null until then.
        logger = AppEventsLogger.newLogger(context, FacebookSdks.getSdk().facebookAppKey());
    }

    @Override
    public final void logEvent(final String eventName) {
        logger.logEvent(mapEventName(eventName));
    }

    @Override
    public final void logEventWithParams(final String eventName, final EventParams params) {
        logger.logEvent(mapEventName(eventName), params.toBundle());
    }

    private String mapEventName(final String eventName) {
        final String mapped = EVENT_NAMES.get(eventName);
        // Example: "EVENT_NAME_SEARCHED" maps to "fb_mobile_search"; a name with no entry, such as
        // "level_up", is logged unchanged.
        return mapped != null ? mapped : eventName;
    }

}
