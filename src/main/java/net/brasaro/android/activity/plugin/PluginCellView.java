/*
 * One list row. bind shows a feature's id, an ON or OFF label whose enabled state follows the
 * flag, and the feature's configuration pairs. It keeps the id and config so a click handler can
 * read them back from the view.
 */
package net.brasaro.android.activity.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Set;

import net.brasaro.android.R;

import unnamed.PluginConfig;

final class PluginCellView extends FrameLayout {

    private final TextView titleView;
    private final TextView enabledView;
    private final TextView metaDataView;

    private PluginConfig feature;
    private String featureId;

    public final String getFeatureId() {
        return featureId;
    }

    public final PluginConfig getFeature() {
        return feature;
    }

    public PluginCellView(final Context context) {
        super(context);

        // Inflating with this as root attaches the layout to the frame and returns the frame
        // itself.
        View cellView = LayoutInflater.from(context).inflate(R.layout.plugin_cell_view, this);

        this.titleView = (TextView) cellView.findViewById(R.id.plugin_cell_view_title_value);
        this.enabledView = (TextView) cellView.findViewById(R.id.plugin_cell_view_is_enabled);
        this.metaDataView = (TextView) cellView.findViewById(R.id.plugin_cell_view_meta_data);
    }

    public final void bind(final String featureId, final PluginConfig feature) {

        this.featureId = featureId;
        this.feature = feature;
        this.titleView.setText(featureId);

        this.enabledView.setText(feature.enabled ? "ON" : "OFF");
        this.enabledView.setEnabled(feature.enabled);

        StringBuilder builder = new StringBuilder();

        // Lines follow the key set's iteration order. For values {a=1} the text is "Configuration:
        // ", then a line "key: a", a line "value: 1" and a trailing newline. With no keys it is
        // "Configuration: [ none set ]".
        final Set<String> configKeys = feature.values.keySet();
        builder.append("Configuration: ");
        if (configKeys.size() > 0) {
            for (final String key : configKeys) {
                builder.append("\nkey: ").append(key);
                builder.append("\nvalue: ").append(feature.values.get(key)).append("\n");
            }
        } else builder.append("[ none set ]");

        this.metaDataView.setText(builder.toString());
    }

}
