/*
 * Binds the tabbed filter dialog. It always uses its own fixed layout, whatever layoutId is
 * passed, and registers the toolbar id so bindViews can install the toolbar as the support action
 * bar.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import net.brasaro.android.R;

public final class TabbedFilterDialogView extends ActivityViewHolder {

    public TabbedFilterDialogView(Activity activity, int layoutId) {
        super(activity, R.layout.activity_tabbed_filter_dialog);
        addViewId(R.id.activity_toolbar);
    }

    @Override
    public final void bindViews() {
        super.bindViews();
        Toolbar toolBar = (Toolbar) findView(R.id.activity_toolbar);
        // The activity must be an ActionBarActivity. The cast runs before the null check, so any
        // other activity throws ClassCastException even when the toolbar is missing.
        ActionBarActivity actionBarActivity = (ActionBarActivity) super.getActivity();
        if (toolBar != null) {
            actionBarActivity.setSupportActionBar(toolBar);
        }
    }
}
