/*
 * Turns configuration text into a RegionalConfig; the JSON implementation returns null when
 * parsing fails.
 */
package net.brasaro.android.api.remoteconfig;

public interface RegionalConfigFactory {
    public RegionalConfig create(String json);
}
