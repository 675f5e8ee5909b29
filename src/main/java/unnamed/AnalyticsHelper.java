/*
 * Lazily created singleton that attaches custom dimensions to an analytics tracker.
 * sendCustomDimensions calls a(index, value) on a builder for indexes 1 to 10. The values come
 * from SessionInfo, the paging and API versions, the last segment of the manifest package, the
 * marketplace name, the currency flag, the social provider and a device class. The built result
 * then goes to the tracker's a method, and extractPageName supplies the value for index 6.
 */
package unnamed;

import com.solvito.util.StringUtils;

import net.brasaro.android.api.SessionInfo;
import net.brasaro.social.SocialSession;

public final class AnalyticsHelper {
    private static AnalyticsHelper instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    private AnalyticsHelper() {
    }

    public void sendCustomDimensions(com.google.android.gms.analytics.d tracker, boolean currencyIsListCurrency,
                                     BuildFlags buildFlags,
                                     PagingSettings pagingSettings,
                                     AnalyticsConfig analyticsConfig,
                                     ApiVersionSource apiVersionSource,
                                     SocialSession socialSession) {

        // Indexes 1 to 9 are filled here in order, and index 10 is added below; a null social
        // provider is sent as an empty string.
        com.google.android.gms.analytics.b.a builder = new com.google.android.gms.analytics.b.a()
            .a(1, SessionInfo.primaryDimension())
            .a(2, SessionInfo.secondaryDimension())
            .a(3, SessionInfo.tertiaryDimension())
            .a(4, pagingSettings.getVersion())
            .a(5, apiVersionSource.getVersion())
            .a(6, extractPageName(buildFlags.getManifestPackage()))
            .a(7, analyticsConfig.getMarketplaceName())
            .a(8, Boolean.valueOf(currencyIsListCurrency).toString())
            .a(9, socialSession.getProvider() == null ? "" : socialSession.getProvider());

        DeviceInfoImpl deviceInfo = DeviceInfoImpl.getInstance();

        // Device class is chosen in the order tv, tablet-small, tablet-large: the first check that
        // returns true wins, and phone is used when none does.
        tracker.a(builder.a(10, deviceInfo.isTv() ? "tv" :
                (deviceInfo.isSw600dp() ? "tablet-small" : (deviceInfo.isSw720dp() ? "tablet-large" : "phone"))).a());
    }

    /**
     * Returns the text after the last dot, e.g. "com.example.app" gives "app"; empty input, input
     * without a dot, or input ending in a dot gives "".
     */
    public String extractPageName(String page) {
        String pageName = "";

        if (!StringUtils.isEmpty(page)) {

            int nameStart = page.lastIndexOf(".");
            if(nameStart != -1) {
                pageName = page.substring(nameStart + 1, page.length());
            }
        }
        return pageName;
    }
}
