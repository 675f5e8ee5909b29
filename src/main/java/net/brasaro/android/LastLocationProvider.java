/*
 * Gives a Place for where the device last was, using the cached network location and falling back
 * to the locale's default place.
 */
package net.brasaro.android;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import net.brasaro.android.api.model.Place;

public final class LastLocationProvider {

    private final Context context;

    public LastLocationProvider(Context context1) {
        context = context1;
    }

    public final Place getLastKnownPlace() {
        LocationManager locationService = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Location lastLocation = null;

        // getSystemService can return null; then the default place is used.
        if (locationService != null) {
            // Reads only the network provider's cached fix without requesting a new one; null when
            // none is cached.
            lastLocation = locationService.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        return null != lastLocation ?
                Place.fromCoordinates(lastLocation.getLatitude(), lastLocation.getLongitude())
                : Place.fromId(LocalizedStrings.getDefaultPlaceId());
    }
}
