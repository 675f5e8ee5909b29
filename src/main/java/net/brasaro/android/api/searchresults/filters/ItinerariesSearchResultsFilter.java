/*
 * Keeps a filtered, sorted view of one itinerary result. setResult and setFilter both rerun
 * applyFilter, which rebuilds the visible list from the full result and then calls applySort, so
 * each pass starts from every itinerary rather than from the previous view. The comparator breaks
 * ties on the chosen key by price, and compareDates sends missing return dates to the end.
 * updateItinerary only touches the visible list, so a later applyFilter reads the result's
 * itineraries again and drops those replacements.
 */
package net.brasaro.android.api.searchresults.filters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.model.routedate.ItineraryLeg;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;

/**
 * Holds the latest itinerary result and the itineraries of it that pass the filter, in the
 * filter's sort order. A new result or filter is applied at once; applyFilter and applySort apply
 * again after the filter object was changed in place.
 */
public class ItinerariesSearchResultsFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    private ItinerariesSearchResult result;
    /**
     * Never null, because setFilter swaps a null for a new Filter, so applyFilter and applySort
     * call it without checks.
     */
    private Filter filter = new Filter();
    private List<Itinerary> visible = new ArrayList<Itinerary>();

    public void setResult(ItinerariesSearchResult result) {
        this.result = result;
        // Applying at once keeps the visible list in step with the new result; a null result
        // leaves it empty.
        applyFilter();
    }

    public ItinerariesSearchResult getResult() {
        return result;
    }

    public boolean hasResult() {
        return result != null;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter == null ? new Filter() : filter;
        applyFilter();
    }

    /** Keeps the itineraries the filter accepts, then sorts them. */
    public void applyFilter() {
        // A new list is built rather than clearing the old one, so a view handed out earlier by
        // getItineraries keeps its old contents.
        List<Itinerary> accepted = new ArrayList<Itinerary>();
        if (result != null) {
            for (Itinerary itinerary : result.getItineraries()) {
                if (filter.accepts(itinerary)) {
                    accepted.add(itinerary);
                }
            }
        }
        visible = accepted;
        // The accepted itineraries keep the result's order until this sort puts them in the
        // filter's order.
        applySort();
    }

    /** Sorts the visible itineraries by the filter's order; ties go to the cheaper one. */
    public void applySort() {
        // Sorts in place. Collections.sort is stable, so itineraries equal on both the key and the
        // price keep the result's order.
        Collections.sort(visible, comparator(filter.getSortOrder()));
    }

    /** Puts the changed itinerary in the place of the shown one with its id. */
    public void updateItinerary(Itinerary itinerary) {
        for (int i = 0; i < visible.size(); i++) {
            // Every shown entry with a matching id is replaced, not just the first; ids of shown
            // itineraries must be non-null because equals is called on them.
            if (visible.get(i).getId().equals(itinerary.getId())) {
                visible.set(i, itinerary);
            }
        }
    }

    public List<Itinerary> getItineraries() {
        // This read-only view wraps the current list only, so a view taken before the next
        // applyFilter still shows the old list.
        return Collections.unmodifiableList(visible);
    }

    public int getVisibleCount() {
        return visible.size();
    }

    /** Itineraries of the result the filter hides. */
    public int getHiddenCount() {
        // For example, 10 itineraries in the result with 7 accepted gives 3. updateItinerary never
        // changes the visible size, so it leaves this count unchanged.
        return result == null ? 0 : result.getItineraries().size() - visible.size();
    }

    static Comparator<Itinerary> comparator(final int sortOrder) {
        return new Comparator<Itinerary>() {
            @Override
            public int compare(Itinerary a, Itinerary b) {
                int order = compareBy(sortOrder, a, b);
                // Example: sorting by duration, two trips of 300 minutes priced 120.0 and 95.0 put
                // the 95.0 one first.
                return order != 0 ? order : Double.compare(a.getPrice(), b.getPrice());
            }
        };
    }

    private static int compareBy(int sortOrder, Itinerary a, Itinerary b) {
        switch (sortOrder) {
            case Filter.SORT_OUTBOUND_DEPARTURE:
                // The outbound leg must be non-null here and in airline and duration.
                return compareDates(a.getOutboundLeg().getDepartureDate(), b.getOutboundLeg().getDepartureDate());
            case Filter.SORT_OUTBOUND_ARRIVAL:
                return compareDates(a.getOutboundLeg().getArrivalDate(), b.getOutboundLeg().getArrivalDate());
            case Filter.SORT_RETURN_DEPARTURE:
                return compareDates(inboundDeparture(a), inboundDeparture(b));
            case Filter.SORT_RETURN_ARRIVAL:
                return compareDates(inboundArrival(a), inboundArrival(b));
            case Filter.SORT_AIRLINE:
                // Trips whose first outbound carrier is missing or unnamed compare as "" and so
                // come first.
                return airline(a).compareToIgnoreCase(airline(b));
            case Filter.SORT_DURATION:
                return Integer.compare(duration(a), duration(b));
            default:
                // Any unrecognised order also sorts by price.
                return Double.compare(a.getPrice(), b.getPrice());
        }
    }

    private static Date inboundDeparture(Itinerary itinerary) {
        ItineraryLeg leg = itinerary.getInboundLeg();
        return leg == null ? null : leg.getDepartureDate();
    }

    private static Date inboundArrival(Itinerary itinerary) {
        ItineraryLeg leg = itinerary.getInboundLeg();
        return leg == null ? null : leg.getArrivalDate();
    }

    /** One-way trips have no return dates; they sort last. */
    private static int compareDates(Date a, Date b) {
        if (a == null || b == null) {
            // With a null and b set, this returns 1, so a goes after b. Two nulls give 0 and the
            // price decides.
            return a == b ? 0 : a == null ? 1 : -1;
        }
        return a.compareTo(b);
    }

    private static String airline(Itinerary itinerary) {
        Carrier first = itinerary.getOutboundLeg().getCarriers().isEmpty() ? null
                : itinerary.getOutboundLeg().getCarriers().get(0);
        return first == null || first.getName() == null ? "" : first.getName();
    }

    private static int duration(Itinerary itinerary) {
        // An outbound leg of 150 and an inbound leg of 165 give 315. A one-way trip counts only
        // its outbound leg.
        return itinerary.getOutboundLeg().getDuration()
                + (itinerary.getInboundLeg() == null ? 0 : itinerary.getInboundLeg().getDuration());
    }
}
