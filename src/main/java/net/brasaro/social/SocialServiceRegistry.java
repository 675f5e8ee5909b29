package net.brasaro.social;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.activity.social.Settings;
import net.brasaro.android.api.SocialBrasaroApi;

import unnamed.Analytics;
import unnamed.EmailRegisterPresenter;
import unnamed.EmailRegisterView;
import unnamed.ItineraryActionHandler;
import unnamed.LoginView;
import unnamed.ManageAccountPresenter;
import unnamed.ManageAccountView;
import unnamed.PromoAction;
import unnamed.RegisterPresenter;
import unnamed.RegisterView;
import unnamed.SessionStartEmitter;
import unnamed.SocialActionListener;
import unnamed.SocialLoginListener;
import unnamed.SocialLoginListener2;
import unnamed.SocialLoginNavigator;
import unnamed.SocialProvider;
import unnamed.SocialSessionHolder;
import unnamed.SocialStorage;
import unnamed.SocialSubscriber;
import unnamed.TaskExecutor;

/**
 * Process-wide entry to the social module: the sign-in providers, the signed-in session, and the
 * screens and listeners that hear when the session starts and ends. getInstance is null until
 * initialize has run.
 */
public final class SocialServiceRegistry {

    private static SocialServiceRegistry instance;
    /** Runs the account service's requests. */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private final SocialAnalyticsListener analyticsListener;
    private final SocialDataProvider dataProvider;
    private final SocialSessionHolder sessionHolder;
    private final SocialSession session;
    private final List<SocialProvider> providers = new ArrayList<SocialProvider>();
    private final List<LogoutListener> logoutListeners = new ArrayList<LogoutListener>();
    private final List<SocialSubscriber> subscribers = new ArrayList<SocialSubscriber>();
    /** The action listener of the screen showing each provider's button, by provider name. */
    private final Map<String, SocialActionListener> actionListeners = new LinkedHashMap<String, SocialActionListener>();
    /** A provider's sign-in that is waiting for an email, or null. */
    private AuthCredentials pendingSocialLogin;
    /** The screen in front for each kind of account screen. */
    private final Map<Class<?>, Object> screens = new LinkedHashMap<Class<?>, Object>();
    private final SettingsStore settings;
    /** The account service of the last provider log-in, and that provider's name, or null. */
    private AccountService providerLogins;
    private String providerLoginName;
    /** Hears the account id and provider of each sign-in, or null. */
    private volatile CredentialsListener credentialsListener;
    /** Account service results reach the screens on the main thread. */
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private SocialServiceRegistry(SocialAnalyticsListener analyticsListener, SocialDataProvider dataProvider,
                                  SocialSessionHolder sessionHolder, SettingsStore settings) {
        this.settings = settings;
        this.analyticsListener = analyticsListener;
        this.dataProvider = dataProvider;
        this.sessionHolder = sessionHolder;
        this.session = new SocialSession(sessionHolder);
    }

