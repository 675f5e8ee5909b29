// Stand-in for the Google Mobile Ads ad size (Google Play services), which no package registry
// serves. Member names are the ones the app calls: a is the 320x50 banner, a() the height and
// b() the width, both in dp.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize a = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a() {
        return height;
    }

    public int b() {
        return width;
    }
}
