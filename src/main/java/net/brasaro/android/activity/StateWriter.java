/*
 * Puts each serializable, boolean or string under the same key into the intent store first and
 * then into the bundle. Neither store is null-checked. Booleans go through the bundle's
 * putBoolean, while the other types use its put.
 */
package net.brasaro.android.activity;

import java.io.Serializable;

import unnamed.ExtraBundle;
import unnamed.IntentStore;

/**
 * Writes every value to both stores.
 */
public final class StateWriter {
    private final IntentStore primaryStore;
    private final ExtraBundle secondaryStore;

    public StateWriter(IntentStore primaryStore, ExtraBundle secondaryStore) {
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
    }

    public final void putSerializable(String key, Serializable serializable) {
        primaryStore.put(key, serializable);
        secondaryStore.put(key, serializable);
    }

    public final void putBoolean(String key, boolean value) {
        primaryStore.put(key, value);
        secondaryStore.putBoolean(key, value);
    }

    public final void putString(String key, String value) {
        primaryStore.put(key, value);
        secondaryStore.put(key, value);
    }
}
