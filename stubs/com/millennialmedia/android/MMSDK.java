// Stand-in for the Millennial Media ad SDK, which no package registry serves. Ad services are not
// rebuilt here: initialize only records that the app started the SDK.
package com.millennialmedia.android;

import android.content.Context;

public final class MMSDK {
    private static boolean initialized;

    private MMSDK() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
