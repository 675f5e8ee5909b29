/*
 * Holds a ticket seller's id, name, optional phone number, website address and two flags, all set
 * once by the constructor. ItineraryOption reads the phone number to decide whether an option can
 * be booked by phone.
 */
package net.brasaro.android.api.model.routedate;

import java.io.Serializable;

/**
 * A seller of tickets: an airline's own site or a travel agent.
 */
public class Agent implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long id;
    private final String name;
    /**
     * Null is meaningful here: ItineraryOption.hasPhoneBooking is true only when this is not null.
     */
    private final String phoneNumber;
    private final boolean premiumRate;
    private final boolean mobileSite;
    private final String websiteUrl;

    /**
     * Stores every value as given, with no checks.
     */
    public Agent(long id, String name, String phoneNumber, boolean premiumRate, boolean mobileSite, String websiteUrl) {
        this.id = id;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.premiumRate = premiumRate;
        this.mobileSite = mobileSite;
        this.websiteUrl = websiteUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Null when the agent takes no bookings by phone. */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isPremiumRate() {
        return premiumRate;
    }

    public boolean hasMobileSite() {
        return mobileSite;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }
}
