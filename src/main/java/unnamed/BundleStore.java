/*
 * Every read and write goes straight to the one wrapped Bundle. Because toBundle and build both
 * return that same live object, values put after either call still show up in a bundle already
 * handed out.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;

/**
 * ExtraBundle over an Android Bundle. A null bundle is replaced by a new empty one, so a first
 * start without saved state reads as an empty store.
 */
public final class BundleStore implements ExtraBundle {
    private final Bundle bundle;

    public BundleStore(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    @Override
    public boolean containsKey(String key) {
        return bundle.containsKey(key);
    }

    @Override
    public Bundle getBundle(String key) {
        return bundle.getBundle(key);
    }

    @Override
    public Serializable getSerializable(String key) {
        return bundle.getSerializable(key);
    }

    @Override
    public Object getExtra(String key) {
        // Returns the stored value whatever its type, or null when the key is absent.
        return bundle.get(key);
    }

    @Override
    public String getString(String key) {
        return bundle.getString(key);
    }

    @Override
    public int getInt(String key) {
        // Without a default, a missing key (or a value of another type) reads as 0, so a stored 0
        // cannot be told apart from no value.
        return bundle.getInt(key);
    }

    public int getInt(String key, int defaultValue) {
        return bundle.getInt(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return bundle.getBoolean(key, defaultValue);
    }

    @Override
    public void put(String key, Serializable value) {
        bundle.putSerializable(key, value);
    }

    @Override
    public void put(String key, String value) {
        bundle.putString(key, value);
    }

    @Override
    public void put(String key, int value) {
        bundle.putInt(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    @Override
    public void putExtra(String key, Serializable value) {
        // The Serializable parameter type picks put(String, Serializable), so the value is always
        // written with putSerializable, even when it is a String.
        put(key, value);
    }

    @Override
    public Bundle toBundle() {
        return bundle;
    }

    public Bundle build() {
        return bundle;
    }
}
