/*
 * Lifecycle component that registers the toolbar id with the activity's view holder when it is
 * created. When asked to style the toolbar, it paints it with the modal filters color, and it does
 * nothing if the toolbar view is not found.
 */
package net.brasaro.android.activity.filter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.Toolbar;

import net.brasaro.android.R;

import unnamed.ActivityLifecycleBase;
import unnamed.ActivityViewHolder;

public final class ToolbarStyler extends ActivityLifecycleBase {
    private final ActivityViewHolder host;

    public ToolbarStyler(ActivityViewHolder contentView) {
        this.host = contentView;
        this.host.addViewId(R.id.activity_toolbar);
    }

    @Override
    public final void applyToolbarStyle() {
        Toolbar toolbar = (Toolbar) this.host.findView(R.id.activity_toolbar);
        if (toolbar != null) {
            Context context = toolbar.getContext();
            Resources resources = context.getResources();
            toolbar.setBackgroundColor(resources.getColor(R.color.actionbar_color_modal_filters));
        }
    }
}
