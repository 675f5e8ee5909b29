// Stand-in for the Google Mobile Ads publisher (DoubleClick) ad request and its builder (Google
// Play services), which no package registry serves. a(NetworkExtras) adds targeting extras,
// a(String) a test device, a() builds; no ad service reads them.
package com.google.android.gms.ads.doubleclick;

import unnamed.NetworkExtras;

public final class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static final class Builder {
        public Builder a(NetworkExtras extras) {
            return this;
        }

        public Builder a(String deviceId) {
            return this;
        }

        public PublisherAdRequest a() {
            return new PublisherAdRequest();
        }
    }
}
