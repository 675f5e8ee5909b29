/*
 * Plain JSON data-transfer shape for a watched search, with public fields Jackson reads and writes
 * directly. search starts non-null so it can be filled without a check; a null lastPrice,
 * currentPrice or updatedAt means the value was absent.
 */
package unnamed;

/**
 * {@code WatchedSearch} DTO
 */
public final class WatchData {
    public PriceData lastPrice;
    public PriceData currentPrice;
    public SearchData search = new SearchData();
    public String searchId;
    public Long updatedAt;

    public static final class PriceData {
        public String billingCountry;
        public String currency;
        public String language;

        public long checkedOn;
        public float price;
    }

    public static final class SearchData {
        public String destinationNodeCode;
        public String cabinClass;
        public String originNodeCode;

        public long outboundDate;
        public long inboundDate;

        public boolean isDirect;

        public int adults;
        public int children;
        public int infants;
    }
}
