/*
 * Shows a summary of the current search while more options are collapsed and hides it when they
 * expand. The text is rebuilt with SearchSummaryFormatter from the provider's current search when
 * content is ready, on each collapse and on each SearchChangedEvent. Both subscriptions exist only
 * between onResume and onPause.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;

/**
 * Displays a summary of original search criteria when
 * more options are hidden
 */
public final class MoreOptionsHint
        extends ActivityLifecycleBase
        implements EventReceiver {

    private TextView hintView;

    private final ActivityViewHolder viewFinder;
    private final EventBus eventBus;
    private final SearchSummaryFormatter hintFormatter;
    private final SearchProvider searchState;

    public MoreOptionsHint(ActivityViewHolder viewHolder, SearchProvider searchState, EventBus eventBus) {
        super();
        this.viewFinder = viewHolder
                .addViewId(R.id.search_form_more_options_hint);
        this.searchState = searchState;
        this.eventBus = eventBus;
        // The formatter is built once, from the hosting activity's resources.
        this.hintFormatter = new SearchSummaryFormatter(viewHolder.getActivity().getResources());
    }

    @Override
    public final void onResume() {
        eventBus.register(this, MoreOptionsToggled.class);
        eventBus.register(this, SearchChangedEvent.class);
    }

    @Override
    public final void onPause() {
        eventBus.unregister(this);
    }

    @Override
    public final void onEvent(Object eventArgs, Class eventType) {
        if (eventType == MoreOptionsToggled.class) {
            MoreOptionsToggled moreOptions = (MoreOptionsToggled) eventArgs;

            if (moreOptions.expanded) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(hintFormatter.buildSummary(searchState.getSearch()));
            }
        } else if (eventType == SearchChangedEvent.class) {
            // A search change refreshes the text even while the hint is hidden, so the text is
            // current when the hint reappears.
            hintView.setText(hintFormatter.buildSummary(searchState.getSearch()));
        }
    }

    @Override
    public final void onContentReady() {
        hintView = (TextView) viewFinder.findView(R.id.search_form_more_options_hint);
        // Starts visible, matching MoreOptionsHeader's initial collapsed state.
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(hintFormatter.buildSummary(searchState.getSearch()));
    }
}
