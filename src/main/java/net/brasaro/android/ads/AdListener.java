package net.brasaro.android.ads;

/**
 * A screen's ad slot as the screens drive it: containers and ads per vendor, then the lifecycle.
 * The aliases are the names some screens call.
 */
public interface AdListener extends AdMediator {
    AdListener setAdapter(VendorType vendorType, AdContainer slot);

    AdListener queueAd(VendorType vendorType, Ad ad);

    void start();

    void pause();

    void resume();

    void stop();

    void destroy();

    /**
     * False for the placeholder that screens get when they show no ads.
     */
    boolean isAvailable();

    @Override
    default void setAd(VendorType vendorType, Ad ad) {
        queueAd(vendorType, ad);
    }

    @Override
    default AdListener setContainer(VendorType vendorType, AdContainer container) {
        return setAdapter(vendorType, container);
    }

    default AdListener addVendor(VendorType vendorType, AdContainer container) {
        return setAdapter(vendorType, container);
    }

    default AdListener withVendor(VendorType vendorType, AdContainer container) {
        return setAdapter(vendorType, container);
    }

    default void load() {
        start();
    }

    default boolean hasBanner() {
        return isAvailable();
    }
}
