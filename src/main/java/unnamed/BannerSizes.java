package unnamed;

import com.google.android.gms.ads.AdSize;

import net.brasaro.android.ads.AdConfigurator;
import net.brasaro.android.ads.AdPoint;

/**
 * The banner size, in dp, that ad slots of this device use: the screen width capped at 640 dp
 * (as BannerAdContainer caps it), at the standard banner height. A build whose set-up has no
 * ad placement has no banner (0 by 0).
 */
public final class BannerSizes {
    private static final int MAX_WIDTH_DP = 640;
    private static AdPoint bannerSize = new AdPoint(0, 0);

    private BannerSizes() {
    }

    public static void initialize(ResourceLookup resources, AdConfigurator adSettings) {
        if (adSettings == null || adSettings.getPlacements().isEmpty()) {
            bannerSize = new AdPoint(0, 0);
        } else {
            bannerSize = new AdPoint(Math.min(resources.getScreenWidthDp(), MAX_WIDTH_DP), AdSize.a.a());
        }
    }

    public static AdPoint getBannerSize() {
        return bannerSize;
    }
}
