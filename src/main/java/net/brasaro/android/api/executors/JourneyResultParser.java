/*
 * Turns the bytes of a journey-details answer into a JourneySearchResult for a given itinerary.
 * The itinerary and metadata passed to the constructor go into the result as given. The body
 * supplies the segments of each direction and the booking options, and each option's agent is
 * shared by all of its booking items. Place ids and carrier codes in segments resolve through maps
 * built from the same body, and any structural mismatch becomes a JsonParsingFailureException.
 */
package net.brasaro.android.api.executors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.brasaro.android.api.exception.JsonParsingFailureException;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.model.journeydetails.ItinerarySeg;
import net.brasaro.android.api.model.routedate.Agent;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.api.searchresults.SearchResultMetadata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SearchStrategy;

/**
 * Reads the details of one itinerary:
 * {"queryId","itinerary","currency","carriers":[...],"places":[...],
 * "segments":{"outbound":[{origin,destination,departure,arrival,duration,flightNumber,carrier,
 * operatingCarrier}],"inbound":[...]},
 * "options":[{"agent":{id,name,phone,premiumRate,mobileSite,websiteUrl},"price",
 * "bookingItems":[{deepLink,price,originPlaceId}]}]}.
 */
public final class JourneyResultParser extends SearchStrategy<JourneySearchResult> {
    private final Itinerary itinerary;
    private final SearchResultMetadata metadata;

    public JourneyResultParser(Itinerary itinerary, SearchResultMetadata metadata) {
        this.itinerary = itinerary;
        this.metadata = metadata;
    }

    @Override
    protected JourneySearchResult parseBody(byte[] data) throws JsonParsingFailureException {
        JSONObject json = WireFormat.json(data);
        try {
            // These maps are built before any segment is read, because each segment resolves its
            // places and carriers through them.
            Map<String, Carrier> carriers = WireFormat.carriers(json.optJSONArray("carriers"));
            Map<Long, Place> places = WireFormat.places(json.optJSONArray("places"));
            JSONObject segments = json.getJSONObject("segments");
            JSONArray items = json.getJSONArray("options");
            List<ItineraryOption> options = new ArrayList<ItineraryOption>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject agentJson = item.getJSONObject("agent");
                // id and name are required. A phone that is JSON null becomes null here, whereas
                // optString alone would return the text "null" for it.
                Agent agent = new Agent(agentJson.getLong("id"), agentJson.getString("name"),
                        agentJson.isNull("phone") ? null : agentJson.optString("phone", null),
                        agentJson.optBoolean("premiumRate"), agentJson.optBoolean("mobileSite"),
                        agentJson.optString("websiteUrl", null));
                JSONArray bookingJson = item.getJSONArray("bookingItems");
                List<ItineraryBookingItem> bookingItems = new ArrayList<ItineraryBookingItem>();
                for (int j = 0; j < bookingJson.length(); j++) {
                    JSONObject booking = bookingJson.getJSONObject(j);
                    // deepLink and price are required, and a missing originPlaceId becomes 0.
                    // Every item shares the option's Agent object.
                    bookingItems.add(new ItineraryBookingItem(agent, booking.getString("deepLink"),
                            booking.getDouble("price"), booking.optLong("originPlaceId")));
                }
                // The option price is narrowed to float, which keeps about seven significant
                // digits: 1234.567891 becomes roughly 1234.5679. Booking item prices stay double.
                options.add(new ItineraryOption(agent, (float) item.getDouble("price"), bookingItems));
            }
            // queryId and the outbound segments are required. Without an inbound key the inbound
            // list is empty rather than null, unlike the null inbound leg in
            // ItinerariesResultParser.
            return new JourneySearchResult(metadata, json.getString("queryId"), itinerary,
                    segments(segments.getJSONArray("outbound"), places, carriers),
                    segments.has("inbound") ? segments(segments.getJSONArray("inbound"), places, carriers)
                            : new ArrayList<ItinerarySeg>(),
                    options);
        } catch (JSONException e) {
            throw new JsonParsingFailureException("Journey answer does not match", e);
        }
    }

    /**
     * Reads one direction's segments in order. When operatingCarrier is absent, the marketing
     * carrier's code is used, so both resolve to the same carrier. A segment without carrier fails
     * with JSONException.
     */
    private static List<ItinerarySeg> segments(JSONArray array, Map<Long, Place> places, Map<String, Carrier> carriers)
            throws JSONException {
        List<ItinerarySeg> segments = new ArrayList<ItinerarySeg>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            segments.add(new ItinerarySeg(WireFormat.place(places, json.getLong("origin")),
                    WireFormat.place(places, json.getLong("destination")),
                    WireFormat.time(json.getString("departure")), WireFormat.time(json.getString("arrival")),
                    json.getInt("duration"), json.getString("flightNumber"),
                    WireFormat.carrier(carriers, json.getString("carrier")),
                    WireFormat.carrier(carriers, json.optString("operatingCarrier", json.getString("carrier")))));
        }
        return segments;
    }
}
