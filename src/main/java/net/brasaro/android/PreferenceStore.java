/*
 * Stores and reads string values by key, with a default returned on lookup.
 */
package net.brasaro.android;

public interface PreferenceStore {
    public void setValue(String key, String value);
    public String getValue(String key, String defaultValue);
}
