/*
 * Activity-bound AdEnvironment that reads display metrics through DensityUtils and logs ad
 * requests, failures and clicks to Analytics under the user context's category. createAdView wraps
 * the ad view in a centred frame with a plain view on top that records clicks and forwards each
 * touch to the ad. When the ad shows a loading indicator, it also attaches a spinner frame and
 * returns that ProgressBar for the rotator to hide once the ad loads.
 */
package net.brasaro.android.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import net.brasaro.android.api.analytics.UserContext;

import unnamed.DensityUtils;
import unnamed.Analytics;

final class AdViewFactory2 implements AdEnvironment {

    private final Activity activity;
    private UserContext userContext;

    public AdViewFactory2(Activity activity, UserContext userContext) {
        this.activity = activity;
        this.userContext = userContext;
    }

    @Override
    public final DisplayMetrics getDisplayMetrics() {
        return DensityUtils.getDisplayMetrics(activity);
    }

    @Override
    public final void logAdRequest(String adId, int width, int height) {
        // The label joins id and size with underscores, so ad id banner at 320 by 50 becomes
        // banner_320_50.
        Analytics.trackEvent(UserContext.toCategory(userContext), "AdRequest", adId + "_" + width + "_" + height);
    }

    @Override
    public final void logAdFailure(String adId, int width, int height) {
        Analytics.trackEvent(UserContext.toCategory(userContext), "AdFailure", adId + "_" + width + "_" + height);
    }

    @Override
    public final ProgressBar createAdView(final VendorAdPair vendorAdPair, AdContainer parent, AdPoint adPoint, View view) {
        // A plain View laid over the ad, so every touch passes through this listener first.
        View wrappedView = new View(activity);
        wrappedView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public final boolean onTouch(View v, MotionEvent ev) {
                // Only ACTION_UP is logged, so one tap records one click rather than one event per
                // down or move.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    Analytics.trackEvent(UserContext.toCategory(userContext), "AdClick", vendorAdPair.ad.getAdId());
                }
                // Forwards the event to the ad view and returns its result, so the ad still
                // handles the tap itself.
                return view.dispatchTouchEvent(ev);
            }
        });
        ProgressBar progress = null;
        FrameLayout frame = new FrameLayout(activity);
        // Both children share these params: adPoint.x as width and adPoint.y as height, converted
        // from dp to pixels and centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(adPoint.x, activity),
                DensityUtils.dpToPx(adPoint.y, activity), Gravity.CENTER);
        frame.addView(view, layoutParams);
        // Added after the ad view, so it is drawn on top and receives touches first.
        frame.addView(wrappedView, layoutParams);
        parent.addView(frame);
        if (vendorAdPair.ad.showsLoadingIndicator()) {
            FrameLayout progressFrame = new FrameLayout(activity);
            progress = new ProgressBar(activity);
            progress.setIndeterminate(true);
            // The spinner is 25 dp wide and 25 dp tall, centred inside a frame that fills the
            // parent.
            final int progressHalfSize = DensityUtils.dpToPx(25, activity);
            progressFrame.addView(progress, new FrameLayout.LayoutParams(progressHalfSize, progressHalfSize, Gravity.CENTER));
            progressFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT));
            // Goes through attachView rather than addView, leaving the placement of the spinner
            // frame to the container.
            parent.attachView(progressFrame);
        }
        // Null when the ad shows no loading indicator, which the rotator checks before hiding.
        return progress;
    }

}