    /**
     * Each call replaces the instance. The session is kept in the application's preferences; the
     * settings give the market that account requests are sent for (the application's settings when
     * null).
     */
    public static void initialize(Context application, SettingsStore settings,
                                  SocialAnalyticsListener analyticsListener, SocialDataProvider dataProvider) {
        SocialStorage.attach(application);
        instance = new SocialServiceRegistry(analyticsListener, dataProvider,
                new SocialSessionHolder(new SocialStorage()),
                settings != null ? settings : SettingsStore.getInstance(application));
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
     * Keeps screen as the account screen in front of its kind, until unregister.
     */
    public synchronized void register(Object screen, Class<?> type) {
        screens.put(type, screen);
    }

    public synchronized void unregister(Object screen) {
        screens.values().remove(screen);
    }

    /**
     * The registered screen of the kind in front, or null.
     */
    public synchronized <T> T getScreen(Class<T> type) {
        return type.cast(screens.get(type));
    }

    /**
     * The email log-in form's presenter, talking to the account service of the configured host.
     */
    public unnamed.LoginPresenter createLoginPresenter(LoginView view) {
        return new LoginPresenter(view, accountService(), new EmailValidator(), tracker(), endpoints(), marketSettings());
    }

    public RegisterPresenter createRegisterPresenter(RegisterView view) {
        AccountService service = accountService();
        return new RegistrationPresenter(service, view, tracker(), new EmailValidator(), marketSettings(), service);
    }

    /**
     * The social sign-up email screen's presenter, for the provider sign-in waiting for an email.
     */
    public EmailRegisterPresenter createEmailRegisterPresenter(EmailRegisterView view) {
        ServiceEndpoints endpoints = endpoints();
        return new EmailRegistrationPresenter(view, getPendingSocialLogin(), api(endpoints), accountService(),
                new EmailValidator(), BACKGROUND, mainThread);
    }

    /**
     * Keeps a provider's sign-in (its provider and credentials) whose provider gave no email.
     */
    public synchronized void setPendingSocialLogin(AuthCredentials credentials) {
        pendingSocialLogin = credentials;
    }

    public synchronized AuthCredentials getPendingSocialLogin() {
        return pendingSocialLogin;
    }

    public ManageAccountPresenter createManageAccountPresenter(ManageAccountView view) {
        ServiceEndpoints endpoints = endpoints();
        return new AccountPresenter(view, this, api(endpoints), endpoints, tracker(), BACKGROUND, mainThread);
    }

    /**
     * The account's search history, sent with the signed-in session.
     */
    public HistoryService createHistoryService(TaskExecutor<Void, Void> executor) {
        ServiceEndpoints endpoints = endpoints();
        return new HistoryRepository(new HttpAuthClient(new HttpClientFactory(), new CookieContextProvider(), endpoints,
                new AuthStateProvider() {
                    @Override
                    public SessionState2 currentState() {
                        String token = session.getUserToken();
                        return new SessionState2(token == null ? null : new SessionState2.Session(token), null);
                    }
                }), executor);
    }

    /**
     * The account service for a provider's log-in; it is kept so that the log-in dialogs can ask
     * for its confirmation email again.
     */
    synchronized AccountService providerLoginService(String providerName) {
        providerLogins = accountService();
        providerLoginName = providerName;
        return providerLogins;
    }

    /**
     * Asks again for the confirmation email of the last provider log-in; a sent email is told to
     * the screen showing that provider's button.
     */
    public SocialSdk getUserSettings() {
        return new SocialSdk() {
            @Override
            public void resendConfirmationEmail() {
                final AccountService service;
                final String providerName;
                synchronized (SocialServiceRegistry.this) {
                    service = providerLogins != null ? providerLogins : accountService();
                    providerName = providerLoginName;
                }
                service.startSocialLogin(new ResendEmailCallback() {
                    @Override
                    public void onResendEmailResult(ResendEmailResult result) {
                        SocialActionListener listener = providerName != null ? getActionListener(providerName) : null;
                        if (result.status == ResendEmailResult.Status.Success && listener != null) {
                            listener.onResendEmailSuccess();
                        }
                    }
                });
            }
        };
    }

    /**
     * The log-in choice screen's links: the email log-in and registration screens, and the terms
     * of use and privacy pages.
     */
    public SocialLoginNavigator forObject(final SocialLoginListener2 screen) {
        return new SocialLoginNavigator() {
            @Override
            public void openLogin() {
                screen.openLogin();
            }

            @Override
            public void openEmailRegistration() {
                screen.openRegister();
            }

            @Override
            public void openTermsOfUse() {
                screen.openUrl(Settings.TERMS_URL);
            }

            @Override
            public void openPrivacyPolicy() {
                screen.openUrl(Settings.PRIVACY_POLICY_URL);
            }
        };
    }

    /** Made for each screen, so a changed account host holds from the next screen on. */
    AccountService accountService() {
        ServiceEndpoints endpoints = endpoints();
        return new AccountService(api(endpoints), new HttpClientFactory(), endpoints, this, BACKGROUND, mainThread);
    }

    private SocialApiClient api(ServiceEndpoints endpoints) {
        return new SocialApiClient(new HttpClientFactory(), endpoints, marketSettings(), new CookieContextProvider());
    }

    private static ServiceEndpoints endpoints() {
        return new ServiceEndpoints(AccountHost.getAccountHost());
    }

    private static AnalyticsTracker tracker() {
        return new AnalyticsTracker() {
            @Override
            public void track(String category, String action, String label) {
                Analytics.trackEvent(category, action, label);
            }
        };
    }

    /** The market of the app's settings. */
    private MarketSettings marketSettings() {
        return new MarketSettings() {
            @Override
            public String getNormalizedCountryCode() {
                return settings.getCountryCode().toUpperCase(java.util.Locale.US);
            }

            @Override
            public String getDefaultLanguageCode() {
                return settings.getLanguageCode();
            }

            @Override
            public String getCurrencyCode() {
                return settings.getCurrencyCode();
            }

            @Override
            public String getPlatformName() {
                return "android";
            }

            @Override
            public String getEnvironmentName() {
                return net.brasaro.android.api.AppConfig.getEnvironmentName();
            }
        };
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

    /**
     * A provider's log-in button: a click logs in with the provider, then at the account service.
     */
    public ItineraryActionHandler createActionHandler(SocialActionListener listener, String category, String eventName,
                                                      String providerName) {
        return new SocialLoginHandler(this, listener, category, eventName, providerName, tracker());
    }

    /**
     * From now on the provider's log-in outcomes reach listener (the screen showing its button).
     */
    public synchronized void addListener(SocialActionListener listener, String providerName) {
        actionListeners.put(providerName, listener);
    }

    public synchronized void removeListener(SocialActionListener listener) {
        actionListeners.values().remove(listener);
    }

    synchronized SocialActionListener getActionListener(String providerName) {
        return actionListeners.get(providerName);
    }

    /**
     * The provider of that name, or null.
     */
    public synchronized SocialProvider getProvider(String name) {
        for (SocialProvider provider : providers) {
            if (name.equals(provider.getName())) {
                return provider;
            }
        }
        return null;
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
     * The session, for the analytics: the provider the user signed in with.
     */
    public SocialSession getActiveService() {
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
     * From now on each started session is told to listener with its token and provider.
     */
    public void setCredentialsListener(CredentialsListener listener) {
        credentialsListener = listener;
    }

    /**
     * Keeps the session the account service gave for a sign-in with the named provider.
     */
    public void startSession(String userToken, String provider) {
        startSession(userToken, provider, null);
    }

    /**
     * The same, with the email the user signed in with.
     */
    public void startSession(String userToken, String provider, String email) {
        sessionHolder.start(userToken, provider);
        sessionHolder.setEmail(email);
        analyticsListener.onSignedIn(provider);
        CredentialsListener listener = credentialsListener;
        if (listener != null) {
            listener.onCredentials(userToken, provider);
        }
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
