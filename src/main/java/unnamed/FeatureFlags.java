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

    // The search form's layout choices below are off for screens that do not say otherwise.

    /**
     * The search form's date labels are lined up in pairs.
     */
    default boolean isLabelAlignmentEnabled() {
        return false;
    }

    /**
     * The search form's date fields take the day picker's style.
     */
    default boolean isDatePickerEnabled() {
        return false;
    }

    /**
     * The search form's date fields take the date range picker's style.
     */
    default boolean isRangePickerEnabled() {
        return false;
    }

    /**
     * The search form fits the screen without scrolling, so it needs no floating search button.
     */
    default boolean isCompactLayout() {
        return false;
    }
}
