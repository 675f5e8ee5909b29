package net.brasaro.android.api;

import android.content.Context;
import android.net.http.HttpResponseCache;

import java.io.IOException;

/**
 * The cache of HTTP responses from the services (the platform's installed response cache).
 */
public final class ResponseCache {
    private static ResponseCache instance;

    private ResponseCache() {
    }

    public static synchronized ResponseCache getInstance(Context context) {
        if (instance == null) {
            instance = new ResponseCache();
        }
        return instance;
    }

    /** Drops every cached response; without an installed cache nothing happens. */
    public void clear() {
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        if (cache != null) {
            try {
                cache.delete();
            } catch (IOException ignored) {
                // the entries that could not be deleted stay until the cache is opened again
            }
        }
    }
}
