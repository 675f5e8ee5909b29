// Stand-in for the Google Analytics for Android entry point (Google Play services), which no
// package registry serves. Member names are the ones the app's code calls. It hands out trackers
// that record what they are given; nothing leaves the device.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class a {
    private static a instance;
    private final Map<String, d> trackers = new HashMap<String, d>();

    /** The shared analytics instance. */
    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** The tracker for a property id. */
    public synchronized d a(String trackingId) {
        d tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new d(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
