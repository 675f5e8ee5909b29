package unnamed;

import net.brasaro.social.LogoutCause;

/**
 * A screen's part in the social module: while subscribed, it hears when a session ends so it can
 * tell the user.
 */
public interface SocialSubscriber {
    void onSessionEnded(LogoutCause cause);
}
