package unnamed;

import android.content.res.Configuration;
import android.view.MenuItem;

/**
 * A service that handles navigation drawer events.
 */
public interface DrawerCallbacks {

    void syncState();

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Returns true when the item was handled, as DrawerNavigator does for home.
     */
    boolean onOptionsItemSelected(MenuItem item);

    /**
     * Closes the drawer.
     */
    void closeDrawer();

}
