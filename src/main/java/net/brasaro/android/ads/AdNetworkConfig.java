package net.brasaro.android.ads;

import unnamed.AdNetworks;

/**
 * Which vendors a slot may try: those whose network the build carries.
 */
public final class AdNetworkConfig {
    private final AdNetworks networks;

    public AdNetworkConfig(AdNetworks networks) {
        this.networks = networks;
    }

    public boolean isEnabled(VendorType vendorType) {
        return networks.isPresent(vendorType);
    }
}
