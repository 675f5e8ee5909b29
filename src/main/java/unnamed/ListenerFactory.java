/*
 * Supplies the adapter set used by this build. Most methods wrap their arguments in a fixed
 * implementation, while the two date-picker methods return the variants that hide their controls.
 * Some creators take more arguments than their product is built from.
 */
package unnamed;

import net.brasaro.android.api.delegates.ResultDelegate;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.utility.ActivityNavigator;

public final class ListenerFactory implements AdapterFactory
{
    @Override
    public final FilterResetListener createFilterResetAdapter(FilterResetView filterResetView)
    {
        return new FilterResetAdapter(filterResetView);
    }

    @Override
    public final SortToggler createSortToggleAdapter(SortToggleView sortToggleView)
    {
        return new SortToggleAdapter(sortToggleView);
    }

    @Override
    public final ShareBookingHandler createShareTwitterAdapter(ResourceProvider resources, DeviceInfo deviceInfo, ActivityNavigator navigator, Analytics analytics, ResultDelegate<ItineraryOption> resultDelegate, ViewState viewState)
    {
        // The share adapter is built from the resources and the navigator alone.
        return new ShareTwitterAdapter(resources, navigator);
    }

    @Override
    public final TabPresenter createTabsPresenterAdapter(TabsHost tabsHost)
    {
        return new TabsPresenterAdapter(tabsHost);
    }

    @Override
    public final SettingsDatePicker createSettingsDatePickerAdapter(SettingsCallbacks settingsDatePickerView)
    {
        // Returns the null adapter, whose update hides the settings date-picker row.
        return new SettingsDatePickerNullAdapter(settingsDatePickerView);
    }

    @Override
    public final DatePickerSpinner createDatePickerSpinnerAdapter(DatePickerSpinnerView datePickerSpinnerView)
    {
        // Returns the null adapter: the spinner is hidden and disabled and the menu button is
        // hidden.
        return new DatePickerSpinnerNullAdapter(datePickerSpinnerView);
    }

    @Override
    public final FilterButtonListener createFilterButtonPresenter(FilterButtonHost host)
    {
        return new FilterButtonPresenter(host);
    }

    @Override
    public final BookingLauncher createBookingNavigationAdapter(ActivityNavigator navigator, ExtraBundle extras, Search search, Logger logger)
    {
        // The booking adapter is built from the navigator, the extras bundle and the search.
        return new BookingNavigationAdapter(navigator, extras, search);
    }

    @Override
    public final WebNavigator createWebViewLaunchAdapter(ActivityNavigator navigator, ExtraBundle extras, DeepLinkOpener deepLinkOpener)
    {
        // The result always opens URLs through the web view activity, using the given navigator
        // and extras bundle.
        return new WebViewLaunchAdapter(navigator, extras);
    }
}
