/*
 * Creates each kind of ad container over one view group, so all the containers it makes share the
 * same parent.
 */
package net.brasaro.android.ads;

import android.view.ViewGroup;

public final class ViewGroupAdContainerFactory implements AdContainerFactory {
    private final ViewGroup container;

    public ViewGroupAdContainerFactory(ViewGroup container) {
        this.container = container;
    }

    @Override
    public final AdContainer createFixedSize() {
        return new FixedSizeAdHost(container);
    }

    @Override
    public final AdContainer createBanner() {
        // Uses the banner container's default width cap of 640 dp.
        return new BannerAdContainer(container);
    }

    @Override
    public final AdContainer createScaled() {
        return new ScaledAdHost(container);
    }
}
