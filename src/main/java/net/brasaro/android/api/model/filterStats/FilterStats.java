/*
 * Builds the filter choices for a result in one pass over its itineraries, through the static of
 * method only. Each itinerary adds its price to the stats of every carrier it uses. Each of its
 * legs widens the shortest and longest duration and adds its airports to the origin and
 * destination sets. Linked collections keep carriers and places in the order they were first seen.
 * An empty list gives no carriers or places and both durations 0.
 */
package net.brasaro.android.api.model.filterStats;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.model.routedate.ItineraryLeg;

/**
 * What the filters can choose from in a result: the carriers (with their cheapest price), the
 * shortest and longest leg in minutes and the airports trips leave from and arrive at.
 */
public class FilterStats implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Keyed by carrier, so two carriers with the same code share one entry, and getCarrierStats
     * returns them in first-seen order.
     */
    private final Map<Carrier, CarrierStats> carrierStats = new LinkedHashMap<Carrier, CarrierStats>();
    private final Set<Place> originPlaces = new LinkedHashSet<Place>();
    private final Set<Place> destinationPlaces = new LinkedHashSet<Place>();
    /**
     * Seeded with Integer.MAX_VALUE by of, so the first leg's duration always wins the Math.min.
     */
    private int minDuration;
    private int maxDuration;

    /**
     * Every itinerary needs an outbound leg, as both getCarriers and add read it.
     */
    public static FilterStats of(List<Itinerary> itineraries) {
        FilterStats stats = new FilterStats();
        stats.minDuration = Integer.MAX_VALUE;
        for (Itinerary itinerary : itineraries) {
            // getCarriers returns a set, so a carrier flying both legs is counted once for the
            // itinerary, e.g. one trip at 120 on carrier A both ways gives A a count of 1 and a
            // minimum of 120.
            for (Carrier carrier : itinerary.getCarriers()) {
                CarrierStats carrierStats = stats.carrierStats.get(carrier);
                if (carrierStats == null) {
                    carrierStats = new CarrierStats(carrier);
                    stats.carrierStats.put(carrier, carrierStats);
                }
                carrierStats.add(itinerary.getPrice());
            }
            stats.add(itinerary.getOutboundLeg(), true);
            // One-way itineraries have no inbound leg and add nothing more.
            if (itinerary.getInboundLeg() != null) {
                stats.add(itinerary.getInboundLeg(), false);
            }
        }
        // Without this reset an empty result would report Integer.MAX_VALUE as its shortest
        // duration.
        if (itineraries.isEmpty()) {
            stats.minDuration = 0;
        }
        return stats;
    }

    /**
     * An inbound leg's places are swapped: its origin is where the trip went and its destination
     * is home. Outbound LHR to JFK and inbound EWR to LGW give origins {LHR, LGW} and destinations
     * {JFK, EWR}.
     */
    private void add(ItineraryLeg leg, boolean outbound) {
        minDuration = Math.min(minDuration, leg.getDuration());
        maxDuration = Math.max(maxDuration, leg.getDuration());
        (outbound ? originPlaces : destinationPlaces).add(leg.getOrigin());
        (outbound ? destinationPlaces : originPlaces).add(leg.getDestination());
    }

    /**
     * A new list each call, so changes to it do not touch the stats.
     */
    public List<CarrierStats> getCarrierStats() {
        return new ArrayList<CarrierStats>(carrierStats.values());
    }

    /** Null when the carrier flies none of the result's itineraries. */
    public CarrierStats getStatsFor(Carrier carrier) {
        return carrierStats.get(carrier);
    }

    public int getMinDuration() {
        return minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    /**
     * Returns the set itself, not a copy.
     */
    public Set<Place> getOriginPlaces() {
        return originPlaces;
    }

    public Set<Place> getDestinationPlaces() {
        return destinationPlaces;
    }
}
