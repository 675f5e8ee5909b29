/*
 * Keeps up to five recently used places, most recent first, both in memory and in a preferences
 * file under the keys "0" to "4". The constructor loads them, and every change rewrites the file
 * so the two copies match.
 */
package net.brasaro.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.brasaro.android.api.model.Place;

public final class RecentPlaces {

    private List<Place> recentPlaces = new LinkedList<Place>();
    private SharedPreferences preferences;

    public RecentPlaces(Context context) {

        preferences = context.getSharedPreferences("SkyscannerRecentPlaces", 0);
        String placeStr, localString;

        for (int i = 0; i < 5; i++) {
            localString = String.valueOf(i);
            // The sentinel default marks an empty slot; slots that are missing or fail to
            // deserialize are skipped, so later entries move up.
            placeStr = preferences.getString(localString, "DEFAULT_NO_VALUE");

            if (!placeStr.equals("DEFAULT_NO_VALUE")) {
                Place place = Place.deserialize(placeStr);
                if (place != null) {
                    recentPlaces.add(place);
                }
            }
        }
    }

    /**
     * Clears the slots from index up to 4; from 0 it empties all of them.
     */
    private static void removeRecentPlacesFrom(int index, SharedPreferences.Editor editor) {
        while (index < 5) {
            editor.remove(String.valueOf(index));
            ++index;
        }
    }

    public final void clear() {
        final SharedPreferences.Editor editor = preferences.edit();
        removeRecentPlacesFrom(0, editor);
        editor.commit();
        recentPlaces.clear();
    }

    public final void addRecentPlace(Place place) {
        if (place != null) {
            // Removing first keeps each place once: an existing entry, found by Place equality,
            // moves to the front instead of appearing twice.
            recentPlaces.remove(place);
            recentPlaces.add(0, place);
            // Example: five stored plus one new makes six, and the oldest, now at index 5, is
            // dropped.
            if (recentPlaces.size() > 5) {
                recentPlaces.remove(5);
            }

            final SharedPreferences.Editor editor = preferences.edit();

            int index = 0;
            for (Place recentPlace : recentPlaces) {
                editor.putString(String.valueOf(index), Place.serialize(recentPlace));
                ++index;
            }

            // Clears the slots after the last one written.
            removeRecentPlacesFrom(index, editor);
            editor.commit();
        }
    }

    public final List<Place> getRecentPlaces() {
        // Read-only view of the live list, so it reflects later adds and clears.
        return Collections.unmodifiableList(recentPlaces);
    }
}
