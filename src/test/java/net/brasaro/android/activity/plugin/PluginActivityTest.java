/*
 * Rebuilds the app's global state in `start()` from a plugins payload, then drives the plugin
 * screen. A plugin set to enabled 0 in the payload is left out of the list; at 1 it is listed. A
 * row's editor saves a toggle that the registry shows only after the screen finishes and pauses.
 * That includes an editor brought back from saved state. `rows` reads the adapter's items as
 * strings.
 */
package net.brasaro.android.activity.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import net.brasaro.android.TestSocial;
import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.ads.AdConfigStorage;
import net.brasaro.android.ads.AdManager;
import net.brasaro.android.api.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.DeviceInfo;
import unnamed.Environment2;

/**
 * The plugin screen lists the experiments (AdX only while it is on); a row toggled in the editor
 * is applied to the config when the screen finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {

    private static void start(String plugins) {
        // Each call sets up the config, settings, device info, ad config and social services
        // again, so the second call in a test starts from its own payload.
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        SettingsStore.init(context);
        DeviceInfo.initialize(context.getResources(), context.getPackageManager(), AppConfig.getStartupLink());
        // Stores `{"plugins": {...}}` with the caller's entries inside, and does so before
        // `AdManager.init`, so the manager starts from these plugins.
        new AdConfigStorage(context).setPayload("{\"plugins\": {" + plugins + "}}");
        AdManager.init(context);
        TestSocial.init(context);
    }

    private static List<String> rows(PluginActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((String) adapter.getItem(i));
        }
        return rows;
    }

    @Test
    public void adXIsListedOnlyWhileItIsOn() {
        // A plugin set to enabled 0 is left out of the list; the next call sets it to 1.
        start("\"AdX\": {\"all\": {\"enabled\": 0}}");
        assertFalse(rows(Robolectric.buildActivity(PluginActivity.class).setup().get()).contains("AdX"));

        start("\"AdX\": {\"all\": {\"enabled\": 1}}");
        List<String> rows = rows(Robolectric.buildActivity(PluginActivity.class).setup().get());
        assertTrue(rows.contains("AdX"));
        // The other plugin is listed although this payload does not name it.
        assertTrue(rows.contains("Xtify"));
    }

    @Test
    public void aRowToggledInTheEditorIsAppliedWhenTheScreenFinishes() {
        // The plugin starts disabled, so its editor will first show an unchecked box.
        start("\"Xtify\": {\"all\": {\"enabled\": 0}}");
        ActivityController<PluginActivity> controller = Robolectric.buildActivity(PluginActivity.class).setup();
        PluginActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // `populateItems` lays out the list's rows so `getChildAt(row)` has a view to click, which
        // opens the editor.
        shadowOf(list).populateItems();
        int row = rows(activity).indexOf("Xtify");
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();

        // Captures the state with the editor open, for the recreation further on.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The editor showed the plugin off. It is switched on and saved, but the registry does not
        // change yet.
        assertFalse(saveInTheEditor(activity, true));
        assertFalse(Environment2.getInstance().isEnabled("Xtify"));

        activity.finish();
        controller.pause();
        // Finishing and then pausing is what applies the saved toggle.
        assertTrue(Environment2.getInstance().isEnabled("Xtify"));

        // The system brings the open editor back, as it was, after the process was gone; its save lands too.
        controller = Robolectric.buildActivity(PluginActivity.class).setup(saved);
        // The restored editor shows the box as it was when the state was saved, which is
        // unchecked. Saving it unchecked turns the plugin off once the screen finishes.
        assertFalse(saveInTheEditor(controller.get(), false));
        controller.get().finish();
        controller.pause();
        assertFalse(Environment2.getInstance().isEnabled("Xtify"));
    }

    /** Sets the open editor's box and saves; gives the state it showed. */
    private static boolean saveInTheEditor(PluginActivity activity, boolean enable) {
        // The editor is found by its fragment tag, and its root view holds the box and the save
        // button.
        View editor = activity.getSupportFragmentManager().findFragmentByTag(PluginEditorFragment.TAG).getView();
        CheckBox enabled = (CheckBox) editor.findViewById(R.id.dialog_plugin_enabled);
        boolean shown = enabled.isChecked();
        enabled.setChecked(enable);
        editor.findViewById(R.id.dialog_plugin_save).performClick();
        return shown;
    }
}
