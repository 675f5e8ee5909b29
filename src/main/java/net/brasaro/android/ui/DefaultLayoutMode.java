/*
 * Chooses between wide and compact layouts for tablets by comparing the display width in pixels
 * with 980dp converted to pixels. A device that is not a tablet reports neither mode.
 */
package net.brasaro.android.ui;

import android.content.Context;

import unnamed.DensityUtils;
import unnamed.DeviceInfoImpl;

/**
 * Default implementation of LayoutMode
 */
public final class DefaultLayoutMode implements LayoutMode {
    private final Context context;
    private final DeviceInfoImpl isCompactLayout;

    public DefaultLayoutMode(Context context, DeviceInfoImpl isCompactLayout) {
        this.context = context;
        this.isCompactLayout = isCompactLayout;
    }

    @Override
    public final boolean isWideLayout() {
        return isCompactLayout.isTablet() ? isScreenWideEnough() : false;
    }

    @Override
    public final boolean isCompactLayout() {
        return isCompactLayout.isTablet() ? !isScreenWideEnough() : false;
    }

    /**
     * The width is read again on every call, so a rotation that changes widthPixels can move a
     * tablet between wide and compact.
     */
    private boolean isScreenWideEnough() {
        int min = DensityUtils.dpToPx(980, context);
        return DensityUtils.getDisplayMetrics(context).widthPixels >= min;
    }

}
