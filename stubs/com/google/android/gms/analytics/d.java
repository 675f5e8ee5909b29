// Stand-in for the Google Analytics tracker (Google Play services), which no package registry
// serves. It records every hit it is sent so that the app's events can be seen.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class d {
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    private String screenName;

    d(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sets the screen name that this and later hits carry as "cd". */
    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends a hit built by one of the builders in {@link b}. */
    public synchronized void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        if (screenName != null) {
            sent.put("cd", screenName);
        }
        hits.add(sent);
    }

    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(hits));
    }
}
