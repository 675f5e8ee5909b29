package unnamed;

import net.brasaro.social.SocialState;

/**
 * Hears whether social sign-in is offered.
 */
public interface SocialStateListener {
    void onStateChanged(SocialState socialState);
}
