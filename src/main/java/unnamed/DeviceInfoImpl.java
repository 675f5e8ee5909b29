/*
 * Builds a process-wide device description once in init, from resource flags, the telephony system
 * feature and the marketplace, and serves it through getInstance. The booleans are fixed at
 * construction. Form factor, platform name and label are derived from them on each call: TV takes
 * precedence for the platform values, and tablet takes precedence for the form factor.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import net.brasaro.android.R;

public final class DeviceInfoImpl implements DeviceInfo {

    private static DeviceInfoImpl instance;

    private final boolean isSw600dp, isSw720dp, hasTelephony, isTv, isPhone;

    /**
     * Returns null until init has run; a later call to init replaces the instance.
     */
    public static DeviceInfoImpl getInstance() {
        return instance;
    }

    public static void init(Resources resources, PackageManager packageManager, MarketplaceInfo marketplaceInfo) {
        instance = new DeviceInfoImpl(resources, packageManager, marketplaceInfo);
    }

    private DeviceInfoImpl(Resources resources, PackageManager packageManager, MarketplaceInfo marketplaceInfo) {
        this.isSw600dp = resources.getBoolean(R.bool.is_sw600dp);
        this.isSw720dp = resources.getBoolean(R.bool.is_sw720dp);
        this.hasTelephony = packageManager.hasSystemFeature("android.hardware.telephony");
        // With MarketplaceInfoImpl, only the "xiaomitv" marketplace has id 5, so TV status follows
        // the build's marketplace rather than the hardware.
        this.isTv = marketplaceInfo.isMarketplace(5);
        // A TV never counts as a phone, even when the resource flag says it is one.
        this.isPhone = !this.isTv && resources.getBoolean(R.bool.is_phone);
    }

    @Override
    public final boolean hasTelephony() {
        return hasTelephony;
    }

    @Override
    public final boolean isPhone() {
        return isPhone;
    }

    @Override
    public final boolean isSw600dp() {
        return isSw600dp;
    }

    @Override
    public final boolean isSw720dp() {
        return isSw720dp;
    }

    @Override
    public final boolean isTablet() {
        return isSw720dp || isSw600dp;
    }

    @Override
    public final boolean isTv() {
        return isTv;
    }

    @Override
    public final String getFormFactor() {
        // Tablet is checked before phone, and TV is not considered here. A TV build on a sw600dp
        // screen therefore reports "tablet" here but "androidtv" from getPlatformName.
        return isTablet() ? "tablet" : isPhone ? "phone" : "default";
    }

    @Override
    public final String getPlatformName() {
        // Stays empty when the device is neither a TV, a tablet nor a phone; getFormFactor reports
        // "default" in that case.
        String platformName = "";

        if (isTv()) {
            platformName = "androidtv";
        } else if (isTablet()) {
            platformName = "androidtablet";
        } else if (isPhone) {
            platformName = "android";
        }

        return platformName;
    }

    @Override
    public final String getPlatformLabel() {
        String platformLabel = "";

        if (isTv()) {
            platformLabel = "androidtv";
        } else if (isTablet()) {
            platformLabel = "androidtablet";
        } else if (isPhone) {
            platformLabel = "android";
        }

        return platformLabel;
    }


    @Override
    public final String getModel() {
        return Build.MODEL;
    }
}
