package unnamed;

import java.util.Set;

import net.brasaro.android.api.analytics.UserContext;

/**
 * Which screens show ads: none in a paid build, otherwise only the screens that have a placement.
 */
public final class DefaultAdPolicy {
    public boolean showsAds(BuildFlags buildFlags, Set<UserContext> placements, UserContext screen) {
        return !buildFlags.isPaid() && placements.contains(screen);
    }
}
