/*
 * Turns the action bar's up button into a close control. onCreate enables the button, onCreateMenu
 * swaps in the cancel icon, and a tap on home calls the close listener.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;

public final class ModalCloseMenuItem extends ActivityLifecycleBase {
    private final BrasaroFragmentActivity activity;
    private final View.OnClickListener closeDelegate;

    public ModalCloseMenuItem(BrasaroFragmentActivity activity, View.OnClickListener closeDelegate) {
        this.activity = activity;
        this.closeDelegate = closeDelegate;
    }

    @Override
    public final boolean onCreateMenu(Menu menu) {
        ActionBar bar = activity.getSupportActionBar();
        if (bar.isShowing()) {
            bar.setHomeAsUpIndicator(R.drawable.ic_menu_cancel);
            bar.setIcon((Drawable) null);
        }
        return true;
    }

    @Override
    public final void onCreate() {
        ActionBar bar = activity.getSupportActionBar();
        if (bar.isShowing()) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            // The listener receives null as its view, so it must not rely on that argument.
            closeDelegate.onClick(null);
        } else {
            // Other items go to the base class, and its result is returned.
            result = super.onMenuItemSelected(item);
        }
        return result;
    }
}
