/*
 * Gates a push callback on the "Xtify" experiment. On each receive it reads that experiment's
 * IS_ON config value and asks the registry whether the experiment is enabled. Only when both hold
 * does it take the stored listener.
 */
package net.brasaro.android.api.plugins.push;

import android.content.Context;
import android.content.Intent;

import unnamed.Environment2;
import unnamed.ExperimentRegistry;

public final class PushEnabledReceiver {
    private final PushCallback listener;

    public PushEnabledReceiver(PushCallback listener) {
        this.listener = listener;
    }

    public final void onReceive(Context context, Intent intent) {
        ExperimentRegistry registry = Environment2.getExperimentRegistry();
        String enabledForAll = registry.getConfig("Xtify").values.get("IS_ON");

        // This is a case-sensitive match with "true"; a missing IS_ON value (null) fails it.
        if (Boolean.TRUE.toString().equals(enabledForAll)) {
            if (registry.isEnabled("Xtify")) {
                PushCallback callback = listener;
            }
        }
    }
}
