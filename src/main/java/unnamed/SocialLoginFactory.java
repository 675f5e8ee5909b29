/*
 * For one social login option, create builds a SocialActionHandler and gets an
 * ItineraryActionHandler for it from the social service registry. It wires both into the screen:
 * two listeners go to the listener registrar, and two dialog providers go to the dialog registrar.
 * The handler returned is the one the listeners and providers were built around.
 */
package unnamed;

import net.brasaro.android.activity.social.SocialActionDialogProvider;
import net.brasaro.android.activity.social.SocialLoginDialogProvider;
import net.brasaro.android.api.TimeProvider;
import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.utility.ActivityNavigatorImpl;
import net.brasaro.android.utility.AnalyticsTracker;
import net.brasaro.social.SocialSdk;
import net.brasaro.social.SocialServiceRegistry;

/**
 * Creates the social action handler for a login option and
 * registers its listeners and dialog providers.
 */
final class SocialLoginFactory implements LoginViewFactory {

    /**
     * Static, so one interval gate of 300 is shared by every option and every factory instance.
     */
    private static final ActionGate retryPolicy = new IntervalGate(300, new TimeProvider());

    private ResultsContext accountStore;
    private ListenerRegistrar taskQueue;

    private final DialogRegistrar registrar;
    private final SocialSdk socialSdk;
    private final AnalyticsTracker analytics;
    private final DialogController dialogs;
    private final ActivityNavigatorImpl utilities;

    SocialLoginFactory(ResultsContext accountStore,
            ListenerRegistrar taskQueue, DialogRegistrar registrar,
            SocialSdk socialSdk, AnalyticsTracker analytics, DialogController dialogs,
            ActivityNavigatorImpl utilities) {
        super();
        this.accountStore = accountStore;
        this.taskQueue = taskQueue;

        this.registrar = registrar;
        this.socialSdk = socialSdk;
        this.analytics = analytics;
        this.dialogs = dialogs;
        this.utilities = utilities;
    }

    @Override
    public SocialActionHandler create(SocialLoginOption option, String recentSearchId) {
        SocialActionHandler manager = new SocialActionHandler(utilities, dialogs, analytics, option.sharedStyles);

        // The registry receives the new handler together with the recent search id and the
        // option's event and provider names.
        ItineraryActionHandler itineraryActions = SocialServiceRegistry.getInstance().
                createActionHandler(manager, recentSearchId, option.eventName, option.providerName);

        // The click binder gets the option's title id, its login action and the shared gate, along
        // with the action handler.
        taskQueue.addListener(new SearchResultClickBinder(accountStore,
                option.titleId,
                itineraryActions,
                option.loginAction,
                retryPolicy));

        taskQueue.addListener(new SocialSessionCallback(manager, option.providerName));

        // The login dialog provider uses the option's button styles, and the action dialog
        // provider below uses its label styles.
        registrar.register(new SocialLoginDialogProvider(
                utilities,
                itineraryActions,
                socialSdk,
                option.buttonStyles));

        registrar.register(new SocialActionDialogProvider(itineraryActions, option.labelStyles));
        return manager;
    }
}
