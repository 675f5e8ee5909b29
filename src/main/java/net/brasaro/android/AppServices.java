/*
 * Holds the app-wide services in static fields, built once by init and read back through static
 * getters, which return null until init has run. init wires recent-search syncing (date converters
 * plus one recent factory per remote recent type) and starts it, refreshes the watched searches,
 * and moves favourites from the older store into the new one through the event bus. The one event
 * bus is shared by the watch manager, the favourites store, new watch-list presenters and the
 * activity listeners. attachActivityListeners is called per activity after init, since it reads
 * the feature flags and factory that init stores.
 */
package net.brasaro.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasaro.android.activity.DefaultSearchProvider;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.api.SocialBrasaroApi;
import net.brasaro.android.api.TimeProvider;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.socialbrasaro.CarHireSearchRecentFactory;
import net.brasaro.android.api.socialbrasaro.HotelSearchRecentFactory;
import net.brasaro.android.api.socialbrasaro.IsoDateConverter;
import net.brasaro.android.api.socialbrasaro.PartialDateConverter;
import net.brasaro.android.api.socialbrasaro.RecentEntryParser;
import net.brasaro.android.api.socialbrasaro.RecentsListParser;
import net.brasaro.android.api.socialbrasaro.RecentsRepository;
import net.brasaro.android.api.socialbrasaro.RemoteRecentType;
import net.brasaro.android.api.socialbrasaro.TransportSearchRecentFactory;
import net.brasaro.android.api.socialbrasaro.ValueConverter;
import net.brasaro.android.events.DefaultEventBus;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.utility.UiNavigator;
import net.brasaro.android.utility.ViewProvider;
import net.brasaro.social.HistoryService;

import unnamed.DateFormatPair;
import unnamed.DateOnlyConverter;
import unnamed.DateOnlyFormatter;
import unnamed.DeviceInfo;
import unnamed.FavouriteSearchStore;
import unnamed.FavouriteSearchesEvent;
import unnamed.IsoDateFormatter;
import unnamed.JsonListStore;
import unnamed.JsonWatchStore;
import unnamed.LocaleInfo;
import unnamed.PlaceFormatterHolder;
import unnamed.RecentCarHireSearchCreator;
import unnamed.RecentHotelSearchCreator;
import unnamed.RecentSearchStore;
import unnamed.StringStore;
import unnamed.UiModel;
import unnamed.WatchListPresenter;
import unnamed.WatchManager;
import unnamed.WatchedSearchActivityListener;
import unnamed.WatchedSearchDialogListener;
import unnamed.WatchedSearchTracking;

public final class AppServices {

    private static SocialSync socialSync;
    private static EventBus eventBus;
    /**
     * Package-private rather than private; set by init and read each time a listener needs a
     * fragment or navigation helper.
     */
    static ActivityFeatureFactory activityFactory;

    private static DeviceInfo featureFlags;
    private static Context appContext;

    private static FavouriteSearchStore favouriteSearches;
    private static WatchManager watchManager;

