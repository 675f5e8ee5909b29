/*
 * Immutable record of one watched search: the search, its id, the current and previous price and
 * the time it was last updated. Two shared sentinels stand for absent values, NO_PRICE for a
 * missing price and UNSET_DATE for a missing update time, and other code tests against them by
 * identity or equals. Price carries a value with the country, currency and language settings it
 * was fetched under and compares by all five fields.
 */
package unnamed;

import java.util.Date;

import net.brasaro.android.api.model.Search;

public final class WatchedSearch {

    /**
     * An anonymous subclass, so Price.equals, which requires identical classes, matches it only
     * against itself; its zero price and empty settings never equal a real Price.
     */
    public static Price NO_PRICE = new Price(new Date(), 0, "", "", "") {
        @Override
        public final String toString() {
            return "NO PRICE";
        }

    };
    /**
     * Placeholder update time, 123 ms after the epoch; JsonWatchStore omits it when saving and
     * restores it when loading.
     */
    public static Date UNSET_DATE = new Date(123);

    /**
     * Unique identifier for the watched search.
     */
    public final String searchId;
    public final Price currentPrice;
    public final Search search;
    public final Price lastPrice;

    public final Date updatedAt;

    public WatchedSearch(Search search, String searchId, Price currentPrice, Price lastPrice, Date updatedAt) {
        this.searchId = searchId;
        this.currentPrice = currentPrice;
        this.search = search;
        this.lastPrice = lastPrice;
        this.updatedAt = updatedAt;
    }

    public static class Price {
        public final float price;
        public final Date checkedOn;

        public final String billingCountry;

        public final String currency;

        public final String language;

        public Price(Date checkedOn, float price, String forBillingCountry, String forCurrency, String forLanguage) {
            this.price = price;
            this.checkedOn = checkedOn;
            this.billingCountry = forBillingCountry;
            this.currency = forCurrency;
            this.language = forLanguage;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Price{");
            sb.append("checkedOn=").append(checkedOn);
            sb.append(", price=").append(price);
            sb.append(", forBillingCountry='").append(billingCountry).append('\'');
            sb.append(", forCurrency='").append(currency).append('\'');
            sb.append(", forLanguage='").append(language).append('\'');
            sb.append('}');
            return sb.toString();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Price price1 = (Price) o;

            // Float.compare tells 0.0f from -0.0f and treats NaN as equal to itself, unlike ==.
            if (Float.compare(price1.price, price) != 0) return false;
            if (billingCountry != null ? !billingCountry.equals(price1.billingCountry) : price1.billingCountry != null) return false;
            if (currency != null ? !currency.equals(price1.currency) : price1.currency != null) return false;
            if (language != null ? !language.equals(price1.language) : price1.language != null) return false;
            if (checkedOn != null ? !checkedOn.equals(price1.checkedOn) : price1.checkedOn != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = checkedOn != null ? checkedOn.hashCode() : 0;
            // +0.0f and -0.0f both hash to 0 here since == treats them as equal; this stays
            // consistent with equals because unequal objects may share a hash.
            result = 31 * result + (price != +0.0f ? Float.floatToIntBits(price) : 0);
            result = 31 * result + (billingCountry != null ? billingCountry.hashCode() : 0);
            result = 31 * result + (currency != null ? currency.hashCode() : 0);
            result = 31 * result + (language != null ? language.hashCode() : 0);
            return result;
        }
    }
}
