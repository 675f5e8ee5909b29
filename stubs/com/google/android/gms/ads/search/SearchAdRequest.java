// Stand-in for the Google Mobile Ads search (AFS) ad request and its builder (Google Play
// services), which no package registry serves. The int setters style the ad, b(String) sets the
// query, c(String) the channels, a(String) adds a test device and a() builds; no ad service reads
// them.
package com.google.android.gms.ads.search;

public final class SearchAdRequest {
    private SearchAdRequest() {
    }

    public static final class Builder {
        /** Sets the anchor colour. */
        public Builder a(int value) {
            return this;
        }

        /** Sets the background colour. */
        public Builder b(int value) {
            return this;
        }

        /** Sets the border colour. */
        public Builder c(int value) {
            return this;
        }

        /** Sets the header text size. */
        public Builder d(int value) {
            return this;
        }

        /** Sets the description text size. */
        public Builder e(int value) {
            return this;
        }

        /** Sets the description colour. */
        public Builder f(int value) {
            return this;
        }

        /** Sets the header colour. */
        public Builder g(int value) {
            return this;
        }

        /** Sets the font size. */
        public Builder h(int value) {
            return this;
        }

        public Builder b(String query) {
            return this;
        }

        public Builder c(String channels) {
            return this;
        }

        public Builder a(String deviceId) {
            return this;
        }

        public SearchAdRequest a() {
            return new SearchAdRequest();
        }
    }
}
