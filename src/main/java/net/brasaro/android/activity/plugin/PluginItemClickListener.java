package net.brasaro.android.activity.plugin;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import unnamed.PluginConfig;

/**
 * Opens the editor for the tapped row.
 */
final class PluginItemClickListener implements AdapterView.OnItemClickListener {
    private final FragmentManager fragmentManager;
    private final PluginStore store;

    public PluginItemClickListener(FragmentManager fragmentManager, PluginStore store) {
        this.fragmentManager = fragmentManager;
        this.store = store;
    }

    /**
     * Callback method to be invoked when an item in this AdapterView has been clicked.
     * <p/>
     * Implementers can call getItemAtPosition(position) if they need to access the data associated
     * with the selected item.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this will be a view provided
     *                 by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof PluginCellView) {
            PluginCellView pluginCellView = (PluginCellView) view;

            // Read from the cell, not the store, so the editor starts from the displayed state,
            // including any pending override.
            PluginConfig feature = pluginCellView.getFeature();
            String featureId = pluginCellView.getFeatureId();

            // Reuses an editor already added under TAG instead of stacking a second dialog.
            PluginEditorFragment editor = (PluginEditorFragment) fragmentManager.findFragmentByTag(PluginEditorFragment.TAG);
            if (editor != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(editor);
                transaction.commit();
            } else {
                editor = new PluginEditorFragment();
                editor.show(fragmentManager, PluginEditorFragment.TAG);
            }

            // show() only commits a transaction that runs later. These setters therefore land
            // before the new editor's onCreateView and onViewCreated read them.
            editor.setFeature(feature);
            editor.setFeatureId(featureId);
            editor.setStore(store);
        }
    }
}
