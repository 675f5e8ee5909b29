/*
 * Checks the rating shortcut. When an activity is registered for market-scheme view intents, it
 * opens the store link for this app's package. When only a web handler exists, it opens an https
 * page with the package name in the id query parameter. checkActivities(true) makes the shadow
 * application refuse to start an intent that no registered activity resolves, so the outcome
 * depends on which handler the test registers.
 */
package com.solvito.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    @Test
    public void opensTheStoreAppWhenThereIsOne() {
        Application app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering a made-up activity and giving it a market-scheme view filter gives the
        // package manager a store handler to resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("store.app", "store.app.Main"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("store.app", "store.app.Main"), filter);
        shadowOf(app).checkActivities(true);

        AppRater.rate(app);

        Uri opened = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("market://details?id=" + app.getPackageName(), opened.toString());
    }

    @Test
    public void fallsBackToTheWebPageWithoutAStoreApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Only an https handler is registered here, so a market intent finds no activity.
        shadowOf(app).checkActivities(true);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("web.app", "web.app.Main"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("web.app", "web.app.Main"), filter);

        AppRater.rate(app);

        Uri opened = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("https", opened.getScheme());
        // Only the scheme and the id parameter are checked, which leaves the host and path of the
        // web page free.
        assertEquals(app.getPackageName(), opened.getQueryParameter("id"));
    }
}
