package unnamed;

import com.solvito.util.FlexibleDate;

import java.util.Calendar;
import java.util.Date;

import net.brasaro.android.api.model.Search;

/**
 * Class to adjust the outbound and inbound dates of a search
 */
public final class SearchDateAdjuster {

    private final FlexibleDateProvider dateProvider;

    /**
     * SearchDateAdjuster
     * @param dateProvider - responsible for create a new flexibleDate.
     */
    public SearchDateAdjuster(FlexibleDateProvider dateProvider) {
        this.dateProvider = dateProvider;
    }

    /**
     * Adjust outbound and inbound dates based on a base calendar instance
     * @param original
     * @param parsedDate
     * @param baseCalendar
     * @return the same search with adjusted dates
     */
    public Search adjustSearchDates(Search original, Calendar parsedDate, Calendar baseCalendar) {
        // Changes the passed Search in place and returns it; a null date, or one with a null inner
        // Date, is left as it was.
        FlexibleDate flexibleDate = original.getOutboundDate();
        if (flexibleDate != null && flexibleDate.getDate() != null) {
            Date outboundDate = flexibleDate.getDate();
            flexibleDate = adjustDate(parsedDate, baseCalendar, outboundDate);
            original.setOutboundDate(flexibleDate);
        }

        flexibleDate = original.getInboundDate();
        if (flexibleDate != null && flexibleDate.getDate() != null) {
            Date inboundDate = flexibleDate.getDate();
            flexibleDate = adjustDate(parsedDate, baseCalendar, inboundDate);
            original.setInboundDate(flexibleDate);
        }

        return original;
    }

    /**
     * Adjust flexibleDate for a given base date
     * @param parsedDate
     * @param baseCalendar
     * @param oldDate
     * @return FlexibleDate normalized.
     */
    private FlexibleDate adjustDate(Calendar parsedDate, Calendar baseCalendar, Date oldDate) {
        // Both calendars are overwritten on every call, so callers should not rely on their
        // contents afterwards.
        parsedDate.setTime(oldDate);
        // Only year, month and day come from the stored date; the time of day and time zone stay
        // as baseCalendar had them.
        baseCalendar.set(Calendar.YEAR, parsedDate.get(Calendar.YEAR));
        baseCalendar.set(Calendar.MONTH, parsedDate.get(Calendar.MONTH));
        baseCalendar.set(Calendar.DAY_OF_MONTH, parsedDate.get(Calendar.DAY_OF_MONTH));

        CalendarFactory.normalize(baseCalendar);

        // Built from the combined calendar's millis through the provider.
        return dateProvider.fromMillis(baseCalendar.getTimeInMillis());
    }
}
