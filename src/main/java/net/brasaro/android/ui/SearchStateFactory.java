/*
 * Turns a possibly null Search into a SearchState of two date titles, two indexes and a visibility
 * flag. It starts from the configured labels and indexes and overrides them from the search's
 * outbound and inbound dates, converting each specified date to its title with the formatter.
 */
package net.brasaro.android.ui;

import com.solvito.util.FlexibleDate;

import net.brasaro.android.api.delegates.Converter;
import net.brasaro.android.api.model.Search;

public final class SearchStateFactory {
    private final int dateIndex;
    private final int otherDateIndex;
    private final String dateLabel;
    private final String otherDateLabel;
    private final Converter<FlexibleDate,String> dateFormatter;

    public SearchStateFactory(int dateIndex, int otherDateIndex, String dateLabel, String otherDateLabel, Converter<FlexibleDate,String> dateFormatter) {
        this.dateIndex = dateIndex;
        this.otherDateIndex = otherDateIndex;
        this.dateLabel = dateLabel;
        this.otherDateLabel = otherDateLabel;
        this.dateFormatter = dateFormatter;
    }

    public final SearchState buildState(Search search) {
        // Both indexes start at the configured dateIndex, and at most one of them switches to
        // otherDateIndex. The outbound check wins when both dates are unspecified.
        int dateIndex = this.dateIndex;
        int datesIndex = this.dateIndex;
        String dateTitle = this.dateLabel;
        String datesTitle = this.otherDateLabel;
        boolean visible = false;

        if (search != null) {
            FlexibleDate date = search.getOutboundDate();
            FlexibleDate dates = search.getInboundDate();

            if (!search.isReturn()) datesTitle = "";

            if (date != null && date.isUnspecified()) {
                datesIndex = otherDateIndex;
            } else if (dates != null && dates.isUnspecified()) {
                dateIndex = otherDateIndex;
            }

            // visible is true only for a return search whose outbound date is specified. A null
            // search keeps both labels, both indexes at dateIndex and visible false.
            if (date != null && !date.isUnspecified()) {
                dateTitle = dateFormatter.convert(date);
                visible = search.isReturn();
            }

            if (dates != null && !dates.isUnspecified()) {
                if (search.isReturn())
                datesTitle = dateFormatter.convert(dates);
            }
        }

        return new SearchState(visible, datesTitle, dateTitle, dateIndex, datesIndex);
    }
}
