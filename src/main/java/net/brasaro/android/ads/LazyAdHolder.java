/*
 * Defers inflating an ad slot until it is first shown. Whether to show is decided once, in the
 * constructor: only when no eligibility condition matches and the activity is not in landscape.
 * The first visible request inflates the stub, gives Fallback, DFP and InnerActive a shared
 * fixed-size host and Canoe a scaled host, and starts the mediator. Later calls only toggle
 * visibility.
 */
package net.brasaro.android.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import net.brasaro.android.api.analytics.UserContext;

import unnamed.DensityUtils;

public final class LazyAdHolder {
    private final ViewStub viewStub;
    private View view;

    private final AdMediator adMediator;
    private final boolean shouldShow;

    public LazyAdHolder(final Activity activity,
                        final ViewStub viewStub,
                        final UserContext userContext,
                        final AdMediator adMediator) {
        view = null;
        this.viewStub = viewStub;
        this.adMediator = adMediator;
        // Read once, so changes in orientation or user context after construction do not alter it.
        this.shouldShow = !AdManager2.getConfig().isEligible(activity, userContext) && !DensityUtils.isLandscape(activity);

    }

    public final void setVisible(final boolean visible) {

        if (visible && this.shouldShow) {
            // A ViewStub can be inflated only once, and this null check makes sure that happens a
            // single time.
            if (view == null) {
                ViewGroup group = (ViewGroup) viewStub.inflate();

                final ScaledAdHost defaultContainer = new ScaledAdHost(group);
                final FixedSizeAdHost adContainer = new FixedSizeAdHost(group);
                adMediator.setContainer(VendorType.Fallback, adContainer)
                        .setContainer(VendorType.DFP, adContainer)
                        .setContainer(VendorType.InnerActive, adContainer)
                        .setContainer(VendorType.Canoe, defaultContainer)
                        .start();
                view = group;
            }
            applyVisibility(view, View.VISIBLE);
        } else {
            // Hiding before the first show does nothing, because applyVisibility skips a null
            // view.
            applyVisibility(view, View.GONE);
        }
    }

    private void applyVisibility(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }
}
