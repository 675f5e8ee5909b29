/*
 * Returns row and footer layout ids for premium class lists, using the new variants when
 * SearchScreenExperiment reports the new search screen. Each getter checks the experiment on its
 * own.
 */
package net.brasaro.android.ui;

import net.brasaro.android.R;

import unnamed.ExperimentRegistry;
import unnamed.SearchScreenExperiment;

public final class PremiumClassLayouts {

    private final ExperimentRegistry flags;

    public PremiumClassLayouts(ExperimentRegistry flags) {
        this.flags = flags;
    }

    public final int getPremiumClassRowLayout() {
        return SearchScreenExperiment.isNewSearchScreen(flags)
                ? R.layout.premium_class_row_new
                : R.layout.premium_class_row;
    }

    public final int getPremiumClassFooterLayout() {
        return SearchScreenExperiment.isNewSearchScreen(flags)
                ? R.layout.premium_class_list_footer_new
                : R.layout.premium_class_list_footer;
    }
}
