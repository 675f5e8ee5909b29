package unnamed;

import java.util.Currency;
import java.util.Locale;

public final class CurrencyFactory {
    private CurrencyFactory() {
    }

    /**
     * The currency of the locale's country. Throws IllegalArgumentException when the locale has
     * no country or the country has no currency.
     */
    public static CurrencyInfo forLocale(Locale locale) {
        Currency currency = Currency.getInstance(locale);
        if (currency == null) {
            throw new IllegalArgumentException("no currency for " + locale);
        }
        return new CurrencyInfo(currency.getCurrencyCode());
    }
}
