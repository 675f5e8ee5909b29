package net.brasaro.android.api.model;

import com.solvito.android.database.Entity;
import com.solvito.android.database.EntityStore;
import com.solvito.android.database.Persisted;
import com.solvito.android.database.Point;
import com.solvito.android.database.Sqlite3DatabaseFilter;
import com.solvito.android.database.Sqlite3DatabaseOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import unnamed.DatabaseManager;

/**
 * A row of the Place table of the bundled places database: an airport, a city, a country, a
 * continent ("anywhere in ...") or the whole world ("everywhere"). Airports have their city as
 * parent, cities and countries their country / continent; countryId is the country a place lies in.
 * Lookups go through the database's entity store, which caches loaded places by id.
 */
public class Place extends Entity {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_AIRPORT = 11;
    public static final int TYPE_CITY = 12;
    public static final int TYPE_NAMED_CITY = 14;
    public static final int TYPE_COUNTRY = 15;
    public static final int TYPE_EVERYWHERE = 17;
    public static final int TYPE_ANYWHERE = 18;

    private static Place everywhere;

    @Persisted
    public int nodeType;
    @Persisted
    public String nodeCode;
    @Persisted
    public String name;
    @Persisted
    public long parentId;
    @Persisted
    public long countryId;
    @Persisted
    public double latitude;
    @Persisted
    public double longitude;

    /** Kilometres from the point of the last nearest-place lookup that loaded this place. */
    public double distance;

    private transient Boolean anyCity;

    public Place() {
    }

    private static EntityStore<Place> store() {
        return DatabaseManager.getInstance().getDatabase().getStore(Place.class);
    }

    private static List<Place> findByTypes(String nodeTypes, Sqlite3DatabaseOrder order) {
        EntityStore<Place> store = store();
        if (store == null) {
            return Collections.emptyList();
        }
        return store.findAll(new Sqlite3DatabaseFilter("Place.nodeType", "IN", "(" + nodeTypes + ")"), order, null);
    }

