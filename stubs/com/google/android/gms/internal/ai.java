// Stand-in for the Google Mobile Ads internal ad request (Google Play services), which no package
// registry serves: what the publisher and search request builders fill in (network extras, test
// devices). a_4 is the emulator's test-device id. No ad service reads the request.
package com.google.android.gms.internal;

import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkExtras;

public final class ai {
    public static final String a_4 = com.google.android.gms.ads.b.a_4;

    private final List<NetworkExtras> extras;
    private final List<String> testDevices;

    public ai(a builder) {
        this.extras = new ArrayList<NetworkExtras>(builder.extras);
        this.testDevices = new ArrayList<String>(builder.testDevices);
    }

    public ai(a builder, com.google.android.gms.ads.search.a searchRequest) {
        this(builder);
    }

    public static final class a {
        private final List<NetworkExtras> extras = new ArrayList<NetworkExtras>();
        private final List<String> testDevices = new ArrayList<String>();

        public void a(NetworkExtras networkExtras) {
            extras.add(networkExtras);
        }

        public void b(String deviceId) {
            testDevices.add(deviceId);
        }
    }
}
