/*
 * Shows the more options layout when a MoreOptionsToggled event reports expansion, and sets it to
 * GONE on collapse. The layout view is found in onContentReady, and events are received only
 * between onResume and onPause.
 */
package unnamed;

import android.view.View;

import net.brasaro.android.R;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;

public final class MoreOptionsVisibility
        extends ActivityLifecycleBase implements EventReceiver {

    private final ActivityViewHolder viewFinder;
    private final EventBus eventBus;

    private View layoutView;

    public MoreOptionsVisibility(ActivityViewHolder viewHolder, EventBus eventBus) {
        this.viewFinder = viewHolder
                .addViewId(R.id.search_more_options_layout);
        this.eventBus = eventBus;
    }

    @Override
    public void onResume() {
        eventBus.register(this, MoreOptionsToggled.class);
    }

    @Override
    public void onPause() {
        eventBus.unregister(this);
    }

    @Override
    public void onContentReady() {
        layoutView = viewFinder.findView(R.id.search_more_options_layout);
    }

    @Override
    public void onEvent(Object eventArgs, Class eventType) {
        if (eventType == MoreOptionsToggled.class) {
            MoreOptionsToggled moreOptions = (MoreOptionsToggled) eventArgs;

            if (moreOptions.expanded) {
                layoutView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the collapsed layout takes no space.
                layoutView.setVisibility(View.GONE);
            }
        }
    }
}
