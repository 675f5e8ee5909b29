/*
 * Flattens a Search into SearchParams. It reads the route codes and passenger counts, labels the
 * cabin, counts days until departure from the injected clock, and turns both dates into
 * eight-digit integers. A maximum-duration filter, when set, is rewritten in hours-and-minutes
 * form.
 */
package unnamed;

import com.solvito.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Search;

public final class SearchExtractorImpl implements SearchExtractor {

    /**
     * Supplies both the calendar and the current instant used for the day count.
     */
    private final Clock currentDate;
    private final int minutesPerHour = 60;

    public SearchExtractorImpl(Clock currentDate) {
        this.currentDate = currentDate;
    }

    @Override
    public SearchParams extractSearchParams(Search search) {
        String departingFrom = search.getOrigin().nodeCode;
        String arrivingInto = search.getDestination().nodeCode;
        int numAdults = search.getPassengers().getAdults();
        int numChildren = search.getPassengers().getChildren();
        // PremiumEconomy is the only cabin with a custom label; every other cabin is reported by
        // its enum constant name.
        String classOfTravel = search.getCabinClass() == Search.CabinClass.PremiumEconomy
                ? "Premium-Economy" : search.getCabinClass().name();
        Date departureDate = search.getDepartureDate().getDate();
        // Days are counted from the clock's current time to the departure date and narrowed to
        // int.
        int daysUntilDeparture = (int) DateUtils.daysBetween(currentDate.newCalendar(), currentDate.now(), departureDate);
        // The year, month and day digits parse into an int that sorts in the same order as the
        // dates.
        int outboundDate = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(search.getDepartureDate().getDate()));
        // The return date is read for every search, while SearchParamsMapper emits it only for
        // return trips.
        int returnDate = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(search.getReturnDate().getDate()));
        // -1 marks no duration filter; it stays when the filter is absent or its maximum is -1.
        int durationsFilter = -1;
        Filter filter = search.getFilter();
        if (filter != null && filter.getMaxDuration() != -1) {  //converting minutes into time format
            int durations = filter.getMaxDuration();
            int durationsHours = durations / minutesPerHour;
            // Minutes become an hours-times-100-plus-minutes number: 150 minutes is 2 hours and 30
            // minutes, so 2*100 + 30 = 230.
            durationsFilter = durationsHours * 100 + durations % minutesPerHour;
        }

        return new SearchParams(departingFrom,
                arrivingInto,
                numAdults,
                numChildren,
                classOfTravel,
                daysUntilDeparture,
                outboundDate,
                returnDate,
                durationsFilter);
    }
}
