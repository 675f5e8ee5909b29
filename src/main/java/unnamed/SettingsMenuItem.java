/*
 * Adds a settings entry to the menu. When the entry is selected, it records the settings screen
 * view and starts SettingsActivity for a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import net.brasaro.android.R;
import net.brasaro.android.activity.SettingsActivity;
import net.brasaro.android.api.AnalyticsTracker;

public class SettingsMenuItem extends ActivityLifecycleBase {
    protected final Activity activity;

    public SettingsMenuItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onCreateMenu(Menu menu) {
        // An order value of 99 in group 0 places the entry after items with lower order values.
        MenuItem item = menu.add(0, R.id.search_menuitem_settings, 99, R.string.settings_title).setIcon(R.drawable.ic_menu_drawer_settings);
        MenuItemCompat.setShowAsAction(item, 0);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Only the settings id returns true, and any other item returns false.
        // SettingsMenuItemFinishing relies on this result.
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.search_menuitem_settings:
                AnalyticsTracker.trackScreen("SettingsView");
                activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 8);
                result = true;
        }

        return result;
    }


}
