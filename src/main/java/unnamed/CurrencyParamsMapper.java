/*
 * Maps a SettingsStore to a one-entry parameter map that holds its currency under the key
 * currency.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.SettingsStore;

public final class CurrencyParamsMapper implements EventParamsMapper {
    private final CurrencyExtractor currencyExtractor;

    public CurrencyParamsMapper(CurrencyExtractor currencyExtractor) {
        this.currencyExtractor = currencyExtractor;
    }

    @Override
    public Map<Object, Object> toParams(Object o) {
        SettingsStore searchResult = (SettingsStore) o;

        CurrencyInfo currencyInfo = currencyExtractor.extractCurrency(searchResult);

        Map<Object, Object> params = new HashMap<Object, Object>();
        // The value is put even when it is null; FacebookEventBuilder later skips any value that
        // is neither Integer nor String.
        params.put("currency", currencyInfo.currency);
        return params;
    }
}
