package net.brasaro.android.activity.social;

import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.utility.EmailStateRestorer;

import unnamed.ActivityLifecycleBase;
import unnamed.ActivityViewHolder;

/**
 * When the sign-up email screen is made again, puts the email the form held back into the field
 * and tells the presenter.
 */
final class EmailRegisterBinder extends ActivityLifecycleBase {
    private final EmailRegisterObserver observer;
    private final ActivityViewHolder holder;
    private final EmailStateRestorer restorer;

    EmailRegisterBinder(EmailRegisterObserver observer, ActivityViewHolder holder, EmailStateRestorer restorer) {
        this.observer = observer;
        this.holder = holder;
        this.restorer = restorer;
    }

    @Override
    public void bindViews() {
        String email = restorer.getSavedText();
        if (email != null) {
            observer.onEmailRestored(email);
            ((TextView) holder.findView(R.id.activity_entry_email)).setText(email);
        }
    }
}
