package net.brasaro.android.api.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.model.routedate.ItineraryLeg;

import unnamed.DateDefaults;

/**
 * The user's narrowing and ordering of itinerary results, applied on the device.
 * <ul>
 * <li>stops: a bitmask, bit 0 direct, bit 1 one stop, bit 2 two or more; 7 (all) by default.</li>
 * <li>duration: the longest leg in minutes, -1 for any.</li>
 * <li>departure / return times: hours 0-24 a leg may leave in; 0 and 0 (or 24) for any time.</li>
 * <li>carriers: excluded carriers, or the selected carriers every flight must be on.</li>
 * <li>excluded places: airports no trip may use; the browse request sends them to the server.</li>
 * <li>mobile sites only: trips whose cheapest agent has a mobile site.</li>
 * <li>sort order: 0 price, 1 outbound departure, 2 outbound arrival, 3 return departure,
 * 4 return arrival, 5 airline, 6 duration.</li>
 * </ul>
 */
public class Filter implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int STOPS_ALL = 7;
    public static final int SORT_PRICE = 0;
    public static final int SORT_OUTBOUND_DEPARTURE = 1;
    public static final int SORT_OUTBOUND_ARRIVAL = 2;
    public static final int SORT_RETURN_DEPARTURE = 3;
    public static final int SORT_RETURN_ARRIVAL = 4;
    public static final int SORT_AIRLINE = 5;
    public static final int SORT_DURATION = 6;

    private int stops = STOPS_ALL;
    private int duration = -1;
    private int departureTimeMin;
    private int departureTimeMax;
    private int returnTimeMin;
    private int returnTimeMax;
    private Set<Carrier> selectedCarriers = new HashSet<Carrier>();
    private Set<Carrier> excludedCarriers = new HashSet<Carrier>();
    private boolean allCarriersSelected;
    private Set<Place> excludedPlaces = new HashSet<Place>();
    private boolean mobileSitesOnly;
    private int sortOrder = SORT_PRICE;

    public Filter() {
    }

    /** A copy whose sets can change without touching this filter. */
    public Filter copy() {
        Filter copy = new Filter();
        copy.stops = stops;
        copy.duration = duration;
        copy.departureTimeMin = departureTimeMin;
        copy.departureTimeMax = departureTimeMax;
        copy.returnTimeMin = returnTimeMin;
        copy.returnTimeMax = returnTimeMax;
        copy.selectedCarriers = new HashSet<Carrier>(selectedCarriers);
        copy.excludedCarriers = new HashSet<Carrier>(excludedCarriers);
        copy.allCarriersSelected = allCarriersSelected;
        copy.excludedPlaces = new HashSet<Place>(excludedPlaces);
        copy.mobileSitesOnly = mobileSitesOnly;
        copy.sortOrder = sortOrder;
        return copy;
    }

    // ---- stops ----

    public int getStops() {
        return stops;
    }

    public void setStops(int stops) {
        this.stops = stops;
    }

    public boolean hasStops() {
        return (stops & STOPS_ALL) != STOPS_ALL;
    }

    public boolean isStopsFiltered() {
        return hasStops();
    }

    public void resetStops() {
        stops = STOPS_ALL;
    }

    // ---- duration ----

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** The duration limit under the name the results screen uses. */
    public int getMaxDuration() {
        return duration;
    }

    public void setMaxDuration(int maxDuration) {
        this.duration = maxDuration;
    }

    public boolean hasDuration() {
        return duration >= 0;
    }

    public boolean isDurationFiltered() {
        return hasDuration();
    }

    public void resetDuration() {
        duration = -1;
    }

    // ---- times of day ----

    public int getDepartureTimeMin() {
        return departureTimeMin;
    }

    public void setDepartureTimeMin(int hour) {
        departureTimeMin = hour;
    }

    public int getDepartureTimeMax() {
        return departureTimeMax;
    }

    public void setDepartureTimeMax(int hour) {
        departureTimeMax = hour;
    }

    public int getReturnTimeMin() {
        return returnTimeMin;
    }

    public void setReturnTimeMin(int hour) {
        returnTimeMin = hour;
    }

    public int getReturnTimeMax() {
        return returnTimeMax;
    }

    public void setReturnTimeMax(int hour) {
        returnTimeMax = hour;
    }

    private static boolean isRange(int min, int max) {
        return !(min <= 0 && (max <= 0 || max >= 24));
    }

    public boolean hasDepartureTimeRange() {
        return isRange(departureTimeMin, departureTimeMax);
    }

    public boolean hasDepartureTime() {
        return hasDepartureTimeRange();
    }

    public boolean isDepartTimeFiltered() {
        return hasDepartureTimeRange();
    }

    public boolean hasReturnTimeRange() {
        return isRange(returnTimeMin, returnTimeMax);
    }

    public boolean hasReturnTime() {
        return hasReturnTimeRange();
    }

    public boolean isReturnTimeFiltered() {
        return hasReturnTimeRange();
    }

    public void resetTimes() {
        departureTimeMin = 0;
        departureTimeMax = 0;
        returnTimeMin = 0;
        returnTimeMax = 0;
    }

    // ---- carriers ----

    public Set<Carrier> getSelectedCarriers() {
        return selectedCarriers;
    }

    /** Null clears the selection. */
    public void setSelectedCarriers(Set<Carrier> carriers) {
        selectedCarriers = carriers == null ? new HashSet<Carrier>() : new HashSet<Carrier>(carriers);
    }

    public Set<Carrier> getExcludedCarriers() {
        return excludedCarriers;
    }

    public void setExcludedCarriers(Set<Carrier> carriers) {
        excludedCarriers = carriers == null ? new HashSet<Carrier>() : new HashSet<Carrier>(carriers);
    }

    public boolean isAllCarriersSelected() {
        return allCarriersSelected;
    }

    public void setAllCarriersSelected(boolean allCarriersSelected) {
        this.allCarriersSelected = allCarriersSelected;
    }

    public boolean hasAirlines() {
        return !excludedCarriers.isEmpty() || !selectedCarriers.isEmpty();
    }

    public boolean isAirlineFiltered() {
        return hasAirlines();
    }

    public void resetAirlines() {
        selectedCarriers = new HashSet<Carrier>();
        excludedCarriers = new HashSet<Carrier>();
        allCarriersSelected = false;
    }

    // ---- places ----

    public Set<Place> getExcludedPlaces() {
        return excludedPlaces;
    }

    /** Null clears the exclusions. */
    public void setExcludedPlaces(Set<Place> places) {
        excludedPlaces = places == null ? new HashSet<Place>() : new HashSet<Place>(places);
    }

    public boolean hasExcludedPlaces() {
        return !excludedPlaces.isEmpty();
    }

    public boolean hasAirports() {
        return hasExcludedPlaces();
    }

    public boolean isAirportFiltered() {
        return hasExcludedPlaces();
    }

    public void resetAirports() {
        excludedPlaces = new HashSet<Place>();
    }

    // ---- mobile sites ----

    public boolean isMobileSitesOnly() {
        return mobileSitesOnly;
    }

    public void setMobileSitesOnly(boolean mobileSitesOnly) {
        this.mobileSitesOnly = mobileSitesOnly;
    }

    public boolean isMobileFiltered() {
        return mobileSitesOnly;
    }

    // ---- sort ----

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    // ---- all ----

    /** True when any criterion hides results (the sort order hides none). */
    public boolean hasActiveFilters() {
        return hasStops() || hasDuration() || hasDepartureTimeRange() || hasReturnTimeRange() || hasAirlines()
                || hasExcludedPlaces() || mobileSitesOnly;
    }

    public boolean isActive() {
        return hasActiveFilters();
    }

    public boolean isCleared() {
        return !hasActiveFilters();
    }

    /** Clears every criterion; the sort order stays. */
    public void reset() {
        resetStops();
        resetDuration();
        resetTimes();
        resetAirlines();
        resetAirports();
        mobileSitesOnly = false;
    }

    public void clearFilters() {
        reset();
    }

    // ---- matching ----

    /** True when the itinerary passes every criterion. */
    public boolean accepts(Itinerary itinerary) {
        return acceptsStops(itinerary) && acceptsCarriers(itinerary) && acceptsOthers(itinerary);
    }

    /** The stops criterion alone: the itinerary's most stops, 2 standing for two or more. */
    public boolean acceptsStops(Itinerary itinerary) {
        return (stops & (1 << Math.min(2, itinerary.getStopCount()))) != 0;
    }

    /**
     * The carrier criterion alone: no flight on an excluded carrier or on a selected one. The
     * airline page selects the carriers the user unticked (all of them, with allCarriersSelected,
     * when nothing is ticked).
     */
    public boolean acceptsCarriers(Itinerary itinerary) {
        Set<Carrier> carriers = itinerary.getCarriers();
        for (Carrier carrier : carriers) {
            if (excludedCarriers.contains(carrier) || selectedCarriers.contains(carrier)) {
                return false;
            }
        }
        return true;
    }

    /** Every criterion but stops and carriers. */
    public boolean acceptsOthers(Itinerary itinerary) {
        if (mobileSitesOnly && !itinerary.isMobileOptimised()) {
            return false;
        }
        return acceptsLeg(itinerary.getOutboundLeg(), departureTimeMin, departureTimeMax)
                && (itinerary.getInboundLeg() == null
                || acceptsLeg(itinerary.getInboundLeg(), returnTimeMin, returnTimeMax));
    }

    private boolean acceptsLeg(ItineraryLeg leg, int timeMin, int timeMax) {
        if (duration >= 0 && leg.getDuration() > duration) {
            return false;
        }
        if (excludedPlaces.contains(leg.getOrigin()) || excludedPlaces.contains(leg.getDestination())) {
            return false;
        }
        if (isRange(timeMin, timeMax)) {
            int minute = minuteOfDay(leg.getDepartureDate());
            int end = timeMax <= 0 ? 24 : timeMax;
            if (minute < timeMin * 60 || minute > end * 60) {
                return false;
            }
        }
        return true;
    }

    private static int minuteOfDay(Date date) {
        Calendar calendar = Calendar.getInstance(DateDefaults.getTimeZone());
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}
