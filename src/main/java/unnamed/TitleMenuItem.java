/*
 * Sets the action bar title from a resource id each time the menu is created, but only while the
 * bar is showing. It returns true in every case.
 */
package unnamed;

import android.support.v7.app.ActionBar;
import android.view.Menu;

import net.brasaro.android.activity.BrasaroFragmentActivity;

public final class TitleMenuItem extends ActivityLifecycleBase {

    private final int title;
    private final BrasaroFragmentActivity activity;

    public TitleMenuItem(BrasaroFragmentActivity activity, int title) {

        this.activity = activity;
        this.title = title;
    }

    @Override
    public final boolean onCreateMenu(Menu menu) {
        ActionBar bar = activity.getSupportActionBar();
        if (bar.isShowing()) {
            bar.setTitle(title);
        }

        return true;
    }
}
