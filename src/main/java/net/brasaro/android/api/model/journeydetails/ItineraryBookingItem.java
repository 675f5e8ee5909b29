package net.brasaro.android.api.model.journeydetails;

import java.io.Serializable;

import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.routedate.Agent;

/**
 * One ticket an agent sells for part or all of a journey, opened through its deep link (a path and
 * query under the booking site's base URL).
 */
public class ItineraryBookingItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Agent agent;
    private final String deepLink;
    private final double price;
    private final long originPlaceId;

    public ItineraryBookingItem(Agent agent, String deepLink, double price, long originPlaceId) {
        this.agent = agent;
        this.deepLink = deepLink;
        this.price = price;
        this.originPlaceId = originPlaceId;
    }

    public Agent getAgent() {
        return agent;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public double getPrice() {
        return price;
    }

    public long getOriginPlaceId() {
        return originPlaceId;
    }

    /**
     * The city the ticket starts from: an airport's city, else the origin place itself (also when
     * the places database does not know it).
     */
    public long getOriginCityId() {
        Place origin = Place.fromId(originPlaceId);
        return origin != null && origin.nodeType == Place.TYPE_AIRPORT ? origin.parentId : originPlaceId;
    }
}
