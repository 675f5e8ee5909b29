package unnamed;

import net.brasaro.android.api.model.Filter;

/**
 * The options that shape the journey screen's booking rows: a TV opens no web links (its booking
 * goes through the QR code screen), and the results' mobile-sites-only filter turns on the
 * mobile-site buttons.
 */
public final class AppOptions {
    private final DeviceInfo deviceInfo;
    private final Filter filter;

    public AppOptions(DeviceInfo deviceInfo, Filter filter) {
        this.deviceInfo = deviceInfo;
        this.filter = filter;
    }

    public boolean isLinksDisabled() {
        return deviceInfo.isTv();
    }

    public boolean isMobileSiteEnabled() {
        return filter.isMobileSitesOnly();
    }
}
