/*
 * Callbacks for a configuration key being updated and for a change from one key to another.
 */
package net.brasaro.android.api.remoteconfig;

public interface ConfigListener {
    void notifyUpdated(ConfigKey version);

    void notifyChanged(ConfigKey oldConfig, ConfigKey newConfig);
}
