package unnamed;

import java.util.Currency;
import java.util.Locale;

/**
 * The names shown for a currency code in the settings: its display name ("Euro") and its symbol
 * ("€"), both in the given locale. An unknown code is shown as itself.
 */
public final class NameLookup {
    private final String code;
    private final Currency currency;

    private NameLookup(String code, Currency currency) {
        this.code = code;
        this.currency = currency;
    }

    public static NameLookup forCode(String code) {
        Currency currency;
        try {
            currency = Currency.getInstance(code);
        } catch (IllegalArgumentException e) {
            currency = null;
        }
        return new NameLookup(code, currency);
    }

    public String getLanguageName(Locale locale) {
        return currency != null ? currency.getDisplayName(locale) : code;
    }

    public String getCurrencyName(Locale locale) {
        return currency != null ? currency.getSymbol(locale) : code;
    }
}
