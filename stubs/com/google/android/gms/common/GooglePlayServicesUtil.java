// Stand-in for Google Play services' availability check, which no package registry serves. The
// build carries no Play services, so the check always answers SERVICE_MISSING (1), never SUCCESS (0).
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    /** ConnectionResult.SERVICE_MISSING. */
    private static final int SERVICE_MISSING = 1;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
