package net.brasaro.android.ads;

/**
 * Runs one screen's ad slot: the ads to try per vendor, the container each vendor's ad goes in,
 * and start.
 */
public interface AdMediator {
    void setAd(VendorType vendorType, Ad ad);

    AdMediator setContainer(VendorType vendorType, AdContainer container);

    void start();

    void pause();

    void resume();

    void stop();

    void destroy();
}
