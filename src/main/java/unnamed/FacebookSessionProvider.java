/*
 * Contract for obtaining the analytics logger used by the event handlers.
 */
package unnamed;

import net.brasaro.social.facebook.FacebookAnalytics;

public interface FacebookSessionProvider {
    FacebookAnalytics getFacebookSession();
}
