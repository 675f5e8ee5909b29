package net.brasaro.social.facebook;

import android.content.Context;

/**
 * A simple FacebookAnalytics factory that will produce instances of the default implementation.
 * <br/>
 * Use as:
 * <pre>
 * <code>
 * new SimpleFacebookAnalyticsFactory().newInstance(context);
 * </code>
 * </pre>
 */
public class SimpleFacebookAnalyticsFactory implements FacebookAnalyticsFactory {

    /**
     * FacebookSdks.initAnalytics looks this class up by name, so the name and the public no-arg
     * constructor must stay.
     */
    @Override
    public FacebookAnalytics newInstance(final Context context) {
        return new FacebookAnalyticsImpl(context);
    }

}
