/*
 * Ad container over a ViewGroup with the same slot size as FixedSizeAdHost, taken from c.a.b() and
 * c.a.a().
 */
package net.brasaro.android.ads;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public final class ViewAdHost implements AdContainer {

    private final ViewGroup container;
    /**
     * Held alongside the container; none of the methods here reads it.
     */
    private final View adView;

    public ViewAdHost(ViewGroup container, View adView) {
        this.container = container;
        this.adView = adView;
    }

    @Override
    public final AdPoint getAdPoint(DisplayMetrics displayMetrics) {
        return new AdPoint(com.google.android.gms.ads.c.a.b(), com.google.android.gms.ads.c.a.a());
    }

    @Override
    public final void addView(View view) {
        container.addView(view);
    }

    @Override
    public final void attachView(View view) {
        // Does the same as addView, so spinner frames land in the same group as ad frames.
        container.addView(view);
    }

    @Override
    public final void removeAll() {
        // Removes every child of the group, not only the views this host added.
        container.removeAllViews();
    }

}
