package unnamed;

import net.brasaro.android.R;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.remoteconfig.FeatureSwitch;

public final class ItineraryLayoutDelegate implements DialogDelegate<Integer> {
    private final FeatureSwitch remoteConfig;
    private final FeatureGate settings;

    public ItineraryLayoutDelegate(FeatureSwitch remoteConfig, FeatureGate settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    /**
     * Returns a layout resource id boxed as Integer. The settings gate wins over
     * remote config, and when neither is on the static drawer layout is used.
     */
    @Override
    public final Integer get() {
        int layoutId;
        if (this.settings.isEnabled()) {
            layoutId = R.layout.activity_itinerary_result_with_filters;
        } else if (this.remoteConfig.isAvailable()) {
            layoutId = R.layout.activity_itinerary_results_drawer;
        } else {
            layoutId = R.layout.activity_itinerary_results_drawer_static;
        }
        return Integer.valueOf(layoutId);
    }
}
