/*
 * Decides whether search is enabled by combining a flag source, the device type and a requireFlag
 * switch.
 */
package unnamed;

import net.brasaro.android.api.delegates.DialogDelegate;

public final class SearchEligibility {
    private final DialogDelegate<Boolean> flagSource;
    private final DeviceInfo featureState;
    private final boolean requireFlag;

    public SearchEligibility(DialogDelegate<Boolean> flagSource, DeviceInfo featureState, boolean requireFlag) {
        this.flagSource = flagSource;
        this.featureState = featureState;
        this.requireFlag = requireFlag;
    }

    public final boolean isEnabled() {
        // False when the flag is false. Otherwise true, unless the device is a TV and requireFlag
        // is set.
        return flagSource.get() ? !featureState.isTv() || !requireFlag : false;
    }
}
