// Stand-in for the Google Mobile Ads request constants (Google Play services), which no package
// registry serves: a_4 is the id under which an emulator is registered as a test device.
package com.google.android.gms.ads;

public final class b {
    public static final String a_4 = "emulator";

    private b() {
    }
}
