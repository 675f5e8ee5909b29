package net.brasaro.social.facebook;

import android.os.Bundle;

@SuppressWarnings("UnusedDeclaration")
public interface EventParams {

    /**
     * Puts a string value to the params under the given key.
     *
     * @param key   the key to use
     * @param value the string value to use
     */
    void putString(String key, String value);

    /**
     * Puts an int value to the params under the given key.
     *
     * @param key   the key to use
     * @param value the int value to use
     */
    void putInt(String key, int value);

    /**
     * Collects the values put so far into a Bundle that is passed to AppEventsLogger.logEvent.
     */
    Bundle toBundle();

}
