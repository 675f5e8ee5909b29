/*
 * Makes the more options header a toggle. Each tap flips a local expanded flag and posts a
 * MoreOptionsToggled event with the new state, which the chevron, hint, scroller and visibility
 * classes receive.
 */
package unnamed;

import android.view.View;

import net.brasaro.android.R;
import net.brasaro.android.events.EventBus;

/**
 * Posts a MoreOptionsToggled event when the user
 * taps on the header view.
 */
public final class MoreOptionsHeader extends ActivityLifecycleBase {

    private final ActivityViewHolder viewFinder;
    private final EventBus eventBus;

    /**
     * Starts collapsed, so the first tap posts expanded=true and the second posts false. The flag
     * belongs to this instance alone.
     */
    private boolean expanded = false;

    public MoreOptionsHeader(ActivityViewHolder viewHolder, EventBus eventBus) {
        this.viewFinder = viewHolder
                .addViewId(R.id.search_form_more_options_container_header);
        this.eventBus = eventBus;
    }

    @Override
    public void onContentReady() {
        View header = viewFinder.findView(R.id.search_form_more_options_container_header);

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expanded) {
                    expanded = false;
                    eventBus.post(new MoreOptionsToggled(false), MoreOptionsToggled.class);
                } else {
                    expanded = true;
                    eventBus.post(new MoreOptionsToggled(true), MoreOptionsToggled.class);
                }
            }
        });
    }
}
