/*
 * Ties a social session listener to a screen's lifecycle. On bind it registers the listener with
 * the social registry for userId, and on unbind it removes the listener.
 */
package unnamed;

import net.brasaro.social.SocialServiceRegistry;

final class SocialSessionCallback extends ScreenLifecycleAdapter {

    private final SocialActionListener session;
    private final String userId;

    public SocialSessionCallback(SocialActionListener session, String userId) {
        this.session = session;
        this.userId = userId;
    }

    @Override
    public final void onBind() {
        SocialServiceRegistry.getInstance().addListener(session, userId);
    }

    @Override
    public final void onUnbind() {
        SocialServiceRegistry.getInstance().removeListener(session);
    }
}
