package unnamed;

import android.app.Activity;
import android.view.View;

import com.solvito.util.LogTags;

import java.lang.reflect.Constructor;

import net.brasaro.android.ads.Ad;
import net.brasaro.android.ads.AdLoadListener;
import net.brasaro.android.ads.AdPoint;
import net.brasaro.android.ads.FailedToCreateAdView;

/**
 * Responsible for instantiating the correct Ad for the build.
 */
public class AdVendorFactory {

    private static final String TAG = LogTags.forClass("farefinder", AdVendorFactory.class);

    /**
     * Attempts to create the ad if vendor libs are present
     *
     * @return Ad Object
     */
    public static Ad createAd(Activity activity) {
        // Fallback used when the vendor library is missing or its adapter cannot be built. It does
        // nothing, never reports a loaded ad, returns null as the vendor name, and fails every
        // createView call with FailedToCreateAdView.
        Ad defaultAd = new Ad() {
            @Override
            public void setLoadListener(AdLoadListener listener) {
            }

            @Override
            public View createView(AdPoint point) throws FailedToCreateAdView {
                throw new FailedToCreateAdView("vendor not present");
            }

            @Override
            public boolean isRefreshable() {
                return false;
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void reload() {
            }

            @Override
            public String getVendorName() {
                return null;
            }
        };

        // The adapter is built only when the vendor SDK class is found. Even then, createVendorAd
        // may still return the fallback.
        return isVendorPresent() ? createVendorAd(activity, defaultAd) : defaultAd;
    }

    /**
     * Loading the adapter by name keeps any compile-time reference to it out of this class. Any
     * failure falls back to defaultAd, including a missing class, a missing Activity constructor,
     * or an exception thrown by the constructor.
     */
    private static Ad createVendorAd(Activity activity, Ad defaultAd) {
        Ad ad;
        try {
            Class<?> adClass = Class.forName("net.brasaro.android.ads.vendors.AdProInneractive");
            Constructor constructor = adClass.getConstructor(Activity.class);
            ad = (Ad) constructor.newInstance(activity);
        } catch (Exception e) {
            ad = defaultAd;
        }
        return ad;
    }

    /**
     * Only ClassNotFoundException counts as absent. Any other error from loading the class
     * propagates.
     */
    private static boolean isVendorPresent() {
        boolean vendorFound = true;
        try {
            Class.forName("com.inneractive.api.ads.InneractiveAd");
        } catch (ClassNotFoundException e) {
            vendorFound = false;
        }
        return vendorFound;
    }
}
