package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.solvito.util.LogTags;

import net.brasaro.android.BookingUrlBuilder;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.utility.ActivityNavigator;

/**
 * Builds the per-screen helpers of the search screens.
 */
public final class SearchComponentBuilder {
    private static final String TAG = LogTags.forClass("search", SearchComponentBuilder.class);
    private static final SearchComponentBuilder INSTANCE = new SearchComponentBuilder();

    private SearchComponentBuilder() {
    }

    public static SearchComponentBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * A load timer for the screen; stop logs the time since start under the screen's name and
     * does nothing when the timer was not started.
     */
    public LoadingTracker build(final Activity activity) {
        return new LoadingTracker() {
            private long startedAt = -1;

            @Override
            public void start() {
                startedAt = SystemClock.elapsedRealtime();
            }

            @Override
            public void stop() {
                if (startedAt < 0) {
                    return;
                }
                Log.d(TAG, activity.getClass().getSimpleName() + " ready in "
                        + (SystemClock.elapsedRealtime() - startedAt) + " ms");
                startedAt = -1;
            }
        };
    }

    /**
     * Where a ticket is booked: on a TV the QR code screen (with the extras and the search), on
     * other devices the ticket's booking page (urlBuilder) in the browser.
     */
    public BookingLauncher build(final ActivityNavigator navigator, ExtraBundle extras, Search search,
                                 final BookingUrlBuilder urlBuilder) {
        DeviceInfoImpl device = DeviceInfoImpl.getInstance();
        if (device != null && device.isTv()) {
            return new BookingNavigationAdapter(navigator, extras, search);
        }
        return browser(navigator, urlBuilder);
    }

    /** Opens a ticket's booking page (urlBuilder) in the browser; a ticket without one opens nothing. */
    static BookingLauncher browser(final ActivityNavigator navigator, final BookingUrlBuilder urlBuilder) {
        return new BookingLauncher() {
            @Override
            public void launch(ItineraryBookingItem bookingItem, JourneySearchResult journeySearchResult) {
                String url = urlBuilder.build(bookingItem, journeySearchResult);
                if (!url.isEmpty()) {
                    navigator.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        };
    }
}
