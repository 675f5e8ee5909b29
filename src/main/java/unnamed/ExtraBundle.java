/*
 * Keyed screen state passed to lifecycle entries: typed getters and puts under string keys,
 * containsKey to test for a key, and toBundle to hand the state over as an Android Bundle.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Saved or passed screen state handed to lifecycle entries.
 */
public interface ExtraBundle {
    boolean containsKey(String key);

    Bundle getBundle(String key);

    Serializable getSerializable(String key);

    Object getExtra(String key);

    String getString(String key);

    int getInt(String key);

    boolean getBoolean(String key, boolean defaultValue);

    void put(String key, Serializable value);

    void put(String key, String value);

    void put(String key, int value);

    void putBoolean(String key, boolean value);

    void putExtra(String key, Serializable value);

    Bundle toBundle();
}
