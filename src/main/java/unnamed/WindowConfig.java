package unnamed;

import android.content.Context;
import android.os.Bundle;

import net.brasaro.android.R;

/**
 * Settings of the search windows.
 */
public final class WindowConfig {
    private WindowConfig() {
    }

    /** Extras that every window's first screen starts with; none are set by default. */
    public static Bundle getDefaults() {
        return new Bundle();
    }

    public static int getMaxWindows(Context context) {
        return context.getResources().getInteger(R.integer.multiwindow_max_windows);
    }

    public static Clock getClock() {
        return new SystemClock2();
    }
}
