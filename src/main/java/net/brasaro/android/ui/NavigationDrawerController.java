/*
 * Runs the navigation drawer for one activity. setUp must run first: it enables the home button,
 * builds the menu adapter, finds the drawer views and installs the toggle, and every later
 * callback reads those fields. The layout's open and close events reach show and hide through
 * drawerDelegate. A menu click stores the item's action in closeCallback and closes the drawer,
 * and hide runs that action once the drawer has closed. While the drawer is open, options items
 * and the custom action bar view are hidden and visibilityUpdater restyles the action bar.
 */
package net.brasaro.android.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;

import unnamed.ActivityLifecycleBase;
import unnamed.DrawerCallbacks;
import unnamed.DrawerNavigator;
import unnamed.ExtraBundle;
import unnamed.NavigationEventHandler;
import unnamed.NavigationMenuAdapter;
import unnamed.ViewVisibilityController;
import unnamed.WatchListState;

public class NavigationDrawerController extends ActivityLifecycleBase implements ViewVisibilityController {
    private final BrasaroFragmentActivity activity;
    private final int menuResId;
    /**
     * Receives the drawer layout's open and close events. In DrawerControllerFactory this is the
     * multicast proxy, which also calls back into this controller's show and hide.
     */
    private final ViewVisibilityController drawerDelegate;
    private NavigationMenuAdapter drawerAdapter;
    /**
     * Set in setUp to either a toggle-backed navigator or a stub that can only close the drawer.
     */
    DrawerCallbacks drawerToggle;
    private DrawerLayout drawerLayout;
    private View drawerMenu;
    private net.brasaro.android.api.delegates.Action2<View, DrawerLayout> visibilityUpdater;
    private NavigationEventHandler navigationEventHandler;
    /**
     * The menu action waiting to run. hide runs it and then clears it, so it runs at most once; it
     * is null when nothing is pending.
     */
    net.brasaro.android.api.delegates.Action closeCallback;

    public NavigationDrawerController(BrasaroFragmentActivity activity, int menuResId, ViewVisibilityController drawerDelegate, net.brasaro.android.api.delegates.Action2<View, DrawerLayout> visibilityUpdater) {
        this.activity = activity;
        this.menuResId = menuResId;
        this.drawerDelegate = drawerDelegate;
        this.visibilityUpdater = visibilityUpdater;
    }

    @Override
    public boolean onBackPressed() {
        // Back closes an open drawer and consumes the event; otherwise it returns false so the
        // activity handles back itself.
        if (isDrawerOpen()) {
            drawerToggle.closeDrawer();
            return true;
        }
        return false;
    }

    private boolean isDrawerOpen() {
        // DrawerLayout.isDrawerVisible is true for any visible portion, so a drawer that is partly
        // slid open also counts as open here.
        return drawerLayout.isDrawerVisible(drawerMenu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        boolean drawerOpen = isDrawerOpen();
        boolean showItems = !drawerOpen;
        // Every options item is hidden while the drawer is open and shown again when it is closed.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(showItems);
        }

        // The custom action bar view may be absent; its visibility follows the same open or closed
        // state as the menu items.
        View actionLayout = activity.getSupportActionBar().getCustomView();
        if (actionLayout != null) {
            if (!isDrawerOpen()) {
                actionLayout.setVisibility(View.VISIBLE);
            } else {
                actionLayout.setVisibility(View.GONE);
            }
        }

        // Skips the visibility updater until setUp has found both drawer views.
        if (drawerMenu != null && drawerLayout != null) {
            visibilityUpdater.invoke(drawerMenu, drawerLayout);
        }

    }

