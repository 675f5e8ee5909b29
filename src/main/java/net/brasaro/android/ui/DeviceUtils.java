package net.brasaro.android.ui;

import android.content.Context;

import unnamed.DensityUtils;

public final class DeviceUtils {
    public static boolean isTablet(Context context) {
        int dpWidth = (int) DensityUtils.pxToDp(DensityUtils.getDisplayMetrics(context).widthPixels, context);
        int dpHeight = (int) DensityUtils.pxToDp(DensityUtils.getDisplayMetrics(context).heightPixels, context);

        // The shorter side reaching 600dp counts as a tablet, so the result does not depend on
        // orientation.
        return Math.min(dpWidth, dpHeight) >= 600;
    }
}
