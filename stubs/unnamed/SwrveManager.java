// Stand-in for the app's wrapper around the Swrve engagement SDK, which no package registry
// serves. It keeps the events it is sent instead of uploading them. The social session passed to
// start is only handed on to the SDK, so the stand-in takes it untyped.
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SwrveManager {
    /** The placeholder Facebook app id, in the style of the app's other placeholder keys. */
    private static final String FACEBOOK_APP_ID = "your_facebook_app_id";

    private static SwrveManager instance;

    private final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
    private String advertisingId;
    private boolean started;

    public static synchronized SwrveManager getInstance() {
        if (instance == null) {
            instance = new SwrveManager();
        }
        return instance;
    }

    private SwrveManager() {
    }

    /** The Facebook app id for a market; the stand-in has one placeholder for every market. */
    public String resolveFacebookAppId(String marketCode) {
        return FACEBOOK_APP_ID;
    }

    public synchronized void start(com.google.android.gms.analytics.d gaTracker, String advertisingId,
                                   AnalyticsConfig analyticsConfig, BuildFlags buildConfig, PagingSettings versionInfo,
                                   TranslationsInfo installInfo, Object socialSession) {
        this.advertisingId = advertisingId;
        this.started = true;
    }

    /** Records a named event with its payload; the name is kept under "name". */
    public synchronized void event(String name, Map<String, String> payload) {
        Map<String, String> event = new HashMap<String, String>(payload);
        event.put("name", name);
        events.add(event);
    }

    public synchronized List<Map<String, String>> getEvents() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(events));
    }
}
