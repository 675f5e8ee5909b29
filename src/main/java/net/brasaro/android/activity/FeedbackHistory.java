package net.brasaro.android.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How often the search form was opened and whether the user was already asked for feedback,
 * kept in the app's preferences.
 */
public final class FeedbackHistory {
    private static final String PREFERENCES = "FeedbackHistory";
    private static final String KEY_VISITS = "visits";
    private static final String KEY_PROMPTED = "prompted";

    private final SharedPreferences preferences;

    public FeedbackHistory(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public int recordVisit() {
        int visits = preferences.getInt(KEY_VISITS, 0) + 1;
        preferences.edit().putInt(KEY_VISITS, visits).apply();
        return visits;
    }

    public boolean wasPrompted() {
        return preferences.getBoolean(KEY_PROMPTED, false);
    }

    public void markPrompted() {
        preferences.edit().putBoolean(KEY_PROMPTED, true).apply();
    }
}
