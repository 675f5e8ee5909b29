/*
 * Looks up the value stored under the try-again label in the labels map, as built by LabelStyles,
 * and gives a dialog whose tag equals it a positive listener. That listener calls the handler's
 * handleClick. A null or unmatched tag gets DialogOptions.EMPTY.
 */
package net.brasaro.android.activity.social;

import android.content.DialogInterface;

import java.util.Map;

import net.brasaro.android.R;
import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.DialogOptionsProvider;

import unnamed.ItineraryActionHandler;

/**
 * The try-again button of a provider's email dialog logs in with the provider again.
 */
public final class SocialActionDialogProvider implements DialogOptionsProvider {
    private final ItineraryActionHandler actions;
    private final Map<Integer, Object> labels;

    public SocialActionDialogProvider(ItineraryActionHandler actions, Map<Integer, Object> labels) {
        this.actions = actions;
        this.labels = labels;
    }

    @Override
    public DialogOptions optionsFor(Object tag) {
        // The null check comes first because equals is called on the tag. If the map has no
        // try-again entry, get returns null and no tag matches.
        if (tag != null && tag.equals(labels.get(R.string.screen_login_dialog_error_button_try_again))) {
            return new DialogOptions.Builder().setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actions.handleClick();
                }
            }).build();
        }
        return DialogOptions.EMPTY;
    }
}
