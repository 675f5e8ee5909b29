/*
 * Supplies dialog options for the social logout confirmation. When asked about
 * SocialLogoutDialog.tag it returns options whose positive button calls the presenter's
 * confirmLogout; for any other tag it returns the shared empty options.
 */
package net.brasaro.android.activity.social;

import android.content.DialogInterface;

import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.DialogOptionsProvider;
import net.brasaro.android.ui.dialog.SocialLogoutDialog;

import unnamed.ManageAccountPresenter;

public final class LogoutDialogFactory implements DialogOptionsProvider {

    /**
     * Package-private and final; the click listener reads it when the button is pressed, not when
     * the options are built.
     */
    final ManageAccountPresenter presenter;

    public LogoutDialogFactory(ManageAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final DialogOptions optionsFor(Object tag) {

        // Tags are compared by reference, so only the very object in SocialLogoutDialog.tag
        // matches; an equal but distinct object falls through to EMPTY.
        if(tag != SocialLogoutDialog.tag) return DialogOptions.EMPTY;

        DialogDelegate dialogOptions = new DialogDelegate() {
            @Override
            public final Object get() {
                return new DialogOptions.Builder().setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.confirmLogout();
                    }
                }).build();
            }
        };

        // get() runs at once, so new options are built on every call. The cast holds because
        // get() returns a DialogOptions.
        return (DialogOptions) dialogOptions.get();
    }
}
