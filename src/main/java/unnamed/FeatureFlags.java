package unnamed;

import com.solvito.android.database.Point;

/**
 * Facts about the screen the app runs on, read from the current resources.
 */
public interface FeatureFlags {
    /**
     * True when the screen is in landscape, so wide layouts apply.
     */
    boolean isEnabled();

    boolean isTablet();

    /**
     * The screen size in dp.
     */
    Point getScreenSize();
}
