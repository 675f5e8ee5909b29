package net.brasaro.android.ui;

import net.brasaro.android.R;

import unnamed.DeviceInfoImpl;
import unnamed.FeatureFlags;

/**
 * Picks the itinerary leg layout from whether the trip is a return, whether the device is a phone,
 * and a feature flag; it is read on each call.
 */
public final class ItineraryLegLayoutSelector implements LayoutProvider {
    private final boolean twoWay;
    private final DeviceInfoImpl settings;
    private final FeatureFlags config;

    public ItineraryLegLayoutSelector(boolean twoWay, DeviceInfoImpl settings, FeatureFlags config) {
        this.twoWay = twoWay;
        this.settings = settings;
        this.config = config;
    }

    @Override
    public int getLayoutResId() {
        if (twoWay || (settings.isPhone() && !config.isEnabled())) {
            return R.layout.itinerary_leg_view;
        } else {
            return R.layout.itinerary_leg_view_one_way;
        }
    }
}