    public static void init(Context context, StringStore socialSyncDataStore, StringStore watchedSearchesDataStore,
                            HistoryService historyService, SocialBrasaroApi socialBrasaroApi, DeviceInfo deviceInfo,
                            ActivityFeatureFactory activityFreatureFactory, LocaleInfo localeInfo) {
        featureFlags = deviceInfo;
        activityFactory = activityFreatureFactory;
        eventBus = new DefaultEventBus();
        appContext = context;

        // Converters for date values in stored recents: the list parser gets all three, while the
        // single-entry parser below gets only the first, the partial-date one.
        List<ValueConverter> transports = new ArrayList<>();
        transports.add(new PartialDateConverter(new DateFormatPair("yyyy-MM-dd", "yyyy-MM")));
        transports.add(new IsoDateConverter(new IsoDateFormatter()));
        transports.add(new DateOnlyConverter(new DateOnlyFormatter()));

        // Maps each remote recent type's alias to the factory that rebuilds that kind of search;
        // car hire parses a date-time pattern while the other two use plain dates. The HashMap is
        // wrapped read-only twice below, and both views read the same entries.
        Map recents = new HashMap<>();
        recents.put(RemoteRecentType.transportSearch.alias, new TransportSearchRecentFactory(new DefaultSearchProvider(), Place.codec(), new DateFormatPair("yyyy-MM-dd", "yyyy-MM")));
        recents.put(RemoteRecentType.carHireSearch.alias, new CarHireSearchRecentFactory(new RecentCarHireSearchCreator(), Place.codec(), new DateFormatPair("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM")));
        recents.put(RemoteRecentType.hotelSearch.alias, new HotelSearchRecentFactory(new RecentHotelSearchCreator(), new DateFormatPair("yyyy-MM-dd", "yyyy-MM")));

        socialSync = new SocialSync(historyService,
                new RecentSearchStore(context),
                new RecentsRepository(new JsonListStore(socialSyncDataStore), new RecentsListParser(new IsoDateFormatter(), transports), Collections.unmodifiableMap(recents)),
                Collections.unmodifiableMap(recents),
                new PartialDateConverter(new DateFormatPair("yyyy-MM-dd", "yyyy-MM")),
                new RecentEntryParser(new IsoDateFormatter(), transports.get(0)),
                socialBrasaroApi
        );

        socialSync.start();
        watchManager = new WatchManager(eventBus, new JsonWatchStore(watchedSearchesDataStore, Place.codec(), new DefaultSearchProvider()), new TimeProvider(), localeInfo);
        // refresh is called once here, so callers of getWatchManager get a manager that has
        // already been refreshed.
        watchManager.refresh();

        favouriteSearches = new FavouriteSearchStore(context);
        // Registered before the legacy post below, so the store is already subscribed when the
        // migrated favourites are posted.
        eventBus.register(favouriteSearches, FavouriteSearchesEvent.class);
        FavouriteSearches favouriteSearchesLegacy = new FavouriteSearches(context);
        // One-time migration: favourites from the older store are posted as an event, then the old
        // file is deleted so the migration is not repeated from it.
        if (!favouriteSearchesLegacy.data.favourites.isEmpty()) {
            eventBus.post(new FavouriteSearchesEvent(Collections.unmodifiableList(favouriteSearchesLegacy.data.favourites)), FavouriteSearchesEvent.class);
            context.deleteFile("SkyscannerFavouriteSearches");
        }
    }

    public static FavouriteSearchStore getFavouriteSearches() {
        return favouriteSearches;
    }

    public static WatchManager getWatchManager() {
        return watchManager;
    }

    public static SocialSync getSocialSync() {
        return socialSync;
    }

    public static EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Same bus as getEventBus and getJourneyEvents; the three getters are interchangeable.
     */
    public static EventBus getEventCenter() {
        return eventBus;
    }

    public static EventBus getJourneyEvents() {
        return eventBus;
    }

    /**
     * Same object as getSocialSync.
     */
    public static SocialSync getSearchStore() {
        return socialSync;
    }

    /**
     * Builds a new presenter on each call, bound to the shared bus and the application context
     * saved by init; leftRightDrawableId is passed through unchanged.
     */
    public static WatchListPresenter createSearchTask(int leftRightDrawableId) {
        return new WatchListPresenter(eventBus, PlaceFormatterHolder.getInstance(), new ContextPriceFormatter(appContext), appContext, leftRightDrawableId, new TimeProvider());
    }

    /**
     * Listeners are added only when the device is not a TV. The fragment is created only
     * when the listener asks the ViewProvider for a view.
     */
    public static void attachActivityListeners(final BrasaroFragmentActivity activity, UiNavigator uiNavigator, WatchedSearchTracking tracker) {
        // featureFlags is null until init runs, so calling this earlier throws
        // NullPointerException.
        if (!featureFlags.isTv()) {
            // The navigation helper is created immediately, once for each call of this method.
            activity.getLifecycleDispatcher().addListener(new WatchedSearchActivityListener(tracker, eventBus,
                    activityFactory.createActivityHelper(activity), uiNavigator,
                    new ViewProvider() {
                        @Override
                        public final android.support.v4.view.ActionProvider createView(UiModel uiModel) {
                            // activity is final so the anonymous ViewProvider can capture it; each
                            // createView call goes to the factory.
                            return activityFactory.createFragment(activity, uiModel);
                        }
                    })
            );
            // The dialog is read from the activity at attach time and handed to the listener.
            activity.getLifecycleDispatcher().addListener(new WatchedSearchDialogListener(eventBus, activity.getDialog()));
        }
    }
}
