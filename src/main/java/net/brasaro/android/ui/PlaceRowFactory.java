/*
 * Creates a PlaceRow or a PlaceRowOld for the stored context, depending on whether
 * SearchScreenExperiment reports the new search screen. The experiment is read on each call.
 */
package net.brasaro.android.ui;

import android.content.Context;

import unnamed.ExperimentRegistry;
import unnamed.PlaceRowView;
import unnamed.SearchScreenExperiment;

public final class PlaceRowFactory {

    private final ExperimentRegistry flags;
    private final Context context;

    public PlaceRowFactory(ExperimentRegistry flags, Context context) {
        this.flags = flags;
        this.context = context;
    }

    public final PlaceRowView createPlaceRow() {
        return SearchScreenExperiment.isNewSearchScreen(flags)
                ? new PlaceRow(context)
                : new PlaceRowOld(context);
    }
}
