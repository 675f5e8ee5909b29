/*
 * Checks how UserPreferencesSync treats stored preferences across sessions. Syncing the same
 * session token again keeps them. A different token clears them and records that token as owner,
 * and no session clears the owner. setUp resets the UserPreferences singleton by reflection, so
 * each test gets an instance bound to the current Robolectric context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.lang.reflect.Field;

import net.brasaro.social.SocialSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPreferencesSyncTest {
    private Context context;
    private UserPreferences preferences;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Field instance = UserPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        preferences = UserPreferences.getInstance(context);
        SocialStorage.attach(context);
    }

    /**
     * A null token clears the holder to model a signed-out user; any other token starts a session
     * with a fixed provider name.
     */
    private SocialSession sessionOf(String token) {
        SocialSessionHolder holder = new SocialSessionHolder(new SocialStorage());
        if (token == null) {
            holder.clear();
        } else {
            holder.start(token, "Facebook");
        }
        return new SocialSession(holder);
    }

    private String storedPreference() {
        return context.getSharedPreferences(UserPreferences.FILE_NAME, Context.MODE_PRIVATE).getString("seen", null);
    }

    @Test
    public void anotherUserStartsWithEmptyPreferencesTheSameUserKeepsThem() {
        new UserPreferencesSync().sync(preferences, sessionOf("token-a"));
        // Written straight into the preferences file after the first sync, so the later syncs show
        // whether the value survives or is wiped.
        context.getSharedPreferences(UserPreferences.FILE_NAME, Context.MODE_PRIVATE).edit().putString("seen", "yes").commit();

        new UserPreferencesSync().sync(preferences, sessionOf("token-a"));
        assertEquals("yes", storedPreference());

        new UserPreferencesSync().sync(preferences, sessionOf("token-b"));
        assertNull(storedPreference());
        assertEquals("token-b", preferences.getOwner());

        new UserPreferencesSync().sync(preferences, sessionOf(null));
        assertNull(preferences.getOwner());
    }
}
