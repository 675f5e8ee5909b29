/*
 * Returns the new or old passenger picker layout id according to SearchScreenExperiment for the
 * given registry, checked again on every call.
 */
package net.brasaro.android.ui;

import net.brasaro.android.R;

import unnamed.ExperimentRegistry;
import unnamed.SearchScreenExperiment;

public final class PassengerPickerLayoutSelector {
    private final ExperimentRegistry flags;

    public PassengerPickerLayoutSelector(ExperimentRegistry flags) {
        this.flags = flags;
    }

    public final int getPassengerPickerLayout() {
        return SearchScreenExperiment.isNewSearchScreen(flags)
                ? R.layout.passenger_picker_view
                : R.layout.passenger_picker_view_old;
    }
}
