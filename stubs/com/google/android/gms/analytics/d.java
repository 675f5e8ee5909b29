// Stand-in for the Google Analytics tracker (Google Play services), which no package registry
// serves. It records every hit it is sent so that the app's events can be seen.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class d {
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    d(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sends a hit built by one of the builders in {@link b}. */
    public synchronized void a(Map<String, String> hit) {
        hits.add(hit);
    }

    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(hits));
    }
}
