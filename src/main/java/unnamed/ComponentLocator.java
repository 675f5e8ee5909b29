/*
 * Holds one process-wide CarrierFetcherProvider in a static field. install must run before
 * getInstance, which otherwise returns null, and each install call replaces the previous instance.
 */
package unnamed;

import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.remoteconfig.FeatureFlags;

public final class ComponentLocator {

    private static CarrierFetcherProvider instance;

    public static void install(ResourceProvider strings, DialogDelegate<? extends FeatureFlags> remoteConfig) {
        instance = new CodeShareComponent(strings, remoteConfig);
    }

    public static CarrierFetcherProvider getInstance() {
        return instance;
    }
}
