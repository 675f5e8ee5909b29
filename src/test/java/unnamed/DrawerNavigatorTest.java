/*
 * Builds a real DrawerLayout with a start-side drawer in a Robolectric activity and feeds menu
 * items to DrawerNavigator.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import net.brasaro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The home button toggles the drawer; other items are left to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerNavigatorTest {

    @Test
    public void homeOpensAndClosesTheDrawerAndOtherItemsAreNotHandled() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DrawerLayout layout = new DrawerLayout(activity);
        // A width and height of -1 mean MATCH_PARENT; this first child is the main content.
        layout.addView(new FrameLayout(activity), new DrawerLayout.LayoutParams(-1, -1));
        // A 200 px wide child with START gravity is what DrawerLayout treats as the drawer that
        // home toggles.
        layout.addView(new FrameLayout(activity), new DrawerLayout.LayoutParams(200, -1, GravityCompat.START));
        activity.setContentView(layout);
        DrawerNavigator navigator = new DrawerNavigator(layout, new ActionBarDrawerToggle(activity, layout,
                R.string.activity_search_drawer_message_open, R.string.activity_search_drawer_message_close));

        assertTrue(navigator.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // isDrawerVisible is true as soon as any part of the drawer is on screen, so the check
        // does not depend on the open animation finishing.
        assertTrue(layout.isDrawerVisible(GravityCompat.START));
        assertTrue(navigator.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        // An unrelated id returns false, so the menu item passes through unhandled.
        assertFalse(navigator.onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_ad_config_add)));
    }
}
