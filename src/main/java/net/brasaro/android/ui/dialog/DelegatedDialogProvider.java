package net.brasaro.android.ui.dialog;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.api.delegates.DialogDelegate;

/**
 * Implementation of {@link DialogOptionsProvider} used to provide dialog options decided at runtime,
 * based on the given key assigned
 */
public final class DelegatedDialogProvider implements DialogOptionsProvider {
    private final Map<Object, DialogDelegate<DialogOptions>> optionsByKey = new HashMap<>();

    public DelegatedDialogProvider(final Object key, final DialogDelegate<DialogOptions> delegate) {
        optionsByKey.put(key, delegate);
    }

    @Override
    public DialogOptions optionsFor(Object key) {
        // The delegate runs on every call, so the options reflect state when the dialog appears.
        // Other keys get DialogOptions.EMPTY.
        return optionsByKey.containsKey(key) ? optionsByKey.get(key).get() : DialogOptions.EMPTY;
    }
}
