package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Remembers the time of each main-thread crash across runs, oldest first, so the next start can
 * send them with its crash reports.
 */
public final class CrashLog {
    private static final String PREFS_NAME = "CrashLog";
    private static final String KEY_COUNT = "crashCount";
    private static final String KEY_CRASH_PREFIX = "crash_";

    private static CrashLog instance;

    private final SharedPreferences preferences;

    private CrashLog(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Makes the log for this context the one getInstance returns.
     */
    public static synchronized CrashLog from(Context context) {
        instance = new CrashLog(context);
        return instance;
    }

    /**
     * Null until from has been called.
     */
    public static synchronized CrashLog getInstance() {
        return instance;
    }

    public synchronized List<String> getStoredCrashes() {
        int count = preferences.getInt(KEY_COUNT, 0);
        List<String> crashes = new ArrayList<String>(count);
        for (int i = 0; i < count; i++) {
            crashes.add(preferences.getString(KEY_CRASH_PREFIX + i, ""));
        }
        return crashes;
    }

    /**
     * Stores the current UTC time. It is written synchronously, because the process is about to
     * die.
     */
    public synchronized void recordCrash() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        int count = preferences.getInt(KEY_COUNT, 0);
        preferences.edit()
                .putString(KEY_CRASH_PREFIX + count, format.format(new Date()))
                .putInt(KEY_COUNT, count + 1)
                .commit();
    }
}
