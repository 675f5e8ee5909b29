package net.brasaro.android.ads;

import android.app.Activity;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import net.brasaro.android.api.analytics.UserContext;

import unnamed.ActivityCondition;
import unnamed.BuildFlags;
import unnamed.DefaultAdPolicy;
import unnamed.DeviceInfo;

/**
 * The ad set-up the app's start hands over: networks, build flags, the screens with an ad slot,
 * the policy over them, how often a missing ad config is asked for again, and request targeting.
 */
public final class AdConfigurator {
    private static AdConfigurator instance;

    private final AdNetworkConfig networkConfig;
    private final BuildFlags buildFlags;
    private final Set<UserContext> placements;
    private final DefaultAdPolicy policy;
    private final RefreshPolicy refreshPolicy;
    private final AdTargeting targeting;

    private AdConfigurator(AdNetworkConfig networkConfig, BuildFlags buildFlags, Set<UserContext> placements,
                           DefaultAdPolicy policy, RefreshPolicy refreshPolicy, AdTargeting targeting) {
        this.networkConfig = networkConfig;
        this.buildFlags = buildFlags;
        this.placements = Collections.unmodifiableSet(EnumSet.copyOf(placements));
        this.policy = policy;
        this.refreshPolicy = refreshPolicy;
        this.targeting = targeting;
    }

    /**
     * Must run before AdsController.initialize, which reads this set-up; a second call replaces it.
     */
    public static void initialize(AdNetworkConfig networkConfig, BuildFlags buildFlags, Set<UserContext> placements,
                                  DefaultAdPolicy policy, RefreshPolicy refreshPolicy, AdTargeting targeting) {
        instance = new AdConfigurator(networkConfig, buildFlags, placements, policy, refreshPolicy, targeting);
    }

    public static AdConfigurator getInstance() {
        return instance;
    }

    /**
     * The screens whose layouts hold an ad slot: the search form, day view, browse view and recent
     * searches.
     */
    public static Set<UserContext> getDefaultPlacements() {
        return EnumSet.of(UserContext.Home, UserContext.DayView, UserContext.BrowseView, UserContext.Recents);
    }

    /**
     * A missing ad config is asked for again at most once a minute.
     */
    public static RefreshPolicy getRefreshPolicy() {
        return new RefreshPolicy(60 * 1000L);
    }

    public static AdTargeting createTargeting(AdTargeting targeting, DeviceInfo deviceInfo) {
        return targeting.forDevice(deviceInfo);
    }

    /**
     * Matches (that is, keeps ads off) the screens the policy gives no ads.
     */
    public ActivityCondition getPlacementCondition() {
        return new ActivityCondition() {
            @Override
            public boolean isEligible(Activity activity, UserContext context) {
                return !policy.showsAds(buildFlags, placements, context);
            }
        };
    }

    public AdNetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public BuildFlags getBuildFlags() {
        return buildFlags;
    }

    public Set<UserContext> getPlacements() {
        return placements;
    }

    public RefreshPolicy getRefresh() {
        return refreshPolicy;
    }

    public AdTargeting getTargeting() {
        return targeting;
    }

    /**
     * How long to wait after one ad config request before another.
     */
    public static final class RefreshPolicy {
        private final long intervalMillis;

        public RefreshPolicy(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        /**
         * Due when nothing was asked for yet (lastMillis 0) or the interval has passed since.
         */
        public boolean isDue(long lastMillis, long nowMillis) {
            return lastMillis <= 0 || nowMillis - lastMillis >= intervalMillis;
        }
    }
}
