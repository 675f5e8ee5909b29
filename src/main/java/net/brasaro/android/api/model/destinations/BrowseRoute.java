package net.brasaro.android.api.model.destinations;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import net.brasaro.android.api.model.Place;

/**
 * An indicative price from an origin to a destination (a country, airport or, for a calendar, the
 * searched places on one day), and whether that cheapest trip is direct.
 */
public class BrowseRoute implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Place origin;
    private final Place destination;
    private final double price;
    private final boolean direct;
    private final Date date;

    public BrowseRoute(Place origin, Place destination, double price, boolean direct, Date date) {
        this.origin = origin;
        this.destination = destination;
        this.price = price;
        this.direct = direct;
        this.date = date;
    }

    public Place getOrigin() {
        return origin;
    }

    public Place getDestination() {
        return destination;
    }

    public double getPrice() {
        return price;
    }

    public boolean isDirect() {
        return direct;
    }

    /** The day of a calendar price; null for other browses. */
    public Date getDate() {
        return date;
    }

    /** The same places (and day) in another answer are the same route, whatever its price now. */
    @Override
    public boolean equals(Object other) {
        return other instanceof BrowseRoute && Objects.equals(origin, ((BrowseRoute) other).origin)
                && Objects.equals(destination, ((BrowseRoute) other).destination) && Objects.equals(date, ((BrowseRoute) other).date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(origin, destination, date);
    }
}
