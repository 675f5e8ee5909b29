package unnamed;

import net.brasaro.android.SettingsStore;

/**
 * Decides whether an ad row in the results list carries the trust message under the ad: only on
 * a phone held upright, where the row is as wide as the screen and the message fits under the
 * banner. Tablets and landscape keep the plain ad row.
 */
public final class TrustMessagePolicy {
    private final DeviceInfo deviceInfo;
    private final SettingsStore settingsStore;
    private final ResourceContext resourceContext;

    public TrustMessagePolicy(DeviceInfo deviceInfo, SettingsStore settingsStore, ResourceContext resourceContext) {
        this.deviceInfo = deviceInfo;
        this.settingsStore = settingsStore;
        this.resourceContext = resourceContext;
    }

    /** True on a phone in portrait (ResourceContext.isEnabled is the landscape check). */
    public boolean shouldShow() {
        return deviceInfo.isPhone() && !resourceContext.isTablet() && !resourceContext.isEnabled();
    }
}
