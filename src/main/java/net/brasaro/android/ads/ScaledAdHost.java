/*
 * Ad container over a ViewGroup whose slot width follows the screen width in dp.
 */
package net.brasaro.android.ads;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public final class ScaledAdHost implements AdContainer {

    private ViewGroup container;

    public ScaledAdHost(ViewGroup container) {
        this.container = container;
    }

    @Override
    public final AdPoint getAdPoint(DisplayMetrics displayMetrics) {
        // Width is screen pixels divided by density, rounded: 1080 px at density 3.0 gives 360;
        // the height comes from c.a.a().
        return new AdPoint(Math.round(displayMetrics.widthPixels / displayMetrics.density), com.google.android.gms.ads.c.a.a());
    }

    @Override
    public final void addView(View view) {
        container.addView(view);
    }

    @Override
    public final void attachView(View view) {
        container.addView(view);
    }

    @Override
    public final void removeAll() {
        // Removes every child of the group, including any that were not added through this host.
        container.removeAllViews();
    }
}
