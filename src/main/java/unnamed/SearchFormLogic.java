package unnamed;

import java.util.Map;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.model.Search;

/**
 * The search form's own rules, apart from its views: the return date cell follows the return
 * toggle, places cannot be swapped while the destination is everywhere, the date picker is the
 * one the settings name, and a TV gets the QR code and the focus on the origin.
 */
public final class SearchFormLogic {
    private final LoadingTracker loadingTracker;
    private final SearchFormView view;
    private final SettingsStore settings;
    private final DeviceInfo deviceInfo;

    public SearchFormLogic(LoadingTracker loadingTracker, SearchFormView view, SettingsStore settings, DeviceInfo deviceInfo) {
        this.loadingTracker = loadingTracker;
        this.view = view;
        this.settings = settings;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Runs while the screen is created, before its views exist.
     */
    public void initialise() {
        loadingTracker.start();
        if (view.isTrackingEnabled()) {
            view.registerEventListeners();
        }
    }

    /**
     * Runs once the form's views are bound.
     */
    public void onViewsReady() {
        if (deviceInfo.isTv()) {
            view.inflateQrCode();
            view.focusFromAirport();
        }
        loadingTracker.stop();
    }

    /**
     * Shows the dates and sets the return date cell and the swap button from the form's state.
     */
    public void refresh() {
        view.showDepartAnyDay();
        if (view.isReturnToggleOn()) {
            view.enableReturnDate();
            view.makeReturnDateFocusable();
            view.showReturnAnyDay();
        } else {
            view.disableReturnDate();
            view.makeReturnDateUnfocusable();
            view.resetSearchForm();
        }

        if (view.isDestinationEverywhere()) {
            view.disableSwapButton();
            view.makeSwapUnfocusable();
        } else {
            view.enableSwapButton();
            view.makeSwapFocusable();
        }
    }

    /**
     * The search button was pressed with this search, before it is checked.
     */
    public void onSearchStarted(Search search) {
        if (view.isTrackingEnabled()) {
            Map<String, String> params = AnalyticsTracker.searchParams(search);
            AnalyticsTracker.trackEventWithParams("SearchButton", params);
        }
    }

    public Class getDatePickerClass() {
        return settings.useCalendarDatePicker() ? view.getCalendarPickerClass() : view.getSpinnerPickerClass();
    }
}
