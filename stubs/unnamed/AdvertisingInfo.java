// Stand-in for the Google Play services advertising-id client, which no package registry serves.
// Without Play services there is no advertising id, so getId answers null.
package unnamed;

import android.content.Context;

public final class AdvertisingInfo {
    public AdvertisingInfo(Context context) {
    }

    /** The advertising id, or null when none is available. */
    public String getId() {
        return null;
    }
}
