/*
 * Creates a SortItemAdapter for a layout resource ID and a list of route keys.
 */
package unnamed;

import java.util.List;

import net.brasaro.android.ui.RouteKey;

public interface SortAdapterFactory {
    SortItemAdapter createAdapter(Integer layoutId, List<RouteKey> list);
}
