package net.brasaro.android.activity.plugin;

import android.view.View;
import android.view.ViewGroup;

import unnamed.PluginConfig;
import unnamed.ObservableListAdapter;

/**
 * Shows one row per experiment key, with state read from the shared store.
 */
final class PluginListAdapter extends ObservableListAdapter<String> {
    private final PluginStore store;

    public PluginListAdapter(final PluginStore store) {
        this.store = store;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
     * layout file to the View.
     *
     * @param position    The position of the item within the adapter's data set of the item whose
     *                    view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible
     *                    to convert this view to display the correct data, this method can create a
     *                    new view. Heterogeneous lists can specify their number of view types, so
     *                    that this View is always of the right type (see
     *                    {@link #getViewTypeCount()} and {@link #getItemViewType(int)}).
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Every row this adapter creates is a PluginCellView, so a recycled view can be cast
        // directly.
        PluginCellView cellView = (PluginCellView) convertView;
        if (cellView == null) {
            cellView = new PluginCellView(parent.getContext());
        }

        // Show the pending override, if any, instead of the stored state
        String featureKey = this.getItemAt(position);
        // Every listed key must have an entry in store.features, because both the override copy
        // and bind dereference it.
        PluginConfig stored = store.features.get(featureKey);
        PluginConfig feature = store.enabledOverrides.containsKey(featureKey)
                ? PluginConfig.create(store.enabledOverrides.get(featureKey).booleanValue(), stored.values, stored.metadata)
                : stored;

        cellView.bind(this.getItemAt(position), feature);
        return cellView;
    }
}