    @Override
    public void show(View view) {
        // Reloads the menu contents on each open, then invalidates the options menu so
        // onPrepareOptionsMenu runs again with the drawer now open.
        drawerAdapter.refresh();
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void hide(View view) {
        // The stored action runs only after the drawer has fully closed. Clearing it means a later
        // close with no menu click runs nothing.
        if (closeCallback != null) {
            closeCallback.execute();
            closeCallback = null;
        }
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void setUp() {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        drawerAdapter = initializeDrawerMenu(activity, menuResId);
        // Subscribes the adapter to social state events as soon as it exists.
        net.brasaro.android.events.EventBus.getInstance().register(drawerAdapter, net.brasaro.android.events.EventBus.SocialStateEvent.class);

        // The activity layout must contain drawer_layout and drawer_menu, and drawer_menu_list for
        // the menu; the casts assume those view types.
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The toggle's listener is drawerDelegate rather than this controller, so open and close
        // events reach show and hide only through the delegate.
        drawerToggle = initDrawerToggle(activity, drawerLayout, drawerDelegate);
        drawerMenu = activity.findViewById(R.id.drawer_menu);
    }

    @Override
    public void onResume() {
        // Reloads the menu and subscribes to watch-list state and navigation events. A new
        // NavigationEventHandler is created on each resume, and onPause unregisters the one
        // currently held.
        drawerAdapter.refresh();
        net.brasaro.android.AppServices.getEventBus().register(drawerAdapter, WatchListState.class);
        navigationEventHandler = new NavigationEventHandler();
        net.brasaro.android.AppServices.getEventBus().register(navigationEventHandler, NavigationEventHandler.class);
        net.brasaro.android.events.EventBus.getInstance().register(drawerAdapter, net.brasaro.android.events.EventBus.SocialStateEvent.class);
    }

    @Override
    public void onPause() {
        // Unregisters from both buses what was registered, so the adapter and handler receive no
        // events while the activity is paused.
        net.brasaro.android.AppServices.getEventBus().unregister(drawerAdapter);
        net.brasaro.android.AppServices.getEventBus().unregister(navigationEventHandler);
        net.brasaro.android.events.EventBus.getInstance().unregister(drawerAdapter);
    }

    @Override
    public void onPostCreate(ExtraBundle savedInstanceState) {
        // Brings the toggle indicator in line with the drawer state once the activity has been
        // created; the stub does nothing here.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only when the toggle consumes the item, such as the home button; the stub
        // always returns false.
        return drawerToggle.onOptionsItemSelected(item);
    }

    private NavigationMenuAdapter initializeDrawerMenu(Activity activity, int menuResId) {

        final ListView drawerList = (ListView) activity.findViewById(R.id.drawer_menu_list);

        NavigationMenuAdapter adapter = new NavigationMenuAdapter(activity, menuResId);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Reads the adapter back from the list, which holds the adapter that was set on it
                // above.
                NavigationMenuAdapter adapter = (NavigationMenuAdapter) parent.getAdapter();
                NavigationMenuAdapter.MenuItem item = adapter.getItemAt(pos);
                // The action is stored, not run, so it waits for hide to fire when the drawer
                // finishes closing.
                closeCallback = item.action;
                drawerToggle.closeDrawer();
            }
        });

        return adapter;
    }

    // Activities in the drawer set get an action bar toggle; the others only close the drawer on request.
    private DrawerCallbacks initDrawerToggle(BrasaroFragmentActivity activity, final DrawerLayout drawerLayout, final ViewVisibilityController listener) {
        DrawerCallbacks callbacks;
        DrawerLayout.DrawerListener drawerListener;
        // Matches the activity's exact class against the drawer set; anything not listed takes the
        // stub branch.
        if (DrawerEnabledActivities.drawerActivities.contains(activity.getClass())) {
            final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawerLayout,
                    R.string.activity_search_drawer_message_open, R.string.activity_search_drawer_message_close);
            callbacks = new DrawerNavigator(drawerLayout, toggle);
            // Passes every drawer event to the toggle so its indicator keeps up with the drawer,
            // and also reports open and close to the listener.
            drawerListener = new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    toggle.onDrawerSlide(drawerView, slideOffset);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    toggle.onDrawerOpened(drawerView);
                    listener.show(drawerView);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    toggle.onDrawerClosed(drawerView);
                    listener.hide(drawerView);
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    toggle.onDrawerStateChanged(newState);
                }
            };
        } else {
            // Stub used for activities outside the set: toggle calls do nothing, options items are
            // never consumed, and closeDrawer closes the start-side drawer directly.
            callbacks = new DrawerCallbacks() {
                @Override
                public void syncState() {
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                }

                @Override
                public boolean onOptionsItemSelected(MenuItem item) {
                    return false;
                }

                @Override
                public void closeDrawer() {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            };
            // Still reports open and close, so hide runs a pending menu action for these
            // activities too.
            drawerListener = new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    listener.show(drawerView);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    listener.hide(drawerView);
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            };
        }
        // Sets this as the layout's drawer listener, replacing any listener set earlier.
        drawerLayout.setDrawerListener(drawerListener);
        return callbacks;
    }
}
