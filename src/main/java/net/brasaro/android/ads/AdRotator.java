/*
 * Shows one ad at a time from a stack of vendor ads, moving to the next ad when one fails. Callers
 * register a container per vendor with setAdapter, push ads with queueAd and then call start; the
 * ad queued last is tried first. Each attempt logs a request, records the slot size and builds the
 * view through the AdEnvironment. A failure logs against that size, tears down the current ad
 * through the UI runner and tries the next ad, and a successful load hides the spinner.
 */
package net.brasaro.android.ads;

import android.view.View;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

import unnamed.BackgroundTask;
import unnamed.TaskExecutor;

public final class AdRotator implements AdLoadListener, AdListener {

    /**
     * One container per vendor; an ad whose vendor has no container here is failed at once by
     * showNextAd.
     */
    private final HashMap<VendorType, AdContainer> adapters = new HashMap<VendorType, AdContainer>();
    /**
     * LIFO order: ads queued as A, B, C are tried C first, then B, then A.
     */
    private final Stack<VendorAdPair> pendingAds = new Stack<VendorAdPair>();
    /**
     * Slot sizes recorded at each request, polled in FIFO order by onAdFailed to log the failure
     * with a size.
     */
    private final Queue<AdPoint> ppendingPoints = new LinkedList<AdPoint>();

    private final AdEnvironment adEnvironment;
    private final TaskExecutor<Runnable, Void> uiRunner;
    private final BackgroundTask<Runnable, Void> mainThreadQueue;
    private VendorAdPair currentAd;
    /**
     * Spinner returned by the last createAdView, hidden by onAdLoaded; null when that ad shows no
     * loading indicator.
     */
    private ProgressBar progressBar;

    public AdRotator(TaskExecutor<Runnable, Void> uiRunner, BackgroundTask<Runnable, Void> mainThreadQueue, AdEnvironment adEnvironment) {
        this.uiRunner  = uiRunner;
        this.mainThreadQueue = mainThreadQueue;
        this.adEnvironment = adEnvironment;
    }

    @Override
    public AdListener setAdapter(VendorType vendorType, AdContainer slot) {
        adapters.put(vendorType, slot);
        return this;
    }

    @Override
    public AdListener queueAd(VendorType vendorType, Ad ad) {
        pendingAds.add(new VendorAdPair(vendorType, ad));
        // Registers this rotator as the ad's load listener, so the ad's onAdLoaded and onAdFailed
        // calls reach this rotator.
        if (ad != null) {
            ad.setLoadListener(this);
        }
        return this;
    }

    @Override
    public void start() {
        showNextAd();
    }

    private void showNextAd() {
        // Cleared first, so an empty stack leaves currentAd null and the rotation ends there.
        currentAd = null;
        if (!pendingAds.empty()) {
            currentAd = pendingAds.pop();
        }
        if (currentAd != null) {
            final VendorAdPair adPair = currentAd;
            final AdContainer parent = adapters.get(adPair.vendorType);
            if (parent == null) {
                // A vendor without a registered container counts as a failed load, which moves on
                // to the next ad.
                onAdFailed(adPair.ad);
            } else {
                final AdPoint adPoint = parent.getAdPoint(adEnvironment.getDisplayMetrics());
                adEnvironment.logAdRequest(adPair.ad.getAdId(), adPoint.x, adPoint.y);
                // Recorded before the view is built, so a failure either thrown below or reported
                // later can log the same size.
                ppendingPoints.add(adPoint);
                try {
                    final View view = adPair.ad.createView(adPoint);
                    // Keeps the spinner, if one is returned, for onAdLoaded to hide.
                    progressBar = adEnvironment.createAdView(adPair, parent, adPoint, view);
                } catch (FailedToCreateAdView e) {
                    // A view that cannot be built is handled like a load failure.
                    onAdFailed(adPair.ad);
                }
            }
        }
    }

    @Override
    public final void pause() {
        if (currentAd != null && currentAd.ad != null) {
            // Pausing is posted through the UI runner, and the null checks are repeated inside
            // because currentAd may be replaced or cleared before the task runs.
            uiRunner.execute(mainThreadQueue, new Runnable[]{new Runnable() {
                public final void run() {
                    if (currentAd != null && currentAd.ad != null) {
                        currentAd.ad.pause();
                    }
                }
            }});
        }
    }

    @Override
    public final void resume() {
        if (currentAd != null) {
            currentAd.ad.resume();
        }
    }

    @Override
    public final void stop() {
        if (currentAd != null) {
            currentAd.ad.stop();
        }
    }

    @Override
    public final void destroy() {
        // Besides destroying the ad, this detaches the listener and clears currentAd, so later
        // pause, resume and stop calls do nothing.
        if (currentAd != null) {
            currentAd.ad.destroy();
            currentAd.ad.setLoadListener(null);
            currentAd = null;
        }
    }

    @Override
    public final boolean isAvailable() {
        // Always true, unlike NoOpAdListener, which reports false.
        return true;
    }

    // the rest runs on the UI thread

    @Override
    public final void onAdFailed(final Ad ad) {
        // Takes the oldest recorded size; when none is recorded, no failure event is logged.
        final AdPoint adPoint = ppendingPoints.poll();
        if (adPoint != null) {
            adEnvironment.logAdFailure(ad.getAdId(), adPoint.x, adPoint.y);
        }
        // Teardown and the next attempt run through the UI runner on the activity's queue rather
        // than directly in this callback.
        uiRunner.execute(mainThreadQueue, new Runnable[]{new Runnable() {
            @Override
            public void run() {
                if (currentAd != null) {
                    currentAd.ad.destroy();
                    currentAd.ad.setLoadListener(null);
                    final AdContainer parent = adapters.get(currentAd.vendorType);
                    if (parent != null) {
                        // Empties the vendor's container so the failed ad's frame and spinner are
                        // not left beside the next ad.
                        parent.removeAll();
                    }
                }
                // Each failure pops one more ad, so the chain goes on until an ad loads or the
                // stack is empty.
                showNextAd();
            }
        }});
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        // Only the spinner is hidden; its frame stays in the container.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.clearAnimation();
        }
    }
}
