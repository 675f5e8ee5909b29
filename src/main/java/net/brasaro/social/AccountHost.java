package net.brasaro.social;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import net.brasaro.android.SettingsStore;

/**
 * Where the account service is: the configuration's accountHost (a base URL with its scheme),
 * unless a debug build picked another one (the information screen's debug menu stores it in the
 * settings under KEY_DEBUG_ACCOUNT_HOST) or setAccountHost set one for this process. Also the provider id that email and password
 * accounts are sent under (accountProvider).
 */
public final class AccountHost {
    /** The settings key of the account host a debug build picked. */
    static final String KEY_DEBUG_ACCOUNT_HOST = "KEY_DEBUG_ACCOUNT_HOST";

    private static String override;

    private AccountHost() {
    }

    public static synchronized String getAccountHost() {
        if (override != null) {
            return override;
        }
        SettingsStore settings = SettingsStore.getInstance();
        String picked = settings == null ? null : settings.getValue(KEY_DEBUG_ACCOUNT_HOST, null);
        return picked != null ? picked : setting("accountHost");
    }

    /**
     * A null host goes back to the configured one.
     */
    public static synchronized void setAccountHost(String host) {
        override = host;
    }

    public static String getOwnProvider() {
        return setting("accountProvider");
    }

    private static String setting(String key) {
        try {
            return ResourceBundle.getBundle("configuration").getString(key);
        } catch (MissingResourceException e) {
            throw new IllegalStateException("configuration.properties lacks " + key, e);
        }
    }
}
