package net.brasaro.android.api.model;

import com.solvito.util.FlexibleDate;

import java.io.Serializable;

/**
 * A hotel search from the account's recent searches: the accommodation (or place) searched for,
 * the check-in and check-out days, rooms and guests, and the path of its deep link on the
 * configured host.
 */
public class RecentHotelSearch implements Serializable {
    private static final long serialVersionUID = 1L;

    private String accommodationName;
    private FlexibleDate checkInDate = FlexibleDate.DEFAULT;
    private FlexibleDate checkOutDate = FlexibleDate.DEFAULT;
    private int rooms;
    private int guests;
    private String deepLinkPath;

    public String getAccommodationName() {
        return accommodationName;
    }

    public void setAccommodationName(String accommodationName) {
        this.accommodationName = accommodationName;
    }

    public FlexibleDate getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(FlexibleDate checkInDate) {
        this.checkInDate = checkInDate;
    }

    public FlexibleDate getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(FlexibleDate checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public int getRooms() {
        return rooms;
    }

    public void setRooms(int rooms) {
        this.rooms = rooms;
    }

    public int getGuests() {
        return guests;
    }

    public void setGuests(int guests) {
        this.guests = guests;
    }

    public String getDeepLinkPath() {
        return deepLinkPath;
    }

    public void setDeepLinkPath(String deepLinkPath) {
        this.deepLinkPath = deepLinkPath;
    }
}
