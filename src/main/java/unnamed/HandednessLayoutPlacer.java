/*
 * Puts a given content view into one of two activity containers based on the layout mode, then
 * shows that container and hides the other.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import net.brasaro.android.R;
import net.brasaro.android.ui.LayoutMode;

public final class HandednessLayoutPlacer extends ActivityLifecycleBase {
    private final Activity activity;
    private final LayoutMode layoutMode;
    private View contentView;

    public HandednessLayoutPlacer(Activity activity,View contentView, LayoutMode layoutMode) {
        this.activity = activity;
        this.contentView = contentView;
        this.layoutMode = layoutMode;
    }

    @Override
    public final void onCreate() {
        ViewGroup group = null;
        ViewGroup other = null;
        // Wide layouts use the left-hand container and hide the top one, and compact layouts do
        // the reverse. If neither mode holds, both stay null and nothing changes.
        if (layoutMode.isWideLayout()) {
            group = (ViewGroup) activity.findViewById(R.id.left_hand_container);
            other = (ViewGroup) activity.findViewById(R.id.top_container);
        } else if (layoutMode.isCompactLayout()) {
            group = (ViewGroup) activity.findViewById(R.id.top_container);
            other = (ViewGroup) activity.findViewById(R.id.left_hand_container);
        }

        if (group != null) {
            // addView throws if contentView already has a parent, so it must be detached when this
            // runs.
            group.addView(contentView);
            group.setVisibility(View.VISIBLE);
            other.setVisibility(View.GONE);
        }
    }
}
