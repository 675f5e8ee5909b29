package unnamed;

import android.app.Activity;
import android.view.MenuItem;

/**
 * The watched list's up button: the home item of the action bar runs the given exit action.
 */
public final class WatchedSearchHelper extends ActivityLifecycleBase {
    private final Runnable exitAction;

    public WatchedSearchHelper(Activity activity, Runnable exitAction) {
        this.exitAction = exitAction;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitAction.run();
            return true;
        }
        return false;
    }
}
