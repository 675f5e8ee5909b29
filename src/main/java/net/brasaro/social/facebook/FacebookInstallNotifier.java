package net.brasaro.social.facebook;

import android.content.Context;

/**
 * Tells Facebook's app events that the app was opened, for install attribution.
 */
public interface FacebookInstallNotifier {
    void notifyInstall(Context context);
}
