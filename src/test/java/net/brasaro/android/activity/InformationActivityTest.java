/*
 * Each test gets a freshly built InformationActivity, created only after the setup method has
 * loaded the configuration bundle and initialised the singletons the app uses: settings, device
 * info, application services, ads and the social test helper. The drawer test finds the settings
 * entry by its title rather than by a fixed position, because the entries before it vary. It then
 * closes the drawer without animation so the navigation the tap queued can run on the next looper
 * idle. The account host test types through the prompt's positive button and compares the
 * ServerConfig value before and after.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ResourceBundle;

import net.brasaro.android.TestSocial;
import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.ads.AdManager;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.ApplicationServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DeviceInfo;
import unnamed.NavigationMenuAdapter;
import unnamed.ServerConfig;

/**
 * The information screen: its drawer opens the settings, and its debug menu keeps a typed account
 * host only when it carries a scheme.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    private InformationActivity activity;

    @Before
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // The bundle must load first, because the initialisers below are fed the startup link and
        // build config read from AppConfig.
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        SettingsStore.init(context);
        DeviceInfo.initialize(context.getResources(), context.getPackageManager(), AppConfig.getStartupLink());
        ApplicationServices.initialize(AppConfig.getStartupLink(), AppConfig.getBuildConfig());
        AdManager.init(context);
        TestSocial.init(context);
        // Built last, so every singleton above is in place when the activity is created.
        activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
    }

    @Test
    public void theDrawersSettingsEntryOpensTheSettingsOnceTheDrawerHasClosed() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ListView menu = (ListView) activity.findViewById(R.id.drawer_menu_list);
        // populateItems lays the list's rows out under Robolectric, so getChildAt below returns a
        // real row to click.
        shadowOf(menu).populateItems();
        // search, recents, watched, the account entry while social sign-in is on, then settings
        int settings = 0;
        // Stops at the first entry whose title is the settings string; that position is used as
        // both the click position and the row id.
        while (((NavigationMenuAdapter.MenuItem) menu.getAdapter().getItem(settings)).titleId != R.string.menu_settings) {
            settings++;
        }
        menu.performItemClick(menu.getChildAt(settings), settings, settings);
        // The tap starts the drawer's closing slide, which needs drawing to end; it is ended here.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Closing without animation ends the slide at once; idling the looper then runs the
        // navigation the tap queued.
        drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        // The screen finishes itself once it has started the settings.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theVersionLineGivesTheManifestsVersionNameAndCode() {
        assertEquals("v1.0.1", ((TextView) activity.findViewById(R.id.full_application_version)).getText().toString());
    }

    @Test
    public void aTypedAccountHostIsKeptOnlyWithAScheme() {
        String before = ServerConfig.getInstance().getAccountHost();
        typeAccountHost("accounts.example:9000");
        // A host with no scheme leaves the stored value untouched, which is why the value is read
        // before typing.
        assertEquals(before, ServerConfig.getInstance().getAccountHost());

        typeAccountHost("https://accounts.example:9000");
        assertEquals("https://accounts.example:9000", ServerConfig.getInstance().getAccountHost());
    }

    private void typeAccountHost(String host) {
        // The host's shadow only asks onCreateDialog(int); 1437 is the typed account host prompt.
        AlertDialog dialog = (AlertDialog) activity.onCreateDialog(1437);
        // show() comes first because an AlertDialog's buttons and content views only exist once it
        // has been shown.
        dialog.show();
        ((EditText) dialog.findViewById(R.id.dialog_text)).setText(host);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets anything the click posted run before the caller reads ServerConfig.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
