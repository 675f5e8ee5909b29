/*
 * Holds one immutable analytics mapping: the name and category strings sent for an event class,
 * and a function that turns an event into its value.
 */
package unnamed;

import net.brasaro.android.api.delegates.Func;

final class AnalyticsEventMapping {
    public final String name;
    public final String category;
    public final Func<Object, String> valueMapper;

    AnalyticsEventMapping(String name, String category, Func<Object, String> valueMapper) {
        this.name = name;
        this.category = category;
        this.valueMapper = valueMapper;
    }
}
