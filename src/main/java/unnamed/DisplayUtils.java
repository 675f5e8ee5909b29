package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Reads the display the app runs on.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** The metrics of the default display, as the context's resources see it. */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
