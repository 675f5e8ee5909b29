package net.brasaro.android.ui.dialog;

/**
 * The kinds of dialog an {@link AppDialogFragment} can show; each picks a layout and whether the
 * dialog can be cancelled.
 */
public enum DialogType {
    ALERT,
    SINGLE_INJECTED_STRING,
    SPINNER,
    SPINNER_EMPTY,
    NOT_CANCELLABLE
}
