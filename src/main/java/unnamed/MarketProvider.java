package unnamed;

/**
 * The market whose regional settings apply: the user's country code.
 */
public interface MarketProvider {
    String getMarket();
}
