/*
 * Drives the settings screen the way the search form's menu launches it, under Robolectric with a
 * real SearchService bound for the form. Every test starts from openForm, which binds that service
 * and sets the form up. openSettings then clicks the menu item, checks the launch-for-result,
 * stops the form and builds SettingsActivity from the captured intent. It keeps that intent so the
 * form can later receive the settings result before it is restarted. choose answers list dialogs,
 * and restoreLocale undoes the JVM locale change that the language test makes.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.brasaro.android.AppServices;
import net.brasaro.android.AppStartTest;
import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.activity.social.SocialLoginChoiceActivity;
import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.service.SearchService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.RecentSearchStore2;

/**
 * The settings screen as the search form's menu opens it: a currency and a language chosen there
 * are what the app uses after returning; clearing the history empties the recent searches. The
 * drawer's entries open their screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.RoomyApplication.class)
public class SettingsScreenTest {
    /**
     * Robolectric's application, whose shadow is used both to register the service binding and to
     * read the services the app started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private org.robolectric.android.controller.ActivityController<RealSearchActivity> formScreen;
    private RealSearchActivity form;
    private Intent settingsIntent;
    /**
     * Captured when the test instance is built, before openForm and the test body run, so
     * restoreLocale can put back whatever the language choice set.
     */
    private final Locale startLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    @Before
    public void openForm() {
        // Turns a named feature switch off before the form is built, so the form is set up with
        // that switch off.
        unnamed.Environment2.getInstance().setEnabled("FLA-461 Search Screen", false);
        // A real SearchService is created and its binder is registered for that component, so the
        // form's bindService call receives this binder.
        SearchService service = Robolectric.buildService(SearchService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SearchService.class),
                service.onBind(new Intent(app, SearchService.class)));
        // The sign-in promotion, which the form shows once while social sign-in is on, has been shown.
        SettingsStore.getInstance().markShown();
        formScreen = Robolectric.buildActivity(RealSearchActivity.class).setup();
        form = formScreen.get();
    }

    private SettingsActivity openSettings() {
        // Fails the test if clicking the settings menu item on the form reports that nothing was
        // clicked.
        assertTrue(shadowOf(form).clickMenuItem(R.id.search_menuitem_settings));
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // The form must launch settings for a result with request code 8; the captured intent is
        // replayed later through receiveResult, so the form gets its result back.
        assertEquals(8, started.requestCode);
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        settingsIntent = started.intent;
        // The form is paused and stopped as it would be under a covering screen; the tests later
        // bring it back with restart, start and resume.
        formScreen.pause().stop();
        return Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
    }

    /**
     * Taps the row with the given view id, then picks the list item at the given position in the
     * newest alert dialog. The clicked view is null and the item id equals the position.
     */
    private static void choose(SettingsActivity settings, int row, int position) {
        settings.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        list.performItemClick(null, position, position);
        // Runs the handler work posted by the item click before the caller asserts on the choice.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChosenCurrencyAndLanguageAreUsedAfterReturning() throws Exception {
        // Room for the new language's data (10 MB).
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 10000, 10000, 10000);
        // The depart date text in the starting language is kept so the test can prove it changes
        // after the language switch.
        String before = ((TextView) form.findViewById(R.id.search_depart_date)).getText().toString();
        SettingsActivity settings = openSettings();
        // The position comes from the activity's own currency code list, so it matches the row
        // order that the dialog was built from.
        choose(settings, R.id.settings_item_currency, settings.getCurrencyCodes().indexOf("EUR"));
        // A sorted copy of the codes gives positions that line up with the dialog only if the
        // dialog lists the languages in that same sorted order, which the test depends on.
        List<String> languages = new ArrayList<String>(LocalizedStrings.getLanguageCodes());
        Collections.sort(languages);
        // German, or French where an earlier test left the JVM in German.
        String target = "de".equals(LocalizedStrings.getSelectedLanguage()) ? "fr" : "de";
        // The change's background task runs at once, its result on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        choose(settings, R.id.settings_item_language, languages.indexOf(target));
        shadowOf(Looper.getMainLooper()).idle();
        // Back finishes settings; the result code that the form receives below is read from this
        // finished activity.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // The widgets are told to refresh in the new language.
        Intent refresh = shadowOf(app).getNextStartedService();
        // Other services may have been started earlier, so they are skipped until the refresh-all
        // action turns up; if it never does, refresh ends null and the next assertion fails.
        while (refresh != null && !"ACTION_APP_WIDGET_REFRESH_ALL".equals(refresh.getAction())) {
            refresh = shadowOf(app).getNextStartedService();
        }
        assertTrue(refresh != null);

        assertEquals("EUR", LocalizedStrings.getSelectedCurrency());
        // Formatting a price after the choice must produce the euro sign, which shows that the
        // stored currency reaches the formatter.
        assertTrue(LocalizedStrings.formatPrice(12f, true, false).contains("\u20ac"));
        assertEquals(target, LocalizedStrings.getSelectedLanguage());
        // The language reaches both the JVM default locale and the application's resource
        // configuration, which is why restoreLocale has to reset the default.
        assertEquals(target, Locale.getDefault().getLanguage());
        assertEquals(target, app.getResources().getConfiguration().locale.getLanguage());
        // The form receives the settings result with the same intent it launched, and only then is
        // its lifecycle resumed so that its views are rebuilt.
        shadowOf(form).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        formScreen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the form, its date reads in that language (e.g. "Mi. 23 Dez. 2026").
        String after = ((TextView) form.findViewById(R.id.search_depart_date)).getText().toString();
        assertFalse(after.equals(before));
        boolean germanMonth = false;
        // Rather than fixing month names, this checks the short month names of the target locale.
        // Empty entries are skipped: DateFormatSymbols returns a thirteenth, empty name, and every
        // string contains "".
        for (String month : new java.text.DateFormatSymbols(new Locale(target)).getShortMonths()) {
            germanMonth |= !month.isEmpty() && after.contains(month);
        }
        assertTrue(after, germanMonth);
    }

    @Test
    public void clearingTheHistoryAfterItsConfirmEmptiesTheRecentSearches() {
        // One saved search makes the history non-empty, so that clearing it can be observed.
        Search search = Search.createDefault();
        search.setOrigin(Place.fromId(1000));
        search.setDestination(Place.fromId(1002));
        AppServices.getSocialSync().saveSearch(search);
        assertFalse(AppServices.getSocialSync().isEmpty());

        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.settings_clear_history).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Matching the message shows that the dialog being answered is the clear-history
        // confirmation and not some other dialog.
        assertEquals(settings.getString(R.string.allhistory_clear_message),
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppServices.getSocialSync().isEmpty());
        // Only the lowest bit of the settings result code is tested, so the check holds whatever
        // other bits are set.
        assertEquals(1, shadowOf(settings).getResultCode() & 1);
    }

    @Test
    public void clearingTheHistoryWithSeveralWindowsOpenOffersToCloseThem() {
        RecentSearchStore2 windows = RecentSearchStore2.getInstance();
        Search search = Search.createDefault();
        search.setDestination(Place.fromId(1002));
        // Launching a search from the form adds a tab beside the form's own, so the count must
        // exceed one before settings opens.
        windows.launchSearch(form, search, false, null);
        assertTrue(windows.getTabCount() > 1);

        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.settings_clear_history).performClick();
        // Confirms the clear; the close-tabs question appears only after the main looper has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog closeTabs = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.settings_close_tabs_message), shadowOf(closeTabs).getMessage().toString());
        closeTabs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // All windows are closed; back on the form its window is the one tab left.
        settings.onBackPressed();
        formScreen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After all windows are closed and the form is resumed, the form's window must be the only
        // tab counted.
        assertEquals(1, windows.getTabCount());
    }

    /** Each drawer entry, tapped on the settings screen, opens its screen once the drawer has closed. */
    @Test
    public void theDrawersEntriesOpenTheirScreens() {
        // The static flag is saved and restored in finally, so later tests in the same JVM see its
        // earlier value even when an assertion fails. While it is on, the drawer includes the
        // social sign-in entry.
        boolean socialWas = ApplicationServices.socialEnabled;
        ApplicationServices.socialEnabled = true;
        try {
            walkTheDrawer();
        } finally {
            ApplicationServices.socialEnabled = socialWas;
        }
    }

    private void walkTheDrawer() {
        // The array's order is the drawer's row order. A null entry marks the row whose tap must
        // start nothing, and the count check below ties the array length to the drawer.
        Class<?>[] screens = {RealSearchActivity.class, RecentSearchListActivity.class, WatchedSearchListActivity.class,
                SocialLoginChoiceActivity.class, null, InformationActivity.class};
        for (int row = 0; row < screens.length; row++) {
            // A fresh settings activity is built for each row, because a tapped entry finishes the
            // one that was used.
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            DrawerLayout drawer = (DrawerLayout) settings.findViewById(R.id.drawer_layout);
            drawer.openDrawer(GravityCompat.START, false);
            ListView menu = (ListView) settings.findViewById(R.id.drawer_menu_list);
            // Creates the list's child views, so getChildAt(row) returns a view to click.
            shadowOf(menu).populateItems();
            // Empties the queue of recorded starts, so that the start read after the tap can only
            // come from the tapped entry.
            while (shadowOf(settings).getNextStartedActivity() != null) {
                // what the form opened earlier (its account promotion once sign-in is on)
            }
            assertEquals(screens.length, menu.getCount());
            menu.performItemClick(menu.getChildAt(row), row, row);
            // The entry's screen is started only once the drawer has closed, so the drawer is
            // closed and the looper is run before the start is read.
            drawer.closeDrawer(GravityCompat.START, false);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(settings).getNextStartedActivity();
            if (screens[row] == null) {
                assertNull("the settings entry stays on the settings", started);
                continue;
            }
            assertEquals(screens[row].getName(), started.getComponent().getClassName());
            assertTrue(settings.isFinishing());
            // Building the opened screen from its intent checks that it sets up from that intent
            // without throwing.
            Robolectric.buildActivity(screens[row].asSubclass(android.app.Activity.class), started).setup();
        }
    }
}
