/*
 * Opens the booking screen for a chosen itinerary. launch writes the carrier base URL, the search
 * given at construction, the booking item and the journey result into the held extras bundle, then
 * asks the navigator to start the booking activity with that bundle.
 */
package unnamed;

import net.brasaro.android.activity.journey.AndroidTvBookingActivity;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.utility.ActivityNavigator;

public final class BookingNavigationAdapter implements BookingLauncher
{
    private final ActivityNavigator navigator;
    private ExtraBundle extras;
    private Search search;

    public BookingNavigationAdapter(ActivityNavigator navigator, ExtraBundle extras, Search search)
    {
        this.navigator = navigator;
        this.extras = extras;
        this.search = search;
    }

    @Override
    public final void launch(final ItineraryBookingItem bookingItem, final JourneySearchResult journeySearchResult)
    {
        extras.put("EXTRA_BASE_CARRIER_URL", journeySearchResult.getMetadata().getBaseCarrierUrl());
        extras.put("EXTRA_SEARCH_PARAMETERS", search);

        extras.put("EXTRA_BOOKING_ITEM", bookingItem);

        extras.put("EXTRA_JOURNEY_RESULT", journeySearchResult);

        // The activity starts only after all four keys are set. The same bundle object is reused
        // on every launch, so each call overwrites the keys written by the one before.
        navigator.launchActivityWithExtras(AndroidTvBookingActivity.class, extras);
    }
}
