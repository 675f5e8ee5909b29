/*
 * Starts a BrowseTestApp and builds a Host activity. Each test shows a ConfirmDialogFactory dialog
 * that wraps a CalendarLauncher, then attaches the launcher to the shown dialog. Which screen it
 * opens, or which dialog it shows, depends on the search's cabin class, and the searches in the
 * started intent's extras are the ones checked.
 */
package net.brasaro.android.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;


import net.brasaro.android.R;
import net.brasaro.android.activity.CalendarBrowseActivity;
import net.brasaro.android.activity.BrowseTestApp;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.api.model.Search;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BundleStore;
import unnamed.ConfirmDialogFactory;
import unnamed.DeepLinkRequest;
import unnamed.RecentSearchStore2;

/** The results screen's timeline: the calendar for economy searches, the cabin-class dialog otherwise. */
@RunWith(RobolectricTestRunner.class)
public class CalendarLauncherTest {
    private BrowseTestApp app;
    private Host activity;

    /** A screen on the app's base activity, which routes dialog clicks to its option providers. */
    public static class Host extends BrasaroFragmentActivity {
    }

    @Before
    public void setUp() throws Exception {
        // The app is started before the activity is built and is stopped after each test.
        app = new BrowseTestApp().start();
        activity = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void launch(Search search) {
        // The launcher gets the host, the search, a fresh deep link request and the shared recent
        // search store.
        CalendarLauncher launcher = new CalendarLauncher(activity, search, new DeepLinkRequest(), RecentSearchStore2.getInstance());
        activity.showDialog2(new ConfirmDialogFactory(activity, launcher, new BundleStore(new Bundle())));
        // Attached after showDialog2, since it is given the dialog the host now holds.
        launcher.attach(activity.getDialog());
        // Idling runs queued main-thread work, after which the started activity or the shown
        // dialog can be read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEconomySearchOpensTheCalendarWithACopy() {
        // The default search takes the calendar path.
        Search search = Search.createDefault();
        launch(search);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarBrowseActivity.class.getName(), started.getComponent().getClassName());
        Search passed = (Search) started.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        // The extra is a separate object from the caller's search but matches it through isSameAs,
        // so the calendar gets a copy.
        assertNotSame(search, passed);
        assertTrue(search.isSameAs(passed));
    }

    @Test
    public void anotherCabinShowsTheCabinClassDialog() {
        Search search = Search.createDefault();
        search.setCabinClass(Search.CabinClass.Business);
        launch(search);
        // With a non-default cabin class nothing is started until the dialog is confirmed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.searchresults_cabinClass_changeAlert_text),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        // Confirming opens the search form on the search for any time, keeping the fixed dates
        // for the calendar it goes on to.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        Search anytime = (Search) started.getSerializableExtra("EXTRA_SEARCH_FROM_EXTERNAL_SOURCE");
        assertTrue(anytime.getOutboundDate().isAnytime());
        Search fixed = (Search) started.getSerializableExtra("EXTRA_TIMELINE_SEARCH_NON_FLEXIBLE_DATES");
        assertEquals(search.getOutboundDate(), fixed.getOutboundDate());
    }
}
