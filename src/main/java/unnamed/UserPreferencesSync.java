package unnamed;

import net.brasaro.social.SocialSession;

/**
 * Keeps the user's preferences in step with the signed-in session: when the session belongs to
 * another user than the preferences (or to none), the preferences start again empty for it.
 */
public final class UserPreferencesSync {

    public void sync(UserPreferences preferences, SocialSession session) {
        String user = session.getUserToken();
        String owner = preferences.getOwner();
        if (user == null ? owner != null : !user.equals(owner)) {
            preferences.resetFor(user);
        }
    }
}
