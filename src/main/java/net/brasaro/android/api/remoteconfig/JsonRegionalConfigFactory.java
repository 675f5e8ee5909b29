/*
 * Builds a JsonRegionalConfig from JSON text using the given locale info. When the text cannot be
 * parsed it logs an error and returns null, so callers must check the result.
 */
package net.brasaro.android.api.remoteconfig;

import java.io.IOException;

import android.util.Log;

import com.solvito.util.LogTags;

import unnamed.LocaleInfo;

public class JsonRegionalConfigFactory implements RegionalConfigFactory {
    /**
     * Log tag built from the "travelapp" group and this class, used for the parse error below.
     */
    private static final String TAG = LogTags.forClass("travelapp", JsonRegionalConfigFactory.class);
    private final LocaleInfo localeInfo;

    public JsonRegionalConfigFactory(LocaleInfo localeInfo) {
        this.localeInfo = localeInfo;
    }

    @Override
    public final RegionalConfig create(String json) {
        RegionalConfig config = null;
        try {
            config = new JsonRegionalConfig(json, localeInfo);
        } catch (IOException e) {
            String tag = TAG;
            Log.e(tag, "Unable to parse regional config", e);
        }
        return config;
    }
}
