package unnamed;

import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * The device the app runs on. The app's start installs the instance with initialize.
 */
public interface DeviceInfo {
    static void initialize(Resources resources, PackageManager packageManager, MarketplaceInfo marketplaceInfo) {
        DeviceInfoImpl.init(resources, packageManager, marketplaceInfo);
    }

    /**
     * Null until initialize has run.
     */
    static DeviceInfo getInstance() {
        return DeviceInfoImpl.getInstance();
    }

    boolean hasTelephony();

    boolean isPhone();

    boolean isSw600dp();

    boolean isSw720dp();

    boolean isTablet();

    boolean isTv();

    String getFormFactor();

    String getPlatformName();

    String getPlatformLabel();

    String getModel();
}
