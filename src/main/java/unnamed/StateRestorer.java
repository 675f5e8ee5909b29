/*
 * Saves the search windows and the current window index to shared preferences, and reads them back
 * on the next start. Each window is stored under keys prefixed "window.<i>.": its id, its
 * last-used time, its serialized search and a counted list of serialized intents. Before
 * serializing, save passes each intent through the FragmentStateSaver. restoreWindows and
 * restoreCurrentIndex read what save last committed.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.SearchSerializeHelper;
import net.brasaro.android.api.delegates.ObjectProvider;
import net.brasaro.android.api.model.Search;

/**
 * Keeps the search windows in shared preferences so they survive a restart. With nothing stored,
 * there is one window holding the provider's default search.
 */
public final class StateRestorer {
    private static final String KEY_WINDOW_COUNT = "windowCount";
    private static final String KEY_CURRENT_INDEX = "currentIndex";

    private final SharedPreferences preferences;
    private final BundleSerializer bundleSerializer;
    private final SearchSerializeHelper searchSerializer;
    private final Bundle defaults;
    private final ObjectProvider defaultSearchProvider;

    public StateRestorer(SharedPreferences preferences, BundleSerializer bundleSerializer, SearchSerializeHelper searchSerializer,
                         Bundle defaults, ObjectProvider defaultSearchProvider) {
        this.preferences = preferences;
        this.bundleSerializer = bundleSerializer;
        this.searchSerializer = searchSerializer;
        this.defaults = defaults;
        this.defaultSearchProvider = defaultSearchProvider;
    }

    public Search getDefaultSearch() {
        return (Search) defaultSearchProvider.provide();
    }

    /** A copy, so a caller's changes do not reach the defaults. */
    public Bundle getDefaults() {
        return new Bundle(defaults);
    }

    /** A window keeps its intents below the first one that can no longer be read. */
    public List<RecentSearchStore2.Window> restoreWindows() {
        List<RecentSearchStore2.Window> windows = new ArrayList<RecentSearchStore2.Window>();
        // With no stored count, the loop is skipped and the one-window fallback below is used.
        int count = preferences.getInt(KEY_WINDOW_COUNT, 0);
        for (int i = 0; i < count; i++) {
            String prefix = "window." + i + ".";
            // A missing id falls back to i + 1, so ids start at 1, like the fallback window's.
            RecentSearchStore2.Window window = new RecentSearchStore2.Window(preferences.getLong(prefix + "id", i + 1),
                    preferences.getLong(prefix + "lastUsed", 0),
                    searchSerializer.deserialize(preferences.getString(prefix + "search", null)));
            int intents = preferences.getInt(prefix + "intentCount", 0);
            for (int j = 0; j < intents; j++) {
                String json = preferences.getString(prefix + "intent." + j, null);
                // A missing entry is handled like one that cannot be read: it ends this window's
                // intent list.
                Intent intent = json == null ? null : bundleSerializer.deserialize(json);
                if (intent == null) {
                    break;
                }
                window.intents.add(intent);
            }
            windows.add(window);
        }
        if (windows.isEmpty()) {
            windows.add(new RecentSearchStore2.Window(1, 0, getDefaultSearch()));
        }
        return windows;
    }

    public int restoreCurrentIndex() {
        // Defaults to 0, the first window, when nothing was saved.
        return preferences.getInt(KEY_CURRENT_INDEX, 0);
    }

    public void save(List<RecentSearchStore2.Window> windows, int currentIndex, FragmentStateSaver stateSaver) {
        // clear() drops every key in these preferences before the new set is written, so entries
        // of windows beyond the new count are removed too.
        SharedPreferences.Editor editor = preferences.edit().clear();
        editor.putInt(KEY_WINDOW_COUNT, windows.size());
        editor.putInt(KEY_CURRENT_INDEX, currentIndex);
        for (int i = 0; i < windows.size(); i++) {
            RecentSearchStore2.Window window = windows.get(i);
            String prefix = "window." + i + ".";
            editor.putLong(prefix + "id", window.getId());
            editor.putLong(prefix + "lastUsed", window.lastUsed);
            editor.putString(prefix + "search", searchSerializer.serialize(window.search));
            // For example, windows with 3 and 0 intents write window.0.intent.0 to
            // window.0.intent.2, and window.1.intentCount as 0.
            editor.putInt(prefix + "intentCount", window.intents.size());
            for (int j = 0; j < window.intents.size(); j++) {
                // stateToKeep chooses what each intent keeps before it is serialized;
                // restoreWindows reads it back through the same serializer.
                editor.putString(prefix + "intent." + j, bundleSerializer.serialize(stateSaver.stateToKeep(window.intents.get(j))));
            }
        }
        // commit writes synchronously, so the state is stored when save returns.
        editor.commit();
    }
}
