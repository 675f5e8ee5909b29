package unnamed;

import net.brasaro.android.SettingsStore;

/**
 * Sets the custom dimensions that can be read from the settings and the analytics config on a
 * sink, once, when it is built. Slots follow AnalyticsHelper.sendCustomDimensions: 1 to 3 the
 * session's market, language and currency, 7 the tracking config (the marketplace name) and 10 the
 * device class. Slot 9 holds the signed-in section and is set by the social listener.
 */
public final class CustomDimensionTracker {

    /**
     * Receives one custom dimension at a time.
     */
    public interface Sink {
        void setCustomDimension(int index, String value);
    }

    private final SettingsStore settings;
    private final AnalyticsConfig analyticsConfig;
    private final Sink sink;

    public CustomDimensionTracker(SettingsStore settings, AnalyticsConfig analyticsConfig, Sink sink) {
        this.settings = settings;
        this.analyticsConfig = analyticsConfig;
        this.sink = sink;
        sendDimensions();
    }

    private void sendDimensions() {
        sink.setCustomDimension(1, settings.getCountryCode());
        sink.setCustomDimension(2, settings.getLanguageCode());
        sink.setCustomDimension(3, settings.getCurrencyCode());
        sink.setCustomDimension(7, analyticsConfig.getMarketplaceName());

        // The same order of checks as AnalyticsHelper: TV, then sw600dp, then sw720dp.
        DeviceInfoImpl deviceInfo = DeviceInfoImpl.getInstance();
        sink.setCustomDimension(10, deviceInfo.isTv() ? "tv" :
                (deviceInfo.isSw600dp() ? "tablet-small" : (deviceInfo.isSw720dp() ? "tablet-large" : "phone")));
    }
}
