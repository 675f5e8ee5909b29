package net.brasaro.android.activity.social;

/**
 * A confirmation dialog's listener under the names of its primary and secondary actions.
 */
public abstract class DialogListener implements DialogConfirmListener {
    public abstract void onPrimaryAction();

    public abstract void onSecondaryAction();

    @Override
    public final void onConfirm() {
        onPrimaryAction();
    }

    @Override
    public final void onCancel() {
        onSecondaryAction();
    }
}
