package net.brasaro.android.ui.dialog;

import android.support.v4.app.FragmentManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.MenuRegistrar;

/**
 * Provides a factory for an implementation of {@link net.brasaro.android.ui.dialog.DialogController}.
 */
public final class DialogRegistry {
    /**
     * Shared by every manager. Keys are the TAG strings registered in each dialog class's static
     * block, compared with equals.
     */
    private static final Map<Object, DialogConfig> registry = new HashMap<>();

    /**
     * Registering an existing key replaces its config.
     */
    static void register(Object key, DialogConfig dialogConfig) {
        registry.put(key, dialogConfig);
    }

    /**
     * Factory method used to create and return an implementation of {@link DialogController}. The
     * {@link DialogController} creates and adds the dialog fragments from a {@link
     * FragmentManager} .
     */
    public static DialogController createManager(final FragmentManager fragmentManager,
                                                 final MenuRegistrar registrar,
                                                 final DialogOptionsProvider optionsProvider) {
        final DialogVisibilityListener stateGate = new DialogVisibilityListener();
        final DialogFragmentFactory factory = new DialogFragmentFactory() {
            @Override
            public AppDialogFragment create() {
                return new AppDialogFragment();
            }
        };

        // The restorer and the presenter get read-only views of the live registry, so configs
        // registered later are still seen.
        registrar.addEntry(new DialogRestorer(fragmentManager,
              Collections.unmodifiableMap(registry),
              optionsProvider));

        registrar.addEntry(stateGate);
        return new DialogPresenter(fragmentManager,
              Collections.unmodifiableMap(registry),
              optionsProvider,
              factory,
              stateGate);
    }

}
