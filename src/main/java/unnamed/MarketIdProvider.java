/*
 * Declares lookup of a numeric market id from locale and currency strings.
 */
package unnamed;

public interface MarketIdProvider {
    int getMarketId(String locale, String currency);
}
