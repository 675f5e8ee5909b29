/*
 * Gives subclasses one dialog controller, which the constructor builds from the support fragment
 * manager, a shared dialog state store and an event handler. showDialog2 adds option providers to
 * that handler, and onCreate restores the dialog state after the framework's own creation, so
 * dialogs saved before recreation come back.
 */
package net.brasaro.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.ui.dialog.DialogEventHandler;
import net.brasaro.android.ui.dialog.DialogOptionsProvider;
import net.brasaro.android.ui.dialog.DialogRegistry;

import unnamed.BundleStore;
import unnamed.DialogStateStore;

/**
 * Base class for activities that show dialogs in dialog fragments.
 */
public class DialogFragmentActivity extends FragmentActivity implements DialogHost, DialogProvider {
    private final DialogController dialogManager;
    private final DialogStateStore dialogState = new DialogStateStore();
    private final DialogEventHandler dialogRegistry = new DialogEventHandler();

    public DialogFragmentActivity() {
        dialogManager = DialogRegistry.createManager(getSupportFragmentManager(), this.dialogState, this.dialogRegistry);
    }

    @Override
    public final DialogController getDialog() {
        return dialogManager;
    }

    @Override
    public final void showDialog2(DialogOptionsProvider provider) {
        dialogRegistry.addHandler(provider);
    }

    @Override
    protected void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        // The saved bundle is null on a first launch and is still wrapped and passed to restore.
        dialogState.restore(new BundleStore(savedInstaceState));
    }
}
