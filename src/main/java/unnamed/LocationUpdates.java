package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.solvito.util.LogTags;

/**
 * Location updates on the main looper through the system's location service. Without the location
 * permission, or without the service, no provider is found and no updates come; the form then
 * keeps its default origin.
 */
public final class LocationUpdates {
    private static final String TAG = LogTags.create("location", LocationUpdates.class);

    private LocationUpdates() {
    }

    /**
     * The enabled provider that best fits a coarse fix at low power, or null when there is none.
     */
    public static String getBestProvider(Context context) {
        LocationManager manager = manager(context);
        if (manager == null) {
            return null;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        try {
            return manager.getBestProvider(criteria, true);
        } catch (SecurityException e) {
            Log.w(TAG, "No location permission", e);
            return null;
        }
    }

    public static void requestUpdates(Context context, String provider, long minTime, float minDistance, LocationListener listener) {
        LocationManager manager = manager(context);
        if (manager == null) {
            return;
        }
        try {
            manager.requestLocationUpdates(provider, minTime, minDistance, listener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "No location updates from " + provider, e);
        }
    }

    public static void removeUpdates(Context context, LocationListener listener) {
        LocationManager manager = manager(context);
        if (manager != null) {
            manager.removeUpdates(listener);
        }
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
