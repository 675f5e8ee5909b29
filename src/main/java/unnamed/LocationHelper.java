package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Location updates on the main looper through the system location service. Without the service
 * or the permission, no provider is found and nothing is requested.
 */
public final class LocationHelper {

    private LocationHelper() {
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The enabled provider that best fits a coarse fix, or null. */
    public static String getBestProvider(Context context) {
        LocationManager manager = manager(context);
        if (manager == null) {
            return null;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        try {
            return manager.getBestProvider(criteria, true);
        } catch (SecurityException e) {
            return null;
        }
    }

    public static void requestUpdates(Context context, String provider, long minTime, float minDistance, LocationListener listener) {
        try {
            manager(context).requestLocationUpdates(provider, minTime, minDistance, listener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or the provider went away: no updates
        }
    }

    public static void removeUpdates(Context context, LocationListener listener) {
        LocationManager manager = manager(context);
        if (manager != null) {
            manager.removeUpdates(listener);
        }
    }
}
