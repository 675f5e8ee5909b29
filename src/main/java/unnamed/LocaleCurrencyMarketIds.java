/*
 * Maps a language and currency pair to a numeric market id through a static table filled once at
 * class load, and answers -1 for any pair not listed. LocaleCurrencyKey is the table key; its
 * null-safe equals and hashCode let a key built from the caller's strings match a stored pair by
 * value.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class LocaleCurrencyMarketIds implements MarketIdProvider {

    /**
     * A value key: two keys are equal when each field is equal or both are null.
     */
    private static final class LocaleCurrencyKey {
        private final String locale;
        private final String currency;

        private LocaleCurrencyKey(String locale, String currency) {
            this.locale = locale;
            this.currency = currency;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof LocaleCurrencyKey)) {
                return false;
            } else {
                LocaleCurrencyKey otherKey = (LocaleCurrencyKey) other;

                if (this == otherKey) {
                    return true;
                } else if (otherKey == null) {
                    return false;
                } else {
                    // The locale must match before the currency is compared; a null on one side
                    // equals only a null on the other.
                    if (this.locale != null ? this.locale.equals(otherKey.locale) : otherKey.locale == null) {
                        if (this.currency != null ? !this.currency.equals(otherKey.currency) : otherKey.currency != null) {
                            return false;
                        }
                        return true;
                    }
                    return false;
                }
            }
        }

        @Override
        public final int hashCode() {
            int hashCode;
            int i = 0;
            if (this.locale != null) {
                hashCode = this.locale.hashCode();
            } else {
                hashCode = 0;
            }
            // Combines the two hashes with the usual multiplier of 31, counting null as 0. For
            // example, ("en", null) hashes to "en".hashCode() * 31 = 3241 * 31 = 100471.
            int i2 = hashCode * 31;
            if (this.currency != null) {
                i = this.currency.hashCode();
            }
            return i2 + i;
        }
    }

    /**
     * Matching is exact and case-sensitive. ("en", "USD") gives 13277, but ("EN", "USD") or ("en",
     * "EUR") gives -1; each pair appears once.
     */
    private static Map<LocaleCurrencyKey, Integer> idsByLocaleCurrency = new HashMap<LocaleCurrencyKey, Integer>();

    static {
        idsByLocaleCurrency.put(new LocaleCurrencyKey("en", "GBP"), Integer.valueOf(2936));
        idsByLocaleCurrency.put(new LocaleCurrencyKey("fr", "EUR"), Integer.valueOf(3491));
        idsByLocaleCurrency.put(new LocaleCurrencyKey("ru", "RUB"), Integer.valueOf(7446));
        idsByLocaleCurrency.put(new LocaleCurrencyKey("de", "EUR"), Integer.valueOf(7450));
        idsByLocaleCurrency.put(new LocaleCurrencyKey("en", "USD"), Integer.valueOf(13277));
        idsByLocaleCurrency.put(new LocaleCurrencyKey("nl", "EUR"), Integer.valueOf(7449));
        idsByLocaleCurrency.put(new LocaleCurrencyKey("tr", "TRY"), Integer.valueOf(7444));
        idsByLocaleCurrency.put(new LocaleCurrencyKey("es", "EUR"), Integer.valueOf(7447));
        idsByLocaleCurrency.put(new LocaleCurrencyKey("it", "EUR"), Integer.valueOf(7448));
    }

    @Override
    public final int getMarketId(String locale, String currency) {
        Integer id = idsByLocaleCurrency.get(new LocaleCurrencyKey(locale, currency));
        // -1 marks an unknown pair; a found id is unboxed.
        return id == null ? -1 : id.intValue();
    }
}
