package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's services, each registered under its type; set up once at start.
 */
public final class ServiceLocator {
    public static ServiceLocator instance;

    private final Context context;
    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    private ServiceLocator(Context context) {
        this.context = context;
    }

    /** Replaces the instance with an empty one for the application. */
    public static synchronized void initialize(Context context) {
        instance = new ServiceLocator(context.getApplicationContext());
    }

    public synchronized <T> void register(T service, Class<T> type) {
        services.put(type, service);
    }
}
