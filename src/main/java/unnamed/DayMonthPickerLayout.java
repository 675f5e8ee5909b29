/*
 * Returns one of two day/month picker layouts, chosen by whether the search-screen experiment
 * reports the new screen.
 */
package unnamed;

import net.brasaro.android.R;

/**
 * Decides which layout to use for the Day/Month Picker.
 */
public final class DayMonthPickerLayout {
    private final ExperimentRegistry featureFlags;

    public DayMonthPickerLayout(ExperimentRegistry featureFlags) {
        this.featureFlags = featureFlags;
    }

    /**
     * Checked on each call, with no cached choice.
     */
    public int getLayoutResId() {
        return SearchScreenExperiment.isNewSearchScreen(featureFlags)
                ? R.layout.day_month_picker
                : R.layout.day_month_picker_old;
    }
}
