/*
 * When the action bar is showing, adds a save item whose action view is an inflated layout, and
 * forwards clicks on the first child of that layout to the save listener.
 */
package unnamed;

import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;

public final class SaveMenuItem extends ActivityLifecycleBase {
    private final View.OnClickListener saveListener;
    private final BrasaroFragmentActivity activity;

    public SaveMenuItem(BrasaroFragmentActivity activity, View.OnClickListener saveListener) {
        this.activity = activity;
        this.saveListener = saveListener;
    }

    @Override
    public final boolean onCreateMenu(Menu menu) {
        if (activity.getSupportActionBar().isShowing()) {
            MenuItem item = menu.add(R.string.filter_actionbar_save);
            MenuItemCompat.setShowAsAction(item, 2);
            FrameLayout layout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.filter_menu_item_save, null);
            layout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The listener is called with null instead of the clicked view.
                    saveListener.onClick(null);
                }
            });

            MenuItemCompat.setActionView(item, layout);
        }
        // true is returned whether or not an item was added.
        return true;
    }
}
