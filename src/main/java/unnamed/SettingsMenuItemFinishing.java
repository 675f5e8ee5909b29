/*
 * A settings item that also finishes the current activity, but only after the base class has
 * handled the selection and started the settings screen.
 */
package unnamed;

import android.app.Activity;
import android.view.MenuItem;

public final class SettingsMenuItemFinishing extends SettingsMenuItem {
    public SettingsMenuItemFinishing(Activity activity) {
        super(activity);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        boolean result = super.onMenuItemSelected(item);
        if (result) {
            activity.finish();
        }
        return result;
    }
}
