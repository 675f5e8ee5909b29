/*
 * Keeps a static table from event class to AnalyticsEventMapping, filled once in the static
 * initializer with entries for TabEvent and MoreOptionsToggled. Each getter looks up the class and
 * returns one part of its mapping. A class with no entry gets the string "INVALID", which callers
 * treat as a marker to drop the event.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.delegates.Func;

public final class AnalyticsEventRegistry {
    private static Map<Class, AnalyticsEventMapping> mappings = new HashMap<>();

    public static String getValue(Class eventClass, Object event) {
        AnalyticsEventMapping mapping = mappings.get(eventClass);
        // The mapper receives the event itself and casts it to its own class, so event must be an
        // instance of eventClass.
        return mapping != null ? mapping.valueMapper.apply(event) : "INVALID";
    }

    public static String getCategory(Class eventClass) {
        AnalyticsEventMapping mapping = mappings.get(eventClass);
        return mapping != null ? mapping.category : "INVALID";
    }

    public static String getName(Class eventClass) {
        AnalyticsEventMapping mapping = mappings.get(eventClass);
        return mapping != null ? mapping.name : "INVALID";
    }
    static {
        mappings.put(TabEvent.class, new AnalyticsEventMapping(UserContext.toCategory(UserContext.Home), "Oneway", new Func<Object, String>() {
            @Override
            public final String apply(Object o) {
                // Any tab other than "ONEWAY", including a null tab name, maps to "Off".
                return "ONEWAY".equals(((TabEvent) o).tabName)? "On" : "Off";
            }
        }));
        mappings.put(MoreOptionsToggled.class, new AnalyticsEventMapping(UserContext.toCategory(UserContext.Home), "MoreOptionsContainerClick", new Func<Object, String>() {
            @Override
            public final String apply(Object o) {
                // An expanded container reports "Open" and a collapsed one "Close".
                return ((MoreOptionsToggled) o).expanded ? "Open" : "Close";
            }

        }));
    }
}
