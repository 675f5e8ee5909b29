/*
 * Wires the analytics pipeline. A static map from parameter-source class to mapper is built at
 * class load, and initialize registers handlers on the shared static bus for search, purchase,
 * login, registration and first-launch events. When an event is posted, its handler gathers source
 * objects and a ParamCollector looks up each object's mapper in that map. The merged parameters
 * are then built into EventParams and logged. The credentials listener is installed on every call,
 * but the handlers are registered only when the availability check passes.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.activity.social.SocialLoginAvailability;
import net.brasaro.android.activity.social.FacebookAvailability;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.events.DefaultEventBus;
import net.brasaro.android.events.EventBus;
import net.brasaro.social.SocialServiceRegistry;
import net.brasaro.social.facebook.FacebookAnalytics;

/**
 * Initializes and holds the event bus used for analytics, and registers all
 * necessary analytics handlers.
 */
public final class AnalyticsInitializer {

    /**
     * LoginEventListener posts to this shared bus directly through the static field.
     */
    public static final EventBus eventBus = new DefaultEventBus();
    /**
     * Keyed by exact runtime class because ParamCollector looks mappers up with getClass; this one
     * map instance is shared by every collector created below.
     */
    private static final Map<Class, EventParamsMapper> paramMappers = new HashMap<Class, EventParamsMapper>();

    static {
        // Filled once in the static initializer, so only these six classes produce parameters.
        paramMappers.put(Search.class, new SearchParamsMapper(new SearchExtractorImpl(new SystemClock2())));
        paramMappers.put(JourneySearchResult.class, new AirlineParamsMapper(new AirlineExtractorImpl()));
        paramMappers.put(ItineraryOption.class, new ReferralParamsMapper(new ReferralExtractorImpl()));
        paramMappers.put(RawLoginMethod.class, new LoginMethodParamsMapper(new LoginMethodExtractorImpl()));
        paramMappers.put(SettingsStore.class, new CurrencyParamsMapper(new CurrencyExtractorImpl()));
        paramMappers.put(LoginInfo.class, new LoginDetailsParamsMapper(new LoginDetailsExtractorImpl()));
    }

    public static void initialize(Context appContext) {
        SocialLoginAvailability facebookAvailability = new FacebookAvailability();

        // Installed before the availability check, so credentials are turned into LoginEvents even
        // when no handlers get registered.
        SocialServiceRegistry.getInstance().setCredentialsListener(new LoginEventListener());

        if (facebookAvailability.isAvailable()) {
            // The session factory initialises analytics for the context before returning the
            // logger that all handlers share.
            FacebookAnalytics facebookLogger = new FacebookSessionFactory(appContext).getFacebookSession();
            FacebookEventBuilder fbEventBuilder = new FacebookEventBuilder(new FacebookHelper());

            // Each handler gets its own ParamCollector over the same mapper map. The search and
            // purchase handlers also receive a settings store, which yields the currency parameter
            // through the SettingsStore mapper.
            eventBus.register(new SearchEventHandler(facebookLogger, new ParamCollector(paramMappers), fbEventBuilder, SettingsStore.getRefreshedInstance()), SearchEvent.class);
            eventBus.register(new PurchaseEventHandler(facebookLogger, new ParamCollector(paramMappers), fbEventBuilder, SettingsStore.getRefreshedInstance()), PurchaseEvent.class);
            eventBus.register(new LoginEventHandler(facebookLogger, new ParamCollector(paramMappers), fbEventBuilder), LoginEvent.class);
            eventBus.register(new RegistrationEventHandler(facebookLogger, new ParamCollector(paramMappers), fbEventBuilder), RegistrationEvent.class);
            // The settings store is passed here as the FirstLaunchStore that records whether the
            // first launch was already logged.
            eventBus.register(new FirstLaunchListener(facebookLogger, SettingsStore.getRefreshedInstance()), FirstLaunchEvent.class);
        }
    }
}
