package unnamed;

import net.brasaro.social.SocialAnalyticsListener;

/**
 * Handed to a screen when its subscriber registers: sends the screen's social analytics to the
 * registry's analytics listener.
 */
public final class SessionStartEmitter implements AnalyticsTracker {

    private final SocialAnalyticsListener listener;

    public SessionStartEmitter(SocialAnalyticsListener listener) {
        this.listener = listener;
    }

    @Override
    public void trackProviderDisabled(String provider) {
        listener.trackEvent("ProviderDisabled", provider, "");
    }
}
