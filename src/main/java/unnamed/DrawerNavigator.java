/*
 * Routes drawer events to a DrawerLayout and its ActionBarDrawerToggle: state sync and
 * configuration changes pass to the toggle, while the home menu item opens or closes the drawer
 * anchored at the start edge.
 */
package unnamed;

import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;

/**
 * Handles {@link DrawerCallbacks} events for a {@link android.support.v4.widget.DrawerLayout}.
 */
public final class DrawerNavigator implements DrawerCallbacks {

    private final DrawerLayout drawer;
    private final ActionBarDrawerToggle toggle;

    public DrawerNavigator(DrawerLayout drawer, ActionBarDrawerToggle toggle) {
        this.drawer = drawer;
        this.toggle = toggle;
    }

    @Override
    public void syncState() {
        toggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is consumed; a null item or any other id returns false so other
        // handlers can process it, and a visible drawer is closed rather than reopened.
        if (item != null && item.getItemId() == android.R.id.home) {
            if (drawer.isDrawerVisible(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
            return true;
        }
        return false;
    }

    @Override
    public void closeDrawer() {
        drawer.closeDrawer(GravityCompat.START);
    }
}
