/*
 * Local placeholder ad inflated from a layout, with a Chinese-language image swapped in for
 * Chinese locales. It sends no ad request, so it is not refreshable, and its lifecycle, reload and
 * listener methods do nothing.
 */
package net.brasaro.android.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import net.brasaro.android.R;
import net.brasaro.android.api.ApplicationServices;

public final class FallbackAdView implements Ad {
    private final Activity activity;

    public static FallbackAdView create(Activity activity) {
        return new FallbackAdView(activity);
    }

    private FallbackAdView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final View createView(AdPoint adPoint) throws FailedToCreateAdView {
        // Inflating without a parent leaves the root's layout params unapplied until a container
        // adds the view.
        final View inflate = LayoutInflater.from(activity).inflate(R.layout.ad_fallback_banner, null);
        if (ApplicationServices.getInstance().isChineseLocale()) {
            final ImageView placeholderImageView = (ImageView) inflate.findViewById(R.id.fallback_imageview);
            placeholderImageView.setImageResource(R.drawable.ad_fallback_zh);
        }
        return inflate;
    }

    @Override
    public final boolean isRefreshable() {
        return false;
    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onDestroy() {

    }

    @Override
    public final String getVendorName() {
        return "Fallback";
    }

    @Override
    public final void reload() {

    }

    @Override
    public final void setLoadListener(AdLoadListener adLoadListener) {

    }
}
