package unnamed;

/**
 * Keys the build hands to a reporting service: one API key plus one per marketplace.
 */
public interface AdKeys {
    String getApiKey();

    String getMarketplaceKey();

    boolean isDebug();
}
