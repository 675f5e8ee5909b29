package net.brasaro.android.ui.dialog;

/**
 * Makes the fragment that shows a registered dialog.
 */
interface DialogFragmentFactory {
    AppDialogFragment create();
}
