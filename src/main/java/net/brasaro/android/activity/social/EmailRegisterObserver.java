package net.brasaro.android.activity.social;

import unnamed.EmailRegisterPresenter;

/**
 * Passes the email field's restored text to the sign-up email presenter.
 */
final class EmailRegisterObserver {
    private final EmailRegisterPresenter presenter;

    EmailRegisterObserver(EmailRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    void onEmailRestored(String email) {
        presenter.onEmailChanged(email);
    }
}
