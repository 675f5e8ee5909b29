package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * The device's network connection, set up once at start with the application context.
 */
public final class NetworkState {
    private static ConnectivityManager connectivityManager;

    private NetworkState() {
    }

    public static synchronized void initialize(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
