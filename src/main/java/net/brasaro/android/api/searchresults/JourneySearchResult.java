/*
 * Holds the details of one itinerary: its segments per direction and its booking options. The
 * lists are wrapped read-only at construction. A journey answer is never polled further, so it
 * always reports no more results, and its count is its number of options. isEmpty, isSingleAgent
 * and isSingleBooking are all judged from the options alone, never from the segments.
 */
package net.brasaro.android.api.searchresults;

import java.util.Collections;
import java.util.List;

import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.model.journeydetails.ItinerarySeg;
import net.brasaro.android.api.model.routedate.Itinerary;

/**
 * The details of one itinerary: its flights per direction and the ways to book it, cheapest
 * first. The query id goes with every booking link.
 */
public class JourneySearchResult extends SearchResult {
    private static final long serialVersionUID = 1L;

    private final String queryId;
    private final Itinerary itinerary;
    private final List<ItinerarySeg> outboundSegments;
    private final List<ItinerarySeg> inboundSegments;
    private final List<ItineraryOption> itineraryOptions;

    public JourneySearchResult(SearchResultMetadata metadata, String queryId, Itinerary itinerary,
                               List<ItinerarySeg> outboundSegments, List<ItinerarySeg> inboundSegments,
                               List<ItineraryOption> itineraryOptions) {
        super(metadata);
        this.queryId = queryId;
        this.itinerary = itinerary;
        this.outboundSegments = Collections.unmodifiableList(outboundSegments);
        this.inboundSegments = Collections.unmodifiableList(inboundSegments);
        this.itineraryOptions = Collections.unmodifiableList(itineraryOptions);
    }

    /** The itinerary's id in its search session. */
    public String getId() {
        // Delegates to the itinerary, which must not be null.
        return itinerary.getId();
    }

    public String getQueryId() {
        return queryId;
    }

    public Itinerary getItinerary() {
        return itinerary;
    }

    public List<ItinerarySeg> getOutboundSegments() {
        return outboundSegments;
    }

    public List<ItinerarySeg> getInboundSegments() {
        return inboundSegments;
    }

    public List<ItineraryOption> getItineraryOptions() {
        return itineraryOptions;
    }

    /**
     * True when there is no option to book, even if segments were returned.
     */
    public boolean isEmpty() {
        return itineraryOptions.isEmpty();
    }

    /**
     * Counts options: true when exactly one option was returned.
     */
    public boolean isSingleAgent() {
        return itineraryOptions.size() == 1;
    }

    /** True when the cheapest option books the whole journey at once. */
    public boolean isSingleBooking() {
        // Only the first option matters. If it has two booking items, this is false even when a
        // later option books everything at once. No options also gives false.
        return !itineraryOptions.isEmpty() && itineraryOptions.get(0).hasSinglePartner();
    }

    @Override
    public boolean hasMoreResults() {
        // Always complete, so isComplete is always true for a journey.
        return false;
    }

    @Override
    public int getTotalCount() {
        // The number of booking options, not of segments.
        return itineraryOptions.size();
    }
}
