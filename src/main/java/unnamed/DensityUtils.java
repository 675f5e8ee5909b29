package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen density conversions.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
