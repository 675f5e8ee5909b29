/*
 * Supplies one CodeShareLabelBinder, built once from the given strings and remote config, and
 * getFetcher returns that same instance on every call.
 */
package unnamed;

import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.remoteconfig.FeatureFlags;

final class CodeShareComponent implements CarrierFetcherProvider {

    private final CarrierFetcher codeShareHelper;

    CodeShareComponent(ResourceProvider strings, DialogDelegate<? extends FeatureFlags> remoteConfig) {
        this.codeShareHelper = new CodeShareLabelBinder(strings, remoteConfig);
    }

    @Override
    public CarrierFetcher getFetcher() {
        return codeShareHelper;
    }
}
