package net.brasaro.android.ads;

import android.content.Context;

import net.brasaro.android.SettingsStore;

import unnamed.DeviceInfo;

/**
 * What ad requests carry beyond the search: test-device marks while the settings' ad test mode is
 * on, and the device kind (tablets ask for other search ad ids).
 */
public final class AdTargeting {
    private final Context context;
    private final SettingsStore settings;
    private final DeviceInfo deviceInfo;

    public AdTargeting(Context context, SettingsStore settings) {
        this(context, settings, null);
    }

    private AdTargeting(Context context, SettingsStore settings, DeviceInfo deviceInfo) {
        this.context = context;
        this.settings = settings;
        this.deviceInfo = deviceInfo;
    }

    AdTargeting forDevice(DeviceInfo deviceInfo) {
        return new AdTargeting(context, settings, deviceInfo);
    }

    public AdRequestConfigurator getRequestConfigurator() {
        return new SearchAdConfigurator(context, settings);
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
