package unnamed;

/**
 * The lowest price found for a watched search; price is null when the search found none.
 */
public final class PriceUpdateEvent {
    public final String searchId;
    public final Double price;

    public PriceUpdateEvent(String searchId, Double price) {
        this.searchId = searchId;
        this.price = price;
    }
}
