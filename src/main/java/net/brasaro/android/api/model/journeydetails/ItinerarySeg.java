/*
 * Holds one flight of a journey in final fields set by the constructor. These are the places, the
 * departure and arrival dates, the duration, the flight number and the selling carrier, with the
 * flying carrier read through a getter. JourneySearchResult keeps one list of these per direction.
 */
package net.brasaro.android.api.model.journeydetails;

import java.io.Serializable;
import java.util.Date;

import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.routedate.Carrier;

/**
 * One flight of a journey: its places and times, duration in minutes, number and carriers.
 */
public class ItinerarySeg implements Serializable {
    private static final long serialVersionUID = 1L;

    public final Place origin;
    public final Place destination;
    public final Date departureDate;
    public final Date arrivalDate;
    /**
     * Taken as given in minutes, not worked out from the two dates.
     */
    public final int duration;
    public final String flightNumber;
    public final Carrier marketingCarrier;
    /**
     * The airline that flies the segment, which can differ from marketingCarrier. Unlike the other
     * fields it is reachable only through getOperatingCarrier.
     */
    private final Carrier operatingCarrier;

    public ItinerarySeg(Place origin, Place destination, Date departureDate, Date arrivalDate, int duration,
                        String flightNumber, Carrier marketingCarrier, Carrier operatingCarrier) {
        this.origin = origin;
        this.destination = destination;
        this.departureDate = departureDate;
        this.arrivalDate = arrivalDate;
        this.duration = duration;
        this.flightNumber = flightNumber;
        this.marketingCarrier = marketingCarrier;
        this.operatingCarrier = operatingCarrier;
    }

    public Carrier getOperatingCarrier() {
        return operatingCarrier;
    }
}
