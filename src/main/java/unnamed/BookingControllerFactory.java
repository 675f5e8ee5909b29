package unnamed;

import android.net.Uri;

import net.brasaro.android.AppServices;
import net.brasaro.android.BookingUrlBuilder;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.model.routedate.Agent;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.utility.ActivityNavigator;
import net.brasaro.android.utility.CallNavigator;

/**
 * Builds the presenters and controllers that screens hand their views to.
 */
public final class BookingControllerFactory {
    /** Reports each search it hears of as a started search. */
    private static final SearchController SEARCH_CONTROLLER = new SearchController() {
        @Override
        public void onSearch(Search search) {
            SearchEvents.searchStarted(search);
        }
    };

    private BookingControllerFactory() {
    }

    public static SearchController getSearchController() {
        return SEARCH_CONTROLLER;
    }

    public static SelectAllButtonsPresenter forSelectAllButtons(SelectAllButtonsView view) {
        return new SelectAllButtonsPresenter(view);
    }

    public static ClearAllButtonPresenter forClearAllButton(ClearAllButtonView view) {
        return new ClearAllButtonPresenter(view);
    }

    public static AnyTimeButtonPresenter forAnyTimeButton(AnyTimeButtonView view) {
        return new AnyTimeButtonPresenter(view);
    }

    /** A controller that counts each opened link under its scheme ("none" for a launch without a link). */
    public static DeeplinkController getDeeplinkController() {
        final DeeplinkTracker tracker = new DeeplinkAnalyticsTracker();
        return new DeeplinkController() {
            @Override
            public void onDeeplink(Uri uri) {
                tracker.trackEvent("DeeplinkOpened", uri == null || uri.getScheme() == null ? "none" : uri.getScheme());
            }
        };
    }

    /** The settings screen's syncer, over the app's recent searches. */
    public static SettingsSyncer createSettingsSyncer(SettingsStore settings, SettingsCallbacks view) {
        return new SettingsSyncer(settings, view, AppServices.getSocialSync());
    }

    /**
     * The search form's logic, timed by the tracker from the screen's load to its views being ready.
     */
    public static SearchFormLogic create(LoadingTracker loadingTracker, SearchFormView view) {
        return new SearchFormLogic(loadingTracker, view, SettingsStore.getRefreshedInstance(), DeviceInfoImpl.getInstance());
    }

    /**
     * A controller for the booking dialog: each booking is tracked with its price, the option is
     * marked booked and the callback is told. A phone booking also dials the agent's number and
     * closes the dialog's screen.
     */
    public static BookingController create(final BookingDialogCallback callback, final ActivityNavigator navigator,
                                           final BookingHelper helper, final CallNavigator callNavigator,
                                           final Search search, final JourneySearchResult result,
                                           final SearchTracker2 tracker) {
        return new BookingController() {
            @Override
            public void onBrowserBooking(ItineraryOption option) {
                booked(option);
            }

            @Override
            public void onPhoneBooking(ItineraryOption option) {
                booked(option);
                Agent agent = option.getBookingItem() != null ? option.getBookingItem().getAgent() : option.getAgent();
                callNavigator.call(agent.getPhoneNumber());
                navigator.finish();
            }

            /** One ticket of the journey opens on its booking page in the browser. */
            @Override
            public void startBooking(ItineraryBookingItem bookingItem) {
                SearchComponentBuilder.browser(navigator, new BookingUrlBuilder()).launch(bookingItem, result);
            }

            private void booked(ItineraryOption option) {
                tracker.trackResult(search, result, option.getPrice());
                helper.markBooked(option);
                callback.onBookingStarted(option);
            }
        };
    }

    /**
     * A controller for the multi-ticket screen: each ticket (and an option, by its first ticket)
     * is booked through the launcher, for the journey result.
     */
    public static BookingController create(final BookingLauncher launcher, final Search search, final JourneySearchResult result) {
        return new BookingController() {
            @Override
            public void onBrowserBooking(ItineraryOption option) {
                startBooking(option.getBookingItem());
            }

            @Override
            public void onPhoneBooking(ItineraryOption option) {
                startBooking(option.getBookingItem());
            }

            @Override
            public void startBooking(ItineraryBookingItem bookingItem) {
                launcher.launch(bookingItem, result);
            }
        };
    }
}
