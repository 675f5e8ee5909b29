package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences that belong to the signed-in user, kept with the token of the user they belong to.
 */
public final class UserPreferences {
    static final String FILE_NAME = "UserPreferences";
    static final String KEY_OWNER = "owner";

    private static UserPreferences instance;

    private final SharedPreferences preferences;

    private UserPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized UserPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UserPreferences(context.getApplicationContext()
                    .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
        }
        return instance;
    }

    /** The token of the user the preferences belong to, or null when they belong to no one. */
    public String getOwner() {
        return preferences.getString(KEY_OWNER, null);
    }

    /** Drops every preference and gives the empty set to owner (null for no one). */
    public void resetFor(String owner) {
        preferences.edit().clear().putString(KEY_OWNER, owner).commit();
    }
}
