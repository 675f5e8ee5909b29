/*
 * Decides, per screen, whether ads run and builds the mediator that serves them. When the
 * eligibility checker matches no condition, it gets a view factory from the ad factory and a new
 * mediator from the mediator factory, registers one ad per vendor, and adds a menu entry for that
 * mediator. When a condition does match, it hands back the shared default mediator. Every
 * request-style method delegates to display and casts the result to AdListener.
 */
package net.brasaro.android.ads;

import android.app.Activity;

import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.delegates.Func2;
import net.brasaro.android.api.model.Search;

import unnamed.AdMediatorEntry;
import unnamed.BuildFlags;
import unnamed.MenuRegistrar;

public final class AdDisplayController {
    private final AdEligibilityChecker eligibilityChecker;
    private AdManager2.AdFactory adFactory;
    private final Func2<Activity, UserContext, AdMediator> adMediatorFactory;
    private final AdMediator defaultAdMediator;
    private final BuildFlags buildFlags;
    private final DialogDelegate<Boolean> innerActiveEnabled;

    public AdDisplayController(final AdEligibilityChecker eligibilityChecker,
                               final AdMediator defaultAdMediator,
                               final Func2<Activity, UserContext, AdMediator> adMediatorFactory,
                               final DialogDelegate<Boolean> innerActiveEnabled,
                               final BuildFlags buildFlags,
                               final AdManager2.AdFactory adFactory) {
        this.defaultAdMediator = defaultAdMediator;
        this.innerActiveEnabled = innerActiveEnabled;
        this.adMediatorFactory = adMediatorFactory;
        this.eligibilityChecker = eligibilityChecker;
        this.buildFlags = buildFlags;
        this.adFactory = adFactory;

    }


    public final AdMediator display(MenuRegistrar entryAction,
                                    final Activity activity,
                                    final Search search,
                                    final UserContext userContext) {

        // Ads are shown only when no condition matches; any match falls through to the default
        // mediator.
        boolean showAds = !eligibilityChecker.isEligible(activity, userContext);

        AdMediator adMediator;
        if (showAds) {
            AdViewFactory factory = adFactory.createAd(activity, search, userContext);
            adMediator = adMediatorFactory.invoke(activity, userContext);
            // In this branch Fallback, Canoe and DFP are always registered in that order, and
            // InnerActive is inserted before DFP only while the supplied flag returns true.
            adMediator.setAd(VendorType.Fallback, factory.createAdView(VendorType.Fallback));
            adMediator.setAd(VendorType.Canoe, factory.createAdView(VendorType.Canoe));
            if (innerActiveEnabled.get()) {
                adMediator.setAd(VendorType.InnerActive, factory.createAdView(VendorType.InnerActive));
            }
            adMediator.setAd(VendorType.DFP, factory.createAdView(VendorType.DFP));

            // The menu entry wraps the new mediator together with the build flags; the default
            // mediator never gets an entry.
            entryAction.addEntry(new AdMediatorEntry(adMediator, buildFlags));
        } else {
            // The same default instance comes back on every call in this branch, so all callers
            // share it.
            adMediator = defaultAdMediator;
        }

        return adMediator;
    }

    /**
     * The slot as the screens drive it; the mediators built here are AdListeners.
     */
    public final AdListener request(MenuRegistrar entryAction, Activity activity, Search search, UserContext userContext) {
        // Both the new mediators and the default mediator must implement AdListener for this cast
        // to succeed.
        return (AdListener) display(entryAction, activity, search, userContext);
    }

    /**
     * Gives the same result as request: each call builds a fresh mediator whenever ads are shown.
     */
    public final AdListener newRequest(MenuRegistrar entryAction, Activity activity, Search search, UserContext userContext) {
        return request(entryAction, activity, search, userContext);
    }

    public final AdListener createLoader(MenuRegistrar entryAction, Activity activity, Search search, UserContext userContext) {
        return request(entryAction, activity, search, userContext);
    }

    public final AdListener createAdListener(MenuRegistrar entryAction, Activity activity, Search search, UserContext userContext) {
        return request(entryAction, activity, search, userContext);
    }

    public final AdListener createAdProvider(MenuRegistrar entryAction, Activity activity, Search search, UserContext userContext) {
        return request(entryAction, activity, search, userContext);
    }
}
