/*
 * When the class is initialized, it registers an alert config under this class's canonical name,
 * with a title, a message, and positive and negative buttons.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class CabinClassChangeDialog {

    /**
     * This is computed at runtime rather than being a compile-time constant, so reading it from
     * another class initializes this class and runs the registration below.
     */
    public static final String tag = CabinClassChangeDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.titleId = R.string.searchresults_cabinClass_changeAlert_title;
        builder.messageId = R.string.searchresults_cabinClass_changeAlert_text;
        builder.positiveId = R.string.activity_itinerary_chartview_not_available_ok;
        builder.negativeId = R.string.journey_cancel;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }

}
