/*
 * Shows each registry experiment as a list row and lets the user flip its enabled flag. setupViews
 * copies the registry's features into the shared PluginStore and gives that store to the row
 * adapter and, through the click listener, to the editor dialog. Edits stay pending in the store.
 * When the screen finishes, for instance from the Save action, onPause sends any pending overrides
 * to the remote config manager as JSON.
 */
package net.brasaro.android.activity.plugin;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.activity.BackPressHandler;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.ads.AdManager;
import net.brasaro.android.api.ApplicationServices;

import org.json.JSONArray;

import unnamed.ActivityViewHolder;
import unnamed.Environment2;
import unnamed.ExperimentRegistry;
import unnamed.PluginConfig;

public class PluginActivity extends BrasaroFragmentActivity {

    /**
     * Package-visible so the editor dialog can reach it through its host activity after it is
     * recreated.
     */
    final PluginStore store = new PluginStore();
    private final PluginItemClickListener itemClickListener = new PluginItemClickListener(getSupportFragmentManager(), store);

    private ActivityViewHolder layout;

    @Override
    protected final String getTitleText() {
        return "Plugin Activity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layout = new ActivityViewHolder(this, R.layout.activity_plugin);
        layout.addViewId(android.R.id.list);

        getLifecycleDispatcher().addEntryToHost(layout);
        getLifecycleDispatcher().addEntry(new BackPressHandler(this));

        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void setupViews() {
        super.setupViews();
        ListView listView = (ListView) layout.findView(android.R.id.list);
        listView.setSelector(R.drawable.list_selector_background);
        listView.setOnItemClickListener(itemClickListener);

        ExperimentRegistry registry = Environment2.getRegistry();

        // The AdX key is dropped while AdX is disabled, and the remaining keys are then sorted so
        // the rows appear alphabetically.
        List<String> experimentKeys = registry.getKeys();
        if (!ApplicationServices.getInstance().isAdXEnabled()) {
            experimentKeys.remove("AdX");
        }
        Collections.sort(experimentKeys);

        HashMap<String, PluginConfig> features = registry.getFeatures();
        // Cleared first so that repeating setup leaves no feature from an earlier registry
        // snapshot.
        store.features.clear();
        store.features.putAll(features);

        PluginListAdapter listAdapter = new PluginListAdapter(store);
        // Registered before the rows are shown so that every setOverride call refreshes the list.
        store.setAdapter(listAdapter);
        listAdapter.setItems(experimentKeys);

        listView.setAdapter(listAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // isFinishing skips temporary pauses such as moving to the background. With no overrides
        // nothing is sent, and toJson would return null anyway.
        if (isFinishing() && store.getOverrides().size() > 0) {
            JSONArray json = store.toJson();
            AdManager.getInstance().getRemoteConfigManager().updatePlugins(json);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem addItem = menu.add(0, R.id.plugin_save, 99, "Save");
        MenuItemCompat.setShowAsAction(addItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        addItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                // Finishing is the whole save: the onPause that follows sees isFinishing and
                // pushes the overrides.
                PluginActivity.this.finish();
                return true;
            }
        });
        return true;
    }
}
