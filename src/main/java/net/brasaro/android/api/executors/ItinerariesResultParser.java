/*
 * Turns the bytes of an itinerary session answer into an ItinerariesSearchResult. parseBody first
 * builds lookup maps of carriers by code and places by id, then resolves each leg's place ids and
 * carrier codes through WireFormat against those maps. A missing required key or a value of the
 * wrong type surfaces as a JsonParsingFailureException, so callers see one exception type for a
 * bad body.
 */
package net.brasaro.android.api.executors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.brasaro.android.api.exception.JsonParsingFailureException;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.model.routedate.ItineraryLeg;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.api.searchresults.SearchResultMetadata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SearchStrategy;

/**
 * Reads an answer of an itinerary search session:
 * {"session","complete","pollTimestamp","expiresIn","searchKey","currency","carrierImageBaseUrl",
 * "carriers":[{code,name}],"places":[{id,code,name,type,parentId,countryId}],
 * "itineraries":[{id,price,mobile,facilitated,outbound:{origin,destination,departure,arrival,
 * duration,stops,carriers[]},inbound:{...}}]}.
 */
public final class ItinerariesResultParser extends SearchStrategy<ItinerariesSearchResult> {
    /**
     * The search these results answer; it is attached to the metadata of every result parsed here.
     */
    private final Search search;

    public ItinerariesResultParser(Search search) {
        this.search = search;
    }

    @Override
    protected ItinerariesSearchResult parseBody(byte[] data) throws JsonParsingFailureException {
        JSONObject json = WireFormat.json(data);
        try {
            // optJSONArray gives null for a missing key, and that null is passed to WireFormat as
            // is.
            Map<String, Carrier> carriers = WireFormat.carriers(json.optJSONArray("carriers"));
            Map<Long, Place> places = WireFormat.places(json.optJSONArray("places"));
            // session is required; searchKey, currency and carrierImageBaseUrl become null when
            // absent.
            SearchResultMetadata metadata = new SearchResultMetadata(json.getString("session"),
                    json.optString("searchKey", null), json.optString("currency", null),
                    json.optString("carrierImageBaseUrl", null), carriers);
            metadata.setSearch(search);
            // A missing itineraries array fails the whole answer, while an empty array gives a
            // result with no itineraries.
            JSONArray items = json.getJSONArray("itineraries");
            List<Itinerary> itineraries = new ArrayList<Itinerary>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // The four flags default to false when absent. inbound is read only when the key
                // exists, so a one-way itinerary gets a null inbound leg. An inbound key whose
                // value is JSON null makes getJSONObject throw.
                itineraries.add(new Itinerary(item.getString("id"), item.getDouble("price"),
                        leg(item.getJSONObject("outbound"), places, carriers),
                        item.has("inbound") ? leg(item.getJSONObject("inbound"), places, carriers) : null,
                        item.optBoolean("mobile"), item.optBoolean("facilitated"),
                        item.optBoolean("strikeThrough"), item.optBoolean("unavailable")));
            }
            // complete is required; pollTimestamp and expiresIn become 0 when absent.
            return new ItinerariesSearchResult(metadata, itineraries, json.getBoolean("complete"),
                    json.optLong("pollTimestamp"), json.optLong("expiresIn"));
        } catch (JSONException e) {
            throw new JsonParsingFailureException("Itinerary answer does not match", e);
        }
    }

    /**
     * Builds one direction of an itinerary. When operatingCarriers is absent, the marketing list
     * object itself is used for both, so the two lists are the same object.
     */
    private static ItineraryLeg leg(JSONObject json, Map<Long, Place> places, Map<String, Carrier> carriers)
            throws JSONException {
        List<Carrier> legCarriers = carrierList(json.getJSONArray("carriers"), carriers);
        JSONArray operating = json.optJSONArray("operatingCarriers");
        return new ItineraryLeg(WireFormat.place(places, json.getLong("origin")),
                WireFormat.place(places, json.getLong("destination")),
                WireFormat.time(json.getString("departure")), WireFormat.time(json.getString("arrival")),
                json.getInt("duration"), json.getInt("stops"), legCarriers,
                operating == null ? legCarriers : carrierList(operating, carriers));
    }

    /**
     * Resolves carrier codes in array order, keeping duplicates: ["BA","IB"] gives the BA carrier,
     * then the IB one.
     */
    private static List<Carrier> carrierList(JSONArray codes, Map<String, Carrier> carriers) throws JSONException {
        List<Carrier> list = new ArrayList<Carrier>();
        for (int i = 0; i < codes.length(); i++) {
            list.add(WireFormat.carrier(carriers, codes.getString(i)));
        }
        return list;
    }
}
