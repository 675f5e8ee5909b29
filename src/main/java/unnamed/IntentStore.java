/*
 * Typed access to one intent's extras; reads and writes go through the intent held since
 * construction, so callers of getIntent see every put.
 */
package unnamed;

import android.content.Intent;

import java.io.Serializable;

/**
 * Reads and writes the extras of an activity's intent. Writes go into the intent itself, so a
 * later getIntent() sees them.
 */
public final class IntentStore {
    private final Intent intent;

    public IntentStore(Intent intent) {
        // A null intent is replaced by an empty one, so each getter gives its null or default
        // answer instead of failing.
        this.intent = intent != null ? intent : new Intent();
    }

    public Intent getIntent() {
        return intent;
    }

    public Serializable getSerializable(String key) {
        return intent.getSerializableExtra(key);
    }

    public String getString(String key) {
        return intent.getStringExtra(key);
    }

    /**
     * The default comes back when the key is missing.
     */
    public int getInt(String key, int defaultValue) {
        return intent.getIntExtra(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return intent.getBooleanExtra(key, defaultValue);
    }

    public void put(String key, Serializable value) {
        intent.putExtra(key, value);
    }

    public void put(String key, String value) {
        intent.putExtra(key, value);
    }

    public void put(String key, boolean value) {
        intent.putExtra(key, value);
    }
}
