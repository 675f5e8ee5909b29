/*
 * Sets up the filter area of a results screen in one of two ways, chosen by the feature gate in
 * onCreate. With the gate off it looks up the filter bar layout and builds four event
 * subscriptions from the factory. With the gate on it shows the filter-and-sort fragment and
 * leaves the subscriptions null. onResume and onPause then register and unregister whichever
 * subscriptions exist, and restoreState has to run before onCreate because the fragment path
 * passes on the reader it builds.
 */
package unnamed;

import net.brasaro.android.R;
import net.brasaro.android.activity.SettingsReader;
import net.brasaro.android.events.EventSubscriber;
import net.brasaro.android.ui.PopupMenuProvider;
import net.brasaro.android.ui.filters.FilterBarLayout;

public final class FilterBarPresenter extends ActivityLifecycleBase {
    private final ActivityViewHolder host;
    private final FragmentReplacer fragmentManager;
    private final FeatureGate settings;
    private final FilterListenerFactory filterBarFactory;
    private final PopupMenuProvider layoutProvider;

    private EventSubscriber sortBarSubscription;
    private EventSubscriber layoutSubscription;
    private EventSubscriber filterSubscription;
    private EventSubscriber searchSubscription;
    private SettingsReader intentHelper;

    public FilterBarPresenter(FeatureGate settings,
                              ActivityViewHolder host,
                              PopupMenuProvider layoutProvider,
                              FragmentReplacer fragmentManager,
                              FilterListenerFactory filterBarFactory) {
        this.settings = settings;
        this.host = host;
            // The container id is registered with the host at construction so that the findView
            // lookup in onCreate can return it.
            host.addViewId(R.id.filter_bar_container);
        this.layoutProvider = layoutProvider;
        this.fragmentManager = fragmentManager;
        this.filterBarFactory = filterBarFactory;
    }

    @Override
    public final void restoreState(ExtraBundle bundle, IntentStore intentStore) {
        this.intentHelper = new SettingsReader(bundle, intentStore);
    }

    @Override
    public final void onCreate() {
        if (!settings.isEnabled()) {
            FilterBarLayout layout = (FilterBarLayout) host.findView(R.id.filter_bar_container);
            sortBarSubscription = filterBarFactory.createViewListener(layout);
            filterSubscription = filterBarFactory.createOverflowListener(layout, layoutProvider);
            layoutSubscription = filterBarFactory.createSearchListener(layout);
            searchSubscription = filterBarFactory.createClearFiltersListener(settings, layout);
        } else {
            // intentHelper comes from restoreState and is still null here if restoreState has not
            // run.
            fragmentManager.showFragment(R.id.filter_and_sort_fragment_container, intentHelper);
        }
    }

    @Override
    public final void onResume() {
        // Each subscription is null-checked because the fragment path never creates them, so on
        // that path resume and pause do nothing.
        if (sortBarSubscription != null) {
            sortBarSubscription.registerEvents();
        }
        if (layoutSubscription != null) {
            layoutSubscription.registerEvents();
        }
        if (filterSubscription != null) {
            filterSubscription.registerEvents();
        }
        if (searchSubscription != null) {
            searchSubscription.registerEvents();
        }
    }

    @Override
    public final void onPause() {
        if (sortBarSubscription != null) {
            sortBarSubscription.unregisterEvents();
        }
        if (layoutSubscription != null) {
            layoutSubscription.unregisterEvents();
        }
        if (filterSubscription != null) {
            filterSubscription.unregisterEvents();
        }
        if (searchSubscription != null) {
            searchSubscription.unregisterEvents();
        }
    }
}
