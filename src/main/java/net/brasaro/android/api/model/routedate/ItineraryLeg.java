/*
 * Holds one direction of an itinerary, set once by the constructor. The short constructor passes
 * the same carrier list as both the selling and the operating carriers, so such a leg reports one
 * list for both. Itinerary merges the carriers of its legs and takes the larger stop count.
 * FilterStats reads the durations and places.
 */
package net.brasaro.android.api.model.routedate;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.brasaro.android.api.model.Place;

/**
 * One direction of an itinerary: where and when it leaves and arrives, how long it takes (minutes),
 * how many stops it makes and which carriers fly it.
 */
public class ItineraryLeg implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Place origin;
    private final Place destination;
    private final Date departureDate;
    private final Date arrivalDate;
    /**
     * Minutes. FilterStats takes the smallest and largest of these across a result.
     */
    private final int duration;
    private final int stopCount;
    /**
     * The carriers selling the leg. Itinerary.getCarriers merges them with the other leg's into a
     * set.
     */
    private final List<Carrier> carriers;
    private final List<Carrier> operatingCarriers;

    public ItineraryLeg(Place origin, Place destination, Date departureDate, Date arrivalDate, int duration,
                        int stopCount, List<Carrier> carriers) {
        // E.g. a leg with carriers [A] built here reports [A] from both getCarriers and
        // getOperatingCarriers.
        this(origin, destination, departureDate, arrivalDate, duration, stopCount, carriers, carriers);
    }

    /** operatingCarriers: the carriers that fly the leg, where they differ from those selling it. */
    public ItineraryLeg(Place origin, Place destination, Date departureDate, Date arrivalDate, int duration,
                        int stopCount, List<Carrier> carriers, List<Carrier> operatingCarriers) {
        // The wrappers are read-only views of the lists passed in. Both lists must be non-null,
        // and later changes by the caller to them show through.
        this.operatingCarriers = Collections.unmodifiableList(operatingCarriers);
        this.origin = origin;
        this.destination = destination;
        this.departureDate = departureDate;
        this.arrivalDate = arrivalDate;
        this.duration = duration;
        this.stopCount = stopCount;
        this.carriers = Collections.unmodifiableList(carriers);
    }

    public Place getOrigin() {
        return origin;
    }

    public Place getDestination() {
        return destination;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public Date getArrivalDate() {
        return arrivalDate;
    }

    public int getDuration() {
        return duration;
    }

    public int getStopCount() {
        return stopCount;
    }

    public List<Carrier> getCarriers() {
        return carriers;
    }

    public List<Carrier> getOperatingCarriers() {
        return operatingCarriers;
    }

    /**
     * Counts entries, not distinct codes, and ignores the operating carriers.
     */
    public boolean hasMultipleCarriers() {
        return carriers.size() > 1;
    }
}
