/*
 * A modal bar that also shows a caller-supplied group of views in its items area. withExtraItems
 * must be called before the menu is created, because the inflateLayout override adds that group to
 * the layout. The override also installs a one-time pre-draw check that trims the group to fit the
 * scroll view.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import net.brasaro.android.R;

public final class ModalMenuBarWithItems extends ModalMenuBar {

    private ViewGroup extraItems;

    public ModalMenuBarWithItems(Context context, ActionBar actionBar, int title, View.OnClickListener cancelDelegate, View.OnClickListener doneDelegate) {
        super(context, actionBar, title, cancelDelegate, doneDelegate);
    }

    public final ModalMenuBarWithItems withExtraItems(ViewGroup extraItems){
        this.extraItems = extraItems;
        return this;
    }

    @Override
    protected final LinearLayout inflateLayout(LayoutInflater inflater){
        final LinearLayout layout = super.inflateLayout(inflater);
        final LinearLayout extraItemsView = (LinearLayout) layout.findViewById(R.id.menu_items_container);
        final View scrollView = layout.findViewById(R.id.menu_items_scrollview);
        layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public final boolean onPreDraw() {
                // The listener removes itself first, so the trimming runs once for each inflated
                // layout.
                layout.getViewTreeObserver().removeOnPreDrawListener(this);
                // Drop extra items while they are wider than the scroll view
                int scrollWidth = scrollView.getWidth();
                int containerWidth = extraItems.getWidth();
                int itemWidth = extraItems.getChildCount() > 0 ? extraItems.getChildAt(0).getWidth() : 0;
                // Up to three children are removed, using the first child's width for each.
                // Example: scroll 300, group 500, first child 120, three children. Index 1 is
                // removed (380 left), then index 0 (260 left), and the check stops because 300 is
                // not below 260, so one child remains. With a single child, index 0 is removed.
                if (scrollWidth < containerWidth) {
                    extraItems.removeViewAt(extraItems.getChildCount() > 1 ? 1 : 0);
                    containerWidth -= itemWidth;
                }
                if (scrollWidth < containerWidth) {
                    extraItems.removeViewAt(0);
                    containerWidth -= itemWidth;
                }
                if (scrollWidth < containerWidth) {
                    extraItems.removeViewAt(0);
                }
                return true;
            }
        });
        // addView throws if the group already has a parent, so it is detached from any earlier
        // layout first.
        if (extraItems.getParent() != null) {
            ((ViewGroup) extraItems.getParent()).removeView(extraItems);
        }
        extraItemsView.addView(extraItems, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return layout;
    }
}
