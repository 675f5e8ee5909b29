/*
 * Declares the build's marketplace name, a test of its numeric id, and a store link for a package.
 */
package unnamed;

public interface MarketplaceInfo {
    String getMarketplace();

    String getStoreLink(String packageName);

    boolean hasStoreLink();

    boolean isMarketplace(int id);
}
