package net.brasaro.android.api.remoteconfig;

/**
 * Observer interface to notify when a depending device resource has changed.
 */
public interface ConfigObserver {
    /**
     * Called to notify that the depending data has been updated. 
     * @param key the updated key which can be used to compare it with the local data
     */
    void onUpdated(ConfigKey key);
    
    /**
     * Called to notify that update will trigger a app resource change.
     * @param oldKey the currently used key
     * @param newKey the new key which is used to update the currently used one
     */
    void onChanged(ConfigKey oldKey, ConfigKey newKey);
    
    /**
     * Called when a config data has been loaded successfully and ready to be used
     * @param config the loaded config which can be used immediately
     */
    void onConfigLoaded(RegionalConfig config);
}
