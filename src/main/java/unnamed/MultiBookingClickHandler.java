/*
 * Handles a click on a multi-booking option. It logs an analytics event and a view, then puts the
 * search execution metadata, the base carrier URL and the chosen itinerary option into the given
 * bundle. Finally it launches MultipleBookingsActivity for a result, with request code 12.
 */
package unnamed;

import java.io.Serializable;

import net.brasaro.android.activity.MultipleBookingsActivity;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.delegates.TriDelegate;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.searchresults.SearchResultMetadata;
import net.brasaro.android.utility.ActivityNavigator;

public final class MultiBookingClickHandler implements TriDelegate {
    private ActivityNavigator navigator;
    private final SearchEngine.SearchExecutionMetaData searchMetadata;

    public MultiBookingClickHandler(ActivityNavigator navigator, SearchEngine.SearchExecutionMetaData searchMetaData) {
        this.navigator = navigator;
        this.searchMetadata = searchMetaData;
    }

    @Override
    public final void onBookingClicked(Object option, Object activityIntentBundle, Object searchResultMetaData) {
        // The untyped TriDelegate arguments are cast here. Anything other than an ItineraryOption,
        // an ExtraBundle and a SearchResultMetadata, in that order, throws ClassCastException.
        ItineraryOption itineraryOption = (ItineraryOption) option;
        ExtraBundle bundle = (ExtraBundle) activityIntentBundle;
        SearchResultMetadata metadata = (SearchResultMetadata) searchResultMetaData;
        Analytics.trackEvent("BookingPanel", "MultiBookClick", "Click");
        net.brasaro.android.api.AnalyticsTracker.trackView("MultiBookView");
        bundle.putExtra("EXTRA_SEARCH_EXECUTION_METADATA", this.searchMetadata);
        // The casts select the Serializable putExtra overload, so both values must really be
        // serializable at runtime or the cast throws.
        bundle.putExtra("EXTRA_BASE_CARRIER_URL", (Serializable) metadata.getBaseCarrierUrl());
        bundle.putExtra("EXTRA_ITINERARY_OPTION", (Serializable) itineraryOption);
        // The result comes back to the launching screen under request code 12.
        this.navigator.launchActivityForResult(MultipleBookingsActivity.class, 12, bundle);
    }
}
