package net.brasaro.android.api.model;

import com.solvito.util.FlexibleDate;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.brasaro.android.R;

import unnamed.DateDefaults;

/**
 * The parameters of a flight search: where from and to, when, who travels, in which cabin and
 * whether only direct flights count. The places and dates decide which kind of search runs
 * (the stage): a browse of countries, airports or calendar prices, or a list of itineraries.
 */
public class Search implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Days from today to the default departure, and from departure to the default return. */
    static final int DEFAULT_DEPART_IN_DAYS = 7;
    static final int DEFAULT_STAY_DAYS = 7;

    public enum CabinClass {
        Economy("economy", "Economy"),
        PremiumEconomy("premiumeconomy", "Premium Economy"),
        Business("business", "Business"),
        First("first", "First");

        /** The label analytics events use for the cabin. */
        public final String googleAnalyticsEventLabel;
        private final String label;
        private int nameResId;

        CabinClass(String googleAnalyticsEventLabel, String label) {
            this.googleAnalyticsEventLabel = googleAnalyticsEventLabel;
            this.label = label;
        }

        /** Set at start-up to the string resource naming the cabin. */
        public void setNameResource(int resId) {
            this.nameResId = resId;
        }

        public int getNameResId() {
            return nameResId;
        }

        public int getLabelResId() {
            return nameResId;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Premium cabins can only be priced for a search of itineraries on fixed places and
         * dates; browse searches are restricted to the economy cabin.
         */
        public static boolean isRestricted(Search search) {
            return search != null && !search.isItinerary();
        }

        /** The cabin named by its enum name or analytics label (any case); Economy otherwise. */
        public static CabinClass fromString(String text) {
            if (text != null) {
                for (CabinClass cabin : values()) {
                    if (cabin.name().equalsIgnoreCase(text) || cabin.googleAnalyticsEventLabel.equalsIgnoreCase(text)) {
                        return cabin;
                    }
                }
            }
            return Economy;
        }
    }

    public enum Stage {
        /** Countries (or everywhere) as destinations. */
        BrowseDestinationCountry,
        /** Airports of a destination country. */
        BrowseDestinationAirport,
        /** Airports of an origin country. */
        BrowseOriginAirport,
        /** Prices per day for flexible dates. */
        BrowseCalendar,
        /** Itineraries for fixed places and dates. */
        Itinerary,
        /** Origin or destination missing. */
        Unknown
    }

    private Place origin;
    private Place destination;
    private FlexibleDate departDate = FlexibleDate.DEFAULT;
    private FlexibleDate returnDate = FlexibleDate.DEFAULT;
    private boolean returnTrip = true;
    private boolean directOnly;
    private Passengers passengers = new Passengers();
    private CabinClass cabinClass = CabinClass.Economy;
    private boolean executed;
    /** The search window (tab) the search was last shown in; -1 for none. */
    private long windowId = -1;
    private boolean newSearch = true;
    private boolean modified;
    private Filter filter = new Filter();

    public Search() {
    }

    /**
     * A return trip for one adult in economy, leaving a week from today and coming back a week
     * later; origin and destination are left for the user (or location) to fill in.
     */
    public static Search createDefault() {
        Search search = new Search();
        Calendar calendar = Calendar.getInstance(DateDefaults.getTimeZone());
        calendar.setTime(FlexibleDate.today());
        calendar.add(Calendar.DAY_OF_MONTH, DEFAULT_DEPART_IN_DAYS);
        search.departDate = new FlexibleDate(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, DEFAULT_STAY_DAYS);
        search.returnDate = new FlexibleDate(calendar.getTime());
        return search;
    }

    /** An independent copy; places are shared since they are read-only rows. */
    public Search copy() {
        Search copy = new Search();
        copy.origin = origin;
        copy.destination = destination;
        copy.departDate = departDate;
        copy.returnDate = returnDate;
        copy.returnTrip = returnTrip;
        copy.directOnly = directOnly;
        copy.passengers = new Passengers(passengers.getAdults(), passengers.getChildren(), passengers.getInfants());
        copy.cabinClass = cabinClass;
        copy.executed = executed;
        copy.windowId = windowId;
        copy.newSearch = newSearch;
        copy.modified = modified;
        copy.filter = filter.copy();
        return copy;
    }

    public Search duplicate() {
        return copy();
    }

    /** A copy that has not run yet, with dates in the past moved up to today. */
    public Search renew() {
        Search renewed = copy();
        renewed.executed = false;
        renewed.newSearch = true;
        renewed.modified = false;
        renewed.refreshDates();
        return renewed;
    }

    public Place getOrigin() {
        return origin;
    }

    public Place getOriginPlace() {
        return origin;
    }

    public Place getDeparture() {
        return origin;
    }

    public void setOrigin(Place origin) {
        this.origin = origin;
    }

    public Place getDestination() {
        return destination;
    }

    public Place getDestinationPlace() {
        return destination;
    }

    public Place getArrival() {
        return destination;
    }

    public void setDestination(Place destination) {
        this.destination = destination;
    }

    public void swapPlaces() {
        Place formerOrigin = origin;
        origin = destination;
        destination = formerOrigin;
    }

    /** Reads the places again from the database, e.g. after its cache was cleared. */
    public void resolvePlaces() {
        if (origin != null) {
            Place reloaded = Place.fromId(origin.oid);
            origin = reloaded != null ? reloaded : origin;
        }
        if (destination != null) {
            Place reloaded = Place.fromId(destination.oid);
            destination = reloaded != null ? reloaded : destination;
        }
    }

    public FlexibleDate getDepartDate() {
        return departDate;
    }

    public FlexibleDate getOutboundDate() {
        return departDate;
    }

    public FlexibleDate getDepartureDate() {
        return departDate;
    }

    public void setDepartDate(FlexibleDate departDate) {
        this.departDate = departDate == null ? FlexibleDate.DEFAULT : departDate;
    }

    public void setOutboundDate(FlexibleDate departDate) {
        setDepartDate(departDate);
    }

    public FlexibleDate getReturnDate() {
        return returnDate;
    }

    public FlexibleDate getInboundDate() {
        return returnDate;
    }

    public void setReturnDate(FlexibleDate returnDate) {
        this.returnDate = returnDate == null ? FlexibleDate.DEFAULT : returnDate;
    }

    public void setInboundDate(FlexibleDate returnDate) {
        setReturnDate(returnDate);
    }

    /** Uses one (flexible) date for the departure and, on a return trip, the return. */
    public void setFlexibleDate(FlexibleDate date) {
        setDepartDate(date);
        if (returnTrip) {
            setReturnDate(date);
        }
    }

    public boolean hasReturnDate() {
        return returnTrip && !returnDate.isUnspecified();
    }

    /**
     * Dates are valid when the departure is set and not before today, and a return date does not
     * end before the departure starts.
     */
    public boolean hasValidDates() {
        Date today = FlexibleDate.today();
        if (departDate.isUnspecified() || departDate.isBefore(today)) {
            return false;
        }
        if (!returnTrip) {
            return true;
        }
        if (returnDate.isUnspecified() || returnDate.isBefore(today)) {
            return false;
        }
        return departDate.getDate() == null || returnDate.getDate() == null
                || returnDate.overlaps(departDate) || !returnDate.isBefore(departDate.getDate());
    }

    public boolean areDatesValid() {
        return hasValidDates();
    }

    /**
     * Moves dates that have passed up to today (a month window to the current month) and a
     * return that now ends before the departure up to the departure.
     */
    public void refreshDates() {
        Date today = FlexibleDate.today();
        if (!departDate.isUnspecified() && departDate.isBefore(today)) {
            departDate = new FlexibleDate(today, departDate.getWindow());
        }
        if (!returnDate.isUnspecified() && departDate.getDate() != null && returnDate.getDate() != null
                && returnDate.isBefore(departDate.getDate()) && !returnDate.overlaps(departDate)) {
            returnDate = new FlexibleDate(departDate.getDate(), returnDate.getWindow());
        }
    }

    /** One way or return, with the label the screens show for it. */
    public enum TripType {
        OneWay(R.string.triptype_oneway), Return(R.string.triptype_return);

        private final int labelResId;

        TripType(int labelResId) {
            this.labelResId = labelResId;
        }

        public int getLabelResId() {
            return labelResId;
        }
    }

    public TripType getTripType() {
        return isReturn() ? TripType.Return : TripType.OneWay;
    }

    public boolean isReturn() {
        return returnTrip;
    }

    public boolean isReturnTrip() {
        return returnTrip;
    }

    public void setReturn(boolean returnTrip) {
        this.returnTrip = returnTrip;
    }

    public boolean isDirectOnly() {
        return directOnly;
    }

    public void setDirectOnly(boolean directOnly) {
        this.directOnly = directOnly;
    }

    public Passengers getPassengers() {
        return passengers;
    }

    public void setPassengers(Passengers passengers) {
        this.passengers = passengers == null ? new Passengers() : passengers;
    }

    public CabinClass getCabinClass() {
        return cabinClass;
    }

    public void setCabinClass(CabinClass cabinClass) {
        this.cabinClass = cabinClass == null ? CabinClass.Economy : cabinClass;
    }

    /** How results of the search are narrowed and sorted on the device. */
    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter == null ? new Filter() : filter;
    }

    public void clearFilters() {
        filter.clearFilters();
    }

    private static boolean isArea(Place place) {
        return place.nodeType == Place.TYPE_EVERYWHERE || place.nodeType == Place.TYPE_ANYWHERE;
    }

    private boolean hasFlexibleDates() {
        return departDate.isFlexible() || (returnTrip && returnDate.isFlexible());
    }

    /**
     * The kind of search the places and dates call for: a country browse for an open
     * destination, an airport browse for a destination or origin country, a calendar for
     * flexible dates, else itineraries.
     */
    public Stage getStage() {
        if (origin == null || destination == null) {
            return Stage.Unknown;
        }
        if (isArea(destination)) {
            return Stage.BrowseDestinationCountry;
        }
        if (destination.nodeType == Place.TYPE_COUNTRY) {
            return Stage.BrowseDestinationAirport;
        }
        if (origin.nodeType == Place.TYPE_COUNTRY || isArea(origin)) {
            return Stage.BrowseOriginAirport;
        }
        return hasFlexibleDates() ? Stage.BrowseCalendar : Stage.Itinerary;
    }

    public Stage getType() {
        return getStage();
    }

    public Stage getSearchType() {
        return getStage();
    }

    /** The stage that follows once the place this stage browses has been picked. */
    public Stage getNextStage() {
        Stage stage = getStage();
        switch (stage) {
            case BrowseDestinationCountry:
                return Stage.BrowseDestinationAirport;
            case BrowseDestinationAirport:
                if (origin.nodeType == Place.TYPE_COUNTRY || isArea(origin)) {
                    return Stage.BrowseOriginAirport;
                }
                return hasFlexibleDates() ? Stage.BrowseCalendar : Stage.Itinerary;
            case BrowseOriginAirport:
                return hasFlexibleDates() ? Stage.BrowseCalendar : Stage.Itinerary;
            case BrowseCalendar:
                return Stage.Itinerary;
            default:
                return stage;
        }
    }

    public boolean isItinerary() {
        return getStage() == Stage.Itinerary;
    }

    public boolean isCalendarSearch() {
        return getStage() == Stage.BrowseCalendar;
    }

    public void setWindowId(long windowId) {
        this.windowId = windowId;
    }

    /**
     * Back to a search that has not run: not executed, new, unmodified and without filters. A
     * watched search is kept this way, so re-opening it starts afresh.
     */
    public void reset() {
        executed = false;
        newSearch = true;
        modified = false;
        filter.clearFilters();
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    public void setNewSearch(boolean newSearch) {
        this.newSearch = newSearch;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /** A key naming the parameters, the same for two searches that ask the same question. */
    public String getId() {
        return String.format(Locale.US, "%s-%s-%s-%s-%d-%d-%d-%s-%s",
                origin == null ? "" : origin.getCode(),
                destination == null ? "" : destination.getCode(),
                departDate.toUrlString(),
                returnTrip ? returnDate.toUrlString() : "oneway",
                passengers.getAdults(), passengers.getChildren(), passengers.getInfants(),
                cabinClass.name(),
                directOnly ? "direct" : "any");
    }

    /** True when both searches ask the same question (places, dates, travellers, cabin, stops). */
    public boolean isSameAs(Search other) {
        return other != null && samePlace(origin, other.origin) && samePlace(destination, other.destination)
                && departDate.matches(other.departDate)
                && returnTrip == other.returnTrip && (!returnTrip || returnDate.matches(other.returnDate))
                && passengers.isSameAs(other.passengers)
                && cabinClass == other.cabinClass && directOnly == other.directOnly;
    }

    private static boolean samePlace(Place a, Place b) {
        return a == null ? b == null : a.isSameAs(b);
    }
}
