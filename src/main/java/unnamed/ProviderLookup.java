/*
 * Resolves a social login option by provider name from the map given at construction. A name not
 * in the map gets whatever Map.get returns for it.
 */
package unnamed;

import java.util.Map;

final class ProviderLookup implements SocialLoginOption.SocialLoginOptionLookup {

    private Map<String, SocialLoginOption> providers;

    public ProviderLookup(Map<String, SocialLoginOption> providers) {
        this.providers = providers;
    }

    @Override
    public SocialLoginOption get(String providerName) {
        return providers.get(providerName);
    }
}
