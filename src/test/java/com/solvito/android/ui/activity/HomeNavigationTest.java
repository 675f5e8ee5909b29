/*
 * Tests the home button handling of the base activity. Its home activity, home action and up-mode
 * flag are static, so they are shared by every activity and every test. Each test sets them,
 * builds a host activity with a lifecycle observer that logs back presses, and then sends a home
 * selection or reads the action bar options. Without up mode, home runs the action and starts the
 * home activity with clear-top. With up mode, home acts as back, and the up arrow shows everywhere
 * except on the home activity. Teardown resets the statics.
 */
package com.solvito.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.ActivityLifecycleBase;
import unnamed.LifecycleHostTestActivity;

@RunWith(RobolectricTestRunner.class)
// Unit test on a bare application: the app's own start-up would set the state it checks.
@Config(application = android.app.Application.class)
public class HomeNavigationTest {
    /**
     * An empty activity whose class serves only as the home target.
     */
    public static class Home extends Activity {
    }

    /**
     * An ordered log of what the home button triggered, compared as a whole list.
     */
    private final List<String> calls = new ArrayList<String>();

    @After
    public void resetStatics() {
        // Static state outlives each test instance, so it is cleared here after every test.
        SolvitoBaseActivity.setHomeActivity(null);
        SolvitoBaseActivity.setHomeAction(null);
        SolvitoBaseActivity.setHomeButtonEnabled(false);
    }

    /**
     * The observer records "back" when the back action is requested, which shows whether the back
     * path was taken.
     */
    private LifecycleHostTestActivity host() {
        LifecycleHostTestActivity activity = Robolectric.buildActivity(LifecycleHostTestActivity.class).setup().get();
        activity.getLifecycleDispatcherForTest().add(new ActivityLifecycleBase() {
            @Override
            public void getOnBackPressedAction() {
                calls.add("back");
            }
        });
        return activity;
    }

    @Test
    public void homeRunsTheHomeActionThenStartsTheHomeActivityOnTop() {
        // Set explicitly, so this test does not depend on what an earlier test left behind.
        SolvitoBaseActivity.setHomeButtonEnabled(false);
        SolvitoBaseActivity.setHomeActivity(Home.class);
        SolvitoBaseActivity.setHomeAction(() -> calls.add("action"));
        LifecycleHostTestActivity activity = host();

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Home.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(Arrays.asList("action"), calls);
    }

    @Test
    public void upModeShowsTheUpArrowExceptOnTheHomeActivity() {
        SolvitoBaseActivity.setHomeButtonEnabled(true);
        SolvitoBaseActivity.setHomeActivity(Home.class);
        // Two hosts are built, one while another class is home and one while the host class itself
        // is home, and their display options are compared.
        int elsewhere = host().getSupportActionBar().getDisplayOptions();
        SolvitoBaseActivity.setHomeActivity(LifecycleHostTestActivity.class);
        int atHome = host().getSupportActionBar().getDisplayOptions();

        assertTrue((elsewhere & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(0, atHome & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void upModeRunsTheBackActionInsteadOfGoingHome() {
        SolvitoBaseActivity.setHomeActivity(Home.class);
        SolvitoBaseActivity.setHomeButtonEnabled(true);
        LifecycleHostTestActivity activity = host();

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));

        // Up mode must not start any activity. Only the back action runs.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("back"), calls);
    }
}
