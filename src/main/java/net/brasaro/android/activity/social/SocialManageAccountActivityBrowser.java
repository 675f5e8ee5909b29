/*
 * Shows the account-management web page in a WebView screen. onCreate registers the layout holder
 * and a BrowserController, which gets a plain WebViewClient, a cookie setter, a lazily built
 * progress-bar chrome client and this activity's intent. The back action offered to the base class
 * simply runs the normal back press.
 */
package net.brasaro.android.activity.social;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.api.delegates.DialogDelegate;

import unnamed.ActivityViewHolder;
import unnamed.BrowserController;
import unnamed.ProgressBarChromeClient;
import unnamed.WebViewCookieSetter;

public class SocialManageAccountActivityBrowser extends BrasaroFragmentActivity {

    @Override
    protected final boolean showHomeButton() {
        return true;
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.social_manage_account_activity_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        final ActivityViewHolder holder = new ActivityViewHolder(this, R.layout.activity_manage_account_browser);

        this.getLifecycleDispatcher().addEntryToHost(holder);

        // Wrapping the lookup in a DialogDelegate defers finding android.R.id.progress until get()
        // is called. Each call builds a new ProgressBarChromeClient around that view.
        DialogDelegate progressBarChromeClient = new DialogDelegate() {
            @Override
            public final Object get() {
                View progress = holder.findView(android.R.id.progress);
                return new ProgressBarChromeClient((ProgressBar) progress);
            }
        };

        // The intent passed last carries the EXTRA_USER_URL and EXTRA_USER_COOKIE extras put there
        // by SocialManageAccountActivity.
        this.getLifecycleDispatcher().addEntry(new BrowserController(
                holder,
                new WebViewClient(),
                progressBarChromeClient,
                new WebViewCookieSetter(),
                getIntent()));
        super.onCreate(savedInstanceState);
    }

    @Override
    public final Runnable getOnBackPressedAction() {
        // A new Runnable is made on each call; it calls this activity's onBackPressed through the
        // outer-class reference.
        return new Runnable() {
            @Override
            public void run() {
                SocialManageAccountActivityBrowser.this.onBackPressed();
            }
        };
    }
}
