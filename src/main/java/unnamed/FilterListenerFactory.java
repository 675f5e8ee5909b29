/*
 * Creation points for the filter screen's event-bus subscribers. Each product is returned as an
 * EventSubscriber, so callers only need to register and unregister it, whatever concrete listener
 * sits behind it.
 */
package unnamed;

import android.view.View;

import net.brasaro.android.events.EventSubscriber;
import net.brasaro.android.ui.PopupMenuProvider;
import net.brasaro.android.ui.filters.FilterLabelProvider;

public interface FilterListenerFactory
{
    EventSubscriber createDescriptionListener(FilterDescriptionView descriptionView, FilterLabelProvider labelProvider);

    EventSubscriber createOverflowListener(OverflowController overflowController, PopupMenuProvider popupMenuProvider);

    EventSubscriber createClearFiltersListener(FeatureGate featureGate, ClearFiltersController controller);

    EventSubscriber createViewListener(View parent);

    EventSubscriber createSearchListener(SearchInput searchInput);
}
