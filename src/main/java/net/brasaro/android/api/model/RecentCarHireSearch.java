package net.brasaro.android.api.model;

import com.solvito.util.FlexibleDate;

import java.io.Serializable;

/**
 * A car hire search from the account's recent searches: where and when the car is picked up and
 * dropped off (a known place, or the location text the search was made with), the driver's age,
 * and the path of its deep link on the configured host.
 */
public class RecentCarHireSearch implements Serializable {
    private static final long serialVersionUID = 1L;

    private Place pickupPlace;
    private Place dropoffPlace;
    private String pickupLocation;
    private String dropoffLocation;
    private FlexibleDate pickupDate = FlexibleDate.DEFAULT;
    private FlexibleDate dropoffDate = FlexibleDate.DEFAULT;
    private int driverAge;
    private String deepLinkPath;

    public Place getPickupPlace() {
        return pickupPlace;
    }

    public void setPickupPlace(Place pickupPlace) {
        this.pickupPlace = pickupPlace;
    }

    public Place getDropoffPlace() {
        return dropoffPlace;
    }

    public void setDropoffPlace(Place dropoffPlace) {
        this.dropoffPlace = dropoffPlace;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public void setPickupLocation(String pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public String getDropoffLocation() {
        return dropoffLocation;
    }

    public void setDropoffLocation(String dropoffLocation) {
        this.dropoffLocation = dropoffLocation;
    }

    public FlexibleDate getPickupDate() {
        return pickupDate;
    }

    public void setPickupDate(FlexibleDate pickupDate) {
        this.pickupDate = pickupDate;
    }

    public FlexibleDate getDropoffDate() {
        return dropoffDate;
    }

    public void setDropoffDate(FlexibleDate dropoffDate) {
        this.dropoffDate = dropoffDate;
    }

    public int getDriverAge() {
        return driverAge;
    }

    public void setDriverAge(int driverAge) {
        this.driverAge = driverAge;
    }

    public String getDeepLinkPath() {
        return deepLinkPath;
    }

    public void setDeepLinkPath(String deepLinkPath) {
        this.deepLinkPath = deepLinkPath;
    }
}
