package net.brasaro.android.activity.plugin;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.UUID;

import net.brasaro.android.R;

import unnamed.PluginConfig;

/**
 * Dialog that toggles one feature's enabled flag. The result is written to the store as a pending
 * override.
 */
public final class PluginEditorFragment extends DialogFragment {

    private PluginStore store;
    private String featureId;
    private PluginConfig feature;

    private TextView featureIdView;
    private CheckBox enabledCheckBox;

    /**
     * Random for each process but constant for its lifetime, so lookups by TAG find this dialog
     * again.
     */
    public static final String TAG = UUID.randomUUID().toString();

    private static final String STATE_FEATURE_ID = "featureId";

    /**
     * Default constructor for {@link PluginEditorFragment}
     */
    public PluginEditorFragment() {
    }

    /**
     * Inflates the editor view and wires up the save button.
     *
     * @param inflater           The inflater used to create the view.
     * @param container          The parent view, if any.
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     * @return The editor view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Get the dialog this will be hosted in
        getDialog().setTitle("Plugin Editor");

        // Inflate and layout our dialog view
        View fragmentView = inflater.inflate(R.layout.dialog_fragment_plugin_editor, null);

        // Get the views
        this.featureIdView = (TextView) fragmentView.findViewById(R.id.dialog_plugin_feature_id);
        this.enabledCheckBox = (CheckBox) fragmentView.findViewById(R.id.dialog_plugin_enabled);

        // keep this instance across configuration changes
        setRetainInstance(true);

        // Listen to the save click
        fragmentView.findViewById(R.id.dialog_plugin_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set the override value in the store
                PluginEditorFragment.this.store.setOverride(PluginEditorFragment.this.featureId, PluginEditorFragment.this.enabledCheckBox.isChecked());

                // close the dialog
                PluginEditorFragment.this.getDialog().dismiss();

            }
        });

        return fragmentView;
    }

    /**
     * Called immediately after {@link #onCreateView} has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The store is the current screen's; a dialog the system brings back was never handed one.
        this.store = ((PluginActivity) getActivity()).store;
        if (this.feature == null) {
            // Recreated by the system: only the saved id is left, so the row is read from the store.
            this.featureId = savedInstanceState.getString(STATE_FEATURE_ID);
            this.feature = this.store.features.get(this.featureId);
        }

        // Set the fields
        this.featureIdView.setText(this.featureId);
        // feature is the row's displayed state, so a pending override is shown here instead of
        // the stored flag.
        this.enabledCheckBox.setChecked(this.feature.enabled);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_FEATURE_ID, this.featureId);
    }

    /**
     * Set the feature ID for the feature being edited
     *
     * @param featureId The feature id.
     */
    public final void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    /**
     * The feature being edited
     *
     * @param feature The feature.
     */
    public final void setFeature(PluginConfig feature) {
        this.feature = feature;
    }

    /**
     * Set the override store.
     *
     * @param store The override store.
     */
    public final void setStore(PluginStore store) {
        this.store = store;
    }

}
