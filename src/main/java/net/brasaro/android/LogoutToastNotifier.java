/*
 * Shows a long toast after a social logout, but only when the cause is DUE_TO_ERROR. Other causes
 * are ignored.
 */
package net.brasaro.android;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import net.brasaro.social.LogoutCause;
import net.brasaro.social.LogoutListener;

public final class LogoutToastNotifier implements LogoutListener {

    private final Handler handler;
    private final Context context;

    public LogoutToastNotifier(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final void onLogout(String storedUserToken, LogoutCause cause) {
        // The toast is posted through the handler, so it is shown on the handler's thread whatever
        // thread reports the logout.
        if (cause == LogoutCause.DUE_TO_ERROR) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(context, R.string.toasts_social_logout_complete, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
