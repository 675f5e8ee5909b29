/*
 * Returns one of two spinner picker menu resources, chosen by whether the search-screen experiment
 * reports the new screen.
 */
package unnamed;

import net.brasaro.android.R;

/**
 * Decides which layout to use for the Spinner Picker Menu.
 */
public final class SpinnerDatePickerMenuLayout {
    private final ExperimentRegistry featureFlags;

    public SpinnerDatePickerMenuLayout(ExperimentRegistry featureFlags) {
        this.featureFlags = featureFlags;
    }

    /**
     * Checked on each call, with no cached choice.
     */
    public int getLayoutResId() {
        return SearchScreenExperiment.isNewSearchScreen(featureFlags)
                ? R.layout.spinner_date_picker_extra_menu_items
                : R.layout.spinner_picker_activity_menu_view;
    }
}
