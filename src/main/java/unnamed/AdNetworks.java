package unnamed;

import net.brasaro.android.ads.VendorType;

/**
 * The ad networks this build carries. InnerActive is present only when its SDK is on the class
 * path; the others always are (the house ad is built in).
 */
public final class AdNetworks {
    private static final AdNetworks INSTANCE = new AdNetworks();

    private AdNetworks() {
    }

    public static AdNetworks getInstance() {
        return INSTANCE;
    }

    public boolean isPresent(VendorType vendorType) {
        if (vendorType != VendorType.InnerActive) {
            return true;
        }
        try {
            Class.forName("com.inneractive.api.ads.InneractiveAd");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
