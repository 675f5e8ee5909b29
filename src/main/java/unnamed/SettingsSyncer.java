package unnamed;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.SocialSync;
import net.brasaro.android.api.AnalyticsTracker;

/**
 * Keeps the settings screen and the user's analytics profile in step with the settings: the
 * clear-history row can be used only while there is history to clear, and the chosen currency,
 * language and remember-filters switch are passed on to the analytics as the user's settings.
 */
public final class SettingsSyncer {
    private final SettingsStore settings;
    private final SettingsCallbacks view;
    private final SocialSync recents;

    public SettingsSyncer(SettingsStore settings, SettingsCallbacks view, SocialSync recents) {
        this.settings = settings;
        this.view = view;
        this.recents = recents;
    }

    /**
     * Everything at once: the clear-history row, then the currency, language and filters settings.
     */
    public void syncAll() {
        syncClearHistory();
        syncCurrency();
        syncLanguage();
        syncFilters();
    }

    /**
     * The remember-filters switch is reported once per install, the first time it is synced.
     */
    public void syncFilters() {
        if (!settings.isFilterValueSentToGa()) {
            Analytics.trackEvent("Settings", "RememberMyFilters", settings.isPersistFilters() ? "On" : "Off");
            settings.markFilterValueSentToGa();
        }
    }

    public void syncCurrency() {
        sendSetting("Currency", settings.getCurrencyCode());
    }

    public void syncLanguage() {
        sendSetting("Language", settings.getLanguageCode());
    }

    /**
     * There is history to clear while recent searches are kept, while a signed-in account keeps
     * its own, or while more than one search tab is open (clearing offers to close them).
     */
    private void syncClearHistory() {
        boolean hasHistory = !recents.isEmpty() || !view.isNotSignedIn() || view.hasMultipleTabs();
        if (hasHistory) {
            view.enableClearHistory();
            view.makeClearHistoryFocusable();
        } else {
            view.disableClearHistory();
            view.makeClearHistoryUnfocusable();
        }
    }

    private static void sendSetting(String name, String value) {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put(name, value);
        AnalyticsTracker.trackEvent("UserSettings", attributes);
    }
}
