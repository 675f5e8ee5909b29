/*
 * Builds the filter screen's event subscribers, constructing a fresh object on each call. The
 * overflow and clear-filters listeners install themselves as click handlers on the passed
 * controller during construction, so creating them is enough to route clicks to them.
 */
package unnamed;

import android.view.View;

import net.brasaro.android.events.EventSubscriber;
import net.brasaro.android.ui.PopupMenuProvider;
import net.brasaro.android.ui.filters.FilterLabelProvider;

public final class ListenerFactoryImpl implements FilterListenerFactory
{
    @Override
    public final EventSubscriber createViewListener(View parent)
    {
        // Composes a chain: the parent view is wrapped for named lookup, the six controls are
        // resolved once into a group, and the listener drives that group.
        return new FilterStateListener(new FilterViewGroup(new ViewFinderImpl(parent)));
    }

    @Override
    public final EventSubscriber createSearchListener(SearchInput searchInput)
    {
        return new SearchEventListener(searchInput);
    }

    @Override
    public final EventSubscriber createOverflowListener(OverflowController overflowController, PopupMenuProvider popupMenuProvider)
    {
        return new ClearFiltersClickListener(overflowController, popupMenuProvider);
    }

    @Override
    public final EventSubscriber createDescriptionListener(FilterDescriptionView descriptionView, FilterLabelProvider labelProvider)
    {
        return new FilterDescriptionListener(descriptionView, labelProvider);
    }

    @Override
    public final EventSubscriber createClearFiltersListener(FeatureGate featureGate, ClearFiltersController controller)
    {
        return new ClearFiltersGateListener(featureGate, controller);
    }
}
