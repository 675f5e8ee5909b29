/*
 * Wraps the store's current currency value in a CurrencyInfo without any conversion.
 */
package unnamed;

import net.brasaro.android.SettingsStore;

public final class CurrencyExtractorImpl implements CurrencyExtractor{

    @Override
    public CurrencyInfo extractCurrency(SettingsStore settingsStore) {
        return new CurrencyInfo(settingsStore.getCurrency());
    }
}
