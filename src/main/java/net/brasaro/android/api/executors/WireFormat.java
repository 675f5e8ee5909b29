/*
 * Static helpers the answer parsers share. The json helper decodes the body, and places and
 * carriers build id-keyed maps from an answer's arrays. The place and carrier lookups throw
 * JSONException for an unlisted id so each parser's single JSON catch handles it. Time and day
 * read local times in the app's time zone.
 */
package net.brasaro.android.api.executors;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.brasaro.android.api.exception.JsonParsingFailureException;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.routedate.Carrier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DatabaseManager;
import unnamed.DateDefaults;

/**
 * Pieces shared by the answers of the search service: the body as JSON, the places and carriers an
 * answer names, and its local times ("2026-03-12T07:15").
 */
final class WireFormat {
    private WireFormat() {
    }

    static JSONObject json(byte[] data) throws JsonParsingFailureException {
        try {
            // A top-level array or malformed text fails here. UTF-8 is supported on every Java
            // platform, so the second catch only satisfies the checked exception.
            return new JSONObject(new String(data, "UTF-8"));
        } catch (JSONException e) {
            throw new JsonParsingFailureException("Answer is not a JSON object", e);
        } catch (UnsupportedEncodingException e) {
            throw new JsonParsingFailureException("Answer is not UTF-8", e);
        }
    }

    /**
     * The places an answer names, by id: the row of the places database when it has one, else a
     * place made from the answer's own fields.
     */
    static Map<Long, Place> places(JSONArray array) throws JSONException {
        Map<Long, Place> places = new HashMap<Long, Place>();
        // Checked once per call; with no database instance, every place is built from the answer's
        // fields.
        boolean database = DatabaseManager.getInstance() != null;
        // A null array yields an empty map.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            long id = item.getLong("id");
            // A database miss also falls back to the answer's fields below.
            Place place = database ? Place.fromId(id) : null;
            if (place == null) {
                place = new Place();
                place.oid = id;
                // "code", "name" and "type" are required and throw when absent; "parentId" and
                // "countryId" default to 0.
                place.nodeCode = item.getString("code");
                place.name = item.getString("name");
                place.nodeType = item.getInt("type");
                place.parentId = item.optLong("parentId");
                place.countryId = item.optLong("countryId");
            }
            // A repeated id replaces the earlier place.
            places.put(id, place);
        }
        return places;
    }

    static Place place(Map<Long, Place> places, long id) throws JSONException {
        Place place = places.get(id);
        if (place == null) {
            // Thrown as JSONException so an unknown id fails the parse like malformed JSON.
            throw new JSONException("Place " + id + " is not listed");
        }
        return place;
    }

    static Map<String, Carrier> carriers(JSONArray array) throws JSONException {
        // Keeps the answer's order; a repeated code replaces the carrier but keeps its first
        // position.
        Map<String, Carrier> carriers = new LinkedHashMap<String, Carrier>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            carriers.put(item.getString("code"), new Carrier(item.getString("code"), item.getString("name")));
        }
        return carriers;
    }

    static Carrier carrier(Map<String, Carrier> carriers, String code) throws JSONException {
        Carrier carrier = carriers.get(code);
        if (carrier == null) {
            throw new JSONException("Carrier " + code + " is not listed");
        }
        return carrier;
    }

    static Date time(String text) throws JSONException {
        return parse(text, "yyyy-MM-dd'T'HH:mm");
    }

    /**
     * For example "2026-03-12" becomes midnight of that day in the app's time zone.
     */
    static Date day(String text) throws JSONException {
        return parse(text, "yyyy-MM-dd");
    }

    private static Date parse(String text, String pattern) throws JSONException {
        // A fresh formatter per call avoids sharing a SimpleDateFormat between threads, and
        // Locale.US keeps parsing independent of the device locale. Parsing is lenient and reads a
        // prefix, so "2026-02-30" rolls to March 2, and the seconds in "2026-03-12T07:15:30" are
        // ignored.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(DateDefaults.getTimeZone());
        try {
            return format.parse(text);
        } catch (ParseException e) {
            // Rethrown as JSONException so callers' JSON catch covers bad times too.
            throw new JSONException("Bad time " + text);
        }
    }
}
