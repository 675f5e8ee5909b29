/*
 * Ad container over a ViewGroup whose slot size comes from c.a.b() for width and c.a.a() for
 * height, ignoring the display metrics.
 */
package net.brasaro.android.ads;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public final class FixedSizeAdHost implements AdContainer {

    private ViewGroup container;

    public FixedSizeAdHost(ViewGroup container) {
        this.container = container;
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
        // Does the same as addView, so the spinner frame is appended to the same group after the
        // ad frame.
        container.addView(view);
    }

    @Override
    public final void removeAll() {
        // Removes every child of the group, not only the views this host added.
        container.removeAllViews();
    }
}
