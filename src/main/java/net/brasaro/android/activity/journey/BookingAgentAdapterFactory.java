/*
 * Picks the spinner adapter for a journey result. A result that needs more than one booking gets a
 * one-row SingleAgentAdapter. A single-booking result has each itinerary option turned into a
 * BookingOptionInfo, with EMPTY results dropped. When the filter asks for mobile sites only, those
 * options go to BookingAgentSitesAdapter, which groups them under headers; otherwise they go to
 * the plain BookingAgentAdapter.
 */
package net.brasaro.android.activity.journey;

import android.content.Context;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.ui.BookingOptionInfo;

import unnamed.BookingOptionFactory;

public final class BookingAgentAdapterFactory {

    private final BookingAdapterCreator agentSource;
    private final Context context;
    private final BookingOptionFactory labelProvider;

    public BookingAgentAdapterFactory(Context context,
                                      BookingAdapterCreator agentSource,
                                      BookingOptionFactory labelProvider) {
        this.agentSource = agentSource;
        this.context = context;
        this.labelProvider = labelProvider;
    }

    public final SpinnerAdapter createAdapter(JourneySearchResult result, Filter filter) {
        SpinnerAdapter listAdapter;
        if (!result.isSingleBooking()) {
            listAdapter = new SingleAgentAdapter(context);
        } else {
            List<BookingOptionInfo> options = new ArrayList<BookingOptionInfo>();
            // The index given to the factory is the position in the itinerary options, not in the
            // filtered list. For example, if option 1 yields EMPTY, option 2 becomes the list's
            // second entry but is still created with index 2.
            final int count = result.getItineraryOptions().size();

            for (int i = 0; i < count; i++) {
                ItineraryOption itineraryOption = result.getItineraryOptions().get(i);
                BookingOptionInfo option = labelProvider.createBookingOption(itineraryOption,
                        i,
                        result.getQueryId());
                // EMPTY is matched by identity against the shared constant, so only that exact
                // instance is dropped.
                if (option != BookingOptionInfo.EMPTY) {
                    options.add(option);
                }
            }

            if (filter.isMobileSitesOnly()) {
                listAdapter = new BookingAgentSitesAdapter(context, options);
            } else {
                listAdapter = new BookingAgentAdapter(context, options);
            }
        }
        return listAdapter;
    }
}
