// Stand-in for the crash-reporting SDK that the app starts at launch, which no package registry
// serves. It keeps the custom data and the key it is given; no report leaves the device.
package unnamed;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class CrashReporter {
    private static final Map<String, String> customData = new HashMap<String, String>();
    private static String apiKey;

    private CrashReporter() {
    }

    /** Data sent along with every later crash report. */
    public static synchronized void addCustomData(Map<String, String> data) {
        customData.putAll(data);
    }

    public static synchronized void start(Application application, String key) {
        apiKey = key;
    }
}
