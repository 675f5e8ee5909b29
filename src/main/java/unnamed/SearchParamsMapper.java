/*
 * Maps a Search to named event parameters from the extracted SearchParams. return_date is added
 * only for return trips, and durations_filter only when a filter is set.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.api.model.Search;

public final class SearchParamsMapper implements EventParamsMapper {

    private final SearchExtractor searchExtractor;

    public SearchParamsMapper(SearchExtractor searchExtractor) {
        this.searchExtractor = searchExtractor;
    }

    @Override
    public Map<Object, Object> toParams(Object o) {
        Search search = (Search) o;
        SearchParams searchParams = searchExtractor.extractSearchParams(search);

        // Counts, days and dates go in as Integer through autoboxing, so FacebookEventBuilder
        // stores them with putInt; the codes and class go in as String.
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        result.put("departing_from", searchParams.departingFrom);
        result.put("arriving_into", searchParams.arrivingInto);
        result.put("num_of_adults", searchParams.numAdults);
        result.put("num_of_children", searchParams.numChildren);
        result.put("class_of_travel", searchParams.classOfTravel);
        result.put("days_until_departure", searchParams.daysUntilDeparture);
        result.put("outbound_date", searchParams.outboundDate);
        // The trip type is read from the Search itself, not from SearchParams.
        if (search.isReturnTrip()) {
            result.put("return_date", searchParams.returnDate);
        }
        // -1 is the extractor's marker for no filter, so that case adds no key; for example, a
        // 150-minute limit is sent as 230.
        if (searchParams.durationsFilter != -1) {//durations filter parameter search params
            result.put("durations_filter", searchParams.durationsFilter);
        }

        return result;
    }
}
