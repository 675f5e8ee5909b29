/*
 * Store for the configuration payload, its source URL, a fallback value and the time of the last
 * update, all read and written by RegionalConfigUpdater.
 */
package net.brasaro.android.api.remoteconfig;

import java.util.Date;

public interface ConfigStorage {
    public Date getLastUpdate();

    public void setPayload(String payload);

    public String getPayload();

    public void setUrl(String url);

    public String getUrl();

    public String getDefaultUrl();

    public void clear();
}
