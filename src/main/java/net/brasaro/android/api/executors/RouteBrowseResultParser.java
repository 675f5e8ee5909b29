/*
 * Turns the bytes of a browse answer into a RouteBrowseSearchResult. The body is decoded to JSON,
 * its places become a lookup map, and metadata is built from the currency and the search the
 * parser was made for. Each "routes" entry then becomes a BrowseRoute whose origin and destination
 * come from that map. Any JSONException, including an unlisted place or a bad date, surfaces as a
 * JsonParsingFailureException.
 */
package net.brasaro.android.api.executors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasaro.android.api.exception.JsonParsingFailureException;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.destinations.BrowseRoute;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.searchresults.RouteBrowseSearchResult;
import net.brasaro.android.api.searchresults.SearchResultMetadata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SearchStrategy;

/**
 * Reads a browse answer: {"complete","currency","places":[...],
 * "routes":[{origin,destination,price,direct,date?}]}.
 */
public final class RouteBrowseResultParser extends SearchStrategy<RouteBrowseSearchResult> {
    private final Search search;

    public RouteBrowseResultParser(Search search) {
        this.search = search;
    }

    @Override
    protected RouteBrowseSearchResult parseBody(byte[] data) throws JsonParsingFailureException {
        JSONObject json = WireFormat.json(data);
        try {
            Map<Long, Place> places = WireFormat.places(json.optJSONArray("places"));
            // A missing currency gives null rather than an empty string; the carrier map stays
            // empty because browse entries name no carriers.
            SearchResultMetadata metadata = new SearchResultMetadata(null, null, json.optString("currency", null),
                    null, new HashMap<String, Carrier>());
            // The result carries the search it answers, taken from the constructor rather than
            // from the answer.
            metadata.setSearch(search);
            // "routes" is required and throws when absent, but "places" is optional. With no
            // places, the first route fails its lookup.
            JSONArray items = json.getJSONArray("routes");
            List<BrowseRoute> routes = new ArrayList<BrowseRoute>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // "direct" defaults to false, and a missing "date" gives a null day, for example a
                // destinations stage with no per-day price.
                routes.add(new BrowseRoute(WireFormat.place(places, item.getLong("origin")),
                        WireFormat.place(places, item.getLong("destination")), item.getDouble("price"),
                        item.optBoolean("direct"), item.has("date") ? WireFormat.day(item.getString("date")) : null));
            }
            // An answer without "complete" counts as finished, so no further poll is implied.
            return new RouteBrowseSearchResult(metadata, routes, json.optBoolean("complete", true));
        } catch (JSONException e) {
            throw new JsonParsingFailureException("Browse answer does not match", e);
        }
    }
}
