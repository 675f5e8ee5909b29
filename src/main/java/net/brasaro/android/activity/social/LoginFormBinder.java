package net.brasaro.android.activity.social;

import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.utility.EmailStateRestorer;

import unnamed.ActivityLifecycleBase;
import unnamed.ActivityViewHolder;
import unnamed.LoginPresenter;

/**
 * When the log-in screen is made again, hands the presenter the email the form held before, so
 * the log-in button follows the restored field.
 */
final class LoginFormBinder extends ActivityLifecycleBase {
    private final LoginPresenter presenter;
    private final EmailStateRestorer restorer;
    private final ActivityViewHolder holder;

    LoginFormBinder(LoginPresenter presenter, EmailStateRestorer restorer, ActivityViewHolder holder) {
        this.presenter = presenter;
        this.restorer = restorer;
        this.holder = holder;
    }

    @Override
    public void bindViews() {
        String email = restorer.getSavedText();
        if (email != null) {
            presenter.onEmailChanged(email);
            ((TextView) holder.findView(R.id.activity_entry_email)).setText(email);
        }
    }
}
