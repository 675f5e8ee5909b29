package unnamed;

import android.os.Bundle;

import net.brasaro.social.facebook.EventParams;

/**
 * Event params kept in the Bundle that the Facebook logger is given.
 */
public final class BundleEventParams implements EventParams {
    private final Bundle bundle;

    public BundleEventParams(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void putString(String key, String value) {
        bundle.putString(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        bundle.putInt(key, value);
    }

    @Override
    public Bundle toBundle() {
        return bundle;
    }
}
