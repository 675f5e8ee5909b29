/*
 * Turns a Filter's current settings into short display strings for stops, duration, departure and
 * return times, airlines and airports. Localized words and format patterns come from the
 * ResourceProvider, and times are formatted by the TimeFormatter. The Search decides whether
 * return times apply, and FilterStats supplies the carriers to list. Several methods return an
 * empty string when nothing matches or when a value falls outside the cases they handle.
 */
package net.brasaro.android.ui.filters;

import java.util.List;
import java.util.Set;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.filterStats.CarrierStats;
import net.brasaro.android.api.model.filterStats.FilterStats;
import net.brasaro.android.api.model.routedate.Carrier;

import com.solvito.util.StringUtils;
import unnamed.ResourceProvider;
import unnamed.TimeFormatter;

public final class FilterLabelFormatter implements FilterLabelProvider {

    private final ResourceProvider resources;
    private final TimeFormatter timeFormatter;
    private final Search search;

    public FilterLabelFormatter(ResourceProvider resources, TimeFormatter timeFormatter, Search search) {
        this.resources = resources;
        this.timeFormatter = timeFormatter;
        this.search = search;
    }

    @Override
    public final String stopsText(Filter filter) {
        // The value is matched as a whole, not bit by bit. Only 1 to 7 produce text, so 0 or a
        // value with a higher bit set, such as 9, gives an empty string. For example, 6 (2 + 4)
        // gives the one-stop text and the two-or-more text joined with ", ".
        int stopsFlags = filter.getStops();

        StringBuilder text = new StringBuilder();
        String directFlight = resources.getString(R.string.searchresults_duration_direct);
        String oneStop = resources.getString(R.string.searchresults_duration_1stop);
        String twoOrMoreStops = resources.getString(R.string.searchresults_duration_2_plus_stops);

        // bit flags: 1 = direct, 2 = one stop, 4 = two or more stops
        switch (stopsFlags) {
            case 1:
                text.append(directFlight);
                break;
            case 2:
                text.append(oneStop);
                break;
            case 3:
                text.append(directFlight).append(", ").append(oneStop);
                break;
            case 4:
                text.append(twoOrMoreStops);
                break;
            case 5:
                text.append(directFlight).append(", ").append(twoOrMoreStops);
                break;
            case 6:
                text.append(oneStop).append(", ").append(twoOrMoreStops);
                break;
            case 7:
                text.append(directFlight).append(", ").append(oneStop).append(", ").append(twoOrMoreStops);
                break;
        }
        return text.toString();
    }

    @Override
    public final String durationText(Filter filter) {
        StringBuilder text = new StringBuilder();
        int maxDurationValue = filter.getMaxDuration();
        // Only -1 means no limit. Any other value is split as minutes into hours and a remainder:
        // 150 gives 2 and 30 and uses the hours-and-minutes format; 60 gives 1 and 0 and uses the
        // singular hour format; 0 uses the plural hours format with 0.
        if (maxDurationValue == -1) {
            text.append(resources.getString(R.string.duration_any_value));
        } else {
            int maxHours = maxDurationValue / 60;
            int remainder = maxDurationValue % 60;

            if (remainder == 0) {
                String lowerDurationResourceText;
                // The singular resource is used only for exactly one hour; 0, or 2 and more, use
                // the plural one.
                if (maxHours == 1) {
                    lowerDurationResourceText = resources.getString(R.string.duration_hour_lower);
                } else {
                    lowerDurationResourceText = resources.getString(R.string.duration_hours_lower);
                }
                text.append(String.format(lowerDurationResourceText, maxHours));
            } else {
                String mediumDurationResourceText;
                if (maxHours == 1) {
                    mediumDurationResourceText = resources.getString(R.string.duration_hourminute_medium);
                } else {
                    mediumDurationResourceText = resources.getString(R.string.duration_hoursminute_medium);
                }
                text.append(String.format(mediumDurationResourceText, maxHours, remainder));
            }
        }
        return text.toString();
    }

    @Override
    public final String departureTimeText(Filter filter) {
        StringBuilder text = new StringBuilder();

        // Both bounds go through the TimeFormatter and are joined with " - ", whatever their
        // values.
        int time1 = filter.getDepartureTimeMin();
        int time2 = filter.getDepartureTimeMax();
        String formattedTime1 = timeFormatter.format(time1);
        String formattedTime2 = timeFormatter.format(time2);
        text.append(formattedTime1).append(" - ").append(formattedTime2);

        return text.toString();
    }

    @Override
    public final String returnTimeText(Filter filter) {
        StringBuilder text = new StringBuilder();
        // A one-way search gets an empty string, and the filter's return times are ignored.
        if (search.isReturn()) {
            int time1 = filter.getReturnTimeMin();
            int time2 = filter.getReturnTimeMax();
            String formattedTime1 = timeFormatter.format(time1);
            String formattedTime2 = timeFormatter.format(time2);
            text.append(formattedTime1).append(" - ").append(formattedTime2);
        }

        return text.toString();
    }

    @Override
    public final String airlinesText(Filter filter, FilterStats filterStats) {
        StringBuilder text = new StringBuilder();
        // Carriers appear in the order of the stats list. Null carriers and those in the excluded
        // set are skipped, so the text is empty when every carrier is excluded.
        List<CarrierStats> carrierStats = filterStats.getCarrierStats();
        final Set<Carrier> excludedCarriers = filter.getExcludedCarriers();
        for (CarrierStats carrierStatsForCarrier : carrierStats) {
            Carrier carrier = carrierStatsForCarrier.getCarrier();
            if (carrier != null && !excludedCarriers.contains(carrier)) {
                // A separator is added only once some text exists, so the list never starts with a
                // comma.
                if (!StringUtils.isEmpty(text.toString())) {
                    text.append(", ");
                }
                text.append(carrier.getName());
            }
        }
        return text.toString();
    }

    @Override
    public final String airportsText(Filter filter) {
        StringBuilder text = new StringBuilder();
        // Joins the node codes of the airports the filter keeps with ", " and returns "" when there are
        // none.
        for (Place place : filter.getAvailablePlaces()) {
            if (!StringUtils.isEmpty(text.toString())) {
                text.append(", ");
            }
            text.append(place.nodeCode);
        }
        return text.toString();
    }
}
