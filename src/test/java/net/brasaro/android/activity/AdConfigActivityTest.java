/*
 * Drives the ad config screen through Robolectric after starting the shared app pieces, finds list
 * rows by their text, and checks the effects in AdManager's config storage and in the settings
 * store. Tests read settings through getRefreshedInstance so values the screen wrote to storage
 * are checked rather than an earlier copy.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Collections;

import net.brasaro.android.TestSocial;
import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.ads.AdManager;
import net.brasaro.android.ui.SectionList.SectionListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;


/**
 * The ad config screen: a chosen row becomes the URL the next refresh downloads, a typed URL is
 * added and kept, and the menu flips the test-ads flag.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigActivityTest {

    private AdConfigActivity activity;
    private ListView list;

    @Before
    public void start() {
        TestSocial.startApp();
        // setup() runs the activity through create, start and resume, so the list and its adapter
        // exist before the rows are looked up.
        activity = Robolectric.buildActivity(AdConfigActivity.class).setup().get();
        list = (ListView) activity.findViewById(android.R.id.list);
        // Makes the shadow list create its child views, so getChildAt can return the clicked row's
        // view.
        shadowOf(list).populateItems();
    }

    /**
     * Returns the adapter position of the first item whose text equals the given text, or -1 when
     * none matches; every item is cast to SectionListItem.
     */
    private int rowOf(String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((SectionListItem) adapter.getItem(i)).getText().equals(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aChosenTestConfigIsTheUrlTheNextRefreshDownloads() {
        int row = rowOf("Day View Ad Disabled");
        // The same position is passed as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);

        assertEquals("http://testdata.example/example/remoteconfig-android/tests/adslots/day_view_disabled.json",
                AdManager.getInstance().getConfigStorage().getUrl());
        // The last-update time is reset, so the next refresh does not wait out the day.
        assertEquals(0, AdManager.getInstance().getConfigStorage().getLastUpdate().getTime());
    }

    @Test
    public void aTypedUrlIsAddedAndTheTestAdsItemFlipsItsFlag() {
        // The add menu item must report it was handled, by returning true.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_ad_config_add)));
        // The host's shadow only asks onCreateDialog(int), so the screen's dialog is built here.
        AlertDialog dialog = (AlertDialog) activity.onCreateDialog(1432, null);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.dialog_text)).setText("http://127.0.0.1:8765/custom.json");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main looper, so the list and the stored URL
        // list are updated before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // A position above 0 means the typed URL appears as a row other than the first.
        assertTrue(rowOf("http://127.0.0.1:8765/custom.json") > 0);
        // The stored list holds only the typed URL, so nothing else was saved as a custom URL
        // before this test.
        assertEquals(Collections.singletonList("http://127.0.0.1:8765/custom.json"),
                SettingsStore.getRefreshedInstance().getAdsConfigCustomUrls());

        // The flag starts false, so the single menu selection below is what turns it on.
        assertFalse(SettingsStore.getRefreshedInstance().isTestMode());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_ad_config_test_ads));
        assertTrue(SettingsStore.getRefreshedInstance().isTestMode());
    }
}
