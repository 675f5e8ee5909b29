/*
 * Reattaches configuration to dialog fragments that the fragment manager still holds. For each key
 * in the config map, it looks up the fragment tagged with that config's dialogId. When one exists,
 * it resolves options for the key through the provider, then pushes the title, the message with
 * the option items, the button titles, the type and the injected text back onto the fragment.
 */
package net.brasaro.android.ui.dialog;

import android.support.v4.app.FragmentManager;

import com.solvito.util.LogTags;

import java.util.Map;

import unnamed.ActivityLifecycleBase;

public class DialogRestorer extends ActivityLifecycleBase {
    private static final String TAG = LogTags.forClass("skyscanner", DialogRestorer.class);

    private final FragmentManager fragmentManager;
    private final Map<Object, DialogConfig> dialogConfigs;

    private final DialogOptionsProvider resolver;

    public DialogRestorer(final FragmentManager fragmentManager, final Map<Object, DialogConfig> dialogConfigs,
                          final DialogOptionsProvider resolver) {
        this.fragmentManager = fragmentManager;
        this.dialogConfigs = dialogConfigs;
        this.resolver = resolver;
    }

    @Override
    public final void restoreDialogs() {

        // Get the tags currently used...
        for (Object key : dialogConfigs.keySet()) {
            DialogConfig config = dialogConfigs.get(key);

            // Keys whose fragment is not found are skipped. The cast assumes that any fragment
            // found under this tag is an AppDialogFragment.
            AppDialogFragment appDialog = (AppDialogFragment) fragmentManager.findFragmentByTag(config.dialogId);

            if (appDialog != null) {
                String logTag = TAG;
                new StringBuilder("found dialogId: ").append(config.dialogId);
                // Resolve the options.
                DialogOptions options = resolver.optionsFor(key);

                // Continue to register the appDialog based on its values.
                appDialog.setTitle(config.titleId);
                appDialog.setMessage(config.messageId, options.items);

                appDialog.setPositiveTitle(config.positiveId);
                appDialog.setNegativeTitle(config.negativeId);

                appDialog.setType(config.type);

                // The fragment receives the injected text as its dialog id, not the random
                // dialogId used for the lookup above.
                appDialog.setDialogId(config.injectedText);
            }
        }

    }


}
