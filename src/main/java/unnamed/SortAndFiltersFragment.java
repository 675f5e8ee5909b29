/*
 * Dialog fragment with sort options and filters for a search. newInstance copies the search, an
 * itinerary state filter and the selected sort index into arguments. onViewCreated builds four
 * event subscribers for the expanded filter layout from one listener factory, and binds a sort
 * model to the view. The subscribers are stored in fields, registered in onResume and unregistered
 * in onPause. That works because onViewCreated sets them before the first onResume.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.activity.SettingsReader;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.events.EventSubscriber;
import net.brasaro.android.ui.filters.FilterExpandedLayout;
import net.brasaro.android.ui.filters.FilterLabelFormatter;

public class SortAndFiltersFragment extends BaseLifecycleDialogFragment
{
    private EventSubscriber layoutEvents;
    private EventSubscriber stateEvents;
    private EventSubscriber sortEvents;
    private EventSubscriber filterEvents;

    public SortAndFiltersFragment()
    {
    }

    public static Fragment newInstance(final Context context, final SettingsReader settings)
    {
        final Bundle args = new Bundle();
        // Each value is cast to Serializable. A null value passes the cast, but a non-Serializable
        // object throws ClassCastException.
        args.putSerializable("EXTRA_SEARCH_PARAMETERS", (Serializable) settings.getObject("EXTRA_SEARCH_PARAMETERS"));
        args.putSerializable("ITINERARY_STATE_FILTER", (Serializable) settings.getObject("ITINERARY_STATE_FILTER"));
        // The sort index defaults to 0 when settings have no value for it.
        args.putInt("EXTRA_SELECTED_ITEM_INDEX", settings.getInt("EXTRA_SELECTED_ITEM_INDEX", 0));

        return Fragment.instantiate(context, SortAndFiltersFragment.class.getName(), args);
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // With a null parent, the root's layout_ attributes from XML are not applied, and
        // container is not used.
        return inflater.inflate(R.layout.sort_and_filters, null, false);
    }

    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The same Search feeds the label formatter and the sort model below.
        final Search search = (Search) this.getArguments().getSerializable("EXTRA_SEARCH_PARAMETERS");
        final SortViewBinder sortOptionsNavigator = new SortViewBinder(this.getActivity());
        final FilterExpandedLayout expandedFilter = (FilterExpandedLayout) view.findViewById(R.id.filters_expanded_layout);
        final FilterListenerFactory listenerFactory = new ListenerFactoryImpl();

        // Both subscribers take the same expanded layout, one from the view listener and one from
        // the search listener.
        this.layoutEvents = listenerFactory.createViewListener(expandedFilter);
        this.stateEvents = listenerFactory.createSearchListener(expandedFilter);

        final ResourceStrings resourceStrings = new ResourceStrings(this.getResources());

        // The hour formatter reads SettingsStore.getRefreshedInstance() once, when the view is
        // created.
        final FilterLabelFormatter formatter = new FilterLabelFormatter(resourceStrings, new HourFormatter(SettingsStore.getRefreshedInstance()), search);

        // One ConditionalFeature instance feeds both the clear-filters listener and the sort
        // availability check.
        ConditionalFeature conditionalFeature = new ConditionalFeature(new ResourceContext(this.getActivity()), DeviceInfoImpl.getInstance());

        this.filterEvents = listenerFactory.createDescriptionListener(expandedFilter, formatter);
        // The sortEvents field holds the clear-filters listener. Sorting itself is bound by
        // SortOptionsModel below.
        this.sortEvents = listenerFactory.createClearFiltersListener(conditionalFeature, expandedFilter);

        // onResume follows and starts them again, so registerEvents() runs twice before the first pause.
        this.layoutEvents.registerEvents();
        this.stateEvents.registerEvents();
        this.filterEvents.registerEvents();
        this.sortEvents.registerEvents();

        // The model is bound once and not stored. The index from arguments, 0 by default, selects
        // the initial option among the closed and open spinner layouts.
        new SortOptionsModel(sortOptionsNavigator, new SortLabels(resourceStrings), new SortAvailability(conditionalFeature)).bind(new ViewFinderImpl(view), R.layout.sort_options_expanded_spinner_closed, R.layout.sort_options_expanded_spinner_open, this.getArguments().getInt("EXTRA_SELECTED_ITEM_INDEX"), search);
    }

    public void onResume()
    {
        // Registers before super.onResume, so subscribers are active before the lifecycle host's
        // onBind runs.
        this.layoutEvents.registerEvents();
        this.stateEvents.registerEvents();
        this.filterEvents.registerEvents();
        this.sortEvents.registerEvents();
        super.onResume();
    }

    public void onPause()
    {
        // Unregisters after super.onPause, so the lifecycle host unbinds first.
        super.onPause();
        this.layoutEvents.unregisterEvents();
        this.stateEvents.unregisterEvents();
        this.filterEvents.unregisterEvents();
        this.sortEvents.unregisterEvents();
    }
}