    /**
     * The places a typed term finds, ignoring case: those with a word of the name starting with
     * the term, and airports or cities whose code starts with it. Cities come first, each followed
     * by its airports, then airports of other cities, countries, continents ("anywhere in") and
     * everywhere; each group by name. An empty term finds nothing.
     */
    public static List<Place> search(String term) {
        List<Place> found = new ArrayList<Place>();
        String needle = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
        if (needle.length() == 0) {
            return found;
        }
        List<Place> all = findByTypes(TYPE_AIRPORT + ", " + TYPE_CITY + ", " + TYPE_NAMED_CITY + ", " + TYPE_COUNTRY
                + ", " + TYPE_ANYWHERE + ", " + TYPE_EVERYWHERE, null);
        List<Place> matches = new ArrayList<Place>();
        for (Place place : all) {
            if (place.matchesTerm(needle)) {
                matches.add(place);
            }
        }
        Comparator<Place> byName = new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name));
            }
        };
        Collections.sort(matches, byName);
        List<Place> airports = new ArrayList<Place>();
        for (Place place : all) {
            if (place.nodeType == TYPE_AIRPORT) {
                airports.add(place);
            }
        }
        Collections.sort(airports, byName);
        for (Place city : matches) {
            if (city.isCity()) {
                found.add(city);
                for (Place airport : airports) {
                    if (airport.parentId == city.oid) {
                        found.add(airport);
                    }
                }
            }
        }
        int[] order = {TYPE_AIRPORT, TYPE_COUNTRY, TYPE_ANYWHERE, TYPE_EVERYWHERE};
        for (int type : order) {
            for (Place place : matches) {
                if (place.nodeType == type && !found.contains(place)) {
                    found.add(place);
                }
            }
        }
        return found;
    }

    private boolean matchesTerm(String needle) {
        if ((nodeType == TYPE_AIRPORT || isCity()) && nodeCode != null
                && nodeCode.toLowerCase(Locale.ROOT).startsWith(needle)) {
            return true;
        }
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.startsWith(needle)) {
            return true;
        }
        for (String word : lower.split("[\\s\\-/(),.]+")) {
            if (word.startsWith(needle)) {
                return true;
            }
        }
        return false;
    }

    /** The place with the id, or null when the database has none (or is unavailable). */
    public static Place fromId(long id) {
        EntityStore<Place> store = store();
        return store == null ? null : store.findById(id, null);
    }

    public static Place findById(long id) {
        return fromId(id);
    }

    /** "Anywhere in" the continent with the id, or null when the id is not a continent. */
    public static Place anywhere(long continentId) {
        Place place = fromId(continentId);
        return place != null && place.nodeType == TYPE_ANYWHERE ? place : null;
    }

    public static Place fromAnywhereId(long continentId) {
        return anywhere(continentId);
    }

    /** The place that stands for every destination. */
    public static synchronized Place everywhere() {
        if (everywhere == null) {
            List<Place> found = findByTypes(String.valueOf(TYPE_EVERYWHERE), null);
            everywhere = found.isEmpty() ? null : found.get(0);
        }
        return everywhere;
    }

    public static Place getEverywhere() {
        return everywhere();
    }

    /**
     * The city or airport closest to the point, with its distance in kilometres set; null when the
     * database holds none.
     */
    public static Place nearest(double latitude, double longitude) {
        List<Place> found = findByTypes(TYPE_AIRPORT + ", " + TYPE_CITY,
                new Sqlite3DatabaseOrder(1, 0, new Point(latitude, longitude)));
        return found.isEmpty() ? null : found.get(0);
    }

    public static Place fromCoordinates(double latitude, double longitude) {
        return nearest(latitude, longitude);
    }

    public static Place fromLocation(double latitude, double longitude) {
        return nearest(latitude, longitude);
    }

    /**
     * Loads the places most screens need up front (countries, continents and everywhere), so
     * later lookups of them by id are served from the cache.
     */
    public static void loadDefaults() {
        findByTypes(TYPE_COUNTRY + ", " + TYPE_EVERYWHERE + ", " + TYPE_ANYWHERE, null);
        everywhere();
    }

    /** Forgets loaded places, e.g. after the language changed; they are read again on demand. */
    public static synchronized void clearCache() {
        everywhere = null;
        EntityStore<Place> store = store();
        if (store != null) {
            store.clearCache();
        }
    }

    /** The text form kept in preferences: the place id. */
    public static String serialize(Place place) {
        return String.valueOf(place.oid);
    }

    /** The place a serialize call wrote, or null when the text is not a known id. */
    public static Place deserialize(String text) {
        try {
            return text == null ? null : fromId(Long.parseLong(text.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Finds places by code among airports, cities and countries. */
    public static PlaceRepository codec() {
        return new PlaceRepository() {
            @Override
            public Place getPlace(String nodeCode) {
                if (nodeCode == null) {
                    return null;
                }
                for (Place place : findByTypes(TYPE_AIRPORT + ", " + TYPE_CITY + ", " + TYPE_NAMED_CITY + ", " + TYPE_COUNTRY, null)) {
                    if (nodeCode.equalsIgnoreCase(place.nodeCode)) {
                        return place;
                    }
                }
                return null;
            }
        };
    }

    public String getCode() {
        return nodeCode;
    }

    public String getName() {
        return name;
    }

    /** The name in the language the database was installed for. */
    public String getLocalizedName() {
        return name;
    }

    /** The suffix shown after the name in lists, e.g. "(LHR)". */
    public String getDisplayName() {
        return nodeCode == null || nodeCode.length() == 0 ? "" : "(" + nodeCode + ")";
    }

    /** The country an airport or city lies in; empty for countries and wider places. */
    public String getSubtitle() {
        if (nodeType == TYPE_COUNTRY || nodeType == TYPE_EVERYWHERE || nodeType == TYPE_ANYWHERE
                || countryId == 0 || countryId == oid) {
            return "";
        }
        Place country = fromId(countryId);
        return country == null || country.name == null ? "" : country.name;
    }

    public boolean isCity() {
        return nodeType == TYPE_CITY || nodeType == TYPE_NAMED_CITY;
    }

    /** A city that stands for all of its airports, i.e. one with more than one airport. */
    public boolean isAnyCity() {
        if (nodeType != TYPE_CITY) {
            return false;
        }
        if (anyCity == null) {
            int airports = 0;
            for (Place place : findByTypes(String.valueOf(TYPE_AIRPORT), null)) {
                if (place.parentId == oid) {
                    airports++;
                }
            }
            anyCity = airports > 1;
        }
        return anyCity;
    }

    /** Airports are listed indented under their city. */
    public boolean isIndented() {
        return nodeType == TYPE_AIRPORT && parentId != 0;
    }

    private long cityId() {
        if (nodeType == TYPE_AIRPORT) {
            return parentId;
        }
        return isCity() ? oid : 0;
    }

    /** True for the same place, or two places in one city (a city and its airports). */
    public boolean isSameCity(Place other) {
        if (other == null) {
            return false;
        }
        return isSameAs(other) || (cityId() != 0 && cityId() == other.cityId());
    }

    public boolean isSameAs(Place other) {
        return other != null && other.oid == oid && other.nodeType == nodeType;
    }

    public boolean matches(long id) {
        return oid == id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Place && isSameAs((Place) other);
    }

    @Override
    public int hashCode() {
        return (int) (oid ^ (oid >>> 32)) * 31 + nodeType;
    }

    @Override
    public String toString() {
        return name;
    }
}
