/*
 * Rotates the chevron to 180 degrees when a MoreOptionsToggled event reports expanded, and back to
 * 0 when collapsed. The view is looked up in onContentReady. The bus subscription lives only
 * between onResume and onPause, so events posted while paused are not seen.
 */
package unnamed;

import android.view.View;

import net.brasaro.android.R;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;

/**
 * Rotates Options Chevrons when layout expands and
 * contracts.
 */
public final class MoreOptionsChevron
        extends ActivityLifecycleBase implements EventReceiver {

    private final ActivityViewHolder viewFinder;
    private final EventBus eventBus;

    private View chevronView;

    public MoreOptionsChevron(ActivityViewHolder viewHolder, EventBus eventBus) {
        // Registers the chevron id with the holder before onContentReady looks it up.
        this.viewFinder = viewHolder
                .addViewId(R.id.search_form_more_options_chevron);
        this.eventBus = eventBus;
    }

    @Override
    public void onResume() {
        super.onResume();

        eventBus.register(this, MoreOptionsToggled.class);
    }

    @Override
    public void onPause() {
        super.onPause();

        eventBus.unregister(this);
    }

    @Override
    public void onEvent(Object eventArgs, Class eventType) {
        if (eventType == MoreOptionsToggled.class) {
            MoreOptionsToggled moreOptions = (MoreOptionsToggled) eventArgs;

            if (moreOptions.expanded) {
                // chevronView stays null until onContentReady has run, so events must not arrive
                // earlier.
                ViewAnimations.rotate(chevronView, 180.0f);
            } else {
                ViewAnimations.rotate(chevronView, 0.0f);
            }
        }
    }

    @Override
    public void onContentReady() {
        chevronView = viewFinder.findView(R.id.search_form_more_options_chevron);
    }
}
