package net.brasaro.social;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Where the account service is: the configuration's accountHost (a base URL with its scheme),
 * unless a debug build picked another one. Also the provider id that email and password
 * accounts are sent under (accountProvider).
 */
public final class AccountHost {
    private static String override;

    private AccountHost() {
    }

    public static synchronized String getAccountHost() {
        return override != null ? override : setting("accountHost");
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
