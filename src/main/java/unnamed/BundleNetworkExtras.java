package unnamed;

import android.os.Bundle;

/**
 * Network extras given as a bundle of key-value targeting pairs.
 */
public final class BundleNetworkExtras implements NetworkExtras {
    private final Bundle extras;

    public BundleNetworkExtras(Bundle extras) {
        this.extras = extras;
    }
}
