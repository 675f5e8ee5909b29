/*
 * write picks a factory by each item's type, with a null or empty type meaning flights. It has the
 * factory describe the item, passes each trip value through convert, and wraps the trip with the
 * id and the creation time. read does the reverse: it takes the factory from the trip's
 * GeoServiceType and keeps only entries whose factory returns a search. Items with no registered
 * factory are dropped in both directions.
 */
package net.brasaro.android.api.socialbrasaro;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Turns recent searches into the maps stored as JSON and back. Each entry is
 * {"Id", "Created" (ISO time, UTC), "TripItem": {"GeoServiceType": alias, ...}}; the trip is read
 * and written by the factory registered for its alias, and its values are converted by the first
 * converter that handles them.
 */
public final class RecentsListParser {
    /**
     * Has no zone and no milliseconds: parseCreated sets UTC and reads time to the second only.
     */
    private static final String ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private final DateFormatter createdFormatter;
    private final List<ValueConverter> converters;

    public RecentsListParser(DateFormatter createdFormatter, List<ValueConverter> converters) {
        this.createdFormatter = createdFormatter;
        this.converters = converters;
    }

    public List<Map<String, Object>> write(List<SocialSearchResult> items, Map<String, RecentFactory> factories) {
        List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
        for (SocialSearchResult item : items) {
            // Old local entries with a null or empty type are written as flights, so "" becomes
            // "Flights".
            String type = item.getType() == null || item.getType().length() == 0 ? RemoteRecentType.transportSearch.alias : item.getType();
            RecentFactory factory = factories.get(type);
            if (factory == null) {
                // Skipped, so the written list can be shorter than items.
                continue;
            }
            Map<String, Object> trip = new LinkedHashMap<String, Object>();
            // The LinkedHashMap keeps the field order that describe gives.
            for (Map.Entry<String, Object> field : factory.describe(item.getItem()).entrySet()) {
                trip.put(field.getKey(), convert(field.getValue()));
            }
            Map<String, Object> entry = new LinkedHashMap<String, Object>();
            entry.put("Id", item.getId());
            // read parses Created only with ISO_PATTERN in UTC, so this formatter must write that
            // shape for the time to survive a round trip.
            entry.put("Created", createdFormatter.format(item.getDate()));
            entry.put("TripItem", trip);
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Entries of an unknown kind, or whose trip gives no search, are left out.
     */
    public List<SocialSearchResult> read(List<Map<String, Object>> entries, Map<String, RecentFactory> factories) {
        List<SocialSearchResult> items = new ArrayList<SocialSearchResult>();
        for (Map<String, Object> entry : entries) {
            Object trip = entry.get("TripItem");
            // Entries with a missing or non-map TripItem are skipped.
            if (!(trip instanceof Map)) {
                continue;
            }
            Map<String, Object> tripItem = (Map<String, Object>) trip;
            RecentFactory factory = factories.get(tripItem.get("GeoServiceType"));
            if (factory == null) {
                continue;
            }
            // A null here means the trip names no usable search, for example an unknown place, and
            // the entry is left out.
            Object search = factory.create(tripItem);
            if (search != null) {
                // Id and Created must be strings or absent for these casts. The kind is taken from
                // the trip's GeoServiceType.
                items.add(new SocialSearchResult(parseCreated((String) entry.get("Created")), (String) entry.get("Id"),
                        (String) tripItem.get("GeoServiceType"), search));
            }
        }
        return items;
    }

    private Object convert(Object value) {
        // Converters are tried in list order, and the first one that handles the value wins.
        for (ValueConverter converter : converters) {
            if (converter.handles(value)) {
                return converter.convert(value);
            }
        }
        // Values no converter handles, such as numbers, booleans and strings, pass through as they
        // are.
        return value;
    }

    private static Date parseCreated(String text) {
        if (text != null) {
            // A new SimpleDateFormat is made on each call, so no instance is shared between
            // threads.
            SimpleDateFormat format = new SimpleDateFormat(ISO_PATTERN, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // an unreadable time counts as unknown
            }
        }
        // A missing or unreadable time gives the Date epoch, time zero.
        return new Date(0);
    }
}
