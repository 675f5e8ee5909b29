/*
 * Returns one of two calendar picker layout resources, chosen by whether the search-screen
 * experiment reports the new screen for the registry.
 */
package unnamed;

import net.brasaro.android.R;

/**
 * Decides which layout to use for the Calendar Picker activity.
 */
public final class CalendarDatePickerLayout {
    private final ExperimentRegistry featureFlags;

    public CalendarDatePickerLayout(ExperimentRegistry featureFlags) {
        this.featureFlags = featureFlags;
    }

    /**
     * The experiment is checked on every call, so nothing is cached here.
     */
    public int getLayoutResId() {
        return SearchScreenExperiment.isNewSearchScreen(featureFlags)
                ? R.layout.activity_calendar_date_picker
                : R.layout.activity_date_picker_calendar_old;
    }
}
