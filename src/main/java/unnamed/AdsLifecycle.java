/*
 * Keeps the ad manager subscribed with the given config listener only while the screen is resumed:
 * each resume subscribes again and each pause unsubscribes.
 */
package unnamed;

import net.brasaro.android.ads.AdManager;
import net.brasaro.android.api.remoteconfig.ConfigListener;

public final class AdsLifecycle extends ActivityLifecycleBase {
    private final AdManager adsManager;
    private ConfigListener remoteConfig;

    public AdsLifecycle(AdManager adsManager, ConfigListener remoteConfig) {
        this.adsManager = adsManager;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onResume() {
        adsManager.subscribe(remoteConfig);
    }

    @Override
    public final void onPause() {
        adsManager.unsubscribe();
    }
}
