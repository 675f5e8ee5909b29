package net.brasaro.android.view;

import net.brasaro.android.api.remoteconfig.FeatureSwitch;

import unnamed.FeatureGate;

/**
 * Met when the remote config is available and the given feature gate is not enabled.
 */
public final class RemoteConfigCondition implements Condition {
    
    private final FeatureSwitch remoteConfig;
    private final FeatureGate featureFlag;

    public RemoteConfigCondition(FeatureSwitch remoteConfig, FeatureGate featureFlag) {
        this.remoteConfig = remoteConfig;
        this.featureFlag = featureFlag;
    }

    @Override
    public final boolean isMet() {

        // The feature gate is not consulted when remote config is unavailable.
        return remoteConfig.isAvailable() && !featureFlag.isEnabled();
    }
}
