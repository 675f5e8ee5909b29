/*
 * On every resume, reports the install through the notifier fetched from the social services, and
 * skips the step when no notifier is returned.
 */
package unnamed;

import android.content.Context;

import net.brasaro.social.facebook.FacebookInstallNotifier;
import net.brasaro.social.facebook.FacebookServices;

public final class FacebookInstallTracker extends ActivityLifecycleBase {
    private final Context context;

    public FacebookInstallTracker(Context context) {
        this.context = context;
    }

    @Override
    public final void onResume() {
        FacebookInstallNotifier notifier = FacebookServices.getInstallNotifier();
        if (notifier != null)
            notifier.notifyInstall(context);
    }
}
