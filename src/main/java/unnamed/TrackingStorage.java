package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the session count and the time the app was last in use, across runs.
 */
public final class TrackingStorage {
    private static final String PREFS_NAME = "TrackingStorage";
    private static final String KEY_LAST_ACTIVE = "lastActiveTime";
    private static final String KEY_SESSION_COUNT = "sessionCount";

    private final SharedPreferences preferences;

    public TrackingStorage(Context context) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 when the app has never been in use.
     */
    public long getLastActiveTime() {
        return preferences.getLong(KEY_LAST_ACTIVE, 0L);
    }

    public void setLastActiveTime(long time) {
        preferences.edit().putLong(KEY_LAST_ACTIVE, time).apply();
    }

    /**
     * Counts a new session and returns its number, starting at 1.
     */
    public synchronized int startSession() {
        int count = preferences.getInt(KEY_SESSION_COUNT, 0) + 1;
        preferences.edit().putInt(KEY_SESSION_COUNT, count).apply();
        return count;
    }
}
