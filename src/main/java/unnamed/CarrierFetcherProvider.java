/*
 * Supplies the CarrierFetcher instance used for carrier lookups.
 */
package unnamed;

public interface CarrierFetcherProvider {
    CarrierFetcher getFetcher();
}
