package net.brasaro.android.api.model.routedate;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One priced trip of an itinerary search: an outbound leg and, on a return trip, an inbound leg.
 * The price is the cheapest booking option's, for all passengers, in the result's currency.
 */
public class Itinerary implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;
    private final double price;
    private final ItineraryLeg outboundLeg;
    private final ItineraryLeg inboundLeg;
    private final boolean mobileOptimised;
    private final boolean facilitatedBooking;
    private final boolean strikeThroughPrice;
    private final boolean unavailable;
    private boolean noTickets;

    public Itinerary(String id, double price, ItineraryLeg outboundLeg, ItineraryLeg inboundLeg,
                     boolean mobileOptimised, boolean facilitatedBooking) {
        this(id, price, outboundLeg, inboundLeg, mobileOptimised, facilitatedBooking, false, false);
    }

    /**
     * strikeThroughPrice: the price is no longer offered as shown; unavailable: the trip can no
     * longer be booked, so its row cannot be opened.
     */
    public Itinerary(String id, double price, ItineraryLeg outboundLeg, ItineraryLeg inboundLeg,
                     boolean mobileOptimised, boolean facilitatedBooking, boolean strikeThroughPrice,
                     boolean unavailable) {
        this.strikeThroughPrice = strikeThroughPrice;
        this.unavailable = unavailable;
        this.id = id;
        this.price = price;
        this.outboundLeg = outboundLeg;
        this.inboundLeg = inboundLeg;
        this.mobileOptimised = mobileOptimised;
        this.facilitatedBooking = facilitatedBooking;
    }

    /** Set when the user reported that the trip had no tickets; the list then takes the changed copy. */
    public void setNoTickets(boolean noTickets) {
        this.noTickets = noTickets;
    }

    public boolean isModified() {
        return noTickets;
    }

    public String getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public ItineraryLeg getOutboundLeg() {
        return outboundLeg;
    }

    public ItineraryLeg getInboundLeg() {
        return inboundLeg;
    }

    public boolean isTwoWay() {
        return inboundLeg != null;
    }

    public boolean isMobileOptimised() {
        return mobileOptimised;
    }

    public boolean isFacilitatedBooking() {
        return facilitatedBooking;
    }

    public boolean hasStrikeThroughPrice() {
        return strikeThroughPrice;
    }

    public boolean isUnavailable() {
        return unavailable;
    }

    /** The carriers of both legs. */
    public Set<Carrier> getCarriers() {
        Set<Carrier> carriers = new LinkedHashSet<Carrier>(outboundLeg.getCarriers());
        if (inboundLeg != null) {
            carriers.addAll(inboundLeg.getCarriers());
        }
        return carriers;
    }

    /** The same trip in another answer has the same id. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Itinerary && id.equals(((Itinerary) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /** The most stops either leg makes. */
    public int getStopCount() {
        return Math.max(outboundLeg.getStopCount(), inboundLeg == null ? 0 : inboundLeg.getStopCount());
    }
}
