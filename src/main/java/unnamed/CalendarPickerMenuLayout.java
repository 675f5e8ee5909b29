/*
 * Returns one of two calendar picker menu resources, depending on whether the search-screen
 * experiment reports the new screen.
 */
package unnamed;

import net.brasaro.android.R;

/**
 * Decides which layout to use for the Calendar Picker Menu.
 */
public final class CalendarPickerMenuLayout {
    private final ExperimentRegistry featureFlags;

    public CalendarPickerMenuLayout(ExperimentRegistry featureFlags) {
        this.featureFlags = featureFlags;
    }

    /**
     * Read fresh on each call; the registry's current state decides the result.
     */
    public int getLayoutResId() {
        return SearchScreenExperiment.isNewSearchScreen(featureFlags)
                ? R.layout.calendar_date_picker_extra_menu_items
                : R.layout.calendar_picker_activity_menu_view;
    }
}
