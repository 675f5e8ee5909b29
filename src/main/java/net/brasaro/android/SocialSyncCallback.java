package net.brasaro.android;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import net.brasaro.social.errors.AuthenticationLoginError;

import unnamed.CacheManager;

/**
 * Hears the account's answer to a history change and, when it failed, tells the user on the
 * screen's thread that the account history was kept.
 */
public final class SocialSyncCallback implements CacheManager {
    private final Activity activity;
    private final Handler handler;

    public SocialSyncCallback(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onResult(AuthenticationLoginError error) {
        if (error == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, R.string.allhistory_clear_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
