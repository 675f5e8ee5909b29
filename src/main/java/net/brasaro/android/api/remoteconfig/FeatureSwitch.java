/*
 * A single question: whether a feature is available.
 */
package net.brasaro.android.api.remoteconfig;

public interface FeatureSwitch {
    public boolean isAvailable();
}
