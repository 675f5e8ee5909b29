/*
 * Runs the widget configuration screen against a BrowseTestApp server, for a widget id created on
 * Robolectric's AppWidgetManager shadow. Saved searches are kept in the cache directory, and the
 * locale values are GBP, en and GB. The open helper builds a search from place 1000 to an optional
 * destination, departing twenty days ahead at noon, and launches the screen with that search and
 * the id. The main test waits for the preview prices, hides the first result and saves. It then
 * replays the started service intent through BrasaroService and compares the widget's rows with
 * the preview's. Each test stops the app and forgets widgets afterwards.
 */
package net.brasaro.android.activity.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvito.util.FlexibleDate;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import net.brasaro.android.R;
import net.brasaro.android.SavedSearches;
import net.brasaro.android.api.JsonFileStore;
import net.brasaro.android.activity.BrowseTestApp;
import net.brasaro.android.activity.WidgetTest;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.service.BrasaroService;
import net.brasaro.android.widget.BrasaroAppWidgetProvider;
import net.brasaro.android.widget.WidgetResultHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.DateDefaults;
import unnamed.LocaleInfo;

/**
 * The home screen opens the configuration screen with a new widget's id: it previews the search's
 * prices from the local server, a hidden result goes into the widget's filter, and saving hands
 * the search and filter to the service and the id back.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigurationActivityTest {
    private BrowseTestApp app;

    @Before
    public void setUp() throws Exception {
        app = new BrowseTestApp().start();
        // SavedSearches gets separate JSON stores for recents and watches; the four nulls are
        // passed as they are.
        SavedSearches.initialize(app.context, new JsonFileStore(new File(app.context.getCacheDir(), "RecentsJson")),
                new JsonFileStore(new File(app.context.getCacheDir(), "WatchesJson")), null, null, null, null, new LocaleInfo() {
                    @Override public String getLocale() { return "GBP"; }
                    @Override public String getLanguageCode() { return "en"; }
                    @Override public String getCountryCode() { return "GB"; }
                });
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
        WidgetTest.forgetWidgets();
    }

    /**
     * Set by open and later compared with the id in the result intent, in the service intent and
     * in the launcher lookup.
     */
    private int widgetId;

    private Activity open(Long destination) {
        widgetId = shadowOf(AppWidgetManager.getInstance(app.context)).createWidget(BrasaroAppWidgetProvider.class, R.layout.widget);
        Search search = new Search();
        search.setOrigin(Place.fromId(1000));
        // A null destination stays null on the search, which is how the second test reaches the
        // missing-destination dialog.
        search.setDestination(destination == null ? null : Place.fromId(destination));
        // The date is noon twenty days from today, converted in the zone from DateDefaults, so it
        // lies in the future and a zone offset cannot push it onto another day.
        search.setDepartDate(new FlexibleDate(Date.from(LocalDate.now().plusDays(20).atTime(12, 0)
                .atZone(ZoneId.of(DateDefaults.getTimeZone().getID())).toInstant())));
        Intent intent = new Intent(app.context, WidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId).putExtra("EXTRA_SEARCH_PARAMETERS", search);
        return Robolectric.buildActivity(WidgetConfigurationActivity.class, intent).setup().get();
    }

    private static String price(Activity activity, int row) {
        return ((TextView) activity.findViewById(WidgetResultHelper.getPriceId(row))).getText().toString();
    }

    /**
     * Joins label and price with a space, so label X with price £120 reads "X £120". It takes a
     * View so the same read works on the activity's decor view and on the launcher's widget view.
     */
    private static String row(View view, int row) {
        return ((TextView) view.findViewById(WidgetResultHelper.getLabelId(row))).getText() + " "
                + ((TextView) view.findViewById(WidgetResultHelper.getPriceId(row))).getText();
    }

    /** The result hidden in the preview stays out of the widget's own search; rows show their carrier. */
    @Test
    public void aConfiguredWidgetPreviewsPricesAndIsSavedForItsId() throws Exception {
        final Activity activity = open(1002L);
        View hide = activity.findViewById(WidgetResultHelper.getRemoveId(0));
        // Row 0's remove control is treated as visible only once results have loaded, so its
        // visibility marks the preview as filled.
        BrowseTestApp.idleUntil(() -> hide.getVisibility() == View.VISIBLE);
        // The pattern needs some digit from 1 to 9, so an empty price or one made only of zeros
        // fails.
        assertTrue(price(activity, 2).matches(".*[1-9].*"));
        View preview = activity.getWindow().getDecorView();
        // Rows 1 and 2 are recorded before row 0 is hidden; with the hidden result filtered out,
        // the widget must later show them at positions 0 and 1.
        String[] shown = {row(preview, 1), row(preview, 2)};
        hide.performClick();

        activity.findViewById(R.id.update_widget_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may be started first, so intents are taken off the queue until the create
        // action; if none matches, the queue runs dry, returns null and getAction throws.
        while (!"ACTION_APP_WIDGET_CREATE".equals(create.getAction())) {
            create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(widgetId, create.getIntExtra("EXTRA_APP_WIDGET_ID", 0));
        assertEquals(1002L, ((Search) create.getSerializableExtra("EXTRA_APP_WIDGET_SEARCH")).getDestination().oid);
        assertNotNull("the hidden result", create.getSerializableExtra("EXTRA_APP_WIDGET_FILTER"));

        // Robolectric only records started services, so the captured intent is run through the
        // service by hand to fill the widget.
        Robolectric.buildService(BrasaroService.class, create).create().startCommand(0, 1);
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app.context));
        // Waiting on the widget's row 2 having a price marks the service's update as done before
        // rows 0 and 1 are compared.
        BrowseTestApp.idleUntil(() -> row(launcher.getViewFor(widgetId), 2).matches(".*[1-9].*"));
        for (int i = 0; i < 2; i++) {
            // Each recorded row must start with a capital letter and hold a price, which rules out
            // comparing two equally empty rows.
            assertTrue(shown[i], shown[i].matches("[A-Z].* .*[1-9].*"));
            assertEquals(shown[i], row(launcher.getViewFor(widgetId), i));
        }
    }

    @Test
    public void aSearchWithoutDestinationIsNotSaved() {
        Activity activity = open(null);
        activity.findViewById(R.id.update_widget_button).performClick();
        // Without a destination, pressing save keeps the screen open and shows an alert with the
        // missing-destination message.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.searchscreen_search_missingdestination_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
