package net.brasaro.android;

import android.content.Context;

import net.brasaro.android.api.SocialBrasaroApi;
import net.brasaro.social.HistoryService;

import unnamed.DeviceInfo;
import unnamed.LocaleInfo;
import unnamed.StringStore;
import unnamed.WatchManager;

/**
 * Start-up entry to the saved searches: the recent searches (kept in recentsStore) and the
 * watched searches (kept in watchesStore), set up by AppServices.init.
 */
public final class SavedSearches {
    private SavedSearches() {
    }

    public static void initialize(Context context, StringStore recentsStore, StringStore watchesStore,
                                  HistoryService accountHistory, SocialBrasaroApi account, DeviceInfo deviceInfo,
                                  ActivityFeatureFactory activityFeatureFactory, LocaleInfo localeInfo) {
        AppServices.init(context, recentsStore, watchesStore, accountHistory, account, deviceInfo,
                activityFeatureFactory, localeInfo);
    }

    /** The recent searches; null until initialize has run. */
    public static SocialSync getInstance() {
        return AppServices.getSocialSync();
    }

    /** The watched searches; null until initialize has run. */
    public static WatchManager getWatchedSearches() {
        return AppServices.getWatchManager();
    }
}
