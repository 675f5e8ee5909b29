package net.brasaro.android.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import net.brasaro.android.R;
import net.brasaro.android.SearchPersister;
import net.brasaro.android.SearchSerializeHelper;
import net.brasaro.android.activity.CalendarBrowseActivity;
import net.brasaro.android.activity.DialogFragmentActivityTest;
import net.brasaro.android.api.delegates.ObjectProvider;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.ui.multiwindow.MultiWindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BundleSerializer;
import unnamed.Clock;
import unnamed.DeepLinkRequest;
import unnamed.FragmentStateSaver;
import unnamed.RecentSearchStore2;
import unnamed.StateRestorer;
import unnamed.WindowConfig;
import unnamed.WindowLauncher;

/** The results screen's timeline: the calendar for economy searches, the cabin-class dialog otherwise. */
@RunWith(RobolectricTestRunner.class)
public class CalendarLauncherTest {
    private DialogFragmentActivityTest.Host activity;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        MultiWindowManager.initialize(context);
        StateRestorer restorer = new StateRestorer(context.getSharedPreferences("LauncherTestWindows", Context.MODE_PRIVATE),
                new BundleSerializer(), new SearchSerializeHelper(), WindowConfig.getDefaults(), new ObjectProvider() {
                    @Override
                    public Object provide() {
                        return Search.createDefault();
                    }
                });
        RecentSearchStore2.initialize(new FragmentStateSaver(RuntimeEnvironment.getApplication(), Collections.singleton("STATE_SEARCH_RESULT")),
                restorer, android.app.Activity.class, new WindowLauncher(MultiWindowManager.getInstance(), 8, new Clock() {
                    @Override
                    public Date now() {
                        return new Date();
                    }

                    @Override
                    public Calendar newCalendar() {
                        return Calendar.getInstance();
                    }
                }), android.app.Activity.class, new SearchPersister(), null);
        activity = Robolectric.buildActivity(DialogFragmentActivityTest.Host.class).setup().get();
    }

    private void launch(Search search) {
        new CalendarLauncher(activity, search, new DeepLinkRequest(), RecentSearchStore2.getInstance())
                .launchCalendarOrShowDialog(activity.getDialog());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEconomySearchOpensTheCalendarWithACopy() {
        Search search = Search.createDefault();
        launch(search);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarBrowseActivity.class.getName(), started.getComponent().getClassName());
        Search passed = (Search) started.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        assertNotSame(search, passed);
        assertTrue(search.isSameAs(passed));
    }

    @Test
    public void anotherCabinShowsTheCabinClassDialog() {
        Search search = Search.createDefault();
        search.setCabinClass(Search.CabinClass.Business);
        launch(search);
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.searchresults_cabinClass_changeAlert_text),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }
}
