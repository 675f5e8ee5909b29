/*
 * Shows and dismisses dialogs by key. show looks up the key's DialogConfig and asks the options
 * provider for runtime options, then either adds a new AppDialogFragment tagged with the config's
 * dialogId or re-shows the fragment already held under that tag. dismiss removes the tagged
 * fragment and dismisses the tracked instance. Both do nothing while the StateGate is disabled.
 */
package net.brasaro.android.ui.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows and dismisses the registered dialog fragments through a {@link FragmentManager}.
 */
final class DialogPresenter implements DialogController {
    private final FragmentManager fragmentManager;
    private final Map<Object, DialogConfig> configs;
    /**
     * Holds the last fragment returned by show for each key; an entry can be null when show ran
     * while the gate was disabled or a transaction failed.
     */
    private final Map<Object, DialogFragment> fragments = new HashMap<>();
    private final StateGate stateGate;
    private final DialogFragmentFactory fragmentFactory;
    private final DialogOptionsProvider optionsProvider;

    /**
     * Construct the new {@link net.brasaro.android.ui.dialog.DialogPresenter}
     *
     * @param fragmentManager a {@link android.support.v4.app.FragmentManager} instance
     * used to create and add {@link android.support.v4.app.Fragment}s.
     */
    DialogPresenter(
          FragmentManager fragmentManager,
          Map<Object, DialogConfig> configs,
          DialogOptionsProvider optionsProvider,
          DialogFragmentFactory factory,
          StateGate stateGate) {
        this.fragmentManager = fragmentManager;
        this.configs = configs;
        this.optionsProvider = optionsProvider;
        this.fragmentFactory = factory;
        this.stateGate = stateGate;
    }

    @Override
    public void show(Object key) {
        // Options are fetched on every call but only affect a newly created fragment; a reused
        // fragment keeps its message.
        DialogFragment dialog = getOrCreateDialog(key, optionsProvider.optionsFor(key));
        fragments.put(key, dialog);
    }

    @Override
    public void dismiss(Object key) {
        // While the gate is disabled, dismiss leaves both the fragment and the tracked entry in
        // place.
        if (stateGate.isEnabled()) {
            final DialogConfig config = configs.get(key);
            if (config != null) {
                // The lookup by tag also finds a fragment the framework restored, which the map
                // does not know about.
                Fragment frag = fragmentManager.findFragmentByTag(config.dialogId);
                if (frag != null) {
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(frag);
                    transaction.commit();
                }
                DialogFragment dialog = fragments.remove(key);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }

    private DialogFragment getOrCreateDialog(Object key, DialogOptions options) {
        AppDialogFragment dialog;
        if (stateGate.isEnabled()) {
            Fragment existing;
            try {
                // The key must be registered: a missing config throws NullPointerException at the
                // lookup below, and that exception is not caught.
                final DialogConfig config = configs.get(key);
                existing = fragmentManager.findFragmentByTag(config.dialogId);
                if (existing == null) {
                    dialog = fragmentFactory.create();
                    // The event id comes from injectedText, while the fragment tag is
                    // config.dialogId.
                    dialog.setDialogId(config.injectedText);
                    dialog.setMessage(config.messageId, options.items);
                    dialog.setType(config.type);

                    if (config.titleId != -1) {
                        dialog.setTitle(config.titleId);
                    }

                    if (config.positiveId != -1) {
                        dialog.setPositiveTitle(config.positiveId);
                    }

                    if (config.negativeId != -1) {
                        dialog.setNegativeTitle(config.negativeId);
                    }

                    // Start the fragment transaction and display the new dialog
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(dialog, config.dialogId);
                    transaction.show(dialog);
                    // Allowing state loss lets the dialog be added even after the activity state
                    // has been saved.
                    transaction.commitAllowingStateLoss();
                    return dialog;
                }
                // This cast assumes that any fragment under this tag is an AppDialogFragment.
                dialog = ((AppDialogFragment)existing);
            } catch (IllegalStateException ise) {
                return null;
            }

            try {
                // Display the dialog that is already added
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(existing);
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException ise) {
                // the existing dialog is returned as it is
            }
        } else {
            dialog = null;
        }
        return dialog;
    }
}
