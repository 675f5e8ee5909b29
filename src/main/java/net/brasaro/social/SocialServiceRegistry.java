package net.brasaro.social;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.SocialBrasaroApi;

import unnamed.Analytics;
import unnamed.PromoAction;
import unnamed.SessionStartEmitter;
import unnamed.SocialLoginListener;
import unnamed.SocialProvider;
import unnamed.SocialSessionHolder;
import unnamed.SocialStorage;
import unnamed.SocialSubscriber;

/**
 * Process-wide entry to the social module: the sign-in providers, the signed-in session, and the
 * screens and listeners that hear when the session starts and ends. getInstance is null until
 * initialize has run.
 */
public final class SocialServiceRegistry {

    private static SocialServiceRegistry instance;

    private final SocialAnalyticsListener analyticsListener;
    private final SocialDataProvider dataProvider;
    private final SocialSessionHolder sessionHolder;
    private final SocialSession session;
    private final List<SocialProvider> providers = new ArrayList<SocialProvider>();
    private final List<LogoutListener> logoutListeners = new ArrayList<LogoutListener>();
    private final List<SocialSubscriber> subscribers = new ArrayList<SocialSubscriber>();

    private SocialServiceRegistry(SocialAnalyticsListener analyticsListener, SocialDataProvider dataProvider,
                                  SocialSessionHolder sessionHolder) {
        this.analyticsListener = analyticsListener;
        this.dataProvider = dataProvider;
        this.sessionHolder = sessionHolder;
        this.session = new SocialSession(sessionHolder);
    }

    /**
     * Each call replaces the instance. The session is kept in the application's preferences; the
     * settings are not read here.
     */
    public static void initialize(Context application, SettingsStore settings,
                                  SocialAnalyticsListener analyticsListener, SocialDataProvider dataProvider) {
        SocialStorage.attach(application);
        instance = new SocialServiceRegistry(analyticsListener, dataProvider,
                new SocialSessionHolder(new SocialStorage()));
    }

    public static SocialServiceRegistry getInstance() {
        return instance;
    }

    /**
     * Subscribes a screen's subscriber and returns the emitter for the screen's social analytics.
     */
    public SessionStartEmitter register(SocialSubscriber subscriber) {
        subscribe(subscriber, SocialSubscriber.class);
        return new SessionStartEmitter(analyticsListener);
    }

    /**
     * From now on the subscriber hears each end of a session; subscribing twice changes nothing.
     */
    public synchronized void subscribe(SocialSubscriber subscriber, Class<SocialSubscriber> type) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unsubscribe(SocialSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * The recent searches' sign-in promotion, which sends the user to sign in through navigator.
     */
    public PromoAction createPromoAction(SocialLoginListener navigator) {
        return new RecentSearchesPresenter(navigator, new AnalyticsTracker() {
            @Override
            public void track(String category, String action, String label) {
                Analytics.trackEvent(category, action, label);
            }
        });
    }

    public synchronized void addProvider(SocialProvider provider) {
        providers.add(provider);
    }

    public synchronized void addLogoutListener(LogoutListener listener) {
        logoutListeners.add(listener);
    }

    public SocialSession getSession() {
        return session;
    }

    /**
     * The account as the recent searches see it: whether a user is signed in.
     */
    public SocialBrasaroApi getAccountManager() {
        return session;
    }

    /**
     * The session, for the screens' social settings: whether a user is signed in.
     */
    public SocialSession getSocialSettings() {
        return session;
    }

    /**
     * Turning social off ends a signed-in session, with {@link LogoutCause#SOCIAL_DISABLED}.
     */
    public void updateState(SocialState newState) {
        if (newState == SocialState.DISABLED && session.isAvailable()) {
            logout(LogoutCause.SOCIAL_DISABLED);
        }
    }

    /**
     * Keeps the session the account service gave for a sign-in with the named provider.
     */
    public void startSession(String userToken, String provider) {
        sessionHolder.start(userToken, provider);
        analyticsListener.onSignedIn(provider);
        dataProvider.refresh();
    }

    /**
     * Ends the signed-in session: each provider signs out, then the logout listeners and the
     * subscribed screens hear why. Without a session nothing happens.
     */
    public void logout(LogoutCause cause) {
        String token = sessionHolder.getToken();
        if (token == null) {
            return;
        }
        sessionHolder.clear();
        final List<SocialProvider> providersNow;
        final List<LogoutListener> listenersNow;
        final List<SocialSubscriber> subscribersNow;
        synchronized (this) {
            providersNow = new ArrayList<SocialProvider>(providers);
            listenersNow = new ArrayList<LogoutListener>(logoutListeners);
            subscribersNow = new ArrayList<SocialSubscriber>(subscribers);
        }
        for (SocialProvider provider : providersNow) {
            provider.logout();
        }
        for (LogoutListener listener : listenersNow) {
            listener.onLogout(token, cause);
        }
        for (SocialSubscriber subscriber : subscribersNow) {
            subscriber.onSessionEnded(cause);
        }
        analyticsListener.onSignedOut();
        dataProvider.refresh();
    }
}
