/*
 * Starts the real app under Robolectric and checks the start-up end to end. The manifest's
 * application class runs initialization, the bundled database installs and places load, and the
 * launcher activity hands over to the search form, which must show each of its cells. Two tests
 * use RoomyApplication so that start-up sees free storage. The last test also prints the visible
 * texts of the first screen and writes a PNG screenshot of it to target/first-screen.png.
 */
package net.brasaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import java.util.List;

import net.brasaro.android.api.KeyFlags;
import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.api.model.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.DatabaseManager;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import net.brasaro.android.activity.RealSearchActivity;
import net.brasaro.android.activity.SearchActivity;
import net.brasaro.android.service.SearchService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The app as it starts itself: the manifest's application runs the start-up, the launcher opens
 * the search form.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theManifestsApplicationRunsTheWholeStartUp() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof BrasaroApplication);
        // The static instance is the very object Robolectric built from the manifest, not a
        // separate copy.
        assertTrue(BrasaroApplication.getInstance() == application);
        // The analytics step is near the end of initializeApp.
        assertNotNull(BrasaroApplication.getAnalyticsTracker());

        // Setting the package limits the query to this app, so exactly one launcher activity is
        // expected.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        List<ResolveInfo> found = application.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals("net.brasaro.android.activity.SearchActivity", found.get(0).activityInfo.name);
    }

    /** The app with disk space on the host (Robolectric reports none until told). */
    public static class RoomyApplication extends BrasaroApplication {
        @Override
        public void onCreate() {
            // Registers 1024 total, free and available blocks for the data directory. This must
            // happen before super.onCreate, which runs the start-up that reads these figures.
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024);
            super.onCreate();
        }
    }

    @Test
    @Config(application = RoomyApplication.class)
    public void theBundledDatabaseIsInstalledAndPlacesLoadInTheMarkedLanguage() {
        // Place id 10000 resolves to the code LHR from the installed database.
        assertTrue(DatabaseManager.getInstance().getDatabase().isAvailable());
        assertEquals("LHR", Place.fromId(10000).getCode());
        assertTrue(KeyFlags.checkAndMark(LocalizedText.getLanguage()));
    }

    /** The launcher opens the search form in a search window; the form shows its cells. */
    @Test
    @Config(application = RoomyApplication.class)
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theLauncherOpensTheSearchFormWithItsCells() throws Exception {
        // The classic form, whatever an earlier test in this process switched.
        unnamed.Environment2.getInstance().setEnabled("FLA-461 Search Screen", false);
        // The search service the form binds to, as the system would start it.
        Application app = RuntimeEnvironment.getApplication();
        // The service is created directly and its binder is registered for that component, so the
        // form's bindService call receives this binder.
        SearchService service = Robolectric.buildService(SearchService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SearchService.class),
                service.onBind(new Intent(app, SearchService.class)));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the launcher through create, start and resume. It is expected to start
        // RealSearchActivity and to finish itself.
        SearchActivity launcher = Robolectric.buildActivity(SearchActivity.class, launch).setup().get();
        Intent form = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(RealSearchActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        Activity search = Robolectric.buildActivity(RealSearchActivity.class, form).setup().get();
        // Advances the main looper's clock by one second, running the work posted up to then
        // before the cells are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // isShown requires the view and every ancestor to be visible, so each cell must sit in a
        // visible branch of the window.
        for (int id : new int[]{R.id.search_from_airport_cell, R.id.search_to_airport_cell, R.id.search_depart_date_cell,
                R.id.search_return_date_cell, R.id.search_passengers_cell, R.id.search_cabin_class_cell,
                R.id.search_button_in_layout}) {
            assertTrue(search.findViewById(id).isShown());
        }
        assertTrue(((TextView) search.findViewById(R.id.search_from_airport)).getText().length() > 0);
        assertTrue(((TextView) search.findViewById(R.id.search_depart_date)).getText().length() > 0);

        // What the user sees on the first screen, for the README's start command.
        List<String> texts = new java.util.ArrayList<String>();
        visibleTexts(search.getWindow().getDecorView(), texts);
        System.out.println("First screen: " + texts);
        assertTrue(texts.contains(search.getString(R.string.search_form_search)));

        // A screenshot of that screen, drawn by Robolectric's native graphics.
        android.view.View root = search.getWindow().getDecorView();
        // Each size is at least 1 because Bitmap.createBitmap rejects a zero width or height,
        // which an unlaid-out root would have.
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        // The path is relative to the working directory; the stream fails with
        // FileNotFoundException if target does not exist.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/first-screen.png")) {
            shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the view tree depth first and prunes any view that is not shown, so a hidden subtree
     * adds nothing. Non-empty TextView texts are collected in tree order.
     */
    private static void visibleTexts(android.view.View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), texts);
            }
        }
    }
}
