package unnamed;

import android.content.Context;

import net.brasaro.android.api.delegates.ObjectProvider;

/**
 * Asks for the ad config once at start, so that a stored or bundled config is loaded before the
 * first screen builds its ad slot.
 */
public final class AdPreloader {
    private static final AdPreloader INSTANCE = new AdPreloader();
    private static ObjectProvider provider;

    private Object preloaded;

    private AdPreloader() {
    }

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    /**
     * The provider of the ad config; AdsController supplies it.
     */
    public static void setProvider(ObjectProvider objectProvider) {
        provider = objectProvider;
    }

    /**
     * Does nothing until a provider is set. Returns whether a config was already there.
     */
    public boolean start(Context context) {
        if (provider == null) {
            return false;
        }
        preloaded = provider.provide();
        return preloaded != null;
    }
}
