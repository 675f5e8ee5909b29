/*
 * Returns one of two date picker spinner layouts, chosen by whether the search-screen experiment
 * reports the new screen.
 */
package unnamed;

import net.brasaro.android.R;

/**
 * Decides which layout to use for Date Picker Spinner.
 */
public final class DatePickerSpinnerLayout {
    private final ExperimentRegistry featureFlags;

    public DatePickerSpinnerLayout(ExperimentRegistry featureFlags) {
        this.featureFlags = featureFlags;
    }

    /**
     * The experiment is checked on every call; nothing is cached.
     */
    public int getLayoutResId() {
        return SearchScreenExperiment.isNewSearchScreen(featureFlags)
                ? R.layout.activity_date_picker_spinner
                : R.layout.activity_date_picker_spinner_old;
    }
}
