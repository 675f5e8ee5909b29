/*
 * Switch that SearchAdConfigurator reads to decide whether to add test settings to ad requests.
 */
package net.brasaro.android.ads;

public interface AdTestSettings {
    boolean isTestMode();
}
