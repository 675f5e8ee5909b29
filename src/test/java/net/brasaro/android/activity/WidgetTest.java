/*
 * Runs the home-screen widget end to end against a LocalServer. saveWidget starts the app, loads
 * currencies and place formatting, points ServiceEndpoints at the server, creates a widget in the
 * shadow AppWidgetManager, then sends BrasaroService the create action with a return-trip search.
 * It then polls until the third price row fills. The tests tap rows, which go through
 * ExecuteSearchActivity to the results or browse screen, run the refresh alarm and delete the
 * widget. After each test the server is stopped and the static singletons in WidgetManager and
 * BrasaroService are cleared by reflection.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.util.FlexibleDate;

import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import localserver.LocalServer;

import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.ServiceEndpoints;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.service.BrasaroService;
import net.brasaro.android.service.SearchService;
import net.brasaro.android.widget.BrasaroAppWidgetProvider;
import net.brasaro.android.widget.WidgetManager;
import net.brasaro.android.widget.WidgetResultHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.Currencies;
import unnamed.CurrencyJsonParser;
import unnamed.DateDefaults;
import unnamed.PlaceFormatterHolder;

/**
 * A widget saved as the configuration screen saves it (the service's create action) searches the
 * local server and shows its three cheapest prices; a row tap opens the search trampoline, the
 * alarm refreshes it and deleting it stops the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private LocalServer server;
    /**
     * Kept from saveWidget so the results test can compare the opened search's destination with
     * the one saved.
     */
    private Search search;

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.stop();
        }
        forgetWidgets();
    }

    /** One widget manager and widget engine per process: the next test is a new process. */
    public static void forgetWidgets() throws Exception {
        // Both static fields are set to null through reflection, with setAccessible allowing the
        // write; a missing field makes getDeclaredField throw NoSuchFieldException.
        for (java.lang.reflect.Field field : new java.lang.reflect.Field[] {WidgetManager.class.getDeclaredField("instance"),
                BrasaroService.class.getDeclaredField("engine")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Noon on the date that lies the given number of days after today, placed in DateDefaults'
     * time zone. For example, daysAhead(20) is twenty days from now at 12:00 there. Noon keeps the
     * instant on that calendar day for any zone up to twelve hours away.
     */
    private static FlexibleDate daysAhead(int days) {
        return new FlexibleDate(Date.from(LocalDate.now().plusDays(days).atTime(12, 0)
                .atZone(ZoneId.of(DateDefaults.getTimeZone().getID())).toInstant()));
    }

    /** Starts the app and the local server, saves a London widget to the place and waits for its rows. */
    private int saveWidget(Application app, long to) throws Exception {
        PickerTestSupport.startApp();
        // Currencies are loaded from the bundled JSON before the widget is created, so the service
        // can format its prices.
        Currencies.initialize(new CurrencyJsonParser(new InputStreamReader(app.getAssets().open("currencies_data.json"), "UTF-8")));
        PlaceFormatterHolder.init(app);
        server = new LocalServer(0, Paths.get(LocalServer.DEFAULT_DATA), 60000, 2).start();
        ServiceEndpoints.configure(AppConfig.getBuildConfig(), AppConfig.getEndpoints(), AppConfig.getVersionInfo(),
                AppConfig.getInstallInfo());
        // Every service endpoint is redirected to the local server's base URL, so the widget's
        // search is answered with the server's data.
        ServiceEndpoints.getInstance().setOverride(server.getBaseUrl());

        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
        // Creates a widget for the provider with the widget layout and returns its new id.
        int widgetId = launcher.createWidget(BrasaroAppWidgetProvider.class, R.layout.widget);
        search = new Search();
        search.setOrigin(Place.fromId(1000));
        search.setDestination(Place.fromId(to));
        search.setDepartDate(daysAhead(20));
        search.setReturnDate(daysAhead(27));
        search.setReturn(true);
        Intent save = new Intent(app, BrasaroService.class).setAction("ACTION_APP_WIDGET_CREATE")
                .putExtra("EXTRA_APP_WIDGET_ID", widgetId).putExtra("EXTRA_APP_WIDGET_SEARCH", search)
                .putExtra("EXTRA_APP_WIDGET_LOCATION_TRACKING", false);
        // Each run of the service gets its own start id: 1 here, 2 for the refresh and 3 for the
        // delete.
        Robolectric.buildService(BrasaroService.class, save).create().startCommand(0, 1);

        // Polls for up to 15 seconds, sleeping 50 ms and running the main looper each turn so
        // posted view updates land. The loop stops once the third price row is non-empty; on
        // timeout the id is still returned and the callers' assertions fail.
        long until = System.currentTimeMillis() + 15000;
        while (price(launcher, widgetId, 2).isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return widgetId;
    }

    @Test
    public void aSavedWidgetShowsServerPricesAndItsRowsOpenTheSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int widgetId = saveWidget(app, 1002);
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
        View widget = launcher.getViewFor(widgetId);
        assertEquals("", ((TextView) widget.findViewById(R.id.widget_status)).getText().toString());
        double previous = 0;
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, widget.findViewById(WidgetResultHelper.getResultLayoutId(i)).getVisibility());
            // Everything but digits and dots is stripped before parsing: a price of "£123.45"
            // parses as 123.45, and "1,234" becomes 1234.
            double price = Double.parseDouble(price(launcher, widgetId, i).replaceAll("[^0-9.]", ""));
            // Prices must be positive and never decrease from one row to the next, which means the
            // cheapest is shown first.
            assertTrue("cheapest first", price >= previous && price > 0);
            previous = price;
        }

        widget.findViewById(WidgetResultHelper.getResultLayoutId(1)).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("net.brasaro.android.activity.ExecuteSearchActivity", opened.getComponent().getClassName());
        // The extra carries the index of the tapped row, here 1.
        assertEquals(1, opened.getIntExtra("EXTRA_TRIGGERED_FROM_WIDGET_RESULT", -1));
        // The trampoline opens the row's search on the results screen and leaves.
        ExecuteSearchActivity trampoline = Robolectric.buildActivity(ExecuteSearchActivity.class, opened).setup().get();
        Intent results = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(ItineraryResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(search.getDestination().getCode(), ((Search) results.getSerializableExtra("EXTRA_SEARCH_PARAMETERS")).getDestination().getCode());
        assertTrue(trampoline.isFinishing());

        // The alarm (every 2 minutes in this debug build) refreshes it through the service, counted
        // as a refresh nobody asked for.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // The last alarm whose intent has the refresh-all action is kept; if none exists, alarm
        // stays null and the interval check throws.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            if ("ACTION_APP_WIDGET_REFRESH_ALL".equals(shadowOf(scheduled.operation).getSavedIntent().getAction())) {
                alarm = scheduled;
            }
        }
        // 120000 ms is two minutes.
        assertEquals(120000L, alarm.getIntervalMs());
        Intent refresh = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildService(BrasaroService.class, refresh).create().startCommand(0, 2);
        // Running the alarm's intent once must leave exactly one unrequested refresh to consume.
        assertEquals(1, SettingsStore.getInstance().consumeWidgetAutoRefreshCount(true));

        // Deleted from the home screen, it is forgotten and the alarm stops.
        new BrasaroAppWidgetProvider().onDeleted(app, new int[] {widgetId});
        Intent delete = shadowOf(app).getNextStartedService();
        // Other services may be queued first, so they are skipped until the delete action; with
        // none queued, delete becomes null and the loop throws.
        while (!BrasaroService.ACTION_APP_WIDGET_DELETE.equals(delete.getAction())) {
            delete = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(BrasaroService.class, delete).create().startCommand(0, 3);
        // No scheduled alarm may still carry the refresh-all action once the delete has run.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            assertNotEquals("ACTION_APP_WIDGET_REFRESH_ALL", shadowOf(scheduled.operation).getSavedIntent().getAction());
        }
    }

    @Test
    public void aBrowseWidgetsRowOpensTheBrowseScreenOfItsPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int widgetId = saveWidget(app, 1); // everywhere
        View row = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(WidgetResultHelper.getResultLayoutId(0));
        // The row's label is read before the tap, so it can be compared with the formatted name of
        // the place the browse screen receives.
        String country = ((TextView) row.findViewById(WidgetResultHelper.getLabelId(0))).getText().toString();
        row.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        Intent browse = shadowOf(Robolectric.buildActivity(ExecuteSearchActivity.class, opened).setup().get()).getNextStartedActivity();
        assertEquals(DestinationBrowseActivity.class.getName(), browse.getComponent().getClassName());
        Search next = (Search) browse.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        assertEquals(Search.Stage.BrowseDestinationAirport, next.getStage());
        assertEquals(country, PlaceFormatterHolder.getInstance().formatName(next.getDestination()));
        // The service binder is registered before the browse screen is built, so its bindService
        // call connects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SearchService.class),
                Robolectric.buildService(SearchService.class).create().get().onBind(browse));
        final DestinationBrowseActivity screen = Robolectric.buildActivity(DestinationBrowseActivity.class, browse).setup().get();
        // Waits, running the looper, until the browse list has at least one row.
        BrowseTestApp.idleUntil(() -> ((ListView) screen.findViewById(android.R.id.list)).getAdapter().getCount() > 0);
    }

    /**
     * Looks up the widget view on every call, so each poll in saveWidget sees the latest update.
     */
    private static String price(ShadowAppWidgetManager launcher, int widgetId, int row) {
        return ((TextView) launcher.getViewFor(widgetId).findViewById(WidgetResultHelper.getPriceId(row))).getText().toString();
    }
}
