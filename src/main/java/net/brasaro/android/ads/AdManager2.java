/*
 * Static wiring for the ad system. init stores the eligibility checker and builds one shared
 * AdDisplayController, handing it a no-op listener, a Func2 that makes an AdRotator per activity,
 * an enabled check and the ad factory. The create* helpers supply default factories of the kinds
 * init takes: per-activity UiThreadRunners, AdViewFactory2 environments and an AdVendorMap holding
 * one ad per vendor. The getters return null until init has run, and a second init replaces both
 * static fields.
 */
package net.brasaro.android.ads;

import android.app.Activity;

import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.analytics.UserContextConverter;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.delegates.Func2;
import net.brasaro.android.api.model.Search;

import unnamed.AdVendorFactory;
import unnamed.BackgroundTask;
import unnamed.BuildFlags;
import unnamed.DeviceInfo;
import unnamed.TaskExecutor;

public final class AdManager2 {

    /**
     * Shared controller built by init; null before init runs.
     */
    private static AdDisplayController manager;
    /**
     * Eligibility checker from the most recent init call.
     */
    private static AdEligibilityChecker config;

    /**
     * Returns a factory that calls each vendor's create method on every createAd call, so each
     * search gets its own set of ads.
     */
    public static AdFactory createAdFactory(final AdRequestConfigurator adRequestConfigurator, final DeviceInfo deviceInfo) {
        return new AdFactory() {
            @Override
            public AdViewFactory createAd(Activity activity, Search search, UserContext userContext) {
                final Ad fallbackAd = FallbackAdView.create(activity);
                final Ad canoeAd = CanoeAdView.create(activity, search, adRequestConfigurator, deviceInfo);
                // Only the DFP ad receives the user context, converted through
                // UserContextConverter; the Canoe ad gets the device info and request configurator
                // instead.
                final Ad dfpAd = DfpAdView.create(activity, search, UserContextConverter.convert(userContext), adRequestConfigurator);
                final Ad innerActiveAd = AdVendorFactory.createAd(activity);
                // Argument order must match AdVendorMap's constructor, which maps the ads by
                // position to Fallback, Canoe, DFP and InnerActive.
                return new AdVendorMap(fallbackAd, canoeAd, dfpAd, innerActiveAd);
            }
        };
    }

    public static ActivityRunnerFactory createViewFactory() {
        return new ActivityRunnerFactory() {

            @Override
            public BackgroundTask<Runnable, Void> createRunner(Activity activity) {
                // Each activity gets its own UiThreadRunner, which init's Func2 hands to AdRotator
                // as the queue for pause and failure work.
                return new UiThreadRunner(activity);
            }

        };
    }

    public static AdEnvironmentFactory createEnvironmentFactory() {
        return new AdEnvironmentFactory() {
            @Override
            public AdEnvironment createEnvironment(Activity activity, UserContext userContext) {
                return new AdViewFactory2(activity, userContext);
            }
        };
    }

    /**
     * Listener whose calls do nothing: isAvailable returns false, and the two setters return this
     * so chained calls still work.
     */
    public static final class NoOpAdListener implements AdListener {

        @Override
        public final void destroy() {
        }

        @Override
        public final void start() {
        }

        @Override
        public final void pause() {
        }

        @Override
        public final boolean isAvailable() {
            return false;
        }

        @Override
        public final AdListener setAdapter(VendorType vendorType, AdContainer slot) {
            return this;
        }

        @Override
        public final AdListener queueAd(VendorType vendorType, Ad ad) {
            return this;
        }

        @Override
        public final void stop() {
        }

        @Override
        public final void resume() {
        }
    }

    /**
     * adViewFactory and environmentFactory are not called here but inside the Func2, each time the
     * controller invokes it for an activity and user context.
     */
    public static void init(final AdEligibilityChecker config, final BuildFlags buildFlags, final ActivityRunnerFactory adViewFactory, final TaskExecutor<Runnable, Void> uiRunner, final AdEnvironmentFactory environmentFactory, final AdFactory adFactory) {
        AdManager2.config = config;
        manager = new AdDisplayController(config, new NoOpAdListener(), new Func2() {

            @Override
            public Object invoke(Object activityArg, Object userContextArg) {
                // The Func2 is untyped, so both arguments are cast; anything other than an
                // Activity and a UserContext throws ClassCastException.
                final Activity activity = (Activity) activityArg;
                final UserContext u = (UserContext) userContextArg;
                final BackgroundTask<Runnable, Void> mainThreadQueue = adViewFactory.createRunner(activity);
                final AdEnvironment environment = environmentFactory.createEnvironment(activity, u);
                // The single uiRunner passed to init is shared by every rotator, while each
                // rotator gets its own activity queue and environment.
                final AdRotator primaryHandler = new AdRotator(uiRunner, mainThreadQueue, environment);
                return primaryHandler;
            }
        }, new DialogDelegate() {
            @Override
            public Object get() {
                // Yields a Boolean that is true only for a non-paid build whose AdManager provider
                // exists and is enabled; the null check keeps isEnabled from being called on a
                // missing provider.
                return !buildFlags.isPaid() && AdManager.getInstance().getAdProvider() != null
                        && AdManager.getInstance().getAdProvider().isEnabled();
            }
        }, buildFlags , adFactory);
    }

    public static AdDisplayController getManager() {
        return manager;
    }

    public static AdEligibilityChecker getConfig() {
        return config;
    }

    /**
     * Same value as getManager.
     */
    public static AdDisplayController getInstance() {
        return getManager();
    }

    /**
     * Same value as getConfig.
     */
    public static AdEligibilityChecker getAdBlocker() {
        return getConfig();
    }

    /**
     * Builds the set of vendor ads for one search; createAdFactory supplies the default
     * implementation.
     */
    public interface AdFactory {
        AdViewFactory createAd(Activity activity, Search search, UserContext userContext);
    }

}
