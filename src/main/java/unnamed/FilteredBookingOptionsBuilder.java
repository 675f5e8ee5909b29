/*
 * Turns each itinerary option of a search result into a booking row through the factory and drops
 * rows that come back as EMPTY. When the result is not single-agent, each kept row's agent label
 * is replaced by the shared multiple-agents string. If the filter asks for mobile sites only, the
 * list is then reordered by RowOrganizer. Otherwise a HEADER row is put in front of it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.ui.BookingOptionInfo;
import net.brasaro.android.ui.RowOrganizer;

public final class FilteredBookingOptionsBuilder implements BookingOptionsBuilder {
    private final Filter filter;
    private final BookingOptionFactory optionFactory;
    private final ResourceProvider resources;

    public FilteredBookingOptionsBuilder(BookingOptionFactory optionFactory, Filter filter, ResourceProvider resources) {
        this.optionFactory = optionFactory;
        this.filter = filter;
        this.resources = resources;
    }

    @Override
    public final List<BookingOptionInfo> buildBookingOptions(JourneySearchResult journeySearchResult) {
        int i = 0;
        List<BookingOptionInfo> bookingOptions = new ArrayList();
        for (ItineraryOption itineraryOption : journeySearchResult.getItineraryOptions()) {
            BookingOptionFactory bookingOptionFactory = this.optionFactory;
            // The index counts every option, including dropped ones. With three options where the
            // second is EMPTY, the kept rows get indices 0 and 2.
            int row = i;
            i++;
            BookingOptionInfo bookingOption = bookingOptionFactory.createBookingOption(itineraryOption, row, journeySearchResult.getQueryId());
            // This is an identity check, so only the shared EMPTY instance is dropped.
            if (bookingOption != BookingOptionInfo.EMPTY) {
                // Each kept row gets the same string, overwriting whatever agent label the factory
                // set.
                if (!journeySearchResult.isSingleAgent()) {
                    bookingOption.agentLabel = this.resources.getString(R.string.journey_multipleagents);
                }
                bookingOptions.add(bookingOption);
            }
        }
        if (this.filter.isMobileSitesOnly()) {
            // This branch adds no header; only the organizer decides what the mobile-only list
            // holds.
            bookingOptions = new RowOrganizer().organize(bookingOptions);
        } else {
            // Index 0 puts the header above all rows.
            bookingOptions.add(0, BookingOptionInfo.HEADER);
        }
        return bookingOptions;
    }
}
