/*
 * Persists the remote ad configuration in a private shared-preferences file. It stores the
 * downloaded payload, the config URL and a last-modified time in epoch milliseconds, while the
 * default config is read from a bundled raw resource instead. Setting a new URL zeroes the
 * timestamp. clear stamps the timestamp with the current time and leaves the payload and the URL
 * in place.
 */
package net.brasaro.android.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvito.util.LogTags;
import com.solvito.util.StreamUtils;

import java.io.IOException;
import java.util.Date;

import net.brasaro.android.R;
import net.brasaro.android.api.remoteconfig.ConfigStorage;

public class AdConfigStorage implements ConfigStorage {

    private static final String TAG = LogTags.forClass("flightapp", AdConfigStorage.class);
    private static final String STORAGE_KEY = "REMOTE_AD_CONFIGURATION_STORAGE";
    private static final String LAST_MODIFIED_CACHE_KEY = "REMOTE_AD_CONFIGURATION_LAST_MODIFIED";
    private static final String URL_KEY = "REMOTE_AD_CONFIGURATION_URL_KEY";

    private final SharedPreferences prefs;
    private final Context context;

    public AdConfigStorage(Context context) {
        this.context = context;
        // The file name is ConfigAdProvider's canonical class name.
        prefs = context.getSharedPreferences("net.brasaro.android.ads.ConfigAdProvider", Context.MODE_PRIVATE);
    }

    @Override
    public final Date getLastUpdate() {
        // With no stored value this is the epoch (zero milliseconds).
        return new Date(prefs.getLong(LAST_MODIFIED_CACHE_KEY, 0));
    }

    @Override
    public final String getPayload() {
        return prefs.getString(STORAGE_KEY, null);
    }

    @Override
    public final String getUrl() {
        return prefs.getString(URL_KEY, null);
    }

    @Override
    public final String getDefaultUrl() {
        String content = null;
        try {
            content = StreamUtils.readString(context.getResources().openRawResource(R.raw.config));
        } catch (IOException e) {
            // fall through and return null
        }
        return content;
    }

    @Override
    public final void setPayload(String payload) {
        // commit writes synchronously, so the payload is saved by the time this returns.
        prefs.edit().putString(STORAGE_KEY, payload).commit();
    }

    @Override
    public final void clear() {
        prefs.edit().putLong(LAST_MODIFIED_CACHE_KEY, new Date().getTime()).commit();
    }

    @Override
    public final void setUrl(String url) {
        // Zeroing the timestamp makes getLastUpdate report the epoch for the new URL until clear
        // stamps it again.
        prefs.edit().putString(URL_KEY, url).putLong(LAST_MODIFIED_CACHE_KEY, 0).commit();
    }

}
