package net.brasaro.android.api;

import net.brasaro.android.SettingsStore;

/**
 * Remembers the key the app's stored data was last marked for (the language the places were read
 * in), in the settings store.
 */
public final class KeyFlags {
    static final String MARKED_KEY = "KeyFlags.marked";

    private KeyFlags() {
    }

    /**
     * True when key is the one marked last. Otherwise marks key and answers false, so the caller
     * can drop data kept for the previous key. SettingsStore.init must have run.
     */
    public static synchronized boolean checkAndMark(String key) {
        SettingsStore store = SettingsStore.getInstance();
        String marked = store.getValue(MARKED_KEY, null);
        if (marked != null && marked.equals(key)) {
            return true;
        }
        store.setValue(MARKED_KEY, key);
        return false;
    }
}
