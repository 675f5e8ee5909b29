package unnamed;

import net.brasaro.android.api.delegates.ResultDelegate;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.utility.ActivityNavigator;

/**
 * Makes the screen helpers that differ between device kinds: filter reset, sort toggle, sharing,
 * tabs, the settings and spinner date pickers, the filter button, booking and web links.
 */
public interface AdapterFactory {
    FilterResetListener createFilterResetAdapter(FilterResetView filterResetView);

    SortToggler createSortToggleAdapter(SortToggleView sortToggleView);

    ShareBookingHandler createShareTwitterAdapter(ResourceProvider resources, DeviceInfo deviceInfo, ActivityNavigator navigator, Analytics analytics, ResultDelegate<ItineraryOption> resultDelegate, ViewState viewState);

    TabPresenter createTabsPresenterAdapter(TabsHost tabsHost);

    SettingsDatePicker createSettingsDatePickerAdapter(SettingsCallbacks settingsDatePickerView);

    DatePickerSpinner createDatePickerSpinnerAdapter(DatePickerSpinnerView datePickerSpinnerView);

    FilterButtonListener createFilterButtonPresenter(FilterButtonHost host);

    BookingLauncher createBookingNavigationAdapter(ActivityNavigator navigator, ExtraBundle extras, Search search, Logger logger);

    WebNavigator createWebViewLaunchAdapter(ActivityNavigator navigator, ExtraBundle extras, DeepLinkOpener deepLinkOpener);
}
