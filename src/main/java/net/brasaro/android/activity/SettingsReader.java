/*
 * Reads settings from two stores, preferring the primary bundle and falling back to the intent
 * store; either store may be null. Objects and strings fall back when the primary yields null.
 * Booleans and ints fall back only when the primary lacks the key, so any value stored in the
 * primary wins. Equality compares the two store references.
 */
package net.brasaro.android.activity;

import java.io.Serializable;

import unnamed.ExtraBundle;
import unnamed.IntentStore;

public final class SettingsReader {
    private final ExtraBundle primary;
    private final IntentStore fallback;

    public SettingsReader(ExtraBundle primary, IntentStore fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    public final Object getObject(String name) {
        Serializable serializable = null;
        if (primary != null) {
            serializable = primary.getSerializable(name);
        }
        // A null stored in the primary counts as missing, so the fallback's value is returned
        // instead.
        return serializable == null && fallback != null ? fallback.getSerializable(name) : serializable;
    }

    /**
     * At runtime, get a boolean value.
     *
     * @param name key
     * @param defaultValue if not available
     * @return boolean
     */
    public final boolean getBoolean(String name, boolean defaultValue) {
        // Key presence decides which store is read, not the value: if the primary holds the key,
        // the fallback is never consulted.
        if (primary != null && primary.containsKey(name)) {
            return primary.getBoolean(name, defaultValue);
        } else if (fallback != null) {
            return fallback.getBoolean(name, defaultValue);
        }
        return defaultValue;
    }

    /**
     * At runtime, get an integer value.
     *
     * @param name key
     * @param defaultValue if not available
     * @return integer
     */
    public final int getInt(String name, int defaultValue) {
        if (primary != null && primary.containsKey(name)) {
            // Called without the default; this branch is reached only after containsKey has
            // confirmed the key.
            return primary.getInt(name);
        } else if (fallback != null) {
            return fallback.getInt(name, defaultValue);
        }
        return defaultValue;
    }

    /**
     * At runtime, get a String value.
     *
     * @param name key
     * @return String value
     */
    public final String getString(String name) {
        String value = null;
        if (primary != null) {
            value = primary.getString(name);
        }
        return value == null && fallback != null ? fallback.getString(name) : value;
    }

    public final IntentStore getFallback() {
        return fallback;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SettingsReader)) return false;

        SettingsReader settingsReader = (SettingsReader) o;

        // Stores are compared by reference, so two readers over equal but distinct bundles are
        // unequal.
        if (primary != settingsReader.primary) return false;
        if (fallback != settingsReader.fallback) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Equal readers share the same store references, so combining the stores' hash codes gives
        // them the same hash.
        int result = primary != null ? primary.hashCode() : 0;
        result = 31 * result + (fallback != null ? fallback.hashCode() : 0);
        return result;
    }
}
