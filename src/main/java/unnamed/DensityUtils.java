package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import net.brasaro.android.R;

/**
 * Screen-density conversions and text measuring.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Density-independent pixels to whole pixels, rounded: 25 dp at density 2 gives 50.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** Whole pixels to density-independent pixels: 50 px at density 2 gives 25 dp. */
    public static float pxToDp(int px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Screens at least 600dp wide on their smaller side (the sw600dp resources).
     */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getBoolean(R.bool.is_sw600dp);
    }

    /**
     * Screens of the small size class (Configuration.SCREENLAYOUT_SIZE_SMALL).
     */
    public static boolean isSmallScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /**
     * Width in pixels the text takes when drawn with the paint at its current size.
     */
    public static float measureTextWidth(CharSequence text, TextPaint paint) {
        return paint.measureText(text, 0, text.length());
    }

    public static DisplayMetrics getDisplayMetrics(Context activity) {
        return activity.getResources().getDisplayMetrics();
    }

    public static boolean isLandscape(Context activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
