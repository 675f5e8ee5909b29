// Stand-in for the Google Analytics hit builders (Google Play services), which no package registry
// serves: an event hit carrying custom dimensions (b.a) and a campaign hit (b.d).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class b {
    /** An event hit with category "ec", action "ea" and label "el"; a(index, value) sets custom dimension "cd<index>". */
    public static class a {
        private final Map<String, String> fields = new HashMap<String, String>();

        public a() {
            fields.put("t", "event");
        }

        public a a(int index, String value) {
            fields.put("cd" + index, value);
            return this;
        }

        public a setCategory(String category) {
            fields.put("ec", category);
            return this;
        }

        public a setAction(String action) {
            fields.put("ea", action);
            return this;
        }

        public a setLabel(String label) {
            fields.put("el", label);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<String, String>(fields);
        }
    }

    /** A screen hit carrying campaign parameters taken from a campaign URL or referrer. */
    public static class d {
        private final Map<String, String> fields = new HashMap<String, String>();

        public d() {
            fields.put("t", "screenview");
        }

        public d a(String campaignData) {
            fields.put("campaign", campaignData);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<String, String>(fields);
        }
    }
}
