/*
 * Wraps a ResourceBundle. getBoolean and getInt both go through getString, so each value is
 * trimmed first and a missing key reaches them as null.
 */
package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Typed reads of the build's "configuration" bundle. A missing key reads as null, false or 0.
 */
public final class AppConfig {
    private final ResourceBundle bundle;

    public AppConfig(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public final String getString(String key) {
        try {
            return bundle.getString(key).trim();
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public final boolean getBoolean(String key) {
        // parseBoolean ignores case and gives false for null or any text other than true.
        return Boolean.parseBoolean(getString(key));
    }

    public final int getInt(String key) {
        String value = getString(key);
        // An empty value also gives 0; text that is not an integer, such as "12a", throws
        // NumberFormatException.
        return value == null || value.length() == 0 ? 0 : Integer.parseInt(value);
    }
}
