package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user's token and provider in the app's private preferences, so a session
 * outlives the process. Every instance reads the same preferences, of the context given to
 * {@link #attach}; before that nothing is stored.
 */
public final class SocialStorage {

    private static final String PREFERENCES = "social_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PROVIDER = "provider";
    private static final String KEY_EMAIL = "email";

    private static Context context;

    public static void attach(Context applicationContext) {
        context = applicationContext.getApplicationContext();
    }

    public String getToken() {
        return context == null ? null : preferences().getString(KEY_TOKEN, null);
    }

    public String getProvider() {
        return context == null ? null : preferences().getString(KEY_PROVIDER, null);
    }

    /** The email the user signed in with, or null. */
    public String getEmail() {
        return context == null ? null : preferences().getString(KEY_EMAIL, null);
    }

    public void saveEmail(String email) {
        if (context != null) {
            preferences().edit().putString(KEY_EMAIL, email).apply();
        }
    }

    public void save(String token, String provider) {
        if (context != null) {
            preferences().edit().putString(KEY_TOKEN, token).putString(KEY_PROVIDER, provider).apply();
        }
    }

    public void clear() {
        if (context != null) {
            preferences().edit().remove(KEY_TOKEN).remove(KEY_PROVIDER).remove(KEY_EMAIL).apply();
        }
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
