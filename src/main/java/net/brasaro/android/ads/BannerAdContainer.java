/*
 * Ad container backed by a view group. It sizes banner requests to the screen width in dp, capped
 * at a maximum width given in pixels.
 */
package net.brasaro.android.ads;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

import unnamed.DensityUtils;

public final class BannerAdContainer implements AdContainer {
    private final ViewGroup container;
    private final int maxWidth;


    public BannerAdContainer(ViewGroup container) {
        this.container = container;
        // The default cap is 640 dp, converted to pixels for this container's context.
        maxWidth = DensityUtils.dpToPx(640, container.getContext());
    }

    public BannerAdContainer(ViewGroup container, int maxWidth) {
        this.container = container;
        this.maxWidth = maxWidth;
    }

    @Override
    public final AdPoint getAdPoint(final DisplayMetrics metrics) {

        // width in dp, capped by the screen width
        int screenWidth = Math.round(metrics.widthPixels / metrics.density);
        // Example: a 1280 px cap at density 2.0 is 640 dp, so on a 720 px screen (360 dp) the
        // screen width of 360 is used.
        final int x = Math.round(maxWidth / metrics.density);
        if (x < screenWidth) {
            screenWidth = x;
        }
        return new AdPoint(screenWidth, AdSize.a.a());
    }

    @Override
    public final void addView(View view) {
        container.addView(view);
    }

    @Override
    public final void attachView(View view) {
        // Attaching a view and adding a view do the same thing here.
        container.addView(view);
    }

    @Override
    public final void removeAll() {
        container.removeAllViews();
    }
}
