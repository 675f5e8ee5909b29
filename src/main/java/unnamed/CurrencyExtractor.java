/*
 * Contract for reading the currency setting out of a SettingsStore.
 */
package unnamed;

import net.brasaro.android.SettingsStore;

public interface CurrencyExtractor {
    CurrencyInfo extractCurrency(SettingsStore settingsStore);
}
