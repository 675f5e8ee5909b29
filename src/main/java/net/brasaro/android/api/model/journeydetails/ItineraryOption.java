package net.brasaro.android.api.model.journeydetails;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.brasaro.android.api.model.routedate.Agent;

/**
 * One way to book a journey: an agent, its total price and the tickets (booking items) it sells;
 * several items mean several bookings. completedItems are the ones the user has booked.
 */
public class ItineraryOption implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Agent agent;
    private final float price;
    private final List<ItineraryBookingItem> bookingItems;
    private final Set<ItineraryBookingItem> completedItems = new HashSet<ItineraryBookingItem>();

    public ItineraryOption(Agent agent, float price, List<ItineraryBookingItem> bookingItems) {
        this.agent = agent;
        this.price = price;
        this.bookingItems = Collections.unmodifiableList(bookingItems);
    }

    public Agent getAgent() {
        return agent;
    }

    public float getPrice() {
        return price;
    }

    /** The agent's quote for this option, valid once the agent has priced it. */
    public Quote getQuote() {
        return new Quote(price);
    }

    public List<ItineraryBookingItem> getBookingItems() {
        return bookingItems;
    }

    /** The first ticket, the whole journey when there is only one. */
    public ItineraryBookingItem getBookingItem() {
        return bookingItems.isEmpty() ? null : bookingItems.get(0);
    }

    public Set<ItineraryBookingItem> getCompletedItems() {
        return completedItems;
    }

    public boolean hasSinglePartner() {
        return bookingItems.size() == 1;
    }

    public boolean hasPhoneBooking() {
        return agent.getPhoneNumber() != null;
    }

    public boolean isAvailable() {
        return !bookingItems.isEmpty();
    }
}
