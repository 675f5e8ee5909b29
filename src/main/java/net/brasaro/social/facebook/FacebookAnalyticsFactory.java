package net.brasaro.social.facebook;

import android.content.Context;

/**
 * Factory for creating Facebook Analytics implementations
 */
public interface FacebookAnalyticsFactory {

    /**
     * Creates the analytics wrapper. The SDK must be initialised first, because the default
     * implementation reads its app key.
     */
    FacebookAnalytics newInstance(Context context);

}
