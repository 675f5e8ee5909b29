/*
 * Replaces the action bar title with a custom layout that shows the title and hosts a
 * caller-supplied group of views beside it. When the bar is showing, onCreateMenu inflates the
 * layout, moves the group into its extra items area and installs the layout as the custom view. A
 * pre-draw listener then removes children from the group when it is wider than the scroll view.
 */
package unnamed;

import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;

public final class MenuTitleContainer extends ActivityLifecycleBase {

    /**
     * The caller's group of extra items. Inside onCreateMenu it is reached as this.container
     * because a local variable with the same name holds the inflated layout.
     */
    private final ViewGroup container;
    private final int titleRes;
        private final BrasaroFragmentActivity activity;

    public MenuTitleContainer(BrasaroFragmentActivity activity, ViewGroup extraView, int titleRes) {
        this.activity = activity;
        container = extraView;
        this.titleRes = titleRes;
    }

    @Override
    public final boolean onCreateMenu(Menu menu) {
        ActionBar bar = activity.getSupportActionBar();
        if (bar.isShowing()) {
            // The built-in title is turned off because the custom layout shows its own.
            bar.setDisplayShowTitleEnabled(false);
            final View container = LayoutInflater.from(activity).inflate(R.layout.menu_title_and_container_view, null, false);
            final View scrollView = container.findViewById(R.id.menu_items_scrollview);
            final LinearLayout extraItemsView = (LinearLayout) container.findViewById(R.id.extra_items_container);
            container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public final boolean onPreDraw() {
                    MenuTitleContainer.this.container.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Drop extra items while they are wider than the scroll view
                    int scrollWidth = scrollView.getWidth();
                    int containerWidth = MenuTitleContainer.this.container.getWidth();
                    int itemWidth = MenuTitleContainer.this.container.getChildCount() > 0 ? MenuTitleContainer.this.container.getChildAt(0).getWidth() : 0;
                    // Up to three children are removed, and each step assumes every child is as
                    // wide as the first. Example: scroll 300, group 500, first child 120, three
                    // children. Index 1 is removed (500 to 380), then index 0 (380 to 260), and
                    // the last check stops because 300 is not below 260.
                    if (scrollWidth < containerWidth) {
                        MenuTitleContainer.this.container.removeViewAt(Math.min(1, MenuTitleContainer.this.container.getChildCount() - 1));
                        containerWidth -= itemWidth;
                    }
                    if (scrollWidth < containerWidth) {
                        MenuTitleContainer.this.container.removeViewAt(0);
                        containerWidth -= itemWidth;
                    }
                    if (scrollWidth < containerWidth) {
                        MenuTitleContainer.this.container.removeViewAt(0);
                    }
                    // Returning true lets the current draw go ahead.
                    return true;
                }
            });
            TextView titleView = (TextView) container.findViewById(R.id.menu_title);
            titleView.setText(titleRes);
            // Moves the caller's group into the inflated layout. addView throws if the group
            // already has a parent, so it is detached from any earlier layout first.
            if (this.container.getParent() != null) {
                ((ViewGroup) this.container.getParent()).removeView(this.container);
            }
            extraItemsView.addView(this.container);
            bar.setCustomView(container, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            bar.setDisplayShowCustomEnabled(true);
        }
        // Returns true whether or not the bar is showing.
        return true;
    }
}
