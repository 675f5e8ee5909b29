package net.brasaro.android.api;

import java.util.HashMap;
import java.util.Map;

import unnamed.SwrveManager;

/**
 * Logs named events, with or without attributes, to the engagement SDK.
 */
public final class EventLogger {
    private EventLogger() {
    }

    public static void logEvent(String name, Map<String, String> attributes) {
        SwrveManager.getInstance().event(name, attributes);
    }

    public static void logAction(String name) {
        logEvent(name, new HashMap<String, String>());
    }
}
