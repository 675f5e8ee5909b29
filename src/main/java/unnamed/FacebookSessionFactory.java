/*
 * Supplies the analytics logger after first initialising analytics for the stored context.
 */
package unnamed;

import android.content.Context;

import net.brasaro.social.facebook.FacebookAnalytics;
import net.brasaro.social.facebook.FacebookSdks;

public final class FacebookSessionFactory implements FacebookSessionProvider {

    private final Context context;

    public FacebookSessionFactory(Context context) {
        this.context = context;
    }

    @Override
    public FacebookAnalytics getFacebookSession() {
        // Initialisation must come before getAnalytics, and each call repeats it.
        FacebookSdks.initAnalytics(context);
        return FacebookSdks.getAnalytics();
    }
}
