/*
 * Maps a dialog's tag to the listeners the registration screen's dialogs get, each ending in a
 * call on the presenter. The success dialog's positive button first gives the presenter the
 * current email, then confirms the log-in; its negative button goes to search. The quit dialog
 * gets only a positive listener, which leaves the screen. Any other tag gets DialogOptions.EMPTY,
 * so that dialog's buttons do nothing here. The email comes from the live field, or from the
 * restorer's saved text when the field is not found.
 */
package net.brasaro.android.activity.social;

import android.content.DialogInterface;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.DialogOptionsProvider;
import net.brasaro.android.ui.dialog.RegisterQuitDialogs;
import net.brasaro.android.ui.dialog.RegisterSuccessDialog;
import net.brasaro.android.utility.EmailStateRestorer;

import unnamed.ActivityViewHolder;
import unnamed.RegisterPresenter;

/**
 * The registration screen's dialog buttons: after a registration, log in (with the form's email)
 * or search; with typed input, leave.
 */
final class RegisterDialogOptionsProvider implements DialogOptionsProvider {
    private final RegisterPresenter presenter;
    private final ActivityViewHolder holder;
    private final EmailStateRestorer restorer;

    RegisterDialogOptionsProvider(RegisterPresenter presenter, ActivityViewHolder holder, EmailStateRestorer restorer) {
        this.presenter = presenter;
        this.holder = holder;
        this.restorer = restorer;
    }

    @Override
    public DialogOptions optionsFor(Object tag) {
        // Tags are compared by identity, so only the very objects held in
        // RegisterSuccessDialog.tag and RegisterQuitDialogs.TAG match. An equal but different
        // object falls through to EMPTY.
        if (tag == RegisterSuccessDialog.tag) {
            return new DialogOptions.Builder().setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The presenter may have been made again with the screen: it hears the form's email first.
                    presenter.onEmailChanged(email());
                    presenter.onConfirmedLogin();
                }
            }).setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.onSearch();
                }
            }).build();
        }
        if (tag == RegisterQuitDialogs.TAG) {
            return new DialogOptions.Builder().setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.onLeave();
                }
            }).build();
        }
        return DialogOptions.EMPTY;
    }

    /**
     * The typed text is preferred. If findView returns null, the saved text is used instead, and
     * that may itself be null, so the presenter can hear a null email.
     */
    private String email() {
        TextView field = (TextView) holder.findView(R.id.activity_entry_email);
        return field != null ? field.getText().toString() : restorer.getSavedText();
    }
}
